/*
 * Drives ActivityMain under Robolectric and checks the category list, the coin counter, the
 * earn-coins dialog, unlocking and starting a quiz. Coins and unlocks are seeded through
 * UnlocksAndCoinsDbConnection before start, and each result is checked both in the database and on
 * screen. Helpers idle the main looper after each step so posted UI work and dialog callbacks have
 * run before the assertions.
 */
package dralera.quiz.mapsquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import dralera.quiz.mapsquiz.SQLiteDatabases.UnlocksAndCoinsDbConnection;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    final Context context = RuntimeEnvironment.getApplication();

    /**
     * Advances the main looper by one second, running anything posted for that span.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static ActivityMain start() {
        // setup takes the activity through create, start and resume, so the list is bound when
        // start returns.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        return main;
    }

    static View row(ActivityMain main, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen.
        return ((RecyclerView) main.findViewById(R.id.list)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        TextView text = view.findViewById(id);
        // A hidden view reads as empty, so an expected "" means the view is hidden or holds no
        // text.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    // Taps the latest dialog's Yes or No (cn.pedant.SweetAlert.R.id.confirm_button or cancel_button).
    static SweetAlertDialog answer(int button) {
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        idle();
        return dialog;
    }

    // Robolectric's ShadowViewAnimator keeps the displayed child apart from ViewSwitcher's own,
    // so there TextSwitcher.setText always fills the view that getNextView returns.
    static String coins() {
        return ((TextView) ActivityMain.coins.getNextView()).getText().toString();
    }

    @Test
    public void startsWithTheBannerAndTheCategoriesOpenOrLocked() {
        // Stored before start, so Europe and Asia loads open and its price reads "", while Asia,
        // never bought, shows 30 coins.
        UnlocksAndCoinsDbConnection.AddUnlock(context, "europe_asia");
        ActivityMain main = start();

        assertEquals("Ad", ((TextView) main.findViewById(R.id.adView)).getText().toString());
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.list)).getAdapter().getItemCount());
        String[][] rows = {
                {"Europe", "4 questions", ""},
                {"Capitals", "5 questions", ""},
                {"Asia", "4 questions", "30 coins"},
                {"Europe and Asia", "8 questions", ""}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(row(main, i), R.id.category_name));
            assertEquals(rows[i][1], text(row(main, i), R.id.category_count));
            assertEquals(rows[i][2], text(row(main, i), R.id.category_price));
        }
    }

    @Test
    public void coinCounterShowsTheIconAndTheStoredTotal() {
        UnlocksAndCoinsDbConnection.SetTotalCoins(context, 7);
        start();

        assertEquals("7", coins());
        CharSequence icon = ((TextView) ActivityMain.coins_image.getCurrentView()).getText();
        assertEquals(1, ((Spanned) icon).getSpans(0, icon.length(), ImageSpan.class).length);
    }

    @Test
    public void yesPlaysTheRewardedVideoAndStoresItsCoins() {
        ActivityMain main = start();
        main.findViewById(R.id.coins_wrapper).performClick();
        // Yes in the earn-coins dialog plays the rewarded video, which stores 20 coins and shows
        // them in the counter.
        SweetAlertDialog dialog = answer(cn.pedant.SweetAlert.R.id.confirm_button);

        assertEquals(main.getString(R.string.earn_coins), dialog.getTitleText());
        assertFalse(dialog.isShowing());
        assertEquals(20, UnlocksAndCoinsDbConnection.GetTotalCoins(context));
        assertEquals("20", coins());
    }

    @Test
    public void noClosesAndAVideoNotReadyYetGivesAToast() {
        ActivityMain main = start();
        main.findViewById(R.id.coins_wrapper).performClick();
        assertFalse(answer(cn.pedant.SweetAlert.R.id.cancel_button).isShowing());
        assertEquals(0, UnlocksAndCoinsDbConnection.GetTotalCoins(context));


        // The video played here is loaded again a little later: until then none is ready.
        main.buy_coins();
        // The first call plays the ready video and stores 20; the second finds none loaded yet, so
        // only a toast appears and the total stays 20.
        main.buy_coins();
        idle();
        assertEquals(main.getString(R.string.reward_ad_not_ready), ShadowToast.getTextOfLatestToast());
        assertEquals(20, UnlocksAndCoinsDbConnection.GetTotalCoins(context));
    }

    @Test
    public void unlockingSpendsTheCoinsAndStaysAfterARestart() {
        // 50 coins against Asia's price of 30: Yes stores 50 - 30 = 20 and hides the price, and
        // the stored unlock keeps it hidden in a freshly started activity.
        UnlocksAndCoinsDbConnection.SetTotalCoins(context, 50);
        ActivityMain main = start();
        row(main, 2).performClick();
        answer(cn.pedant.SweetAlert.R.id.confirm_button);

        assertEquals(20, UnlocksAndCoinsDbConnection.GetTotalCoins(context));
        assertEquals("20", coins());
        assertEquals("", text(row(main, 2), R.id.category_price));
        assertEquals("", text(row(start(), 2), R.id.category_price));
    }

    @Test
    public void tooFewCoinsOffersTheRewardedVideoThroughTheBroadcast() {
        UnlocksAndCoinsDbConnection.SetTotalCoins(context, 10);
        ActivityMain main = start();
        row(main, 2).performClick();
        // 10 is below the price of 30, so the tap offers coins; Yes goes through the broadcast and
        // the video adds 20 for a total of 30, yet nothing is unlocked even though 30 would now be
        // enough.
        SweetAlertDialog dialog = answer(cn.pedant.SweetAlert.R.id.confirm_button);

        assertEquals(main.getString(R.string.not_enough_coins), dialog.getTitleText());
        assertEquals(30, UnlocksAndCoinsDbConnection.GetTotalCoins(context));
        assertTrue(UnlocksAndCoinsDbConnection.GetUnlocks(context).isEmpty());
        assertEquals("30 coins", text(row(main, 2), R.id.category_price));
    }

    @Test
    public void tappingAnOpenCategoryStartsItsQuiz() {
        ActivityMain main = start();
        row(main, 1).performClick();

        Intent quiz = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityQuizScreen.class.getName(), quiz.getComponent().getClassName());
        assertEquals("capitals", quiz.getStringExtra("scope"));
        assertEquals("Capitals", quiz.getStringExtra("category_name"));
        // The list shows 5 questions for Capitals but the quiz gets 4, because the count comes
        // from questions_per_quiz, not questions_count.
        assertEquals(4, quiz.getIntExtra("questionscount", -1));
    }
}
