/*
 * Builds the General tab of the data customizer: an empty JCAlignLayout panel at the top and an
 * AboutEditor at the bottom, holding no state or listeners.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.util.swing.JCAlignLayout;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class JCDataGeneralPage extends CustomizePage {
    public JCDataGeneralPage() {
	super(LocaleBundle.string("General"));
	setLayout(new BorderLayout());
	JPanel p = new JPanel();
	p.setLayout( new JCAlignLayout());
	add(p, BorderLayout.NORTH);
	add(new AboutEditor(), BorderLayout.SOUTH);
    }
}
