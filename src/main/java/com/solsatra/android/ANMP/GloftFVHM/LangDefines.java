/*
 * Three-letter language code strings and integer indices for the game's languages, kept as
 * separate constant sets.
 */
package com.solsatra.android.ANMP.GloftFVHM;

public class LangDefines
{
    static final String LANG_EN_STR = "eng";
    static final String LANG_FR_STR = "fra";
    static final String LANG_SP_STR = "spa";
    static final String LANG_IT_STR = "ita";
    static final String LANG_DE_STR = "deu";
    static final String LANG_BR_STR = "bra";
    static final String LANG_JP_STR = "jpn";
    static final String LANG_CN_STR = "cmn";
    static final String LANG_KR_STR = "kor";
    static final String LANG_RU_STR = "rus";
    static final String LANG_ZH_STR = "zho";
    static final String LANG_PO_STR = "por";

    static final int LANG_EN_IDX = 0;
    static final int LANG_FR_IDX = 1;
    static final int LANG_SP_IDX = 2;
    static final int LANG_IT_IDX = 3;
    static final int LANG_DE_IDX = 4;
    static final int LANG_BR_IDX = 5;
    static final int LANG_JP_IDX = 6;
    /**
     * The CN index is 8 and the KR index is 7, so the indices do not follow declaration order. ZH
     * and PO have strings but no index.
     */
    static final int LANG_CN_IDX = 8;
    static final int LANG_KR_IDX = 7;
    static final int LANG_RU_IDX = 9;
}
