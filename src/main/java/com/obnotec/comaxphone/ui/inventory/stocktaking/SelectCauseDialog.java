/*
 * Shows a searchable list of Cause rows in a dialog and reports the chosen one through
 * ResultListener when the dialog closes. showSelectCauseDialog builds the dialog, gives it the
 * full list, sets the listener and shows it. Typing filters that list into the adapter, a row tap
 * records the item and dismisses, and Cancel dismisses without a choice. The result is sent only
 * from onDismiss, so a tap and Cancel both report through the same call, with null and -1 when
 * nothing was tapped.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.Cause;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.dialog.RecyclerDialog;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCauseDialog extends RecyclerDialog<Cause> implements View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    private List<Cause> data;
    /**
     * Together with a null selected, -1 means no choice, and these are the values onResult
     * receives after Cancel.
     */
    private int selectedPosition = -1;
    private Cause selected;
    private ResultListener listener;

    /**
     * The title, next and cancel views come from RecyclerDialog; Next is hidden because a row tap
     * completes the choice.
     */
    private SelectCauseDialog(Context context, int layout) {
        super(context, layout);
        title.setText(R.string.select_stocktaking_type);
        next.setVisibility(View.GONE);
        cancel.setOnClickListener(this);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    public static void showSelectCauseDialog(Context context, List<Cause> causes, ResultListener listener) {
        SelectCauseDialog dialog = new SelectCauseDialog(context, R.layout.dialog_recycler);
        dialog.setupData(causes);
        dialog.setResultListener(listener);
        dialog.show();
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Clears focus from the search field once the dialog is shown, so it opens on the list
        // with the search field inactive.
        searchView.clearFocus();
    }

    @Override
    protected CharSequence getHint() {
        return getContext().getString(R.string.enter_cause);
    }

    @Override
    protected CommonRecyclerAdapter getAdapter() {
        return new CauseAdapter(getContext(), this);
    }

    @Override
    protected void searchByQuery(String query) {
        // An empty query restores the full list kept in data.
        if (TextUtils.isEmpty(query)) {
            adapter.setItems(data);
            return;
        }
        List<Cause> causes = new ArrayList<>();
        // A query made only of digits switches filter to its code-first rule.
        boolean digit = TextUtils.isDigitsOnly(query);
        for (Cause cause : data) {
            if (filter(query, cause.getName(), String.valueOf(cause.getKod()), digit))
                causes.add(cause);
        }
        adapter.setItems(causes);
    }

    /**
     * For a digits-only query, a cause matches when its code contains the query, or when its code
     * is non-empty and its name contains it. Otherwise it matches when its name or code contains
     * the query. Matching is by substring, so "12" matches codes 12, 112 and 120.
     */
    private boolean filter(String query, String name, String code, boolean digit) {
        if (digit)
            return code.contains(query) || (!TextUtils.isEmpty(code) && name.contains(query));
        else
            return name.contains(query) || (!TextUtils.isEmpty(name) && name.contains(query))
                    || code.contains(query) || (!TextUtils.isEmpty(code) && name.contains(query));
    }

    @Override
    public void onItemClicked(Cause item, int position) {
        selected = item;
        // The position refers to the adapter's current list, which after a search is the filtered
        // list and not data.
        selectedPosition = position;
        dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view == cancel)
            dismiss();
    }

    private void setupData(List<Cause> causes) {
        data = causes;
        adapter.setItems(causes);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs on each dismissal, sending the recorded choice, or null and -1 if no row was
        // tapped.
        if (listener != null) listener.onResult(selected, selectedPosition);
    }

    private void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the same field as setResultListener but can be called from outside after the dialog has
     * been shown.
     */
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onResult(Cause selected, int selectedPosition);
    }
}
