package com.cyrenia.impl.query;

import COM.objectspace.jgl.HashMap;

/**
 * This token represents an operator or punctuation symbol.
 * All instances are registered by their symbol.
 *
 * 
 * @see com.cyrenia.impl.query.QueryToken
 */
public class OperatorToken implements QueryToken {

  /**
   * Filled while the constants below are initialised, so it must be declared before them.
   */
  public static HashMap registry = new HashMap();


  // Make the standard tokens
  public static final OperatorToken ASSIGN = register("=");
  /**
   * Each two-character symbol here has a one-character prefix that is also registered; the scanner
   * tries the longer match first.
   */
  public static final OperatorToken COLON_ASSIGN = register(":=");

  public static final OperatorToken EQUAL = register("==");
  public static final OperatorToken NOT_EQUAL = register("!=");
  public static final OperatorToken LESS_EQUAL = register("<=");
  public static final OperatorToken GREATER_EQUAL = register(">=");
  public static final OperatorToken GREATER = register(">");
  /**
   * "&&" and "||" have no single-character form, so a lone "&" or "|" finds no operator.
   */
  public static final OperatorToken LESS = register("<"); 

  public static final OperatorToken ARROW = register("->");

  public static final OperatorToken SEMICOLON = register(";");
  public static final OperatorToken COMMA = register(",");

  public static final OperatorToken OR = register("||");
  public static final OperatorToken AND = register("&&");
  public static final OperatorToken PLUS = register("+");
  public static final OperatorToken MINUS = register("-");
  public static final OperatorToken MULTIPLY = register("*");
  public static final OperatorToken DIVIDE = register("/");
  public static final OperatorToken NOT = register("!");

  public static final OperatorToken OPEN_PAREN = register("(");
  public static final OperatorToken CLOSE_PAREN = register(")");
  public static final OperatorToken OPEN_BRACKET = register("[");
  public static final OperatorToken CLOSE_BRACKET = register("]");
  public static final OperatorToken OPEN_BRACE = register("{");
  public static final OperatorToken CLOSE_BRACE = register("}");

  public final String symbol;


  /**
   * Create a new Operator with the given symbol.
   *
   * @param symbol The symbol of the new token.
   */
  private OperatorToken(String symbol) {
    this.symbol = symbol;
  }


  /** Creates and registers a new token of the given name. */ 
  private static OperatorToken register(String name) {
    OperatorToken token = new OperatorToken(name);
    // Registering a symbol twice replaces the earlier token in the map.
    registry.put(name, token);
    return token;
  }


  /**
   * Looks up a token of the given type.
   *
   * @param symbol     The name of the token to be looked up.
   *
   * @return          The named token or {@code null}
   *                  if that token does not exist.
   */
  public static OperatorToken lookup(String symbol) {
    // Tokens are singletons per symbol, so callers can compare with == against the constants.
    return (OperatorToken) registry.get(symbol);
  }


  /** Returns the symbol of the token. */
  public String toString() {
      return symbol;
  }

}
