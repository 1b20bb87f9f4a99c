package unnamed;

/**
 * Method whose name is qualified with a dot, the part before the dot naming its owner.
 */
public class QualifiedMethod extends DelphiMethodDeclaration implements QualifiedElement, AskLocalMethod
{
  public QualifiedMethod() {}
  
  public QualifiedMethod(AskScopeReference par) { super(par); }

  public Object clone() {
    return transform((ElementOwner) new QualifiedMethod());
  }

  /**
   * Returns the part of the name before the first dot.
   */
  public String getPackageName2() {
    String text = ((IdentifierNode)getNameElement()).getText();
    // If the name has no dot, indexOf returns -1 and substring fails.
    return text.substring(0, text.indexOf('.'));
  }

  /**
   * Returns the part of the name after the first dot.
   */
  public String getName() {
    String text = ((IdentifierNode)getNameElement()).getText();
    // Without a dot, indexOf gives -1, so the whole name is returned.
    return text.substring(text.indexOf('.')+1);
  }

  /**
   * Replaces the part of the name before the first dot.
   * @param packageName the new prefix
   */
  public void setPackageName2(String packageName) {
    IdentifierNode nameAttribute = (IdentifierNode)getNameElement();
    String text = nameAttribute.getText();
    // The prefix is joined to the rest from the dot onward; without a dot this fails. A null
    // prefix is written as "null".
    nameAttribute.setText(new StringBuffer(String.valueOf(packageName)).append(text.substring(text.indexOf('.'), text.length())).toString());
    markModified();
  }  
  
  /**
   * Replaces the part of the name after the first dot.
   * @param name the name to change to.
   */  
  public void setName(String name) {
    IdentifierNode nameAttribute = (IdentifierNode)getNameElement();
    String text = nameAttribute.getText();
    // The kept part includes the dot, so only the text after it is replaced.
    nameAttribute.setText(new StringBuffer(text.substring(0, text.indexOf('.')+1))
      .append(name).toString());
    markModified();
  }  

  /** The owner class: the part of the name before the first dot. */
  public String getClassName() {
    return getPackageName2();
  }

  public void setClassName(String className) {
    setPackageName2(className);
  }

  /** The owner class name as written before the method name. */
  public String getOwnerName() {
    return getPackageName2();
  }

  /** The scope the method is defined in. */
  public Scope getScope() {
    return getParentContainer();
  }

  /** A qualified method belongs to no namespace. */
  public String getNamespace() {
    return "";
  }

  /** The method's name node. */
  public ParseNode getNameElement() {
    return getNameToken();
  }

  public void markModified() {
    notifyChanged();
  }
}
