package com.cyrenia.together.service.sda;

import com.cyrenia.openapi.sci.SciClass;

/**
 * An object of a sequence diagram: a lifeline with its name and class.
 */
public interface SdaObject {
    String getName();
    SciClass getObjectClass();
    void setName(String name);
    void setObjectClass(SciClass objectClass);
    void setProperty(String key, String value);
}

