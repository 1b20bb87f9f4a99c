/*
 * Node of type 3 standing for a run of line breaks; it records how many lines it spans, has no
 * text length and copies no characters.
 */
package unnamed;

public class NewlineToken extends ParseNode {

    public int lineCount;

    public NewlineToken(int n) {
        super(3);
        lineCount = n;
    }

    public Object clone() {
        // The line count is copied into the clone.
        return new NewlineToken(lineCount);
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getTextLength() {
        return 0;
    }

    public void dump() {
        System.out.println("AskSrcNewlineInc(" + lineCount + ")");
    }

    public void copyChars(char ac[], int i) {
    }

    /** Same as getLineCount. */
    public int lineCount() {
        return lineCount;
    }
}
