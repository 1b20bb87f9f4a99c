package unnamed;

/**
 * A scoped name of an IDL source ("A::B::C"), a qualified name node of element type 257, set by
 * every constructor.
 */
public class IdlSrcClassName extends QualifiedName {

  public IdlSrcClassName() {
    setType(257);
  }
  
  public IdlSrcClassName(String includeString ) {
    super(includeString);
    setType(257);
  }

  public Object clone() {
    return copyInto(new IdlSrcClassName());
  }
  
  /** Called when the parser has read the name: its last identifier becomes the name holder (getText). */
  public void finish() {
    setNameHolder((TokenText) getBody().findLast(9));
    super.finish();
  }

  /** The name as written. */
  public String getIncludeString() {
    return getText();
  }

  public void dumpDeclaration() {
    System.out.println("idl.AskSrcClassName(" + getIncludeString() + ")");
    dump();
  }
}
