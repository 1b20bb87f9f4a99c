package unnamed;

/** Character classes, token codes and token kinds shared by the lexer,
    the string table and the context table. */
public interface SyntaxConstants {

    /**
     * Each flag is a single bit so a class can be tested with a mask; tokenKindName maps bit i to
     * CLASS_NAMES[i], so new flags must keep that order.
     */
    int FLAG_SPACE = 0x01; // space, TAB and other control chars
    int FLAG_ALPHA = 0x02; // a-z, A-Z
    int FLAG_DIGIT = 0x04; // 0-9
    int FLAG_SIGN  = 0x08; // !%&+-:<=>?^|~
    int FLAG_ALPH2 = 0x10; // $ and _
    int FLAG_DOT   = 0x20; // period
    int FLAG_QUOTE = 0x40; // single quote
    int FLAG_QUOT2 = 0x80; // double quotes
    int FLAG_BSLSH = 0x100; // back slash
    int FLAG_SLASH = 0x200; // forward slash
    int FLAG_STAR  = 0x400; // asterisk
    int FLAG_CNTRL = 0x800; // NUL to BS
    /**
     * Also given to every char above 127, since nextChar does not index the table for those.
     */
    int FLAG_TEXT  = 0x1000; // extended chars, high bit, doubtful sign
    /**
     * The lexer appends char 26 to its input, so every scan meets this class before running off
     * the buffer.
     */
    int FLAG_EOF   = 0x2000; // 1A indicates end of text
    /**
     * Each CR and each LF adds one to lineCount, so a CRLF pair counts twice.
     */
    int FLAG_EOL   = 0x4000; // CR, LF
    /**
     * Separators always form one-char tokens; the lexer never joins two of them.
     */
    int FLAG_SEP   = 0x8000; // ()[]{},;
    /**
     * No entry of CHAR_CLASSES uses this bit or the ones after it.
     */
    int FLAG_HEX   = 0x10000;
    int FLAG_OCTAL = 0x20000;
    int FLAG_THREE = 0x40000;
    int FLAG_RESERVED = 0x80000; // none as yet

    /** Character type-class binary mapping for all 128 ASCII chars. */
    int CHAR_CLASSES[] = {
// 000
        FLAG_CNTRL, FLAG_CNTRL, FLAG_CNTRL, FLAG_CNTRL, FLAG_CNTRL, FLAG_CNTRL, FLAG_CNTRL, FLAG_CNTRL, 
// 008 BS       TAB         LF                                  CR
        FLAG_CNTRL, FLAG_SPACE, FLAG_EOL,   FLAG_SPACE, FLAG_SPACE, FLAG_EOL,   FLAG_SPACE, FLAG_SPACE, 
// 016
        FLAG_SPACE, FLAG_SPACE, FLAG_SPACE, FLAG_SPACE, FLAG_SPACE, FLAG_SPACE, FLAG_SPACE, FLAG_SPACE, 
// 024                          ^Z
        FLAG_SPACE, FLAG_SPACE, FLAG_EOF,   FLAG_SPACE, FLAG_SPACE, FLAG_SPACE, FLAG_SPACE, FLAG_SPACE, 
// 032 sp    !        "        #        $        %        &        '
        FLAG_SPACE, FLAG_SIGN,  FLAG_QUOT2, FLAG_TEXT,  FLAG_ALPH2, FLAG_SIGN,  FLAG_SIGN,  FLAG_QUOTE,
// 040 (     )        *        +        ,        -        .        /
        FLAG_SEP,   FLAG_SEP,   FLAG_STAR,  FLAG_SIGN,  FLAG_SEP,   FLAG_SIGN,  FLAG_DOT,   FLAG_SLASH,
// 048 0        1        2        3        4        5        6        7
        FLAG_DIGIT, FLAG_DIGIT, FLAG_DIGIT, FLAG_DIGIT, FLAG_DIGIT, FLAG_DIGIT, FLAG_DIGIT, FLAG_DIGIT,
// 056 8        9        :        ;        <        =        >        ?
        FLAG_DIGIT, FLAG_DIGIT, FLAG_SIGN,  FLAG_SEP,   FLAG_SIGN,  FLAG_SIGN,  FLAG_SIGN,  FLAG_SIGN,
// 064 @        A        B        C        D        E        F        G
        FLAG_TEXT,  FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA,
// 072 H        I        J        K        L        M        N        O
        FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, 
// 080 P        Q        R        S        T        U        V        W
        FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, 
// 088 X        Y        Z        [        \        ]        ^        _
        FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_SEP,   FLAG_BSLSH, FLAG_SEP,   FLAG_SIGN,  FLAG_ALPH2,
// 096 `        a        b        c        d        e        f        g
        FLAG_TEXT,  FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA,
// 104 h        i        j        k        l        m        n        o
        FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, 
// 112 p        q        r        s        t        u        v        w
        FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, 
// 120 x        y        z        {        |        }        ~        del
        FLAG_ALPHA, FLAG_ALPHA, FLAG_ALPHA, FLAG_SEP,   FLAG_SIGN,  FLAG_SEP,   FLAG_SIGN,  FLAG_TEXT 
    };

    /** Meaningful names for chars class bit values useful in debugging. */
    String  CLASS_NAMES[] = {
        "space", "alpha", "digit", "sign",  "alph2", "dot",   "quote", "quot2",
        "bslsh", "slash", "star",  "cntrl", "text",  "eof",   "eol",   "sep",
        "hex",   "octal", "three"
    };

    /**
     * Token codes start at 100 so they never overlap the KIND_ values 0 to 13.
     */
    int TOKEN_UNKNOWN         = 100; // id of yet unknown token

    /** Keywords. */
    int KW_ABSTRACT           = 101;
    int KW_BOOLEAN            = 102;
    int KW_BREAK              = 103;
    int KW_BYTE               = 104;
    int KW_CASE               = 105;
    int KW_CATCH              = 106;
    int KW_CHAR               = 107;
    int KW_CLASS              = 108;
    int KW_CONST              = 109;
    int KW_CONTINUE           = 110;
    int KW_DEFAULT            = 111;
    int KW_DO                 = 112;
    int KW_DOUBLE             = 113;
    int KW_ELSE               = 114;
    int KW_EXTENDS            = 115;
    int KW_FINAL              = 116;
    int KW_FINALLY            = 117;
    int KW_FLOAT              = 118;
    int KW_FOR                = 119;
    int KW_GOTO               = 120;
    int KW_IF                 = 121;
    int KW_IMPLEMENTS         = 122;
    int KW_IMPORT             = 123;
    int KW_INSTANCEOF         = 124;
    int KW_INT                = 125;
    int KW_INTERFACE          = 126;
    int KW_LONG               = 127;
    int KW_NATIVE             = 128;
    int KW_NEW                = 129;
    int KW_PACKAGE            = 130;
    int KW_PRIVATE            = 131;
    int KW_PROTECTED          = 132;
    int KW_PUBLIC             = 133;
    int KW_RETURN             = 134;
    int KW_SHORT              = 135;
    int KW_STATIC             = 136;
    int KW_STRICTFP           = 137;
    int KW_SUPER              = 138;
    int KW_SWITCH             = 139;
    int KW_SYNCHRONIZED       = 140;
    int KW_THIS               = 141;
    int KW_THROW              = 142;
    int KW_THROWS             = 143;
    int KW_TRANSIENT          = 144;
    int KW_TRY                = 145;
    int KW_VOID               = 146;
    int KW_VOLATILE           = 147;
    int KW_WHILE              = 148;
    // not really keywords, grouped with them
    int LIT_NULL              = 149;
    /**
     * Literal codes sit below SYM_LPAREN, so the string table gives them the keyword kind.
     */
    int LIT_TRUE              = 150;
    int LIT_FALSE             = 151;

    /** Separators. */
    int SYM_LPAREN            = 152;
    /**
     * An alias of the same code; two names for one value, not a new token.
     */
    int SYM_LPAREN_ALT        = SYM_LPAREN;          // £050 40 ( LPAREN
    int SYM_RPAREN            = 153;                 // £051 41 ) RPAREN
    int SYM_LBRACE            = 154;                 // £173 7B { LBRACE
    int SYM_RBRACE            = 155;                 // £175 7D } RBRACE
    int SYM_LBRACKET          = 156;                 // £133 5B [ LBRACKET
    int SYM_RBRACKET          = 157;                 // £135 5D ] RBRACKET
    int SYM_SEMI              = 158;                 // £073 3B ; SEMICOLON
    int SYM_COMMA             = 159;                 // £054 2C , COMMA
    int SYM_DOT               = 160;                 // £056 2E . DOT

    /** Operators. */
    int OP_ASSIGN             = 161;
    /**
     * Negative so it can never match a table code; the table's fallback entry 0 holds it.
     */
    int TOKEN_NONE            = -1;                  // hidden value for none
    int OP_ASSIGN_ALT         = OP_ASSIGN;           // £075 3D = ASSIGN
    int OP_GT                 = 162;                 // £076 3E > GREATER
    int OP_LT                 = 163;                 // £074 3C < LESS
    int OP_NOT                = 164;                 // £041 21 ! NOT
    int OP_TILDE              = 165;                 // £176 7E ~ COMPLEMENT
    int OP_EQ                 = 166;                 // == EQUAL
    int OP_QUESTION           = 167;                 // ? QUESTION
    int OP_COLON              = 168;                 // : COLON

    /**
     * Three-char operators; the lexer joins runs of sign chars, so these form one token each.
     */
    int OP_LE                 = 169;                 // <=
    int OP_GE                 = 170;                 // >=
    int OP_NE                 = 171;                 // !=
    int OP_ANDAND             = 172;                 // && ANDAND
    int OP_OROR               = 173;                 // || OROR
    int OP_INC                = 174;                 // ++ INCREMENT
    int OP_DEC                = 175;                 // -- DECREMENT
    int OP_PLUS               = 176;                 // +
    int OP_MINUS              = 177;                 // -
    int OP_STAR               = 178;                 // *
    int OP_SLASH              = 179;                 // /
    int OP_AMP                = 180;                 // &
    int OP_BAR                = 181;                 // |
    int OP_CARET              = 182;                 // ^
    int OP_PERCENT            = 183;                 // %
    int OP_SHL                = 184;                 // <<
    int OP_SHR                = 185;                 // >>
    int OP_USHR               = 186;                 // >>>
    int OP_PLUS_ASSIGN        = 187;                 // +=
    int OP_MINUS_ASSIGN       = 188;                 // -=
    int OP_STAR_ASSIGN        = 189;                 // *=
    int OP_SLASH_ASSIGN       = 190;                 // /=
    int OP_AMP_ASSIGN         = 191;                 // &=
    int OP_BAR_ASSIGN         = 192;                 // |=
    int OP_CARET_ASSIGN       = 193;                 // ^=
    int OP_PERCENT_ASSIGN     = 194;                 // %=
    int OP_SHL_ASSIGN         = 195;                 // <<=
    int OP_SHR_ASSIGN         = 196;                 // >>=
    int OP_USHR_ASSIGN        = 197;                 // >>>=
    /**
     * The string table places codes from here on after the operators, so they also get KIND_OPER.
     */
    int TAG_TAG               = 198;
    int TAG_TAG_ALT           = TAG_TAG;
    /**
     * TAG_CODE also acts as a base: a string added without a code gets its index plus this value.
     */
    int TAG_LITERAL           = 199;
    int TAG_CODE              = 200;
    int TAG_FILE              = 201;
    int TAG_BODY              = 202;
    int TAG_PRIMITIVE         = 203;
    int TAG_EXPLICIT          = 204;
    int TAG_STATEMENT         = 205;
    int TAG_EXPRESSION        = 206;
    int TAG_TYPE              = 207;
    int TAG_NAME              = 208;
    int TAG_IDENT             = 209;
    int TAG_FIELD             = 210;
    int TAG_LOCAL             = 211;
    int TAG_METHOD            = 212;
    int TAG_CONSTRUCTOR       = 213;
    int TAG_FORMAL            = 214;
    int TAG_DIMS              = 215;
    int TAG_ARGS              = 216;
    int TAG_MODIFIERS         = 217;
    int TAG_INITIALIZER       = 218;
    int TAG_LEFT              = 219;
    int TAG_CAST              = 220;
    int TAG_LABEL             = 221;
    int TAG_ERROR             = 222;
    int TAG_CE                = 223;
    int TAG_CE_ALT            = TAG_CE;
    int TAG_COE               = 224;
    int TAG_CNE               = 225;
    int TAG_OE                = 226;
    int TAG_XE                = 227;
    int TAG_NE                = 228;
    int TAG_EE                = 229;
    int TAG_RE                = 230;
    int TAG_SE                = 231;
    int TAG_AE                = 232;
    int TAG_ME                = 233;
    int TAG_UE                = 234;
    int TAG_UEN               = 235;
    int TAG_PRIMARY           = 236;
    int TAG_RESERVED          = 237; // none as yet

    /** Token kinds. */
    int KIND_SPACE   = 0;
    /**
     * Kinds index KIND_NAMES, so the two lists must grow together.
     */
    int KIND_COMMENT = 1;
    int KIND_ID      = 2;  // ex.: x
    int KIND_KEYWORD = 3;  // ex.: class
    int KIND_SEP     = 4;  // ex.: ;  
    int KIND_OPER    = 5;  // ex.: +=
    int KIND_BYTE    = 6;
    int KIND_SHORT   = 7;
    int KIND_INT     = 8;  // ex.: 1234
    int KIND_LONG    = 9;  // ex.: 12345l
    int KIND_FLOAT   = 10; // ex.: 1234f
    int KIND_DOUBLE  = 11; // ex.: 12345d
    int KIND_CHAR    = 12; // ex.: 'x'
    int KIND_STRING  = 13; // ex.: "xyz"

    /**
     * Indexed by kind; a kind out of range prints as "unknown" in the string table.
     */
    String KIND_NAMES[] = {
        "space", "comment", "id", "keyword", "sep", "oper",
        "byte", "short", "int", "long", "float", "double",
        "char", "string"
    };

} /* ::SyntaxConstants */
