/*
 * Shows and edits one stored user-properties record: label print format, stocktaking date and
 * time, remote printer flag, printer index and work station. onCreateView loads the first stored
 * row, or a new entity when there is none, and fills the views from it. Each listener then changes
 * that shared entity and writes all of it back with insertOrReplace. Picking or resetting the
 * stocktaking date needs the admin password first. A picked date reaches the entity only through
 * the text watcher on stocktaking_date_tv, which then opens a time picker that saves date and time
 * together.
 */
package com.obnotec.comaxphone.ui.user_properties;

import android.app.FragmentManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.UserPropertiesDataSource;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.ui.table.PasswordDialog;
import com.obnotec.comaxphone.utils.Dialogs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class UserPropertiesFragment extends Fragment {
    TextView printer_properties_tv;
    LinearLayout printer_properties_ll;
    LinearLayout stocktaking_date_ll;
    CheckBox remote_store_printer_cb;
    TextView reset_date_tv;
    TextView stocktaking_date_tv;
    TextView stocktaking_time_tv;
    View v;
    /**
     * Taken once in onCreate, which runs before onCreateView reads from it.
     */
    private UserPropertiesDataSource mUserPropertiesDataSource;

    /**
     * The single instance that every listener changes and saves, so any save also writes fields
     * that other controls changed but did not persist.
     */
    private UserPropertiesEntity mUserPropertiesEntity;
    LinearLayout work_station_ll;
    TextView work_station_tv;

    /**
     * setTypePrint stores a position in this list, and Types.get(getTypePrint()) reads it back.
     * Reordering or removing entries therefore changes which label a stored record shows.
     */
    private static List<String> Types = new ArrayList<>(Arrays.asList("פורמט מדפסת", "מדבקה לוגו בשמאל 40*80", "מדבקה 40*80", "מדבקה לוגו בשמאל 40*100", "מדבקה 39*35", "מדבקה 2.5*10 לא פעיל", "מדבקה לוגו בשמאל 40*100 + מיקום", "מדבקה 7.5*3.5"));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserPropertiesDataSource = UserPropertiesDataSource.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_user_properties, container, false);
        printer_properties_tv = (TextView) v.findViewById(R.id.printer_properties_tv);
        printer_properties_ll = (LinearLayout) v.findViewById(R.id.printer_properties_ll);
        stocktaking_date_ll = (LinearLayout) v.findViewById(R.id.stocktaking_date_ll);
        stocktaking_date_tv = (TextView) v.findViewById(R.id.stocktaking_date_tv);
        stocktaking_time_tv = (TextView) v.findViewById(R.id.stocktaking_time_tv);
        remote_store_printer_cb = (CheckBox) v.findViewById(R.id.remote_store_printer_cb);
        reset_date_tv = (TextView) v.findViewById(R.id.reset_date_tv);
        work_station_ll = (LinearLayout) v.findViewById(R.id.work_station_ll);
        work_station_tv = (TextView) v.findViewById(R.id.work_station_tv);
        printer_properties_tv.setOnClickListener(v -> showPrinterTypeLabelDialog());
        printer_properties_ll.setVisibility(View.VISIBLE);
        // Only the first stored row is used. With no rows, a fresh entity is edited, and it is
        // first written on the first change.
        if (mUserPropertiesDataSource.loadAll().size() != 0)
            mUserPropertiesEntity = mUserPropertiesDataSource.loadAll().get(0);
        else
            mUserPropertiesEntity = new UserPropertiesEntity();
        // Starts at 0, so if getTypePrint throws, the first entry is shown.
        int i = 0;
        try {
            i = mUserPropertiesEntity.getTypePrint();
        } catch (Exception ignored) {
        }
        printer_properties_tv.setText(Types.get(i));
        // These texts are set before the watcher is attached further down, so loading the values
        // opens no time picker.
        stocktaking_date_tv.setText(mUserPropertiesEntity.getStocktakingDate());
        stocktaking_time_tv.setText(mUserPropertiesEntity.getStocktakingTime());
        // Underlines the reset text so it reads as a link.
        reset_date_tv.setPaintFlags(reset_date_tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Asks for the admin password and then hands stocktaking_date_tv to the date picker.
        // Nothing is saved here; the date is taken in by the text watcher below whenever the text
        // becomes non-empty.
        View.OnClickListener onstocktaking = view -> {
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            PasswordDialog passwordDialog = PasswordDialog.newInstance(getResources().getString(R.string.password_admin));
            passwordDialog.setListener(() -> {
                if (passwordDialog.getAnswer()) {
                    DatePickerFragment.showDatePickerFragment(stocktaking_date_tv);
                } else
                    Toast.makeText(getContext(), getActivity().getString(R.string.requier_valid_password), Toast.LENGTH_SHORT).show();
            });
            passwordDialog.show(fragmentManager, "AlertDialog");
        };

        // After the password, clears date and time, persists the entity and shows the empty
        // values. The empty text makes afterTextChanged return early, so no time picker opens.
        View.OnClickListener stocktaking = view -> {
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            PasswordDialog passwordDialog = PasswordDialog.newInstance(getResources().getString(R.string.password_admin));
            passwordDialog.setListener(() -> {
                if (passwordDialog.getAnswer()) {
                    // This is the same object as the field, not a copy, so the getters on the next
                    // lines return the cleared values.
                    UserPropertiesEntity userPropertiesEntity = mUserPropertiesEntity;
                    userPropertiesEntity.setStocktakingTime("");
                    userPropertiesEntity.setStocktakingDate("");
                    mUserPropertiesDataSource.insertOrReplace(userPropertiesEntity);
                    stocktaking_date_tv.setText(mUserPropertiesEntity.getStocktakingDate());
                    stocktaking_time_tv.setText(mUserPropertiesEntity.getStocktakingTime());

                } else
                    Toast.makeText(getContext(), getActivity().getString(R.string.requier_valid_password), Toast.LENGTH_SHORT).show();

            });
            passwordDialog.show(fragmentManager, "AlertDialog");
        };
        // Both the row and its text open the password-guarded picker.
        stocktaking_date_ll.setOnClickListener(onstocktaking);
        stocktaking_date_tv.setOnClickListener(onstocktaking);

        reset_date_tv.setOnClickListener(stocktaking);
        stocktaking_date_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored; this is what lets the reset path clear the field without
                // asking for a time.
                if (s.toString().equals(""))
                    return;
                // The date is only held in memory at this point. If the time dialog is cancelled
                // it is not written, though the next save from any other control writes it along
                // with the rest.
                mUserPropertiesEntity.setStocktakingDate(stocktaking_date_tv.getText().toString());
                // A 24-hour picker that starts at the current hour and minute; choosing a time
                // saves date and time together.
                new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
                    // Zero-pads both parts, for example hour 9 and minute 5 give "09:05".
                    stocktaking_time_tv.setText(String.format("%02d:%02d", hourOfDay, minute));
                    mUserPropertiesEntity.setStocktakingTime(stocktaking_time_tv.getText().toString());
                    mUserPropertiesDataSource.insertOrReplace(mUserPropertiesEntity);
                }, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true).show();
            }
        });
        // The checked state is set before the listener is attached, so showing the stored value
        // does not trigger a save.
        remote_store_printer_cb.setChecked(mUserPropertiesEntity.getRemotePrinter());
        remote_store_printer_cb.setOnCheckedChangeListener((compoundButton, b) -> {
            mUserPropertiesEntity.setRemotePrinter(b);
            mUserPropertiesDataSource.insertOrReplace(mUserPropertiesEntity);
        });

        Spinner spinner = (Spinner) v.findViewById(R.id.spinner1);
        // Position 0 is a blank choice and position 1 is WOOSIM; the position itself is what gets
        // stored as printIndex.
        String[] items = new String[]{"", "WOOSIM"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items);
        spinner.setAdapter(adapter);
        // Spinner usually reports its first layout selection to the listener, which here just
        // writes the same index back.
        spinner.setSelection(mUserPropertiesEntity.getPrintIndex());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                mUserPropertiesEntity.setPrintIndex(position);
                mUserPropertiesDataSource.insertOrReplace(mUserPropertiesEntity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The work station row is shown only when its code is above zero.
        if (mUserPropertiesEntity.getWorkStationC() > 0) {
            work_station_ll.setVisibility(View.VISIBLE);
            work_station_tv.setText(mUserPropertiesEntity.getWorkStationName());
        } else {
            work_station_ll.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Lists the entries of Types in order, so the selected index `which` matches the index stored
     * in typePrint and reread in onCreateView.
     */
    public void showPrinterTypeLabelDialog() {
        CharSequence[] items = Types.toArray(new CharSequence[Types.size()]);

        Dialogs.showPrinterTypesLabelDialogWithCustomTitle(getContext(), R.string.printer_types, items,
                (dialog, which) -> {
                    // The 'which' argument contains the index position
                    // of the selected item
                    printer_properties_tv.setText(Types.get(which));
                    // This is the same object as the field, so the new type is also in memory for
                    // later saves.
                    UserPropertiesEntity userPropertiesEntity = mUserPropertiesEntity;
                    userPropertiesEntity.setTypePrint(which);
                    mUserPropertiesDataSource.insertOrReplace(userPropertiesEntity);
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
