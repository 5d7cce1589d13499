/*
 * Edits the review quantity for one gathered item, with a second field that shows the same amount
 * divided by the item's conversion factor. The caller must hand over the entity through
 * setItemEntity before the view is built, because onCreateView reads it straight away. Two text
 * watchers keep the fields in step by calling updateAmounts. The flagAmara and flagQty fields stop
 * each programmatic setText from echoing back into the other field. updateData checks the result
 * against the collected quantity and writes it through GatheringReviewItemDataSource.
 */
package com.obnotec.comaxphone.ui.sales.gathering_review;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.GatheringReviewItemDataSource;
import com.obnotec.comaxphone.database.entities.GatheringReviewItemEntity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;

public class GatheringReviewItemDataFragment extends Fragment {

    LinearLayout main_layout_ll, data_ll;
    TextView barcode_tv, name_tv;
    EditText review_qty_et, conversion_et;
    GatheringReviewItemEntity mItem;
    /**
     * Set just before code writes review_qty_et, so that field's watcher skips one recalculation
     * and then clears the flag itself.
     */
    boolean flagAmara = false; //for not run twice when inner change
    /**
     * Set just before code writes conversion_et, so that field's watcher skips one recalculation
     * and then clears the flag itself.
     */
    boolean flagQty = false;

    public GatheringReviewItemDataFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gathering_review_item_data, container, false);
        main_layout_ll = view.findViewById(R.id.main_layout_ll);
        data_ll = view.findViewById(R.id.data_ll);
        barcode_tv = view.findViewById(R.id.item_barcode_tv);
        name_tv = view.findViewById(R.id.item_name_tv);
        review_qty_et = view.findViewById(R.id.review_qty_et);
        conversion_et = view.findViewById(R.id.conversion_et);

        // mItem must already be set, or these reads throw.
        barcode_tv.setText(mItem.getItemBarcode());
        name_tv.setText(mItem.getItemName().trim());

        review_qty_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While flagAmara is set, the change came from updateAmounts on the conversion
                // path, and recalculating it would write conversion_et again.
                if (!flagAmara) {
                    flagQty = true;
                    updateAmounts(s, review_qty_et);
                }
                flagAmara = false;
            }
        });

        conversion_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The review watcher sets flagQty just before it writes this field, so a derived
                // value is not converted back.
                if (!flagQty) {
                    updateAmounts(s, conversion_et);
                }
                flagQty = false;
            }
        });

        // This prefill runs after the watchers are attached, so it also fills conversion_et
        // through updateAmounts.
        if (mItem.getReviewQty() > 0) {
            review_qty_et.setText(String.format("%.2f", mItem.getReviewQty()));
            review_qty_et.selectAll();
        }


        // With this cache setting at "2", entry starts in the conversion field. Otherwise it
        // starts in the review quantity field.
        if (Cache.getInstance().getDoc_600_No_Amara().equals("2"))
            conversion_et.requestFocus();
        else
            review_qty_et.requestFocus();

        return view;
    }


    public void setItemEntity(GatheringReviewItemEntity item) {
        this.mItem = item;
    }

    public GatheringReviewItemEntity getItemEntity() {
        return mItem;
    }

    /**
     * Commas are removed before parsing, so "1,250.5" gives 1250.5. Empty text, unparseable text,
     * zero, negative values and NaN all give 0, because the test below rejects anything not
     * strictly positive.
     */
    public double getReviewQty() {
        String t = review_qty_et.getText().toString().trim().replaceAll(",", "");
        double qty;
        try {
            qty = t.equals("") ? 0 : Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return 0;
        }
        if (!(qty > 0))
            return 0;

        return qty;

    }

    /**
     * The edited field's text is converted into the other field. Typing 3 in conversion_et with a
     * conversion of 12 sets the review quantity to "36.00". Typing 24 in review_qty_et sets
     * conversion_et to "2.00".
     */
    private void updateAmounts(Editable s, EditText active_et) {
        Double con = mItem.getConversion();
        String t = s.toString();
        if (!t.isEmpty()) {
            t = t.replaceAll(",", "");
            t = t.replaceAll("-", "");
        }
        // An absent conversion, or text that is empty or a lone "." once commas and minus signs
        // are stripped, clears the opposite field instead.
        if (!t.isEmpty() && con != null && !t.equals(".") && !t.equals("-")) {
            try {
                Double qty = Double.parseDouble(t);

                double a = 0;
                if (conversion_et == active_et) {
                    a = qty * con;
                    // flagAmara is raised before the write, because setText runs the review
                    // watcher synchronously.
                    flagAmara = true;
                    review_qty_et.setText(String.format("%.2f", a));
                    flagQty = true;
                    // With a factor of 1 the conversion field shows "-". flagQty has just been
                    // raised, so that write is not recalculated.
                    if (con == 1)
                        conversion_et.setText("-");
                } else if (review_qty_et == active_et) {
                    // Only factors above 1 produce a divided amount. Any smaller factor shows "-".
                    if (con > 1) {
                        a = qty / con;
                        conversion_et.setText(String.format("%.2f", a));
                    } else
                        conversion_et.setText("-");
                }

                // a is the product or quotient computed above. Above 99999 the review quantity is
                // cleared, and an alert is shown.
                if (a > 99999) {
                    review_qty_et.setText("");
                    Utils.showAlert(getActivity(), R.string.alert, "כמות גבוהה מהמותר");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Clearing one field clears the other. flagAmara guards the review write, and the
            // review watcher does not react to an already empty conversion field.
            if (conversion_et == active_et) {
                flagAmara = true;
                review_qty_et.setText("");
            } else if (review_qty_et == active_et)
                conversion_et.setText("");
        }
    }

    /**
     * With toAdd, the entered amount is added to the stored review quantity. Stored 4 plus entered
     * 3 gives 7, which is rejected when only 6 were collected.
     */
    public boolean updateData(boolean toAdd) {
        double qty = toAdd ? mItem.getReviewQty() + getReviewQty() : getReviewQty();

        // A rejected total leaves the entity unchanged and puts focus back on the quantity for
        // correction.
        if (mItem.getCollectedQty() < qty) {
            Utils.showAlert(getContext(), R.string.qty_bigger_than_collection);
            review_qty_et.selectAll();
            review_qty_et.requestFocus();
            return false;
        }
        mItem.setReviewQty(qty);
        GatheringReviewItemDataSource.getInstance().update(mItem);
        return true;
    }
}
