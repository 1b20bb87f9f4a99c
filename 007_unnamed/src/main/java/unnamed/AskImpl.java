package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.service.io.VirtualFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The source registry of the parser (installed by AskImplAddin as InstanceHolder's FileRegistry):
 * the source languages by name, made on first use; the file types (descriptors) of their files
 * (getFiles, getFilesInPackage by language);
 * the file symbols made so far; and the listeners told of each one. It also hands out the
 * timestamps of the file symbols.
 */
public class AskImpl implements FileRegistry {
    /** The languages the product knows: name and class. */
    public static final String[][] LANGUAGES = {
        {Language.JAVA_LANGUAGE, "unnamed.JavaLanguage"},
        {Language.CPP_LANGUAGE, "unnamed.CppLanguage"},
        {Language.IDL_LANGUAGE, "com.cyrenia.together.impl.ask.idl.LanguageIdl"},
        {Language.COM_IDL_LANGUAGE, "com.cyrenia.together.impl.ask.idl.LanguageComIdl"},
        {Language.DESIGN_LANGUAGE, "unnamed.DesignLanguage"},
        {Language.DELPHI_LANGUAGE, "unnamed.DelphiLanguage"},
        {Language.OCOBOL_LANGUAGE, "unnamed.OCobolLanguage"},
        {Language.VBASIC_LANGUAGE, "unnamed.VisualBasicLanguage"}
    };

    public static long lastTimestamp = 0;
    /** The file symbols made so far, by the URL of their file. */
    public static Hashtable files = new Hashtable();
    public static Vector listeners = new Vector();

    public Hashtable languages = new Hashtable();
    public boolean loaded = false;
    public boolean parsingEnabled = true;
    /** While false, a new file symbol is kept but the listeners (which resolve it) are not told. */
    public static boolean resolving = true;
    /** The language whose names are being worked on (see setCurrentLanguage). */
    public String currentLanguage;

    /** A stamp later than every one handed out before. */
    public static synchronized long getTimestamp() {
        lastTimestamp = Math.max(lastTimestamp + 1, System.currentTimeMillis());
        return lastTimestamp;
    }

    /** A file symbol was made (parsed): it is kept and the listeners are told. */
    public static void register(SourceFileSymbol file) {
        if (file == null)
            return;
        if (file.getFile2() != null)
            files.put(file.getFile2().getURL(), file);
        if (!resolving)
            return;
        Vector v = (Vector) listeners.clone();
        for (int i = 0; i < v.size(); i++)
            ((FileParseListener) v.elementAt(i)).fileParsed(file);
    }

    public void addFileParseListener(FileParseListener listener) {
        if (!listeners.contains(listener))
            listeners.addElement(listener);
    }

    public void removeFileParseListener(FileParseListener listener) {
        listeners.removeElement(listener);
    }

    /** The registered file types (descriptors) of every language, as a new root takes them. */
    public Enumeration getFiles() {
        return getEntries();
    }

    /** The file types (descriptors) of one language: the registry's packages are its languages. */
    public Enumeration getFilesInPackage(String packageName) {
        Language language = getLanguageByName(packageName);
        return language == null ? new Vector().elements() : language.getFileExtensions();
    }

    /** Makes the languages not made yet; one whose class cannot be made is left out. */
    public synchronized void ensureLoaded() {
        if (loaded)
            return;
        loaded = true;
        for (int i = 0; i < LANGUAGES.length; i++)
            getLanguageByName(LANGUAGES[i][0]);
    }

    /** The names of the languages that can be made, in the order of LANGUAGES. */
    public Enumeration getLanguageNames() {
        Vector v = new Vector();
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (getLanguageByName(LANGUAGES[i][0]) != null)
                v.addElement(LANGUAGES[i][0]);
        }
        return v.elements();
    }

    /** The file is being (re)loaded: its old symbol is dropped, so the next parse registers it anew. */
    public void markFileLoading(VirtualFile file) {
        if (file != null)
            files.remove(file.getURL());
    }

    /** Turns the resolving of new file symbols (telling the listeners) off and on again. */
    public void setResolving(boolean on) {
        resolving = on;
    }

    /** Remembers the language whose names are worked on next. */
    public void setCurrentLanguage(String name) {
        currentLanguage = name;
    }

    public synchronized Language getLanguageByName(String name) {
        if (name == null)
            return null;
        Language language = (Language) languages.get(name);
        if (language != null)
            return language;
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i][0].equals(name)) {
                try {
                    language = (Language) Class.forName(LANGUAGES[i][1]).newInstance();
                } catch (Exception e) {
                    AskDiag.trace("LangManager", "cannot make language " + name + ": " + e);
                    return null;
                } catch (LinkageError e) {
                    AskDiag.trace("LangManager", "cannot make language " + name + ": " + e);
                    return null;
                }
                languages.put(name, language);
                language.init();
                return language;
            }
        }
        return null;
    }

    /** The file types of every language. */
    public Enumeration getEntries() {
        ensureLoaded();
        Vector v = new Vector();
        for (Enumeration e = languages.elements(); e.hasMoreElements();) {
            for (Enumeration d = ((Language) e.nextElement()).getFileExtensions(); d.hasMoreElements();)
                v.addElement(d.nextElement());
        }
        return v.elements();
    }

    /** The file type of that name (its category). */
    public Descriptor getFileEntry(String name) {
        for (Enumeration e = getEntries(); e.hasMoreElements();) {
            Descriptor d = (Descriptor) e.nextElement();
            if (d.getPath() != null && d.getPath().equals(name))
                return d;
        }
        return null;
    }

    /** The file type of a file name or extension. */
    public Descriptor findFileEntry(String name) {
        if (name == null)
            return null;
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? name : name.substring(dot + 1);
        for (Enumeration e = getEntries(); e.hasMoreElements();) {
            Descriptor d = (Descriptor) e.nextElement();
            if (d.matches(ext))
                return d;
        }
        return null;
    }

    public Language getLanguageOf(Descriptor descriptor) {
        return descriptor == null ? null : getLanguageByName(descriptor.getTitle());
    }

    public Descriptor findByLanguage(String language) {
        Language lang = getLanguageByName(language);
        if (lang == null)
            return null;
        Enumeration e = lang.getFileExtensions();
        return e.hasMoreElements() ? (Descriptor) e.nextElement() : null;
    }

    public boolean isReady() {
        return loaded;
    }

    /** Makes (and, with parsing on, parses) the file symbol of a source file of a known type. */
    public void loadFile(VirtualFile file) {
        if (file == null || !parsingEnabled)
            return;
        Language language = getLanguageOf(findFileEntry(file.getShortName()));
        if (language != null)
            language.createSourceFile(file);
    }

    public void setParsingEnabled(boolean enabled) {
        parsingEnabled = enabled;
    }

    /** The path made absolute against the project's directory. */
    public String resolvePath(String path) {
        if (path == null || new File(path).isAbsolute())
            return path;
        String base = DebuggerIdeUtil.getProjectDirectory();
        return base == null ? path : new File(base, path).getPath();
    }

    /**
     * The package prefix of a source folder: taken from the first Java source under it, whose
     * package statement names more than the folders it lies in.
     */
    public String getPackagePrefix(String sourceFolder) {
        return findPrefix(new File(sourceFolder), "");
    }

    private String findPrefix(File dir, String relative) {
        File[] list = dir.listFiles();
        if (list == null)
            return null;
        for (int i = 0; i < list.length; i++) {
            if (list[i].isFile() && list[i].getName().endsWith(".java")) {
                String pkg = readPackage(list[i]);
                if (pkg == null)
                    return null;
                if (relative.length() == 0)
                    return pkg;
                if (pkg.endsWith("." + relative))
                    return pkg.substring(0, pkg.length() - relative.length() - 1);
                return pkg.equals(relative) ? "" : null;
            }
        }
        for (int i = 0; i < list.length; i++) {
            if (list[i].isDirectory()) {
                String prefix = findPrefix(list[i], relative.length() == 0 ? list[i].getName() : relative + "." + list[i].getName());
                if (prefix != null)
                    return prefix;
            }
        }
        return null;
    }

    private static String readPackage(File file) {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("package ")) {
                    int end = line.indexOf(';');
                    return (end < 0 ? line.substring(8) : line.substring(8, end)).trim();
                }
                if (line.startsWith("import ") || line.startsWith("public ") || line.startsWith("class "))
                    return "";
            }
            return "";
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
        }
    }

    /** Parse errors are shown to the user while the IDE runs with its windows. */
    public boolean isEnabled() {
        return IdeAccess.getIdeManager() != null && !java.awt.GraphicsEnvironment.isHeadless();
    }
}
