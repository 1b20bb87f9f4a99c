/*
 * Parses a stream of vocabulary token indexes into a tree of SyntaxTreeNode levels by recursive
 * descent, and echoes the source text to the inherited print buffer as tokens are consumed. parse
 * sets up the root level and the shared cursor (tokens, tokenIndex, currentToken, tokenType,
 * tokenKind). It then descends through the compilation unit, class and interface declarations,
 * members, statements and expressions, and all of them move that one cursor through advance. The
 * tree is built statefully: openLevel descends into a new child, endLevel climbs back and drops
 * the level if it stayed empty, and cutLevel detaches a level so that insertLevel can re-attach it
 * elsewhere, which is how declarations put their name, type and modifiers in a fixed order. Errors
 * are printed and counted, the first nine are also recorded as tree nodes, and parsing carries on.
 * A parenthesis that may start a cast is parsed speculatively with savePosition, and
 * restorePosition backs out when it holds an expression.
 */
package unnamed;

import java.util.Stack;

/**
 * A recursive descent Java parser that builds a tree of levels
 * from a token stream.
 */
public class SyntaxParser extends PrintBuffer implements SyntaxConstants {
    /**
     * Maps each token value in tokens to its text (getText), its type (getKind) and its kind
     * (getCode); every token test in the parser goes through these three lookups.
     */
    public StringTable vocabulary;
    /**
     * Set by parse from its context argument and passed to the root node's constructor; nothing
     * else in this class reads it.
     */
    public ContextTable builder;
    /**
     * Token stream as vocabulary indexes, including the kind 0 and 1 tokens that advance,
     * findTokenIndex and nextTokenIndex step over.
     */
    public int[] tokens;

    /* next token input buffer offset */
    public int tokenIndex = 0;

    /* assorted tokens */

    public int currentToken;
    /**
     * tokenKind comes from vocabulary.getCode and tokenType from vocabulary.getKind for
     * currentToken. Both are -1 once input is exhausted, and the loops throughout use tokenKind >=
     * 0 as their end-of-input guard.
     */
    public int tokenKind;
    public int tokenType;
    /**
     * Type of the last identifier accepted by parseIdentifierNamed; it is reset to -1 at each
     * call, so a failed match returns -1.
     */
    public int identifierId = -1;
    /**
     * When true, advance prints the text of every token it reads, whitespace included, to the
     * inherited buffer.
     */
    public boolean emitting = true;
    /**
     * rootLevel is created by parse; currentLevel is the node that new children are added to,
     * moved down by openLevel and up by endLevel and cutLevel.
     */
    public SyntaxTreeNode rootLevel = null;
    public SyntaxTreeNode currentLevel = null;
    public String wildcard = "*";
    /**
     * Raised by openLevel and lowered by endLevel and cutLevel, so it counts the levels currently
     * open.
     */
    public int depth = 0;
    /**
     * Gates only the operator levels that parseBinaryExpr opens through openOptionalLevel; when it
     * is false, operators and operands go straight into the enclosing level.
     */
    public boolean buildTree = true;

    /**
     * Total number of parsing errors found
     */
    public int errorCount = 0;
    /**
     * Turns on trace messages, each printed together with the current and the next significant
     * token.
     */
    public boolean traceEnabled = false;
    /**
     * Holds token indexes pushed by savePosition and popped by restorePosition; parseUnary uses it
     * to back out of a parenthesis that is not a cast.
     */
    public Stack savedPositions = new Stack<>();

    /** create a parser writing its output to the buffer provided. */
    public SyntaxParser(PrintBuffer output) { super(output); }

    /* Args */

    public void parseArgs() {
        // Does nothing unless the current token is 152, so callers can call it after any name to
        // pick up an optional argument list. The arguments go into a 216 level, which is opened
        // after the 152 has been skipped.
        trace("Syntax.Args(): start");
        if (tokenType == 152) {
            advance();
            openLevel(216);
            // An empty list still gets a 146 node, so the 216 level is not empty and endLevel
            // keeps it.
            if (tokenType == 153) { // no args
                emitToken(146);
            }
            // Each pass parses one argument; a 153 ends the list and anything else must be 159.
            // For 152 a 159 b 153 the loop parses a, accepts the 159, parses b and stops on 153.
            while (tokenType != 153 && tokenKind >= 0) {
                trace("Syntax.Args(): expr");
                parseExpression();
                if (tokenType == 153) {
                    break;
                }
                expectTokenNamed(159, "args");
                advance();
            }
            expectTokenNamed(153, "args");
            // The 216 level is closed before the final advance, so the token after the list is
            // read at the caller's level.
            endLevel();
            advance();
            trace("Syntax.Args(): end");
        }
    }

    /**
     * read a block, including its leading brace.
     * @return type of token that follows the block.
     * * */
    public int parseBlock() {
        // Reports a missing 154 but advances anyway, which consumes whatever token is current.
        expectTokenNamed(154, "block");
        advance(); // skip leading brace - move to next statement
        while (tokenType != 155 && tokenKind >= 0) {
            parseStatement();
        }
        // The loop stopped on 155 or at end of input; at end of input advance leaves the -1 values
        // unchanged.
        advance(); // skip trailing }
        return tokenType;
    }

    /**
     * read the rest of a block whose leading brace has already been read.
     * @return type of token that follows the block.
     * * */
    public int parseBlockRest() {
        // Runs the same loop as parseBlock for callers that have already consumed and recorded the
        // opening 154, such as the 154 cases in parseStatement and parseClassBody.
        trace("Block end?");
        while (tokenType != 155 && tokenKind >= 0) {
            parseStatement();
        }
        advance(); // skip trailing }
        trace(":End block");
        return tokenType;
    }

    /**
     * parse an array initializer in braces, or a single expression
     */

    public int parseArrayInit() {
        // Every initializer, braced or not, gets its own 218 level and nested braces recurse. So
        // {{1, 2}, {3}} gives a 218 level holding two 218 levels, whose elements are each a 218
        // level around one expression.
        openLevel(218);
        if (tokenType == 154) {
            advance();
            // A 159 immediately after the 154 is skipped and a 155 is then required; an immediate
            // 155 is handled by the loop running zero times.
            if (tokenType == 159) {
                advance();       // skip null elements
            } else {
                while (tokenType != 155 && tokenKind >= 0) {
                    parseArrayInit();
                    // Separators are optional here: a 159 after an element is consumed, which also
                    // lets a trailing 159 before the 155 pass.
                    if (tokenType == 159) {
                        advance();
                    }
                }
            }
            expectTokenNamed(155, "array initializer");
            advance();
        } else {
            parseExpression();
        }
        endLevel();
        return tokenType;
    }

    public void parseBinaryExpr(boolean dcl) {
        // Operators are grouped by nesting. Each of the twelve loops, from 223 on the outside to
        // 234 on the inside, gets its operands from the loop inside it and consumes only its own
        // operator types, so operators checked in deeper loops group first. For a 178 b 176 c,
        // level 234 takes a 178 b and stops at 176; level 233 emits 176 and opens a fresh 234
        // level for c.
        trace("Syntax.CE(): id='" + vocabulary.getString(tokenType) + "' , tail=" + dcl);
        openOptionalLevel(223);
        while (tokenKind >= 0) {
            openOptionalLevel(224);
            while (tokenKind >= 0) {
                openOptionalLevel(225);
                while (tokenKind >= 0) {
                    openOptionalLevel(226);
                    while (tokenKind >= 0) {
                        openOptionalLevel(227);
                        while (tokenKind >= 0) {
                            openOptionalLevel(228);
                            while (tokenKind >= 0) {
                                openOptionalLevel(229);
                                while (tokenKind >= 0) {
                                    openOptionalLevel(230);
                                    while (tokenKind >= 0) {
                                        openOptionalLevel(231);
                                        while (tokenKind >= 0) {
                                            openOptionalLevel(232);
                                            while (tokenKind >= 0) {
                                                openOptionalLevel(233);
                                                while (tokenKind >= 0) {
                                                    openOptionalLevel(234);
                                                    while (tokenKind >= 0) {
                                                        // When dcl is true, the first operand is a run of
                                                        // 174 and 175 tokens rather than a unary expression;
                                                        // dcl is then cleared so that later operands go
                                                        // through parseUnary.
                                                        if (dcl) {
                                                            while (tokenType == 174 || tokenType == 175) {
                                                                emitCurrent();
                                                                advance();
                                                            }
                                                            dcl = false;
                                                        } else {
                                                            parseUnary(true);
                                                        }
                                                        if (tokenType == 178 || tokenType == 179 || tokenType == 183) {
                                                            emitCurrent();
                                                            advance();
                                                        } else {
                                                            break;
                                                        }
                                                    }
                                                    closeOptionalLevel();
                                                    if (tokenType == 176 || tokenType == 177) {
                                                        emitCurrent();
                                                        advance();
                                                    } else {
                                                        break;
                                                    }
                                                }
                                                closeOptionalLevel();
                                                if (tokenType == 184 || tokenType == 185 || tokenType == 186) {
                                                    emitCurrent();
                                                    advance();
                                                } else {
                                                    break;
                                                }
                                            }
                                            closeOptionalLevel();
                                            // A 124 operator takes a qualified name as its right
                                            // side instead of an operand, and ends this level's
                                            // loop.
                                            if (tokenType == 124) {
                                                emitCurrent();
                                                advance();
                                                parseQualifiedName("class");
                                                break;
                                            } else {
                                                if (tokenType == 170 || tokenType == 162 ||
                                                        tokenType == 169 || tokenType == 163 || tokenType == 170) {
                                                    emitCurrent();
                                                    advance();
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                        closeOptionalLevel();
                                        if (tokenType == 166 || tokenType == 171) {
                                            emitCurrent();
                                            advance();
                                        } else {
                                            break;
                                        }
                                    }
                                    closeOptionalLevel();
                                    if (tokenType == 180) {
                                        emitCurrent();
                                        advance();
                                    } else {
                                        break;
                                    }
                                }
                                closeOptionalLevel();
                                if (tokenType == 172) {
                                    emitCurrent();
                                    advance();
                                } else {
                                    break;
                                }
                            }
                            closeOptionalLevel();
                            if (tokenType == 182) {
                                emitCurrent();
                                advance();
                            } else {
                                break;
                            }
                        }
                        closeOptionalLevel();
                        if (tokenType == 181) {
                            emitCurrent();
                            advance();
                        } else {
                            break;
                        }
                    }
                    closeOptionalLevel();
                    if (tokenType == 172) {
                        emitCurrent();
                        advance();
                    } else {
                        break;
                    }
                }
                closeOptionalLevel();
                if (tokenType == 173) {
                    emitCurrent();
                    advance();
                } else {
                    break;
                }
            }
            closeOptionalLevel();
            // The 167 branch parses its middle part as a full expression and requires 168. The
            // loop then parses the part after 168 as another operand chain in the same 223 level.
            if (tokenType == 167) {
                emitCurrent();
                advance();
                parseExpression();
                expectTokenNamed(168, "conditional expr");
                emitCurrent();
                advance();
            } else {
                break;
            }
        }
        // Each openOptionalLevel above is matched by one closeOptionalLevel after its loop, so the
        // levels stay balanced whether or not buildTree opens them.
        closeOptionalLevel();
    }

    /**
     * Returns null without closing anything when buildTree is false, which mirrors
     * openOptionalLevel.
     */
    private SyntaxTreeNode closeOptionalLevel() {
        if (buildTree)
            return endLevel();
        else
            return null;
    }

    private SyntaxTreeNode openOptionalLevel(int op11) {
        if (buildTree)
            return openLevel(op11);
        else
            return null;
    }

    public void parseClassBody(int type) {
        // Consumes the 154 and reads members into a 202 level until 155. It stops on that 155
        // without consuming it, so the callers advance past it themselves.
        expectTokenNamed(154, "class body");
        trace("Syntax.ClassBody(): begin");
        openLevel(202);
        advance();
        while (tokenType != 155 && tokenKind >= 0) {
            trace("Syntax.ClassBody(): looking for next member");
            // peekTokenType looks at the next significant token without moving, so a 136 counts as
            // an initializer block only when a 154 follows; otherwise it is left for
            // parseModifiers inside parseDeclaration.
            if (tokenType == 136 && peekTokenType() == 154) {
                openLevel(136);
                advance();
                parseBlock();
                endLevel();
            } else if (tokenType == 154) {
                // A bare 154 member is recorded as a 218 level, whose statements parseBlockRest
                // fills in.
                openLevel(218);
                advance();
                parseBlockRest();
                endLevel();
            } else {
                // parseDeclaration returns -2 after a nested class and -1 after a field, stopping
                // on the field's 158. After a method or constructor header it returns the name's
                // token type, and that header then needs a body here.
                int typeToken = parseDeclaration(type);
                trace("Syntax.ClassBody(): decl header end " + typeToken);
                if (typeToken >= 0) {
                    trace("function body:");
                    expectTokenNamed(154, "function body");
                    advance();
                    // markBodyStart, and finishLevel later on, record the range of token positions
                    // between the body's braces on the declaration level that parseDeclaration
                    // left open.
                    markBodyStart();
                    openLevel(202);
                    // Only in a constructor, recognised by its name matching the class name type,
                    // is a leading 138 or 141 an explicit invocation. With 152 its arguments are
                    // skipped up to 153 and then a 158 is required; with 160 the tokens up to 158
                    // are skipped. skipNested records each token it lands on as a plain node
                    // instead of parsing it.
                    if (typeToken == type && (tokenType == 141 || tokenType == 138)) {
                        emitCurrent();
                        advance();
                        if (tokenType == 152) {
                            advance();
                            skipNested(153);
                            expectTokenNamed(153, "expl constructor invocation");
                            advance();
                            expectTokenNamed(158, "expl constructor invocation");
                            advance();
                        } else if (tokenType == 160) {
                            emitCurrent();
                            advance();
                            skipNested(158);
                            expectTokenNamed(158, "statement end");
                            advance();
                        }
                    }
                    while (tokenType != 155 && tokenKind >= 0) {
                        trace("statement");
                        parseStatement();
                    }
                    endLevel();
                    // Runs after the 202 body level is closed, so rangeEnd lands on the same
                    // declaration level as rangeStart. With the closing 155 at position 90,
                    // rangeEnd becomes 89.
                    finishLevel();
                    trace("Syntax.ClassBody(): End body");
                }
                // Closes the level that parseDeclaration left open (210, 212 or 213) or, after a
                // nested class, the 108 level that parseClassDecl left open.
                endLevel();
                trace("Syntax.ClassBody(): declaration end");
                // Steps past the member's last token: the 158 of a field, or the 155 that ends a
                // method body or a nested class body.
                advance();
            }
            trace("Syntax.ClassBody(): while");
        }
        // Closes the 202 level; the class's 155 is still the current token.
        endLevel();
        trace("Syntax.ClassBody(): class body end");
    }

    /**
     * parse a class declaration
     **/
    public void parseClassDecl(SyntaxTreeNode modifiers) {
        trace("Syntax.ClassD(): begin");

        // Called with 108 current; this advance moves onto the class name.
        advance();
        openLevel(108);
        openLevel(209);
        // The name's token type is passed on to parseClassBody so that constructors can be
        // recognised by matching it.
        int type = parseIdentifier();
        endLevel();
        if (modifiers != null) {
            // Modifiers come after the 209 name level because insertLevel appends.
            insertLevel(modifiers);
        }
        // 115 and 122 clauses may repeat and come in any order; a 115 clause takes one name, and a
        // 122 clause takes a list separated by 159.
        while (tokenType == 115 || tokenType == 122) {
            if (tokenType == 115) {
                openLevel(115);
                advance();
                parseQualifiedName("class type");
                endLevel();
            }
            if (tokenType == 122) {
                openLevel(122);
                advance();
                while (tokenKind >= 0) {
                    parseQualifiedName("interface type");
                    if (tokenType != 159) {
                        break;
                    }
                    advance();
                }
                endLevel();
            }
        }
        // The 108 level is not closed here; the caller closes it after parseClassBody returns on
        // the 155.
        parseClassBody(type);
        trace("Syntax.ClassD(): end");
    }

    public int skipNested(int ix) {
        // Advances before looking, so the token current on entry is neither checked nor emitted;
        // each token it lands on is recorded with emitCurrent. A 152, 154 or 156 recurses to its
        // 153, 155 or 157, so a stop type inside a nested group does not end the skip. Returns the
        // type it stopped on, which is ix unless input ended (-1).
        while (tokenType != ix && tokenKind >= 0) {
            advance();
            emitCurrent();
            switch (tokenType) {
                case 152:
                    skipNested(153);
                    expectToken(153);
                    advance();
                    break;
                case 154:
                    skipNested(155);
                    expectToken(155);
                    advance();
                    break;
                case 156:
                    skipNested(157);
                    expectToken(157);
                    advance();
                    break;
            }
        }
        return tokenType;
    }

    public int parseDeclaration(int type) {
        boolean isConstructor = false;
        // returnType stays null for constructors. funcDecl and returnType are built under the
        // current level and then detached with cutLevel, so that they can be re-attached under the
        // declaration node in a fixed order.
        SyntaxTreeNode funcDecl, returnType = null;
        SyntaxTreeNode modifiers;

        // A detached 217 level, or null when no modifier precedes the declaration.
        modifiers = parseModifiers();

        // Reads this.tokenType because the local tokenType declared below shadows the field for
        // the rest of the method; the local holds the value this method returns.
        if (this.tokenType == 108) {
            System.out.println("Syntax.Declaration(): nested class");
            parseClassDecl(modifiers);
            println("\n+++" + describePosition());
            // -2 tells parseClassBody and parseInterfaceDecl that a nested class was handled and
            // that neither a body nor a 158 is expected.
            return -2;
        }
        int tokenType;
        // A member whose first token after the modifiers has the class name's type is a
        // constructor, which has no return type before its name.
        if (this.tokenType == type) { // constructor
            isConstructor = true;
            tokenType = this.tokenType;
            openLevel(209);
            emitCurrent();
            funcDecl = cutLevel();
            advance();
        } else {
            openLevel(207);
            // A 146 here is emitted as the return type itself rather than parsed by parseType.
            if (this.tokenType == 146) {
                emitCurrent();
                advance();
            } else {
                parseType();
            }
            returnType = cutLevel();
            openLevel(209);
            tokenType = parseIdentifier();
            funcDecl = cutLevel();
        }
        // Without a 152 after the name, the member is a field. Its 210 level gets name, type and
        // modifiers in that order and stays open for the caller to close.
        if (this.tokenType != 152) {        // field decl
            openLevel(210);
            insertLevel(funcDecl);
            insertLevel(returnType);
            if (modifiers != null) {
                insertLevel(modifiers);
            }
            // -1 marks a field for callers; the loop below handles dims, an initializer and
            // further names separated by 159.
            tokenType = -1;
            while (tokenKind >= 0) {
                // get trailing array markers
                while (this.tokenType == 156) {
                    advance();
                    expectTokenNamed(157, "array decl");
                    // Each 156 157 pair after a field name is recorded as one 215 node carrying
                    // 156.
                    emitPair(215, 156);
                    advance();
                }
                if (this.tokenType == 161) {
                    advance();
                    parseArrayInit();
                }
                if (this.tokenType != 159) {
                    break;
                }
                advance();
                // Later names in the same field declaration are emitted straight into the 210
                // level, not into 209 levels.
                parseIdentifierNamed("field decl");
            }
            // The 158 is checked but not consumed; parseClassBody or parseInterfaceDecl advances
            // past it.
            expectTokenNamed(158, "field decl end");
            return tokenType;
        }
        // A method gets a 212 level with the name and then the return type; a constructor gets a
        // 213 level with the name only. The level is left open for the caller.
        if (isConstructor) {
            openLevel(213);
            insertLevel(funcDecl);
        } else {
            openLevel(212);
            insertLevel(funcDecl);
            insertLevel(returnType);
        }
        if (modifiers != null) {
            insertLevel(modifiers);
        }
        // parse arguments
        advance();
        // The 152 has just been skipped. Each formal becomes a 214 level holding a 207 type, a 209
        // name and a 215 dims level; endLevel drops an empty 215 level, so only formals with
        // trailing pairs keep it. The 159 between formals is optional here.
        while (this.tokenType != 153 && tokenKind >= 0) {
            openLevel(214);
            trace("formal:");
            openLevel(207);
            parseType();
            endLevel();
            openLevel(209);
            parseIdentifierNamed("formal name");
            endLevel();
            openLevel(215);
            while (this.tokenType == 156) {
                advance();
                expectTokenNamed(157, "dims: formal");
                advance();
                emitToken(156);
            }
            endLevel();
            endLevel();
            if (this.tokenType == 159) {
                advance();
            }
        }
        // Skips the 153 that closes the formals.
        advance();
        // Dims after the formal list are emitted as 156 nodes directly into the method level.
        if (!isConstructor) {    // return array bracket
            while (this.tokenType == 156) {
                advance();
                expectTokenNamed(157, "dims: returns array");
                advance();
                emitToken(156);
            }
        }
        // parse method exceptions
        if (this.tokenType == 143) {
            // A 143 clause lists names separated by 159 inside a 143 level.
            openLevel(143);
            advance();
            while (tokenKind >= 0) {
                parseQualifiedName("class");
                if (this.tokenType != 159) {
                    break;
                }
                advance();
            }
            endLevel();
        }
        // Returns the name's token type, which parseClassBody compares with the class name type to
        // recognise constructors again.
        return tokenType;
    }


    /**
     * parse empty array dims of form [] {[]}
     */

    public SyntaxTreeNode parseDims() {
        // Each 156 157 pair adds one 156 node. With no pairs the 215 level is empty and endLevel
        // removes it from the tree, but the detached node is still returned.
        openLevel(215);
        while (tokenType == 156) {
            advance();
            emitToken(156);
            expectTokenNamed(157, "dims");
            advance();
        }
        return endLevel();
    }

    /**
     * read an expression and add it to the current level.
     */

    public SyntaxTreeNode parseExpression() {
        return parseExpressionFlag(false);
    }

    /**
     * parse an expression. If flatten is set, the expression tree is
     * returned without being inserted, unwrapping a single nested
     * expression node; otherwise it is inserted into the current level.
     * @param flatten flag if the tree is returned detached
     * @return the parse as a tree, or the current level.
     * * */
    public SyntaxTreeNode parseExpressionFlag(boolean flatten) {
        SyntaxTreeNode expr;
        // Returns null only at end of input, before any level is opened; parseStatement relies on
        // this null to report a missing statement.
        if (tokenKind < 0) {
            return null;
        }
        // Everything parsed goes under a 206 level as siblings: the first operand chain, then each
        // 161 or 187 to 197 operator followed by the next chain. So x 161 y 187 z gives one flat
        // 206 level with five children in parse order.
        openLevel(206);
        trace("Expression");
        while (tokenKind >= 0) {
            parseBinaryExpr(false);
            if (tokenType == 161 ||
                    tokenType == 187 || tokenType == 188 ||
                    tokenType == 189 || tokenType == 190 ||
                    tokenType == 191 || tokenType == 192 ||
                    tokenType == 193 || tokenType == 194 ||
                    tokenType == 195 || tokenType == 196 ||
                    tokenType == 197) {
                trace("assignment");
                emitCurrent();
                advance();
            } else {
                break;
            }
        }

        // cutLevel detaches the 206 level from its parent; generateNodes then rewrites its
        // children before the level is returned or re-attached.
        expr = cutLevel(); // get as tree and flatten if req.
        generateNodes(expr);
        if (flatten) {
            // A lone 208 child is unwrapped, so a bare name comes back as its 208 node;
            // parseStatement tests for 208 to recognise declarations.
            if (expr.getChildCount() == 1 &&
                    ((SyntaxTreeNode) expr.getFirstChild()).getType() ==
                            208) {
                expr = (SyntaxTreeNode) expr.getFirstChild();
            }
            // With two children, a leading 208 and a 157 as the current token, only the 208 is
            // kept and the second child is dropped together with the wrapper.
            if (expr.getChildCount() == 2 &&
                    ((SyntaxTreeNode) expr.getFirstChild()).getType() ==
                            208 &&
                    tokenType == 157) {
                expr = (SyntaxTreeNode) expr.getFirstChild();
            }
        } else {
            trace("Expression end");
            // insertLevel returns the current level, so in this mode the caller gets the parent
            // level rather than the expression.
            expr = insertLevel(expr);
        }
        return expr;
    }

    public void parseForHeader() {
        // Reads init statements separated by 159, an optional condition, and update expressions
        // separated by 159. Each init goes through parseStatement, which consumes a following 158,
        // so the loop sees a 159 only when a statement stopped on one.
        expectToken(119);
        advance();
        expectToken(152);
        // advance returns the new type, so an init section that starts with 158 takes the else
        // branch.
        if (advance() != 158) {
            while (tokenKind >= 0) {
                parseStatement();
                if (tokenType != 159) {
                    break;
                }
                advance();
            }
        } else {
            advance(); // skip the ';' of an empty initializer
        }
        if (tokenType != 158) {
            parseExpression();
        }
        // The condition's 158 is required; the result of advance then tells whether the update
        // list is empty.
        expectToken(158);
        if (advance() != 153) {
            while (tokenKind >= 0) {
                parseExpression();
                if (tokenType != 159) {
                    break;
                }
                advance();
            }
        }
        expectToken(153);
        advance();
    }

    /**
     * parse an Identifier
     **/

    public int parseIdentifier() {
        return parseIdentifierNamed("");
    }

    public int parseIdentifierNamed(String name) {
        identifierId = -1;
        // Only a token of kind 2 is accepted; otherwise an error naming the context is reported.
        // The token is consumed in both cases, and the result is the accepted token's type or -1.
        if (tokenKind == 2) {
            identifierId = tokenType;
            emitCurrent();
        } else {
            reportError("identifier expected " + "(" + name + ")");
        }
        advance();
        return identifierId;
    }

    public void parseParenCondition() {
        // Requires 121 then 152, parses an expression and requires 153; each expect only reports,
        // and the advances run regardless.
        expectToken(121);
        advance();
        expectToken(152);
        advance();
        parseExpression();
        expectToken(153);
        advance();
    }

    /**
     * process the name of an import declaration
     **/

    public int parseImport() {
        // Every part goes into one 208 level. The result is the last identifier's type, 178 when a
        // 178 follows a 160, or -1 when an expected identifier is missing.
        openLevel(208);
        int lastToken = -1;

        while ((lastToken = parseIdentifierNamed("imp name")) >= 0) {
            if (tokenType == 160) {
                advance();
                // A 178 after a 160 ends the name, and no identifier may follow it.
                if (tokenType == 178) {
                    lastToken = tokenType;
                    emitCurrent();
                    advance();
                    break;
                }
            } else {
                break;
            }
        }
        endLevel();
        return lastToken;
    }

    /**
     * parse a primary expression and its member and index tail.
     **/

    public int parsePrimary(int type) {
        trace("Primary, history=" + vocabulary.getString(type));
        // A type of 161 returns -1 at once. A 160 or 156 closes the current level and goes
        // straight to the tail loop with that type. Any other non-negative type forces the 152
        // case, and parseUnary passes -1, its only value there.
        if (type == 161) {
            return -1;
        }
        if (type == 160 || type == 156) { // close off prior
            endLevel();
            tokenType = type;
        } else {
            if (type < 0) {
                // With type -1, a token of kind 6 to 13 or of type 149 to 151 is a complete
                // primary: it is recorded as a 199 node carrying its type and returned without a
                // member or index tail.
                if (tokenKind == 8 ||
                        tokenKind == 7 ||
                        tokenKind == 9 ||
                        tokenKind == 6 ||
                        tokenKind == 10 ||
                        tokenKind == 11 ||
                        tokenKind == 12 ||
                        tokenKind == 13 ||
                        tokenType == 150 ||
                        tokenType == 151 ||
                        tokenType == 149) {
                    emitPair(199, tokenType);
                    advance();
                    return 0;
                }
            }
            else {
                tokenType = 152;
            }
            switch (tokenType) {
                // A 129 primary is an array form when its type is followed by 156; otherwise it
                // takes arguments and an optional 154 body, read as an anonymous class. Everything
                // goes under a 129 level, closed at the end of this case.
                case 129:
                    openLevel(129);
                    advance();
                    {
                        if ((parsePrimitiveType()) == null) {
                            parseQualifiedName("type");
                        }
                        // Dimension groups that hold an expression are parsed in turn; the first
                        // empty pair switches to reading only empty pairs, each recorded as a 156
                        // node. For 156 e 157 156 157, the first group parses e and the second
                        // records one 156 and ends the loop.
                        if (tokenType == 156) {
                            openLevel(215);
                            while (tokenType == 156) {
                                advance();
                                if (tokenType == 157) {
                                    emitToken(156);
                                    advance();
                                    while (tokenType == 156) {
                                        emitToken(156);
                                        advance();
                                        expectTokenNamed(157, "dims - array creation expr");
                                        advance();
                                    }
                                    break;
                                } else {
                                    parseExpression();
                                    expectTokenNamed(157, "array creation expr");
                                    advance();
                                }
                            }
                            endLevel();
                            if (tokenType == 154) {
                                parseArrayInit();
                            }
                        } else {// class instance creation expression
                            expectTokenNamed(152, "class instance creation");
                            advance();
                            // Arguments are parsed here rather than by parseArgs, so an empty list
                            // leaves the 216 level empty and endLevel drops it.
                            openLevel(216);
                            {
                                while (tokenType != 153) {
                                    parseExpression();
                                    if (tokenType != 159) {
                                        break;
                                    }
                                    advance();
                                }
                            }
                            endLevel();
                            expectTokenNamed(153, "args - constructor invocation");
                            advance();
                            if (tokenType == 154) { // anonymous class
                                System.out.println("Syntax.Primary(): anon class");
                                openLevel(108);
                                // parseClassBody stops on the body's 155 and leaves the 108 level
                                // to this code, which closes it and then advances past the 155.
                                parseClassBody(-1);
                                endLevel();
                                advance();
                            }
                        }
                    }
                    endLevel();
                    break;
                case 138:
                case 141:
                    // 138 and 141 are emitted as they are; only a following 160 lets the member
                    // tail run.
                    emitCurrent();
                    if (advance() != 160) {
                        return 0;
                    }
                    break;
                case 152:
                    // With type -1 this opens a 152 level around a parenthesised operand chain,
                    // closed once 153 is found.
                    if (type < 0) {
                        openLevel(152);
                        advance();
                    } else {
                        tokenType = type;
                    }
                    trace("(expr)-begin");
                    parseBinaryExpr(false);
                    expectTokenNamed(153, "primary expr");
                    trace("(expr)-end");
                    endLevel();
                    advance();
                    break;
                default:
                    // An identifier starts a qualified name, optionally followed by arguments; any
                    // other token returns -1 without consuming anything.
                    if (tokenKind == 2) {
                        parseQualifiedName("primary");
                        parseArgs();
                    } else {
                        return -1; // not identifier
                    }
            }
        }
        trace("prim-before tail");
        // The tail repeats. A 160 adds a 160 level with the member name, followed at the same
        // level by any arguments; a 156 adds a 156 level holding the index expression.
        while (tokenType == 160 || tokenType == 156) {
            if (tokenType == 160) {
                openLevel(160);
                advance();
                parseIdentifierNamed("primary expr");
                endLevel();
                parseArgs();
            }
            if (tokenType == 156) {
                openLevel(156);
                advance();
                // An empty 156 157 pair is not an index: the loop ends with the 156 level still
                // open and 157 current, and the declaration path in parseStatement deals with
                // both.
                if (tokenType == 157) {
                    break;
                }
                parseExpression();
                endLevel();
                expectTokenNamed(157, "index");
                advance();
            }
        }
        trace("end prim");
        return 0;
    }

    /**
     * parseQualifiedName name production of the form Identifier
     * {.Identifier} * */
    public SyntaxTreeNode parseQualifiedName(String qualifier) {
        // Identifiers separated by 160 go into one 208 level. The loop ends at the first
        // identifier not followed by 160, or at a non-identifier, which parseIdentifierNamed
        // reports and consumes; the closed 208 node is returned.
        openLevel(208);
        while (parseIdentifierNamed(qualifier +
                " name") >= 0) {
            if (tokenType == 160) {
                advance();
            } else {
                break;
            }
        }
        return endLevel();
    }

    public SyntaxTreeNode parseName() {
        return parseQualifiedName("");
    }

    /**
     * Parse and emit a primitive type keyword.
     * @return the level built, else null. * */
    public SyntaxTreeNode parsePrimitiveType() {
        trace("Syntax.Primitive(): id=" + vocabulary.getString(tokenType));
        SyntaxTreeNode result = null;
        // Only the eight listed types are accepted, each becoming a 203 level that holds the type
        // as a node. Any other token leaves the cursor and the tree untouched and gives null,
        // which callers use to fall back to a name.
        switch (tokenType) {
            case 102:
            case 104:
            case 107:
            case 113:
            case 118:
            case 125:
            case 127:
            case 135:
                openLevel(203);
                emitToken(tokenType);
                result = endLevel();
                advance();
                break;
            default:
                break;
        }
        return result;
    }

    public int parseStatement() {
        // Every statement is wrapped in a 205 level that the endLevel after the switch closes; the
        // declaration path below replaces it with a 211 level. Returns the type of the token after
        // the statement.
        openLevel(205);
        switch (tokenType) {
            // 103 and 110: the keyword, an optional identifier, then a required 158.
            case 103:
            case 110:
                emitCurrent();
                if (advance() != 158) {
                    parseIdentifier();
                }
                expectToken(158);
                advance();
                break;
            // 112: the keyword, a statement, then a condition that parseWhileCondition requires to
            // start with 148, and a 158.
            case 112:
                emitCurrent();
                advance();
                parseStatement();
                parseWhileCondition();
                expectToken(158);
                advance();
                break;
            // Only the header goes inside the 119 level; the body statement becomes its sibling
            // inside the 205 level.
            case 119:
                openLevel(119);
                parseForHeader();
                endLevel();
                parseStatement();
                break;
            // The 114 branch, if present, is a level of its own inside the 121 level, after the
            // first statement.
            case 121:
                openLevel(121);
                parseParenCondition();
                parseStatement();
                if (tokenType == 114) {
                    openLevel(114);
                    advance();
                    parseStatement();
                    endLevel();
                }
                endLevel();
                break;
            // A 129 in statement position is not parsed: skipNested records tokens up to a
            // balanced group ending in 155 or up to a 158, and the advance then steps past that
            // 155 or 158.
            case 129:
                emitCurrent();
                advance();
                while (tokenKind >= 0) {
                    if (tokenType == 154) {
                        skipNested(155);
                        expectToken(155);
                        break;
                    } else {
                        if (tokenType == 158) {
                            break;
                        } else {
                            skipNested(158);
                        }
                    }
                }
                advance();// get on to next statement
                break;
            // 134: an optional expression before the required 158.
            case 134:
                emitCurrent();
                if (advance() != 158) {
                    parseExpression();
                }
                expectToken(158);
                advance();
                break;
            // 139: a parenthesised expression, then a 154 body, which is read only if it starts
            // with 105 or 111. Inside it, 105 opens a level for its expression and 111 is emitted;
            // both need a 168, and other tokens are parsed as statements until 155.
            case 139:
                emitCurrent();
                advance();
                expectToken(152);
                advance();
                parseExpression();
                expectToken(153);
                advance();
                expectToken(154);
                advance();
                if (tokenType == 105 || tokenType == 111) {
                    while (tokenType != 155 && tokenKind >= 0)
                        switch (tokenType) {
                            case 105:
                                openLevel(105);
                                advance();
                                parseExpression();
                                endLevel();
                                expectToken(168);
                                advance();
                                break;
                            case 111:
                                emitCurrent();
                                advance();
                                expectToken(168);
                                advance();
                                break;
                            default:
                                parseStatement();
                                break;
                        }
                }
                expectToken(155);
                advance();
                break;
            // 140 has no break. After its parenthesised expression, the 154 case below reads the
            // block into a 154 level; the 154 is still current because expectToken does not
            // advance.
            case 140:
                emitCurrent();
                advance();
                expectToken(152);
                advance();
                parseExpression();
                expectToken(153);
                advance();
                expectToken(154);
                // continues with the block below
            case 154:
                openLevel(154);
                advance();
                parseBlockRest();
                endLevel();
                break;
            // 142: an expression and a required 158.
            case 142:
                emitCurrent();
                advance();
                parseExpression();
                expectToken(158);
                advance();
                break;
            // 145: a block in a 145 level, then any number of 106 handlers, each with a 214 formal
            // and a block, then an optional 117 block. catchCount counts the handlers and the 117
            // block together, and a count of zero is reported.
            case 145:
                openLevel(145);
                advance();
                parseBlock();
                endLevel();
                int catchCount = 0;
                while (tokenType == 106) {
                    catchCount++;
                    openLevel(106);
                    advance();
                    expectTokenNamed(152, "exception parameter");
                    advance();
                    {
                        openLevel(214);
                        openLevel(207);
                        parseType();
                        endLevel();
                        openLevel(209);
                        parseIdentifierNamed("formal name");
                        endLevel();
                        endLevel();
                    }
                    expectTokenNamed(153, "exception parameter");
                    advance();
                    parseBlock();
                    endLevel();
                }
                if (tokenType == 117) {
                    catchCount++;
                    openLevel(117);
                    emitCurrent();
                    advance();
                    parseBlock();
                    endLevel();
                }
                if (catchCount == 0) {
                    reportError("no exception handlers");
                }
                break;
            // 148 is left current for parseWhileCondition, which requires and consumes it; the
            // loop body becomes a sibling of the 148 level.
            case 148:
                openLevel(148);
                parseWhileCondition();
                endLevel();
                parseStatement();
                break;
            // A lone 158 is kept as the statement's only child, so its 205 level survives
            // endLevel.
            case 158: // skip empty statement
                emitCurrent();
                advance();
                break;
            default:
                // Anything else is a declaration or an expression. A primitive type is tried
                // first; otherwise the whole expression is parsed detached and then inspected.
                SyntaxTreeNode type = parsePrimitiveType();
                if (type != null) {
                    // Skipping a 156 after a primitive type leaves the 157 that the dims loop
                    // below requires first.
                    if (tokenType == 156) {
                        advance();
                    }
                } else {
                    type = parseExpressionFlag(true);
                }
                // type is null here only when parseExpressionFlag reached end of input, because a
                // null from parsePrimitiveType always leads to that call.
                if (type == null) {
                    reportError("statement expected");
                    break;
                }
                if (type.getType() == 208 ||
                        type.getType() == 203) {
                    // A name or primitive type followed by 168 becomes a 221 level holding the
                    // name's child when the name has exactly one child; otherwise the 221 level
                    // stays empty and endLevel drops it.
                    if (tokenType == 168) {
                        openLevel(221);
                        if (type.getChildCount() == 1) {
                            insertLevel((SyntaxTreeNode) type.getFirstChild());
                        }
                        endLevel();
                        // Consumes the 168; the caller then reads the next statement as a separate
                        // statement.
                        advance();
                        break;
                    } else if (tokenType == 157 ||
                            tokenKind == 2) {
                        // The expression just parsed turned out to be the type of a declaration.
                        // Its wrapper levels are removed before the declaration node is built;
                        // after a name type, a trailing ']' means one more level was opened for
                        // the dims and is removed too.
                        cutLevel(); // toss type construct
                        if (tokenType == 157 && type.getType() != 203) {
                            cutLevel();
                        }
                        // The endLevel after the switch closes this 211 level; its first child is
                        // a 207 level holding the type tree.
                        openLevel(211);
                        openLevel(207);
                        insertLevel(type);
                        endLevel();
                        // For pairs right after the type, each 157 must come next, the pair is
                        // recorded as one 156 node, and a further 156 starts another pair. For
                        // remaining tokens 157 156 157, two 156 nodes are added.
                        if (tokenType == 157) { //get array dims
                            openLevel(215);
                            for (; tokenKind >= 0; ) {
                                expectTokenNamed(157, "array decl");
                                emitToken(156);
                                advance();
                                if (tokenType != 156) {
                                    break;
                                }
                                advance();
                            }
                            endLevel();
                        }
                        // One pass per declared name: a 209 level, optional dims pairs after the
                        // name, and an optional 161 initializer. A 159 continues with the next
                        // name, and anything else ends the list and must be 158.
                        for (; ;) {
                            openLevel(209);
                            parseIdentifierNamed("local dcl");
                            endLevel();
                            if (tokenType == 156) {
                                openLevel(215);
                                for (; tokenType == 156; ) {
                                    advance();
                                    expectTokenNamed(157, "array decl");
                                    emitToken(156);
                                    advance();
                                }
                                endLevel();
                            }
                            if (tokenType == 161) {
                                advance();
                                parseArrayInit();
                            }
                            if (tokenType != 159) {
                                break;
                            }
                            advance();
                        }
                        expectTokenNamed(158, "local dclr end");
                        advance();
                        break;
                    }
                }
                // An expression statement puts the detached expression tree under the 205 level. A
                // 159 is left current for the init loop of parseForHeader; any other token must be
                // 158, which is consumed.
                insertLevel(type);
                if (tokenType != 159) {
                    expectTokenNamed(158, "expr statement end");
                    advance();
                }
        } // switch
        endLevel();
        return tokenType;
    }

    public SyntaxTreeNode parseType() {
        // The 215 dims level is added beside the type node at the caller's level, not inside it,
        // and only when a type node was produced.
        SyntaxTreeNode result = null;
        if ((result = parsePrimitiveType()) == null) {
            result = parseQualifiedName("type");
        }
        if (result != null) {
            parseDims();
        }
        return result;
    }

    /**
     * Parse a unary expression: prefix operators, casts, or a
     * primary followed by postfix operators. A parenthesis that
     * turns out not to start a cast is re-read as an expression.
     *
     * @param flatten whether the operators that are only prefixes here are accepted
     * @return always null.
     * * */
    public SyntaxTreeNode parseUnary(boolean flatten) {
        // quit records that a parenthesis holds an expression rather than a cast type; type stays
        // -1 and is what parsePrimary receives.
        boolean quit = false;
        int type = -1;
        trace("Unary start");
        switch (tokenType) {
            // With flatten false these four types are not consumed: the switch ends and nothing is
            // parsed. With flatten true they fall through to the 164 and 165 handling, which emits
            // the operator and parses the operand recursively with flatten true.
            case 174:
            case 175:
            case 176:
            case 177:
                if (!flatten) {
                    break;
                }
            case 164:
            case 165:
                emitCurrent();
                advance();
                parseUnary(true);
                break;
            case 152:
                trace("Unary: (-begin");
                // Saves the position of the 152 itself, so that restorePosition can make it
                // current again if this is not a cast. The entry is popped by that restore or
                // discarded by the clear below.
                savePosition();
                openLevel(152);
                advance();
                trace("Unary: type=" + KIND_NAMES[tokenKind]);
                // Only a token of kind 2 or 3 can begin a cast type; anything else goes straight
                // to the fallback.
                if (tokenKind == 2 ||
                        tokenKind == 3) {
                    trace("Unary: (-Id");
                    boolean isPrimitive = false;
                    if (parsePrimitiveType() != null) { //type cast
                        isPrimitive = true;
                        parseDims(); // get array dims, if present
                    } else {// Parse word as qualified name, check
                        trace("Unary: (-?Name");
                        parseQualifiedName("unary/cast"); // for bracket suffix.
                        // After a name, a 156 is part of a cast type only when 157 follows. The
                        // peek uses save, advance and restore, so the cursor does not move.
                        if (tokenType == 156) {
                            savePosition();
                            int next = advance();
                            restorePosition();
                            if (next == 157) {
                                parseDims();
                            } else {
                                quit = true;
                            }
                        } else if (tokenType != 153) {
                            // Any token other than 153 after the name means the parenthesis holds
                            // an expression.
                            quit = true;
                        }
                    }
                    if (!quit) {
                        expectTokenNamed(153, "cast type");
                        trace("Unary: )-end");
                        endLevel();
                        advance();
                        // After a primitive cast, or after a name cast unless 160 or 156 follows,
                        // the operand is parsed under a 220 level; otherwise the parenthesised
                        // name stays alone as a 152 level. The operand gets flatten equal to
                        // isPrimitive, so after a name cast a leading 174 to 177 is not consumed.
                        if (isPrimitive ||
                                (tokenType != 160 && tokenType != 156)) {
                            openLevel(220);
                            {
                                parseUnary(isPrimitive);
                            }
                            endLevel();
                        }
                        // clear empties the whole stack, including the entry saved above, which
                        // this path never pops.
                        savedPositions.clear();
                        break;
                    }
                    trace("Unary: (-Expr");
                }
                // Fallback: the 152 level and whatever was parsed into it are detached and
                // discarded, and the cursor returns to the 152, which parsePrimary then reads as a
                // parenthesised expression.
                cutLevel();
                restorePosition();
            // fall down, treat as expr
            default:
                trace("Unary: unary default");
                parsePrimary(type);
                // Any number of trailing 174 and 175 tokens after the primary are emitted as they
                // come.
                for (; ; ) {
                    if (tokenType == 174 ||
                            tokenType == 175) {
                        emitCurrent();
                        advance();
                    } else {
                        break;
                    }
                }
        }
        return null;
    }

    public void parseWhileCondition() {
        // Used for 148 statements and after the body of a 112 statement; the 148 must be current
        // on entry and is consumed here.
        expectToken(148);
        advance();
        expectToken(152);
        advance();
        parseExpression();
        expectToken(153);
        advance();
    }


    /**
     * expectToken checks that the current token is of the specified type
     * and reports an error otherwise. Does not move forward. */

    public int expectToken(int type) {
        // Returns the type on a match and -1 otherwise. Callers such as parseBlock and parseArgs
        // advance whatever it returns, so parsing continues past a mismatch.
        int rc = -1;
        if (tokenType == type) {
            rc = type;
        } else {
            reportError("'" + vocabulary.getString
                    (type) + "'  (" + type + ")"
                    + " expected");
        }
        return rc;
    }

    public int expectTokenNamed(int type, String tokenName) {
        // Like expectToken, but adds the context name to the message when it is not empty and
        // leaves out the numeric type.
        int result = -1;
        if (tokenType == type) {
            result = type;
        } else {
            reportError("'" + vocabulary.getString(type) + "' expected" +
                    ((tokenName.length() == 0) ? "" : (" (" + tokenName + ")")));
        }
        return result;
    }

    private String describePosition() {
        // Used in console messages for missing levels; shows the current token's text and the next
        // significant one.
        return " at \"" + vocabulary.getText(currentToken) + " "
                + describeNextToken() + "\"";
    }

    private SyntaxTreeNode cutLevel() {
        // Unlike endLevel, this always removes the parent's last child, even when the level has
        // children; the detached node is returned for a later insertLevel or dropped.
        depth--;
        SyntaxTreeNode result = currentLevel;
        if (currentLevel != null) {
            currentLevel = currentLevel.parent;
            if (currentLevel != null) {
                currentLevel.removeLastChild();
            }
        } else {
            System.out.println("Syntax.cutLevel(): level?" + describePosition());
            trace("cut level?");
        }
        return result;
    }

    private void emitCurrent() {
        // Records the current token's type as a leaf together with its position in tokens.
        // tokenIndex - 1 is that position because advance increments tokenIndex after reading:
        // after tokens[12] is read, tokenIndex is 13 and 12 is stored.
        if (currentLevel != null) {
            currentLevel.addChild(tokenType).position = tokenIndex - 1;
        } else {
            System.out.println("Syntax.emit(): level?" + describePosition());
        }
    }

    private void emitToken(int token) {
        // Adds a node of the given type without a position, for markers such as the 156 recorded
        // for each dims pair.
        if (currentLevel != null) {
            currentLevel.addChild(token);
        } else {
            System.out.println("Syntax.emit(): level?" + describePosition());
        }
    }

    private void emitPair(int parent, int kid) {
        // Adds one node of type parent that holds kid as its value, as in 215 with 156, or 199
        // with a literal's type.
        if (currentLevel != null) {
            currentLevel.addChildWithValue(parent, kid);
        } else {
            System.out.println("Syntax.emit(): level?" + describePosition());
        }
    }

    private void emitString(String s) {
        // Adds the message text to the vocabulary and emits the type that getKind reports for the
        // new entry, so the error text is reachable from the tree.
        int n = vocabulary.addString(s, 1);
        emitToken(vocabulary.getKind(n));
    }

    private SyntaxTreeNode endLevel() {
        // Climbs to the parent and, when the closed level has no children, removes the parent's
        // last child, so levels that matched nothing leave no node. The closed node is returned
        // either way.
        depth--;
        SyntaxTreeNode result = currentLevel;
        if (currentLevel != null) {
            currentLevel = currentLevel.parent;
            if ((currentLevel != null) && (result.getChildCount() == 0)) {
                currentLevel.removeLastChild();
            }
        } else {
            System.out.println("Syntax.endLevel(): level?" + describePosition());
            trace("end level?");
        }
        return result;
    }

    public void finishLevel() {
        // findTokenIndex(-1) gives the position of the current significant token, so rangeEnd is
        // the position just before it.
        int offset = -1;
        int tokenOffset = findTokenIndex(offset);
        currentLevel.rangeEnd = tokenOffset - 1;
    }

    private void reportError(String text) {
        // Every error is printed and counted. Only while the count is below 10 after incrementing,
        // which means for the first nine, is a 222 level with the message added at the current
        // level; that node also keeps an otherwise empty level from being dropped by endLevel.
        println("");
        println("*** error: " + text + " at \"" + vocabulary.getText
                (currentToken) + " " + describeNextToken() + "\"");
        errorCount++;
        if (errorCount < 10) {
            openLevel(222);
            emitString("*** error: " + text + " at \"" +
                    vocabulary.getText(currentToken) + "\"");
            endLevel();
        }
    }

    /**
     * move to the next token, skipping tokens of kind 0 and 1
     * (whitespace and line breaks).
     *
     * @return the type of the new current token, -1 at the end
     * * */
    private int advance() {
        // Once currentToken is -1 the loop body never runs again, so later calls return -1 without
        // moving.
        while (currentToken >= 0) {
            if (tokenIndex < tokens.length) {
                currentToken = tokens[tokenIndex++];
                tokenType = vocabulary.getKind(currentToken);
                tokenKind = vocabulary.getCode(currentToken);
            } else {
                tokenKind = -1;
                tokenType = -1;
                currentToken = -1;
            }
            // The echo happens before the kind check, so whitespace and line-break tokens are
            // printed as well and the source text is reproduced as tokens are consumed.
            if (emitting) {
                print(vocabulary.getText(currentToken));
            }
            // Kinds 0 and 1 are stepped over by reading on; the loop ends on the first other token
            // or at end of input.
            if (tokenKind == 0 || tokenKind == 1) {
                continue;
            }
            break;
        }
        return tokenType;
    }

    private int findTokenIndex(int n) {
        // Walks from one step beyond tokenIndex in the direction of n's sign, counting tokens of
        // kinds other than 0 and 1 until |n| are counted, and returns that position or -1 if the
        // stream ends first. For n = -2, with the current token at 42, whitespace at 41 and a
        // token at 40, it returns 40.
        if (n == 0) {
            return tokenIndex;
        }
        int step = (n > 0) ? 1 : -1;
        for (int i = tokenIndex + step; i >= 0 && i < tokens.length; i += step) {
            int token = tokens[i];
            int kind = vocabulary.getCode(token);
            if (kind != 0 && kind != 1) {
                n -= step;
            }
            if (n == 0) {
                return i;
            }
        }
        return -1;
    }

    private SyntaxTreeNode insertLevel(SyntaxTreeNode level) {
        // Appends a subtree that has already been built, usually one detached by cutLevel, and
        // returns the current level rather than the inserted node. A null subtree only prints a
        // message.
        if (level == null) {
            System.out.println("Syntax.insertLevel(): null tree");
        } else {
            if (currentLevel != null) {
                currentLevel.appendChild(level);
            } else {
                System.out.println("Syntax.insertLevel(): level?" + describePosition());
            }
        }
        return currentLevel;
    }

    private SyntaxTreeNode openLevel(int level) {
        // Adds a child of the given type and makes it current; depth is raised even when there is
        // no current level to add to.
        depth++;
        if (currentLevel != null) {
            currentLevel = currentLevel.addChild(level);
        } else {
            System.out.println("Syntax.level(): level? " + describePosition());
        }
        return currentLevel;
    }

    private String describeNextToken() {
        int ix = nextTokenIndex();
        return ix < 0 ? "<EOF>" : vocabulary.getText(tokens[ix]) + " ...";
    }

    public void generateNodes(SyntaxTreeNode tree) {
        // While the tree has exactly one child and that child reports isOperatorKind, the
        // grandchildren are taken in its place. A stack of single-child operator levels thus
        // collapses to the innermost one's children, each of which is then flattened by its own
        // ExpressionBuilder.
        if (tree == null) {
            return;
        }
        SyntaxTreeNode[] children = tree.getChildArray();
        while ((children.length == 1) && children[0].isOperatorKind()) {
            children = children[0].getChildArray();
        }
        tree.setChildren(children);
        for (int i = 0; i < children.length; i++) {
            ExpressionBuilder builder = new ExpressionBuilder(children[i], vocabulary);
            builder.flatten();
        }
    }

    /**
     * read a compilation unit or, in mode 'E', a single expression.
     * @return the root of the tree built.
     * * */

    public SyntaxElement parse(char unitMode, int[] data, StringTable vocab, ContextTable context) {
        // Sets the cursor values to 0 so that advance, which runs only while currentToken is not
        // negative, reads the first token. With null data nothing is parsed, and rootLevel is
        // returned as it already stood.
        builder = context;
        vocabulary = vocab;
        tokens = data;
        if (data != null) {
            rootLevel = new SyntaxTreeNode(context, vocab, data);
            currentLevel = rootLevel;
            tokenType = 0;
            tokenKind = 0;
            currentToken = 0;
            // Mode 'E' reads one expression and ignores anything after it; any other mode reads a
            // compilation unit and reports tokens left over.
            if (unitMode == 'E') {
                advance();
                parseExpression();
            } else {
                parseCompilationUnit();
                if (currentToken > -1) {
                    reportError("unexpected text remaining");
                }
            }
        }
        return rootLevel;
    }

    public void restorePosition() {
        // The saved value is one past the token that was current at save time. Stepping back over
        // kinds 0 and 1 lands on that token, and advance reads it again, restoring all cursor
        // fields: a saved 43 with the token at 42 steps back to 42, and advance leaves tokenIndex
        // at 43.
        tokenIndex = ((Integer) savedPositions.pop()).intValue();
        do {
            currentToken = tokens[--tokenIndex];
            tokenKind = vocabulary.getCode(currentToken);
        }
        while (tokenKind == 0 || tokenKind == 1);
        advance();
    }

    public void savePosition() {
        // Pushes tokenIndex, which after advance is one past the current token.
        savedPositions.push(new Integer(tokenIndex));
    }

    public void parseCompilationUnit() {
        // Reads the first token, then an optional 130 package name, then 123 imports each in its
        // own level, then type declarations until end of input.
        advance();
        if (tokenType == 130) {
            openLevel(130);
            advance();
            parseQualifiedName("package");
            expectTokenNamed(158, "package decl");
            endLevel();
            advance();
        }
        while (tokenType == 123) {
            openLevel(123);
            advance();
            parseImport();
            expectTokenNamed(158, "import decl");
            endLevel();
            advance();
        }
        // Another advance is made after a class declaration to consume its closing '}' (the
        // interface parse consumes its own), and endLevel closes the level the class or interface
        // parse left open.
        while (tokenType >= 0) {
            SyntaxTreeNode modifiers = parseModifiers();
            if (tokenType == 108) {
                parseClassDecl(modifiers);
                advance();
            } else if (tokenType == 126) {
                parseInterfaceDecl(modifiers);
            } else {
                // A token that starts neither kind of declaration is skipped without an error.
                advance();
            }
            endLevel();
        }
    }

    public void markBodyStart() {
        // Called just after the body's 154 was skipped, so counting back two significant tokens
        // from the first body token reaches the 154 and rangeStart is the position right after it.
        // With the 154 at 40, whitespace at 41 and the first body token at 42, rangeStart is 41.
        int offset = -2;
        int tokenOffset = findTokenIndex(offset);
        currentLevel.rangeStart = tokenOffset + 1;
    }

    /**
     * parse an interface declaration
     **/

    public void parseInterfaceDecl(SyntaxTreeNode modifiers) {
        // Follows the same layout as parseClassDecl but uses a 126 level; the names in its 115
        // list are added directly to the 126 level, and members are read with parseDeclaration
        // alone.
        advance();
        openLevel(126);
        openLevel(209);
        int type = parseIdentifier();
        endLevel();
        if (modifiers != null) {
            insertLevel(modifiers);
        }
        if (tokenType == 115) {
            advance();
            while (tokenKind >= 0) {
                parseQualifiedName("interface type");
                if (tokenType != 159) {
                    break;
                }
                advance();
            }
        }
        expectTokenNamed(154, "interface body");
        advance();
        while (tokenType != 155 && tokenKind >= 0) { //parse function declarations
            // A result above -1 is a method header, whose 158 is checked here. Fields were already
            // checked by parseDeclaration, and after a nested class the advance below skips its
            // 155.
            if (parseDeclaration(type) > -1) {
                expectTokenNamed(158, "interface decl end");
            }
            advance(); // skip semicolon
        }
        // Consumes the interface's closing 155, whereas after parseClassDecl the caller does that.
        advance();
    }

    /**
     * parse a modifiers strip of form {modifier}
     **/

    public SyntaxTreeNode parseModifiers() {
        // Collects a run of the ten listed types into a 217 level opened on the first one. On the
        // first other token the level is detached and returned, or null when there was none; last
        // only records whether a modifier was seen.
        int last = -1;
        SyntaxTreeNode result = null;
        for (; tokenKind >= 0; ) {
            switch (tokenType) {
                case 101:
                case 116:
                case 128:
                case 131:
                case 132:
                case 133:
                case 136:
                case 140:
                case 144:
                case 147:
                    if (last < 0) {
                        openLevel(217);
                    }
                    emitCurrent();
                    last = tokenType;
                    advance();
                    break;
                default:
                    if (last > -1) {
                        result = cutLevel();
                    }
                    return result;
            }
        }
        return result;
    }

    private int peekTokenType() {
        // Looks at the next significant token without moving the cursor, giving -1 at end of
        // input.
        int ix = nextTokenIndex();
        return ix < 0 ? -1 : vocabulary.getKind(tokens[ix]);
    }

    /** The index of the next significant token (kinds other than 0 and 1) after the current one, -1 at the end. */
    private int nextTokenIndex() {
        for (int i = tokenIndex; i < tokens.length; i++) {
            int kind = vocabulary.getCode(tokens[i]);
            if (kind != 0 && kind != 1) {
                return i;
            }
        }
        return -1;
    }

    private void trace(String msg) {
        // Messages are printed only with traceEnabled set, to the same buffer as the echoed
        // source.
        if (traceEnabled) {
            println("");
            println("...   " + msg + " at \"" + vocabulary.getText(currentToken) + " "
                    + describeNextToken() + "\"");
        }
    }

    private void disableTrace() {
        traceEnabled = false;
    }

    private void enableTrace() {
        traceEnabled = true;
    }
}
