/*
 * Text field that lets only digits and control characters be typed.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class DigitTextField extends JTextField {

    public DigitTextField(int columns) {
        super(columns);
    }

    public void processComponentKeyEvent(KeyEvent e) {
        char character = e.getKeyChar();
        // Only KEY_TYPED events are filtered, so pressed and released keys still pass; consuming
        // without calling super drops the character.
        if (e.getID() == KeyEvent.KEY_TYPED && !(Character.isISOControl(character) ||
                Character.isDigit(character))) {
            e.consume();
            return;
        }
        super.processComponentKeyEvent(e);
    }
}
