/*
 * Provides the shared behaviour of the vertical section strips in the template designer. Each
 * section is a Swing component that nests an optional header, an optional footer and child
 * sections, keeps a detail zone for controls, and mirrors a TmplSection in the template model.
 * User actions arrive through the popup menu built by makeMyMenu, the expand/collapse toggle
 * button and mouse events, and they all lead to actionPerformed. Its handlers edit both the
 * component tree and the template model, then call dtdArea.rearrange. Layout runs top-down through
 * rearrange, layoutSection and layoutZone, which share one Point whose x is the offset inside the
 * current section and whose y is the running offset across the area. Deletion goes through
 * willBeDeleted, which tears down children before the section itself.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.metamodel.MetaType;
import com.cyrenia.modules.gendoc.templatemanager.TmplArea;
import com.cyrenia.modules.gendoc.templatemanager.TmplIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplSectionContainer;
import com.cyrenia.modules.gendoc.templatemanager.TmplStaticSection;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

// Abstract base class for template sections.
//
// This Component has composite structure:
//   it contains other Components such as the detail zone, header, footer
//   or nested sections.
//   Only the detail zone stores controls.
abstract class DTDVSection extends JComponent
  implements MouseListener, MouseMotionListener, ActionListener {

  /**
   * Shared designer object. It supplies the current object, the rpHeader, rpFooter, pgHeader and
   * pgFooter references, and the font and page measures used by layout and painting.
   */
  protected DTD dtd;  // my main object
  protected DTDArea dtdArea;  // my parent area
  /**
   * Child sections in display order. The list may be null, which getSections, getRow4Dragging,
   * getSelectedControls and rearrange treat as having no children.
   */
  protected Vector sections;  // subsections of this section

  /**
   * Optional parts. Only iteration sections offer menu items to add or delete them, and isHeader
   * and isFooter identify a child by comparing it against these references.
   */
  protected DTDStaticSection header;
  protected DTDStaticSection footer;
  protected DTDVZone detail;  // my detail zone, in which controls are placed

  /**
   * setCollapsed keeps this flag in step with the toggle button's selected state and the
   * template's collapsed flag.
   */
  protected boolean collapsed;  // true if this section is collapsed
  protected DTDToggleButton button;

  /**
   * Set by mousePressed when a bottom-edge resize starts, and cleared on release or once the
   * tracker stops dragging. dragOffset holds the Y of the press.
   */
  protected boolean dragging;
  protected int dragOffset;

  /**
   * Class objects that the command handlers load lazily through loadClass. They are shared by all
   * sections and compared by identity to decide which kind of section to build.
   */
  static Class staticSectionClass;
  static Class folderSectionClass;
  static Class linkSectionClass;
  static Class elemSectionClass;
  static Class propSectionClass;

  public DTDVSection(DTDArea dtdArea) {
      this.dtdArea=dtdArea;
      // The designer is taken from the area, so dtdArea must be non-null.
      dtd = dtdArea.getDTD();

      addMouseListener(this);
      addMouseMotionListener(this);

     // The button is created and added before the detail zone. rearrange and paint later read
     // whether the button is visible.
     createButton();
     detail=new DTDVZone(this);
  }
  //------------------------------------------------------------------------
  private void AddHdrFtrMenu(JComponent menu) {

      // Header and footer entries are offered only on iteration sections. Each entry switches
      // between add and delete depending on whether that part already exists.
      if (!(this instanceof DTDIterSection))
          return;


      DTDUtils.addMenuSeparator(menu);

      if (header == null)
          DTDUtils.addMenuItem(menu, this, "Add Header", "add-header");
      else
          DTDUtils.addMenuItem(menu, this, "Delete Header", "delete-header");

      if (footer == null)
          DTDUtils.addMenuItem(menu, this, "Add Footer", "add-footer");
      else
          DTDUtils.addMenuItem(menu, this, "Delete Footer", "delete-footer");

  }
  //------------------------------------------------------------------------
  private void AddNestedSiblingMenu(JComponent menu) {

      // Main-frame sections get neither submenu.
      if (isMainFrame())
          return;

      // Nested insertion is possible only inside iteration sections. Element and property
      // iterators are offered only on DTDXSection subclasses, and not on a folder whose template
      // iterates properties intrinsically.
      if (this instanceof DTDIterSection) {
        JMenu sub=(JMenu)menu.add(new JMenu("Insert Nested Section"));

        DTDUtils.addMenuItem(sub,this,"Static Section","insert-nested-static");
        if (this instanceof DTDXSection &&
            (!(this instanceof DTDFolderSection) ||
             (!((DTDFolderSection)this).tmplSection.isPropIteratorIntrinsic()) )) {
            DTDUtils.addMenuItem(sub,this,"Element Iterator...","insert-nested-elem");
            DTDUtils.addMenuItem(sub, this, "Element Property Iterator", "insert-nested-prop");
        }
        DTDUtils.addMenuItem(sub,this,"Folder Section","insert-nested-folder");
        DTDUtils.addMenuItem(sub,this,"Call to Stock Section...","insert-nested-link");
        sub.addSeparator();
        JMenuItem mi=DTDUtils.addMenuItem(sub, this,"Paste from clipboard","paste-nested-section");
        // Paste stays enabled only when this section accepts the clipboard section. A property
        // section takes only static sections it can contain, while other DTDXSection types ask
        // their iteration template.
        if (DTD.cbCopySection==null)
           mi.setEnabled(false);
        else {
         if ((this instanceof DTDPropSection &&
               DTD.cbCopySection instanceof TmplStaticSection &&
               ((DTDPropSection)this).tmplSection.canContainSection(DTD.cbCopySection))
            ||
             (this instanceof DTDXSection &&
               ((DTDXSection)this).getTmplIterSection().canContainSection(DTD.cbCopySection)
             ) )
         {
            // paste allowed
         }
         else
           mi.setEnabled(false); // clipboard content cannot be pasted here
       }
     }

     // Footers and stock sections cannot get siblings, so the sibling submenu is left out for
     // them.
     if (isFooter() || isStock())
       return;

      JMenu sub=(JMenu)menu.add( new JMenu( "Insert Sibling Section" ));
      DTDUtils.addMenuItem(sub,this,"Static Section","insert-sibling-static");
      Container parent=getParent();
      // Under a folder that iterates properties intrinsically, no iterator siblings are offered.
      // Otherwise an element iterator is always offered, and a property iterator only under a
      // DTDXSection parent.
      if (parent instanceof DTDFolderSection && ((DTDFolderSection)parent).tmplSection.isPropIteratorIntrinsic()) {
      }
      else {
          DTDUtils.addMenuItem(sub, this, "Element Iterator...", "insert-sibling-elem");
        if (parent instanceof DTDXSection) {
          DTDUtils.addMenuItem(sub,this,"Element Property Iterator","insert-sibling-prop");
        }
      }
      DTDUtils.addMenuItem(sub,this,"Folder Section","insert-sibling-folder");
      DTDUtils.addMenuItem(sub,this,"Call to Stock Section...","insert-sibling-link");

      TmplSectionContainer tsc;
      // A section whose parent is not a section sits at area level, so its siblings belong to the
      // template manager.
      if (!(parent instanceof DTDVSection)) {
        tsc=dtd.tmplManager;
      }
      else {
        tsc=((DTDVSection)parent).getTmplSectionContainer();
      }

      sub.addSeparator();
      JMenuItem mi=DTDUtils.addMenuItem(sub,this,"Paste from clipboard","paste-sibling-section");
      // Paste is disabled when the container is unknown, the clipboard is empty, or the container
      // rejects the clipboard section.
      if (tsc==null || DTD.cbCopySection==null || !tsc.canContainSection(DTD.cbCopySection))
         mi.setEnabled(false);
  }
  //------------------------------------------------------------------------
  public void actionPerformed(ActionEvent e) {
      String cmd;
      cmd=e.getActionCommand();
      // Commands come from the popup menu items and the toggle button. A null or empty command is
      // ignored, and an unrecognised command passes through every test without effect.
      if (cmd==null || cmd.length()<1)
         return;

      if (cmd.equals("properties")) {
          cmdProperties();
      } else

      if (cmd.equals("collapse")) {
          setCollapsed( true, true);
      } else
      if (cmd.equals("expand")) {
          setCollapsed( false, true);
      } else
      if (cmd.equals("expand-collapse")) { // by button
          // The toggle collapses the parent instead of this section when this is the parent's only
          // child and the parent has neither header nor footer. The button is then reset to
          // unselected, because this section itself stays expanded.
          setMeCurrent();
          DTDVSection parent=getParentSection();
          if (!collapsed &&
              isSingle() &&
              parent != null &&
              parent.header==null &&
              parent.footer==null)
          {
              button.setSelected(false);
              parent.setCollapsed( true, true);
          } else {
            setCollapsed( ! collapsed, true);
          }
      } else

      if (cmd.equals("move-up")) {
          swapMe(true);
      } else
      if (cmd.equals("move-down")) {
          swapMe(false);
      } else

      if (cmd.equals("insert-sibling-static")) {
          // Each insert command takes its section class from the static cache and loads it on
          // first use.
          cmdInsertSibling((staticSectionClass != null) ?  staticSectionClass : (staticSectionClass=loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDStaticSection")));
      }
      else
      if (cmd.equals("insert-sibling-elem")) {
          cmdInsertSibling((elemSectionClass != null) ?  elemSectionClass : (elemSectionClass=loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDElemSection")));
      } else
      if (cmd.equals("insert-sibling-prop")) {
          cmdInsertSibling((propSectionClass != null) ?  propSectionClass :(propSectionClass=loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDPropSection")));
      } else
      if (cmd.equals("insert-sibling-link")) {
          cmdInsertSibling((linkSectionClass != null) ?  linkSectionClass :(linkSectionClass=loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDLinkSection")));
      } else
      if (cmd.equals("insert-sibling-folder")) {
          cmdInsertSibling((folderSectionClass != null) ?  folderSectionClass :(folderSectionClass=loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDFolderSection")));
      } else

      if (cmd.equals("rename-stock")) {
          cmdRenameStock();
      } else

      if (cmd.equals("delete")) {
          cmdDeleteMe();
      } else
      if (cmd.equals("copy-section")) {
          cmdCopySection();
      } else
      if (cmd.equals("paste-sibling-section")) {
          cmdPasteSibling();
      }

  }
  //------------------------------------------------------------------------
  public void applyTipLineText() {
      // The 'T' title, plus a collapsed marker when collapsed, goes to the status line.
      // mouseExited clears the status line again.
      String s=getTitleString('T');
      if(isCollapsed())
        s+=" (Collapsed)";
      dtd.setStatusText(s);
  }
  //------------------------------------------------------------------------
  static Class loadClass(String classname) {
    try {
      // A missing class surfaces as an unchecked NoClassDefFoundError, so callers need no try
      // block.
      return(Class.forName(classname));
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError (e.getMessage());
    }
  }
  //------------------------------------------------------------------------
  public void cmdCopySection() {
     // Main-frame sections are not copied. The clipboard receives the result of cloneSection, and
     // every paste calls cloneSection again, so one copy can be pasted several times.
     if (isMainFrame())
       return;

     DTD.cbCopySection=getTmplSection().cloneSection();
  }
  //------------------------------------------------------------------------
  public void cmdDeleteMe() {
      // Main-frame sections, stock sections and the last remaining root section of the main area
      // are never deleted here. Any other section has its whole subtree removed, followed by a
      // re-layout.
      if (isMainFrame())
          return;

      if (isStock()) {
          // no error message, this function is protected in more robust menu
          return;
      }
      if (isRoot() && dtdArea.getSections().size() == 1) // cannot delete very last section
          return;


      willBeDeleted(true);
  }
  //------------------------------------------------------------------------
  public DTDVSection cmdInsertSibling(Class cclas) {

      // Stock sections have no siblings, so null is returned.
      if (this.isStock()) {
          return null;
      }

      DTDIterSection iparent = null;
      DTDSectionContainer dtdSectContr;
      TmplSectionContainer tmplSectContr;

      // The new section goes into the same container as this one: the enclosing section, or at top
      // level the main area and the template manager. The cast expects any parent section to be an
      // iteration section.
      if (getParentSection() != null) {
          iparent = (DTDIterSection)getParentSection();
          dtdSectContr = iparent;
          tmplSectContr=iparent.getTmplSectionContainer();
      } else {
          dtdSectContr = dtd.getMainArea();
          tmplSectContr = dtd.getTmplManager();
      }

      // Under a property section only static, folder and link sections may be inserted. Any other
      // kind is refused with a null result.
      if (iparent!=null && iparent instanceof DTDPropSection) {
        if (cclas!=( (staticSectionClass != null) ?  staticSectionClass : (staticSectionClass=loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDStaticSection")) ) &&
            cclas!=( (folderSectionClass != null) ?  folderSectionClass : (folderSectionClass=loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDFolderSection")) ) &&
            cclas!=( (linkSectionClass != null) ?  linkSectionClass : (linkSectionClass=loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDLinkSection")) )) {
            // A property section may only contain Static, Folder and Link sections.
            return null;
        }
      }

      DTDArea choosedforlink=null;

      // A link section needs a target first. The dialog chooses a stock area, and cancelling or
      // choosing nothing aborts before anything is created.
      if (cclas==((linkSectionClass != null) ? linkSectionClass : (linkSectionClass=loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDLinkSection")))) {
          CallToStockDlg dlg=new CallToStockDlg(DTDUtils.getFrame(dtdArea),dtd,tmplSectContr);
          dlg.show();
          if (!dlg.isResultOk() || dlg.choosed==null) {
              return null;
          }
          choosedforlink=dlg.choosed;
      }

      MetaType newMetaType=null;
      // An element iterator needs a meta type. It is chosen in a dialog that starts from the
      // container's own meta type, and making no choice aborts the insertion.
      if (cclas==((elemSectionClass != null) ? elemSectionClass : (elemSectionClass=loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDElemSection"))))
      {
          MetaType mt=dtdSectContr.getContainerMetaType();
          ChooseMetaTypeDlg dlg=new ChooseMetaTypeDlg(DTDUtils.getFrame(dtdArea), mt, null);
          dlg.show();
          if (dlg.resultMetaType==null)
             return null;
          newMetaType=dlg.resultMetaType;
      }

      // The view section is built against the container's template and then inserted right after
      // this one. For example, if this section is at index 2, the new section goes to index 3.
      DTDVSection newSect = DTD.newDTDVSection(cclas,dtdArea, tmplSectContr);

      DTDStaticSection statSect=null;

      if (newMetaType!=null &&
         cclas==((elemSectionClass != null) ? elemSectionClass : (elemSectionClass=loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDElemSection"))))
      {
          ((DTDElemSection)newSect).tmplSection.setMetaType(newMetaType);
      }
      dtdSectContr.insertSection(newSect, dtdSectContr.getSections().indexOf(this) + 1);

      // The template index is read back from the view list after insertion, so the view and
      // template positions agree.
      newSect.getTmplSection().setIndex(dtdSectContr.getSections().indexOf(newSect));

      // Every new iteration section starts with one static child. That child's zone height value
      // is set to 30.0 and is converted to pixels by Unit2Pix during layout.
      if (newSect instanceof DTDIterSection) {
          statSect = (DTDStaticSection) DTD.newDTDVSection( (staticSectionClass != null) ?  staticSectionClass : (staticSectionClass=loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDStaticSection")), dtdArea, newSect.getTmplSectionContainer());
          ((DTDIterSection)newSect).insertSection(statSect,0);
          statSect.getDetailZone().setTACY(30.0);
      }

      // The link's template is pointed at the template of the first section in the chosen stock
      // area.
      if (cclas==((linkSectionClass != null) ? linkSectionClass : (linkSectionClass=loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDLinkSection")))) {
           ((DTDLinkSection)newSect).tmplSection.setStockSection(choosedforlink.sectionAt(0).getTmplSection());
      }

      // The property dialog runs after insertion. If it returns false, the section is removed
      // again without a re-layout and null is returned.
      if (cclas == ((propSectionClass != null) ? propSectionClass : (propSectionClass =  loadClass("com.cyrenia.modules.gendoc.templatedesigner.DTDPropSection")))) {
          if (! ((DTDPropSection)newSect).doPropDlg(false)) {
              newSect.willBeDeleted(false);
              return null;
          }
      }
      
      
      // A single re-layout of the whole area positions the new section and shifts everything below
      // it.
      dtdArea.rearrange();
      return newSect;
  }
  //------------------------------------------------------------------------
  public void cmdPasteSibling() {
      // Pasting clones the clipboard again and inserts the clone into the template container
      // first. The view is then built from that template at the same index, one past this section.
      if (DTD.cbCopySection==null)
        return;

      TmplSectionContainer tsc;
      DTDSectionContainer dsc;

      Container parent=getParent();

      // Only sections placed directly in the area's heads area, or inside an iteration section,
      // can take pasted siblings.
      if (parent!=dtdArea.headsArea &&
          !(parent instanceof DTDIterSection))
      {
          return;
      }

      if (!(parent instanceof DTDVSection)) {
        dsc=dtdArea;
        tsc=dtd.tmplManager;
      }
      else {
        dsc=(DTDIterSection)parent;
        tsc=((DTDIterSection)parent).getTmplSectionContainer();
      }

      // Nothing happens when the container rejects the clipboard section.
      if (tsc!=null && tsc.canContainSection(DTD.cbCopySection)) {

          int index=dsc.getSections().indexOf(this)+1;

          TmplSection newTmpl=DTD.cbCopySection.cloneSection();

          tsc.insertSection( newTmpl, index);
          dtd.newSectionDTDFromTmpl(newTmpl,dsc,index);

          dtdArea.rearrange();
      }
  }
  //------------------------------------------------------------------------
  public void cmdProperties() {
  }
  //------------------------------------------------------------------------
  public void cmdRenameStock() {
     // Only stock sections have a name to rename. Cancelling the dialog returns null and changes
     // nothing. On success the section repaints, the frame title is refreshed and the project is
     // marked as changed.
     if (!isStock())
       return;

     getTmplSection().getStockSectionName();
     Object o=JOptionPane.showInputDialog(dtdArea,"Enter new name:", "Rename Stock Section",JOptionPane.PLAIN_MESSAGE,null,null, this.getTmplSection().getStockSectionName());
     if (o!=null) {
       getTmplSection().setStockSectionName(o.toString());
       repaint();

       DTDAreaFrame frame=getDTDArea().getDTDFrame();
       if (frame!=null)
          frame.applyTitle();
       dtd.touchProject();
     }
  }
  //------------------------------------------------------------------------
  void createButton() {
      // The button is a square one standard font height on each side, and it sends
      // "expand-collapse" to this section.
      button=new DTDToggleButton();
      button.setSize(dtd.getStdFontHeight(),dtd.getStdFontHeight());
      button.setActionCommand("expand-collapse");
      button.addActionListener(this);
      add(button);
  }
  //------------------------------------------------------------------------
  public void doPopupMenu(int x_ms, int y_ms ) {
      JPopupMenu menu=new JPopupMenu();
      makeMyMenu(menu);
      // The menu is shown only when DTDUtils.isMenuOk accepts what makeMyMenu built.
      if (!DTDUtils.isMenuOk(menu))
          return;

      menu.show(this, x_ms, y_ms);
  }
  //------------------------------------------------------------------------
  public DTD getDTD() {
      return dtd;
  }
  //------------------------------------------------------------------------
  public DTDArea getDTDArea() {
      return dtdArea;
  }
  //------------------------------------------------------------------------
  public DTDVZone getDetailZone() {
      return detail;
  }
  //------------------------------------------------------------------------
  public DTDVSection getFooterSection() {
      return footer;
  }
  //------------------------------------------------------------------------
  public DTDVZone getFooterZone() {
      return (footer==null) ? null : footer.getDetailZone();
  }
  //------------------------------------------------------------------------
  public DTDVSection getHeaderSection() {
      return header;
  }
  //------------------------------------------------------------------------
  public DTDVZone getHeaderZone() {
      return (header==null) ? null : header.getDetailZone();
  }
  //------------------------------------------------------------------------
  public DTDSectionContainer getParentDTDSectionContainer() { // always return non-null
      // An iteration parent is used as the container. Every other case, including a parent section
      // that does not iterate, yields the area.
      if (getParentIterSection()!=null)
          return getParentIterSection();
      else
          return dtdArea;
  }
  //------------------------------------------------------------------------
  public DTDIterSection getParentIterSection() {
      // Only the direct parent is checked. A parent section that is not an iteration section gives
      // null.
      DTDVSection par=getParentSection();

      if (par==null)
          return null;

      if (par instanceof DTDIterSection)
          return (DTDIterSection)par;
      else
          return null;
  }
  //------------------------------------------------------------------------
  public DTDVSection getParentSection() {
      // Only the immediate AWT parent counts. A section whose container is not itself a section
      // reports no parent section.
      Container pr=getParent();
      if (pr==null)
          return null;

      if (!(pr instanceof DTDVSection))
          return null;
      else
          return (DTDVSection)pr;
  }
  //------------------------------------------------------------------------
  public DTDVZone getRow4Dragging() { // get row, on which this section
            // object should be dropped on dragging.
            // returns NULL if this section object is collapsed or does not have rows.
      if (collapsed || isCaller())
          return null;
      else
      if (footer!=null)
          return footer.detail;
      else
      if (sections==null || sections.size()==0)
          return detail;
      else {
          // The zone under the bottom edge is found by descending: the footer's own zone,
          // otherwise this detail zone when there are no children, otherwise the last child's
          // result. A collapsed section, a link section or a collapsed last child gives null, so
          // no resize starts.
          if (sectionAt(sections.size()-1).collapsed)
              return null;
          else
              return sectionAt(sections.size()-1).getRow4Dragging();
      }
  }
  //------------------------------------------------------------------------
  public Vector getSections() {
     // A null list is returned as null. Otherwise a shallow Vector copy is returned, so callers
     // cannot reorder the live list but do share the section objects.
     if (sections==null)
         return null;
     return (Vector) sections.clone();
  }
  //------------------------------------------------------------------------
   public void getSelectedControls(Vector v) {

      // Static sections contribute only their detail zone. Other sections gather from their
      // children, then the header, then the footer, and their own detail zone is not searched.
      if (this instanceof DTDStaticSection) {
          detail.getSelectedControls(v);
          return;
      }

      if (sections != null) {
          for (int i = 0; i < sections.size(); i++)
              sectionAt(i).getSelectedControls(v);
      }

      if (header != null)
          header.getSelectedControls(v);

      if (footer != null)
          footer.getSelectedControls(v);

   }
  //------------------------------------------------------------------------
  public abstract String getTitleString(char id);
  //------------------------------------------------------------------------
  public TmplArea getTmplArea() {
      return null;
  }
  //------------------------------------------------------------------------
  public TmplIterationSection getTmplIterSection() {
      return null;
  }
  //------------------------------------------------------------------------
  public abstract TmplSection getTmplSection();
  //------------------------------------------------------------------------
  public TmplSectionContainer getTmplSectionContainer() {
      return null;
  }
  //------------------------------------------------------------------------
  public String getTmplStockTitle() {
      return getTmplSection().getStockSectionName();
  }
  //------------------------------------------------------------------------
  public DTDVSection getTopLevelSection() { // return top parent section for this section

      // The loop walks every ancestor and keeps the last section it finds. The result is the
      // outermost enclosing section, or null when no section encloses this one.
      Container con=getParent();
      DTDVSection top=null;
      while(con!=null) {
          if (con instanceof DTDVSection)
              top=(DTDVSection)con;
          con=con.getParent();
      }

      return top;
  }
  //------------------------------------------------------------------------
  public boolean isCaller() {
      // Only link sections count as callers. Layout then shows them as a one-line bar with no
      // toggle button.
      if (this instanceof DTDLinkSection)
          return true;
      return false;
  }
  //------------------------------------------------------------------------
  public boolean isCollapsed() {
      return collapsed;
  }
  //------------------------------------------------------------------------
  public boolean isFooter() {
     // A footer is recognised by its parent's footer field pointing at this component, so the
     // check only succeeds while this is still attached to that parent. isHeader works the same
     // way.
     Container par=getParent();
     if (par==null)
         return false;
     if (!(par instanceof DTDVSection))
       return false;
     if (((DTDVSection)par).footer==this)
        return true;
     else
        return false;
  }
  //------------------------------------------------------------------------
  public boolean isHdrFtr() {
     return (isHeader() || isFooter());
  }
  //------------------------------------------------------------------------
  public boolean isHeader() {
     Container par=getParent();
     if (par==null)
         return false;
     if (!(par instanceof DTDVSection))
       return false;
     if (((DTDVSection)par).header==this)
        return true;
     else
        return false;
  }
  //------------------------------------------------------------------------
  public boolean isMainFrame() {
    // Main-frame sections are exactly those referenced by the designer's rpHeader, rpFooter,
    // pgHeader or pgFooter fields.
    if (dtd.rpHeader==this)
       return true;
    if (dtd.rpFooter==this)
       return true;
    if (dtd.pgHeader==this)
       return true;
    if (dtd.pgFooter==this)
       return true;

    return false;
  }
  //------------------------------------------------------------------------
  public boolean isNonremovable() {
      // Removal is blocked exactly when isSingle holds.
      return isSingle();
  }
  //------------------------------------------------------------------------
  public boolean isRoot() {
     // A root is a top-level section of the main area that is not a main-frame section.
     if (isMainFrame())
        return false;
     if (getParentSection()!=null) // i have parent section
        return false;
     if (dtdArea!=dtd.mainArea)  // i am not in main frame
        return false;

      return true;
  }
  //------------------------------------------------------------------------
  public boolean isSectionVisible() {
    Container par=getParent();

    // The loop climbs until the first container that is not a section. Any collapsed section along
    // the way hides this one; for example, a grandchild of a collapsed section is invisible even
    // when its own parent is expanded.
    while(par!=null) {
      if (! (par instanceof DTDVSection)) {
          return true;
      }
      else
      if (((DTDVSection)par).collapsed)
          return false;
        
      par=par.getParent();
    }

    return true;
  }
  //------------------------------------------------------------------------
  public boolean isSingle() {  // is single section in the area
// return true if and only if this section object is the only sibling.

     if (dtdArea.sections.size()==1 && dtdArea.sections.elementAt(0)==this)
         return true;

     // When this is not the area's only section, the check moves to the parent section's list. A
     // section with no parent section that is not alone in the area is not single.
     DTDVSection parent=getParentSection();

     if (parent==null)
         return false;

     if (parent.sections.size()==1 && parent.sections.elementAt(0)==this)
         return true;

     return false;
  }
  //------------------------------------------------------------------------
  public boolean isStock() {
      // A stock section is a top-level section of any area other than the main area.
      if (dtdArea==dtd.mainArea)
          return false;
      if (getParentSection()!=null) // i have parent section
          return false;
      return true;
  }
  //------------------------------------------------------------------------
  private void layoutSection(DTDVSection sec, Point offset, boolean visible) {
      // The child is placed at offset.x, its position inside this section, and lays itself out
      // with the same Point. When visible and expanded, offset.x advances by however far the child
      // moved offset.y. For example, offset.x 16 and offset.y 116 with a child that adds 30 gives
      // offset.x 46. Otherwise offset.x is restored, and the child takes no space here.
      int sav_local=offset.x;

      if (! visible) { // if section is invisible, set some dummy values
          // Hidden children still get a location and their own rearrange, so their zones are sized
          // to zero height.
          sec.setLocation(dtd.getHorzSectShift(),offset.x);
          sec.rearrange(offset);
          offset.x=sav_local;
      } else
      if (collapsed) {
        sec.setLocation(dtd.getHorzSectShift(),offset.x);
        sec.rearrange(offset);
        offset.x=sav_local;
      } else {
        sec.setLocation(dtd.getHorzSectShift(),offset.x);
        int sav_1=offset.y;
        sec.rearrange(offset);
        offset.x=sav_local+offset.y-sav_1;
      }
  }
  //------------------------------------------------------------------------
  private void layoutZone(DTDVZone zone, Point offset, boolean visible) {
// recalc sizes for zone and set bounds
    int cy;
    // The zone spans the page width at offset.y. It gets zero height when hidden or when this
    // section is collapsed. Otherwise its stored height is converted by Unit2Pix and added to both
    // offsets; for example, 30 pixels moves offset.x from 0 to 30 and offset.y from 116 to 146.
    int pg_cx=dtd.getPageWidthPix();    // page width in pixels

    // recalcMinHeight runs before the height is read, even when the zone ends up with zero height.
    zone.recalcMinHeight();
    
    if (!visible) {
        zone.setBounds(0, offset.y, pg_cx, 0);
    } else
    if (collapsed) {
        zone.setBounds(0, offset.y, pg_cx, 0);
    } else {
        cy=dtd.Unit2Pix(zone.getTACY());

        zone.setBounds(0, offset.y, pg_cx, cy);

        offset.x+=cy;  // offset inside this section
        offset.y+=cy;  // vertical offset

        // nothing to do for width
    }
  }
  //------------------------------------------------------------------------
  public void makeMyMenu(JComponent menu) {

      // Main-frame sections get only a disabled Properties item. Headers and footers keep the item
      // but disabled.
      JMenuItem mi=DTDUtils.addMenuItem(menu,this,"Properties...","properties");
      if (isMainFrame()) {
         mi.setEnabled(false);
         return;
      }

      if (isHdrFtr())
          mi.setEnabled(false);

      // A link section offers to open its stock section, and the item is disabled while no stock
      // section is assigned.
      if (this instanceof DTDLinkSection) {
          DTDLinkSection sts=(DTDLinkSection)this;
          mi=DTDUtils.addMenuItem(menu,this,"Show Stock Section","open-link");
          if (sts.tmplSection.getStockSection()==null)
             mi.setEnabled(false);
      }

      DTDUtils.addMenuSeparator(menu);

      AddNestedSiblingMenu(menu);
      DTDUtils.addMenuSeparator(menu);

      // Delete is left out for stock sections and disabled for a section that is alone among its
      // siblings.
      if (!isMainFrame() && ! isStock()) {
          mi = DTDUtils.addMenuItem(menu, this, "Delete", "delete");
          if (isNonremovable()) {
              mi.setEnabled(false);
          }
      }

      if (!isMainFrame())
        mi = DTDUtils.addMenuItem(menu, this, "Copy", "copy-section");


      if (isStock())
        DTDUtils.addMenuItem(menu, this, "Rename...", "rename-stock");

      if (! isStock() && ! isHdrFtr() && !isMainFrame()) {
          DTDUtils.addMenuSeparator(menu);

          // Move Up and Move Down are disabled at the ends of the sibling list: index 0 cannot
          // move up and the last index cannot move down.
          Vector v=getParentDTDSectionContainer().getSections();

          mi = DTDUtils.addMenuItem(menu, this, "Move Up", "move-up");
            if(v.indexOf(this)<1)
              mi.setEnabled(false);

          mi = DTDUtils.addMenuItem(menu, this, "Move Down", "move-down");
            if(v.indexOf(this)>=v.size()-1)
              mi.setEnabled(false);
      }


      AddHdrFtrMenu(menu);
  }
  //------------------------------------------------------------------------
  public void mouseClicked(MouseEvent e) {
  }
  //------------------------------------------------------------------------
  public void mouseDragged(MouseEvent e) {
  // continue resizing the row under the bottom edge of this section

      if (!dragging)
          return;

      // While dragging, the row's bottom edge follows the mouse: the delta from the press Y is
      // added to the row's last pixel. For example, a press at 100, the mouse now at 110 and a
      // 30-pixel row give 39. If the row is gone or the tracker has stopped, dragging ends.
      DTDVZone vrow=getRow4Dragging();
      if (vrow!=null && DTDAbstractTracker.isDragging()) {
          vrow.dragMove(0, e.getY()-dragOffset+(vrow.getHeight()-1));
      } else
          dragging=false;
  }
  //------------------------------------------------------------------------
  public void mouseEntered(MouseEvent e) {
      applyTipLineText();
  }
  //------------------------------------------------------------------------
  public void mouseExited(MouseEvent e) {
      dtd.setStatusText("");
  }
  //------------------------------------------------------------------------
  public void mouseMoved(MouseEvent e) {
      // The bottom 4 pixels of an expanded section act as a resize handle and show the
      // south-resize cursor.
      Dimension size = getSize();

      if (collapsed || e.getY() < size.height - 4) {
          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      } else {
          setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
      }
  }
  //------------------------------------------------------------------------
  public void mousePressed(MouseEvent e) {
  // begin dragging
      DTDVZone vrow=getRow4Dragging();
      // Dragging starts only when there is a zone to resize, the press is in the bottom 4-pixel
      // band of an expanded section, and the left button is used. dragging is then set to whatever
      // the tracker reports after dragBegin.
      if (vrow==null)
          return;

      if (collapsed || e.getY() < getHeight() - 4)
          return;

      if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
          return;
      }
      dragOffset=e.getY();

      vrow.dragBegin(e.getX(),vrow.getHeight()-1);
      dragging = DTDAbstractTracker.isDragging();
  }
  //------------------------------------------------------------------------
  public void mouseReleased(MouseEvent e) {
      // Any release first makes this section current. A release without the left button opens the
      // popup menu at the mouse position. A left release finishes a pending resize, using the same
      // delta as mouseDragged.
      setMeCurrent();

      int mod=e.getModifiers();

      if ((mod & InputEvent.BUTTON1_MASK) == 0) {
          doPopupMenu(e.getX(), e.getY());
          return;
      }

      if (dragging) {
          dragging = false;
          DTDVZone vrow = getRow4Dragging();
          if (vrow==null)
            return;
          
          if (DTDAbstractTracker.isDragging()) {
              vrow.dragEnd(0, e.getY()-dragOffset+(vrow.getHeight()-1));
          }
      }
  }
  //------------------------------------------------------------------------
  public void paint(Graphics g) {
      Dimension d=getSize();
      int wcx=d.width;
      int wcy=d.height;
      // Nothing is drawn for a zero-height section, such as a switched-off main-frame section.
      if (wcy<1)
        return;

      Color myColor;

      // Headers and footers use a fixed tint. The current object is filled darker and its bevel
      // edges are swapped so it looks pressed.
      if (isHdrFtr())
          myColor=new Color(128, 192, 192);
      else
          myColor=this.getBackground();

      g.setColor(dtd.curObject == this ? myColor.darker():myColor);
      g.fillRect(0,0,wcx,wcy);

      Color shadow=getBackground().darker().darker();
      Color highlight=getBackground().brighter();

      g.setColor(dtd.curObject == this ? shadow:highlight);
      g.drawLine(0,0,wcx,0);
      g.drawLine(0,0,0,wcy);

      g.setColor(dtd.curObject == this ? highlight:shadow);
      g.drawLine(0,wcy-1,wcx,wcy-1);

      g.setFont(dtd.getStdFontL());

      String text=null;
      if ( (text=getTitleString('L'))!=null) {
          // The 'L' title starts to the right of the toggle button when that button is shown.
          int coff=1; // offset for toggle button
          if(button.isVisible())
            coff+=dtd.getStdFontHeight();
          g.setColor( (dtd.curObject==this) ? Color.white:Color.black );
          g.drawString(text,coff,g.getFontMetrics().getAscent()-1);
      }

      // Children such as the button are painted by the superclass only when there are any.
      if (getComponentCount()!=0) {
          super.paint( g);
      }
  }
  //------------------------------------------------------------------------
  public void rearrange(Point offset) {

      DTDVSection parent=getParentSection();

      // Toggle visibility depends on the kind of section. It is hidden for link sections. For
      // child sections it is shown only when the parent has at least two parts, counting header
      // and footer. For top-level sections it is shown unless the section is a stock section.
      if (isCaller()) {
          button.setVisible(false);
      }
      else
      if (parent!=null) { // just section
            int n=parent.sections.size();
           if (parent.header!=null)
               n++;
            if (parent.footer!=null)
               n++;
           if (n<2) // just one section
              button.setVisible(false);
          else
              button.setVisible(true);
      }
      else {
        // section is one of the my background sections
          if (!isStock() && !isCaller()) {
              button.setVisible(true);
          }
          else {
            button.setVisible(false);
          }
      }

      getSize();

      int pg_cx=dtd.getPageWidthPix();    // page width in pixels
      // y is this section's height so far. offset.x is set from y before each part is laid out and
      // read back afterwards.
      int y=0; // copy of offset.x

      boolean visible=isSectionVisible();

      // invisible if one of CompHdr, CompFtr, PageHdr, PageFtr sections
      // and it is switched off
      if (dtd.rpHeader==this && dtd.hiddenRpHeader ||
          dtd.rpFooter==this && dtd.hiddenRpFooter ||
          dtd.pgHeader==this && dtd.hiddenPgHeader ||
          dtd.pgFooter==this && dtd.hiddenPgFooter)
      {
        // A switched-off main-frame section shrinks to zero height and skips its children
        // entirely.
        setSize(10000,0);
        detail.setBounds(0, offset.y, pg_cx, 0);
        return;
      }

      // Link, collapsed and iteration sections show their detail zone as a title bar one font
      // height tall. The bar adds to both this section's height and the area offset. A hidden or
      // dummy zone gets zero height.
      if (visible && isCaller()) {
          detail.setBounds(0, offset.y, pg_cx, dtd.getStdFontHeight() );
          y+=dtd.getStdFontHeight();
          offset.y+=dtd.getStdFontHeight();   // must be set, because zone is nonempty
      }
      else
      if (collapsed && visible) {
          detail.setBounds(0, offset.y, pg_cx, dtd.getStdFontHeight() );
          y+=dtd.getStdFontHeight();
          offset.y+=dtd.getStdFontHeight();   // must be set, because zone is nonempty
      }
      else
      if (visible && this instanceof DTDIterSection) { // iterator
          detail.setBounds(0, offset.y, pg_cx, dtd.getStdFontHeight() );
          y+=dtd.getStdFontHeight();
          offset.y+=dtd.getStdFontHeight();
      }
      else
      if (!visible || detail.iAmDummy) {
          detail.setBounds(0, offset.y, pg_cx, 0);
      }

      // A collapsed static section keeps its zone only as a bar, so its controls are hidden
      // instead of being drawn over it.
      if (this instanceof DTDStaticSection) { // hide controls of a collapsed static section
        if (collapsed && visible) {
            showDTDCtrls(false);
        }
        else {
            showDTDCtrls(true);
        }
      }

      // Parts are stacked in a fixed order: header, detail zone, children, footer.
      if (header!=null) {
        offset.x=y;
        layoutSection(header, offset, visible);
        y=offset.x;
      }

      // The detail zone is laid out at its own height only for a visible, expanded section whose
      // zone is not a dummy.
      if (detail!=null && visible && !collapsed &&
          !detail.iAmDummy ) {
        offset.x=y;
        layoutZone(detail, offset, visible);
        y=offset.x;
      }

      if (sections != null) {
          int cnt;
          for (cnt=0; cnt<sections.size();cnt++) {
              offset.x=y;

              layoutSection(sectionAt(cnt),offset, visible);

              y=offset.x;
          }
      }

      if (footer!=null) {
        offset.x=y;

        layoutSection(footer, offset, visible);

        y=offset.x;
      }

      // The width is fixed at 10000 pixels, and the height is the accumulated y.
      setSize(10000,y);

  }
  //------------------------------------------------------------------------
  public DTDVSection sectionAt(int index) {
      // Expects sections to be non-null and the index to be in range.
      return (DTDVSection) sections.elementAt(index);
  }
  //------------------------------------------------------------------------
  public boolean setCollapsed(boolean collapse, boolean useLayout) {
      // Returns false, with no side effects, when the state is already the requested one.
      if (collapse==this.collapsed) // already is
         return false;

      this.collapsed = collapse;
      button.setSelected(collapse);

      // The flag is stored in three places: this field, the button and the template.
      setCollapsedInTmpl(collapse);

      if(useLayout) {
          dtdArea.rearrange();

          // After expanding, the viewport scrolls when the section's bottom lies below the visible
          // area. The bottom is aligned with the view's bottom, while the top is kept at least 1
          // pixel inside. For example, a view 400 high and a section 150 high at 300 reach 450, so
          // the section is moved to 250 from the top.
          if (!collapse) { // check if we should scroll right now

             Point s_pt=dtdArea.scroller.getViewport().getViewPosition();
             Point  m_pt=SwingUtilities.convertPoint(this,0,0,dtdArea.headsArea);

             int my_y=m_pt.y-s_pt.y;  // location of section inside port
             int my_cy=this.getSize().height;

             int par_cy=dtdArea.rowsArea.getParent().getSize().height; 

             // Views 20 pixels high or less are left unscrolled.
             if (par_cy>20 && my_y+my_cy>par_cy) {
                 my_y=par_cy-my_cy;
                 if (my_y<1) my_y=1;

                 s_pt.y=m_pt.y-my_y;
                 if(s_pt.y<0) s_pt.y=0;

                 dtdArea.scroller.getViewport().setViewPosition(s_pt);
            }
          }
      }

      return true;
  }
  //------------------------------------------------------------------------
  protected void setCollapsedInTmpl(boolean collapsed) {
    getTmplSection().setCollapsed(collapsed);
  }
  //------------------------------------------------------------------------
  public void setMeCurrent() {
      // Selection is cleared before this section becomes the current object, which paint then
      // highlights.
      dtdArea.unselectAll();
      dtd.setCurObject(this);
  }
  //------------------------------------------------------------------------
  public abstract void setTmplSection(TmplSection tmplSection);
  //------------------------------------------------------------------------
   private void showDTDCtrls( boolean vis) {
        // Only DTDVCtrl children of the detail zone are switched on or off.
        for(int i = 0; i < detail.getComponentCount(); i++)
            {
                Component com1 = detail.getComponent(i);
                if(com1 instanceof DTDVCtrl)
                    com1.setVisible(vis);
            }
    }
  //------------------------------------------------------------------------
  public void swapMe(boolean up) {

    // Main-frame, header and footer sections are not reordered.
    if (isMainFrame())
      return;

    if (isHdrFtr())
      return;

    Vector v;

    DTDVSection parent=getParentSection();
    if (parent!=null) {
      v=parent.sections;
    }
    else {
      v=dtdArea.sections;
    }

    int index1=v.indexOf(this);
    if (index1<0)
       return;

    int index2;
    if (up)
       index2=index1-1;
    else
       index2=index1+1;

    // Out-of-range targets, such as moving the first section up, do nothing. Otherwise the swap
    // happens in the view list and this section's template gets the new index. The project is then
    // marked as changed and the area is laid out again.
    if(index2>=0 && index2<v.size())
      {
        Object o1=v.elementAt(index1); // me
        Object o2=v.elementAt(index2); // adjacent

        v.setElementAt(o1,index2);
        v.setElementAt(o2,index1);

        getTmplSection().setIndex(index2);

        getDTD().touchProject();
        dtdArea.rearrange();
      }

  }
  //------------------------------------------------------------------------
   public void willBeDeleted(boolean milti) {

       // The current object is cleared first, so the designer does not keep a deleted section
       // selected.
       if (dtd.curObject == this)
           dtd.setCurObject(null);

       // The parent is captured before detaching, because getParentSection depends on the AWT
       // parent.
       DTDVSection parent=getParentSection();

       // Children are deleted from last to first because each one removes itself from this list,
       // which would shift later indices in a forward loop. They receive false, so only the
       // outermost call re-lays out the area.
       if (sections!=null)
         for(int cnt=sections.size()-1;cnt>=0;cnt--)
           sectionAt(cnt).willBeDeleted(false);

       // Header and footer are deleted while these fields still point at them, so their own
       // isHeader and isFooter checks succeed and delete the matching template area.
       if (header!=null) {
          header.willBeDeleted(false);
       }
       header=null;

       if (footer!=null) {
          footer.willBeDeleted(false);
       }
       footer=null;

       // The detail zone is removed from whatever container currently holds it.
       if (detail!=null && detail.getParent()!=null) {
           detail.getParent().remove( detail);
        }
       detail=null;

       // Headers and footers are unlinked from the parent's fields, while ordinary sections are
       // removed from the parent's or the area's list. This must happen before the AWT removal
       // below, because isHeader and isFooter consult getParent.
       if (isHeader()) {
          parent.header=null;
          if (parent.getTmplSection() instanceof TmplIterationSection) {
            TmplArea ta=((TmplIterationSection)parent.getTmplSection()).getHeaderArea();
            if (ta!=null) {
              ta.delete();
            }
          }
        }
        else
        if (isFooter()) {
          parent.footer=null;
          if (parent.getTmplSection() instanceof TmplIterationSection) {
            TmplArea ta=((TmplIterationSection)parent.getTmplSection()).getFooterArea();
            if (ta!=null) {
              ta.delete();
            }
         }
      }

      else {
         if (parent!=null)
           parent.sections.removeElement(this);
         else
           dtdArea.sections.removeElement(this);
      }

      if (getParent()!=null)
          getParent().remove(this);

    // Any main-frame reference the designer holds to this section is dropped.
    if (dtd.rpHeader==this) dtd.rpHeader=null;
    if (dtd.rpFooter==this) dtd.rpFooter=null;
    if (dtd.pgHeader==this) dtd.pgHeader=null;
    if (dtd.pgFooter==this) dtd.pgFooter=null;

    // The template section is deleted last, after the view has been detached.
    if (getTmplSection()!=null)
       getTmplSection().delete();

    // Only the top call, with milti set, re-lays out the area.
    if (milti)
      dtdArea.rearrange();


  }

};
