package com.cyrenia.modules.globalsearch;

/**
 *  This interface holds constants 
 *  representing the marks of finishing process
 *  of replacement.
 */
public interface ExecutionCancelType
{
  public static final int ERROR_READING_FILE = -1;
	public static final int SUCCESS = 0;
  public static final int OCCURENCE_LIMIT = 1;
  public static final int BY_USER = 2;
  public static final int REPLACE_CANCEL = 3;
  public static final int NO_MATCHES = 4;
}
