package com.zalvodex.guorentong.myapplication.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Crops an avatar: the picture fits the view and can be dragged under a frame (square unless {@link #setAspect} shapes it) in the
 * middle; {@link #getCroppedBitmap} returns the part of the picture inside the frame.
 */
public class CutAvatarView extends AppCompatImageView {

    private final Paint shade = new Paint();
    private final RectF frame = new RectF();
    private final Matrix matrix = new Matrix();
    private float lastX;
    private float lastY;
    /** The frame's height per unit of width. */
    private float aspect = 1f;

    public CutAvatarView(Context context) {
        this(context, null);
    }

    public CutAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        shade.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        fitImage();
    }

    /** Gives the frame the shape of a width x height output. */
    public void setAspect(int width, int height) {
        aspect = (float) height / width;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.min(w, h / aspect) * 0.8f;
        frame.set((w - side) / 2, (h - side * aspect) / 2, (w + side) / 2, (h + side * aspect) / 2);
        fitImage();
    }

    /** Scales the picture so that it covers the frame, centred on it. */
    private void fitImage() {
        if (!(getDrawable() instanceof BitmapDrawable) || frame.isEmpty()) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path outside = new Path();
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CCW);
        canvas.drawPath(outside, shade);
    }

    /** The picture inside the frame, or null without a picture; {@code circle} cuts it round. */
    public Bitmap getCroppedBitmap(boolean circle) {
        if (!(getDrawable() instanceof BitmapDrawable) || frame.isEmpty()) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) getDrawable()).getBitmap();
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF area = new RectF(frame);
        inverse.mapRect(area);
        int size = Math.max(1, Math.round(area.width()));
        Bitmap result = Bitmap.createBitmap(size, Math.max(1, Math.round(area.height())), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (circle) {
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        canvas.translate(-area.left, -area.top);
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }
}
