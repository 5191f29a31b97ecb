// Small replacement for ColorSeekBar (com.rtugeek.android.colorseekbar), which is not served here: a colour bar
// whose position (0 to the maximum) maps to a hue, and whose listener hears each new position and its colour.
// Only the members this app calls.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxPosition = 100;
    private int colorBarPosition;
    private int alphaBarPosition;
    private boolean showAlphaBar;
    private int barHeight = 5;
    private int thumbHeight = 30;
    private int barMargin = 10;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        invalidate();
    }

    public void setColorBarPosition(int colorBarPosition) {
        this.colorBarPosition = Math.max(0, Math.min(maxPosition, colorBarPosition));
        invalidate();
        notifyListener();
    }

    public void setAlphaBarPosition(int alphaBarPosition) {
        this.alphaBarPosition = Math.max(0, Math.min(255, alphaBarPosition));
        invalidate();
        notifyListener();
    }

    public void setShowAlphaBar(boolean showAlphaBar) {
        this.showAlphaBar = showAlphaBar;
        invalidate();
    }

    public void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
        invalidate();
    }

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
        invalidate();
    }

    public void setBarMargin(int barMargin) {
        this.barMargin = barMargin;
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** The colour at the current position: the hue runs along the bar; with the alpha bar shown, its position sets the alpha. */
    private int color() {
        float hue = maxPosition == 0 ? 0 : 360f * colorBarPosition / maxPosition;
        int alpha = showAlphaBar ? 255 - alphaBarPosition : 255;
        return Color.HSVToColor(alpha, new float[]{hue % 360f, 1f, 1f});
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onColorChangeListener(colorBarPosition, alphaBarPosition, color());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), thumbHeight + 2 * barMargin);
    }

    /**
     * Draws no alpha bar even when it is shown, unlike the library.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float top = (getHeight() - barHeight) / 2f;
        int steps = Math.max(1, maxPosition);
        float step = (float) getWidth() / steps;
        for (int i = 0; i < steps; i++) {
            paint.setColor(Color.HSVToColor(new float[]{360f * i / steps, 1f, 1f}));
            canvas.drawRect(i * step, top, (i + 1) * step, top + barHeight, paint);
        }
        paint.setColor(color());
        canvas.drawCircle(step * colorBarPosition, getHeight() / 2f, thumbHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch moves only the colour position, so alpha cannot be dragged, unlike the library.
        if (getWidth() > 0) {
            setColorBarPosition(Math.round(event.getX() / getWidth() * maxPosition));
        }
        return true;
    }
}
