package com.klg.jclass.higrid;

import java.io.Serializable;

/**
 * Default style used for the footer area.
 */
public class DefaultFooterCellStyle extends CellStyle implements Serializable {
		/**
		 * Inherits every CellStyle default unchanged.
		 */
		static final long serialVersionUID = 7854284259199988693L;
		
		/**
		 * Creates an instance of DefaultFooterCellStyle.
		 */
		public DefaultFooterCellStyle() {
			super();

		}
	
	}
