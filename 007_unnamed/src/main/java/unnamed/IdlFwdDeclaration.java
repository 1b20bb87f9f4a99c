package unnamed;

/**
 * Forward declaration with element type 256; the class name is stored as the scope name.
 */
public class IdlFwdDeclaration extends LocalScope implements ClassNameEntry, ForwardDecl {
  
  public IdlFwdDeclaration() {
    setType(256);
  }
  
  public IdlFwdDeclaration(Scope parent, int b) {
    super(parent, b);
    setType(256);
  }

	public IdlFwdDeclaration(LocalScope parent) {
		super(parent);
		setType(256);
	}

  public Object clone() {
    return copyInto(new IdlFwdDeclaration());
  }

  public String getClassName() {
    return getName();
  }

  /** The declared name with its modules' ("Geo::Shape" of "interface Shape;" in module Geo), as its class's FQ name. */
  public String getName() {
    String name = super.getName();
    for (AskScopeReference outer = getOuterScope(); name != null && outer instanceof NamespaceScope; outer = outer.getOuterScope())
      name = outer.getNameToken().getText() + "::" + name;
    return name;
  }

  /** Renames the declared name in the text, to the last part of the qualified name (the rename refactoring follows the class). */
  public void setName(String name) {
    ((AskName) nameToken).setName(name.substring(name.lastIndexOf(':') + 1));
  }
  
  public void setClassName(String name) {
    setName((AskName) new IdentToken(name));
  }
  
  /**
   * Prints the node list between begin and end markers.
   */
  public void dumpDeclaration() {
    System.out.println("AskFwdDeclarationIdl (" + getName() + ") begin:");
    tokens.dump();
    System.out.println("AskFwdDeclarationIdl end.");
  }
}
