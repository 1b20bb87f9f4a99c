package com.cyrenia.together.util;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Interface for scanner filters. Filter may return true or false
 * for any element, depending on if the specified element passes
 * filter or not. If filter returns true, the element will be included
 * into the output, otherwise it will be skipped.
 */
 
public interface ScannerFilter {
  /**
   * Determines if the element should be accepted (i.e. left
   * in the output) or not.
   *
   * @param info object passed to the filter.
   * @return true if object is accepted by filter, otherwise - false
   */
  boolean accepts(RwiElement info);
}
