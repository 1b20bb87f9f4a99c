/*
 * Edits which properties a property iteration section walks over. A combo picks one of three
 * scopes whose index equals the section's iteration scope. Scope 0 shows a card of two checkboxes,
 * while scopes 1 and 2 share one property list that actionPerformed switches between multiple and
 * single selection. createPropList fills that list from the properties of the owner's container
 * metatype and preselects the current table or property. canClose can demand a selection for scope
 * 1, and done writes the scope, property or property table back to the section, calling
 * touchProject on changes.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.metamodel.MetaTypeProperty;
import com.cyrenia.modules.gendoc.metamodel.MetaTypePropertyTable;
import com.cyrenia.modules.gendoc.templatemanager.TmplPropertyIterationSection;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

class PropSectPropDlgTab extends DTDPropDlgTab
							implements ActionListener {

    /**
     * Indexed by iteration scope, so the entries must stay in the same order as cardNames and as
     * the scope values stored in the section.
     */
    private static String scopeTypes[] = {"All User-Defined Properties",
			   		   "Set of Properties",
			   		   "Instances of Single Property" };

    /**
     * Scopes 1 and 2 map to the same card name, so one list component serves both and is added to
     * the card pane once.
     */
    private static String cardNames[] = {"AllUserDefProperties",
                                         "ListOfProperties",
                                         "ListOfProperties"};

    private CardLayout card;				   		   
    private JPanel cardPane;
    private DTDPropSection srcSect;
    private TmplPropertyIterationSection tmplSection;
    private JList propList;
    private JComboBox scopeCombo;
    private JCheckBox excludePassed;
    private JCheckBox onlyUnknown;
    private boolean bValidate;

    public PropSectPropDlgTab (DTDPropSection source, boolean okvalid) {
	super();
	srcSect = source;
	tmplSection = srcSect.tmplSection;
	bValidate = okvalid;

	setLayout (new BorderLayout(0, 4));

 	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints cs = new GridBagConstraints();

	cs.fill = GridBagConstraints.HORIZONTAL;
	cs.insets = new Insets(4, 2, 0, 0);

	JPanel scopeSelectPan = new JPanel();
	add (scopeSelectPan, BorderLayout.NORTH);
	scopeSelectPan.setLayout (gb);

	scopeCombo = new JComboBox();
	for (int i = 0; i < scopeTypes.length; ++i)
	     scopeCombo.addItem (scopeTypes[i]);
	// The stored scope is set before the listener is added, so loading it does not run
	// actionPerformed.
	scopeCombo.setSelectedIndex(tmplSection.getIterationScope());
	scopeCombo.addActionListener (this);

	JLabel lbl = new JLabel("Scope: ");
	cs.weightx = 0;
	cs.gridwidth = 1;
	cs.insets = new Insets(4, 2, 0, 0);
	gb.setConstraints(lbl, cs);
	scopeSelectPan.add(lbl);
       	cs.weightx = 1.0;
	cs.gridwidth = GridBagConstraints.REMAINDER;
	cs.insets = new Insets(4, 0, 0, 0);
	gb.setConstraints (scopeCombo, cs);
	scopeSelectPan.add (scopeCombo);

	cardPane = new JPanel();
	add (cardPane, BorderLayout.CENTER);
	card = new CardLayout ();
	cardPane.setLayout (card);

	JPanel allPropPane = new JPanel();
	GridBagLayout gb1 = new GridBagLayout ();
	GridBagConstraints cs1 = new GridBagConstraints ();
	cs1.fill = GridBagConstraints.HORIZONTAL;
	cs1.weightx = 1;
	cs1.gridwidth = GridBagConstraints.REMAINDER;

	allPropPane.setLayout (gb1);

	excludePassed = new JCheckBox ("Exclude already iterated properties",
					tmplSection.excludePassed());
	cs1.insets = new Insets (8, 3, 0, 0);
	gb1.setConstraints (excludePassed, cs1);
	allPropPane.add (excludePassed);

	onlyUnknown = new JCheckBox ("Iterate only unknown properties",
					tmplSection.onlyUnknown());
	cs1.insets = new Insets (2, 3, 0, 0);
	gb1.setConstraints (onlyUnknown, cs1);
	allPropPane.add (onlyUnknown);

	lbl = new JLabel ("");
	cs1.weighty = 1;
	gb1.setConstraints(lbl, cs1);
	allPropPane.add (lbl);

	cardPane.add (allPropPane, cardNames[0]);

	createPropList();
	JScrollPane scroller = new JScrollPane(propList);
	cardPane.add (scroller, cardNames[1]);
	propList.ensureIndexIsVisible(propList.getSelectedIndex());

	// The stored scope indexes cardNames directly, so it must lie between 0 and 2.
	card.show (cardPane, cardNames[tmplSection.getIterationScope()]);
    }

    public void actionPerformed (ActionEvent e)	{

	if (e.getSource() == scopeCombo) {
	    // Only the card and the selection mode change here; nothing is written to the section
	    // until done.
	    int curScope = scopeCombo.getSelectedIndex();

	    card.show (cardPane, cardNames[curScope]);
	    switch (curScope)
	    {
 		case 1:
                        propList.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                        propList.setEnabled (true);
		        break;
	        case 2:
	                // getSelectedIndex gives the lowest selected row, so leaving multi-selection
	                // keeps only the first of several selected properties.
	                int index = propList.getSelectedIndex();
			propList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			propList.setSelectedIndex(index);
			propList.ensureIndexIsVisible(index);
	                propList.setEnabled (true);
	          default:
	    }
	}
    }

    /**
     * The check runs only when the tab was built with okvalid true, and only scope 1 needs a
     * selection. Scope 2 passes with nothing selected, and done then stores a null property.
     */
    public boolean canClose () {
	if (bValidate)
	{
	    if ((scopeCombo.getSelectedIndex() == 1)
					&& (propList.getSelectedIndex() < 0))
	    {
	        JOptionPane.showMessageDialog (this,
                    "You must select a property",
                    "Error", JOptionPane.ERROR_MESSAGE);
	        selectMe();
	        return false;
	    }
	}
	return true;
    }

    private void createPropList() {
	Enumeration e = tmplSection.getOwner().getContainerMetaType
							(). getProperties();
	Vector items = new Vector();
        // The current property is matched by full name, unlike the scope 1 preselection below,
        // which compares objects.
        MetaTypeProperty curPrp = tmplSection.getProperty();
	LBItem current = null;
	while (e.hasMoreElements())
	{
	    LBItem item = new LBItem();
	    item.mtProperty = (MetaTypeProperty) e.nextElement();

	    items.addElement(item);
	    if (curPrp != null
			&& curPrp.getFullName().equals
			(item.mtProperty.getFullName()))
	        current = item;
	}
	propList = new JList(items);
	propList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	int cnt = items.size();
	
	// Visible rows are clamped to 10..25, so 4 properties still get 10 rows and 40 get 25.
	if (cnt > 25)
	    cnt = 25;
	if (cnt < 10)
	    cnt = 10;

	propList.setVisibleRowCount(cnt);
        switch (tmplSection.getIterationScope())
	{
	    case 1:
                propList.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		MetaTypePropertyTable tbl= tmplSection.getPropertyTable();

		// Each table entry is looked up by name, and names that resolve to no property are
		// skipped. Matches are found by identity with a linear scan of the list, which reuses cnt
		// as its index.
		Enumeration en = tbl.propertyNames();
		while (en != null && en.hasMoreElements())
		{
		    MetaTypeProperty prp = tbl.findProperty
							((String)en.nextElement());
		    if (prp == null) continue;
	
		    for (cnt = 0; cnt < items.size(); cnt++)
		    {
			if (((LBItem)items.elementAt(cnt)).mtProperty == prp)
			{
			    propList.addSelectionInterval (cnt, cnt);
			    break;
			}
		    }
		}
		break;
	    case 2:
			propList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			if (current != null)
	    		propList.setSelectedValue(current,false);
	    default:
	}
    }

    public void done ()
    {
	MetaTypeProperty mtProp = null;
        // Read before the switch for use by scope 2; under multi-selection this is the first
        // selected item.
        LBItem lbitem = (LBItem) propList.getSelectedValue();
        if (lbitem != null)
           mtProp = lbitem.mtProperty;

	int old_scope = tmplSection.getIterationScope();
	switch(scopeCombo.getSelectedIndex())
	{
	    case 0:
	        // The property is cleared only when switching into scope 0, but the two checkbox flags
	        // are compared and saved on every close in scope 0.
	        if (old_scope != 0)
	        {
            	    tmplSection.setIterationScope(0);
            	    tmplSection.setProperty(null);
	    	    srcSect.dtd.touchProject();
	        }
		if (excludePassed.isSelected() != tmplSection.excludePassed())
                {
		    tmplSection.setExcludePassed (excludePassed.isSelected());
		    srcSect.dtd.touchProject();
		}
		if (onlyUnknown.isSelected() != tmplSection.onlyUnknown())
                {
		    tmplSection.setOnlyUnknown (onlyUnknown.isSelected());
		    srcSect.dtd.touchProject();
		}
		break;
	    case 1:
		// The table is cleared and rebuilt from the current selection each time, and touchProject
		// runs even when the same properties were selected again.
		MetaTypePropertyTable tbl= tmplSection.getPropertyTable();
		tbl.clear();
		tmplSection.setIterationScope(1);
		Object[] ao = propList.getSelectedValues();
		int cnt = 0;
		for (; ao != null && cnt < ao.length; cnt++)
		    tbl.addProperty(((LBItem) ao[cnt]).mtProperty);
		srcSect.dtd.touchProject();
		break;
	    case 2:
		// The property is compared by identity, and a null mtProp from an empty selection is
		// stored as is.
		if (old_scope != 2
                   || tmplSection.getProperty() != mtProp)
                {
		    tmplSection.setIterationScope(2);
		    tmplSection.setProperty(mtProp);
		    srcSect.dtd.touchProject();
                }
	}
    }

    public String getTitle() {
        return "Iteration Scope";
    }

    public class LBItem {
        public MetaTypeProperty mtProperty;

        /**
         * Builds a row such as " name  <int, hardcoded> ". A string property shows only "
         * <hardcoded>" when hardcoded, or else just its name.
         */
        public String toString() {
	    String text = mtProperty.getFullName();
	    if (mtProperty.getType() != "string") {
		text = text + "  <" + mtProperty.getType();
		if (mtProperty.isHardcoded())
		    text = text + ", hardcoded";
		text = text + '>';
	    } else {
            	if (mtProperty.isHardcoded())
		    text = text + "  <hardcoded>";
	    }
	    return ' ' + text + ' ';
       }
    }

}
