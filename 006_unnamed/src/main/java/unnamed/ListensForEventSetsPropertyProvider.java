package unnamed;

import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPropertyEnumeration;
import com.cyrenia.openapi.rwi.extension.RwiPropertyProviderAdapter;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;

import java.beans.Introspector;
import java.util.Vector;

/**
 * This class implements an RwiPropertyProvider for Event Sets.
 * this property provider will add a property
 * for every listener type that this class listens for
 */
public class ListensForEventSetsPropertyProvider extends RwiPropertyProviderAdapter {

   public static final String listensForEventSetsName = "$listensForEventSets";

   /**
    * A single shared empty enumeration is returned for every map that cannot carry the property.
    */
   public static final EmptyPropertyEnumeration emptyEnumeration = new EmptyPropertyEnumeration();

 
   public ListensForEventSetsPropertyProvider() {
   }

   public String getProperty(RwiPropertyMap map) {
      // check if map has this provider's property
      if (hasProperty(map) == true) {
         // return property value if true
         return "";
      }
      // return null if map does not have this property
      return null;
   }

   public String getPropertyName() {
      return listensForEventSetsName;
   }

   /**
    * Rebuilds the whole listener list on each call. Returns true only when at least one inherited
    * type name ends in "Listener".
    */
   public boolean hasProperty(RwiPropertyMap map) {
      // only return true if there are element in the property collection
      return properties(map).hasMoreElements();
   }

   public boolean isApplicable(RwiPropertyMap map) {
      // we only add this property name to the properties of a
      // diagram node that has a class for its subject.
      return (map instanceof RwiNode
              && ((RwiNode)map).getCodeElement() instanceof SciClass);
   }

   public boolean isPropertyReadable(RwiPropertyMap map) {
      return true;
   }

   
   public boolean isPropertyWritable(RwiPropertyMap map) {
      return false;
   }


   public RwiPropertyEnumeration properties(RwiPropertyMap map) {
      if (isApplicable(map) == false) {
         return emptyEnumeration;
      }
      SciClass sciClass = (SciClass) ( (RwiNode)map ).getCodeElement();
      if (sciClass == null) {
         return emptyEnumeration;
      }
      SciInheritanceList inheritanceList = null;
      if ( ((SciElement) sciClass).hasProperty(8) ) {
         // Java Interface
         inheritanceList = sciClass.getExtendsList();
      } else {
         // Java Class
         inheritanceList = sciClass.getImplementsList();
      } 
      if (inheritanceList == null) {
         return emptyEnumeration;
      }
      SciInheritanceEnumeration inheritances = 
         inheritanceList.inheritances();
      Vector vector = new Vector();
      while (inheritances.hasMoreElements()) {
         SciInheritance inheritance = inheritances.nextSciInheritance();
         // Matching is by name alone. The 8-character "Listener" suffix is stripped and the rest
         // decapitalized: "ActionListener" gives "action", "URLListener" keeps "URL", and a type
         // named just "Listener" gives an empty string.
         String interfaceName =  ((SciElement) inheritance).getName();
         // is this a Listener baseInterface ?
         if (interfaceName.endsWith("Listener")) {
            // we have an event listener
            vector.add(Introspector.decapitalize(
               interfaceName.substring(0, interfaceName.length() - 8 )));
         } 
      }
      // Names follow the order of the inheritance list; duplicates are not removed.
      return new PropertyNameEnumeration(getPropertyName(), vector.elements());	
   }

}
