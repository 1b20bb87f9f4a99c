/*
 * An enumeration of parsed properties; nextProperty is its typed accessor.
 */
package com.cyrenia.together.service.propertiesExternalizer;

public interface ReadProcess extends java.util.Enumeration {

    com.cyrenia.together.service.propertiesExternalizer.ParsedProperty nextProperty();
    Object getParseData();

}
