package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiProperty;
import com.cyrenia.openapi.util.function.UnaryCondition;

import java.util.Vector;

/**
 * Edits a value that names one model element: it can be typed, or the "..." button
 * chooses the element in the elements selector and its full name becomes the value.
 */
public class SingleElementChooserEditor extends ExtendedEditor {

    private RwiElement myRoot;
    private int myScope;
    private UnaryCondition myElementPredicate;
    private UnaryCondition myLeafPredicate;
    private UnaryCondition myCategoryPredicate;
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
     * @param categoryPredicate which categories are shown, or null
     */
    public SingleElementChooserEditor(RwiElement root, UnaryCondition elementPredicate,
            UnaryCondition leafPredicate, boolean editable, UnaryCondition categoryPredicate) {
        super(new SwingStringEditor());
        myRoot = root;
        myElementPredicate = elementPredicate;
        myLeafPredicate = leafPredicate;
        myCategoryPredicate = categoryPredicate;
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
                        myCategoryPredicate, null)
                : windowManager.showElementsSelectorDialog(myRoot, myScope);
        ((SwingStringEditor) getInnerEditor()).setFireOnFocusLost(true);
        if (chosen != null && chosen.size() > 0) {
            setValue(((RwiElement) chosen.elementAt(0)).getProperty(RwiProperty.FULL_NAME));
            fireEditingStopped();
        } else {
            fireEditingCanceled();
        }
    }
}
