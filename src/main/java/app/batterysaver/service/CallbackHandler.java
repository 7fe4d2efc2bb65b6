/*
 * Routes messages posted on a Handler to one of three targets chosen by kind: kind 0 drives the
 * start-up state of ForegroundAppMonitor and launches FloatingViewService in the foreground. Kind
 * 1 shows the close button of AdmobActivity or finishes it. Any other kind plays a
 * ScrollSettingsFragment volume-drag sound. The target is cast to the type that kind implies, so
 * the pair given to the constructor must match.
 */
package app.batterysaver.service;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obvario.gamebatterysaver.Accessibility.FloatingViewService;
import com.obvario.gamebatterysaver.admob.AdmobActivity;

import app.scroll.ScrollSettingsFragment;
import sound.SoundHolder;

public final class CallbackHandler extends Handler {
    public final Object target;
    public final int kind;

    public CallbackHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Each inner branch returns, so the outer cases never fall through to one another even
        // without a break.
        switch (this.kind) {
            case 0:
                switch (msg.what) {
                    case 1:
                        ForegroundAppMonitor foregroundAppMonitor = (ForegroundAppMonitor) this.target;
                        // State 1 marks the service as started.
                        // ForegroundAppMonitor.onForegroundChanged accepts new packages only in
                        // state 1 or 3.
                        foregroundAppMonitor.state = 1;

                        Context ctx = foregroundAppMonitor.context;
                        String pkg = foregroundAppMonitor.pendingPackage;

                        // pendingPackage is stored by ForegroundAppMonitor.updateFloatingService
                        // just before it posts this what 1. It reaches the service as the
                        // PUT_NAME_PACKAGENAME extra.
                        if (ctx != null && pkg != null) {
                            Intent intent = new Intent(ctx, FloatingViewService.class);
                            intent.putExtra("PUT_NAME_PACKAGENAME", pkg);
                            ctx.startForegroundService(intent);
                        }
                        return;
                    // what 2 returns the monitor to state 3, the only state in which
                    // updateFloatingService queues a new start.
                    case 2:
                        ((ForegroundAppMonitor) this.target).state = 3;
                        return;
                    default:
                        return;

                }

            case 1:
                switch (msg.what) {
                    case 0:
                        ((AdmobActivity) this.target).closeButton.setVisibility(View.VISIBLE);
                        return;
                    case 1:
                        // finish runs only while the static AdmobActivity.instance is set, but it
                        // is called on the target passed to the constructor.
                        if (AdmobActivity.instance != null) {
                            ((AdmobActivity) this.target).finish();

                        }
                        return;
                    default:
                        return;
                }
            default:
                if (msg.what == 0) {
                    ScrollSettingsFragment fragment = (ScrollSettingsFragment) this.target;

                    // Sound plays and the change message is posted only when the fragment is
                    // in a volume drag (volumeDragging).
                    if (fragment.volumeDragging == true) {
                        SoundPool soundPool = SoundHolder.soundPool;
                        if (soundPool != null) {
                            soundPool.play(SoundHolder.soundId, 1.0F, 1.0F, 1, 0, 1.0F);
                        }
                        // The follow-up what 1 goes to the fragment's own soundHandler after 500
                        // ms, not to this handler.
                        fragment.soundHandler.sendEmptyMessageDelayed(1, 500L);

                    }
                }
                return;
        }

    }
}
