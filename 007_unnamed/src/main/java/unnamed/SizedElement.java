package unnamed;

/**
 * An extends/implements entry of a class (ClassMember): the named class, declared in the class
 * that owns the entry. Its modifiers are kept in the dimension field.
 */
public class SizedElement extends ElementBase implements ClassMember {
   public int dimension;
   /** The Sci wrapper of the entry, or null until one is made for it. */
   public Object wrapper;

   public SizedElement(String name, LocalScope owner) {
      super(name, owner);
   }

   public SizedElement(String name, LocalScope owner, int dimension) {
      super(name, owner);
      // The three-argument constructor gives the entry the kind of the name it takes the place of
      // (an identifier, 6), so a second look for the reference finds the entry itself.
      this.setType(dimension);
   }

   public void setModifiers(int modifiers) {
      // The modifiers are stored in dimension, so getModifiers returns whatever was last set here.
      this.dimension = modifiers;
   }

   public int getModifiers() {
      return this.dimension;
   }

   /** The class that owns the entry (an owner of any other kind throws ClassCastException). */
   public ClassSymbol getClassSymbol() {
      return (ClassSymbol)this.parent;
   }

   /** The named class, as written. */
   public String getDefaultValue() {
      AskNameToken name = (AskNameToken) tokens.findByKind(9);
      return name == null ? null : name.getName();
   }

   public String getTypeName() {
      return getDefaultValue();
   }

   public Object getWrapper() {
      return wrapper;
   }

   public void setSciObject(Object wrapper) {
      this.wrapper = wrapper;
   }

   /** A copy for a copied class: it gets a wrapper of its own when one is asked for. */
   public Object clone() {
      SizedElement copy = (SizedElement) super.clone();
      copy.wrapper = null;
      return copy;
   }

   /** A class that takes the entry among its tokens (a copied class) becomes its owner. */
   public void setOuterScope(Scope scope) {
      if (scope instanceof ClassSymbol)
         this.parent = scope;
      super.setOuterScope(scope);
   }

   /** Whether the entry was taken out of its class: it is no longer linked into a token list. */
   public boolean isRemoved() {
      return next == null;
   }

   /** Same as getDefaultValue. */
   public String getClassName() {
      return getDefaultValue();
   }

   /** Same as setAccess: the entry names another class. */
   public void setClassName(String name) {
      setAccess(name);
   }

   public AskScopeReference getTypeAbstract() {
      return parent instanceof AskScopeReference ? (AskScopeReference) parent : null;
   }

   /** Names another class: the name token is rewritten and the owner notified. */
   public void setAccess(String name) {
      AskNameToken token = (AskNameToken) tokens.findByKind(9);
      if (token == null)
         return;
      token.setName(name);
      notifyChanged();
   }
}
