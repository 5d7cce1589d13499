/*
 * Summarises the scanned surfaces before submission: the receiving store, the number of surfaces
 * and their codes one per line.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_doc_surfaces;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.List;

public class TransferDocSurfaceSubmissionFragment extends Fragment {
    private TextView to_store_tv;
    private TextView amount_tv;
    private TextView surface_tv;

    private List<TransferSurcafe> mItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_doc_surface_submission, container, false);

        to_store_tv = view.findViewById(R.id.to_store_tv);
        amount_tv = view.findViewById(R.id.amount_tv);
        surface_tv = view.findViewById(R.id.surface_tv);

        // setItems must be called with a non-empty list before the view is created, since the
        // store comes from element 0.
        to_store_tv.setText(String.format("%s - %s",mItems.get(0).getToStoreCode(),mItems.get(0).getToStoreName()));

        // Joins the codes with newlines: codes A1 and B2 give "A1\nB2".
        String s = "";
        for (TransferSurcafe ts:mItems) {
            if(!s.equals(""))
                s+="\n";

            s+= ts.getCode();
        }

        // The count is the size of the list given to setItems.
        amount_tv.setText(String.valueOf(mItems.size()));
        surface_tv.setText(s);


        return view;
    }

    public void setItems(List<TransferSurcafe> items) {
        mItems = items;
    }
}
