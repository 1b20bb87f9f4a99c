package unnamed;

/**
 * Default implementation of ElementSlot.
 */
public class DefaultElementSlot extends AbstractElementHolder implements ElementSlot
{

}
