/*
 * Shows one product's details for a product code passed in through getInstance. Once the activity
 * exists, it titles the host toolbar, hides the search view, registers itself for cancel clicks
 * and asks the host to load details for that code. The host answers later through setDetails,
 * which starts an image download for the product's code and fills each label. A label's whole line
 * is hidden when it has nothing to show. A click on the cancel view sends the host back.
 */
package com.obnotec.comaxphone.ui.products;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.requests.DownloadImageTask;
import com.obnotec.comaxphone.ui.common.fragment.HostedBaseFragment;
import com.obnotec.comaxphone.utils.ImageSize;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.Utils;

public class ProductDetailsFragment extends HostedBaseFragment<IProductDetailsFragmentHost>
        implements IProductDetailsFragment, View.OnClickListener{

    private static final String KEY_PRODUCT_C = "key_product_c";
    private ImageView image;
    private TextView barcodeView;
    private TextView nameView;
    private TextView departmentView;
    private TextView groupView;
    private TextView subGroupView;
    private TextView supplierView;
    private View barcodeLine;
    private View nameLine;
    private View departmentLine;
    private View groupLine;
    private View subGroupLine;
    private View supplierLine;
    /**
     * Read from the arguments in onActivityCreated, and null before that or when no arguments were
     * set.
     */
    public String productC;

    public ProductDetailsFragment() {
        super();
    }

    /**
     * The code travels in the arguments bundle, which Android keeps when it re-creates the
     * fragment.
     */
    public static ProductDetailsFragment getInstance(String productC) {
        Bundle args = new Bundle();
        args.putString(KEY_PRODUCT_C, productC);

        ProductDetailsFragment fr = new ProductDetailsFragment();

        fr.setArguments(args);
        return fr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_product_details, container, false);
        // The views must be found here, before the host calls setDetails, which writes to them.
        init(v);
        return v;
    }

    private void init(View layout) {
        image = layout.findViewById(R.id.productDetailsImage);
        barcodeView = layout.findViewById(R.id.productDetailsBarcodeVal);
        nameView = layout.findViewById(R.id.productDetailsNameVal);
        departmentView = layout.findViewById(R.id.productDetailsDepartmentVal);
        groupView = layout.findViewById(R.id.productDetailsGroupVal);
        subGroupView = layout.findViewById(R.id.productDetailsSubGroupVal);
        supplierView = layout.findViewById(R.id.productDetailsSupplierVal);
        barcodeLine = layout.findViewById(R.id.productDetailsBarcodeLine);
        nameLine = layout.findViewById(R.id.productDetailsNameLine);
        departmentLine = layout.findViewById(R.id.productDetailsDepartmentLine);
        groupLine = layout.findViewById(R.id.productDetailsGroupLine);
        subGroupLine = layout.findViewById(R.id.productDetailsSubGroupLine);
        supplierLine = layout.findViewById(R.id.productDetailsSupplierLine);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        host.setToolbarTitle(R.string.details);
        host.setSearchViewVisibility(View.GONE);
        host.setOnCancelListener(this);

        Bundle args = this.getArguments();

        // Without arguments, no details are requested and the screen stays unfilled.
        if(args != null) {
            productC = args.getString(KEY_PRODUCT_C);
            host.getProductDetails(productC);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.cancel && host != null) {
            host.onBackPressed();
        }
    }

    @Override
    public void setDetails(ProductDetailsModel details) {
        // The big image is fetched by the product's code, not its barcode, and loaded into the
        // image view by DownloadImageTask.
        String imagePath = Utils.formatItemImageURL(null, String.valueOf(details.getCode()), ImageSize.ImageSizeBig);
        new DownloadImageTask(image).execute(imagePath);

        Long barcode = details.getBarcode();

        // A missing barcode hides the whole barcode line instead of showing an empty value.
        if(barcode == null) {
            barcodeLine.setVisibility(View.GONE);
        } else {
            barcodeView.setText(String.valueOf(barcode));
        }

        if(TextUtils.isEmpty(details.getName())) {
            nameLine.setVisibility(View.GONE);
        } else {
            nameView.setText(details.getName());
        }

        setupLine(details.getDepartmentCode(), details.getDepartmentName(), departmentView, departmentLine);
        setupLine(details.getGroupCode(), details.getGroupName(), groupView, groupLine);
        setupLine(details.getSubGroupCode(), details.getSubGroupName(), subGroupView, subGroupLine);
        setupLine(details.getSupplierCode(), details.getSupplierName(), supplierView, supplierLine);
    }

    @Override
    public String getProductC() {
        return productC;
    }

    /**
     * Both code and name empty hides the line. Only a code shows the code, only a name shows the
     * name, and both show "code - name", so "12" and "Dairy" read "12 - Dairy".
     */
    private void setupLine(String code, String name, TextView view, View line) {
        if(TextUtils.isEmpty(code) && TextUtils.isEmpty(name)) {
            line.setVisibility(View.GONE);
        } else {
            // Starts as the code, or "" when there is none, so that the checks below can tell
            // whether a code exists.
            String strValue = TextUtils.isEmpty(code) ? "" : code;

            if(TextUtils.isEmpty(name)) {
                strValue = code;
            } else if(!strValue.isEmpty()) {
                strValue = code + " - " + name;
            } else {
                strValue = name;
            }

            view.setText(strValue);
        }
    }
}
