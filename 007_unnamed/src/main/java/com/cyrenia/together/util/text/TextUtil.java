package com.cyrenia.together.util.text;

import java.util.Properties;
import java.util.Stack;

/**
 * This class has some utility methods that provide text processing
 *
 */
public class TextUtil  {
  /**
   * Both sides of a macro use this delimiter; replaceMacro reads it at call time, but expandString
   * uses a literal "%%", so changing this affects only replaceMacro.
   */
  public static String mySpecDelimiter = "%%";

  private static String expandMacro(String macro_name, Properties map,
                                    Stack on_stack) throws IllegalArgumentException {
    String macro_value = map.getProperty(macro_name);
    if (macro_value == null)
      return macro_value;

    // The name stays on the stack while its value is expanded, so a nested reference back to it is
    // caught as recursion.
    on_stack.push(macro_name);
    String ret_value = expandString(macro_value, map, on_stack);
    on_stack.pop();
    return ret_value;
  }

  /**
   * Replaces all macro constructs "%%macro_name%%" in the when_string which have corresponding records in map by the value from map.
   * If map value is null, leave statement as is.
   *
   * @param when_string string with macro statements
   * @param map provides macro records to replace
   * @return Returns string with all replacements done
   * @throws IllegalArgumentException if a macro definition refers to itself recursively
   */
  public static String expandString(String when_string, Properties map) throws IllegalArgumentException {
    String ret_value = new String("");
    return expandString(when_string, map, new Stack());
  }

  private static String expandString(String when_string, Properties map,
                                     Stack on_stack) throws IllegalArgumentException {
    String ret_value = new String();
    int macro_sec_count = 0;
    int last_idx = 0, now_idx = 0;

    last_idx = 0;

    // Delimiters alternate open and close: odd occurrences start a macro and the text before them
    // is copied, even ones end it and the text between is the macro name. "a%%x%%b" copies "a",
    // expands "x", then copies "b".
    while ((now_idx = when_string.indexOf("%%", last_idx)) >= 0) {
      macro_sec_count++;
      if ((macro_sec_count % 2) == 0) {
        String macro_name = when_string.substring(last_idx, now_idx);
        // A name already being expanded higher up means a cycle, such as a=%%b%% and b=%%a%%;
        // without this check the expansion would never end.
        if(on_stack.search(macro_name)>=0)
            throw new IllegalArgumentException("Recursion of definition of property '" +
            macro_name + "' is found.");

        String macro_value = expandMacro(macro_name, map, on_stack);

        if (macro_value == null) {
          // An undefined macro is kept literally, delimiters included, by stepping two characters
          // back before the name and two past the closing delimiter.
          ret_value += when_string.substring(last_idx - 2, now_idx + 2);
        } else {
          ret_value += macro_value;
        }
      } else {
        ret_value += when_string.substring(last_idx, now_idx);
      }
      last_idx = now_idx + 2;
    }

    // an unmatched opening delimiter is kept in the result
    if (((macro_sec_count % 2) != 0)) {
      // Steps back over the dangling opening delimiter so it is copied into the result along with
      // the text after it.
      last_idx -= 2;
    }

    ret_value += when_string.substring(last_idx);

    return ret_value;
  }

  /**
   * This method simply returns the prefix of the string when searching from the beginning
   *
   * @param text text to take the prefix from
   * @param delim delimiter that ends the prefix
   * @return Returns the part of text before the first delim, or the whole text if delim is absent
   */
  public static String getPrefix(String text, char delim) {
    int i = text.indexOf(delim);
    if (i != -1) {
      return text.substring(0, i);
    }
    else {
      return text;
    }
  }

  /**
   * Replaces recurrences of substring o in str by substring n
   *
   * @param str String to search in
   * @param o String to find
   * @param n String to replace
   * @return Returns string with all replacements
   * @throws IllegalArgumentException if o is null or empty
   */
  public static String replace(String str, String o, String n) {
    if (o == null || o.length() == 0)
      throw new IllegalArgumentException("Pattern to find is null");

    int start_pos = 0, found_pos = -1;
    StringBuffer sb = null;

    while ((found_pos = str.indexOf(o, start_pos)) >= 0) {
      // The buffer is created only on the first match; with no match the original string is
      // returned unchanged.
      if (sb == null)
        sb = new StringBuffer();

      sb.append(str.substring(start_pos, found_pos));
      sb.append(n);
      start_pos = found_pos + o.length();
    }

    // start_pos is above zero only after a match, because the pattern is never empty, so sb is not
    // null here.
    if (start_pos > 0) {
      sb.append(str.substring(start_pos));
      return sb.toString();
    }

    return str;
  }

  /**
   * This method search substring constructed from macro template and  macro name in given string;
   * if substring found, then substrig(es) replaces by n string
   *
   * @param str Source string
   * @param macroName String to find
   * @param n String to replace
   * @return Returns string str with all macroName constructs replaced by n
   * @throws IllegalArgumentException if macroName is null or empty
   */
  public static String replaceMacro(String str, String macroName, String n) {
    if (macroName == null || macroName.length() == 0)
      throw new IllegalArgumentException("macroName is null");
	return replace(str, mySpecDelimiter+macroName+mySpecDelimiter, n);
  }
}
