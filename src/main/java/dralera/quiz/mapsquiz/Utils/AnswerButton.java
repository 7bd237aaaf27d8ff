/*
 * Draws an answer button in one of three flat colours, plain by default; setCorrect, setIncorrect
 * and release only swap the background and text colours.
 */
package dralera.quiz.mapsquiz.Utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/** One of the quiz's four answers: plain, or marked right (green) or wrong (red). */
public class AnswerButton extends Button {

    public AnswerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Answers show as written rather than upper-cased.
        setAllCaps(false);
        release();
    }

    @Override
    public String getText() {
        // Returns a String, so callers compare answers with equals directly.
        return super.getText().toString();
    }

    public void setCorrect() {
        paint("#2e7d32", Color.WHITE);
    }

    public void setIncorrect() {
        paint("#c62828", Color.WHITE);
    }

    public void release() {
        paint("#eeeeee", Color.parseColor("#333333"));
    }

    private void paint(String background, int text) {
        setBackgroundColor(Color.parseColor(background));
        setTextColor(text);
    }
}
