/*
 * Shows a daily Bible verse chosen by counting the days since a fixed reference date and wrapping
 * that count into the rows of a devotion database table. The user can step back and forth through
 * earlier days, up to today. onCreate wires the views, then getVerse sets today's day number in
 * finalTodayVerseDiff and shownDayOffset. The arrows move currentDateOfVerseToChange one day at a
 * time, and getVerseOfDate recomputes shownDayOffset and the text. Sharing goes through
 * ShareMediaUtil, sometimes after an interstitial ad whose callbacks finish the share, and a
 * two-finger pinch anywhere on the screen resizes the verse text.
 */
package sysavan.bible.kjv.pinkbible;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import sysavan.bible.kjv.IsiActivity;
import sysavan.bible.kjv.S;
import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.util.AdMobUtils;
import sysavan.bible.kjv.util.ShareMediaUtil;

import yuku.afw.App;
import yuku.afw.V;
import yuku.afw.storage.Preferences;
import yuku.alkitab.util.Ari;

public class DailyBibleVerseActivityWithBackButton extends BaseActivity {
    /**
     * Static, so these hold the views of the most recently created instance; onCreate assigns them
     * before setupView reads them.
     */
    public static TextView verse;
    public static CardView cardviewDailyVerseText;
    /**
     * Encoded reference, built with Ari.encode, of the verse last loaded; a tap on the verse opens
     * the reader at it.
     */
    int ari;
    ImageButton share;
    String APPURL;
    Button shareThisVerse, shareWithImage, shareWithFacebook;
    /**
     * Format of every date string here: day, month and year separated by spaces.
     * currentDateOfVerseToChange and referenceDate must use it or parsing fails.
     */
    SimpleDateFormat myFormat = new SimpleDateFormat("dd MM yyyy");
    int id = 0;
    /**
     * Day zero of the count: the verse for a date is chosen by how many days that date lies after
     * this one.
     */
    String referenceDate = "22 02 2017";
    /**
     * Date of the verse now shown, as text in myFormat; it starts at today, and the arrow methods
     * move it one day at a time through getNextDate and getPreviousDate.
     */
    String currentDateOfVerseToChange;
    private SharedPreferences sharedPreferences;
    /**
     * Day number of the verse now on screen, set by getVerse and getVerseOfDate; it is compared
     * against finalTodayVerseDiff and against 1 to stop the arrows.
     */
    long shownDayOffset;
    /**
     * Today's day number counted from referenceDate. It is the highest position the forward arrow
     * can reach.
     */
    long finalTodayVerseDiff = 0;
    InterstitialAd mInterstitialAd;
    /**
     * Book, chapter and verse of the last row loaded; these are passed to the image share screen.
     */
    int selectedBookId;
    int selectedChapterId;
    int selectedVerseId;
    private TextView txtVersePosition;
    private ImageView imgNext;
    private ImageView imgPrevious;

    //facebook

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    //Pinch to zoom textview
    int mBaseDist;
    float mBaseRatio;
    /**
     * Current zoom ratio, kept within 0.1 to 1024 and turned into a text size by adding 13.
     */
    float mRatio = 1.0f;
    /**
     * Change in finger distance, in pixels, that doubles the zoom ratio: spreading 200 more pixels
     * multiplies mRatio by 2, and 100 more multiplies it by about 1.41.
     */
    static final float STEP = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_bible_verse_activity_with_back_button);
        APPURL = "https://play.google.com/store/apps/details?id=" + getPackageName();

        final Toolbar toolbar = V.get(this, R.id.toolbar);
        // These views must be found before setupView, which colors verse and
        // cardviewDailyVerseText and would otherwise hit null.
        cardviewDailyVerseText = V.get(this, R.id.cardviewDailyVerseText);
        verse = V.get(this, R.id.verse);


        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menuDailyBibleVerse));
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // setupView also assigns txtVersePosition, which applyFont below and getVerse both rely
        // on, so it must run before them.
        setupView();

        Calendar calendar = Calendar.getInstance();
        // The browsing position starts at today's date; the arrows move it from here.
        currentDateOfVerseToChange = myFormat.format(calendar.getTime());

        // Facebook share results come back through callbackManager: success and error each show a
        // toast, and cancel does nothing.
        FacebookSdk.sdkInitialize(App.context);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Toast.makeText(App.context, "Thanks for sharing  experience", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(App.context, "Some error occur please try later", Toast.LENGTH_SHORT).show();
            }
        });


        share = V.get(this, R.id.menuShare);
        shareThisVerse = V.get(this, R.id.btn_share_this_verse);
        shareWithImage = V.get(this, R.id.btn_share_with_image);
        shareWithFacebook = V.get(this, R.id.btn_share_with_facebook);

        Utility.applyFont(sysavan.bible.kjv.App.context, shareThisVerse, Utility.FONT_1);
        Utility.applyFont(sysavan.bible.kjv.App.context, shareWithImage, Utility.FONT_1);
        Utility.applyFont(sysavan.bible.kjv.App.context, shareWithFacebook, Utility.FONT_1);
        Utility.applyFont(sysavan.bible.kjv.App.context, txtVersePosition, Utility.FONT_1);
        Utility.applyFont(sysavan.bible.kjv.App.context, verse, Utility.FONT_1);

        shareThisVerse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Ad gate: with an interstitial interval of 0, the ad shows only while the
                // showInterstitial flag is still true (true if never set), and the flag is cleared
                // once it shows, so it shows once. With a positive interval, it shows only when
                // more than that many milliseconds have passed since the saved last time. With no
                // ad loaded, or outside these cases, the verse is shared at once.
                if (getResources().getInteger(R.integer.pref_interstitialTime_default) == 0 && Preferences.getBoolean(getResources().getString(R.string.pref_showInterstitial_key), true)) {
                    if (mInterstitialAd != null) {

                        Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), false);
                        // Sharing is not done here when the ad is shown. It runs from
                        // onAdDismissedFullScreenContent after the user closes the ad, or from
                        // onAdFailedToShowFullScreenContent.
                        mInterstitialAd.show(DailyBibleVerseActivityWithBackButton.this);
                    } else {
                        shareOnOtherSocialMedia();
                    }
                } else {
                    if (getResources().getInteger(R.integer.pref_interstitialTime_default) > 0) {
                        if (System.currentTimeMillis() - Preferences.getLong(getResources().getString(R.string.pref_lastInterstitialTime_key), 0) > getResources().getInteger(R.integer.pref_interstitialTime_default)) {
                            if (mInterstitialAd != null) {

                                Preferences.setLong(getResources().getString(R.string.pref_lastInterstitialTime_key), System.currentTimeMillis());
                                // Here too, sharing waits for the ad callbacks in setListener
                                // rather than running now.
                                mInterstitialAd.show(DailyBibleVerseActivityWithBackButton.this);
                            } else {
                                shareOnOtherSocialMedia();
                            }
                        } else {
                            shareOnOtherSocialMedia();
                        }
                    } else {
                        shareOnOtherSocialMedia();
                    }
                }


            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getResources().getInteger(R.integer.pref_interstitialTime_default) == 0 && Preferences.getBoolean(getResources().getString(R.string.pref_showInterstitial_key), true)) {
                    if (mInterstitialAd != null) {

                        Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), false);
                        mInterstitialAd.show(DailyBibleVerseActivityWithBackButton.this);
                    } else {
                        shareOnOtherSocialMedia();
                    }
                } else {
                    if (getResources().getInteger(R.integer.pref_interstitialTime_default) > 0) {
                        if (System.currentTimeMillis() - Preferences.getLong(getResources().getString(R.string.pref_lastInterstitialTime_key), 0) > getResources().getInteger(R.integer.pref_interstitialTime_default)) {
                            if (mInterstitialAd != null) {

                                Preferences.setLong(getResources().getString(R.string.pref_lastInterstitialTime_key), System.currentTimeMillis());
                                mInterstitialAd.show(DailyBibleVerseActivityWithBackButton.this);
                            } else {
                                shareOnOtherSocialMedia();
                            }
                        } else {
                            shareOnOtherSocialMedia();
                        }
                    } else {
                        shareOnOtherSocialMedia();
                    }
                }
            }
        });
        shareWithFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares whatever text is displayed now, so the shared verse follows arrow
                // browsing.
                shareViaFacebook(verse.getText().toString());
            }
        });
        shareWithImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the image share screen for the verse last loaded; a failure to start
                    // it is only logged.
                    startActivity(ImageShareActivity.createIntent(selectedBookId, selectedChapterId, selectedVerseId, true));
                } catch (Exception e) {
                    Log.e(TAG, "ESVSB starting", e);
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnOtherSocialMedia();
            }
        });
        sharedPreferences = getSharedPreferences("DailyVerse", MODE_PRIVATE);
        try {

            verse.setText(getVerse());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        AdMobUtils.loadBannerAd(this, getResources().getString(R.string.admob_banner_ads_id), findViewById(R.id.layoutAdd));

        // A tap opens the reader at ari and closes this screen, so ari must match the text shown.
        verse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IsiActivity.createIntent(ari));
                finish();
            }
        });
        // Loaded last so the share buttons can show an ad later; until it arrives, mInterstitialAd
        // is null and shares go ahead without one.
        requestNewInterstitial();

    }


    /**
     * Finds the arrow and position views, wires the arrow and color buttons, and applies the saved
     * colors. A saved color of 0 counts as unset and gives a white card and black text. A reset
     * calls this again, which sets the same listeners on the same views anew.
     */
    private void setupView() {


        imgPrevious = findViewById(R.id.imgPrevious);
        imgNext = findViewById(R.id.imgNext);
        txtVersePosition = findViewById(R.id.txtVersePosition);
        imgNext.setOnClickListener(v -> showNextVerse());
        imgPrevious.setOnClickListener(v -> showPreviousVerse());

        findViewById(R.id.imgChangeColor).setOnClickListener(view -> setDevotionTextColor());


        if (Utility.getDailyBibleVerseBackgroundColor(this) != 0) {
            cardviewDailyVerseText.setCardBackgroundColor(Utility.getDailyBibleVerseBackgroundColor(this));

        } else {
            cardviewDailyVerseText.setCardBackgroundColor(Color.WHITE);

        }
        if (Utility.getDailyBibleVerseFontColor(this) != 0) {
            verse.setTextColor(Utility.getDailyBibleVerseFontColor(this));

        } else {
            verse.setTextColor(Color.BLACK);

        }
    }

    /**
     * Offers three choices in a title-less dialog. Reset stores 0 for both colors and reapplies
     * setupView at once. The other two open ColorPickerActivity with a COLOR_TYPE extra naming
     * which color to change.
     */
    public void setDevotionTextColor() {
        final Dialog dialog = new Dialog(DailyBibleVerseActivityWithBackButton.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_change_color);
        TextView txtChangeBackground = dialog.findViewById(R.id.txtChangeBackground);
        TextView txtChangeTextColor = dialog.findViewById(R.id.txtChangeTextColor);
        TextView txtReset = dialog.findViewById(R.id.txtReset);
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 is the value setupView reads as no color chosen.
                Utility.setDailyBibleVerseBackgroundColor(DailyBibleVerseActivityWithBackButton.this, 0);
                Utility.setDailyBibleVerseFontColor(DailyBibleVerseActivityWithBackButton.this, 0);
                setupView();
                dialog.dismiss();
            }
        });

        txtChangeBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(DailyBibleVerseActivityWithBackButton.this, ColorPickerActivity.class).putExtra("COLOR_TYPE", Utility.CHANGE_DAILY_VERSE_BACKGROUND));

            }
        });

        txtChangeTextColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(DailyBibleVerseActivityWithBackButton.this, ColorPickerActivity.class).putExtra("COLOR_TYPE", Utility.CHANGE_DAILY_VERSE_TEXTCOLOR));

            }
        });

        dialog.show();
    }

    /**
     * Steps one day forward unless the shown day already equals today's number. getNextDate moves
     * currentDateOfVerseToChange and getVerseOfDate updates shownDayOffset, so the arrow hides
     * only on a press made while already at today. For example, with today at 500 and day 499
     * shown, one press shows 500 and a second press hides the arrow.
     */
    public void showNextVerse() {
        if (shownDayOffset != finalTodayVerseDiff) {
            String currentDate = getNextDate(currentDateOfVerseToChange);
            imgPrevious.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
            String nextVerse = getVerseOfDate(currentDate);
            // An empty result keeps the old text on screen, even though the date and day number
            // have already moved.
            if (!nextVerse.matches("")) {
               verse.setText(nextVerse);
            }
        } else {
            imgNext.setVisibility(View.INVISIBLE);
            imgPrevious.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Mirror of showNextVerse that stops at day 1 instead of today; a press made on day 1 hides
     * the back arrow and changes nothing else.
     */
    public void showPreviousVerse() {
        if (shownDayOffset != 1) {
            String currentDate = getPreviousDate(currentDateOfVerseToChange);
            imgPrevious.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
            String previousVerse = getVerseOfDate(currentDate);
            if (!previousVerse.matches("")) {
                verse.setText(previousVerse);
            }
        } else {
            imgPrevious.setVisibility(View.INVISIBLE);
        }
    }

    /*
    get verse of date
     */
    private String getVerseOfDate(String date) {
        // Counts whole days from referenceDate to date, stores that count as shownDayOffset, and
        // wraps it into the devotion table's row range before loading that row.
        long diff = 0;
        try {
            Date referenceDay = myFormat.parse(referenceDate);
            Date date1 = myFormat.parse(date);
            long diffMillis = date1.getTime() - referenceDay.getTime();
            // Dividing by a day's milliseconds and rounding keeps the count whole when local time
            // shifts by an hour between the two dates; a ten-day span that is one hour short gives
            // 9.96, which rounds to 10.
            diff = Math.round((double) diffMillis / TimeUnit.DAYS.toMillis(1));
            // shownDayOffset holds the day number of the verse now shown. It is read by both
            // navigation methods to decide which arrows to show.
            shownDayOffset = diff;
        } catch (ParseException e) {
            // If either date fails to parse, diff stays 0 and shownDayOffset keeps its old value.
            e.printStackTrace();
        }

        DevotionDataBaseHelper dbHelper = new DevotionDataBaseHelper(this);
        dbHelper.openDataBase();
        // Each lookup opens the database only to read the row count, then closes it before
        // getVerseTextOfRow opens its own.
        long count = dbHelper.getDailyBibleCount();
        dbHelper.close();

        // Days before referenceDate are mirrored to a positive count, so day -3 uses the same row
        // as day 3.
        if (diff < 0l) {
            diff = Math.abs(diff);
        }
        // Wraps the day number into 1..count by repeated subtraction; with 366 rows, day 800
        // becomes 434 and then 68. A count of 0, the reference day itself, stays 0.
        while (diff > count) {
            diff = diff - count;
        }

        // The label reads shown day over today's day, for example "499 / 500".
        txtVersePosition.setText(String.valueOf(shownDayOffset) + " / " + String.valueOf(finalTodayVerseDiff));
        return getVerseTextOfRow(diff);
    }

    /**
     * Returns the day before previousDate in the same format and also stores it in
     * currentDateOfVerseToChange; Calendar handles month and year rollover. If parsing fails, it
     * returns "" and leaves the stored date unchanged.
     */
    private String getPreviousDate(String previousDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MM yyyy");
        String newDate = "";
        try {

            Date date = formatter.parse(previousDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, -1);
            newDate = formatter.format(calendar.getTime());
            Log.d("asd", "selected date : " + newDate);
            currentDateOfVerseToChange = newDate;

        } catch (Exception e) {
            e.printStackTrace();

        }

        return newDate;
    }

    /*
    get next Date
     */

    private String getNextDate(String currentDate) {
        // Same as getPreviousDate but one day forward. On a parse failure, the empty string it
        // returns sends getVerseOfDate into its own parse-failure path.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MM yyyy");
        String newDate = "";
        try {

            Date date = formatter.parse(currentDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1);
            newDate = formatter.format(calendar.getTime());
            currentDateOfVerseToChange = newDate;
            Log.d("asd", "selected date : " + newDate);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return newDate;
    }

    void shareOnOtherSocialMedia() {
        // Shares the displayed text, not necessarily today's verse, through ShareMediaUtil.
        ShareMediaUtil.shareOnOtherSocialMedia(this, verse.getText().toString(), false);
    }

    private void shareViaFacebook(String stringExtra) {
        // Passes stringExtra to ShareMediaUtil's Facebook share, together with a store link built
        // from this package name and a fixed title, caption and image link.
        ShareMediaUtil.shareViaFacebook(this, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()), "Bible For Women", stringExtra, "Download the app", Uri.parse("https://share.example/women.png"));


    }

    /**
     * Computes today's day number and stores it in both finalTodayVerseDiff and shownDayOffset, so
     * the arrows start at today. It then wraps that number into the table and loads the row the
     * same way getVerseTextOfRow does. Formatting today and parsing it back drops the time of day,
     * so the difference is taken between two midnights.
     */
    private String getVerse() throws ParseException {
        DevotionDataBaseHelper dbHelper = new DevotionDataBaseHelper(this);
        dbHelper.openDataBase();
        SimpleDateFormat todayFormat = new SimpleDateFormat("dd MM yyyy");
        Calendar cal = Calendar.getInstance();
        String todayDate = todayFormat.format(cal.getTime());
        long diff = 0;


        try {
            Date today = todayFormat.parse(todayDate);
            Date referenceDay = todayFormat.parse(referenceDate);

            long diffMillis = today.getTime() - referenceDay.getTime();
            diff = Math.round((double) diffMillis / TimeUnit.DAYS.toMillis(1));
            finalTodayVerseDiff = Math.round((double) diffMillis / TimeUnit.DAYS.toMillis(1));
            shownDayOffset = finalTodayVerseDiff;
        } catch (ParseException e) {
            // If parsing fails, both day numbers stay 0 and row 0 is requested.
            e.printStackTrace();
        }
        txtVersePosition.setText(String.valueOf(diff) + " / " + String.valueOf(finalTodayVerseDiff));
        long count = dbHelper.getDailyBibleCount();

        if (diff < 0l) {
            diff = Math.abs(diff);
        }
        while (diff > count) {
            diff = diff - count;
        }
        //pick verse according to date
        Cursor query = dbHelper.getDailyBibleVersesFromId(diff);
        query.moveToFirst();
        String result = "";
        // Every row the query returns overwrites the selected ids and ari, so when there are
        // several rows the last one wins.
        while (!query.isAfterLast()) {
            selectedBookId = query.getInt(query.getColumnIndex("book_id"));
            selectedChapterId = query.getInt(query.getColumnIndex("chapter_id"));
            selectedVerseId = query.getInt(query.getColumnIndex("verse_id"));
            ari = Ari.encode(query.getInt(query.getColumnIndex("book_id")), query.getInt(query.getColumnIndex("chapter_id")), query.getInt(query.getColumnIndex("verse_id")));

            String verseText = S.activeVersion.loadVerseText(ari);
            try {
                // The listed two-character sequences are removed from the stored text before it is
                // quoted with the book name, chapter and verse. If loadVerseText returns null, the
                // NullPointerException is swallowed and result keeps its previous value, which may
                // be empty.
                result = "\"" + verseText.replace("@@", "").replace("@9", "").replace("@7", "").replace("@6", "").replace("@5", "") + " " + query.getString(query.getColumnIndex("book_name")) + " " + query.getInt(query.getColumnIndex("chapter_id")) + ":" + query.getInt(query.getColumnIndex("verse_id")) + "\"";
            } catch (NullPointerException e) {
            }
            query.moveToNext();
        }
        query.close();

        dbHelper.close();
        return result;
    }

    /**
     * Loads the verse in devotion table row diff, which the caller has already wrapped. It sets
     * selectedBookId, selectedChapterId, selectedVerseId and ari for the image share and the verse
     * tap. It returns "" when no row matches or the text is missing.
     */
    private String getVerseTextOfRow(long diff) {
        DevotionDataBaseHelper dbHelper = new DevotionDataBaseHelper(this);
        dbHelper.openDataBase();


        Cursor query = dbHelper.getDailyBibleVersesFromId(diff);
        query.moveToFirst();
        String result = "";
        while (!query.isAfterLast()) {
            selectedBookId = query.getInt(query.getColumnIndex("book_id"));
            selectedChapterId = query.getInt(query.getColumnIndex("chapter_id"));
            selectedVerseId = query.getInt(query.getColumnIndex("verse_id"));
            ari = Ari.encode(query.getInt(query.getColumnIndex("book_id")), query.getInt(query.getColumnIndex("chapter_id")), query.getInt(query.getColumnIndex("verse_id")));

            String verseText = S.activeVersion.loadVerseText(ari);
            try {
                result = "\"" + verseText.replace("@@", "").replace("@9", "").replace("@7", "").replace("@6", "").replace("@5", "") + " " + query.getString(query.getColumnIndex("book_name")) + " " + query.getInt(query.getColumnIndex("chapter_id")) + ":" + query.getInt(query.getColumnIndex("verse_id")) + "\"";
            } catch (NullPointerException e) {
            }
            query.moveToNext();
        }
        query.close();

        dbHelper.close();
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view handles are reported as consumed.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {

        // The pinch is read here, before any view sees the event, so it works over buttons and
        // text alike; the event is still passed on afterwards.
        if (e.getPointerCount() == 2) {
            // A second finger landing fixes the starting distance and ratio for this pinch.
            if ((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                mBaseDist = getDistance(e);
                mBaseRatio = mRatio;
            } else {
                // For example, with a base ratio of 1 and fingers now 200 px farther apart, delta
                // is 1, multi is 2, mRatio is 2 and the text size is 15; 200 px closer gives 0.5
                // and 13.5.
                float delta = (getDistance(e) - mBaseDist) / STEP;
                float multi = (float) Math.pow(2, delta);
                mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));

                // The ratio becomes a size in scale-independent pixels (setTextSize's default
                // unit), capped at 42.
                float zoomSize = mRatio + 13;
                if (zoomSize < 2) {
                    zoomSize = 2;
                }
                if (zoomSize > 42) {
                    zoomSize = 42;
                }

                verse.setTextSize(zoomSize);
            }
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Distance between the first two pointers, with each axis truncated to whole pixels before
     * squaring; gaps of 3.9 and 4.2 become 3 and 4, giving 5.
     */
    int getDistance(MotionEvent e) {
        int dx = (int) (e.getX(0) - e.getX(1));
        int dy = (int) (e.getY(0) - e.getY(1));
        return (int) (Math.sqrt(dx * dx + dy * dy));
    }

    public static Intent createIntent() {
        // Built on the application context rather than an activity.
        return new Intent(sysavan.bible.kjv.App.context, DailyBibleVerseActivityWithBackButton.class);
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen and starts IsiActivity with FLAG_ACTIVITY_CLEAR_TASK.
        super.onBackPressed();
        finish();
        startActivity(new Intent(this, IsiActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    protected void onResume() {
        // Reapplies the saved theme color to the action bar and status bar on each resume, so a
        // color changed elsewhere shows on return. Color.parseColor throws
        // IllegalArgumentException for a stored string it cannot parse.
        super.onResume();
        SharedPreferences appSharedPrefs = getApplicationContext()
                .getSharedPreferences("MyPref", 0);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            if (appSharedPrefs.getString("ThemeColour", "") != "") {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(appSharedPrefs
                        .getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
                getWindow().setStatusBarColor(Color.parseColor(appSharedPrefs.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
            }
        }
    }

    /**
     * Requests one interstitial. On success it becomes mInterstitialAd with callbacks attached; on
     * failure mInterstitialAd is cleared, so the share buttons share directly.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        InterstitialAd.load(this, getString(R.string.admob_intertestial_ads_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                setListener(mInterstitialAd);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd = null;
            }
        });

    }

    /**
     * Callbacks that finish a deferred share: closing the ad clears it, loads the next one and
     * then shares the displayed verse.
     */
    private void setListener(InterstitialAd ad) {
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // An interstitial can be shown only once, so the reference is dropped before a new
                // one is loaded.
                mInterstitialAd = null;
                requestNewInterstitial();
                shareOnOtherSocialMedia();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // An ad that cannot show is spent too: cleared and reloaded, and the share goes on.
                mInterstitialAd = null;
                requestNewInterstitial();
                shareOnOtherSocialMedia();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
            }
        });

    }
}
