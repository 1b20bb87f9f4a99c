package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

/**
 * An include directive held as a token list of type 212; once resolved, includedFile names the
 * file it points to.
 */
public class IncludeDirective extends AskTokenList implements CppInclude{
	public AbstractSourceFile owner;
    public VirtualFile includedFile;

	public IncludeDirective() {
		// Token type 212 marks the list as an include directive; the copy constructor sets it
		// again after copying.
		super(212);
	}
	
	public IncludeDirective(AbstractNode askTokenList, AbstractSourceFile analyzerConfig) {
		super(askTokenList);
		setType(212);
		owner = analyzerConfig;
	}
	
	public IncludeDirective(String include, AbstractSourceFile analyzerConfig) {
		super(212);
		owner = analyzerConfig;
	
		// Builds the list hash, "include", separator, name, so getNameToken finds the name as the
		// last token.
		AskOperatorToken hash = new AskOperatorToken(69);
        appendChild(hash);
        AskNameToken name = new AskNameToken("include");
        appendChild(name);
        SeparatorElement ws = new SeparatorElement();
        appendChild(ws);
        AskNameToken content = new AskNameToken(include);
        appendChild(content);
	}

	public Object clone() {
		// Copies owner but not includedFile, so a clone reports hasFile false until
		// setIncludedFile is called again.
		return copyTo(new IncludeDirective());
	}

	public Object copyTo(IncludeDirective target) {
		super.copyTo(target);
		target.owner = owner;
		return target;
	}
	
	public SourceFileSymbol getOwner() {
        return owner;
	}

	public AskNameToken getNameToken()	{
		// The name is the last token only; if anything else was appended after it, this returns
		// null and getName returns "".
		ParseNode n = super.tokens.last();
       	if (n instanceof AskNameToken){
       		return (AskNameToken) n;
       	}else{
       		return null;
       	}
	}
	
	public String getName(){
		AskNameToken n = getNameToken();
		if (n != null){
			return n.getName();
		}else{
			return "";
		}
	}
	
	public AskScopeTable findFile() {
		// Throws if owner is null; returns null when no symbol manager is set.
		CppSymbolCache symbolManager = (CppSymbolCache) owner.getSymbolManager();
		return (AskScopeTable) (symbolManager != null ? symbolManager.loadFileSymbol(includedFile) : null);
	}
	
	public boolean hasFile() {
		return includedFile != null;
	}

	/** Called when the parser has read the directive: its name tokens become the name. */
	public void finish() {
		joinNameTokens();
		super.finish();
	}
	
	/**
	 * Expects a type-69 token followed by a type-9 token and a later type-4 token; if one is
	 * missing the walk dereferences null.
	 */
	public void joinNameTokens() {
		ParseNode fn = super.tokens.findFirst(69);
		ParseNode nd = super.tokens.findNext(fn, 9);
		// Skips at least one token, then every token of type below 4.
		do {
			nd = nd.next();
		}while(nd.getTokenType() < 4);
    	StringBuffer concatName = new StringBuffer(30);
		// collects the tokens up to the next type-4 token into one name and unlinks them
		while(nd.getTokenType() != 4){
			ParseNode current = nd;
			nd = nd.next();
			// Tokens below type 4 are dropped, except a backslash, which is kept in the name.
			if(current.getTokenType() >= 4 || current.toString().equals("\\")){
				concatName.append(current.toString());
			}
			current.unlink();
		}
		appendChild(new AskNameToken(concatName.toString()));
	}

	
	public void dump() {
		System.out.println("AskIncludeCpp (name='" + getName() + "').");
	}
	
	public void setOwner(AbstractSourceFile js) {
		owner = js;
	}

	public void setName(String name) {
		AskNameToken nn = getNameToken();
		// A name already starting with "<" or a double quote is used as is; otherwise delimiters
		// are added, e.g. "a.h" becomes "<a.h>" when the opening separator is '<'.
		if (!name.startsWith("<") && !name.startsWith("\"")) {
            char begsep = CppFileConfig.getIncludeQuoteChar();
            char endsep = begsep;
            if (endsep == '<') {
                endsep = '>';
            } else if (begsep == CppFileConfig.autoQuoteChar) {
                // the auto style is written with double quotes on both sides
                endsep = '"';
                begsep = '"';
            }
            name = begsep + name + endsep;
        }
        // With no name token present, the call has no effect.
        if (nn != null)
			nn.setName(name);
	}
	
	/** The included path as written: the directive's name. */
	public String getPath() {
		return getName();
	}

	public void setPath(String path) {
		setName(path);
	}

	/** The included file name as written, with its quotes or angle brackets. */
	public String getFileName() {
		return getName();
	}

	/** The whole directive as written; two includes of the same text include the same file. */
	public String getIncludeText() {
		return tokens.getText();
	}

	/** Resolves the included file again, through the language of the file the directive is in. */
	public void refresh() {
		if (owner instanceof AskScopeTable)
			setIncludedFile(((AskScopeTable) owner).getConfig().getLanguage().findInclude(owner, getName()));
	}

	public void setIncludedFile(VirtualFile virtualfile) {
        includedFile = virtualfile;
	}
	
	public String toString(){
		return getName();
	}
	
}
