/*
 * Broadcast receiver that captures the install "referrer" extra, logs it and dumps the app's
 * tagged log lines to a file. It then stores the referrer as deep-link parameters prefixed with
 * "?params&" through PreferencesData.
 */
package com.calririo.vitalicarajileasco.likeappfilters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("LoveApp", "call: InstallReferrerReceiver");

        // The prefix also acts as a sentinel: if it is unchanged after the check below, no
        // referrer arrived and nothing is saved.
        String deepLinkParams = "?params&";
        String value = intent.getStringExtra("referrer");
        if (value != null && !value.isEmpty()) {
            String text = "value: installReferrer: " + value;
            Log.i("LoveApp", text);

            try {
                String fileName = Environment.getExternalStorageDirectory()+"/logcat.txt";
                // Writes the same filtered logcat dump that BaseActivity.saveToLog produces, so
                // the referrer line ends up in the file.
                Runtime.getRuntime().exec(
                        new String[] {"logcat", "-d", "-f", fileName, "LoveApp:I", "*:S"});
            } catch (IOException e) {
                e.printStackTrace();
            }

            // For example, a referrer of utm_source=x is stored as "?params&utm_source=x".
            deepLinkParams = deepLinkParams + value;
        }
        if(!deepLinkParams.equals("?params&"))
            (new PreferencesData(context)).setDeepLinkParams(deepLinkParams);
    }

}
