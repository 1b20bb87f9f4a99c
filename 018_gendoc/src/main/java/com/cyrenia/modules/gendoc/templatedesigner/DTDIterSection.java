/*
 * An abstract designer section that keeps an ordered list of nested visual sections plus an
 * optional static header and footer, and turns menu commands into edits of that list. Each insert
 * command builds a section through DTD.newDTDVSection with a lazily cached Class, places it with
 * insertSection, sets its template index and then calls dtdArea.rearrange, because insertSection
 * itself does not relayout. Header and footer commands first create the component and then bind it
 * to an area made by the backing TmplIterationSection.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.templatemanager.TmplIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSectionContainer;

import java.awt.event.ActionEvent;

abstract class DTDIterSection extends DTDVSection implements DTDSectionContainer {

	/**
	 * The detail zone is marked dummy, and the nested list starts empty.
	 */
	public DTDIterSection(DTDArea area) {
		super(area);
		detail.setDummy(true);
		sections = new java.util.Vector();
	}

	abstract public MetaType getContainerMetaType();
	
	public DTDArea getDTDArea() {
		return super.getDTDArea();
	}

	/**
	 * Vector.clone is shallow, so callers may reorder the copy without affecting this section, but
	 * the section objects themselves are shared.
	 */
	public java.util.Vector getSections() {
		return (java.util.Vector)sections.clone();
	}

	public TmplIterationSection getTmplIterSection() {
		return (TmplIterationSection)getTmplSection();
	}

    public int insertSection(DTDVSection theSection, int idx) {
    	if (!(this instanceof DTDIterSection))
    		return -1;
    	
    	// A DTDPropSection accepts only static, folder or link sections; anything else returns -1
    	// before any state changes.
    	if ((this instanceof DTDPropSection)  && (
    				(!(theSection instanceof DTDStaticSection)) &&
    				(!(theSection instanceof DTDFolderSection)) &&
    				(!(theSection instanceof DTDLinkSection))
    			))
    		return -1;
    	
    	// An out-of-range index means append: with 3 sections, an idx of -1 or 7 becomes 3, and
    	// that index is returned.
    	if ((idx < 0) ||
			(idx > sections.size())
			) {
			idx = sections.size();
		}
		sections.insertElementAt(theSection, idx);
		add(theSection);
		// The detail zone goes into the area's rows panel so it gets its own row; touchProject
		// marks the project modified.
		if (theSection.getDetailZone()!=null)
			dtdArea.getRowsArea().add(theSection.getDetailZone());
		getDTD().touchProject();
		return idx;
	}

	/**
	 * Returns null rather than throwing for an index outside the list.
	 */
	public DTDVSection sectionAt(int index) {
		if ((index>=0) &&
			(index<sections.size()))
			return (DTDVSection)sections.elementAt(index);
		else
			return null;
	}

    public void actionPerformed(ActionEvent e) {
		String cmdName = e.getActionCommand();
		// An empty or null command, and any command not matched below, falls through to the
		// superclass.
		if ((cmdName==null)||(cmdName.length()<1)) {
			super.actionPerformed(e);
			return;
		}
		
		if (cmdName.equals("delete-header")) {
			if (header==null)
				return;
			header.cmdDeleteMe();
		} else
		if (cmdName.equals("delete-footer")) {
			if (footer==null)
				return;
			footer.cmdDeleteMe();
		} else
		if (cmdName.equals("add-header")) {
			addHeader();
			// The header area comes from the iteration template, so the visual header and the
			// template header stay paired.
			header.tmplArea = ((TmplIterationSection)getTmplSection()).createHeaderArea();
			header.detail.setTACY(30);
			dtdArea.rearrange();
			dtd.touchProject();
		} else
		if (cmdName.equals("add-footer")) {
			addFooter();
			footer.tmplArea = ((TmplIterationSection)getTmplSection()).createFooterArea();
			footer.detail.setTACY(30);
			dtdArea.rearrange();
			dtd.touchProject();
		} else
		if (cmdName.equals("insert-nested-static")) {
			DTDStaticSection sec = (DTDStaticSection)DTD.newDTDVSection(staticSectionClass!=null?staticSectionClass:(staticSectionClass=classForName("com.cyrenia.modules.gendoc.templatedesigner.DTDStaticSection")), dtdArea, (TmplSectionContainer)getTmplSection());
			sec.detail.setTACY(30);
			// The template index is set to 0 to match the designer position passed to
			// insertSection.
			sec.getTmplSection().setIndex(0);
			insertSection(sec, 0);
			dtdArea.rearrange();
		} else
 		if (cmdName.equals("insert-nested-folder")) {
			cmdInsertNestedFolder(0);
 		} else
 		if (cmdName.equals("insert-nested-link")) {
			cmdInsertNestedLink(0);
 		} else
		if (cmdName.equals("paste-nested-section")) {
			// Pasting happens only when the clipboard holds a section that this template container
			// can accept. A clone goes into the template at position 0 and a designer section is
			// built for it at the same index.
			if ((DTD.cbCopySection != null) &&
				(getTmplSectionContainer() != null) &&
				(getTmplSectionContainer().canContainSection(DTD.cbCopySection))
			) {
				TmplSection newTmpl = DTD.cbCopySection.cloneSection();
				getTmplSectionContainer().insertSection(newTmpl, 0);
				dtd.newSectionDTDFromTmpl(newTmpl, this, 0);
				dtdArea.rearrange();
			}
		} else
			super.actionPerformed(e);
	}

	public boolean addFooter() {
		if (footer!=null)
			return false;
		footer = new DTDStaticSection(dtdArea);
		add(footer);
		dtdArea.getRowsArea().add(footer.getDetailZone());
		return true;
	}

	public boolean addHeader() {
		if (header!=null)
			return false;
		header = new DTDStaticSection(dtdArea);
		add(header);
		dtdArea.getRowsArea().add(header.getDetailZone());
		return true;
	}

	/**
	 * Wraps the checked ClassNotFoundException in the unchecked NoClassDefFoundError, so callers
	 * need no try block.
	 */
	static private Class classForName(String c_name) {
		try {
			return Class.forName(c_name);
		} catch(ClassNotFoundException ee) {
			throw new NoClassDefFoundError(ee.getMessage());
		}
	}

    /**
     * Resolved on first use through classForName and reused afterwards.
     */
    static private Class folderSectionClass;
    static private Class staticSectionClass;
    static private Class linkSectionClass;

    public void cmdInsertNestedFolder(int index) {
		DTDFolderSection sec = (DTDFolderSection)DTD.newDTDVSection(folderSectionClass!=null?folderSectionClass:(folderSectionClass=classForName("com.cyrenia.modules.gendoc.templatedesigner.DTDFolderSection")), dtdArea, (TmplSectionContainer)getTmplSection());
		// The new folder is seeded with one static section, created against the folder's own
		// template container rather than this one.
		DTDStaticSection stat = (DTDStaticSection)DTD.newDTDVSection(staticSectionClass!=null?staticSectionClass:(staticSectionClass=classForName("com.cyrenia.modules.gendoc.templatedesigner.DTDStaticSection")), dtdArea, sec.getTmplSectionContainer());
		sec.insertSection(stat,0);
		
		insertSection(sec,index);
		sec.getTmplSection().setIndex(index);
		dtdArea.rearrange();	
	}
	
    public void cmdInsertNestedLink(int index) {
        CallToStockDlg dlg = new CallToStockDlg(DTDUtils.getFrame(dtdArea), dtd, (TmplSectionContainer)getTmplSection());
        dlg.show();
        DTDArea choosedforlink;
        // If the dialog is not confirmed or nothing was chosen, nothing is created.
        if ((!dlg.isResultOk()) ||
	        (dlg.choosed == null)
            ) {return;} else {
			choosedforlink = dlg.choosed;
		}

		DTDLinkSection sec = (DTDLinkSection)DTD.newDTDVSection(linkSectionClass!=null?linkSectionClass:(linkSectionClass=classForName("com.cyrenia.modules.gendoc.templatedesigner.DTDLinkSection")), dtdArea, (TmplSectionContainer)getTmplSection());
        
		insertSection(sec,index);
		
		sec.getTmplSection().setIndex(index);
        
        // The link targets the template of the first section of the chosen stock area.
        sec.tmplSection.setStockSection(choosedforlink.sectionAt(0).getTmplSection());
		dtdArea.rearrange();	
    }

}
