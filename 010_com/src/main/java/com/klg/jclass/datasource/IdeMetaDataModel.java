/*
 * Adds to the meta data contract one operation that reloads its data set.
 */
package com.klg.jclass.datasource;

public interface IdeMetaDataModel extends MetaDataModel {

    public abstract void refreshDataSet() throws DataModelException;

}
