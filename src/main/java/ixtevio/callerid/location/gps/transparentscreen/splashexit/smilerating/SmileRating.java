/*
 * Builds five equal-width TextView tiles in the constructor, one per entry of NAMES, so a tile's
 * child index is its smiley number. A tap goes through select, which records the choice, recolours
 * every tile, then tells both optional listeners, the smiley listener first and the level listener
 * second. Nothing is selected until the first tap, and the selection changes only by tapping.
 */
package ixtevio.callerid.location.gps.transparentscreen.splashexit.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five smileys to rate with, 0 Terrible to 4 Great, each a plain face: a coloured tile with its
 * word, the selected one in amber. Rating levels are the smiley plus one, 1 to 5.
 */
public class SmileRating extends LinearLayout {

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    public interface OnRatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }

    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};
    private static final int COLOR_FACE = Color.parseColor("#E0E0E0");
    private static final int COLOR_SELECTED = Color.parseColor("#FFC107");

    /**
     * -1 means no tap yet, so the first tap never counts as reselected.
     */
    private int selectedSmile = -1;
    private OnSmileySelectionListener onSmileySelectionListener;
    private OnRatingSelectedListener onRatingSelectedListener;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < NAMES.length; i++) {
            final int smiley = i;
            TextView face = new TextView(context);
            face.setText(NAMES[i]);
            face.setTextColor(Color.BLACK);
            face.setGravity(Gravity.CENTER);
            // Padding is in raw pixels, not dp, so the tiles' physical height depends on screen
            // density.
            face.setPadding(0, 24, 0, 24);
            face.setBackgroundColor(COLOR_FACE);
            face.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(smiley);
                }
            });
            // Width 0 with weight 1 splits the row into five equal parts, whatever the lengths of
            // the words.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(4, 0, 4, 0);
            addView(face, params);
        }
    }

    private void select(int smiley) {
        // Computed before selectedSmile is overwritten; tapping Okay twice gives false, then true.
        boolean reselected = smiley == selectedSmile;
        selectedSmile = smiley;
        for (int i = 0; i < getChildCount(); i++) {
            // Every tile is recoloured, which clears the amber from the previous pick.
            getChildAt(i).setBackgroundColor(i == smiley ? COLOR_SELECTED : COLOR_FACE);
        }
        if (onSmileySelectionListener != null) {
            onSmileySelectionListener.onSmileySelected(smiley, reselected);
        }
        if (onRatingSelectedListener != null) {
            // The level is the smiley plus one; tapping Great, smiley 4, reports level 5.
            onRatingSelectedListener.onRatingSelected(smiley + 1, reselected);
        }
    }

    /**
     * The selected smiley, 0 to 4, or -1 while none is.
     */
    public int getSelectedSmile() {
        return selectedSmile;
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        onSmileySelectionListener = listener;
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        onRatingSelectedListener = listener;
    }
}
