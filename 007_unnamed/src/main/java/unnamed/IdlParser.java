/*
 * Parses scanned IDL text into a tree of declaration nodes by recursive descent, with a small
 * preprocessor for directives, macros and conditional blocks. A constructor scans the text into a
 * linked token list, and parseAll or one of the static helpers then walks it through currentToken
 * and tokenKind. These are advanced by nextSignificant, which also counts lines, relabels
 * keywords, expands macros and runs directives. Each parse method opens a node with linkNode at
 * the current token and ends it with one of the close methods that pop treeStack, so opens and
 * closes must pair. Conditional-compilation state lives in parallel stacks indexed by depth, and
 * AskParseException errors are reported by the nearest parse method, which skips ahead and often
 * marks the failed node as kind 15.
 */
package unnamed;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.together.impl.ask.common.AskParseException;
import com.cyrenia.together.impl.ask.common.ErrorIgnorer;
import com.cyrenia.together.impl.ask.common.Scaner;
import com.cyrenia.together.impl.ask.idl.LanguageIdl;

public class IdlParser {

	/**
	 * Macro whose expansion is being read; tryExpandMacro refuses to expand it again, and
	 * nextToken clears it on reaching a token that did not come from an expansion.
	 */
	public TokenRecord lastMacro = null;
	/**
	 * Current source line, starting at 1; only tokens that are not macro expansions add to it,
	 * kind 1 by one and a NewlineToken by its line count.
	 */
	public int lineNo;
	public String sourceName;
	public ParseNode currentToken;
	/**
	 * Kind of currentToken, cached; it can differ from the token's own kind, as when skipStatement
	 * reports a line comment as kind 1 or resetState sets -1.
	 */
	public int tokenKind;
	/**
	 * Character offset of currentToken, summed from the lengths of the non-expanded tokens passed;
	 * used for error positions and as the start offset of new nodes.
	 */
	public int offset;
	/**
	 * True when the next significant token begins a line, so a kind-69 token there is run as a
	 * directive and elsewhere is an ordinary token.
	 */
	public boolean lineStart;
	/**
	 * Conditional nesting level that indexes lineStack, stateStack, pureStack and activeStack; 0
	 * is the level outside any conditional.
	 */
	public int depth;
	/**
	 * List that newly opened nodes go into; linkNode and the close methods swap it with the bodies
	 * of open nodes.
	 */
	public ParseNodeList tree;
	/**
	 * Scope node that new declarations get as their outer scope; class-like parse methods set it
	 * to their own node and set it back to that node's parent container when done.
	 */
	public Scope outerScope;
	public Scaner scanner;
	public ParseErrorHandler errorSink;
	/**
	 * Shared by all instances: parseAll returns at once when parseEnabled is false.
	 */
	public static boolean parseEnabled = true;
	/**
	 * Starting value of each parameter's seenDirection in parseOperations; when true, a parameter
	 * is not asked for a direction attribute.
	 */
	public static boolean strictMode = false;
	public static final String VOID_ERROR_MSG = " 'void' not allowed here ";
	/**
	 * Values kept in stateStack: STATE_NORMAL for the outer level, STATE_TRUE after an opening
	 * conditional directive, and STATE_ELSE after the one checked as 'else'.
	 */
	public static final byte STATE_NORMAL = 0;
	public static final byte STATE_TRUE = 1;
	public static final byte STATE_ELSE = 2;
	public static final byte STATE_DONE = 3;
	public IdlFile source;
	/**
	 * Keyword table shared by all instances; each initScanner call replaces it with the keywords
	 * of the language named "idl".
	 */
	public static HashMap keywords;
	/**
	 * FLAG_4 doubles as the token kind that ends the input, and FLAG_64 as the size of every stack
	 * below.
	 */
	public static final int FLAG_1 = 1;
	public static final int FLAG_2 = 2;
	public static final int FLAG_4 = 4;
	public static final int FLAG_8 = 8;
	public static final int FLAG_64 = 64;
	/**
	 * Per conditional level: the line where it opened, its state, whether one of its branches has
	 * held (pure), and whether its text is being skipped (active). Entry 0 is the outer level, and
	 * nested levels use entries 1 to 63.
	 */
	public int[] lineStack = new int[FLAG_64];
	public byte[] stateStack = new byte[FLAG_64];
	public boolean[] pureStack = new boolean[FLAG_64];
	public boolean[] activeStack = new boolean[FLAG_64];
	public static boolean macroEnabled;
	/**
	 * Lists that were current when each open node was opened; treeDepth counts them, and at most
	 * 64 nodes may be open at once.
	 */
	public ParseNodeList[] treeStack = new ParseNodeList[FLAG_64];
	public int treeDepth;
	/**
	 * Shared empty name given to the root scopes of the static helpers and to raw blocks before
	 * their real name is known.
	 */
	public static final IdentToken emptyName = new IdentToken("");
	public int pendingCount;

	/**
	 * Constructor for idl source.
	 *
	 * @param pSource idl source
	 * @param pMessages error handler
	 */
	public IdlParser(String pSource, ParseErrorHandler pMessages) {
		// Text given as a string has no IdlFile, so source stays null and sourceName holds the
		// quoted text from describeInput. initScanner must run first because it creates the
		// scanner that the last step uses.
		errorSink = pMessages;
		initScanner();
		int length = pSource.length();
		char[] startChar = new char[length];
		pSource.getChars(0, length, startChar, 0);
		sourceName = describeInput(startChar);
		tree = scanner.scan(startChar, ScanFilter.getInstance().createOptions(errorSink, source));
	}

	/**
	 * Constructor for idl parser.
	 *
	 * @param startChar idl text
	 * @param pSource idl file the text belongs to
	 * @param pMessages error handler
	 */
	public IdlParser(char[] startChar, IdlFile pSource, ParseErrorHandler pMessages) {
		// The scanned tokens are stored on pSource as well as in tree, and the scan gets pSource
		// directly because source is set only afterwards.
		errorSink = pMessages;
		initScanner();
		sourceName = pSource.getFile2().getURL();
		sourceName.toString();
		tree = scanner.scan(startChar, ScanFilter.getInstance().createOptions(errorSink, pSource));
		pSource.tokens = tree;
		source = pSource;
	}

	/**
	 * Constructor for idl parser.
	 *
	 * @param pocker idl text
	 * @param pMessages error handler
	 */
	public IdlParser(char[] pocker, ParseErrorHandler pMessages) {
		// Same as the string constructor but without copying: the array is scanned as given, with
		// source null.
		errorSink = pMessages;
		initScanner();
		sourceName = describeInput(pocker);
		tree = scanner.scan(pocker, ScanFilter.getInstance().createOptions(errorSink, source));
	}

	/**
	 * Advances at least one token past blanks, kind 254 and 258 nodes, counted line breaks and
	 * kind-0 tokens that start with a backslash. It returns on a kind-1 line end, a comment or any
	 * other token. A line comment is reported as kind 1 so callers treat it as a line end, and
	 * other comments are checked by tryHashDirective. At end of input it returns at once.
	 */
	public void skipInactive() {
		if (tokenKind == FLAG_4) {
			return;
		}
		do {
			nextToken();
			switch (tokenKind) {
				case 254:
				case 258:
					break;
				case 16:
					currentToken.setOuterScope(outerScope);
					if (currentToken instanceof LineComment) {
						lineStart = true;
						tokenKind = 1;
						return;
					}
					tryHashDirective();
					return;
				case 3:
					if (!currentToken.isExpanded()) {
						lineNo += ((NewlineToken) currentToken).getLineCount();
					}
					break;
				case 1:
					if (!currentToken.isExpanded()) {
						lineNo++;
					}
					return;
				case 0:
					if (currentToken.toString().charAt(0) != '\\') {
						return;
					}
					break;
				default:
					return;
			}
		} while (true);
	}

	/**
	 * Moves one token forward with no filtering. offset grows by the length of the token being
	 * left unless that token came from a macro expansion, and reaching a non-expanded token ends
	 * the current expansion. Callers check for end of input (FLAG_4) before calling it.
	 */
	public void nextToken() {
		if (!currentToken.isExpanded()) {
			offset += currentToken.getLength();
		}
		currentToken = currentToken.getNext();
		tokenKind = currentToken.getKind();
		if (!currentToken.isExpanded()) {
			lastMacro = null;
		}
	}

	/**
	 * Expands the identifier at currentToken if the preprocessor knows it as a macro, leaving
	 * currentToken on the first expanded token. It returns false without moving when the
	 * identifier is no macro, is the macro already being expanded (so a macro does not expand
	 * itself at once), or takes arguments but is not followed by kind 63.
	 */
	public boolean tryExpandMacro() {
		TokenRecord macro = getFactory().preprocessor.findMacro(((IdentToken) currentToken).getText());
		if (macro == null || macro == lastMacro) {
			return false;
		}
		ParseNodeList argTokenList = null;
		// A macro whose index is not -1 takes an argument list: its tokens, through the matching
		// kind 64, are gathered into a hidden generated node of kind 254 and passed to
		// expandMacro.
		if (macro.getIndex() != -1) {
			if (!peekIs(63)) {
				return false;
			}
			try {
				AbstractNode argsHolder = new AbstractNode(254);
				argsHolder.markGenerated();
				argsHolder.setHidden();
				linkNode(argsHolder, argsHolder.getBody());
				// Counts kind 63 against kind 64. For 'M(a,(b))' the two openers take the count to
				// 2, and the second closer brings it back to 0, which ends the list; end of input
				// ends it too.
				int parenDepth = 0;
				do {
					nextToken();
					if (tokenKind == 63) {
						parenDepth++;
						continue;
					}
					if (tokenKind == 64 ? --parenDepth <= 0 : tokenKind == FLAG_4) {
						// finishNode ends the argument node after the closing token and moves past
						// it without filtering blanks.
						finishNode();
						argTokenList = argsHolder.getBody();
						break;
					}
				} while (true);
			} catch (NamedDeclaration exc) {
				return false;
			}
		} else {
			// Without arguments the identifier itself is hidden as a generated kind-254 token, so
			// it stays in the list but out of the parse.
			currentToken.setKind(254);
			currentToken.markGenerated();
			currentToken.setHidden();
			nextToken();
		}
		lastMacro = macro;
		// The expansion is spliced in at currentToken and parsing continues from its first node;
		// an empty expansion leaves currentToken on the token after the macro use.
		ParseNodeList expanded = getFactory().preprocessor.expandMacro(macro, argTokenList);
		if (!expanded.isEmpty()) {
			ParseNode node = expanded.getFirst();
			expanded.splice(currentToken);
			currentToken = node;
		}
		tokenKind = currentToken.getKind();
		return true;
	}

	public boolean tryHashDirective() {
		AbstractComment comment = (AbstractComment) currentToken;
		if (comment.getCommentType() != 0) {
			return false;
		}
		String text = comment.getText();
		if (text.charAt(2) == '#' && text.charAt(3) != '#') {
			currentToken.setKind(255);
			tokenKind = currentToken.getKind();
			return true;
		}
		return false;
	}

	/**
	 * Folds the eighteen kinds listed into 250, the kind nextSignificant gives keywords, so
	 * type-reading switches treat them under one case; every other kind is returned unchanged. The
	 * ten kinds of isSimpleType are all among them.
	 */
	public static int mapToken(int i) {
		switch (i) {
			case 101:
			case 103:
			case 105:
			case 110:
			case 115:
			case 116:
			case 120:
			case 123:
			case 124:
			case 131:
			case 132:
			case 133:
			case 140:
			case 142:
			case 144:
			case 145:
			case 146:
			case 194:
				return 250;
			default:
				return i;
		}
	}

	/**
	 * The methods from here to throwError only choose a message and throw; expressionError is the
	 * exception, as it reports without throwing.
	 */
	public void expectComma() throws AskParseException {
		throwError(" ',' expected ");
	}

	public void declarationError() throws AskParseException {
		throwError("Declaration syntax error");
	}

	public void preprocessorError() throws AskParseException {
		throwError("Error in preprocessor directive");
	}

	public void expressionError() {
		reportError("Expression syntax error");
	}

	public void identifierExpected() throws AskParseException {
		throwError("Identifier expected");
	}

	public void misplacedDirective(String pToken) throws AskParseException {
		throwError((new StringBuffer()).append("Misplaced '").append(pToken).append("' directive").toString());
	}

	public void semicolonMissing() throws AskParseException {
		throwError(" ';' missing ");
	}

	public void storageClassError(String pToken) throws AskParseException {
		throwError((new StringBuffer()).append("Storage class '").append(pToken).append("' is not allowed here").toString());
	}

	public void syntaxError() throws AskParseException {
		throwError("Syntax error");
	}

	public void typeError() throws AskParseException {
		throwError("Type error");
	}

	public void unknownDirective() throws AskParseException {
		throwError("Unknown preprocessor directive");
	}

	/**
	 * Builds the exception at the current offset and line with column 0, so the position is that
	 * of currentToken when the error is raised.
	 */
	public void throwError(String pMessage) throws AskParseException {
		throw new AskParseException(pMessage, source, offset, lineNo, 0, errorSink);
	}

	/**
	 * Same as throwError but raises NamedDeclaration; the tree methods use it when treeStack would
	 * overflow or underflow.
	 */
	public void throwScanError(String pMessage) throws NamedDeclaration {
		throw new NamedDeclaration(pMessage, source, offset, lineNo, 0, errorSink);
	}

	/**
	 * Walks the whole scanned list from tree.getFirst and returns its only identifier (kind 9). It
	 * returns null when there are none, when there are two or more, or when any token has a kind
	 * outside the punctuation, comment and blank kinds listed. No parser state moves.
	 */
	public TokenText findSingleName() {
		TokenText result = null;
		for (ParseNode currentToken = tree.getFirst(); currentToken.getKind() != FLAG_4; currentToken = currentToken.getNext()) {
			switch (currentToken.getKind()) {
				default:
					return null;
				case 4:
				case 21:
				case 63:
				case 64:
					break;
				case 9:
					if (result != null) {
						return null;
					}
					result = (TokenText) currentToken;
					break;
				case 3:
				case 16:
				case 20:
				case 59:
					break;
				case 0:
				case 1:
					break;
			}
		}
		return result;
	}

	/**
	 * Called at a kind-65 token, this steps past the bracketed part through its matching kind 66
	 * and on to the next significant token. Nested 65/66 pairs are counted in i and 63/64 pairs in
	 * j, and a kind 59 or 68 inside, or end of input, is a declaration error. For '65 a 65 b 66 66
	 * x' the first 66 takes i from 1 to 0 and the second ends the loop on x. A negative j at the
	 * end is reported without throwing.
	 */
	private void skipBalanced() throws AskParseException {
		int i = 0;
		int j = 0;
		do {
			nextSignificant();
			switch (tokenKind) {
				case 4:
					declarationError();
					break;
				case 59:
				case 68:
					declarationError();
					return;
				case 63:
					j++;
					break;
				case 64:
					j--;
					break;
				case 65:
					i++;
					break;
				case 66:
					if (i > 0) {
						i--;
						break;
					}
					if (i < 0) {
						declarationError();
					}
					nextSignificant();
					if (j < 0) {
						reportTerminated();
					}
					return;
			}
		} while (true);
	}

	/**
	 * Reads an optional leading kind 60 and then identifiers joined by kind 60 into a
	 * QualifiedName node that spans them all; only the last identifier goes to addPart. For 'A 60
	 * B x', A is followed by 60 so parsing moves on to B, which is added, and the node closes
	 * after it with currentToken on x. Errors are reported here and the name read so far is
	 * returned, so callers never see them.
	 */
	public QualifiedName parseScopedName() throws NamedDeclaration {
		QualifiedName name = new QualifiedName();
		linkNode(name, name.getBody());
		try {
			do {
				switch (tokenKind) {
					case 9:
						IdentToken identToken = (IdentToken) currentToken;
						if (peekIs(60)) {
							nextSignificant();
						} else {
							name.addPart((TokenText) identToken);
							finishAndContinue();
							return name;
						}
						break;
					case 60:
						nextSignificant();
						if (tokenKind == 9) {
							break;
						}
						identifierExpected();
						break;
					default:
						declarationError();
						break;
				}
			} while (true);
		} catch (AskParseException exc) {
			exc.report();
			finishAndContinue();
		}
		return name;
	}

	/**
	 * Collects modifier kinds 100, 108, 130 and 125 in any order into a bit set and stops at the
	 * first other kind without consuming it; a repeated modifier is a syntax error. For example
	 * 100 then 130 gives 0x400 | 0x40000 = 0x40400, and no modifiers gives 0.
	 */
	public final int parseModifiers() throws AskParseException {
		int modifiers = 0;
		do {
			switch (tokenKind) {
				case 100:
					if ((modifiers & 0x400) != 0) {
						syntaxError();
					}
					modifiers |= 0x400;
					break;
				case 108:
					if ((modifiers & 0x800000) != 0) {
						syntaxError();
					}
					modifiers |= 0x800000;
					break;
				case 130:
					if ((modifiers & 0x40000) != 0) {
						syntaxError();
					}
					modifiers |= 0x40000;
					break;
				case 125:
					if ((modifiers & 0x80000) != 0) {
						syntaxError();
					}
					modifiers |= 0x80000;
					break;
				default:
					return modifiers;
			}
			nextSignificant();
		} while (true);
	}

	/**
	 * The string form used as sourceName when no file is given; StringBuffer appends the
	 * characters of the array.
	 */
	public String describeInput(char[] pChars) {
		return (new StringBuffer()).append("string: '").append(pChars).append("'").toString();
	}

	/**
	 * Creates this parser's own scanner, registers the parser with the shared preprocessor and
	 * reloads the static keyword table; the constructors call it before scanning.
	 */
	public void initScanner() {
		scanner = new Scaner(new ScanHandler());
		registerParser();
		LanguageIdl idlLanguage = (LanguageIdl) InstanceHolder.getInstance().getLanguageByName("idl");
		keywords = idlLanguage.getKeywords();
	}

	/**
	 * Makes this parser the one the shared preprocessor works with. processDirective calls it
	 * again after an include, since each constructed parser registers itself here.
	 */
	public void registerParser() {
		getFactory().preprocessor.setParser(this);
	}

	/**
	 * Kinds read as one-token types: parseMember, parseMemberNoSemicolon and parseOperations just
	 * step past them, while the other kinds mapToken folds into 250 go through tryParseTypeSpec.
	 */
	public static boolean isSimpleType(int pToken) {
		switch (pToken) {
			case 101:
			case 103:
			case 105:
			case 110:
			case 116:
			case 123:
			case 124:
			case 132:
			case 142:
			case 145:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Tells whether the next token that is not of kind 0, 1, 3, 15, 16 or 254 has kind pKind,
	 * without moving currentToken or counting lines; at end of input it returns false. Keywords
	 * are not relabeled here, so a keyword identifier still shows as kind 9.
	 */
	public boolean peekIs(int pKind) {
		if (tokenKind == FLAG_4) {
			return false;
		}
		ParseNode currentToken = this.currentToken;
		do {
			currentToken = currentToken.getNext();
			int kind = currentToken.getKind();
			switch (kind) {
				case 0:
				case 1:
				case 3:
				case 15:
				case 16:
				case 254:
					break;
				default:
					return kind == pKind;
			}
		} while (true);
	}

	/**
	 * Tells whether the level enclosing the current conditional is being skipped. At depth 0 or 1
	 * the enclosing level is the outer one, which is never skipped, so the result is false.
	 */
	public boolean isParentActive() {
		if (depth <= 1) {
			return false;
		} else {
			return activeStack[depth - 1];
		}
	}

	/**
	 * Tells whether text at the current conditional level is being skipped.
	 */
	public boolean isCurrentActive() {
		return activeStack[depth];
	}

	/**
	 * Membership test on the shared keyword table: a keyword maps to a non-null value.
	 */
	public boolean isKeyword(String pText) {
		return keywords.get(pText) != null;
	}

	/**
	 * Looks ahead past blank tokens and tells whether pWanted comes before pStop.
	 */
	public boolean scanUntil(int pWanted, int pStop) {
		if (tokenKind == FLAG_4) {
			return false;
		}
		ParseNode currentToken = this.currentToken;
		do {
			currentToken = currentToken.getNext();
			int kind = currentToken.getKind();
			switch (kind) {
				default:
					if (kind == pWanted) {
						return true;
					}
					if (kind == pStop) {
						return false;
					}
					break;
				case 0:
				case 1:
				case 3:
				case 15:
				case 16:
				case 254:
					break;
				case 4:
					return false;
			}
		} while (true);
	}

	/**
	 * Kinds below 4 and the listed blank, comment and modifier kinds (a parameter's direction
	 * among them) never start a declaration.
	 */
	public static boolean isDeclToken(int pToken) {
		// For example kind 3 gives false because it is below 4, and kind 9 gives true.
		switch (pToken) {
			case 15:
			case 16:
			case 79:
			case 80:
			case 102:
			case 117:
			case 118:
			case 126:
			case 125:
			case 127:
			case 128:
			case 130:
			case 254:
			case 258:
				return false;
			default:
				return pToken >= 4;
		}
	}

	/**
	 * Every parser shares one language support object, and through it one preprocessor.
	 */
	public AskLanguageBase getFactory() {
		return IdlLanguageSupport.INSTANCE;
	}

	/**
	 * State of the current conditional level: STATE_TRUE or STATE_ELSE inside a conditional.
	 */
	public byte currentState() {
		return stateStack[depth];
	}

	/**
	 * Advances to the next token the grammar looks at and leaves it in currentToken and tokenKind.
	 * On the way it counts lines and passes blanks, comments and hidden nodes. It also runs a
	 * directive met at line start, skips kind 162 and 192 constructs with their parenthesized
	 * part, and hands kind 191 to parseImport. A keyword identifier is relabeled kind 250 on the
	 * token itself, so later passes see 250 too. At end of input it does nothing.
	 */
	public void nextSignificant() {
		if (tokenKind == FLAG_4) {
			return;
		}
		do {
			nextToken();
			switch (tokenKind) {
				case 1:
					if (!currentToken.isExpanded()) {
						lineNo++;
					}
					lineStart = true;
					break;
				case 3:
					if (!currentToken.isExpanded()) {
						lineNo += ((NewlineToken) currentToken).getLineCount();
					}
					break;
				case 0:
				case 2:
				case 15:
				case 254:
				case 258:
					break;
				case 9:
					if (isKeyword(((IdentToken) currentToken).getText())) {
						tokenKind = 250;
						currentToken.setKind(250);
						lineStart = false;
						return;
					}
					// After an expansion currentToken already sits on the first expanded token, so
					// skipDeclaration examines it in place instead of advancing past it.
					if (!macroEnabled || !tryExpandMacro()) {
						return;
					}
					skipDeclaration();
					return;
				case 16:
					currentToken.setOuterScope(outerScope);
					// A line comment ends the line, so a directive may follow it; a comment that
					// tryHashDirective relabels as kind 255 is returned as significant.
					if (currentToken instanceof LineComment) {
						lineStart = true;
					}
					if (tryHashDirective()) {
						return;
					}
					break;
				case 69:
					// At line start the directive is run. processDirective may consume many lines
					// of skipped text, and afterwards the next token again counts as a line start.
					if (!lineStart) {
						return;
					}
					lineStart = false;
					processDirective();
					lineStart = true;
					if (tokenKind == FLAG_4) {
						return;
					}
					break;
				case 162:
					// skipNestedTwo stops on the kind 64 that closes the first parenthesized
					// group, or on a stop kind at depth 0, and the loop then moves past it. For
					// '162 63 x 64 y', 63 raises the depth to 1, 64 drops it to 0 and stops, and
					// the next round returns y.
					skipNestedTwo(63, 64, 64, 1);
					break;
				case 192:
					skipNestedTwo(63, 64, 64, 59);
					break;
				case 191:
					parseImport();
					return;
				default:
					lineStart = false;
					return;
			}
		} while (true);
	}

	/**
	 * Same filtering as nextSignificant, but it examines currentToken first instead of advancing,
	 * so an already significant token stays current. finishAndContinue uses it to settle on the
	 * first significant token after a closed node, and after a macro expansion it recurses so that
	 * the expansion's first token is examined in turn.
	 */
	public void skipDeclaration() {
		if (tokenKind == FLAG_4) {
			return;
		}
		do {
			switch (tokenKind) {
				case 1:
					if (!currentToken.isExpanded()) {
						lineNo++;
					}
					lineStart = true;
					break;
				case 3:
					if (!currentToken.isExpanded()) {
						lineNo += ((NewlineToken) currentToken).getLineCount();
					}
					break;
				case 0:
				case 2:
				case 15:
				case 254:
				case 258:
					break;
				case 9:
					if (isKeyword(((IdentToken) currentToken).getText())) {
						tokenKind = 250;
						currentToken.setKind(250);
						lineStart = false;
						return;
					}
					if (macroEnabled && tryExpandMacro()) {
						skipDeclaration();
						return;
					}
					return;
				case 16:
					currentToken.setOuterScope(outerScope);
					if (currentToken instanceof LineComment) {
						lineStart = true;
					}
					if (tryHashDirective()) {
						return;
					}
					break;
				case 69:
					if (!lineStart) {
						return;
					}
					lineStart = false;
					processDirective();
					lineStart = true;
					if (tokenKind == FLAG_4) {
						return;
					}
					break;
				case 162:
					skipNestedTwo(63, 64, 64, 1);
					break;
				case 192:
					skipNestedTwo(63, 64, 64, 59);
					break;
				case 191:
					parseImport();
					return;
				default:
					lineStart = false;
					return;
			}
			nextToken();
		} while (true);
	}

	/**
	 * processDirective uses this while a conditional level is skipped. It advances token by token,
	 * counting lines and marking comments. It returns at a line-start directive after running it,
	 * so the caller can recheck isCurrentActive; it also returns at kind 191 after parseImport, or
	 * at end of input. All other tokens are passed, and keywords are not relabeled.
	 */
	public void skipBlock() {
		if (tokenKind == FLAG_4) {
			return;
		}
		do {
			nextToken();
			switch (tokenKind) {
				case 1:
					if (!currentToken.isExpanded()) {
						lineNo++;
					}
					lineStart = true;
					break;
				case 3:
					if (!currentToken.isExpanded()) {
						lineNo += ((NewlineToken) currentToken).getLineCount();
					}
					break;
				case 0:
				case 15:
				case 254:
				case 258:
					break;
				case 16:
					currentToken.setOuterScope(outerScope);
					if (currentToken instanceof LineComment) {
						lineStart = true;
					}
					tryHashDirective();
					break;
				case 69:
					if (!lineStart) {
						return;
					}
					lineStart = false;
					processDirective();
					lineStart = true;
					return;
				case 192:
					skipNestedTwo(63, 64, 64, 59);
					break;
				case 162:
					skipNestedTwo(63, 64, 64, 1);
					break;
				case 191:
					parseImport();
					return;
				case 4:
					return;
				default:
					lineStart = false;
					break;
			}
		} while (true);
	}

	/**
	 * Steps within a directive line: it advances to the next token past blanks and comments and
	 * returns there, and a kind-1 line end or a line comment (reported as kind 1) ends the line.
	 * processDirective loops on it until kind 1 or 4 to drop the rest of a directive line.
	 */
	public void skipStatement() {
		if (tokenKind == FLAG_4) {
			return;
		}
		do {
			nextToken();
			switch (tokenKind) {
				case 1:
					if (!currentToken.isExpanded()) {
						lineNo++;
					}
					lineStart = true;
					return;
				case 3:
					if (!currentToken.isExpanded()) {
						lineNo += ((NewlineToken) currentToken).getLineCount();
					}
					break;
				case 0:
				case 15:
				case 254:
				case 258:
					break;
				case 16:
					currentToken.setOuterScope(outerScope);
					if (currentToken instanceof LineComment) {
						tokenKind = 1;
						lineStart = true;
						return;
					}
					if (tryHashDirective()) {
						return;
					}
					break;
				default:
					lineStart = false;
					return;
			}
		} while (true);
	}

	/**
	 * Error recovery: moves forward until a token that TokenSets.isStopToken accepts or end of
	 * input; if currentToken already qualifies it stays.
	 */
	public void skipToSync() {
		do {
			if (TokenSets.isStopToken(tokenKind) || tokenKind == FLAG_4) {
				break;
			}
			nextSignificant();
		} while (true);
	}

	/**
	 * Entry point.
	 *
	 * @throws NamedDeclaration
	 */
	public void parseAll() throws NamedDeclaration {
		// The loop repeats because parseScope(0) also returns at a stray kind 68 at top level, and
		// the next round steps past it. The tokenKind of -1 from resetState lets the loop enter
		// before the first token is read.
		if (!parseEnabled) {
			return;
		}

		resetState();
		do {
			if (tokenKind == FLAG_4) {
				break;
			}
			nextSignificant();
			parseScope(0);
		} while (true);

		if (depth > 0) {
			// A conditional still open at end of input is reported with the line where the
			// innermost one opened.
			reportUnclosedConditional(lineStack[depth]);
		}
	}

	/**
	 * Steps over the tokens of a type that mapToken folds into 250 and returns true; on an error
	 * it reports it itself and returns false. Kind 140 must be followed by another folded kind,
	 * then takes up to two kind-120 tokens and one kind 194. Kind 120 takes one further 110 or
	 * 120. Kinds 115, 146, 133 and 131 may take a bounded argument list, and without one 133 and
	 * 146 stand alone while 115 and 131 are errors. Any other kind is one token.
	 */
	public boolean tryParseTypeSpec() throws AskParseException {
		try {
			if (tokenKind != 140 && tokenKind != 120 && tokenKind != 194) {
				if (tokenKind == 115 || tokenKind == 146 || tokenKind == 133 || tokenKind == 131) {
					int savedKind = tokenKind;
					nextSignificant();
					// A '<' style open (74) after a template keyword starts a bounded argument
					// list read to its matching close (75); a stop token or the end of input
					// inside it is a syntax error.
					if (tokenKind == 74) {
						// For '74 a 74 b 75 75', parenDepth goes 1, 2, 1, 0 and the second 75 ends
						// the loop; nextSignificant then moves past it.
						int parenDepth = 1;
						int braceDepth = 0;
						nextSignificant();
						while (parenDepth != 0) {
							if (tokenKind == 74) {
								parenDepth++;
							}
							if (tokenKind == 75) {
								parenDepth--;
							}
							if (tokenKind == 63) {
								braceDepth++;
							}
							if (tokenKind == 64) {
								braceDepth--;
							}
							if (tokenKind == 75 && parenDepth == 0 && braceDepth == 0) {
								break;
							}
							if (TokenSets.isStopToken(tokenKind) || tokenKind == FLAG_4) {
								syntaxError();
							}
							nextSignificant();
						}
						nextSignificant();
						return true;
					}
					if (savedKind != 133 && savedKind != 146) {
						declarationError();
					}
				}
			} else if (tokenKind == 140) {
				nextSignificant();
				if (mapToken(tokenKind) != 250) {
					declarationError();
				}
				if (tokenKind == 120) {
					nextSignificant();
					if (tokenKind == 120) {
						nextSignificant();
					}
				}
				if (tokenKind == 194) {
					nextSignificant();
				}
			} else if (tokenKind == 120) {
				nextSignificant();
				if (tokenKind == 110 || tokenKind == 120) {
					nextSignificant();
				}
			} else {
				nextSignificant();
			}
			return true;
		} catch (AskParseException exc) {
			exc.report();
			return false;
		}
	}

	/**
	 * Reads the list after kind 61 for parseDefine. Each group is a DeclarationList node holding
	 * one parseDeclaratorList, groups are separated by kind 58, and kind 67 ends the list with
	 * currentToken left on it, so '61 A 58 B 67' gives groups A and B. An error closes the open
	 * group and is rethrown to the caller's handler.
	 */
	public void parseMemberList(Model pParent) throws AskParseException, NamedDeclaration {
		try {
			nextGroup:
			while (true) {
				// Also steps past the 61 or 58 that precedes each group.
				nextSignificant();
				AbstractNode group = new DeclarationList(pParent);
				linkNode(group, group.getBody());
				boolean hasContent = false;
				while (true) {
					switch (tokenKind) {
						case 9:
						case 60:
							if (hasContent) {
								declarationError();
							}
							parseDeclaratorList();
							hasContent = true;
							continue;
						case 58:
							if (!hasContent) {
								declarationError();
							}
							skipToClose();
							continue nextGroup;
						case 67:
							if (!hasContent) {
								declarationError();
							}
							skipToClose();
							return;
						default:
							declarationError();
							continue;
					}
				}
			}
		} catch (AskParseException exc) {
			closeNode();
			throw exc;
		}
	}

	/**
	 * Reads one possibly qualified name (an optional leading kind 60, then identifiers joined by
	 * kind 60) into an IdlSrcClassName node. The node is ended after its last real token by
	 * skipToClose, so trailing blanks stay outside. On error the node is closed past the current
	 * token and returned as far as it got.
	 */
	public IdlSrcClassName parseDeclaratorList() throws NamedDeclaration {
		IdlSrcClassName declList = new IdlSrcClassName();
		linkNode(declList, declList.getBody());
		try {
			if (tokenKind == 60) {
				nextSignificant();
			}
			while (true) {
				if (tokenKind == 9) {
					nextSignificant();
					if (tokenKind == 60) {
						nextSignificant();
						continue;
					}
					skipToClose();
					declList.finish();
					return declList;
				}
				syntaxError();
			}
		} catch (AskParseException exc) {
			exc.report();
			finishAndContinue();
			return declList;
		}
	}

	/**
	 * Delegates to parseDefinitionBody with 15 as the class scope's flags, as parseNativeDecl and
	 * parseTypeAlias do.
	 */
	public void parseTypeOnly(LocalScope pParent) throws NamedDeclaration {
		parseDefinitionBody(pParent, 15);
	}

	/**
	 * A kind-15 node takes pParent's place and covers everything from the current token through
	 * the optional initializer after the first kind 46, or up to end of input. It closes after the
	 * token that ends the initializer and moves on, keeping the typedef as plain tokens with no
	 * name recorded.
	 */
	public void parseTypedef(LocalScope pParent) throws NamedDeclaration {
		AbstractNode typedefNode = new AbstractNode(pParent);
		typedefNode.setKind(15);
		attachChild(typedefNode, pParent);
		do nextSignificant(); while (tokenKind != 46 && tokenKind != FLAG_4);
		parseInitializer();
		finishAndContinue();
	}

	/**
	 * Reads one member of a class-like scope into pParent. Modifiers and a type come first, and
	 * the identifier after the type is the declared name. A kind 63 after the name leads to an
	 * operation, and anything else to data declarators. Nested interfaces, components and
	 * exceptions are handed to their own methods, which close pParent. A kind-144 type is refused
	 * once funMem is set, and any other type is refused when pParent's flags mark it oneway.
	 */
	public void parseMember(LocalScope pParent) throws NamedDeclaration {
		boolean oneway = false;
		int onewayPos = -1;
		try {
			boolean typeSpecSeen = false;
			boolean funMem = false;
			// A leading kind 79 inside a Model scope gives the member modifier 0x8000000 and
			// records the offset after it, which pushScopeCheck uses as its error position.
			if (tokenKind == 79 && (outerScope instanceof Model)) {
				nextSignificant();
				oneway = true;
				funMem = true;
				onewayPos = offset;
				pParent.addModifiers(0x8000000);
			}
			pParent.setOuterScope(outerScope);
			do {
				switch (mapToken(tokenKind)) {
					case 9:
						// A second name after the type is the declared name; parseOperation or
						// parseDeclarators closes pParent, so the method returns.
						if (typeSpecSeen) {
							QualifiedName ident = parseScopedName();
							if (tokenKind == 63) {
								parseOperation(pParent, ident);
								pushScopeCheck(oneway, onewayPos);
								return;
							}
							parseDeclarators(pParent, ident);
							pushScopeCheck(oneway, onewayPos);
							return;
						}
						parseScopedName();
						typeSpecSeen = true;
						break;
					case 32:
					case 38:
						typeSpecSeen = true;
						nextSignificant();
						break;
					case 60:
						if (typeSpecSeen) {
							syntaxError();
						}
						parseScopedName();
						typeSpecSeen = true;
						break;
					case 65:
						// Bracketed parts before the name are skipped whole.
						while (tokenKind == 65) {
							skipBalanced();
						}
						break;
					case 102:
						funMem = true;
						nextSignificant();
						break;
					case 106:
						parseTypedef(pParent);
						break;
					case 111:
						parseInterface(pParent);
						return;
					case 113:
						typeSpecSeen = true;
						pParent.addFlags(0x4000);
						nextSignificant();
						break;
					case 127:
						funMem = true;
						if (typeSpecSeen) {
							declarationError();
						}
						pParent.addFlags(2);
						nextSignificant();
						break;
					case 128:
						funMem = true;
						if (typeSpecSeen) {
							declarationError();
						}
						pParent.addFlags(1);
						nextSignificant();
						break;
					case 134:
						parseComponent2(pParent);
						return;
					case 139:
						skipToSemicolon(pParent);
						break;
					case 141:
						parseExceptionDecl(pParent);
						return;
					case 250:
						if (tokenKind != 144 && Modifiers.isOneway(pParent.getFlags())) {
							throwError(" 'oneway' declaration must be 'void'");
						}
						if (funMem && tokenKind == 144) {
							throwError(VOID_ERROR_MSG);
						}
						if (!isSimpleType(tokenKind) && tokenKind != 144) {
							if (!tryParseTypeSpec()) {
								typeError();
							}
							typeSpecSeen = true;
						} else {
							typeSpecSeen = true;
							nextSignificant();
						}
						break;
					default:
						declarationError();
						break;
				}
			} while (true);
		} catch (AskParseException exc) {
			// Recovery skips to the next kind 59 outside any 67/68 pair and marks the member kind
			// 15. It closes the member after the 59 if one was found, and otherwise after its last
			// real token.
			exc.report();
			skipNested(67, 68, 59);
			pParent.setKind(15);
			if (tokenKind != 59) {
				recoverToClose();
			} else {
				finishAndContinue();
			}
		}
	}

	public void parseTypeAlias(LocalScope pParent) throws NamedDeclaration {
		parseDefinitionBody(pParent, 15);
	}

	/**
	 * Parses a name, a body between kinds 67 and 68 and a required kind 59 into a ClassParser with
	 * flag 0x10000 that takes pParent's place. While the body is read, outerScope is the new node,
	 * and it is set back to the node's parent container on both the normal and the error path.
	 * Members are read by parseMemberList2.
	 */
	public void parseInterface(LocalScope pParent) throws NamedDeclaration {
		pParent.setOuterScope(outerScope);
		nextSignificant();
		try {
			if (tokenKind != 9) {
				identifierExpected();
			}
			TokenText nameToken = (TokenText) currentToken;
			nextSignificant();
			ClassParser parserState = new ClassParser(pParent);
			attachChild(parserState, pParent);
			parserState.setNameToken((ParseNode) nameToken);
			parserState.setOuterScope(outerScope);
			parserState.addFlags(0x10000);
			// From here on pParent is the class node, so the error path marks and unwinds the
			// innermost node opened.
			outerScope = parserState;
			pParent = parserState;
			parserState.buildClassName();
			if (tokenKind != 67) {
				throwError(" \"{\"  missed");
			}
			nextSignificant();
			parseMemberList2();
			nextSignificant();
			if (tokenKind != 59) {
				semicolonMissing();
			}
			outerScope = parserState.getParentContainer();
			// The node is hidden when both the first node of its body and the node before it are
			// blank.
			if (parserState.getBody().getFirst().isBlank() && parserState.getPrevious().isBlank()) {
				parserState.setHidden();
			}
			finishAndContinue();
		} catch (AskParseException exc) {
			exc.report();
			skipNested(67, 68, 59);
			pParent.setKind(15);
			outerScope = pParent.getParentContainer();
			finishAndContinue();
		}
	}

	/**
	 * Reads interface members until kind 68 and leaves currentToken on it. Each member is a
	 * ConstNode holding a scoped name and an optional initializer after kind 46. It is closed
	 * after a following kind 58, or else at the current token. Any other kind, or end of input, is
	 * an error, and recovery then skips to kind 68 and returns.
	 */
	public void parseMemberList2() throws NamedDeclaration {
		try {
			do {
				switch (tokenKind) {
					case FLAG_4:
						throwError(" Unexpected EOF ");
						return;
					case 9:
						ConstNode constNode = new ConstNode(outerScope, offset);
						linkNode(constNode, constNode.getBody());
						constNode.setNameToken((ParseNode) parseScopedName());
						parseInitializer();
						if (tokenKind == 58) {
							finishAndContinue();
						} else {
							closeNode();
						}
						break;
					case 68:
						return;
					default:
						syntaxError();
						break;
				}
			} while (true);
		} catch (AskParseException exc) {
			exc.report();
			skipNested(67, 68, 68);
		}
	}

	/**
	 * Parses the whole text as interface members under a root ClassParser with the shared empty
	 * name, with compile error messages off meanwhile. The root takes the full token list as its
	 * contents and is returned even when a CompileError ended the parse.
	 */
	private Scope parseIdlTree() {
		CompileError.disableMessages();
		ClassParser helperClass = new ClassParser(null, 0);
		helperClass.setNameToken((ParseNode) emptyName);
		try {
			resetState();
			outerScope = helperClass;
			do {
				if (tokenKind == FLAG_4) {
					break;
				}
				nextSignificant();
				parseMemberList2();
			} while (true);
			helperClass.getTokens().setContents(tree);
		} catch (CompileError compileError) {
		}
		CompileError.enableMessages();
		return helperClass;
	}

	/**
	 * @param typeSpecSeen string to parse
	 * @param errorHandler error handler
	 * @return symbol2 instance according to first declaration found in typeSpecSeen
	 */
	public static SourceSymbol parseSymbol(String typeSpecSeen, ParseErrorHandler errorHandler) {
		IdlParser parser = new IdlParser(typeSpecSeen, errorHandler);
		Scope dummyParent = parser.parseIdlTree();
		// The first node of kind 5 in the root's body is taken as the first declaration, and
		// detaching it takes it out of the throwaway root.
		ParseNode firstSymbol = dummyParent.getBody().findFirst(5);
		if (firstSymbol == null)
			return null;
		firstSymbol.detach();
		return (SourceSymbol) firstSymbol;
	}

	/**
	 * Same steps as parseInterface, but with flag 0x400000 on the class node and members read by
	 * parseMemberList4.
	 */
	public void parseFieldsFrom(LocalScope pParent) throws NamedDeclaration {
		pParent.setOuterScope(outerScope);
		nextSignificant();
		try {
			if (tokenKind != 9) {
				identifierExpected();
			}
			TokenText nameToken = (TokenText) currentToken;
			nextSignificant();
			ClassParser parserState = new ClassParser(pParent);
			attachChild(parserState, pParent);
			parserState.setNameToken((ParseNode) nameToken);
			parserState.setOuterScope(outerScope);
			parserState.addFlags(0x400000);
			outerScope = parserState;
			pParent = parserState;
			parserState.buildClassName();
			if (tokenKind != 67) {
				throwError(" \"{\"  missed");
			}
			nextSignificant();
			parseMemberList4();
			nextSignificant();
			if (tokenKind != 59) {
				semicolonMissing();
			}
			outerScope = parserState.getParentContainer();
			if (parserState.getBody().getFirst().isBlank() && parserState.getPrevious().isBlank()) {
				parserState.setHidden();
			}
			finishAndContinue();
		} catch (AskParseException exc) {
			exc.report();
			skipNested(67, 68, 59);
			pParent.setKind(15);
			outerScope = pParent.getParentContainer();
			finishAndContinue();
		}
	}

	/**
	 * Reads an attribute list from kind 65 up to and past its kind 66. Each attribute kind adds
	 * one flag to pParent, and kind-58 separators are passed. Attribute kinds that may carry an
	 * argument skip it with skipNestedTwo, which stops on the closing kind 64 or on a kind 66 at
	 * depth 0. For example '65 133 58 177 63 x 64 66' adds 0x80 and 0x100000 and ends past the 66.
	 * Any other kind is a syntax error.
	 */
	public void parseComponent(LocalScope pParent) throws AskParseException {
		nextSignificant();
		do {
			switch (tokenKind) {
				case 66:
					nextSignificant();
					return;
				case 133:
					pParent.addFlags(0x80);
					nextSignificant();
					break;
				case 160:
					pParent.addFlags(64);
					nextSignificant();
					break;
				case 177:
					pParent.addFlags(0x100000);
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 187:
					pParent.addFlags(0x10000);
					nextSignificant();
					break;
				case 196:
					pParent.addFlags(0x200000);
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 198:
					pParent.addFlags(0x800000);
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 202:
					pParent.addFlags(0x1000000);
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 215:
					pParent.addFlags(32);
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 226:
					pParent.addFlags(0x2000000);
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 230:
					pParent.addFlags(0x4000000);
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 58:
					nextSignificant();
					break;
				default:
					syntaxError();
					return;
			}
		} while (true);
	}

	/**
	 * Parses the construct of kind 119. A name followed by kind 59 makes an IdlFwdDeclaration in
	 * pParent's place. Otherwise a ClassParser with flag 512 holds an optional kind-61 list read
	 * by parseMemberList and a body between kinds 67 and 68 read by parseMemberList3. A kind 59
	 * after the body is taken if present but is not required.
	 */
	public void parseDefine(LocalScope pParent) throws NamedDeclaration {
		pParent.setOuterScope(outerScope);
		nextSignificant();
		try {
			if (tokenKind != 9) {
				identifierExpected();
			}
			TokenText nameToken = (TokenText) currentToken;
			nextSignificant();
			if (tokenKind == 59) {
				pParent.setNameToken((ParseNode) nameToken); // the copy below takes it as its name
				attachChild((LocalScope) new IdlFwdDeclaration(pParent), pParent);
				finishAndContinue();
				return;
			}
			ClassParser parserState = new ClassParser(pParent);
			attachChild(parserState, pParent);
			parserState.addFlags(512);
			parserState.setNameToken((ParseNode) nameToken);
			parserState.setOuterScope(outerScope);
			outerScope = parserState;
			pParent = parserState;
			if (tokenKind != 67) {
				if (tokenKind != 61) {
					declarationError();
				}
				parseMemberList(parserState);
			}
			parserState.buildClassName();
			if (tokenKind != 67) {
				throwError(" \"{\"  missed");
			}
			nextSignificant();
			parseMemberList3();
			// parseMemberList3 leaves currentToken on kind 68, so the node closes after a
			// following 59 or, without one, after the 68.
			if (peekIs(59)) {
				nextSignificant();
			}
			outerScope = parserState.getParentContainer();
			if (parserState.getBody().getFirst().isBlank() && parserState.getPrevious().isBlank()) {
				parserState.setHidden();
			}
			finishAndContinue();
		} catch (AskParseException exc) {
			exc.report();
			skipNested(67, 68, 59);
			pParent.setKind(15);
			outerScope = pParent.getParentContainer();
			finishAndContinue();
		}
	}

	/**
	 * Member list of a class-like scope; ends at '}', where the empty node opened for a member is
	 * taken out again (it is no member of the class), and end of input is an error.
	 */
	public void parseMemberList3() throws NamedDeclaration {
		LocalScope node = null;
		try {
			do {
				// A fresh LocalScope is opened for each member at the current offset; methods such
				// as parseInterface put their own node in its place through attachChild.
				node = new LocalScope(outerScope, offset);
				linkNode(node, node.getBody());
				node.addModifiers(parseModifiers());
				switch (tokenKind) {
					case FLAG_4:
						throwError(" Unexpected EOF ");
						return;
					case 68:
						closeNode();
						node.remove();
						return;
					case 106:
						parseTypedef(node);
						break;
					case 111:
						parseInterface(node);
						break;
					case 112:
						parseFieldsFrom(node);
						break;
					case 122:
						parseIdentDecl(node);
						break;
					case 134:
						parseComponent2(node);
						break;
					case 139:
						skipToSemicolon(node);
						break;
					case 141:
						parseExceptionDecl(node);
						break;
					case 143:
						parseAbstractDecl(node);
						break;
					case 255:
						parseRawBlock(node);
						break;
					default:
						parseMember(node);
						break;
				}
				// a member whose declaration went wrong (kind 15) is no member of the class either:
				// a node of its tokens takes its place, as parseTypedef's does
				if (node.getKind() == 15 && node.getNext() != null) {
					new AbstractNode(node).replace(node);
				}
			} while (true);
		} catch (AskParseException exc) {
			// After an error, resumes at the next stop token; if it is ';' the node closes past
			// it, otherwise at the last real token; left in the class, a node of its tokens
			// (kind 15) takes its place, as below.
			exc.report();
			skipToSync();
			if (tokenKind == 59) {
				finishAndContinue();
			} else {
				recoverToClose();
			}
			if (node.getNext() != null) {
				node.setKind(15);
				new AbstractNode(node).replace(node);
			}
		}
	}

	/**
	 * Same list form as parseComponent, but the flags are returned instead of set on a node, and
	 * parseScope adds them to the declaration's modifiers. For example '65 150 58 215 63 n 64 66'
	 * returns 0x40 | 0x20 = 0x60.
	 */
	public int parseAttributeFlags() throws AskParseException {
		int flags = 0;
		nextSignificant();
		do {
			switch (tokenKind) {
				case 66:
					nextSignificant();
					return flags;
				case 58:
					nextSignificant();
					break;
				case 150:
					flags |= 0x40;
					nextSignificant();
					break;
				case 201:
					flags |= 0x800000;
					nextSignificant();
					break;
				case 169:
					flags |= 0x80;
					nextSignificant();
					break;
				case 209:
					flags |= 0x100000;
					nextSignificant();
					break;
				case 215:
					flags |= 0x20;
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 235:
					flags |= 0x200000;
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 238:
					flags |= 0x2000000;
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 172:
					flags |= 0x1000000;
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 190:
					flags |= 0x4000000;
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 182:
					flags |= 0x10000;
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				default:
					syntaxError();
					return flags;
			}
		} while (true);
	}

	public void parseNativeDecl(LocalScope pParent) throws NamedDeclaration {
		parseDefinitionBody(pParent, 15);
	}

	/**
	 * Parses the scanned text as a parameter list for pParent. The kind-64 token put in place of
	 * the end is removed again before the list is returned, and a CompileError is reported and
	 * gives null.
	 */
	public ParseNodeList parseTopLevel(AskMethodElement pParent) {
		resetState();
		try {
			// in the place of the end of input the scanned text ends with, as a parameter list's ')'
			((ParseNode) new AskOperatorToken(64)).replace(tree.getLast());
			parseOperations(pParent);
			tree.getLast().remove();
		} catch (CompileError exc) {
			exc.report();
			return null;
		}
		return tree;
	}

	/**
	 * Builds an AskMethodElement in pParent's place, named by the scoped name already read, and
	 * reads its parameters with parseOperations. After the closing kind 64 it accepts kind 107 and
	 * kind 129 clauses in any order until kind 59, and a 129 clause on a oneway operation is an
	 * error. The finally block hides and closes the node on every path, after the 59 when there is
	 * one.
	 */
	public void parseOperation(LocalScope pParent, QualifiedName pReturnType) throws NamedDeclaration {
		AskMethodElement opNode = new AskMethodElement(pParent);
		attachChild(opNode, pParent);
		opNode.setNameToken((ParseNode) pReturnType);
		try {
			parseOperations(opNode);
			nextSignificant();
			do {
				switch (tokenKind) {
					case 59:
						return;
					case 107:
						// skipNested stops on the next kind 59 outside any 63/64 pair.
						skipNested(63, 64, 59);
						break;
					case 129:
						if (Modifiers.isOneway(opNode.getFlags())) {
							throwError(" 'Oneway' declaration can't raise exceptions ");
						}
						// skipNestedTwo passes the clause's parenthesized part and stops on the
						// next kind 59 or 107 at depth 0.
						skipNestedTwo(63, 64, 59, 107);
						break;
					default:
						declarationError();
						break;
				}
			} while (true);
		} catch (AskParseException exc) {
			exc.report();
			skipToSync();
			opNode.setKind(15);
		} finally {
			if (opNode.getBody().getFirst().isBlank() && opNode.getPrevious().isBlank()) {
				opNode.setHidden();
			}
			if (tokenKind != 59) {
				recoverToClose();
			} else {
				finishAndContinue();
			}
		}
	}

	public void parseNamed(LocalScope pParent, int pModuleLevel) throws NamedDeclaration {
		AskImportsElement pkgNode = new AskImportsElement(pParent);
		attachChild(pkgNode, pParent);
		try {
			try {
				nextSignificant();
				if (tokenKind != 9) {
					identifierExpected();
				}
				pkgNode.setNameToken(currentToken);
				pkgNode.setOuterScope(outerScope);
				outerScope = pkgNode;
				nextSignificant();
			} catch (AskParseException exc) {
				ParseNode askname = new AskNameToken((new StringBuffer()).append("Unnamed").append(lineNo).toString());
				askname.setStart(currentToken);
			} finally {
				// The token following the name is stepped over here, parseScope reads the body up
				// to kind 68, and the next step moves past that 68.
				nextSignificant();
				parseScope(pModuleLevel);
				nextSignificant();
				if (tokenKind != 59) {
					semicolonMissing();
				}
				outerScope = pkgNode.getParentContainer();
				finishAndContinue();
			}
		} catch (AskParseException exc) {
			exc.report();
			outerScope = pkgNode.getParentContainer();
			skipNested(67, 68, 59);
			pkgNode.setKind(15);
			finishAndContinue();
		}
	}

	/**
	 * Like parseIdlTree, but the text is read as top-level declarations through parseScope, so
	 * parseSource and parseToDecl accept the same constructs as parseAll.
	 */
	private Scope parseModuleTree() {
		CompileError.disableMessages();
		ClassParser helperClass = new ClassParser(null, 0);
		helperClass.setNameToken((ParseNode) emptyName);
		try {
			resetState();
			outerScope = helperClass;
			do {
				if (tokenKind == FLAG_4) {
					break;
				}
				nextSignificant();
				parseScope(0);
			} while (true);
			helperClass.getTokens().setContents(tree);
		} catch (CompileError compileError) {
		}
		CompileError.enableMessages();
		return helperClass;
	}

	/**
	 * @param typeSpecSeen string to parse
	 * @param errorSink    error handler
	 * @return container symbol holding the parsed declarations
	 */
	public static ContainerSymbol parseSource(String typeSpecSeen, ParseErrorHandler errorSink) {
		// The root is returned with all parsed declarations still under it.
		IdlParser parser = new IdlParser(typeSpecSeen, errorSink);
		return (ContainerSymbol) parser.parseModuleTree();
	}

	/**
	 * @param pSource string to parse
	 * @param errorSink error handler
	 * @return symbol2 according to first declaration found in pSource, or null
	 */
	public static SourceSymbol parseToDecl(String pSource, ParseErrorHandler errorSink) {
		IdlParser parser = new IdlParser(pSource, errorSink);
		Scope dummyModule = parser.parseModuleTree();
		ParseNode firstModuleChild = dummyModule.getBody().findFirst(5);
		if (firstModuleChild == null)
			return null;
		firstModuleChild.detach();
		return (SourceSymbol) firstModuleChild;
	}

	/**
	 * Checks that the text reads as one type: a scoped name, a kind folded into 250, or a name
	 * starting with kind 60, possibly with bracketed parts; other kinds are passed. At end of
	 * input it returns the token list. A second name, an unclosed bracket or another error throws;
	 * the throw is caught here and the result is null, with messages off meanwhile.
	 */
	private ParseNodeList parseTypeTree() {
		CompileError.disableMessages();
		try {
			resetState();
			nextSignificant();
			boolean seenType = false;
			tokens:
			while (true) {
				switch (mapToken(tokenKind)) {
					case FLAG_4:
						return tree;
					case 9:
						if (seenType) {
							declarationError();
							break;
						}
						parseScopedName();
						seenType = true;
						continue;
					// Kind 60 leaves the switch for the code after it, which reads a scoped name
					// that starts with the 60.
					case 60:
						break;
					case 65: {
						// Reads to the matching kind 66, counting 63/64 pairs on the way; a 66
						// inside an unclosed 63 does not end it.
						int nesting = 0;
						while (true) {
							nextSignificant();
							switch (tokenKind) {
								case FLAG_4:
									declarationError();
									continue;
								case 63:
									nesting++;
									continue;
								case 64:
									nesting--;
									continue;
								case 66:
									if (nesting <= 0) {
										if (nesting < 0) {
											declarationError();
										}
										nextSignificant();
										continue tokens;
									}
									continue;
								default:
									continue;
							}
						}
					}
					case 250:
						if (!tryParseTypeSpec()) {
							typeError();
						}
						seenType = true;
						nextSignificant();
						continue;
					default:
						nextSignificant();
						continue;
				}
				if (seenType) {
					syntaxError();
				}
				parseScopedName();
				seenType = true;
			}
		} catch (CompileError exc) {
		} finally {
			CompileError.enableMessages();
		}
		return null;
	}

	/**
	 * Parse string into node list, doesn't call any error handler.
	 *
	 * @param pSource
	 * @return node list which represents identifier, or null on error
	 */
	public static ParseNodeList parseQuietly(String pSource) {
		IdlParser parser = new IdlParser(pSource, ErrorIgnorer.getInstance());
		return parser.parseTypeTree();
	}

	/**
	 * Expects exactly an identifier and ';'; on error skips to ';' or end of input.
	 */
	public void parseIdentDecl(LocalScope pParent) throws NamedDeclaration {
		try {
			// The node takes pParent's place as kind 15, and peekIs checks each token before
			// currentToken moves onto it, so a missing identifier or 59 is found without consuming
			// anything.
			AbstractNode identDecl = new AbstractNode(pParent);
			identDecl.setKind(15);
			attachChild(identDecl, pParent);
			if (!peekIs(9)) {
				identifierExpected();
			}
			nextSignificant();
			if (!peekIs(59)) {
				semicolonMissing();
			}
			nextSignificant();
			finishAndContinue();
		} catch (AskParseException exc) {
			exc.report();
			// skipUntilEither ends at kind 59 or end of input, and the node then closes past it.
			skipUntilEither(59, FLAG_4);
			finishAndContinue();
		}
	}

	/**
	 * Reads parameters from the token after the current one up to the closing kind 64, and leaves
	 * currentToken on it. Each parameter becomes an AskParameterElement whose direction is set
	 * through setMode and whose name is set on close. seenName records that the type was read, and
	 * nameCount counts the names after it. seenDirection is required before the type unless
	 * strictMode is on or the type is kind 144.
	 */
	public void parseOperations(AskMethodElement pFunction) throws NamedDeclaration, AskParseException {
		nextSignificant();
		params:
		while (tokenKind != 64 && tokenKind != FLAG_4) {
			AskParameterElement param = new AskParameterElement(pFunction, offset);
			linkNode(param, param.getBody());
			QualifiedName currentName = null;
			boolean seenName = false;
			boolean seenDirection = strictMode;
			boolean seenStorage = false;
			int nameCount = 0;
			int parenDepth = 0;
			try {
				tokens:
				while (true) {
					// For '117 T x 58', 117 sets the mode and the direction, T is read as the
					// type, and x becomes the name (nameCount 1). The 58 then closes the parameter
					// with x as its name and starts the next one.
					switch (mapToken(tokenKind)) {
						case 4:
						case 59:
							declarationError();
							continue;
						case 9:
							currentName = parseScopedName();
							if (seenName) {
								if (nameCount > 0) {
									syntaxError();
								}
								nameCount++;
								continue;
							}
							if (!seenDirection) {
								throwError(" Attribute missed ");
							}
							currentName = null;
							seenName = true;
							continue;
						case 58:
							if (parenDepth <= 0) {
								if (seenName && nameCount == 1) {
									closeNode();
									param.setNameToken((ParseNode) currentName);
								} else {
									syntaxError();
								}
								nextSignificant();
								continue params;
							}
							nextSignificant();
							continue;
						case 60:
							if (nameCount > 0) {
								declarationError();
							}
							if (!seenDirection) {
								throwError(" Attribute missed ");
							}
							currentName = null;
							parseScopedName();
							seenName = true;
							nameCount = 0;
							continue;
						case 64:
							// The first kind 64 takes parenDepth from 0 to -1 and ends the list. A
							// parameter with a type is accepted with a name, or without one when a
							// kind 144 followed its type.
							if (--parenDepth == -1) {
								if (seenName && (nameCount > 0 || seenStorage)) {
									closeNode();
									param.setNameToken((ParseNode) currentName);
								} else {
									syntaxError();
								}
								return;
							}
							continue;
						case 65:
							if (seenName) {
								// skip the bracketed part after the type
								while (true) {
									nextSignificant();
									if (tokenKind == 66) {
										nextSignificant();
										continue tokens;
									}
									if (tokenKind == 64 || tokenKind == 58) {
										continue tokens;
									}
									if (tokenKind == FLAG_4) {
										declarationError();
									}
								}
							}
							seenDirection = true;
							param.setMode(parseOperationFlags());
							continue;
						case 117:
						case 118:
						case 126:
							if (seenDirection) {
								syntaxError();
							}
							if ((tokenKind == 118 || tokenKind == 126) && Modifiers.isOneway(pFunction.getFlags())) {
								throwError(" 'Oneway' declaration never return type ");
							}
							param.setMode(tokenKind);
							seenDirection = true;
							nextSignificant();
							continue;
						case 250:
							if (nameCount > 0) {
								declarationError();
							}
							if (tokenKind != 144 && !seenDirection) {
								throwError(" Attribute missed ");
							}
							if (isSimpleType(tokenKind)) {
								seenName = true;
								nextSignificant();
								currentName = null;
								continue;
							}
							if (!tryParseTypeSpec()) {
								typeError();
							}
							seenName = true;
							nameCount = 0;
							currentName = null;
							if (tokenKind == 144) {
								seenDirection = true;
								seenStorage = true;
								nextSignificant();
							}
							continue;
						default:
							nextSignificant();
							continue;
					}
				}
			} catch (AskParseException exc) {
				exc.report();
				// After an error at the closing kind 64 the parameter is closed and the list ends;
				// elsewhere the parameter is closed past the current token and the next one is
				// read.
				if (tokenKind == 64) {
					closeNode();
					return;
				}
				finishAndContinue();
			}
		}
	}

	/**
	 * Attribute list for a parameter, read like parseAttributeFlags. Kinds 117 and 126 give 0x4000
	 * and 0x8000, kind 224 is accepted without a flag, and the result becomes the parameter's
	 * mode. For example '65 117 58 133 66' returns 0x4000 | 0x80 = 0x4080.
	 */
	public int parseOperationFlags() throws AskParseException {
		int flags = 0;
		nextSignificant();
		do {
			switch (tokenKind) {
				case 58:
					nextSignificant();
					break;
				case 66:
					nextSignificant();
					return flags;
				case 226:
					flags |= 0x2000000;
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 230:
					flags |= 0x4000000;
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 177:
					flags |= 0x100000;
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 196:
					flags |= 0x200000;
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 117:
					flags |= 0x4000;
					nextSignificant();
					break;
				case 126:
					flags |= 0x8000;
					nextSignificant();
					break;
				case 160:
					flags |= 0x40;
					nextSignificant();
					break;
				case 133:
					flags |= 0x80;
					nextSignificant();
					break;
				case 198:
					flags |= 0x800000;
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 215:
					flags |= 0x20;
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				case 224:
					nextSignificant();
					break;
				case 202:
					flags |= 0x1000000;
					skipNestedTwo(63, 64, 64, 66);
					nextSignificant();
					break;
				default:
					syntaxError();
					return flags;
			}
		} while (true);
	}

	/**
	 * Turns a kind-255 comment into an AskCopyableElement. The comment text without its first
	 * three and last two characters is scanned again. From its first significant token up to the
	 * first token of kind 4 or lower, the tokens must be identifiers, kind 56, or kinds of 100 and
	 * up, and they form the initial value. The first identifier from the stopping token on becomes
	 * the name.
	 */
	public void parseRawBlock(LocalScope pParent) throws NamedDeclaration {
		try {
			AskCopyableElement tool = new AskCopyableElement(pParent);
			attachChild(tool, pParent);
			tool.setOuterScope(outerScope);
			tool.setInitialValue((TokenText) emptyName);
			tool.setNameToken((ParseNode) emptyName);
			// Closed before the rescan, the element's body holds the comment token, which is read
			// back as its first node.
			finishAndContinue();
			TextBlock macroNode = (TextBlock) tool.getBody().getFirst();
			String macroBody = macroNode.getText();
			String innerText = macroBody.substring(3, macroBody.length() - 2);
			ParseNodeList iName = scanner.scan(innerText, ScanFilter.getInstance().createOptions(errorSink, source));
			ParseNode first = iName.skipBlank(iName.getFirst());
			if (first == null) {
				declarationError();
			}
			ParseNode node = first;
			do {
				node = node.getNext();
				int kind = node.getKind();
				if (kind < FLAG_4 || kind == FLAG_4) {
					break;
				}
				if (kind != 9 && kind != 56 && kind < 100) {
					declarationError();
				}
			} while (true);
			IdentifierNode iAttr = new IdentifierNode(first, node.getPrevious());
			if (node.getKind() == FLAG_4) {
				declarationError();
			}
			IdentToken iTos = (IdentToken) iName.find(node, 9);
			if (iTos == null) {
				declarationError();
			}
			macroNode.remove();
			tool.appendChild(new RawText("/*#"));
			tool.getTokens().appendList(iName);
			tool.appendChild(new RawText("*/"));
			tool.setNameToken((ParseNode) iTos);
			tool.setInitialValue((TokenText) iAttr);
		} catch (AskParseException exc) {
			exc.report();
		}
	}

	/**
	 * Reads declarations until end of input or kind 68, each into a fresh LocalScope that gets any
	 * modifiers and attribute flags. Its first kind then picks a construct method, most of which
	 * put their own node in its place. At kind 68 the unused LocalScope is closed as kind 15, with
	 * currentToken left on the 68 for the caller. pLevel above 0 means an enclosing parseNamed
	 * expects that 68, so end of input is reported there.
	 */
	public void parseScope(int pLevel) throws NamedDeclaration {
		do {
			if (tokenKind == 4) {
				break;
			}
			LocalScope node = new LocalScope(outerScope, offset);
			try {
				linkNode(node, node.getBody());
				node.addModifiers(parseModifiers());
				if (tokenKind == 65) {
					try {
						int attrFlags = parseAttributeFlags();
						node.addModifiers(attrFlags);
					} catch (AskParseException exc) {
						exc.report();
					}
				}
				switch (tokenKind) {
					case FLAG_4:
						if (pLevel > 0) {
							reportUnclosedConditional(lineStack[depth]);
						}
						return;
					case 68:
						closeNode();
						node.setKind(15);
						return;
					case 157:
						parseTypeOnly(node);
						break;
					case 199:
						parseNativeDecl(node);
						break;
					case 106:
						parseTypedef(node);
						break;
					case 139:
						skipToSemicolon(node);
						break;
					case 112:
						parseFieldsFrom(node);
						break;
					case 255:
						parseRawBlock(node);
						break;
					case 119:
						parseDefine(node);
						break;
					case 141:
						parseExceptionDecl(node);
						break;
					case 166:
						parseTypeAlias(node);
						break;
					case 111:
						parseInterface(node);
						break;
					case 143:
						parseAbstractDecl(node);
						break;
					case 134:
						parseComponent2(node);
						break;
					case 122:
						parseIdentDecl(node);
						break;
					case 121:
						parseNamed(node, pLevel + 1);
						break;
					default:
						try {
							// On an unknown leading kind the error is reported, tokens are skipped
							// to a stop token and past a kind 59, and they are kept as a kind-15
							// node.
							syntaxError();
							break;
						} catch (AskParseException exc) {
							exc.report();
							skipToSync();
							if (tokenKind == 59) {
								nextSignificant();
							}
							closeNode();
							node.setKind(15);
							break;
						}
				}
			} catch (AskParseException exc) {
				// Errors that the construct methods do not handle, such as a repeated modifier
				// from parseModifiers, close the LocalScope at the current token as kind 15.
				exc.report();
				closeNode();
				node.setKind(15);
			}
		} while (true);
	}

	/**
	 * Opens a LocalScope at the current token and reads a definition into it with
	 * parseDefinitionBody.
	 */
	private void parseDefinition(int pModifier) throws NamedDeclaration {
		LocalScope decl = new LocalScope(outerScope, offset);
		linkNode(decl, decl.getBody());
		parseDefinitionBody(decl, pModifier);
	}

	/**
	 * Reads a definition whose body is kept only as tokens. Past the leading keyword and any
	 * bracketed parts, an identifier followed by kind 59 makes an IdlFwdDeclaration. Otherwise it
	 * makes a hidden ClassParser with flags pModifier spanning up to the next kind 59 outside
	 * 67/68 pairs. With no identifier, pParent is marked kind 15 and skipped the same way. For
	 * example '141 E 67 a 59 68 59' makes a class node E with flag 32768 that closes after the
	 * last 59.
	 */
	private void parseDefinitionBody(LocalScope pParent, int pModifier) throws NamedDeclaration {
		pParent.setOuterScope(outerScope);
		nextSignificant();
		ClassParser classScope = null;
		try {
			while (tokenKind == 65) {
				skipBalanced();
			}
		} catch (AskParseException exc) {
			exc.report();
		}
		if (tokenKind != 9) {
			pParent.setKind(15);
		} else {
			TokenText iName = (TokenText) currentToken;
			nextSignificant();
			if (tokenKind == 59) {
				pParent.setNameToken((ParseNode) iName); // the copy below takes it as its name
				attachChild((LocalScope) new IdlFwdDeclaration(pParent), pParent);
				finishAndContinue();
				return;
			}
			classScope = new ClassParser(pParent);
			attachChild(classScope, pParent);
			classScope.setHidden();
			classScope.setNameToken((ParseNode) iName);
			classScope.addFlags(pModifier);
			classScope.setOuterScope(outerScope);
			classScope.buildClassName();
			outerScope = classScope;
		}
		skipNested(67, 68, 59);
		if (classScope != null) {
			outerScope = classScope.getParentContainer();
		}
		finishAndContinue();
	}

	/**
	 * Same steps as parseInterface, with flag 0x4000 and members read by parseMemberList4. The
	 * closing kind 59 is taken if it comes next, is skipped to when an identifier comes before it,
	 * and otherwise its absence is only reported. For example '68 x 59' after the body skips x and
	 * ends on the 59.
	 */
	public void parseComponent2(LocalScope pPackage) throws NamedDeclaration {
		pPackage.setOuterScope(outerScope);
		nextSignificant();
		try {
			if (tokenKind != 9) {
				identifierExpected();
			}
			TokenText iName = (TokenText) currentToken;
			nextSignificant();
			ClassParser iSymbol = new ClassParser(pPackage);
			attachChild(iSymbol, pPackage);
			iSymbol.addFlags(0x4000);
			iSymbol.setNameToken((ParseNode) iName);
			iSymbol.setOuterScope(outerScope);
			outerScope = iSymbol;
			pPackage = iSymbol;
			iSymbol.buildClassName();
			if (tokenKind != 67) {
				throwError(" \"{\"  missed");
			}
			nextSignificant();
			parseMemberList4();
			if (peekIs(59)) {
				nextSignificant();
			} else if (scanUntil(9, 59)) {
				while (tokenKind != 59 && tokenKind != FLAG_4) {
					nextSignificant();
				}
				if (tokenKind == FLAG_4) {
					reportMissingSemicolon();
				}
			} else {
				reportMissingSemicolon();
			}
			outerScope = iSymbol.getParentContainer();
			if (iSymbol.getBody().getFirst().isBlank() && iSymbol.getPrevious().isBlank()) {
				iSymbol.setHidden();
			}
			finishAndContinue();
		} catch (AskParseException exc) {
			exc.report();
			skipNested(67, 68, 59);
			pPackage.setKind(15);
			outerScope = pPackage.getParentContainer();
			finishAndContinue();
		}
	}

	/**
	 * Member list of a component or struct-like scope: exceptions, interfaces and nested
	 * components are parsed, and everything else is read as a member without operations; ends at
	 * '}', where the empty node opened for a member is taken out again, as in parseMemberList3.
	 */
	public void parseMemberList4() throws NamedDeclaration {
		LocalScope pkg = null;
		try {
			do {
				pkg = new LocalScope(outerScope, offset);
				linkNode(pkg, pkg.getBody());
				pkg.addModifiers(parseModifiers());
				switch (tokenKind) {
					case FLAG_4:
						throwError(" Unexpected EOF ");
						return;
					case 68:
						closeNode();
						pkg.remove();
						return;
					case 141:
						parseExceptionDecl(pkg);
						break;
					case 111:
						parseInterface(pkg);
						break;
					case 134:
						parseComponent2(pkg);
						break;
					default:
						parseMemberNoSemicolon(pkg);
						break;
				}
				if (pkg.getKind() == 15 && pkg.getNext() != null) {
					new AbstractNode(pkg).replace(pkg);
				}
			} while (true);
		} catch (AskParseException exc) {
			exc.report();
			skipToSync();
			if (tokenKind == 59) {
				finishAndContinue();
			} else {
				recoverToClose();
			}
			if (pkg.getNext() != null) {
				pkg.setKind(15);
				new AbstractNode(pkg).replace(pkg);
			}
		}
	}

	/**
	 * Like parseMember but without operations or nested class-like constructs: the name after the
	 * type leads to parseDeclarators, a kind-65 attribute list is read by parseComponent onto
	 * pParent, and a kind-144 type is always refused.
	 */
	public void parseMemberNoSemicolon(LocalScope pParent) throws NamedDeclaration {
		boolean oneway = false;
		int onewayPos = -1;
		try {
			if (tokenKind == 79 && (outerScope instanceof Model)) {
				nextSignificant();
				oneway = true;
				onewayPos = offset;
				pParent.addFlags(0x8000000);
			}
			pParent.setOuterScope(outerScope);
			boolean typeSpecSeen = false;
			do {
				switch (mapToken(tokenKind)) {
					case 9:
						if (typeSpecSeen) {
							parseDeclarators(pParent, parseScopedName());
							pushScopeCheck(oneway, onewayPos);
							return;
						}
						parseScopedName();
						typeSpecSeen = true;
						break;
					case 60:
						if (typeSpecSeen) {
							syntaxError();
						}
						parseScopedName();
						typeSpecSeen = true;
						break;
					case 65:
						parseComponent(pParent);
						break;
					case 106:
						parseTypedef(pParent);
						break;
					case 139:
						skipToSemicolon(pParent);
						break;
					case 250:
						if (tokenKind != 144 && Modifiers.isOneway(pParent.getFlags())) {
							throwError(" 'oneway' declaration must be 'void'");
						}
						if (tokenKind == 144) {
							throwError(VOID_ERROR_MSG);
						}
						if (!isSimpleType(tokenKind) && tokenKind != 144) {
							if (!tryParseTypeSpec()) {
								typeError();
							}
							typeSpecSeen = true;
						} else {
							typeSpecSeen = true;
							nextSignificant();
						}
						break;
					default:
						declarationError();
						break;
				}
			} while (true);
		} catch (AskParseException exc) {
			exc.report();
			skipNested(67, 68, 59);
			pParent.setKind(15);
			if (tokenKind != 59) {
				recoverToClose();
			} else {
				finishAndContinue();
			}
		}
	}

	/**
	 * Keeps the construct as a kind-15 node in pParent's place, covering everything up to and
	 * including the next kind 59 outside 67/68 pairs.
	 */
	public void skipToSemicolon(LocalScope pParent) throws NamedDeclaration {
		AbstractNode node = new AbstractNode(pParent);
		node.setKind(15);
		attachChild(node, pParent);
		skipNested(67, 68, 59);
		finishAndContinue();
	}

	/**
	 * Exceptions are read as token-only definitions with class flag 32768 (0x8000).
	 */
	public void parseExceptionDecl(LocalScope pParent) throws NamedDeclaration {
		parseDefinitionBody(pParent, 32768);
	}

	/**
	 * Reads the list after kind 61 for parseAbstractDecl like parseMemberList, with two
	 * differences: after a kind 135 each group is an AskSupportsIdl node instead of a
	 * DeclarationList, and kind 138 is passed over. Kind 135 also closes a group that is still
	 * open.
	 */
	public void parseParamList(Model pParent) throws AskParseException, NamedDeclaration {
		try {
			boolean seenDeclarator = false;
			boolean seenSupports = false;
			nextSignificant();
			do {
				switch (tokenKind) {
					case 9:
						if (seenDeclarator) {
							declarationError();
						}
						if (seenSupports) {
							AbstractNode node = new AskSupportsIdl(pParent);
							linkNode(node, node.getBody());
						} else {
							AbstractNode node = new DeclarationList(pParent);
							linkNode(node, node.getBody());
						}
						parseDeclaratorList();
						seenDeclarator = true;
						continue;
					case 58:
						if (!seenDeclarator) {
							declarationError();
						}
						// skipToClose ends the group at its last real token, and then the 58 is
						// passed.
						skipToClose();
						seenDeclarator = false;
						nextSignificant();
						continue;
					case 67:
						if (!seenDeclarator) {
							declarationError();
						}
						skipToClose();
						return;
					case 135:
						seenSupports = true;
						if (seenDeclarator) {
							closeNode();
							seenDeclarator = false;
						}
						break;
					case 138:
						break;
					default:
						declarationError();
						continue;
				}
				nextSignificant();
			} while (true);
		} catch (AskParseException exc) {
			closeNode();
			throw exc;
		}
	}

	/**
	 * Same steps as parseDefine, but with flag 524288 (0x80000) and an optional kind-61 list read
	 * by parseParamList, and the kind 59 after the body is required.
	 */
	public void parseAbstractDecl(LocalScope pParent) throws NamedDeclaration {
		pParent.setOuterScope(outerScope);
		nextSignificant();
		try {
			if (tokenKind != 9) {
				identifierExpected();
			}
			TokenText nameToken = (TokenText) currentToken;
			nextSignificant();
			if (tokenKind == 59) {
				pParent.setNameToken((ParseNode) nameToken); // the copy below takes it as its name
				attachChild((LocalScope) new IdlFwdDeclaration(pParent), pParent);
				finishAndContinue();
				return;
			}
			ClassParser parserState = new ClassParser(pParent);
			attachChild(parserState, pParent);
			parserState.addFlags(524288);
			parserState.setNameToken((ParseNode) nameToken);
			parserState.setOuterScope(outerScope);
			outerScope = parserState;
			pParent = parserState;
			if (tokenKind != 67) {
				if (tokenKind != 61) {
					declarationError();
				}
				parseParamList(parserState);
			}
			parserState.buildClassName();
			if (tokenKind != 67) {
				throwError(" \"{\"  missed");
			}
			nextSignificant();
			parseMemberList3();
			nextSignificant();
			if (tokenKind != 59) {
				semicolonMissing();
			}
			outerScope = parserState.getParentContainer();
			if (parserState.getBody().getFirst().isBlank() && parserState.getPrevious().isBlank()) {
				parserState.setHidden();
			}
			finishAndContinue();
		} catch (AskParseException exc) {
			exc.report();
			skipNested(67, 68, 59);
			pParent.setKind(15);
			outerScope = pParent.getParentContainer();
			finishAndContinue();
		}
	}

	/**
	 * Closes the innermost open node at the current token.
	 */
	public void closeNode() throws NamedDeclaration {
		// Pops treeStack, ends the node's list just before currentToken, and makes the enclosing
		// list current again. At end of input endAt is skipped and only tree is restored, and a
		// pop below 0 means more closes than opens.
		if (--treeDepth < 0) {
			throwScanError("IDL: refcode #2, please contact support group");
		}
		ParseNodeList parent = treeStack[treeDepth];
		if (tokenKind != FLAG_4) {
			parent.endAt(currentToken, tree);
		}
		tree = parent;
	}

	/**
	 * Closes the innermost node before any trailing blanks: it walks back from currentToken past
	 * kinds below 4 and kind 15, and ends the node just after the last other token. With A, a
	 * blank and a line break before a current 58, the node ends after A.
	 */
	public void skipToClose() throws NamedDeclaration {
		if (--treeDepth < 0) {
			throwScanError("IDL: refcode #5, please contact support group");
		}
		ParseNodeList parent = treeStack[treeDepth];
		ParseNode node = currentToken;
		int kind;
		do {
			node = node.getPrevious();
			kind = node.getKind();
		} while (kind < FLAG_4 || kind == 15);
		ParseNode end = node.getNext();
		if (end.getKind() != FLAG_4) {
			parent.endAt(end, tree);
		}
		tree = parent;
	}

	/**
	 * Like skipToClose, but comments (kind 16) are also left outside, so an error node ends at its
	 * last non-comment token.
	 */
	public void recoverToClose() throws NamedDeclaration {
		if (--treeDepth < 0) {
			throwScanError("IDL: refcode #6, please contact support group");
		}
		ParseNodeList parent = treeStack[treeDepth];
		ParseNode node = currentToken;
		int kind;
		do {
			node = node.getPrevious();
			kind = node.getKind();
		} while (kind < FLAG_4 || kind == 15 || kind == 16);
		ParseNode end = node.getNext();
		if (end.getKind() != FLAG_4) {
			parent.endAt(end, tree);
		}
		tree = parent;
	}

	/**
	 * Closes the innermost node after currentToken by moving one raw token on; unlike
	 * finishAndContinue it does not then settle on a significant token.
	 */
	public void finishNode() throws NamedDeclaration {
		if (--treeDepth < 0) {
			throwScanError("IDL: refcode #4, please contact support group");
		}
		ParseNodeList parent = treeStack[treeDepth];
		if (tokenKind != FLAG_4) {
			nextToken();
			if (tokenKind != FLAG_4) {
				parent.endAt(currentToken, tree);
				tree = parent;
				return;
			}
		}
		tree = parent;
	}

	/**
	 * Closes the innermost open node after the current token and moves on.
	 *
	 * @throws NamedDeclaration
	 */
	public void finishAndContinue() throws NamedDeclaration {
		if (--treeDepth < 0) {
			throwScanError("IDL: refcode #1, please contact support group");
		}
		ParseNodeList parent = treeStack[treeDepth];
		if (tokenKind != FLAG_4) {
			nextToken();
			if (tokenKind != FLAG_4) {
				parent.endAt(currentToken, tree);
				tree = parent;
				// skipDeclaration examines the now current token without advancing, so blanks,
				// comments and directives after the node are passed and the next construct starts
				// on a significant token.
				skipDeclaration();
				return;
			}
		}
		tree = parent;
	}

	/**
	 * Leaves the current conditional level.
	 */
	public void popDepth() {
		depth--;
	}

	/**
	 * Rewinds to the token list's end node, before its first token, and clears all node, scope and
	 * conditional state, so a parse can be repeated on the same tree.
	 */
	public void resetState() {
		// A tokenKind of -1 differs from every real kind, so no loop mistakes the start for end of
		// input, and the first nextSignificant moves from the end node to the first token.
		currentToken = tree.getEnd();
		tokenKind = -1;
		offset = 0;
		lineNo = 1;
		treeDepth = 0;
		outerScope = source;
		lineStart = true;
		depth = 0;
		setState(STATE_NORMAL);
		setActive(false);
		setPureFlag(false);
	}

	/**
	 * Runs the directive at currentToken, which nextSignificant or skipBlock found at line start,
	 * and consumes its line. The directive word is matched against DirectiveNames.NAMES, and a
	 * word that matches none gives an index past the cases and so an unknown-directive error. When
	 * the text around it is not being skipped, the directive's tokens go into a kind-258 node.
	 * That node stays open when the directive starts skipped text, and the directive that ends the
	 * skipping closes it.
	 */
	public void processDirective() {
		try {
			try {
				// Records whether the surrounding text was being skipped before this directive
				// changes the state.
				boolean parentActive = isCurrentActive();
				AbstractNode pDirectiveNode = null;
				if (!parentActive) {
					pDirectiveNode = new AbstractNode(258);
					linkNode(pDirectiveNode, pDirectiveNode.getBody());
				}
				skipStatement();
				if (tokenKind != 1 && tokenKind != 4) {
					if (tokenKind != 9) {
						unknownDirective();
					}
					String directive = ((IdentToken) currentToken).getText();
					int dirIdx = 0;
					while (dirIdx < DirectiveNames.NAMES.length) {
						if (DirectiveNames.NAMES[dirIdx].equals(directive)) {
							break;
						}
						dirIdx++;
					}
					switch (dirIdx) {
						// For index 5 outside skipped text, the next word (an identifier or a
						// token of kind 100 to 240) is looked up with isDefined, and the pushed
						// level is skipped unless the word is defined. Inside skipped text a
						// skipped level is pushed so that the matching end still pairs.
						case 5:
							if (!isCurrentActive()) {
								skipStatement();
								String uid = "";
								if (tokenKind == 9) {
									uid = ((IdentToken) currentToken).getText();
								} else if (tokenKind >= 100 && tokenKind <= 240) {
									uid = currentToken.toString();
								} else {
									identifierExpected();
								}
								boolean defined = getFactory().preprocessor.isDefined(uid);
								pushStateFlag(!defined, STATE_TRUE, defined);
							} else {
								pushState(true, STATE_TRUE);
							}
							break;
						case 6:
							// Index 6 is the reverse of 5: the level is skipped when the word is
							// defined. When source is null or external no lookup is made and the
							// level is taken.
							if (!isCurrentActive()) {
								skipStatement();
								String uid = "";
								if (tokenKind == 9) {
									uid = ((IdentToken) currentToken).getText();
								} else if (tokenKind >= 100 && tokenKind <= 240) {
									uid = currentToken.toString();
								} else {
									identifierExpected();
								}
								boolean defined = true;
								if (source != null && !source.isExternal()) {
									defined = !getFactory().preprocessor.isDefined(uid);
								}
								pushStateFlag(!defined, STATE_TRUE, defined);
							} else {
								pushState(true, STATE_TRUE);
							}
							break;
						case 1:
							// Index 1 evaluates the directive's condition through the
							// preprocessor, with the same push rules.
							if (!isCurrentActive()) {
								boolean defined = getFactory().preprocessor.evaluateCondition();
								pushStateFlag(!defined, STATE_TRUE, defined);
							} else {
								pushState(true, STATE_TRUE);
							}
							break;
						case 2:
							// Index 2 is allowed only on a STATE_TRUE level. When the level above
							// is not skipped, the branch is skipped exactly when an earlier branch
							// was taken, as recorded by the pure flag.
							if (currentState() != STATE_TRUE) {
								misplacedDirective("else");
							}
							if (!isParentActive()) {
								setActive(isPureFlag());
								setState(STATE_ELSE);
							}
							break;
						case 3:
							// For index 3, after a taken branch all later ones are skipped;
							// otherwise its condition decides, and a condition that holds also
							// sets the pure flag so that later branches are skipped.
							if (currentState() != STATE_TRUE) {
								misplacedDirective("elif");
							}
							if (!isParentActive()) {
								if (isPureFlag()) {
									setActive(true);
								} else {
									boolean defined = getFactory().preprocessor.evaluateCondition();
									setPureFlag(defined);
									setActive(!defined);
								}
							}
							break;
						case 4:
							// Index 4 ends a level in either state, and dropping the level
							// restores the skip state of the one above.
							byte curState = currentState();
							if (curState != STATE_TRUE && curState != STATE_ELSE) {
								misplacedDirective("endif");
							}
							popDepth();
							break;
						case 8:
							if (!parentActive) {
								getFactory().preprocessor.undefine();
							}
							break;
						case 0:
							if (!parentActive) {
								getFactory().preprocessor.define();
							}
							break;
						case 9:
							if (!parentActive) {
								// For index 9 outside skipped text, the rest of the line becomes
								// an ExpectNode in place of the directive node, and its file name
								// goes to the preprocessor's include. The method returns early
								// because the node is closed here.
								CppInclude pInclude = new ExpectNode(pDirectiveNode, source);
								attachChild((AbstractNode) pInclude, pDirectiveNode);
								while (tokenKind != 1 && tokenKind != 4) {
									skipStatement();
								}
								closeNode();
								pInclude.finish();
								String uid = pInclude.getFileName();
								IdlFile dummy = (IdlFile) getFactory().preprocessor.include(uid);
								registerParser();
								return;
							}
							break;
						case 10:
							break;
						case 11:
							break;
						case 7:
							break;
						default:
							unknownDirective();
							break;
					}
					// Drops whatever remains on the directive line.
					while (tokenKind != 1 && tokenKind != 4) {
						skipStatement();
					}
				}
				if (!isCurrentActive()) {
					closeNode();
				} else if (!parentActive) {
					// a directive started an inactive block: skip until it ends
					boolean dummy = isCurrentActive();
					while (dummy && tokenKind != 4) {
						skipBlock();
						dummy = isCurrentActive();
					}
				}
			} catch (AskParseException exc) {
				// On error the rest of the line is dropped and the directive node is closed when
				// not skipping, as on the normal path; the finally block sets lineStart in every
				// case.
				exc.report();
				while (tokenKind != 1 && tokenKind != 4) {
					skipStatement();
				}
				if (!isCurrentActive()) {
					closeNode();
				}
			} finally {
				lineStart = true;
			}
		} catch (NamedDeclaration exc) {
			exc.report();
		}
	}

	public void pushScopeCheck(boolean pResult, int startIndex) {
		if (pResult) {
			// the declaration just parsed (kind 15, attachChild), which holds the pure bit
			ParseNode pContainer = tree.findLast(15);
			ParseNodeList pBodyNode = pContainer == null ? null : pContainer.getBody();
			if (pBodyNode != null && Modifiers.isSynthetic(((SourceSymbol) pContainer).getModifiers())) {
				if (tokenKind == 80 || peekIs(80)) {
					ParseNode pNode = currentToken;
					while (tokenKind != 80 && tokenKind != FLAG_4) {
						nextSignificant();
						pNode = currentToken;
					}
					nextSignificant();
					ParseNode pEnd = pNode.getNext();
					pNode = pContainer.getNext();
					while (pNode != pEnd) {
						ParseNode pNextNode = pNode.getNext();
						pNode.detach();
						pBodyNode.add(pNode);
						pNode = pNextNode;
					}
					return;
				}
				if (pBodyNode.findLast(80) == null) {
					new AskParseException("Parser: error.pure_decl_end_exp", source, startIndex, 0, 0, errorSink).report();
				}
			} else {
				new AskParseException("Error parsing pure member.", source, startIndex, 0, 0, errorSink).report();
			}
		}
	}

	/**
	 * Opens pNode at the current token and makes pNodeList the list new nodes go to.
	 */
	public void linkNode(ParseNode pNode, ParseNodeList pNodeList) throws NamedDeclaration {
		// The start is set and the node inserted into the current list before that list is pushed
		// and pNodeList made current. Each call must be matched by exactly one of closeNode,
		// skipToClose, recoverToClose, finishNode or finishAndContinue.
		if (treeDepth >= FLAG_64) {
			throwScanError("IDL Parser: refcode #3, please contact support group");
		}
		pNode.setStart(currentToken);
		tree.insert(pNode, pNodeList);
		treeStack[treeDepth++] = tree;
		tree = pNodeList;
	}

	/**
	 * Opens a conditional level inside skipped text. pureStack is left as it was, since else and
	 * elif read it only when the level above is not skipped.
	 */
	public void pushState(boolean pFlag, byte pNew) {
		depth++;
		activeStack[depth] = pFlag;
		stateStack[depth] = pNew;
		lineStack[depth] = lineNo;
	}

	/**
	 * Opens a conditional level with its skip flag, state and pure flag, and the line where it
	 * opened.
	 */
	public void pushStateFlag(boolean pFlag, byte pNew, boolean pFlag2) {
		depth++;
		activeStack[depth] = pFlag;
		stateStack[depth] = pNew;
		pureStack[depth] = pFlag2;
		lineStack[depth] = lineNo;
	}

	/**
	 * Puts pNode in the place of pReplaced in the enclosing list.
	 */
	public void attachChild(AbstractNode pNode, AbstractNode pReplaced) {
		// treeDepth is unchanged: pNode goes into the list on top of treeStack, the one pReplaced
		// was opened in, and its body becomes current, so the close call meant for pReplaced ends
		// pNode instead.
		pReplaced.remove();
		// a declaration (kind 15, as typedefs and identifier declarations are marked), not a blank (0)
		if (pNode.getKind() == 0)
			pNode.setKind(15);
		treeStack[treeDepth - 1].add((ParseNode) pNode);
		tree = pNode.getBody();
	}

	/**
	 * Sets whether parameters may omit their direction attribute.
	 *
	 * @param pStrict
	 */
	public static void setStrictMode(boolean pStrict) {
		strictMode = pStrict;
	}

	/**
	 * Enables or disables parsing.
	 *
	 * @param pEnabled
	 */
	public static void setParseEnabled(boolean pEnabled) {
		parseEnabled = pEnabled;
	}

	/**
	 * Writes the state of the current conditional level only; setActive, isPureFlag and
	 * setPureFlag likewise act on the entry at depth.
	 */
	public void setState(byte state) {
		stateStack[depth] = state;
	}

	public void setActive(boolean active) {
		activeStack[depth] = active;
	}

	/**
	 * Callers pass FLAG_4 as one of the kinds, because nextSignificant stops moving at end of
	 * input.
	 */
	private void skipUntilEither(int i, int j) {
		while (tokenKind != i && tokenKind != j) {
			nextSignificant();
		}
	}

	/**
	 * Stops at any of the three kinds or at end of input; parseInitializer uses it to find where
	 * an initializer ends.
	 */
	private void skipUntilAny(int i, int j, int k) {
		while (tokenKind != i && tokenKind != j && tokenKind != k && tokenKind != FLAG_4) {
			nextSignificant();
		}
	}

	/**
	 * Moves to the next stopTok that is not inside an openTok/closeTok pair, counting the current
	 * token first, or to end of input. With 67, 68 and 59 on '67 a 59 68 59', the first 59 is at
	 * depth 1 and is passed, and the second, at depth 0, is where it stops.
	 */
	public void skipNested(int openTok, int closeTok, int stopTok) {
		int depth = 0;
		while (true) {
			if (tokenKind == openTok) {
				depth++;
			} else if (tokenKind == closeTok) {
				depth--;
			} else if (tokenKind == FLAG_4) {
				return;
			}

			if (tokenKind == stopTok && depth <= 0) {
				return;
			}
			nextSignificant();
		}
	}

	/**
	 * Same as skipNested with two stop kinds. When a stop kind is also closeTok, the closer that
	 * brings the depth to 0 is itself a stop, so '63 x 64' stops on the 64.
	 */
	public void skipNestedTwo(int openTok, int closeTok, int stopTok, int stopTok2) {
		int depth = 0;
		while (true) {
			if (tokenKind == openTok)
				depth++;
			else if (tokenKind == closeTok)
				depth--;
			else if (tokenKind == FLAG_4)
				return;

			if ((tokenKind == stopTok || tokenKind == stopTok2) && depth <= 0) {
				return;
			}
			nextSignificant();
		}
	}

	public void reportMissingBrace() {
		reportError("Compound statement missing }");
	}

	public void reportDeclError() {
		reportError("Declaration syntax error");
	}

	public void reportTerminated() {
		reportError("Declaration terminated incorrectly");
	}

	public void reportMissingSemicolon() throws AskParseException {
		reportError("';' expected");
	}

	public void reportUnexpectedChar(char pChar) {
		reportError((new StringBuffer()).append("Unexpected '").append(pChar).append("'").toString());
	}

	public void reportUnclosedConditional(int pLine) {
		reportError((new StringBuffer()).append("Unexpected end of file in conditional started on line ").append(pLine).toString());
	}

	/**
	 * Reports at severity 2 at the current offset and line without throwing, and does nothing when
	 * there is no errorSink; the report methods above all go through it.
	 */
	public void reportError(String pMessage) {
		if (errorSink != null) {
			errorSink.error(2, pMessage, offset, lineNo, 0, source);
		}
	}

	public boolean isPureFlag() {
		return pureStack[depth];
	}

	public void setPureFlag(boolean purePureFlag) {
		pureStack[depth] = purePureFlag;
	}

	/**
	 * Names pParent with the first declarator and reads the rest. A following kind 58 starts a
	 * list: pParent gives way to a DeclarationSplit group (position 1). Each further name becomes
	 * a DeclarationSplit item, with position 2 when followed by 58 and 3 at the closing 59, which
	 * ends the loop. For example 'a 58 b 58 c 59' gives the group for a and items b (2) and c (3).
	 * A name followed by 59 alone becomes a ConstNode in pParent's place, and anything else is
	 * reported and pParent closed as kind 15.
	 */
	public void parseDeclarators(LocalScope pParent, QualifiedName pName) throws NamedDeclaration, AskParseException {
		pParent.setNameToken((ParseNode) pName);
		while (tokenKind == 65) {
			skipBalanced();
		}
		if (tokenKind == 58) {
			DeclarationSplit group = new DeclarationSplit(pParent, null, (byte) 1);
			attachChild(group, pParent);
			finishAndContinue();
			DeclarationSplit item = null;
			try {
				do {
					item = new DeclarationSplit(outerScope, offset, group, (byte) 0);
					linkNode(item, item.getBody());
					// Tokens before the next name are passed over, and reaching 58, 59 or end of
					// input first is an error.
					while (tokenKind != 9 && tokenKind != 58 && tokenKind != 59 && tokenKind != 4) {
						nextSignificant();
					}
					if (tokenKind != 9) {
						declarationError();
					}
					item.setNameToken((ParseNode) parseScopedName());
					while (tokenKind == 65) {
						skipBalanced();
					}
					if (tokenKind == 59) {
						item.setPosition((byte) 3);
					} else if (tokenKind == 58) {
						item.setPosition((byte) 2);
					} else {
						declarationError();
					}
					finishAndContinue();
				} while (item.getPosition() != 3);
				return;
			} catch (AskParseException exc) {
				exc.report();
				// The failing item is marked last (position 3) and kind 15, and closed after the
				// 59 if recovery found one.
				skipToSync();
				item.setPosition((byte) 3);
				item.setKind(15);
				if (tokenKind == 59) {
					finishAndContinue();
				} else {
					recoverToClose();
				}
			}
		} else {
			if (tokenKind == 59) {
				attachChild(new ConstNode(pParent), pParent);
				finishAndContinue();
				return;
			}
			reportError(" ';' missed ");
			pParent.setKind(15);
			closeNode();
		}
	}

	/**
	 * Reached from the token filters at kind 191. The tokens through the next kind 59 form an
	 * IdlImportDirective node closed after the 59, and each name the node gives is passed to the
	 * preprocessor's include. Errors from the tree methods are reported, not thrown.
	 */
	public void parseImport() {
		try {
			IdlImportDirective importNode = new IdlImportDirective();
			linkNode(importNode, importNode.getBody());
			while (tokenKind != 59 && tokenKind != 4) {
				skipStatement();
			}
			finishAndContinue();
			String[] fileNames = importNode.getNames();
			for (int i = 0; i < fileNames.length; i++) {
				IdlFile included = (IdlFile) getFactory().preprocessor.include(fileNames[i]);
			}
		} catch (NamedDeclaration exc) {
			exc.report();
		}
	}

	/**
	 * At kind 46, opens a FieldInitializer at the token after it and closes it at the first 59, 58
	 * or 68, which stays current and outside the node; returns null when no kind 46 is current.
	 */
	private Initializer parseInitializer() throws NamedDeclaration {
		FieldInitializer initializer = null;
		if (tokenKind == 46) {
			nextSignificant();
			initializer = new FieldInitializer();
			linkNode(initializer, initializer.getBody());
			skipUntilAny(59, 58, 68);
			closeNode();
		}
		return initializer;
	}
}
