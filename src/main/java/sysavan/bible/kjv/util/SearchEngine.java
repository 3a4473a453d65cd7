package sysavan.bible.kjv.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Colours the words of a search in a text.
 */
public class SearchEngine {
    /**
     * Every case-insensitive occurrence of a token in text gets the colour; with null tokens the
     * text is returned unchanged.
     */
    public static CharSequence hilite(String text, String[] tokens, int color) {
        if (tokens == null) {
            return text;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        for (String token : tokens) {
            if (token.length() == 0) continue;
            Matcher m = Pattern.compile(Pattern.quote(token), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text);
            while (m.find()) {
                sb.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }
}
