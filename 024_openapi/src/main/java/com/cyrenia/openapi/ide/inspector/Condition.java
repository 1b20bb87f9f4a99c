package com.cyrenia.openapi.ide.inspector;

import com.cyrenia.openapi.ide.IdeContext;

/**
 * Visibility test run by IdeInspector.update; a null Condition there counts as always true.
 */
public interface Condition {

  /**
   * Runs condition's calculation method
   * 
   * @param context - IDE current context referenced from {@link IdeContext}
   * @return response of the condition depending on the IDE context (true | false)
   */
  boolean execute(IdeContext context);

}
