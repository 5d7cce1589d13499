/*
 * Runs the first screen of this order-gathering flow. It shows the current store and takes an
 * order number, a worker and, when area picking is on, a pick-up area. The Cache flags decide how
 * the worker is filled in, and whether a worker or an area is required before the load button is
 * enabled. The host activity must implement OnOrderSelectionListInteractionListener, and it is
 * told about loading, the Done key and worker changes. The host is expected to call checkData
 * before loading, and it reads the results through getOrderNumber, getWorkerC and getAreaC.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_8;

import android.app.Activity;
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

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.WorkerDataSource;
import com.obnotec.comaxphone.database.entities.WorkerEntity;
import com.obnotec.comaxphone.ui.sales.order_gathering.OrderGatheringOrder;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OG8FirstFragment extends Fragment {

    private EditText order_et;
    private EditText worker_et;
    public TextView store_tv;
    private Button load_order_btn;
    private LinearLayout area_ll;
    public TextView area_tv;

    WorkerEntity mWorker;
    OnOrderSelectionListInteractionListener mListener;

    WorkerDataSource mWorkerDataSource;

    OrderGatheringOrder mOrder;

    JSONArray areaList = null;
    Long areaC = 0L;
    String areaName = "";
    int SwWithWeightStation = 0;

    public OG8FirstFragment() {
        // The worker data source singleton is taken once, and both worker lookups below use it.
        mWorkerDataSource = WorkerDataSource.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_gathering_first, container, false);

        // find views
        order_et = view.findViewById(R.id.order_et);
        worker_et = view.findViewById(R.id.worker_et);
        store_tv = view.findViewById(R.id.store_name_tv);
        load_order_btn = view.findViewById(R.id.load_order_btn);
        area_ll = view.findViewById(R.id.area_ll);
        area_tv = view.findViewById(R.id.area_tv);

        // set store
        store_tv.setText(String.format(" %S %S ", "מחסן", UniRequest.store.getName()));

        // set order
        if (mOrder != null) {
            // setOrder must be called before the view is created for the order number to be filled
            // in here.
            order_et.setText(mOrder.getOrderNum());
        }

        // set worker
        switch (Cache.getInstance().getLikut_SwShiuhHzmBy()) {
            case "1":
                if (!Cache.getInstance().getOrderGathering_userC().equals("")) {
                    List<WorkerEntity> workerList = mWorkerDataSource.findByUserAndStore(Cache.getInstance().getOrderGathering_userC(), UniRequest.store.getC());

                    if (workerList != null) {
                        if (!workerList.isEmpty()) {
                            mWorker = workerList.get(0);

                            worker_et.setText(mWorker.getNm());
                            mListener.setWorker(mWorker);
                        }
                    }
                }
                // Mode "1" makes a worker required, so the button state depends on whether the
                // lookup found one.
                enableLoadOrderBtn();
                break;
            case "2":   // worker is the logged-in user
                mWorker=WorkerDataSource.getInstance().findByWorkerC(UniRequest.UserC);
                worker_et.setEnabled(false);
                break;
        }
        // mWorker may also have been set earlier through setWorker, so the name is shown whatever
        // the mode.
        if (mWorker != null) {
            worker_et.setText(mWorker.getNm());
        }

        // When setArea or the picker has already run on this instance, the area is restored by
        // name only, not in the "Kod - Nm" form they use.
        if(areaC>0) {
            area_tv.setText(areaName);
        }

        // set listeners
        load_order_btn.setOnClickListener(v -> {
            mListener.onClickLoadOrderListInteraction();
        });

        // Input longer than 7 characters is cut to its first 7, so "12345678" becomes "1234567".
        // The Done key then still triggers the host's performClick. Blank or whitespace-only input
        // does neither.
        order_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;

            // order number is limited to 7 characters
            if (!order_et.getText().toString().trim().equals("")) {
                if (order_et.getText().toString().length() > 7) {
                    order_et.setText(order_et.getText().toString().substring(0, 7));
                    handled = true;
                }
                // if "Enter" was press in number keyboard
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mListener.performClick();
                }
            }
            return handled;
        });

        //toggle keyboard
        worker_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        worker_et.setOnClickListener(v -> {
            if (worker_et.getInputType() == InputType.TYPE_CLASS_NUMBER) {
                worker_et.setInputType(InputType.TYPE_CLASS_TEXT);
            } else {
                worker_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });

        //search Worker
        worker_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;

            // if Enter button was pressed search worker
            if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) && !worker_et.getText().toString().equals("")) {
                List<WorkerEntity> workerList = mWorkerDataSource.findByKodNmAndStore(worker_et.getText().toString());

                if (workerList != null && !workerList.isEmpty()) {
                    mWorker = workerList.get(0);

                    worker_et.setText(mWorker.getNm());
                    handled = true;

                    mListener.setWorker(mWorker);
                } else {
                    mWorker = null;
                    Utils.showAlert(getContext(), R.string.invalid_worker_code);

                    worker_et.setText("");
                    worker_et.requestFocus();
                    handled = true;
                }
                // Recheck the button, since the required-worker rule may now pass or fail.
                enableLoadOrderBtn();
            }
            return handled;
        });

        // show area selection
        if(Cache.getInstance().getMesofon_LikutByEzor().equals("1")) {
            area_ll.setVisibility(View.VISIBLE);
            area_ll.setOnClickListener(v->showAreaListDialog());
        }

        enableLoadOrderBtn();

        return view;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // The area list is fetched at most once per instance, stored in areaList, and then matched
        // against the cached pick-up area. A failed request is ignored and leaves areaC at 0, so
        // the button stays disabled until an area is picked.
        if(Cache.getInstance().getMesofon_LikutByEzor().equals("1")) {
            if(areaList == null) {

                ComaxPhoneApplication.getInstance().getNetworkManager().getAreaList(false, new IRequestResultListener<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray result) {
                        areaList = result;
                        setArea();
                    }

                    @Override
                    public void onError(Throwable e, String description) {

                    }
                });
            } else {
                setArea();
            }
        }

    }

    /**
     * Scans the fetched list for the entry whose "C" equals the cached pick-up area, and takes its
     * code, name and weight-station flag. For example, cached 5 with an entry
     * {"C":5,"Kod":"12","Nm":"X"} shows "12 - X". A cached value of 0 or less skips the scan.
     */
    private void setArea() {
        if (Cache.getInstance().getPickUpAreaC() > 0) {
            for (int i = 0; i < areaList.length(); i++) {
                try {
                    if (areaList.getJSONObject(i).optLong("C") == Cache.getInstance().getPickUpAreaC()) {
                        areaC = areaList.getJSONObject(i).optLong("C");
                        areaName = areaList.getJSONObject(i).optString("Nm");
                        SwWithWeightStation = areaList.getJSONObject(i).optInt("SwWithWeightStation");
                        area_tv.setText(areaList.getJSONObject(i).optString("Kod") + " - " + areaList.getJSONObject(i).optString("Nm"));
                        enableLoadOrderBtn();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void showAreaListDialog() {

        // Fetches a fresh list on every call and does not use the areaList field, which the local
        // list below shadows. Labels are built in array order, so the picked index maps straight
        // back to the same entry in result.
        ComaxPhoneApplication.getInstance().getNetworkManager().getAreaList(false, new IRequestResultListener<JSONArray>() {
            @Override
            public void onSuccess(JSONArray result) {
                List<CharSequence> areaList = new ArrayList<>();

                try {
                    for (int i = 0; i < result.length(); i++) {
                        areaList.add((result.getJSONObject(i).optString("Kod") + " - " + result.getJSONObject(i).optString("Nm")));
                    }
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }

                CharSequence[] items = areaList.toArray(new CharSequence[areaList.size()]);

                Dialogs.showEDICausesDialogWithCustomTitle(getContext(),R.string.area_list,items,(dialog, item) -> {
                    try {
                        // getJSONObject throws rather than returning null. A bad entry therefore
                        // goes to the catch, and the dialog stays open.
                        if(result.getJSONObject(item) != null) {
                            areaC = result.getJSONObject(item).optLong("C");
                            areaName = result.getJSONObject(item).optString("Nm");
                            // Saving the choice in Cache lets setArea restore the same area the
                            // next time the fragment is attached.
                            Cache.getInstance().setPickUpAreaC(areaC);
                            SwWithWeightStation = result.getJSONObject(item).optInt("SwWithWeightStation");
                            area_tv.setText(result.getJSONObject(item).optString("Kod")+" - "+result.getJSONObject(item).optString("Nm"));
                            enableLoadOrderBtn();
                        }
                        dialog.dismiss();
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                });
            }

            @Override
            public void onError(Throwable e, String description) {
                // The alert is shown only while the fragment still has a context.
                if (getContext() != null) Utils.showAlert(getContext(), R.string.error, description);
            }
        });
    }

    /**
     * Checks run in a fixed order: a missing area opens the picker, a missing required worker
     * errors the worker field, and a blank order number (after trim) errors the order field. The
     * result is true only when all three pass. The worker and area conditions match
     * enableLoadOrderBtn.
     */
    public boolean checkData() {

    if(area_ll.getVisibility()==View.VISIBLE && (areaC==0)){
        showAreaListDialog();
        return false;
        }


        if (mWorker == null && (Cache.getInstance().getMesofon_LikutMustOved().equals("1") || Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1"))) {
            worker_et.requestFocus();
            worker_et.setError(getContext().getString(R.string.press_agent));
            return false;
        } else if(getOrderNumber().trim().equals("")) {
            order_et.requestFocus();
            order_et.setError(getContext().getString(R.string.press_order));
            return false;
        } else return true;
    }

    /**
     * The button is enabled and given the primary color unless a required worker is missing or a
     * shown area row has no area chosen. In those cases it is disabled and grayed. This needs an
     * attached activity for the resources.
     */
    private void enableLoadOrderBtn() {
        boolean disableByWorker = (mWorker == null && (Cache.getInstance().getMesofon_LikutMustOved().equals("1") || Cache.getInstance().getLikut_SwShiuhHzmBy().equals("1")));
        boolean disableByArea = (area_ll.getVisibility()==View.VISIBLE && (areaC==0));

        if(!(disableByWorker || disableByArea)){
            load_order_btn.setEnabled(true);
            load_order_btn.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

        } else {
            load_order_btn.setEnabled(false);
            load_order_btn.setTextColor(getActivity().getResources().getColor(R.color.gray_d9));
        }
    }

    public String getOrderNumber() {
        return order_et.getText().toString();
    }

    public Long getAreaC() {
        // The result is 0 until an area is matched or picked.
        return areaC;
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

    public interface OnOrderSelectionListInteractionListener {
        void onClickLoadOrderListInteraction();

        void performClick();

        void setWorker(WorkerEntity workerEntity);
    }

    public String getWorkerC() {
        // The result is "0" when no worker has been chosen.
        return mWorker != null ? mWorker.getC() : "0";
    }

    public void setWorker(WorkerEntity workerEntity) {
        // Only stores the worker. The worker field text and the button state are left unchanged.
        mWorker = workerEntity;
    }
}
