/*
 * The first screen of order gathering, where the user chooses the worker and the order number
 * before an order is loaded. The host must implement OnOrderSelectionListInteractionListener; the
 * fragment reports the worker through setWorker, and forwards the load button to
 * onClickLoadOrderListInteraction and the order field's Done to performClick. Behaviour depends on
 * Cache's getLikut_SwShiuhHzmBy value. With "1", the worker is pre-filled from the cached user,
 * and the load button stays enabled only while a worker is known. With "2", the worker comes from
 * UniRequest.UserC and the worker field is locked. The host reads the results through
 * getOrderNumber, getWorkerC and checkData. setOrder and setWorker pre-fill the form only if they
 * are called before the view is created.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_6;

import android.content.Context;
import android.os.Bundle;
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

public class OrderGatheringFirstFragment extends Fragment {

    /**
     * Currently chosen worker, or null until one is found. getWorkerC turns null into "0".
     */
    WorkerEntity mWorker;
    /**
     * Set through setOrder, and only used to pre-fill the order field when the view is built.
     */
    OrderGatheringOrder mOrder;
    OnOrderSelectionListInteractionListener mListener;
    WorkerDataSource mWorkerDataSource = WorkerDataSource.getInstance();
    private EditText order_et, worker_et;
    private TextView store_tv;
    private Button load_order_btn;


    public OrderGatheringFirstFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_gathering_first, container, false);
        order_et = view.findViewById(R.id.order_et);
        worker_et = view.findViewById(R.id.worker_et);
        store_tv = view.findViewById(R.id.store_name_tv);
        load_order_btn = view.findViewById(R.id.load_order_btn);
        // Enabled by default; mode "1" may disable the button further down.
        enableLoadOrderBtn(true);

        // %S upper-cases both arguments. The fixed label is followed by the current store's name.
        store_tv.setText(String.format(" %S %S ", "\u05de\u05d7\u05e1\u05df", UniRequest.store.getName()));

        if (mOrder != null) {
            order_et.setText(mOrder.getOrderNum());
        }

        // Values other than "1" and "2" match no case, which leaves the worker unset and the
        // worker field editable.
        switch (Cache.getInstance().getLikut_SwShiuhHzmBy()) {
            case "1":
                if (!Cache.getInstance().getOrderGathering_userC().equals("")) {
                    // With a non-empty cached user code, the first worker matching that user in
                    // the current store is taken.
                    List<WorkerEntity> list = mWorkerDataSource.findByUserAndStore(Cache.getInstance().getOrderGathering_userC(), UniRequest.store.getC());
                    if (list != null && !list.isEmpty()) {
                        mWorker = list.get(0);
                        worker_et.setText(mWorker.getNm());
                        // Safe to call here because onAttach has already set mListener before
                        // onCreateView runs.
                        mListener.setWorker(mWorker);
                    }
                }
                // In mode "1", loading is allowed only once a worker is known.
                enableLoadOrderBtn(mWorker != null);
                break;
            case "2":
                mWorker = WorkerDataSource.getInstance().findByWorkerC(UniRequest.UserC);
                worker_et.setEnabled(false);
                break;
        }

        // Fills the name for a worker found in mode "2", or for one given through setWorker before
        // the view existed.
        if (mWorker != null) {
            worker_et.setText(mWorker.getNm());
        }

        load_order_btn.setOnClickListener(v -> {
            mListener.onClickLoadOrderListInteraction();
        });

        // Only non-blank text is processed. Text longer than 7 characters is cut to its first 7,
        // which is the only case that returns true; for example, "123456789" becomes "1234567".
        // Done then asks the host to performClick, whether or not the text was cut.
        order_et.setOnEditorActionListener((messageView, actionId, event) -> {
            boolean handled = false;
            if (!order_et.getText().toString().trim().equals("")) {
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

        // The worker field starts with a numeric keyboard, and each tap switches it between the
        // number and text input types.
        worker_et.setInputType(InputType.TYPE_CLASS_NUMBER);

        worker_et.setOnClickListener(v -> {
            if (worker_et.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                worker_et.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                worker_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });

        // On Done or Next, the first matching worker wins. With no match, the field is cleared, an
        // alert is shown and true is returned so focus stays. In mode "1" the load button follows
        // the result.
        worker_et.setOnEditorActionListener((messageView, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                if (!worker_et.getText().toString().equals("")) {
                    handled = true;
                    // The lookup uses the raw text, without trimming.
                    List<WorkerEntity> list = mWorkerDataSource.findByKodNmAndStore(worker_et.getText().toString());
                    if (list != null && !list.isEmpty()) {
                        mWorker = list.get(0);
                        worker_et.setText(mWorker.getNm());
                        mListener.setWorker(mWorker);
                    } else {
                        mWorker = null;
                        Utils.showAlert(getContext(), R.string.invalid_worker_code);
                        worker_et.setText("");
                        worker_et.requestFocus();
                    }
                    if(Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1")) {
                        enableLoadOrderBtn(mWorker != null);
                    }
                }
            }
            return handled;
        });


        return view;
    }


    /**
     * Returns the text untrimmed, and requires the view to exist.
     */
    public String getOrderNumber() {
        return order_et.getText().toString();
    }


    public void setOrder(OrderGatheringOrder order) {
        mOrder = order;
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnOrderSelectionListInteractionListener) {
            mListener = (OnOrderSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnOrderSelectionListInteractionListener");
        }
    }

    /**
     * "0" stands for no worker.
     */
    public String getWorkerC() {
        if (mWorker != null) {
            return mWorker.getC();
        } else {
            return "0";
        }
    }

    public void setWorker(WorkerEntity worker) {
        mWorker = worker;
    }


    /**
     * A worker is required when getMesofon_LikutMustOved is "1" or the mode is "1". The worker is
     * checked before the order number, so at most one error is shown at a time. For example, in
     * mode "2" with MustOved "0", no worker and order "55", the result is true.
     */
    public boolean checkData() {
        if (mWorker == null && (Cache.getInstance().getMesofon_LikutMustOved().equals("1") || Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1"))) {
            worker_et.requestFocus();
            worker_et.setError(getContext().getString(R.string.press_agent));
            return false;
        }
        if (getOrderNumber().trim().equals("")) {
            order_et.requestFocus();
            order_et.setError(getContext().getString(R.string.press_order));
            return false;
        }
        return true;
    }

    /**
     * The text colour follows the enabled state. getActivity() must be non-null, so this runs only
     * while the fragment is attached.
     */
    private void enableLoadOrderBtn(boolean enable) {
        if (enable) {
            load_order_btn.setEnabled(true);
            load_order_btn.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
        } else {
            load_order_btn.setEnabled(false);
            load_order_btn.setTextColor(getActivity().getResources().getColor(R.color.gray_d9));
        }
    }


    /**
     * Implemented by the host activity and cast in onAttach.
     */
    public interface OnOrderSelectionListInteractionListener {
        void onClickLoadOrderListInteraction();

        void setWorker(WorkerEntity worker);

        void performClick();
    }
}
