/*
 * Tests the start screen against a fake geocoder and a fixed last known GPS location, both set
 * before each test, with AsyncTasks run inline. They cover the application's SDK set-up and
 * launcher, the countdown, the permission request, the city text, the music start and the start
 * button. The geocoder's locality is static, so each test sets it before it builds a screen.
 */
package com.calririo.vitalicarajileasco.likeappfilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.appsflyer.AppsFlyerProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.branch.referral.Branch;

/**
 * Every Geocoder created in these tests uses CityGeocoder's getFromLocation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartScreenTest.CityGeocoder.class)
public class StartScreenTest {

    /** The host's geocoder: one address whose locality is the one set here. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Set by each test before MainActivity is built; null gives an address without a locality.
         */
        static String locality;

        /**
         * Ignores the coordinates and maxResults and always returns one address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLocality(locality);
            return Collections.singletonList(address);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AsyncTask bodies run on the calling thread; their results still go through the main
        // looper, which is why the tests idle it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The one last known location the lookup can find, on the GPS provider.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(38.7);
        location.setLongitude(-9.1);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void launcherOpensMainActivityAfterTheApplicationInitialisedTheSdksAndTimer() {
        assertTrue(app instanceof CustomApplicationClass);
        // Finding the resource key already set shows that the application's onCreate ran before
        // the test.
        assertEquals(app.getString(R.string.apps_flyer_key),
                AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
        assertNotNull(Branch.getInstance());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void startScreenCountsDownShowsTheCityAndPlaysMusic() {
        CityGeocoder.locality = "Lisbon";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView timer = main.findViewById(R.id.timerText);
        // The timer is read after one second and again after two.
        Host.idleFor(1000);
        String first = timer.getText().toString();
        Host.idleFor(1000);
        // For example, a first reading of 2:59, possibly after some non-digit text, is accepted;
        // the second reading must differ, which shows the timer ticks.
        assertTrue(first, first.matches("\\D*2:5\\d"));
        assertNotEquals(first, timer.getText().toString());

        // Without the permission the screen asks for it, and shows the city once it is granted.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The test grants the permission and calls the callback itself, using code 1, the value of
        // MainActivity's LOCATION_REQUEST.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the posted update that writes the city text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.text_city, "Lisbon"),
                ((TextView) main.findViewById(R.id.cityText)).getText().toString());

        // The screen started the music with the START action.
        assertEquals("START", Host.lastMusicIntent().getAction());
    }

    @Test
    public void cityWithoutLocalityReadsCity() {
        // With no locality the text falls back to the word city.
        CityGeocoder.locality = null;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.text_city, "city"),
                ((TextView) main.findViewById(R.id.cityText)).getText().toString());
    }

    @Test
    public void startButtonResetsAnswersAndOpensQuestionOne() {
        PreferencesData data = new PreferencesData(app);
        // An old answer exists before the screen opens, so the reset can be seen.
        data.setResponse(5, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.startButton).performClick();

        assertEquals(-1, data.getResponse(5));
        assertEquals(1, Host.next(QuestionImagesActivity.class).getIntent().getIntExtra("question", 0));
        assertTrue(main.isFinishing());
    }
}
