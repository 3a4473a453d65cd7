package sysavan.bible.kjv;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;

import com.facebook.FacebookSdk;
import com.squareup.picasso.PicassoProvider;

import sysavan.bible.kjv.pinkbible.Utility;

/**
 * The application object. Its context is yuku.afw.App.context, so both names read one value.
 */
public class App extends yuku.afw.App implements Configuration.Provider {

	@Override
	public void onCreate() {
		super.onCreate();
		// this manifest declares no library providers, so the app sets up what theirs would:
		// Facebook, and the app context that Picasso.get() builds its singleton on
		FacebookSdk.sdkInitialize(this);
		new PicassoProvider().attachInfo(this, null);
		Utility.READ_WRITE_PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				? Utility.READ_WRITE_PERMISSION_13
				: Utility.READ_WRITE_PERMISSION_BELOW_13;
	}

	public static LocalBroadcastManager getLbm() {
		return LocalBroadcastManager.getInstance(context);
	}

	@NonNull
	@Override
	public Configuration getWorkManagerConfiguration() {
		return new Configuration.Builder().setDefaultProcessName(getPackageName()).build();
	}
}
