package unnamed;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.ask.common.AskParseException;
import com.cyrenia.together.impl.ask.cpp.AskClassCppImpl;

/**
 * The C++ language processor (one instance): C++ token codes, keywords and option keys, the
 * skeleton nodes of new classes and members, and the parser hooks of the shared preprocessor
 * over a CppParser. The twin of IdlLanguageSupport.
 */
public class LanguageConstants extends AskLanguageBase
{
	public static LanguageConstants instance = new LanguageConstants();

	public LanguageConstants()
	{
		// The codes are those of CppKeywords, which the C++ parser switches on.
		classToken = CppKeywords.KW_CLASS;
		structToken = CppKeywords.KW_STRUCT;
		unionToken = CppKeywords.KW_UNION;
		enumToken = CppKeywords.KW_ENUM;
		typedefToken = CppKeywords.KW_TYPEDEF;
		namespaceToken = CppKeywords.KW_NAMESPACE;
		classKeyword = "class";
		namespaceKeyword = "namespace";
		preincludeFileOption = "parser.cpp.preinclude_file";
		defaultPreincludeFile = "preinclude.inc";
		defineOption = "parser.cpp.define";
		includeStatementCharOption = "codegen.cpp.includeStatementChar";
		defaultIncludeStatementChar = "auto";
		skipStandardDirectoriesOption = "parser.cpp.skip_standard_directories";
		defaultSkipStandardDirectories = false;
		renameFilesOption = "codegen.cpp.rename_files";
		reportIncludeNotFoundOption = "parser.cpp.reportIncludeNotFound";
		defaultReportIncludeNotFound = true;
		includeFileSeparatorOption = "parser.cpp.includeFileSeparator";
		defaultIncludeFileSeparator = "default";
		// The same switch CppLanguage.RoseFlag reads: converting the comments of a modelling tool's markers.
		commentConvertKey = "parser.cpp.rosecomment.convert";
		commentConvertDefault = false;
		// strict C++ parsing (CppLanguage.loadConfig reads it at each parse), on unless set off
		strictModeKey = "parser.cpp.strict_mode";
		preprocessor = new CppPreprocessor();
	}

	public CppLanguage getLanguage()
	{
		return CppLanguage.getInstance();
	}

	public boolean isCaseSensitive()
	{
		return true;
	}

	/** A parse error ends the parse; it is reported through the file's error handler. */
	public void parseSource(char[] text, AskScopeTable file, ParseErrorHandler handler) throws NamedDeclaration
	{
		try {
			new CppParser(text, file, handler).parseTranslationUnit();
		} catch (SyntaxError e) {
			e.report();
		}
	}

	/** Parses the buffer with the shared error counter; null when errors were reported. */
	public AskScope parseBuffer(StringBuffer text)
	{
		ErrorCounter counter = ErrorCounter.getInstance();
		AskScope scope;
		synchronized (counter) {
			counter.reset();
			scope = (AskScope)CppParser.parseUnit(text.toString(), counter);
			if (counter.hasErrors())
				scope = null;
		}
		return scope;
	}

	public AskScope parseBufferWithContext(StringBuffer text, ErrorCounter errors)
	{
		return (AskScope)CppParser.parseUnit(text.toString(), errors);
	}

	public String preprocessName(String name, ClassDeclarationBase owner)
	{
		return name;
	}

	/** Gives the moved declaration and its tokens the new scope. */
	public void bindTree(AskScopeReference tree, AskScope scope)
	{
		tree.setOuterScope(scope);
		tree.getTokens().setScopeAll(scope);
	}

	/**
	 * Builds a class skeleton in this order: keyword, name, open brace, end marker, close brace
	 * and semicolon; new members go in at the end marker.
	 */
	public AskClassCppImpl createClassParser(String name, Scope scope)
	{
		ClassParser parser = new ClassParser(scope, 0);
		parser.appendChild(new KeywordNode(CppKeywords.KW_CLASS));
		parser.appendChild(new SeparatorElement());
		parser.setName((AskName)new IdentToken(name));
		parser.appendChild(parser.getNameToken());
		parser.appendChild(new SeparatorElement());
		parser.appendChild(new AskOperatorToken(67));
		parser.appendChild(new EndMarker());
		parser.appendChild(new AskOperatorToken(68));
		parser.appendChild(new AskOperatorToken(59));
		return parser;
	}

	public IncludeDirective createNodeParser(String name, AbstractSourceFile file)
	{
		return new IncludeDirective(name, file);
	}

	/** A base class reference of the given (possibly "::" qualified) name. */
	public ClassVisitor createIncludeParser(String name, ClassDeclarationBase owner)
	{
		BaseClassReference reference = new BaseClassReference(owner);
		reference.appendChild(new QualifiedName(name));
		return reference;
	}

	public AskScopeReference createTreeBuilder(ClassDeclarationBase owner)
	{
		return new Mergeable(owner, 0);
	}

	public ParseNode findFirstNonEmpty(AskScopeReference from, AskScopeReference to, Flaggable anchor, boolean after, AskScope scope)
	{
		ParseNode node;
		// Skips empty nodes; a non-empty node must follow.
		for (node = scope.findAnchor(anchor, after); node.length() == 0; node = node.getNext());
		return node;
	}

	public void wrapAsAttribute(StringBuffer buffer, String type, String name)
	{
		buffer.setLength(0);
		buffer.append("class _dummy_to_add_field_ {\n");
		buffer.append(type);
		buffer.append(" ");
		buffer.append(name);
		buffer.append(";");
		buffer.append("\n};");
	}

	public void wrapInModule(StringBuffer buffer, String name)
	{
		buffer.setLength(0);
		buffer.append(namespaceKeyword);
		buffer.append(" ");
		buffer.append(name);
		buffer.append("{\n");
		buffer.append("\n};");
	}

	public void registerClass(AskClassCppImpl cls, String name)
	{
		((AskScopeTable)cls.getSourceFile()).moveToNamespace(name, cls);
	}

	public String describe(TypeSymbol type)
	{
		return type.getDeclarationString();
	}

	// ---- the parser hooks; the state is always a CppParser

	public void fetchNext(Object state)
	{
		((CppParser)state).advanceForDirective();
	}

	public void fetchNextRaw(Object state)
	{
		((CppParser)state).skipTrivia();
	}

	public ParseNode getToken(Object state)
	{
		return ((CppParser)state).currentNode;
	}

	public void setToken(Object state, ParseNode token)
	{
		((CppParser)state).currentNode = token;
	}

	public int getKind(Object state)
	{
		return ((CppParser)state).tokenType;
	}

	public void setKind(Object state, int kind)
	{
		((CppParser)state).tokenType = kind;
	}

	public int getDepth(Object state)
	{
		return ((CppParser)state).lineNumber;
	}

	public void setDepth(Object state, int line)
	{
		((CppParser)state).lineNumber = line;
	}

	public AbstractSourceFile getOwnerFile(Object state)
	{
		return ((CppParser)state).sourceFile;
	}

	/** Called where an include is not found: reported like reportMissingInclude. */
	public void setPendingName(Object state, String name)
	{
		reportMissingInclude(state, name);
	}

	public void reportSyntaxError(Object state) throws AskParseException
	{
		((CppParser)state).expectDirective();
	}

	public void reportMissing(Object state) throws AskParseException
	{
		((CppParser)state).expectIdent();
	}

	public void reportUnclosed(Object state)
	{
		((CppParser)state).expectExprSyntax();
	}

	/** Reported only when the option for missing includes is on. */
	public void reportMissingInclude(Object state, String name)
	{
		if (AskConfigAccess.getConfig().getBoolean(reportIncludeNotFoundOption, defaultReportIncludeNotFound))
			((CppParser)state).reportError(new StringBuffer("Cannot include ").append(name).append(".").toString());
	}

	public void flush(Object state)
	{
		((CppParser)state).skipStatement();
	}

	public void close(Object state)
	{
		((CppParser)state).skipToEndOfBlock();
	}
}
