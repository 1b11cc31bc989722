/*
 * Maps a language code to a ContentLanguage that pairs a display label with a code, by testing the
 * input against a fixed chain of exact, case-sensitive string matches. The first matching branch
 * wins. Any code not listed, including uppercase or other region forms such as "EN-US" or "fr-ca",
 * falls through to the "English (All)"/"en" entry, so callers always get a non-null result.
 */
package com.zenvinor.android.util;

import com.zenvinor.android.api.model.ContentLanguage;

public class LangUtils {

    /**
     * A null language throws NullPointerException at the first equals call, because every
     * comparison is made on the argument.
     */
    public static ContentLanguage getContentLangForLanguage(String language) {
        // Both "id" and "in" resolve to one entry whose code is "id", so the returned code can
        // differ from the input.
        ContentLanguage c;
        // Each call builds a new ContentLanguage, so results are never shared instances. A new
        // language needs its own branch placed before the final else.
        if(language.equals("ar")) c = new ContentLanguage("العربية", "ar");
        else if(language.equals("cs")) c = new ContentLanguage("Čeština", "cs");
        else if(language.equals("da")) c = new ContentLanguage("Dansk", "da");
        else if(language.equals("de")) c = new ContentLanguage("Deutsch", "de");
        else if(language.equals("el")) c = new ContentLanguage("Ελληνικά", "el");
        else if(language.equals("en")) c = new ContentLanguage("English (All)", "en");
        else if(language.equals("en-au")) c = new ContentLanguage("English (Australia)", "en-au");
        else if(language.equals("en-ca")) c = new ContentLanguage("English (Canada)", "en-ca");
        else if(language.equals("en-gb")) c = new ContentLanguage("English (United Kingdom)", "en-gb");
        else if(language.equals("en-in")) c = new ContentLanguage("English (India)", "en-in");
        else if(language.equals("en-nz")) c = new ContentLanguage("English (New Zealand)", "en-nz");
        else if(language.equals("en-us")) c = new ContentLanguage("English (United States)", "en-us");
        else if(language.equals("es")) c = new ContentLanguage("Español", "es");
        else if(language.equals("fi")) c = new ContentLanguage("Suomi", "fi");
        else if(language.equals("fr")) c = new ContentLanguage("Français", "fr");
        else if(language.equals("hi")) c = new ContentLanguage("हिन्दी", "hi");
        else if(language.equals("hr")) c = new ContentLanguage("Hrvatski", "hr");
        else if(language.equals("hu")) c = new ContentLanguage("Magyar", "hu");
        else if(language.equals("id") || language.equals("in")) c = new ContentLanguage("Bahasa Indonesia", "id");
        else if(language.equals("it")) c = new ContentLanguage("Italiano", "it");
        else if(language.equals("ja")) c = new ContentLanguage("日本語", "ja");
        else if(language.equals("ko")) c = new ContentLanguage("한국어", "ko");
        else if(language.equals("ms")) c = new ContentLanguage("Bahasa Melayu", "ms");
        else if(language.equals("nb")) c = new ContentLanguage("Norwegian Bokmål", "nb");
        else if(language.equals("nl")) c = new ContentLanguage("Nederlands", "nl");
        else if(language.equals("pl")) c = new ContentLanguage("polski", "pl");
        else if(language.equals("pt")) c = new ContentLanguage("Português", "pt");
        else if(language.equals("ro")) c = new ContentLanguage("Română", "ro");
        else if(language.equals("ru")) c = new ContentLanguage("Русский", "ru");
        else if(language.equals("sv")) c = new ContentLanguage("Svenska", "sv");
        else if(language.equals("th")) c = new ContentLanguage("ไทย", "th");
        else if(language.equals("tr")) c = new ContentLanguage("Türkçe", "tr");
        else if(language.equals("vi")) c = new ContentLanguage("Tiếng Việt", "vi");
        else if(language.equals("zh")) c = new ContentLanguage("中文", "zh");
        else
            c = new ContentLanguage("English (All)", "en");
        // The default branch repeats the "en" entry, so an unknown code and "en" give the same
        // label and code.
        return c;
    }

}
