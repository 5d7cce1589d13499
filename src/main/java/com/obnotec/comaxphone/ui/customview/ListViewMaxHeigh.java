/*
 * A RecyclerView that caps its measured height at a maximum read from the ListViewMaxHeight XML
 * attribute. A parent limit above the cap is lowered to the cap before normal measuring runs.
 */
package com.obnotec.comaxphone.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.obnotec.comaxphone.R;

public class ListViewMaxHeigh extends RecyclerView {

    /**
     * This is zero when the view is built from code without attributes, which turns the cap off.
     * It is Integer.MAX_VALUE when the XML omits the attribute, which never lowers any size.
     */
    private final int maxHeight;

    public ListViewMaxHeigh(Context context) {
        this(context, null);
    }

    public ListViewMaxHeigh(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListViewMaxHeigh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ListViewMaxHeight);
            maxHeight = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
            a.recycle();
        } else {
            maxHeight = 0;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int heightSize = MeasureSpec.getSize(heightSpec);
        // For example, a cap of 300 px and an AT_MOST 800 spec becomes AT_MOST 300. The original
        // mode is kept, and sizes at or below the cap pass through unchanged.
        if (maxHeight > 0 && maxHeight < heightSize) {
            final int heightMode = MeasureSpec.getMode(heightSpec);
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, heightMode);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
