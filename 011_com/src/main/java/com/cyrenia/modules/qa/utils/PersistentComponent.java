package com.cyrenia.modules.qa.utils;

/**
 * Interface for persistent components.
 */
public interface PersistentComponent {
  /**
   * Restore plugin's options.
   *
   */
  public void restoreOptions();
  /**
   * Store plugin's options.
   *
   *@return true if options was stored
   */
  public boolean storeOptions();
}
