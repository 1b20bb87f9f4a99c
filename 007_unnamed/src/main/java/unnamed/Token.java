package unnamed;

//--------------------------------------------------------------------------------
// Token class
//
// A token holds its kind, its text and its position in the source.  The class
// also carries the lexical tables (operators, keywords, preprocessor directives
// and pragma options) for Java, C/C++, IDL and MIDL sources.
// A token may also be a named one with a fixed-size argument slot array.
//--------------------------------------------------------------------------------
public class Token implements Named
{
	//--------------------------------------------------------------------------------
	// Token Kinds
	//--------------------------------------------------------------------------------
	// Syntax Elements
	public static final int kindEnd          = -1;
	/**
	 * Zero is shared with kindNone and with the code of the blank first entry of each of the four
	 * keyword tables, so a test against 0 cannot tell a newline from those. kindEnd, just above,
	 * is the only negative kind, and no table entry has a negative code.
	 */
	public static final int kindNewline      =  0;
	/**
	 * Codes 1 to 10 follow the order of the delimiter entries at the head of each operator-style
	 * table. For example, '{' is entered with code 1 and '}' with 2 in punctuationTable,
	 * operatorTable, altOperatorTable and symbolTable alike.
	 */
	public static final int kindOpenBrace    =  1;
	public static final int kindCloseBrace   =  2;
	/**
	 * '(' and ')' are 3 and 4 in all four operator-style tables, and no other lexeme is given
	 * either code, so the kind alone identifies the character.
	 */
	public static final int kindOpenParen    =  3;
	public static final int kindCloseParen   =  4;
	/**
	 * Besides '[', code 5 is given to '<' in altOperatorTable and to '_[!', '_[' and '[!' in
	 * symbolTable. Kind 5 therefore does not say which opener was read; only tokenText does.
	 */
	public static final int kindOpenBracket  =  5;
	/**
	 * Code 6 is ']' in every operator-style table and also '>' in altOperatorTable. symbolTable
	 * has only ']' as the closing form for its four openers.
	 */
	public static final int kindCloseBracket =  6;
	/**
	 * ';' and ',' each have exactly one lexeme, in every table that lists them.
	 */
	public static final int kindSemicolon    =  7;
	public static final int kindComma        =  8;
	/**
	 * The quote kinds stand for the single quote character alone. The tables hold just that one
	 * character, not the literal body that follows it.
	 */
	public static final int kindSingleQuote  =  9;
	public static final int kindDoubleQuote  = 10;
	/**
	 * '//' has code 11 in all four operator-style tables and is listed before '/' and '/=', so it
	 * is not read as two slashes.
	 */
	public static final int kindLineComment  = 11;
	public static final int kindDocComment   = 12;
	public static final int kindCommentOpen  = 13;
	public static final int kindCommentClose = 14;
	/**
	 * Only '~' and '!' carry code 15 in the tables. '+', '-', '*' and '&' are entered with code 18
	 * even though they can be used as unary operators, so kind 15 never covers them.
	 */
	public static final int kindUnaryOperator  = 15;
	/**
	 * No table entry in this class uses code 16.
	 */
	public static final int kindMarker16       = 16;
	/**
	 * '++' and '--' take code 17 and sit ahead of '+=', '-=', '+' and '-' in every table. A scan
	 * of "++x" that takes the first matching entry therefore stops at '++' rather than '+'.
	 */
	public static final int kindIncDec         = 17;
	/**
	 * Code 18 covers shifts, comparisons, logical operators, every compound assignment, plain '=',
	 * ':' and '?' ('?' does not appear in altOperatorTable). So 18 alone does not say which
	 * operator was read; tokenText does. In each table, multi-character forms precede the single
	 * ones they begin with, for example '<<=' before '<<' before '<'.
	 */
	public static final int kindBinaryOperator = 18;
	/**
	 * '->*', '.*', '->' and '.' share code 21 in operatorTable, altOperatorTable and symbolTable.
	 * They are ordered so that '->*' is tried before '->' and '.*' before '.'. punctuationTable
	 * lists none of these four.
	 */
	public static final int kindMemberAccess      = 21;
	/**
	 * '::' is listed ahead of ':' (code 18) in every table that has both. A first-match scan
	 * therefore reads "A::B" as one scope token instead of two colons.
	 */
	public static final int kindScopeResolution   = 22;
	/**
	 * '##' precedes '#' (code 32) in operatorTable, altOperatorTable and symbolTable, so a paste
	 * operator is not read as two hash tokens. punctuationTable has neither hash form.
	 */
	public static final int kindTokenPaste        = 31;
	public static final int kindHash              = 32;
	// General
	public static final int kindIdentifier    = 50;
	/**
	 * No table entry carries 50, 51, 52 or 61, so a lookup in these tables never yields these
	 * kinds.
	 */
	public static final int kindInteger       = 51;
	public static final int kindStringLiteral = 52;
	/**
	 * kindName, kindTypeName and kindTagName all equal 53, so comparing tokenKind against any one
	 * of them also accepts the other two. A switch cannot list two of them as separate cases,
	 * because duplicate case labels do not compile.
	 */
	public static final int kindName          = 53;
	public static final int kindTypeName      = 53;
	public static final int kindTagName       = 53;
	public static final int kindEscape        = 61;
	/**
	 * Set by setText. The kind-and-text constructor stores whatever kind it is handed and never
	 * substitutes this value.
	 */
	public static final int kindText          = 98;
	/**
	 * This is the initial value of tokenKind. The no-argument and named constructors keep it until
	 * a caller assigns a kind, so an untouched token reads 99, not 0.
	 */
	public static final int kindDefault       = 99;
	/**
	 * Because this is 0, a tokenKind of kindNone compares equal to kindNewline. The blank entries
	 * at index 0 of the keyword tables also carry 0.
	 */
	public static final int kindNone          =  0;

	//--------------------------------------------------------------------------------
	// Keyword kinds

	// C++ -- and Java
	public static final int kwAbstract             = 101;
	/**
	 * Codes 101 to 261 name keywords used across the Java-like, C++, IDL and MIDL tables. The
	 * tables repeat them as literal numbers, so renumbering a constant here needs the same edit in
	 * every table entry that carries the old number.
	 */
	public static final int kwAsm                  = 102;
	/**
	 * Underscore spellings get codes of their own. 'asm', '_asm' and '__asm' are 102, 103 and 104
	 * in cppKeywords, so accepting all three needs three comparisons or the range test 102 to 104.
	 */
	public static final int kwUnderscoreAsm        = 103;
	public static final int kwDoubleUnderscoreAsm  = 104;
	/**
	 * 'auto' (105) appears in cppKeywords and midlAttributes but not in keywordTable.
	 */
	public static final int kwAuto                 = 105;
	/**
	 * 'bad_cast' (106), 'bad_typeid' (107), 'type_info' (249) and 'xalloc' (261) are entered in
	 * cppKeywords as keywords. A lookup there gives them keyword codes instead of leaving them as
	 * plain names.
	 */
	public static final int kwBadCast              = 106;
	public static final int kwBadTypeid            = 107;
	public static final int kwBased                = 108;
	public static final int kwDoubleUnderscoreBased= 109;
	/**
	 * 'bool' (110) and 'boolean' (111) are separate codes. primitiveTypeKinds holds 111 but not
	 * 110, so a token coded 110 is not found in that array.
	 */
	public static final int kwBool                 = 110;
	public static final int kwBoolean              = 111;  // Java
	public static final int kwBreak                = 112;
	public static final int kwByte                 = 113;	// Java
	public static final int kwByvalue              = 114;
	public static final int kwCase                 = 115;
	public static final int kwCast                 = 116;
	public static final int kwCatch                = 117;
	public static final int kwCdecl                = 118;
	public static final int kwUnderscoreCdecl      = 119;
	public static final int kwDoubleUnderscoreCdecl= 120;
	public static final int kwChar                 = 121;
	/**
	 * In midlAttributes, 'class', 'coclass' and 'library' all map to 122, so those three words
	 * cannot be told apart by code, only by text.
	 */
	public static final int kwClass                = 122;
	public static final int kwConst                = 123;
	public static final int kwConstCast            = 124;
	public static final int kwContinue             = 125;
	public static final int kwCs                   = 126;
	public static final int kwDoubleUnderscoreCs   = 127;
	/**
	 * Several codes whose constant names lack a leading underscore are entered in cppKeywords
	 * under a single-underscore spelling: 128 '_declspec', 108 '_based', 126 '_cs', 146 '_export',
	 * 154 '_fastcall' and 231 '_stdcall'. The constant's name is not its lexeme.
	 */
	public static final int kwDeclspec             = 128;
	public static final int kwDoubleUnderscoreDeclspec = 129;
	public static final int kwDefault              = 130;
	public static final int kwDelete               = 131;
	public static final int kwDllexport            = 132;
	public static final int kwDllimport            = 133;
	public static final int kwDo                   = 134;
	public static final int kwDouble               = 135;
	public static final int kwDs                   = 136;
	public static final int kwDoubleUnderscoreDs   = 137;
	public static final int kwDynamicCast          = 138;
	/**
	 * 'else' maps to 139 in the keyword tables but to ppElse (503) in preprocessorDirectives; 'if'
	 * likewise has 168 here and 506 there. Which code a word receives depends on which table it is
	 * looked up in.
	 */
	public static final int kwElse                 = 139;
	public static final int kwEnum                 = 140;
	public static final int kwEs                   = 141;
	public static final int kwDoubleUnderscoreEs   = 142;
	public static final int kwExcept               = 143;
	public static final int kwDoubleUnderscoreExcept = 144;
	public static final int kwExplicit             = 145;
	public static final int kwExport               = 146;
	public static final int kwDoubleUnderscoreExport= 147;
	public static final int kwExtern               = 148;
	public static final int kwExtends              = 149;
	/**
	 * Lowercase 'false' (150) and 'true' (244) appear in keywordTable, cppKeywords and
	 * midlAttributes. idlKeywords instead lists uppercase 'FALSE' and 'TRUE' with their own codes,
	 * 306 and 320.
	 */
	public static final int kwFalse                = 150;
	public static final int kwFar                  = 151;
	public static final int kwUnderscoreFar        = 152;
	public static final int kwDoubleUnderscoreFar  = 153;
	public static final int kwFastcall             = 154;
	public static final int kwDoubleUnderscoreFastcall = 155;
	public static final int kwFinal                = 156;
	public static final int kwFinally              = 157;
	public static final int kwDoubleUnderscoreFinally = 158;
	public static final int kwFloat                = 159;
	public static final int kwFor                  = 160;
	public static final int kwFriend               = 161;
	/**
	 * 'future' (162) and 'generic' (163) appear only in keywordTable.
	 */
	public static final int kwFuture               = 162;
	public static final int kwGeneric              = 163;
	public static final int kwGoto                 = 164;
	public static final int kwHuge                 = 165;
	public static final int kwUnderscoreHuge       = 166;
	public static final int kwDoubleUnderscoreHuge = 167;
	public static final int kwIf                   = 168;
	public static final int kwImplements           = 169;
	public static final int kwImport               = 170;
	public static final int kwUnderscoreImport     = 171;
	public static final int kwDoubleUnderscoreImport = 172;
	public static final int kwInline               = 173;
	public static final int kwDoubleUnderscoreInline = 174;
	public static final int kwInner                = 175;
	public static final int kwInstanceof           = 176;
	public static final int kwInt                  = 177;
	/**
	 * The eight sized-integer spellings each have their own code, 178 to 185, with the
	 * double-underscore forms first. primitiveTypeKinds lists kwInt (177) but none of these.
	 */
	public static final int kwDoubleUnderscoreInt8 = 178;
	public static final int kwDoubleUnderscoreInt16 = 179;
	public static final int kwDoubleUnderscoreInt32 = 180;
	public static final int kwDoubleUnderscoreInt64 = 181;
	public static final int kwUnderscoreInt8       = 182;
	public static final int kwUnderscoreInt16      = 183;
	public static final int kwUnderscoreInt32      = 184;
	public static final int kwUnderscoreInt64      = 185;
	/**
	 * keywordTable, idlKeywords and midlAttributes map 'interface' to 186, and midlAttributes maps
	 * 'dispinterface' to the same code.
	 */
	public static final int kwInterface            = 186;
	public static final int kwInterrupt            = 187;
	public static final int kwUnderscoreInterrupt  = 188;
	public static final int kwDoubleUnderscoreInterrupt = 189;
	/**
	 * Only the double-underscore spelling '__leave' is entered, with code 190, in cppKeywords.
	 */
	public static final int kwDoubleUnderscoreLeave = 190;
	public static final int kwLoadds               = 191;
	public static final int kwDoubleUnderscoreLoadds = 192;
	/**
	 * 'long' is 194 in all four keyword tables, so this word yields the same code whichever of
	 * them is searched.
	 */
	public static final int kwLong                 = 194;
	/**
	 * cppKeywords spells 195, 225 and 256 with two leading underscores ('__multiple_inheritance',
	 * '__single_inheritance', '__virtual_inheritance'), although the constant names carry none.
	 */
	public static final int kwMultipleInheritance  = 195;
	public static final int kwMutable              = 196;
	public static final int kwNaked                = 197;
	public static final int kwNamespace            = 198;
	public static final int kwNear                 = 199;
	public static final int kwUnderscoreNear       = 200;
	public static final int kwDoubleUnderscoreNear = 201;
	public static final int kwNative               = 202;
	public static final int kwNew                  = 203;
	/**
	 * 'null' (204) appears only in keywordTable. In cppKeywords, idlKeywords and midlAttributes
	 * the word has no entry.
	 */
	public static final int kwNull                 = 204;
	public static final int kwOperator             = 205;
	public static final int kwOuter                = 206;
	public static final int kwPackage              = 207;
	public static final int kwPascal               = 208;
	public static final int kwUnderscorePascal     = 209;
	public static final int kwDoubleUnderscorePascal = 210;
	public static final int kwPrivate              = 211;
	public static final int kwProtected            = 212;
	public static final int kwPublic               = 213;
	public static final int kwRegister             = 214;
	public static final int kwReinterpretCast      = 215;
	public static final int kwRest                 = 216;
	public static final int kwReturn               = 217;
	/**
	 * cppKeywords enters code 218 only as '__rtti', with two leading underscores.
	 */
	public static final int kwRtti                 = 218;
	public static final int kwSaveregs             = 219;
	public static final int kwDoubleUnderscoreSaveregs = 220;
	public static final int kwSeg                  = 221;
	public static final int kwDoubleUnderscoreSeg  = 222;
	public static final int kwShort                = 223;
	public static final int kwSigned               = 224;
	public static final int kwSingleInheritance    = 225;
	public static final int kwSizeof               = 226;
	public static final int kwSs                   = 227;
	public static final int kwDoubleUnderscoreSs   = 228;
	public static final int kwStatic               = 229;
	public static final int kwStaticCast           = 230;
	public static final int kwStdcall              = 231;
	public static final int kwDoubleUnderscoreStdcall = 232;
	public static final int kwStruct               = 233;
	public static final int kwSuper                = 234;
	public static final int kwSwitch               = 235;
	public static final int kwSynchronized         = 236;
	public static final int kwTemplate             = 237;
	public static final int kwThis                 = 238;
	/**
	 * 'thread' (239) is in cppKeywords and midlAttributes, while '__thread' (240) is only in
	 * cppKeywords.
	 */
	public static final int kwThread               = 239;
	public static final int kwDoubleUnderscoreThread = 240;
	public static final int kwThrow                = 241;
	public static final int kwThrows               = 242;
	public static final int kwTransient            = 243;
	public static final int kwTrue                 = 244;
	public static final int kwTry                  = 245;
	public static final int kwDoubleUnderscoreTry  = 246;
	public static final int kwTypedef              = 247;
	public static final int kwTypeid               = 248;
	public static final int kwTypeInfo             = 249;
	public static final int kwTypename             = 250;
	public static final int kwUnion                = 251;
	public static final int kwUnsigned             = 252;
	public static final int kwUsing                = 253;
	/**
	 * 'var' (254) is entered only in keywordTable.
	 */
	public static final int kwVar                  = 254;
	public static final int kwVirtual              = 255;
	public static final int kwVirtualInheritance   = 256;
	public static final int kwVoid                 = 257;
	public static final int kwVolatile             = 258;
	/**
	 * 'wchar_t' (259) appears in cppKeywords and midlAttributes. idlKeywords spells the type
	 * 'wchar' and gives it its own code, 324.
	 */
	public static final int kwWcharT               = 259;
	public static final int kwWhile                = 260;
	/**
	 * 261 is the highest keyword code and the IDL codes start at 300, so the keyword and IDL
	 * ranges do not overlap.
	 */
	public static final int kwXalloc               = 261;



	//--------------------------------------------------------------------------------
	// IDLKeywords 
	//--------------------------------------------------------------------------------
	public static final int idlAny         = 300;
	/**
	 * Codes 300 to 325 belong to IDL-only words. idlKeywords also reuses Java and C++ codes for
	 * shared words, such as 'boolean' (111), 'struct' (233) and 'void' (257), so testing code >=
	 * 300 picks out only the IDL-specific ones.
	 */
	public static final int idlAttribute   = 301;
	public static final int idlContext     = 302;
	public static final int idlCustom      = 303;
	public static final int idlException   = 304;
	public static final int idlFactory     = 305;
	/**
	 * Only idlKeywords uses 306 and 320, and it lists just the uppercase spellings. A lowercase
	 * 'false' has no entry in that table.
	 */
	public static final int idlFalseUpper  = 306;
	public static final int idlFixed       = 307;
	/**
	 * midlAttributes reuses IDL codes for 'in' (308), 'module' (310), 'out' (314) and 'readonly'
	 * (316), so these four words produce the same code in both dialects.
	 */
	public static final int idlIn          = 308;
	public static final int idlInout       = 309;
	public static final int idlModule      = 310;
	/**
	 * The lexeme for 311 is 'Object' with a capital O, and for 322 it is 'ValueBase'. Both appear
	 * with that capitalization in idlKeywords.
	 */
	public static final int idlObject      = 311;
	public static final int idlOctet       = 312;
	public static final int idlOneway      = 313;
	public static final int idlOut         = 314;
	public static final int idlRaises      = 315;
	public static final int idlReadonly    = 316;
	public static final int idlSequence    = 317;
	/**
	 * 'string' (318) and 'wstring' (325) are entered only in idlKeywords.
	 */
	public static final int idlString      = 318;
	public static final int idlSupports    = 319;
	public static final int idlTrueUpper   = 320;
	public static final int idlTruncatable = 321;
	public static final int idlValueBase   = 322;
	public static final int idlValuetype   = 323;
	public static final int idlWchar       = 324;
	public static final int idlWstring     = 325;

	//--------------------------------------------------------------------------------
	// MidlAttributes, interface 
	//--------------------------------------------------------------------------------
	public static final int midlAppobject 	    = 330;
	/**
	 * Codes 330 to 362 appear only in midlAttributes, from 'appobject' at 330 to 'small' at 362.
	 */
	public static final int midlBindable        = 331;
	public static final int midlControl         = 332;
	public static final int midlDefaultvalue    = 333;
	public static final int midlDisplaybind     = 334;
	public static final int midlDllname         = 335;
	public static final int midlDual            = 336;
	public static final int midlEntry           = 337;
	public static final int midlHelpcontext     = 338;
	public static final int midlHelpfile        = 339;
	public static final int midlHelpstring      = 340;
	public static final int midlHidden          = 341;
	public static final int midlId              = 342;
	public static final int midlImmediatebind   = 343;
	public static final int midlLcid            = 344;
	public static final int midlReserved        = 345;
	public static final int midlNonextensible   = 346;
	public static final int midlOdl             = 347;
	public static final int midlOleautomation   = 348;
	public static final int midlOptional        = 349;
	public static final int midlPropget         = 350;
	public static final int midlPropput         = 351;
	public static final int midlPropputref      = 352;
	public static final int midlRequestedit     = 353;
	public static final int midlRestricted      = 354;
	public static final int midlRetval          = 355;
	public static final int midlSource          = 356;
	public static final int midlUuid            = 357;
	public static final int midlVararg          = 358;
	public static final int midlVersion         = 359;
	/**
	 * 'handle_t', 'hyper' and 'small' (360 to 362) are numbered after 'version' (359) and are
	 * found through the same midlAttributes table as the other words of this group.
	 */
	public static final int midlHandleT         = 360;
	public static final int midlHyper           = 361;
	public static final int midlSmall           = 362;

	// Midl Compiler Directives
	public static final int idlReservedA        = 370; 
	/**
	 * No table entry uses 370, 371 or 373. Of this group only 372, 'importlib', appears, in
	 * midlAttributes.
	 */
	public static final int idlReservedB        = 371; 
	public static final int midlImportlib       = 372;
	public static final int idlReservedC        = 373;
	/**
	 * 400 is the code of the last midlAttributes entry, 'cpp_quote', and sits apart from the 370s
	 * group, next to 401 and 402.
	 */
	public static final int midlCppQuote        = 400;

	// Midl Reserved Keywords
	public static final int idlReservedD        = 401;
	/**
	 * Neither 401 nor 402 is the code of any table entry here.
	 */
	public static final int idlReservedE        = 402; 

	//--------------------------------------------------------------------------------
	// C Preprocessor Directives
	//--------------------------------------------------------------------------------
	public static final int ppDefine     = 501;
	/**
	 * Codes 501 to 512 follow the alphabetical order of preprocessorDirectives, one code per
	 * directive word. The table holds the bare words without '#', which is entered separately as
	 * kindHash (32) in the operator tables.
	 */
	public static final int ppElif       = 502;
	public static final int ppElse       = 503;
	public static final int ppEndif      = 504;
	public static final int ppError      = 505;
	public static final int ppIf         = 506;
	public static final int ppIfdef      = 507;
	public static final int ppIfndef     = 508;
	public static final int ppInclude    = 509;
	public static final int ppLine       = 510;
	public static final int ppPragma     = 511;
	public static final int ppUndef      = 512;

	//--------------------------------------------------------------------------------
	// C Compile-Time Pragma Options
	//--------------------------------------------------------------------------------
	public static final int pragmaDefined            = 551;
	public static final int pragmaOption             = 552;

	//--------------------------------------------------------------------------------
	// Fields
	//--------------------------------------------------------------------------------
	public int tokenKind = kindDefault;
	/**
	 * Starts as the empty string, so the no-argument and named constructors leave a non-null text.
	 * The kind-and-text constructor and setText store whatever reference they are given, null
	 * included.
	 */
	public String tokenText = "";
	/**
	 * The three position fields start at 0 and change only by direct assignment or copyTo; setText
	 * resets all three to 0. The class stores them without checking range or base.
	 */
	public int startLine = 0;
	public int startColumn = 0;
	public int startOffset = 0;
	/**
	 * Starts at 1 and is kept by the no-argument and named constructors. The kind-and-text
	 * constructor and setText set it to 0, and copyTo passes it across unchanged.
	 */
	public int sourceFlag = 1;

	/**
	 * Leaves every field at its initializer: kind 99, empty text, positions 0, sourceFlag 1, empty
	 * name and null args. The caller fills the fields afterwards, since there are no setters for
	 * kind or position.
	 */
	public Token() 
	{
		return;
	}

	/**
	 * Builds a token from a kind and a text with no position: positions stay 0 and sourceFlag
	 * becomes 0. Neither argument is checked, so an unknown kind or a null text is stored as
	 * given. Example: new Token(kindSemicolon, ";") yields kind 7, text ";" and sourceFlag 0.
	 */
	public Token(int kind, String text) 
	{
		this.tokenKind = kind;
		this.tokenText = text;
		this.sourceFlag = 0;
		return;
	}

	/**
	 * Turns the token into plain text: kind becomes kindText (98) whatever it was, and the three
	 * positions and sourceFlag are cleared to 0, so the token no longer records where it came
	 * from. name and args are left unchanged.
	 */
	public void setText(String text) 
	{
		tokenKind = kindText;
		tokenText = text;
		startLine = 0;
		startColumn = 0;
		startOffset = 0;
		sourceFlag = 0;
		return;
	}

	/**
	 * Set only by the named constructor. The other constructors leave it as the empty string, and
	 * copyTo does not transfer it.
	 */
	public String name="";
	/**
	 * Null unless the named constructor built the token; in that case it is an array of exactly
	 * count slots, all null at first. Its length never changes afterwards, but its slots can be
	 * written through the reference getArgs returns.
	 */
	public Object[] args=null;

	/**
	 * Builds a named token with count argument slots; count 3, for example, gives args of length 3
	 * with every slot null. Count 0 gives an empty array, and a negative count throws
	 * NegativeArraySizeException. The lexical fields keep their initial values (kind 99, empty
	 * text, sourceFlag 1), and name is stored as given, null included.
	 */
	public Token(String name, int count) {
		this.name=name;  args=new Object[count];
	}

	/**
	 * Returns the token's own array, not a copy, so writes into the result change this token.
	 * Tokens from the other constructors return null.
	 */
	public Object[] getArgs(){  return args;  }

	/**
	 * Returns name as stored, which is the empty string for tokens not built by the named
	 * constructor.
	 */
	public String getName(){  return name;  }

	/**
	 * Overwrites the target's six lexical fields (kind, text, line, column, offset, sourceFlag)
	 * with this token's values. The target's name and args are left as they were, so copying a
	 * named token does not make the target named. The text reference is shared, which is harmless
	 * because String is immutable; a null target throws NullPointerException.
	 */
	public void copyTo(Token token) 
	{
		token.tokenKind = tokenKind;
		token.tokenText = tokenText;
		token.startLine = startLine;
		token.startColumn = startColumn;
		token.startOffset = startOffset;
		token.sourceFlag = sourceFlag;
		return;
	}


	//--------------------------------------------------------------------------------
	// Punctuation Table
	//--------------------------------------------------------------------------------
	public static class OperatorEntry
	{
		/**
		 * A kind code, written as a literal number in every table entry. Several lexemes may share
		 * one code; every compound assignment, for instance, uses 18. The field is public and not
		 * final, so a change made through any table is seen by every user of that table.
		 */
		public int code;
		/**
		 * The exact character sequence. In every operator-style table, a lexeme that begins
		 * another is listed after it, for example '>>=' before '>>' and '::' before ':'. Inserting
		 * a new entry ahead of a longer one that it begins would make a first-match scan stop
		 * early.
		 */
		public String lexeme;
	}
	/**
	 * 55 entries, each created as an anonymous subclass whose instance initializer sets code and
	 * lexeme; getClass() is therefore not OperatorEntry.class, though instanceof and field access
	 * behave normally. This table alone holds '>>>', '>>>=' and '^^', and it lists no
	 * member-access or hash operators.
	 */
	public static final OperatorEntry[] punctuationTable = {
		new OperatorEntry(){ { code = 0; lexeme = "\n"; } },
		new OperatorEntry(){ { code = 1; lexeme = "{"; } },
		new OperatorEntry(){ { code = 2; lexeme = "}"; } },
		new OperatorEntry(){ { code = 3; lexeme = "("; } },
		new OperatorEntry(){ { code = 4; lexeme = ")"; } },
		new OperatorEntry(){ { code = 5; lexeme = "["; } },
		new OperatorEntry(){ { code = 6; lexeme = "]"; } },
		new OperatorEntry(){ { code = 7; lexeme = ";"; } },
		new OperatorEntry(){ { code = 8; lexeme = ","; } },
		new OperatorEntry(){ { code = 9; lexeme = "'"; } },
		new OperatorEntry(){ { code = 10; lexeme = "\""; } },
		new OperatorEntry(){ { code = 11; lexeme = "//"; } },
		new OperatorEntry(){ { code = 12; lexeme = "/**"; } },
		new OperatorEntry(){ { code = 13; lexeme = "/*#"; } },
		new OperatorEntry(){ { code = 13; lexeme = "/*"; } },
		new OperatorEntry(){ { code = 14; lexeme = "*/"; } },
		// Postfix Operators
		new OperatorEntry(){ { code = 17; lexeme = "++"; } },
		new OperatorEntry(){ { code = 17; lexeme = "--"; } },
		// Multiple Character Operators
		new OperatorEntry(){ { code = 18; lexeme = ">>>="; } },
		new OperatorEntry(){ { code = 18; lexeme = "<<="; } },
		new OperatorEntry(){ { code = 18; lexeme = ">>="; } },
		new OperatorEntry(){ { code = 18; lexeme = ">>>"; } },
		new OperatorEntry(){ { code = 18; lexeme = "<<"; } },
		new OperatorEntry(){ { code = 18; lexeme = ">>"; } },
		new OperatorEntry(){ { code = 18; lexeme = "<="; } },
		new OperatorEntry(){ { code = 18; lexeme = ">="; } },
		new OperatorEntry(){ { code = 18; lexeme = "=="; } },
		new OperatorEntry(){ { code = 18; lexeme = "!="; } },
		new OperatorEntry(){ { code = 18; lexeme = "&&"; } },
		new OperatorEntry(){ { code = 18; lexeme = "^^"; } },
		new OperatorEntry(){ { code = 18; lexeme = "||"; } },
		new OperatorEntry(){ { code = 18; lexeme = "*="; } },
		new OperatorEntry(){ { code = 18; lexeme = "/="; } },
		new OperatorEntry(){ { code = 18; lexeme = "%="; } },
		new OperatorEntry(){ { code = 18; lexeme = "+="; } },
		new OperatorEntry(){ { code = 18; lexeme = "-="; } },
		new OperatorEntry(){ { code = 18; lexeme = "&="; } },
		new OperatorEntry(){ { code = 18; lexeme = "^="; } },
		new OperatorEntry(){ { code = 18; lexeme = "|="; } },
		// Single Character Operators
		new OperatorEntry(){ { code = 18; lexeme = "+"; } },
		new OperatorEntry(){ { code = 18; lexeme = "-"; } },
		// Unary Operator (Single Character)
		new OperatorEntry(){ { code = 15; lexeme = "~"; } },
		new OperatorEntry(){ { code = 15; lexeme = "!"; } },
		new OperatorEntry(){ { code = 18; lexeme = "*"; } },
		new OperatorEntry(){ { code = 18; lexeme = "/"; } },
		new OperatorEntry(){ { code = 18; lexeme = "%"; } },
		new OperatorEntry(){ { code = 18; lexeme = "<"; } },
		new OperatorEntry(){ { code = 18; lexeme = ">"; } },
		new OperatorEntry(){ { code = 18; lexeme = "&"; } },
		new OperatorEntry(){ { code = 18; lexeme = "^"; } },
		new OperatorEntry(){ { code = 18; lexeme = "|"; } },
		new OperatorEntry(){ { code = 18; lexeme = "?"; } },
		new OperatorEntry(){ { code = 22; lexeme = "::"; } },
		new OperatorEntry(){ { code = 18; lexeme = ":"; } },
		new OperatorEntry(){ { code = 18; lexeme = "="; } }
	};
	/**
	 * Taken from the array length at class initialization (55 here), so adding or removing an
	 * entry updates it without a separate edit. The same holds for every other count below.
	 */
	public static final int punctuationCount = punctuationTable.length;





	//--------------------------------------------------------------------------------
	// Keyword Table
	//--------------------------------------------------------------------------------
	public static class KeywordEntry
	{
		/**
		 * Same two-field shape as OperatorEntry but a separate class, so an OperatorEntry array
		 * cannot hold one. code is a keyword-range number, or 0 for the blank first entry of each
		 * keyword table.
		 */
		public int code;
		/**
		 * Spelled with exact case. 'FALSE', 'TRUE', 'Object' and 'ValueBase' in idlKeywords are
		 * the only keyword entries with capital letters.
		 */
		public String lexeme;
	}
	/**
	 * Index 0 is a blank entry with code 0, followed by 59 words in alphabetical order, each
	 * mapped to its keyword code: 'abstract' is 101 at index 1 and 'while' is 260 at index 59.
	 * 'byvalue', 'cast', 'inner', 'outer' and 'rest' appear in no other keyword table.
	 */
	public static final KeywordEntry[] keywordTable = {
		new KeywordEntry(){ { code = 0; lexeme = ""; } },
	
		new KeywordEntry(){ { code = 101; lexeme = "abstract"; } },
		new KeywordEntry(){ { code = 111; lexeme = "boolean"; } },
		new KeywordEntry(){ { code = 112; lexeme = "break"; } },
		new KeywordEntry(){ { code = 113; lexeme = "byte"; } },
		new KeywordEntry(){ { code = 114; lexeme = "byvalue"; } },
		new KeywordEntry(){ { code = 115; lexeme = "case"; } },
		new KeywordEntry(){ { code = 116; lexeme = "cast"; } },
		new KeywordEntry(){ { code = 117; lexeme = "catch"; } },
		new KeywordEntry(){ { code = 121; lexeme = "char"; } },
		new KeywordEntry(){ { code = 122; lexeme = "class"; } },
		new KeywordEntry(){ { code = 123; lexeme = "const"; } },
		new KeywordEntry(){ { code = 125; lexeme = "continue"; } },
		new KeywordEntry(){ { code = 130; lexeme = "default"; } },
		new KeywordEntry(){ { code = 134; lexeme = "do"; } },
		new KeywordEntry(){ { code = 135; lexeme = "double"; } },
		new KeywordEntry(){ { code = 139; lexeme = "else"; } },
		new KeywordEntry(){ { code = 149; lexeme = "extends"; } },
		new KeywordEntry(){ { code = 150; lexeme = "false"; } },
		new KeywordEntry(){ { code = 156; lexeme = "final"; } },
		new KeywordEntry(){ { code = 157; lexeme = "finally"; } },
		new KeywordEntry(){ { code = 159; lexeme = "float"; } },
		new KeywordEntry(){ { code = 160; lexeme = "for"; } },
		new KeywordEntry(){ { code = 162; lexeme = "future"; } },
		new KeywordEntry(){ { code = 163; lexeme = "generic"; } },
		new KeywordEntry(){ { code = 164; lexeme = "goto"; } },
		new KeywordEntry(){ { code = 168; lexeme = "if"; } },
		new KeywordEntry(){ { code = 169; lexeme = "implements"; } },
		new KeywordEntry(){ { code = 170; lexeme = "import"; } },
		new KeywordEntry(){ { code = 175; lexeme = "inner"; } },
		new KeywordEntry(){ { code = 176; lexeme = "instanceof"; } },
		new KeywordEntry(){ { code = 177; lexeme = "int"; } },
		new KeywordEntry(){ { code = 186; lexeme = "interface"; } },
		new KeywordEntry(){ { code = 194; lexeme = "long"; } },
		new KeywordEntry(){ { code = 202; lexeme = "native"; } },
		new KeywordEntry(){ { code = 203; lexeme = "new"; } },
		new KeywordEntry(){ { code = 204; lexeme = "null"; } },
		new KeywordEntry(){ { code = 205; lexeme = "operator"; } },
		new KeywordEntry(){ { code = 206; lexeme = "outer"; } },
		new KeywordEntry(){ { code = 207; lexeme = "package"; } },
		new KeywordEntry(){ { code = 211; lexeme = "private"; } },
		new KeywordEntry(){ { code = 212; lexeme = "protected"; } },
		new KeywordEntry(){ { code = 213; lexeme = "public"; } },
		new KeywordEntry(){ { code = 216; lexeme = "rest"; } },
		new KeywordEntry(){ { code = 217; lexeme = "return"; } },
		new KeywordEntry(){ { code = 223; lexeme = "short"; } },
		new KeywordEntry(){ { code = 229; lexeme = "static"; } },
		new KeywordEntry(){ { code = 234; lexeme = "super"; } },
		new KeywordEntry(){ { code = 235; lexeme = "switch"; } },
		new KeywordEntry(){ { code = 236; lexeme = "synchronized"; } },
		new KeywordEntry(){ { code = 238; lexeme = "this"; } },
		new KeywordEntry(){ { code = 241; lexeme = "throw"; } },
		new KeywordEntry(){ { code = 242; lexeme = "throws"; } },
		new KeywordEntry(){ { code = 243; lexeme = "transient"; } },
		new KeywordEntry(){ { code = 244; lexeme = "true"; } },
		new KeywordEntry(){ { code = 245; lexeme = "try"; } },
		new KeywordEntry(){ { code = 254; lexeme = "var"; } },
		new KeywordEntry(){ { code = 257; lexeme = "void"; } },
		new KeywordEntry(){ { code = 258; lexeme = "volatile"; } },
		new KeywordEntry(){ { code = 260; lexeme = "while"; } }
	};
	/**
	 * 60, one more than the number of words, because the blank entry at index 0 is counted. A loop
	 * from 1 to keywordCount - 1 covers exactly the words.
	 */
	public static final int keywordCount = keywordTable.length;

	//--------------------------------------------------------------------------------
	// primitiveTypeKinds Table
	//--------------------------------------------------------------------------------
	public static final int [] primitiveTypeKinds = 
	{
		kwBoolean, 
		kwByte, 
		kwChar, 
		kwDouble, 
		kwFloat, 
		kwInt, 
		kwLong, 
		kwShort, 
		kwVoid 
	};

	

	//--------------------------------------------------------------------------------
	// Operator Table
	//--------------------------------------------------------------------------------
	
	/* Operators */
	public static final OperatorEntry [] operatorTable = {
		/* Delimiters */
		new OperatorEntry(){ { code = 0; lexeme = "\n"; } },
		new OperatorEntry(){ { code = 1; lexeme = "{"; } },
		new OperatorEntry(){ { code = 2; lexeme = "}"; } },
		new OperatorEntry(){ { code = 3; lexeme = "("; } },
		new OperatorEntry(){ { code = 4; lexeme = ")"; } },
		new OperatorEntry(){ { code = 5; lexeme = "["; } },
		new OperatorEntry(){ { code = 6; lexeme = "]"; } },
		new OperatorEntry(){ { code = 7; lexeme = ";"; } },
		new OperatorEntry(){ { code = 8; lexeme = ","; } },
		new OperatorEntry(){ { code = 9; lexeme = "'"; } },
		new OperatorEntry(){ { code = 10; lexeme = "\""; } },

		/* Comments  */
		new OperatorEntry(){ { code = 11; lexeme = "//"; } },
		new OperatorEntry(){ { code = 12; lexeme = "/**"; } },
		new OperatorEntry(){ { code = 13; lexeme = "/*#"; } },
		new OperatorEntry(){ { code = 13; lexeme = "/*"; } },
		new OperatorEntry(){ { code = 14; lexeme = "*/"; } },

		/* Postfix Operators */
		new OperatorEntry(){ { code = 17; lexeme = "++"; } },
		new OperatorEntry(){ { code = 17; lexeme = "--"; } },

		/* Member Access Operators */
		new OperatorEntry(){ { code = 21; lexeme = "->*"; } },            
		new OperatorEntry(){ { code = 21; lexeme = ".*"; } },             
		new OperatorEntry(){ { code = 21; lexeme = "->"; } },             
		new OperatorEntry(){ { code = 21; lexeme = "."; } },              
		new OperatorEntry(){ { code = 22; lexeme = "::"; } },             

		/* Multiple Character Operators */
		new OperatorEntry(){ { code = 18; lexeme = "<<="; } },
		new OperatorEntry(){ { code = 18; lexeme = ">>="; } },
		new OperatorEntry(){ { code = 18; lexeme = "<<"; } },
		new OperatorEntry(){ { code = 18; lexeme = ">>"; } },
		new OperatorEntry(){ { code = 18; lexeme = "<="; } },
		new OperatorEntry(){ { code = 18; lexeme = ">="; } },
		new OperatorEntry(){ { code = 18; lexeme = "=="; } },
		new OperatorEntry(){ { code = 18; lexeme = "!="; } },
		new OperatorEntry(){ { code = 18; lexeme = "&&"; } },
		new OperatorEntry(){ { code = 18; lexeme = "||"; } },
		new OperatorEntry(){ { code = 18; lexeme = "*="; } },
		new OperatorEntry(){ { code = 18; lexeme = "/="; } },
		new OperatorEntry(){ { code = 18; lexeme = "%="; } },
		new OperatorEntry(){ { code = 18; lexeme = "+="; } },
		new OperatorEntry(){ { code = 18; lexeme = "-="; } },
		new OperatorEntry(){ { code = 18; lexeme = "&="; } },
		new OperatorEntry(){ { code = 18; lexeme = "^="; } },
		new OperatorEntry(){ { code = 18; lexeme = "|="; } },

		/* Single Character Operators */
		new OperatorEntry(){ { code = 18; lexeme = "+"; } },
		new OperatorEntry(){ { code = 18; lexeme = "-"; } },
		new OperatorEntry(){ { code = 15; lexeme = "~"; } },
		new OperatorEntry(){ { code = 15; lexeme = "!"; } },
		new OperatorEntry(){ { code = 18; lexeme = "*"; } },
		new OperatorEntry(){ { code = 18; lexeme = "/"; } },
		new OperatorEntry(){ { code = 18; lexeme = "%"; } },
		new OperatorEntry(){ { code = 18; lexeme = "<"; } },
		new OperatorEntry(){ { code = 18; lexeme = ">"; } },
		new OperatorEntry(){ { code = 18; lexeme = "&"; } },
		new OperatorEntry(){ { code = 18; lexeme = "^"; } },
		new OperatorEntry(){ { code = 18; lexeme = "|"; } },
		new OperatorEntry(){ { code = 18; lexeme = "?"; } },
		new OperatorEntry(){ { code = 18; lexeme = ":"; } },
		new OperatorEntry(){ { code = 18; lexeme = "="; } },

		/* PPDirectives */
		new OperatorEntry(){ { code = 31; lexeme = "##"; } },
		new OperatorEntry(){ { code = 32; lexeme = "#"; } },
	};

	/**
	 * 58 entries. Compared with punctuationTable, operatorTable adds the member-access group
	 * ('->*', '.*', '->', '.') plus '##' and '#', and leaves out '>>>', '>>>=' and '^^'. '::'
	 * moves into the member-access group but keeps code 22.
	 */
	public static final int operatorCount = operatorTable.length;

	//--------------------------------------------------------------------------------
	// C Pre-Processor Directives Table
	//--------------------------------------------------------------------------------
	public static class DirectiveEntry
	{
		public int code;
		public String lexeme;
	}
	/**
	 * Twelve directives in alphabetical order with consecutive codes, so index i holds code 501 +
	 * i: 'define' at index 0 is 501 and 'undef' at index 11 is 512. Keeping that relation means a
	 * new directive must be placed and numbered together.
	 */
	public static final DirectiveEntry [] preprocessorDirectives = {
		new DirectiveEntry(){ { code = 501; lexeme = "define"; } },    
		new DirectiveEntry(){ { code = 502; lexeme = "elif"; } },    
		new DirectiveEntry(){ { code = 503; lexeme = "else"; } },    
		new DirectiveEntry(){ { code = 504; lexeme = "endif"; } },    
		new DirectiveEntry(){ { code = 505; lexeme = "error"; } },     
		new DirectiveEntry(){ { code = 506; lexeme = "if"; } },    
		new DirectiveEntry(){ { code = 507; lexeme = "ifdef"; } },    
		new DirectiveEntry(){ { code = 508; lexeme = "ifndef"; } },    
		new DirectiveEntry(){ { code = 509; lexeme = "include"; } },    
		new DirectiveEntry(){ { code = 510; lexeme = "line"; } },    
		new DirectiveEntry(){ { code = 511; lexeme = "pragma"; } },    
		new DirectiveEntry(){ { code = 512; lexeme = "undef"; } },    
	};

	/**
	 * 12, taken from the array length.
	 */
	public static final int directiveCount = preprocessorDirectives.length;

	//--------------------------------------------------------------------------------
	// C/C++ Compile-time Pragma Options Table
	//--------------------------------------------------------------------------------
	public static final DirectiveEntry [] pragmaOptions = {
		new DirectiveEntry(){ { code = 551; lexeme = "defined"; } }, // special case

		// other options
		new DirectiveEntry(){ { code = 552; lexeme = "alloc_text"; } },   
		new DirectiveEntry(){ { code = 552; lexeme = "auto_inline"; } },   
		new DirectiveEntry(){ { code = 552; lexeme = "check_stack"; } },  
		new DirectiveEntry(){ { code = 552; lexeme = "code_seg"; } },    
		new DirectiveEntry(){ { code = 552; lexeme = "comment"; } },    
		new DirectiveEntry(){ { code = 552; lexeme = "component"; } },    
		new DirectiveEntry(){ { code = 552; lexeme = "data_seg"; } },    
		new DirectiveEntry(){ { code = 552; lexeme = "function"; } },    
		new DirectiveEntry(){ { code = 552; lexeme = "hdrstop"; } },    
		new DirectiveEntry(){ { code = 552; lexeme = "include_alias"; } },    
		new DirectiveEntry(){ { code = 552; lexeme = "init_seg"; } },    
		new DirectiveEntry(){ { code = 552; lexeme = "inline_depth"; } },    
		new DirectiveEntry(){ { code = 552; lexeme = "inline_recursion"; } },    
		new DirectiveEntry(){ { code = 552; lexeme = "intrinsic"; } },    
		new DirectiveEntry(){ { code = 552; lexeme = "message"; } },    
		new DirectiveEntry(){ { code = 552; lexeme = "optimize"; } },    
		new DirectiveEntry(){ { code = 552; lexeme = "pack"; } },    
		new DirectiveEntry(){ { code = 552; lexeme = "pointers_to_members"; } },    
		new DirectiveEntry(){ { code = 552; lexeme = "setlocale"; } },    
		new DirectiveEntry(){ { code = 552; lexeme = "vtordisp"; } },    
		new DirectiveEntry(){ { code = 552; lexeme = "warning"; } }, 	
	};

	/**
	 * 22 entries: 'defined' first with 551, then 21 option words in alphabetical order, all with
	 * 552. The count includes 'defined', so it is one more than the number of ordinary options.
	 */
	public static final int pragmaOptionCount = pragmaOptions.length;

	//--------------------------------------------------------------------------------
	// Alternate Operator Table
	//--------------------------------------------------------------------------------
	public static final OperatorEntry [] altOperatorTable = {
		/* Same for both tables */
		new OperatorEntry(){ { code = 0; lexeme = "\n"; } },
		new OperatorEntry(){ { code = 1; lexeme = "{"; } },
		new OperatorEntry(){ { code = 2; lexeme = "}"; } },
		new OperatorEntry(){ { code = 3; lexeme = "("; } },
		new OperatorEntry(){ { code = 4; lexeme = ")"; } },
		new OperatorEntry(){ { code = 5; lexeme = "["; } },
		new OperatorEntry(){ { code = 6; lexeme = "]"; } },
		new OperatorEntry(){ { code = 7; lexeme = ";"; } },
		new OperatorEntry(){ { code = 8; lexeme = ","; } },
		new OperatorEntry(){ { code = 9; lexeme = "'"; } },
		new OperatorEntry(){ { code = 10; lexeme = "\""; } },

		/* Different for operator table */
		new OperatorEntry(){ { code = 11; lexeme = "//"; } },
		new OperatorEntry(){ { code = 13; lexeme = "/*#"; } },
		new OperatorEntry(){ { code = 13; lexeme = "/*"; } },
		new OperatorEntry(){ { code = 14; lexeme = "*/"; } },

		/* Same for both tables */
		new OperatorEntry(){ { code = 17; lexeme = "++"; } },
		new OperatorEntry(){ { code = 17; lexeme = "--"; } },

		/* Member Access Operators */
		new OperatorEntry(){ { code = 21; lexeme = "->*"; } },  
		new OperatorEntry(){ { code = 21; lexeme = ".*"; } },   
		new OperatorEntry(){ { code = 21; lexeme = "->"; } },   
		new OperatorEntry(){ { code = 21; lexeme = "."; } },    
		new OperatorEntry(){ { code = 22; lexeme = "::"; } },   

		new OperatorEntry(){ { code = 18; lexeme = "<<="; } },
		new OperatorEntry(){ { code = 18; lexeme = ">>="; } },
		new OperatorEntry(){ { code = 18; lexeme = "<<"; } },
		new OperatorEntry(){ { code = 18; lexeme = ">>"; } },
		new OperatorEntry(){ { code = 18; lexeme = "<="; } },
		new OperatorEntry(){ { code = 18; lexeme = ">="; } },
		new OperatorEntry(){ { code = 18; lexeme = "=="; } },
		new OperatorEntry(){ { code = 18; lexeme = "!="; } },
		new OperatorEntry(){ { code = 18; lexeme = "&&"; } },
		new OperatorEntry(){ { code = 18; lexeme = "||"; } },
		new OperatorEntry(){ { code = 18; lexeme = "*="; } },
		new OperatorEntry(){ { code = 18; lexeme = "/="; } },
		new OperatorEntry(){ { code = 18; lexeme = "%="; } },
		new OperatorEntry(){ { code = 18; lexeme = "+="; } },
		new OperatorEntry(){ { code = 18; lexeme = "-="; } },
		new OperatorEntry(){ { code = 18; lexeme = "&="; } },
		new OperatorEntry(){ { code = 18; lexeme = "^="; } },
		new OperatorEntry(){ { code = 18; lexeme = "|="; } },

		/* Angle brackets are treated as open and close brackets here */
		new OperatorEntry(){ { code = 5; lexeme = "<"; } },
		new OperatorEntry(){ { code = 6; lexeme = ">"; } },

		/* Single Character Operators */
		new OperatorEntry(){ { code = 18; lexeme = "+"; } },
		new OperatorEntry(){ { code = 18; lexeme = "-"; } },
		new OperatorEntry(){ { code = 15; lexeme = "~"; } },
		new OperatorEntry(){ { code = 15; lexeme = "!"; } },
		new OperatorEntry(){ { code = 18; lexeme = "*"; } },
		new OperatorEntry(){ { code = 18; lexeme = "/"; } },
		new OperatorEntry(){ { code = 18; lexeme = "%"; } },
		new OperatorEntry(){ { code = 18; lexeme = "&"; } },
		new OperatorEntry(){ { code = 18; lexeme = "^"; } },
		new OperatorEntry(){ { code = 18; lexeme = "|"; } },
		new OperatorEntry(){ { code = 18; lexeme = ":"; } },
		new OperatorEntry(){ { code = 18; lexeme = "="; } },

		/* PPDirectives */
		new OperatorEntry(){ { code = 31; lexeme = "##"; } }, 
		new OperatorEntry(){ { code = 32; lexeme = "#"; } },  
	};

	public static final int altOperatorCount = altOperatorTable.length;	


	//--------------------------------------------------------------------------------
	// C++ Keywords
	//--------------------------------------------------------------------------------
	public static final KeywordEntry [] cppKeywords = {
		new KeywordEntry(){ { code = 0; lexeme =  ""; } },
		new KeywordEntry(){ { code = 102; lexeme =  "asm"; } },
		new KeywordEntry(){ { code = 103; lexeme =  "_asm"; } },
		new KeywordEntry(){ { code = 104; lexeme =  "__asm"; } },
		new KeywordEntry(){ { code = 105; lexeme =  "auto"; } },
		new KeywordEntry(){ { code = 106; lexeme =  "bad_cast"; } },
		new KeywordEntry(){ { code = 107; lexeme =  "bad_typeid"; } },
		new KeywordEntry(){ { code = 108; lexeme =  "_based"; } },
		new KeywordEntry(){ { code = 109; lexeme =  "__based"; } },
		new KeywordEntry(){ { code = 112; lexeme =  "break"; } },
		new KeywordEntry(){ { code = 110; lexeme =  "bool"; } },
		new KeywordEntry(){ { code = 115; lexeme =  "case"; } },
		new KeywordEntry(){ { code = 117; lexeme =  "catch"; } },
		new KeywordEntry(){ { code = 118; lexeme =  "cdecl"; } },
		new KeywordEntry(){ { code = 119; lexeme =  "_cdecl"; } },
		new KeywordEntry(){ { code = 120; lexeme =  "__cdecl"; } },
		new KeywordEntry(){ { code = 121; lexeme =  "char"; } },
		new KeywordEntry(){ { code = 122; lexeme =  "class"; } },
		new KeywordEntry(){ { code = 123; lexeme =  "const"; } },
		new KeywordEntry(){ { code = 124; lexeme =  "const_cast"; } },
		new KeywordEntry(){ { code = 125; lexeme =  "continue"; } },
		new KeywordEntry(){ { code = 126; lexeme =  "_cs"; } },
		new KeywordEntry(){ { code = 127; lexeme =  "__cs"; } },
		new KeywordEntry(){ { code = 128; lexeme =  "_declspec"; } },
		new KeywordEntry(){ { code = 129; lexeme =  "__declspec"; } },
		new KeywordEntry(){ { code = 130; lexeme =  "default"; } },
		new KeywordEntry(){ { code = 131; lexeme =  "delete"; } },
		new KeywordEntry(){ { code = 132; lexeme =  "dllexport"; } },
		new KeywordEntry(){ { code = 133; lexeme =  "dllimport"; } },
		new KeywordEntry(){ { code = 134; lexeme =  "do"; } },
		new KeywordEntry(){ { code = 135; lexeme =  "double"; } }, 
		new KeywordEntry(){ { code = 136; lexeme =  "_ds"; } },
		new KeywordEntry(){ { code = 137; lexeme =  "__ds"; } },
		new KeywordEntry(){ { code = 138; lexeme =  "dynamic_cast"; } },
		new KeywordEntry(){ { code = 139; lexeme =  "else"; } },
		new KeywordEntry(){ { code = 140; lexeme =  "enum"; } },
		new KeywordEntry(){ { code = 141; lexeme =  "_es"; } },
		new KeywordEntry(){ { code = 142; lexeme =  "__es"; } },
		new KeywordEntry(){ { code = 143; lexeme =  "except"; } },
		new KeywordEntry(){ { code = 144; lexeme =  "__except"; } },
		new KeywordEntry(){ { code = 145; lexeme =  "explicit"; } },
		new KeywordEntry(){ { code = 146; lexeme =  "_export"; } },
		new KeywordEntry(){ { code = 147; lexeme =  "__export"; } },
		new KeywordEntry(){ { code = 148; lexeme =  "extern"; } },
		new KeywordEntry(){ { code = 150; lexeme =  "false"; } },
		new KeywordEntry(){ { code = 151; lexeme =  "far"; } },
		new KeywordEntry(){ { code = 152; lexeme =  "_far"; } },
		new KeywordEntry(){ { code = 153; lexeme =  "__far"; } },
		new KeywordEntry(){ { code = 154; lexeme =  "_fastcall"; } },
		new KeywordEntry(){ { code = 155; lexeme =  "__fastcall"; } },
		new KeywordEntry(){ { code = 157; lexeme =  "finally"; } },
		new KeywordEntry(){ { code = 158; lexeme =  "__finally"; } },
		new KeywordEntry(){ { code = 159; lexeme =  "float"; } },
		new KeywordEntry(){ { code = 160; lexeme =  "for"; } },
		new KeywordEntry(){ { code = 161; lexeme =  "friend"; } },
		new KeywordEntry(){ { code = 164; lexeme =  "goto"; } },
		new KeywordEntry(){ { code = 165; lexeme =  "huge"; } },
		new KeywordEntry(){ { code = 166; lexeme =  "_huge"; } },
		new KeywordEntry(){ { code = 167; lexeme =  "__huge"; } },
		new KeywordEntry(){ { code = 168; lexeme =  "if"; } },
		new KeywordEntry(){ { code = 171; lexeme =  "_import"; } },
		new KeywordEntry(){ { code = 172; lexeme =  "__import"; } },
		new KeywordEntry(){ { code = 173; lexeme =  "inline"; } },
		new KeywordEntry(){ { code = 174; lexeme =  "__inline"; } },
		new KeywordEntry(){ { code = 177; lexeme =  "int"; } },
		new KeywordEntry(){ { code = 178; lexeme =  "__int8"; } },
		new KeywordEntry(){ { code = 179; lexeme =  "__int16"; } },
		new KeywordEntry(){ { code = 180; lexeme =  "__int32"; } },
		new KeywordEntry(){ { code = 181; lexeme =  "__int64"; } },
		new KeywordEntry(){ { code = 182; lexeme =  "_int8"; } },
		new KeywordEntry(){ { code = 183; lexeme =  "_int16"; } },
		new KeywordEntry(){ { code = 184; lexeme =  "_int32"; } },
		new KeywordEntry(){ { code = 185; lexeme =  "_int64"; } },
		new KeywordEntry(){ { code = 187; lexeme =  "interrupt"; } },
		new KeywordEntry(){ { code = 188; lexeme =  "_interrupt"; } },
		new KeywordEntry(){ { code = 189; lexeme =  "__interrupt"; } },
		new KeywordEntry(){ { code = 190; lexeme =  "__leave"; } },
		new KeywordEntry(){ { code = 191; lexeme =  "_loadds"; } },
		new KeywordEntry(){ { code = 192; lexeme =  "__loadds"; } },
		new KeywordEntry(){ { code = 194; lexeme =  "long"; } },
		new KeywordEntry(){ { code = 195; lexeme =  "__multiple_inheritance"; } },
		new KeywordEntry(){ { code = 196; lexeme =  "mutable"; } },
		new KeywordEntry(){ { code = 197; lexeme =  "naked"; } },
		new KeywordEntry(){ { code = 198; lexeme =  "namespace"; } },
		new KeywordEntry(){ { code = 199; lexeme =  "near"; } }, 
		new KeywordEntry(){ { code = 200; lexeme =  "_near"; } },
		new KeywordEntry(){ { code = 201; lexeme =  "__near"; } },
		new KeywordEntry(){ { code = 203; lexeme =  "new"; } },
		new KeywordEntry(){ { code = 205; lexeme =  "operator"; } },
		new KeywordEntry(){ { code = 208; lexeme =  "pascal"; } },
		new KeywordEntry(){ { code = 209; lexeme =  "_pascal"; } },
		new KeywordEntry(){ { code = 210; lexeme =  "__pascal"; } },
		new KeywordEntry(){ { code = 211; lexeme =  "private"; } },
		new KeywordEntry(){ { code = 212; lexeme =  "protected"; } },
		new KeywordEntry(){ { code = 213; lexeme =  "public"; } },
		new KeywordEntry(){ { code = 214; lexeme =  "register"; } },
		new KeywordEntry(){ { code = 215; lexeme =  "reinterpret_cast"; } },
		new KeywordEntry(){ { code = 217; lexeme =  "return"; } },
		new KeywordEntry(){ { code = 218; lexeme =  "__rtti"; } },
		new KeywordEntry(){ { code = 219; lexeme =  "_saveregs"; } },
		new KeywordEntry(){ { code = 220; lexeme =  "__saveregs"; } },
		new KeywordEntry(){ { code = 221; lexeme =  "_seg"; } },
		new KeywordEntry(){ { code = 222; lexeme =  "__seg"; } },
		new KeywordEntry(){ { code = 223; lexeme =  "short"; } },			
		new KeywordEntry(){ { code = 224; lexeme =  "signed"; } },
		new KeywordEntry(){ { code = 225; lexeme =  "__single_inheritance"; } },
		new KeywordEntry(){ { code = 226; lexeme =  "sizeof"; } },
		new KeywordEntry(){ { code = 227; lexeme =  "_ss"; } },
		new KeywordEntry(){ { code = 228; lexeme =  "__ss"; } },
		new KeywordEntry(){ { code = 229; lexeme =  "static"; } },    
		new KeywordEntry(){ { code = 230; lexeme =  "static_cast"; } },    
		new KeywordEntry(){ { code = 231; lexeme =  "_stdcall"; } },
		new KeywordEntry(){ { code = 232; lexeme =  "__stdcall"; } },
		new KeywordEntry(){ { code = 233; lexeme =  "struct"; } },
		new KeywordEntry(){ { code = 235; lexeme =  "switch"; } },
		new KeywordEntry(){ { code = 237; lexeme =  "template"; } },
		new KeywordEntry(){ { code = 238; lexeme =  "this"; } },
		new KeywordEntry(){ { code = 239; lexeme =  "thread"; } },
		new KeywordEntry(){ { code = 240; lexeme =  "__thread"; } },
		new KeywordEntry(){ { code = 241; lexeme =  "throw"; } },
		new KeywordEntry(){ { code = 244; lexeme =  "true"; } },
		new KeywordEntry(){ { code = 245; lexeme =  "try"; } },
		new KeywordEntry(){ { code = 246; lexeme =  "__try"; } },
		new KeywordEntry(){ { code = 247; lexeme =  "typedef"; } },
		new KeywordEntry(){ { code = 248; lexeme =  "typeid"; } },
		new KeywordEntry(){ { code = 249; lexeme =  "type_info"; } },
		new KeywordEntry(){ { code = 250; lexeme =  "typename"; } },
		new KeywordEntry(){ { code = 251; lexeme =  "union"; } },
		new KeywordEntry(){ { code = 252; lexeme =  "unsigned"; } },
		new KeywordEntry(){ { code = 253; lexeme =  "using"; } },
		new KeywordEntry(){ { code = 255; lexeme =  "virtual"; } },
		new KeywordEntry(){ { code = 256; lexeme =  "__virtual_inheritance"; } },
		new KeywordEntry(){ { code = 257; lexeme =  "void"; } },
		new KeywordEntry(){ { code = 258; lexeme =  "volatile"; } },
		new KeywordEntry(){ { code = 259; lexeme =  "wchar_t"; } },
		new KeywordEntry(){ { code = 260; lexeme =  "while"; } },
		new KeywordEntry(){ { code = 261; lexeme =  "xalloc"; } },
	};

	/**
	 * 137 entries, including the blank one at index 0. Shared words keep the codes they have in
	 * keywordTable, for example 'class' 122 and 'while' 260. The list is not in strict
	 * alphabetical order, since 'break' (112) comes before 'bool' (110).
	 */
	public static final int cppKeywordCount = cppKeywords.length;	  


	//--------------------------------------------------------------------------------
	// IDLKeywords
	//--------------------------------------------------------------------------------
	public static final KeywordEntry [] idlKeywords = {
		new KeywordEntry(){ { code = 0; lexeme = ""; } },
		new KeywordEntry(){ { code = 101; lexeme = "abstract"; } },
		new KeywordEntry(){ { code = 300; lexeme = "any"; } },
		new KeywordEntry(){ { code = 301; lexeme = "attribute"; } },
		new KeywordEntry(){ { code = 111; lexeme = "boolean"; } },
		new KeywordEntry(){ { code = 115; lexeme = "case"; } },
		new KeywordEntry(){ { code = 121; lexeme = "char"; } },
		new KeywordEntry(){ { code = 123; lexeme = "const"; } },
		new KeywordEntry(){ { code = 302; lexeme = "context"; } },
		new KeywordEntry(){ { code = 303; lexeme = "custom"; } },
		new KeywordEntry(){ { code = 130; lexeme = "default"; } },
		new KeywordEntry(){ { code = 135; lexeme = "double"; } },
		new KeywordEntry(){ { code = 140; lexeme = "enum"; } },
		new KeywordEntry(){ { code = 304; lexeme = "exception"; } },
		new KeywordEntry(){ { code = 305; lexeme = "factory"; } },
		new KeywordEntry(){ { code = 306; lexeme = "FALSE"; } },
		new KeywordEntry(){ { code = 307; lexeme = "fixed"; } },
		new KeywordEntry(){ { code = 159; lexeme = "float"; } },
		new KeywordEntry(){ { code = 308; lexeme = "in"; } },
		new KeywordEntry(){ { code = 309; lexeme = "inout"; } },
		new KeywordEntry(){ { code = 186; lexeme = "interface"; } },
		new KeywordEntry(){ { code = 194; lexeme = "long"; } },
		new KeywordEntry(){ { code = 310; lexeme = "module"; } },
		new KeywordEntry(){ { code = 202; lexeme = "native"; } },
		new KeywordEntry(){ { code = 311; lexeme = "Object"; } },
		new KeywordEntry(){ { code = 312; lexeme = "octet"; } },
		new KeywordEntry(){ { code = 313; lexeme = "oneway"; } },
		new KeywordEntry(){ { code = 314; lexeme = "out"; } },
		new KeywordEntry(){ { code = 211; lexeme = "private"; } },
		new KeywordEntry(){ { code = 213; lexeme = "public"; } },
		new KeywordEntry(){ { code = 315; lexeme = "raises"; } },
		new KeywordEntry(){ { code = 316; lexeme = "readonly"; } },
		new KeywordEntry(){ { code = 317; lexeme = "sequence"; } },
		new KeywordEntry(){ { code = 223; lexeme = "short"; } },
		new KeywordEntry(){ { code = 318; lexeme = "string"; } },
		new KeywordEntry(){ { code = 233; lexeme = "struct"; } },
		new KeywordEntry(){ { code = 319; lexeme = "supports"; } },
		new KeywordEntry(){ { code = 235; lexeme = "switch"; } },
		new KeywordEntry(){ { code = 320; lexeme = "TRUE"; } },
		new KeywordEntry(){ { code = 321; lexeme = "truncatable"; } },
		new KeywordEntry(){ { code = 247; lexeme = "typedef"; } },
		new KeywordEntry(){ { code = 252; lexeme = "unsigned"; } },
		new KeywordEntry(){ { code = 251; lexeme = "union"; } },
		new KeywordEntry(){ { code = 322; lexeme = "ValueBase"; } },
		new KeywordEntry(){ { code = 323; lexeme = "valuetype"; } },
		new KeywordEntry(){ { code = 257; lexeme = "void"; } },
		new KeywordEntry(){ { code = 324; lexeme = "wchar"; } },
		new KeywordEntry(){ { code = 325; lexeme = "wstring"; } }
	};

	/**
	 * 48 entries, including the blank one at index 0. It mixes IDL-only codes in the 300s with
	 * shared ones such as 'interface' 186 and 'long' 194.
	 */
	public static final int idlKeywordCount = idlKeywords.length;

	//--------------------------------------------------------------------------------
	// SubLexer Symbol Table
	//--------------------------------------------------------------------------------
	// Symbols and symbol sequences, including the attribute brackets "_[!", "_[",
	// "[!" and "[", all of which have the open bracket kind.

	/* Operators */
	public static final OperatorEntry [] symbolTable = {
		/* Delimiters */
		new OperatorEntry(){ { code = 0; lexeme = "\n"; } },
		new OperatorEntry(){ { code = 1; lexeme = "{"; } },
		new OperatorEntry(){ { code = 2; lexeme = "}"; } },
		new OperatorEntry(){ { code = 3; lexeme = "("; } },
		new OperatorEntry(){ { code = 4; lexeme = ")"; } },
		// Attribute scopes.
		new OperatorEntry(){ { code = 5; lexeme = "_[!"; } },
		new OperatorEntry(){ { code = 5; lexeme = "_["; } },
		// Generic attributes.	
		new OperatorEntry(){ { code = 5; lexeme = "[!"; } },
		new OperatorEntry(){ { code = 5; lexeme = "["; } },

		new OperatorEntry(){ { code = 6; lexeme = "]"; } },
		new OperatorEntry(){ { code = 7; lexeme = ";"; } },
		new OperatorEntry(){ { code = 8; lexeme = ","; } },
		new OperatorEntry(){ { code = 9; lexeme = "'"; } },
		new OperatorEntry(){ { code = 10; lexeme = "\""; } },

		/* Comments  */
		new OperatorEntry(){ { code = 11; lexeme = "//"; } },
		new OperatorEntry(){ { code = 13; lexeme = "/*#"; } },
		new OperatorEntry(){ { code = 13; lexeme = "/*"; } },
		new OperatorEntry(){ { code = 14; lexeme = "*/"; } },

		/* Postfix Operators */
		new OperatorEntry(){ { code = 17; lexeme = "++"; } },
		new OperatorEntry(){ { code = 17; lexeme = "--"; } },

		/* Member Access Operators */
		new OperatorEntry(){ { code = 21; lexeme = "->*"; } },  
		new OperatorEntry(){ { code = 21; lexeme = ".*"; } },   
		new OperatorEntry(){ { code = 21; lexeme = "->"; } },   
		new OperatorEntry(){ { code = 21; lexeme = "."; } },    
		new OperatorEntry(){ { code = 22; lexeme = "::"; } },   

		/* Multiple Character Operators */
		new OperatorEntry(){ { code = 18; lexeme = "<<="; } },
		new OperatorEntry(){ { code = 18; lexeme = ">>="; } },
		new OperatorEntry(){ { code = 18; lexeme = "<<"; } },
		new OperatorEntry(){ { code = 18; lexeme = ">>"; } },
		new OperatorEntry(){ { code = 18; lexeme = "<="; } },
		new OperatorEntry(){ { code = 18; lexeme = ">="; } },
		new OperatorEntry(){ { code = 18; lexeme = "=="; } },
		new OperatorEntry(){ { code = 18; lexeme = "!="; } },
		new OperatorEntry(){ { code = 18; lexeme = "&&"; } },
		new OperatorEntry(){ { code = 18; lexeme = "||"; } },
		new OperatorEntry(){ { code = 18; lexeme = "*="; } },
		new OperatorEntry(){ { code = 18; lexeme = "/="; } },
		new OperatorEntry(){ { code = 18; lexeme = "%="; } },
		new OperatorEntry(){ { code = 18; lexeme = "+="; } },
		new OperatorEntry(){ { code = 18; lexeme = "-="; } },
		new OperatorEntry(){ { code = 18; lexeme = "&="; } },
		new OperatorEntry(){ { code = 18; lexeme = "^="; } },
		new OperatorEntry(){ { code = 18; lexeme = "|="; } },

		/* Single Character Operators */
		new OperatorEntry(){ { code = 18; lexeme = "+"; } },
		new OperatorEntry(){ { code = 18; lexeme = "-"; } },
		new OperatorEntry(){ { code = 15; lexeme = "~"; } },
		new OperatorEntry(){ { code = 15; lexeme = "!"; } },
		new OperatorEntry(){ { code = 18; lexeme = "*"; } },
		new OperatorEntry(){ { code = 18; lexeme = "/"; } },
		new OperatorEntry(){ { code = 18; lexeme = "%"; } },
		new OperatorEntry(){ { code = 18; lexeme = "<"; } },
		new OperatorEntry(){ { code = 18; lexeme = ">"; } },
		new OperatorEntry(){ { code = 18; lexeme = "&"; } },
		new OperatorEntry(){ { code = 18; lexeme = "^"; } },
		new OperatorEntry(){ { code = 18; lexeme = "|"; } },
		new OperatorEntry(){ { code = 18; lexeme = "?"; } },
		new OperatorEntry(){ { code = 18; lexeme = ":"; } },
		new OperatorEntry(){ { code = 18; lexeme = "="; } },

		/* PPDirectives */
		new OperatorEntry(){ { code = 31; lexeme = "##"; } }, 
		new OperatorEntry(){ { code = 32; lexeme = "#"; } },  
	};

	public static final int symbolCount = symbolTable.length;

	//--------------------------------------------------------------------------------
	// MIDL Keywords, Attributes and Directives
	//--------------------------------------------------------------------------------
	public static final KeywordEntry [] midlAttributes = {
		new KeywordEntry(){ { code = 0; lexeme =  ""; } },

		new KeywordEntry(){ { code = 330; lexeme =  "appobject"; } },
		new KeywordEntry(){ { code = 105; lexeme =  "auto"; } },
		new KeywordEntry(){ { code = 331; lexeme =  "bindable"; } },
		new KeywordEntry(){ { code = 112; lexeme =  "break"; } },
		new KeywordEntry(){ { code = 110; lexeme =  "bool"; } },
		new KeywordEntry(){ { code = 111; lexeme =  "boolean"; } },
		new KeywordEntry(){ { code = 113; lexeme =  "byte"; } },
		new KeywordEntry(){ { code = 115; lexeme =  "case"; } },
		new KeywordEntry(){ { code = 117; lexeme =  "catch"; } },
		new KeywordEntry(){ { code = 119; lexeme =  "_cdecl"; } },
		new KeywordEntry(){ { code = 121; lexeme =  "char"; } },
		new KeywordEntry(){ { code = 122; lexeme =  "class"; } },
		new KeywordEntry(){ { code = 122; lexeme =  "coclass"; } },
		new KeywordEntry(){ { code = 123; lexeme =  "const"; } },
		new KeywordEntry(){ { code = 124; lexeme =  "const_cast"; } },
		new KeywordEntry(){ { code = 125; lexeme =  "continue"; } },
		new KeywordEntry(){ { code = 332; lexeme =  "control"; } },
		new KeywordEntry(){ { code = 128; lexeme =  "_declspec"; } },
		new KeywordEntry(){ { code = 130; lexeme =  "default"; } },
		new KeywordEntry(){ { code = 333; lexeme =  "defaultvalue"; } },
		new KeywordEntry(){ { code = 131; lexeme =  "delete"; } },
		new KeywordEntry(){ { code = 186; lexeme =  "dispinterface"; } },
		new KeywordEntry(){ { code = 334; lexeme =  "displaybind"; } },
		new KeywordEntry(){ { code = 132; lexeme =  "dllexport"; } },
		new KeywordEntry(){ { code = 133; lexeme =  "dllimport"; } },
		new KeywordEntry(){ { code = 335; lexeme =  "dllname"; } },
		new KeywordEntry(){ { code = 134; lexeme =  "do"; } },
		new KeywordEntry(){ { code = 135; lexeme =  "double"; } }, 
		new KeywordEntry(){ { code = 336; lexeme =  "dual"; } }, 
		new KeywordEntry(){ { code = 138; lexeme =  "dynamic_cast"; } },
		new KeywordEntry(){ { code = 139; lexeme =  "else"; } },
		new KeywordEntry(){ { code = 337; lexeme =  "entry"; } },
		new KeywordEntry(){ { code = 140; lexeme =  "enum"; } },
		new KeywordEntry(){ { code = 143; lexeme =  "except"; } },
		new KeywordEntry(){ { code = 145; lexeme =  "explicit"; } },
		new KeywordEntry(){ { code = 148; lexeme =  "extern"; } },
		new KeywordEntry(){ { code = 150; lexeme =  "false"; } },
		new KeywordEntry(){ { code = 157; lexeme =  "finally"; } },
		new KeywordEntry(){ { code = 159; lexeme =  "float"; } },
		new KeywordEntry(){ { code = 160; lexeme =  "for"; } },
		new KeywordEntry(){ { code = 161; lexeme =  "friend"; } },
		new KeywordEntry(){ { code = 164; lexeme =  "goto"; } },
		new KeywordEntry(){ { code = 360; lexeme =  "handle_t"; } },		
		new KeywordEntry(){ { code = 338; lexeme =  "helpcontext"; } },	
		new KeywordEntry(){ { code = 339; lexeme =  "helpfile"; } },	
		new KeywordEntry(){ { code = 340; lexeme =  "helpstring"; } },
		new KeywordEntry(){ { code = 341; lexeme =  "hidden"; } },
		new KeywordEntry(){ { code = 361; lexeme =  "hyper"; } },
		new KeywordEntry(){ { code = 342; lexeme =  "id"; } },
		new KeywordEntry(){ { code = 168; lexeme =  "if"; } },
		new KeywordEntry(){ { code = 343; lexeme =  "immediatebind"; } },
		new KeywordEntry(){ { code = 372; lexeme =  "importlib"; } },		
		new KeywordEntry(){ { code = 308; lexeme =  "in"; } },	
		new KeywordEntry(){ { code = 173; lexeme =  "inline"; } },
		new KeywordEntry(){ { code = 177; lexeme =  "int"; } },
		new KeywordEntry(){ { code = 186; lexeme =  "interface"; } },
		new KeywordEntry(){ { code = 344; lexeme =  "lcid"; } },
		new KeywordEntry(){ { code = 122; lexeme =  "library"; } },
		new KeywordEntry(){ { code = 194; lexeme =  "long"; } },
		new KeywordEntry(){ { code = 310; lexeme =  "module"; } },
		new KeywordEntry(){ { code = 196; lexeme =  "mutable"; } },
		new KeywordEntry(){ { code = 197; lexeme =  "naked"; } },
		new KeywordEntry(){ { code = 198; lexeme =  "namespace"; } },
		new KeywordEntry(){ { code = 203; lexeme =  "new"; } },
		new KeywordEntry(){ { code = 346; lexeme =  "nonextensible"; } },
		new KeywordEntry(){ { code = 205; lexeme =  "operator"; } },
		new KeywordEntry(){ { code = 347; lexeme =  "odl"; } },
		new KeywordEntry(){ { code = 348; lexeme =  "oleautomation"; } },
		new KeywordEntry(){ { code = 349; lexeme =  "optional"; } },
		new KeywordEntry(){ { code = 314; lexeme =  "out"; } },
		new KeywordEntry(){ { code = 211; lexeme =  "private"; } },
		new KeywordEntry(){ { code = 350; lexeme =  "propget"; } },
		new KeywordEntry(){ { code = 351; lexeme =  "propput"; } },
		new KeywordEntry(){ { code = 352; lexeme =  "propputref"; } },
		new KeywordEntry(){ { code = 212; lexeme =  "protected"; } },
		new KeywordEntry(){ { code = 213; lexeme =  "public"; } },
		new KeywordEntry(){ { code = 316; lexeme =  "readonly"; } },
		new KeywordEntry(){ { code = 214; lexeme =  "register"; } },
		new KeywordEntry(){ { code = 215; lexeme =  "reinterpret_cast"; } },
		new KeywordEntry(){ { code = 217; lexeme =  "return"; } },
		new KeywordEntry(){ { code = 353; lexeme =  "requestedit"; } },
		new KeywordEntry(){ { code = 354; lexeme =  "restricted"; } },
		new KeywordEntry(){ { code = 355; lexeme =  "retval"; } },
		new KeywordEntry(){ { code = 223; lexeme =  "short"; } },			
		new KeywordEntry(){ { code = 224; lexeme =  "signed"; } },
		new KeywordEntry(){ { code = 226; lexeme =  "sizeof"; } },
		new KeywordEntry(){ { code = 362; lexeme =  "small"; } },
		new KeywordEntry(){ { code = 356; lexeme =  "source"; } },
		new KeywordEntry(){ { code = 229; lexeme =  "static"; } },    
		new KeywordEntry(){ { code = 230; lexeme =  "static_cast"; } },    
		new KeywordEntry(){ { code = 231; lexeme =  "_stdcall"; } },
		new KeywordEntry(){ { code = 232; lexeme =  "__stdcall"; } },
		new KeywordEntry(){ { code = 233; lexeme =  "struct"; } },
		new KeywordEntry(){ { code = 235; lexeme =  "switch"; } },
		new KeywordEntry(){ { code = 237; lexeme =  "template"; } },
		new KeywordEntry(){ { code = 238; lexeme =  "this"; } },
		new KeywordEntry(){ { code = 239; lexeme =  "thread"; } },
		new KeywordEntry(){ { code = 241; lexeme =  "throw"; } },
		new KeywordEntry(){ { code = 244; lexeme =  "true"; } },
		new KeywordEntry(){ { code = 245; lexeme =  "try"; } },
		new KeywordEntry(){ { code = 247; lexeme =  "typedef"; } },
		new KeywordEntry(){ { code = 248; lexeme =  "typeid"; } },
		new KeywordEntry(){ { code = 249; lexeme =  "type_info"; } },
		new KeywordEntry(){ { code = 250; lexeme =  "typename"; } },
		new KeywordEntry(){ { code = 251; lexeme =  "union"; } }, 
		new KeywordEntry(){ { code = 357; lexeme =  "uuid"; } }, 
		new KeywordEntry(){ { code = 252; lexeme =  "unsigned"; } },
		new KeywordEntry(){ { code = 253; lexeme =  "using"; } },
		new KeywordEntry(){ { code = 358; lexeme =  "vararg"; } },
		new KeywordEntry(){ { code = 359; lexeme =  "version"; } },
		new KeywordEntry(){ { code = 255; lexeme =  "virtual"; } },
		new KeywordEntry(){ { code = 257; lexeme =  "void"; } },
		new KeywordEntry(){ { code = 258; lexeme =  "volatile"; } },
		new KeywordEntry(){ { code = 259; lexeme =  "wchar_t"; } },
		new KeywordEntry(){ { code = 260; lexeme =  "while"; } },
		new KeywordEntry(){ { code = 400; lexeme =  "cpp_quote"; } },
	};

	/**
	 * 117 entries, including the blank one at index 0. The table mixes MIDL codes (330 to 362, 372
	 * and 400) with C++ keyword codes and four IDL codes. It also maps several words to one code:
	 * 'class', 'coclass' and 'library' to 122, and 'interface' and 'dispinterface' to 186.
	 */
	public static final int midlAttributeCount = midlAttributes.length;	  

}
