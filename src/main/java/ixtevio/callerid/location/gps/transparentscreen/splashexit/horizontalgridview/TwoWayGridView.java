/*
 * Builds every item view at once into one LinearLayout inside the scroll view, with no recycling,
 * and wires each view's click to performItemClick with its position and id.
 */
package ixtevio.callerid.location.gps.transparentscreen.splashexit.horizontalgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * One horizontal row of all the adapter's item views, scrolled sideways.
 */
public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {

    /**
     * The single child a HorizontalScrollView allows; items go into it, not into this view, and
     * LinearLayout's default horizontal orientation keeps them on one line.
     */
    private final LinearLayout row;

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Clearing first makes a second setAdapter call replace the items instead of adding to
        // them.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final long id = adapter.getItemId(i);
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick(v, position, id);
                }
            });
            row.addView(item);
        }
    }
}
