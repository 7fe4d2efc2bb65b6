package com.obvario.gamebatterysaver.permission;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin behind lockNow and the maximum time to lock (force-lock policy).
 */
public class ShutdownConfigAdminReceiver extends DeviceAdminReceiver {
}
