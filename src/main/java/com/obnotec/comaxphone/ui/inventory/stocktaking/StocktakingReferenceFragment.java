/*
 * Builds and edits the header of a stocktaking document: store, date, time, counting cause,
 * stocktaker, location and remark. The host activity must hand over the entity through
 * setmStocktakingEntity, and optionally a stocktaker, before the view is created. onCreateView
 * then fills the fields from that entity, from the first user-properties row and from cached
 * stocktaking preferences, mostly through setParams. onActivityCreated loads the causes, and
 * onStart decides whether the host's Next button shows. When the host calls onNextClick, it
 * validates the inputs, copies the view values into the entity, stores it through the listener's
 * data source and opens item selection.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.CauseDataSource;
import com.obnotec.comaxphone.database.datasource.StocktakingNewEntityDataSource;
import com.obnotec.comaxphone.database.datasource.UserPropertiesDataSource;
import com.obnotec.comaxphone.database.entities.Cause;
import com.obnotec.comaxphone.database.entities.StocktakerEntity;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.ui.common.dialog.ExceptionDialog;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StocktakingReferenceFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity callbacks; assigned in onAttach and cleared in onDetach, so it is only usable
     * while attached.
     */
    IStocktakingNewTypeFragmentInteraction mListener;
    private RelativeLayout type_of_counting;
    private TextView spinner_name;
    private TextView spinner_name_kod;
    private TextView hour_tv;
    private TextView date;
    private TextView store;
    private TextView stocktaker_tv;
    private EditText location_et;
    /**
     * showFormat is day-first for display and saveFormat is month-first for the entity, so a
     * stored 03/05/YYYY is shown as 05/03/YYYY.
     */
    private DateFormat showFormat;
    private DateFormat saveFormat;

    private StocktakingNewEntity mStocktakingEntity = null;
    private StocktakerEntity mStocktakerEntity;

    private List<String> typeList;
    private List<Cause> causes;
    /**
     * Code of the selected cause; -1 means none chosen, which makes setupSpinner keep whatever the
     * code and name views already hold.
     */
    private int couseType = -1;
    private CheckBox work_with_amr_et;
    /**
     * Cause code as text, copied from the code view by setupSpinner and passed to the entity in
     * saveData.
     */
    private String svgSfira = "";
    private EditText remark_et;
    boolean isDataEditable = true;

    public StocktakingReferenceFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity that lacks the callback interface fails at once, so every later
        // mListener call assumes a real host.
        if (context instanceof IStocktakingNewTypeFragmentInteraction) {
            mListener = (IStocktakingNewTypeFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement IStoredDocsInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires mStocktakingEntity to be set beforehand, because the date lookup below
        // dereferences it without a null check.
        View view = inflater.inflate(R.layout.fragment_stocktaking_type_new, container, false);
        type_of_counting = view.findViewById(R.id.type_of_counting_val);
        hour_tv = view.findViewById(R.id.hourValStock);
        date = view.findViewById(R.id.dateVal);
        store = view.findViewById(R.id.storeValStock);
        spinner_name = view.findViewById(R.id.spiner_name);
        spinner_name_kod = view.findViewById(R.id.spiner_kod);
        stocktaker_tv = view.findViewById(R.id.stocktaker_tv);
        location_et = view.findViewById(R.id.location_et);
        work_with_amr_et = view.findViewById(R.id.work_with_amr_cb);
        remark_et = view.findViewById(R.id.remark_et);
        location_et.setCursorVisible(false);
        spinner_name_kod.setText("");
        store.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));
        if (mStocktakerEntity != null)
            stocktaker_tv.setText(mStocktakerEntity.getKod() + " - " + mStocktakerEntity.getName());
        showFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // into the next year, so bad text goes to the catch blocks.
        showFormat.setLenient(false);
        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);
        if (mStocktakingEntity.getDate() != null) {
            Date parsedDate;
            try {
                parsedDate = saveFormat.parse(mStocktakingEntity.getDate());
                date.setText(showFormat.format(parsedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        boolean notCompleteData = true;
        // Only the first user-properties row counts; if it holds both a date and a time, they
        // override the document and lock both pickers further down.
        if (UserPropertiesDataSource.getInstance().loadAll().size() > 0) {
            UserPropertiesEntity userProperties = UserPropertiesDataSource.getInstance().loadAll().get(0);
            if (!(userProperties.getStocktakingDate().equals("") || userProperties.getStocktakingTime().equals(""))) {
                notCompleteData = false;
                Date parsedDate;
                try {
                    // User properties store the date day-first, so it is parsed with showFormat
                    // and re-formatted month-first before being put on the entity.
                    parsedDate = showFormat.parse(userProperties.getStocktakingDate());
                    mStocktakingEntity.setDateDoc(saveFormat.format(parsedDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                date.setText(userProperties.getStocktakingDate());
                hour_tv.setText(userProperties.getStocktakingTime());
            }
        }


        // The listeners are wired before setParams and the lock logic, so the blocks below can
        // still remove the hour and date handlers.
        type_of_counting.setOnClickListener(this);
        date.setOnClickListener(this);
        stocktaker_tv.setOnClickListener(view12 -> {
            mListener.openStocktakerSelector();
        });
        setParams();
        // Preference value "0" makes the hour editable; any other value leaves it read-only.
        if (Cache.getInstance().getStocktakingPrefsInstance().getHourNoChange().equals("0")) {
            hour_tv.setOnClickListener(this);
        } else {
            hour_tv.setOnClickListener(null);
        }

        // Date and time taken from the user properties can't be changed
        if (!notCompleteData) {
            hour_tv.setOnClickListener(null);
            date.setOnClickListener(null);
        }
        // The entity's location follows every edit as trimmed text, not only when saveData runs.
        location_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mStocktakingEntity.setLocation(location_et.getText().toString().trim());
            }
        });
        // Each toggle writes to the shared cache right away; onNextClick writes the final state
        // again before saving.
        work_with_amr_et.setOnCheckedChangeListener((buttonView, isChecked) -> Cache.getInstance().setWorkWithAmr(isChecked));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Causes load here, after the view exists, because setupSpinner writes to the cause views
        // and the entity.
        setCauses();
    }

    @Override
    public void onStart() {
        super.onStart();
        setupActivityView();
    }

    /**
     * The Next button is shown only when the time field holds non-blank text, since a time is the
     * one field always required.
     */
    public void setupActivityView() {
        if (hour_tv.getText().toString().trim().isEmpty()) {
            mListener.setOnNextButtonVisibility(View.GONE);
        } else {
            mListener.setOnNextButtonVisibility(View.VISIBLE);
        }
    }


    /**
     * Fills the code and name views from the cause matching couseType; an unknown code leaves them
     * unchanged. The code view's text then becomes svgSfira on the entity either way.
     */
    private void setupSpinner() {
        if (couseType != -1) {
            Cause cause = CauseDataSource.getInstance().findByCode(couseType);
            if (cause != null) {
                spinner_name_kod.setText(String.valueOf(cause.getCode()));
                spinner_name.setText(cause.getName());
            }
        }
        svgSfira = spinner_name_kod.getText().toString().trim();
        mStocktakingEntity.setSvgSfira(svgSfira);

        spinner_name.setEnabled(isDataEditable);
        spinner_name_kod.setEnabled(isDataEditable);
    }

    /**
     * Causes are read from the database only on the first call. typeList is rebuilt every time in
     * the same order, so index i holds the name of causes.get(i).
     */
    public void setCauses() {
        if (causes == null) {
            causes = new CauseDataSource().loadAll();
        }
        typeList = new ArrayList<>();
        for (int i = 0, size = causes.size(); i < size; ++i) {
            typeList.add(i, causes.get(i).getName());
        }
        setupSpinner();
    }

    /**
     * Fills blank document fields with defaults and shows the saved values: company and branch
     * from the current store, the date from the entity or today, plus the cause, location, remark
     * and time. It ends by setting Next visibility the way setupActivityView does.
     */
    public void setParams() {
        if (mStocktakingEntity.getCompany().equals("")) {
            mStocktakingEntity.setCompany(UniRequest.store.getName());
        }
        if (mStocktakingEntity.getStoreC().equals("")) {
            mStocktakingEntity.setStoreC(UniRequest.store.getBranchCode());
        }
        if (!TextUtils.isEmpty(mStocktakingEntity.getDate())) {
            String stringDate = mStocktakingEntity.getDate();
            try {
                Date parsedDate = saveFormat.parse(stringDate);
                date.setText(showFormat.format(parsedDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            date.setText(showFormat.format(Calendar.getInstance().getTime()));
        }

        if (mStocktakerEntity != null)
            stocktaker_tv.setText(mStocktakerEntity.getKod() + " - " + mStocktakerEntity.getName());

        if (!TextUtils.isEmpty(mStocktakingEntity.getSvgSfira())) {
            // The stored cause code must be numeric text, or parseInt throws
            // NumberFormatException.
            couseType = Integer.parseInt(mStocktakingEntity.getSvgSfira());
            setupSpinner();
        }

        if (!TextUtils.isEmpty(mStocktakingEntity.getLocation())) {
            location_et.setText(mStocktakingEntity.getLocation());
        }

        if (!TextUtils.isEmpty(mStocktakingEntity.getRemark())) {
            remark_et.setText(mStocktakingEntity.getRemark());
        }

        // With no saved time, a positive configured hour is formatted zero-padded and replaces any
        // time already taken from user properties; for example, hour 7 and minute 5 give "07:05".
        // Otherwise an empty field gets a red hint.
        if (!TextUtils.isEmpty(mStocktakingEntity.getTime())) {
            hour_tv.setText(mStocktakingEntity.getTime());
        } else {
            // Both preference strings must be numeric, or parseInt throws.
            if (Integer.parseInt(Cache.getInstance().getStocktakingPrefsInstance().getHourStoctaking()) > 0) {
                Integer hour = Integer.parseInt(Cache.getInstance().getStocktakingPrefsInstance().getHourStoctaking());
                Integer minutes = Integer.parseInt(Cache.getInstance().getStocktakingPrefsInstance().getMinutesStoctaking());
                hour_tv.setText(((hour < 10) ? "0" : "") + hour + ":" + ((minutes < 10) ? "0" : "") + minutes);
            } else {
                if (hour_tv.getText().toString().trim().isEmpty()) {
                    hour_tv.setHint(R.string.please_enter_time_2);
                    hour_tv.setHintTextColor(Color.RED);
                }
            }
        }


        Cache.getInstance().getMesofon_Sfira_SwEnterCmt();
        Cache.getInstance().getMesofon_Sfira_Cmt_Brera();
        setupSpinner();
        if (!hour_tv.getText().toString().trim().isEmpty()) {
            mListener.setOnNextButtonVisibility(View.VISIBLE);
        } else {
            mListener.setOnNextButtonVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_of_counting_val:
                // Causes are null until onActivityCreated has run, so a click that early does
                // nothing.
                if (causes == null) {
                    return;
                }
                SelectCauseDialog.showSelectCauseDialog(getActivity(), causes, (selectedCause, position) -> {
                    // A null selection clears the shown cause and svgSfira, which is what saveData
                    // stores. A code of zero or less is ignored.
                    if (selectedCause == null) {
                        spinner_name.setText("");
                        spinner_name_kod.setText("");
                        svgSfira = "";
                        return;
                    }
                    if (selectedCause.getCode() <= 0) {
                        return;
                    } else {
                        couseType = selectedCause.getCode();
                        setupSpinner();
                    }
                });
                break;
            case R.id.hourValStock:
                // Matches the hour-change preference checked in onCreateView: "1" keeps the time
                // fixed even if the listener is attached.
                if (Cache.getInstance().getStocktakingPrefsInstance().getHourNoChange().equals("1")) {
                    return;
                }
                // The 24-hour picker opens at the current clock time and writes the choice back as
                // zero-padded HH:mm.
                TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), (timePicker, selectedHour, selectedMinute) -> {
                    hour_tv.setText(((selectedHour < 10) ? "0" : "") + selectedHour + ":" + ((selectedMinute < 10) ? "0" : "") + selectedMinute);
                    if (!hour_tv.getText().toString().trim().isEmpty()) {
                        mListener.setOnNextButtonVisibility(View.VISIBLE);
                    } else {
                        mListener.setOnNextButtonVisibility(View.GONE);
                        hour_tv.setHint(R.string.please_enter_time_2);
                        hour_tv.setHintTextColor(Color.RED);
                    }
                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
                mTimePicker.show();
                break;
            case R.id.dateVal:
                // The date view is passed to DatePickerFragment, and saveData later reads the
                // chosen date back from that view's text.
                DatePickerFragment.showDatePickerFragment(date);
                break;
        }
    }

    public void setStocktaker(StocktakerEntity stocktakerEntity) {
        this.mStocktakerEntity = stocktakerEntity;
    }

    public void setmStocktakingEntity(StocktakingNewEntity mStocktakingEntity) {
        this.mStocktakingEntity = mStocktakingEntity;
    }

    /**
     * Converts the shown day-first date to month-first for the entity. If the text does not parse,
     * str_date stays empty and that empty value is what gets stored.
     */
    private void saveData() {
        String dateStr = date.getText().toString().trim();
        Date dateObj;
        String str_date = "";
        try {
            dateObj = showFormat.parse(dateStr);
            if (dateObj != null) {
                str_date = saveFormat.format(dateObj);
                if (str_date == null) {
                    str_date = saveFormat.format(Calendar.getInstance().getTime());
                }
            } else {
                str_date = saveFormat.format(Calendar.getInstance().getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The store name, the cause code, the location, the trimmed time and the quantity total
        // from getCmt all go to the entity in one call.
        mStocktakingEntity.setData(UniRequest.store.getName(), mStocktakingEntity,
                getCmt(), str_date, hour_tv.getText().toString().trim(), svgSfira,
                location_et.getText().toString().trim());
        mStocktakingEntity.setRemark(remark_et.getText().toString().trim());
        // The entity is persisted before it is registered as the host's current document, so the
        // next screen receives the saved instance.
        mListener.getmStocktakingEntityDataSource().insertOrReplace(mStocktakingEntity);
        mListener.setStocktakingCurrentEntity(mStocktakingEntity);
    }

    /**
     * Checks run in a fixed order: time, then the cause if the preference requires one, then the
     * location if required. The first failure shows its alert and stops, so nothing is saved.
     */
    public void onNextClick() {
        if (TextUtils.isEmpty((hour_tv.getText().toString()))) {
            // A missing time opens both the exception dialog and the plain alert.
            ExceptionDialog.showExceptionDialogOK(getActivity(), R.string.please_enter_time, R.string.error);
            showAlert(R.string.please_enter_time);
            return;
        }
        if (Cache.getInstance().getStocktakingPrefsInstance().getTypeStochtakingRequired().equals("1")) {
            if (TextUtils.isEmpty(spinner_name.getText())) {
                showAlert(R.string.please_choose_type_counting);
                return;
            }
        }

        if (Cache.getInstance().getStocktakingPrefsInstance().getLocationRequired().equals("1")) {
            if (TextUtils.isEmpty(location_et.getText().toString())) {
                showAlert(R.string.please_enter_location);
                return;
            }
        }
        Cache.getInstance().setWorkWithAmr(work_with_amr_et.isChecked());

        saveData();
        mListener.setSearchFocuse();
        // A document that already has items opens item selection as existing (isNew false); an
        // empty one opens it as new.
        if (mStocktakingEntity.getStockTakingItemEntityList().size() > 0) {
            mListener.showStockingItemsSelectionFragment(false);
        } else {
            mListener.showStockingItemsSelectionFragment(true);
        }
    }

    /**
     * Adds up the quantities of all items as a double and returns its text; items of 2 and 3.5
     * give "5.5", and an empty list gives "0.0".
     */
    private String getCmt() {
        double sum = 0;
        for (StockTakingItemNewEntity entity : mStocktakingEntity.getStockTakingItemEntityList()) {
            sum = sum + entity.getItemCmt();
        }
        return String.valueOf(sum);
    }

    /**
     * A titled alert showing the given string resource, with no buttons.
     */
    public void showAlert(int message) {
        AlertDialog.Builder adb = new AlertDialog.Builder(getContext());
        adb.setTitle(R.string.alert);
        adb.setMessage(message);
        adb.show();
    }

    /**
     * Callbacks the host activity supplies: access to the document data source and the current
     * entity, Next button visibility, stocktaker selection and moving on to item selection.
     */
    public interface IStocktakingNewTypeFragmentInteraction {
        void performClick();

        void setSearchFocuse();

        StocktakingNewEntityDataSource getmStocktakingEntityDataSource();

        void setStocktakingCurrentEntity(StocktakingNewEntity stocktakingCurrentEntity);

        StocktakingNewEntity getStocktakingCurrentEntity();

        void showStockingItemsSelectionFragment(boolean isNew);

        void setOnNextButtonVisibility(int visibility);

        void openStocktakerSelector();
    }
}
