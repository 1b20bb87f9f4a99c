package unnamed;

public class AskLiteral extends TextPart {

    /** 
   * Create an empty token node.
   */
  public AskLiteral () {
  }

  /** 
   * Create an empty token with the specified chars
   *
   * @param text  text of token.
   */
  public AskLiteral (String text) {
    // Token type 12 marks this literal; all constructors pass the same type.
    super(text,12);
  }

  /** 
   * Create an token with the specified characters.
   *
   * @param text  text of consecutive token.
   */
  public AskLiteral (char[] text) {
    super(text,12);
  }

  /** 
   * Create a TextPart with the specified characters.
   *
   * @param text  character array pointing to compilation unit.
   * @param offset      offset in char array.
   * @param length      length in char array.
   */
  public AskLiteral(char[] text,int offset,int length) {
    super(text,offset,length,12);
  }

    /** 
   * Return a copy of this node.
   */
  public Object clone() {
    return copyInto(new AskLiteral());
  }

  /**
   * Return the value of a character, octal, hex or decimal literal.
   */
   public int intValue() {
    int k = sequence.length;
    int i = 0, j = 0;

    // For a character literal the character code is returned, so '7' gives 55 and '\n' gives 10.
    if (sequence[0] == '\'') {
      if (k < 2)
	return 0;
      if (sequence[1] != '\\' || k < 3)
	return sequence[1];
      char e = sequence[2];
      if (e >= '0' && e <= '7') {
	j = 2;
	while (j < k && sequence[j] >= '0' && sequence[j] <= '7') {
	  i = i << 3 | sequence[j] - '0';
	  j++;
	}
	return i;
      }
      switch (e) {
      case 'n': return '\n';
      case 't': return '\t';
      case 'b': return '\b';
      case 'r': return '\r';
      case 'f': return '\f';
      default: return e;
      }
    }

    // A lone "0" gives 0; "0x1F" gives 31 and "017" gives 15, with no check on the digits.
    if (sequence[0] == '0') {
      if (k <= 1)
	return 0;
      char c1 = sequence[1];
      if (c1 == 'x' || c1 == 'X') {
	j = 2;
	while (j < k) {
	  c1 = sequence[j];
	  int digit;
	  // Any letter above 'F' is read as lower case, so "0xff" gives 255.
	  if (c1 > '9')
	    if (c1 > 'F')
	      digit = c1 - 'a' + 10;
	    else
	      digit = c1 - 'A' + 10;
	  else
	    digit = c1 - '0';
	  i = i << 4 | digit;
	  j++;
	}
      } else {
	j = 1;
	while (j < k) {
	  i = i << 3 | sequence[j] - 48;
	  j++;
	}
      }
      return i;
    }

    // Plain decimal; overflow past the int range wraps without notice.
    while (j < k) {
      i = i * 10 + (sequence[j] - 48);
      j++;
    }
    return i;
  }

  /**
   * Dump the token to System.out.
   */
  public void dump() {
    System.out.println("AskSrcIntConst=" + new String(sequence));
  }
}
