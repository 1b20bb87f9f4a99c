package com.cyrenia.together.tools.properties;

import com.cyrenia.openapi.util.properties.IProperties;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Provider of Properties in formats suitable for persistent storage.
 */
public interface PropertiesExternalizer {

  /**
   * Parses the source and collects the parsed properties into destination.<br>
   * Normally the returned 'layout' won't be changed by the calling Thread.
   *
   * @return the layout information from source
   * @param  source the source Reader
   * @param  destination the destination Properties Container
   * @throws java.io.IOException in case of problems which occur while reading from the source
   */
  public Object parseExternal(Reader source,
                              IProperties destination) throws IOException;

  /**
   * Composes the object into external representation using a Writer as destination.
   *
   * @param  destination the destination
   * @param  layout an instance which was returned by calling parseExternal
   * @param  properties the changed properties which are to be persisted
   * @throws java.io.IOException in case of problems which occur while using the given destination
   */
  public void composeExternal(Writer destination,
                              Object layout,
                              IProperties properties) throws IOException;
}
