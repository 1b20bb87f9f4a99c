/*
 * Password field view whose dispose first removes the key and focus listeners it was given from
 * the field, then disposes the wrapped view. The three references are final and fixed at
 * construction.
 */
package unnamed;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.JPasswordField;

public class PasswordFieldDisposableView extends DisposableView
{
    public void dispose()
    {
        passwordField.removeKeyListener(keyListener);
        passwordField.removeFocusListener(focusListener);
        super.dispose();
    }

    public PasswordFieldDisposableView(FocusListener focusListener, KeyListener keyListener, JPasswordField passwordField, InspectorPropertyView handler)
    {
        super(handler);
        this.focusListener = focusListener;
        this.keyListener = keyListener;
        this.passwordField = passwordField;
    }

    public final FocusListener focusListener;
    public final KeyListener keyListener;
    public final JPasswordField passwordField;
}
