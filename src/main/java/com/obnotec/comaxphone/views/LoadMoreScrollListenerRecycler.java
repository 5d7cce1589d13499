/*
 * Calls onLoadMore when the user scrolls in the load direction and comes within visibleThreshold
 * items of the end of the list. A page counter starts at startingPageIndex. The loading flag
 * blocks further calls until the item count grows past previousTotalItemCount. The layout manager
 * must be a LinearLayoutManager even when the two-argument constructor is used, because onScrolled
 * casts it.
 */
package com.obnotec.comaxphone.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class LoadMoreScrollListenerRecycler extends RecyclerView.OnScrollListener {
    private final int visibleThreshold = 3; // The minimum amount of items to have below your current scroll position
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private final int startingPageIndex = 0;
    private boolean reverseDirection;
    private final RecyclerView.LayoutManager mLayoutManager;

    public LoadMoreScrollListenerRecycler(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public LoadMoreScrollListenerRecycler(RecyclerView.LayoutManager layoutManager, boolean reverseDirection) {
        this.mLayoutManager = layoutManager;
        this.reverseDirection = reverseDirection;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

        // With reverseDirection set, upward scrolls (negative dy) count instead of downward ones.
        if (reverseDirection ? dy < 0 : dy > 0) {
            int totalItemCount = mLayoutManager.getItemCount();
            int lastVisibleItemPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();

            // A smaller count means the data was replaced, so the page count goes back to the
            // start. An empty list also sets loading again.
            if (totalItemCount < previousTotalItemCount) {
                this.currentPage = this.startingPageIndex;
                this.previousTotalItemCount = totalItemCount;
                if (totalItemCount == 0) {
                    this.loading = true;
                }
            }

            if (loading && totalItemCount > previousTotalItemCount) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }

            // Example: with 20 items and last visible position 18, 18 + 3 = 21 > 20, so page 1 is
            // requested. loading then stays true until the count goes above 20.
            if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
                currentPage++;
                onLoadMore(currentPage, totalItemCount, view);
                loading = true;
            }
        }
    }

    public void resetState() {
        this.currentPage = this.startingPageIndex;
        this.previousTotalItemCount = 0;
        this.loading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
