package com.obnotec.comaxphone.ui.procurement.planogram;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the planograms the search found (rows of Mikum/Planograma/GetList: MikumC, FileNm,
 * Remarks). A tapped planogram is handed to the host, which loads its items.
 */
public class PlanogramListFragment extends Fragment {

    private OnPlanogramListInteraction mListener;
    private JSONArray mList = new JSONArray();

    public PlanogramListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_standard_basic_list, container, false);

        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            recyclerView.setAdapter(new PlanogramAdapter(mList, mListener));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPlanogramListInteraction) {
            mListener = (OnPlanogramListInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPlanogramListInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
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

    /**
     * One row per planogram: its code (MikumC) and its name (Remarks).
     */
    static class PlanogramAdapter extends RecyclerView.Adapter<PlanogramAdapter.ViewHolder> {
        private final JSONArray mValues;
        private final OnPlanogramListInteraction mListener;

        PlanogramAdapter(JSONArray values, OnPlanogramListInteraction listener) {
            mValues = values;
            mListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.planogram_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.mItem = mValues.optJSONObject(position);
            if (holder.mItem != null) {
                holder.planogram_code_tv.setText(holder.mItem.optString("MikumC", ""));
                holder.planogram_name_tv.setText(holder.mItem.optString("Remarks", ""));
            }
            holder.mView.setOnClickListener(v -> {
                if (null != mListener && holder.mItem != null) {
                    mListener.onPlanogramSelected(holder.mItem);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mValues.length();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final View mView;
            final TextView planogram_code_tv;
            final TextView planogram_name_tv;
            JSONObject mItem;

            ViewHolder(View view) {
                super(view);
                mView = view;
                planogram_code_tv = view.findViewById(R.id.planogram_code_tv);
                planogram_name_tv = view.findViewById(R.id.planogram_name_tv);
            }
        }
    }
}
