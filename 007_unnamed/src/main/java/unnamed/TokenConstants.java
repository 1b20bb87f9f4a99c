package unnamed;

/**
 * Token kinds of the macro expander's lexer (MacroParser, TokenScanner) and their images for
 * error messages.
 */
public interface TokenConstants {

  int EOF = 0;

  int DEFAULT = 0;

  String[] tokenImage = {
    "<EOF>",
    "<kind 1>",
    "\"=\"",
    "\":\"",
    "\"$\"",
    "<kind 5>",
    "<kind 6>",
    "<kind 7>",
    "<kind 8>",
    "<kind 9>",
    "<kind 10>",
    "<kind 11>",
    "\",\"",
  };
}
