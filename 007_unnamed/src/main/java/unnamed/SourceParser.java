/*
 * Builds a parse tree from text the shared scanner has split into a TokenPool of parallel type,
 * offset and length arrays. pos walks that pool and tokenType holds the current type, identifiers
 * raised to keyword types from 100 on; advanceSignificant adds the comments and line tokens it
 * passes to the current list, while advanceSkippingTrivia and advanceRaw only look ahead and are
 * undone by rewind. pushContainer/popContainer keep a stack of enclosing lists, which openNode
 * uses to swap a provisional LocalScope for the real declaration. A failing member throws
 * AskParseException, is reported, and parseElement swallows its remaining tokens so parsing goes
 * on.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;
import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.impl.ask.common.AskParseException;
import com.cyrenia.together.impl.ask.common.ErrorIgnorer;
import com.cyrenia.together.impl.ask.common.Scaner;
import com.cyrenia.together.impl.ask.common.TokenPool;
import com.cyrenia.together.impl.ask.java.AskScanerHolder;
import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;

public class SourceParser {

   // skips tokens up to the end of file or a token that can start a new declaration
   private final void skipToMember() {
      // Each skipped token is added to the current list, so no text is lost; the loop stops,
      // without consuming it, at end of file (4), a class (100), import (103) or interface (104)
      // keyword, or any modifier that parseModifiers accepts. Identifiers and primitive types do
      // not stop it.
      loop: while (true) {
         switch (tokenType) {
            case 4 :
            case 100 :
            case 103 :
            case 104 :
            case 105 :
            case 106 :
            case 107 :
            case 108 :
            case 110 :
            case 118 :
            case 119 :
            case 123 :
            case 124 :
            case 125 :
            case 148 :
            case 149 :
            case 150 :
               break loop;

            default :
               addCurrentToken();
               advanceSignificant();
               break;
         }
      }
   }

   /**
    * Text node for just the current token's characters; unlike makeLiteral it needs no following
    * token.
    */
   public final ParseNode currentLiteral() {
      return TextBlock.create(source, tokens.offsets[pos], tokens.lengths[pos]);
   }

   /**
    * The span runs from the start of token startIdx to the start of token endIdx + 1, so anything
    * between the last token and the next is included, and endIdx + 1 must be a valid pool index.
    * Example: offsets 10, 14, 15 give makeLiteral(0, 1) a length of 15 - 10 = 5.
    */
   public final ParseNode makeLiteral(int startIdx, int endIdx) {
      int start;
      int end;
      start = tokens.offsets[startIdx];
      end = tokens.offsets[endIdx + 1];
      return TextBlock.create(source, start, end - start);
   }

   /**
    * Same span rule as makeLiteral, built as the type node parseType adds; it also carries
    * sourceUnit.
    */
   public final ArrayTypeImpl makeTypeRange(int startIdx, int endIdx) {
      int start;
      int end;
      start = tokens.offsets[startIdx];
      end = tokens.offsets[endIdx + 1];
      return new ArrayTypeImpl(source, start, end - start, sourceUnit);
   }

   /**
    * Same span rule again, as the name node the dotted-name scans (parseQualifiedName,
    * parseDocComment) add.
    */
   public final IdentifierNode makeNameRange(int startIdx, int endIdx) {
      int start;
      int end;
      start = tokens.offsets[startIdx];
      end = tokens.offsets[endIdx + 1];
      return new IdentifierNode(source, start, end - start);
   }

   /**
    * Node for a type-1 token passed by advanceSignificant: a one-character token gets kind 1, a
    * longer one kind 2, the same choice createCurrentToken makes.
    */
   public final ParseNode makeOperatorToken() {
      return new EmptyNode((tokens.lengths[pos] == 1) ? (short) 1 : (short) 2);
   }

   /**
    * node goes into the list that was current before the last pushContainer, in place of owner,
    * and node's children become current. There is no push of its own, so the caller's single
    * popContainer leaves node. This needs savedDepth of at least 1.
    */
   public final void openNode(AbstractNode node, AbstractNode owner) {
      ParseNodeList parent;
      owner.remove(); // node was built from owner (its tokens are node's now) and takes its place
      // savedContainers[savedDepth - 1] is the list that was current when the caller pushed owner,
      // so node lands in the list owner was in, and the caller's later popContainer returns there.
      parent = savedContainers[savedDepth - 1];
      parent.addLast((ParseNode) node);
      // From here tokens are added to node's children, not to owner's.
      container = node.getChildren();
      if (node.getKind() == 5) // the node is a symbol
      {
         // lastRecognized names the declaration in the message reportUnexpectedEof builds.
         lastRecognized = (LocalScope) node;
      }
   }

   /**
    * Index of the last token put into the tree; parseElement and parseBraced treat markPos + 1 up
    * to pos as a gap not yet added. It is -1 after reset.
    */
   public int markPos;
   /**
    * Index of the current token in tokens; reset sets -1 so the first advance reads index 0.
    */
   public int pos;
   /**
    * Node made by the latest addCurrentToken, addNode or currentToken; callers cast it to
    * IdentToken right after adding a name.
    */
   public ParseNode current;

   /**
    * Count of dimension tokens for the current declaration: parseType resets it and counts those
    * after the type, attachDimensions adds those after the name or parameter list;
    * parseMethodOrField stores half of it as the field's dimensions.
    */
   public int dims;

   /**
    * Tokens 65 and 66 go into owner through append2, not into the current list; markPos still
    * moves so a later parseElement does not add them again as a gap.
    */
   public final void attachDimensions(ArrayTypeImpl owner) {
      while (tokenType == 66 || tokenType == 65) {
         dims++;
         owner.append2(createCurrentToken());
         markPos = pos;
         advanceSignificant();
      }
   }

   /**
    * Peeks forward without adding anything to the tree: text (0) and comment tokens (16, 20, 21)
    * are passed over, tokens 1 and 3 only add to line, and any other type stops it, type 2
    * included. Callers scan a name this way and then rewind to its last token. At end of file it
    * does not move.
    */
   public final void advanceSkippingTrivia() {
      if (tokenType == 4) {
         return;
      }

      while (true) {
         pos++;
         tokenType = tokens.types[pos];

         switch (tokenType) {
            case 0 :
            case 16 :
            case 20 :
            case 21 :
               continue;

            case 1 :
               line++;
               continue;

            case 3 :
               line += tokens.lengths[pos];
               continue;

            case 9 : {
               // keywords get token types from 100 on
               int ind = JavaKeywords.keywordIndex.getIndex(source, currentOffset(), currentLength());

               if (ind != -1) {
                  tokenType = 100 + ind;
               }

               return;
            }

            default :
               return;
         }
      }
   }

   /**
    * Moves to the next significant token and returns with it loaded but not added. Each token
    * passed is put into the current list first: type 0 as a text node, 1 and 2 as EmptyNode nodes
    * that also bump line, comments through addCurrentToken; type 3 only adds its length to line.
    * Because addNode sets markPos, markPos ends on the last token added. At end of file it does
    * not move.
    */
   public final void advanceSignificant() {
      if (tokenType == 4) {
         return;
      }

      while (true) {
         pos++;
         tokenType = tokens.types[pos];

         switch (tokenType) {
            case 0 :
               addNode(currentLiteral());
               continue;

            case 1 :
               addNode(makeOperatorToken());
               line++;
               continue;

            case 2 :
               addNode(new EmptyNode((short) 3));
               line++;
               continue;

            case 3 :
               line += tokens.lengths[pos];
               continue;

            case 9 : {
               // keywords get token types from 100 on
               int ind = JavaKeywords.keywordIndex.getIndex(source, currentOffset(), currentLength());

               if (ind != -1) {
                  tokenType = 100 + ind;
               }

               return;
            }

            case 16 :
            case 20 :
            case 21 :
               addCurrentToken();
               continue;

            default :
               return;
         }
      }
   }

   /**
    * Same stepping as advanceSkippingTrivia, but identifiers keep type 9 even when they are
    * keywords; parseBraced and parseElement use it because they only track braces, semicolons and
    * end marks and add the whole range later as one text node.
    */
   public final void advanceRaw() {
      if (tokenType == 4) {
         return;
      }

      while (true) {
         pos++;
         tokenType = tokens.types[pos];

         switch (tokenType) {
            case 0 :
            case 16 :
            case 20 :
            case 21 :
               continue;

            case 1 :
               line++;
               continue;

            case 3 :
               line += tokens.lengths[pos];
               continue;

            default :
               return;
         }
      }
   }

   public final int currentLength() {
      return tokens.lengths[pos];
   }

   public final int currentOffset() {
      return tokens.offsets[pos];
   }

   /**
    * Makes a node for the current token by its type, without adding it or moving pos; keyword
    * types (100 and up) become KeywordToken3 and any other unlisted type an AskOperatorToken that
    * keeps the type.
    */
   public final ParseNode createCurrentToken() {
      int start = tokens.offsets[pos];
      int length = tokens.lengths[pos];
      ParseNode node = null;

      switch (tokenType) {
         case 0 :
            node = TextBlock.create(source, start, length);

            break;

         case 1 :
            node = new EmptyNode((length == 1) ? (short) 1 : (short) 2);

            break;

         case 2 :
            node = new EmptyNode((short) 3);

            break;

         case 4 :
            node = new EofToken();

            break;

         case 9 :
            node = new IdentToken(source, start, length);

            break;

         case 10 :
            node = new StringConstToken(source, start, length);

            break;

         case 11 :
            node = new AskLiteral(source, start, length);

            break;

         case 12 :
         case 13 :
            node = new AskLiteral(source, start, length);

            break;

         case 16 :
            node = new LineComment(source, start, length, scope);

            break;

         case 20 :
            node = new BlockComment(source, start, length, scope);

            break;

         case 21 :

            // The character at start + 3 picks between the two doc-comment node kinds, and only
            // when extensionsEnabled was set from the Java language settings in initScanner.
            if (source[start + 3] == '#' && extensionsEnabled) {
               node = new ProDocComment(source, start, length, scope);
            } else {
               node = new JavaDocComment(source, start, length, scope);
            }

            break;

         case 79 : // pure element start mark
         {
            if (AskDiag.isEnabled()) {
               AskDiag.trace("Ask.java", "pure element start");
            }

            node = new AskOperatorToken(tokenType);
         }

         break;

         case 80 : // pure element end mark
         {
            if (AskDiag.isEnabled()) {
               AskDiag.trace("Ask.java", "pure element end");
            }

            node = new AskOperatorToken(tokenType);
         }

         break;

         default :

            // KEYWORD processing
            if (tokenType >= 100) {
               node = new KeywordToken3(tokenType);
            } else {
               node = new AskOperatorToken(tokenType);
            }

            break;
      }

      return node;
   }

   public final void addCurrentToken() {
      // The end-of-file token is never added, so callers may call this at the end of input without
      // a check.
      if (tokenType == 4) {
         return;
      }

      markPos = pos;
      current = createCurrentToken();
      container.addLast(current);
   }

   /**
    * Adds a node made by the caller and treats the current token as consumed by moving markPos to
    * pos.
    */
   public final void addNode(ParseNode node) {
      markPos = pos;
      current = node;
      container.addLast(node);
   }

   /**
    * Looks at the first token after pos that is not type 0, 1, 3 or a comment, without moving pos
    * or adding anything; type 2 is not passed over. It compares raw pool types, so an identifier
    * is still 9 here. At end of file only 4 matches.
    */
   public final boolean lookahead(int lookTokenType) {
      int i;
      short type;

      if (tokenType == 4) {
         return lookTokenType == 4;
      }

      for (i = pos + 1;; i++) {
         type = tokens.types[i];

         switch (type) {
            case 0 :
            case 1 :
            case 3 :
            case 16 :
            case 20 :
            case 21 :
               continue;

            default :
               break;
         }

         break;
      }

      return type == lookTokenType;
   }

   /**
    * Scans back from tokens.top, the end of the pool, not from pos, so it tests the last
    * significant token of the whole input; trivia and end of file are passed over, and an empty
    * pool gives false.
    */
   public final boolean previousIs(int lookTokenType) {
      int index = tokens.top;
      short type;

      for (;;) {
         index--;

         if (index < 0) {
            return false;
         }

         type = tokens.types[index];

         switch (type) {
            case 0 :
            case 1 :
            case 3 :
            case 4 :
            case 16 :
            case 20 :
            case 21 :
               continue;

            default :
               break;
         }

         break;
      }

      return type == lookTokenType;
   }

   /**
    * Parses the text as a list of members inside a new unnamed ClassDeclaration with no owner.
    * Error messages are off while it runs and a CompileError ends the parse quietly; the members
    * are appended to the scope only when the loop reaches end of file, so after such an error the
    * scope is returned without them.
    */
   public final Scope parseUnit() {
      ClassDeclaration scope;
      CompileError.disableMessages();
      scope = new ClassDeclaration(null, 0);

      try {
         reset();
         scope.setName((AskName) SourceParser.EMPTY_NAME);
         // parseMember reads scope: an identifier followed by 63 is taken as a constructor, and
         // token 79 opens a pure member, only when scope is a ClassDeclarationBase.
         this.scope = scope;

         // After reset tokenType is -1, so this first advance is not blocked by the end-of-file
         // check.
         advanceSignificant();

         // parseMember stops on the last token of its member; advanceSignificant then moves to the
         // first token of the next one.
         while (tokenType != 4) {
            parseMember();
            advanceSignificant();
         }

         scope.getTokens().appendList(container);
      } catch (CompileError sce) {}

      CompileError.enableMessages();

      return scope;
   }

   /**
    * Parses the text: with a source file (the file constructor) the whole compilation unit into
    * that file, which is returned; else the text as the members of an unnamed class (parseUnit).
    * A syntax error is reported to the error handler and gives null.
    */
   public final Scope parse() {
      if (sourceUnit == null)
         return parseUnit();
      try {
         parseCompilationUnit();
      } catch (NamedDeclaration e) {
         if (errorHandler != null)
            errorHandler.error(1, e.getMessage(), e.offset, e.line, e.column, sourceUnit);
         return null;
      }
      return sourceUnit;
   }

   /** Same as parseUnit. */
   public final Scope getParseTree() {
      return parseUnit();
   }

   /** Same as parseUnit. */
   public final Scope parseScope() {
      return parseUnit();
   }

   /**
    * Token 109 opens an optional package clause, each 103 an import, and everything after them is
    * parsed as members until end of file; all nodes go into container, which the file constructor
    * set to the file's own children.
    */
   public final void parseCompilationUnit() throws NamedDeclaration {
      ImportDeclaration imp;
      PackageDeclaration pkgnode;
      reset();
      advanceSignificant();

      if (tokenType == 109) {
         pkgnode = new PackageDeclaration();

         try {
            // pkgnode joins the current list first and its children become current, so its
            // keyword, name and semicolon are stored inside it.
            pushContainer(pkgnode, pkgnode.getChildren());
            addCurrentToken();
            advanceSignificant();
            parseQualifiedName();
            advanceSignificant();

            if (tokenType != 59) {
               reportMissingSemicolon();
            }

            addCurrentToken();
         } catch (AskParseException npe) {
            npe.report();
            // Recovery: the rest of the clause up to a semicolon, a closing brace or an end mark
            // goes into pkgnode as text, and the node gets mask 15, as the other recovery paths
            // set.
            parseElement(true);
            pkgnode.addMask(15);
         } finally {
            popContainer();
            advanceSignificant();
         }
      }

      while (tokenType == 103) {
         imp = new ImportDeclaration(sourceUnit, currentOffset());

         try {
            pushContainer(imp, imp.getChildren());
            addCurrentToken();
            advanceSignificant();

            // A missing name throws, and the catch below swallows the rest of the import.
            if (tokenType != 9) {
               reportMissingIdent();
            }

            // The import name is read with parseDocComment, which after a separator (56) accepts a
            // type-32 token as well as an identifier, unlike parseQualifiedName.
            parseDocComment();
            advanceSignificant();

            if (tokenType != 59) {
               reportMissingSemicolon();
            }

            addCurrentToken();
            popContainer();
            advanceSignificant();
         } catch (AskParseException npe) {
            npe.report();
            // skipToMember runs while the import's children are still current, so the skipped
            // tokens stay inside the failed import; it stops at the next token that can begin a
            // declaration.
            skipToMember();
            popContainer();
            imp.addMask(15);
         }
      }

      while (tokenType != 4) {
         parseMember();
         advanceSignificant();
      }
   }

   /**
    * Used as sourceName when there is no file; it holds the whole text.
    */
   public final String describe(char[] s) {
      return "string: '" + new String(s) + "'";
   }

   /**
    * Takes the shared scanner from AskScanerHolder and reads extensionsEnabled once from the
    * language registered as "java", which must be a JavaLanguage for the cast to succeed.
    */
   public final void initScanner() {
      scaner = AskScanerHolder.getScaner();
      extensionsEnabled = ((JavaLanguage) InstanceHolder.getInstance().getLanguageByName("java")).isProcommentEnabled();
   }

   public SourceParser(char[] s, ParseErrorHandler er) {
      init(s, er);
   }

   /**
    * Same as init but copies the string into source; sourceUnit stays null, so parse() takes the
    * parseUnit path.
    */
   public SourceParser(String s, ParseErrorHandler er) {
      errorHandler = er;
      initScanner();

      int len = s.length();
      source = new char[len];
      s.getChars(0, len, source, 0);

      sourceName = describe(source);
      // The whole text is scanned into the token pool up front; all parsing then walks tokens by
      // index.
      tokens = scaner.scan2pool(source, ScanFilter.getInstance().withContext(errorHandler, sourceUnit));
      container = new ParseNodeList();
   }

   /**
    * Parses straight into the file: container is the file's own child list, reset with
    * resetSentinel, and sourceUnit makes reset() set scope to the file and parse() run
    * parseCompilationUnit.
    */
   public SourceParser(char[] s, SourceFile source, ParseErrorHandler er) {
      errorHandler = er;
      initScanner();
      sourceName = source.getFile2().getURL();
      tokens = scaner.scan2pool(s, ScanFilter.getInstance().withContext(errorHandler, source));
      container = source.getChildren();
      container.resetSentinel();
      this.source = s;
      sourceUnit = source;
   }

   /**
    * Keeps only an error handler that ignores errors; tokens, source and container stay unset, so
    * init must run before any parse method.
    */
   public SourceParser() {
      this.errorHandler = ErrorIgnorer.getInstance();
   }

   /**
    * Sets up a text parse with no file, as the char[] constructor does; the nodes go into a fresh
    * list.
    */
   public void init(char[] s, ParseErrorHandler er) {
      errorHandler = er;
      initScanner();
      this.source = s;
      sourceName = describe(this.source);
      tokens = scaner.scan2pool(this.source, ScanFilter.getInstance().withContext(errorHandler, sourceUnit));
      container = new ParseNodeList();
   }

   /**
    * Scans a dotted name from the current token: it alternates separator (56) and name, where a
    * name after a separator is an identifier or a type-32 token, and stops at the first token that
    * does not fit. end follows every accepted token, a trailing separator included: for 9 56 9 56
    * 32 59 the node covers up to the 32, and for 9 56 59 it covers the identifier and the
    * separator.
    */
   public final IdentifierNode parseDocComment() {
      int start = pos;
      int end = start;
      IdentifierNode node;

      for (boolean brkFound = false;;) {
         advanceSkippingTrivia();

         if (brkFound) {
            if (tokenType == 9 || tokenType == 32) {
               brkFound = false;
            } else {
               break;
            }
         } else {
            if (tokenType == 56) {
               brkFound = true;
            } else {
               break;
            }
         }

         end = pos;
      }

      // pos goes back to the last accepted token, so the caller's next advanceSignificant adds the
      // trivia after the name; trivia between accepted tokens is already inside the node's span.
      rewind(end);
      node = makeNameRange(start, end);
      addNode(node);

      return node;
   }

   /**
    * Steps pos back to idx, taking back the lines that tokens 1 and 3 added on the way. tokenType
    * is not reloaded and still holds the token that ended the scan; callers continue with
    * advanceSignificant, which reloads it, except when that token was end of file, where
    * advanceSignificant does not move.
    */
   public final void rewind(int idx) {
      while (pos > idx) {
         switch (tokens.types[pos]) {
            case 1 :
               line--;

               break;

            case 3 :
               line -= tokens.lengths[pos];

               break;

            default :
               break;
         }

         pos--;
      }
   }

   /**
    * Same scan as parseDocComment, but only identifiers are accepted after a separator, and the
    * current token must be an identifier or a missing-identifier error is thrown. The package
    * clause and the class header lists use it.
    */
   public final IdentifierNode parseQualifiedName()
      throws NamedDeclaration, AskParseException {
      int start;
      int end;
      boolean brkFound;
      IdentifierNode node;
      if (tokenType != 9) {
         reportMissingIdent();
      }

      start = pos;
      end = start;

      for (brkFound = false;;) {
         advanceSkippingTrivia();

         if (brkFound) {
            if (tokenType == 9) {
               brkFound = false;
            } else {
               break;
            }
         } else {
            if (tokenType == 56) {
               brkFound = true;
            } else {
               break;
            }
         }

         end = pos;
      }

      rewind(end);
      node = makeNameRange(start, end);
      addNode(node);

      return node;
   }

   /**
    * Adds the tokens start..end as one text node with makeLiteral's span and moves markPos to end,
    * so a later gap starts after it.
    */
   public final ParseNode parseRange(int start, int end) {
      ParseNode node;
      node = makeLiteral(start, end);
      addNode(node);
      markPos = end;
      return node;
   }

   /**
    * Keeps a braced body as unparsed text: the opening brace is added as a token, the matching
    * closing brace is found by counting nested braces with advanceRaw, the tokens between go in as
    * one text node, then the closing brace and a semicolon that directly follows. Example: for { a
    * { b } c } the depth runs 1, 2, 1, 0 and the scan stops at the last brace. The result is the
    * text node, or null for an empty body or when the current token is not 67.
    */
   public final ParseNode parseBraced() {
      ParseNode node = null;

      addCurrentToken();

      if (tokenType != 67) {
         return null;
      }

      int start = pos;
      int startIdx = start;
      int depth = 1;

      do {
         advanceRaw();

         if (tokenType == 67) {
            depth++;
         } else if (tokenType == 68) {
            depth--;
         } else if (tokenType == 4) {
            break;
         }
      } while (depth > 0 || tokenType != 68);

      int end = pos;

      // An unclosed body, or one whose closing brace is followed only by end of file, is reported
      // at the opening brace; in the second case nothing is left to close an enclosing class.
      if (tokenType == 4 || lookahead(4)) {
         reportMissingBracer(tokens.offsets[startIdx]);

         // for a class declared directly in the file, resume at an inner closing brace
         if (scope instanceof ClassDeclarationBase && ((ClassDeclarationBase) scope).getOwner() instanceof SourceFileSymbol) {
            depth = 0;

            int prev = -1;
            int prev2 = -1;

            // Walks back from pos to the opening brace; a closing brace that brings the backward
            // count to 1 sets prev, to 2 sets prev2, and since later assignments lie further back,
            // each ends on the one nearest the opening brace. Example: for { if (a) { b } int y; }
            // then end of file, the last brace gives prev and the one after b gives prev2, so the
            // body ends after b and int y; } is parsed again as class members.
            for (int i = pos; i > start; i--) {
               switch (tokens.types[i]) {
                  case 67 :
                     depth--;

                     break;

                  case 68 :

                     depth++;

                     switch (depth) {
                        case 1 :
                           prev = i;

                           break;

                        case 2 :
                           prev2 = i;

                           break;

                        default :
                           break;
                     }

                     break;

                  default :
                     break;
               }
            }

            // prefer the brace one level deeper
            int rewindIdx;

            // pos jumps back to the chosen closing brace and tokenType is reloaded, so the code
            // below ends the body there and the tokens after it are read by the enclosing parse.
            if (prev2 != -1) {
               rewindIdx = prev2;

               reportContinueBracer(tokens.offsets[prev2]);
               pos = rewindIdx;
               tokenType = tokens.types[pos];
            } else if (prev != -1) {
               rewindIdx = prev;

               reportContinueBracer(tokens.offsets[prev]);
               pos = rewindIdx;
               tokenType = tokens.types[pos];
            }
         }
      }

      // At end of file the gap after markPos becomes the text node and no closing brace is added.
      if (tokenType == 4) {
         if (markPos + 1 >= pos) {
            return null;
         }

         node = parseRange(markPos + 1, pos);
      } else {
         // The closing brace is kept out of the text node and added as a token of its own; a
         // semicolon reached over trivia only is also taken.
         int startIdx2 = markPos + 1;

         if (startIdx2 < pos) {
            node = parseRange(startIdx2, pos - 1);
         }

         addCurrentToken();

         if (tokenType == 59) {
            return node;
         }

         if (lookahead(59)) {
            advanceSignificant();
            addCurrentToken();
         }
      }

      return node;
   }

   /**
    * Consumes the rest of an element as text, both for bodies that are not braced and for error
    * recovery. The gap between markPos and pos is added first, and the current token unless it
    * already was (pos == markPos). Counting braces, advanceRaw then stops at depth 0 or below on a
    * closing brace or a semicolon, and when pure also on end mark 80; starting on an opening brace
    * counts as depth 1. Example: from x in x = { 1 } ; the scan stops at } when depth returns to
    * 0, and the ; is taken through lookahead.
    */
   public final ParseNode parseElement(boolean pure) {
      ParseNode node = null;

      if (pos > markPos + 1) {
         parseRange(markPos + 1, pos - 1);
      }

      if (tokenType == 4) {
         return null;
      }

      if (pos != markPos) {
         addCurrentToken();
      }

      // A declaration that ends right here, such as a bodyless method reaching its semicolon, adds
      // just that token and returns null, which parseBodyOrSemicolon passes on as no body.
      if (tokenType == 59 || (pure && tokenType == 80)) {
         return null;
      }

      int fixedPos = pos;
      int depth = (tokenType == 67) ? 1 : 0;

      do {
         advanceRaw();

         if (tokenType == 67) {
            depth++;
         } else if (tokenType == 68) {
            depth--;
         } else if (tokenType == 4) {
            break;
         }
      } while (depth > 0 || tokenType != 68 && tokenType != 59 && (!pure || tokenType != 80));

      // Only the non-pure call reports end of file, at the offset of the token the scan started
      // from.
      if (tokenType == 4) {
         if (!pure) {
            reportEofBracer(tokens.offsets[fixedPos]);
         }

         if (markPos + 1 >= pos) {
            return null;
         }

         node = parseRange(markPos + 1, pos);
      } else {
         int startIdx = markPos + 1;

         if (startIdx < pos) {
            node = parseRange(startIdx, pos - 1);
         }

         addCurrentToken();

         if (tokenType == 59) {
            return node;
         }

         if (lookahead(59)) {
            advanceSignificant();
            addCurrentToken();
         }
      }

      return node;
   }

   /**
    * The current identifier is the name, the next token is 63 (parseMember checked it with
    * lookahead) and the parameters follow until 64. openNode swaps the LocalScope that parseMember
    * pushed for the MethodDeclaration, so the single popContainer below closes what parseMember
    * opened.
    */
   public final void parseConstructor(LocalScope symbol) throws NamedDeclaration {
      MethodDeclaration constructor;
      addCurrentToken();

      symbol.setName((AskName) (IdentToken) current);
      constructor = new MethodDeclaration(symbol);
      openNode(constructor, symbol);
      constructor.addModifiers(16384);

      try {
         // A name that differs from the enclosing scope's name is a syntax error, which the catch
         // below reports and recovers from.
         if (!((IdentToken) current).getText().equals(scope.getName())) {
            reportSyntaxError();
         }

         advanceSignificant();
         addCurrentToken();

         advanceSignificant();

         // Each parameter is parsed by parseTypeParameter; 58 between them is added and passed, 64
         // ends the list, and anything else throws.
         if (tokenType != 64) {
            while (true) {
               parseTypeParameter(constructor);

               if (tokenType == 58) {
                  addCurrentToken();
                  advanceSignificant();
               } else if (tokenType == 64) {
                  break;
               } else {
                  reportMissingRparen();
               }
            }
         }

         addCurrentToken();
         advanceSignificant();

         // Token 112 starts a comma-separated name list stored as NamedElement nodes of the
         // constructor.
         if (tokenType == 112) {
            parseNameList(constructor);
         }

         parseBodyOrSemicolon();
         popContainer();
      } catch (AskParseException npe) {
         // Recovery: the rest of the declaration is swallowed as text, the push is undone and mask
         // 15 set.
         npe.report();
         parseElement(true);
         popContainer();
         constructor.addMask(15);
      }
   }

   /**
    * A braced body is kept as text through parseBraced; anything else goes through
    * parseElement(false), which for a lone semicolon returns null. A non-null result is the body
    * text and gets mask 91.
    */
   public final ParseNode parseBodyOrSemicolon() {
      ParseNode node;
      node = (tokenType == 67) ? parseBraced() : parseElement(false);

      if (node != null) {
         node.addMask(91);
      }

      return node;
   }

   /**
    * The current token (112 on the first round, 58 later) is added, then one dotted name per
    * round. The loop ends before 67 or 59, which stay current for parseBodyOrSemicolon; any other
    * token after a name throws a missing-comma error.
    */
   public final void parseNameList(AskFunction container)
      throws AskParseException, NamedDeclaration {
      while (true) {
         addCurrentToken();
         advanceSignificant();
         parseNameInto(container);
         advanceSignificant();

         if (tokenType == 67 || tokenType == 59) {
            break;
         }

         if (tokenType == 58) {
            continue;
         }

         reportMissingComma();
      }
   }

   /**
    * Same dotted-name scan as parseQualifiedName, but the name goes in as a NamedElement holding
    * the span's text as a String, trivia inside the span included; container must also be an
    * AskMethodBase for the cast.
    */
   private final void parseNameInto(AskFunction container)
      throws NamedDeclaration, AskParseException {
      int start;
      int end;
      boolean brkFound;
      if (tokenType != 9) {
         reportMissingIdent();
      }

      start = pos;
      end = start;

      for (brkFound = false;;) {
         advanceSkippingTrivia();

         if (brkFound) {
            if (tokenType == 9) {
               brkFound = false;
            } else {
               break;
            }
         } else {
            if (tokenType == 56) {
               brkFound = true;
            } else {
               break;
            }
         }

         end = pos;
      }

      rewind(end);

      int start2 = tokens.offsets[start];
      addNode(new NamedElement(new String(source, start2, tokens.offsets[end + 1] - start2), (AskMethodBase) container));
   }

   /**
    * Searches the raw types from pos to the end of the pool, without stopping at the current
    * declaration, so an end mark anywhere later counts; false at end of file.
    */
   private final boolean containsTokenType(int lookToken) {
      int i;

      if (tokenType == 4) {
         return false;
      }

      for (i = pos; i < tokens.top; i++) {
         if (tokens.types[i] == lookToken) {
            return true;
         }
      }

      return false;
   }

   /**
    * Parses one declaration into a provisional LocalScope, which the branch taken replaces through
    * openNode with the real node, or marks on error. Dispatch is on the first token after the
    * optional pure mark (79) and the modifiers: an identifier followed by 63 inside a class is a
    * constructor, other identifiers and the primitive types start a method or field, 59 is an
    * empty member, 67 an initializer block, 100 a class and 104 an interface; any other token is a
    * syntax error.
    */
   public final void parseMember() throws NamedDeclaration {
      boolean pureMember = false;
      int mods = 0;
      LocalScope symbol = new LocalScope(scope, currentOffset());

      try {
         // first we have to check for pure mode
         pushContainer(symbol, symbol.getChildren());

         // The pure mark is only taken in a class scope; elsewhere parseModifiers stops at it and
         // it falls to the syntax error below.
         if (tokenType == 79 && scope instanceof ClassDeclarationBase) {
            addCurrentToken();
            advanceSignificant();
            pureMember = true;
         }

         mods = parseModifiers();

         symbol.setModifiers(mods);

         if (pureMember) {
            symbol.addModifiers(134217728);
         }

         switch (tokenType) {
            case 9 :

               // Example: Foo( inside a class is a constructor, while Foo bar( is not, since
               // lookahead sees the identifier bar.
               if (scope instanceof ClassDeclarationBase && lookahead(63)) {
                  parseConstructor(symbol);

                  // A constructor in an interface is still parsed; the error is only reported.
                  if (Modifiers.isInterface(scope.getModifiers()) && errorHandler != null) {
                     String msg = ResourceManager.getMessage("parser", "error.constructor_in_interface");
                     errorHandler.error(1, msg, currentOffset(), line, 0, sourceUnit);
                  }

                  break;
               }

               parseMethodOrField(symbol);

               break;

            case 59 :
               // An empty member keeps its semicolon in the LocalScope, which is popped here and
               // left as a masked placeholder.
               addCurrentToken();
               popContainer();
               symbol.addMask(15);

               break;

            case 67 : {
               // initializer block
               MethodDeclaration decl = new MethodDeclaration(symbol);
               openNode(decl, symbol);

               // An initializer block has no name, so an empty IdentToken is put first in its
               // tokens and used as its name.
               IdentToken emptyName = new IdentToken("");
               decl.getChildren().addFirst((ParseNode) emptyName); // as declaration token.
               decl.setName((AskName) emptyName);
               parseBodyOrSemicolon();
               popContainer();

               break;
            }

            case 104 :
               // Bit 0x200 marks the declaration before the shared class parse.
               symbol.setModifiers(mods | 0x200);

               // falls through: an interface is parsed like a class
            case 100 :
               parseClass(symbol);

               break;

            // primitive types
            case 111 :
            case 113 :
            case 114 :
            case 115 :
            case 116 :
            case 117 :
            case 120 :
            case 121 :
            case 122 :
               parseMethodOrField(symbol);

               break;

            default :
               reportSyntaxError();

               break;
         }
      } catch (AskParseException npe) {
         // Recovery: the rest of the member is swallowed as text, the push from the top of this
         // method is undone and the placeholder marked.
         npe.report();
         parseElement(true);
         popContainer();
         symbol.addMask(15);
      }

      // pure member: collect the tokens up to the end mark
      if (pureMember) {
         if (containsTokenType(80)) {
            // The last node of the current list is the declaration just finished; when it has
            // children, the tokens up to the end mark are added inside it instead of after it.
            ParseNode tree = container.getLast();
            ParseNodeList list = tree.getChildList();

            if (AskDiag.isEnabled()) {
               AskDiag.trace("Ask.java", "last: " + tree.toString());
            }

            ParseNodeList prevContainer = null;

            if (list != null) {
               prevContainer = container;
               container = tree.getChildList();
            }

            // When the member ended before the end mark, every token up to and including the mark
            // is added; when it ended on the mark, the mark is added only if it is not in the tree
            // yet.
            if (tokenType != 80) {
               while (tokenType != 80 && tokenType != 4) {
                  advanceSignificant();

                  if (AskDiag.isEnabled()) {
                     AskDiag.trace("Ask.java", current.toString());
                  }

                  addCurrentToken();
               }
            } else if (markPos != pos) { // check for marks doubling
               addCurrentToken();

               if (AskDiag.isEnabled()) {
                  AskDiag.trace("Ask.java", "add pure end marker");
               }
            }

            if (prevContainer != null) {
               container = prevContainer;
            }
         } else {
            // a missing end mark is reported, not thrown
            String msg = ResourceManager.getMessage("parser", "error.pure_decl_end_exp");
            AskParseException ane = new AskParseException(msg, sourceUnit, currentOffset(), line, 0, errorHandler);

            ane.report();
         }
      }
   }

   /**
    * Parses a class or interface header and body. The ClassDeclaration replaces the LocalScope
    * through openNode and becomes scope while its members are parsed, so nested parseMember calls
    * compare constructor names against it and check its interface flag; scope goes back to the
    * declaration's owner on both the normal and the error path.
    */
   public final void parseClass(LocalScope symbol) throws NamedDeclaration {
      ClassDeclaration declRoot = new ClassDeclaration(symbol);
      openNode(declRoot, symbol);
      scope = declRoot;

      // code for logging
      int offset = currentOffset();
      int linenumber = line;

      try {
         addCurrentToken();

         advanceSignificant();

         if (tokenType != 9) {
            reportMissingIdent();
         }

         addCurrentToken();
         declRoot.setName((AskName) (IdentToken) current);
         declRoot.buildClassName(); // the members (constructors) ask the class its name

         if (AskDiag.isEnabled()) {
            AskDiag.trace("Ask.mark", "class: " + current.toString() + " offs: " + offset + " line: " + linenumber);
         }

         advanceSignificant();

         // An interface takes 102 followed by a comma list of names; a class takes 102 with one
         // name, then 101 with a comma list. Either clause may be absent.
         if (declRoot.isInterface()) {
            if (tokenType == 102) {
               addCurrentToken();

               do {
                  advanceSignificant();
                  parseQualifiedName();
                  advanceSignificant();

                  if (tokenType == 58) {
                     addCurrentToken();
                  } else break;
               } while (true);
            }
         } else {
            if (tokenType == 102) {
               addCurrentToken();

               advanceSignificant();
               parseQualifiedName();
               advanceSignificant();
            }

            if (tokenType == 101) {
               addCurrentToken();

               do {
                  advanceSignificant();
                  parseQualifiedName();
                  advanceSignificant();

                  if (tokenType == 58) {
                     addCurrentToken();
                  } else break;
               } while (true);
            }
         }

         // A missing body brace throws; the catch below then recovers.
         if (tokenType != 67) {
            reportMissingLbrace();
         }

         addCurrentToken();

         advanceSignificant();

         int prevPos;

         // Members are parsed in turn until the closing brace 68; parseMember leaves its last
         // token current and advanceSignificant moves on. End of file right after a member ends
         // the loop, while reaching it when moving on throws through reportUnexpectedEof, naming
         // the last recognized declaration.
         while (tokenType != 68) {
            container.getLast();

            prevPos = pos;

            parseMember();

            if (tokenType == 4) {
               break;
            }

            advanceSignificant();

            if (tokenType == 4) {
               reportUnexpectedEof();
            }
         }

         // At end of file this adds nothing, since addCurrentToken skips the end token.
         addCurrentToken();

         if (lookahead(59)) {
            advanceSignificant();
            addCurrentToken();
         }

         // scope is restored before the pop, so the caller's next member is parsed in the outer
         // scope.
         scope = declRoot.getOwner();
         popContainer();
      } catch (AskParseException npe) {
         npe.report();
         parseElement(true);

         // A class whose name was never set is masked and returns without the second
         // buildClassName; a named one is invalidated with all its elements and then has its class
         // name rebuilt below.
         boolean isFix = declRoot.getName() == null;

         if (isFix) {
            declRoot.addMask(15);
         }

         declRoot.invalidate();

         for (Enumeration e = declRoot.elements(false); e.hasMoreElements();) {
            ((ParseNode) e.nextElement()).invalidate();
         }

         scope = declRoot.getOwner();
         popContainer();

         if (isFix == true) {
            return;
         }
      }

      // Rebuilt after the body, once the members are in place.
      declRoot.buildClassName();
   }

   /**
    * Parses text holding only a parameter list: each item becomes a NamedParameter owned by params
    * and added to the current list, which is returned. Each round advances to the next item first;
    * 58 between items is added, end of file ends the list and anything else is a syntax error. A
    * CompileError is reported and gives null.
    */
   public final ParseNodeList parseFile(MethodDeclaration params) {
      reset();

      try {
         do {
            advanceSignificant();
            parseTypeParameter(params);

            if (tokenType == 58) {
               addCurrentToken();
            } else if (tokenType == 4) {
               break;
            } else {
               reportSyntaxError();
            }
         } while (true);
      } catch (CompileError sce) {
         sce.report();

         return null;
      }

      return container;
   }

   /**
    * The current token (46) is added, then the InitializerNode collects the tokens up to the
    * semicolon or comma that ends the declarator; that token is left current for the caller.
    */
   public FieldInitializer parseInitializer(LocalScope symbol)
      throws NamedDeclaration, AskParseException {
      addCurrentToken();
      advanceSignificant();

      InitializerNode node = new InitializerNode();
      pushContainer(node, node.getChildren());
      skipTo(59, false);
      popContainer();

      return node;
   }

   /**
    * Adds tokens until token or end of file. Pairs 67..68 and 63..64 are taken whole by recursion,
    * so inside them only the closing token stops; at the outer level (skipLbrace false) a
    * semicolon or comma also stops. The stopping token is not added. Example: from { 1 , 2 } , b
    * the recursion passes the inner comma, the closing brace is added, and the scan stops at the
    * second comma.
    */
   public final void skipTo(int token, boolean skipLbrace) {
      do {
         if (tokenType == 67) {
            addCurrentToken();
            advanceSignificant();
            skipTo(68, true);
         } else if (tokenType == 63) {
            addCurrentToken();
            advanceSignificant();
            skipTo(64, true);
         } else if (tokenType == token || tokenType == 4) {
            break;
         }

         if (!skipLbrace && tokenType == 59) {
            break;
         }

         if (!skipLbrace && tokenType == 58) {
            break;
         }

         addCurrentToken();
         advanceSignificant();
      } while (true);
   }

   /**
    * Parses a member that starts with a type: parseType reads it, then a name; 63 after the name
    * makes it a method, otherwise it is a field or a comma list of variables. The provisional
    * symbol is replaced through openNode in each case.
    */
   public final void parseMethodOrField(LocalScope symbol)
      throws NamedDeclaration {
      try {
         boolean abst;
         ArrayTypeImpl type;
         type = parseType();
         advanceSignificant();

         if (tokenType != 9) {
            reportMissingIdent();
         }

         addCurrentToken();
         symbol.setName((AskName) (IdentToken) current);
         advanceSignificant();

         if (tokenType == 63) {
            int mods = symbol.getModifiers();

            // static and abstract together
            if (((mods & 8) != 0) && ((mods & 0x400) != 0)) {
               reportSyntaxError();
            }

            // The J++ delegate modifiers (multicast 0x4000, delegate 0x8000) build a
            // ConstructorDeclaration, whose delegate class is linked in after its body is parsed.
            abst = (mods & (Modifiers.FLAG_19 | Modifiers.FLAG_20)) != 0;

            MethodDeclaration method = abst ? new ConstructorDeclaration(symbol) : new MethodDeclaration(symbol);

            openNode(method, symbol);
            // From here symbol is the method, so the catch below marks it and not the replaced
            // LocalScope.
            symbol = method;
            addCurrentToken();
            advanceSignificant();

            if (tokenType != 64) {
               do {
                  parseTypeParameter(method);

                  if (tokenType == 58) {
                     addCurrentToken();
                     advanceSignificant();
                  } else if (tokenType == 64) {
                     break;
                  } else {
                     reportMissingRparen();
                  }
               } while (true);
            }

            addCurrentToken();

            advanceSignificant();
            // Dimensions written after the parameter list are attached to the return type.
            attachDimensions(type);

            if (tokenType == 112) {
               parseNameList(method);
            }

            // A body in an interface is reported without stopping the parse.
            if (parseBodyOrSemicolon() != null && Modifiers.isInterface(scope.getModifiers())
                  && errorHandler != null) {
               String msg = ResourceManager.getMessage("parser", "error.interface_method_body");
               errorHandler.error(1, msg, currentOffset(), line, 0, sourceUnit);
            }

            popContainer();

            if (abst) {
               // the delegate's class (extends com.ms.lang.Delegate/MulticastDelegate) follows
               // the declaration in the class body, so the class's members list it
               new ConstructorBinder((ConstructorDeclaration) method).link((ParseNode) method);
            }
         } else {
            int smods = symbol.getModifiers();

            // abstract field
            if ((smods & 0x400) != 0) {
               reportSyntaxError();
            }

            // A void field is reported but still parsed.
            if (type != null && errorHandler != null && type.getClassName().equals("void")) {
               String msg = ResourceManager.getMessage("parser", "error.void_not_allowed");
               errorHandler.error(1, msg, currentOffset(), line, 0, sourceUnit);
            }

            attachDimensions(type);
            // dims holds the dimension tokens from both parseType and attachDimensions, two per
            // dimension: for String a[][] it is 4 here and the type gets 2.
            type.setDimensions(dims / 2);

            FieldInitializer initializer = null;

            // Token 46 starts an initializer, kept as text by parseInitializer.
            if (tokenType == 46) {
               initializer = parseInitializer(symbol);
            }

            if (tokenType == 59) {
               // The semicolon is added while the symbol's list is current, so it ends up among
               // the tokens the FieldDeclaration takes over from the symbol.
               addCurrentToken();

               FieldDeclaration decl = new FieldDeclaration(symbol);
               openNode(decl, symbol);

               // The initializer was parsed before the declaration node existed, so it is linked
               // to it afterwards.
               if (initializer != null) {
                  initializer.setMemberScope((Tagged) decl);
               }

               popContainer();
            } else if (tokenType == 58) {
               // A comma starts a list: the first variable becomes a VariableDeclarator with code
               // 1, each later one code 2 when a comma follows it and code 3 when the semicolon
               // ends the list; later ones get firstDecl, and each has its own LocalScope pushed
               // into the outer list.
               addCurrentToken();

               VariableDeclarator firstDecl = new VariableDeclarator(symbol, null, (byte) 1);
               openNode(firstDecl, symbol);

               if (initializer != null) {
                  initializer.setMemberScope((Tagged) firstDecl);
               }

               popContainer();

               do {
                  symbol = new LocalScope(scope, currentOffset());
                  pushContainer(symbol, symbol.getChildren());

                  advanceSignificant();

                  if (tokenType != 9) {
                     reportMissingIdent();
                  }

                  addCurrentToken();
                  symbol.setName((AskName) (IdentToken) current);
                  advanceSignificant();

                  // Dimensions after a later variable's name are added as tokens only; they change
                  // neither dims nor the shared type.
                  while (tokenType == 66 || tokenType == 65) {
                     addCurrentToken();
                     advanceSignificant();
                  }

                  FieldInitializer init2 = null;

                  if (tokenType == 46) {
                     init2 = parseInitializer(symbol);
                  }

                  // The comma or semicolon is added before the check; any other token is added too
                  // and then throws.
                  addCurrentToken();

                  if (tokenType == 59) {
                     VariableDeclarator decl = new VariableDeclarator(symbol, firstDecl, (byte) 3);
                     openNode(decl, symbol);

                     if (init2 != null) {
                        init2.setMemberScope((Tagged) decl);
                     }

                     popContainer();

                     break;
                  }

                  if (tokenType == 58) {
                     VariableDeclarator decl = new VariableDeclarator(symbol, firstDecl, (byte) 2);
                     openNode(decl, symbol);

                     if (init2 != null) {
                        init2.setMemberScope((Tagged) decl);
                     }

                     popContainer();
                  } else {
                     reportMissingComma();
                  }
               } while (true);
            } else if (tokenType == 80 && Modifiers.isPure(smods)) {
               // this event is consequent of 'oldPure' style support
               FieldDeclaration fieldDecl = new FieldDeclaration(symbol);
               // The end mark stays current; parseMember's pure handling then adds it inside this
               // field.
               openNode(fieldDecl, symbol);

               if (initializer != null) {
                  initializer.setMemberScope((Tagged) fieldDecl);
               }

               popContainer();

               if (AskDiag.isEnabled()) {
                  AskDiag.trace("Ask.java", "old style pure attribute ends");
               }
            } else {
               reportSyntaxError();
            }
         }
      } catch (AskParseException npe) {
         npe.report();
         parseElement(true);
         popContainer();
         symbol.addMask(15);
      }
   }

   /**
    * Reads a type at the current token: a primitive keyword is one token, an identifier starts a
    * dotted name, then each 65 or 66 token is counted in dims. pos is rewound to the last accepted
    * token and one ArrayTypeImpl spanning them is added. Any other first token gives a one-token
    * node and no error. Example: identifier, separator, identifier and two dimension tokens give
    * dims 2 and a node ending at the second dimension token.
    */
   public final ArrayTypeImpl parseType() throws AskParseException {
      int start = pos;
      int end = start;
      dims = 0;

      switch (tokenType) {
         // primitive types
         case 111 :
         case 113 :
         case 114 :
         case 115 :
         case 116 :
         case 117 :
         case 120 :
         case 121 :
         case 122 :
            advanceSkippingTrivia();

            break;

         case 9 : {

            boolean breakFlag = false;

            while (true) {
               advanceSkippingTrivia();

               if (breakFlag) {
                  if (tokenType == 9) {
                     breakFlag = false;
                  } else {
                     break;
                  }
               } else {
                  if (tokenType == 56) {
                     breakFlag = true;
                  } else {
                     break;
                  }
               }

               end = pos;
            }

            break;
         }

         default :
            break;
      }

      while (tokenType == 66 || tokenType == 65) {
         dims++;
         end = pos;
         advanceSkippingTrivia();
      }

      rewind(end);

      ArrayTypeImpl node = makeTypeRange(start, end);
      addNode(node);

      return node;
   }

   /**
    * Parses one parameter into a NamedParameter owned by declRoot and added to the current list:
    * an optional final keyword (118), a type, a required name, then dimensions after the name
    * attached to the type.
    */
   public final void parseTypeParameter(MethodDeclaration declRoot)
      throws NamedDeclaration, AskParseException {
      NamedParameter symbol;
      ArrayTypeImpl type;

      try {
         symbol = new NamedParameter(declRoot, currentOffset());
         pushContainer(symbol, symbol.getChildren());

         // final parameter
         if (tokenType == 118) {
            addCurrentToken();
            advanceSignificant();
         }

         type = parseType();
         advanceSignificant();

         if (tokenType != 9) {
            reportMissingIdent();
         }

         addCurrentToken();
         advanceSignificant();
         attachDimensions(type);
      } catch (AskParseException npe) {
         throw npe;
      } finally {
         // The pop runs whether or not an error is thrown, so the caller's recovery finds the
         // container stack as it was before this parameter.
         popContainer();
      }
   }

   /**
    * decl is appended to the current list before that list is saved, so it is in the tree even if
    * its own parse fails. Depth is limited to MAX_NESTING, beyond which a NamedDeclaration is
    * thrown, the type parse() catches and reports.
    */
   public final void pushContainer(ParseNode decl, ParseNodeList property)
         throws NamedDeclaration {
      if (savedDepth >= MAX_NESTING) {
         throwError("refcode #3, please call to developers.");
      }

      container.addLast(decl);
      savedContainers[savedDepth++] = container;
      container = property;
   }

   public final void popContainer() throws NamedDeclaration {
      container = savedContainers[--savedDepth];

      if (savedDepth < 0) {
         throwError("refcode #2, please call to developers.");
      }
   }

   /**
    * Puts the parser back at the start of the pool; scope becomes sourceUnit, which is null for a
    * parser made from text.
    */
   public final void reset() {
      tokenType = -1;
      pos = -1;
      markPos = -1;
      lastRecognized = null;
      line = 1;
      savedDepth = 0;
      scope = sourceUnit;
   }

   /**
    * Column is 0 in these errors; offset and line come from the current token.
    */
   public final void throwError(String msg) throws NamedDeclaration {
      throw new NamedDeclaration(msg, sourceUnit, currentOffset(), line, 0, errorHandler);
   }

   public final void throwParseError(String msg) throws AskParseException {
      throw new AskParseException(msg, sourceUnit, currentOffset(), line, 0, errorHandler);
   }

   public final void throwLocalizedParseError(String messageKey)
         throws AskParseException {
      // Message text is looked up by key in the parser resource bundle.
      String msg = ResourceManager.getMessage("parser", messageKey);

      throw new AskParseException(msg, sourceUnit, currentOffset(), line, 0, errorHandler);
   }

   public static final String BUNDLE_NAME = "parser";
   public static final String EOF_UNEXP_KEY = "error.eof_unexp";

   public final void reportEofBracer(int syntaxErrorIdx) {
      String msg = ResourceManager.getMessage("parser", "error.eof_bracer");

      if (errorHandler != null) {
         errorHandler.error(1, msg, syntaxErrorIdx, 0, 0, sourceUnit);
      }
   }

   public final void reportMissingBracer(int syntaxErrorIdx) {
      String msg = ResourceManager.getMessage("parser", "error.missing_bracer");

      if (errorHandler != null) {
         errorHandler.error(1, msg, syntaxErrorIdx, 0, 0, sourceUnit);
      }
   }

   /**
    * Severity 2, unlike the two reports above, marking where a body is resumed.
    */
   public final void reportContinueBracer(int syntaxErrorIdx) {
      String msg = ResourceManager.getMessage("parser", "info.continue_bracer");

      if (errorHandler != null) {
         errorHandler.error(2, msg, syntaxErrorIdx, 0, 0, sourceUnit);
      }
   }

   /**
    * Throws the end-of-file error: with no declaration recognized yet, just the localized message;
    * otherwise it appends the kind of the last recognized declaration and its declaration string.
    * The first matching kind wins, class before operation before attribute, else symbol.
    */
   public final void reportUnexpectedEof() throws AskParseException {
      AskParseException ane;
      String msg;
      String lastRecognizedType;

      if (lastRecognized == null) {
         throwLocalizedParseError(EOF_UNEXP_KEY);
         return;
      }

      msg = ResourceManager.getMessage("parser", EOF_UNEXP_KEY);

      lastRecognizedType = "symbol :";

      if (lastRecognized instanceof ClassSymbol) {
         lastRecognizedType = "class: ";
      } else if (lastRecognized instanceof AskFunction) {
         lastRecognizedType = "operation: ";
      } else if (lastRecognized instanceof AskField) {
         lastRecognizedType = "attribute: ";
      }

      String generalMessage = new StringBuffer().append(msg).
                              append(" ").
                              append("Last recognized ").
                              append(lastRecognizedType).
                              append(lastRecognized.getDeclarationString()).
                              append(". ").toString();

      ane = new AskParseException(generalMessage, sourceUnit, currentOffset(), line, 0, errorHandler);

      throw ane;
   }

   /**
    * Each of these helpers throws a localized AskParseException at the current token; none returns
    * normally.
    */
   public final void reportMissingIdent() throws AskParseException {
      throwLocalizedParseError("error.ident_exp");
   }

   public final void reportMissingRparen() throws AskParseException {
      throwLocalizedParseError("error.rparenth_exp");
   }

   public final void reportMissingSemicolon() throws AskParseException {
      throwLocalizedParseError("error.semicolon_exp");
   }

   public final void reportMissingLbrace() throws AskParseException {
      throwLocalizedParseError("error.lbrace_exp");
   }

   public final void reportMissingComma() throws AskParseException {
      throwLocalizedParseError("error.comma_exp");
   }

   public final void reportSyntaxError() throws AskParseException {
      throwLocalizedParseError("error.syntax");
   }

   public final void reportMissingType() throws AskParseException {
      throwLocalizedParseError("error.type_exp");
   }

   /**
    * Builds a node for the current token only to print its text in the message.
    */
   public final void reportUnexpectedToken() throws AskParseException {
      String ptStr;
      ptStr = createCurrentToken().toString();
      throwParseError("Unexpected token: '" + ptStr + "'");
   }

   /**
    * Reads modifier keywords, adding each and advancing, and returns the collected bits at the
    * first other token, which stays current. A repeat or a conflict throws a syntax error: a
    * second access modifier (bits 1, 2, 4, tested with 7), abstract after abstract or final
    * (0x410), and final after either; the other bits reject only their own repeat. Example: public
    * static final gives 1 | 8 | 0x10 = 25, while private public throws on public.
    */
   public final int parseModifiers() throws AskParseException {
      int modifiers = 0;

      for (;;) {
         switch (tokenType) {
            case 9 :
               // some identifiers are accepted as modifiers
               if (JavaLanguage.hasCustomModifiers()
                     && JavaLanguage.isCustomModifier(new String(source, currentOffset(), currentLength()))) {
                  break;
               }

               return modifiers;

            case 105 :
               // static
               if ((modifiers & 8) != 0) {
                  reportSyntaxError();
               }

               modifiers |= 8;

               break;

            case 106 :
               // public
               if ((modifiers & 7) != 0) {
                  reportSyntaxError();
               }

               modifiers |= 1;

               break;

            case 107 :
               // private
               if ((modifiers & 7) != 0) {
                  reportSyntaxError();
               }

               modifiers |= 2;

               break;

            case 108 :
               // protected
               if ((modifiers & 7) != 0) {
                  reportSyntaxError();
               }

               modifiers |= 4;

               break;

            case 110 :
               // abstract
               if ((modifiers & 0x410) != 0) {
                  reportSyntaxError();
               }

               modifiers |= 0x400;

               break;

            case 118 :
               // final
               if ((modifiers & 0x410) != 0) {
                  reportSyntaxError();
               }

               modifiers |= 0x10;

               break;

            case 119 :
               if ((modifiers & 0x40) != 0) {
                  reportSyntaxError();
               }

               modifiers |= 0x40;

               break;

            case 123 :
               if ((modifiers & 0x100) != 0) {
                  reportSyntaxError();
               }

               modifiers |= 0x100;

               break;

            case 124 :
               if ((modifiers & 0x20) != 0) {
                  reportSyntaxError();
               }

               modifiers |= 0x20;

               break;

            case 125 :
               if ((modifiers & 0x80) != 0) {
                  reportSyntaxError();
               }

               modifiers |= 0x80;

               break;

            case 148 :
               // Accepted and added with no bit.
               break;

            case 149 :
               // The two delegate bits have no repeat check.
               modifiers |= 0x4000;

               break;

            case 150 :
               modifiers |= 0x8000;

               break;

            default :
               return modifiers;
         }

         addCurrentToken();
         advanceSignificant();
      }
   }

   /**
    * Returns the index of the only identifier in the pool when every other token is trivia, end of
    * file, 59, 63 or 64; otherwise -1, also for two identifiers, none, or an identifier that is a
    * keyword. Example: for types 9 63 64 59 the result is 0, while a second 9 gives -1.
    */
   public final int findLoneIdentifier() {
      int result = -1;
      int i;
      loop: for (i = 0; i < tokens.top; i++) {
         switch (tokens.types[i]) {
            case 9 :

               if (result == -1) {
                  result = i;
               } else {
                  result = -1;

                  break loop;
               }

               break;

            case 0 :
            case 1 :
            case 3 :
            case 4 :
            case 16 :
            case 20 :
            case 21 :
            case 59 :
            case 63 :
            case 64 :
               break;

            default :
               result = -1;

               break loop;
         }
      }

      if (result != -1) {
         if (JavaKeywords.keywordIndex.getIndex(source, tokens.offsets[result], tokens.lengths[result]) != -1) {
            result = -1;
         }
      }

      return result;
   }

   // ---- method and initializer bodies (AskCodeParserJava, the statement/expression parser) ----
   //
   // The body parser walks the same token pool: pos is the current token, markPos the last token
   // put into the tree, container the list being filled. addCurrentToken() consumes the current
   // token, advanceSignificant() moves on (adding the comments/blanks passed), lookahead(type)
   // looks past them, advanceSkippingTrivia()/advanceRaw()/rewind(i) peek and step back; tokens
   // passed over without being added are put into the tree afterwards as one gap (addGap).

   /** The code block whose statements are being parsed (locals declared in it are added to it). */
   public CodeBlock currentBlock;

   /** The context the body parser's code blocks get; none unless a language installs one. */
   public static BlockContext defaultContext;

   /**
    * Consumes the current token without adding it: the node made for it is returned for the
    * caller to wrap (an expression holding the literal or name), and markPos moves to it.
    */
   public final ParseNode currentToken() {
      markPos = pos;
      current = createCurrentToken();
      return current;
   }

   /** Adds a node built by the caller (e.g. an expression around currentToken()) to the list. */
   public final void openNode(ParseNode node) {
      addNode(node);
   }

   /**
    * Puts the tokens from..to (inclusive) that were passed over without being parsed into the
    * tree as one text node and returns it; markPos moves to to. An empty range adds nothing and
    * gives an empty text node.
    */
   public final ParseNode addGap(int from, int to) {
      // For an empty range markPos is not moved, and from must still be a valid index for its
      // offset.
      if (to < from) {
         return TextBlock.create(source, tokens.offsets[from], 0);
      }
      return parseRange(from, to);
   }

   /**
    * Like pushContainer, for the body parser: node goes into the current list and its own list
    * becomes current. Nesting too deep ends the parse (SyntaxError).
    */
   public final void pushNode(ParseNode node, ParseNodeList children) throws SyntaxError {
      // Same stack as pushContainer, but failures are SyntaxError.
      if (savedDepth >= MAX_NESTING) {
         throw new SyntaxError("refcode #3, please call to developers.", sourceUnit, currentOffset(), line, 0, errorHandler);
      }
      container.addLast(node);
      savedContainers[savedDepth++] = container;
      container = children;
   }

   /** Returns to the list that was current before the matching pushNode. */
   public final void popNode() throws SyntaxError {
      // Checked before decrementing: an unmatched call throws SyntaxError and the stack is left
      // untouched.
      if (savedDepth <= 0) {
         throw new SyntaxError("refcode #2, please call to developers.", sourceUnit, currentOffset(), line, 0, errorHandler);
      }
      container = savedContainers[--savedDepth];
   }

   /**
    * The node just pushed turns out to be a more specific kind (a statement that is a declaration,
    * a block, a for): newNode takes oldNode's place in the parent list, receives what was already
    * added to oldNode, and its list becomes current.
    */
   public final void replaceNode(AbstractNode newNode, ParseNode oldNode) {
      newNode.replace(oldNode);
      if (oldNode instanceof AbstractNode) {
         newNode.getTokens().appendList(((AbstractNode) oldNode).getTokens());
      }
      // The new node's list becomes current; nothing is pushed, so the pop that matches oldNode's
      // pushNode still applies.
      container = newNode.getTokens();
   }

   /**
    * Null for a parser made from text; then parse() takes the parseUnit path and errors carry no
    * file.
    */
   public SourceFile sourceUnit;
   public String sourceName;
   /**
    * All token offsets index into this array.
    */
   public char[] source;
   public Scaner scaner;
   public ParseErrorHandler errorHandler;

   /**
    * Parallel arrays types, offsets and lengths per token, with top as the count; the forward
    * scans have no bound check and rely on reaching a type they stop at, such as end of file (4).
    */
   public TokenPool tokens;
   /**
    * Scope that new LocalScopes are created in; parseClass puts each class here while its members
    * are parsed.
    */
   public Scope scope;
   public LocalScope lastRecognized;
   /**
    * One-based line of the current token, kept by the advance methods and rewind.
    */
   public int line;
   /**
    * Type of the token at pos, except that identifiers may read as keyword types and, after
    * rewind, it still holds the token that ended the scan.
    */
   public int tokenType;

   public ParseNodeList container;
   public static final int MAX_NESTING = 64;
   /**
    * Stack of enclosing lists, savedDepth deep; openNode reads its top entry.
    */
   public ParseNodeList[] savedContainers = new ParseNodeList[MAX_NESTING];
   public int savedDepth;
   /**
    * Read once in initScanner; lets createCurrentToken make ProDocComment nodes.
    */
   public boolean extensionsEnabled;

   /**
    * One shared empty name, given to every scope parseUnit creates.
    */
   public static final IdentToken EMPTY_NAME = new IdentToken("");
}
