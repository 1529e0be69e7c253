/*
 * Turns stored font-size offsets into actual text sizes. Every size is 10 sp plus an offset,
 * either read from TextUtil's own preferences file (default 6) or passed in from a seek bar; the
 * Big2 and Big6 variants add 2 or 6 sp more. WebViews get the same size converted into their
 * default font size. saveSettings writes the offsets that the no-argument setters read back.
 */
package com.lorreza.manicure_only;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Класс для работы с шрифтами
 */

public class TextUtil {
    private SharedPreferences mSettings;
    /**
     * Base size in sp that every setter adds offsets to: offset 6 gives 16 sp and offset 20 gives
     * 30 sp.
     */
    private int minFontSize = 10;
    private int defaultFontSizeList = 6;
    private int defaultFontSizeDescription = 6;
    private int defaultFontSizeWeb = 6;


    public TextUtil(Context context) {
        mSettings = context.getSharedPreferences(Constant.SETTINGS_TEXT_KEY,
                Context.MODE_PRIVATE);
    }

    public void setTextSize(TextView tv, int textFontSize) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize + textFontSize);
    }

    /**
     * Reads the list offset, using 6 when none is stored yet.
     */
    public void setTextSize(TextView tv) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize +
                mSettings.getInt(Constant.DEF_TEXT_SIZE_LIST_KEY,
                        defaultFontSizeList));
    }


    public void setTextSizeDescription(TextView tv, int textFontSize) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize
                + textFontSize);
    }

    /**
     * The description size comes from the DEF_TEXT_SIZE_WEB_KEY entry, which is the one the
     * description seek bar saves.
     */
    public void setTextSizeDescription(TextView tv) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize
                + mSettings.getInt(Constant.DEF_TEXT_SIZE_WEB_KEY,
                defaultFontSizeDescription));
    }

    /**
     * Adds 6 to the stored description offset: with the default of 6 that is 10 + 6 + 6 = 22 sp.
     */
    public void setTextSizeBig6(TextView tv) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize
                + mSettings.getInt(Constant.DEF_TEXT_SIZE_WEB_KEY,
                defaultFontSizeDescription) + 6);
    }

    public void setTextSizeBig6(TextView tv, int textFontSize) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize
                + textFontSize + 6);
    }

    public void setTextSizeBig2(TextView tv, int textFontSize) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize
                + textFontSize + 2);
    }

    public void setTextSizeBig2(TextView tv) {
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, minFontSize
                + mSettings.getInt(Constant.DEF_TEXT_SIZE_WEB_KEY,
                defaultFontSizeDescription) + 2);
    }

    /**
     * A throwaway TextView turns the sp value into pixels through getTextSize, and pixelsToPoints
     * turns those pixels into the integer that WebView uses as its default font size.
     */
    public void setTextSize(WebView tv, int textFontSize, Context context) {
        TextView textView = new TextView(context);
        setTextSizeDescription(textView, textFontSize);
        tv.getSettings().setDefaultFontSize(
                StaticMethods.pixelsToPoints(context,
                        textView.getTextSize()));
    }

    public void setTextSize(WebView tv, Context context) {
        TextView textView = new TextView(context);
        setTextSizeDescription(textView);
        tv.getSettings().setDefaultFontSize(
                StaticMethods.pixelsToPoints(context,
                        textView.getTextSize()));
    }

    /**
     * Returns true once after the list size setting changes. A mismatch copies DEF into CURRENT,
     * so the next call finds the two equal and returns false.
     */
    public boolean isDifferenceOfCurrentAndDef() {
        if (mSettings.getInt(Constant.CURRENT_TEXT_SIZE_LIST_KEY,
                defaultFontSizeList) !=
                mSettings.getInt(Constant.DEF_TEXT_SIZE_LIST_KEY,
                        defaultFontSizeList)) {
            SharedPreferences.Editor e = mSettings.edit();
            e.putInt(Constant.CURRENT_TEXT_SIZE_LIST_KEY,
                    mSettings.getInt(Constant.DEF_TEXT_SIZE_LIST_KEY,
                            defaultFontSizeList));
            e.commit();
            return true;
        } else
            return false;
    }

    public int getDefSeekBarValue(TextView tv) {
        return mSettings.getInt(Constant.DEF_TEXT_SIZE_LIST_KEY,
                defaultFontSizeList);
    }

    public int getDefSeekBarValueDescription(TextView tv) {
        return mSettings.getInt(Constant.DEF_TEXT_SIZE_WEB_KEY,
                defaultFontSizeList);
    }

    public int getDefSeekBarValue() {
        return mSettings.getInt(Constant.DEF_TEXT_SIZE_LIST_KEY,
                defaultFontSizeList);
    }

    public int getDefSeekBarValueWeb() {
        return mSettings.getInt(Constant.DEF_TEXT_SIZE_WEB_KEY,
                defaultFontSizeWeb);
    }

    public int getDefSeekBarValue(WebView tv) {
        return mSettings.getInt(Constant.DEF_TEXT_SIZE_WEB_KEY,
                defaultFontSizeWeb);
    }

    /**
     * Keys and values are parallel arrays, so progress needs at least as many entries as
     * konstantForSave or indexing throws; all pairs go out in a single commit.
     */
    public void saveSettings(String[] konstantForSave, int[] progress) {
        SharedPreferences.Editor e = mSettings.edit();
        //ключ и след значение
        for (int i = 0; i < konstantForSave.length; i++)
            e.putInt(konstantForSave[i], progress[i]);
        e.commit();
    }
}
