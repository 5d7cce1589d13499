/*
 * Shows and collects the first page of an item form, used both to create a new item and to edit an
 * existing one. If an item was passed in through setUpdateItem before the view is built,
 * onCreateView fills the supplier, department, group and subgroup from the data sources by the
 * item's codes, then fills the text fields and prices; otherwise it only prefills a scanned
 * barcode. Taps on each selection label or button ask the host activity, through ISelectorOpener,
 * to open a selector. The host then hands back the choice through a setter. The getters return the
 * trimmed field text and the stored selections.
 */
package com.obnotec.comaxphone.ui.new_item_creation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.datasource.ItemDepDataSource;
import com.obnotec.comaxphone.database.datasource.ItemGroupsDataSource;
import com.obnotec.comaxphone.database.datasource.ItemSubGroupsDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierDataSource;
import com.obnotec.comaxphone.database.entities.ItemDepEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.ItemGroupsEntity;
import com.obnotec.comaxphone.database.entities.ItemSubGroupsEntity;
import com.obnotec.comaxphone.database.entities.SupplierEntity;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;

import org.json.JSONObject;

public class NewItemCreationFirstFragment extends Fragment {


    /**
     * Public so the host can reach the views directly; they are null until onCreateView has run,
     * so the text getters below need the view to exist.
     */
    public EditText barcode_et;
    public EditText item_code_et;
    public EditText item_code_alternative_et;
    public EditText name_et;
    public EditText supplier_price_et;
    public EditText sale_price_et;
    public TextView main_supplier_tv;
    public TextView department_tv;
    public TextView group_tv;
    public TextView subgroup_tv;
    public ImageButton supplier_select_ib;
    public ImageButton department_select_ib;
    public ImageButton group_select_ib;
    public ImageButton subgroup_select_ib;

    /**
     * Current selections, set by the setters or, in edit mode, looked up in onCreateView; null
     * means nothing chosen and shows as an empty label.
     */
    private SupplierEntity mSupplier = null;
    private ItemDepEntity mDepartment = null;
    private ItemGroupsEntity mGroup = null;
    private ItemSubGroupsEntity mSubGroup = null;
    /**
     * Non-null switches onCreateView into edit mode; it must be set before the view is created to
     * take effect.
     */
    ItemEntity updateItem = null;

    /**
     * Barcode to prefill for a new item; it is only used when updateItem is null, and an empty or
     * all-blank value leaves the field untouched.
     */
    public String mNewBarcode = "";

    public NewItemCreationFirstFragment() {
    }


    ISelectorOpener iSelectorOpener;

    /**
     * Implemented by the host activity; the argument picks the list to open: 1 supplier, 2
     * department, 3 group, 4 subgroup.
     */
    public interface ISelectorOpener{
        public void openSelector(int i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_new_item_creation_first, container, false);
        barcode_et = v.findViewById(R.id.barcode_et);
        item_code_et = v.findViewById(R.id.item_code_et);
        item_code_alternative_et = v.findViewById(R.id.item_code_alternative_et);
        name_et = v.findViewById(R.id.name_et);
        supplier_price_et = v.findViewById(R.id.supplier_price_et);
        sale_price_et = v.findViewById(R.id.sale_price_et);
        main_supplier_tv = v.findViewById(R.id.main_supplier_tv);
        department_tv = v.findViewById(R.id.department_tv);
        group_tv = v.findViewById(R.id.group_tv);
        subgroup_tv = v.findViewById(R.id.subgroup_tv);
        supplier_select_ib = v.findViewById(R.id.supplier_select_ib);
        department_select_ib = v.findViewById(R.id.department_select_ib);
        group_select_ib = v.findViewById(R.id.group_select_ib);
        subgroup_select_ib = v.findViewById(R.id.subgroup_select_ib);



        // Edit mode: a selection already set through a setter is kept, and only missing ones are
        // looked up from the item's stored codes, so a choice made before the view is rebuilt
        // survives.
        if(updateItem != null)
        {
            if (mSupplier == null)
                mSupplier = SupplierDataSource.getInstance().findBySupplierC(updateItem.getSpk());
            setSupplier(mSupplier);
            if (mDepartment == null)
                mDepartment = ItemDepDataSource.getInstance().findByDepC(String.valueOf(updateItem.getDepartment()));
            setDepartment(mDepartment);
            if (mGroup == null)
                mGroup = ItemGroupsDataSource.getInstance().findByGroupC(String.valueOf(updateItem.getGroup()));
            setGroup(mGroup);
            if (mSubGroup == null)
                mSubGroup = ItemSubGroupsDataSource.getInstance().findBySubGroupC(String.valueOf(updateItem.getSubGroup()));
            setSubGroup(mSubGroup);

            barcode_et.setText(String.valueOf(updateItem.getRBarcode()));
            item_code_et.setText(String.valueOf(updateItem.getBarKod()));
            // The item code identifies the existing item, so it cannot be changed while editing.
            item_code_et.setEnabled(false);
            name_et.setText(updateItem.getName());
            item_code_alternative_et.setText(updateItem.getAlternativeItem());

            // Missing price keys give 0, shown as "0.00". On any exception it is logged and the
            // price fields are cleared. The format uses the default locale, so 3.5 may appear
            // as "3,50".
            try {
                JSONObject priceJSONData = EntitiesSearchTools.getPrice(getContext(), updateItem.getStrC(), "table");
                double supplierPrice = priceJSONData.optDouble("MhrSpk", 0);
                double salePrice = priceJSONData.optDouble("MhrM", 0);
                supplier_price_et.setText(String.format("%.2f", supplierPrice));
                sale_price_et.setText(String.format("%.2f", salePrice));
            }catch (Exception e){
                Log.e("NewItemCreationFirst", "Price lookup failed", e);
                supplier_price_et.setText("");
                sale_price_et.setText("");
            }

        }
        else
        {
            // New-item mode: a non-blank barcode is inserted as given, untrimmed; getBarcode trims
            // it when read.
            if(!mNewBarcode.trim().isEmpty())
                barcode_et.setText(mNewBarcode);
        }


        // Labels read "code - name", for example a department with code 12 and name Dairy shows
        // "12 - Dairy"; a null selection gives an empty label. Setters called later change only
        // the fields, so labels update when the view is next created.
        department_tv.setText(mDepartment != null ? mDepartment.getCode() + " - " + mDepartment.getName() : "");
        group_tv.setText(mGroup != null ? mGroup.getCode() +" - " + mGroup.getName() : "");
        subgroup_tv.setText(mSubGroup != null ? mSubGroup.getCode() +" - " + mSubGroup.getName() : "");
        main_supplier_tv.setText(mSupplier != null ? mSupplier.getKod() + " - " + mSupplier.getName() : "");

        // Each label and its button open the same selector, so either tap works.
        main_supplier_tv.setOnClickListener(view -> iSelectorOpener.openSelector(1));
        department_tv.setOnClickListener(view -> iSelectorOpener.openSelector(2));
        group_tv.setOnClickListener(view -> iSelectorOpener.openSelector(3));
        subgroup_tv.setOnClickListener(view -> iSelectorOpener.openSelector(4));

        supplier_select_ib.setOnClickListener(view -> iSelectorOpener.openSelector(1));
        department_select_ib.setOnClickListener(view -> iSelectorOpener.openSelector(2));
        group_select_ib.setOnClickListener(view -> iSelectorOpener.openSelector(3));
        subgroup_select_ib.setOnClickListener(view -> iSelectorOpener.openSelector(4));
        return v;
    }


    /**
     * Stores only; the shown label is not refreshed here.
     */
    public void setSupplier(SupplierEntity mSupplier) {
        this.mSupplier = mSupplier;
    }

    public void setDepartment(ItemDepEntity mDepartment) {
        this.mDepartment = mDepartment;
    }

    public void setGroup(ItemGroupsEntity mGroup) {
        this.mGroup = mGroup;
    }

    public void setSubGroup(ItemSubGroupsEntity mSubGroup) {
        this.mSubGroup = mSubGroup;
    }

    public void setUpdateItem(ItemEntity item) {
        this.updateItem = item;
    }

    public String getBarcode()
    {
        return barcode_et.getText().toString().trim();
    }

    public String getKod()
    {
        return item_code_et.getText().toString().trim();
    }

    public String getAlternativeKod()
    {
        return item_code_alternative_et.getText().toString().trim();
    }

    public String getName()
    {
        return name_et.getText().toString().trim();
    }

    public String getSupplierPrice()
    {
        return supplier_price_et.getText().toString().trim();
    }

    public String getSalePrice()
    {
        return sale_price_et.getText().toString().trim();
    }


    public SupplierEntity getSupplier() {
        return mSupplier;
    }


    public ItemDepEntity getDepartment() {
        return mDepartment;
    }


    public ItemGroupsEntity getGroup() {
        return mGroup;
    }


    public ItemSubGroupsEntity getSubGroup() {
        return mSubGroup;
    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ISelectorOpener, or attaching fails at once with a
        // RuntimeException instead of failing later on the first tap.
        if (context instanceof ISelectorOpener) {
            iSelectorOpener = (ISelectorOpener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement IInternalOrderFirstFragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }




}
