/*
 * Moves from the symbol under the editor caret to its declaration through the IDE's open API.
 * resolveSymbol saves all files and reads the active editor's text, styles and caret. It extracts
 * the expression terms with TermExtractor, builds a source model of the current file, and asks
 * JavaExpressionResolver which method or class the terms name. It then maps that class's qualified
 * name to a file. openAndSelect opens or reuses an editor for that file and, on the Swing event
 * thread, selects the line of the declaration. When the model gives no start offset, computeOffset
 * searches a model of the file for the class and signature itself. reportFailure runs the lookup
 * and reports the symbol text in the message pane when the lookup fails.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorManagerAccess;
import com.cyrenia.openapi.ide.editor.IdeEditorSelection;
import com.cyrenia.openapi.ide.message.IdeMessageManager;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.message.IdeMessagePage;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.component.ide.editor.IdeEditorEx;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileAccess;

import java.util.Vector;

import javax.swing.SwingUtilities;

public class SymbolBrowser {

    // Cleared at the start of each symbol lookup.
    public static Vector symbolList;
    /**
     * Reset to null together with symbolList and symbolMember at the start of resolveSymbol.
     */
    public static SciClass symbolClass;
    public static SciMember symbolMember;

    /**
     * Pass a model to search it directly, or null with a file name to have the file loaded and
     * parsed. The result is a start offset, or -1 when nothing matches or loading fails.
     */
    public static int findOffset(com.cyrenia.openapi.sci.SciFile sciFile,
                                 String fileName,
                                 String className,
                                 String signature) {
        return SymbolBrowser.computeOffset(sciFile, fileName, className, signature);
    }

    public static void reportFailure() {
        StringBuffer strBuf = new StringBuffer();
        // resolveSymbol appends the dotted symbol text as soon as terms are found, so the message
        // can show it even when a later step fails. The text is empty if extraction itself failed.
        if (!SymbolBrowser.resolveSymbol(strBuf)) {
            IdeMessageManager ideMsgManager =
                    IdeMessageManagerAccess.getMessageManager();
            IdeMessagePage ideMsgPage =
                    ideMsgManager.getDefaultPage();
            // The cast requires the default page to be a message view.
            IdeMessageView ideMsgView = (IdeMessageView) ideMsgPage;
            ideMsgView.printMessage(2, "Can't browse symbol '"
                    + strBuf.toString() + "'");
            ideMsgManager.setPaneVisible(true);
            ideMsgManager.setActivePage(ideMsgPage);
        }
    }

    private static int computeOffset(com.cyrenia.openapi.sci.SciFile sciFile,
                                     String fileName,
                                     String className,
                                     String signature) {
        if (sciFile == null) {
            try {
                VirtualFile virtualFile =
                        VirtualFileAccess.getVirtualFileManager().getVirtualFile(fileName);
                if (virtualFile == null) {
                    return -1;
                }
                Object cookie = new Object();
                byte[] byteArray =
                        virtualFile.getArrayOfBytes(cookie);
                if (byteArray == null || byteArray.length == 0) {
                    return -1;
                }
                // The bytes are decoded with the platform default charset before the source is
                // parsed.
                String fileContent =
                        new String(byteArray, 0, byteArray.length);
                SciGenericFactory genericFactory =
                        SciModelAccess.getModel().getGenericFactory("java");
                try {
                    sciFile = genericFactory.newFile(fileContent, null);
                } catch (SciGenericFactoryException e) {
                    return -1;
                }
                if (sciFile == null) {
                    return -1;
                }
            } catch (Exception e) {
                return -1;
            }
        }
        SciClass target = null;
        SciClassEnumeration classEnum =
                sciFile.classes();
        while (classEnum.hasMoreElements()) {
            target = classEnum.nextSciClass();
            // The first class in enumeration order whose simple name matches exactly is used;
            // target is reset so a search with no match ends as null.
            if (className.equals(target.getName())) break;
            target = null;
        }
        if (target == null) {
            return -1;
        }
        // A null signature asks for the class's own start offset.
        if (signature == null) {
            return target.getPositions().getStartOffset();
        }
        SciOperationEnumeration operEnum =
                target.operations();
        while (operEnum.hasMoreElements()) {
            SciOperation method = operEnum.nextSciOperation();
            // Methods match only when their signature string is exactly equal, and the first match
            // is returned.
            if (!signature.equals(method.getSignature())) continue;
            SciTextPositions sciPositions =
                    method.getPositions();
            DebugLog2.log("JBrowSimbol.getOffset(): ["
                    + signature
                    + "] "
                    + Integer.toString(sciPositions.getStartOffset(), 16));
            return sciPositions.getStartOffset();
        }
        return -1;
    }

    /**
     * Returns true only once an editor for the target file has been activated. Every earlier
     * failure returns false, and strBuf collects the symbol text for messages.
     */
    public static boolean resolveSymbol(StringBuffer strBuf) {
        IdeAccess.getIdeManager().saveAll();
        symbolList = null;
        symbolClass = null;
        symbolMember = null;
        IdeEditor ideActiveEditor =
                IdeEditorManagerAccess.getEditorManager().getActiveEditor();
        // Casting null gives null, so a missing active editor is caught by the check below.
        IdeEditorEx ideActiveEditorEx = (IdeEditorEx) ideActiveEditor;
        if (ideActiveEditorEx == null) {
            return false;
        }
        EditorText editorText =
                ideActiveEditorEx.getCodeEditor();
        if (editorText == null) {
            return false;
        }
        CodeEditorBase codeEditorBase =
                editorText.getCurrentView();
        if (codeEditorBase == null) {
            return false;
        }
        int offset = codeEditorBase.getCaretOffset();
        int sourceSize = editorText.getTextLength();
        char[] charBuff = editorText.getText();
        short[] stylesBuff = editorText.getStyles();
        // Characters whose style carries any of these bits are ignored when bounding the
        // expression at the caret.
        TermExtractor termExtractor =
                new TermExtractor(3, 4, 8);
        // The caret is where the term search starts, and the text length is the exclusive upper
        // limit.
        Named[] nameItems =
                termExtractor.parseTerms(charBuff, stylesBuff, offset, sourceSize);
        if (nameItems == null || nameItems.length == 0) {
            DebugLog2.log("JBrowSimbol.iexecute():p.termItems(expr) FAIL");
            return false;
        }
        DebugLog2.log("JBrowSimbol.iexecute():p.termItems(expr) OK!");
        // Builds the display text by joining term names with dots and marking calls. Example: a
        // name a, a call b and a name c give a.b().c.
        for (int i = 0; i < nameItems.length; ++i) {
            strBuf.append(nameItems[i].getName());
            if (nameItems[i] instanceof CallTerm) {
                strBuf.append("()");
            }
            if (i >= nameItems.length - 1) continue;
            strBuf.append(".");
        }
        String sourceName =
                new String(charBuff, 0, sourceSize);
        // A file with no package name found in its text stops the lookup.
        String pkgName =
                DebugLog2.extractPackageName(charBuff);
        if (pkgName == null) {
            DebugLog2.log("JBrowSimbol.iexecute(): pkgname==null");
            return false;
        }
        SciGenericFactory genericFactory =
                SciModelAccess.getModel().getGenericFactory("java");
        SciFile sciFile = null;
        try {
            sciFile = genericFactory.newFile(sourceName, null);
        } catch (SciGenericFactoryException e) {
            DebugLog2.log("JBrowSimbol.iexecute(): SciGenericFactoryException");
            return false;
        }
        if (sciFile == null) {
            DebugLog2.log("JBrowSimbol.iexecute(): sciFile == null");
            return false;
        }
        DebugLog2.log("JBrowSimbol.iexecute(): OK-1 !");
        // First the class containing the caret is found in the file, then the class containing the
        // caret inside that one, which becomes ownerClass.
        SciClass target =
                ClassLocator.findClassAt(sciFile, offset);
        JavaExpressionResolver symbRecognizer =
                new JavaExpressionResolver();
        symbRecognizer.className = pkgName;
        symbRecognizer.sciFile = sciFile;
        symbRecognizer.fileClass = target;
        symbRecognizer.ownerClass = ClassLocator.findClassAt(target, offset);
        // One-element array used as an out parameter: resolve stores the matched method in slot 0,
        // if there is one.
        SciOperation[] sciOperations = new SciOperation[1];
        Object[] nameClassClass =
                symbRecognizer.resolve(nameItems, sciOperations);
        // A matched method takes precedence, and its containing class becomes the target.
        // Otherwise element 2 of resolve's result is taken as the class.
        if (sciOperations[0] != null) {
            DebugLog2.log("JBrowSimbol.iexecute():"
                    + "soper = "
                    + sciOperations[0].getName());
            target = sciOperations[0].getContainingClass();
        } else {
            if (nameClassClass == null) {
                DebugLog2.log("JBrowSimbol.iexecute(): oo = null");
                return false;
            }
            target = (SciClass) nameClassClass[2];
        }
        if (target == null) {
            DebugLog2.log("JBrowSimbol.iexecute(): cls = null");
            return false;
        }
        // The target's qualified name is mapped to a file name; null or empty means the
        // declaration has no file to open.
        String fname =
                FileNameResolver.resolve(target.getQualifiedName());
        DebugLog2.log("JBrowSimbol.iexecute(): FNAME="
                + fname);
        if (fname == null || fname.length() == 0) {
            return false;
        }
        // The current file's model is passed so the selection step can tell whether the target is
        // declared in this same file.
        SymbolBrowser.openAndSelect(fname, symbRecognizer.sciFile, target, sciOperations[0]);
        return true;
    }

    /**
     * Reuses an editor already showing fname or opens a new one on it, and makes it active. It
     * then selects the declaration line of member, or of target when member is null.
     */
    private static void openAndSelect(String fname,
                                      SciFile sciFile,
                                      SciClass target,
                                      SciOperation member) {
        IdeEditorEx targetEditorEx =
                (IdeEditorEx) IdeEditorManagerAccess.getEditorManager().findEditor(fname);
        if (targetEditorEx == null) {
            IdeEditor ideActiveEditor =
                    IdeEditorManagerAccess.getEditorManager().openEditor();
            targetEditorEx = (IdeEditorEx) ideActiveEditor;
            IdeEditor targetEditor = targetEditorEx;
            targetEditor.setFile(fname);
        }
        IdeEditorManagerAccess.getEditorManager().setActiveEditor(targetEditorEx);
        final IdeEditorEx fEditor = targetEditorEx;
        final String fFileName = fname;
        final SciClass fClass = target;
        final SciOperation fcMethod = member;
        final SciFile fSciFile = sciFile;
        // Posted to the Swing event queue so the offset lookup and selection run on the event
        // dispatch thread after events already queued, such as those from activating the editor.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                int startOffset;
                if (fcMethod == null) {
                    SciTextPositions sciPositions =
                            fClass.getPositions();
                    startOffset = sciPositions.getStartOffset();
                } else {
                    SciTextPositions sciPositions =
                            fcMethod.getPositions();
                    startOffset = sciPositions.getStartOffset();
                }
                // With no offset from the model, the search is repeated by name. It uses the
                // current file's model when its qualified name equals the class's, and otherwise
                // loads fname from disk.
                if (startOffset == -1) {
                    DebugLog2.log("JBrowSimbol.toEdit(): MY-getOffset()");
                    if (fSciFile.getQualifiedName().equals(fClass.getQualifiedName())) {
                        DebugLog2.log("JBrowSimbol.toEdit(): MY-getOffset() same file");
                        if (fcMethod == null) {
                            startOffset = SymbolBrowser.findOffset(fSciFile, null, fClass.getName(), null);
                        } else {
                            startOffset = SymbolBrowser.findOffset(fSciFile, null, fClass.getName(), fcMethod.getSignature());
                        }
                    } else {
                        DebugLog2.log("JBrowSimbol.toEdit(): MY-getOffset() other file");
                        if (fcMethod == null) {
                            startOffset = SymbolBrowser.findOffset(null, fFileName, fClass.getName(), null);
                        } else {
                            startOffset = SymbolBrowser.findOffset(null, fFileName, fClass.getName(), fcMethod.getSignature());
                        }

                    }
                }
                DebugLog2.log("JBrowSimbol.toEdit(): "
                        + Integer.toHexString(startOffset));
                if (startOffset != -1) {
                    EditorText editorText =
                            fEditor.getCodeEditor();
                    // The number of line breaks before the offset is the zero-based line. Example:
                    // an offset on the third line gives y = 2, and the selection runs from
                    // TextPosition(3, 1) to TextPosition(4, 1), covering that whole line.
                    int y =
                            editorText.countLineBreaksBefore(startOffset);
                    DebugLog2.log("JBrowSimbol.toEdit():y=" + y);
                    IdeEditorSelection ideEditorSelect =
                            fEditor.getSelection("navigation");
                    ideEditorSelect.setSelectionStart(new TextPosition(y + 1, 1));
                    ideEditorSelect.setSelectionEnd(new TextPosition(y + 1 + 1, 1));
                }
            }
        });
    }

}
