/*
 * Holds a TextPaint plus outline settings for one subtitle font. The constructor resolves color,
 * size and typeface, and the render context's overrideStyle wins over the values passed in: a set
 * foreground color replaces colorARGB, a fontScale other than 1.0 multiplies fontSize, and an
 * override typeface replaces the family looked up through SubtitleFonts. ascent, descent and
 * measureTextWidth then give layout metrics from that paint.
 */
package com.branovex.sdk.subtitles;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.branovex.android.subtitles.SubtitleFonts;

/**
 * A FontContext holds the drawing style attributes for a particular font.
 */

public class FontContext {
    private static final String TAG = "FontContext";

    public TextPaint textPaint;

    public int outlineThicknessPx = 0;
    public int outlineBlurRadiusPx = 0;
    public int outlineColorARGB = 0;

    private SubtitlesRenderContext renderContext;

    public float ascent() {
        // TextPaint.ascent is negative above the baseline, so it is negated to return a positive
        // distance.
        return -textPaint.ascent();
    }

    public float descent() {
        return textPaint.descent();
    }

    public float measureTextWidth(String text) {
        return textPaint.measureText(text);
    }

    public FontContext(SubtitlesRenderContext renderContext,
                       int colorARGB,
                       String fontFamily, float fontSize,
                       boolean isUnderline, boolean isLineThrough, boolean isOverline,
                       boolean isBold, boolean isItalic, boolean isOblique,
                       int outlineThicknessPx, int outlineBlurRadiusPx, int outlineColorARGB) {

        this.renderContext = renderContext;
        this.outlineThicknessPx = outlineThicknessPx;
        this.outlineBlurRadiusPx = outlineBlurRadiusPx;
        this.outlineColorARGB = outlineColorARGB;

        int textColor = (renderContext.overrideStyle != null && renderContext.overrideStyle.hasForegroundColor) ? renderContext.overrideStyle.foregroundColor : colorARGB;
        // Example: fontSize 20 with fontScale 1.5 gives a text size of 30, while a scale of
        // exactly 1.0 leaves 20 unchanged.
        float textSize = (renderContext.overrideStyle != null && renderContext.overrideStyle.fontScale != 1.0f) ? (fontSize * renderContext.overrideStyle.fontScale) : fontSize;

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setUnderlineText(isUnderline);
        textPaint.setStrikeThruText(isLineThrough);
        // TODO: Overline support
        Typeface face = getTypeFace(fontFamily, isBold, isItalic, isOblique);

        textPaint.setTypeface(face);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private Typeface getTypeFace(String fontFamilyName, boolean isBold, boolean isItalic, boolean isOblique) {
        Typeface face;
        int androidFontStyle = getFontStyle(isBold, isItalic, isOblique);
        if (renderContext.overrideStyle != null && renderContext.overrideStyle.hasTypeface) {
            // With an override typeface, the font family name is ignored and only the bold or
            // italic variant is taken from this font's flags.
            face = SubtitleFonts.getVariant(renderContext.overrideStyle.typeface, androidFontStyle);
        } else {
            Typeface normalFace = SubtitleFonts.get(fontFamilyName, renderContext.context);
            face = SubtitleFonts.getVariant(normalFace, androidFontStyle);
        }
        return face;
    }

    private int getFontStyle(boolean isBold, boolean isItalic, boolean isOblique) {
        int androidFontStyle = Typeface.NORMAL;
        if (isBold) {
            androidFontStyle += Typeface.BOLD;
        }
        // Oblique has no separate Android style, so it falls back to ITALIC. Bold and italic
        // together add up to the BOLD_ITALIC value.
        if (isItalic) {
            androidFontStyle += Typeface.ITALIC;
        } else if (isOblique) {
            androidFontStyle += Typeface.ITALIC;
        }
        return androidFontStyle;
    }
}
