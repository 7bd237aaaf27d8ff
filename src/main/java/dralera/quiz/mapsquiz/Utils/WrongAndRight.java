/*
 * Lays out four equal-width text columns in a fixed order (right, counter, wrong, coins) and
 * offers a setter for each; the coins column stays hidden until enableCoins.
 */
package dralera.quiz.mapsquiz.Utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The quiz's score bar: right answers, the question's number of the total, wrong answers, coins. */
public class WrongAndRight extends LinearLayout {

    TextView right;
    TextView counter;
    TextView wrong;
    TextView coins;

    public WrongAndRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        right = add("#2e7d32");
        counter = add("#777777");
        wrong = add("#c62828");
        coins = add("#c68a00");
        // Right and wrong start at 0; the counter stays empty until setCounter is called.
        coins.setVisibility(GONE);
        setRight("0");
        setWrong("0");
    }

    private TextView add(String color) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.parseColor(color));
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 splits the bar into four equal parts; tests read the parts by
        // child index, so the order of the add calls matters.
        addView(text, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return text;
    }

    public void setRight(String right) {
        this.right.setText(right);
    }

    public void setWrong(String wrong) {
        this.wrong.setText(wrong);
    }

    // total comes as "/N", so the counter reads "current/N".
    public void setCounter(String total, String current) {
        counter.setText(current + total);
    }

    public void enableCoins() {
        coins.setVisibility(VISIBLE);
    }

    public void setCoins(String coins) {
        this.coins.setText(coins);
    }
}
