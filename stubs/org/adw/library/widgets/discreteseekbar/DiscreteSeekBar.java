// Stand-in for the DiscreteSeekBar seek bar library, which no registry serves.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.obvario.gamebatterysaver.R;

import seekbar.OnSeekChangeListener;
import seekbar.SeekBarLabelFormatter;

/**
 * Stands in for the DiscreteSeekBar library: a seek bar over whole values from min to max that
 * reports the start of a drag, each change of its value (set in code too) and the end of the drag.
 * While dragged it shows its value, through the label formatter when one is set.
 */
public class DiscreteSeekBar extends View {
    private int min;
    private int max;
    private int progress;
    private int thumbColor = Color.BLUE;
    private int indicatorColor = Color.BLUE;
    private int scrubberColor = Color.BLUE;
    private boolean dragging;
    private OnSeekChangeListener listener;
    private SeekBarLabelFormatter formatter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiscreteSeekBar);
        min = a.getInt(R.styleable.DiscreteSeekBar_dsb_min, 0);
        max = Math.max(min, a.getInt(R.styleable.DiscreteSeekBar_dsb_max, 100));
        progress = Math.max(min, Math.min(max, a.getInt(R.styleable.DiscreteSeekBar_dsb_value, min)));
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /** A new bound keeps min <= max and pulls the value back into the range. */
    public void setMin(int min) {
        this.min = min;
        if (max < min) {
            max = min;
        }
        setProgress(progress);
    }

    public void setMax(int max) {
        this.max = max;
        if (min > max) {
            min = max;
        }
        setProgress(progress);
    }

    /** Clamps to [min, max]; a changed value goes to the listener. */
    public void setProgress(int value) {
        value = Math.max(min, Math.min(max, value));
        if (value != progress) {
            progress = value;
            if (listener != null) {
                listener.onProgressChanged(value);
            }
        }
        invalidate();
    }

    /** Colours of the thumb and of the value bubble shown while dragging. */
    public void setThumbColors(int thumbColor, int indicatorColor) {
        this.thumbColor = thumbColor;
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setScrubberColor(int color) {
        scrubberColor = color;
        invalidate();
    }

    public void setNumericTransformer(SeekBarLabelFormatter formatter) {
        this.formatter = formatter;
    }

    public void setOnProgressChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (40 * density), heightMeasureSpec));
    }

    /** The track runs between the paddings, 16 dp in from each side. */
    private float trackStart() {
        return getPaddingLeft() + 16 * density;
    }

    private float trackWidth() {
        return getWidth() - getPaddingRight() - 16 * density - trackStart();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = trackStart();
        float end = start + trackWidth();
        float cy = getHeight() / 2f;
        float x = max == min ? start : start + trackWidth() * (progress - min) / (max - min);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(start, cy, end, cy, paint);
        paint.setColor(scrubberColor);
        canvas.drawLine(start, cy, x, cy, paint);
        paint.setColor(thumbColor);
        canvas.drawCircle(x, cy, 6 * density, paint);
        // The value bubble is drawn on the bar itself, centred on the thumb and clamped inside the
        // view, where the library shows its indicator as a floating marker above the bar.
        if (dragging) {
            String label = formatter != null && formatter.showLabel()
                    ? formatter.getLabel(formatter.mapValue(progress)) : String.valueOf(progress);
            float half = paint.measureText(label) / 2 + 6 * density;
            float h = 11 * density;
            float left = Math.max(0, Math.min(getWidth() - 2 * half, x - half));
            paint.setColor(indicatorColor);
            canvas.drawRoundRect(new RectF(left, cy - h, left + 2 * half, cy + h), h, h, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(label, left + half, cy - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                if (listener != null) {
                    listener.onStartTracking();
                }
                seekTo(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (listener != null) {
                    listener.onStopTracking();
                }
                invalidate();
                break;
        }
        return true;
    }

    private void seekTo(float x) {
        float width = trackWidth();
        float share = width <= 0 ? 0 : Math.max(0, Math.min(1, (x - trackStart()) / width));
        setProgress(min + Math.round(share * (max - min)));
    }
}
