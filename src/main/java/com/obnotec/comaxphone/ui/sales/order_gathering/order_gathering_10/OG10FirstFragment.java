/*
 * Collects the order number and the gathering worker before items are gathered, and reports to the
 * host activity through OnOrderSelectionListInteractionListener. onCreateView picks how the worker
 * is found from Cache's getLikut_SwShiuhHzmBy value: in mode "1" from the cached user and store,
 * in mode "2" from UniRequest.UserC with the field locked, otherwise by typing a code. The host
 * must call setOrder before the view is built for the order number to appear. It later reads
 * getOrderNumber, getWorkerC and checkData to decide whether it can proceed.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

import java.util.List;

public class OG10FirstFragment extends Fragment {

    OnOrderSelectionListInteractionListener mListener;
    private EditText order_et;
    private EditText worker_et;
    private TextView store_tv;
    private Button load_order_btn;
    private LinearLayout load_order_ll;
    private LinearLayout order_ll;
    /**
     * The resolved worker, or null when none is chosen; getWorkerC then reports "0" and checkData
     * may reject it.
     */
    WorkerEntity mWorker;
    OrderGatheringOrder mOrder;
    WorkerDataSource mWorkerDataSource = WorkerDataSource.getInstance();
    /**
     * Set in onCreateView for two LkC codes; it hides the order rows and lets checkData accept an
     * empty order number.
     */
    private boolean workWithoutChooseOrder = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_gathering_first, container, false);
        order_et = view.findViewById(R.id.order_et);
        worker_et = view.findViewById(R.id.worker_et);
        store_tv = view.findViewById(R.id.store_name_tv);
        load_order_btn = view.findViewById(R.id.load_order_btn);
        load_order_ll = view.findViewById(R.id.load_order_ll);
        order_ll = view.findViewById(R.id.order_ll);

        // Default enabled state; only mode "1" below can disable it.
        enableLoadOrderBtn(true);
        // %S upper-cases both arguments, so the store name appears in capitals after the fixed
        // prefix.
        store_tv.setText(String.format(" %S %S ", "\u05de\u05d7\u05e1\u05df", UniRequest.store.getName()));
        // mOrder is only read here, so setOrder takes effect only if called before the view is
        // created.
        if (mOrder != null) order_et.setText(mOrder.getOrderNum());

        // Mode "1" prefills the first matching worker and keeps the load button disabled until a
        // worker is known. Mode "2" takes the logged-in worker and blocks editing. Any other value
        // leaves the field for manual entry.
        switch (Cache.getInstance().getLikut_SwShiuhHzmBy()) {
            case "1":
                if (!Cache.getInstance().getOrderGathering_userC().equals("")) {
                    List<WorkerEntity> list = mWorkerDataSource.findByUserAndStore(Cache.getInstance().getOrderGathering_userC(), UniRequest.store.getC());
                    if (list != null && !list.isEmpty()) {
                        mWorker = list.get(0);
                        worker_et.setText(mWorker.getNm());
                        mListener.setWorker(mWorker);
                    }
                }
                enableLoadOrderBtn(mWorker != null);
                break;

            case "2":
                mWorker = WorkerDataSource.getInstance().findByWorkerC(UniRequest.UserC);
                worker_et.setEnabled(false);
                break;
            default:

        }

        // Covers mode "2", where the worker was looked up but its name not yet shown.
        if (mWorker != null) worker_et.setText(mWorker.getNm());

        load_order_btn.setOnClickListener(v -> mListener.onClickLoadOrderListInteraction());

        order_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // The emptiness test trims, but the length test below counts the untrimmed text.
            if (!order_et.getText().toString().trim().equals("")) {

                // Caps the order number at seven characters: "12345678" becomes "1234567".
                if (order_et.getText().toString().length() > 7) {
                    order_et.setText(order_et.getText().toString().substring(0, 7));
                    handled = true;
                }
                // Done with a non-blank number asks the host to act as if its proceed button were
                // pressed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mListener.performClick();
                }

            }
            return handled;
        });

        // Starts with a numeric keyboard; each tap on the field toggles between numeric and text
        // input, so letter codes can also be typed.
        worker_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        worker_et.setOnClickListener(v -> {
            if (worker_et.getInputType() == InputType.TYPE_CLASS_NUMBER) worker_et.setInputType(InputType.TYPE_CLASS_TEXT);
            else worker_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        });

        worker_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                if (!worker_et.getText().toString().equals("")) {
                    // Runs only on Done or Next with non-empty text; the first match becomes the
                    // worker and its name replaces the typed code.
                    List<WorkerEntity> list = mWorkerDataSource.findByKodNmAndStore(worker_et.getText().toString());

                    if (list != null && !list.isEmpty()) {
                        mWorker = list.get(0);
                        worker_et.setText(mWorker.getNm());
                        handled = true;
                        mListener.setWorker(mWorker);
                    } else {
                        // An unknown code clears the worker and the text and refocuses the field,
                        // so an invalid entry leaves no worker selected.
                        mWorker = null;
                        Utils.showAlert(getContext(), R.string.invalid_worker_code);
                        worker_et.setText("");
                        worker_et.requestFocus();
                        handled = true;
                    }
                    // In mode "1" the load button follows whether a valid worker is now set.
                    if (Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1")) enableLoadOrderBtn(mWorker != null);
                }
            }
            return handled;
        });

        // For either of these two LkC codes the order number is not asked for at all.
        if (UniRequest.LkC.equals("1612") || UniRequest.LkC.equals("5194")) {
            workWithoutChooseOrder = true;
            load_order_ll.setVisibility(View.GONE);
            order_ll.setVisibility(View.GONE);
        }

        return view;
    }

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
        // The host activity must implement the listener; onCreateView calls it, so attaching to
        // any other host fails at once.
        if (context instanceof OnOrderSelectionListInteractionListener) {
            mListener = (OnOrderSelectionListInteractionListener) context;
        } else
            throw new RuntimeException(context.toString() + " must implement OnOrderSelectionListInteractionListener");
    }

    public String getWorkerC() {
        if (mWorker != null) return mWorker.getC();
        return "0";
    }

    public void setWorker(WorkerEntity worker) {
        mWorker = worker;
    }

    /**
     * Validates in order: first the worker, required when getMesofon_LikutMustOved is "1" or in
     * mode "1", then a non-blank order number unless workWithoutChooseOrder is set. The first
     * failing field gets focus and an error message, and false is returned.
     */
    public boolean checkData() {
        if (mWorker == null && (Cache.getInstance().getMesofon_LikutMustOved().equals("1") || Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1"))) {
            worker_et.requestFocus();
            worker_et.setError(getContext().getString(R.string.press_agent));
            return false;

        } else if (!workWithoutChooseOrder && getOrderNumber().trim().equals("")) {

            order_et.requestFocus();
            order_et.setError(getContext().getString(R.string.press_order));
            return false;
        }
        return true;
    }

    /**
     * Host callbacks: performClick on Done in the order field, onClickLoadOrderListInteraction
     * from the load button, and setWorker whenever a worker is resolved.
     */
    public interface OnOrderSelectionListInteractionListener {
        void performClick();

        void onClickLoadOrderListInteraction();

        void setWorker(WorkerEntity workerEntity);
    }

    /**
     * Enables or disables the load button and colors its text to match.
     */
    private void enableLoadOrderBtn(boolean yes) {
        if (yes) {
            load_order_btn.setEnabled(true);
            load_order_btn.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
        } else {
            load_order_btn.setEnabled(false);
            load_order_btn.setTextColor(getActivity().getResources().getColor(R.color.gray_d9));

        }

    }
}
