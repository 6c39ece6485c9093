/*
 * Each click saves the abundance checkbox state to the RecordingPrefsSaveAbundance setting. When
 * the box is checked and the abundance field is empty, the field is filled with the default
 * abundance.
 */
package uk.co.garbezo.rodis;

import android.view.View;
import android.widget.CheckBox;

final class SaveAbundanceCheckListener implements View.OnClickListener
{
	final recordingSplitScreen screen;
    private final CheckBox checkBox;

	SaveAbundanceCheckListener( recordingSplitScreen rSS, CheckBox cB ) {
        screen = rSS;
        checkBox = cB;
	}

	@Override
	public void onClick( View v )
	{
		Boolean state = checkBox.isChecked();
		screen.settings.setBooleanSetting( "RecordingPrefsSaveAbundance", state );
		if ( state == true && screen.abundanceEdit.getText().toString().length() == 0 ) screen.abundanceEdit.setText( screen.recordDefaults.getAbundance() );
	}
}
