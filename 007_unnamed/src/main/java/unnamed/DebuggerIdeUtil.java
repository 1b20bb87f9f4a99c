package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.config.IdeConfigManagerAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManager;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.SinglePropertyProvider;
import com.cyrenia.together.component.ide.IdeContextDefault;
import com.cyrenia.together.component.ide.editor.IdeEditorEx;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * Static helpers that bridge the source model (Sci*), the diagram model (Rwi*) and the IDE
 * services for the debugger.
 */
public class DebuggerIdeUtil {

    /**
     * Shared static result slot written by the chooser dialog's OK action and read back by
     * chooseClass, so concurrent choosers would overwrite each other.
     */
    public static String selection;

    public static String getSelection() {
        return selection;
    }

    public static void setSelection(String selection) {
        DebuggerIdeUtil.selection = selection;
    }

    /**
     * Depth-first walk over a package and all its subpackages. Only a literal extends text of
     * Applet or JApplet, bare or fully qualified, is matched, so a class extending an applet
     * subclass is not collected.
     */
    private static void collectApplets(SciPackage sciPackage, Vector vector, ResultHandler deliverer) throws InterruptedException {
        // Checked once per package, so cancelling the search thread stops it at the next package
        // boundary and the caller keeps whatever was collected so far.
        if (Thread.interrupted())
            throw new InterruptedException();

        SciClassEnumeration classEnum = sciPackage.classes();
        while (classEnum.hasMoreElements()) {
            SciClass sciClass = classEnum.nextSciClass();
            SciInheritanceList extendsList = sciClass.getExtendsList();
            if (extendsList == null)
                continue;
            String extendsText = extendsList.getText();
            if (extendsText != null
                    && (extendsText.equals("Applet") || extendsText.equals("java.applet.Applet") || extendsText.equals("JApplet") || extendsText.equals("javax.swing.JApplet"))) {
                vector.add(sciClass.getQualifiedName());
            }
            // The handler is told about every scanned class, matching or not, along with the
            // current result vector, so it can report progress as well as hits.
            if (deliverer != null) {
                deliverer.deliver(vector, sciClass.getQualifiedName());
            }
        }

        SciPackageEnumeration pkgEnum = sciPackage.subpackages();
        while (pkgEnum.hasMoreElements()) {
            collectApplets(pkgEnum.nextSciPackage(), vector, deliverer);
        }
    }

    /**
     * Any operation named main qualifies, whatever its signature or modifiers.
     */
    private static void collectMainClasses(SciPackage sciPackage, Vector vector, ResultHandler deliverer) throws InterruptedException {
        if (Thread.interrupted())
            throw new InterruptedException();

        SciClassEnumeration classEnum = sciPackage.classes();
        while (classEnum.hasMoreElements()) {
            SciClass sciClass = classEnum.nextSciClass();

            SciOperationEnumeration opEnum = sciClass.operations();
            while (opEnum.hasMoreElements()) {
                SciOperation sciOp = opEnum.nextSciOperation();
                if (sciOp.getName().equals("main")) {
                    // A class with several overloads named main is added and delivered once per
                    // overload, so the result may hold duplicates.
                    vector.add(sciClass.getQualifiedName());
                    if (deliverer != null) {
                        deliverer.deliver(vector, sciClass.getQualifiedName());
                    }
                }
            }
        }

        SciPackageEnumeration pkgEnum = sciPackage.subpackages();
        while (pkgEnum.hasMoreElements()) {
            collectMainClasses(pkgEnum.nextSciPackage(), vector, deliverer);
        }
    }

    /**
     * Returns an empty string both when the macro is unknown (the result is null) and when
     * expansion leaves the text unchanged, so callers can test for a value with a single
     * equals("") check.
     */
    public static String expandMacro(String macro) {
        IdeContextDefault ctx = new IdeContextDefault();
        String expanded = getIdeManager().expandMacros(ctx, macro);

        if (expanded == null) {
            return "";
        }

        if (expanded.equals(macro)) {
            return "";
        }
        return expanded;
    }

    /**
     * Fills in the class, method and offsets of src for the top-level class whose span strictly
     * contains src.position. The bounds are exclusive, so a position exactly on a class's first or
     * last offset matches nothing.
     */
    public static boolean locateCaret(SourceLocation src) {
        SciModel model = SciModelAccess.getModel();
        if (model == null) {
            return false;
        }
        SciFile file = model.findFile(src.fileName);
        if (file == null) {
            return false;
        }
        SciClassEnumeration classEnum = file.classes();
        while (classEnum.hasMoreElements()) {
            SciClass sciClass = classEnum.nextSciClass();
            SciTextPositions positions = sciClass.getPositions();
            if (positions == null) {
                continue;
            }
            int start = positions.getStartOffset();
            int end = positions.getEndOffset();
            if (start < src.position && end > src.position) {
                SciClass innerClass = findInnerClassAt(src.position, sciClass);
                // Nested classes are reported by binary name (Outer$Inner), the form a running VM
                // uses, while top-level classes keep their qualified name.
                src.className = innerClass != null ? getBinaryName(innerClass) : sciClass.getQualifiedName();
                src.startOffset = start;
                src.endOffset = end;
                // The offsets set above are overwritten by the method's offsets if the position
                // falls inside an operation; otherwise they stay as the class span.
                locateOperation(innerClass != null ? innerClass : sciClass, src);
                return true;
            }
        }
        return false;
    }

    private static boolean locateOperation(SciClass sciClass, SourceLocation src) {
        SciOperationEnumeration opEnum = sciClass.operations();
        while (opEnum.hasMoreElements()) {
            SciOperation operation = opEnum.nextSciOperation();
            SciTextPositions positions = operation.getPositions();
            if (positions == null) {
                continue;
            }
            int start = positions.getStartOffset();
            int end = positions.getEndOffset();
            if (start < src.position && end > src.position) {
                src.methodName = operation.getName();
                src.signature = operation.getSignature();
                src.startOffset = start;
                src.endOffset = end;
                return true;
            }
        }
        return false;
    }

    /**
     * Converts a source-qualified name to the VM binary name by turning every dot after the
     * package prefix into '$'. For example, p.q.Outer.Inner in package p.q becomes
     * p.q.Outer$Inner.
     */
    public static String getBinaryName(SciClass sciClass) {
        if (sciClass == null) {
            return "";
        }
        String fullname = sciClass.getQualifiedName();
        SciClass enclClass = sciClass.getContainingClass();
        if (enclClass == null) {
            return fullname;
        }
        String pkgName = "";
        SciPackage pkg = sciClass.getContainingPackage();
        if (pkg != null) {
            pkgName = pkg.getQualifiedName();
        }
        String name = "";
        // In the default package every dot belongs to class nesting, so the whole name is
        // converted.
        if (pkgName.equals("")) {
            name = fullname;
            return name.replace('.', '$');
        } else {
            name = fullname.substring(pkgName.length() + 1, fullname.length());
            name = name.replace('.', '$');
            return pkgName + '.' + name;
        }
    }

    /**
     * Every exception, including interruption, is swallowed, so the caller always gets a vector,
     * possibly partial or empty.
     */
    public static Vector findApplets(ResultHandler deliverer) {
        Vector vApplets = new Vector();
        try {
            SciModel model = SciModelAccess.getModel();
            if (model == null) {
                return vApplets;
            }
            SciPackageEnumeration pkgEnum = model.rootPackages("model");
            while (pkgEnum.hasMoreElements()) {
                collectApplets(pkgEnum.nextSciPackage(), vApplets, deliverer);
            }
        } catch (InterruptedException _ex) {
        } catch (Exception _ex) {
        }
        return vApplets;
    }

    /**
     * Puts the destination directory ahead of the configured classpath so freshly compiled classes
     * are found first. If the separator macro is not set, the platform path separator is used.
     */
    public static String buildClasspath() {
        String cp = expandMacro("$:classpath$");
        String separator = expandMacro("$PS$");
        String dest = getDestinationPath();

        if (separator.equals("")) {
            separator += File.pathSeparatorChar;
        }
        // The separator is only added when the destination is non-empty, so an empty destination
        // never produces a leading separator.
        if (!dest.equals("") && !dest.endsWith(separator)) {
            dest += separator;
        }
        return dest + cp;
    }

    public static String getDestinationPath() {
        return expandMacro("$:destination$");
    }

    public static Frame getMainFrame() {
        return WindowSystemAccess.getWindowManager().getApplicationFrame();
    }

    /**
     * Returns the deepest nested class whose span strictly contains the position, or null if no
     * inner class contains it.
     */
    private static SciClass findInnerClassAt(int position, SciClass sciClass) {
        SciClassEnumeration classEnum = sciClass.innerClasses();
        while (classEnum.hasMoreElements()) {
            SciClass inner = classEnum.nextSciClass();
            SciTextPositions positions = inner.getPositions();
            if (positions == null) {
                continue;
            }
            int start = positions.getStartOffset();
            int end = positions.getEndOffset();
            if (start < position && end > position) {
                SciClass innerInner = findInnerClassAt(position, inner);
                if (innerInner != null) {
                    return innerInner;
                }
                return inner;
            }
        }
        return null;
    }

    public static String getJdkHomeDir() {
        IPropertiesRO projectProperties = IdeConfigManagerAccess.getConfigManager().getConfig("$project");
        if (projectProperties == null) {
            return "";
        }
        String homeDir = projectProperties.getProperty("jdkit.homedir", "");
        String expandedHomeDir = expandMacro(homeDir);
        // If the stored value is not a macro (expansion left it unchanged or gave null), the raw
        // setting is used rather than an empty result.
        if (expandedHomeDir.equals("") && !homeDir.equals("")) {
            expandedHomeDir = homeDir;
        }
        // Pairs of (from, to) characters: both '/' and '\\' are normalised to the platform
        // separator, and the loop steps two entries at a time.
        char[] original = {
            '/', File.separatorChar, '\\', File.separatorChar
        };
        for (int j = 0; j < 4; j += 2) {
            expandedHomeDir = expandedHomeDir.replace(original[j], original[j + 1]);
        }
        return expandedHomeDir;
    }

    public static Vector findMainClasses(ResultHandler deliverer) {
        Vector vMain = new Vector();
        try {
            SciModel model = SciModelAccess.getModel();
            if (model == null) {
                return vMain;
            }
            SciPackageEnumeration pkgEnum = model.rootPackages("model");
            while (pkgEnum.hasMoreElements()) {
                collectMainClasses(pkgEnum.nextSciPackage(), vMain, deliverer);
            }
        } catch (InterruptedException _ex) {
        } catch (Exception _ex) {
        }
        return vMain;
    }

    /**
     * Returns null without a model, the user's entry (or null on cancel) when the named Main class
     * exists in the model, and the fixed string "zzz" otherwise.
     */
    public static String askMainClass() {
        SciModel model = SciModelAccess.getModel();
        if (model == null) {
            return null;
        }
        if (model.findClass("java", "com.cyrenia.together.Main") != null) {
            Object input[] = new Object[1];
            input[0] = "com.cyrenia.together.Main";
            String enteredValue = (String) DebuggerEnvironment.getDialogs().showInputWithDefault(null, "Enter class name with 'main':",
                    "Debugger", 3, input[0]);
            return enteredValue;
        }
        return "zzz";
    }

    public static String getProjectDirectory() {
        IdeProject project = IdeProjectManagerAccess.getProjectManager().getActiveProject();
        if (project == null) {
            return "";
        } else {
            String path = project.getFileName();
            // Assumes the project file name contains a platform separator. If it does not,
            // lastIndexOf returns -1 and substring throws.
            return path.substring(0, path.lastIndexOf(File.separator));
        }
    }

    public static String getSourcePath() {
        return expandMacro("$:sourcepath$");
    }

    public static IdeManager getIdeManager() {
        return IdeAccess.getIdeManager();
    }

    /**
     * Returns null unless the rest of the caret's line holds real code (a letter, a digit or a
     * brace that is not styled as comment or string), so that positions on blank or comment-only
     * lines are not resolved to a class.
     */
    public static String classAtCaret(IdeEditorEx editor, int position) {
        if (!"java".equals(editor.getHighligtingScheme())) {
            return null;
        }
        EditorText editorText = editor.getCodeEditor();
        // The editor position is mapped to a character index before it is used to index both the
        // text and the styles arrays.
        int actualPosition = editorText.toCharIndex(position);
        char text[] = editorText.getText();
        short styles[] = editorText.getStyles();
        boolean found = false;
        // look for code on the rest of the line, skipping characters styled as comments or strings
        for (int pos = actualPosition; text[pos] != 0 && text[pos] != '\n';) {
            // The low two style bits mark comment or string text, which is skipped.
            if ((styles[pos] & 3) != 0) {
                pos++;
                continue;
            }
            if (Character.isLetterOrDigit(text[pos]) || text[pos] == '{' || text[pos] == '}') {
                found = true;
                break;
            }
            pos++;
        }

        if (!found) {
            return null;
        }

        VirtualFile vfile = editor.getVirtualFile();
        if (vfile == null) {
            return null;
        }
        SciModel model = SciModelAccess.getModel();
        if (model == null) {
            return null;
        }
        SciFile file = model.findFile(vfile.getFullName());
        if (file == null) {
            return null;
        }
        SciClassEnumeration classEnum = file.classes();
        while (classEnum.hasMoreElements()) {
            SciClass sciClass = classEnum.nextSciClass();
            SciTextPositions positions = sciClass.getPositions();
            if (positions == null) {
                continue;
            }
            int start = positions.getStartOffset();
            int end = positions.getEndOffset();
            if (start < actualPosition && end > actualPosition) {
                SciClass nestedClass = findInnerClassAt(actualPosition, sciClass);
                if (nestedClass != null) {
                    return getBinaryName(nestedClass);
                } else {
                    return sciClass.getQualifiedName();
                }
            }
        }
        return null;
    }

    /**
     * The binary name is mapped back to source form by replacing '$' with '.'. Classes outside the
     * "model" part, such as library classes, are not shown.
     */
    public static void showClassInDiagram(String binaryName) {
        SciModel jpmodel = SciModelAccess.getModel();
        // Assumes a model is loaded; a null model here would throw.
        SciClass sciClass = jpmodel.findClass("java", binaryName.replace('$', '.'));
        if (sciClass == null) {
            return;
        }
        SciPackage containingPackage = sciClass.getContainingPackage();
        if (containingPackage != null && !containingPackage.getModelPart().equals("model")) {
            return;
        }
        revealClassInDiagram(sciClass);
    }

    public static void showAttributeInDiagram(String binaryName, String attrName) {
        SciModel jpmodel = SciModelAccess.getModel();
        SciClass sciClass = jpmodel.findClass("java", binaryName.replace('$', '.'));
        if (sciClass == null) {
            return;
        }
        SciPackage containingPackage = sciClass.getContainingPackage();
        if (containingPackage != null && !containingPackage.getModelPart().equals("model")) {
            return;
        }
        SciAttribute foundAttr = null;
        SciMemberEnumeration memberEnum = sciClass.members();
        while (memberEnum.hasMoreElements()) {
            SciMember sciMember = memberEnum.nextSciMember();
            if (!(sciMember instanceof SciAttribute)) {
                continue;
            }
            SciAttribute sciAttr = (SciAttribute) sciMember;
            if (sciAttr.getName().equals(attrName)) {
                foundAttr = sciAttr;
                break;
            }
        }

        if (foundAttr != null) {
            revealMemberInDiagram(foundAttr);
        }
    }

    public static void showOperationInDiagram(ParamSet pset) {
        if (pset == null) {
            return;
        }
        SciModel jpmodel = SciModelAccess.getModel();
        SciClass sciClass = jpmodel.findClass("java", pset.getClassName().replace('$', '.'));
        if (sciClass == null) {
            return;
        }
        SciPackage containingPackage = sciClass.getContainingPackage();
        if (containingPackage != null && !containingPackage.getModelPart().equals("model")) {
            return;
        }
        SciOperation foundOp = null;
        String opName = pset.getMethodName();
        // Constructors are stored in the model under the class's simple name.
        if (pset.isConstructor()) {
            opName = sciClass.getName();
        }
        SciMemberEnumeration memberEnum = sciClass.members();
        while (memberEnum.hasMoreElements()) {
            SciMember sciMember = memberEnum.nextSciMember();
            if (!(sciMember instanceof SciOperation)) {
                continue;
            }
            SciOperation sciOp = (SciOperation) sciMember;
            if (sciOp.getName().equals(opName)) {
                SciParameterEnumeration paramEnum = sciOp.getParameterList().parameters();
                List params = pset.getParameterTypes();
                int i;
                // Compares parameter types pairwise as canonical text. The model operation must
                // have exactly params.size() parameters, so an overload with extra trailing
                // parameters does not match.
                for (i = 0; paramEnum.hasMoreElements() && i < params.size(); i++) {
                    SciVariable param = (SciVariable) paramEnum.nextSciParameter();
                    SciType type = param.getType();
                    String typeFromParam = (String) params.get(i);
                    String typeFromElement = type.getCanonicalText();
                    if (!typeFromParam.equals(typeFromElement)) {
                        break;
                    }
                }

                if (i == params.size() && !paramEnum.hasMoreElements()) {
                    foundOp = sciOp;
                    break;
                }
            }
        }

        if (foundOp != null) {
            revealMemberInDiagram(foundOp);
        }
    }

    /**
     * Opens the package's diagram, activates it, clears the selection and then scrolls to and
     * selects the class. Any failure while resolving the diagram nodes just returns false.
     */
    private static boolean revealClassInDiagram(SciClass sciClass) {
        RwiModel rwiModel = RwiModelAccess.getModel();
        RwiContainer rwiClass = null;
        try {
            rwiClass = rwiModel.findNode(sciClass);
        } catch (Throwable t) {
            return false;
        }
        if (rwiClass == null) {
            return false;
        }
        RwiPackage rwiPackage = null;
        try {
            rwiPackage = rwiClass.getContainingPackage();
        } catch (Throwable t) {
            return false;
        }
        if (rwiPackage == null) {
            return false;
        }
        RwiDiagram logicalDiagram = null;
        try {
            logicalDiagram = rwiPackage.getPhysicalDiagram();
        } catch (Throwable t) {
            return false;
        }
        if (logicalDiagram == null) {
            return false;
        }
        IdeDiagramManager diagramManager = IdeAccess.getDiagramManager();
        IdeDiagram diagram = diagramManager.openDiagram(logicalDiagram, true);
        diagramManager.setActiveDiagram(diagram);
        diagram.unselectAll();
        IdeDiagramElement classElem = diagram.findElement(rwiClass);
        if (classElem == null) {
            return false;
        }
        diagram.scrollTo(classElem);
        diagram.select(classElem);
        return true;
    }

    /**
     * Works like revealClassInDiagram, but selects the member inside the class shape. Scrolling
     * happens before the member lookup, so the class is brought into view even when the member
     * element is not found.
     */
    private static boolean revealMemberInDiagram(SciMember sciMember) {
        SciClass sciClass = sciMember.getContainingClass();
        if (sciClass == null) {
            return false;
        }
        RwiModel rwiModel = RwiModelAccess.getModel();
        RwiContainer rwiClass = null;
        try {
            rwiClass = rwiModel.findNode(sciClass);
        } catch (Throwable t) {
            return false;
        }
        if (rwiClass == null) {
            return false;
        }
        RwiPackage rwiPackage = null;
        try {
            rwiPackage = rwiClass.getContainingPackage();
        } catch (Throwable t) {
            return false;
        }
        if (rwiPackage == null) {
            return false;
        }
        RwiDiagram logicalDiagram = null;
        try {
            logicalDiagram = rwiPackage.getPhysicalDiagram();
        } catch (Throwable t) {
            return false;
        }
        if (logicalDiagram == null) {
            return false;
        }
        IdeDiagramManager diagramManager = IdeAccess.getDiagramManager();
        IdeDiagram diagram = diagramManager.openDiagram(logicalDiagram, true);
        diagramManager.setActiveDiagram(diagram);
        diagram.unselectAll();
        IdeDiagramElement classElem = diagram.findElement(rwiClass);
        if (classElem == null) {
            return false;
        }
        diagram.scrollTo(classElem);
        RwiElement rwiMember = rwiModel.findMember(sciMember);
        IdeDiagramElement memberElem = diagram.findElement(rwiMember);
        if (memberElem == null) {
            return false;
        }
        diagram.select(memberElem);
        return true;
    }

    /**
     * Shows a modal tree of packages and classes. It returns the binary name of the chosen class,
     * or the full name of a chosen package (packages only when isForInheritance is false), or ""
     * if the dialog is closed without confirming.
     */
    public static String chooseClass(final Component parent, Component invoker, String title, String preselected, boolean isForInheritance) {
        // The static selection is reset first so that a cancelled dialog cannot return the result
        // of an earlier call.
        selection = "";
        RwiTreeModelFilter condition = new RwiTreeModelFilter() {
            public boolean execute(RwiElement element, RwiDiagram diagram) {
                if (element == null) {
                    return false;
                }

                return element instanceof RwiPackage || "Class".equals(((RwiPropertyMap) element).getProperty("$shapeType"));
            }
        };
        RwiTreeModelFilter iSelectable = new RwiTreeModelFilter() {
            public boolean execute(RwiElement element, RwiDiagram diagram) {
                if (element == null) {
                    return false;
                }

                // Only shapes whose type is "Class" can be selected; the non-"Interface" test adds
                // nothing once the type equals "Class".
                if ("Class".equals(((RwiPropertyMap) element).getProperty("$shapeType")) && !"Interface".equals(((RwiPropertyMap) element).getProperty("$shapeType"))) {
                    return true;
                }
                return !isForInheritance && (element instanceof RwiPackage);
            }
        };
        TreeModelProvider tmp = SelectorFactoryHolder.getSelectorFactory();
        RwiTreeModel model = tmp.createTreeModel(condition, false);
        final SinglePropertyProvider provider = new SinglePropertyProvider("something");
        final ActionHandler chooser = tmp.createNavigatorViewWithOptions(provider, model, 1, false);
        chooser.setTreeFilter(iSelectable);

        IdeDialog dlg = tmp.createSelectorDialog(parent, chooser, true, new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                chooser.applySelection();

                Object value = (((Property) provider.properties().nextElement()).getValue());
                if (value instanceof RwiElement) {
                    RwiElement rwiElement = (RwiElement) value;
                    Object codeElement = rwiElement.getCodeElement();
                    // This local shadows the static field; an element that is neither a class nor
                    // a package stores null through setSelection.
                    String selection = null;
                    if (codeElement instanceof SciClass) {
                        selection = getBinaryName((SciClass) codeElement);
                    } else if (codeElement instanceof SciPackage) {
                        selection = ((RwiPropertyMap) rwiElement).getProperty("$fullName");
                    }
                    setSelection(selection);
                }
            }
        }, null);

        dlg.setSize(600, 400);
        dlg.setLocationRelativeTo(null);
        dlg.setTitle(title);
        dlg.setModal(true);
        dlg.setResizable(true);

        PaneManager.getInstance().disableClientId();
        // The dialog is modal, so this call blocks until it closes; the OK listener has set
        // selection by the time the method returns it.
        dlg.setVisible(true);

        // The chooser is disposed only after the modal dialog returns, because the listener still
        // uses it to read the selection.
        chooser.dispose();

        return selection;
    }

    public static void showHelp2(String topic) {
        getIdeManager().showHelp(topic, true, getMainFrame());
    }

}
