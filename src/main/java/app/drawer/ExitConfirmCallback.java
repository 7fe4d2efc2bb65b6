package app.drawer;

import androidx.activity.OnBackPressedCallback;

import com.obvario.gamebatterysaver.MainActivity;

import util.AppUtils;

/**
 * A back-press handler that finishes the activity only on a second press within 2000 ms and shows
 * a toast otherwise.
 */
public final class ExitConfirmCallback extends OnBackPressedCallback {
    /**
     * Starting at 0 means the first press always just shows the toast.
     */
    public long lastBackPressTime = 0;
    public final MainActivity activity;

    public ExitConfirmCallback(MainActivity activity) {
        super(true);  // 항상 활성화
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        // 2초 안에 두 번 누르면 종료
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            AppUtils.showToast(MainActivity.instance, "한 번 더 누르면 종료됩니다.");
        } else {
            activity.finish();
        }

    }
}
