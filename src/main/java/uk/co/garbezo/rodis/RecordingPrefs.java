/*
 * Holds the current sighting's fields in the private preferences file named recordingPrefs, one
 * key per field, so FileListLoader and the map's GeoPointHandler share the same values. Each
 * setter writes through the shared editor and commits synchronously, so the value is saved before
 * the setter returns. Getters supply defaults for unset keys: 0 for the date and entry,
 * placeholder or prompt text for several strings, and an empty string for the rest.
 */
package uk.co.garbezo.rodis;

import android.content.Context;
import android.content.SharedPreferences;

public final class RecordingPrefs {

	Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	/**
	 * One editor is reused by every setter.
	 */
	public RecordingPrefs(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("recordingPrefs", Context.MODE_PRIVATE);
		editor = prefs.edit(); 
	}

	public final String getId() {
		return prefs.getString("myIdPrefs", "ID not entered");
	}
	
	public final void setDate(long date) {
		editor.putLong("myDatePrefs", date);
		editor.commit();
	}
	
	/**
	 * id must not be null, because toString is called on it; setFile and setLocation follow the
	 * same rule.
	 */
	public final void setId(String id) {
		editor.putString("myIdPrefs", id.toString());
		editor.commit();
	}
	
	/**
	 * Latitude and longitude are kept as decimal strings, so 51.5 and -0.12 are stored as "51.5"
	 * and "-0.12"; all three keys are committed together.
	 */
	public final void setGridReference(String gridReference, Double latitude, Double longitude) {
		editor.putString("myGridReferencePrefs", gridReference);
		editor.putString("myLatitudePrefs", String.valueOf(latitude));
		editor.putString("myLongitudePrefs", String.valueOf(longitude));
		editor.commit();
	}
	
	public final String getLocation() {
		return prefs.getString("myLocationPrefs", "Location not entered");
	}
	
	public final void setEntry(long entry) {
		editor.putLong("myEntryPrefs", entry);
		editor.commit();
	}
	
	public final void setFile(String file) {
		editor.putString("myFilePrefs", file.toString());
		editor.commit();
	}
	
	public final String getAbundance() {
		return prefs.getString("myAbundancePrefs", "Abundance not entered");
	}
	
	public final void setLocation(String location) {
		editor.putString("myLocationPrefs", location.toString());
		editor.commit();
	}
	
	public final String getSexStage() {
		return prefs.getString("mySexStagePrefs", "Sex/Stage not entered");
	}
	
	/**
	 * A null abundance removes the key, as putString with null does, so getAbundance then returns
	 * its placeholder; the other setters that do not call toString behave the same way.
	 */
	public final void setAbundance(String abundance) {
		editor.putString("myAbundancePrefs", abundance);
		editor.commit();
	}
	
	public final long getDate() {
		return prefs.getLong("myDatePrefs", 0);
	}
	
	public final void setSexStage(String sexStage) {
		editor.putString("mySexStagePrefs", sexStage);
		editor.commit();
	}
	
	/**
	 * 0 means no entry is stored, and FileListLoader then restores every field from the latest
	 * database record.
	 */
	public final long getEntry() {
		return prefs.getLong("myEntryPrefs", 0);
	}
	
	public final void setComments(String comment) {
		editor.putString("myCommentsPrefs", comment);
		editor.commit();
	}
	
	public final String getComments() {
		return prefs.getString("myCommentsPrefs", "");
	}
	
	public final void setRecorder(String recorder) {
		editor.putString("myRecorderPrefs", recorder);
		editor.commit();
	}
	
	public final String getRecorder() {
		return prefs.getString("myRecorderPrefs", "");
	}
	
	public final void setRecordType(String recordType) {
		editor.putString("myRecordTypePrefs", recordType);
		editor.commit();
	}
	
	public final String getRecordType() {
		return prefs.getString("myRecordTypePrefs", "");
	}
	
	public final void setCommonName(String commonName) {
		editor.putString("myCommonNamePrefs", commonName);
		editor.commit();
	}
	
	/**
	 * The default also works as a prompt telling the user to pick a grid reference on the map.
	 */
	public final String getGridReference() {
		return prefs.getString("myGridReferencePrefs", "Please set a Grid reference at the map screen");
	}
	
	public final void setScientificName(String scientificName) {
		editor.putString("myScientificNamePrefs", scientificName);
		editor.commit();
	}
	
	/**
	 * Parses the stored string back; with no grid reference set, the default "0" gives 0.0.
	 */
	public final Double getLatitude() {
		return Double.parseDouble(prefs.getString("myLatitudePrefs", "0"));
	}
	
	public final void setTaxon(String taxon) {
		editor.putString("myTaxonPrefs", taxon);
		editor.commit();
	}
	
	public final Double getLongitude() {
		return Double.parseDouble(prefs.getString("myLongitudePrefs", "0"));
	}
	
	public final void setTaxonReporting(String taxonReporting) {
		editor.putString("myTaxonReportingPrefs", taxonReporting);
		editor.commit();
	}
	
	public final String getCommonName() {
		return prefs.getString("myCommonNamePrefs", "");
	}
	
	public final String getScientificName() {
		return prefs.getString("myScientificNamePrefs", "");
	}
	
	public final String getTaxon() {
		return prefs.getString("myTaxonPrefs", "");
	}
	
	public final String getTaxonReporting() {
		return prefs.getString("myTaxonReportingPrefs", "");
	}

}
