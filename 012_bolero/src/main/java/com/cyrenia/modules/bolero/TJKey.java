package com.cyrenia.modules.bolero;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * The "Key" of a package or class for storing it in dialogs
 */
public class TJKey {
  //store fully qualified name as Identifier!
  private String fqn;
  
  /**
   * The element's Name attribute serves as the key. It stays an empty string when the attribute is
   * absent.
   */
  public TJKey(Element e) {
    //get Name attribute
    fqn = "";
    Attr theAttr = e.getAttributeNode("Name");
    if (theAttr != null) {
      fqn = theAttr.getValue();
    }
  }
  
  public String getName() {
    return fqn;
  }
  
}
