package com.cyrenia.together.tools.properties;

import com.cyrenia.openapi.util.properties.IProperties;

import java.io.IOException;
import java.io.Reader;

/**
 * Provider of Properties in formats suitable for persistent storage.
 */
public interface OrderedPropertiesExternalizer
    extends PropertiesExternalizer {

  /**
   * Parses the source and collects the parsed properties into destination.<br>
   * The returned IProperties contains information about the original order
   * and the original formatting. Normally the returned
   * IProperties will not be modified by the calling Thread.
   *
   * @param  source the source Reader
   * @param  destination the destination Properties Container
   * @return  the ordered properties
   * @throws java.io.IOException in case of problems which occur while reading from the source
   */
  public IProperties parseOrdered(Reader source,
                                  IProperties destination) throws IOException;

}
