/*
 * Builds the read-only "$ejbFullTableName" of entity bean nodes by joining the "ejbSchemaName" and
 * "$ejbTableName" properties with a dot.
 */
package com.cyrenia.modules.ejb.classdiagram.node;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class FullTableNameProperty extends RwiPropertyProviderAdapter {
	public boolean canSetProperty(RwiPropertyMap element, String propertyValue) {
		return false;
	}

	public String getProperty(RwiPropertyMap element) {
		String schemaName = element.getProperty("ejbSchemaName");
		String tableName = element.getProperty("$ejbTableName");
		// A null or empty schema gives the bare table name, so a null table with no schema returns
		// null; for example, schema "app" and table "ORDERS" give "app.ORDERS".
		if ((schemaName == null) || (schemaName.length() <= 0)) {
			return tableName;
		} else {
			return new StringBuffer(String.valueOf(schemaName)).append(".").append(tableName).toString();
		}
	}

	public String getPropertyName() {
		return "$ejbFullTableName";
	}

	public boolean isApplicable(RwiPropertyMap rwiElement) {
		return (rwiElement instanceof RwiNode) && rwiElement.hasProperty("$ejbEntity");
	}

	public boolean isPropertyReadable(RwiPropertyMap element) {
		return true;
	}

	public boolean isPropertyWritable(RwiPropertyMap element) {
		return false;
	}
}
