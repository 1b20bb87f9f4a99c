package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

/**
 * A Visual Basic source file (class or module) of the VB symbol cache (VbProjectCache): parsed by
 * VbSourceParser, which hands it the scanned token tree.
 */
public class VbClassFile extends AbstractSourceFile {

    public VbClassFile() {
    }

    public VbClassFile(VirtualFile file) {
        super(file);
    }

    /** Takes over the scanned tokens as the file's tree (the list given is emptied). */
    public void setTree(ParseNodeList tree) {
        tokens.setContents(tree);
    }

    public ParseNodeList getTree() {
        return tokens;
    }

    public boolean parseContent(char[] content, ParseErrorHandler errorHandler) {
        try {
            new VbSourceParser(content, this, errorHandler).parseFileAll();
            return true;
        } catch (RuntimeException e) {
            if (errorHandler != null)
                errorHandler.error(1, String.valueOf(e.getMessage()), 0, 0, 0, this);
            return false;
        }
    }

    /** Adds the symbol's node at the end of the file. */
    public void addSymbol(SourceSymbol symbol) {
        tokens.addLast((ParseNode) symbol);
        notifyChanged();
    }

    /**
     * A Visual Basic class or module file is itself the one class it declares: no classes are
     * added to it (null).
     */
    public ClassSymbol addClass(Flaggable anchor, boolean after, String name, boolean isInterface) {
        return null;
    }

    /** A copy of the symbol's node goes after the anchor (before it when after is false), or at the end. */
    public SourceSymbol addSymbolCopy(Flaggable anchor, boolean after, SourceSymbol symbol) {
        ParseNode copy = (ParseNode) ((ParseNode) symbol).clone();
        if (anchor instanceof ParseNode) {
            if (after)
                copy.insertAfter((ParseNode) anchor);
            else
                copy.insertBefore((ParseNode) anchor);
        } else {
            tokens.addLast(copy);
        }
        notifyChanged();
        return (SourceSymbol) copy;
    }

    /** A source file is never an interface. */
    public boolean isInterface() {
        return false;
    }

    /** Takes the class (or module) out of the file. */
    public void removeClass(ClassSymbol symbol) {
        removeSymbol((SourceSymbol) symbol);
    }

    /** The classes and modules declared in the file. */
    public java.util.Enumeration getSymbols() {
        return getClasses();
    }
}
