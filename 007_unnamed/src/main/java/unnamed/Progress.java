/*
 * Loader that also reports how far it has got; DEFAULT is a shared DefaultProgress.
 */
package unnamed;

public interface Progress extends ObservableLoader {
   Progress DEFAULT = new DefaultProgress();

   double getProgress();
}
