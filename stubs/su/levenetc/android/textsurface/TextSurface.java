// Stand-in for the TextSurface library, which no registry serves.
package su.levenetc.android.textsurface;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

import app.textanim.Transform;
import su.levenetc.android.textsurface.animation.TextAnimation;

/**
 * Stands in for the TextSurface library's view: draws the Texts its animations have shown, around
 * its centre moved by the camera, and plays one animation tree at a time.
 */
public class TextSurface extends FrameLayout {
    private final ArrayList<Text> texts = new ArrayList<>();
    public final Transform camera = new Transform();
    /** Raised by reset(), so steps of an earlier play do nothing more. */
    private int playId;

    public TextSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Drops the texts and the camera move and stops the running play. */
    public void reset() {
        playId++;
        texts.clear();
        camera.translation.set(0, 0);
        invalidate();
    }

    public void play(TextAnimation animation) {
        animation.start(this, null);
    }

    public void add(Text text) {
        if (!texts.contains(text)) {
            texts.add(text);
        }
    }

    /** Runs step (if any) on each frame of ms, then onEnd (if any); getAnimatedFraction() is the share gone. */
    public void animate(long ms, final ValueAnimator.AnimatorUpdateListener step, final Runnable onEnd) {
        final int id = playId;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(ms);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (id == playId && step != null) {
                    step.onAnimationUpdate(animation);
                    invalidate();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (id == playId && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(getWidth() / 2f + camera.translation.x, getHeight() / 2f + camera.translation.y);
        for (Text text : texts) {
            text.draw(canvas, this);
        }
        canvas.restore();
    }
}
