/*
 * Collects the header fields of a stocktaking document: store, date, time, location, remark and
 * stocktaker. The store label comes from UniRequest.store, today's date is filled in, and the
 * date, time and stocktaker are chosen through pickers and a list dialog loaded from
 * StocktakerDataSource. The host calls setStocktakingEntity to supply an entity, checkData to
 * validate, and then saveData to copy the fields into that entity, or into a new one. The views
 * are only bound in onCreateView, so checkData and saveData need the view to exist first.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking_package;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.StocktakerDataSource;
import com.obnotec.comaxphone.database.entities.StocktakerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StcktakingPackageReferenceFragment extends Fragment implements View.OnClickListener {

    private TextView hour_tv, date, store, stocktaker_tv;
    /**
     * showFormat (dd/MM/yyyy) is what the user sees and saveFormat (MM/dd/yyyy) is what is stored.
     * Both are non-lenient, so a text such as 31/02/2024 is rejected instead of rolled over to
     * March.
     */
    private DateFormat showFormat, saveFormat;
    /**
     * Set only when a row is picked in the stocktaker dialog; onCreateView shows it again if the
     * view is rebuilt after a choice.
     */
    private StocktakerEntity mStocktakerEntity;
    private EditText location_et, remark_et;
    public List<String> stocktakerNames;
    LinearLayout stocktaker_ll;
    /**
     * Filled by saveData; it stays null until setStocktakingEntity is called or saveData creates
     * one.
     */
    StocktakingNewEntity mStocktakingEntity;

    public StcktakingPackageReferenceFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_stocktaking_package_ref, container, false);
        hour_tv = view.findViewById(R.id.hourValStock);
        date = view.findViewById(R.id.dateVal);
        store = view.findViewById(R.id.storeValStock);
        stocktaker_tv = view.findViewById(R.id.stocktaker_tv);
        location_et = view.findViewById(R.id.location_et);
        remark_et = view.findViewById(R.id.remark_et);
        stocktaker_ll = view.findViewById(R.id.stocktaker_ll);

        location_et.setCursorVisible(false);

        // Store row shows code and name through the code_name format string.
        store.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));

        if (mStocktakerEntity != null) {
            stocktaker_tv.setText(mStocktakerEntity.getKod() + " - " + mStocktakerEntity.getName());
        }

        stocktaker_ll.setOnClickListener(view1 -> {
            showItemRefundCausesDialog();
        });

        showFormat = new SimpleDateFormat("dd/MM/yyyy");
        showFormat.setLenient(false);

        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);

        // saveData parses this text back with showFormat, so whatever the date picker writes here
        // must also be in dd/MM/yyyy or the saved date ends up empty.
        date.setText(showFormat.format(new Date()));

        hour_tv.setOnClickListener(this);
        date.setOnClickListener(this);

        return view;
    }

    public void setStocktakingEntity(StocktakingNewEntity stocktakingEntity) {
        mStocktakingEntity = stocktakingEntity;
    }

    /**
     * Builds one label per stocktaker, in the same order as stocktakerEntities, so the index the
     * dialog returns picks the matching entity. %S upper-cases both parts, e.g. kod 7 and name ann
     * give " 7 - ANN ".
     */
    public void showItemRefundCausesDialog() {
        stocktakerNames = new ArrayList<>();
        int i = 0;
        final List<StocktakerEntity> stocktakerEntities = StocktakerDataSource.getInstance().loadAll();
        for (StocktakerEntity stocktakerEntity : stocktakerEntities) {
            stocktakerNames.add(i, String.format(" %S - %S ",
                    stocktakerEntity.getKod(), stocktakerEntity.getName()));
            i++;
        }

        final CharSequence[] charSequences = stocktakerNames.toArray(new CharSequence[stocktakerNames.size()]);
        Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.stocktaker,
                charSequences, (dialog, item) -> {
                    // An entry with a null kod is ignored and the previous choice stays, but the
                    // dialog is still dismissed.
                    if (stocktakerEntities.get(item) != null && stocktakerEntities.get(item).getKod() != null) {
                        mStocktakerEntity = stocktakerEntities.get(item);
                        stocktaker_tv.setText(String.format(" %S - %S ", mStocktakerEntity.getKod(), mStocktakerEntity.getName()));
                    }
                    dialog.dismiss();
                });
    }

    /**
     * Stops at the first failing field and shows its message. A time is always required, while a
     * location is required only when the stocktaking prefs flag LocationRequired is "1".
     */
    public boolean checkData() {
        if (TextUtils.isEmpty(hour_tv.getText().toString())) {
            MessageDialog.showDialog(getContext(), R.string.please_enter_time);
            return false;
        }

        if (Cache.getInstance().getStocktakingPrefsInstance().getLocationRequired().equals("1")) {
            if (TextUtils.isEmpty(location_et.getText().toString())) {
                MessageDialog.showDialog(getContext(), R.string.please_enter_location);
                return false;
            }
        }

        return true;
    }

    public StocktakingNewEntity saveData() {
        String strDate;
        String dateStr = date.getText().toString().trim();
        try {
            // Converts the shown date to the stored format, e.g. 05/03/2024 becomes 03/05/2024.
            // Non-lenient parsing throws on bad text instead of returning null, so an unparseable
            // date leaves strDate empty.
            Date oldDate = showFormat.parse(dateStr);
            if (oldDate != null) {
                strDate = saveFormat.format(oldDate);
                if (strDate == null) {
                    strDate = saveFormat.format(Calendar.getInstance().getTime());
                }
            } else {
                strDate = saveFormat.format(Calendar.getInstance().getTime());
            }
        } catch (ParseException e) {
            strDate = "";
            e.printStackTrace();
        }

        // Reuses the supplied entity so that its other data is kept, and creates a fresh one only
        // when none was set.
        if (mStocktakingEntity == null) {
            mStocktakingEntity = new StocktakingNewEntity();
        }

        // Writes the store name, the converted date, and the trimmed time and location into the
        // entity.
        mStocktakingEntity.setData(UniRequest.store.getName(), mStocktakingEntity, "0", strDate,
                hour_tv.getText().toString().trim(), "", location_et.getText().toString().trim());

        mStocktakingEntity.setRemark(remark_et.getText().toString().trim());
        // The stocktaker is stored as the string of getC(); when no choice was made, a reused
        // entity keeps whatever stocktaker it already had.
        if (mStocktakerEntity != null)
            mStocktakingEntity.setStockteker(String.valueOf(mStocktakerEntity.getC()));

        return mStocktakingEntity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dateVal:
                DatePickerFragment.showDatePickerFragment(date);
                break;
            case R.id.hourValStock:

                // When the HourNoChange pref is "1" the time cannot be edited and the picker never
                // opens.
                if (Cache.getInstance().getStocktakingPrefsInstance().getHourNoChange().equals("1")) {
                    return;
                }

                TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                    // Zero-pads both parts of the 24-hour time, e.g. 9:5 is shown as 09:05. The
                    // picker opens at the current time.
                    hour_tv.setText(new StringBuilder().append(hourOfDay < 10 ? "0" : "").append(hourOfDay)
                            .append(":").append(minute >= 10 ? "" : "0").append(minute));
                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
                timePickerDialog.show();
                break;
        }
    }
}
