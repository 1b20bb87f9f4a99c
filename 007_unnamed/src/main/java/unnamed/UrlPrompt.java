package unnamed;

/**
 * Asks for the address of a new URL link of the hyperlink inspector tab, starting from "http://".
 */
public class UrlPrompt extends TextInputDialog {

    public UrlPrompt() {
        super("http://");
    }

    /** The address typed, or null when the prompt was cancelled. */
    public Object askUrl() {
        return showDialog();
    }
}
