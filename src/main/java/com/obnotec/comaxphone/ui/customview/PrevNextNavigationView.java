/*
 * Drives three views inside an already inflated layout without being a View itself. It keeps
 * references to the views and acts as their shared click listener, telling them apart by identity.
 * Setters change the title text and style and show or hide the two buttons.
 */
package com.obnotec.comaxphone.ui.customview;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

/**
 * Previous / title / next bar over a layout (view_prev_next_navigation) that the screen already
 * holds. The three taps go to the listener.
 */
public class PrevNextNavigationView implements View.OnClickListener {

    public interface OnPrevNextNavigateViewListener {
        void onNextButtonClick(PrevNextNavigationView view);

        void onPrevButtonClick(PrevNextNavigationView view);

        void onButtonClick(PrevNextNavigationView view);
    }

    private final View prev;
    private final View next;
    private final TextView title;
    private OnPrevNextNavigateViewListener listener;

    public PrevNextNavigationView(View root) {
        // findViewById returns null when root lacks these ids, and the setOnClickListener calls
        // below would then throw NullPointerException. root must therefore contain the prev, next
        // and title views.
        prev = root.findViewById(R.id.prev_next_prev_btn);
        next = root.findViewById(R.id.prev_next_next_btn);
        title = root.findViewById(R.id.prev_next_title);
        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        title.setOnClickListener(this);
    }

    public void setListener(OnPrevNextNavigateViewListener listener) {
        this.listener = listener;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * colorRes is a colour resource, textSize is in sp.
     */
    public void setTitleStyle(int colorRes, int textSize) {
        // colorRes must be a colour resource id, not a colour value; a value with no matching
        // resource throws Resources.NotFoundException.
        title.setTextColor(title.getContext().getResources().getColor(colorRes));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setPrevNextButtonsVisible(boolean prevVisible, boolean nextVisible) {
        // INVISIBLE rather than GONE keeps a hidden button's space, so the title does not move.
        prev.setVisibility(prevVisible ? View.VISIBLE : View.INVISIBLE);
        next.setVisibility(nextVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Taps before setListener is called, or after it is given null, are ignored.
        if (listener == null) return;
        // Compares references with the stored views; a tap on any other view that uses this
        // listener falls through every branch.
        if (v == prev) {
            listener.onPrevButtonClick(this);
        } else if (v == next) {
            listener.onNextButtonClick(this);
        } else if (v == title) {
            listener.onButtonClick(this);
        }
    }
}
