/*
 * Ignores every argument, so any key or element, null included, maps to Formattable.EMPTY or
 * Progress.DEFAULT.
 */
package unnamed;

/**
 * Default factory returning the shared "empty" instances.
 */
public
class DefaultFactory
   implements ElementFactory2
{
    public Formattable wrapKey(Progress key)
    {
       return Formattable.EMPTY;
    }

    public Progress lookup(CountMeasurable element)
    {
       return Progress.DEFAULT;
    }

    public Formattable createDefault(CountMeasurable src)
    {
       return Formattable.EMPTY;
    }
}
