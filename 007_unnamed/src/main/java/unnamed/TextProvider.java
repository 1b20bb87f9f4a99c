package unnamed;

/**
 * Gives the text that describes the current state of a piece of work.
 */
public interface TextProvider extends Formattable {
    TextProvider DEFAULT = new ProgressIndicator(null);

    String getText();
}
