/*
 * Screen that asks for a new group name. It loads the add_group layout, empties the name field,
 * and hands the Next and Cancel buttons to their click listeners, each of which is given this
 * activity. The back key ends the screen with a canceled result.
 */
package com.Fenletia.Nbn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import uk.co.garbezo.rodis.R;

public class AddGroup extends Activity {

	Context context;
	EditText groupNameInput;
	String groupKey;
	TaxonGroup group;
	String groupName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_group);
		context = this;
		
		groupNameInput = (EditText)findViewById(R.id.groupName);
		
		groupNameInput.setText("");
		
		Button btnNext=(Button)findViewById(R.id.groupNext);
		btnNext.setOnClickListener(new AddGroupClickListener(this));
		
		Button btnCancel=(Button)findViewById(R.id.groupCancel);
		btnCancel.setOnClickListener(new CancelClickListener(this));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    // Back sets RESULT_CANCELED with an empty intent and finishes; the default key handling
	    // below still runs afterwards.
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	        Intent iResult = new Intent();
	        setResult(RESULT_CANCELED, iResult);
	        finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}			
}
