package unnamed;

/**
 * Creates memory status views.
 */
public interface MemoryStatusFactory {
   MemoryStatusView create();

   /** The one memory status window of the IDE, created on first use. */
   MemoryStatusView getMemoryStatusWindow();
}
