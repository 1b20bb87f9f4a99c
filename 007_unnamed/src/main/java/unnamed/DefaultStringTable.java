/*
 * Stores strings in a list and indexes it both by text and by a numeric code, so that the lexer
 * and other passes can turn text into positions and codes into text. The constructor fills the
 * table in a fixed order: the fallback "<unknown>" at position 0, then keywords, operators and tag
 * names, so these get consecutive positions starting at 1. addString deduplicates by text and
 * creates a code of its own when given 0. Lookups by code go through indexByCode; lookups by
 * position read entries directly, and most fall back to entry 0 when the input is unknown or out
 * of range.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class DefaultStringTable extends PrintBuffer implements StringTable, SyntaxConstants {

    /**
     * Each entry's code field receives addString's second argument and its kind field receives the
     * third, as the constructor's argument order shows.
     */
    private class Entry {
        public String text = null;
        public int code = 0;
        public int kind = 0;

        protected Entry(String value, int token, int type) {
            text = value;
            code = token;
            kind = type;
        } //::Entry#(String,int,int)
    } //::Entry
	
    
    /**
     * Entries in insertion order; a string's position here is the index that addString returns.
     */
    public Vector entries = new Vector();
    /**
     * Maps each exact text to its Integer position.
     */
    public Hashtable indexByString = new Hashtable();
	/**
	 * Maps each code to its Integer position; a later entry with the same code replaces the
	 * earlier mapping.
	 */
	public Hashtable indexByCode = new Hashtable();
	
	public DefaultStringTable(PrintBuffer parent) {
		super(parent);
        addString("<unknown>", TOKEN_NONE, TOKEN_NONE); // index 0 is the fallback entry
        // In a fresh table, "abstract" gets position 1, and every keyword, operator and tag after
        // it takes the next free position.
        addKeywords();
		addOperators();
	} /* ::DefaultStringTable(PrintBuffer) */

    public DefaultStringTable() {
        this(null);
    } /* ::DefaultStringTable() */
	
    public int count() {
		return entries.size();
	}

	public int getKind(int index) {
		// Takes a position and returns the entry's kind field, which holds the third argument
		// given to addString.
		if (index < 0 || index >= entries.size()) index = 0;
		return ((Entry) entries.get(index)).kind;
	}

	public String getString(int code) {
        Object pos = indexByCode.get(new Integer(code));
        // Takes a code rather than a position; an unknown code yields the fallback text
        // "<unknown>".
        Entry entry = (pos == null) ? (Entry) entries.get(0) : (Entry) entries.get(((Integer)pos).intValue());
        return entry.text;
	}
	
	/**
	 * Unlike the other lookups, an unknown code returns -1 here instead of falling back to entry
	 * 0.
	 */
	public int getIndex(int code) {
		Object i = indexByCode.get(new Integer(code));
		int pos = -1;
		if (i != null) {
			pos = ((Integer)i).intValue();
        }
		return pos;
	}
	
    public int getTokenCode(int code) {
		Object i = indexByCode.get(new Integer(code));
        // Returns the code field, which holds addString's second argument, for the entry
        // registered under this code.
        Entry entry = (i == null) ? (Entry) entries.get(0) : (Entry) entries.get(((Integer)i).intValue());
        return entry.code;
	}
	
    private void addToken(String toClass, int token) {
        // The OP_ASSIGN test runs last, so it takes precedence over the separator test; any other
        // token counts as a keyword.
        int KIND =  KIND_KEYWORD;
        if (token >= SYM_LPAREN) KIND = KIND_SEP;
        if (token >= OP_ASSIGN) KIND = KIND_OPER;
        addString(toClass, KIND, token);
    }
    
	private void addKeywords() {
		addToken("abstract", KW_ABSTRACT);
		addToken("boolean", KW_BOOLEAN);
		addToken("break", KW_BREAK);
		addToken("byte", KW_BYTE);
		addToken("case", KW_CASE);
		addToken("catch", KW_CATCH);
		addToken("char", KW_CHAR);
		addToken("class", KW_CLASS);
		addToken("const", KW_CONST);
		addToken("continue", KW_CONTINUE);
		addToken("default", KW_DEFAULT);
		addToken("do", KW_DO);
		addToken("double", KW_DOUBLE);
		addToken("else", KW_ELSE);
		addToken("extends", KW_EXTENDS);
		addToken("final", KW_FINAL);
		addToken("finally", KW_FINALLY);
		addToken("float", KW_FLOAT);
		addToken("for", KW_FOR);
		addToken("goto", KW_GOTO);
		addToken("if", KW_IF);
		addToken("implements", KW_IMPLEMENTS);
		addToken("import", KW_IMPORT);
		addToken("instanceof", KW_INSTANCEOF);
		addToken("int", KW_INT);
		addToken("interface", KW_INTERFACE);
		addToken("long", KW_LONG);
		addToken("native", KW_NATIVE);
		addToken("new", KW_NEW);
		addToken("package", KW_PACKAGE);
		addToken("private", KW_PRIVATE);
		addToken("protected", KW_PROTECTED);
		addToken("public", KW_PUBLIC);
		addToken("return", KW_RETURN);
		addToken("short", KW_SHORT);
		addToken("static", KW_STATIC);
		addToken("strictfp", KW_STRICTFP);
		addToken("super", KW_SUPER);
 		addToken("switch", KW_SWITCH);
		addToken("synchronized", KW_SYNCHRONIZED);
		addToken("this", KW_THIS);
		addToken("throw", KW_THROW);
		addToken("throws", KW_THROWS);
		addToken("transient", KW_TRANSIENT);
		addToken("try", KW_TRY);
		addToken("void", KW_VOID);
		addToken("volatile", KW_VOLATILE);
		addToken("while", KW_WHILE);
		addToken("null", LIT_NULL);
		addToken("true", LIT_TRUE);
		addToken("false", LIT_FALSE);
	}

	private void addOperators() {
        addToken("(", SYM_LPAREN);
        addToken(")", SYM_RPAREN);
        addToken("{", SYM_LBRACE);
        addToken("}", SYM_RBRACE);
        addToken("[", SYM_LBRACKET);
        addToken("]", SYM_RBRACKET);
		addToken(";", SYM_SEMI);
		addToken(",", SYM_COMMA);
		addToken(".", SYM_DOT);
		addToken("=", OP_ASSIGN);
		addToken(">", OP_GT);
		addToken("<", OP_LT);
		addToken("!", OP_NOT);
		addToken("~", OP_TILDE);
		addToken("?", OP_QUESTION);
		addToken(":", OP_COLON);
		addToken("==", OP_EQ);
		addToken("<=", OP_LE);
		addToken(">=", OP_GE);
		addToken("!=", OP_NE);
		addToken("&&", OP_ANDAND);
		addToken("||", OP_OROR);
		addToken("++", OP_INC);
		addToken("--", OP_DEC);
		addToken("+", OP_PLUS);
		addToken("-", OP_MINUS);
		addToken("*", OP_STAR);
		addToken("/", OP_SLASH);
		addToken("&", OP_AMP);
		addToken("|", OP_BAR);
		addToken("^", OP_CARET);
		addToken("%", OP_PERCENT);
		addToken("<<", OP_SHL);
		addToken(">>", OP_SHR);
		addToken(">>>", OP_USHR);
		addToken("+=", OP_PLUS_ASSIGN);
		addToken("-=", OP_MINUS_ASSIGN);
		addToken("*=", OP_STAR_ASSIGN);
		addToken("/=", OP_SLASH_ASSIGN);
		addToken("&=", OP_AMP_ASSIGN);
		addToken("|=", OP_BAR_ASSIGN);
		addToken("^=", OP_CARET_ASSIGN);
		addToken("%=", OP_PERCENT_ASSIGN);
		addToken("<<=", OP_SHL_ASSIGN);
		addToken(">>=", OP_SHR_ASSIGN);
		addToken(">>>=", OP_USHR_ASSIGN);

        // The trailing space keeps each tag name's text different from an identifier with the same
        // letters, because the table deduplicates by exact text.
        addToken("tag ", TAG_TAG);
        addToken("literal ", TAG_LITERAL);
        addToken("name ", TAG_NAME);
        addToken("ident ", TAG_IDENT);
        addToken("method ", TAG_METHOD);
        addToken("constructor ", TAG_CONSTRUCTOR);
        addToken("type ", TAG_TYPE);
        addToken("dims ", TAG_DIMS);
        addToken("field ", TAG_FIELD);
        addToken("local ", TAG_LOCAL);
        addToken("formal ", TAG_FORMAL);
        addToken("args ", TAG_ARGS);
        addToken("modifiers ", TAG_MODIFIERS);
        addToken("initializer ", TAG_INITIALIZER);
        addToken("cast ", TAG_CAST);
        addToken("label ", TAG_LABEL);
        addToken("error ", TAG_ERROR);
        addToken("code ", TAG_CODE);
        addToken("body ", TAG_BODY);
        addToken("file ", TAG_FILE);
        addToken("explicit ", TAG_EXPLICIT);
        addToken("statement ", TAG_STATEMENT);
        addToken("expression ", TAG_EXPRESSION);
        addToken("primitive ", TAG_PRIMITIVE);
        addToken("left ", TAG_LEFT);
        addToken("CE ", TAG_CE);
        addToken("COE ", TAG_COE);
        addToken("CNE ", TAG_CNE);
        addToken("OE ", TAG_OE);
        addToken("XE ", TAG_XE);
        addToken("NE ", TAG_NE);
        addToken("EE ", TAG_EE);
        addToken("RE ", TAG_RE);
        addToken("SE ", TAG_SE);
        addToken("AE ", TAG_AE);
        addToken("ME ", TAG_ME);
        addToken("UE ", TAG_UE);
        addToken("UEN ", TAG_UEN);
        addToken("primary ", TAG_PRIMARY);
	}

	public void dump() {
		println("\n*** String Table ***");
		// Starts at 1 to skip the fallback entry, and replaces carriage returns, tabs and newlines
		// so that each entry prints on one line.
		for (int l = 1; l < entries.size(); l++) {
			println(l + ": \"" 
			+ getText(l).replace('\r', '\\').replace('\t', '^').replace('\n', ' ')
			+ "\" - " + getCode(l) + "/" + getKind(l) + " "
			+ getKindName(getCode(l)));
		}
		println("*********");
	}

    /**
     * Passes 0 as the code, so addString creates one from the position.
     */
    public int addString(String ref, int token) {
        return addString(ref, token, 0);
    }
    
    public int addString(String ref, int kind, int refcode) {
		int ret = -1;
        Object ref2 = indexByString.get(ref);
        // Text that is already present returns its existing position, and the new kind and code
        // are ignored.
        if (ref2 == null) {
            ret = entries.size();
            // A code of 0 means none was given, so the position plus TAG_CODE is used; for
            // example, a new string at position 120 gets code 120 + TAG_CODE.
            if (refcode == 0) refcode = ret + TAG_CODE;
            entries.add(new Entry(ref, kind, refcode));
			Integer pos = new Integer(ret);
			indexByString.put(ref, pos);
			indexByCode.put(new Integer(refcode), pos);
		} else {
            ret = ((Integer) ref2).intValue();
        }
        return ret;
	}

    public String getKindName(int kind) {
        // Values outside KIND_NAMES give "unknown" instead of throwing.
        return kind > -1 && kind < KIND_NAMES.length ? KIND_NAMES[kind] : "unknown"; 
    }
    
	public String getText(int kind) {
		// The argument is a position in entries; out-of-range values read entry 0.
		if (kind < 0 || kind >= entries.size()) kind = 0;
        return ((Entry) entries.get(kind)).text;
	}

	public int getCode(int code) {
		// The argument is a position; out-of-range values read entry 0 and return its code field.
		if (code < 0 || code >= entries.size()) code = 0;
        return ((Entry) entries.get(code)).code;
	}
    
} /* ::DefaultStringTable */
