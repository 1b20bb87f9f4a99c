/*
 * Extends IdeManager with two overloads that build an editor URL string for a file range, one from
 * int bounds and one from text positions, plus accessors for context and workspace.
 */
package com.cyrenia.together.component.ide;

import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.util.text.TextPosition;

public interface IdeManagerEx extends IdeManager {
    String buildEditorURL(String file, int begin, int end);

    String buildEditorURL(String file, TextPosition lft, TextPosition rgt);

    IdeContext getIdeContext();

    String getWorkspace();

    boolean isFeatureEnabledByWorkspace(String id);
}
