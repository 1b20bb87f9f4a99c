package com.cyrenia.openapi.ide.inspector;

import com.cyrenia.openapi.ide.IdeContext;

/**
 * Keeps inspector builders and builds inspectors with them. <br>
 */
public interface IdeInspectorManager {
  /**
   * Registers an inspector builder in the inspector manager.
   *
   * @param builder - inspector builder
   */
  public void addInspectorBuilder(IdeInspectorBuilder builder);

  /**
   * Builds an inspector for the given context
   *
   * @param context - current IDE context
   */
  public IdeInspector buildInspector(IdeContext context);
}
