package com.cyrenia.modules.powertier;

import java.util.Hashtable;

/**
 * Registry of the persistent classes found by the current export, by name, so that relationship
 * records can find the classes at their ends. Records of an earlier export (whose relationship
 * list differs) are dropped when the first record of a new export comes in.
 */
class Collector
{
  private static Collector ourInstance = null;

  private Hashtable myClassRecords = new Hashtable();

  /** Relationship list of the export the records belong to */
  private Object myExport = null;

  private Collector ()
  {
  }

  public static synchronized Collector getInstance ()
  {
    if (ourInstance == null) {
      ourInstance = new Collector();
    }
    return ourInstance;
  }

  public void putClassRecord (ClassRecord record)
  {
    if (record.getProjectRelationships() != myExport) {
      myClassRecords.clear();
      myExport = record.getProjectRelationships();
    }
    myClassRecords.put(record.getName(), record);
  }

  /** The record of a persistent class, or null. */
  public ClassRecord getClassRecord (String name)
  {
    return name == null ? null : (ClassRecord)myClassRecords.get(name);
  }
}
