/*
 * Event whose source is a ProgressModel; getOwner returns that source cast back to the model.
 */
package unnamed;

import java.util.EventObject;

public class ProgressEvent
        extends EventObject
{
    public ProgressEvent(ProgressModel model) {
        super(model);
    }

    public ProgressModel getOwner() {
        return (ProgressModel) getSource();
    }
}
