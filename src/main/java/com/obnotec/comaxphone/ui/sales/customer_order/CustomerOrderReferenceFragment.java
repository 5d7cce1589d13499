/*
 * Builds and reads back the header of a customer order: reference number, agent, document date,
 * requested date and hour. setCustomer must run before the view is built, because onCreateView
 * dereferences mCustomer. setCustomerOrderEntity may also run first; when it does, the stored
 * values fill the fields and each stored MM/dd/yyyy date is shown as dd/MM/yyyy. Otherwise the
 * fields reuse text this same instance captured earlier through its TextWatchers, or fall back to
 * the current date and time. The host reads the values back through the getters, which turn the
 * displayed dates back into MM/dd/yyyy.
 */
package com.obnotec.comaxphone.ui.sales.customer_order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.AgentsDataSource;
import com.obnotec.comaxphone.database.entities.AgentEntity;
import com.obnotec.comaxphone.database.entities.CustomerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.CustomerOrderEntity;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CustomerOrderReferenceFragment extends Fragment implements View.OnClickListener {
    TextView cus_order_ref_from_store_tv, cus_order_ref_customer_tv;
    EditText cus_order_ref_number_et;
    EditText cus_order_ref_review_number_et;
    EditText cus_order_agent_et;
    LinearLayout cus_order_date_asp_ll;
    private LinearLayout main_company_customer_ll;
    TextView cus_order_date_asp_tv,main_company_customer_tv;
    Calendar calendar;
    /**
     * Last trimmed text of the requested-date view. It stays null until that view's watcher first
     * fires.
     */
    String mDateAspString = null;
    TextView hour_tv;
    CustomerOrderEntity customerOrderEntity;
    private AgentsDataSource agentsDataSource;
    /**
     * Zero means no agent is chosen. The value is set from the stored entity or from a lookup in
     * the agent field.
     */
    long agentC = 0L;
    TextView dateTv;
    /**
     * saveFormat is MM/dd/yyyy for storage and viewFormat is dd/MM/yyyy for display. Both are made
     * non-lenient in onCreateView, so a day such as 32 throws ParseException instead of rolling
     * into the next month.
     */
    private DateFormat saveFormat;
    private DateFormat viewFormat;
    CustomerEntity mCustomer;
    String date;
    String hour;
    /**
     * When non-null, the "IdxNm" value of this object is shown in the main-company-customer row,
     * which is otherwise left as the layout sets it.
     */
    JSONObject mainComapnyCustomerJsonObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once per fragment, so the default requested date reflects when onCreate ran,
        // not when the view was built.
        calendar = Calendar.getInstance();
        agentsDataSource = AgentsDataSource.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_customer_order_reference,
                container, false);
        cus_order_ref_from_store_tv = (TextView) rootView.findViewById(R.id.cus_shipment_ref_from_store_tv);
        cus_order_ref_customer_tv = (TextView) rootView.findViewById(R.id.cus_shipment_ref_customer_tv);

        cus_order_ref_number_et = (EditText) rootView.findViewById(R.id.cus_shipment_ref_number_et);
        cus_order_ref_review_number_et = (EditText) rootView.findViewById(R.id.cus_shipment_ref_review_number_et);
        cus_order_agent_et = (EditText) rootView.findViewById(R.id.cus_shipment_agent_et);
        cus_order_date_asp_ll = (LinearLayout) rootView.findViewById(R.id.cus_shipment_date_asp_ll);
        cus_order_date_asp_tv = (TextView) rootView.findViewById(R.id.cus_shipment_date_asp_tv);
        main_company_customer_ll = (LinearLayout) rootView.findViewById(R.id.main_company_customer_ll);
        main_company_customer_tv = (TextView) rootView.findViewById(R.id.main_company_customer_tv);
        cus_order_agent_et.requestFocus();


        if (mainComapnyCustomerJsonObject != null) {
            main_company_customer_ll.setVisibility(View.VISIBLE);
            main_company_customer_tv.setText(mainComapnyCustomerJsonObject.optString("IdxNm", ""));
        }

        // Reads the static UniRequest.store, so it must already be set. The store is also
        // registered on the application as the from-branch.
        cus_order_ref_from_store_tv.setText(getString(R.string.code_name, UniRequest.store.getCode(),
                UniRequest.store.getName()));
        ComaxPhoneApplication.getInstance().setFromBranch(UniRequest.store);
        cus_order_ref_customer_tv.setText(mCustomer.getNm().concat(" - ").concat(mCustomer.getKod()));
        hour_tv = (TextView) rootView.findViewById(R.id.hourValStock);
        dateTv = (TextView) rootView.findViewById(R.id.dateVal);
        // These three watchers copy the trimmed text into fields. A later onCreateView on the same
        // instance, with no entity set, then restores that text instead of today's values.
        cus_order_date_asp_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mDateAspString = cus_order_date_asp_tv.getText().toString().trim();
            }
        });

        hour_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                hour = hour_tv.getText().toString().trim();
            }
        });

        dateTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                date = dateTv.getText().toString().trim();
            }
        });

        // The formats exist only after onCreateView, so getDateAspString and getDateTv must not be
        // called before the view is built.
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);
        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);
        if(customerOrderEntity != null){
            try {
                // A stored reference of 0 means none, so the field is left empty.
                if(!String.valueOf(customerOrderEntity.getReference()).equals("0"))
                cus_order_ref_number_et.setText(String.valueOf(customerOrderEntity.getReference()));
                if(customerOrderEntity.getAgentC() != 0L) {
                    setAgentC(customerOrderEntity.getAgentC());
                    // If no agent matches, agentC is still set from the entity, but the agent
                    // field stays blank.
                    if (!agentsDataSource.findByC(String.valueOf(customerOrderEntity.getAgentC())).isEmpty())
                        cus_order_agent_et.setText(agentsDataSource.findByC(String.valueOf(customerOrderEntity.getAgentC())).get(0).getNm());
                }
                // For example, stored text 03/25 is shown as 25/03. If either parse fails, the
                // rest of the try block is skipped: a bad document date also leaves the requested
                // date unset. The hour below is still set because it sits outside the try.
                dateTv.setText(viewFormat.format(saveFormat.parse(customerOrderEntity.getDate())));
                cus_order_date_asp_tv.setText(viewFormat.format(saveFormat.parse(customerOrderEntity.getDateAsp())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            hour_tv.setText(customerOrderEntity.getTime());
        } else {
            // With no entity set, each field falls back to the text captured earlier, or else to
            // the current date or time.
            if (mDateAspString != null && !mDateAspString.isEmpty()) {
                cus_order_date_asp_tv.setText(mDateAspString);
            } else {
                cus_order_date_asp_tv.setText(viewFormat.format(calendar.getTime()));
            }

            if (date != null && !date.isEmpty()) {
                dateTv.setText(date);
            } else {
                dateTv.setText(viewFormat.format(Calendar.getInstance().getTime()));
            }
            if (hour != null && !hour.isEmpty()) {
                hour_tv.setText(hour);
            } else {
                // Zero-padded 24-hour time, so 9:05 becomes "09:05".
                hour_tv.setText(String.format("%02d:%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE)));
            }
        }

        cus_order_date_asp_tv.setOnClickListener(this);

        // On Done or Next with non-empty text, the input is looked up by code or name within the
        // store. The first match wins: it sets agentC, replaces the text with the agent's name and
        // moves focus to the reference field.
        cus_order_agent_et.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            cus_order_agent_et.setFocusable(true);
            if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT)
                    && !(cus_order_agent_et.getText().toString().trim().equals(""))) {
                List<AgentEntity> agentEntityList = agentsDataSource.findByKodNmAndStore(cus_order_agent_et.getText().toString().trim());
                if (agentEntityList != null && !agentEntityList.isEmpty()) {
                    setAgentC(agentEntityList.get(0).getC());
                    cus_order_agent_et.setText(agentEntityList.get(0).getNm());
                    cus_order_ref_number_et.isFocusable();
                    cus_order_ref_number_et.requestFocus();
                    handled = true;
                } else {
                    // With no match, the agent is reset, an alert is shown and the field is
                    // cleared, keeping focus there for another try.
                    setAgentC(0);
                    Utils.showAlert(getContext(), R.string.invalid_worker_code);
                    cus_order_agent_et.setText("");
                    cus_order_agent_et.isFocusable();
                    cus_order_agent_et.requestFocus();
                }
            } else {
                // Any other action, or empty text, also resets the agent and clears the field,
                // even if text had been typed.
                setAgentC(0);
                cus_order_agent_et.setText("");
            }
            // Returning false leaves the keyboard's default handling of the action in place.
            return handled;
        });
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setCustomer(CustomerEntity customer) {
        mCustomer = customer;
    }

    /**
     * Empty or non-positive input yields 0, so "-5" gives 0 and "123" gives 123. Non-numeric text
     * makes Long.parseLong throw NumberFormatException.
     */
    public long getRefNumber() {
        String refString = cus_order_ref_number_et.getText().toString().trim();
        return refString != null && !refString.equals("") && Long.parseLong(refString) > 0 ? Long.parseLong(refString) : 0;
    }

    public long getAgentC() {
        return agentC;
    }

    public void setAgentC(long agentC) {
        this.agentC = agentC;
    }

    public void showRefNumberError() {
        cus_order_ref_number_et.setError(getString(R.string.enter_reference));
    }

    /**
     * Converts the displayed dd/MM/yyyy back to MM/dd/yyyy, so 25/03 becomes 03/25. Returns ""
     * when the text does not parse.
     */
    public String getDateAspString() {
        saveFormat.setLenient(false);
        String dateString = cus_order_date_asp_tv.getText().toString().trim();
        Date date = null;
        try {
            date = viewFormat.parse(dateString);
            if (saveFormat.format(date) != null) {
                return saveFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Takes effect only if called before onCreateView, which is where both values are read.
     */
    public void setCustomerOrderEntity(CustomerOrderEntity customerOrderEntity, JSONObject mainComapnyCustomerJsonObject) {
        this.customerOrderEntity = customerOrderEntity;
        this.mainComapnyCustomerJsonObject = mainComapnyCustomerJsonObject;

    }

    /**
     * Only the requested-date view registers this listener. It hands that text view to
     * DatePickerFragment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cus_shipment_date_asp_tv:
                DatePickerFragment.showDatePickerFragment(cus_order_date_asp_tv);
                break;
        }
    }

    /**
     * Returns the trimmed hour text exactly as shown, with no format conversion.
     */
    public String getTime() {
        String time = hour_tv.getText().toString().trim();
        return time != null ? time : "";
    }

    /**
     * Same conversion as getDateAspString, applied to the document date view; returns "" on a
     * parse failure.
     */
    public String getDateTv() {
        saveFormat.setLenient(false);
        String dateString = dateTv.getText().toString().trim();
        Date date = null;
        try {
            date = viewFormat.parse(dateString);
            if (saveFormat.format(date) != null) {
                return saveFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
