/*
 * Shows a list of WorkerEntity items through workerListAdapter and forwards row taps to the
 * hosting context. onAttach requires the context to implement IWorkerListAdapterListener, and
 * onCreateView then builds the adapter around the current worker list and that listener.
 * setWorkerEntities has to be called before the view is created, because the adapter keeps the
 * list object it was built with. refreshList can be called only after onCreateView has created the
 * adapter.
 */
package com.obnotec.comaxphone.ui.fragment_new.worker_list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.WorkerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of workers.
 * <p/>
 * Activities containing this fragment MUST implement the {@link IWorkerListAdapterListener}
 * interface.
 */
public class workerListFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Read from the arguments. A value of 1 or less gives a single-column list, and a missing
     * argument reads as 0, which also gives a list.
     */
    private int mColumnCount = 1;
    private IWorkerListAdapterListener mListener;
    private workerListAdapter mAdapter;

    private List<WorkerEntity> mWorkerEntities = new ArrayList<>();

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
        View view = inflater.inflate(R.layout.fragment_internal_order_item_list, container, false);

        // The adapter is created only when the inflated root is itself a RecyclerView; otherwise
        // mAdapter stays null.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                // For example, a column count of 3 lays the workers out in a three-column grid.
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            recyclerView.setAdapter(mAdapter = new workerListAdapter(mWorkerEntities, mListener));
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, not at the first tap, when the host cannot receive worker
        // selections.
        if (context instanceof IWorkerListAdapterListener) {
            mListener = (IWorkerListAdapterListener) context;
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

    public void setWorkerEntities(List<WorkerEntity> workerEntities) {
        // Replaces only this field. An adapter that already exists keeps its earlier list, so
        // after onCreateView new data has to go into that same list, followed by refreshList.
        mWorkerEntities = workerEntities;
    }

    public void refreshList() {
        mAdapter.notifyDataSetChanged();
    }

    public interface IWorkerListAdapterListener {
        void onWorkerSelected(WorkerEntity item);
    }
}
