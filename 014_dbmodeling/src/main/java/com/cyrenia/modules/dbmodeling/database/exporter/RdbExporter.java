package com.cyrenia.modules.dbmodeling.database.exporter;

import com.cyrenia.modules.dbmodeling.rdb.RdbModel;

import java.util.Enumeration;

/**
 * RdbExporter creates DDL commands for the target RDBMS using information contained in the RdbModel.
 */
public interface RdbExporter {
	
	/**
	 * Obtains all DDL commands needed to reproduce the model.
	 */
	 public Enumeration export(RdbModel model);
}
