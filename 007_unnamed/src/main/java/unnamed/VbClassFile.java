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
    public void setTree(NodeList2 tree) {
        tokens.setContents(tree);
    }

    public NodeList2 getTree() {
        return tokens;
    }

    public boolean parseContent(char[] content, ErrorHandler2 errorHandler) {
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
    public void addSymbol(Symbol2 symbol) {
        tokens.addLast((ParseNode) symbol);
        notifyChanged();
    }

    /** The classes and modules declared in the file. */
    public java.util.Enumeration getSymbols() {
        return getClasses();
    }
}
