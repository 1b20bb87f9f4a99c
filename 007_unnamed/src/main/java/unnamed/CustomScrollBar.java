/*
 * Scroll bar whose UI comes from ScrollBarUIFactory whenever Swing refreshes its look.
 */
package unnamed;

import javax.swing.JScrollBar;
import javax.swing.plaf.ComponentUI;

public final class CustomScrollBar extends JScrollBar {
   public CustomScrollBar(int orientation) {
      super(orientation);
   }

   public void updateUI() {
      this.setUI((ComponentUI)ScrollBarUIFactory.createUI(this));
   }
}
