package com.cyrenia.modules.dbmodeling.database.importer;

import com.cyrenia.modules.dbmodeling.rdb.RdbModel;

/**
 * RdbImporter creates a RdbModel from RDBMS using database metadata.
 */
public interface RdbImporter {
	
	/**
	 * Creates a new RdbModel based on metadata from the current datasource.
	 */
	public RdbModel importModel();
}
