/*
 * Shows and edits one line of a transfer certificate: the item's quantity and the same quantity
 * divided by the item's conversion factor, plus cause, remark, expiration date, packages, sidra,
 * and source and target storage locations. The host must call setItemEntity and the other setters
 * before the view is built, because onCreateView reads the item, the line, the listener and those
 * flags to decide which rows to show and to fill them. The two amount fields update each other
 * through this class's TextWatcher, which onResume attaches. getNewItem validates the form and
 * writes it back into the same line object, which the host then reads.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.datasource.TransferCauseDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.TransferCauseEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateItemEntity;
import com.obnotec.comaxphone.dialog.SidraListDialog;
import com.obnotec.comaxphone.objects.Mishtach;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;

/**
 * Acts as the shared TextWatcher for amount_et and conversion_et, so afterTextChanged must tell
 * the two fields apart.
 */
public class TransferItemDataFragment extends Fragment implements TextWatcher {


    /**
     * Guards against echo between the two amount fields. Each is set just before one field
     * programmatically writes the other, so the resulting callback on the other field is skipped
     * once and the flag is then cleared.
     */
    private Boolean flagAmara = false, flagQty = false;
    /**
     * Set through setItemEntity. It blocks prefilling the amount from the line's stored quantity,
     * and it also shows the line's stored date and remark instead of today's date.
     */
    private Boolean update = false;
    ItemEntity mItemEntity;
    private DateFormat viewFormat;
    /**
     * Read only in onCreateView, so setEditable must be called before the view is created to take
     * effect.
     */
    private boolean isEditable = true;
    /**
     * When true, the packages row and the expiration row are shown, whatever the expiration
     * preferences say.
     */
    private boolean withPackages = false;

    /**
     * Host callbacks. onCreateView calls this listener directly, so it must be set through
     * setItemEntity first.
     */
    ITransferNewItemDataFragmentInteraction mListener;
    /**
     * The line being edited. getNewItem and the sidra and location handlers write into this same
     * object rather than into a copy.
     */
    TransferCertificateItemEntity mtransferItemEntity;

    //UI
    public EditText amount_et;
    private EditText packages_quantity_et;
    private EditText conversion_et;


    private LinearLayout item_cause_ll;
    private TextView item_cause_tv;


    private LinearLayout remark_ll;
    private EditText remark_et;

    private TextView name_tv;
    private TextView barcode_tv;
    private TextView size_unit_tv;
    private LinearLayout conversion_ll;
    private LinearLayout packages_ll;

    private TextView expiration_date_tv;
    private LinearLayout expiration_date_ll;

    /**
     * Target store set by the host. When null, the target location row and the date restriction
     * stay off; checkBtnColor reads its code without a null check.
     */
    private StoreEntity mSelectedToStore = null;
    /**
     * Filled in onCreate from the current store code. setLocation and the sidra and
     * location-button checks in onCreateView read it.
     */
    private StoreEntity mSelectedFromStore = null;

    private EditText from_level_et, from_line_et, from_column_et;
    private TextView from_line_tv, from_column_tv, from_height_tv;
    private Button choose_from_location_btn;
    private Button ToStorelocation_btn;
    private LinearLayout item_from_location_ll;

    private EditText to_level_et, to_line_et, to_column_et;
    private TextView to_line_tv, to_column_tv, to_height_tv;
    private Button choose_to_location_btn;
    private LinearLayout item_to_location_ll;
    private LinearLayout item_sidra_ll;
    private TextView item_sidra_tv;

    /**
     * Minimum expiration date in MM/dd/yyyy form, used only by onClick when restrictDate is on. An
     * empty value falls back to the unrestricted picker.
     */
    private String date = "";
    /**
     * Turned on in onCreateView when both the target store and the item have their tokef flag set
     * to "1". It makes the date mandatory in getNewItem and limits the picker's earliest date.
     */
    private boolean restrictDate = false;
    /**
     * When set, its line, column and height prefill the source location, but only if all three
     * parts on the line are still empty.
     */
    private Mishtach mishtach = null;
    /**
     * Holds the server's sidra list for this item, kept so the sidra row's click can hand it to
     * the selection dialog.
     */
    JSONArray sidraList = null;

    public TransferItemDataFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the soft keyboard open so quantity entry can start right away.
        InputMethodManager inputMethodManager = (InputMethodManager)
                getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
        // Resolves the store the goods leave from, using the store code held in UniRequest.store.
        // Later steps read getPlace, getOrder and getSwShow_Get_Store from it.
        mSelectedFromStore = StoreDataSource.getInstance().findByStoreC(UniRequest.store.getC());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_transfer_certificate_new_item_data, container, false);
        // Makes the window resize when the keyboard opens, so the lower rows of the form stay
        // reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        barcode_tv = rootView.findViewById(R.id.barcode_tv);
        name_tv = rootView.findViewById(R.id.name_tv);
        amount_et = rootView.findViewById(R.id.amount_et);
        packages_quantity_et = rootView.findViewById(R.id.packages_quantity_et);
        conversion_et = rootView.findViewById(R.id.conversion_et);
        size_unit_tv = rootView.findViewById(R.id.size_unit_tv);

        packages_ll = (LinearLayout) rootView.findViewById(R.id.packages_ll);
        conversion_ll = (LinearLayout) rootView.findViewById(R.id.conversion_ll);
        item_from_location_ll = (LinearLayout) rootView.findViewById(R.id.item_from_location_ll);

        item_cause_ll = (LinearLayout) rootView.findViewById(R.id.item_cause_ll);
        item_cause_tv = (TextView) rootView.findViewById(R.id.item_cause_tv);

        remark_et = (EditText) rootView.findViewById(R.id.transfer_certificate_remark_et);
        remark_ll = (LinearLayout) rootView.findViewById(R.id.remark_ll);

        from_level_et = rootView.findViewById(R.id.from_level_et);
        from_column_et = rootView.findViewById(R.id.from_column_et);
        choose_from_location_btn = rootView.findViewById(R.id.choose_from_location_btn);
        from_line_et = rootView.findViewById(R.id.from_line_et);
        ToStorelocation_btn = rootView.findViewById(R.id.ToStorelocation_btn);
        from_line_tv = rootView.findViewById(R.id.from_line_tv);
        from_column_tv = rootView.findViewById(R.id.from_column_tv);
        from_height_tv = rootView.findViewById(R.id.from_height_tv);
        item_sidra_ll = rootView.findViewById(R.id.item_sidra_ll);
        item_sidra_tv = rootView.findViewById(R.id.item_sidra_tv);

        item_to_location_ll = (LinearLayout) rootView.findViewById(R.id.item_to_location_ll);
        to_level_et = rootView.findViewById(R.id.to_level_et);
        to_column_et = rootView.findViewById(R.id.to_column_et);
        choose_to_location_btn = rootView.findViewById(R.id.choose_to_location_btn);
        to_line_et = rootView.findViewById(R.id.to_line_et);
        to_line_tv = rootView.findViewById(R.id.to_line_tv);
        to_column_tv = rootView.findViewById(R.id.to_column_tv);
        to_height_tv = rootView.findViewById(R.id.to_height_tv);
        from_line_tv.setText(Cache.getInstance().getSLine_Nm());
        from_column_tv.setText(Cache.getInstance().getSColumn_Nm());
        from_height_tv.setText(Cache.getInstance().getSHeight_Nm());

        to_line_tv.setText(Cache.getInstance().getSLine_Nm());
        to_column_tv.setText(Cache.getInstance().getSColumn_Nm());
        to_height_tv.setText(Cache.getInstance().getSHeight_Nm());

        expiration_date_ll = (LinearLayout) rootView.findViewById(R.id.expiration_date_Line);
        expiration_date_tv = (TextView) rootView.findViewById(R.id.expiration_date_tv);

        // A setting value of 1 shows the alternative item code instead of the barcode.
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) barcode_tv.setText(mItemEntity.getAlternativeItem());
        else barcode_tv.setText(mItemEntity.getRBarCode().toString());

        name_tv.setText(mItemEntity.getName());
        size_unit_tv.setText(mItemEntity.getSizeUnitName());
        // Any value other than 1 limits the amount to whole numbers. Otherwise the input type from
        // the layout stays.
        if (mItemEntity.getForeseeable() != 1) amount_et.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The watchers are detached before the fields are prefilled, so the initial setText calls
        // do not start the two-way conversion. onResume attaches them again afterwards.
        try {
            amount_et.removeTextChangedListener(this);
            conversion_et.removeTextChangedListener(this);
        } catch (Exception e) {
            getNetworkManager().writeError("TransferItemDataFragment.getNewCmt", e);
        }

        item_sidra_ll.setVisibility(View.GONE);
        // An additional quantity on the item takes priority over the line's stored quantity.
        // Example: cmt 10 with factor 4 shows 10.0 and 2.50; with a factor of 1 or less the
        // conversion field shows "-". The host's performClick is then triggered, just as pressing
        // Done would.
        double cmt = mItemEntity.getAdditionalCmt();
        if (cmt > 0) {
            amount_et.setText(String.valueOf(cmt));
            if (mItemEntity.getProductCmtAmr() > 1)
                conversion_et.setText(String.format("%.2f", cmt / mItemEntity.getProductCmtAmr()));
            else
                conversion_et.setText("-");
            mListener.performClick();
        } else if (mtransferItemEntity.getQuantity() != 0 && !update) {
            amount_et.setText(String.valueOf(mtransferItemEntity.getQuantity()));
            if (mItemEntity.getProductCmtAmr() > 1)
                conversion_et.setText(String.format("%.2f", mtransferItemEntity.getQuantity() / mItemEntity.getProductCmtAmr()));
            else
                conversion_et.setText("-");
        }
        // Shows the stored cause as "code - name" from the first matching record. Any exception
        // here, such as when no record matches, is printed and leaves the text as it was.
        try {
            if (!mtransferItemEntity.getItemCauseC().equals("")) {
                TransferCauseEntity mTransferCauseEntity = TransferCauseDataSource.getInstance().findByC(mtransferItemEntity.getItemCauseC()).get(0);
                item_cause_tv.setText(String.format("%s - %s", mTransferCauseEntity.getKod(), mTransferCauseEntity.getName()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Editable mode wires Done and Enter on the amount, Done on the conversion, the cause
        // picker and the date picker. Read-only mode disables both amount fields, detaches the
        // watcher and hides the conversion, cause and date rows.
        if (isEditable) {
            amount_et.setEnabled(true);
            conversion_et.setEnabled(true);

            amount_et.setOnEditorActionListener(((v, actionId, event) -> {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mListener.performClick();
                    handled = true;
                }
                return handled;
            }));

            conversion_et.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mListener.performClick();
                    return true;
                }
                return false;
            });

            // The cause menu opens only after a quantity has been typed. Otherwise an alert is
            // shown.
            item_cause_tv.setOnClickListener(v -> {
                if (!amount_et.getText().toString().trim().isEmpty()) {
                    mListener.showCausesMenu();
                } else
                    Utils.showAlert(getActivity(), R.string.alert, "נא להקיש כמות");
            });
            expiration_date_tv.setOnClickListener(this::onClick);
            expiration_date_tv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Once a non-empty date is set on an existing or updated line, focus moves to
                    // the date field.
                    if (!editable.toString().equals("") && (update || mtransferItemEntity != null)) {
                        expiration_date_tv.requestFocus();
                    }

                }
            });
        } else {
            amount_et.setEnabled(false);
            conversion_et.setEnabled(false);
            amount_et.setOnEditorActionListener(null);
            conversion_et.setOnEditorActionListener(null);
            amount_et.removeTextChangedListener(this);
            conversion_et.removeTextChangedListener(this);
            conversion_ll.setVisibility(View.GONE);
            item_cause_ll.setVisibility(View.GONE);
            expiration_date_ll.setVisibility(View.GONE);

        }

        // This runs after the editable branch, so whether any cause records exist decides the
        // cause row's final visibility and click handling in both modes.
        if (TransferCauseDataSource.getInstance().loadAll().size() > 0) {
            item_cause_ll.setVisibility(View.VISIBLE);
            item_cause_ll.setOnClickListener(v -> {
                if (!amount_et.getText().toString().trim().isEmpty()) {
                    mListener.showCausesMenu();
                } else
                    Utils.showAlert(getActivity(), R.string.alert, "נא להקיש כמות");
            });
        } else {
            item_cause_ll.setVisibility(View.GONE);
            item_cause_ll.setOnClickListener(null);
        }

        // The remark row appears only when this setting is "1". Otherwise it is hidden and
        // cleared, so getRemark returns an empty string.
        if (!Cache.getInstance().getMesofon_SwLineRem470().equals("1")) {
            remark_ll.setVisibility(View.GONE);
            remark_et.setText("");
        }


        // Display format for the date field. It must exist before setDateToView and getDate run,
        // and being non-lenient it rejects impossible days instead of rolling them over.
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);


        expiration_date_tv.setText("");
        // Existing lines show their stored date converted from MM/dd/yyyy to dd/MM/yyyy, along
        // with their remark. A new form defaults to today's date.
        if (update || mtransferItemEntity != null) {
            expiration_date_tv.setText(setDateToView(mtransferItemEntity.getExpirationDate()));
            remark_et.setText(mtransferItemEntity.getRemark());
        } else {
            expiration_date_tv.setText(viewFormat.format(Calendar.getInstance().getTime()));
        }


        if (Cache.getInstance().getMesofion_470_Amara().equals("2")) {
            conversion_ll.setVisibility(View.GONE);

        } else conversion_ll.setVisibility(View.VISIBLE);

        if (withPackages) {
            packages_ll.setVisibility(View.VISIBLE);
            if (mtransferItemEntity != null) {
                if (mtransferItemEntity.getPackagesQuantity() != null) {
                    packages_quantity_et.setText(String.valueOf(mtransferItemEntity.getPackagesQuantity()));
                } else
                    packages_quantity_et.setText("");
            }
        }

        if (mItemEntity == null && mtransferItemEntity != null) {
            mItemEntity = mtransferItemEntity.convertToItemEntity();
        }

        // The row is shown when both the document preference and the item's expiration flag are
        // "1", or when packages are used. Otherwise the date text is cleared, so getDate then
        // returns an empty string.
        if ((Cache.getInstance().getDocPrefs(DocTypeNumber.TRANSFER_CERTIFICATE).getSwExpirationDate().equals("1")
                && mItemEntity.getSwExpirationDate().equals("1")) || withPackages) {
            expiration_date_ll.setVisibility(View.VISIBLE);
        } else {
            expiration_date_tv.setText("");
        }
        // Only when both the target store and the item flag tokef as "1" does the date become
        // mandatory and restricted. This check can show the row even when the previous check did
        // not.
        if (mItemEntity != null && mSelectedToStore != null && mSelectedToStore.getSwDateTokef().equals("1")) {
            if (mItemEntity.getSwDateTokef().equals("1")) {
                expiration_date_ll.setVisibility(View.VISIBLE);
                restrictDate = true;
            }
        }
        setLocation();

        // The target-store locations button is offered only when the source store allows it. Its
        // colour is then checked on the server.
        if (mSelectedFromStore.getSwShow_Get_Store().equals("1")) {
            ToStorelocation_btn.setVisibility(View.VISIBLE);
            ToStorelocation_btn.setOnClickListener(v -> {
                mListener.showItemLocationsToStoreFragment(mItemEntity.getC());
            });
            checkBtnColor();
        }
        item_sidra_ll.setVisibility(View.GONE);

        // The sidra row appears only when the company setting is "1", the source store's order
        // flag is "0" or "1", and the item's order equals 1. Its list is then fetched while a wait
        // dialog blocks the screen.
        if (Cache.getInstance().getSwSidraComp().equals("1") && (mSelectedFromStore.getOrder().equals("1")
                || mSelectedFromStore.getOrder().equals("0"))
                && mItemEntity.getOrder().equals(1)) {
            item_sidra_ll.setVisibility(View.VISIBLE);
            item_sidra_tv.setText(mtransferItemEntity.getSidraCode());
            WaitDialog waitDialog = new WaitDialog(getContext());
            waitDialog.show();
            ComaxPhoneApplication.getInstance()
                .getNetworkManager()
                .getItemSidraList(mItemEntity.getC(), false, new IRequestResultListener<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray result) {
                        waitDialog.dismiss();
                        sidraList = result;
                        // When the server returns exactly one sidra, it is chosen automatically.
                        // Its id, code and balance are copied into the line, and missing keys fall
                        // back to 0 or an empty string.
                        if (sidraList.length() == 1) {
                            try {
                                item_sidra_tv.setText(sidraList.getJSONObject(0).optString("Sidra", ""));
                                mtransferItemEntity.setSidraC(sidraList.getJSONObject(0).optLong("SidraC", 0));
                                mtransferItemEntity.setSidraCode(sidraList.getJSONObject(0).optString("Sidra", ""));
                                mtransferItemEntity.setSidraBalnce(sidraList.getJSONObject(0).optDouble("Yitra", 0));
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error, String errorCause) {
                        waitDialog.dismiss();
                    }
                });
            // Tapping the row opens a selection dialog over the fetched list. The chosen entry is
            // copied into the line in the same way as the single-result case.
            item_sidra_ll.setOnClickListener(v -> {
                SidraListDialog slSidraListDialog = SidraListDialog.newInstance(false);
                slSidraListDialog.setList(sidraList, mItemEntity, jsonObject -> {
                    item_sidra_tv.setText(jsonObject.optString("Sidra", ""));
                    mtransferItemEntity.setSidraC(jsonObject.optLong("SidraC", 0));
                    mtransferItemEntity.setSidraCode(jsonObject.optString("Sidra", ""));
                    mtransferItemEntity.setSidraBalnce(jsonObject.optDouble("Yitra", 0));
                    slSidraListDialog.dismiss();
                });
                slSidraListDialog.show(getActivity().getFragmentManager(), "");
            });
        }

        // Focus goes to the amount only when it can be edited.
        if (isEditable) amount_et.requestFocus();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the shown location fields from the line on each resume, so values the host
        // stores in the line while the locations screens are open appear on return.
        if (item_from_location_ll.getVisibility() == View.VISIBLE) {
            from_line_et.setText(mtransferItemEntity.getFromLocationLine());
            from_column_et.setText(mtransferItemEntity.getFromLocationColumn());
            from_level_et.setText(mtransferItemEntity.getFromLocationHeight());
        }
        if (item_to_location_ll.getVisibility() == View.VISIBLE) {
            to_line_et.setText(mtransferItemEntity.getToLocationLine());
            to_column_et.setText(mtransferItemEntity.getToLocationColumn());
            to_level_et.setText(mtransferItemEntity.getToLocationHeight());
        }
        // Removing the watcher before adding it keeps exactly one registration, even when the
        // fragment resumes more than once.
        amount_et.removeTextChangedListener(this);
        conversion_et.removeTextChangedListener(this);
        amount_et.addTextChangedListener(this);
        conversion_et.addTextChangedListener(this);
    }

    /**
     * Sets up the source and target location rows. Each row is shown only when its store's place
     * flag is "1" and the work type setting is "2". When the alpha setting is "1" the parts take
     * upper-case text; otherwise they take digits only.
     */
    private void setLocation() {
        if (mSelectedFromStore != null && mSelectedFromStore.getPlace().equals("1") &&
                Cache.getInstance().getMesofon_Mlay_SwWorkMikumType().equals("2")) {
            item_from_location_ll.setVisibility(View.VISIBLE);

            if (Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")) {
                from_line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                from_column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                from_level_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

            } else {
                from_line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                from_column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                from_level_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            // On Enter key-up, the field's text is parsed as a location barcode. A non-null result
            // fills line, column and height from entries 0, 1 and 2. Returning false lets the key
            // event continue to the field.
            View.OnKeyListener onKeyListener = (view, keyCode, keyEvent) -> {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP)
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        String barcode = ((AppCompatEditText) view).getText().toString();
                        String res[] = EntitiesSearchTools.setBarcodeLocation(barcode);
                        if (res != null) {
                            from_line_et.setText(res[0]);
                            from_column_et.setText(res[1]);
                            from_level_et.setText(res[2]);
                        }
                    }
                return false;
            };
            from_line_et.setOnKeyListener(onKeyListener);
            from_column_et.setOnKeyListener(onKeyListener);
            from_level_et.setOnKeyListener(onKeyListener);
            // The mishtach location is copied into the line only when all three stored source
            // parts are empty, so a location the user already chose is kept.
            if (mishtach != null)
                if (mtransferItemEntity.getFromLocationLine().equals("") &&
                        mtransferItemEntity.getFromLocationColumn().equals("")
                        && mtransferItemEntity.getFromLocationHeight().equals("")) {
                    mtransferItemEntity.setFromLocationLine(mishtach.getSLine());
                    mtransferItemEntity.setFromLocationColumn(mishtach.getSColumn());
                    mtransferItemEntity.setFromLocationHeight(mishtach.getSHeight());
                }
            from_line_et.setText(mtransferItemEntity.getFromLocationLine());
            from_column_et.setText(mtransferItemEntity.getFromLocationColumn());
            from_level_et.setText(mtransferItemEntity.getFromLocationHeight());

            // The last argument tells the host which row asked: true for the source location,
            // false for the target location.
            choose_from_location_btn.setOnClickListener(v ->
                    mListener.showItemLocationsFragment(mtransferItemEntity.getItem_C()
                            , mtransferItemEntity.getProductName()
                            , mtransferItemEntity.getBarcode(), true));

        }
        if (mSelectedToStore != null && mSelectedToStore.getPlace().equals("1") &&
                Cache.getInstance().getMesofon_Mlay_SwWorkMikumType().equals("2")) {
            item_to_location_ll.setVisibility(View.VISIBLE);

            if (Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")) {

                to_line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                to_column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                to_level_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            } else {
                to_line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                to_column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                to_level_et.setInputType(InputType.TYPE_CLASS_NUMBER);

            }

            // Works the same way as the source row's key handling, filling the target location's
            // three parts instead.
            View.OnKeyListener onKeyListener = (view, keyCode, keyEvent) -> {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP)
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        String barcode = ((AppCompatEditText) view).getText().toString();
                        String res[] = EntitiesSearchTools.setBarcodeLocation(barcode);
                        if (res != null) {
                            to_line_et.setText(res[0]);
                            to_column_et.setText(res[1]);
                            to_level_et.setText(res[2]);
                        }
                    }
                return false;
            };
            to_line_et.setOnKeyListener(onKeyListener);
            to_column_et.setOnKeyListener(onKeyListener);
            to_level_et.setOnKeyListener(onKeyListener);
            to_line_et.setText(mtransferItemEntity.getToLocationLine());
            to_column_et.setText(mtransferItemEntity.getToLocationColumn());
            to_level_et.setText(mtransferItemEntity.getToLocationHeight());

            choose_to_location_btn.setOnClickListener(v ->
                    mListener.showItemLocationsFragment(mtransferItemEntity.getItem_C()
                            , mtransferItemEntity.getProductName()
                            , mtransferItemEntity.getBarcode(), false));
        }
    }

    /**
     * DatePicker months are zero-based, and GregorianCalendar takes them the same way, so no
     * adjustment is needed. The result is written in dd/MM/yyyy, the format getDate parses.
     */
    private DatePickerDialog.OnDateSetListener fromDialogListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
                    GregorianCalendar newDate = new GregorianCalendar(year, month, day);
                    dateFormatter.setCalendar(newDate);
                    expiration_date_tv.setText(dateFormatter.format(newDate.getTime()));
                }
            };


    /**
     * Opens the date picker for the expiration field. With a restriction in place, the picker
     * starts at the stored date and does not allow earlier days. Otherwise the shared
     * DatePickerFragment writes directly into the field.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.expiration_date_tv) {
            if (restrictDate && !date.equals("")) {
                // date is in MM/dd/yyyy form
                String[] parts = date.split("/");
                int year = Integer.parseInt(parts[2]);
                // Month comes first in this format and is zero-based in the picker, so a stored
                // month of 3 becomes 2.
                int month = Integer.parseInt(parts[0]) - 1;
                int day = Integer.parseInt(parts[1]);

                DatePickerDialog dialog = new DatePickerDialog(getActivity(), fromDialogListener,
                        year,
                        month,
                        day);
                // Date.parse reads the same MM/dd/yyyy text as epoch milliseconds in local time,
                // which serves as the earliest selectable day.
                dialog.getDatePicker().setMinDate(java.util.Date.parse(date));
                dialog.show();
            } else
                DatePickerFragment.showDatePickerFragment(expiration_date_tv);
        }
    }

    /**
     * Converts a stored MM/dd/yyyy date to the dd/MM/yyyy display form. An empty or unparseable
     * input is returned unchanged.
     */
    private String setDateToView(String s) {
        String outputDateString = s;
        if (!s.equals("")) {
            DateFormat inputDateFormat = new SimpleDateFormat("MM/dd/yyyy");
            Date date;
            try {
                date = inputDateFormat.parse(s);
                if (viewFormat.format(date) != null) outputDateString = viewFormat.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return outputDateString;
    }

    /**
     * Converts the shown dd/MM/yyyy date back to the stored MM/dd/yyyy form. It returns an empty
     * string when the field is empty or does not parse, including impossible days that the
     * non-lenient format rejects.
     */
    public String getDate() {
        if (!expiration_date_tv.getText().toString().equals("")) {
            DateFormat dbFormat = new SimpleDateFormat("MM/dd/yyyy");
            dbFormat.setLenient(false);
            String s = expiration_date_tv.getText().toString().trim();
            Date date;
            try {
                date = viewFormat.parse(s);
                if (dbFormat.format(date) != null) return dbFormat.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns the trimmed packages text, or an empty string when the field is empty.
     */
    public String getPackagesAmount() {
        if (!packages_quantity_et.getText().toString().equals("")) {
            return packages_quantity_et.getText().toString().trim();
        }
        return "";
    }

    /**
     * Writes the counterpart of the field the user edited, using the item's conversion factor.
     * Editing the conversion sets the amount to value × factor; editing the amount sets the
     * conversion to amount ÷ factor, or "-" when the factor is 1 or less. Example: with a factor
     * of 12, an amount of 24 gives 2.00, and a conversion of 3 gives 36.00.
     */
    private void updateAmounts(Editable editable, EditText editText) {

        try {
            double qty;
            Double amara;
            String flagEditText;
            amara = mItemEntity.getProductCmtAmr();

            flagEditText = editable.toString();
            if (!flagEditText.isEmpty()) {
                // Commas are removed first. A "-" is then replaced by the current amount formatted
                // to two decimals, or dropped when the amount is empty.
                flagEditText = flagEditText.replaceAll(",", "");
                if (!amount_et.getText().toString().trim().isEmpty()) {
                    try {
                        flagEditText = flagEditText.replaceAll("-", String.format("%.2f", Double.parseDouble(amount_et.getText().toString().trim())));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    flagEditText = flagEditText.replaceAll("-", "");
                }
            }

            // Text that cannot form a number, or a missing factor, clears the opposite field
            // instead of converting.
            if (flagEditText.trim().isEmpty() || amara == null || flagEditText.equals(".") || flagEditText.equals("-")) {
                if (conversion_et == editText)
                    amount_et.setText("");
                else if (amount_et == editText)
                    conversion_et.setText("");
                return;
            }
            qty = Double.valueOf(flagEditText);


            if (conversion_et == editText) {//change by amara
                // The flag is raised before setText, because the amount's watcher fires inside
                // that call and must skip its reverse conversion.
                flagAmara = true;
                amount_et.setText(String.format("%.2f", qty * amara));
                flagQty = true;
                // With a factor of 1 the conversion field goes back to "-". The flag set just
                // above stops that write from converting again.
                if (amara == 1) conversion_et.setText("-");
            } else if (amount_et == editText) {//change by quantity
                if (amara > 1)
                    conversion_et.setText(String.format("%.2f", qty / amara));
                else
                    conversion_et.setText("-");
            }

        } catch (Exception e) {
            e.printStackTrace();
            getNetworkManager().writeError("TransferItemDataFragment.getNewCmt", e);
        }
    }

    /**
     * Must run before onCreateView, which reads the item, the line and the listener without null
     * checks. The line object is kept by reference and is what getNewItem later fills.
     */
    public void setItemEntity(ItemEntity mItemEntity, TransferCertificateItemEntity mtransferItemEntity, boolean update, ITransferNewItemDataFragmentInteraction mListener) {
        this.mItemEntity = mItemEntity;
        this.mtransferItemEntity = mtransferItemEntity;
        this.update = update;
        this.mListener = mListener;
    }

    /**
     * Replaces the line that getNewItem, the cause setters and the location handlers write into.
     */
    public void setTransferCertificateItemEntity(TransferCertificateItemEntity mtransferItemEntity) {
        this.mtransferItemEntity = mtransferItemEntity;
    }

    public String getRemark() {
        return remark_et.getText().toString();
    }

    public EditText getRemark_et() {
        return remark_et;
    }

    /**
     * Validates the form and copies it into the transfer line. Each failed check shows a message
     * and returns null. The checks run in this order: remark, date, location, batch (sidra),
     * packages, and last the batch balance, against the amount just written to the line.
     */
    public TransferCertificateItemEntity getNewItem() {
        // A remark is required only when the remark setting is "1" and the item's general flag is
        // "1".
        if (remark_et.getText().toString().trim().equals("") &&
                (Cache.getInstance().getMesofon_SwLineRem470().equals("1")) && mItemEntity.getSwGeneralItem().equals("1")) {
            Utils.showAlert(getActivity(), R.string.remark_is_must);
            remark_et.requestFocus();
            return null;
        }

        // A date is required when restrictDate is on, or when both the document and the item
        // expiration flags are "1".
        if ((expiration_date_tv.getText().toString().trim().equals("") && restrictDate) ||
                (expiration_date_tv.getText().toString().trim().equals("") &&
                        (Cache.getInstance().getDocPrefs(DocTypeNumber.TRANSFER_CERTIFICATE).getSwExpirationDate().equals("1") &&
                                mItemEntity.getSwExpirationDate().equals("1")))) {
            Utils.showAlert(getActivity(), R.string.date_tokef_is_must, expiration_date_tv);
            return null;
        }
        // Each source location part must be between 1 and 4 characters after trimming. A part that
        // is too long is reported before a part that is missing.
        if (item_from_location_ll.getVisibility() == View.VISIBLE) {
            if (getFromLocationLine().length() > 4 || getFromLocationColumn().length() > 4
                    || getFromLocationHeight().length() > 4) {
                Utils.showAlert(getContext(), R.string.invalid_location, from_line_et);
                return null;
            } else if (getFromLocationLine().length() == 0 || getFromLocationColumn().length() == 0
                    || getFromLocationHeight().length() == 0) {
                Utils.showAlert(getContext(), R.string.choose_location, from_line_et);
                return null;
            }
        }
        // With no sidra chosen, the selection dialog opens instead of an error message, and the
        // line is not returned.
        if (item_sidra_ll.getVisibility() == View.VISIBLE && mtransferItemEntity.getSidraC() == 0) {
            item_sidra_ll.performClick();
            return null;
        }
        // A packages value over 1000 is rejected. An empty or unparseable value gives null and
        // passes this check.
        if (getPackagesQuantity() != null && getPackagesQuantity() > 1000) {
            MessageDialog.showDialog(getContext(), "כמות אריזות לא תקינה",
                    dialog -> {
                        packages_quantity_et.selectAll();
                        packages_quantity_et.requestFocus();
                    });
            return null;
        }
        if (!packages_quantity_et.getText().toString().trim().equals(""))
            mtransferItemEntity.setPackagesQuantity(getPackagesQuantity());

        // The quantity is written only when it is positive, so an empty or zero amount keeps the
        // line's earlier quantity. A conversion of 1 or less is stored as 1.0, while "-" or empty
        // text leaves the stored value as it was. Parse errors are printed and skipped.
        try {
            if (!amount_et.getText().toString().trim().equals("") && Double.parseDouble(amount_et.getText().toString().trim()) > 0)
                mtransferItemEntity.setQuantity(Double.parseDouble(amount_et.getText().toString().trim()));
            if (!conversion_et.getText().toString().trim().equals("") && !conversion_et.getText().toString().trim().equals("-")) {
                if (Double.parseDouble(conversion_et.getText().toString().trim()) > 1)
                    mtransferItemEntity.setConversion(Double.parseDouble(conversion_et.getText().toString().trim()));
                else mtransferItemEntity.setConversion(1.0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the quantity has been written, so an over-limit amount returns null even
        // though packages and quantity are already on the line. Example: a balance of 5 with a
        // quantity of 8 is rejected.
        if (mtransferItemEntity.getSidraC() > 0) {

            if (mtransferItemEntity.getSidraBalnce() < mtransferItemEntity.getQuantity()) {
                Utils.showAlert(getActivity(), R.string.empty, "כמות חורגת בסדרה");

                return null;
            }
        }
        mtransferItemEntity.setExpirationDate(getDate());

        mtransferItemEntity.setRemark(getRemark());

        // Locations are copied only from rows that are visible, so hidden rows leave the line's
        // stored location parts unchanged.
        if (item_from_location_ll.getVisibility() == View.VISIBLE) {
            mtransferItemEntity.setFromLocationLine(getFromLocationLine());
            mtransferItemEntity.setFromLocationColumn(getFromLocationColumn());
            mtransferItemEntity.setFromLocationHeight(getFromLocationHeight());
        }
        if (item_to_location_ll.getVisibility() == View.VISIBLE) {
            mtransferItemEntity.setToLocationLine(getToLocationLine());
            mtransferItemEntity.setToLocationColumn(getToLocationColumn());
            mtransferItemEntity.setToLocationHeight(getToLocationHeight());
        }

        return mtransferItemEntity;
    }

    /**
     * Stores the cause code on the line only. The cause text in the view is not refreshed here.
     */
    public void setCause(TransferCauseEntity c) {
        mtransferItemEntity.setItemCauseC(c.getStrC());
    }

    public String getCause() {
        return mtransferItemEntity.getItemCauseC();
    }


    public long getItemC() {
        return mItemEntity.getC();
    }

    /**
     * Returns the typed amount. It gives 0 when the amount is empty, not positive or not a number,
     * and logs parse errors to the network manager.
     */
    public double getNewCmt() {
        try {
            if (!amount_et.getText().toString().trim().equals("") && Double.parseDouble(amount_et.getText().toString().trim()) > 0)
                return Double.parseDouble(amount_et.getText().toString().trim());
        } catch (Exception e) {
            getNetworkManager().writeError("TransferItemDataFragment.getNewCmt", e);
        }
        return 0;
    }

    /**
     * Returns the typed conversion value. It gives 1 when the field holds "-", is empty, is 1 or
     * less, or does not parse.
     */
    public double getNewCmtAmr() {
        try {
            if (!conversion_et.getText().toString().trim().equals("-") && !conversion_et.getText().toString().trim().equals("") &&
                    Double.parseDouble(conversion_et.getText().toString().trim()) > 1)
                return Double.parseDouble(conversion_et.getText().toString().trim());
        } catch (Exception e) {
            getNetworkManager().writeError("TransferItemDataFragment.getNewCmtAmr", e);
        }
        return 1;
    }

    /**
     * Returns null rather than 0 for an empty or unparseable field, so callers can tell "not
     * entered" apart from a value.
     */
    public Double getPackagesQuantity() {
        try {
            if (!packages_quantity_et.getText().toString().trim().equals(""))
                return Double.valueOf(packages_quantity_et.getText().toString().trim());
        } catch (Exception e) {
            getNetworkManager().writeError("TransferItemDataFragment.getPackagesQuantity", e);
        }
        return null;
    }

    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Decides which field changed by comparing the hash code of each field's text with the edited
     * text. The flags skip exactly one callback caused by the other field's programmatic update,
     * and are then cleared. Example: typing in the amount sets flagQty, so the conversion write
     * that follows does not convert back.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (amount_et.getText().hashCode() == editable.hashCode()) {
            if (!flagAmara) {
                flagQty = true;
                updateAmounts(editable, amount_et);
            }
            flagAmara = false;
        } else if (conversion_et.getText().hashCode() == editable.hashCode()) {
            if (!flagQty) {
                flagAmara = true;
                updateAmounts(editable, conversion_et);
            }
            flagQty = false;
        }
    }


    public LinearLayout get_expiration_date_ll() {
        return expiration_date_ll;
    }

    public TextView get_expiration_date_tv() {
        return expiration_date_tv;
    }

    public EditText getPackages_quantity_et() {
        return packages_quantity_et;
    }

    /**
     * Expected in MM/dd/yyyy form. It is split and parsed in onClick only when restrictDate is on.
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Must be set before onCreateView for the target location row, the date restriction and
     * checkBtnColor to apply.
     */
    public void setSelectedToStore(StoreEntity selectedStore) {
        mSelectedToStore = selectedStore;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }


    /**
     * Read when the view is built, so it must be set beforehand to show the packages and
     * expiration rows.
     */
    public void setWithPackages(boolean withPackages) {
        this.withPackages = withPackages;
    }

    public void setMishtach(Mishtach mishtach) {
        this.mishtach = mishtach;
    }

    /**
     * Returns the mishtach's own id, or null when none was set.
     */
    public Long getMishtachNo() {
        if (mishtach != null) return mishtach.getMlayMishtachC();
        return null;
    }

    /**
     * Asks the server whether the item has a location in the target store. A true answer turns the
     * button green, while false or an error leaves its look unchanged.
     */
    private void checkBtnColor() {
        getNetworkManager()
                .checkLocationItem(mItemEntity.getStrC(), mSelectedToStore.getStrC(), new IRequestResultListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isAvailable) {
                        if (isAvailable)
                            ToStorelocation_btn.setBackgroundResource(R.color.green);
                    }

                    @Override
                    public void onError(Throwable error, String errorCause) {

                    }
                });
    }

    public String getFromLocationLine() {
        return from_line_et.getText().toString().trim();
    }

    public String getFromLocationColumn() {
        return from_column_et.getText().toString().trim();
    }

    public String getFromLocationHeight() {
        return from_level_et.getText().toString().trim();
    }

    public String getToLocationLine() {
        return to_line_et.getText().toString().trim();
    }

    public String getToLocationColumn() {
        return to_column_et.getText().toString().trim();
    }

    public String getToLocationHeight() {
        return to_level_et.getText().toString().trim();
    }

    /**
     * Clears the three target parts and puts focus on the line part so a new location can be
     * entered.
     */
    public void resetToLocation() {
        to_column_et.setText("");
        to_line_et.setText("");
        to_level_et.setText("");
        to_line_et.requestFocus();
    }

    /**
     * Callbacks the host must provide. performClick is called on Done or Enter in the amount
     * fields and after an additional-quantity prefill, and showCausesMenu opens the cause list.
     * showItemLocationsFragment receives a flag that is true for the source row, and
     * showItemLocationsToStoreFragment receives the item id for the target store.
     */
    public interface ITransferNewItemDataFragmentInteraction {
        void performClick();

        void showCausesMenu();

        void showItemLocationsFragment(Long itemC, String productName, String barcode, boolean isFromLocation);

        void showItemLocationsToStoreFragment(Long itemC);
    }

}
