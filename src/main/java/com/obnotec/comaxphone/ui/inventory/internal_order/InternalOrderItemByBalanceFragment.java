/*
 * Hosts the balance item list in a RecyclerView, using a linear or grid layout depending on the
 * column-count argument. Sorting, cut selection and item actions are handed to the hosting
 * context, which must implement the listener interface. The host pushes data through
 * setItemEntities and setSuppliers and then calls refresh or refreshList to redraw. The sort
 * button opens a bottom sheet whose choices call setItemSort and whose label for the current sort
 * is shown in bold. Attaching and detaching show and hide the host's "only with quantity" button.
 */
package com.obnotec.comaxphone.ui.inventory.internal_order;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderByBalanceItemEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderByBalanceItemEntityDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

/**
 * A fragment representing a list of items with their store balances.
 */
public class InternalOrderItemByBalanceFragment extends Fragment {

    /**
     * Argument key read in onCreate; without arguments the list stays at one column.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private InternalOrderByBalanceAdapter mAdapter;
    private InternalOrderItemByBalanceListener mListener;
    /**
     * Starts empty so the adapter always has a list, even if onCreateView runs before any data is
     * set.
     */
    private List<InternalOrderByBalanceItemEntity> mInternalOrderEntities = new ArrayList<>();
    BottomSheetDialog mBottomDialogNotificationAction;
    LinearLayout sort_tv, cut_tv;
    /**
     * Supplier ids filled by setSuppliers. The cut button's colour is decided only in
     * onCreateView, so suppliers set afterwards do not recolour it until the view is rebuilt.
     */
    List<Long> suppliers = new ArrayList<>();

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
        View view = inflater.inflate(R.layout.fragment_internal_order_item_by_balance_list, container, false);
        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        // getInt returns 0 when the key is missing, so 0 or 1 gives a linear list, while 3 gives a
        // three-column grid.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // onAttach runs before onCreateView, so the adapter receives the host listener here,
        // together with whatever list is stored at this point.
        mAdapter = new InternalOrderByBalanceAdapter(mInternalOrderEntities, mListener);
        recyclerView.setAdapter(mAdapter);
        cut_tv = view.findViewById(R.id.cut_tv);
        sort_tv = view.findViewById(R.id.sort_tv);
        // A non-empty supplier filter colours the cut button green; otherwise it is light gray.
        if (suppliers.size() > 0) {
            cut_tv.setBackgroundResource(R.drawable.bottom_line_green);
        } else {
            cut_tv.setBackgroundResource(R.drawable.bottom_line_gray_light);
        }

        sort_tv.setOnClickListener(v ->
        {
            showDialogNotificationAction();
        });
        cut_tv.setOnClickListener(v ->
                mListener.chooseCut());
        return view;
    }

    /**
     * Hands the stored list back to the adapter and reports content changes for the current item
     * count only. refreshList below instead calls notifyDataSetChanged, which also covers a change
     * in the number of rows.
     */
    public void refresh() {
        if (mAdapter != null) {
            mAdapter.setItems(mInternalOrderEntities);
            mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
        }
    }

    /**
     * Builds a new bottom sheet on every call. Any exception during setup is only printed.
     */
    private void showDialogNotificationAction() {
        try {
            // One listener serves all seven options. Each sort option sends the matching DAO
            // property to the host, the close option only dismisses, and every path ends by
            // dismissing the sheet.
            View.OnClickListener onCLickListener = view -> {
                switch (view.getId()) {
                    case R.id.name_ll:
                        mListener.setItemSort(InternalOrderByBalanceItemEntityDao.Properties.ProductName);
                        break;
                    case R.id.code_ll:
                        mListener.setItemSort(InternalOrderByBalanceItemEntityDao.Properties.Code);
                        break;
                    case R.id.supplier_ll:
                        mListener.setItemSort(InternalOrderByBalanceItemEntityDao.Properties.SupplierNm);
                        break;
                    case R.id.department_ll:
                        mListener.setItemSort(InternalOrderByBalanceItemEntityDao.Properties.DepCode);
                        break;
                    case R.id.group_ll:
                        mListener.setItemSort(InternalOrderByBalanceItemEntityDao.Properties.GroupCode);
                        break;
                    case R.id.barcode_ll:
                        mListener.setItemSort(InternalOrderByBalanceItemEntityDao.Properties.Barcode);
                        break;
                    case R.id.close_ll:
                        break;
                }
                mBottomDialogNotificationAction.dismiss();
            };
            // Inflated with no parent because the dialog takes ownership of the view through
            // setContentView.
            View d = getLayoutInflater().inflate(R.layout.dialog_bottom_notification_action, null);
            mBottomDialogNotificationAction = new BottomSheetDialog(getContext());
            mBottomDialogNotificationAction.setContentView(d);
            mBottomDialogNotificationAction.show();
            // Remove the default background of the bottom sheet container
            FrameLayout bottomSheet = (FrameLayout) mBottomDialogNotificationAction.findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackground(null);
            d.findViewById(R.id.barcode_ll).setOnClickListener(onCLickListener);
            d.findViewById(R.id.name_ll).setOnClickListener(onCLickListener);
            d.findViewById(R.id.code_ll).setOnClickListener(onCLickListener);
            d.findViewById(R.id.supplier_ll).setOnClickListener(onCLickListener);
            d.findViewById(R.id.department_ll).setOnClickListener(onCLickListener);
            d.findViewById(R.id.group_ll).setOnClickListener(onCLickListener);
            d.findViewById(R.id.close_ll).setOnClickListener(onCLickListener);
            // Compares by reference against the DAO's static Property constants and bolds the
            // matching label. If the current sort matches none of them, every label keeps its
            // normal weight.
            if (mListener.getCurrecntSort() == InternalOrderByBalanceItemEntityDao.Properties.Barcode) {
                ((TextView) d.findViewById(R.id.barcode_tv)).setTypeface(Typeface.DEFAULT_BOLD);

            } else if (mListener.getCurrecntSort() == InternalOrderByBalanceItemEntityDao.Properties.ProductName) {
                ((TextView) d.findViewById(R.id.name_tv)).setTypeface(Typeface.DEFAULT_BOLD);
            } else if (mListener.getCurrecntSort() == InternalOrderByBalanceItemEntityDao.Properties.Code) {
                ((TextView) d.findViewById(R.id.code_tv)).setTypeface(Typeface.DEFAULT_BOLD);
            } else if (mListener.getCurrecntSort() == InternalOrderByBalanceItemEntityDao.Properties.SupplierNm) {
                ((TextView) d.findViewById(R.id.supplier_tv)).setTypeface(Typeface.DEFAULT_BOLD);
            } else if (mListener.getCurrecntSort() == InternalOrderByBalanceItemEntityDao.Properties.DepCode) {
                ((TextView) d.findViewById(R.id.department_tv)).setTypeface(Typeface.DEFAULT_BOLD);
            } else if (mListener.getCurrecntSort() == InternalOrderByBalanceItemEntityDao.Properties.GroupCode) {
                ((TextView) d.findViewById(R.id.group_tv)).setTypeface(Typeface.DEFAULT_BOLD);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener causes a RuntimeException at attach time. A
        // valid host is told to show its "only with quantity" button.
        if (context instanceof InternalOrderItemByBalanceListener) {
            mListener = (InternalOrderItemByBalanceListener) context;
            mListener.setshowOnlyWithQtyButtonVisibility(View.VISIBLE);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnItemSelectionListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hides the host button before clearing the listener, because the host cannot be reached
        // once the reference is null.
        mListener.setshowOnlyWithQtyButtonVisibility(View.GONE);
        mListener = null;
    }

    /**
     * Stores the list so a later onCreateView uses it. If the adapter already exists, the list is
     * swapped without notifying, so call refresh or refreshList afterwards.
     */
    public void setItemEntities(List<InternalOrderByBalanceItemEntity> items) {
        mInternalOrderEntities = items;
        if (mAdapter != null) {
            mAdapter.setItems(items);
        }
    }

    public void refreshList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears before copying, so each call replaces the previous filter instead of adding to it,
     * and later changes to the caller's list do not affect this copy.
     */
    public void setSuppliers(List<Long> suppliers) {
        this.suppliers.clear();
        this.suppliers.addAll(suppliers);
    }

    /**
     * Must be implemented by the hosting context; onAttach enforces this.
     */
    public interface InternalOrderItemByBalanceListener {
        void setshowOnlyWithQtyButtonVisibility(int value);

        void onItemSelectionListInteraction(InternalOrderByBalanceItemEntity item);

        void resetQty(InternalOrderByBalanceItemEntity item);

        void chooseCut();

        void setItemSort(Property value);

        Property getCurrecntSort();
    }
}
