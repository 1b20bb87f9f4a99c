/*
 * Shows an element-selection dialog over a model tree whose content, preselection, title and
 * enabled state come from optional queries, all run against one shared context. When its button
 * fires, the ElementSelectionListener built here reads multiSelect, targetMap and propertyName
 * back through the static accessors. In multi-select mode it adds each selected element's full
 * name to targetMap under propertyName; otherwise it passes the first property's element name to
 * applyValue. release clears the queries, context and targetMap, after which applyValue does
 * nothing.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.util.propertyMap.PropertyMap;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;
import com.cyrenia.openapi.util.propertyMap.SinglePropertyProvider;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.windowSystem.IdeDialog;

import javax.swing.tree.TreeSelectionModel;

public class ElementSelectionDialog2 extends AbstractDialogQuery
{
	public Query treeQuery;
	public Query preselectQuery;
	public Query titleQuery;
	public Query enabledQuery;

	public Context context;

	public boolean multiSelect;
	public String propertyName;
	public PropertyMap targetMap;

	
	public ElementSelectionDialog2(PropertyModel model, InspectorPropertyView view,
		boolean dialogOnly, Query titleQuery, Query enabledQuery, Query treeQuery,
		Query preselectQuery,
		Context context, boolean doCompletion, String propertyName, PropertyMap targetMap)
	{
		super(model, view, dialogOnly);
		this.treeQuery = treeQuery;
		this.preselectQuery = preselectQuery;
		this.context = context;
		this.titleQuery = titleQuery;
		this.enabledQuery = enabledQuery;
		// The doCompletion flag becomes multiSelect, which picks the property provider, the
		// panel's view mode and how the listener applies the result.
		this.multiSelect = doCompletion;
		this.propertyName = propertyName;
		this.targetMap = targetMap;
	}
	
	public static boolean isMultiSelect(ElementSelectionDialog2 widget)
	{
		return widget.multiSelect;
	}

	public static PropertyMap getTargetMap(ElementSelectionDialog2 widget)
	{
		return widget.targetMap;
	}

	public static String getPropertyName(ElementSelectionDialog2 widget)
	{
		return widget.propertyName;
	}

	public void release()
	{
		treeQuery = null;
		preselectQuery = null;
		titleQuery = null;
		enabledQuery = null;
		context = null;
		this.targetMap = null;
		super.release();
	}

	public void showDialog()
	{
		String title = null;
		PropertyProvider provider = null;

		if(multiSelect)
		{
			provider = new ElementPropertyProvider();
		}
		else
		{
			provider = new SinglePropertyProvider("something");
		}
		QueryTreeFilter treeFilter = null;

		if(treeQuery != null)
		{
			treeFilter = new QueryTreeFilter(treeQuery, context);
		}

		boolean showFullModel = true;

		// Without an enabledQuery the full model is shown; otherwise the query's Boolean result
		// decides.
		if(enabledQuery != null)
		{
			Boolean enabled = (Boolean)enabledQuery.execute(context);
			showFullModel = enabled.booleanValue();
		}
		RwiTreeModel model = SelectorFactoryHolder.getSelectorFactory()
			.createTreeModel(treeFilter, showFullModel);
		ActionHandler treePanel = SelectorFactoryHolder.getSelectorFactory()
			.createNavigatorViewWithOptions(provider, model, TreeSelectionModel.SINGLE_TREE_SELECTION,
				false);

		if(multiSelect)
		{
			treePanel.setViewMode(2);
		}

		// The preselect query is applied as a second filter on the panel, separate from the filter
		// given to the tree model.
		if(preselectQuery != null)
		{
			treePanel.setTreeFilter(new QueryTreeFilter(preselectQuery, context));
		}

		ElementSelectionListener listener = new ElementSelectionListener(treePanel, this);

		IdeDialog dialog = SelectorFactoryHolder.getSelectorFactory()
			.createSelectorDialog(getParentComponent(), treePanel, true, listener, null);
		dialog.setTitle("Select element");

		// The default title stays unless titleQuery exists and returns a non-null string.
		if(titleQuery != null)
		{
			String optTitle = (String)titleQuery.execute(context);

			if(optTitle != null)
			{
				dialog.setTitle(optTitle);
			}
		}
		dialog.setSize(600, 400);
		dialog.setLocationRelativeTo(null);
		dialog.setModal(true);
		dialog.setResizable(true);
		PaneManager.getWorkspaceManager().disableClientId();
		dialog.setVisible(true);
		treePanel.hide();

	}

	public void applyValue(Object value)
	{
		// A released dialog, or one built without a target map, ignores every value.
		if(targetMap == null)
		{
			return;
		}
		super.applyValue(value);
	}
}
