/*
 * Declares three operations on path names: a yes-or-no acceptance test and two String-to-String
 * conversions.
 */
package unnamed;

public interface NameResolver
{
    boolean accepts(String pathName);
    String  translate(String pathName);
    String  canonicalize(String pathName);
}
