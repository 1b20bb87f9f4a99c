/*
 * Contract for a language-specific source formatter. It covers plain, comment and block
 * formatting, each with an optional end-comment string, plus variants that take an
 * ImportClassChecker; applySettings supplies the formatting options.
 */
package unnamed;

public interface LanguageSupport {
   public static final int LANG_UNKNOWN    = 1;
   public static final int LANG_JAVA       = 2;
   public static final int LANG_CPP        = 3;
   public static final int LANG_CORBA_IDL  = 4;

   /**
    * Five names indexed from 0, while the LANG_ ids above run from 1 to 4.
    */
   public static final String[] LANGUAGE_NAMES = {
      "unknown", "java", "C++", "CORBA idl", "COM idl"};

   String format(String source);
   String format(String source, String endComment);
   String formatComment(String source);
   String formatComment(String source, String endComment);

   int getLanguageId();

   String format(String source, ImportClassChecker isClassName);
   String format(String source, ImportClassChecker isClassName, String endComment);

   String formatBlock(String source);
   String formatBlock(String source, String endComment);

   /** sets settings to format
   */
   public void applySettings(FormatSettings settings);
}
