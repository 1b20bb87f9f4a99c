package unnamed;

/** 
 * Represents something that knows about one Element.
 * 
 * @see ElementHolder
 */
public interface ElementSlot extends ElementHolder
{

}
