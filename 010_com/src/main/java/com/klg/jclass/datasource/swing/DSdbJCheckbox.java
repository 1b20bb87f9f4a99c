/*
 * Swing checkbox whose selected state mirrors one bound field. The inner FieldDataBinding loads
 * values through refreshCell and writes a Boolean back through saveItem. The write-back happens on
 * each item change, on focus loss and when the binding calls saveCell. The refreshing flag is
 * shared by refreshCell and itemStateChanged so that the setSelected calls made during a load are
 * not saved. While no data is available, the preferred width is 70 pixels.
 */
package com.klg.jclass.datasource.swing;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.MetaDataModel;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Checkbox bound to one field of a data binding; every change of the selected state, other than
 * one made while a row is loaded, is written back to that field as a Boolean.
 */
public class DSdbJCheckbox
	extends JCheckBox
	implements FocusListener, ItemListener
{
/**
 * Set only while focusLost is saving, so a focusLost reached again during saveItem returns at once
 * instead of saving a second time.
 */
private boolean focusRequested = false;

/**
 * True only inside refreshCell; itemStateChanged reads it to skip the save.
 */
private boolean refreshing = false;

/**
 * Created in the String constructor, before the other constructors call setDataBinding; each
 * setDataBinding overload delegates to it.
 */
protected FieldDataBinding fieldBinding;

public DSdbJCheckbox()
{
	this("");
}

public DSdbJCheckbox(String s)
{
	super(s);
	fieldBinding = new FieldDataBinding();
	addFocusListener(this);
	addItemListener(this);
}

public DSdbJCheckbox(String text, BindingModel bindingModel, String columnName)
{
	this(text);
	setDataBinding(bindingModel, columnName);
}

public DSdbJCheckbox(String text, DataModel dataModel, MetaDataModel metaDataModel, String columnName)
{
	this(text);
	setDataBinding(dataModel, metaDataModel, columnName);
}

public void focusGained(FocusEvent evt)
{
}

public void focusLost(FocusEvent evt)
{
	if (focusRequested) return;

	focusRequested = true;

	// Saves the current state even when the user did not change it.
	fieldBinding.saveItem(new Boolean(isSelected()));

	focusRequested = false;      
}

public String getDataBinding()
{
	return fieldBinding.getDataBinding();
}

public Dimension getPreferredSize() {
	Dimension maxSize = super.getPreferredSize();
	if (!fieldBinding.isDataAvailable()) {
	// Only the width is replaced; the height stays what the checkbox itself asks for.
	maxSize = new Dimension (70, maxSize.height);
	}
	return maxSize;
}

public void itemStateChanged(ItemEvent e)
{
	// Also fires when refreshCell calls setSelected; loading a row is not written back.
	if (refreshing) return;
	fieldBinding.saveItem(new Boolean(isSelected()));
}

public void setDataBinding(BindingModel bindingModel, String columnName)
{
	fieldBinding.setDataBinding(bindingModel, columnName);
}

public void setDataBinding(DataModel dataModel, MetaDataModel metaDataModel, String columnName)
{
	fieldBinding.setDataBinding(metaDataModel.getBinding(), columnName);
}

public void setDataBinding(DataModel dataModel, String bindingPath)
{
	fieldBinding.setDataBinding(dataModel, bindingPath);
}

public void setDataBinding(String bindingPath)
{
        fieldBinding.setDataBinding(bindingPath);
}

class FieldDataBinding
	extends com.klg.jclass.datasource.util.FieldDataBinding
{
public FieldDataBinding()
{
	super(DSdbJCheckbox.this);
}

protected void refreshCell(Object value)
{
	// The flag must be raised before setSelected, because setSelected fires itemStateChanged
	// synchronously.
	refreshing = true;
	try
	{
		// Boolean.TRUE or Integer 1 selects the box; Integer 0, -3, null or the String "true"
		// clear it.
		if (value instanceof Boolean && ((Boolean)value).booleanValue())
		{
			setSelected(true);
		}
		else if (value instanceof Number && ((Number)value).longValue() > 0)
		{
			setSelected(true);
		}
		else
		{
			setSelected(false);
		}
	}
	finally
	{
		// Reset in finally so a failing setSelected cannot leave later user clicks permanently
		// unsaved.
		refreshing = false;
	}
}

protected boolean saveCell()
{
	saveItem(new Boolean(DSdbJCheckbox.this.isSelected()));
	// Always reports success after writing the current state.
	return true;
}

}

}
