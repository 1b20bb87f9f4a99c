package unnamed;

import javax.swing.JList;

/**
 * A list that shows the results of a background class search (DebuggerIdeUtil.findMainClasses /
 * findApplets): the search hands each result vector to handler(), which shows it in the list
 * on the event thread and selects its last entry (VectorResultListener, ListDataUpdate).
 */
public class VectorSink {
    public JList list;

    public VectorSink() {
        this(new JList());
    }

    public VectorSink(JList list) {
        this.list = list;
    }

    /** The result handler to pass to the search. */
    public ResultHandler handler() {
        return new VectorResultListener(this);
    }
}
