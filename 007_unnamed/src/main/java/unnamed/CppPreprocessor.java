/*
 * Reads macro definition, removal and conditional directive lines from a parser and expands macros
 * inside token lists. define turns a directive into a TokenRecord whose body holds MacroParamRef
 * nodes for parameters and for stringize and paste operands, and stores it in the shared
 * CppSymbolCache. evaluateCondition replaces defined tests, expands macros and evaluates what is
 * left. expandMacros and expandMacro rewrite a token list in place; argLists and expansionCache
 * hold per-call state, which expandMacros saves and restores around nested calls. init (or
 * setParser) must run first so that source, env and symbols are set.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskParseException;
import com.cyrenia.together.service.io.VirtualFile;

/**
 * Preprocessor implementation for C++ parser.
 */

public class CppPreprocessor {
  public static final byte TOKEN_NONE = (byte) 2;
  public static final byte TOKEN_END = (byte) 1;

  /**
   * Kind of the current token. It is reset to -1 before each directive so the fetch helpers read
   * again, and once it reaches TOKEN_END no further tokens are fetched.
   */
  public int tokenKind;
  public ParseNode token;
  public Object source;
  /**
   * Parameter count of the macro being defined, or -1 when its name is not directly followed by
   * kind 63.
   */
  public int argCount;
  public AskLanguageBase env;
  public CppSymbolCache symbols;

  /**
   * Arguments of the call being expanded, one ParseNodeList per top-level argument, indexed by
   * parameter position.
   */
  public ObjectStack argLists;
  /**
   * During define, holds the parameter name tokens in order; findParameter matches body tokens
   * against its first argCount entries.
   */
  public ObjectStack tokens = new ObjectStack(5);
  /**
   * Fully expanded arguments, filled lazily by getExpansion so each argument is expanded at most
   * once per call.
   */
  public ObjectStack expansionCache;
  /** On while preinclude files load: their macros are read even with the preprocessor off. */
  public boolean preprocessing;

  /**
   * Fetches through fetchNextRaw, unlike expectDirective, so kinds below 4 can appear; the
   * stringize and paste loops skip them.
   */
  private final void advanceToken() {
    if (tokenKind != TOKEN_END) {
      env.fetchNextRaw(source);
      tokenKind = env.getKind(source);
      token = env.getToken(source);
    }
  }

  // Inserts ".h" before the closing delimiter of an include name.
  private String toHeaderName(String name) {
    // Names shorter than 3 chars are returned untouched, because at least two delimiters and one
    // char are needed. Example: "<foo>" becomes "<foo.h>".
    if (name == null || name.length() < 3)
      return name;
    String ext = ".h";
    String str = name.trim();
    String s =
      str.charAt(0)
        + ""
        + str.substring(1, str.length() - 1)
        + ext
        + str.charAt(str.length() - 1);
    return s;
  }

  private boolean tryExpandToken() {
    // Keyword tokens (kinds 100 to 199) are replaced by an IdentToken with the keyword's text and
    // kind 9, so a keyword can serve as a macro name. The new token is linked in place of the old
    // one and written back to the parser.
    if (tokenKind >= 100 && tokenKind <= 199) {
      char[] chars = CppKeywords.keywordNames[((KeywordNode) token).keywordIndex];
      IdentToken lit = new IdentToken(chars, 0, chars.length);
      lit.attachLink(token);
      token.detach();
      env.setToken(source, token = lit);
      env.setKind(source, tokenKind = 9);
      return true;
    } else
      return false;
  }

  public final void define() throws AskParseException {
    // Resetting to -1 lets expectDirective fetch again even if the previous directive ended the
    // source.
    tokenKind = -1;
    tokens.clear();
    expectDirective();
    if (tokenKind != 9 && !tryExpandToken())
      env.reportSyntaxError(source);
    TokenText nameToken = (TokenText) token;
    // Only a kind 63 node directly after the name, checked with token.next() and without skipping,
    // makes the macro function-like. The two fetches read that node and then the first parameter.
    // Parameters are kind 9 tokens separated by kind 58 up to kind 64, so an empty list gives
    // argCount 0.
    if (token.next().getType() == 63) {
      expectDirective();
      expectDirective();
      if (tokenKind != 64)
        while (tokenKind == 9) {
          tokens.push(token);
          expectDirective();
          if (tokenKind == 64)
            break;
          if (tokenKind != 58)
            env.reportSyntaxError(source);
          expectDirective();
        }
      argCount = tokens.getCount();
    } else
      argCount = -1;
    // Reads the first body token; the body runs until kind 4 or TOKEN_END.
    expectDirective();
    ParseNodeList exp = new ParseNodeList();
    while (tokenKind != 4 && tokenKind != TOKEN_END)
      if (tokenKind == 69) {
        // stringize the following token
        while (true) {
          advanceToken();
          // Tokens below kind 4 are skipped so the operand is the next real token; if the line
          // ends instead, nothing is added.
          if (tokenKind < 4 && tokenKind != TOKEN_END)
            continue;
          if (tokenKind != 4 && tokenKind != TOKEN_END) {
            // Role 1 marks the operand for stringizing; an operand that is not a parameter becomes
            // a TextOperand holding its text.
            MacroParamRef param = asParameterOrText(token);
            param.setRole((byte) 1);
            exp.addLast((ParseNode) param);
            advanceToken();
          }
          break;
        }
      } else if (tokenKind == 70) {
        // paste the previous and the following token
        advanceToken();
        // Trailing tokens below kind 4 are dropped so the left operand is the last real body
        // token. If only the kind 4 end is left, no operand is marked and the right token is read
        // by the main loop.
        while (exp.getLast().getType() < 4)
          exp.getLast().detach();
        ParseNode arg = exp.getLast();
        if (arg.getType() != 4) {
          // A left operand that is plain text is wrapped as a TextOperand put in its place, so every
          // paste operand has role 2.
          if (arg.getType() != env.macroArgKind) {
            MacroParamRef ref = asParameterOrText(arg);
            ref.setRole((byte) 2);
            ref.attachLink(arg);
            arg.detach();
          } else
            ((MacroParamRef) arg).setRole((byte) 2);
          // Same skip as for stringize, here for the right-hand operand of the paste.
          while (tokenKind < 4 && tokenKind != TOKEN_END)
            advanceToken();
          if (tokenKind != 4 && tokenKind != TOKEN_END) {
            MacroParamRef param = asParameterOrText(token);
            param.setRole((byte) 2);
            exp.addLast((ParseNode) param);
            advanceToken();
          }
        }
      } else if (tokenKind == 9) {
        // Identifiers that match a parameter become MacroParamRef nodes with the default role;
        // other tokens are stored as clones.
        MacroParamRef param = findParameter(token);
        if (param != null)
          exp.addLast((ParseNode) param);
        else
          exp.addLast((ParseNode) token.clone());
        advanceToken();
      } else {
        exp.addLast((ParseNode) token.clone());
        advanceToken();
      }
    exp.normalizeEnds();
    // The record keeps the name, body, argCount and owning file. It is registered only when the
    // owning file is not in memory, so such files never add macros to the shared cache.
    TokenRecord tok =
      new TokenRecord(
        (AskName) nameToken,
        exp,
        argCount,
        (AskScopeTable) env.getOwnerFile(source));
    if (!env.getOwnerFile(source).isInMemory()) {
      symbols.addEntry(tok);
    }
  }

  public final boolean evaluateCondition() throws AskParseException {
    tokenKind = -1;
    ParseNodeList expr = new ParseNodeList();
    expectDirective();
    while (tokenKind != TOKEN_END && tokenKind != 4) {
      // A defined test, with or without kind 63/64 around the name, becomes the literal 1 or 0
      // before expansion, so the tested name itself is never expanded.
      if (tokenKind == 9 && ((IdentToken) token).getText().equals("defined")) {
        expectDirective();
        boolean inParen = false;
        if (tokenKind == 63) {
          expectDirective();
          inParen = true;
        }
        if (tokenKind != 9 && !tryExpandToken())
          env.reportMissing(source);
        if (findMacro(((IdentToken) token).getText()) != null) {
          expr.addLast((ParseNode) new AskLiteral("1"));
        } else
          expr.addLast((ParseNode) new AskLiteral("0"));
        if (inParen) {
          expectDirective();
          if (tokenKind != 64)
            env.reportUnclosed(source);
        }
      } else
        expr.addLast((ParseNode) token.clone());
      expectDirective();
    }
    // Expansion runs only after every defined test has been replaced.
    expandMacros(expr);
    try {
      int result = ExpressionCalculator.evaluate(expr);
      return result != 0;
    } catch (Exception e) {
      // An expression that fails to evaluate is reported and the condition counts as true. At
      // TOKEN_END the depth is lowered by one only for the report and then restored.
      if (tokenKind == TOKEN_END) {
        env.setDepth(source, env.getDepth(source) - 1);
      }
      env.reportUnclosed(source);
      if (tokenKind == TOKEN_END)
        env.setDepth(source, env.getDepth(source) + 1);
      return true;
    }
  }

  public void expandMacros(ParseNodeList line) {
    // Saved because expandMacro overwrites argLists and expansionCache for each call, and this
    // method is reentered from expandMacro and getExpansion.
    ObjectStack savedLists = argLists, savedCache = expansionCache;
    // At most three passes are made; a pass with no expansion stops early, so tokens that still
    // need expanding after the third pass stay as they are.
    for (int pass = 0; pass < 3; pass++) {
      boolean done = true;
      ParseNode node = line.getEnd();
      // Starts after the list's end node and stops at the next kind 4 node, which marks the end.
      while ((node = node.next()).getType() != 4) {
        if (node.getType() == 9) {
          TokenRecord macro = findMacro(((IdentToken) node).getText());
          // A flagged macro is in the middle of its own expansion; skipping it prevents
          // self-recursion.
          if (macro != null && !macro.isFlagged()) {
            ParseNodeList elements = null;
            if (macro.getIndex() != -1) {
              // A function-like name that is not followed by kind 63 (ignoring kinds below 4) is
              // left as plain text.
              if (!isNextTokenType(63, node))
                continue;
              // The name is wrapped in a new defaultType node whose children become the call
              // tokens. The loop below walks to the matching kind 64 by counting kind 63/64
              // nesting, or stops at kind 4 for an unterminated call.
              AbstractNode tree = new AbstractNode(env.defaultType);
              tree.attachLink(node);
              tree.setupNode();
              tree.finishSetup();
              line.insertBefore((ParseNode) tree, tree.getChildren());
              // read args
              int nest = 0;
              int kind;
              while (true) {
                node = node.next();
                kind = node.getType();
                if (kind == 63)
                  nest++;
                else if (kind == 64) {
                  nest--;
                  if (nest <= 0)
                    break;
                } else if (kind == 4)
                  break;
              }
              if (kind != 4) {
                ParseNode next = node.next();
                if (next.getType() != 4)
                  line.spliceIn(next, tree.getChildren());
              }
              // The call tokens become the arguments, and scanning resumes from the wrapper node.
              elements = tree.getChildren();
              node = tree;
            } else {
              // An object-like name is retyped in place, so it is no longer kind 9 and is not
              // matched again.
              node.setType(env.defaultType);
              node.setupNode();
              node.finishSetup();
            }
            ParseNodeList expansion = expandMacro(macro, elements);
            // Scanning resumes after the last inserted token, so the expansion, which expandMacro
            // has already expanded, is not rescanned in this pass.
            if (!expansion.isEmpty()) {
              ParseNode last = expansion.getLast();
              expansion.moveToEnd(node);
              node = last;
            }
            done = false; // expanded
          }
        }
      }
      if (done)
        break;
    }
    argLists = savedLists;
    expansionCache = savedCache;
  }

  // elements holds the argument tokens of the call. Returns expanded tokens.
  public final ParseNodeList expandMacro(TokenRecord macro, ParseNodeList elements) {
    // The flag blocks this macro inside its own expansion until clearFlag at the end.
    macro.setFlag();
    ParseNodeList tokens;
    // Arguments are split only for macros with index 1 or more; any other macro just has its body
    // copied.
    if (macro.getIndex() >= 1) {
      ParseNode arg = elements.findFirstOfType(63);
      argLists = new ObjectStack(5);
      ParseNodeList empty = new ParseNodeList();
      argLists.push(empty);
      // Starting after the first kind 63, nest counts inner kind 63/64 pairs. Kind 58 at nest 0
      // starts a new list, and the kind 64 that takes nest below 0 ends the call. Example: a, 58,
      // 63, b, 58, c, 64, 64 gives [a] and [63, b, 58, c, 64].
      int nest = 0;
      while (true) {
        arg = arg.next();
        int k = arg.getType();
        if (k == 64) {
          nest--;
          if (nest < 0)
            break;
        } else if (k == 63) {
          nest++;
        } else if (k == 58 && nest == 0) {
          empty.normalizeEnds();
          empty = new ParseNodeList();
          argLists.push(empty);
          continue;
        } else if (k == 4)
          break;
        // Hidden tokens are dropped; kept ones are copied with offset 0.
        if (!arg.isHidden()) {
          ParseNode copy = (ParseNode) arg.clone();
          copy.setOffset(0);
          empty.addLast(copy);
        }
      }
      empty.normalizeEnds();
      tokens = macro.copyTokens();
      elements.activateAll();
      // Parameters are substituted only when the number of argument lists equals the macro's
      // index; otherwise the copied body keeps its MacroParamRef nodes.
      if (argLists.getCount() == macro.getIndex()) {
        expansionCache = new ObjectStack(argLists.getCount());
        expansionCache.ensureCapacity(argLists.getCount());
        // substitute parameters
        arg = tokens.getEnd();
        while ((arg = arg.next()).getType() != 4)
          if (arg.getType() == env.macroArgKind) {
            int index = ((MacroParamRef) arg).getParamIndex();
            byte role = ((MacroParamRef) arg).getRole();
            // Stringize: the argument's visible characters are written from position 1 into an
            // array two longer, then quoted at both ends. Example: width 3 gives a 5-char literal
            // with quotes at 0 and 4.
            if (role == 1) {
              ParseNodeList nl = (ParseNodeList) argLists.getElement(index);
              char[] chars = new char[nl.getVisibleWidth() + 2];
              nl.writeVisibleChars(chars, 1);
              chars[0] = chars[chars.length - 1] = '"';
              StringLiteralToken lit = new StringLiteralToken(chars);
              lit.normalize();
              lit.attachLink(arg);
              arg.detach();
              arg = lit;
            } else if (role == 2) {
              StringBuffer buf = new StringBuffer();
              for (;;) {
                if (arg instanceof TextOperand)
                  buf.append(((TextOperand) arg).getText());
                else {
                  ParseNodeList nl = (ParseNodeList) argLists.getElement(index);
                  char[] chars = new char[nl.getVisibleWidth()];
                  nl.writeVisibleChars(chars, 0);
                  buf.append(chars);
                }
                ParseNode prev = arg.getLink();
                arg.detach();
                arg = prev.next();
                if (arg.getType() == env.macroArgKind
                    && ((MacroParamRef) arg).getRole() == 2)
                  index = ((MacroParamRef) arg).getParamIndex();
                else
                  break;
              }
              IdentToken ident = new IdentToken(buf.toString());
              ident.normalize();
              ident.attachLink(arg);
              arg = ident;
            } else {
              // Plain use: the fully expanded argument is moved in at the parameter, the parameter
              // is removed, and the scan continues from the node before it.
              ParseNodeList nl = getExpansion(index);
              nl.moveToStart(arg);
              ParseNode prev = arg.getLink();
              arg.detach();
              arg = prev;
            }
          }
      }
    } else {
      tokens = macro.copyTokens();
      if (elements != null)
        elements.activateAll();
    }
    // The result is rescanned for further macros while this macro is still flagged.
    expandMacros(tokens);
    macro.clearFlag();
    return tokens;
  }

  /**
   * Caches each expanded argument by index and returns copies, so every use of a parameter gets
   * its own nodes; relies on expandMacro having created expansionCache for this call.
   */
  private final ParseNodeList getExpansion(int index) {
    ParseNodeList x = (ParseNodeList) expansionCache.getElement(index);
    if (x != null)
      return x.copyAndReset();
    ParseNodeList list = ((ParseNodeList) argLists.getElement(index)).copyAndReset();
    expandMacros(list);
    expansionCache.setElement(index, list);
    return list.copyAndReset();
  }

  /**
   * Meaningful only while define holds the parameter names in tokens; it returns a new reference
   * carrying the matching position.
   */
  private final MacroParamRef findParameter(ParseNode candidate) {
    if (candidate.getType() == 9) {
      for (int i = 0; i < argCount; i++)
        if (tokens.getElement(i).equals(candidate))
          return new MacroParamRef(env.macroArgKind, i);
      return null;
    } else
      return null;
  }

  /**
   * An operand that is not a parameter becomes a TextOperand carrying the token's text.
   */
  private final MacroParamRef asParameterOrText(ParseNode candidate) {
    MacroParamRef ref = findParameter(candidate);
    if (ref != null)
      return ref;
    else
      return new TextOperand(env.macroArgKind, candidate.toString());
  }

  public void setPreprocessing(boolean on) {
    preprocessing = on;
  }

  public final TokenRecord findMacro(String macroName) {
    return symbols.findEntry(macroName);
  }

  /**
   * Looks the name up relative to the current file, retrying a dotless name with .h added. An
   * unresolved name is recorded as pending unless the current file is in memory. A file already in
   * AskScopeTable.openFiles yields null and is not loaded again.
   */
  public AskScopeTable resolveInclude(String s) {
    AbstractSourceFile currentFile = env.getOwnerFile(source);
    CppLanguage impl = symbols.getModel().getLanguage();
    VirtualFile vf = impl.findInclude((SourceFileSymbol) currentFile, s);
    if (vf == null && s.indexOf(".") == -1) {
      s = toHeaderName(s);
      vf = impl.findInclude((SourceFileSymbol) currentFile, s);
    }
    if (vf == null) {
      if (!currentFile.isInMemory())
        env.setPendingName(source, s);
      return null;
    } else if (AskScopeTable.openFiles.contains(vf))
      return null;
    else
      return (AskScopeTable) symbols.loadFileSymbol(vf);
  }

  /** Binds the preprocessor to the parser it serves (see init). */
  public void setParser(Object parser) {
    init(parser);
  }

  /** The file symbol of an #include'd file, or null (see resolveInclude). */
  public AskScopeTable include(String fileName) {
    return resolveInclude(fileName);
  }

  /**
   * source must be a CppParser or the cast throws. The symbol cache is looked up only once, from
   * the language named cpp, and a missing language throws.
   */
  public void init(Object source) {
    this.source = (CppParser) source;
    this.env = LanguageConstants.instance;
    if (symbols == null) {
      Language impl = InstanceHolder.getInstance().getLanguageByName("cpp");
      if (impl == null) {
        throw new RuntimeException("Can not initialize preprocessor");
      }
      symbols = (CppSymbolCache) impl.getSymbolManager();
    }
  }

  public final boolean isDefined(String macroName) {
    return symbols.findEntry(macroName) != null;
  }

  // skips tokens of a kind below 4
  private final boolean isNextTokenType(int expectedType, ParseNode tok) {
    while ((tok = tok.next()).getType() < 4);
    // Returns false on reaching kind 4, even when expectedType is 4.
    int kind = tok.getType();
    if (kind == 4)
      return false;
    return kind == expectedType;
  }

  /**
   * Fetches the next directive token through fetchNext and does nothing once TOKEN_END is reached.
   */
  private final void expectDirective() {
    if (tokenKind != TOKEN_END) {
      env.fetchNext(source);
      tokenKind = env.getKind(source);
      token = env.getToken(source);
    }
  }

  public final void undefine() throws AskParseException {
    tokenKind = -1;
    expectDirective();
    if (tokenKind != 9 && !tryExpandToken())
      env.reportSyntaxError(source);
    TokenText nameToken = (TokenText) token;
    // The name is read as in define, keywords included, and its entry is removed from the shared
    // cache.
    symbols.removeEntry(nameToken.getText());
  }
}
