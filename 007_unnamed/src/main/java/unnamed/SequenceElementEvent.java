package unnamed;

import com.cyrenia.openapi.util.enum_.EmptyEnumeration;
import com.cyrenia.together.service.sda.SdaProcessingEvent;

import java.util.Enumeration;
import java.util.Vector;

public class SequenceElementEvent implements ProcessingEventListener {

  public SequenceTreeNode element;
  public Vector childEvents;
  public SdaProcessingEvent parentEvent;

  public SequenceElementEvent(SequenceTreeNode element) { this.element = element; }

  public Enumeration childProcessingEvents() {

    // With no children an empty enumeration is returned and childEvents is left unchanged.
    int children = element.getChildCount();

    if(children==0) {
      return EmptyEnumeration.getInstance();
    }
    else {
      if(childEvents!=null) {
        childEvents.elements();
      }

      SdaServices sdaService = SdaServices.getInstance();
      // The list is rebuilt on every call, so the previous contents are dropped.
      childEvents = new Vector(children);

      for(int i=0; i<children; i++) {
        SdaProcessingEvent event = sdaService.getProcessingEvent(element.getChild(i).getRwiElement());
        SdaProcessingEvent parent = event.getParentProcessingEvent();

        /* We need to find this object's first parentEvent, lowest point in tree still
         * belonging to object, if parent of parent are not this, we need to find it!
         */

        while(!parent.equals(this)) {
          event = parent;
          parent = event.getParentProcessingEvent();
        }

        // Several children can lead up to the same ancestor event, so that event is added only
        // once.
        if(!childEvents.contains(event)) {
          childEvents.addElement(event);
        }
      }

      return childEvents.elements();
    }
  }

  public SdaProcessingEvent getParentProcessingEvent() {
    if(parentEvent!=null) return parentEvent;
    else {
      // The parent event is looked up once and cached; a value set by onProcessingEvent takes
      // priority.
      parentEvent = SdaServices.getInstance().getProcessingEvent(element.getParentElement().getRwiElement());
      return parentEvent;
    }
  }

  public String getProperty(String key) { return element.getProperty(key); }

  public SequenceTreeNode getElement() { return element; }

  public void onProcessingEvent(SdaProcessingEvent event) { this.parentEvent = event; }

  public void setProperty(String key, String value) {
    // A blank or whitespace-only value is stored as null.
    if(value!=null && value.trim().length()==0) value = null;
    element.setProperty(key, value);
  }

}
