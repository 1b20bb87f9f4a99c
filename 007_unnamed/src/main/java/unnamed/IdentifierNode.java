package unnamed;

public class IdentifierNode extends ParseNode implements TokenText
{
  public String text;

  public IdentifierNode()
  {
  }

  /**
   * Convenience constructor for compaction. The identifier is built out of
   * characters between start and end node, where start is the beginning identifier
   * and end is the ending of it.
   * <p>
   * Beside of setting the text, the constructor also inserts this node after
   * the ending node. All nodes from start to end are removed from the list.
   */
  public IdentifierNode(ParseNode start, ParseNode end)
  {
    super(6);

    // Takes the text before removing anything, because removeBetweenReverse drops start through
    // end.
    char[] chars = ParseNodeList.extractContentChars(start, end);
    text = new String(chars);

    insertAfter(end);
    ParseNodeList.removeBetweenReverse(start, end);
  }

  public IdentifierNode(String text)
  {
    super(6);
    this.text = text;
  }

  public IdentifierNode(char[] chars, int offset, int length)
  {
    super(6);
    text = new String(chars, offset, length);
  }

  /**
   * clones the object and creates a identical new one
   */
  public Object clone()
  {
    IdentifierNode copy = new IdentifierNode();
    return copyInto(copy);
  }

  /**
   * copy the old IdentifierNode to the new one
   */
  public Object copyInto(IdentifierNode copy)
  {
    copy.text = text; // Immutable text content
    return super.copyBaseInto(copy);
  }

  /**
   * compares two identifiers: if they have the same text
   * then the method return true
   */
  public boolean equals(Object object)
  {
    // Equal to any TokenText with the same text, whatever its class; hashCode follows the text.
    if (object instanceof TokenText)
    {
      if (((TokenText) object).getText().equals(getText()))
        return true;
    }
    return false;
  }

  /**
   * hash code derived from the identifier's text, consistent with equals
   */
  public int hashCode()
  {
    return text == null ? 0 : text.hashCode();
  }

  /**
   * return the text's length of a identifier
   */
  public int getTextLength()
  {
    return text.length();
  }

  /**
   * method for obtaining the text from identifier
   */
  public String getText()
  {
    return text;
  }

  /**
   * Print the identifier text
   */
  public void printText()
  {
    System.out.println("QIdent (" + getText() + ")");
  }

  /**
   * set the text for a identifier
   */
  public void setText(String text)
  {
    this.text = text;
  }

  /**
   * Copies chars of the text to specified location
   */
  public void copyChars(char[] array, int shift)
  {
    // The caller's array needs room for getTextLength() chars from shift on.
    text.getChars(0, text.length(), array, shift);
  }

  public String toString()
  {
    return getText();
  }
}
