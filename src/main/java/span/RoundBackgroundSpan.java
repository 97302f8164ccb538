/*
 * Replaces the character it is set on with a label and sizes that character from the label's width
 * instead of its own. getSize and draw both measure the label with a copy of the line's paint,
 * sized by textSize when one is set, so the reserved width and the drawn box agree. Sizes given in
 * dp are turned into pixels with the screen density taken at construction.
 */
package span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * A label drawn in place of the text it covers: the label's text on a rounded background, such as a
 * state or type tag before a title.
 */
public class RoundBackgroundSpan extends ReplacementSpan {

    /**
     * The scale from dp to px, such as 2.0 on a screen twice the base density.
     */
    private final float density;
    private final int backgroundColor;
    private final int textColor;
    private final String label;
    /**
     * At 0, the label uses the line's own text size.
     */
    private float textSize;
    private float padding;
    private float cornerRadius;
    /**
     * At 0, the box is just as tall as the text.
     */
    private float height;

    public RoundBackgroundSpan(Context context, int backgroundColor, int textColor, String label) {
        // The default padding is 4dp on each side.
        this(context, backgroundColor, textColor, label, 4);
    }

    /** paddingDp: the space on each side of the label. */
    public RoundBackgroundSpan(Context context, int backgroundColor, int textColor, String label, int paddingDp) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.label = label == null ? "" : label;
        this.padding = paddingDp * density;
        // The default corner radius is 2dp.
        this.cornerRadius = 2 * density;
    }

    public void setTextSize(float px) {
        textSize = px;
    }

    public void setPadding(int dp) {
        padding = dp * density;
    }

    public void setCornerRadius(int dp) {
        cornerRadius = dp * density;
    }

    public void setHeight(float px) {
        height = px;
    }

    private Paint labelPaint(Paint paint) {
        // It works on a copy, so the size and colour changes never reach the paint the rest of the
        // line uses.
        Paint labelPaint = new Paint(paint);
        if (textSize > 0) {
            labelPaint.setTextSize(textSize);
        }
        return labelPaint;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is label plus padding on both sides: a 40px label at density 2 with 4dp padding
        // gives 40 + 2 × 8 = 56. fm is left as it is, so the line keeps its own height.
        return Math.round(labelPaint(paint).measureText(label) + 2 * padding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint labelPaint = labelPaint(paint);
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float boxHeight = Math.max(height, textHeight);
        // The box is centred between the line's top and bottom, not on the baseline.
        float centerY = (top + bottom) / 2f;
        RectF box = new RectF(x, centerY - boxHeight / 2, x + labelPaint.measureText(label) + 2 * padding, centerY + boxHeight / 2);
        int color = labelPaint.getColor();
        labelPaint.setColor(backgroundColor);
        canvas.drawRoundRect(box, cornerRadius, cornerRadius, labelPaint);
        labelPaint.setColor(textColor);
        // Ascent is negative, so this centres the text on centerY: with ascent -30 and descent 8,
        // the baseline sits 11px below the centre. The covered character is never drawn.
        canvas.drawText(label, x + padding, centerY - (metrics.ascent + metrics.descent) / 2, labelPaint);
        labelPaint.setColor(color);
    }
}
