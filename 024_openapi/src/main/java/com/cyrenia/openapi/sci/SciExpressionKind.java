package com.cyrenia.openapi.sci;

/**
 * SciExpressionKind - kinds of SciExpressions
 * CORE INTERFACE.
 */
public interface SciExpressionKind {

	/**
	 * Kinds are plain int codes compared by value, so renumbering any constant changes the meaning
	 * of kinds already stored or passed to visitExpressions.
	 */
	final int N_A			= 0;	// Used when kind is not defined
	final int ASSIGN			= 1;	// 'a = b'
	final int ASSIGN_PLUS		= 2;	// 'a += b'
	final int ASSIGN_MINUS		= 3;	// 'a -= b'
	final int ASSIGN_MULTIPLY	= 4;	// 'a *= b'
	final int ASSIGN_DIVIDE		= 5;	// 'a /= b'
	final int ASSIGN_REMAINDER	= 6;	// 'a %= b'
	final int ASSIGN_SHIFTL		= 7;	// 'a <<= b'
	final int ASSIGN_SHIFTR		= 8;	// 'a >>= b' (arithmetical shift)
	final int ASSIGN_SHIFTUR	= 9;	// 'a >>>= b' (logical shift)
	final int ASSIGN_BITAND		= 10;	// 'a &= b'
	final int ASSIGN_BITOR		= 11;	// 'a |= b'
	final int ASSIGN_BITXOR		= 12;	// 'a ^= b'
	final int FUNCTION_CALL		= 13;	// 'a(...)'
	/**
	 * The operand is a literal, so the expression's type is a predefined one, not a symbol table
	 * lookup.
	 */
	final int CONSTANT			= 14;	// operand is an expression ('true', '17.9e+5' etc.)
	final int TYPE_CAST			= 15;	// '(<type>) a'
	final int REFERENCE			= 16;	// operand is an expression, like 'a'
	final int INDIRECTION		= 17;	// '*a'
	final int ADDRESSOF			= 18;	// '&a'
	final int CONDITIONAL		= 19;	// '(a) ? b : c'
	final int NEW_INSTANCE		= 20;
	final int NEW_ARRAY			= 21;
	final int ARRAY_ACCESS		= 22;	// 'a[i]'
	final int LOGICAL_OR		= 23;	// 'a || b'
	final int LOGICAL_AND		= 24;	// 'a && b'
	final int LOGICAL_XOR		= 25;	// 'a ^^ b'
	final int LOGICAL_NOT		= 26;	// '!a'
	final int BITWISE_OR		= 27;	// 'a | b'
	final int BITWISE_AND		= 28;	// 'a & b'
	final int BITWISE_XOR		= 29;	// 'a ^ b'
	final int BITWISE_NOT		= 30;	// '~a'
	final int REL_EQUAL			= 31;	// 'a == b'
	final int REL_NOTEQUAL		= 32;	// 'a != b'
	final int REL_GT			= 33;	// 'a > b'
	final int REL_LT			= 34;	// 'a < b'
	final int REL_GE			= 35;	// 'a >= b'
	final int REL_LE			= 36;	// 'a <= b'
	final int REL_INSTANCEOF	= 37;	// 'a instanceof b'
	final int SHIFT_LEFT		= 38;	// 'a << b'
	final int SHIFT_RIGHT		= 39;	// 'a >> b'
	final int SHIFT_URIGHT		= 40;	// 'a >>> b'
	final int PLUS				= 41;	// 'a + b'
	final int MINUS				= 42;	// 'a - b'
	final int DIVIDE			= 43;	// 'a / b'
	final int MULTIPLY			= 44;	// 'a * b'
	final int REMAINDER			= 45;	// 'a % b'
	final int SIGN_PLUS			= 46;	// '+a'
	final int SIGN_MINUS		= 47;	// '-a'
	final int PREINCREMENT		= 48;	// '++a'
	final int PREDECREMENT		= 49;	// '--a'
	final int POSTINCREMENT		= 50;	// 'a++'
	final int POSTDECREMENT		= 51;	// 'a--'
	final int PARENTHESES		= 52;	// '(...)'
	final int TYPE				= 53;
	final int ACCESS			= 54;	// '<expr> . <expr>'
	final int POINTER_ACCESS		= 55;	// '<expr> -> <expr>'
	final int POINTER_ACCESS_REF	= 56;	// '<expr> ->* <expr>'
	final int THROW				= 57;	// 'throw <expr>'
	final int COMMA_EXPRESSION	= 58;	// '<expr> , <expr>'
	/**
	 * C++ pointer-to-member form; several kinds below apply only to C++ source.
	 */
	final int POINTER_TO_MEMBER		= 59;	// 'a::*b', to address a pointer
	final int SIZEOF			= 60;	// 'sizeof(int)', 'sizeof expr'
	final int DELETE_EXP		= 61;
	final int NEW_EXP			= 62;
	final int DYNAMIC_CAST	    = 63;
	final int STATIC_CAST	    = 64;
	final int REINTERPRET_CAST	= 65;
	final int CONST_CAST		= 66;
	final int NEW_TYPE_ID		= 67;
	final int CONV_FUNCTION_ID	= 68;
	final int TEMPLATE_ID		= 69;
	final int LT_GT				= 70;
	final int TYPEID			= 71;
	final int ARRAY_INITIALIZER	= 72;	// '{ expr[, expr]* }'
	final int DEPRECATED_KIND	= 73;

	// aliases
	final int FIELD_ACCESS		= ACCESS;
	final int METHOD_ACCESS		= ACCESS;
	final int MEMBER_ACCESS		= ACCESS;
	/**
	 * NEW is its own code, 74, not an alias of NEW_INSTANCE, NEW_ARRAY or NEW_EXP, so it never
	 * matches those kinds.
	 */
	final int NEW				= 74;
	final int GET_PTR			= ADDRESSOF;

	// group operations:
	final int LOGICAL			= 75;
	final int BITWISE			= 76;
	final int EQUALITY			= 77;
	final int RELATION			= 78;
	final int SHIFT				= 79;
	final int ADDITIVE			= 80;
	final int MULTIPLICATIVE	= 81;
	final int SIGN         		= 82;
}
