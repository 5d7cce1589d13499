/*
 * Shows the gathering items as a list of model cards, with summary totals, all read from the
 * static OG11Activity.modelList. The adapter is built on view creation over that same list object.
 * After changing the list, the host calls notifyDataSetChanged to refresh the collected and added
 * totals and the rows. The host must implement OnItemSelectionListInteractionListener, which
 * receives quantity edits from the adapter and hides the keyboard while the list scrolls.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_11;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.OrderGatheringItemEntity;

public class OG11ItemsFragment extends Fragment {

    /**
     * Optional argument key. Without arguments, mColumnCount stays 1 and the list is linear.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnItemSelectionListInteractionListener mListener;
    private TextView summary_tv;
    private TextView collected_tv;
    private TextView added_tv;
    private RecyclerView recyclerView;
    private OG11ItemListAdapter mAdapter;
    private LinearLayout summary_ll;

    protected static final int STATUS_OPEN = 0;
    protected static final int STATUS_CLOSED = 1;
    protected static final int STATUS_PARTIAL = 2;
    protected static final int STATUS_MISSING = 3;
    protected static final int STATUS_ALL = 4;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public OG11ItemsFragment() {
    }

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
        View view = inflater.inflate(R.layout.fragment_order_gathering_items, container, false);
        summary_tv = (TextView) view.findViewById(R.id.summary_tv);
        collected_tv = (TextView) view.findViewById(R.id.collected_tv);
        added_tv = (TextView) view.findViewById(R.id.added_tv);

        // This screen hides the per-line panel and shows the summary panel instead.
        view.findViewById(R.id.lines_ll).setVisibility(View.GONE);
        summary_ll = view.findViewById(R.id.summary_ll);
        // Set the layout manager
        recyclerView = view.findViewById(R.id.list);
        // The layout manager set here is replaced below by the one chosen from the column count.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // hide the keyboard while scrolling
        recyclerView.setOnScrollChangeListener((view1, i, i1, i2, i3) ->
                mListener.hideKeyboard(getContext()));
        // Set only once, when the view is created; notifyDataSetChanged refreshes the collected
        // and added totals but not this count.
        summary_tv.setText(String.valueOf(OGModelItem.getItemList(OG11Activity.modelList).size()));
        summary_ll.setVisibility(View.VISIBLE);

        Context context = view.getContext();
        // A count of 0 or 1 gives a single-column list; larger counts give a grid with that many
        // columns.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        // The adapter gets the same modelList object and the host listener, so changes the host
        // makes to the list show after a refresh.
        mAdapter = new OG11ItemListAdapter(getContext(), OG11Activity.modelList, mListener);
        recyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Valid only after onCreateView, since the views and the adapter are created there. Totals are
     * shown with no decimals.
     */
    public void notifyDataSetChanged() {
        // update summary
        collected_tv.setText(String.format("%.0f", OGModelItem.getSumCollectedQty(OG11Activity.modelList)));
        added_tv.setText(String.format("%.0f", OGModelItem.getSumCollectedNewItemQty(OG11Activity.modelList)));
        // update recycler
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnItemSelectionListInteractionListener) {
            mListener = (OnItemSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so the listener is valid only while the fragment is attached.
        mListener = null;
    }


    /**
     * Callbacks the host activity implements; validateQtyLine gets the line, the change in
     * quantity and the edited field.
     */
    public interface OnItemSelectionListInteractionListener {
        void validateQtyLine(OrderGatheringItemEntity entity, double newClctQty, EditText editText);
        void hideKeyboard(Context context);
    }
}
