/*
 * Typed getters and setters over a private SharedPreferences file named RecordingPrefs, kept apart
 * from the default preferences the settings screen edits. Each instance opens the file and one
 * Editor in its constructor; every setter puts its value on that Editor and commits at once, so
 * the value is written before the setter returns. Dates are held as yyyymmdd integers: encodeDate
 * packs a zero-based month, and the get*Part methods split a stored int back into year, zero-based
 * month and day. Getters fall back to fixed defaults when a key was never written.
 */
package com.Fenletia.Settings;

import android.content.Context;
import android.text.format.DateFormat;

import com.Fenletia.Nbn.DataSource;
import com.Fenletia.Osm.MapTileSources;
import com.Fenletia.coords.CoordinateFormat;

import org.osmdroid.tileprovider.tilesource.ITileSource;

public final class RecordingPreferences {
  Context context;
  private android.content.SharedPreferences prefs;
  /**
   * One Editor is reused by every setter for this instance's lifetime.
   */
  private android.content.SharedPreferences.Editor editor;

  public RecordingPreferences(Context context) {
    this.context = context;
    prefs = context.getSharedPreferences(
        "RecordingPrefs",
        Context.MODE_PRIVATE);
    editor = prefs.edit();
  }
  
  public final String formatDate(long dateLong) {
    // The stored pattern is set by setDateFormat and passed to android.text.format.DateFormat;
    // d/MM/yyyy applies until one is saved.
    String dateFormat = prefs.getString("DateFormat", "d/MM/yyyy"); 
    String dateString = DateFormat.format(dateFormat, dateLong).toString();
    return dateString;
  }

  /**
   * Packs a date as yyyymmdd, turning the zero-based month into 1 to 12: in year Y, month 2 and
   * day 9 give Y*10000 + 300 + 9 = Y*10000 + 309.
   */
  public static int encodeDate(int year, int month, int day) {
	  return (year * 10000) + ((month + 1) * 100) + day;
  }
  
  /**
   * The stored int must come from encodeDate; a missing key reads 0, giving year 0 here, month -1
   * and day 0 from the sibling getters.
   */
  public final int getYearPart(String key) {
	  int date = prefs.getInt(key, 0);
	  int year = date / 10000;
	  return year;
  }

  public final int getMonthPart(String key) {
	  int date = prefs.getInt(key, 0);
	  // Takes the middle two digits and subtracts 1: Y*10000 + 309 gives 309 / 100 - 1 = 2.
	  int month = ((date % 10000) / 100) - 1;
	  return month;
  }

  public final int getDayPart(String key) {
	  int date = prefs.getInt(key, 0);
	  // Last two digits, which holds only while the day stays below 100 as encodeDate assumes.
	  int day = date % 100;
	  return day;
  }

  public final void setGpsRefreshInterval(int value) {
	  editor.putInt("GpsRefreshInterval", value);
	  editor.commit();
  }

  public final int getGpsRefreshInterval() {
	  return prefs.getInt("GpsRefreshInterval", 30);
  }

  public final void setUseFullScreen(boolean value) {
	  editor.putBoolean("UseFullScreen", value);
	  editor.commit();
  }

  public final boolean isUseFullScreen() {
	  return prefs.getBoolean("UseFullScreen", false);
  }
  
  public final void setMapDownloadFree(boolean value) {
	  editor.putBoolean("IsMapDownloading", value);
	  editor.commit();
  }

  public final boolean isMapDownloadFree() {
	  // True (the default) means no map download runs; the tile downloader writes false while one runs.
	  return prefs.getBoolean("IsMapDownloading", true);
  }

  public final void setSpeciesSearchAutoOpen(boolean value) {
	  editor.putBoolean("SpeciesSearchIsAutoOpen", value);
	  editor.commit();    
  }

  public final boolean isSpeciesSearchAutoOpen() {
	  return prefs.getBoolean("SpeciesSearchIsAutoOpen", false);
  }
  
  public final void setAutoTurnOffGps(boolean value) {
	  editor.putBoolean("AutoTurnOffGpsOnceAcquired", value);
	  editor.commit();
  }

  public final boolean isAutoTurnOffGps() {
	  return prefs.getBoolean("AutoTurnOffGpsOnceAcquired", false);
  }
  
  public final void setMapSource(ITileSource mapSource) {
	  // Only the tile source's name is stored; getMapSource looks the source up again by that
	  // name.
	  editor.putString("MapSource", mapSource.name());
	  editor.commit();
  }

  public final ITileSource getMapSource() {
	  MapTileSources mapTileSources = new MapTileSources();    
	  // Falls back to the MAPNIK name when nothing was stored; the result for an unknown name is
	  // whatever MapTileSources.getTileSource returns.
	  return mapTileSources.getTileSource(prefs.getString("MapSource", MapTileSources.MAPNIK.name()));    
  }

  public final void setCoordinateType(CoordinateFormat coordinateFormat) {
	  editor.putString("CoordinateType", coordinateFormat.toString());
	  editor.commit();
  }

  public final CoordinateFormat getCoordinateType() {
	  // Enum.valueOf throws IllegalArgumentException when the stored text matches no
	  // CoordinateFormat constant; OSGB_GRID_REF is the default.
	  CoordinateFormat coordinateFormat = Enum.valueOf(CoordinateFormat.class, prefs.getString("CoordinateType", CoordinateFormat.OSGB_GRID_REF.toString()));
	  return coordinateFormat;
  }

  public final void setCoordinateTypeIndex(int value) {
	  editor.putInt("CoordinateTypeIndex", value);
	  editor.commit();
  }

  /**
   * The index, name and code settings each default on their own: 6, WGS 84, and a PROJ longlat
   * WGS84 definition.
   */
  public final Integer getCoordinateTypeIndex() {
	  return prefs.getInt("CoordinateTypeIndex", 6);
  }

  public final void setCoordinateTypeName(String value) {
	  editor.putString("CoordinateTypeName", value);
	  editor.commit();
  }

  public final String getCoordinateTypeName() {
	  return prefs.getString("CoordinateTypeName", "WGS 84");
  }
  
  public final void setCoordinateTypeCode(String value) {
	  editor.putString("CoordinateTypeCode", value);
	  editor.commit();
  }

  public final String getCoordinateTypeCode() {
	  return prefs.getString("CoordinateTypeCode", "+proj=longlat +ellps=WGS84 +datum=WGS84 +no_defs");
  }
  
  /**
   * Generic accessors for keys without a dedicated method; unset keys read false or 0.
   */
  public final void setBooleanSetting(String key, Boolean value) {
	  editor.putBoolean(key, value);
	  editor.commit();
  }

  public final Boolean getBooleanSetting(String key) {
	  return prefs.getBoolean(key, false);
  }
  
  public final void setIntSetting(String key, int value) {
	  editor.putInt(key, value);
	  editor.commit();
  }

  public final int getIntSetting(String key) {
	  return prefs.getInt(key, 0);
  }
  
  /**
   * Each DataSource reads its own Cache*SpeciesList key; a source with no case leaves rv false,
   * and a null source makes the switch throw NullPointerException.
   */
  public final boolean isCacheEnabled(DataSource source) {
      boolean rv = false;
      switch (source) {
	      case UK:
	    	  rv = prefs.getBoolean("CacheUKSpeciesList", false);
	    	  break;
	      case GLOBAL:
	    	  rv = prefs.getBoolean("CacheGlobalSpeciesList", false);
	    	  break;
	      case CUSTOM:
	    	  rv = prefs.getBoolean("CacheCustomSpeciesList", false);
      }
	  return rv;
  }  

  /**
   * Only the matching key is put, but commit runs in every case.
   */
  public final void setCacheEnabled(DataSource source, boolean enabled) {
      switch (source) {
      case UK:
    	  editor.putBoolean("CacheUKSpeciesList", enabled);
    	  break;
      case GLOBAL:
    	  editor.putBoolean("CacheGlobalSpeciesList", enabled);
    	  break;
      case CUSTOM:
    	  editor.putBoolean("CacheCustomSpeciesList", enabled);
      }
	  editor.commit();
  }  

  public final void setCoordinatePrecision(int coordinatePrecision) {
	  editor.putInt("CoordinatePrecision", coordinatePrecision);
	  editor.commit();
  }

  public final int getCoordinatePrecision() {
	  // Default 8; SharedPreferences.updateSummaries writes 8 back when it finds 0 under
	  // OSGB_GRID_REF.
	  return prefs.getInt("CoordinatePrecision", 8);
  }

  public final void setDateFormat(String value) {
	  editor.putString("DateFormat", value);
	  editor.commit();
  }
  
  public final String getErrorCapture() {
	  // Empty string rather than null when nothing was captured.
	  return prefs.getString("ErrorCapture", "");
  }
  
  public final void setErrorCapture(String value) {
	  editor.putString("ErrorCapture", value);
	  editor.commit();
  }
}
