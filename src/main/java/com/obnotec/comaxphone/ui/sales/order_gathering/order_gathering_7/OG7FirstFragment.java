/*
 * Runs the first step of order gathering: the user enters an order number and identifies a worker.
 * The fragment resolves the worker against local worker data, reports it to the host activity
 * through the listener, and enables or disables the load button to match. The host must implement
 * OnOrderSelectionListInteractionListener; onAttach throws otherwise, and onCreateView calls
 * mListener, so it depends on attach having run first. The host may call setOrder or setWorker
 * before the view exists so that the fields are prefilled. getOrderNumber and checkData read the
 * views, so they work only after onCreateView.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_7;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.List;

public class OG7FirstFragment extends Fragment {

    WorkerDataSource mWorkerDataSource;
    /**
     * Assigned in onAttach from the host context.
     */
    OnOrderSelectionListInteractionListener mListener;
    /**
     * Null means no worker is resolved; getWorkerC then reports "0".
     */
    WorkerEntity mWorker;

    OrderGatheringOrder mOrder;

    private EditText order_et;
    private EditText worker_et;
    private TextView store_tv;
    private Button load_order_btn;

    public OG7FirstFragment() {
        mWorkerDataSource = WorkerDataSource.getInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_order_gathering_first, container, false);

        order_et = fragmentView.findViewById(R.id.order_et);
        worker_et = fragmentView.findViewById(R.id.worker_et);
        store_tv = fragmentView.findViewById(R.id.store_name_tv);
        load_order_btn = fragmentView.findViewById(R.id.load_order_btn);

        // Enabled by default; mode "1" below may disable it again.
        enableLoadOrderBtn(true);

        store_tv.setText(String.format(" %S %S ", "מחסן", UniRequest.store.getName()));

        //set order num
        if (mOrder != null) order_et.setText(mOrder.getOrderNum());

        // Mode "2" takes the worker from the logged-in UserC and locks the field. Mode "1"
        // preselects from the cached user and enables loading only when a worker is found. Any
        // other value leaves the field editable and the button enabled.
        switch (Cache.getInstance().getLikut_SwShiuhHzmBy()) {
            case "2":
                mWorker = WorkerDataSource.getInstance().findByWorkerC(UniRequest.UserC);
                worker_et.setEnabled(false);
                break;
            case "1":
                // When the cached user is empty the lookup is skipped, so mWorker stays null
                // unless setWorker set it earlier. In that case the button is disabled.
                if (!Cache.getInstance().getOrderGathering_userC().equals("")) {
                    List<WorkerEntity> workerList = mWorkerDataSource.findByUserAndStore(
                            Cache.getInstance().getOrderGathering_userC(),
                            UniRequest.store.getC());

                    if (workerList != null && !workerList.isEmpty()) {
                        mWorker = workerList.get(0);
                        worker_et.setText(mWorker.getNm());
                        mListener.setWorker(mWorker);
                    }
                }
                enableLoadOrderBtn(mWorker != null);
                break;
        }

        // Covers mode "2" and any worker passed in through setWorker before the view was created.
        if (mWorker != null) {
            worker_et.setText(mWorker.getNm());
        }

        load_order_btn.setOnClickListener(view -> {
            mListener.onClickLoadOrderListInteraction();
        });

        order_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // Blank input is ignored. Example: "12345678" becomes "1234567" and the event counts
            // as handled. Done still triggers performClick after the truncation.
            if (!order_et.getText().toString().trim().equals("")) {
                // order numbers are limited to 7 characters
                if (order_et.getText().toString().length() > 7) {
                    order_et.setText(order_et.getText().toString().substring(0, 7));
                    handled = true;
                }

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mListener.performClick();
                }
            }
            return handled;
        });

        // Starts with the numeric keyboard; each click on the field switches between numeric and
        // text input.
        worker_et.setInputType(InputType.TYPE_CLASS_NUMBER);

        worker_et.setOnClickListener(view -> {
            if (worker_et.getInputType() == InputType.TYPE_CLASS_NUMBER)
                worker_et.setInputType(InputType.TYPE_CLASS_TEXT);
            else
                worker_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        });

        worker_et.setOnEditorActionListener((textView, i, keyEvent) -> {
            boolean result = false;
            // On Done or Next with non-empty text, the first worker matching the text is used.
            // When nothing matches, the field is cleared and an alert is shown. Both branches
            // return true, so the editor action counts as handled.
            if ((i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_ACTION_NEXT) && !worker_et.getText().toString().equals("")) {

                List<WorkerEntity> workerList = mWorkerDataSource.findByKodNmAndStore(worker_et.getText().toString());

                if (workerList != null && !workerList.isEmpty()) {
                    mWorker = workerList.get(0);
                    worker_et.setText(mWorker.getNm());
                    mListener.setWorker(mWorker);
                    result = true;
                } else {
                    mWorker = null;
                    Utils.showAlert(getContext(), R.string.invalid_worker_code);
                    worker_et.setText("");
                    worker_et.requestFocus();
                    result = true;
                }
                // Only mode "1" ties the load button to having a resolved worker.
                if (Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1"))
                    enableLoadOrderBtn(mWorker != null);
            }
            return result;
        });
        return fragmentView;
    }

    public String getOrderNumber() {
        return order_et.getText().toString();
    }

    public void setOrder(OrderGatheringOrder mOrder) {
        this.mOrder = mOrder;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast if the host cannot receive the callbacks this fragment makes.
        if (context instanceof OG7FirstFragment.OnOrderSelectionListInteractionListener) {
            mListener = (OG7FirstFragment.OnOrderSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                                               + " must implement OnOrderSelectionListInteractionListener");
        }
    }

    public String getWorkerC() {
        return mWorker != null ? mWorker.getC() : "0";
    }

    public void setWorker(WorkerEntity mWorker) {
        this.mWorker = mWorker;
    }

    public boolean checkData() {
        // A worker is required when getMesofon_LikutMustOved is "1" or the mode is "1". The worker
        // check runs first, so each call flags at most one field.
        if (mWorker == null && (Cache.getInstance().getMesofon_LikutMustOved().equals("1")
                || Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1"))) {
            worker_et.requestFocus();
            worker_et.setError(this.getContext().getString(R.string.press_agent));
            return false;
        }
        if (getOrderNumber().trim().equals("")) {
            order_et.requestFocus();
            order_et.setError(this.getContext().getString(R.string.press_order));
            return false;
        }
        return true;
    }

    /**
     * Gray text serves as the visual cue for a disabled button, alongside setEnabled.
     */
    private void enableLoadOrderBtn(boolean isEnable) {
        if (isEnable) {
            load_order_btn.setEnabled(true);
            load_order_btn.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
        } else {
            load_order_btn.setEnabled(false);
            load_order_btn.setTextColor(getActivity().getResources().getColor(R.color.gray_d9));
        }
    }

    /**
     * Callbacks the host activity must provide: performClick on Done in the order field, the
     * load-button click, and each newly resolved worker.
     */
    public interface OnOrderSelectionListInteractionListener {
        void performClick();

        void onClickLoadOrderListInteraction();

        void setWorker(WorkerEntity workerEntity);
    }
}//end class
