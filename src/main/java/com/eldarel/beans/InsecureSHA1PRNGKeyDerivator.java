package com.eldarel.beans;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives key bytes from a seed alone, the way the legacy encryption did with a seeded
 * SHA1PRNG: the same seed always gives the same key. Used only to read data written by the
 * legacy encryption.
 */
public final class InsecureSHA1PRNGKeyDerivator {

    private InsecureSHA1PRNGKeyDerivator() {
    }

    /**
     * Returns keySizeInBytes bytes made of SHA-1 blocks over the seed followed by a block counter.
     */
    public static byte[] deriveInsecureKey(byte[] seed, int keySizeInBytes) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] key = new byte[keySizeInBytes];
            int offset = 0;
            for (long counter = 0; offset < keySizeInBytes; counter++) {
                sha1.update(seed);
                sha1.update(ByteBuffer.allocate(8).putLong(counter).array());
                byte[] block = sha1.digest();
                int n = Math.min(block.length, keySizeInBytes - offset);
                System.arraycopy(block, 0, key, offset, n);
                offset += n;
            }
            return key;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
