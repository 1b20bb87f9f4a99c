package unnamed;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ScrollBarUI;

/**
 * Makes the UI delegate of the IDE's scroll bars (CustomScrollBar): the scroll bar UI of the look
 * and feel in use, made again when the look and feel changes.
 */
public class ScrollBarUIFactory {

    public static ScrollBarUI createUI(JComponent scrollBar) {
        return (ScrollBarUI) UIManager.getUI(scrollBar);
    }
}
