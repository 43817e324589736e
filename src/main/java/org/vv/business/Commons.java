/*
 * Shared constants for preference keys, text-size modes and their font sizes, paragraph grouping
 * and daily-poem layout, plus two mutable statics for the interface language.
 */
package org.vv.business;

public class Commons {
    public static final String KEY_TEXT_SIZE_MODE = "poem_font_size_mode";
    public static final String KEY_SHOW_PY = "show_py";
    public static final String KEY_SHOW_DYZ = "show_dyz";
    public static final String KEY_POEM_TWO_SENTENCE = "poem_tow_sentence";

    /**
     * Mutable and static, so one value holds for the whole process; 0 matches JTLanguage.
     */
    public static int language = 0;
    public static boolean autoLanguage = true;

    //诗词排版
    //TEXT_SIZE_HUGE2为最大字体，常量数值从小到大
    public static final int TEXT_SIZE_TINY = 0;
    public static final int TEXT_SIZE_TINY2 = 1;
    public static final int TEXT_SIZE_SMALL = 2;
    public static final int TEXT_SIZE_NORMAL = 3;
    public static final int TEXT_SIZE_LARGE= 4;
    public static final int TEXT_SIZE_HUGE= 5;
    public static final int TEXT_SIZE_HUGE2= 6;
     /**
      * Indexed by the TEXT_SIZE_* mode, 0 to 6 for seven rows of four sizes each;
      * POEM_FONT_SIZE[TEXT_SIZE_NORMAL] is {23, 18, 20, 18}. A mode above 6 is out of bounds.
      */
     public static final int[][] POEM_FONT_SIZE = {
        {18, 14, 15, 13},
        {19, 14, 16, 14},
        {21, 16, 18, 16},
        {23, 18, 20, 18},
        {25, 20, 22, 20},
        {27, 22, 24, 22},
        {28, 24, 26, 24},
    };

    public static final int JTLanguage = 0;
    public static final int FTLanguage = 1;

    /**
     * As the paragraphCount of AISoundUtils.getParagraphs, 4 means a first paragraph of 7
     * sentences and 4 in each one after.
     */
    public static final int paragraphCount = 4;

    //每日一诗
    public static final int type_all = 0;
    public static final int type_before_all = 1;
    public static final int type_before_30 = 2;
    public static final int type_before_all_less_30 = 3;
    public static final int type_today = 4;

    public static final int everyday_poem_title_margin = 12;
    public static final int everyday_poem_title_fontsize = 18;
    public static final int everyday_poem_content_margin = 12;
    public static final int everyday_poem_content_fontsize = 16;
    public static final int everyday_poem_author_margin = 24;
    public static final int everyday_poem_author_fontsize = 14;

}
