/*
 * Modal dialog that asks for a corrected stock balance for one recommendation item. The caller
 * constructs it, calls setRecommendationByStock to fill the barcode, name and input rules, and
 * shows it. Once it closes, the caller reads getAnswer and getSelectedCouseType. When the
 * TMlayOnLine flag is true, a cause from the local cause table must be picked before OK will close
 * the dialog. The picker's position maps straight into the cached causes list.
 */
package com.obnotec.comaxphone.ui.recommendation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.model.RecommendationByStock;
import com.obnotec.comaxphone.database.datasource.CauseDataSource;
import com.obnotec.comaxphone.database.entities.Cause;
import com.obnotec.comaxphone.utils.DecimalInputFilter;
import com.obnotec.comaxphone.utils.Dialogs;

import java.util.ArrayList;
import java.util.List;

public class BalanceUpdateDialog extends Dialog implements View.OnClickListener {

    private EditText balance = null;
    /**
     * -1 means no cause picked yet; OK checks for it when causes are required.
     */
    int selectedCouseType = -1;
    /**
     * Null until OK is pressed, and set back to null by Cancel.
     */
    private String answer = null;
    RecommendationByStock item = null;
    boolean TMlayOnLine = false;
    private TextView barcode_tv, name_tv;
    private TextView stocktaking_type_et;
    private LinearLayout stocktaking_type_ll;
    private List<Cause> causes;
    private List<String> typeList;


    public BalanceUpdateDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Light_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps do not close it; answer is only set
        // through the OK and Cancel buttons.
        this.setCancelable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.dialog_balance_update);
        balance = (EditText) findViewById(R.id.balance_fixed);

        stocktaking_type_et = ((TextView) findViewById(R.id.stocktaking_type_et));
        stocktaking_type_et.setPaintFlags(stocktaking_type_et.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        stocktaking_type_ll = (LinearLayout) findViewById(R.id.stocktaking_type_ll);

        barcode_tv = ((TextView) findViewById(R.id.barcode_tv));
        name_tv = ((TextView) findViewById(R.id.name_tv));

        View okButton = findViewById(R.id.ok);
        View cancelButton = findViewById(R.id.cancel);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setRecommendationByStock(RecommendationByStock recommendationByStock, Boolean
            TMlayOnLine) {
        item = recommendationByStock;
        barcode_tv.setVisibility(View.VISIBLE);
        name_tv.setVisibility(View.VISIBLE);
        // %.0f prints the numeric barcode with no fraction digits and no exponent, so 123456.0
        // shows as 123456.
        barcode_tv.setText(String.format("%.0f", item.getBarKod()));
        name_tv.setText(item.getNm().trim());
        // When getSwShakil equals 1 the field takes signed decimals limited by DecimalInputFilter;
        // otherwise only unsigned whole numbers are offered.
        if (item.getSwShakil().equals(1)) {
            balance.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new DecimalInputFilter(1);
            balance.setFilters(filterArray);
        } else {
            balance.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Assigns and tests the flag in one step; the Boolean is unboxed, so a null argument
        // throws here. Causes are loaded only when the flag is on, which showSelectCauseDialog
        // relies on.
        if ((this.TMlayOnLine = TMlayOnLine)) {
            stocktaking_type_ll.setVisibility(View.VISIBLE);
            stocktaking_type_ll.setOnClickListener(view -> showSelectCauseDialog());
            setCauses();
        } else {
            stocktaking_type_ll.setVisibility(View.GONE);
        }
    }

    public void setCauses() {
        // The table is read once and cached; typeList is rebuilt in the same order on each call,
        // so index i in the picker is cause i.
        if (causes == null) {
            CauseDataSource causeDataSource = new CauseDataSource();
            causes = causeDataSource.loadAll();
        }
        typeList = new ArrayList<>();
        for (int i = 0, len = causes.size(); i < len; i++) {
            typeList.add(i, causes.get(i).getName());
        }
    }

    public void showSelectCauseDialog() {

        // Needs setCauses to have run first so that typeList exists.
        CharSequence[] typeCharArray = typeList.toArray(new CharSequence[typeList.size()]);
        Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.type_of_counting, typeCharArray, (dialog, which) -> {
            // A cause is taken only if its getKod is non-null; the value stored is its getCode,
            // and the picker closes whether or not one was taken.
            if (causes.get(which) != null) {
                if (causes.get(which).getKod() != null) {
                    selectedCouseType = causes.get(which).getCode();
                    stocktaking_type_et.setText(causes.get(which).getName());
                }
            }
            dialog.dismiss();
        });

    }

    public String getAnswer() {
        return answer;
    }

    public int getSelectedCouseType() {
        return selectedCouseType;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ok:
                // answer is recorded before the cause check, so if the picker opens instead, the
                // user must press OK again and the field is read again.
                answer = balance.getText().toString();
                if (TMlayOnLine) {
                    if (selectedCouseType == -1) {
                        showSelectCauseDialog();
                        return;
                    }
                }
                this.dismiss();
                break;

            case R.id.cancel:
                answer = null;
                this.dismiss();
                break;

        }
    }

}
