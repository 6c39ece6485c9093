/*
 * Imports the search results flagged as selected on a background thread, in one of three modes
 * chosen by search flags. With isChecklist, each becomes a new sighting record built from the
 * current recording preferences. With buildChecklist, each becomes a detail row of the current
 * checklist. Otherwise each taxon, its group and its synonyms are copied into the custom database
 * under new CUSTOM keys. onPreExecute shows a non-cancelable progress dialog, importSelected
 * publishes a percentage after each result, and onPostExecute closes whichever store the chosen
 * mode opened, then finishes the search activity with RESULT_OK. The flags must not change between
 * start and finish, since opening and closing branch on them separately.
 */
package uk.co.garbezo.rodis;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;

import com.Fenletia.Nbn.ChecklistDatabase;
import com.Fenletia.Nbn.ChecklistDetail;
import com.Fenletia.Nbn.CustomDatabase;
import com.Fenletia.Nbn.GroupPreferences;
import com.Fenletia.Nbn.SearchResult;
import com.Fenletia.Nbn.SynonymRecord;
import com.Fenletia.Nbn.TaxonDatabase;
import com.Fenletia.Nbn.TaxonGroup;
import com.Fenletia.Nbn.TaxonGroupList;
import com.Fenletia.Nbn.TaxonRecord;

import java.util.Calendar;

/**
 * Selections can be imported from the dictionary to the custom dictionary. This
 * class executes that task.
 * 
 * 
 */
final class ImportTask extends AsyncTask<SearchResult, Object, Integer> {

	private TaxonGroup group;
	private TaxonRecord taxon;
	private TaxonGroupList groupList;
	private Cursor cursor;
	private com.Fenletia.Nbn.CustomDatabase recordStore;
	private String customCode;
	/**
	 * Numeric part of the highest custom taxon key; it is incremented before each new key is
	 * built.
	 */
	private long lastNumber;
	private String lastCode;
	private String customIdCode;
	private long lastIdNumber;
	private String lastId;
	private SynonymRecord customRecord;
	private ProgressDialog progressDialog;
	private int progressPercent;
	private int selectedCount;
	private int processedCount;
	private boolean groupIsNew;
	private RecordDatabase recordDatabase;
	private SightingRecord newRecord;
	private int importedCount;
	private int recordCount;
	final GBRsearch search;

	ImportTask(GBRsearch search) {
		this.search = search;
	}

	private Integer importSelected(SearchResult... selected) {
		// progress holds percent, processed count and total, in that order; the same array is
		// reused for every publish.
		Integer[] progress = new Integer[3];
		progress[0] = 0;
		progress[1] = 0;
		progress[2] = 0;

		// Totals count every element passed in, selected or not, so progress advances for
		// unselected ones too.
		selectedCount = selected.length;
		processedCount = 0;
		progressPercent = 0;

		if (search.isChecklist) {
			recordDatabase = new RecordDatabase(search.context, false);
			// Record ids continue from the latest stored id, e.g. a latest id of 41 gives the next
			// record the id 42.
			recordCount = recordDatabase.getLatestRecordId();
			importedCount = 0;

			FilePrefs filePrefs = new FilePrefs(search.context);
			RecordingPrefs prefs = new RecordingPrefs(search.context);
			int recorderKey = filePrefs.getId();

			long date = prefs.getDate();
			String location = prefs.getLocation();
			String gridRef = prefs.getGridReference();
			Double lat = prefs.getLatitude();
			Double lon = prefs.getLongitude();
			String stage = prefs.getSexStage();
			String count = prefs.getAbundance();
			String recorderName = prefs.getRecorder();
			String type = prefs.getRecordType();
			String comment = prefs.getComments();
			long createDate = Calendar.getInstance().getTimeInMillis();

			// One template record carries the shared sighting fields. The loop overwrites its
			// taxon fields and id before each insert, reusing the same object.
			newRecord = new SightingRecord(recorderKey, "", "", "", date,
					location, gridRef, lat, lon, stage, count, recorderName,
					type, comment, "", "", createDate);
			recordDatabase.openDatabase();
		} else if (search.buildChecklist) {
			GroupPreferences groupPrefs = new GroupPreferences(search.context);
			search.checklist = groupPrefs.getChecklist();
			search.checklistManager = new ChecklistDatabase(search.context);
			search.checklistManager.open();
		} else {
			recordStore = new CustomDatabase(search.context);

			lastCode = recordStore.lastTaxonKey();
			// Keys have the form CUSTOM plus digits, so skipping the six letters leaves the
			// number, e.g. CUSTOM0000000041 gives 41.
			lastNumber = Long.valueOf(lastCode.substring(6));

			lastId = recordStore.lastSynonymKey();
			lastIdNumber = Long.valueOf(lastId.substring(6));

			// Groups already in the custom store are loaded once, so the loop inserts only groups
			// it has not yet seen.
			groupList = recordStore.getGroups(search.context, true);

			recordStore.openDatabase();
		}

		for (SearchResult match : selected) {
			if (match.selected) {
				taxon = search.database.lookupRecord(match.taxonKey);

				if (search.isChecklist) {
					recordCount = recordCount + 1;

					newRecord.taxonomyGroupKey = taxon.groupKey;
					newRecord.taxonVersionKey = taxon.taxonomicKey;
					newRecord.scientificName = taxon.scientificName;
					newRecord.commonName = taxon.commonName;
					newRecord.id = String.valueOf(recordCount);

					recordDatabase.insertRecord(newRecord);
					importedCount = importedCount + 1;
				} else if (search.buildChecklist) {
					ChecklistDetail detail = new ChecklistDetail(
							search.checklist.checklistId, taxon.taxonomicKey);
					search.checklistManager.insertDetail(detail);
				} else {
					group = search.database.getGroup(taxon.groupKey);

					groupIsNew = true;
					for (TaxonGroup listedGroup : groupList) {
						if (listedGroup.groupKey.equals(group.groupKey)) {
							groupIsNew = false;
							break;
						}
					}

					if (groupIsNew) {
						recordStore.insertGroup(group);
						// Adding the inserted group to the list stops a second taxon of the same
						// group from inserting it again.
						groupList.add(group);
					}

					// The synonym cursor is fetched while taxon still holds its dictionary key,
					// before that key is replaced below.
					cursor = search.database.getSynonymCursor(taxon);

					lastNumber++;

					// Pads to ten digits, e.g. 42 becomes 0000000042 and the key CUSTOM0000000042;
					// numbers of ten or more digits are used as they are.
					if (lastNumber < 10) {
						customCode = "000000000" + String.valueOf(lastNumber);
					} else if (lastNumber < 100) {
						customCode = "00000000" + String.valueOf(lastNumber);
					} else if (lastNumber < 1000) {
						customCode = "0000000" + String.valueOf(lastNumber);
					} else if (lastNumber < 10000) {
						customCode = "000000" + String.valueOf(lastNumber);
					} else if (lastNumber < 100000) {
						customCode = "00000" + String.valueOf(lastNumber);
					} else if (lastNumber < 1000000) {
						customCode = "0000" + String.valueOf(lastNumber);
					} else if (lastNumber < 10000000) {
						customCode = "000" + String.valueOf(lastNumber);
					} else if (lastNumber < 100000000) {
						customCode = "00" + String.valueOf(lastNumber);
					} else if (lastNumber < 1000000000) {
						customCode = "0" + String.valueOf(lastNumber);
					} else {
						customCode = String.valueOf(lastNumber);
					}

					taxon.taxonomicKey = "CUSTOM" + customCode;
					recordStore.insertTaxon(taxon);

					int taxonIndex = cursor
							.getColumnIndex(TaxonDatabase.synonymTaxonKeyColumn);
					int synonymIndex = cursor
							.getColumnIndex(TaxonDatabase.synonymKeyColumn);
					int nameIndex = cursor
							.getColumnIndex(TaxonDatabase.synonymNameColumn);
					int languageIndex = cursor
							.getColumnIndex(TaxonDatabase.synonymLanguageColumn);

					// This local recordCount hides the field of the same name within the block; it
					// counts synonym rows only.
					cursor.moveToFirst();
					int recordCount = cursor.getCount();
					for (int i = 0; i < recordCount; i++) {
						// A row that fails is printed and skipped. moveToNext stays outside the
						// try, so the loop still advances.
						try {
							String taxonKey = cursor.getString(taxonIndex);
							String synonymKey = cursor.getString(synonymIndex);
							String name = cursor.getString(nameIndex);
							String language = cursor.getString(languageIndex);

							customRecord = new SynonymRecord(taxonKey,
									synonymKey, name, language);

							lastIdNumber++;

							if (lastIdNumber < 10) {
								customIdCode = "000000000"
										+ String.valueOf(lastIdNumber);
							} else if (lastIdNumber < 100) {
								customIdCode = "00000000"
										+ String.valueOf(lastIdNumber);
							} else if (lastIdNumber < 1000) {
								customIdCode = "0000000"
										+ String.valueOf(lastIdNumber);
							} else if (lastIdNumber < 10000) {
								customIdCode = "000000"
										+ String.valueOf(lastIdNumber);
							} else if (lastIdNumber < 100000) {
								customIdCode = "00000"
										+ String.valueOf(lastIdNumber);
							} else if (lastIdNumber < 1000000) {
								customIdCode = "0000"
										+ String.valueOf(lastIdNumber);
							} else if (lastIdNumber < 10000000) {
								customIdCode = "000"
										+ String.valueOf(lastIdNumber);
							} else if (lastIdNumber < 100000000) {
								customIdCode = "00"
										+ String.valueOf(lastIdNumber);
							} else if (lastIdNumber < 1000000000) {
								customIdCode = "0"
										+ String.valueOf(lastIdNumber);
							} else {
								customIdCode = String.valueOf(lastIdNumber);
							}

							customRecord.synonymKey = "CUSTOM" + customIdCode;
							// Each copied synonym points at the new custom taxon key, not the
							// source one.
							customRecord.taxonomicKey = taxon.taxonomicKey;

							recordStore.insertSynonym(customRecord);
						} catch (Exception e) {
							e.printStackTrace();
						}
						cursor.moveToNext();
					}
					cursor.close();
				}
			}

			processedCount = processedCount + 1;
			// Float division happens before truncation, e.g. 3 of 4 processed gives 300/4 = 75
			// percent.
			progressPercent = (int) ((float) (processedCount * 100) / (float) selectedCount);

			progress[0] = progressPercent;
			progress[1] = processedCount;
			progress[2] = selectedCount;
			publishProgress(progress);
		}

		return processedCount;
	}

	@Override
	protected final Integer doInBackground(SearchResult... params) {
		return importSelected(params);
	}

	@Override
	protected final void onPostExecute(Integer result) {
		if (search.actionMode != null) {
			// The action mode is started with ActionModeCallback, so finishing it clears the
			// selection flags and rebuilds the list.
			search.actionMode.finish();
		}

		if (search.isChecklist) {
			GroupPreferences groupPrefs = new GroupPreferences(search.context);
			// importedCount counts inserted sighting records and is set only in checklist mode.
			groupPrefs.saveChecklistResult(importedCount);

			recordDatabase.closeDatabase();
		} else if (search.buildChecklist) {
			search.checklistManager.close();
		} else {
			recordStore.close();
		}

		progressDialog.dismiss();

		search.setResult(Activity.RESULT_OK, new Intent());
		search.finish();
	}

	@Override
	protected final void onPreExecute() {
		progressDialog = new ProgressDialog(search.context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		if (search.isChecklist) {
			progressDialog.setMessage("Adding Records...");
		} else if (search.buildChecklist) {
			progressDialog.setMessage("Building Checklist...");
		} else {
			progressDialog.setMessage("Importing Species...");
		}
		// Back cannot dismiss the dialog while the import runs.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		// values is the Integer array given to publishProgress; only the percent at index 0 drives
		// the bar.
		Integer progress[] = (Integer[]) values;
		progressDialog.setProgress(progress[0]);
	}
}
