package unnamed;

/**
 * A parse node whose text can be read and replaced as a whole (a name or qualified name).
 */
public interface TokenText {
    String getText();

    void setText(String text);
}
