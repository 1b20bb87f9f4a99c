package unnamed;

/**
 * Source class name with element type 257, set by every constructor.
 */
public class IdlSrcClassName extends SourceClassName {

  public IdlSrcClassName() {
    setElementType(257);
  }
  
  public IdlSrcClassName(String includeString ) {
    super(includeString);
    setElementType(257);
  }

  public Object clone() {
    return copyNameInto(new IdlSrcClassName());
  }
  
  public void dumpDeclaration() {
    System.out.println("idl.AskSrcClassName(" + getIncludeString() + ")");
    super.dumpDeclaration();
  }
}
