/*
 * Backs a list of date format entries. setItems copies the given DateFormatItem list into the
 * adapter's own list and notifies the view. getView shows each entry's text on a reused row,
 * framing the entry whose selected flag is set and painting the rest white. Rows are inflated once
 * and reused through a holder kept in the view tag.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotra.leddigitalclock.Dashboard.DateFormatItem;
import com.lwp.led.night.digital.clock.R;

import java.util.ArrayList;

/**
 *         Shows the date format choices, framing the selected one.
 */
public class FontListAdapter extends BaseAdapter {

    private ArrayList<DateFormatItem> items = new ArrayList<DateFormatItem>();

    private LayoutInflater inflater;

    private Activity activity;

    public FontListAdapter(Activity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the references, so later edits to the caller's list are not seen until setItems runs
     * again. A null argument makes addAll throw; that is printed, the adapter is left empty, and
     * observers are still notified.
     */
    public void setItems(ArrayList<DateFormatItem> items) {
        try {
            this.items.clear();
            this.items.addAll(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public DateFormatItem getItem(int i) {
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
        FontItemHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.list_font, null);
            holder = new FontItemHolder();
            holder.label = view.findViewById(R.id.tv_category_name);
            holder.container = view.findViewById(R.id.lin_main);
            view.setTag(holder);
        } else
            holder = (FontItemHolder) view.getTag();
        try {
            // Both branches set a background, so a reused row that was framed goes back to white
            // when it now shows an unselected entry.
            holder.label.setText(items.get(i).text);
            if (items.get(i).selected) {
                holder.container.setBackground(activity.getResources().getDrawable(R.drawable.border_frame));
            } else {

                holder.container.setBackgroundColor(activity.getResources().getColor(R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public class FontItemHolder {
        TextView label;

        private LinearLayout container;
    }
}
