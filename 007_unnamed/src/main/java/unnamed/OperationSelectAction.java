package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The OK handler of the operation name chooser: sets the detailed name of the chosen operation.
 */
public final class OperationSelectAction implements ActionListener {

    public final OperationNameDialogQuery callback;

    public final PropertyProvider properties;

    public final ActionHandler controller;

    public OperationSelectAction(final PropertyProvider provider,
            final ActionHandler ideDialog, final OperationNameDialogQuery dialogQuery) {
        super();
        properties = provider;
        controller = ideDialog;
        callback = dialogQuery;
    }

    /**
     * Hides the dialog first, has the chooser put its choice into the provider, then copies
     * "$operationDetailedName" from the value of the provider's first property into the callback.
     * If that value is not an RwiElement, nothing is set. An empty provider makes nextElement
     * throw.
     */
    public void actionPerformed(final ActionEvent event) {
        controller.hide();
        controller.applySelection();
        final Property firstProperty = (Property) properties.properties().nextElement();
        final Object obj = firstProperty.getValue();
        if (obj instanceof RwiElement) {
            RwiElement rwiElement1 = (RwiElement) obj;
            callback.setValue(rwiElement1.getProperty("$operationDetailedName"));
        }
    }

}
