/*
 * Sequence-diagram model that caches processing events and objects per diagram, keyed by element
 * unique name. setDiagram must run first: it sets the design package and the DiagramContext tree
 * and clears both caches. Events come from getOrCreateEvent. On a miss, SdaEventBuilder builds the
 * event, and its event-making methods call registerEvent, so the builder fills the event cache,
 * not this class.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.service.sda.SdaFactory;
import com.cyrenia.together.service.sda.SdaModel;
import com.cyrenia.together.service.sda.SdaObject;
import com.cyrenia.together.service.sda.SdaProcessingEvent;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SdaServices implements SdaModel {

  /**
   * Set by each constructor call, so getInstance returns the most recently constructed
   * SdaServices.
   */
  public static SdaServices instance;

  public SdaFactory factory;
  public RwiPackage designPackage;
  public DiagramContext elementTree;
  public SdaEventBuilder eventBuilder;

  /**
   * Keyed by SequenceTreeNode unique name and emptied on every setDiagram.
   */
  public Hashtable eventsByName = new Hashtable();
  /**
   * Keyed by RwiElement unique name and filled lazily by getObject.
   */
  public Hashtable objectsByName = new Hashtable();
  
  public void registerEvent (SdaProcessingEvent event,SequenceTreeNode me) {
    String elementID = me.getUniqueName();
    eventsByName.put(elementID, event);
  }

  public SdaProcessingEvent createEvent (SequenceTreeNode me) {
    return eventBuilder.createEvent(me);
  }

  public SdaServices() {
    eventBuilder = new SdaEventBuilder();
    factory = new SequenceDiagramFactory();
    instance = this;
  }

  public SdaFactory getFactory() {
    return factory;
  }

  public SdaEventBuilder getEventBuilder() {
    return eventBuilder;
  }

  /**
   * Returns instance of this model.
   * @return instance of this model.
   */
  public static SdaServices getInstance() {
    return instance;
  }

  /**
   * Returns the cached or newly created object for <code>node</code>.
   * @param node node to get the object for.
   * @return SdaObject instance defined by <code>node</code>.
   */
  public SdaObject getObject(RwiNode node) {
    String elementID = ((RwiElement)node).getUniqueName();
    SdaObject ret = (SdaObject)objectsByName.get(elementID);
    if (ret == null) {
      ret = eventBuilder.createObject(node);
      objectsByName.put(elementID,ret);
    }
    return ret;
  }

  /**
 * Returns the package where diagram placed.
 *
 * @return the package where diagram placed to.
 */
  public RwiPackage getDesignPackage() {
    return designPackage;
  }

  public SdaProcessingEvent getProcessingEvent (RwiElement el) {
    String elementID =el.getUniqueName();

    // For an Activation, the event is looked up under the name held in its "activationMessage"
    // property instead of its own name; the element must have a "$shapeType", or equals throws
    // NullPointerException.
    if (((RwiPropertyMap)el).getProperty("$shapeType").equals("Activation")){
               elementID =((RwiPropertyMap)el).getProperty("activationMessage");
      }

    SequenceTreeNode modEl= getElementTree().findElement(elementID);
    // Returns null when the element tree has no node under that name.
    if (modEl==null) return null;
       else return getOrCreateEvent(modEl);
  }

  /**
   * A second call for the same node returns a cached event only if the builder registered one on
   * the first call; otherwise the event is built again.
   */
  public SdaProcessingEvent getOrCreateEvent(SequenceTreeNode currVal) {
    String elementID = currVal.getUniqueName();
    SdaProcessingEvent value = (SdaProcessingEvent)eventsByName.get(elementID);
    if (value != null) {
      return value;
    } else
        return createEvent(currVal);
  }

  public DiagramContext getElementTree() {
    return elementTree;
  }

  private void clearCaches () {
    eventsByName.clear();
    objectsByName.clear();
  }

  public Enumeration initialProcessingEvents() {
    SequenceTreeNode rootElement = getElementTree().getRootElement();
    int childCount = rootElement.getChildCount();

    // An empty root yields the shared empty enumeration instead of a new Vector.
    if (childCount ==0) return EmptyEnumeration.getInstance();

    Vector result =new Vector(childCount);
    for (int i=0;i<childCount;i++) {
      SequenceTreeNode currVal =rootElement.getChild(i);
      // Only the root's direct children are turned into events, in child order.
      SdaProcessingEvent event =getOrCreateEvent(currVal);
      result.addElement(event);
    }
    return result.elements();
  }

  public void setDiagram(RwiDiagram diagram) {
    designPackage = diagram.getDesignPackage();
    elementTree = ModelProvider.getModelForElement(designPackage);
    // Cached events and objects belong to the previous diagram, so both tables are cleared after
    // the new tree is set.
    clearCaches();
  }

}
