/*
 * Shows the lines of one transfer approval document and lets the user filter them by open, closed
 * or all. setTransferCertificateArrayList stores the document key docC. updateAdapter re-reads
 * that document's lines from TransferApprovalItemDataSource, splits them by supplied amount, hands
 * the chosen subset to the adapter and refreshes the counters. The chosen filter lives in the
 * activity's static SELECTED_STATUS, so a newly created view reopens on the last filter. The host
 * activity must implement the nested listener interface, which receives row taps, keyboard hiding
 * and next-button visibility.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_approval_item;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.TransferApprovalItemDataSource;
import com.obnotec.comaxphone.database.entities.TransferApprovalItemEntity;

import java.util.ArrayList;
import java.util.List;

public class TransferApprovalItemListFragment extends Fragment {

    /**
     * Filter codes, stored in SELECTED_STATUS and matched by the switch in updateAdapter.
     */
    protected static final int STATUS_OPEN = 0;
    protected static final int STATUS_CLOSED = 1;
    protected static final int STATUS_ALL = 2;

    private int mColumnCount = 1;

    private OnTransferApprovalListFragmentInteractionListener mListener;
    private List<TransferApprovalItemEntity> mItemList = new ArrayList<>();
    private TransferApprovalItemListAdapter mRecyclerViewAdapter;

    /**
     * Document key passed to findByC; it stays "0" until setTransferCertificateArrayList is
     * called.
     */
    String docC = "0";

    private TextView total_lines_tv;
    private TextView open_lines_tv;
    private Button status_closed_btn;
    private Button status_all_btn;
    private Button status_open_btn;


    public TransferApprovalItemListFragment() {
    }


    public static TransferApprovalItemListFragment newInstance(int status) {
        TransferApprovalItemListFragment fragment = new TransferApprovalItemListFragment();

        return fragment;
    }

    /**
     * Must run before the view is created so that updateAdapter queries the right document;
     * updateAdapter clears and re-reads the list filled here.
     */
    public void setTransferCertificateArrayList(String _c) {
        docC = _c;

        mItemList.clear();
        mItemList.addAll(TransferApprovalItemDataSource.getInstance().findByC(_c));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_approval_item_list, container, false);

        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        // mColumnCount starts at 1, so a linear list is used unless it is raised above 1.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }

        // The adapter starts out sharing mItemList itself; updateAdapter may later hand it a
        // separate open or closed list.
        mRecyclerViewAdapter = new TransferApprovalItemListAdapter(mItemList, getContext(), mListener);
        recyclerView.setAdapter(mRecyclerViewAdapter);

        total_lines_tv = view.findViewById(R.id.total_lines_tv);
        open_lines_tv = view.findViewById(R.id.open_lines_tv);
        status_closed_btn = view.findViewById(R.id.status_closed_btn);
        status_all_btn = view.findViewById(R.id.status_all_btn);
        status_open_btn = view.findViewById(R.id.status_open_btn);

        // Each filter button greys the other two, whitens itself and reapplies the filter, which
        // also re-queries the data source.
        status_closed_btn.setOnClickListener(view1 -> {
            status_all_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_open_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_closed_btn.setBackgroundColor(Color.WHITE);
            updateAdapter(STATUS_CLOSED);
        });

        status_all_btn.setOnClickListener(view12 -> {
            status_closed_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_open_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_all_btn.setBackgroundColor(Color.WHITE);
            updateAdapter(STATUS_ALL);
        });

        status_open_btn.setOnClickListener(view13 -> {
            status_closed_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_all_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_open_btn.setBackgroundColor(Color.WHITE);
            updateAdapter(STATUS_OPEN);
        });

        // Restores the last chosen filter, which also loads the rows and counters for the first
        // time.
        updateAdapter(TransferApprovalItemActivity.SELECTED_STATUS);

        return view;
    }

    /**
     * Needs onCreateView to have run and the listener to be attached, since it uses the adapter,
     * both counter views and mListener.
     */
    public void updateAdapter(int _STATUS_to_show) {
        if (mItemList == null) {
            return;
        }

        List<TransferApprovalItemEntity> closedList = new ArrayList<>();
        List<TransferApprovalItemEntity> openList = new ArrayList<>();

        // Stored before the switch so the choice survives this fragment's view being rebuilt.
        TransferApprovalItemActivity.SELECTED_STATUS = _STATUS_to_show;
        mItemList.clear();
        mItemList.addAll(TransferApprovalItemDataSource.getInstance().findByC(docC));

        // Supplied 0 or more counts as closed and anything below as open: supplied values 3, 0 and
        // -1 give two closed lines and one open.
        for (TransferApprovalItemEntity e : mItemList) {
            if (e.getSupplied() >= 0)
                closedList.add(e);
            else
                openList.add(e);
        }

        // A status outside the three codes leaves the adapter's previous list in place, while the
        // counters still update.
        switch (TransferApprovalItemActivity.SELECTED_STATUS){
            case STATUS_OPEN:
                mRecyclerViewAdapter.setValues(openList);
                mListener.hideKeyboard();

                break;
            case STATUS_CLOSED:
                mRecyclerViewAdapter.setValues(closedList);
                mListener.hideKeyboard();

                break;
            case STATUS_ALL:
                // Passes mItemList itself, so the adapter shows whatever later clears and refills
                // put into it.
                mRecyclerViewAdapter.setValues(mItemList);
                mListener.hideKeyboard();

                break;
        }

        total_lines_tv.setText(mItemList.size() + " שורות ");
        open_lines_tv.setText(openList.size() + " לטיפול ");

        // The next button shows only when no line is open, for example when all five lines have
        // supplied 0 or more.
        if(openList.size()==0){
            mListener.setOnNextButtonVisibility(View.VISIBLE);
        }else {
            mListener.setOnNextButtonVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before onCreateView, when no adapter exists yet.
     */
    public void setItemList(List<TransferApprovalItemEntity> itemList) {
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.setValues(itemList);
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once if the host cannot receive the callbacks that updateAdapter and row taps
        // rely on.
        if (context instanceof OnTransferApprovalListFragmentInteractionListener) {
            mListener = (OnTransferApprovalListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The adapter calls onItemClickInteraction, and updateAdapter calls the other two after each
     * refresh.
     */
    public interface OnTransferApprovalListFragmentInteractionListener {
        void onItemClickInteraction(TransferApprovalItemEntity item);

        void hideKeyboard();

        void setOnNextButtonVisibility(int visibility);
    }
}
