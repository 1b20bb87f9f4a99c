/*
 * Parses C++ function bodies and field initializers from token lists into nested statement, scope
 * and expression nodes, and resolves dotted names against known symbols along the way.
 * parseMethodBody and parseFieldInitializer reset the shared fields, pick the token list, create
 * the outer CodeBlock and load the first token. The statement parsers then call the inner
 * ExpressionParser for each expression. Both layers move one cursor (tokenType, currentNode), open
 * nodes with attachNode or replaceExpression, and close them with finishNodeAtCurrent or
 * finishNodeAndAdvance. A statement parser leaves the cursor on its own last token, and parse
 * errors are reported and skipped to a resynchronizing token.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.impl.ask.common.AskParseException;
import com.cyrenia.together.impl.ask.common.ErrorIgnorer;
import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One instance is shared through getInstance, and every parse writes into its fields and the
 * inherited cursor. A parse must therefore finish before the next one starts on the same object.
 */
public final class CppBodyParser extends CppParser {
  /**
   * Created lazily by getInstance. It stays null until the first call, and again if construction
   * throws ExceptionInInitializerError.
   */
  public static CppBodyParser instance = null;
  /**
   * Looked up in the constructor and kept across parses, since reset leaves it alone.
   * resolveReference takes its symbol manager from here.
   */
  public Language context;
  /**
   * Function whose body is being parsed. It is null for a field initializer parsed without an
   * owner. resolveReference resolves a reference's first identifier against it whenever it is set.
   */
  public AskFunction owner;
  /**
   * Cleared by reset and set only through bindSource; none of the parse methods here read it.
   */
  public SourceFileSymbol boundSource;
  /**
   * Field whose initializer is being parsed. When owner is null, resolveReference resolves names
   * against this field's owner class instead.
   */
  public AskField initField;
  /**
   * Class passed as the lookup context to lookupClassIn in resolveReference. It comes from the
   * method, from the owner function, or from the field when there is no owner.
   */
  public ClassSymbol initOwner;
  /**
   * Shared expression parser. As an inner instance it reads and moves this object's cursor
   * directly instead of keeping its own position.
   */
  public ExpressionParser initializerParser = new ExpressionParser();

  /* Precedence categories of binary operators; category 0 means "not a binary operator" */
  public static final int CATEGORY_0 = 0;
  public static final int CATEGORY_1 = 1;
  public static final int CATEGORY_2 = 2;
  public static final int CATEGORY_3 = 3;
  public static final int CATEGORY_4 = 4;
  public static final int CATEGORY_5 = 5;
  public static final int CATEGORY_6 = 6;
  public static final int CATEGORY_7 = 7;
  public static final int CATEGORY_8 = 8;
  public static final int CATEGORY_9 = 9;
  public static final int CATEGORY_10 = 10;
  public static final int CATEGORY_11 = 11;
  public static final int CATEGORY_12 = 12;

  /* binaryCategories[token_type] is the precedence category of the binary operator token, or zero */
  public static int[] binaryCategories = new int[100];
  /* assignmentKinds[token_type] is the expression kind of the assignment operator token, or zero */
  public static int[] assignmentKinds;
  /* binaryKinds[token_type] is the expression kind of the binary operator token, or zero */
  public static int[] binaryKinds;
  /* prefixKinds[token_type] is the expression kind of the prefix operator token, or zero */
  public static int[] prefixKinds;

  static {
    // Higher categories bind tighter. Take operands x, y, z joined by token 45 (category 6) and
    // then token 53 (category 7). parseBinaryOperand(6) sees 7 > 6 and builds the 53 node from y
    // and z first, giving 45(x, 53(y, z)). With two category-6 tokens the inner loop does not run,
    // and the outer loop builds the left-nested 45(45(x, y), z).
    binaryCategories[42] = 1;
    binaryCategories[39] = 2;
    binaryCategories[41] = 3;
    binaryCategories[36] = 4;
    binaryCategories[38] = 5;
    binaryCategories[45] = 6;
    binaryCategories[47] = 6;
    binaryCategories[53] = 7;
    binaryCategories[50] = 7;
    binaryCategories[75] = 7;
    binaryCategories[74] = 7;
    binaryCategories[48] = 8;
    binaryCategories[51] = 8;
    binaryCategories[72] = 8;
    binaryCategories[25] = 9;
    binaryCategories[22] = 9;
    binaryCategories[32] = 10;
    binaryCategories[34] = 10;
    binaryCategories[30] = 10;
    // Token 58 shares the lowest category with 42, but it is never used as a binary operator.
    // parseBinaryExpression returns before its loop on 58, and parseBinaryOperand only continues
    // on a category above its caller's, which is at least 1. The comma parsers handle 58 instead.
    binaryCategories[58] = 1;
    binaryCategories[28] = 11;
    binaryCategories[54] = 11;
    // Indexed by token type. parseAssignmentTail reads it only for the eleven operator tokens
    // listed there; for example, token 46 gives kind 1 and token 43 gives kind 11.
    assignmentKinds = new int[100];
    for (int i = 0; i < assignmentKinds.length; i++) {
      assignmentKinds[i] = 0;
    }
    assignmentKinds[46] = 1;
    assignmentKinds[43] = 11;
    assignmentKinds[37] = 12;
    assignmentKinds[40] = 10;
    assignmentKinds[49] = 7;
    assignmentKinds[52] = 8;
    assignmentKinds[73] = 9;
    assignmentKinds[27] = 3;
    assignmentKinds[24] = 2;
    assignmentKinds[33] = 4;
    assignmentKinds[35] = 6;
    assignmentKinds[31] = 5;
    binaryKinds = new int[100];
    for (int i = 0; i < binaryKinds.length; i++) {
      binaryKinds[i] = 0;
    }
    // Kinds for the nodes built by parseBinaryExpression, parseBinaryOperand and
    // parseCommaExpression. Each token with a non-zero category above has a non-zero kind here.
    // Token 58 maps to kind 58, the kind that relinkCommaTree removes.
    binaryKinds[42] = 23;
    binaryKinds[39] = 24;
    binaryKinds[41] = 27;
    binaryKinds[36] = 29;
    binaryKinds[38] = 28;
    binaryKinds[45] = 32;
    binaryKinds[47] = 31;
    binaryKinds[53] = 35;
    binaryKinds[50] = 36;
    binaryKinds[75] = 33;
    binaryKinds[74] = 34;
    binaryKinds[48] = 38;
    binaryKinds[51] = 39;
    binaryKinds[72] = 40;
    binaryKinds[25] = 42;
    binaryKinds[22] = 41;
    binaryKinds[32] = 44;
    binaryKinds[34] = 45;
    binaryKinds[30] = 43;
    binaryKinds[58] = 58;
    binaryKinds[28] = 56;
    binaryKinds[54] = 59;
    // Sized 199, so it covers token types up to 198. Each index read from it in this class is one
    // of the entries set below, such as 194 read by parseSizeof (kind 60) and 179 read by
    // parseNewExpression (kind 62).
    prefixKinds = new int[199];
    for (int i = 0; i < prefixKinds.length; i++) {
      prefixKinds[i] = 0;
    }
    prefixKinds[25] = 47;
    prefixKinds[22] = 46;
    prefixKinds[23] = 48;
    prefixKinds[26] = 49;
    prefixKinds[44] = 26;
    prefixKinds[62] = 30;
    prefixKinds[32] = 17;
    prefixKinds[38] = 18;
    prefixKinds[194] = 60;
    prefixKinds[179] = 62;
    prefixKinds[193] = 61;
  }

  /**
   * A fresh instance has no context yet, so the language named "cpp" is always fetched here; reset
   * keeps it afterwards.
   */
  private CppBodyParser() {
    if (context == null) {
      context = InstanceHolder.getInstance().getLanguageByName("cpp");
    }
  }

  /**
   * Parse the header of a `catch' clause up to its closing parenthesis.
   */
  private void parseCatchHeader() throws SyntaxError, AskParseException {
    // The peek requires 63 as the next token. The two nextToken calls step onto the 63 and then
    // past it, so the skip starts inside the parentheses. The method must end on 64, because
    // parseTryStatement peeks for the catch body's 67 right after it.
    if (!nextTokenIs(63)) {
      expectOpenParenError();
    }
    nextToken();
    nextToken();
    skipUntilBalanced(63, 64, 64);
    if (super.tokenType != 64) {
      expectCloseParenError();
    }
  }

  /**
   * Move back to the previous significant token.
   */
  public void previousToken() {
    // Follows prev links until a token type outside the listed ones is found, so the cursor never
    // stops on those types. atLineStart is cleared at that stop, which is the only way out of the
    // loop.
    while (true) {
      super.currentNode = super.currentNode.getPrev();
      super.tokenType = super.currentNode.getTokenType();
      switch (super.tokenType) {
        case 0:
        case 1:
        case 3:
        case 15:
        case 16:
        case 207:
        case 212:
          continue;
        default:
          super.atLineStart = false;
          return;
      }
    }
  }

  /**
   * Skip tokens until `stop' is reached outside of both bracket pairs, or the end of input.
   */
  public void skipUntilBalancedNested(int open1, int close1, int open2, int close2, int stop) {
    // Depths are updated before the stop test, so a closing token can itself be the stop. With
    // open1 63, close1 64 and stop 64, starting on a 63: depth1 becomes 1, an inner 63 … 64 pair
    // brings it back to 1, and the matching 64 lowers it to 0 and ends the scan there. Starting
    // just inside the 63, the matching 64 lowers depth1 to -1, which also passes the <= 0 test.
    int depth1 = 0;
    int depth2 = 0;
    while (true) {
      if (super.tokenType == open1) {
        depth1++;
      } else if (super.tokenType == close1) {
        depth1--;
      }
      if (super.tokenType == open2) {
        depth2++;
      } else if (super.tokenType == close2) {
        depth2--;
      } else if (super.tokenType == 4) {
        return;
      }
      if (super.tokenType == stop && depth1 <= 0 && depth2 <= 0) {
        return;
      }
      nextToken();
    }
  }

  /**
   * Return the expression kinds per token type of the binary expressions.
   */
  public static int[] getBinaryKinds() {
    // These getters return the static arrays themselves, so a change made by a caller is seen by
    // every later lookup in every parser.
    return binaryKinds;
  }

  /**
   * Return the expression kinds per token type of the assignment expressions.
   */
  public static int[] getAssignmentKinds() {
    return assignmentKinds;
  }

  /**
   * Return the precedence categories per token type of the binary operators.
   */
  public static int[] getBinaryCategories() {
    return binaryCategories;
  }

  /**
   * Return the expression kinds per token type of the prefix expressions.
   */
  public static int[] getPrefixKinds() {
    return prefixKinds;
  }

  /**
   * These static accessors take the parser explicitly. The inner ExpressionParser reads the outer
   * fields through them, using CppBodyParser.this.
   */
  public static AskFunction getOwner(CppBodyParser object) {
    return object.owner;
  }

  public static AskField getInitField(CppBodyParser object) {
    return object.initField;
  }

  public static Language getContext(CppBodyParser object) {
    return object.context;
  }

  public static ClassSymbol getInitOwner(CppBodyParser object) {
    return object.initOwner;
  }

  public static void relinkCommaExpression(CppBodyParser object, Expression commaExpression) {
    // Static bridge that parseArguments uses to strip comma nodes from each parsed argument.
    object.relinkCommaTree(commaExpression);
  }

  /**
   * Parse an initializer: a braced array initializer is skipped, anything else is parsed as an expression.
   */
  public void parseInitializer() throws SyntaxError, AskParseException {
    // A leading 67 is not parsed. skipBlock stops on the matching 68, because a 59 inside the
    // braces is at positive depth, and nextToken then moves past that 68. Anything else goes to
    // initializerParser, and its result is not kept here.
    if (super.tokenType == 67) {
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "initialzer - array start... " + super.tokenType);
      skipBlock();
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "initialzer - array gap... " + super.tokenType);
      nextToken();
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "initialzer - array next... " + super.tokenType);
    } else {
      initializerParser.parseExpression();
    }
  }

  /**
   * Look ahead whether the current tokens start a declaration; the token position is restored afterwards.
   */
  private boolean looksLikeDeclaration() throws AskParseException {
    // Saves the start node so both returns can rewind to it. A 60 followed by a type above 100 is
    // rejected at once after one stepBack. Otherwise the scan takes an identifier, any run of (56
    // or 60) identifier pairs, then any 32 or 77 tokens. It answers true only if it lands on
    // another 9, or on 65 directly followed by 66. For 9 60 9 32 9 it ends on the last 9 and
    // returns true; for 9 46 it stops on 46 and returns false.
    ParseNode last = super.currentNode;
    if (super.tokenType == 60) {
      nextToken();
      if (super.tokenType > 100) {
        stepBack();
        super.tokenType = super.currentNode.getTokenType();
        return false;
      }
    }
    // Callers only enter on 9 or 60, so failing here means a 60 was not followed by an identifier.
    // The throw happens before the rewind below, so the cursor stays where the scan left it.
    if (super.tokenType != 9) {
      expectIdentifierError();
    }
    nextToken();
    boolean resDecl = true;
    while (super.tokenType == 56 || super.tokenType == 60) {
      nextToken();
      if (super.tokenType != 9) {
        resDecl = false;
        break;
      }
      nextToken();
    }
    while (super.tokenType == 32 || super.tokenType == 77) {
      nextToken();
    }
    resDecl = resDecl && (super.tokenType == 9 || super.tokenType == 65 && nextTokenIs(66));
    // Rewinds node by node until the saved node is current again. tokenType is then reloaded
    // explicitly, as at the early return above.
    while (!super.currentNode.equals(last)) {
      stepBack();
    }
    super.tokenType = super.currentNode.getTokenType();
    return resDecl;
  }

  /**
   * Each helper below passes a fixed message to throwParseError. Call sites carry on straight
   * after their check, often reading an operand that was just found null, so they treat these
   * calls as ending the current parse step.
   */
  public void expectArrayIndexError() throws AskParseException {
    throwParseError("Wrong array index expression");
  }

  public void expectOpenBraceError() throws AskParseException {
    throwParseError("'{' expected");
  }

  public void expectCloseBraceError() throws AskParseException {
    throwParseError("'}' expected");
  }

  public void unexpectedCloseBrace() throws AskParseException {
    throwParseError("Unexpected '}'");
  }

  public void expectOpenBracketError() throws AskParseException {
    throwParseError("'[' expected");
  }

  public void expectCloseBracketError() throws AskParseException {
    throwParseError("']' expected");
  }

  public void expectColonError() throws AskParseException {
    throwParseError("':' expected");
  }

  public void unexpectedEndOfFile() throws AskParseException {
    throwParseError("Unexpected end-of-file");
  }

  public void expectExpressionError() throws AskParseException {
    throwParseError("Expression expected");
  }

  public void expectIdentifierError() throws AskParseException {
    throwParseError("Identifier expected");
  }

  public void expectOpenParenError() throws AskParseException {
    throwParseError("'(' expected");
  }

  public void expectCloseParenError() throws AskParseException {
    throwParseError("')' expected");
  }

  public void expectSemicolonError() throws AskParseException {
    throwParseError("';' expected");
  }

  public void expressionSyntaxError() throws AskParseException {
    throwParseError("Expression syntax");
  }

  /**
   * Return the singleton parser instance, creating it on first use.
   */
  public static CppBodyParser getInstance() {
    try {
      // If construction raises ExceptionInInitializerError, its trace is printed and null is
      // returned. Because instance stays null, a later call tries again.
      if (instance == null) {
        instance = new CppBodyParser();
      }
    } catch (ExceptionInInitializerError eie) {
      eie.printStackTrace();
    }
    return instance;
  }

  /**
   * Initialize all the fields in the parser, except the context.
   */
  private void reset(ParseErrorHandler errorHandler) {
    // Clears the per-parse references so a parse never sees the owner or field of the previous
    // one. The handler is stored in errorSink before initFromConfig runs.
    this.owner = null;
    this.boundSource = null;
    this.initField = null;
    this.initOwner = null;
    this.errorSink = errorHandler;
    super.initFromConfig();
  }

  /**
   * Parse a field initializer, adding the parsed expressions to the given expression.
   */
  private void parseFieldInitializerExpr(Expression commaExpression) throws SyntaxError, AskParseException {
    // Handles a braced list the same way parseInitializer does. The difference is that an
    // expression list is parsed into commaExpression, so each comma-separated item becomes one of
    // its operands.
    if (super.tokenType == 67) {
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "initialzer - array start... " + super.tokenType);
      skipBlock();
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "initialzer - array gap... " + super.tokenType);
      nextToken();
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "initialzer - array next... " + super.tokenType);
    } else {
      initializerParser.parseExpressionFrom(commaExpression);
    }
  }

  /**
   * Parse the statements of a block until its closing brace or the end of input.
   */
  private void parseBlockBody() throws SyntaxError {
    if (AskDiag.isEnabled()) {
      AskDiag.trace("Ask.deep", "before block: all list is : " + super.currentTree.getText());
    }
    super.currentTree.getText();
    if (AskDiag.isEnabled()) {
      AskDiag.trace("Ask.deep", "before block: first is : (" + super.currentTree.getFirst().toString() + ") "
          + super.currentTree.getFirst().getTokenType());
    }
    if (AskDiag.isEnabled()) {
      AskDiag.trace("Ask.deep", "before block: last is : (" + super.currentTree.getLast().toString() + ") "
          + super.currentTree.getFirst().getTokenType());
    }
    // Each pass parses one statement, which leaves the cursor on that statement's last token, and
    // nextToken then reaches the first token of the next statement. The loop ends on 68, the close
    // that parseCompound checks, or at end of input.
    while (super.tokenType != 4 && super.tokenType != 68) {
      try {
        parseStatement();
        nextToken();
      } catch (AskParseException msg) {
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deepError", "*** error parsing block");
        // At end of input the error is dropped unreported and the method returns.
        if (super.tokenType == 4) {
          return;
        }
        // The error is recorded through msg.report() and is not rethrown.
        msg.report();
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deep", "last: " + super.currentNode.toString());
        // skipBlock does not advance past the 59 or 68 it stops on. A 68 then ends the loop as the
        // block's close; any other stopping token is handed to parseStatement on the next pass.
        skipBlock();
      }
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "next statement startswith : " + super.currentNode.toString());
    }
  }

  /**
   * Parse the body of a method and return its code block, or null when there is no body or parsing failed.
   */
  public Block parseMethodBody(MethodDeclaration method, ParseErrorHandler handler) {
    ParseNodeList tree = method.getChildSet();
    ParseNode nodeLbrace = tree.findFirstOfType(67);
    // Returns null before any parser state changes when the method has no 67 token.
    if (nodeLbrace == null)
      return null;
    // A type-91 node after the first 67 is used directly, and the parse works on a clone of its
    // child list.
    ParseNode nodeBody = tree.findNodeAfter(nodeLbrace, 91);
    if (nodeBody != null) {
      super.currentTree = (ParseNodeList) nodeBody.getChildSet().clone();
    } else {
      ParseNode nodeRbrace = tree.findLastOfType(68);
      // Without an existing body node, a 68 is required as the end of the range to wrap; without
      // one the result is null.
      if (nodeRbrace == null)
        return null;
      /* Wrap the braces and everything between them into a body node */
      AbstractNode bodyNode = new AbstractNode(91);
      ParseNodeList newSet = bodyNode.getChildSet();
      // The method's own tree is changed in place here, not a copy of it.
      tree.insertBefore(nodeLbrace, newSet);
      tree.spliceIn(nodeRbrace, newSet);
      bodyNode.insertAfter(nodeLbrace);
      // As in the branch above, the parse runs on a clone of the new child set.
      super.currentTree = (ParseNodeList) newSet.clone();
    }
    super.sourceFile = (AskScopeTable) method.getSourceFile();
    // Order matters: reset nulls owner and initOwner, so they are assigned only after it.
    // sourceFile is set first because mmScope is built from it.
    reset(handler == null ? ErrorIgnorer.getInstance() : handler);
    this.owner = method;
    initOwner = method.getOwnerClass();
    CodeBlock mmScope = new CodeBlock(sourceFile, method);
    mmScope.setTokens(super.currentTree);
    initParse();
    super.outerScope = mmScope;
    mmScope.setName((AskName) CppParser.emptyName);
    try {
      // Loads the first token before parseBlockBody's loop test reads tokenType.
      nextToken();
      parseBlockBody();
      // The scope is returned even when parseBlockBody reported and skipped statement errors. Only
      // an exception escaping the body loop turns the result into null here.
      return mmScope;
    } catch (CompileError msg) {
      msg.report();
      AskDiag.trace("Ask.deepError", "*** Error parsing body of " + method.getFQName());
    } catch (Throwable e) {
      // Any other Throwable is absorbed as well, so callers get null rather than an exception. Its
      // stack trace is written only when AskDiag.isDErrEnabled is true.
      AskDiag.trace("Ask.deepError", "*** Fatal parsing body of " + method.getFQName());
      if (AskDiag.isDErrEnabled())
        Diagnostic.trace("Ask.deepError", e);
    }
    return null;
  }

  /**
   * Parse a `case' label: the expression and the following `:'.
   */
  private void parseCaseLabel() throws SyntaxError, AskParseException {
    // Moves past the keyword to the first token of the label expression.
    nextToken();
    CodeNode caseExpr = null;
    try {
      caseExpr = initializerParser.parseExpression();
      // A null expression throws here and is caught by the catch below, so it gets the same skip
      // to 61 as a failed parse.
      if (caseExpr == null)
        expectExpressionError();
    } catch (AskParseException msg) {
      // Recovery scans to the next 61 outside 67/68 nesting. The original error is neither
      // reported nor rethrown; only a missing 61 raises a new one.
      skipUntilBalanced(67, 68, 61);
      if (super.tokenType != 61)
        expectColonError();
    }
    if (AskDiag.isEnabled())
      AskDiag.trace("Ask.deep", "case - expression: " + ((caseExpr == null) ? "null" : caseExpr.getLabel()));
    if (super.tokenType != 61) {
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "case - expression no ':' " + ((caseExpr == null) ? "null" : caseExpr.getLabel()));
      expectColonError();
    }
  }

  /**
   * Parse a compound statement in a new scope.
   */
  private void parseCompound(Statement statement) throws SyntaxError, AskParseException {
    // The new block becomes outerScope, so declarations inside it register on it. Its parent is
    // restored once the body is parsed.
    CodeBlock block = new CodeBlock(super.outerScope, statement);
    super.outerScope = block;
    block.setName((AskName) CppParser.emptyName);
    // Steps off the opening 67 so that parseBlockBody begins on the first inner token.
    if (super.tokenType == 67) {
      nextToken();
    }
    attachNode(block, block.getChildSet());
    parseBlockBody();
    finishNodeAtCurrent();
    // outerScope is restored before the close check, so a thrown brace error still leaves the
    // enclosing scope current.
    super.outerScope = (Scope) block.getParentScope();
    if (super.tokenType != 68) {
      // A missing close at end of input is accepted silently. Any other token causes one stepBack
      // and then the error.
      if (super.tokenType == 4) {
        return;
      }
      stepBack();
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deepError", "*** error parsing compound: " + block.getLabel());
      expectCloseBraceError();
    }
  }

  /**
   * Parse a `do' statement. Call this with the current token being the `do' keyword.
   */
  private void parseDoWhile() throws SyntaxError, AskParseException {
    // The body statement ends on its own last token, so the while keyword 182 is peeked for rather
    // than read. The condition parse leaves the cursor on 64, and the final 59 is peeked for and
    // stepped onto. That makes the do statement end on its own 59.
    nextToken();
    parseStatement();
    if (!nextTokenIs(182))
      expectSyntax();
    nextToken();
    parseParenCondition();
    try {
      if (!nextTokenIs(59))
        expectSemicolonError();
      nextToken();
    } catch (AskParseException msg) {
      // A missing 59 is reported but not rethrown, so the statement still completes.
      msg.report();
    }
  }

  /**
   * Skip a declaration up to its `;', wrapping the skipped tokens into a node.
   */
  public void skipBlockDecl() throws SyntaxError {
    // The type-15 node opens at the current token and closes where the skip stops, so the skipped
    // tokens stay grouped under one node without being parsed.
    AbstractNode tree = new AbstractNode(15);
    attachNode(tree, tree.getChildSet());
    skipUntilBalanced(67, 68, 59);
    finishNodeAtCurrent();
  }

  /**
   * Parse the parenthesized condition of a `while', `if' or `switch'.
   */
  private void parseParenCondition() throws SyntaxError, AskParseException {
    // The cursor starts on the keyword. The peek requires 63 next, and the two nextToken calls
    // land on the first token inside the parentheses.
    if (!nextTokenIs(63))
      expectOpenParenError();
    nextToken();
    nextToken();
    try {
      Expression expr = initializerParser.parseExpression();
      if (AskDiag.isEnabled()) {
        StringBuffer sb = new StringBuffer(120).append("parsing  expression : ");
        if (expr == null) {
          sb.append("<null>");
        } else {
          sb.append(expr.toString()).append(" of kind: ").append(ExpressionKind.describeKind(expr.getKind()));
        }
        AskDiag.trace("Ask.deep", sb.toString());
      }
      // A missing 64 is thrown inside the try, so the catch below recovers from it like any other
      // parse error.
      if (super.tokenType != 64) {
        expectCloseParenError();
      }
    } catch (AskParseException msg) {
      // At end of input the error is neither reported nor rethrown. Otherwise it is reported and
      // the cursor skips to the 64 that ends the condition.
      if (super.tokenType == 4) {
        return;
      }
      msg.report();
      skipUntilBalanced(63, 64, 64);
    }
  }

  /**
   * Parse a `for' statement. Call this with the current token being the `for' keyword.
   */
  private void parseForStatement(Statement statement) throws SyntaxError, AskParseException {
    if (AskDiag.isEnabled())
      AskDiag.trace("Ask.deep", "for");
    if (!nextTokenIs(63))
      expectOpenParenError();
    nextToken();
    // The for statement gets its own CodeBlock, so variables declared in the init clause become
    // locals of that block rather than the enclosing one. Every exit below closes its node and
    // restores outerScope.
    CodeBlock forScope = new CodeBlock(super.outerScope, statement);
    super.outerScope = forScope;
    forScope.setName((AskName) CppParser.emptyName);
    attachNode(forScope, forScope.getChildSet());
    try {
      nextToken();
      try {
        // The init clause goes through parseStatement, and so through its declaration branch, when
        // the token is in category 201 or a 9/60 run looks like a declaration. Otherwise
        // parseForInit reads it as an expression list. The nextToken after either call moves to
        // the condition's first token.
        if (tokenCategory(super.tokenType) != 201
            && !((super.tokenType == 9 || super.tokenType == 60) && looksLikeDeclaration())) {
          if (AskDiag.isEnabled())
            AskDiag.trace("Ask.deep", "for - init " + super.tokenType);
          parseForInit();
        } else {
          if (AskDiag.isEnabled())
            AskDiag.trace("Ask.deep", "for - declaration " + super.tokenType);
          parseStatement();
        }
        nextToken();
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deep", "for - condition " + super.tokenType);
        // For an empty condition the cursor is on 59, so parseForCondition still runs. Its
        // expression then comes back null and the statement gets no index. Only 64 or end of input
        // skip the call.
        if (super.tokenType != 64 && super.tokenType != 4)
          parseForCondition();
        nextToken();
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deep", "for - update " + super.tokenType);
        if (super.tokenType != 4)
          parseForUpdate();
        // The update parser must leave the cursor on 64. The following nextToken then reaches the
        // body's first token.
        if (super.tokenType != 64)
          expectCloseParenError();
        nextToken();
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deep", "for - end hdr " + super.tokenType);
      } catch (AskParseException msg) {
        // A header error at end of input closes the for node and restores the scope before
        // returning, since no body can follow.
        if (super.tokenType == 4) {
          finishNodeAtCurrent();
          super.outerScope = (Scope) forScope.getParentScope();
          return;
        }
        // Otherwise the rest of the header up to 64 is wrapped in a type-15 node, and parsing
        // continues with the body, so a bad clause does not lose the whole statement.
        AbstractNode skipped = new AbstractNode(15);
        attachNode(skipped, skipped.getChildSet());
        skipUntilBalanced(67, 68, 64);
        finishNodeAtCurrent();
        if (super.tokenType != 64)
          unexpectedEndOfFile();
        nextToken();
      }
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "for - stm" + super.tokenType);
      parseStatement();
    } catch (AskParseException msg) {
      // Both outer catches repeat the normal exit: they close the for node and restore outerScope
      // before rethrowing. This keeps the open-node stack and the scope chain matched.
      finishNodeAtCurrent();
      super.outerScope = (Scope) forScope.getParentScope();
      throw msg;
    } catch (SyntaxError msgp) {
      finishNodeAtCurrent();
      super.outerScope = (Scope) forScope.getParentScope();
      throw msgp;
    }
    finishNodeAtCurrent();
    super.outerScope = (Scope) forScope.getParentScope();
    if (AskDiag.isEnabled())
      AskDiag.trace("Ask.deep", "for - ok" + super.tokenType);
  }

  /**
   * Parse the condition of a `for' statement.
   */
  private void parseForCondition() throws SyntaxError, AskParseException {
    // Index 14 marks a statement that holds an expression, the same index parseExpressionStatement
    // sets.
    Statement statement = new Statement((CodeBlock) super.outerScope);
    attachNode(statement, statement.getChildSet());
    try {
      AskDiag.trace("Ask.deep", " -===========WAs in for CONDITION1: ");
      Expression condition = initializerParser.parseExpression();
      AskDiag.trace("Ask.deep", " -===========WAs in for CONDITION2: ");
      if (super.tokenType != 59) {
        expectSemicolonError();
      }
      if (condition != null) {
        statement.setIndex(14);
      }
      AskDiag.trace("Ask.deep", " -===========WAs in for CONDITION3: ");
    } catch (AskParseException msg) {
      msg.report();
      skipUntilBalanced4(67, 68, 59, 64);
      // Recovery can stop on 64 when the condition has no 59. Stepping back one token lets the
      // caller's nextToken land on that 64 again, so parseForUpdate sees an empty update and the
      // close check passes.
      if (super.tokenType == 64)
        stepBack();
    } finally {
      finishNodeAtCurrent();
    }
  }

  /**
   * Parse the initializer expressions of a `for' statement.
   */
  private void parseForInit() throws SyntaxError, AskParseException {
    // Reads a comma-separated list and steps past each 58. Index 14 is set only for a single
    // non-null expression; a list keeps the plain statement index.
    Statement statement = new Statement((CodeBlock) super.outerScope);
    attachNode(statement, statement.getChildSet());
    try {
      boolean commaExpression = false;
      boolean gotExpression;
      while (true) {
        AskDiag.trace("Ask.deep", " -===========WAs in for INIT1: ");
        gotExpression = initializerParser.parseExpression() != null;
        AskDiag.trace("Ask.deep", " -===========WAs in for INIT2: ");
        if (super.tokenType != 58) {
          break;
        }
        nextToken();
        commaExpression = true;
      }
      if (super.tokenType != 59) {
        expectSemicolonError();
      }
      AskDiag.trace("Ask.deep", " -===========WAs in for INIT3: ");
      if (!commaExpression && gotExpression) {
        statement.setIndex(14);
      }
    } catch (AskParseException msg) {
      // Errors are skipped to 59 or 64 without calling report. The stepBack at 64 has the same
      // purpose as in parseForCondition.
      skipUntilBalanced4(67, 68, 59, 64);
      if (super.tokenType == 64) {
        stepBack();
      }
    } finally {
      finishNodeAtCurrent();
    }
  }

  /**
   * Parse the update expressions of a `for' statement.
   */
  private void parseForUpdate() throws SyntaxError, AskParseException {
    Statement statement = new Statement((CodeBlock) super.outerScope);
    attachNode(statement, statement.getChildSet());
    AskDiag.trace("Ask.deep", " -===========WAs in for UPDATE1: ");
    // An immediate 64 means there is no update clause. The statement gets index 16, which
    // parseStatement also gives an empty statement, and the node closes at once.
    if (super.tokenType == 64) {
      statement.setIndex(16);
      finishNodeAtCurrent();
      return;
    }
    try {
      boolean commaExpression = false;
      boolean gotExpression;
      while (true) {
        gotExpression = initializerParser.parseExpression() != null;
        if (super.tokenType != 58) {
          break;
        }
        nextToken();
        commaExpression = true;
      }
      if (!commaExpression && gotExpression) {
        statement.setIndex(14);
      }
      if (super.tokenType != 64) {
        expectCloseParenError();
      }
      AskDiag.trace("Ask.deep", " -===========WAs in for UPDATE2: ");
    } catch (AskParseException msg) {
      // Recovery skips to the 64 that closes the header. The error is neither reported nor
      // rethrown.
      skipUntilBalanced(67, 68, 64);
    } finally {
      finishNodeAtCurrent();
    }
  }

  /**
   * Parse an `if' statement. Call this with the current token being the `if' keyword.
   */
  private void parseIfStatement() throws SyntaxError, AskParseException {
    // The condition leaves the cursor on 64, so nextToken lands on the first token of the
    // then-branch.
    parseParenCondition();
    nextToken();
    parseStatement();
    // The branch ends on its last token, so the 191 is peeked for. The two nextToken calls move
    // onto it and then to the else branch's first token. Without an else, the cursor stays on the
    // branch's last token, as the block loop expects.
    if (nextTokenIs(191)) {
      nextToken();
      nextToken();
      AskDiag.trace("Ask.deep", " -------------parse 'ELSE' : type == " + super.tokenType);
      parseStatement();
    }
  }

  public Expression bindSource(SourceFileSymbol boundSource) {
    // Only records the symbol; the return value is always null.
    this.boundSource = boundSource;
    return null;
  }

  /**
   * Parse a field initializer and return the parsed expressions, or null when there are none.
   */
  public Enumeration parseFieldInitializer(AskField fdef, AskFunction owner, ParseErrorHandler handler) {
    Initializer initializer = fdef.getInitializer();
    // A field without an initializer returns null before any parser state is changed.
    if (initializer == null)
      return null;
    super.sourceFile = (AskScopeTable) fdef.getSourceFile();
    reset(handler == null ? ErrorIgnorer.getInstance() : handler);
    initField = fdef;
    this.owner = owner;
    // With no owner function, the field's own class becomes the lookup context for
    // resolveReference.
    initOwner = owner == null ? fdef.getOwnerClass() : owner.getOwnerClass();
    WrapperExpression enumeratedExpression = new WrapperExpression(null);
    // The initializer is cast to FieldInitializer. Its visible children become the wrapper's child
    // set, and that list is the one the parse walks.
    enumeratedExpression.setChildSet((ParseNodeList) ((FieldInitializer) initializer).getChildSet().copyVisible());
    super.currentTree = enumeratedExpression.getChildSet();
    initParse();
    // A fresh CodeBlock on the source file serves as the initializer's scope, with no enclosing
    // statement.
    super.outerScope = new CodeBlock(sourceFile);
    super.outerScope.setName((AskName) CppParser.emptyName);
    try {
      nextToken();
      parseFieldInitializerExpr((Expression) enumeratedExpression);
      // Tokens left after the expression list are stepped over to end of input without any check.
      while (super.tokenType != 4) {
        nextToken();
      }
      // Returns the wrapper's operands, or null when none were produced, as happens when a braced
      // list was skipped.
      if (enumeratedExpression.getChildren().hasMoreElements())
        return enumeratedExpression.getChildren();
      return null;
    } catch (CompileError msg) {
      msg.report();
      AskDiag.trace("Ask.deepError", "*** Error parsing initializer of " + fdef.getFQName());
    } catch (Throwable e) {
      AskDiag.trace("Ask.deepError", "*** Fatal parsing initializer of " + fdef.getFQName());
      Diagnostic.trace("Ask.deepError", e);
    }
    return null;
  }

  /**
   * Parse a statement.
   */
  private Statement parseStatement() throws AskParseException, SyntaxError {
    Statement statement = new Statement((CodeBlock) super.outerScope);
    // A plain Statement node is opened first. Several branches swap it for a subclass through
    // replaceNode, reusing the same child set, so tokens already attached keep their place.
    attachNode(statement, statement.getChildSet());
    // Leaving through break done closes the node at the current token and returns it. A plain
    // break falls through to the declaration code after the switch.
    done: {
      try {
        switch (tokenCategory(super.tokenType)) {
          case 9:
          case 60:
            /* Labels */
            if (super.tokenType == 9 && nextTokenIs(61)) {
              // An identifier directly followed by 61 is a label. The cursor moves onto the 61,
              // which is the statement's last token.
              nextToken();
              statement.setIndex(17);
              break done;
            }
            // A 9 or 60 run that does not look like a declaration is an expression statement. One
            // that does look like a declaration leaves the switch for the declaration branch.
            if (!looksLikeDeclaration()) {
              parseExpressionStatement(statement);
              break done;
            }
            break;
          case 14:
          case 109:
          case 116:
          case 128:
          case 159:
          case 163:
          case 173:
          case 200:
          case 201:
            /* Declaration statement */
            break;
          case 59:
            // A lone 59 is an empty statement with index 16.
            statement.setIndex(16);
            break done;
          case 67: {
            /* Nested block */
            SymbolEntry statementEntry = new SymbolEntry((CodeBlock) super.outerScope);
            statementEntry.setChildSet(statement.getChildSet());
            replaceNode(statementEntry, statement);
            statement = statementEntry;
            parseCompound(statement);
            break done;
          }
          case 68:
            // parseBlockBody stops on 68 before calling here, so this case is reached only through
            // nested callers such as the if, while or for body parsers.
            unexpectedCloseBrace();
            break done;
          case 108:
          case 162:
          case 168: {
            /* Class definition */
            TaggedNode classNode = new TaggedNode((CodeBlock) super.outerScope);
            classNode.setChildSet(statement.getChildSet());
            replaceNode(classNode, statement);
            TaggedNode clause = classNode;
            LocalScope declScope = new LocalScope(super.outerScope, super.charOffset);
            attachNode(declScope, declScope.getChildSet());
            declScope.setOuterScope(super.outerScope);
            declScope.setDeclMode(declMode);
            parseClassDefinition(declScope, false);
            classNode.getChildSet().nodesOfType(5);
            stepBack();
            return clause;
          }
          case 112:
            // Both this category and 165 wrap everything up to the next 59 in an unparsed type-15
            // node.
            skipBlockDecl();
            break done;
          case 165:
            parseDeclarationsInto();
            break done;
          case 175:
            // The keyword is stepped over and the rest is parsed as an expression statement, which
            // is then tagged with index 22.
            nextToken();
            parseExpressionStatement(statement);
            statement.setIndex(22);
            break done;
          case 180: {
            // A SlotNode replaces the statement node so the for statement's scope is owned by it.
            SlotNode statementEntry = new SlotNode((CodeBlock) super.outerScope);
            statementEntry.setChildSet(statement.getChildSet());
            replaceNode(statementEntry, statement);
            statement = statementEntry;
            parseForStatement(statement);
            statement.setIndex(2);
            break done;
          }
          case 181:
            parseDoWhile();
            statement.setIndex(4);
            break done;
          case 182:
            parseWhileStatement();
            statement.setIndex(3);
            break done;
          case 183:
            // The keyword must be followed directly by 61; nothing else is read.
            nextToken();
            if (super.tokenType != 61) {
              expectColonError();
            }
            statement.setIndex(24);
            break done;
          case 184:
            parseCaseLabel();
            statement.setIndex(8);
            break done;
          case 185: {
            SymbolEntry statementEntry = new SymbolEntry((CodeBlock) super.outerScope);
            statementEntry.setChildSet(statement.getChildSet());
            replaceNode(statementEntry, statement);
            statement = statementEntry;
            parseSwitchStatement(statement);
            statement.setIndex(7);
            break done;
          }
          case 186:
            parseIfStatement();
            statement.setIndex(1);
            break done;
          case 187:
            parseTryStatement();
            statement.setIndex(18);
            if (AskDiag.isEnabled())
              AskDiag.trace("Ask.deep", "try substatements: " + statement.getInnerNodes().hasMoreElements());
            // Closed past its last catch, then stepped back onto it, so the block loop's nextToken
            // reaches the token after the try statement.
            finishNodeAtCurrent();
            stepBack();
            return statement;
          case 188:
            // Categories 188 and 189 take no further tokens, so the keyword itself is the
            // statement's last token.
            statement.setIndex(10);
            break done;
          case 189:
            statement.setIndex(11);
            break done;
          case 190:
            // With a 59 right after the keyword, the statement ends on that 59. Otherwise the
            // expression after the keyword is parsed and must end on 59. Both forms get index 12.
            if (nextTokenIs(59)) {
              nextToken();
            } else {
              nextToken();
              parseExpressionStatement(statement);
            }
            statement.setIndex(12);
            break done;
          case 199:
            // The keyword is stepped over, and the operand must form an expression statement
            // ending in 59.
            nextToken();
            parseExpressionStatement(statement);
            statement.setIndex(9);
            break done;
          default:
            parseExpressionStatement(statement);
            if (AskDiag.isEnabled())
              AskDiag.trace("Ask.deep", "parse statement - default branch!");
            break done;
        }
        /* Local declaration: add the declared variables to the enclosing block */
        TaggedNode declaratorsNode = new TaggedNode((CodeBlock) super.outerScope);
        declaratorsNode.setChildSet(statement.getChildSet());
        replaceNode(declaratorsNode, statement);
        TaggedNode declarationClause = declaratorsNode;
        parseMemberDeclaration();
        Enumeration enm = declaratorsNode.getChildSet().nodesOfType(5);
        while (enm.hasMoreElements()) {
          Object obj = enm.nextElement();
          if (obj instanceof AskField)
            ((CodeBlock) super.outerScope).addLocal((AskField) obj);
        }
        // stepBack, finishNodeAndAdvance and a second stepBack close the declaration node and
        // leave the cursor one token back, the same end position the try branch sets up for the
        // block loop.
        stepBack();
        finishNodeAndAdvance();
        stepBack();
        return declarationClause;
      } catch (AskParseException msg) {
        if (AskDiag.isEnabled()) {
          AskDiag.trace("Ask.deepError", "*** parse statement error");
        }
        // Closing the node before rethrowing keeps the open-node stack matched for the caller's
        // recovery.
        finishNodeAtCurrent();
        throw msg;
      } catch (SyntaxError msgp) {
        finishNodeAtCurrent();
        throw msgp;
      }
    }
    finishNodeAtCurrent();
    return statement;
  }

  /**
   * Parse an expression followed by `;'.
   */
  private void parseExpressionStatement(Statement statement) throws SyntaxError, AskParseException {
    CodeNode statementExpression = null;
    try {
      // A non-null expression gives the statement index 14. A null one leaves the index alone, and
      // the 59 check below decides.
      statementExpression = initializerParser.parseExpression();
      if (statementExpression != null) {
        statement.setIndex(14);
      }
    } catch (AskParseException msg) {
      if (super.tokenType == 4)
        return;
      // An expression error is reported and recovered by skipping to ';', where the finally block
      // rereads the current token.
      msg.report();
      skipUntilBalanced(67, 68, 59);
      if (super.tokenType != 59)
        expectSemicolonError();
    } finally {
      if (AskDiag.isEnabled()) {
        String exprText = statementExpression == null ? "<null>" : statementExpression.getLabel();
        AskDiag.trace("Ask.deep", "statement - expression: " + exprText);
      }
      super.tokenType = super.currentNode.getTokenType();
      // Because this runs in finally, the check also follows the early return at end of input. An
      // exception thrown here replaces any exception still in flight from the try.
      if (super.tokenType != 59) {
        expectSemicolonError();
      }
    }
  }

  /**
   * Parse a `switch' statement. Call this with the current token being the `switch' keyword.
   */
  private void parseSwitchStatement(Statement statement) throws SyntaxError, AskParseException {
    // The switch statement itself is passed to parseCompound, so the statement owns the body's
    // CodeBlock. Labels inside are parsed by parseStatement like any other statement.
    parseParenCondition();
    nextToken();
    if (super.tokenType != 67)
      expectOpenBraceError();
    parseCompound(statement);
  }

  /**
   * Parse a `try' statement with its `catch' clauses. Call this with the current token being the `try' keyword.
   */
  private void parseTryStatement() throws SyntaxError, AskParseException {
    // The try body gets its own SymbolEntry with index 19, and each catch clause gets another with
    // index 20, all nested in the node parseStatement opened.
    SymbolEntry statementEntry = new SymbolEntry((CodeBlock) super.outerScope);
    attachNode(statementEntry, statementEntry.getChildSet());
    if (!nextTokenIs(67))
      expectOpenBraceError();
    nextToken();
    parseCompound(statementEntry);
    // finishNodeAndAdvance closes the entry and moves past the body's 68, so the loop test reads
    // the token after it.
    finishNodeAndAdvance();
    statementEntry.setIndex(19);
    // The loop ends on the first token after a clause that is not 192. parseStatement then closes
    // the node there and steps back onto the clause's end.
    while (super.tokenType == 192) {
      SymbolEntry catchEntry = new SymbolEntry((CodeBlock) super.outerScope);
      attachNode(catchEntry, catchEntry.getChildSet());
      parseCatchHeader();
      if (!nextTokenIs(67))
        expectOpenBraceError();
      nextToken();
      parseCompound(catchEntry);
      finishNodeAndAdvance();
      catchEntry.setIndex(20);
    }
  }

  /**
   * Skip a declaration up to its `;', wrapping the skipped tokens into a node.
   */
  public void parseDeclarationsInto() throws SyntaxError {
    // Does exactly what skipBlockDecl does: no declarations are parsed or registered as locals.
    AbstractNode localDeclarations = new AbstractNode(15);
    attachNode(localDeclarations, localDeclarations.getChildSet());
    skipUntilBalanced(67, 68, 59);
    finishNodeAtCurrent();
  }

  /**
   * Parse a `while' statement. Call this with the current token being the `while' keyword.
   */
  private void parseWhileStatement() throws SyntaxError, AskParseException {
    // The condition leaves the cursor on 64. The body starts one token later and ends on its own
    // last token.
    parseParenCondition();
    nextToken();
    parseStatement();
  }

  /**
   * Skip to the end of the current block or statement, keeping braces and parentheses balanced.
   */
  public void skipBlock() {
    // Starting on a 67, the matching 68 lowers the brace depth to 0 and stops the scan there. A 59
    // inside braces or parentheses, such as one in a for header, does not stop it because a depth
    // is still positive. Starting inside a statement, the first 59 or 68 at depth 0 ends the scan,
    // and so does a 68 that lowers the depth to -1.
    int nestingBraces = 0;
    int nestingParens = 0;
    while (true) {
      if (super.tokenType == 67) {
        nestingBraces++;
      } else if (super.tokenType == 68) {
        nestingBraces--;
      } else if (super.tokenType == 4) {
        return;
      }
      if (super.tokenType == 63) {
        nestingParens++;
      } else if (super.tokenType == 64) {
        nestingParens--;
      }
      if (nestingBraces <= 0 && nestingParens <= 0 && (super.tokenType == 68 || super.tokenType == 59)) {
        return;
      }
      nextToken();
    }
  }

  /**
   * Skip tokens until the given token type or the end of input.
   */
  public void skipUntilToken(int token) {
    // Stops on the token itself, not past it.
    while (super.tokenType != 4 && super.tokenType != token) {
      nextToken();
    }
  }

  /**
   * Remove comma expression nodes from the tree, recursively.
   */
  private void relinkCommaTree(Expression expr) {
    // Only kind-58 nodes, the comma kind from binaryKinds, are removed. Any other expression,
    // including a comma nested inside it, is left in place.
    if (expr.getKind() != 58)
      return;
    ParseNodeList nodeSet = expr.getChildSet();
    if (nodeSet == null)
      return;
    // The children are copied first because moving and detaching the node changes the lists being
    // enumerated.
    Vector v = new Vector(5);
    Enumeration children = expr.getChildren();
    while (children.hasMoreElements()) {
      v.addElement(children.nextElement());
    }
    ParseNode exprNode = (ParseNode) expr;
    // After moveToEnd and detach take the comma node out, each former child that is an Expression
    // goes through the same step. This way both comma nodes of 58(58(a, b), c) are removed.
    nodeSet.moveToEnd(exprNode);
    exprNode.detach();
    for (int index = 0, sz = v.size(); index < sz; index++) {
      Object obj = v.elementAt(index);
      if (obj instanceof Expression)
        relinkCommaTree((Expression) obj);
    }
  }

  /**
   * Recursive-descent expression parser sharing the outer cursor. Its methods start on the first
   * token of their construct and return null when no operand starts there.
   */
  class ExpressionParser {
    /**
     * Reused by resolveReference to build dotted class names; its length is reset to 0 before each
     * use.
     */
    private StringBuffer buffer;

    ExpressionParser() {
      buffer = new StringBuffer(128);
    }

    /* assignment-expression | conditional-expression */
    private Expression parseAssignmentExpression() throws SyntaxError, AskParseException {
      Expression second;
      // An expression led by 175 is taken whole by parseSkippedExpression. Only otherwise is a
      // conditional expression parsed and possibly extended by an assignment.
      if ((second = parseSkippedExpression()) == null) {
        second = parseConditionalExpression();
        if (second != null) {
          second = parseAssignmentTail(second);
        }
      }
      return second;
    }

    /* Binary expressions, precedence climbing over binaryCategories */
    private Expression parseBinaryExpression() throws SyntaxError, AskParseException {
      Expression first = parseCastExpression();
      if (first == null) {
        return null;
      }
      // Returning here leaves the 58 for parseExpressionOrComma.
      if (tokenType == 58) {
        return first;
      }
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "binexp: first cast exp: " + first.toString() + " " + tokenType);
      // The guard covers every type past the end of binaryCategories, which has 100 entries.
      int category = tokenType >= getBinaryCategories().length ? 0 : getBinaryCategories()[tokenType];
      // Left-associative loop: each operator of non-zero category wraps everything parsed so far.
      // Token types past the end of the table are treated as category 0.
      for (; category != 0; category = tokenType >= getBinaryCategories().length ? 0 : getBinaryCategories()[tokenType]) {
        int operator = tokenType;
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deep", "binary - first: " + first.toString() + " cat: " + category + " kind: "
              + ExpressionKind.describeKind(getBinaryKinds()[tokenType]));
        // Each pass makes everything parsed so far the left operand of a new node whose kind comes
        // from binaryKinds. It then parses a right operand that may only absorb operators of a
        // higher category.
        Expression binary = replaceExpression(new WrapperExpression(getBinaryKinds()[tokenType]), first);
        nextToken();
        try {
          Expression second = parseBinaryOperand(category);
          // Operators 38 and 32 may have no right operand; the node then takes the left operand's
          // kind instead of the binary kind. Any other operator without a right operand is an
          // error.
          if (second == null && operator != 38 && operator != 32) {
            expectExprSyntax();
          }
          if (second == null && (operator == 38 || operator == 32)) {
            binary.setKind(first.getKind());
          }
          if (second != null) {
            second.setOperand(binary);
          }
        } catch (AskParseException msg) {
          if (AskDiag.isEnabled())
            AskDiag.trace("Ask.deepError", "*** binary: " + first.getLabel());
          // The open binary node is closed before rethrowing so the node stack stays matched.
          finishNodeAtCurrent();
          throw msg;
        }
        finishNodeAtCurrent();
        first = binary;
      }
      return first;
    }

    /* Right operand of a binary operator of the given category */
    private Expression parseBinaryOperand(int category) throws SyntaxError, AskParseException {
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "binexp: get second operand of " + category);
      Expression first = parseCastExpression();
      if (first == null) {
        return null;
      }
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "binexp - first: " + first.toString());
      int nextCategory = tokenType >= getBinaryCategories().length ? 0 : getBinaryCategories()[tokenType];
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "binexp - next op cat: " + nextCategory + " kind: "
            + ExpressionKind.describeKind(tokenType >= getBinaryKinds().length ? 0 : getBinaryKinds()[tokenType]));
      // Only strictly higher categories are taken, which makes equal categories associate to the
      // left. For operand y followed by 53 (category 7) inside a category-6 operand, y is wrapped
      // into the 53 node, and the recursion continues with 7 as the bound.
      while (nextCategory > category) {
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deep", "binexp - second is expression: " + first.toString());
        Expression binary = replaceExpression(new WrapperExpression(getBinaryKinds()[tokenType]), first);
        nextToken();
        try {
          Expression second = parseBinaryOperand(nextCategory);
          if (second == null) {
            expectExprSyntax();
          }
          if (AskDiag.isEnabled())
            AskDiag.trace("Ask.deep", "binexp - second: " + second.getLabel() + " kind: "
                + ExpressionKind.describeKind(second.getKind()));
          second.setOperand(binary);
          finishNodeAtCurrent();
          first = binary;
          nextCategory = tokenType >= getBinaryCategories().length ? 0 : getBinaryCategories()[tokenType];
        } catch (AskParseException msg) {
          if (AskDiag.isEnabled())
            AskDiag.trace("Ask.deepError", "*** binary: " + binary.getLabel());
          // The open node is closed before rethrowing, as in parseBinaryExpression.
          finishNodeAtCurrent();
          throw msg;
        }
      }
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "binexp - res: " + first.getLabel());
      return first;
    }

    /* Unary expression, possibly a parenthesized type followed by a cast operand */
    private Expression parseCastExpression() throws SyntaxError, AskParseException {
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", " start cast exp: " + tokenType);
      Expression expression = parseUnaryExpression();
      // Kind 52 is a parenthesized expression. When its first child has kind 16 or 53, a following
      // cast expression is tried. If one is found, the parenthesis and its operand are wrapped in
      // a kind-15 node; if not, the parenthesized expression is returned unchanged.
      if (expression != null && expression.getKind() == 52) {
        Enumeration children = expression.getChildren();
        if (children.hasMoreElements()) {
          int kind = ((Expression) children.nextElement()).getKind();
          if (kind == 16 || kind == 53) {
            if (AskDiag.isEnabled())
              AskDiag.trace("Ask.deep", "try multy cast after '(...)': ");
            CodeNode operand = parseCastExpression();
            if (operand != null) {
              if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", "trying cast: multy cast: " + operand.getLabel());
              expression = replaceExpression(new WrapperExpression(15), expression);
              finishNodeAtCurrent();
              if (AskDiag.isEnabled())
                AskDiag.trace("Ask.deep", " res multy cast: " + expression.getLabel());
            }
          }
        }
      }
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "cast res: " + (expression != null ? expression.getLabel() : "<null>"));
      return expression;
    }

    /* Comma-separated assignment expressions after a first one */
    private Expression parseCommaExpression(Expression first) throws SyntaxError, AskParseException {
      Expression second = null;
      first.toString();
      try {
        do {
          // Each pass wraps the result so far in a new kind-58 node, so a, b, c becomes 58(58(a,
          // b), c), which relinkCommaTree can later take apart.
          first = replaceExpression(new WrapperExpression(getBinaryKinds()[tokenType]), first);
          try {
            nextToken();
            second = parseAssignmentExpression();
          } catch (AskParseException msg) {
            String secondText = second == null ? "<null>" : second.getLabel();
            AskDiag.trace("Ask.deepError", "*** parse expression error." + secondText);
            throw msg;
          }
          second.setOperand(first);
          finishNodeAtCurrent();
        } while (tokenType == 58);
        return first;
      } catch (AskParseException msg) {
        String firstText = first == null ? "<null>" : first.getLabel();
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deepError", "***parse commaExpression error: " + firstText);
        throw msg;
      }
    }

    /* conditional-expression: binary-expression [ `?' expression `:' conditional-expression ] */
    private Expression parseConditionalExpression() throws SyntaxError, AskParseException {
      Expression expression = parseBinaryExpression();
      if (expression == null)
        return null;
      if (tokenType != 57)
        return expression;
      // The true branch may be a comma expression, while the false branch is parsed as another
      // conditional, so chained conditionals nest to the right.
      Expression quest = replaceExpression(new WrapperExpression(19), expression);
      nextToken();
      try {
        Expression whenTrue = parseExpressionOrComma();
        if (whenTrue == null || tokenType != 61)
          expectExprSyntax();
        whenTrue.setOperand(quest);
        nextToken();
        Expression whenFalse = parseConditionalExpression();
        if (whenFalse == null)
          expectExprSyntax();
        whenFalse.setOperand(quest);
        finishNodeAtCurrent();
        return quest;
      } catch (AskParseException msg) {
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deepError", "*** conditional after '?': " + (quest != null ? quest.getLabel() : "<null>"));
        finishNodeAtCurrent();
        throw msg;
      }
    }

    /* delete-expression, optionally preceded by `::' */
    private Expression parseDeleteExpression(boolean afterScope) throws SyntaxError, AskParseException {
      // When reached through a leading 60, the node must start at that 60. The cursor walks back
      // to it, the node is opened there, and the cursor is restored.
      WrapperExpression deleteExpression = new WrapperExpression(getPrefixKinds()[tokenType]);
      if (afterScope) {
        ParseNode temp = currentNode;
        while (tokenType != 60) {
          previousToken();
        }
        attachNode((ParseNode) deleteExpression, deleteExpression.getChildSet());
        currentNode = temp;
        tokenType = currentNode.getTokenType();
      } else {
        attachNode((ParseNode) deleteExpression, deleteExpression.getChildSet());
      }
      nextToken();
      // A 65 directly followed by 66 is recorded as a kind-0 child; after it comes the operand,
      // read as a cast expression.
      if (tokenType == 65) {
        Expression brackets = new WrapperExpression(0);
        attachNode((ParseNode) brackets, brackets.getChildSet());
        try {
          nextToken();
          if (tokenType != 66)
            expectCloseBracketError();
        } catch (AskParseException msg) {
          // The two finishes close both the bracket node and the delete node before rethrowing.
          finishNodeAtCurrent();
          finishNodeAtCurrent();
          throw msg;
        }
        finishNodeAndAdvance();
      }
      try {
        Expression operand = parseCastExpression();
        if (operand == null)
          expectExprSyntax();
        operand.setOperand(deleteExpression);
      } catch (AskParseException msg) {
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deepError", "*** delete-expression : " + deleteExpression.getLabel());
        finishNodeAtCurrent();
        throw msg;
      }
      finishNodeAtCurrent();
      return deleteExpression;
    }

    /* assignment-expression | expression `,' assignment-expression */
    private Expression parseExpressionOrComma() throws SyntaxError, AskParseException {
      Expression first = parseAssignmentExpression();
      if (tokenType == 58) {
        return parseCommaExpression(first);
      }
      return first;
    }

    /* Parse comma-separated expressions as operands of the given expression */
    private Expression parseExpressionListInto(Expression commaExpression) throws SyntaxError, AskParseException {
      // Null items are skipped without a report, and the given node is always returned, even when
      // nothing was parsed.
      Expression second = parseAssignmentExpression();
      if (second != null) {
        second.setOperand(commaExpression);
      }
      while (tokenType == 58) {
        nextToken();
        second = parseAssignmentExpression();
        if (second != null) {
          second.setOperand(commaExpression);
        }
      }
      return commaExpression;
    }

    /* Find the next `.' or `->' node, starting at `start' or at the first node */
    private ParseNode findMemberOperator(ParseNodeList nodes, ParseNode start) {
      // Searches up to, but not including, the list's end marker. A null start means the first
      // node, and the start node itself is tested.
      for (ParseNode current = start == null ? nodes.getFirst() : start; current != nodes.getEnd();
          current = current.getNext()) {
        if (current.getTokenType() == 56 || current.getTokenType() == 29) {
          return current;
        }
      }
      return null;
    }

    private Expression parseNewPart() throws SyntaxError, AskParseException {
      Expression part = null;
      // Errors from the inner parse are swallowed and null comes back, which ends the
      // new-expression loop instead of propagating the error.
      try {
        part = parseExpressionOrComma();
        if (part == null) {
          expectExprSyntax();
        }
      } catch (AskParseException msg) {
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deepError", "*** 'new' expression: one of expression in the body failed");
      }
      return part;
    }

    /* new-expression, optionally preceded by `::' */
    private Expression parseNewExpression(boolean afterScope) throws SyntaxError, AskParseException {
      WrapperExpression newExpression = new WrapperExpression(getPrefixKinds()[tokenType]);
      if (afterScope) {
        // As in parseDeleteExpression, the node is started back at the 60 when one precedes the
        // keyword.
        ParseNode temp = currentNode;
        while (tokenType != 60) {
          previousToken();
        }
        attachNode((ParseNode) newExpression, newExpression.getChildSet());
        currentNode = temp;
        tokenType = currentNode.getTokenType();
      } else {
        attachNode((ParseNode) newExpression, newExpression.getChildSet());
      }
      nextToken();
      // Each part becomes an operand of the new node. After a parenthesized part (kind 52),
      // further parts starting with 63 or 9 are read, and the loop repeats unless a 59 is reached.
      // A call part (kind 13) changes the node to kind 20, and an array access part (kind 22)
      // changes it to kind 21. Any other part ends the loop with the kind taken from prefixKinds.
      while (true) {
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deep", "skip new-expression : " + newExpression.getLabel());
        Expression part = parseNewPart();
        if (part == null) {
          break;
        }
        part.setOperand(newExpression);
        int kind = part.getKind();
        if (kind == 52) {
          while (tokenType == 63 || tokenType == 9) {
            Expression next = parseNewPart();
            if (next != null) {
              next.setOperand(newExpression);
              next.getKind();
            }
          }
          if (tokenType == 59) {
            break;
          }
          continue;
        }
        if (kind != 16 && (kind == 13 || kind == 22)) {
          if (kind == 13) {
            newExpression.setKind(20);
          } else {
            newExpression.setKind(21);
          }
        }
        break;
      }
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "new-expression loop " + newExpression.getLabel());
      finishNodeAtCurrent();
      return newExpression;
    }

    /* Map an operator token following the `operator' keyword to the operator-name token 216 */
    private int mapOperatorKeyword(int token) {
      // Applied only right after token 147. Each listed operator token becomes 216, so
      // parsePostfixExpression dispatches to parseOperatorName; other tokens keep their type.
      switch (token) {
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 35:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 58:
        case 62:
        case 63:
        case 65:
        case 74:
        case 75:
        case 179:
        case 193:
          return 216;
        default:
          return token;
      }
    }

    /* Arguments of a function call up to the closing parenthesis */
    private void parseArguments() throws SyntaxError, AskParseException {
      // Starts on 63 and leaves the cursor after the closing 64. Each argument comes back as one
      // tree with commas as kind-58 nodes, and relinkCommaExpression then removes those nodes. End
      // of input or a null argument throws.
      nextToken();
      while (tokenType != 64) {
        Expression argument = parseExpressionOrComma();
        if (tokenType == 4) {
          unexpectedEndOfFile();
        }
        if (argument == null) {
          expectExprSyntax();
        }
        relinkCommaExpression(CppBodyParser.this, argument);
      }
      nextToken();
    }

    /* array `[' expression `]' */
    private Expression parseArrayAccess(Expression array) throws SyntaxError, AskParseException {
      // The kind-22 node spans from the array's first token through the closing 66. The index may
      // be a comma expression.
      Expression bracketExpr = replaceExpression(new WrapperExpression(22), array);
      nextToken();
      try {
        if (parseExpressionOrComma() == null) {
          expectArrayIndexError();
        }
        if (tokenType != 66) {
          expectCloseBracketError();
        }
        nextToken();
        finishNodeAtCurrent();
        return bracketExpr;
      } catch (AskParseException msg) {
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deepError", "*** array access: " + bracketExpr.getLabel());
        finishNodeAtCurrent();
        throw msg;
      }
    }

    /* C++ cast: cast-keyword `<' type-id `>' `(' expression `)' */
    private Expression parseCppCast() throws SyntaxError, AskParseException {
      WrapperExpression cast = null;
      // Tokens 195 to 198 select kinds 63 to 66. The second nextToken below steps over the token
      // after the keyword without checking it. The argument inside is read with
      // parseUnaryExpression and must be followed by 75.
      if (tokenType == 195)
        cast = new WrapperExpression(63);
      if (tokenType == 196)
        cast = new WrapperExpression(64);
      if (tokenType == 197)
        cast = new WrapperExpression(65);
      if (tokenType == 198)
        cast = new WrapperExpression(66);
      attachNode((ParseNode) cast, cast.getChildSet());
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "parse cpp casting ...");
      nextToken();
      WrapperExpression lessExpr = new WrapperExpression(70);
      // The kind-70 argument node is made an operand of the cast before it is attached; the
      // kind-52 node for the parenthesized operand is linked the same way below.
      lessExpr.setOperand((Expression) cast);
      attachNode((ParseNode) lessExpr, lessExpr.getChildSet());
      nextToken();
      try {
        Expression casted = parseUnaryExpression();
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deep", "...casting to arg'<...>': " + (casted != null ? casted.getLabel() : "<null>"));
        if (casted == null || tokenType != 75)
          expectExprSyntax();
        nextToken();
        finishNodeAtCurrent();
        casted.setOperand(lessExpr);
      } catch (AskParseException msg) {
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deepError", "*** <...>: " + lessExpr.getLabel());
        finishNodeAndAdvance();
        throw msg;
      }
      try {
        if (tokenType != 63) {
          expectOpenParenError();
        }
      } catch (AskParseException msg) {
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deepError", "*** (...)in casting expresssion : " + cast.getLabel());
        finishNodeAtCurrent();
        throw msg;
      }
      WrapperExpression brackets = new WrapperExpression(52);
      brackets.setOperand((Expression) cast);
      attachNode((ParseNode) brackets, brackets.getChildSet());
      nextToken();
      try {
        Expression casted = parseExpressionOrComma();
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deep", "...casting cpp expresion '(...)': " + (casted != null ? casted.getLabel() : "<null>"));
        // The operand may be a comma expression and must end on 64, after which the cursor moves
        // past it.
        if (casted == null || tokenType != 64)
          expectExprSyntax();
        nextToken();
        finishNodeAtCurrent();
        casted.setOperand(brackets);
      } catch (AskParseException msg) {
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deepError", "*** (...): " + brackets.getLabel());
        finishNodeAndAdvance();
        throw msg;
      }
      finishNodeAtCurrent();
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "casting expression loop " + cast.getLabel());
      return cast;
    }

    /* conversion-function-id: skipped up to `;' */
    private Expression parseConversionFunctionId(Expression name) throws SyntaxError, AskParseException {
      if (AskDiag.isEnabled()) {
        AskDiag.trace("Ask.deep", "conversion-function-id... ");
      }
      // Everything up to the next 59 is taken as the conversion function id without being parsed,
      // and the node closes on that 59.
      Expression conv = replaceExpression(new WrapperExpression(68), name);
      skipUntilToken(59);
      finishNodeAtCurrent();
      return conv;
    }

    /* Sequence of empty `[' `]' pairs */
    private Expression parseArrayDims() throws SyntaxError, AskParseException {
      Expression typeDims = new WrapperExpression(0);
      attachNode((ParseNode) typeDims, typeDims.getChildSet());
      // Each 65 must be followed directly by 66. The node closes on the first token after the last
      // pair.
      while (tokenType == 65) {
        nextToken();
        if (tokenType != 66)
          expectCloseBracketError();
        nextToken();
      }
      finishNodeAtCurrent();
      if (AskDiag.isEnabled()) {
        AskDiag.trace("Ask.deep", "dims exd:  : type: " + tokenType);
      }
      return typeDims;
    }

    public Expression parseExpression() throws SyntaxError, AskParseException {
      Expression result;
      try {
        // Both exception types are traced and rethrown unchanged. A null result means no
        // expression starts at the cursor.
        result = parseExpressionOrComma();
      } catch (AskParseException msg) {
        AskDiag.trace("Ask.deepError", "*** parse expression error.");
        throw msg;
      } catch (SyntaxError msgp) {
        AskDiag.trace("Ask.deepError", "*** fatal expression error.");
        throw msgp;
      }
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "After successfull parsing  expression : "
            + (result != null ? result.toString() : "<null>") + " kind: "
            + (result != null ? ExpressionKind.describeKind(result.getKind()) : "<no kind>"));
      return result;
    }

    public Expression parseExpressionFrom(Expression commaExpression) throws SyntaxError, AskParseException {
      Expression result;
      try {
        // Used for field initializers: the comma-separated items become direct operands of the
        // given node instead of a kind-58 chain.
        result = parseExpressionListInto(commaExpression);
      } catch (AskParseException msg) {
        AskDiag.trace("Ask.deepError", "*** parse expression error.");
        throw msg;
      } catch (SyntaxError msgp) {
        AskDiag.trace("Ask.deepError", "*** fatal expression error.");
        throw msgp;
      }
      if (AskDiag.isEnabled()) {
        StringBuffer sb = new StringBuffer(120).append("After successfull parsing  expression : ");
        if (result == null) {
          sb.append("<null>");
        } else {
          sb.append(result.toString()).append(" of kind: ").append(ExpressionKind.describeKind(result.getKind()));
        }
        AskDiag.trace("Ask.deep", sb.toString());
      }
      return result;
    }

    /* function `(' arguments `)' */
    private Expression parseFunctionCall(Expression function) throws SyntaxError, AskParseException {
      if (AskDiag.isEnabled()) {
        AskDiag.trace("Ask.deep", "function call... ");
      }
      // The kind-13 node starts at the callee's first token. parseArguments consumes 63 through
      // 64, so the node closes on the token after the call.
      Expression call = replaceExpression(new WrapperExpression(13), function);
      try {
        parseArguments();
        finishNodeAtCurrent();
        return call;
      } catch (AskParseException msg) {
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deepError", "*** function call: " + call.getLabel());
        finishNodeAtCurrent();
        throw msg;
      }
    }

    /* object `.' member | object `->' member, optionally followed by a call */
    private Expression parseMemberAccess(Expression object) throws SyntaxError, AskParseException {
      if (AskDiag.isEnabled()) {
        AskDiag.trace("Ask.deep", "member access... ");
      }
      // Kind 54 is used for a 56 operator and 55 for 29. The member name is a kind-16 node holding
      // a run of 9, 60, 62 and 163 tokens. A 74 after a name part is tried as template arguments,
      // and a failed try ends the name.
      int kind = 54;
      if (tokenType == 29) {
        kind = 55;
      }
      Expression access = replaceExpression(new WrapperExpression(kind), object);
      nextToken();
      Expression member = new WrapperExpression(16);
      attachNode((ParseNode) member, member.getChildSet());
      scan: while (true) {
        switch (tokenType) {
          case 9:
          case 60:
          case 62:
          case 163:
            nextToken();
            if (tokenType == 74 && parseTemplateArguments() == null) {
              break scan;
            }
            continue;
          default:
            break scan;
        }
      }
      member.setOperand(access);
      finishNodeAtCurrent();
      // The first finish closes the member name and the second closes the access node. A following
      // 63 then makes the whole access the callee of a call.
      finishNodeAtCurrent();
      if (tokenType == 63) {
        access.setKind(kind);
        access = parseFunctionCall(access);
      }
      return access;
    }

    /* Qualified name, optionally preceded by `::' or by token 62 */
    private Expression parseQualifiedName(boolean afterScope, boolean afterPrefix) throws SyntaxError, AskParseException {
      Expression nameRef = new WrapperExpression(16);
      boolean back = afterScope || afterPrefix;
      String prefix = "";
      if (afterScope) {
        prefix = prefix + "::";
      }
      // With either flag set, the cursor has already passed a 60 or 62, so it walks back to start
      // the node there. When both flags apply, it continues past the 62 back to the 60.
      if (back) {
        ParseNode temp = currentNode;
        while (tokenType != 62 && tokenType != 60) {
          previousToken();
        }
        if (tokenType == 62 && afterScope) {
          while (tokenType != 60) {
            previousToken();
          }
        }
        attachNode((ParseNode) nameRef, nameRef.getChildSet());
        currentNode = temp;
        tokenType = currentNode.getTokenType();
      } else {
        attachNode((ParseNode) nameRef, nameRef.getChildSet());
      }
      // An optional 109 or 173 is included. The name must then be a 9 or 163, and any following
      // run of 60, 163, 9 and 62 tokens belongs to the same node.
      if (tokenType == 109 || tokenType == 173) {
        nextToken();
      }
      if (tokenType != 9 && tokenType != 163) {
        finishNodeAtCurrent();
        expectIdentifierError();
      }
      String text = prefix + currentNode.toString();
      nextToken();
      while (tokenType == 60 || tokenType == 163 || tokenType == 9 || tokenType == 62) {
        text = text + currentNode.toString();
        nextToken();
      }
      finishNodeAtCurrent();
      return nameRef;
    }

    /* Name of an overloaded operator */
    private Expression parseOperatorName(boolean afterScope) throws SyntaxError, AskParseException {
      if (AskDiag.isEnabled()) {
        AskDiag.trace("Ask.deep", "parseNameOfOverloaded : " + tokenType + " wasColon2 == "
            + (afterScope ? "true" : "false"));
      }
      WrapperExpression operatorName = new WrapperExpression(16);
      ParseNode temp = currentNode;
      // The cursor arrives past the 147 keyword and walks back to it, or further to a 60 when
      // afterScope is set, and the node starts there. Back on the operator token, a 179 or 193
      // followed by 65 takes the bracket pair along, a 65 is skipped to 66 and a 63 to 64.
      // finishNodeAndAdvance then closes the name and moves on.
      while (true) {
        if (tokenType == 147) {
          if (afterScope) {
            while (tokenType != 60) {
              previousToken();
            }
          }
          attachNode((ParseNode) operatorName, operatorName.getChildSet());
          currentNode = temp;
          tokenType = currentNode.getTokenType();
          if (tokenType != 179 && tokenType != 193 || !nextTokenIs(65)) {
            if (tokenType == 65) {
              skipUntilToken(66);
            } else if (tokenType == 63) {
              skipUntilToken(64);
            }
          } else {
            skipUntilBalanced(65, 66, 66);
          }
          finishNodeAndAdvance();
          if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.deep", "parseNameOfOverloaded : name == " + operatorName.getLabel());
          }
          return operatorName;
        }
        previousToken();
      }
    }

    /* type followed by empty array dimensions */
    private Expression parseArrayTypeDims(Expression type) throws SyntaxError, AskParseException {
      // Wraps the type and its trailing empty 65 66 pairs in a kind-53 node, the same kind
      // parsePostfixExpression gives a primitive type.
      Expression arrayType = replaceExpression(new WrapperExpression(53), type);
      try {
        parseArrayDims();
        finishNodeAtCurrent();
      } catch (AskParseException msg) {
        finishNodeAtCurrent();
        throw msg;
      }
      if (AskDiag.isEnabled()) {
        AskDiag.trace("Ask.deep", "reftype - array dims - curIndex:  : type: " + tokenType);
      }
      return arrayType;
    }

    /* template-id: name `<' arguments `>' */
    private Expression parseTemplateId(Expression name) throws SyntaxError, AskParseException {
      ((ParseNode) name).getPrev();
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "template-id... ");
      // Builds a kind-69 node from the name plus a kind-70 argument node. Each argument is a unary
      // expression followed by any 32, 77 or 38 tokens. 58 separates arguments, 46 is accepted
      // after a kind-16 argument, and 75 closes the list.
      Expression templateId = replaceExpression(new WrapperExpression(69), name);
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "parsing template ...");
      WrapperExpression args = new WrapperExpression(70);
      args.setOperand(templateId);
      attachNode((ParseNode) args, args.getChildSet());
      nextToken();
      try {
        while (true) {
          Expression argument = parseUnaryExpression();
          while (tokenType == 32 || tokenType == 77 || tokenType == 38) {
            nextToken();
          }
          if (AskDiag.isEnabled())
            AskDiag.trace("Ask.deep", "...try template args'<...>': " + (argument != null ? argument.getLabel() : "<null>"));
          if (argument == null) {
            expectExprSyntax();
          }
          if (argument != null) {
            argument.setOperand(args);
          }
          if ((tokenType != 46 || argument != null && argument.getKind() != 16) && tokenType != 58
              && tokenType != 75) {
            expectExprSyntax();
            return name;
          }
          if (tokenType != 58 && tokenType != 46) {
            if (tokenType == 75) {
              AskDiag.trace("Ask.deep", " TYPE BEFORE FIRST POP" + tokenType);
              finishNodeAtCurrent();
              nextToken();
              break;
            }
            continue;
          }
          nextToken();
        }
      } catch (AskParseException msg) {
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deepError", "*** <...>: " + args.getLabel());
        finishNodeAndAdvance();
        throw msg;
      }
      AskDiag.trace("Ask.deep", " TYPE BEFORE SECOND POP" + tokenType);
      finishNodeAtCurrent();
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "template-id loop " + templateId.getLabel());
      // Trailing 32 tokens after the closing 75 are stepped over but stay outside the node, which
      // is already closed.
      while (tokenType == 32) {
        nextToken();
      }
      return templateId;
    }

    /* `typeid' `(' expression `)' */
    private Expression parseTypeid() throws SyntaxError, AskParseException {
      WrapperExpression typeid = new WrapperExpression(71);
      attachNode((ParseNode) typeid, typeid.getChildSet());
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "parse cpp typeid expression ...");
      nextToken();
      try {
        // Requires 63 right after the keyword. The operand inside may be a comma expression and
        // must end on 64.
        if (tokenType != 63) {
          expectOpenParenError();
        }
      } catch (AskParseException msg) {
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deepError", "*** (...)in casting expresssion : " + typeid.getLabel());
        finishNodeAtCurrent();
        throw msg;
      }
      WrapperExpression brackets = new WrapperExpression(52);
      brackets.setOperand((Expression) typeid);
      attachNode((ParseNode) brackets, brackets.getChildSet());
      nextToken();
      try {
        Expression operand = parseExpressionOrComma();
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deep", "...typeid cpp expresion '(...)': " + (operand != null ? operand.getLabel() : "<null>"));
        if (operand == null || tokenType != 64)
          expectExprSyntax();
        nextToken();
        finishNodeAtCurrent();
        operand.setOperand(brackets);
      } catch (AskParseException msg) {
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deepError", "*** (...): " + brackets.getLabel());
        finishNodeAndAdvance();
        throw msg;
      }
      finishNodeAtCurrent();
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "typeid expression loop " + typeid.getLabel());
      return typeid;
    }

    /* Postfix expression, driven by a small state machine: 0 primary, 1 after a name, 2 postfix operators,
       3 after a type keyword, 4 finished */
    private Expression parsePostfixExpression() throws SyntaxError, AskParseException {
      Expression storedPrevious = null;
      int state = 0;
      boolean done = false;
      boolean afterScope = false;
      boolean afterPrefix = false;
      boolean afterOperatorKeyword = false;
      boolean afterTypeKeyword = false;
      while (!done) {
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deep", "postfix category: " + state);
        switch (state) {
          case 0:
            // After a 147 keyword, operator tokens are read as 216, so an operator name is parsed
            // instead of an operator.
            switch (afterOperatorKeyword ? mapOperatorKeyword(tokenType) : tokenType) {
              case 9:
              case 163:
                storedPrevious = parseQualifiedName(afterScope, afterPrefix);
                state = 1;
                break;
              case 10:
              case 11:
              case 12:
              case 13:
              case 177:
              case 178:
                // A literal token is replaced in place. An IndexedExpression of kind 14 wraps a
                // clone of it, is inserted after it, and the original is detached. The cursor is
                // moved onto the new node so nextToken continues from there.
                storedPrevious = new IndexedExpression(14, (ParseNode) currentNode.clone());
                ((ParseNode) storedPrevious).insertAfter(currentNode);
                currentNode.detach();
                currentNode = (ParseNode) storedPrevious;
                nextToken();
                state = 2;
                break;
              case 60:
                // A 60 or 62 before a name is only flagged here; the name parser later walks back
                // so that the node includes it.
                afterScope = true;
                nextToken();
                state = 0;
                break;
              case 62:
                afterPrefix = true;
                nextToken();
                state = 0;
                break;
              case 63:
                if (AskDiag.isEnabled())
                  AskDiag.trace("Ask.deep", "parsing postfix '(...)'...");
                // A parenthesized expression becomes a kind-52 node. parseCastExpression later
                // decides whether it begins a cast.
                storedPrevious = new WrapperExpression(52);
                attachNode((ParseNode) storedPrevious, storedPrevious.getChildSet());
                nextToken();
                try {
                  Expression inner = parseExpressionOrComma();
                  if (AskDiag.isEnabled())
                    AskDiag.trace("Ask.deep", "...postfix '(...)': " + (inner != null ? inner.getLabel() : "<null>"));
                  if (inner == null || tokenType != 64) {
                    expectExprSyntax();
                  }
                  nextToken();
                  finishNodeAtCurrent();
                  if (inner != null) {
                    inner.setOperand(storedPrevious);
                  }
                  state = 2;
                  break;
                } catch (AskParseException msg) {
                  if (AskDiag.isEnabled())
                    AskDiag.trace("Ask.deepError", "*** (...): " + storedPrevious.getLabel());
                  finishNodeAndAdvance();
                  throw msg;
                }
              case 94:
                // The current node is already an IndexedExpression, so it is used as the operand
                // as it is.
                storedPrevious = (IndexedExpression) currentNode;
                currentNode = (ParseNode) storedPrevious;
                nextToken();
                state = 2;
                break;
              case 103:
              case 107:
              case 111:
              case 127:
              case 136:
              case 141:
              case 157:
              case 158:
              case 170:
              case 172:
              case 174:
              case 201:
                // Type keywords open a kind-53 node that extends over further category-201 tokens
                // and any trailing 38 or 32 tokens. After a flagged 109 or 173, the node starts
                // back at that keyword.
                storedPrevious = new WrapperExpression(53);
                if (afterTypeKeyword) {
                  ParseNode temp = currentNode;
                  while (tokenType != 109 && tokenType != 173) {
                    previousToken();
                  }
                  attachNode((ParseNode) storedPrevious, storedPrevious.getChildSet());
                  currentNode = temp;
                  tokenType = currentNode.getTokenType();
                } else {
                  attachNode((ParseNode) storedPrevious, storedPrevious.getChildSet());
                }
                do {
                  nextToken();
                } while (tokenCategory(tokenType) == 201);
                while (tokenType == 38 || tokenType == 32) {
                  nextToken();
                }
                finishNodeAtCurrent();
                if (AskDiag.isEnabled())
                  AskDiag.trace("Ask.deep", "primitive: " + storedPrevious.getLabel());
                state = 3;
                break;
              case 109:
              case 173:
                // A 109 or 173 not followed by 9 or 60 is flagged and passed over, and state 0
                // then chooses the branch for the next token.
                if (!nextTokenIs(9) && !nextTokenIs(60)) {
                  afterTypeKeyword = true;
                  nextToken();
                  break;
                }
                storedPrevious = parseQualifiedName(afterScope, afterPrefix);
                state = 1;
                break;
              case 147:
                afterOperatorKeyword = true;
                nextToken();
                state = 0;
                break;
              case 167:
                storedPrevious = parseTypeid();
                state = 2;
                break;
              case 176:
                storedPrevious = new IndexedExpression(16, (ParseNode) currentNode.clone());
                ((ParseNode) storedPrevious).insertAfter(currentNode);
                currentNode.detach();
                currentNode = (ParseNode) storedPrevious;
                nextToken();
                state = 2;
                break;
              case 195:
              case 196:
              case 197:
              case 198:
                storedPrevious = parseCppCast();
                state = 2;
                break;
              case 216:
                storedPrevious = parseOperatorName(afterScope);
                state = 1;
                break;
              default:
                done = true;
                break;
            }
            break;
          case 1:
            // A name after 147 that is not followed by 63 is a conversion function id, which is
            // skipped up to 59.
            if (afterOperatorKeyword && tokenType != 63) {
              storedPrevious = parseConversionFunctionId(storedPrevious);
              state = 2;
              break;
            }
            switch (tokenType) {
              case 63:
                // After a call or an array access on a dotted name, refToMemberAccess splits the
                // name so that its last 56 or 29 becomes a member access inside the expression.
                storedPrevious = parseFunctionCall(storedPrevious);
                refToMemberAccess(storedPrevious);
                state = 2;
                break;
              case 65:
                // An empty 65 66 pair after a name makes an array type. State 4 ends the loop, so
                // no further postfix step is applied.
                if (nextTokenIs(66)) {
                  storedPrevious = parseArrayTypeDims(storedPrevious);
                  state = 4;
                  break;
                }
                storedPrevious = parseArrayAccess(storedPrevious);
                refToMemberAccess(storedPrevious);
                state = 2;
                break;
              case 74: {
                // Successful template arguments are joined with the name into a kind-69 node
                // through insertBefore and spliceIn on the current tree. A failed try, which
                // restores the tokens, ends the loop and leaves the name unchanged.
                ParseNode templateArgs = parseTemplateArguments();
                if (templateArgs == null) {
                  done = true;
                  break;
                }
                WrapperExpression templateId = new WrapperExpression(69);
                ParseNodeList templateNodes = templateId.getChildSet();
                ParseNode prev = ((ParseNode) storedPrevious).getPrev();
                currentTree.insertBefore(prev, templateNodes);
                currentTree.spliceIn(templateArgs.getNext(), templateNodes);
                templateId.insertAfter(prev);
                state = 2;
                storedPrevious = templateId;
                break;
              }
              default:
                // Any other token after the name makes it a plain reference, which
                // resolveReference may split into member accesses.
                storedPrevious = resolveReference(storedPrevious);
                state = 2;
                break;
            }
            break;
          case 2:
            // State 2 keeps applying member access, call and array access until some other token
            // appears.
            switch (tokenType) {
              case 29:
              case 56:
                storedPrevious = parseMemberAccess(storedPrevious);
                break;
              case 63:
                storedPrevious = parseFunctionCall(storedPrevious);
                break;
              case 65:
                storedPrevious = parseArrayAccess(storedPrevious);
                break;
              default:
                done = true;
                break;
            }
            break;
          case 3:
            // After a primitive type, a 63 is parsed as a call, a 65 not followed by 66 as an
            // access, and a 65 66 pair as array dims; each moves to state 2.
            switch (tokenType) {
              case 63:
                storedPrevious = parseFunctionCall(storedPrevious);
                state = 2;
                break;
              case 65:
                if (!nextTokenIs(66)) {
                  storedPrevious = parseArrayAccess(storedPrevious);
                  state = 2;
                  break;
                }
                storedPrevious = parseArrayTypeDims(storedPrevious);
                state = 2;
                break;
              default:
                state = 2;
                break;
            }
            break;
          case 4:
            done = true;
            break;
          default:
            if (AskDiag.isEnabled())
              AskDiag.trace("Ask.deep", "postfix: default branch");
            expectExprSyntax();
            break;
        }
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deep", "...postfix loop: " + tokenType);
      }
      if (storedPrevious != null) {
        /* Postfix increment and decrement */
        while (tokenType == 23 || tokenType == 26) {
          // Each trailing 23 or 26 wraps the result so far, 23 into kind 50 and 26 into kind 51.
          // The node closes right after the operator.
          storedPrevious = replaceExpression(new WrapperExpression(tokenType == 23 ? 50 : 51), storedPrevious);
          nextToken();
          finishNodeAtCurrent();
        }
      }
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "postfix res: " + (storedPrevious != null ? storedPrevious.getLabel() : "<null>"));
      return storedPrevious;
    }

    /* Turn a dotted reference that is the first operand of the expression into a member access */
    private void refToMemberAccess(Expression expression) {
      // Only the first child of the call or access is examined, and only when it is a kind-16
      // reference containing a 56 or, failing that, a 29. The reference is split at the last such
      // operator. The tokens after it go into a new kind-16 id, and a kind-54 or 55 access holding
      // the reference and the id becomes the expression's operand. Both parts then go through
      // resolveReference.
      Enumeration children = expression.getChildren();
      if (children.hasMoreElements()) {
        Expression reference = (Expression) children.nextElement();
        if (reference.getKind() == 16) {
          ParseNodeList nodes = reference.getChildSet();
          ParseNode operator = nodes.findLastOfType(56);
          if (operator == null) {
            operator = nodes.findLastOfType(29);
          }
          if (operator != null) {
            int kind = 54;
            if (operator.getTokenType() == 29) {
              kind = 55;
            }
            if (AskDiag.isEnabled())
              AskDiag.trace("Ask.expr", "refToMemberAccess - ref: " + reference.toString());
            WrapperExpression id = new WrapperExpression(16);
            nodes.insertBefore(operator, id.getChildSet());
            WrapperExpression access = new WrapperExpression(kind);
            ParseNodeList accessNodes = access.getChildSet();
            nodes.insertBefore(operator.getPrev(), accessNodes);
            access.append((ParseNode) reference);
            ((ParseNode) reference).detach();
            accessNodes.addFirst((ParseNode) reference);
            accessNodes.addLast((ParseNode) id);
            access.setOperand(expression);
            reference.setOperand(access);
            id.setOperand((Expression) access);
            resolveReference(reference);
            if (AskDiag.isEnabled())
              AskDiag.trace("Ask.expr", "refToMemberAccess - exp: " + expression.toString());
            if (AskDiag.isEnabled())
              AskDiag.trace("Ask.expr", "refToMemberAccess - id: " + id.toString());
            resolveReference(id);
          }
        }
      }
    }

    /* Wrap an already parsed expression into a new expression node */
    private Expression replaceExpression(WrapperExpression node, Expression with) throws SyntaxError {
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "replace exp: " + with.toString() + " type: " + tokenType);
      // Precondition: with must be reachable by stepping back from the cursor. The cursor walks
      // back so the new node opens at with's first token, then returns, so the node later closes
      // around with and everything parsed after it. with then becomes the node's operand.
      ParseNode temp = currentNode;
      do {
        previousToken();
      } while (!currentNode.equals((ParseNode) with));
      attachNode(node, node.getChildSet());
      currentNode = temp;
      tokenType = currentNode.getTokenType();
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "+++new exp before fill: " + node.toString() + " kind: "
            + ExpressionKind.describeKind(node.getKind()));
      with.setOperand(node);
      return node;
    }

    /* Resolve a dotted reference and split it into member accesses when its prefix is known */
    private Expression resolveReference(Expression reference) {
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "resolveReference: " + reference.toString());
      ParseNodeList children = reference.getChildSet();
      ParseNode limit = findMemberOperator(children, null);
      // A reference without 56 or 29 is returned unchanged. Otherwise its first identifier is
      // resolved against the owner function's scope, or against the init field's class when there
      // is no owner.
      if (limit == null) {
        return reference;
      }
      String idText = ((IdentToken) children.findFirstOfType(9)).getText();
      Tagged located = null;
      if (getOwner(CppBodyParser.this) != null) {
        located = SymbolResolver.resolveName(idText, (CodeBlock) outerScope, getOwner(CppBodyParser.this));
      } else if (getInitField(CppBodyParser.this) != null) {
        located = SymbolResolver.resolveElement(idText, getInitField(CppBodyParser.this).getOwnerClass());
      }
      if (located == null) {
        /* Look for the longest prefix naming a class */
        buffer.setLength(0);
        buffer.append(idText);
        SymbolManager symbolManager = getContext(CppBodyParser.this).getSymbolManager();
        String separator = ".";
        ClassSymbol declSymbol;
        do {
          if (limit.getTokenType() == 29) {
            separator = "->";
          }
          buffer.append(separator);
          IdentToken ident = (IdentToken) children.findNodeAfter(limit, 9);
          limit = findMemberOperator(children, ident);
          buffer.append(ident.getText());
          declSymbol = symbolManager.findClassByName(buffer.toString());
        } while (declSymbol == null && limit != null);
        if (declSymbol == null || limit == null) {
          return reference;
        }
      } else if (located instanceof AskField) {
        ClassNamed fieldType = ((AskField) located).getTypeRef();
        getContext(CppBodyParser.this).lookupClassIn(fieldType.getClassName(), getInitOwner(CppBodyParser.this));
      } else if (located instanceof Declaration) {
        ClassNamed declType = ((Declaration) located).getTypeRef();
        getContext(CppBodyParser.this).lookupClassIn(declType.getClassName(), getInitOwner(CppBodyParser.this));
      }
      // For a resolved local, parameter or field, limit is still the first operator, so every 56
      // or 29 in the reference becomes a member access.
      Expression split = splitExprByPoint(reference, limit);
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "resolveReference: loc/par/fld/cl found");
      return split;
    }

    /* Debug dump of the node list; copies the children of nested expressions into the list */
    private void dumpNodeList(Expression first, ParseNode current, ParseNode last) {
      // Besides tracing, this flattens currentTree and replaces each non-indexed Expression it
      // meets with clones of that expression's children, so calling it changes the tree. It stops
      // after 30 items or on reaching last.
      AskDiag.trace("Ask.deep", " +++ LIST IS : ");
      currentTree.flatten();
      AskDiag.trace("Ask.deep", " +++ LIST IS : ");
      int count = 0;
      while (current != last) {
        count++;
        AskDiag.trace("Ask.deep", " ===== item number " + count + " is : " + current.toString() + " from type == "
            + current.getTokenType());
        current = current.getNext();
        if (current == first) {
          AskDiag.trace("Ask.deep", "---------FOUNDED BUT NOT CHANGED ");
          current = current.getNext();
        }
        if (count == 30) {
          return;
        }
        if (current instanceof Expression) {
          AskDiag.trace("Ask.deep", "===== EXPRESSION FOUNDED = " + current.toString());
          if (!(current instanceof IndexedExpression)) {
            ParseNode localFirst = current.getChildSet().getFirst();
            ParseNode localLast = current.getChildSet().getEnd();
            ParseNode localCurrent = current;
            do {
              AskDiag.trace("Ask.deep", "myLocal item is : " + localFirst.toString());
              ((ParseNode) localFirst.clone()).insertAfter(localCurrent);
              localCurrent = localCurrent.getNext();
              localFirst = localFirst.getNext();
            } while (localFirst != localLast);
            current = current.getPrev();
            current.getNext().detach();
          }
        }
      }
    }

    /* Assignment operator and right-hand side after an lvalue */
    private Expression parseAssignmentTail(Expression left) throws SyntaxError, AskParseException {
      // Only left sides of kinds 13, 16, 17, 22, 54, 55, 59 and 71 can take an assignment; any
      // other kind, or a non-assignment token, returns left unchanged. The right side is parsed by
      // parseAssignmentExpression again, so x 46 y 46 z groups as 46(x, 46(y, z)), each node of
      // kind 1.
      switch (left.getKind()) {
        case 13:
        case 16:
        case 17:
        case 22:
        case 54:
        case 55:
        case 59:
        case 71:
          switch (tokenType) {
            case 24:
            case 27:
            case 31:
            case 33:
            case 35:
            case 37:
            case 40:
            case 43:
            case 46:
            case 49:
            case 52: {
              Expression assignment = replaceExpression(new WrapperExpression(getAssignmentKinds()[tokenType]), left);
              nextToken();
              try {
                Expression right = parseAssignmentExpression();
                if (right == null) {
                  expectExprSyntax();
                }
                right.setOperand(assignment);
                finishNodeAtCurrent();
                left = assignment;
                break;
              } catch (AskParseException msg) {
                if (AskDiag.isEnabled())
                  AskDiag.trace("Ask.deepError", "*** right of assign: "
                      + (assignment != null ? assignment.getLabel() : "<null>"));
                finishNodeAtCurrent();
                throw msg;
              }
            }
            default:
              break;
          }
          break;
        default:
          break;
      }
      return left;
    }

    /* `sizeof' unary-expression */
    private Expression parseSizeof() throws SyntaxError, AskParseException {
      // Kind 60 comes from prefixKinds. The operand is a unary expression, not a cast expression,
      // so a parenthesized operand is kept as a kind-52 node.
      WrapperExpression sizeofExpr = new WrapperExpression(getPrefixKinds()[tokenType]);
      attachNode((ParseNode) sizeofExpr, sizeofExpr.getChildSet());
      nextToken();
      try {
        Expression operand = parseUnaryExpression();
        if (operand == null) {
          expectExprSyntax();
        }
        operand.setOperand(sizeofExpr);
      } catch (AskParseException msg) {
        if (AskDiag.isEnabled())
          AskDiag.trace("Ask.deepError", "*** sizeof : " + sizeofExpr.getLabel());
        finishNodeAtCurrent();
        throw msg;
      }
      finishNodeAtCurrent();
      return sizeofExpr;
    }

    /* Split a dotted reference at each `.' or `->' into nested member access expressions */
    private Expression splitExprByPoint(Expression reference, ParseNode limit) {
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "splitExpByPoint in - ref: " + (reference != null ? reference.getLabel() : "<null>"));
      Expression parent = (Expression) reference.getParent();
      Expression ref = reference;
      Expression curParent = reference;
      ParseNode prev = ((ParseNode) reference).getPrev();
      ((ParseNode) ref).detach();
      int kind = 54;
      do {
        if (limit.getTokenType() == 29) {
          kind = 55;
        }
        WrapperExpression access = new WrapperExpression(parent, kind);
        Expression id = new WrapperExpression(access, 16);
        ParseNodeList childNew = access.getChildSet();
        ParseNodeList childId = id.getChildSet();
        ParseNodeList childRef = curParent.getChildSet();
        childRef.insertBefore(limit, childId);
        childRef.insertBefore(limit.getPrev(), childNew);
        childNew.addFirst((ParseNode) ref);
        childNew.addLast((ParseNode) id);
        ref.setOperand(access);
        ref = access;
        curParent = id;
        limit = findMemberOperator(id.getChildSet(), null);
      } while (limit != null);
      ((ParseNode) ref).insertAfter(prev);
      if (AskDiag.isEnabled())
        AskDiag.trace("Ask.deep", "splitExpByPoint out - exp: " + ref.getLabel());
      return ref;
    }

    /* Expression started by token 175, skipped up to `;' */
    private Expression parseSkippedExpression() throws SyntaxError, AskParseException {
      // The expression led by 175 is not parsed. A kind-57 node covers the tokens up to the next
      // 59 outside 63/64 nesting.
      if (tokenType != 175) {
        return null;
      }
      WrapperExpression skipped = new WrapperExpression(57);
      attachNode(skipped, skipped.getChildSet());
      skipUntilBalanced(63, 64, 59);
      finishNodeAtCurrent();
      return skipped;
    }

    /* Template argument list `<' ... `>'; on failure the tokens are restored and null is returned */
    /** Pops the node pushed last without closing it; its tokens stay where they are. */
    private void abandonTree() {
      currentTree = treeStack[--treeStackTop];
    }

    /** Steps the cursor back until it stands on the given token again. */
    private void resetTo(ParseNode start) {
      while (currentNode != start) {
        stepBack();
      }
    }

    private ParseNode parseTemplateArguments() throws SyntaxError {
      // The scan starts on the 74, so the first pass sets depth to 1. Each further 74 opens a
      // level and each 75 closes one, and parenthesized parts are skipped whole, so a 75 inside
      // them is ignored. For 74 9 74 9 75 75 the depth runs 1, 2, 1, 0, and the node closes on the
      // last 75 with the cursor moved past it. A 59 or end of input aborts the try.
      if (tokenType != 74) {
        return null;
      }
      ParseNode start = currentNode;
      AbstractNode args = new AbstractNode(15);
      attachNode(args, args.getChildSet());
      int depth = 0;
      scan: while (true) {
        switch (tokenType) {
          case 4:
          case 59:
            break scan;
          case 63:
            skipUntilBalanced(63, 64, 64);
            if (tokenType != 4) {
              break;
            }
            break scan;
          case 74:
            depth++;
            break;
          case 75:
            if (--depth == 0) {
              finishNodeAndAdvance();
              return args;
            }
            break;
          default:
            break;
        }
        nextToken();
      }
      // On abort the open node is popped without being closed, its child tokens are handed back
      // through moveToEnd, the node is detached, and the cursor rewinds to the starting 74.
      abandonTree();
      args.getChildSet().moveToEnd(args.getPrev());
      args.detach();
      resetTo(start);
      return null;
    }

    /* Unary expression: prefix operators, `new', `delete', `sizeof' */
    private Expression parseUnaryExpression() throws SyntaxError, AskParseException {
      boolean afterScope = false;
      boolean afterTypeKeyword = false;
      Expression result;
      switch (tokenType) {
        case 109:
        case 173:
          // A 109 or 173 forms a prefix expression only when 32 or 38 follows it. The keyword is
          // then stepped over, and the node is opened back at it below.
          if (!nextTokenIs(32) && !nextTokenIs(38)) {
            result = parsePrefixOperatorExpression();
            break;
          }
          nextToken();
          afterTypeKeyword = true;
          // fall through
        case 22:
        case 23:
        case 25:
        case 26:
        case 32:
        case 38:
          // Prefix tokens map through prefixKinds; for example, 22 gives kind 46 and 32 gives kind
          // 17. The operand is a full cast expression.
          result = new WrapperExpression(getPrefixKinds()[tokenType]);
          if (afterTypeKeyword) {
            ParseNode temp = currentNode;
            while (tokenType != 173 && tokenType != 109) {
              previousToken();
            }
            attachNode((ParseNode) result, result.getChildSet());
            currentNode = temp;
            tokenType = currentNode.getTokenType();
          } else {
            attachNode((ParseNode) result, result.getChildSet());
          }
          nextToken();
          try {
            Expression operand = parseCastExpression();
            if (operand == null) {
              expectExprSyntax();
            }
            operand.setOperand(result);
          } catch (AskParseException msg) {
            finishNodeAtCurrent();
            if (AskDiag.isEnabled())
              AskDiag.trace("Ask.deepError", "*** unary: " + result.getLabel());
            throw msg;
          }
          finishNodeAtCurrent();
          break;
        case 60:
          // A 60 leads to new or delete only when 193 or 179 follows. The flag makes those parsers
          // start their node back at the 60.
          if (!nextTokenIs(193) && !nextTokenIs(179)) {
            result = parsePrefixOperatorExpression();
            break;
          }
          nextToken();
          afterScope = true;
          // fall through
        case 179:
        case 193:
          if (tokenType == 179) {
            result = parseNewExpression(afterScope);
            break;
          }
          result = parseDeleteExpression(afterScope);
          break;
        case 194:
          result = parseSizeof();
          break;
        default:
          result = parsePrefixOperatorExpression();
          break;
      }
      return result;
    }

    /* Prefix operator tokens 44 and 62 applied to a cast expression, otherwise a postfix expression */
    private Expression parsePrefixOperatorExpression() throws SyntaxError, AskParseException {
      Expression result;
      switch (tokenType) {
        // Tokens 44 and 62 map to kinds 26 and 30. Any other token goes to the postfix parser,
        // which returns null when no operand starts at the cursor.
        case 44:
        case 62:
          result = new WrapperExpression(getPrefixKinds()[tokenType]);
          attachNode((ParseNode) result, result.getChildSet());
          nextToken();
          try {
            Expression operand = parseCastExpression();
            if (operand == null) {
              expectExprSyntax();
            }
            operand.setOperand(result);
          } catch (AskParseException msg) {
            if (AskDiag.isEnabled())
              AskDiag.trace("Ask.deepError", "*** cast not +-: " + result.getLabel());
            finishNodeAtCurrent();
            throw msg;
          }
          finishNodeAtCurrent();
          break;
        default:
          result = parsePostfixExpression();
          break;
      }
      return result;
    }
  }
}
