package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

/**
 * Describes how nodes of Delphi source files are handled.
 */
public class DelphiFileType extends PreprocessorConfig
{

  public boolean acceptsToken(ParseNode node)
  {
    // Nodes accepted by the base configuration are accepted first.
    if( super.acceptsToken(node))
      return true;

    int operatorType /*AST node type*/ = node.getType();

    if( isNodeKind(operatorType)) {
      return true;
    }
    return false;
  }

  public boolean isNodeKind(int operatorType)
  {
    // With no cases listed, this always returns false, so accepts depends entirely on the base
    // class.
    switch(operatorType) {
      default:
        return false;
    }
  }


  public String[] getBlueprintNames()
  {
    return buildLinkNames("delphi");
  }

  /**
   * Scanner used together with the Delphi parser.
   * @return Scaner
   */
  public Scaner createScanner() {
    // Returns the scanner held in a static field, so every caller gets the same scanner.
    return AskParser.scanner;
  }


  public boolean acceptsNode(ParseNode node) {
    return true;
  }

}
