package unnamed;

/**
 * Forward declaration with element type 256; the class name is stored as the scope name.
 */
public class IdlFwdDeclaration extends LocalScope implements ClassNameEntry {
  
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
