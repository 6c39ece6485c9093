/*
 * Reads an encrypted SQLCipher taxon database kept in a local taxon directory. Construction
 * chooses external or internal storage paths, derives the passphrase, makes sure the directory
 * exists, and builds a TaxonDatabaseOpener from this instance. Each query method stores the handle
 * from opener.openDatabase() in the shared db field. Group and subgroup lookups build TaxonGroup
 * and Subgroup objects, while taxon searches go through queryTaxa, which joins taxa with synonyms
 * and returns cursors that getAllTaxa and readTaxon turn into TaxonRecord objects. Throughout, the
 * key "All" means no group filter and is answered without a table row.
 */
package com.Fenletia.Nbn;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Environment;
import android.provider.BaseColumns;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

import com.Fenletia.Utils.DatabaseSetup;
import com.Fenletia.Utils.StorageState;

public abstract class TaxonDatabase
{
	/**
	 * Table names used in the queries. The raw SQL in queryTaxa spells the taxon and synonym
	 * tables in other letter cases; SQLite matches table names without regard to ASCII case, so
	 * both spellings refer to the same tables.
	 */
	private static final String TaxonDb = "RODIS_TAXON";
	private static final String SynonymDb = "Rodis_Synonym";
	private static final String SubgroupDb = "RODIS_SUBGROUP";
	private static final String GroupDb = "RODIS_GROUP";

	/**
	 * Result column indexes are looked up by name, so the order of this projection does not matter
	 * to the readers.
	 */
	static final String[] groupProjection = { "Rodis_Group_Key", "Rodis_Group_Name" };

	static final String[] subgroupProjection = { "Rodis_Subgroup_Key", "Rodis_Subgroup_Name", "Rodis_Group_Key" };

	/**
	 * Taxonomic_Key and the group and subgroup keys carry the table prefix because queryTaxa joins
	 * the synonym table, which also has a Taxonomic_Key column, and an unqualified name would be
	 * ambiguous there. The rowid is exposed as _id, the column name that Android cursor adapters
	 * require.
	 */
	static final String[] taxonProjection = {TaxonDb+"."+ TaxonColumn.Taxonomic_Key.toString(),TaxonColumn.TSN.toString(),TaxonColumn.Scientific_Name.toString(),
		TaxonColumn.Attribute.toString(), TaxonColumn.Authority.toString(), TaxonColumn.Common_Names_English.toString(), TaxonColumn.Rank.toString(), TaxonColumn.Rank_Sequence.toString(),
		TaxonDb+"."+TaxonColumn.Rodis_Group_Key.toString(),TaxonDb+"."+TaxonColumn.Rodis_Subgroup_Key.toString(),TaxonDb + ".rowid AS " + BaseColumns._ID };

	/**
	 * Used by getSynonyms and getSynonymCursor; the key is qualified and the rowid is aliased to
	 * _id in the same way as the taxon projection.
	 */
	static final String[] synonymProjection = { SynonymDb + ".Taxonomic_Key", "Synonym_Key",
		"Synonym", "Language",
		SynonymDb + ".rowid AS " + BaseColumns._ID};

	/**
	 * Public column names that let callers read the cursors this class returns.
	 */
	public static final String taxonKeyColumn = TaxonColumn.Taxonomic_Key.toString();
	public static final String commonNameColumn = TaxonColumn.Common_Names_English.toString();
	public static final String scientificNameColumn = TaxonColumn.Scientific_Name.toString();
	public static final String groupKeyColumn = TaxonColumn.Rodis_Group_Key.toString();

	public static final String synonymTaxonKeyColumn = SynonymColumn.Taxonomic_Key.toString();
	public static final String synonymKeyColumn = SynonymColumn.Synonym_Key.toString();
	public static final String synonymNameColumn = SynonymColumn.Synonym.toString();
	public static final String synonymLanguageColumn = SynonymColumn.Language.toString();

	/**
	 * Set by the first constructor and replaced by reloadDatabase. The byte constructor leaves it
	 * null, so every query method needs reloadDatabase to have set it first, and reloadDatabase
	 * only does so when the database file exists.
	 */
	TaxonDatabaseOpener opener;
	/**
	 * Shared by all query methods, each of which overwrites it with a fresh handle. Returned
	 * cursors stay tied to the handle that made them, and close() acts only on the most recent
	 * one.
	 */
	SQLiteDatabase db;
	DatabaseSetup setup;
	/**
	 * Static, so it holds the context from whichever instance was constructed last, across all
	 * instances.
	 */
	static Context appContext;
	
	public DataSource cacheScope = DataSource.GLOBAL;
	/**
	 * Default locations on external storage; InitPaths replaces this and taxonDir with internal
	 * paths when external storage is neither readable nor writable.
	 */
	public String recordDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/record";
	public String remoteDatabaseUrl = "http://downloads.example/android/Databases/ITIS/Encrypted/Rodis_Android_ITIS.sqlite";
	String taxonDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/RODIS/Taxon";
	public String archiveName = "SpeciesDatabase.zip";
	public String databaseFileName = "Rodis_Android_ITIS.sqlite";
	/**
	 * Passphrase from deriveKey, set before the opener is built and again in reloadDatabase.
	 */
	protected String databaseKey;
			
	/**
	 * Keeps the external-storage defaults whenever storage is readable or writable, and falls back
	 * to the app's private files directory only when it is neither. For example, with nothing
	 * mounted, taxonDir becomes filesDir + "/RODIS/Taxon" and recordDir becomes filesDir +
	 * "/Record", with a capital R unlike the default.
	 */
	private void InitPaths(Context context)
	{
		StorageState storage = new StorageState();
		if(storage.isReadable() || storage.isWritable())
			return;
		
		String prefPath = context.getFilesDir().getAbsolutePath();
		
		taxonDir = prefPath+"/RODIS/Taxon";
		recordDir = prefPath+"/Record";
	}
	
	/* The database passphrase is the key XOR-ed with the salt, byte by byte */
	private static String deriveKey()
	{
		// Key and salt are each assembled from several appended pieces, and only the joined
		// strings take part in the XOR.
		StringBuilder keyBuilder = new StringBuilder(40);
		StringBuilder saltBuilder = new StringBuilder(40);
		keyBuilder.append("");
		saltBuilder.append("");
		
		keyBuilder.append("");
		saltBuilder.append("");
		keyBuilder.append("");
		saltBuilder.append("");
		keyBuilder.append("");
		saltBuilder.append("");
		keyBuilder.append("");
		saltBuilder.append("");
		keyBuilder.append("");
		saltBuilder.append("");

		keyBuilder.append("");
		saltBuilder.append("SALT_PLACEHOLDER");

		keyBuilder.append("");
		saltBuilder.append("");

		String key = keyBuilder.toString();
		String salt = saltBuilder.toString();
		// The output length comes from the key, so the salt only needs to be at least as long; any
		// extra salt bytes are ignored.
		int len = key.length();
		int saltlen = salt.length();
		
		byte[] bytes =  new byte[len];
		byte[] maskBytes = key.getBytes();
		byte[] saltBytes = salt.getBytes();
		// The salt is indexed at the same position as the key, so a salt shorter than the key in
		// bytes would throw ArrayIndexOutOfBoundsException. Length is counted in chars while
		// getBytes uses the platform default charset, so the two agree only for single-byte
		// characters. As a worked case, 'A' (0x41) XOR 0x20 gives 'a' (0x61); XOR-ing again with
		// the same salt gives the input back.
		for(int i = 0;i<key.length();i++)
		{
			bytes[i] = (byte)(maskBytes[i] ^ saltBytes[i]);
		}
		
		return new String(bytes);
	}
	
	/**
	 * mkdirs also creates missing parent directories; its boolean result is ignored, so a failure
	 * shows up only later when the file is opened.
	 */
	private void ensureDirectory() {
		File dir = new File(taxonDir);
		if(!dir.exists())
			dir.mkdirs();
		
	}

	public void close()
	{
		if(db != null)
			db.close();
	}

	/**
	 * InitPaths runs before ensureDirectory so the directory is created at its final location, and
	 * the key is derived before the opener is built so it is already set when the opener receives
	 * this instance.
	 */
	public TaxonDatabase(Context context)
	{
		this.setup = new DatabaseSetup(context);
		InitPaths(context);
		appContext = context;
		this.databaseKey = deriveKey();
		ensureDirectory();
		opener = new TaxonDatabaseOpener(this);
	}

	/**
	 * The byte value is never read and only selects this overload, which leaves opener null; see
	 * the opener field.
	 */
	public TaxonDatabase(Context context,byte noOpener) {
		this.setup = new DatabaseSetup(context);
		InitPaths(context);
		appContext = context;
		this.databaseKey = deriveKey();
		ensureDirectory();
	}
	
	/**
	 * Puts an "All" pseudo-group first unless omitAll is set, then adds the table's groups sorted
	 * by name. Groups whose key starts with X are excluded; SQLite LIKE ignores ASCII case, so
	 * keys starting with x are excluded too. An exception in one row prints a stack trace and
	 * skips only that row, and an exception outside the loop returns what was collected so far.
	 * For example, with omitAll false and no rows, the result holds only "All".
	 */
	public TaxonGroupList getGroups(Context context, boolean omitAll) 
	{
  	  	TaxonGroupList items = new TaxonGroupList();
  	  	if(!omitAll)
  	  		items.add(new TaxonGroup("All","All"));
  	  	try
  	  	{
  	  		TaxonGroup item;
  		  	db = opener.openDatabase();
  	        Cursor mResults = db.query(GroupDb, groupProjection,GroupColumn.Rodis_Group_Key.toString() + " NOT LIKE 'X%'",null,null,null,GroupColumn.Rodis_Group_Name.toString());
  	        int groupKeyColIndex = mResults.getColumnIndex(GroupColumn.Rodis_Group_Key.toString());
  	        int groupNameColIndex = mResults.getColumnIndex(GroupColumn.Rodis_Group_Name.toString());
  	        // Rows are walked by count from the first row; moveToNext at the end of each pass
  	        // keeps the walk in step even when a row is skipped.
  	        mResults.moveToFirst();	
  	        int count = mResults.getCount();
	        if(count != 0)
	        {
  		        for(int i=0; i < count; i++)
  		        {
  		        	try
  		        	{
	  		        	String groupKey = mResults.getString(groupKeyColIndex);
	  		        	String  groupName = mResults.getString(groupNameColIndex);
	  		        	item = new TaxonGroup(groupKey, groupName);
	  		        	/* Skip groups with an empty key */
	  		        	if(!groupKey.equals("")) 
	  		        		items.add(item);			
  		        	}
  		        	catch(Exception e)
  		    		{
  		        		e.printStackTrace();
  		        	}
  		        	mResults.moveToNext();
  		        }
  		        db.close();
	        }
  	  	}
  	  	catch(Exception e)
  	  	{
  	  		e.printStackTrace();
  	  	}
        return items;
	}

	/**
	 * Returns the first matching group, or a new "All" group when no row matches. String.valueOf
	 * on a null key yields the text "null", which is then matched literally. Any exception from
	 * opening or querying propagates, because this method has no try block.
	 */
	public final TaxonGroup getGroup(String groupKey)
	{
		TaxonGroup group;
		String where;
		Cursor mResults;

		db = opener.openDatabase();
		where = "(" + GroupDb + ".Rodis_Group_Key = ?)";
		mResults = db.query(GroupDb, groupProjection, where, new String[] { String.valueOf(groupKey) }, null, null, null);
		if(mResults.getCount() == 0)
		{
			group = new TaxonGroup("All","All");
		}
		else
		{
	        int groupKeyColIndex = mResults.getColumnIndex(GroupColumn.Rodis_Group_Key.toString());
	        int groupNameColIndex = mResults.getColumnIndex(GroupColumn.Rodis_Group_Name.toString());
			mResults.moveToFirst();
			String key = mResults.getString(groupKeyColIndex);
			String name = mResults.getString(groupNameColIndex);
			group = new TaxonGroup(key, name);
			db.close();
		}
		return group;
	}
	
	/**
	 * A null parent lists every subgroup; otherwise it lists only those whose group key equals
	 * parent.groupKey. Results are ordered by subgroup key, and a failing row is skipped as in
	 * getGroups. No matches give an empty list.
	 */
	public final SubgroupList getSubgroups(TaxonGroup parent)
	{
		SubgroupList items = new SubgroupList();
		Subgroup item;
		Cursor mResults;
	    
		db = opener.openDatabase();
		
		String where = null;
		String[] whereArgs = null;
		if(parent!= null)
		{
			where = "("+SubgroupDb+"."+SubgroupColumn.Rodis_Group_Key.toString() + " = ?)";
			whereArgs = new String[] { String.valueOf(parent.groupKey) };
		}
		
		try
	    {
	        mResults = db.query(SubgroupDb, subgroupProjection,where,whereArgs,null,null,SubgroupColumn.Rodis_Subgroup_Key.toString());
	        int subgroupKeyColIndex = mResults.getColumnIndex(SubgroupColumn.Rodis_Subgroup_Key.toString());
	        int subgroupNameColIndex = mResults.getColumnIndex(SubgroupColumn.Rodis_Subgroup_Name.toString());
	        int groupKeyColIndex = mResults.getColumnIndex(SubgroupColumn.Rodis_Group_Key.toString());
	        mResults.moveToFirst();
	        int count = mResults.getCount();
	        if(count == 0)
	        	return items;
	        
	        for(int i=0; i< count; i++)
	        {
	            try
	            {
	            	String subgroupKey = mResults.getString(subgroupKeyColIndex);
	        		String subgroupName = mResults.getString(subgroupNameColIndex);
	        		String groupKey = mResults.getString(groupKeyColIndex);
	        		item = new Subgroup(subgroupKey,subgroupName,groupKey);
	        		items.add(item);
	            }
	            catch(Exception e)
	            {
	            	e.printStackTrace();
	            }
	            mResults.moveToNext();
        	}  
	        db.close();
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	    return items;
	}

	/**
	 * Collects every synonym row whose Taxonomic_Key equals taxon.taxonomicKey. A null taxon
	 * throws inside the try block and yields an empty list, and a failing row is skipped.
	 */
	public final SynonymList getSynonyms(TaxonRecord taxon) 
	{
		SynonymList types = new SynonymList();
		SynonymRecord type;
		Cursor mResults;
		try
	    {
			db = opener.openDatabase();
			mResults = db.query(SynonymDb,synonymProjection ,SynonymDb + ".Taxonomic_Key = ?",new String[] { String.valueOf(taxon.taxonomicKey) },null,null,null);   
	        int taxonColIndex = mResults.getColumnIndex(SynonymColumn.Taxonomic_Key.toString());
	        int synonymColIndex = mResults.getColumnIndex(SynonymColumn.Synonym_Key.toString());
	        int synColIndex = mResults.getColumnIndex(SynonymColumn.Synonym.toString());
	        int languageColIndex = mResults.getColumnIndex(SynonymColumn.Language.toString());
	        mResults.moveToFirst();
	        int count = mResults.getCount();
	        if(count == 0)
	        	return types;
	        
	        for(int i=0; i< count; i++)
	        {
	            try
	            {
	            	String taxonKey = mResults.getString(taxonColIndex);
	            	String synonymKey = mResults.getString(synonymColIndex);
	            	String synonym = mResults.getString(synColIndex);
	            	String language =  mResults.getString(languageColIndex);
	            	type = new SynonymRecord(taxonKey,synonymKey,synonym, language);
	            	types.add(type);
	             }
	            catch(Exception e)
	            {
	            	e.printStackTrace();
	            }
	            mResults.moveToNext();
        	}  
	        db.close();
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
		return types;
	}
	
	/**
	 * Despite the parameter name, name is matched against Rodis_Subgroup_Key, not the subgroup
	 * name. No match gives a Subgroup with three empty strings rather than null. A null group
	 * throws NullPointerException, because the lookup sits outside any try block.
	 */
	public final Subgroup getSubgroup(TaxonGroup group, String name)
	{
		Subgroup subgroup = null;
		String where =null;
		Cursor mResults;
		
		db = opener.openDatabase();
		where = "("+SubgroupDb+".Rodis_Group_Key = ? AND "+SubgroupDb + ".Rodis_Subgroup_Key = ?)";
		mResults = db.query(SubgroupDb, subgroupProjection,where,new String[] { String.valueOf(group.groupKey), String.valueOf(name) },null,null,null);
		if(mResults.getCount() == 0)
		{
			subgroup = new Subgroup("","","");
		}
		else
		{
	        int subgroupKeyColIndex = mResults.getColumnIndex(SubgroupColumn.Rodis_Subgroup_Key.toString());
	        int subgroupNameColIndex = mResults.getColumnIndex(SubgroupColumn.Rodis_Subgroup_Name.toString());
	        int groupKeyColIndex = mResults.getColumnIndex(SubgroupColumn.Rodis_Group_Key.toString());
			mResults.moveToFirst();
	       	String subgroupKey = mResults.getString(subgroupKeyColIndex);
    		String subgroupName = mResults.getString(subgroupNameColIndex);
    		String groupKey = mResults.getString(groupKeyColIndex);
    		subgroup = new Subgroup(subgroupKey, subgroupName,groupKey);
			db.close();
		}
		return subgroup;
	}

	/**
	 * For "All", returns a Subgroup with null keys and name "All" without touching the database.
	 * Otherwise it matches on Rodis_Subgroup_Name within the group and returns null when nothing
	 * matches, unlike getSubgroup.
	 */
	public final Subgroup getSubgroupByName(TaxonGroup group, String name)
	{
		Subgroup subgroup = null;
		if("All".equals(name))
			subgroup = new Subgroup(null,"All",null);
		else
		{
			String where;
			Cursor mResults;
			db = opener.openDatabase();
			where = "("+SubgroupDb+".Rodis_Group_Key = ? AND "+SubgroupDb + ".Rodis_Subgroup_Name = ?)";
			mResults = db.query(SubgroupDb, subgroupProjection,where,new String[] { String.valueOf(group.groupKey), String.valueOf(name) },null,null,null);
			if(mResults.getCount() != 0)
			{
		        int subgroupKeyColIndex = mResults.getColumnIndex(SubgroupColumn.Rodis_Subgroup_Key.toString());
		        int subgroupNameColIndex = mResults.getColumnIndex(SubgroupColumn.Rodis_Subgroup_Name.toString());
		        int groupKeyColIndex = mResults.getColumnIndex(SubgroupColumn.Rodis_Group_Key.toString());
				mResults.moveToFirst();
				String subgroupKey = mResults.getString(subgroupKeyColIndex);
				String subgroupName = mResults.getString(subgroupNameColIndex);
				String groupKey = mResults.getString(groupKeyColIndex);
				subgroup = new Subgroup(subgroupKey, subgroupName,groupKey);
				db.close();
			}
		}
		return subgroup;
	}

	public final SubgroupList getAllSubgroups()
	{
		return getSubgroups(null);
	}

	/**
	 * Turns every taxon row into a TaxonRecord. getTaxaInGroup returns null when the query has no
	 * rows, which is handled here as an empty list. Unlike readTaxon, this method also copies the
	 * _id rowid into rowId.
	 */
	public final ArrayList getAllTaxa()
	{
		Cursor taxaFromDb = getTaxaInGroup("All");
		ArrayList taxa = new ArrayList<TaxonRecord>();
		
		if(taxaFromDb == null)
			return taxa;
		if(taxaFromDb.getCount() <= 0)	
			return taxa;
			
		taxaFromDb.moveToFirst();
		int icount = taxaFromDb.getCount();
		if(icount == 0)
			return taxa;
		for(int i=0;i< icount;i++)
		{
			int taxonKeyColIndex = taxaFromDb.getColumnIndex(TaxonColumn.Taxonomic_Key.toString());
			int tsnColIndex = taxaFromDb.getColumnIndex(TaxonColumn.TSN.toString());
			int scientificNameColIndex = taxaFromDb.getColumnIndex(TaxonColumn.Scientific_Name.toString());
			int attributeColIndex = taxaFromDb.getColumnIndex(TaxonColumn.Attribute.toString());
			int authorityColIndex = taxaFromDb.getColumnIndex(TaxonColumn.Authority.toString());
			int commonNameColIndex = taxaFromDb.getColumnIndex(TaxonColumn.Common_Names_English.toString());
			int rankColIndex = taxaFromDb.getColumnIndex(TaxonColumn.Rank.toString());
			int rankSequenceColIndex = taxaFromDb.getColumnIndex(TaxonColumn.Rank_Sequence.toString());
			int groupKeyColIndex = taxaFromDb.getColumnIndex(TaxonColumn.Rodis_Group_Key.toString());
			int subgroupKeyColIndex = taxaFromDb.getColumnIndex(TaxonColumn.Rodis_Subgroup_Key.toString());
			
   	     	String taxonKey = taxaFromDb.getString(taxonKeyColIndex);
    		int tsn = taxaFromDb.getInt(tsnColIndex);
    		String scientificName = taxaFromDb.getString(scientificNameColIndex);
     		String attribute = taxaFromDb.getString(attributeColIndex);
    		String authority = taxaFromDb.getString(authorityColIndex);	     		
    		// When a taxon has no English common name, its scientific name stands in, so the field
    		// is never null for a row with a scientific name.
    		String englishName = taxaFromDb.isNull(commonNameColIndex) ? scientificName : taxaFromDb.getString(commonNameColIndex);
    		String rank = taxaFromDb.getString(rankColIndex);
    		int rankSequence = taxaFromDb.getInt(rankSequenceColIndex);
    		String groupKey = taxaFromDb.getString(groupKeyColIndex);
    		String subgroupKey = taxaFromDb.getString(subgroupKeyColIndex);
    		
    		TaxonRecord taxon = new TaxonRecord(taxonKey, tsn, scientificName, attribute, authority, englishName, rank, rankSequence, groupKey, subgroupKey);
    		taxon.rowId = taxaFromDb.getLong(taxaFromDb.getColumnIndex(BaseColumns._ID));
    		taxa.add(taxon);
    		taxaFromDb.moveToNext();
    	}
		
		return taxa;
	}
	
	/**
	 * A null key returns null without querying. "All" passes a null where and null arguments,
	 * which selects queryTaxa's branch without a WHERE clause. Any other key filters on the taxon
	 * table's group key; for example, "B" gives "RODIS_TAXON.Rodis_Group_Key = ?" with arguments
	 * ["B"]. The result is also null when nothing matches or an exception is caught.
	 */
	public final Cursor getTaxaInGroup(String groupKey)
	{
		Cursor results = null;
		try
	    {
			if(groupKey != null)
			{
				String where = null;
				String[] selectorArgs = null;
				if(!groupKey.equals("All"))
				{
					where = TaxonDb+"."+TaxonColumn.Rodis_Group_Key.toString() + " = ?";
					selectorArgs = new String[1];
					selectorArgs[0] = groupKey;
				}
				results = queryTaxa(where,selectorArgs,taxonProjection);
		    }
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
		
		return results;
	}

	/**
	 * "All" gives a new "All" group without a query. Otherwise the match is on group name,
	 * X-prefixed keys are excluded as in getGroups, and null is returned when no group matches.
	 */
	public final TaxonGroup getGroupByName(String groupName)
	{
		TaxonGroup group = null;
		if("All".equals(groupName))
			group = new TaxonGroup("All","All");
		else
		{
			String where;
			Cursor mResults;
			db = opener.openDatabase();
			where = "("+GroupDb + ".Rodis_Group_Name = ? AND " + GroupColumn.Rodis_Group_Key.toString() + " NOT LIKE 'X%')";
			mResults = db.query(GroupDb, groupProjection,where,new String[] { String.valueOf(groupName) },null,null, null);
			if(mResults.getCount() == 0)
				return null;
		
	        int groupKeyColIndex = mResults.getColumnIndex(GroupColumn.Rodis_Group_Key.toString());
	        int groupNameColIndex = mResults.getColumnIndex(GroupColumn.Rodis_Group_Name.toString());
			mResults.moveToFirst();
			String groupKey = mResults.getString(groupKeyColIndex);
			String gName = mResults.getString(groupNameColIndex);
			group = new TaxonGroup(groupKey, gName);
			db.close();
		}
		
		return group;
	}

	/**
	 * An empty pattern returns null after opening the database but without querying. Otherwise the
	 * pattern is wrapped in %, so "rob" becomes "%rob%" and matches anywhere in the scientific
	 * name or in any synonym; % and _ inside the pattern act as LIKE wildcards. A null pattern or
	 * group key is caught and returns null.
	 */
	public final Cursor searchTaxaInGroup(String groupKey,String pattern)
	{
		Cursor results = null;
		try
	    {
		    db = opener.openDatabase();
			if(!pattern.equals(""))
			{
				String[] selectorArgs;
				String where = null;
				selectorArgs = new String[2];
				selectorArgs[0] = new StringBuilder("%").append(pattern).append("%").toString();
				selectorArgs[1] = new StringBuilder("%").append(pattern).append("%").toString();
				if(groupKey.equals("All"))
				{
					where = "(" +
						TaxonDb+"."+TaxonColumn.Scientific_Name.toString() + 
						" LIKE ? OR " + SynonymDb+"."+SynonymColumn.Synonym.toString()  +
						" LIKE ?)";
				}
				else
				{
					// The group key is placed before the two patterns so the arguments line up
					// with the order of the ? placeholders in the where clause below.
					selectorArgs = new String[] { groupKey, selectorArgs[0], selectorArgs[1] };
					where = TaxonDb+"."+TaxonColumn.Rodis_Group_Key.toString() + " = ?" +
						" AND ("+TaxonDb+"."+TaxonColumn.Scientific_Name.toString() + 
						" LIKE ? OR " + SynonymDb+"."+SynonymColumn.Synonym.toString()  +
						" LIKE ?)";
				}
				results = queryTaxa(where,selectorArgs,taxonProjection);
			}
	    }
		catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
	    return  results;
	}
	
	/**
	 * Feeds search suggestions: columns are aliased to SearchManager suggestion names, with the
	 * group key as app_data and the rowid as the intent data id. The scientific name is matched by
	 * prefix and synonyms anywhere, so "Par" becomes "Par%" and "%Par%". The result is null when
	 * nothing matches. These rows lack the taxonProjection names, so readTaxon cannot read them.
	 */
	public final Cursor searchTaxa(String groupKey, String searchString) {

		Log.d("Taxon Database",this.getDatabaseFileName());
		String[] projection = {
			TaxonDb + ".rowid AS " + BaseColumns._ID,
			TaxonDb+"."+TaxonColumn.Scientific_Name.toString() + " AS " + SearchManager.SUGGEST_COLUMN_TEXT_1,
			TaxonDb+"."+TaxonColumn.Common_Names_English.toString() + " AS " + SearchManager.SUGGEST_COLUMN_TEXT_2,
			TaxonDb+"." + groupKeyColumn + " AS app_data",
			TaxonDb + ".rowid AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID
		};
		String selectorArg = null;
		String[] selectorArgs = null;
		String where = null;
		if(groupKey.equals("All"))
		{
			selectorArg = searchString + "%";
			selectorArgs= new String[2];
			selectorArgs[0] = selectorArg;
			selectorArgs[1] = "%"+selectorArg;
			where = TaxonDb + "."+TaxonColumn.Scientific_Name.toString() + " LIKE ? OR " + SynonymDb+"."+SynonymColumn.Synonym.toString()  +
				" LIKE ?";
		}
		else
		{
			selectorArg = searchString + "%";
			selectorArgs = new String[3];
			selectorArgs[0] = groupKey;
			selectorArgs[1] = selectorArg;
			selectorArgs[2] = "%"+selectorArg;
			where = TaxonDb+"."+TaxonColumn.Rodis_Group_Key.toString() + " = ? AND ("+TaxonDb+"."+TaxonColumn.Scientific_Name.toString() + " LIKE ? OR " + SynonymDb+"."+SynonymColumn.Synonym.toString()  +" LIKE ?)";
		}
		
		db = opener.openDatabase();
		Cursor taxa = queryTaxa(where, selectorArgs, projection);
		
		return taxa;
	}

	/**
	 * Queries the taxon table alone, without the synonym join, so the unqualified Taxonomic_Key is
	 * unambiguous. Returns null when no row matches, and the record's rowId is not set here.
	 */
	public final TaxonRecord getTaxon(String key)
	{
		TaxonRecord taxon = null;
		String where;
		Cursor mResults;
		
		db = opener.openDatabase();
		where = TaxonColumn.Taxonomic_Key.toString() + " = ?";
		mResults = db.query(TaxonDb,taxonProjection,where,new String[] { String.valueOf(key) },null,null,null);   
		if(mResults.getCount() != 0)
		{
			mResults.moveToFirst();

	        int taxonKeyColIndex = mResults.getColumnIndex(TaxonColumn.Taxonomic_Key.toString());
	        int tsnColIndex = mResults.getColumnIndex(TaxonColumn.TSN.toString());
	        int scientificNameColIndex = mResults.getColumnIndex(TaxonColumn.Scientific_Name.toString());
	        int attributeColIndex = mResults.getColumnIndex(TaxonColumn.Attribute.toString());
	        int authorityColIndex = mResults.getColumnIndex(TaxonColumn.Authority.toString());
	        int commonNameColIndex = mResults.getColumnIndex(TaxonColumn.Common_Names_English.toString());
	        int rankColIndex = mResults.getColumnIndex(TaxonColumn.Rank.toString());
	        int rankSequenceColIndex = mResults.getColumnIndex(TaxonColumn.Rank_Sequence.toString());
	        int groupKeyColIndex = mResults.getColumnIndex(TaxonColumn.Rodis_Group_Key.toString());
	        int subgroupKeyColIndex = mResults.getColumnIndex(TaxonColumn.Rodis_Subgroup_Key.toString());
			
        	String taxonKey = mResults.getString(taxonKeyColIndex);
        	int tsn = mResults.getInt(tsnColIndex);
        	String scientificName = mResults.getString(scientificNameColIndex);
        	String attribute = mResults.getString(attributeColIndex);
        	String authority = mResults.getString(authorityColIndex);
        	String englishName = mResults.isNull(commonNameColIndex) ? scientificName : mResults.getString(commonNameColIndex);
        	String rank = mResults.getString(rankColIndex);
        	int rankSequence = mResults.getInt(rankSequenceColIndex);
        	String groupKey = mResults.getString(groupKeyColIndex);
        	String subgroupKey = mResults.getString(subgroupKeyColIndex);
    		taxon = new TaxonRecord(taxonKey,tsn,scientificName,attribute,authority,englishName,rank,rankSequence,groupKey,subgroupKey);
		}
		
		return taxon;
	}
	
	/**
	 * Moves the given cursor to itemIndex and reads that row. The cursor must carry the
	 * taxonProjection column names, as cursors from getTaxaInGroup and searchTaxaInGroup do; a
	 * missing column makes getColumnIndex return -1 and the read fail. The returned record's rowId
	 * is left unset.
	 */
	public static TaxonRecord readTaxon(Cursor listCursor, int itemIndex) 
	{
	    int taxonKeyColIndex = listCursor.getColumnIndex(TaxonColumn.Taxonomic_Key.toString());
	    int tsnColIndex = listCursor.getColumnIndex(TaxonColumn.TSN.toString());
	    int scientificNameColIndex = listCursor.getColumnIndex(TaxonColumn.Scientific_Name.toString());
	    int attributeColIndex = listCursor.getColumnIndex(TaxonColumn.Attribute.toString());
	    int authorityColIndex = listCursor.getColumnIndex(TaxonColumn.Authority.toString());
	    int commonNameColIndex = listCursor.getColumnIndex(TaxonColumn.Common_Names_English.toString());
	    int rankColIndex = listCursor.getColumnIndex(TaxonColumn.Rank.toString());
	    int rankSequenceColIndex = listCursor.getColumnIndex(TaxonColumn.Rank_Sequence.toString());
	    int groupKeyColIndex = listCursor.getColumnIndex(TaxonColumn.Rodis_Group_Key.toString());
	    int subgroupKeyColIndex = listCursor.getColumnIndex(TaxonColumn.Rodis_Subgroup_Key.toString());
		
	    listCursor.moveToPosition(itemIndex);
    	String taxonKey = listCursor.getString(taxonKeyColIndex);
    	int tsn = listCursor.getInt(tsnColIndex);
    	String scientificName = listCursor.getString(scientificNameColIndex);
    	String attribute = listCursor.getString(attributeColIndex);
    	String authority = listCursor.getString(authorityColIndex);
    	String englishName = listCursor.isNull(commonNameColIndex) ? scientificName : listCursor.getString(commonNameColIndex);
    	String rank = listCursor.getString(rankColIndex);
    	int rankSequence = listCursor.getInt(rankSequenceColIndex);
    	String groupKey = listCursor.getString(groupKeyColIndex);
    	String subgroupKey = listCursor.getString(subgroupKeyColIndex);
    	
    	return new TaxonRecord(taxonKey, tsn, scientificName, attribute, authority, englishName, rank, rankSequence, groupKey, subgroupKey);
	}

	
	/**
	 * Checks for the database file inside taxonDir, so the answer depends on the storage choice
	 * InitPaths made.
	 */
	public final boolean databaseExists()
	{
		File f = new File(getTaxonDir(),getDatabaseFileName());
		return f.exists();
	}

	public final boolean isDownloaded() { return databaseExists(); }
	/**
	 * These status checks delegate to TaxonDatabaseUpdater, which receives this instance.
	 */
	public final boolean isCorrupted() { return TaxonDatabaseUpdater.isCorrupted(this); }
	public final boolean isUnavailable() { return TaxonDatabaseUpdater.isUnavailable(this); }
	public final boolean isBusy() { return TaxonDatabaseUpdater.isBusy(this); }
	public final boolean isUpdateAvailable() { return TaxonDatabaseUpdater.isUpdateAvailable(this); }

	/**
	 * Returns true only when building the new opener threw. It returns false both on success and
	 * when no database file exists, in which case nothing changes. The previous db handle is not
	 * closed here.
	 */
	public final boolean reloadDatabase() {
		boolean error = false;
		if(databaseExists())
		{
			databaseKey = deriveKey();
			try
			{
				opener = new TaxonDatabaseOpener(this);
			}
			catch(Exception e)
			{
				error = true;
			}
		}
		return error;
	}

	/**
	 * Runs the same query as getSynonyms but hands back the raw cursor positioned before its first
	 * row, so the caller must move it and close it. The result is null if the query threw.
	 */
	public final Cursor getSynonymCursor(TaxonRecord taxon) 
	{
		Cursor mResults = null;
		try
	    {
			db = opener.openDatabase();
			mResults = db.query(SynonymDb,synonymProjection ,SynonymDb + ".Taxonomic_Key = ?",new String[] { String.valueOf(taxon.taxonomicKey) },null,null,null);   
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    }
   		return mResults;
	}
	
	/**
	 * Maps suggestion column names to taxon columns; it is installed as the projection map of the
	 * query builder in queryTaxa.
	 */
	private static final HashMap projectionMap;
	
	static
	{
		projectionMap = new HashMap();
		
		projectionMap.put(SearchManager.SUGGEST_COLUMN_TEXT_1, scientificNameColumn);
		projectionMap.put(SearchManager.SUGGEST_COLUMN_TEXT_2, commonNameColumn);
		projectionMap.put("app_data", groupKeyColumn);
    	projectionMap.put("", "rowid AS " + BaseColumns._ID);
	    projectionMap.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, "rowid AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
	    projectionMap.put(SearchManager.SUGGEST_COLUMN_SHORTCUT_ID, "rowid AS " + SearchManager.SUGGEST_COLUMN_SHORTCUT_ID);	
	}
	
	/* Runs a DISTINCT query over taxa joined with their synonyms; returns null when nothing matches */
	private Cursor queryTaxa(String where, String[] selectorArgs, String[] projection)
	{
		// The builder is given the joined tables and the projection map, but the query itself runs
		// through rawQuery below.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        
		String aliasedTable = new StringBuilder(TaxonDb).append(" LEFT OUTER JOIN " + SynonymDb + " ON " +TaxonDb +"."+TaxonColumn.Taxonomic_Key.toString() + "=" +SynonymDb + "."+SynonymColumn.Taxonomic_Key.toString()).toString();
		qb.setTables(aliasedTable);
		qb.setProjectionMap(projectionMap);
		Cursor c = null;
		db = opener.openDatabase();

		
		// The where text is concatenated into the SQL, so callers pass user input only through ?
		// placeholders in selectorArgs. A where is used only when selectorArgs is non-null, and
		// each caller pairs them that way.
		String projStr = joinColumns(projection);
		
		if(selectorArgs != null)
		{
			// DISTINCT folds the extra rows the outer join produces for a taxon with several
			// synonyms, because every projected column comes from the taxon table. For example, a
			// taxon with three synonyms joins to three identical rows and comes back once. A taxon
			// with no synonyms still appears once, with null synonym columns.
			String searchQuery = "SELECT DISTINCT " + projStr +
		    " FROM Rodis_Taxon LEFT OUTER JOIN Rodis_Synonym ON " +
		    "Rodis_Taxon.Taxonomic_Key = Rodis_Synonym.Taxonomic_Key WHERE " + 
			where + " ORDER BY RODIS_TAXON."+TaxonColumn.Taxonomic_Key.toString() + "";
		    c = db.rawQuery(searchQuery, selectorArgs);
		}
		else
		{
			String searchQuery = "SELECT DISTINCT " + projStr +
			" FROM Rodis_Taxon LEFT OUTER JOIN Rodis_Synonym ON " +
			"Rodis_Taxon.Taxonomic_Key = Rodis_Synonym.Taxonomic_Key" +
			" ORDER BY RODIS_TAXON." + TaxonColumn.Taxonomic_Key.toString() + ""; 
		        	
		    c = db.rawQuery(searchQuery, null);
		}
		
		
	    // An empty result is closed and turned into null, so every caller must check for null. A
	    // non-empty cursor comes back already on its first row.
	    if(c != null) 
	    {
	        if(!c.moveToFirst()) 
	        	c.close();
	        else
	        	return c;
	    }

	    return null;
	}

	/**
	 * Joins names with commas and no spaces; {"a","b","c"} gives "a,b,c", and an empty array gives
	 * an empty result.
	 */
	private static String joinColumns(String[] columns)
	{
		String result = "";
		for(String col : columns)
		{
			result = (result.length() > 0) ? result + ","+col : col;
		}
		
		return result;
	}

	/**
	 * Returns every column of the taxon row with the given rowid. It pairs with searchTaxa, which
	 * exposes that rowid as the suggestion's intent data id.
	 */
	public final Cursor getTaxonRow(String id)
	{
		String[] selection = new String[1];
		selection[0] = id;
		db = opener.openDatabase();
		return db.query(TaxonDb, null, "rowid = ?", selection, null, null, null);
	}
	
	public final String getDatabaseFileName()
	{
		return databaseFileName;
	}
	
	/**
	 * Reflects any change InitPaths made, so it may point to internal storage.
	 */
	public final String getTaxonDir()
	{
		return taxonDir;
	}	
}
