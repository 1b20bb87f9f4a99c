/*
 * Property handler for statement block nodes, configured with a name, a storage key and a
 * writability flag that are passed to the base handler. Reads go to the base class. Writes are
 * checked for writability, skipped when the value is unchanged, and otherwise stored through the
 * node's model editor, which is then updated. A $sequenceNumber value must also pass
 * SequenceNumberValidator in canSetProperty.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

public class StatementBlockProperty extends AbstractPropertyHandler
{
  public StatementBlockProperty(String name, String key, boolean writable)
  {
    setName(name);
    setKey(key);
    setBooleanProperty(writable);
  }

  public String getProperty(RwiPropertyMap propertyMap) {
    return super.getProperty(propertyMap);
  }

  public boolean isApplicable(RwiPropertyMap propertyMap) {
    // Only RwiNode maps with $shapeType StatementBlock qualify; setProperty relies on the node
    // cast.
    if (!(propertyMap instanceof RwiNode)) {
      return false;
    }
    String shapeType = propertyMap.getProperty("$shapeType");
    if (!"StatementBlock".equals(shapeType))
    {
      return false;
    }return true;
  }

  public boolean canSetProperty(RwiPropertyMap propertyMap, String value) {
    if (!super.canSetProperty(propertyMap, value)) {
      return false;
    }
    // Compared by name, not key, so validation applies whatever key the handler stores under.
    if (getName().equals("$sequenceNumber")) {
      return SequenceNumberValidator.isValid(value);
    }
    return true;
  }

  public boolean isPropertyWritable(RwiPropertyMap propertyMap) {
    if (!super.isPropertyWritable(propertyMap)) {
      return false;
    }

    return true;
  }

  public void setProperty(RwiPropertyMap propertyMap, String value)
  {
    // Calls isPropertyWritable rather than canSetProperty, so the sequence number validation is
    // not repeated here.
    if (!isPropertyWritable(propertyMap))
    {
      throw new RuntimeException(new StringBuffer().append("Can't set value to not writable property ").append(getName()).toString());
    }

    String previousValue = 
      propertyMap.getProperty(getKey());
    // The identity check covers two nulls; otherwise equals is used, so setting "2" over "2"
    // causes no edit and no update.
    if ((previousValue == value) || (
      (previousValue != null) && (previousValue.equals(value)))) {
      return;
    }

    String key = getKey();

    RwiNode node = (RwiNode)propertyMap;
    ModelEditor editor = (ModelEditor) ModelProvider.getModelForElement(node);
    // The edit goes through the editor of the node's own model, and update runs after each actual
    // change.
    editor.setNodeProperty(node, key, value);

    editor.update();
  }
}
