/*
 * The filter first scans the inserted range and returns null (no change) unless some char there is
 * flagged by Constants_utils.isEmojiCharacter. Only then does it build a replacement from the
 * other chars.
 */
package com.mimevio.app.utils;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * 输入框过滤表情：输入或粘贴的文字中的表情字符被去掉，其余照常输入。
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        boolean hasEmoji = false;
        for (int i = start; i < end; i++) {
            if (Constants_utils.isEmojiCharacter(source.charAt(i))) {
                hasEmoji = true;
                break;
            }
        }
        if (!hasEmoji) {
            // null keeps the input unchanged
            return null;
        }
        // Chars are appended one at a time, so any spans carried by the source are not copied.
        SpannableStringBuilder kept = new SpannableStringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (!Constants_utils.isEmojiCharacter(c)) {
                kept.append(c);
            }
        }
        return kept;
    }
}
