/*
 * Provides the shared behaviour of a language plugin: deciding which file extensions belong to the
 * language, creating file symbols through its SymbolManager, and keeping both in step with IDE
 * configuration and project events. File types are read lazily from the IDE resource manager into
 * fileTypes and are rebuilt after refreshExtensions clears fileTypesLoaded. isBuiltinType and the
 * ExtensionFilter test extensions against interned strings by identity. init must run before any
 * listener is installed. After that, project open and config changes refresh extensions, project
 * close resets the symbol cache, and added or removed roots are passed to scheduled tasks that
 * walk the files and drop their symbols.
 */
package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.util.VetoException;
import com.cyrenia.together.component.ide.resource.IdeResourceManagerEx;
import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.service.config.ConfigAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.io.VirtualFileNameFilter;
import com.cyrenia.together.service.io.VirtualFileNameFilterAdapter;
import com.cyrenia.together.service.project.Project;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectAdapter;
import com.cyrenia.together.service.project.ProjectEvent;
import com.cyrenia.together.service.project.ProjectRoot;
import com.cyrenia.together.service.project.ProjectRootAdapter;
import com.cyrenia.together.service.project.ProjectRootEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

public abstract class BaseLanguage implements Language {
    /**
     * A single filter instance is handed out by every getFileNameFilter call, so whichever
     * delegate was set last applies to all callers holding it.
     */
    public ExtensionFilter extensionFilter;
    /**
     * Set once the config listener is added, so registerConfigListener adds it only once.
     */
    public boolean configListening;
    /**
     * Set only when a project was available and its listeners were added; while false, a later
     * registerProjectListener call tries again.
     */
    public boolean projectListening;
    /**
     * Cleared by refreshExtensions and set at the end of loadFileTypes, so the next
     * getFileExtensions call rebuilds fileTypes after any refresh.
     */
    public boolean fileTypesLoaded;
    /**
     * Interned in refreshExtensions so isBuiltinType can compare it with == against an interned
     * extension; null until refreshExtensions first runs.
     */
    public String defnFileExt;
    public String declFileExt;

    /**
     * Holds one LanguageDescriptor per IDE file category whose language equals getLanguage();
     * empty when no such category exists.
     */
    public Vector fileTypes;
    public static final String FILE_TYPE_KEY = "fileType";
    public static final String NAME_SUFFIX = ".name";

    /**
     * Returns null unless the source is AbstractSourceFile; otherwise returns its copy bound to the given
     * file.
     */
    public SourceFileSymbol attachFile(SourceFileSymbol source, VirtualFile virtualfile) {
        SourceFileSymbol copy = null;
        if(!(source instanceof AbstractSourceFile))
            return copy;
        if(AskDiag.isEnabled())
            AskDiag.trace("Ask.copy", new StringBuffer("copyAskFile ").append(source).append(" - in: ").append(virtualfile).toString());
        copy = ((AbstractSourceFile)source).copyWithFile(virtualfile);
        if(AskDiag.isEnabled())
            AskDiag.trace("Ask.copy", new StringBuffer("copyAskFile - res: ").append(copy).toString());
        return copy;
    }

    public SourceFileSymbol createSourceFile(VirtualFile virtualfile) {
        // Uses the shared ErrorPolicy handler, so parse errors from this path go to the IDE
        // message manager.
        return createParsedSourceFile(virtualfile, ErrorPolicy.getInstance());
    }

    /**
     * Every file symbol created here is also registered with AskImpl before it is returned.
     */
    public SourceFileSymbol createParsedSourceFile(VirtualFile virtualfile, ParseErrorHandler handler) {
        // Requires getSymbolManager() to return a SymbolCache; any other manager makes this cast
        // throw ClassCastException, and the same holds for every other SymbolCache cast in this
        // class.
        SourceFileSymbol fileSymbol = ((SymbolCache)getSymbolManager()).createFileSymbolWith(virtualfile, handler);
        AskImpl.register(fileSymbol);
        return fileSymbol;
    }

    public final String getFileExtension() {
        return defnFileExt;
    }

    public final String getDefaultFileName() {
        return declFileExt;
    }

    public abstract Enumeration getDefaultFileTypes();

    public Enumeration getFileExtensions() {
        // Loads lazily on first use and again after each refreshExtensions. If no IDE category
        // belongs to this language, fileTypes stays empty and the subclass defaults are returned
        // instead.
        if(!fileTypesLoaded)
            loadFileTypes();
        return fileTypes.size() != 0 ? fileTypes.elements() : getDefaultFileTypes();
    }

    // zwraca klase danego jezyka
    public ClassSymbol lookupClass(String s) {
        return getSymbolManager().findClassByName(s);
    }

    /**
     * The scope is ignored, so lookup is by name alone.
     */
    public ClassSymbol lookupClassIn(String s, MemberContainer scope) {
        return lookupClass(s);
    }

    public abstract BlueprintScope getParser();

    public TypeRef getCanonicalType(TypeRef type, MemberContainer scope) {
        AskDiag.trace("Ask.not_implem", "AskLanguage.getCanonicalType");
        return type;
    }

    public CodeHelper getCodeHelper() {
        AskDiag.trace("Ask.not_implem", "AskLanguage.getCodeHelper()");
        return null;
    }

    public String normalizeName(String s) {
        return null;
    }

    public boolean isSupportedType(TypeRef type) {
        AskDiag.trace("Ask.not_implem", new StringBuffer(String.valueOf(getLanguage())).append("isArrayType()").toString());
        return false;
    }

    public boolean isReferenceType(TypeRef type) {
        // A null type, or a class name that is null or empty, gives false without calling
        // isValidIdentifier. Every other case depends on isValidIdentifier, which returns false in
        // this class unless a subclass overrides it.
        String s = type == null ? null : type.getClassName();
        return s == null || s.length() == 0 ? false : isValidIdentifier(s);
    }

    public boolean isValidIdentifier(String s) {
        AskDiag.trace("Ask.not_implem", new StringBuffer(String.valueOf(getLanguage())).append("isPrimitiveType()").toString());
        return false;
    }

    public boolean matchesName(String s, MemberContainer scope, String s1) {
        // Exact, case-sensitive comparison that ignores the scope; a null s throws
        // NullPointerException.
        return s.equals(s1);
    }

    public abstract String[] getDefaultExts();

    public abstract String getLanguage();

    /** The separator between the scope names of a qualified class name; none: a class name is one identifier. */
    public String getScopeDelimiter() {
        return null;
    }

    public String getOutputExtension() {
        AskDiag.trace("Ask.not_implem", "AskLanguage.getFQNameSeparator()");
        return "";
    }

    // the shared filter accepts only file names whose extension belongs to this language
    public VirtualFileNameFilter getFileNameFilter(VirtualFileNameFilter filter) {
        // Each call replaces the delegate on the one shared filter and returns that same object.
        extensionFilter.setDelegate(filter);
        return extensionFilter;
    }

    public boolean isBuiltinCategory(String cat) {
        // The config listener uses these prefixes to choose which property paths trigger
        // refreshExtensions.
        return cat.startsWith("resource.file") || cat.startsWith("parser") || cat.startsWith("codegen");
    }

    public String getPresentableName() {
        return SciModelAccess.getModel().getLanguageHelper(getLanguage()).getPresentableLanguageName();
    }

    public static Project getProject() {
        // Unlike registerProjectListener, which silently does nothing without a project, this
        // accessor treats a missing project as an error and throws RuntimeException after tracing.
        Project prj = ProjectAccess.getProject();
        if(prj == null) {
            if(AskDiag.isEnabled())
                AskDiag.trace("LangManager", " Can not access project. Check system configuration.");
            throw new RuntimeException("Can not access project. Check system configuration.");
        } else {
            return prj;
        }
    }

    public boolean isReservedName(String name) {
        AskDiag.trace("Ask.not_implem", "AskLanguage.isTherePackageStatement()");
        return false;
    }

    public abstract boolean isKeyword(String s);

    public String qualifyName(String base, MemberContainer where, String fqn) {
        // Returns base only when matchesName accepts it against fqn; with the default exact match,
        // "A" and "A" give "A", while "A" and "p.A" give null.
        return matchesName(base, where, fqn) ? base : null;
    }

    public void init() {
        // Project registration comes first, and its onProjectOpen refreshes extensions if a
        // project is already open. Config registration then refreshes them again, so extensions
        // are loaded once init returns.
        registerProjectListener();
        registerConfigListener();
    }

    private boolean containsFileType(String cat) {
        for(int i = 0, n = fileTypes.size(); i < n; i++) {
            Descriptor d = (Descriptor)fileTypes.elementAt(i);
            if(d.getPath().equals(cat))
                return true;
        }

        return false;
    }

    public boolean isBuiltinType(String ext) {
        // Checks three sources in order: the loaded descriptors (or the subclass defaults when
        // none are loaded), the default extension array, then the declaration and definition
        // extensions. For example, an extension that no descriptor matches but that equals
        // declFileExt returns true only at the last check.
        Enumeration typesEnum = getFileExtensions();
        while(typesEnum.hasMoreElements()) {
            Descriptor desc = (Descriptor)typesEnum.nextElement();
            if(desc.matches(ext))
                return true;
        }

        // extensions are interned, so identity comparison is used
        String exts[] = getDefaultExts();
        // Needs a non-null ext: a null value gets past the descriptor loop, since
        // LanguageDescriptor.matches returns false for null, but then throws here.
        String name = ext.intern();
        for(int i = 0, n = exts.length; i < n; i++)
            if(exts[i] == name)
                return true;

        // declFileExt and defnFileExt are interned by refreshExtensions, so identity comparison
        // with the interned name is enough here.
        if(getDefaultFileName() == name || getFileExtension() == name)
            return true;
        else
            return false;
    }

    public abstract SymbolManager getSymbolManager();

    public void loadFileTypes() {
        if(fileTypesLoaded)
            return;
        // Cleared first so that reloading after a refresh does not add duplicate descriptors.
        fileTypes.removeAllElements();
        IdeResourceManagerEx rm = (IdeResourceManagerEx)IdeResourceManagerAccess.getResourceManager();
        java.util.Enumeration en = rm.fileCategories();
        if(AskDiag.isEnabled())
            AskDiag.trace("Ask.init", new StringBuffer("initFileTypes: ").append(en.hasMoreElements()).toString());
        do {
            if(!en.hasMoreElements())
                break;
            String ft = (String)en.nextElement();
            String lang = rm.getFileCategoryLanguage(ft);
            // Categories with no language, or an empty one, are skipped; only those naming exactly
            // this language become descriptors.
            if(lang != null && lang.length() != 0 && lang.equals(getLanguage())) {
                if(AskDiag.isEnabled())
                    AskDiag.trace("Ask.init", new StringBuffer("lang: ").append(lang).toString());
                Enumeration exts = rm.fileCategoryExtensions(ft);
                String name = rm.getFileCategoryPresentableName(ft);
                if(AskDiag.isEnabled())
                    AskDiag.trace("Ask.init", new StringBuffer("ft: ").append(ft).append(" name: ").append(name).append(" exts: ").append(exts.hasMoreElements()).toString());
                // The category id becomes the descriptor's path. If the category has no
                // extensions, setExtensionsFrom leaves the list empty and the descriptor matches
                // nothing.
                LanguageDescriptor desc = new LanguageDescriptor(ft, exts, getLanguage(), name);
                fileTypes.addElement(desc);
            }
        } while(true);
        // Set only after the whole loop completes. An exception mid-loop leaves the flag false,
        // and the next call clears the list and starts over.
        fileTypesLoaded = true;
    }

    public abstract String loadExtDeclFileCG();

    public String loadExtDefnFileCG() {
        // Unless overridden, definition files use the same extension as declaration files.
        return loadExtDeclFileCG();
    }

    public boolean isRenameFilesEnabled() {
        // For language "cpp" the key is "codegen.cpp.rename_files"; a missing key counts as true.
        String key = new StringBuffer(50).append("codegen.").append(getLanguage()).append(".rename_files").toString();
    return AskConfigAccess.getConfig().getBoolean(key, true);
    }

    public String qualifiedNameOf(ClassSymbol cls, MemberContainer ctx) {
        return cls.getFQName();
    }

    public void onProjectOpen(Project prj) {
        if(AskDiag.isEnabled())
            AskDiag.trace("Ask.prj", new StringBuffer(String.valueOf(getLanguage())).append(" onProjectOpen").toString());
        // refreshExtensions also calls onClear on the symbol cache, so the cache is cleared before
        // onInit runs.
        refreshExtensions();
        ((SymbolCache)getSymbolManager()).onInit();
    }

    public void onProjectClose() {
        if(AskDiag.isEnabled())
            AskDiag.trace("Ask.prj", new StringBuffer(String.valueOf(getLanguage())).append(" onProjectClose").toString());
        ((SymbolCache)getSymbolManager()).reset();
    }

    /**
     * Empty hook for subclasses; the project listener forwards property-change events here.
     */
    public void onProjectPropertyChanged(ProjectEvent event) {
    }

    public void registerConfigListener() {
        if(configListening)
            return;
        if(AskDiag.isEnabled())
            AskDiag.trace("Ask.cfg", new StringBuffer("registering in config: ").append(getLanguage()).toString());
        // The predicate limits notifications to property paths accepted by isBuiltinCategory; each
        // matching change reloads the extensions.
        ConfigAccess.getConfig().addPropertyChangeListener(new UnaryPredicate() {

            public boolean execute(Object path) {
                return isBuiltinCategory((String)path);
            }

        }, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                refreshExtensions();
            }
        });
        configListening = true;
        // Refreshes right away so the extension fields are filled without waiting for a config
        // change.
        refreshExtensions();
    }

    public void registerProjectListener() {
        if(projectListening)
            return;
        // With no project available, nothing is registered and projectListening stays false.
        Project prj = ProjectAccess.getProject();
        if(prj != null) {
            if(AskDiag.isEnabled())
                AskDiag.trace("Ask.prj", new StringBuffer(String.valueOf(getLanguage())).append(" registering in project").toString());
            prj.addProjectListener(new ProjectAdapter() {
                {
                    // Instance initializer of the anonymous listener; it only traces when the
                    // listener is created.
                    if(AskDiag.isEnabled())
                        AskDiag.trace("Ask.prj", new StringBuffer("add listener: ").append(getLanguage()).toString());
                }

                // Never vetoes the close; it only traces.
                public void projectCloseQuery(ProjectEvent event) throws VetoException {
                    if(AskDiag.isEnabled())
                        AskDiag.trace("Ask.prj", new StringBuffer("close query ").append(getLanguage()).toString());
                }

                public void projectClosed(ProjectEvent event) {
                    if(AskDiag.isEnabled())
                        AskDiag.trace("Ask.prj", new StringBuffer("closing ").append(getLanguage()).toString());
                    onProjectClose();
                }

                public void projectOpened(ProjectEvent event) {
                    if(AskDiag.isEnabled())
                        AskDiag.trace("Ask.prj", new StringBuffer("opened ").append(getLanguage()).toString());
                    onProjectOpen(event.getProject());
                }

                public void projectPropertyChanged(ProjectEvent event) {
                    if(AskDiag.isEnabled())
                        AskDiag.trace("Ask.prj", new StringBuffer("property changed ").append(getLanguage()).toString());
                    onProjectPropertyChanged(event);
                }

            });
            prj.addProjectRootListener(new ProjectRootAdapter() {
                public void rootAdded(ProjectRootEvent event) {
                    // Only events whose getEvent() code is 1 are handled, and a null root is
                    // ignored too.
                    if(event.getEvent() != 1)
                        return;
                    ProjectRoot root = event.getProjectRoot();
                    if(root == null)
                        return;
                    if(AskDiag.isEnabled())
                        AskDiag.trace("Ask.prj", new StringBuffer("root added ").append(getLanguage()).toString());
                    // The root's file processing is handed to TaskScheduler as a RootAddedTask
                    // instead of being done inside the listener call.
                    TaskScheduler.getInstance().execute(new RootAddedTask(root, BaseLanguage.this));
                }

                public void rootRemoved(ProjectRootEvent event) {
                    // The removal counterpart accepts only event code 2. The task gets the root's
                    // VirtualFile, because the root itself may no longer be found in the project
                    // when the task runs.
                    if(event.getEvent() != 2)
                        return;
                    ProjectRoot root = event.getProjectRoot();
                    if(root == null)
                        return;
                    if(AskDiag.isEnabled())
                        AskDiag.trace("Ask.prj", new StringBuffer("root removed ").append(getLanguage()).toString());
                    TaskScheduler.getInstance().execute(new RootRemovedTask(BaseLanguage.this, root.getVirtualFile()));
                }

            });
            projectListening = true;
            // Covers a project that is already open when the listeners are added, since its opened
            // event is not delivered to them.
            if(prj.isOpen())
                onProjectOpen(prj);
        }
    }

    public void onRootAdded(ProjectRoot root) {
        // Only roots whose access is "skip" are processed; other added roots are left alone.
        if("skip".equals(root.getAccess()))
            processFile(root.getVirtualFile());
    }

    public void onRootRemoved(VirtualFile file) {
        if(AskDiag.isEnabled())
            AskDiag.trace("Ask.prj", new StringBuffer(String.valueOf(getLanguage())).append(" onRootRemoved").toString());
        Project prj = ProjectAccess.getProject();
        // Returns early while the file still belongs to a root whose access is not "skip". The
        // file is processed when no root is found for it or its root is marked "skip".
        ProjectRoot root = prj.findRoot(file);
        if(root != null && !"skip".equals(root.getAccess()))
            return;
        else
            processFile(file);
    }

    private final void processFile(VirtualFile vf) {
        // Walks depth-first: directories recurse through their children, and plain files are
        // handled only when their extension belongs to this language.
        if(vf.isDirectory()) {
            processChildren(vf);
        } else {
            String type = vf.getExtension();
            if(isBuiltinType(type)) {
                SymbolManager mgr = getSymbolManager();
                // Gets a symbol for the file from the cache, then removes it from the manager and
                // releases it, so the file no longer has a symbol held here.
                SourceFileSymbol fs = ((SymbolCache) mgr).createFileSymbol(vf);
                if(fs != null) {
                    mgr.removeFileSymbol(fs);
                    fs.release();
                }
            }
        }
    }

    private final void processChildren(VirtualFile root) {
        Enumeration rootEnum = root.children();
        VirtualFile currFile;
        // The update clause processes each child just after the body fetches it, so every child is
        // visited exactly once, in enumeration order.
        for(; rootEnum.hasMoreElements(); processFile(currFile))
            currFile = (VirtualFile)rootEnum.nextElement();

    }

    public ParseNode parseFormattedItem(ParseNode ch, StringBuffer sbUnparsed, AskScope scope) {
        AskDiag.trace("Ask.not_implem", new StringBuffer(String.valueOf(getLanguage())).append(" : parseFormattedItem").toString());
        return null;
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * A ClassScope wraps the text in a class body, and a scope whose file is an AskFile with a
     * package gets a package line first. For example, "int x;" in class A of package p becomes
     * "package p;\n\nclass A{\nint x;\n}".
     */
    public String replaceContent(String st, MemberContainer sd) {
        String result = st;
        if(sd instanceof ClassScope)
            result = new StringBuffer("class ").append(((ClassScope)sd).getName()).append("{\n").append(st).append("\n}").toString();
        if(sd != null) {
            SourceFileSymbol file = sd.getSourceFile();
            if(file instanceof AskFile) {
                String pn = ((AskFile)file).getPackageName();
                if(pn != null)
                    result = new StringBuffer("package ").append(pn).append(";\n\n").append(result).toString();
            }
        }
        if(AskDiag.isEnabled())
            AskDiag.trace("JM", new StringBuffer("AskLanguage.replaceContent() ").append(result).toString());
        return result;
    }

    public void refreshExtensions() {
        // Clearing the flag makes the next getFileExtensions call reload the file types from the
        // IDE. The extensions are interned so isBuiltinType can compare them by identity.
        fileTypesLoaded = false;
        ((SymbolCache)getSymbolManager()).onClear();
        declFileExt = loadExtDeclFileCG().intern();
        defnFileExt = loadExtDefnFileCG().intern();
    }

    public BaseLanguage() {
        extensionFilter = new ExtensionFilter();
        configListening = false;
        projectListening = false;
        fileTypesLoaded = false;
        // Starts with capacity 5; loadFileTypes fills it.
        fileTypes = new Vector(5);
    }

    /**
     * Inner class, so its accept relies on the enclosing language's isBuiltinType for the
     * extension test.
     */
    public class ExtensionFilter extends VirtualFileNameFilterAdapter {
        public VirtualFileNameFilter delegate;

        public boolean accept(VirtualFile dir, String name) {
            // A delegate that rejects the name wins before the extension is checked.
            if(delegate != null && !delegate.accept(dir, name))
                return false;
            int dot = name.lastIndexOf('.');
            // Takes the text after the last dot, so "Foo.tar.gz" gives "gz", ".profile" gives
            // "profile", and "Makefile" gives "", which passes only if something in isBuiltinType
            // matches "".
            String ext = dot == -1 ? "" : name.substring(dot + 1);
            return isBuiltinType(ext);
        }

        public void setDelegate(VirtualFileNameFilter delegate) {
            this.delegate = delegate;
        }

    }
}
