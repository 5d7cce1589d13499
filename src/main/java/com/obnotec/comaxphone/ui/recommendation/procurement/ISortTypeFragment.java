/*
 * Empty type for the sort type screen; it declares no calls.
 */
package com.obnotec.comaxphone.ui.recommendation.procurement;

interface ISortTypeFragment {

}
