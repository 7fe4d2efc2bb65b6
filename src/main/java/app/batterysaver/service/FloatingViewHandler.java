/*
 * Drives the timed behaviour of FloatingViewService through message loops, one per kind:
 * touch-view visibility, overlay visibility, battery checks, a 60-second battery-lock countdown,
 * repeating vibration, screen-view hide and restore, orientation polling and a delayed toast. Most
 * loops re-post to themselves with sendEmptyMessageDelayed, either on this handler or on the
 * matching handler field of the service, so a chain runs until a branch stops posting. Shared
 * state lives on the service, for example batteryLockState, lockElapsedMs, vibrating and
 * screenViewShown. The vibration kind reads batteryLockState from the lock kind so it stays silent
 * during a countdown.
 */
package app.batterysaver.service;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import com.obvario.gamebatterysaver.Accessibility.FloatingViewService;
import com.obvario.gamebatterysaver.R;

import app.permission.PermissionDialogHelper;
import util.AppUtils;
import util.ScreenState;
import util.VibrationHelper;

public final class FloatingViewHandler extends Handler {
    /**
     * Selects which loop handleMessage runs. The same what value means different things under each
     * kind.
     */
    public final int kind;
    public final FloatingViewService service;

    public FloatingViewHandler(FloatingViewService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        // Apart from kind 6 while the screen is off, a what value that a kind does not list is
        // ignored.
        switch (this.kind) {
            case 0: {
                // Kind 0 ignores every message while touchViewTop is null. Returning without
                // posting also ends its chain of re-posts.
                if (service.touchViewTop != null) {
                    // The cooldown is capped at one minute. A checkIntervalMs of 90000 gives 60000
                    // ms, while 30000 stays 30000 ms.
                    long cooldownMs = Math.min(60000L, service.checkIntervalMs);
                    int what = message.what;
                    if (what != 0) {
                        if (what != 1 && what != 2) {
                            if (what != 3) {
                                if (what == 4 && service.touchViewTop != null) {
                                    service.touchViewTop.setVisibility(View.INVISIBLE);
                                }
                            } else if (service.touchViewTop != null) {
                                service.touchViewTop.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // what 1 and what 2 show the view and post what 3 after the cooldown.
                            // what 3 only shows the view and ends the chain, and what 4 only hides
                            // it.
                            if (service.touchViewTop != null) {
                                service.touchViewTop.setVisibility(View.VISIBLE);
                            }
                            sendEmptyMessageDelayed(3, cooldownMs);
                        }
                    } else {
                        if (service.touchViewTop != null) {
                            service.touchViewTop.setVisibility(View.INVISIBLE);
                        }
                        // what 0 hides the view and posts what 2, which shows it again after
                        // cooldownMs.
                        sendEmptyMessageDelayed(2, cooldownMs);
                    }
                }
                return;
            }
            case 1: {
                // Kind 1 maps what 1 and what 3 to hiding the overlay and what 2 to
                // showScreenBlack. Other values do nothing, as does any message while touchViewTop
                // is null.
                if (this.service.touchViewTop != null) {
                    int what = message.what;
                    if (what != 1) {
                        if (what == 2) {
                            this.service.showScreenBlack();
                            return;
                        }
                        if (what != 3) return;
                    }
                    this.service.setOverlayVisibility(View.INVISIBLE);
                    return;
                }
                return;
            }
            case 2: {
                // While the screen is off, battery messages are dropped, not deferred.
                if (FloatingViewService.isScreenOff()) return;
                int what = message.what;
                if (what == 0) {
                    // what 0 hands scheduling to the service. what 1 refreshes the battery state
                    // and runs the alert check after it.
                    this.service.scheduleBatteryCheck();
                    return;
                } else if (what == 1) {
                    this.service.updateBattery();
                    this.service.checkBatteryAlert();
                    return;
                }
                return;
            }
            case 3: {
                int cancelToast = R.string.FloatingViewService_Toast_Cancel_Touch;
                // A what 1 tick dropped here while the screen is off ends the countdown, because
                // only a tick posts the next tick.
                if (FloatingViewService.isScreenOff()) return;
                int what = message.what;
                if (what == 0) {
                    // what 0 starts a countdown from zero with the blink on and posts the first
                    // tick at once.
                    this.service.batteryLockState = 1;
                    this.service.lockElapsedMs = 0L;
                    this.service.lockBlinkOn = true;
                    // When the floating icon is disabled, the touch view is shown for the
                    // countdown.
                    if (!this.service.floatingIconEnabled && this.service.touchViewTop != null) {
                        this.service.touchViewTop.setVisibility(View.VISIBLE);
                    }
                    // The countdown advances only if batteryLockHandler dispatches to this kind 3
                    // branch.
                    this.service.batteryLockHandler.sendEmptyMessageDelayed(1, 0L);
                } else if (what == 1) {
                    long elapsed = this.service.lockElapsedMs;
                    // Countdown toast and vibration every seven seconds
                    if (elapsed % 7000L == 0L) {
                        // Ticks add 1000 ms, so the toast fires at 0, 7000, 14000 and so on up to
                        // 56000. At 0 this gives 60 seconds left, and at 14000 it gives 46.
                        long remaining = (60000L - elapsed) / 1000L;
                        String text = remaining <= 0L
                                ? String.format(this.service.getString(R.string.FloatingViewService_BatteryLockThread_Toast_zero),
                                this.service.batteryLevel)
                                : String.format(this.service.getString(R.string.FloatingViewService_BatteryLockThread_Toast),
                                remaining);
                        AppUtils.showLongToast(FloatingViewService.instance, text);
                        // The cancel hint names the floating icon when it is enabled and the touch
                        // view otherwise.
                        if (this.service.floatingIconEnabled) {
                            cancelToast = R.string.FloatingViewService_Toast_Cancel_Floating;
                        }
                        AppUtils.showLongToast(FloatingViewService.instance, this.service.getString(cancelToast));
                        ((Vibrator) this.service.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(1000L);
                    }
                    ImageView batteryIcon = this.service.chargingIcon;
                    // lockBlinkOn is flipped on each tick below, so the icon alternates between the
                    // two images once a second.
                    if (this.service.lockBlinkOn) {
                        batteryIcon.setImageResource(R.drawable.icon_battery_off);
                    } else {
                        batteryIcon.setImageResource(R.drawable.icon_battery_default);
                    }
                    Handler batteryLockHandler = this.service.batteryLockHandler;
                    // When batteryLockState is 0 the countdown does not continue, and what 2 is posted
                    // straight away.
                    if (this.service.batteryLockState != 0) {
                        long lockElapsed = this.service.lockElapsedMs;
                        // This allows up to 60 ticks of 1000 ms. batteryLockState 2 marks a running
                        // countdown, and the vibration role reads it to stay quiet.
                        if (lockElapsed < 60000L) {
                            this.service.lockElapsedMs = lockElapsed + 1000L;
                            this.service.lockBlinkOn ^= true;
                            this.service.batteryLockState = 2;
                            batteryLockHandler.sendEmptyMessageDelayed(1, 1000L);
                            return;
                        }
                        // Countdown finished: lock the screen
                        Context context = FloatingViewService.instance;
                        boolean locked;
                        if (context == null || !PermissionDialogHelper.isAdminActive(context)) {
                            locked = false;
                        } else {
                            ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).lockNow();
                            locked = true;
                        }
                        if (!locked) {
                            return;
                        }
                    }
                    // Reached when batteryLockState was 0, or after a lock succeeded.
                    batteryLockHandler.sendEmptyMessageDelayed(2, 0L);
                } else if (what == 2) {
                    // what 2 ends the lock through the service and reports the end with a toast.
                    this.service.finishBatteryLock();
                    AppUtils.showLongToast(FloatingViewService.instance,
                            this.service.getString(R.string.FloatingViewService_BatteryLockThread_End));
                }
                return;
            }
            case 4: {
                if (this.service.touchViewTop == null) return;
                int what = message.what;
                // Kind 4 chain: what 1 starts a burst, what 2 vibrates and begins the notice loop,
                // what 4 repeats the notice, and what 5 ends the burst.
                Handler vibrateHandler = this.service.vibrateHandler;
                if (what != 1) {
                    if (what != 2) {
                        if (what != 4) {
                            if (what == 5) {
                                // Once the burst ends, autoVibratorRepeat hands the next cycle to
                                // scheduleVibration. Otherwise what 6 is posted, and this handler
                                // does not act on it.
                                this.service.cancelVibration();
                                if (this.service.settings.autoVibratorRepeat) {
                                    this.service.scheduleVibration();
                                    return;
                                } else {
                                    vibrateHandler.sendEmptyMessageDelayed(6, 0L);
                                    return;
                                }
                            }
                        } else {
                            // The notice loop re-posts itself every 7000 ms. It stops at the first
                            // what 4 that finds vibrating false.
                            if (!this.service.vibrating) {
                                return;
                            }
                            // The notice is suppressed while the battery-lock countdown runs
                            // (batteryLockState 2).
                            if (this.service.batteryLockState != 2) {
                                AppUtils.showLongToast(FloatingViewService.instance, this.service.getString(R.string.FloatingViewService_AutoVibrator_Toast));
                                AppUtils.showLongToast(FloatingViewService.instance, this.service.getString(R.string.FloatingViewService_Toast_Cancel_Touch));
                            }
                            vibrateHandler.sendEmptyMessageDelayed(4, 7000L);
                            return;
                        }
                    } else {
                        if (this.service.batteryLockState != 2) {
                            // During a battery-lock countdown the vibration is skipped, but
                            // vibrating is still set, so the timing chain runs as usual.
                            VibrationHelper.vibrate(this.service, this.service.settings.autoVibratorValue, 0);
                        }
                        this.service.vibrating = true;
                        // The burst ends after autoVibratorValue seconds. For example, 3 seconds posts what
                        // 5 after 3000 ms.
                        vibrateHandler.sendEmptyMessageDelayed(5, this.service.settings.autoVibratorValue * 1000L);
                        vibrateHandler.sendEmptyMessageDelayed(4, 0L);
                        return;
                    }
                } else {
                    vibrateHandler.sendEmptyMessageDelayed(2, 0L);
                }
                return;
            }
            // Screen view loop. what 2 hides or stops things and sets screenViewShown, then posts what 3
            // after autoScreenViewValue seconds. what 3 restores them only if screenViewShown is still set. what 4
            // repeats the loop or posts what 5, which no branch here acts on.
            case 5: {
                if (this.service.touchViewTop == null) return;
                int what = message.what;
                Handler screenViewHandler = this.service.screenViewHandler;
                if (what != 1) {
                    if (what != 2) {
                        if (what != 3) {
                            if (what == 4) {
                                // what 4 ends one cycle. With autoScreenViewRepeat set,
                                // scheduleScreenView starts the next one.
                                this.service.cancelScreenView();
                                if (this.service.settings.autoScreenViewRepeat) {
                                    this.service.scheduleScreenView();
                                    return;
                                } else {
                                    screenViewHandler.sendEmptyMessageDelayed(5, 0L);
                                    return;
                                }
                            }
                        } else {
                            // screenViewShown keeps the restore step from running twice for one hide.
                            if (this.service.screenViewShown) {
                                // Brightness and overlay are touched only when their setting is
                                // enabled and their done flag is set, the same conditions what 2
                                // uses. what 4 is posted whether or not anything was restored.
                                if (this.service.settings.brightnessEnable && this.service.brightnessDone) {
                                    this.service.applyBrightness();
                                }
                                if (this.service.settings.screenBlackEnable && this.service.screenBlackDone) {
                                    this.service.setOverlayVisibility(View.VISIBLE);
                                }
                                this.service.screenViewShown = false;
                            }
                            screenViewHandler.sendEmptyMessageDelayed(4, 0L);
                            return;
                        }
                    } else {
                        // Each effect is touched only when its setting is enabled and
                        // brightnessDone or screenBlackDone is set.
                        if (this.service.settings.brightnessEnable && this.service.brightnessDone) {
                            this.service.restoreBrightness();
                        }
                        if (this.service.settings.screenBlackEnable && this.service.screenBlackDone) {
                            this.service.setOverlayVisibility(View.INVISIBLE);
                        }
                        this.service.screenViewShown = true;
                        // For example, an autoScreenViewValue of 10 restores after 10000 ms.
                        screenViewHandler.sendEmptyMessageDelayed(3, this.service.settings.autoScreenViewValue * 1000L);
                        return;
                    }
                } else {
                    // what 1 enters the loop by posting what 2 at once.
                    screenViewHandler.sendEmptyMessageDelayed(2, 0L);
                }
                return;
            }
            // Orientation is polled every 60 s, and the foreground notification is rebuilt only
            // when it changes. While the screen is off, the handler just re-posts the poll.
            case 6: {
                // Any message that arrives while the screen is off re-posts what 2, so polling
                // resumes within a minute of the screen coming on.
                if (FloatingViewService.isScreenOff()) {
                    this.service.orientationHandler.sendEmptyMessageDelayed(2, 60000L);
                    return;
                }
                int what = message.what;
                if (what != 1) {
                    if (what != 2) {
                        return;
                    }
                    int current = ScreenState.getOrientation(this.service);
                    if (current != this.service.orientation) {
                        this.service.orientation = current;
                        this.service.startForegroundNotification();
                    }
                    // cancelOrientationMessages runs before the new poll is posted, so whatever it
                    // removes cannot include that poll.
                    this.service.cancelOrientationMessages();
                    this.service.orientationHandler.sendEmptyMessageDelayed(2, 60000L);
                    return;
                }
                // what 1 only starts the polling, and the first check comes a minute later.
                this.service.orientationHandler.sendEmptyMessageDelayed(2, 60000L);
                return;
            }
            default: {
                // Every kind above 6 lands here.
                int what = message.what;

                // what 1 posts what 2 one minute later, and what 2 hands toastMessage to AppUtils.showToast.
                if (what == 1) {
                    this.service.toastHandler.sendEmptyMessageDelayed(2, 60000L);
                    return;
                } else if (what == 2) {
                    AppUtils.showToast(this.service, this.service.toastMessage);
                    return;
                }
                return;
            }
        }
    }
}
