/*
 * Provides static helpers for the app's settings, alarms, dialogs, fonts, network check and date
 * text. Most methods are getter and setter pairs that reopen the one private SharedPreferences
 * file named by MY_PREFS_SETTINGS and read or write a single key, falling back to a fixed default
 * when the key was never written. addAlarm and cancelAlarm share AlarmManager state that is keyed
 * by a receiver class and a notification id, so a cancel has to repeat the pair given to addAlarm.
 * App.context is read when the class first loads and again in isFirstInstall, so it must be set
 * before either happens.
 */
package sysavan.bible.kjv.pinkbible;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.andexert.expandablelayout.library.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import yuku.afw.App;

public class Utility {
    /**
     * Key for the flag handled by setMediaPlayerPlayWhileAppIsLeaving and
     * isMediaPlayerPlayWhileAppIsLeaving; it is the only key here declared final.
     */
    public static final String PREF_IS_PLAYER_PLAY_WHILE_LEAVE_APP = "pref_media_player_is_playing_while_leave_app";
    /**
     * These keys are public static and not final, so assigning a new value to one changes the key
     * that every accessor below reads and writes, and values stored under the old name are no
     * longer found.
     */
    public static String PREF_DEVOTION_NOTIFICATION_KEY = "devotion_notification";
    public static String PREF_DEVOTION_BACKGROUND_KEY = "devotion_background";
    public static String PREF_DEVOTION_FONTCOLOR_KEY = "devotion_fontcolor";
    public static String PREF_DAILY_VERSE_FONTCOLOR_KEY = "daily_verse_fontcolor";
    public static String PREF_DAILY_READING_FONTCOLOR_KEY = "daily_reading_fontcolor";
    public static String PREF_DAILY_VERSE_BACKGROUND_KEY = "daily_bible_verse_background";
    public static String PREF_DAILY_BIBLE_READING_BACKGROUND_KEY = "daily_bible_reading_background";
    public static String PREF_DAILY_BIBLE_READING_FONT_SIZE_KEY = "daily_bible_reading_font_size";
    public static String PREF_READING_NOTIFY_HOUR_KEY = "daily_reading_hour";
    public static String PREF_READING_NOTIFY_MINUTE_KEY = "daily_reading_minute";
    public static String PREF_ALARM_NOTIFY_HOUR_KEY = "daily_alarm_hour";
    public static String PREF_ALARM_NOTIFY_MINUTE_KEY = "daily_alarm_minute";
    public static String PREF_REMINDER_NOTIFY_HOUR_KEY = "daily_reminder_hour";
    public static String PREF_REMINDER_NOTIFY_MINUTE_KEY = "daily_reminder_minute";
    public static String PREF_DEVOTION_NOTIFY_HOUR_KEY = "daily_devotion_hour";
    public static String PREF_DEVOTION_NOTIFY_MINUTE_KEY = "daily_devotion_minute";
    public static String PREF_SPEECH_TYPE_KEY = "speeach_type";
    /**
     * TRACKING_READING and TRACKING_LISTEN are plain text labels; no accessor in this class passes
     * them to SharedPreferences.
     */
    public static String TRACKING_READING = "Reading";
    public static String PREF_IS_DEVOTION_NOTIFICATION_KEY = "is_devotion_notification";
    public static String PREF_IS_READINGPLAN_NOTIFICATION_KEY = "is_readingplan_notification";
    public static String TRACKING_LISTEN = "Listened to Audio";
    /**
     * Pattern used by getCurrentDate: a short month name, a two-digit day and a four-digit year,
     * separated by hyphens.
     */
    public static String DATE_FORMAT = "MMM-dd-yyyy";
    /**
     * Name of the single preferences file that every accessor opens with MODE_PRIVATE.
     */
    public static String MY_PREFS_SETTINGS = "pref_setting";
    public static String PREF_DAILY_IMAGE_SHARE_FONT_SIZE_KEY = "text_size_for_image_share";
    public static String PREF_DAILY_DEVOTION_FONT_SIZE_KEY = "text_size_for_devotion";
    public static String PREF_IS_UPGRADE_UNINSTALL_KEY = "is_show_uninstall_dialog";
    public static String PREF_APP_VERSION = "app_version";
    /**
     * Distinct int codes that name which colour setting is being changed; they are compared by
     * value, so each must stay unique.
     */
    public static int CHANGE_DAILY_VERSE_BACKGROUND = 1;
    public static int CHANGE_DAILY_BIBLE_READING_BACKGROUND = 2;
    public static int CHANGE_DAILY_DEVOTION_BACKGROUND = 4;
    public static int CHANGE_DAILY_DEVOTION_TEXT_COLOR = 5;
    public static int CHANGE_DAILY_VERSE_TEXTCOLOR = 6;
    public static int CHANGE_DAILY_READING_TEXTCOLOR = 7;
    /**
     * Keys meant for the caller-supplied PREF_KEY argument of setVersionDownload and
     * getVersionDownload.
     */
    public static String PREF_KEY_DOWNLOAD_BBE = "pref_download_bbe";
    public static String PREF_KEY_DOWNLOAD_UKJV = "pref_download_ukjv";
    public static String PREF_PLAY_AUDIO_ONLINE = "pref_play_audio_online";
    /**
     * Evaluated once, when the class is first loaded, through App.context, so that context must
     * already be non-null or class initialisation fails.
     */
    public static String DOWNLOAD_MAIN_FOLDER_NAME = App.context.getString(R.string.app_name);
    /**
     * Android 12. The notification-permission dialog is shown only on that level or higher.
     */
    private static final int ALARM_VERSION = Build.VERSION_CODES.S;
    /**
     * Stores a font name such as FONT_2_NAME, not an asset path; getFontForMoEveDevotion falls
     * back to FONT_2_NAME.
     */
    public static String PREF_FONT_MOR_EVE_DEVOTION_KEY = "text_for_mor_even_devotion";
    /**
     * FONT_1 and FONT_2 are asset paths of the form that applyFont passes to
     * Typeface.createFromAsset.
     */
    public static String FONT_1 = "fonts/Delius-Regular.ttf";
    public static String FONT_2 = "fonts/Suranna-Regular.ttf";
    public static String FONT_2_NAME = "Suranna";

    /**
     * Asks for notification permission on API levels at or above ALARM_VERSION and does nothing
     * below it; MaterialDialog needs a context that can show a window, normally an Activity.
     */
    public static void openDialogForPermissionNotification(Context context) {
        if (Build.VERSION.SDK_INT >= ALARM_VERSION) {
            // Only the positive button has a callback, which opens NotificationPermissionActivity;
            // the negative button just dismisses the dialog.
            new MaterialDialog.Builder(context)
                    .theme(Theme.LIGHT)
                    .content(context.getString(sysavan.bible.kjv.pinkbible.holybible.R.string.notification_permission))
                    .positiveText(sysavan.bible.kjv.pinkbible.holybible.R.string.ok)
                    .negativeText(sysavan.bible.kjv.pinkbible.holybible.R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            context.startActivity(new Intent(context, NotificationPermissionActivity.class));
                        }
                    })
                    .show();
        }
    }

    /**
     * Uses apply(), which updates the in-memory value at once and writes to disk in the
     * background, while most setters below use commit(), which writes synchronously and whose
     * boolean result is ignored.
     */
    public static void setMediaPlayerPlayWhileAppIsLeaving(Context context, boolean isMediaPlayerPlayWhileAppIsLeaving) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(Utility.PREF_IS_PLAYER_PLAY_WHILE_LEAVE_APP, isMediaPlayerPlayWhileAppIsLeaving);
        editor.apply();
    }

    /**
     * Returns false until the flag has been set.
     */
    public static boolean isMediaPlayerPlayWhileAppIsLeaving(Context context) {
        return context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getBoolean(Utility.PREF_IS_PLAYER_PLAY_WHILE_LEAVE_APP, false);
    }

    /**
     * Returns 15 when no size has been saved; the value is stored as given, with no range check.
     */
    public static int getFontSizeForDevotion(Context context) {
        return context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(PREF_DAILY_DEVOTION_FONT_SIZE_KEY, 15);
    }

    /**
     * Calls commit() on the calling thread, so the disk write blocks until it finishes.
     */
    public static void setFontSizeForDevotion(Context context, int text_size) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DAILY_DEVOTION_FONT_SIZE_KEY, text_size);
        editor.commit();
    }

    public static void setPlayOnlineAudio(Context context, boolean isPlay) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_PLAY_AUDIO_ONLINE, isPlay);
        editor.commit();
    }

    /**
     * Defaults to true, so online audio counts as enabled until setPlayOnlineAudio stores false.
     */
    public static boolean getPlayOnlineAudio(Context context) {
        return context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getBoolean(PREF_PLAY_AUDIO_ONLINE, true);

    }

    /**
     * The key is supplied by the caller, so one pair of methods serves every download flag; each
     * key reads back false until written.
     */
    public static void setVersionDownload(Context context, boolean isDownload, String PREF_KEY) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_KEY, isDownload);
        editor.commit();
    }

    public static boolean getVersionDownload(Context context, String PREF_KEY) {
        return context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getBoolean(PREF_KEY, false);
    }

    public static void setDailyPlanNotification(Context context, boolean isEnable) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_IS_READINGPLAN_NOTIFICATION_KEY, isEnable);
        editor.commit();
    }

    /**
     * The reading plan notification flag defaults to false, unlike getDevotionNotification, which
     * defaults to true.
     */
    public static boolean getDailyPlanNotification(Context context) {
        return context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getBoolean(PREF_IS_READINGPLAN_NOTIFICATION_KEY, false);
    }

    /**
     * Returns false until setUninstallDialog runs; nothing in this class writes false back, so
     * after that it stays true while the preferences file is kept.
     */
    public static boolean isShowUninstallDialog(Context context) {
        return context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getBoolean(PREF_IS_UPGRADE_UNINSTALL_KEY, false);
    }

    public static void setUninstallDialog(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_IS_UPGRADE_UNINSTALL_KEY, true);
        editor.commit();
    }

    /**
     * Returns 16 when no size for shared images has been saved.
     */
    public static int getFontSizeForImageShare(Context context) {
        return context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(PREF_DAILY_IMAGE_SHARE_FONT_SIZE_KEY, 16);
    }

    public static void setFontSizeForImageShare(Context context, int text_size) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DAILY_IMAGE_SHARE_FONT_SIZE_KEY, text_size);
        editor.commit();
    }

    /**
     * Reads is_devotion_notification with a default of true; getDailyNotification reads a
     * different key, devotion_notification, with a default of false.
     */
    public static boolean getDevotionNotification(Context context) {
        return context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getBoolean(PREF_IS_DEVOTION_NOTIFICATION_KEY, true);
    }

    public static void setDailyBibleVerseFontColor(Context context, int color) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DAILY_VERSE_FONTCOLOR_KEY, color);
        editor.commit();
    }

    /**
     * Returns 0 when no colour has been saved, so a caller can treat 0 as the unset value.
     */
    public static int getDailyBibleVerseFontColor(Context context) {
        return context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(PREF_DAILY_VERSE_FONTCOLOR_KEY, 0);
    }

    public static void setDailyBibleReadingFontColor(Context context, int color) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DAILY_READING_FONTCOLOR_KEY, color);
        editor.commit();
    }

    public static int getDailyBibleReadingFontColor(Context context) {
        return context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(PREF_DAILY_READING_FONTCOLOR_KEY, 0);
    }

    /**
     * Stores the hour without a range check; addAlarm compares it with Calendar.HOUR_OF_DAY, so it
     * is expected to lie between 0 and 23.
     */
    public static void setDevotionHour(Context applicationContext, int value) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DEVOTION_NOTIFY_HOUR_KEY, value);
        editor.commit();
    }

    /**
     * Together with getDevotionMinute this defaults to 9:00.
     */
    public static int getDevotionHour(Context applicationContext) {
        return applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(
                PREF_DEVOTION_NOTIFY_HOUR_KEY, 9);
    }

    public static void setDevotionMinute(Context applicationContext, int value) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DEVOTION_NOTIFY_MINUTE_KEY, value);
        editor.commit();
    }

    public static int getDevotionMinute(Context applicationContext) {
        return applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(PREF_DEVOTION_NOTIFY_MINUTE_KEY, 0);
    }

    public static void setReminderHour(Context applicationContext, int value) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_REMINDER_NOTIFY_HOUR_KEY, value);
        editor.commit();
    }

    /**
     * Together with getReminderMinute this defaults to 9:00.
     */
    public static int getReminderHour(Context applicationContext) {
        return applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(
                PREF_REMINDER_NOTIFY_HOUR_KEY, 9);
    }

    public static void setReminderMinute(Context applicationContext, int value) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_REMINDER_NOTIFY_MINUTE_KEY, value);
        editor.commit();
    }

    public static int getReminderMinute(Context applicationContext) {
        return applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(PREF_REMINDER_NOTIFY_MINUTE_KEY, 0);
    }

    public static void setAlarmHour(Context applicationContext, int value) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_ALARM_NOTIFY_HOUR_KEY, value);
        editor.commit();
    }

    /**
     * Together with getAlarmMinute this defaults to 8:00.
     */
    public static int getAlarmHour(Context applicationContext) {
        return applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(
                PREF_ALARM_NOTIFY_HOUR_KEY, 8);
    }

    public static void setAlarmMinute(Context applicationContext, int value) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_ALARM_NOTIFY_MINUTE_KEY, value);
        editor.commit();
    }

    public static int getAlarmMinute(Context applicationContext) {
        return applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(PREF_ALARM_NOTIFY_MINUTE_KEY, 0);
    }

    public static void setReadingHour(Context applicationContext, int value) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_READING_NOTIFY_HOUR_KEY, value);
        editor.commit();
    }

    /**
     * Together with getReadingMinute this defaults to 10:00.
     */
    public static int getReadingHour(Context applicationContext) {
        return applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(
                PREF_READING_NOTIFY_HOUR_KEY, 10);
    }

    public static void setReadingMinute(Context applicationContext, int value) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_READING_NOTIFY_MINUTE_KEY, value);
        editor.commit();
    }

    public static int getReadingMinute(Context applicationContext) {
        return applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(PREF_READING_NOTIFY_MINUTE_KEY, 0);
    }

    /**
     * Despite the general name, writes the devotion font colour key, the same key that
     * getFontColor reads.
     */
    public static void setFontColor(Context applicationContext, int color) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DEVOTION_FONTCOLOR_KEY, color);
        editor.commit();
    }

    public static int getFontColor(Context applicationContext) {
        return applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(PREF_DEVOTION_FONTCOLOR_KEY, 0);

    }

    /**
     * Writes the devotion background key; the daily verse and daily reading backgrounds have their
     * own pairs below.
     */
    public static void setBackgroundColor(Context applicationContext, int color) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DEVOTION_BACKGROUND_KEY, color);
        editor.commit();
    }

    public static int getBackgroundColor(Context applicationContext) {
        return applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(PREF_DEVOTION_BACKGROUND_KEY, 0);
    }

    public static void setDailyBibleVerseBackgroundColor(Context applicationContext, int color) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DAILY_VERSE_BACKGROUND_KEY, color);
        editor.commit();
    }

    public static int getDailyBibleVerseBackgroundColor(Context applicationContext) {
        return applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(PREF_DAILY_VERSE_BACKGROUND_KEY, 0);

    }

    public static void setDailyBibleReadingBackgroundColor(Context applicationContext, int color) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DAILY_BIBLE_READING_BACKGROUND_KEY, color);
        editor.commit();
    }

    public static int getDailyBibleReadingBackgroundColor(Context applicationContext) {
        return applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(PREF_DAILY_BIBLE_READING_BACKGROUND_KEY, 0);

    }

    /**
     * Daily Bible reading font size, 16 when no size has been saved.
     */
    public static int getFontSize(Context applicationContext) {
        return applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(PREF_DAILY_BIBLE_READING_FONT_SIZE_KEY, 16);
    }

    public static void setFontSize(Context applicationContext, int text_size) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_DAILY_BIBLE_READING_FONT_SIZE_KEY, text_size);
        editor.commit();
    }

    /**
     * Returns "Normal" when no speech type has been stored; any string is accepted by
     * setSpeechType.
     */
    public static String getSpeechType(Context applicationContext) {
        return applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getString(PREF_SPEECH_TYPE_KEY, "Normal");
    }

    public static void setSpeechType(Context applicationContext, String type) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_SPEECH_TYPE_KEY, type);
        editor.commit();
    }

    /**
     * Writes is_devotion_notification, the key read by getDevotionNotification and not the one
     * read by getDailyNotification.
     */
    public static void setDevotionNotification(Context applicationContext, boolean value) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_IS_DEVOTION_NOTIFICATION_KEY, value);
        editor.commit();
    }

    public static boolean getDailyNotification(Context applicationContext) {
        return applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getBoolean(PREF_DEVOTION_NOTIFICATION_KEY, false);
    }

    /**
     * Writes devotion_notification, a separate flag from the one handled by
     * setDevotionNotification.
     */
    public static void setDailyNotification(Context applicationContext, boolean value) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PREF_DEVOTION_NOTIFICATION_KEY, value);
        editor.commit();
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state;
     * a null service, a null array or no connected entry all give false.
     */
    public static boolean isConnectingToInternet(Context applicationContext) {
        ConnectivityManager connectivity = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Shows a plain platform AlertDialog with a fixed "OK" button; the dialog needs a context that
     * can show a window.
     */
    public static void showAlertDialog(Context context, String title, String message,
                                       Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // The listener is empty, so pressing the button only triggers the dialog's default
        // dismissal.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    /**
     * Walks the view tree depth first, giving every TextView under v, including subclasses such as
     * Button or EditText, the font loaded from the asset path fontName; views that are neither a
     * ViewGroup nor a TextView are left unchanged.
     */
    public static void applyFont(final Context context, final View v, final String fontName) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    // Each recursive call has its own try block, so a failure on one child is
                    // logged there and the loop goes on to the remaining siblings.
                    applyFont(context, child, fontName);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), fontName));
            }
        } catch (Exception e) {
            // Any exception, including a missing asset, is only logged, and the method returns
            // normally.
            Log.e("ProjectName", String.format("Error occured when trying to apply %s font for %s view", fontName, v));
            e.printStackTrace();
        }
    }

    /**
     * Formats the current moment with DATE_FORMAT using the default locale and time zone, so month
     * names follow the device language.
     */
    public static String getCurrentDate() {
        Date date = Calendar.getInstance().getTime();
        // A new SimpleDateFormat is created on each call, so no formatter instance is shared
        // between threads.
        SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
        return df.format(date);

    }

    /**
     * Schedules a broadcast to cls at the next occurrence of hour:minute, keyed by notId, and
     * moves to the next day when that time today has already been reached.
     */
    public static void addAlarm(Context context, int hour, int minute, Class cls, int notId) {
        Calendar calendar = Calendar.getInstance();

        // The time counts as reached when the current hour is later, or the hour is at or past the
        // target with the minute at or past it. Examples: at 10:30 with a target of 9:00 the hour
        // is later, so tomorrow; at 9:15 with a target of 9:00 it is tomorrow; at 9:00 with a
        // target of 9:30 it is today; at exactly 9:00 with a target of 9:00 it is tomorrow.
        if (calendar.get(Calendar.HOUR_OF_DAY) >= hour && calendar.get(Calendar.MINUTE) >= minute || (calendar.get(Calendar.HOUR_OF_DAY) > hour)) {
            // Day 365 of a year not divisible by 4, and day 366 of one that is, wrap to day 1 of
            // the next year; any other day just increments DAY_OF_YEAR.
            if (calendar.get(Calendar.DAY_OF_YEAR) == 365 && calendar.get(Calendar.YEAR) % 4 != 0) {
                calendar.set(Calendar.DAY_OF_YEAR, 1);
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);

            } else if (calendar.get(Calendar.DAY_OF_YEAR) == 366 && calendar.get(Calendar.YEAR) % 4 == 0) {
                calendar.set(Calendar.DAY_OF_YEAR, 1);
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);

            } else
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        }

        // Only the hour and minute are set, so the trigger time keeps the current second and
        // millisecond.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // The request code notId and the target class identify the PendingIntent;
        // FLAG_UPDATE_CURRENT reuses a matching one, so calling again with the same pair replaces
        // the earlier alarm rather than adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notId, new Intent(context, cls), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        long triggerTime = calendar.getTimeInMillis();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // When exact alarms are not permitted, no alarm is scheduled at all; setAlarmClock
            // fires once and does not repeat.
            if (alarms.canScheduleExactAlarms()) {
                alarms.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerTime, pendingIntent), pendingIntent);
            }
        } else {
            // Below S the alarm repeats daily.
            alarms.setRepeating(AlarmManager.RTC_WAKEUP, triggerTime, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    /**
     * Compares the stored PREF_APP_VERSION with Build.VERSION_CODES.S; if nothing is stored, the
     * default 0 makes it return false.
     */
    public static boolean checkAppVersion(Context context) {
        int version = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getInt(PREF_APP_VERSION, 0);
        if (version >= Build.VERSION_CODES.S) {
            return true;
        }
        return false;
    }

    /**
     * Builds an Intent for the same class and request code that addAlarm used, so the alarm
     * registered for that pair is the one cancelled.
     */
    public static void cancelAlarm(Context context, int notId, Class cls) {
        Intent intent = new Intent(context, cls);
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for this pair before creating the
        // one passed to AlarmManager.cancel.
        PendingIntent pi = PendingIntent.getBroadcast(context, notId, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pi);
    }

    /**
     * Stores the int that checkAppVersion later compares with Build.VERSION_CODES.S.
     */
    public static void setAppVersion(Context context, int version) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putInt(PREF_APP_VERSION, version);
        editor.commit();
    }

    /**
     * The key comes from a string resource, so this flag and isYoutubeInfoDialogOpen stay in step
     * only while both read the same resource.
     */
    public static void setYoutubeInfoDialogOpen(Context context, boolean isOpen) {
        SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(context.getResources().getString(sysavan.bible.kjv.pinkbible.holybible.R.string.PREF_IS_YOUTUBE_DIALOG_DISPLAY), isOpen);
        editor.commit();
    }

    public static boolean isYoutubeInfoDialogOpen(Context context) {
        return context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getBoolean(context.getResources().getString(sysavan.bible.kjv.pinkbible.holybible.R.string.PREF_IS_YOUTUBE_DIALOG_DISPLAY), false);
    }

    /**
     * Returns FONT_2_NAME when no font name has been stored.
     */
    public static String getFontForMoEveDevotion(Context context) {
        return context.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).getString(PREF_FONT_MOR_EVE_DEVOTION_KEY, FONT_2_NAME);
    }

    public static void setFontForMoEveDevotion(Context applicationContext, String fontName) {
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(MY_PREFS_SETTINGS, Context.MODE_PRIVATE).edit();
        editor.putString(PREF_FONT_MOR_EVE_DEVOTION_KEY, fontName);
        editor.commit();
    }

    /**
     * Treats the app as freshly installed when the first install time equals the last update time,
     * which holds until the package is updated.
     */
    public static boolean isFirstInstall() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = App.context.getPackageManager().getPackageInfo(App.context.getPackageName(), 0);
            if (packageInfo.firstInstallTime != packageInfo.lastUpdateTime) {
                return false;
            } else {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package's own info cannot be found, the method logs the error and reports a
            // first install.
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Has no initialiser, so it is null until some code assigns it.
     */
    public static String[] READ_WRITE_PERMISSION;
    /**
     * Legacy external storage permissions, which Android 13 (API 33) no longer grants for media
     * access.
     */
    public static String[] READ_WRITE_PERMISSION_BELOW_13 = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Per-media read permissions and the notification permission, all introduced in Android 13
     * (API 33).
     */
    public static String[] READ_WRITE_PERMISSION_13 = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS,
    };


}
