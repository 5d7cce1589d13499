/*
 * Shows the lines of one order-gathering document in a list and lets the user filter them by
 * gathering state. The host supplies the lines through setItemEntities. onCreateView builds the
 * adapter over that list and applies the filter saved in OG10Activity_OLD.SELECTED_STATUS.
 * updateAdapter then picks the matching lines, sorts them, hands them to the adapter and updates
 * the gathered-lines counter. A static dialog, opened from the counter row, offers the five
 * filters; each choice re-runs updateAdapter and returns focus to the host's search view.
 * showSearchResult narrows the list to one searched item or restores the saved filter.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10_OLD;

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
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnItemSelectionListInteractionListener}
 * interface.
 */
public class OG10ItemsFragment_OLD extends Fragment
{
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Column count from the "column-count" argument: 1 or less gives a single-column list, more
     * gives a grid with that many columns.
     */
    private int mColumnCount = 1;

    private OnItemSelectionListInteractionListener mListener;
    private OG10ItemListAdapter_OLD mAdapter;
    /**
     * The full set of lines to filter. setItemEntities replaces this reference without copying, so
     * the filters read the host's own list and, for STATUS_ALL, sort it in place.
     */
    private List<OrderGatheringItemEntity> mItemEntities = new ArrayList<>();
    /**
     * Static so that the static showStatusMenuDialog and the menu click handlers share one open
     * dialog; onDestroyView dismisses and clears it.
     */
    static Dialog dialog = null;
    private TextView open_lines_tv , total_lines_tv;

    /**
     * Filter codes passed to updateAdapter. STATUS_OPEN is also compared against getStatusItem, so
     * a line whose status equals it is treated as having no status set.
     */
    protected static final int STATUS_OPEN = 0;
    protected static final int STATUS_CLOSED = 1;
    protected static final int STATUS_PARTIAL = 2;
    protected static final int STATUS_MISSING = 3;
    protected static final int STATUS_ALL = 4;

    private LinearLayout  lines_ll;

    private RecyclerView recyclerView;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public OG10ItemsFragment_OLD()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them the list stays single-column.
        if (getArguments() != null)
        {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_order_gathering_items, container, false);

        open_lines_tv = view.findViewById(R.id.open_lines_tv);
        total_lines_tv = view.findViewById(R.id.total_lines_tv);
        lines_ll = view.findViewById(R.id.lines_ll);

        recyclerView = view.findViewById(R.id.list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Any scroll of the list asks the host, through the listener taken in onAttach, to hide
        // the keyboard.
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener()
        {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3)
            {
                mListener.hideKeyboard(OG10ItemsFragment_OLD.this.getContext());
            }
        });

        // The total is set only here, so the lines must be supplied through setItemEntities before
        // the view is created. The gathered counter set on the next line is recomputed by
        // updateAdapter below.
        total_lines_tv.setText(String.valueOf(mItemEntities.size()) + " שורות ");
        open_lines_tv.setText(String.valueOf(mItemEntities.size()) + " לוקטו ");

        lines_ll.setOnClickListener(view1 -> {
            openStatusMenu();
        });


        // Set the adapter
        Context context = view.getContext();

        // This choice replaces the layout manager set above, so the column count decides the final
        // layout.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }

        // The adapter receives the same list object and the host listener. updateAdapter later
        // swaps in filtered lists through setItemList.
        mAdapter = new OG10ItemListAdapter_OLD(getContext(), mItemEntities, mListener);

        recyclerView.setAdapter(mAdapter);

        // Re-applies the filter stored on the activity, so a recreated view shows the filter the
        // user last chose.
        updateAdapter(OG10Activity_OLD.SELECTED_STATUS);

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Dismissing here keeps the menu dialog from outliving the fragment's view. Nulling the
        // static field lets the next openStatusMenu start fresh.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void openStatusMenu()
    {
        // Each handler applies one filter, closes the dialog through the static field set by
        // showStatusMenuDialog, and gives focus back to the host's search view. The handlers run
        // only after the dialog is shown, so that field is already set.
        showStatusMenuDialog(getContext() ,
                view -> {
                    updateAdapter(STATUS_ALL);
                    dialog.dismiss();
                    mListener.setFocusOnSearchView();
                } ,
                view -> {
                    updateAdapter(STATUS_OPEN);
                    dialog.dismiss();
                    mListener.setFocusOnSearchView();
                } ,
                view -> {
                    updateAdapter(STATUS_PARTIAL);
                    dialog.dismiss();
                    mListener.setFocusOnSearchView();
                } ,
                view -> {
                    updateAdapter(STATUS_MISSING);
                    dialog.dismiss();
                    mListener.setFocusOnSearchView();
                } ,
                view -> {
                    updateAdapter(STATUS_CLOSED);
                    dialog.dismiss();
                    mListener.setFocusOnSearchView();
                });
    }

    public boolean showSearchResult(OrderGatheringItemEntity searchItem)
    {
        // A null search shows the saved filter again and returns false.
        if (searchItem == null)
        {
            updateAdapter(OG10Activity_OLD.SELECTED_STATUS);
            return false;
        }
        else
        {
            List<OrderGatheringItemEntity> itemEntities = new ArrayList<>();

            // Lines are matched by getItemC equality. Only the first match is shown, and the
            // method returns true at once, so other lines with the same code are not listed. With
            // no match the shown list is left unchanged and false is returned.
            for (OrderGatheringItemEntity item: mItemEntities)
            {
                if(item.getItemC().equals(searchItem.getItemC()))
                {
                    itemEntities.add(item);
                    mAdapter.setItemList(itemEntities);
                    return true;
                }
            }
           return false;
        }
    }

    public void updateAdapter(int status)
    {
        List<OrderGatheringItemEntity> itemList = new ArrayList<>(),
                allFilterList = new ArrayList<>(),
                openFilterList = new ArrayList<>();

        // A null list returns before the saved status changes, so the previous filter stays in
        // effect.
        if (mItemEntities == null) return;

        // Stored on the activity so the choice survives view recreation and showSearchResult(null)
        // can restore it.
        OG10Activity_OLD.SELECTED_STATUS = status;

        // allFilterList counts the lines already gathered (picked or given a status)
        switch (OG10Activity_OLD.SELECTED_STATUS)
        {
            case STATUS_OPEN:
                // Open is the exact complement of gathered. For example, a line with 0 collected
                // and open status goes to openFilterList, while one with 2 collected goes to
                // allFilterList.
                for (OrderGatheringItemEntity item : mItemEntities)
                {
                    if ((item.getCollectedQuantityFromPreviousPickup() > 0) || item.getStatusItem() != STATUS_OPEN) {
                        allFilterList.add(item);
                    }
                    else {
                        openFilterList.add(item);
                    }
                }
                itemList = openFilterList;
            break;

            case STATUS_CLOSED:
                for (OrderGatheringItemEntity item : mItemEntities)
                {
                    if ((item.getCollectedQuantityFromPreviousPickup() > 0) || item.getStatusItem() != STATUS_OPEN) {
                        allFilterList.add(item);
                    }
                    // Closed lines are those whose collected quantity reached the ordered one,
                    // whatever their status. Ordered 5 with 5 collected is shown; with 4 collected
                    // it is not.
                    if(item.getCollectedQuantityFromPreviousPickup() >= item.getOrginalQuantityInOrder())
                    {
                        itemList.add(item);
                    }
                }
                break;

            case STATUS_PARTIAL:
                for (OrderGatheringItemEntity item : mItemEntities)
                {
                    if ((item.getCollectedQuantityFromPreviousPickup() > 0) || item.getStatusItem() != STATUS_OPEN) {
                        allFilterList.add(item);
                    }
                    // Partial needs some but not all of the quantity collected and an open status.
                    // Ordered 5 with 3 collected and open status is shown; the same line with a
                    // status set is not.
                    if((item.getCollectedQuantityFromPreviousPickup() > 0) && (item.getCollectedQuantityFromPreviousPickup() < item.getOrginalQuantityInOrder()) && item.getStatusItem()==STATUS_OPEN)
                    {
                        itemList.add(item);
                    }
                }
                break;

            case STATUS_MISSING:
                for (OrderGatheringItemEntity item : mItemEntities)
                {
                    if ((item.getCollectedQuantityFromPreviousPickup() > 0) || item.getStatusItem() != STATUS_OPEN) {
                        allFilterList.add(item);
                    }
                    // Any line with a status other than open is listed, regardless of the quantity
                    // collected.
                    if(item.getStatusItem() !=STATUS_OPEN)
                    {
                        itemList.add(item);
                    }
                }
                break;

            case STATUS_ALL:
                for (OrderGatheringItemEntity item : mItemEntities)
                {
                    if ((item.getCollectedQuantityFromPreviousPickup() > 0) || item.getStatusItem() != STATUS_OPEN) {
                        allFilterList.add(item);
                    }
                }
                // The full list itself is used here, so the sort below reorders mItemEntities in
                // place.
                itemList = mItemEntities;
        }
        // The gathered count is the same under every filter, since each branch fills allFilterList
        // by the same rule. A status outside the five codes matches no branch, so the list is
        // empty and the counter shows zero.
        open_lines_tv.setText(String.valueOf(allFilterList.size()) + " לוקטו ");
        // Sorting uses the natural order of OrderGatheringItemEntity, so that type must implement
        // Comparable.
        Collections.sort(itemList);
        mAdapter.setItemList(itemList);
    }

    public static void showStatusMenuDialog(Context c,
                                            View.OnClickListener onClickAll , View.OnClickListener onClickOpen , View.OnClickListener onClickPartial , View.OnClickListener onClickMissing , View.OnClickListener onClickClosed
                                            )
    {
        // Static and given a Context, so it needs no fragment instance. It stores the created
        // dialog in the shared static field that the handlers and the cancel button dismiss.
        LayoutInflater li = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = li.inflate(R.layout.order_gathering_menu_dialog, null);

        promptsView.findViewById(R.id.menu_all_items_tv).setOnClickListener(onClickAll);
        promptsView.findViewById(R.id.menu_open_items_tv).setOnClickListener(onClickOpen);
        promptsView.findViewById(R.id.menu_partial_items_tv).setOnClickListener(onClickPartial);
        promptsView.findViewById(R.id.menu_missing_items_tv).setOnClickListener(onClickMissing);
        promptsView.findViewById(R.id.menu_closed_items_tv).setOnClickListener(onClickClosed);

        final View action_bar = getDialogTitle(c, R.string.possibilities);

        // The cancel button dismisses through the static field, which is assigned below before the
        // dialog is shown and can be clicked.
        action_bar.findViewById(R.id.cancel).setOnClickListener(view -> dialog.dismiss());

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);

        alertDialogBuilder.setCustomTitle(action_bar);

        alertDialogBuilder.setView(promptsView);
        dialog = alertDialogBuilder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fixed width and height are applied to the dialog window before it is shown.
        dialog.getWindow().setLayout(200,300);

        dialog.show();

    }

    /**
     * Inflates the bar layout used as the dialog's custom title and sets its text from the given
     * string resource id.
     */
    private static View getDialogTitle(Context context, int title)
    {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View action_bar = li.inflate(R.layout.causes_bar, null);
        ((TextView) action_bar.findViewById(R.id.action_bar_textView_title)).setText(title);
        return action_bar;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time rather than at the
        // first callback.
        if (context instanceof OnItemSelectionListInteractionListener)
        {
            mListener = (OnItemSelectionListInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared so the fragment holds no reference to the detached activity.
        mListener = null;
    }

    public void setItemEntities(List<OrderGatheringItemEntity> mItemEntities)
    {
        // Stores the reference without copying. Call this before onCreateView so that the total
        // count and the adapter see this list.
        this.mItemEntities = mItemEntities;
    }

    public void refreshList()
    {
        // Rebinds whatever list the adapter currently holds, without re-filtering. onCreateView
        // must have run first, since mAdapter is created there.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnItemSelectionListInteractionListener
    {
        /**
         * These two callbacks are passed on to the item adapter with the listener; this fragment
         * itself calls only hideKeyboard and setFocusOnSearchView.
         */
        void onItemLocationBtnPressed(OrderGatheringItemEntity itemEntity);

        void onItemSelectionListInteraction(OrderGatheringItemEntity itemEntity);

        void hideKeyboard(Context context);

        void setFocusOnSearchView();
    }
}
