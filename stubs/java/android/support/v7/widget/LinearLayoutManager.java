/* Stand-in for the support library's LinearLayoutManager (see RecyclerView): horizontal lays all items in one row. */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored, unlike the library, which lays items out in reverse.
        spanCount = orientation == HORIZONTAL ? Integer.MAX_VALUE : 1;
    }
}
