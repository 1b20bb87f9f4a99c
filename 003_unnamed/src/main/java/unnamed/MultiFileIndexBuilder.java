/*
 * Writes the index as one page per key under index-files. The file names are kept in fileNames, a
 * vector parallel to keys, so position i in keys names file i+1.
 */
package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class MultiFileIndexBuilder extends IndexBase {
  public String currentLetter = null;
  public Vector fileNames = new Vector();

  public MultiFileIndexBuilder(WriterContext pageContext) {
    super(pageContext);
    // This is a placeholder path until setCurrentKey picks a real file.
    setPath("index-files" + File.separator + "index-#.html");
  }
  /**
   * Numbering starts at 1 in key order: keys A, B, C give index-1.html, index-2.html and
   * index-3.html. This must run before getAnchor, setCurrentKey or the navigation links, since
   * they all index into fileNames.
   */
  public void prepareIndex() {
    super.prepareIndex();
    int c = 1;
    for (Enumeration e = keys.elements(); e.hasMoreElements();) {
      String key = (String)e.nextElement();
      String fileName = TextUtil.replace("index-#.html", "#", String.valueOf(c));
      fileNames.addElement(fileName);
      c++;
    }
  }


  private String indexFilePath(String name) {
    StringBuffer filePath = new StringBuffer();
    filePath.append("index-files").append(File.separator).append(name);
    return filePath.toString();
  }

  public String getTitle() {
    return "Index-" + currentLetter;
  }
  public String getAnchor(String key) {
    // The key's position in keys selects its file, so a key not in keys gives index -1 and
    // elementAt throws.
    int index = keys.indexOf(key);
    String linkfile = (String)fileNames.elementAt(index);
    return linkBuilder.getAnchor(linkfile);
  }


  public void writeNextNavLink() {
    String nextFile = null;
    int index = keys.indexOf(currentLetter);
    // On the last key nextFile stays null. For current key B of A, B, C it is
    // index-files/index-3.html.
    if (index < keys.size() -1) {
      String loc = (String)fileNames.elementAt(index + 1);
      nextFile = indexFilePath(loc);
    }
    writeNavLink(nextFile, messages.getString("JDoc_NavBar_NextLetter"));
  }
  public void writePrevNavLink() {
    String prevFile = null;
    int index = keys.indexOf(currentLetter);
    // On the first key prevFile stays null, and writeNavLinkAlt receives it unchanged.
    if (index > 0) {
      String loc = (String)fileNames.elementAt(index - 1);
      prevFile = indexFilePath(loc);
    }
    writeNavLinkAlt(prevFile, messages.getString("JDoc_NavBar_PrevLetter"));
  }


  public void writeItems() {
    writeKeySection(currentLetter);
  }
  /**
   * Sets the title letter and the output path for the key being written, such as
   * index-files/index-2.html for the second key.
   */
  public void setCurrentKey(String key) {
    super.setCurrentKey(key);
    currentLetter = key;
    int fileIndex = keys.indexOf(key);
    setPath(indexFilePath((String)fileNames.elementAt(fileIndex)));
  }
}
