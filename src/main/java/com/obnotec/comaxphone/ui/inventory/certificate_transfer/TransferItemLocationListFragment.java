/*
 * Manages storage locations for a single item. It lists the item's current ItemLocation rows,
 * shows the item's barcode and name, and lets the user add a location by typing or scanning line,
 * column and level. onCreateView reads the item key and location list set through setItemC and
 * setLocationEntities, so both take effect only if they are set before the view is built. The host
 * must implement ITransferLocationListAdapterListener, which receives add and delete requests.
 * Pressing Enter in any of the three fields first tries to read the field's text as a location
 * barcode, then checks all three fields and calls onAddLocation. refreshList redraws the rows
 * after the host changes the shared list.
 */
package com.obnotec.comaxphone.ui.inventory.certificate_transfer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import java.util.ArrayList;
import java.util.List;

public class TransferItemLocationListFragment extends Fragment {
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Values above 1 give a grid; 1, and the 0 returned for a missing argument, give a vertical
     * list.
     */
    private int mColumnCount = 1;
    private ITransferLocationListAdapterListener mListener;
    private TransferItemLocationAdapter mAdapter;
    /**
     * Replaced by setLocationEntities; the adapter keeps whichever list object was current when
     * onCreateView ran.
     */
    private List<ItemLocation> mLocationEntities = new ArrayList<>();
    /**
     * Null until setItemC is called; String.valueOf turns a null key into the text "null" for the
     * lookup in onCreateView.
     */
    private Long mItemC;
    private EditText line_et,column_et,level_et;
    private TextView barcode_tv,name_tv;
    RecyclerView recyclerView;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TransferItemLocationListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        // Asks for the soft keyboard to stay hidden when the window gains focus; getActivity must
        // be non-null at this point.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_item_location_list, container, false);
        line_et=view.findViewById(R.id.line_et);
        column_et=view.findViewById(R.id.column_et);
        level_et=view.findViewById(R.id.level_et);
        barcode_tv=view.findViewById(R.id.barcode_tv);
        name_tv=view.findViewById(R.id.name_tv);
        // The hints show the location part names held in Cache.
        line_et.setHint(Cache.getInstance().getSLine_Nm());
        column_et.setHint(Cache.getInstance().getSColumn_Nm());
        level_et.setHint(Cache.getInstance().getSHeight_Nm());
        // Set the adapter
            Context context = view.getContext();
            // The RecyclerView is a child found by id, not the root view as in
            // MishtachListFragment.
            recyclerView = (RecyclerView) view.findViewById(R.id.list);
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // The adapter captures mItemC and mListener as they are now, so a later setItemC call
            // does not reach this adapter's delete callbacks.
            mAdapter = new TransferItemLocationAdapter(getActivity(), mLocationEntities, mItemC, mListener);
            recyclerView.setAdapter(mAdapter);
            // Looks up the item by its key as text; with no match, the barcode and name views stay
            // unchanged.
            ItemEntity currItem = ItemDataSource.getInstance().findByItemC(String.valueOf(mItemC));
            if (currItem != null) {
                // toString is called on the barcode, so getRBarCode must be non-null whenever an
                // item is found.
                barcode_tv.setText(currItem.getRBarCode().toString());
                name_tv.setText(currItem.getName());
            }

        // A flag of "1" allows upper-case text in all three fields, and any other value restricts
        // them to digits; the cached flag itself must be non-null for equals.
        if(Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")){
            line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            level_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);}
        else{
            line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            level_et.setInputType(InputType.TYPE_CLASS_NUMBER);}

        // One listener is shared by all three fields, so Enter in any of them runs the same add
        // flow.
        View.OnKeyListener addListener= (v, keyCode, event)->{
            // Acting only on key-up keeps one Enter press from adding twice, once on key-down and
            // once on key-up.
            if ((event.getAction() == KeyEvent.ACTION_UP)) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The cast requires the field that received the key to be an AppCompatEditText
                    // at runtime.
                    final String[] barcode = {((AppCompatEditText) v).getText().toString()};
                    // A non-null result fills line, column and level from its first three cells
                    // and overwrites any typed values; a null result leaves the fields as typed.
                    String[] mikum_cells=EntitiesSearchTools.setBarcodeLocation(barcode[0]);
                    if(mikum_cells!=null) {
                        line_et.setText(mikum_cells[0]);
                        column_et.setText(mikum_cells[1]);
                        level_et.setText(mikum_cells[2]);
                    }
                    // Fields are checked in the order line, column, level, and the first blank one
                    // stops the flow with an alert on that field; for example, line "A", a blank
                    // column and level "3" alert on column and add nothing.
                    if (line_et.getText().toString().trim().isEmpty()) {
                        Utils.showAlert(getContext(), R.string.enter_line,line_et);
                        return false; }
                    if (column_et.getText().toString().trim().isEmpty()) {
                        Utils.showAlert(getContext(), R.string.enter_column,column_et);
                        return false; }
                    if (level_et.getText().toString().trim().isEmpty()) {
                        Utils.showAlert(getContext(), R.string.enter_level,level_et);
                        return false; }
                    // All three values are sent trimmed. This fragment leaves its own list
                    // unchanged, so showing the new row needs a change to the shared list and a
                    // refreshList call.
                    mListener.onAddLocation(mItemC
                            ,line_et.getText().toString().trim()
                            ,column_et.getText().toString().trim()
                            ,level_et.getText().toString().trim()
                    );
                }}
            // Returning false lets the key event continue to the field's default handling.
            return false;
        };
        line_et.setOnKeyListener(addListener);
        column_et.setOnKeyListener(addListener);
        level_et.setOnKeyListener(addListener);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ITransferLocationListAdapterListener) {
            mListener = (ITransferLocationListAdapterListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnLocationSelectionListInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Adapters that were already built keep the listener they were given.
        mListener = null;
    }
    public void    setLocationEntities(List<ItemLocation> locEntities)
    {
        // Only the field changes; an existing adapter keeps showing the list it was built with.
        this.mLocationEntities   = locEntities;
    }
    public void setItemC(Long ItemC)
    {
        // Read by onCreateView for both the adapter and the item lookup.
        this.mItemC=ItemC;
    }
    public void refreshList()
    {
        // Requires onCreateView to have run, since that is where mAdapter is created.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * onAddLocation receives the item key and the trimmed line, column and level from the fields;
     * onDeleteLocation is called after the user confirms removing a row.
     */
    public interface ITransferLocationListAdapterListener {
        void onAddLocation(Long itemC, String line, String column, String level);
        void onDeleteLocation(ItemLocation location, Long itemC);
    }

}
