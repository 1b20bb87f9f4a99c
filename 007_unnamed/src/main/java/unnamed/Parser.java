/*
 * Parses a scanned token list in place, walking it with a cursor made of current, state, offset
 * and lineNumber. A run of tokens is wrapped into a declaration node by pushScope, which links the
 * node before the cursor and makes the node's own list the current one. The matching pop restores
 * the parent list through spliceIn at the cursor. Kind 16 tokens passed over by advance are
 * collected and turned into comment or doc nodes by finishNode. reset must run before any parse:
 * it puts the cursor on list.getEnd() with state -1, and the following advance steps on from
 * there.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.impl.ask.common.AskParseException;
import com.cyrenia.together.impl.ask.common.Scaner;

/**
	COBOL source parser.

	Walks the scanned token list, builds declaration scopes for it
	and turns runs of comment lines into comment nodes.

 */

public class Parser {

  public static final int KIND_CODE	 = 0;

  public static final int KIND_COMMENT	 = 1;

  public static final int KIND_TEXT	 = 2;

  /**
   * Set to KIND_TEXT by kind 107, or to KIND_COMMENT by kind 113 or 114, when the next significant
   * token is kind 56. A kind 127 in front of those kinds resets it to KIND_CODE. In KIND_COMMENT,
   * new variables and procedures get flag 8.
   */
  public int mode = KIND_CODE;

  public static final int	MAX_DEPTH    = 32;			//maximum scope nesting
  public static final Scaner  scanner = new Scaner(new ParserRules());	//scaner instance

  //current state
  public int			        offset; //offset into file
  public int			        lineNumber; //current line number
  /**
   * firstNode and lastNode bound the run of kind 16 tokens passed by the current advance;
   * finishNode converts the run and clears both.
   */
  public ParseNode		current, firstNode, lastNode;
  /**
   * scopeStack holds the parent lists of open scopes, stackDepth entries deep, and list is the
   * innermost scope's list.
   */
  public ParseNodeList			list, scopeStack[]=new ParseNodeList[MAX_DEPTH];
  public int			        stackDepth;
  public int			        state; //kind of the current token
  public Scope			outerScope;
  public CobolFile		source;
  public String		url;
  public ParseErrorHandler 		context;

  /**
   * Shared empty name given to the root ClassEditor built by parseAll.
   */
  public static final AskNameToken EMPTY_TOKEN = new AskNameToken("");

  public Parser (String source, ParseErrorHandler handler){
    this.context = handler;
    char[] data = new char[source.length()];
    source.getChars(0, source.length(), data, 0);
    url = describe(data);
    list = scanner.scan(data, ScanFilter.getInstance().withContext(context, this.source)); //scan
  }

  /**
  * Parser's constructor for the tokens of a file.
  * @param data an array of characters on which we want to operate.
  * @param owner the CobolFile that receives the scanned tokens.
  */

  public Parser (char[] data, CobolFile owner, ParseErrorHandler handler){
    this.context = handler;
    url = owner.getFile2().getURL();
    list = scanner.scan(data, ScanFilter.getInstance().withContext(context, owner)); //scan
    // The owner receives the scanned list as its tokens, so parsing edits the file's own token
    // list.
    owner.tokens = list;
    this.source = owner;
  }

  public Parser (char[] data, ParseErrorHandler handler){
    this.context = handler;
    url = describe(data);
    list = scanner.scan(data, ScanFilter.getInstance().withContext(context, source)); //scan
  }

  public void addNode (ParseNode node) throws SyntaxError {
    // Only the first and latest kind 16 token of a run are kept. The comment constructors reach
    // the tokens between them by following links.
    if (firstNode==null) { firstNode=lastNode=node; } else lastNode = node;
  }

  public void unexpectedEof	() 	throws AskParseException {
    error("Unexpected end-of-file");
  }

  public void identifierExpected	() throws AskParseException {
    error("Identifier expected");
  }

  public void numberExpected	() throws AskParseException {
    error("Number expected");
  }

  public void dotExpected() throws AskParseException {
    error("'.' expected");
  }

  public void syntaxError() throws AskParseException {
    error("Syntax error");
  }

  public void error(String s) 	throws AskParseException {
    throw new AskParseException(s, source, offset, lineNumber, 0, context);
  }

  public void fail(String s) 	throws SyntaxError {
    throw new SyntaxError(s, source, offset, lineNumber, 0, context);
	}

  /**
  * Method describe returns a String description of data.
  * @param data
  * @return String
  */
  public String describe(char[] data) {
    return "string: '"+new String(data)+"'";
	}

  /**
	 * Replaces the AST part between two points by a comment.
	 */

	public void finishNode	(ParseNode first, ParseNode last) throws SyntaxError {
    if(first != null) {
      String content = ((StarCommentLine) first).getText();
      // A run of several lines becomes a DocComment3 for "**", or a CommentBlock2 for "*#" that is
      // then parsed as a declaration, or a plain CommentBlock2 otherwise. A single line becomes a
      // DocComment3 for "**", is parsed directly for "*#", and is otherwise left as it is.
      if (first != last) {
        // The comment constructors link the new node after last and move the tokens from first to
        // last into its tree, so the node need not be kept in a variable.
        if(content.startsWith("**")) { new DocComment3(first, last, (AskScope)outerScope); }
        else if (content.startsWith("*#")) { parseCommentDoc(new CommentBlock2(first, last, (AskScope)outerScope)); }
        else new CommentBlock2(first, last, (AskScope)outerScope);
      } else {
        if(content.startsWith("**")) { new DocComment3 (first, last, (AskScope)outerScope); }
          else if (content.startsWith("*#")) { parseCommentDoc(first); }
      }
    }
    lastNode = firstNode = null;
	}

	/**
	 * Advances to the next token.
	 *
	 * Note that in certain cases this may alter the AST:
	 * collected comment tokens are turned into comment nodes.
	 */
	public void advance () throws SyntaxError {
	  // At kind 4 the cursor stays put, so repeated calls at the end do nothing and loops must
	  // test for state 4 themselves.
	  if (state == 4) return;
	  firstNode = lastNode = null;
	  for(;;) {
	    // The offset grows by each passed token's length; for example, stepping over tokens of
	    // lengths 3 and 1 adds 4.
	    offset += current.getLength();
	    current = current.next();
	    switch (state = current.kind()) {
	      case 0			    : continue;
	      // Kind 1 counts one line and closes the pending run. Kind 3 adds its lineCount without
	      // closing it, so kind 16 tokens separated only by kinds 0 and 3 join one run.
	      case 1				    : lineNumber++; finishNode(firstNode, lastNode); continue;
	      case 3		  : lineNumber += ((NewlineToken)current).lineCount(); continue;
		    case 16		  : addNode(current); continue;
	      // Any other kind stops the walk with the cursor on it, after the run collected so far is
	      // converted.
	      default							: finishNode(firstNode, lastNode); return;
	    }
	  }
	 }

   /**
	 * Advances from the current token to the first token
	 * whose kind is not 0, 1, 3 or 16.
	 */

	public void advanceToStop () throws SyntaxError {
	  if (state == 4) return;
	  firstNode = lastNode = null;
	  for(;;) {
	    // Unlike advance, this examines the current token before moving, so a cursor already on a
	    // stop kind does not move.
	    switch (state) {
	    case 0		    : break;
	    case 1					: lineNumber++; finishNode(firstNode, lastNode); break;
	    case 3		  : lineNumber += ((NewlineToken)current).lineCount();  break;
	    case 16 		    : addNode(current);  break;
	    default								: finishNode(firstNode, lastNode); return;
	    }
	    offset += current.getLength();
	    current = current.next();
	    state = current.kind();
	  }
  }

  /**
	 * Peeks ahead at the next token whose kind is not 0, 1, 3 or 16.
	 */

	public ParseNode peekNext() {
	  ParseNode token = current;
	  // Returns null when the cursor is at kind 4. Otherwise it returns the first following token
	  // of another kind, without moving the cursor or counting lines.
	  if (state == 4 ) return null;
	  for(;;) {
	    token = token.next();
	    switch (token.kind()) {
	    case 0		    : break;
	    case 1 		: break;
	    case 3		  : break;
	    case 16 		  : break;
	    default								:
        return token;
	    }
	  }
  }

	public ParseNode peekAfter(ParseNode node) {
    ParseNode token = node;
    // The state checked is the cursor's, not the given node's, so null comes back only while the
    // cursor is at kind 4.
    if (state == 4) return null;
	  for(;;) {
	    token = token.next();
	    switch (token.kind()) {
	    case 0		    : break;
	    case 1 		: break;
	    case 3		  : break;
	    case 16 		  : break;
	    default								:
        return token;
	    }
	  }
  }

  public void parseProgram() throws SyntaxError {
    reset();

    advance();
    while (state != 4 ){
      // Kind 100 starts a section, and any other token is passed over one at a time.
      if (state==100){
        parseSection();
      } //if
      advance();
  	} //while
  }

  public void parseSection() throws SyntaxError {
    ClassEditor declScope;
    // The configuration flag, false by default, chooses SomNewDeclaration instead of ClassEditor.
    if (AskConfigAccess.getConfig().getBoolean("codegen.ocobol.visual_age_format", false)){
      declScope = new SomNewDeclaration(outerScope, offset);
    } else {
      declScope = new ClassEditor (outerScope, offset);
    }
    pushScope (declScope, declScope.getListing());
    try{
      outerScope = declScope; //set outerscope
      // The section's name must be the second significant token after the one that opened it.
      advance();
      advance();
      if(state != 9) identifierExpected();
      declScope.setName((AskName)(AskNameToken)current);
      //divisions of section
      parseDivision();
      popScope();
    } catch (AskParseException e) {
      popScope();
      declScope.setKind(0);
    }
    // The outer scope is restored from the declaration whether or not parsing succeeded.
    outerScope = (Scope)declScope.getOuterScope();
  }

  public void parseVariables() throws SyntaxError{
    // Each pass handles one entry starting at kind 12. The loop ends when popScopeAndNext leaves
    // the cursor on another kind.
    while (state == 12) {
      CobolVariable newVariable = new CobolVariable((AskScope)outerScope, offset);
      try{
        if (mode == KIND_COMMENT) { newVariable.setFlags(0 | 8); }
        pushScope(newVariable, newVariable.getListing()); //push decl scope
        // The name is the next significant token, which must be kind 9. The cursor itself stays on
        // the kind 12 token for parseTypeDecl.
        if (peekNext().kind() != 9) { identifierExpected(); }
        newVariable.setName((AskName) (AskNameToken) peekNext());
        parseTypeDecl(); //parse pic (top scope)
        popScopeAndNext();
      } catch(AskParseException e) {
        e.report();
        // On error the tokens up to kind 56 still go into the entry's scope, which is then closed
        // and marked kind 0, so parsing resumes after the entry.
        skipTo(56);
        popScopeAndNext(); //back to prev scope
        newVariable.setKind(0);
      }
    } //while
  }

  public void parseTypeDecl() throws AskParseException, SyntaxError {
    // Expects kind 12, then kind 9, and hands everything after them to parseDataType.
    if(state != 12) numberExpected();
    advance();
    if(state != 9) identifierExpected();
    advance();
    parseDataType();
  }

  public void parseBody() throws SyntaxError{
    // These advances pass the opening token and the one after it; entries are then read until kind
    // 56.
    advance();
    advance();
    while (state!=56) {
      AbstractNode newDeclScope = new ImportDeclaration(source, offset);
  		try{
        pushScope(newDeclScope, newDeclScope.getListing());
        // An entry starting with kind 112 must read 112, 9, any token, 9. Any other entry must
        // start with kind 9 and contain the pair 111 then 112 before kind 56, followed by kind 9.
        if (state == 112) {
          advance();
          if(state != 9) {
            identifierExpected();
          }
          advance();
          advance();
          if(state != 9) syntaxError();
        } else {
          if(state != 9) identifierExpected();
          if(!skipUntil(111, 112, 56)) syntaxError();
          if(state != 9) syntaxError();
        }
        popScopeAndNext();
      } catch(AskParseException e) {
        e.report();
        skipTo(56);
        popScope();
        return;
  		}
    }
  }

  public void parseProcedure() throws SyntaxError{
    ParseNode first;
    ParseNode last = null;
    ElementModel decl = new ElementModel(outerScope, offset);
    // The stack height is recorded so error recovery can pop scopes opened inside this procedure.
    int depth = stackDepth;
    try{
      if(mode == KIND_COMMENT) decl.setFlags(0 | 8);
      pushScope(decl, decl.getListing());

      // The name is the second significant token after the cursor, or the fifth when the cursor is
      // on kind 139.
      if(state == 139) {
        advance();
        advance();
        advance();
      }
      advance();
      advance();
      if(state != 9) identifierExpected();
      decl.setName((AskName)(AskNameToken)current);
      while (state!=56) {
        advance(); if (state == 4) { unexpectedEof(); }
      }
      //here we have the . token
      first = current.next();
      advance();
      while (true) {
        switch (state) {
          // Kind 127 followed by kind 126 ends the procedure. The editor spans from first to last,
          // where last is the latest PdHeader or else this token, moved back over kind 0 and 16
          // tokens. The tokens through the next kind 56 are then consumed.
          case 127 :
            if (peekNext().kind()==126) {
              if(last==null) last=current;
              while (last.prev().kind() == 0 || last.prev().kind() == 16) {
                last = last.prev();
              }
              decl.editor = new SlotEditor(first, last);
              while (state != 56) {
                advance(); if (state == 4) { unexpectedEof(); }
              }
              popScopeAndNext();
              return;
            }
            // otherwise falls through to the end-of-file error
          case 4: unexpectedEof(); break;

          case 105 :
            // Kind 105 followed by 106 opens a PdHeader scope that runs through kind 56, nested
            // inside this procedure's scope.
            if (peekNext().kind()==106) {
              PdHeader errorDecl = new PdHeader();
              pushScope(errorDecl, errorDecl.getListing());
              while (state != 56) {
                advance();
                if (state == 4) {
                  unexpectedEof();
                }
              }
              popScopeAndNext();
              last = errorDecl;
            } else advance();
            // Either branch has moved on (popScopeAndNext or advance), so the advance below is skipped.
            continue;
          case 117 :
            // Kind 117 followed by 108 skips three tokens. If the cursor then sits on kind 12, the
            // entries become TextElements of this procedure.
            if (peekNext().kind()==108) {
              advance(); advance(); advance();
              if (state == 12) { parseVariables(decl);}
            } else advance();
            continue;
          default: break;
        }
        advance();
      }

    } catch(AskParseException e) {
      e.report();
      // Recovery skips to the closing 127/126 pair and its kind 56. It closes nested scopes down
      // to this one, then closes this one and marks it kind 0.
      while ((state != 127 || peekNext().kind() != 126) && state != 4) { advance(); }
      while (state != 56 && state != 4) { advance(); }
      while (stackDepth > depth + 1) { popScope(); }
      popScopeAndNext(); //back to prev scope
      decl.setKind(0);
    }
  }

  public  ParseNodeList parseComponent	(ElementModel decl){
    // Parses the whole list from its start as TextElements of decl; a CompileError is reported and
    // yields null.
    reset();
    try{
      advance();
      parseVariables(decl);
    } catch (CompileError e) {
      e.report();
      return null;
    }
    return list;
  }

  /**
   * Parses the whole text (parseAll) for the symbol cache: the result when it is a ParseResult,
   * else null.
   */
  public ParseResult parse() {
    AskScope unit = parseAll();
    return unit instanceof ParseResult ? (ParseResult) unit : null;
  }

  public AskScope parseAll() {
    // Messages stay off while parsing and are turned back on after a CompileError, which is
    // swallowed.
    CompileError.disableMessages();
    // A nameless root ClassEditor with no outer scope receives every division and, only on
    // success, the whole token list.
    ClassEditor scope =  new ClassEditor(null, 0);
    scope.setName(EMPTY_TOKEN);
    try{
      reset();
      this.outerScope = scope;
      advance();
      while (state!=4) {
        parseDivision();
        advance();
      }
      scope.tokens = list;
    } catch (CompileError e){ }
    CompileError.enableMessages();
    return scope;
  }


  public void parseVariables(ElementModel decl) throws SyntaxError{
    // Same loop as the other overload, but entries are TextElements of decl, with no name read and
    // no flags set.
    while (state == 12) {
      TextElement newVariable = new TextElement(decl, offset);
      try{
        pushScope(newVariable, newVariable.getListing()); //push decl scope
        parseTypeDecl(); //parse pic (top scope)
        popScopeAndNext(); //back to prev scope
      } catch(AskParseException e) {
        e.report();
        skipTo(56);
        popScopeAndNext(); //back to prev scope
        newVariable.setKind(0);
      }
    }
  }

  /**
   * Replaces a "*#" comment node with a CobolScope of kind 5 built from the comment's text.
   */
  public void parseCommentDoc(ParseNode node) throws SyntaxError{
    try {
      CobolScope ce = new CobolScope();
      ce.setKind(5);
      ce.setOuterScope(outerScope);
      String comment = ((CommentBlock) node).getText();
      // Two leading characters are cut, plus one trailing character for a CommentBlock2; for
      // example, a 7-character text keeps characters 2 to 5, or 2 to 6 otherwise.
      if (node instanceof CommentBlock2) {
        comment = comment.substring(2, comment.length()-1);
      } else {
        comment = comment.substring(2, comment.length());
      } //if
      // The remaining text is scanned into a separate list, not into the file's token chain.
      ParseNodeList list = scanner.scan(comment, ScanFilter.getInstance().withContext(context, source));
      ParseNode first = list.findFirstOfType(9);
      if(first == null) syntaxError();
      ParseNode last = first;
      int kind;
      // From the first kind 9 token the run continues over kinds 9 and 56. A kind of 4 or less
      // ends it, and any other kind is a syntax error.
      while (true) {
        last = last.next();
        kind = last.kind();
        if (kind < 4 || kind == 4) { break; }
        if (kind != 9 && kind != 56) syntaxError();
      } //while
      // The run before the stopping token becomes the initial value. A later kind 9 token names
      // the scope, so a run that ends the list is an error.
      IdentifierNode classq = new IdentifierNode(first, last.prev());
      if (last.kind() == 4) syntaxError();
      AskNameToken tn = (AskNameToken) list.findNextOfType(last, 9);
      if(tn == null) syntaxError();
      // The scope holds a "*#" TextBlock followed by all the scanned tokens.
      ce.addNode(new TextBlock("*#"));
      ce.tokens.appendList(list);
      ce.setName((AskName) tn);
      ce.setInitialValue(classq);
      // The scope takes the comment's place: it is linked after the node, and the node is then
      // removed.
      ce.linkAfter(node);
      node.remove();
    } catch (AskParseException e) { e.report(); }
  }

  public void parseDivision() throws SyntaxError{
    try{
      while (state!=4) {
        switch (state) {
          case 12 : {
            ParseNode prev = current.prev();
            ParseNode prevprev = prev.prev();
            // only a number after a line break or at the start of the list begins a data entry
            if (prev.kind() != 1 && prevprev.kind() != 1 && prev.kind() != 4 && prev.kind() != 3 && prevprev.kind() != 3 && prevprev.kind() != 4) {
              advance();
              continue;
            }
            parseVariables();
            continue;
          }
          case 101 : {
            // Kind 101 wraps everything up to kind 56 into a ClassInheritance, given the outer
            // scope only when that is a Model. popScope leaves the cursor on kind 56 for the
            // default branch to pass.
            AbstractNode ml = new ClassInheritance(outerScope instanceof Model ? (Model) outerScope : null);
            pushScope(ml, ml.getListing());   skipTo(56); popScope();
            continue;
          }
          case 107 : if  (peekNext().kind() == 56) mode = KIND_TEXT; advance(); continue;
          case 109 :
          case 110 : parseBody(); continue;
          case 113 :
          case 114 : if  (peekNext().kind() == 56) mode = KIND_COMMENT; advance(); continue;
          // Only kind 118, or kind 139 followed by 106 and then, two significant tokens later, by
          // 118, leave the switch for parseProcedure. Every other case continues the loop.
          case 118 : break;
          case 127 : {
            ParseNode nextCall = peekNext();
            // Kind 127 in front of 113, 114 or 107 resets mode to KIND_CODE and passes both
            // tokens.
            if (nextCall.kind() == 113 || nextCall.kind() == 114 || nextCall.kind() == 107) {
              mode = KIND_CODE; advance(); }
            advance();
            continue;
          }
          case 139 : {
            ParseNode nextDS = peekNext();
            ParseNode nextDN = peekAfter(peekAfter(nextDS));
            if ((nextDS.kind() == 106) && (nextDN.kind() == 118)) break;
            advance();
            continue;
          }
          default:  advance(); continue;
        } //switch
        parseProcedure();
      } //while
    } catch (Throwable e) {
      // A parse error is reported and the rest of the file skipped. Any other Throwable is
      // printed, and the division ends at the current token.
      if(e instanceof AskParseException) {
        ((AskParseException)e).report();
        while (state != 4) { advance(); }
      } else {
        e.printStackTrace();
      }
    }
  }

  public AskType parseDataType() throws SyntaxError{
    SourceText type = new SourceText(source);
    try{
      pushScope(type, type.getListing()); //push type scope
      // The type scope takes tokens through the first kind 56, then whole following entries whose
      // level is not 1 or 77. For example, levels 05 and 10 are absorbed, while a following 01 is
      // left.
      while (state != 56) {
        advance();
        if (state == 4) unexpectedEof();
      }
      // take following entries up to the next level 01 or 77
      ParseNode nextNode;
      while (((nextNode = peekNext()) != null) && (nextNode.kind() == 12)) {
        int level = Integer.parseInt(nextNode.toString());
        if ((level == 1) || (level == 77)) break;
        advance();
        while (state != 56) {
          advance();
          if (state == 4) unexpectedEof();
        }
      }
      // popScope leaves the cursor on the last kind 56, for the caller's popScopeAndNext to step
      // past.
      popScope();
    } catch(AskParseException e) {
      e.report();
      skipTo(56);
      popScopeAndNext(); //back to prev scope
      type.setKind(0);
      return null;
    }
    return type;
  }

  //---------------------------------------------------------------------
  // Internals
  //---------------------------------------------------------------------

  /**
	 * Parses a data description from the start of the token list.
	 * The result is available in the field list.
	 */

  public ParseNodeList parseTree	() {
    reset();
    try{
      advance();
      parseDataType();
    } catch (CompileError e) {
      e.report();
      return null;
    }
    return list;
  }

  /**
	 * Pops back to the previous scope.
	 */

	public void popScope	() throws SyntaxError {
	  ParseNodeList parent = scopeStack[--stackDepth];
    if (stackDepth<0) { fail("Ask: refcode #2, please call to developers."); }
    // At kind 4 nothing is spliced and only the parent list is restored; the cursor does not move
    // here.
    if (state!=4) {
	 	  parent.spliceIn(current, list);
    }
    list = parent;
  }

  public void popScopeAndNext() throws SyntaxError  {
    ParseNodeList parent = scopeStack[--stackDepth];
    if (stackDepth<0) { fail("Ask: refcode #1, please call to developers."); }
    if (state!=4) {
      // Steps exactly one token before splicing. advanceToStop then collects comments and stops on
      // the next significant token.
      offset += current.getLength();
      current = current.next();
      state = current.kind();
      if(state != 4) {
        parent.spliceIn(current, list);
        advanceToStop();
      }
    }
    list = parent;
  }

  public void reset() {
    this.current = list.getEnd();
    // A state of -1 matches no kind, so the first advance moves on instead of returning as it
    // would at kind 4.
    this.state = -1;
    this.offset = 0;
    this.lineNumber = 1;
    this.stackDepth	= 0;
    this.outerScope = source;
    lastNode = firstNode = null;
  }

  /**
	 * Pushes a new scope.
	 */

	public void pushScope (ParseNode newNode, ParseNodeList newList) throws SyntaxError {
	  if (stackDepth>=MAX_DEPTH) { fail("Ask: refcode #3, please call to developers."); }
	  // The node is linked before the cursor and registered in the current list. That list is
	  // saved so the matching pop returns to it, with at most MAX_DEPTH scopes open.
	  newNode.linkBefore(current);
	  list.insertBefore(newNode, newList);
	  scopeStack[stackDepth++] = list;
	  list = newList;
  }

  public boolean skipUntil (int token1, int token2, int stopper) throws AskParseException, SyntaxError {
	  for(;;) {
	    // Returns true with the cursor just past the token1/token2 pair, false on the stopper, and
	    // raises an error at kind 4.
	    if (state == token1 && peekNext().kind() == token2) {
		  advance(); advance(); return true;
	    }
	    if (state == stopper) return false;
	    if (state == 4) unexpectedEof();
	    advance();
	  }
  }

  public void skipTo (int dest) throws SyntaxError {
    for(;;) {
      // Checks before advancing, so a cursor already on dest stays put. It also returns at kind 4
      // without an error, leaving callers to test the state.
      if (state == dest) return;
      advance();
      if (state == 4) return;
    }
  }

}
