/*
 * Gives a typed view of ClassifierIterator for business workers. Each call to
 * nextUMLBusinessWorker advances the underlying enumeration through nextUMLClassifier and casts
 * the classifier it returns.
 */
package unnamed;

import com.cyrenia.openapi.uml.UMLBusinessWorker;
import com.cyrenia.openapi.uml.enum_.UMLBusinessWorkerEnumeration;

import java.util.Enumeration;

public class BusinessWorkerEnumeration extends ClassifierIterator implements UMLBusinessWorkerEnumeration {


   public BusinessWorkerEnumeration(Enumeration enumeration) {
      super(enumeration); 
   }


   /** 
    * 
    * @return UMLBusinessWorker
    */
   public UMLBusinessWorker nextUMLBusinessWorker() {
      return (UMLBusinessWorker) nextUMLClassifier();
   }
}
