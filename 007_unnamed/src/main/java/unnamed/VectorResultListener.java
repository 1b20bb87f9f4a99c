/*
 * Result handler that passes each delivered vector to its VectorSink on the Swing event thread by
 * queuing a ListDataUpdate; deliver returns without waiting for that update to run.
 */
package unnamed;

import java.util.Vector;

import javax.swing.SwingUtilities;

public final class VectorResultListener implements ResultHandler {

    public final VectorSink source;

    public VectorResultListener(final VectorSink sink) {
        super();
        source = sink;
    }

    public void deliver(final Vector vector, final String behavName) {
        SwingUtilities.invokeLater(new ListDataUpdate(source, vector));
    }

}
