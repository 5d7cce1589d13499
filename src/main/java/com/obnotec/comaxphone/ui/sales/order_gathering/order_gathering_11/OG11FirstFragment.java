/*
 * Runs the first screen of order gathering: it shows the current store, takes an order number and
 * a worker, and enables the load button only when the worker rule in Cache is met. The worker can
 * come from the cached gathering mode or from a code typed into the worker field. Mode "1" takes
 * the first worker linked to the gathering user and store. Mode "2" looks the worker up by the
 * logged-in user code and locks the field. onAttach stores the host as the listener, and the view
 * callbacks pass load clicks, Done on the order field and chosen workers to it. The host reads the
 * entered values back through checkData, getOrderNumber and getWorkerC.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_11;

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

public class OG11FirstFragment extends Fragment {
    private EditText order_et;
    private Button load_order_btn;
    public TextView store_tv;
    private EditText worker_et;
    /**
     * Singleton used both for the preset worker lookups in onCreateView and for searching the
     * codes typed into the worker field.
     */
    WorkerDataSource mWorkerDataSource = WorkerDataSource.getInstance();
    OrderGatheringOrder mOrder;
    /**
     * Set in onAttach to the host activity; the view callbacks and the mode "1" worker preset call
     * through it.
     */
    OnOrderSelectionListInteractionListener mListener;
    /**
     * Currently chosen worker. Null means none is chosen: getWorkerC then returns "0", and the
     * load button stays disabled whenever a worker is required.
     */
    WorkerEntity mWorker;

    /**
     * Callbacks the host activity must implement; onAttach throws if it does not.
     */
    public interface OnOrderSelectionListInteractionListener {
        void onClickLoadOrderListInteraction();
        void performClick();
        void setWorker(WorkerEntity worker);
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public OG11FirstFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_gathering_first, container, false);
        order_et = (EditText) view.findViewById(R.id.order_et);
        worker_et = (EditText) view.findViewById(R.id.worker_et);
        store_tv = (TextView) view.findViewById(R.id.store_name_tv);
        load_order_btn = (Button) view.findViewById(R.id.load_order_btn);

        // %S upper-cases both arguments, and the store comes from the static UniRequest.store,
        // which must already be set.
        store_tv.setText(String.format(" %S %S ", "מחסן", UniRequest.store.getName()));

        // The order number is prefilled only if setOrder was called before the view was created.
        if (mOrder != null) {
            order_et.setText(mOrder.getOrderNum());
        }
        // setting worker logic according to the order gathering mode
        switch (Cache.getInstance().getLikut_SwShiuhHzmBy()) {
            case "1":
                // get first assigned worker for user
                if (!Cache.getInstance().getOrderGathering_userC().equals("")) {
                    List<WorkerEntity> workers =
                            mWorkerDataSource.findByUserAndStore(Cache.getInstance().getOrderGathering_userC(), UniRequest.store.getC());
                    if (workers != null && !workers.isEmpty()) {
                        mWorker = workers.get(0);
                        worker_et.setText(mWorker.getNm());
                        // The preset worker is passed to the host as well, so both sides hold the
                        // same worker.
                        mListener.setWorker(mWorker);
                    }
                }
                // Mode "1" always requires a worker, so the button turns disabled here if no
                // worker was found.
                enableLoadOrderBtn();
                break;
            case "2":// if worker get user from workers table
                // Unlike mode "1", this lookup is not passed to the listener, and the disabled
                // field keeps the user from changing the worker by typing.
                mWorker = WorkerDataSource.getInstance().findByWorkerC(UniRequest.UserC);
                worker_et.setEnabled(false);
                break;
        }
        // if global worker - set it to view
        if (mWorker != null)
            worker_et.setText(mWorker.getNm());

        load_order_btn.setOnClickListener(v ->
                mListener.onClickLoadOrderListInteraction());

        // For non-blank text longer than 7 characters, only the first 7 are kept; for example
        // "123456789" becomes "1234567". The length check uses the untrimmed text. Done asks the
        // host to perform its click. The action counts as handled only when the text was cut.
        order_et.setOnEditorActionListener((v, actionId, event) -> {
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

        // agent
        // number keyboard
        worker_et.setInputType(InputType.TYPE_CLASS_NUMBER);

        // toggle to text keyboard
        worker_et.setOnClickListener(v-> {
            // Each tap switches between the number keyboard and the text keyboard, so codes that
            // contain letters can still be typed.
            if (worker_et.getInputType() == InputType.TYPE_CLASS_NUMBER) { // toggle to text keyboard
                worker_et.setInputType(InputType.TYPE_CLASS_TEXT);
            } else { // toggle to number keyboard
                worker_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });
        // On Done or Next with a non-empty code, the first matching worker becomes the current
        // one, is shown by name and is passed to the host. With no match, the worker and the field
        // are cleared, an alert is shown and focus stays in the field. Both outcomes consume the
        // action. An empty field does nothing.
        worker_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                if (!worker_et.getText().toString().equals("")) {
                    List<WorkerEntity> workerEntities =
                            mWorkerDataSource.findByKodNmAndStore(worker_et.getText().toString());
                    if (workerEntities != null && !workerEntities.isEmpty()){
                        mWorker = workerEntities.get(0);
                        worker_et.setText(mWorker.getNm());
                        mListener.setWorker(mWorker);
                        handled = true;
                    }
                    else {
                        // Clearing the previous worker matters here: otherwise a bad code would
                        // leave the old worker counted and the button enabled.
                        mWorker = null;
                        // show popup message
                        Utils.showAlert(getContext(), R.string.invalid_worker_code);
                        worker_et.setText("");
                        worker_et.requestFocus();
                        handled = true;
                    }
                    enableLoadOrderBtn();
                }
            }
            return handled;
        });
        // Recomputes the button after the mode handling, so modes "2" and others also get a
        // correct state.
        enableLoadOrderBtn();

        return view;
    }

    /**
     * Checks the worker first, then the order number, and puts focus and an error on the first
     * field that fails. The worker test matches enableLoadOrderBtn: a worker is required when the
     * must-worker flag is "1" or the mode is "1".
     */
    public boolean checkData() {
        if (mWorker == null &&
                (Cache.getInstance().getMesofon_LikutMustOved().equals("1")||
                         Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1"))){
            worker_et.requestFocus();
            worker_et.setError(getContext().getString(R.string.press_agent));
            return false;
        }
        if (getOrderNumber().trim().equals("")){
            order_et.requestFocus();
            order_et.setError(getContext().getString(R.string.press_order));
            return false;
        }
        return true;
    }

    /**
     * Enables the button in the primary color, or disables it in gray when a worker is required
     * but mWorker is null. It must run after onCreateView has found the button, and while the
     * fragment is attached.
     */
    private void enableLoadOrderBtn(){
        // a worker is required but not set
        boolean disableButton  = (mWorker == null &&
                (Cache.getInstance().getMesofon_LikutMustOved().equals("1") ||
                        Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1")));
        if (disableButton) {
            load_order_btn.setEnabled(false);
            load_order_btn.setTextColor(getActivity().getResources().getColor(R.color.gray_d9));
        }
        else {
            load_order_btn.setEnabled(true);
            load_order_btn.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Returns the raw, untrimmed text, so the view must already exist.
     */
    public String getOrderNumber() {
        return order_et.getText().toString();
    }

    /**
     * Only stores the order; it has an effect only if called before onCreateView.
     */
    public void setOrder(OrderGatheringOrder order) {
        this.mOrder = order;
    }

    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time if the host does not implement the listener.
        if (context instanceof OnOrderSelectionListInteractionListener) {
            mListener = (OnOrderSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnOrderSelectionListInteractionListener");
        }
    }

    /**
     * Returns "0" instead of null when no worker is chosen.
     */
    public String getWorkerC() {
        if (mWorker != null)
            return mWorker.getC();
        else
            return "0";
    }

    /**
     * Sets only the field. It updates neither the worker text nor the load button state.
     */
    public void setWorker(WorkerEntity worker) {
        mWorker = worker;
    }
}
