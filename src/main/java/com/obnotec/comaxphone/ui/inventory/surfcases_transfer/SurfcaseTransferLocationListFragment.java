/*
 * Shows the location list taken from SurfcaseTransferLineDataSource and lets the user mark each
 * entry full or available. The adapter is built in onCreateView, so getLocations and checkData can
 * only be called after the view exists. checkData stops at the first location with neither flag
 * set and shows an alert. getLocations returns the same edited list.
 */
package com.obnotec.comaxphone.ui.inventory.surfcases_transfer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.SurfcaseTransferLineDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.utils.Utils;

import java.util.List;

public class SurfcaseTransferLocationListFragment extends Fragment {

    private SurfcaseTransferLocationAdapter mAdapter;

    public SurfcaseTransferLocationListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_surfcase_tansfer_location, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is kept so the edited list can be read back after the user changes the check
        // boxes.
        recyclerView.setAdapter(mAdapter = new SurfcaseTransferLocationAdapter(
                SurfcaseTransferLineDataSource.getInstance().getLocationList()));

        return view;
    }

    public List<ItemLocation> getLocations() {
        return mAdapter.getList();
    }

    /**
     * Returns true only when every location is full or available; an empty list passes.
     */
    public boolean checkData() {
        for (ItemLocation l : mAdapter.getList()) {
            if (l.isFull() == false && l.isAvailable() == false) {
                // Shows one alert for the first incomplete location; the rest are not checked.
                Utils.showAlert(getContext(), R.string.fil_all_location);
                return false;
            }

        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    protected interface IStoredDocsInteractionListener {
        void onExistingDocSelected(TransferCertificateEntity doc);

        void onNewDocSelected();

        void setOnLongClickListener(TransferCertificateEntity doc);
    }
}
