/*
 * Exposes a transition's action as the "$action" property on TransitionLink links and
 * InternalTransition members. It is backed by two tags: "action" holds the text and
 * "actionOperation" the unique name of the matched operation. Reading prefers the linked
 * operation's name. Writing strips quotes and, when "$stateMachineTargetClass" yields a class,
 * resolves the text to one of that class's operations.
 */
package com.cyrenia.modules.customproperties;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;

public class StateTransitionActionPropertyProvider extends RwiPropertyProviderAdapter
{
  private static String TAG_ACTION_NAME = "action";
  private static String TAG_OPERATION_UID = "actionOperation";



  public boolean canSetProperty(RwiPropertyMap element, String propertyValue)
  {
    if (!isPropertyWritable(element))
        return false;

    return true;

  }

  protected RwiMember getOperation(RwiPropertyMap transition){
    String uniqueName = transition.getProperty(TAG_OPERATION_UID);
    if(uniqueName == null)
      return null;
    RwiElement operation = RwiModelAccess.getModel().findElement(uniqueName);
    return  (RwiMember)operation;
  }

  /**
   * Constructors and destructors are shown as "<constructor>" and "<destructor>" instead of their
   * "$name".
   */
  protected String getOperationName(RwiElement operation){
    String value = ((RwiPropertyMap)operation).getProperty("$name");
    if ( ((RwiPropertyMap)operation).hasProperty("$constructor"))
      value="<constructor>";
    else if( ((RwiPropertyMap)operation).hasProperty("$destructor"))
      value="<destructor>";
    return value;
  }

  public String getProperty(RwiPropertyMap element)
  {
    /**
     * First, we are trying to extract name based on unique name
     * of the existing Operation OR constructor/destructor
     */
    RwiElement operation = getOperation(element);
    if(operation != null)
      return getOperationName(operation);
    /*
    * The operation was not found, so the saved action name is used,
    * quoted when a target class is set.
    */
    String value = element.getProperty(TAG_ACTION_NAME);
    // Quotes mark text that is bound to no operation. Example: with saved action "open", a target
    // class set and no resolvable operation, the result is "'open'"; setProperty strips the quotes
    // again.
    if(value != null && element.getProperty("$stateMachineTargetClass") != null){
      return new StringBuffer("'").append(value).append("'").toString();
    }
    else
      return value;
  }

  public String getPropertyName()
  {
    return "$action";
  }

  public boolean isApplicable(RwiPropertyMap element)
  {
    if ( element instanceof RwiLink
      && element.getProperty("$shapeType").equals("TransitionLink") )
    {
      return true;
    }
    else if(element instanceof RwiMember
      && element.getProperty("$shapeType").equals("InternalTransition"))
    {
      return true;
    }
    return false;
  }

  public boolean isPropertyReadable(RwiPropertyMap element)
  {
    return true;
  }

  public boolean isPropertyWritable(RwiPropertyMap element)
  {
    return !element.hasProperty("$readOnly");
  }

  public void setProperty(RwiPropertyMap element, String propertyValue)
  {
    // Example: "'open'" becomes " open " and then "open". A value made only of quotes and spaces
    // becomes null and clears both tags.
    if ( propertyValue != null )
    {
      // replace all "'" with spaces and trim
      propertyValue = propertyValue.replace('\'', ' ').trim();
      if ( propertyValue.length() == 0 )
        propertyValue = null;
    }
    String operationName = propertyValue;
    if ( operationName == null )
    {
      element.setProperty(TAG_OPERATION_UID, null);
      element.setProperty(TAG_ACTION_NAME, null);
      return;
    }
    RwiNode classNode = null;
    String classUID = element.getProperty("$stateMachineTargetClass");
    // Without a target class only the text is saved, and any stored "actionOperation" is left as
    // it was.
    if ( classUID != null )
    {
      classNode = (RwiNode) RwiModelAccess.getModel().findElement(classUID);
    }
    if ( classNode != null )
    {
      RwiMember operationMember = SciHelper.findOperation(classNode, operationName);
      if ( operationMember != null )
      {
        // The matched operation's display name replaces the typed text, so a matched constructor
        // is saved as "<constructor>".
        operationName = getOperationName(operationMember);
        element.setProperty(TAG_OPERATION_UID, ((RwiElement)operationMember).getUniqueName() );
      }
      else
      {
        element.setProperty(TAG_OPERATION_UID, null);
        IdeAccess.getWindowManager().showOptionDialog(null, null, 2, new StringBuffer(" Can't find operation \"").append(operationName).append("\"").toString(), new String[]{"ok"}, null);
      }
    }
    // Reached on every non-null path, so an unmatched name is still saved as text.
    element.setProperty(TAG_ACTION_NAME, operationName );
  }
}
