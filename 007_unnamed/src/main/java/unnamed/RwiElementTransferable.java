package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Model elements on the clipboard (copy/cut in the model tree and diagrams): the copies to paste
 * and the elements they were copied from (null after a cut, so a paste moves them). Other
 * applications see the elements' names as text.
 */
public class RwiElementTransferable implements Transferable {
    public static final DataFlavor ELEMENTS_FLAVOR =
            new DataFlavor(RwiElementTransferable.class, "Modelling IDE model elements");

    public RwiElement[] originalElements;
    public RwiElement[] copiedElements;

    public RwiElementTransferable(RwiElement[] originalElements, RwiElement[] copiedElements) {
        this.originalElements = originalElements;
        this.copiedElements = copiedElements;
    }

    /** The elements copied from; null for a cut. */
    public RwiElement[] getOriginalElements() {
        return originalElements;
    }

    public RwiElement[] getCopiedElements() {
        return copiedElements;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { ELEMENTS_FLAVOR, DataFlavor.stringFlavor };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return ELEMENTS_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (ELEMENTS_FLAVOR.equals(flavor))
            return this;
        if (DataFlavor.stringFlavor.equals(flavor)) {
            StringBuffer text = new StringBuffer();
            RwiElement[] elements = copiedElements != null ? copiedElements : new RwiElement[0];
            for (int i = 0; i < elements.length; i++) {
                if (elements[i] == null)
                    continue;
                if (text.length() > 0)
                    text.append('\n');
                text.append(elements[i].getUniqueName());
            }
            return text.toString();
        }
        throw new UnsupportedFlavorException(flavor);
    }
}
