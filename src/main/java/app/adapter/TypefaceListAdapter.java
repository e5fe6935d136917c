/*
 * Backs a list of font choices. Every row shows the same default sample text, drawn in the
 * typeface loaded from that item's font file, so rows differ only by font. setItems copies the
 * caller's FontItem list and notifies the view. getView reuses inflated rows through a holder kept
 * in the view tag and frames the selected item.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.FontLoader;

import com.quanotra.leddigitalclock.Dashboard.FontItem;
import com.lwp.led.night.digital.clock.R;

import java.util.ArrayList;

/**
 *         Class to be used when a list of font types need to be shown.
 */
public class TypefaceListAdapter extends BaseAdapter {

    private ArrayList<FontItem> items = new ArrayList<FontItem>();

    private LayoutInflater inflater;

    private Activity activity;

    public TypefaceListAdapter(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the references, so the caller's list can change later without affecting the rows
     * until the next call.
     */
    public void setItems(ArrayList<FontItem> items) {
        try {
            this.items.clear();
            this.items.addAll(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public FontItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TypefaceItemHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.list_font, null);
            holder = new TypefaceItemHolder();
            holder.label = view.findViewById(R.id.tv_category_name);
            holder.container = view.findViewById(R.id.lin_main);
            view.setTag(holder);
        } else
            holder = (TypefaceItemHolder) view.getTag();
        // Any failure while setting the text, loading the typeface or picking the background is
        // printed and swallowed, and the row is still returned as it stands.
        try {
            holder.label.setText(activity.getString(R.string.Text_Default));
            holder.label.setTypeface(FontLoader.loadTypeface(activity, items.get(i).fontFile));
            if (items.get(i).selected) {
                // The frame is applied only on Jelly Bean or later. On older versions a selected
                // row keeps whatever background it already had, including white from a reused
                // unselected row.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.container.setBackground(activity.getResources().getDrawable(R.drawable.border_frame));
            } else {
                holder.container.setBackgroundColor(activity.getResources().getColor(R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public class TypefaceItemHolder {
        private TextView label;

        private LinearLayout container;
    }
}
