/*
 * Declares no methods and only names a type.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement_by_stock;

interface ISortTypeFragment {
}
