package com.obnotec.comaxphone.ui.sales.customer_order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnykov.fab.FloatingActionButton;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored (unsent) documents. A tap opens a document, a long press offers to delete it,
 * and the button starts a new document; each is handed to the host activity.
 */
public class CustomerOrderListFragment extends Fragment {

    private IStoredDocsInteractionListener mListener;
    private ArrayList<CustomerOrderEntity> mDocs = new ArrayList<>();
    private CustomerOrderDocsAdapter adapter;

    public CustomerOrderListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stocktaking_list, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CustomerOrderDocsAdapter(mDocs, mListener);
        recyclerView.setAdapter(adapter);

        FloatingActionButton new_doc_fab = view.findViewById(R.id.new_stocktaking_fab);
        new_doc_fab.setOnClickListener(v -> mListener.onNewDocSelected());

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IStoredDocsInteractionListener) {
            mListener = (IStoredDocsInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IStoredDocsInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The list the adapter shows is refilled in place, so this may be called before or after the
     * view is created.
     */
    public void setDocsList(List<CustomerOrderEntity> docs) {
        mDocs.clear();
        mDocs.addAll(docs);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface IStoredDocsInteractionListener {
        void onNewDocSelected();

        void onExistingDocSelected(CustomerOrderEntity doc);

        void onLongClickListener(CustomerOrderEntity doc);
    }
}
