/*
 * Parses query text into Query trees and caches the outcome, resolving function calls, operators
 * and bare words against function and macro registries filled when the object is built. parseQuery
 * first searches a cache keyed by the text and the exact context-type array. On a miss it builds a
 * one-shot recursive-descent parser as an anonymous object whose methods share a scanner, a table
 * of variable types and a current contextTypes array that some rules swap and then restore. Every
 * operator becomes an ordinary function call by a name such as "+" or "&&", so overload selection
 * decides what it means. Both successful parses and QueryExceptions are cached, so a failing text
 * fails again without being reparsed.
 */
package com.cyrenia.impl.query;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.EqualTo;
import COM.objectspace.jgl.HashMap;
import COM.objectspace.jgl.HashMapIterator;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.component.query.AdvancedQueryBuilder;
import com.cyrenia.component.query.ConstantQuery;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.QueryPropertiesBuilder;
import com.cyrenia.together.tools.ClassMap;

import java.awt.Color;
import java.lang.reflect.Field;

import unnamed.StringFunctions;
import unnamed.IfQuery;
import unnamed.ComparisonFunctions;
import unnamed.NotEqualsQuery;
import unnamed.NotQuery;
import unnamed.AndQuery;
import unnamed.OrQuery;
import unnamed.AddQuery;
import unnamed.SubtractQuery;
import unnamed.MultiplyQuery;
import unnamed.DivideQuery;
import unnamed.ModuloQuery;
import unnamed.NegateQuery;
import unnamed.RgbQuery;
import unnamed.RgbStringQuery;
import unnamed.ElementsQueryFunction;
import unnamed.CountQuery;
import unnamed.CurrentDateQuery;
import unnamed.DateAddQuery;
import unnamed.InstanceOfQuery;
import unnamed.ContextQuery;
import unnamed.ArrayQuery;
import unnamed.MapQueryProperties;
import unnamed.ForEachQuery;
import unnamed.SetVariableQuery;

/**
 * Query manager implementation.
 */
public class QueryManagerImpl extends QueryManager {
  /**
   * Marker type loaded by name: isAssignableFrom lets a value of this type fit any declared type,
   * while a declared type of this class accepts only this class itself.
   */
  public static final Class anyClass = ClassMap.forName("com.cyrenia.component.query.AnyClass");
  /**
   * Comparison tokens tried in this order by parseComparison; the matched token's symbol is used
   * as the function name to resolve, so each one needs a registered function under that symbol or
   * parsing fails with 'Unknown function'.
   */
  public static final OperatorToken[] comparingOps = new OperatorToken[] {
    OperatorToken.EQUAL, OperatorToken.NOT_EQUAL,
    OperatorToken.LESS_EQUAL, OperatorToken.GREATER_EQUAL,
    OperatorToken.LESS, OperatorToken.GREATER
  };

  /**
   * Lower-cased function name mapped to an Array of FunctionEntry in registration order; that
   * order is the priority selectOverload uses when several overloads fit.
   */
  public HashMap myNameToFunctionsMap = new HashMap();
  /**
   * Parse cache whose keys are compared by equals, with duplicates kept, so one text can hold
   * several QueryHolder entries, one per context-type array it was parsed with.
   */
  public HashMap myTextToParsedQueryMap = new HashMap(
    new EqualTo(), true, 1000, 0.5f);
  public static final String oi_className = "com.cyrenia.impl.query.QueryManagerImpl";

  /**
   * Publishes this object through setInstance before the standard functions and macros are
   * registered. myNameToMacrosMap is declared below, but Java runs every field initializer before
   * this body, so the map already exists when registerStandardMacros fills it.
   */
  public QueryManagerImpl() {
    setInstance(this);

    registerStandardFunctions();
    registerStandardMacros();
  }

  /**
   * Lower-cased macro name mapped to an Array of MacroEntry; resolveName picks the entry with the
   * most specific fitting context types, not the first one.
   */
  public HashMap myNameToMacrosMap = new HashMap();

  /**
   * Type test for parameters and contexts, where which is the declared type and from the actual
   * one. Example: which=Number, from=Integer gives true; which=Integer, from=null gives false;
   * from=AnyClass gives true for any non-null which.
   */
  private static boolean isAssignableFrom(Class which, Class from) {
    if (which == null) {
      // a null type accepts any class
      return true;
    } else if (from == null) {
      return false;
    } else if (from == anyClass) {
      // AnyClass is assignable to every type
      return true;
    } else if (which == anyClass) {
      return false;
    }
    return which.isAssignableFrom(from);
  }

  /**
   * True when every class in array1 accepts at least one class in array2. Example: array1={Node},
   * array2={Object, Node} is true because Node accepts Node, though not Object. A null or empty
   * array1 is always true; otherwise a null or empty array2 is false.
   */
  private static boolean isAssignableFrom(Class[] array1, Class[] array2) {
    if (array1 == null || array1.length == 0) {
      return true;
    }

    if (array2 == null || array2.length == 0) {
      return false;
    }

    for (int i = 0; i < array1.length; i++) {
      Class c1 = array1[i];
      boolean isOK = false;
      for (int j = 0; j < array2.length; j++) {
        if (isAssignableFrom(c1, array2[j])) {
          isOK = true;
          break;
        }
      }
      if (!isOK) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns the cached Query, or rethrows the cached QueryException, when a holder for this text
   * was parsed with an equal context-type array (element by element with equals) or when both
   * arrays are null. Otherwise it parses once and caches whichever outcome occurs. Blank text
   * yields null, and that null is cached too.
   */
  public Query parseQuery(String text, Class[] resultType) throws QueryException {
    // reuse a cached result parsed for the same context types
    HashMapIterator iterator = myTextToParsedQueryMap.find(text);
    // Walks the cache entries while their key still equals text, skipping holders whose types
    // differ.
    while ( !iterator.atEnd() && text.equals(iterator.key()) ) {
      QueryHolder queryHolder = ((QueryHolder) iterator.value());

      // The length check comes first so the element loop below never indexes past parameterTypes.
      if (resultType != null) {
        if (queryHolder.parameterTypes == null ||
            queryHolder.parameterTypes.length != resultType.length) {
          iterator.advance();
          continue;
        }
        boolean isOK = true;
        for (int i = 0; i < resultType.length; i++) {
          if (!resultType[i].equals(queryHolder.parameterTypes[i])) {
            isOK = false;
            break;
          }
        }
        if (!isOK) {
          iterator.advance();
          continue;
        }
      } else if (queryHolder.parameterTypes != null) {
        iterator.advance();
        continue;
      }

      // A cached failure is rethrown as the same exception object, with its stack trace refreshed
      // to this call.
      if (queryHolder.content instanceof QueryException) {
        QueryException exception = ((QueryException) queryHolder.content);
        throw (QueryException) exception.fillInStackTrace();
      }
      return (Query) queryHolder.content;
    }

    try {
      // The anonymous object holds all per-parse state, so each parse starts with an empty
      // variable table and a fresh scanner; parse() runs at once and the object is then dropped.
      Query query = new Object() {
        // Lower-cased variable name mapped to its static type, filled by assignments and
        // forEachInDo and read by resolveName; entries stay for the rest of the parse, even after
        // the loop or statement that added them.
        private HashMap variables = new HashMap();
        private String source;
        private QueryScanner scanner;
        // Context types in force for the expression being parsed: it starts as resultType and is
        // replaced for a while when parsing arguments of an AdvancedQueryBuilder or property
        // values that have a builder.
        private Class[] contextTypes;

        {
          // Because of the trim, whitespace-only text reaches parse() as empty and yields null.
          source = text.trim();
          scanner = new QueryScanner(source);
          contextTypes = resultType;
        }

        // Macros win over variables: when any macro is registered under the name, variables are
        // not consulted. Among macros whose contexts fit, a later candidate replaces the kept one
        // only if the kept one accepts it, and it is an error if neither accepts the other.
        // Example: entries {Object} then {Node} under context {Node} both fit, Object accepts
        // Node, so the {Node} entry wins. With complain false, a miss returns null instead of
        // throwing.
        private Query resolveName(String name, boolean complain) throws QueryException {
          String lName = name.toLowerCase();
          Array array = (Array) myNameToMacrosMap.get(lName);
          if (array != null && array.size() != 0) {
            int exact = -1;
            for (int i = 0; i < array.size(); i++) {
              Class[] c1 = ((MacroEntry) array.at(i)).contextTypes;
              if ( !isAssignableFrom(c1, contextTypes) )
                continue;
              if (exact < 0) {
                exact = i;
                continue;
              }

              Class[] c2 = ((MacroEntry) array.at(exact)).contextTypes;
              if (!isAssignableFrom(c1, c2)) {
                if (!isAssignableFrom(c2, c1)) {
                  throw new QueryException(
                    "'" + name + "' is ambiguous here", scanner.getTokenStart());
                } else {
                  exact = i;
                }
              }
            }

            if (exact < 0) {
              if (complain)
                throw new QueryException("'" + name + "' not allowed here", scanner.getTokenStart());
              return null;
            }

            return ((MacroEntry) array.at(exact)).query;

          } else {
            // Reached only when no macro exists under the name; a known variable becomes a
            // ContextQuery reading it by its lower-cased name.
            Class paramClass = (Class) variables.get(lName);
            if (paramClass != null)
              return new ContextQuery(lName, paramClass);
            else if (complain)
              throw new QueryException("Unknown word '" + name + "'", scanner.getTokenStart());
          }
          return null;
        }

        // Requires at least one overload whose contexts fit the current ones; any overload passes
        // this check when contextTypes is null. With contextIfPossible, each current context type
        // is tried in turn as an implicit InstanceOfQuery first argument, and only then the
        // explicit arguments alone. Example: f(b) under contexts {Node} tries f(<Node>, b) and
        // then f(b).
        private Query resolveFunction(
          String name, Query[] params, boolean contextIfPossible) throws QueryException {

          Array array = (Array) myNameToFunctionsMap.get(name.toLowerCase());
          if (array == null || array.size() == 0) {
            throw new QueryException("Unknown function \"" + name+ "\"", scanner.getTokenStart());
          }

          int i = 0;
          for (; i < array.size(); i++) {
            if (contextTypes == null ||
              isAssignableFrom(((FunctionEntry) array.at(i)).contextTypes, contextTypes)) {
              break;
            }
          }

          if (i == array.size())
            throw new QueryException("Function \"" + name + "\" is not allowed here", scanner.getTokenStart());

          if (contextIfPossible && contextTypes != null) {
            for (i = 0; i < contextTypes.length; i++) {
              Class contextType = contextTypes[i];
              // A new array is built for each context type, so a failed try leaves params
              // unchanged for the fallback below.
              Query[] fixedParams = new Query[params.length + 1];
              fixedParams[0] = new InstanceOfQuery(contextType);
              for (int j = 0; j < params.length; j++)
                fixedParams[j + 1] = params[j];
              Query query = selectOverload(array, fixedParams);
              if (query != null)
                return query;
            }
          }

          Query query = selectOverload(array, params);
          if (query != null)
            return query;
          throw new QueryException("Can not match parameters of function \"" + name + "\" call", scanner.getTokenStart());
        }

        // Picks the first entry, in registration order, whose contexts fit and whose parameters
        // match. Null parameterTypes accepts any arguments of any count; otherwise the counts must
        // be equal and each argument's result class must fit its declared type, where a null
        // declared type accepts anything. The chosen builder builds the Query, and null means
        // nothing matched. With contextTypes null, only entries with null or empty contexts pass
        // the context test here.
        private Query selectOverload(Array array, Query[] params) throws QueryException {
          int i;
          nextFunction:
          for (i = 0; i < array.size(); i++) {
            FunctionEntry functionEntry = (FunctionEntry) array.at(i);
            if ( !isAssignableFrom(functionEntry.contextTypes, contextTypes) ) {
              continue;
            }
            if (functionEntry.parameterTypes == null) {
              break nextFunction;
            }
            if (functionEntry.parameterTypes.length != params.length) {
              continue;
            }
            for (int j = 0; j < params.length; j++) {
              if ( !isAssignableFrom(functionEntry.parameterTypes[j], params[j].getResultClass()) ) {
                continue nextFunction;
              }
            }
            break;
          }
          // i stays below array.size() only after a break, so this tests whether an entry matched.
          if (i != array.size()) {
            return ((FunctionEntry) array.at(i)).builder.execute(params);
          }
          return null;
        }

        // Top-level entry point: an empty source yields null, and any token left over after a full
        // statement is reported as unexpected.
        public Query parse() throws QueryException {
          if (source.length() == 0) {
            return null;
          }

          Query query = parseStatement();
          if (scanner.nextToken() != null)
            unexpectedToken();

          return query;
        }

        // Postfix chain: each ARROW followed by a name passes the query so far as the first
        // argument of that name. So chaining f and then g(x) onto a builds g(f(a), x). This binds
        // tighter than every unary and binary operator.
        private Query parseDotChain() throws QueryException {
          Query query = parsePrimary();
          while (scanner.nextToken() == OperatorToken.ARROW) {
            scanner.consume();
            if ( !(scanner.nextToken() instanceof NameToken) ) {
              throw new QueryException("Name expected", scanner.getTokenStart());
            }
            query = parseDotCall(query);
          }

          return query;
        }

        // Left-associative: with minus then plus between three operands it builds +(-(a, b), c).
        // No implicit context argument is offered for operators.
        private Query parseAdditive() throws QueryException {
          Query query = parseMultiplicative();
          while (scanner.nextToken() == OperatorToken.PLUS ||
                 scanner.nextToken() == OperatorToken.MINUS) {
            boolean plus = (scanner.nextToken() == OperatorToken.PLUS);
            scanner.consume();
            Query rightQuery = parseMultiplicative();
            query = resolveFunction(
               plus ? "+" : "-",
               new Query[] { query, rightQuery}, false);
          }
          return query;
        }

        // Right-recursive, so three operands joined by AND group as &&(a, &&(b, c)).
        private Query parseAndExpr() throws QueryException {
          Query query = parseComparison();

          if (scanner.nextToken() == OperatorToken.AND) {
            scanner.consume();
            Query andExprQuery = parseAndExpr();
            query = resolveFunction(
              "&&",
              new Query[] { query, andExprQuery }, false);
          }

          return query;
        }

        // Handles a name found after a primary or an arrow. With '(' it is a call whose arguments
        // are parsed here, and firstArgument, when present, is placed before them. Without '(' it
        // is a one-argument call on firstArgument, or, when there is no firstArgument, a bare word
        // resolved as a macro or variable.
        private Query parseDotCall(Query firstArgument) throws QueryException {

          String name = ((NameToken) scanner.nextToken()).name;
          scanner.consume();

          if (scanner.nextToken() == OperatorToken.OPEN_PAREN) {
            Array array = (Array) myNameToFunctionsMap.get(name.toLowerCase());
            if (array == null || array.size() == 0) {
              throw new QueryException("Unknown function \"" + name + "\"", scanner.getTokenStart());
            }

            int i = 0;
            for (; i < array.size(); i++) {
              if (isAssignableFrom(((FunctionEntry) array.at(i)).contextTypes, contextTypes)) {
                break;
              }
            }
            if (i == array.size()) {
              throw new QueryException("Function \"" + name + "\" is not allowed here", scanner.getTokenStart());
            }

            AdvancedQueryBuilder advancedBuilder = null;
            // Per-argument context switching applies only when the name has exactly one overload
            // and its builder is an AdvancedQueryBuilder; with several overloads, every argument
            // is parsed in the current contexts.
            if (array.size() == 1 && ((FunctionEntry) array.at(0)).builder instanceof AdvancedQueryBuilder) {
              advancedBuilder = (AdvancedQueryBuilder) ((FunctionEntry) array.at(0)).builder;
            }
            scanner.consume();

            Array params = new Array();
            if (firstArgument != null) {
              params.add(firstArgument);
            }
            // An immediate ')' means an empty argument list and skips the loop; end of input
            // enters the loop, so the argument parser reports 'Unexpected end of expression'.
            if (scanner.nextToken() == null || scanner.nextToken() != OperatorToken.CLOSE_PAREN) {
              for (;;) {
                Query paramQuery;

                if (advancedBuilder != null) {
                  // The builder sees the arguments parsed so far, including firstArgument, when it
                  // decides the next argument's contexts and whether that argument is a property
                  // block.
                  Query[] queries = new Query[params.size()];
                  for (i = 0; i < queries.length; i++) {
                    queries[i] = (Query) params.at(i);
                  }
                  Class[] thisContextTypes =
                    advancedBuilder.getParameterContextTypes(queries, contextTypes);

                  // Restored in finally so the next argument and the rest of the expression see
                  // the outer contexts again.
                  Class[] oldContextTypes = contextTypes;
                  contextTypes = thisContextTypes;
                  try {
                    QueryPropertiesBuilder propertiesBuilder =
                      advancedBuilder.getBuilderForQueryPropertiesParameter(queries, contextTypes);
                    if (propertiesBuilder == null) {
                      paramQuery = parseStatement();
                    } else {
                      paramQuery = parseProperties(propertiesBuilder);
                    }
                  } finally {
                    contextTypes = oldContextTypes;
                  }
                } else {
                  paramQuery = parseStatement();
                }

                // unexpectedToken always throws, so a null argument never reaches params.
                if (paramQuery == null) {
                  unexpectedToken();
                }
                params.add(paramQuery);

                if (scanner.nextToken() == OperatorToken.CLOSE_PAREN) {
                  break;
                } else if (scanner.nextToken() == OperatorToken.COMMA) {
                  scanner.consume();
                } else {
                  unexpectedToken();
                }
              }
            }
            if (scanner.nextToken() == null) {
              unexpectedToken();
            }
            scanner.consume();
            Query[] args = new Query[params.size()];
            for (int j = 0; j < args.length; j++) {
              args[j] = (Query) params.at(j);
            }
            // The implicit context argument is offered only for a plain call f(...); it is not
            // offered for a call reached through an arrow or for an AdvancedQueryBuilder call.
            return resolveFunction(name, args, firstArgument == null && advancedBuilder == null);
          } else if (firstArgument != null) {
            return resolveFunction(name, new Query[] { firstArgument }, false);
          } else {
            return resolveName(name, true);
          }
        }

        // Allows at most one comparison at this level: after a first comparison, a second
        // comparison token is left unconsumed and an enclosing rule rejects it.
        private Query parseComparison() throws QueryException {
          Query query = parseAdditive();

          for (int i = 0; i < comparingOps.length; i++) {
            if (scanner.nextToken() == comparingOps[i]) {
              scanner.consume();
              Query rightQuery = parseAdditive();
              query = resolveFunction(
                comparingOps[i].symbol, new Query[] { query, rightQuery }, false);
              break;
            }
          }

          return query;
        }

        // Lowest precedence: SEMICOLON sequences statements right-recursively, so a, b, c become
        // ;(a, ;(b, c)), resolved as the function named ';'.
        private Query parseStatement() throws QueryException {
          Query query = parseAssignment();
          if (scanner.nextToken() == OperatorToken.SEMICOLON) {
            scanner.consume();
            Query after = parseStatement();
            query = resolveFunction(";", new Query[] {query, after}, false);
          }
          return query;
        }

        // Parses forEachInDo(var, sequence, body). The sequence's result class must fit Sequence
        // and must declare a public static String field oi_elementClassName that names the element
        // class. That class becomes var's type before the body is parsed, so the body can read
        // var. Any reflection or class lookup failure becomes a QueryException with no position.
        private Query parseForEach() throws QueryException {
          // Consumes the forEachInDo name itself, which parsePrimary has only looked at.
          scanner.consume();
          if (scanner.nextToken() != OperatorToken.OPEN_PAREN) {
            throw new QueryException("'(' expected", scanner.getTokenStart());
          }
          scanner.consume();
          QueryToken token = scanner.nextToken();
          if ( !(token instanceof NameToken) ) {
            throw new QueryException("Variable name expected", scanner.getTokenStart());
          }
          String var = ((NameToken) token).name;
          scanner.consume();

          if (scanner.nextToken() != OperatorToken.COMMA) {
            throw new QueryException("',' expected", scanner.getTokenStart());
          }
          scanner.consume();

          Query iteratorQuery = parseStatement();

          Class xClass = iteratorQuery.getResultClass();
          if (!isAssignableFrom(ClassMap.forName("com.cyrenia.component.query.Sequence"), xClass)) {
            throw new QueryException("Iterator expected", scanner.getTokenStart());
          }

          try {
            Field field = xClass.getField("oi_elementClassName");
            Class c = ClassMap.forName((String) field.get(null));
            variables.put(var.toLowerCase(), c);
          } catch (Exception e) {
            Diagnostic.trace("query_exception", e);
            throw new QueryException(e.toString());
          }

          if (scanner.nextToken() != OperatorToken.COMMA) {
            throw new QueryException("',' expected", scanner.getTokenStart());
          }
          scanner.consume();

          Query whatToDo = parseStatement();

          if (scanner.nextToken() != OperatorToken.CLOSE_PAREN) {
            throw new QueryException("')' expected", scanner.getTokenStart());
          }
          scanner.consume();

          return new ForEachQuery(whatToDo, iteratorQuery, var);
        }

        // Recognises name ASSIGN value with one token of lookahead: the scanner is marked before
        // the name and reset to that mark when no ASSIGN follows, so the name is parsed again as
        // an ordinary expression. The target must be an existing variable whose type accepts the
        // value, or a name that resolves to nothing here, which is then declared with the value's
        // type. A name that resolves to a macro here cannot be assigned.
        private Query parseAssignment() throws QueryException {
          QueryToken token = scanner.nextToken();
          if (token instanceof NameToken) {
            String name = ((NameToken) token).name;
            Object mark = scanner.mark();
            scanner.consume();

            if (scanner.nextToken() == OperatorToken.ASSIGN) {
              Query lQuery = resolveName(name, false);
              if ( !(lQuery instanceof ContextQuery) && lQuery != null ) {
                throw new QueryException("Can not assign to \"" + name + "\"", scanner.getTokenStart());
              }
              scanner.consume();

              name = name.toLowerCase();

              // The value is parsed at the '||' level, so a SEMICOLON ends it and assignments do
              // not chain.
              Query rQuery = parseOr();
              Class valueClass = rQuery.getResultClass();
              if (valueClass == null) {
                throw new QueryException("No value to assign", scanner.getTokenStart());
              }
              if ( lQuery instanceof ContextQuery ) {
                if (!isAssignableFrom(lQuery.getResultClass(), valueClass)) {
                  throw new QueryException("Type mismatch in assigning", scanner.getTokenStart());
                }
              } else {
                // The first assignment fixes the variable's type; later assignments are checked
                // against it above.
                variables.put(name, valueClass);
              }
              return new SetVariableQuery(name, rQuery);
            } else {
              scanner.reset(mark);
            }
          }
          return parseOr();
        }

        // Left-associative like parseAdditive, using the functions named '*' and '/'.
        private Query parseMultiplicative() throws QueryException {
          Query query = parseUnary();
          while (scanner.nextToken() == OperatorToken.MULTIPLY ||
                 scanner.nextToken() == OperatorToken.DIVIDE) {
            boolean mult = (scanner.nextToken() == OperatorToken.MULTIPLY);
            scanner.consume();
            Query rightQuery = parseUnary();
            query = resolveFunction(
               mult ? "*" : "/",
               new Query[] { query, rightQuery}, false);
          }
          return query;
        }

        // Prefix NOT nests right to left: two NOT tokens before a build !(!(a)).
        private Query parseUnary() throws QueryException {
          if (scanner.nextToken() == OperatorToken.NOT) {
            scanner.consume();
            Query subQuery = parseUnary();
            return resolveFunction(
              "!", new Query[] { subQuery }, false);
          }
          return parseDotChain();
        }

        // Right-recursive like parseAndExpr, using the function named '||'; it sits above '&&', so
        // '||' binds more loosely.
        private Query parseOr() throws QueryException {
          Query query = parseAndExpr();

          if (scanner.nextToken() == OperatorToken.OR) {
            scanner.consume();
            Query orExprQuery = parseOr();
            query = resolveFunction(
              "||",
              new Query[] { query, orExprQuery }, false);
          }
          return query;
        }

        // Parentheses group any statement, sequences included; brackets wrap a statement in the
        // function named '[]'; braces start a property or array literal; strings and numbers
        // become constants. A name is either the forEachInDo keyword, matched ignoring case, or
        // handled by parseDotCall.
        private Query parsePrimary() throws QueryException {
          QueryToken token = scanner.nextToken();
          if (token == OperatorToken.OPEN_PAREN) {
            scanner.consume();
            Query query = parseStatement();
            if (scanner.nextToken() == OperatorToken.CLOSE_PAREN) {
              scanner.consume();
              return query;
            } else {
              throw new QueryException("')' expected", scanner.getTokenStart());
            }
          } else if (token == OperatorToken.OPEN_BRACKET) {
            scanner.consume();
            Query query = parseStatement();
            if (scanner.nextToken() == OperatorToken.CLOSE_BRACKET) {
              scanner.consume();
              return resolveFunction("[]", new Query[] { query }, false);
            } else {
              throw new QueryException("']' expected", scanner.getTokenStart());
            }
          } else if (token == OperatorToken.OPEN_BRACE) {
            return parseBraceLiteral();
          } else if (token instanceof StringToken) {
            String stringValue = ((StringToken) scanner.nextToken()).text;
            scanner.consume();
            return new ConstantQuery(stringValue);
          } else if (token instanceof NumberToken) {
            Number numberValue = ((NumberToken) scanner.nextToken()).number;
            scanner.consume();
            return new ConstantQuery(numberValue);
          } else if (token instanceof NameToken) {
            if ( ((NameToken) token).name.equalsIgnoreCase("forEachInDo") ) {
              return parseForEach();
            }
            return parseDotCall(null);
          } else {
            unexpectedToken();
          }
          return null;
        }

        // Parses { key := statement, ... } into a constant MapQueryProperties. Keys are kept as
        // written, so the duplicate check is case-sensitive, and both a trailing comma and an
        // empty block are accepted. With a builder, each key must have context types, its value is
        // parsed in those contexts, and the value must fit the key's property class. Without a
        // builder, values are parsed in the current contexts and not checked.
        private Query parseProperties(QueryPropertiesBuilder propertiesBuilder) throws QueryException {
          if (scanner.nextToken() != OperatorToken.OPEN_BRACE) {
            throw new QueryException("'{' expected", scanner.getTokenStart());
          }
          scanner.consume();
          HashMap map = new HashMap();
          while (scanner.nextToken() != OperatorToken.CLOSE_BRACE) {
            QueryToken token = scanner.nextToken();
            if ( !(token instanceof NameToken) ) {
              throw new QueryException("Name expected", scanner.getTokenStart());
            }
            String key = ((NameToken) token).name;
            if (map.get(key) != null) {
              throw new QueryException("Duplicate property '" + key + "'", scanner.getTokenStart());
            }
            scanner.consume();

            if (scanner.nextToken() != OperatorToken.COLON_ASSIGN) {
              throw new QueryException("':=' expected", scanner.getTokenStart());
            }
            scanner.consume();

            Query query;
            if (propertiesBuilder == null) {
              query = parseStatement();
            } else {
              Class[] propertyContextTypes =
                propertiesBuilder.getPropertyContextTypes(key, contextTypes);
              if (propertyContextTypes == null) {
                throw new QueryException("Property '" + key + "' not allowed here", scanner.getTokenStart());
              }
              Class[] oldContextTypes = contextTypes;
              contextTypes = propertyContextTypes;
              try {
                query = parseStatement();
              } finally {
                contextTypes = oldContextTypes;
              }
              if (!isAssignableFrom(propertiesBuilder.getPropertyClass(key), query.getResultClass())) {
                throw new QueryException("Can not match type of property '" + key + "'", scanner.getTokenStart());
              }
            }
            map.put(key, query);
            if (scanner.nextToken() == OperatorToken.COMMA) {
              scanner.consume();
            } else {
              break;
            }
          }
          if (scanner.nextToken() != OperatorToken.CLOSE_BRACE) {
            throw new QueryException("'}' expected", scanner.getTokenStart());
          }
          scanner.consume();
          return new ConstantQuery(new MapQueryProperties(map));
        }

        // Decides what a '{' starts using two tokens of lookahead and then resets to the '{': '{}'
        // is an empty property set, '{' followed by a name and ':=' is a property block, and
        // anything else is an array literal. So empty braces never yield an empty array.
        private Query parseBraceLiteral() throws QueryException {
          Object mark = scanner.mark();
          if (scanner.nextToken() != OperatorToken.OPEN_BRACE) {
            throw new QueryException("'{' expected", scanner.getTokenStart());
          }
          scanner.consume();

          if (scanner.nextToken() == OperatorToken.CLOSE_BRACE) {
            scanner.consume();
            return new ConstantQuery(EmptyQueryProperties.getInstance());
          } else if (scanner.nextToken() instanceof NameToken) {
            scanner.consume();
            if (scanner.nextToken() == OperatorToken.COLON_ASSIGN) {
               scanner.reset(mark);
               return parseProperties(null);
            }
          }
          scanner.reset(mark);
          return parseArrayLiteral();
        }

        // Comma-separated statements with a trailing comma allowed; the elements stay in source
        // order in the ArrayQuery.
        private Query parseArrayLiteral() throws QueryException {
          if (scanner.nextToken() != OperatorToken.OPEN_BRACE) {
            throw new QueryException("'{' expected", scanner.getTokenStart());
          }
          scanner.consume();

          Array array = new Array();
          while (scanner.nextToken() != OperatorToken.CLOSE_BRACE) {
            array.add(parseStatement());
            if (scanner.nextToken() == OperatorToken.COMMA) {
              scanner.consume();
            } else {
              break;
            }
          }

          if (scanner.nextToken() != OperatorToken.CLOSE_BRACE) {
            throw new QueryException("'}' expected", scanner.getTokenStart());
          }
          scanner.consume();

          return new ArrayQuery(array);
        }

        // Always throws, naming the offending token or the end of input, at the current token's
        // start.
        private void unexpectedToken() throws QueryException {
          QueryToken token = scanner.nextToken();
          if (token == null)
            throw new QueryException("Unexpected end of expression", scanner.getTokenStart());
          throw new QueryException("Unexpected '" + token.toString() + "'", scanner.getTokenStart());
        }
      }.parse();

      // Caches the success under this exact resultType array; a later call with an equal array
      // finds it in the loop above.
      myTextToParsedQueryMap.add(text, new QueryHolder(resultType, query));
      return query;
    } catch (QueryException e) {
      // Caches the failure too, so the same text and types rethrow this exception without
      // reparsing; exceptions other than QueryException propagate without being cached.
      myTextToParsedQueryMap.add(text, new QueryHolder(resultType, e));
      throw e;
    }
  }

  /**
   * Appends an overload under the lower-cased name and never replaces one, so if the same
   * signature is registered twice the earlier entry wins in selectOverload. Null parameterTypes
   * means any arguments, a null element means any type at that position, and null or empty
   * contextTypes means any context. The trace text is built only when 'query' tracing is enabled.
   */
  public void registerFunction(
    QueryBuilder builder, String name, Class[] contextTypes, Class[] parameterTypes) {

    if (Diagnostic.isTraceEnabled("query")) {
      String result = "QueryManager.registerFunction : " + name + "(";
      if (parameterTypes != null) {
        for (int i = 0; i < parameterTypes.length; i++) {
          result += (parameterTypes[i] == null ? "<any>" : parameterTypes[i].getName());
          if (i != parameterTypes.length - 1)
            result += ", ";
        }
      } else {
        result += "<any parameters>";
      }
      result += ")";

      if (contextTypes != null && contextTypes.length > 0) {
         result += " in contexts ";
        for (int i = 0; i < contextTypes.length; i++) {
          if (i > 0)
            result += ",";
          result += contextTypes[i].getName();
        }
      } else {
        result += " with no context";
      }

      Diagnostic.trace("query", result);
    }

    String lName = name.toLowerCase();
    Array array = (Array) myNameToFunctionsMap.get(lName);
    if (array == null) {
      array = new Array();
      myNameToFunctionsMap.put(lName, array);
    }
    array.add(
      new FunctionEntry(builder, contextTypes, parameterTypes)
    );
  }

  /**
   * Appends a macro under the lower-cased name; unlike functions, resolveName chooses among
   * same-name macros by the most specific fitting context, not by order, and two fitting contexts
   * where neither accepts the other are ambiguous.
   */
  public void registerMacro(Query query, String name, Class[] contextType) {
     if (Diagnostic.isTraceEnabled("query")) {
      String result = "QueryManager.registerMacro : " + name;
      if (contextType != null && contextType.length > 0) {
         result += " in contexts ";
        for (int i = 0; i < contextType.length; i++) {
          if (i > 0)
            result += ",";
          result += contextType[i].getName();
        }
      } else {
        result += " with no context";
      }

      Diagnostic.trace("query", result);
    }

    String lName = name.toLowerCase();
    Array array = (Array) myNameToMacrosMap.get(lName);
    if (array == null) {
      array = new Array();
      myNameToMacrosMap.put(lName, array);
    }
    array.add(
      new MacroEntry(query, contextType)
    );
  }

  /**
   * Each of these static calls takes no manager argument; the constructor runs them after
   * setInstance.
   */
  private void registerStandardFunctions() {
    StringFunctions.registerFunctions();
    IfQuery.registerFunctions();
    ComparisonFunctions.registerFunctions();
    NotEqualsQuery.registerFunctions();
    NotQuery.register();
    AndQuery.register();
    OrQuery.registerOrOperator();
    AddQuery.register();
    SubtractQuery.register();
    MultiplyQuery.register();
    DivideQuery.register();
    ModuloQuery.register();
    NegateQuery.register();
    RgbQuery.registerRgbFunction();
    RgbStringQuery.register();
    ElementsQueryFunction.register();
    CountQuery.register();
    CurrentDateQuery.register();
    DateAddQuery.register();
  }

  /**
   * Constant words matched ignoring case, since names are lower-cased when registered and when
   * looked up: four words for true, three for false, one for null and thirteen colours, so
   * 'LightGray' and 'lightgray' both resolve. All of them use null contexts, so they fit anywhere
   * and, because macros are checked first, they shadow any variable of the same name and cannot be
   * assigned.
   */
  private void registerStandardMacros() {
    ConstantQuery trueQuery = new ConstantQuery(Boolean.TRUE);
    ConstantQuery falseQuery = new ConstantQuery(Boolean.FALSE);
    registerMacro(trueQuery, "true", null);
    registerMacro(trueQuery, "yes", null);
    registerMacro(trueQuery, "on", null);
    registerMacro(trueQuery, "all", null);

    registerMacro(falseQuery, "false", null);
    registerMacro(falseQuery, "no", null);
    registerMacro(falseQuery, "off", null);

    registerMacro(new ConstantQuery(null), "null", null);

    registerMacro(new ConstantQuery(Color.white), "white", null);
    registerMacro(new ConstantQuery(Color.lightGray), "lightGray", null);
    registerMacro(new ConstantQuery(Color.gray), "gray", null);
    registerMacro(new ConstantQuery(Color.darkGray), "darkGray", null);
    registerMacro(new ConstantQuery(Color.black), "black", null);
    registerMacro(new ConstantQuery(Color.red), "red", null);
    registerMacro(new ConstantQuery(Color.pink), "pink", null);
    registerMacro(new ConstantQuery(Color.orange), "orange", null);
    registerMacro(new ConstantQuery(Color.yellow), "yellow", null);
    registerMacro(new ConstantQuery(Color.green), "green", null);
    registerMacro(new ConstantQuery(Color.magenta), "magenta", null);
    registerMacro(new ConstantQuery(Color.cyan), "cyan", null);
    registerMacro(new ConstantQuery(Color.blue), "blue", null);
  }

  /**
   * One overload: null parameterTypes accepts any argument list, a null element accepts any
   * argument type, and null or empty contextTypes fits every context.
   */
  private static class FunctionEntry {
    public QueryBuilder builder;
    public Class[] contextTypes;
    public Class[] parameterTypes;

    FunctionEntry(QueryBuilder builder, Class[] contextTypes, Class[] parameterTypes) {
      this.builder = builder;
      this.contextTypes = contextTypes;
      this.parameterTypes = parameterTypes;
    }
  }

  /**
   * One macro definition; null or empty contextTypes fits every context.
   */
  private static class MacroEntry {
    public Query query;
    public Class[] contextTypes;

    MacroEntry(Query query, Class[] contextTypes) {
      this.query = query;
      this.contextTypes = contextTypes;
    }
  }
}
