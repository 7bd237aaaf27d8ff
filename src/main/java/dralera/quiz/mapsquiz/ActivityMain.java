/*
 * Main screen of the quiz: it lists quiz categories read from an XML resource, shows a banner ad,
 * preloads an interstitial ad, and manages a coin balance kept through
 * UnlocksAndCoinsDbConnection. Tapping the coin area opens a confirm dialog, and buy_coins then
 * plays a rewarded video; onRewarded adds 20 coins and refreshes the counter. onResume rebuilds
 * the whole category list each time, marking each category locked or unlocked and counting its
 * questions by scanning a second XML resource. The rewarded ad instance is made in onCreate and
 * follows the activity lifecycle through onPause, onResume and onDestroy.
 */
package dralera.quiz.mapsquiz;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import dralera.quiz.mapsquiz.Models.Category;
import dralera.quiz.mapsquiz.SQLiteDatabases.UnlocksAndCoinsDbConnection;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as its own RewardedVideoAdListener, so reward and close events for mRewardedVideoAd arrive
 * in the methods below.
 */
public class ActivityMain extends Activity implements RewardedVideoAdListener {


    /**
     * Replaced by a new list on every onResume, so it never keeps entries from an earlier pass.
     */
    ArrayList<Category> categories_list;
    RecyclerView recyclerView;
    /**
     * Public static, so it points at the switcher of the most recently created instance;
     * onRewarded and the delayed task in onResume write the balance into it.
     */
    public static TextSwitcher coins;
    /**
     * Shows the coin icon as an image span, set in onResume.
     */
    public static TextSwitcher coins_image;

    LinearLayout coins_wrapper;
    RewardedVideoAd mRewardedVideoAd;

    /**
     * Public static and assigned in onCreate; it is not registered within this class.
     */
    public static BroadcastReceiver buy_coins_receiver;



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Fix font scaling
        Configuration override = new Configuration(base.getResources().getConfiguration());
        // Forcing fontScale to 1 keeps text sizes fixed regardless of the system font size
        // setting; it must happen here, before any view is inflated with this context.
        override.fontScale = 1;
        applyOverrideConfiguration(override);
    }

    @Override
    public void onRewarded(RewardItem reward) {

        // Read-add-write on the stored total, then a second read for display; for example a stored
        // 35 becomes 55 and the counter shows 55.
        UnlocksAndCoinsDbConnection.SetTotalCoins(this,UnlocksAndCoinsDbConnection.GetTotalCoins(this)+ 20);
        coins.setText(String.valueOf(UnlocksAndCoinsDbConnection.GetTotalCoins(this)));
        
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Starts loading a fresh ad once one closes, so a later buy_coins call can find an ad
        // ready.
        loadRewardedVideoAd();
    }



    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }


    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    private void loadRewardedVideoAd() {
        // The ad unit id comes from a string resource; the result arrives through the listener
        // callbacks above.
        mRewardedVideoAd.loadAd(getResources().getString(R.string.rewarded_video_ad),
                new AdRequest.Builder().build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        AdView mAdView = findViewById(R.id.adView);
        // One request object serves both the banner and the interstitial load.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Kept in a static field of Languages, so code outside this activity can reach the
        // interstitial loaded here.
        Languages.mInterstitialAd_start = new InterstitialAd(this);
        Languages.mInterstitialAd_start.setAdUnitId(getResources().getString(R.string.interstitial_ad));
        Languages.mInterstitialAd_start.loadAd(adRequest);
        // Captured by the factory of the coins switcher below.
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "question.ttf");

        coins = findViewById(R.id.coins);
        coins_image = findViewById(R.id.coins_image);
        coins_wrapper = findViewById(R.id.coins_wrapper);
        coins_wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // Confirming runs buy_coins and then closes the dialog; cancelling only closes it.
                SweetAlertDialog pDialog = new SweetAlertDialog(ActivityMain.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText(getResources().getString(R.string.earn_coins))
                        .setContentText(getResources().getString(R.string.get_coins_ask))
                        .setConfirmText(getResources().getString(R.string.yes))
                        .setCancelText(getResources().getString(R.string.no))
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                            }
                        })

                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                               buy_coins();
                                sweetAlertDialog.cancel();
                            }
                        });
                pDialog.show();
            }
        });

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is set before the first load so the load and reward callbacks reach this
        // activity.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();


        buy_coins_receiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {

                String message=intent.getAction();
                Log.d("buy_coins_receiver","asd "+message);
                // Only the "buy_broadcast_receiver" action starts the rewarded flow; the receiver
                // then unregisters itself so it fires once, and the error from an unregister that
                // fails is swallowed.
                if(message.equals("buy_broadcast_receiver")){
                    buy_coins();
                    try {context.unregisterReceiver(this); }catch (Exception e){}
                }

            }

        };






        // With coins turned off in Settings the whole coin area is hidden and cannot be tapped.
        if (Settings.APP_HAS_COINS) {
            coins_wrapper.setVisibility(View.VISIBLE);
        }
        else {
            coins_wrapper.setVisibility(View.GONE);
        }

        // The icon switcher only gets an in animation, while the coin count gets both in and out.
        coins_image.setInAnimation(this, R.anim.from_top);

        // A TextSwitcher builds its two child views through this factory, so it has to be set
        // before any setText call.
        coins_image.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView myText = new TextView(ActivityMain.this);
                myText.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                myText.setTextSize(24);
                myText.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
                myText.setGravity(Gravity.CENTER);
                return myText;
            }
        });

        coins.setInAnimation(this, R.anim.from_top);
        coins.setOutAnimation(this, R.anim.to_bottom);
        coins.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView myText = new TextView(ActivityMain.this);
                myText.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                myText.setTextSize(18);
                myText.setTypeface(myTypeface);
                myText.setEllipsize(TextUtils.TruncateAt.END);
                myText.setShadowLayer(2, -2, 2, Color.parseColor("#eeeeee"));
                myText.setGravity(Gravity.CENTER);
                myText.setTextColor(Color.parseColor("#ffbe00"));
                return myText;
            }
        });

        // The adapter is attached later, in addcategories during onResume.
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }


    @Override
    protected void onDestroy() {
        // Releases the rewarded ad before the activity is torn down.
        mRewardedVideoAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses the rewarded ad along with the activity.
        mRewardedVideoAd.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes the rewarded ad along with the activity.
        mRewardedVideoAd.resume();
        super.onResume();


        // Rebuilt on each resume so that unlocks or coin changes made on other screens show up
        // when returning here.
        categories_list = new ArrayList<Category>() ;
        addcategories();


        if (Settings.APP_HAS_COINS) {
            // Posted on the main thread with a 500 ms delay, and only when coins are enabled.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The drawable is looked up by its name "buy_coins" at run time, not through a
                    // generated id.
                    int resID = getResources().getIdentifier("buy_coins", "drawable", getPackageName());

                    // icon size: 26dp
                    float d = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26, getResources().getDisplayMetrics());


                    // The ten placeholder characters are all covered by one ImageSpan over 0..10,
                    // so only the bitmap is drawn.
                    SpannableStringBuilder builder = new SpannableStringBuilder("1234567890");
                    Bitmap b = BitmapFactory.decodeResource(getResources(), resID);
                    b = Bitmap.createScaledBitmap(b, Math.round(d), Math.round(d), false);
                    builder.setSpan(new ImageSpan(ActivityMain.this, b), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                    coins_image.setText(builder);

                    // The balance is read fresh from storage each time this task runs.
                    coins.setText(String.valueOf(UnlocksAndCoinsDbConnection.GetTotalCoins(ActivityMain.this)));
                }
            }, 500);
        }
    }

    /**
     * Walks the whole items resource and counts each quiz tag whose class attribute is a substring
     * of category, since contains is used, not equals; for example quiz classes "eu" and "europe"
     * both count for category "europe". Returns the count as a String.
     */
    public String calculate_questions_count(String category) {

        XmlResourceParser x = getResources().getXml(R.xml.items);
        int k = 0;
        // Starting at -1 makes the first pass skip the tag checks and simply advance to the first
        // parser event.
        int eventType = -1;

        while (eventType != XmlResourceParser.END_DOCUMENT)
        {
            if (eventType==XmlResourceParser.START_TAG){
                if (x.getName().equals("quiz"))
                {
                    if (category.contains( x.getAttributeValue(null,"class")) ) {
                        k++;
                    }

                }

            }
            // Parser errors are reported with a toast instead of being thrown.
            try {
                eventType = x.next();
            } catch (IOException e) {
                Toast.makeText(ActivityMain.this, "Error i/o", Toast.LENGTH_LONG).show();
            } catch (XmlPullParserException e) {
                Toast.makeText(ActivityMain.this, "Error parse xml", Toast.LENGTH_LONG).show();
            }
        }
        // Releases the resource parser once the end of the document is reached.
        x.close();


        return String.valueOf(k) ;

    }

    /**
     * Parses the categories resource into Category objects in document order and hands them to a
     * new adapter. Because each category calls calculate_questions_count, the items resource is
     * scanned once per category.
     */
    private void addcategories() {


        XmlResourceParser x = getResources().getXml(R.xml.categories);

        int eventType = -1;

        while (eventType != XmlResourceParser.END_DOCUMENT)
        {
            if (eventType==XmlResourceParser.START_TAG){
                if (x.getName().equals("category"))
                {

                    boolean locked=true;
                    // Locked is cleared when the category is free ("0") or already unlocked. Each
                    // category needs a coins_to_unlock attribute.
                    if (x.getAttributeValue(null,"coins_to_unlock").equals("0") || UnlocksAndCoinsDbConnection.GetUnlocks(this).contains( x.getAttributeValue(null,"class") )) {
                        locked=false;
                    }



                    // Attributes are passed through as strings; the question count comes from
                    // scanning the items resource for this category's class.
                    Category theme_item = new Category(
                            x.getAttributeValue(null,"name"),
                            x.getAttributeValue(null,"img"),
                            x.getAttributeValue(null,"questions_per_quiz"),
                            x.getAttributeValue(null,"coins_to_unlock"),
                            x.getAttributeValue(null,"class"),
                            locked,
                            calculate_questions_count(x.getAttributeValue(null,"class")));

                    categories_list.add(theme_item);
                }

            }
            try {
                eventType = x.next();
            } catch (IOException e) {
                Toast.makeText(ActivityMain.this, "Error i/o", Toast.LENGTH_LONG).show();
            } catch (XmlPullParserException e) {
                Toast.makeText(ActivityMain.this, "Error parse xml", Toast.LENGTH_LONG).show();
            }
        }
        x.close();




        // A new adapter is built on each call, replacing the one set on the previous resume.
        Adapters adapters = new Adapters(this);
        recyclerView.setAdapter(adapters.categoriesAdapter(categories_list));

    }

    /**
     * Shows the rewarded video only if one has finished loading, and otherwise shows a toast; the
     * coins themselves are added later in onRewarded.
     */
    public void buy_coins(){
        Log.d("mRewardedVideoAd", ""+ mRewardedVideoAd.isLoaded());

        if (mRewardedVideoAd.isLoaded()) {mRewardedVideoAd.show(); }

        else {Toast.makeText(ActivityMain.this, getResources().getString(R.string.reward_ad_not_ready), Toast.LENGTH_SHORT).show();}
    }


}
