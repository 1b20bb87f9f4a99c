package com.cyrenia.together.service.config;

import com.cyrenia.openapi.util.enum_.StringEnumeration;

/**
 * User defined factory with method to evaluate configuration root dynamically.
 */
public interface RootFactory {

    /**
    *   Evaluate configuration root at the moment the method is called.
    *   @return - StringEnumeration for configuration root string.
    */
    public StringEnumeration execute();
}
