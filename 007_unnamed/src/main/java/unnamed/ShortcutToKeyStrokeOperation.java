/*
 * Maps an ActionShortcut to the Swing KeyStroke with the same key code and modifiers and passes
 * null through; any other type throws ClassCastException.
 */
package unnamed;

import com.cyrenia.component.actionSystem.ActionShortcut;
import com.cyrenia.openapi.util.function.UnaryOperation;

import javax.swing.KeyStroke;

public final class ShortcutToKeyStrokeOperation implements UnaryOperation {
   public Object execute(Object shortcut) {
      return shortcut == null ? null : KeyStroke.getKeyStroke(((ActionShortcut)shortcut).getKeyCode(), ((ActionShortcut)shortcut).getModifiers());
   }
}
