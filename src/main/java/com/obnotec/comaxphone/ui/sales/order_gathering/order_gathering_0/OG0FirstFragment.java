/*
 * Lets the user enter an order number and choose a worker before loading an order, with the
 * current store's name shown in a label. The worker comes from a cached user code, from the
 * logged-in user code, or from a code typed into the worker field, depending on a cached "1"/"2"
 * setting. Each choice is kept in mWorker and, in most paths, passed to the hosting activity
 * through OnOrderSelectionListInteractionListener. The host must implement that interface, since
 * onAttach throws otherwise, and it reads the input back through checkData, getOrderNumber and
 * getWorkerC. setOrder must be called before the view is built for the order number to be
 * prefilled.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_0;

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

public class OG0FirstFragment extends Fragment {

    /**
     * Current worker; null means none is chosen, which checkData and getWorkerC both handle
     * separately.
     */
    WorkerEntity mWorker;
    WorkerDataSource mWorkerDataSource = WorkerDataSource.getInstance();
    /**
     * Read only in onCreateView, so calling setOrder later does not change the field text.
     */
    OrderGatheringOrder mOrder;

    private EditText order_et, worker_et;
    private TextView store_tv;
    private Button load_order_btn;

    OnOrderSelectionListInteractionListener mListener;

    public OG0FirstFragment() {
        // Required empty public constructor
    }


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
        // Enabled by default; only mode "1" below can disable it until a worker is found.
        enableLoadOrderBtn(true);

        String warehouseLabel = "\u05de\u05d7\u05e1\u05df";
        // %S upper-cases both the label and the store name before they are joined with spaces.
        store_tv.setText(String.format(" %S %S ", warehouseLabel, UniRequest.store.getName()));

        if (mOrder != null)
            order_et.setText(mOrder.getOrderNum());

        // In mode "1" the button stays disabled unless a worker matches the cached user code and
        // the current store. In mode "2" the worker is looked up by the logged-in user's code and
        // the field is locked. Any other value leaves the field editable and the button enabled.
        switch (Cache.getInstance().getLikut_SwShiuhHzmBy()) {
            case "1":
                if (!Cache.getInstance().getOrderGathering_userC().equals("")) {
                    List<WorkerEntity> workerList = mWorkerDataSource.findByUserAndStore(Cache.getInstance().getOrderGathering_userC(), UniRequest.store.getC());
                    if (workerList != null && !workerList.isEmpty()) {
                        mWorker = workerList.get(0);
                        worker_et.setText(mWorker.getNm());
                        // mListener is already set here because onAttach runs before onCreateView.
                        mListener.setWorker(mWorker);
                    }
                }
                enableLoadOrderBtn(mWorker != null);
                break;
            case "2":
                mWorker = WorkerDataSource.getInstance().findByWorkerC(UniRequest.UserC);
                worker_et.setEnabled(false);
                break;
        }

        // Fills the name again so that the mode "2" worker, which skips the earlier setText, is
        // also shown.
        if (mWorker != null) {
            worker_et.setText(mWorker.getNm());
        }

        load_order_btn.setOnClickListener(view1 -> {
            mListener.onClickLoadOrderListInteraction();
        });

        order_et.setOnEditorActionListener((textView, actionID, keyEvent) -> {
            boolean handled = false;
            if (!order_et.getText().toString().trim().equals("")) {
                // Longer input is cut to its first 7 characters, so "123456789" becomes "1234567".
                // Only this truncation marks the event handled; otherwise the keyboard's default
                // action still runs.
                if (order_et.getText().toString().length() > 7) {
                    order_et.setText(order_et.getText().toString().substring(0, 7));
                    handled = true;
                }
                // On Done with a non-blank number, the host's performClick is called, even in the
                // same event that truncated the text.
                if (actionID == EditorInfo.IME_ACTION_DONE) {
                    mListener.performClick();
                }
            }
            return handled;
        });

        worker_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Each tap switches the keyboard between numeric and text input, so a worker can be looked
        // up by either kind of code.
        worker_et.setOnClickListener(view12 -> {
            if (worker_et.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                worker_et.setInputType(InputType.TYPE_CLASS_TEXT);
            } else
                worker_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        });

        worker_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                if (!worker_et.getText().toString().equals("")) {
                    // When several workers match the entered text, the first one is used.
                    List<WorkerEntity> workerList = mWorkerDataSource.findByKodNmAndStore(worker_et.getText().toString());
                    if (workerList != null && !workerList.isEmpty()) {
                        mWorker = workerList.get(0);
                        worker_et.setText(mWorker.getNm());
                        mListener.setWorker(mWorker);
                        handled = true;
                    } else {
                        mWorker = null;
                        Utils.showAlert(getContext(), R.string.invalid_worker_code);
                        worker_et.setText("");
                        worker_et.requestFocus();
                        handled = true;
                    }
                    // Only mode "1" ties the load button to having a worker.
                    if (Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1")) {
                        enableLoadOrderBtn(mWorker != null);
                    }
                }
            }
            return handled;
        });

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
        if (context instanceof OnOrderSelectionListInteractionListener) {
            mListener = (OnOrderSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnOrderSelectionListInteractionListener");
        }

    }

    /**
     * Returns the string "0" when no worker is selected.
     */
    public String getWorkerC() {
        if (mWorker != null)
            return mWorker.getC();
        else return "0";
    }

    public void setWorker(WorkerEntity worker) {
        mWorker = worker;
    }

    /**
     * Checks run in order: a missing worker fails only when either cached flag equals "1"; then a
     * blank or whitespace-only order number fails. The first failure focuses its field, shows an
     * error and returns false.
     */
    public boolean checkData() {
        if (mWorker == null) {
            if (Cache.getInstance().getMesofon_LikutMustOved().equals("1") || Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1")) {
                worker_et.requestFocus();
                worker_et.setError(getContext().getString(R.string.press_agent));
                return false;
            }
        }
        if (getOrderNumber().trim().equals("")) {
            order_et.requestFocus();
            order_et.setError(getContext().getString(R.string.press_order));
            return false;
        }
        return true;
    }

    /**
     * Gray text marks the disabled state along with setEnabled(false).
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
     * Implemented by the hosting activity, as onAttach requires. The fragment calls it to load the
     * order list, to run the confirm action after Done on the order field, and to report each
     * worker found.
     */
    public interface OnOrderSelectionListInteractionListener {
        void onClickLoadOrderListInteraction();

        void performClick();

        void setWorker(WorkerEntity worker);
    }
}
