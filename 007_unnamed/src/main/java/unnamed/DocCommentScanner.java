package unnamed;

import com.cyrenia.together.impl.ask.common.Scaner;

public class DocCommentScanner extends BaseCommentScanner {
	
	/**
	 * Constructs a new parser accepting a pre-constructed <code>Scaner</code>
	 * object.
	 * @param scaner  scaner object.
	 */
	public DocCommentScanner(Scaner scaner) {
		super(scaner);
	}
	   
  public String handleLeading(String text) {
  	  /* Save the leading "/**" characters in a text node. */
    int leadingChars = text.indexOf("/**");
    leadingChars +=3;	

    leadingNode = new TextBlock(text.substring(0, leadingChars));
    leadingNode.setKind(98);
    return text.substring(leadingChars, text.length());
  }

  public String stripTrailingNewline(String text) {
  	int length = text.length();
  	int trailingChars = text.lastIndexOf("*/");
  	   	
  	if (trailingChars == -1)
  	  trailingChars = length;
    trailingNode = new TextBlock(text.substring(trailingChars, length));
    trailingNode.setKind(98);
    return text.substring(0, trailingChars);  	  
  }
}
