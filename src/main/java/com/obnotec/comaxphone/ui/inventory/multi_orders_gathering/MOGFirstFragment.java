/*
 * Collects the settings for gathering several orders: a from/till date range, a choice between two
 * segment options held in byOrderDate, and a list of stores. Date pickers write into the date
 * TextViews, and TextWatchers copy that text back into fromDate and tillDate. Store selection is
 * handed to the host through OnFisrtInteractionListener. The resulting list comes back through
 * setStore and is shown in onStart. checkData reports whether a from date and at least one store
 * are present, and the getters expose the collected values.
 */
package com.obnotec.comaxphone.ui.inventory.multi_orders_gathering;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MOGFirstFragment extends Fragment implements View.OnClickListener{

    private TextView store_name_tv;
    private TextView from_date_tv;
    private TextView till_date_tv;
    private TextView seg_one;
    private TextView seg_two;
    OnFisrtInteractionListener mListener;
    RecyclerView store;
    StoresListAdapter adapter;
    private List<StoreEntity> storeList = new ArrayList<>();
    RelativeLayout store_rl;
    String fromDate = "";
    /**
     * The till date defaults to today, while fromDate starts empty, so checkData fails until a
     * from date is picked.
     */
    String tillDate = Formatter.formatDDMMYYYY(new Date());
    boolean byOrderDate = true;

    public MOGFirstFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_multi_order_gathering_first, container, false);
        store_name_tv = root.findViewById(R.id.store_name_tv);
        from_date_tv = root.findViewById(R.id.from_date_tv);
        till_date_tv = root.findViewById(R.id.till_date_tv); 
        store = root.findViewById(R.id.store);
        store_rl = root.findViewById(R.id.store_rl);
        seg_one = root.findViewById(R.id.seg_one);
        seg_two = root.findViewById(R.id.seg_two);
        // This must run after seg_one and seg_two are found, because changeByOrderDate colours
        // them. It repaints the current byOrderDate choice when the view is recreated.
        changeByOrderDate(byOrderDate);
        store_name_tv.setOnClickListener(this);
        from_date_tv.setOnClickListener(this);
        till_date_tv.setOnClickListener(this);
        seg_two.setOnClickListener(this);
        seg_one.setOnClickListener(this);
        root.findViewById(R.id.store_ll).setOnClickListener(this);
        store.setOnClickListener(this);
        store_rl.setOnClickListener(this);

        from_date_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher is the only path by which a picked date reaches fromDate. The
                // setText in onStart also fires it, writing the same value back.
                fromDate =  editable.toString();
            }
        });

        till_date_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                tillDate =  editable.toString();
            }
        });
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start from the empty state, with the prompt shown and the list hidden. Flip it only when
        // stores are present. The adapter is rebuilt from storeList on each start.
        store_rl.setVisibility(View.GONE);
        store_name_tv.setVisibility(View.VISIBLE);
        if (storeList.size() > 0){
            store_rl.setVisibility(View.VISIBLE);
            store_name_tv.setVisibility(View.GONE);
            adapter = new StoresListAdapter(getActivity(), null);
            store.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter.addItems(storeList);
            store.setAdapter(adapter);
        }

        // The fields outlive the views, so the dates are pushed back into the freshly inflated
        // TextViews here.
        from_date_tv.setText(fromDate);
        till_date_tv.setText(tillDate);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the listener fails at once, rather than at the first
        // store tap.
        if (context instanceof OnFisrtInteractionListener) {
            mListener = (OnFisrtInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFisrtInteractionListener");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // All four store-related views fall through to the same store selection request.
            case R.id.store_name_tv:
            case R.id.store_rl:
            case R.id.store:
            case R.id.store_ll:
                mListener.selectStore();
                break;
            case R.id.from_date_tv:
                DatePickerFragment.showDatePickerFragment(from_date_tv);
                break;
            case R.id.till_date_tv:
                DatePickerFragment.showDatePickerFragment(till_date_tv);
                break;
            case R.id.seg_one:
                changeByOrderDate(true);
                break;
            case R.id.seg_two:
                changeByOrderDate(false);
                break;
        }
    }

    private void changeByOrderDate(boolean orderDate) {
        byOrderDate = orderDate;
        // The selected segment gets the primary colour and the other gets gray. For example,
        // orderDate false paints seg_two primary and seg_one gray.
        TextView tmp1 = orderDate ? seg_one : seg_two;
        TextView tmp2 = orderDate ? seg_two : seg_one;
        tmp1.setBackgroundResource(R.color.colorPrimary);
        tmp2.setBackgroundResource(R.color.gray2);
    }

    /**
     * The checks run in order. An empty fromDate shows an alert and stops. An empty store list
     * then asks the host to select stores. tillDate is not checked because it always starts with a
     * value.
     */
    public boolean checkData(){
        if (fromDate.equals("")){
            Utils.showAlert(getContext() ,R.string.choose_date);
            return  false;
        }
        if (storeList == null || storeList.size() == 0){
            mListener.selectStore();
            return false;

        }
        return  true;
    }

    public String getFromDate(){
        return fromDate;
    }

    public String getTillDate(){
        return tillDate;
    }

    public boolean byOrderDate(){
        return byOrderDate;
    }

    public void setStore(List<StoreEntity> list){
        // A null list is ignored, so the previous selection is kept. The given list is stored by
        // reference, not copied.
        if (list != null)
            storeList = list;
    }

    /**
     * Returns the stored list itself, so changes made by the caller also change this fragment's
     * selection.
     */
    public List<StoreEntity> getStore(){
        return storeList;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference on detach keeps the fragment from holding the activity.
        mListener = null;
    }

    /**
     * The host opens the store selection when a store view is tapped or when checkData finds no
     * stores.
     */
    public interface OnFisrtInteractionListener {
        void selectStore();
    }

}
