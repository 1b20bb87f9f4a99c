package unnamed;

/**
 * Import entry built by the parser; its name is the first name token (kind 9) in its body.
 */
public class ImportNode extends AskTokenList
  implements AskImport
{
  public Scope scope;
  
  public ImportNode() {}
  
  public ImportNode(Scope parent, int offset)
  {
    super(183);
    this.scope = parent;
  }
  
  public ImportNode(Scope parent, String name) {
    super(183);
    this.scope = parent;
    appendChild(new AskNameToken(name));
  }
  
  public Object copyInto(ImportNode clone) {
    super.copyTo(clone);
    clone.scope = this.scope;
    return clone;
  }
  
  public Object clone() {
    return copyInto(new ImportNode());
  }
  
  public String getSuffix() {
    return "";
  }
  
  public String getName() {
    AskNameToken name = (AskNameToken)super.tokens.findFirstOfType(9);
    // An empty string stands for an import whose body has no name token.
    if (name == null) return "";
    return name.getText();
  }
  
  public String getImportName() {
    return getName();
  }
  
  public void dumpImport() {
    System.out.println("AskImport (" + getImportName() + "+" + getSuffix() + ") begin:");
    System.out.println(super.tokens.getText());
    System.out.println("AskImport end.");
  }
  
  public void ignoreText(String text) {}
  
  public void setName(String name) {
    AskNameToken nameToken = (AskNameToken)super.tokens.findFirstOfType(9);
    if (nameToken == null) return;
    nameToken.setText(name);
    // Renaming changes what the scope resolves, so its cached state is invalidated.
    if (this.scope != null) { this.scope.invalidate();
    }
  }
  
  public void setOuterScope(AskScope outerScope) { this.scope = outerScope; }
  
  public void reportName(String name) {
    setName(name);
  }

  // ---- the import as AskImport sees it: the name of the used unit

  public void setImportName(String name) {
    setName(name);
  }

  public String getImportText() {
    return getName();
  }

  public void setImportText(String text) {
    setName(text);
  }

  public String getImportedName() {
    return getName();
  }

  public String getFullName() {
    return getName();
  }

  /** The part of the unit name before its last '.', "" for a plain unit name. */
  public String getPackageName() {
    String name = getName();
    int i = name.lastIndexOf('.');
    return i < 0 ? "" : name.substring(0, i);
  }

  public String getPrefix() {
    return getPackageName();
  }

  public String getShortName() {
    String name = getName();
    return name.substring(name.lastIndexOf('.') + 1);
  }

  /** The used unit is the namespace its names are qualified with ("Unit.Name"). */
  public String getNamespace() {
    return getName();
  }

  /** The name is read from the tokens on every query; they are brought up to date here. */
  public void resolve() {
    update();
  }

  /** An import may be changed unless its text is read-only. */
  public boolean isEnabled() {
    return !isReadOnly();
  }

  public boolean isModified() {
    return (flags & WrapperExpression.FLAG_CHANGED) != 0;
  }
}
