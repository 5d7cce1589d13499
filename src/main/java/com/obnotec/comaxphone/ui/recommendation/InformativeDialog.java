/*
 * Shows a read-only summary of a supplier order: the number of recommendation lines and a sentence
 * built from a table of parameter strings. It also shows an end date the user can change. Changing
 * the date recomputes the day count between the delivery date and the new end date. Everything is
 * filled in onCreate, so the constructor arguments must be complete before show.
 */
package com.obnotec.comaxphone.ui.recommendation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Formatter;

import java.text.ParseException;
import java.util.Date;

//Dialog that shows the params of the supplier that its items displayed
public class InformativeDialog extends Dialog implements View.OnClickListener {

    private final SalesRecommendationResponse salesRecommendationResponse_from_proc_frag;
    private TextView lines;
    private LinearLayout paramsView;
    private TextView params;
    private EditText date;
    private TextView day_spk2;
    /**
     * Replaced by the constructor's orderType; only column 0 of rows 0 to 5 is read.
     */
    private String[][] parameters = new String[7][];

    public InformativeDialog(Context context, SalesRecommendationResponse salesRecommendationResponse_from_proc_frag, final String orderType[][], FragmentActivity activity) {
        super(context);
        this.salesRecommendationResponse_from_proc_frag = salesRecommendationResponse_from_proc_frag;
        this.parameters = orderType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_informative);
        lines = (TextView) findViewById(R.id.lines);
        paramsView = (LinearLayout) findViewById(R.id.params_view);
        params = (TextView) findViewById(R.id.params);
        date = (EditText) findViewById(R.id.params_date);
        day_spk2 = (TextView) findViewById(R.id.date2_day);
        initTotal(parameters);
        date.setOnClickListener(this);
    }

    private void initTotal(String[][] param) {
        int linesNum = salesRecommendationResponse_from_proc_frag.getTable().size();
        String linesText = String.valueOf(linesNum) + "  רשומות";
        lines.setText(linesText);
        paramsView.setVisibility(View.VISIBLE);
        // Rows 0 to 3 fill the four placeholders of the sentence in order, row 4 is the starting
        // end date and row 5 its starting day count.
        String paramsText = String.format("יסופק בעוד %s ימים ביום  %s ה- %s ואמור להספיק עד ליום %s ה- ", param[0][0], param[1][0], param[2][0], param[3][0]);
        params.setText(paramsText);
        // The text is set before the watcher is added, so the day count from row 5 is shown as
        // given instead of being recomputed.
        date.setText(param[4][0]);
        day_spk2.setText("(" + param[5][0] + " ימים)");
        date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is ignored, leaving the last count in place.
                if (s.toString().isEmpty()) return;
                Date firstDate = new Date(),
                        secondDate = new Date();
                // Row 2 is the start date; a string that fails to parse leaves its Date at the
                // moment the watcher ran, so the count is then measured against now.
                String dateStart = param[2][0];
                String dateStop = s.toString();
                try {
                    firstDate = Formatter.parseDDMMYYYY(dateStart);
                    secondDate = Formatter.parseDDMMYYYY(dateStop);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long diff = secondDate.getTime() - firstDate.getTime();
                // Integer division by 86,400,000 ms per day truncates: a 10-day span gives
                // 864,000,000 / 86,400,000 = 10, a span one hour short of that gives 9, and an end
                // before the start gives a negative count.
                long diffDays = diff / (24 * 60 * 60 * 1000);
                String daysNumberText = "(" + String.valueOf(diffDays) + " ימים)";
                day_spk2.setText(daysNumberText);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.params_date:
                // Any text the picker puts into the field passes through the watcher above and
                // updates the count.
                DatePickerFragment.showDatePickerFragment(date);
                break;
        }
    }


}
