package unnamed;

import com.cyrenia.component.actionSystem.ActionBase;
import com.cyrenia.component.i18n.ResourceManager;
import com.cyrenia.component.update.Variable;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.ide.diagram.IdeDiagramEvent;
import com.cyrenia.openapi.ide.diagram.IdeDiagramManagerAccess;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.together.component.actionConfig.ActionConfigAccess;
import com.cyrenia.together.component.aws.AwsEvent;
import com.cyrenia.together.component.aws.AwsListener;
import com.cyrenia.together.service.config.util.PropertyUtil;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.rwi.RwiDiagramEx;
import com.cyrenia.together.service.rwi.RwiModelAdapter;
import com.cyrenia.together.service.rwi.RwiModelEvent;
import com.cyrenia.together.service.rwi.RwiModelEx;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Listens to change of selected diagram and update back and
 * forward actions accordingly.
 */
public class DiagramNavigationHistory extends RwiModelAdapter
  implements DiagramChangeListener, AwsListener{


  private static final String ACTION_GROUP_KEY = "action";
  private static final String BACK_KEY = "back";
  private static final String FORWARD_KEY = "forward";
  private static final String FIND_PARENT_KEY = "findParent";
  /**
   * The resource message is used when present, otherwise the key itself is the label.
   */
  static final String BACK_LABEL = PropertyUtil
  .getString(ResourceManager.getMessage(ACTION_GROUP_KEY, BACK_KEY),
  "back");
  static final String FORWARD_LABEL = PropertyUtil
  .getString(ResourceManager.getMessage(ACTION_GROUP_KEY, FORWARD_KEY),
  "forward");
  static final String FIND_PARENT_LABEL =
  PropertyUtil.getString(ResourceManager.getMessage(ACTION_GROUP_KEY,
  FIND_PARENT_KEY),
  "findParent");

  private Variable updateVariable = null;

  /**
   * True while a back or forward step runs, so activations caused by the step are not recorded as
   * new history.
   */
  private volatile boolean navigating = false;
  private Vector history = new Vector();
  /**
   * Index of the current state in history; -1 means the history is empty.
   */
  private int historyIndex = -1;
  private IdeDiagram currentDiagram = null;
  private RwiElement selectedElement;
  private RwiDiagram selectedDiagram;
  private String menuPrefix;
  private ActionBase forwardAction;
  private ActionBase backAction;
  private ActionBase findParentAction;
  private ActionBase diagramOptionsAction;
  private ActionBase viewManagementAction;
  private ActionBase printOptionsAction;
  private ActionBase navigationGroupAction;


  /**
   * Constructor. Creates the navigation and diagram option actions
   * for the given prefix and listens to model changes.
   */
  public DiagramNavigationHistory(String menuPrefix) {
    // Navigation runs through the task scheduler rather than in the event handler, and clicks are
    // ignored while a step is in progress.
    backAction = ActionSupport.getActionWithListener(menuPrefix,
    "_back",
    new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (navigating)
          return;

        NavigateBackCommand cmd = new NavigateBackCommand(
        DiagramNavigationHistory.this);
        TaskScheduler.getInstance().execute(cmd);
      }
    }
    );

    forwardAction = ActionSupport.getActionWithListener(menuPrefix,
    "_forward",
    new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (navigating)
          return;

        NavigateForwardCommand cmd = new NavigateForwardCommand(
        DiagramNavigationHistory.this);
        TaskScheduler.getInstance().execute(cmd);
      }
    }
    );

    findParentAction = ActionSupport.getActionWithListener(menuPrefix,
    "_findParent",
    new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (navigating)
          return;

        FindParentCommand cmd = new FindParentCommand(
        DiagramNavigationHistory.this);
        TaskScheduler.getInstance().execute(cmd);
      }
    }
    );

    diagramOptionsAction = ActionSupport.getActionWithListener(
        menuPrefix,
        "_diagramOptions",
        new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        IdeDiagram activeIdeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();

        if (activeIdeDiagram != null) {
          if (activeIdeDiagram.getRwiDiagram() != null )
            IdeAccess.getConfigManager().showConfigEditor(
            null, activeIdeDiagram.getRwiDiagram().getUniqueName(),
            null, false);
        }
      }
    });
    // Option actions start disabled; the update variable enables them once a diagram is active.
    diagramOptionsAction.setEnabled(false);

    viewManagementAction = ActionSupport.getActionWithListener(
        menuPrefix, "_viewManagement", new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            IdeDiagram activeIdeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();

            if (activeIdeDiagram != null) {
              if (activeIdeDiagram.getRwiDiagram() != null)
                IdeAccess.getConfigManager().showConfigEditor(
                null, activeIdeDiagram.getRwiDiagram().getUniqueName(),
                "View Management", // $NON-NLS-1$
                true);
            }
          }
        });
    viewManagementAction.setEnabled(false);

    printOptionsAction = ActionSupport.getActionWithListener(menuPrefix,
    "_diagramPrintOptions",
    new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        IdeDiagram activeIdeDiagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();

        if (activeIdeDiagram != null) {
          if (activeIdeDiagram.getRwiDiagram() != null)
            IdeAccess.getConfigManager().showConfigEditor(
            null, activeIdeDiagram.getRwiDiagram().getUniqueName(),
            "Print", true); // $NON-NLS-1$
        }
      }
    }
    );
    printOptionsAction.setEnabled(false);

    navigationGroupAction = ActionConfigAccess.getActionConfigManager()
    .getAction("_diagramNavigationGroup");

    ((RwiModelEx) RwiModelAccess.getModel()).addRwiModelListener(this);
    // Actions start active, as if the diagram pane site were already showing.
    ActionSupport.setActionActive(menuPrefix, true);
    if (navigationGroupAction != null) navigationGroupAction.setEnabled(true);
    this.menuPrefix = menuPrefix;
    updateActions();
  }



  /**
   * Invoked when a site is activated. Activates the actions
   * when it is the diagram pane site.
   * @see com.cyrenia.together.component.aws.AwsListener#awsSiteActivated(com.cyrenia.together.component.aws.AwsEvent)
   */
  public void awsSiteActivated(AwsEvent e) {
	  // Only the diagram pane site controls these actions; other sites are ignored.
	  if ("DiagramPaneSite".equals(e.getAwsSite().getName())){
	  	ActionSupport.setActionActive(getPrefix(), true);
	 	if (navigationGroupAction != null) navigationGroupAction.setEnabled(true);
	  }
  }

  /**
   * Invoked when a site is getting activated.
   *@see com.cyrenia.together.component.aws.AwsListener#awsSiteActivating(com.cyrenia.together.component.aws.AwsEvent)
   */
  public void awsSiteActivating(AwsEvent e) {
  }

  /**
   * Invoked when a site is deactivated.
   * @see com.cyrenia.together.component.aws.AwsListener#awsSiteDeactivated(com.cyrenia.together.component.aws.AwsEvent)
   */
  public void awsSiteDeactivated(AwsEvent e) {
  }

  /**
   * Invoked when a site is getting deactivated. Deactivates
   * the actions when it is the diagram pane site.
   * @see com.cyrenia.together.component.aws.AwsListener#awsSiteDeactivating(com.cyrenia.together.component.aws.AwsEvent)
   */
  public void awsSiteDeactivating(AwsEvent e) {
	  if ("DiagramPaneSite".equals(e.getAwsSite().getName())){
	  	if (navigationGroupAction != null) navigationGroupAction.setEnabled(false);
		ActionSupport.setActionActive(getPrefix(), false);
	  }
  }

  public void onDiagramStateChanged(IdeDiagram ideDiagram,boolean modified) {
  }

  public void selectionChanged(IdeDiagramEvent e) {
  }

  /**
   * Invoked when a diagram has just been activated.
   *
   * This method checks if the activated diagram is
   * the same as the previously activated one and,
   * if they are different, we push a new state on
   * the state stack.
   *
   * @param ideDiagram an instance of IdeDiagram that represents the 
   *                   activated diagram.
   */
  public void onDiagramActivated(IdeDiagram ideDiagram) {
    if (navigating)
      return;

    // Refreshes the action states even when the activation turns out not to change the history.
    updateActions();

    // check if active diagram has changed
    if (currentDiagram != null && currentDiagram.equals(ideDiagram))
      return;
    // A null activation after a real diagram still records a state, so closing all diagrams is
    // part of the history.
    if (currentDiagram == null && ideDiagram == null)
      return;

    if (currentDiagram != null && currentDiagram.equals(ideDiagram))
      return;

    // active diagram has changed
    currentDiagram = ideDiagram;
    // Pushing a new state discards any forward entries past the current index.
    pushState(captureState());
    updateActions();
  }

  /**
   * @param ideDiagram an instance of IdeDiagram that represents the 
   *                   closed diagram.
   */
  public void onDiagramClosed(IdeDiagram ideDiagram) {
  }

  public void elementsReshaped(IdeDiagramEvent e) {
  }


  /**
   * Gets the update variable. This method either returns an 
   * existing variable that is already instantiated or allocates
   * and registers a new variable.
   */
  public Variable getUpdateVariable() {
    // Created lazily and registered only once; later calls return the same instance.
    if (updateVariable == null){
      updateVariable = new Variable() {
        public void update() {
          IdeDiagram diagram = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
          diagramOptionsAction.setEnabled(diagram != null);
          viewManagementAction.setEnabled(diagram != null);
          printOptionsAction.setEnabled(diagram != null);
          

          // If a diagram was opened/closed by stepping forward/back
          // we have a pending state that indicates what we expect
          // the navigation history to be. When the expected state
          // matches the actual state, we just clear the pending state
          // and update the action states.
          if (pendingState != null 
            && pendingState.equals(captureState())) {

            // The expected state has arrived, so the step is complete and nothing new is pushed.
            pendingState = null;
            updateActions();

            return;
          }
          // Otherwise the pending state is no longer valid and the
          // current active diagram is recorded in the navigation history.
          pendingState = null;

          IdeDiagram activeDiagram = IdeAccess.getDiagramManager().getActiveDiagram();
          if (activeDiagram != null && activeDiagram.getRwiDiagram() != null) {
          	// The change was not caused by navigation, so it is recorded like a user activation.
          	onDiagramActivated(activeDiagram);
          }
        }
      };
      TaskScheduler.getInstance().getUpdateManager().registerVariable(updateVariable);
    }
    return updateVariable;
  }

  private final String getPrefix() {
    return menuPrefix;
  }

  private NavigationState pendingState;
  private NavigationState captureState() {
    return new NavigationState();
  }

  /**
   * Returns the source of the first hyperlink of the diagram,
   * or null if there is none.
   */
  private RwiElement findHyperlinkSource(RwiDiagram diagram) {
    // Look for the source of the first hyperlink in the
    // diagram.
    if ( ((RwiDiagramEx)diagram).hyperlinkSources().hasMoreElements() )
    	return (RwiElement)((RwiDiagramEx)diagram).hyperlinkSources().nextElement();
    return null;
  }

  /**
   * Returns the first hyperlink source, or its diagram when the source is not a diagram itself;
   * otherwise returns the diagram of the containing package.
   */
  private RwiDiagram findNavigationTarget(RwiDiagram diagram) {
    if (diagram == null) return null;
    if (((RwiDiagramEx)diagram).isDeleted()) return null;

    RwiElement element;

    // Look for the source of the first hyperlink in the
    // diagram.
    Enumeration iter = ((RwiDiagramEx) diagram).hyperlinkSources();
    if (iter.hasMoreElements()) {

      element = (RwiElement)iter.nextElement();

      if (element instanceof RwiDiagram) {
        return (RwiDiagram)element;
      } else {
        return RwiModelAccess.getModel().findDiagramFor(element);
      }
    }
    // If no hyperlink is found, navigate to the parent diagram.
    RwiPackage containing = null;
    RwiDiagram parent =
      null;

    containing = ((RwiContainer) diagram).getContainingPackage();

    if (containing != null)
		parent = containing.getPhysicalDiagram();
		
    // A package's own physical diagram has that package as its parent, so go one level further up
    // to avoid navigating to itself.
    if ((parent != null) && parent.equals(diagram)) {
      // This assumes the containing package is itself a container and is not null.
      containing = ((RwiContainer)((RwiContainer) diagram)
      .getContainingPackage())
                     .getContainingPackage();

      if (containing != null)
			parent = containing.getPhysicalDiagram();
			else
				parent = null;
      
    }
    return parent;
  }

  /**
   * Requires historyIndex to be at least 1; the pending state is set before the transition so
   * update passes that it causes are matched against it.
   */
  private void stepBack() {
    NavigationState fromState =  (NavigationState)history.elementAt(historyIndex);
    NavigationState toState = (NavigationState)history.elementAt(historyIndex - 1);
    pendingState = toState;
    transitionState(toState, fromState);
    historyIndex--;
  }

  /**
   * Requires historyIndex + 1 to be less than the history size.
   */
  private void stepForward() {
    NavigationState fromState = (NavigationState)history.elementAt(historyIndex);
    NavigationState toState = (NavigationState)history.elementAt(historyIndex + 1);
    pendingState = toState;
    transitionState(toState, fromState);
    historyIndex++;
  }

  /**
   * Opens and activates the navigation target (a parent or
   * hyperlink source) of the given diagram.
   */
  private void openNavigationTarget(RwiDiagram diagram) {
  	RwiDiagram rwiDiagramToActivate = findNavigationTarget(diagram);
  	// If no target exists this passes null to the diagram manager.
  	IdeAccess.getDiagramManager().openDiagram(rwiDiagramToActivate, true);
  	IdeAccess.getDiagramManager().setActiveDiagram(IdeAccess.getDiagramManager().findDiagram(rwiDiagramToActivate));
  }

  /** Steps back on the scheduler's thread; clicks are ignored meanwhile. */
  static void stepBack(DiagramNavigationHistory h) {
    h.navigating = true;
    try {
      if (h.historyIndex - 1 >= 0)
        h.stepBack();
    } finally {
      h.navigating = false;
    }
  }

  /** Steps forward on the scheduler's thread; clicks are ignored meanwhile. */
  static void stepForward(DiagramNavigationHistory h) {
    h.navigating = true;
    try {
      if (h.historyIndex + 1 < h.history.size())
        h.stepForward();
    } finally {
      h.navigating = false;
    }
  }

  /** Opens the navigation target of the active diagram. */
  static void findParent(DiagramNavigationHistory h) {
    IdeDiagram active = IdeDiagramManagerAccess.getDiagramManager().getActiveDiagram();
    if (active != null && active.getRwiDiagram() != null)
      h.openNavigationTarget(active.getRwiDiagram());
  }

  private boolean isProjectOpen() {
    if(ProjectAccess.getProject() ==null){
      return false;
    }else {
      return ProjectAccess.getProject().isOpen();
    }
  }

  /**
   * Listen to modelChanged to clean history when model changes.
   * We do this because the delete diagram is all we care about.
   * We just remove the list. History will be available once a
   * diagram is opened again
   */
  public void modelChanged(RwiModelEvent e) {
    // Any deleted diagram could leave history entries pointing at nothing, so the history restarts
    // from the current state alone.
    if (e.deletedDiagrams().hasMoreElements()) {
      // Clear history. Sync with new model
      history = new Vector();
      historyIndex = -1;
      pushState(captureState());
      // Leaves find parent alone because the active diagram may not have settled yet.
      updateActionStates(false);
    }
  }

  /**
   * Opening before closing keeps at least one diagram open throughout, and activation comes last
   * so it targets a diagram already open.
   */
  private void transitionState(NavigationState toState,
  NavigationState fromState) {
    // 1. Open any diagram open in toState but not open 
    // in fromState.
    int count = toState.getDiagramCount();

    for (int i = 0; i < count; i++) {
      RwiDiagram diagram = toState.getDiagramAt(i);
      if ((diagram != null) &&
           (fromState.indexOfDiagram(diagram) < 0)) {
        // diagram open in toState. open it !
        IdeDiagram document = IdeAccess.getDiagramManager()
                                .findDiagram(diagram);
        if (document == null)
          IdeAccess.getDiagramManager().openDiagram(diagram,
            true);
        // do nothing if already open
      }
    }
// 2. Close any diagram open in fromState but not open in toState.
    count = fromState.getDiagramCount();

    for (int i = 0; i < count; i++) {
      RwiDiagram diagram = fromState.getDiagramAt(i);
      if ((diagram != null) &&
           (toState.indexOfDiagram(diagram) < 0)) {
        // diagram closed in toState. close it !
        IdeDiagram document = IdeAccess.getDiagramManager()
                                .findDiagram(diagram);
        if (document != null)
          IdeAccess.getDiagramManager().closeDiagram(document);
      }
    }
// 3. Activate the diagram that was active in toState.
    RwiDiagram diagram = toState.getSelectedDiagram();
    if (diagram != null) {
      IdeDiagram document = IdeAccess.getDiagramManager()
                              .findDiagram(diagram);
      if (document != null) {
        // The tab switches later, on the event thread, so the diagram is recorded as current
        // here: the next update pass then finds it active and does not record it again.
        currentDiagram = document;
        IdeAccess.getDiagramManager().setActiveDiagram(document);
      }
    }
  }

  /**
   * For example, with history size 5 and index 1 the history is cut to 2 entries and the new state
   * becomes index 2.
   */
  private void pushState(NavigationState state) {
    if (historyIndex + 1 < history.size())
      history.setSize(historyIndex + 1);
      historyIndex ++;
      history.insertElementAt(state, historyIndex);
    }


  
    private void updateActions(){
      updateActionStates(true);
    }

  /*
   * Update the enable states of back and forward and,
   * if requested, of find parent
   */
  private void updateActionStates(boolean updateFindParentAction) {
    // Back and forward stay disabled when the neighbouring state holds a diagram that no longer
    // resolves.
    if (backAction != null)
      backAction.setEnabled (historyIndex - 1 >= 0 && !((NavigationState)history.elementAt(historyIndex - 1)).hasUnresolvedDiagram());
    if (forwardAction != null)
      forwardAction.setEnabled (historyIndex + 1 < history.size()&& !((NavigationState)history.elementAt(historyIndex + 1)).hasUnresolvedDiagram());
    if (!updateFindParentAction) return;
        // Without an open project, find parent is always disabled.
        if (isProjectOpen()) {
          IdeDiagram ideDiagram = IdeAccess.getDiagramManager().getActiveDiagram();
          if (this.findParentAction != null) {
            this.findParentAction.setEnabled(ideDiagram != null && findNavigationTarget (ideDiagram.getRwiDiagram()) != null);
          }
        } else {
	        if (this.findParentAction != null) {
	            this.findParentAction.setEnabled( false);
	        }
        }
    
  }
}
