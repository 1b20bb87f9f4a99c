/*
 * Receives name and value pairs, one call each, then close.
 */
package com.cyrenia.together.service.propertiesExternalizer;

public interface WriteProcess {

    void putProperty(String name, String voiw);

    void close();

}
