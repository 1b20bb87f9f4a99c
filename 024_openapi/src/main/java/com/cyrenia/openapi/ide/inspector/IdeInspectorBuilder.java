package com.cyrenia.openapi.ide.inspector;

import com.cyrenia.openapi.ide.IdeContext;

/**
 * <i>IDE inspector builder.</i> Lets additional tabs, for instance, add themselves to the inspector. <br>
 */

public interface IdeInspectorBuilder {

  /**
   * Implements the inspector building procedure.
   * 
   * @param context - Current IDE context
   * @param inspector - plugged inspector
   * @return built inspector
   */
  IdeInspector buildInspector(IdeContext context, IdeInspector inspector);

}
