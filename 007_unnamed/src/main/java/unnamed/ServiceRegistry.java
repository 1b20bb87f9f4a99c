package unnamed;

/**
 * Holds one process-wide broker shared through static fields.
 */
public abstract class ServiceRegistry {
   public static ObjectBroker instance = null;

   public static ObjectBroker getInstance() {
      return instance;
   }

   // Only the first registered broker is kept
   public static void setInstance(ObjectBroker objectBroker) {
      // Later calls are ignored, so the first broker set stays in place.
      if (instance != null) {
         return;
      }

      instance = objectBroker;
   }
}
