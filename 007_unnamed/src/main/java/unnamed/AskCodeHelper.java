/*
 * Java support for a source-code model. It works out the static type of expression trees and
 * resolves names in them to fields, parameters, classes and methods. It also builds and splices
 * expression and statement token trees. Type inference (computeType) and element lookup
 * (findReferencedElement) recurse into each other through qualifiers and call arguments, and both
 * go through the static resolver that the constructor sets for every instance. Building is driven
 * by tables indexed by expression kind, and statement templates come from parsing text through the
 * shared stmtTemplate with the shared parser.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.impl.ask.java.AskCodeParserJava;
import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;

/**
 * Instances differ only in the JavaLanguage they store into the shared static resolver, so every
 * lookup goes through whichever resolver was passed last; computeLevel and getCatchParameter come
 * from AskCodeHelperBase.
 */
public class AskCodeHelper extends AskCodeHelperBase {

	// Token code written for each expression kind.
	public static int[] tokenCodes = new int[100];

	static {
		// Read by buildBinary and the prefix and postfix branches of newExpression; an entry left
		// at 0 makes those builders return null. buildBinary writes a value of 100 or more as a
		// KeywordToken instead of an AskOperatorToken (kind 37 here). Several kinds share a code:
		// 41 and 46 both give 22, 42 and 47 give 25, 48 and 50 give 23, 49 and 51 give 26. Kinds
		// must be below 100, the array length.
		tokenCodes[1]	= 46;
		tokenCodes[2]	= 24;
		tokenCodes[3]	= 27;
		tokenCodes[4]	= 33;
		tokenCodes[5]	= 31;
		tokenCodes[6]	= 35;
		tokenCodes[7]	= 49;
		tokenCodes[8]	= 52;
		tokenCodes[9]	= 73;
		tokenCodes[10]	= 40;
		tokenCodes[11]	= 43;
		tokenCodes[12]	= 37;
		tokenCodes[23]	= 42;
		tokenCodes[24]	= 39;
		tokenCodes[27]	= 41;
		tokenCodes[28]	= 38;
		tokenCodes[29]	= 36;
		tokenCodes[31]	= 47;
		tokenCodes[32]	= 45;
		tokenCodes[33]	= 75;
		tokenCodes[34]	= 74;
		tokenCodes[35]	= 53;
		tokenCodes[36]	= 50;
		tokenCodes[37]	= 147;
		tokenCodes[38]	= 48;
		tokenCodes[39]	= 51;
		tokenCodes[40]	= 72;
		tokenCodes[41]	= 22;
		tokenCodes[42]	= 25;
		tokenCodes[43]	= 30;
		tokenCodes[44]	= 32;
		tokenCodes[45]	= 34;
		tokenCodes[46]	= 22;
		tokenCodes[47]	= 25;
		tokenCodes[26]	= 44;
		tokenCodes[30]	= 62;
		tokenCodes[48]	= 23;
		tokenCodes[49]	= 26;
		tokenCodes[50]	= 23;
		tokenCodes[51]	= 26;
		tokenCodes[54]	= 56;
	}

	/**
	 * The value given to kinds 13, 14, 16, 20-22 and 52-54; combine adds parentheses only under a
	 * parent below this value, or under kind 54.
	 */
	public static final int defaultPrecedence = 15;

	// Precedence of each expression kind.
	public static int[] precedences;

	static {
		// Higher numbers bind tighter. The builders wrap an operand in kind 52 when its kind's
		// entry is lower than the operator's: a kind 41 operand (11) under kind 43 (12) is
		// wrapped, but a kind 43 operand under kind 41 is not. Kinds never set here, such as 17,
		// 18 or 25, keep 0, so those builders wrap them whenever they appear as operands.
		precedences = new int[100];
		precedences = new int[100];
		precedences[0]	= 0;
		precedences[1]	= 1;
		precedences[2]	= 1;
		precedences[3]	= 1;
		precedences[4]	= 1;
		precedences[5]	= 1;
		precedences[6]	= 1;
		precedences[7]	= 1;
		precedences[8]	= 1;
		precedences[9]	= 1;
		precedences[10]	= 1;
		precedences[11]	= 1;
		precedences[12]	= 1;
		precedences[13]	= 15;
		precedences[14]	= 15;
		precedences[15]	= 13;
		precedences[16]	= 15;
		precedences[19]	= 2;
		precedences[20]	= 15;
		precedences[21]	= 15;
		precedences[22]	= 15;
		precedences[23]	= 3;
		precedences[24]	= 4;
		precedences[27]	= 5;
		precedences[28]	= 7;
		precedences[29]	= 6;
		precedences[31]	= 8;
		precedences[32]	= 8;
		precedences[33]	= 9;
		precedences[34]	= 9;
		precedences[35]	= 9;
		precedences[36]	= 9;
		precedences[37]	= 9;
		precedences[38]	= 10;
		precedences[39]	= 10;
		precedences[40]	= 10;
		precedences[41]	= 11;
		precedences[42]	= 11;
		precedences[43]	= 12;
		precedences[44]	= 12;
		precedences[45]	= 12;
		precedences[46]	= 13;
		precedences[47]	= 13;
		precedences[26]	= 13;
		precedences[30]	= 13;
		precedences[48]	= 13;
		precedences[49]	= 13;
		precedences[50]	= 14;
		precedences[51]	= 14;
		precedences[52]	= 15;
		precedences[53]	= 15;
		precedences[54]	= 15;
	}

	/**
	 * Type names that computeType produces and compares against TypeSpec.getText(); String and
	 * Object are matched in both their simple and fully qualified spellings, since either text can
	 * appear.
	 */
	public static final String NULL_TYPE			= "null";
	public static final String BOOLEAN_TYPE			= "boolean";
	public static final String CHAR_TYPE			= "char";
	public static final String LONG_TYPE			= "long";
	public static final String INT_TYPE				= "int";
	public static final String FLOAT_TYPE			= "float";
	public static final String DOUBLE_TYPE			= "double";
	public static final String STRING_SIMPLE_NAME	= "String";
	public static final String STRING_FQ_NAME		= "java.lang.String";
	public static final String OBJECT_SIMPLE_NAME	= "Object";
	public static final String OBJECT_FQ_NAME		= "java.lang.Object";
	public static final String CLASS_SIMPLE_NAME	= "Class";
	public static final String CLASS_FQ_NAME		= "java.lang.Class";

	// Source text parsed to build a statement of each kind.
	public static String[] statementTemplates = new String[100];
	static {
		// Indexed by the operator code passed to createCodeTemplate; a missing entry makes it
		// return null. Codes 19, 20 and 21 share one try text because createCodeTemplate parses
		// the whole statement and then keeps only the inner clause whose operator code matches.
		statementTemplates[1]	= "if( true ) {\n} else {\n}";
		statementTemplates[2]	= "for( ; false; ) {\n}";
		statementTemplates[3]	= "while( false ) {\n}";
		statementTemplates[4]	= "do {\n} while( false );";

		statementTemplates[7]	= "switch( Number.intValue() ) {\n}";
		statementTemplates[8]	= "case 0:\n";

		statementTemplates[10]	= "break;";
		statementTemplates[11]	= "continue;";
		statementTemplates[12]	= "return null;";

		statementTemplates[15]	= "{\n}";
		statementTemplates[16]	= ";";
		statementTemplates[17]	= "Label:";

		statementTemplates[18]	= "try {\n} catch( Exception e ) {\n}";
		statementTemplates[21]	= "try {\n}\ncatch( Exception e ) {\n}\nfinally {\n}";
		statementTemplates[20]	= statementTemplates[21];
		statementTemplates[19]	= statementTemplates[21];
		statementTemplates[22]	= "throw new Exception();";

		statementTemplates[23]	= "synchronized( System.out ) {\n}";
		statementTemplates[24]	= "default:";
	}

	/**
	 * Only the constructor sets this, so the static lookups (resolveName, findField,
	 * findCatchParameter's callers) depend on a helper having been constructed first.
	 */
	public static JavaLanguage resolver;

	/**
	 * Replaces the shared resolver, so the most recently constructed helper decides how every
	 * instance resolves classes and canonical types.
	 */
	public AskCodeHelper(JavaLanguage resolver) {
		AskCodeHelper.resolver = resolver;
	}

	/**
	 * Placeholder that the static templates clone for their name tokens; in this code it is only
	 * cloned, never appended itself.
	 */
	public static PlaceText emptyText = new PlaceText("");

	public static ClassDeclaration exprTemplate = new ClassDeclaration(null, -1);
	public static MethodDeclaration stmtTemplate;

	static {
		// The class template reads keyword 100, blank, name placeholder, then operators 67 and 68.
		// The same placeholder object is appended and stored as nameToken, so the name field and
		// the token list refer to one token.
		exprTemplate.appendToken(new KeywordToken(100));
		exprTemplate.appendToken(new BlankText());
		PlaceText clone = (PlaceText) emptyText.clone();
		exprTemplate.appendToken(clone);
		exprTemplate.nameToken = clone;
		exprTemplate.appendToken(new AskOperatorToken(67));
		exprTemplate.appendToken(new AskOperatorToken(68));

		// The method template sits inside exprTemplate with tokens name, 63, 64, 67, 68.
		// getBodyOffset looks for its first type-67 token, and createCodeTemplate swaps in each
		// statement text and reparses this same object.
		stmtTemplate = new MethodDeclaration(exprTemplate, -1);
		stmtTemplate.setReturnType("Some");
		PlaceText clone1 = (PlaceText) emptyText.clone();
		stmtTemplate.nameToken = clone1;
		stmtTemplate.appendToken(clone1);
		stmtTemplate.appendToken(new AskOperatorToken(63));
		stmtTemplate.appendToken(new AskOperatorToken(64));
		stmtTemplate.appendToken(new AskOperatorToken(67));
		stmtTemplate.appendToken(new AskOperatorToken(68));
	}

	/**
	 * Derives a TypeSpec from the expression's kind, recursing into operands, and returns null for
	 * unhandled kinds or when a needed operand gives nothing. Results are either plain type text
	 * such as "int" or names canonicalised by the resolver in a chosen class context.
	 */
	private final TypeSpec computeType(CodeTreeNode expression, MemberContainer context) {
		if (AskDiag.isEnabled()) {
			AskDiag.trace("Ask.expr", "exp type - " + expression.getText());
		}

		switch (expression.getKind()) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 15:
		case 30:
		case 38:
		case 39:
		case 40:
		case 46:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52: {
			// These kinds take the type of their first operand; for example, a kind 52 node around
			// an int-typed operand is int. A node with no operands falls through to null.
			Enumeration operands = expression.getOperands();
			if (operands.hasMoreElements()) {
				return computeType((CodeTreeNode) operands.nextElement(), context);
			}
			break;
		}

		case 14: {
			// String constants and the keyword types 139, 140 and 142 are typed from the token's
			// class and type alone; any other keyword gives null.
			ParseNode token = ((IndexedExpression) expression).getToken();
			if (token instanceof StringConstToken) {
				return new TypeNameSpec(STRING_FQ_NAME);
			}
			if (token instanceof KeywordToken) {
				switch (token.getTokenType()) {
				case 139:
				case 140:
					return new TypeNameSpec(BOOLEAN_TYPE);
				case 142:
					return new TypeNameSpec(NULL_TYPE);
				default:
					return null;
				}
			}
			// Numeric literals are typed by their text. A leading quote gives char, a trailing l
			// or L gives long, and anything else gives int, so "10L" is long and "10" is int. For
			// a FloatConstToken a trailing f or F gives float and anything else double, so "1.5f"
			// is float and "2.0" is double.
			String text = expression.getText().trim();
			char lastChar = text.charAt(text.length() - 1);
			if (token instanceof AskLiteral) {
				return new TypeNameSpec(text.charAt(0) == '\''
						? CHAR_TYPE
						: lastChar != 'l' && lastChar != 'L' ? INT_TYPE : LONG_TYPE);
			}
			if (token instanceof FloatConstToken) {
				return new TypeNameSpec(lastChar != 'f' && lastChar != 'F' ? DOUBLE_TYPE : FLOAT_TYPE);
			}
			break;
		}

		case 16: {
			if (expression instanceof IndexedExpression) {
				// Tokens 100, 141 and 143 are handled before any name lookup. Token 100 always
				// types as java.lang.Class. Token 141 gives the first extended class of the
				// enclosing non-interface class (its FQ name when the resolver finds it, else the
				// written name), or java.lang.Object when nothing is extended.
				int tokenType = ((IndexedExpression) expression).getToken().getTokenType();
				if (tokenType == 100) {
					return new TypeNameSpec(CLASS_FQ_NAME);
				}
				if (tokenType == 141) {
					ClassSymbol cls = toClass(context);
					if (cls != null && !cls.isInterface()) {
						Enumeration supers = cls.extendsClasses();
						if (supers.hasMoreElements()) {
							String className = ((ClassMember) supers.nextElement()).getClassName();
							ClassSymbol superClass = resolver.findClass(className, context);
							return new TypeNameSpec(superClass == null ? className : superClass.getFQName());
						}
						return new TypeNameSpec(OBJECT_FQ_NAME);
					}
					break;
				}
				// When token 143 is the later operand of a kind 54 parent whose first operand is a
				// kind 16 name, its type is the class that name resolves to; otherwise it is the
				// enclosing class, and null when there is none.
				if (tokenType == 143) {
					ClassSymbol thisClass = null;
					CodeTreeNode parent = expression.getParent();
					if (parent != null) {
						CodeTreeNode first = (CodeTreeNode) parent.getOperands().nextElement();
						if (first != expression && first.getKind() == 16 && parent.getKind() == 54) {
							Tagged element = findReferencedElement(first, context);
							if (AskDiag.isEnabled()) {
								AskDiag.trace("Ask.expr", "type for Ref.this: " + element);
							}
							if (element instanceof ClassSymbol) {
								thisClass = (ClassSymbol) element;
							}
						}
					}
					if (thisClass == null) {
						thisClass = toClass(context);
					}
					if (thisClass != null) {
						return new TypeNameSpec(thisClass.getFQName());
					}
					break;
				}
			}
			// Any other name is typed by what it refers to. A class gives its own FQ name; a
			// field, declaration or method gives its declared type, canonicalised against the
			// class that owns it rather than the reference's own context.
			Tagged element = findReferencedElement(expression, context);
			if (element instanceof ClassSymbol) {
				return new TypeNameSpec(((ClassSymbol) element).getFQName());
			}
			TypeRef type = null;
			MemberContainer typeContext = context;
			if (element instanceof AskField) {
				AskField field = (AskField) element;
				type = field.getTypeRef();
				MemberContainer owner = field.getParentContainer();
				if (owner instanceof ClassSymbol) {
					typeContext = owner;
				}
			}
			if (element instanceof Declaration) {
				Declaration declaration = (Declaration) element;
				type = declaration.getTypeRef();
				AskFunction owner = declaration.getOwnerClass();
				MemberContainer ownerContainer = owner == null ? null : owner.getParentContainer();
				if (ownerContainer instanceof ClassSymbol) {
					typeContext = ownerContainer;
				}
			}
			// A method's type is read from getSuperType(). This test runs last, so it decides the
			// type when the element also passed the earlier instanceof tests.
			if (element instanceof AskFunction) {
				AskFunction method = (AskFunction) element;
				type = method.getSuperType();
				MemberContainer owner = method.getParentContainer();
				if (owner instanceof ClassSymbol) {
					typeContext = owner;
				}
			}
			if (type != null) {
				return resolver.getCanonicalType(type, typeContext);
			}
			break;
		}

		case 19:
		case 54: {
			// These kinds take the type of their second operand. For kind 54 built by
			// newExpression that is the member after the owner; for kind 19 it is the operand
			// between tokens 57 and 61.
			Enumeration operands = expression.getOperands();
			if (operands.hasMoreElements()) {
				operands.nextElement();
				if (operands.hasMoreElements()) {
					return computeType((CodeTreeNode) operands.nextElement(), context);
				}
			}
			break;
		}

		case 20:
		case 21: {
			if (!(expression instanceof Expression)) {
				return null;
			}
			// When the created part is a kind 13 call, the type is the class named by the call's
			// first operand, fully qualified when the resolver finds it.
			ParseNodeList children = ((Expression) expression).getChildSet();
			Enumeration operands = expression.getOperands();
			if (!operands.hasMoreElements()) {
				AskDiag.trace("Ask.internalError", "*** 'new' has no operands: " + expression.getText());
				break;
			}
			CodeTreeNode created = (CodeTreeNode) operands.nextElement();
			if (created.getKind() == 13) {
				Enumeration callOperands = created.getOperands();
				if (!callOperands.hasMoreElements()) {
					AskDiag.trace("Ask.internalError",
							"*** 'new instance' has broken structure: " + created.getText());
					break;
				}
				String className = ((CodeTreeNode) callOperands.nextElement()).getText().trim();
				ClassSymbol cls = resolver.findClass(className, context);
				if (cls != null) {
					className = cls.getFQName();
				}
				return new TypeNameSpec(className);
			}
			// Otherwise the type text is rebuilt from the tokens: the created text, one "[]" for
			// each type-66 token after it, then any type-94 initializer text after the last
			// bracket. For example, "int" followed by two such tokens becomes "int[][]" before
			// canonicalisation.
			StringBuffer buffer = new StringBuffer();
			buffer.append(created.getText().trim());
			ParseNode last = (ParseNode) created;
			for (ParseNode bracket = children.findNextOfType((ParseNode) created, 66); bracket != null;
					bracket = children.findNextOfType(bracket, 66)) {
				buffer.append("[]");
				last = bracket;
			}
			ParseNode initializer = children.findNextOfType(last, 94);
			if (initializer != null) {
				buffer.append(((CodeTreeNode) initializer).getText().trim());
			}
			return resolver.getCanonicalType(new ArrayTypeImpl(buffer.toString()), context);
		}

		case 22: {
			Enumeration operands = expression.getOperands();
			if (operands.hasMoreElements()) {
				// The element type drops the last '[' and what follows it from the array operand's
				// type text, so "int[][]" gives "int[]". Operands with no type or zero dimensions
				// give null.
				CodeTreeNode array = (CodeTreeNode) operands.nextElement();
				TypeSpec arrayType = computeType(array, context);
				if (arrayType instanceof JavaTypeSpec && ((JavaTypeSpec) arrayType).getDimensions() > 0) {
					String typeName = arrayType.getText();
					int bracket = typeName.lastIndexOf('[');
					if (bracket == -1) {
						if (AskDiag.isEnabled()) {
							AskDiag.trace("Ask.expr",
									"*** Attemp to access non-array with index: " + array.getText());
						}
						return null;
					}
					String elementType = typeName.substring(0, bracket);
					return new TypeNameSpec(elementType.trim());
				}
			}
			break;
		}

		case 23:
		case 24:
		case 25:
		case 26:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
			// These kinds always type as boolean, without looking at their operands.
			return new TypeNameSpec(BOOLEAN_TYPE);

		case 27:
		case 28:
		case 29:
		case 41:
		case 42: {
			// Like kinds 43-45, but String counts as well. Double or String on the left wins, then
			// on the right, then float, then long, and anything else gives int. For example, int
			// and java.lang.String give java.lang.String, and long and float give float. The
			// result is a new spec built from the trimmed text.
			Enumeration operands = expression.getOperands();
			String leftType = null;
			String rightType = null;
			if (operands.hasMoreElements()) {
				TypeSpec left = computeType((CodeTreeNode) operands.nextElement(), context);
				if (left != null) {
					leftType = left.getText().trim();
				}
				if (operands.hasMoreElements()) {
					TypeSpec right = computeType((CodeTreeNode) operands.nextElement(), context);
					if (right != null) {
						rightType = right.getText().trim();
					}
				}
			}
			if (leftType != null && (leftType.equals(DOUBLE_TYPE) || leftType.equals(STRING_SIMPLE_NAME)
					|| leftType.equals(STRING_FQ_NAME))) {
				return new TypeNameSpec(leftType);
			}
			if (rightType != null && (rightType.equals(DOUBLE_TYPE) || rightType.equals(STRING_SIMPLE_NAME)
					|| rightType.equals(STRING_FQ_NAME))) {
				return new TypeNameSpec(rightType);
			}
			if (leftType != null && leftType.equals(FLOAT_TYPE)) {
				return new TypeNameSpec(leftType);
			}
			if (rightType != null && rightType.equals(FLOAT_TYPE)) {
				return new TypeNameSpec(rightType);
			}
			if (leftType != null && leftType.equals(LONG_TYPE)) {
				return new TypeNameSpec(leftType);
			}
			if (rightType != null && rightType.equals(LONG_TYPE)) {
				return new TypeNameSpec(rightType);
			}
			return new TypeNameSpec(INT_TYPE);
		}

		case 43:
		case 44:
		case 45: {
			Enumeration operands = expression.getOperands();
			TypeSpec left = null;
			TypeSpec right = null;
			if (operands.hasMoreElements()) {
				left = computeType((CodeTreeNode) operands.nextElement(), context);
				if (operands.hasMoreElements()) {
					right = computeType((CodeTreeNode) operands.nextElement(), context);
				}
			}
			// For these kinds double on either side wins, then float, then long; every other
			// operand combination gives int.
			if (left != null && left.getText().trim().equals(DOUBLE_TYPE)) {
				return left;
			}
			if (right != null && right.getText().trim().equals(DOUBLE_TYPE)) {
				return right;
			}
			if (left != null && left.getText().trim().equals(FLOAT_TYPE)) {
				return left;
			}
			if (right != null && right.getText().trim().equals(FLOAT_TYPE)) {
				return right;
			}
			if (left != null && left.getText().trim().equals(LONG_TYPE)) {
				return left;
			}
			if (right != null && right.getText().trim().equals(LONG_TYPE)) {
				return right;
			}
			return new TypeNameSpec(INT_TYPE);
		}

		case 53:
			// Kind 53, as built by createNamed, is typed as the type its own text names,
			// canonicalised in the given context.
			return resolver.getCanonicalType(new ArrayTypeImpl(expression.getText().trim()), context);

		default:
			break;
		}

		if (AskDiag.isEnabled()) {
			AskDiag.trace("Ask.expr", "exp type - null");
		}
		return null;
	}

	/**
	 * Maps a kind 16 name node to the element it denotes, deciding by where the name sits under
	 * its parent; any other kind gives null. It calls computeType for qualifiers and findMethod,
	 * which in turn calls computeType on arguments, so these methods recurse into each other.
	 */
	private final Tagged findReferencedElement(CodeTreeNode expression, MemberContainer context) {
		if (AskDiag.isEnabled()) {
			AskDiag.trace("Ask.expr", "ref el: " + expression.getText());
		}

		Expression textElement = expression instanceof Expression ? (Expression) expression : null;

		if (expression.getKind() == 16 && textElement != null) {
			if (expression instanceof IndexedExpression) {
				switch (((IndexedExpression) expression).getToken().getTokenType()) {
				// Token 100 resolves to java.lang.Class as seen from the enclosing class; it gives
				// null when the context has no class.
				case 100: {
					ClassSymbol cls = toClass(context);
					return cls == null ? null : resolver.findClass(CLASS_FQ_NAME, cls);
				}
				case 141: {
					// Token 141 resolves to the first extended class of the enclosing
					// non-interface class, falling back to java.lang.Object. When the token is the
					// first operand of a kind 13 call inside a CodeBlock, the result is instead
					// the method of that class named like the class, chosen by the call's
					// arguments.
					ClassSymbol cls = toClass(context);
					if (cls != null && !cls.isInterface()) {
						Enumeration supers = cls.extendsClasses();
						ClassSymbol superClass = supers.hasMoreElements()
								? resolver.findClass(((ClassMember) supers.nextElement()).getClassName(), cls)
								: null;
						if (superClass == null) {
							superClass = resolver.findClass(OBJECT_FQ_NAME, superClass);
						}
						if (superClass != null) {
							CodeTreeNode parent = expression.getParent();
							if (parent != null && parent.getKind() == 13
									&& parent.getOperands().nextElement() == expression
									&& context instanceof CodeBlock) {
								return findMethod(superClass.getName(), parent, superClass, context);
							}
						}
						return superClass;
					}
					return null;
				}
				case 143: {
					// As the first operand of a kind 13 call in a CodeBlock, token 143 gives the
					// enclosing class's method named like that class. Under a kind 54 parent with
					// a kind 16 qualifier it gives whatever the qualifier names; otherwise it
					// gives the enclosing class.
					CodeTreeNode parent = expression.getParent();
					if (parent != null) {
						if (parent.getKind() == 13 && parent.getOperands().nextElement() == expression
								&& context instanceof CodeBlock) {
							ClassSymbol cls = toClass(context);
							return findMethod(cls.getName(), parent, cls, context);
						}
						CodeTreeNode first = (CodeTreeNode) parent.getOperands().nextElement();
						if (first != expression && first.getKind() == 16 && parent.getKind() == 54) {
							Tagged element = findReferencedElement(first, context);
							if (AskDiag.isEnabled()) {
								AskDiag.trace("Ask.expr", "el for Ref.this: " + element);
							}
							return element;
						}
					}
					return toClass(context);
				}
				default:
					break;
				}
			}

			// Plain names. Leaving lookupByName reaches the local and member lookup at the end.
			// Leaving classReference, or reaching the operand test below with a first operand,
			// resolves the text as a class. Some cases return directly.
			String name = expression.getText().trim();
			CodeTreeNode parent = expression.getParent();

			lookupByName: {
				if (parent != null) {
					classReference: {
						switch (parent.getKind()) {
						case 13:
							if (AskDiag.isEnabled()) {
								AskDiag.trace("Ask.deep", "ref el - operation");
							}
							// As the first operand of a kind 13 call the name is a method. When
							// that call sits in kind 20, the name first resolves to a class, and
							// the method is looked up in that class under its short name. As a
							// later operand the name is a plain value.
							if (parent.getOperands().nextElement() == expression) {
								CodeTreeNode grandParent = parent.getParent();
								ClassSymbol cls = toClass(context);
								if (grandParent != null && grandParent.getKind() == 20) {
									// Constructor call: the class is named by the call itself.
									cls = resolver.findClass(name, cls);
									name = SymbolUtil.getShortName(name);
								}
								return findMethod(name, parent, cls, context);
							}
							break lookupByName;
						// Kind 15, and kind 52 directly inside kind 15, go on to the operand test
						// below: a first operand resolves as a class and a second as a value.
						case 15:
							break;
						case 52: {
							CodeTreeNode grandParent = parent.getParent();
							if (grandParent != null && grandParent.getKind() == 15) {
								break;
							}
							break lookupByName;
						}
						// Under kind 53 the name always resolves as a class.
						case 53:
							break classReference;
						// For a name after a qualifier, the qualifier is typed and its class is
						// found from the enclosing class. The result is a method when the access
						// is itself the first operand of a call, otherwise a field or class
						// through resolveName. A name that is the qualifier itself goes to the
						// plain lookup instead.
						case 54: {
							Enumeration operands = parent.getOperands();
							if (operands.hasMoreElements()) {
								CodeTreeNode qualifier = (CodeTreeNode) operands.nextElement();
								if (qualifier != expression && operands.hasMoreElements()
										&& operands.nextElement() == expression) {
									TypeSpec qualifierType = computeType(qualifier, context);
									if (qualifierType == null) {
										return null;
									}
									String className = qualifierType.getClassName();
									ClassSymbol cls = toClass(context);
									ClassSymbol qualifierClass = cls == null ? null : resolver.findClass(className, cls);
									if (qualifierClass == null) {
										if (AskDiag.isDErrEnabled()) {
											AskDiag.trace("Ask.deepRef", "*** can not find class: " + className);
										}
										return null;
									}
									CodeTreeNode grandParent = parent.getParent();
									if (grandParent != null && grandParent.getKind() == 13
											&& grandParent.getOperands().nextElement() == parent) {
										if (AskDiag.isEnabled()) {
											AskDiag.trace("Ask.deep", "ref el - operation");
										}
										return findMethod(name, grandParent, qualifierClass, context);
									}
									return resolveName(name, qualifierClass);
								}
							}
							break lookupByName;
						}
						default:
							break lookupByName;
						}
						if (isValueOperand(parent, expression)) {
							break lookupByName;
						}
					}
					// The class lookup uses the node's full trimmed text, searched from the
					// enclosing class.
					if (AskDiag.isEnabled()) {
						AskDiag.trace("Ask.deep", "ref el - class");
					}
					ClassSymbol cls = toClass(context);
					return cls == null ? null : resolver.findClass(textElement.getText().trim(), cls);
				}
			}

			// In a class context the name resolves among that class's fields and then classes. In
			// a code block it resolves through locals, catch parameters, parameters and fields of
			// the owning method's class. Any other context gives null.
			if (context instanceof ClassSymbol) {
				return resolveName(name, (ClassSymbol) context);
			}
			if (!(context instanceof CodeBlock)) {
				return null;
			}
			CodeBlock block = (CodeBlock) context;
			MethodSymbol method = findOwnerMethod(block);
			return method != null ? resolveName(name, block, method) : null;
		}

		AskDiag.trace("Ask.use", "AskCodeHelper.getReferencedElement");
		return null;
	}

	/**
	 * Adds catchNode to the try after the clause "after", or after the last of the leading code 19
	 * and 20 clauses when "after" is not among them. The scan stops at the first inner node with
	 * another code, so a clause of another code (such as 21) is never the anchor. Returns
	 * catchNode, or null when the codes don't match or no anchor is found.
	 */
	public ExpressionNode insertCatch(ExpressionNode tryNode, ExpressionNode catchNode, ExpressionNode after)
																throws ReadOnlyTokenException {

		if (tryNode instanceof Statement && tryNode.getOperatorCode() == 18 && catchNode.getOperatorCode() == 20) {
			Statement anchor = null;
			Enumeration elements = tryNode.getInnerNodes();
			while (elements.hasMoreElements()) {
				ExpressionNode element = (ExpressionNode) elements.nextElement();
				int code = element.getOperatorCode();
				if (code != 20 && code != 19) {
					break;
				}
				anchor = (Statement) element;
				if (element == after) {
					break;
				}
			}
			if (anchor == null) {
				return null;
			}
			// Each insertAfter places its token right after the anchor, so the final order is
			// anchor, BlankText, catchNode, then an EmptyNode only when no type-93 node follows
			// the anchor in the try's children.
			if (((Statement) tryNode).getChildSet().findNextOfType(anchor, 93) == null) {
				new EmptyNode().insertAfter(anchor);
			}
			((Statement) catchNode).insertAfter(anchor);
			new BlankText().insertAfter(anchor);
			((Statement) catchNode).setBlock((CodeBlock) tryNode.getScope());
			return catchNode;
		}
		return null;
	}

	private static void removeNode(Statement node) {
		// Reads the scope before clearing the statement's block link, then removes the statement
		// from that scope and detaches its tokens.
		Scope sc = (Scope) node.getScope();

		node.setBlock(null);
		if (sc != null)
			sc.removeStatement(node);

		node.detach();
	}

	/**
	 * Searches outward from block through the enclosing CodeBlocks for a catch parameter called
	 * name. Each block owned by a code-20 statement is checked through the Java language's code
	 * helper, which is fetched once and only when first needed. The innermost match wins; null
	 * when none matches.
	 */
	public static Declaration findCatchParameter(CodeBlock block, String name) {
		AskCodeHelperBase codeHelper = null;
		for (NestedContainer scope = block; scope instanceof CodeBlock; scope = scope.getOuterContainer()) {
			Object payload = ((CodeBlock) scope).getPayload();
			if (payload instanceof Statement) {
				Statement owner = (Statement) payload;
				if (owner.getOperatorCode() == 20) {
					if (codeHelper == null) {
						codeHelper = (AskCodeHelperBase) InstanceHolder.getInstance().getLanguageByName("java").getCodeHelper();
					}
					Declaration parameter = codeHelper.getCatchParameter(owner);
					if (parameter != null && parameter.getVariableName().equals(name)) {
						return parameter;
					}
				}
			}
		}
		return null;
	}

	public int getLevel(NestedContainer container) {
		return AskCodeHelperBase.computeLevel(container);
	}

	/**
	 * The context itself when it is a class, the owning method's class when it is a block, and
	 * null otherwise, including when the block has no owning method.
	 */
	public static ClassSymbol toClass(MemberContainer c) {

		if (c instanceof ClassSymbol)
			return (ClassSymbol) c;

		if (c instanceof Block) {

			MethodSymbol p = findOwnerMethod((Block) c);
			return (p != null) ? p.getOwnerClass() : null;
		}

		return null;
	}

	/**
	 * Plain table read: an op outside 0-99 throws ArrayIndexOutOfBoundsException, and kinds never
	 * set give 0.
	 */
	public static int getPrecedence(int op) {
		return precedences[op];
	}

	public TypeSpec getExpressionType(CodeTreeNode expression, MemberContainer context) {
		// Only adds a diagnostic trace, with the kind described, when computeType finds no type.
		TypeSpec type = computeType(expression, context);
		if (type == null && AskDiag.isDErrEnabled()) {
			AskDiag.trace("Ask.deepType", "*** can not determine type for: " + expression.getText() + " : "
					+ ExpressionKind.describe(expression.getKind()));
		}
		return type;
	}

	public String getJumpTarget(ExpressionNode node) {
		AskDiag.trace("Ask.not_implem", "AskCodeHelper.getJumpTarget");
		return null;
	}

	/** Whether el is the second operand of parent (the value of a cast, not its type). */
	private static boolean isValueOperand(CodeTreeNode parent, CodeTreeNode el) {
		Enumeration operands = parent.getOperands();
		if (!operands.hasMoreElements())
			return false;
		operands.nextElement();
		return operands.hasMoreElements() && operands.nextElement() == el;
	}

	private static MethodSymbol findOwnerMethod(Block p) {
		// Climbs parent containers while they are Blocks and reads the payload of the outermost
		// one; that block must be a CodeBlock whose payload is a MethodSymbol, otherwise the
		// result is null.
		MemberContainer current = (MemberContainer) p;
		MemberContainer outer;

		do {
			outer = current;
			current = outer.getParentContainer();
		} while (current instanceof Block);

		Object payload = ((CodeBlock) outer).getPayload();
		if (!(payload instanceof MethodSymbol)) {
			AskDiag.trace("Ask.internalError", "*** Code block w/o method");
			return null;
		}
		return (MethodSymbol) payload;
	}

	/**
	 * Returns the text of a WrapperExpression's first child when that child's token type is in the
	 * list, which covers every value in tokenCodes, and "" otherwise. A prefix expression from
	 * newExpression therefore prints its operator token; for a binary node the first child is the
	 * left operand, so the result depends on that node's type.
	 */
	public String printNode(CodeTreeNode node) {

		if (node instanceof WrapperExpression) {
			ParseNode op = (ParseNode) ((ParseNode) node).getChildSet().nodes().nextElement();
			switch (op.getTokenType()) {
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
			case 46:
			case 47:
			case 48:
			case 49:
			case 50:
			case 51:
			case 52:
			case 53:
			case 56:
			case 57:
			case 58:
			case 62:
			case 72:
			case 73:
			case 74:
			case 75:
			case 147:
				return op.toString();
			default:
				break;
			}
		}
		return "";
	}

	/**
	 * Where the text of the method's body (what follows its '{') starts in its file; -1 for a
	 * method without a body or outside a file.
	 */
	public int getBodyOffset(SourceSymbol method) {
		// For example, a method found at offset 100 whose first type-67 token sits 20 characters
		// into its tokens, with length 1, gives 121.
		if (!(method instanceof AbstractNode))
			return -1;
		ParseNodeList tokens = ((AbstractNode) method).getTokens();
		ParseNode open = tokens.find(67);
		SourceFileSymbol file = method.getSourceFile();
		if (open == null || file == null)
			return -1;
		int start = file.getLookupOffset(method);
		int inMethod = tokens.offsetOf(open);
		if (start == -1 || inMethod == -1)
			return -1;
		return start + inMethod + open.getLength();
	}

	/**
	 * Where the node starts in its file. A node of a method body, which is parsed from the body's
	 * text into code blocks of its own, is found in the outermost block of the given scope and
	 * moved by where the body starts; any other node is looked up in its file. -1 when it is in
	 * neither.
	 */
	public int getStartOffset(Flaggable node, Flaggable scope) {
		// Body nodes carry offsets relative to the outermost block's tokens, and getBodyOffset
		// converts them to file offsets: a body start of 121 and an in-body offset of 5 give 126.
		if (scope instanceof CodeBlock && node instanceof ParseNode) {
			CodeBlock root = (CodeBlock) scope;
			while (root.getParentContainer() instanceof CodeBlock)
				root = (CodeBlock) root.getParentContainer();
			MethodSymbol method = findOwnerMethod(root);
			int body = method == null ? -1 : getBodyOffset(method);
			int inBody = root.getTokens().offsetOf((ParseNode) node);
			return body == -1 || inBody == -1 ? -1 : body + inBody;
		}
		// Other nodes need to be a SourceSymbol or CodeNode to locate their file.
		SourceFileSymbol file = node instanceof SourceSymbol ? ((SourceSymbol) node).getSourceFile()
				: node instanceof CodeNode ? ((CodeNode) node).getSourceFile() : null;
		return file == null ? -1 : file.getLookupOffset(node);
	}

	/** Where the node ends in its file (see getStartOffset); -1 when it is not found. */
	public int getEndOffset(Flaggable node, Flaggable scope) {
		// Only ParseNodes have a length, so any other node gives -1 even when its start is known.
		int start = getStartOffset(node, scope);
		if (start == -1 || !(node instanceof ParseNode))
			return -1;
		return start + ((ParseNode) node).getLength();
	}

	/** Where the statement starts in its file (see getStartOffset). */
	public int getStartPosition(ExpressionNode statement, Flaggable scope) {
		return getStartOffset(statement, scope);
	}

	/** Where the statement ends in its file (see getEndOffset). */
	public int getEndPosition(ExpressionNode statement, Flaggable scope) {
		return getEndOffset(statement, scope);
	}

	public Tagged getReferencedElement(CodeTreeNode expression, MemberContainer context) {
		// Only adds a diagnostic trace when nothing is found.
		Tagged element = findReferencedElement(expression, context);
		if (element == null && AskDiag.isDErrEnabled()) {
			AskDiag.trace("Ask.deepRef", "*** can not determine referenced obj for: " + expression.getText());
		}
		return element;
	}

	/**
	 * Breadth-first search for a field named name: first the class's own fields, then its extended
	 * and implemented classes (resolved from its parent container), then its enclosing classes.
	 * addUnique queues each class once, and the first match is returned, so classes reached
	 * earlier shadow later ones.
	 */
	private static AskField findField(String name, ClassSymbol cls) {
		if (cls == null) {
			return null;
		}
		ObjectList queue = new ObjectList();
		queue.add(cls);
		int index = 0;
		while (index < queue.size()) {
			ClassSymbol current = (ClassSymbol) queue.get(index++);
			Enumeration fields = current.getFields();
			while (fields.hasMoreElements()) {
				AskField field = (AskField) fields.nextElement();
				if (name.equals(field.getName())) {
					return field;
				}
			}
			// Continue with super classes, interfaces and enclosing classes.
			MemberContainer outer = current.getParentContainer();
			Enumeration supers = current.extendsClasses();
			while (supers.hasMoreElements()) {
				ClassMember reference = (ClassMember) supers.nextElement();
				ClassSymbol superClass = resolver.findClass(reference.getClassName(), outer);
				if (superClass != null) {
					queue.addUnique(superClass);
				}
			}
			Enumeration interfaces = current.implementsClasses();
			while (interfaces.hasMoreElements()) {
				ClassMember reference = (ClassMember) interfaces.nextElement();
				ClassSymbol superClass = resolver.findClass(reference.getClassName(), outer);
				if (superClass != null) {
					queue.addUnique(superClass);
				}
			}
			for (; outer instanceof ClassSymbol; outer = outer.getParentContainer()) {
				queue.addUnique(outer);
			}
		}
		return null;
	}

	/**
	 * An undotted name is tried as a local of the block, then a catch parameter of an enclosing
	 * block, then a parameter of method, then a field of its class hierarchy, and the first hit
	 * wins. Dotted names, or names none of these find, are looked up as a class from the method's
	 * class.
	 */
	public static Tagged resolveName(String name, CodeBlock block, MethodSymbol method) {
		Tagged element = null;
		if (name.indexOf('.') == -1) {
			AskField field = block.findLocal(name);
			if (field == null) {
				Declaration catchParameter = findCatchParameter(block, name);
				if (catchParameter != null) {
					element = catchParameter;
				} else {
					Declaration parameter = SymbolUtil.findParameter(method, name);
					if (parameter == null) {
						AskField memberField = findField(name, method.getOwnerClass());
						if (memberField != null) {
							element = memberField;
						}
					} else {
						element = parameter;
					}
				}
			} else {
				element = field;
			}
		}
		if (element == null) {
			element = resolver.findClass(name, method.getOwnerClass());
		}
		if (AskDiag.isEnabled() && element == null) {
			AskDiag.trace("Ask.expr", "ref obj: not found: " + name);
		}
		return element;
	}

	/**
	 * Tries a field first and a class second, both searched from cls, so a field hides a class of
	 * the same name.
	 */
	public static Tagged resolveName(String name, ClassSymbol cls) {
		Tagged element = findField(name, cls);
		if (element == null) {
			element = resolver.findClass(name, cls);
		}
		return element;
	}

	/**
	 * Finds a method named name on cls, its supertypes or its enclosing classes whose parameters
	 * fit the call's arguments. Returns the first match in breadth-first order, or null when cls
	 * is null or nothing matches.
	 */
	private AskFunction findMethod(String name, CodeTreeNode call, ClassSymbol cls, MemberContainer context) {
		if (cls == null) {
			if (AskDiag.isEnabled()) {
				AskDiag.trace("Ask.expr", "*** No class available to search operation '" + name + "', exp: "
						+ call.getText());
			}
			return null;
		}
		if (AskDiag.isEnabled()) {
			AskDiag.trace("Ask.expr", "ref meth " + name);
		}

		// The first operand is the callee, the rest are arguments.
		int index = 0;
		ObjectList argTypes = new ObjectList();
		Enumeration operands = call.getOperands();
		while (operands.hasMoreElements()) {
			CodeTreeNode operand = (CodeTreeNode) operands.nextElement();
			// Argument types are computed once up front; a null (unknown) type later counts as
			// fitting any parameter.
			if (index > 0) {
				argTypes.add(computeType(operand, context));
			}
			index++;
		}

		ObjectList queue = new ObjectList();
		queue.add(cls);
		int classIndex = 0;
		while (classIndex < queue.size()) {
			ClassSymbol current = (ClassSymbol) queue.get(classIndex++);
			Enumeration methods = current.getMethods();
			while (methods.hasMoreElements()) {
				AskFunction method = (AskFunction) methods.nextElement();
				if (name.equals(method.getName())) {
					boolean matches = true;
					int argIndex = 0;
					Enumeration parameters = method.getFields();
					// A method matches when each argument fits its parameter in order and both
					// lists run out together, so differing counts never match: two arguments
					// against three parameters leave one parameter unread and fail.
					while (parameters.hasMoreElements() && argIndex < argTypes.size()) {
						Declaration parameter = (Declaration) parameters.nextElement();
						JavaTypeSpec argType = (JavaTypeSpec) argTypes.get(argIndex++);
						if (argType == null || isAssignable(argType, (JavaTypeSpec) parameter.getTypeRef(), cls)) {
							continue;
						}
						if (AskDiag.isEnabled()) {
							AskDiag.trace("Ask.expr", "ref meth - params not match: " + argType.getText() + " & "
									+ parameter.getTypeRef().getText());
						}
						matches = false;
						break;
					}
					if (matches && !parameters.hasMoreElements() && argIndex == argTypes.size()) {
						return method;
					}
				}
			}
			MemberContainer outer = current.getParentContainer();
			Enumeration supers = current.extendsClasses();
			while (supers.hasMoreElements()) {
				ClassMember reference = (ClassMember) supers.nextElement();
				ClassSymbol superClass = resolver.findClass(reference.getClassName(), outer);
				if (superClass != null) {
					queue.addUnique(superClass);
				}
			}
			Enumeration interfaces = current.implementsClasses();
			while (interfaces.hasMoreElements()) {
				ClassMember reference = (ClassMember) interfaces.nextElement();
				ClassSymbol superClass = resolver.findClass(reference.getClassName(), outer);
				if (superClass != null) {
					queue.addUnique(superClass);
				}
			}
			for (; outer instanceof ClassSymbol; outer = outer.getParentContainer()) {
				queue.addUnique(outer);
			}
			// Once the queue is used up, java.lang.Object is added as a last resort. If it is
			// already queued, addUnique adds nothing and the loop ends.
			if (classIndex == queue.size()) {
				ClassSymbol objectClass = resolver.getSymbolManager().findClassByName(OBJECT_FQ_NAME);
				if (objectClass != null) {
					queue.addUnique(objectClass);
				}
			}
		}
		if (AskDiag.isEnabled()) {
			AskDiag.trace("Ask.expr", "ref meth - null");
		}
		return null;
	}

	/**
	 * An Object parameter accepts any array or non-primitive argument. Otherwise null fits any
	 * non-primitive parameter, dimensions must be equal, any two primitives fit each other, two
	 * reference types are decided by isSubclass, and a primitive mixed with a reference fails.
	 */
	private boolean isAssignable(JavaTypeSpec argType, JavaTypeSpec paramType, ClassSymbol context) {
		String paramClass = paramType.getClassName();
		String argClass = argType.getClassName();
		if (!OBJECT_SIMPLE_NAME.equals(paramClass) && !OBJECT_FQ_NAME.equals(paramClass)) {
			boolean paramPrimitive = resolver.isPrimitiveType(paramClass);
			if (NULL_TYPE.equals(argClass) && !paramPrimitive) {
				return true;
			}
			if (paramType.getDimensions() != argType.getDimensions()) {
				return false;
			}
			boolean argPrimitive = resolver.isPrimitiveType(argClass);
			if (argPrimitive && paramPrimitive) {
				return true;
			}
			if (!argPrimitive && !paramPrimitive) {
				return isSubclass(argClass, paramClass, context);
			}
			return false;
		}
		return argType.getDimensions() > 0 || !resolver.isPrimitiveType(argClass);
	}

	/**
	 * Tests whether className names superName or a type below it, comparing declared supertype
	 * names with both superName and its fully qualified form. A qualified form of the same length
	 * as superName is treated as no different form and dropped.
	 */
	private boolean isSubclass(String className, String superName, ClassSymbol context) {
		if (className.equals(superName)) {
			return true;
		}
		ClassSymbol resolved = resolver.findClass(superName, context);
		// a JDK class, not in the model, is named as getCanonicalType names it
		String superFQName = resolved == null ? resolver.jdkClassName(superName, context) : resolved.getFQName();
		if (superFQName != null && superName.length() == superFQName.length()) {
			superFQName = null;
		}
		if (superFQName != null && className.equals(superFQName)) {
			return true;
		}
		ClassSymbol cls = resolver.findClass(className, context);
		if (cls == null) {
			return false;
		}
		// Supertype references are walked level by level: [start, end) is the current level, each
		// pass appends the next level's references, and the method returns false once a pass adds
		// nothing.
		ObjectList supers = new ObjectList();
		Enumeration extended = cls.extendsClasses();
		while (extended.hasMoreElements()) {
			ClassMember reference = (ClassMember) extended.nextElement();
			String name = reference.getClassName();
			if (name.equals(superName) || superFQName != null && name.equals(superFQName)) {
				return true;
			}
			supers.addUnique(reference);
		}
		Enumeration implemented = cls.implementsClasses();
		while (implemented.hasMoreElements()) {
			ClassMember reference = (ClassMember) implemented.nextElement();
			String name = reference.getClassName();
			if (name.equals(superName) || superFQName != null && name.equals(superFQName)) {
				return true;
			}
			supers.addUnique(reference);
		}
		int start = 0;
		int end = supers.size();
		while (true) {
			for (int i = start; i < end; i++) {
				ClassMember reference = (ClassMember) supers.get(i);
				ClassSymbol superClass = resolver.findClass(reference.getClassName(), reference.getClassSymbol());
				if (superClass != null) {
					String fqName = superClass.getFQName();
					// A resolved name whose length differs from the written one is a different
					// spelling of it, so it is compared too.
					if (fqName.length() != reference.getClassName().length()) {
						if (superFQName != null && fqName.equals(superFQName)) {
							return true;
						}
						if (fqName.equals(superName)) {
							return true;
						}
					}
					Enumeration superExtended = superClass.extendsClasses();
					while (superExtended.hasMoreElements()) {
						ClassMember next = (ClassMember) superExtended.nextElement();
						String name = next.getClassName();
						if (name.equals(superName) || superFQName != null && name.equals(superFQName)) {
							return true;
						}
						supers.addUnique(next);
					}
					Enumeration superImplemented = superClass.implementsClasses();
					while (superImplemented.hasMoreElements()) {
						ClassMember next = (ClassMember) superImplemented.nextElement();
						String name = next.getClassName();
						if (name.equals(superName) || superFQName != null && name.equals(superFQName)) {
							return true;
						}
						supers.addUnique(next);
					}
				}
			}
			start = end;
			if (end == supers.size()) {
				return false;
			}
			end = supers.size();
		}
	}

	/**
	 * Produces operands[0] followed, for each later operand, by token 65, the operand and token
	 * 66. It needs at least one later operand, and each later operand must be an Expression, else
	 * the result is null.
	 */
	private static WrapperExpression buildArrayIndex(CodeTreeNode[] operands) {
		int dimensions = operands.length;

		if (dimensions < 2)
			return null;

		for (int i = 1; i < dimensions; i++)
			if (!(operands[i] instanceof Expression))
				return null;

		WrapperExpression invocation = new WrapperExpression(22);
		invocation.append((ParseNode) (Expression) operands[0]);

		for (int i = 1; i < dimensions && operands[i] != null; i++) {
			Expression index = (Expression) operands[i];
			invocation.append(new AskOperatorToken(65));
			invocation.append((ParseNode) index);
			invocation.append(new AskOperatorToken(66));
		}

		return invocation;
	}

	/**
	 * Joins two Expression operands with the token for type, with BlankText on each side. Each
	 * side is first wrapped in kind 52 when its kind ranks below type: for type 43 (12), a kind 41
	 * left operand (11) is wrapped but a kind 43 right operand is not. Null for an unmapped type
	 * or a failed wrap.
	 */
	private Expression buildBinary(int type, CodeTreeNode[] operands) {
		if (operands.length >= 2 && operands[1] instanceof Expression) {
			int op = tokenCodes[type];
			if (op == 0) {
				return null;
			}
			CodeTreeNode left = (Expression) operands[0];
			CodeTreeNode right = (Expression) operands[1];
			if (precedences[left.getKind()] < precedences[type]) {
				left = (Expression) newUnaryExpression(52, left);
				if (left == null) {
					return null;
				}
			}
			if (precedences[right.getKind()] < precedences[type]) {
				right = (Expression) newUnaryExpression(52, right);
				if (right == null) {
					return null;
				}
			}
			WrapperExpression binary = new WrapperExpression(type);
			binary.append((ParseNode) left);
			binary.append(new BlankText());
			binary.append(op < 100 ? (ParseNode) new AskOperatorToken(op) : (ParseNode) new KeywordToken(op));
			binary.append(new BlankText());
			binary.append((ParseNode) right);
			return binary;
		}
		return null;
	}

	public Block createBlock() {
		return new CodeBlock(null);
	}

	public ExpressionNode createLocationNode(SourceSymbol s) {
		// Only FieldDeclarations give a node, which holds the result of s.clone() rather than s.
		if (!(s instanceof FieldDeclaration))
			return null;

		FieldReferenceNode block = new FieldReferenceNode(null);
		block.append((ParseNode) (FieldDeclaration) ((FieldDeclaration) s).clone());

		return block;
	}

	/**
	 * Builds a node of kind type from operand nodes, the first of which must be an Expression. A
	 * branch returns null for missing or non-Expression operands; after a successful build each
	 * operand is given the new node as parent.
	 */
	public CodeTreeNode newExpression(int type, CodeTreeNode[] a) {

		if (a != null && a.length >= 1 && a[0] instanceof Expression) {

			Expression newExpression = null;

			switch (type) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 23:
			case 24:
			case 27:
			case 28:
			case 29:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
				newExpression = buildBinary(type, a);
				break;

			case 13:
				newExpression = buildCallArgs(a);
				break;

			case 15:
				// Kind 15 needs its first part in parentheses: a kind 52 first operand is used as
				// is, a kind 53 or 16 one is wrapped, and any other kind makes the call return
				// null.
				if (a.length >= 2 && a[1] instanceof Expression) {
					Expression container = null;
					int kind = a[0].getKind();
					if (kind != 53 && kind != 16) {
						if (kind == 52) {
							container = (Expression) a[0];
						}
					} else {
						container = (Expression) newExpression(52, new CodeTreeNode[] {a[0]});
					}
					if (container == null)
						return null;

					WrapperExpression w = new WrapperExpression(15);
					w.append((ParseNode) container);
					w.append((ParseNode) a[1]);
					newExpression = w;
					break;
				}
				return null;

			case 19:
				// Three operands are joined as a, 57, b, 61, c with blanks between; fewer than
				// three operands, or a non-Expression second or third, gives null.
				if (a.length < 3)
					return null;

				if (a[1] instanceof Expression && a[2] instanceof Expression) {
					WrapperExpression conditional = new WrapperExpression(type);
					newExpression = conditional;
					conditional.append((ParseNode) a[0]);
					conditional.append(new BlankText());
					conditional.append(new AskOperatorToken(57));
					conditional.append(new BlankText());
					conditional.append((ParseNode) a[1]);
					conditional.append(new BlankText());
					conditional.append(new AskOperatorToken(61));
					conditional.append(new BlankText());
					conditional.append((ParseNode) a[2]);
					break;
				}
				return null;

			case 20: {
				// Reuses the call layout and prepends keyword 144 and a blank; they are prepended
				// in reverse order so the keyword ends up first.
				WrapperExpression creation = buildCallArgs(a);
				if (creation != null) {
					newExpression = creation;
					creation.prependNode(new BlankText());
					creation.prependNode(new KeywordToken(144));
					creation.setKind(20);
				}
				break;
			}

			case 21: {
				// Uses the array-index layout with the same keyword prefix; it needs at least one
				// index.
				WrapperExpression creation = buildArrayIndex(a);
				if (creation == null) {
					return null;
				}
				newExpression = creation;
				creation.prependNode(new BlankText());
				creation.prependNode(new KeywordToken(144));
				creation.setKind(21);
				break;
			}

			case 22:
				newExpression = buildArrayIndex(a);
				break;

			case 26:
			case 30:
			case 46:
			case 47:
			case 48:
			case 49: {
				// Prefix operator.
				int op = tokenCodes[type];
				if (op == 0)
					return null;

				CodeTreeNode unaryOperand = (Expression) a[0];
				if (precedences[unaryOperand.getKind()] < precedences[type]) {
					unaryOperand = (Expression) newUnaryExpression(52, unaryOperand);
					if (unaryOperand == null)
						return null;
				}

				WrapperExpression unary = new WrapperExpression(type);
				newExpression = unary;
				unary.append(new AskOperatorToken(op));

				// A blank separates the operator from an operand that is itself a prefix kind, so
				// the two operator tokens don't run together in the text.
				switch (unaryOperand.getKind()) {
				case 26:
				case 30:
				case 46:
				case 47:
				case 48:
				case 49:
					unary.append(new BlankText());
					break;
				default:
					break;
				}

				unary.append((ParseNode) unaryOperand);
				break;
			}

			case 50:
			case 51: {
				// Postfix operator.
				int op = tokenCodes[type];
				if (op == 0)
					return null;

				CodeTreeNode unaryOperand = (Expression) a[0];
				if (precedences[unaryOperand.getKind()] < precedences[type]) {
					unaryOperand = (Expression) newUnaryExpression(52, unaryOperand);
					if (unaryOperand == null)
						return null;
				}

				WrapperExpression unary = new WrapperExpression(type);
				newExpression = unary;
				unary.append((ParseNode) unaryOperand);

				// The same blank is added between a postfix operand and the operator when the
				// operand is itself a postfix kind.
				switch (unaryOperand.getKind()) {
				case 50:
				case 51:
					unary.append(new BlankText());
					break;
				default:
					break;
				}

				unary.append(new AskOperatorToken(op));
				break;
			}

			case 52: {
				// Parenthesized expression.
				WrapperExpression wrapped = new WrapperExpression(type);
				newExpression = wrapped;
				wrapped.append(new AskOperatorToken(63));
				wrapped.append((ParseNode) a[0]);
				wrapped.append(new AskOperatorToken(64));
				break;
			}

			case 54:
				if (a.length >= 2 && a[1] instanceof Expression) {
					CodeTreeNode owner = (Expression) a[0];
					Expression member = (Expression) a[1];
					// An owner of kind 15 (precedence 13) is parenthesized before token 56 and the
					// member are appended.
					if (owner.getKind() == 15) {
						owner = (Expression) newExpression(52, new CodeTreeNode[] {owner});
						if (owner == null)
							return null;
					}
					WrapperExpression access = new WrapperExpression(type);
					newExpression = access;
					access.append((ParseNode) owner);
					access.append(new AskOperatorToken(56));
					access.append((ParseNode) member);
					break;
				}
				return null;

			default:
				AskDiag.trace("Ask.not_implem", "AskCodeHelper.newExpression for kind: " + type);
				break;
			}

			if (newExpression != null) {
				// Links each operand, as read back from the new node, to that node as its parent.
				Enumeration contents = newExpression.getOperands();
				while (contents.hasMoreElements())
					((Expression) contents.nextElement()).setParent(newExpression);
				return newExpression;
			}

			return newExpression;
		}
		return null;
	}

	/** An expression of the given kind with the one operand (e.g. kind 52, the operand in parentheses). */
	public CodeTreeNode newUnaryExpression(int type, CodeTreeNode operand) {
		return newExpression(type, new CodeTreeNode[] {operand});
	}

	public ExpressionNode createExpressionStatement(CodeTreeNode op) {
		// A kind 14 statement holding op followed by token 59; a non-Expression op gives null.
		if (!(op instanceof Expression))
			return null;

		Statement en = new Statement(null);
		en.setKind(14);
		en.append((ParseNode) op);
		en.append(new AskOperatorToken(59));

		return en;
	}

	/**
	 * All operands must be Expressions. They are joined in a kind 0 statement with token 58 and a
	 * blank between neighbours, so three give a, 58, blank, b, 58, blank, c, and an empty array
	 * gives an empty statement.
	 */
	public ExpressionNode createSequence(CodeTreeNode[] operands) {
		if (operands == null)
			return null;

		for (int i = 0; i < operands.length; i++)
			if (!(operands[i] instanceof Expression))
				return null;

		Statement st = new Statement(null);
		st.setKind(0);
		for (int i = 0; i < operands.length; i++) {
			st.append((ParseNode) operands[i]);
			if (i < operands.length - 1) {
				st.append(new AskOperatorToken(58));
				st.append(new BlankText());
			}
		}

		return st;
	}

	/**
	 * Call layout: args[0], then 63, then the remaining args separated by 58 and a blank, then 64;
	 * a call with only a callee gives callee, 63, 64. Only the later args are type-checked here.
	 */
	private static WrapperExpression buildCallArgs(CodeTreeNode[] args) {
		int length = args.length;
		for (int i = 1; i < length; i++) {
			if (!(args[i] instanceof Expression)) {
				return null;
			}
		}

		WrapperExpression invocation = new WrapperExpression(13);
		invocation.append((ParseNode) (Expression) args[0]);
		invocation.append(new AskOperatorToken(63));

		for (int i = 1; i < length; i++) {
			invocation.append((ParseNode) (Expression) args[i]);
			if ((i + 1) < length) {
				invocation.append(new AskOperatorToken(58));
				invocation.append(new BlankText());
			}
		}
		invocation.append(new AskOperatorToken(64));

		return invocation;
	}

	public CodeTreeNode createFromMarker(Tagged marker) {
		String label;

		// The label is a class's FQ name, another Symbol's name, or a Declaration's variable name,
		// tested in that order; any other marker gives null.
		if (marker instanceof ClassSymbol)
			label = ((ClassSymbol) marker).getFQName();
		else if (marker instanceof Symbol)
			label = ((Symbol) marker).getName();
		else {
			if (!(marker instanceof Declaration))
				return null;
			label = ((Declaration) marker).getVariableName();
		}

		return createLiteral(label);
	}

	public CodeTreeNode createLiteral(String value) {
		// A kind 16 node holding the value as one PlaceText, with no checks on the value.
		WrapperExpression wrapper = new WrapperExpression(16);
		wrapper.append(new PlaceText(value));
		return wrapper;
	}

	public ExpressionNode createCodeTemplate(int expressionType) {
		// Sets the template text on the shared stmtTemplate, parses it as a method body, and
		// unlinks and detaches the first statement, so each call rewrites that one template. Codes
		// outside 0-99, or codes without template text, give null.
		if (expressionType >= 0 && expressionType < 100) {
			ExpressionNode sample = null;
			String statementText = statementTemplates[expressionType];
			if (statementText == null)
				return null;

			stmtTemplate.setSuperClassName(statementText);

			Block block = parseMethodBody((MethodSymbol) stmtTemplate);

			if (block != null) {
				Enumeration items = block.getStatements();
				if (items.hasMoreElements()) {
					sample = (ExpressionNode) items.nextElement();
					((Statement) sample).setBlock(null);
					((ParseNode) sample).detach();
				}
			}

			// For codes 19-21 the parsed statement is the whole try; the inner clause whose
			// operator code equals the requested code replaces it and is itself unlinked and
			// detached.
			switch (expressionType) {
			case 19:
			case 20:
			case 21: {
				// Unwrap the part of the try statement that was asked for.
				Enumeration statements = sample.getInnerNodes();
				sample = null;

				while (statements.hasMoreElements()) {
					ExpressionNode template = (ExpressionNode) statements.nextElement();
					if (template.getOperatorCode() == expressionType) {
						sample = template;
						((Statement) sample).setBlock(null);
						((ParseNode) sample).detach();
					}
				}
				break;
			}
			default:
				break;
			}

			return sample;
		}
		return null;
	}

	/**
	 * Creates a reference expression for the given name.
	 */
	public CodeTreeNode createNamed(String label) {
		// A kind 53 node over the trimmed label, which computeType types by that text.
		return new IndexedExpression(53, new TextBlock(label.trim()));
	}

	public Block createMethodBlock(MethodSymbol s) {
		return parseMethodBody(s);
	}

	public Block parseMethodBody(MethodSymbol s) {
		if (AskDiag.isEnabled()) {
			AskDiag.trace("Ask.deep", "java parse method body");
		}

		// Only MethodDeclarations are parsed; the parser is one shared instance, so parses are
		// serialized by locking it.
		if (!(s instanceof MethodDeclaration))
			return null;

		AskCodeParserJava parser = AskCodeParserJava.getInstance();
		Block body;
		synchronized (parser) {
			body = parser.parseBody((MethodDeclaration) s, null);
		}
		return body;
	}

	public CodeTreeNode createFieldNode(AskField s) {
		if (AskDiag.isEnabled()) {
			AskDiag.trace("Ask.deep", "java parse field initializer");
		}

		// Uses the same locking as parseMethodBody. For a field declared inside a block the owning
		// method is passed to the parser, otherwise null.
		if (!(s instanceof FieldDeclaration))
			return null;

		AskCodeParserJava parser = AskCodeParserJava.getInstance();
		CodeTreeNode initializer;
		synchronized (parser) {
			MemberContainer ownerContainer = s.getParentContainer();
			MethodSymbol p = ownerContainer instanceof Block
								 ? findOwnerMethod((Block) ownerContainer)
								 : null;

			initializer = parser.parseInitializer((FieldDeclaration) s, p, null);
		}
		return initializer;
	}

	public void removeCatch(ExpressionNode left, ExpressionNode right) throws ReadOnlyTokenException {

		// Removes clause right from try left only when right belongs to it and the try has at
		// least two clauses of codes 20 or 21, so one such clause always remains; otherwise
		// nothing changes.
		if (left instanceof Statement && left.getOperatorCode() == 18 && right.getOperatorCode() == 20) {

			Enumeration statements = left.getInnerNodes();
			int numStatements = 0;
			boolean hasStatement = false;

			while (statements.hasMoreElements()) {
				ExpressionNode st = (ExpressionNode) statements.nextElement();
				int code = st.getOperatorCode();
				if (code == 20 || code == 21) {
					numStatements++;
				}
				if (st == right)
					hasStatement = true;
			}

			if (hasStatement && numStatements >= 2) {
				removeNode((Statement) right);
				return;
			}
			return;
		}
	}

	public CodeTreeNode combine(CodeTreeNode parameter1, CodeTreeNode parameter2) {

		// Puts parameter2 where parameter1 was and returns the node replaceWith reports. The
		// replacement is parenthesized when it ranks below its new parent, but only under parents
		// below defaultPrecedence or of kind 54: under a kind 43 parent (12), a kind 41
		// replacement (11) is wrapped. Returns null unless both are Expressions.
		if (parameter1 instanceof Expression && parameter2 instanceof Expression) {

			CodeTreeNode node = parameter1.getParent();
			if (node != null) {

				int parentPrecedence = precedences[node.getKind()];

				if (parentPrecedence > precedences[parameter2.getKind()]
					&& (parentPrecedence < defaultPrecedence || node.getKind() == 54))
					parameter2 = newUnaryExpression(52, parameter2);
			}

			CodeTreeNode sel = ((Expression) parameter1).replaceWith((Expression) parameter2);
			// A blank follows the replacement unless the next token has one of the listed types; a
			// replacement without a parent gets none.
			ParseNode texter = ((ParseNode) sel).getNext();
			if (sel.getParent() != null) {
				switch (texter.getTokenType()) {
				case 0:
				case 4:
				case 56:
				case 58:
				case 59:
				case 64:
				case 65:
				case 66:
					break;
				default:
					new BlankText().insertAfter((ParseNode) sel);
					break;
				}
			}
			return sel;
		}
		return null;
	}

	private static void moveStatement(ExpressionNode node, Statement st, Statement right) {

		// Replaces st with right in place: right joins node's scope, its tokens go directly after
		// st, and then st is detached and unlinked from its block.
		right.setBlock((CodeBlock) node.getScope());
		right.insertAfter(st);
		st.detach();
		st.setBlock(null);
	}

	public ExpressionNode setFinally(ExpressionNode node, ExpressionNode right) throws ReadOnlyTokenException {

		// For try statements only. A null right removes a last clause of code 21; a last code-21
		// clause is replaced by right; otherwise right is appended after the last clause. Returns
		// the last clause when it has code 21 (the removed or replaced one), else null.
		if (node instanceof Statement && node.getOperatorCode() == 18
			&& (right == null || right.getOperatorCode() == 21)) {

			Enumeration consts = node.getInnerNodes();
			Statement swt = null;
			while (consts.hasMoreElements()) {
				swt = (Statement) consts.nextElement();
			}

			if (right == null) {

				if (swt.getOperatorCode() == 21)
					removeNode(swt);

			} else if (swt.getOperatorCode() == 21) {

				moveStatement(node, swt, (Statement) right);

			} else {

				// After these inserts the order is last clause, blank, right, EmptyNode.
				ParseNode st = (ParseNode) right;
				st.insertAfter(swt);
				((Statement) right).setBlock((CodeBlock) node.getScope());
				new EmptyNode().insertAfter(st);
				new BlankText().insertAfter(swt);
			}

			return swt.getOperatorCode() == 21 ? swt : null;
		}
		return null;
	}

	public ExpressionNode setForInit(ExpressionNode node, ExpressionNode right) {

		// Replaces node's first inner node with right and returns the replaced node, or null when
		// there is none. A blank goes before right when the preceding token is not type 0 and
		// right's text does not start with a space.
		if (node instanceof TaggedNode && right instanceof Statement) {

			Enumeration elements = node.getInnerNodes();
			Statement label = null;

			if (elements.hasMoreElements()) {
				label = (Statement) elements.nextElement();
				Statement st = (Statement) right;
				st.insertAfter(label);
				st.setBlock((CodeBlock) label.getScope());
				label.detach();
				label.setBlock(null);

				// Add blank text.

				if (st.getPrevious().getTokenType() != 0 && !st.getText().startsWith(" ")) {
					new BlankText().insertBefore(st);
				}
			}

			return label;
		}
		return null;
	}

	public ExpressionNode setForUpdate(ExpressionNode node, ExpressionNode right) {

		// Replaces the third inner node with right after removing right's last type-59 token, and
		// returns the replaced node. With fewer than three inner nodes nothing changes and null is
		// returned; swt is reset for the first two nodes, and the loop ends after the third.
		if (node instanceof TaggedNode && right instanceof Statement) {

			Enumeration elements = node.getInnerNodes();
			Statement swt = null;
			int counter = 0;

			while (elements.hasMoreElements() && counter < 3) {

				swt = (Statement) elements.nextElement();

				if (++counter == 3) {

					// Add to new location without its semicolon.

					Statement st = (Statement) right;
					ParseNode semicolon = st.getChildSet().findLastOfType(59);

					if (semicolon != null)
						semicolon.detach();

					st.insertAfter(swt);
					st.setBlock((CodeBlock) swt.getScope());
					swt.detach();
					swt.setBlock(null);

					// Add blank text.

					if (st.getNext().getTokenType() != 0 && !st.getText().endsWith(" ")) {
						new BlankText().insertAfter(st);
					}
					continue;
				}

				swt = null;
			}

			return swt;
		}
		return null;
	}

	public ExpressionNode setElse(ExpressionNode node, ExpressionNode right) {

		// Gives an operator-code-1 statement the else part right. The then part is the first
		// type-93 child after the first type-64 token, and a later type-93 child is the existing
		// else. Returns the replaced else, null when a new one was added, or right itself when
		// node or that layout doesn't fit.
		if (node instanceof Statement && node.getOperatorCode() == 1 && right instanceof Statement) {

			Statement condition = (Statement) node;
			ParseNodeList controlSet = condition.getChildSet();
			ParseNode closeBracket = (controlSet == null)
						? null
						: controlSet.findFirstOfType(64);

			if (closeBracket == null)
				return right;

			ParseNode thenBlock = controlSet.findNextOfType(closeBracket, 93);

			if (thenBlock == null)
				return right;

			// Existing else?

			ParseNode elseBlock = controlSet.findNextOfType(thenBlock, 93);
			Statement st = (Statement) right;

			if (elseBlock != null) {
				moveStatement(node, (Statement) elseBlock, st);

			} else {

				// Each insertAfter(thenBlock) lands right after the then part, giving then,
				// keyword 126, blank, right. When the then part doesn't end with "}", it becomes
				// then, EmptyNode, indentation copy, keyword 126, blank, right.
				st.insertAfter(thenBlock);
				new BlankText().insertAfter(thenBlock);
				new KeywordToken(126).insertAfter(thenBlock);

				if (!thenBlock.toString().trim().endsWith("}")) {
					// Repeat the indentation in front of the statement.
					ParseNode start;
					// Walks back over the type-0 tokens before the statement; exactly those tokens
					// are copied.
					for (start = condition.getPrevious(); start.getTokenType() == 0; start = start.getPrevious()) {
					}
					char[] s = ParseNodeList.extractChars(start.getNext(), condition.getPrevious());
					TextBlock.create(s, 0, s.length).insertAfter(thenBlock);
					new EmptyNode().insertAfter(thenBlock);
				}

				st.setBlock((CodeBlock) node.getScope());
			}

			return (ExpressionNode) elseBlock;
		}
		return right;
	}

	public ExpressionNode setThen(ExpressionNode node, ExpressionNode right) {

		// Replaces the then part, found as in setElse, with right and returns the old one; right
		// comes back unchanged when node or the layout doesn't fit.
		if (node instanceof Statement && node.getOperatorCode() == 1 && right instanceof Statement) {

			ParseNodeList controlSet = ((Statement) node).getChildSet();
			ParseNode closeBracket = (controlSet == null)
						? null
						: controlSet.findFirstOfType(64);

			if (closeBracket == null)
				return right;

			ParseNode thenBlock = controlSet.findNextOfType(closeBracket, 93);

			if (thenBlock == null)
				return right;

			moveStatement(node, (Statement) thenBlock, (Statement) right);

			return (ExpressionNode) thenBlock;
		}
		return right;
	}

	public String setJumpTarget(ExpressionNode node, String label) {
		AskDiag.trace("Ask.not_implem", "AskCodeHelper.setJumpTarget");
		return null;
	}

	public CodeTreeNode setExpression(ExpressionNode node, CodeTreeNode replacement) throws ReadOnlyTokenException {

		// Places replacement as the controlled expression of statement node, after a separator
		// chosen by operator code; other codes return replacement untouched. An existing operand
		// is replaced through combine and returned; otherwise the expression is inserted and null
		// is returned.
		if (node != null && replacement != null && replacement instanceof Expression && node instanceof Statement) {

			// Token after which the expression is placed:

			int separator;

			switch (node.getOperatorCode()) {
			case 1:
			case 3:
			case 4:
			case 7:
			case 23:
				separator = 63;
				break;

			case 2:
				separator = 59;
				break;

			case 8:
				separator = 131;
				break;

			case 22:
				separator = 138;
				break;

			default:
				return replacement;
			}

			// Replace object or create a new?

			CodeTreeNode disconnected = null;
			Enumeration selectionValues = node.getOperands();
			if (selectionValues.hasMoreElements())
				disconnected = (CodeTreeNode) selectionValues.nextElement();

			ParseNode sel = (ParseNode) replacement;

			if (disconnected == null) {

				ParseNode rightToken;
				if (node.getOperatorCode() == 2) {
					// The condition of a "for" goes before the end of its second part.
					Enumeration topStatement = node.getInnerNodes();
					if (!topStatement.hasMoreElements())
						return replacement;
					topStatement.nextElement();
					if (!topStatement.hasMoreElements())
						return replacement;
					ParseNodeList operation = ((ParseNode) topStatement.nextElement()).getChildSet();
					if (operation == null)
						return replacement;

					rightToken = operation.getLast().getPrevious();
				} else {
					ParseNodeList operation = ((ParseNode) node).getChildSet();
					if (operation == null)
						return replacement;
					rightToken = operation.findFirstOfType(separator);
				}

				if (rightToken == null)
					return replacement;

				// Moves past the type-0 tokens after the anchor, so the expression is placed after
				// them.
				for (; rightToken.getNext().getTokenType() == 0; rightToken = rightToken.getNext()) {
				}

				sel.insertAfter(rightToken);

			} else {

				// Combine with existing object:

				if (!(disconnected instanceof Expression))
					return replacement;

				sel = (ParseNode) combine(disconnected, replacement);
			}

			((Expression) replacement).setParent(null);

			// Add blank text:

			if (sel.getPrevious().getTokenType() != 0
				&& !replacement.getText().startsWith(" ")
				&& node.getOperatorCode() != 2)
				new BlankText().insertBefore(sel);

			// A blank goes before the expression unless the previous token is type 0, the text
			// starts with a space, or node has code 2. One goes after it when the next token is
			// type 64 and the text does not end with a space.
			if (sel.getNext().getTokenType() == 64 && !replacement.getText().endsWith(" "))
				new BlankText().insertAfter(sel);

			return disconnected;
		}
		return replacement;
	}

	public ExpressionNode setTryBlock(ExpressionNode node, ExpressionNode right) throws ReadOnlyTokenException {

		// Replaces the try's first inner node, when it has code 19, with right (also code 19) and
		// returns the replaced node; null otherwise.
		if (node instanceof Statement && node.getOperatorCode() == 18 && right.getOperatorCode() == 19) {

			Enumeration consts = node.getInnerNodes();
			Statement tryBlock = null;

			if (consts.hasMoreElements())
				tryBlock = (Statement) consts.nextElement();

			if (tryBlock.getOperatorCode() != 19)
				return null;

			moveStatement(node, tryBlock, (Statement) right);

			return tryBlock;
		}
		return null;
	}
}
