/*
 * A fragment for one stocktaking line: it fills a form from an existing StockTakingItemNewEntity
 * when update is set, or from an ItemEntity otherwise, and writes the form back into that line
 * entity for the host to save. The Cache settings and the current store decide which optional rows
 * are shown: expiration date, Sidra, alternative barcode, location and conversion. The quantity
 * and conversion fields are linked by text watchers through updateAmounts, which multiplies or
 * divides by the item's getProductCmtAmr factor. Saving runs checkData, then setItemData, then the
 * listener's setCurrentStocktakingItem and checkStocktakingBeforeSave. setItemEntity and
 * setCurrentStocktakingEntity must be called before the view is created, because onCreateView and
 * setItemData read the fields they set.
 */
package com.obnotec.comaxphone.ui.inventory.stocktaking;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.ItemDataSource;
import com.obnotec.comaxphone.database.datasource.StoreDataSource;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.StoreEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StockTakingItemNewEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.StocktakingNewEntity;
import com.obnotec.comaxphone.dialog.SidraListDialog;
import com.obnotec.comaxphone.objects.Mishtach;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.dialog.YesNoDialog;
import com.obnotec.comaxphone.ui.fragments.DatePickerFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.utils.entities_search_tools.EntitiesSearchTools;
import com.obnotec.comaxphone.view_model.IProductVM;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;

public class StocktakingItemDataFragment extends Fragment {
    private LinearLayout expiration_date_Line;
    private LinearLayout item_sidra_ll;
    private LinearLayout alternative_barcode_ll;
    private LinearLayout conversion_ll;
    private EditText amount_et;
    private EditText conversion_et;
    private  TextView size_unit_tv;
    private TextView name_tv;
    private  TextView alternative_barcode_tv;
    private TextView barcode_tv;
    private TextView item_sidra_tv;
    /**
     * Catalogue item for the line. It can be null when setItemEntity got only a line whose item is
     * not found on the device. The non-update branch of onCreateView reads it without a check, so
     * a new line needs a non-null item.
     */
    ItemEntity mItemEntity;
    /**
     * Line being edited. It is null only if setItemEntity was not called, and then onCreateView
     * leaves the form empty. setItemData writes the form into it.
     */
    StockTakingItemNewEntity mStocktakingItemEntity;
    private LinearLayout item_location;
    private EditText line_et;
    private EditText column_et;
    private EditText level_et;
    /**
     * Set by updateAmounts just before it writes amount_et from the conversion field, so the
     * amount watcher skips that echo and only clears the flag.
     */
    private Boolean flagAmara = false;
    /**
     * Set by the amount watcher before it runs updateAmounts, so the conversion watcher skips the
     * text that updateAmounts writes into conversion_et and only clears the flag.
     */
    private Boolean flagQty = false;
    /**
     * update marks an existing line. update together with add makes the typed amount get added to
     * the stored quantity (see getNewCmt).
     */
    private Boolean update = false;
    private Boolean add = false;
    /**
     * Base quantity. It comes from the line's quantity on update, or from the item's
     * getAdditionalCmt otherwise, and getNewCmt adds into it when update and add are both set.
     */
    private double Cmt = 0;
    IStocktakingItemDataFragmentInteraction mListener;
    private TextView expiration_date_tv;

    /**
     * Both settings are read from Cache as strings in onCreateView and compared with "0" or "1".
     */
    private String Sfira_SwEnterCmt ;
    private String Sfira_Cmt_Brera ;
    boolean SwWorkWithSidra = false;
    /**
     * True only when the Cache setting and the store's getPlace both equal "1". It shows the
     * location row and makes setItemData store line, column and level.
     */
    boolean Sfira_SwByMikum = false;

    /**
     * Display format, day first and not lenient. setDateToView converts stored month-first dates
     * into it, and getExpirationDate converts back.
     */
    private DateFormat viewFormat;
    private Mishtach mishtach = null;

    public StocktakingItemDataFragment() {
        // Required empty public constructor
    }

    /**
     * Counts how many times the user accepted an amount above MaxCmtErr. Once it is above 0,
     * checkInput no longer asks.
     */
    private int counter ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the soft keyboard to show as the fragment is created, so the amount can be typed
        // at once.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // With lenient parsing off, a day or month out of range throws ParseException instead of
        // rolling into the next month.
        viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        viewFormat.setLenient(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater ,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_stocktaking_item_data, container, false);
        // Recreated by the system (rotation, process restore) without setItemEntity: the form stays
        // empty until the screen, started again, replaces it.
        if (mStocktakingItemEntity == null)
            return view;

        // The views are looked up only past the early return. The public accessors that read them
        // therefore need setItemEntity to have been called before the view was created.
        barcode_tv = (TextView) view.findViewById(R.id.barcode_tv);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        amount_et = (EditText) view.findViewById(R.id.amount_et);
        size_unit_tv = (TextView) view.findViewById(R.id.size_unit_tv);
        conversion_et = (EditText) view.findViewById(R.id.conversion_et);
        conversion_ll = (LinearLayout)view.findViewById(R.id.conversion_ll);

        alternative_barcode_ll = (LinearLayout) view.findViewById(R.id.alternative_barcode_ll);
        alternative_barcode_tv = (TextView) view.findViewById(R.id.alternative_barcode_tv);

        expiration_date_Line = (LinearLayout) view.findViewById(R.id.expiration_date_Line);
        expiration_date_tv = (TextView) view.findViewById(R.id.expiration_date_tv);

        item_location = (LinearLayout) view.findViewById(R.id.item_location);
        line_et = (EditText) view.findViewById(R.id.line_et);
        column_et = (EditText) view.findViewById(R.id.column_et);
        level_et = (EditText) view.findViewById(R.id.level_et);

        item_sidra_ll = (LinearLayout)view.findViewById(R.id.item_sidra_ll);
        item_sidra_tv = (TextView)view.findViewById(R.id.item_sidra_tv);

         Sfira_SwEnterCmt = Cache.getInstance().getMesofon_Sfira_SwEnterCmt();
         Sfira_Cmt_Brera = Cache.getInstance().getMesofon_Sfira_Cmt_Brera();

        // Reset on each view creation, so the over-MaxCmtErr question is asked again for a new
        // form.
        counter = 0;
        // The current store from the local database. When it is null, the expiration and location
        // rows stay hidden.
        StoreEntity entity = StoreDataSource.getInstance().findByStoreC(UniRequest.store.getC());
                // Hidden by default. It is shown only when the store's and the item's
                // getSwDateTokef both equal "1".
                expiration_date_Line.setVisibility(View.GONE);
                        if (entity != null) {
                            if (mItemEntity != null && entity != null && mItemEntity != null)
            if (entity.getSwDateTokef().equals("1") && mItemEntity.getSwDateTokef().equals("1")){
            expiration_date_Line.setVisibility(View.VISIBLE);}
            //field expiration date visible only for ITEM & STORE entity EQUALS 1 and not FOR ALL
        }
        if(expiration_date_Line.getVisibility() == View.VISIBLE) {
            // The stored month-first date is shown day-first. A tap on the text or on its row
            // opens DatePickerFragment for expiration_date_tv.
            expiration_date_tv.setText(setDateToView(mStocktakingItemEntity.getExpirationDate()));
            expiration_date_tv.setOnClickListener(view1 ->DatePickerFragment.showDatePickerFragment(expiration_date_tv));
            expiration_date_Line.setOnClickListener(view1 ->DatePickerFragment.showDatePickerFragment(expiration_date_tv));


        }

        // The Sidra row appears only when SwWorkWithSidra is set and the item, known on the device,
        // has getOrder equal to 1. The list is fetched from the server on every click.
        if(SwWorkWithSidra && mItemEntity != null && mItemEntity.getOrder().equals(1)){
            item_sidra_ll.setVisibility(View.VISIBLE);
            item_sidra_ll.setOnClickListener(view1 -> {
                WaitDialog waitDialog = new WaitDialog(getContext());
                waitDialog.show();
                // Each tap fetches the list again. On error only the wait dialog closes and
                // getSidraC keeps its value, so a 0 still makes checkData reopen this row.
                ComaxPhoneApplication.getInstance().getNetworkManager().getItemSidraList(mItemEntity.getC(), true, new IRequestResultListener<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray result) {
                        waitDialog.dismiss();
                        mListener.hideKeyboard();
                        SidraListDialog dialog = SidraListDialog.newInstance(true);
                        // The chosen JSON object fills the text view and the line. A missing
                        // "Sidra" falls back to "" and a missing "SidraC" falls back to 0.
                        dialog.setList(result, mItemEntity, object -> {
                            item_sidra_tv.setText(object.optString("Sidra",""));
                            mStocktakingItemEntity.setSidraC(object.optLong("SidraC",0L));
                            mStocktakingItemEntity.setSidraCode(object.optString("Sidra",""));
                            dialog.dismiss();
                        });
                        dialog.show(getActivity().getFragmentManager(), "");
                    }

                    @Override
                    public void onError(Throwable error, String errorText) {
                        waitDialog.dismiss();
                    }
                });
            });
        }else {
            item_sidra_ll.setVisibility(View.GONE);
        }


        // Hide Halufi if not work with him
        alternative_barcode_ll.setVisibility(View.GONE);
        // The alternative barcode row shows only when this Cache setting equals 1.
        if (Cache.getInstance().getMesofon_SwPrtHalufi() == 1 ){
            alternative_barcode_ll.setVisibility(View.VISIBLE);

        }


        // Set the data of an existing line or of a new item
        if(update){
            barcode_tv.setText(mStocktakingItemEntity.getBarcode());
            alternative_barcode_tv.setText(mStocktakingItemEntity.getAlternativeItem());
            name_tv.setText(mStocktakingItemEntity.getItemName());
            size_unit_tv.setText(mStocktakingItemEntity.getSizeUnitName());
            // Cmt keeps the stored quantity so getNewCmt can add the typed amount to it.
            Cmt = mStocktakingItemEntity.getQuantity();
            amount_et.setFocusable(true);
            amount_et.isFocusable();

            line_et.setText(mStocktakingItemEntity.getLine());
            column_et.setText(mStocktakingItemEntity.getColumn());
            level_et.setText(mStocktakingItemEntity.getLevel());

            // When adding to a line that already has a positive quantity, the field starts empty
            // so the user types the amount to add. For example, stored 5 and typed 3 make
            // getNewCmt return 8.
            if(Cmt > 0 && update && add) {
                amount_et.setText("");
            }
            else {
                amount_et.setText(String.valueOf(Cmt));
            }
            item_sidra_tv.setText(mStocktakingItemEntity.getSidraCode());
            amount_et.setSelectAllOnFocus(true);
            amount_et.requestFocus();


        }
        else {
              amount_et.setFocusable(true);
              amount_et.isFocusable();
              amount_et.requestFocus();
              amount_et.setCursorVisible(true);
              // This branch takes barcode, name and unit from the catalogue item rather than the
              // line.
              barcode_tv.setText(mItemEntity.getRBarCode().toString());
              alternative_barcode_tv.setText(mItemEntity.getAlternativeItem());
              name_tv.setText(mItemEntity.getName());
              size_unit_tv.setText(mItemEntity.getSizeUnitName());
            // The amount starts at "1" when Sfira_Cmt_Brera is "1". A positive getAdditionalCmt
            // then overrides it and is selected, so typing replaces it. The watchers are attached
            // only at the end of onCreateView, so none of these initial values runs updateAmounts
            // or checkInput.
            if (Sfira_Cmt_Brera.equals("1")) {
                amount_et.setText("1");
            }
            double _Cmt = mItemEntity.getAdditionalCmt();
            Cmt = _Cmt;
            if (_Cmt > 0) {
                amount_et.setText(String.valueOf(_Cmt));
                amount_et.selectAll();
            }

        }
        if (mItemEntity != null) {
            // Unless getForeseeable is 1, the amount keyboard is TYPE_CLASS_NUMBER, which offers
            // whole numbers only.
            if (mItemEntity.getForeseeable() != 1) {
                amount_et.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }



        //Set boolean value forSfira_SwByMikum
        if (entity !=null ) {
            // A null store leaves Sfira_SwByMikum false, hiding the location row.
            Sfira_SwByMikum = Cache.getInstance().getMesofon_Sfira_SwByMikum().equals("1") && entity.getPlace().equals("1");
        }


        // set UI for with or not mikum
        if(Sfira_SwByMikum) {
            item_location.setVisibility(View.VISIBLE);

                // With the alpha setting "1", the location fields accept letters, shown as
                // capitals. Otherwise they accept digits only.
                if (Cache.getInstance().getSwWorkWithAlfaMikum().equals("1")) {
                    line_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    column_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    level_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                } else {
                    line_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                    column_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                    level_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

            // When Enter is released in any of the three fields, that field's text is passed to
            // setBarcodeLocation. A non-null result fills line, column and level from indices 0 to
            // 2. Returning false lets the view handle the key as usual.
            View.OnKeyListener listener = (v, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    String[] location = EntitiesSearchTools.setBarcodeLocation(((AppCompatEditText) v).getText().toString());
                    if(location != null) {
                        line_et.setText(location[0]);
                        column_et.setText(location[1]);
                        level_et.setText(location[2]);
                    }
                }
                return false;
            };
            this.line_et.setOnKeyListener(listener);
            this.column_et.setOnKeyListener(listener);
            this.level_et.setOnKeyListener(listener);

        }else {
            // Without a location row, the Done key on the amount keyboard asks the host to
            // performClick. With a location row this action is not set.
            line_et.setOnKeyListener(null);
            column_et.setOnKeyListener(null);
            level_et.setOnKeyListener(null);
            item_location.setVisibility(View.GONE);

            amount_et.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    mListener.performClick();
                    return true;
                }
                return false;
            });
        }

        // Unless Sfira_SwEnterCmt is "0", a new item goes through checkData and may be saved
        // right away, before the user types anything, once its quantity and location are set up.
        // That save uses a positive additional Cmt, else quantity 1 with Sfira_Cmt_Brera "1".
        if (!update && !Sfira_SwEnterCmt.equals("0")){
            checkData();
        }


         //Set amra data by server data
        if(Cache.getInstance().getWorkWithAmr())
        {
            // When the conversion row is used, it takes focus over the amount field that was
            // focused earlier.
            conversion_ll.setVisibility(View.VISIBLE);
            conversion_et.requestFocus();

        }
        else
        {
            conversion_ll.setVisibility(View.GONE);
        }



        // The watchers go on last, so only later edits link the two fields.
        setAmountEditText();  // לכוד תנועות בשדה כמות
        setAmraEditText(); //  לכוד תנועות בשדה המרה

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the interaction interface, or attaching throws. This
        // listener replaces the one given to setItemEntity.
        if (context instanceof IStocktakingItemDataFragmentInteraction) {
            mListener = (IStocktakingItemDataFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The Sidra dialog and saveStocktakingItemData both call mListener, so they need the
        // fragment to be attached.
        mListener = null;
    }

    /**   לכוד שינויים בשדה כמות       *****/
    private void setAmountEditText() {
        // On each amount change, unless the change came from the conversion field, the conversion
        // field is recomputed.
        amount_et.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s)
            {
                if(!flagAmara)
                  {
                    flagQty = true;
                    updateAmounts(s, amount_et);
                  }
                flagAmara=false;
            }
        });


    }


    /**   לכוד שינויים בשדה תחליף                      *****/
    private void setAmraEditText() {
        // On each conversion change, unless the change came from the amount watcher, the amount
        // field is recomputed.
        conversion_et.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s)
            {
                if(!flagQty)
                    updateAmounts(s, conversion_et);
                flagQty=false;
            }
        });
    }

    /**
     * If no item is given but a line is, the item is looked up locally by the line's getItemC and
     * may still be null.
     */
    public void setItemEntity( ItemEntity itemEntity, StockTakingItemNewEntity stocktakingItemEntity,  boolean update,boolean add,IStocktakingItemDataFragmentInteraction listener) {
        this.mItemEntity = itemEntity;
        this.mStocktakingItemEntity = stocktakingItemEntity;
        this.update = update;
        this.add = add;
        this.mListener = listener;
        if(mItemEntity == null && stocktakingItemEntity != null)
            mItemEntity = ItemDataSource.getInstance().findByItemC(stocktakingItemEntity.getItemC());

    }
    /**
     * Header of the stocktaking document, set by setCurrentStocktakingEntity. It supplies the
     * fallback factor and the company, date, time and getSvgSfira values for setItemData.
     */
    StocktakingNewEntity stocktakingEntity;


    /**
     * checkInput runs first on every change, and its dialogs do not block what follows.
     */
    private void updateAmounts(Editable editable, EditText editText) {
        checkInput(editable, editText);// control max quantity for sfira

        // The factor comes from the item, else from the header, else stays 1.0.
        Double Amr = 1.0;

        if (mItemEntity != null) {
            Amr = mItemEntity.getProductCmtAmr();
        } else {
            if(stocktakingEntity != null) {
                Amr = stocktakingEntity.getProductCmtAmr();
            }
        }

        String str = editable.toString();
        if(!str.isEmpty()){
            // Commas are removed, so "1,250" parses as 1250.
            str = str.replaceAll(",", "");
        }
            if(!str.isEmpty() && Amr != null && !str.equals( ".")) {
              try {
                  Double Inputdata = Double.valueOf(str);
                  // From the conversion field, amount equals input times factor, so factor 12 and
                  // conversion 2 give "24.00". From the amount field, conversion equals amount
                  // divided by factor, so amount 30 and factor 12 give "2.50". Both are formatted
                  // to two decimals.
                  if (conversion_et == editText) {
                          flagAmara = true;
                      Double Qty = Inputdata * Amr;
                      amount_et.setText(String.format("%.2f", Qty));// This parse to adequate numbers (after dot)
                      flagQty = true;
                  }
                  else if (amount_et == editText)
                  {
                      Double Amra = Inputdata / Amr;
                      conversion_et.setText(String.format("%.2f",Amra));// This parse to adequate numbers (after dot)
                  }
              } catch (Exception e) {
                  // Text that Double.valueOf rejects is logged, and the other field is left
                  // unchanged.
                  e.printStackTrace();
              }
            }
            else {
                // Empty text or a lone "." clears the other field.
                if (conversion_et == editText) {
                    flagAmara = true;
                    amount_et.setText("");
                } else if (amount_et == editText)
                    conversion_et.setText("");
            }
    }


    /**
     * A non-positive maximum setting is replaced by 100000000. Above that limit the field is
     * cleared with an alert, and the clear fires the watcher again with empty text.
     */
    private void checkInput(Editable editable, EditText editText) {
        double Sfira_Cmt_Max ;
        if (Double.parseDouble(Cache.getInstance().getMesofon_Sfira_Cmt_Max()) > 0)
            Sfira_Cmt_Max = Double.parseDouble(Cache.getInstance().getMesofon_Sfira_Cmt_Max());
        else

            Sfira_Cmt_Max = 100000000; // big number

        double Cmt_Max_Error = Double.parseDouble(Cache.getInstance().getStocktakingPrefsInstance().getMaxCmtErr());

        double currentValue = 0;
        // Text that does not parse counts as 0 and passes both checks.
        try {currentValue = Double.parseDouble(editable.toString());}
        catch (Exception ignore){}


        if(Sfira_Cmt_Max > 0 && currentValue > Sfira_Cmt_Max){
            Utils.showAlert(getContext(), R.string.exceptional_amount_in_doc, editText);
            editable.clear();
            return;
        }


        // Above MaxCmtErr, a yes/no dialog asks once. Yes raises counter, so it is not asked again
        // on this form. No clears the field.
        if(Cmt_Max_Error > 0 && currentValue > Cmt_Max_Error && counter == 0){
            YesNoDialog.showYesNoDialog(getContext(), R.string.exceptional_amount, (dialog, which) -> {
                if (which){
                    counter ++;
                }else {
                    editText.setText("");
                }
            });

        }

    }

    public long getItemC(){
        // Needs a non-null mItemEntity.
        return mItemEntity.getC();
    }

   public double getNewCmt(){
       // Empty input, a lone ".", or non-positive input returns 0.
       if(amount_et.getText().toString().trim().equals("") || amount_et.getText().toString().trim().equals("."))
           return 0;
       Double Cmt = Double.parseDouble(amount_et.getText().toString().trim());
       // When Sfira_Cmt_Brera is "1" and add is set, the result is the stored quantity plus the
       // typed amount. Otherwise, with update and add, the typed amount is added into Cmt. In
       // other cases the typed amount is returned as is.
       if(Cmt > 0) {
           if(Cache.getInstance().getMesofon_Sfira_Cmt_Brera().equals("1") && add) {
               return mStocktakingItemEntity.getQuantity() + Cmt;
           }
           else if(update && add) {
               this.Cmt += Cmt;
               return this.Cmt;
           }

           return Cmt;

       }
        return 0;
   }

    /**
     * Returns the conversion number, or 1 when the field is empty or the number is not positive.
     */
    public double getNewCmtAmr(){
        if(conversion_et.getText().toString().trim().equals("") )
            return 1;
        else{
            Double amra = Double.parseDouble(conversion_et.getText().toString().trim());
            if (amra > 0) {
                return amra;
            }
            return 1;
        }

    }

    public void setItemData(){
        // Product data comes from the item, or from the line itself when no item is known, since
        // both are IProductVM.
        IProductVM productVM = this.mItemEntity == null ? mStocktakingItemEntity : mItemEntity;
        // The quantity is stored as text, e.g. "8.0". Location fields are empty strings unless
        // Sfira_SwByMikum is set. This needs stocktakingEntity to be set.
        mStocktakingItemEntity.setData(stocktakingEntity.getCompany(),
                productVM,
                String.valueOf(getNewCmt()),
                stocktakingEntity.getDate(),
                stocktakingEntity.getTime(),
                stocktakingEntity.getSvgSfira(),
                Sfira_SwByMikum ? line_et.getText().toString().trim() : "",
                Sfira_SwByMikum ? column_et.getText().toString().trim() : "",
                Sfira_SwByMikum ? level_et.getText().toString().trim() : "");
        mStocktakingItemEntity.setExpirationDate(getExpirationDate());
    }

    /**
     * Turns the day-first text in the view into month-first text. Empty or unparsable text gives
     * "".
     */
    public String getExpirationDate(){
        if(!expiration_date_tv.getText().toString().equals("")) {
            DateFormat usFormat = new SimpleDateFormat("MM/dd/yyyy");
            usFormat.setLenient(false);
            String _date = expiration_date_tv.getText().toString().trim();
            try{
                Date usDate = viewFormat.parse(_date);
                if(usFormat.format(usDate) != null){
                    return usFormat.format(usDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Checks run in order, and the first failure stops with no save. A location part longer than 4
     * characters fails even when the row is hidden. An empty location part fails when the location
     * row shows, an empty date fails when the date row shows, and a SidraC of 0 fails when the
     * Sidra row shows, which opens the Sidra list instead.
     */
    public void checkData(){
        if(line_et.getText().toString().trim().length() > 4 || column_et.getText().toString().trim().length() > 4 ||
                level_et.getText().toString().trim().length() > 4){
            Utils.showAlertNotCancelable(getContext(), R.string.wrong_location, line_et);
            return;
        }

        if(item_location.getVisibility() == View.VISIBLE && (line_et.getText().toString().trim().equals("") ||
                column_et.getText().toString().trim().equals("") || level_et.getText().toString().trim().equals(""))){
            Utils.showAlertNotCancelable(getContext(), R.string.press_location, line_et);
            return;
        }
        if(expiration_date_Line.getVisibility() == View.VISIBLE  && expiration_date_tv.getText().toString().trim().equals("")){
            MessageDialog.showDialog(getContext(), R.string.select_date_tokef);
            return;
        }
        if(item_sidra_ll.getVisibility() == View.VISIBLE  && mStocktakingItemEntity.getSidraC() == 0){
            item_sidra_ll.performClick();
            return;
        }
        saveStocktakingItemData();
    }

    /**
     * The line is filled from the form before the host receives it. The update flag tells
     * checkStocktakingBeforeSave whether the line is new.
     */
    public void saveStocktakingItemData (){

        setItemData(); // fill mStocktakingItemEntity from the form
            mListener.setCurrentStocktakingItem(mStocktakingItemEntity);
            mListener.checkStocktakingBeforeSave(update);
    }

    /**
     * SwWorkWithSidra affects the Sidra row only if this is set before onCreateView runs.
     */
    public void setCurrentStocktakingEntity(StocktakingNewEntity stocktakingEntity, boolean SwWorkWithSidra) {
        this.stocktakingEntity = stocktakingEntity;
        this.SwWorkWithSidra = SwWorkWithSidra;
    }

    /**
     * Once the form is filled, changing update affects only later getNewCmt and save calls.
     */
    public void setUpdate(Boolean update) {
        this.update = update;
    }

    public void setMishtach(Mishtach mishtach) {
        this.mishtach = mishtach;
    }

    /**
     * Returns null when no Mishtach was set.
     */
    public Long getMishtachNo(){
        if(mishtach != null)
            return mishtach.getMlayMishtachC();
        return null;
    }

    /**
     * Month-first text is shown day-first. Empty or unparsable text is returned unchanged.
     */
    private String setDateToView(String date) {
          if(!date.equals("")) {
            DateFormat usFormat = new SimpleDateFormat("MM/dd/yyyy");
            try{
                Date usDate = usFormat.parse(date);
                if(viewFormat.format(usDate) != null){
                    return viewFormat.format(usDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
          }
           return date;
    }

    /**
     * Callbacks to the host. hideKeyboard runs before the Sidra dialog, performClick runs on the
     * Done key, and setCurrentStocktakingItem comes before checkStocktakingBeforeSave on each
     * save.
     */
    public interface IStocktakingItemDataFragmentInteraction {
        void showStockingItemsSelectionFragment(boolean isUpdate);
        void checkStocktakingBeforeSave(boolean isUpdate);
        void hideKeyboard();
        void performClick();
        void setCurrentStocktakingItem(StockTakingItemNewEntity mStocktakingItemEntity);

    }

}
