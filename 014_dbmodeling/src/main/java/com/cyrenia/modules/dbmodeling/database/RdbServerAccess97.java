/*
 * Server for the configuration named "access_97", so its settings are read under
 * "dbmodeling.server.access_97."; it differs from the default server only in the exporter and
 * importer it supplies.
 */
package com.cyrenia.modules.dbmodeling.database;

import com.cyrenia.modules.dbmodeling.database.exporter.RdbExporter;
import com.cyrenia.modules.dbmodeling.database.exporter.RdbExporterAccess97;
import com.cyrenia.modules.dbmodeling.database.importer.RdbImporter;
import com.cyrenia.modules.dbmodeling.database.importer.RdbImporterAccess97;

public class RdbServerAccess97 extends RdbServerDefault {
/**
 * RdbServerAccess97 constructor.
 */
RdbServerAccess97() {
	super( "access_97");
	}
/**
 * Use Access 97 exporter
 * @return com.cyrenia.modules.dbmodeling.database.exporter.RdbExporter
 */
protected RdbExporter getExporter() {
    return new RdbExporterAccess97( this);
    }
/**
 * Use Access 97 importer
 * @return com.cyrenia.modules.dbmodeling.database.importer.RdbImporter
 */
protected RdbImporter getImporter() {
	// Unlike the default importer, this one gets no "foreignkeys" setting.
	return new RdbImporterAccess97( this);
	}
}
