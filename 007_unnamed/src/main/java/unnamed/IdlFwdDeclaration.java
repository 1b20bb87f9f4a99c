package unnamed;

/**
 * Forward declaration with element type 256; the class name is stored as the scope name.
 */
public class IdlFwdDeclaration extends LocalScope implements ClassNameEntry {
  
  public IdlFwdDeclaration() {
    setElementType(256);
  }
  
  public IdlFwdDeclaration(Scope parent, int b) {
    super(parent, b);
    setElementType(256);
  }

	public IdlFwdDeclaration(LocalScope parent) {
		super(parent);
		setElementType(256);
	}

  public Object clone() {
    return copyLocalInto(new IdlFwdDeclaration());
  }

  public String getClassName() {
    return getName();
  }
  
  public void setClassName(String name) {
    setName(name);
  }
  
  /**
   * Prints the node list between begin and end markers.
   */
  public void dumpDeclaration() {
    System.out.println("AskFwdDeclarationIdl (" + getName() + ") begin:");
    nodeList.dump();
    System.out.println("AskFwdDeclarationIdl end.");
  }
}
