/*
 * Comment block whose every line break is followed by a star marker node of kind 99. The indented
 * marker is used in fixed format.
 */
package unnamed;

public class StarCommentBlock extends CommentBlock {
    public StarCommentBlock() {
    }

    public StarCommentBlock(String tagType, String initTagText) {
        super(tagType, initTagText);
    }

    public void emitLine() {
        // The choice is made per line at emit time, so changing fixedFormat affects only lines
        // added afterwards.
        ParseNode n = new TextBlock(CobolProjectCache.fixedFormat ? StarCommentSupport.STAR_INDENTED : StarCommentSupport.STAR);
        n.setKind(99);
        tokens.addLast(n);
    }

    public Object clone() {
        StarCommentBlock s = new StarCommentBlock();
        return copyFrom(s);
    }
}
