/*
 * Holds, in one instance per process, the server address parts, the names of the files that keep
 * downloaded JSON, and string arrays filled at run time. The arrays are the image lists and the
 * article titles and URLs. Each array stays null until its add method is called, and callers test
 * for null to decide whether to download. Getters return the stored array itself, not a copy.
 */
package com.lorreza.manicure_only;

import android.content.Context;

public final class Constants {
    /**
     * Created on the first call to get and kept for the life of the process, so the stored lists
     * must be fetched again after a restart.
     */
    private static Constants sConstants = null;
    private String IMAGES_LIST_IDEAS[];
    private String IMAGES_IDEAS[];
    private String IMAGES_LIST_INSTRUCTION[];
    private String IMAGES_INSTRUCTION[];
    private String LIST_ARTICLES[];
    private String LIST_ARTICLES_URL[];
    private Context mAppContext;

    //constants
    public static final String FILE_ARTICLES_URL = "articles_url.json";
    public static final String FILE_IDEAS_URL = "ideas_url_.json";
    public static final String FILE_INSTRUCTION_URL = "instruction_url_.json";

    /**
     * Joined with the names below: MAIN_URL + ARTICLE_URL gives the article list address, and
     * MAIN_URL + ARTICLE + "/" + entry gives an article page.
     */
    public static String MAIN_URL = "http://content-server.example/";
    public static String IDEAS_URL = "ideas_url_";
    public static String INSTRUCTION_URL = "instruction_url_";
    public static String ARTICLE_URL =  "articles_url";
    public static String ARTICLE = "article";

    public static String IDEAS_OR_INSTRUCTION_KEY = "ideas_or_instruction_key";
    public static String SELECTED_POSITION = "selected_position";

    private Constants(Context appContext) {
    }

    /**
     * Only the first call uses c, taking its application context. Later calls return the same
     * instance and ignore c.
     */
    public static Constants get(Context c) {
        if (sConstants == null) {
            sConstants = new Constants(c.getApplicationContext());
        }

        return sConstants;
    }

    //getters and setters
    public String[] getIMAGES_LIST_INSTRUCTION() {
        return IMAGES_LIST_INSTRUCTION;
    }

    public String[] getIMAGES_INSTRUCTION() {
        return IMAGES_INSTRUCTION;
    }

    public String[] getLIST_ARTICLES() {
        return LIST_ARTICLES;
    }

    public String[] getLIST_ARTICLES_URL() {
        return LIST_ARTICLES_URL;
    }

    public String[] getIMAGES_LIST_IDEAS() {
        return IMAGES_LIST_IDEAS;
    }

    public String[] getIMAGES_IDEAS() {
        return IMAGES_IDEAS;
    }

    /**
     * Replaces any earlier array instead of appending to it, and keeps the caller's array
     * reference.
     */
    public void addLIST_ARTICLES(String[] mLIST_ARTICLES) {
        LIST_ARTICLES = mLIST_ARTICLES;
    }

    public void addLIST_ARTICLES_URL(String[] mLIST_ARTICLES_URL) {
        LIST_ARTICLES_URL = mLIST_ARTICLES_URL;
    }

    public void addIMAGES_LIST_INSTRUCTION(String[] mIMAGES_LIST_INSTRUCTION) {
        IMAGES_LIST_INSTRUCTION = mIMAGES_LIST_INSTRUCTION;
    }

    public void addIMAGES_INSTRUCTION(String[] mIMAGES_INSTRUCTION) {
        IMAGES_INSTRUCTION = mIMAGES_INSTRUCTION;
    }

    public void addIMAGES_IDEAS(String[] mIMAGES_IDEAS) {
        IMAGES_IDEAS = mIMAGES_IDEAS;
    }

    public void addIMAGES_LIST_IDEAS(String[] mIMAGES_LIST_IDEAS) {
        IMAGES_LIST_IDEAS = mIMAGES_LIST_IDEAS;
    }
}
