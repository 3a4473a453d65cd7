/*
 * Splits a query at runs of whitespace after trimming it and keeps the non-empty words in order,
 * so "  a  b " gives a and b.
 */
package sysavan.bible.kjv.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a search query into its words.
 */
public class QueryTokenizer {
    public static String[] tokenize(String query) {
        List<String> tokens = new ArrayList<>();
        for (String token : query.trim().split("\\s+")) {
            // A blank query splits into one empty piece, which this check drops, so the result is
            // an empty array.
            if (token.length() > 0) {
                tokens.add(token);
            }
        }
        return tokens.toArray(new String[0]);
    }
}
