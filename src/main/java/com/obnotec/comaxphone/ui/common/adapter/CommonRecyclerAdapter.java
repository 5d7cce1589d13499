/*
 * Base RecyclerView adapter over a List of T. Subclasses create the holders, and binding passes
 * each holder its item and position through CommonViewHolder.setItem. The list can be replaced
 * with setItems (full redraw), appended to with addItems (range insert) or emptied with clear.
 * hasMoreRows is a flag callers keep for paging, and clear resets it.
 */
package com.obnotec.comaxphone.ui.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for lists of T. Subclasses make the holders; binding hands each holder its item.
 * items stays null until the first list arrives.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    public interface IOnItemClickListener<T> {
        void onItemClicked(T item, int position);
    }

    protected final Context context;
    protected final LayoutInflater inflater;
    protected final IOnItemClickListener<T> listener;
    protected List<T> items;
    private boolean hasMoreRows = false;

    public CommonRecyclerAdapter(Context context, IOnItemClickListener<T> listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // Only called for positions below getItemCount, so items is non-null here.
        holder.setItem(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the list draws empty before the first setItems.
        return items == null ? 0 : items.size();
    }

    /**
     * The item at position, or null when there is none.
     */
    public T getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) return null;
        return items.get(position);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // The list is kept by reference and not copied: the caller's later changes appear only
        // after a notify call. addItems appends to this same list, so passing an unmodifiable list
        // makes addItems throw.
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<T> newItems) {
        if (newItems == null) return;
        if (items == null) items = new ArrayList<>();
        // start is the old size. Example: with 5 items and 3 new ones, positions 5 to 7 are
        // reported as inserted, and the existing rows are not rebound.
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public void clear() {
        // Uses a fresh empty list rather than null, so a later addItems skips the null branch; the
        // caller's previous list is left unchanged.
        items = new ArrayList<>();
        hasMoreRows = false;
        notifyDataSetChanged();
    }

    public boolean hasMoreRows() {
        return hasMoreRows;
    }

    public void setHasMoreRows(boolean hasMoreRows) {
        this.hasMoreRows = hasMoreRows;
    }
}
