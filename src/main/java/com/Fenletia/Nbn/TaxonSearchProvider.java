package com.Fenletia.Nbn;

import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * This content provider supports {@link android.app.SearchManager} for returning search suggestions, queries and refreshing shortcuts
 */
public class TaxonSearchProvider extends TaxonCacheContentProvider {
 
/**
 * URIs match only when their authority equals this string exactly, so callers must build content
 * URIs with the same value.
 */
public static String authority = "com.Fenletia.Nbn.TaxonSearchProvider";
public static String taxonPath = "taxon";
private static final UriMatcher uriMatcher;

private String currentListKey;
private boolean customListSelected;

//Searching is only allowed if the search text is longer than this value
private final int minQueryLength=3;

private Context context;
private DictionaryDataSource taxonDatabase;
String logTag = "NbnSearchProvider";
 
static {

    // The match codes 0 to 3 are shared by getType and query; renumbering one without the other
    // breaks both.
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    uriMatcher.addURI(authority, taxonPath, 0);
    //A single taxon by id
    uriMatcher.addURI(authority, taxonPath + "/#", 1);
    //Query a suggestion in the drop-down
    uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, 2);
    // Both the bare suggestion path and the path with a trailing segment map to code 2, so a query
    // appended to the URI still matches.
    uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 2);
    //These are for the system to check if we have saved the shortcut
    uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT, 3);
    uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", 3);
}


@Override
public int delete(Uri uri, String selection, String[] selectionArgs) {
    // The provider is read-only: delete and update always throw.
    throw new UnsupportedOperationException();
}

@Override
public String getType(Uri uri) {
	String str;
    // Any URI not registered in the matcher throws rather than returning a null type.
    switch (uriMatcher.match(uri)) {
        case 0:
            str="vnd.android.cursor.dir/vnd.recording.nbn";
            break;
        case 1:
        	str="vnd.android.cursor.item/vnd.recording.nbn";
            break;
        case 2:
        	str="vnd.android.cursor.dir/vnd.android.search.suggest";
        	break;
        case 3:
        	str="vnd.android.cursor.item/vnd.android.search.suggest";
        	break;
        default:
            throw new IllegalArgumentException("Unknown URL " + uri);
    }

    return str;
}

/**
 * Perform search and return results
 */
@Override
public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
	
	// Search runs only for text of at least four characters, longer than minQueryLength of 3:
	// "abc" returns null, "abcd" searches. Null selectionArgs passes this check, but cases 0 and 2
	// then throw.
	if((selectionArgs==null) || (selectionArgs[0].length()>minQueryLength)){//Search requires query string longer than minQueryLength chars or parameter not applicable
				
		String queryText;
	    		
		// The data source is created on the first query that passes the length check and then
		// reused. A missing database file, or any exception while opening, returns a null cursor
		// and leaves it to be created again by the next query.
		if (taxonDatabase == null) {
			try {
				taxonDatabase = new DictionaryDataSource(context);
								
				//Get file to look for
				File file = new File(taxonDatabase.getTaxonDir(),taxonDatabase.getDatabaseFileName());
				
				//If database file is missing return nothing
				if(!file.exists()){
					taxonDatabase = null;
					return null;
				}
				else{
					
					//Otherwise get currently selected group
				    currentListKey = new TaxonPreferences(context).getGroup();
				}
			}
			catch(Exception e) {
				taxonDatabase = null;
				Toast.makeText(context, "Species list database corrupted. Please re-download the species lists.", Toast.LENGTH_LONG).show();
				return null;				
			}
		}
		
		switch (uriMatcher.match(uri)) {
		    case 0:
		    	
		    	//Search the current list for names matching the query text
		    	if(selectionArgs == null){
		            throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);		    		
		    	}
	            queryText = selectionArgs[0].toLowerCase();	            
	            
	            //Use the custom group key when the custom list is selected, otherwise the current list
	            if(customListSelected) {
        			// The key is read on every query, so a change made through onContentChanged
        			// takes effect on the next search.
        			currentListKey = new GroupPreferences(context).getGroupKey();
        		} else{ currentListKey = new TaxonPreferences(context).getGroup();   				
        		}
	            
		    	//Do search and return cursor
			return taxonDatabase.search(currentListKey, queryText);
		    case 1:
		    	
		    	//Look up the taxon named by the last path segment
		    	String searchFor = uri.getLastPathSegment();
		
		    	//do the search and return the cursor
		    	return taxonDatabase.getTaxonRow(searchFor);
		    case 2:
		    	
		    	//Like case 0 above except, unless the query is longer than minQueryLength chars we won't actually search
		    	if(selectionArgs == null){
		            throw new IllegalArgumentException("selectionArgs must be provided for the Uri: " + uri);		    		
		    	}
	            queryText = selectionArgs[0].toLowerCase();
	            
		    	//Get the selected dictionary type
				DataSource dictionaryType = new TaxonPreferences(context).getDictionaryType();
	            		    	
				// Repeats the length rule on the lowercased text; shorter text reaches the break
				// and a null cursor.
				if (queryText.length()>minQueryLength){
		            
		            if(customListSelected) {
	        			currentListKey = new GroupPreferences(context).getGroupKey();
	        		} else{ currentListKey = new TaxonPreferences(context).getGroup();   				
	        		}
	
					// loaded comes from the superclass. When it is false, or the cache holds nothing for
					// this dictionary, the dictionary type is reread from preferences and the matching
					// dictionary is searched directly.
					Cursor cached = loaded ? querySuggestions(dictionaryType, queryText) : null;
					if(cached != null){
						return cached;
					}
					else{	
						//Refresh the dictionary type of the database and search the matching dictionary
						taxonDatabase.dictionaryType = new TaxonPreferences(taxonDatabase.context).getDictionaryType();
						Log.d("Dictionary: ", taxonDatabase.dictionaryType.toString());
						switch (taxonDatabase.dictionaryType) {
						    case GLOBAL:
						    	return taxonDatabase.globalDatabase.searchTaxa(currentListKey, queryText);
						    case UK:
						    	return taxonDatabase.ukDatabase.searchTaxa(currentListKey, queryText);
						    case CUSTOM:
						    	return taxonDatabase.customDatabase.searchTaxa(currentListKey, queryText);
						    // Any other dictionary type falls back to the UK dictionary.
						    default:
						    	return taxonDatabase.ukDatabase.searchTaxa(currentListKey, queryText);
						}
					}
				}
		    	break;
		    case 3:
		    	//Refresh a search shortcut
		    	String shortSearch = uri.getLastPathSegment();
		    	return taxonDatabase.getTaxonRow(shortSearch);
		    default:
	            throw new IllegalArgumentException("Unknown Uri: " + uri);
		}
	}
	return null;
}

@Override
public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException();
}

@Override
public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException();
}

@Override
public boolean onCreate() {
    super.onCreate();
    // The context is cached here for the lazy data source and the preference reads in query.
    context = getContext();
    customListSelected = false;
    
    return true;
}

/** Sets whether the custom list is selected */
public final void onContentChanged(Boolean changed)
{
    Log.d("Content provider change", changed.toString());
    // Decides which preferences cases 0 and 2 of query take the list key from; true means the
    // custom group key.
    customListSelected = changed;
    
}
}
