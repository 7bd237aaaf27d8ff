package dralera.quiz.mapsquiz.Models;

import java.io.Serializable;

/**
 * One quiz of items.xml. With type "image" the question is a drawable's name, else it is the text
 * shown. correct_answer is 0 until answered, then 1 for right and 2 for wrong; your_answer holds
 * the wrong answer given.
 */
public class Question implements Serializable {

    private final String answer;
    private final String question;
    private int correct_answer;
    private String your_answer;
    private final String type;

    public Question(String answer, String question, int correct_answer, String your_answer, String type) {
        this.answer = answer;
        this.question = question;
        this.correct_answer = correct_answer;
        this.your_answer = your_answer;
        this.type = type;
    }

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getType() {
        return type;
    }

    public int getCorrect_answer() {
        return correct_answer;
    }

    public void setCorrect_answer(int correct_answer) {
        this.correct_answer = correct_answer;
    }

    public String getYour_answer() {
        return your_answer;
    }

    public void setYour_answer(String your_answer) {
        this.your_answer = your_answer;
    }
}
