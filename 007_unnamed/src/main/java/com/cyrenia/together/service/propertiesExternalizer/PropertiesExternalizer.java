/*
 * Reads properties from a Reader as a ReadProcess, writes them one by one through a WriteProcess,
 * or writes a whole IProperties in one compose call. The data argument is passed along without a
 * fixed type.
 */
package com.cyrenia.together.service.propertiesExternalizer;

public interface PropertiesExternalizer {

    com.cyrenia.together.service.propertiesExternalizer.ReadProcess startParsing(java.io.Reader reader);

    com.cyrenia.together.service.propertiesExternalizer.WriteProcess startComposing(java.io.Writer backEnd, Object data);

    void compose(com.cyrenia.openapi.util.properties.IProperties myProps, Object data,
                 java.io.Writer backEnd);

}
