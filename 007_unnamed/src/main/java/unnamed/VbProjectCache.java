/*
 * Indexes Visual Basic class scopes by fully qualified name. cacheContents adds every ClassScope
 * of a file to the inherited classesByName map, and removeFileSymbol removes the same keys, so
 * both calls must see the same getClasses contents to stay balanced. Each file gets a VbClassFile
 * symbol, and each parse uses a new VbSourceParser.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.Project;

import java.util.Enumeration;

public class VbProjectCache extends SymbolCache
{
    public VbProjectCache(Language owner)
    {
        this.owner = owner;
    }

    public void cacheContents(SourceFileSymbol fs)
    {
        Enumeration cl;

        cl = fs.getClasses();
        while (cl.hasMoreElements()) {
            // Elements must be ClassScope; any other type fails here with ClassCastException.
            ClassScope cs = (ClassScope) cl.nextElement();
            classesByName.put (cs.getFQName(), cs);
        }
    }

    public SourceFileSymbol createFileSymbol(VirtualFile vf)
    {
        return new VbClassFile (vf);
    }

    public void reset() { super.reset(); }

    public ParseResult parseSource(String fileBeingParsed, ParseErrorHandler eh)
    {
        VbSourceParser p = new VbSourceParser (fileBeingParsed, eh);
        return p.parseFile();
    }

    public void removeFileSymbol(SourceFileSymbol fs)
    {
    Enumeration cl;

    cl = fs.getClasses();
    while (cl.hasMoreElements()) {
        ClassScope cs = (ClassScope) cl.nextElement();
        classesByName.remove (cs.getFQName());
    }
    }

	public static final String []	SOURCE_EXTENSIONS	= { ".cls", ".frm" };

    public Project project;
    public Language owner;
}
