package unnamed;

/**
 * Class member exposing a type and an int modifier bit set.
 */
public interface ClassMember extends ClassNamed, Mapper, Flaggable {
   ClassSymbol getClassSymbol();
   int getModifiers();
   void setModifiers(int modifiers);
   /** The Sci wrapper made for this entry, or null. */
   Object getWrapper();
   void setSciObject(Object sciObject);
   /** Whether the entry was taken out of its class. */
   boolean isRemoved();
}
