/*
 * Comment block whose every line break is followed by an apostrophe marker node of kind 99, added
 * through emitLine.
 */
package unnamed;

public class QuoteCommentBlock extends CommentBlock {
    public QuoteCommentBlock() {
    }

    public QuoteCommentBlock(String tagType, String initTagText) {
        super(tagType, initTagText);
    }

    public void emitLine() {
        ParseNode n = new TextBlock(ApostropheSupport.APOSTROPHE);
        n.setKind(99);
        tokens.addLast(n);
    }

    public Object clone() {
        // Copies this block's state into a fresh QuoteCommentBlock through copyFrom.
        QuoteCommentBlock q = new QuoteCommentBlock();
        return copyFrom(q);
    }
}
