package unnamed;

public class VariableDeclaration extends ElementBase {
   /** The procedure, class or block the variable is declared in. */
   public Scope owner;

   public VariableDeclaration() {
   }

   /** A declarator of the given declaration (DeclarationSplit: a declaration split over several nodes). */
   public VariableDeclaration(Scope owner) {
      this.owner = owner;
   }

   public VariableDeclaration(Scope owner, int type) {
      super(type);
      this.owner = owner;
   }

   public Object clone() {
      return this.copyFieldsInto(new VariableDeclaration());
   }

   public Object copyFieldsInto(VariableDeclaration copy) {
      super.copyTo(copy);
      copy.owner = this.owner;
      return copy;
   }

   /**
    * Example: a variable named x of type Integer gives "x As Integer".
    */
   public String getTypeName() {
      TypeRef type = getTypeRef();
      return this.getDefaultValue() + " As " + (type == null ? "Variant" : type.getTypeName());
   }

   /** The name token of the variable (kind 9), or null. */
   public ParseNode getNameNode() {
      return tokens.findFirstOfType(9);
   }

   public String getDefaultValue() {
      AskNameToken nameToken = (AskNameToken)tokens.findFirstOfType(9);
      return nameToken == null ? "" : nameToken.getText();
   }

   public AskScopeReference getTypeAbstract() {
      return this.owner;
   }

   /**
    * Renames the variable and marks the owner changed; with no name token nothing happens.
    */
   public void setAccess(String name) {
      AskNameToken nameToken = (AskNameToken)tokens.findFirstOfType(9);
      if (nameToken == null) {
         return;
      }

      nameToken.setText(name);
      this.owner.touch();
   }

   public void setOwner(Scope owner) {
      this.owner = owner;
   }
}
