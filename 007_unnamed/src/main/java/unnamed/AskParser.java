/*
 * Parses a scanned token chain into nested node lists by moving one cursor (token, tokenKind,
 * offset, line) along it. Each structural rule pushes a new node with pushBuilder, lets the nested
 * parse fill its body, and closes it with one of the endBlock variants, which pop builderStack
 * back to the parent list. The walker methods move the cursor while counting lines, setting
 * lineStart and giving comment tokens the current scope. parseCompilationUnit, parseAll and
 * parseAndBuild each call reset before driving the recursive-descent methods. A syntax failure
 * throws an exception that carries the current offset and line.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskParseException;
import com.cyrenia.together.impl.ask.common.Scaner;

public final class AskParser {
  /**
   * One static scanner is shared by every instance; each constructor only passes it new text and a
   * new filter.
   */
  public static final Scaner scanner = new Scaner(new TokenRules());
  /**
   * Character position of the current token's start: nextToken adds the length of the token it
   * leaves, and rewindToToken subtracts lengths when moving back.
   */
  public int offset;
  public int line;
  /**
   * Set by a kind-1 token and cleared by most significant kinds; a kind-69 token counts as a line
   * marker only while this is true.
   */
  public boolean lineStart;
  public ParseNode token;
  public ParseNodeList builder;
  public ParseNodeList[] builderStack = new ParseNodeList[32];
  public static final int STACK_SIZE = 32;
  /**
   * Number of parent builders saved in builderStack; pushBuilder refuses to go past 32, the array
   * length.
   */
  public int stackDepth;
  /**
   * Cached kind of token; reset sets it to -1 so the kind-4 guard at the top of advanceToken does
   * not stop the first move.
   */
  public int tokenKind;
  public Scope scope;
  /**
   * Only the DelphiUnit constructor sets this; the two text constructors leave it null, so their
   * filters, reset scope and error positions get null.
   */
  public DelphiUnit source;
  public ParseErrorHandler errorContext;
  public String sourceName;
  public int reserved;
  public int spare;
  /**
   * Name given to the unnamed root body built by parseAll.
   */
  public static final AskNameToken EMPTY_NAME = new AskNameToken("");
  
  public AskParser(char[] text, DelphiUnit owner, ParseErrorHandler errorHandler) {
    this.errorContext = errorHandler;
    this.sourceName = owner.getFile2().getURL();
    // errorContext must be assigned first because createFilter reads it here.
    this.builder = scanner.scan(text, ScanFilter.getInstance().createFilter(this.errorContext, owner));
    // The scanned list is handed to the owning unit before source is recorded.
    owner.setTokens(this.builder);
    this.source = owner;
  }
  
  public AskParser(char[] text, ParseErrorHandler errorHandler) {
    this.errorContext = errorHandler;
    // Without an owner there is no file URL, so the text itself is quoted as the name.
    this.sourceName = describeSource(text);
    this.builder = scanner.scan(text, ScanFilter.getInstance().createFilter(this.errorContext, this.source));
  }
  
  public AskParser(String text, ParseErrorHandler errorHandler) {
    this.errorContext = errorHandler;
    // scan takes a char array, so the string's characters are copied into one of the same length.
    char[] chars = new char[text.length()];
    text.getChars(0, chars.length, chars, 0);
    this.sourceName = describeSource(chars);
    this.builder = scanner.scan(chars, ScanFilter.getInstance().createFilter(this.errorContext, this.source));
  }
  
  /**
   * Does nothing at kind 4; otherwise moves at least one token. It skips kind-3 line breaks and
   * backslash-led kind-0 tokens, counting lines only for non-synthetic tokens, and stops after one
   * kind-1 token, one kind-16 comment, a kind-0 token not starting with '\\', or any other kind.
   */
  public void skipBlanks() {
    if (this.tokenKind == 4) return;
    while (true) {
      nextToken();
      switch (this.tokenKind) {
      case 1: 
        if (! this.token.isSynthetic()) {
          this.line++;
        }
        return;
      case 3: 
        if (! this.token.isSynthetic()) {
          this.line += ((NewlineToken)this.token).getLineCount();
        }
        continue;
      case 16: 
        this.token.setOuterScope(this.scope);
        // A LineComment ends the walk without the directive check that other comments get.
        if (this.token instanceof LineComment) return;
        skipDirective();
        return;
      case 0: 
        if (this.token.toString().charAt(0) != '\\') {
          return;
        }
        continue;
      default: 
        return;
      }
    }
  }
  
  // Turns a comment whose text has '#' at index 2 (but not at index 3) into a kind-182 token.
  public boolean skipDirective() {
    // The cast requires the cursor to be on a comment; every caller in this class reaches here
    // only for kind 16.
    final CommentNode comment = (CommentNode)this.token;        
    switch (comment.getCommentKind()) {
    case 0: 
      break;
    default: 
      return false;
    }
    String text = comment.getText();
    // Example: text "//#x" has '#' at index 2 and 'x' at index 3, so it becomes kind 182; "//##"
    // does not.
    if (text.charAt(2) == '#' && text.charAt(3) != '#') {
      this.token.setKind(182);
      // tokenKind is refreshed so that the walkers that called this see 182 and stop on it.
      this.tokenKind = this.token.getKind();
      return true;
    }
    return false;
  }
  
  public void nextToken() {
    // The length is added before the step, so offset ends at the start of the new token; no line
    // counting happens here.
    this.offset += this.token.getLength();
    this.token = this.token.getNext();
    this.tokenKind = this.token.getKind();
  }
  
  public String describeSource(char[] text) {
    // StringBuffer.append(char[]) appends the characters, so text "ab" gives "string: 'ab'".
    return new StringBuffer().append("string: '").append(text).append("'").toString();
  }
  
  /**
   * Must run before any parse, since it places the cursor on the list's start token; the first
   * advanceToken then moves off that token.
   */
  public void reset() {
    this.token = this.builder.getStart();
    this.tokenKind = -1;
    this.offset = 0;
    this.line = 1;
    this.stackDepth = 0;
    // The scope stack starts from the unit itself, or from null for the text constructors.
    this.scope = this.source;
  }
  
  public void pushBuilder(ParseNode start, ParseNodeList nestedBuilder) throws SyntaxError {
    // raiseScanError throws, so the store below never goes past slot 31.
    if (this.stackDepth >= 32) {
      raiseScanError("Ask: refcode #3, please call to developers");
    }
    // Anchors the new node at the current token, links it and its body into the current builder,
    // and makes that body current. Every push must be matched by exactly one endBlock variant.
    start.setAnchor(this.token);
    this.builder.insertBefore(start, nestedBuilder);
    // Post-increment stores at the old depth: at depth 0 the parent goes to slot 0 and the depth
    // becomes 1.
    this.builderStack[this.stackDepth++] = this.builder;
    this.builder = nestedBuilder;
  }
  
  // Replaces the node on top of the parent builder and continues in the new node's body.
  public void attachNode(AskTokenList node, AskTokenList replaced) {
    // The parent builder is the top stack slot (depth-1), so this needs a prior pushBuilder; the
    // stack is unchanged and the later endBlock still pops that slot.
    replaced.remove();
    this.builderStack[this.stackDepth - 1].addLast(node);
    // Tokens read from here on go into the new node's body, not into the replaced one.
    this.builder = node.getBody();
  }
  
  public void endBlock() throws SyntaxError {
    this.stackDepth--;
    // The depth is decremented first, so a pop with nothing pushed raises a SyntaxError.
    if (this.stackDepth < 0) {
      raiseScanError("Ask: refcode #2, please call to developers");
    }
    ParseNodeList parentBuilder = this.builderStack[this.stackDepth];
    // At kind 4 nothing is spliced; the parent simply becomes current again.
    if (this.tokenKind != 4) { parentBuilder.spliceIn(this.token, this.builder); }
    this.builder = parentBuilder;
  }
  
  /**
   * Walks back from the cursor over kinds 0 to 3 and kind 15 to the last significant token, and
   * splices the parent from the token right after it. Example: with kinds 59, 1, 0 before a kind-9
   * cursor, the walk passes 0 and 1, stops at 59, and the tail is the kind-1 token.
   */
  public void endBlockWithTail() throws SyntaxError {
    this.stackDepth--;
    if (this.stackDepth < 0) {
      raiseScanError("Ask: refcode #5, please call to developers");
    }
    ParseNodeList parentBuilder = this.builderStack[this.stackDepth];
    ParseNode spliceEnd = this.token;
    while (true) {
      spliceEnd = spliceEnd.getPrevious();
      int kind = spliceEnd.getKind();
      if (kind >= 4 && kind != 15) {
        break;
      }
    }
    ParseNode tail = spliceEnd.getNext();
    // When the token after the last significant one is kind 4, nothing is spliced.
    if (tail.getKind() != 4) {
      parentBuilder.spliceIn(tail, this.builder);
      this.builder = parentBuilder;
      // The cursor itself has not moved, so this starts from it and leaves it on the next
      // significant token, which may be that token itself.
      skipToStatementEnd();
      return;
    }
    this.builder = parentBuilder;
  }
  
  /**
   * Pops and takes one raw step before splicing, so the splice uses the token after the one
   * current on entry. Unlike endBlockWithSemicolon, it does not skip further.
   */
  public void endSimpleBlock() throws SyntaxError {
    this.stackDepth--;
    if (this.stackDepth < 0) {
      raiseScanError("Ask: refcode #4, please call to developers");
    }
    ParseNodeList parentBuilder = this.builderStack[this.stackDepth];
    if (this.tokenKind != 4) {
      // If that step lands on kind 4, nothing is spliced.
      nextToken();
      if (this.tokenKind != 4) {
        parentBuilder.spliceIn(this.token, this.builder);
        this.builder = parentBuilder;
        return;
      }
    }
    this.builder = parentBuilder;
  }
  
  /**
   * Same pop-and-step as endSimpleBlock, then skipToStatementEnd. Callers use it with the cursor
   * on a name or separator, so the raw step consumes that token.
   */
  public void endBlockWithSemicolon() throws SyntaxError {
    this.stackDepth--;
    if (this.stackDepth < 0) {
      raiseScanError("Ask: refcode #1, please call to developers");
    }
    ParseNodeList parentBuilder = this.builderStack[this.stackDepth];
    if (this.tokenKind != 4) {
      nextToken();
      if (this.tokenKind != 4) {
        parentBuilder.spliceIn(this.token, this.builder);
        this.builder = parentBuilder;
        // nextToken counted no lines; skipToStatementEnd examines the landed-on token itself, so a
        // line break there is still counted.
        skipToStatementEnd();
        return;
      }
    }
    this.builder = parentBuilder;
  }
  
  /**
   * Steps back past kinds 0, 1, 3, 15 and 16, undoing line counts for non-synthetic line breaks.
   * It stops on the first other kind with lineStart cleared; parseQualifiedName uses this to
   * return from the token after a name to the name's last part.
   */
  public void rewindToToken() {
    while (true) {
      this.token = this.token.getPrevious();
      this.tokenKind = this.token.getKind();
      if (! this.token.isSynthetic()) {
        // Subtracting the length of the token just moved onto mirrors nextToken, keeping offset at
        // the current token's start.
        this.offset -= this.token.getLength();
      }
      switch (this.tokenKind) {
      case 1: 
        if (! this.token.isSynthetic()) {
          this.line--;
        }
        continue;
      case 16: 
        continue;
      case 3: 
        if (! this.token.isSynthetic()) {
          this.line -= ((NewlineToken)this.token).getLineCount();
        }
        continue;
      case 15: 
        continue;
      case 0: 
        continue;
      default: 
        this.lineStart = false;
        return;
      }
    }
  }
  
  // lineStart is set after a line break and cleared by most other tokens
  public void advanceToken() {
    // At kind 4 the cursor stays; otherwise it moves at least once.
    if (this.tokenKind == 4) return;
    while (true) {
      nextToken();
      switch (this.tokenKind) {
      // A name returns at once and leaves lineStart unchanged.
      case 9: 
        return;
      case 0: 
        continue;
      case 15: 
        continue;
      case 16: 
        this.token.setOuterScope(this.scope);
        // Only a comment turned into kind 182 ends the walk; other comments are passed over.
        if (skipDirective()) {
          return;
        }
        continue;
      // lineStart is set even for a synthetic break; only the line count skips synthetic tokens.
      case 1: 
        if (! this.token.isSynthetic()) {
          this.line++;
        }
        this.lineStart = true;
        continue;
      case 3: 
        if (! this.token.isSynthetic()) {
          this.line += ((NewlineToken)this.token).getLineCount();
        }
        continue;
      case 69: 
        // A kind-69 token in mid-line is returned like any significant token; at a line start it
        // is skipped and lineStart stays true.
        if (! this.lineStart) {
          return;
        }
        this.lineStart = false;
        this.lineStart = true;
        if (this.tokenKind == 4) return;
        continue;
      default: 
        this.lineStart = false;
        return;
      }
    }
  }
  
  // Like advanceToken, but looks at the current token before moving on.
  public void skipToStatementEnd() {
    if (this.tokenKind == 4) return;
    while (true) {
      // The current token is examined before any step, so if it is already a stopping kind the
      // cursor does not move at all.
      switch (this.tokenKind) {
      case 9: 
        return;
      case 0: 
        break;
      case 15: 
        break;
      case 16: 
        this.token.setOuterScope(this.scope);
        if (skipDirective()) {
          return;
        }
        break;
      case 1: 
        if (! this.token.isSynthetic()) {
          this.line++;
        }
        this.lineStart = true;
        break;
      case 3: 
        if (! this.token.isSynthetic()) {
          this.line += ((NewlineToken)this.token).getLineCount();
        }
        break;
      case 69: 
        if (! this.lineStart) {
          return;
        }
        this.lineStart = false;
        this.lineStart = true;
        if (this.tokenKind == 4) return;
        break;
      default: 
        this.lineStart = false;
        return;
      }
      // The step happens only after a kind that is skipped.
      nextToken();
    }
  }
  
  // Skips to the end of text or to a kind-69 token that starts a line.
  public void skipToLineMarker() {
    if (this.tokenKind == 4) return;
    while (true) {
      nextToken();
      switch (this.tokenKind) {
      case 0: 
      case 15: 
        continue;
      case 1: 
        if (! this.token.isSynthetic()) {
          this.line++;
        }
        this.lineStart = true;
        continue;
      case 3: 
        if (! this.token.isSynthetic()) {
          this.line += ((NewlineToken)this.token).getLineCount();
        }
        continue;
      // Kind 4 ends the walk without changing lineStart.
      case 4: 
        return;
      case 16: 
        this.token.setOuterScope(this.scope);
        // Directives are marked here, but unlike in advanceToken they do not end the walk.
        skipDirective();
        continue;
      case 69: 
        if (! this.lineStart) {
          continue;
        }
        this.lineStart = false;
        this.lineStart = true;
        return;
      default: 
        // Any other kind clears lineStart, so a later kind-69 token on the same line is passed
        // over.
        this.lineStart = false;
        continue;
      }
    }
  }
  
  /**
   * Stops at the first line end, at a directive, or at any other significant kind; it skips kinds
   * 0, 3 and 15 and ordinary block comments.
   */
  public void skipToTermEnd() {
    if (this.tokenKind == 4) return;
    while (true) {
      nextToken();
      switch (this.tokenKind) {
      case 16: 
        this.token.setOuterScope(this.scope);
        if (this.token instanceof LineComment) {
          // Only tokenKind is overwritten; the token keeps its own kind. Callers see a line
          // comment as a kind-1 line end.
          this.tokenKind = 1;
          this.lineStart = true;
          return;
        }
        if (skipDirective()) {
          return;
        }
        break;
      case 3: 
        if (! this.token.isSynthetic()) {
          this.line += ((NewlineToken)this.token).getLineCount();
        }
        break;
      case 1: 
        if (! this.token.isSynthetic()) {
          this.line += 1;
        }
        this.lineStart = true;
        return;
      case 15: 
        break;
      case 0: 
        break;
      default: 
        this.lineStart = false;
        return;
      }
    }
  }
  

  public void parseCompilationUnit() throws SyntaxError
  {
    // Moving to the first significant token shows whether the text is empty; at kind 4 nothing is
    // parsed.
    reset();
    try 
    {
      advanceToken();
      if (this.tokenKind != 4)
      {
        // Parts must come in this order: a header statement, a kind-157 section, then a kind-104
        // section.
        parseHeaderStatement();
        parseClassBody();
        parseStructure();
      }
    }
    catch (AskParseException e)
    {
      // Only AskParseException is reported here; a SyntaxError from the builder stack propagates
      // to the caller.
      e.report();
    }
  }
  
  

  public void parseFunction(LocalScope frame, IdentifierNode owner) throws AskParseException, SyntaxError
  {
    // Kinds 157 and 177 add flag 512 to the frame before its body is built.
    if ((this.tokenKind == 157) || (this.tokenKind == 177)) {
      frame.addFlags(512);
    }
    CodeBuilder body = new CodeBuilder(frame);
    body.addName(owner);
    // The CodeBuilder takes the frame's place in the parent list, and the new scope covers
    // everything parsed until it is restored below.
    attachNode(body, frame);
    this.scope = body;
    advanceToken();
    // A kind-63 list holds InheritanceSpec nodes separated by kind 58; each one is pushed, filled
    // with a dotted name, and closed with endBlock.
    if (this.tokenKind == 63) {
      advanceToken();
      for (;;)
      {
        AbstractNode className = new InheritanceSpec(body);
        pushBuilder(className, className.getBody());
        parseQualifiedName();
        advanceToken();
        endBlock();
        if (this.tokenKind == 4)
        {
          syntaxError();
        }
        // Any token other than the kind-58 separator ends the list, and one more token is stepped
        // past.
        if (this.tokenKind != 58) {
          advanceToken();
          break;
        }
        advanceToken();
      }
    }
    // A kind-59 token right away makes the routine a forward declaration, which replaces the body
    // node.
    if (this.tokenKind == 59) {
      attachNode(new DelphiForwardDeclaration(body), body);
    } else {
      if (this.tokenKind == 65)
      {
        // A kind-65 group is skipped up to its kind-66 token, and the parse resumes after it.
        skipToKind(66);
        advanceToken();
      }
      parseStatements();
      if (this.tokenKind != 144)
      {
        syntaxError();
      }
      advanceToken();
      if (this.tokenKind != 59)
      {
        syntaxError();
      }
      // A body is hidden when both the first token of its body and the node just before it are
      // blank. The same check follows the other built nodes.
      if (body.getBody().getFirst().isBlank() && body.getPrevious().isBlank())
      {
        body.setHidden();
      }
    }
    // The scope is restored to the body's parent before the pop, so later siblings are parsed in
    // the outer scope.
    this.scope = (Scope) body.getParentScope();
    // This pops the LocalScope pushed by parseBlockBody for this routine.
    endBlockWithSemicolon();
  }
  

  /**
   * Loops over sections until kind 104, 143, 145 or 146, which are left for the caller, or kind
   * 144, which is consumed. syntaxError always throws, so the default case ends the loop.
   */
  public void parseBlockBody() throws AskParseException, SyntaxError
  {
    for (;;)
    {
      switch (this.tokenKind) {
      case 104: 
      case 143: 
      case 145: 
      case 146: 
        return;
      case 105: case 106: 
        if (!skipToKind(59))
        {
          syntaxError();
        }
        advanceToken();
        continue;
      case 107: case 108: 
        advanceToken();
        // After kinds 107, 108 and 111, each kind-9-led entry is skipped to its kind-59 token and
        // past it.
        while (this.tokenKind == 9)
        {
          if (!skipToKind(59))
          {
            syntaxError();
          }
          advanceToken();
        }
        continue;
      case 109: 
        advanceToken();
        // Each kind-9 entry is a routine: a LocalScope is pushed at the name, the name is read,
        // and kind 46 must follow.
        while (this.tokenKind == 9)
        {
          LocalScope v = new LocalScope(this.scope, this.offset);
          v.setOuterScope(this.scope);
          pushBuilder(v, v.getBody());
          IdentifierNode procedure = parseQualifiedName();
          if (this.tokenKind != 46)
          {
            syntaxError();
          }
          advanceToken();
          // Java gives && precedence over ||, so the entry is skipped when the kind is not 110,
          // 157 or 177, or whenever the next significant token is kind 135. Example: kind 157
          // followed by kind 135 is skipped.
          if ((this.tokenKind != 110) && (this.tokenKind != 157) && (this.tokenKind != 177) || isNextKind(135))
          {
            if (!skipToKind(59))
            {
              syntaxError();
            }
            endBlock();
            // A skipped routine becomes kind 15, which every walker passes over like a blank.
            v.setKind(15);
            advanceToken();
            continue;
          }
          parseFunction(v, procedure);
        }
        continue;
      case 111: 
        advanceToken();
        while (this.tokenKind == 9)
        {
          if (!skipToKind(59))
          {
            syntaxError();
          }
          advanceToken();
        }
        continue;
      case 112: case 113: case 140: case 141: 
      {
        // Kinds 112, 113, 140 and 141 start a node that is pushed here and closed inside
        // parseLoopStatement.
        AskScopeReference loop = new AskScopeReference(this.scope, this.offset);
        loop.setOuterScope(this.scope);
        pushBuilder(loop, loop.getBody());
        parseLoopStatement(loop);
        continue;
      }
      case 144:
        advanceToken();
        return;
      default: 
        syntaxError();
        continue;
      }
    }
  }
  

  /**
   * The caller has already pushed frame at the current name; tokenKind holds the traits from
   * parseStatements, which are added as modifiers.
   */
  public void parseVarDeclaration(AskScopeReference frame, int tokenKind) throws AskParseException, SyntaxError
  {
    if (this.tokenKind != 9)
    {
      syntaxError();
    }
    frame.addName((AskNameToken)this.token);
    frame.addModifiers(tokenKind);
    advanceToken();
    
    // A list such as kinds 9 58 9 58 9 61 ... 59 gives FinallyBlock variants 1, 2 and 3 for the
    // first, middle and last names; only the last one takes the initializer, and it links back to
    // the first.
    if (this.tokenKind == 58)
    {
      FinallyBlock main = new FinallyBlock(frame, null, (byte) 1);
      attachNode(main, frame);
      // The cursor is on the kind-58 separator; the pop steps past it and skipToStatementEnd lands
      // on the next name.
      endBlockWithSemicolon();
      if (main.getBody().getFirst().isBlank() && main.getPrevious().isBlank())
      {
        main.setHidden();
      }
      for (;;)
      {
        AskScopeReference part = new AskScopeReference(this.scope, this.offset);
        pushBuilder(part, part.getBody());
        if (this.tokenKind != 9) {
          syntaxError();
        }
        part.addName((AskNameToken)this.token);
        advanceToken();
        if (this.tokenKind != 58) {
          // Reached at the last name: it must be followed by kind 61, an expression and kind 59.
          FinallyBlock tail = new FinallyBlock(part, main, (byte) 3);
          attachNode(tail, part);
          main.setNext(tail);
          if (this.tokenKind != 61) {
            syntaxError();
          }
          advanceToken();
          parseExpressionToSemicolon();
          if (this.tokenKind != 59) {
            syntaxError();
          }
          endBlockWithSemicolon();
          if (tail.getBody().getFirst().isBlank() && tail.getPrevious().isBlank()) {
            tail.setHidden();
          }
          return;
        }
        // A middle name: the cursor is on its trailing separator, and the pop below steps to the
        // next name.
        FinallyBlock split = new FinallyBlock(part, main, (byte) 2);
        attachNode(split, part);
        endBlockWithSemicolon();
        if (split.getBody().getFirst().isBlank() && split.getPrevious().isBlank())
        {
          split.setHidden();
        }
      }
    }
    // A single name needs kind 61, an expression and kind 59, and becomes one DelphiDeclaration.
    DelphiDeclaration statement = new DelphiDeclaration(frame);
    attachNode(statement, frame);
    if (this.tokenKind != 61) {
      syntaxError();
    }
    advanceToken();
    parseExpressionToSemicolon();
    if (this.tokenKind != 59) {
      syntaxError();
    }
    endBlockWithSemicolon();
    if (statement.getBody().getFirst().isBlank() && statement.getPrevious().isBlank()) {
      statement.setHidden();
    }
  }
  

  /**
   * Checks that kinds 101, 9 and 59 come in that order, stepping past each one; no node is built.
   */
  public void parseHeaderStatement() throws AskParseException
  {
    if (this.tokenKind != 101)
    {
      syntaxError();
    }
    advanceToken();
    if (this.tokenKind != 9)
    {
      syntaxError();
    }
    advanceToken();
    if (this.tokenKind != 59) {
      syntaxError();
    }
    advanceToken();
  }
  
  public void parseImports() throws AskParseException, SyntaxError
  {
    // Imports are optional and start only at kind 103. Example: kinds 103 9 58 9 59 give two
    // ImportNodes.
    if (this.tokenKind == 103)
    {
      advanceToken();
      if (this.tokenKind != 9)
      {
        syntaxError();
      }
      AskTokenList qualifiedImport = new ImportNode(this.scope, this.offset);
      // The node is pushed at the name and closed at once; the pop's raw step consumes the name
      // and leaves the cursor on a separator or terminator.
      pushBuilder(qualifiedImport, qualifiedImport.getBody());
      endBlockWithSemicolon();
      while (this.tokenKind == 58)
      {
        advanceToken();
        if (this.tokenKind != 9)
        {
          syntaxError();
        }
        AskTokenList nextImport = new ImportNode(this.scope, this.offset);
        pushBuilder(nextImport, nextImport.getBody());
        endBlockWithSemicolon();
      }
      if (this.tokenKind != 59) {
        syntaxError();
      }
      advanceToken();
    }
  }
  
  public int parseModifiers() throws AskParseException
  {
    // Collects bit flags until the first non-modifier token. Kinds 155, 176, 178 and 179 may
    // repeat and all set 0x400. Mask 0x300800 covers 0x800, 0x100000 and 0x200000, so kinds 147,
    // 148 and 149 exclude each other. Mask 0x7C00000 covers the five flags of kinds 150 to 154.
    int modifiers = 0;
    
    for (;;)
    {
      switch (this.tokenKind) {
      case 155: 
        modifiers |= 0x400;
        break;
      case 176: 
        modifiers |= 0x400;
        break;
      case 178: 
        modifiers |= 0x400;
        break;
      case 179: 
        modifiers |= 0x400;
        // Kinds 179 and 149 also step over the token after them.
        advanceToken();
        break;
      case 147: 
        // Example: 147 then 148 gives 0x800 & 0x300800 = 0x800, which is non-zero, so a syntax
        // error is raised.
        if ((modifiers & 0x300800) != 0)
        {
          syntaxError();
        }
        modifiers |= 0x800;
        break;
      case 149: 
        if ((modifiers & 0x300800) != 0)
        {
          syntaxError();
        }
        modifiers |= 0x200000;
        advanceToken();
        break;
      case 148: 
        if ((modifiers & 0x300800) != 0)
        {
          syntaxError();
        }
        modifiers |= 0x100000;
        break;
      case 150: 
        if ((modifiers & 0x7C00000) != 0)
        {
          syntaxError();
        }
        modifiers |= 0x400000;
        break;
      case 152: 
        if ((modifiers & 0x7C00000) != 0)
        {
          syntaxError();
        }
        modifiers |= 0x1000000;
        break;
      case 151: 
        if ((modifiers & 0x7C00000) != 0)
        {
          syntaxError();
        }
        modifiers |= 0x800000;
        break;
      case 153: 
        if ((modifiers & 0x7C00000) != 0)
        {
          syntaxError();
        }
        modifiers |= 0x2000000;
        break;
      case 154: 
        if ((modifiers & 0x7C00000) != 0)
        {
          syntaxError();
        }
        modifiers |= 0x4000000;
        break;
      default: 
        return modifiers;
      }
      advanceToken();
      // A kind-59 token after any modifier is consumed, so modifiers may be separated by
      // semicolons.
      if (this.tokenKind == 59) {
        advanceToken();
      }
    }
  }
  
  public void parseLoopStatement(AskScopeReference loop) throws AskParseException, SyntaxError {
    // The caller has pushed loop; the declaration node takes its place, and its header is parsed
    // without traits.
    DelphiMethodDeclaration controlstmt = new DelphiMethodDeclaration(loop);
    attachNode(controlstmt, loop);
    parseModifiedDeclaration(controlstmt, 0);
    
    if (this.tokenKind == 143) {
      // A kind-143 body replaces the declaration with a QualifiedMethod node. Its body is skipped
      // as a block and must end with kind 59.
      AskTokenList v = new QualifiedMethod(controlstmt);
      attachNode(v, controlstmt);
      
      skipToBlockClose();
      advanceToken();
      if (this.tokenKind != 59) {
        syntaxError();
      }
      endBlockWithSemicolon();
    }
    else {
      // Without a body, a plain pop is enough because the header already consumed its kind-59
      // token.
      endBlock();
    }
    if (controlstmt.getBody().getFirst().isBlank() && controlstmt.getPrevious().isBlank()) {
      controlstmt.setHidden();
    }
  }
  
  public void parseStructure() throws AskParseException, SyntaxError
  {
    // Section kind 104 must open this part; the imports come next, then the block body.
    if (this.tokenKind != 104)
    {
      syntaxError();
    }
    advanceToken();
    
    parseImports();
    parseBlockBody();
  }
  
  public void parseClassBody() throws AskParseException, SyntaxError
  {
    // Same layout as parseStructure, but opened by kind 157.
    if (this.tokenKind != 157) {
      syntaxError();
    }
    advanceToken();
    
    parseImports();
    parseBlockBody();
  }
  
  public ParseNodeList parseAndBuild(DelphiMethodDeclaration tree) {
    reset();
    try {
      // A kind-64 token is appended to the list, so parseParameters finds a closer even when the
      // text has none; it is removed after a successful parse.
      this.builder.addLast(new AskOperatorToken(64));
      advanceToken();
      parseParameters(tree);
      this.builder.getLast().remove();
    } catch (CompileError e) {
      e.report();
      // Errors are reported, and null tells the caller that nothing was built.
      return null;
    }
    return this.builder;
  }
  
  public AskScope parseAll()
  {
    // Messages are off for the whole parse and are turned back on after it, even when a
    // CompileError ends it early.
    CompileError.disableMessages();
    CodeBuilder body = new CodeBuilder(null, 0);
    body.addName(EMPTY_NAME);
    try
    {
      reset();
      this.scope = body;
      // parseStatements returns at kind 144 or kind 4; the next pass steps past a kind-144 token
      // and goes on until the end.
      while (this.tokenKind != 4)
      {
        advanceToken();
        parseStatements();
      }
      // Reached only when parsing finishes, so a body returned after a CompileError has no tokens
      // set.
      body.setTokens(this.builder);
    }
    catch (CompileError e) {}
    CompileError.enableMessages();
    return body;
  }
  
  public void parseParameters(DelphiMethodDeclaration tree) throws AskParseException, SyntaxError
  {
    // Each entry is an optional kind 108, 111 or 156 followed by a kind-9 name, and kind 59
    // separates entries. As coded, every name group must end in kind 61 and an expression.
    if (this.tokenKind != 63)
    {
      syntaxError();
    }
    advanceToken();
    for (;;)
    {
      switch (this.tokenKind) {
      case 9: 
        break;
      case 59: 
        advanceToken();
        continue;
      case 64: 
        advanceToken();
        return;
      case 108: 
      case 111: 
      case 156: 
        advanceToken();
        break;
      default: 
        syntaxError();
        continue;
      }
      // isNextKind peeks past blanks without moving, which decides between a single parameter and
      // a group of names separated by kind 58.
      if (!isNextKind(58)) {
        AbstractNode param = new ParameterDeclaration(tree, this.offset);
        pushBuilder(param, param.getBody());
        advanceToken();
        if (this.tokenKind != 61) {
          syntaxError();
        }
        advanceToken();
        parseExpressionToSemicolon();
        // The expression ended on kind 59 or kind 64. The tail splice starts after the last
        // significant token, and the cursor stays on that terminator for the switch above.
        endBlockWithTail();
        continue;
      }
      GroupedParameterDeclaration first = new GroupedParameterDeclaration(tree, this.offset, null, (byte) 1, this.source);
      pushBuilder(first, first.getBody());
      advanceToken();
      // The cursor is on the kind-58 separator; the pop steps past it to the next name.
      endBlockWithSemicolon();
      for (;;) {
        if (this.tokenKind != 9) {
          syntaxError();
        }
        if (!isNextKind(58)) {
          GroupedParameterDeclaration last = new GroupedParameterDeclaration(tree, this.offset, first, (byte) 3, this.source);
          pushBuilder(last, last.getBody());
          // Only the last name of a group takes the kind-61 initializer; the first is linked to
          // it.
          first.setNext(last);
          advanceToken();
          if (this.tokenKind != 61) {
            syntaxError();
          }
          advanceToken();
          parseExpressionToSemicolon();
          endBlockWithTail();
          break;
        }
        AbstractNode var = new GroupedParameterDeclaration(tree, this.offset, first, (byte) 2, this.source);
        pushBuilder(var, var.getBody());
        advanceToken();
        endBlockWithSemicolon();
      }
    }
  }
  

  public void parseStatements() throws AskParseException, SyntaxError
  {
    // Traits set by kinds 158 to 161 last for the rest of this loop and apply to every later
    // declaration.
    int parameterTraits = 0;
    for (;;)
    {
      switch (this.tokenKind) {
      // A name starts a variable declaration pushed at that name.
      case 9: 
      {
        AskScopeReference main = new AskScopeReference(this.scope, this.offset);
        main.setOuterScope(this.scope);
        pushBuilder(main, main.getBody());
        parseVarDeclaration(main, parameterTraits);
        continue;
      }
      case 110: 
        // Kind 110 is consumed; the token after it is then treated as the declaration keyword.
        advanceToken();
        break;
      // These kinds are left in place because parseModifiedDeclaration checks 140 and 141 before
      // stepping past the keyword.
      case 140: case 141: case 112: case 113: 
        break;
      case 142: 
        parseWhileTail();
        continue;
      case 4: 
      case 144: 
        // Kinds 4 and 144 are left for the caller.
        return;
      case 158: case 159: 
        parameterTraits = 1;
        advanceToken();
        continue;
      case 160: 
        parameterTraits = 4;
        advanceToken();
        continue;
      case 161: 
        parameterTraits = 2;
        advanceToken();
        continue;
      case 162: 
        advanceToken();
        continue;
      default: 
        syntaxError();
        continue;
      }
      // Method path: push a scope reference, replace it with a declaration node, parse the header,
      // and pop.
      AskScopeReference loop = new AskScopeReference(this.scope, this.offset);
      loop.setOuterScope(this.scope);
      pushBuilder(loop, loop.getBody());
      DelphiMethodDeclaration controlstmt = new DelphiMethodDeclaration(loop);
      attachNode(controlstmt, loop);
      parseModifiedDeclaration(controlstmt, parameterTraits);
      endBlock();
    }
  }
  
  // Skips a declaration up to its semicolon, then reads the modifiers after it.
  public void parseWhileTail() throws AskParseException
  {
    do
    {
      // The loop always steps at least once, and kind-65 groups are skipped whole, so a kind-59
      // token inside one does not end the loop.
      advanceToken();
      if (this.tokenKind == 65) {
        skipToKind(66);
      }
      if (this.tokenKind == 4) {
        syntaxError();
      }
    } while (this.tokenKind != 59);
    advanceToken();
    // The modifiers are read to move past them; the result is not stored.
    parseModifiers();
  }
  

  public int parseModifiedDeclaration(DelphiMethodDeclaration methoddecl, int decltraits) throws AskParseException, SyntaxError
  {
    methoddecl.addModifiers(decltraits);
    // Example: kind 141, a name, a kind-63 list, then kinds 59 and 150 add 0x8000, then 0x400000,
    // and return 0x400000.
    if (this.tokenKind == 140) {
      methoddecl.addModifiers(16384);
    }
    if (this.tokenKind == 141) {
      methoddecl.addModifiers(32768);
    }
    advanceToken();
    if (this.tokenKind != 9) {
      syntaxError();
    }
    methoddecl.addName(parseQualifiedName());
    if (this.tokenKind == 63) {
      parseParameters(methoddecl);
    }
    if (this.tokenKind == 61) {
      advanceToken();
      parseExpressionToSemicolon();
    }
    if (this.tokenKind == 46) {
      // Kind 46 and the single token after it are stepped over.
      advanceToken();
      advanceToken();
    }
    if (this.tokenKind != 59) {
      syntaxError();
    }
    advanceToken();
    // Only the modifiers after the kind-59 token are returned; the traits and keyword flags stay
    // on the node.
    int m = parseModifiers();
    methoddecl.addModifiers(m);
    return m;
  }
  
  // Reads a dotted name and replaces its tokens by a single name node.
  public IdentifierNode parseQualifiedName() throws AskParseException, SyntaxError
  {
    if (this.tokenKind != 9) {
      syntaxError();
    }
    ParseNode start = this.token;
    boolean afterDot = false;
    // Names and kind-56 dots alternate; any other token, or a dot after a dot, ends the walk.
    // Example: kinds 9 56 9 59 stop at 59.
    while (true) {
      advanceToken();
      if (afterDot) {
        if (this.tokenKind == 9) {
          afterDot = false;
          continue;
        }
      } else if (this.tokenKind == 56) {
        afterDot = true;
        continue;
      }
      break;
    }
    // The walk stopped one token past the name, so it steps back to the name's last token and
    // skips any blanks in between.
    rewindToToken();
    ParseNode end = this.token;
    IdentifierNode name = new IdentifierNode(start, end);
    // The cursor is put on the new node, so the next step continues after the whole name.
    this.token = name;
    advanceToken();
    return name;
  }
  
  public void parseExpressionToSemicolon() throws AskParseException, SyntaxError
  {
    // The expression is wrapped in an initializer node, as CppParser wraps "= ... ;".
    FieldInitializer value = new FieldInitializer();
    // start is taken before any step, so the first token always belongs to the expression, even a
    // kind-59 token.
    ParseNode start = this.token;
    if (this.tokenKind != 63) {
      advanceToken();
    }
    if (this.tokenKind == 63) {
      // A parenthesized start is skipped with nesting: in kinds 63 9 59 9 64 59, the inner 59 at
      // depth 1 is passed and the outer one stops.
      skipMatched3(63, 64, 59);
    } else if (!skipToEitherKind(59, 64)) {
      // Without a kind-59 or kind-64 token before the end, the expression is a syntax error.
      syntaxError();
    }
    // The terminator stays outside; everything from start to the token before it, blanks included,
    // moves into the initializer.
    ParseNode end = this.token.getPrevious();
    value.insertBefore(start);
    // stop is fixed, and p advanced, before detach, because detaching changes the node's links.
    for (ParseNode stop = end.getNext(), p = start; p != stop; ) {
      ParseNode n = p;
      p = p.getNext();
      n.detach();
      value.appendChild(n);
    }
  }

  /**
   * Scans the whole list, not from the cursor. It returns the only kind-9 token when every other
   * token is one of the listed kinds, and null when there is no name, a second name or any other
   * kind. Example: kinds 63 9 64 59 give the name.
   */
  public AskName getSingleName()
  {
    AskName name = null;
    for (ParseNode token = this.builder.getFirst(); 
        token.getKind() != 4;
        token = token.getNext()) {
      switch (token.getKind()) 
      {
      case 0: 
      case 1: 
      case 3: 
      case 4: 
      case 16: 
      case 20: 
      case 21: 
      case 59: 
      case 63: 
      case 64: break;
      case 9: 
        if (name != null) return null;
        name = (AskName)token;
        break;
      
      default: 
        return null;
      }
    }
    return name;
  }
  

  /**
   * Peeks at the next token that is not kind 0, 1, 3, 15 or 16 without moving the cursor; at kind
   * 4 the answer is false.
   */
  public boolean isNextKind(int kind)
  {
    if (this.tokenKind == 4) return false;
    ParseNode token = this.token;
    for (;;) {
      token = token.getNext();
      int k = token.getKind();
      switch (k) {
      case 0: case 1: case 3: case 15: case 16: 
        break;
      default: 
        return k == kind;
      }
    } 
  }
  
  /**
   * Example: for kinds 9 61 9 59 after the cursor, isNextKindBefore(61, 59) is true, and
   * isNextKindBefore(46, 59) is false.
   */
  public boolean isNextKindBefore(int kind, int terminator) {
    if (this.tokenKind == 4) return false;
    ParseNode token = this.token;
    for (;;) {
      token = token.getNext();
      int k = token.getKind();
      switch (k) {
      case 4: 
        return false;
      case 0: 
        break;
      case 1: 
        break;
      case 3: 
        break;
      case 15: 
        break;
      case 16: 
        break;
      default: 
        if (k == kind) return true;
        if (k == terminator) return false;
      }
    }
  }
  
  public void skipToBlockClose()
  {
    // Kinds 143, 174 and 175 open a level and 144 closes one; the walk stops on 144 or 59 once the
    // depth is 0 or less. Example: starting on 143, a 59 at depth 1 is passed and the matching 144
    // stops it.
    int depth = 0;
    while (true) {
      if ((this.tokenKind == 143) || (this.tokenKind == 174) || (this.tokenKind == 175)) {
        depth++;
      } else if (this.tokenKind == 144) {
        depth--;
      } else if (this.tokenKind == 4) {
        return;
      }
      if ((depth <= 0) && ((this.tokenKind == 144) || (this.tokenKind == 59))) {
        return;
      }
      advanceToken();
    }
  }
  
  public void skipMatched3(int open, int close, int stop) {
    // The depth can drop below zero on an unmatched close, and the stop kind still applies from
    // then on.
    for (int depth = 0;;) {
      if (this.tokenKind == open) {
        depth++;
      } else if (this.tokenKind == close) {
        depth--;
      } else if (this.tokenKind == 4)
        return;
      if ((this.tokenKind == stop) && (depth <= 0)) {
        return;
      }
      advanceToken();
    }
  }
  
  public void skipMatched4(int open, int close, int stop1, int stop2) {
    // Same walk as skipMatched3, with two stop kinds.
    for (int depth = 0;;) {
      if (this.tokenKind == open) {
        depth++;
      } else if (this.tokenKind == close) {
        depth--;
      } else if (this.tokenKind == 4)
        return;
      if (((this.tokenKind == stop1) || (this.tokenKind == stop2)) && (depth <= 0))
        return;
      advanceToken();
    }
  }
  
  public void skipMatched5(int open, int close, int stop1, int stop2, int stop3) {
    // Same walk as skipMatched3, with three stop kinds.
    for (int depth = 0;;) {
      if (this.tokenKind == open) {
        depth++;
      } else if (this.tokenKind == close) {
        depth--;
      } else if (this.tokenKind == 4)
        return;
      if (((this.tokenKind == stop1) || (this.tokenKind == stop2) || (this.tokenKind == stop3)) && (depth <= 0))
        return;
      advanceToken();
    }
  }

  public boolean skipToKind(int kind)
  {
    // Does not move when the cursor is already on the kind; it uses advanceToken, so lines are
    // counted, and it returns false only at kind 4.
    while (this.tokenKind != kind) {
      if (this.tokenKind == 4)
        return false;
      advanceToken();
    }
    return true;
  }
  
  public boolean skipToEitherKind(int k1, int k2) {
    while ((this.tokenKind != k1) && (this.tokenKind != k2)) {
      if (this.tokenKind == 4)
        return false;
      advanceToken();
    }
    return true;
  }
  
  /**
   * Always throws, so code after a call to it does not run.
   */
  public void syntaxError() throws AskParseException
  {
    raiseError("Syntax error");
  }
  

  public void reportUnterminatedConditional(int line)
  {
    reportError("Unexpected end of file in conditional started on line " + line);
  }
  
  public void reportError(String message) {
    try
    {
      throw new AskParseException(message, this.source, this.offset, this.line, 0, this.errorContext);
    }
    catch (AskParseException askParseException)
    {
      askParseException.report();
      return;
    }
  }
  
  public void raiseError(String message) throws AskParseException
  {
    throw new AskParseException(message, this.source, this.offset, this.line, 0, this.errorContext);
  }
  
  public void raiseScanError(String message) throws SyntaxError {
    // Carries the same position fields as raiseError, but as a SyntaxError, which
    // parseCompilationUnit does not catch.
    throw new SyntaxError(message, this.source, this.offset, this.line, 0, this.errorContext);
  }
}
