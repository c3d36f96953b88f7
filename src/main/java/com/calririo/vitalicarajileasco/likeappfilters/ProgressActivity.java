/*
 * Shows a timed run of seven status texts while background music plays, then hands off to
 * ResultActivity. showProcessDataText re-posts itself every 1500 ms through a Handler and advances
 * the progress counter until it reaches 6. The hide flag decides whether onPause stops the music:
 * it is true while the screen is simply showing and is set false just before moving on.
 */
package com.calririo.vitalicarajileasco.likeappfilters;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

public class ProgressActivity extends BaseActivity {

    /**
     * Static, so every ProgressActivity uses, in onResume and onPause, the instance created by the
     * latest initView.
     */
    public static BackgroundMusic musicPlayer;

    TextView progressTextView;
    int progress = 0;
    boolean hide = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        initView();
    }

    /**
     * Left empty, so the back button does nothing while the progress texts run.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onResume() {
        hide = true;
        musicPlayer.PlayMusic(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (hide) musicPlayer.PlayMusic(false);
        super.onPause();
    }

    private void initView() {
        // Background music
        musicPlayer = new BackgroundMusic(this, R.raw.background);

        progressTextView = findViewById(R.id.progressTextView);
        showProcessDataText();
    }

    /**
     * Trace: text 0 shows at once and texts 1 to 6 follow 1500 ms apart, so text 6 appears at 9000
     * ms. That same call opens the result screen instead of posting again. runOnUiThread runs the
     * block at once on the UI thread, so the block reads progress before the increment at the end.
     */
    private void showProcessDataText() {
        runOnUiThread(() -> {
            switch (progress) {
                case 0:
                    progressTextView.setText(R.string.text_progress);
                    break;
                case 1:
                    progressTextView.setText(R.string.text_progress_1);
                    break;
                case 2:
                    progressTextView.setText(R.string.text_progress_2);
                    break;
                case 3:
                    progressTextView.setText(R.string.text_progress_3);
                    break;
                case 4:
                    progressTextView.setText(R.string.text_progress_4);
                    break;
                case 5:
                    progressTextView.setText(R.string.text_progress_5);
                    break;
                case 6:
                    progressTextView.setText(R.string.text_progress_6);
                    break;
            }
        });
        if (progress < 6) {
            new Handler().postDelayed(this::showProcessDataText, 1500);
        } else {
            openResultActivity();
        }
        progress++;
    }

    void openResultActivity() {
        // Keeps onPause from stopping the music while the screen switches to ResultActivity, which
        // happens after a 1000 ms delay.
        hide = false;
        openActivityAfterDelayAndFinish(1000, new Intent(ProgressActivity.this, ResultActivity.class));
    }

}
