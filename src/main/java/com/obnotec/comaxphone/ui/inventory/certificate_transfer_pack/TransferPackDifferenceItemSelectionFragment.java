/*
 * Shows a list of packages through the same TransferPackItemSelectionAdapter as the
 * scanned-packages list, passing the host as listener. onAttach requires the host to implement an
 * interface that extends the scanned list's interface, which is why the adapter accepts it
 * unchanged. The list is handed to the adapter once in onCreateView, and the fragment has no
 * refresh method.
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

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.PackageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages whose collected amount differs from the ordered amount, shown before submission.
 * A tapped package goes to the host like a tap on the scanned list.
 */
public class TransferPackDifferenceItemSelectionFragment extends Fragment {

    private OnItemDifferenceSelectionListInteractionListener mListener;
    /**
     * Replaced, not refilled, by setItemEntities, so only the list held when onCreateView runs is
     * shown.
     */
    private List<PackageEntity> mItemEntities = new ArrayList<>();

    public TransferPackDifferenceItemSelectionFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_item_selection_list, container, false);
        // The layout root must be a RecyclerView for this cast to succeed.
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(new TransferPackItemSelectionAdapter(mItemEntities, mListener));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnItemDifferenceSelectionListInteractionListener) {
            mListener = (OnItemDifferenceSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnItemDifferenceSelectionListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void setItemEntities(List<PackageEntity> itemEntities) {
        // Call before the view is created; a later call changes only this field and not the
        // adapter built earlier.
        mItemEntities = itemEntities;
    }

    public interface OnItemDifferenceSelectionListInteractionListener
            extends TransferPackItemSelectionFragment.OnItemSelectionListInteractionListener {
    }
}
