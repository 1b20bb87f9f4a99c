package unnamed;

/**
 * Class member exposing a type and an int modifier bit set.
 */
public interface ClassMember extends ClassNamed, Mapper, Flaggable {
   ClassSymbol getClassSymbol();
   int getModifiers();
   void setModifiers(int modifiers);
}
