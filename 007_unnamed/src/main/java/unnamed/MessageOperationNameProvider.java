/*
 * Binds a message link to an operation of the class that the link's destination object
 * instantiates, storing the operation's unique name under "operation" and a display text under
 * "operationNameAsText". Values in single quotes are kept as free text only; other values are
 * resolved against the owner class, and a name that no member matches leads to a dialog offering
 * to create the operation, rename the linked one, or just report the error. Reading prefers the
 * linked operation's detailed name over the stored text.
 */
package unnamed;

import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.ide.window.IdeWindowManagerAccess;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;

public class MessageOperationNameProvider extends RwiPropertyProviderAdapter {
  public static final String messageOperationCreateAction = "message_operation_create";
  public static final String messageOperationRenameAction = "message_operation_rename";
  public static final String cancelAction = "cancel";
  public static final String[] okButtons = IdeButtonType.OK_BUTTONS;

  /**
   * A null member clears only the operation reference, and the creation and destruction flags keep
   * their last values; otherwise those flags mirror whether the member has $constructor or
   * $destructor.
   */
  public void setOperationMember(RwiLink link, RwiMember member) {
      String uniqueName = null;
      
      if (member != null) {
        uniqueName = ((RwiElement) member).getUniqueName();
        ((RwiPropertyMap)link).setProperty("$creationMessage", ((RwiPropertyMap)member).hasProperty("$constructor"));
        ((RwiPropertyMap)link).setProperty("$destructionMessage", ((RwiPropertyMap)member).hasProperty("$destructor"));
      }
      ((RwiPropertyMap)link).setProperty("operation", uniqueName);
  }

  public boolean isApplicable(RwiPropertyMap e) {
    // Only $shapeType is checked, so any element with shape "MessageLink" qualifies, link or not.
    if (!"MessageLink".equals(e.getProperty("$shapeType")) ) return false;
    return true;
  }

  public RwiMember findOperation(RwiLink e) {
    String opName = ((RwiPropertyMap)e).getProperty("operation");
    if (opName == null) {
      return null;
    } else {
      return (RwiMember) RwiModelAccess.getModel().findElement(opName);
    }
  }

  public boolean isPropertyReadable(RwiPropertyMap e) {
    return true;
  }

  public boolean isPropertyWritable(RwiPropertyMap e) {
	return !e.hasProperty("$readOnly");
  }

   public boolean canSetProperty(RwiPropertyMap e, String value) {
    if (!isPropertyWritable(e)) {
      return false;
    }
    
    if (value == null) {
      return true;
    }
      
    // A quoted value such as "'foo()'" is plain text and needs no owner class.
    if (value.startsWith("\'") && value.endsWith("\'")) {
      return true;
    }

    RwiElement owner = getOwnerClassNode((RwiLink) e);
    if (owner == null) {
      ErrorLog.error("Operation can't be assigned: object's class is not defined.");
      return false;
    }
    SciClass scocOwner = (SciClass) owner.getCodeElement();
    // An unquoted value is accepted only if OperationNameBuilder can build an operation from it
    // for the owner class; whether such a member already exists is not checked here.
    if (new OperationNameBuilder(value, scocOwner).getOperation() == null) {
      return false;
    }
    return true; 
  }

  public String getProperty(RwiPropertyMap e) {
    RwiMember member = findOperation((RwiLink) e);
    if (member != null) {
      return member.getProperty("$operationDetailedName");
    } else {
      return e.getProperty("operationNameAsText");
    }
  }

  public void setProperty(RwiPropertyMap e, String value) {
    RwiLink link = (RwiLink) e;

    if (value == null) {
      setOperationMember(link, (RwiMember) null);
      e.setProperty("operationNameAsText", null);
      return;
    }

    // Quoted text replaces the stored text but leaves any existing operation reference in place.
    if (value.startsWith("\'") && value.endsWith("\'")) {
      e.setProperty("operationNameAsText", value);
      return;
    }

    RwiNode to = (RwiNode) link.getDestination();
    if (to == null ) {
      // unconnected link
      return;
    }

    // A found member is linked and its detailed name is stored in quotes as text, so getProperty
    // still shows that signature if the reference later fails to resolve.
    RwiMember member = ClassOperationUtil.findMember(getOwnerClassNode(link), value);
    if (member == null) {
      assignOperationByName(link, value);
    } else {
      setOperationMember(link, member);

      String memberSignature = null;
      if (member != null) {
        memberSignature = member.getProperty("$operationDetailedName");
      }
      e.setProperty("operationNameAsText", "\'" + memberSignature + "\'");
    }
  }

  /**
  Finds the class node of the link's destination object
  @param link RwiLink to find owner of
  @return RwiNode of the class of the link's destination
  */
  public RwiNode getOwnerClassNode(RwiLink link) {
    // The class is resolved by ClassResolver from the destination object node.
    RwiNode objNode = (RwiNode) link.getDestination();
    
    return new ClassResolver(objNode).resolveClassNode();
  }

  /**
   * Create is possible only for a class that is neither $compiled nor $readOnly, whose code
   * element is a SciClass, and that accepts a paste of the parsed operation; rename needs an
   * already linked operation that accepts the new name. With neither, the plain OK buttons are
   * kept and the dialog shows an error.
   */
  public void assignOperationByName(RwiLink link, String signature) {
    RwiNode ownerNode = getOwnerClassNode(link);

    SciClass ownerClass = null;
    if (ownerNode.getCodeElement() instanceof SciClass) {
      ownerClass = (SciClass) ownerNode.getCodeElement();
    }
    RwiElement opProxy = findOperation(link);
    SciOperation opCopy = null;
    boolean canPaste = false;
    boolean canRename = false;
    // For example, signature "foo()" in class "A" with only paste possible gives "Operation foo()
    // not found in class A.\nCreate new operation foo()?".
    String message = "Operation " + signature + " not found in class " + (ownerNode).getProperty("$name") + ".";
    String[] options = okButtons;
    if (!ownerNode.hasProperty("$compiled") &&
        !ownerNode.hasProperty("$readOnly") &&
        ownerClass != null) {
      opCopy = new OperationNameBuilder(signature, ownerClass).getOperation();
      if (opCopy != null) {
        canPaste = ((SciContainer) ownerClass).canPaste(opCopy, null, false);
        canRename = opProxy != null && ((SciOperation)opProxy.getCodeElement()).canSetName(((SciElement) opCopy).getName());
      } 
    }
    
    if (canPaste) {
      message += "\nCreate new operation " + signature;
      options = new String[] { messageOperationCreateAction, cancelAction };
    } 
    if (canRename) {
      message += "\nor\nRename operation " + getProperty(link) + " to " + ((SciElement) opCopy).getName();
      // When renaming is possible the options are replaced, and create is offered alongside
      // rename only when the class accepts the paste.
      options = canPaste
          ? new String[] { messageOperationRenameAction, messageOperationCreateAction, cancelAction }
          : new String[] { messageOperationRenameAction, cancelAction };
    }
    if (canPaste || canRename) {
      message += '?';
    }

    String result = showChoiceDialog(message, options);
    // Rename changes the name of the operation already linked, so the link's "operation" property
    // is not rewritten.
    if (result.equals(messageOperationRenameAction)) {
      ((SciOperation)opProxy.getCodeElement()).setName(((SciElement) opCopy).getName());
    } else if (result.equals(messageOperationCreateAction)) {
      // The pasted copy is a new operation in the class; the link is pointed at it only when the
      // paste returns a SciOperation.
      SciObject opClone = ((SciContainer) ownerClass).paste(opCopy, null, false);
      if (opClone instanceof SciOperation) {
        // look up the RWI element of the pasted operation by its unique name
        String opProxyName = ((SciOperation)opClone).getUniqueName();
        RwiMember opProxyNew = (RwiMember) RwiModelAccess.getModel().findElement(opProxyName);
        
        setOperationMember(link, opProxyNew);
      }
    }
  }
  
  /**
   * Identity with okButtons, not equal content, switches the dialog to an error titled "Error"; a
   * dialog closed without a choice yields cancel.
   */
  public String showChoiceDialog(String message, String[] options) {
      IdeWindowManager wm = IdeWindowManagerAccess.getWindowManager();
      String messageTitle = "Question";
      int optionType = 5;
      String result = null;
      if (options == okButtons) {
        messageTitle = "Error";
        optionType = 3;
      }
      result = wm.showOptionDialog(null, messageTitle, optionType,message, options, null);
      if (result == null) {
        result = cancelAction;
      }
      return result;
  }

  public String getPropertyName() {
    return "$messageOperationName";
  }
}
