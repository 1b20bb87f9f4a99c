/*
 * Wraps a message link and exposes its operation, condition, timing, message type, synchronization
 * and argument text from the link's properties. The operation is resolved once in the constructor
 * from the element id in the "operation" property. The string values are read on first call and
 * cached in public fields. A missing property is cached as an empty string, so later calls skip
 * the lookup.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.uml.UMLMessage;
import com.cyrenia.openapi.uml.UMLOperation;
import com.cyrenia.openapi.uml.UMLProperty;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLPropertyEnumeration;

public class MessageLink extends LinkElement implements UMLMessage {

    
   public UMLOperation operation;
   
   public String synchronization = null;

   public String condition = null;    

   public String messageType = null;  

   public String sendTime = null;    

   public String receiveTime = null;  

   public String parametersString = null;

   /**
    *@param Object rwi
    */
   public MessageLink (Object rwi){
      super(rwi);
      // The operation is resolved eagerly, so getOperation only returns this field. It stays null
      // when the id is not found or the element does not wrap to a UMLOperation.
      operation = findOperation();
   }



   public void accept(UMLVisitor v) {
      v.visitMessage(this);
   }


   /** 
    * 
    * @return UMLOperation
    */
   public UMLOperation findOperation() {
      String message;
      message = ((RwiPropertyMap) getRwiElement()).getProperty("operation");

      RwiElement method = RwiModelAccess.getModel().findElement(message);
      if (method != null) {
         LinkedElement element = wrap(method);
         if(element instanceof UMLOperation) {
            return (UMLOperation) element;
         }
      }
      return null;
   }
 

   /** 
    * 
    * @return String
    */
   public String getCondition() {

      // null here means the property has not been read yet. An absent property becomes "", so
      // callers never get null, and the same pattern is used for receive time, send time, type and
      // synchronization.
      if (condition == null) {
         if (hasProperty(ModelPropertyKeys.conditionKey)) {
            condition = getProperty(ModelPropertyKeys.conditionKey);
         }
         else {
            condition = "";
         }
      }
      return condition;
   }    

   /** 
    * 
    * @return String
    */
   public String getMessageReceiveTime() {

      if (receiveTime == null) {
         if (hasProperty(ModelPropertyKeys.receiveTimeKey)) {
            receiveTime = getProperty(ModelPropertyKeys.receiveTimeKey);
         }
         else {
            receiveTime = "";
         }
      }
      return receiveTime;
   }    

   /** 
    * 
    * @return String
    */
   public String getMessageSendTime() {

      if (sendTime == null) {
         if (hasProperty(ModelPropertyKeys.sendTimeKey)) {
            sendTime = getProperty(ModelPropertyKeys.sendTimeKey);
         }
         else {
            sendTime = "";
         }
      }
      return sendTime;
   }    

   /** 
    * 
    * @return String
    */
   public String getMessageType() {
      if (messageType == null) {
         if (hasProperty(ModelPropertyKeys.typeKey)) {
            messageType = getProperty(ModelPropertyKeys.typeKey);
         }
         else {
            messageType = "";
         }
      }
      return messageType;
   }    

   /** 
    * 
    * @return String
    */
   public String getName() {

      // The "name" property takes precedence here. Because this overrides LinkElement.getName, a
      // message's "label" property is only reached through the inherited fallback.
      String message  = ((RwiPropertyMap) getRwiElement()).getProperty("name");
      if(message == null) {
         return super.getName();
      }
      return message; 
   }

   public UMLOperation getOperation() {
      return operation;
   }


   /** 
    * 
    * @return String
    */
   public String getParametersString() {

      if (parametersString == null) {
         // The argument properties are joined in enumeration order and the result is cached. For
         // example, values "a" and "b" give "a, b", because the separator is added only when
         // another element follows, and no arguments give "".
         UMLPropertyEnumeration parameters = properties(ModelPropertyKeys.argumentsKey);
         UMLProperty current;
         parametersString = "";
         while (parameters.hasMoreElements()) {
            current = parameters.nextUMLProperty();
            parametersString += current.getValue();

            if (parameters.hasMoreElements()) {
               parametersString += ", ";
            }
         }
      }

      return parametersString;
   }    


   /** 
    * 
    * @return String
    */
   public String getSynchronization() {
    if (synchronization == null) {
        if (hasProperty(ModelPropertyKeys.synchronizationKey)) {
         synchronization = getProperty(ModelPropertyKeys.synchronizationKey);
        }
        else {
         synchronization = "";
        }
    }
    return synchronization;
}

   /** 
    * 
    * @return boolean
    */
   public boolean isPeriodic() {
      // The mere presence of the periodic property marks the message as periodic, and its value is
      // never read.
      return hasProperty(ModelPropertyKeys.periodicKey);
   }    

}
