/*
 * Holds the package-visible static key strings for stored entries such as the selected id, the
 * toolbar title and the default and current text sizes.
 */
package com.lorreza.manicure_only;

public class Constant {
    //Share preferences identifiers
    static String TABLE_PATH = "table_path";
    static String SELECTED_ID = "selected_id";
    static String DEF_TEXT_SIZE_LIST_KEY = "def_text_size_list_key";
    static String DEF_TEXT_SIZE_WEB_KEY = "def_text_size_web_key";
    static String TOOLBAR_TITLE_NAME = "toolbar_title_name";
    static String CURRENT_TEXT_SIZE_LIST_KEY = "current_text_size_list_key";
    static String SETTINGS_TEXT_KEY = "settings_text";
}
