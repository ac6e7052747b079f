/*
 * Posted from RenameActivity.initViews with a 100 ms delay, it opens the soft keyboard for the
 * rename field. When an original name was passed in, it also puts that name in the field with all
 * of it selected, so typing replaces it.
 */
package com.evrotia.ggheart.components.renamewindow;

import android.text.Editable;
import android.text.Selection;
import android.view.inputmethod.InputMethodManager;

class FocusEditRunnable implements Runnable
{  
    final RenameActivity activity;
      
    FocusEditRunnable(RenameActivity mainactivity)
    {  
        activity = mainactivity;
    }

    public void run()
    {
        InputMethodManager inputmanager = (InputMethodManager)activity
				.getSystemService("input_method");
        inputmanager.showSoftInput(activity.editText, 0);
        if(activity.originalName != null)
        {
	        activity.editText.setText(activity.originalName);
	        Editable editable = activity.editText.getEditableText();
	        if(editable != null)
	        {
	            Selection.setSelection(editable, 0, editable.length());
	        }
        }
    }
}
