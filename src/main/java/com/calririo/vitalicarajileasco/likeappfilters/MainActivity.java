/*
 * Start screen of the quiz, whose background music runs in PlayAudioService through a
 * BackgroundMusic player. onCreate builds that player, hands the timer view to the application's
 * countdown and asks for coarse location, and the city is filled in once location is allowed. The
 * hide flag ties the lifecycle methods together: onResume sets it and starts the music, onPause
 * pauses the music only while it is set, and startQuestions clears it so the move into the quiz
 * keeps playing. Back ends the music service outright, and onDestroy detaches this screen from the
 * countdown if it still holds it.
 */
package com.calririo.vitalicarajileasco.likeappfilters;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Start screen: the countdown, the user's city and the start button, which resets the stored
 * answers and opens question 1.
 */
public class MainActivity extends BaseActivity {

    /**
     * Request code that onRequestPermissionsResult matches; it only has to differ from any other
     * request this activity makes.
     */
    private static final int LOCATION_REQUEST = 1;

    /**
     * True while leaving this screen should pause the music; only startQuestions clears it.
     */
    boolean hide = true;
    /**
     * Created in initView, so onResume, onPause and onBackPressed depend on onCreate having run
     * first, which the activity lifecycle guarantees.
     */
    BackgroundMusic musicPlayer;

    TextView cityText;
    TextView timerText;
    Button startButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    @Override
    protected void onResume() {
        // Set again on every resume, so only the pause that follows startQuestions skips pausing
        // the music.
        hide = true;
        musicPlayer.PlayMusic(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // hide is cleared before the quiz is opened, so that switch keeps the music running.
        if (hide) musicPlayer.PlayMusic(false);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Unlike the pause in onPause, this ends the service; the tests see it send the FINISH
        // action. The activity then closes itself instead of calling super.
        musicPlayer.finishService();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The application's countdown keeps the screen it was handed; let go of this one.
        CustomApplicationClass app = (CustomApplicationClass) getApplication();
        // Cleared only when the application still points at this instance, because a newer start
        // screen may already have registered its own timer view.
        if (app.activity == this) {
            app.activity = null;
            app.textViewTimer = null;
        }
        super.onDestroy();
    }

    private void initView() {
        musicPlayer = new BackgroundMusic(this, R.raw.background);

        cityText = findViewById(R.id.cityText);
        timerText = findViewById(R.id.timerText);
        startButton = findViewById(R.id.startButton);
        enableButtonAnimationEffect(startButton, R.color.startButtonAction);

        ((CustomApplicationClass) getApplication()).setTimerTextView(this, timerText, R.string.text_timer);

        // If coarse location is already granted the city is shown at once; otherwise the answer
        // arrives later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            showUserCity();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before index 0 is read; a denial leaves the city text as the layout set it.
        if (requestCode == LOCATION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showUserCity();
        }
    }

    /**
     * The tests show the text built from text_city with the geocoder's locality, or with the word
     * city when there is no locality.
     */
    private void showUserCity() {
        ((CustomApplicationClass) getApplication()).getUserCity(this, cityText, R.string.text_city);
    }

    /**
     * Old answers are reset before question 1 opens, so the result screen never mixes answers from
     * an earlier run; for example, a stored answer 3 for question 5 reads -1 afterwards.
     */
    public void startQuestions(View view) {
        new PreferencesData(this).resetResponses();
        // Must be cleared before startActivity, because the onPause that this switch causes reads
        // the flag.
        hide = false;
        Intent intent = new Intent(this, QuestionImagesActivity.class);
        intent.putExtra("question", 1);
        startActivity(intent);
        // Finishing removes the start screen from the back stack, so back from the quiz does not
        // return here.
        finish();
    }
}
