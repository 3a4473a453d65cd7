// SKELETON: compile-only placeholder; its area replaces it with the real class.
package sysavan.bible.kjv;

import android.graphics.Typeface;

import yuku.alkitab.model.Version;

public class S {
	public static class Applied {
		public Typeface fontFace = Typeface.DEFAULT;
		public int fontBold = Typeface.NORMAL;
		public float backgroundBrightness = 1f;
	}

	public static Applied applied = new Applied();
	public static Version activeVersion = new Version();
}
