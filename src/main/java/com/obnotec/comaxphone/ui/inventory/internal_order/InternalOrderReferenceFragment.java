/*
 * Collects the header of an internal order: source store, destination store, reference number,
 * date and time. onCreateView fills the fields from the order given to setCurrentCertificate. When
 * no order is set, it uses the cached warehouse branch, the store given to setToStore and the
 * current clock instead, so both setters only take effect if called before the view is created.
 * Dates are shown day-first and stored month-first, and getDate converts the shown value back.
 * Choosing a store and checking the reference are handed to the hosting activity, which must
 * implement the nested interface.
 */
package com.obnotec.comaxphone.ui.inventory.internal_order;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.InternalOrderEntity;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.view_model.IBranch;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InternalOrderReferenceFragment extends Fragment implements View.OnClickListener {

    /**
     * Destination store shown as "code - name"; tapping it asks the host to open the store
     * selector.
     */
    private TextView to_store_tv;
    private EditText reference_et;
    private TextView from_store_tv;
    /**
     * Host callbacks, taken from the context in onAttach or replaced through setmListener; the
     * click and editor lambdas call it without a null check.
     */
    IInternalOrderFirstFragmentInteraction mListener;

    TextView hour_tv, date;
    /**
     * Both formats are non-lenient, so an impossible day or month fails to parse instead of
     * rolling over into the next month.
     */
    private DateFormat viewFormat;
    private DateFormat saveFormat;
    /**
     * Date (dd/MM/yyyy) and time (HH:mm) as first shown; the pickers later change only the text
     * views, not these fields.
     */
    private String mDate = "";
    private String mTime = "";
    IBranch iCurrentIBranch;

    private String toStoreCode = "";
    private String toStoreName = "";
    /**
     * Numeric key of the source store, parsed from the branch's string id for new orders.
     */
    private long fromStoreC = 0;
    private String fromStoreCode = "";
    private String fromStoreName = "";

    /**
     * Destination chosen in the store selector; while null, pressing Done in the reference field
     * opens the selector instead of checking the reference.
     */
    private StoreEntity mToStore;

    InternalOrderEntity mInternalOrderEntity = null;

    public InternalOrderReferenceFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The warehouse is read again in onCreateView, so the value there is the one used for a
        // new order.
        iCurrentIBranch = Cache.getInstance().getWarehouse();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_internal_order_reference, container, false);


        to_store_tv = (TextView) rootView.findViewById(R.id.to_store_tv);
        reference_et = (EditText) rootView.findViewById(R.id.reference_et);
        from_store_tv = (TextView) rootView.findViewById(R.id.from_store_tv);
        hour_tv = (TextView) rootView.findViewById(R.id.hourValStock);
        date = (TextView) rootView.findViewById(R.id.dateVal);

        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);

        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);

        iCurrentIBranch = Cache.getInstance().getWarehouse();


        // An existing order takes precedence over mToStore and the current branch.
        if (mInternalOrderEntity != null) {
            fromStoreC = mInternalOrderEntity.getFromStoreC();
            fromStoreCode = mInternalOrderEntity.getFromStoreCode();
            fromStoreName = mInternalOrderEntity.getFromStoreName();
            toStoreCode = mInternalOrderEntity.getToStoreCode();
            toStoreName = mInternalOrderEntity.getToStoreName();
            String mDateString = mInternalOrderEntity.getDate();
            try {
                // The stored month-first text is reparsed and shown day-first, e.g. 03/14/yyyy
                // becomes 14/03/yyyy; on a parse failure mDate keeps its previous value, empty on
                // first creation.
                mDate = viewFormat.format(saveFormat.parse(mDateString));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mTime = mInternalOrderEntity.getTime();
            reference_et.setText(mInternalOrderEntity.getReference());
        } else {
            if (mToStore != null) {
                toStoreCode = mToStore.getKod();
                toStoreName = mToStore.getName();
            }
            // Long.parseLong throws NumberFormatException if the branch id is not a plain number.
            fromStoreC = Long.parseLong(iCurrentIBranch.getBranchC());
            fromStoreCode = iCurrentIBranch.getBranchCode();
            fromStoreName = iCurrentIBranch.getBranchName();
            mDate = viewFormat.format(Calendar.getInstance().getTime());
            mTime = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
        }

        // With no destination chosen the destination field shows just " - ", because both parts
        // start as empty strings.
        from_store_tv.setText(fromStoreCode + " - " + fromStoreName);
        to_store_tv.setText(toStoreCode + " - " + toStoreName);
        hour_tv.setText(mTime);
        date.setText(mDate);

        hour_tv.setOnClickListener(this);
        date.setOnClickListener(this);

        to_store_tv.setOnClickListener(view -> mListener.openStoreSelector());

        // Done with no destination leads to the selector, otherwise to a reference check;
        // returning true consumes every editor action, not only Done.
        reference_et.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                if (mToStore == null) {
                    mListener.openStoreSelector();

                } else {
                    mListener.checkReference();

                }
            }

            return true;
        });

        reference_et.requestFocus();

        return rootView;
    }

    /**
     * Built from the fields captured in onCreateView, so it does not reflect later changes made
     * with the time or date picker.
     */
    public String getDateTime() {
        return mDate + " - " + mTime;
    }

    /**
     * Exposed so the host can update the destination text after a store is selected, since this
     * fragment only fills it in onCreateView.
     */
    public TextView get_to_store_tv() {
        return to_store_tv;
    }

    /**
     * Returns the trimmed text only when it parses as a positive long, e.g. "0042" is returned as
     * typed; empty text or "0" gives "". Non-numeric text makes Long.parseLong throw
     * NumberFormatException.
     */
    public String getReference() {
        String ref = null;
        String str = reference_et.getText().toString().trim();
        if (str != null && !str.equals("")) {
            long ReferenceNum = Long.parseLong(str);
            if (ReferenceNum > 0) {
                ref = str;
            } else {
                ref = "";
            }
        } else {
            ref = "";
        }
        return ref;
    }

    /**
     * Reads the displayed hour, so unlike getDateTime it includes a time picked after creation.
     */
    public String getTime() {
        String Time = "";
        String str = hour_tv.getText().toString().trim();
        if (str != null) {
            Time = str;
        }
        return Time;
    }

    /**
     * Converts the displayed day-first date back to month-first, e.g. 14/03/yyyy becomes
     * 03/14/yyyy; text that does not parse yields "".
     */
    public String getDate() {
        saveFormat.setLenient(false);
        String ref = "";
        String str = date.getText().toString().trim();
        Date date;
        try {
            date = viewFormat.parse(str);
            ref = saveFormat.format(date);
            if (ref == null) {
                ref = "";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ref;
    }

    public long getFromStoreC() {
        return fromStoreC;
    }

    /**
     * Destination code and name are the values set in onCreateView; a later setToStore call does
     * not change them.
     */
    public String getToStoreCode() {
        return toStoreCode;
    }

    public String getToStoreName() {
        return toStoreName;
    }

    public IBranch getiCurrentIBranch() {
        return iCurrentIBranch;
    }

    public StoreEntity getmToStore() {
        return mToStore;
    }

    /**
     * Only stores the reference; the destination fields and text are refreshed the next time the
     * view is created.
     */
    public void setToStore(StoreEntity to_store) {
        this.mToStore = to_store;
    }


    public void setCurrentCertificate(InternalOrderEntity cert) {
        mInternalOrderEntity = cert;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host lacks the callbacks, and shows the host's next button as soon
        // as the fragment attaches.
        if (context instanceof IInternalOrderFirstFragmentInteraction) {
            mListener = (IInternalOrderFirstFragmentInteraction) context;
            mListener.setOnNextButtonVisibility(View.VISIBLE);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IInternalOrderFirstFragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setmListener(InternalOrderReferenceFragment.IInternalOrderFirstFragmentInteraction mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case (R.id.hourValStock): {
                // When the stocktaking preference returns "1", the time cannot be changed and the
                // tap is ignored.
                if (Cache.getInstance().getStocktakingPrefsInstance().getHourNoChange().equals("1")) {
                    return;
                }

                TimePickerDialog mTimePicker;
                // The picker starts at the current clock time, not the displayed one, and writes
                // zero-padded 24-hour text, e.g. hour 9 and minute 5 give "09:05".
                mTimePicker = new TimePickerDialog(this.getContext(), (timePicker, selectedHour, selectedMinute) -> hour_tv.setText((selectedHour < 10 ? "0" : "") + selectedHour + ":" + (selectedMinute < 10 ? "0" : "") + selectedMinute), Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);//Yes 24 hour time
                mTimePicker.show();
                break;
            }
            case (R.id.dateVal): {
                // The date text view itself is passed, so the picked date ends up only in that
                // view and is read back by getDate.
                DatePickerFragment.showDatePickerFragment(this.date);
                break;
            }
        }

    }

    /**
     * Callbacks the hosting activity must provide: opening the store selector, validating the
     * reference, a click action and showing or hiding the next button.
     */
    public interface IInternalOrderFirstFragmentInteraction {
        void openStoreSelector();

        void checkReference();

        void performClick();

        void setOnNextButtonVisibility(int visibility);
    }

}
