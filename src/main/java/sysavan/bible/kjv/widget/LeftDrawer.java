// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

public abstract class LeftDrawer extends FrameLayout {
	public LeftDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void toggleDrawer();

	public static class Handle {
		public void setDescription(String description) {
		}
	}

	public static class DailyBibleVerse extends LeftDrawer {
		public interface Listener {
			void bRestart_click();
		}

		public DailyBibleVerse(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public <T extends Activity & Listener> void configure(T activity, DrawerLayout drawerLayout) {
		}

		public Handle getHandle() {
			return new Handle();
		}

		public void closeDrawer() {
		}

		@Override
		public void toggleDrawer() {
		}
	}
}
