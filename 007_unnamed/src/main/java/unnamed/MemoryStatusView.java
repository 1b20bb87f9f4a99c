/*
 * Display of memory status that callers can run, show, hide and dispose.
 */
package unnamed;

public interface MemoryStatusView {
   void run();

   void show();

   void hide();

   void dispose();
}
