/*
 * Keyed ObservableLoader type whose shared EMPTY constant is an EmptyLabelNode.
 */
package unnamed;

public interface Formattable extends ObservableLoader
{
    public static final Formattable EMPTY = new EmptyLabelNode();
    public abstract String getKey();
}
