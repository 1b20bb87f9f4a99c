package com.klg.jclass.higrid;

import java.io.Serializable;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * Default style used for the header area.
 */
public class DefaultHeaderCellStyle extends CellStyle implements Serializable {
		static final long serialVersionUID = 4209336166849777987L;
		
		/**
		 * Creates an instance of DefaultHeaderCellStyle and initializes values
		 */
		public DefaultHeaderCellStyle() {
			super();		
			// Colors and font come from the current look and feel's table header; the UIResource
			// wrappers let a later look-and-feel change replace them.
			setBackground(new ColorUIResource(UIManager.getColor("TableHeader.background")));
			setForeground(new ColorUIResource(UIManager.getColor("TableHeader.foreground")));
			setFont(new FontUIResource(UIManager.getFont("TableHeader.font")));
			setBorderStyle(4);
		}

	}
