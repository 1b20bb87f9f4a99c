package com.cyrenia.modules.globalsearch.grep;

import com.cyrenia.modules.globalsearch.SearchAndReplaceResults;

import java.util.Vector;

/**
 * The outcome of one search or replace in files: the counts of files processed and found and of
 * occurrences found and replaced, and the result lines, each a pair {message, link} (the link may
 * be null).
 */
public class SearchAndReplaceResultsImpl implements SearchAndReplaceResults {
  public Vector myResults = new Vector();
  public int myProcessedFilesCount = 0;
  public int myFoundFilesCount = 0;
  public int myFoundOccurencesCount = 0;
  public int myReplacedOccurencesCount = 0;

  public void addMessageLine(String formattedMessage, String buttonDescription) {
    myResults.addElement(new String[] {formattedMessage, buttonDescription});
  }

  public Vector getResults() {
    return myResults;
  }

  public int getProcessedFilesCount() {
    return myProcessedFilesCount;
  }

  public int getFoundFilesCount() {
    return myFoundFilesCount;
  }

  public int getFoundOccurencesCount() {
    return myFoundOccurencesCount;
  }

  public int getReplacedOccurencesCount() {
    return myReplacedOccurencesCount;
  }

  public void increaseProcessedFilesCount() {
    myProcessedFilesCount++;
  }

  public void increaseFoundFilesCount() {
    myFoundFilesCount++;
  }

  public void increaseFoundOccurencesCount() {
    myFoundOccurencesCount++;
  }

  public void increaseReplacedOccurencesCount() {
    myReplacedOccurencesCount++;
  }
}
