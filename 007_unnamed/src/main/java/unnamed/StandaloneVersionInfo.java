package unnamed;

public class StandaloneVersionInfo implements ProductEdition {
   /**
    * Always reports the fixed edition label for the standalone product.
    */
   public String getVersionName() {
      return "Standalone";
   }
}
