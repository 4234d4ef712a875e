/*
 * Limits what can be typed into a text field to ASCII letters, digits and space, and caps the
 * field's total length. Android calls filter for each edit: returning null keeps the edit, and
 * returning an empty string drops the inserted text.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.text.InputFilter;
import android.text.Spanned;

class CustomInputFilter implements InputFilter {
    String m_sAllowChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ";

    private int maxLength;

    public CustomInputFilter(int max) {
        maxLength = max;
    }


    /**
     * start:0开始位置 end: 几位数
     * dstart:0开始位置  dend: 几位数
     */
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        // When the field is already at maxLength, every edit gets an empty replacement, including
        // one that only replaces characters.
        if (dest.length() < maxLength) {
            // Computes the length after the edit: existing length, minus the replaced span, plus
            // the inserted text. With max 8 and 6 characters present, replacing 1 with 3 gives
            // 6-1+3=8 and passes; inserting 4 gives 9 and is rejected.
            if (dest.length() - (dend - dstart) + end - start <= maxLength) {
                for (int i = start; i < end; i++) {
                    boolean allowed = false;
                    for (int j = 0; j < m_sAllowChars.length(); j++) {
                        if (source.charAt(i) == m_sAllowChars.charAt(j))
                            allowed = true;
                    }
                    // A single disallowed character rejects the whole inserted chunk, so pasting
                    // "ab!" inserts nothing.
                    if (!allowed)
                        return "";//假 不能输入这个字符
                }
                return null;   //真  可以输入这个字符
            } else
                return "";    //假  不能输入这个字符
        } else
            return "";   //假  不能输入这个字符

    }


}
