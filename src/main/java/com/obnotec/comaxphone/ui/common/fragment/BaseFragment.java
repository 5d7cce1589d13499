/*
 * Base fragment that forwards progress display to the hosting BaseActivity and gives subclasses
 * the shared cache, network manager and preferences from app-wide singletons.
 */
package com.obnotec.comaxphone.ui.common.fragment;

import android.support.v4.app.Fragment;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.api.INetworkManager;
import com.obnotec.comaxphone.ui.common.activity.BaseActivity;
import com.obnotec.comaxphone.utils.Cache;
import com.obnotec.comaxphone.utils.interfaces.ICache;
import com.obnotec.comaxphone.utils.interfaces.IPrefs;

public abstract class BaseFragment extends Fragment {
    public static final String EXTRA_DATE_VIEW_TYPE = "EXTRA_DATE_VIEW_TYPE";

    /**
     * Does nothing when detached. If the host is not a BaseActivity, the cast fails and the
     * exception is only printed.
     */
    protected void showProgress() {
        if (getActivity() != null) {
            try {
                ((BaseActivity) getActivity()).showProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void hideProgress() {
        if (getActivity() != null) {
            try {
                ((BaseActivity) getActivity()).hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the Cache singleton directly rather than one taken from the application object.
     */
    protected ICache getCache() {
        return Cache.getInstance();
    }

    protected INetworkManager getNetworkManager() {
        return ComaxPhoneApplication.getInstance().getNetworkManager();
    }

    protected IPrefs getPrefs() {
        return ComaxPhoneApplication.getInstance().getPrefs();
    }
}
