package com.cyrenia.openapi.ide.editor;

import com.cyrenia.openapi.ide.IdeLocalDiagnostic;

/**
 * Access to editor manager instance
 */

abstract public class IdeEditorManagerAccess {
  /**
   * Gets access to editor manager instance
   * 
   * @return IdeEditorManager instance <br>
   */
  public static IdeEditorManager getEditorManager() {
    return myIdeEditorManager;
  }

  /**
  * Sets editor manager instance; it can be set only once
  * 
  * @param editorManager - new editor manager
  */
  protected static void setEditorManager(IdeEditorManager editorManager) {
    // The manager is stored only when assert__2 returns true for the check that none is set yet,
    // so the first instance is meant to stay.
    if (IdeLocalDiagnostic.assert__2(myIdeEditorManager == null, "Can not set IdeEditorManager instance more than once")) {
      myIdeEditorManager = editorManager;
    }
  }

  private static IdeEditorManager myIdeEditorManager = null;

}
