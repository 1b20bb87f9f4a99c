/*
 * Ties a parsed source file to its virtual file. parse reads the file's text through loadContent
 * and hands it to the subclass's parseContent, and save writes back the text that renderContent
 * builds from the token stream. While rendering, the file is marked as the static current one so
 * getCurrentContent can load its original text lazily, and it is cleared afterwards. Edits through
 * insertSymbol and removeSymbol change the node list and refresh the timestamp through touch. The
 * tag namespace methods hold no entries, and the top-level symbols are the nodes that are
 * SourceSymbols.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.impl.sci.MyVirtualFile;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

public abstract class AbstractSourceFile extends Scope implements EditableSourceFile {
    /**
     * Set from AskImpl.getTimestamp when a file is attached (setFile) and after each edit (touch);
     * getSize returns this value.
     */
    public long timestamp;
    /**
     * The backing file; when null, save writes nothing and loadContent yields an empty array.
     */
    public VirtualFile file;
    /**
     * Left null on a copyWithFile clone and shared with the target by copyTo.
     */
    public SymbolManager symbolManager;
    // File being rendered; its original text is loaded lazily on demand
    public static AbstractSourceFile current;
    /**
     * Text of current as loaded by getCurrentContent; activate and clearCurrent reset it to null
     * so a newly current file never sees another file's text.
     */
    public static char[] currentContent;

    /**
     * Leaves file, name token and timestamp unset until setFile or setName is called.
     */
    public AbstractSourceFile() {
    }

    /**
     * Builds a top-level scope with no outer scope, then attaches the file, which also sets the
     * name token and timestamp.
     */
    public AbstractSourceFile(VirtualFile file) {
        super((Scope) null, 0);
        this.setFile(file);
    }

    public void setSymbolManager(SymbolManager symbolManager) {
        this.symbolManager = symbolManager;
    }

    /**
     * Disposes the token stream; the trace reports the global list and node counts left after
     * cleanup.
     */
    public void release() {
        this.tokens.dispose();
        if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.file", "file cleanup: " + this.getFile2().getURL() + " : lists/items = " + ParseNodeList.count + "/" + ParseNode.nodeCount);
        }

    }

    /**
     * Clones this file for another virtual file; the clone starts without a symbol manager, and
     * setFile gives it a name token and timestamp of its own.
     */
    public SourceFileSymbol copyWithFile(VirtualFile file) {
        AbstractSourceFile copy = (AbstractSourceFile) this.clone();
        copy.symbolManager = null;
        copy.setFile(file);
        return copy;
    }

    /**
     * Renders the tokens to text and writes it through the file's writer; a null file or writer
     * skips the write. An IOException from opening or writing is reported through CompileError,
     * and the writer is closed afterwards in its own try so a failed write still closes it.
     */
    public void save() {
        if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.commit", "commiting file: " + this.getName() + " / " + this.hashCode());
        }

        Writer writer = null;
        char[] content = null;

        try {
            content = this.renderContent();
            writer = this.file == null ? null : this.file.getWriter(this);
            if (writer != null) {
                writer.write(content, 0, content.length);
            }
        } catch (IOException e) {
            if (AskDiag.isEnabled()) {
                AskDiag.trace("Ask.commit", "Error writing " + this.getName() + " (" + e + ")");
            }

            CompileError.printError("Error writing " + this.getName() + " (" + e + ")");
        }

        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                if (AskDiag.isEnabled()) {
                    AskDiag.trace("Ask.commit", "Error closing " + this.getName() + " (" + e + ")");
                }
            }
        }

        if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.commit", "commited file: " + this.getName() + " / " + this.hashCode() + "\n" + (content != null ? new String(content) : "<null>") + "\n");
        }

    }

    /**
     * Copies this file's state into target: the symbol manager is shared, the Scope part is copied
     * by super.copyTo, and setFile then rebuilds the target's name token from this file's URL and
     * refreshes its timestamp.
     */
    public Object copyTo(AbstractSourceFile target) {
        target.symbolManager = this.symbolManager;
        super.copyTo(target);
        target.setFile(this.file);
        return target;
    }

    /**
     * Ends rendering by dropping the current file and any text loaded for it.
     */
    public final void clearCurrent() {
        current = null;
        currentContent = null;
    }

    /**
     * Loads the current file's text only on first demand after activate; if loadContent returned
     * null, the next call tries again. With no current file the result is null.
     */
    public static char[] getCurrentContent() {
        if (currentContent == null && current != null) {
            currentContent = current.loadContent();
        }

        return currentContent;
    }

    /**
     * Gives the end offset of a parse node: its start from getLookupOffset plus the length of the
     * list from getList, or the node's own length when that list is null. A node at 10 with length
     * 5 and no list gives 15; a node that is not found or is not a ParseNode gives -1.
     */
    public int getOffsetOf(Flaggable node) {
        int offset = this.getLookupOffset(node);
        if (offset != -1 && node instanceof ParseNode) {
            ParseNode parseNode = (ParseNode) node;
            ParseNodeList nodeList = parseNode.getList();
            return nodeList == null ? offset + parseNode.getLength() : offset + nodeList.getLength();
        } else {
            return -1;
        }
    }

    public String getName() {
        return this.file.getURL();
    }

    /** The file's short name, as a symbol is shown ("a/b/C.java" shows "C.java"). */
    public String getDisplayName() {
        String name = getName();
        if (name == null)
            return null;
        // The later of the two separators wins, so "a\b/C.java" gives "C.java"; with neither, both
        // lastIndexOf calls give -1 and substring(0) returns the whole name.
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(slash + 1);
    }

    /** The value attached to this file's symbol (its model wrapper), null until set. */
    private Object mappedValue;

    public Object getValue2() {
        return mappedValue;
    }

    /** Swaps in the new value and returns the previous one. */
    public Object transform(Object value) {
        Object old = mappedValue;
        mappedValue = value;
        return old;
    }

    /** A parsed file is always in use. */
    public boolean isEnabled() {
        return true;
    }

    // A source file keeps no doc-tag entries of its own: the tag namespace is empty.
    public AskTag findEntry(String name) {
        return null;
    }

    public AskTag findEntryIn(String name, String scope) {
        return null;
    }

    public String resolveName(String name) {
        return null;
    }

    public String getScopeName() {
        return "";
    }

    public void setScopeName(String name) {
    }

    public void removeEntry(AskTag entry) {
    }

    public AskTag addEntry(AskTag entry, boolean append, String name, String text) {
        return null;
    }

    public java.util.Enumeration getEntries() {
        return EmptyEnumeration2.empty();
    }

    /** The file's language, as the model and the rename compare it ("cpp"), as a Java file's gives "java". */
    public String getShortName2() {
        return getLanguage();
    }

    /** A file declares nothing itself; its declaration text is its name. */
    public String getDeclarationString() {
        return getName();
    }

    /**
     * Start offset of a parse node in this file's token stream; any other Flaggable gives -1.
     */
    public int getLookupOffset(Flaggable node) {
        if (!(node instanceof ParseNode)) {
            return -1;
        } else {
            ParseNode parseNode = (ParseNode) node;
            return this.tokens.offsetOf(parseNode);
        }
    }

    public SymbolManager getSymbolManager() {
        return this.symbolManager;
    }

    public long getSize() {
        return this.timestamp;
    }

    public VirtualFile getFile2() {
        return this.file;
    }

    /** The file scope answers the language for its inner scopes: the file's, by its extension. */
    public String getLanguage() {
        return EditableSourceFile.super.getLanguageName();
    }

    /**
     * Every file change rebuilds the name token from the new URL, keeping it in step with getName,
     * and stamps a new timestamp.
     */
    public void setFile(VirtualFile file) {
        this.file = file;
        this.nameToken = new IdentToken(this.getName());
        this.timestamp = AskImpl.getTimestamp();
    }

    public boolean isInMemory() {
        return this.file instanceof MyVirtualFile;
    }

    /**
     * Reads the file one char at a time into a buffer. A null file or reader gives an empty array
     * rather than null. FileNotFoundException and other IOExceptions leave the result null, and
     * the latter is also reported through CompileError with the chars read so far and the last
     * value read.
     */
    public char[] loadContent() {
        if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.commit", "loading file: " + this.getName() + " / " + this.hashCode());
        }

        char[] content = null;
        StringBuffer buffer = new StringBuffer();
        Reader reader = null;

        int lastRead = 0;

        try {
            reader = this.file == null ? null : this.file.getReader(this);
            if (reader != null) {
                while ((lastRead = reader.read()) != -1) {
                    buffer.append((char) lastRead);
                }

                reader.close();
            }

            content = buffer.toString().toCharArray();
        } catch (FileNotFoundException e) {
            if (AskDiag.isEnabled()) {
                AskDiag.trace("JM", " file not found: " + this.getName());
            }
        } catch (IOException e) {
            if (AskDiag.isEnabled()) {
                AskDiag.trace("JM", " error reading file: " + this.getName());
            }

            CompileError.printError("Error reading " + this.getName() + " (" + e + ") read bytes: " + buffer.length() + " last read: " + lastRead);
        }

        // Closes the reader here as well, so it is closed even when reading failed part way.
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                if (AskDiag.isEnabled()) {
                    AskDiag.trace("JM", "error closing file: " + this.getName());
                }
            }
        }

        if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.commit", "loaded file: " + this.getName() + " / " + this.hashCode() + "\n" + (content != null ? new String(content) : "<null>") + "\n");
        }

        return content;
    }

    /**
     * Marks an edit; insertSymbol and removeSymbol call this after changing the nodes.
     */
    public void touch() {
        this.timestamp = AskImpl.getTimestamp();
    }

    /**
     * The file lies outside the project's roots (a library or system include): its symbols are
     * read but never edited.
     */
    public boolean isExternal() {
        // Only on-disk files can be external: with no project, a closed project, or a file under
        // one of the project's roots, the answer is false.
        if (isInMemory() || getFile2() == null)
            return false;
        Project project = ProjectAccess.getProject();
        return project != null && project.isOpen() && project.findRoot(getFile2()) == null;
    }

    /** The symbols (classes, declarations) at the top level of the file. */
    public java.util.Enumeration getSymbols() {
        // Copies the matching nodes into a Vector first, so the returned enumeration is not
        // affected by later changes to the node list.
        java.util.Vector symbols = new java.util.Vector();
        for (java.util.Enumeration e = nodes(); e.hasMoreElements();) {
            Object node = e.nextElement();
            if (node instanceof SourceSymbol)
                symbols.addElement(node);
        }
        return symbols.elements();
    }

    /** True when the file declares nothing (SourceFileSymbol's meaning; ParseNode's is a node without text). */
    public boolean isEmpty() {
        return !getSymbols().hasMoreElements();
    }

    /** Puts a symbol node next to the anchor, or at the end of the file without one. */
    public void insertSymbol(Flaggable anchor, boolean before, ParseNode symbol) {
        // Without an anchor the node is added by addNode; with one, the anchor must be a
        // ParseNode, the node is linked beside it, and its outer scope is set to this file here.
        if (anchor == null) {
            addNode(symbol);
        } else {
            if (before)
                symbol.insertBefore((ParseNode) anchor);
            else
                symbol.insertAfter((ParseNode) anchor);
            symbol.setOuterScope(this);
        }
        touch();
    }

    /** The node a new symbol goes before: the anchor itself, or the one after it. */
    public ParseNode findStart(Flaggable anchor, boolean before) {
        if (anchor == null)
            return null;
        // When the symbol goes after the anchor, this is the anchor's next node, which is null
        // when the anchor is last.
        return before ? (ParseNode) anchor : ((ParseNode) anchor).getNext();
    }

    /** Takes a symbol out of the file, with its doc comment. */
    public void removeSymbol(SourceSymbol symbol) {
        ParseNode node = (ParseNode) symbol;
        // A member's doc comment is removed along with the member.
        if (node instanceof MemberSymbol)
            ((MemberSymbol) node).removeDocComment();
        // Only a node linked to a neighbour is detached; a node with neither next nor previous is
        // left as it is.
        if (node.getNext() != null || node.getPrevious() != null)
            node.detach();
        touch();
    }

    /**
     * The buffer is sized from the token stream's total length. activate makes this file current
     * before writeChars, so getCurrentContent serves this file's text if it is called while the
     * tokens are written; clearCurrent then drops that text.
     */
    public char[] renderContent() {
        char[] content = new char[this.tokens.getLength()];
        this.activate();
        this.tokens.writeChars(content, 0);
        this.clearCurrent();
        return content;
    }

    /**
     * Checks the command thread when that check is on, then loads the text; a null load returns
     * false without parsing, otherwise the result is parseContent's.
     */
    public boolean parse(ParseErrorHandler errorHandler) {
        if (AskDiag.isCheckThread()) {
            AskDiag.checkThread("Parsing performed outside command thread.");
        }

        if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.parse", " Parse file: " + this.getName());
        }

        char[] content = this.loadContent();
        return content == null ? false : this.parseContent(content, errorHandler);
    }

    /**
     * Subclasses parse the loaded text and report errors to the handler; the boolean becomes
     * parse's result.
     */
    public abstract boolean parseContent(char[] content, ParseErrorHandler errorHandler);

    /**
     * Makes this file the one getCurrentContent serves and discards any text loaded for an earlier
     * file.
     */
    public final void activate() {
        current = this;
        currentContent = null;
    }

    public void dump() {
        System.out.println("File (" + this.getName() + ") begin:");
        this.tokens.updateAll();
        System.out.println("File end.");
    }

    /**
     * Resolves the name through the virtual file manager; the file changes only when a file is
     * found, and otherwise the current one stays.
     */
    public void setName(String name) {
        try {
            VirtualFile resolved = VirtualFileAccess.getVirtualFileManager().getVirtualFile(name);
            if (resolved != null) {
                this.setFile(resolved);
            }
        } catch (Throwable e) {
            ;
        }

    }
}
