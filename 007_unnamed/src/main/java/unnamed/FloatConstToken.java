package unnamed;

public class FloatConstToken extends TextPart {
    /** 
   * Create an empty Source TextPart.
   */
  public FloatConstToken() {
  }

    /** 
   * Create a TextPart with the specified string.
   *
   * @param text  text of consecutive token.
   */
  public FloatConstToken(String text) {
    // Token type 11 marks a float constant; all three constructors pass the same type.
    super(text,11);
  }

  /** 
   * Create a TextPart with the specified characters.
   *
   * @param text  text of consecutive token.
   */
  public FloatConstToken(char[] text) {
    super(text,11);
  }

  /** 
   * Create a TextPart with the specified characters.
   *
   * @param text  character array pointing to compilation unit.
   * @param offset      offset in char array.
   * @param length      length in char array.
   */
  public FloatConstToken(char[] text,int offset,int length) {
    super(text,offset,length,11);
  }

   /** 
   * Return a copy of this node.
   */
  public Object clone() {
    // copyInto gives the copy the same text and type 11.
    return copyInto(new FloatConstToken());
  }

    /**
   * Dump the token to System.out.
   */
  public void dump() {
    System.out.println("AskSrcFloatConst=" + new String(sequence));
  }

}
