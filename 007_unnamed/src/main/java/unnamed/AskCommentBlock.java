/*
 * Node for an apostrophe comment: the prefix is written and found through ApostropheSupport, the
 * text constructor sets type 16 and the text, and clone copies into a fresh instance of this class
 * through copyInto.
 */
package unnamed;

/**
 * Ask syntax for VBasic comment (' ...)
 */

public class AskCommentBlock extends CommentBase {

    public AskCommentBlock() {
    }

    public AskCommentBlock(ParseNode start, ParseNode end, Scope outer) {
        super(start, end, outer);
    }

    public AskCommentBlock(String text) {
        setType(16);
        setText(text);
    }

    // Appends the apostrophe.
    public void appendPrefix(StringBuffer buffer, int nestLevel) {
        ApostropheSupport.appendApostrophe(buffer);
    }

    public int scanPrefix(char[] source, int start, int end) {
        return ApostropheSupport.indexOfApostrophe(source, start, end);
    }


    public Object clone() {
        AskCommentBlock begin = new AskCommentBlock();
        return copyInto(begin);
    }

    public void printDebug() {
        System.out.println("AskCommentBlockVB='" + getText() + "'");
    }
}
