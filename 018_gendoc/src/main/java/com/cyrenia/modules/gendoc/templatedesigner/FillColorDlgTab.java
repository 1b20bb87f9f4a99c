/*
 * Lets the user pick a control's fill color and previews it on a sample. The constructor seeds the
 * colors panel with the control's current fill color and listens to it, so each change is copied
 * to the sample and repainted. A style reload pushes the style's color into both the sample and
 * the panel. Only done writes back to the control, and only when the color differs.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FillColorDlgTab extends DTDPropDlgTab implements ItemListener {
    
    public FillColorDlgTab(DTDVCtrl ctrl,
                     			  DTDExampleCtrl example) {
        super();
        
        setLayout(new BorderLayout());

        this.example = example;
        this.srcCtrl = ctrl;

        example.parentColor = ctrl.getParentColor();

        colorsPanel = new DTDColorsPanel(2,
                                         null,
                                         srcCtrl.getFillColor());

        colorsPanel.addItemListener(this);

        add(colorsPanel, "Center");
    }

    public void done() {
        Color fillColor = colorsPanel.currentFillColor();

        // Two nulls count as equal, and a null against a color counts as different. The
        // short-circuiting ors reach equals only when both colors are non-null.
        if (!(fillColor == null && srcCtrl.getFillColor() == null) && (
               (fillColor != null && srcCtrl.getFillColor() == null) || 
               (fillColor == null && srcCtrl.getFillColor() != null) || 
               !fillColor.equals(srcCtrl.getFillColor()))) {
            srcCtrl.setFillColor(fillColor);
            srcCtrl.getDTD().touchProject();
        }
    }

    public String getTitle() {
        return "Color";
    }

    public void itemStateChanged(ItemEvent e) {

		Object src = e.getSource();

		if (src == colorsPanel) {
			example.ta.fillColor = colorsPanel.currentFillColor();
			example.repaint();
			return;
		}
	}

    protected void reloadFromTmplStyle(TmplStyle style) {
    	
        example.ta.fillColor = style.getFillColor();
        colorsPanel.setFillColor(example.ta.fillColor);
        colorsPanel.repaint();
        example.repaint();
    }

    private DTDExampleCtrl example;
    private DTDVCtrl srcCtrl;
    private DTDColorsPanel colorsPanel;
}
