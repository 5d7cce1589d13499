/*
 * Edits the order-gathering preferences held in a single user-properties record. The record is
 * loaded when the view is built, or a fresh default entity is used if none exists. Each control is
 * set from the record before its listener is attached. Every change to the checkbox or to any of
 * the three spinners writes the field and at once saves the whole record with insertOrReplace, so
 * there is no separate save step. A fresh entity is first stored on its first change.
 */
package com.obnotec.comaxphone.ui.sales.order_gathering.order_gathering_11;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.UserPropertiesDataSource;
import com.obnotec.comaxphone.database.entities.UserPropertiesEntity;

public class UserPropertiesFragment extends Fragment {

    View rootView;
    private UserPropertiesDataSource mUserPropertiesDataSource;
    private UserPropertiesEntity mUserPropertiesEntity;
    CheckBox markLastScan_cb;
    Spinner submitQty,addItemspinner,checkOrderQtySpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained once per fragment instance and reused by every listener below.
        mUserPropertiesDataSource = UserPropertiesDataSource.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_gathering_properties, container, false);
        markLastScan_cb = rootView.findViewById(R.id.markLastScan_cb);
        submitQty = rootView.findViewById(R.id.submitQty);
        addItemspinner = rootView.findViewById(R.id.addItemspinner);
        checkOrderQtySpinner = rootView.findViewById(R.id.checkOrderQtySpinner);


        // Only the first stored row is used; any further rows are ignored.
        if (mUserPropertiesDataSource.loadAll().size() != 0) {
            mUserPropertiesEntity = mUserPropertiesDataSource.loadAll().get(0);
        } else {
            mUserPropertiesEntity = new UserPropertiesEntity();
        }

        markLastScan_cb.setChecked(mUserPropertiesEntity.getOrderGatheringMarkLastLine());

        markLastScan_cb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mUserPropertiesEntity.setOrderGatheringMarkLastLine(isChecked);
            mUserPropertiesDataSource.insertOrReplace(mUserPropertiesEntity);
        });


        //Submit Qty
        String[] items = new String[]{"", "WOOSIM"};
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items);
        submitQty.setAdapter(spinnerArrayAdapter);
        // The stored value is the position in the items array, not its text, so reordering or
        // inserting entries changes what existing saved values mean. This list has positions 0 and
        // 1.
        submitQty.setSelection(mUserPropertiesEntity.getOrderGatheringSubmitQty());

        //add Item to order
        String[] items2 = new String[]{"", "כן", "כן ללא התראה"};
        // Uses the same position-index storage, here with positions 0 to 2.
        ArrayAdapter<String> addItemAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items2);
        addItemspinner.setAdapter(addItemAdapter);
        addItemspinner.setSelection(mUserPropertiesEntity.getOrderGatheringAddItemToOrder());
        //Check if exceed order qty
        String [] items3 = new String[]{"ללא", "כן עם התראה", "כן ללא התראה"};
        // Positions 0 to 2 again. The labels can change, but their order cannot change without
        // shifting the meaning of saved indexes.
        ArrayAdapter<String>  checkOrderQtyAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, items3);
        checkOrderQtySpinner.setAdapter(checkOrderQtyAdapter);
        checkOrderQtySpinner.setSelection(mUserPropertiesEntity.getOrderGatheringExceedingAmount());



        // The listeners are attached after setSelection, but a Spinner can still report its
        // initial selection once laid out, which only rewrites the value just loaded.
        submitQty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mUserPropertiesEntity.setOrderGatheringSubmitQty(position);
                // All four listeners share one entity object, so each save also writes the other
                // fields' current values along with this one.
                mUserPropertiesDataSource.insertOrReplace(mUserPropertiesEntity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        addItemspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                mUserPropertiesEntity.setOrderGatheringAddItemToOrder(position);
                mUserPropertiesDataSource.insertOrReplace(mUserPropertiesEntity);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        checkOrderQtySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                mUserPropertiesEntity.setOrderGatheringExceedingAmount(position);
                mUserPropertiesDataSource.insertOrReplace(mUserPropertiesEntity);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        return rootView;
    }
}
