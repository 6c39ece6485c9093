/*
 * Activity listing recorded items under the session title. Row taps go to
 * RecordedItemClickListener, and a RecordedDataLoadTask started in onCreate loads the list. The
 * adapter reloads when a child activity returns RESULT_OK and on each resume.
 */
package uk.co.garbezo.rodis;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import uk.co.garbezo.rodis.menu.MenuRecordedData;

public class RecordedData extends MenuRecordedData
{
	int selectedIndex = 0;
	ProgressDialog progressDialog;
	ListView listView;
	Context context;
	RecordList recordList;
	String title;
	RecordDatabase recordInfoLoader;
	AdapterView.OnItemClickListener itemClickListener = new RecordedItemClickListener(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other result code, such as a cancelled child, leaves the list as it is.
		if(resultCode == Activity.RESULT_OK)adapter.reload();
		
	} 
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recorded_list);
		context = RecordedData.this;
		
		title = new SessionStore(context).getTitle();
		setTitle(title);
		listView = (ListView) findViewById(R.id.lvRecordedData);
		listView.setOnItemClickListener(itemClickListener);
		
		progressDialog = new ProgressDialog(context);
		new RecordedDataLoadTask(this).execute(RecordedData.this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// onResume also runs straight after onCreate, when the adapter may not exist yet, so the
		// reload is skipped while it is null.
		if(adapter != null)adapter.reload();
	}

}
