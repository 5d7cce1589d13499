/*
 * Base dialog whose constructor does all the setup: cancelability, content layout, animation, a
 * size taken as fractions of the screen, and centring. Subclasses can look up views as soon as
 * super returns. getActivity walks the context's wrappers to find the Activity that opened the
 * dialog.
 */
package com.obnotec.comaxphone.ui.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.obnotec.comaxphone.R;

/**
 * Base dialog: shows layoutId centred in a window of widthPerc x heightPerc of the screen.
 */
public abstract class ComaxDialog extends Dialog {

    private final Context context;

    public ComaxDialog(Context context, int layoutId, boolean cancelable, double widthPerc, double heightPerc) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        this.context = context;
        setCancelable(cancelable);
        setContentView(layoutId);

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        Window window = getWindow();
        // getWindow can return null; in that case the dialog keeps the theme's default size and
        // animation.
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnimation);
            // Example: widthPerc 0.9 on a screen 1080 px wide gives 972 px. The int cast truncates
            // any fraction of a pixel.
            window.setLayout((int) (metrics.widthPixels * widthPerc), (int) (metrics.heightPixels * heightPerc));
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * The activity the dialog was opened from, or null when its context is not one.
     */
    public Activity getActivity() {
        Context c = context;
        // Unwraps each ContextWrapper, such as a ContextThemeWrapper around an activity, through
        // getBaseContext until an Activity is found. If the chain ends in a context that is not a
        // ContextWrapper, the loop ends and the method returns null.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
