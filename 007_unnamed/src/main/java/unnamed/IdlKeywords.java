/*
 * Defines the IDL keyword token codes and their spellings. Each keyword token from 100 to 146 maps
 * through toKeywordIndex to entry token - 100 of KEYWORD_NAMES, and the same table is wrapped in a
 * KeywordTable. IdlKeyword passes that index to its base class and prints or copies spellings from
 * KEYWORD_NAMES by kind. IdlFile.buildTree uses TOKEN_INTERFACE when it writes a forward
 * declaration. The further numbered constants, 147 to 240 and 250 to 259, have no spelling in the
 * table.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.KeywordTable;

public class IdlKeywords {

	/**
	 * Keyword tokens run consecutively in the same order as KEYWORD_NAMES, so adding or moving one
	 * here needs the same change in the table and shifts every later index; for example,
	 * TOKEN_CHAR 105 reads entry 5, "char".
	 */
	public static final short TOKEN_ABSTRACT  = 100;
	public static final short TOKEN_ANY  = 101;
	public static final short TOKEN_ATTRIBUTE  = 102;
	public static final short TOKEN_BOOLEAN  = 103;
	public static final short TOKEN_CASE  = 104;
	public static final short TOKEN_CHAR  = 105;
	public static final short TOKEN_CONST  = 106;
	public static final short TOKEN_CONTEXT  = 107;
	public static final short TOKEN_CUSTOM  = 108;
	public static final short TOKEN_DEFAULT  = 109;
	public static final short TOKEN_DOUBLE  = 110;
	public static final short TOKEN_ENUM  = 111;
	public static final short TOKEN_EXCEPTION  = 112;
	public static final short TOKEN_FACTORY  = 113;
	/**
	 * Spelled in capitals in KEYWORD_NAMES (entry 14), as TRUE is at entry 37; Object and
	 * ValueBase keep mixed case, and all of them are emitted exactly as stored.
	 */
	public static final short TOKEN_FALSE  = 114;
	public static final short TOKEN_FIXED  = 115;
	public static final short TOKEN_FLOAT  = 116;
	public static final short TOKEN_IN  = 117;
	public static final short TOKEN_INOUT  = 118;
	/**
	 * IdlFile.buildTree uses this token to open the interface forward declaration it adds for a
	 * class symbol.
	 */
	public static final short TOKEN_INTERFACE  = 119;
	public static final short TOKEN_LONG  = 120;
	public static final short TOKEN_MODULE  = 121;
	public static final short TOKEN_NATIVE  = 122;
	public static final short TOKEN_OBJECT  = 123;
	public static final short TOKEN_OCTET  = 124;
	public static final short TOKEN_ONEWAY  = 125;
	public static final short TOKEN_OUT  = 126;
	public static final short TOKEN_PRIVATE  = 127;
	public static final short TOKEN_PUBLIC  = 128;
	public static final short TOKEN_RAISES  = 129;
	public static final short TOKEN_READONLY  = 130;
	public static final short TOKEN_SEQUENCE  = 131;
	public static final short TOKEN_SHORT  = 132;
	public static final short TOKEN_STRING  = 133;
	public static final short TOKEN_STRUCT  = 134;
	public static final short TOKEN_SUPPORTS  = 135;
	public static final short TOKEN_SWITCH  = 136;
	public static final short TOKEN_TRUE  = 137;
	public static final short TOKEN_TRUNCATABLE  = 138;
	public static final short TOKEN_TYPEDEF  = 139;
	public static final short TOKEN_UNSIGNED  = 140;
	public static final short TOKEN_UNION  = 141;
	public static final short TOKEN_VALUEBASE  = 142;
	public static final short TOKEN_VALUETYPE  = 143;
	public static final short TOKEN_VOID  = 144;
	public static final short TOKEN_WCHAR  = 145;
	/**
	 * This is the last keyword with a spelling: 146 - 100 = 46 is the final index of the 47-entry
	 * KEYWORD_NAMES.
	 */
	public static final short TOKEN_WSTRING  = 146;
	
	/**
	 * From here on the constants carry numbers only. toKeywordIndex gives 47 or more for them,
	 * which lies past the end of KEYWORD_NAMES, so they are not for IdlKeyword or keywordLength.
	 * Each is written as 100 + n, a constant expression that fits in a short, so no cast is
	 * needed.
	 */
	public static final short TOKEN_147 = 100+47;
	public static final short TOKEN_148 = 100+48;
	public static final short TOKEN_149 = 100+49;
	public static final short TOKEN_150 = 100+50;
	public static final short TOKEN_151 = 100+51;
	public static final short TOKEN_152 = 100+52;
	public static final short TOKEN_153 = 100+53;

	/**
	 * The blank lines only group the constants; the values stay consecutive across them, 153 then
	 * 154.
	 */
	public static final short TOKEN_154 = 100+54;
	public static final short TOKEN_155 = 100+55;
	public static final short TOKEN_156 = 100+56;
	public static final short TOKEN_157 = 100+57;
	public static final short TOKEN_158 = 100+58;
	public static final short TOKEN_159 = 100+59;
	public static final short TOKEN_160 = 100+60;
	public static final short TOKEN_161 = 100+61;
	public static final short TOKEN_162 = 100+62;
	public static final short TOKEN_163 = 100+63;
	public static final short TOKEN_164 = 100+64;
	public static final short TOKEN_165 = 100+65;
	public static final short TOKEN_166 = 100+66;
	public static final short TOKEN_167 = 100+67;
	public static final short TOKEN_168 = 100+68;
	public static final short TOKEN_169 = 100+69;
	public static final short TOKEN_170 = 100+70;
	public static final short TOKEN_171 = 100+71;
	public static final short TOKEN_172 = 100+72;

	public static final short TOKEN_173 = 100+73;
	public static final short TOKEN_174 = 100+74;
	public static final short TOKEN_175 = 100+75;
	public static final short TOKEN_176 = 100+76;
	public static final short TOKEN_177 = 100+77;
	public static final short TOKEN_178 = 100+78;
	public static final short TOKEN_179 = 100+79;
	public static final short TOKEN_180 = 100+80;
	public static final short TOKEN_181 = 100+81;
	public static final short TOKEN_182 = 100+82;
	public static final short TOKEN_183 = 100+83;
	public static final short TOKEN_184 = 100+84;
	public static final short TOKEN_185 = 100+85;
	public static final short TOKEN_186 = 100+86;
	public static final short TOKEN_187 = 100+87;
	public static final short TOKEN_188 = 100+88;
	public static final short TOKEN_189 = 100+89;
	public static final short TOKEN_190 = 100+90;
	public static final short TOKEN_191 = 100+91;
	public static final short TOKEN_192 = 100+92;
	public static final short TOKEN_193 = 100+93;
	public static final short TOKEN_194 = 100+94;
	public static final short TOKEN_195 = 100+95;
	public static final short TOKEN_196 = 100+96;
	public static final short TOKEN_197 = 100+97;
	public static final short TOKEN_198 = 100+98;
	public static final short TOKEN_199 = 100+99;

	/**
	 * The literals 00 to 07 have a leading zero and so are octal, but their values equal the
	 * decimal ones, giving 200 to 207.
	 */
	public static final short TOKEN_200 = 200+00;
	public static final short TOKEN_201 = 200+01;
	public static final short TOKEN_202 = 200+02;
	public static final short TOKEN_203 = 200+03;
	public static final short TOKEN_204 = 200+04;
	public static final short TOKEN_205 = 200+05;
	public static final short TOKEN_206 = 200+06;
	public static final short TOKEN_207 = 200+07;
	/**
	 * 08 and 09 are not valid octal literals and would not compile, so 8 and 9 are written without
	 * the zero.
	 */
	public static final short TOKEN_208 = 200+8;
	public static final short TOKEN_209 = 200+9;
	public static final short TOKEN_210 = 200+10;
	public static final short TOKEN_211 = 200+11;
	public static final short TOKEN_212 = 200+12;
	public static final short TOKEN_213 = 200+13;
	public static final short TOKEN_214 = 200+14;
	public static final short TOKEN_215 = 200+15;
	public static final short TOKEN_216 = 200+16;
	public static final short TOKEN_217 = 200+17;
	public static final short TOKEN_218 = 200+18;
	public static final short TOKEN_219 = 200+19;

	public static final short TOKEN_220 = 200+20;
	public static final short TOKEN_221 = 200+21;
	public static final short TOKEN_222 = 200+22;
	public static final short TOKEN_223 = 200+23;
	public static final short TOKEN_224 = 200+24;
	public static final short TOKEN_225 = 200+25;
	public static final short TOKEN_226 = 200+26;
	public static final short TOKEN_227 = 200+27;
	public static final short TOKEN_228 = 200+28;
	public static final short TOKEN_229 = 200+29;
	public static final short TOKEN_230 = 200+30;
	public static final short TOKEN_231 = 200+31;
	public static final short TOKEN_232 = 200+32;
	public static final short TOKEN_233 = 200+33;
	public static final short TOKEN_234 = 200+34;
	public static final short TOKEN_235 = 200+35;
	public static final short TOKEN_236 = 200+36;
	public static final short TOKEN_237 = 200+37;
	public static final short TOKEN_238 = 200+38;
	public static final short TOKEN_239 = 200+39;
	public static final short TOKEN_240 = 200+40;
	/**
	 * This has the same value as TOKEN_240, so comparisons cannot tell the two apart, and both
	 * cannot be case labels in one switch.
	 */
	public static final short TOKEN_240_ALIAS = 200+40;

	/**
	 * No constants exist for 241 to 249; numbering resumes at 250.
	 */
	public static final short TOKEN_250 = 200+50;
	public static final short TOKEN_251 = 200+51;
	public static final short TOKEN_252 = 200+52;
	public static final short TOKEN_253 = 200+53;
	public static final short TOKEN_254 = 200+54;
	public static final short TOKEN_255 = 200+55;
	public static final short TOKEN_256 = 200+56;
	public static final short TOKEN_257 = 200+57;
	public static final short TOKEN_258 = 200+58;
	public static final short TOKEN_259 = 200+59;
	
	/**
	 * Indexed by toKeywordIndex, so entry i is the spelling of token 100 + i. The entries are char
	 * arrays, so copyKeyword can System.arraycopy them straight into a buffer and keywordLength
	 * can read the array length.
	 */
	public static char[][] KEYWORD_NAMES =
	{
		{'a','b','s','t','r','a','c','t'},
		{'a','n','y'},
		{'a','t','t','r','i','b','u','t','e'},
		{'b','o','o','l','e','a','n'},
		{'c','a','s','e'},
		{'c','h','a','r'},
		{'c','o','n','s','t'},
		{'c','o','n','t','e','x','t'},
		{'c','u','s','t','o','m'},
		{'d','e','f','a','u','l','t'},
		{'d','o','u','b','l','e'},
		{'e','n','u','m'},
		{'e','x','c','e','p','t','i','o','n'},
		{'f','a','c','t','o','r','y'},
		{'F','A','L','S','E'},
		{'f','i','x','e','d'},
		{'f','l','o','a','t'},
		{'i','n'},
		{'i','n','o','u','t'},
		{'i','n','t','e','r','f','a','c','e'},
		{'l','o','n','g'},
		{'m','o','d','u','l','e'},
		{'n','a','t','i','v','e'},
		{'O','b','j','e','c','t'},
		{'o','c','t','e','t'},
		{'o','n','e','w','a','y'},
		{'o','u','t'},
		{'p','r','i','v','a','t','e'},
		{'p','u','b','l','i','c'},
		{'r','a','i','s','e','s'},
		{'r','e','a','d','o','n','l','y'},
		{'s','e','q','u','e','n','c','e'},
		{'s','h','o','r','t'},
		{'s','t','r','i','n','g'},
		{'s','t','r','u','c','t'},
		{'s','u','p','p','o','r','t','s'},
		{'s','w','i','t','c','h'},
		{'T','R','U','E'},
		{'t','r','u','n','c','a','t','a','b','l','e'},
		{'t','y','p','e','d','e','f'},
		{'u','n','s','i','g','n','e','d'},
		{'u','n','i','o','n'},
		{'V','a','l','u','e','B','a','s','e'},
		{'v','a','l','u','e','t','y','p','e'},
		{'v','o','i','d'},
		{'w','c','h','a','r'},
		{'w','s','t','r','i','n','g'},
	};
	
	/**
	 * A plain offset with no range check: 100 gives 0, 146 gives 46, and codes below 100 give
	 * negative indices.
	 */
	public static int toKeywordIndex(int token)
	{
		return token - 100;
	}
	
	/**
	 * Static fields initialise in textual order, so this must stay below KEYWORD_NAMES; placed
	 * above it, it would receive null.
	 */
	public static KeywordTable keywordTable = new KeywordTableImpl(KEYWORD_NAMES);

}
