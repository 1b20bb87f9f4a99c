package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.function.UnaryCondition;
import com.cyrenia.openapi.util.function.UnaryOperation;

/**
 * Edits the values of a multi-valued model element property as full names of model
 * elements chosen in the elements selector.
 */
public class RwiPropertyMultiValueElementChooserEditor extends RwiPropertyMultiValueTableEditor {

    private RwiElement myRoot;
    private int myScope;
    private UnaryCondition myElementPredicate;
    private UnaryCondition myLeafPredicate;
    private boolean myEditable;
    private UnaryCondition myCategoryPredicate;
    private UnaryOperation myNodeRenderer;
    private boolean myFiltered;

    /**
     * @param root the element the selector starts at
     * @param propertyName the property edited
     * @param scope the kinds of elements offered
     */
    public RwiPropertyMultiValueElementChooserEditor(RwiElement root, String propertyName, int scope) {
        super(propertyName);
        myRoot = root;
        myScope = scope;
        myFiltered = false;
    }

    /**
     * @param root the element the selector starts at
     * @param propertyName the property edited
     * @param elementPredicate which elements are shown
     * @param leafPredicate which elements can be chosen
     * @param editable true if values may also be typed
     * @param categoryPredicate which categories are shown
     * @param nodeRenderer gives the text shown for an element
     */
    public RwiPropertyMultiValueElementChooserEditor(RwiElement root, String propertyName,
            UnaryCondition elementPredicate, UnaryCondition leafPredicate, boolean editable,
            UnaryCondition categoryPredicate, UnaryOperation nodeRenderer) {
        super(propertyName);
        myRoot = root;
        myElementPredicate = elementPredicate;
        myLeafPredicate = leafPredicate;
        myEditable = editable;
        myCategoryPredicate = categoryPredicate;
        myNodeRenderer = nodeRenderer;
        myFiltered = true;
    }

    protected MultiValueUI getUI() {
        return myFiltered
                ? new ValueListUI(this, myRoot, myElementPredicate, myLeafPredicate, myEditable,
                        myCategoryPredicate, myNodeRenderer)
                : new ValueListUI(this, myRoot, myScope);
    }
}
