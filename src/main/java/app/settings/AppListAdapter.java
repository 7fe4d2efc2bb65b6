/*
 * Drives a RecyclerView of settings cards backed by the static items list. The first three
 * positions are fixed cards and every later one is an app entry. onCreateViewHolder inflates one
 * layout per card type, and ItemViewHolder looks up only the views that type uses.
 * onBindViewHolder then fills those views from the AppInfoHolder at that position or from
 * SettingsPrefs. It also attaches ItemCheckListener, ClickHandler or SpinnerItemListener callbacks
 * that write changes back. Because items is static, ItemCheckListener edits the same list through
 * AppListAdapter.items, and each new adapter replaces it for all of them.
 */
package app.settings;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.dao.SettingData;
import app.data.dao.SettingsPrefs;
import app.listener.ClickHandler;
import app.permission.PermissionDialogHelper;
import app.spinner.SpinnerItemListener;

import appinfo.AppInfo;
import appinfo.AppInfoHolder;

import com.kyleduo.switchbutton.SwitchButton;
import com.obvario.gamebatterysaver.R;

import java.util.ArrayList;

import org.angmarch.views.NiceSpinner;

/**
 * アプリ一覧を表示するクラス
 */
public final class AppListAdapter extends RecyclerView.Adapter {
  /**
   * The caller's list object itself is stored, so later edits by the caller or by
   * ItemCheckListener show up here. Positions 0, 2 and 3 onward are cast to AppInfoHolder when
   * bound; position 1 is counted but never read.
   */
  public static ArrayList items;

  public AppListAdapter(final ArrayList holders) {
    // Overwrites the static list for every instance, so the last adapter built decides what all of
    // them show.
    items = holders;
  }

  @Override
  public final int getItemCount() {
    return items.size();
  }

  @Override
  public final long getItemId(final int position) {
    // No stable ids are reported for any position.
    return RecyclerView.NO_ID;
  }

  // Card type: 0 activation, 1 floating icon, 2 search, 3 and later app entries.
  @Override
  public final int getItemViewType(final int position) {
    if (position != 0) {
      // Example: position 1 gives 1 and position 2 gives 2. Any other non-zero position gives 3,
      // such as 7, or even a negative one.
      return (position != 1) ? ((position != 2) ? 3 : 2) : 1;
    }
    return 0;
  }

  @Override
  public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    final ItemViewHolder vHolder = (ItemViewHolder) holder;
    // The type is recomputed from the position rather than taken from the holder. It therefore
    // matches the inflated layout only while each position keeps its card type.
    final int viewType = getItemViewType(position);
    final SwitchButton enableSwitch = vHolder.enableSwitch;
    // The holder's adapter is only dereferenced to fail fast if it is null.
    final AppListAdapter adapter = vHolder.adapter;
    switch (viewType) {
      case 0:
        {
          final AppInfoHolder appHolder = (AppInfoHolder) items.get(position);
          adapter.getClass();
          // The card stays unbound when its layout lacks the switch. A NullPointerException
          // inside, such as from a null info, is caught and dropped, leaving the card partly
          // bound.
          if (enableSwitch != null) {
            try {
              // The state is set with setCheckedNoEvent before the new listener goes on, so
              // binding itself doesn't trigger a save.
              enableSwitch.setCheckedNoEvent(appHolder.info.checked);
              enableSwitch.setOnCheckedChangeListener(new ItemCheckListener(0, vHolder));
            } catch (final NullPointerException ex) {
              ex.toString();
            }
          }
          break;
        }

      case 2:
        {
          // On the search card, the holder's label and packageName fill the views ItemViewHolder
          // found as textView_totalCount and textView_selectCount.
          final AppInfo info = ((AppInfoHolder) items.get(position)).info;
          adapter.getClass();
          final TextView nameView = vHolder.nameView;
          final TextView packageView = vHolder.packageView;
          // All four views must be present; if any is missing, the card is left unbound without
          // error.
          if (nameView != null && packageView != null) {
            final View deleteButton = vHolder.deleteButton;
            if (deleteButton != null) {
              final NiceSpinner searchSpinner = vHolder.searchSpinner;
              if (searchSpinner != null) {
                try {
                  nameView.setText(info.label);
                  packageView.setText(info.packageName);
                  deleteButton.setOnClickListener(new ClickHandler(5, vHolder));
                  searchSpinner.setBackgroundColor(Color.WHITE);
                  searchSpinner.setTextColor(Color.BLACK);
                  // A new ArrayAdapter is built from R.array.search_array on every bind of this
                  // card.
                  final ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(SettingsFragment.getAppContext(),
                      R.array.search_array, android.R.layout.simple_spinner_item);
                  spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                  searchSpinner.setAdapter(spinnerAdapter);
                  SettingsPrefs.getInstance(SettingsFragment.getAppContext()).getClass();
                  // Restores the spinner to the index saved in SettingsPrefs before
                  // SpinnerItemListener is attached.
                  searchSpinner.setSelectedIndex(SettingsPrefs.getSearchIndex());
                  searchSpinner.setOnSpinnerItemSelectedListener(new SpinnerItemListener(vHolder));
                } catch (final NullPointerException ex) {
                  ex.toString();
                }
              }
            }
          }
          return;
        }
      case 3:
        {
          final AppInfo info = ((AppInfoHolder) items.get(position)).info;
          // The returned position is unused.
          vHolder.getAdapterPosition();
          adapter.getClass();
          final TextView nameView = vHolder.nameView;
          final TextView packageView = vHolder.packageView;
          final SwitchButton selectSwitch = vHolder.selectSwitch;
          if (nameView != null && packageView != null) {
            try {
              final ImageView iconView = vHolder.iconView;
              // The icon view gates the whole bind: without it, neither the texts nor the switch
              // are set.
              if (iconView != null) {
                iconView.setImageDrawable(info.icon);
                nameView.setText(info.label);
                packageView.setText(info.packageName);
                if (selectSwitch != null) {
                  // checked holds the listed state, which ItemCheckListener type 1 writes.
                  selectSwitch.setCheckedNoEvent(info.checked);
                  selectSwitch.setOnCheckedChangeListener(new ItemCheckListener(1, vHolder));
                }
              }
            } catch (final NullPointerException ex) {
              ex.toString();
            }
          }
          return;
        }
      case 1:
        {
          adapter.getClass();
          final SwitchButton selectSwitch = vHolder.selectSwitch;
          final TextView packageView = vHolder.packageView;
          final TextView nameView = vHolder.nameView;
          if (enableSwitch != null && selectSwitch != null) {
            try {
              SettingsPrefs.getInstance(SettingsFragment.getAppContext()).getClass();
              final ArrayList<SettingData> settings = SettingsPrefs.getAll();
              // Floating shows as on only when the first settings row has iconFloating == 1 and
              // the overlay permission is still granted. For example, a row holding 1 with the
              // permission revoked shows off, and the stored value is left as is.
              boolean floatingEnabled = settings.size() != 0 && settings.get(0).iconFloating == 1;
              if (floatingEnabled && !PermissionDialogHelper.checkPermissions(SettingsFragment.getAppContext(), PermissionDialogHelper.PERMISSION_ALERT_WINDOW)) {
                floatingEnabled = false;
              }
              enableSwitch.setCheckedNoEvent(floatingEnabled);
              SettingsPrefs.getInstance(SettingsFragment.getAppContext()).getClass();
              final ArrayList<SettingData> trashSettings = SettingsPrefs.getAll();
              // The trash state is read from icoTrash == 1 on the first settings row. With no row it
              // shows as off.
              selectSwitch.setCheckedNoEvent(trashSettings.size() != 0 && trashSettings.get(0).icoTrash == 1);
              // The trash switch can only be toggled while floating is on, even when its saved
              // state is on.
              selectSwitch.setEnabled(floatingEnabled);
              int textColor;
              // On gives a black title and red subtitle; off makes both gray. ItemCheckListener
              // type 2 applies the same colors so a toggle and a rebind look alike.
              if (floatingEnabled) {
                nameView.setTextColor(Color.BLACK);
                textColor = Color.RED;
              } else {
                textColor = Color.GRAY;
                nameView.setTextColor(Color.GRAY);
              }
              packageView.setTextColor(textColor);
              // Types 2 and 3 of ItemCheckListener save the floating and trash flags respectively.
              enableSwitch.setOnCheckedChangeListener(new ItemCheckListener(2, vHolder));
              selectSwitch.setOnCheckedChangeListener(new ItemCheckListener(3, vHolder));
            } catch (final NullPointerException ex) {
              ex.toString();
            }
          }
          return;
        }
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup recyclerView, final int viewType) {
    // Layouts map one-to-one onto the card types from getItemViewType. Types outside 0 to 3 get
    // 0, which names no layout.
    final int layout = (viewType != 0) ? ((viewType != 1) ? ((viewType != 2) ? ((viewType != 3) ? 0 : R.layout.main_item_card_app) : R.layout.main_item_card_search) : R.layout.main_item_card_floating) : R.layout.main_item_card_activite;
    // viewType is passed on so ItemViewHolder looks up only that layout's views. attachToRoot is
    // false because the RecyclerView attaches the item itself.
    return new ItemViewHolder(this, LayoutInflater.from(recyclerView.getContext()).inflate(layout, recyclerView, false), viewType);
  }
}
