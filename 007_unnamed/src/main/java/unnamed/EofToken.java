/*
 * Parse node of kind 4 with zero length that consumes no characters; each clone is a fresh
 * instance, and it prints a line at end of source.
 */
package unnamed;

public final class EofToken extends ParseNode {
    public EofToken() {
        super(4);
    }

    public Object clone() {
        return new EofToken();
    }

    public int getLength() {
        return 0;
    }

    public void consumeChars(char pattern[], int length) {
    }

    public void onEndOfSource() {
        System.out.println("AskSrcEOF");
    }
}
