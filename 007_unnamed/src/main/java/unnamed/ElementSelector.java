/*
 * Opens a modal dialog in which the user picks model elements from a filtered tree, and returns
 * the picked elements. A mode number or explicit arguments set two tree filters, a node filter and
 * a title operation. select() wraps the filters in PrimaryTreeFilter and SecondaryTreeFilter,
 * builds the tree and navigator view, and hands a ResultCollector to the dialog. The collector
 * writes into results through the static accessors, and select() returns that vector once
 * setVisible returns. The static isClass and isInterface tests read model properties and are
 * reused by the condition classes.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.function.UnaryCondition;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.propertyMap.PropertyProvider;
import com.cyrenia.openapi.util.propertyMap.SinglePropertyProvider;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.windowSystem.IdeDialog;

import java.util.Vector;

public class ElementSelector {

  public static final UnaryCondition elementFilter = new AnyElementCondition();
  public static final UnaryCondition containerFilter = new ElementCondition();
  /**
   * Evaluated once on element in select(): true switches to the element property provider, view
   * mode 2 and collecting every selected element; false gives a single-value provider.
   */
  public UnaryCondition nodeFilter;
  /**
   * Receives element and must return the dialog title as a String; null keeps the default title.
   */
  public UnaryOperation titleOperation;
  /**
   * Read through PrimaryTreeFilter when the tree model is built; a null value there accepts every
   * element.
   */
  public UnaryCondition primaryFilter;
  /**
   * Installed as the navigator's tree filter via SecondaryTreeFilter only when non-null; an
   * OperationCondition here also switches select() to the operations tree.
   */
  public UnaryCondition secondaryFilter;
  /**
   * The element the selection is made for; passed to the node filter and title operation, and used
   * to build the operations tree.
   */
  public RwiElement element;

  /**
   * Reset to null by select() and replaced by ResultCollector with a new vector when the dialog
   * action fires; null after select() means no action event arrived.
   */
  public Vector results;

  /**
   * Passed to createTreeModel; the operations tree branch does not use it.
   */
  public boolean showHierarchy;

  /**
   * No-argument conditions created once and shared by all selectors; conditions that need the
   * edited element are built per mode in the constructor.
   */
  public static final UnaryCondition classFilterWithContainers = new ClassFilterWithContainersCondition();
  public static final UnaryCondition classFilter = new ClassFilterCondition();
  public static final UnaryCondition interfaceFilterWithContainers = new InterfaceFilterWithContainersCondition();
  public static final UnaryCondition interfaceFilter = new InterfaceFilterCondition();
  public static final UnaryCondition classContainerFilter = new ClassContainerCondition();
  public static final UnaryCondition classOnlyFilter = new ClassOnlyCondition();
  public static final UnaryCondition operationFilter = new ModelElementCondition();
  public static final UnaryCondition exceptionFilter = new ExceptionElementCondition();


  /**
   * Mode numbers for the int constructor; they are private, so other classes have to pass the raw
   * values.
   */
  private static final int EXTEND_INTERFACE = 0;
  private static final int EXTEND = 1;
  private static final int SIGNATURE = 2;
  private static final int IMPLEMENT = 3;
  private static final int IMPLEMENT_INTERFACE = 4;
  private static final int RELATION_END = 5;
  private static final int CREATE_OBJECT = 6;
  private static final int EXCEPTION = 7;
  private static final int PACKAGE = 8;
  private static final int EXCEPTION_2 = 9;
  private static final int EXTEND_INTERFACE_DIR = 10;
  private static final int EXTEND_DIR = 11;
  private static final int IMPLEMENT_INTERFACE_DIR = 12;
  private static final int IMPLEMENT_DIR = 13;
  private static final int HIERARCHY = 14;
  private static final int HIERARCHY_ID = 15;
  private static final int OPERATION_RENAME = 16;

  /**
   * Static accessors through which the tree filters and ResultCollector read and write this
   * selector's state.
   */
  public static UnaryCondition getPrimaryFilter(ElementSelector selector) {
    return selector.primaryFilter;
  }

  public static UnaryCondition getSecondaryFilter(ElementSelector selector) {
    return selector.secondaryFilter;
  }

  public static Vector getResults(ElementSelector selector) {
    return selector.results;
  }

  public static void setResults(ElementSelector selector, Vector results) {
    selector.results = results;
  }

  /**
   * Casts to RwiPropertyMap and is true only when $shapeType equals "Class"; isInterface is a
   * separate test, so filters wanting plain classes pair isClass with !isInterface.
   */
  public static boolean isClass(RwiElement element) {
    return element != null && "Class".equals(((RwiPropertyMap)element).getProperty("$shapeType"));
  }

  /**
   * Tests only for the presence of $interface, not its value; null gives false.
   */
  public static boolean isInterface(RwiElement element) {
    return element != null && ((RwiPropertyMap)element).hasProperty("$interface");
  }

  // Configures the tree filters, node filter and dialog title for the given selection mode
  public ElementSelector(RwiElement element, int assign) {
    this.element = element;

    // An assign value outside 0 to 16 matches no case, leaving every filter and the title null and
    // showHierarchy false, so nodeFilter is unset when select() evaluates it.
    switch(assign) {

    // The primary filter admits classes of the same kind, interface or not, as element, and the
    // node filter enables multi-selection only when element itself has $interface.
    case EXTEND_INTERFACE:
      showHierarchy = true;
      primaryFilter = new ExtendTargetCondition(element);
      secondaryFilter = new OtherClassCondition(element);
      nodeFilter = new InterfaceOnlyCondition();
      titleOperation = new ExtendTitleOperation();
      break;

    // The _DIR modes and both HIERARCHY modes set no title operation, so select() falls back to
    // "Select element", and they reuse the shared filters with showHierarchy false.
    case EXTEND_INTERFACE_DIR:
      showHierarchy = false;
      primaryFilter = classFilterWithContainers;
      secondaryFilter = classFilter;
      nodeFilter = new RejectAllCondition();
      break;

    case EXTEND:
      showHierarchy = true;
      primaryFilter = new ContainerOrClassCondition(element);
      secondaryFilter = new OtherClassCondition(element);
      nodeFilter = new AcceptAllCondition();
      titleOperation = new ClassExtendTitleOperation();
      break;

    case HIERARCHY:
      showHierarchy = false;
      primaryFilter = classContainerFilter;
      secondaryFilter = classOnlyFilter;
      nodeFilter = new NeverMatchCondition();
      break;

    case HIERARCHY_ID:
      showHierarchy = false;
      primaryFilter = classContainerFilter;
      secondaryFilter = classOnlyFilter;
      nodeFilter = new AcceptMatchCondition();
      break;

    case EXTEND_DIR:
      showHierarchy = false;
      primaryFilter = interfaceFilterWithContainers;
      secondaryFilter = interfaceFilter;
      nodeFilter = new RejectElementCondition();
      break;

    case SIGNATURE:
      showHierarchy = true;
      primaryFilter = new ValueTypeSourceCondition(element);
      secondaryFilter = new SameValueTypeCondition(element);
      nodeFilter = new AlwaysTrueCondition();
      titleOperation = new ValueTypeSelectPromptOperation();
      break;

    case IMPLEMENT:
      showHierarchy = true;
      primaryFilter = new ImplementableInterfaceCondition(element);
      secondaryFilter = interfaceFilter;
      nodeFilter = new AcceptEverythingCondition();
      titleOperation = new ImplementTitleOperation();
      break;

    case IMPLEMENT_DIR:
      showHierarchy = false;
      primaryFilter = interfaceFilterWithContainers;
      secondaryFilter = interfaceFilter;
      nodeFilter = new AcceptInterfaceCondition();
      break;

    case IMPLEMENT_INTERFACE: 
		showHierarchy = true;
      primaryFilter = new ValueTypeExtendCondition(element);
      secondaryFilter =  new ValueTypeTargetCondition(element);
      nodeFilter = new AcceptAnyCondition();
      titleOperation = new InterfaceImplementTitleOperation();
      break;

    case IMPLEMENT_INTERFACE_DIR:
      showHierarchy = false;
      primaryFilter = classFilterWithContainers;
      secondaryFilter = classFilter;
      nodeFilter = new AcceptInterfaceElementCondition();
      break;

    case RELATION_END:
      showHierarchy = true;
      primaryFilter = elementFilter;
      secondaryFilter = containerFilter;
      nodeFilter = new NeverAcceptCondition();
      titleOperation = new AssociatedObjectTitleOperation();
      break;

    case CREATE_OBJECT:
      showHierarchy = false;
      primaryFilter = new ContainerOrClassCondition(element);
      secondaryFilter = new OtherClassCondition(element);
      nodeFilter = new NeverCondition();
      titleOperation = new InstantiateTitleOperation();
      break;

    case EXCEPTION:
      showHierarchy = false;
      primaryFilter = operationFilter;
      secondaryFilter = new ClassNotInterfaceCondition(element);
      nodeFilter = new AcceptAnyElementCondition();
      titleOperation = new ThrowTitleOperation();
      break;

    case PACKAGE:
      showHierarchy = false;
      primaryFilter = new ContainerOrClassCondition(element);
      secondaryFilter = new OtherClassCondition(element);
      nodeFilter = new AcceptEveryElementCondition();
      titleOperation = new ClassOrInterfaceTitleOperation();
      break;

    case EXCEPTION_2:
      showHierarchy = false;
      primaryFilter = exceptionFilter;
      secondaryFilter = new ExceptionClassCondition(element);
      nodeFilter = new AcceptAllExceptionsCondition();
      titleOperation = new ExceptionTitleOperation();
      break;

    // primaryFilter stays null here; select() detects the OperationCondition and builds the
    // operations tree of element instead of a filtered tree.
    case OPERATION_RENAME:
      showHierarchy = false;
      primaryFilter = null;
      secondaryFilter = new OperationCondition(element);
      nodeFilter = new NoneMatchCondition();
      titleOperation = new ChooseOperationNameOperation();
      break;

    }

  }

  /**
   * Lets callers supply the filters directly; filters and title may be null, but nodeFilter is
   * evaluated unconditionally by select().
   */
  public ElementSelector(RwiElement element,
    UnaryCondition primaryFilter,
    UnaryCondition secondaryFilter,
    boolean showHierarchy,
    UnaryCondition nodeFilter,
    UnaryOperation titleOperation) {
    this.element = element;
    this.nodeFilter = nodeFilter;
    this.titleOperation = titleOperation;

    this.primaryFilter = primaryFilter;
    this.secondaryFilter = secondaryFilter;
    this.showHierarchy = showHierarchy;
  }

  public Vector select() {
    // Cleared first so a dialog closed without firing the collector returns null rather than a
    // previous run's vector.
    results = null;

    boolean flag = nodeFilter.execute(element);
    PropertyProvider provider;

    if(flag) {
      provider = new ElementPropertyProvider();
    } else {
      provider = new SinglePropertyProvider("something");
    }

    // The wrapper reads primaryFilter from this selector at each call, despite this local
    // shadowing the field; it is only passed to createTreeModel in the else branch.
    PrimaryTreeFilter primaryFilter = new PrimaryTreeFilter(this);
    boolean hierarchyFlag = false;
    RwiTreeModel treeModel = null;

    // Among the int modes only OPERATION_RENAME sets an OperationCondition, so it alone gets the
    // operations tree with hierarchyFlag true.
    if(secondaryFilter instanceof OperationCondition) {
      treeModel = ((RwiModelEx)RwiModelAccess.getModel()).getTreeModelFactory().createOperationsTreeModel(element, null);
      hierarchyFlag = true;
    } else {
      treeModel = SelectorFactoryHolder.getSelectorFactory().createTreeModel(primaryFilter, showHierarchy);
    }
	
    ActionHandler selector = SelectorFactoryHolder.getSelectorFactory().createNavigatorViewWithOptions(
      provider, treeModel, 1, hierarchyFlag);
    
    if(flag)
      selector.setViewMode(2);

    // SecondaryTreeFilter calls the filter without a null check, hence this guard.
    if(secondaryFilter != null)
      selector.setTreeFilter(new SecondaryTreeFilter(this));
      
    // The collector gets the same flag, so it gathers every selected element when true and only
    // the first property's value otherwise.
    ResultCollector resultCollector = new ResultCollector(flag, selector, this);
    IdeDialog ideDialog = SelectorFactoryHolder.getSelectorFactory().createSelectorDialog(null, selector, true, resultCollector, null);
    String title = "Select element";
    
    // The operation receives element; for example, ExtendTitleOperation turns an element with
    // $interface into "Select interface to extend".
    if(titleOperation != null) {
      title = (String)titleOperation.execute(element);
    }

    ideDialog.setTitle(title);
    ideDialog.setSize(600,400);
    ideDialog.setLocationRelativeTo(null);
    ideDialog.setModal(true);
    ideDialog.setResizable(true);

    PaneManager.getInstance().disableClientId();
    // results is read right after this call, so the code relies on the modal dialog not returning
    // until it closes.
    ideDialog.setVisible(true);

    // The navigator view is disposed only after the collector has already copied the chosen
    // elements into results.
    selector.dispose();
    
    return results;
  }
}
