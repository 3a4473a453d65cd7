package sysavan.bible.kjv.model;

/**
 * One dictionary entry: a word and its meaning (columns en_word and bn_word).
 */
public class DictionaryBean {
    private final String en_word;
    private final String bn_word;

    public DictionaryBean(String en_word, String bn_word) {
        this.en_word = en_word;
        this.bn_word = bn_word;
    }

    public String getEn_word() {
        return en_word;
    }

    public String getBn_word() {
        return bn_word;
    }
}
