/*
 * Keeps a name index of COBOL class symbols for a project. cacheContents adds each class of a
 * parsed file to the inherited classesByName map under its fully qualified name, and
 * removeFileSymbol takes the same keys out again. Both find methods read only that map.
 * createFileSymbol and onClear read settings through AskConfigAccess when they are called, so a
 * changed setting affects the next file symbol or the next clear. Each parse uses a new Parser.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.Project;

import java.util.Enumeration;

public class CobolProjectCache extends SymbolCache {

    public static final boolean ENABLED = false;

    public CobolProjectCache(Project project) {
    }

    public void cacheContents(SourceFileSymbol fs) {
        Enumeration cl;
        cl = fs.getClasses();
        while (cl.hasMoreElements()) {
            ClassSymbol cs = (ClassSymbol) cl.nextElement();

            classesByName.put(cs.getFQName(), cs);
        }
    }

    public SourceFileSymbol createFileSymbol(VirtualFile vf) {
        // The choice is made on every call: with codegen.ocobol.visual_age_format on, the file
        // gets a SourceFileClass symbol, otherwise a CobolFile.
        if (AskConfigAccess.getConfig().getBoolean("codegen.ocobol.visual_age_format", false)) {
            return (new SourceFileClass(vf));
        } else {
            return new CobolFile(vf);
        }
    }

    public ClassSymbol findClassInFile(SourceFileSymbol fs, String name) {
        // The file argument does not narrow the search; the project-wide index is looked up by
        // name alone.
        ClassSymbol cs = findClassByName(name);

        return cs;
    }

    public ClassSymbol findClassByName(String name) {
        ClassSymbol cs;

        // A null name returns null before the map is read.
        if (name == null) return (null);
        cs = (ClassSymbol) classesByName.get(name);
        return (cs);
    }

    public void reset() {
        super.reset();
    }

    public ParseResult parseSource(String fileBeingParsed, ParseErrorHandler eh) {
        Parser parser;

        parser = new Parser(fileBeingParsed, eh);
        return parser.parse();
    }

    public void removeFileSymbol(SourceFileSymbol fs) {
        Enumeration cl;

        cl = fs.getClasses();
        while (cl.hasMoreElements()) {
            ClassSymbol cs = (ClassSymbol) cl.nextElement();

            classesByName.remove(cs.getFQName());
        }
    }

    public static boolean fixedFormat = false;
    public static final String FIXED_FORMAT_KEY = "codegen.ocobol.fixed_format";

    public void onClear() {
        super.onClear();
        // fixedFormat is static, so a clear on any instance re-reads the setting for all users of
        // the field; false is passed as the default value.
        fixedFormat = AskConfigAccess.getConfig().getBoolean(FIXED_FORMAT_KEY, false);
    }
}
