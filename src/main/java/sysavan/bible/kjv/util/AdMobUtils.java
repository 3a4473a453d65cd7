package sysavan.bible.kjv.util;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Banner ads: one banner per screen, in the screen's ad container, which stays hidden until an ad
 * has loaded.
 */
public class AdMobUtils {
	public static void loadBannerAd(Activity activity, String adUnitId, FrameLayout container) {
		container.setVisibility(View.GONE);
		AdView adView = new AdView(activity);
		adView.setAdUnitId(adUnitId);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				container.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				container.setVisibility(View.GONE);
			}
		});
		container.removeAllViews();
		container.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
