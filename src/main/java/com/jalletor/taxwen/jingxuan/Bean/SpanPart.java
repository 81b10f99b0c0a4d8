/*
 * Copies the six style fields of a given FontStyle into a new part. start and end begin at 0 until
 * the caller sets the range.
 */
package com.jalletor.taxwen.jingxuan.Bean;

/**
 * 一段已有样式的文字范围：复制给定样式的标记，再记下它在文本中的起止位置
 */
public class SpanPart extends FontStyle {

    public int start;
    public int end;

    public SpanPart(FontStyle fontStyle) {
        this.isBold = fontStyle.isBold;
        this.isItalic = fontStyle.isItalic;
        this.isUnderline = fontStyle.isUnderline;
        this.isStreak = fontStyle.isStreak;
        this.fontSize = fontStyle.fontSize;
        this.color = fontStyle.color;
    }
}
