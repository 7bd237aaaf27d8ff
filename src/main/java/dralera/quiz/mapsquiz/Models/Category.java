/*
 * Holds one category's display data, lock state and quiz settings for the main list; the adapter
 * parses the price and the per-quiz count when it needs numbers.
 */
package dralera.quiz.mapsquiz.Models;

/**
 * One entry of categories.xml. questions_per_quiz and coins_to_unlock keep the attribute text;
 * questions_count is how many quizzes of items.xml the category's class holds.
 */
public class Category {

    private final String name;
    private final String img;
    private final String questions_per_quiz;
    private final String coins_to_unlock;
    private final String category_class;
    /**
     * The only mutable field: the adapter sets it false after a paid unlock so the row rebinds
     * without a price.
     */
    private boolean locked;
    private final String questions_count;

    public Category(String name, String img, String questions_per_quiz, String coins_to_unlock,
                    String category_class, boolean locked, String questions_count) {
        this.name = name;
        this.img = img;
        this.questions_per_quiz = questions_per_quiz;
        this.coins_to_unlock = coins_to_unlock;
        this.category_class = category_class;
        this.locked = locked;
        this.questions_count = questions_count;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    /**
     * Parsed with Integer.parseInt when the quiz starts, so it must hold a whole number.
     */
    public String getQuestions_per_quiz() {
        return questions_per_quiz;
    }

    public String getCoins_to_unlock() {
        return coins_to_unlock;
    }

    public String getCategory_class() {
        return category_class;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getQuestions_count() {
        return questions_count;
    }
}
