/*
 * Lets the user pack a certificate's item quantities into numbered packages, each stored as rows
 * in the package data source with item, quantity, package type and an expiry date. onCreateView
 * merges the certificate's lines into one summed entry per item code in SumItems.
 * calcRemainingQuantity then subtracts what is already packed, refreshes both lists and tells the
 * host whether to show its next button. The package button either closes the open package or asks
 * for a package type and opens a new one, and the add button validates and inserts a row.
 * packageIsOpen, packageNum and packageType carry that state between handlers, and setCertificate
 * must be called before the view is created.
 */
package com.obnotec.comaxphone.ui.inventory.transfer_to_freezing;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.database.datasource.TransferToFreezingCertificatePackageDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferToFreezingCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingItemCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferTofreezingPackageCertificateEntity;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.ThreeOptDialog;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TransferToFreezingSubmitFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private int mColumnCount = 1;
    private OnItemSelectionListInteractionListener mListener;
    private List<TransferTofreezingItemCertificateEntity> mItemEntities = new ArrayList<>();
    /**
     * One entry per distinct item code, whose quantity is the total across all certificate lines
     * with that code; remainingQuantity on these entries is kept current by calcRemainingQuantity.
     */
    List<TransferTofreezingItemCertificateEntity> SumItems;

    /**
     * True while the current package accepts items; setPackageView and the package button both
     * branch on it.
     */
    boolean packageIsOpen = false;
    /**
     * Prt value of the package type last chosen in choosePackageType, stamped on every row
     * inserted afterwards.
     */
    private int packageType = 0;
    /**
     * Number given to rows added now; starts at 1, is incremented when a package is closed and
     * decremented when the current package is deleted.
     */
    int packageNum = 1;

    TextView package_btn_tv, package_num_tv;
    TextView date_tokef_tv;
    EditText qty_et, item_code_et;
    FrameLayout package_btn, add_item_to_package_btn, garbage_btn;
    LinearLayout add_item_to_package_ll, date_tokef_ll;
    RecyclerView item_list_rv, package_item_list_rv;
    TransferToFreezingSumListAdapter item_list_adapter;
    TransferToFreezingPackageItemListAdapter package_item_list_adapter;
    TransferToFreezingCertificateEntity certificate;
    private TransferToFreezingCertificatePackageDataSource mPackageDataSource;


    /**
     * onCreateView dereferences certificate without a null check, so this must run before the view
     * is created.
     */
    public void setCertificate(TransferToFreezingCertificateEntity certificate) {
        this.certificate = certificate;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TransferToFreezingSubmitFragment() {
    }

    @SuppressWarnings("unused")
    public static TransferToFreezingSubmitFragment newInstance(int columnCount) {
        TransferToFreezingSubmitFragment fragment = new TransferToFreezingSubmitFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_to_freezing_submit, container, false);

        // Resizes the window when the soft keyboard opens, so the entry fields stay visible above
        // it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        item_list_rv = view.findViewById(R.id.item_list_rv);
        package_item_list_rv = view.findViewById(R.id.package_item_list_rv);
        add_item_to_package_ll = view.findViewById(R.id.add_item_to_package_ll);
        package_num_tv = view.findViewById(R.id.package_num_tv);
        qty_et = view.findViewById(R.id.qty_et);
        item_code_et = view.findViewById(R.id.item_code_et);
        add_item_to_package_btn = view.findViewById(R.id.add_item_to_package_btn);
        package_btn = view.findViewById(R.id.package_btn);
        garbage_btn = view.findViewById(R.id.garbage_btn);
        package_btn_tv = view.findViewById(R.id.package_btn_tv);
        date_tokef_tv = view.findViewById(R.id.date_tokef_tv);
        date_tokef_ll = view.findViewById(R.id.date_tokef_ll);

        date_tokef_ll.setOnClickListener(v -> onClickDate());
        date_tokef_tv.setOnClickListener(v -> onClickDate());

        // The entry row stays hidden until a package is open; setPackageView at the end of this
        // method decides its final state.
        add_item_to_package_ll.setVisibility(View.INVISIBLE);

        certificate.resetItems();
        mItemEntities = new ArrayList<>();
        mItemEntities = certificate.getItems();
        // Sorting by item code puts equal codes next to each other, which the summing loop below
        // depends on to build one group per code.
        mItemEntities.sort((item1, item2) -> item1.getItem_C().compareTo(item2.getItem_C()));
        mPackageDataSource = TransferToFreezingCertificatePackageDataSource.getInstance();

        SumItems = new ArrayList<>();
        // Start value differs from the first item's code, so the first item always opens a group.
        // Example: sorted lines with codes 5, 5, 7 and quantities 2, 3, 4 give SumItems [5 → 5.0,
        // 7 → 4.0].
        Long last_item = -1L;
        for (TransferTofreezingItemCertificateEntity item : mItemEntities) {
            if (!item.getItem_C().equals(last_item)) {
                last_item = item.getItem_C();
                // The new entry starts at quantity 0.0, and the line below adds each line's
                // quantity to the last entry, including the line that opened the group.
                TransferTofreezingItemCertificateEntity item2 = new TransferTofreezingItemCertificateEntity(
                        item.getParentEntityId(),
                        item.getItem_C(),
                        item.getBarcode(),
                        item.getItemName(),
                        0.0,
                        "",
                        ""
                );
                SumItems.add(item2);
            }
            SumItems.get(SumItems.size() - 1).setQuantity(
                    item.getQuantity() + SumItems.get(SumItems.size() - 1).getQuantity()
            );
        }
        // Both adapters are still null here, so the refresh inside fails into its catch; only the
        // remaining quantities and the next-button visibility take effect at this point.
        calcRemainingQuantity();

        item_list_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        item_list_adapter = new TransferToFreezingSumListAdapter(SumItems);
        item_list_rv.setAdapter(item_list_adapter);


        certificate.resetPackages();
        package_item_list_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        package_item_list_adapter = new TransferToFreezingPackageItemListAdapter(certificate.getPackages());
        package_item_list_rv.setAdapter(package_item_list_adapter);


        certificate.resetPackages();
        // If packages already exist, work resumes on the last listed package's number, treated as
        // still open.
        if (certificate.getPackages().size() > 0) {
            TransferTofreezingPackageCertificateEntity last_package = certificate.getPackages().get(certificate.getPackages().size() - 1);
            packageNum = last_package.getPackageNumber();
            packageIsOpen = true;
        }
        // Loads package types asynchronously; choosePackageType offers whatever list has arrived
        // by the time it is pressed.
        initPackageTypeList();
        // Closing is refused while the current package has no stored rows; closing advances
        // packageNum, and when no package is open the type chooser opens one instead.
        package_btn.setOnClickListener(view1 -> {
            item_code_et.setText("");
            qty_et.setText("");
            date_tokef_tv.setText("");
            if (packageIsOpen) {
                List<TransferTofreezingPackageCertificateEntity> current_package = mPackageDataSource.findByPackageNum(
                        certificate.getId(),
                        packageNum
                );
                if (current_package == null || current_package.size() == 0) {
                    Toast.makeText(getContext(), R.string.item_in_package, Toast.LENGTH_SHORT).show();
                    return;
                }
                packageIsOpen = false;
                packageNum++;
                setPackageView();
            } else {
                choosePackageType();
            }
        });

        // Done or Enter, for example from a scanner, looks up the code and prefills the quantity;
        // returning false leaves the default editor handling in place.
        item_code_et.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE
                    || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                findQtyByBarcode(textView.getText().toString());
            }
            return false;
        });

        // Done on the quantity field runs the same path as pressing the add button.
        qty_et.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                add_item_to_package_btn.performClick();
            }
            return false;
        });

        // Checks run in order: known barcode, quantity above zero, a chosen date (otherwise the
        // date picker opens), and quantity not above what remains; text that fails to parse counts
        // as 0 and is rejected.
        add_item_to_package_btn.setOnClickListener(view1 -> {

            TransferTofreezingItemCertificateEntity current_item = getItemFromListByBarcode(item_code_et.getText().toString());
            Double qty;
            try {
                qty = Double.parseDouble(qty_et.getText().toString());
            } catch (Exception e) {
                qty = 0.0;
            }
            if (current_item == null) {
                MessageDialog.showDialog(getContext(), R.string.item_not_found);
                return;
            } else if (qty <= 0) {
                MessageDialog.showDialog(getContext(), "הכנס כמות");
                return;
            } else if (getDateTokef().equals("")) {
                date_tokef_ll.performClick();
                return;
            } else {
                // Rounding to two decimals absorbs floating-point leftovers, so a remainder of
                // 2.0000001 accepts a quantity of 2; if formatting or parsing fails, the unrounded
                // value is used.
                double tmp_quantity = current_item.getRemainingQuantity();
                try {
                    tmp_quantity = Double.valueOf(String.format("%.2f", current_item.getRemainingQuantity()));
                } catch (Exception ignored) {

                }
                if (tmp_quantity < qty) {
                    MessageDialog.showDialog(getContext(), "כמות חורגת");
                    return;
                } else {
                    // The row records the current package number and type, and the date converted
                    // by getDateTokef to month-day order.
                    TransferTofreezingPackageCertificateEntity item = new TransferTofreezingPackageCertificateEntity(
                            null,
                            current_item.getParentEntityId(),
                            packageNum,
                            current_item.getItem_C(),
                            current_item.getBarcode(),
                            current_item.getItemName(),
                            qty,
                            packageType,
                            getDateTokef()
                    );
                    mPackageDataSource.insertOrReplace(item);
                    // Recomputing after the insert may show the next button and close the package
                    // automatically when nothing is left to pack.
                    calcRemainingQuantity();
                    item_code_et.requestFocus();
                    item_code_et.setText("");
                    date_tokef_tv.setText("");
                    qty_et.setText("");
                    mListener.hideKeyboard();
                }
            }
        });

        // Current package deletes only rows with the current number and steps the number back, not
        // below 0; all packages deletes every row of the certificate and resets numbering. Both
        // paths then press the package button. Example: package 3 open, delete current → number 2,
        // and the click closes it again because package 2 has rows, leaving number 3 closed.
        garbage_btn.setOnClickListener(view1 -> {

            ThreeOptDialog.showThreeOptDialog(
                    getContext(),
                    "מחיקת משטח",
                    R.string.current_package,
                    R.string.all_package,
                    R.string.cancel,
                    0.4,
                    (dialog, which) -> {
                        if (which == ThreeOptDialog.OPT1) {
                            certificate.resetPackages();
                            mPackageDataSource.deleteInTx(mPackageDataSource.findByPackageNum(
                                    certificate.getId(),
                                    packageNum
                            ));
                            packageNum = packageNum == 0 ? 0 : packageNum - 1;
                        } else if (which == ThreeOptDialog.OPT2) {
                            mPackageDataSource.deleteInTx(mPackageDataSource.findByParentId(certificate.getId()));
                            // All packages of this certificate are removed, any open package is
                            // closed and numbering restarts from 1.
                            packageNum = 1;
                            packageIsOpen = false;
                            setPackageView();
                        } else {
                            return;
                        }
                        package_btn.performClick();
                        calcRemainingQuantity();
                    }
            );
        });
        setPackageView();
        return view;
    }

    /**
     * The picker writes into date_tokef_tv; on dismissal a date that Utils.dateDDMMIsOver reports
     * is cleared, and closing the message reopens the picker.
     */
    private void onClickDate() {
        DatePickerFragment.showDatePickerFragment(
                date_tokef_tv,
                dialog -> {
                    if (!getDateTokef().equals("")
                            && Utils.dateDDMMIsOver(date_tokef_tv.getText().toString())) {
                        MessageDialog.showDialog(
                                getContext(),
                                "חובה לבחור תאריך גבוה מהיום",
                                dialog1 ->    date_tokef_ll.performClick()
                        );
                        date_tokef_tv.setText("");
                    }
                }
        );
    }

    /**
     * The field holds day-month text and callers get month-day text; the checks that a date was
     * chosen compare this result with "".
     */
    private String getDateTokef() {
        return Formatter.convertFormatFromDDMMTOMMDD(date_tokef_tv.getText().toString().trim());
    }

    /**
     * A 21-character code is reduced to characters 5 to 10 parsed as a number, which drops leading
     * zeros (for example "001234" becomes "1234"), and the shorter code is written back to the
     * field; if parsing fails the full code is searched. Returns true only when a quantity was
     * prefilled.
     */
    private boolean findQtyByBarcode(String barcode) {
        if (barcode.length() == 21) {
            try {
                barcode = barcode.substring(5, 11);
                barcode = String.valueOf(Long.parseLong(barcode));
                item_code_et.setText(barcode);

            } catch (Exception ignored) {
            }
        }
        TransferTofreezingItemCertificateEntity item = getItemFromListByBarcode(barcode);
        if (item == null) {
            MessageDialog.showDialog(getContext(), R.string.item_not_found);
            return false;
        }
        // Exact comparison with 0.0, so any nonzero remainder, even a fraction, goes on to
        // prefill.
        if (item.getRemainingQuantity().equals(0.0)) {
            MessageDialog.showDialog(getContext(), "אין כמות נוספת");
            return false;
        } else {

            // The fill runs 100 ms later on the main looper, after the current editor callback has
            // returned, and selects the text so a typed quantity replaces the suggested one.
            new Handler().postDelayed(() -> {
                qty_et.setText(String.format("%.2f", item.getRemainingQuantity()));
                qty_et.selectAll();
                qty_et.requestFocus();
            }, 100);
            return true;
        }
    }

    /**
     * With exactly one summed item, opening a package prefills its barcode and remaining quantity
     * so the user only needs to confirm.
     */
    private void setPackageView() {
        if (packageIsOpen) {
            add_item_to_package_ll.setVisibility(View.VISIBLE);
            package_num_tv.setText("משטח מספר " + packageNum);
            package_btn_tv.setText("סגור משטח");
            item_code_et.requestFocus();
            if (SumItems.size() == 1) {
                item_code_et.setText(SumItems.get(0).getBarcode());
                findQtyByBarcode(item_code_et.getText().toString());
            }
            mListener.hideKeyboard();
        } else {
            package_btn_tv.setText("פתח משטח");
            add_item_to_package_ll.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Remaining is the summed quantity minus the packed total that findByItem returns. Only
     * remainders of at least 1 keep the next button hidden; for example, 10 total with 9.5 packed
     * leaves 0.5, the next button is shown and an open package is closed by clicking the package
     * button.
     */
    private void calcRemainingQuantity() {
        boolean need_more = false;
        for (TransferTofreezingItemCertificateEntity item : SumItems) {
            item.setRemainingQuantity(item.getQuantity() - mPackageDataSource.findByItem(item.getParentEntityId(), item.getItem_C()));
            if (item.getRemainingQuantity() >= 1) {
                need_more = true;
            }
        }
        try {
            package_item_list_adapter.refresh(certificate);
            item_list_adapter.refresh(SumItems);
        } catch (Exception ignored) {
        }
        if (need_more) {
            mListener.setOnNextButtonVisibility(View.GONE);
        } else {
            mListener.setOnNextButtonVisibility(View.VISIBLE);
            if (packageIsOpen) {
                package_btn.performClick();
            }
        }
    }

    /**
     * Returns the first summed item whose barcode equals the text exactly, or null when none
     * matches.
     */
    private TransferTofreezingItemCertificateEntity getItemFromListByBarcode(String barcode) {
        for (TransferTofreezingItemCertificateEntity item : SumItems) {
            if (item.getBarcode().equals(barcode)) {
                return item;
            }
        }
        return null;
    }


    /**
     * Package Type
     **/
    static JSONArray surfaceTypeList = new JSONArray();
    /**
     * Static, so lists from an earlier fetch survive into new fragment instances; index i here
     * matches index i in surfaceTypeList, which choosePackageType relies on.
     */
    static List<String> surfaceTypeStrList = new ArrayList<>();

    private void initPackageTypeList() {
        ComaxPhoneApplication.getInstance()
                .getNetworkManager()
                .getSurfaceType(new IRequestResultListener<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray response) {
                        // Each successful fetch replaces both lists; names come from each object's
                        // Nm field.
                        surfaceTypeList = response;
                        surfaceTypeStrList = new ArrayList<>();
                        for (int i = 0; i < surfaceTypeList.length(); i++) {
                            try {
                                surfaceTypeStrList.add(i, surfaceTypeList.getJSONObject(i).optString("Nm", ""));
                            } catch (Exception e) {
                            }
                        }
                    }

                    // Failures are ignored, leaving whatever lists were loaded before.
                    @Override
                    public void onError(Throwable error, String msg) {
                    }
                });
    }

    /**
     * The chosen position is read back from surfaceTypeList at the same index to get Prt; only a
     * valid object opens the package, and dismissing hides the keyboard.
     */
    public void choosePackageType() {
        CharSequence[] charSequences = surfaceTypeStrList.toArray(new CharSequence[surfaceTypeStrList.size()]);

        Dialogs.showEDICausesDialogWithCustomTitleWillDismiss(getContext(), R.string.choose_surface_type, charSequences,
                (DialogInterface.OnClickListener) (dialogInterface, i) -> {

                    if (surfaceTypeList.optJSONObject(i) != null) {
                        packageType = surfaceTypeList.optJSONObject(i).optInt("Prt");
                        packageIsOpen = true;
                        setPackageView();
                    }

                }, dialogInterface -> {
            mListener.hideKeyboard();
        }, true);
    }


    /**
     * onCreateView replaces mItemEntities with the certificate's items, so a list set here does
     * not survive view creation.
     */
    public void setItemEntities(List<TransferTofreezingItemCertificateEntity> mItemEntities) {
        this.mItemEntities = mItemEntities;
    }

    /**
     * The host activity must implement the listener; calcRemainingQuantity, setPackageView and the
     * add flow call it without null checks, so they need the fragment to be attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnItemSelectionListInteractionListener) {
            mListener = (OnItemSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callbacks into the host: showing or hiding its next button and closing the soft keyboard.
     */
    public interface OnItemSelectionListInteractionListener {
        void setOnNextButtonVisibility(int visibility);
        void hideKeyboard();
    }
}
