package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.dao.SettingData;
import app.data.dao.SettingsPrefs;
import app.permission.PermissionDialogHelper;
import app.spinner.SpinnerItemListener;

import appinfo.AppInfo;
import appinfo.AppInfoHolder;

import app.listener.ClickHandler;
import com.kyleduo.switchbutton.SwitchButton;
import com.obvario.gamebatterysaver.R;

import java.util.ArrayList;

import org.angmarch.views.NiceSpinner;

/**
 * アプリ一覧を表示するクラス
 */
public final class AppListAdapter extends RecyclerView.Adapter {
  /**
   * The list is static so that listeners and SettingsFragment share it. Each new adapter replaces
   * it. Every item is cast to AppInfoHolder, including the fixed cards at positions 0 to 2.
   */
  public static ArrayList items;

  public AppListAdapter(final ArrayList dummyHolderList) {
    items = dummyHolderList;
  }

  @Override
  public final int getItemCount() {
    return items.size();
  }

  @Override
  public final long getItemId(final int position) {
    // Every position returns -1, so no item has its own id.
    return -1;
  }

  // Card type: 0 activation, 1 floating icon, 2 search, 3 and later app entries.
  @Override
  public final int getItemViewType(final int position) {
    if (position != 0) {
      // Types depend only on position. Inserting or removing items before position 3 changes which
      // card each position is bound as.
      return (position != 1) ? ((position != 2) ? 3 : 2) : 1;
    }
    return 0;
  }

  @Override
  public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    final ItemViewHolder vHolder = (ItemViewHolder) holder;
    // Each branch binds only when the views its type needs were found. A missing view leaves the
    // card unbound instead of throwing.
    final int n = getItemViewType(position);
    final SwitchButton enableSwitch = vHolder.enableSwitch;
    final AppListAdapter adapter = vHolder.adapter;
    switch (n) {
      case 0:
        {
          final AppInfoHolder holder1 = (AppInfoHolder) items.get(position);
          final String label = holder1.info.label;
          adapter.getClass();
          if (enableSwitch != null) {
            try {
              // The state is set without events, and a new listener is attached on every bind, so
              // a recycled holder never keeps the listener for another position.
              enableSwitch.setCheckedNoEvent(holder1.info.isSystem);
              enableSwitch.setOnCheckedChangeListener(new ItemCheckListener(0, vHolder));
            } catch (final NullPointerException ex) {
              ex.toString();
            }
          }
          break;
        }

      case 2:
        {
          final AppInfo info2 = ((AppInfoHolder) items.get(position)).info;
          final String label2 = info2.label;
          adapter.getClass();
          final TextView nameView2 = vHolder.nameView;
          final TextView packageView = vHolder.packageView;
          if (nameView2 != null && packageView != null) {
            final View deleteButton = vHolder.deleteButton;
            if (deleteButton != null) {
              final NiceSpinner searchSpinner = vHolder.searchSpinner;
              if (searchSpinner != null) {
                try {
                  nameView2.setText(info2.label);
                  packageView.setText(info2.packageName);
                  deleteButton.setOnClickListener(new ClickHandler(5, vHolder));
                  // Here -1 is opaque white and -16777216 opaque black.
                  searchSpinner.setBackgroundColor(-1);
                  searchSpinner.setTextColor(-16777216);
                  final ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(SettingsFragment.getAppContext(),
                      R.array.search_array, android.R.layout.simple_spinner_item);
                  spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                  searchSpinner.setAdapter(spinnerAdapter);
                  SettingsPrefs.getInstance(SettingsFragment.getAppContext()).getClass();
                  // The spinner entries come from R.array.search_array, and the saved search index
                  // selects one of them.
                  searchSpinner.setSelectedIndex(SettingsPrefs.getSearchIndex());
                  searchSpinner.setOnSpinnerItemSelectedListener(new SpinnerItemListener(vHolder));
                } catch (final NullPointerException ex2) {
                  ex2.toString();
                }
              }
            }
          }
          return;
        }
      case 3:
        {
          final AppInfo info3 = ((AppInfoHolder) items.get(position)).info;
          final String label3 = info3.label;
          vHolder.getAdapterPosition();
          adapter.getClass();
          final TextView nameView3 = vHolder.nameView;
          final TextView packageView2 = vHolder.packageView;
          final SwitchButton selectSwitch3 = vHolder.selectSwitch;
          if (nameView3 != null && packageView2 != null) {
            try {
              final ImageView iconView2 = vHolder.iconView;
              if (iconView2 != null) {
                iconView2.setImageDrawable(info3.icon);
                nameView3.setText(info3.label);
                packageView2.setText(info3.packageName);
                if (selectSwitch3 != null) {
                  // isSystem holds the listed state, which ItemCheckListener type 1 writes.
                  selectSwitch3.setCheckedNoEvent(info3.isSystem);
                  selectSwitch3.setOnCheckedChangeListener(new ItemCheckListener(1, vHolder));
                }
              }
            } catch (final NullPointerException ex3) {
              ex3.toString();
            }
          }
          return;
        }
      case 1:
        {
          final String label4 = ((AppInfoHolder) items.get(position)).info.label;
          adapter.getClass();
          final SwitchButton selectSwitch4 = vHolder.selectSwitch;
          final TextView packageView3 = vHolder.packageView;
          final TextView nameView4 = vHolder.nameView;
          if (enableSwitch != null && selectSwitch4 != null) {
            try {
              SettingsPrefs.getInstance(SettingsFragment.getAppContext()).getClass();
              final ArrayList<SettingData> settings3 = SettingsPrefs.getAll();
              // Floating shows as on only if the stored flag is 1 and permission 16 is still
              // granted. The stored flag is not rewritten here.
              boolean floatingEnabled = settings3.size() != 0 && settings3.get(0).iconFloating == 1;
              if (floatingEnabled && !PermissionDialogHelper.checkPermissions(SettingsFragment.getAppContext(), 16)) {
                floatingEnabled = false;
              }
              enableSwitch.setCheckedNoEvent(floatingEnabled);
              SettingsPrefs.getInstance(SettingsFragment.getAppContext()).getClass();
              final ArrayList<SettingData> settings4 = SettingsPrefs.getAll();
              // The trash state is read from icoTrash == 1 on the first settings row. With no row it
              // shows as off.
              selectSwitch4.setCheckedNoEvent(settings4.size() != 0 && settings4.get(0).icoTrash == 1);
              // The trash switch is usable only while floating is on, matching ItemCheckListener
              // type 2.
              selectSwitch4.setEnabled(floatingEnabled);
              int textColor2;
              if (floatingEnabled) {
                nameView4.setTextColor(-16777216);
                textColor2 = -65536;
              } else {
                textColor2 = -7829368;
                nameView4.setTextColor(-7829368);
              }
              packageView3.setTextColor(textColor2);
              enableSwitch.setOnCheckedChangeListener(new ItemCheckListener(2, vHolder));
              selectSwitch4.setOnCheckedChangeListener(new ItemCheckListener(3, vHolder));
            } catch (final NullPointerException ex4) {
              ex4.toString();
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
    return new ItemViewHolder(this, LayoutInflater.from(recyclerView.getContext()).inflate(layout, recyclerView, false), viewType);
  }
}
