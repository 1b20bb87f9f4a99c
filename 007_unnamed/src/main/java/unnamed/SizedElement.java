package unnamed;

/**
 * Element whose modifiers are kept in the dimension field.
 */
public class SizedElement extends ElementBase implements ClassMember {
   public int dimension;

   public SizedElement(String name, LocalScope owner) {
      super(name, owner);
   }

   public SizedElement(String name, LocalScope owner, int dimension) {
      super(name, owner);
      // The three-argument constructor passes dimension to setFlags, not to setModifiers.
      this.setFlags(dimension);
   }

   public void setModifiers(int modifiers) {
      // The modifiers are stored in dimension, so getModifiers returns whatever was last set here.
      this.dimension = modifiers;
   }

   public int getModifiers() {
      return this.dimension;
   }

   public ClassSymbol getType() {
      // The type is the owner, cast to ClassSymbol; an owner of any other kind throws
      // ClassCastException.
      return (ClassSymbol)this.owner;
   }
}
