/*
 * Hosts the Mishtach list. The host sets the JSONArray with setMistachList, and onCreateView
 * builds a MerchandiseApprovalMiatachListAdapter over it with the host's
 * IMistachListInteractionListener. setMistachList only swaps the fragment's reference.
 * notifyDataSetChanged therefore pushes the current array into the adapter before refreshing, so a
 * replaced array reaches the screen.
 */
package com.obnotec.comaxphone.ui.procurement.MerchandiseApproval;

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

public class MerchandiseApprovalMistachListFragment extends Fragment {

    public IMistachListInteractionListener mListener;
    private MerchandiseApprovalMiatachListAdapter mAdapter;
    /**
     * Null until setMistachList is called; onCreateView passes it straight to the adapter, whose
     * getItemCount calls length() on it, so it must be set before the view is built.
     */
    private JSONArray mMistachList;


    public void setMistachList(JSONArray lst) {
        this.mMistachList = lst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edi_entry_list, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter = new MerchandiseApprovalMiatachListAdapter(getContext(), mMistachList, mListener));


        return view;
    }

    /**
     * mAdapter is created in onCreateView, so this needs the view to exist; setValues comes first
     * so a newly set array is what gets redrawn.
     */
    public void notifyDataSetChanged() {
        mAdapter.setValues(mMistachList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IMistachListInteractionListener) {
            mListener = (IMistachListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement IEDIListInteractionListener");
        }
    }

    /**
     * Returns the fragment's own array, so changes made by a caller are what the adapter shows
     * after the next refresh.
     */
    public JSONArray getmMistachList() {
        return mMistachList;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach; the adapter keeps the listener it received in onCreateView.
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    protected interface IMistachListInteractionListener {
        void onMistachSelected(JSONObject mistach);
    }

}
