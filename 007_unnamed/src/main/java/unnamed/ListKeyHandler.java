package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Keyboard and mouse handling of a completion popup's list: the arrow and page keys move the
 * selection (CompletionPopup.handleKey), Enter or a double click accepts the selected item and
 * Escape closes the popup without choosing.
 */
public class ListKeyHandler extends KeyAdapter implements MouseListener {
    public final CompletionPopup popup;

    public ListKeyHandler(CompletionPopup popup) {
        this.popup = popup;
    }

    public void keyPressed(KeyEvent event) {
        int code = event.getKeyCode();
        switch (code) {
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_PAGE_UP:
            case KeyEvent.VK_PAGE_DOWN:
                popup.handleKey(code);
                event.consume();
                break;
            case KeyEvent.VK_ENTER:
                popup.fireAction(true);
                event.consume();
                break;
            case KeyEvent.VK_ESCAPE:
                popup.fireAction(false);
                event.consume();
                break;
            default:
                break;
        }
    }

    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() == 2) {
            popup.fireAction(true);
        }
    }

    public void mousePressed(MouseEvent event) {
        popup.list.requestFocus();
    }

    public void mouseReleased(MouseEvent event) {
        popup.list.ensureIndexIsVisible(popup.list.getSelectedIndex());
    }

    public void mouseEntered(MouseEvent event) {
        popup.list.setToolTipText(null);
    }

    public void mouseExited(MouseEvent event) {
        popup.list.setToolTipText(null);
    }
}
