// Stand-in for the Google Mobile Ads banner view, which no registry here serves: loading a request
// shows a plain placeholder banner in the space that the layout gives it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#dddddd"));
        setTextColor(Color.parseColor("#333333"));
        setText("Ad");
    }
}
