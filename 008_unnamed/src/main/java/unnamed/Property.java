package unnamed;

/** this interface has to be implemented by every element containing attribute values or connected element */
// --------------------------------------------------------------------------------------------------------------
public interface Property extends TypedElement {
}
