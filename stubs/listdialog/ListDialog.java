// Stand-in for the list dialog library, which no registry serves.
package listdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stands in for the list dialog library's normal list dialog: a title over a list of icon and text
 * rows. A row click goes to onRowClick, read at click time.
 */
public class ListDialog extends Dialog {
    public final ArrayList<ListDialogItem> items;
    /** Title text, size in sp, colour and background colour. */
    public String titleText;
    public float titleTextSizeSp = 16.0F;
    public int titleTextColor = Color.BLACK;
    public int titleBackgroundColor = Color.WHITE;
    /** Row press colour, row text colour and row text size in sp. */
    public int rowPressedColor = Color.LTGRAY;
    public int rowTextColor = Color.BLACK;
    public float rowTextSizeSp = 14.0F;
    /** Corner radius in dp and the dialog width as a share of the screen width. */
    public float cornerRadiusDp = 0.0F;
    public float widthShare = 0.9F;
    public AdapterView.OnItemClickListener onRowClick;

    public ListDialog(Context context, ArrayList<ListDialogItem> items) {
        super(context);
        this.items = new ArrayList<>(items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        float radius = cornerRadiusDp * density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(radius);
        root.setBackground(background);

        TextView title = new TextView(context);
        title.setText(titleText);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSizeSp);
        title.setTextColor(titleTextColor);
        title.setPadding(pad, pad, pad, pad);
        GradientDrawable titleBackground = new GradientDrawable();
        titleBackground.setColor(titleBackgroundColor);
        titleBackground.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        title.setBackground(titleBackground);
        root.addView(title);

        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<ListDialogItem>(context, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView != null ? (TextView) convertView : new TextView(getContext());
                ListDialogItem item = getItem(position);
                row.setText(item.label);
                row.setTextColor(rowTextColor);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, rowTextSizeSp);
                row.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
                row.setCompoundDrawablePadding(pad);
                row.setPadding(pad, pad, pad, pad);
                StateListDrawable press = new StateListDrawable();
                press.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(rowPressedColor));
                row.setBackground(press);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onRowClick != null) {
                    onRowClick.onItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(list);

        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) (widthShare * context.getResources().getDisplayMetrics().widthPixels),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
