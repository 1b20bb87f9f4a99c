/*
 * Listener handed to the selector dialog that copies the user's choice into the owning
 * ElementSelector's results when an action event arrives. With showAll, which comes from the node
 * filter result, it gathers the elements of every selected ElementProperty; otherwise it takes the
 * value of the first property.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.propertyMap.Property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

public final class ResultCollector implements ActionListener {

  public final boolean showAll;
  public final ActionHandler handler;
  public final ElementSelector owner;

  public ResultCollector(boolean showAll, ActionHandler handler, ElementSelector owner) {
    this.showAll = showAll;
    this.handler = handler;
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    // A fresh vector per event replaces any earlier results, and applySelection is called before
    // the properties are read.
    ElementSelector.setResults(owner, new Vector());
    handler.applySelection();
	
    if(showAll) {
      Enumeration properties = handler.getPropertyProvider().properties();

      while(properties.hasMoreElements()) {
        Property property = (Property)properties.nextElement();
        if(property instanceof ElementProperty) {
          ElementProperty adapter = (ElementProperty)property;
          RwiElement element = adapter.getElement();
          Object value = adapter.getValue();
          // An entry counts only if it is selected and has both a non-null value and a non-null
          // element.
          if(value != null && adapter.isSelected() && element != null) {
            ElementSelector.getResults(owner).add(element);
          }
        }
      }
    } else {
      // Single mode reads only the first property and keeps its value only when that value is an
      // RwiElement.
      Property property = (Property)handler.getPropertyProvider().properties().nextElement();
      Object value = property.getValue();
      if(value instanceof RwiElement && value != null) {
        ElementSelector.getResults(owner).add(value);
      }
    }
  }
}
