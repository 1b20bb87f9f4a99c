package com.cyrenia.together.impl.ask.idl;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.impl.ask.common.Scaner;
import com.cyrenia.together.service.project.Project;

import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.AskName;
import unnamed.AskType;
import unnamed.TypeRef;
import unnamed.ClassSymbol;
import unnamed.ClassParser;
import unnamed.CodeHelper;
import unnamed.AskConfig;
import unnamed.CppModel;
import unnamed.AskLanguageBase;
import unnamed.PreprocessorImpl;
import unnamed.ExceptionPropertyProvider;
import unnamed.EnumPropertyProvider;
import unnamed.SourceFileSymbol;
import unnamed.IdlKeywords;
import unnamed.IdlLanguageSupport;
import unnamed.IdlParser;
import unnamed.IdlPreprocessor;
import unnamed.IdlResolver;
import unnamed.IdlVariantMacro;
import unnamed.ImplementsItem;
import unnamed.NamespaceScope;
import unnamed.CppLanguage;
import unnamed.ScanFilter;
import unnamed.ScanHandler;
import unnamed.Scope;
import unnamed.MemberContainer;
import unnamed.SourceSymbol;
import unnamed.SymbolManager;

public class LanguageIdl extends CppLanguage {

  public String oi_className = "com.cyrenia.together.impl.ask.idl.LanguageIdl";

  /**
   * Keys and values are the same names. Unlike the COM IDL table, "int" is not listed.
   */
  public LanguageIdl() {
    typeNames = new Hashtable(60);
    typeNames.put(TYPE_CHAR, TYPE_CHAR);
    typeNames.put("unsigned char", "unsigned char");

    typeNames.put(TYPE_BOOL, TYPE_BOOL);

    typeNames.put("unsigned short", "unsigned short");
    typeNames.put("unsigned long", "unsigned long");
    typeNames.put(TYPE_LONG, TYPE_LONG);
    typeNames.put("signed short", "signed short");
    typeNames.put(TYPE_SHORT, TYPE_SHORT);

    typeNames.put("wchar", "wchar");

    typeNames.put(TYPE_FLOAT, TYPE_FLOAT);
    typeNames.put(TYPE_DOUBLE, TYPE_DOUBLE);
    typeNames.put("long double", "long double");

    typeNames.put(TYPE_VOID, TYPE_VOID);
  }

  public static final String EXT_GEN_PROP = "codegen.idl.file_ext";
  public static final String EXT_GEN_DEF = "idl";

  /**
   * Возвращает расширение для сгенерированных CG файлов.
   * Например для "CORBA IDL" - idl.
   */
  public String loadExtDeclFileCG() {
    // Only a missing config or a missing key falls back to "idl".
    AskConfig c = AskConfigAccess.getConfig();
    String result = null;
    if (c != null) {
      result = c.getString(EXT_GEN_PROP);
    }
    return result == null ? EXT_GEN_DEF : result;
  }
  /**
   * @see loadExtDeclFileCG
   * Реализует ту же логику что и loadExtDeclFileCG
   */
  public String loadExtDefnFileCG() {
    // Declaration and definition files share one extension.
    return loadExtDeclFileCG();
  }

  /**
   * Строковое имя типа char в языке IDL
   */
  public static final String TYPE_CHAR           = "char";

  /**
   * Строковое имя типа boolean в языке IDL
   */
  public static final String TYPE_BOOL           = "bool";
  
  /**
   * Строковое имя типа int в языке IDL
   */
  public static final String TYPE_INT            = "int";

  /**
   * Строковое имя типа long в языке IDL
   */
  public static final String TYPE_LONG           = "long";

  /**
   * Строковое имя типа short в языке IDL
   */
  public static final String TYPE_SHORT          = "short";
  
  /**
   * Строковое имя типа float в языке IDL
   */
  public static final String TYPE_FLOAT          = "float";

  /**
   * Строковое имя типа double в языке IDL
   */
  public static final String TYPE_DOUBLE         = "double";

  /**
   * Строковое имя типа void в языке IDL
   */
  public static final String TYPE_VOID           = "void";

  /**
   * Строковое имя константы false в языке IDL
   */
  public static final String CONST_FALSE         = "FALSE";

  /**
   * Множество значений по умолчанию.
   */
  public void getDefaults () {

    // Runs only once, because preprocessorConfig stays non-null afterwards. The preprocessor
    // defaults to enabled.
    if (preprocessorConfig == null) {
      preprocessorEnabled = AskConfigAccess.getConfig().
         getBoolean("parser.idl.preprocessor", true);
      preprocessorConfig = new PreprocessorImpl();

      String test = AskConfigAccess.getConfig().getProperty("idl");

      Scaner scaner =
          new Scaner(
          new ScanHandler());
      // Every scanned element must be an AskName. A repeated name replaces the earlier entry.
      Enumeration e = scaner.scan(test, ScanFilter.defaultFilter()).
          nodesOfType (9);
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
    // The superclass initialises first. The cast then requires getSymbolManager() to return an
    // IdlPreprocessor.
    super.init();
    ((IdlResolver)langProcessor().preprocessor).setPreprocessor((IdlPreprocessor)getSymbolManager());
    // These are static parser fields, so the language initialised last governs all IDL parsing.
    IdlParser.macroEnabled = isPreprocessorEnabled();
    IdlParser.keywords  = getDefaultsMap();

    EnumPropertyProvider.register();
    ExceptionPropertyProvider.register();
  }

  /**
   * Static and set by initSelf. instanceIdl() returns null until initSelf has run.
   */
  public static LanguageIdl myLangIDL;

  /*********************************************************************************************
   *  Инициализация самого себя
   ********************************************************************************************/
  public void initSelf () {
    myLangIDL = this;
  }

  public static LanguageIdl instanceIdl() { return myLangIDL; }

  /*********************************************************************************************
   *  Возвращает язык для данного проекта;
   ********************************************************************************************/
  public String getLanguage() {
    return "idl";
  }

  /*********************************************************************************************
   *  Возвращает менеджер символов
   ********************************************************************************************/
  public SymbolManager getSymbolManager() {
    if (symbolManager == null) {
      symbolManager = new IdlPreprocessor(this);
      Diagnostic.trace(
          "Ask.init", " Idl symbol manager created");
    }
    return symbolManager;
  }

  /**
   * No default extensions. The same empty array is returned on every call.
   */
  public final String[] DEF_EXTS_IDL = {};

  /*********************************************************************************************
   *  Возвращает расширения файлов для данного проекта
   ********************************************************************************************/
  public String[] getDefaultExts() {
    return DEF_EXTS_IDL;
  }

  /** The IDL keywords by name, each to its token code (100 + its row in IdlKeywords.KEYWORD_NAMES). */
  public HashMap keywordCodes;

  /** The IDL keywords by name (see keywordCodes); the map is made on the first call. */
  public HashMap getKeywords() {
    if (keywordCodes == null) {
      keywordCodes = new HashMap();
      for (int i = 0; i < IdlKeywords.KEYWORD_NAMES.length; i++)
        keywordCodes.put(new String(IdlKeywords.KEYWORD_NAMES[i]), new Integer(100 + i));
    }
    return keywordCodes;
  }

  // переопределение определения ключевых слов
  public boolean isKeyword(String text) {
    return IdlKeywords.keywordTable.getIndex(text) != -1;
  }

  public TypeRef getCanonicalType(TypeRef source, MemberContainer scope) {
    source.getClassName();

    // When no class is found in scope, the source type is returned unchanged. Otherwise a new item
    // is built and the source is left as it is.
    ClassSymbol classElement =
        lookupClassIn(source.getClassName(), scope);
    if (classElement == null)
      return source;

    ImplementsItem result = new ImplementsItem(source.getText (), null);
    result.setClassName(classElement.getFQName());

    return result;
  }

  /*********************************************************************************************
   *  Возвращает специализированный хелпер для генерации
   ********************************************************************************************/
  public CodeHelper getCodeHelper () {
    // не реализовано
    AskDiag.
        trace("Ask.not_implem", "IDL : getCodeHelper");
    // Always returns null, so callers must handle a missing helper.
    return null;
  }

  public AskLanguageBase langProcessor() {
    return IdlLanguageSupport.INSTANCE;
  }

  public boolean RoseFlag() {
    return false;
  }

  /**
   * Only idl and comidl projects change the static parse flag. Other languages leave it as it was.
   */
  public void onProjectOpen(Project project) {
    super.onProjectOpen(project);

    //обработка опции idl в настройках together

    String projectLang = project.getProjectProperty("Language");
    String idlKind = ((java.lang.String)new IdlVariantMacro().execute(null));

    // Example: opening a "comidl" project while the option selects "idl" disables parsing and
    // prints the notice.
    if( (projectLang.equals("idl")) || (projectLang.equals("comidl")) ){
      //если проект - idl или comidl
      if( !projectLang.equals(idlKind) ){
        //идл выбраный в настройках не соответствует идл проекта
        IdlParser.setParseEnabled(false);
        String proj = SciModelAccess.getModel().getLanguageHelper(projectLang).getPresentableLanguageName();
        IdeMessageManagerAccess.printMessage(
          258,
          ("You are opening an '" + proj + "' project while another IDL kind is enabled in options General | IDL kind.")
          +
          ("\nPlease change this option to '" + proj + "' value and restart Together to work with this project."));
      }else{
        IdlParser.setParseEnabled(true);
      }
    }
  }

  public String replaceContent(String fake, MemberContainer inScope) {
    String res = fake;

    while (inScope != null && !(inScope instanceof SourceFileSymbol)) {
      // A scope that is neither a module (NamespaceScope) nor a flagged ClassParser is wrapped as an interface.
      String prefix = "interface ";

      if (inScope instanceof NamespaceScope ) {
        prefix = "module ";
      }
      if (inScope instanceof ClassParser ) {
			  // The flags are tested in order, so exception wins over struct, struct over enum,
			  // and enum over valuetype.
			  if((((ClassParser)inScope).getModifiers() & 0x400000) !=0 ) 
				prefix = "exception ";
			  else if ((((ClassParser)inScope).getModifiers() & 0x4000) !=0 )
				prefix = "struct ";
			  else if ((((ClassParser)inScope).getModifiers() & 0x10000) !=0 )
				prefix = "enum ";
        else if ((((ClassParser)inScope).getModifiers() & 0x80000) !=0 )
				prefix      = "valuetype ";
      }
      res = prefix + ((SourceSymbol)inScope).getName() + "{\n"
       + res + "\n};";

      inScope = inScope.getParentContainer();
    }

    return res;
  }
}
