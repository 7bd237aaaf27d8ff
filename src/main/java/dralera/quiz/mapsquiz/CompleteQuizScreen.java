/*
 * Builds the result screen from the extras ActivityQuizScreen passes. It reads the category name
 * and the right and wrong counts into fixed text views, then adds one coloured row per question to
 * the results layout. Play again copies the same three quiz extras into a new ActivityQuizScreen
 * intent and closes this screen.
 */
package dralera.quiz.mapsquiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dralera.quiz.mapsquiz.Models.Question;

import java.util.ArrayList;

/**
 * Shows the result that ActivityQuizScreen hands on: the category, the numbers of right and wrong
 * answers, and each question with its right answer and, where it was answered wrongly, the answer
 * given. Playing again starts the same quiz.
 */
public class CompleteQuizScreen extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_quiz);
        final Bundle extras = getIntent().getExtras();

        ((TextView) findViewById(R.id.category_name)).setText(extras.getString("category_name"));
        ((TextView) findViewById(R.id.right_answers)).setText(getString(R.string.right_answers, extras.getInt("right_answers")));
        ((TextView) findViewById(R.id.wrong_answers)).setText(getString(R.string.wrong_answers, extras.getInt("wrong_answers")));

        LinearLayout results = findViewById(R.id.results);
        // The list extra must be the ArrayList of Question the quiz serialized; the cast is
        // unchecked, so another element type fails with ClassCastException inside the loop.
        for (Question question : (ArrayList<Question>) extras.getSerializable("list")) {
            TextView row = new TextView(this);
            String text = question.getAnswer();
            // An image question shows its drawable left of the answer; a text question puts the
            // question text, a newline, then the answer.
            if (question.getType().equals("image")) {
                row.setCompoundDrawablesWithIntrinsicBounds(
                        getResources().getIdentifier(question.getQuestion(), "drawable", getPackageName()), 0, 0, 0);
            } else {
                text = question.getQuestion() + "\n" + text;
            }
            // Only 2 counts as wrong; any other value, 0 included, gets green and no your-answer
            // line.
            boolean wrong = question.getCorrect_answer() == 2;
            if (wrong) {
                text += "\n" + getString(R.string.your_answer, question.getYour_answer());
            }
            row.setText(text);
            row.setTextColor(Color.parseColor(wrong ? "#c62828" : "#2e7d32"));
            row.setCompoundDrawablePadding(16);
            row.setPadding(0, 16, 0, 16);
            results.addView(row);
        }

        findViewById(R.id.play_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompleteQuizScreen.this, ActivityQuizScreen.class);
                intent.putExtra("scope", extras.getString("scope"));
                intent.putExtra("category_name", extras.getString("category_name"));
                intent.putExtra("questionscount", extras.getInt("questionscount"));
                startActivity(intent);
                // finish keeps the old result off the back stack once the new quiz starts.
                finish();
            }
        });
    }
}
