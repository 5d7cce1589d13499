/*
 * Receives item pages, where lastPosition tells a first page apart from a continuation.
 */
package com.obnotec.comaxphone.ui.products_photo;

import com.obnotec.comaxphone.database.entities.ItemEntity;
import com.obnotec.comaxphone.ui.common.presenter.IView;

import java.util.List;

public interface IItemPhotoView extends IView {
    void setProducts(List<ItemEntity> vals, boolean hasMoreRows, int lastPosition);
}
