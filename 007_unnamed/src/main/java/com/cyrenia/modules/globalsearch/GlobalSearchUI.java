package com.cyrenia.modules.globalsearch;

/**
 *  This interface defines the UI level
 *  of searching and replacing in files
 */
public interface GlobalSearchUI
{
  /**
   * Dialog types passed to showDialog; the first two come from the search UIs, the file types from
   * menu commands.
   */
  public static final int FIND = 0;
  public static final int REPLACE = 1;
  public static final int FIND_FILE = 2;
  public static final int REPLACE_FILE = 3;
  
  public void showDialog(int type);
}
