/*
 * Each click saves the location checkbox state to the RecordingPrefsSaveLocation setting. When the
 * box is checked and the location field is empty, the field is filled with the default location.
 */
package uk.co.garbezo.rodis;

import android.view.View;
import android.widget.CheckBox;

final class SaveLocationCheckListener implements View.OnClickListener
{
	final recordingSplitScreen screen;
    private final CheckBox checkBox;

	SaveLocationCheckListener( recordingSplitScreen rSS, CheckBox cB ) {
        screen = rSS;
        checkBox = cB;
	}

	@Override
	public void onClick( View v )
	{
		Boolean state = checkBox.isChecked();
		screen.settings.setBooleanSetting( "RecordingPrefsSaveLocation", state );
		if ( state == true && screen.locationEdit.getText().toString().length() == 0 ) screen.locationEdit.setText( screen.recordDefaults.getLocation() );
	}
}
