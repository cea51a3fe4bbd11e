/*
 * Stand-in for AndroidPicker's WheelView (cn.qqtheme.framework.widget), which no registry serves:
 * a list of items in which one is selected (drawn bold and in red); tapping an item selects it,
 * and after a fling the item in the middle of the view is selected. The items don't repeat (every
 * caller disables cycling).
 */
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * selectedIndex is the shared state: setItems, taps and the idle-scroll listener set it, then
 * notifyDataSetChanged restyles the rows through getView, and setSelectedIndex also scrolls the
 * chosen row to two rows below the top.
 */
public class WheelView extends ListView {
    private String[] items = new String[0];
    private int selectedIndex;
    private int textSize = 16;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
            boolean selected = position == selectedIndex;
            view.setText(items[position]);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 16, 0, 16);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            view.setTextColor(selected ? Color.parseColor("#E8452C") : Color.GRAY);
            view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            return view;
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
            }
        });
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0 && items.length > 0) {
                    selectedIndex = getFirstVisiblePosition() + getChildCount() / 2;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Empty body: the list never loops, whatever value is passed, while the library's wheel can.
     */
    public void setCycleDisable(boolean cycleDisable) {
    }

    /** Replaces the items; the first one is selected. */
    public void setItems(String[] items) {
        this.items = items;
        setSelectedIndex(0);
    }

    public void setSelectedIndex(int index) {
        if (index < 0 || index >= Math.max(1, items.length)) return;
        selectedIndex = index;
        adapter.notifyDataSetChanged();
        setSelection(Math.max(0, index - 2));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        adapter.notifyDataSetChanged();
    }
}
