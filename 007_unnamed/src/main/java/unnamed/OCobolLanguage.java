/*
 * Describes the Object Cobol language: its "cbl" file extension, the parser and symbol manager it
 * creates on first request and caches in public fields, keyword lookup, and the configurable
 * extension for generated declaration files. Repeated calls to getParser or getSymbolManager
 * return the cached objects.
 */
package unnamed;

import com.cyrenia.openapi.util.enum_.ArrayEnumeration;
import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.ask.common.AskDiag;

import java.util.Enumeration;

public class OCobolLanguage extends BaseLanguage {

  public String languageClassName = "com.cyrenia.together.impl.ask.ocobol.LanguageOCobol";
  public final String[] defaultExts = { "cbl" };
  public static final String fileExtConfigKey = "codegen.ocobol.file_ext";
  public static final String defaultFileExt = "cbl";

  /**
   * A single descriptor registers the "cbl" extension under the id "ocobol".
   */
  public Descriptor[] fileDescriptors = new Descriptor[] {
      new LanguageDescriptor("ocobol_files", "cbl", getLanguage(),
                       "Object Cobol files")
  };

  public Enumeration getDefaultFileTypes() {
    return new ArrayEnumeration(fileDescriptors);
  }

  public CobolScannerConfig parser;

  public BlueprintScope getParser() {
    ensureParser();
    return parser;
  }

  public String[] getDefaultExts() {
    return this.defaultExts;
  }


private void ensureParser() {
  if (parser == null) {
    parser = new CobolScannerConfig();
  }
}

  public String getLanguage() {
    return "ocobol";
  }

  public CobolProjectCache symbolManager;

  /**
   * The manager is built once for the project returned by getProject. The trace is written only on
   * that creating call, and only while AskDiag is enabled.
   */
  public SymbolManager getSymbolManager() {
    if (symbolManager == null) {
      symbolManager = new CobolProjectCache(getProject());
      if (AskDiag.isEnabled()) {
        AskDiag.trace("Ask.init", " OO Cobol symbol manager created");
      }
    }
    return symbolManager;
  }

  /**
   * An index of -1 from the keyword table means the identifier is not a keyword.
   */
  public boolean isKeyword(String identifier) {
    int n = CobolKeywords.KEYWORD_TABLE.getIndex(identifier);
    return n != -1;
  }

  /**
   * Falls back to "cbl" when no configuration exists or the key is not set.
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
