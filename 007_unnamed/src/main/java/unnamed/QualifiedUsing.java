/*
 * Declares the name of a using declaration and whether it is qualified.
 */
package unnamed;

public interface QualifiedUsing
{
	public abstract String getName();

	public abstract boolean isQualified();
}
