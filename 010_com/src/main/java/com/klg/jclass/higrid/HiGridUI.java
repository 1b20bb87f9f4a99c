package com.klg.jclass.higrid;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;

/**
 * Implement the HiGrid appearance.
 *
 */
public class HiGridUI extends ComponentUI {

	/**
	 * Create the appearance
	 */
	public static ComponentUI createUI(JComponent x) {
		return new HiGridUI();
	}

	/**
	 * Install the appearance defaults.
	 */
	protected void installDefaults(JComponent c){
		HiGrid grid = (HiGrid)c;
		// The result of this call is not used.
		UIManager.getLookAndFeel().getName();
		Color tmp = grid.getBackground();
		// Replaces the background only when it is unset or came from a look and feel, so a color
		// the application set survives a look-and-feel change.
		if (tmp == null || tmp instanceof ColorUIResource)
			grid.setBackground(new ColorUIResource(UIManager.getColor("Panel.background")));

		grid.setHeaderCellStyle(new DefaultHeaderCellStyle());
	    grid.setRecordCellStyle(new DefaultRecordCellStyle());
	    grid.setFooterCellStyle(new DefaultFooterCellStyle());
	    grid.setBeforeDetailsCellStyle(new DefaultBeforeDetailsCellStyle());
	    grid.setAfterDetailsCellStyle(new DefaultAfterDetailsCellStyle());
	    
	    // for plaf color changes in CellFormat objects
	    grid.getFormatTree().resetPlaf();
	}

	/* (non-Javadoc)
	 * @see javax.swing.plaf.ComponentUI#installUI(javax.swing.JComponent)
	 */
	public void installUI(JComponent c) {
		c.setOpaque(true);

		// Install colors and fonts
		LookAndFeel.installColorsAndFont(c, "Table.background", "Table.foreground", "Table.font");

		// Install necessary defaults
		installDefaults(c);
	}

	/* (non-Javadoc)
	 * @see javax.swing.plaf.ComponentUI#uninstallUI(javax.swing.JComponent)
	 */
	public void uninstallUI(JComponent c) {
	}
}
