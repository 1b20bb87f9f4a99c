/*
 * Bookmark at a line and offset in a file, drawn as a span that shows only an icon and sets no
 * colors.
 */
package unnamed;

import com.cyrenia.together.impl.editor.bkmk.MyIcon;

import java.awt.Color;

public class BookmarkEntry implements ColorSpan {
  public int line;
  public int offset;
  public FileBookmarks file;
  public String label = "";

  /**
   * Sorts by ascending priority; the argument must be a ColorSpan.
   */
  public int compareTo(Object object) {
    return this.getPriority() - ((ColorSpan) object).getPriority();
  }

  public Color getBackColor() {
    return null;
  }

  public Object getImage() {
    return MyIcon.getIcon(this.line);
  }

  public int getPriority() {
    return -1;
  }

  public Color getTextColor() {
    return null;
  }
}
