/*
 * Reacts to the switches on the setting cards by writing each change to storage, then refreshing
 * the list and pager that show it. AppListAdapter binds each instance to one switch with a type
 * and the card's ItemViewHolder as owner, and onCheckedChanged dispatches on that type. Type 0
 * saves the service state after a permission check, then either reloads the app cards or cuts the
 * list back to the first card, and updates the restart scheduling. Type 1 adds or unlists an app
 * rule in AppRulePrefs, with a cap of 10 listed apps. Types 2 and 3 save the floating icon and
 * trash flags, using shared statics such as AppListAdapter.items and SettingsFragment.instance.
 */
package app.settings;

import android.content.Context;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.kyleduo.switchbutton.SwitchButton;
import com.obvario.gamebatterysaver.MainActivity;
import com.obvario.gamebatterysaver.R;

import app.batterysaver.service.ForegroundAppMonitor;
import app.data.dao.AppRule;
import app.data.dao.AppRulePrefs;
import app.data.dao.SettingData;
import app.data.dao.SettingsPrefs;
import app.drawer.AppListPagerAdapter;
import app.permission.PermissionDialogHelper;
import app.permission.PermissionOptions;
import scheduler.RestartScheduler;
import util.AppUtils;

import appinfo.AppInfo;
import appinfo.AppInfoHolder;
import appinfo.SettingsState;

import java.util.ArrayList;

/**
 * Handles the switches of the setting cards; {@code type} selects which switch is served.
 */
public final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
  /**
   * Type 0 is the activation card and type 1 an app entry. Type 2 is the floating icon switch and
   * type 3 the trash switch. Any other value serves a Chip and does nothing.
   */
  public final int type;
  /**
   * For types 0 to 3, owner is an ItemViewHolder; otherwise it is a Chip. Each case casts it
   * without a check, so a mismatched type and owner throws ClassCastException.
   */
  public final Object owner;

  public ItemCheckListener(final int type, final Object owner) {
    this.type = type;
    this.owner = owner;
  }

  @Override
  public final void onCheckedChanged(final CompoundButton buttonView, boolean checked) {
    switch (type) {
      default:
        {
          // The chip's own listener is private; Chip.setChecked already calls it, so nothing is
          // forwarded here.
          final Chip chip = (Chip) owner;
          final CompoundButton.OnCheckedChangeListener s = null;
          if (s != null) {
            s.onCheckedChanged(buttonView, checked);
            return;
          }
          return;
        }
      case 0:
        {
          ((ItemViewHolder) owner).adapter.getClass();
          // Nothing happens while no app context is available.
          if (SettingsFragment.getAppContext() != null) {
            int permission;
            // Which permission code is checked depends on PermissionOptions.accessibilityRequired. If the check is denied, the
            // dialog is shown and the switch is saved as off.
            if (PermissionOptions.accessibilityRequired) {
              Context appContext = SettingsFragment.getAppContext();
              // The same permission code goes to both the check and the dialog.
              permission = 37;
              if (!PermissionDialogHelper.checkPermissions(appContext, 37)) {
                MainActivity.permissions.showPermissionDialog(permission);
                // Forcing checked to false makes every step below store and apply the off state.
                checked = false;
              }
            } else {
              Context appContext = SettingsFragment.getAppContext();
              permission = 36;
              if (!PermissionDialogHelper.checkPermissions(appContext, 36)) {
                MainActivity.permissions.showPermissionDialog(permission);
                checked = false;
              }
            }
            SettingsPrefs.getInstance(SettingsFragment.getAppContext()).getClass();
            SettingsPrefs.setServiceEnabled(checked);
            // The header card binds its switch from checked, so it must follow the saved value.
            ((AppInfoHolder) AppListAdapter.items.get(0)).info.checked = checked;
            final ForegroundAppMonitor instance = ForegroundAppMonitor.instance;
            if (instance != null) {
              // A running monitor sees the new state directly as 1 or 0; with no instance, only
              // the stored value changes.
              instance.serviceEnabledState = (checked ? 1 : 0);
            }
            if (checked) {
              // The cards are rebuilt through the fragment, then the header card and the pager are
              // refreshed.
              SettingsFragment.instance.loadAppCards();
              SettingsFragment.instance.adapter.notifyItemChanged(0);
              final AppListPagerAdapter pagerAdapter = AppListPagerAdapter.instance;
              pagerAdapter.clearItems();
              pagerAdapter.reloadApps();
              // Counted after the reload, which drops the rules of games no longer installed.
              SettingsFragment.instance.updateListedCountCard();
              SettingsFragment.instance.adapter.notifyItemChanged(2);
            } else {
              final SettingsFragment fragment = SettingsFragment.instance;
              final AppListAdapter appListAdapter = fragment.adapter;
              if (appListAdapter != null) {
                // The returned count is unused.
                appListAdapter.getItemCount();
                // Keeps only the first card.
                while (1 < fragment.adapter.getItemCount()) {
                  // getItemViewType(1) always returns 1, so each pass removes one item and the loop
                  // ends. If it could return 0, the loop would never end.
                  if (fragment.adapter.getItemViewType(1) != 0) {
                    AppListAdapter.items.remove(1);
                  }
                }
                // One full refresh follows all the removals instead of one notify per item.
                fragment.adapter.notifyDataSetChanged();
              }
              AppListPagerAdapter.instance.clearItems();
            }
            final Context context = buttonView.getContext();
            // Both calls receive the final checked value, which is false after a denied
            // permission.
            RestartScheduler.scheduleRepeating(context, "AutoRunReceiver.RESTART", checked, 600000L);
            RestartScheduler.setAppCheckEnabled(context, checked);
            return;
          }
          return;
        }

      case 1:
        {
          final ItemViewHolder viewHolder = (ItemViewHolder) owner;
          viewHolder.getAdapterPosition();
          viewHolder.adapter.getClass();
          final int listedCount = SettingsFragment.instance.listedCount;
          if (SettingsFragment.getAppContext() != null && buttonView != null) {
            // Turning an app on with 10 or more already listed is undone and a toast shows the
            // count, while turning one off is never blocked. For example, listedCount 10 and
            // checked true reverts, but listedCount 10 and checked false goes on to unlist.
            if (SettingsFragment.instance.listedCount >= 10 && checked) {
              buttonView.setChecked(false);
              final String message = String.format(SettingsFragment.getAppContext().getString(R.string.SettingRecyclerViewAdapter_LimitTap), Integer.valueOf(SettingsFragment.instance.listedCount));
              AppUtils.showLongToast(SettingsFragment.getAppContext(), message);
              return;
            }
            // The position is read at event time, so it follows any moves made since the card was
            // bound.
            final int position = viewHolder.getAdapterPosition();
            final AppInfo info = ((AppInfoHolder) AppListAdapter.items.get(position)).info;
            final AppRulePrefs rulePrefs = MainActivity.instance.rulePrefs;
            final String packageNameKey = info.packageName;
            rulePrefs.getClass();
            final ArrayList<AppRule> byPackage = AppRulePrefs.findAppsByPackage(packageNameKey);
            // With no stored rule for the package, the app's rule starts from the
            // DEFAULT_PACKAGENAME row's fields. If that row is missing, a blank AppRule is first
            // inserted under that package, then the same object is filled in for the app and
            // inserted again.
            if (byPackage.size() == 0) {
              final String label = info.label;
              final String packageName = info.packageName;
              final int category = info.category;
              AppRule appRule = new AppRule();
              final ArrayList<AppRule> defaultRules = AppRulePrefs.database.appDataDao().findAppsByPackage("DEFAULT_PACKAGENAME");
              if (defaultRules.size() != 0) {
                appRule = defaultRules.get(0);
              } else {
                appRule.appPackage = "DEFAULT_PACKAGENAME";
                AppRulePrefs.insert(appRule);
              }
              appRule.appName = label;
              appRule.appPackage = packageName;
              appRule.appAdd = (checked ? 1 : 0);
              appRule.appFlagCategory = category;
              AppRulePrefs.insert(appRule);
            } else {
              // For an existing rule, only name, package, listed flag and category are
              // overwritten; other fields such as appEnable keep their stored values.
              final AppRule appRule = byPackage.get(0);
              final String label = info.label;
              final String packageName = info.packageName;
              final int category = info.category;
              appRule.appName = label;
              appRule.appPackage = packageName;
              appRule.appAdd = (checked ? 1 : 0);
              appRule.appFlagCategory = category;
              AppRulePrefs.insert(appRule);
            }
            // When unlisting, the stored rule is kept, but its appEnable value is reset to 0.
            if (!checked) {
              final SettingsState settingsState = new SettingsState();
              settingsState.info.label = info.label;
              settingsState.info.packageName = info.packageName;
              final String packageName = info.packageName;
              final ArrayList<AppRule> rules = AppRulePrefs.findAppsByPackage(packageName);
              if (rules.size() != 0) {
                settingsState.apply(rules.get(0));
              }
              settingsState.appEnable = false;
              if (rules.size() != 0) {
                rules.get(0).appEnable = 0;
                AppRulePrefs.insert(rules.get(0));
              }
            }
            // checked doubles as the listed flag. AppListAdapter binds the app switch from it.
            info.checked = checked;
            // Position 2 is the search card, which shows the counts, so it is refreshed along with
            // the toggled row.
            SettingsFragment.instance.updateListedCountCard();
            SettingsFragment.instance.adapter.notifyItemChanged(2);
            SettingsFragment.instance.adapter.notifyItemChanged(position);
            final AppListPagerAdapter pagerAdapter = AppListPagerAdapter.instance;
            pagerAdapter.clearItems();
            // The pager is cleared, then reloaded, so it reflects the new listed state.
            pagerAdapter.reloadApps();
            return;
          }
          return;
        }

      case 2:
        {
          final ItemViewHolder viewHolder = (ItemViewHolder) owner;
          viewHolder.adapter.getClass();
          if (SettingsFragment.getAppContext() != null) {
            // iconFloating is 1 or 0 and mirrors SettingData.iconFloating. A denied permission forces it to
            // 0.
            int iconFloating = (checked ? 1 : 0);
            if (checked && !PermissionDialogHelper.checkPermissions(SettingsFragment.getAppContext(), PermissionDialogHelper.PERMISSION_ALERT_WINDOW)) {
              MainActivity.permissions.showPermissionDialog(PermissionDialogHelper.PERMISSION_ALERT_WINDOW);
              iconFloating = 0;
            }
            SettingsPrefs.getInstance(SettingsFragment.getAppContext()).getClass();
            final ArrayList<SettingData> settings = SettingsPrefs.getAll();
            // The value is written only when a settings row exists and differs from iconFloating. With no
            // row, nothing is saved.
            if (settings.size() != 0 && settings.get(0).iconFloating != iconFloating) {
              settings.get(0).iconFloating = iconFloating;
              SettingsPrefs.update(settings.get(0));
            }
            // The switch is set to the final value with setCheckedNoEvent, which turns it back off
            // after a denied permission.
            viewHolder.enableSwitch.setCheckedNoEvent(iconFloating != 0);
            final SwitchButton selectSwitch = viewHolder.selectSwitch;
            // Turning floating off also clears the stored trash flag and its switch; turning it on
            // leaves trash as it was.
            if (iconFloating == 0) {
              SettingsPrefs.getInstance(SettingsFragment.getAppContext()).getClass();
              SettingsPrefs.setIconTrash(false);
              selectSwitch.setCheckedNoEvent(false);
            }
            // Enable state and colors follow the same rules as AppListAdapter's floating card
            // bind.
            selectSwitch.setEnabled(iconFloating != 0);
            final TextView nameView = viewHolder.nameView;
            int textColor;
            if (iconFloating != 0) {
              nameView.setTextColor(Color.BLACK);
              textColor = Color.RED;
            } else {
              nameView.setTextColor(Color.GRAY);
              textColor = Color.GRAY;
            }
            viewHolder.packageView.setTextColor(textColor);
            return;
          }
          return;
        }

      case 3:
        {
          ((ItemViewHolder) owner).adapter.getClass();
          if (SettingsFragment.getAppContext() != null) {
            SettingsPrefs.getInstance(SettingsFragment.getAppContext()).getClass();
            // The flag is stored as is; this switch can only be toggled while floating is on,
            // because both binders disable it otherwise.
            SettingsPrefs.setIconTrash(checked);
            return;
          }
          return;
        }
    }
  }
}
