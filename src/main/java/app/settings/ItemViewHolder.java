/*
 * Holds the views of one settings card, looked up once when the holder is built, together with the
 * adapter that created it. AppListAdapter fills these views on bind, and ItemCheckListener reaches
 * them and the adapter through the holder passed as its owner.
 */
package app.settings;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.obvario.gamebatterysaver.R;

import info.hoang8f.widget.FButton;

import org.angmarch.views.NiceSpinner;

/**
 * Which view fields are set depends on viewHolderType, which matches the card types from
 * AppListAdapter.getItemViewType. Fields a type doesn't use stay null, so binders must
 * null-check them.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
  public static final int DEFAULT_VIEW_TYPE = 0;
  public final AppListAdapter adapter;
  public SwitchButton enableSwitch;
  public ImageView iconView;
  public TextView nameView;
  public TextView packageView;
  public FButton deleteButton;
  public SwitchButton selectSwitch;
  public NiceSpinner searchSpinner;

  public ItemViewHolder(
      final AppListAdapter adapter, final View itemView, final int viewHolderType) {
    super(itemView);
    // Every field is reset to null first, so each view a type doesn't look up is null, as the
    // binders' checks expect.
    enableSwitch = null;
    iconView = null;
    nameView = null;
    packageView = null;
    deleteButton = null;
    selectSwitch = null;
    searchSpinner = null;
    this.adapter = adapter;
    NullPointerException ex = null;
    // findViewById returns null for an id absent from the layout rather than throwing, so for
    // types 0, 1 and 3 a missing view just stays null.
    switch (viewHolderType) {
      case 0:
        try {
          enableSwitch = itemView.findViewById(R.id.switch_button_enable);
          return;
        } catch (final NullPointerException ex2) {
          ex = ex2;
        }
        break;
      case 1:
        try {
          enableSwitch = itemView.findViewById(R.id.switch_button_floating_enable);
          selectSwitch = itemView.findViewById(R.id.switch_button_trash_enable);
          nameView = itemView.findViewById(R.id.textView_trash_name);
          packageView = itemView.findViewById(R.id.textView_trash_pkg);
          return;
        } catch (final NullPointerException ex3) {
          ex = ex3;
        }
        break;
      case 2:
        try {
          nameView = itemView.findViewById(R.id.textView_totalCount);
          packageView = itemView.findViewById(R.id.textView_selectCount);
          deleteButton = itemView.findViewById(R.id.fbutton_delete_alldata);
          // This is the only call that uses a found view. If the delete button is missing it
          // throws, so searchSpinner stays null and the holder is left partly filled.
          deleteButton.setButtonColor(Color.WHITE);
          searchSpinner = itemView.findViewById(R.id.nice_spinner_search_app);
          return;
        } catch (final NullPointerException ex4) {
          ex = ex4;
        }
        break;
      case 3:
        try {
          iconView = itemView.findViewById(R.id.imageView_ico);
          nameView = itemView.findViewById(R.id.textView_name);
          packageView = itemView.findViewById(R.id.textView_pkg);
          selectSwitch = itemView.findViewById(R.id.switch_button_selsect);
          return;
        } catch (final NullPointerException ex5) {
          ex = ex5;
        }
        break;
      default:
        // An unknown type keeps every view field null.
        return;
    }
    // Reached only after a caught exception, which is then dropped; the holder keeps whatever
    // fields were set before it.
    ex.toString();
    adapter.getClass();
  }
}
