/*
 * Expands macro references inside a piece of text. expand walks the tokens left to right by
 * recursion, copying plain tokens and separators into the expanded buffer and replacing each
 * $-delimited reference with the string returned by the ToolProvider registered in macros. Before
 * each branch, the matchesExpansion and scan methods test a short token pattern on a separate scan
 * cursor without consuming anything; consumeToken then moves the real cursor and bumps the
 * generation counter. When a token does not fit, generateParseException builds the expected-token
 * list from failureGenerations, tokenMasks and a replay of saved trial scans. The static
 * expandText is the entry point: it builds a fresh parser over the text, installs the macro and
 * variable maps, and runs expand. When a reference has no registered expander, or its expander
 * returns null, it is written back in $...$ form.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeContext;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Parser that expands macro references of the forms $NAME$, $NAME:ARG=VALUE,...$
 * and $:PROPERTY$ in a string.
 */
public class MacroParser implements TokenConstants {

    //---Members---
    public boolean verbose = false;
    /**
     * Argument values merged by mergeArguments.
     */
    public Hashtable pendingArgs;
    /**
     * Results returned by getResults.
     */
    public Vector results = new Vector();
    /**
     * Macro expanders by macro name.
     */
    public HashMap macros = null;
    /**
     * Macro variables.
     */
    public HashMap variables = null;
    /**
     * This field contains the result of expanding.
     */
    public String expanded = "";
    
    /**
     * Source of tokens; consumeToken, fetchNextKind, peekToken and scanToken read from it only
     * when the linked list hanging off token has no next element, so each token is fetched once
     * and then shared by the real cursor and the scan cursors.
     */
    public TokenScanner tokenManager;
    /**
     * Set only by the stream and reader constructors; reset(InputStream) and reset(Reader)
     * reinitialize this object rather than create one.
     */
    public PositionalCharStream charStream;
    /**
     * token is the last consumed token and the head of the list of tokens already read ahead
     * through next; tokenAhead holds token.next as seen by the last fetchNextKind.
     */
    public MacroToken token, tokenAhead;
    /**
     * Kind of the token after token, cached by fetchNextKind; -1 means not fetched yet, and
     * consumeToken and advance reset it to -1 because the cached kind then belongs to an old
     * position.
     */
    public int nextKind;
    /**
     * Cursors of a trial scan: scanToken walks ahead while token stays put, and lastScanToken
     * marks the farthest token this scan has reached, so budget is spent only when scanToken steps
     * past that point.
     */
    public MacroToken scanToken, lastScanToken;
    /**
     * Remaining budget of the current trial scan; once it reaches 0 at the frontier, the scan
     * methods stop and report a match.
     */
    public int lookahead;
    /**
     * When true, peekToken counts from scanToken instead of token.
     */
    public boolean forceLookahead = false;
    public boolean semanticLookahead;
    /**
     * Number of tokens consumed so far; failure slots and saved lookahead entries are stamped with
     * it to tell which belong to the current position.
     */
    public int generation;
    /**
     * One slot per choice point that can fail, in order: the first and last switches in expand,
     * then expandReference, parseValueToken, parseNameToken, parseArguments and parseLiteral. Each
     * holds the generation of its last failure, -1 at start, so generateParseException can pick
     * those that failed at the current token.
     */
    public final int[] failureGenerations = new int[7];
    /**
     * Expected-kind bit sets parallel to failureGenerations, bit j meaning kind j: 0x522 has bits
     * 1, 5, 8 and 10 set, the kinds the first switch in expand accepts, and 0x120 has bits 5 and
     * 8, the kinds parseNameToken and parseLiteral accept.
     */
    public final int[] tokenMasks = {
        0x522, 0x1, 0x8, 0x520, 0x120, 0x1000,
        0x120, };
    /**
     * One chain of saved trial scans per matchesExpansion index 0 to 13, kept so rescan can replay
     * them while building an error report.
     */
    public final LookaheadEntry[] savedLookahead = new LookaheadEntry[14];
    /**
     * True only inside rescan; it makes scanToken report each compared kind to recordExpansion.
     */
    public boolean rescanning = false;
    /**
     * Counts successful consumeToken calls; past 100 it is reset and stale savedLookahead entries
     * drop their tokens.
     */
    public int scanCount = 0;
    /**
     * Expected token sequences gathered for the next MacroParseException; each element is an int
     * array of kinds.
     */
    public Vector expansions = new Vector();
    public int[] currentExpansion;
    /**
     * Kind the failing consumeToken wanted; generateParseException adds it to the expected set and
     * then resets it to -1.
     */
    public int expectedKind = -1;
    /**
     * Kinds of the sequence recordExpansion is building; positions of 100 or more are dropped so
     * this array is never overrun.
     */
    public int[] lastTokens = new int[100];
    public int lastTokenCount;

    /**
     * Every constructor and reset overload does the same setup: an empty head token, no cached
     * kind, generation 0, all failure slots -1 and one empty LookaheadEntry per savedLookahead
     * slot. This one takes a caller's scanner and leaves charStream null.
     */
    public MacroParser(TokenScanner tokenManager) {
        this.tokenManager = tokenManager;
        token = new MacroToken();
        this.nextKind = -1;
        generation = 0;
        for (int i = 0; i < 7; i++)
            failureGenerations[i] = -1;
        for (int i = 0; i < savedLookahead.length; i++)
            savedLookahead[i] = new LookaheadEntry();
    }
    public MacroParser(InputStream stream) {
        // Line and column counting starts at 1, 1.
        charStream = new PositionalCharStream(stream, 1, 1);
        tokenManager = new TokenScanner(charStream);
        token = new MacroToken();
        nextKind = -1;
        generation = 0;
        for (int i = 0; i < 7; i++)
            failureGenerations[i] = -1;
        for (int i = 0; i < savedLookahead.length; i++)
            savedLookahead[i] = new LookaheadEntry();
    }

    public MacroParser(Reader reader) {
        charStream = new PositionalCharStream(reader, 1, 1);
        tokenManager = new TokenScanner(charStream);
        token = new MacroToken();
        nextKind = -1;
        generation = 0;
        for (int i = 0; i < 7; i++)
            failureGenerations[i] = -1;
        for (int i = 0; i < savedLookahead.length; i++)
            savedLookahead[i] = new LookaheadEntry();
    }

    /**
     * Consumes one piece of input per call and recurses on the rest, appending to expanded until a
     * kind 0 token ends it. Branches are tried in order and the first whose two-token lookahead
     * matches wins: a reference, a value or kind 1 token, a value followed by kind 2, 12, 3, 4 or
     * 1, or a lone kind 4, 12, 1, 3 or 2 token, re-emitted as "$", ",", " ", ":" and "=".
     */
    final public void expand(IdeContext context) throws MacroParseException {
        MacroToken value = null;
        String expr = null;

        // A reference starts with a kind 4 token followed by kind 5 or kind 3; its opening token
        // is consumed, expandReference returns the replacement, and the closing kind 4 token must
        // follow.
        if (matchesExpansion0(2)) {
            consumeToken(4);
            expr = expandReference(context);
            expanded = expanded + expr;
            // A reference still open at the end of input fails here with a MacroParseException.
            value = consumeToken(4);
            expand(context);

        } 
        else if (matchesExpansion1(2)) {
            // nextKind is filled lazily: fetchNextKind peeks at token.next without consuming it.
            if (nextKind == -1)
                nextKind = fetchNextKind();
            switch (nextKind) {
                case 1:
                    value = consumeToken(1);
                    break;
                case 5:
                case 8:
                case 10:
                    value = parseValueToken();
                    break;
                default:
                    // Stamping this slot with the current generation makes generateParseException
                    // list kinds 1, 5, 8 and 10 as expected; consumeToken(-1) then restores token
                    // and throws that detailed exception unless the next token has kind -1.
                    failureGenerations[0] = generation;
                    consumeToken(-1);
                    throw new MacroParseException();
            }
            // value is either the kind 1 token or a value token; its text is appended unchanged.
            expanded += value.toString();
            expand(context);
        } 
        else if (matchesExpansion2(2)) {
            value = parseValueToken();
            consumeToken(2);
            expanded = expanded + value.toString() + "=";
            expand(context);
        } 
        else if (matchesExpansion3(2)) {
            value = parseValueToken();
            consumeToken(12);
            expanded = expanded + value.toString() + ",";
            expand(context);
        } 
        else if (matchesExpansion4(2)) {
            value = parseValueToken();
            consumeToken(3);
            expanded = expanded + value.toString() + ":";
            expand(context);
        } 
        else if (matchesExpansion5(2)) {
            value = parseValueToken();
            consumeToken(4);
            expanded = expanded + value.toString() + "$";
            expand(context);
        } 
        else if (matchesExpansion6(2)) {
            value = parseValueToken();
            consumeToken(1);
            expanded = expanded + value.toString() + " ";
            expand(context);
        } 
        else if (matchesExpansion7(2)) {
            // Reached only when branch 0 did not match, so a kind 4 token not followed by a
            // reference start is copied as a literal "$".
            consumeToken(4);
            expanded = expanded + "$";
            expand(context);
        } 
        else if (matchesExpansion8(2)) {
            consumeToken(12);
            expanded = expanded + ",";
            expand(context);
        } 
        else if (matchesExpansion9(2)) {
            consumeToken(1);
            expanded = expanded + " ";
            expand(context);
        } 
        else if (matchesExpansion10(2)) {
            consumeToken(3);
            expanded = expanded + ":";
            expand(context);
        } 
        else if (matchesExpansion11(2)) {
            consumeToken(2);
            expanded = expanded + "=";
            expand(context);
        } 
        else {
            // No pattern matched: only kind 0 is accepted, which ends the recursion without
            // appending; any other token raises an exception naming kind 0 as expected, through
            // mask 0x1.
            if (nextKind == -1)
                nextKind = fetchNextKind();
            switch (nextKind) {
                case 0:
                    consumeToken(0);
                    break;
                default:
                    failureGenerations[1] = generation;
                    consumeToken(-1);
                    throw new MacroParseException();
            }
        }
    }

    /**
     * Accepts one token of kind 5, 8 or 10 and returns it; the branches of expand append its
     * toString to expanded.
     */
    final public MacroToken parseValueToken() throws MacroParseException {
        MacroToken value = null;
        if (nextKind == -1)
            nextKind = fetchNextKind();
        switch (nextKind) {
            case 5:
                value = consumeToken(5);
                break;
            case 8:
                value = consumeToken(8);
                break;
            case 10:
                value = consumeToken(10);
                break;
            default:
                failureGenerations[3] = generation;
                consumeToken(-1);
                throw new MacroParseException();
        }
        return value;
    }

    /**
     * Parses what lies between the two delimiters of a reference and returns its replacement: kind
     * 5 then kind 3 selects expandMacro, a lone kind 5 selects expandSimpleMacro, and a leading
     * kind 3 selects expandProperty.
     */
    final public String expandReference(IdeContext context) throws MacroParseException {
        String expr = null;
        String paramName = "MACRO";

        if (matchesExpansion12(2)) {
            expr = expandMacro(context);
        } else if (matchesExpansion13(2)) {
            expr = expandSimpleMacro(context);
        } else {
            if (nextKind == -1)
                nextKind = fetchNextKind();
            switch (nextKind) {
                case 3:
                    expr = expandProperty(context);
                    break;
                default:
                    failureGenerations[2] = generation;
                    consumeToken(-1);
                    throw new MacroParseException();
            }
        }
        return expr;
    }

    final public MacroToken parseIdentifier() throws MacroParseException {
        return consumeToken(5);
    }

    /**
     * Parses NAME, a kind 3 separator and a comma-separated NAME=VALUE list, then runs the
     * expander registered under NAME with those arguments. A non-null result is expanded again
     * through expandText with the same maps and verbose flag, so references inside a macro's
     * output are resolved too; otherwise the reference is rebuilt from its parts and returned.
     */
    final public String expandMacro(IdeContext context) throws MacroParseException {
        MacroToken name = parseIdentifier();
        consumeToken(3);
        Hashtable arguments = parseArguments();
        // The name comes from the token image; macros must be set before any reference is
        // expanded, as expandText does.
        String argName = name.image;
        if(argName == null){
            logMessage("Error expanding $" + argName + "$.");
            // The rebuilt text lists arguments in Hashtable enumeration order, which need not
            // match the input, so "$M:a=1,b=2$" may come back as "$M:b=2,a=1$".
            return "$" + argName + ":" + (formatArguments(arguments))+ "$";
        }

        // get current macro provider with name argName
        ToolProvider macroExpander = (ToolProvider) macros.get(argName);
        // A name with no registered expander is left as written.
        if (macroExpander == null)
        {
            logMessage("Error expanding $" + argName + "$ - macro not registered.");
            return "$" + argName + ":" + (formatArguments(arguments))+ "$";
        }

        // try to expand this macro
        String value = macroExpander.expand(context, arguments);
        // if unsuccessful, skip this macro input and leave it as is, add message to output window
        if (value == null)
        {
            logMessage("Error expanding $" + argName + "$.");
            // if macro expansion fails, will leave entered text, without expanding it, eg. $SMTH:VALUE$
            return "$" + argName + ":" + (formatArguments(arguments))+ "$";
        }
        
        
        // put created entity back to expander
        FileCleaner outType = macroExpander.getOutputType();
        // The output type, when present, is handed to MacroExpander.release after the value is
        // obtained and before it is expanded further.
        if (outType != null) {
            MacroExpander.release(outType);
        }
        
        return MacroParser.expandText(context, macros, variables, value, verbose);
    }

    /**
     * Handles $:NAME$: consumes the kind 3 token, reads NAME as kind 5 or 8, and asks the expander
     * stored under the key "" with one argument, "property", set to NAME. Like expandMacro it
     * re-expands a result through expandText and returns "$:NAME$" when no expander exists or it
     * returns null.
     */
    final public String expandProperty(IdeContext context) throws MacroParseException {
        MacroToken value;
        consumeToken(3);
        value = parseNameToken();
        String argValue = value.image;
        Hashtable allArgs = new Hashtable();
        allArgs.put("property", argValue);
        
        // get current macro provider 
        ToolProvider macroExpander = (ToolProvider) macros.get("");
        if (macroExpander == null)
        {
            logMessage("Error expanding $:" + argValue + "$ property not found.");
            // if macro expansion fails, will leave entered text, without expanding it, eg. $:VALUE$
            return "$:" + argValue + "$";
        }

        // try to expand this macro
        String str = macroExpander.expand(context, allArgs);
        // if unsuccessful, skip this macro input and leave it as is, add message to output window
        if (str == null)
        {
            logMessage("Error expanding $:" + argValue + "$ property not found.");
            // if macro expansion fails, will leave entered text, without expanding it, eg. $:VALUE$
            return "$:" + argValue + "$";
        }
        
        // put created entity back to expander
        FileCleaner outType = macroExpander.getOutputType();
        if (outType != null) {
            MacroExpander.release(outType);
        }
           
        return MacroParser.expandText(context, macros, variables, str, verbose);
    }

    /**
     * Same as parseValueToken without kind 10; used for property names and argument names.
     */
    final public MacroToken parseNameToken() throws MacroParseException {
        MacroToken value = null;
        if (nextKind == -1)
            nextKind = fetchNextKind();
        switch (nextKind) {
            case 5:
                value = consumeToken(5);
                break;
            case 8:
                value = consumeToken(8);
                break;
            default:
                failureGenerations[4] = generation;
                consumeToken(-1);
                throw new MacroParseException();
        }
        return value;
    }

    /**
     * Parses one NAME=VALUE pair into a one-entry table keyed by the token texts; the value must
     * be kind 5 or 8, so a kind 10 token cannot be an argument value.
     */
    final public Hashtable parseArgument() throws MacroParseException {
        MacroToken name;
        MacroToken value;
        Hashtable rc = new Hashtable();

        name = parseNameToken();
        consumeToken(2);
        value = parseLiteral();
        rc.put(name.toString(), value.toString());
        return rc;
    }

    /**
     * Reads at least one argument, then one more after each kind 12 token, merging all into one
     * table, so a repeated name keeps the value parsed last: a=1,a=2 gives {a=2}.
     */
    final public Hashtable parseArguments() throws MacroParseException {
        Hashtable rc = new Hashtable();

        copyEntries(parseArgument(), rc);

        while (true) {
            if (nextKind == -1) {
                nextKind = fetchNextKind();
            }
            switch (nextKind) {
                case 12:
                    consumeToken(12);
                    copyEntries(parseArgument(), rc);
                    break;
                default:
                    // Stamping this slot records that a kind 12 token could have continued the
                    // list; it matters only if the caller then fails at the same generation, when
                    // generateParseException adds kind 12 to the expected kinds.
                    failureGenerations[5] = generation;
                    return rc;
            }
        }
    }

    /**
     * Accepts the same kinds as parseNameToken but stamps its own slot, 6, whose mask also lists
     * kinds 5 and 8.
     */
    final public MacroToken parseLiteral() throws MacroParseException {
        MacroToken value = null;

        if (nextKind == -1) {
            nextKind = fetchNextKind();
        }
        switch (nextKind) {
            case 5:
                value = consumeToken(5);
                break;
            case 8:
                value = consumeToken(8);
                break;
            default:
                failureGenerations[6] = generation;
                consumeToken(-1);
                throw new MacroParseException();
        }
        return value;
    }

    /**
     * Reinitialize.
     */
    public void reset(TokenScanner tm) {
        // Returns the parse state to what the constructors set up; expanded, results, expansions,
        // scanCount and the macro maps keep their values.
        this.tokenManager = tm;
        token = new MacroToken();
        this.nextKind = -1;
        generation = 0;
        for (int i = 0; i < 7; i++)
            failureGenerations[i] = -1;
        for (int i = 0; i < savedLookahead.length; i++)
            savedLookahead[i] = new LookaheadEntry();
    }

    /**
     * Reinitialize.
     */
    public void reset(InputStream stream) {
        // Reuses charStream, which exists only when this parser was built from a stream or reader,
        // and points the existing scanner at it again.
        charStream.reInit(stream, 1, 1);
        tokenManager.setReader(charStream);
        token = new MacroToken();
        this.nextKind = -1;
        generation = 0;
        for (int i = 0; i < 7; i++)
            failureGenerations[i] = -1;
        for (int i = 0; i < savedLookahead.length; i++)
            savedLookahead[i] = new LookaheadEntry();
    }

    /**
     * Reinitialize.
     */
    public void reset(Reader stream) {
        charStream.reInit(stream, 1, 1);
        tokenManager.setReader(charStream);
        token = new MacroToken();
        this.nextKind = -1;
        generation = 0;
        for (int i = 0; i < 7; i++)
            failureGenerations[i] = -1;
        for (int i = 0; i < savedLookahead.length; i++)
            savedLookahead[i] = new LookaheadEntry();
    }

    /**
     * Handles $NAME$ without arguments: the expander is called with a null argument table. Unlike
     * expandMacro and expandProperty, its result is returned as is, not passed through expandText
     * again, so references inside it stay literal.
     */
    final public String expandSimpleMacro(IdeContext context) throws MacroParseException {
        MacroToken value = parseIdentifier();
        String expr = value.image;
        
        // get macro expander for type expr
        ToolProvider macroExpander = (ToolProvider) macros.get(expr);
        if (macroExpander == null) {
            logMessage("$" + expr + "$ is not known macro.");
            return "$" + expr + "$";
        }

        // try to expand this macro
        String str = macroExpander.expand(context, null);
        // if unsuccessful, skip this macro input and leave it as is, add message to output window
        if (str == null)
        {
            logMessage("Error expanding $" + expr + "$.");
            return "$" + expr + "$";
        }
        // put created entity back to expander
        FileCleaner outType = macroExpander.getOutputType();
        if (outType != null)
            MacroExpander.release(outType);

        return str;
    }

    /**
     * Adds the given entries to pendingArgs, replacing values of equal keys; nothing here creates
     * pendingArgs, so it must be set first.
     */
    private void mergeArguments(Hashtable argDelta) {
        copyEntries(argDelta, pendingArgs);
    }

    public final void onStart() {
    }

    public final void onEnd() {
    }

    /**
     * @param text not null to be parsed
     * @param macros hashmap set of macros available
     * @param variables hashmap set of macro variables
     */
    public static String expandText(IdeContext context, HashMap macros, HashMap variables, String text, boolean verbose)
            throws MacroParseException {
        // The text becomes bytes in the platform default charset before tokenizing.
        MacroParser expander = new MacroParser(new ByteArrayInputStream(text.getBytes()));
        expander.setVerbose(verbose);
        // A fresh parser per call means nested expandText calls made from expandMacro and
        // expandProperty never share cursors or the expanded buffer with the outer parse.
        expander.expanded = "";
        expander.macros = macros;
        expander.variables = variables;
        // With no context, one is built from all root packages of the model; if that throws, the
        // whole expansion returns null instead of text.
        if (context == null)
            try {
                RwiPackageEnumeration rpe = RwiModelAccess.getModel().rootPackages(null);
                Vector vce = new Vector();
                while (rpe.hasMoreElements()) {
                    vce.add(rpe.nextRwiPackage());
                }
                RwiPackage[] rps = new RwiPackage[vce.size()];
                vce.copyInto(rps);
                context = new ElementContext(rps);
            } catch (Exception e) {
                return null;
            }
        // Parse errors propagate as MacroParseException; only failures while building the context
        // become null.
        expander.expand(context);
        String res = expander.expanded;
        expander = null;
        return res;
    }

    /**
     * Builds the exception for a failed consumeToken. Expected kinds come from expectedKind and
     * from each tokenMasks entry whose slot failed at the current generation, each becoming a
     * one-kind sequence; rescan then replays saved trial scans to add longer sequences, and
     * recordExpansion(0, 0) flushes the last one. Example: after expand's final switch fails,
     * failureGenerations[1] equals generation, so mask 0x1 marks kind 0.
     */
    final public MacroParseException generateParseException() {
        expansions.removeAllElements();
        boolean[] la1Tokens = new boolean[13];
        for (int i = 0; i < 13; i++)
            la1Tokens[i] = false;
        if (expectedKind >= 0) {
            la1Tokens[expectedKind] = true;
            expectedKind = -1;
        }
        for (int i = 0; i < 7; i++)
            if (failureGenerations[i] == generation)
                for (int j = 0; j < 32; j++)
                    if ((tokenMasks[i] & (1 << j)) != 0)
                        la1Tokens[j] = true;
        for (int i = 0; i < 13; i++)
            if (la1Tokens[i]) {
                currentExpansion = new int[1];
                currentExpansion[0] = i;
                expansions.addElement(currentExpansion);
            }
        lastTokenCount = 0;
        rescan();
        recordExpansion(0, 0);
        // The sequences are copied into the array form MacroParseException takes, together with
        // the current token and the token image table.
        int[][] exptokseq = new int[expansions.size()][];
        for (int i = 0; i < expansions.size(); i++)
            exptokseq[i] = (int[]) expansions.elementAt(i);
        return new MacroParseException(token, exptokseq, TokenConstants.tokenImage);
    }

    public Vector getResults() {
        return this.results;
    }

    /**
     * Moves token one step forward without checking its kind, reading from the scanner only when
     * the list ends, and bumps generation as a successful consumeToken does.
     */
    final public MacroToken advance() {
        if (token.next != null)
            token = token.next;
        else
            token = token.next = tokenManager.getNextToken();
        nextKind = -1;
        generation++;
        return token;
    }

    /**
     * Joins entries as key=value separated by commas and strips the trailing comma: {a=1} gives
     * "a=1", an empty table gives "".
     */
    private String formatArguments(Hashtable arguments){
        Enumeration keys = arguments.keys();
        String argValue = "";
        while(keys.hasMoreElements())
        {
            Object key = keys.nextElement();
            Object value = arguments.get(key);
            argValue += (key + "=" + value + ",");
        }
        if(!argValue.equals(""))
            argValue = argValue.substring(0,argValue.length()-1);
        return argValue;
    }

    /**
     * Returns the token index steps past the start (0 returns the start itself), extending the
     * list from the scanner as needed without moving any cursor.
     */
    final public MacroToken peekToken(int index) {
        MacroToken t = forceLookahead ? scanToken : token;
        for (int i = 0; i < index; i++) {
            if (t.next != null)
                t = t.next;
            else
                t = t.next = tokenManager.getNextToken();
        }
        return t;
    }

    /**
     * Each matchesExpansion method follows the same steps: set the budget, start both scan cursors
     * at token, try its pattern and save the attempt under its own slot for rescan. Scan methods
     * return true on mismatch, hence the negation.
     */
    private final boolean matchesExpansion0(int xla) {
        this.lookahead = xla;
        lastScanToken = scanToken = token;
        boolean retval = !scanFirstSet();
        pushLookahead(0, xla);
        return retval;
    }

    private final boolean matchesExpansion9(int xla) {
        this.lookahead = xla;
        lastScanToken = scanToken = token;
        boolean retval = !scanKind1Body();
        pushLookahead(9, xla);
        return retval;
    }

    private final boolean matchesExpansion10(int xla) {
        this.lookahead = xla;
        lastScanToken = scanToken = token;
        boolean retval = !scanKind3Body();
        pushLookahead(10, xla);
        return retval;
    }

    private final boolean matchesExpansion11(int xla) {
        this.lookahead = xla;
        lastScanToken = scanToken = token;
        boolean retval = !scanKind2Body();
        pushLookahead(11, xla);
        return retval;
    }

    private final boolean matchesExpansion12(int xla) {
        this.lookahead = xla;
        lastScanToken = scanToken = token;
        boolean retval = !scanTermination();
        pushLookahead(12, xla);
        return retval;
    }

    private final boolean matchesExpansion13(int xla) {
        this.lookahead = xla;
        lastScanToken = scanToken = token;
        boolean retval = !scanSuffix();
        pushLookahead(13, xla);
        return retval;
    }

    private final boolean matchesExpansion1(int xla) {
        this.lookahead = xla;
        lastScanToken = scanToken = token;
        boolean retval = !scanEntry();
        pushLookahead(1, xla);
        return retval;
    }

    private final boolean matchesExpansion2(int xla) {
        this.lookahead = xla;
        lastScanToken = scanToken = token;
        boolean retval = !scanKind2();
        pushLookahead(2, xla);
        return retval;
    }

    private final boolean matchesExpansion3(int xla) {
        this.lookahead = xla;
        lastScanToken = scanToken = token;
        boolean retval = !scanKind12();
        pushLookahead(3, xla);
        return retval;
    }

    private final boolean matchesExpansion4(int xla) {
        this.lookahead = xla;
        lastScanToken = scanToken = token;
        boolean retval = !scanKind3Alt();
        pushLookahead(4, xla);
        return retval;
    }

    private final boolean matchesExpansion5(int xla) {
        this.lookahead = xla;
        lastScanToken = scanToken = token;
        boolean retval = !scanKind4();
        pushLookahead(5, xla);
        return retval;
    }

    private final boolean matchesExpansion6(int xla) {
        this.lookahead = xla;
        lastScanToken = scanToken = token;
        boolean retval = !scanKind1Alt();
        pushLookahead(6, xla);
        return retval;
    }

    private final boolean matchesExpansion7(int xla) {
        this.lookahead = xla;
        lastScanToken = scanToken = token;
        boolean retval = !scanKind4Body();
        pushLookahead(7, xla);
        return retval;
    }

    private final boolean matchesExpansion8(int xla) {
        this.lookahead = xla;
        lastScanToken = scanToken = token;
        boolean retval = !scanKind12Body();
        pushLookahead(8, xla);
        return retval;
    }

    /**
     * The test of lookahead == 0 at the frontier means the budget ran out and counts as a match;
     * in these single-token scans both remaining paths return false, so only a wrong kind yields
     * true.
     */
    private final boolean scanKind0() {
        if (scanToken(0))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanKind10() {
        if (scanToken(10))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanKind8() {
        if (scanToken(8))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanKind5() {
        if (scanToken(5))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanKind5Alt() {
        if (scanToken(5))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanKind3() {
        if (scanToken(3))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    /**
     * Alternatives tried from the same start, with scanToken restored to sp before each retry:
     * kind 5 then kind 3, a lone kind 5, or a lone kind 3; it fails only when all three fail.
     */
    private final boolean scanSequenceTail() {
        MacroToken sp;
        sp = this.scanToken;
        if (scanTermination()) {
            this.scanToken = sp;
            if (scanSuffix()) {
                this.scanToken = sp;
                if (scanHead())
                    return true;
                if (lookahead == 0 && scanToken == lastScanToken)
                    return false;
            } else if (lookahead == 0 && scanToken == lastScanToken)
                return false;
        } else if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanAlternatives() {
        if (scanChoice())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanKind1() {
        if (scanToken(1))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    /**
     * Matches anything that can begin another round of expand: the twelve patterns of its branches
     * in the same order, or kind 0 for end of input; it fails only when none matches.
     */
    private final boolean scanBody() {
        MacroToken sp;
        sp = this.scanToken;
        if (scanFirstSet()) {
            this.scanToken = sp;
            if (scanEntry()) {
                this.scanToken = sp;
                if (scanKind2()) {
                    this.scanToken = sp;
                    if (scanKind12()) {
                        this.scanToken = sp;
                        if (scanKind3Alt()) {
                            this.scanToken = sp;
                            if (scanKind4()) {
                                this.scanToken = sp;
                                if (scanKind1Alt()) {
                                    this.scanToken = sp;
                                    if (scanKind4Body()) {
                                        this.scanToken = sp;
                                        if (scanKind12Body()) {
                                            this.scanToken = sp;
                                            if (scanKind1Body()) {
                                                this.scanToken = sp;
                                                if (scanKind3Body()) {
                                                    this.scanToken = sp;
                                                    if (scanKind2Body()) {
                                                        this.scanToken = sp;
                                                        if (scanKind0())
                                                            return true;
                                                        if (lookahead == 0 && scanToken == lastScanToken)
                                                            return false;
                                                    } else if (lookahead == 0 && scanToken == lastScanToken)
                                                        return false;
                                                } else if (lookahead == 0 && scanToken == lastScanToken)
                                                    return false;
                                            } else if (lookahead == 0 && scanToken == lastScanToken)
                                                return false;
                                        } else if (lookahead == 0 && scanToken == lastScanToken)
                                            return false;
                                    } else if (lookahead == 0 && scanToken == lastScanToken)
                                        return false;
                                } else if (lookahead == 0 && scanToken == lastScanToken)
                                    return false;
                            } else if (lookahead == 0 && scanToken == lastScanToken)
                                return false;
                        } else if (lookahead == 0 && scanToken == lastScanToken)
                            return false;
                    } else if (lookahead == 0 && scanToken == lastScanToken)
                        return false;
                } else if (lookahead == 0 && scanToken == lastScanToken)
                    return false;
            } else if (lookahead == 0 && scanToken == lastScanToken)
                return false;
        } else if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    /**
     * Matches one value token of kind 10, 8 or 5, the kinds parseValueToken accepts.
     */
    private final boolean scanChoice() {
        MacroToken sp;
        sp = this.scanToken;
        if (scanKind10()) {
            this.scanToken = sp;
            if (scanKind8()) {
                this.scanToken = sp;
                if (scanKind5())
                    return true;
                if (lookahead == 0 && scanToken == lastScanToken)
                    return false;
            } else if (lookahead == 0 && scanToken == lastScanToken)
                return false;
        } else if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    /**
     * Sequence of kind 5 then kind 3, the start of a reference with arguments.
     */
    private final boolean scanPrefix() {
        if (scanKind5Alt())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        if (scanToken(3))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanOperand() {
        if (scanKind5Alt())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanHead() {
        if (scanKind3())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    /**
     * Sequence of a kind 4 token then one of scanSequenceTail's choices; with a budget of 2 this
     * checks the opening delimiter and the token after it.
     */
    private final boolean scanFirstSet() {
        if (scanToken(4))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        if (scanSequenceTail())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    /**
     * Kind 1 followed by anything scanBody accepts; the kind 3, 2, 4 and 12 variants below differ
     * only in the first kind.
     */
    private final boolean scanKind1Body() {
        if (scanToken(1))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        if (scanBody())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanKind3Body() {
        if (scanToken(3))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        if (scanBody())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanKind2Body() {
        if (scanToken(2))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        if (scanBody())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanTermination() {
        if (scanPrefix())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanSuffix() {
        if (scanOperand())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    /**
     * A value token or a kind 1 token, then anything scanBody accepts, mirroring the switch in
     * expand's second branch.
     */
    private final boolean scanEntry() {
        MacroToken sp;
        sp = this.scanToken;
        if (scanAlternatives()) {
            this.scanToken = sp;
            if (scanKind1())
                return true;
            if (lookahead == 0 && scanToken == lastScanToken)
                return false;
        } else if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        if (scanBody())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    /**
     * A value token followed by kind 2; scanKind12, scanKind3Alt, scanKind4 and scanKind1Alt have
     * the same shape with kinds 12, 3, 4 and 1.
     */
    private final boolean scanKind2() {
        if (scanChoice())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        if (scanToken(2))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanKind12() {
        if (scanChoice())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        if (scanToken(12))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanKind3Alt() {
        if (scanChoice())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        if (scanToken(3))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanKind4() {
        if (scanChoice())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        if (scanToken(4))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanKind1Alt() {
        if (scanChoice())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        if (scanToken(1))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanKind4Body() {
        if (scanToken(4))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        if (scanBody())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    private final boolean scanKind12Body() {
        if (scanToken(12))
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        if (scanBody())
            return true;
        if (lookahead == 0 && scanToken == lastScanToken)
            return false;
        return false;
    }

    /**
     * Builds expected-token sequences during rescan from a kind and its distance from token. A
     * distance one past the current length extends lastTokens; otherwise a non-empty current
     * sequence is stored in expansions unless an equal one is there, and lastTokens is cut back so
     * the new kind sits at that depth. Calls at depths 1, 2, then 1 store the two-kind sequence
     * and start a new one holding the third kind.
     */
    private void recordExpansion(int tkindex, int depth) {
        if (depth >= 100)
            return;
        if (depth == lastTokenCount + 1) {
            lastTokens[lastTokenCount++] = tkindex;
        } else if (lastTokenCount != 0) {
            currentExpansion = new int[lastTokenCount];
            for (int i = 0; i < lastTokenCount; i++)
                currentExpansion[i] = lastTokens[i];
            boolean found = false;
            Enumeration e = expansions.elements();
            while (e.hasMoreElements()) {
                int[] oldentry = (int[]) e.nextElement();
                if (oldentry.length == currentExpansion.length) {
                    found = true;
                    for (int i = 0; i < currentExpansion.length; i++) {
                        if (oldentry[i] != currentExpansion[i]) {
                            found = false;
                            break;
                        }
                    }
                    if (found)
                        break;
                }
            }
            if (!found)
                expansions.addElement(currentExpansion);
            // Depth 0, as in the last call from generateParseException, only flushes and leaves
            // lastTokenCount unchanged.
            if (depth != 0) {
                lastTokens[(lastTokenCount = depth) - 1] = tkindex;
            }
        }
    }

    /**
     * Advances token and checks that the new token has the wanted kind. On success generation is
     * bumped and the token returned; on mismatch token is put back, so nothing is consumed,
     * expectedKind is set and the exception from generateParseException is thrown.
     */
    final private MacroToken consumeToken(int kind) throws MacroParseException {
        MacroToken oldToken;
        if ((oldToken = this.token).next != null)
            this.token = this.token.next;
        else
            this.token = this.token.next = tokenManager.getNextToken();
        nextKind = -1;
        if (this.token.kind == kind) {
            generation++;
            // On every 101st successful call, saved entries older than the current generation drop
            // their token references; rescan replays only entries whose generation is ahead.
            if (++scanCount > 100) {
                scanCount = 0;
                for (int i = 0; i < savedLookahead.length; i++)
                    for (LookaheadEntry e = savedLookahead[i]; e != null; e = e.next)
                        if (e.generation < generation)
                            e.token = null;
            }
            return this.token;
        }
        this.token = oldToken;
        expectedKind = kind;
        throw generateParseException();
    }

    /**
     * Peeks at the kind of token.next, reading it from the scanner and linking it in when absent;
     * it is not consumed, so the next consumeToken reuses it.
     */
    final private int fetchNextKind() {
        if ((tokenAhead = token.next) == null)
            return (nextKind = (token.next = tokenManager.getNextToken()).kind);
        else
            return (nextKind = tokenAhead.kind);
    }

    /**
     * Replays each saved trial scan still ahead of the current generation, restoring its start
     * token and budget, with rescanning set so each scanToken call feeds recordExpansion; the slot
     * index picks the scan method its matchesExpansion used.
     */
    private final void rescan() {
        rescanning = true;
        for (int i = 0; i < 14; i++) {
            LookaheadEntry e = savedLookahead[i];
            do {
                if (e.generation > generation) {
                    lookahead = e.count;
                    lastScanToken = scanToken = e.token;
                    switch (i) {
                        case 0:
                            scanFirstSet();
                            break;
                        case 1:
                            scanEntry();
                            break;
                        case 2:
                            scanKind2();
                            break;
                        case 3:
                            scanKind12();
                            break;
                        case 4:
                            scanKind3Alt();
                            break;
                        case 5:
                            scanKind4();
                            break;
                        case 6:
                            scanKind1Alt();
                            break;
                        case 7:
                            scanKind4Body();
                            break;
                        case 8:
                            scanKind12Body();
                            break;
                        case 9:
                            scanKind1Body();
                            break;
                        case 10:
                            scanKind3Body();
                            break;
                        case 11:
                            scanKind2Body();
                            break;
                        case 12:
                            scanTermination();
                            break;
                        case 13:
                            scanSuffix();
                            break;
                    }
                }
                e = e.next;
            } while (e != null);
        }
        rescanning = false;
    }

    /**
     * Saves a trial scan in slot kindindex, reusing the first chain entry whose generation is not
     * ahead or appending one. Its generation is generation + xla - lookahead: a budget of 2 fully
     * spent at generation 5 gives 7, so rescan replays it until two more tokens are consumed.
     */
    private final void pushLookahead(int kindindex, int xla) {
        LookaheadEntry e = savedLookahead[kindindex];
        while (e.generation > generation) {
            if (e.next == null) {
                e = e.next = new LookaheadEntry();
                break;
            } else
                e = e.next;
        }
        e.generation = generation + xla - lookahead;
        e.token = token;
        e.count = xla;
    }

    /**
     * Moves scanToken one step and returns true when the new token is not of the wanted kind. Only
     * a step from the frontier, lastScanToken, spends budget and pushes the frontier, fetching a
     * token if needed; steps behind it, after an alternative restored scanToken, are free.
     */
    final private boolean scanToken(int kind) {
        if (scanToken == lastScanToken) {
            lookahead--;
            if (scanToken.next == null) {
                scanToken = scanToken.next = tokenManager.getNextToken();
                lastScanToken = scanToken;
            } else {
                scanToken = scanToken.next;
                lastScanToken = scanToken;
            }
        } else {
            scanToken = scanToken.next;
        }
        // During rescan, the distance from token to scanToken is this kind's position in the
        // expected sequence; if scanToken cannot be reached from token, nothing is recorded.
        if (rescanning) {
            int rcount = 0;
            MacroToken c = token;
            while (c != null && c != scanToken) {
                rcount++;
                c = c.next;
            }
            if (c != null)
                recordExpansion(kind, rcount);
        }
        return (scanToken.kind != kind);
    }

    /**
     * Opens the file named by the first argument, builds a parser over it and walks getResults
     * without running an expansion. Any exception, a missing argument included, is printed, and
     * the stream is closed in finally with close errors ignored.
     */
    public static void main(String[] args) throws MacroParseException {
        FileInputStream in = null;
        try {
            in = new FileInputStream(args[0]);
            Vector results = new MacroParser(in).getResults();
            for (int i = 0; i < results.size(); i++) {
                MacroPosition macroRef = (MacroPosition) results.elementAt(i);
            }
            return;
        } catch (Exception e) {
            System.out.println(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * One saved trial scan: the generation until which it stays relevant, its start token, its
     * budget and the next entry of the same slot.
     */
    public static class LookaheadEntry {

        public int generation;
        public MacroToken token;
        public int count;
        public LookaheadEntry next;
    }

    /**
     * Logs the message in the Together IDE
     * 
     * @param text Message to be logged
     */
    private void logMessage(String text) {
        // Nothing is shown unless verbose is set; messages go to the IDE's default message page.
        if (!verbose)
            return;
        // get message manager from Message Box
        IdeMessageView messagePage = (IdeMessageView) IdeAccess.getMessageManager().getDefaultPage();
        messagePage.printMessage(4, text);
    }

    /**
     * Copies every key and value of src into dest, replacing values for keys dest already holds.
     */
    private void copyEntries(Hashtable src, Hashtable dest) {
        Enumeration enumeration = src.keys();
        while (enumeration.hasMoreElements()) {
            Object nextElement = enumeration.nextElement();
            dest.put(nextElement, src.get(nextElement));
        }
    }

    /**
     * If true, error messages will be written to the IDE's default message
     * page, otherwise not. Default is false.
     */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }
}
