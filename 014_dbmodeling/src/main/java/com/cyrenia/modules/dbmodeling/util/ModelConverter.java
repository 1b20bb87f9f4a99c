/*
 * Declares conversions in both directions between RWI diagrams or packages and RDB models. Only
 * the RWI-to-RDB methods declare the checked RdbExportException; the RDB-to-RWI methods declare no
 * checked exception.
 */
package com.cyrenia.modules.dbmodeling.util;

import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPackage;

/*
 *  Contract for converters between RWI diagrams/packages and RDB models.
 */
public interface ModelConverter
{
	public void addDiagramToRdbModel( RwiDiagram diagram, RdbModel model )
			throws RdbExportException;

	public void addPackageToRdbModel( RwiPackage rwiPackage, RdbModel model )
			throws RdbExportException;

	public void addRdbModelToDiagram( RdbModel model, RwiDiagram diagram );

	public void addRdbModelToPackage( RdbModel model, RwiPackage rwiPackage );
}
