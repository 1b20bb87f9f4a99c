/*
 * Describes the COM IDL language to the parser on top of the IDL language it extends. It swaps in
 * its own type-name table, keyword check and symbol manager, and reports its own language id and
 * display name. Defaults come from the preprocessor setting and from scanning the "idl" config
 * text. init reuses the inherited setup, then turns scanning on and sets strict parsing when COM
 * IDL is the chosen IDL kind. initSelf keeps this instance in a static field and registers the IDL
 * file descriptor.
 */
package com.cyrenia.together.impl.ask.idl;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.ask.common.Scaner;

import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.AskName;
import unnamed.PreprocessorImpl;
import unnamed.IdlParser;
import unnamed.IdlPreprocessor;
import unnamed.IdlResolver;
import unnamed.IdlVariantMacro;
import unnamed.KeywordTables;
import unnamed.LanguageDescriptor;
import unnamed.ParserDocumentFactory;
import unnamed.ScanFilter;
import unnamed.ScanHandler;
import unnamed.SymbolManager;

public class LanguageComIdl extends LanguageIdl {

  public String oi_className = "com.cyrenia.together.impl.ask.idl.LanguageComIdl";

  /**
   * Runs after the LanguageIdl constructor and replaces its table. Each key maps to itself.
   * TYPE_BOOL here resolves to this class's "boolean", not the inherited "bool".
   */
  public LanguageComIdl () {
    typeNames = new Hashtable(60);
    typeNames.put(TYPE_CHAR                  , TYPE_CHAR                 );
    typeNames.put("unsigned char"            , "unsigned char"           );
    typeNames.put("signed char"              , "signed char"             );
    typeNames.put(TYPE_BOOL                  , TYPE_BOOL                 );
    typeNames.put("unsigned int"             , "unsigned int"            );
    typeNames.put("signed int"               , "signed int"              );
    typeNames.put(TYPE_INT                   , TYPE_INT                  );
    typeNames.put("unsigned hyper"           , "unsigned hyper"          );
    typeNames.put("signed hyper"             , "signed hyper"            );
    typeNames.put(TYPE_HYPER                 , TYPE_HYPER                );
    typeNames.put("unsigned short int"       , "unsigned short int"      );
    typeNames.put("unsigned short"           , "unsigned short"          );
    typeNames.put("unsigned long int"        , "unsigned long int"       );
    typeNames.put("unsigned long"            , "unsigned long"           );
    typeNames.put("signed long int"          , "signed long int"         );
    typeNames.put("signed long"              , "signed long"             );
    typeNames.put("long int"                 , "long int"                );
    typeNames.put(TYPE_LONG                  , TYPE_LONG                 );
    typeNames.put("signed short int"         , "signed short int"        );
    typeNames.put("signed short"             , "signed short"            );
    typeNames.put("short int"                , "short int"               );
    typeNames.put(TYPE_SHORT                 , TYPE_SHORT                );
    typeNames.put("wchar_t"                  , "wchar_t"                 );
    typeNames.put("handle_t"                 , "handle_t"                );
    typeNames.put("error_status_t"           , "error_status_t"          );
    typeNames.put(TYPE_FLOAT                 , TYPE_FLOAT                );
    typeNames.put(TYPE_DOUBLE                , TYPE_DOUBLE               );
    typeNames.put("long double"              , "long double"             );
    typeNames.put(TYPE_VOID                  , TYPE_VOID                 );
  }


  /**
   * Строковое имя типа boolean в языке COM IDL
   */
  public static final String TYPE_BOOL      = "boolean";

  /**
   * Строковое имя типа hyper в языке COM IDL
   */
  public static final String TYPE_HYPER        = "hyper";

  /**
   * Множество значений по умолчанию.
   */
  public void getDefaults () {

    // The block runs only while preprocessorConfig is null, so a second call changes nothing. The
    // preprocessor flag defaults to true when the key is absent.
    if (preprocessorConfig == null) {
      preprocessorEnabled = AskConfigAccess.getConfig().
         getBoolean("parser.idl.preprocessor", true);
      preprocessorConfig = new PreprocessorImpl();

      String test = AskConfigAccess.getConfig().getProperty("idl");

      // Scans the configured text and keeps only nodes of type 9. Each is stored under its name,
      // so when a name repeats, the later node wins.
      Enumeration e = new Scaner(new ScanHandler()).scan(test, ScanFilter.defaultFilter()).
          nodesOfType(9);
      while (e.hasMoreElements ()) {
        Object cur = e.nextElement();
        defaultsMap.put(((AskName)cur).getName(), cur);
      }
      return;
    }
  }

   /**
   *  Инициализация
   */
  public void init() {
    // The inherited init already wires the preprocessor, sets the macro and keyword statics and
    // registers the enum and exception property providers. The next lines repeat the wiring with
    // this class's symbol manager.
    super.init();
    ((IdlResolver)langProcessor().preprocessor).setPreprocessor((IdlPreprocessor)getSymbolManager());
    IdlParser.macroEnabled = isPreprocessorEnabled();
    IdlParser.keywords  = getDefaultsMap();
    // Turned on every time, whichever IDL kind is chosen. Strict mode below is only ever set to
    // true here, never back to false.
    ScanHandler.setEnabled(true);
    // both IDL languages are made; only the kind enabled in options (General | IDL kind) sets the
    // static strict mode, which CORBA IDL parameters (in, out, inout) are refused under
    if (getLanguage().equals(new IdlVariantMacro().execute(null)))
      IdlParser.setStrictMode(true);
  }

  /**
   * Hides LanguageIdl.myLangIDL. initSelf below sets only this field, so LanguageIdl.instanceIdl()
   * does not see this instance.
   */
  public static LanguageComIdl myLangIDL;

  public void initSelf() {
    myLangIDL = this;

    // Registers "idl" files under the id "comidl" with the display text "IDL files".
    languages.addElement(
        new LanguageDescriptor(
          /* extsId  */      "Idl_files",
          /* defaults */     "idl",
          /* langId */       getLanguage(),
          /* name */         "IDL files"
        )
    );
  }

  //   * Возвращает язык для данного проекта;
  public String getLanguage() {
    // The same id that LanguageIdl.onProjectOpen compares against the project's Language property
    // and the chosen IDL kind.
    return "comidl";
  }

  //  * Возвращает отображаемое имя языка
  public String getPresentableName() {
    return "COM IDL";
  }

  //  * Возвращает менеджер символов
  public SymbolManager getSymbolManager() {
    // Built lazily once and reused afterwards. It is a ParserDocumentFactory, not the
    // IdlPreprocessor the parent creates.
    if (symbolManager == null) {
      symbolManager = new ParserDocumentFactory(this);
      Diagnostic.trace(
          "Ask.init", " Idl symbol manager created");
    }
    return symbolManager;
  }

  // переопределение определения ключевых слов
  public boolean isKeyword(String text) {
    // Uses keywordTable2 instead of IdlKeywords.keywordTable. An index of -1 means the text is not
    // a keyword.
    return KeywordTables.keywordTable2.getIndex(text) != -1;
  }
}
