/*
 * Application subclass that sets up the analytics SDKs at process start and starts an optional
 * three-minute countdown. That countdown writes its minutes and seconds into whichever TextView
 * was last registered through setTimerTextView. It also looks up the device's last known location,
 * reverse-geocodes it on a background task and fills a formatted string resource with the
 * locality. The timer and the UI share the activity, textViewTimer and resourceString fields, so
 * the countdown keeps running even before a view is registered and only starts showing text once
 * one is.
 */
package com.calririo.vitalicarajileasco.likeappfilters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import androidx.multidex.MultiDex;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import io.branch.referral.Branch;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CustomApplicationClass extends Application {
    /**
     * Locality from the most recent successful geocode. It stays null until getUserCity completes
     * and can be null if the address has no locality.
     */
    public String CityName;

    /**
     * These three fields are written by setTimerTextView and read by the countdown callbacks.
     * While either activity or textViewTimer is null, ticks only update the counters below.
     */
    Activity activity;
    TextView textViewTimer;
    int resourceString;

    /**
     * timeBuff stays 0, so updateTime equals the remaining milliseconds on each tick.
     */
    long timeBuff = 0;
    long updateTime = 0L;
    long millisecondTime;
    int seconds;
    int minutes;

    //el Application es lo primero en iniciar que todos los activitys
    @Override public void onCreate() {
        super.onCreate();

        // Each SDK initializer returns early when its key resource is empty, so leaving a key
        // blank disables that SDK.
        initAppsFlyerLib();
        initYandexMetrica();
        Branch.enableDebugMode();
        Branch.getAutoInstance(this);

        // The countdown starts here, at process start, so it measures time since launch and not
        // since any screen opened.
        startTimer();
    }

    private void initAppsFlyerLib(){
        String AF_DEV_KEY = getString(R.string.apps_flyer_key);
        if(AF_DEV_KEY==null || AF_DEV_KEY.isEmpty()) return;

        // The listener only logs the attribution and conversion maps under the LoveApp tag.
        // Nothing else reads this data.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("LoveApp", "AppsFlyer attribute: " + attrName + " = " + conversionData.get(attrName));
            }
            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LoveApp", "AppsFlyer error getting conversion data: " + errorMessage);
            }
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet())
                    Log.d("LoveApp", "AppsFlyer attribute: " + attrName + " = " + attributionData.get(attrName));
            }
            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LoveApp", "error onAttributionFailure : " + errorMessage);
            }
        };
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, getApplicationContext());

        // startTracking runs after init so that the key and listener are set before tracking
        // begins.
        AppsFlyerLib.getInstance().startTracking(this);
    }

    private void initYandexMetrica(){
        String API_KEY = getString(R.string.yandex_metrica_key);
        if(API_KEY==null || API_KEY.isEmpty()) return;

// Creating an extended library configuration.
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(API_KEY)
                .build();
// Initializing the AppMetrica SDK.
        YandexMetrica.activate(getApplicationContext(), config);

        // Activity auto-tracking is enabled after activate, which needs the configured API key
        // first.
        YandexMetrica.enableActivityAutoTracking(this);
    }

    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex in attachBaseContext, which runs before onCreate, so classes in
        // secondary dex files can load before the SDK setup.
        MultiDex.install(this);
    }

    /**
     * nameId must be a format string with one argument. It receives the locality, or the literal
     * "city" when the locality is null or empty.
     */
    public void getUserCity(final Activity activity, final TextView textView, final int nameId){
        if(activity==null || textView==null) return;

        FusedLocationProviderClient fusedLocation = LocationServices.getFusedLocationProviderClient(this);
        fusedLocation.getLastLocation()
                .addOnSuccessListener(activity, new OnSuccessListener<Location>() {

                    @Override
                    public void onSuccess(Location location) {
                        // getLastLocation can yield null, for example when no fix is cached. In
                        // that case nothing is geocoded and the TextView is left unchanged.
                        if (location != null) {
                            getCityName(location, new OnGeocoderFinishedListener() {
                                @Override
                                public void onFinished(final List<Address> results) {
                                    // Only the first address is used, and getCityName asks the
                                    // Geocoder for at most one.
                                    if(results.size()>0)
                                        if(activity!=null && textView!=null)
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(activity!=null && textView!=null){
                                                        String text;
                                                        CityName = results.get(0).getLocality();
                                                        if(CityName!=null && !CityName.isEmpty()){
                                                            text = getString(nameId, CityName);
                                                        }else{
                                                            text = getString(nameId, "city");
                                                        }
                                                        textView.setText(text);
                                                    }
                                                }
                                            });
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Non-static inner callback that getCityName calls on the main thread with the geocoder
     * results, which are never null.
     */
    public abstract class OnGeocoderFinishedListener {
        public abstract void onFinished(List<Address> results);
    }

    /**
     * warning must be a format string with two numeric arguments, minutes then seconds. It is
     * shown as 0 and 0 immediately, until the next tick overwrites it.
     */
    public void setTimerTextView(Activity activity, final TextView textView, final int warning){
        this.activity=activity;
        textViewTimer =textView;
        this.resourceString = warning;

        String text = getString(warning, 0, 0);
        textViewTimer.setText(text);
    }

    public void startTimer() {
        // The start_timer_key boolean resource turns the whole countdown off.
        if(!getResources().getBoolean(R.bool.start_timer_key)) return;

        // Counts down 180000 ms, which is 3 minutes, ticking about once per second.
        new CountDownTimer(180000, 1000) {
            public void onTick(long millisUntilFinished) {
                millisecondTime = millisUntilFinished;
                updateTime = timeBuff + millisecondTime;
                // For example, 125000 ms left gives 125 seconds, which splits into minutes 2 and
                // seconds 5.
                seconds = (int) (updateTime / 1000);
                minutes = seconds / 60;
                seconds = seconds % 60;

                if(activity==null || textViewTimer==null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the Runnable because the fields may be cleared or
                        // replaced between posting and running.
                        if(activity==null || textViewTimer==null) return;

                        String warningString = getString(resourceString, minutes, seconds);
                        textViewTimer.setText(warningString);
                    }
                });
            }

            // On completion the text is reset to 0 and 0 using the same format resource.
            public void onFinish() {
                if(activity==null || textViewTimer==null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(activity==null || textViewTimer==null) return;
                        String warningString = getString(resourceString, 0, 0);
                        textViewTimer.setText(warningString);
                    }
                });
            }
        }.start();
    }

    /**
     * Geocodes off the main thread and calls the listener back in onPostExecute on the main
     * thread. An IOException leaves the result null, so the listener is not called.
     */
    public void getCityName(final Location location, final OnGeocoderFinishedListener listener){
        new AsyncTask<Void, Integer, List<Address>>(){
            @Override protected List<Address> doInBackground(Void... params) {
                Geocoder coder = new Geocoder(getApplicationContext(), Locale.getDefault());
                List<Address> results = null;
                try {
                    results = coder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException ignored) {
                }
                return results;
            }
            @Override protected void onPostExecute(List<Address> results) {
                if (results == null || listener == null) return;
                listener.onFinished(results);
            }
        }.execute();
    }

}
