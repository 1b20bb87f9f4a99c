/*
 * Holds a source file as a linked list of parse nodes and edits that list in place. addClass
 * builds a ClassEditor from a fixed sequence of marker-bracketed token groups and links it next to
 * a reference or at the end of the file. addMethod and addMember link a member before the first
 * node of type 143 inside the first ClassEditor, and getMethodNodes reads members from that same
 * class. Comments are built by createComment, placed by addComment with end and indent tokens
 * around them, found by getComment by walking neighbours, and taken out by removeComment. The
 * editing methods call touch() once the list has changed, and stripExtension turns file names into
 * the base names used for new declarations.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.service.io.VirtualFile;

import java.io.File;
import java.util.Enumeration;

public class CobolFile extends AbstractSourceFile implements MethodContainer {

    public AskImport[] items;

    /**
     * Empty instance that clone fills through copyTo.
     */
    public CobolFile() {
    }

    /**
     * Wraps the given virtual file; the superclass keeps it.
     */
    public CobolFile(VirtualFile data) {
        super(data);
    }

    /**
     * Returns the new ClassEditor itself as the ClassSymbol. Its tokens are appended in exactly
     * the order below, so any change to this sequence changes every class this method creates.
     */
    public ClassSymbol addClass(Flaggable refToImport, boolean before, String className, boolean isInterface) {
        // The editor's outer node is this file, given as the first argument.
        ClassEditor cop = new ClassEditor(this, 0);
        cop.appendNode(new BeginMarker());
        cop.appendNode(new KeywordToken(100));
        cop.appendNode(new AskOperatorToken(56));
        cop.appendNode(new SeparatorElement());
        // The class name goes in through addName here, while the later copy near the end is
        // appended as a plain AskNameToken.
        cop.addName(new AskNameToken(className));
        cop.appendNode(new AskOperatorToken(56));
        cop.appendNode(new EndMarker());
        cop.appendNode(new BeginMarker());
        cop.appendNode(new KeywordToken(107));
        cop.appendNode(new SeparatorElement());
        cop.appendNode(new KeywordToken(108));
        cop.appendNode(new AskOperatorToken(56));
        cop.appendNode(new EndMarker());
        cop.appendNode(new BeginMarker());
        cop.appendNode(new KeywordToken(109));
        cop.appendNode(new AskOperatorToken(56));
        cop.appendNode(new EndMarker());
        // The declaration belongs to the new editor, is named after the class and gets the file's
        // base name as its type, so for a file named "PAY.cbl" the type is "PAY".
        cop.appendNode((ParseNode) new ImportDeclaration(cop, className, stripExtension(getName())));
        cop.appendNode(new AskOperatorToken(56));
        cop.appendNode(new EndMarker());
        cop.appendNode(new BeginMarker());
        cop.appendNode(new KeywordToken(114));
        cop.appendNode(new AskOperatorToken(56));
        cop.appendNode(new EndMarker());
        cop.appendNode(new BeginMarker());
        cop.appendNode(new KeywordToken(127));
        cop.appendNode(new SeparatorElement());
        cop.appendNode(new KeywordToken(114));
        cop.appendNode(new AskOperatorToken(56));
        cop.appendNode(new EndMarker());
        cop.appendNode(new BeginMarker());
        cop.appendNode(new KeywordToken(107));
        cop.appendNode(new AskOperatorToken(56));
        cop.appendNode(new EndMarker());
        cop.appendNode(new BeginMarker());
        cop.appendNode(new KeywordToken(127));
        cop.appendNode(new SeparatorElement());
        cop.appendNode(new KeywordToken(107));
        cop.appendNode(new AskOperatorToken(56));
        cop.appendNode(new EndMarker());
        cop.appendNode(new BeginMarker());
        cop.appendNode(new KeywordToken(127));
        cop.appendNode(new SeparatorElement());
        cop.appendNode(new KeywordToken(112));
        cop.appendNode(new SeparatorElement());
        cop.appendNode((ParseNode) new AskNameToken(className));
        cop.appendNode(new AskOperatorToken(56));
        cop.appendNode(new EndMarker());

        // With a reference node, insertSymbol places the class before or after it as the before
        // flag says; without one the class follows the file's last node.
        if (refToImport != null) {
            insertSymbol(refToImport, before, cop);
        } else {
            cop.insertAfter(getNodeList().getLast());
        }
        touch();
        return cop;
    }

    /**
     * Only comment nodes (AbstractComment) get linked into the tree; any other comment is returned
     * unattached, and so is a comment whose reference node cannot be found.
     */
    public CommentNode addComment(Flaggable ref, boolean beforeRef, int commentType, String text) {
        // Type 1 gives a StarCommentLine, 2 a SlashComment and anything else a PlainComment, as
        // createComment decides.
        CommentNode comment = createComment(commentType, text);
        if (comment instanceof AbstractComment) {
            ParseNode commToken = (ParseNode) comment;
            // The outer scope is set before linking, even on the path where no reference is found
            // and the comment comes back unattached.
            commToken.setOuterScope(this);
            ParseNode refToken = findStart(ref, beforeRef);
            if (refToken == null) {
                return comment;
            }
            if (beforeRef) {
                // When the start node is an AskScopeReference directly preceded by a type-0 node,
                // the comment is placed between that type-0 node and the reference instead of
                // after the reference.
                if ((refToken instanceof AskScopeReference) && refToken.getPrevious().getType() == 0) {
                    refToken = refToken.getPrevious();
                }
                // This needs two nodes ahead of the start node. If the node two back has type 16,
                // the type getComment reads as a comment, an EndMarker goes in first; the attaches
                // that follow then give start, comment, indent, end marker.
                if (refToken.getPrevious().getPrevious().getType() == 16) {
                    new EndMarker().attachAfter(refToken);
                }
                commToken.attachAfter(refToken);
                new IndentToken().attachAfter(commToken);
            } else {
                // Mirror case: with a type-16 node two ahead, the result is end marker, comment,
                // indent, start; otherwise just comment, indent, start.
                if (refToken.getNext().getNext().getType() == 16) {
                    new EndMarker().attachBefore(refToken);
                }
                commToken.attachBefore(refToken);
                new IndentToken().attachBefore(refToken);
            }
            // Reached only when the comment was actually linked.
            touch();
        }
        return comment;
    }

    public AskImport addMethod(String methodName, String returnType) {
        // Directory and last extension are cut from the type, so "Rec.cpy" becomes "Rec".
        String methodReturnType = stripExtension(returnType);

        ImportDeclaration method = new ImportDeclaration(this, methodName, methodReturnType);

        // Only the first ClassEditor is examined, since the break below ends the search there.
        // Null comes back when that class has no node of type 143, or when the file has no class
        // at all.
        for (ParseNode classDeclToken = getNodeList().getFirst(); classDeclToken != getNodeList().getEnd(); classDeclToken = classDeclToken.getNext()) {
            if (classDeclToken instanceof ClassEditor) {
                ParseNodeList classDeclUtil = ((ClassEditor)classDeclToken).getTokens();
                ParseNode endClassNode = classDeclUtil.findFirstOfType(143);
                if (endClassNode != null) {
                    // The member goes before the type-143 node and is followed by an EndMarker,
                    // giving member, end marker, type-143 node.
                    method.attachBefore(endClassNode);
                    new EndMarker().attachBefore(endClassNode);
                    touch();
                    return method;
                }
                break;
            }
        }
        return null;
    }

    /**
     * Puts the method node into the first class where addMethod puts a new one, with the same end
     * marker; nothing is added when the file holds no class or the class no node of type 143.
     */
    public void addMember(AskImport method) {
        for (ParseNode classDeclToken = getNodeList().getFirst(); classDeclToken != getNodeList().getEnd(); classDeclToken = classDeclToken.getNext()) {
            if (classDeclToken instanceof ClassEditor) {
                ParseNode endClassNode = ((ClassEditor) classDeclToken).getTokens().findFirstOfType(143);
                if (endClassNode != null) {
                    ((ParseNode) method).attachBefore(endClassNode);
                    new EndMarker().attachBefore(endClassNode);
                    touch();
                }
                // Returns after the first class even when nothing was added.
                return;
            }
        }
    }

    /** Comments of the file are made as those of its classes: see ClassEditor.createComment. */
    public CommentNode createComment(int commentType, String text) {
        // Any type other than 1 or 2, zero and negative values included, gives a PlainComment.
        switch (commentType) {
            case 1:
                return new StarCommentLine(text);
            case 2:
                return new SlashComment(text);
            default:
                return new PlainComment(text);
        }
    }

    /** Adds the symbol's node after the file's last node, as addClass does without a reference. */
    public void addSymbol(SourceSymbol symbol) {
        ((ParseNode) symbol).insertAfter(getNodeList().getLast());
        touch();
    }

    /** Puts a copy of the symbol next to the reference (after it when after is set), or at the end. */
    public SourceSymbol addSymbolCopy(Flaggable ref, boolean after, SourceSymbol symbol) {
        // The clone is linked, so the symbol passed in keeps its own place. insertSymbol takes a
        // "before" flag, which is why after is negated.
        ParseNode copy = (ParseNode) ((ParseNode) symbol).clone();
        insertSymbol(ref, !after, copy);
        return (SourceSymbol) copy;
    }

    /** A source file is never an interface. */
    public boolean isInterface() {
        return false;
    }

    public Object clone() {
        // The result is whatever copyTo returns after copying this file's state into an empty
        // CobolFile.
        return copyTo(new CobolFile());
    }

    /**
     * Walks from the start node that findStart gives, one neighbour at a time, backwards when
     * before is set and forwards otherwise, and returns the first type-16 node of kind 2 it meets.
     * Nodes of types below 4 and type-16 nodes of other kinds are stepped over; any other node, or
     * running off the list, ends the walk with null. For example, going back over types 1 and 0
     * and then a kind-2 type-16 node returns that node.
     */
    public CommentNode getComment(Flaggable ref, boolean before) {
        ParseNode commentToken = findStart(ref, before);
        if (commentToken == null) {
            return null;
        }
        while (true) {
            if (before) {
                commentToken = commentToken.getPrevious();
            } else {
                commentToken = commentToken.getNext();
            }
            if (commentToken == null) {
                return null;
            }
            switch (commentToken.getType()) {
                case 4:
                    return null;

                case 16:
                    CommentNode node = (CommentNode) commentToken;
                    if (node.getKind() == 2) {
                        return node;
                    }
                    break;

                default:
                    if ((commentToken.getType() >= 4)) {
                        return null;
                    }
            }
        }
    }

    /**
     * Names are shown as they are, with no conversion.
     */
    public String toDisplayName(String name) {
        return name;
    }

    /**
     * Gathers every node of kind 143 in the first ClassEditor, in list order, and casts each to
     * AskImport, so such nodes must be AskImports. A file with no class gives an empty array,
     * never null.
     */
    public AskImport[] getMethodNodes() {
        StringList list = new StringList();
        for (ParseNode token = getNodeList().getFirst(); token != getNodeList().getEnd(); token = token.getNext()) {
            if (token instanceof ClassEditor) {
                ParseNodeList branchBlock = ((ClassEditor) token).getTokens();
                ParseNode foundItem = branchBlock.getFirst();
                while ((foundItem = branchBlock.findNextOfKind(foundItem, 143)) != null) {
                    list.push((AskImport) foundItem);
                }
                // Later ClassEditors are not searched.
                return copyList(list);
            }
        }
        return copyList(list);
    }

    private AskImport[] copyList(StringList list) {
        // The array is sized from the list's count, so it holds exactly the collected nodes.
        AskImport[] result = new AskImport[list.getCount()];
        list.copyTo(result);
        return result;
    }

    public String getBaseName() {
        // For a name "PAY.cbl" the result is "PAY".
        return stripExtension(getName());
    }

    /**
     * getMethodNodes never returns null here, so the empty-enumerator branch is not reached from this
     * class.
     */
    public Enumeration getMethods() {
        AskImport[] children = getMethodNodes();
        return children == null ? EmptyEnumeration.getInstance() : new ArrayEnumeration(children);
    }

    /**
     * A class is removed like any other symbol of the file.
     */
    public void removeClass(ClassSymbol classToRemove) {
        removeSymbol((SourceSymbol) classToRemove);
    }

    public void removeComment(CommentNode commentToRemove) {
        if (!(commentToRemove instanceof AbstractComment)) {
            return;
        }
        AbstractComment commentBlock = (AbstractComment) commentToRemove;
        // The following node is saved before the nodes in front of the comment are removed.
        ParseNode nextItem = commentBlock.getNext();
        // Every type-0 node directly before the comment is removed, however many there are, so the
        // comment must always have a node in front of it.
        while (commentBlock.getPrevious().getType() == 0) {
            commentBlock.getPrevious().remove();
        }
        // Only a single type-1 node right after the comment is removed.
        if (nextItem.getType() == 1) {
            nextItem.remove();
        }
        // The comment node itself goes through reset(), not remove().
        commentBlock.reset();
        touch();
    }

    public void removeMember(AskImport memberToRemove) {
        // The member must be an ImportDeclaration, as built by addMethod, or the cast fails.
        ParseNode nextItem = ((ImportDeclaration) memberToRemove).getNext();
        // One following node with a type below 4 is removed along with the member; a node of
        // higher type is left in place.
        if (nextItem.getType() < 4) {
            ((ImportDeclaration) memberToRemove).getNext().remove();
        }
        ((ImportDeclaration) memberToRemove).remove();
        touch();
    }

    public boolean parseContent(char[] content, ParseErrorHandler handler) {
        try {
            // The parser fills this file from the whole buffer in one call.
            new Parser(content, this, handler).parseAll();
            return true;
        } catch (SyntaxException e) {
            // A SyntaxException is reported and turned into false; other exceptions are not
            // caught.
            e.report();
            return false;
        }
    }

    public void setSourceName(String name) {
    }

    /**
     * Cuts the directory and the last extension: "src/A.cbl" gives "A", "A" gives "A". A dot only
     * inside a directory name, as in "a.b/c", is not taken as an extension.
     */
    public String stripExtension(String path) {
        // Start is just past the last separator, or 0 when there is none.
        int start = path.lastIndexOf(File.separatorChar);
        if (start < 0) {
            start = 0;
        } else {
            ++start;
        }
        // Only the last dot counts, so "PAY.old.cbl" gives "PAY.old". A missing dot gives -1,
        // which is always below start, so the whole tail is kept.
        int end = path.lastIndexOf('.');
        if (end < start) {
            end = path.length();
        }
        return path.substring(start, end);
    }

    public String getLanguageId() {
        return "ocobol";
    }

}
