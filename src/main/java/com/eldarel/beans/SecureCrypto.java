/*
 * Encrypts and decrypts strings as uppercase hex using AES/CBC with PKCS7 padding, and converts
 * agency data from an older AES scheme. The key comes from PBKDF2 over a fixed passphrase and a
 * salt. The salt and the IV are random bytes kept in app-private files, created on first use and
 * read on every later call. Each call rebuilds the key and rereads both files, so those files must
 * stay unchanged for earlier ciphertexts to remain readable.
 */
package com.eldarel.beans;

import android.content.Context;

import com.google.firebase.database.DatabaseReference;
import com.eldarel.database.DataSource;
import com.eldarel.ir.MyApp;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Contains string encryption/decryption methods.
 */
public class SecureCrypto
{
    /**
     * Sets the PBKDF2 key length (32 bytes, so 256 bits) and the salt length.
     */
    private static final int KEY_SIZE		= 32;		// In bytes
    private static final int IV_SIZE		= 16;

    public static void reencryptDataIfNeeded()
    {
        // Each agency's six fields are decrypted with the legacy scheme and handed as plain values
        // to updateAgency. The flag is set only after the loop ends, so if decryptOld throws, the
        // flag stays false.
        if (!SharedPreferencesManager.isUsingSecureEncryption())
        {
            DataSource ds = new DataSource(MyApp.getContext());
            List<Agency> agencies = ds.getAllAgencies();
            for(Agency agency : agencies)
            {
                String email = decryptOld(agency.getUser());
                String password = decryptOld(agency.getPassword());
                String shortName = decryptOld(agency.getShortName());
                String longName = decryptOld(agency.getLongName());
                String displayName = decryptOld(agency.getDisplayName());
                String token = decryptOld(agency.getToken());

                ds.updateAgency(agency.getIdLogin(), email, password, shortName, longName, displayName, token);
            }
            SharedPreferencesManager.setUsingSecureEncryption(true);
        }
    }

    public static String encrypt(String clearText) {
        SecretKey key = deriveKeySecurely("YOUR_PASSPHRASE", KEY_SIZE);
        // getBytes uses the platform default charset, as does new String in decrypt. Padding
        // rounds up to whole 16-byte blocks: 5 bytes of text give 16 bytes and 32 hex characters,
        // and exactly 16 bytes give 32 bytes and 64 characters. Failures here are not caught.
        return toHex(encryptOrDecrypt(clearText.getBytes(), key, retrieveIv(), true));
    }

    public static String decrypt(String encrypted) {
        SecretKey key = deriveKeySecurely("YOUR_PASSPHRASE", KEY_SIZE);
        // Bad hex, a wrong key or IV, bad padding and file errors all surface as exceptions here
        // and are caught together.
        try {
            byte[] data = encryptOrDecrypt(toByte(encrypted), key, retrieveIv(), false);
            return  new String(data);
        }
        catch (Exception e)
        {
            DatabaseReference ref = Tools.getFirebaseInstance(DataManager.getInstance().getMailingCountry());
            // The failing input and the exception text are written to Firebase under
            // Android-log/SecureCrypto/member id/time in milliseconds. The caller then gets an
            // empty string instead of an exception.
            ref.child("Android-log").child("SecureCrypto").child(SharedPreferencesManager.getMemberId()).child(Long.toString(new Date().getTime())).child("encryptedString").setValue(encrypted);
            ref.child("Android-log").child("SecureCrypto").child(SharedPreferencesManager.getMemberId()).child(Long.toString(new Date().getTime())).child("Exception").setValue(e.toString());
            return "";
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Legacy Encrypt/Decrypt methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private static String decryptOld(String encrypted)
    {
        // The legacy path derives a 16-byte key from the same passphrase and decrypts with plain
        // "AES", passing no IV. Any failure is rethrown as a RuntimeException.
        SecretKey key = deriveKeyInsecurely("YOUR_PASSPHRASE", IV_SIZE);
        try
        {
            Cipher cipher = Cipher.getInstance("AES");

            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] encryptedbytes = cipher.doFinal(toByte(encrypted));
            return new String(encryptedbytes);
        }
        catch (Exception e)
        {
            throw new RuntimeException("Deal with exceptions properly!", e);
        }
    }

    // Helper functions
    private static byte[] toByte(String hexString)
    {
        // Reads two hex digits per byte; an odd last digit is ignored, and a non-hex pair throws
        // NumberFormatException. For "0AFF", 0A gives 10 and FF gives 255, which byteValue turns
        // into -1.
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
        return result;
    }

    private static String toHex(byte[] bytes)
    {
        if (bytes == null)
            return "";
        StringBuffer hexString = new StringBuffer(2*bytes.length);
        for (int i = 0; i < bytes.length; ++i)
            appendHex(hexString, bytes[i]);
        return hexString.toString();
    }
    private static void appendHex(StringBuffer sb, byte b)
    {
        // The mask after the shift is needed because >> keeps the sign. For b = -1, b>>4 is still
        // -1, and &0x0f makes it 15, so the byte prints as "FF".
        sb.append("0123456789ABCDEF".charAt((b>>4)&0x0f)).append("0123456789ABCDEF".charAt(b&0x0f));
    }

    private static SecretKey deriveKeyInsecurely(String password, int keySize)
    {
        byte[] passwordBytes = password.getBytes();
        byte[] keyBytes = InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(passwordBytes, keySize);
        return new SecretKeySpec(keyBytes, "AES");
    }

    private static SecretKey deriveKeySecurely(String password, int keySize)
    {
        final int iterations = 100;	// In practice, should use as many iterations as practically possible
        // PBKDF2 takes the length in bits, so 32 bytes become 256. The salt comes from the salt
        // file, so the same passphrase gives the same key only while that file is kept.
        PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray(), retrieveSalt(), iterations, keySize*8);
        try
        {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] keyBytes = keyFactory.generateSecret(keySpec).getEncoded();
            return new SecretKeySpec(keyBytes, "AES");
        }
        catch (Exception e)
        {
            throw new RuntimeException("Deal with exceptions properly!", e);
        }
    }

    private static byte[] encryptOrDecrypt(byte[] bytes, SecretKey key, byte[] iv, boolean encrypt) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            return cipher.doFinal(bytes);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("This is unconceivable!", e);
        }
    }

    /*  The IV is stored in a file and reused; it is created randomly the first time it is needed. */
    private static byte[] retrieveIv() {
        byte[] iv = new byte[IV_SIZE];
        readFromFileOrCreateRandom("iv", iv);
        return iv;
    }

    private static byte[] retrieveSalt() {
        byte[] salt = new byte[KEY_SIZE];
        readFromFileOrCreateRandom("salt", salt);
        return salt;
    }

    private static File getFilesDir() {
        return MyApp.getContext().getFilesDir();
    }

    private static void readFromFileOrCreateRandom(String filename, byte[] buffer) {
        // If the file is missing, fresh random bytes fill the buffer and are saved, so the first
        // caller fixes the value that all later calls read.
        if (fileExists(filename))
            readBytesFromFile(filename, buffer);
        else {
            new SecureRandom().nextBytes(buffer);
            writeToFile(filename, buffer);
        }
    }

    private static boolean fileExists(String filename) {
        return new File(getFilesDir(), filename).exists();
    }

    private void removeFile(String filename) {
        new File(getFilesDir(), filename).delete();
    }

    private static void writeToFile(String filename, byte[] bytes) {
        try {
            // MODE_PRIVATE creates or replaces the file in the app's own storage. An IOException
            // becomes a RuntimeException naming the file.
            OutputStream out = MyApp.getContext().openFileOutput(filename, Context.MODE_PRIVATE);
            out.write(bytes);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't write to " + filename, e);
        }
    }

    private static void readBytesFromFile(String filename, byte[] bytes) {
        try {
            FileInputStream in = MyApp.getContext().openFileInput(filename);

            // One read may return fewer bytes than asked, so the loop runs until the buffer is
            // full. A file shorter than the buffer hits end of file, where read returns -1, and
            // the method throws.
            for (int offset = 0; offset < bytes.length;) {
                int read = in.read(bytes, offset, bytes.length - offset);

                if (read <= 0) throw new RuntimeException("Couldn't read from " + filename);
                else offset += read;
            }
        } catch (IOException e) {
            throw new RuntimeException("Couldn't read from " + filename, e);
        }
    }
}
