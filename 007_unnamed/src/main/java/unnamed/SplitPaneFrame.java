/*
 * A frame that can freeze its cursor and that resets its registered split panes to their preferred
 * sizes each time it is shown.
 */
package unnamed;

import com.cyrenia.util.ui.TSplitPane;

import java.awt.Cursor;
import java.util.Vector;

import javax.swing.JFrame;

public class SplitPaneFrame
    extends JFrame {
  
  public boolean cursorLocked =  false;
  public Vector splitPanes = new Vector();
  
  public SplitPaneFrame() {
    super();
  }
  
  public SplitPaneFrame(String title) {
    super(title);
  }
  
  public void addSplitPane(TSplitPane sp) {
    splitPanes.addElement(sp);
  }
  public boolean getCursorLocked() {
    return cursorLocked;
  }
  public void removeSplitPane(TSplitPane sp) {
    splitPanes.removeElement(sp);
  }
  public void setCursor(Cursor cursor) {
    // freeze cursor where desired...
    if (!getCursorLocked()) {
      // While locked, cursor changes are dropped rather than queued, so the cursor set before
      // locking stays.
      super.setCursor(cursor);
    }
  }
  public synchronized void setCursorLocked(boolean locked) {
    cursorLocked = locked;
  }
  public void setVisible(boolean visible) {
    super.setVisible(visible);
    if(!visible) {
      return;
    }
    // Runs after the superclass has shown the frame, so the panes reset against the visible
    // layout; null entries are skipped.
    for (int i = 0; i < splitPanes.size(); i++) {
      
      TSplitPane sp = (TSplitPane)splitPanes.elementAt(i);
      
      if (sp != null) {
        sp.resetToPreferredSizes();
      }
    }
  }
}
