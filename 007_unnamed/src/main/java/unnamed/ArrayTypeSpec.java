/*
 * Type reference for an array that also reports its number of dimensions.
 */
package unnamed;

public interface ArrayTypeSpec extends TypeRef, JavaTypeSpec{
	int getDimensions();
}
