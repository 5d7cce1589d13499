/*
 * Lets the user pick one red-signature cause from a searchable list and reports the choice through
 * ResultListener when the dialog closes. showSelectCauseDialog builds the dialog, loads the data,
 * sets the listener and shows it. The class overrides RecyclerDialog hooks for the hint, the
 * adapter and searching. Each dismissal reaches onDismiss, which reports the stored selection, or
 * null with -1 when no item was tapped.
 */
package com.obnotec.comaxphone.ui.procurement.entry_certificate;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.RedSignatureCauseEntity;
import com.obnotec.comaxphone.ui.common.adapter.CommonRecyclerAdapter;
import com.obnotec.comaxphone.ui.common.dialog.RecyclerDialog;
import com.obnotec.comaxphone.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCauseDialog extends RecyclerDialog<RedSignatureCauseEntity> implements
        View.OnClickListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    private List<RedSignatureCauseEntity> data;
    private RedSignatureCauseEntity selected;
    /**
     * Together with selected being null, -1 means no choice; that pair is what the listener
     * receives when the dialog closes without an item tap.
     */
    private int selectedPosition = -1;
    private ResultListener listener;

    /**
     * Private, so instances come only through showSelectCauseDialog. The title, next and cancel
     * views come from RecyclerDialog and are used after its constructor returns.
     */
    private SelectCauseDialog(Context context, int layout) {
        super(context, layout);

        title.setText(R.string.select_red_point_cause);
        next.setVisibility(View.GONE);
        cancel.setOnClickListener(this);
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    public static void showSelectCauseDialog(Context context, List<RedSignatureCauseEntity> data,
                                             ResultListener listener) {
        SelectCauseDialog dialog = new SelectCauseDialog(context, R.layout.dialog_recycler);

        dialog.setupData(data);
        dialog.setResultListener(listener);

        dialog.show();
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Clears focus from the search field each time the dialog appears.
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
        // An empty or null query restores the full unfiltered list.
        if (TextUtils.isEmpty(query)) {
            adapter.setItems(data);
            return;
        }

        List<RedSignatureCauseEntity> dataSearch = new ArrayList<>();
        // A digits-only query is matched against codes alone; any other query is matched against
        // both name and code.
        boolean isDigits = TextUtils.isDigitsOnly(query);

        for (RedSignatureCauseEntity item : data) {
            if (filter(query, item.getName(), String.valueOf(item.getKod()), isDigits)) {
                dataSearch.add(item);
            }
        }

        adapter.setItems(dataSearch);
    }

    /**
     * Matches in both directions; query "12" matches code 1 because the query contains "1", and
     * code 123 because it contains "12". An item with an empty name matches every non-digit query.
     */
    private boolean filter(String query, String name, String seqNo, boolean isDigits) {
        if (isDigits) {
            return query.contains(seqNo) || (!TextUtils.isEmpty(seqNo) && seqNo.contains(query));
        } else {
            return query.contains(name) || (!TextUtils.isEmpty(name) && name.contains(query))
                    || query.contains(seqNo) || (!TextUtils.isEmpty(seqNo) && seqNo.contains(query));
        }
    }

    @Override
    public void onItemClicked(RedSignatureCauseEntity item, int position) {
        // Stored before dismiss because onDismiss reads these fields to build the result.
        selected = item;
        selectedPosition = position;
        dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view == cancel) {
            dismiss();
        }
    }

    private void setupData(List<RedSignatureCauseEntity> data) {
        this.data = data;

        adapter.setItems(data);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onResult(selected, selectedPosition);
        }
    }

    private void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
        void onResult(RedSignatureCauseEntity item, int position);
    }
}
