/*
 * Ties one EditorDocument, held in codeArea, to the IDE's editor interfaces and to a VirtualFile,
 * and shows it in a single view that fills this Swing panel. Text queries and edits turn 1-based
 * TextPositions into the document's 0-based rows and columns, record undo, relayout the views and
 * set the modified flag. setFile and openFile switch the backing file while holding the lock on
 * codeArea, and they notify the IdeEditorListener entries in EditorViews.listeners before and
 * after the switch. While a file is set, the editor listens to it: outside content changes reload
 * the buffer, a rename retitles the editor and a deletion closes it. Saving goes through the
 * file's writer and then saveCache, first escaping line ends when a prefix char is set.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorManagerAccess;
import com.cyrenia.openapi.ide.editor.IdeEditorPositionConverter;
import com.cyrenia.openapi.ide.editor.IdeEditorSelection;
import com.cyrenia.openapi.ide.editor.IdeEditorStyledCharSource;
import com.cyrenia.openapi.ide.editor.IdeEditorVisibleArea;
import com.cyrenia.openapi.ide.editor.enum_.IdeEditorEnumeration;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeFileChooserConstant;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciAttributeEnumeration;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.openapi.util.ui.PopupTriggerHandler;
import com.cyrenia.patches.Environment;
import com.cyrenia.together.component.editor.IdeEditorListener;
import com.cyrenia.together.component.ide.editor.IdeEditorEx;
import com.cyrenia.together.impl.editor.langs.plain.EditorPlainSchemeSys;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;
import com.cyrenia.together.service.io.VirtualFileEvent;
import com.cyrenia.together.service.io.VirtualFileListener;
import com.cyrenia.util.service.datatransfer.DataSource;
import com.cyrenia.util.service.datatransfer.DataTarget;
import com.cyrenia.util.service.select.Selector;
import com.cyrenia.util.service.undo.Undoer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.ref.WeakReference;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ClientEditor extends JPanel implements IdeEditorEx, VirtualFileListener, TextEditor {

    public String caption = "";
    public static ClientEditor current;

    /**
     * Name of the file handler picked by setHighligtingScheme; getHighligtingScheme reports ""
     * while this is null.
     */
    public String         highlightingScheme;
    /**
     * The backing file, or null for an untitled buffer and after a failed load or a deletion;
     * while it is set, this editor is registered as its VirtualFileListener.
     */
    public VirtualFile    file;
    /**
     * Mouse listener that installPopupHandler attaches to the document's primary view.
     */
    public MouseListener  popupHandler;

    public WeakReference selfRef = new WeakReference(this);

    // stage reached by the last setFile() call
    public int loadStage;

    /**
     * Class object of IdeEditorListener, loaded by classOf on first use and shared by all editors;
     * listener entries are matched against it by identity.
     */
    public static Class listenerClass;

    /**
     * Document holding the text, styles, caret, undo history and views, to which every text
     * operation delegates; it is also the lock that setFile and openFile hold.
     */
    public EditorDocument codeArea;

	/**
	 * Copies the line end char and its prefix char from EditorViews into the document when either
	 * one differs. Highlight ranges are cleared before the chars change, and the views are
	 * repainted after the recount. The flags are then passed back through setFlags, which runs
	 * even when the separators were unchanged.
	 */
	public void refreshLayout() {
		if (EditorViews.lineSeparator != codeArea.lineEndChar ||
	        EditorViews.lineSeparatorAlt != codeArea.lineEndPrefixChar) {

			// clear highlighting before the line end chars change
			for (int i=0; i<codeArea.views.size(); i++) {
			    ((EditorView) codeArea.getView(i)).setHighlightRange(0, 0);
			}

			codeArea.lineEndChar = EditorViews.lineSeparator;
			codeArea.lineEndPrefixChar = EditorViews.lineSeparatorAlt;

		    // countChar runs after both chars are assigned, so it counts with the new separators.
		    codeArea.countChar();

			for (int i=0; i<codeArea.views.size(); i++) {
			    ((EditorView) codeArea.getView(i)).repaint();
			}
		}

        int flags = codeArea.getFlags();
		codeArea.setFlags(flags);
    }

    /**
     * The order matters: codeArea must exist before the view built on it is added and the default
     * scheme applied. installPopupHandler asks codeArea for its primary view, so it runs after the
     * CodeEditorBase is built, and refreshLayout runs last on the finished editor.
     */
    public ClientEditor() {
        super();

        codeArea = new EditorDocument(this);
        // The editor shows its text in one view filling the panel.
        setLayout(new BorderLayout());
        add(new CodeEditorBase(codeArea), BorderLayout.CENTER);

        // apply default color scheme for created editors
        EditorPlainSchemeSys.self.splashEdit(codeArea);

        // Both helpers are built from this editor and are handed out unchanged by getVisibleArea
        // and getPositionConverter.
        visibleArea = new EditorVisibleArea(this);
        positionConverter = new EditorPositionConverter(this);

        installPopupHandler();

        refreshLayout();
    }
    public static String getDefaultTitle() {
        return defaultTitle;
    }

    /**
     * Base title for a buffer whose load failed; setFile tries "Untitled", then "Untitled1",
     * "Untitled2" and so on until a title is free.
     */
    public static String defaultTitle = "Untitled";
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        super.addPropertyChangeListener(listener);
    }
    /**
     * The listener list holds pairs of class and listener, so the loop steps by two from the last
     * pair down to the first and calls onEditorActivated on each IdeEditorListener entry; for a
     * list of length 4, i takes the values 2 and 0.
     */
    public void fireEditorActivated(){
        Object[] listeners = EditorViews.listeners.getListenerList();
        IdeEditorListener listener = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // listenerClass is loaded on the first comparison and reused afterwards; the match is
            // by reference, not by subclass.
            if (listeners[i] == (listenerClass != null ? listenerClass : (listenerClass = classOf("com.cyrenia.together.component.editor.IdeEditorListener")))) {
                listener = (IdeEditorListener) listeners[i + 1];
                listener.onEditorActivated(this);
            }
        }
    }
    /**
     * Same walk as fireEditorActivated, calling onEditorDeactivated instead.
     */
    public void fireEditorDeactivated(){
        Object[] listeners = EditorViews.listeners.getListenerList();
        IdeEditorListener listener = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (listenerClass != null ? listenerClass : (listenerClass = classOf("com.cyrenia.together.component.editor.IdeEditorListener")))) {
                listener = (IdeEditorListener) listeners[i + 1];
                listener.onEditorDeactivated(this);
            }
        }
    }
    public void cacheDiscardQuery(VirtualFileEvent p0) throws VetoException {}
    public void cacheDiscardVetoed(VirtualFileEvent p0) {}
    public void cacheDiscarded(VirtualFileEvent p0) {}
    public void cacheSaveQuery(VirtualFileEvent p0) throws VetoException {}
    public void cacheSaveVetoed(VirtualFileEvent p0) {}
    public void cacheSaved(VirtualFileEvent p0) {}
    /**
     * Rewraps a missing class as the unchecked NoClassDefFoundError, so the inline lookups in the
     * listener loops need no try block.
     */
    public static Class classOf(String s) {
	    try {
		return Class.forName(s);
	    } catch (ClassNotFoundException t) {
		throw new NoClassDefFoundError(t.getMessage());
	    }
    }
    /**
     * Clears the modified flag, stops listening to the file and resets the document through
     * onInit; the file field itself is left as it is.
     */
    public void release() {
        codeArea.setModified(false);

        if (file != null) file.removeVirtualFileListener(this);
        codeArea.onInit();
    }
    /**
     * Events whose requestor is this editor are ignored. The getWriter calls in saveContents and
     * saveAs pass this same object. For other changes the modified flag is cleared first, so the
     * autosave at the start of setFile returns at once instead of writing over the new contents,
     * and then the same file is reloaded.
     */
    public void contentsChanged(VirtualFileEvent p0) {
        if(p0.getRequestor() != this) {
            codeArea.setModified(false);
            setFile(file);
        }
    }
    public void undo() {
        codeArea.undo();
    }
    public void redo() {
        codeArea.redo();
    }
    /**
     * Identity comparison, as in Object; showOpenBuffersMenu relies on it to leave this editor
     * out.
     */
    public boolean equals(Object o) {
        return o == this;
    }

    public void fileUnlocked(VirtualFileEvent p0) {}
    public TextPosition getCaretPosition() {
        // Converts EditorText's 0-based row and column to a 1-based TextPosition.
        return new TextPosition(codeArea.getCaretRow() + 1, codeArea.getCaretColumn() + 1);
    }
    /**
     * Looks back from the caret offset for "identifier." with blanks allowed
     * after the dot. It returns the class whose source range holds the identifier. If the
     * identifier names an attribute of that class, it returns the class of the attribute's type
     * instead. It returns null when there is no dot, no identifier, no file, no model file or no
     * enclosing class, or when the attribute's type is not a class.
     */
    public SciClass resolveTypeBeforeDot(){
        StringBuffer buf = new StringBuffer();

        int pos = codeArea.getCaretOffset();
        char[] chars = codeArea.getText();
        short[] styles = codeArea.getStyles();

        if (pos == 0) return null;

        pos--;

        // skip spaces back to the dot
        while (true) {
            // Running off the start of the text while looking for the dot means there is no dot.
            if (pos < 0) return null;
            // A char whose low four style bits are nonzero ends the search with null; the
            // identifier scan below stops at such chars too.
            if ((styles[pos] & 0xF) != 0) return null;
            if (chars[pos] == '.') break;
            if (chars[pos] != ' ' && chars[pos] != '\t') return null;// no dot
            pos--;
        }

        // Steps over the dot. For example, with "obj. " and the caret at 5, the blank at 4 is
        // skipped, the dot is found at 3, and the scan collects "obj" from 2 down to 0.
        pos--;
        // skip identifier
        while (pos >= 0 && (styles[pos] & 0xF) == 0 &&
            ( Character.isJavaIdentifierStart(chars[pos]) ||
              Character.isDigit(chars[pos]) ) ) {
            // Chars are read right to left, so each one is inserted at the front to keep the word
            // in order; digits are accepted anywhere in the run.
            buf.insert(0, chars[pos]);
            pos--;
        }

        if (buf.length() == 0)
            return null;//it's not identifier

        // pos now points at the first char of the identifier, the offset tested against each
        // class's source range; in the "obj" example it goes from -1 back to 0.
        pos++;

        if (file == null)
            return null;

        SciFile file2 = null;

            // The model file is looked up by the virtual file's full name, not by its canonical
            // URL.
            file2 = SciModelAccess.getModel().findFile(file.getFullName());

        if (file2 == null)
            return null;

        // find the class that contains the identifier
        SciClassEnumeration en = file2.classes();
        SciClass sci = null;

        while (en.hasMoreElements()) {
            sci = en.nextSciClass();
            SciTextPositions pos2 = sci.getPositions();
            if (pos2 == null) { sci = null; continue; }
            // The first class in enumeration order whose range strictly contains pos wins; classes
            // without positions are skipped, and sci is reset so that ending the loop without a
            // match leaves null.
            if (pos2.getStartOffset() < pos && pos2.getEndOffset() > pos)
                break;
            sci = null;
        }

        if(sci == null)
            return null;//not found


        // The attribute is matched by exact name; if no attribute has that name, the enclosing
        // class found above is returned.
        SciAttributeEnumeration en2 = sci.attributes();
        SciAttribute AT = null;
        while(en2.hasMoreElements()){
            AT = en2.nextSciAttribute();
            if (AT.getName().equals(buf.toString()))
                break;
            AT = null;
        }
        if (AT != null) {
            // The attribute is read as a SciVariable to get its declared type, and the referenced
            // element replaces the class only when it is itself a class.
            SciReference ref = ((SciVariable) AT).getType();
            if (ref == null) return null;
            SciElement elem = ref.getReferencedElement();
            if (elem == null) return null;
            if (!(elem instanceof SciClass)) return null;

            sci = (SciClass) elem;
        }
        return sci;
    }

    /** Gives the keyboard focus to the editor's current view. */
    public void setFocus() {
        CodeEditorBase view = codeArea.getCurrentView();
        if (view != null)
            view.requestFocus();
    }

    public EditorText getCodeEditor() {
        return codeArea;
    }


    public DataSource getDataSource() {
System.out.println("IdeEditorImpl.getDataSource():*****************");

        return null;
    }
    public DataTarget getDataTarget() {
System.out.println("IdeEditorImpl.getDataTarget():*****************");
        return null;
    }
    @Override
	public String getFile() {
        // Canonical URL of the backing file, or null for an untitled buffer; the file dialogs take
        // their starting directory from it, and showOpenBuffersMenu uses it as a label.
        if (file != null) return file.getCanonicalURL();
        return null;
    }
    @Override
	public String getHighligtingScheme() {
        if (highlightingScheme == null)
            return "";
        return highlightingScheme;
    }
    @Override
	public int getLineCount() {
        return codeArea.getLineCount();
    }
    @Override
	public int getLineLength(int line) {
        return codeArea.getLineLength(line);
    }
	/**
	 * Returns -1 when this editor is not in EditorViews.editors.
	 */
	public int getEditorIndex() {
        // EditorViews.instance guards the shared editors list.
        synchronized(EditorViews.instance) {
            return EditorViews.editors.indexOf(this);
        }
    }
    public EditorPositionConverter positionConverter;
    @Override
	public IdeEditorPositionConverter getPositionConverter() {
        return positionConverter;
    }
    @Override
	public IdeEditorSelection getSelection(String target) {
	int type = 1;
	if (target.equals("navigation"))
	    type = 2;
	if (target.equals("user"))
	    type = 3;

	return new EditorSelection(this,type);
    }
    public Selector getSelector() {
System.out.println("IdeEditorImpl.getSelector():*****************");
        return null;
    }
    /**
     * Builds a snapshot: chars and styles are copied into new arrays sized to the current text
     * length, the highlighter's items are attached, and then every keyword found gets its group's
     * style bit ORed into the copied styles. Styles and items are left unset when the document has
     * no style array.
     */
    @Override
	public IdeEditorStyledCharSource getStyledCharSource() {
	StyledCharSource ret = new StyledCharSource();

	int i;
	int len = codeArea.getTextLength();

	// copy chars
	ret.chars = new char[len];
	System.arraycopy(codeArea.getText(), 0, ret.chars, 0, len);

	// copy styles
	short[] styles = codeArea.getStyles();
	if (styles != null) {
	    ret.styles = new short[len];
	    System.arraycopy(codeArea.getStyles(), 0, ret.styles, 0, len);

	    // add highlighting items
	    Highlighter H = codeArea.highlighter;
	    ret.items = H.getHLItems();

	    // extend styles by keyword indices
	    int kwmask = H.kwMask();
	    // Each set bit of kwmask stands for one keyword group; with a zero mask the keyword pass
	    // is skipped.
	    if (kwmask != 0) {
		char buf[] = new char[256];
		int li, rtm;
		for (i=0; i<len; i++) {
		    char c = ret.chars[i];
		    if (c >= '0' && c <= '9') continue; // a word does not start with a digit
		    if (!H.isIdentChar(c)) continue;
		    // get a word from i to i+li
		    for (li=0; li<255; li++) {
			if (i+li >= len) break;
			if (!H.isIdentChar(ret.chars[i+li])) break;
			buf[li] = ret.chars[i+li];
		    }
		    String S = new String(buf, 0, li);
		    // The highlighter gets both the word and its start offset; a negative index means the
		    // word is not a keyword.
		    int kwi = H.tableIndexOf(S, i);
		    if (kwi >= 0) {
			// mark the word with the style bit of its keyword group
			rtm = 0;
			// kwi is counted down once per set mask bit from bit 0 upward, and the bit where it
			// goes below zero becomes the style bit. With kwmask 0b1010 and kwi 1, bit 1 brings it
			// to 0 and bit 3 to -1, so rtm is 8; kwi 0 gives rtm 2. If kwi is not below the number
			// of set bits, rtm stays 0 and the styles are unchanged.
			for (int r=0; r<16; r++) {
			    if ((kwmask & (1 << r)) != 0)
				kwi--;
			    if (kwi < 0) {
				rtm = 1 << r;
				break;
			    }
			}
			for (int r=0; r<li; r++)
			    ret.styles[i+r] |= rtm;
		    }

		    // li is at least 1 here because chars[i] is an identifier char, so together with the
		    // loop's i++ this resumes at the first char after the word.
		    i += li-1;
		}
	    } // if keywords defined in highlighter
	} // if styles

	return ret;
    }
    @Override
	public int getTabSize() {
        return codeArea.getTabSize();
    }
    @Override
	public String getText() {
        return codeArea.getText2();
    }
    public Undoer getUndoer() {
System.out.println("IdeEditorImpl.getUndoer():*****************");
        return null;
    }
    @Override
	public VirtualFile getVirtualFile() {
	    return file;
    }
    public EditorVisibleArea visibleArea;
    @Override
	public IdeEditorVisibleArea getVisibleArea() {
        return visibleArea;
    }

    public void inputClosed(VirtualFileEvent p0) {
    }

    public void inputOpenQuery(VirtualFileEvent p0) throws VetoException {
    }

    public void inputOpenVetoed(VirtualFileEvent p0) {
    }

    @Override
	public void insertText(TextPosition caret, String text) {
        // TextPosition is 1-based and EditorText is 0-based. The line is clamped to
        // 0..getLineCount(), while the column is passed through unchanged.
        int i = caret.getLine() - 1;
        int j = caret.getColumn() - 1;

        if (i < 0) i = 0;
        if (i >= codeArea.getLineCount()) i = codeArea.getLineCount();
        // offsetAtPoint takes the column first and the row second; for TextPosition(3,5) that is
        // column 4 on row 2. recordInsertion and insertText then get the same row, offset and
        // chars.
        int offset = codeArea.offsetAtPoint(j, i, null);

        // The undo boundary and the record come before the edit, so the record is made against the
        // text as it was before the insertion.
        codeArea.pushUndoBoundary();
        codeArea.recordInsertion(i, offset, text.toCharArray());
        codeArea.insertText(i, offset, text.toCharArray(), text.length());
        // mark for repainting
        codeArea.highlightRange(offset, i, true);
        codeArea.relayoutViews();      // Repaints View Lines

        codeArea.setModified(true);
    }

    /**
     * Lists every other editor from the IDE editor manager and casts each one to ClientEditor. The
     * label is its canonical URL, or for an untitled buffer its title from EditorViews. Picking an
     * entry makes that editor active and focuses it.
     */
    public void showOpenBuffersMenu(Component component, final java.awt.Point p) {
        JPopupMenu m = new JPopupMenu();

        IdeEditorEnumeration en = IdeEditorManagerAccess.getEditorManager().editors();
        while (en.hasMoreElements()) {
            final ClientEditor other = (ClientEditor) en.nextIdeEditor();

            if (other.equals(this)) continue;

            String r = other.getFile();

            if (other.getVirtualFile() == null)
            r = EditorViews.titleOf((IdeEditor) other);

            JMenuItem item = new JMenuItem(r);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                IdeEditorManagerAccess.getEditorManager().setActiveEditor(other);
			    other.activate();
			}
		    });
            m.add(item);
        }

        // With no other editors the menu has no items and is not shown.
        if (m.getComponentCount() > 0) {
            m.setLabel("Open buffers");
            m.show(component, p.x, p.y);
        }
    }
    public boolean isModified() {
        return codeArea.isModified();
    }
    /**
     * Same membership test as getEditorIndex, under the same lock.
     */
    public boolean isRegistered() {
        synchronized(EditorViews.instance) {
            return EditorViews.editors.indexOf(this) >= 0;
        }
    }

    public boolean save(boolean checkModified) {
        return saveContents(checkModified);
    }

    /** Copies the selection of the active view to the clipboard. */
    public void copy() {
        codeArea.checkViewReady();
    }

    /** Moves the selection of the active view to the clipboard. */
    public void cut() {
        codeArea.closeView();
    }

    /**
     * A clean buffer returns true without writing, which makes the autosave in setFile a no-op. An
     * untitled buffer goes to saveAs. Otherwise the text is written through the file's writer and
     * the file's cache is saved. The writer is opened with this editor as argument, the same
     * object that contentsChanged compares the event requestor against.
     */
    public boolean saveContents(boolean checkmod) {
        if (!codeArea.isModified()) return true;

        if (this.file == null) return saveAs();

        boolean badResult = false;
        VirtualFile saveFile = this.file; // keep the file being saved
        Writer w = null;
        try {
           w = saveFile.getWriter(this);

           char[] oldbuf = codeArea.getText();
           char[] buf = oldbuf;
           int buflen = codeArea.getTextLength();

           // Escaping happens only when a prefix char is set and the text is not empty.
           if (codeArea.lineEndPrefixChar != 0 && buflen > 0) {

               int[] newlen = new int[] { buflen };
               buf = escapeDelimiter(buf, newlen);
               buflen = newlen[0]; // new text length

               // When escaping changed the text, the document takes the escaped text while keeping
               // its undo history, so the buffer matches what is written; the views scroll to the
               // caret and are marked dirty.
               if (buf != oldbuf) {

               codeArea.scrollViewsToCaret();

                    codeArea.setTextPreserveUndo(buf);
                    codeArea.markViewsDirty();
               }
            }
            // Only buflen chars are written, because an escaped array is twice the source length
            // and its tail is unused.
            if (buflen > 0) w.write(buf, 0, buflen);

           w.close();
            saveFile.saveCache(this);
        } catch (IOException e) {
           badResult = true;
           IdeMessageManagerAccess.printMessage( 3,"Can not write to file "+file.getCanonicalURL()+" due to "+e);
        } finally {
            try {
                if (w != null) {
                    w.close();
                    // The title is reset to the file's short name once the writer closes without
                    // error.
                    EditorViews.instance.setEditorTitle((IdeEditor) this,file.getShortName());
                }
            } catch (IOException e) {
                badResult = true;
                IdeMessageManagerAccess.printMessage( 3,"Can not write to file "+file.getCanonicalURL()+" due to "+e);
            }
        }

        // After a failed write the modified flag is cleared before reloading, so the autosave
        // inside setFile does not try the write again. The buffer is then replaced with the file's
        // current contents, and false is returned.
        if (badResult) {
                codeArea.setModified(false);
                setFile(saveFile.getCanonicalURL());
            IdeMessageManagerAccess.printMessage( 2,"Internal buffer has been reloaded for "+saveFile.getCanonicalURL());
            return false;
        }


        codeArea.setModified(false);

        return true;
    }

    public void refreshAllViews() {
        codeArea.refreshAllViews();
    }

    public void outputClosed(VirtualFileEvent p0) {}
    public void outputOpenQuery(VirtualFileEvent p0) throws VetoException {}
    public void outputOpenVetoed(VirtualFileEvent p0) {}

    /**
     * Puts the line end prefix char before every line end char that has none.
     * @param outlen in: text length, out: length of the returned text
     * @return escaped text, or the given array if nothing was changed
     */

    private char[] escapeDelimiter(char[] S, int outlen[]) {
       char[] T = null;
       int ti = 0;
       char F = codeArea.lineEndChar;
       char E = codeArea.lineEndPrefixChar;
	   int sc = outlen[0];

       for (int i=0; i<sc; i++) {
           char c = S[i];
           // A line end at offset 0 has no char before it, so it always gets a prefix.
           if (c == F && (i == 0 || S[i-1] != E)) {
               if (T == null) {
                   // T is allocated only at the first line end that needs a prefix, and the chars
                   // before it are copied in. Twice the source length is enough because each
                   // source char yields at most two. For example, "aFb" becomes "aEFb" with length
                   // 4, while "aEFb" comes back as the same array.
                   T = new char[sc*2];
                   if (i > 0) System.arraycopy(S,0,T,0,i);
                   ti = i;
               }
               T[ti++] = E;
               T[ti++] = F;
           }
           else
               if (T != null) T[ti++] = c;
       }

       if (T != null) {
           outlen[0] = ti;
           return T;
       }
       else {
               // Returning the input array itself lets the caller detect "nothing changed" by
               // identity.
               return S;
       }
    }

    public void markViewsDirtyFlush() {
        codeArea.flushView();
    }
    public void propertyChangeQuery(VirtualFileEvent p0) throws VetoException {}
    public void propertyChangeVetoed(VirtualFileEvent p0) {}
    /**
     * A "fullName" change retitles the editor with the new short name. A "writable" change applies
     * read-only mode, first dropping the modified flag when the file became read-only while the
     * buffer had edits.
     */
    public void propertyChanged(VirtualFileEvent p0) {
        if (file != null){
            if(p0.getPropertyName() == "fullName"){
                EditorViews.instance.setEditorTitle((IdeEditor) this,file.getShortName());
            }
            if(p0.getPropertyName() == "writable"){
                boolean readOnly = !file.isWritable();
                if (readOnly && codeArea.isModified())
                    codeArea.setModified(false);
                setReadOnly(readOnly);
            }
        }
        else
            System.out.println("[ERROR] IdeEditor: VirtualFileListener is not removed");
    }
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        super.removePropertyChangeListener(listener);

    }
    /**
     * Both positions become offsets through offsetAtPoint, with the column first. The undo row
     * comes from the start position, clamped to 0..getLineCount(). For example, from (2,1) to
     * (2,5) gives the offsets of columns 0 and 4 on row 1 and removes 4 chars.
     */
    public void removeText(TextPosition from, TextPosition to) {
        int ti = from.getLine() - 1;
        if (ti < 0) ti = 0;
        if (ti >= codeArea.getLineCount()) ti = codeArea.getLineCount();

        int startO = codeArea.offsetAtPoint(from.getColumn() - 1, from.getLine() - 1, null);
        int endO = codeArea.offsetAtPoint(to.getColumn() - 1, to.getLine() - 1, null);

        if (startO == endO) return;

        // A reversed range is swapped so len stays positive, and the row then comes from the to
        // position, which is now the start.
        if (endO < startO) {
            int swap = endO;
	    endO = startO;
	    startO = swap;

            ti = to.getLine() - 1;
            if (ti < 0) ti = 0;
            if (ti >= codeArea.getLineCount()) ti = codeArea.getLineCount();
        }

        int len = endO - startO;

        // Same order as insertText: undo boundary, record, edit, highlight from the start offset,
        // relayout, modified.
        codeArea.pushUndoBoundary();
        codeArea.recordDeletion(ti, startO, len);
        codeArea.deleteText(ti, startO, len);
        codeArea.highlightRange(startO,ti,true);

        codeArea.relayoutViews();    // Repaints View Lines

        codeArea.setModified(true);
    }
    public void activate(){
	    codeArea.focusEditor();
    }
    public void save(){
        saveContents(false);
    }
    /**
     * Asks for a target name and returns false on cancel. The whole document is written through
     * the target's writer, the writer is closed and the target's cache saved, and the modified
     * flag is cleared. An IOException leaves targetFile null, which prints an error and returns
     * false.
     */
    public boolean saveAs(){
        String saveFileName = showFileSaveAsDialog();

        if (saveFileName == null) return false;

        Writer w = null;
        VirtualFile targetFile = null;
        try {
            targetFile = VirtualFileAccess.getVirtualFileManager().getVirtualFile(saveFileName);
            w = targetFile.getWriter(this);
            codeArea.saveToWriter(w);
            w.close();
            // Clearing w after a successful close keeps the finally block from closing it a second
            // time.
            w = null;
            // The writer fills the file's cache; saving the cache writes the file, as saveContents does.
            targetFile.saveCache(this);
            codeArea.setModified(false);
        } catch (IOException e) {
            targetFile = null;
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException e) {}
            }
        }

        if (targetFile == null) {
            IdeMessageManagerAccess.printMessage( 3,"Can not write to file "+saveFileName);
            return false;
        }
        else {
            // openFile rebinds the editor to the target without rereading it, because the buffer
            // already holds exactly what was written.
            openFile(targetFile);
            Bookmark.saveEditorPath(codeArea);
            return true;
        }
    }
    public void refreshMarkers(){
        codeArea.clearViewSelection();
    }
    /**
     * Converts to 0-based row and column and defers the work to the Swing event thread. Column 0
     * uses showViewAtLine and any other column uses showViewAt, and then the current view's caret
     * is placed. The local copy of codeArea shadows the field so the anonymous Runnable can
     * capture it as final.
     */
    public void setCaretPosition(TextPosition caretPosition){
        final EditorText codeArea = this.codeArea;
        final int colInd = caretPosition.getColumn() - 1;
        final int rowInd = caretPosition.getLine() - 1;

    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
        EditorView x;

        if (colInd == 0)
            codeArea.showViewAtLine(rowInd);
        else
            codeArea.showViewAt(rowInd);

            x = (EditorView) codeArea.getCurrentView();
            x.setCaretPosition(rowInd, colInd);
        }
    });

    }
    public void setFile(VirtualFile _file){
        // A null file is rejected before anything is saved or changed.
        if (_file == null) throw new RuntimeException("IdeEditorImpl.setFile()");

        // Writes the old buffer only if it is modified; for a modified untitled buffer this opens
        // the Save As dialog.
        saveContents(true); // autosave old contents

        boolean loadOk = true;

        synchronized(codeArea){
            // loadStage records how far the switch got. After a failure it holds the last stage
            // reached: 9 when getReader threw, 10 when loadFromReader threw, and 17 after a full
            // load.
            loadStage = 0;
            VirtualFile oldFile = file;

                // Listeners get onFileRenamed with the old and new file before the switch, and
                // onFileReplaced after it. If loading failed, onFileReplaced receives null as the new file.
                Object[] listeners = EditorViews.listeners.getListenerList();
                IdeEditorListener listener = null;
                for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i]== (listenerClass != null ? listenerClass : (listenerClass = classOf("com.cyrenia.together.component.editor.IdeEditorListener")))) {
                        listener = (IdeEditorListener) listeners[i + 1];
                            listener.onFileRenamed(this,oldFile,_file);
                    }
                }

            // Captured before file is reassigned; it is true when the same file is reloaded, as
            // contentsChanged does.
            boolean isSameFile = file == _file;
            loadStage = 1;

            if (isSameFile) {	// refresh, preserve cursor
                codeArea.scrollViewsToCaret();
            }

            loadStage = 2;

            // disconnect
            codeArea.setText(new char[1]);

            loadStage = 4;
            codeArea.setModified(false);

            // set new name
            loadStage = 5;

            // The old file stops sending events before the field changes.
            if (file != null)
                file.removeVirtualFileListener(this);

            loadStage = 6;
            codeArea.setModified(false);

            loadStage = 7;
                // The new file is assigned before the scheme and the reader use it; on failure it
                // is set to null, not back to the old file.
                file = _file;

            loadStage = 8;
                setHighligtingScheme(file.getExtension());
            loadStage = 9;

            // Any exception from here to stage 17 marks the load as failed and skips the remaining
            // steps.
            try {
                Reader r = file.getReader(this);
                loadStage = 10;
                try {
                    codeArea.loadFromReader(r);
                    loadStage = 11;
                } finally {
                    // The reader is closed even when loading throws.
                    r.close();
                }


                    loadStage = 12;

                // Bookmarks stored for this canonical URL are attached to the document, and the
                // document is recorded as their owner.
                Bookmark[] bookmarks = Bookmark.findByPath(file.getCanonicalURL());

                if (bookmarks != null)
                    for (int i = 0; i < bookmarks.length; i++) {
                        codeArea.addBookmark(bookmarks[i]);
                            bookmarks[i].owner = codeArea;
                        }


                // A reload only marks the views dirty, while a different file gets a full
                // relayout.
                if (isSameFile) {
                codeArea.markViewsDirty();
                } else {
                    codeArea.relayoutViews();
                }
                    loadStage = 13;
                // The buffer is read-only when the file is not writable or when its delegated
                // "logicallyReadonly" property is Boolean.TRUE.
                boolean readOnly = !file.isWritable();

                    if(Boolean.TRUE.equals(_file.getDelegatedProperty("logicallyReadonly"))){
                        readOnly = true;
                    }

                setReadOnly(readOnly);

                    loadStage = 14;

                // set new name
                String name = file.getShortName();
                    loadStage = 15;

                EditorViews.instance.setEditorTitle((IdeEditor)this, name);
                    loadStage = 16;

                // The listener is added only after every other load step succeeded, so a failed
                // load leaves no listener attached.
                file.addVirtualFileListener(this);
                    loadStage = 17;

            } catch (java.io.IOException e) {
                loadOk = false;
            } catch (Exception e) {
            loadOk = false;
            }

            if (!loadOk){
                file = null;
                setHighligtingScheme(null);
                setReadOnly(false);

                String name = defaultTitle;
                int n = 1;
                ClientEditor other = null;

                // Titles held by any editor, this one included, are skipped; if "Untitled" and
                // "Untitled1" are taken, the loop ends with "Untitled2" and n at 3.
                while ((other = (ClientEditor) EditorViews.instance.findEditorByTitle(name)) != null|| other == this) {
                    name = defaultTitle + n;
                    n++;
                }

                EditorViews.instance.setEditorTitle((IdeEditor) this,name);
            }

                // onFileReplaced gets the old file and the current field, which is null after a
                // failed load.
                Object[] listeners2 = EditorViews.listeners.getListenerList();
                listener = null;
                for (int i = listeners2.length - 2; i >= 0; i -= 2) {
                if (listeners2[i] == (listenerClass != null ? listenerClass : (listenerClass = classOf("com.cyrenia.together.component.editor.IdeEditorListener")))) {
                        listener = (IdeEditorListener) listeners2[i + 1];
                            listener.onFileReplaced(this,oldFile,file);
                    }
                }

		// If this editor is the active one, its current view is activated again after the switch.
		if (EditorViews.instance.getActiveEditor() == this) {
		    EditorView v = (EditorView) codeArea.getCurrentView();
		    if (v != null)
			v.activateView();
		}

            EditorViews.notifyChanged(this);
        }
    }
    /**
     * Resolves the name through the virtual file manager; an IOException from that lookup is
     * swallowed, and the editor is left unchanged.
     */
    public void setFile(String name){
    	try {
            VirtualFile _file = VirtualFileAccess.getVirtualFileManager().getVirtualFile(name);
            setFile(_file);
		} catch (IOException e) {
		}
    }
    /**
     * Looks up the file handler for the extension, stores its name and lets it apply its scheme to
     * the document.
     */
    public void setHighligtingScheme(String langExt) {
        EditorEventListener fh = EditorViews.findFileHandler(langExt);
        highlightingScheme = fh.getName();
        fh.splashEdit(codeArea);
    }
    public void installPopupHandler() {
    popupHandler = new PopupTriggerHandler() {
        public void invokePopup(MouseEvent event) {
            // ctrl-click shows the list of open buffers
            if (!Environment.isMac
                && (event.getModifiers() & InputEvent.CTRL_MASK) != 0) {
                showOpenBuffersMenu(event.getComponent(), event.getPoint());
            }
        }
    };
    codeArea.getPrimaryView().addMouseListener(popupHandler);
    }
    /**
     * EditorViews is notified after the document changes, so its observers see the new read-only
     * state.
     */
    public void setReadOnly(boolean readOnly){
        codeArea.setReadOnly(readOnly);
        EditorViews.notifyReadOnly(this);
    }
    public void setText(String s){
		codeArea.typeText(s);
    }
    /**
     * Shared by all editors and set only when a Save As dialog is approved; both dialogs try it
     * first as their starting directory.
     */
    public static String lastDirectory = null;
    /**
     * The starting directory is lastDirectory, else the directory of the current file (the text
     * before the last separator), else the directory of the active project's file, else the IDE
     * home directory when no project is active. Returns null on cancel, otherwise the chooser's
     * current directory joined with the selected file's name.
     */
    public String showFileOpenDialog(){
    	String startingDir = lastDirectory;

		if (startingDir == null) {
		    if (getFile() != null) {
			startingDir = getFile().substring(
			    0,
			    getFile().lastIndexOf(System.getProperty("file.separator")));
		    }
		}

		if (startingDir == null) {
		    IdeProject ap = IdeAccess.getProjectManager().getActiveProject();
		    if (ap == null) {
			startingDir = IdeAccess.getIdeManager().getHomeDirectory();
		    } else {
			startingDir = ap.getFileName();
			if (startingDir != null) {
			    startingDir =
				startingDir.substring(
				    0,
				    startingDir.lastIndexOf(System.getProperty("file.separator")));
			}
		    }
		}

        IdeFileChooser fc = IdeAccess.getWindowManager().createFileChooser(startingDir);
		fc.setCurrentDirectory(new File(startingDir));
		fc.setDialogType(IdeFileChooserConstant.OPEN_DIALOG);
		fc.setDialogTitle("Open file");

		// The path is rebuilt from the current directory and the selected file's name.
		if (fc.showDialog(null) != IdeFileChooserConstant.APPROVE_OPTION)
		    return null;

		return
		    fc.getCurrentDirectory().getAbsolutePath() +
                System.getProperty("file.separator") +
		    fc.getSelectedFile().getName();
    }
    /**
     * Chooses the starting directory the same way as showFileOpenDialog. The current file is
     * preselected, or for an untitled buffer the starting directory joined with the editor title.
     * On approval the chosen path is returned and lastDirectory updated.
     */
    public String showFileSaveAsDialog(){

        String startingDir = lastDirectory;

		// remember the last directory during one session
		if (startingDir == null) {
		    if (getFile() != null) {
			startingDir = getFile().substring(
			    0,
			    getFile().lastIndexOf(System.getProperty("file.separator")));
		    }
		}

		if (startingDir == null) {

    		IdeProject ap = IdeAccess.getProjectManager().getActiveProject();

		    if (ap == null) {
			startingDir = IdeAccess.getIdeManager().getHomeDirectory();
		    } else {
			startingDir = ap.getFileName();
			if (startingDir != null) {
			    startingDir =
				startingDir.substring(
				    0,
				    startingDir.lastIndexOf(System.getProperty("file.separator")));
			}
		    }
		}

    IdeFileChooser fc = IdeAccess.getWindowManager().createFileChooser(startingDir);

		fc.setCurrentDirectory(new File(startingDir));
		fc.setDialogType(IdeFileChooserConstant.SAVE_DIALOG);
		fc.setDialogTitle("Save \""+EditorViews.titleOf((IdeEditor) this)+"\" as");

		if (getFile() != null) {
		    fc.setSelectedFile(new File(getFile()));
		} else {
		    fc.setSelectedFile(new File(startingDir
					    + System.getProperty("file.separator")
                        + EditorViews.titleOf((IdeEditor) this)));
		}

		if (fc.showDialog(null) == IdeFileChooserConstant.APPROVE_OPTION) {

			String fileToSaveName = fc.getCurrentDirectory().getAbsolutePath() +
                System.getProperty("file.separator") +
						    fc.getSelectedFile().getName();


			try {
			    VirtualFile fileToSave = VirtualFileAccess.getVirtualFileManager().getVirtualFile(fileToSaveName);
			    VirtualFile fileToSaveParent = fileToSave.getParent();
			// An existing parent directory passes straight through; otherwise the user is asked,
			// and any answer other than "yes", including a closed dialog, returns null.
			if (fileToSaveParent != null
      && fileToSaveParent.existsPhysical()){
			    } else {
				Object retVal =
				    IdeAccess.getWindowManager().showOptionDialog(null,
							   "Directory does not exist",
							   5,
							   " Directory \""
							   + fc.getCurrentDirectory().getAbsolutePath()
							   + "\" does not exist. Create it ?",
							   new String[] {"yes", "cancel"},
							   null);

				if (retVal != null && retVal.equals("yes")) {
				} else {
				    return null;
				}
			    }

			} catch (Exception e) {
			}

			lastDirectory = fc.getCurrentDirectory().getAbsolutePath();

			return fileToSaveName;
		}
		return null;
    }
    /**
     * Rebinds the editor to another file without autosaving or rereading it: listeners are
     * notified, the listener registration moves to the new file, and scheme, title and read-only
     * state follow it before the views relayout. _file must not be null.
     */
    public void openFile(VirtualFile _file){

        synchronized(codeArea){
            VirtualFile oldFile = file;

                Object[] listeners = EditorViews.listeners.getListenerList();
                IdeEditorListener listener = null;
                for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == (listenerClass != null ? listenerClass : (listenerClass = classOf("com.cyrenia.together.component.editor.IdeEditorListener")))) {
                        listener = (IdeEditorListener) listeners[i + 1];
                            listener.onFileRenamed(this,oldFile,_file);
                    }
                }

            // The buffer is taken as matching the new file, as it does after saveAs has written
            // it.
            codeArea.setModified(false);

            if (file != null) {
                    file.removeVirtualFileListener(this);
            }
            file = _file;
            file.addVirtualFileListener(this);
            setHighligtingScheme(file.getExtension());
            // set new name

            String name = file.getShortName();

            EditorViews.instance.setEditorTitle((IdeEditor) this,name);
            boolean readOnly = !file.isWritable();
            if(Boolean.TRUE.equals(_file.getDelegatedProperty("logicallyReadonly"))){
               readOnly = true;
            }
            setReadOnly(readOnly);
            codeArea.relayoutViews();
                Object[] listeners2 = EditorViews.listeners.getListenerList();
                listener = null;
                for (int i = listeners2.length - 2; i >= 0; i -= 2) {
                if (listeners2[i] == (listenerClass != null ? listenerClass : (listenerClass = classOf("com.cyrenia.together.component.editor.IdeEditorListener")))) {
                        listener = (IdeEditorListener) listeners2[i + 1];
                            listener.onFileReplaced(this,oldFile,file);
                    }
                }

		if (EditorViews.instance.getActiveEditor() == this) {
		    EditorView v = (EditorView) codeArea.getCurrentView();
		    if (v != null)
			v.activateView();
		}
            EditorViews.notifyChanged(this);
        }
    }
    public void virtualFileCreated(VirtualFileEvent p0) {}

    public void virtualFileDeleteQuery(VirtualFileEvent p0) throws VetoException {
    }

    public void virtualFileDeleteVetoed(VirtualFileEvent p0) {
    }

    /**
     * Clears the modified flag, asks EditorViews to close this editor and then forgets the file.
     */
    public void virtualFileDeleted(VirtualFileEvent p0) {
        codeArea.setModified(false);
        EditorViews.instance.closeEditor(this);
        file = null;
    }

}
