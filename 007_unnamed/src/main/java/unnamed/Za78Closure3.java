package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiReferenceEnumeration;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The OK handler of the import elements dialog (ImportElementsQuery): makes the imported elements
 * of the diagram those ticked in the chooser (ImportElementsQuery.importedElements). Imported
 * references of elements no longer listed are deleted, and ticked elements without a reference
 * get one.
 */
public class Za78Closure3 implements ActionListener {
    public final Context context;
    public final RwiElementOwner owner;
    public final ImportElementsQuery query;

    public Za78Closure3(Context context, RwiElementOwner owner, ImportElementsQuery query) {
        this.context = context;
        this.owner = owner;
        this.query = query;
    }

    public void actionPerformed(ActionEvent event) {
        ImportElementsQuery.getImportPanel().applySelection();
        importChosen(owner, ImportElementsQuery.importedElements);
    }

    /**
     * Makes the imported elements of the owner's diagram those ticked in elements; shared by the
     * import dialogs (ImportDialogCallback too).
     */
    public static void importChosen(RwiElementOwner owner, ElementPropertyProvider elements) {
        if (!(owner.getRwiElement() instanceof RwiDiagram) || elements == null) {
            return;
        }
        RwiDiagram diagram = (RwiDiagram) owner.getRwiElement();
        Vector chosen = new Vector();
        for (Enumeration en = elements.properties(); en.hasMoreElements();) {
            ElementProperty property = (ElementProperty) en.nextElement();
            if (property.getValue() != null && property.isSelected()) {
                chosen.addElement(property.getElement());
            }
        }
        // The references are collected first, since deleting changes the diagram's references.
        Vector dropped = new Vector();
        for (RwiReferenceEnumeration refs = diagram.references(); refs.hasMoreElements();) {
            RwiReference ref = refs.nextRwiReference();
            if (ref.isImported() && !chosen.contains(ref.getElement())) {
                dropped.addElement(ref);
            }
        }
        for (int i = 0; i < dropped.size(); i++) {
            RwiReference ref = (RwiReference) dropped.elementAt(i);
            if (ref.canDelete()) {
                ref.delete();
            }
        }
        for (int i = 0; i < chosen.size(); i++) {
            RwiElement element = (RwiElement) chosen.elementAt(i);
            if (diagram.findReference(element) == null && diagram.canAddReference(element)) {
                diagram.addReference(element);
            }
        }
    }
}
