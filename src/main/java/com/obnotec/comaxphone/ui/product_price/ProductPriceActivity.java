/*
 * Runs the product price screen: it opens on a product search list and, when an item is clicked,
 * pushes a price fragment onto the back stack. As the presenter's view, it turns search results
 * into list pages and forwards each detail setter to the current price fragment. As the fragments'
 * host, it passes data requests back to the presenter. The forwarding setters use
 * productPriceFragment, which is assigned only in onProductItemClicked, so they depend on an item
 * click having happened. A weakly held Handler receives printer messages, and a connect message
 * makes it build label bytes with the Woosim command classes.
 */
package com.obnotec.comaxphone.ui.product_price;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obnotec.comaxphone.api.responseDto.ProductBulkDTO;
import com.obnotec.comaxphone.ui.common.activity.FragmentActivityWithToolbarAndSearch;
import com.obnotec.comaxphone.ui.products.IProductsFragment;
import com.obnotec.comaxphone.ui.products.IProductsFragmentHost;
import com.obnotec.comaxphone.ui.products.ProductsFragment;
import com.obnotec.comaxphone.ui.util.Mapper;
import com.obnotec.comaxphone.view_model.IProductVM;
import com.woosim.printer.WoosimBarcode;
import com.woosim.printer.WoosimCmd;
import com.woosim.printer.WoosimImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ProductPriceActivity extends FragmentActivityWithToolbarAndSearch<IProductPricePresenter>
        implements IProductPriceView, IProductsFragmentHost, IProductPriceFragmentHost {

    /**
     * Stores the id as a long extra under the key "ITEM".
     */
    public static Intent getIntent(Context context, long itemId) {
        Intent intent = new Intent(context, ProductPriceActivity.class);
        intent.putExtra("ITEM", itemId);
        return intent;
    }

    private IProductsFragment mainFragment;

    /**
     * Replaced with a new fragment on every item click and null until the first one. Each set*
     * forwarder below dereferences it.
     */
    private IProductPriceFragment productPriceFragment;

    /**
     * Reaches the activity through a WeakReference, so a queued message does not keep a destroyed
     * activity reachable. Messages that arrive after it has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ProductPriceActivity> mActivity;

        MyHandler(ProductPriceActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ProductPriceActivity activity = mActivity.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    public final MyHandler mHandler = new MyHandler(this);

    @Override
    protected IProductPricePresenter initPresenter() {
        return ProductPricePresenter.providePresenter(this);
    }

    @Override
    protected Fragment getFirstFragment(Bundle savedInstanceState) {
        // Kept as a field because setupProducts writes search results straight into it.
        mainFragment = ProductsFragment.newInstance(11);
        return (Fragment) mainFragment;
    }

    @Override
    public void onBackPressed() {
        // The base class handles the back press first; then the presenter is told to return to the
        // list.
        super.onBackPressed();
        presenter.backToList();
    }

    @Override
    public void getProducts(String querySearch, final int pageNum, IProductVM lastViewModel) {
        presenter.getProducts(querySearch, pageNum,lastViewModel);
    }

    @Override
    public void setupProducts(IProductVM previousProductVM, ProductBulkDTO productBulkDTO) {
        // A null previous product marks a first page, which replaces the list through
        // setSearchResult. Otherwise addSearchResult appends after the earlier rows. For example,
        // a fresh search passes null, while a later page passes the last shown product.
        // hasMoreRows is passed on in both cases.
        List<IProductVM> products = Mapper.remapProductsAsIProducts(productBulkDTO.getEntities());

        if (previousProductVM == null)
            mainFragment.setSearchResult(products, productBulkDTO.isHasMoreRows());
        else
            mainFragment.addSearchResult(products, productBulkDTO.isHasMoreRows());
    }

    @Override
    public void onProductItemClicked(IProductVM selectedItem, int position) {
        // The presenter gets the selection before the fragment is created, so getSelectedProduct
        // can return it when getProduct is later called.
        presenter.stateDetails(selectedItem);

        productPriceFragment = ProductPriceFragment.getInstance();

        setFragmentToBackStack((Fragment) productPriceFragment);
    }

    @Override
    public void getProduct() {
        // Any exception, including a null fragment before the first click, is caught and ignored,
        // so the fragment stays unfilled.
        try {
            IProductVM product = presenter.getSelectedProduct();
            productPriceFragment.setProduct(product);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void getProductPrice() {
        presenter.getProductPrice();
    }

    @Override
    public void setPrice(Double price , String showPriceName) {
        productPriceFragment.setPrice(price,showPriceName);
    }

    @Override
    public void setNewPrice(Double price,double newPrice, String showNewPriceName) {
        productPriceFragment.setNewPrice(price,newPrice,showNewPriceName);
    }

    @Override
    public void setBuyPrices(ArrayList<BuyPrice> prices) {
        productPriceFragment.setBuyPrices(prices);
    }

    @Override
    public void setMivza(String code, String name) {
        productPriceFragment.setMivza(code, name);
    }

    @Override
    public void setBalance(Double balance) {
        productPriceFragment.setBalance(balance);
    }

    @Override
    public void setProductDetails(double quantity, String unitDivName, double weight,String weightName) {
        productPriceFragment.setProductDetails(quantity, unitDivName, weight,weightName);
    }

    @Override
    public void setMhrMoadon(Integer mhrMoadon, double ModInKm) {
        productPriceFragment.setMhrMoadon(mhrMoadon,ModInKm);
    }

    @Override
    public void setMinMaxInventory(double min, double max) {
        productPriceFragment.setMinMaxInventory(min, max);
    }

    @Override
    public void getProductDetails() {
        presenter.getProductDetails();
    }

    public void setMenuBtnVisibility(int visibility) {
        // menu_ib is inherited from the base activity class.
        menu_ib.setVisibility(visibility);
    }

    @Override
    public void setSortBtnVisibility(int visibility) {
    }

    @Override
    public void setMenuBtnClickListener(View.OnClickListener onClickListener) {
        menu_ib.setOnClickListener(onClickListener);
    }

    @Override
    public void hideKeyboard() {
        (new Handler()).postDelayed(() -> {
            // Runs 100 ms after the call, on a Handler bound to the calling thread's looper. When
            // nothing has focus, a new detached View stands in, so getWindowToken has an object to
            // be called on.
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view == null) {
                view = new View(ProductPriceActivity.this);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }, 100);
    }

    /**
     * Handle message
     *
     * @param msg The message
     */
    private void handleMessage(Message msg) {
        // Only codes 1 and 2 are handled; any other what value is ignored.
        switch (msg.what) {
            case 1:
                // When the device is connected
                String deviceName = msg.getData().getString("device_name");
                Toast.makeText(getApplicationContext(), "Connected to " + deviceName, Toast.LENGTH_SHORT).show();
                try {
                    printLabel();
                } catch (Exception e) {
                }
                break;
            case 2:
                // Code 2 carries an int under "toast", which this makeText overload takes as a
                // string resource id, not as text.
                Toast.makeText(getApplicationContext(), msg.getData().getInt("toast"), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Printing Hebrew
     */
    public void printHebrew() throws UnsupportedEncodingException {
        // Data that will be sent to printer
        ByteBuffer byteBuffer = ByteBuffer.allocate(512);

        // Initialize printer
        byteBuffer.put(WoosimCmd.initPrinter());

        // Select user page
        byteBuffer.put(WoosimCmd.setCodeTable(3, 21, 0));

        // Encoded with the platform default charset. The whole sequence must fit the 512 bytes
        // allocated above, or put throws BufferOverflowException.
        byteBuffer.put("Windows 1255: Hebrew\n".getBytes());
        // Encoded as windows-1255 to match the table chosen by setCodeTable(3, 21, 0) just before
        // it. The next call restores the standard table, so later text is not read in this one.
        byteBuffer.put("ABCDEFGHIJKLMNOPQRSTUVWXYZ!#$%&*()<>€£§©®†אבגהזטמףצקשת\n".getBytes("windows-1255"));
        // Select standard code table
        byteBuffer.put(WoosimCmd.setCodeTable(3, 0, 0));

        // Print data to spool
        byteBuffer.put(WoosimCmd.printData());

        printBuffer(byteBuffer);
    }

    private void printBuffer(ByteBuffer buffer)
    {
        // The position equals the bytes written so far (for example, 40 after 40 bytes), which
        // sizes the array exactly. The position is reset to 0 so that get reads from the start
        // rather than past the data.
        byte[] array = new byte[buffer.position()];
        // Initialize position.
        buffer.position(0);
        // Get data.
        buffer.get(array);
    }

    /**
     * Print Label
     */
    public void printLabel() throws IOException {
        // Data that will be sent to printer
        ByteArrayOutputStream baos = new ByteArrayOutputStream(512);

        // Select standard code table
        baos.write(WoosimCmd.setCodeTable(3, 0, 0));
        // Set bold mode
        baos.write(WoosimCmd.setTextStyle(true, false, false, 1, 1));
        // Print "SHIP TO:\n"
        baos.write("SHIP TO:\n".getBytes());
        // Select code table
        baos.write(WoosimCmd.setCodeTable(3, 0, 1));
        // Cancel bold mode
        baos.write(WoosimCmd.setTextStyle(false, false, false, 1, 1));

        // Print address
        String name = "        #501, Daerung Technotown 3rd\n" +
                "        448, Gasan-dong Gumcheon-gu\n" +
                "        Seoul, Rep. of Korea\n";
        // These bytes use the platform default charset and print under the table chosen by
        // setCodeTable(3, 0, 1) above.
        baos.write(name.getBytes());

        // Set page mode
        baos.write(WoosimCmd.setPageMode());
        // Set page area
        baos.write(WoosimCmd.PM_setArea(0, 0, 384, 300));
        // Enter outer frame area
        baos.write(WoosimImage.drawBox(2, 1, 370, 0, 4));
        // Position to print
        baos.write(WoosimCmd.PM_setPosition(0, 7));
        // Print 2D barcode
        baos.write(WoosimBarcode.create2DBarcodeQRCode(0, (byte) 77, 3, "http://www.woosim.com/".getBytes()));

        // Select standard code table to print business name and item information
        baos.write(WoosimCmd.setCodeTable(3, 0, 0));

        // Print business name and item information
        baos.write(WoosimCmd.setTextStyle(true, false, false, 1, 1));
        // Page-mode positioning and the drawBox calls depend on setPageMode and PM_setArea having
        // run earlier. The text starts at x 100, beside the QR code placed at x 0.
        baos.write(WoosimCmd.PM_setPosition(100, 20));
        baos.write("ITEM    : Printer".getBytes());
        baos.write(WoosimCmd.PM_setPosition(100, 55));
        baos.write("Quantity: 10".getBytes());

        // Enter outer frame area
        baos.write(WoosimImage.drawBox(2, 90, 370, 0, 4));

        // Print "TRACKING NUMBER:"
        baos.write(WoosimCmd.setTextStyle(false, false, false, 1, 1));
        baos.write(WoosimCmd.PM_setPosition(0, 100));
        baos.write("TRACKING NUMBER:".getBytes());

        // Print tracking number
        baos.write(WoosimCmd.setCodeTable(3, 0, 1));
        baos.write(WoosimCmd.setTextStyle(false, false, false, 1, 1));
        baos.write(WoosimCmd.PM_setPosition(130, 130));
        // The same digit string is passed to the 1D barcode below, so the text line and the
        // barcode carry the same value.
        baos.write("134 35490 7564".getBytes());

        // Print 1D barcode
        baos.write(WoosimCmd.PM_setPosition(20, 160));
        baos.write(WoosimBarcode.createBarcode(73, 2, 100, false, "134 35490 7564".getBytes()));

        // Print to the spool
        baos.write(WoosimCmd.PM_printStdMode());

        // Move to next mark position
        baos.write(WoosimCmd.feedToMark());
    }
}
