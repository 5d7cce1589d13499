/*
 * Shows the gathering lines of one selected order in a RecyclerView, filtered by a status picked
 * from a pop-up menu, and handles opening and closing a surface through OpenCloseSurfaceDialog and
 * the network manager. The host activity must implement OnItemSelectionListInteractionListener,
 * which onAttach checks. setItemEntities must run before the view is created, because onCreateView
 * builds the adapter over that list and filters it at once by OG8Activity.SELECTED_STATUS. Each
 * updateAdapter call rebuilds the shown list, the collected counter and openItems; openItems later
 * decides whether the next button shows and whether closing a surface prompts a new one. The
 * chosen status and the current surface live in static fields of OG8Activity, and the status menu
 * dialog sits in a static field shared by all instances.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8;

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

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.OrderGatheringLogItemQtyDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemBySurfaceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringLogItemQtyEntity;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * Activities containing this fragment MUST implement the
 * {@link OnItemSelectionListInteractionListener} interface.
 */
public class OG8ItemsFragment extends Fragment {

    /**
     * Bundle key read in onCreate; without arguments the column count stays 1, which gives a
     * linear list.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";

    /**
     * Status codes passed to updateAdapter and stored in OG8Activity.SELECTED_STATUS; each one
     * selects one filter branch there.
     */
    protected static final int STATUS_OPEN = 0;
    protected static final int STATUS_CLOSED = 1;
    protected static final int STATUS_PARTIAL = 2;
    protected static final int STATUS_MISSING = 3;
    protected static final int STATUS_ALL = 4;
    /**
     * Set by setItemEntities and passed unchanged to OpenCloseSurfaceDialog.newInstance.
     */
    int SwWithWeightStation = 0;

    /**
     * When true, onResume either asks to open a surface or clicks the first row; it is set through
     * setFirstNextItem.
     */
    private boolean openFirstItem = false;

    /**
     * Holds the last status menu dialog so the menu handlers and its cancel button can dismiss it;
     * being static, one slot serves every instance, and onDestroyView empties it.
     */
    static Dialog dialog;
    /**
     * Rebuilt on every updateAdapter call with the lines that have no collected quantity and a
     * zero status; read after a surface closes to decide whether to prompt for a new one.
     */
    List<OrderGatheringItemBySurfaceEntity> openItems;

    private OnItemSelectionListInteractionListener mListener;
    private RecyclerView recyclerView;
    private LinearLayout lines_ll;
    private TextView open_lines_tv;
    private TextView total_lines_tv;
    Button close_btn;
    Button surfaces_list_btn;
    private OG8ItemListAdapter mAdapter;
    OrderGatheringOrder mSelectedOrder = null;
    private int mColumnCount = 1;

    /**
     * Full line list of the order; filters build new lists from it and leave its membership alone.
     */
    private List<OrderGatheringItemBySurfaceEntity> mItemEntities = new ArrayList<>();


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public OG8ItemsFragment() {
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
        close_btn = view.findViewById(R.id.close_btn);
        surfaces_list_btn = view.findViewById(R.id.surfaces_list_btn);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Temporary: the manager is replaced below according to the column count.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Any scroll of the list hides the soft keyboard through the host.
        recyclerView.setOnScrollChangeListener((view1, i, i1, i2, i3) -> mListener.hideKeyboard(getContext()));
        // Both counters start from the full list size; the updateAdapter call at the end
        // overwrites the collected counter with the real count.
        total_lines_tv.setText(mItemEntities.size() + " שורות ");
        open_lines_tv.setText(mItemEntities.size() + " לוקטו ");
        lines_ll.setOnClickListener(view1 -> {
            openStatusMenu();
        });
        close_btn.setVisibility(View.GONE);
        // Surface controls exist only when the cached flag equals "1"; otherwise both buttons stay
        // gone.
        if (Cache.getInstance().getMesofon_LikutAddMishtach().equals("1")) {
            // The close button shows only while a surface is open (non-zero c); a successful open
            // in showSurfaceDialog shows it later.
            if(OG8Activity.Surface.c > 0) close_btn.setVisibility(View.VISIBLE);
            close_btn.setOnClickListener((view1 -> showSurfaceDialog(false)));
        }
        surfaces_list_btn.setVisibility(View.GONE);
        if (Cache.getInstance().getMesofon_LikutAddMishtach().equals("1")) {
            surfaces_list_btn.setVisibility(View.VISIBLE);
            surfaces_list_btn.setOnClickListener((view1 -> {
                if(mListener!=null) mListener.onSurfaceBtnClicked();
            }));
        }
        Context context = view.getContext();
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // The adapter starts on the full list; updateAdapter then hands it the filtered one.
        mAdapter = new OG8ItemListAdapter(getContext(), mItemEntities, mListener);
        recyclerView.setAdapter(mAdapter);
        // Hidden at first; updateAdapter shows it again only when no open line remains.
        mListener.setOnNextButtonVisibility(View.GONE);

        // Reapplies the status kept in OG8Activity, so the filter chosen earlier survives a new
        // fragment instance.
        updateAdapter(OG8Activity.SELECTED_STATUS);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismissing the shared status dialog here keeps it from outliving the view that opened
        // it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the surface flag on and no surface open (c == 0), the open-surface dialog is shown
        // and openFirstItem stays true, so every resume repeats the check. Otherwise the flag is
        // cleared and the first row is clicked after 50 ms, giving the list time to lay out; if no
        // holder exists yet, nothing is clicked.
        if (openFirstItem) {
            if (Cache.getInstance().getMesofon_LikutAddMishtach().equals("1")&&OG8Activity.Surface.c==0)
                showSurfaceDialog(true);
            else {
                openFirstItem = false;
                recyclerView.postDelayed(() -> {
                    if(recyclerView.findViewHolderForAdapterPosition(0) != null)
                        recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
                }, 50);
            }
        }
    }

    public void openStatusMenu() {
        // Each handler filters by its status, dismisses the shared menu dialog and returns focus
        // to the search view; the handlers follow the parameter order all, open, partial, missing,
        // closed.
        showStatusMenuDialog(getContext(), view -> {
            updateAdapter(STATUS_ALL);
            dialog.dismiss();
            mListener.setFocusOnSearchView();
        }, view -> {
            updateAdapter(STATUS_OPEN);
            dialog.dismiss();
            mListener.setFocusOnSearchView();
        }, view -> {
            updateAdapter(STATUS_PARTIAL);
            dialog.dismiss();
            mListener.setFocusOnSearchView();
        }, view -> {
            updateAdapter(STATUS_MISSING);
            dialog.dismiss();
            mListener.setFocusOnSearchView();
        }, view -> {
            updateAdapter(STATUS_CLOSED);
            dialog.dismiss();
            mListener.setFocusOnSearchView();
        });
    }

    /**
     * A null item restores the current status filter and returns false. Otherwise only the first
     * line whose item code equals the given code is shown, returning true; with no match the
     * adapter keeps its current list.
     */
    public boolean showSearchResult(OrderGatheringItemBySurfaceEntity item) {
        if(item == null) {
            updateAdapter(OG8Activity.SELECTED_STATUS);
            return false;
        }
        List<OrderGatheringItemBySurfaceEntity> list = new ArrayList<>();
        for (OrderGatheringItemBySurfaceEntity i : mItemEntities) {
            if (i.getItemC().equals(item.getItemC())) {
                list.add(i);
                mAdapter.setItemList(list);
                return true;
            }
        }
        return false;
    }

    public void updateAdapter(int status) {

        // A null list leaves the adapter, counters, openItems and the stored status untouched.
        if (mItemEntities == null) return;
        List<OrderGatheringItemBySurfaceEntity> mItemEntitiesStatus = new ArrayList<>();
        List<OrderGatheringItemBySurfaceEntity> mCloseItemEntities = new ArrayList<>();
        openItems = new ArrayList<>();

        // Stored before filtering so the chosen status outlives this fragment.
        OG8Activity.SELECTED_STATUS = status;

        // Every branch splits lines into collected (collected quantity above 0 or non-zero status)
        // and open. Shown lists: open gives openItems; closed gives collected >= ordered (5 of 5,
        // 6 of 5); partial gives 0 < collected < ordered with status 0 (2 of 5); missing gives a
        // non-zero status; all gives the full list. Any other value shows nothing and leaves
        // openItems empty.
        switch (OG8Activity.SELECTED_STATUS) {
            case STATUS_OPEN:
                for (OrderGatheringItemBySurfaceEntity orderItem : mItemEntities) {
                    if ((orderItem.getCollectedQuantity() > 0) || (orderItem.getStatusItem() != 0))
                        mCloseItemEntities.add(orderItem);
                    else
                        openItems.add(orderItem);
                }
                mItemEntitiesStatus = openItems;
                break;
            case STATUS_CLOSED:
                for (OrderGatheringItemBySurfaceEntity orderItem : mItemEntities) {
                    if ((orderItem.getCollectedQuantity() > 0) || (orderItem.getStatusItem() != 0))
                        mCloseItemEntities.add(orderItem);
                    else
                        openItems.add(orderItem);
                    if (orderItem.getCollectedQuantity() >= orderItem.getQuantityInOrder())
                        mItemEntitiesStatus.add(orderItem);
                }
                break;
            case STATUS_PARTIAL:
                for (OrderGatheringItemBySurfaceEntity orderItem : mItemEntities) {
                    if ((orderItem.getCollectedQuantity() > 0) || (orderItem.getStatusItem() != 0))
                        mCloseItemEntities.add(orderItem);
                    else
                        openItems.add(orderItem);
                    if (((orderItem.getCollectedQuantity() > 0) && (orderItem.getCollectedQuantity() < orderItem.getQuantityInOrder())) && (orderItem.getStatusItem() == 0))
                        mItemEntitiesStatus.add(orderItem);
                }
                break;
            case STATUS_MISSING:
                for (OrderGatheringItemBySurfaceEntity orderItem : mItemEntities) {
                    if ((orderItem.getCollectedQuantity() > 0) || (orderItem.getStatusItem() != 0))
                        mCloseItemEntities.add(orderItem);
                    else
                        openItems.add(orderItem);
                    if (orderItem.getStatusItem() != 0) mItemEntitiesStatus.add(orderItem);
                }
                break;
            case STATUS_ALL:
                for (OrderGatheringItemBySurfaceEntity orderItem : mItemEntities) {
                    if ((orderItem.getCollectedQuantity() > 0) || (orderItem.getStatusItem() != 0))
                        mCloseItemEntities.add(orderItem);
                    else
                        openItems.add(orderItem);
                }
                // This is the same list object as mItemEntities, so the sort below reorders the
                // full list itself.
                mItemEntitiesStatus = mItemEntities;
                break;

        }


        if (mListener != null) {
            // The next button shows only when no open line remains, whatever filter is displayed.
            mListener.setOnNextButtonVisibility(openItems.size() > 0 ? View.GONE : View.VISIBLE);
        }
        // Counts every collected line, not only the ones the current filter shows.
        open_lines_tv.setText(mCloseItemEntities.size() + " לוקטו ");

        // Uses the natural ordering of the entity, so it must implement Comparable.
        Collections.sort(mItemEntitiesStatus);

        mAdapter.setItemList(mItemEntitiesStatus);

    }

    /**
     * Builds the five-option status menu with a custom title whose cancel button dismisses it. The
     * dialog is stored in the static field before it shows, so the handlers passed in can dismiss
     * it through that field.
     */
    public static void showStatusMenuDialog(Context context, View.OnClickListener allItems, View.OnClickListener openItems, View.OnClickListener partialItems, View.OnClickListener missingItems, View.OnClickListener closedItems) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View causesMenu = inflater.inflate(R.layout.order_gathering_menu_dialog, null);
        causesMenu.findViewById(R.id.menu_all_items_tv).setOnClickListener(allItems);
        causesMenu.findViewById(R.id.menu_open_items_tv).setOnClickListener(openItems);
        causesMenu.findViewById(R.id.menu_partial_items_tv).setOnClickListener(partialItems);
        causesMenu.findViewById(R.id.menu_missing_items_tv).setOnClickListener(missingItems);
        causesMenu.findViewById(R.id.menu_closed_items_tv).setOnClickListener(closedItems);
        View view = getDialogTitle(context, R.string.possibilities);
        view.findViewById(R.id.cancel).setOnClickListener((v) -> dialog.dismiss());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCustomTitle(view);
        builder.setView(causesMenu);
        dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window size is set on the created dialog before it is shown.
        dialog.getWindow().setLayout(200, 300);
        dialog.show();
    }

    /**
     * Inflates the causes bar layout and sets its title text from the given string resource.
     */
    private static View getDialogTitle(Context context, int resourceLabel) {
        // Inflate the custom title bar view.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        final View customActionBarView = inflater.inflate(
                R.layout.causes_bar, null);
        TextView label = customActionBarView.findViewById(R.id.action_bar_textView_title);
        label.setText(resourceLabel);
        return customActionBarView;
    }

    /**
     * Asks the adapter for the item at the given item's point; any exception turns into null,
     * which callers get in place of a next item.
     */
    public OrderGatheringItemBySurfaceEntity getNextItem(OrderGatheringItemBySurfaceEntity item) {
        try {
            return mAdapter.getItemInPoint(item);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shows the open/close surface dialog; its listener receives whether the user is opening.
     * Opening calls openNewSurface directly; closing first uploads pending log rows on a worker
     * thread, then calls closeSurface. On error the surface dialog stays up so the user can retry.
     */
    public void showSurfaceDialog(Boolean opening) {
        OpenCloseSurfaceDialog dialog = OpenCloseSurfaceDialog.newInstance(SwWithWeightStation, opening);
        dialog.setListener(isOpening -> {
            WaitDialog dialogWait = new WaitDialog(getContext());
            dialogWait.show();
            if(isOpening) {
                // Sends the order code, the current surface object and the area; on success both
                // dialogs close and the close button appears.
                ComaxPhoneApplication.getInstance().getNetworkManager().openNewSurface(mSelectedOrder.getOrderC(), OG8Activity.Surface, mSelectedOrder.getArea(), new IRequestResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        dialogWait.dismiss();
                        dialog.dismiss();
                        close_btn.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable error, String message) {
                        Utils.showAlert(getContext(), R.string.empty, error.getMessage());
                        dialogWait.dismiss();
                    }
                });
            } else {
                // Pending log rows are loaded before the worker starts; the worker uploads them.
                List<OrderGatheringLogItemQtyEntity> logItems = OrderGatheringLogItemQtyDataSource.getInstance().loadAll();
                List<OrderGatheringLogItemQtyEntity> deleteItems = new ArrayList<>();
                // The worker checks the connection, uploads each pending row and deletes only the
                // rows that uploaded. It fails if rows for this order are still logged; errors are
                // shown back on the UI thread.
                Thread openPreviousModel = new Thread(() -> {
                    ComaxPhoneApplication.getInstance().checkNetworkConnection();
                    String errorStr = "";
                    if (ComaxPhoneApplication.getInstance().getNetworkManager().notConnected())
                        errorStr = "אין תקשורת, לא ניתן לסגור משטח";
                    else if (logItems != null && logItems.size() > 0) {
                        for (int i = 0; i < logItems.size(); i++) {
                            // A row is kept locally when sendDataOnLine returns false, so a later
                            // close attempt sends it again.
                            if (ComaxPhoneApplication.getInstance().getNetworkManager().sendDataOnLine(logItems.get(i)))
                                deleteItems.add(logItems.get(i));
                        }
                        OrderGatheringLogItemQtyDataSource.getInstance().deleteInTx(deleteItems);
                        // Lines still logged for the order failed to upload
                        List<OrderGatheringLogItemQtyEntity> logList = OrderGatheringLogItemQtyDataSource.getInstance().findByOrderC(mSelectedOrder.getOrderC());
                        if (logList != null && logList.size() > 0)
                            errorStr = "לא ניתן להעלות את כל שורות הליקוט";
                    }
                    // An empty error string means the device is connected and nothing remains
                    // logged for this order, or nothing was pending.
                    if(!errorStr.equals("")) {
                        String finalErrorStr = errorStr;
                        getActivity().runOnUiThread(() -> {
                            dialogWait.dismiss();
                            Utils.showAlert(getContext(), R.string.empty, finalErrorStr);
                        });
                    } else {
                        // Passes the order code, the area and the surface dialog's SwPassword
                        // field.
                        ComaxPhoneApplication.getInstance().getNetworkManager().closeSurface(mSelectedOrder.getOrderC(), mSelectedOrder.getArea(), dialog.SwPassword, new IRequestResultListener<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                dialogWait.dismiss();
                                dialog.dismiss();
                                // Zeroing the surface id and weight marks that no surface is open;
                                // onCreateView and onResume test c == 0.
                                OG8Activity.Surface.c = 0;
                                OG8Activity.Surface.weight = 0.0;
                                close_btn.setVisibility(View.GONE);
                                // If open lines remain, the user is prompted right away to open
                                // the next surface.
                                if(openItems != null && openItems.size() > 0)
                                    showSurfaceDialog(true);
                            }

                            @Override
                            public void onError(Throwable error, String message) {
                                // The server message is shown with two choices: false puts focus
                                // back on the weight field with its text selected for re-entry,
                                // true calls typePassword on the surface dialog.
                                YesNoDialog.showYesNoDialogStr(getContext(), error.getMessage(), R.string.manager_acceptence, R.string.back, (dialog1, which) -> {
                                    if (!which) {
                                        dialog.weight_et.requestFocus();
                                        dialog.weight_et.selectAll();
                                    } else
                                        dialog.typePassword();
                                }, false, false, false);
                                dialogWait.dismiss();
                            }
                        });
                    }
                });
                openPreviousModel.start();
            }
        });
        // Shown through the activity's platform fragment manager, not the support one, with an
        // empty tag.
        dialog.show(getActivity().getFragmentManager(), "");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the interface makes attaching fail with a RuntimeException.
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

        // Cleared on detach; updateAdapter and the surface list button check for null before
        // calling it.
        mListener = null;
    }

    public void setFirstNextItem(boolean openFirst) {
        this.openFirstItem = openFirst;
    }

    /**
     * Must run before onCreateView. The list is kept by reference, so later changes to its entries
     * appear after refreshList or updateAdapter.
     */
    public void setItemEntities(List<OrderGatheringItemBySurfaceEntity> mItemEntities, OrderGatheringOrder mSelectedOrder, int SwWithWeightStation) {
        this.mItemEntities = mItemEntities;
        this.mSelectedOrder = mSelectedOrder;
        this.SwWithWeightStation = SwWithWeightStation;
    }

    /**
     * Redraws rows from the adapter's current list without refiltering, so the counters and the
     * next button keep their last computed state.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnItemSelectionListInteractionListener {
        /**
         * Host callbacks; setOnNextButtonVisibility receives a View visibility constant such as
         * GONE or VISIBLE.
         */
        void onItemLocationBtnPressed(OrderGatheringItemBySurfaceEntity entity);

        void onItemSelectionListInteraction(OrderGatheringItemBySurfaceEntity item);
        void setOnNextButtonVisibility(int visibility);
        void setFocusOnSearchView();
        void onSurfaceBtnClicked();
        void hideKeyboard(Context context);
    }
}
