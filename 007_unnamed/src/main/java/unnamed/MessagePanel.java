/*
 * Wraps a JTextArea styled to read like a label in a padded panel, and exposes its text as the
 * panel's message.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * The message area of an OK/Cancel dialog: a read-only, line-wrapped text shown with the
 * dialog's background.
 */
public class MessagePanel extends JPanel {
    public JTextArea text = new JTextArea();

    public MessagePanel() {
        super(new BorderLayout());
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        // Not opaque, so the dialog's background shows through, and with Label.font the text looks
        // like a label rather than an edit field.
        text.setOpaque(false);
        text.setFont(UIManager.getFont("Label.font"));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        add(text, BorderLayout.CENTER);
    }

    public String getMessage() {
        return text.getText();
    }

    public void setMessage(String message) {
        text.setText(message);
        // Revalidating lets the layout re-wrap the text and resize the panel to the new message's
        // height.
        revalidate();
    }
}
