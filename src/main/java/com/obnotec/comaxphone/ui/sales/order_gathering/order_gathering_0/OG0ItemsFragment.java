/*
 * Shows the lines of one order being gathered and lets the user filter them by collection state
 * through a pop-up menu. Taps, search hits, scrolling and the surface button are forwarded to the
 * hosting activity through OnItemSelectionListInteractionListener. The host supplies the lines
 * with setItemEntities before the view is created; onCreateView builds an OG0ItemListAdapter over
 * them and reapplies the filter kept in the static OG0Activity.SELECTED_STATUS, so the last chosen
 * filter carries over between instances. updateAdapter rebuilds, sorts and pushes the shown
 * subset, while the full list stays in mItemEntities for searching and counting.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_0;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnItemSelectionListInteractionListener}
 * interface.
 */
public class OG0ItemsFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * One-shot flag set through setFirstNextItem; onResume consumes it to open the first shown
     * line.
     */
    private boolean openFirstItem = false;
    /**
     * Read from the arguments in onCreate; 1 or less gives a single-column list, larger values a
     * grid with that many columns.
     */
    private int mColumnCount = 1;
    private OG0ItemListAdapter mAdapter;
    private TextView open_lines_tv, total_lines_tv;
    private LinearLayout lines_ll;
    private RecyclerView recyclerView;
    private OnItemSelectionListInteractionListener mListener;
    /**
     * Full set of lines of the order; both filtering and search read this list, not the shown
     * subset.
     */
    private List<OrderGatheringItemEntity> mItemEntities = new ArrayList<>();
    private Button close_btn;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public OG0ItemsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_gathering_items, container, false);

        open_lines_tv = view.findViewById(R.id.open_lines_tv);
        total_lines_tv = view.findViewById(R.id.total_lines_tv);
        lines_ll = view.findViewById(R.id.lines_ll);
        close_btn = view.findViewById(R.id.close_btn);

        // Set the adapter
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (null != mListener) {
                // Hide the keyboard while the list is scrolled.
                mListener.hideKeyboard(getContext());
            }
        });

        // The total label keeps the full line count. The collected label starts at the same count,
        // and updateAdapter below overwrites it with the number of lines already touched.
        total_lines_tv.setText(mItemEntities.size() + " שורות ");
        open_lines_tv.setText(mItemEntities.size() + " לוקטו ");

        lines_ll.setOnClickListener(v -> openStatusMenu());

        // The surface button appears only when the cached setting equals "1"; its text follows
        // OG0Activity.SURFACE_TYPE.
        if (Cache.getInstance().getMasofon_SwScan_Mishtach().equals("1")) {
            close_btn.setVisibility(View.VISIBLE);
            showCloseBtn();
            close_btn.setOnClickListener(v -> {
                mListener.onSurfaceBtnClick();
            });
        }

        Context context = view.getContext();
        // This layout manager replaces the one set above.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // The adapter receives mItemEntities itself and the listener as it is now; onAttach runs
        // before this, so the listener is already set.
        mAdapter = new OG0ItemListAdapter(getContext(), mItemEntities, mListener);
        recyclerView.setAdapter(mAdapter);
        updateAdapter(OG0Activity.SELECTED_STATUS);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The dialog field is static and outlives this view, so an open menu is dismissed and the
        // reference dropped when the view goes away.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before posting so later resumes do not repeat it. After 50 ms the
        // first row, if it has a bound holder, is clicked through the adapter's handler to the
        // listener. An empty or not yet laid-out list does nothing.
        if (openFirstItem) {
            openFirstItem = false;
            recyclerView.postDelayed(() -> {
                if (recyclerView.findViewHolderForAdapterPosition(0) != null)
                    recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
            }, 50);
        }
    }

    public void openStatusMenu() {
        // The six listeners map, in order, to all, open, partial, missing, closed and
        // open-plus-partial; each applies its filter and then closes the static dialog.
        showStatusMenuDialog(getContext(),
                v -> {
                    updateAdapter(STATUS_ALL);
                    dialog.dismiss();
                }, v -> {
                    updateAdapter(STATUS_OPEN);
                    dialog.dismiss();
                }, v -> {
                    updateAdapter(STATUS_PARTIAL);
                    dialog.dismiss();
                }, v -> {
                    updateAdapter(STATUS_MISSING);
                    dialog.dismiss();
                }, v -> {
                    updateAdapter(STATUS_CLOSED);
                    dialog.dismiss();
                }, v -> {
                    updateAdapter(STATUS_OPEN_PLUS_PARTIAL);
                    dialog.dismiss();
                });
    }

    /**
     * A null item reapplies the current filter and returns false. Otherwise lines are matched by
     * getOrderLineC across the full list, not only the shown subset; the first match goes to the
     * listener with the search flag true and returns true. With no listener attached, or no match,
     * it returns false.
     */
    public boolean showSearchResult(OrderGatheringItemEntity item) {
        if (item == null) {
            updateAdapter(OG0Activity.SELECTED_STATUS);
            return false;
        }

        for (OrderGatheringItemEntity i : mItemEntities) {
            if (i.getOrderLineC().equals(item.getOrderLineC())) {
                if (null != mListener) {
                    mListener.onItemSelectionListInteraction(i, true);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Filter codes stored in OG0Activity.SELECTED_STATUS and switched on in updateAdapter.
     */
    public final static int STATUS_OPEN = 0;
    public final static int STATUS_CLOSED = 1;
    public final static int STATUS_PARTIAL = 2;
    public final static int STATUS_MISSING = 3;
    public final static int STATUS_ALL = 4;
    public final static int STATUS_OPEN_PLUS_PARTIAL = 5;

    /**
     * Each branch splits the full list into openItems (nothing collected, status 0) and
     * newMItemEntitiesClosed (the rest), whose size becomes the collected label; only
     * open-plus-partial builds openItems differently. For ordered 4, status 0: collected 0 is
     * open, 2 is partial and 4 is closed, and open-plus-partial shows the first two. A status
     * outside 0 to 5 matches no case, so the shown list is empty and the label count is 0.
     */
    public void updateAdapter(int status) {

        if (mItemEntities == null) return;

        openItems = new ArrayList<>();

        List<OrderGatheringItemEntity> newMItemEntitiesClosed = new ArrayList<>();
        List<OrderGatheringItemEntity> newMItemEntities = new ArrayList<>();

        // The status is stored before filtering, so it becomes the remembered filter even if a
        // later step fails.
        OG0Activity.SELECTED_STATUS = status;

        switch (OG0Activity.SELECTED_STATUS) {
            case STATUS_OPEN: {/* open*/
                for (OrderGatheringItemEntity orderGatheringItemEntity : mItemEntities) {
                    if (!(orderGatheringItemEntity.getCollectedQuantity() > 0) && orderGatheringItemEntity.getStatusItem() == 0)
                        openItems.add(orderGatheringItemEntity);
                    else
                        newMItemEntitiesClosed.add(orderGatheringItemEntity);
                }
                // The shown list is openItems itself, so the sort below also reorders openItems.
                newMItemEntities = openItems;
                break;
            }
            case STATUS_CLOSED: {/* close */
                for (OrderGatheringItemEntity orderGatheringItemEntity : mItemEntities) {
                    if (!(orderGatheringItemEntity.getCollectedQuantity() > 0) && orderGatheringItemEntity.getStatusItem() == 0)
                        openItems.add(orderGatheringItemEntity);
                    else
                        newMItemEntitiesClosed.add(orderGatheringItemEntity);
                    // Closed means fully collected, whatever the status.
                    if (orderGatheringItemEntity.getCollectedQuantity() >= orderGatheringItemEntity.getQuantityInOrder()) {
                        newMItemEntities.add(orderGatheringItemEntity);
                    }
                }
                break;
            }
            case STATUS_PARTIAL: {/* partially */
                for (OrderGatheringItemEntity orderGatheringItemEntity : mItemEntities) {
                    if (!(orderGatheringItemEntity.getCollectedQuantity() > 0) && orderGatheringItemEntity.getStatusItem() == 0)
                        openItems.add(orderGatheringItemEntity);
                    else
                        newMItemEntitiesClosed.add(orderGatheringItemEntity);
                    // Partial needs some but not all of the quantity collected and status 0, the
                    // same rows the adapter paints red.
                    if (orderGatheringItemEntity.getCollectedQuantity() > 0 && orderGatheringItemEntity.getCollectedQuantity() < orderGatheringItemEntity.getQuantityInOrder() && orderGatheringItemEntity.getStatusItem() == 0) {
                        newMItemEntities.add(orderGatheringItemEntity);
                    }
                }
                break;
            }
            case STATUS_MISSING: {/* missing */
                for (OrderGatheringItemEntity orderGatheringItemEntity : mItemEntities) {
                    if (!(orderGatheringItemEntity.getCollectedQuantity() > 0) && orderGatheringItemEntity.getStatusItem() == 0)
                        openItems.add(orderGatheringItemEntity);
                    else
                        newMItemEntitiesClosed.add(orderGatheringItemEntity);
                    // Any non-zero status counts here, while the adapter's missing marker needs a
                    // status above 0.
                    if (orderGatheringItemEntity.getStatusItem() != 0) {
                        newMItemEntities.add(orderGatheringItemEntity);
                    }
                }
                break;
            }
            case STATUS_ALL: {/* all */
                for (OrderGatheringItemEntity orderGatheringItemEntity : mItemEntities) {
                    if (!(orderGatheringItemEntity.getCollectedQuantity() > 0) && orderGatheringItemEntity.getStatusItem() == 0)
                        openItems.add(orderGatheringItemEntity);
                    else
                        newMItemEntitiesClosed.add(orderGatheringItemEntity);
                }
                // The full list is shown as it is, so the sort below reorders mItemEntities too.
                newMItemEntities = mItemEntities;
                break;
            }
            case STATUS_OPEN_PLUS_PARTIAL: {
                for (OrderGatheringItemEntity orderGatheringItemEntity : mItemEntities) {
                    // The collected count uses the same rule as the other branches, but openItems
                    // here takes every line with exactly 0 collected, whatever its status.
                    if (orderGatheringItemEntity.getCollectedQuantity() > 0 || orderGatheringItemEntity.getStatusItem() != 0)
                        newMItemEntitiesClosed.add(orderGatheringItemEntity);
                    if (orderGatheringItemEntity.getCollectedQuantity() < orderGatheringItemEntity.getQuantityInOrder()
                            && orderGatheringItemEntity.getStatusItem() == 0
                    ) {
                        newMItemEntities.add(orderGatheringItemEntity);
                    }if (orderGatheringItemEntity.getCollectedQuantity() == 0)
                        openItems.add(orderGatheringItemEntity);

                }
                break;
            }
        }

        // Any exception in the label update or the sort is swallowed and leaves the adapter's
        // previous list in place.
        try {
            open_lines_tv.setText(newMItemEntitiesClosed.size() + " לוקטו ");
            //SORT BEFORE ADDING TO ADAPTER
            Collections.sort(newMItemEntities);
            mAdapter.setItemList(newMItemEntities);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shared by every instance. showStatusMenuDialog overwrites it with each new dialog, and the
     * row and cancel listeners dismiss whatever it holds at click time.
     */
    static Dialog dialog;

    /**
     * Builds the filter menu under a custom title bar. l1 to l6 go to the all, open, partial,
     * missing, closed and open-plus-partial rows, and the last row is forced visible. The window
     * is sized to 200 by 300 pixels before it is shown.
     */
    public static void showStatusMenuDialog(Context context,
                                            View.OnClickListener l1,
                                            View.OnClickListener l2,
                                            View.OnClickListener l3,
                                            View.OnClickListener l4,
                                            View.OnClickListener l5,
                                            View.OnClickListener l6) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.order_gathering_menu_dialog, null);

        layout.findViewById(R.id.menu_all_items_tv).setOnClickListener(l1);
        layout.findViewById(R.id.menu_open_items_tv).setOnClickListener(l2);
        layout.findViewById(R.id.menu_partial_items_tv).setOnClickListener(l3);
        layout.findViewById(R.id.menu_missing_items_tv).setOnClickListener(l4);
        layout.findViewById(R.id.menu_closed_items_tv).setOnClickListener(l5);
        layout.findViewById(R.id.menu_open_plus_partial_items_tv).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.menu_open_plus_partial_items_tv).setOnClickListener(l6);

        View dialogTitle = getDialogTitle(context, R.string.possibilities);
        dialogTitle.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(dialogTitle);
        builder.setView(layout);

        dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(200, 300);
        dialog.show();

    }

    /**
     * The text depends only on OG0Activity.SURFACE_TYPE: 0 picks one label and any other value
     * picks the other. onCreateView calls this when the button is shown.
     */
    public void showCloseBtn() {
        if (OG0Activity.SURFACE_TYPE == 0)   /* OPEN */
            close_btn.setText("פתח משטח");
        else                              /* CLOSE */
            close_btn.setText("סגור משטח");
    }

    /**
     * Inflates the title bar with no parent and sets its text from a string resource id; the
     * caller wires the cancel view inside it.
     */
    private static View getDialogTitle(Context context, int title) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.causes_bar, null);

        TextView tvTitle = layout.findViewById(R.id.action_bar_textView_title);
        tvTitle.setText(title);

        return layout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener interface, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnItemSelectionListInteractionListener) {
            mListener = (OnItemSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the fragment's reference is cleared; the adapter keeps the listener it was built
        // with.
        mListener = null;
    }

    public void setFirstNextItem(boolean value) {
        openFirstItem = value;
    }

    /**
     * Stores the reference only. Call it before the view is created, or follow it with
     * updateAdapter, since the adapter otherwise keeps the old list.
     */
    public void setItemEntities(List<OrderGatheringItemEntity> itemEntities) {
        this.mItemEntities = itemEntities;
    }

    /**
     * Redraws the shown rows without refiltering, so changed quantities update the colours but
     * lines do not move between filters.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnItemSelectionListInteractionListener {
        /**
         * commingFromSearch is true from showSearchResult and false from a row tap.
         */
        void onItemSelectionListInteraction(OrderGatheringItemEntity itemEntity, boolean commingFromSearch);

        void onSurfaceBtnClick();

        void hideKeyboard(Context context);
    }

    /**
     * Lines with nothing collected, as found by the last updateAdapter call, which rebuilds it
     * each time.
     */
    List<OrderGatheringItemEntity> openItems;

}
