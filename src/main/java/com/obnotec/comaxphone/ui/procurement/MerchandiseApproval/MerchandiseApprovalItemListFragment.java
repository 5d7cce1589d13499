/*
 * Shows the lines of one merchandise approval reference in a RecyclerView, with three buttons that
 * filter between open, closed and all lines. The host activity supplies the lines through
 * setItemList and the reference through setRef before the view is built. It must also implement
 * IItemListInteractionListener, which onAttach stores and which is handed on to the adapter.
 * updateAdapter splits the lines, gives the chosen subset to the adapter and records the choice in
 * MerchandiseApprovalActivity.SELECTED_STATUS, so a rebuilt view restores it. It shows the next
 * button only when no open lines remain.
 */
package com.obnotec.comaxphone.ui.procurement.MerchandiseApproval;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.docs_entities.MerchandiseApprovalItemEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.util.ArrayList;
import java.util.List;

public class MerchandiseApprovalItemListFragment extends Fragment {

    /**
     * Filter codes passed to updateAdapter and stored in
     * MerchandiseApprovalActivity.SELECTED_STATUS; both switch statements match on the literal
     * values 0, 1 and 2 rather than on these constants, so the two must agree.
     */
    public static final int STATUS_OPEN = 0;
    public static final int STATUS_CLOSED = 1;
    public static final int STATUS_ALL = 2;
    public MerchandiseApprovalItemListFragment.IItemListInteractionListener mListener;
    public Button status_closed_btn;
    private MerchandiseApprovalItemListAdapter mAdapter;
    /**
     * Full, unfiltered line list; the same ArrayList instance is given to the adapter in
     * onCreateView and is what STATUS_ALL shows.
     */
    private ArrayList<MerchandiseApprovalItemEntity> approvalItemEntities = new ArrayList<>();
    private TextView total_lines_tv;
    private TextView open_lines_tv;
    private Button status_all_btn;
    private Button status_open_btn;
    private String ref = "";
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;


    public MerchandiseApprovalItemListFragment() {
    }

    /**
     * Replaces the contents in place rather than the reference, so the adapter keeps pointing at
     * the same list; the adapter itself is not touched here.
     */
    public void setItemList(List<MerchandiseApprovalItemEntity> lst) {
        approvalItemEntities.clear();
        approvalItemEntities.addAll(lst);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edi_entry_new_items, container, false);
        // mListener is already set because onAttach runs before onCreateView; if setRef was not
        // called first the title ends with an empty reference.
        mListener.setToolbarTitle("אישור קבלת סחורה - אסמכתא " + ref);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        total_lines_tv = (TextView) view.findViewById(R.id.total_lines_tv);
        open_lines_tv = (TextView) view.findViewById(R.id.open_lines_tv);
        status_closed_btn = (Button) view.findViewById(R.id.status_closed_btn);
        status_all_btn = (Button) view.findViewById(R.id.status_all_btn);
        status_open_btn = (Button) view.findViewById(R.id.status_open_btn);

        // Each button greys the other two, whitens itself and reapplies the filter, so exactly one
        // button looks selected after any click.
        status_closed_btn.setOnClickListener(v -> {
            status_all_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_open_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_closed_btn.setBackgroundColor(Color.WHITE);
            updateAdapter(STATUS_CLOSED);
        });
        status_all_btn.setOnClickListener(v -> {
            status_closed_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_open_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_all_btn.setBackgroundColor(Color.WHITE);
            updateAdapter(STATUS_ALL);
        });
        status_open_btn.setOnClickListener(v -> {
            status_closed_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_all_btn.setBackgroundColor(getContext().getColor(R.color.gray_d9));
            status_open_btn.setBackgroundColor(Color.WHITE);
            updateAdapter(STATUS_OPEN);
        });

        // Counts every line regardless of filter; the open-line count is written separately in
        // updateAdapter.
        total_lines_tv.setText(approvalItemEntities.size() + " שורות ");

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mAdapter = new MerchandiseApprovalItemListAdapter(getContext(), approvalItemEntities, mListener));

        // Replays the last chosen filter by simulating a click, which both highlights the right
        // button and runs updateAdapter; any other value leaves the adapter on the full list with
        // no button highlighted and the open count unset.
        switch (MerchandiseApprovalActivity.SELECTED_STATUS) {
            case 0:
                status_open_btn.performClick();
                break;
            case 1:
                status_closed_btn.performClick();
                break;
            case 2:
                status_all_btn.performClick();
                break;
        }

        return view;
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Puts the given items straight into the adapter, bypassing the status filter and the
     * open-line count; the result is always true.
     */
    public boolean showSearchResult(List<MerchandiseApprovalItemEntity> items) {
        mAdapter.setItems(items);
        return true;
    }

    /**
     * The status is written to the shared static before the switch, so an unknown value is stored
     * but leaves the adapter's items unchanged.
     */
    public void updateAdapter(int STATUS) {
        if (approvalItemEntities == null) return;
        List<MerchandiseApprovalItemEntity> approved_items = new ArrayList<>();
        List<MerchandiseApprovalItemEntity> open_items = new ArrayList<>();
        MerchandiseApprovalActivity.SELECTED_STATUS = STATUS;
        for (MerchandiseApprovalItemEntity item : approvalItemEntities) {
            // A line counts as approved when supplied equals quantity or its cause code is
            // anything but "0"; for example quantity 5, supplied 3, cause "0" is open, while the
            // same line with cause "2" is approved.
            if (item.getSupplied().equals(item.getQuantity()) || !item.getCauseC().equals("0"))
                approved_items.add(item); // to be approved
            else
                open_items.add(item);
        }

        switch (MerchandiseApprovalActivity.SELECTED_STATUS) {
            case 0:
                mAdapter.setItems(open_items);
                break;
            case 1:
                mAdapter.setItems(approved_items);
                break;
            case 2:
                mAdapter.setItems(approvalItemEntities);
                break;
        }

        // The open count always covers all lines, not the current filter, so it stays the same
        // when switching buttons.
        open_lines_tv.setText(open_items.size() + " לטיפול ");

        // The next button shows only when every line is approved; an empty line list also gives
        // zero open lines, so the button shows then too.
        if (open_items.size() == 0){
            mListener.setOnNextButtonVisibility(View.VISIBLE);
        } else {
            mListener.setOnNextButtonVisibility(View.GONE);
        }

    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener throws at once.
        if (context instanceof MerchandiseApprovalItemListFragment.IItemListInteractionListener) {
            mListener = (MerchandiseApprovalItemListFragment.IItemListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement IEDIItemListInteractionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout listener is registered only when this cached setting equals "1"; on each
        // layout pass it measures the keypad height as root height minus visible frame height,
        // e.g. 1920 minus 1100 gives 820.
        if (Cache.getInstance().getMesofion_250_HideKeyboard().equals("1")) {
            onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    getView().getWindowVisibleDisplayFrame(r);
                    int screenHeight = getView().getRootView().getHeight();

                    // if keypad is shown, the visible frame is smaller than the root view.
                    int keypadHeight = screenHeight - (r.bottom - r.top);

                    // Both branches call hideKeyboard, so the 100-pixel threshold does not change
                    // what happens.
                    if (keypadHeight > 100) {
                        // keyboard is opened
                        mListener.hideKeyboard();
                    } else {
                        // keyboard is closed
                        mListener.hideKeyboard();
                    }
                }
            };
            getView().getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener here balances the add in onResume, so repeated resume and pause
        // cycles do not stack listeners on the same view tree.
        if (onGlobalLayoutListener != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Callbacks the host activity provides; the same listener instance is passed to the adapter in
     * onCreateView.
     */
    protected interface IItemListInteractionListener {
        void onLineSelected(MerchandiseApprovalItemEntity ediItemsEntity);

        void setToolbarTitle(String title);

        void showItemRefundCausesDialog(MerchandiseApprovalItemEntity item);

        void setOnNextButtonVisibility(int visibility);

        void hideKeyboard();
    }

}
