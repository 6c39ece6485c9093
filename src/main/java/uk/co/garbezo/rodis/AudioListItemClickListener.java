/*
 * Turns a tap on an audio list row into playback: the tapped position becomes the list's selected
 * index, then the list is asked to play that selection.
 */
package uk.co.garbezo.rodis;

import android.view.View;
import android.widget.AdapterView;

final class AudioListItemClickListener implements AdapterView.OnItemClickListener
{
	final AudioList audioList;

	AudioListItemClickListener(final AudioList audioList)
	{
		this.audioList = audioList;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		this.audioList.selectedIndex = position;
		this.audioList.playSelected();
	}
}
