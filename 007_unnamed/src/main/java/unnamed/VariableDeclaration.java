package unnamed;

public class VariableDeclaration extends ElementBase {
   public TypeDeclaration owner;

   public VariableDeclaration() {
   }

   public VariableDeclaration(TypeDeclaration owner, int type) {
      super(type);
      this.owner = owner;
   }

   public Object clone() {
      return this.copyFieldsInto(new VariableDeclaration());
   }

   public Object copyFieldsInto(VariableDeclaration copy) {
      super.copyInto(copy);
      copy.owner = this.owner;
      return copy;
   }

   /**
    * Example: a variable named x of type Integer gives "x As Integer".
    */
   public String getTypeName() {
      return this.getDefaultValue() + " As " + this.getType().getTypeName();
   }

   public String getDefaultValue() {
      AskNameToken nameToken = (AskNameToken)((AskTokenList)this).tokens.findFirstOfType(9);
      return nameToken == null ? "" : nameToken.getText();
   }

   public ElementOwner getTypeAbstract() {
      return this.owner;
   }

   /**
    * Renames the variable and marks the owner changed; with no name token nothing happens.
    */
   public void setAccess(String name) {
      AskNameToken nameToken = (AskNameToken)((AskTokenList)this).tokens.findFirstOfType(9);
      if (nameToken == null) {
         return;
      }

      nameToken.setText(name);
      this.owner.touch();
   }

   public void setOwner(TypeDeclaration owner) {
      this.owner = owner;
   }
}
