package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;
import com.cyrenia.together.impl.ask.java.AskScanerHolder;

/**
 * Token rules for the "java" language. kind is shared state: the depth while parsing, and a
 * dimension count for breakability checks.
 */
public class JavaTokenRules extends LanguageDefinition {

  public String [] getLanguages() {
    return asArray( "java" );
  }

  public Scaner getScaner() {
    return AskScanerHolder.getScaner();
  }

  public boolean acceptsAll( ParseNode node ) {
    return true;
  }

  /**
   * Accepts a node that the base rules accept, or one whose token type is in the ignored set.
   */
  public boolean accepts( ParseNode node ) {
    if (super.accepts( node ))
      return true;

    if (isIgnoredToken( node.getTokenType() )) {
      return true;
    }
    return false;
  }

  static private boolean isIgnoredToken( int token ) {
    switch (token) {
      case 105:
      case 106:

      case 107:
      case 108:

      case 110:
      case 118:
      case 119:

      case 123:

      case 124:
      case 125:

      case 148:
        return true;
    }
    return false;
  }

  public boolean isBreakable( ParseNode node ) {
    // An array type node of token type 17 cannot be broken when its dimension count differs from
    // kind.
    if ( node.getTokenType() == 17 &&
         node instanceof ArrayTypeSpec &&
         ( (ArrayTypeSpec)node ).getDimensions() != kind ) {
      return false;
    }
    return true;
  }

  public String getNodeName( BlueToken token, ParseNode node ) {
    if (node instanceof TypeRef)
      return ( (TypeRef)node ).getClassName();
    else
      return token.extract( node );
  }

  public DelegatingElement createNode( String name,
                                       NodeList2 subRules ) {
    // The new element's depth is half the current kind, using integer division.
    return new JavaRuleElement( name, subRules, this, kind/2 );
  }

  /**
   * Tries each element in turn and stops at the first one whose match returns 0. Reports false
   * when none match, including an empty element list.
   */
  public boolean parseFile( String path, NodeList2 grammar ) {
    lastNode = null;
    for ( index = 0; index < elements.length; index++ ) {
      JavaRuleElement nt = (JavaRuleElement)elements[index];
      kind = nt.getDepth();
      if (nt.getSubRules() != null ) {
        current = nt.getSubRules().getFirst();
        pending = null;
        previous = null;
        if (match( grammar.getFirst() ) ==0)
          return true;
      }
    }
    return false;
  }

  public ParseNode skipNode(ParseNode node) {
    ParseNode bra = node.getPrevious();
    ((ParseNode)node).detach();
    // Each skipped node raises kind; loadGrammar sets it back to zero.
    kind++;
    return  bra;
  }

  public NodeList2 loadGrammar(String basePath, String cfgName) {
    kind = 0;
    return super.loadGrammar(basePath, cfgName);
  }

  public int kind;
}
