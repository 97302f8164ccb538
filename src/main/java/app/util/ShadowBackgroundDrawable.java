/*
 * Draws a view background as a rounded rectangle or a circle, with a drop shadow and a solid or
 * left-to-right gradient fill. The static apply helpers build one through Builder, switch the view
 * to a software layer and set the drawable as its background. setBounds shrinks the drawing area
 * by the shadow radius and shifts it against the shadow offset. draw paints the shadow shape first
 * and then the fill over the same area. Alpha given to setAlpha is kept in fillAlpha, so a solid
 * fill, whose color is reset on every draw, still respects it.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

public class ShadowBackgroundDrawable extends Drawable {

    /**
     * SHAPE_RECT gives a rounded rectangle; any other value, not only SHAPE_OVAL, gives a circle.
     */
    public int shape;//形状
    /**
     * Corner radius in pixels, used only for SHAPE_RECT.
     */
    public int radius;
    public static final int SHAPE_RECT = 1;
    public static final int SHAPE_OVAL = 2;
    public Paint shadowPaint;
    public Paint fillPaint;
    public int shadowRadius;
    public int shadowDx;
    public int shadowDy;
    /**
     * One element gives a solid fill and two or more give a left-to-right gradient; with null,
     * fillPaint keeps its default color. The array is stored, not copied.
     */
    public int[] colors;
    /**
     * Set only in setBounds, so draw needs setBounds to have run first.
     */
    public RectF bounds;
    private int fillAlpha = 255;

    /**
     * No solid color is set, so the Builder's single zero entry makes the fill fully transparent
     * and only the shadow shows.
     */
    public static void applyShadowBackground(View view, int radius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        Drawable drawable = new ShadowBackgroundDrawable.Builder()
                .setRadius(radius)//圆角
                .setShadowColor(shadowColor)//阴影颜色
                .setShadowRadius(shadowRadius)//阴影范围
                .setShadowDx(shadowDx)//阴影偏移
                .setShadowDy(shadowDy)//阴影偏移
                .build();
        // Hardware-accelerated canvases on many Android versions do not draw setShadowLayer for
        // shapes, so the view is switched to a software layer first.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    public static void applySolidColorBackground(View view, int color, int radius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        Drawable drawable = new ShadowBackgroundDrawable.Builder()
                .setSolidColor(color)//填充颜色
                .setRadius(radius)//圆角
                .setShadowColor(shadowColor)//阴影颜色
                .setShadowRadius(shadowRadius)//阴影范围
                .setShadowDx(shadowDx)//阴影偏移
                .setShadowDy(shadowDy)//阴影偏移
                .build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * The shape is passed as given, so any value other than SHAPE_RECT draws a circle.
     */
    public static void applyShapeBackground(View view, int shape, int color, int radius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        Drawable drawable = new Builder()
                .setShape(shape)//形状
                .setSolidColor(color)//填充颜色
                .setRadius(radius)//圆角
                .setShadowColor(shadowColor)//阴影颜色
                .setShadowRadius(shadowRadius)//阴影范围
                .setShadowDx(shadowDx)//阴影偏移
                .setShadowDy(shadowDy)//阴影偏移
                .build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * Only switches to a software layer, for a drawable built elsewhere, for example with a custom
     * Builder.
     */
    public static void applyDrawableBackground(View view, Drawable drawable) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * The colors array is kept by reference through Builder and the constructor, so changing it
     * later changes the next draw.
     */
    public static void applyGradientBackground(View view, int[] colors, int radius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        Drawable drawable = new Builder()
                .setColors(colors)//线性渐变
                .setRadius(radius)//圆角
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setShadowDx(shadowDx)
                .setShadowDy(shadowDy)
                .build();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (colors != null) {
            // Calling setColor resets the paint's alpha to the color's own, so fillAlpha is
            // applied again: a color alpha of 255 with fillAlpha 128 gives 255 × 128 / 255 = 128.
            if (colors.length == 1) {
                fillPaint.setColor(colors[0]);
                fillPaint.setAlpha(Color.alpha(colors[0]) * fillAlpha / 255);
            } else {
                // Both end points share one y value, so the gradient varies only along x, from
                // bounds.left to bounds.right, and CLAMP holds the end colors beyond that; a new
                // shader is made on every draw.
                fillPaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2, bounds.right, bounds.height() / 2, colors, null, Shader.TileMode.CLAMP));
            }
        }
        // The shadow is drawn before the fill, over the same geometry, so the fill lies on top of
        // it.
        if (shape == SHAPE_RECT) {
            canvas.drawRoundRect(bounds, radius, radius, shadowPaint);
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        } else {
            // The circle fits the shorter side: a 100 × 60 area gives a radius of 30 around the
            // centre.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, fillPaint);
        }

    }

    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
        // Saved for draw, which resets a solid fill's color and, with it, the alpha.
        fillAlpha = alpha;
        fillPaint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Each side is pulled in by shadowRadius, and the rectangle is shifted against the offset
        // so the offset, blurred shadow still fits inside the view. For example, bounds
        // 0,0,200,100 with shadowRadius 18, dx 0 and dy 6 give 18,12,182,76. The shadow then spans
        // 18 to 82 vertically, which the 18-pixel blur widens to roughly 0 to 100.
        bounds = new RectF(left + shadowRadius - shadowDx, top + shadowRadius - shadowDy, right - shadowRadius - shadowDx, bottom - shadowRadius - shadowDy);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // Only the shadow paint gets the filter; the fill is drawn unfiltered.
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public ShadowBackgroundDrawable(int shape, int[] colors, int radius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        this.shape = shape;
        this.colors = colors;
        this.radius = radius;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;

        //shadow
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    /**
     * Defaults are a rounded rectangle, corner radius 12, shadow radius 18, no offset, a
     * translucent black shadow and one fully transparent fill color.
     */
    public static class Builder {

        public int shape = SHAPE_RECT;

        public int[] colors = new int[1];

        public int radius = 12;

        public int shadowColor = Color.parseColor("#4d000000");

        public int shadowRadius = 18;

        public int shadowDx = 0;

        public int shadowDy = 0;

        /**
         * The Builder's colors array goes into the drawable by reference, so calling setSolidColor
         * on the same Builder after build also changes the drawable already built.
         */
        public ShadowBackgroundDrawable build() {
            return new ShadowBackgroundDrawable(shape, colors, radius, shadowColor, shadowRadius, shadowDx, shadowDy);
        }

        /**
         * Writes into element 0 of whatever array is current. After setColors it overwrites the
         * first entry of the caller's array, and a later setColors discards the solid color.
         */
        public Builder setSolidColor(int color) {
            this.colors[0] = color;
            return this;
        }

        /**
         * A one-element array behaves like setSolidColor; null leaves fillPaint with its default
         * color.
         */
        public Builder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        public Builder setShadowDx(int shadowDx) {
            this.shadowDx = shadowDx;
            return this;
        }

        public Builder setShadowDy(int shadowDy) {
            this.shadowDy = shadowDy;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }
    }
}
