// Stand-in for the Google Mobile Ads class of this name, which no registry here serves: a request
// carries nothing, as the app builds it with no targeting.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
