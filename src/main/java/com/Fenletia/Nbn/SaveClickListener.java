/*
 * Saves the edited species and its synonyms. It requires a scientific name, then writes every
 * synonym in the list, giving new ones numbered CUSTOM keys. It rebuilds the common name from
 * synonyms whose language is empty or English, updates the taxon, stores the scientific name in
 * preferences and finishes with an OK result.
 */
package com.Fenletia.Nbn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class SaveClickListener implements View.OnClickListener {

    final CustomEdit activity;

    SaveClickListener(CustomEdit activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        activity.species.scientificName = activity.scientificNameInput.getText().toString();

        // An empty name stops the save and puts focus back on the field, so nothing is written.
        if (activity.species.scientificName.equals("")) {
            Toast.makeText(activity.context, "Scientific Name must be entered!", Toast.LENGTH_SHORT).show();
            activity.scientificNameInput.requestFocus();
            return;
        }

        CustomDatabase db = new CustomDatabase(activity.context);
        long nextKey;
        // Numbering continues from lastSynonymKey: the six-character CUSTOM prefix is cut off and
        // the rest is parsed, so CUSTOM0000000042 gives 42.
        nextKey = Long.valueOf(db.lastSynonymKey().substring(6));
        // Called before the loop saves each listed synonym, so the stored set is rebuilt from the
        // current list.
        db.deleteSynonym(activity.species);
        // The common name is rebuilt from nothing, so synonyms that were removed no longer appear
        // in it.
        activity.species.commonName = null;

        for (SynonymRecord synonym : activity.synonyms) {

            // new synonyms get a zero-padded ten digit CUSTOM key
            if (synonym.synonymKey == null) {
                // Padded to ten digits: 42 becomes 43, then 0000000043, giving CUSTOM0000000043.
                // Values of 1,000,000,000 or more get no padding.
                nextKey++;
                String key = String.valueOf(nextKey);
                if (nextKey < 10) {
                    key = "000000000" + key;
                } else if (nextKey < 100) {
                    key = "00000000" + key;
                } else if (nextKey < 1000) {
                    key = "0000000" + key;
                } else if (nextKey < 10000) {
                    key = "000000" + key;
                } else if (nextKey < 100000) {
                    key = "00000" + key;
                } else if (nextKey < 1000000) {
                    key = "0000" + key;
                } else if (nextKey < 10000000) {
                    key = "000" + key;
                } else if (nextKey < 100000000) {
                    key = "00" + key;
                } else if (nextKey < 1000000000) {
                    key = "0" + key;
                }
                synonym.synonymKey = "CUSTOM" + key;

            }

            db.saveSynonym(synonym);

            // Names join with a comma and a space: Robin then Red Robin gives Robin, Red Robin.
            // Synonyms in other languages are saved but left out.
            if ("".equals(synonym.language) || "English".equals(synonym.language)) {
                if (activity.species.commonName != null) {
                    activity.species.commonName += ", " + synonym.synonym;
                } else {
                    activity.species.commonName = synonym.synonym;
                }
            }
        }

        db.updateTaxon(activity.species);

        TaxonPreferences tp = new TaxonPreferences(activity.context);
        tp.setScientificName(activity.species.scientificName);

        Intent returnIntent = new Intent();
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();

    }
}
