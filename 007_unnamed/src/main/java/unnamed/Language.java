/*
 * Declares a source language: its name constants, how it creates source file symbols, with or
 * without parsing, and attaches them to files, its file and output extensions, class lookup and
 * type canonicalization, keyword and identifier checks, name normalization and qualification, and
 * its symbol manager and code helper.
 */
package unnamed;

import com.cyrenia.together.service.io.VirtualFile;

import java.util.Enumeration;

public interface Language {
    /**
     * Language name constants; per AbstractSourceFile's comments, getShortName2 yields such a
     * name, "java" for a Java file.
     */
    String IDL_LANGUAGE = "idl";
    String COM_IDL_LANGUAGE = "comidl";
    String DESIGN_LANGUAGE = "design";
    String JAVA_LANGUAGE = "java";
    String CPP_LANGUAGE = "cpp";
    String OCOBOL_LANGUAGE = "ocobol";
    String DELPHI_LANGUAGE = "delphi";
    String VBASIC_LANGUAGE = "vbasic";
    String BLANK_1 = "";
    String BLANK_2 = "";
    String BLANK_3 = "";
    String BLANK_4 = "";
    String SEPARATOR = "$$$";

    SourceFileSymbol attachFile(SourceFileSymbol sourceFile, VirtualFile file);

    SourceFileSymbol createSourceFile(VirtualFile file);

    /**
     * Differs from createSourceFile by taking a handler that receives parse errors.
     */
    SourceFileSymbol createParsedSourceFile(VirtualFile file, ParseErrorHandler errorHandler);

    String getFileExtension();

    String getDefaultFileName();

    Enumeration getFileExtensions();

    ClassSymbol lookupClass(String name);

    ClassSymbol lookupClassIn(String name, MemberContainer container);

    TypeRef getCanonicalType(TypeRef type, MemberContainer container);

    CodeHelper getCodeHelper();

    String normalizeName(String name);

    String getOutputExtension();

    /**
     * The separator between the scope names of a qualified class name ("::" in C++), or null where
     * a class name is one identifier.
     */
    String getScopeDelimiter();

    String getLanguage();

    String getPresentableName();

    String qualifyName(String name, MemberContainer container, String qualifier);

    SymbolManager getSymbolManager();

    void init();

    boolean isSupportedType(TypeRef type);

    boolean isKeyword(String word);

    boolean isReferenceType(TypeRef type);

    boolean isValidIdentifier(String name);

    boolean isReservedName(String name);

    boolean isBuiltinType(String name);

    String qualifiedNameOf(ClassSymbol classSymbol, MemberContainer container);

    String replaceContent(String content, MemberContainer container);
}
