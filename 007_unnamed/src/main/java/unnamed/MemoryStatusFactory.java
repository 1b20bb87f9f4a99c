package unnamed;

/**
 * Creates memory status views.
 */
public interface MemoryStatusFactory {
   MemoryStatusView create();
}
