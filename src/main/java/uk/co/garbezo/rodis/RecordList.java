package uk.co.garbezo.rodis;

import java.util.ArrayList;

/**
 * An arraylist of records to be returned from the DB.
 *
 */
@SuppressWarnings("serial") 
public final class RecordList extends ArrayList<SightingRecord> { }
