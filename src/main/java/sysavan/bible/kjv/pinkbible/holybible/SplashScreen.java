/*
 * Shows a launch screen, refreshes the stored downloaded-version flags and the daily 9:00
 * notification alarms, then loads a full-screen interstitial ad before moving on to IsiActivity.
 * The next screen opens once the ad is dismissed, fails to show or fails to load. On Android 12
 * and later, a pre-draw listener holds back drawing of the content until the load callback removes
 * it. On Android 11 and below, a splash image is shown instead. Every path that reaches openScreen
 * finishes this activity.
 */
package sysavan.bible.kjv.pinkbible.holybible;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.Calendar;

import sysavan.bible.kjv.IsiActivity;
import sysavan.bible.kjv.pinkbible.Utility;
import sysavan.bible.kjv.util.AddonManager;
import sysavan.bible.reminder.ac.DailyReadingPlanNotificatin;
import sysavan.bible.reminder.ac.DevotionNotificatin;

import yuku.afw.storage.Preferences;

public class SplashScreen extends AppCompatActivity {
	AlarmManager alarmManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android 11 (R) and below get the older starting theme with a visible splash image; later
		// versions hide the image.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
			setTheme(R.style.Theme_App_Starting_below_12);
		} else {
			setTheme(R.style.Theme_App_Starting);
		}

		setContentView(R.layout.activity_splash_screen);


		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
			findViewById(R.id.imgSplash).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.imgSplash).setVisibility(View.GONE);

		}

		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		checkYESFileAvailable();
		Preferences.setBoolean(getResources().getString(R.string.pref_showInterstitial_key), true);
		// The devotion alarm is scheduled on the first launch, and on every launch from Android 12,
		// where it is a one-shot alarm clock; the reading-plan alarm is rescheduled on every launch
		// while it is enabled.
		if (!Utility.getDailyNotification(this) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			setDevotionNotification();
			Utility.setDailyNotification(this, true);
		}
		if (Utility.getDailyPlanNotification(this)) {
			setDailyReadingPlanNotification();
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
			// The listener returns false, which cancels every draw of the content view, so the
			// screen stays on the starting window until removeObserver runs.
			findViewById(android.R.id.content).getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		}
		requestNewInterstitial();

	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()

				.build();
		InterstitialAd.load(this, getString(R.string.admob_intertestial_ads_id_splash), adRequest, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				// The listener must be removed in both load callbacks before showing the ad or
				// opening the next screen, otherwise the content would never draw.
				removeObserver();
				interstitialAd.show(SplashScreen.this);
				// Dismissal and failure to show both call openScreen. A load failure calls it
				// directly, so every ad outcome except a successful show ends here.
				setListener(interstitialAd);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				removeObserver();
				openScreen();
			}

		});

	}

	private void removeObserver() {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
			findViewById(android.R.id.content).getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		}
	}

	private void setListener(InterstitialAd interstitialAd) {
		interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
				openScreen();
			}

			@Override
			public void onAdFailedToShowFullScreenContent(AdError adError) {
				openScreen();
			}

			@Override
			public void onAdShowedFullScreenContent() {
			}
		});

	}

	private void openScreen() {
		startActivity(new Intent(SplashScreen.this, IsiActivity.class));
		// Calling finish drops the splash from the back stack, so pressing Back in IsiActivity
		// does not return to it.
		finish();
	}


	private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			return false;
		}
	};

	private void checkYESFileAvailable() {
		// Splitting on "=" and taking index 1 keeps the preset name, for example "en-bbe", which
		// gives the path getYesPath()/en-bbe.yes.
		String presetBbe = ("https://alkitab-host.appspot.com/versions/get_yes?preset_name=en-bbe").split("=")[1];
		String presetUkjv = ("https://alkitab-host.appspot.com/versions/get_yes?preset_name=en-ukjv").split("=")[1];
		String pathYesBbe = AddonManager.getYesPath() + "/" + presetBbe + ".yes";
		String pathYesUKJV = AddonManager.getYesPath() + "/" + presetUkjv + ".yes";

		File file = new File(pathYesBbe);
		File fileUKJV = new File(pathYesUKJV);

		// Flags are only cleared when a file is missing; an existing file leaves the stored flag
		// unchanged.
		if (!file.exists()) {
			Utility.setVersionDownload(SplashScreen.this, false, Utility.PREF_KEY_DOWNLOAD_BBE);
		}
		if (!fileUKJV.exists()) {
			Utility.setVersionDownload(SplashScreen.this, false, Utility.PREF_KEY_DOWNLOAD_UKJV);
		}
	}


	private void setDailyReadingPlanNotification() {
		// Set the alarm to start at 9 a.m.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 9);
		calendar.set(Calendar.MINUTE, 0);
		// With FLAG_UPDATE_CURRENT, the same receiver and request code 0, each call reuses one
		// PendingIntent, so rescheduling replaces the earlier alarm instead of adding another.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(SplashScreen.this, DailyReadingPlanNotificatin.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		long setTimeInMillis = calendar.getTimeInMillis();
		long timeNowInMillis = System.currentTimeMillis();
		// At 10:30, 9:00 today has passed, so the start moves one INTERVAL_DAY later, to 9:00
		// tomorrow; at 8:00 it stays at 9:00 today. Seconds and milliseconds keep their current
		// values because they are never reset.
		long alarmStartTime = timeNowInMillis > setTimeInMillis
				? setTimeInMillis + AlarmManager.INTERVAL_DAY
				: setTimeInMillis;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			// Without exact-alarm permission on Android 12 and later, no alarm is set.
			// setAlarmClock fires only once, which is why onCreate schedules again on each launch.
			if (alarmManager.canScheduleExactAlarms()) {
				AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(alarmStartTime, pendingIntent);
				alarmManager.setAlarmClock(info, pendingIntent);
			}
		} else {
			// Below Android 12, one repeating alarm fires daily from the start time.
			alarmManager.setRepeating(
					AlarmManager.RTC_WAKEUP,
					alarmStartTime,
					AlarmManager.INTERVAL_DAY,
					pendingIntent);
		}
	}

	private void setDevotionNotification() {
		// Set the alarm to start at 9 a.m.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 9);
		calendar.set(Calendar.MINUTE, 0);
		// The devotion alarm is scheduled like the reading-plan alarm. Its separate receiver class
		// keeps the two PendingIntents distinct, even though both use request code 0.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(SplashScreen.this, DevotionNotificatin.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		long setTimeInMillis = calendar.getTimeInMillis();
		long timeNowInMillis = System.currentTimeMillis();
		long alarmStartTime = timeNowInMillis > setTimeInMillis
				? setTimeInMillis + AlarmManager.INTERVAL_DAY
				: setTimeInMillis;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (alarmManager.canScheduleExactAlarms()) {
				AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(alarmStartTime, pendingIntent);
				alarmManager.setAlarmClock(info, pendingIntent);
			}
		} else {
			alarmManager.setRepeating(
					AlarmManager.RTC_WAKEUP,
					alarmStartTime,
					AlarmManager.INTERVAL_DAY,
					pendingIntent);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Activation and deactivation are paired with resume and pause so the Facebook SDK logs
		// each time the app comes to the foreground.
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

}
