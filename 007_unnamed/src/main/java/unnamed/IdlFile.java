package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;

/**
 * An IDL source file. Its name resolution, errors and flags are all empty, null or ignored; its
 * includes are its include directives, as a C++ file's.
 */
public class IdlFile extends AskScopeTable implements IdlNode {
	public IdlFile() {
		super();
	}
	
	public IdlFile(VirtualFile virtualFile) {
		super(virtualFile);
	}


	public void setPair(String key, String value) {
	}

	/**
	 * True when the file declares nothing but modules that declare nothing: a module names the
	 * package of what it holds, as a Java file's package statement does, and omniidl takes no
	 * empty one, so a file left so goes as an emptied Java or C++ file does.
	 */
	public boolean isEmpty() {
		return declaresNothing(this);
	}

	/** True when the scope's symbols are modules that declare nothing. */
	static boolean declaresNothing(Scope scope) {
		for (Enumeration e = scope.nodes(); e.hasMoreElements();) {
			Object node = e.nextElement();
			if (node instanceof SourceSymbol && !(node instanceof AskImportsElement && declaresNothing((Scope) node)))
				return false;
		}
		return true;
	}

	/**
	 * Builds and registers a forward declaration of the form "interface <qualified name>;". The
	 * children are added in the order the text reads, so their order decides the output.
	 */
	public ClassNameEntry buildTree(ClassSymbol symbol) {
		String qualifiedName;
		ParseNode basicText;
		IdlFwdDeclaration declaration;
		qualifiedName = symbol.getFQName();
		declaration = new IdlFwdDeclaration(this,0);

		declaration.appendChild(new IdlKeyword(IdlKeywords.TOKEN_INTERFACE));
		declaration.appendChild(new BlankText());

		basicText = new IdlSrcClassName(qualifiedName);
		declaration.appendChild(basicText);
		declaration.appendChild(new AskOperatorToken(';'));
		addNode((ParseNode) declaration);
		return declaration;
	}


	

	public Object clone() {
		// clone returns an empty IdlFile that copyTo has filled from this one. Subclasses override
		// it so the copy keeps their runtime type.
		IdlFile copy = (IdlFile) copyTo(new IdlFile());
		// the copied declarations belong to the copy (as SourceFile's)
		copy.tokens.setScopeAll(copy);
		return copy;
	}


	public void resetState() {}

	public String getShortName2() {
		return "idl";
	}

	/** The file's language, "idl" (or "comidl"), not the C++ of AskScopeTable: the model loads it by that name. */
	public String getLanguageName() {
		return getShortName2();
	}
	public Enumeration usings() {
	return EmptyEnumeration2.empty();
	}

	public String resolvePath(String shortName) {
	return null;
	}

	public String resolveName2(String fullQualifiedName) {
	return null;
	}

	public AskLanguageBase getLexerStyle() {
		return IdlLanguageSupport.INSTANCE;
	}
	
	public void setFlag(String name, boolean value) {
	}

	public Enumeration getErrors() {
		return EmptyEnumeration2.empty();
	}
}
