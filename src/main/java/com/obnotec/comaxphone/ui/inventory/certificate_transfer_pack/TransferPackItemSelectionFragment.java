/*
 * Shows the packages of a package transfer in a RecyclerView and passes each tap to the host
 * activity, which must implement OnItemSelectionListInteractionListener or attaching throws. The
 * adapter is built once in onCreateView around the list held at that moment. So the host hands
 * over its list with setItemEntities before the view exists, then edits that same list and calls
 * refreshList to redraw.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer_pack;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.PackageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanned packages of a package transfer. Taps are reported to the host activity through
 * OnItemSelectionListInteractionListener.
 */
public class TransferPackItemSelectionFragment extends Fragment {

    private OnItemSelectionListInteractionListener mListener;
    private TransferPackItemSelectionAdapter mAdapter;
    private List<PackageEntity> mItemEntities = new ArrayList<>();

    public TransferPackItemSelectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_item_selection_list, container, false);
        // Resizes the host window so the list stays above the soft keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The cast needs the inflated layout's root to be the RecyclerView itself.
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // onAttach runs before onCreateView, so mListener already holds the host here.
        mAdapter = new TransferPackItemSelectionAdapter(mItemEntities, mListener);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnItemSelectionListInteractionListener) {
            mListener = (OnItemSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnItemSelectionListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Only the reference is swapped, so an adapter already built keeps showing the earlier list.
     */
    public void setItemEntities(List<PackageEntity> itemEntities) {
        mItemEntities = itemEntities;
    }

    /**
     * Valid only after onCreateView, where mAdapter is created.
     */
    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    public interface OnItemSelectionListInteractionListener {
        void onItemSelectionListInteraction(PackageEntity item);
    }
}
