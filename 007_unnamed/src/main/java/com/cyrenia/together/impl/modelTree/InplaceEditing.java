/*
 * Runs an inline text editor over model tree diagram elements. A request comes either through
 * editInplace and update() or through a diagram invoke event. The code finds the element and its
 * readable and writable properties, builds a JTextField or JTextArea, and shows it on the Swing
 * event thread. Enter, focus loss, AWS site deactivation, a selection change or the start of
 * another action writes the text back through an undoable command. A rejected value keeps the
 * editor open, and myCanApply blocks further applies until the error is reported and the editor is
 * refocused. Every handler treats a non-null myEditorComponent as the sign that an edit is active.
 */
package com.cyrenia.together.impl.modelTree;

import com.cyrenia.component.actionSystem.ActionManager;
import com.cyrenia.component.actionSystem.event.SelectionMonitorAdapter;
import com.cyrenia.component.actionSystem.event.SelectionMonitorEvent;
import com.cyrenia.component.actionSystem.event.SelectionMonitorListener;
import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeErrorCheck;
import com.cyrenia.openapi.ide.IdeErrorInfo;
import com.cyrenia.openapi.ide.message.IdeMessageManagerAccess;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.patches.Environment;
import com.cyrenia.together.component.aws.AwsAccess;
import com.cyrenia.together.component.aws.AwsAdapter;
import com.cyrenia.together.component.aws.AwsEvent;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.component.twl.TwlDiagram;
import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.service.command.CommandProcessorAdapter;
import com.cyrenia.together.service.command.UndoNormalCommand;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.gdi.GdiDiagramAdapter;
import com.cyrenia.together.service.gdi.GdiDiagramEvent;
import com.cyrenia.together.service.gdi.GdiDiagramListener;
import com.cyrenia.together.service.gdi.GdiInplaceEdit;
import com.cyrenia.together.service.gdi.GdiVisibleArea;
import com.cyrenia.together.service.rwi.RwiCompositeElement;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import unnamed.AbstractCommand;
import unnamed.CommandEvent;
import unnamed.CommandListener;
import unnamed.TaskScheduler;

/**
 * Registered as an update variable so that a pending editInplace request is handled in update().
 * It also listens to its editor's document so the editor resizes as the text changes.
 */
public class InplaceEditing implements Variable, DocumentListener {
  /**
   * Static, so one lock is shared by every instance; applyLinux synchronizes on it.
   */
  public static Object applyLock = new Object(); 
  public static boolean doLog = false;
  /**
   * Counter prefixed to each log line and advanced only while doLog is true.
   */
  public static int myN=0;
  /**
   * Cleared when apply() rejects a value and set again by ReportInputErrorTask after the message
   * is printed. While it is false, apply() returns false at once.
   */
  public boolean myCanApply=true;

  /**
   * The dependencies tie this variable to the tree's selection and content and to
   * myForceUpdateVariable, which editInplace marks changed. The Unix-only listener is added under
   * the same test that dispose() uses to remove it.
   */
  public InplaceEditing(ModelTree modelTree) {
    myModelTree = modelTree;
    TaskScheduler.getInstance().getUpdateManager().registerVariable(this);
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this, myModelTree.getSelectionVariable());
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this, ((ModelTreeBase)myModelTree).getContentVariable());

    TaskScheduler.getInstance().getUpdateManager().registerVariable(myForceUpdateVariable);
    TaskScheduler.getInstance().getUpdateManager().registerDependency(this, myForceUpdateVariable);

    ((ModelTreeBase)myModelTree).getGdiDiagram().addGdiDiagramListener(myGdiDiagramListener);
    if (Environment.isUnix) {
        ((ModelTreeBase)myModelTree).getGdiDiagram().addGdiDiagramListener(myUnixWorkaroundGdiDiagramListener);
    }
  }

  public static boolean isErrorMessageIssued(InplaceEditing editing) {
    return editing.myErrorMessageIssued;
  }

  public static int getWidthCorrection(InplaceEditing editing) {
    return editing.myWidthCorrection;
  }

  /**
   * Needs a parent, because the clamps below use the parent's size. Called on every document
   * insert or remove and once after the editor is shown.
   */
  final void adjustSize(JTextComponent editorComponent) {
    if (editorComponent.getParent()==null)
      return;
    Dimension p=editorComponent.getPreferredSize();

    Dimension c=editorComponent.getSize();
    Point l=editorComponent.getLocation();

    int w, h;
    if (editorComponent instanceof JTextArea)
      w=findPreferredWidth(editorComponent);
    else
      w=p.width;
    // Adds room for one extra character, using the width measured in ShowInplaceEditorTask. The
    // result is then clamped so the editor does not pass the parent's right edge.
    w=Math.min(w+myWidthCorrection, editorComponent.getParent().getSize().width-l.x);
    h=Math.min(p.height,editorComponent.getParent().getSize().height-l.y);

    // Never smaller than the diagram item being edited. Example: preferred 80, correction 20,
    // parent width 300, x at 250 gives min(100, 50) = 50, then max(50, item width 60) = 60.
    w=Math.max(w, myInplaceItemSize.width);
    h=Math.max(h, myInplaceItemSize.height);

    editorComponent.setSize(w,h);
  }

  /**
   * Returns true only when the value passed the check and the write command was executed, which
   * also closes the editor. Returns false if a report is still pending, no editor is open, or the
   * check failed.
   */
  final boolean apply() {
        if (!myCanApply) return false;
        
    if (myEditorComponent==null)
      return false;
    // Empty text becomes null, so clearing the field asks to set the property to null. A null
    // value skips tab expansion and takes the second branch.
    final String value=(getText(myEditorComponent).length()!=0)?getText(myEditorComponent):null;
    if ((value!=null) && (myEditorComponent instanceof JTextArea)) {
      JTextArea tmp=(JTextArea)myEditorComponent;
      FontMetrics fMetrics=tmp.getFontMetrics(tmp.getFont());
      int W_width=fMetrics.charWidth('W');
      int space=fMetrics.charWidth(' ');
      // Integer arithmetic. With 'W' 10 pixels wide, tab size 8 and a space 4 pixels wide, each
      // tab becomes 10*8/4 = 20 spaces.
      int tab_width=W_width*tmp.getTabSize()/space;


      StringBuffer strbuf=new StringBuffer(value);
      StringBuffer res=new StringBuffer();

      for (int i=0; i!=strbuf.length(); i++) {
        char ch=strbuf.charAt(i);
        if (ch=='\t')
          for (int j=0; j<tab_width; j++)
            res.append(" ");
        else
          res.append(ch);
      }

      String val=res.toString();
      // The check reports a failure when the element refuses the new value for myOutProperty; a
      // null result is taken as acceptance.
      IdeErrorInfo errorInfo=IdeAccess.getIdeManager().performCheck(
        new IdeErrorCheck() {
          public boolean run() {
            return !((RwiPropertyMap)myRwiElement).canSetProperty(myOutProperty, val);
          }
        }
      );
      if (errorInfo==null) {
        // The command is queued before finishInplaceEditing(false). That call hides the editor
        // only once the command queue is empty, after this write.
        TaskScheduler.getInstance().execute(
            new ApplyCommand(myRwiElement, myOutProperty, val));
        finishInplaceEditing(false);
        // Entering exactly CLASS_NAME_FOR_TEAM sets the searcher flag, which doEditInplace clears
        // again at the start of the next edit.
        if (CLASS_NAME_FOR_TEAM.equals(val)) {
          SearcherImpl.myShowDialogFlag = true;
        }

        return true;
      }
      else {
        // Leaves the editor open and marks a report as pending. The report runs on a later
        // event-thread turn and turns myCanApply back on.
        myErrorMessageIssued=true;
        log("before invoke later");
        myCanApply = false;
        SwingUtilities.invokeLater(new ReportInputErrorTask(errorInfo, this));
        log("after invoke later");
        log("apply finished:false");
        return false;
      }
    } else {
    // Same check and outcome as above, for a single-line field or empty text, with no tab
    // expansion.
    IdeErrorInfo errorInfo=IdeAccess.getIdeManager().performCheck(
            new IdeErrorCheck() {
              public boolean run() {
                return !((RwiPropertyMap)myRwiElement).canSetProperty(myOutProperty, value);
              }
            }
    );
    if (errorInfo==null) {
      TaskScheduler.getInstance().execute(
          new ApplyCommand(myRwiElement, myOutProperty, value));
      finishInplaceEditing(false);
      if (CLASS_NAME_FOR_TEAM.equals(value)) {
        SearcherImpl.myShowDialogFlag = true;
      }
      return true;
    }
    else {
      myErrorMessageIssued=true;
        log("before invoke later");
        myCanApply = false;
      SwingUtilities.invokeLater(new ReportInputErrorTask(errorInfo, this));
      log("after invoke later");
        log("apply finished:false");
      return false;
    }
    }
  }
  final boolean applyLinux() {
    // All Linux apply paths, including the one FocusWaiter hands to the event thread, serialize on
    // this shared static lock, so at most one apply runs at a time across every instance.
    synchronized (applyLock) {
      return apply();
    }
  }
  /**
   * Only insertions and removals resize the editor; attribute changes are ignored.
   */
  public void changedUpdate(DocumentEvent event) {
  }
  /**
   * Undoes the constructor's registrations and uses the same Unix test for the workaround
   * listener.
   */
  public void dispose() {
    ((ModelTreeBase)myModelTree).getGdiDiagram().removeGdiDiagramListener(myGdiDiagramListener);
    if (Environment.isUnix) {
        ((ModelTreeBase)myModelTree).getGdiDiagram().removeGdiDiagramListener(myUnixWorkaroundGdiDiagramListener);
    }
    TaskScheduler.getInstance().getUpdateManager().unregisterVariable(this);
    TaskScheduler.getInstance().getUpdateManager().unregisterVariable(myForceUpdateVariable);
  }
  /**
   * Sets up and schedules the editor for twlElement. undoOnCancel decides what Escape does later.
   */
  private void doEditInplace(TwlElement twlElement, boolean undoOnCancel) {
        SearcherImpl.myShowDialogFlag = false;
    GdiInplaceEdit inplaceEdit=((ModelTreeBase)myModelTree).getGdiDiagram().getInplaceEdit();
    if (inplaceEdit==null)
      return;

    // Starts only when no editor is open and no input error report has been flagged by apply().
    if (!((myEditorComponent==null) && !myErrorMessageIssued))
      return;

    // Walks up from twlElement to the first element that carries an object and edits that object.
    // The property dictionary is still read from twlElement itself.
    TwlElement twlParent=twlElement;
    do {
      if (twlParent.getObject()!=null) {

        myRwiElement=(RwiElement)twlParent.getObject();
        Dictionary dict=inplaceEdit.getInplaceProperties(twlElement);
        if (dict==null) {
          if (Diagnostic.isTraceEnabled())
            Diagnostic.trace("no inplace properties");
        }
        // An "element" entry in the dictionary replaces the walked-up object as the edit target.
        RwiElementService backupElement = (RwiElementOwner)dict.get("element");
        if (backupElement!=null)
          myRwiElement = backupElement.getRwiElement();
        // The read property falls back to "property". If both are null, the initial text is taken
        // from the diagram's text for the element.
        myInProperty=(String)dict.get("inProperty");
        if (myInProperty==null)
          myInProperty=(String)dict.get("property");
        if ((myInProperty!=null) && !((RwiPropertyMap)myRwiElement).isPropertyReadable(myInProperty)) {
          if (Diagnostic.isTraceEnabled())
            Diagnostic.trace("inProperty to inplace is not readable");
          return;
        }

        // The write property also falls back to "property", and it must be present and writable or
        // no editor is built.
        myOutProperty=(String)dict.get("outProperty");
        if (myOutProperty==null)
          myOutProperty=(String)dict.get("property");
        if (myOutProperty==null) {
          if (Diagnostic.isTraceEnabled())
            Diagnostic.trace("no outProperty to inplace");
          return;
        }
        if (!((RwiPropertyMap)myRwiElement).isPropertyWritable(myOutProperty)) {
          if (Diagnostic.isTraceEnabled())
            Diagnostic.trace("outProperty to inplace is not writable");
          return;
        }
        // A missing editor entry or "StringField" gives a one-line field, and
        // "MultiLineStringField" gives a text area.
        String editor=(String)dict.get("editor");
        myEditorComponent=null;
        if ((editor==null) || "StringField".equalsIgnoreCase(editor))
          myEditorComponent=new JTextField();
        else if ("MultiLineStringField".equalsIgnoreCase(editor))
          myEditorComponent=new JTextArea();

        myTwlElement=twlElement;
        final String inText = (myInProperty!=null)?((RwiPropertyMap)myRwiElement).getProperty(myInProperty):((ModelTreeBase)myModelTree).getGdiDiagram().getText(twlElement);
        // Stored as the minimum editor size that adjustSize enforces.
        myInplaceItemSize = ((ModelTreeBase)myModelTree).getGdiDiagram().getTransformedSize(twlElement);
        setText(myEditorComponent, (inText!=null)?inText:"");
        final JTextComponent editorComponent=myEditorComponent;
        // Each listener keeps its own editor reference, so handlers can tell whether they still
        // belong to the active edit.
        myFocusListener=new FocusL(editorComponent);
        myEditorComponent.addFocusListener(myFocusListener);
        AwsAccess.getAwsManager().addAwsListener(myFocusListener);
        myKeyListener=new EditorKeyListener(editorComponent, this,undoOnCancel);
        myEditorComponent.addKeyListener(myKeyListener);
        myEditorComponent.getDocument().addDocumentListener(this);

        ActionManager.getInstance().addSelectionMonitorListener(mySelectionMonitorListener);


          // Showing is deferred to the event thread. ShowInplaceEditorTask checks that the editor
          // was not closed in the meantime.
          SwingUtilities.invokeLater(new ShowInplaceEditorTask(inplaceEdit, this));

          // Only the first ancestor with an object is used; if none has one, the loop ends and
          // nothing happens.
          return;
      }
    } while ((twlParent = twlParent.getTwlParent()) != null);
  }
  /**
   * Only records the request and marks myForceUpdateVariable changed; the edit itself starts from
   * update().
   */
  public void editInplace(ModelTreeElement elementToEditInplace, String propertyNameToEditInplace,
                          boolean undoOnCancelInplace) {
    myElementToEditInplace=elementToEditInplace;
    myPropertyNameToEditInplace=propertyNameToEditInplace;
    myUndoOnCancelInplace=undoOnCancelInplace;
    TaskScheduler.getInstance().getUpdateManager().variableChanged(myForceUpdateVariable);
  }
  /**
   * Returns null when the tree element has no diagram counterpart.
   */
  private TwlElement findElementToEdit(ModelTreeElement treeElement, String property) {
    TwlDiagram twlDiagramRoot=((ModelTreeBase)myModelTree).getGdiDiagram().getTwlDiagram();
    TwlElement twlElement=Util.treeElementToTwlElement(twlDiagramRoot, treeElement);
    if (twlElement==null)
      return null;
    return findElementToEdit(twlElement, property);
  }
  /**
   * Depth-first search from twlElementRoot. With a null property, an element matches when its
   * dictionary has "default" set to Boolean true. Otherwise it matches when the name equals its
   * "property", "inProperty" or "outProperty" entry.
   */
  private TwlElement findElementToEdit(TwlElement twlElementRoot, String property) {
    GdiInplaceEdit inplaceEdit=((ModelTreeBase)myModelTree).getGdiDiagram().getInplaceEdit();
    if (inplaceEdit==null)
      return null;

    Dictionary dict=inplaceEdit.getInplaceProperties(twlElementRoot);
    if (dict!=null)
      if (property==null) {
        // A missing or non-Boolean "default" entry counts as false.
        Object obj=dict.get("default");
        if ((obj instanceof Boolean) && (((Boolean)obj).booleanValue()))
          return twlElementRoot;
      } else if (property.equals(dict.get("property")) || property.equals(dict.get("inProperty")) || property.equals(dict.get("outProperty")))
        return twlElementRoot;

    TwlElement twlElement;
    // Children are tried in enumeration order and the first match wins. An element whose
    // dictionary exists but does not match is still searched below.
    Enumeration nodes=twlElementRoot.twlNodes();
    while (nodes.hasMoreElements()) {
      twlElement=(TwlElement)nodes.nextElement();
      // only descend into plain nodes and composite elements
      if (twlElement.getObject()!=null)
        if (!(twlElement.getObject() instanceof RwiCompositeElement))
          continue;


      twlElement=findElementToEdit(twlElement, property);
      if (twlElement!=null)
        return twlElement;
    }
    return null;
  }
  /**
   * Returns the width of the widest line plus one 'W', or 0 for a non-area or empty text. Example:
   * lines "ab" and "abcd" measure "abW" and "abcdW", and the larger is returned.
   */
  public int findPreferredWidth(JTextComponent component) {
    int acc=0;
    if (component instanceof JTextArea) {
      JTextArea area=(JTextArea)component;
      String text=area.getText();
      // StringTokenizer skips empty tokens, so blank lines add nothing to the measurement.
      StringTokenizer tokenizer=new StringTokenizer(text, "\n");
      while (tokenizer.hasMoreElements()) {
        String line=tokenizer.nextToken();
        FontMetrics fMetrics=area.getFontMetrics(area.getFont());

        // pad with one extra wide character
        line+="W";


        int w=fMetrics.charsWidth(line.toCharArray(), 0, line.length());
        if (w>acc)
          acc=w;
      }
      return acc;
    }
    return acc;
  }
  /**
   * A second call after the editor is closed does nothing, because of the null check.
   */
  final void finishInplaceEditing(boolean accepted) {
    if (myEditorComponent==null)
      return;

    myEditorComponent.removeFocusListener(myFocusListener);
    AwsAccess.getAwsManager().removeAwsListener(myFocusListener);

    myEditorComponent.removeKeyListener(myKeyListener);

    final JTextComponent editorComponent=myEditorComponent;
    // Nulled before the hide is scheduled, so pending show tasks, key handlers and apply() see no
    // active edit from here on.
    myEditorComponent=null;

    // With true the editor is hidden on the next event-thread turn. With false it is hidden only
    // after the command queue drains, so a just-queued write runs first.
    if (accepted)
      SwingUtilities.invokeLater(new HideInplaceEditorTask(editorComponent, this));
    else {
      HideOnEmptyQueueListener inplaceRevert=new HideOnEmptyQueueListener(editorComponent, this);

      TaskScheduler.getInstance().execute(new RegisterListenerCommand(inplaceRevert));
    }
  }
  /**
   * The parameter type makes the instanceof test fail only for null, which hits the assertion and
   * returns null.
   */
  static String getText(JTextComponent component) {
    if (component instanceof JTextComponent)
      return component.getText();
    Diagnostic.assertCondition(false);
    return null;
  }
  public void insertUpdate(DocumentEvent event) {
    if (myEditorComponent==null)
      return;
    adjustSize(myEditorComponent);
  }
  /**
   * Reacts only to elements that have inplace properties. The event is consumed before the edit
   * starts, and Escape on this path never ends a batch.
   */
  private void invokeInplaceEditor(GdiDiagramEvent event) {
    GdiInplaceEdit inplaceEdit=((ModelTreeBase)myModelTree).getGdiDiagram().getInplaceEdit();
    if (inplaceEdit==null)
      return;
    TwlElement twlElement=event.getElement();
    if (twlElement==null)
      return;
    if (inplaceEdit.getInplaceProperties(twlElement)==null)
      return;

    event.consume();
    doEditInplace(twlElement, false);
  }
  /**
   * Output goes to standard output with the counter prefix, and only while doLog is set.
   */
  public static void log(String msg) {
    if (!doLog)
      return;
    System.out.println(Integer.toString(myN)+"."+msg);
    myN++;
  }
  public void removeUpdate(DocumentEvent event) {
    if (myEditorComponent==null)
      return;
    adjustSize(myEditorComponent);
  }
  /**
   * Takes any Component, so a component that is not a text component reaches the assertion.
   */
  static void selectAll(Component component) {
    if (component instanceof JTextComponent)
      ((JTextComponent)component).selectAll();
    else
      Diagnostic.assertCondition(false);
  }
  static void setText(JTextComponent component, String value) {
    if (component instanceof JTextComponent)
      component.setText(value);
    else
      Diagnostic.assertCondition(false);
  }
  /**
   * Clears the pending request before editing, so each request is acted on at most once, even when
   * no element matches.
   */
  public void update() {
    if (myElementToEditInplace!=null) {
      TwlElement twlElement=findElementToEdit(myElementToEditInplace, myPropertyNameToEditInplace);
      myElementToEditInplace=null;
      if (twlElement!=null)
        doEditInplace(twlElement, myUndoOnCancelInplace);
    }
  }
  /**
   * Always ends by throwing. Code 1 means not found, no dictionary, an unreadable in-property or
   * no out-property. Code 2 means the out-property is not writable, and code 3 means the element
   * is editable.
   */
  public void validateEditInplace(ModelTreeElement treeElement, String property) {
    TwlElement twlElement=findElementToEdit(treeElement, property);
    if (twlElement==null)
      throw new ValidationException(1);

    GdiInplaceEdit inplaceEdit=((ModelTreeBase)myModelTree).getGdiDiagram().getInplaceEdit();
    Dictionary dict=inplaceEdit.getInplaceProperties(twlElement);
    if (dict==null) {
      throw new ValidationException(1);
    }
    RwiPropertyMap rwiElement=(RwiPropertyMap)treeElement.getRwiElement();
    RwiElementService backupElement = (RwiElementOwner)dict.get("element");
    if (backupElement!=null)
      rwiElement = (RwiPropertyMap)backupElement.getRwiElement();
    // Writes the same myInProperty and myOutProperty fields that apply() reads for an open editor.
    myInProperty=(String)dict.get("inProperty");
    if (myInProperty==null)
      myInProperty=(String)dict.get("property");
    if ((myInProperty!=null) && !rwiElement.isPropertyReadable(myInProperty)) {
      throw new ValidationException(1);
    }

    myOutProperty=(String)dict.get("outProperty");
    if (myOutProperty==null)
      myOutProperty=(String)dict.get("property");
    if (myOutProperty==null) {
      throw new ValidationException(1);
    }
    if (!rwiElement.isPropertyWritable(myOutProperty)) {
      throw new ValidationException(2);
    }
     throw new ValidationException(3);
  }
  public ModelTree myModelTree;
  public ModelTreeElement myElementToEditInplace=null;
  public String myPropertyNameToEditInplace=null;
  public boolean myUndoOnCancelInplace=false;
  public JTextComponent myEditorComponent=null;
  /**
   * Registered by doEditInplace each time an editor is set up.
   */
  public SelectionMonitorListener mySelectionMonitorListener = new SelectionMonitorAdapter() {
      public void actionWillBecomeSelected(SelectionMonitorEvent event) {
          log("actionWillBecomeSelected");
          if (event.isConsumed())
              return;

          // Shortcut-invoked actions are consumed even when no editor is open.
          if (event.isInvokedByShortcut()) {
              if (Diagnostic.isTraceEnabled())
                  Diagnostic.trace("actionWillBecomeSelected(): event invoked by shortcut consumed - inplace active");
              event.setConsumed(true);
          }
          else if (myEditorComponent!=null) {
              // Any other action first tries to apply an open editor, and a rejected value
              // consumes the event.
              boolean apply;
              if (Environment.isLinux)
                  apply=applyLinux();
              else
                  apply=apply();
              if (!apply)
                  event.setConsumed(true);
          }
      }
  };
  /**
   * The diagram's request to edit an element is routed to the private invokeInplaceEditor.
   */
  public GdiDiagramListener myGdiDiagramListener = new GdiDiagramAdapter() {
    public void invokeInplaceEditor(GdiDiagramEvent event) {
      if (Diagnostic.isTraceEnabled())
        Diagnostic.trace("GdiDiagramEvent : invokeInplaceEditor");
      InplaceEditing.this.invokeInplaceEditor(event);

    }
  };
    /**
     * Added only on Unix. A diagram selection change applies the open editor and consumes the
     * event when the value is rejected.
     */
    public GdiDiagramListener myUnixWorkaroundGdiDiagramListener = new GdiDiagramAdapter() {
        public void selectionChanged(GdiDiagramEvent event) {
            if (event.isConsumed())
                return;
            log("Unix workaround selection changed()");
            if (!myAllowApplyOnFocusLost)
                return;

            if (myEditorComponent!=null) {
                boolean apply;
                if (Environment.isLinux)
                    apply=applyLinux();
                else
                    apply=apply();
                if (!apply)
                    event.consume();
            }
        }
    };

  /**
   * Set per edit and removed in finishInplaceEditing, together with the AWS registration and
   * myKeyListener.
   */
  public FocusL myFocusListener;
  public KeyListener myKeyListener;

  public String myInProperty, myOutProperty;
  public TwlElement myTwlElement;
  public RwiElement myRwiElement;
  public int myWidthCorrection;


  /**
   * A changed mark on this variable is what carries an editInplace request to update().
   */
  public Variable myForceUpdateVariable = new ForceUpdateVariable();

  /**
   * Undoable write of one property value, executed through the task scheduler.
   */
  private static class ApplyCommand extends UndoNormalCommand {
    public RwiElement rwiElement;
    public String outProperty, value;
    public ApplyCommand(RwiElement rwiElement, String outProperty, String value) {
      this.rwiElement=rwiElement;
      this.outProperty=outProperty;
      this.value = value;
    }
    public Object execute() {
      ((RwiPropertyMap)rwiElement).setProperty(outProperty,value);
      return null;
    }
    public String getName() {
      return "Rename";
    }
  }

  /**
   * Set from the item's transformed size when an edit starts; adjustSize relies on it being
   * non-null.
   */
  public Dimension myInplaceItemSize = null;

  /**
   * Checked by focus loss, AWS deactivation and the Unix selection handler before they apply.
   */
  public boolean myAllowApplyOnFocusLost = true;

  public static String CLASS_NAME_FOR_TEAM = "TogetherTeam";

  public static String STRING_FOR_TEAM = "who they are";

  /**
   * Set by a rejected apply; while true, doEditInplace starts no new editor.
   */
  public boolean myErrorMessageIssued = false;

  /**
   * Cleared whenever the editor gains focus.
   */
  public boolean myFocusRequested = false;



  /**
   * Applies the edit when the editor loses focus or its AWS site is deactivating.
   */
  private class FocusL extends AwsAdapter implements FocusListener {
    public Component editorComponent;
    public FocusWaiter myFocusWaiter = null;

    public FocusL(Component editorComponent) {
      this.editorComponent=editorComponent;
    }

    /**
     * Site deactivation applies immediately, even on Linux, with no focus wait.
     */
    public void awsSiteDeactivating(AwsEvent event) {
      log("aws site deactivating");
      doIt();
    }

    private void doIt() {
      if (Diagnostic.isTraceEnabled())
        Diagnostic.trace("editorComponent.focusLost, myEditorComponent = "+
          System.identityHashCode(myEditorComponent)+" editorComponent = "+
          System.identityHashCode(editorComponent));
      log("doIt");
      if (myAllowApplyOnFocusLost)
        if (Environment.isLinux)
          applyLinux();
        else
          apply();
    }
    /**
     * Tells the current FocusWaiter that focus came back so it skips its apply.
     */
    public void focusGained(FocusEvent event) {

        log("myNowFocusGained:"+myNowFocusGained);

      myNowFocusGained = true;
        myFocusRequested = false;

        log("* FOCUS GAINED");
        if (myFocusWaiter != null)
        myFocusWaiter.myFocusGained = true;
    }

    public boolean myNowFocusGained = false;
    /**
     * Linux defers the apply to FocusWaiter, and other systems apply at once.
     */
    public void focusLost(FocusEvent event) {
      // On SunOS a temporary focus loss is ignored.
      if (Environment.isSunOS && event.isTemporary())
        return;
      if (Diagnostic.isTraceEnabled())
        Diagnostic.trace("editorComponent.focusLost, myEditorComponent = "+
          System.identityHashCode(myEditorComponent)+" editorComponent = "+
          System.identityHashCode(editorComponent));
        log("* FOCUS LOST");
        log("myNowFocusGained:"+myNowFocusGained);
        this.myNowFocusGained = false;
        if (myAllowApplyOnFocusLost)
            if (Environment.isLinux) {
                // Replaces any earlier waiter, so focusGained reaches only the latest one.
                myFocusWaiter = new FocusWaiter(InplaceEditing.this);
                myFocusWaiter.start();
            } else
          apply();
    }


  }

  /**
   * Waits 100 ms after a focus loss, then applies on the event thread unless the focus came back
   * to the editor meanwhile.
   */
  static class FocusWaiter extends Thread {
      public final InplaceEditing owner;
      public FocusWaiter(InplaceEditing owner) {
          this.owner = owner;
          myFocusGained = false;
      }

      public boolean myFocusGained;

      public void run() {
          log("run started");
          try {
              // An interruption only cuts the wait short; the check and apply still follow.
              sleep(100);
          } catch (InterruptedException e) {
              log("interrupted");
          }
          // The check and the apply run on the event thread, where focusGained sets the flag and
          // the editor and its element are used.
          SwingUtilities.invokeLater(new Runnable() {
              public void run() {
                  if (myFocusGained)
                      log("Quick change");
                  else {
                      log("apply from thread");
                      owner.applyLinux();
                  }
              }
          });
          log("run finished");
      }

      /**
       * The flag is reset again here, so the waiter starts clean even if it is started late.
       */
      public void start() {
          log("start");
          myFocusGained = false;
          super.start();
          log("thread started");
      }
  }

  /**
   * Enter applies and Escape closes without applying, acting only while its own editor is the
   * active one.
   */
  public static final class EditorKeyListener extends KeyAdapter {
    private final JTextComponent editorComponent;
    private final InplaceEditing inplaceEditing;
    private final boolean undoOnCancel;

    public EditorKeyListener(JTextComponent editorComponent, InplaceEditing inplaceEditing, boolean undoOnCancel) {
      this.editorComponent = editorComponent;
      this.inplaceEditing = inplaceEditing;
      this.undoOnCancel = undoOnCancel;
    }

    public void keyPressed(KeyEvent keyEvent) {
      switch (keyEvent.getKeyCode()) {
        case KeyEvent.VK_ENTER:
          // An Enter on a stale editor whose edit already finished is ignored.
          if (inplaceEditing.myEditorComponent == editorComponent) {
            // In a multi-line editor Enter only applies together with Shift or Ctrl
            if (!(inplaceEditing.myEditorComponent instanceof JTextArea) ||
                ((keyEvent.getModifiers() & KeyEvent.SHIFT_MASK) != 0) ||
                ((keyEvent.getModifiers() & KeyEvent.CTRL_MASK) != 0)) {
              if (Environment.isLinux) {
                inplaceEditing.applyLinux();
              } else {
                inplaceEditing.apply();
              }
            }
          }
          break;
        case KeyEvent.VK_ESCAPE:
          if (inplaceEditing.myEditorComponent == editorComponent) {
            if (undoOnCancel) {
              // With undoOnCancel, the scheduler's batch is ended and the editor is hidden after
              // the command queue drains. Otherwise it is hidden on the next event-thread turn.
              TaskScheduler.getInstance().endBatch();
              inplaceEditing.finishInplaceEditing(false);
            } else {
              inplaceEditing.finishInplaceEditing(true);
            }
          }
          break;
      }
    }

    public void keyTyped(KeyEvent keyEvent) {
      if (inplaceEditing.myEditorComponent != editorComponent) {
        return;
      }
    }

  }

  /**
   * Shows the editor scheduled by doEditInplace, then sizes it, focuses it and selects all its
   * text.
   */
  public static final class ShowInplaceEditorTask implements Runnable {
    private final GdiInplaceEdit edit;
    private final InplaceEditing inplaceEditing;

    public ShowInplaceEditorTask(GdiInplaceEdit edit, InplaceEditing inplaceEditing) {
      this.edit = edit;
      this.inplaceEditing = inplaceEditing;
    }

    public void run() {
      // The editor was closed before it could be shown (finishInplaceEditing): nothing to show.
      if (inplaceEditing.myEditorComponent == null) {
        return;
      }
      // Scrolls the element into view before showing the editor over it.
      final GdiVisibleArea visibleArea = ((ModelTreeBase) inplaceEditing.myModelTree).getGdiDiagram().getVisibleArea();
      if (visibleArea != null) {
        visibleArea.scrollTo(inplaceEditing.myTwlElement);
      }
      // If the diagram refuses to show the editor, the edit is finished without showing it.
      if (!edit.showInplaceEditor(inplaceEditing.myEditorComponent, inplaceEditing.myTwlElement)) {
        inplaceEditing.finishInplaceEditing(false);
        return;
      }

      // Measure the editor's preferred width for a single character, then restore the text
      final String text = InplaceEditing.getText(inplaceEditing.myEditorComponent);
      final String testString = "W";
      InplaceEditing.setText(inplaceEditing.myEditorComponent, testString);
      inplaceEditing.myWidthCorrection = inplaceEditing.myEditorComponent.getPreferredSize().width;
      InplaceEditing.setText(inplaceEditing.myEditorComponent, text);
      inplaceEditing.myEditorComponent.requestFocus();
      InplaceEditing.selectAll(inplaceEditing.myEditorComponent);
      inplaceEditing.myEditorComponent.repaint();
      // Runs last because it needs myWidthCorrection measured above.
      inplaceEditing.adjustSize(inplaceEditing.myEditorComponent);
    }
  }

  /**
   * Shows the rejection message, unblocks apply() and then refocuses the editor.
   */
  public static final class ReportInputErrorTask implements Runnable {
    private final IdeErrorInfo errorInfo;
    private final InplaceEditing inplaceEditing;

    public ReportInputErrorTask(IdeErrorInfo errorInfo, InplaceEditing inplaceEditing) {
      this.errorInfo = errorInfo;
      this.inplaceEditing = inplaceEditing;
    }

    public void run() {
      InplaceEditing.log("run()");
      String message = "Incorrect input";
      // The generic message is used only for an unspecified error.
      if (errorInfo != IdeErrorInfo.UNSPECIFIED) {
        message = errorInfo.getMessage();
      }
      InplaceEditing.log("before print message");
      IdeMessageManagerAccess.printMessage(259, message);
      // Set only after the message is printed, so an apply attempted in between still returns
      // false.
      inplaceEditing.myCanApply = true;
      InplaceEditing.log("after print message");

      // Queued as a further event-thread task, after this report.
      SwingUtilities.invokeLater(new FocusEditorTask(inplaceEditing));
      InplaceEditing.log("run finished");
    }
  }

  /**
   * One-shot listener that hides the editor once the scheduler's command queue is empty.
   */
  public static final class HideOnEmptyQueueListener extends CommandProcessorAdapter {
    private final Component component;
    private final InplaceEditing inplaceEditing;

    public HideOnEmptyQueueListener(Component component, InplaceEditing inplaceEditing) {
      this.component = component;
      this.inplaceEditing = inplaceEditing;
    }

    public void commandQueueIsEmpty(CommandEvent event) {
      // Removes itself first, so the hide is scheduled once.
      TaskScheduler.getInstance().removeListener(this);
      SwingUtilities.invokeLater(new HideInplaceEditorTask(component, inplaceEditing));
    }
  }

  /**
   * Registers the listener when the scheduler executes this command, not when the command is
   * created. The queue-empty notice then comes after the commands queued ahead of it.
   */
  public static final class RegisterListenerCommand extends AbstractCommand {
    private final CommandListener listener;

    public RegisterListenerCommand(CommandListener listener) {
      this.listener = listener;
    }

    public Object execute() {
      final TaskScheduler ideServices = TaskScheduler.getInstance();
      ideServices.addListener(listener);
      return null;
    }
  }
}
