/*
 * Shows a summary of one stocktaking request: its code, its date and the number of item lines. The
 * caller must call setData before the view is created, because onCreateView reads both fields
 * directly.
 */
package com.obnotec.comaxphone.ui.inventory.stocktakong_requests;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

import java.util.List;

public class StocktakingRequestSubmissionFragment extends Fragment {

    StocktakingRequest stocktakingRequest;
    List<StocktakingRequestItem> lines;
    TextView request_tv;
    TextView date_tv;
    TextView lines_tv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stocktaking_request_submission, container, false);

        request_tv = (TextView) view.findViewById(R.id.request_tv);
        date_tv = (TextView) view.findViewById(R.id.date_tv);
        lines_tv = (TextView) view.findViewById(R.id.lines_tv);

        request_tv.setText(stocktakingRequest.getCode());
        date_tv.setText(stocktakingRequest.getDate());
        // The count is turned into text because setText with an int would be taken as a string
        // resource id.
        lines_tv.setText(String.valueOf(lines.size()));

        return view;
    }

    /**
     * Only stores the two references and does not touch any views, so the values show only in a
     * view created after this call.
     */
    public void setData(List<StocktakingRequestItem> lines,StocktakingRequest stocktakingRequest){
        this.lines=lines;
        this.stocktakingRequest=stocktakingRequest;
    }
}
