/*
 * Describes the Delphi source language to the surrounding code-analysis framework: its "pas" file
 * extension, how its parser and symbol manager are obtained, which identifiers are keywords, and
 * how dotted names relate to one another inside a unit. The parser and the symbol manager are
 * created on first request and cached in public fields, so later calls return the same instance.
 * matchesName and qualifiedNameOf both derive a namespace from the name of the unit that owns a
 * container, then compare the name being resolved against that namespace and against the namespace
 * of each of the unit's imports. replaceContent wraps a class body in a minimal Delphi unit.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.ask.common.AskDiag;

import java.util.Enumeration;

public class DelphiLanguage  extends BaseLanguage{

  public String languageClassName = "com.cyrenia.together.impl.ask.delphi.LanguageDelphi";
  public final String[] defaultExts = { "pas" };
  public static final String fileExtConfigKey = "codegen.delphi.file_ext";
  public static final String defaultFileExt = "pas";

  /**
   * A single descriptor registers the "pas" extension under the id returned by getLanguage, which
   * is the constant "delphi".
   */
  public Descriptor[] fileDescriptors = new Descriptor[] {
      new LanguageDescriptor("delphi_files", "pas", getLanguage(), "Delphi files")
  };

  public Enumeration getDefaultFileTypes() {
    return new ArrayEnumeration(fileDescriptors);
  }

  public DelphiFileType parser;
  /**
   * The first call creates the DelphiFileType, and every later call returns that same cached
   * object.
   */
  public BlueprintScope getParser() {
    ensureParser();
    return parser;
  }

  public String[] getDefaultExts() {
    return this.defaultExts;
  }

  private void ensureParser() {
    if (parser == null) {
      parser = new DelphiFileType();
    }
  }

  public String getLanguage() {
    return "delphi";
  }

  public DelphiClassRegistry symbolManager;

  /**
   * The manager is created once per language instance, for the project returned by getProject, and
   * the trace is written only on that creating call.
   */
  public SymbolManager getSymbolManager() {
    if (symbolManager == null) {
      symbolManager = new DelphiClassRegistry(getProject());
      Diagnostic.trace("Ask.init", " Delphi symbol manager created");
    }
    return symbolManager;
  }

  /**
   * The keyword table returns -1 for an identifier it does not hold, so any other index means the
   * identifier is a keyword.
   */
  public boolean isKeyword(String identifier) {
    int n = DelphiKeywords.KEYWORD_TABLE.getIndex(identifier);
    return n != -1;
  }

  /**
   * Returns true only when both names have the same SymbolUtil short form and nameTo is nameFrom
   * itself, or nameFrom prefixed by the unit's namespace, or nameFrom prefixed by one of the
   * unit's import namespaces. For example, with nameFrom "TFoo", nameTo "Lib.TFoo" and a unit that
   * imports namespace "Lib", the exact and unit checks fail and the import loop builds "Lib.TFoo",
   * which matches. containerFrom's source file must be a DelphiUnit, or the cast throws.
   */
  public boolean matchesName(String nameFrom, MemberContainer containerFrom,
                                        String nameTo) {
    DelphiUnit unit = (DelphiUnit)containerFrom.getSourceFile();

    String f1 = SymbolUtil.getShortName(nameFrom);
    String f2 = SymbolUtil.getShortName(nameTo);
    // When the short forms differ, the method stops here before it builds any strings or writes a
    // trace.
    if(!f1.equals(f2)) {
      return false;
    }

    if(nameFrom.equals(nameTo)) {
      return true;
    }
    else {
      if(AskDiag.isEnabled()) {
        AskDiag.trace("Ask.ref", new StringBuffer(" is: ").append(nameFrom).
                      append(" - referenceto: ").append(nameTo).toString());
      }

      // Text after the last dot of the unit name is cut off, and the rest is reduced with
      // getShortName; a name without a dot is kept whole.
      String unitLongName = unit.getName();
      int ind2 = unitLongName.lastIndexOf('.');
      if(ind2 == -1) unitLongName = unitLongName;
      else unitLongName = unitLongName.substring(0, ind2);
      unitLongName = SymbolUtil.getShortName(unitLongName);

      String fullName = new StringBuffer(String.valueOf(unitLongName)).append('.').append(nameFrom).
          toString();
      if(nameTo.equals(fullName)) {
        return true;
      }

      // Every member of the unit must be an AskImport, or the cast throws. resolve is called
      // before getNamespace, and a null namespace becomes the text "null" through String.valueOf.
      for(java.util.Enumeration e = unit.getMemberEnumeration(); e.hasMoreElements(); ) {
        AskImport ai = (AskImport)e.nextElement();
        ai.resolve();
        String nameSpace = ai.getNamespace();

        fullName = new StringBuffer(String.valueOf(nameSpace)).append(
            '.').
            append(nameFrom).toString();
        if(AskDiag.isEnabled()) {
          AskDiag.trace("Ask.ref", new StringBuffer("\t test: ").append(fullName).
                        toString());
        }

        if(nameTo.equals(fullName)) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * Returns the configured extension for generated declaration files, and "pas" when no
   * configuration exists or the key is not set.
   */
  public String loadExtDeclFileCG() {
    String ext = null;
    AskConfig cfg = AskConfigAccess.getConfig();
    if (cfg != null) {
      ext = cfg.getProperty(fileExtConfigKey);
    }
    if (ext == null) {
      return defaultFileExt;
    }
    return ext;
  }

  /**
   * Returns the shortest name for the class that is usable inside the container. For a null
   * container, or a fully qualified name without a dot, that is the fully qualified name. When the
   * class's namespace equals the unit's namespace, or the namespace of any import, it is the bare
   * class name. For example, "Lib.TList" inside a unit that imports "Lib" gives "TList".
   */
  public String qualifiedNameOf(ClassSymbol symbol, MemberContainer container) {
    String fullName = symbol.getFQName();
    if (container == null) {
      return fullName;
    }

    String nameSpace;
    String className;
    String unitLongName;
    String longName = symbol.getFQName();
    int ind = longName.lastIndexOf('.');
    // The namespace is everything before the last dot of the fully qualified name.
    if(ind == -1) nameSpace = null;
    else nameSpace = longName.substring(0, ind);

    if(nameSpace == null) return fullName;
    className = symbol.getName();

    DelphiUnit unit = (DelphiUnit)container.getSourceFile();
    String unitFullName = unit.getName();
    int ind2 = unitFullName.lastIndexOf('.');
    if(ind2 == -1) unitLongName = unitFullName;
    else unitLongName = unitFullName.substring(0, ind2);

    if(nameSpace.equals(SymbolUtil.getShortName(
        unitLongName)))
      return className;

    for(java.util.Enumeration e = unit.getMemberEnumeration(); e.hasMoreElements(); ) {
      AskImport ai = (AskImport)e.nextElement();
      String nspace = ai.getNamespace();

      // The first import with a matching namespace settles the result, so later imports are not
      // examined.
      if(nameSpace.equals(nspace)) {
        fullName = className;
        break;
      }
    }
    return fullName;
  }

  /**
   * Only when the context is a ClassSymbol is the value placed as the body of a class named after
   * that symbol, inside a fixed unit skeleton named Unit1. Any other context returns the value
   * unchanged. The trace is written in both cases.
   */
  public String replaceContent(String value , MemberContainer context) {

    if (context instanceof ClassSymbol) {
      String basePathGot = ((ClassSymbol)context).getName();
      value = new StringBuffer("unit Unit1;\ninterface\ntype\n").append(basePathGot).append(" = class\n").append(value).append("\nend;\nimplementation\nend.").toString();
    }

    Diagnostic.trace("JM", new StringBuffer("AskLanguage.replaceContent() ").append(value).toString());

    return value;
  }

}
