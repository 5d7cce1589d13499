/*
 * Builds the first order-gathering screen, with a store label, an order number field, a worker
 * field and a load button whose actions are forwarded to the host activity. The host must
 * implement OnOrderSelectionListInteractionListener. It receives load clicks, a performClick when
 * the keyboard's done action is used in the order field, and each worker that gets chosen. A
 * worker may be preset by setWorker, by a cached setting when the view is built, or by typing a
 * worker code. The host reads the results back through getOrderNumber and getWorkerC.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_10_OLD;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.KeyEvent;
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

public class OG10FirstFragment_OLD extends Fragment {


    WorkerEntity mWorker;
    private TextView store_tv;
    private EditText order_et;
    private EditText worker_et;
    private Button load_order_btn;
    OnOrderSelectionListInteractionListener mListener;
    WorkerDataSource mWorkerDataSource = WorkerDataSource.getInstance();
    /**
     * Set by setOrder before the view exists, and read once in onCreateView to prefill the order
     * number.
     */
    OrderGatheringOrder mOrder;

    @Override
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
        // %S prints both the fixed label and the store name in upper case.
        store_tv.setText(String.format(" %S %S ", "מחסן", UniRequest.store.getName()));

        if (mOrder != null)
            order_et.setText(mOrder.getOrderNum());

        // The cached setting picks how the worker is preset. With "1", the cached user code is
        // looked up in the current store and the first match is reported to the host. With "2",
        // the worker for the logged-in user code is taken and the field is locked. Any other value
        // keeps mWorker as setWorker left it.
        switch (Cache.getInstance().getLikut_SwShiuhHzmBy()) {
            case "1":
                if (!Cache.getInstance().getOrderGathering_userC().equals("")){
                    List<WorkerEntity> workers_list_fu = mWorkerDataSource.findByUserAndStore(Cache.getInstance().getOrderGathering_userC(), UniRequest.store.getC());
                    if (workers_list_fu != null && !workers_list_fu.isEmpty()) {
                        mWorker = workers_list_fu.get(0);
                        worker_et.setText(mWorker.getNm());
                        // mListener is already set here because onAttach runs before onCreateView.
                        mListener.setWorker(mWorker);
                    }
                }
                break;

            case "2":
                mWorker = WorkerDataSource.getInstance().findByWorkerC(UniRequest.UserC);
                worker_et.setEnabled(false);
                break;
        }

        // Shows the name for case "2" and for a worker preset by setWorker. Case "1" has already
        // written it.
        if (mWorker != null)
            worker_et.setText(mWorker.getNm());


        load_order_btn.setOnClickListener((View v) ->{
            mListener.onClickLoadOrderListInteraction();
        });

        //listen to "enter" from keyboard
        order_et.setOnEditorActionListener((TextView textView, int actionId, KeyEvent keyEvent) ->{
            boolean handled = false;
            // Cuts the order number to 7 characters, for example "12345678" becomes "1234567", and
            // consumes the action. IME_ACTION_DONE triggers the host's performClick even after a
            // cut.
            if (!order_et.getText().toString().trim().equals("")) {
                // Length is checked on the untrimmed text, so leading spaces count toward the
                // seven.
                if (order_et.getText().toString().length() > 7) {
                    order_et.setText(order_et.getText().toString().substring(0, 7));
                    handled = true;
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mListener.performClick();
                }
            }

            // True only after a cut, so an unchanged entry lets the default editor action go on.
            return handled;
        });

        //listen to "enter" from keyboard
        worker_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Each tap flips the field between numeric and text input, letting the user switch between
        // a number pad and a full keyboard.
        worker_et.setOnClickListener((View v) ->{
            if (worker_et.getInputType() == InputType.TYPE_CLASS_NUMBER)
                worker_et.setInputType(InputType.TYPE_CLASS_TEXT);
            else worker_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        });
        worker_et.setOnEditorActionListener((TextView textView, int actionId, KeyEvent keyEvent) ->{
            boolean handled = false;
            // DONE or NEXT looks up the typed code, and empty text is ignored. An unknown code
            // clears the worker, alerts and refocuses, and consumes the action. A match
            // replaces the text with the worker's name and reports it to the host.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                if (!worker_et.getText().toString().equals("")) {
                    // The typed code is matched as entered, without trimming, and only the first
                    // match is used.
                    List<WorkerEntity> workers_list = mWorkerDataSource.findByKodNmAndStore(worker_et.getText().toString());
                    if (workers_list == null || workers_list.isEmpty()) {
                        mWorker = null;
                        Utils.showAlert(getContext(), R.string.invalid_worker_code);
                        worker_et.setText("");
                        worker_et.requestFocus();
                        handled = true;
                    } else {
                        mWorker = workers_list.get(0);
                        worker_et.setText(mWorker.getNm());
                        handled = true;
                        mListener.setWorker(mWorker);
                    }
                }
            }
            return handled;
        });

        return view;
    }

    /**
     * Returns the raw, untrimmed text. It is only valid after onCreateView has run.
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
     * Returns "0" as the code when no worker is set.
     */
    public String getWorkerC() {
        if (mWorker != null)
            return mWorker.getC();
        else return "0";
    }

    /**
     * Changes only the field. The shown name updates at the next onCreateView.
     */
    public void setWorker(WorkerEntity _worker) {
        mWorker = _worker;
    }


    /**
     * Contract the host activity must fulfil, since onAttach throws a RuntimeException otherwise.
     */
    public interface OnOrderSelectionListInteractionListener {
        void onClickLoadOrderListInteraction();
        void performClick();
        void setWorker(WorkerEntity _worker);
    }

}
