/*
 * Shows a summary before a multi-order gathering is submitted: the date range and the selected
 * stores, one code-and-name line per store. setData must be called before the view is created,
 * because onCreateView reads the fields only once and iterates storeList, which must not be null.
 */
package com.obnotec.comaxphone.ui.inventory.multi_orders_gathering;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.StoreEntity;

import java.util.List;

public class MOGSubmissionFragment extends Fragment {
    TextView from_date_tv;
    TextView to_date_tv;
    TextView store_tv;
    String fromDate;
    String toDate;
    List<StoreEntity> storeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multi_order_gathering_submission, container, false);
        from_date_tv = view.findViewById(R.id.from_date_tv);
        to_date_tv = view.findViewById(R.id.to_date_tv);
        store_tv = view.findViewById(R.id.store_tv);

        from_date_tv.setText(fromDate);
        to_date_tv.setText(toDate);

        // The separator starts empty and becomes a newline after the first store. Stores (1,A) and
        // (2,B) give two lines with no trailing newline, and an empty list gives empty text.
        String stores = "";
        String space = "";
        for (StoreEntity s : storeList) {
            stores += space + getContext().getString(R.string.code_name, s.getBranchCode(), s.getBranchName());
            space = "\n";
        }
        store_tv.setText(stores);
        return view;
    }

    /**
     * Stores references only; views already created are not updated.
     */
    public void setData(String fromDate, String toDate, List<StoreEntity> storeList) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.storeList = storeList;
    }
}
