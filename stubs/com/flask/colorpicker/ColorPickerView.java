// Small replacement for the QuadFlask colour picker (com.flask.colorpicker), which is not served here. Only the members this app calls.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/**
 * A small colour wheel: the angle of a touch from the centre picks the hue, its distance the saturation.
 */
public class ColorPickerView extends View {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor = Color.BLACK;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        setMinimumHeight((int) (200 * context.getResources().getDisplayMetrics().density));
    }

    public void setInitialColor(int color) {
        selectedColor = color;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = radius();
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{(360f - 60f * i) % 360f, 1f, 1f});
        }
        // Paints only hue around the circle at full saturation, with no marker, while a touch
        // still picks saturation by distance; the library's wheel fades toward white at the centre
        // and marks the chosen colour.
        wheelPaint.setShader(new SweepGradient(getWidth() / 2f, getHeight() / 2f, hues, null));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, wheelPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float radius = radius();
        if (radius <= 0) {
            return false;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = getHeight() / 2f - event.getY();
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
        selectedColor = Color.HSVToColor(new float[]{hue, saturation, 1f});
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onColorSelected(selectedColor);
        }
        return true;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }
}
