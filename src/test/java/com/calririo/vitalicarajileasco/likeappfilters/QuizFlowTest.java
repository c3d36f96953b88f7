/*
 * End-to-end quiz tests that chain the screens by hand. Each helper taps a choice, advances the
 * main looper by that screen's delay, and then starts the activity the app asked for after
 * checking its class. The path runs from MainActivity through three image questions and three
 * button questions to the progress screen and the result. Analytics events are found by searching
 * Robolectric's captured log for the Facebook SDK's debug output, which setUp turns on. The
 * timings pinned here are 1000 ms after an image tap, 500 ms after a button tap, and seven
 * progress texts 1500 ms apart followed by another 1000 ms.
 */
package com.calririo.vitalicarajileasco.likeappfilters;

import static com.calririo.vitalicarajileasco.likeappfilters.Host.idleFor;
import static com.calririo.vitalicarajileasco.likeappfilters.Host.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.internal.FacebookInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QuizFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registers the SDK's init provider, which initialises the SDK, before any screen logs an
        // event.
        Robolectric.setupContentProvider(FacebookInitProvider.class, app.getPackageName() + ".FacebookInitProvider");
        // The SDK logs each app event it creates once its debug logging is on.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        // Keeps every start screen from asking for location, so no permission dialog is involved.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private QuestionImagesActivity startQuiz() {
        // The click runs startQuestions, which resets the answers and asks for question 1.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.startButton).performClick();
        return next(QuestionImagesActivity.class);
    }

    /**
     * delay is how long the question waits before moving on, and next fails if any other screen
     * was started.
     */
    private static <T extends Activity> T answer(Activity question, int choice, long delay, Class<T> nextScreen) {
        question.findViewById(choice).performClick();
        idleFor(delay);
        return next(nextScreen);
    }

    private QuestionButtonsActivity answerImageQuestions() {
        QuestionImagesActivity question = startQuiz();
        // imageView2 stores answer 2 for questions 1 to 3, and selectButton3 below stores 3 for
        // questions 4 to 6; resultListsTheSixAnswers expects exactly these.
        question = answer(question, R.id.imageView2, 1000, QuestionImagesActivity.class);
        question = answer(question, R.id.imageView2, 1000, QuestionImagesActivity.class);
        return answer(question, R.id.imageView2, 1000, QuestionButtonsActivity.class);
    }

    private ProgressActivity answerAllQuestions() {
        QuestionButtonsActivity question = answerImageQuestions();
        question = answer(question, R.id.selectButton3, 500, QuestionButtonsActivity.class);
        question = answer(question, R.id.selectButton3, 500, QuestionButtonsActivity.class);
        return answer(question, R.id.selectButton3, 500, ProgressActivity.class);
    }

    private ResultActivity reachResult() {
        answerAllQuestions();
        // Seven texts 1.5 s apart and 1 s more; the host's frames stretch that a little here.
        idleFor(12000);
        return next(ResultActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Matches the SDK's logged content view event; its JSON escapes / as \/, so the content is
     * escaped the same way, which matters for the site URL, and the type is compared as a quoted
     * string.
     */
    private static void assertFbEvent(int contentType, String content) {
        assertTrue(content, ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("fb_mobile_content_view")
                && log.msg.contains("\"fb_content_type\":\"" + contentType + "\"")
                && log.msg.contains("\"fb_content\":\"" + content.replace("/", "\\/") + "\"")));
    }

    @Test
    public void imageQuestionStoresTheFirstTapVibratesMarksItAndOpensTheNextQuestion() {
        QuestionImagesActivity question = startQuiz();
        assertEquals(app.getString(R.string.select_title, 1), question.getTitle().toString());
        assertEquals(app.getString(R.string.select_q1), text(question, R.id.textView));

        // The second tap is ignored: the stored answer stays 2 and only imageState2 becomes
        // visible.
        question.findViewById(R.id.imageView2).performClick();
        question.findViewById(R.id.imageView4).performClick();
        assertEquals(2, new PreferencesData(app).getResponse(1));
        // Vibrates for 100 ms on the accepted tap.
        assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(View.VISIBLE, question.findViewById(R.id.imageState2).getVisibility());
        assertEquals(View.INVISIBLE, question.findViewById(R.id.imageState4).getVisibility());

        // Nothing is started at 999 ms, and the next question opens at exactly 1000 ms.
        idleFor(999);
        assertNull(shadowOf(app).peekNextStartedActivity());
        idleFor(1);
        assertEquals(2, next(QuestionImagesActivity.class).getIntent().getIntExtra("question", 0));
        // Only one activity was started, even though there were two taps.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(question.isFinishing());
    }

    @Test
    public void thirdImageQuestionLogsTheEventAndOpensButtonQuestionFour() {
        QuestionButtonsActivity question = answerImageQuestions();
        assertEquals(app.getString(R.string.select_title, 4), question.getTitle().toString());
        assertFbEvent(0, "User responded on first 3 questions.");
    }

    @Test
    public void buttonQuestionStoresTheAnswerDisablesTheOthersAndOpensTheNext() {
        QuestionButtonsActivity question = answerImageQuestions();
        assertEquals(app.getString(R.string.select_q4_r1), text(question, R.id.selectButton1));

        question.findViewById(R.id.selectButton3).performClick();
        assertEquals(3, new PreferencesData(app).getResponse(4));
        // The other buttons are disabled, and the chosen one stays enabled.
        assertFalse(question.findViewById(R.id.selectButton1).isEnabled());
        assertTrue(question.findViewById(R.id.selectButton3).isEnabled());
        idleFor(500);
        assertEquals(5, next(QuestionButtonsActivity.class).getIntent().getIntExtra("question", 0));
        assertTrue(question.isFinishing());
    }

    @Test
    public void sixthQuestionLogsTheEventAndProgressShowsSevenTextsThenTheResult() {
        ProgressActivity progress = answerAllQuestions();
        assertFbEvent(0, "User responded on all 6 questions.");
        int[] texts = {R.string.text_progress, R.string.text_progress_1, R.string.text_progress_2,
                R.string.text_progress_3, R.string.text_progress_4, R.string.text_progress_5,
                R.string.text_progress_6};
        for (int i = 0; i < texts.length; i++) {
            assertEquals(app.getString(texts[i]), text(progress, R.id.progressTextView));
            // Back is ignored on the progress screen at every step; it neither finishes the screen
            // nor stops the texts.
            progress.onBackPressed();
            assertFalse(progress.isFinishing());
            // There is no wait after the seventh text; the final 1000 ms comes before the result
            // opens.
            if (i < 6) idleFor(1500);
        }
        assertNull(shadowOf(app).peekNextStartedActivity());
        idleFor(1000);
        next(ResultActivity.class);
        assertTrue(progress.isFinishing());
    }

    @Test
    public void resultListsTheSixAnswers() {
        ResultActivity result = reachResult();
        assertEquals(app.getString(R.string.result_description,
                        app.getString(R.string.select_q1_r2), app.getString(R.string.select_q2_r2),
                        app.getString(R.string.select_q3_r2), app.getString(R.string.select_q4_r3),
                        app.getString(R.string.select_q5_r3), app.getString(R.string.select_q6_r3)),
                text(result, R.id.result_description));
    }

    @Test
    public void unansweredQuestionsReadAsQuestionMarks() {
        // After the reset every answer reads -1; only question 1 is then set, to 4, so the other
        // five show "?".
        PreferencesData data = new PreferencesData(app);
        data.resetResponses();
        data.setResponse(1, 4);
        // The result screen is built directly, without the quiz, and reads only the stored
        // answers.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
        assertEquals(app.getString(R.string.result_description, app.getString(R.string.select_q1_r4),
                "?", "?", "?", "?", "?"), text(result, R.id.result_description));
    }

    @Test
    public void finishLogsTheSiteAndOpensItInTheWebView() {
        ResultActivity result = reachResult();
        View finish = result.findViewById(R.id.result_button);
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        String site = app.getString(R.string.url_questionnaire_site);
        // Event type 1 and a content string that ends with the site address.
        assertFbEvent(1, "User click finish button and go to link:" + site);

        WebView webView = next(WebViewActivity.class).findViewById(R.id.webView);
        assertEquals(site, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(result.isFinishing());
    }

    private static void restartTwice(Activity screen) {
        // The PopupMenu only supplies an empty Menu into which the screen can inflate its options
        // menu.
        PopupMenu popup = new PopupMenu(screen, screen.getWindow().getDecorView());
        screen.onCreateOptionsMenu(popup.getMenu());
        MenuItem restart = popup.getMenu().findItem(R.id.action_user_restart);
        // Two selections in a row must start MainActivity only once, 1000 ms after the first.
        screen.onOptionsItemSelected(restart);
        screen.onOptionsItemSelected(restart);
        idleFor(999);
        assertFalse(screen.isFinishing());
        idleFor(1);
        next(MainActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void restartOpensTheStartScreenOnceFromEachQuestionAndResultScreen() {
        restartTwice(startQuiz());
        restartTwice(answerImageQuestions());
        restartTwice(reachResult());
    }

    private static void backStopsMusic(Activity screen) {
        // Drains earlier music intents, so the next call returns only what back sends.
        Host.lastMusicIntent();
        // On these screens back pauses the music with STOP and moves the task to the back instead
        // of finishing.
        screen.onBackPressed();
        assertEquals("STOP", Host.lastMusicIntent().getAction());
        assertTrue(shadowOf(screen).isTaskMovedToBack());
    }

    @Test
    public void backStopsTheMusicAndMovesTheTaskBackOnQuestionAndResultScreens() {
        backStopsMusic(startQuiz());
        backStopsMusic(answerImageQuestions());
        backStopsMusic(reachResult());
    }
}
