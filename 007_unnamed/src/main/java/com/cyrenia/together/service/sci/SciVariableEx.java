package com.cyrenia.together.service.sci;

import com.cyrenia.openapi.sci.SciVariable;

/**
 * A variable with its initial value text.
 */
public interface SciVariableEx extends SciVariable, SciElementEx {
    String getInitialValueText();
}

