package com.obnotec.comaxphone.ui.inventory.surface_construction.surface_construction;

/**
 * The surface record being built: the item, the surface and package picked for it and the number
 * of packages. An id of 0 means not picked yet.
 */
public class NewSurface {

    long itemId;
    int surfaceId;
    int packageId;
    int packageCount;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public int getSurfaceId() {
        return surfaceId;
    }

    public void setSurfaceId(int surfaceId) {
        this.surfaceId = surfaceId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }
}
