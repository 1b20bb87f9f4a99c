package unnamed;

public class StandaloneVersionInfo implements ProductEdition {
   /**
    * Always reports the fixed edition label for the standalone product.
    */
   public String getVersionName() {
      return "Standalone";
   }

   /**
    * Help > About: the about box that stays until it is closed. The owner and text are not
    * used; the box shows the product, version and build itself and centres on the screen.
    */
   public void showAboutDialog(java.awt.Frame owner, String text) {
      new AboutDialog(false);
   }
}
