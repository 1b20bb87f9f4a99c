package unnamed;

/**
 * Marker type taken by the public constructors of the nested
 * enumerations of ArrayEnumeration
 */
public class EnumerationAccessTag {
}
