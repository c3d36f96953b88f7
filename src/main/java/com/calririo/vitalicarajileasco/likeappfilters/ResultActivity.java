/*
 * Builds the quiz summary from the six stored answers and lets the user go on to WebViewActivity
 * or restart from MainActivity. completeView reads responses 1 to 6 through PreferencesData and
 * turns each choice 1 to 4 into its answer text. It then fills those texts, in order, into the
 * result_description format. Music starts in onResume and is stopped in onPause only while hide is
 * true. The restarted and finished flags let the restart menu item and the finish button each act
 * only once.
 */
package com.calririo.vitalicarajileasco.likeappfilters;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ResultActivity extends BaseActivity {

    PreferencesData responses;
    TextView resultText;
    Button resultButton;
    boolean restarted = false;
    boolean finished = false;
    boolean hide = true;
    BackgroundMusic musicPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        responses = new PreferencesData(this);
        initView();
        // Must run after initView, which looks up the resultText view that completeView writes
        // into.
        completeView();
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

    @Override
    public void onBackPressed() {
        // Stops the music and moves the task to the background instead of returning to the
        // progress screen.
        musicPlayer.PlayMusic(false);
        moveTaskToBack(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_question, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_user_restart) {
            restartQuestions();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        musicPlayer = new BackgroundMusic(this, R.raw.background);
        setTitle(R.string.title_result);
        resultText = findViewById(R.id.result_description);
        resultButton = findViewById(R.id.result_button);
        enableButtonAnimationEffect(resultButton, R.color.startButtonAction);
        // Makes the finish button visible whatever visibility the layout gives it.
        resultButton.setVisibility(View.VISIBLE);
    }

    /**
     * Any answer that is missing (-1) or outside 1 to 4 shows as a question mark. Example: stored
     * answers 2, 1, 4, -1, 3, 3 give select_q1_r2, select_q2_r1, select_q3_r4, "?", select_q5_r3
     * and select_q6_r3.
     */
    private void completeView() {


        String q1Text = "?";
        int q1Response = responses.getResponse(1);
        switch (q1Response) {
            case 1:
                q1Text = getString(R.string.select_q1_r1);
                break;
            case 2:
                q1Text = getString(R.string.select_q1_r2);
                break;
            case 3:
                q1Text = getString(R.string.select_q1_r3);
                break;
            case 4:
                q1Text = getString(R.string.select_q1_r4);
                break;
        }

        String q2Text = "?";
        int q2Response = responses.getResponse(2);
        switch (q2Response) {
            case 1:
                q2Text = getString(R.string.select_q2_r1);
                break;
            case 2:
                q2Text = getString(R.string.select_q2_r2);
                break;
            case 3:
                q2Text = getString(R.string.select_q2_r3);
                break;
            case 4:
                q2Text = getString(R.string.select_q2_r4);
                break;
        }

        String q3Text = "?";
        int q3Response = responses.getResponse(3);
        switch (q3Response) {
            case 1:
                q3Text = getString(R.string.select_q3_r1);
                break;
            case 2:
                q3Text = getString(R.string.select_q3_r2);
                break;
            case 3:
                q3Text = getString(R.string.select_q3_r3);
                break;
            case 4:
                q3Text = getString(R.string.select_q3_r4);
                break;
        }

        String q4Text = "?";
        int q4Response = responses.getResponse(4);
        switch (q4Response) {
            case 1:
                q4Text = getString(R.string.select_q4_r1);
                break;
            case 2:
                q4Text = getString(R.string.select_q4_r2);
                break;
            case 3:
                q4Text = getString(R.string.select_q4_r3);
                break;
            case 4:
                q4Text = getString(R.string.select_q4_r4);
                break;
        }

        String q5Text = "?";
        int q5Response = responses.getResponse(5);
        switch (q5Response) {
            case 1:
                q5Text = getString(R.string.select_q5_r1);
                break;
            case 2:
                q5Text = getString(R.string.select_q5_r2);
                break;
            case 3:
                q5Text = getString(R.string.select_q5_r3);
                break;
            case 4:
                q5Text = getString(R.string.select_q5_r4);
                break;
        }

        String q6Text = "?";
        int q6Response = responses.getResponse(6);
        switch (q6Response) {
            case 1:
                q6Text = getString(R.string.select_q6_r1);
                break;
            case 2:
                q6Text = getString(R.string.select_q6_r2);
                break;
            case 3:
                q6Text = getString(R.string.select_q6_r3);
                break;
            case 4:
                q6Text = getString(R.string.select_q6_r4);
                break;
        }

        // The six texts fill the placeholders of result_description in order, q1 first.
        String text = getString(R.string.result_description, q1Text, q2Text, q3Text, q4Text, q5Text, q6Text);
        resultText.setText(text);
    }

    /**
     * Sets hide false so that onPause leaves the music alone while MainActivity opens after 1000
     * ms; the restarted flag blocks a second restart.
     */
    private void restartQuestions() {
        if (restarted) return;
        restarted = true;
        hide = false;
        openActivityAfterDelayAndFinish(1000, new Intent(this, MainActivity.class));
    }

    /**
     * The finished flag keeps a second tap from logging again or opening a second web screen.
     */
    public void finishQuestions(View view) {
        if (finished) return;
        finished = true;
        // The logged message includes the url_questionnaire_site string resource.
        FbEventsLoger.logCustomEvent(this, FbEventsLoger.CONTENT_TYPE_FINISH_CLICK, "User click finish button and go to link:" + getString(R.string.url_questionnaire_site));
        runOnUiThread(() -> {
            Intent browserIntent = new Intent(getApplicationContext(), WebViewActivity.class);
            // Passes urlType as false to WebViewActivity, then opens that screen and finishes this
            // one through the base class helper.
            browserIntent.putExtra("urlType", false);
            openActivityOnUiThreadAndFinish(browserIntent);
        });
    }
}
