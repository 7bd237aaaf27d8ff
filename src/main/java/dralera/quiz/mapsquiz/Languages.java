package dralera.quiz.mapsquiz;

import com.google.android.gms.ads.InterstitialAd;

public class Languages {

    // Shown when a quiz opens. ActivityMain creates and loads it.
    public static InterstitialAd mInterstitialAd_start;
}
