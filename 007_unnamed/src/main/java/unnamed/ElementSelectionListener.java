package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.propertyMap.Property;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * Applies the element selection of a dialog's tree panel when its button fires; also receives
 * the elements added to or removed from an ElementSelectionPanel (subclasses such as
 * ElementSelectionAdapter override those callbacks).
 */
public class ElementSelectionListener implements ActionListener
{
	public final ActionHandler treePanel;
	public final ElementSelectionDialog2 owner;
	
	public ElementSelectionListener(ActionHandler treePanel, ElementSelectionDialog2 owner)
	{
		this.treePanel = treePanel;
		this.owner = owner;
	}

	public ElementSelectionListener()
	{
		this(null, null);
	}

	/**
	 * Elements were added to the panel; the dialog's listener reads the selection only when its
	 * button fires, so nothing is done here.
	 */
	public void elementsAdded(EnumerationSource enumerationsource)
	{
	}

	/**
	 * Elements were removed from the panel; nothing is kept here to update.
	 */
	public void elementsRemoved(EnumerationSource enumerationsource)
	{
	}
	

	public void actionPerformed(ActionEvent event)
	{
		// Pending edits are committed first so the provider reflects what the user last changed.
		treePanel.applySelection();
		PropertyProvider provider = null;

		if(ElementSelectionDialog2.isMultiSelect(owner))
		{
			provider = treePanel.getPropertyProvider();
			Enumeration enu = provider.properties();

			while(enu.hasMoreElements())
			{
				Property property = (Property)enu.nextElement();

				// Only ElementProperty entries that carry a value, are selected and have an
				// element are added, by full name.
				if(!(property instanceof ElementProperty))
				{
					continue;
				}
				ElementProperty prop = (ElementProperty)property;
				RwiPropertyMap element = prop.getElement();
				if((prop.getValue() != null) && prop.isSelected() && (element != null))
				{
					String fullName = element.getProperty("$fullName");

					// The target map decides whether this name may be added under the property
					// name.
					if(ElementSelectionDialog2.getTargetMap(owner).canAddProperty(
						ElementSelectionDialog2.getPropertyName(owner), fullName))
					{
						ElementSelectionDialog2.getTargetMap(owner).addProperty(
							ElementSelectionDialog2.getPropertyName(owner), fullName);
					}
				}
			}
		}
		else
		{
			provider = treePanel.getPropertyProvider();
			Enumeration enu = provider.properties();
			// Single mode reads only the first property, and applies a value only when that value
			// is an RwiElement.
			Property property = (Property)enu.nextElement();
			Object value = property.getValue();
			if(value instanceof RwiElement)
			{
				String name = ((RwiElement)value).getProperty("$fullName");
				owner.applyValue(name);
			}
		}
	}
}
