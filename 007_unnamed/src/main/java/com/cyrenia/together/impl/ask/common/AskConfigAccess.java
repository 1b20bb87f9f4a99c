/*
 * Holds the option keys that the parser and code generator read from the shared configuration,
 * along with default values for the javadoc line prefix and indent. getConfig creates one
 * AskConfig the first time it is called and returns that same object on every later call.
 */
package com.cyrenia.together.impl.ask.common;

public abstract class AskConfigAccess {

  /**
   * These two parser keys select optional parser behaviour; ControlTable listens for changes to
   * the Mac newline key.
   */
  public static final String OPT_P_ENABLE_NESTED = "parser.enable.nested_classes";
  public static final String OPT_P_ACCEPT_MAC_NL = "parser.accept_mac_newline";

  public static final String OPT_CG_LINE_SEPARATOP = "codegen.line_separator";

// javadoc option    
  public static final String OPT_CG_JAVADOC            = "codegen.javadoc";
  public static final String OPT_CG_JD_LINE_PREFIX     = "codegen.javadoc.line_prefix";
  public static final String OPT_CG_JD_INDENT          = "codegen.javadoc.content_indent";
  /**
   * Used when the javadoc prefix and indent options have no value of their own.
   */
  public static final String DEF_CG_JD_LINE_PREFIX     = "  *";
  public static final String DEF_CG_JD_INDENT          = " ";

  public static final String OPT_CG                    = "codegen";
  public static final String OPT_AF                    = "autoformat";
  public static final String OPT_ELA_ATTR              = "numOfEmptyLinesAfterAttribute";
  public static final String OPT_ELA_OPER              = "numOfEmptyLinesAfterOperation";
  public static final String OPT_ELA_CLASS             = "numOfEmptyLinesAfterClass";
  public static final String OPT_ELA_CSCMT             = "cStyleComment.numOfEmptyLinesAfter";
  public static final String OPT_ELA_DOCCMT            = "docComment.numOfEmptyLinesAfter";
  public static final String OPT_ELB_ATTR              = "numOfEmptyLinesBeforeAttribute";
  public static final String OPT_ELB_OPER              = "numOfEmptyLinesBeforeOperation";
  public static final String OPT_ELB_CLASS             = "numOfEmptyLinesBeforeClass";
  public static final String OPT_ELB_CSCMT             = "cStyleComment.numOfEmptyLinesBefore";
  public static final String OPT_ELB_DOCCMT            = "docComment.numOfEmptyLinesBefore";

  /**
   * This field is public and not final, so assigning it changes what getConfig returns from then
   * on.
   */
  public static unnamed.AskConfig myInstance = null;

  public static unnamed.AskConfig getConfig(){
    if (myInstance == null)
      myInstance = new unnamed.AskConfig();
    return myInstance;
  }
}
