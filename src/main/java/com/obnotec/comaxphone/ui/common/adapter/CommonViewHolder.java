package com.obnotec.comaxphone.ui.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class CommonViewHolder<T> extends RecyclerView.ViewHolder{
    /**
     * Constructor
     *  @param itemView The look of this holder
     */
    public CommonViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Subclasses must set every view here, because a recycled holder still shows the previous
     * item's values.
     */
    public abstract void setItem(T item, int position);
}
