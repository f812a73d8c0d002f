/*
 * Saves an Agency through DataSource under Robolectric, then reads it back two ways. getAgency
 * must return the stored, encrypted user and password, and getDecryptedAgency must return them in
 * clear.
 */
package com.eldarel.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.eldarel.database.DataSource;
import com.eldarel.ir.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An agency's credentials are stored encrypted and read back in clear through DataSource. */
@RunWith(RobolectricTestRunner.class)
public class SecureCryptoStorageTest {

    @Test
    public void storedAgencyKeepsCredentialsEncryptedAndReadsThemBackDecrypted() {
        DataSource dataSource = new DataSource(MyApp.getContext());
        Agency agency = new Agency("jdoe", "Engine51!", "station51", "Station 51 Fire", "John Doe",
                3, 1001, 2002, "token-abc", "", "", false, 0, "", false, "", false, "", false,
                "", false, "", false, null, "refresh-xyz", 0);
        // The id returned here is the key for both reads below.
        int idLogin = dataSource.addAgency(agency);

        Agency stored = dataSource.getAgency(idLogin);
        assertNotEquals("jdoe", stored.getUser());
        assertNotEquals("Engine51!", stored.getPassword());
        // Assumes encryption is deterministic: encrypting the same plaintext again matches the
        // stored value.
        assertEquals(SecureCrypto.encrypt("Engine51!"), stored.getPassword());

        // Other fields, including tokens and the subscriber id, must come back unchanged.
        Agency read = dataSource.getDecryptedAgency(idLogin);
        assertEquals("jdoe", read.getUser());
        assertEquals("Engine51!", read.getPassword());
        assertEquals("station51", read.getShortName());
        assertEquals("token-abc", read.getToken());
        assertEquals("refresh-xyz", read.getAuthRefreshToken());
        assertEquals(1001, read.getSubscriberId());
    }
}
