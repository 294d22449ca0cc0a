package com.cydatra.nfhelper.utils;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;

/**
 * Text helpers: pinyin, spans, html.
 */
public class STextUtils {

    /** The pinyin of every Chinese character in text, other characters as they are; "" for null. */
    public static String getPinYin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Characters are converted one at a time, so a character with several readings gets
            // one reading regardless of its neighbours. Syllables run together with nothing
            // between them.
            sb.append(Pinyin.isChinese(c) ? Pinyin.toPinyin(c) : String.valueOf(c));
        }
        return sb.toString();
    }

    /**
     * text with the part from start to end scaled by scale, coloured with color (a colour value; 0
     * keeps the text colour) and bold when asked.
     */
    public static SpannableString getSpannableView(String text, int start, int end, int color, float scale, boolean bold) {
        SpannableString span = new SpannableString(text);
        // start and end must satisfy 0 <= start <= end <= text.length(), or setSpan throws
        // IndexOutOfBoundsException.
        span.setSpan(new RelativeSizeSpan(scale), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A colour of 0 (fully transparent) cannot be asked for, because 0 means "leave the
        // colour".
        if (color != 0) {
            span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (bold) {
            span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static void setHtmlText(TextView textView, String html) {
        // A null html shows as empty text.
        textView.setText(Html.fromHtml(html == null ? "" : html));
    }

    /** Shows text, or nothing when text is null or empty. */
    public static void setNotEmptText(TextView textView, String text) {
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }
}
