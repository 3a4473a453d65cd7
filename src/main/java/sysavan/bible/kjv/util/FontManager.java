/*
 * Maps stored font names to typefaces and lists the font files the user installed. Both typeface
 * and getInstalledFonts scan the fonts folder again on each call, so a file added there is seen
 * without any refresh.
 */
package sysavan.bible.kjv.util;

import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sysavan.bible.kjv.pinkbible.Utility;
import yuku.afw.App;

/**
 * Typefaces by stored name: the built-in "DEFAULT", "SERIF" and "MONOSPACE", the bundled Suranna
 * asset, and fonts the user installed into Download/&lt;app label&gt;/fonts (named by file name
 * without extension).
 */
public class FontManager {

    public static class FontEntry {
        public String name;
        public File file;

        FontEntry(File file) {
            this.file = file;
            // Only the last extension is dropped: "My.Font.ttf" gives "My.Font". getInstalledFonts
            // passes only files ending in .ttf or .otf, so a dot is found.
            this.name = file.getName().substring(0, file.getName().lastIndexOf('.'));
        }
    }

    public static File getFontsDir() {
        String label = App.context.getApplicationInfo().loadLabel(App.context.getPackageManager()).toString();
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), label + "/fonts");
    }

    public static Typeface typeface(String name) {
        // A null name falls back to sans serif, the same as "DEFAULT"; a name that matches nothing
        // gives Typeface.DEFAULT.
        if (name == null || name.equals("DEFAULT")) return Typeface.SANS_SERIF;
        if (name.equals("SERIF")) return Typeface.SERIF;
        if (name.equals("MONOSPACE")) return Typeface.MONOSPACE;
        if (name.equals(Utility.FONT_2_NAME)) return Typeface.createFromAsset(App.context.getAssets(), Utility.FONT_2);
        for (FontEntry e : getInstalledFonts()) {
            if (e.name.equals(name)) return Typeface.createFromFile(e.file);
        }
        return Typeface.DEFAULT;
    }

    public static List<FontEntry> getInstalledFonts() {
        List<FontEntry> res = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read, which leaves the list
        // empty.
        File[] files = getFontsDir().listFiles((dir, n) -> n.toLowerCase().endsWith(".ttf") || n.toLowerCase().endsWith(".otf"));
        if (files != null) {
            // Sorted by path, which within this one folder means by file name.
            Arrays.sort(files);
            for (File f : files) res.add(new FontEntry(f));
        }
        return res;
    }
}
