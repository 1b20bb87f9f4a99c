/*
 * Turns the C++ include settings held in CppLanguage's static fields into characters: the quote
 * put around included file names and the separator used in their paths.
 */
package unnamed;

import java.io.File;

public class CppFileConfig {

  public static char autoQuoteChar = '$';

  // convert the schema char code to a Java constant
  public static char getIncludeQuoteChar() {
    CppLanguage.getInstance();
    
    String value = CppLanguage.autoKeyword;
    if (value.equals("auto"))
      return autoQuoteChar;
    else
    if (value.equals("angleBrackets"))
      return '<';
    else
      return '\"';
  }

  public static char getPathSeparator() {
    CppLanguage.getInstance();
    String pathname = CppLanguage.pathSeparator;

    if (pathname.equals("default"))
      return '/';

    // Any other value supplies its own first character, except "File.separatorChar", which stands
    // for the platform separator.
    char ch = pathname.charAt(0);
    if (pathname.equals("File.separatorChar"))
      ch = File.separatorChar;
    return ch;
  }

}
