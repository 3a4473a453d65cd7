package yuku.afw;

import android.app.Application;
import android.content.Context;

/**
 * Base application: keeps the application Context where code without a Context of its own reads it.
 */
public class App extends Application {
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}
}
