/*
 * Adapts the shared language base to IDL. The constructor sets IDL token kinds, the keywords
 * "interface" and "module", option keys and defaults, and the IdlResolver preprocessor. Most hooks
 * get the parser state as a plain Object, cast it to IdlParser, and read or set its line number,
 * current token and token kind, or call its skip and error methods. Other methods build skeleton
 * parse trees and source-text wrappers for parsing fragments. INSTANCE is the shared object.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskParseException;
import com.cyrenia.together.impl.ask.cpp.AskClassCppImpl;
import com.cyrenia.together.impl.ask.idl.LanguageIdl;

public class IdlLanguageSupport extends AskLanguageBase
{

	/**
	 * Only the base fields that differ for IDL are set here.
	 */
	public IdlLanguageSupport()
	{
		super.classToken = 254;
		structToken = 253;
		unionToken = 251;
		enumToken = 258;
		typedefToken = 257;
		classKeyword = "interface";
		namespaceKeyword = "module";
		namespaceToken = 256;
		// IDL base interface entries are DeclarationList nodes of type 251 (ClassParser.findExtends).
		extendsKind = 251;
		// IDL include directives are ExpectNodes of type 258 (IdlParser, createNodeParser).
		directiveKind = 258;
		preincludeFileOption = "parser.idl.preinclude_file";
		defaultPreincludeFile = "preincludeidl.inc";
		defineOption = "parser.idl.define";
		includeStatementCharOption = "codegen.idl.includeStatementChar";
		defaultIncludeStatementChar = "auto";
		skipStandardDirectoriesOption = "parser.idl.skip_standard_directories";
		defaultSkipStandardDirectories = false;
		renameFilesOption = "codegen.idl.rename_files";
		reportIncludeNotFoundOption = "parser.idl.reportIncludeNotFound";
		defaultReportIncludeNotFound = true;
		includeFileSeparatorOption = "parser.idl.includeFileSeparator";
		defaultIncludeFileSeparator = "/";
		// the IDL twins of the C++ keys CppLanguage.loadConfig reads
		commentConvertKey = "parser.idl.rosecomment.convert";
		strictModeKey = "parser.idl.strict_mode";
		preprocessor = new IdlResolver();
	}

	/**
	 * IDL names are returned unchanged; the owner is ignored.
	 */
	public String preprocessName(String s, ClassDeclarationBase owner)
	{
		return s;
	}

	public void bindTree(AskScopeReference askscopereference, AskScope askscope)
	{
	}

	/**
	 * Builds a skeleton class node in this order: keyword, separator, the name token, separator,
	 * operator 67, an end marker, operator 68, operator 59.
	 */
	public AskClassCppImpl createClassParser(String s, Scope askscope)
	{
		ClassParser classparser = new ClassParser(askscope, 0);
		classparser.appendChild(new IdlKeyword(119));
		classparser.appendChild(new SeparatorElement());
		classparser.setName((TokenText)new IdlSrcClassName(s));
		classparser.appendChild(classparser.getNameToken());
		classparser.appendChild(new SeparatorElement());
		classparser.appendChild(new AskOperatorToken(67));
		classparser.appendChild(new EndMarker());
		classparser.appendChild(new AskOperatorToken(68));
		classparser.appendChild(new AskOperatorToken(59));
		return classparser;
	}

	public IncludeDirective createNodeParser(String s, AbstractSourceFile abstractsourcefile)
	{
		return new ExpectNode(s, abstractsourcefile);
	}

	/**
	 * The result is a declaration list under owner that holds one class-name node for s.
	 */
	public ClassVisitor createIncludeParser(String s, ClassDeclarationBase owner)
	{
		DeclarationList declarationlist = new DeclarationList(owner);
		declarationlist.appendChild((ParseNode)new IdlSrcClassName(s));
		return declarationlist;
	}

	public AskScopeReference createTreeBuilder(ClassDeclarationBase owner)
	{
		return new AskMethodElement(owner, 0);
	}

	/**
	 * This accessor and the ones after it treat obj as an IdlParser; any other object throws
	 * ClassCastException.
	 */
	public int getDepth(Object obj)
	{
		return ((IdlParser)obj).lineNo;
	}

	public AbstractSourceFile getOwnerFile(Object obj)
	{
		return ((IdlParser)obj).source;
	}

	public ParseNode getToken(Object obj)
	{
		return ((IdlParser)obj).currentToken;
	}

	public int getKind(Object obj)
	{
		return ((IdlParser)obj).tokenKind;
	}

	/** The next token of a directive's line; the line end (kind 1) ends the directive. */
	public void fetchNext(Object obj)
	{
		((IdlParser)obj).skipStatement();
	}

	/**
	 * Moves forward one token, unlike fetchNext, which skips a whole statement.
	 */
	public void fetchNextRaw(Object obj)
	{
		((IdlParser)obj).nextToken();
	}

	/** Called where an include is not found: reported like reportMissingInclude. */
	public void setPendingName(Object obj, String s)
	{
		reportMissingInclude(obj, s);
	}

	public boolean isCaseSensitive()
	{
		return false;
	}

	public CppLanguage getLanguage()
	{
		return LanguageIdl.instanceIdl();
	}

	/**
	 * askblock must be an IdlFile; the whole character array is parsed.
	 */
	public void parseSource(char ac[], AskScopeTable askblock, ParseErrorHandler handler) throws NamedDeclaration
	{
		(new IdlParser(ac, (IdlFile)askblock, handler)).parseAll();
	}

	// Parses the buffer with the shared error counter; yields null when errors were reported
	public AskScope parseBuffer(StringBuffer stringbuffer)
	{
		ErrorCounter iparsestate = ErrorCounter.getInstance();
		AskScope cppscope;
		// The lock keeps reset, parse and error check on the shared counter together, so a
		// concurrent parse cannot reset it or add errors part way through.
		synchronized(iparsestate)
		{
			iparsestate.reset();
			cppscope = (AskScope)IdlParser.parseSource(stringbuffer.toString(), iparsestate);
			if(iparsestate.hasErrors())
				cppscope = null;
		}
		return cppscope;
	}

	/**
	 * Unlike parseBuffer, this takes no lock, does not reset the counter, and returns the result
	 * even when errors were recorded; the caller owns the counter.
	 */
	public AskScope parseBufferWithContext(StringBuffer stringbuffer, ErrorCounter iparsestate)
	{
		return (AskScope)IdlParser.parseSource(stringbuffer.toString(), iparsestate);
	}

	public void reportSyntaxError(Object obj) throws AskParseException
	{
		((IdlParser)obj).preprocessorError();
	}

	public void reportUnclosed(Object obj)
	{
		((IdlParser)obj).expressionError();
	}

	public void reportMissing(Object obj) throws AskParseException
	{
		((IdlParser)obj).identifierExpected();
	}

	public void flush(Object obj)
	{
		((IdlParser)obj).skipStatement();
	}

	public void reportMissingInclude(Object obj, String s)
	{
		// A missing include is reported only when the language's comment-convert setting is on;
		// otherwise nothing is reported. The message is "Cannot include " plus the name and a
		// period.
		if(getLanguage().isCommentConvert())
		{
			StringBuffer stringbuffer = new StringBuffer(200);
			stringbuffer.append("Cannot include ").append(s).append(".");
			((IdlParser)obj).reportError(stringbuffer.toString());
		}
	}

	public void close(Object obj)
	{
		((IdlParser)obj).skipInactive();
	}

	/**
	 * Starts at the anchor and follows getNext until it reaches a node of nonzero length; both
	 * scope references are ignored. The loop has no other exit, so a nonempty node must come after
	 * the anchor.
	 */
	public ParseNode findFirstNonEmpty(AskScopeReference askscopereference, AskScopeReference askscopereference1, Flaggable flaggable, boolean flag, AskScope askscope)
	{
		ParseNode parsetree;
		for(parsetree = askscope.findAnchor(flaggable, flag); parsetree.length() == 0; parsetree = parsetree.getNext());
		return parsetree;
	}

	/**
	 * Replaces the buffer's contents with a dummy interface that declares one attribute. For
	 * example, "long" and "count" give "interface _dummy_to_add_field_ {\nattribute long
	 * count;\n};".
	 */
	public void wrapAsAttribute(StringBuffer stringbuffer, String s, String s1)
	{
		stringbuffer.setLength(0);
		stringbuffer.append("interface _dummy_to_add_field_ {\n");
		stringbuffer.append("attribute ");
		stringbuffer.append(s);
		stringbuffer.append(" ");
		stringbuffer.append(s1);
		stringbuffer.append(";");
		stringbuffer.append("\n};");
	}

	/**
	 * Replaces the buffer's contents with an empty module. For example, "M" gives "module
	 * M{\n\n};".
	 */
	public void wrapInModule(StringBuffer stringbuffer, String s)
	{
		stringbuffer.setLength(0);
		stringbuffer.append(namespaceKeyword);
		stringbuffer.append(" ");
		stringbuffer.append(s);
		stringbuffer.append("{\n");
		stringbuffer.append("\n};");
	}

	/**
	 * The class's source file must be an IdlFile.
	 */
	public void registerClass(AskClassCppImpl askclasscppimpl, String s)
	{
		((IdlFile)askclasscppimpl.getSourceFile()).moveToNamespace(s, askclasscppimpl);
	}

	/**
	 * These setters write the same IdlParser fields that the accessors above read.
	 */
	public void setDepth(Object obj, int i)
	{
		((IdlParser)obj).lineNo = i;
	}

	public void setToken(Object obj, ParseNode parsetree)
	{
		((IdlParser)obj).currentToken = parsetree;
	}

	public void setKind(Object obj, int i)
	{
		((IdlParser)obj).tokenKind = i;
	}

	public String describe(TypeSymbol typesymbol)
	{
		return "";
	}

	/**
	 * Created once when the class is initialized and shared by all callers.
	 */
	public static AskLanguageBase INSTANCE = new IdlLanguageSupport();

}
