/*
 * Shows a read-only summary of the current stocktaking document before it is saved, then asks for
 * confirmation and, when a lock password is stored, for that password before handing off to the
 * activity's submit. The host must implement the listener interface checked in onAttach and must
 * be a StocktakingActivity, which onCreate casts to. setmItemEntities, and setStocktaker if the
 * stocktaker should be shown, must be called before onCreateView, because the view setup reads
 * those fields. onCreateView takes the stocktaking entity from the listener and writes back a
 * default counting type and a comment total, so this fragment changes that shared entity.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.CauseDataSource;
import com.obnotec.comaxphone.database.entities.Cause;
import com.obnotec.comaxphone.database.entities.StocktakerEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.utils.Cache;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StocktakingSubmissionFragment extends Fragment{

    private RelativeLayout type_of_counting;
    private LinearLayout stocktaker_ll;
    private TextView hour_tv;
    private TextView date;
    private TextView store;
    private TextView spinner_name_kod;
    private TextView spinner_name;
    private ImageView spinner_img;
    private EditText location_et;
    private TextView stocktaker_tv;
    private TextView location_tv;
    private LinearLayout amountLine;
    private LinearLayout linesLine;
    private TextView type_of_counting_tv;
    private TextView lines;
    private TextView amount;
    private LinearLayout work_with_amr_ll;
    private EditText remark_et;

    private List<StockTakingItemNewEntity> mItemEntities;
    private StocktakingNewEntity mStocktakingEntity;
    /**
     * Assigned in onAttach; onCreateView uses it to fetch the document being summarised, replacing
     * any entity set through setmStocktakingEntity.
     */
    StocktakingReferenceFragment.IStocktakingNewTypeFragmentInteraction mListener;
    /**
     * Cast from the host in onCreate, so a host that is not a StocktakingActivity fails with a
     * ClassCastException there.
     */
    private StocktakingActivity root;
    /**
     * Read only once, in onCreateView, so a stocktaker set afterwards does not appear until the
     * view is created again.
     */
    private StocktakerEntity mStocktakerEntity;
    /**
     * showFormat is day-first for display and saveFormat is month-first as stored on the entity;
     * both are built in onCreateView, so setParams can run only after that.
     */
    private DateFormat showFormat,saveFormat;
    /**
     * Reset to zero and summed again on every setAmount call, so repeated calls never add to an
     * earlier total.
     */
    private double totalItemsQuantity = 0;

    public StocktakingSubmissionFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = (StocktakingActivity) getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof StocktakingReferenceFragment.IStocktakingNewTypeFragmentInteraction)) {
            throw new RuntimeException(context.toString() + " must implement IStoredDocsInteractionListener");
        }
        mListener = (StocktakingReferenceFragment.IStocktakingNewTypeFragmentInteraction) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_stocktaking_type_new, container, false);

        type_of_counting = (RelativeLayout) view.findViewById(R.id.type_of_counting_val);
        stocktaker_ll = (LinearLayout) view.findViewById(R.id.stocktaker_ll);
        hour_tv = (TextView) view.findViewById(R.id.hourValStock);
        date = (TextView) view.findViewById(R.id.dateVal);
        store = (TextView) view.findViewById(R.id.storeValStock);
        spinner_name_kod = (TextView) view.findViewById(R.id.spiner_kod);
        spinner_name = (TextView) view.findViewById(R.id.spiner_name);
        spinner_img = (ImageView) view.findViewById(R.id.spinner_img);
        stocktaker_tv = (TextView) view.findViewById(R.id.stocktaker_tv);
        location_et = (EditText) view.findViewById(R.id.location_et);
        location_tv = (TextView) view.findViewById(R.id.location_tv);
        amountLine = (LinearLayout) view.findViewById(R.id.amountLine);
        linesLine = (LinearLayout) view.findViewById(R.id.linesLine);
        type_of_counting_tv = (TextView)view.findViewById(R.id.type_of_counting_tv);
        lines = (TextView)view.findViewById(R.id.lines);
        amount = (TextView)view.findViewById(R.id.amount);
        work_with_amr_ll = (LinearLayout) view.findViewById(R.id.work_with_amr_ll);
        remark_et = (EditText) view.findViewById(R.id.remark_et);

        // The store label comes from the static store on UniRequest, so that store must be loaded
        // before this view is created.
        spinner_name_kod.setText("");
        store.setText(getString(R.string.code_name, UniRequest.store.getCode(), UniRequest.store.getName()));

        showFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // into the next year.
        showFormat.setLenient(false);
        saveFormat = new SimpleDateFormat("MM/dd/yyyy");
        saveFormat.setLenient(false);

        mStocktakingEntity = mListener.getStocktakingCurrentEntity();
        if (null != mStocktakerEntity){
            stocktaker_tv.setText(mStocktakerEntity.getKod() + " - " + mStocktakerEntity.getName());
        }
        // Removing the click handlers keeps these header fields from opening editors on this
        // summary screen.
        type_of_counting.setOnClickListener(null);
        hour_tv.setOnClickListener(null);
        date.setOnClickListener(null);
        stocktaker_ll.setOnClickListener(null);
        stocktaker_tv.setOnClickListener(null);

        // Shows the line and quantity totals and the plain location text, and hides the editable
        // location, the extra options row and the spinner parts.
        linesLine.setVisibility(View.VISIBLE);
        amountLine.setVisibility(View.VISIBLE);
        location_et.setVisibility(View.GONE);
        work_with_amr_ll.setVisibility(View.GONE);
        location_tv.setVisibility(View.VISIBLE);
        type_of_counting.setVisibility(View.VISIBLE);
        spinner_name.setVisibility(View.GONE);
        spinner_name_kod.setVisibility(View.GONE);
        spinner_img.setVisibility(View.GONE);
        type_of_counting_tv.setVisibility(View.VISIBLE);

        // Requires mItemEntities to be set already, or the size and sum calls in setParams fail on
        // null.
        setParams();
        // An empty counting type is stored as "-1", meaning none chosen; any other value is parsed
        // as an int, so a non-numeric value throws NumberFormatException here.
        if (mStocktakingEntity.getSvgSfira().isEmpty()) {
            /**Set Default Sfira*/
            mStocktakingEntity.setSvgSfira("-1");
            type_of_counting_tv.setText("");
        } else {
            setCauses(Integer.parseInt(mStocktakingEntity.getSvgSfira()));
        }
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the toolbar title, hidden search view and visible next button
        // come back when the user returns to this screen.
        setupActivityView();
    }

    public void setupActivityView() {
        root.setSearchViewVisibility(View.GONE);
        root.setToolbarTitle(R.string.programs_stocktaking);
        root.setOnNextButtonVisibility(View.VISIBLE);
    }


    /**Set Cause visible*/
    public void setCauses(int sfira){

        // -1 clears the label and keeps "-1" on the entity; for another code the label shows the
        // matching Cause name, and an unknown code leaves the label as it was.
        if (sfira == -1) {
            /**Set Default Sfira*/
            mStocktakingEntity.setSvgSfira("-1");
            type_of_counting_tv.setText("");
            return;
        } else {
            Cause cause = CauseDataSource.getInstance().findByCode(sfira);
            if (null != cause) {
                type_of_counting_tv.setText(cause.getName());
            }
        }
    }

    /**
     * Copies the header fields and totals from the entity into the views. The stored month-first
     * date is parsed and shown day-first; if parsing fails, the exception is printed and the date
     * view keeps its layout text.
     */
    public void setParams() {
        String dateStr = mStocktakingEntity.getDate();
        try {
            Date date1 = saveFormat.parse(dateStr);
            date.setText(showFormat.format(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        location_tv.setText(mStocktakingEntity.getLocation());
        hour_tv.setText(mStocktakingEntity.getTime());
        // Lines is the number of items in mItemEntities, while amount is the sum of their
        // quantities.
        lines.setText(String.valueOf(mItemEntities.size()));
        amount.setText(String.valueOf(setAmount()));
        // The comment total is taken from the entity's own item list, not from mItemEntities.
        mStocktakingEntity.setCmt(getCmt());
        remark_et.setText(mStocktakingEntity.getRemark());

    }

    /**
     * Quantities of 2 and 3.5 give 5.5; an empty list gives 0.0. The sum is also kept in
     * totalItemsQuantity.
     */
    public double setAmount() {
        totalItemsQuantity = 0;
        for (StockTakingItemNewEntity item : mItemEntities) {
            totalItemsQuantity += item.getQuantity();
        }
        return totalItemsQuantity;
    }

    public void setStocktaker(StocktakerEntity stocktaker) {
        mStocktakerEntity = stocktaker;
    }

    public void setmStocktakingEntity(StocktakingNewEntity mStocktakingEntity) {
        this.mStocktakingEntity = mStocktakingEntity;
    }

    public void setmItemEntities(List<StockTakingItemNewEntity> mItemEntities) {
        this.mItemEntities = mItemEntities;
    }

    /**
     * Adds each item's comment value as a double and returns it as text: values 1 and 2 give
     * "3.0", and an empty list gives "0.0".
     */
    private String getCmt() {
        double cmt = 0;
        List<StockTakingItemNewEntity> stockTakingItemEntityList = mStocktakingEntity.getStockTakingItemEntityList();
        for (StockTakingItemNewEntity stockTakingItemNewEntity : stockTakingItemEntityList) {
            cmt += stockTakingItemNewEntity.getItemCmt();
        }
        return String.valueOf(cmt);
    }

    /**
     * If the user declines the first dialog, nothing happens. If a lock password is stored, the
     * user must enter it before submit runs; if none is stored, submit runs at once.
     */
    public void onNextClick() {
        YesNoDialog.showYesNoDialog(getContext(), R.string.save_stocktaking, (dialog, result) -> {
            if (result) {
                if (!Cache.getInstance().getStocktakingPrefsInstance().getLogMf().isEmpty()) {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(root);
                    final EditText edittext = new EditText(root);
                    alert.setMessage(R.string.enter_password);
                    alert.setTitle(R.string.blocked_password);
                    alert.setView(edittext);
                    alert.setPositiveButton("Yes", (dialog1, whichButton) -> {
                        // Surrounding spaces are trimmed before the text is compared exactly with
                        // the stored password, so a wrong entry only shows an error and does not
                        // submit.
                        String result1 = edittext.getText().toString().trim();
                        if (Cache.getInstance().getStocktakingPrefsInstance().getLogMf().equals(result1)) {
                            root.submit();
                        } else {
                            root.showError(R.string.error, R.string.wrong_password);
                            dialog1.dismiss();
                        }
                    });
                    alert.setNegativeButton("No", (dialog1, whichButton) -> {
                        // Declining the password prompt leaves the document unsaved and tells the
                        // user so.
                        root.showError(R.string.error, R.string.certificate_not_saved);
                        dialog1.dismiss();
                    });
                    alert.show();
                } else {
                    root.submit();
                }
            }
        });
    }

}
