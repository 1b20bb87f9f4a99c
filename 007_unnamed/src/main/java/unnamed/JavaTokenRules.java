/*
 * Java rules for matching parse nodes against blueprint grammars. The public kind counter is
 * shared state: scanBlueprint resets it, advance raises it for every detached node, newParser
 * records half of it as the new rule's depth, and tryParsers sets it to each rule's depth before
 * matching, which isValidToken then compares with array dimensions.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;
import com.cyrenia.together.impl.ask.java.AskScanerHolder;

public class JavaTokenRules extends PreprocessorConfig {

  public String [] getBlueprintNames() {
    return buildLinkNames( "java" );
  }

  public Scaner createScanner() {
    return AskScanerHolder.getScaner();
  }

  public boolean acceptsAll( ParseNode node ) {
    return true;
  }

  public boolean acceptsToken( ParseNode node ) {
    // The superclass decision comes first; the fixed token set below only adds further accepted
    // tokens.
    if (super.acceptsToken( node ))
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

  public boolean isValidToken( ParseNode node ) {
    if ( node.getTokenType() == 17 &&
         node instanceof ArrayTypeSpec &&
         ( (ArrayTypeSpec)node ).getDimensions() != kind ) {
      return false;
    }
    return true;
  }

  public String getRuleValue( BlueToken token, ParseNode node ) {
    if (node instanceof TypeRef)
      return ( (TypeRef)node ).getClassName();
    else
      return token.extract( node );
  }

  public DelegatingElement newParser( String name,
                                       ParseNodeList subRules ) {
    // Integer division halves the counter: a kind of 5 gives depth 2.
    return new JavaRuleElement( name, subRules, this, kind/2 );
  }

  public boolean tryParsers( String path, ParseNodeList grammar ) {
    currentTarget = null;
    // On success currentIndex is left at the matching rule; rules without a type are skipped, and
    // a matchTokens result of 0 counts as a match.
    for ( currentIndex = 0; currentIndex < parsers.length; currentIndex++ ) {
      JavaRuleElement nt = (JavaRuleElement)parsers[currentIndex];
      kind = nt.getDepth();
      if (nt.getType() != null ) {
        cursor = nt.getType().getFirst();
        linkText = null;
        linkName = null;
        if (matchTokens( grammar.getFirst() ) ==0)
          return true;
      }
    }
    return false;
  }

  public ParseNode advance(ParseNode node) {
    // The previous node is read before detaching so the caller can continue from it.
    ParseNode bra = node.getPrevious();
    node.detach();
    // Each skipped node raises kind; scanBlueprint sets it back to zero.
    kind++;
    return  bra;
  }

  public ParseNodeList scanBlueprint(String basePath, String cfgName) {
    kind = 0;
    return super.scanBlueprint(basePath, cfgName);
  }

  public int kind;
}
