/*
 * Runs the four-choice text questions 4 to 6 of the quiz, one activity instance per question,
 * reading the number from the question Intent extra. On a pick it stores the choice 1 to 4 through
 * PreferencesData and vibrates. After 500 ms it starts the next screen with question+1 and
 * finishes itself. After question 6 it logs a completion event and opens ProgressActivity, while a
 * number below 3 leads to QuestionImagesActivity. The selected and restarted flags let only the
 * first pick or restart act, and hide keeps the music from being stopped on those transitions.
 */
package com.calririo.vitalicarajileasco.likeappfilters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class QuestionButtonsActivity extends BaseActivity {

    PreferencesData responses;
    /**
     * Defaults to 0 when the extra is missing; 0 shows the generic header as both title and
     * question text.
     */
    int question = 0;
    /**
     * Set by the first pick so that any later call to selectButton returns without storing or
     * navigating.
     */
    boolean selected = false;
    boolean restarted = false;
    /**
     * While true, onPause stops the music. It is set false before leaving for another screen of
     * the flow so that onPause skips PlayMusic(false), and onResume sets it back to true.
     */
    boolean hide = true;
    BackgroundMusic musicPlayer;


    TextView textView;
    Button selectButton1;
    Button selectButton2;
    Button selectButton3;
    Button selectButton4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold_x);
        setContentView(R.layout.activity_question_buttons);
        responses = new PreferencesData(this);
        initView();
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

    /**
     * Stops the music and sends the whole task to the background instead of returning to the
     * previous question.
     */
    @Override
    public void onBackPressed() {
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
        Intent intent = getIntent();
        question = intent.getIntExtra("question", 0);

        // Clears any earlier answer to this question, so revisiting it leaves it unanswered until
        // a new pick. For question 0 nothing is stored, because PreferencesData ignores numbers
        // outside 1 to 10.
        responses.setResponse(question, -1);

        textView = findViewById(R.id.textView);
        selectButton1 = findViewById(R.id.selectButton1);
        selectButton2 = findViewById(R.id.selectButton2);
        selectButton3 = findViewById(R.id.selectButton3);
        selectButton4 = findViewById(R.id.selectButton4);

        enableButtonAnimationEffect(selectButton1, R.color.selectButtonAction);
        enableButtonAnimationEffect(selectButton2, R.color.selectButtonAction);
        enableButtonAnimationEffect(selectButton3, R.color.selectButtonAction);
        enableButtonAnimationEffect(selectButton4, R.color.selectButtonAction);

        if (question == 0) {
            setTitle(R.string.select_header);
        } else {
            // select_title is formatted with the question number, for example 5 on the fifth
            // question.
            setTitle(getString(R.string.select_title, question));
        }
        // Only 4, 5 and 6 have texts here. Any other number shows the header and leaves the button
        // labels as the layout defines them.
        switch (question) {
            case 4:
                textView.setText(R.string.select_q4);
                selectButton1.setText(R.string.select_q4_r1);
                selectButton2.setText(R.string.select_q4_r2);
                selectButton3.setText(R.string.select_q4_r3);
                selectButton4.setText(R.string.select_q4_r4);
                break;
            case 5:
                textView.setText(R.string.select_q5);
                selectButton1.setText(R.string.select_q5_r1);
                selectButton2.setText(R.string.select_q5_r2);
                selectButton3.setText(R.string.select_q5_r3);
                selectButton4.setText(R.string.select_q5_r4);
                break;
            case 6:
                textView.setText(R.string.select_q6);
                selectButton1.setText(R.string.select_q6_r1);
                selectButton2.setText(R.string.select_q6_r2);
                selectButton3.setText(R.string.select_q6_r3);
                selectButton4.setText(R.string.select_q6_r4);
                break;
            default:
                textView.setText(R.string.select_header);
                break;
        }
    }

    /**
     * The restarted guard makes repeated menu taps schedule MainActivity only once; the switch
     * happens after 1000 ms.
     */
    private void restartQuestions() {
        if (restarted) return;
        restarted = true;
        hide = false;
        openActivityAfterDelayAndFinish(1000, new Intent(this, MainActivity.class));
    }

    /**
     * Each click handler disables the other three buttons before recording its choice, leaving
     * only the tapped one enabled.
     */
    public void selectButton1(View view) {
        selectButton2.setEnabled(false);
        selectButton3.setEnabled(false);
        selectButton4.setEnabled(false);
        selectButton(selectButton1, 1);
    }

    public void selectButton2(View view) {
        selectButton1.setEnabled(false);
        selectButton3.setEnabled(false);
        selectButton4.setEnabled(false);
        selectButton(selectButton2, 2);
    }

    public void selectButton3(View view) {
        selectButton1.setEnabled(false);
        selectButton2.setEnabled(false);
        selectButton4.setEnabled(false);
        selectButton(selectButton3, 3);
    }

    public void selectButton4(View view) {
        selectButton1.setEnabled(false);
        selectButton2.setEnabled(false);
        selectButton3.setEnabled(false);
        selectButton(selectButton4, 4);
    }

    /**
     * Stores the choice under the current question, and only the first call per instance does so.
     * For example, tapping the third button on question 5 writes 3 to response_5.
     */
    public void selectButton(Button selectedButton, int button) {
        if (selected) return;
        selected = true;
        responses.setResponse(this.question, button);
        // With a null view only the 100 ms vibration happens, since this screen has no state image
        // to reveal.
        toggleView(null);
        openNextView(this::openQuestionsActivity);
    }

    private void toggleView(ImageView imageview) {

        Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibe.vibrate(100);

        if (imageview != null) {
            Animation animeTranslation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            if (imageview.getVisibility() == View.INVISIBLE) {
                imageview.setVisibility(View.VISIBLE);
                imageview.startAnimation(animeTranslation);
            }
        }
    }

    /**
     * Runs the given step 500 ms later on the Looper of the calling thread.
     */
    public void openNextView(Runnable openQuestionsActivity) {
        new Handler().postDelayed(openQuestionsActivity, 500);
    }

    void openQuestionsActivity() {
        runOnUiThread(() -> {
            hide = false;
            Intent intent;
            // 4 → 5 → 6 on this screen, then 6 opens ProgressActivity. Values below 3
            // go back to the image questions.
            if (question < 3) {
                intent = new Intent(QuestionButtonsActivity.this, QuestionImagesActivity.class);
            } else if (question < 6) {
                intent = new Intent(QuestionButtonsActivity.this, QuestionButtonsActivity.class);
            } else {
                FbEventsLoger.logCustomEvent(QuestionButtonsActivity.this, FbEventsLoger.CONTENT_TYPE_RESPONSE, "User responded on all 6 questions.");
                intent = new Intent(QuestionButtonsActivity.this, ProgressActivity.class);
            }
            // The next screen receives question+1. For example, 4 reopens this activity with 5,
            // and 0 opens QuestionImagesActivity with 1.
            intent.putExtra("question", question + 1);
            startActivity(intent);
            finish();
        });
    }
}
