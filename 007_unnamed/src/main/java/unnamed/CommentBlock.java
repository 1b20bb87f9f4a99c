/*
 * Builds and edits a multi-line comment block as a list of parse nodes. appendText splits text
 * into line nodes of kind 97, with a break node after each line. Each break also calls emitLine,
 * so a subclass can append its own comment marker. setText either replaces those line nodes or
 * removes the block's content from the surrounding node sequence. computeText rebuilds the cached
 * plain text from the line nodes through extractText.
 */
package unnamed;

public abstract class CommentBlock extends SourceTag {
    public CommentBlock() {
    }

    /**
     * If tagType is given, the tokens start with an operator node, then a kind 96 node holding
     * tagType, then a blank when there is initial text. The cache is reset last, so the text is
     * recomputed on demand.
     */
    public CommentBlock(String tagType, String initTagText) {
        ParseNode n;
        int length;
        setKind(95);
        if (initTagText != null) {
            length = initTagText.length();
        } else {
            length = 0;
        }
        if (tagType != null) {
            tokens.addLast(new AskOperatorToken(78));
            n = new TextBlock(tagType);
            n.setKind(96);
            tokens.addLast(n);
            if (length > 0) {
                tokens.addLast(new BlankText());
            }
        }
        this.tagText = tagType;
        if (initTagText != null) {
            appendText(initTagText);
        }
        this.cachedText = null;
    }

    public abstract void emitLine();

    /**
     * For example, "a\r\nb" yields: line "a", break kind 2, emitLine, then line "b". The loop
     * stops there because no terminator follows. A trailing "\n" adds no empty line after its
     * break.
     */
    public void appendText(String newText) {
        ParseNode n;
        int i;
        int terminatorCount;
        int startPos;
        int len = newText.length();
        if (len == 0) {
            return;
        }
        int pos = 0;
        while (pos < len) {
            startPos = pos;
            terminatorCount = 0;
            // scan to the end of the current line; CRLF counts as two terminator chars
            while (pos < len) {
                char c = newText.charAt(pos);
                if (c == '\n') {
                    terminatorCount++;
                    break;
                }
                if (c != '\r') {
                    pos++;
                    continue;
                }
                terminatorCount++;
                if (pos + 1 < len && newText.charAt(pos + 1) == '\n') {
                    terminatorCount++;
                }
                break;
            }
            // The line node excludes the terminator characters. pos still points at the first
            // terminator here.
            n = new TextBlock(newText.substring(startPos, pos));
            n.setKind(97);
            tokens.addLast(n);
            if (terminatorCount <= 0) {
                break;
            }
            // line break kind: 2 = CRLF, 3 = CR, 1 = LF
            if (terminatorCount == 2) {
                i = 2;
            } else if (newText.charAt(pos) == '\r') {
                i = 3;
            } else {
                i = 1;
            }
            tokens.addLast(new EmptyNode((short) i));
            emitLine();
            // Skips one character for LF or CR and two for CRLF.
            pos += terminatorCount;
        }
    }

    public Object clone() {
        return super.clone();
    }

    /**
     * Copies this block's state into the given fresh instance. The clone methods of subclasses
     * rely on this.
     */
    public Object copyFrom(CommentBlock s) {
        return super.copyTo(s);
    }

    /**
     * Synchronized and static because all callers share the SourceTag.charBuffer array. The buffer
     * grows to width + 128 when it has room for no more than width characters.
     */
    private static synchronized String extractText(ParseNodeList list) {
        int width = list.getVisibleWidth();
        if (SourceTag.charBuffer.length <= width + 1) {
            SourceTag.charBuffer = new char[width + 128];
        }
        ParseNode n;
        int pos = 0;
        // Copies only nodes of type 97 and 1. The walk ends at the first node of type 4, so the
        // list must contain one.
        for (n = list.getFirst(); n.getType() != 4; n = n.getNext()) {
            switch (n.getType()) {
                case 97:
                case 1:
                    n.writeTo(SourceTag.charBuffer, pos);
                    pos += n.length();
            }
        }
        // strip trailing line breaks and blanks
        for (int i = pos - 1; i >= 0; i--) {
            char c = SourceTag.charBuffer[i];
            if (!(c == '\r' || c == '\n' || c == ' ' || c == '\t')) {
                return new String(SourceTag.charBuffer, 0, i + 1);
            }
        }
        return ParseNode.EMPTY;
    }

    public void setTextElement(ParseNode te) {
        String str;
        if (te == null) {
            str = null;
        } else {
            str = te.toString();
        }
        this.tagText = str;
    }

    /**
     * Marks the cache valid before filling it. The cache is reset by the constructor and by
     * setText.
     */
    public void computeText() {
        this.textValid = true;
        this.cachedText = extractText(this.tokens);
    }

    public void dump() {
        System.out.print("AskSrcTagLS: ");
        super.dump();
    }

    public void setText(String newText) {
        this.textValid = false;
        this.cachedText = null;
        ParseNode n;
        // A null text removes the block's following nodes up to a node of kind 95, 4 or 98. If
        // that boundary is a 98 or 4 node, it also removes preceding nodes, back to and including
        // the nearest kind 1 node. It then clears tagText and has the parent rebuild.
        if (newText == null) {
            n = getNext();
            while (true) {
                ParseNode next = n.getNext();
                int nodeType = n.getType();
                if (nodeType == 95 || nodeType == 4 || nodeType == 98) {
                    break;
                }
                n.remove();
                n = next;
            }
            n = getNext();
            if (n.getType() == 98 || n.getType() == 4) {
                n = getPrev();
                while (true) {
                    int nodeType = n.getType();
                    ParseNode prev = n.getPrev();
                    if (nodeType == 1) {
                        n.remove();
                        break;
                    }
                    if (nodeType == 98 || nodeType == 95 || nodeType == 4) {
                        break;
                    }
                    n.remove();
                    n = prev;
                }
            }
            this.tagText = null;
            notifyModified();
            if (this.parent != null) {
                this.parent.rebuild();
            }
        } else {
            // Non-null text: drops everything from the first line node up to the type 4 node, then
            // appends the new lines.
            n = this.tokens.findFirstOfType(97);
            if (n != null) {
                ParseNode next;
                for (; n.getType() != 4; n = next) {
                    next = n.getNext();
                    n.remove();
                }
            }
            appendText(newText);
            ParseNode txNode = this.tokens.findFirstOfType(96);
            // When the block was built without initial text, no blank follows the tag node. This
            // inserts one so the tag and its text stay separated.
            if (txNode != null && txNode.getNext().getType() == 97) {
                new BlankText().insertAfter(txNode);
            }
            notifyModified();
        }
    }
}
