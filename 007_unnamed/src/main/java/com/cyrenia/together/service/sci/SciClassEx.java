package com.cyrenia.together.service.sci;

import com.cyrenia.openapi.sci.SciClass;

/**
 * A class with its namespace and template parameters.
 */
public interface SciClassEx extends SciClass, SciElementEx {
    boolean canChangeName();
    boolean canChangeNamespace();
    boolean canSetNamespace(String namespace);
    String getNamespace();
    String getTemplateParamText();
    void setNamespace(String namespace);
}

