package com.cyrenia.modules.globalsearch;

/**
 *  Text labels and dialog titles used by the global search module.
 */
public interface Constants
{
  // text labels
  public static final String SEARCH_STRING = "Search";
  public static final String SEARCH_LABEL_STRING = SEARCH_STRING + ":";
  public static final String REPLACE_LABEL_STRING = "Replace with:";
  
  // dialog titles
  public static final String SEARCH_TITLE = "Search in Files";
  public static final String REPLACE_TITLE = "Replace in Files";
  
}
