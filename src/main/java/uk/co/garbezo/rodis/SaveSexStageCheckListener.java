/*
 * Each click saves the sex/stage checkbox state to the RecordingPrefsSaveSexStage setting. When
 * the box is checked and the field is empty, it is filled with the default sex/stage.
 */
package uk.co.garbezo.rodis;

import android.view.View;
import android.widget.CheckBox;

final class SaveSexStageCheckListener implements View.OnClickListener
{
	final recordingSplitScreen screen;
    private final CheckBox checkBox;

	SaveSexStageCheckListener( recordingSplitScreen rSS, CheckBox cB ) {
        screen = rSS;
        checkBox = cB;
	}

	@Override
	public void onClick( View v )
	{
		Boolean state = checkBox.isChecked();
		screen.settings.setBooleanSetting( "RecordingPrefsSaveSexStage", state );
		if ( state == true && screen.sexStageEdit.getText().toString().length() == 0 ) screen.sexStageEdit.setText( screen.recordDefaults.getSexStage() );
	}
}
