/*
 * Stand-in for the support library's RecyclerView, which no registry here serves: it builds and
 * binds one item view per position through its adapter, in the layout manager's columns (or one
 * row), and builds them anew on every notify. No recycling, scrolling physics or animation.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private Adapter adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        bindAll();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Unlike RecyclerView, which accepts a null adapter, a null adapter throws here.
        adapter.recyclerView = this;
        bindAll();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    private void bindAll() {
        removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        LinearLayout row = null;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (position % layoutManager.spanCount == 0) {
                row = new LinearLayout(getContext());
                if (layoutManager.spanCount != Integer.MAX_VALUE) {
                    row.setWeightSum(layoutManager.spanCount);
                }
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            ViewHolder holder = adapter.onCreateViewHolder(row, 0);
            adapter.onBindViewHolder(holder, position);
            if (layoutManager.spanCount == Integer.MAX_VALUE) {
                row.addView(holder.itemView);
            } else {
                row.addView(holder.itemView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(android.view.ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.bindAll();
            }
        }

        public final void notifyItemRemoved(int position) {
            // Rebuilds every row, where RecyclerView would update only the removed item.
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    /** How many items stand in one row; Integer.MAX_VALUE puts them all in one. */
    public abstract static class LayoutManager {
        int spanCount;
    }
}
