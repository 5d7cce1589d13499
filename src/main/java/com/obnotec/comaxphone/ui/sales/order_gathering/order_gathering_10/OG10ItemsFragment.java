/*
 * Shows the order's gathering items filtered by a status chosen from a popup menu, and counts how
 * many lines have any progress. The host gives the full list through setItemEntities.
 * updateAdapter derives the shown subset, sorts it and hands it to OG10ItemListAdapter, recording
 * the choice in OG10Activity.SELECTED_STATUS so a rebuilt view or a cleared search reapplies it.
 * Search narrows the rows to one item, getNextItem steps through the rows as shown, and
 * setFirstNextItem makes the next resume open the first row.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * Activities containing this fragment MUST implement the {@link OnItemSelectionListInteractionListener}
 * interface.
 */
public class OG10ItemsFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnItemSelectionListInteractionListener mListener;
    private OG10ItemListAdapter mAdapter;
    /**
     * Starts empty so the view can be built before setItemEntities; that method stores the
     * caller's list reference, which updateAdapter reads each time it runs.
     */
    private List<OrderGatheringItemEntity> mItemEntities = new ArrayList<>();
    private TextView open_lines_tv;
    private TextView total_lines_tv;
    private LinearLayout lines_ll;
    /**
     * Shared by all instances. Each showStatusMenuDialog call dismisses one still showing and
     * overwrites it, so the menu handlers dismiss the one open dialog.
     */
    static Dialog dialog;

    /**
     * STATUS_OPEN doubles as the item status value 0 compared against getStatusItem; the other
     * values only select a filter.
     */
    protected  static final int STATUS_OPEN = 0;
    protected  static final int STATUS_CLOSED = 1;
    protected  static final int STATUS_PARTIAL = 2;
    protected  static final int STATUS_MISSING = 3;
    protected  static final int STATUS_ALL = 4;

    private RecyclerView recyclerView;
    /**
     * One-shot request consumed by the next onResume.
     */
    private boolean openFirstItem = false;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public OG10ItemsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_gathering_items, container, false);
        open_lines_tv = view.findViewById(R.id.open_lines_tv);
        total_lines_tv = view.findViewById(R.id.total_lines_tv);
        lines_ll = view.findViewById(R.id.lines_ll);

        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Any scroll asks the host to hide the keyboard.
        recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            mListener.hideKeyboard(getContext());
        });


        // Both counters start from the full size; updateAdapter below immediately replaces the
        // second with the count of lines having progress.
        total_lines_tv.setText(String.valueOf(mItemEntities.size())+" שורות ");
        open_lines_tv.setText(String.valueOf(mItemEntities.size())+" לוקטו ");

        lines_ll.setOnClickListener(v -> openStatusMenu());
        
        // Set the adapter
        Context context = view.getContext();
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        mAdapter = new OG10ItemListAdapter(getContext(), mItemEntities, mListener);
        recyclerView.setAdapter(mAdapter);

        // Reapplies the last chosen filter, so a recreated view keeps the user's choice.
        updateAdapter(OG10Activity.SELECTED_STATUS);

        return view;
    }


    @Override
    public void onDestroyView() {
        // Closes the shared menu dialog along with the view, since its handlers update this
        // fragment's list and counters.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        //open first item if needed
        if(openFirstItem){
            // The flag is cleared before posting so the click happens once. The 50 ms delay lets
            // the RecyclerView lay out rows; row 0 may still have no holder, and then nothing is
            // clicked. The click runs the row listener, which reports the item to the host.
            openFirstItem = false;
            recyclerView.postDelayed(()-> {
                if (recyclerView.findViewHolderForAdapterPosition(0) != null) {
                    recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
                }
            }, 50);
        }

    }

    public void openStatusMenu() {
        // Each menu entry applies its filter, closes the shared dialog and returns focus to the
        // host's search view.
        showStatusMenuDialog(getContext(), view -> { //all
            updateAdapter(STATUS_ALL);
            dialog.dismiss();
            mListener.setFocusOnSearchView();
        },view -> { //open
            updateAdapter(STATUS_OPEN);
            dialog.dismiss();
            mListener.setFocusOnSearchView();
        },view -> { //partial
            updateAdapter(STATUS_PARTIAL);
            dialog.dismiss();
            mListener.setFocusOnSearchView();
        },view -> { //missing
            updateAdapter(STATUS_MISSING);
            dialog.dismiss();
            mListener.setFocusOnSearchView();
        },view -> { //closed
            updateAdapter(STATUS_CLOSED);
            dialog.dismiss();
            mListener.setFocusOnSearchView();
        });
    }

    public boolean showSearchResult(OrderGatheringItemEntity searchItemEntity){
        // A null search restores the last chosen filter and returns false.
        if(searchItemEntity==null){
            updateAdapter(OG10Activity.SELECTED_STATUS);
            return false;
        }
        List<OrderGatheringItemEntity> list = new ArrayList<>();
        for (OrderGatheringItemEntity entity:mItemEntities) {
            // Only the first item with the same getItemC is shown; if none matches, the current
            // rows stay as they were and false is returned.
            if(entity.getItemC().equals(searchItemEntity.getItemC())){
                list.add(entity);
                mAdapter.setItemList(list);
                return true;
            }
        }
        return false;

    }

    public void updateAdapter(int newStatus) {
        if (mItemEntities == null) return;

        List<OrderGatheringItemEntity> toShowList = new ArrayList<>();
        List<OrderGatheringItemEntity> linesList = new ArrayList<>();
        List<OrderGatheringItemEntity> greenList = new ArrayList<>();


        // Recorded before filtering, so even an unknown value becomes the remembered choice.
        OG10Activity.SELECTED_STATUS = newStatus;

        switch (OG10Activity.SELECTED_STATUS) {
            case STATUS_OPEN:
                for (OrderGatheringItemEntity entity : mItemEntities) {

                    // Every branch counts into linesList each item with collected quantity above 0
                    // or a status other than open, and that count feeds the counter. Open shows
                    // exactly the rest: nothing collected and status open.
                    if ((entity.getCollectedQuantity() > 0) || (entity.getStatusItem()!=STATUS_OPEN)) {
                        linesList.add(entity);
                    }else {
                        toShowList.add(entity);
                        continue;
                    }
                }
                break;
        case STATUS_PARTIAL:
            for (OrderGatheringItemEntity entity : mItemEntities) {

                if ((entity.getCollectedQuantity() > 0) || (entity.getStatusItem() != STATUS_OPEN)) {
                    linesList.add(entity);
                }
                // Partial means some but not all collected with status still open, e.g. 2 of 5
                // with status 0; 5 of 5, or any non-open status, is excluded.
                if((entity.getCollectedQuantity() > 0) && (entity.getCollectedQuantity() < entity.getQuantityInOrder()) && entity.getStatusItem() == STATUS_OPEN){
                    toShowList.add(entity);
                }
            }
            break;
            case STATUS_MISSING:
                for (OrderGatheringItemEntity entity : mItemEntities) { //Missing

                    if ((entity.getCollectedQuantity() > 0) || (entity.getStatusItem()!=STATUS_OPEN)) {
                        linesList.add(entity);
                    }
                    // Missing is any non-open status, whatever quantity was collected.
                    if (entity.getStatusItem()!=STATUS_OPEN) {
                        toShowList.add(entity);
                    }
                }
                break;
            case STATUS_CLOSED:
                for (OrderGatheringItemEntity entity : mItemEntities) { //Complet
                    if ((entity.getCollectedQuantity() > 0) || (entity.getStatusItem()!=STATUS_OPEN)) {
                        linesList.add(entity);
                    }
                    // Closed means collected at least the ordered quantity regardless of status,
                    // so an item with 0 ordered and 0 collected also counts.
                    if (entity.getCollectedQuantity() >= entity.getQuantityInOrder()) {
                        toShowList.add(entity);
                    }
                }
                break;
            case STATUS_ALL:
                for (OrderGatheringItemEntity entity : mItemEntities) {

                    if ((entity.getCollectedQuantity() > 0) || (entity.getStatusItem() != STATUS_OPEN)) {
                        linesList.add(entity);
                    }
                }
                // Shows the full list itself rather than a copy, so the sort below reorders the
                // stored list as well.
                toShowList = mItemEntities;
                break;
            // An unknown status leaves toShowList empty, so no rows appear while the counter still
            // updates.
            default:
        }
        open_lines_tv.setText(String.valueOf(linesList.size())+" לוקטו ");
        // Sorts in place by the entity's natural ordering, which also sets the order getNextItem
        // follows.
        Collections.sort(toShowList);
        mAdapter.setItemList(toShowList);
    }



    /**
     * Builds and shows the status menu with one handler per entry. Being static, it keeps the
     * dialog in the shared field, first dismissing one still showing, so the handlers and the
     * title's cancel button close the current one.
     */
    public static void showStatusMenuDialog(Context context,
                                      final View.OnClickListener showAll,
                                      final View.OnClickListener showOpen,
                                      final View.OnClickListener showPartial,
                                      final View.OnClickListener showMissing,
                                      final View.OnClickListener showClosed) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myView = inflater.inflate(R.layout.order_gathering_menu_dialog, null);
        myView.findViewById(R.id.menu_all_items_tv).setOnClickListener(showAll);
        myView.findViewById(R.id.menu_open_items_tv).setOnClickListener(showOpen);
        myView.findViewById(R.id.menu_partial_items_tv).setOnClickListener(showPartial);
        myView.findViewById(R.id.menu_missing_items_tv).setOnClickListener(showMissing);
        myView.findViewById(R.id.menu_closed_items_tv).setOnClickListener(showClosed);

        View title = getDialogTitle(context,  R.string.possibilities);
        title.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setCustomTitle(title);
        builder.setView(myView);

        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // Window.setLayout takes raw pixels, so the dialog's physical size varies with screen
        // density.
        dialog.getWindow().setLayout(200, 300); //Controlling width and height.
    }

    /**
     * Inflates the custom title bar and sets its text; the caller wires its cancel button.
     */
    private static View getDialogTitle(Context mCtx, int resourceId) {
        LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View actionBar = inflater.inflate(R.layout.causes_bar, null);
        TextView textViewTitle = actionBar.findViewById(R.id.action_bar_textView_title);
        textViewTitle.setText(resourceId);
        return actionBar;
    }

    /**
     * Returns the row after selected in the adapter's current filtered, sorted order, or null
     * after the last row or on error; an item not currently shown yields the first row.
     */
    public OrderGatheringItemEntity getNextItem(OrderGatheringItemEntity selected) {
        try {
            return mAdapter.getItemInPoint(selected);
        }catch (Exception e){
            return null;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; the adapter and the scroll handler call it.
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
        // Cleared so no callback reaches a detached host.
        mListener = null;
    }

    public void setFirstNextItem(boolean b) {
        openFirstItem = b;
    }

    /**
     * Takes effect on the next updateAdapter or view creation; refreshList alone does not
     * refilter.
     */
    public void setItemEntities(List<OrderGatheringItemEntity> itemEntities) {
        mItemEntities = itemEntities;
    }

    /**
     * Redraws rows without refiltering: changed quantities recolor rows, but an item stays in the
     * current filter until updateAdapter runs.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Host callbacks for row taps, menu choices, list scrolls and the row button.
     */
    public interface OnItemSelectionListInteractionListener {
        void onItemSelectionListInteraction(OrderGatheringItemEntity item);

        void setFocusOnSearchView();

        void hideKeyboard(Context context);

        void onItemLocationBtnPressed(OrderGatheringItemEntity item);
    }


}
