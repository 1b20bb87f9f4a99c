package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

public class IdlResolver extends CppPreprocessor{

	private boolean advanceToken()
		{
			// Token kinds 100 to 240 are keywords; they are turned into a name token of type 9 put
			// in place of the keyword.
			if(tokenKind >= 100 && tokenKind <=240)//keyword
			{
				char ac[] = IdlKeywords.KEYWORD_NAMES[((IdlKeyword)token).kind];
				AskNameToken nameToken = new AskNameToken(ac, 0, ac.length);
				// Links the new token before unlinking the old one, so its position in the list is
				// kept.
				nameToken.link(token);
				token.unlink();
				env.setToken(source, token = nameToken);
				env.setKind(source, tokenKind = 9);
				return true;
			} else
			{
				return false;
			}
		}


    /**
     * Resolves the include with the given name to its file symbol.
     * @param s String
     * @return the included file, or null if it is not found or is being parsed (listed in AskScopeTable.openFiles)
     */
    public AskScopeTable resolveInclude(String s)
    {
		AbstractSourceFile analyzerConfig = env.getOwnerFile(source);
		VirtualFile incVf = env.getLanguage().findInclude((IdlFile) env.getOwnerFile(source), s);
		if(incVf == null){
			// Missing includes are reported only for files not held in memory.
			if(!analyzerConfig.isInMemory())
				env.reportMissingInclude(source, s);
			return null;
		}

		if(AskScopeTable.openFiles.contains(incVf))
			return null;


		return (IdlFile) symbols.loadFileSymbol(incVf);

    }

	 public void init(Object source)
		{
		    this.source = (IdlParser) source;
		    env = IdlLanguageSupport.INSTANCE;
		    // Keeps a symbol manager already set by setPreprocessor.
		    if(symbols == null)
		    {
		        BaseLanguage language = (BaseLanguage) InstanceHolder.getInstance().getLanguageByName("idl");
			    if (language == null)
				    throw new RuntimeException("Can not initialize preprocessor");
			    symbols = (IdlPreprocessor) language.getSymbolManager();
		    }
		}

	    public void setPreprocessor(IdlPreprocessor iMgr){
	        // Only the first manager set is kept.
	        if (symbols == null)
	            symbols = iMgr;
	    }
}
