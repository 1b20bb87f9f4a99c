/*
 * Symbol cache for IDL: it makes IdlFile symbols for files, parses source text with IdlParser and
 * gives IdlLanguageSupport as its model.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.ErrorIgnorer;
import com.cyrenia.together.service.io.VirtualFile;

public class IdlPreprocessor extends CppSymbolCache {

    public IdlPreprocessor(BaseLanguage language) {
        super(language);
    }

    public SourceFileSymbol createFileSymbol(VirtualFile virtualfile) {
        // Marks the cache as scanned and loads its entries on first use, before the file symbol is
        // made.
        scanned = true;
        if(!initialized)
            refreshEntries();
        return new IdlFile(virtualfile);
    }

    public void cacheInnerClasses(ClassSymbol classscope) {
        super.cacheInnerClasses(classscope);
    }

    public AskLanguageBase getModel()
	{
		return IdlLanguageSupport.INSTANCE;
	}

    public ContainerSymbol parseSource(String source, ParseErrorHandler errHandler) {
        // A null handler is replaced by the ignorer, so parse errors are dropped instead of
        // reported.
        if(errHandler == null)
            errHandler = ErrorIgnorer.getInstance();
        return IdlParser.parseSource(source, errHandler);
    }
}
