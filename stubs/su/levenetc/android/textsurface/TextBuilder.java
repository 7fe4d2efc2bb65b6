// Stand-in for the TextSurface library, which no registry serves.
package su.levenetc.android.textsurface;

import android.content.res.Resources;
import android.graphics.Paint;

import app.textanim.TextPosition;

/**
 * Stands in for the TextSurface library's text builder. The size is in dp; the alpha outlasts a
 * later setColor.
 */
public final class TextBuilder {
    private final String text;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float size = 16;
    private int alpha = 255;
    private int color;
    private TextPosition position = new TextPosition(128);

    private TextBuilder(String text) {
        this.text = text;
    }

    public static TextBuilder create(String text) {
        return new TextBuilder(text);
    }

    public TextBuilder setPaint(Paint paint) {
        this.paint = paint;
        return this;
    }

    public TextBuilder setSize(float size) {
        this.size = size;
        return this;
    }

    public TextBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public TextBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /** Align flags: 2 right of, 4 left of, 16 above, 32 below, 64 centred on, 128 surface centre. */
    public TextBuilder setPosition(int align) {
        position = new TextPosition(align);
        return this;
    }

    public TextBuilder setPosition(int align, Text relative) {
        position = new TextPosition(align, relative);
        return this;
    }

    public Text build() {
        Paint own = new Paint(paint);
        own.setTextSize(size * Resources.getSystem().getDisplayMetrics().density);
        own.setColor(color);
        own.setAlpha(alpha);
        return new Text(text, own, position);
    }
}
