/*
 * Runs the image questions 1 to 3 of the quiz, one activity instance per question, reading the
 * number from the question Intent extra; each question offers four pictures. Tapping a picture
 * stores its number 1 to 4 through PreferencesData, vibrates and slides in that picture's state
 * image. After 1000 ms it starts the next screen with question+1 and finishes itself. Question 3
 * logs an event and hands over to QuestionButtonsActivity for question 4. The selected flag lets
 * only the first pick act, and hide keeps onPause from stopping the music on forward moves.
 */
package com.calririo.vitalicarajileasco.likeappfilters;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class QuestionImagesActivity extends BaseActivity {

    PreferencesData responses;
    int question = 0;
    /**
     * Set by the first pick. The pictures are never disabled, so this flag alone makes later taps
     * do nothing.
     */
    boolean selected = false;
    boolean restarted = false;
    /**
     * While true, onPause stops the music. Navigation sets it false so that onPause skips
     * PlayMusic(false), and onResume resets it.
     */
    boolean hide = true;
    BackgroundMusic musicPlayer;


    TextView textView;
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    ImageView imageView4;

    /**
     * State images, one per picture; toggleView reveals the one matching the tapped picture.
     */
    ImageView imageState1;
    ImageView imageState2;
    ImageView imageState3;
    ImageView imageState4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold_x);
        setContentView(R.layout.activity_question_images);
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

        // Resets this question's stored answer to -1 before it is shown; question 0 stores nothing
        // because it is outside 1 to 10.
        responses.setResponse(question, -1);

        textView = findViewById(R.id.textView);
        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
        imageView4 = findViewById(R.id.imageView4);

        imageState1 = findViewById(R.id.imageState1);
        imageState2 = findViewById(R.id.imageState2);
        imageState3 = findViewById(R.id.imageState3);
        imageState4 = findViewById(R.id.imageState4);

        if(question==0){
            setTitle(R.string.select_header);
        }else{
            setTitle(getString(R.string.select_title, question));
        }
        // Questions 1 to 3 get their text and four pictures. Any other number shows only the
        // header text and keeps the images from the layout.
        switch (question) {
            case 1:
                textView.setText(R.string.select_q1);
                imageView1.setImageResource(R.drawable.q1_a1);
                imageView2.setImageResource(R.drawable.q1_a2);
                imageView3.setImageResource(R.drawable.q1_a3);
                imageView4.setImageResource(R.drawable.q1_a4);
                break;
            case 2:
                textView.setText(R.string.select_q2);
                imageView1.setImageResource(R.drawable.q2_a1);
                imageView2.setImageResource(R.drawable.q2_a2);
                imageView3.setImageResource(R.drawable.q2_a3);
                imageView4.setImageResource(R.drawable.q2_a4);
                break;
            case 3:
                textView.setText(R.string.select_q3);
                imageView1.setImageResource(R.drawable.q3_a1);
                imageView2.setImageResource(R.drawable.q3_a2);
                imageView3.setImageResource(R.drawable.q3_a3);
                imageView4.setImageResource(R.drawable.q3_a4);
                break;
            default:
                textView.setText(R.string.select_header);
                break;
        }


    }

    /**
     * The restarted guard lets only the first menu tap schedule MainActivity, which opens after
     * 1000 ms.
     */
    private void restartQuestions() {
        if (restarted) return;
        restarted = true;
        hide = false;
        openActivityAfterDelayAndFinish(1000, new Intent(this, MainActivity.class));
    }

    /**
     * Each picture handler passes its own state image and choice number to selectImage.
     */
    public void selectImage1(View view) {
        selectImage(imageState1, 1);
    }

    public void selectImage2(View view) {
        selectImage(imageState2, 2);
    }

    public void selectImage3(View view) {
        selectImage(imageState3, 3);
    }

    public void selectImage4(View view) {
        selectImage(imageState4, 4);
    }

    /**
     * For example, tapping the second picture on question 2 writes 2 to response_2, reveals
     * imageState2 and schedules the next screen.
     */
    public void selectImage(ImageView selectedImage, int image) {
        if (selected) return;
        selected = true;
        responses.setResponse(this.question, image);
        toggleView(selectedImage);
        openNextView(this::openQuestionsActivity);
    }

    /**
     * Always vibrates for 100 ms. The state image is shown and animated only if it is still
     * INVISIBLE, so one that is already VISIBLE or GONE is left as it is.
     */
    private void toggleView(ImageView imageview) {

        Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibe.vibrate(100);

        if (imageview != null) {
            Animation animeTranslation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            if (imageview.getVisibility() == View.INVISIBLE) {
                imageview.setVisibility(View.VISIBLE);
                imageview.startAnimation(animeTranslation);
            }
        }
    }

    public void openNextView(Runnable openQuestionsActivity) {
        // Runs the given step 1000 ms later on the Looper of the calling thread.
        new Handler().postDelayed(openQuestionsActivity, 1000);
    }

    void openQuestionsActivity() {
        runOnUiThread(() -> {
            hide = false;
            Intent intent;
            // 1 → 2 → 3 on this screen; question 3 logs the event and opens
            // QuestionButtonsActivity with 4.
            if (question < 3) {
                intent = new Intent(QuestionImagesActivity.this, QuestionImagesActivity.class);
            } else {
                FbEventsLoger.logCustomEvent(QuestionImagesActivity.this, FbEventsLoger.CONTENT_TYPE_RESPONSE, "User responded on first 3 questions.");
                intent = new Intent(QuestionImagesActivity.this, QuestionButtonsActivity.class);
            }
            // A missing extra gives question 0, which reopens this screen with 1, so the image
            // sequence still starts at the first question.
            intent.putExtra("question", question + 1);
            startActivity(intent);
            finish();
        });
    }
}
