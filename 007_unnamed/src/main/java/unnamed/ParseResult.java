package unnamed;

import java.util.Enumeration;

/**
 * What parsing a source text gives: the unit scope with the declarations found in it.
 */
public interface ParseResult extends ContainerSymbol {
    /** The declarations of the unit, in source order. */
    Enumeration getMembers();
}
