/* Stand-in for the support library's GridLayoutManager (see RecyclerView): spanCount columns. */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        // Unlike the library, which throws, a spanCount below 1 is accepted here.
        this.spanCount = spanCount;
    }
}
