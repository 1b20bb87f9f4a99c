/*
 * Describes Visual Basic: the "cls" and "frm" extensions, with "cls" as the default for generated
 * files, keyword lookup, and a parser and symbol manager created on first request and cached.
 * Unlike the other languages here, the symbol manager is built from the language object itself,
 * and init is called once right after it is created.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.ask.common.AskDiag;

import java.util.Enumeration;

public class VisualBasicLanguage extends BaseLanguage {

  public String languageClassName = "com.cyrenia.together.impl.ask.visualbasic.LanguageVB";
  public final String[] defaultExts = {"cls", "frm"};
  public static final String fileExtConfigKey = "codegen.vbasic.file_ext";
  public static final String defaultFileExt = "cls";

  /**
   * One descriptor covers both extensions, joined by a semicolon.
   */
  public Descriptor[] fileDescriptors = new Descriptor[] {
      new LanguageDescriptor("vb_files", "cls;frm", getLanguage(),
                       "Visual Basic files")
  };

  public Enumeration getDefaultFileTypes() {
    return new ArrayEnumeration(fileDescriptors);
  }

  public VisualBasicScannerConfig parser;

  public BlueprintScope getParser() {
    ensureParser();
    return parser;
  }

  public String[] getDefaultExts() {
    return this.defaultExts;
  }

  private void ensureParser() {
    if (parser == null) {
      parser = new VisualBasicScannerConfig();
    }
  }

  public String getLanguage() {
    return "vbasic";
  }

  public VbProjectCache symbolManager = null;

  /**
   * symbolManager is assigned before init runs, so a getSymbolManager call made during init
   * returns the same manager instead of creating a second one. init runs only on the creating
   * call.
   */
  public SymbolManager getSymbolManager() {
    if (symbolManager == null) {
      symbolManager = new VbProjectCache(this);
      if (AskDiag.isEnabled()) {
        AskDiag.trace("Ask.init", "VB symbol manager created");
      }
      init();
    }
    return symbolManager;
  }

  /**
   * An index of -1 from the keyword table means the identifier is not a keyword.
   */
  public boolean isKeyword(String identifier) {
    int n = VbKeywords.KEYWORD_TABLE.getIndex(identifier);
    return n != -1;
  }

  /**
   * Falls back to "cls" when no configuration exists or the key is not set.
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
}
