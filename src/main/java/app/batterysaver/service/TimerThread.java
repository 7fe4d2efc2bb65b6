/*
 * Runs one delayed action for FloatingViewService on its own thread. It sleeps for the delay fixed
 * at construction, then either polls until the screen locks or applies brightness or volume once.
 * Interrupting the thread during a sleep cancels the pending action.
 */
package app.batterysaver.service;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.obvario.gamebatterysaver.Accessibility.FloatingViewService;

import app.permission.PermissionDialogHelper;

/**
 * A one-shot background timer. mode 0 handles the screen lock, mode 1 brightness and mode 2
 * volume, each after its configured delay in minutes.
 */
public final class TimerThread extends Thread {
    public final FloatingViewService service;
    public final long delayMillis;
    public final int mode;


    /**
     * Delays are stored in minutes and converted here, so a brightnessTime of 5 gives 300000 ms.
     * Any mode other than 1 or 2 uses autoLockTime.
     */
    public TimerThread(FloatingViewService service, int mode) {
        this.mode = mode;
        this.service = service;
        long defaultDelay;
        if (mode == 1) {
            defaultDelay = service.settings.brightnessTime * 60000L;
        } else if (mode == 2) {
            defaultDelay = service.settings.volumeTime * 60000L;
        } else {
            defaultDelay = service.settings.autoLockTime * 60000L;
        }
        delayMillis = defaultDelay;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                try {
                    Thread.sleep(delayMillis);
                    // Retry the screen lock every second until it succeeds
                    while (!isInterrupted()) {
                        try {
                            boolean lockResult;
                            if (!service.settings.autoLockEnable) {
                                return;
                            }
                            Context context = FloatingViewService.instance;
                            if (context != null && PermissionDialogHelper.isAdminActive(context)) {
                                ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).lockNow();
                                lockResult = true;
                            } else {
                                lockResult = false;
                            }

                            if (lockResult) {
                                service.setMode(1);
                                return;
                            } else {
                                Thread.sleep(1000L);
                            }

                        } catch (InterruptedException ex) {
                            // Restoring the interrupt flag makes isInterrupted true, so the loop
                            // exits instead of retrying.
                            Thread.currentThread().interrupt();
                            ex.toString();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ex.toString();
                        }
                    }
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 1:
                try {
                    Thread.sleep(delayMillis);
                    // Brightness waits an extra 800 ms beyond the configured delay, and volume
                    // waits 200 ms.
                    Thread.sleep(800L);
                    service.applyBrightness();
                } catch (InterruptedException ex) {
                    // An interrupt during either sleep skips applyBrightness.
                    Thread.currentThread().interrupt();
                    ex.toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ex.toString();
                }
                break;

            default:
                try {
                    Thread.sleep(delayMillis);
                    Thread.sleep(200L);
                    service.applyVolume();
                } catch (InterruptedException ex) {
                    // An interrupt during either sleep skips applyVolume, and run then ends.
                    Thread.currentThread().interrupt();
                    ex.toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ex.toString();
                    break;
                }
                break;
        }
    }
}
