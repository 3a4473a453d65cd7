/*
 * Shows a daily Bible verse with its devotion title and text, and lets the user move back and
 * forward by day, change text size, typeface and colors, set a daily reminder time, and share the
 * verse. The verse is chosen from a day offset and a row id; the readers getVerse and
 * getVerseTextOfRow then fill the shared selected* fields and ari. The share-with-image button and
 * the verse tap read those fields and ari. Share taps may first show an interstitial ad, and the
 * sharing then runs from the ad's callbacks. onCreate must call setupView before it styles
 * txtVersePosition or wires btnMustRead, because setupView is what looks those views up.
 */
package sysavan.bible.kjv.pinkbible;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.kyleduo.switchbutton.SwitchButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sysavan.bible.kjv.IsiActivity;
import sysavan.bible.kjv.S;
import sysavan.bible.kjv.pinkbible.holybible.BaseActivity;
import sysavan.bible.kjv.pinkbible.holybible.R;
import sysavan.bible.kjv.storage.Prefkey;
import sysavan.bible.kjv.util.AdMobUtils;
import sysavan.bible.kjv.util.FontManager;
import sysavan.bible.kjv.util.SaveMediaUtil;
import sysavan.bible.kjv.util.ShareMediaUtil;
import sysavan.bible.reminder.ac.DevotionNotificatin;

import yuku.afw.App;
import yuku.afw.V;
import yuku.afw.storage.Preferences;
import yuku.afw.widget.EasyAdapter;
import yuku.alkitab.util.Ari;

/**
 * Shows one devotion per calendar day. The day count since referenceDate, wrapped into the number
 * of stored devotions, picks the row. Previous and Next move the date one day at a time, between
 * offset 1 and today's offset.
 */
public class DailyDevotionActivity extends BaseActivity {
    /**
     * Encoded book, chapter and verse of the shown verse, built with Ari.encode each time a row is
     * read. A tap on the verse passes it to IsiActivity.
     */
    int ari;
    /**
     * Static, so each onCreate overwrites them with the views of the newest instance, and the row
     * readers write the title and devotion text through them.
     */
    public static TextView verse, verseDevotion, dailyDevotionTitle;
    public static CardView cardviewDevotionVerse;
    public static CardView cardviewDevotionDevotion;
    private TextView txtVersePosition;
    private ImageView imgPrevious, imgNext;
    private Button btnMustRead;
    /**
     * Null until requestNewInterstitial's load succeeds, and set back to null after each dismissal
     * or failed show, so share taps take the no-ad path while it is null.
     */
    InterstitialAd mInterstitialAd;
    ImageButton share;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    String APPURL;
    Button shareThisVerse, shareWithImage, shareWithFacebook;
    Button btnPrayerForHusband;
    /**
     * The row readers set selectedBookId, selectedChapterId and selectedVerseId from the book_id,
     * chapter_id and verse_id columns, and the share-with-image button passes them to
     * ImageShareActivity.
     */
    int selectedBookId;
    int selectedChapterId;
    int selectedVerseId;
    String selectedBookName;
    String selectedDevotionTitle;
    String selectedDescribe;
    /**
     * Starts as today's date in onCreate; getNextDate and getPreviousDate replace it with the day
     * they compute, and Previous and Next always start from it.
     */
    String currentDateOfVerseToChange;
    /**
     * Every date here is kept as "dd MM yyyy" text and parsed back with this pattern, so
     * currentDateOfVerseToChange and referenceDate must stay in that form.
     */
    SimpleDateFormat myFormat = new SimpleDateFormat("dd MM yyyy");
    int id = 0;
    /**
     * Day zero of the offset scale: this date has offset 0 and the next day has offset 1, and
     * every row choice starts from the day count to this date.
     */
    String referenceDate = "22 02 2017";
    /**
     * Day offset of the verse on screen. It is set each time getVerse or getVerseOfDate
     * parses a date.
     */
    long shownDayOffset;
    /**
     * Today's offset, set once by getVerse. Next stops when shownDayOffset reaches it.
     */
    long finalTodayVerseDiff = 0;
    private static final int REQUEST_CODE = 0;
    /**
     * Request code for FontManagerActivity. onActivityResult checks it first and reloads the
     * typeface list for any result code.
     */
    int reqcodeGetFonts = 555;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_devotionactivity);
        APPURL = "https://play.google.com/store/apps/details?id=" + getPackageName();
        final Toolbar toolbar = V.get(this, R.id.toolbar);
        verse = V.get(this, R.id.verse);
        verseDevotion = V.get(this, R.id.verseDevotion);
        dailyDevotionTitle = V.get(this, R.id.dailyDevotionTitle);
        cardviewDevotionVerse = V.get(this, R.id.cardviewDevotionVerse);
        cardviewDevotionDevotion = V.get(this, R.id.cardviewDevotionDevotion);
        btnPrayerForHusband = V.get(this, R.id.btn_prayer_for_husband);


        setSupportActionBar(toolbar);
        setTitle(getResources().getString(R.string.menuDailyBibleVerse));
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(v -> navigateUp());
        Calendar calendar = Calendar.getInstance();
        // The stepping date starts at today, matching the offset that getVerse computes below.
        currentDateOfVerseToChange = myFormat.format(calendar.getTime());

        //set font size
        int selectedSize = Utility.getFontSizeForDevotion(this);
        // The saved size is applied before setupView, and the size dialog later changes both views
        // together the same way.
        verse.setTextSize(selectedSize);
        verseDevotion.setTextSize(selectedSize);

        // setupView looks up txtVersePosition, btnMustRead and the arrows; the applyFont call and
        // the btnMustRead listener below would get null views if it ran later.
        setupView();
        FacebookSdk.sdkInitialize(App.context);
        // The share dialog reports through this callback manager, whose callbacks only show a
        // toast on success or error.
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
        Utility.applyFont(sysavan.bible.kjv.App.context, dailyDevotionTitle, Utility.FONT_1);
        Utility.applyFont(sysavan.bible.kjv.App.context, shareThisVerse, Utility.FONT_1);
        Utility.applyFont(sysavan.bible.kjv.App.context, shareWithFacebook, Utility.FONT_1);
        Utility.applyFont(sysavan.bible.kjv.App.context, txtVersePosition, Utility.FONT_1);
        Utility.applyFont(sysavan.bible.kjv.App.context, btnPrayerForHusband, Utility.FONT_1);

        shareThisVerse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With an interval of 0 the ad is shown once only: the preference flag is set to
                // false when the ad shows, and every later tap shares directly.
                if (getResources().getInteger(R.integer.pref_interstitialTime_default) == 0
                        && Preferences.getBoolean(getResources().getString(R.string.pref_showInterstitial_key), true)) {
                    if (mInterstitialAd != null) {
                        // The flag is set before show(), so a failed show still counts as the one
                        // showing; the ad callbacks then reload and share.
                        Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), false);
                        mInterstitialAd.show(DailyDevotionActivity.this);

                    } else {
                        shareOnOtherSocialMedia();
                    }
                } else if (getResources().getInteger(R.integer.pref_interstitialTime_default) > 0
                        && System.currentTimeMillis() - Preferences.getLong(getResources().getString(R.string.pref_lastInterstitialTime_key), 0) > getResources().getInteger(R.integer.pref_interstitialTime_default)) {
                    // With a positive interval, the elapsed milliseconds since the saved time must
                    // exceed it. The saved time defaults to 0, so the first tap always passes;
                    // with an interval of 60000, a tap 30000 ms after the last ad shares directly.
                    if (mInterstitialAd != null) {
                        Preferences.setLong(getResources().getString(R.string.pref_lastInterstitialTime_key), System.currentTimeMillis());
                        mInterstitialAd.show(DailyDevotionActivity.this);
                    } else {
                        shareOnOtherSocialMedia();
                    }
                } else {
                    // Without an ad, the share carries the verse plus the devotion text, while the
                    // ad callbacks share through shareVerse, which sends only the verse.
                    shareOnOtherSocialMedia();
                }


            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (getResources().getInteger(R.integer.pref_interstitialTime_default) == 0
                        && Preferences.getBoolean(getResources().getString(R.string.pref_showInterstitial_key), true)) {
                    if (mInterstitialAd != null) {
                        Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), false);
                        mInterstitialAd.show(DailyDevotionActivity.this);

                    } else {
                        shareOnOtherSocialMedia();
                    }
                } else if (getResources().getInteger(R.integer.pref_interstitialTime_default) > 0
                        && System.currentTimeMillis() - Preferences.getLong(getResources().getString(R.string.pref_lastInterstitialTime_key), 0) > getResources().getInteger(R.integer.pref_interstitialTime_default)) {
                    if (mInterstitialAd != null) {
                        Preferences.setLong(getResources().getString(R.string.pref_lastInterstitialTime_key), System.currentTimeMillis());
                        mInterstitialAd.show(DailyDevotionActivity.this);
                    } else {
                        shareVerse();
                    }
                } else {
                    shareOnOtherSocialMedia();
                }
            }
        });


        // btnMustRead is only set in setupView, which has already run by this point.
        btnMustRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMustRead();
            }
        });


        shareWithFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The verse text shown on screen, which includes the reference suffix added by the
                // row readers, is the quote; the devotion text is added inside shareViaFacebook.
                shareViaFacebook(verse.getText().toString());
            }
        });

        btnPrayerForHusband.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PrayerForHusbandActivity opens only when a connection is reported, otherwise
                // only a toast appears.
                if (Utility.isConnectingToInternet(DailyDevotionActivity.this)) {
                    startActivity(new Intent(DailyDevotionActivity.this, PrayerForHusbandActivity.class));
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });


        shareWithImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The selected ids come from the last row read, so the image shows the verse
                    // currently on screen.
                    startActivity(ImageShareActivity.createIntent(selectedBookId, selectedChapterId, selectedVerseId, true));
                } catch (Exception e) {
                    Log.e(TAG, "ESVSB starting", e);
                }
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareOnOtherSocialMedia();
            }
        });

        try {
            // getVerse also sets shownDayOffset, finalTodayVerseDiff, the title, the devotion text
            // and ari as side effects; it catches its own ParseException, so this catch is not
            // reached by date errors.
            verse.setText(getVerse());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The banner is loaded into the view with id layoutAdd.
        AdMobUtils.loadBannerAd(DailyDevotionActivity.this, getResources().getString(R.string.admob_banner_ads_id),
                findViewById(R.id.layoutAdd));

        verse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes after opening the reader, so Back from the reader does not
                // return here.
                startActivity(IsiActivity.createIntent(ari));
                finish();
            }
        });
        // The first ad is requested last; until it loads, share taps fall back to sharing without
        // an ad.
        requestNewInterstitial();

    }

    public void openNotificationSettingDialog() {
        // On API 31 and above the dialog opens only if exact alarms may be scheduled; otherwise
        // Utility is asked to show its permission dialog and the settings dialog is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            if (alarmManager.canScheduleExactAlarms()) {
                setupNotificationDialog();
            } else {
                Utility.openDialogForPermissionNotification(DailyDevotionActivity.this);
            }
        } else {
            setupNotificationDialog();
        }

    }

    private void setupNotificationDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_notification);

        ImageView imgTimerNotification = dialog.findViewById(R.id.imgTimerNotification);
        SwitchButton switchOnOffNotification = dialog.findViewById(R.id.switchOnOffNotification);
        TextView txtSaveNotification = dialog.findViewById(R.id.txtSaveNotification);

        txtSaveNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the pending hour and minute, schedules the alarm for DevotionNotificatin
                // with request code 4444, then stores the switch state; addAlarm is called
                // whatever that state is.
                Utility.setDevotionHour(DailyDevotionActivity.this, hourTemp);
                Utility.setDevotionMinute(DailyDevotionActivity.this, minuteTemp);
                Utility.addAlarm(DailyDevotionActivity.this, hourTemp, minuteTemp, DevotionNotificatin.class, 4444);
                Utility.setDevotionNotification(DailyDevotionActivity.this, isCheckedTemp);
                dialog.dismiss();
            }
        });
        imgTimerNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationTimePicker();
            }
        });

        // The pending values are reloaded from storage each time the dialog opens, so edits from a
        // dialog closed without Save are dropped.
        isCheckedTemp = Utility.getDevotionNotification(this);
        hourTemp = Utility.getDevotionHour(this);
        minuteTemp = Utility.getDevotionMinute(this);
        switchOnOffNotification.setChecked(Utility.getDevotionNotification(this));
        // The switch only updates isCheckedTemp; nothing is stored until Save is tapped.
        switchOnOffNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckedTemp = isChecked;
            }
        });


        dialog.show();
    }

    /**
     * Pending reminder hour, minute and on/off state, shared by the settings dialog and the time
     * picker and persisted only by the Save tap.
     */
    int hourTemp;
    int minuteTemp;
    boolean isCheckedTemp;

    void notificationTimePicker() {
        // The picker opens at the saved time, not at a time picked earlier in the same dialog, and
        // the last argument false gives the 12-hour view. A chosen time goes only into hourTemp
        // and minuteTemp.
        TimePickerDialog mTimePicker = new TimePickerDialog(DailyDevotionActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                hourTemp = hour;
                minuteTemp = minute;
            }


        }, Utility.getDevotionHour(DailyDevotionActivity.this), Utility.getDevotionMinute(DailyDevotionActivity.this), false);
        mTimePicker.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // Cancelling the picker leaves the pending hour and minute as they were.
        mTimePicker.show();
    }

    static final float STEP = 200;
    TypefaceAdapter typefaceAdapter;
    int mBaseDist;
    float mBaseRatio;
    float mRatio = 1.0f;
    private static final int REQCODE_font = 13;

    private void setupView() {
        // These lookups must happen before onCreate styles txtVersePosition and wires btnMustRead;
        // setupView also runs again after a color reset.
        imgPrevious = findViewById(R.id.imgPrevious);
        imgNext = findViewById(R.id.imgNext);
        btnMustRead = findViewById(R.id.btn_must_read);
        txtVersePosition = findViewById(R.id.txtVersePosition);

        imgNext.setOnClickListener(v -> showNextVerse());
        imgPrevious.setOnClickListener(v -> showPreviousVerse());

        // layoutFonts opens the size and typeface dialog, and layoutColor opens the color dialog.
        findViewById(R.id.layoutFonts).setOnClickListener(v -> setDevotionFont());
        findViewById(R.id.layoutColor).setOnClickListener(v -> setDevotionTextColor());
        findViewById(R.id.layoutNotification).setOnClickListener(v -> openNotificationSettingDialog());


        // A stored color of 0 means no choice, so the cards go white and the title background
        // transparent; the reset in setDevotionTextColor relies on this by storing 0.
        if (Utility.getBackgroundColor(this) != 0) {
            cardviewDevotionDevotion.setCardBackgroundColor(Utility.getBackgroundColor(this));
            cardviewDevotionVerse.setCardBackgroundColor(Utility.getBackgroundColor(this));
            dailyDevotionTitle.setBackgroundColor(Utility.getBackgroundColor(this));
        } else {
            cardviewDevotionDevotion.setCardBackgroundColor(Color.WHITE);
            cardviewDevotionVerse.setCardBackgroundColor(Color.WHITE);
            dailyDevotionTitle.setBackgroundColor(Color.TRANSPARENT);
        }
        // Text color follows the same rule: 0 falls back to black.
        if (Utility.getFontColor(this) != 0) {
            verse.setTextColor(Utility.getFontColor(this));
            verseDevotion.setTextColor(Utility.getFontColor(this));
        } else {
            verse.setTextColor(Color.BLACK);
            verseDevotion.setTextColor(Color.BLACK);

        }

        String font = Utility.getFontForMoEveDevotion(this);
        // matches treats FONT_2_NAME as a regular expression that must match the whole stored
        // name. A null name or a match uses the FONT_2 asset; any other name goes through
        // FontManager.typeface.
        if (font != null && !font.matches(Utility.FONT_2_NAME)) {
            verse.setTypeface(FontManager.typeface(font));
            verseDevotion.setTypeface(FontManager.typeface(font));
        } else {
            Utility.applyFont(sysavan.bible.kjv.App.context, verse, Utility.FONT_2);
            Utility.applyFont(sysavan.bible.kjv.App.context, verseDevotion, Utility.FONT_2);
        }

    }

    /**
     * Opens the text size and typeface dialog. Changes are applied and saved immediately, with no
     * confirm step.
     */
    public void setDevotionFont() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_fontsize);

        final TextView txtSize = dialog.findViewById(R.id.txtSize);
        final SeekBar sbFontSize = dialog.findViewById(R.id.sbFontSize);

        int selectedSize = Utility.getFontSizeForDevotion(this);
        txtSize.setText(getResources().getString(R.string.size) + " " + selectedSize);
        // The bar counts from size 15: a saved size of 18 puts the bar at 3, and the listener adds
        // 15 back.
        sbFontSize.setProgress(selectedSize - 15);
        // The listener is attached after setProgress, so setting the starting position does not
        // write the size back.
        sbFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Each move saves the new size and applies it to both views at once.
                int realSize = i + 15;
                Utility.setFontSizeForDevotion(DailyDevotionActivity.this, realSize);
                txtSize.setText(getResources().getString(R.string.size) + " " + realSize);
                verse.setTextSize(realSize);
                verseDevotion.setTextSize(realSize);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        Spinner spinFonts = dialog.findViewById(R.id.cbTypeface);
        if (typefaceAdapter != null) {
            typefaceAdapter = null;
        }
        // A fresh adapter is built each time the dialog opens, so its installed-font list is read
        // anew.
        typefaceAdapter = new TypefaceAdapter();
        // -1 comes back for a name not in the list, including a null name when none is stored.
        int selectedFont = typefaceAdapter.getPositionByName(Utility.getFontForMoEveDevotion(this));
        spinFonts.setAdapter(typefaceAdapter);
        spinFonts.setSelection(selectedFont);
        System.out.println("==== selectedPosition: " + selectedFont);
        System.out.println("==== getCounts: " + typefaceAdapter.getCount());
        spinFonts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String fontName = typefaceAdapter.getNameByPosition(position);
                if (fontName == null) {
                    // A null name means the last item, the "get more fonts" entry:
                    // FontManagerActivity opens and this dialog closes, and the result reloads the
                    // adapter in onActivityResult.
                    startActivityForResult(FontManagerActivity.createIntent(), reqcodeGetFonts);
                    dialog.dismiss();
                } else {
                    verse.setTypeface(FontManager.typeface(fontName));
                    verseDevotion.setTypeface(FontManager.typeface(fontName));
                    // A chosen font is applied to both views and saved at once.
                    Utility.setFontForMoEveDevotion(DailyDevotionActivity.this, fontName);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Widens the dialog to full screen width, with height fitted to its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setAttributes(layoutParams);
        // Stays false until onActivityResult accepts a picked fonts folder.
        boolean fontsRestored = Preferences.getBoolean(Prefkey.fontURIRetrieved, false);
        Intent getFont = SaveMediaUtil.getFontIntent(this);

        // On API above Q, with fonts not yet restored and a picker intent available, the restore
        // prompt is shown instead of the size dialog, which is not opened on that path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !fontsRestored && getFont != null) {
            AlertDialog dialogFont = new AlertDialog.Builder(this)
                    .setTitle(R.string.restore_fonts)
                    .setMessage(R.string.restore_fonts_message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Launches the folder picker; its result returns under REQCODE_font.
                            startActivityForResult(getFont, REQCODE_font);
                        }
                    })
                    .create();
            dialogFont.show();

        } else {
            dialog.show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The font manager result is checked first; any other code, such as REQCODE_font, falls to
        // the next branch.
        if (requestCode == reqcodeGetFonts) {
            if (typefaceAdapter != null) {
                typefaceAdapter.reload();
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && requestCode == REQCODE_font && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            // Only the path of the picked URI is checked. It must end with Download/, the app
            // label, then /fonts; for a label L, that is Download/L/fonts.
            String uriString = uri.getPath();
            String flavorAppName = App.context.getApplicationInfo().loadLabel(App.context.getPackageManager()).toString();
            String correctAppFonts = "Download/" + flavorAppName + "/fonts";
            // A wrong folder shows a dialog whose OK relaunches the picker, so the loop repeats
            // until a matching folder is picked or the user leaves.
            if (!uriString.endsWith(correctAppFonts)) {
                AlertDialog dialogFont = new AlertDialog.Builder(this)
                        .setTitle(R.string.incorrect_directory)
                        .setMessage(R.string.select_correct_directory)
                        .setPositiveButton(R.string.ok, (dialog, which) -> startActivityForResult(SaveMediaUtil.getFontIntent(this), REQCODE_font))
                        .create();

                dialogFont.show();
            } else {
                // From now on setDevotionFont skips the restore prompt.
                Preferences.setBoolean(Prefkey.fontURIRetrieved, true);
            }
        }
    }

    /**
     * Spinner items for typefaces: four built-in entries, then installed fonts, then one "get
     * more" entry.
     */
    class TypefaceAdapter extends EasyAdapter {
        List<FontManager.FontEntry> fontEntries;

        public TypefaceAdapter() {
            reload();
        }

        public void reload() {
            // Reads the installed fonts again and refreshes the spinner; getCount and the position
            // mapping depend on this list.
            fontEntries = FontManager.getInstalledFonts();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // 4 built-in entries plus installed fonts plus the last entry: with 3 installed fonts
            // there are 8 items, positions 0 to 3 built-in, 4 to 6 installed, 7 the last.
            return fontEntries.size() + 5;
        }

        @Override
        public View newView(int position, ViewGroup parent) {
            return LayoutInflater.from(DailyDevotionActivity.this).inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        @Override
        public void bindView(View view, int position, ViewGroup parent) {
            TextView text1 = V.get(view, android.R.id.text1);
            // Positions 0 to 3 show the built-in entries, each in its own typeface; the FONT_2
            // asset typeface is loaded from assets on each bind.
            if (position < 4) {
                String[] itemTexts = {"Suranna", "Roboto", "Droid Serif", "Droid Mono"};
                Typeface typeface = Typeface.createFromAsset(App.context.getAssets(), Utility.FONT_2);
                Typeface[] typefaces = {typeface, Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};
                text1.setTypeface(typefaces[position]);
                text1.setText(itemTexts[position]);
            } else if (position == getCount() - 1) { // last item
                text1.setText(App.context.getString(R.string.get_more_fonts));
                text1.setTypeface(Typeface.DEFAULT);
            } else {
                // Installed fonts start at position 4, so position 5 shows list entry 1.
                text1.setText(fontEntries.get(position - 4).name);
                text1.setTypeface(FontManager.typeface(fontEntries.get(position - 4).name));
            }
        }

        /**
         * Gives the name that is saved and passed to FontManager.typeface; positions 1 to 3 give
         * the names that getPositionByName maps back to them.
         */
        public String getNameByPosition(int position) {
            if (position < 4) {
                String[] names = {Utility.FONT_2_NAME, "DEFAULT", "SERIF", "MONOSPACE"};
                return names[position];
            } else if (position < getCount() - 1) {
                return fontEntries.get(position - 4).name;
            } else { // last
                // Null marks the last entry, which the spinner listener treats as a request for
                // more fonts.
                return null;
            }
        }

        public int getPositionByName(String name) {
            // Returns -1 for null or for a name found in neither the fixed names nor the installed
            // list.
            if (name == null) return -1;

            switch (name) {
                case "Suranna":
                    return 0;
                case "DEFAULT":
                    return 1;
                case "SERIF":
                    return 2;
                case "MONOSPACE":
                    return 3;
            }

            // Installed fonts are matched by exact name and shifted by the four built-in
            // positions; the first match wins.
            for (int i = 0; i < fontEntries.size(); i++) {
                FontManager.FontEntry fontEntry = fontEntries.get(i);
                if (fontEntry.name.equals(name)) {
                    return i + 4;
                }
            }
            return -1;
        }

    }

    /**
     * Opens the color dialog (reset, background or text color).
     */
    public void setDevotionTextColor() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choose_change_color);

        TextView txtChangeBackground = dialog.findViewById(R.id.txtChangeBackground);
        TextView txtChangeTextColor = dialog.findViewById(R.id.txtChangeTextColor);
        TextView txtReset = dialog.findViewById(R.id.txtReset);
        txtReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing 0 makes setupView fall back to white cards and black text, and setupView
                // runs next to show that at once.
                Utility.setBackgroundColor(DailyDevotionActivity.this, 0);
                Utility.setFontColor(DailyDevotionActivity.this, 0);
                setupView();
                dialog.dismiss();
            }
        });
        txtChangeBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes before ColorPickerActivity opens, and the extra says which
                // color is being changed.
                startActivity(new Intent(DailyDevotionActivity.this, ColorPickerActivity.class).putExtra("COLOR_TYPE", Utility.CHANGE_DAILY_DEVOTION_BACKGROUND));
            }
        });
        txtChangeTextColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(DailyDevotionActivity.this, ColorPickerActivity.class).putExtra("COLOR_TYPE", Utility.CHANGE_DAILY_DEVOTION_TEXT_COLOR));
            }
        });

        dialog.show();

    }

    /**
     * shownDayOffset still holds the offset on screen and changes only when getVerseOfDate runs.
     * Next hides once that offset equals today's offset.
     */
    public void showNextVerse() {
        if (shownDayOffset != finalTodayVerseDiff) {
            // getNextDate moves currentDateOfVerseToChange forward one day before the lookup, and
            // getVerseOfDate then sets shownDayOffset for that day.
            String currentDate = getNextDate(currentDateOfVerseToChange);
            imgPrevious.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
            String messageOfNextDay = getVerseOfDate(currentDate);
            // An empty result, when no row has the wrapped id, leaves the old verse text on screen
            // although the date has already moved.
            if (!messageOfNextDay.matches("")) {
                verse.setText(messageOfNextDay);
            }

        } else {
            // Reaching today's offset leaves Next visible; only the following tap hides it,
            // without moving.
            imgNext.setVisibility(View.INVISIBLE);
            imgPrevious.setVisibility(View.VISIBLE);
        }
    }

    public void showPreviousVerse() {
        // Offset 1 is the earliest day reachable: from offset 2 one tap shows offset 1, and the
        // next tap only hides Previous.
        if (shownDayOffset != 1) {
            // getPreviousDate moves currentDateOfVerseToChange back one day before the lookup.
            String currentDate = getPreviousDate(currentDateOfVerseToChange);
            imgPrevious.setVisibility(View.VISIBLE);
            imgNext.setVisibility(View.VISIBLE);
            String messageOfPreviousDay = getVerseOfDate(currentDate);
            if (!messageOfPreviousDay.matches("")) {
                verse.setText(messageOfPreviousDay);
            }
        } else {
            // Only Previous is hidden here; Next keeps its visibility.
            imgPrevious.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Used by both Previous and Next. Sets shownDayOffset and updates the "shown / today" label.
     * Through getVerseTextOfRow it also sets the title, devotion text, selected ids and ari.
     * Returns "" when no row has the wrapped id.
     */
    private String getVerseOfDate(String currentDate) {
        long diff = 0;

        try {
            // Both dates go through myFormat, so currentDate must be in "dd MM yyyy" form. If
            // parsing fails, diff stays 0 and shownDayOffset keeps its previous value.
            Date d1 = myFormat.parse(referenceDate);
            Date d2 = myFormat.parse(currentDate);
            // rounded to whole days, and a date before referenceDate gives a negative
            // offset.
            diff = Math.round((double) (d2.getTime() - d1.getTime()) / TimeUnit.DAYS.toMillis(1));
            shownDayOffset = diff;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long totalCount;
        // The database is opened here only to read the row count, and getVerseTextOfRow opens its
        // own connection for the row.
        DevotionDataBaseHelper devotionDataBaseHelper = new DevotionDataBaseHelper(this);
        devotionDataBaseHelper.openDataBase();
        long totalDayBible = devotionDataBaseHelper.getDailyBibleCount();
        devotionDataBaseHelper.close();

        String message = "";
        // diff is kept for shownDayOffset and the label; today is the copy that gets wrapped.
        long today = diff;

        long rowId;

        // Negative offsets are mirrored, so N days before referenceDate shows the same row as N
        // days after it.
        if (today < 0) {
            today = Math.abs(today);
        }

        // wrap the day count into the range of stored devotions
        totalCount = today;

        // Offsets up to the row count are used as is, so row ids run from 1 to the count. With 365
        // rows, offset 365 gives row 365, offset 730 gives row 365, and offset 800 gives
        // 800-365=435, then 435-365=70, so row 70.
        if (totalCount > totalDayBible) {
            totalCount -= totalDayBible;

            // One subtraction has been done; the loop removes more whole counts until the value is
            // at most the row count.
            if (totalCount > totalDayBible) {
                do {
                    totalCount -= totalDayBible;

                } while (!(totalCount <= totalDayBible));

                rowId = totalCount;

                message = getVerseTextOfRow(rowId);
            } else if (totalCount <= totalDayBible) {
                rowId = totalCount;
                message = getVerseTextOfRow(rowId);
            }
        } else if (totalCount <= totalDayBible) {
            rowId = totalCount;
            message = getVerseTextOfRow(rowId);
        }


        // The label shows the shown offset against today's offset.
        txtVersePosition.setText(shownDayOffset + " / " + finalTodayVerseDiff);

        return message;
    }

    /**
     * Parses the date, steps it back one day with Calendar, and stores the result in
     * currentDateOfVerseToChange before returning it; Calendar rolls over month and year, so the
     * first of a month gives the last day of the month before.
     */
    private String getPreviousDate(String date) {
        String dateFormat = "dd MM yyyy";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        String prevDate = "";

        try {
            Date d = formatter.parse(date);
            Calendar ca = Calendar.getInstance();
            ca.setTime(d);
            ca.add(Calendar.DATE, -1);
            prevDate = formatter.format(ca.getTime());
            Log.d("asd", "selected date : " + prevDate);
            // This side effect moves the current date; on a parse failure "" is returned and
            // currentDateOfVerseToChange stays as it was.
            currentDateOfVerseToChange = prevDate;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return prevDate;

    }

    /**
     * The forward twin of getPreviousDate: one day later, saved into currentDateOfVerseToChange
     * and returned, or "" with no change if the date does not parse.
     */
    private String getNextDate(String date) {

        String dateFormat = "dd MM yyyy";    //date format
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        String nextDate = "";
        try {
            Date d = formatter.parse(date);
            Calendar ca = Calendar.getInstance();
            ca.setTime(d);
            ca.add(Calendar.DATE, 1);
            nextDate = formatter.format(ca.getTime());
            currentDateOfVerseToChange = nextDate;
            Log.d("asd", "selected date : " + nextDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nextDate;
    }

    void shareOnOtherSocialMedia() {

        // Shares the on-screen verse followed by the devotion text; this is the path taken when no
        // ad is shown.
        ShareMediaUtil.shareOnOtherSocialMedia(this, verse.getText() + " \n\n" + "Devotion : " + verseDevotion.getText() + "\n\n", false);
    }


    /**
     * Shares the quote followed by the devotion text, together with the app's store link, a fixed
     * title, a call-to-action text and an image link.
     */
    private void shareViaFacebook(String quote) {
        ShareMediaUtil.shareViaFacebook(this, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()), "Bible For Women", quote + " \n\n" + "Devotion : " + verseDevotion.getText() + "\n\n", "Download the app", Uri.parse("https://devotion-images.example/women.png"));
    }


    /**
     * Loads today's row. Sets shownDayOffset, finalTodayVerseDiff, the position label, title,
     * devotion text, selected ids and ari, and returns the quoted verse. A ParseException from the
     * dates is caught inside.
     */
    private String getVerse() throws ParseException {
        long diff = 0;
        long totalCount;

        DevotionDataBaseHelper devotionDataBaseHelper = new DevotionDataBaseHelper(this);

        devotionDataBaseHelper.openDataBase();

        // This local format hides the field of the same name; both use "dd MM yyyy".
        SimpleDateFormat myFormat = new SimpleDateFormat("dd MM yyyy");
        Calendar calendar = Calendar.getInstance();
        String todayDate = myFormat.format(calendar.getTime());


        try {
            Date d1 = myFormat.parse(referenceDate);
            Date d2 = myFormat.parse(todayDate);
            diff = Math.round((double) (d2.getTime() - d1.getTime()) / TimeUnit.DAYS.toMillis(1));
            shownDayOffset = diff;
            finalTodayVerseDiff = diff;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Shows the same offset on both sides, since today is what is on screen.
        txtVersePosition.setText(diff + " / " + finalTodayVerseDiff);

        // The database opened above stays open for the count and the row read, and is closed once
        // before returning.
        long totalDayBible = devotionDataBaseHelper.getDailyBibleCount();
        long rowId;
        String message = "";

        long today = diff;

        if (today < 0) {
            today = Math.abs(today);
        }

        // wrap the day count into the range of stored devotions
        totalCount = today;

        // Same wrap as in getVerseOfDate, and each branch reads the row with the wrapped id.
        // For example, today "24 02 2017" gives offset 2 and row 2 when at least 2 rows are
        // stored.
        if (totalCount > totalDayBible) {
            totalCount -= totalDayBible;

            if (totalCount > totalDayBible) {
                do {
                    totalCount -= totalDayBible;

                } while (!(totalCount <= totalDayBible));

                rowId = totalCount;

                // The query result may hold more than one row; each row overwrites the selected
                // fields and ari, so the last row read wins.
                Cursor cursor = devotionDataBaseHelper.getDailyBibleVersesFromId(rowId);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    selectedBookId = cursor.getInt(cursor.getColumnIndex("book_id"));
                    selectedChapterId = cursor.getInt(cursor.getColumnIndex("chapter_id"));
                    selectedVerseId = cursor.getInt(cursor.getColumnIndex("verse_id"));
                    selectedBookName = cursor.getString(cursor.getColumnIndex("book_name"));
                    selectedDescribe = cursor.getString(cursor.getColumnIndex("describe"));
                    selectedDevotionTitle = cursor.getString(cursor.getColumnIndex("devotion_title"));
                    ari = Ari.encode(cursor.getInt(cursor.getColumnIndex("book_id")), cursor.getInt(cursor.getColumnIndex("chapter_id")), cursor.getInt(cursor.getColumnIndex("verse_id")));
                    // The verse text comes from the active Bible version by the encoded reference.
                    String verseText = S.activeVersion.loadVerseText(ari);

                    try {
                        // These two-character markers are removed before display.
                        verseText = verseText.replace("@@", "");
                        verseText = verseText.replace("@9", "");
                        verseText = verseText.replace("@7", "");
                        verseText = verseText.replace("@6", "");
                        verseText = verseText.replace("@5", "");

                        // The message is the verse text, book name and chapter:verse in quotes;
                        // for text T in Genesis 1:1 it reads "T Genesis 1:1" with the quotes. If
                        // loadVerseText gives null, the first replace throws, the catch below
                        // swallows it, and message keeps its earlier value.
                        message = "\"" + verseText + " " + cursor.getString(cursor.getColumnIndex("book_name")) + " " + cursor.getInt(cursor.getColumnIndex("chapter_id")) + ":" + cursor.getInt(cursor.getColumnIndex("verse_id")) + "\"";
                    } catch (NullPointerException ignored) {
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                // Title and devotion text are set after the loop, from the last row read.
                dailyDevotionTitle.setText(selectedDevotionTitle);
                verseDevotion.setText(selectedDescribe);
            } else if (totalCount <= totalDayBible) {
                rowId = totalCount;

                Cursor cursor = devotionDataBaseHelper.getDailyBibleVersesFromId(rowId);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {

                    selectedBookId = cursor.getInt(cursor.getColumnIndex("book_id"));
                    selectedChapterId = cursor.getInt(cursor.getColumnIndex("chapter_id"));
                    selectedVerseId = cursor.getInt(cursor.getColumnIndex("verse_id"));
                    selectedBookName = cursor.getString(cursor.getColumnIndex("book_name"));
                    selectedDescribe = cursor.getString(cursor.getColumnIndex("describe"));
                    selectedDevotionTitle = cursor.getString(cursor.getColumnIndex("devotion_title"));
                    ari = Ari.encode(cursor.getInt(cursor.getColumnIndex("book_id")), cursor.getInt(cursor.getColumnIndex("chapter_id")), cursor.getInt(cursor.getColumnIndex("verse_id")));
                    String verseText = S.activeVersion.loadVerseText(ari);

                    try {
                        verseText = verseText.replace("@@", "");
                        verseText = verseText.replace("@9", "");
                        verseText = verseText.replace("@7", "");
                        verseText = verseText.replace("@6", "");
                        verseText = verseText.replace("@5", "");

                        message = "\"" + verseText + " " + cursor.getString(cursor.getColumnIndex("book_name")) + " " + cursor.getInt(cursor.getColumnIndex("chapter_id")) + ":" + cursor.getInt(cursor.getColumnIndex("verse_id")) + "\"";
                    } catch (NullPointerException ignored) {
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                dailyDevotionTitle.setText(selectedDevotionTitle);
                verseDevotion.setText(selectedDescribe);
            }
        } else if (totalCount <= totalDayBible) {
            rowId = totalCount;

            Cursor cursor = devotionDataBaseHelper.getDailyBibleVersesFromId(rowId);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                selectedBookId = cursor.getInt(cursor.getColumnIndex("book_id"));
                selectedChapterId = cursor.getInt(cursor.getColumnIndex("chapter_id"));
                selectedVerseId = cursor.getInt(cursor.getColumnIndex("verse_id"));
                selectedBookName = cursor.getString(cursor.getColumnIndex("book_name"));
                selectedDescribe = cursor.getString(cursor.getColumnIndex("describe"));
                selectedDevotionTitle = cursor.getString(cursor.getColumnIndex("devotion_title"));
                ari = Ari.encode(cursor.getInt(cursor.getColumnIndex("book_id")), cursor.getInt(cursor.getColumnIndex("chapter_id")), cursor.getInt(cursor.getColumnIndex("verse_id")));
                String verseText = S.activeVersion.loadVerseText(ari);

                try {
                    verseText = verseText.replace("@@", "");
                    verseText = verseText.replace("@9", "");
                    verseText = verseText.replace("@7", "");
                    verseText = verseText.replace("@6", "");
                    verseText = verseText.replace("@5", "");
                    message = "\"" + verseText + " " + cursor.getString(cursor.getColumnIndex("book_name")) + " " + cursor.getInt(cursor.getColumnIndex("chapter_id")) + ":" + cursor.getInt(cursor.getColumnIndex("verse_id")) + "\"";
                } catch (NullPointerException ignored) {
                }
                cursor.moveToNext();
            }
            cursor.close();
            dailyDevotionTitle.setText(selectedDevotionTitle);
            verseDevotion.setText(selectedDescribe);
        }

        devotionDataBaseHelper.close();
        return message;
    }

    /**
     * Reads one devotion row by id, sets the selected fields, ari, title and devotion text, and
     * returns the quoted verse, or "" when no row matches. Each call opens and closes its own
     * connection.
     */
    private String getVerseTextOfRow(long rowId) {
        DevotionDataBaseHelper devotionDataBaseHelper = new DevotionDataBaseHelper(this);

        devotionDataBaseHelper.openDataBase();
        String message = "";

        // When no row has this id, the cursor is empty, the loop does not run, and "" comes back
        // with the title and text unchanged.
        Cursor cursor = devotionDataBaseHelper.getDailyBibleVersesFromId(rowId);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            selectedBookId = cursor.getInt(cursor.getColumnIndex("book_id"));
            selectedChapterId = cursor.getInt(cursor.getColumnIndex("chapter_id"));
            selectedVerseId = cursor.getInt(cursor.getColumnIndex("verse_id"));
            selectedBookName = cursor.getString(cursor.getColumnIndex("book_name"));
            selectedDescribe = cursor.getString(cursor.getColumnIndex("describe"));
            selectedDevotionTitle = cursor.getString(cursor.getColumnIndex("devotion_title"));
            ari = Ari.encode(cursor.getInt(cursor.getColumnIndex("book_id")), cursor.getInt(cursor.getColumnIndex("chapter_id")), cursor.getInt(cursor.getColumnIndex("verse_id")));
            String verseText = S.activeVersion.loadVerseText(ari);

            try {
                verseText = verseText.replace("@@", "");
                verseText = verseText.replace("@9", "");
                verseText = verseText.replace("@7", "");
                verseText = verseText.replace("@6", "");
                verseText = verseText.replace("@5", "");

                message = "\"" + verseText + " " + cursor.getString(cursor.getColumnIndex("book_name")) + " " + cursor.getInt(cursor.getColumnIndex("chapter_id")) + ":" + cursor.getInt(cursor.getColumnIndex("verse_id")) + "\"";
            } catch (NullPointerException ignored) {

            }
            // Unlike getVerse, the title and devotion text are set on each pass of the loop.
            dailyDevotionTitle.setText(selectedDevotionTitle);
            verseDevotion.setText(selectedDescribe);
            cursor.moveToNext();
        }
        cursor.close();

        devotionDataBaseHelper.close();

        return message;
    }

    /**
     * Built from the application context, with no flags added.
     */
    public static Intent createIntent() {
        return new Intent(sysavan.bible.kjv.App.context, DailyDevotionActivity.class);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // After Back, the activity finishes and IsiActivity opens with FLAG_ACTIVITY_CLEAR_TASK.
        startActivity(new Intent(DailyDevotionActivity.this, IsiActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The theme color is read from the "MyPref" file on each resume, so a change made
        // elsewhere shows when the user comes back.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", 0);
        ActionBar actionBar = getSupportActionBar();
        // An empty or missing value leaves the default bar colors; only a non-empty value is
        // parsed.
        if (actionBar != null && !prefs.getString("ThemeColour", "").isEmpty()) {
            // Color.parseColor needs a form such as #RRGGBB and throws IllegalArgumentException
            // otherwise; the same value colors the action bar and the status bar.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(prefs.getString("ThemeColour", getResources().getString(R.string.default_theme_color)))));
            getWindow().setStatusBarColor(Color.parseColor(prefs.getString("ThemeColour", getResources().getString(R.string.default_theme_color))));
        }
    }


    /**
     * Shares only the verse text on screen, without the devotion; the ad callbacks use this after
     * an ad closes or fails.
     */
    public void shareVerse() {
        ShareMediaUtil.shareOnOtherSocialMedia(DailyDevotionActivity.this, verse.getText().toString(), Boolean.FALSE);


    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; the result arrives in one of the two callbacks, and until then
        // mInterstitialAd keeps its current value.
        InterstitialAd.load(this, getString(R.string.admob_intertestial_ads_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                        setListener(mInterstitialAd);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves the field null, so share taps skip the ad; no retry
                        // is made here.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Each loaded ad gets callbacks that clear it, start the next load and share the verse, since
     * each loaded interstitial is shown once.
     */
    private void setListener(InterstitialAd interstitialAd) {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The shown ad is dropped and a new one requested before the share, so the next
                // eligible tap finds a fresh ad if it has loaded.
                mInterstitialAd = null;
                requestNewInterstitial();
                // The share waits until the ad is closed, so it runs after the ad and not beside
                // it.
                shareVerse();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // An ad that cannot show is spent too: cleared and reloaded, and the share goes on.
                mInterstitialAd = null;
                requestNewInterstitial();
                shareVerse();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
            }
        });
    }

    /**
     * Shows a fixed dialog from layout dialog_must_read.
     */
    public void dialogMustRead() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_must_read);
        // Not cancelable, so Back and outside taps do nothing; only txtYes closes it.
        dialog.setCancelable(false);
        TextView txtYes = dialog.findViewById(R.id.txtYes);
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
