/*
 * Pairs a language tag with its text for one alternative; both are set only in the constructor and
 * read through package-private getters.
 */
package com.dravomex.dynamicpdf.xmp;

/**
 * One language entry of an XmpLangAltList.
 */
class LangEntry {
    private String language;
    private String text;

    LangEntry(String language, String text) {
        this.language = language;
        this.text = text;
    }

    String getLanguage() {
        return this.language;
    }

    String getText() {
        return this.text;
    }
}
