/*
 * Checks catch blocks in source classes. A block with no statements is reported. When the usage
 * option is on, a non-empty block whose body never references its exception parameter is also
 * reported. For the usage check, processCatchStmt clears the static found flag and walks the
 * block's references with an anonymous visitor. The visitor passes each referenced element to
 * workRef, which sets the flag on a match. The options pane edits the ignore list and the usage
 * checkbox, and store and restore delegate to those editors and then to the superclass.
 */
package com.cyrenia.modules.qa.audit.AECB;

import com.cyrenia.modules.qa.api.AuditViolations;
import com.cyrenia.modules.qa.utils.AuditPluginImpl;
import com.cyrenia.modules.qa.utils.BooleanHolder;
import com.cyrenia.modules.qa.utils.PCheckBox;
import com.cyrenia.modules.qa.utils.PListEditor;
import com.cyrenia.modules.qa.utils.PluginImpl;
import com.cyrenia.openapi.sci.SciCatchBlockStatement;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.visitor.SciReferenceVisitor;

import java.awt.BorderLayout;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AECB extends AuditPluginImpl {
   /**
    * Static, so every instance shares it. It is cleared before each reference walk and read right
    * after it.
    */
   static boolean found;
   /**
    * Defaults to false, so the parameter-usage check stays off until enabled.
    */
   private BooleanHolder usage = new BooleanHolder(false);
   /**
    * Filled by plIgnore from a ';'-separated list under the key "IgnoreList". restoreOptions
    * clears it first so that earlier entries are not kept.
    */
   private HashSet ignore = new HashSet();
   private JPanel panOptions;
   private PListEditor plIgnore;
   private PCheckBox chkUsage;
   public JComponent createOptionsPane() {
      this.panOptions = new JPanel();
      this.panOptions.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
      this.plIgnore = new PListEditor(this.ignore, this, "IgnoreList", ';');
      this.chkUsage = new PCheckBox("Check parameter usage", this.usage, this, "Usage");
      JPanel panCheckBoxes = new JPanel();
      panCheckBoxes.setLayout(new BoxLayout(panCheckBoxes, 1));
      panCheckBoxes.add(this.chkUsage);
      JPanel panIgnoreList = new JPanel();
      panIgnoreList.setLayout(new BorderLayout());
      JLabel lblIgnore = new JLabel("Ignore exceptions");
      panIgnoreList.add(lblIgnore, "North");
      panIgnoreList.add(this.plIgnore, "Center");
      this.panOptions.setLayout(new BorderLayout());
      this.panOptions.add(panCheckBoxes, "North");
      this.panOptions.add(panIgnoreList, "Center");
      return this.panOptions;
   }
   public String getGroupName() {
      return "Possible Errors";
   }
   public JComponent getOptionsPane() {
      return this.panOptions;
   }
   public String getTitle() {
      return "Avoid Empty Catch Blocks";
   }
   protected void processCatchStmt(SciCatchBlockStatement cs) {
      SciCodeBlock cb = ( cs).getCodeBlock();
      // A missing block or one with no statements gets one "empty" violation and skips the usage
      // check. A non-empty block is checked for usage only when the option is on.
      if (cb == null || !cb.statements().hasMoreElements()) AuditViolations.add(this, this.currMbr, cs); else if (this.usage.value) {
         AECB.found = false;
         final SciParameter param = cs.getParameter();
         ( cb).visitReferences(new SciReferenceVisitor() {
            public java.lang.Object visitReference(SciReference sciReference) {
               AECB.this.workRef(sciReference.getReferencedElement(), param);
               return null;
            }
         }, param);
         // This violation is attached to the code block rather than the catch statement and
         // carries its own message.
         if (!AECB.found) AuditViolations.add(this, this.currMbr, cb, "Exception parameter is not used");
      }
      // The superclass handling runs for every catch statement, whether or not a violation was
      // added.
      super.processCatchStmt(cs);
   }
   public void restoreOptions() {
      this.ignore.clear();
      this.plIgnore.restoreOptions();
      this.chkUsage.restoreOptions();
      super.restoreOptions();
   }
   public boolean run(SciObject obj) {
      // Only classes are handled, and bytecode classes are skipped. Both cases still return true.
      if (!(obj instanceof SciClass)) return true;
      if (PluginImpl.isByteCode(obj)) return true;
      procGoal = 2;
      this.process( obj);
      return true;
   }
   public boolean storeOptions() {
      // The stores short-circuit: if the list editor fails, the checkbox and superclass options
      // are not stored.
      return this.plIgnore.storeOptions() && this.chkUsage.storeOptions() && super.storeOptions();
   }
   final void workRef(SciElement refEl, SciParameter param) {
      // The flag is only ever set here, never cleared, so one matching reference is enough for the
      // whole block.
      if (refEl.equals( param)) AECB.found = true;
   }
}
