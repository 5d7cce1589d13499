/*
 * Shows a product's register price, catalogue price, unit price, balance, buy prices, promotions
 * and min/max stock, and prints shelf stickers for it through ZebraPrinterFunction. Once the
 * activity is created the fragment asks its host for the product, and setProduct stores the item
 * code and asks the host for the price. The values arrive through the IProductPriceFragment
 * methods, which fill the views and keep the numbers printing needs in fields; setProductDetails
 * reads mNewPrice and mPriceVal, so it gives unit prices only after setNewPrice and setPrice have
 * run. Printing goes through checkBeforePrintSticker, an optional location lookup, a printer
 * status check, a copies dialog and finally PrintStickerTask.
 */
package com.obnotec.comaxphone.ui.product_price;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.UserPropertiesDataSource;
import com.obnotec.comaxphone.objects.ItemLocation;
import com.obnotec.comaxphone.printer.ZebraPrinterFunction;
import com.obnotec.comaxphone.ui.common.dialog.MessageDialog;
import com.obnotec.comaxphone.ui.common.dialog.MinMaxItemStockInStoreDialog;
import com.obnotec.comaxphone.ui.common.dialog.ScrollDialog;
import com.obnotec.comaxphone.ui.common.dialog.ShelfPriceDialog;
import com.obnotec.comaxphone.ui.common.dialog.WaitDialog;
import com.obnotec.comaxphone.ui.common.fragment.HostedBaseFragment;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.Dialogs;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;
import com.obnotec.comaxphone.view_model.IProductVM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductPriceFragment extends HostedBaseFragment<IProductPriceFragmentHost> implements IProductPriceFragment {
    private LinearLayout mivza_ll, moadon_price_ll, catalogue_price_ll, balance_ll, buy_price_ll, priceView, priceUnitView;
    private TextView barkod, name, price, priceUTxt;
    private TextView priceUnit, catalogue_price_tv, mivza_tv, balance_tv, buy_price_tv, moadon_price_tv, min_tv, max_tv;
    private Button mivza_more_btn, catalogue_price_btn, price_btn;
    /**
     * Register price, written by setPrice only for a non-null, nonzero price, so a later "no
     * price" call leaves the previous value (0 at first) in place for stickers and the shelf
     * report.
     */
    private double mPriceVal;
    /**
     * Catalogue unit price from setProductDetails, printed when a sticker is made from the
     * catalogue button and the unit-price row is visible.
     */
    private double unitPrice = 0;
    /**
     * Register-based unit price from setProductDetails, used instead of unitPrice for stickers
     * made from the price button.
     */
    private double kupaUnitPrice = 0;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private double mBalance;
    /**
     * Catalogue price, set by setNewPrice only when its first argument is non-null and nonzero; it
     * feeds the unit price, the shelf report and catalogue stickers.
     */
    private double mNewPrice;
    /**
     * Formatted size with its unit (for example "500 g" or "1.50 kg"), built by setProductDetails
     * and copied into every sticker.
     */
    private String StrTchula = "";
    /**
     * Item code of the current product, empty until setProduct receives a non-null product; every
     * network call and sticker here is keyed on it.
     */
    private String itemC = "";
    /**
     * Text for the buy-prices dialog; setBuyPrices appends to it without clearing, so each call
     * with several prices adds lines after any left by earlier calls.
     */
    String mBuyPricesDialogMessage = "";
    /**
     * Size rounded to a whole number as text, written before the empty-unit check in
     * setProductDetails so stickers get it even when the unit text is missing.
     */
    String Tchula_Mida = "";
    private String mTagmulText = "", mMivzaText = "";
    WaitDialog waitDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_price, container, false);
        init(view);
        return view;
    }

    public static ProductPriceFragment getInstance() {
        return new ProductPriceFragment();
    }

    NavigationView menu_price_navigation;

    /**
     * Binds the views, wires both print buttons and the side drawer, hides the buy-price row when
     * UniRequest blocks buy prices, and takes over the host's menu button to toggle the drawer.
     */
    private void init(View view) {
        waitDialog = new WaitDialog(getContext());
        priceView = (LinearLayout) view.findViewById(R.id.priceView);
        priceUnitView = (LinearLayout) view.findViewById(R.id.priceUnitView);
        catalogue_price_ll = view.findViewById(R.id.catalogue_price_ll);
        mivza_ll = view.findViewById(R.id.mivza_ll);
        balance_ll = view.findViewById(R.id.balance_ll);
        buy_price_ll = view.findViewById(R.id.buy_price_ll);
        moadon_price_ll = view.findViewById(R.id.moadon_price_ll);
        priceUnit = view.findViewById(R.id.price_u);
        name = view.findViewById(R.id.nameItem);
        barkod = view.findViewById(R.id.barkodItem);
        price = view.findViewById(R.id.price);
        priceUTxt = view.findViewById(R.id.priceTxtML);
        catalogue_price_tv = view.findViewById(R.id.catalogue_price_tv);
        mivza_tv = view.findViewById(R.id.mivza_tv);
        balance_tv = view.findViewById(R.id.balance_tv);
        buy_price_tv = view.findViewById(R.id.buy_price_et);
        moadon_price_tv = view.findViewById(R.id.moadon_price_tv);
        menu_price_navigation = (NavigationView) view.findViewById(R.id.menu_price_navigation);
        max_tv = view.findViewById(R.id.max_tv);
        min_tv = view.findViewById(R.id.min_tv);
        catalogue_price_btn = (Button) view.findViewById(R.id.catalogue_price_btn);
        // The catalogue button prints with isNewPrice true, so the sticker carries mNewPrice and
        // unitPrice; the price button below passes false and uses mPriceVal and kupaUnitPrice.
        catalogue_price_btn.setOnClickListener(v -> {
            checkBeforePrintSticker(true);
        });

        price_btn = (Button) view.findViewById(R.id.price_btn);
        price_btn.setOnClickListener(v -> {
            checkBeforePrintSticker(false);
        });
        mivza_more_btn = (Button) view.findViewById(R.id.mivza_more_btn);
        drawerLayout = (DrawerLayout) view.findViewById(R.id.price_view);
        // The toggle is registered as a drawer listener and synced at once so its state matches
        // the drawer, which starts closed.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.edi_menu_open, R.string.close_surface);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Each drawer item makes its own WaitDialog, which hides the field of the same name, so
        // dialogs from different items do not share one instance.
        menu_price_navigation.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            WaitDialog waitDialog = new WaitDialog(getContext());
            switch (id) {
                case R.id.print_in_meholel:
                    waitDialog.show();
                    // Sends only the current item code; the result is shown as a toast on the UI
                    // thread, since the callback may come from another thread.
                    getNetworkManager().printInMeholel(itemC, new IRequestResultListener<String>() {
                        @Override
                        public void onSuccess(String result) {
                            waitDialog.dismiss();
                            getActivity().runOnUiThread(() -> Toast.makeText(getContext(), getContext().getString(R.string.data_saved), Toast.LENGTH_SHORT).show());

                        }

                        @Override
                        public void onError(Throwable error, String message) {
                            waitDialog.dismiss();
                            getActivity().runOnUiThread(() -> Toast.makeText(getContext(), getContext().getString(R.string.server_error), Toast.LENGTH_SHORT).show());
                        }
                    });

                    break;
                case R.id.price_in_shelf:

                    ShelfPriceDialog dialog = new ShelfPriceDialog(getContext());
                    // The network call starts only after the dialog's own checkValid passes; the
                    // dialog is dismissed right after the request is queued, without waiting for
                    // the reply.
                    dialog.setOnOKClickListener(v -> {
                        if (dialog.checkValid()) {
                            waitDialog.show();
                            // Reports the register price, the catalogue price and the price the
                            // user typed for the shelf, all for itemC.
                            getNetworkManager().sendNewShelf(itemC, mPriceVal, mNewPrice, dialog.getPrice(), new IRequestResultListener() {
                                @Override
                                public void onSuccess(Object result) {
                                    waitDialog.dismiss();
                                    getActivity().runOnUiThread(() -> Toast.makeText(getContext(), getContext().getString(R.string.data_saved), Toast.LENGTH_SHORT).show());

                                }

                                @Override
                                public void onError(Throwable error, String message) {
                                    waitDialog.dismiss();
                                    getActivity().runOnUiThread(() -> Toast.makeText(getContext(), getContext().getString(R.string.server_error), Toast.LENGTH_SHORT).show());

                                }
                            });
                            dialog.dismiss();
                        } else {
                            Utils.showAlert(getContext(), R.string.incorect_price);
                        }
                    });
                    dialog.show();
                    break;
                case R.id.minimum_stock:
                    waitDialog.show();
                    getNetworkManager().getMinMaxItemStock(itemC, new IRequestResultListener<JSONArray>() {
                        @Override
                        public void onSuccess(JSONArray result) {
                            waitDialog.dismiss();
                            Integer maxValue = 0;
                            Integer minValue = 0;

                            try {
                                // Only the first row of the reply is read; if the array is empty
                                // or lacks the keys, both limits stay 0 and the edit dialog opens
                                // with zeros.
                                maxValue = result.getJSONObject(0).optInt("StoreMlayMax", 0);
                                minValue = result.getJSONObject(0).optInt("StoreMlayMin", 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            MinMaxItemStockInStoreDialog storeDialog = new MinMaxItemStockInStoreDialog(getContext(), minValue, maxValue);
                            storeDialog.setOnOKClickListener(v -> {
                                waitDialog.show();
                                getNetworkManager().updateMinMaxItemStock(itemC, storeDialog.getMin(), storeDialog.getMax(), new IRequestResultListener() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        waitDialog.dismiss();
                                        Toast.makeText(getContext(), getContext().getString(R.string.data_saved), Toast.LENGTH_SHORT).show();
                                        // The on-screen limits are refreshed from the dialog
                                        // values only after the server confirms the update.
                                        setMinMaxInventory(storeDialog.getMin(), storeDialog.getMax());
                                    }

                                    @Override
                                    public void onError(Throwable error, String message) {
                                        waitDialog.dismiss();
                                        Toast.makeText(getContext(), getContext().getString(R.string.server_error), Toast.LENGTH_SHORT).show();

                                    }
                                });
                                storeDialog.dismiss();
                            });
                            storeDialog.show();

                        }

                        @Override
                        public void onError(Throwable error, String message) {
                            waitDialog.dismiss();
                            Utils.showAlert(getContext(), R.string.server_error);
                        }
                    });

                    break;
                default:
                    Toast.makeText(getContext(), getContext().getString(R.string.print_in_meholel), Toast.LENGTH_SHORT).show();
            }

            // Every item, including unknown ones, closes the drawer; returning true marks the item
            // as selected.
            drawerLayout.closeDrawer(Gravity.LEFT);
            return true;
        });

        if (UniRequest.isBlockToBuyPrices())
            buy_price_ll.setVisibility(View.GONE);

        host.setMenuBtnVisibility(View.VISIBLE);
        host.setMenuBtnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    PrintSticker printSticker;

    /**
     * Starts a sticker for the current item with a fresh PrintSticker, then picks the print path
     * from the print type in the first stored user-properties row.
     */
    private void checkBeforePrintSticker(boolean isNewPrice) {
        printSticker = new PrintSticker(itemC);

        // Stays 0 when there are no stored properties or loading them throws, so the location
        // lookup is skipped and printing goes ahead directly.
        int printModel = 0;
        try {
            if (UserPropertiesDataSource.getInstance().loadAll().size() != 0)
                printModel = UserPropertiesDataSource.getInstance().loadAll().get(0).getTypePrint();
        } catch (Exception e) {
        }

        // this print type also prints the item's location, so fetch it first
        if (printModel == 6) {
            getLocationData(itemC, isNewPrice);
        } else {
            PrintSticker(isNewPrice);
        }

    }

    /**
     * sendStikerToPrint returns as soon as it has shown an alert or the copies dialog, so this
     * wait dialog covers only the printer status check.
     */
    private void PrintSticker(boolean isNewPrice) {
        waitDialog.show();
        sendStikerToPrint(isNewPrice);
        waitDialog.dismiss();
    }


    /**
     * Fetches the item's locations in the cached branch; with several it lets the user pick one,
     * with exactly one it uses it directly, and with none it prints without location data.
     */
    public void getLocationData(String itemCode, boolean isNewPrice) {
        waitDialog.show();
        getNetworkManager().getLocationsForProduct(getCache().getBranch(), itemCode, new IRequestResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                waitDialog.dismiss();
                try {
                    // Each table row becomes an ItemLocation; a JSONException from a bad row stops
                    // the whole loop and no sticker is printed.
                    ArrayList<com.obnotec.comaxphone.objects.ItemLocation> itemLocations = new ArrayList<>();
                    // The value is unused, but a missing "Params" throws JSONException, which
                    // skips printing and shows a server error.
                    result.getJSONObject("Params");
                    JSONArray table = result.getJSONArray("Table");
                    for (int i = 0; i < table.length(); i++) {
                        com.obnotec.comaxphone.objects.ItemLocation itemLocation = com.obnotec.comaxphone.objects.ItemLocation.parseFromJSON(table.getJSONObject(i));
                        itemLocations.add(itemLocation);
                    }
                    if (itemLocations.size() > 1) {
                        showLocationList(itemLocations, isNewPrice);
                    } else if (itemLocations.size() == 1) {
                        // Only the level and location length reach the sticker; line and column
                        // are shown in the chooser but not printed.
                        printSticker.setLocationHeight(itemLocations.get(0).getLevel());
                        printSticker.setLocationLength(String.valueOf(itemLocations.get(0).getLocationLength()));
                        PrintSticker(isNewPrice);
                    } else {
                        PrintSticker(isNewPrice);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showAlert(getContext(), R.string.server_error);
                }
            }

            @Override
            public void onError(Throwable error, String message) {
                MessageDialog.showErrDialog(getActivity(), "לא הצליח למשוך מיקומים" + message, waitDialog);
            }
        });
    }


    /**
     * Labels each choice as line / column / level in the same order as itemLocations, so the
     * tapped index selects the matching location.
     */
    public void showLocationList(ArrayList<com.obnotec.comaxphone.objects.ItemLocation> itemLocations, boolean isNewPrice) {
        List<String> locationList = new ArrayList<>();
        for (com.obnotec.comaxphone.objects.ItemLocation itemLocation : itemLocations)
            locationList.add(itemLocation.getLine() + " / " + itemLocation.getColumn() + " / " + itemLocation.getLevel());
        CharSequence[] locations = locationList.toArray(new CharSequence[locationList.size()]);
        Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.locations_list, locations, (dialog, item) -> {
                    // Whatever the choice, the dialog is closed; a null entry closes it without
                    // printing.
                    if (itemLocations.get(item) != null) {
                        printSticker.setLocationHeight(itemLocations.get(item).getLevel());
                        printSticker.setLocationLength(String.valueOf(itemLocations.get(item).getLocationLength()));
                        PrintSticker(isNewPrice);
                    }
                    dialog.dismiss();
                }
        );
    }

    @Override
    public void onDetach() {
        // Hides the host's menu button again, since init made it visible for this screen's drawer.
        host.setMenuBtnVisibility(View.GONE);
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle handle the home button first; other items fall through to the
        // base fragment.
        if (drawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the data flow: asking the host for the product leads to setProduct, and a found
        // product then leads to a price request.
        host.getProduct();
        host.closeKeyboard();
    }

    @Override
    public void setProduct(IProductVM product) {
        // A null product shows the not-found message in red and hides the barcode; itemC keeps its
        // previous value in that case.
        if (product != null) {
            itemC = product.getItemC();
            name.setVisibility(View.VISIBLE);
            barkod.setVisibility(View.VISIBLE);
            name.setTextColor(Color.parseColor("#FF555555"));
            name.setText(product.getProductName());
            barkod.setText(product.getProductBarcode());
            host.getProductPrice();
        } else {
            name.setVisibility(View.VISIBLE);
            name.setText(R.string.item_not_exist);
            name.setTextColor(Color.RED);
            barkod.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPrice(Double price, String sign) {
        priceView.setVisibility(View.VISIBLE);
        // A null or zero price shows the missing-price text and leaves mPriceVal unchanged;
        // otherwise the price is shown with two decimals after the currency sign, e.g. 12.5 as "₪
        // 12.50".
        if (price == null || price == 0) {
            this.price.setText(R.string.price_not_exist);
        } else {
            mPriceVal = price;
            this.price.setText(sign + " " + String.format("%.2f", price));
        }
        // When the cached print-format flag is "1" the register-price print button is hidden,
        // leaving only catalogue stickers.
        if (Cache.getInstance().getMesofon_CheckMhrPrintFormat().equals("1"))
            price_btn.setVisibility(View.GONE);
    }


    @Override
    public void setNewPrice(Double price, double new_price, String sign) {
        catalogue_price_ll.setVisibility(View.VISIBLE);
        if (price != null) {
            if (price != 0)
                mNewPrice = price;
        }

        if (new_price != 0) {
            catalogue_price_tv.setText(sign + " " + String.format("%.2f", new_price) + " ");
        } else {
            catalogue_price_tv.setText(R.string.price_not_exist);
        }
    }

    @Override
    public void setBalance(Double balance) {
        balance_ll.setVisibility(View.VISIBLE);
        if (balance != null) {
            mBalance = balance;
            // Whole balances show without decimals and others with two, e.g. 3.0 gives "3" and 2.5
            // gives "2.50"; negative balances are shown in red.
            if (balance % 1.0 == 0) {
                balance_tv.setText(String.valueOf(balance.intValue()));
            } else {
                balance_tv.setText(String.format("%.2f", balance));
            }
            if (balance < 0)
                balance_tv.setTextColor(Color.RED);
        }
    }

    @Override
    public void setBuyPrices(ArrayList<BuyPrice> prices) {
        // An empty or null list returns early, leaving the row's default text and no click
        // handler.
        if (prices == null || prices.isEmpty()) {
            return;
        }
        // One price is shown inline; several are collected into the dialog text and the row
        // becomes clickable to open it.
        if (prices.size() == 1) {
            buy_price_tv.setText(prices.get(0).toString());
        } else if (prices.size() > 1) {
            for (BuyPrice bp : prices) {
                mBuyPricesDialogMessage += bp.toString() + "\n";
            }
            buy_price_tv.setText(R.string.press_for_buy_prices_list);
            buy_price_ll.setOnClickListener(this::showBuyPricesDialog);
        }
    }

    @Override
    public void setMivza(String tagmulText, String mivzaText) {
        try {
            //set tagmul and mivza
            String str = "";
            // For example "A" and "B" give "A \n B", indexOf('\n') is 2, so the view shows "A "
            // and the button appears.
            if (tagmulText.length() > 0 && mivzaText.length() > 0)
                str = tagmulText + " \n " + mivzaText;
            else
                str = tagmulText + mivzaText;

            mivza_ll.setVisibility(View.VISIBLE);
            if (str.indexOf('\n') > 0) {
                this.mivza_tv.setText(str.substring(0, str.indexOf('\n')));
                mivza_more_btn.setOnClickListener(this::showTagmulDialog);
                mivza_ll.setOnClickListener(this::showTagmulDialog);
                mivza_more_btn.setVisibility(View.VISIBLE);
            } else {
                mivza_more_btn.setVisibility(View.GONE);
                mivza_tv.setText(str);
            }
        } catch (Exception e) {
        }

        // The texts are stored even when building the view text throws, so the dialog always uses
        // the latest values.
        this.mTagmulText = tagmulText;
        this.mMivzaText = mivzaText;
    }

    @Override
    public void setProductDetails(double mida, String tchula, double price_mida, String StrPriseTchula) {
        try {
            Tchula_Mida = String.format("%.0f", mida);
            // With an empty unit the method returns here, so StrTchula, the unit label and both
            // unit prices keep their earlier values.
            if (TextUtils.isEmpty(tchula))
                return;
            // Checks whether the size is whole by rounding it and comparing; 1.5 rounds to "2",
            // which differs, so it is shown as "1.50", while 500 stays "500".
            if (Long.parseLong(String.format("%.0f", mida)) != mida) {
                StrTchula = String.format("%.2f", mida) + " " + tchula.trim();
            } else {
                StrTchula = String.format("%.0f", mida) + " " + tchula.trim();
            }

            //כותבים ללייבל
            double unitP = (mNewPrice / mida) * price_mida;
            // The label is set even when the unit-price row is then hidden; printing reads this
            // label only while the row is visible.
            priceUTxt.setText("מחיר ל " + String.format("%.0f", price_mida) + " " + tchula);
            // Example: mNewPrice 12, mida 500, price_mida 100 gives 12 / 500 × 100 = 2.40. A zero
            // or NaN result hides the row and keeps the old unitPrice.
            if (unitP > 0) {
                unitPrice = unitP;
                priceUnit.setText(StrPriseTchula + " " + String.format("%.2f", unitP));
                priceUnitView.setVisibility(View.VISIBLE);
            } else {
                priceUnitView.setVisibility(View.GONE);
            }
            //מחשבים קופה ליח
            unitP = (mPriceVal / mida) * price_mida;
            // Same formula on the register price; kupaUnitPrice keeps its old value when the
            // result is not positive.
            if (unitP > 0) {
                kupaUnitPrice = unitP;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMhrMoadon(Integer moadon_count, double moadon_price) {
        // The club-price row is shown only for a positive count, and its text is replaced only
        // when the club price is positive.
        if (moadon_count > 0) {
            moadon_price_ll.setVisibility(View.VISIBLE);
            if (moadon_price > 0)
                moadon_price_tv.setText(String.format("%.2f", moadon_price));
        } else {
            moadon_price_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMinMaxInventory(double min, double max) {
        // Both fields are cleared first, so a zero or negative limit shows as blank rather than
        // keeping the previous value; positive values are rounded to whole numbers.
        min_tv.setText("");
        max_tv.setText("");
        if (min > 0)
            min_tv.setText(String.format("%.0f", min));
        if (max > 0)
            max_tv.setText(String.format("%.0f", max));
    }

    /**
     * Builds a dialog with a labelled reward section and a labelled promotion section, each
     * included only when its text is non-empty and separated by blank lines when both are.
     */
    public void showTagmulDialog(View v) {
        String displayText = "";
        if (this.mTagmulText.length() > 0)
            displayText += "תגמול: \n \n " + this.mTagmulText;
        if (this.mMivzaText.length() > 0) {
            if (displayText.length() > 0)
                displayText += " \n \n ";
            displayText += "מבצע: \n \n " + this.mMivzaText;
        }
        AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getContext());
        dlgAlert.setMessage(displayText);
        dlgAlert.show();
    }

    public void showBuyPricesDialog(View v) {
        ScrollDialog dialog = new ScrollDialog(getContext(), mBuyPricesDialogMessage);
        dialog.show();
    }


    private void connectDevice(boolean isNewPrice) {
    }

    /**
     * A status of 1 opens the copies dialog, 0 shows the printer-offline alert, and any other
     * value shows a no-permission toast.
     */
    private void sendStikerToPrint(boolean isNewPrice) {
        int status = ZebraPrinterFunction.CheckPrinterStatus(getActivity());
        if (status == 1) {
            openPrintAmountDialog(isNewPrice);
        } else if (status == 0) {
            Utils.showAlert(getContext(), R.string.printer_is_offline);
        } else {
            Toast.makeText(getContext(), getActivity().getString(R.string.no_permision), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends one filled sticker to the printer off the main thread, showing its own wait dialog for
     * the whole send.
     */
    private class PrintStickerTask extends AsyncTask<String, String, String> {
        PrintSticker printSticker;
        Integer copies = 1;
        WaitDialog waitDialog;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs onPostExecute after
         * the background work has finished, so the UI thread sees the value that was set.
         */
        boolean failed = false;

        PrintStickerTask(Context context, PrintSticker printSticker, Integer copies) {
            this.copies = copies;
            this.printSticker = printSticker;
            this.waitDialog = new WaitDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            waitDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // A failed send is reported by onPostExecute, which also dismisses the wait dialog.
            try {
                ZebraPrinterFunction.sendData(printSticker, copies);
            } catch (IOException e) {
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            waitDialog.dismiss();
            if (failed)
                Utils.showAlert(getContext(), R.string.printer_is_offline);
        }
    }

    /**
     * Asks for the number of copies, then copies the fragment's current size, unit-price and price
     * fields into printSticker and starts PrintStickerTask.
     */
    public void openPrintAmountDialog(boolean isNewPrice) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(R.string.print_amount);
        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText("1");
        // The numeric input type with a length limit of 1 allows a single digit, so 0 to 9 copies;
        // the field starts at 1.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        input.setGravity(Gravity.CENTER);

        alert.setView(input);
        alert.setPositiveButton("YES", (dialog, whichButton) -> {
            dialog.dismiss();
            printSticker.setStrTchula(StrTchula);
            printSticker.setTchula_Mida(Tchula_Mida);
            // The unit price is printed only while the unit-price row is visible, choosing the
            // catalogue or register unit price to match the button that started printing.
            if (priceUnitView.getVisibility() == View.VISIBLE) {
                printSticker.setUnitPriceText(priceUTxt.getText().toString().trim());
                if (isNewPrice)
                    printSticker.setUnitPrice(unitPrice);
                else
                    printSticker.setUnitPrice(kupaUnitPrice);
            }
            // The sticker's main price follows the same choice: mNewPrice for catalogue stickers,
            // mPriceVal for register stickers.
            if (isNewPrice)
                printSticker.setKgPrice(mNewPrice);
            else
                printSticker.setKgPrice(mPriceVal);
            try {
                // An empty field makes parseInt throw; the exception is caught and logged, and
                // nothing is printed.
                new PrintStickerTask(getContext(), printSticker, Integer.parseInt(input.getText().toString().trim())).execute("");

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        alert.setNegativeButton("NO", (dialog, whichButton) -> {
            dialog.dismiss();
        });
        alert.show();
    }

}
