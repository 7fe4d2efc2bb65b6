/*
 * Full-screen activity that shows only a hidden close button and queues two delayed messages on a
 * CallbackHandler built with this activity: message 0 after 3000 ms and message 1 after 10000 ms.
 */
package com.obvario.gamebatterysaver.admob;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import app.batterysaver.service.CallbackHandler;
import ui.ClickHandler;

/**
 * The app's own ad screen, with no ad: the close button shows after 3 s and the screen closes
 * itself after 10 s.
 */
public class AdmobActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no such screen is alive.
     */
    public static AdmobActivity instance = null;
    public View closeButton = null;
    private final CallbackHandler handler = new CallbackHandler(1, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        FrameLayout root = new FrameLayout(this);
        ImageButton button = new ImageButton(this);
        button.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        button.setVisibility(View.INVISIBLE);
        // Kind 3 has no case of its own, so ClickHandler's default finishes this screen.
        button.setOnClickListener(new ClickHandler(3, this));
        root.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        closeButton = button;
        // Sent only after setContentView and the closeButton assignment, so when the 3 s message
        // runs it finds the button in place.
        handler.sendEmptyMessageDelayed(0, 3000L);
        handler.sendEmptyMessageDelayed(1, 10000L);
    }

    @Override
    protected void onDestroy() {
        // Both pending messages are removed, so neither runs against a destroyed activity when the
        // user closes the screen early.
        handler.removeMessages(0);
        handler.removeMessages(1);
        instance = null;
        super.onDestroy();
    }
}
