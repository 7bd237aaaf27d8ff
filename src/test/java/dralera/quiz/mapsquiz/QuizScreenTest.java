/*
 * Plays quizzes under Robolectric, either by tapping a category on the main screen or by building
 * the quiz intent directly. It checks which answers are asked, how taps mark the buttons and
 * update the score bar and coins, and what the result screen shows. The helpers read
 * ActivityQuizScreen's fields for the chosen questions, the current index, the answer buttons and
 * the 1-based position of the right answer. Each answer is followed by several idles, so the quiz
 * has moved on before the next tap.
 */
package dralera.quiz.mapsquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dralera.quiz.mapsquiz.Models.Question;
import dralera.quiz.mapsquiz.SQLiteDatabases.UnlocksAndCoinsDbConnection;
import dralera.quiz.mapsquiz.Utils.AnswerButton;
import dralera.quiz.mapsquiz.Utils.WrongAndRight;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuizScreenTest {

    /**
     * The answers of the europe and asia scopes; europe_asia is expected to ask their union.
     */
    static final Set<String> EUROPE = new HashSet<String>(Arrays.asList("France", "Germany", "Italy", "Spain"));
    static final Set<String> ASIA = new HashSet<String>(Arrays.asList("Japan", "China", "India", "Thailand"));

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        MainScreenTest.idle();
        return activity;
    }

    // The quiz that tapping the category at this position of the main screen starts.
    static ActivityQuizScreen fromMainScreen(int position) {
        ActivityMain main = MainScreenTest.start();
        // The interstitial must be loaded before the tap, so the later not-loaded check shows it
        // was used.
        assertTrue(Languages.mInterstitialAd_start.isLoaded());
        MainScreenTest.row(main, position).performClick();
        return open(ActivityQuizScreen.class, shadowOf(main).getNextStartedActivity());
    }

    static ActivityQuizScreen quiz(String scope, int questionscount) {
        return open(ActivityQuizScreen.class, new Intent(RuntimeEnvironment.getApplication(), ActivityQuizScreen.class)
                .putExtra("scope", scope).putExtra("category_name", scope).putExtra("questionscount", questionscount));
    }

    static Set<String> asked(ActivityQuizScreen quiz) {
        Set<String> answers = new HashSet<String>();
        for (Question question : quiz.limited_arr) {
            answers.add(question.getAnswer());
        }
        // Fails if the quiz picked the same answer twice, since the set would then be smaller than
        // the list.
        assertEquals("asked twice", quiz.limited_arr.size(), answers.size());
        return answers;
    }

    // The score bar's right answers (0), counter (1), wrong answers (2) and coins (3).
    static String bar(ActivityQuizScreen quiz, int part) {
        return ((TextView) ((WrongAndRight) quiz.findViewById(R.id.wrong_and_right)).getChildAt(part)).getText().toString();
    }

    static int color(AnswerButton button) {
        // AnswerButton paints with setBackgroundColor, which leaves a ColorDrawable to read.
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    // Checks that the buttons hold four different answers, the question's among them, and taps the
    // right one or another. Returns the answer tapped.
    static String answer(ActivityQuizScreen quiz, boolean right) {
        String answer = quiz.limited_arr.get(quiz.limited_arr_index).getAnswer();
        Set<String> texts = new HashSet<String>();
        AnswerButton tapped = null;
        for (AnswerButton button : quiz.answerButtons) {
            texts.add(button.getText());
            // With right true only the matching button is picked; with false the last non-matching
            // one is.
            if (button.getText().equals(answer) == right) {
                tapped = button;
            }
        }
        assertEquals(4, texts.size());
        assertTrue(texts.contains(answer));
        tapped.performClick();
        return tapped.getText();
    }

    static void waitForTheNextQuestion() {
        // Three one-second idles give the quiz time to mark the answer and show the next question.
        for (int i = 0; i < 3; i++) {
            MainScreenTest.idle();
        }
    }

    @Test
    public void playingMarksAndCountsEachAnswerAndPaysACoinForARightOne() {
        ActivityQuizScreen quiz = fromMainScreen(0);

        assertFalse("the interstitial was shown", Languages.mInterstitialAd_start.isLoaded());
        assertEquals(EUROPE, asked(quiz));
        assertEquals(View.VISIBLE, quiz.quiz_img.getVisibility());
        assertEquals("1/4", bar(quiz, 1));

        answer(quiz, true);
        // answer is 1-based, hence the minus one.
        AnswerButton right = quiz.answerButtons.get(quiz.answer - 1);
        assertEquals(Color.parseColor("#2e7d32"), color(right));
        assertEquals("1", bar(quiz, 0));
        // A right answer adds one coin to the stored total and to the coins column; the wrong
        // answer below leaves it at 1.
        assertEquals(1, UnlocksAndCoinsDbConnection.GetTotalCoins(quiz));
        assertEquals("1", bar(quiz, 3));
        waitForTheNextQuestion();
        assertEquals("2/4", bar(quiz, 1));

        String tapped = answer(quiz, false);
        right = quiz.answerButtons.get(quiz.answer - 1);
        assertEquals(Color.parseColor("#2e7d32"), color(right));
        for (AnswerButton button : quiz.answerButtons) {
            if (button.getText().equals(tapped)) {
                assertEquals(Color.parseColor("#c62828"), color(button));
            }
        }
        assertEquals("1", bar(quiz, 2));
        assertEquals(1, UnlocksAndCoinsDbConnection.GetTotalCoins(quiz));
        waitForTheNextQuestion();
        assertEquals("3/4", bar(quiz, 1));
        // Moving on releases the previous right button back to its plain colour.
        assertEquals(Color.parseColor("#eeeeee"), color(right));

        quiz.onBackPressed();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void asksOnlyItsScopeAndAllWhenTheCountIsZeroOrTooLarge() {
        Set<String> both = new HashSet<String>(EUROPE);
        both.addAll(ASIA);
        // A count of 0, and a count of 99 above Asia's 4 answers, both ask the whole scope;
        // europe_asia yields all 8.
        assertEquals(both, asked(quiz("europe_asia", 0)));
        assertEquals(ASIA, asked(quiz("asia", 99)));

        ActivityQuizScreen capitals = quiz("capitals", 4);
        assertEquals(4, asked(capitals).size());
        // Capitals questions are text, so the image is gone and the question fills the text
        // switcher's next view.
        assertEquals(View.GONE, capitals.quiz_img.getVisibility());
        assertEquals(capitals.limited_arr.get(capitals.limited_arr_index).getQuestion(),
                ((TextView) capitals.quiz_text.getNextView()).getText().toString());
    }

    @Test
    public void completingShowsTheResultAndPlaysTheSameQuizAgain() {
        ActivityQuizScreen quiz = fromMainScreen(1);
        // One wrong answer, then three right ones, finish the 4-question Capitals quiz, giving 3
        // right and 1 wrong on the result screen.
        String given = answer(quiz, false);
        for (int i = 1; i < 4; i++) {
            waitForTheNextQuestion();
            answer(quiz, true);
        }
        assertTrue(quiz.isFinishing());
        CompleteQuizScreen complete = open(CompleteQuizScreen.class, shadowOf(quiz).getNextStartedActivity());

        assertEquals("Capitals", ((TextView) complete.findViewById(R.id.category_name)).getText().toString());
        assertEquals("Right answers: 3", ((TextView) complete.findViewById(R.id.right_answers)).getText().toString());
        assertEquals("Wrong answers: 1", ((TextView) complete.findViewById(R.id.wrong_answers)).getText().toString());
        LinearLayout results = (LinearLayout) complete.findViewById(R.id.results);
        assertEquals(4, results.getChildCount());
        int wrongRows = 0;
        for (int i = 0; i < 4; i++) {
            // Only the wrongly answered row ends with the answer that was given.
            if (((TextView) results.getChildAt(i)).getText().toString().endsWith("\nYour answer: " + given)) {
                wrongRows++;
            }
        }
        assertEquals(1, wrongRows);

        complete.findViewById(R.id.play_again).performClick();
        Intent again = shadowOf(complete).getNextStartedActivity();
        assertEquals(ActivityQuizScreen.class.getName(), again.getComponent().getClassName());
        assertEquals("capitals", again.getStringExtra("scope"));
        assertEquals("Capitals", again.getStringExtra("category_name"));
        // Play again repeats the scope, the name and the per-quiz count unchanged.
        assertEquals(4, again.getIntExtra("questionscount", -1));
    }
}
