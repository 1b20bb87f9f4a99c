/*
 * Adjusts the layout around a syntax-tree element in a file's token list: the number of blank
 * lines before or after it, following per-language "autoformat." settings, and its indentation,
 * matched to nearby elements. indentElement stores the element and its scope in the shared fields
 * root, file and commentFormatter. It then picks a target indent from a nearby type-5 token, or
 * from the nesting depth. Finally it either adds indent to every line or strips columns from them.
 * Both paths rebuild the text in the shared buffer and hand it to relocateComment, which re-parses
 * it and moves the new tokens in front of the old ones. format handles blank lines only, through
 * adjustBlankLines and getEmptyLineCount, and the two static checks decide whether a file is
 * formatted at all.
 */
package unnamed;

import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.sci.MyVirtualFile;
import com.cyrenia.together.service.ask.AskField;

public class AutoFormatter {
    /**
     * Rows are chosen by getEmptyLineCount: 0 for AskField, 1 for MethodSymbol, 2 for ClassScope,
     * 3 and 4 for comment kinds 0 and 2. Column 0 holds the "After" key, used when forward is
     * false, and column 1 the "Before" key, used when forward is true.
     */
    public static final String[][] EMPTY_LINE_KEYS = {
        { "numOfEmptyLinesAfterAttribute", "numOfEmptyLinesBeforeAttribute" },
        { "numOfEmptyLinesAfterOperation", "numOfEmptyLinesBeforeOperation" },
        { "numOfEmptyLinesAfterClass", "numOfEmptyLinesBeforeClass" },
        { "cStyleComment.numOfEmptyLinesAfter", "cStyleComment.numOfEmptyLinesBefore" },
        { "docComment.numOfEmptyLinesAfter", "docComment.numOfEmptyLinesBefore" }
    };

    /**
     * The element being indented, and the end of every extractChars range; indentElement replaces
     * it with the re-parsed element once relocateComment succeeds.
     */
    public ParseNode root;
    /**
     * Scope of the element: its language selects the configuration, and its type decides whether
     * relocateComment re-parses at all.
     */
    public AskScope file;
    /**
     * Target indent text, and its width in columns with tabs expanded to the next tab stop; both
     * are set by indentElement.
     */
    public char[] indentChars;
    public int indentWidth;
    /**
     * Language found by file's language name; relocateComment calls its parseFormattedItem, so it
     * must be set whenever file is a ClassScope or SourceFileSymbol.
     */
    public BaseLanguage commentFormatter = null;
    /**
     * Scratch text shared by indentUnit, reindent, insertIndent and relocateComment; each builder
     * clears it first, and relocateComment parses whatever the last builder left in it.
     */
    public StringBuffer buffer = new StringBuffer(2048);

    /** A node's kind; a C++ declaration, of the blanks' kind 0 in the C++ parser, counts as none of the blank kinds. */
    private static int kindOf(ParseNode node) {
        return node.getType() == 0 && node instanceof AskScopeReference ? -1 : node.getType();
    }

    /**
     * Makes the run of line breaks between node and its neighbouring element match a blank-line
     * count. With forward true it walks toward earlier tokens (getPrevious), otherwise toward
     * later ones. Type 0 and 3 nodes are passed over, each type 1 node counts as a break, and
     * lastBlank ends on the break farthest from node. At the first other node, the neighbour,
     * breaks are inserted after lastBlank or removed from the run.
     */
    private void adjustBlankLines(ParseNode node, boolean forward, String lang, int required) {
        int count = 0;
        ParseNode lastBlank = null;
        ParseNode cursor = forward ? node.getPrevious() : node.getNext();
        int type = kindOf(cursor);
        while (true) {
            switch (type) {
                case 0:
                case 3:
                    break;
                case 1:
                    ++count;
                    lastBlank = cursor;
                    break;
                case 16:
                    // A kind-1 comment met before any break is skipped whole when walking back,
                    // and the walk resumes past it; when walking forward it stands in for one
                    // break and becomes the insertion point.
                    if (((CommentNode)cursor).getCommentKind() == 1 && lastBlank == null) {
                        if (forward) {
                            cursor = TokenWalker.skipComment(cursor, forward);
                            break;
                        }
                        lastBlank = cursor;
                        ++count;
                    }
                    // falls through
                default:
                    // the number of blank lines is one less than the number of line breaks
                    --count;
                    // Unless the walk goes forward from a kind-2 comment, the neighbour's own
                    // setting for the side facing node also applies, and the larger value wins.
                    if (!(!forward && (node instanceof CommentNode) && ((CommentNode) node).getCommentKind() == 2)) {
                        required = Math.max(required, getEmptyLineCount(cursor, !forward, lang));
                    }
                    // A type-67 neighbour before node or a type-68 neighbour after it cancels any
                    // requirement.
                    if (forward && type == 67) {
                        required = 0;
                    } else if (!forward && type == 68) {
                        required = 0;
                    }
                    if (required < 0) {
                        required = 0;
                    }
                    // Example: three breaks before a neighbour give count 2, and a requirement of
                    // 4 inserts two EndMarkers after lastBlank. With no break at all, count is -1,
                    // so even a requirement of 0 inserts one EndMarker after the neighbour.
                    if (required > count) {
                        int toInsert = required - count;
                        if (lastBlank == null) {
                            lastBlank = cursor;
                        }
                        for (int i = 0; i < toInsert; ++i) {
                            new EndMarker().insertAfter(lastBlank);
                        }
                    } else if (required < count) {
                        int toRemove = count - required;
                        if (lastBlank == null) {
                            return;
                        }
                        ParseNode start = null;
                        // Find where the run begins so removal walks it in token order. Walking
                        // back, the search steps before lastBlank over type 0 nodes. Walking
                        // forward, it steps back from lastBlank over types 0, 1 and 3 and starts
                        // after the first other node.
                        if (forward) {
                            for (cursor = lastBlank.getPrevious(); kindOf(cursor) == 0; cursor = cursor.getPrevious()) {
                            }
                            start = cursor.getNext();
                        } else {
                            cursor = lastBlank.getPrevious();
                            for (type = kindOf(cursor); ((type == 0) || (type == 1) || (type == 3)); type = kindOf(cursor)) {
                                cursor = cursor.getPrevious();
                            }
                            start = cursor.getNext();
                        }
                        int removed = 0;
                        // Unlinks whitespace (types 0 and 3) and breaks from start onward until
                        // toRemove breaks are gone, and stops at once at any other node. Example:
                        // three breaks with a requirement of 0 unlink two, leaving one break and
                        // no blank line.
                        while (removed < toRemove) {
                            ParseNode afterNode = start.getNext();
                            switch (kindOf(start)) {
                                case 0:
                                case 3:
                                    break;
                                case 1:
                                    ++removed;
                                    break;
                                default:
                                    return;
                            }
                            start.unlink();
                            start = afterNode;
                        }
                    }
                    return;
            }

            cursor = forward ? cursor.getPrevious() : cursor.getNext();
            type = kindOf(cursor);
        }
    }

    /**
     * Sets the blank lines on one side of lastAdded: insertBlanks true works on the lines before
     * it with its "Before" setting, false on the lines after it with its "After" setting. For a
     * ClassSymbol whose parent scope returns a comment for it, the lines before are measured from
     * that comment instead, using the larger of the two settings. The comment's own "After"
     * setting is applied first, to the lines following the comment.
     */
    public void format(AskScopeReference lastAdded, boolean insertBlanks) {
        String lang = lastAdded.getLanguage();
        int requiredBlanks = getEmptyLineCount(lastAdded, insertBlanks, lang);
        ParseNode mainReference = lastAdded;
        if (insertBlanks && mainReference instanceof ClassSymbol) {
            CommentNode comment = ((AskScope)lastAdded.getParentContainer()).getComment(lastAdded, true);
            if (comment != null) {
                mainReference = (ParseNode)comment;
                requiredBlanks = Math.max(requiredBlanks, getEmptyLineCount(mainReference, insertBlanks, lang));
                adjustBlankLines(mainReference, false, lang, getEmptyLineCount(mainReference, false, lang));
            }
        }

        adjustBlankLines(mainReference, insertBlanks, lang, requiredBlanks);
    }

    /**
     * Fallback indent: one configured indent string for file and for each enclosing scope below
     * the SourceFileSymbol, doubled in indent mode 5. Example: a scope two levels deep with a
     * four-space indent string yields eight spaces, or sixteen in mode 5. When file is itself the
     * SourceFileSymbol, the result is an empty array. The loop relies on getEnclosingScope
     * reaching a SourceFileSymbol.
     */
    private char[] indentUnit() {
        String indentUnit = AskConfigAccess.getConfig().getIndentString(file.getLanguage());
        int levels = 0;
        AskScopeReference scope = file;
        while (!(scope instanceof SourceFileSymbol)) {
            ++levels;
            scope = scope.getEnclosingScope();
        }
        if (AskConfigAccess.getConfig().getIndentMode(file.getLanguage()) == 5) {
            levels *= 2;
        }
        buffer.setLength(0);
        while (levels > 0) {
            buffer.append(indentUnit);
            --levels;
        }
        return buffer.toString().toCharArray();
    }

    /**
     * Rebuilds the text from firstNode to root with up to indentWidth columns stripped from the
     * start of every line. Here indentWidth is the excess width passed in, which shadows the
     * field. The new text then goes through relocateComment; when nothing is parsed, root is
     * returned unchanged.
     */
    private ParseNode reindent(ParseNode firstNode, int indentWidth) {
        char[] chars = ParseNodeList.extractChars(firstNode, root);
        buffer.setLength(0);
        int i = chars.length;
        boolean crSeparated = AskConfigAccess.getConfig().isCarriageReturnSeparator();
        int tabWidth = AskConfigAccess.getConfig().getTabSize();
        int lineStart = 0;
        while (lineStart < i) {
            int w = 0;
            int skipWidth = w;
            // Consumes leading tabs and spaces until they cover indentWidth columns; a tab that
            // overshoots leaves skipWidth positive. Example: tab size 4, strip 2, line "\tx": the
            // tab reaches column 4, skipWidth becomes 2, and two spaces are put back, so x lands
            // in column 2.
            scan:
            while (lineStart < i) {
                switch (chars[lineStart]) {
                    case 9:
                        w = ((w / tabWidth) + 1) * tabWidth;
                        break;
                    case 32:
                        ++w;
                        break;
                    default:
                        break scan;
                }
                skipWidth = w - indentWidth;
                ++lineStart;
                if (skipWidth < 0) {
                    continue;
                }
                break;
            }
            // Copies any further whitespace unchanged, then adds the compensating spaces just
            // before the first other character. On a line narrower than the strip width, skipWidth
            // stays negative and nothing is added.
            while (lineStart < i) {
                char ch = chars[lineStart];
                if ((ch == 32) || (ch == 9)) {
                    buffer.append(ch);
                } else {
                    for (int j = 0; j < skipWidth; ++j) {
                        buffer.append(' ');
                    }
                    break;
                }
                ++lineStart;
            }
            // Copies through the end of the line. In carriage-return mode a line ends at \r or
            // \r\n and a lone \n stays inside it; otherwise a line ends at \n or \r\n and a lone
            // \r stays inside it.
            while (lineStart < i) {
                char ch = chars[lineStart++];
                buffer.append(ch);
                if (ch == '\n') {
                    if (crSeparated) {
                        continue;
                    }
                    break;
                }
                if (ch == '\r') {
                    if ((lineStart < i) && (chars[lineStart] == '\n')) {
                        buffer.append(chars[lineStart++]);
                        break;
                    }
                    if (crSeparated) {
                        break;
                    }
                }
            }
        }
        ParseNode result = relocateComment(firstNode);
        if (result == null) {
            result = root;
        }
        return result;
    }

    /**
     * Takes the leading whitespace of the nearest type-5 token that starts its own line, looking
     * backward from root first and then forward; returns null when no such token is found either
     * way.
     */
    private char[] findReferenceIndent() {
        char[] indent = null;
        ParseNode nodeStart;
        ParseNode ref;
        for (ref = file.getTokens().findPrevious(root, 5); ref != null; ref = file.getTokens().findPrevious(ref, 5)) {
            nodeStart = skipIndentation(ref);
            if (nodeStart != null) {
                indent = ParseNodeList.extractChars(nodeStart, ref.getPrevious());
                break;
            }
        }
        // The forward search starts from root only if the backward one failed; otherwise the loop
        // below meets the same ref again and stops at once.
        if (ref == null) {
            ref = file.getTokens().findNext(root, 5);
        }
        while (ref != null) {
            nodeStart = skipIndentation(ref);
            if (nodeStart != null) {
                indent = ParseNodeList.extractChars(nodeStart, ref.getPrevious());
                break;
            }
            ref = file.getTokens().findNext(ref, 5);
        }
        return indent;
    }

    /**
     * Returns the first node of ref's line when only type 0 nodes stand between ref and the
     * preceding type 1 or 4 node. That node is the first whitespace node, or ref itself when the
     * line has no indent. Returns null when anything else precedes ref on the line, or when the
     * line start is root.
     */
    public ParseNode skipIndentation(ParseNode ref) {
        ParseNode cursor = ref.getPrevious();
        int type = cursor.getType();
        while (type != 1) {
            if (type == 4) {
                break;
            }
            if (type != 0) {
                return null;
            }
            cursor = cursor.getPrevious();
            type = cursor.getType();
        }
        cursor = cursor.getNext();
        return cursor == root ? null : cursor;
    }

    /**
     * Reads the blank-line setting for node on one side under "autoformat.<lang>.": forward
     * selects the "Before" key and backward the "After" key. The instanceof tests run in order, so
     * the first match picks the row. Nodes of other types, and comments of kinds 1 and 3, get 0.
     * Example: a MethodSymbol with forward true in language java reads
     * "autoformat.java.numOfEmptyLinesBeforeOperation".
     */
    private int getEmptyLineCount(ParseNode node, boolean forward, String lang) {
        int group = forward ? 1 : 0;

        int group2 = -1;

        if (node instanceof AskField) {
            group2 = 0;
        } else if (node instanceof MethodSymbol) {
            group2 = 1;
        } else if (node instanceof ClassScope) {
            group2 = 2;
        } else if (node instanceof CommentNode) {
            switch (((CommentNode)node).getCommentKind()) {
                case 0:
                    group2 = 3;
                    break;
                case 2:
                    group2 = 4;
                    break;
                case 1:
                case 3:
                default:
                    return 0;
            }
        } else {
            return 0;
        }

        String key = new StringBuffer("autoformat.").append(lang).append(".")
            .append(EMPTY_LINE_KEYS[group2][group]).toString();
        String countString = AskConfigAccess.getConfig()
            .getProperty(key, "0");

        // A missing key yields the default "0", and a value that is not an integer also gives 0.
        int count = 0;
        try {
            count = Integer.parseInt(countString);
        } catch (NumberFormatException e) {
        }

        return count;
    }

    /**
     * Rebuilds the text from firstNode to root with indent placed before the first line and before
     * the first character of every later line. Empty lines are copied without indent, and the new
     * text then goes through relocateComment. In carriage-return mode \r, \r\n and \n all end a
     * line. Otherwise only \n does: \r\n pairs are copied as empty lines and a lone \r counts as
     * content.
     */
    private ParseNode insertIndent(ParseNode firstNode, char[] indent) {
        char[] chars = ParseNodeList.extractChars(firstNode, root);
        buffer.setLength(0);
        buffer.append(indent);
        int i = chars.length;
        if (AskConfigAccess.getConfig().isCarriageReturnSeparator()) {
            for (int lineStart = 0; lineStart < i; ++lineStart) {
                char ch = chars[lineStart];
                buffer.append(ch);
                if (ch == '\r') {
                    if ((lineStart + 1 < i) &&
                        chars[lineStart + 1] == '\n') {
                        buffer.append(chars[++lineStart]);
                    }
                } else if (ch != '\n') {
                    continue;
                }
                // Moves past the break and copies any empty lines that follow; after the break
                // below, the for loop's increment steps past the character just indented.
                ++lineStart;
                while (lineStart < i) {
                    ch = chars[lineStart];
                    if (ch == '\r') {
                        buffer.append(ch);
                        if ((lineStart + 1 < i) &&
                            chars[lineStart + 1] == '\n') {
                            buffer.append(chars[++lineStart]);
                        }
                    } else if (ch == '\n') {
                        buffer.append(ch);
                    } else {
                        buffer.append(indent);
                        buffer.append(ch);
                        break;
                    }
                    ++lineStart;
                }
            }
        } else {
            for (int lineStart = 0; lineStart < i; ++lineStart) {
                char ch = chars[lineStart];
                buffer.append(ch);
                if (ch == '\n') {
                    ++lineStart;
                    while (lineStart < i) {
                        ch = chars[lineStart];
                        if (ch == '\n') {
                            buffer.append(ch);
                        } else if ((ch != '\r') ||
                                   (lineStart + 1 >= i) ||
                                   (chars[lineStart + 1] != '\n')) {

                            buffer.append(indent);
                            buffer.append(ch);
                            break;
                        } else {
                            buffer.append(ch);
                            buffer.append(chars[++lineStart]);
                        }
                        ++lineStart;
                    }
                }
            }
        }
        ParseNode result = relocateComment(firstNode);
        if (result == null) {
            result = root;
        }
        return result;
    }

    /**
     * A file is formatted when its model is a SciObject whose user property under DECORATE_KEY is
     * DECORATE_KEY itself, compared by identity. Otherwise a source file must exist and its
     * language must not be "design". For a scope other than the file itself, the file must also
     * not be a MyVirtualFile.
     */
    public static boolean isAutoFormatted(CommentNode comment, Scope scope) {
        SourceFileSymbol fileSymbol = scope.getSourceFile();
        if (fileSymbol != null) {
            Object obj = fileSymbol.getModelObject();
            if ((obj instanceof SciObject) &&
                ((SciObject)obj).getUserProperty(SourceFileSymbol.DECORATE_KEY) == SourceFileSymbol.DECORATE_KEY) {

                return true;
            }
        }
        boolean result = fileSymbol != null && !"design".equals(fileSymbol.getLanguage());

        if (result && !(scope instanceof SourceFileSymbol)) {
            result = result &&
                !(fileSymbol.getFile2() instanceof MyVirtualFile);
        }

        return result;
    }

    /**
     * Same test as isAutoFormatted, applied to the scope that contains element; getParentContainer
     * must return a Scope for the cast to hold.
     */
    public static boolean isAutoFormattedElement(SourceSymbol element) {
        Scope scope = (Scope) element.getParentContainer();
        SourceFileSymbol fileSymbol = scope.getSourceFile();
        if (fileSymbol != null) {
            Object obj = fileSymbol.getModelObject();
            if ((obj instanceof SciObject) &&
                ((SciObject)obj).getUserProperty(SourceFileSymbol.DECORATE_KEY) == SourceFileSymbol.DECORATE_KEY) {

                return true;
            }
        }
        boolean result = fileSymbol != null && !"design".equals(fileSymbol.getLanguage());

        if (result && !(scope instanceof SourceFileSymbol)) {
            result = result &&
                !(fileSymbol.getFile2() instanceof MyVirtualFile);
        }

        return result;
    }

    /**
     * Indents one element. It first makes sure the element starts a line. When ref is given, it
     * then shifts every line by the gap between the element's current indent and indentChars.
     * Finally it makes sure a break follows root. The returned node is the re-parsed element when
     * relocation succeeded, otherwise firstNode.
     */
    public ParseNode indentElement(AskScope ref, ParseNode firstNode) {
        root = firstNode;
        file = ref;
        commentFormatter = ref == null ? null : (BaseLanguage)InstanceHolder.getInstance().getLanguageByName(file.getLanguage());
        ParseNode start = skipIndentation(firstNode);
        if (start == null) {
            start = firstNode;
        }
        // start is the line start when firstNode begins its line, else firstNode itself; an
        // EndMarker is added when no break precedes it.
        if (start.getPrevious().getType() != 1) {
            new EndMarker().insertBefore(start);
        }
        if (ref != null) {
            indentChars = findReferenceIndent();
            if (indentChars == null) {
                indentChars = indentUnit();
            }
            int tabWidth = AskConfigAccess.getConfig().getTabSize();
            indentWidth = 0;
            // Width of the target indent in columns: a tab moves to the next tab stop and any
            // other character adds one. Example with tab size 4: "\t  " gives 4, then 5, then 6.
            for (int i = 0; i < indentChars.length; ++i) {
                indentWidth = (indentChars[i] == '\t'
                               ? ((indentWidth / tabWidth) + 1) * tabWidth
                               : (indentWidth + 1));
            }
            ParseNode whitespaceStart = skipIndentation(root);
            int w = 0;
            char[] chars = (whitespaceStart != null
                            ? ParseNodeList.extractChars(whitespaceStart, root.getPrevious())
                            : EmptyValues.EMPTY_CHARS);
            for (int i = 0; i < chars.length; ++i) {
                w = (chars[i] == '\t'
                     ? ((w / tabWidth) + 1) * tabWidth
                     : (w + 1));
            }
            // Too shallow: the gap is filled with whole indent units plus spaces. Example: unit
            // size 4, target 8, current 2: the gap of 6 becomes one unit and two spaces.
            if (w < indentWidth) {
                String indentUnit = AskConfigAccess.getConfig().getIndentString(file.getLanguage());
                int unitSize = AskConfigAccess.getConfig().getIndentSize(file.getLanguage());
                int remaining = indentWidth - w;
                int units = remaining / unitSize;
                int spaces = remaining - units * unitSize;
                buffer.setLength(0);
                for (int i = 0; i < units; ++i) {
                    buffer.append(indentUnit);
                }
                for (int i = 0; i < spaces; ++i) {
                    buffer.append(' ');
                }
                char[] indent = buffer.toString().toCharArray();
                root = insertIndent((whitespaceStart == null
                                     ? root
                                     : whitespaceStart), indent);
            } else if (w > indentWidth) {
                root = reindent((whitespaceStart == null
                                 ? root
                                 : whitespaceStart), w - indentWidth);
            }
        }
        // root may now be the re-parsed element, so the trailing break is checked on it.
        if (root.getNext().getType() != 1) {
            new EndMarker().insertAfter(root);
        }
        return root;
    }

    /**
     * Runs only for ClassScope and SourceFileSymbol scopes. It parses buffer through
     * commentFormatter into a new element (commentEnd) and widens around it to the run of type 0,
     * 1 and 16 nodes on each side. That span is moved in front of firstNode, and then
     * ParseNodeList.removeBetweenReverse is called on firstNode and root. Returns the new element,
     * or null when nothing was parsed or the scope is of another type; nothing is moved in that
     * case.
     */
    private ParseNode relocateComment(ParseNode firstNode) {
        ParseNode commentEnd = null;
        if ((file instanceof ClassScope) ||
            (file instanceof SourceFileSymbol)) {
            commentEnd = commentFormatter
                .parseFormattedItem(root, buffer, file);
            if (commentEnd != null) {
                ParseNode cursor = commentEnd;
                ParseNode commentStart = commentEnd;
                // cursor moves back to the first node of the run before commentEnd; the inner loop
                // then moves commentStart forward to the last node of the run after it.
                do {
                    ParseNode afterNode = cursor.getPrevious();
                    switch (afterNode.getType()) {
                        case 0:
                        case 1:
                        case 16:
                            cursor = afterNode;
                            break;
                        default:
                            do {
                                afterNode = commentStart.getNext();
                                switch (afterNode.getType()) {
                                    case 0:
                                    case 1:
                                    case 16:
                                        commentStart = afterNode;
                                        break;
                                    default:
                                        // the element's doc comment, with what stands between
                                        // them, goes to the front of its own tokens (as
                                        // MemberSymbol.attachDocComment keeps it), so it stays with it
                                        ParseNode doc = commentEnd.getPrevious();
                                        while (doc != cursor && doc.getType() != 16)
                                            doc = doc.getPrevious();
                                        if (commentEnd instanceof AbstractNode && doc.getType() == 16
                                            && ((CommentNode)doc).getCommentKind() == 2) {
                                            ParseNode stop = doc.getPrevious();
                                            if (doc == cursor)
                                                cursor = commentEnd;
                                            // Each node just before commentEnd is unlinked and
                                            // added first in turn, which keeps the original order
                                            // in commentEnd's own tokens; when doc was the run
                                            // start, cursor is reset to commentEnd.
                                            for (ParseNode p = commentEnd.getPrevious(); p != stop; p = commentEnd.getPrevious()) {
                                                p.unlink();
                                                ((AbstractNode)commentEnd).getTokens().addFirst(p);
                                            }
                                        }
                                        // move the tokens in front of the formatted element
                                        ParseNode boundary = commentStart
                                            .getNext();
                                        // Moves every node from cursor up to boundary in front of
                                        // firstNode, giving each file as its outer scope.
                                        while (cursor != boundary) {
                                            afterNode = cursor.getNext();
                                            cursor.unlink();
                                            cursor.insertBefore(firstNode);
                                            cursor.setOuterScope(file);
                                            cursor = afterNode;
                                        }
                                        ParseNodeList.removeBetweenReverse
                                            (firstNode, root);
                                        return commentEnd;
                                }
                            } while (true);
                    }
                } while (true);
            }
        }
        return commentEnd;
    }
}
