package unnamed;

public class StringConstToken extends TextPart {

    /** 
   * Create an empty Source TextPart.
   */
  public StringConstToken() {
  }

  /** 
   * Create a TextPart with the specified string.
   *
   * @param text  text of consecutive token.
   */
  public StringConstToken(String text) {
    // Token type 10 marks a string constant; all three constructors pass the same type.
    super(text,10);
  }

  /** 
   * Create a TextPart with the specified characters.
   *
   * @param text  text of consecutive token.
   */
  public StringConstToken(char[] text) {
    super(text,10);
  }

  /** 
   * Create a TextPart with the specified characters.
   *
   * @param text  character array pointing to compilation unit.
   * @param offset      offset in char array.
   * @param length      length in char array.
   */
  public StringConstToken(char[] text,int offset,int length) {
    super(text,offset,length,10);
  }

    /**
     * copyInto gives the copy the same text and type 10.
     */
    public Object clone() {
    return copyInto(new StringConstToken());
  }

  
     public void dump() {
    System.out.println("AskSrcStringConst=" + new String(sequence));
  }
}
