/*
 * Read-only confirmation dialog for a new action: the constructor fills one labelled row per
 * ActionDateDTO value and hides the rows whose value is empty. The customer and project rows come
 * from the static UniRequest.customer and UniRequest.project instead of the DTO. Pressing Next
 * copies the two checkbox states into the DTO and starts ObligationPsishaLoadTask with the
 * context, the DTO and this dialog. Cancel, or the home item, dismisses it. Callers build it
 * through showAddActionObligationDialog, because the constructor is private.
 */
package com.obnotec.comaxphone.dialog.Add_action;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.ObligationPsishaLoadTask;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.dialog.DialogWithCache;
import com.obnotec.comaxphone.utils.Formatter;
import com.obnotec.comaxphone.utils.TextUtils;

class AddActionObligationDialog extends DialogWithCache implements AdapterView.OnItemClickListener, View.OnClickListener {

    private final CheckBox send;
    private final CheckBox charge;
    private final Context context;
    private ActionDateDTO data;

    /**
     * requestWindowFeature has to run before setContentView, and setContentView before any
     * findViewById, or the lookups below return null.
     */
    private AddActionObligationDialog(Context context, int res, ActionDateDTO data) {
        super(context, res);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(res);

        // Kept so onClick can pass it to the load task.
        this.context = context;
        // the views below are filled from the data, so it must be set first
        setData(data);
        Formatter formater = Formatter.getInstance();

        TextView actionTxt = (TextView) findViewById(R.id.action_bar_textView_title);
        actionTxt.setText(R.string.add_action);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        TextView location = (TextView) findViewById(R.id.location);
        TextView next = (TextView) findViewById(R.id.actionBarNext);
        send = (CheckBox) findViewById(R.id.send);
        charge = (CheckBox) findViewById(R.id.to_charge);
        TextView present = (TextView) findViewById(R.id.present);
        TextView description = (TextView) findViewById(R.id.description);
        TextView sum = (TextView) findViewById(R.id.sum);
        TextView customer = (TextView) findViewById(R.id.customers);
        TextView project = (TextView) findViewById(R.id.project);

        TextView date = (TextView) findViewById(R.id.date);
        TextView hour = (TextView) findViewById(R.id.hour);
        TextView during = (TextView) findViewById(R.id.hour_s);
        TextView during_txt = (TextView) findViewById(R.id.during);
        TextView until = (TextView) findViewById(R.id.until);
        TextView type = (TextView) findViewById(R.id.type);
        TextView status = (TextView) findViewById(R.id.status);
        TextView treatment_date = (TextView) findViewById(R.id.treatment_date);
        TextView treatment_hour = (TextView) findViewById(R.id.treatment_hour);

        TextView sumClose = (TextView) findViewById(R.id.sumClose);
        TextView presentClose = (TextView) findViewById(R.id.presentClose);
        TextView chance = (TextView) findViewById(R.id.chance);
        TextView status_chance = (TextView) findViewById(R.id.status_chance);

        TextView location_txt = (TextView) findViewById(R.id.location_txt);
        TextView present_txt = (TextView) findViewById(R.id.present_textView2);
        TextView description_txt = (TextView) findViewById(R.id.description_textView3);
        TextView sum_txt = (TextView) findViewById(R.id.sum_textView4);
        TextView customer_txt = (TextView) findViewById(R.id.customer_txt);
        TextView project_txt = (TextView) findViewById(R.id.project_txt);

        TextView date_txt = (TextView) findViewById(R.id.date_txt);
        TextView hour_txt = (TextView) findViewById(R.id.hour_txt);
        TextView until_txt = (TextView) findViewById(R.id.until_txt);
        TextView type_txt = (TextView) findViewById(R.id.type_txt);
        TextView status_txt = (TextView) findViewById(R.id.status_txt);

        TextView treatment_date_txt = (TextView) findViewById(R.id.treatment_date_txt);
        TextView treatment_hour_txt = (TextView) findViewById(R.id.treatment_hour_txt);

        TextView sumClose_txt = (TextView) findViewById(R.id.sumCloseTxt);
        TextView presentClose_txt = (TextView) findViewById(R.id.presentCloseTxt);
        TextView chance_txt = (TextView) findViewById(R.id.chanceTxt);
        TextView status_chance_txt = (TextView) findViewById(R.id.status_chanceTxt);

        next.setOnClickListener(this);
        cancel.setOnClickListener(this);


        // Each block follows the same rule: a non-empty value shows the value and its label, and
        // for some rows the enclosing row view too; an empty value sets them to GONE so the row
        // takes no space.
        String _location = data.getLocation();
        if (!TextUtils.isEmpty(_location)) {
            location.setVisibility(View.VISIBLE);
            location_txt.setVisibility(View.VISIBLE);

            location.setText(_location);
            findViewById(R.id.locationView).setVisibility(View.VISIBLE);
        } else {
            location.setVisibility(View.GONE);
            location_txt.setVisibility(View.GONE);

            findViewById(R.id.locationView).setVisibility(View.GONE);
        }

        String _present = data.getPresent();
        if (!TextUtils.isEmpty(_present)) {
            present.setVisibility(View.VISIBLE);
            present_txt.setVisibility(View.VISIBLE);

            present.setText(_present);
            findViewById(R.id.presentView).setVisibility(View.VISIBLE);
        } else {
            present.setVisibility(View.GONE);
            present_txt.setVisibility(View.GONE);

            findViewById(R.id.presentView).setVisibility(View.GONE);
        }

        String _description = data.getDescription();
        if (!TextUtils.isEmpty(_description)) {
            description.setVisibility(View.VISIBLE);
            description_txt.setVisibility(View.VISIBLE);

            description.setText(_description);
            findViewById(R.id.descriptionView).setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
            description_txt.setVisibility(View.GONE);

            findViewById(R.id.descriptionView).setVisibility(View.GONE);
        }

        // Unlike location, present and description, the sum has no enclosing row view to toggle,
        // so only the value and label change.
        String _sum = data.getSum();
        if (!TextUtils.isEmpty(_sum)) {
            sum.setVisibility(View.VISIBLE);
            sum_txt.setVisibility(View.VISIBLE);

            sum.setText(_sum);
        } else {
            sum.setVisibility(View.GONE);
            sum_txt.setVisibility(View.GONE);
        }

        // UniRequest.customer is dereferenced without a check, so it must be set before the dialog
        // is built; only the project is allowed to be null.
        String _customers = UniRequest.customer.getName();
        if (!TextUtils.isEmpty(_customers)) {
            customer.setVisibility(View.VISIBLE);
            customer_txt.setVisibility(View.VISIBLE);

            customer.setText(_customers);
        } else {
            customer.setVisibility(View.GONE);
            customer_txt.setVisibility(View.GONE);
        }

        if (UniRequest.project == null) {
            project.setVisibility(View.GONE);
            project_txt.setVisibility(View.GONE);
        } else {
            project.setText(UniRequest.project.getName());
            project.setVisibility(View.VISIBLE);
            project_txt.setVisibility(View.VISIBLE);
        }

        String _date = data.getDate();
        if (!TextUtils.isEmpty(_date)) {
            date.setVisibility(View.VISIBLE);
            treatment_date.setVisibility(View.VISIBLE);

            date.setText(_date);
        } else {
            date.setVisibility(View.GONE);
            date_txt.setVisibility(View.GONE);
        }

        String _hour = data.getHour();
        if (!TextUtils.isEmpty(_hour)) {
            hour.setVisibility(View.VISIBLE);
            hour_txt.setVisibility(View.VISIBLE);

            hour.setText(_hour);
        } else {
            hour.setVisibility(View.GONE);
            hour_txt.setVisibility(View.GONE);
        }

        String _during = data.getDuring();
        // The string "0.0" is treated as no duration. Only that exact text is hidden, so "0" or
        // "0.00" would still be parsed and shown. Text that is not a number makes parseDouble
        // throw NumberFormatException while the dialog is being built.
        if (!TextUtils.isEmpty(_during) && !_during.equals("0.0")) {
            during.setVisibility(View.VISIBLE);
            during_txt.setVisibility(View.VISIBLE);

            during.setText(formater.formatValueTowDig(Double.parseDouble(_during)));
        } else {
            during.setVisibility(View.GONE);
            during_txt.setVisibility(View.GONE);
        }

        String _until_hour = data.getUntil_hour();
        if (!TextUtils.isEmpty(_until_hour)) {
            until.setVisibility(View.VISIBLE);
            until_txt.setVisibility(View.VISIBLE);

            until.setText(_until_hour);
        } else {
            until.setVisibility(View.GONE);
            until_txt.setVisibility(View.GONE);
        }

        String _treatment_date = data.getTreatmentDate();
        if (!TextUtils.isEmpty(_treatment_date)) {
            treatment_date.setVisibility(View.VISIBLE);
            treatment_date_txt.setVisibility(View.VISIBLE);

            treatment_date.setText(_treatment_date);
        } else {
            treatment_date.setVisibility(View.GONE);
            treatment_date_txt.setVisibility(View.GONE);
        }

        // The enclosing treatment row follows only the treatment hour, so a treatment date without
        // an hour ends up inside a hidden row.
        String _treatment_hour = data.getTreatmentHour();
        if (!TextUtils.isEmpty(_treatment_hour)) {
            treatment_hour.setVisibility(View.VISIBLE);
            treatment_hour_txt.setVisibility(View.VISIBLE);

            treatment_hour.setText(_treatment_hour);

            findViewById(R.id.treatment).setVisibility(View.VISIBLE);
        } else {
            treatment_hour.setVisibility(View.GONE);
            treatment_hour_txt.setVisibility(View.GONE);

            findViewById(R.id.treatment).setVisibility(View.GONE);
        }

        // The shared close section is hidden if either closing value is empty. Neither branch sets
        // it to VISIBLE, so it shows only through the layout's own default when both values are
        // present.
        String _sumClose = data.getSumClose();
        if (!TextUtils.isEmpty(_sumClose)) {
            sumClose.setVisibility(View.VISIBLE);
            sumClose_txt.setVisibility(View.VISIBLE);

            sumClose.setText(_sumClose);
        } else {
            sumClose.setVisibility(View.GONE);
            sumClose_txt.setVisibility(View.GONE);

            findViewById(R.id.close).setVisibility(View.GONE);
        }

        String _presentClose = data.getPresentClose();
        if (!TextUtils.isEmpty(_presentClose)) {
            presentClose.setVisibility(View.VISIBLE);
            presentClose_txt.setVisibility(View.VISIBLE);

            presentClose.setText(_presentClose);
        } else {
            presentClose.setVisibility(View.GONE);
            presentClose_txt.setVisibility(View.GONE);

            findViewById(R.id.close).setVisibility(View.GONE);
        }

        // These rows are hidden whatever the data holds, because the DTO has no fields for them.
        type.setVisibility(View.GONE);
        type_txt.setVisibility(View.GONE);

        status.setVisibility(View.GONE);
        status_txt.setVisibility(View.GONE);

        status_chance_txt.setVisibility(View.GONE);
        status_chance.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            dismiss();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The flags are written before the task is created so that the task sees the current
        // checkbox states; String.valueOf gives "true" or "false".
        switch (v.getId()) {
            case R.id.actionBarNext:
                data.setSendEmail(String.valueOf(send.isChecked()));
                data.setSendCharge(String.valueOf(charge.isChecked()));
                new ObligationPsishaLoadTask(context, data, this).execute();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * Attaches the listener before show, so the caller is told when the dialog closes, whether
     * through Cancel, home, or any dismiss the task performs.
     */
    static void showAddActionObligationDialog(Context context, ActionDateDTO data, DialogInterface.OnDismissListener listener) {
        AddActionObligationDialog dialog = new AddActionObligationDialog(context, R.layout.dialog_add_action_obligation, data);
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    private void setData(ActionDateDTO data) {
        this.data = data;
    }
}
