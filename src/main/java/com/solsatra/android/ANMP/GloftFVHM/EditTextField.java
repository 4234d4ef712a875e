/*
 * Text field that asks Game to hide the input when the back key or an LG IME hide command arrives
 * while the field is visible.
 */
package com.solsatra.android.ANMP.GloftFVHM;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class EditTextField extends EditText
{
	public EditTextField (Context context)
	{
		super(context);
	}

	public boolean onKeyPreIme (int key, KeyEvent event)
	{
		if (key == KeyEvent.KEYCODE_BACK) {
			if(this.getVisibility()==View.VISIBLE)
				Game.HideInput();
		}

		// Returning false lets the back key keep its normal handling after the hide request.
		return false;
	}
	
		 public boolean onPrivateIMECommand(String action, Bundle data) {
		 // Sent when the LG IME hides its soft input view
		 if( action.equals("com.lge.android.hime.privateIMECommand.hideSoftInputView") ) {
			 if(this.getVisibility()==View.VISIBLE)
			 	Game.HideInput();
		 }
		 // Returning false leaves the command unconsumed, whichever action arrived.
		 return false;   
		 }

}
