package unnamed;

/**
 * Supplies a diff request handle together with a display name.
 */
public interface Provider {
   
   /**
   * Returns associated handle
   */
   DiffRequest getHandle();

   String getName();
}
