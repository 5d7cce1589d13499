/*
 * Sets out the contract each list-screen settings object fulfils for a host of type T.
 * setupListeners configures the host's search, cancel and next controls. The two click callbacks
 * then decide what the host does on each button.
 */
package com.obnotec.comaxphone.ui.settingsInfra;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

public interface ISettings<T> {
    /**
     * The host gets the listeners it needs from these. An implementation may use only some of
     * them, or none.
     */
    void setupListeners(T iFragment, SearchView.OnQueryTextListener search,
                        View.OnClickListener cancelListener, TextView.OnEditorActionListener editorActionListener, View.OnKeyListener onKeyListener);
    void onCancelClicked(T iFragment);
    void onNextClicked(T iFragment);

}
