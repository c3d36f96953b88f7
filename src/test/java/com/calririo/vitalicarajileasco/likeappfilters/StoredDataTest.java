/*
 * Checks stored data. Referrer broadcasts are sent through the application and the main looper is
 * idled so the receiver runs; a non-empty referrer is stored with a fixed prefix, and a missing or
 * empty one stores nothing. Answers persist across PreferencesData instances only for questions 1
 * to 10, and reset clears exactly those. Link cookies and the open-link flag persist too.
 */
package com.calririo.vitalicarajileasco.likeappfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoredDataTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling the main looper delivers the broadcast before the test reads the preferences.
     */
    private void sendReferrer(Intent intent) {
        app.sendBroadcast(intent.setAction("com.android.vending.INSTALL_REFERRER"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installReferrerIsStoredAsDeepLinkParams() {
        sendReferrer(new Intent().putExtra("referrer", "utm_source=test"));
        // The referrer is stored after the ?params& prefix.
        assertEquals("?params&utm_source=test", new PreferencesData(app).getDeepLinkParams());
    }

    @Test
    public void broadcastWithoutReferrerStoresNothing() {
        sendReferrer(new Intent());
        // A missing referrer and an empty one both leave the parameters empty.
        sendReferrer(new Intent().putExtra("referrer", ""));
        assertEquals("", new PreferencesData(app).getDeepLinkParams());
    }

    @Test
    public void answersOneToTenResetAndLinkDataPersistInDefaultPreferences() {
        PreferencesData data = new PreferencesData(app);
        // Question n stores n % 4 + 1, so question 10 stores 3; questions 0 and 11 are written as
        // well but read back as -1.
        for (int question = 0; question <= 11; question++) data.setResponse(question, question % 4 + 1);
        data.setDeepLinkCookies("id=1");
        data.setOpenLink();

        PreferencesData read = new PreferencesData(app);
        // A new instance reads the same default preferences, which shows the values persist.
        assertEquals(-1, read.getResponse(0));
        assertEquals(3, read.getResponse(10));
        assertEquals(-1, read.getResponse(11));
        assertEquals("id=1", read.getDeepLinkCookies());
        assertTrue(read.getOpenLink());

        read.resetResponses();
        for (int question = 1; question <= 10; question++) assertEquals(-1, data.getResponse(question));
        // A PreferencesData with a null context reads the open-link flag as false instead of
        // failing.
        assertFalse(new PreferencesData(null).getOpenLink());
    }
}
