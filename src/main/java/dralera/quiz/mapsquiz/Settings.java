package dralera.quiz.mapsquiz;

public class Settings {

    // This app has coins: rewarded videos and right answers earn them, locked categories cost them.
    public static final boolean APP_HAS_COINS = true;
}
