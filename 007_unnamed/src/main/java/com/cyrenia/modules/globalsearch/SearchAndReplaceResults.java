package com.cyrenia.modules.globalsearch;

import java.util.Vector;

/**
 *  This interface defines the abstraction of the repository
 *  of messages and counters collected during search and replace in files.
 */
public interface SearchAndReplaceResults
{
  /**
   * Adds a message about current processed file to storage
   */
  public void addMessageLine(String formattedMessage, String buttonDescription);

  /**
   * Returns the current count of processed files.
   */
  public int getProcessedFilesCount();

  /**
   * Returns the count of replaced occurences.
   */
  public int getReplacedOccurencesCount();

  /**
   * Returns the count of found occurences.
   */
  public int getFoundOccurencesCount();

  /**
   * Returns the count of files where the text was found.
   */
  public int getFoundFilesCount();
  
  /**
   * Returns the collected messages.
   */
  public Vector getResults();

  
  /**
   * Counters are only ever incremented one at a time; nothing here resets them.
   */
  public void increaseProcessedFilesCount();
  
  public void increaseReplacedOccurencesCount();

  public void increaseFoundOccurencesCount();
  
  public void increaseFoundFilesCount();
}
