package com.obnotec.comaxphone.ui.common.fragment;

import android.app.Activity;

/**
 * A fragment that talks to its activity through the Host interface. host is set as soon as
 * super.onAttach returns and cleared on detach.
 */
public abstract class HostedBaseFragment<Host> extends BaseFragment {
    protected Host host;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (Host) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }
}
