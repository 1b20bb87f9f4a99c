package unnamed;

/**
 * A variable declaration of a parsed source: a VB parameter or variable ("x As Integer"), and
 * the base of the declarators a split declaration list is made of (DeclarationSplit).
 */
public class VariableDeclaration extends DeclarationBase {
   /** The procedure, class or block the variable is declared in. */
   public Scope owner;
   /** The signature key built by getSignatureKey, or null until it is asked for. */
   public String signatureKey;

   public VariableDeclaration() {
   }

   /** A declarator of the given declaration (DeclarationSplit: a declaration split over several nodes). */
   public VariableDeclaration(LocalScope owner) {
      super(owner);
      this.owner = owner;
   }

   /** A variable declared in owner at the given source position. */
   public VariableDeclaration(Scope owner, int position) {
      super(owner, position);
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

   public boolean hasOwner() {
      return owner != null;
   }

   public Scope getOwner() {
      return owner;
   }

   /** Copies this declaration (tokens cloned) into the given one and returns it. */
   public Object applyTo(VariableDeclaration declaration) {
      return copyFieldsInto(declaration);
   }

   /** Adds the node at the end of the declaration's tokens. */
   public void appendNode(ParseNode node) {
      tokens.addLast(node);
   }

   /** Where the statement holding the declaration starts. */
   public int getStatementStart() {
      return statementStart;
   }

   /** Sets where the statement holding the declaration starts. */
   public void setSize(int size) {
      statementStart = size;
   }

   public void setPosition(int position) {
      this.position = position;
   }

   public void setLocation(int location) {
      offset = location;
   }
}
