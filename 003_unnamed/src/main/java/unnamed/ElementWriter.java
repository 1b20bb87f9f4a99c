package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * Writes the documentation for a single element.
 */
public interface ElementWriter {

  /**
   * Write the given element.
   */
  public void write(RwiElement element);
}
