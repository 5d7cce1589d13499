/*
 * Shows one item's picture and a title line in a dialog, built from one of several item types
 * chosen by an integer type code. The private constructor casts the item to the class its branch
 * expects and formats the title from the item's name and code. It then collects the item's image
 * URLs and hands them to an image loader for display. The public factories cover only sales and
 * stock recommendations, and the close view dismisses the dialog through onClick.
 */
package com.obnotec.comaxphone.ui.recommendation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.model.RecommendationByStock;
import com.obnotec.comaxphone.api.model.SalesRecommendation;
import com.obnotec.comaxphone.lazylist.ImageLoaderHelper;
import com.obnotec.comaxphone.objects.CatalogItem;
import com.obnotec.comaxphone.objects.CatalogModel;
import com.obnotec.comaxphone.objects.Product;
import com.obnotec.comaxphone.ui.common.dialog.ComaxDialog;
import com.obnotec.comaxphone.utils.ImageSize;
import com.obnotec.comaxphone.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ViewImageDialog extends ComaxDialog implements View.OnClickListener {

    /**
     * Opens the dialog for a sales recommendation; only dialogType 3 fits this item, since types
     * 1, 2 and 4 cast it to another class and throw ClassCastException.
     */
    public static void showViewImageDialog(Context context,
                                           SalesRecommendation item,
                                           int dialogType) {
        new ViewImageDialog(context, R.layout.dialog_image_view, item, dialogType).show();
    }

    /**
     * Stock recommendation counterpart; only the type-4 branch reads a RecommendationByStock, so
     * dialogType must be 4 for this item to show.
     */
    public static void showViewImageDialog(Context context,
                                           RecommendationByStock item,
                                           int dialogType) {
        new ViewImageDialog(context, R.layout.dialog_image_view, item, dialogType).show();
    }

    // dialogType: 1 catalog item, 2 product, 3 sales recommendation, 4 stock recommendation
    private ViewImageDialog(Context context, int layout, Object item, int dialogType) {
        super(context, layout, true, 0.9, 0.6);

        ImageView image = (ImageView) findViewById(R.id.image);
        TextView cancel = (TextView) findViewById(R.id.close);
        TextView title = (TextView) findViewById(R.id.title);

        ImageLoaderHelper imageLoader = new ImageLoaderHelper(getContext());
        // Clears whatever bitmap the view already holds so nothing stale shows while the loader
        // works.
        image.setImageBitmap(null);


        // URLs in the order they are passed to the loader; where an item type has two, the big
        // image comes first and the small one second. If dialogType matches no branch, the list
        // stays empty and the title is left unset.
        List<String> rawUrls = new ArrayList<>();

        if (dialogType == 3) {
            SalesRecommendation srItem = (SalesRecommendation) item;
            // The numeric code is rounded to a whole number for the title, e.g. 1234.6 becomes
            // "1235" and 77.0 becomes "77".
            title.setText(getContext().getString(R.string.store_data, srItem.getNm(), String.valueOf(Math.round(srItem.getKod().doubleValue()))));
            // The big URL is built from the item's image field and its C value, while the small
            // one is built from the whole item.
            String urlBig = Utils.formatItemImageURL(srItem.getImage(), srItem.getC().toString(), ImageSize.ImageSizeBig);
            String urlSmall = Utils.formatItemImageURL(srItem, ImageSize.ImageSizeSmall);
            rawUrls.add(urlBig);
            rawUrls.add(urlSmall);

        } else
        if (dialogType == 1) {
            CatalogItem catalogItem = (CatalogItem) item;
            title.setText(getContext().getString(R.string.store_data, catalogItem.getName(), String.valueOf(catalogItem.getBarCode())));
            String urlBig = Utils.formatItemImageURL(catalogItem, ImageSize.ImageSizeBig);
            String urlSmall = Utils.formatItemImageURL(catalogItem, ImageSize.ImageSizeSmall);
            rawUrls.add(urlBig);
            rawUrls.add(urlSmall);


        } else
            if (dialogType == 2) {
            Product srItem = (Product) item;
            title.setText(getContext().getString(R.string.store_data, srItem.getName(), srItem.getKod()));

            // Products with the picture flag get big and small item images; other products fall
            // back to a single model image URL.
            if (srItem.isSw_pic()) {
                rawUrls.add(Utils.formatItemImageURL(srItem, ImageSize.ImageSizeBig));
                rawUrls.add(Utils.formatItemImageURL(srItem, ImageSize.ImageSizeSmall));

            } else {
                rawUrls.add(Utils.formatModelImageURL(srItem));
            }
        } else if (dialogType == 3) {
            rawUrls.add(Utils.formatModelImageURL((CatalogModel) item));


        } else if (dialogType == 4) {
            RecommendationByStock stock = (RecommendationByStock) item;
            title.setText(getContext().getString(R.string.store_data, stock.getNm(), String.valueOf(Math.round(stock.getKod().doubleValue()))));
            String urlBig = Utils.formatItemImageURL(stock.getPicSrc(), stock.getC().toString(), ImageSize.ImageSizeBig);
            String urlSmall = Utils.formatItemImageURL(stock, ImageSize.ImageSizeSmall);
            rawUrls.add(urlBig);
            rawUrls.add(urlSmall);
        }

        String[] urls = rawUrls.toArray(new String[rawUrls.size()]);
        imageLoader.DisplayImage(image, urls);

        cancel.setOnClickListener(this);
    }

    /**
     * Closes the dialog when the close text view is tapped, the only view given this listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dismiss();
       }
    }

}
