/*
 * Hosts a RecyclerView of planograms whose rows come from PlanogramListAdapter. The host must
 * implement OnPlanogramListInteraction, which onAttach checks. onCreateView hands the array and
 * listener, as they stand at that moment, to a new adapter.
 */
package com.obnotec.comaxphone.ui.procurement.planogram;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the planograms the search found (rows of Mikum/Planograma/GetList: MikumC, FileNm,
 * Remarks). A tapped planogram is handed to the host, which loads its items.
 */
public class PlanogramListFragment extends Fragment {

    private OnPlanogramListInteraction mListener;
    /**
     * Empty by default, so the list shows no rows when setList is never called.
     */
    private JSONArray mList = new JSONArray();

    public PlanogramListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_basic_list, container, false);

        // The adapter is set only when the inflated layout root is itself a RecyclerView.
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            recyclerView.setAdapter(new PlanogramListAdapter(mList, mListener));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPlanogramListInteraction) {
            mListener = (OnPlanogramListInteraction) context;
        } else {
            // Failing here means a host without the callback crashes on attach rather than having
            // taps silently ignored.
            throw new RuntimeException(context.toString()
                    + " must implement OnPlanogramListInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only this field is cleared; an adapter already built keeps the listener it was given.
        mListener = null;
    }

    /**
     * Kept by reference; call before the view is created.
     */
    public void setList(JSONArray list) {
        mList = list;
    }

    public interface OnPlanogramListInteraction {
        void onPlanogramSelected(JSONObject planogram);
    }
}
