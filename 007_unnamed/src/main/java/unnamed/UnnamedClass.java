package unnamed;

/**
 * The made-up name of an unnamed C++ class ("Unnamed" and the line number): a name node that is
 * hidden, so it is not written back into the source.
 */
public class UnnamedClass extends IdentifierNode {

    public UnnamedClass(String text) {
        super(text);
        setHidden(true);
    }
}
