/*
 * Parses C++ source by walking the scanner's token list with a cursor and regrouping the tokens in
 * place into nested nodes for classes, namespaces, fields, methods, parameters, includes and
 * excluded conditional blocks. The cursor methods (advance, nextToken and its variants, stepBack)
 * keep currentNode, tokenType, charOffset and lineNumber in step, skip trivia, expand macros and
 * hand directive lines to handlePreprocessorDirective as they pass them. attachNode opens a node
 * by pushing currentTree on treeStack and starting a sublist at the cursor, and one of the
 * finishNode methods closes it; replaceNode changes an open node's class without touching the
 * stack, so each attach needs exactly one finish. Conditional compilation is tracked in parallel
 * arrays indexed by conditionDepth. Callers build a parser and run parseTranslationUnit, or use
 * parseUnit, scanSource or parseDeclarationsInto, each of which starts with initParse.
 */
package unnamed;

import COM.objectspace.jgl.HashMap;

import com.cyrenia.component.i18n.ResourceManager;
import com.cyrenia.together.impl.ask.common.AskParseException;
import com.cyrenia.together.impl.ask.common.ErrorIgnorer;
import com.cyrenia.together.impl.ask.common.Scaner;
import com.cyrenia.together.impl.ask.cpp.AskClassCppImpl;
import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;

public class CppParser {
   /**
    * Bit values matching the literals parseDeclaratorName writes into declFlags: 1 when a token 32
    * is passed, 2 once an identifier is taken as the name, 4 for a token 147 name and 8 for a
    * token 62 name. The last two are assigned outright, which drops any bits set before them.
    */
   public static final int FLAG_POINTER = 1;
   public static final int FLAG_NAMED = 2;
   public static final int FLAG_OPERATOR = 4;
   public static final int FLAG_DESTRUCTOR = 8;
   public static final int FLAG_SPECIAL = 64;
   /**
    * Values kept in conditionModes per nesting level: initParse stores 0 at the base level, each
    * opening conditional in handlePreprocessorDirective pushes 1, and an "else" that is acted on
    * stores 2. "else" and "elif" require 1 and "endif" accepts 1 or 2, so any of them at the base
    * level raises misplacedDirective.
    */
   public static final byte MODE_INACTIVE = 0;
   public static final byte MODE_ACTIVE = 1;
   public static final byte MODE_ELSE_TAKEN = 2;
   public static final byte MODE_DONE = 3;
   /**
    * Four parallel stacks indexed by conditionDepth, with slot 0 the level outside any
    * conditional. conditionActive true means the text of that level is excluded, because
    * handlePreprocessorDirective pushes the negated condition result. conditionValues records
    * whether some branch of the level has held, so a later "else" or "elif" knows to exclude its
    * own text. conditionLines keeps the opening line for the end-of-file error. With 64 slots,
    * levels 1 to 63 can be open at once.
    */
   public int[] conditionLines;
   public byte[] conditionModes;
   public boolean[] conditionValues;
   public boolean[] conditionActive;
   public int conditionDepth;
   /**
    * Supplied by initFromConfig; besides the initial scan it rescans the bodies of model comments
    * in parseModelComment.
    */
   public Scaner scanner;
   /**
    * Offset of the start of currentNode: advance adds the width of each non-zero-width node it
    * leaves, and stepBack subtracts the width of each one it moves onto.
    */
   public int charOffset;
   /**
    * Counted on the fly from line-end tokens: type 1 adds one and type 3 adds its getLineCount.
    * initParse starts it at 1, and stepBack undoes the counts.
    */
   public int lineNumber;
   /**
    * Set by line ends and by line comments, cleared by any significant token; a token 69 is
    * handled as a directive only while it is true.
    */
   public boolean atLineStart;
   /**
    * Cursor into the token list. tokenType normally mirrors its type, but the parser sometimes
    * overrides it: it is -1 after initParse, and 1 for a line comment read as a line end.
    */
   public ParseNode currentNode;
   /**
    * The list into which new nodes are being grouped. attachNode pushes it on treeStack and
    * replaces it with the new node's list, and each finish method pops it back.
    */
   public ParseNodeList currentTree;
   /**
    * Scope given to new declarations. Class, namespace and unit parsing swap in the inner scope
    * while the body is parsed and restore it from getParentContainer afterwards.
    */
   public Scope outerScope;
   /**
    * Open node lists, at most 64 deep. Every attachNode must be matched by exactly one finishNode
    * call; otherwise later nodes land in the wrong list, and overflow or underflow raises an
    * internal SyntaxError through throwInternalError.
    */
   public ParseNodeList[] treeStack;
   public int treeStackTop;
   public int tokenType;
   /**
    * Written by parseDeclaratorName for the name it has just parsed. Callers test bit 1 (a token
    * 32 was seen) and bits 4 and 8 (the token 147 and token 62 forms) right after the call, before
    * another call resets it.
    */
   public int declFlags;
   /**
    * Null when the parser is built from a string; initParse then leaves outerScope null, which is
    * why buildUnitScope installs its own top scope.
    */
   public AskScopeTable sourceFile;
   public String sourceUrl;
   /**
    * The macro expanded last. tryParseSymbolUse will not expand it again while it is set, and
    * advance clears it only on reaching a non-zero-width node, so an expansion that starts with
    * the macro's own name is not expanded a second time.
    */
   public TokenRecord lastMatchedSymbol;
   /**
    * Whether tryParseSymbolUse may expand identifiers: true when the shared preprocessor is
    * already preprocessing or the cpp language enables its preprocessor.
    */
   public boolean macroSupport;
   /**
    * True when the file name ends in ".hpv" in any letter case. It lifts the class-scope
    * requirement for access labels and for tokens 128 and 171.
    */
   public boolean isHpvFile;
   /**
    * Names from the cpp language's defaults map. nextToken retypes any identifier found here to
    * 201 on the node itself, without expanding it.
    */
   public HashMap macros;
   /**
    * Access bits given to each new declaration through setFlags. The labels set it to 1, 2 or 4
    * (tokens 153, 151, 152), and a class body starts at 1 or 2 depending on isPublicDefault.
    */
   public int declMode;
   public ParseErrorHandler errorSink;
   /**
    * Static, so every instance sees the value read by the most recent initFromConfig; while it is
    * false, line comments are never grouped by tryParseModelComment.
    */
   public static boolean roseEnabled;
   public static char[] charBuffer;
   /**
    * Shared empty names. emptyQualifiedName is cloned before being used as a declaration's name;
    * emptyName is set directly as the name of unnamed namespaces, units and model symbols.
    */
   public static final IdentToken emptyName;
   public static final QualifiedName emptyQualifiedName;
   public static final String PARSER_RESOURCE = "parser";
   /**
    * Set by tryParseSymbolUse after any expansion and cleared at the start of each
    * parseMemberDeclaration. parseVariableDeclarators marks its split declarators closed while it
    * is set.
    */
   public boolean justSkipped;

   /**
    * Leaves scanner, currentTree and errorSink null, so they must be assigned before any parse
    * method runs.
    */
   public CppParser() {
      this.conditionLines = new int[64];
      this.conditionModes = new byte[64];
      this.conditionValues = new boolean[64];
      this.conditionActive = new boolean[64];
      this.treeStack = new ParseNodeList[64];
      this.lastMatchedSymbol = null;
      this.justSkipped = false;
   }

   /**
    * Builds a parser over a source string. initFromConfig has to run first because it supplies the
    * scanner. sourceFile is still null here, so the scan options get no file, and the text itself,
    * wrapped by formatStringLiteral, serves as sourceUrl.
    */
   public CppParser(String source, ParseErrorHandler errorSink) {
      this.conditionLines = new int[64];
      this.conditionModes = new byte[64];
      this.conditionValues = new boolean[64];
      this.conditionActive = new boolean[64];
      this.treeStack = new ParseNodeList[64];
      this.lastMatchedSymbol = null;
      this.justSkipped = false;
      this.errorSink = errorSink;
      this.initFromConfig();
      int length = source.length();
      char[] chars = new char[length];
      source.getChars(0, length, chars, 0);
      this.sourceUrl = this.formatStringLiteral(chars);
      this.currentTree = this.scanner.scan(chars, ScanFilter.getInstance().createOptions(this.errorSink, this.sourceFile));
   }

   /**
    * Parses the characters of a file. The scanned token list is stored in file.tokens, so the
    * grouping the parser later does inside that list is what the file ends up holding.
    */
   public CppParser(char[] chars, AskScopeTable file, ParseErrorHandler errorSink) {
      this.conditionLines = new int[64];
      this.conditionModes = new byte[64];
      this.conditionValues = new boolean[64];
      this.conditionActive = new boolean[64];
      this.treeStack = new ParseNodeList[64];
      this.lastMatchedSymbol = null;
      this.justSkipped = false;
      this.errorSink = errorSink;
      this.initFromConfig();
      this.sourceUrl = file.getFile().getURL();
      this.currentTree = this.scanner.scan(chars, ScanFilter.getInstance().createOptions(this.errorSink, file));
      file.tokens = this.currentTree;
      this.sourceFile = file;
      this.isHpvFile = isHpvName(file.getName());
   }

   /**
    * Steps past non-significant nodes in directive style. Type 3 newlines and types 207 and 212
    * are passed; a type 1 line end counts a line and stops; a type 0 node stops unless its text
    * starts with a backslash. A line comment is reported as a type 1 line end unless
    * tryParseModelComment grouped it. Other comments stop after handleHashLine has had the chance
    * to retype them 209. At the end token the cursor does not move.
    */
   public void skipTrivia() {
      if (this.tokenType == 4) {
         return;
      }

      while(true) {
         this.advance();
         switch (this.tokenType) {
            case 0:
               // A type 0 node whose text begins with a backslash is passed over; any other type 0
               // node is returned.
               if (this.currentNode.toString().charAt(0) != '\\') {
                  return;
               }
               continue;
            case 1:
               if (!this.currentNode.isZeroWidth()) {
                  ++this.lineNumber;
               }

               return;
            case 3:
               if (!this.currentNode.isZeroWidth()) {
                  this.lineNumber += ((NewlineToken)this.currentNode).getLineCount();
               }
               continue;
            case 16:
               this.currentNode.setOuterScope(this.outerScope);
               if (this.currentNode instanceof LineComment) {
                  if (!roseEnabled || !this.tryParseModelComment()) {
                     this.atLineStart = true;
                     this.tokenType = 1;
                  }

                  return;
               }

               this.handleHashLine();
               return;
            case 207:
            case 212:
               continue;
            default:
               return;
         }
      }
   }

   /**
    * Moves one raw node forward with no filtering; all cursor methods build on it. charOffset
    * grows by the width of the node being left, so leaving a three-character node at offset 0 puts
    * the next node at 3. Zero-width nodes add nothing.
    */
   public void advance() {
      if (!this.currentNode.isZeroWidth()) {
         this.charOffset += this.currentNode.getScopeWidth();
      }

      this.currentNode = this.currentNode.getNext();
      this.tokenType = this.currentNode.getType();
      if (!this.currentNode.isZeroWidth()) {
         this.lastMatchedSymbol = null;
      }

   }

   /**
    * Steps back with stepBack until the target is under the cursor or an end token is reached.
    * stepBack passes over trivia types, so the target must be a node it can stop on; otherwise the
    * walk runs on until type 4.
    */
   public final void rewindTo(ParseNode target) {
      while(this.currentNode != target && this.tokenType != 4) {
         this.stepBack();
      }

   }

   // Expands the macro named by the current identifier, if one is known.
   public boolean tryParseSymbolUse() {
      TokenRecord entry = this.getContext().preprocessor.findMacro(((IdentToken)this.currentNode).getText());
      if (entry != null && entry != this.lastMatchedSymbol) {
         ParseNodeList arguments = null;
         // Function-like entries (index not -1) need a following token 63, or the identifier stays
         // as it is. The use is wrapped in a type 207 node, which the cursor methods skip, running
         // from the name through the token 64 that brings the depth back to 0. The node's list is
         // passed as the arguments. For MAX(a,(b)) the depth goes 1, 2, 1, 0, and the node covers
         // all eight tokens.
         if (entry.getIndex() != -1) {
            if (!this.nextTokenIs(63)) {
               return false;
            }

            try {
               AbstractNode argumentNode = new AbstractNode(207);
               argumentNode.markOpen();
               argumentNode.markClosed();
               this.attachNode(argumentNode, argumentNode.getList());
               int depth = 0;

               while(true) {
                  this.advance();
                  if (this.tokenType == 63) {
                     ++depth;
                     continue;
                  }

                  // Stops on the closing 64 at depth 0, or at the end token; finishNodeIfNotEmpty
                  // then steps past the stopping node so that it lies inside the wrapper.
                  if (this.tokenType == 64 ? --depth <= 0 : this.tokenType == 4) {
                     this.finishNodeIfNotEmpty();
                     arguments = argumentNode.getList();
                     break;
                  }
               }
            } catch (SyntaxError e) {
               return false;
            }
         } else {
            // An object-like macro name is retyped 207 in place so that later scans pass over it,
            // and the cursor steps to the next node.
            this.currentNode.setType(207);
            this.currentNode.markOpen();
            this.currentNode.markClosed();
            this.advance();
         }

         this.lastMatchedSymbol = entry;
         // The expansion's nodes are placed before the node that follows the use, and parsing
         // resumes on the first of them; an empty expansion leaves the cursor on that following
         // node. nextToken then calls nextSymbolToken, which starts on the current node, so the
         // first expanded token is not stepped over.
         ParseNodeList expansion = this.getContext().preprocessor.expandMacro(entry, arguments);
         if (!expansion.isEmpty()) {
            ParseNode first = expansion.getFirst();
            expansion.moveToStart(this.currentNode);
            this.currentNode = first;
         }

         this.tokenType = this.currentNode.getType();
         this.justSkipped = true;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Lookahead that does not move the cursor. It starts at a token 63: the node right after the
    * cursor, or the first raw 63 further on when nextTokenIs confirms that a 63 comes next. It
    * walks to the 64 that closes that group, skips nodes of type below 4, and answers whether a 67
    * follows. Meeting a 59 or 67 before the group closes answers false. parseMemberDeclaration
    * parses the declaration as a method when this is true.
    */
   private boolean looksLikeDeclarator() {
      ParseNode node = this.currentNode.getNext();
      int type = node.getType();
      if (type != 63) {
         if (!this.nextTokenIs(63)) {
            return false;
         }

         while(type != 63) {
            node = node.getNext();
            type = node.getType();
         }
      }

      int depth = 0;

      while(type != 59 && type != 67) {
         if (type == 63) {
            ++depth;
         } else if (type == 64) {
            --depth;
         }

         if (depth == 0) {
            int nextType;
            do {
               node = node.getNext();
               nextType = node.getType();
            } while(nextType < 4);

            if (nextType == 67) {
               return true;
            }

            return false;
         }

         node = node.getNext();
         type = node.getType();
      }

      return false;
   }

   /**
    * Lookahead that does not move the cursor. It walks raw nodes to the first 63 after the cursor,
    * through its balanced group, and answers whether the next node of type 4 or above is another
    * 63, as in NAME(a)(b). It stops only at a 59, not at the end token, so callers first check
    * with nextTokenIs(63) that a 63 follows. Both declaration loops then consume the identifier as
    * a type-position token rather than as a name.
    */
   private boolean isCallAhead() {
      ParseNode node = this.currentNode.getNext();

      int type;
      for(type = node.getType(); type != 63; type = node.getType()) {
         node = node.getNext();
      }

      int depth = 0;

      while(type != 59) {
         if (type == 63) {
            ++depth;
         } else if (type == 64) {
            --depth;
         }

         if (depth == 0) {
            int nextType;
            do {
               node = node.getNext();
               nextType = node.getType();
            } while(nextType < 4);

            if (nextType == 63) {
               return true;
            }

            return false;
         }

         node = node.getNext();
         type = node.getType();
      }

      return false;
   }

   /**
    * Consumes a category-201 token. For 141, 157, 170 and 158 every following token of category
    * 201 is consumed too, so 141 followed by two retyped macro names stops on whatever comes after
    * both. For any other token exactly one nextToken is made.
    */
   public void skipForToken(int token) throws SyntaxError {
      if (token == 201) {
         this.nextToken();
      } else if (token != 141 && token != 157 && token != 170 && token != 158) {
         this.nextToken();
      } else {
         do {
            this.nextToken();
         } while(tokenCategory(this.tokenType) == 201);
      }

   }

   public boolean handleHashLine() {
      AbstractComment comment = (AbstractComment)this.currentNode;
      if (comment.getKind() != 0) {
         return false;
      } else {
         String text = comment.getText();
         if (text.charAt(2) == '#' && text.charAt(3) != '#') {
            this.currentNode.setType(209);
            this.tokenType = this.currentNode.getType();
            return true;
         } else {
            return false;
         }
      }
   }

   // Groups a "##" model comment and the line comments following it into one node.
   private boolean tryParseModelComment() {
      int savedOffset = this.charOffset;
      String text = ((LineComment)this.currentNode).getContent();
      // Comments of seven characters or fewer are never tags; the space-skipping loop stops at
      // the end of the string.
      if (text.startsWith("##") && text.length() > 7) {
         int pos = 2;

         while(pos < text.length() && (text.charAt(pos) == ' ' || text.charAt(pos) == '\t')) {
            ++pos;
         }

         // The tag is the rest of the text after the two '#' and any spaces or tabs, so "##
         // Class: Shape" gives "Class: Shape"; only the four prefixes below start a group.
         String tag = text.substring(pos, text.length());
         if (!tag.startsWith("Attribute:") && !tag.startsWith("Operation:") && !tag.startsWith("Class:") && !tag.startsWith("Role:")) {
            return false;
         } else {
            // From here the cursor moves with advance alone, so lineNumber is not raised for the
            // newlines passed. Every path out of the loop puts charOffset back to the tag
            // comment's start.
            ParseNode start = this.currentNode;
            ParseNode lastComment = null;
            int newlineCount = 0;
            int lastOffset = 0;
            this.advance();

            // Newline tokens are counted, and line comments not starting with "##" extend the
            // group, with the type 0 nodes after each one passed. Anything else ends the group.
            // newlineCount counts newline tokens, not lines.
            while(true) {
               if (this.tokenType == 3) {
                  ++newlineCount;
               } else if (this.tokenType != 16 || !(this.currentNode instanceof LineComment) || ((LineComment)this.currentNode).getContent().startsWith("##")) {
                  // A group forms only when more than one newline token was counted. With just
                  // one, as for a tag comment followed by its newline and then code, the cursor,
                  // tokenType and offset go back to the tag comment and false is returned.
                  if (newlineCount > 1) {
                     ParseNode blank = new BlankNode();
                     blank.setOuterScope(this.outerScope);

                     try {
                        // The BlankNode is inserted in front of the tag comment and its sublist
                        // closed just after the last grouped comment. A NewlineToken carrying the
                        // counted number is then put in front of the node after the group. Finally
                        // the cursor is set on the blank node as a type 16 token, with charOffset
                        // back at the tag's start.
                        this.currentNode = start;
                        this.attachNode(blank, blank.getList());
                        this.currentNode = lastComment;
                        this.charOffset = lastOffset;
                        this.advance();
                        this.finishNodeAtCurrent();
                        (new NewlineToken(newlineCount)).insertBefore(this.currentNode);
                        this.charOffset = savedOffset;
                        this.currentNode = blank;
                        this.tokenType = 16;
                        return true;
                     } catch (SyntaxError e) {
                        e.report();
                        this.currentNode = start;
                        this.tokenType = start.getType();
                        this.charOffset = savedOffset;
                        return false;
                     }
                  }

                  this.currentNode = start;
                  this.tokenType = start.getType();
                  this.charOffset = savedOffset;
                  return false;
               }

               lastComment = this.currentNode;
               lastOffset = this.charOffset;
               this.advance();

               while(this.tokenType == 0) {
                  this.advance();
               }
            }
         }
      } else {
         return false;
      }
   }

   /**
    * Folds token codes into two classes for the parser switches. The first group maps to 200,
    * which most loops step over (parameter parsing counts it as a type), and the second maps to
    * 201, which skipForToken consumes. Every other code maps to itself: tokenCategory(141) is 201
    * and tokenCategory(9) is 9.
    */
   public static int tokenCategory(int token) {
      switch (token) {
         case 100:
         case 101:
         case 102:
         case 104:
         case 105:
         case 106:
         case 113:
         case 114:
         case 115:
         case 117:
         case 118:
         case 119:
         case 120:
         case 121:
         case 122:
         case 123:
         case 124:
         case 125:
         case 126:
         case 129:
         case 130:
         case 131:
         case 132:
         case 133:
         case 135:
         case 137:
         case 138:
         case 139:
         case 140:
         case 142:
         case 144:
         case 145:
         case 146:
         case 148:
         case 149:
         case 150:
         case 154:
         case 155:
         case 156:
         case 160:
         case 161:
         case 164:
            return 200;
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
            return 201;
         default:
            return token;
      }
   }

   /**
    * Apart from expectExprSyntax, the expect and throw helpers, misplacedDirective,
    * storageNotAllowed and unknownDirective throw. This abandons the current construct up to the
    * nearest catch, which reports it and resynchronises. The error and report methods further down
    * only pass a message to errorSink and let parsing go on. Both kinds report charOffset and
    * lineNumber as they stand at the moment of the call.
    */
   public void expectDeclSyntax() throws AskParseException {
      this.throwResourceError("error.decl_syntax");
   }

   public void expectDirective() throws AskParseException {
      this.throwResourceError("error.directive");
   }

   /**
    * Only reports through errorSink, unlike the other expect methods, so the caller keeps going.
    */
   public void expectExprSyntax() {
      this.reportResourceError("error.expr_syntax");
   }

   public void expectIdent() throws AskParseException {
      this.throwResourceError("error.ident_exp");
   }

   /**
    * Throws with the directive's text quoted, as in "Misplaced 'endif' directive";
    * handlePreprocessorDirective calls it before touching the condition stacks, so a rejected
    * directive changes no state.
    */
   public void misplacedDirective(String directive) throws AskParseException {
      StringBuffer message = new StringBuffer();
      message.append("Misplaced '").append(directive).append("' directive");
      this.throwParseError(message.toString());
   }

   /**
    * Throws; used for "friend" and "virtual" outside class scope in files that are not .hpv.
    */
   public void storageNotAllowed(String storageClass) throws AskParseException {
      StringBuffer message = new StringBuffer();
      message.append("Storage class '").append(storageClass).append("' is not allowed here");
      this.throwParseError(message.toString());
   }

   public void expectSyntax() throws AskParseException {
      this.throwResourceError("error.syntax");
   }

   /**
    * When the directive text is non-empty it is quoted in front of the resource message, as in
    * "'foo' : " followed by the message; a null or empty text leaves the bare message.
    */
   public void unknownDirective(String directive) throws AskParseException {
      String message = ResourceManager.getMessage("parser", "error.unknown_directive");
      if (directive != null && directive.length() > 0) {
         StringBuffer buffer = new StringBuffer();
         buffer.append("'").append(directive).append("' : ").append(message);
         message = buffer.toString();
      }

      throw new AskParseException(message, this.sourceFile, this.charOffset, this.lineNumber, 0, this.errorSink);
   }

   public void throwParseError(String message) throws AskParseException {
      throw new AskParseException(message, this.sourceFile, this.charOffset, this.lineNumber, 0, this.errorSink);
   }

   /**
    * Raised by the tree-stack methods when attach and finish calls do not pair up.
    */
   public void throwInternalError(String message) throws SyntaxError {
      throw new SyntaxError(message, this.sourceFile, this.charOffset, this.lineNumber, 0, this.errorSink);
   }

   public void throwResourceError(String key) throws AskParseException {
      String message = ResourceManager.getMessage("parser", key);
      throw new AskParseException(message, this.sourceFile, this.charOffset, this.lineNumber, 0, this.errorSink);
   }

   /**
    * Scans the top level of the current tree and returns the only type 9 node, provided every
    * other node has one of the listed types. A second type 9 node or any unlisted type gives null:
    * for the types 0, 9, 59 it returns the 9, while 9, 58, 9 gives null at the 58. Only type 9
    * nodes are cast to IdentifierNode.
    */
   public IdentifierNode findSoleIdentifier() {
      IdentifierNode identifier = null;
      ParseNode node = this.currentTree.getFirst();

      while(node.getType() != 4) {
         switch (node.getType()) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 16:
            case 20:
            case 21:
            case 59:
            case 63:
            case 64:
               node = node.getNext();
               break;
            case 9:
               if (identifier != null) {
                  return null;
               }

               identifier = (IdentifierNode)node;
               node = node.getNext();
               break;
            default:
               return null;
         }
      }

      return identifier;
   }

   /**
    * Skips a bracketed part that begins with token 65 and ends at the first token 66, counting
    * only 63/64 pairs on the way. A 65 met inside is not counted, so the first 66 ends the skip.
    * The cursor ends on the token after the 66, and a 63/64 imbalance inside is reported without
    * throwing. An end token, 59 or 68 before the 66 throws.
    */
   private void skipBalancedDecl() throws AskParseException {
      int depth = 0;
      int parenDepth = 0;

      while(true) {
         this.nextToken();
         switch (this.tokenType) {
            case 4:
               this.expectDeclSyntax();
               break;
            case 59:
            case 68:
               this.expectDeclSyntax();
               return;
            case 63:
               ++parenDepth;
               break;
            case 64:
               --parenDepth;
               break;
            case 66:
               if (depth <= 0) {
                  if (depth < 0) {
                     this.expectDeclSyntax();
                  }

                  this.nextToken();
                  if (parenDepth != 0) {
                     this.errorDeclTerminate();
                  }

                  return;
               }
               break;
            default:
               break;
         }
      }
   }

   /**
    * Parses one declarator name into a QualifiedName node opened at the cursor and returns it,
    * recording in declFlags what was seen. A leading 63 opens a parenthesised declarator. Tokens
    * 32, 166 and category 200 are passed, a 60 must be followed by an identifier, and a 201 is
    * accepted only after a 32. In a chain of identifiers joined by 60, each optionally followed by
    * a 74..75 group, the last identifier becomes the name. Tokens 62 and 147 instead build an
    * OperatorName from their source text, which replaces the QualifiedName.
    */
   public QualifiedName parseDeclaratorName() throws SyntaxError {
      this.declFlags = 0;
      int depth = 0;
      QualifiedName name = new QualifiedName();
      this.attachNode(name, name.getList());
      if (this.tokenType == 63) {
         ++depth;
         this.nextToken();
      }

      try {
         while(true) {
            switch (tokenCategory(this.tokenType)) {
               // For Outer 60 inner 59, Outer is taken first and the 60 sends the loop round to
               // inner. Since 59 is neither 60 nor 64, inner becomes the name holder; the node
               // spans Outer 60 inner and the cursor stays on the 59.
               case 9: {
                  IdentToken ident = (IdentToken)this.currentNode;
                  this.nextToken();
                  if (this.tokenType == 74) {
                     int templateDepth = 1;

                     do {
                        this.nextToken();
                        if (this.tokenType == 4) {
                           this.expectDeclSyntax();
                        }

                        if (this.tokenType == 75) {
                           --templateDepth;
                        } else if (this.tokenType == 74) {
                           ++templateDepth;
                        }
                     } while(templateDepth > 0);

                     this.nextToken();
                  }

                  if (this.tokenType == 60) {
                     this.nextToken();
                     continue;
                  }

                  // Inside a parenthesised declarator the identifier becomes the name only when a
                  // 64 follows it; otherwise the loop goes on with the current token.
                  if (this.tokenType != 64 && depth > 0) {
                     continue;
                  }

                  this.declFlags |= 2;
                  name.setNameHolder((TokenText)ident);

                  // Closing 64s are consumed while the depth allows. The 64 that takes the depth
                  // to 0 is kept inside the node by finishNodeAndAdvance. One that would take it
                  // below 0 belongs to an enclosing group, so the cursor first steps back and the
                  // node ends before it. For 63 32 pf 64 63, the depth goes 1 then 0, the node
                  // covers the first four tokens, and the cursor is left on the second 63. A 63
                  // met between closing 64s raises the depth, and its group is skipped to its own
                  // 64.
                  while(this.tokenType == 64) {
                     if (--depth < 0) {
                        this.stepBack();
                     }

                     if (depth <= 0) {
                        this.finishNodeAndAdvance();
                        return name;
                     }

                     this.nextToken();
                     if (this.tokenType == 63) {
                        ++depth;
                        this.skipUntilBalanced(63, 64, 64);
                     }
                  }

                  // No closing 64 follows, so the node is closed just after the last significant
                  // token, keeping trailing whitespace and comments outside it.
                  this.finishNodeAtLastToken();
                  return name;
               }
               // Sets bit 1, which also lets a following category-201 token through in this loop.
               case 32:
                  this.declFlags |= 1;
                  this.nextToken();
                  continue;
               case 60:
                  this.nextToken();
                  if (this.tokenType != 9) {
                     this.expectSyntax();
                  }
                  continue;
               // Takes the 62, the identifier after it and any 74..75 group as the source text of
               // an OperatorName that replaces the QualifiedName. declFlags becomes 8 alone,
               // clearing a bit 1 set before.
               case 62: {
                  this.declFlags = 8;
                  ParseNode start = this.currentNode;
                  this.nextToken();
                  if (this.tokenType != 9) {
                     this.expectSyntax();
                  }

                  ParseNode end = this.currentNode;
                  this.nextToken();
                  if (this.tokenType == 74) {
                     int templateDepth = 1;

                     do {
                        this.nextToken();
                        if (this.tokenType == 4) {
                           this.expectDeclSyntax();
                        }

                        if (this.tokenType == 75) {
                           --templateDepth;
                        } else if (this.tokenType == 74) {
                           ++templateDepth;
                        }
                     } while(templateDepth > 0);

                     end = this.currentNode;
                     this.nextToken();
                  }

                  char[] chars = ParseNodeList.extractChars(start, end);
                  String text = new String(chars);
                  OperatorName operatorName = new OperatorName(name, start, text);
                  this.replaceNode(operatorName, name);
                  this.finishNodeAtLastToken();
                  return operatorName;
               }
               // At depth 0 a 63 ends the name: the cursor steps back so that finishNodeAndAdvance
               // closes the node before the 63 and leaves the cursor on it. Inside an open group a
               // 63 only deepens the nesting.
               case 63:
                  if (depth == 0) {
                     this.stepBack();
                     break;
                  }

                  ++depth;
                  this.nextToken();
                  continue;
               // A 64 that would take the depth below 0 belongs to an enclosing group, so the
               // cursor steps back to keep it outside the node. While the depth stays above 0 the
               // loop continues.
               case 64:
                  if (--depth < 0) {
                     this.stepBack();
                  }

                  if (depth > 0) {
                     this.nextToken();
                     continue;
                  }
                  break;
               // Builds an OperatorName from token 147 up to the token before the next 63, or
               // through the 64 after it when a 63 follows directly; declFlags becomes 4 alone.
               // For 147 63 64 63 the text spans the first three tokens and the cursor is left on
               // the last 63. Reaching the end token throws.
               case 147: {
                  this.declFlags = 4;
                  ParseNode start = this.currentNode;
                  this.nextToken();
                  ParseNode end = this.currentNode;
                  if (this.tokenType == 63) {
                     this.nextToken();
                     end = this.currentNode;
                     if (this.tokenType != 64) {
                        this.expectSyntax();
                     }

                     this.nextToken();
                  } else {
                     while(this.tokenType != 63 && this.tokenType != 4) {
                        end = this.currentNode;
                        this.nextToken();
                     }
                  }

                  if (this.tokenType == 4) {
                     this.expectSyntax();
                  }

                  char[] chars = ParseNodeList.extractChars(start, end);
                  String text = new String(chars);
                  OperatorName operatorName = new OperatorName(name, start, text);
                  this.replaceNode(operatorName, name);
                  this.finishNodeAtLastToken();
                  return operatorName;
               }
               case 166:
                  this.nextToken();
                  continue;
               case 200:
                  this.nextToken();
                  continue;
               // Accepted only after bit 1 is set; otherwise expectSyntax throws.
               case 201:
                  if ((this.declFlags & 1) != 0) {
                     this.nextToken();
                     continue;
                  }

                  this.expectSyntax();
               default:
                  this.expectSyntax();
                  continue;
            }

            this.finishNodeAndAdvance();
            return name;
         }
      } catch (AskParseException e) {
         e.report();
         this.finishNodeAndAdvance();
      }

      return name;
   }

   /**
    * Wraps the characters in the label used as sourceUrl for string input: "int x;" becomes
    * "string: 'int x;'".
    */
   public String formatStringLiteral(char[] chars) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("string: '").append(chars).append("'");
      return buffer.toString();
   }

   /**
    * Reads the cpp language settings each time a parser is built and registers this parser with
    * the shared preprocessor; handlePreprocessorDirective registers it again after each include.
    * roseEnabled is static, so the value read here holds for every instance. This must run before
    * scanning because it supplies the scanner.
    */
   public void initFromConfig() {
      this.scanner = CppScanners.getScanner();
      this.getContext().preprocessor.setParser(this);
      this.macroSupport = this.getContext().preprocessor.preprocessing || ((CppLanguage)InstanceHolder.getInstance().getLanguageByName("cpp")).isPreprocessorEnabled();
      this.macros = ((CppLanguage)InstanceHolder.getInstance().getLanguageByName("cpp")).getDefaultsMap();
      roseEnabled = ((CppLanguage)InstanceHolder.getInstance().getLanguageByName("cpp")).RoseFlag();
   }

   /**
    * Peeks at the next node whose type is not 0, 1, 3, 15, 16 or 207 and compares its type,
    * without moving the cursor. No expansion, retyping or directive handling happens during the
    * peek, so a macro name ahead is still seen as type 9. At the end token the answer is false.
    */
   public boolean nextTokenIs(int token) {
      if (this.tokenType == 4) {
         return false;
      } else {
         ParseNode node = this.currentNode;

         while(true) {
            node = node.getNext();
            int type = node.getType();
            switch (type) {
               case 0:
               case 1:
               case 3:
               case 15:
               case 16:
               case 207:
                  break;
               default:
                  return type == token;
            }
         }
      }
   }

   /**
    * True when the enclosing level's text is excluded. At depth 1 or less the enclosing level is
    * the base level, which is never excluded, so false is returned without reading it.
    */
   public boolean isParentActive() {
      if (this.conditionDepth <= 1) {
         return false;
      } else {
         return this.conditionActive[this.conditionDepth - 1];
      }
   }

   /**
    * True while the text of the innermost level is excluded.
    */
   public boolean isCurrentActive() {
      return this.conditionActive[this.conditionDepth];
   }

   public boolean isMacroDefined(String name) {
      return this.macros.get(name) != null;
   }

   /**
    * True when the name has the form "Class::member" and the class, found by symbol manager or by
    * this file's classes, has a static field (not a member function) of that name. Names starting with "::" are never
    * taken.
    */
   private boolean isQualifiedMemberOfKnownClass(QualifiedName name) {
      if (name != null && !name.toString().trim().startsWith("::")) {
         String text = name.toString().trim();
         // Assumes a two-character separator. For "Point::origin", lastIndexOf gives 6, the member
         // is "origin", and the class name is the text before index 5, "Point".
         int separator = text.lastIndexOf(":");
         if (separator != -1) {
            String memberName = text.substring(separator + 1);
            String className = text.substring(0, separator - 1).trim();
            ClassSymbol classSymbol = InstanceHolder.getInstance().getLanguageByName("cpp").getSymbolManager().lookupClass(className);
            // When the symbol manager does not know the class, the classes declared in this file
            // are searched by fully qualified name.
            if (classSymbol == null && this.sourceFile != null) {
               Enumeration classes = this.sourceFile.getClasses();

               while(classes.hasMoreElements()) {
                  ClassSymbol candidate = (ClassSymbol)classes.nextElement();
                  if (className.equals(candidate.getFQName())) {
                     classSymbol = candidate;
                     break;
                  }
               }
            }

            if (classSymbol != null) {
               Enumeration members = classSymbol.getMembers();

               LocalScope member;
               // Looks for a member of that name that is static and is not a Mergeable; running
               // out of members answers false.
               do {
                  if (!members.hasMoreElements()) {
                     return false;
                  }

                  member = (ProgramField)members.nextElement();
               } while(!member.getName().equals(memberName) || !Modifiers.isStatic(member.getModifiers()) || member instanceof Mergeable);

               return true;
            }
         }
      }

      return false;
   }

   /**
    * Peeks past the same trivia types as nextTokenIs for whichever of token or stopToken comes
    * first. It answers true only if token comes first, and false at the end token.
    * scanAheadFor(67, 59) tells whether a 67 appears before the next 59.
    */
   public boolean scanAheadFor(int token, int stopToken) {
      if (this.tokenType == 4) {
         return false;
      } else {
         ParseNode node = this.currentNode;

         while(true) {
            node = node.getNext();
            int type = node.getType();
            switch (type) {
               case 0:
               case 1:
               case 3:
               case 15:
               case 16:
               case 207:
                  continue;
               case 4:
                  return false;
               default:
                  if (type == token) {
                     return true;
                  }

                  if (type == stopToken) {
                     return false;
                  }
            }
         }
      }
   }

   /**
    * Answers false for the listed codes and for every code below 4, and true for any other code.
    */
   public static boolean isDeclStarter(int token) {
      switch (token) {
         case 15:
         case 16:
         case 79:
         case 80:
         case 113:
         case 114:
         case 115:
         case 128:
         case 132:
         case 133:
         case 134:
         case 142:
         case 159:
         case 164:
         case 171:
         case 207:
         case 208:
         case 212:
            return false;
         default:
            return token >= 4;
      }
   }

   /**
    * Case-insensitive test for a ".hpv" suffix. For a name shorter than four characters the start
    * offset is negative, and regionMatches then returns false.
    */
   public static boolean isHpvName(String name) {
      return name.regionMatches(true, name.length() - 4, ".hpv", 0, 4);
   }

   /**
    * Returns the static LanguageConstants.instance, so all parsers work with the same
    * preprocessor.
    */
   public AskLanguageBase getContext() {
      return LanguageConstants.instance;
   }

   public byte currentMode() {
      return this.conditionModes[this.conditionDepth];
   }

   /**
    * The main forward step. It advances at least once, passes types 0, 15, 207 and 212, counts
    * lines for types 1 and 3, and stops on the next significant token with atLineStart cleared. On
    * the way it retypes default-map identifiers to 201, expands other macros, and marks a line
    * start after an ungrouped line comment. A comment retyped 209 is returned as a token, and a 69
    * at a line start goes to handlePreprocessorDirective before reading goes on. At the end token
    * it does nothing, so repeated calls there are harmless.
    */
   public void nextToken() {
      if (this.tokenType == 4) {
         return;
      }

      while(true) {
         this.advance();
         switch (this.tokenType) {
            case 0:
            case 15:
            case 207:
            case 212:
               break;
            case 1:
               if (!this.currentNode.isZeroWidth()) {
                  ++this.lineNumber;
               }

               this.atLineStart = true;
               break;
            case 3:
               if (!this.currentNode.isZeroWidth()) {
                  this.lineNumber += ((NewlineToken)this.currentNode).getLineCount();
               }
               break;
            case 9:
               if (this.isMacroDefined(((IdentToken)this.currentNode).getText())) {
                  this.tokenType = 201;
                  this.currentNode.setType(201);
                  this.atLineStart = false;
               } else if (this.macroSupport && this.tryParseSymbolUse()) {
                  this.nextSymbolToken();
               }

               return;
            case 16:
               this.currentNode.setOuterScope(this.outerScope);
               if (this.currentNode instanceof LineComment && (!roseEnabled || !this.tryParseModelComment())) {
                  this.atLineStart = true;
               }

               if (this.handleHashLine()) {
                  return;
               }
               break;
            // A 69 in the middle of a line is returned like any other token. At a line start the
            // directive line is consumed and reading continues on the next line, unless the
            // directive reached the end token.
            case 69:
               if (!this.atLineStart) {
                  return;
               }

               this.atLineStart = false;
               this.handlePreprocessorDirective();
               this.atLineStart = true;
               if (this.tokenType == 4) {
                  return;
               }
               break;
            default:
               this.atLineStart = false;
               return;
         }
      }
   }

   // Like nextToken, but starts with the current token instead of advancing first.
   public void nextSymbolToken() {
      // Used after the cursor has been moved without filtering, by finishNodeAndAdvance and after
      // a macro splice, so that the node already under the cursor is classified before any step.
      if (this.tokenType == 4) {
         return;
      }

      while(true) {
         switch (this.tokenType) {
            case 0:
            case 15:
            case 207:
            case 212:
               break;
            case 1:
               if (!this.currentNode.isZeroWidth()) {
                  ++this.lineNumber;
               }

               this.atLineStart = true;
               break;
            case 3:
               if (!this.currentNode.isZeroWidth()) {
                  this.lineNumber += ((NewlineToken)this.currentNode).getLineCount();
               }
               break;
            case 9:
               if (this.isMacroDefined(((IdentToken)this.currentNode).getText())) {
                  this.tokenType = 201;
                  this.currentNode.setType(201);
                  this.atLineStart = false;
               } else if (this.macroSupport && this.tryParseSymbolUse()) {
                  this.nextSymbolToken();
               }

               return;
            case 16:
               this.currentNode.setOuterScope(this.outerScope);
               if (this.currentNode instanceof LineComment && (!roseEnabled || !this.tryParseModelComment())) {
                  this.atLineStart = true;
               }

               if (this.handleHashLine()) {
                  return;
               }
               break;
            case 69:
               if (!this.atLineStart) {
                  return;
               }

               this.atLineStart = false;
               this.handlePreprocessorDirective();
               this.atLineStart = true;
               if (this.tokenType == 4) {
                  return;
               }
               break;
            default:
               this.atLineStart = false;
               return;
         }

         this.advance();
      }
   }

   /**
    * Reads through text excluded by a conditional, passing every token without macro expansion or
    * retyping while counting lines. It returns after handing a directive at a line start to
    * handlePreprocessorDirective, on a 69 not at a line start, or at the end token.
    * handlePreprocessorDirective calls it repeatedly while the region stays excluded.
    */
   public void skipToEndOfBlock() {
      if (this.tokenType == 4) {
         return;
      }

      while(true) {
         this.advance();
         switch (this.tokenType) {
            case 0:
            case 15:
            case 207:
            case 212:
               break;
            case 1:
               if (!this.currentNode.isZeroWidth()) {
                  ++this.lineNumber;
               }

               this.atLineStart = true;
               break;
            case 3:
               if (!this.currentNode.isZeroWidth()) {
                  this.lineNumber += ((NewlineToken)this.currentNode).getLineCount();
               }
               break;
            case 4:
               return;
            case 16:
               this.currentNode.setOuterScope(this.outerScope);
               if (this.currentNode instanceof LineComment && (!roseEnabled || !this.tryParseModelComment())) {
                  this.atLineStart = true;
               }

               this.handleHashLine();
               break;
            case 69:
               if (!this.atLineStart) {
                  return;
               }

               this.atLineStart = false;
               this.handlePreprocessorDirective();
               this.atLineStart = true;
               return;
            default:
               this.atLineStart = false;
         }
      }
   }

   /**
    * Steps within a directive line. It passes types 0, 15, 207 and 212 and multi-line type 3
    * nodes, and returns on a type 1 line end, on a significant token, or on a comment that
    * handleHashLine retypes. A line comment counts as the line end (tokenType 1) unless
    * tryParseModelComment grouped it. Unlike nextToken it expands no macros, so names after a
    * directive keyword arrive unchanged.
    */
   public void advanceForDirective() {
      if (this.tokenType == 4) {
         return;
      }

      while(true) {
         this.advance();
         switch (this.tokenType) {
            case 0:
            case 15:
            case 207:
            case 212:
               continue;
            case 1:
               if (!this.currentNode.isZeroWidth()) {
                  ++this.lineNumber;
               }

               this.atLineStart = true;
               return;
            case 3:
               if (!this.currentNode.isZeroWidth()) {
                  this.lineNumber += ((NewlineToken)this.currentNode).getLineCount();
               }
               continue;
            case 16:
               this.currentNode.setOuterScope(this.outerScope);
               if (this.currentNode instanceof LineComment) {
                  if (!roseEnabled || !this.tryParseModelComment()) {
                     this.tokenType = 1;
                     this.atLineStart = true;
                  }

                  return;
               }

               if (this.handleHashLine()) {
                  return;
               }
               continue;
            // Nodes of types 186 and 191 are swapped for an IdentToken with the same text and
            // attributes, so the directive code, which requires type 9, takes them as names; the
            // case then falls through to return it.
            case 186:
            case 191:
               IdentToken ident = new IdentToken(this.currentNode.toString());
               ident.setAttributes(this.currentNode.getAttributes());
               ident.insertAfter(this.currentNode);
               this.currentNode.detach();
               this.currentNode = ident;
               this.tokenType = this.currentNode.getType();
            default:
               this.atLineStart = false;
               return;
         }
      }
   }

   /**
    * Parses a whole file. initParse parks the cursor on the list's end node with tokenType -1
    * rather than 4, so the first nextToken steps forward. parseDeclarationList(0) also returns
    * after a balanced 67..68 pair at file level, which is why it is re-entered until the end
    * token. A conditional still open at the end is reported with the line where the innermost one
    * started.
    */
   public void parseTranslationUnit() throws SyntaxError {
      this.initParse();

      while(this.tokenType != 4) {
         this.nextToken();
         this.parseDeclarationList(0);
      }

      if (this.conditionDepth > 0) {
         this.errorUnterminatedConditional(this.conditionLines[this.conditionDepth]);
      }

   }

   /**
    * Turns an access keyword and its following 61 into an AccessNode and sets declMode for the
    * declarations after it: 151 gives mode 2 and node type 204, 152 gives mode 4 and 205, and 153
    * gives mode 1 and 203. Outside a class, except in .hpv files, it only reports, and the label
    * is still taken.
    */
   public void parseAccessLabel() throws SyntaxError {
      if (!this.isHpvFile && !(this.outerScope instanceof ClassSymbol)) {
         this.errorDeclTerminate();
      }

      AccessNode label = new AccessNode();
      switch (this.tokenType) {
         case 151:
            this.declMode = 2;
            label.setType(204);
            break;
         case 152:
            this.declMode = 4;
            label.setType(205);
            break;
         case 153:
            this.declMode = 1;
            label.setType(203);
            break;
         default:
            break;
      }

      this.attachNode(label, label.getList());
      this.nextToken();
      // Without the 61 the node is closed before the current token, which is left for the next
      // declaration. The node is then demoted to type 15, the type failed constructs are given
      // throughout and that the cursor methods pass over.
      if (this.tokenType != 61) {
         this.errorDeclTerminate();
         this.finishNodeAtCurrent();
         label.setType(15);
      } else {
         this.finishNodeAndAdvance();
      }

   }

   // Parses the base class list after ':' of a class head.
   public void parseModifierSequence(AskClassCppImpl owner) throws AskParseException, SyntaxError {
      try {
         nextBase:
         while(true) {
            // Each round steps past the separator (the 61 first, then a 58) and opens a
            // BaseClassReference for one entry. An entry allows one access keyword and one 171,
            // both before the name, then a name read by parseTypeName; tokens 14 and 166 are
            // passed. A duplicate or a second name throws. For 61 153 A 58 171 B 67, two entries
            // are built, for A and for B.
            this.nextToken();
            AbstractNode base = new BaseClassReference(owner);
            this.attachNode(base, base.getList());
            boolean hasName = false;
            boolean isVirtual = false;
            boolean isPublic = false;
            boolean isPrivate = false;
            boolean isProtected = false;

            while(true) {
               switch (this.tokenType) {
                  case 9:
                  case 60:
                     if (hasName) {
                        this.expectDeclSyntax();
                     }

                     this.parseTypeName();
                     hasName = true;
                     continue;
                  case 14:
                  case 166:
                     this.nextToken();
                     continue;
                  // The entry is closed before the 58, which the next round's nextToken steps
                  // over.
                  case 58:
                     if (!hasName) {
                        this.expectDeclSyntax();
                     }

                     this.finishNodeAtCurrent();
                     continue nextBase;
                  // The last entry is closed before the 67, and the cursor stays on it for
                  // parseClassDefinition.
                  case 67:
                     if (!hasName) {
                        this.expectDeclSyntax();
                     }

                     this.finishNodeAtCurrent();
                     return;
                  case 151:
                     if (hasName || isPublic || isPrivate || isProtected) {
                        this.expectDeclSyntax();
                     }

                     isPrivate = true;
                     this.nextToken();
                     continue;
                  case 152:
                     if (hasName || isPublic || isPrivate || isProtected) {
                        this.expectDeclSyntax();
                     }

                     isProtected = true;
                     this.nextToken();
                     continue;
                  case 153:
                     if (hasName || isPublic || isPrivate || isProtected) {
                        this.expectDeclSyntax();
                     }

                     isPublic = true;
                     this.nextToken();
                     continue;
                  case 171:
                     if (hasName || isVirtual) {
                        this.expectDeclSyntax();
                     }

                     isVirtual = true;
                     this.nextToken();
                     continue;
                  default:
                     this.expectDeclSyntax();
                     continue;
               }
            }
         }
      } catch (AskParseException e) {
         // Closes the open entry so the tree stack stays paired before the error reaches
         // parseClassDefinition's handler.
         this.finishNodeAtCurrent();
         throw e;
      }
   }

   /**
    * Parses a class head starting at a class keyword, or at token 163 when parseMemberDeclaration
    * saw that form. Token 168 sets flag 32768 on decl and 162 sets 16384. decl is replaced by an
    * AskClassCppImpl when a body follows, or by a ForwardDeclaration or InterfaceDeclaration when
    * 59 or 60 follows the head. Otherwise null is returned with decl still open, and the caller
    * treats the keyword and name as a type. The body is parsed with outerScope and declMode
    * switched to the class.
    */
   public AbstractNode parseClassDefinition(LocalScope decl, boolean typedefContext) throws SyntaxError {
      AskClassCppImpl classImpl = null;
      LocalScope result = null;
      if (this.tokenType == 168) {
         decl.setFlags(32768);
      } else if (this.tokenType == 162) {
         decl.setFlags(16384);
      }

      this.nextToken();
      int savedMode = this.declMode;

      try {
         TokenText name = null;

         while(true) {
            // The head may hold a name read by parseScopedIdent, category-200 and 14 tokens, and
            // 110 groups. A 67 ends the head even without a name; anything else throws.
            switch (tokenCategory(this.tokenType)) {
               case 9:
                  name = this.parseScopedIdent();
                  break;
               case 14:
               case 200:
                  this.nextToken();
                  continue;
               case 67:
                  break;
               case 110:
                  this.skipParenGroup();
                  continue;
               default:
                  this.expectDeclSyntax();
                  continue;
            }

            // With 59 or 60 next there is no body. With 67 the body starts, and with 61 a base
            // list comes first and needs a name. Any other token returns null.
            if (this.tokenType != 59 && this.tokenType != 60) {
               if (this.tokenType != 67) {
                  if (this.tokenType != 61) {
                     return null;
                  }

                  if (name == null) {
                     this.expectDeclSyntax();
                  }

                  classImpl = new AskClassCppImpl(decl);
                  this.replaceNode(classImpl, decl);
                  this.parseModifierSequence(classImpl);
               } else {
                  classImpl = new AskClassCppImpl(decl);
                  this.replaceNode(classImpl, decl);
               }

               result = classImpl;
               this.outerScope = classImpl;
               if (name == null) {
                  name = new UnnamedClass(new StringBuffer("Unnamed").append(this.lineNumber).toString());
                  ((ParseNode)name).insertBefore(this.currentNode);
               }

               classImpl.setName(name);
               classImpl.buildClassName();
               if (this.tokenType != 67) {
                  this.expectDeclSyntax();
               }

               // Members start with access bit 1 when the class modifiers are public by default
               // and 2 otherwise; the enclosing mode is restored after the body.
               if (Modifiers.isPublicDefault(classImpl.getModifiers())) {
                  this.declMode = 1;
               } else {
                  this.declMode = 2;
               }

               // parseDeclarationList(1) returns with the cursor on the 68 that closes the body.
               this.nextToken();
               this.parseDeclarationList(1);
               this.declMode = savedMode;
               // After the closing 68, a 59 next is taken into the node. In typedef mode the name
               // after the body is read and everything up to the 59 kept. Otherwise a declarator
               // name before the 59 is kept in the node too. If none of these applies, the missing
               // 59 is reported without throwing.
               if (this.nextTokenIs(59)) {
                  this.nextToken();
               } else if (typedefContext) {
                  this.nextToken();
                  if (this.tokenType == 9) {
                     this.parseScopedIdent();
                  }

                  this.skipUntilBalanced(67, 68, 59);
                  if (this.tokenType != 59) {
                     this.errorSemicolonExpected();
                  }
               } else if (this.scanAheadFor(9, 59)) {
                  while(this.tokenType != 59 && this.tokenType != 4) {
                     this.nextToken();
                  }

                  if (this.tokenType == 4) {
                     this.errorSemicolonExpected();
                  }
               } else {
                  this.errorSemicolonExpected();
               }

               // The class counts as closed only when its first child and the node before it are
               // both closed; outerScope returns to the class's parent container.
               if (classImpl != null) {
                  if (classImpl.getList().getFirst().isClosed() && classImpl.getPrev().isClosed()) {
                     classImpl.markClosed();
                  }

                  this.outerScope = classImpl.getParentContainer();
               }
            } else {
               // Without a body the node becomes an interface or forward declaration, demoted to
               // type 15 when nameless, and everything up to the 59 at brace depth 0 goes into it.
               result = Modifiers.isInterfaceMods(decl.getModifiers()) ? new InterfaceDeclaration(decl) : new ForwardDeclaration(decl);
               this.replaceNode(result, decl);
               if (name == null) {
                  result.setType(15);
               }

               result.setName(name);
               this.skipUntilBalanced(67, 68, 59);
            }

            this.finishNodeAndAdvance();
            return result;
         }
      } catch (AskParseException e) {
         // On an error the rest is skipped to a 59 outside braces, a class node already built is
         // demoted, and scope and access mode are restored before the node is closed.
         e.report();
         this.skipUntilBalanced(67, 68, 59);
         if (classImpl != null) {
            classImpl.setType(15);
            this.outerScope = classImpl.getParentContainer();
         }

         this.declMode = savedMode;
         this.finishNodeAndAdvance();
      }

      return result;
   }

   /**
    * Reads an identifier with an optional 74..75 group, and further such parts joined by 60, into
    * a ScopedIdent closed after the last significant token. A 60 B 74 x 75 gives one node, and the
    * cursor ends on whatever follows. A part that is not an identifier throws; the handler reports
    * it, closes the node after the current token and returns it.
    */
   public ScopedIdent parseScopedIdent() throws SyntaxError {
      ScopedIdent ident = new ScopedIdent();
      this.attachNode(ident, ident.getList());

      try {
         while(true) {
            if (this.tokenType == 9) {
               this.nextToken();
               if (this.tokenType == 74) {
                  int depth = 1;

                  do {
                     this.nextToken();
                     if (this.tokenType == 4) {
                        this.expectDeclSyntax();
                     }

                     if (this.tokenType == 75) {
                        --depth;
                     } else if (this.tokenType == 74) {
                        ++depth;
                     }
                  } while(depth > 0);

                  this.nextToken();
               }

               if (this.tokenType == 60) {
                  this.nextToken();
                  continue;
               }

               this.finishNodeAtLastToken();
               ident.finishNode();
               return ident;
            }

            this.expectSyntax();
         }
      } catch (AskParseException e) {
         e.report();
         this.finishNodeAndAdvance();
         return ident;
      }
   }

   /**
    * Same as parseScopedIdent except that one leading 60 is accepted first; parseModifierSequence
    * uses it for base class names.
    */
   private ScopedIdent parseTypeName() throws SyntaxError {
      ScopedIdent ident = new ScopedIdent();
      this.attachNode(ident, ident.getList());

      try {
         if (this.tokenType == 60) {
            this.nextToken();
         }

         while(true) {
            if (this.tokenType == 9) {
               this.nextToken();
               if (this.tokenType == 74) {
                  int depth = 1;

                  do {
                     this.nextToken();
                     if (this.tokenType == 4) {
                        this.expectDeclSyntax();
                     }

                     if (this.tokenType == 75) {
                        --depth;
                     } else if (this.tokenType == 74) {
                        ++depth;
                     }
                  } while(depth > 0);

                  this.nextToken();
               }

               if (this.tokenType == 60) {
                  this.nextToken();
                  continue;
               }

               this.finishNodeAtLastToken();
               ident.finishNode();
               return ident;
            }

            this.expectSyntax();
         }
      } catch (AskParseException e) {
         e.report();
         this.finishNodeAndAdvance();
         return ident;
      }
   }

   /**
    * Parses one declaration in a file, namespace, class or function scope. A LocalScope node is
    * opened at the cursor. Once the form is known, parseVariableDeclarators,
    * parseMethodDeclaration or parseClassDefinition replaces it with the final node and closes it.
    * Specifier tokens set modifier flags on decl or are stepped over. Name tokens are counted, so
    * in a run like T x the last one becomes the declared name. A thrown error skips to the end of
    * the declaration and demotes the node to type 15.
    */
   public void parseMemberDeclaration() throws SyntaxError {
      LocalScope decl = new LocalScope(this.outerScope, this.charOffset);
      this.justSkipped = false;
      boolean pure = false;
      int pureOffset = -1;

      try {
         this.attachNode(decl, decl.getList());
         // A leading 79 in a class marks a pure declaration: flag 134217728 is set and its offset
         // kept for the checks at the end.
         if (this.tokenType == 79 && this.outerScope instanceof AskClassCppImpl) {
            this.nextToken();
            pure = true;
            pureOffset = this.charOffset;
            decl.setFlags(134217728);
         }

         if (this.currentNode.isZeroWidth()) {
            decl.markClosed();
         }

         decl.setOuterScope(this.outerScope);
         decl.setFlags(this.declMode);
         QualifiedName name = null;
         boolean sawLong = false;
         boolean sawType = false;
         int nameCount = 0;

         while(true) {
            switch (tokenCategory(this.tokenType)) {
               case 9:
               case 60:
                  // An identifier followed by two groups before any type, as in NAME(a)(b), is
                  // taken as a type-position token, and name counting restarts.
                  if (!sawType && this.tokenType != 60 && this.nextTokenIs(63) && this.isCallAhead()) {
                     nameCount = 0;
                     name = null;
                     sawType = true;
                     this.nextToken();
                     continue;
                  }

                  // Token 147 and token 62 names go straight to parseMethodDeclaration. Any other
                  // name only raises nameCount, since a later name may still follow.
                  name = this.parseDeclaratorName();
                  if ((this.declFlags & 4) == 0 && (this.declFlags & 8) == 0) {
                     ++nameCount;
                     continue;
                  }

                  this.parseMethodDeclaration(decl, name);
                  break;
               case 14:
               case 200:
                  this.nextToken();
                  continue;
               // Tokens 32 and 38 end the type part: the name seen so far is dropped and counting
               // restarts, so the next identifier is the declared name.
               case 32:
               case 38:
                  nameCount = 0;
                  name = null;
                  sawType = true;
                  this.nextToken();
                  continue;
               // Tokens 46, 58, 59 and 80 end the name part of a variable declaration;
               // parseVariableDeclarators parses any initializer and further declarators.
               case 46:
                  this.parseVariableDeclarators(decl, name);
                  break;
               case 58:
                  this.parseVariableDeclarators(decl, name);
                  break;
               case 59:
               case 80:
                  this.parseVariableDeclarators(decl, name);
                  break;
               // A 61 after the name must be followed by a 12; both are passed and the declaration
               // continues.
               case 61:
                  this.nextToken();
                  if (this.tokenType != 12) {
                     this.expectSyntax();
                  }

                  this.nextToken();
                  continue;
               case 62:
               case 147:
                  this.parseMethodDeclaration(decl, this.parseDeclaratorName());
                  break;
               // A 63 is decided by context. After a name in a ParseNodeSequence scope it starts
               // an initializer. In a function body with a name that has no inner "::", the
               // statement is skipped. With no name yet, it starts a parenthesised declarator.
               // After a name, it makes a variable only when the name is a static field of a known
               // class, and a method otherwise.
               case 63:
                  if (nameCount != 0 && name != null && this.outerScope instanceof ParseNodeSequence) {
                     this.parseVariableDeclarators(decl, name);
                     break;
                  }

                  // Skips the group, then a following 67..68 block, and a 59 right after a closing
                  // 68. The skipped tokens stay in decl, which is demoted to type 15.
                  // indexOf("::") < 1 also holds for a name that starts with "::".
                  if (this.outerScope instanceof FunctionBody && name != null && name.toString().indexOf("::") < 1) {
                     this.skipUntilBalanced5(63, 64, 64, 67, 59);
                     if (this.tokenType == 64 || this.tokenType == 67) {
                        this.skipUntilBalanced4(67, 68, 68, 59);
                     }

                     if (this.tokenType == 68 && this.nextTokenIs(59)) {
                        this.nextToken();
                     }

                     decl.setType(15);
                     this.finishNodeAndAdvance();
                     break;
                  }

                  // With no name yet the group is a parenthesised declarator. If it held a 32 and
                  // no 65 follows, a true looksLikeDeclarator makes a method. Otherwise the cursor
                  // is moved on to a closing 64 or a 59 and the declaration closes as a variable.
                  // Without a 32 the loop goes on.
                  if (nameCount == 0) {
                     name = this.parseDeclaratorName();
                     ++nameCount;
                     if (this.tokenType != 65 && (this.declFlags & 1) != 0) {
                        if (this.looksLikeDeclarator()) {
                           this.parseMethodDeclaration(decl, name);
                           break;
                        }

                        this.skipUntilBalanced4(63, 64, 59, 64);
                        decl.markClosed();
                        this.parseVariableDeclarators(decl, name);
                        break;
                     }
                     continue;
                  }

                  if (this.isQualifiedMemberOfKnownClass(name)) {
                     this.parseVariableDeclarators(decl, name);
                     break;
                  }

                  this.parseMethodDeclaration(decl, name);
                  break;
               // A 65 needs a preceding name; skipBalancedDecl steps over the bracketed part and
               // the loop continues with the token after it.
               case 65:
                  if (nameCount == 0) {
                     this.expectDeclSyntax();
                  }

                  this.skipBalancedDecl();
                  continue;
               // A null result means the keyword and name were only a type, so parsing continues
               // with the same open declaration.
               case 108:
               case 162:
               case 168:
                  if (this.parseClassDefinition(decl, false) == null) {
                     sawType = true;
                     continue;
                  }
                  break;
               case 109:
               case 173:
                  nameCount = 0;
                  name = null;
                  sawType = true;
                  this.nextToken();
                  continue;
               case 110:
                  this.skipParenGroup();
                  continue;
               case 116:
                  // A second 116 in one declaration throws.
                  if (sawLong) {
                     this.expectSyntax();
                  }

                  sawLong = true;
                  this.nextToken();
                  continue;
               // Flag 65536. It is rejected together with interface modifiers, and outside class
               // scope except in .hpv files.
               case 128:
                  if (Modifiers.isInterfaceMods(decl.getModifiers())) {
                     this.expectSyntax();
                  }

                  decl.setFlags(65536);
                  if (!(this.outerScope instanceof ClassSymbol) && !this.isHpvFile) {
                     this.storageNotAllowed("friend");
                  }

                  this.nextToken();
                  continue;
               // Flag 4096. A repeat throws, because the flag is checked before it is set.
               case 134:
                  if (Modifiers.isInline(decl.getModifiers())) {
                     this.expectSyntax();
                  }

                  decl.setFlags(4096);
                  this.nextToken();
                  continue;
               // Flag 8, with the same repeat check.
               case 159:
                  if (Modifiers.isStatic(decl.getModifiers())) {
                     this.expectSyntax();
                  }

                  decl.setFlags(8);
                  this.nextToken();
                  continue;
               // Followed by an identifier, or by a 108 (stepped onto first), token 163 starts a
               // class definition flagged 8192. Otherwise parseTemplateHead wraps the 74..75
               // group, and the declaration continues with flag 8192.
               case 163:
                  if (this.nextTokenIs(9)) {
                     decl.setFlags(8192);
                     this.parseClassDefinition(decl, false);
                     break;
                  }

                  if (this.nextTokenIs(108)) {
                     this.nextToken();
                     decl.setFlags(8192);
                     this.parseClassDefinition(decl, false);
                     break;
                  }

                  this.parseTemplateHead();
                  decl.setFlags(8192);
                  continue;
               case 166:
                  this.nextToken();
                  continue;
               // Flag 2048, with a repeat check, allowed only in class scope or .hpv files.
               case 171:
                  if (Modifiers.isVirtual(decl.getModifiers())) {
                     this.expectSyntax();
                  }

                  decl.setFlags(2048);
                  if (!(this.outerScope instanceof ClassSymbol) && !this.isHpvFile) {
                     this.storageNotAllowed("virtual");
                  }

                  this.nextToken();
                  continue;
               // A category-201 token is consumed by skipForToken, and then counts as the type. If
               // another 201 follows, as with two retyped macro names in a row, it throws; after
               // 141, 157, 158 or 170 the run is absorbed instead.
               case 201:
                  this.skipForToken(this.tokenType);
                  if (tokenCategory(this.tokenType) == 201) {
                     this.expectDeclSyntax();
                  }

                  nameCount = 0;
                  name = null;
                  sawType = true;
                  continue;
               default:
                  this.expectDeclSyntax();
                  continue;
            }

            break;
         }
      } catch (AskParseException e) {
         // After a thrown error the rest is skipped to a 59 or 68 at brace depth 0. When a 68
         // reached this way is followed by a 59, the node closes before that 68, leaving both for
         // the enclosing parse; otherwise the reached token is included.
         e.report();
         this.skipUntilBalanced4(67, 68, 68, 59);
         if (this.tokenType == 68 && this.nextTokenIs(59)) {
            this.finishNodeAtCurrent();
         } else {
            this.finishNodeAndAdvance();
         }

         decl.setType(15);
         // the declaration is no member of its scope: a node of its tokens takes its place, as
         // skipBlockDecl's
         if (decl.getNext() != null) {
            new AbstractNode(decl).replace(decl);
         }
      }

      // For a pure declaration, tokens up to the next token 80 are moved into the list of the
      // field just parsed (MemberFunction, 212), which holds the pure bit.
      if (pure) {
         ParseNode pureNode = this.currentTree.findLastOfType(212);
         ParseNodeList pureList = pureNode == null ? null : pureNode.getList();
         if (pureList != null && Modifiers.isSynthetic(((AskScopeReference)pureNode).getModifiers())) {
            if (this.tokenType == 80 || this.nextTokenIs(80)) {
               ParseNode last = this.currentNode;

               while(this.tokenType != 80 && this.tokenType != 4) {
                  this.nextToken();
                  last = this.currentNode;
               }

               this.nextToken();
               ParseNode stop = last.getNext();

               ParseNode next;
               for(ParseNode node = pureNode.getNext(); node != stop; node = next) {
                  next = node.getNext();
                  node.detach();
                  pureList.append(node);
               }

               return;
            }

            if (pureList.findFirst(80) == null) {
               String message = ResourceManager.getMessage("parser", "error.pure_decl_end_exp");
               (new AskParseException(message, this.sourceFile, pureOffset, 0, 0, this.errorSink)).report();
            }
         } else {
            (new AskParseException("Error parsing pure member.", this.sourceFile, pureOffset, 0, 0, this.errorSink)).report();
         }
      }

   }

   /**
    * Called on token 110. It requires a 63 next and wraps the 110 and the group through its
    * closing 64 in a type 15 node; a nested 63 is skipped to its own 64 by skipUntilBalanced. The
    * finally block closes the node even when expectSyntax throws, so the tree stack stays paired
    * as the error propagates.
    */
   public void skipParenGroup() throws AskParseException, SyntaxError {
      AbstractNode group = new AbstractNode(15);
      this.attachNode(group, group.getList());

      try {
         this.nextToken();
         if (this.tokenType != 63) {
            this.expectSyntax();
         }

         this.nextToken();

         while(this.tokenType != 64 && this.tokenType != 4) {
            if (this.tokenType == 63) {
               this.skipUntilBalanced(63, 64, 64);
            }

            this.nextToken();
         }

         if (this.tokenType == 4) {
            this.expectSyntax();
         }
      } finally {
         this.finishNodeAndAdvance();
      }

   }

   /**
    * Wraps everything from the cursor to the next 59 outside braces in a type 15 node. A 68 that
    * closes a brace block does not stop it, so a block followed by 59 is taken whole, 59 included.
    */
   public void skipBlockDecl() throws SyntaxError {
      AbstractNode block = new AbstractNode(15);
      this.attachNode(block, block.getList());
      this.skipUntilBalanced(67, 68, 59);
      this.finishNodeAndAdvance();
   }

   /**
    * Finishes a variable declaration whose name parseMemberDeclaration has read; a 46 or 63 starts
    * an initializer read by parseMemberSuffix. If a 58 follows the first declarator, the
    * declaration is split into DeclarationSplit nodes, one per declarator. Otherwise decl becomes
    * a single node whose class depends on the scope. closed is read before any replacement so the
    * new node keeps decl's closed state.
    */
   public void parseVariableDeclarators(LocalScope decl, QualifiedName name) throws SyntaxError {
      decl.setName((TokenText)name);
      boolean closed = decl.isClosed();
      if (Modifiers.isInterfaceMods(decl.getModifiers())) {
         decl.setType(15);
      }

      FieldInitializer initializer = this.parseMemberSuffix();
      // Split kinds are 1 for the first declarator, 2 for one ending at a 58, and 3 for the one
      // ending at the 59, which ends the loop. For a 46 1 58 b 58 c 59, a gets kind 1 with its
      // initializer, b kind 2 and c kind 3.
      if (this.tokenType == 58) {
         DeclarationSplit first = new DeclarationSplit(decl, null, (byte)1);
         this.replaceNode(first, decl);
         if (initializer != null) {
            initializer.setOwner((DeclarationOwner)first);
         }

         if (this.justSkipped) {
            first.markClosed();
         }

         this.finishNodeAndAdvance();
         DeclarationSplit next = null;

         try {
            do {
               next = new DeclarationSplit(this.outerScope, this.charOffset, first, (byte)0);
               this.attachNode(next, next.getList());

               // Each later declarator starts after skipping to an identifier; a 58, 59 or end
               // token met first throws.
               while(this.tokenType != 9 && this.tokenType != 58 && this.tokenType != 59 && this.tokenType != 4) {
                  this.nextToken();
               }

               if (this.tokenType != 9) {
                  this.expectDeclSyntax();
               }

               next.setName((TokenText)this.parseDeclaratorName());

               // Any 65..66 parts after the name are skipped, and a 61 must be followed by a 12
               // before the terminator.
               while(this.tokenType == 65) {
                  this.skipBalancedDecl();
               }

               FieldInitializer nextInitializer;
               if (this.tokenType == 61) {
                  this.nextToken();
                  if (this.tokenType != 12) {
                     this.expectSyntax();
                  }

                  this.nextToken();
                  nextInitializer = null;
               } else {
                  nextInitializer = this.parseMemberSuffix();
               }

               if (nextInitializer != null) {
                  nextInitializer.setOwner((DeclarationOwner)next);
               }

               if (this.tokenType == 59) {
                  next.setSplitKind((byte)3);
               } else if (this.tokenType == 58) {
                  next.setSplitKind((byte)2);
               } else {
                  this.expectDeclSyntax();
               }

               if (this.justSkipped) {
                  next.markClosed();
               }

               this.finishNodeAndAdvance();
            } while(next.getSplitKind() != 3);

            return;
         } catch (AskParseException e) {
            // On an error the rest is skipped to a 59 outside parentheses, and the current split
            // is closed as the last one and demoted to type 15.
            e.report();
            this.skipUntilBalanced(63, 64, 59);
            next.setSplitKind((byte)3);
            next.setType(15);
            this.finishNodeAndAdvance();
         }
      } else {
         // In a ParseNodeSequence scope the declaration becomes a MemberFunction whatever its
         // modifiers.
         if (this.outerScope instanceof ParseNodeSequence) {
            MemberFunction member = new MemberFunction(decl);
            if (closed) {
               member.markClosed();
            }

            this.replaceNode(member, decl);
            if (initializer != null) {
               initializer.setOwner((DeclarationOwner)member);
            }

            this.finishNodeAndAdvance();
            return;
         }

         // Otherwise interface modifiers give an InterfaceDeclaration, class scope a
         // MemberFunction, and any other scope a CppFieldDef. A CppFieldDef whose name has no
         // scope part, like a plain count at file level, is demoted to type 15, while
         // Counter::count is kept. A missing name is replaced by a clone of emptyQualifiedName and
         // demoted as well.
         LocalScope field;
         if (Modifiers.isInterfaceMods(decl.getModifiers())) {
            field = new InterfaceDeclaration(decl);
         } else if (this.outerScope instanceof ClassSymbol) {
            field = new MemberFunction(decl);
         } else {
            field = new CppFieldDef(decl);
            if (name != null && name.getNameToken() != null) {
               String scopeName = name.getScopeName();
               if (scopeName == null || scopeName.length() == 0) {
                  field.setType(15);
               }
            } else {
               field.setName((TokenText)(QualifiedName)emptyQualifiedName.clone());
               field.setType(15);
            }
         }

         this.replaceNode(field, decl);
         if (closed) {
            field.markClosed();
         }

         // Interface declarations get no initializer attached.
         if (initializer != null && !(field instanceof InterfaceDeclaration)) {
            initializer.setField((AskField)field);
         }

         this.finishNodeAndAdvance();
      }

   }

   /**
    * Used instead of parseNamespaceDef while CppSymbolCache.debugEnabled is set. It reads the
    * name, skips a 46 alias form to its 59, and parses the body as ordinary declarations without
    * creating a namespace node or changing outerScope. After the body it steps past the closing
    * 68.
    */
   public void skipNamespaceDef() throws SyntaxError {
      try {
         this.nextToken();
         if (this.tokenType == 9) {
            this.parseScopedIdent();
            if (this.tokenType == 46) {
               this.skipUntilBalanced(63, 64, 59);
            } else if (this.tokenType != 67) {
               this.expectSyntax();
            }
         } else if (this.tokenType != 67) {
            this.expectSyntax();
         }

         if (this.tokenType != 59) {
            this.nextToken();
            this.parseDeclarationList(1);
            this.nextToken();
         }
      } catch (AskParseException e) {
         e.report();
         this.skipUntilBalanced(67, 68, 59);
      }

   }

   /**
    * Reads an initializer after a declarator into a FieldInitializer node, or returns null when
    * neither form starts here. After a 46 it runs to a 58 or 59 outside nested 67..68 and 63..64
    * groups and ends before it, leaving the cursor on that terminator. After a 63 it counts from 0
    * and stops at the first 64 that brings the count to 0 or below; the node ends before that 64
    * and the cursor moves past it. For 63 1 58 2 64 the node holds 1 58 2.
    */
   private FieldInitializer parseMemberSuffix() throws SyntaxError {
      FieldInitializer initializer = null;
      if (this.tokenType == 46) {
         this.nextToken();
         initializer = new FieldInitializer();
         this.attachNode(initializer, initializer.getList());
         this.skipUntilToken(59, false);
         this.finishNodeAtCurrent();
      } else if (this.tokenType == 63) {
         this.nextToken();
         initializer = new FieldInitializer();
         this.attachNode(initializer, initializer.getList());
         this.skipUntilBalanced(63, 64, 64);
         this.finishNodeAtCurrent();
         this.nextToken();
      }

      return initializer;
   }

   /**
    * Finishes a function declaration once its name is read, with the cursor on the parameter
    * list's 63. Constructors and destructors are recognised by name and flagged 16384 and 32768.
    * decl is replaced by a Mergeable in class scope or by an AskInnerMethod elsewhere, and
    * parseMemberDeclarationLoop reads the parameters. Suffix tokens are then handled up to a 58, a
    * 59 or the end of a 67..68 body. A 58 splits the declaration into ConstructorSplit nodes, as
    * parseVariableDeclarators does for variables.
    */
   public void parseMethodDeclaration(LocalScope decl, QualifiedName name) throws SyntaxError {
      Mergeable method = null;
      // In class scope, a name equal to the class name flags a constructor (16384) and '~' plus
      // the class name flags a destructor (32768), as with Shape and ~Shape in class Shape.
      if (this.outerScope instanceof ClassSymbol) {
         String className = this.outerScope.getName();
         if (className.equals(name.getText())) {
            decl.setFlags(16384);
         } else if (name.getText().equals(new StringBuffer(String.valueOf('~')).append(className).toString())) {
            decl.setFlags(32768);
         }
      } else {
         ParseNodeList parts = name.getList();
         ParseNode first = parts.getFirst();
         ParseNode last = parts.getLast();
         // the class's own name is the part before the last "::" (geo::Shape::Shape)
         while (first.getNext().getType() == 60 && first.getNext().getNext() instanceof IdentToken && first.getNext().getNext() != last)
            first = first.getNext().getNext();
         // Only a name of at least two parts, both identifiers (the scanner's IdentTokens), can be
         // an out-of-class constructor or destructor.
         if (first != last && first instanceof IdentToken && last instanceof IdentToken) {
            if (name.getText().endsWith(new StringBuffer(String.valueOf('~')).append(((IdentToken)first).getText()).toString())) {
               decl.setFlags(32768);
            } else if (((IdentToken)first).getText().equals(((IdentToken)last).getText())) {
               decl.setFlags(16384);
            }
         }
      }

      // Outside a class, a function whose name has no scope part is demoted to type 15, so only
      // definitions like Shape::area are kept. A missing name is replaced by a clone of
      // emptyQualifiedName.
      if (method == null) {
         if (this.outerScope instanceof ClassSymbol) {
            method = new Mergeable(decl);
         } else {
            method = new AskInnerMethod(decl);
            if (name != null && name.getNameToken() != null) {
               String scopeName = name.getScopeName();
               if (scopeName == null || scopeName.length() == 0) {
                  method.setType(15);
               }
            } else {
               name = (QualifiedName)emptyQualifiedName.clone();
               method.setType(15);
            }
         }
      }

      this.replaceNode(method, decl);
      method.setName((TokenText)name);
      if (Modifiers.isInterfaceMods(decl.getModifiers())) {
         method.setType(15);
      }

      try {
         // The parameter loop leaves the cursor on the closing 64, and nextToken steps to the
         // suffix.
         this.parseMemberDeclarationLoop(method);
         this.nextToken();

         while(true) {
            switch (this.tokenType) {
               case 14:
                  this.nextToken();
                  continue;
               // A 46 must be followed by the literal 0. The method gets flag 1024, and inside an
               // AskClassCppImpl the class gets it too. Any other value throws.
               case 46:
                  this.nextToken();
                  if (this.tokenType != 12) {
                     this.expectDeclSyntax();
                  }

                  if (!this.currentNode.toString().equals("0")) {
                     this.expectDeclSyntax();
                  }

                  method.setFlags(1024);
                  if (this.outerScope instanceof AskClassCppImpl) {
                     ((AskClassCppImpl)this.outerScope).setFlags(1024);
                  }

                  this.nextToken();
                  continue;
               case 58:
               case 59:
                  break;
               // A 61 begins a part that is skipped to the body's 67 at parenthesis depth 0.
               case 61:
                  this.skipUntilBalanced(63, 64, 67);
                  continue;
               // The body is skipped from its 67 to the matching 68, which ends the suffix; the
               // node is closed after the 68.
               case 67:
                  this.skipUntilBalanced(67, 68, 68);
                  break;
               // Token 109 sets flag 131072 and token 173 sets flag 64 on the method.
               case 109:
                  method.setFlags(131072);
                  this.nextToken();
                  continue;
               case 173:
                  method.setFlags(64);
                  this.nextToken();
                  continue;
               // Token 175 starts a part that skipStatement passes up to the next 46, 58, 59, 61
               // or 67 outside parentheses.
               case 175:
                  this.skipStatement();
                  continue;
               default:
                  this.expectDeclSyntax();
                  continue;
            }

            break;
         }
      } catch (AskParseException e) {
         // Errors skip to a 68, 59 or 58 at brace depth 0 and demote the method; a 58 reached this
         // way still leads into the split below.
         e.report();
         this.skipUntilBalanced5(67, 68, 68, 59, 58);
         method.setType(15);
      }

      // A 58 after the first declarator: the method becomes the first ConstructorSplit (kind 1),
      // and each further declarator up to the 59 gets its own split, kind 2 or 3, read the same
      // way.
      if (this.tokenType == 58) {
         ConstructorSplit first = new ConstructorSplit(method, null, (byte)1);
         this.replaceNode(first, method);
         this.finishNodeAndAdvance();
         ConstructorSplit next = null;

         try {
            nextDeclarator:
            while(true) {
               next = new ConstructorSplit(this.outerScope, this.charOffset, first, (byte)0);
               this.attachNode(next, next.getList());

               while(this.tokenType != 9 && this.tokenType != 58 && this.tokenType != 59 && this.tokenType != 4 && this.tokenType != 62) {
                  this.nextToken();
               }

               if (this.tokenType != 9 && this.tokenType != 62) {
                  this.expectDeclSyntax();
               }

               next.setName((TokenText)this.parseDeclaratorName());
               this.parseMemberDeclarationLoop(next);
               this.nextToken();

               while(true) {
                  switch (this.tokenType) {
                     case 14:
                        this.nextToken();
                        continue;
                     case 46:
                        this.nextToken();
                        if (this.tokenType != 12) {
                           this.expectDeclSyntax();
                        }

                        if (!this.currentNode.toString().equals("0")) {
                           this.expectDeclSyntax();
                        }

                        next.setFlags(1024);
                        if (this.outerScope instanceof AskClassCppImpl) {
                           ((AskClassCppImpl)this.outerScope).setFlags(1024);
                        }

                        this.nextToken();
                        continue;
                     case 58:
                     case 59:
                        if (this.tokenType == 59) {
                           next.setSplitKind((byte)3);
                        } else if (this.tokenType == 58) {
                           next.setSplitKind((byte)2);
                        } else {
                           this.expectDeclSyntax();
                        }

                        // A split counts as closed only when its first child and the node before
                        // it are both closed; the single-method path below uses the same rule.
                        if (next.getList().getFirst().isClosed() && next.getPrev().isClosed()) {
                           next.markClosed();
                        }

                        this.finishNodeAndAdvance();
                        if (next.getSplitKind() == 3) {
                           return;
                        }
                        continue nextDeclarator;
                     case 61:
                        this.skipUntilBalanced(63, 64, 67);
                        continue;
                     case 109:
                        next.setFlags(131072);
                        this.nextToken();
                        continue;
                     case 173:
                        next.setFlags(64);
                        this.nextToken();
                        continue;
                     case 175:
                        this.skipUntilBalanced5(63, 64, 58, 59, 46);
                        continue;
                     default:
                        this.expectDeclSyntax();
                        continue;
                  }
               }
            }
         } catch (AskParseException e) {
            e.report();
            this.skipUntilBalanced(63, 64, 59);
            next.setSplitKind((byte)3);
            next.setType(15);
            this.finishNodeAndAdvance();
         }
      } else {
         if (method.getList().getFirst().isClosed() && method.getPrev().isClosed()) {
            method.markClosed();
         }

         this.finishNodeAndAdvance();
      }

   }

   /**
    * Parses a token list that holds only a parameter list's contents into AskParameter nodes owned
    * by method. It returns the list, or null after reporting a CompileError. The synthetic 64 is
    * removed afterwards, so it does not stay in the returned tree.
    */
   public ParseNodeList parseDeclarationsInto(Mergeable method) {
      this.initParse();

      try {
         // the closing ')' goes before the scan's end token, which the loop would take for an error
         ParseNode close = new AskOperatorToken(64);
         close.insertBefore(this.currentTree.getLast());
         this.parseMemberDeclarationLoop(method);
         close.remove();
      } catch (CompileError e) {
         e.report();
         return null;
      }

      return this.currentTree;
   }

   /**
    * Parses a whole string input into an AskClassCppImpl with an empty name that serves as the top
    * scope, since sourceFile is null for string input. Messages are disabled throughout, and a
    * CompileError simply stops parsing. The parsed tree is stored in the unit only when parsing
    * ends normally.
    */
   private Scope buildUnitScope() {
      CompileError.disableMessages();
      AskClassCppImpl unit = new AskClassCppImpl(null, 0);
      unit.setName((TokenText)emptyName);

      try {
         this.initParse();
         this.outerScope = unit;

         while(this.tokenType != 4) {
            this.nextToken();
            this.parseDeclarationList(0);
         }

         unit.getTokens().setContents(this.currentTree);
      } catch (CompileError e) {
      }

      CompileError.enableMessages();
      return unit;
   }

   /**
    * Entry point for string input; the unit built by buildUnitScope is returned as a ParseResult.
    */
   public static ParseResult parseUnit(String source, ParseErrorHandler errorSink) {
      return (ParseResult)(new CppParser(source, errorSink)).buildUnitScope();
   }

   /**
    * A lighter pass over the whole input. Identifiers and 63s go through parseDeclaratorName so
    * that names are grouped into nodes, 65..66 parts and 110 groups are stepped over, and every
    * other token is simply passed. nextToken still expands macros and handles directives on the
    * way. Messages are disabled during the pass and re-enabled in finally, and a CompileError
    * gives null.
    */
   private ParseNodeList scanPreprocessorTokens() {
      CompileError.disableMessages();

      try {
         this.initParse();
         this.nextToken();

         scan:
         while(true) {
            switch (tokenCategory(this.tokenType)) {
               case 4:
                  break scan;
               case 9:
               case 63:
                  this.parseDeclaratorName();
                  continue;
               // Skips to the first 66 with no open 63; reaching the end token throws.
               case 65: {
                  int depth = 0;

                  while(true) {
                     this.nextToken();
                     switch (this.tokenType) {
                        case 4:
                           this.expectDeclSyntax();
                           continue;
                        case 63:
                           ++depth;
                           continue;
                        case 64:
                           --depth;
                           continue;
                        case 66:
                           if (depth <= 0) {
                              if (depth < 0) {
                                 this.expectDeclSyntax();
                              }

                              this.nextToken();
                              continue scan;
                           }
                           continue;
                        default:
                           continue;
                     }
                  }
               }
               case 110:
                  this.skipParenGroup();
                  continue;
               default:
                  this.nextToken();
                  continue;
            }
         }
      } catch (CompileError e) {
         return null;
      } finally {
         CompileError.enableMessages();
      }

      return this.currentTree;
   }

   /**
    * Runs scanPreprocessorTokens on a string with an ErrorIgnorer as the error sink.
    */
   public static ParseNodeList scanSource(String source) {
      return (new CppParser(source, ErrorIgnorer.getInstance())).scanPreprocessorTokens();
   }

   /**
    * Parses a namespace from its keyword. The NamespaceScope node is opened at the keyword and
    * named from parseScopedIdent, or with emptyName when a 67 comes straight after. Its body is
    * parsed with outerScope switched to it. A 46 after the name records in sourceFile an alias
    * from the namespace name to the following qualified name, and no body is read when a 59
    * follows that name.
    */
   public void parseNamespaceDef() throws SyntaxError {
      NamespaceScope namespace = new NamespaceScope(this.outerScope, this.charOffset);

      try {
         int startOffset = this.charOffset;
         this.attachNode(namespace, namespace.getList());
         this.nextToken();
         if (this.tokenType == 9) {
            namespace.setName((TokenText)this.parseScopedIdent());
            if (this.tokenType == 46) {
               this.nextToken();
               if (this.tokenType != 9) {
                  this.expectIdent();
               }

               this.sourceFile.addAlias(namespace.getName(), this.parseScopedIdent().getText());
            } else if (this.tokenType != 67) {
               this.expectSyntax();
            }
         } else if (this.tokenType == 67) {
            namespace.setName((TokenText)emptyName);
         } else {
            this.expectSyntax();
         }

         namespace.setOuterScope(this.outerScope);
         this.outerScope = namespace;
         if (this.tokenType != 59) {
            this.nextToken();
            this.parseDeclarationList(1);
            // parseDeclarationList(1) stops on the closing 68; a 59 right after it is taken into
            // the node as well.
            if (this.nextTokenIs(59)) {
               this.nextToken();
            }
         }

         this.outerScope = namespace.getParentContainer();
         this.finishNodeAndAdvance();

         // Each enclosing container must be a Namespace or the SourceFileSymbol. For each one that
         // is not, the error is reported at the keyword's offset and the namespace demoted to type
         // 15.
         for(AskScopeReference container = namespace.getParentContainer(); container != null; container = container.getParentContainer()) {
            if (!(container instanceof Namespace) && !(container instanceof SourceFileSymbol)) {
               this.reportErrorAt("Namespace declaration is not allowed here. Ignored.", startOffset);
               namespace.setType(15);
            }
         }
      } catch (AskParseException e) {
         e.report();
         this.skipUntilBalanced(67, 68, 59);
         namespace.setType(15);
         this.outerScope = namespace.getParentContainer();
         this.finishNodeAndAdvance();
      }

      // The symbol manager registers the namespace's using declarations only for a namespace that
      // was not demoted.
      CppSymbolCache symbolManager = (CppSymbolCache)((CppLanguage)InstanceHolder.getInstance().getLanguageByName("cpp")).getSymbolManager();
      if (symbolManager != null && namespace.getType() != 15) {
         symbolManager.registerUsings(namespace);
      }

   }

   // Parses a parenthesized parameter list into AskParameter nodes.
   public void parseMemberDeclarationLoop(Mergeable owner) throws SyntaxError, AskParseException {
      // Expects the cursor on the opening 63 and returns with it on the closing 64, which stays
      // outside the last parameter node. Each parameter gets an AskParameter node from its first
      // token to the 58 or 64 that ends it. Its name token is set only when a type was seen or
      // more than one name was read: for T x the name is x, while a lone T gets none. A thrown
      // error is reported, the open parameter closed, and the error rethrown to the caller.
      this.nextToken();

      nextParameter:
      while(true) {
         // An immediate 64 ends the list, whether at its start or right after a 58.
         if (this.tokenType == 64) {
            return;
         }

         AskParameter parameter = new AskParameter(owner, this.charOffset);
         this.attachNode(parameter, parameter.getList());
         QualifiedName name = null;
         boolean sawType = false;
         int nameCount = 0;
         int depth = 0;
         // touched records whether the parameter has any tokens yet; it decides whether a 55
         // closes a parameter before getting its own node.
         boolean touched = false;

         try {
            tokens:
            while(true) {
               switch (tokenCategory(this.tokenType)) {
                  case 4:
                  case 59:
                  case 68:
                     this.expectDeclSyntax();
                     continue;
                  case 9:
                     if (!sawType && this.nextTokenIs(63) && this.isCallAhead()) {
                        sawType = true;
                        nameCount = 0;
                        name = null;
                        touched = true;
                        this.nextToken();
                        continue;
                     }

                     name = this.parseNameChain();
                     ++nameCount;
                     touched = true;
                     continue;
                  case 14:
                  case 200:
                     sawType = true;
                     nameCount = 0;
                     name = null;
                     touched = true;
                     this.nextToken();
                     continue;
                  case 32:
                  case 38:
                     if (!sawType && nameCount == 0) {
                        this.expectDeclSyntax();
                     }

                     sawType = true;
                     nameCount = 0;
                     name = null;
                     touched = true;
                     this.nextToken();
                     continue;
                  // A default value is skipped up to a 58 or 55 at its own level, or to the list's
                  // closing 64, which the loop then handles. In T n 46 f 63 1 64 58 the inner
                  // group is passed and the 58 ends the parameter.
                  case 46: {
                     if (!sawType && nameCount == 0) {
                        this.expectDeclSyntax();
                     }

                     touched = true;
                     int defaultDepth = 1;

                     do {
                        this.nextToken();
                        if (this.tokenType == 63) {
                           ++defaultDepth;
                        } else if (this.tokenType == 64) {
                           --defaultDepth;
                        } else if (this.tokenType == 4) {
                           this.expectDeclSyntax();
                        } else if ((this.tokenType == 58 || this.tokenType == 55) && defaultDepth == 1) {
                           break;
                        }
                     } while(defaultDepth > 0);
                     continue;
                  }
                  // A 55 must be the last item, outside nested groups and directly before the
                  // closing 64. When the current parameter already has tokens it is closed first,
                  // and a second AskParameter is opened for the 55 itself.
                  case 55:
                     if (touched) {
                        this.finishNodeAtCurrent();
                        if (sawType || nameCount > 1) {
                           parameter.setNameToken((ParseNode)name);
                        }

                        AbstractNode ellipsis = new AskParameter(owner, this.charOffset);
                        this.attachNode(ellipsis, ellipsis.getList());
                     }

                     this.nextToken();
                     if (--depth >= 0) {
                        this.expectDeclSyntax();
                     }

                     if (this.tokenType != 64) {
                        this.expectDeclSyntax();
                     }

                     this.finishNodeAtCurrent();
                     return;
                  // At depth 0 a 58 ends the parameter, which closes before the 58; inside a
                  // nested group the 58 is passed.
                  case 58:
                     if (depth <= 0) {
                        this.finishNodeAtCurrent();
                        if (sawType || nameCount > 1) {
                           parameter.setNameToken((ParseNode)name);
                        }

                        this.nextToken();
                        continue nextParameter;
                     }

                     this.nextToken();
                     continue;
                  // A 63 after a type with a name, or after two names with no type, opens a nested
                  // group that is only counted. Otherwise it starts a parenthesised declarator
                  // read by parseDeclaratorName. When that declarator held a 32 and another group
                  // follows, that group is skipped to its closing 64 and the parameter marked
                  // closed.
                  case 63:
                     if (sawType && nameCount != 0 || !sawType && nameCount > 1) {
                        ++depth;
                        touched = true;
                        this.nextToken();
                        continue;
                     }

                     name = this.parseDeclaratorName();
                     ++nameCount;
                     if ((this.declFlags & 1) != 0 && this.tokenType == 63) {
                        this.skipUntilBalanced4(63, 64, 58, 64);
                        if (this.tokenType == 64) {
                           this.nextToken();
                        }

                        parameter.markClosed();
                     }
                     continue;
                  // A 64 closes a nested group, or the whole list when the depth drops below 0; in
                  // that case the cursor stays on it.
                  case 64:
                     --depth;
                     touched = true;
                     if (depth < 0) {
                        this.finishNodeAtCurrent();
                        if (sawType || nameCount > 1) {
                           parameter.setNameToken((ParseNode)name);
                        }

                        return;
                     }

                     this.nextToken();
                     continue;
                  // A 65 part is skipped to its 66, or to a 64 or 58, which is left for the loop;
                  // the end token throws.
                  case 65:
                     if (!sawType && nameCount == 0) {
                        this.expectDeclSyntax();
                     }

                     while(true) {
                        this.nextToken();
                        if (this.tokenType == 66) {
                           this.nextToken();
                           continue tokens;
                        }

                        if (this.tokenType == 64 || this.tokenType == 58) {
                           continue tokens;
                        }

                        if (this.tokenType == 4) {
                           this.expectDeclSyntax();
                        }
                     }
                  // These tokens are accepted only before any name and are then passed.
                  case 108:
                  case 112:
                  case 162:
                  case 168:
                     if (nameCount > 0) {
                        this.expectDeclSyntax();
                     }

                     touched = true;
                     this.nextToken();
                     continue;
                  case 109:
                  case 173:
                     sawType = true;
                     nameCount = 0;
                     name = null;
                     touched = true;
                     this.nextToken();
                     continue;
                  case 166:
                     touched = true;
                     this.nextToken();
                     continue;
                  case 201:
                     if (nameCount > 0) {
                        this.expectDeclSyntax();
                     }

                     this.skipForToken(this.tokenType);
                     if (tokenCategory(this.tokenType) == 201) {
                        this.expectDeclSyntax();
                     }

                     sawType = true;
                     nameCount = 0;
                     name = null;
                     touched = true;
                     continue;
                  default:
                     this.nextToken();
                     continue;
               }
            }
         } catch (AskParseException e) {
            e.report();
            this.finishNodeAndAdvance();
            throw e;
         }
      }
   }

   // Parses a "/*# ... */" comment as a model declaration.
   public void parseModelComment() throws SyntaxError {
      try {
         CppVScopeSymbol symbol = new CppVScopeSymbol(this.outerScope, this.charOffset);
         this.attachNode(symbol, symbol.getList());
         symbol.setOuterScope(this.outerScope);
         symbol.setInitialValue((TokenText)emptyName);
         symbol.setName((TokenText)emptyName);
         if (this.outerScope instanceof ClassSymbol) {
            symbol.setFlags(this.declMode);
         }

         this.finishNodeAndAdvance();
         AbstractComment comment = (AbstractComment)symbol.getList().getFirst();
         String text = comment.getText();
         String body = text.substring(3, text.length() - 2);
         ParseNodeList tokens = this.scanner.scan(body, ScanFilter.getInstance().createOptions(this.errorSink, this.sourceFile));
         ParseNode typeStart = tokens.nextSignificant(tokens.getFirst());
         if (typeStart == null) {
            this.expectDeclSyntax();
         }

         ParseNode cursor = typeStart;

         // Any other significant token inside the type run throws, as does reaching the end token
         // before a name.
         while(true) {
            cursor = cursor.getNext();
            int type = cursor.getType();
            if (type < 4 || type == 4) {
               break;
            }

            if (type != 9 && type != 60 && type < 100) {
               this.expectDeclSyntax();
            }
         }

         IdentifierNode typeName = new IdentifierNode(typeStart, cursor.getPrev());
         if (cursor.getType() == 4) {
            this.expectDeclSyntax();
         }

         IdentToken ident = (IdentToken)tokens.extractAt(cursor, 9);
         if (ident == null) {
            this.expectDeclSyntax();
         }

         comment.remove();
         symbol.appendChild(new TextNode("/*#"));
         symbol.getList().appendList(tokens);
         symbol.appendChild(new TextNode("*/"));
         symbol.setName((TokenText)ident);
         symbol.setInitialValue((TokenText)typeName);
         return;
      } catch (AskParseException e) {
         e.report();
      }
   }

   /**
    * Reads identifiers joined by 60, each optionally followed by a 74..75 group, into a
    * QualifiedName whose name token is the last identifier; the node ends after the last
    * significant token. Unlike parseDeclaratorName it handles no parentheses or 32 tokens, and an
    * end token inside a template group just stops the skip. For ns 60 Vec 74 T 75 x the node spans
    * the first five tokens, its name token is Vec, and the cursor is left on x.
    */
   public QualifiedName parseNameChain() throws SyntaxError {
      QualifiedName name = new QualifiedName();
      this.attachNode(name, name.getList());
      TokenText last = (TokenText)this.currentNode;
      boolean afterScope = false;

      while(true) {
         this.nextToken();
         if (afterScope) {
            if (this.tokenType == 9) {
               last = (TokenText)this.currentNode;
               afterScope = false;
               continue;
            }
         } else {
            if (this.tokenType == 74) {
               int depth = 1;

               while(depth > 0) {
                  this.nextToken();
                  if (this.tokenType == 4) {
                     break;
                  }

                  if (this.tokenType == 75) {
                     --depth;
                     continue;
                  }

                  if (this.tokenType == 74) {
                     ++depth;
                  }
               }

               this.nextToken();
            }

            if (this.tokenType == 60) {
               afterScope = true;
               continue;
            }
         }

         break;
      }

      name.setNameToken(last);
      this.finishNodeAtLastToken();
      return name;
   }

   /**
    * Dispatches declarations until the end token, or, when depth starts at 1, until the 68
    * matching a body's already consumed 67, leaving the cursor on that 68. Inner 67..68 pairs are
    * passed over and 59s between declarations skipped. A 68 with nothing open is reported and
    * stepped past.
    */
   public void parseDeclarationList(int depth) throws SyntaxError {
      while(true) {
         switch (this.tokenType) {
            case 4:
               // Reaching the end token inside a body reports "error.compound_rbrace" and returns.
               if (depth > 0) {
                  this.errorCompoundRbrace();
               }

               return;
            case 59:
               this.nextToken();
               continue;
            case 67:
               ++depth;
               this.nextToken();
               continue;
            case 68:
               if (--depth < 0) {
                  this.errorUnexpectedChar('}');
                  this.nextToken();
                  continue;
               }

               if (depth == 0) {
                  return;
               }

               this.nextToken();
               continue;
            // These specifier tokens followed by a 112 send the whole declaration, like a plain
            // 112, to skipBlockDecl, which keeps it as a type 15 node.
            case 109:
            case 142:
            case 159:
            case 171:
            case 173:
               if (this.nextTokenIs(112)) {
                  this.skipBlockDecl();
                  continue;
               }

               this.parseMemberDeclaration();
               continue;
            case 112:
               this.skipBlockDecl();
               continue;
            case 116:
               // A 116 followed by a 10 is stepped over as two tokens; otherwise the 116 starts a
               // declaration.
               if (this.nextTokenIs(10)) {
                  this.nextToken();
                  this.nextToken();
                  continue;
               }

               this.parseMemberDeclaration();
               continue;
            case 143:
               if (CppSymbolCache.debugEnabled) {
                  this.skipNamespaceDef();
                  continue;
               }

               this.parseNamespaceDef();
               continue;
            case 151:
            case 152:
            case 153:
               this.parseAccessLabel();
               continue;
            case 165:
               this.parseSymbolDirective();
               continue;
            case 169:
               this.parseNamespaceUsing();
               continue;
            // A 209 comment that is an OuterScopeBuffer is given the current scope and retyped 5;
            // any other 209 is parsed as a model comment.
            case 209:
               if (this.currentNode instanceof OuterScopeBuffer) {
                  ((OuterScopeBuffer)this.currentNode).setOuterScope(this.outerScope);
                  this.currentNode.setType(5);
                  this.nextToken();
                  continue;
               }

               this.parseModelComment();
               continue;
            default:
               this.parseMemberDeclaration();
         }
      }
   }

   /**
    * Wraps the 163 and its 74..75 parameter group, nested groups included, in a type 208 node,
    * leaving the cursor on the token after the closing 75. The finally block closes the node even
    * when a missing 74 or the end token throws.
    */
   public void parseTemplateHead() throws AskParseException, SyntaxError {
      AbstractNode head = new AbstractNode(208);
      this.attachNode(head, head.getList());

      try {
         this.nextToken();
         if (this.tokenType != 74) {
            this.expectSyntax();
         }

         int depth = 1;

         do {
            this.nextToken();
            if (this.tokenType == 74) {
               ++depth;
            } else if (this.tokenType == 75) {
               --depth;
            } else if (this.tokenType == 4) {
               this.expectDeclSyntax();
            }
         } while(depth > 0);
      } finally {
         this.finishNodeAndAdvance();
      }

   }

   /**
    * Handles a 165 declaration. With a qualified name, the identifiers and 60s are joined into a
    * scope string and 32 and 38 tokens skipped. Each identifier after that, separated by 58s, is
    * registered as an alias of the scope, but only when a symbol manager exists and the file is
    * not external. With a class keyword and a 67 before the 59, it is parsed as a class instead.
    * Every other outcome leaves a type 15 node reaching to the 59.
    */
   public void parseSymbolDirective() throws SyntaxError {
      AbstractNode directive = new AbstractNode(15);
      this.attachNode(directive, directive.getList());
      this.nextToken();
      if (this.tokenType == 9) {
         String scope = "";

         // For Outer 60 Inner 32 alias 59, the scope string is the concatenated text of Outer, the
         // 60 and Inner, and alias is registered under it.
         while(this.tokenType == 9) {
            scope = new StringBuffer(String.valueOf(scope)).append(this.currentNode.toString()).toString();
            this.nextToken();
            if (this.tokenType != 60) {
               break;
            }

            scope = new StringBuffer(String.valueOf(scope)).append(this.currentNode.toString()).toString();
            this.nextToken();
         }

         while(this.tokenType == 32 || this.tokenType == 38) {
            this.nextToken();
         }

         if (this.tokenType != 9) {
            this.skipUntilBalanced(67, 68, 59);
            this.finishNodeAndAdvance();
            return;
         }

         CppSymbolCache symbolManager = (CppSymbolCache)this.getContext().getLanguage().getSymbolManager();
         if (symbolManager != null && this.sourceFile != null && !this.sourceFile.isExternal()) {
            symbolManager.addAlias(this.sourceFile, this.currentNode.toString(), scope);

            do {
               this.nextToken();
               if (this.tokenType != 58) {
                  break;
               }

               this.nextToken();
               if (this.tokenType == 9) {
                  symbolManager.addAlias(this.sourceFile, this.currentNode.toString(), scope);
               }
            } while(this.tokenType == 9);
         }
      } else {
         switch (this.tokenType) {
            case 108:
            case 162:
            case 168:
               if (this.scanAheadFor(67, 59)) {
                  LocalScope decl = new LocalScope(this.outerScope, this.charOffset);
                  decl.getList().closeSublist(directive.getList().getFirst(), directive.getList());
                  this.replaceNode(decl, directive);
                  decl.markClosed();
                  AbstractNode result = this.parseClassDefinition(decl, true);
                  if (result instanceof ClassSymbol) {
                     CppSymbolCache symbolManager = (CppSymbolCache)this.getContext().getLanguage().getSymbolManager();
                     ParseNode closeBrace = result.getList().findLast(68);
                     ParseNode alias = closeBrace == null ? null : result.getList().extractAt(closeBrace, 211);
                     if (symbolManager != null && this.sourceFile != null && !this.sourceFile.isExternal() && alias != null) {
                        symbolManager.addAlias(this.sourceFile, ((IdentifierNode)alias).getText(), ((ClassSymbol)result).getFQName());
                     }
                  }

                  return;
               }
               break;
            default:
               break;
         }
      }

      this.skipUntilBalanced(67, 68, 59);
      this.finishNodeAndAdvance();
   }

   public void parseNamespaceUsing() throws SyntaxError {
      UsingDeclaration using = new UsingDeclaration(this.outerScope, this.charOffset);

      try {
         this.attachNode(using, using.getList());
         this.nextToken();
         if (this.tokenType == 143) {
            this.nextToken();
         }

         if (this.tokenType != 9) {
            this.expectIdent();
         }

         String scope = "";

         while(this.tokenType == 9) {
            scope = new StringBuffer(String.valueOf(scope)).append(this.currentNode.toString()).toString();
            this.nextToken();
            if (this.tokenType != 60) {
               break;
            }

            scope = new StringBuffer(String.valueOf(scope)).append(this.currentNode.toString()).toString();
            this.nextToken();
         }

         using.setQualifiedName(scope);
      } catch (AskParseException e) {
         using.setType(15);
         this.skipUntilBalanced(67, 68, 59);
      } finally {
         this.finishNodeAndAdvance();
      }

   }

   public void finishNodeAtCurrent() throws SyntaxError {
      if (--this.treeStackTop < 0) {
         this.throwInternalError("Parser: refcode #2, please contact support group");
      }

      ParseNodeList parent = this.treeStack[this.treeStackTop];
      if (this.tokenType != 4) {
         parent.closeSublist(this.currentNode, this.currentTree);
      }

      this.currentTree = parent;
   }

   public void finishNodeAtLastToken() throws SyntaxError {
      if (--this.treeStackTop < 0) {
         this.throwInternalError("Ask: refcode #5, please call to developers");
      }

      ParseNodeList parent = this.treeStack[this.treeStackTop];
      ParseNode node = this.currentNode;

      int type;
      do {
         node = node.getPrev();
         type = node.getType();
      } while(type < 4 || type == 15);

      ParseNode next = node.getNext();
      if (next != this.currentTree.getEnd()) {
         parent.closeSublist(next, this.currentTree);
      }

      this.currentTree = parent;
   }

   public void finishNodeIfNotEmpty() throws SyntaxError {
      if (--this.treeStackTop < 0) {
         this.throwInternalError("Ask: refcode #4, please call to developers");
      }

      ParseNodeList parent = this.treeStack[this.treeStackTop];
      if (this.tokenType != 4) {
         this.advance();
         if (this.tokenType != 4) {
            parent.closeSublist(this.currentNode, this.currentTree);
            this.currentTree = parent;
            return;
         }
      }

      this.currentTree = parent;
   }

   public void finishNodeAndAdvance() throws SyntaxError {
      if (--this.treeStackTop < 0) {
         this.throwInternalError("Parser: refcode #1, please contact support group");
      }

      ParseNodeList parent = this.treeStack[this.treeStackTop];
      if (this.tokenType != 4) {
         this.advance();
         if (this.tokenType != 4) {
            parent.closeSublist(this.currentNode, this.currentTree);
            this.currentTree = parent;
            this.nextSymbolToken();
            return;
         }
      }

      this.currentTree = parent;
   }

   public void popCondition() {
      --this.conditionDepth;
   }

   public void stepBack() {
      while(true) {
         this.currentNode = this.currentNode.getPrev();
         this.tokenType = this.currentNode.getType();
         if (!this.currentNode.isZeroWidth()) {
            this.charOffset -= this.currentNode.getScopeWidth();
         }

         switch (this.tokenType) {
            case 0:
            case 15:
            case 16:
            case 207:
            case 212:
               continue;
            case 1:
               if (!this.currentNode.isZeroWidth()) {
                  --this.lineNumber;
               }
               continue;
            case 3:
               if (!this.currentNode.isZeroWidth()) {
                  this.lineNumber -= ((NewlineToken)this.currentNode).getLineCount();
               }
               continue;
            default:
               this.atLineStart = false;
               return;
         }
      }
   }

   public void initParse() {
      this.currentNode = this.currentTree.getEnd();
      this.tokenType = -1;
      this.charOffset = 0;
      this.lineNumber = 1;
      this.treeStackTop = 0;
      this.outerScope = this.sourceFile;
      this.atLineStart = true;
      this.conditionDepth = 0;
      this.setConditionMode((byte)0);
      this.setConditionActive(false);
      this.setConditionalFlag(false);
   }

   public void handlePreprocessorDirective() {
      try {
         try {
            boolean skipping = this.isCurrentActive();
            AbstractNode directive = null;
            if (!skipping) {
               directive = new AbstractNode(212);
               this.attachNode(directive, directive.getList());
            }

            this.advanceForDirective();
            if (this.tokenType != 1 && this.tokenType != 4) {
               if (this.tokenType != 9) {
                  this.unknownDirective(this.currentNode.toString());
               }

               String keyword = ((IdentToken)this.currentNode).getText().intern();
               int index = 0;

               // Keywords are compared by reference, which works because the text was interned
               // just before; the index position in DirectiveNames.NAMES selects the case below.
               while(index < DirectiveNames.NAMES.length && DirectiveNames.NAMES[index] != keyword) {
                  ++index;
               }

               switch (index) {
                  case 0:
                     if (!skipping) {
                        this.getContext().preprocessor.define();
                     }
                     break;
                  case 1: {
                     if (this.isCurrentActive()) {
                        this.pushCondition(true, (byte)1);
                        break;
                     }

                     boolean result = this.getContext().preprocessor.evaluateCondition();
                     this.pushConditionWithValue(!result, (byte)1, result);
                     break;
                  }
                  case 2:
                     if (this.currentMode() != 1) {
                        this.misplacedDirective("else");
                     }

                     if (!this.isParentActive()) {
                        this.setConditionActive(this.currentConditionValue());
                        this.setConditionMode((byte)2);
                     }
                     break;
                  case 3:
                     if (this.currentMode() != 1) {
                        this.misplacedDirective("elif");
                     }

                     if (!this.isParentActive()) {
                        if (this.currentConditionValue()) {
                           this.setConditionActive(true);
                           break;
                        }

                        boolean result = this.getContext().preprocessor.evaluateCondition();
                        this.setConditionalFlag(result);
                        this.setConditionActive(!result);
                     }
                     break;
                  case 4: {
                     byte mode = this.currentMode();
                     if (mode != 1 && mode != 2) {
                        this.misplacedDirective("endif");
                     }

                     this.popCondition();
                     break;
                  }
                  case 5: {
                     if (this.isCurrentActive()) {
                        this.pushCondition(true, (byte)1);
                        break;
                     }

                     this.advanceForDirective();
                     String macroName = "";
                     if (this.tokenType == 9) {
                        macroName = ((IdentToken)this.currentNode).getText();
                     } else if (this.tokenType >= 100 && this.tokenType <= 199) {
                        macroName = this.currentNode.toString();
                     } else {
                        this.expectIdent();
                     }

                     boolean defined = this.getContext().preprocessor.isDefined(macroName);
                     this.pushConditionWithValue(!defined, (byte)1, defined);
                     break;
                  }
                  case 6: {
                     if (this.isCurrentActive()) {
                        this.pushCondition(true, (byte)1);
                        break;
                     }

                     this.advanceForDirective();
                     String macroName = "";
                     if (this.tokenType == 9) {
                        macroName = ((IdentToken)this.currentNode).getText();
                     } else if (this.tokenType >= 100 && this.tokenType <= 199) {
                        macroName = this.currentNode.toString();
                     } else {
                        this.expectIdent();
                     }

                     boolean undefined = true;
                     if (this.sourceFile != null && !this.sourceFile.isExternal()) {
                        undefined = !this.getContext().preprocessor.isDefined(macroName);
                     }

                     this.pushConditionWithValue(!undefined, (byte)1, undefined);
                     break;
                  }
                  case 7:
                  case 10:
                  case 11:
                  case 12:
                  case 13:
                     break;
                  case 8:
                     if (!skipping) {
                        this.getContext().preprocessor.undefine();
                     }
                     break;
                  case 9:
                     if (!skipping) {
                        IncludeDirective include = new IncludeDirective(directive, this.sourceFile);
                        this.replaceNode(include, directive);
                        int directiveLine = this.lineNumber;

                        while(this.tokenType != 1 && this.tokenType != 4) {
                           this.advanceForDirective();
                        }

                        this.finishNodeAtCurrent();
                        include.finish();
                        String fileName = include.getFileName();
                        // An include not found is reported on the directive's line, not on the next
                        // one, which the line end read above has already counted.
                        int nextLine = this.lineNumber;
                        this.lineNumber = directiveLine;
                        AskScopeTable included = this.getContext().preprocessor.include(fileName);
                        this.lineNumber = nextLine;
                        if (included != null && isHpvName(included.getName())) {
                           if (this.sourceFile != null) {
                              this.sourceFile.addInclude(included);
                           }

                           include.setIncludedFile(included.getFile());
                           if (this.outerScope instanceof AskClassCppImpl) {
                              this.currentNode = ((AskClassCppImpl)this.outerScope).updateVAMembers();
                           }
                        }

                        this.getContext().preprocessor.setParser(this);
                        return;
                     }
                     break;
                  default:
                     this.unknownDirective(this.currentNode.toString());
                     break;
               }

               while(this.tokenType != 1 && this.tokenType != 4) {
                  this.advanceForDirective();
               }
            }

            if (!this.isCurrentActive()) {
               this.finishNodeAtCurrent();
            } else if (!skipping) {
               for(boolean active = this.isCurrentActive(); active && this.tokenType != 4; active = this.isCurrentActive()) {
                  this.skipToEndOfBlock();
               }
            }
         } catch (AskParseException e) {
            e.report();

            while(this.tokenType != 1 && this.tokenType != 4) {
               this.advanceForDirective();
            }

            if (!this.isCurrentActive()) {
               this.finishNodeAtCurrent();
            }
         } finally {
            this.atLineStart = true;
         }
      } catch (SyntaxError e) {
         e.report();
      }

   }

   public void attachNode(ParseNode node, ParseNodeList list) throws SyntaxError {
      if (this.treeStackTop >= 64) {
         this.throwInternalError("Parser: refcode #3, please contact support group");
      }

      node.insertBefore(this.currentNode);
      this.currentTree.addSublist(node, list);
      this.treeStack[this.treeStackTop++] = this.currentTree;
      this.currentTree = list;
   }

   public void pushCondition(boolean active, byte mode) {
      ++this.conditionDepth;
      this.conditionActive[this.conditionDepth] = active;
      this.conditionModes[this.conditionDepth] = mode;
      this.conditionLines[this.conditionDepth] = this.lineNumber;
   }

   public void pushConditionWithValue(boolean active, byte mode, boolean value) {
      ++this.conditionDepth;
      this.conditionActive[this.conditionDepth] = active;
      this.conditionModes[this.conditionDepth] = mode;
      this.conditionValues[this.conditionDepth] = value;
      this.conditionLines[this.conditionDepth] = this.lineNumber;
   }

   public void replaceNode(AbstractNode node, AbstractNode old) {
      old.remove();
      this.treeStack[this.treeStackTop - 1].append((ParseNode)node);
      this.currentTree = node.getList();
   }

   public void setConditionMode(byte mode) {
      this.conditionModes[this.conditionDepth] = mode;
   }

   public void setConditionActive(boolean active) {
      this.conditionActive[this.conditionDepth] = active;
   }

   private void skipUntilToken(int token, boolean nested) {
      while(true) {
         if (this.tokenType == 67) {
            this.nextToken();
            this.skipUntilToken(68, true);
         } else if (this.tokenType == 63) {
            this.nextToken();
            this.skipUntilToken(64, true);
         } else if (this.tokenType == token || this.tokenType == 4) {
            return;
         }

         if (!nested && this.tokenType == 59) {
            return;
         }

         if (!nested && this.tokenType == 58) {
            return;
         }

         this.nextToken();
      }
   }

   public final void skipUntilBalanced(int open, int close, int stop) {
      int depth = 0;

      while(true) {
         if (this.tokenType == open) {
            ++depth;
         } else if (this.tokenType == close) {
            --depth;
         } else if (this.tokenType == 4) {
            return;
         }

         if (this.tokenType == stop && depth <= 0) {
            return;
         }

         this.nextToken();
      }
   }

   public final void skipUntilBalanced4(int open, int close, int stop, int otherStop) {
      int depth = 0;

      while(true) {
         if (this.tokenType == open) {
            ++depth;
         } else if (this.tokenType == close) {
            --depth;
         } else if (this.tokenType == 4) {
            return;
         }

         if ((this.tokenType == stop || this.tokenType == otherStop) && depth <= 0) {
            return;
         }

         this.nextToken();
      }
   }

   public final void skipUntilBalanced5(int open, int close, int stop, int secondStop, int thirdStop) {
      int depth = 0;

      while(true) {
         if (this.tokenType == open) {
            ++depth;
         } else if (this.tokenType == close) {
            --depth;
         } else if (this.tokenType == 4) {
            return;
         }

         if ((this.tokenType == stop || this.tokenType == secondStop || this.tokenType == thirdStop) && depth <= 0) {
            return;
         }

         this.nextToken();
      }
   }

   public final void skipStatement() {
      int depth = 0;

      while(true) {
         switch (this.tokenType) {
            case 4:
               return;
            case 46:
            case 58:
            case 59:
            case 61:
            case 67:
               if (depth == 0) {
                  return;
               }
               break;
            case 63:
               ++depth;
               break;
            case 64:
               --depth;
               break;
            default:
               break;
         }

         this.nextToken();
      }
   }

   public void errorCompoundRbrace() {
      this.reportResourceError("error.compound_rbrace");
   }

   public void errorDeclSyntax() {
      this.reportResourceError("error.decl_syntax");
   }

   public void errorDeclTerminate() {
      this.reportResourceError("error.decl_terminate");
   }

   public void errorSemicolonExpected() throws AskParseException {
      this.reportResourceError("error.semicolon_exp");
   }

   public void errorUnexpectedChar(char ch) {
      StringBuffer message = new StringBuffer();
      message.append("Unexpected '").append(ch).append("'");
      this.reportError(message.toString());
   }

   public void errorUnterminatedConditional(int line) {
      StringBuffer message = new StringBuffer();
      message.append("Unexpected end of file in conditional started on line ").append(line);
      this.reportError(message.toString());
   }

   public void reportError(String message) {
      if (this.errorSink != null) {
         this.errorSink.error(2, message, this.charOffset, this.lineNumber, 0, this.sourceFile);
      }

   }

   public void reportErrorAt(String message, int offset) {
      if (this.errorSink != null) {
         this.errorSink.error(2, message, offset, -1, -1, this.sourceFile);
      }

   }

   public void reportResourceError(String key) {
      if (this.errorSink != null) {
         String message = ResourceManager.getMessage("parser", key);
         this.errorSink.error(2, message, this.charOffset, this.lineNumber, 0, this.sourceFile);
      }

   }

   public boolean currentConditionValue() {
      return this.conditionValues[this.conditionDepth];
   }

   public void setConditionalFlag(boolean value) {
      this.conditionValues[this.conditionDepth] = value;
   }

   static {
      roseEnabled = false;
      charBuffer = new char[4096];
      emptyName = new IdentToken("");
      emptyQualifiedName = new QualifiedName("");
   }
}
