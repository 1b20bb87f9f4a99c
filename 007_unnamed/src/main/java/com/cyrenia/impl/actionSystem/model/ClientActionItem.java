/*
 * Stores the checked state of a client action as the Boolean property "checked"; a missing
 * property reads as false.
 */
package com.cyrenia.impl.actionSystem.model;

import com.cyrenia.component.actionSystem.ActionItem;

public class ClientActionItem extends ClientAction
	implements	ActionItem
{
//******************************************************************
//***  Constructors  ***********************************************
//******************************************************************

	public ClientActionItem(String aClientId, String aActionId)
	{
		super(aClientId, aActionId);
	}

	public boolean isChecked()
	{
		Boolean theChecked = (Boolean) getProperty("checked");
		return (theChecked == null) ? false : theChecked.booleanValue();
	}

	public void setChecked(boolean aChecked)
	{
		// Stores the shared Boolean constants rather than new Boolean objects.
		setProperty("checked", aChecked ? Boolean.TRUE : Boolean.FALSE);
	}
}
