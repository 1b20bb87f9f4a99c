/*
 * A provider whose name is fixed at construction and whose handle is a new unified-diff parser on
 * each call.
 */
package unnamed;

/**
* Provider with preset name
*/
public class NamedProvider implements Provider {
   public String name;

   public NamedProvider(String name) {
      this.name = name;
   }

   public DiffRequest getHandle() {
      return new UnifiedDiffParser();
   }

   public String getName() {
      return name;
   }
}
