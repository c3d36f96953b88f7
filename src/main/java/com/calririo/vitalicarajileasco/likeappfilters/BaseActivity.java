/*
 * Base activity holding shared helpers: a slide-in transition on creation, delayed navigation, a
 * touch-tint effect for buttons, plain-text sharing, an inclusive random number, and logging that
 * also dumps the app's log lines to a file. Navigation helpers post to a Handler on the calling
 * thread's looper, then hop to the UI thread to start the activity, optionally finishing this one
 * afterwards.
 */
package com.calririo.vitalicarajileasco.likeappfilters;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.Random;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate so every subclass gets the pull-in-from-right entry animation.
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold_x);
    }

    void openActivityAfterDelay(int delay, final Intent intent){
        if(intent==null) return;

        // A Handler built with no Looper binds to the current thread's looper, so these helpers
        // must be called from a thread that has one, such as the main thread.
        Handler handler = new Handler();
        // The delay is in milliseconds. A null intent returns early instead of scheduling
        // anything.
        handler.postDelayed(() -> openActivityOnUiThread(intent), delay);
    }

    void openActivityOnUiThread(final Intent intent){
        runOnUiThread(() -> startActivity(intent));
    }

    void openActivityAfterDelayAndFinish(int delay, final Intent intent){
        if(intent==null) return;

        Handler handler = new Handler();
        handler.postDelayed(() -> openActivityOnUiThreadAndFinish(intent), delay);
    }

    void openActivityOnUiThreadAndFinish(final Intent intent){
        runOnUiThread(() -> {
            startActivity(intent);
            finish();
        });
    }

    /**
     * Tints the view's background with the given color resource while it is pressed and clears the
     * tint on release.
     */
    public void enableButtonAnimationEffect(View view, final int colorId){
        if(view==null) return;
        final int color = getResources().getColor(colorId);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motion) {
                switch (motion.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                        view.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        view.getBackground().clearColorFilter();
                        view.invalidate();
                        break;
                    }
                }
                // Returning false leaves the touch unconsumed, so the view's own click handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Both arguments are string resource ids, resolved here and passed to the String overload.
     */
    public void shareContent(int title, int idText){
        shareContent(getString(title), getString(idText));
    }

    public void shareContent(String title, String text){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);

        startActivity(Intent.createChooser(sendIntent, title));
    }


    public int getRandomValue(int iMin, int iMax){
        Random rnd = new Random();
        // The bounds are inclusive. For example, iMin 1 and iMax 6 give nextInt(6), which is 0 to
        // 5, plus 1, so 1 to 6. nextInt throws if iMax is less than iMin.
        return rnd.nextInt(iMax - iMin + 1) + iMin;
    }

    public void saveToLog(String text){
        // Null or empty text is ignored, so nothing is logged or dumped.
        if(text==null || text.isEmpty()) return;

        Log.i("LoveApp", text);

        try {
            String fileName = Environment.getExternalStorageDirectory()+"/logcat.txt";
            // "-d" dumps the current buffer and exits. "LoveApp:I *:S" keeps only Info-level and
            // higher lines tagged LoveApp and silences every other tag.
            Runtime.getRuntime().exec(  new String[] {"logcat", "-d", "-f", fileName, "LoveApp:I", "*:S"});
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
