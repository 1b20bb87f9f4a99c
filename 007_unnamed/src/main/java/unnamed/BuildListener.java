/*
 * Listener called before a build and before a target; either callback may throw
 * CloseAbortException to abort.
 */
package unnamed;

import java.util.EventListener;

public interface BuildListener extends EventListener
{
    void beforeBuild( BuildContext context ) throws CloseAbortException;

    void beforeTarget( BuildContext context, BuildTarget target ) throws CloseAbortException;
}
