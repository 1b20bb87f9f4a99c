/*
 * Works out the static type and the referenced symbol of expressions in a parsed C++ code tree,
 * and builds, splices and locates expression nodes in it. resolveType and resolveMember enter
 * resolveExpressionType and resolveReference, which switch on each node's kind and recurse into
 * its children. Names are looked up in locals, then parameters, then breadth-first over a class,
 * its supertypes and its enclosing classes through the static classLookup. The constructor sets
 * classLookup, so a resolver must be built before the static lookups run. createCall and
 * replaceExpression wrap operands in kind 52 when precedenceTable says they bind too loosely.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskDiag;
import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;

public class SymbolResolver extends AskCodeHelperBase
{
  /**Operator tokens by expression kind, 0 if the kind has no operator token
  */
  public static int[] operatorTokens = new int[100];

  /**Precedence of primary expressions
  */
  public static final int PRIMARY_PRECEDENCE = 15;

  /**Operator precedence by expression kind
  */
  public static int[] precedenceTable;

  /**Holds classes, interfaces and primitive types of the objects model
  */
  public static CppLanguage classLookup;

	/**
	 * Type names as resolveExpressionType builds them. Its checks compare trimmed type text
	 * against these with equals, so "char *" matches only with its inner space.
	 */
	public static final String BOOL_TYPE = "bool";
	public static final String CHAR_TYPE = "char";
	public static final String LONG_TYPE = "long";
	public static final String INT_TYPE  = "int";
	public static final String FLOAT_TYPE = "float";
	public static final String DOUBLE_TYPE = "double";
	public static final String CHAR_POINTER_TYPE = "char *";
	public static final String NULL_TYPE = "null";

  static {
	// Indexed by expression kind. Kinds left unset stay 0, which newBinaryExpression and
	// createCall take as no operator and answer with null. Tokens of 100 or more, such as 175 for
	// kind 57, are emitted as KeywordNode rather than AskOperatorToken. Several kinds share a token; for
	// example, 41 and 46 both map to 22.
	operatorTokens[1] = 46;
	operatorTokens[2] = 24;
	operatorTokens[3] = 27;
	operatorTokens[4] = 33;
	operatorTokens[5] = 31;
	operatorTokens[6] = 35;
	operatorTokens[7] = 49;
	operatorTokens[8] = 52;
	operatorTokens[9] = 73;
	operatorTokens[10] = 40;
	operatorTokens[11] = 43;
	operatorTokens[12] = 37;
	operatorTokens[23] = 42;
	operatorTokens[24] = 39;
	operatorTokens[27] = 41;
	operatorTokens[28] = 38;
	operatorTokens[29] = 36;
	operatorTokens[31] = 47;
	operatorTokens[32] = 45;
	operatorTokens[33] = 75;
	operatorTokens[34] = 74;
	operatorTokens[35] = 53;
	operatorTokens[36] = 50;
	operatorTokens[38] = 48;
	operatorTokens[39] = 51;
	operatorTokens[40] = 72;
	operatorTokens[41] = 22;
	operatorTokens[42] = 25;
	operatorTokens[43] = 30;
	operatorTokens[44] = 32;
	operatorTokens[45] = 34;
	operatorTokens[46] = 22;
	operatorTokens[47] = 25;
	operatorTokens[26] = 44;
	operatorTokens[30] = 62;
	operatorTokens[48] = 23;
	operatorTokens[49] = 26;
	operatorTokens[50] = 23;
	operatorTokens[51] = 26;
	operatorTokens[54] = 56;
	operatorTokens[55] = 29;
	operatorTokens[56] = 28;
	operatorTokens[59] = 54;
	operatorTokens[57] = 175;
	// Higher values bind tighter, unset kinds read 0, and PRIMARY_PRECEDENCE (15) is the top. The
	// binary kinds newBinaryExpression accepts rank from 1 to 12, so it never wraps an operand at
	// 15. Kinds 1 to 12 all share rank 1, so any of them placed as the right operand of another is
	// wrapped, since 1 <= 1.
	precedenceTable = new int[100];
	precedenceTable = new int[100];
	precedenceTable[0] = 0;
	precedenceTable[1] = 1;
	precedenceTable[2] = 1;
	precedenceTable[3] = 1;
	precedenceTable[4] = 1;
	precedenceTable[5] = 1;
	precedenceTable[6] = 1;
	precedenceTable[7] = 1;
	precedenceTable[8] = 1;
	precedenceTable[9] = 1;
	precedenceTable[10] = 1;
	precedenceTable[11] = 1;
	precedenceTable[12] = 1;
	precedenceTable[13] = 15;
	precedenceTable[14] = 15;
	precedenceTable[15] = 13;
	precedenceTable[16] = 15;
	precedenceTable[17] = 15;
	precedenceTable[18] = 15;
	precedenceTable[19] = 2;
	precedenceTable[20] = 15;
	precedenceTable[21] = 15;
	precedenceTable[22] = 15;
	precedenceTable[23] = 3;
	precedenceTable[24] = 4;
	precedenceTable[27] = 5;
	precedenceTable[28] = 7;
	precedenceTable[29] = 6;
	precedenceTable[31] = 8;
	precedenceTable[32] = 8;
	precedenceTable[33] = 9;
	precedenceTable[34] = 9;
	precedenceTable[35] = 9;
	precedenceTable[36] = 9;
	precedenceTable[37] = 9;
	precedenceTable[38] = 10;
	precedenceTable[39] = 10;
	precedenceTable[40] = 10;
	precedenceTable[41] = 11;
	precedenceTable[42] = 11;
	precedenceTable[43] = 12;
	precedenceTable[44] = 12;
	precedenceTable[45] = 12;
	precedenceTable[46] = 13;
	precedenceTable[47] = 13;
	precedenceTable[26] = 13;
	precedenceTable[30] = 13;
	precedenceTable[48] = 13;
	precedenceTable[49] = 13;
	precedenceTable[50] = 14;
	precedenceTable[51] = 14;
	precedenceTable[52] = 15;
	precedenceTable[53] = 15;
	precedenceTable[54] = 15;
	precedenceTable[55] = 15;
	precedenceTable[56] = 15;
	precedenceTable[59] = 15;
	precedenceTable[57] = 15;
  }

  /**Creates a symbol resolver.
	  @param classes class lookup that contains whole type hierarchy
  */
  public SymbolResolver( CppLanguage classes ) {
	super();
	// classLookup is static, so this replaces the lookup for every instance and for the static
	// resolveName, resolveElement and findField. The resolver constructed last decides which
	// hierarchy all of them search.
	classLookup = classes;
  }

  /**Resolves the type of an expression
  @param exp expression that type should be resolved
  @param scope scope to be used for analysis
  @return expression type or null
  */
  private final TypeRef resolveExpressionType( CodeTreeNode exp, MemberContainer scope )
  {
	AskDiag.trace("Ask.expr", "exp type - " + exp.getLabel() );
	// Switches on getChildCount(), which this class uses throughout as the expression kind. A case
	// that cannot settle a type breaks out to the trace and null return at the end. Callers
	// therefore see null alike for unknown kinds, missing children and unresolved names.
	switch( exp.getChildCount() )
	{
	  // For these kinds the result is the first child's type, found recursively, so a chain of
	  // such nodes resolves to its leftmost leaf. A node with no children gives null.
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
	  case 52:
	  {
		// type of the first operand
		Enumeration children = exp.getChildren();
		if( children.hasMoreElements() )
		  return resolveExpressionType( (CodeTreeNode)children.nextElement(), scope );
		break;
	  }
	  case 14:
	  {
		// constant value
		ParseNode constant = ((IndexedExpression)exp).getInnerExpression();
		// A string token gives char *. Keyword kinds 177 and 178 give bool, and any other keyword
		// gives null. Numeric literals are typed below from the node's label.
		if( constant instanceof StringConstToken )
		  return new TypeRefNode( CHAR_POINTER_TYPE );
		if( constant instanceof KeywordNode )
		{
		  switch( constant.getKind() )
		  {
			case 177:
			case 178:
			  return new TypeRefNode( BOOL_TYPE );
			default:
			  return null;
		  }
		}
		// Integer and floating literals are told apart by token class and typed by the label's
		// first and last characters. Example: 'a' gives char, 10L long, 10 int, 2.5f float and 2.5
		// double. Any other constant token breaks to the null return.
		String text = exp.getLabel().trim();
		char last = text.charAt( text.length()-1 );
		if( constant instanceof AskLiteral )
		  return new TypeRefNode( text.charAt( 0 ) == '\'' ? CHAR_TYPE : ( last != 'l' && last != 'L' ) ? INT_TYPE : LONG_TYPE );
		if( constant instanceof FloatConstToken )
		  return new TypeRefNode( ( last != 'f' && last != 'F' ) ? DOUBLE_TYPE : FLOAT_TYPE );
		break;
	  }
	  case 16:
	  {
		// A kind-176 inner token makes the node stand for the enclosing class, whose name becomes
		// the type. Outside any class or method this gives null.
		if( (exp instanceof IndexedExpression) && ( ((IndexedExpression)exp).getInnerExpression().getKind() == 176 ) )
		{
		  SourceSymbol owner = enclosingClass( scope );
		  if( owner != null )
			return new TypeRefNode( owner.getName() );
		  return null;
		}

		// The order of these checks decides the result for a symbol of several types. A
		// AskFunction yields its getSuperType(), and a ClassSymbol a new TypeRefNode of its
		// qualified name.
		Tagged sym = resolveReference( exp, scope );
		if( sym instanceof AskField )
		{
		  return ((AskField)sym).getTypeRef();
		}
		else if( sym instanceof Declaration )
		{
		  return ((Declaration)sym).getTypeRef();
		}
		else if( sym instanceof AskFunction )
		{
		  return ((AskFunction)sym).getSuperType();
		}
		else if( sym instanceof ClassSymbol )
		{
		  return new TypeRefNode( ((ClassSymbol)sym).getFQName() );
		}
		break;
	  }
	  case 17:
	  case 18:
	  {
		// Kind 17 strips the last character of the operand's type text, and kind 18 appends "*".
		// Example: operand "Node*" gives "Node" under 17, and operand "Node" gives "Node*" under
		// 18. An unresolved operand gives null.
		int inc_dec_kind = exp.getChildCount();
		Enumeration children = exp.getChildren();
		if( children.hasMoreElements() )
		{
		  TypeRef ref_type = resolveExpressionType( (CodeTreeNode)children.nextElement(), scope );
		  if( ref_type != null )
		  {
			String type_name = ref_type.toString().trim();
			if( inc_dec_kind == 17 )
			  return new TypeRefNode( type_name.substring( 0, type_name.length()-1 ) );
			return new TypeRefNode( type_name + "*" );
		  }
		}
		break;
	  }
	  case 19:
	  case 54:
	  case 55:
	  case 56:
	  case 59:
	  {
		// type of the second operand
		Enumeration children = exp.getChildren();
		// These kinds type as their second child, and with fewer than two children the result is
		// null. For kinds 54, 55, 56 and 59 that child is a name, which resolveReference looks up
		// in the class of the first child's type.
		if( children.hasMoreElements() )
		{
		  children.nextElement();
		  if( children.hasMoreElements() )
			return resolveExpressionType( (CodeTreeNode)children.nextElement(), scope );
		}
		break;
	  }
	  case 20:
	  case 21:
	  {
		if( !(exp instanceof AbstractNode) )
		  return null;
		// Kinds 20 and 21 need an AbstractNode, because its token list is searched for the kind-66
		// and kind-94 tokens that follow the first operand.
		ParseNodeList tokens = ((AbstractNode)exp).getTokens();
		Enumeration children = exp.getChildren();
		if( !children.hasMoreElements() )
		{
		  AskDiag.trace("Ask.internalError", "*** 'new' has no operands: " + exp.getLabel() );
		  return null;
		}
		CodeTreeNode ref_object = (CodeTreeNode)children.nextElement();
		// When the first operand is kind 13, the type is the label of that node's first child,
		// which is the operation being called. An empty label gives null.
		if( ref_object.getChildCount() == 13 )
		{
		  children = ref_object.getChildren();
		  if( !children.hasMoreElements() )
			return null;
		  String sym = ((CodeTreeNode)children.nextElement()).getLabel().trim();
		  return (sym.length() > 0 ? new TypeRefNode( sym ) : null);
		}
		StringBuffer type_name = new StringBuffer();

		type_name.append( ref_object.getLabel().trim() );

		ParseNode inner_obj = (ParseNode)ref_object;
		// Each kind-66 token after the operand adds one "[]"; this is the token newArrayAccess
		// appends after every index. Example: label int followed by two such tokens gives
		// "int[][]". The kind-94 search starts past the last of them, and a token found there adds
		// its label to the end.
		for( ParseNode exp_node = tokens.findTypeAfter( (ParseNode)ref_object, 66 );
			 exp_node != null;
			 exp_node = tokens.findTypeAfter( exp_node, 66 ) )
		{
		  type_name.append("[]");
		  inner_obj = exp_node;
		}
		ParseNode exp_node = tokens.findTypeAfter( inner_obj, 94 );
		if( exp_node != null )
		  type_name.append( ((CodeTreeNode)exp_node).getLabel().trim() );
		return new TypeRefNode( type_name.toString() );
	  }
	  case 22:
	  {
		Enumeration children = exp.getChildren();
		if( children.hasMoreElements() )
		{
		  CodeTreeNode ref_object = (CodeTreeNode)children.nextElement( );
		  TypeRef ref_type = resolveExpressionType( ref_object, scope );
		  // Only a TypeRefNode with array dimensions is indexed, cut at the last '[', so "int[][]" gives
		  // "int[]". Any other operand type ends in null.
		  if( (ref_type instanceof TypeRefNode) && (((TypeRefNode)ref_type).countArrayDims() > 0) )
		  {
			String type_name = ref_type.getTypeName();
			int sep = type_name.lastIndexOf( '[' );
			if( sep == -1 )
			{
			  if( AskDiag.isEnabled() )
				AskDiag.trace("Ask.expr", "*** Attemp to access non-array with index: " + ref_object.getLabel() );
			  return null;
			}

			type_name = type_name.substring( 0, sep );
			return new TypeRefNode( type_name.trim() );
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
	  {
		// Kinds 23 to 26 and 31 to 37 always type as bool, without resolving their operands.
		return new TypeRefNode( BOOL_TYPE );
	  }
	  case 27:
	  case 28:
	  case 29:
	  case 41:
	  case 42:
	  {
		// Numeric promotion by rank: double or char * wins first, then float, then long, else int,
		// and at each rank the first operand is checked before the second. Example: int with
		// double gives double, long with float gives float, and int with an unresolved operand
		// gives int.
		Enumeration children = exp.getChildren();
		String res_type = null;
		String sec_type = null;
		if( children.hasMoreElements() )
		{
		  TypeRef ref_type = resolveExpressionType( (CodeTreeNode)children.nextElement(), scope );
		  if( ref_type != null )
			res_type = ref_type.getTypeName().trim();
		  if( children.hasMoreElements() )
		  {
			ref_type = resolveExpressionType( (CodeTreeNode)children.nextElement(), scope );
			if( ref_type != null )
			  sec_type = ref_type.getTypeName().trim();
		  }
		}
		if( (res_type  != null) &&
			( res_type.equals( DOUBLE_TYPE ) || res_type.equals( CHAR_POINTER_TYPE ) ) )
		  return new TypeRefNode( res_type );
		else if( (sec_type != null) &&
				 ( sec_type.equals( DOUBLE_TYPE ) || sec_type.equals( CHAR_POINTER_TYPE ) ) )
				 return new TypeRefNode( sec_type );
		else if( (res_type  != null) && res_type.equals( FLOAT_TYPE )  )
		  return new TypeRefNode( res_type );
		else if( (sec_type != null) && sec_type.equals( FLOAT_TYPE ) )
		  return new TypeRefNode( sec_type );
		else if( (res_type  != null) && res_type.equals( LONG_TYPE )  )
		  return new TypeRefNode( res_type );
		else if( (sec_type != null) && sec_type.equals( LONG_TYPE ) )
		  return new TypeRefNode( sec_type );
		else
		  return new TypeRefNode( INT_TYPE );
	  }
	  case 43:
	  case 44:
	  case 45:
	  {
		Enumeration children = exp.getChildren();
		TypeRef res_type = null;
		TypeRef sec_type = null;
		if( children.hasMoreElements() )
		{
		  res_type = resolveExpressionType( (CodeTreeNode)children.nextElement(), scope );

		  if( children.hasMoreElements() )
			sec_type = resolveExpressionType( (CodeTreeNode)children.nextElement(), scope );
		}
		// For these kinds only float is kept: a float on either side is returned as that operand's
		// own TypeRef. Any other pair, or no operands at all, gives a new int.
		if( (res_type != null) && ( res_type.getTypeName().trim().equals( FLOAT_TYPE ) ) )
		  return res_type;
		else if( (sec_type != null) && ( sec_type.getTypeName().trim().equals( FLOAT_TYPE ) ) )
		  return sec_type;
		else
		  return new TypeRefNode( INT_TYPE );
	  }
	  case 53:
	  {
		// Walks tokens backwards from the node, skipping kinds 0, 1, 3, 15, 16 and 207. The first
		// token of any other kind ends the walk. If that token is kind 201, its text is appended
		// after the label, so label T with such a token x gives "T x".
		ParseNode scan = (ParseNode)exp;
		ParseNode res = null;
		do {
		  scan = scan.getPrev( );
		  switch( scan.getKind() ) {
			case 0:
			case 1:
			case 3:
			case 15:
			case 16:
			case 207: {
			  // do nothing, skip
			  break;
			}
			case 201:
			  // There is no break here: recording the token falls into the default, which ends the
			  // walk, so only the nearest kind-201 token counts.
			  res = scan;
			default: {
			  scan = null;
			}
		  }
		}while( scan != null );
		if( res == null )
		  return new TypeRefNode( exp.getLabel().trim() );
		else
		  return new TypeRefNode( exp.getLabel().trim() + " " + res.toString() );
	  }
	  case 58:
	  {
		// Kind 58 types as its second child, the same way as the second-operand group above.
		Enumeration children = exp.getChildren();
		if( children.hasMoreElements() )
		{
		  children.nextElement();
		  if( children.hasMoreElements() )
			return resolveExpressionType( (CodeTreeNode)children.nextElement(), scope );
		}
		break;
	  }
	  // Kinds 60 and 61 give fixed types without looking at their children.
	  case 60:
		return new TypeRefNode( "unsigned int" );
	  case 61:
		return new TypeRefNode( "void" );
	  case 63:
	  case 64:
	  case 65:
	  case 66:
	  {
		// The type comes from the first child's first child only when that first child is kind 70.
		// Otherwise the result is null.
		Enumeration children = exp.getChildren();
		if( children.hasMoreElements() )
		{
		  CodeTreeNode obj = (CodeTreeNode)children.nextElement();
		  if( obj.getChildCount() == 70 )
		  {
			children = obj.getChildren();
			if( children.hasMoreElements() )
			  return resolveExpressionType( (CodeTreeNode)children.nextElement(), scope );
		  }
		}
		break;
	  }
	  case 69:
	  {
		Enumeration children = exp.getChildren();
		if( children.hasMoreElements() )
		  return resolveExpressionType( (CodeTreeNode)children.nextElement(), scope );
		break;
	  }
	  case 71:
	  {
		// Kind 71 types as its first grandchild, reached through the first child.
		Enumeration children = exp.getChildren();
		if( children.hasMoreElements() )
		{
		  Enumeration inner = ((CodeTreeNode)children.nextElement()).getChildren();
		  if( inner.hasMoreElements() )
			return resolveExpressionType( (CodeTreeNode)inner.nextElement(), scope );
		}
		break;
	  }
	  default:
		break;
	}
	AskDiag.trace("Ask.expr", "exp type - null" );
	return null;
  }

  /**Searches for object in enclosing blocks (up to class content)
	 @param ref_element element to be used to make search
	 @param scope class symbol or code block to be used to search
	 @return referenced element or null
  */
  private final Tagged resolveReference( CodeTreeNode ref_element, MemberContainer scope )
  {
	if( AskDiag.isEnabled() )
	  AskDiag.trace("Ask.expr", "ref el: " + ref_element.getLabel() );
	CodeNode ref_node = ( ref_element instanceof Expression ) ? (Expression)ref_element : null;
	// Only kind-16 Expression nodes are resolved. Anything else traces and gives null.
	if( ref_element.getChildCount() == 16 && ref_node != null )
	{
	  // A kind-176 inner token names the enclosing class itself, as it does in
	  // resolveExpressionType.
	  if( (ref_element instanceof IndexedExpression) && ( ((IndexedExpression)ref_element).getInnerExpression().getKind() == 176 ) )
		return enclosingClass( scope );
	  String name = ref_element.getLabel().trim();
	  // With a class as scope there is no code around the name, so only fields and classes are
	  // searched. A scope that is neither a class nor a code block gives null.
	  if( scope instanceof ClassSymbol )
		return resolveElement( name, (ClassSymbol)scope );
	  if( !( scope instanceof CodeBlock ) )
		return null;
	  CodeBlock block = (CodeBlock)scope;
	  CodeTreeNode parent = ref_element.getParent();
	  if( parent != null )
	  {
		// true if the element names a class
		boolean class_ref = false;
		// The parent's kind decides whether the name is a method, a class, or a member of another
		// object. A name with no parent, or whose parent fits none of these, falls to the local,
		// parameter and field search below.
		switch( parent.getChildCount() )
		{
		  // Under a kind-13 parent the name is taken as a method. It is matched against the
		  // parent's other children as arguments, in the class that owns the enclosing method.
		  case 13:
		  {
			if( AskDiag.isEnabled() )
			  AskDiag.trace("Ask.deep", "ref el - operation" );
			TypeSymbol method = enclosingMethod( block );
			if( method != null )
			  return findMethod( name, parent, method.getOwnerClass(), block );
			break;
		  }
		  case 15:
			// Under kind 15 the name is a class unless it is the second child. A kind-52 parent
			// inside kind 15 is judged the same way, one level up.
			class_ref = !isSecondElement( parent, ref_element );
			break;
		  case 52:
		  {
			CodeTreeNode outer = parent.getParent();
			if( (outer != null) && (outer.getChildCount() == 15) )
			  class_ref = !isSecondElement( outer, parent );
			break;
		  }
		  // A kind-53 parent always makes the name a class.
		  case 53:
			class_ref = true;
			break;
		  case 54:
		  case 55:
		  case 56:
		  case 59:
		  {
			// For these kinds only the second child is the member; the first child is the object,
			// whose type names the class to search. A name that is the first child falls through
			// to the ordinary search below.
			Enumeration children = parent.getChildren();
			if( children.hasMoreElements() )
			{
			  CodeTreeNode ref_object = (CodeTreeNode)children.nextElement();
			  if( ref_object != ref_element && children.hasMoreElements()
				  && children.nextElement() == ref_element )
			  {
				ClassNamed ref_type = resolveExpressionType( ref_object, block );
				if( ref_type == null )
				  return null;
				String class_name = ref_type.getClassName().trim();
				if( class_name != null )
				{
				  // Trailing "*" marks are stripped together with the spaces before them, so "Node
				  // * *" becomes "Node". That class is then looked up from the enclosing class,
				  // and a failed lookup gives null.
				  while( class_name.endsWith( "*" ) )
					class_name = class_name.substring( 0, class_name.length()-1 ).trim();
				}
				ClassSymbol class_context = enclosingClass( scope );
				ClassSymbol importer = ( class_context == null ) ? null : classLookup.lookupClassIn( class_name, class_context );
				if( importer == null )
				{
				  if( AskDiag.isDErrEnabled() )
					AskDiag.trace("Ask.deepRef", "*** can not find class: " + class_name );
				  return null;
				}
				// determine if this is method call or not
				CodeTreeNode exp = parent.getParent();
				if( (exp != null) && (exp.getChildCount() == 13) )
				{
				  if( AskDiag.isEnabled() )
					AskDiag.trace("Ask.deep", "ref el - operation" );
				  return findMethod( name, exp, importer, block );
				}
				return resolveElement( name, importer );
			  }
			}
			break;
		  }
		  default:
			break;
		}
		// A class name is looked up from the enclosing class. Outside any class this gives null.
		if( class_ref )
		{
		  if( AskDiag.isEnabled() )
			AskDiag.trace("Ask.deep", "ref el - class" );
		  ClassSymbol context = enclosingClass( scope );
		  return (context != null) ? classLookup.lookupClassIn( ref_node.getLabel().trim(), context ) : null;
		}
	  }
	  // Plain names go through resolveName, which needs the method owning the outermost block. A
	  // block with no such method gives null.
	  AskFunction search_obj = enclosingMethod( block );
	  // search object
	  if( search_obj != null )
		return resolveName( name, block, search_obj );
	  else
		return null;
	}
	AskDiag.trace("Ask.use", "AskCodeHelper.getReferencedElement");
	return null;
  }

  /** The end offset of the scope's text in its file; -1 outside a parsed file. */
  public int getCodeOffset( LocalScope scope )
  {
	SourceFileSymbol file = scope.getSourceFile();
	return file instanceof AbstractSourceFile ? ((AbstractSourceFile) file).getOffsetOf( (Flaggable) scope ) : -1;
  }

  /** el is the second child of parent: a cast's operand (not its type), a call's argument list. */
  public boolean isSecondElement( CodeTreeNode parent, CodeTreeNode el )
  {
	// Gives false for a parent with no children or only one child. The comparison is by identity.
	Enumeration children = parent.getChildren();
	if( children == null || !children.hasMoreElements() )
	  return false;
	children.nextElement();
	return children.hasMoreElements() && children.nextElement() == el;
  }

  /**Returns enclosing class symbol
  @param parent parent element, class symbol or code block
  @return <b>enclosing class symbol</b>
  */
  private static ClassSymbol enclosingClass( MemberContainer parent )
  {
	// A block maps to the class owning its enclosing method. Any other container, or a block with
	// no method, gives null.
	if( parent instanceof ClassSymbol )
	  return (ClassSymbol)parent;
	else if( parent instanceof Block )
	{
	  TypeSymbol decl = enclosingMethod( (Block)parent );
	  if( decl != null )
		return decl.getOwnerClass();
	  else
		return null;
	}
	else
	  return null;
  }

  /**Returns operator precedence
  @param exp_kind expression kind
  @return operator precedence
  */
  public static int precedenceOf( int exp_kind )
  {
	// There is no range check: a kind outside 0 to 99 throws ArrayIndexOutOfBoundsException, and
	// unset kinds read 0.
	return precedenceTable[ exp_kind ];
  }

  public TypeRef resolveType( CodeTreeNode exp, MemberContainer scope ){
	// Adds a trace naming the kind when the type is null and error tracing is on. The result is
	// passed through unchanged.
	TypeRef ref_type = resolveExpressionType( exp, scope );
	if( ( ref_type == null ) && AskDiag.isDErrEnabled() )
	{
	  String expr_kind = ExpressionKind.kindName( exp.getChildCount() );
	  AskDiag.trace("Ask.deepType", "*** can not determine type for: " + exp.getLabel() + " : " + expr_kind );
	}
	return ref_type;
  }

  /**Returns the method that owns the outermost enclosing code block
  */
  private static AskFunction enclosingMethod( Block obj )
  {
	MemberContainer parent;
	MemberContainer scope = (ContainerSymbol)obj;
	// Climbs parent containers while they are blocks, so parent ends as the outermost block, whose
	// payload is taken as the method. The cast to CodeBlock requires that outermost block to be
	// one.
	do
	{
	  parent = scope;
	  scope = parent.getParentContainer();
	} while( scope instanceof Block );
	Object code_body = ((CodeBlock)parent).getPayload();
	if( !(code_body instanceof AskFunction) )
	{
	  AskDiag.trace("Ask.internalError", "*** Code block w/o method" );
	  return null;
	}
	return (AskFunction)code_body;
  }

  /**Returns the text of the first token if it is an operator or a constant
  */
  public String printNode( CodeTreeNode element )
  {
	// Only WrapperExpression nodes are examined, and only their first token. A first token of any
	// unlisted kind, or any other node type, gives the empty string.
	if( element instanceof WrapperExpression )
	{
	  ParseNode first = ((ParseNode)element).getTokens().getFirst().nextElement();
	  switch( first.getKind() )
	  {
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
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
		case 54:
		case 56:
		case 57:
		case 58:
		case 62:
		case 72:
		case 73:
		case 74:
		case 75:
		  return first.toString();
		default:
		  break;
	  }
	}
	return "";
  }

  public Tagged resolveMember( CodeTreeNode ref_element, MemberContainer obj )
  {
	// As in resolveType, the only addition is a trace when the result is null.
	Tagged ref_sym = resolveReference( ref_element, obj );
	if( ( ref_sym == null ) && AskDiag.isDErrEnabled() )
	  AskDiag.trace("Ask.deepRef", "*** can not determine referenced obj for: " + ref_element.getLabel() );
	return ref_sym;
  }

  /**Searches for field with specified name in specified class symbol,
  its ancestors and enclosing classes
  @param name name of the field to search
  @param classScope context to be searched in
  @return found element
  */
  private static AskField findField( String name, ClassSymbol classScope )
  {
	if( classScope == null )
	  return null;
	// The stack is read as a queue: index i walks forward while classes are appended, giving a
	// breadth-first search that starts with the class itself. The loop ends once i reaches the
	// count, so it relies on pushIfAbsent to keep a class in a cycle from being queued again.
	ObjectStack containerStack = new ObjectStack( );
	containerStack.push( classScope );
	int i = 0;
	while( i < containerStack.getCount() ) {
	  // The first field whose name matches wins, so a class's own field hides an inherited or
	  // outer one. Example: for class C with superclass S and outer class O the queue is C, S, O,
	  // so S's field is found before O's.
	  ClassSymbol container = (ClassSymbol)containerStack.getElement( i++ );
	  Enumeration elements = container.getFields();
	  while( elements.hasMoreElements( ) ){
		AskField element = (AskField)elements.nextElement( );
		if( name.equals( element.getName() ) )
		  return element;
	  }
	  // Supertype names are looked up relative to the class's parent container, and names that
	  // resolve to no class are skipped. After the supertypes, every enclosing class up the chain
	  // is queued, not just the nearest.
	  MemberContainer context = container.getParentContainer();
	  Enumeration inherited_objects = container.extendsClasses();
	  while( inherited_objects.hasMoreElements( ) ) {
		ClassNamed inherited_name = (ClassMember)inherited_objects.nextElement();
		ClassSymbol inherited_class = classLookup.lookupClassIn( inherited_name.getClassName(), context );
		if( inherited_class != null )
		  containerStack.pushIfAbsent( inherited_class );
	  }
	  inherited_objects = container.implementsClasses();
	  while( inherited_objects.hasMoreElements( ) ) {
		ClassNamed inherited_name = (ClassMember)inherited_objects.nextElement();
		ClassSymbol inherited_class = classLookup.lookupClassIn( inherited_name.getClassName(), context );
		if( inherited_class != null )
		  containerStack.pushIfAbsent( inherited_class );
	  }
	  // push enclosing scopes
	  for( ; context instanceof ClassSymbol; context = context.getParentContainer() )
		containerStack.pushIfAbsent( context );
	}
	return null;
  }

  /**Searches for element in locals, parameters, members and classes
  @param name name of the element to search
  @param obj code block to be searched in
  @param classScope enclosing method
  @return found element, AskField, Declaration or ClassSymbol
  */
  public static Tagged resolveName( String name, CodeBlock obj, AskFunction classScope )
  {
	Tagged ref_sym = null;
	// Names containing a dot skip locals, parameters and fields and go straight to the class
	// lookup.
	if( name.indexOf('.') == -1 )
	{
	  // The search goes local, then parameter, then field of the method's class, its supertypes
	  // and its outer classes. The first hit stops it, so a local hides a parameter or field of
	  // the same name.
	  AskField auxSym = obj.findLocal( name );
	  if( auxSym == null )
	  {
		if( AskDiag.isEnabled() )
		  AskDiag.trace("Ask.expr", "ref obj: no local, try param" );
		// search in params
		Declaration param = ArchiveFilters.findParameter( classScope, name );
		if( param == null )
		{
		  if( AskDiag.isEnabled() )
			AskDiag.trace("Ask.expr", "ref obj: no param, try member" );
		  // search in fields
		  AskField field = findField( name, classScope.getOwnerClass() );
		  if( field != null )
		  {
			ref_sym = field;
			if( AskDiag.isEnabled() )
			  AskDiag.trace("Ask.expr", "ref obj: member: " + field.getDeclarationString() );
		  }
		}
		else
		{
		  ref_sym = param;
		  if( AskDiag.isEnabled() )
			AskDiag.trace("Ask.expr", "ref obj: parameter: " + param.getDefaultValue() );
		}
	  }
	  else {
		ref_sym = auxSym;
		if( AskDiag.isEnabled() )
		  AskDiag.trace("Ask.expr", "ref obj: local: " + auxSym.getDeclarationString() );
	  }
	}
	// A name found nowhere else is tried as a class visible from the method's class. classScope
	// must not be null, because it is dereferenced here on every path.
	if( ref_sym == null )
	  ref_sym = classLookup.lookupClassIn( name, classScope.getOwnerClass() );
	if( AskDiag.isEnabled() && ( ref_sym == null ) )
	  AskDiag.trace("Ask.expr", "ref obj: not found: " + name );
	return ref_sym;
  }

  /**Searches for element in specified class symbol
  @param name name of the element to search
  @param classScope context to be searched in
  @return found element, AskField or ClassSymbol
  */
  public static Tagged resolveElement( String name, ClassSymbol classScope )
  {
	// A field wins over a class of the same name.
	Tagged ref_sym = findField( name, classScope );
	if( ref_sym == null )
	  ref_sym = classLookup.lookupClassIn( name, classScope );
	return ref_sym;
  }

  /**Searches for a method whose parameters match the argument types of the call
  */
  private AskFunction findMethod( String name, CodeTreeNode parent, ClassSymbol refer_class_sym, Block obj )
  {
	if( refer_class_sym == null ) {
	  if( AskDiag.isEnabled() )
		AskDiag.trace("Ask.expr", "*** No class available to search operation '" + name + "', exp: " +
					   parent.getLabel() );
	  return null;
	}
	if( AskDiag.isEnabled() )
	  AskDiag.trace("Ask.expr", "ref meth " + name );
	// Argument types are resolved first, one for each child after the first. A type that cannot be
	// resolved is stored as null, and a null later matches any parameter.
	int i = 0;
	ObjectStack arguments = new ObjectStack();
	Enumeration iter = parent.getChildren();
	while( iter.hasMoreElements() ) {
	  CodeTreeNode ref_object = (CodeTreeNode)iter.nextElement();
	  // the first child is the called operation itself
	  if( i > 0 )
		arguments.push( resolveExpressionType( ref_object, obj ) );
	  i ++;
	}
	ObjectStack containers = new ObjectStack();
	containers.push( refer_class_sym );
	int index = 0;
	// The search follows the same breadth-first order as findField: the class, then the queued
	// supertypes and enclosing classes. The first method in that order whose name and parameters
	// fit is returned.
	while( index < containers.getCount() ) {
	  ClassSymbol container = (ClassSymbol)containers.getElement( index++ );
	  iter = container.getOperations();
	  while( iter.hasMoreElements( ) )
	  {
		AskFunction method = (AskFunction)iter.nextElement();
		if( name.equals( method.getName() ) )
		{
		  // compare parameters list
		  boolean match = true;
		  int counter = 0;
		  Enumeration params = method.getFields();
		  // Parameters are compared pairwise with the arguments, in order, stopping at the shorter
		  // list. Requiring counter to equal the argument count then rejects methods with fewer
		  // parameters than arguments. Example: a call with two arguments skips a one-parameter
		  // method.
		  while( params.hasMoreElements() && (counter < arguments.getCount()) ) {
			Declaration param_decl = (Declaration)params.nextElement();
			TypeRefNode param_type = (TypeRefNode)arguments.getElement( counter++ );
			if( ( param_type == null ) ||
				paramsMatch( param_type, (TypeRefNode)param_decl.getTypeRef(), refer_class_sym ) )
			{
			  continue;
			}
			if( AskDiag.isEnabled() )
			  AskDiag.trace("Ask.expr", "ref meth - params not match: " + param_type.getTypeName( ) +
							 " & " + param_decl.getTypeRef().getTypeName( ) );
			match = false;
			break;
		  }
		  if( match && (counter == arguments.getCount()) ) {
			// Parameters beyond the arguments are allowed only if each one reports isStatic(); any
			// that does not rejects the method. Example: a call with two arguments fits a
			// three-parameter method whose third parameter is static.
			while( params.hasMoreElements() ) {
			  if( !((Declaration)params.nextElement()).isStatic() ) {
				match = false;
				break;
			  }
			}
			if( match && !params.hasMoreElements() )
			  return method;
		  }
		}
	  }
	  // Supertype names resolve relative to the class's parent container, as in findField.
	  MemberContainer context = container.getParentContainer();
	  Enumeration inherited_objects = container.extendsClasses();
	  while( inherited_objects.hasMoreElements( ) ) {
		ClassNamed inherited_name = (ClassMember)inherited_objects.nextElement();
		ClassSymbol inherited_class = classLookup.lookupClassIn( inherited_name.getClassName(), context );
		if( inherited_class != null )
		  containers.pushIfAbsent( inherited_class );
	  }
	  inherited_objects = container.implementsClasses();
	  while( inherited_objects.hasMoreElements( ) ) {
		ClassNamed inherited_name = (ClassMember)inherited_objects.nextElement();
		ClassSymbol inherited_class = classLookup.lookupClassIn( inherited_name.getClassName(), context );
		if( inherited_class != null )
		  containers.pushIfAbsent( inherited_class );
	  }
	  // push enclosing scopes
	  for( ; context instanceof ClassSymbol; context = context.getParentContainer() )
		containers.pushIfAbsent( context );
	}
	if( AskDiag.isEnabled() )
	  AskDiag.trace("Ask.expr", "ref meth - null" );
	return null;
  }

  private boolean paramsMatch( TypeRefNode exp, TypeRefNode decl, ClassSymbol context_class ) {
	// A declared type of "null" matches an argument that is an array, or whose class name
	// classLookup does not take as a valid identifier.
	String sym = decl.getClassName();
	String exp_type = exp.getClassName();

	// take into consideration nulls
	if( sym.equals( NULL_TYPE ) ){
	  return ((exp.countArrayDims() > 0) || !classLookup.isValidIdentifier( exp_type ));
	}

	// Array depth must agree. After that, two valid identifiers always match, and two
	// non-identifiers match when the argument type is or descends from the declared one. A mixed
	// pair never matches.
	if( decl.countArrayDims() != exp.countArrayDims() )
	  return false;

	boolean fd = classLookup.isValidIdentifier( sym );
	boolean sd = classLookup.isValidIdentifier( exp_type );
	if( fd && sd )
	  return true;
	else if( !fd && !sd )
	  return isSubclassOf( exp_type, sym, context_class );
	else
	  return false;
  }

  private boolean isSubclassOf( String exp_type, String sym, ClassSymbol context_class ) {
	// Equal names match at once. Otherwise the argument's class must be found from the context
	// class, or the result is false.
	if( exp_type.equals( sym ) )
	  return true;

	ClassSymbol exp_class = classLookup.lookupClassIn( exp_type, context_class );

	if( exp_class == null )
	  return false;

	// Ancestor names are collected level by level: start_index and end_index bound the names added
	// in the previous round, and their extends and implements lists are scanned next. The search
	// ends true at the first name equal to sym, and false when a round adds nothing.
	ObjectStack ancestors = new ObjectStack( );
	int start_index = 0;
	int end_index;
	Enumeration iter = exp_class.extendsClasses( );
	while( iter.hasMoreElements( ) )
	{
	  ClassNamed anc = (ClassMember)iter.nextElement();
	  if( anc.getClassName().equals( sym ) )
		return true;
	  else
		ancestors.pushIfAbsent( anc );
	}
	iter = exp_class.implementsClasses( );
	while( iter.hasMoreElements( ) )
	{
	  ClassNamed anc = (ClassMember)iter.nextElement();
	  if( anc.getClassName().equals( sym ) )
		return true;
	  else
		ancestors.pushIfAbsent( anc );
	}
	end_index = ancestors.getCount();
	for(;;)
	{
	  for( int i = start_index; i < end_index; i ++ )
	  {
		// A name whose class cannot be found adds no further ancestors.
		ClassSymbol anc_class = classLookup.lookupClassIn( ((ClassMember)ancestors.getElement(i)).getClassName(), context_class );
		if( anc_class != null )
		{
		  iter = anc_class.extendsClasses( );
		  while( iter.hasMoreElements( ) )
		  {
			ClassNamed anc = (ClassMember)iter.nextElement();
			if( anc.getClassName().equals( sym ) )
			  return true;
			else
			  ancestors.pushIfAbsent( anc );
		  }
		  iter = anc_class.implementsClasses( );
		  while( iter.hasMoreElements( ) )
		  {
			ClassNamed anc = (ClassMember)iter.nextElement();
			if( anc.getClassName().equals( sym ) )
			  return true;
			else
			  ancestors.pushIfAbsent( anc );
		  }
		}
	  }
	  start_index = end_index;
	  if( end_index == ancestors.getCount() )
		return false;
	  end_index = ancestors.getCount();
	}
  }

  private static WrapperExpression newArrayAccess( CodeTreeNode[] operands )
  {
	// A base and at least one index are needed, and every index must be an Expression. Anything
	// else gives null.
	int count = operands.length;
	if( count < 2 )
	  return null;
	for( int i=1; i < count; i ++ )
	  if( !(operands[ i ] instanceof Expression) )
		return null;
	// The base is followed, for each index, by a kind-65 token, the index and a kind-66 token.
	// Example: base a with indexes i and j gives a, 65, i, 66, 65, j, 66.
	WrapperExpression exp = new WrapperExpression( 22 );
	exp.appendNode( (ParseNode)((Expression)operands[0]) );
	for( int i = 1; i < count && operands[ i ] != null; i ++ )
	{
	  Expression index = (Expression)operands[i];
	  exp.appendNode( new AskOperatorToken( 65 ) );
	  exp.appendNode( (ParseNode)index );
	  exp.appendNode( new AskOperatorToken( 66 ) );
	}
	return exp;
  }

  /**
   * The first operand is wrapped in kind 52 only when it binds strictly more loosely than the
   * operator; the second also when it binds equally tightly. Returns null if the second operand is
   * missing or not an Expression, or if the kind has no token.
   */
  private Expression newBinaryExpression( int operator, CodeTreeNode[] operands )
  {
	if( (operands.length >= 2) && (operands[1] instanceof Expression) )
	{
	  int binary_operator = operatorTokens[ operator ];
	  if( binary_operator == 0 )
		return null;
	  Expression value_1 = (Expression)operands[ 0 ];
	  Expression value_2 = (Expression)operands[ 1 ];
	  // operands of lower precedence are put into parentheses
	  if( SymbolResolver.precedenceOf( value_1.getChildCount() ) < SymbolResolver.precedenceOf( operator ) )
	  {
		value_1 = (Expression)createCall( 52, new CodeTreeNode[]{ value_1 } );
		if( value_1 == null )
		  return null;
	  }
	  // Example: under kind 28 (precedence 7), a left operand of kind 27 (5) is wrapped. A right
	  // operand of kind 28 (7) is also wrapped, while a right operand of kind 33 (9) is left bare.
	  if( SymbolResolver.precedenceOf( value_2.getChildCount() ) <= SymbolResolver.precedenceOf( operator ) )
	  {
		value_2 = (Expression)createCall( 52, new CodeTreeNode[]{ value_2 } );
		if( value_2 == null )
		  return null;
	  }
	  // The layout is left operand, blank, operator token, blank, right operand.
	  WrapperExpression operand = new WrapperExpression( operator );
	  operand.appendNode( (ParseNode)value_1 );
	  operand.appendNode( new BlankText() );
	  // Tokens below 100 become AskOperatorToken and higher ones KeywordNode, matching the ranges in
	  // operatorTokens.
	  operand.appendNode( (binary_operator<100) ? (ParseNode)new AskOperatorToken( binary_operator ) : (ParseNode)new KeywordNode( binary_operator ) );
	  operand.appendNode( new BlankText() );
	  operand.appendNode( (ParseNode)value_2 );
	  return operand;
	}
	return null;
  }

  public Block createBlock() {
	return new CodeBlock( null );
  }

  /**Creates an expression of the given kind from its operands
  */
  public CodeTreeNode createCall( int exp_kind, CodeTreeNode[] operands )
  {
	// Every kind needs operands[0] to be an Expression. Each case checks any further operands it
	// uses and returns null when they are missing or of the wrong type.
	if( (operands == null) || (operands.length < 1) || !(operands[0] instanceof Expression) )
	  return null;
	Expression new_expr = null;
	switch( exp_kind ) {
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
		// Binary kinds go through newBinaryExpression, which adds parentheses by precedence.
		new_expr = newBinaryExpression( exp_kind, operands );
		break;
	  case 13:
		new_expr = newArgumentList( operands );
		break;
	  case 15:
	  {
		if( (operands.length < 2) || !(operands[1] instanceof Expression) )
		  return null;
		Expression qualifier = null;
		// Kind 15 needs its first operand to be kind 53 or 16, which are parenthesized here, or
		// already kind 52. Any other first operand gives null. The two operands follow each other
		// with no blank between them.
		int operand_kind = operands[0].getChildCount();
		if( operand_kind != 53 && operand_kind != 16 )
		{
		  if( operand_kind == 52 )
			qualifier = (Expression)operands[0];
		}
		else
		  qualifier = (Expression)createCall( 52, new CodeTreeNode[]{ operands[0] } );
		if( qualifier == null )
		  return null;
		WrapperExpression exp = new WrapperExpression( 15 );
		exp.appendNode( (ParseNode)qualifier );
		exp.appendNode( (ParseNode)operands[1] );
		new_expr = exp;
		break;
	  }
	  case 19:
	  {
		if( operands.length < 3 )
		  return null;
		if( !( operands[1] instanceof Expression ) || !( operands[2] instanceof Expression ) )
		  return null;

		// Three operands separated by kind-57 and kind-61 tokens, with a blank on both sides of
		// each token.
		WrapperExpression exp = new WrapperExpression( exp_kind );
		new_expr = exp;
		exp.appendNode( (ParseNode)operands[0] );
		exp.appendNode( new BlankText() );
		exp.appendNode( new AskOperatorToken( 57 ) );
		exp.appendNode( new BlankText() );
		exp.appendNode( (ParseNode)operands[1] );
		exp.appendNode( new BlankText() );
		exp.appendNode( new AskOperatorToken( 61 ) );
		exp.appendNode( new BlankText() );
		exp.appendNode( (ParseNode)operands[2] );
		break;
	  }
	  case 20:
	  {
		// Kinds 20 and 21 reuse the argument-list and array-access layouts. They put keyword 179
		// and a blank in front, then reset the node's kind with setOperator.
		WrapperExpression exp = newArgumentList( operands );
		if( exp != null )
		{
		  new_expr = exp;
		  exp.prependNode( new BlankText() );
		  exp.prependNode( new KeywordNode( 179 ) );
		  exp.setOperator( 20 );
		}
		break;
	  }
	  case 21:
	  {
		WrapperExpression exp = newArrayAccess( operands );
		if( exp == null )
		  return null;
		new_expr = exp;
		exp.prependNode( new BlankText() );
		exp.prependNode( new KeywordNode( 179 ) );
		exp.setOperator( 21 );
		break;
	  }
	  case 22:
		new_expr = newArrayAccess( operands );
		break;
	  case 26:
	  case 30:
	  case 46:
	  case 47:
	  case 48:
	  case 49:
	  {
		// prefix operator
		int operator = operatorTokens[ exp_kind ];
		if( operator == 0 )
		  return null;
		Expression value_1 = (Expression)operands[0];
		if( SymbolResolver.precedenceOf( value_1.getChildCount() ) < SymbolResolver.precedenceOf( exp_kind ) )
		{
		  value_1 = (Expression)createCall( 52, new CodeTreeNode[]{ value_1 } );
		  if( value_1 == null )
			return null;
		}
		WrapperExpression exp = new WrapperExpression( exp_kind );
		new_expr = exp;
		exp.appendNode( new AskOperatorToken( operator ) );
		// A blank goes between the token and an operand that is itself a prefix expression, so the
		// two operator tokens stay apart.
		switch( value_1.getChildCount() )
		{
		  case 26:
		  case 30:
		  case 46:
		  case 47:
		  case 48:
		  case 49:
			exp.appendNode( new BlankText() );
			break;
		  default:
			break;
		}
		exp.appendNode( (ParseNode)value_1 );
		break;
	  }
	  case 50:
	  case 51:
	  {
		// postfix operator
		int operator = operatorTokens[ exp_kind ];
		if( operator == 0 )
		  return null;
		Expression value_1 = (Expression)operands[0];
		// Postfix kinds put the operand first. Kinds 50 and 51 rank 14, so any operand below that,
		// including a prefix expression, is wrapped.
		if( SymbolResolver.precedenceOf( value_1.getChildCount() ) < SymbolResolver.precedenceOf( exp_kind ) )
		{
		  value_1 = (Expression)createCall( 52, new CodeTreeNode[]{ value_1 } );
		  if( value_1 == null )
			return null;
		}
		WrapperExpression exp = new WrapperExpression( exp_kind );
		new_expr = exp;
		exp.appendNode( (ParseNode)value_1 );
		// A blank separates the operand from the token only when the operand is itself postfix.
		switch( value_1.getChildCount() )
		{
		  case 50:
		  case 51:
			exp.appendNode( new BlankText() );
			break;
		  default:
			break;
		}
		exp.appendNode( new AskOperatorToken( operator ) );
		break;
	  }
	  case 52:
	  {
		// parenthesized expression
		WrapperExpression exp = new WrapperExpression( exp_kind );
		new_expr = exp;
		// The operand sits between kind-63 and kind-64 tokens. Every other place that
		// parenthesizes, including replaceExpression, calls back into this case.
		exp.appendNode( new AskOperatorToken( 63 ) );
		exp.appendNode( (ParseNode)operands[0] );
		exp.appendNode( new AskOperatorToken( 64 ) );
		break;
	  }
	  case 54:
	  case 55:
	  case 56:
	  case 59:
	  {
		if( (operands.length < 2) || !(operands[1] instanceof Expression) )
		  return null;
		Expression value_1 = (Expression)operands[0];
		Expression value_2 = (Expression)operands[1];
		// A kind-15 object is parenthesized. The token for each kind matches operatorTokens (54 to
		// 56, 55 to 29, 56 to 28, 59 to 54) and gets no blanks around it.
		if( value_1.getChildCount() == 15 )
		{
		  value_1 = (Expression)createCall( 52, new CodeTreeNode[]{ value_1 } );
		  if( value_1 == null )
			return null;
		}
		WrapperExpression exp = new WrapperExpression( exp_kind );
		new_expr = exp;
		exp.appendNode( (ParseNode)value_1 );
		if( exp_kind == 54 )
		  exp.appendNode( new AskOperatorToken( 56 ) );
		else if( exp_kind == 55 )
		  exp.appendNode( new AskOperatorToken( 29 ) );
		else if( exp_kind == 56 )
		  exp.appendNode( new AskOperatorToken( 28 ) );
		else if( exp_kind == 59 )
		  exp.appendNode( new AskOperatorToken( 54 ) );
		exp.appendNode( (ParseNode)value_2 );
		break;
	  }
	  // Kind 57 builds nothing, so the result is null without the not-implemented trace.
	  case 57:
		break;
	  default:
		AskDiag.trace("Ask.not_implem", "AskCodeHelper.newExpression for kind: " + exp_kind );
		break;
	}
	if( new_expr != null )
	{
	  // Each child is given the new node as its operand link. A null result from any case skips
	  // this and returns null.
	  for( Enumeration iter = new_expr.getChildren( ); iter.hasMoreElements( ); )
		( (Expression)iter.nextElement() ).setOperand( new_expr );
	  return new_expr;
	}
	return new_expr;
  }

  /**Creates a statement from the given expression
  */
  public ExpressionNode createUnary( CodeTreeNode exp ) {
	if( !(exp instanceof Expression) )
	  return null;
	// The statement is given index 14 and holds the expression followed by a kind-59 token.
	// Non-Expression input gives null.
	Statement operands = new Statement( null );
	operands.setIndex( 14 );
	operands.appendNode( (ParseNode)exp );
	operands.appendNode( new AskOperatorToken( 59 ) );
	return operands;
  }

  private static WrapperExpression newArgumentList( CodeTreeNode[] operands ) {
	// Operands after the first must be Expressions. The callee is followed by a kind-63 token,
	// then the arguments separated by a kind-58 token and a blank, then a closing kind-64 token.
	// Example: f, a, b gives f, 63, a, 58, blank, b, 64; f alone gives f, 63, 64.
	int count = operands.length;
	for( int i = 1; i < count; i ++ )
	  if( !(operands[i] instanceof Expression) )
		return null;
	WrapperExpression exp = new WrapperExpression( 13 );
	exp.appendNode( (ParseNode)(Expression)operands[0] );
	exp.appendNode( new AskOperatorToken( 63 ) );
	for( int i = 1; i < count; i ++ ) {
	  exp.appendNode( (ParseNode)(Expression)operands[i] );
	  if( (i+1) < count ) {
		exp.appendNode( new AskOperatorToken( 58 ) );
		exp.appendNode( new BlankText() );
	  }
	}
	exp.appendNode( new AskOperatorToken( 64 ) );
	return exp;
  }

  /**
   * A SourceSymbol becomes an identifier of its name, and a Declaration one of its getDefaultValue().
   * Other markers give null.
   */
  public CodeTreeNode createFromMarker( Tagged ref_obj ) {
	String value;
	if( ref_obj instanceof SourceSymbol )
	  value = ( (SourceSymbol)ref_obj ).getName();
	else if( ref_obj instanceof Declaration )
	  value = ( (Declaration)ref_obj ).getDefaultValue();
	else
	  return null;
	return createIdentifier( value );
  }

  public CodeTreeNode createIdentifier( String value ){
	// A kind-16 node holding one IdentToken, the node kind that resolveReference resolves by its
	// label.
	WrapperExpression node = new WrapperExpression( 16 );
	node.appendNode( new IdentToken( value ) );
	return node;
  }

  public CodeTreeNode createNamed( String value ) {
	// A kind-53 node holding the trimmed text, which resolveExpressionType uses as the type name
	// for kind 53.
	return new IndexedExpression( 53, new TextBlock( value.trim() ) );
  }

  /**Parses the body of the given method
  @param decl method declaration
  @return parsed block or null
  */
  public Block createClassBlock( AskFunction decl ) {
	if( AskDiag.isEnabled() )
	  AskDiag.trace("Ask.deep", "cpp parse method body");
	if( !(decl instanceof MethodDeclaration) )
	  return null;
	// The body parser is a shared instance, so calls on it are serialized by locking it.
	CppBodyParser parser = CppBodyParser.getInstance( );
	Block ret_block;
	synchronized( parser ) {
	  ret_block = parser.parseMethodBody( (MethodDeclaration)decl, (ParseErrorHandler)null );
	}
	return ret_block;
  }

  public CodeTreeNode createFieldNode( AskField field )
  {
	if( AskDiag.isEnabled() )
	  AskDiag.trace("Ask.deep", "cpp parse field initializer");
	if( !( field instanceof CppFieldDef ) )
	  return null;
	return null;
  }

  /**Parses the initializer of the given field
  @param field field to be parsed
  @return initializer tokens or null
  */
  public Enumeration fieldInitializerTokens( AskField field )
  {
	if( AskDiag.isEnabled() )
	  AskDiag.trace("Ask.deep", "cpp parse field initializer");
	if( !(field instanceof CppFieldDef) )
	  return null;
	CppBodyParser parser = CppBodyParser.getInstance( );
	Enumeration ret_block;
	synchronized( parser ) {
	  // A field whose container is a block is parsed with that block's enclosing method. A class
	  // field is parsed with null in its place.
	  MemberContainer cl = field.getParentContainer();
	  ret_block = parser.parseFieldInitializer( field, ( cl instanceof Block ) ? enclosingMethod( (Block)cl ) : null, (ParseErrorHandler)null );
	}
	return ret_block;
  }

  /**Replaces an expression by another one, adding parentheses and a blank where needed
  @param old_exp expression to be replaced
  @param new_exp replacing expression
  @return the inserted expression or null
  */
  public CodeTreeNode replaceExpression( CodeTreeNode old_exp, CodeTreeNode new_exp )
  {
	if( (old_exp instanceof Expression) && (new_exp instanceof Expression) )
	{
	  CodeTreeNode parent = old_exp.getParent();
	  if( parent != null )
	  {
		int parent_precedence = precedenceTable[ parent.getChildCount() ];
		// The new expression is wrapped in kind 52 only when it binds more loosely than the
		// parent, or equally tightly as the parent's second operand below PRIMARY_PRECEDENCE.
		// The parent must also be below PRIMARY_PRECEDENCE or be one of the member kinds
		// 54, 55, 56 or 59. Other primary parents, such as 13 and 52, never cause wrapping.
		// Example: a kind-23 node (precedence 3) placed under a kind-27 parent (precedence 5) is
		// wrapped.
		if( ( parent_precedence > precedenceTable[ new_exp.getChildCount() ] ||
			  ( parent_precedence == precedenceTable[ new_exp.getChildCount() ] &&
				parent_precedence < PRIMARY_PRECEDENCE && isSecondElement( parent, old_exp ) ) ) &&
			( parent_precedence < PRIMARY_PRECEDENCE || parent.getChildCount() == 54 || parent.getChildCount() == 55 ||
			  parent.getChildCount() == 56 || parent.getChildCount() == 59 ) )
		  new_exp = createCall( 52, new CodeTreeNode[]{ new_exp } );
	  }
	  // the new expression takes the old one's place in the tree
	  ((ParseNode)new_exp).replace( (ParseNode)old_exp );
	  Expression replaced = (Expression)new_exp;
	  // A BlankText is put in front of the new node unless the token before it is of one of the
	  // listed kinds.
	  switch( ((ParseNode)replaced).getPrev().getKind() )
	  {
		case 0:
		case 4:
		case 28:
		case 29:
		case 54:
		case 56:
		case 58:
		case 59:
		case 64:
		case 65:
		case 66:
		  break;
		default:
		  new BlankText().insertBefore( (TokenNode)(ParseNode)replaced );
		  break;
	  }
	  return replaced;
	}
	return null;
  }

  // ---- the code helper operations (CodeHelper) in C++ terms

  public TypeSpec getExpressionType( CodeTreeNode expression, MemberContainer context )
  {
	// getExpressionType, getReferencedElement, newExpression, newUnaryExpression and
	// createExpressionStatement forward unchanged to resolveType, resolveMember, createCall and
	// createUnary.
	return resolveType( expression, context );
  }

  public Tagged getReferencedElement( CodeTreeNode expression, MemberContainer context )
  {
	return resolveMember( expression, context );
  }

  public CodeTreeNode newExpression( int type, CodeTreeNode[] operands )
  {
	return createCall( type, operands );
  }

  public CodeTreeNode newUnaryExpression( int type, CodeTreeNode operand )
  {
	return createCall( type, new CodeTreeNode[]{ operand } );
  }

  public ExpressionNode createExpressionStatement( CodeTreeNode expression )
  {
	return createUnary( expression );
  }

  /** A kind-16 expression holding the text as given. */
  public CodeTreeNode createLiteral( String value )
  {
	WrapperExpression wrapper = new WrapperExpression( 16 );
	// Being kind 16, this node is resolved like an identifier by resolveExpressionType and
	// resolveReference.
	wrapper.append( new PlaceText( value ) );
	return wrapper;
  }

  /** The parsed body of a C++ method; null for anything else. */
  public Block createMethodBlock( MethodSymbol method )
  {
	return method instanceof AskFunction ? createClassBlock( (AskFunction)method ) : null;
  }

  /** Where the symbol's text starts in its file, or -1. */
  public int getStartOffset( Flaggable node, Flaggable scope )
  {
	// The file comes from the node when it is a SourceSymbol or a CodeNode. The start uses
	// getLookupOffset and the end getOffsetOf, and with no file both give -1.
	SourceFileSymbol file = node instanceof SourceSymbol ? ((SourceSymbol)node).getSourceFile()
		: node instanceof CodeNode ? ((CodeNode)node).getSourceFile() : null;
	return file == null ? -1 : file.getLookupOffset( node );
  }

  /** Where the symbol's text ends in its file, or -1. */
  public int getEndOffset( Flaggable node, Flaggable scope )
  {
	SourceFileSymbol file = node instanceof SourceSymbol ? ((SourceSymbol)node).getSourceFile()
		: node instanceof CodeNode ? ((CodeNode)node).getSourceFile() : null;
	return file == null ? -1 : file.getOffsetOf( node );
  }

  public int getStartPosition( ExpressionNode statement, Flaggable scope )
  {
	return getStartOffset( statement, scope );
  }

  public int getEndPosition( ExpressionNode statement, Flaggable scope )
  {
	return getEndOffset( statement, scope );
  }

  /** Just after the '{' (67) that opens the method body, or -1. */
  public int getBodyOffset( SourceSymbol method )
  {
	if( !(method instanceof AbstractNode) )
	  return -1;
	ParseNodeList tokens = ((AbstractNode)method).getTokens();
	ParseNode open = tokens.find( 67 );
	SourceFileSymbol file = method.getSourceFile();
	if( open == null || file == null )
	  return -1;
	int start = file.getLookupOffset( method );
	int inMethod = tokens.offsetOf( open );
	if( start == -1 || inMethod == -1 )
	  return -1;
	// The result is the method's start, plus the brace's offset within the method's tokens, plus
	// the brace's length. Example: a method at 100 with a brace at 20 within it and of length 1
	// gives 121.
	return start + inMethod + open.getLength();
  }

  /** Puts the replacement in the place of the statement's expression (replaceExpression). */
  public CodeTreeNode setExpression( ExpressionNode expression, CodeTreeNode replacement )
  {
	return replaceExpression( (CodeTreeNode)expression, replacement );
  }

  // Statement editing of method bodies is offered for Java sources only (AskCodeHelper).

  public ExpressionNode insertCatch( ExpressionNode tryNode, ExpressionNode catchNode, ExpressionNode after )
  {
	// Each operation from here on only writes an Ask.not_implem trace, and those that return a
	// value give null.
	AskDiag.trace( "Ask.not_implem", "cpp code helper: insertCatch" );
	return null;
  }

  public void removeCatch( ExpressionNode tryNode, ExpressionNode catchNode )
  {
	AskDiag.trace( "Ask.not_implem", "cpp code helper: removeCatch" );
  }

  public ExpressionNode setFinally( ExpressionNode node, ExpressionNode block )
  {
	AskDiag.trace( "Ask.not_implem", "cpp code helper: setFinally" );
	return null;
  }

  public ExpressionNode setForInit( ExpressionNode node, ExpressionNode init )
  {
	AskDiag.trace( "Ask.not_implem", "cpp code helper: setForInit" );
	return null;
  }

  public ExpressionNode setForUpdate( ExpressionNode node, ExpressionNode update )
  {
	AskDiag.trace( "Ask.not_implem", "cpp code helper: setForUpdate" );
	return null;
  }

  public ExpressionNode setElse( ExpressionNode node, ExpressionNode statement )
  {
	AskDiag.trace( "Ask.not_implem", "cpp code helper: setElse" );
	return null;
  }

  public ExpressionNode setThen( ExpressionNode node, ExpressionNode statement )
  {
	AskDiag.trace( "Ask.not_implem", "cpp code helper: setThen" );
	return null;
  }

  public ExpressionNode setTryBlock( ExpressionNode node, ExpressionNode block )
  {
	AskDiag.trace( "Ask.not_implem", "cpp code helper: setTryBlock" );
	return null;
  }

  public String getJumpTarget( ExpressionNode node )
  {
	AskDiag.trace( "Ask.not_implem", "cpp code helper: getJumpTarget" );
	return null;
  }

  public String setJumpTarget( ExpressionNode node, String label )
  {
	AskDiag.trace( "Ask.not_implem", "cpp code helper: setJumpTarget" );
	return null;
  }

  public ExpressionNode createCodeTemplate( int expressionType )
  {
	AskDiag.trace( "Ask.not_implem", "cpp code helper: createCodeTemplate" );
	return null;
  }

  public ExpressionNode createSequence( CodeTreeNode[] operands )
  {
	AskDiag.trace( "Ask.not_implem", "cpp code helper: createSequence" );
	return null;
  }

  public CodeTreeNode combine( CodeTreeNode first, CodeTreeNode second )
  {
	AskDiag.trace( "Ask.not_implem", "cpp code helper: combine" );
	return null;
  }

  public ExpressionNode createLocationNode( SourceSymbol symbol )
  {
	AskDiag.trace( "Ask.not_implem", "cpp code helper: createLocationNode" );
	return null;
  }
}
