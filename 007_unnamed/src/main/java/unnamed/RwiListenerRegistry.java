/*
 * Holds the one RwiDiagramListener; setting it while already set throws, and get returns null
 * until it is set.
 */
package unnamed;

public class RwiListenerRegistry {
   public static RwiDiagramListener instance = null;

   public static RwiDiagramListener getInstance() {
      return instance;
   }

   public static void setInstance(RwiDiagramListener listener) {
      if (instance != null) {
         throw new RuntimeException();
      }
      instance = listener;
   }
}
