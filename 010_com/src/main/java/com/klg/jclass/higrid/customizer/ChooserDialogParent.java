/*
 * Contract a ChooserDialog uses to get its title and choices and to return the picked index.
 */
package com.klg.jclass.higrid.customizer;

import java.util.Vector;

public interface ChooserDialogParent {
	public String getTitle();
	public Vector getChoiceList();
	public void choiceSelected(int index);
}
