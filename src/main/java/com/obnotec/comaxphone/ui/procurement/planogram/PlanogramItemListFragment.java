/*
 * Shows one planogram's items in a list under its picture, filters them by search text, and
 * toggles a picture-only view. setList must come before onCreateView, which copies the items into
 * the adapter and loads the picture with Picasso. searchItem later filters the full mItems and
 * pushes the result into that adapter. showPicture switches between list and picture, and tells
 * the host to show or hide its rotate button and search view. The host activity must implement the
 * interface, as onAttach enforces.
 */
package com.obnotec.comaxphone.ui.procurement.planogram;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one planogram, with the planogram's picture (its FileNm) above them. Tapping the
 * picture shows it alone, with the rotate button and without the search view; tapping it again
 * brings the list back. The search view filters the list through searchItem.
 */
public class PlanogramItemListFragment extends Fragment {

    private OnPlanogramItemListInteraction mListener;
    /**
     * The full, unfiltered items. searchItem always filters from this list, so widening a search
     * brings back items that a narrower one hid.
     */
    private List<PlanogramItem> mItems = new ArrayList<>();
    private String mFileNm = "";
    private PlanogramItemListAdapter adapter;
    private RecyclerView list;
    private ImageView planogram_img;

    public PlanogramItemListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_planogram_item_list, container, false);

        list = view.findViewById(R.id.list);
        planogram_img = view.findViewById(R.id.planogram_img);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Given a copy, so searchItem can replace the adapter's shown values without touching
        // mItems.
        adapter = new PlanogramItemListAdapter(getContext(), new ArrayList<>(mItems), mListener);
        list.setAdapter(adapter);

        // TextUtils.isEmpty is also true for null. A null or empty fileNm hides the image and sets
        // no click listener.
        if (TextUtils.isEmpty(mFileNm)) {
            planogram_img.setVisibility(View.GONE);
        } else {
            Picasso.with(getContext()).load(mFileNm).into(planogram_img);
            // The current visibility decides the mode. With the list visible, a tap passes true
            // and shows the picture alone. The next tap finds the list gone, passes false and
            // brings the list back.
            planogram_img.setOnClickListener(v -> showPicture(list.getVisibility() == View.VISIBLE));
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPlanogramItemListInteraction) {
            mListener = (OnPlanogramItemListInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPlanogramItemListInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void showPicture(boolean pictureOnly) {
        list.setVisibility(pictureOnly ? View.GONE : View.VISIBLE);
        // Needs an attached host, since onDetach sets mListener to null.
        mListener.showRotateButton(pictureOnly);
        mListener.searchViewVisibility(pictureOnly ? View.GONE : View.VISIBLE);
    }

    /**
     * Call before the view is created. fileNm is the planogram's picture; empty means none.
     */
    public void setList(List<PlanogramItem> items, String fileNm) {
        // Kept by reference. items must not be null, since onCreateView copies it and searchItem
        // iterates over it.
        mItems = items;
        mFileNm = fileNm;
    }

    /**
     * Shows the items whose barcode or name contains the query; an empty query shows them all.
     */
    public void searchItem(String query) {
        // query must not be null. Trimming makes surrounding spaces irrelevant: " 729 " matches
        // the barcode 7290001. String.contains is case-sensitive.
        String q = query.trim();
        List<PlanogramItem> found = new ArrayList<>();
        for (PlanogramItem item : mItems) {
            // A null barcode or name only fails its own test, so the item can still match on the
            // other field.
            if (q.isEmpty()
                    || (item.getItemBarcode() != null && item.getItemBarcode().contains(q))
                    || (item.getItemName() != null && item.getItemName().contains(q))) {
                found.add(item);
            }
        }
        // Before the view exists the filtered result is dropped, and nothing is kept for later.
        if (adapter != null) {
            adapter.setValues(found);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * showPicture calls showRotateButton and searchViewVisibility. The same listener is also
     * handed to the adapter.
     */
    public interface OnPlanogramItemListInteraction {
        void onItemSelected(PlanogramItem item);

        void saveRecommendationExpress(PlanogramItem item, IRequestResultListener<Boolean> listener);

        void showRotateButton(boolean flag);

        void searchViewVisibility(int visibility);
    }
}
