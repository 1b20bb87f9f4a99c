/*
 * Describes the "design" diagram language: a single "df*" file type registered at construction, no
 * default extensions, and no parser. Source files are parsed through a DiagramScanner, which
 * creates the file symbols; each symbol is then registered with AskImpl. The scanner is created
 * and init is run on the first getSymbolManager call. isReservedName and onRootAdded use the
 * scanner only once it exists. The configured file extension is read from the
 * "codegen.design.file_ext" key, falling back to "df".
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectRoot;

import java.util.Enumeration;
import java.util.Vector;

public class DesignLanguage
        extends BaseLanguage
{


    /**
     * Always an empty array, which getDefaultExts hands out as is.
     */
    public final String[] defaultExts;
    public static final String FILE_EXT_KEY = "codegen.design.file_ext";
    public static final String defaultFileExt = "df";
    public Vector fileTypes2 ;
    /**
     * Stays null until getSymbolManager first runs.
     */
    public DiagramScanner symbolManager = null;


    /**
     * constructor
     */
    public DesignLanguage() {
        this.defaultExts = new String[0];
        this.fileTypes2 = new Vector(5);
        // The descriptor takes its language key from getLanguage, so it carries "design".
        this.fileTypes2.addElement(new LanguageDescriptor("diagram", "df*", this.getLanguage(), "Diagrams"));
    }

    /**
     * create a parsed source file object()
     */
    public SourceFileSymbol createParsedSourceFile(VirtualFile filedData, ParseErrorHandler stri) {
        // Every parsed file is registered with AskImpl. getSymbolManager creates the scanner
        // on first use.
        final SourceFileSymbol value = ((DiagramScanner) this.getSymbolManager()).createFileSymbolWith(filedData, stri);
        AskImpl.register(value);
        return value;
    }

    /**
     * get default file types
     */
    public Enumeration getDefaultFileTypes() {
        return this.fileTypes2.elements();
    }

    /**
     * get class BlueprintScope
     */
    public BlueprintScope getParser() {
        // This language has no parser, so the result is null.
        return null;
    }

    /**
     * get array of string defaultExts
     */
    public String[] getDefaultExts() {
        return this.defaultExts;
    }

    /**
     * get default file extension
     */
    public String getOutputExtension() {
        return ".";
    }


    /**
     * get file type key
     */
    public String getLanguage() {
        return "design";
    }

    /**
     * get diagram symbol manager
     */
    public SymbolManager getSymbolManager() {
        if (this.symbolManager == null) {
            this.symbolManager = new DiagramScanner(this);
            if (AskDiag.isEnabled()) {
                AskDiag.trace("Ask.init", "Design symbol manager created");
            }
            // The field is assigned before init runs, so a getSymbolManager call made during init
            // returns the new scanner instead of creating a second one.
            this.init();
        }
        return this.symbolManager;
    }


    /**
     * is a keyword
     */
    public boolean isKeyword(String str) {
        // An index of -1 means the word is not in the design keyword table.
        final int i = JavaKeywords.DESIGN_KEYWORDS.getIndex(str);
        return i != -1;
    }

    /**
     * is a reserved key
     */
    public boolean isReservedName(String name) {
        // Before the scanner exists, no name counts as reserved.
        return this.symbolManager == null ? false : this.symbolManager.hasPackage(name);
    }

    /**
     * whether the name matches one of the file extensions
     */
    public boolean isBuiltinType(String stri) {
        // Every file extension descriptor is tried first. Failing that, any name starting with
        // "df" matches: for example "dfx" is true, while null and "xdf" are false.
        final Enumeration elements = this.getFileExtensions();
        while (elements.hasMoreElements()) {
            final Descriptor o = (Descriptor) elements.nextElement();
            if (o.matches(stri)) {
                return true;
            }
        }
        return stri != null && stri.startsWith("df");
    }


    public String loadExtDeclFileCG() {
        String file_ext_s = null;
        // With no config, or no value under the key (the same string as FILE_EXT_KEY), the result
        // is "df".
        final AskConfig config = AskConfigAccess.getConfig();
        if (config != null) {
            file_ext_s = config.getString("codegen.design.file_ext");
        }
        if (file_ext_s == null) {
            file_ext_s = "df";
        }
        return file_ext_s;
    }


    public void onRootAdded(ProjectRoot stri) {
        super.onRootAdded(stri);
        // Roots are forwarded only to a scanner that already exists; roots added earlier do not
        // reach it through this method.
        if (this.symbolManager != null) {
            this.symbolManager.rootAdded(stri);
        }

    }

}
