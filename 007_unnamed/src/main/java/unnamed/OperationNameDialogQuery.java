/*
 * Dialog result returned by OperationFieldQuery.execute. showOperationNameDialog builds a tree of
 * the operations of the element the owning query found and shows it in a modal, resizable selector
 * dialog filtered by OperationShapeFilter. The selection is handled by an OperationSelectAction
 * that holds this dialog query; setValue passes straight to the superclass.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.util.propertyMap.SinglePropertyProvider;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.windowSystem.IdeDialog;

/**
 * Dialog query that lets the user choose an operation name
 * of the element held by the owning OperationFieldQuery.
 */
public final class OperationNameDialogQuery extends AbstractDialogQuery {
    /**
     * The owning query; its execute must have set the element before the dialog is shown,
     * otherwise null is passed when the operations tree is built.
     */
    public final OperationFieldQuery outer;

    public OperationNameDialogQuery(
        OperationFieldQuery outer, PropertyModel  propertyEditor, InspectorPropertyView view, boolean multiple
    )
    {
        super(propertyEditor, view, multiple);
        this.outer = outer;
    }
    
    public void showOperationNameDialog()
    {
        // The same provider is given to both the chooser and the select action.
        SinglePropertyProvider provider = new SinglePropertyProvider("something");
        // tree of the operations of the inspected element
        RwiTreeModel operationsDialogTreeModel = ((RwiModelEx)RwiModelAccess.getModel()).getTreeModelFactory()
                        .createOperationsTreeModel(
                        OperationFieldQuery.getRwiElement2(outer), 
                        null
                        );
        // The provider and tree model built above are passed together to the selector factory.
        ActionHandler chooser = SelectorFactoryHolder.getSelectorFactory().createNavigatorViewWithOptions(provider, operationsDialogTreeModel, 1, true);
        chooser.setTreeFilter(new OperationShapeFilter());
        OperationSelectAction action = new OperationSelectAction(
                                  provider, 
                                  chooser,
                                  this
                                  );
        IdeDialog dlg = SelectorFactoryHolder.getSelectorFactory().createSelectorDialog(
        		this.getParentComponent(),
        		chooser, 
        		true, 
        		action, 
        		null
        		);
        dlg.setSize(600, 400);
        dlg.setLocationRelativeTo(null);
        dlg.setTitle("Choose operation name");
        dlg.setModal(true);
        dlg.setResizable(true);
        PaneManager.getInstance().disableClientId();
        // The dialog is modal, so this call returns only after it closes, and only then is the
        // chooser disposed.
        dlg.setVisible(true);
        chooser.dispose();
    }
    
    public void setValue(Object object)
    {
        super.setValue(object);
    }
}
