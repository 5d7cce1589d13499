/*
 * A LinearLayout panel inflated from new_dialog_new, holding submit, color and save menu views and
 * a work-with-boxes checkbox, shown and hidden with slide animations. Each constructor runs init,
 * which registers this class as the listener for the three menu views and the checkbox. Clicks are
 * passed on to an IDialogNewSelectionListener as submit, color or save events, and a checkbox
 * change is turned into a save click. animateShow and animateHide change the visibility of both
 * this view and the container given to setContainer.
 */
package com.obnotec.comaxphone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.utils.interfaces.IPrefs;

public class DialogNew extends LinearLayout implements
        Animation.AnimationListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Button submit;
    private Button color;
    private View save;
    private View parent;
    private IDialogNewSelectionListener onSelectionListener;

    public DialogNew(Context context) {
        super(context);
        init(context);
    }

    public DialogNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DialogNew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_dialog_new, this);
        submit = view.findViewById(R.id.klita_menu);
        save = view.findViewById(R.id.save_menu);
        color = view.findViewById(R.id.colors_menu);
        final CheckBox checkBox = view.findViewById(R.id.work_with_boxes_CB);
        // The checkbox starts from the saved work-with-boxes express preference. The listener is
        // attached only after setChecked, so this initial state does not set off a save click.
        checkBox.setChecked(getPrefs().getWorkWithBoxesExpress());
        checkBox.setOnCheckedChangeListener(this);

        submit.setOnClickListener(this);
        save.setOnClickListener(this);
        color.setOnClickListener(this);
    }

    @Deprecated
    public void setSubmitButton(OnClickListener listener) {
        submit.setOnClickListener(listener);
    }

    @Deprecated
    public void setSaveButton(OnClickListener listener) {
        save.setOnClickListener(listener);
    }

    @Deprecated
    public void setColorButton(OnClickListener listener) {
        color.setOnClickListener(listener);
    }

    public void animateShow() {
        // The view is shown at once while it slides in. parent must already have been set through
        // setContainer, because it is used here with no check.
        startAnimation(AnimationUtils.makeInAnimation(getContext(), false));
        setVisibility(VISIBLE);
        parent.setVisibility(VISIBLE);
    }

    public void animateHide() {
        Animation animation = AnimationUtils.makeOutAnimation(getContext(), true);
        // Visibility is changed only in onAnimationEnd. Setting GONE here would hide the view
        // before the out animation could play.
        animation.setAnimationListener(this);
        startAnimation(animation);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        setVisibility(GONE);
        // parent is still null here if setContainer was never called, so it is checked.
        if (parent != null) parent.setVisibility(GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void setContainer(View parent) {
        this.parent = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // A check change in either direction counts as a save. performClick runs the save view's
        // current click listener, which by default is this class's onClick and reports
        // onSaveSelected.
        save.performClick();
    }

    public void setOnSelectionListener(IDialogNewSelectionListener onSelectionListener) {
        this.onSelectionListener = onSelectionListener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks are dropped. The clicked view is matched by identity
        // against the three menu views.
        if (onSelectionListener == null) return;
        if (view == submit) {
            onSelectionListener.onSubmitSelected(this);
            return;
        }
        if (view == color) {
            onSelectionListener.onColorSelected(this);
            return;
        }
        if (view == save) {
            onSelectionListener.onSaveSelected(this);
            return;
        }
    }

    private IPrefs getPrefs() {
        return ComaxPhoneApplication.getInstance().getPrefs();
    }

    public interface IDialogNewSelectionListener {
        void onSubmitSelected(DialogNew dialog);

        void onColorSelected(DialogNew dialog);

        void onSaveSelected(DialogNew dialog);
    }
}
