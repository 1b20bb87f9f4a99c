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
  
  /** Called when the parser has read the name: its last identifier becomes the name holder (the part setText renames). */
  public void finish() {
    setNameHolder((TokenText) getBody().findLast(9));
    super.finish();
  }

  /**
   * The scoped name as written, its parts joined by "::" ("Geo::Shape", "::shop::model::Entity"),
   * so a base in another module is looked up by its full name.
   */
  public String getText() {
    StringBuffer buf = new StringBuffer();
    for (ParseNode tok = getBody().getFirst(); tok != getBody().getEnd(); tok = tok.next())
      if (tok.getType() == 9)
        buf.append(((TokenText) tok).getText());
      else if (tok.getType() == 60)
        buf.append("::");
    return buf.length() > 0 ? buf.toString() : super.getText();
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
