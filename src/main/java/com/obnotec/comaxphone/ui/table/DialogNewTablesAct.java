/*
 * Full-width dialog with a transparent window and five menu buttons, each given the click listener
 * held in its field when onCreate runs. Three of these listeners can be set through setters, and
 * each setter dismisses the dialog first; the options and save fields are final and stay null.
 */
package com.obnotec.comaxphone.ui.table;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.obnotec.comaxphone.R;

class DialogNewTablesAct extends Dialog {
	
	
	private String title;
	private String message;
	/**
	 * These fields reach the buttons only through onCreate, so a listener stored later takes
	 * effect only when onCreate runs again.
	 */
	private final View.OnClickListener options_click = null;
	private View.OnClickListener klita_click = null;
	private final View.OnClickListener save_click = null;
	private View.OnClickListener color_click = null;
	private View.OnClickListener export_sql_click = null;
	
	private DialogNewTablesAct(Context context) { 
        super(context);
    }
	
	static DialogNewTablesAct createDialog(Context context){
        return new DialogNewTablesAct(context);
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {          
        super.onCreate(savedInstanceState);        
        // This must come before setContentView, since window features cannot be requested once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.new_dialog_tables_act);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = this.getWindow();

        // Copies the current attributes so that only width, height and margin change: the dialog
        // spans the screen width and is as tall as its content.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0;
        window.setAttributes(lp);
        // Removing the default window background leaves the layout as the only thing drawn.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button optionsMenu = (Button) this.findViewById(R.id.options_menu);
        Button klitaMenu = (Button) this.findViewById(R.id.klita_menu);
        Button saveMenu = (Button) this.findViewById(R.id.save_menu);
        Button colorMenu = (Button) this.findViewById(R.id.colors_menu);
        Button exportMenu = (Button) this.findViewById(R.id.export_sql_menu);

        optionsMenu.setOnClickListener(options_click);
        klitaMenu.setOnClickListener(klita_click);
        saveMenu.setOnClickListener(save_click);
        colorMenu.setOnClickListener(color_click);
        exportMenu.setOnClickListener(export_sql_click);

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Dismisses the dialog before storing the listener; the refresh button (klita_menu) picks up
	 * the stored listener on the next onCreate.
	 */
	void setRefreshBtn(View.OnClickListener klita_click) {
		this.dismiss();
		this.klita_click = klita_click;		
	}

	void setDeleteAllBtn(View.OnClickListener color_click) {
		this.dismiss();
		this.color_click = color_click;		
	}

	void setExportSqlBtn(View.OnClickListener export_sql_click) {
		this.dismiss();
		this.export_sql_click = export_sql_click;
		
	}


}
