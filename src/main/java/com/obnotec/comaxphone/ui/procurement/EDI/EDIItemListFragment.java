/*
 * Shows the lines of one EDI certificate in a list that can be filtered to open, closed or all
 * lines. Swiping a line right closes it as fully supplied, and swiping it left asks for a refund
 * cause. The host activity must supply the certificate, supplier and lines through
 * setEdiCertificateEntity and setEDIItemList before the view is created, and it receives events
 * through IEDIItemListInteractionListener. Every filter button and every handled swipe runs
 * updateAdapter. That method splits the lines into open and closed, recomputes the supplied
 * percentage, and writes the static EDIActivity.SELECTED_STATUS and EDIActivity.MUST_SCAN, which
 * the swipe handler reads on the next gesture.
 */
package com.obnotec.comaxphone.ui.procurement.EDI;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.EdiItemDataSource;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.PercentagesAspakaDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.PercentagesAspakaEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiItemEntity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class EDIItemListFragment extends Fragment {

    /**
     * Created in onCreateView; notifyDataSetChanged, showSearchResult and updateAdapter
     * dereference it, so none of them may run before the view exists.
     */
    private EDIItemListAdapter mAdapter;
    public IEDIItemListInteractionListener mListener;

    /**
     * Full, unfiltered line list owned by this fragment; setEDIItemList replaces its contents, and
     * each updateAdapter call derives the open and closed lists from it.
     */
    private ArrayList<EdiItemEntity> mEdiItem = new ArrayList<>();
    private Button status_closed_btn, status_all_btn, status_open_btn;
    private TextView total_lines_tv, open_lines_tv;
    EdiCertificateEntity ediCertificateEntity;
    StoreEntity storeEntity;
    SupplierEntity supplier;
    private LinearLayout order_subject_ll;
    private TextView order_subject_tv;
    /**
     * Filter codes stored in EDIActivity.SELECTED_STATUS; the switches in onCreateView and
     * updateAdapter act only on these three values.
     */
    public static final int STATUS_OPEN = 0;
    public static final int STATUS_CLOSED = 1;
    public static final int STATUS_ALL = 2;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    /**
     * Kept across updateAdapter calls; it is replaced only when the lookup by the certificate's
     * Spk value returns at least one row, and then the first row is taken.
     */
    private PercentagesAspakaEntity percentagesAspakaEntity;
    /**
     * Supplied share of the whole certificate as a percentage, for example 15 supplied out of 20
     * in total gives 75.
     */
    private double precentage = 0;

    public EDIItemListFragment() {
    }

    /**
     * Copies the given lines into mEdiItem rather than keeping the caller's list; call it before
     * onCreateView, which reads the size once for the total label.
     */
    public void setEDIItemList(List<EdiItemEntity> ediCertificates) {
        mEdiItem.clear();
        mEdiItem.addAll(ediCertificates);
    }


    /**
     * Must run before onCreateView, which reads the certificate's NoseHzm, and before any swipe,
     * which uses the supplier and the store looked up here by store code; if no store is found,
     * storeEntity stays null and the swipe only skips its date check.
     */
    public void setEdiCertificateEntity(EdiCertificateEntity ediCertificateEntity, SupplierEntity supplier) {
        this.ediCertificateEntity = ediCertificateEntity;
        this.supplier = supplier;
        storeEntity = StoreDataSource.getInstance().findByStoreC(ediCertificateEntity.getStoreC());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when this screen's window is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edi_entry_new_items, container, false);
        final RecyclerView recyclerView = view.findViewById(R.id.list);

        total_lines_tv = view.findViewById(R.id.total_lines_tv);
        open_lines_tv = view.findViewById(R.id.open_lines_tv);
        status_closed_btn = view.findViewById(R.id.status_closed_btn);
        status_all_btn = view.findViewById(R.id.status_all_btn);
        status_open_btn = view.findViewById(R.id.status_open_btn);
        order_subject_ll = view.findViewById(R.id.order_subject_ll);
        order_subject_tv = view.findViewById(R.id.order_subject_tv);

        // Each filter button turns itself white, turns the other two gray, then refilters through
        // updateAdapter.
        status_closed_btn.setOnClickListener(
                (View view1) -> {
                    status_all_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
                    status_open_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
                    status_closed_btn.setBackgroundColor(Color.WHITE);
                    updateAdapter(STATUS_CLOSED);
                });

        status_all_btn.setOnClickListener(
                (View view1) -> {
                    status_closed_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
                    status_open_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
                    status_all_btn.setBackgroundColor(Color.WHITE);
                    updateAdapter(STATUS_ALL);
                });

        status_open_btn.setOnClickListener(
                (View view1) -> {
                    status_closed_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
                    status_all_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
                    status_open_btn.setBackgroundColor(Color.WHITE);
                    updateAdapter(STATUS_OPEN);

                });

        // NoseHzm must not be null; an empty value hides the subject row.
        if (!ediCertificateEntity.getNoseHzm().equals("")) {
            order_subject_ll.setVisibility(View.VISIBLE);
            order_subject_tv.setText(ediCertificateEntity.getNoseHzm());
        } else {
            order_subject_ll.setVisibility(View.GONE);
        }

        // Drag flags are given for up and down, but onMove refuses every move, so only left and
        // right swipes have an effect.
        ItemTouchHelper.SimpleCallback itemTouchCallback = new ItemTouchHelper.SimpleCallback
                (ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {


                // The position indexes the adapter's current filtered list, not mEdiItem, so the
                // entity is the one the user swiped under whichever filter is active.
                EdiItemEntity ediItemEntity = mAdapter.mValues.get(viewHolder.getAdapterPosition());
                // When Mesofon_SwEDIMistach is "2", a line with a non-empty RefEDI takes no swipe
                // action at all. Like every early return below, this path calls updateAdapter with
                // the current filter so the list is rebuilt after the gesture.
                if (Cache.getInstance().getMesofon_SwEDIMistach().equals("2") &&
                        !ediItemEntity.getRefEDI().equals("")) {
                    updateAdapter(EDIActivity.SELECTED_STATUS);
                    return;
                }
                // Right swipe marks the line as fully supplied, left swipe asks for a refund cause
                if (swipeDir == ItemTouchHelper.RIGHT) {
                    // MUST_SCAN comes from the last updateAdapter call; while it is set, unblocked
                    // lines cannot be closed by swiping.
                    if (EDIActivity.MUST_SCAN && !ediItemEntity.getBlocked()) {
                        updateAdapter(EDIActivity.SELECTED_STATUS);
                        return;
                    }
                    // Blocked lines skip every check below and go to the listener's
                    // onEDILineSelected with isAll false instead of being closed here.
                    if (!ediItemEntity.getBlocked()) {
                        // The order checks apply only when the store's SwNoShiuchEDI setting is
                        // "6" and the supplier requires them for this store. A line absent from
                        // the order (amount 0) is refused with an alert. So is a line whose
                        // quantity exceeds the ordered amount, for example 12 against 10 ordered.
                        String swNoShiuchEDI = EDIActivity.entryPrefs.getSwNoShiuchEDI(ediCertificateEntity.getStoreC(), ediCertificateEntity.getIsSupplier());
                        if (swNoShiuchEDI.equals("6") && supplier.isSupplierStoreMust216(ediCertificateEntity.getStoreC())) {
                            if (ediItemEntity.getAmountInOrder() == 0) {
                                Utils.showAlert(getContext(), R.string.item_not_exist_in_order, dialogInterface -> {
                                    mListener.hideKeyboard();
                                });
                                updateAdapter(EDIActivity.SELECTED_STATUS);
                                return;
                            } else if (ediItemEntity.getAmountInOrder() < ediItemEntity.getQuantity()) {
                                Utils.showAlert(getContext(), R.string.qualntity_in_order_biger, dialogInterface -> {
                                    mListener.hideKeyboard();
                                });
                                updateAdapter(EDIActivity.SELECTED_STATUS);
                                return;
                            }
                        }
                        // If both the store and the item have SwDateTokef "1", the line cannot be
                        // closed by swipe; a missing store or item skips this check.
                        ItemEntity itemEntity = ItemDataSource.getInstance().findByItemC(String.valueOf(ediItemEntity.getItem_C()));
                        if (storeEntity != null && itemEntity != null) {
                            if (storeEntity.getSwDateTokef().equals("1") && itemEntity.getSwDateTokef().equals("1")) {
                                Utils.showAlert(getContext(), R.string.date_tokef_is_must, dialogInterface -> {
                                    mListener.hideKeyboard();
                                });
                                updateAdapter(EDIActivity.SELECTED_STATUS);
                                return;
                            }
                        }

                        // A positive SwBlockCmtBiggerThenOrder stops the plain close. A value of 2
                        // only shows the ordered CmtBeginHzm amount; any other positive value
                        // asks, and closes the line only if approved. In both cases the method
                        // returns here, and the yes/no branch refreshes the list from inside its
                        // callback.
                        if (ediItemEntity.getSwBlockCmtBiggerThenOrder() > 0) {
                            if (ediItemEntity.getSwBlockCmtBiggerThenOrder() == 2) {
                                MessageDialog.showDialog(getContext(), "כמות חורגת מההזמנה.\nכמות מוזמנת: "
                                        + String.format("%.2f", ediItemEntity.getCmtBeginHzm()));
                                updateAdapter(EDIActivity.SELECTED_STATUS);
                            } else {
                                YesNoDialog.showYesNoDialogStr(getContext(),
                                        "כמות חורגת מההזמנה.\nכמות מוזמנת: "
                                                + String.format("%.2f", ediItemEntity.getCmtBeginHzm()),
                                        (dialog, isApproved) -> {
                                            if (isApproved) {
                                                ediItemEntity.setSupplied(ediItemEntity.getQuantity());
                                                ediItemEntity.setCauseC("0");
                                                ediItemEntity.setCauseName("");
                                                EdiItemDataSource.getInstance().update(ediItemEntity);
                                            }
                                            updateAdapter(EDIActivity.SELECTED_STATUS);
                                        });
                            }
                            return;
                        }


                        // A supplied amount equal to the quantity and a cause of "0" meet the
                        // closed test in updateAdapter, so after saving, the line moves to the
                        // closed list.
                        ediItemEntity.setSupplied(ediItemEntity.getQuantity());
                        ediItemEntity.setCauseC("0");
                        ediItemEntity.setCauseName("");
                        EdiItemDataSource.getInstance().update(ediItemEntity);
                        updateAdapter(EDIActivity.SELECTED_STATUS);
                    } else
                        mListener.onEDILineSelected(ediItemEntity, false);
                } else {
                    // Any swipe that is not to the right, which with these flags means left, hands
                    // the line to the listener's refund-cause dialog.
                    if (mListener != null)
                        mListener.showItemRefundCausesDialog(ediItemEntity);
                }

            }

            @Override
            public void clearView(RecyclerView arg0, RecyclerView.ViewHolder arg1) {
                super.clearView(arg0, arg1);
            }

        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);


        // The total is counted once from the full list, before any filter is applied.
        total_lines_tv.setText(mEdiItem.size() + " שורות ");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The click on the saved filter below runs updateAdapter, which sets the filtered list,
        // MUST_SCAN and the open count before the user can swipe.
        recyclerView.setAdapter(mAdapter = new EDIItemListAdapter(getContext(), mEdiItem, mListener));
        switch (EDIActivity.SELECTED_STATUS) {
            case STATUS_OPEN:
                status_open_btn.performClick();
                break;
            case STATUS_CLOSED:
                status_closed_btn.performClick();
                break;
            case STATUS_ALL:
                status_all_btn.performClick();
                break;
        }
        return view;
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Replaces only the adapter's visible list and always returns true; mEdiItem is untouched, so
     * the next updateAdapter call restores the filtered view.
     */
    public boolean showSearchResult(List<EdiItemEntity> ediItemEntityList) {
        mAdapter.setEDIItems(ediItemEntityList);
        return true;
    }

    /**
     * Rebuilds the visible list for filter i and recomputes the shared state; i is stored as the
     * selected status even when it is not 0, 1 or 2, in which case the adapter list is left
     * unchanged.
     */
    public void updateAdapter(int i) {
        if (mEdiItem == null)
            return;
        List<EdiItemEntity> closedItemList = new ArrayList<>();
        List<EdiItemEntity> openedItemList = new ArrayList<>();
        EDIActivity.SELECTED_STATUS = i;

        // A lookup that returns nothing keeps any entity found by an earlier call.
        List<PercentagesAspakaEntity> percentagesAspakaEntityList = PercentagesAspakaDataSource.getInstance().
                findBySpkC(String.valueOf(ediCertificateEntity.getSpk()));
        if (percentagesAspakaEntityList.size() > 0)
            percentagesAspakaEntity = percentagesAspakaEntityList.get(0);

        for (EdiItemEntity ediItemEntity : mEdiItem) {
            // A line is closed once supplied reaches the quantity rounded to two places, or once
            // it has a cause other than "0". For quantity 2.004 the target is 2.0, so supplied 2.0
            // already counts as closed; a null cause alone leaves the line open.
            if (ediItemEntity.getSupplied() >= round(ediItemEntity.getQuantity(), 2) ||
                    ediItemEntity.getCauseC() != null && !ediItemEntity.getCauseC().equals("0"))
                closedItemList.add(ediItemEntity);
            else
                openedItemList.add(ediItemEntity);

            // Runs only when the threshold Idx_Acz_Srika is positive, and sums over all lines, not
            // just the filtered ones. Quantities 10 and 10 with supplied 10 and 5 give 75, which
            // with a threshold of 70 reports a full supply to the listener. The value is also
            // saved through setSupak for the check below.
            if (percentagesAspakaEntity != null && percentagesAspakaEntity.getIdx_Acz_Srika() > 0) {
                // Supplied percentage of the whole certificate
                double totalAmount = 0;
                double suppliedAmount = 0;
                for (EdiItemEntity ediItemEntity1 : mEdiItem) {
                    totalAmount += ediItemEntity1.getQuantity();
                    suppliedAmount += ediItemEntity1.getSupplied();
                }
                precentage = (suppliedAmount / totalAmount) * 100;

                ediCertificateEntity.setSupak(precentage);
                if (precentage > percentagesAspakaEntity.getIdx_Acz_Srika()) {
                    mListener.showFullProvider(true);
                } else
                    mListener.showFullProvider(false);

            }
        }
        // With EDI_SwMustSrika "1", scanning is required when no percentage row was found, or when
        // the positive threshold exceeds the certificate's stored Supak; any other setting leaves
        // it false. For example, threshold 80 with Supak 75 sets MUST_SCAN, which then blocks
        // right swipes on unblocked lines.
        boolean mustSrika = false;
        if (Cache.getInstance().getEDI_SwMustSrika().equals("1"))
            if (percentagesAspakaEntity == null)
                mustSrika = true;
            else {
                if (percentagesAspakaEntity.getIdx_Acz_Srika() > 0 && percentagesAspakaEntity.getIdx_Acz_Srika() > ediCertificateEntity.getSupak())
                    mustSrika = true;
            }

        EDIActivity.MUST_SCAN = mustSrika;

        switch (EDIActivity.SELECTED_STATUS) {
            case STATUS_OPEN:
                mAdapter.setEDIItems(openedItemList);
                mListener.hideKeyboard();
                break;
            case STATUS_CLOSED:
                mAdapter.setEDIItems(closedItemList);
                mListener.hideKeyboard();
                break;
            case STATUS_ALL:
                mAdapter.setEDIItems(mEdiItem);
                mListener.hideKeyboard();
                break;
        }
        // The open count is shown whatever filter is active, and the next button appears only when
        // no line is open.
        open_lines_tv.setText(openedItemList.size() + " לטיפול ");
        if (openedItemList.size() == 0)
            mListener.setOnNextButtonVisibility(View.VISIBLE);
        else
            mListener.setOnNextButtonVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout listener is added only when Mesofion_270_HideKeyboard is "1". It measures the
        // keypad as root height minus visible frame height, and both outcomes call hideKeyboard,
        // so every layout pass hides the keyboard.
        if (Cache.getInstance().getMesofion_270_HideKeyboard().equals("1")) {
            onGlobalLayoutListener = () -> {
                Rect r = new Rect();
                getView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getView().getRootView().getHeight();
                int keypadHeight = screenHeight - (r.bottom - r.top);
                if (keypadHeight > 100) {
                    mListener.hideKeyboard();
                } else {
                    mListener.hideKeyboard();
                }
            };
            getView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the listener added in onResume so that a later resume does not leave two
        // attached; the field is non-null only after one has been created.
        if (onGlobalLayoutListener != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener interface; any other context fails
        // attachment with a RuntimeException.
        if (context instanceof IEDIItemListInteractionListener) {
            mListener = (IEDIItemListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IEDIItemListInteractionListener");
        }
    }

    /**
     * Rounds half up to the given number of places and rejects negative places. It converts the
     * exact binary value of the double, so 2.675, which is stored slightly below that, becomes
     * 2.67 rather than 2.68.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Callbacks to the host activity for line selection, refund causes, the keyboard, next-button
     * visibility and the full-supply indication.
     */
    protected interface IEDIItemListInteractionListener {
        void onEDILineSelected(EdiItemEntity mItem, boolean isAll);

        void showItemRefundCausesDialog(EdiItemEntity ediItemEntity);

        void hideKeyboard();

        void setOnNextButtonVisibility(int visibility);

        void showFullProvider(boolean isFull);

    }
}
