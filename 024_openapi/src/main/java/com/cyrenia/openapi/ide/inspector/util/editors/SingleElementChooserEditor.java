package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.util.function.UnaryCondition;
import com.cyrenia.openapi.util.function.UnaryOperation;

import java.util.Vector;

/**
 * Edits a value that names one model element: it can be typed, or the "..." button
 * chooses the element in the elements selector and its full name (or the value
 * extractValueFromRwiElement gives) becomes the value.
 */
public class SingleElementChooserEditor extends ExtendedEditor {

    private RwiElement myRoot;
    private int myScope;
    private UnaryCondition myElementPredicate;
    private UnaryCondition myLeafPredicate;
    private UnaryOperation myNodeRenderer;
    private boolean myFiltered;

    /**
     * @param root the element the selector starts at, or null for the whole model
     * @param scope the kinds of elements offered
     */
    public SingleElementChooserEditor(RwiElement root, int scope) {
        super(new SwingStringEditor());
        myRoot = root;
        myScope = scope;
        myFiltered = false;
    }

    /**
     * @param root the element the selector starts at, or null for the whole model
     * @param elementPredicate which elements are shown
     * @param leafPredicate which elements can be chosen
     * @param editable true if the value may also be typed
     * @param nodeRenderer gives the text the selector shows for a node, or null for the default
     */
    public SingleElementChooserEditor(RwiElement root, UnaryCondition elementPredicate,
            UnaryCondition leafPredicate, boolean editable, UnaryOperation nodeRenderer) {
        super(new SwingStringEditor());
        myRoot = root;
        myElementPredicate = elementPredicate;
        myLeafPredicate = leafPredicate;
        myNodeRenderer = nodeRenderer;
        myFiltered = true;
        ((SwingStringEditor) getInnerEditor()).myTextField.setEditable(editable);
    }

    /**
     * Lets the user choose the element; choosing none cancels the edit.
     */
    protected void doAction() {
        super.doAction();
        IdeWindowManager windowManager = IdeWindowManagerAccess.getWindowManager();
        Vector chosen = myFiltered
                ? windowManager.showElementsSelectorDialog(myRoot, myElementPredicate, myLeafPredicate, false,
                        null, myNodeRenderer)
                : windowManager.showElementsSelectorDialog(myRoot, myScope);
        ((SwingStringEditor) getInnerEditor()).setFireOnFocusLost(true);
        if (chosen != null && chosen.size() > 0) {
            setValue(extractValueFromRwiElement((RwiElement) chosen.elementAt(0)));
            fireEditingStopped();
        } else {
            fireEditingCanceled();
        }
    }

    /**
     * The value the chosen element gives: by default its full name.
     */
    public Object extractValueFromRwiElement(RwiElement element) {
        return element.getProperty(RwiProperty.FULL_NAME);
    }
}
