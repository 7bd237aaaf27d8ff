/*
 * Runs a four-button multiple-choice quiz. It reads quiz entries from an XML resource and keeps
 * those whose class attribute appears in the scope passed by the launching intent. From these it
 * draws a random set of the requested size. choosequestion shows one question at a time as an
 * image or as text, puts its answer on a random button and fills the other buttons with answers of
 * other selected questions. buttonAnswerClick scores the tap, records the outcome on the question,
 * and after a delay calls choosequestion again, while a flag blocks taps in between. The fields
 * answer and limited_arr_index, written by choosequestion, tell the click handler which button and
 * which question are current, and the last answer opens CompleteQuizScreen.
 */
package dralera.quiz.mapsquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import dralera.quiz.mapsquiz.Models.Question;
import dralera.quiz.mapsquiz.SQLiteDatabases.UnlocksAndCoinsDbConnection;
import dralera.quiz.mapsquiz.Utils.AnswerButton;
import dralera.quiz.mapsquiz.Utils.WrongAndRight;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.xmlpull.v1.XmlPullParserException;

public class ActivityQuizScreen extends Activity {

    /**
     * Counts of scored taps. Their sum plus one is the question number shown in the counter, and
     * both at zero marks the very first question in choosequestion.
     */
    int right = 0;
    int wrong = 0;
    /**
     * 1-based position (1 to 4) in answerButtons of the button carrying the correct answer, set by
     * choosequestion and read by buttonAnswerClick and its delayed runnables.
     */
    int answer;
    /**
     * 1-based position of the tapped button, kept in a field so the delayed runnable can still
     * clear its highlight.
     */
    int givenAnswer;
    ImageView quiz_img;
     TextSwitcher quiz_text;
    /**
     * Every parsed entry whose class matched scope, in XML order.
     */
    ArrayList<Question> questionList = new ArrayList<Question>();
    /**
     * The randomly drawn questions for this round, in draw order. Results are written onto these
     * objects, and the list is sent to the result screen.
     */
    ArrayList<Question> limited_arr = new ArrayList<Question>();
    /**
     * Selected questions not yet shown in the current pass. It is refilled from limited_arr once
     * empty.
     */
    ArrayList<Question> unusedquestions;

    /**
     * Distinct random indexes into questionList, consumed from the front to build limited_arr.
     */
    ArrayList<Integer> used_indexes_arr = new ArrayList<Integer>();

    WrongAndRight wrong_and_right;
    AnswerButton button1;
    AnswerButton button2;
    AnswerButton button3;
    AnswerButton button4;
    /**
     * Filled in button1..button4 order, so index k holds the button that answer value k+1 refers
     * to.
     */
    ArrayList<AnswerButton> answerButtons = new ArrayList<AnswerButton>();
    /**
     * Requested number of questions from the intent. 0 or a value above the pool size is turned
     * into the pool size by create_random_list.
     */
    int questionscount = 0;
    int answeredcount = 0;
    /**
     * Position in limited_arr of the question on screen, used to record the player's result on it.
     */
    int limited_arr_index=0;
    Bundle extras;
    /**
     * Matched by substring against each entry's class attribute.
     */
    String scope="";
    String category_name="";
/**
 * Cleared on the first tap and set again only after the next question is shown, so taps during the
 * feedback delay are ignored.
 */
boolean buttonsActivated = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        // Copies the current configuration with fontScale pinned to 1.0, so the system font size
        // setting does not enlarge the quiz layout.
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        override.fontScale =1.0f;
        applyOverrideConfiguration(override);
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz);
        extras = getIntent().getExtras();
        if (extras != null) {
            scope = extras.getString("scope");
            category_name =extras.getString("category_name");
            questionscount =extras.getInt("questionscount");
            Log.d("ActivityQuizScreen",category_name+"    "+scope+"   "+questionscount);
        }


        // START BANNER & INTERSTITIAL AD's-------------------------------------------------------------------------------------------------
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Any exception while checking or showing the interstitial is swallowed, so the quiz still
        // opens without it.
        try {
            // [Interstitial] On Start
            if (Languages.mInterstitialAd_start.isLoaded()) {
                Languages.mInterstitialAd_start.show();
                Log.d("mInterstitialAd_start", "loaded");
            } else {
                Log.d("mInterstitialAd_start", "not loaded");
            }
        } catch (Exception e) {
        }
        // END BANNER & INTERSTITIAL AD's-------------------------------------------------------------------------------------------------

        quiz_img = findViewById(R.id.quiz_img);
        quiz_text = findViewById(R.id.quiz_text);

        quiz_text.setInAnimation(this,R.anim.in);
        quiz_text.setOutAnimation(this,R.anim.out);
        // Each view the switcher builds fills the frame with centered, ellipsized grey text.
        // setText on the switcher animates between two such views with R.anim.in and R.anim.out.
        quiz_text.setFactory(new ViewSwitcher.ViewFactory() {

            public View makeView() {
                // Create a new TextView
                TextView t = new TextView(ActivityQuizScreen.this);
                t.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                t.setTextSize(22);
                t.setEllipsize(TextUtils.TruncateAt.END);
                t.setShadowLayer(2, -2,2, Color.parseColor("#eeeeee"));
                t.setGravity(Gravity.CENTER);
                t.setTextColor(Color.parseColor("#777777"));

                return t;
            }
        });
        wrong_and_right = findViewById(R.id.wrong_and_right);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        button3 = findViewById(R.id.button3);
        button4 = findViewById(R.id.button4);

        // The add order must match the button ids, because answer and givenAnswer are 1-based
        // indexes into this list.
        answerButtons.add(button1);
        answerButtons.add(button2);
        answerButtons.add(button3);
        answerButtons.add(button4);
        if(Settings.APP_HAS_COINS) {
            wrong_and_right.enableCoins();


            // The coin total is read from the database half a second after creation rather than
            // inline.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    wrong_and_right.setCoins(
                            Integer.toString(
                                    UnlocksAndCoinsDbConnection.GetTotalCoins(ActivityQuizScreen.this)
                            )
                    );
                }
            }, 500);
        }
        // Runs last because it ends in create_random_list and choosequestion, which write to
        // wrong_and_right, the switcher and the buttons bound above.
        addquestions();
    }

    @Override
    public void onBackPressed(){
        // Ends the quiz without opening the result screen.
        finish();
    }
    private void addquestions() {
        Question tmp;
        XmlResourceParser xrp = getResources().getXml(R.xml.items);


        // Starting at -1 means the first pass inspects nothing and only advances the parser with
        // next().
        int eventType = -1;

        while (eventType != XmlResourceParser.END_DOCUMENT) {
            if (eventType == XmlResourceParser.START_TAG) {

                String elemName = xrp.getName();
                if (elemName.equals("quiz")) {
                    String answer = xrp.getAttributeValue(null, "answer");
                    String question = xrp.getAttributeValue(null, "question");
                    String classname = xrp.getAttributeValue(null, "class");
                    String type = xrp.getAttributeValue(null, "type");



                    tmp = new Question(answer, question, 0, "",type);
                    // A substring test, so a scope such as "a,b" admits entries of class "a" and
                    // of class "b".
                    if (scope.contains(classname)){
                        questionList.add(tmp);
                        // The drawable named by the question text is looked up only to log entries
                        // without an image. Such entries are still kept.
                        int image_resID = getResources().getIdentifier(tmp.getQuestion(), "drawable",getPackageName());
                        if (image_resID == 0) {
                            Log.d("img_is_null", tmp.getAnswer());
                        }

                    }

                }
            }

            // skip to next event
            try {

                eventType = xrp.next();

            } catch (IOException e) {
                Toast.makeText(this,
                        "Error i/o", Toast.LENGTH_LONG).show();
            } catch (XmlPullParserException e) {
                Toast.makeText(this,
                        "Error parse xml", Toast.LENGTH_LONG).show();
            }

        }
        xrp.close();
        //shuffle questions from array with maximum questions
        limited_arr = new ArrayList<Question>();

        used_indexes_arr = new ArrayList<Integer>();
        // After this call used_indexes_arr holds questionscount distinct indexes and
        // questionscount is capped at the pool size.
        create_random_list();

            // Moves indexes from the front of used_indexes_arr into limited_arr. When every parsed
            // question is selected, the last pass triggers choosequestion once.
            for (int i = 0; i < questionList.size(); i++) {
                if (used_indexes_arr.size()>0) {
                    Log.d("limited_arr random", used_indexes_arr.get(0) + "");

                    limited_arr.add(questionList.get(used_indexes_arr.get(0)));
                    used_indexes_arr.remove(0);
                    if (questionList.size() == limited_arr.size()) {
                        unusedquestions = (ArrayList<Question>) limited_arr.clone();
                        choosequestion();
                    }
                }else{
                    // Reached on each pass after used_indexes_arr is drained, when fewer questions
                    // were selected than parsed. Each such pass rebuilds unusedquestions from
                    // limited_arr and calls choosequestion, so the pick of the final pass stays on
                    // screen.
                    Log.d("limited_arr else", "choosequestion");

                    unusedquestions = (ArrayList<Question>) limited_arr.clone();
                    choosequestion();
                }


            }

    }
    public void create_random_list(){
        // Zero from the intent means use every matching question. A larger request is capped the
        // same way below, so 5 requested from a pool of 3 becomes 3.
        if(questionscount==0){
            questionscount=questionList.size();
        }
        if (questionList.size()<questionscount){
            questionscount=questionList.size();
        }
        for (int i = 0; i < questionList.size(); i++) {
            if(used_indexes_arr.size()<questionscount) {
                // A repeated index triggers a recursive call whose own loop keeps drawing until
                // the list is full. The outer loop then adds nothing more because the size check
                // fails.
                int rands = new Random().nextInt(questionList.size());

                if (used_indexes_arr.contains(rands)) {

                    create_random_list();
                } else {
                    used_indexes_arr.add(rands);
                }
            }
        }
        // The counter starts at question 1 of questionscount.
        wrong_and_right.setCounter("/"+questionscount, "1");

    }

    private void choosequestion() {

        // Once every selected question has been shown, the pool is refilled so later calls still
        // find a question.
        if (unusedquestions.size()==0){
            unusedquestions = (ArrayList<Question>) limited_arr.clone();

        }
        Resources r = getResources();
        // Converts 10dp corner radius and a 270x193dp image box to pixels for the current screen
        // density.
        final float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,r.getDisplayMetrics());
        final float width =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270.0f, r.getDisplayMetrics());
        final float height =  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 193.0f, r.getDisplayMetrics());

        // Working copies: questcopy draws the question, ol_questcopy supplies wrong answers from
        // all selected questions, and buttonscopy tracks buttons not yet filled.
        ArrayList<Question> questcopy = (ArrayList<Question>) unusedquestions.clone();
        final ArrayList<Question> ol_questcopy = (ArrayList<Question>) limited_arr.clone();
        ArrayList<AnswerButton> buttonscopy = (ArrayList<AnswerButton>) answerButtons.clone();


        // Maps Math.random() to an index from 0 to size-1. With size 4, values of random()*4-0.5
        // in [-0.5,0.5) round to 0 and values in [2.5,3.5) round to 3, so each index gets an equal
        // share.
        int i =(int)Math.round(Math.random()* ( questcopy.size())-0.5);
        final Question question = questcopy.get(i);
        // Image questions name a drawable by their question text. Any other type is shown as text.
        if(question.getType().equals("image")) {

            final int resID = getResources().getIdentifier(question.getQuestion(), "drawable", getPackageName());
            // On the first question, or when text was showing, the image is loaded at once and
            // grown in from zero size.
            if((wrong<=0&&right<=0)||quiz_text.getVisibility()==View.VISIBLE){
                //The player just started or the previous question was a text one: show the image directly

                quiz_img.setVisibility(View.VISIBLE);
                quiz_text.setVisibility(View.GONE);
                Glide.with(this).load(resID).
                        apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.round(radius)))).
                        transition(DrawableTransitionOptions.withCrossFade(700)).
                        apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .apply(RequestOptions.overrideOf(Math.round(width), Math.round(height))).
                        into(quiz_img);

                final ResizeWidthAndHeightAnimation anim = new ResizeWidthAndHeightAnimation(
                        quiz_img, 0.0f, 0.0f, Math.round(width), Math.round(height));
                anim.setDuration(350);
                quiz_img.startAnimation(anim);
                anim.setInterpolator(new DecelerateInterpolator());
            }else{
                quiz_img.setVisibility(View.VISIBLE);
                quiz_text.setVisibility(View.GONE);

                // When an image was already showing, this animation runs with the size arguments
                // in reverse order. Only at its end is the new image loaded and the original order
                // replayed, so the old picture is not swapped mid-animation.
                ResizeWidthAndHeightAnimation anim = new ResizeWidthAndHeightAnimation(
                        quiz_img, Math.round(width), Math.round(height), 0.0f, 0.0f);
                anim.setDuration(350);
                quiz_img.startAnimation(anim);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        Glide.with(ActivityQuizScreen.this).load(resID).
                                apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.round(radius)))).
                                transition(DrawableTransitionOptions.withCrossFade(700)).
                                apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                .apply(RequestOptions.overrideOf(Math.round(width), Math.round(height))).
                                into(quiz_img);

                        ResizeWidthAndHeightAnimation anim = new ResizeWidthAndHeightAnimation(
                                quiz_img, 0.0f, 0.0f, Math.round(width), Math.round(height));
                        anim.setDuration(350);
                        quiz_img.startAnimation(anim);
                        anim.setInterpolator(new DecelerateInterpolator());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

        }else{
            // Text questions hide the image and go through the switcher, which animates the
            // change.
            quiz_img.setVisibility(View.GONE);
            quiz_text.setVisibility(View.VISIBLE);
            quiz_text.setText(question.getQuestion());


        }
        // Removing the shown question from ol_questcopy keeps its own answer out of the wrong
        // choices, and removing it from unusedquestions keeps it from being drawn again until the
        // refill.
        questcopy.remove(question);
        ol_questcopy.remove(question);
        unusedquestions.remove(question);
        // indexOf returns the first matching element, which buttonAnswerClick uses to record the
        // result.
        limited_arr_index = limited_arr.indexOf(question);


          // Gives a button number from 1 to 4: random()*4+0.5 lies in [0.5,4.5), so for example
          // 0.5 to just under 1.5 rounds to 1 and 3.5 to just under 4.5 rounds to 4.
          answer=  (int)Math.round(Math.random()* (buttonscopy.size())+0.5);

        // buttonscopy is still complete here, so answer-1 addresses the same button as
        // answerButtons. The chosen button is then removed so it is not overwritten by a wrong
        // answer.
        buttonscopy.get(answer-1).setText(question.getAnswer());
        Log.d("answer",buttonscopy.toString());
        buttonscopy.remove(answer-1);
        // Empties questcopy, so initswitchmode becomes true just below and the wrong answers are
        // taken from ol_questcopy.
        for (int x = questcopy.size() - 1; x >= 0; x--) {
            questcopy.remove(x);
        }

        boolean initswitchmode = false;
        if(questcopy.size()==0){
            initswitchmode = true;
        }
        // fill the three remaining buttons with wrong answers
        for (int k = 1; k <=3; k++) {


            if(!initswitchmode){

                int x =(int)Math.round(Math.random()* ( questcopy.size())-0.5);
                Question q = questcopy.get(x);
                questcopy.remove(q);
                ol_questcopy.remove(q);

                int y =(int)Math.round(Math.random()* ( buttonscopy.size())+0.5);
                buttonscopy.get(y-1).setText(q.getAnswer());

                buttonscopy.remove(y-1);
                if(questcopy.size()==0){
                    initswitchmode = true;
                }
            }else{
                // With fewer than four selected questions, ol_questcopy runs out. get(0) on an
                // empty list throws, and the throw is caught here, where that button is emptied so
                // that it keeps no answer of the previous question. For example, with 3 questions,
                // one button is blank on each turn.
                try {
                    int x = (int) Math.round(Math.random() * (ol_questcopy.size()) - 0.5);
                    Question q = ol_questcopy.get(x);

                    ol_questcopy.remove(q);
                    // Picks one of the buttons still unfilled, numbered 1 to size, and removes it
                    // from buttonscopy once its text is set.
                    int y = (int) Math.round(Math.random() * (buttonscopy.size()) + 0.5);
                    buttonscopy.get(y - 1).setText(q.getAnswer());
                    buttonscopy.remove(y - 1);
                }catch (Exception e){
                    buttonscopy.remove(0).setText("");
                }
            }

        }

    }

    public void buttonAnswerClick(View v){
        Log.d("buttonAnswerClick",v.toString());
        // The flag and the answer fields stay fixed until the delayed runnable below runs, so that
        // runnable clears the same buttons that were highlighted.
        if(buttonsActivated) {

            buttonsActivated = false;
            AnswerButton answer_btn = (AnswerButton) v;


            // Turns the tapped view's id into the same 1-based numbering that choosequestion used
            // for answer.
            switch (v.getId()) {

                case R.id.button1:
                    givenAnswer = 1;
                    break;
                case R.id.button2:
                    givenAnswer = 2;
                    break;
                case R.id.button3:
                    givenAnswer = 3;
                    break;
                case R.id.button4:
                    givenAnswer = 4;
                    break;
            }
            if (givenAnswer == answer) {
                //+1 point and mark the button as correct
                limited_arr.get(limited_arr_index).setCorrect_answer(1);
                right++;
                wrong_and_right.setRight(Integer.toString(right));
                //Add treasure
                if(Settings.APP_HAS_COINS) {
                    // Reads the stored coin total, adds one and writes it back, then shows the new
                    // value.
                    int current_coins = UnlocksAndCoinsDbConnection.GetTotalCoins(ActivityQuizScreen.this)+1;
                    UnlocksAndCoinsDbConnection.SetTotalCoins(ActivityQuizScreen.this,current_coins);
                    wrong_and_right.setCoins(Integer.toString(current_coins));
                }


answerButtons.get(answer - 1).setCorrect();

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //clear button decorations
                        answerButtons.get(answer - 1).release();
                        // Highlights are released before choosequestion, because choosequestion
                        // overwrites answer with the next question's button.
                        choosequestion();
                        buttonsActivated = true;
                        // wrong+right+1 is the number of the question now shown, e.g. 2 after the
                        // first answer.
                        wrong_and_right.setCounter("/"+questionscount, String.valueOf(wrong+right+1));
                    }
                }, 1000);

            } else {
                //-1 point and show red
                //give the correct answer to user
                limited_arr.get(limited_arr_index).setCorrect_answer(2);
                // On a wrong answer the text of the tapped button is also saved on the question
                // for the result screen.
                limited_arr.get(limited_arr_index).setYour_answer( answer_btn.getText());

                wrong++;
                wrong_and_right.setWrong(Integer.toString(wrong));

                // Both the tapped button and the correct one are highlighted, and they stay
                // highlighted for 2.5 seconds instead of 1.
                answerButtons.get(givenAnswer - 1).setIncorrect();
                answerButtons.get(answer - 1).setCorrect();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //clear button decorations
                        answerButtons.get(givenAnswer-1).release();
                        answerButtons.get(answer-1).release();
                        choosequestion();
                        buttonsActivated = true;
                        wrong_and_right.setCounter("/"+questionscount, String.valueOf(wrong+right+1));
                    }
                }, 2500);
            }
            // Counts answers at tap time, so the last answer opens the result screen at once,
            // without waiting for the delayed runnable.
            answeredcount++;
            if (questionscount == answeredcount) {


                Intent intent = new Intent();
                intent.setClass(ActivityQuizScreen.this, CompleteQuizScreen.class);
                // Passes the selected questions with their recorded results, the scope, the
                // category and the counts to CompleteQuizScreen.
                intent.putExtra("list", limited_arr);
                intent.putExtra("category_name", category_name);
                intent.putExtra("scope", scope);
                intent.putExtra("questionscount", questionscount);

                intent.putExtra("wrong_answers", wrong);
                intent.putExtra("right_answers", right);


                startActivityForResult(intent, 0);

                // Closes the quiz right after starting the result screen, so Back from there does
                // not return to it.
                finish();

            }
        }
    }
}
