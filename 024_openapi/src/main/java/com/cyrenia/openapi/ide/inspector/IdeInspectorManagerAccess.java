package com.cyrenia.openapi.ide.inspector;

import java.beans.PropertyEditorManager;

/**
 * Provides access to the inspector manager (IdeInspectorManager).
 */
public class IdeInspectorManagerAccess {

  /**
   * Loads a class by name; a missing class is reported as NoClassDefFoundError
    */
  static Class loadClass(String className) {
    // Turns the checked exception into an Error so it can be thrown from the static initializer. A
    // missing editor class makes initialization of this class fail.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static {
    /**
     * Registers the default property editors.
     */

    /**
     * Boolean editor
     */
    PropertyEditorManager.registerEditor(Boolean.class, loadClass("com.cyrenia.openapi.ide.inspector.util.editors.SwingBooleanEditor"));
    // Wrapper and primitive types are separate Class keys in PropertyEditorManager, so each needs
    // its own registration. Registration runs once, when this class is initialized.
    PropertyEditorManager.registerEditor(boolean.class, loadClass("com.cyrenia.openapi.ide.inspector.util.editors.SwingBooleanEditor"));

    /**
     * Integer editor
     */
    PropertyEditorManager.registerEditor(Integer.class, loadClass("com.cyrenia.openapi.ide.inspector.util.editors.SwingIntegerEditor"));
    PropertyEditorManager.registerEditor(int.class, loadClass("com.cyrenia.openapi.ide.inspector.util.editors.SwingIntegerEditor"));

    /**
     * Floating point value editor
     */
    PropertyEditorManager.registerEditor(Float.class, loadClass("com.cyrenia.openapi.ide.inspector.util.editors.SwingNumberEditor"));
    PropertyEditorManager.registerEditor(float.class, loadClass("com.cyrenia.openapi.ide.inspector.util.editors.SwingNumberEditor"));

    /**
     * String editor.
     */
    PropertyEditorManager.registerEditor(String.class, loadClass("com.cyrenia.openapi.ide.inspector.util.editors.SwingStringEditor"));
  }

  /**
   * Gets inspector manager instance
   *
   * @return IdeInspectorManager referenced from {@link IdeInspectorManager}
   */
  public static IdeInspectorManager getInspectorManager() {
    return ourInspectorManager;
  }

  /**
   * sets inspector manager instance
   *
   * @param inspectorManager - new inspector manager
   */
  protected static void setInspectorManager(IdeInspectorManager inspectorManager) {
    // There is no once-only check here, unlike the editor manager; a later call replaces the
    // instance.
    ourInspectorManager = inspectorManager;
  }

  private static IdeInspectorManager ourInspectorManager = null;
}
