/*
 * A type reference node for a class spec, whose name comes either from the unit itself (kind 0) or
 * from the model's declarator. Its text and tokens come from the unit's declaration. Before
 * renaming or checking editability, it resolves the model's split and then defers to the
 * superclass.
 */
package unnamed;

import java.util.Enumeration;

public class ClassSpecNode extends TypeRefNode
{

   public ClassSpecNode(AskUpdatable unit, DeclarationSplit model)
   {
      super(unit);
      this.model = model;
   }

   public String getClassName()
   {
      QualifiedName name = getNameRef();
      // Returns an empty string, not null, when no name node is present.
      return name != null ? name.getText() : "";
   }

   // The name is child 7; the empty placeholder node means no name
   public QualifiedName getNameRef()
   {
      if(model.getKind() == 0)
      {
         QualifiedName name = (QualifiedName)unit.getChildren().getChild(7);
         return name != unit.getEmptyNode() ? name : null;
      }
      QualifiedName name = (QualifiedName)model.getDeclarator().getChild(7);
      return name != model.getEmptyNode() ? name : null;
   }

   public String getText()
   {
      // Joins the model's prefix text with the unit's modifier text and type text. For example, a
      // prefix "p", modifiers "public " and type "X" give "ppublic X". The unit must be a
      // DeclarationSplit for the casts to succeed.
      return (new StringBuffer(String.valueOf(model.getPrefixText()))).append(((DeclarationSplit)unit).getModifierText()).append(((DeclarationSplit)unit).getTypeText()).toString();
   }

   public Enumeration chars()
   {
      // The tokens are always taken from the unit's children, even when the name comes from the
      // model's declarator.
      return new TokenEnumeration(unit.getChildren());
   }

   public void setClassName(String name)
   {
      // The split is resolved first, so the superclass rename works on the resolved declaration.
      model.resolveSplit();
      super.setClassName(name);
   }

   public void checkEditable()
   {
      model.resolveSplit();
      super.checkEditable();
   }

      public String toString()
   {
      return getText();
   }

   public DeclarationSplit model;
}
