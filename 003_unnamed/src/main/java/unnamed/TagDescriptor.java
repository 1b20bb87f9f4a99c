/*
 * Describes how one documentation tag is looked up, converted and written.
 */
package unnamed;

public interface TagDescriptor
{
  String getLabel();
  
  String getKey();
  
  String getValueType();
  
  String getOutputStyle();
  
  boolean isRendered();
  
  boolean isResolvable();
}
