/*
 * Writes the whole index into index-all.html, one section per key in keys order.
 */
package unnamed;

import java.util.Enumeration;

public class SingleFileIndexBuilder extends IndexBase {
  public SingleFileIndexBuilder(WriterContext pageContext) {
    super(pageContext);
    setPath("index-all.html");
  }
  public String getTitle() {
    return "Index";
  }
  public String getAnchor(String key) {
    StringBuffer link = new StringBuffer();
    // Anchors stay within the page: key A gives _A_, paired with an empty file name.
    link.append('_').append(key).append('_');
    return linkBuilder.formatLink("", link.toString());
  }
  public void writeItems() {
    for (Enumeration e = keys.elements(); e.hasMoreElements();) {
      writeKeySection((String)e.nextElement());
    }
  }
}
