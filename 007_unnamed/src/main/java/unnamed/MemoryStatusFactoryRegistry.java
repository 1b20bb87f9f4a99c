/*
 * Holds the one process-wide MemoryStatusFactory. It can be set only while still null, a later set
 * throws, and get returns null until it is set.
 */
package unnamed;

public class MemoryStatusFactoryRegistry {
   public static MemoryStatusFactory instance = null;

   public static MemoryStatusFactory getInstance() {
      return instance;
   }

   public static void setInstance(MemoryStatusFactory factory) {
      if (instance != null) {
         throw new RuntimeException("Attempted to set MemoryStatusFactory instance twice");
      } else {
         instance = factory;
      }
   }
}
