/*
 * On each foreground change, decides whether FloatingViewService should run for the app now in
 * front, and starts or stops it. onForegroundChanged filters out a locked screen, unchanged or
 * ignored packages and a disabled service. It then looks up the package rule with isPackageActive
 * and passes the decision to updateFloatingService. A start is deferred through a kind 0
 * CallbackHandler: state moves from 3 to 0 here, then to 1 when the handler fires. currentPackage
 * records the app the service was last set up or stopped for.
 */
package app.batterysaver.service;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.collection.LongSparseArray;

import com.obvario.gamebatterysaver.Accessibility.FloatingViewService;

import app.data.dao.AppRule;
import app.data.dao.AppRulePrefs;
import app.data.dao.SettingsPrefs;
import app.permission.PermissionDialogHelper;
import sound.SoundHolder;
import usage.LastPackageHolder;
import util.AppUtils;
import util.ScreenState;

import java.util.ArrayList;
import java.util.Iterator;

public final class ForegroundAppMonitor {
   /**
    * getInstance creates the shared instance once, and after that only swaps in the newest
    * context.
    */
   public static ForegroundAppMonitor instance;
   public Context context = null;
   /**
    * "NONE" means no package is currently tracked.
    */
   public String currentPackage = "NONE";
   public boolean screenOn = true;
   public boolean hasForeground = true;
   /**
    * Stays -1 until the enabled setting is first read, then holds 1 or 0 for the life of the
    * instance.
    */
   public int serviceEnabledState = -1;
   public boolean accessibilityEnabled = false;
   public String pendingPackage = "";
   /**
    * 3 is idle and ready to start, 0 means a start message is pending, and 1 means the handler has
    * started the service.
    */
   public int state = 3;
   public final CallbackHandler handler;

   public ForegroundAppMonitor(Context context) {
      this.handler = new CallbackHandler(0, this);
      this.context = context;
   }

   public static ForegroundAppMonitor getInstance(Context context) {
      if (instance == null) {
         instance = new ForegroundAppMonitor(context);
      } else {
         instance.context = context;
      }

      return instance;
   }

   public static boolean isPackageActive(Context context, String packageName) {
      if (packageName == null) {
         return false;
      }
      AppRulePrefs.getInstance(context);

      // Only the first matching rule counts. A package with no rule is not active.
      ArrayList<AppRule> rules = AppRulePrefs.findAppsByPackage(packageName);
      if(rules.size() == 0) {
          return false;
      }
      return (rules.get(0).appEnable == 1) ? true : false;

   }

   public final boolean isIgnoredPackage(Context context, String packageName) {
      if (context == null) {
        return true;
      }
      // packageName must not be null, since equals is called on it.
      if (packageName.equals("")) {
         return true;

      }

      switch (packageName) {
         case "com.samsung.android.app.aodservice":
         case "com.sec.android.cover.ledcover":
         case "com.samsung.desktopsystemui":
         case "com.sec.android.app.launcher":
         // These packages count as ignored, but switching to one stops the floating service and
         // records that package as current. Returning to the previous app is then seen as a
         // change.
         case "com.obvario.gamebatterysaver":{
            if (this.currentPackage.equals(packageName)) {
                return true;
            }
            else {
                updateFloatingService(context, packageName, false);
                this.currentPackage = packageName;
                return true;
            }

         }

         case "com.google.android.permissioncontroller":
         case "com.samsung.android.game.gametools":
         case "com.samsung.android.soundassistant":
         case "org.samsung.app.MoAKey" :
         case "com.samsung.android.app.cocktailbarservice" :
         case "com.google.android.gms" :
         case "com.samsung.android.perf_z" :
         case "com.android.systemui" :
         case "com.samsung.android.spay":
            // These packages are ignored without changing currentPackage, so the app underneath
            // stays current.
            return true;

         default: {
           // Any other package is ignored only when it is already the current one.
           if (this.currentPackage.equals(packageName)) {
               return true;
           }

           return false;

        }
      }



   }

   public final void onForegroundChanged(int state, String packageName) {
      if (this.isDeviceLocked(this.context)){
         return;
      }

      // getForegroundPackage returns "NONE" when the latest foreground package is already
      // currentPackage, so that case ends here.
      if ("NONE".equals(getForegroundPackage(this.context))) {
         return;
      }

      if (this.currentPackage.equals(packageName)) {
         return;
      }

      // State 0 means a start is already queued. Changes are dropped until the handler moves state
      // to 1.
      if ((this.state == 1 || this.state == 3) == false) {
         return;
      }

      if (this.context == null) {
          return;
      }
      else {
         // The enabled setting is read only the first time and then cached in serviceEnabledState.
         if (this.serviceEnabledState == -1) {
            SettingsPrefs.getInstance(this.context);

             if (SettingsPrefs.isServiceEnabled() == true) {
              this.serviceEnabledState = 1;

            } else {
              this.serviceEnabledState = 0;

            }
         }
      }

      if (this.serviceEnabledState == 1) {
      }

      else {
         return;
      }

      if (this.isIgnoredPackage(this.context, packageName) == true) {
         return;

      }
      boolean currentState = isPackageActive(this.context, packageName);

      // An inactive package is recorded first. If the stop below succeeds, currentPackage is then
      // reset to "NONE".
      if (currentState == false) {
          this.currentPackage = packageName;
      }

      boolean result = updateFloatingService(this.context,packageName , currentState);

      // A queued start records the package. A start or stop that returns false leaves
      // currentPackage as it was before this block.
      if (result == true) {
         if (currentState == true ) {
            this.currentPackage = packageName;

         } else {
            this.currentPackage = "NONE";

         }
      }

   }

    public final String getForegroundPackage(Context context) {
        String foregroundPackage;
        if (context != null) {
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            // Latest package brought to the foreground within the last five minutes
            LongSparseArray<String> usageEventMap = new LongSparseArray<String>();
            UsageEvents events = usageStatsManager.queryEvents(now - 1000 * 300, now);
            long lastTime = 0;
            while (events.hasNextEvent()) {
                UsageEvents.Event event = new UsageEvents.Event();
                events.getNextEvent(event);

                boolean resumed;
                // From Android 10, ACTIVITY_RESUMED marks an app coming forward. Earlier versions
                // use MOVE_TO_FOREGROUND.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    resumed = (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED);

                } else {
                    resumed = (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND);
                }

                if (resumed) {
                    // Events are keyed by timestamp, so of two events with the same time, the
                    // later one replaces the earlier.
                    usageEventMap.put(event.getTimeStamp(), event.getPackageName());
                    if (event.getTimeStamp() > lastTime) lastTime = event.getTimeStamp();

                }
            }
            // With no qualifying event, lastTime stays 0 and the lookup falls back to "".
            foregroundPackage = usageEventMap.get(lastTime, "");

            // A non-empty result is remembered in LastPackageHolder.lastPackage. An empty one
            // stays empty.
            if (foregroundPackage.equals(LastPackageHolder.lastPackage)==true || foregroundPackage.equals("")==false) {
                LastPackageHolder.lastPackage = foregroundPackage;
            }
            else {
                foregroundPackage = "";
            }
        } else {
            foregroundPackage = "";

        }

        // A match with currentPackage returns "NONE" rather than the name. hasForeground records
        // whether any package was found.
        if (this.currentPackage.equals(foregroundPackage)) {
            this.hasForeground = true;
            return "NONE";
        }

        if ("".equals(foregroundPackage)) {
            this.hasForeground = false;
            return foregroundPackage;
        }

        this.hasForeground = true;
        return foregroundPackage;

    }

   /**
    * Treated as locked whenever ScreenState.getScreenUnlocked(context) is not 1. The result is also stored in screenOn.
    */
   public final boolean isDeviceLocked(Context context) {
      boolean screenState = false;
      if (1 == ScreenState.getScreenUnlocked(context)) {
         screenState = true;

      }
      this.screenOn = screenState;

      return this.screenOn == false;
   }

    public final boolean updateFloatingService(Context context , String packageName, boolean start) {
       if (context == null) {
           return false;
       }
       if (packageName == null) {
           return false;
       }

       if (packageName == "") {
           return false;
       }

       boolean running = false;
       // The service counts as running when its class name appears among the running services.
       Iterator<ActivityManager.RunningServiceInfo> it = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();

       while (it.hasNext()) {
           if ("com.obvario.gamebatterysaver.Accessibility.FloatingViewService".equals(it.next().service.getClassName())) {
               running = true;
               break;
           }
       }

       if (start) {
           // If the service is already running, it is stopped when the instance's package name
           // differs, unless AppUtils.brightnessState or SoundHolder.state is 3. Either way false is returned, so
           // the caller leaves currentPackage as set before the call.
           if (running || FloatingViewService.instance != null) {
               if (FloatingViewService.instance != null) {
                   boolean samePackage = FloatingViewService.instance.targetPackage.equals(packageName);

                   if (!samePackage) {
                       if (AppUtils.brightnessState == 3) {
                           return false;
                       }
                       if (SoundHolder.volumeState == 3) {
                           return false;
                       }
                       context.stopService(new Intent(context, FloatingViewService.class));
                   }
               }
               return false;

           }
           // Without overlay permission nothing is started and false is returned.
           if (PermissionDialogHelper.checkPermissions(context, PermissionDialogHelper.PERMISSION_ALERT_WINDOW)) {
               // Only state 3 queues a start. The pending package is stored first because the
               // handler reads it when what 1 arrives, and older messages are removed so only one
               // start is queued. In other states true is still returned.
               if (this.state == 3) {
                   this.pendingPackage = packageName;
                   this.state = 3;
                   handler.removeMessages(0);
                   handler.removeMessages(1);
                   handler.removeMessages(2);
                   this.state = 0;
                   handler.sendEmptyMessageDelayed(1, 0);
               }
              return true;

           } else {
              return false;
           }

       } else {

           // A stop needs the service both listed as running and holding an instance, and is
           // skipped while brightnessState or volumeState is 3. true is returned only when
           // stopService is called.
           if (running && FloatingViewService.instance != null) {
               if (AppUtils.brightnessState == 3) {
                   return false;
               }
               if (SoundHolder.volumeState == 3) {
                   return false;
               }
               context.stopService(new Intent(context, FloatingViewService.class));
               return true;

           } else {
               return false;
           }

       }

   }


}
