/*
 * Wraps, looks up and creates default Formattable values through a shared DefaultFactory.
 */
package unnamed;

public interface ElementFactory2 {
   ElementFactory2 DEFAULT = new DefaultFactory();

   Formattable wrapKey(Progress e);

   Progress lookup(CountMeasurable c);

   Formattable createDefault(CountMeasurable cm);
}
