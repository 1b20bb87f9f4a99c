package unnamed;

import javax.swing.JOptionPane;

/**
 * A modal one-line input dialog (the URL entries of the hyperlink inspector tab): it shows the
 * initial text and gives back what was typed, or null when the dialog was cancelled.
 */
public class TextInputDialog {
    public String initialText;
    public String prompt = "URL:";

    public TextInputDialog() {
        this("");
    }

    public TextInputDialog(String initialText) {
        this.initialText = initialText;
    }

    public Object showDialog() {
        return JOptionPane.showInputDialog(null, prompt, initialText);
    }
}
