/*
 * Turns an item collection into a CommandContext that supplies its view component.
 */
package unnamed;

public interface ViewFactory
{
    public CommandContext createView( ItemCollection collection );
}
