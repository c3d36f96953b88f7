/*
 * Persists questionnaire answers and deep-link data in the app's default SharedPreferences, so
 * every screen that builds its own instance reads and writes the same store. Answers live as ints
 * under keys response_1 to response_10, with -1 meaning no answer. Deep-link params, cookies and
 * an enabled flag are kept beside them. Each method first checks the held Context; when it is
 * null, setters write nothing and getters return -1, an empty string or false. Reads fall back to
 * those same defaults when a key was never written.
 */
package com.calririo.vitalicarajileasco.likeappfilters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class PreferencesData {

    /**
     * Used only to look up the default SharedPreferences, which every method fetches again on each
     * call rather than holding a reference.
     */
    private Context context;

    public PreferencesData(Context context) {
        this.context = context;
        // Reads all ten answers once when the object is built; the returned values are discarded.
        getAllResponses();
    }

    public void getAllResponses() {
        if (context == null) return;
        for (int index = 1; index <= 10; index++) {
            getResponse(index);
        }
    }
    /**
     * Writes -1 to questions 1 through 10, each through its own editor, so afterwards every
     * getResponse in that range returns the same value as a never-answered question.
     */
    public void resetResponses() {
        if (context == null) return;
        for (int index = 1; index <= 10; index++) {
            setResponse(index,-1);
        }
    }

    /**
     * Maps question numbers 1 to 10 onto keys response_1 to response_10. Any other number, such as
     * 0 or 11, returns -1 without touching the store, and so does a key that was never written.
     * For example, after setResponse(4, 2), getResponse(4) returns 2.
     */
    public int getResponse(int question) {
        if (context == null) return -1;
        int defaultValue = -1;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        switch (question) {
            case 1:
                return sharedPref.getInt("response_1", defaultValue);
            case 2:
                return sharedPref.getInt("response_2", defaultValue);
            case 3:
                return sharedPref.getInt("response_3", defaultValue);
            case 4:
                return sharedPref.getInt("response_4", defaultValue);
            case 5:
                return sharedPref.getInt("response_5", defaultValue);
            case 6:
                return sharedPref.getInt("response_6", defaultValue);
            case 7:
                return sharedPref.getInt("response_7", defaultValue);
            case 8:
                return sharedPref.getInt("response_8", defaultValue);
            case 9:
                return sharedPref.getInt("response_9", defaultValue);
            case 10:
                return sharedPref.getInt("response_10", defaultValue);
            default:
                return defaultValue;
        }
    }

    /**
     * For a question outside 1 to 10 no key is put, so the editor is saved with no changes and
     * nothing is stored. The quiz screens pass -1 here to clear an answer before the question is
     * asked again.
     */
    public void setResponse(int question, int value) {
        if (context == null) return;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        switch (question) {
            case 1:
                editor.putInt("response_1", value);
                break;
            case 2:
                editor.putInt("response_2", value);
                break;
            case 3:
                editor.putInt("response_3", value);
                break;
            case 4:
                editor.putInt("response_4", value);
                break;
            case 5:
                editor.putInt("response_5", value);
                break;
            case 6:
                editor.putInt("response_6", value);
                break;
            case 7:
                editor.putInt("response_7", value);
                break;
            case 8:
                editor.putInt("response_8", value);
                break;
            case 9:
                editor.putInt("response_9", value);
                break;
            case 10:
                editor.putInt("response_10", value);
                break;
        }
        editor.apply();
        editor.commit();
    }

    public void setDeepLinkParams(String deepLinkParams) {
        if (context == null) return;
        Log.i("LoveApp", "call: setDeepLinkParams");
        String info = "value: setDeepLinkParams: " + deepLinkParams;
        Log.i("LoveApp", info);
        try {
            // Dump the log to a file in the app's private storage
            File root = context.getFilesDir();
            String fileName = root + "/logcat.txt";
            String[] command = new String[]{"logcat", "-d", "-f", fileName, "LoveApp:I", "*:S"};
            // The process is started but not waited for; if it cannot be started, the IOException
            // is printed and the value is still stored below.
            Runtime.getRuntime().exec(command);

        } catch (IOException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("deep_link_params", deepLinkParams);
        editor.apply();
        editor.commit();
    }

    /**
     * Returns an empty string both when nothing was stored and when context is null, so a caller
     * cannot tell those cases apart.
     */
    public String getDeepLinkParams() {
        if (context == null) return "";
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString("deep_link_params", "");
    }

    public void setDeepLinkCookies(String cookies) {
        if (context == null) return;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("deep_link_cookies", cookies);
        editor.apply();
        editor.commit();
    }

    public String getDeepLinkCookies() {
        if (context == null) return "";
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getString("deep_link_cookies", "");
    }

    /**
     * Only ever sets the flag to true; no method in this class sets it back to false.
     */
    public void setOpenLink() {
        if (context == null) return;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("deep_link_enabled", true);
        editor.apply();
        editor.commit();
    }

    public boolean getOpenLink() {
        if (context == null) return false;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean("deep_link_enabled", false);
    }
}
