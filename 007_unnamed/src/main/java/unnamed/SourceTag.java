package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;

/**
 * Base of a comment tag token list. The text is cached lazily: textValid false means cachedText
 * must be recomputed.
 */
public abstract class SourceTag extends AskTokenList implements AskTag
{
    public AbstractComment parent = null;
    public String tagText = null;
    public String cachedText = ParseNode.EMPTY;
    public boolean textValid = false;
    /**
     * The shared scratch buffer may only be used inside synchronized static methods.
     */
    public static char[] charBuffer = new char[4096];

    public SourceTag() {
        setType(95);
    }

    public SourceTag(AbstractComment comment) {
        super(95);
        parent = comment;
    }

    /**
     * Layout: '@' (78), name (96), separator if there is text, then a single text token (97).
     * Because cachedText is preset to text, getText still recomputes while textValid is false.
     */
    public SourceTag(String name, String text, AbstractComment comment) {
        super(95);
        parent = comment;
        final int textLength = text != null ? text.length() : 0;
        if (name != null) {
            super.tokens.addLast(new AskOperatorToken(78));
            final ParseNode element = new TextBlock(name);
            element.setType(96);
            super.tokens.addLast(element);
            if (textLength > 0) {
                super.tokens.addLast(new SeparatorElement());
            }
        }
        if (textLength > 0) {
            final ParseNode element = new TextBlock(text);
            element.setType(97);
            super.tokens.addLast(element);
        }
        tagText = name;
        cachedText = text;
    }

    public void onElement(ParseNode x) {
    }

    /**
     * override a method
     */

    public void onNode(ParseNodeList list) {
    }


    public void onText(String string) {
    }

    /**
     * Copies the cache state together with the tokens, so the clone does not need to recompute.
     */
    public Object copyTo(SourceTag destination) {
        destination.tagText = tagText;
        destination.cachedText = cachedText;
        destination.textValid = textValid;
        return super.copyTo(destination);
    }


    public SourceFileSymbol getOwnerSymbol() {
        // Throws if parent exists but getOuterScope returns null.
        return parent == null ? null : parent.getOuterScope().getSourceFile();
    }

    public String getTagText() {
        return tagText;
    }

    // AskTag in this tag's terms: the name is the tag text, the value and the body are its text

    public String getName() {
        return tagText;
    }

    /** Renames the tag: the name token (type 96) takes the new text. */
    public void setName(String name) {
        ParseNode nameNode = super.tokens.findFirstOfType(96);
        if (nameNode instanceof TextPart)
            ((TextPart) nameNode).sequence = name.toCharArray();
        tagText = name;
        if (parent != null)
            parent.notifyModified();
    }

    public String getTagName() {
        return tagText;
    }

    public String getTagBody() {
        return getText();
    }

    public String getValue() {
        return getText();
    }

    public void setValue(String value) {
        setText(value);
    }

    public String getText() {
        if (!textValid) {
            computeText();
        }
        return cachedText;
    }

    /**
     * override a method
     */
    public void onElementAppended(ParseNode element) {
    }

    public void notifyModified() {
        if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.age", "tag.modifyAge");
        }
        if (parent != null) {
            parent.notifyModified();
        }
    }

    public void setTextElement(ParseNode node) {
        tagText = node == null ? null : node.toString();
    }


    /**
     * The text runs from the first to the last text token (97), the lines between them included;
     * with no text token the text is EMPTY; textValid is set first.
     */
    public void computeText() {
        textValid = true;
        ParseNode element = super.tokens == null ? null : super.tokens.findFirstOfType(97);
        cachedText = element == null ? ParseNode.EMPTY : extractText(element, super.tokens.findLastOfType(97));
    }

    public void dump() {
        System.out.print("AskSrcTag:");
        super.dump();
    }

    /**
     * Replaces the first name or text token with a new name token. When nothing comes before it,
     * '@' and the name are put at the front.
     */
    public void setTagText(String tagText2) {
        this.tagText = tagText2;
        ParseNode element = super.tokens.findFirstOfTwo(96, 97);
        ParseNode element2 = null;
        if (element != null) {
            element2 = element.getPrevious();
            element.unlink();
        }
        if (tagText2 != null) {
            // The result is discarded; only a null tagText2 is excluded, and that is handled by
            // the if.
            tagText2.length();
            final TextBlock identifierToken = new TextBlock(tagText2);
            identifierToken.setType(96);
            if (element2 == null) {
                super.tokens.addFirst(identifierToken);
                super.tokens.addFirst(new AskOperatorToken(78));
            }
            else {
                identifierToken.insertAfter(element2);
            }
        }
        final ParseNode prev = null;
        final ParseNode next = null;
        notifyModified();
    }

    /**
     * override a method
     */
    public void onNodeChanged(ParseNodeList n) {
    }

    /**
     * The tag stays in its comment; the text token and a following type-3 token are replaced by a
     * single text token.
     */
    public void setText(String text) {
        if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.tags", new StringBuffer("Tag.setText ").append(text).toString());
        }
        textValid = false;
        cachedText = null;
        ParseNode element = super.tokens.findFirstOfType(97);
        ParseNode element2 = null;
        if (element != null) {
            element2 = element.getPrevious();
            ParseNode element3 = element.getNext();
            if (element3.getType() == 3) {
                element3.unlink();
            }
            element.unlink();
        }
        TextBlock block = new TextBlock(text);
        block.setType(97);
        if (element2 == null) {
            super.tokens.addLast(block);
        }
        else {
            block.insertAfter(element2);
        }
        // Adds a line end when the next token starts another tag (95); getNext must not be null.
        if (this.getNext().getType() == 95) {
            new EndMarker().insertAfter(block);
        }
        element = super.tokens.findFirstOfType(96);
        if (element != null && element.getNext().getType() == 97) {
            final SeparatorElement separatorElement = new SeparatorElement();
            separatorElement.insertAfter(element);
        }
        final ParseNode prev = null;
        final ParseNode next = null;
        notifyModified();
    }

    // Joins the text lines, dropping the leading blanks and '*' of each continuation line and the trailing blank space.
    private synchronized static String extractText(ParseNode node, ParseNode last) {
        int i = 0;
        for (ParseNode p = node; ; p = p.getNext()) {
            i += p.getLength();
            if (p == last)
                break;
        }

        if (charBuffer.length <= i + 1) {
            charBuffer = new char[i + 128];
        }
        for (int at = 0; ; node = node.getNext()) {
            node.writeTo(charBuffer, at);
            at += node.getLength();
            if (node == last)
                break;
        }
        // A sentinel 0 at index i; the buffer was grown so that i + 1 fits.
        charBuffer[i] = 0;
        int k = 0;
        int removed;
        while (k < i) {
            while (k < i) {
                final char c = charBuffer[k++];
                if (c == '\r' || c == '\n') {
                    break;
                }
            }
            if (k < i && charBuffer[k] == '\n') {
                k++;
            }
            if (k < i) {
                int prefixStart = k;
                while (k < i) {
                    final char c = charBuffer[k];
                    if (c != ' ' && c != '\t') {
                        break;
                    }
                    k++;
                }
                // Only blank space followed by '*' is removed along with the stars. Indentation
                // without a star is kept, because prefixStart is reset to k.
                if (k >= i || charBuffer[k] == '*') {
                    while (k < i && charBuffer[k] == '*') {
                        k++;
                    }
                }
                else {
                    prefixStart = k;
                }
                if (prefixStart != k) {
                    if (k < i) {
                        // Shifts the rest of the text left over the removed prefix, shrinking the
                        // logical length i.
                        System.arraycopy(charBuffer, k, charBuffer, prefixStart, i - k);
                    }
                    removed = k - prefixStart;
                    i -= removed;
                    k -= removed;
                }
            }
        }
        i--;
        while (i >= 0) {
            final char c = charBuffer[i];
            if (c != '\r' && c != '\n' && c != ' ' && c != '\t') {
                break;
            }
            i--;
        }
        int length = i + 1;
        return length > 0 ? new String(charBuffer, 0, length) : new String();
    }

    /** A tag may be changed unless its text is read-only. */
    public boolean isEnabled() {
        return !isReadOnly();
    }

    public boolean isModified() {
        return (flags & WrapperExpression.FLAG_CHANGED) != 0;
    }
}
