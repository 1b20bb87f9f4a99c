package unnamed;

import com.cyrenia.together.impl.ask.common.AskParseException;
import com.cyrenia.together.impl.ask.cpp.AskClassCppImpl;

/**
 * The language processor of a C-like source language (IDL; the C++ model is the same kind of
 * object): its token codes and keywords, the option keys its parser reads, the preprocessor it
 * shares with its parser, the skeleton nodes it makes for new classes and members, and the hooks
 * through which the shared preprocessor drives the language's parser (its current token, token
 * kind and line, and its error reports). The parser state handed to the hooks is the language's
 * own parser object.
 */
public abstract class AskLanguageBase {
    public int classToken;
    public int structToken;
    public int unionToken;
    public int enumToken;
    public int typedefToken;
    public int namespaceToken;
    public String classKeyword;
    public String namespaceKeyword;

    /** Token kind of a macro argument reference in a macro body. */
    public int macroArgKind = 210;
    /** Node type of the plain nodes the preprocessor makes. */
    public int defaultType = 0;
    /** Node type of a class name node. */
    public int nameTokenId = 9;
    /** Token kind of the separator between a keyword and a name. */
    public int separatorToken = 1;
    /** Token kind of a line end. */
    public int newlineKind = 1;
    /** Token kind of an include directive (its token list). */
    public int includeKind = 212;
    /** Node type of a forward class declaration ("class X;"), the entries a file's getFiles lists. */
    public int fileKind = 210;
    /** Token kind of the preprocessor directives (includes among them), as the parser makes them. */
    public int directiveKind = 212;
    /** Node type of a base class entry of a class head (the entries extendsClasses lists). */
    public int extendsKind = 202;

    public String preincludeFileOption;
    public String defaultPreincludeFile;
    public String defineOption;
    public String includeStatementCharOption;
    public String defaultIncludeStatementChar;
    public String skipStandardDirectoriesOption;
    public boolean defaultSkipStandardDirectories;
    public String renameFilesOption;
    public String reportIncludeNotFoundOption;
    public boolean defaultReportIncludeNotFound;
    public String includeFileSeparatorOption;
    public String defaultIncludeFileSeparator;
    /** Option key and default of converting the comments of a modelling tool's markers. */
    public String commentConvertKey;
    public boolean commentConvertDefault;
    /** Option key and default of the parser's strict mode (on unless configured off, as CppLanguage starts). */
    public String strictModeKey;
    public boolean strictModeDefault = true;

    /** The preprocessor of the language (macros, conditions, includes), shared with its parser. */
    public CppPreprocessor preprocessor;

    /** The language this processor parses for. */
    public abstract CppLanguage getLanguage();

    public abstract boolean isCaseSensitive();

    /** Parses the text of a file into its file scope. */
    public abstract void parseSource(char[] text, AskScopeTable file, ParseErrorHandler handler) throws NamedDeclaration;

    /** Parses a piece of source; null when it has errors. */
    public abstract AskScope parseBuffer(StringBuffer text);

    /** Parses a piece of source, errors going to the given counter. */
    public abstract AskScope parseBufferWithContext(StringBuffer text, ErrorCounter errors);

    public abstract String preprocessName(String name, ClassDeclarationBase owner);

    public abstract void bindTree(AskScopeReference tree, AskScope scope);

    /** The nodes of a new, empty class of that name. */
    public abstract AskClassCppImpl createClassParser(String name, Scope scope);

    public abstract IncludeDirective createNodeParser(String name, AbstractSourceFile file);

    public abstract ClassVisitor createIncludeParser(String name, ClassDeclarationBase owner);

    public abstract AskScopeReference createTreeBuilder(ClassDeclarationBase owner);

    /** The first non-empty node where a copy of a member goes. */
    public abstract ParseNode findFirstNonEmpty(AskScopeReference from, AskScopeReference to, Flaggable anchor, boolean after, AskScope scope);

    /** Writes the source of a member (type and name) wrapped so that it parses alone. */
    public abstract void wrapAsAttribute(StringBuffer buffer, String type, String name);

    /** Writes the source of an empty namespace of that name. */
    public abstract void wrapInModule(StringBuffer buffer, String name);

    /** Writes the source of an empty class that extends the given class, to parse the extends part from. */
    public void writeExtendsSource(StringBuffer buffer, String superName) {
        buffer.setLength(0);
        buffer.append(classKeyword).append(" _dummy_to_add_extends_ : ").append(superName).append(" {\n};");
    }

    public abstract void registerClass(AskClassCppImpl cls, String name);

    public abstract String describe(TypeSymbol type);

    // ---- the parser state, as the preprocessor sees it (state = the language's parser)

    /** Reads the next token, macros expanded. */
    public abstract void fetchNext(Object state);

    /** Reads the next token as it stands in the text. */
    public abstract void fetchNextRaw(Object state);

    public abstract ParseNode getToken(Object state);

    public abstract void setToken(Object state, ParseNode token);

    public abstract int getKind(Object state);

    public abstract void setKind(Object state, int kind);

    /** The line the parser is at. */
    public abstract int getDepth(Object state);

    public abstract void setDepth(Object state, int line);

    /** The file being parsed. */
    public abstract AbstractSourceFile getOwnerFile(Object state);

    /** The name of the macro being defined, for the parser's reports. */
    public abstract void setPendingName(Object state, String name);

    /** A directive is not well formed. */
    public abstract void reportSyntaxError(Object state) throws AskParseException;

    /** An identifier was expected. */
    public abstract void reportMissing(Object state) throws AskParseException;

    /** An expression is not closed or cannot be evaluated. */
    public abstract void reportUnclosed(Object state);

    public abstract void reportMissingInclude(Object state, String name);

    /** Skips the rest of the statement after an error. */
    public abstract void flush(Object state);

    /** Skips the text of an inactive conditional part. */
    public abstract void close(Object state);
}
