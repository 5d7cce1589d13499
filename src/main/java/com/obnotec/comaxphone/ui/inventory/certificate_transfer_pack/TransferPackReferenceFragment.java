/*
 * Collects the header of a transfer-pack certificate: source and destination stores, a date range,
 * a reference number, remarks, details and a multi-select of open orders. The date views show
 * dd/MM/yyyy, while the getters return MM/dd/yyyy for requests, and saved entity dates are
 * converted back for display. Each edit of either date reloads the shared
 * TransferPackActivity.OpenOrders list from the network. The chosen orders are held as string
 * positions in that list, and those positions are remapped after every reload. onCreateView reads
 * mToStore, so setToStoreEntity must be called first; setCurrentCertificate must also be called
 * first if the fields should be pre-filled.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer_pack;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferPackCertificateEntity;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferPackReferenceFragment extends Fragment implements View.OnClickListener {

    /**
     * Both formats are non-lenient, so an out-of-range day or month fails to parse instead of
     * rolling over. They are created in onCreateView, so the date getters and setDateToView need
     * the view to exist first.
     */
    private DateFormat viewFormat, saveFormat;
    TextView to_store_tv;
    TextView from_store_tv;

    EditText ref_number_et;
    EditText remarks_et, remarks_in_et;
    private EditText details_et;
    StoreEntity mToStore;
    TextView from_date_tv, to_date_tv, byOrdersSelected_tv;

    /**
     * Positions in TransferPackActivity.OpenOrders, kept as decimal strings. They are only
     * meaningful against the list's current contents, which is why every reload remaps them.
     */
    protected List<String> IndexesSelectedOrders = new ArrayList<>();
    /**
     * When this is non-null at view creation, the fields are filled from it instead of from
     * defaults.
     */
    TransferPackCertificateEntity transferCertificateEntity = null;

    public TransferPackReferenceFragment() {
        // Required empty public constructor
    }

    /**
     * Assigned in onAttach and called when the reference field's Done action fires.
     */
    ITransferPackNewReferenceFragmentInteraction mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement the interaction interface, otherwise attaching throws.
        if (context instanceof ITransferPackNewReferenceFragmentInteraction) {
            mListener = (ITransferPackNewReferenceFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnGridListFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_transfer_pack_certificate_reference, container, false);
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);

        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);

        from_store_tv = (TextView) v.findViewById(R.id.from_store_tv);
        to_store_tv = (TextView) v.findViewById(R.id.to_store_tv);
        ref_number_et = (EditText) v.findViewById(R.id.ref_number_et);
        remarks_et = (EditText) v.findViewById(R.id.notes_et);
        remarks_in_et = (EditText) v.findViewById(R.id.remarks_in_et);
        details_et = (EditText) v.findViewById(R.id.details_et);
        from_date_tv = (TextView) v.findViewById(R.id.from_date_tv);
        to_date_tv = (TextView) v.findViewById(R.id.to_date_tv);
        byOrdersSelected_tv = (TextView) v.findViewById(R.id.byOrdersSelected);

        ComaxPhoneApplication.getInstance().setFromBranch(UniRequest.store);

        from_store_tv.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));
        // mToStore must already be set through setToStoreEntity, or getCode is called on null.
        to_store_tv.setText(getString(R.string.code_name, mToStore.getCode(), mToStore.getName()));

        // The default range runs from 7 days before today to 3 days after. For example, on
        // day-of-year 100 it covers days 93 to 103.
        if (transferCertificateEntity == null) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_YEAR, 3);
            to_date_tv.setText(viewFormat.format(c.getTime()));
            Calendar fDate = Calendar.getInstance();
            fDate.add(Calendar.DAY_OF_YEAR, -7);
            from_date_tv.setText(viewFormat.format(fDate.getTime()));
        }

        if (transferCertificateEntity != null) {
            // Entity dates are stored as MM/dd/yyyy and converted for display; a value that does
            // not parse is shown unchanged.
            from_date_tv.setText(setDateToView(transferCertificateEntity.getFromDate()));
            to_date_tv.setText(setDateToView(transferCertificateEntity.getToDate()));
            ref_number_et.setText(String.valueOf(transferCertificateEntity.getReference()));
            remarks_et.setText(transferCertificateEntity.getRemarks());
            remarks_in_et.setText(transferCertificateEntity.getRemarksIn());
            details_et.setText(transferCertificateEntity.getDetails());
            // The label shows the stored order string only when exactly one order was saved and
            // open orders are loaded; every other case, including none saved, shows "...".
            if (transferCertificateEntity.getSelectedOrders().size() == 1 && TransferPackActivity.OpenOrders.size() != 0)
                byOrdersSelected_tv.setText(transferCertificateEntity.getSelectedOrders().get(0));
            else
                byOrdersSelected_tv.setText("...");

            // The entity keeps full order strings, which are turned into positions in the current
            // OpenOrders. Saved orders that are not in the list are dropped.
            IndexesSelectedOrders = convertToIndexes(transferCertificateEntity.getSelectedOrders());
        }

        // Fires after any text change of either date view, and each change starts a network
        // reload. It is attached only after the initial dates are set, so those setText calls do
        // not trigger it.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getOpenOrdersByDateAndStore();
            }
        };

        from_date_tv.addTextChangedListener(textWatcher);
        to_date_tv.addTextChangedListener(textWatcher);


        // Returning true consumes the Done action once it has been forwarded to the host.
        ref_number_et.setOnEditorActionListener((v1, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mListener.performClick();
                return true;
            }
            return false;
        });

        byOrdersSelected_tv.setOnClickListener(v1 -> {
            showOrdersDialog(TransferPackActivity.OpenOrders);
        });
        from_date_tv.setOnClickListener(this);
        to_date_tv.setOnClickListener(this);
        ref_number_et.setFocusable(true);
        ref_number_et.requestFocus();

        // Explicit first load, because the watchers were added after the dates had already been
        // written.
        getOpenOrdersByDateAndStore();

        return v;
    }

    /**
     * For each open order, adds its position when it equals one of the selected strings, so the
     * output follows OpenOrders order. For example, OpenOrders [A,B,C] with selected [C,A] gives
     * ["0","2"]. indexOf returns the first match, which is the true position because reloads keep
     * each string unique.
     */
    private List<String> convertToIndexes(List<String> selectedOrders) {
        List<String> output = new ArrayList<>();
        for (String order : TransferPackActivity.OpenOrders) {
            for (String ord : selectedOrders) {
                if (order.equals(ord)) {
                    output.add(String.valueOf(TransferPackActivity.OpenOrders.indexOf(order)));
                }
            }
        }
        return output;
    }

    /**
     * Maps the stored positions back to order strings. It returns null, not an empty list, when
     * OpenOrders is null or empty.
     */
    public List<String> getSelectedPackagesOrders() {
        List<String> outputSelected = null;
        if (TransferPackActivity.OpenOrders != null && TransferPackActivity.OpenOrders.size() > 0) {
            outputSelected = new ArrayList<>();
            for (String selectedIndexes : IndexesSelectedOrders) {
                outputSelected.add(TransferPackActivity.OpenOrders.get(Integer.parseInt(selectedIndexes)));
            }
        }
        return outputSelected;
    }


    /**
     * On success this replaces the shared OpenOrders with the server's orders for the range and
     * both stores. IndexesSelectedOrders is remapped to the selected orders still in the new list.
     */
    public void getOpenOrdersByDateAndStore() {
        // Sends both dates in MM/dd/yyyy, or "" when a date view does not parse, along with both
        // stores' C values.
        ComaxPhoneApplication.getInstance().getNetworkManager().getOpenOrders(getFromDate(), getToDate(), UniRequest.store.getC(), String.valueOf(mToStore.getC()), new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONArray jsonArray = result.optJSONArray("Table");
                String NumberOrder;
                String docNumber;
                String datePeraon;
                String order;
                // The selected strings are captured before the clear, because the stored positions
                // refer to the old list.
                List<String> previouslySelected = getSelectedPackagesOrders();
                TransferPackActivity.OpenOrders.clear();
                byOrdersSelected_tv.setText("");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each row becomes number_doc_date with the date in display form; for example,
                    // fields 12 and 345 give "12_345_" followed by the dd/MM/yyyy date.
                    NumberOrder = jsonArray.optJSONObject(i).optString("MlayHzmC");
                    docNumber = jsonArray.optJSONObject(i).optString("MlayHzm_Doc");
                    datePeraon = jsonArray.optJSONObject(i).optString("DatePeraon");

                    order = new StringBuilder().append(NumberOrder).append("_").append(docNumber).append("_").append(setDateToView(datePeraon)).toString();
                    // Duplicate rows are skipped so that each string occupies exactly one
                    // position.
                    if (!TransferPackActivity.OpenOrders.contains(order)) {
                        TransferPackActivity.OpenOrders.add(order);
                    }
                }
                // Selected orders that are absent from the new list lose their selection.
                IndexesSelectedOrders = convertToIndexes(previouslySelected != null ? previouslySelected : new ArrayList<>());
            }

            @Override
            public void onError(Throwable th, String desc) {
                // On failure the alert is shown and both OpenOrders and the selection are left as
                // they were.
                Utils.showAlert(getContext(), R.string.request_fail);
            }
        });

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Returns the parsed value when it is positive, otherwise 0; non-numeric text makes
     * Long.parseLong throw NumberFormatException.
     */
    public long getRefNumber() {
        String ref = ref_number_et.getText().toString().trim();
        if (ref != null && !ref.equals("") && Long.parseLong(ref) > 0)
            return Long.parseLong(ref);
        else return 0;
    }

    /**
     * Re-orders the shown date into save form, so 05/03/yyyy (day 5, month 3) becomes 03/05/yyyy;
     * unparseable text returns "".
     */
    public String getFromDate() {
        saveFormat.setLenient(false);
        String surveyDate = from_date_tv.getText().toString().trim();
        Date startDate;
        try {
            startDate = viewFormat.parse(surveyDate);
            if (saveFormat.format(startDate) != null) {
                return saveFormat.format(startDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same conversion as getFromDate, applied to the to-date view.
     */
    public String getToDate() {
        saveFormat.setLenient(false);
        String surveyDate = to_date_tv.getText().toString().trim();
        Date startDate;
        try {
            startDate = viewFormat.parse(surveyDate);
            if (saveFormat.format(startDate) != null) {
                return saveFormat.format(startDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reverse of the getters: MM/dd/yyyy becomes dd/MM/yyyy, and input that does not parse is
     * returned as is.
     */
    private String setDateToView(String inputDate) {
        Date startDate;
        try {
            startDate = saveFormat.parse(inputDate);
            if (viewFormat.format(startDate) != null) {
                return viewFormat.format(startDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return inputDate;
    }

    public String getRemarks() {
        if (!remarks_et.getText().toString().trim().isEmpty())
            return remarks_et.getText().toString().trim();
        else return "";
    }

    public String getRemarksIn() {
        if (!remarks_in_et.getText().toString().trim().isEmpty())
            return remarks_in_et.getText().toString().trim();
        else return "";
    }

    public String getDetails() {
        if (!details_et.getText().toString().trim().isEmpty())
            return details_et.getText().toString().trim();
        else return "";
    }

    /**
     * Returns the source store's C whenever the from label has text, which onCreateView always
     * sets.
     */
    public String getFromStoreC() {
        if (!from_store_tv.getText().toString().trim().isEmpty())
            return UniRequest.store.getC();
        else return "";
    }

    /**
     * Takes effect on the fields only if called before onCreateView.
     */
    public void setCurrentCertificate(TransferPackCertificateEntity transferCertificateEntity) {

        this.transferCertificateEntity = transferCertificateEntity;

    }

    public interface ITransferPackNewReferenceFragmentInteraction {
        void performClick();
    }

    public void showRefNumberError() {
        ref_number_et.setError(getString(R.string.enter_reference));
    }

    @Override
    public void onClick(View v) {
        // Opens a date picker on the tapped view; if the picker writes a new date there, the text
        // watcher reloads the open orders.
        switch (v.getId()) {
            case R.id.from_date_tv:
                DatePickerFragment.showDatePickerFragment(from_date_tv);
                break;
            case R.id.to_date_tv:
                DatePickerFragment.showDatePickerFragment(to_date_tv);
                break;
        }

    }

    public void setToStoreEntity(StoreEntity storeEntity) {
        this.mToStore = storeEntity;
    }

    public StoreEntity getToStore() {
        return this.mToStore;
    }

    /**
     * `which` is the row index in the orders dialog, which equals the OpenOrders position because
     * the dialog rows are built from that list in order. Checking adds the index and unchecking
     * removes it, and then the label is refreshed.
     */
    public final DialogInterface.OnMultiChoiceClickListener listener = (dialog, which, isChecked) -> {

        if (isChecked) {
            IndexesSelectedOrders.add(String.valueOf(which));
        } else {
            if (IndexesSelectedOrders.contains(String.valueOf(which))) {
                IndexesSelectedOrders.remove(String.valueOf(which));
            }
        }
        if (IndexesSelectedOrders.size() == 1 && TransferPackActivity.OpenOrders.size() != 0) {

            // Drops everything up to the first underscore, so "12_345_" plus a date shows as
            // "345_" plus that date.
            String numOrderSelectSingle = TransferPackActivity.OpenOrders.get(Integer.parseInt(IndexesSelectedOrders.get(0))).substring(TransferPackActivity.OpenOrders.get(Integer.parseInt(IndexesSelectedOrders.get(0))).indexOf("_") + 1);
            byOrdersSelected_tv.setText(numOrderSelectSingle);
        } else if (IndexesSelectedOrders.size() == 0) {
            byOrdersSelected_tv.setText("");
        } else byOrdersSelected_tv.setText("...");

    };

    /**
     * An empty list only shows an alert. Otherwise each row shows the doc number and date (the
     * second and third underscore parts), and row i corresponds to position i.
     */
    public void showOrdersDialog(List<String> OpenOrders) {
        if (OpenOrders.size() == 0) {
            Utils.showAlert(getContext(), R.string.no_open_orders);
        } else {
            List<String> listOfDates = new ArrayList<>();
            for (String line : OpenOrders) {
                String[] lineArray = line.split("_");
                listOfDates.add(lineArray[1] + " " + lineArray[2]);


            }
            CharSequence[] sequenceListDocDates = listOfDates.toArray(new CharSequence[OpenOrders.size()]);

            ListView ListOfOrders = Dialogs.showOrdersDialogWithCustomTitle(getContext(), R.string.by_order, sequenceListDocDates, listener).getListView();

            // Re-checks rows for the positions that are already selected, so reopening the dialog
            // shows the current choice.
            for (String a : IndexesSelectedOrders) {
                ListOfOrders.setItemChecked(Integer.parseInt(a), true);
            }
        }


    }
}
