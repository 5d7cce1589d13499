/*
 * Typed Bulk container of Product objects with no members of its own.
 */
package com.obnotec.comaxphone.api.responseDto;

import com.obnotec.comaxphone.api.Bulk;
import com.obnotec.comaxphone.objects.Product;

public class ProductBulkDTO extends Bulk<Product> {}
