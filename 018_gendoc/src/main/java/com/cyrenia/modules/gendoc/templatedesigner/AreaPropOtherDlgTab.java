/*
 * Builds the "Other" tab of an area's properties, covering its formatting style, a style-name
 * expression and the control delimiter. The constructor fills a style combo from the style table
 * in the template properties, plus a reset box, an expression field and a DelimiterPanel, all set
 * from the area's current values. Choosing a style in the combo passes it to applyNewTmplStyle,
 * and reloadFromTmplStyle refreshes the delimiter panel from a given style. canClose checks only
 * an edited style-name expression. done writes back the style, the expression and the delimiter
 * settings, touching the project once for each change.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplArea;
import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

//
// Area "Other" Tab: formatting style and control delimiter
//
class AreaPropOtherDlgTab extends DTDPropDlgTab implements ItemListener {
    private DTDStaticSection srcSect;
    private DTD dtd;
    private TmplArea tmplArea;
    // controls
    private StyleCombo styleCombo;
    private JCheckBox resetCtrls;
    private JTextField styleNameExpr;
    private DelimiterPanel delimiterPanel;
    
    // end of controls
    public AreaPropOtherDlgTab (DTDStaticSection srcSect)  {
        this.srcSect = srcSect;
        this.dtd= srcSect.dtd;
        this.tmplArea = srcSect.getTmplArea ();
         
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cs = new GridBagConstraints();
        setLayout (gb);
        cs.gridwidth = GridBagConstraints.REMAINDER;
        cs.fill = GridBagConstraints.HORIZONTAL;
        cs.weightx = 1.0;
       
        // The combo starts on the area's current style, which done compares by reference to detect
        // a new choice.
        this.styleCombo = StyleCombo.createStyleCombo (dtd.tmplManager.getTmplProperties().styleTable,
                                                                tmplArea.getFormattingStyle());
        // The tab itself receives the combo's item events in itemStateChanged.
        styleCombo.addItemListener(this);
        
        // Starts unchecked each time the tab is built. When checked, done reapplies the style even
        // if it is unchanged.
        resetCtrls = new JCheckBox ("Reset with this slyle all controls in the area", false);
        styleNameExpr = new JTextField (tmplArea.getFormattingStyleNameExpr(),30);
        // Set from the area's delimiter text, font and underline flag. done reads the panel's
        // fields back after scanControls.
        this.delimiterPanel = new DelimiterPanel ("Control Delimiter",
                tmplArea.getDelimiter(),
                tmplArea.getDelimiterFont(),
                tmplArea.getDelimiterUnderline(), true);

        JPanel pan = new JPanel ();

        // Formatting Style
        TitledBorder bord = new TitledBorder (MiscUtils.createOutlineBorder(pan),  "Formatting Style");
        pan.setBorder (bord);
        // The style controls get their own bordered panel and layout but reuse the outer
        // constraints object, so the insets set here also affect later outer components until they
        // are reset.
        GridBagLayout gb2 = new GridBagLayout();
        pan.setLayout (gb2);
            
        cs.insets = new Insets (0, 2, 2, 2);
        gb2.setConstraints (styleCombo, cs);
        pan.add (styleCombo);
        cs.insets = new Insets (4, 2, 0, 2);
        gb2.setConstraints (resetCtrls, cs);
        pan.add (resetCtrls);
        // These insets apply to the nested panel as a whole within the outer layout.
        cs.insets = new Insets (2, 0, 2, 0);
        gb.setConstraints (pan, cs);
        add (pan);
            
        JLabel lbl = new JLabel ("Style Name Expression:");
        cs.insets = new Insets (2, 2, 0, 2);
        gb.setConstraints (lbl, cs);
        add (lbl);
        cs.insets = new Insets (2, 2, 2, 2);
        gb.setConstraints (styleNameExpr, cs);
        add (styleNameExpr);

        cs.insets = new Insets (2, 0, 2, 0);
        gb.setConstraints (delimiterPanel, cs);
        add (delimiterPanel);
        
        // filler
        lbl = new JLabel (" ");
        // The blank filler alone has vertical weight, so it takes the spare height below the
        // controls.
        cs.weighty = 1.0;
        gb.setConstraints (lbl, cs);
        add (lbl);
    }

    public boolean canClose () {
        String text = styleNameExpr.getText();
        // Same rule as the bookmark tab: unchanged text is never rechecked, and a failed check
        // focuses the field and blocks closing.
        if ( ! text.equals(tmplArea.getFormattingStyleNameExpr()) ) {
            String errMsg = MiscUtils.checkExpression (text,
                stringClass != null ? stringClass : (stringClass=loadClass("java.lang.String")),
                "Wrong Style Name Expression" );
            if ( errMsg != null ) {
                selectMe();
                styleNameExpr.requestFocus();
                MiscUtils.showErrorMessage (this, "Template Designer", errMsg);
                return false;
            }
        }
        return true;
    }

    /**
     * Converts a missing class into an unchecked NoClassDefFoundError.
     */
    static Class loadClass (String className) {
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }
    
    /**
     * A cache separate from AreaPropDlgTab's field of the same name, also filled on first use.
     */
    static Class stringClass;

    public void done () {
        TmplStyle selectedStyle = styleCombo.getSelectedStyle();
        // Compared by reference. Either a different style object or a checked reset box triggers
        // setFormattingStyle, and the box's state is passed on as the reset flag.
        if ( selectedStyle != tmplArea.getFormattingStyle() || resetCtrls.isSelected() ) {
            tmplArea.setFormattingStyle (selectedStyle, resetCtrls.isSelected());
            dtd.touchProject();
        }

        String text = styleNameExpr.getText();
        if ( ! text.equals (tmplArea.getFormattingStyleNameExpr()) ) {
            tmplArea.setFormattingStyleNameExpr (text);
            dtd.touchProject();
        }
        
        // Delimiter
        delimiterPanel.scanControls();
        // Choosing the default delimiter clears the area's own delimiter to null. The stored font
        // and underline are left as they are.
        if ( delimiterPanel.defaultDelimiter ) {
            if ( tmplArea.getDelimiter() != null ) {
                tmplArea.setDelimiter (null);
                dtd.touchProject();
            }
        } else {
            // delimiterText is the receiver, so a null stored delimiter compares unequal and is
            // replaced. Text, font and underline are each updated and touched independently.
            if ( ! delimiterPanel.delimiterText.equals (tmplArea.getDelimiter()) ) {
                tmplArea.setDelimiter (delimiterPanel.delimiterText);
                dtd.touchProject();
            }
            if ( ! delimiterPanel.font.equals (tmplArea.getDelimiterFont()) ) {
                tmplArea.setDelimiterFont (delimiterPanel.font);
                dtd.touchProject();
            }
            if ( delimiterPanel.fontUnderline != tmplArea.getDelimiterUnderline() ) {
                tmplArea.setDelimiterUnderline (delimiterPanel.fontUnderline);
                dtd.touchProject();
            }
        }
    }

    public String getTitle () {
        return "Other";
    }
    
    /**
     * Item events from any other source are ignored. A combo fires both a deselect and a select
     * event, and no state filter is applied, so applyNewTmplStyle can be reached twice per change.
     */
    public void itemStateChanged (ItemEvent e) {
        Object o = e.getSource();
        if ( o == styleCombo ) {
            applyNewTmplStyle (styleCombo.getSelectedStyle());
            return;
        }
    }

    /**
     * Refreshes only the delimiter panel from the given style and repaints it, so the change shows
     * at once.
     */
    protected void reloadFromTmplStyle(TmplStyle tmplStyle) {
        delimiterPanel.reloadFromTmplStyle(tmplStyle);
        delimiterPanel.repaint();
    }
}  // class AreaPropOtherDlgTab
