/*
 * Shows one item's stock fields for location management and reads the edited values back.
 * setItemEntity supplies the ItemEntity, and onCreateView fills the fields from it. A null or
 * non-positive number is shown as an empty field. getNewItem writes all edited fields back into
 * that same entity, with blank or non-positive input becoming null. The single-field getters
 * return 0 for blank input.
 */
package com.obnotec.comaxphone.ui.inventory.location_managment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.utils.Cache;

/**
 * setItemEntity must be called before the view is created, because onCreateView reads mItemEntity
 * without a null check.
 */
public class LocationManagmentItemDataFragment extends Fragment {
  TextView name_tv, barcode_tv;
  /**
   * These are assigned in onCreateView, so the getters and getNewItem only work after the view
   * exists.
   */
  EditText amount_et, amountByLenght_et, amountByWidth_et, amountByHeight_et, inventoryMax_et, inventoryMin_et, orderBy_et;
  /**
   * This is the entity being edited; getNewItem changes it in place and returns it, not a copy.
   */
  ItemEntity mItemEntity;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    View v = inflater.inflate(R.layout.fragment_location_managment_item_data, container, false);


    barcode_tv = v.findViewById(R.id.barcode_tv);
    name_tv = v.findViewById(R.id.name_tv);
    amount_et = v.findViewById(R.id.amount_et);
    amountByLenght_et = v.findViewById(R.id.length_et);
    amountByWidth_et = v.findViewById(R.id.width_et);
    amountByHeight_et = v.findViewById(R.id.height_et);
    inventoryMax_et = v.findViewById(R.id.inventoryMax_et);
    inventoryMin_et = v.findViewById(R.id.inventoryMin_et);
    orderBy_et = v.findViewById(R.id.orderBy_et);
    // Focus goes to the amount field, so the user can type a quantity at once.
    amount_et.requestFocus();

    // When the cached getMesofon_SwPrtHalufi() flag is 1, the alternative item code is shown in
    // place of the barcode. The adapter's rows follow the same rule.
    if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1) barcode_tv.setText(mItemEntity.getAlternativeItem());
    else barcode_tv.setText(mItemEntity.getItemBarcode());
    name_tv.setText(mItemEntity.getName());

    // Each numeric field uses the same rule: null, 0 or a negative value gives an empty field, and
    // a positive value is shown as String.valueOf. For example, 2.0 is shown as "2.0".
    if (mItemEntity.getProductCmt() != null && mItemEntity.getProductCmt() > 0) {
      amount_et.setText(String.valueOf(mItemEntity.getProductCmt()));
    } else {
      amount_et.setText("");
    }
    if (mItemEntity.getAmountByLenght() != null && mItemEntity.getAmountByLenght() > 0) {
      amountByLenght_et.setText(String.valueOf(mItemEntity.getAmountByLenght()));
    } else {
      amountByLenght_et.setText("");
    }
    if (mItemEntity.getAmountByWidth() != null && mItemEntity.getAmountByWidth() > 0) {
      amountByWidth_et.setText(String.valueOf(mItemEntity.getAmountByWidth()));
    } else {
      amountByWidth_et.setText("");
    }
    if (mItemEntity.getAmountByHeight() != null && mItemEntity.getAmountByHeight() > 0) {
      amountByHeight_et.setText(String.valueOf(mItemEntity.getAmountByHeight()));
    } else {
      amountByHeight_et.setText("");
    }
    if (mItemEntity.getInventoryMax() != null && mItemEntity.getInventoryMax() > 0) {
      inventoryMax_et.setText(String.valueOf(mItemEntity.getInventoryMax()));
    } else {
      inventoryMax_et.setText("");
    }
    if (mItemEntity.getInventoryMin() != null && mItemEntity.getInventoryMin() > 0) {
      inventoryMin_et.setText(String.valueOf(mItemEntity.getInventoryMin()));
    } else {
      inventoryMin_et.setText("");
    }
    if (mItemEntity.getOrderBy() != null && mItemEntity.getOrderBy() > 0) {
      orderBy_et.setText(String.valueOf(mItemEntity.getOrderBy()));
    } else {
      orderBy_et.setText("");
    }
    return v;
  }

  private void updateAmounts(Editable s, EditText amount_et){
    mItemEntity.getProductCmtAmr();
    String toAltSTr = s.toString();
    if (!toAltSTr.isEmpty()) {
      toAltSTr.replaceAll(",", "");
    }
  }


  /**
   * Stores the reference only. It must come before onCreateView, and before getNewItem or
   * getItemC.
   */
  public void setItemEntity(ItemEntity itemEntity){
    this.mItemEntity = itemEntity;
  }
  /**
   * Each field goes through doubleValue first, so blank text, ".", "0" or "-3" sets the entity
   * field to null, while " 4 " stores 4.0. Text that is not a number throws NumberFormatException
   * from doubleValue.
   */
  public ItemEntity getNewItem(){
    ItemEntity itemEntity = new ItemEntity();
    // Only the positive check uses doubleValue; the stored number is parsed again from the trimmed
    // text.
    if (doubleValue(amount_et.getText().toString()) > 0 )
      mItemEntity.setProductCmt(Double.parseDouble(amount_et.getText().toString().trim()));
    else
      mItemEntity.setProductCmt(null);

    if (doubleValue(amountByLenght_et.getText().toString())>0)
      mItemEntity.setAmountByLenght(Double.parseDouble(amountByLenght_et.getText().toString().trim()));
    else
      mItemEntity.setAmountByLenght(null);

    if (doubleValue(amountByWidth_et.getText().toString())>0)
      mItemEntity.setAmountByWidth(Double.parseDouble(amountByWidth_et.getText().toString().trim()));
    else
      mItemEntity.setAmountByWidth(null);

    if (doubleValue(amountByHeight_et.getText().toString())>0)
      mItemEntity.setAmountByHeight(Double.parseDouble(amountByHeight_et.getText().toString().trim()));
    else
      mItemEntity.setAmountByHeight(null);
  if (doubleValue(inventoryMin_et.getText().toString())>0)
      mItemEntity.setInventoryMin(Double.parseDouble(inventoryMin_et.getText().toString().trim()));
    else
      mItemEntity.setInventoryMin(null);

    if (doubleValue(inventoryMax_et.getText().toString())>0)
      mItemEntity.setInventoryMax(Double.parseDouble(inventoryMax_et.getText().toString().trim()));
    else
      mItemEntity.setInventoryMax(null);

    // Order-by is checked as a double but stored with Integer.parseInt, so a positive whole number
    // like "3" is stored as 3.
    if (doubleValue(orderBy_et.getText().toString())>0)
      mItemEntity.setOrderBy(Integer.parseInt(orderBy_et.getText().toString().trim()));
    else
      mItemEntity.setOrderBy(null);

    return mItemEntity;
  }

  /**
   * Blank text or "." gives 0, a positive number gives its value, and zero or a negative number
   * also gives 0. For example, "-1" gives 0 and "2.5" gives 2.5.
   */
  public double getNewCmt(){
    if (!amount_et.getText().toString().trim().equals("") && !amount_et.getText().toString().trim().equals("."))
      if (Double.parseDouble(amount_et.getText().toString().trim())>0)
        return Double.parseDouble(amount_et.getText().toString().trim());
      else
        return 0;
    return 0;
  }
  public double getNewCmtAmr(){
    return 1;
  }
  /**
   * Returns 0 only for blank input. Otherwise it returns the parsed number, which may be zero or
   * negative, unlike getNewCmt. The other dimension and inventory getters below follow this same
   * pattern.
   */
  public double getAmountByLenght(){
    if (!String.valueOf(amountByLenght_et.getText().toString().trim()).equals(""))
        return Double.parseDouble(String.valueOf(amountByLenght_et.getText()));
    return 0;
  }
  public double getAmountByWidth(){
    if (!String.valueOf(amountByWidth_et.getText().toString().trim()).equals(""))
        return Double.parseDouble(String.valueOf(amountByWidth_et.getText()));
    return 0;
  }
  public double getAmountByHeight(){
    if (!String.valueOf(amountByHeight_et.getText().toString().trim()).equals(""))
        return Double.parseDouble(String.valueOf(amountByHeight_et.getText()));
    return 0;
  }
  /**
   * Parses with Integer.parseInt, so the text must be a whole number.
   */
  public int getOrderBy(){
    if (!String.valueOf(orderBy_et.getText().toString().trim()).equals(""))
        return Integer.parseInt(String.valueOf(orderBy_et.getText()));
    return 0;
  }
  public double getInventoryMax(){
    if (!String.valueOf(inventoryMax_et.getText().toString().trim()).equals(""))
        return Double.parseDouble(String.valueOf(inventoryMax_et.getText()));
    return 0;
  }
  public double getInventoryMin(){
    if (!String.valueOf(inventoryMin_et.getText().toString().trim()).equals(""))
        return Double.parseDouble(String.valueOf(inventoryMin_et.getText()));
    return 0;
  }
  /**
   * Reads straight from mItemEntity, so setItemEntity must have been called first.
   */
  public long getItemC(){
    return mItemEntity.getC();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  /**
   * Clamps to zero. Blank text, a lone ".", or non-positive text gives 0.0, and positive text gives its value, e.g.
   * " 3.5 " gives 3.5 and "-2" gives 0.0. Non-numeric text throws NumberFormatException.
   */
  public Double doubleValue(String s){
        if (s.trim().equals("") || s.trim().equals("."))
      return 0.0;
    if (Double.parseDouble(s.trim()) > 0)
      return Double.parseDouble(s.trim());
    else
      return 0.0;
  }

}
