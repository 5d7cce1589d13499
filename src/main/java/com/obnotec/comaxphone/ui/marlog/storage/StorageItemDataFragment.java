/*
 * Shows one item's stock figures and suggests two transfer targets: the l_ views for the picking
 * location and the a_ views for the storage location, each with a quantity derived from the JSON
 * result. setItem must be called before the view is created, because onCreateView reads item and
 * result straight away. Either OK button opens showCustomDialog, where the user re-enters or scans
 * the location and a quantity, and a match is passed to the host through submitData. The storage
 * button first checks the location over the network. setStorageLocation writes a chosen location
 * into result, and onStart shows it again.
 */
package com.obnotec.comaxphone.ui.marlog.storage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public class StorageItemDataFragment extends Fragment {


    LinearLayout item_data_ll;
    LinearLayout l_amr_ll;
    LinearLayout a_amr_ll;

    TextView item_name_tv;
    TextView item_code_tv;

    TextView balance_tv;
    TextView facing_tv;
    TextView l_line_tv;
    TextView l_column_tv;
    TextView l_level_tv;
    TextView l_qty_tv;
    TextView l_amr_tv;
    TextView a_line_tv;
    TextView a_column_tv;
    TextView a_qty_tv;
    TextView a_amr_tv;

    Button l_ok_btn;
    Button a_ok_btn;

    EditText a_level_et;
    Button location_list_btn;

    TextView storage_amr_label;
    TextView likut_amr_label;

    /**
     * Largest quantity the picking location holds, read from MlayMax_Mikum in result; the picking
     * suggestion is this minus the amount already there.
     */
    Double maxInventory = 0.0;
    /**
     * Conversion factor from CmtAmr in result; when it is above 0, suggested quantities are
     * rounded down to whole multiples of it and the dialog converts between the two amounts with
     * it.
     */
    Integer itemAmr = 0;
    /**
     * Server data for the item, supplied by setItem; setStorageLocation also adds storage_line,
     * storage_column and storage_level keys to it.
     */
    JSONObject result;
    ItemEntity item;

    EditText Dialog_qty_et ;
    EditText Dialog_conversion_et;

    /**
     * Set just before updateAmounts writes the quantity field, so that field's watcher skips the
     * echo instead of writing the conversion field back; that watcher then resets it.
     */
    private Boolean flagAmara = false;
    /**
     * Set by the quantity watcher before it writes the conversion field, so the conversion watcher
     * skips that echo; the conversion watcher then resets it.
     */
    private Boolean flagQty = false;
    private final Formatter formatter;

    public StorageItemDataFragment() {
        formatter  = Formatter.getInstance();
    }

    /**
     * Callbacks the host activity must provide; onAttach throws if it does not implement them.
     */
    public interface IStorageItemDataFragmentInteraction{
        /**
         * Receives the location the user confirmed, the whole-number quantity, and the OK button
         * that opened the dialog.
         */
        void submitData(String line, String column, String level, Long qty, Button ok);
        void showLocationList(ItemEntity item);
        void hideKeyboard();
    }

    IStorageItemDataFragmentInteraction mListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Toggles the soft keyboard to forced-shown as soon as the fragment is created.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_storage_item, container, false);
        item_name_tv = view.findViewById(R.id.item_name_tv);
        item_data_ll = view.findViewById(R.id.item_data_ll);
        l_amr_ll = view.findViewById(R.id.l_amr_ll);
        a_amr_ll = view.findViewById(R.id.a_amr_ll);
        item_code_tv = view.findViewById(R.id.item_code_tv);
        balance_tv = view.findViewById(R.id.balance_tv);
        facing_tv = view.findViewById(R.id.facing_tv);
        l_line_tv = view.findViewById(R.id.l_line_tv);
        l_column_tv = view.findViewById(R.id.l_column_tv);
        l_level_tv = view.findViewById(R.id.l_level_tv);
        l_qty_tv = view.findViewById(R.id.l_qty_tv);
        l_amr_tv = view.findViewById(R.id.l_amr_tv);
        a_line_tv = view.findViewById(R.id.a_line_tv);
        a_column_tv = view.findViewById(R.id.a_column_tv);
        a_qty_tv = view.findViewById(R.id.a_qty_tv);
        a_amr_tv = view.findViewById(R.id.a_amr_tv);
        l_ok_btn = view.findViewById(R.id.l_ok_btn);
        a_ok_btn = view.findViewById(R.id.a_ok_btn);
        a_level_et = view.findViewById(R.id.a_level_et);
        storage_amr_label = view.findViewById(R.id.storage_amr_label);
        likut_amr_label = view.findViewById(R.id.likut_amr_label);
        location_list_btn = view.findViewById(R.id.location_list_btn);

        // Requires setItem to have been called first; a null item or result fails here.
        item_code_tv.setText(String.valueOf(item.getRBarCode()));
        item_name_tv.setText(String.valueOf(item.getName()));
        // The opt getters fall back to 0 or an empty string when a key is missing, so a sparse
        // result still fills the screen.
        facing_tv.setText(String.valueOf(result.optInt("Facing",0)));
        balance_tv.setText(String.format("%.2f",result.optDouble("Cmt",0.0)));

        maxInventory = result.optDouble("MlayMax_Mikum",0.0);
        itemAmr = result.optInt("CmtAmr", 0);
        l_line_tv.setText(result.optString("SLine","").trim());
        l_column_tv.setText(result.optString("SColumn","").trim());
        l_level_tv.setText(result.optString("SHeight","").trim());
        // A storage location stored by setStorageLocation takes priority; otherwise the storage
        // row starts at the picking line and column with an empty level for the user to type.
        if(!result.optString("storage_line","").trim().equals("")) {
            a_line_tv.setText(result.optString("storage_line","").trim());
            a_column_tv.setText(result.optString("storage_column","").trim());
            a_level_et.setText(result.optString("storage_level","").trim());
        } else {
            a_line_tv.setText(result.optString("SLine","").trim());
            a_column_tv.setText(result.optString("SColumn","").trim());
        }

        // Free space in the picking location, clamped at 0 when it already holds more than its
        // maximum. Example: maximum 100, 30 present, gives 70.
        double l_qty = maxInventory - result.optDouble("CmtMikum", 0.0);
        if(l_qty<0){
            l_qty = 0.0;
        }

        double a_qty = result.optDouble("CmtMikumFloor", 0.0);

        // When a conversion factor exists, both quantities are cut down to whole multiples of it.
        // Example with factor 12: free space 70 becomes 60 and a floor quantity of 95 becomes 84.
        if(itemAmr.intValue()>0){
            l_amr_ll.setVisibility(View.VISIBLE);
            a_amr_ll.setVisibility(View.VISIBLE);
            l_qty = ((int)(l_qty/itemAmr))*itemAmr;
            a_qty = ((int)(a_qty/itemAmr))*itemAmr;
        } else {
            l_amr_ll.setVisibility(View.INVISIBLE);
            a_amr_ll.setVisibility(View.INVISIBLE);
        }


        // Fill the picking location first; whatever does not fit goes to storage
        if(a_qty > l_qty){
            a_qty = a_qty - l_qty;
        } else {
            l_qty = a_qty;
            a_qty = 0.0;
        }

        l_qty_tv.setText(String.format("%.0f",l_qty));
        a_qty_tv.setText(String.format("%.0f",a_qty));

        // Converted amounts are whole numbers because both quantities were rounded to multiples of
        // the factor; 60 and 24 with factor 12 show 5 and 2.
        if(itemAmr.intValue()>0) {
            l_amr_tv.setText(String.format("%.0f", l_qty/itemAmr));
            a_amr_tv.setText(String.format("%.0f", a_qty/itemAmr));
        }

        l_ok_btn.setOnClickListener(v -> {
            // A quantity that cannot be parsed stays 0, which shows the invalid-amount message
            // rather than opening the dialog.
            Long qty = 0L;
            try {
                qty = Long.parseLong(l_qty_tv.getText().toString());
            } catch (Exception e ){}

            if(qty > 0 && item != null){
                showCustomDialog(true,l_line_tv.getText().toString(),l_column_tv.getText().toString(),l_level_tv.getText().toString(),qty,l_ok_btn);
            } else {
                MessageDialog.showDialog(getContext(), R.string.invalid_amount);
            }
        });

        a_ok_btn.setOnClickListener(v -> {
            // The storage quantity is read before the network call and becomes the dialog's
            // maximum. When it is 0, the dialog refuses every amount, since 0 is rejected and any
            // positive amount exceeds it.
            Long qty = getQty();

            if(a_level_et.getText().toString().trim().equals("")){
                MessageDialog.showDialog(getContext(), R.string.enter_level, dialogInterface -> {
                    a_level_et.requestFocus();
                });
            } else {
                WaitDialog waitDialog = new WaitDialog(getContext());
                waitDialog.show();
                // Looks up the typed storage line, column and level for the cached branch. The
                // wait dialog is dismissed on both success and error.
                ComaxPhoneApplication.getInstance().getNetworkManager().getProductLocation(Cache.getInstance().getBranch(), a_line_tv.getText().toString(),a_column_tv.getText().toString(), a_level_et.getText().toString(),  new IRequestResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        waitDialog.dismiss();
                        try {
                            JSONObject params = result.getJSONObject("Params");
                            String sugMikum = params.optString("SugMikum","");
                            // The dialog opens only if the location exists and its SugMikum value
                            // trims to "4"; each failed check shows its own message.
                            if(!params.optBoolean("SwMikumExist", false)){
                                MessageDialog.showDialog(getContext(), R.string.location_not_exist);
                            } else if(!sugMikum.trim().equals("4")) {
                                MessageDialog.showDialog(getContext(), R.string.location_type_not_correct);
                            } else {
                                showCustomDialog(false,a_line_tv.getText().toString(),a_column_tv.getText().toString(),a_level_et.getText().toString(), qty, a_ok_btn);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MessageDialog.showDialog(getContext(), R.string.server_error);
                        }
                    }

                    @Override
                    public void onError(Throwable error, String type) {
                        waitDialog.dismiss();
                        MessageDialog.showDialog(getContext(), R.string.server_error);
                    }
                });

            }

        });

        // Both conversion labels use a fixed label when the item has no size name, otherwise the
        // size name followed by a colon.
        if(item.getSizeAmrName().equals("")) {
            likut_amr_label.setText("המרה:");
            storage_amr_label.setText("המרה:");
        } else {
            likut_amr_label.setText(item.getSizeAmrName()+":");
            storage_amr_label.setText(item.getSizeAmrName()+":");
        }

        location_list_btn.setOnClickListener(v -> {
            mListener.showLocationList(item);
        });

        return view;
    }

    /**
     * Must be called before the fragment's view is created; the item and result are kept, not
     * copied.
     */
    public void setItem(ItemEntity item, JSONObject result){
        this.item = item;
        this.result = result;
    }

    /**
     * Reads the storage quantity as shown; text that fails to parse gives 0.
     */
    private Long getQty(){
        try {
            return Long.parseLong(a_qty_tv.getText().toString());
        } catch (Exception e ){
            return 0L;
        }
    }

    /**
     * Stores the location in result so that onStart and onCreateView show it in the storage row;
     * any exception while storing it is ignored.
     */
    public void setStorageLocation(ItemLocation location){
        try {
            result.put("storage_line",location.getLine());
            result.put("storage_column",location.getColumn());
            result.put("storage_level",location.getLevel());
        } catch (Exception e) {}
    }

    /**
     * Opens a confirmation dialog for one transfer. The user must type or scan exactly the given
     * line, column and level and enter an amount from 1 to maxQty, and only then is submitData
     * called and the dialog closed. isLocation only picks the header text.
     */
    public void showCustomDialog(boolean isLocation, String line, String column, String level, Long maxQty, Button okBtn){
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.validation_location, null, false);

        EditText line_et = view.findViewById(R.id.line_et);
        EditText column_et = view.findViewById(R.id.column_et);
        EditText level_et = view.findViewById(R.id.level_et);

        TextView header_tv = view.findViewById(R.id.header_tv);
        Dialog_qty_et = view.findViewById(R.id.qty_et);
        Dialog_conversion_et = view.findViewById(R.id.conversion_et);
        TextView conversion_label = view.findViewById(R.id.conversion_label);
        LinearLayout conversion = view.findViewById(R.id.conversion_ll);

        Button ok_btn = view.findViewById(R.id.ok_btn);
        Button cancel_btn = view.findViewById(R.id.cancel_btn);

        header_tv.setText("העברה למיקום "+(isLocation?"ליקוט":"אחסנה"));

        // With the alphanumeric setting "1", the location fields take upper-case text and a tap
        // switches each between text and number entry; otherwise they are number-only and taps do
        // nothing.
        if(Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")) {
            line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            level_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            setOnClickListener(line_et);
            setOnClickListener(column_et);
            setOnClickListener(level_et);
        } else {
            line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            level_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            line_et.setOnClickListener(null);
            column_et.setOnClickListener(null);
            level_et.setOnClickListener(null);
        }

        cancel_btn.setOnClickListener(view1 -> dialog.dismiss());
        ok_btn.setOnClickListener(view1 -> {

            Long qty = 0L;
            try {
                // longValueExact throws on a fractional part or a value outside the long range, so
                // "12.5" leaves qty at 0 while "12.0" gives 12.
                qty = new BigDecimal(Dialog_qty_et.getText().toString().trim()).longValueExact();
            } catch (Exception e ){}

            if(qty > maxQty || qty == 0){
                MessageDialog.showDialog(getContext(), R.string.invalid_amount);
            } else if(!line_et.getText().toString().equals(line) ||
                    !column_et.getText().toString().equals(column) ||
                    !level_et.getText().toString().equals(level)){
                // After the message closes, focus goes back to the line field with its text
                // selected, ready for a new scan.
                MessageDialog.showDialog(getContext(), R.string.invalid_location, dialog1 -> {
                    line_et.requestFocus();
                    line_et.selectAll();
                    mListener.hideKeyboard();
                });
            } else {
                mListener.submitData(line,column, level,qty, okBtn);
                dialog.dismiss();
            }
        });

        // A scanned location barcode fills line, column and level at once
        View.OnKeyListener keyListener = (v, keyCode, event) -> {
            // Only the key-up of Enter is handled, so each scan is parsed once. Returning false
            // lets the field also handle the key normally.
            if(event.getAction() == KeyEvent.ACTION_UP){
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        // The text of the field that received Enter is split into line, column and
                        // level; a null result leaves all three fields unchanged.
                        String[] str = EntitiesSearchTools.setBarcodeLocation(((AppCompatEditText)v).getText().toString());

                        if(str != null){
                            line_et.setText(str[0]);
                            column_et.setText(str[1]);
                            level_et.setText(str[2]);
                        }
                        break;
                }
            }
            return false;
        };

        line_et.setOnKeyListener(keyListener);
        column_et.setOnKeyListener(keyListener);
        level_et.setOnKeyListener(keyListener);

        conversion.setVisibility(View.GONE);
        // The conversion row appears only when the cached conversion setting is "1" and the item's
        // product conversion is above 1. The arithmetic itself uses itemAmr from result.
        if (Cache.getInstance().getMesofon_Mikum_Amara().equals("1") &&
                item.getProductCmtAmr()>1.0){
            conversion.setVisibility(View.VISIBLE);
            conversion_label.setText(item.getSizeAmrName().equals("") ? "המרה" : item.getSizeAmrName());
            // Typing a quantity updates the converted amount; the two flags stop each programmatic
            // write from triggering the other watcher in an endless loop.
            Dialog_qty_et.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    if(!flagAmara) {
                        flagQty = true;
                        updateAmounts(s, Dialog_qty_et);
                    }
                    flagAmara = false;
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });

            // Typing a converted amount updates the quantity unless this change is the echo of a
            // quantity edit.
            Dialog_conversion_et.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    if(!flagQty) {
                        updateAmounts(s, Dialog_conversion_et);
                    }
                    flagQty = false;
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });
        }

        // Keeps the soft keyboard visible and resizes the activity so the dialog fields stay above
        // it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.setContentView(view);
        // The dialog cannot be dismissed by back or by touching outside it, so it closes only
        // through cancel or a successful OK.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.CENTER);

        // Blocks touches on the activity's own window while the dialog is open; the dismiss
        // listener removes the flag again.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        dialog.setOnDismissListener(dialog1 -> {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        });
        dialog.show();
    }

    /**
     * Converts between the two dialog fields using itemAmr. With factor 12, typing 3 in the
     * conversion field writes 36 to the quantity field, and typing 30 in the quantity field writes
     * 2.5 to the conversion field, both through the formatter.
     */
    private void updateAmounts(Editable s, EditText edit) {
        checkInput(s, edit);
        String str = s.toString();
        if (!str.isEmpty()) {
            // Thousands separators are removed before parsing, and a lone "." is treated like
            // empty input.
            str = str.replaceAll(",", "");
        }
        if(!str.isEmpty() && itemAmr!=null && !str.equals(".")){
            try {
                Double value = Double.valueOf(str);
                // A factor of 0 or below leaves the other field unchanged.
                if(Dialog_conversion_et == edit && itemAmr > 0) {
                    flagAmara = true;
                    Dialog_qty_et.setText(formatter.formatValueTowDig2(value*itemAmr));
                } else if(Dialog_qty_et == edit && itemAmr > 0){
                    Dialog_conversion_et.setText(formatter.formatValueTowDig2(value/itemAmr));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Empty input clears the other field; flagAmara is set first so clearing the quantity
            // field does not trigger a write back.
            if(Dialog_conversion_et == edit) {
                flagAmara = true;
                Dialog_qty_et.setText("");
            } else if(Dialog_qty_et == edit){
                Dialog_conversion_et.setText("");
            }
        }
    }

    private void checkInput(Editable edit, EditText field) {
    }

    /**
     * Each tap switches the field between number entry and upper-case text entry; any other input
     * type is left unchanged.
     */
    public void setOnClickListener(EditText field){
        field.setOnClickListener(v -> {
            if(field.getInputType() == InputType.TYPE_CLASS_NUMBER){
                field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            } else if (field.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS)){
                field.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs after onCreateView and again each time the fragment restarts, so a storage location
        // set through setStorageLocation appears once the fragment is shown again.
        if(!result.optString("storage_line","").trim().equals("")) {
                    a_line_tv.setText(result.optString("storage_line","").trim());
                    a_column_tv.setText(result.optString("storage_column","").trim());
                    a_level_et.setText(result.optString("storage_level","").trim());
                }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interaction interface, otherwise attaching fails
        // with a RuntimeException.
        if (context instanceof IStorageItemDataFragmentInteraction) {
            mListener = (IStorageItemDataFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means the listener callbacks can only be used while the fragment
        // is attached.
        mListener = null;
    }
}
