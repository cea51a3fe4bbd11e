/*
 * Stand-in for LRecyclerView's (com.github.jdsjlzx) LRecyclerViewAdapter: wraps the app's adapter
 * between a refresh header row (position 0, hidden until pulled) and a load-more footer row (last
 * position), which span the whole width in a grid. The inner adapter's notifyDataSetChanged shows up here too.
 */
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Every inner position is shifted by one for the header row. The header and footer TextViews are
 * kept from onCreateViewHolder, so setHeader and showFooter, which LRecyclerView calls, restyle
 * them at once, or as soon as they are created.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int TYPE_HEADER = Integer.MIN_VALUE;
    static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private TextView header;
    private TextView footer;
    private int headerHeight;
    private String headerText = "";
    private boolean footerShown;

    public LRecyclerViewAdapter(RecyclerView.Adapter<?> innerAdapter) {
        inner = innerAdapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    int getInnerItemCount() {
        return inner.getItemCount();
    }

    /** Sets the refresh header's height in pixels (0 hides it) and its text. */
    void setHeader(int height, String text) {
        headerHeight = height;
        headerText = text;
        if (header != null) applyHeader();
    }

    void showFooter(boolean shown) {
        footerShown = shown;
        if (footer != null) applyFooter();
    }

    private void applyHeader() {
        header.setText(headerText);
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = headerHeight;
        header.setLayoutParams(params);
    }

    private void applyFooter() {
        footer.setText(footerShown ? "正在加载..." : "上拉加载更多");
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_HEADER;
        if (position == getItemCount() - 1) return TYPE_FOOTER;
        return inner.getItemViewType(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
            if (viewType == TYPE_HEADER) {
                header = view;
                applyHeader();
            } else {
                footer = view;
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footer.setPadding(0, padding, 0, padding);
                applyFooter();
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type != TYPE_HEADER && type != TYPE_FOOTER) inner.onBindViewHolder(holder, position - 1);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == TYPE_HEADER || type == TYPE_FOOTER ? grid.getSpanCount() : 1;
                }
            });
        }
    }
}
