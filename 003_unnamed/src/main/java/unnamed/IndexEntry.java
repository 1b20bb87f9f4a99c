package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;

/**
 * One entry of the generated index: the name it is sorted and shown under, the element its link
 * points at, and the text written after the link.
 */
public class IndexEntry {

  public String key;
  public RwiElement element;
  public String description;

  public IndexEntry(String key, RwiElement element, String description) {
    this.key = key;
    this.element = element;
    this.description = description;
  }

  public String getKey() {
    return key;
  }

  public RwiElement getElement() {
    return element;
  }

  public String getDescription() {
    return description;
  }
}
