/*
 * Type accessor that, when the model's kind is not 0, reads the class node and tokens from the
 * model's own type tokens instead of the document's. Kind 0 falls back to the document. Each edit
 * calls model.prepareEdit before delegating to the base class.
 */
package unnamed;

import java.util.Enumeration;

public class SubTypeAccessor extends TypeDeclarationAccessor
{
  public ClassNameModel model;

  public SubTypeAccessor(SourceBuffer document, ClassNameModel model)
  {
    super(document);
    this.model = model;
  }

  /**
   * Unlike the base class, returns the node text as it stands, without preferring child text or
   * stripping a leading "::".
   */
  public String getClassName()
  {
    QualifiedName classNode = getClassNode();

    if (classNode == null) {
      return "";
    }
    return classNode.getText();
  }

  public QualifiedName getClassNode()
  {
    QualifiedName classNode;
    if (model.getKind() == 0)
    {
      classNode = (QualifiedName)document.getTokenList()
        .findFirstOfType(7);

      if (classNode == (ParseNode)document.getLastNode()) {
        return null;
      }
      return classNode;
    }
    classNode = (QualifiedName)model.getTypeTokens()
      .findFirstOfType(7);

    // A match equal to the model's last node counts as no class node, the same rule the base class
    // applies to the document.
    if (classNode == (ParseNode)model.getLastNode()) {
      return null;
    }
    return classNode;
  }

  /**
   * Joins the model's leading text with the name and trailing text read from the document through
   * ClassNameModel.
   */
  public String getDeclarationText()
  {
    String str1 = model.getLeadingText();
    String str2 = ((ClassNameModel)document).getNameText();

    String str3 = ((ClassNameModel)document).getTrailingText();
    return new StringBuffer().append(str1).append(str2).append(str3).toString();
  }

  public Enumeration getTokens()
  {
    if (model.getKind() != 0) {
      return new ChildIterator(model.getTypeTokens());
    }
    return new ChildIterator(document.getTokenList());
  }

  public boolean replaceToken(String oldName, String newName)
  {
    model.prepareEdit();
    return super.replaceToken(oldName, newName);
  }
  public void setClassName(String className) {
    model.prepareEdit();
    super.setClassName(className);
  }
  public void clearDeclaration() {
    model.prepareEdit();
    super.clearDeclaration();
  }

  public String toString()
  {
    return getDeclarationText();
  }
}
