/*
 * Converts lists of data-layer types into the interfaces the screens use, and turns menu items
 * into menu entities for storage. Every helper builds a new ArrayList and adds the same element
 * objects to it, so the input list is left unchanged.
 */
package com.obnotec.comaxphone.ui.util;

import com.obnotec.comaxphone.database.entities.BranchEntity;
import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.database.entities.MenuEntity;
import com.obnotec.comaxphone.objects.Product;
import com.obnotec.comaxphone.objects.Supplier;
import com.obnotec.comaxphone.ui.menu.MenuItem;
import com.obnotec.comaxphone.view_model.IBranch;
import com.obnotec.comaxphone.view_model.IProductVM;
import com.obnotec.comaxphone.view_model.ISupplier;

import java.util.ArrayList;
import java.util.List;

public class Mapper {

    /**
     * A null input returns an empty list; the product and supplier helpers behave the same way.
     */
    public static List<IProductVM> remapItemsAsIProducts(List<ItemEntity> result) {
        List<IProductVM> iProducts = new ArrayList<>();
        if (result != null) {
            for (ItemEntity iProduct : result) {
                iProducts.add(iProduct);
            }
        }
        return iProducts;
    }

    public static List<IProductVM> remapProductsAsIProducts(List<Product> result) {
        List<IProductVM> iProducts = new ArrayList<>();
        if (result == null)
            return iProducts;
        for (Product product : result) {
            iProducts.add(product);
        }
        return iProducts;
    }

    /**
     * Unlike its neighbours, this helper iterates result directly, so result must not be null.
     */
    public static List<IBranch> remapBranchAsIBranch(List<BranchEntity> result) {
        List<IBranch> iBranches = new ArrayList<>();
        for (BranchEntity entity : result) {
            iBranches.add(entity);
        }
        return iBranches;
    }

    public static List<ISupplier> remapSuppliersAsISuppliers(List<Supplier> result) {
        List<ISupplier> iSuppliers = new ArrayList<>();
        if (result != null) {
            for (Supplier supplier : result) {
                iSuppliers.add(supplier);
            }
        }
        return iSuppliers;
    }


    /**
     * Only the menu id is copied, as a decimal string in the entity's code, so id 42 becomes "42".
     * result must not be null.
     */
    public static Iterable<MenuEntity> convertMenuItemsToEntities(List<MenuItem> result) {
        List<MenuEntity> entities = new ArrayList<>();
        MenuEntity entity;
        for (MenuItem item : result) {
            entity = new MenuEntity();
            entity.setCode(item.id + "");
            entities.add(entity);
        }
        return entities;
    }
}
