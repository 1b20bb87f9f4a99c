/*
 * Gives each C/C++ keyword spelled in keywordNames an int code from 100 to 199, and adds codes
 * from 200 to 218 that have no spelling. toTokenIndex turns a code into a row of keywordNames by
 * subtracting 100, so row i holds the characters of the keyword whose code is 100 + i. KeywordNode
 * uses that row to measure, print and copy keyword text. ModifierNode maps the visibility codes
 * onto the KW_PRIVATE, KW_PROTECTED and KW_PUBLIC rows. Constants and rows must therefore stay in
 * the same order.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.KeywordTable;

/** C/C++ keywords
 */
public class CppKeywords {
	/**
	 * Codes 100 to 199 run in step with the rows of keywordNames: KW_UU_ASM is row 0, "__asm".
	 * Inserting a constant without a matching row at the same position shifts the spelling of
	 * every later code.
	 */
	public static final int KW_UU_ASM = 100;
	public static final int KW_U_ASM = 101;
	public static final int KW_ASM = 102;
	public static final int KW_BOOL = 103;
	/**
	 * KW__CDECL (104) is row 4, "__cdecl", and KW__CDECL2 (105) is row 5, "_cdecl". The spelling
	 * comes from the row, not from the underscores in the constant's name.
	 */
	public static final int KW__CDECL = 104;
	public static final int KW__CDECL2 = 105;
	public static final int KW_CDECL = 106;
	public static final int KW_CHAR = 107;
	public static final int KW_CLASS = 108;
	public static final int KW_CONST = 109;
	public static final int KW__DECLSPEC = 110;
	public static final int KW_DOUBLE = 111;
	public static final int KW_ENUM = 112;
	public static final int KW_EXPLICIT = 113;
	public static final int KW__EXPORT = 114;
	public static final int KW___EXPORT = 115;
  public static final int KW_EXTERN = 116;
	public static final int KW___FAR16 = 117;
  public static final int KW__FAR16 = 118;
	/**
	 * In the same way, KW__FAR (119) reads row 19, "__far", and KW___FAR (120) reads row 20,
	 * "_far".
	 */
	public static final int KW__FAR = 119;
	public static final int KW___FAR = 120;
	public static final int KW_FAR = 121;
	public static final int KW___FASTCALL = 122;
	public static final int KW__FASTCALL = 123;
	public static final int KW___FASTTHIS = 124;
	public static final int KW___FORTRAN = 125;
	public static final int KW__FORTRAN = 126;
	public static final int KW_FLOAT = 127;
	public static final int KW_FRIEND = 128;
	public static final int KW___HUGE = 129;
	public static final int KW__HUGE = 130;
	public static final int KW_HUGE = 131;
	public static final int KW___IMPORT = 132;
	public static final int KW__IMPORT = 133;
	public static final int KW_INLINE = 134;
	/**
	 * This list is not alphabetical: KW_INTERRUPT (135) comes before KW_INT (136), matching the
	 * rows "interrupt" and "int".
	 */
	public static final int KW_INTERRUPT = 135;
	public static final int KW_INT = 136;
	public static final int KW___INTERRUPT = 137;
	public static final int KW__INTERRUPT = 138;
	public static final int KW___LOADDS = 139;
	public static final int KW__LOADDS = 140;
	public static final int KW_LONG = 141;
	public static final int KW_MUTABLE = 142;
	public static final int KW_NAMESPACE = 143;
	public static final int KW___NEAR = 144;
	public static final int KW__NEAR = 145;
	public static final int KW_NEAR = 146;
	public static final int KW_OPERATOR = 147;
	public static final int KW___PASCAL = 148;
	public static final int KW__PASCAL = 149;
	public static final int KW_PASCAL = 150;
	public static final int KW_PRIVATE = 151;
  public static final int KW_PROTECTED = 152;
	public static final int KW_PUBLIC = 153;
	public static final int KW___RTTI = 154;
	public static final int KW___SAVEREGS = 155;
	public static final int KW__SAVEREGS = 156;
	public static final int KW_SHORT = 157;
	public static final int KW_SIGNED = 158;
	public static final int KW_STATIC = 159;
	public static final int KW___STDCALL = 160;
	public static final int KW__STDCALL = 161;
	public static final int KW_STRUCT = 162;
	public static final int KW_TEMPLATE = 163;
	public static final int KW___THREAD = 164;
	public static final int KW_TYPEDEF = 165;
	public static final int KW_TYPENAME = 166;
	public static final int KW_TYPEID = 167;
	public static final int KW_UNION = 168;
	public static final int KW_USING = 169;
	public static final int KW_UNSIGNED = 170;
	public static final int KW_VIRTUAL = 171;
	public static final int KW_VOID = 172;
	public static final int KW_VOLATILE = 173;
	public static final int KW_WCHAR_T = 174;
  /* statements */
	public static final int KW_THROW = 175;
	public static final int KW_THIS = 176;
	public static final int KW_TRUE = 177;
	public static final int KW_FALSE= 178;
	public static final int KW_NEW = 179;
	public static final int KW_FOR = 180;
	public static final int KW_DO = 181;
  public static final int KW_WHILE = 182;
	public static final int KW_DEFAULT = 183;
	public static final int KW_CASE = 184;
	public static final int KW_SWITCH = 185;
	public static final int KW_IF = 186;
	public static final int KW_TRY = 187;
	public static final int KW_BREAK = 188;
	public static final int KW_CONTINUE = 189;
	public static final int KW_RETURN = 190;
	public static final int KW_ELSE = 191;
	public static final int KW_CATCH = 192;
	public static final int KW_DELETE = 193;
  public static final int KW_SIZEOF = 194;
	/* cast operations */
	public static final int KW_DYNAMIC_CAST = 195;
	public static final int KW_STATIC_CAST = 196;
	public static final int KW_REINTERPRET_CAST = 197;
	public static final int KW_CONST_CAST = 198;
	/**
	 * KW_GOTO is row 99, the last row of keywordNames. Every code above 199 has no spelling.
	 */
	public static final int KW_GOTO = 199;
  /**
   * KW_GOTO_ALT shares the value 199, so one switch cannot use both as case labels, since Java
   * rejects duplicate case constants.
   */
  public static final int KW_GOTO_ALT = KW_GOTO;
	/**
	 * For the codes from 200 up, toTokenIndex gives 100 or more, which is past the last row. They
	 * must never reach KeywordNode or any other lookup in keywordNames.
	 */
	public static final int RESERVED_TOKEN_200 = 200;
	public static final int RESERVED_TOKEN_201 = 201;
	public static final int RESERVED_TOKEN_202 = 202;

	/**
	 * These are modifier codes, not keyword rows. ModifierNode turns 203, 204 and 205 into the
	 * KW_PUBLIC, KW_PRIVATE and KW_PROTECTED keywords, and getModifierFlags turns them into 1, 2
	 * and 4.
	 */
	public static final int VISIBILITY_PUBLIC = 203;
  public static final int VISIBILITY_PRIVATE = 204;
	public static final int VISIBILITY_PROTECTED = 205;
	
	public static final int RESERVED_TOKEN_206 = 206;
	public static final int RESERVED_TOKEN_207 = 207;
	public static final int RESERVED_TOKEN_208 = 208;
	public static final int RESERVED_TOKEN_209 = 209;
	public static final int RESERVED_TOKEN_210 = 210;
	public static final int RESERVED_TOKEN_211 = 211;
	public static final int RESERVED_TOKEN_212 = 212;
	public static final int RESERVED_TOKEN_213 = 213;
	public static final int RESERVED_TOKEN_214 = 214;
	
	public static final int RESERVED_TOKEN_215 = 215;
	
	public static final int RESERVED_TOKEN_216 = 216;

	/**
	 * Has no row in keywordNames. ModifierNode writes its text from its own PUBLISHED_NAME string
	 * and maps it to flag 268435456.
	 */
	public static final int PUBLISHED_FLAG = 217;
	
	/**
	 * Has no row either. ModifierNode writes AUTOMATED_NAME for it and maps it to flag 536870912.
	 */
	public static final int AUTOMATED_FLAG = 218;

	// transform keyword to index
	public static int toTokenIndex(int keyword) {
		// For example, KW_SIZEOF (194) gives 94, and keywordNames[94] is "sizeof". Only inputs
		// from 100 to 199 give a valid row.
		return keyword - 100; // 100 is offset for the first keyword
	}
  /**
   * Each row is a bare char array with no terminator, so its length is the keyword's length. The
   * array is public and not final, so changing a row changes the text of every KeywordNode that
   * uses it.
   */
  public static char keywordNames[][] = {
		{/*100*/'_', '_', 'a', 's', 'm'},
		{'_', 'a', 's', 'm' },
		{'a', 's', 'm'},
		{'b', 'o', 'o', 'l'},
		{'_', '_', 'c', 'd', 'e', 'c', 'l'},
		{'_', 'c', 'd', 'e', 'c', 'l'},
		{'c', 'd', 'e', 'c', 'l'},
		{'c', 'h', 'a', 'r'},
		{'c', 'l', 'a', 's', 's'},
		{'c', 'o', 'n', 's', 't'},
		{'_', '_', 'd', 'e', 'c', 'l', 's', 'p', 'e', 'c'},
		{'d', 'o', 'u', 'b', 'l', 'e'},
		{'e', 'n', 'u', 'm'},
		{'e', 'x', 'p', 'l', 'i', 'c', 'i', 't'},
		{'_', 'e', 'x', 'p', 'o', 'r', 't'},
		{'_', '_', 'e', 'x', 'p', 'o', 'r', 't'},
		{'e', 'x', 't', 'e', 'r', 'n'},
		{'_', '_', 'f', 'a', 'r', '1', '6'},
		{'_', 'f', 'a', 'r', '1', '6'},
		{'_', '_', 'f', 'a', 'r'},
		{'_', 'f', 'a', 'r'},
		{'f', 'a', 'r'},
		{'_', '_', 'f', 'a', 's', 't', 'c', 'a', 'l', 'l'},
		{'_', 'f', 'a', 's', 't', 'c', 'a', 'l', 'l'},
		{'_', '_', 'f', 'a', 's', 't', 't', 'h', 'i', 's'},
		{'_', '_', 'f', 'o', 'r', 't', 'r', 'a', 'n'},
		{'_', 'f', 'o', 'r', 't', 'r', 'a', 'n'},
		{'f', 'l', 'o', 'a', 't'},
		{'f', 'r', 'i', 'e', 'n', 'd'},
		{'_', '_', 'h', 'u', 'g', 'e'},
		{'_', 'h', 'u', 'g', 'e'},
		{'h', 'u', 'g', 'e'},
		{'_', '_', 'i', 'm', 'p', 'o', 'r', 't'},
		{'_', 'i', 'm', 'p', 'o', 'r', 't'},
		{'i', 'n', 'l', 'i', 'n', 'e'},
		{'i', 'n', 't', 'e', 'r', 'r', 'u', 'p', 't'},
		{'i', 'n', 't'},
		{'_', '_', 'i', 'n', 't', 'e', 'r', 'r', 'u', 'p', 't'},
		{'_', 'i', 'n', 't', 'e', 'r', 'r', 'u', 'p', 't'},
		{'_', '_', 'l', 'o', 'a', 'd', 'd', 's'},
		{'_', 'l', 'o', 'a', 'd', 'd', 's'},
		{'l', 'o', 'n', 'g'},
		{'m', 'u', 't', 'a', 'b', 'l', 'e'},
		{'n', 'a', 'm', 'e', 's', 'p', 'a', 'c', 'e'},
		{'_', '_', 'n', 'e', 'a', 'r'},
		{'_', 'n', 'e', 'a', 'r'},
		{'n', 'e', 'a', 'r'},
		{'o', 'p', 'e', 'r', 'a', 't', 'o', 'r'},
		{'_', '_', 'p', 'a', 's', 'c', 'a', 'l'},
		{'_', 'p', 'a', 's', 'c', 'a', 'l'},
		{'p', 'a', 's', 'c', 'a', 'l'},
		{'p', 'r', 'i', 'v', 'a', 't', 'e'},
    {'p', 'r', 'o', 't', 'e', 'c', 't', 'e', 'd'},
		{'p', 'u', 'b', 'l', 'i', 'c'},
		{'_', '_', 'r', 't', 't', 'i'},
		{'_', '_', 's', 'a', 'v', 'e', 'r', 'e', 'g', 's'},
		{'_', 's', 'a', 'v', 'e', 'r', 'e', 'g', 's'},
		{'s', 'h', 'o', 'r', 't'},
		{'s', 'i', 'g', 'n', 'e', 'd'},
		{'s', 't', 'a', 't', 'i', 'c'},
		{'_', '_', 's', 't', 'd', 'c', 'a', 'l', 'l'},
		{'_', 's', 't', 'd', 'c', 'a', 'l', 'l'},
		{'s', 't', 'r', 'u', 'c', 't'},
		{'t', 'e', 'm', 'p', 'l', 'a', 't', 'e'},
		{'_', '_', 't', 'h', 'r', 'e', 'a', 'd'},
		{'t', 'y', 'p', 'e', 'd', 'e', 'f'},
		{'t', 'y', 'p', 'e', 'n', 'a', 'm', 'e'},
		{'t', 'y', 'p', 'e', 'i', 'd'},
		{'u', 'n', 'i', 'o', 'n'},
		{'u', 's', 'i', 'n', 'g'},
		{'u', 'n', 's', 'i', 'g', 'n', 'e', 'd'},
		{'v', 'i', 'r', 't', 'u', 'a', 'l'},
		{'v', 'o', 'i', 'd'},
		{'v', 'o', 'l', 'a', 't', 'i', 'l', 'e'},
		{'w', 'c', 'h', 'a', 'r', '_', 't'},
		{'t', 'h', 'r', 'o', 'w'},
    {'t', 'h', 'i', 's'},
    {'t', 'r', 'u', 'e'},
    {'f', 'a', 'l', 's', 'e'},
    {'n', 'e', 'w'},
    {'f', 'o', 'r'},
		{'d', 'o'},
		{'w', 'h', 'i', 'l', 'e'},
    {'d', 'e', 'f', 'a', 'u', 'l', 't'},
		{'c', 'a', 's', 'e'},
    {'s', 'w', 'i', 't', 'c', 'h'},
		{'i', 'f'},
		{'t', 'r', 'y'},
		{'b', 'r', 'e', 'a', 'k'},
    {'c', 'o', 'n', 't', 'i', 'n', 'u', 'e'},
		{'r', 'e', 't', 'u', 'r', 'n'},
		{'e', 'l', 's', 'e'},
		{'c', 'a', 't', 'c', 'h'},
    {'d', 'e', 'l', 'e', 't', 'e'},
		{'s', 'i', 'z', 'e', 'o', 'f'},
		{'d', 'y', 'n', 'a', 'm', 'i', 'c', '_', 'c', 'a', 's', 't'},
		{'s', 't', 'a', 't', 'i', 'c', '_', 'c', 'a', 's', 't'},
		{'r', 'e', 'i', 'n', 't', 'e', 'r', 'p', 'r', 'e', 't', '_', 'c', 'a', 's', 't'},
		{'c', 'o', 'n', 's', 't', '_', 'c', 'a', 's', 't'},
    {'g', 'o', 't', 'o' }
	};

	/**
	 * Must stay below keywordNames, because a static field initializer may not refer by simple
	 * name to a field declared after it.
	 */
	public static KeywordTable keywordTable = new KeywordTable(keywordNames);

}
