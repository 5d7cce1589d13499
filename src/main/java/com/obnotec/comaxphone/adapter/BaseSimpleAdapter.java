/*
 * Base for this package's SimpleAdapter subclasses: it passes constructor arguments straight to
 * SimpleAdapter and lets subclasses reach the ICache returned by Cache.getInstance().
 */
package com.obnotec.comaxphone.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.interfaces.ICache;

import java.util.List;
import java.util.Map;

abstract class BaseSimpleAdapter extends SimpleAdapter {
    BaseSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    ICache getCache(){
        return Cache.getInstance();
    }
}
