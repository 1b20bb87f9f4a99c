package com.dlsc.djt.table;

/**
 * This interface provides methods to communicate with
 * a data model that filters DjtTableEntries.
 * <p>
 * Title:       DjtFilterListener<br>
 * Description: This interface provides a communication link between a data model
 * filtering DjtTableEntries. <br>
 */
public interface DjtFilterListener
{
  /**
   * This method is called by the filtering data model to notify
   * the listener that a new filtering is done.
   * @param succeeded indicates whether the filtering succeeded or not
   */
  public void filteringDone(boolean succeeded);

  /**
   * This method is called by the data model to pass on
   * the filter result.
   * @param result the filter result
   */
  public void filteringResult(DjtTableEntry[] result);
}
