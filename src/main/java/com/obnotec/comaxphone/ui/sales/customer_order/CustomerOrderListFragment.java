package com.obnotec.comaxphone.ui.sales.customer_order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnykov.fab.FloatingActionButton;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderEntity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the stored (unsent) documents. A tap opens a document, a long press offers to delete it,
 * and the button starts a new document; each is handed to the host activity.
 */
public class CustomerOrderListFragment extends Fragment {

    private IStoredDocsInteractionListener mListener;
    private ArrayList<CustomerOrderEntity> mDocs = new ArrayList<>();
    private DocsAdapter adapter;

    public CustomerOrderListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stocktaking_list, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DocsAdapter(mDocs, mListener);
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

    /**
     * One row per stored document: reference, date (stored as MM/dd/yyyy, shown as dd/MM/yyyy),
     * time and the document's party as code-name.
     */
    static class DocsAdapter extends RecyclerView.Adapter<DocsAdapter.ViewHolder> {

        private final List<CustomerOrderEntity> mValues;
        private final IStoredDocsInteractionListener mListener;

        DocsAdapter(List<CustomerOrderEntity> items, IStoredDocsInteractionListener listener) {
            mValues = items;
            mListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.customer_shipment_entity_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            DateFormat viewFormat = new SimpleDateFormat("dd/MM/yyyy");
            holder.mItem = mValues.get(position);
            CustomerOrderEntity doc = holder.mItem;
            holder.item_ref_tv.setText(String.valueOf(doc.getReference()));
            holder.item_date_tv.setText(viewFormat.format(new Date(doc.getDate())));
            holder.item_time_tv.setText(doc.getTime());
            holder.item_customer_tv.setText(String.valueOf(doc.getCustomerC()) + "-" + doc.getCustomerName());

            holder.mView.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onExistingDocSelected(holder.mItem);
                }
            });
            holder.mView.setOnLongClickListener(v -> {
                if (null != mListener) {
                    mListener.onLongClickListener(holder.mItem);
                }
                return false;
            });
        }

        @Override
        public int getItemCount() {
            return mValues.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final View mView;
            final TextView item_ref_tv, item_date_tv, item_time_tv, item_customer_tv;
            CustomerOrderEntity mItem;

            ViewHolder(View view) {
                super(view);
                mView = view;
                item_ref_tv = view.findViewById(R.id.item_ref_tv);
                item_date_tv = view.findViewById(R.id.item_date_tv);
                item_time_tv = view.findViewById(R.id.item_time_tv);
                item_customer_tv = view.findViewById(R.id.item_customer_tv);
            }
        }
    }
}
