/*
 * Multi-line tag node of type 95. It holds '@' (type 78), the name (type 96), a separator when
 * there is text, and then text lines. appendLines splits text at line ends into type-97 blocks;
 * each line end adds an EndMarker and the owning comment's prefix (type 99). computeText reads the
 * text back through a shared static buffer, copying type-97 and type-1 tokens up to the first
 * type-4 token and trimming trailing blanks. setText with null removes the tag from its comment,
 * while other text replaces the text tokens and rebuilds the lines.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;

public abstract class PrefixedTagLines extends SourceTag
{
    public PrefixedTagLines() {
    }

    public PrefixedTagLines(AbstractComment stri) {
        super(stri);
    }

    public PrefixedTagLines(String stri, String s1, AbstractComment stri1) {
        setType(95);
        parent = stri1;
        // The text length, or 0 for null, decides whether a separator follows the name.
        final int stri11 = s1 != null ? s1.length() : 0;
        if (stri != null) {
            tokens.addLast(new AskOperatorToken(78));
            final ParseNode element = new TextBlock(stri);
            element.setType(96);
            tokens.addLast(element);
            if (stri11 > 0) {
                tokens.addLast(new SeparatorElement());
            }
        }
        tagText = stri;
        appendLines(s1);
        // The cache is cleared and textValid stays false, so getText computes the text on its
        // first call.
        cachedText = null;
    }

    /**
     * Assumes parent is a TextComment; any other comment makes this cast throw.
     */
    public void appendOwnerText() {
        final ParseNode element = new TextBlock(((TextComment) parent).getPrefix());
        // Type 99 marks the prefix, and extractText copies only types 97 and 1, so the prefix
        // never appears in the tag text.
        element.setType(99);
        tokens.addLast(element);
    }


    public void appendLines(String string) {
        // Null or empty text adds no tokens.
        int markerSize = string == null ? 0 : string.length();

        if (markerSize == 0) {
            return;
        }
        int pos = 0;

        // Each pass emits one line. For "ab\r\ncd": the first pass stops at '\r', sees the
        // following '\n', and sets lineRunSize and eolSize to 2. It emits "ab", EndMarker(2) and
        // the prefix, then skips to index 4. The second pass emits "cd" with no marker. "ab\n"
        // ends after the prefix, with no empty block.
        while (pos < markerSize) {
            int endOfRun = pos;
            int lineRunSize = 0;
            // Reset to 1 for each line; only a "\r\n" pair sets it to 2.
            int eolSize = 1;
            while (pos < markerSize) {
                final char c = string.charAt(pos);
                if (c == '\n') {
                    lineRunSize++;
                    break;
                }
                if (c == '\r') {
                    lineRunSize++;
                    if (pos + 1 < markerSize && string.charAt(pos + 1) == '\n') {
                        lineRunSize++;
                        eolSize = 2;
                    }
                    else {
                        eolSize = 1;
                    }
                    break;
                }
                pos++;
            }
            final ParseNode element = new TextBlock(string.substring(endOfRun, pos));
            element.setType(97);
            tokens.addLast(element);
            if (lineRunSize > 0) {
                tokens.addLast(new EndMarker((short) eolSize));
                appendOwnerText();
                // Skips the one or two line-end characters so the next line starts after them.
                pos += lineRunSize;
            }
        }
    }

    public Object copyTo(PrefixedTagLines destination) {
        return super.copyTo(destination);
    }

    /**
     * Synchronized and static because charBuffer is a single static buffer shared by all tags.
     */
    private synchronized static String extractText(ParseNodeList list, boolean isTagged) {
        int i = list.getVisibleWidth();

        // The buffer grows to width + 128 once it is no longer longer than width + 1.
        if (charBuffer.length <= i + 1) {
            charBuffer = new char[i + 128];
        }
        int pos = 0;
        // The walk stops at the first type-4 token. Only type-97 and type-1 tokens write
        // characters; all other types are skipped.
        for (ParseNode n = list.getFirst(); ; n = n.getNext()) {
            switch (n.getType()) {
                case 97:
                    n.writeChars(charBuffer, pos);
                    pos += n.getLength();
                    break;
                case 1:
                    n.writeChars(charBuffer, pos);
                    pos += n.getLength();
                    break;
                case 4:
                default:
                    break;
            }
            if (n.getType() == 4) {
                break;
            }
        }

        // Trailing CR, LF, space and tab are trimmed: "ab \n" gives "ab", and an all-blank text
        // gives EMPTY.
        i = pos - 1;
        for (; ; ) {
            if (i < 0) {
                break;
            }
            final char c = charBuffer[i];
            if (c != '\r' && c != '\n' && c != ' ' && c != '\t') {
                break;
            }
            i--;
        }

        pos = i + 1;
        return pos > 0 ? new String(charBuffer, 0, pos) : ParseNode.EMPTY;
    }

    public void setTextElement(ParseNode stringElement) {
        tagText = stringElement == null ? null : stringElement.toString();
    }

    public void computeText() {
        textValid = true;
        // textValid is set before the text is extracted.
        cachedText = extractText(tokens, getTagText() == null);
    }

    public void dump() {
        AskDiag.out("TagPrefixedLines: ");
        super.dump();
    }

    public void setText(String stri) {
        textValid = false;
        cachedText = null;
        ParseNode element;
        // Null removes the tag. Following tokens are unlinked up to the next type 95, 4 or 98
        // token.
        if (stri == null) {
            element = getNext();
            while (true) {
                final ParseNode element1 = element.getNext();
                final int size = element.getType();
                if (size == 95 || size == 4 || size == 98) {
                    break;
                }
                element.unlink();
                element = element1;
            }
            element = getNext();
            // If that leaves a type 98 or 4 token next, preceding tokens are unlinked backward.
            // The walk stops after unlinking a type-1 token, or before a type 98, 95 or 4 token.
            if (element.getType() == 98 || element.getType() == 4) {
                element = getPrevious();
                while (true) {
                    final int size = element.getType();
                    final ParseNode element2 = element.getPrevious();
                    if (size == 1) {
                        element.unlink();
                        break;
                    }
                    if (size == 98 || size == 95 || size == 4) {
                        break;
                    }
                    element.unlink();
                    element = element2;
                }
            }
            // The tag is deleted before modification is reported, so listeners see the tree
            // without it.
            delete();
            notifyModified();
            if (parent != null) {
                // Lets the parent rebuild its tag list after removal, from its text as the tree now
                // has it (a comment outside a scope, as IDL's, is parsed again from that text).
                parent.getText();
                parent.ensureTags();
            }
            return;
        }
        // Every token from the first text token up to the type-4 token is unlinked before the new
        // lines are appended.
        element = tokens.findFirstOfType(97);
        if (element != null) {
            ParseNode following;
            for (; element.getType() != 4; element = following) {
                following = element.getNext();
                element.unlink();
            }
        }
        appendLines(stri);
        ParseNode tagName = tokens.findFirstOfType(96);
        // A separator is put between the name and text that directly follows it.
        if (tagName != null && tagName.getNext().getType() == 97) {
            final SeparatorElement separatorElement = new SeparatorElement();
            separatorElement.insertAfter(tagName);
        }
        // Text containing '@' resets the parent comment's text to its current value, so the parent
        // goes over the full text again.
        if (stri != null && parent != null && stri.indexOf("@") != -1) {
            parent.setText(parent.getText());
        }
        notifyModified();
    }

}
