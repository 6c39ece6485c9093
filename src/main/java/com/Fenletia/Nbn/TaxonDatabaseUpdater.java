package com.Fenletia.Nbn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Downloads a species list (the source's remoteDatabaseUrl, a zip) into the Taxon folder, unpacks
 * its database file and reloads the source. Messages to the handler carry the source's DataSource
 * name (true) and "Size:" + that name (bytes).
 */
public final class TaxonDatabaseUpdater
{
	private static final String PREFS = "TaxonDatabaseUpdater";
	/** Database file names of the lists being downloaded */
	private static final Set<String> busy = Collections.synchronizedSet(new HashSet<String>());

	final Context context;
	final TaxonDatabase source;
	final Handler handler;

	public TaxonDatabaseUpdater(Context context, TaxonDatabase source, Handler handler)
	{
		this.context = context;
		this.source = source;
		this.handler = handler;
	}

	/** Downloads in the background; an installed list is only replaced when overwrite is set. */
	public final void download(final boolean overwrite)
	{
		if ((!overwrite && source.databaseExists()) || !busy.add(source.databaseFileName))
			return;
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				File archive = new File(source.getTaxonDir(), source.archiveName);
				try
				{
					new File(source.getTaxonDir()).mkdirs();
					HttpURLConnection connection = (HttpURLConnection) new URL(source.remoteDatabaseUrl).openConnection();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(archive);
					byte[] buffer = new byte[65536];
					int size = 0;
					for (int n; (n = in.read(buffer)) > 0; size += n)
					{
						out.write(buffer, 0, n);
						post(handler, source, size + n);
					}
					out.close();
					in.close();
					unpack(archive);
					prefs(context).edit().putInt("Local:" + source.archiveName, size).commit();
					source.reloadDatabase();
					post(handler, source, size);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					archive.delete();
					busy.remove(source.databaseFileName);
				}
			}
		}).start();
	}

	/** Writes the archive's database file beside it, replacing the old one only once it is whole. */
	private void unpack(File archive) throws Exception
	{
		File part = new File(source.getTaxonDir(), source.databaseFileName + ".part");
		ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(archive));
		try
		{
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; )
			{
				if (!entry.getName().equals(source.databaseFileName))
					continue;
				OutputStream out = new FileOutputStream(part);
				byte[] buffer = new byte[65536];
				for (int n; (n = zip.read(buffer)) > 0; )
					out.write(buffer, 0, n);
				out.close();
				if (!part.renameTo(new File(source.getTaxonDir(), source.databaseFileName)))
					throw new java.io.IOException("Cannot install " + source.databaseFileName);
				return;
			}
			throw new java.io.IOException(source.archiveName + " holds no " + source.databaseFileName);
		}
		finally
		{
			zip.close();
			part.delete();
		}
	}

	private static void post(Handler handler, TaxonDatabase source, int size)
	{
		if (handler == null)
			return;
		Bundle data = new Bundle();
		data.putBoolean(source.cacheScope.toString(), true);
		data.putInt("Size:" + source.cacheScope.toString(), size);
		Message message = handler.obtainMessage();
		message.setData(data);
		handler.sendMessage(message);
	}

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Asks the server, in the background, for the size of each list; keeps it and tells the handler. */
	public static void checkSpeciesLists(final Context context, final Handler handler)
	{
		new Thread(new Runnable() {
			@Override
			public void run()
			{
				TaxonDatabase[] sources = { new GlobalTaxonSource(context, (byte) 0), new UkTaxonSource(context, (byte) 0) };
				for (TaxonDatabase source : sources)
				{
					try
					{
						HttpURLConnection connection = (HttpURLConnection) new URL(source.remoteDatabaseUrl).openConnection();
						connection.setRequestMethod("HEAD");
						if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
							continue;
						int size = connection.getContentLength();
						connection.disconnect();
						prefs(context).edit().putInt("Remote:" + source.archiveName, size).commit();
						post(handler, source, size);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/** Offers the downloader when neither species list can be used. */
	public static void showDownloadRequiredDialog(final Context context)
	{
		if (!isUnavailable(new UkTaxonSource(context, (byte) 0)) || !isUnavailable(new GlobalTaxonSource(context, (byte) 0)))
			return;
		new AlertDialog.Builder(context)
			.setTitle("Species lists")
			.setMessage("No species list is installed, or it is damaged. Download one now?")
			.setPositiveButton("Download", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					context.startActivity(new Intent(context, ViewTaxonDatabaseDownloader.class));
				}
			})
			.setNegativeButton("Later", null)
			.show();
	}

	/**
	 * If either species list reports corruption, the user is told and sent to the downloader, and the
	 * activity finishes; returns whether it did.
	 */
	public static boolean openDownloaderIfCorrupted(Activity activity)
	{
		if (!new UkTaxonSource(activity).isCorrupted() && !new GlobalTaxonSource(activity).isCorrupted())
			return false;
		Toast.makeText(activity, "Species list database corrupted. Please re-download the species lists.", Toast.LENGTH_LONG).show();
		activity.startActivity(new Intent(activity, ViewTaxonDatabaseDownloader.class));
		activity.finish();
		return true;
	}

	static boolean isBusy(TaxonDatabase source)
	{
		return busy.contains(source.databaseFileName);
	}

	/** True when the server's list differs in size from the one downloaded (as last checked). */
	static boolean isUpdateAvailable(TaxonDatabase source)
	{
		SharedPreferences prefs = prefs(TaxonDatabase.appContext);
		int remote = prefs.getInt("Remote:" + source.archiveName, 0);
		return source.databaseExists() && remote > 0 && remote != prefs.getInt("Local:" + source.archiveName, 0);
	}

	static boolean isUnavailable(TaxonDatabase source)
	{
		return !source.databaseExists() || isCorrupted(source);
	}

	/** True when the list file is there but does not open, or its groups cannot be read. */
	static boolean isCorrupted(TaxonDatabase source)
	{
		if (!source.databaseExists())
			return false;
		try
		{
			SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(source.getTaxonDir(), source.databaseFileName).getPath(),
					source.databaseKey, null, SQLiteDatabase.OPEN_READONLY);
			try
			{
				db.rawQuery("SELECT count(*) FROM RODIS_GROUP", null).close();
			}
			finally
			{
				db.close();
			}
			return false;
		}
		catch (Exception e)
		{
			return true;
		}
	}
}
