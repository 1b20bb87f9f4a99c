/*
 * Wraps a model link, held either as an RwiLink or as an RwiLinkReference, as a UML link. The
 * static create factory reads the link's "$shapeType" property and picks the matching subclass. An
 * unknown shape still gets a plain LinkElement, while a missing shape gives null. Source and
 * destination are wrapped on first request and kept in public fields, read from the endpoint
 * references when a reference is wrapped. Geometry is not read: both points are (0,0) and the
 * point enumeration is empty.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiLinkReference;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLLink;
import com.cyrenia.openapi.uml.UMLVisitor;
import com.cyrenia.openapi.uml.enum_.UMLPointEnumeration;
import com.cyrenia.openapi.util.enum_.EmptyEnumeration;

import java.awt.Point;

/**
 * This is a wrapper class for RwiLink 
 *
 */
public class LinkElement extends LinkedElement implements UMLLink {

   /** Cached source element of the link. */
   public UMLElement source = null;

   /** Cached destination element of the link. */
   public UMLElement destination = null;

   /** 
    *@param Object rwiLink
    */
   public LinkElement (Object rwiLink) {
      super (rwiLink);
   }


   /** Supports the visitor design pattern.
    * 
    * @param v
    */
   public void accept(UMLVisitor v) {
      v.visitLink(this);
   }

   /** This method creates proper link based on the shape type.
    *  Returns null if the link has no shape type; for an unknown
    *  shape a generic LinkElement is returned.
    *
    * @param Object rwiLink
    * @return LinkElement
    */
   public static LinkElement create(Object rwiLink){
      // A reference is unwrapped to its link only to read the shape type. The subclass still
      // receives the original object, so its getRwiObject keeps returning the reference.
      RwiLink link;
      if(rwiLink instanceof RwiLink) {
         link = (RwiLink) rwiLink;
      } else {
         link = ((RwiLinkReference) rwiLink).getLink();
      }


      String type = link.getProperty("$shapeType");

      if(type == null) {
         Diagnostic.trace("UML",
               "Link shape == null; link not created");
         return null;
      } else if( type.equals("DependencyLink") ) {
         return new DependencyLink(rwiLink);
      } else if( type.equals("GeneralizationLink") ) {
         return new GeneralizationLink(rwiLink);
      } else if( type.equals("ImplementationLink") ) {
         // Implementation shapes share GeneralizationLink, which tells the two apart through
         // isImplementation.
         return new GeneralizationLink(rwiLink);
      } else
         if( type.equals("UsesLink") ) {
            return new UsesLink(rwiLink);
         } else if( type.equals("ExtendsLink") ) {
            return new ExtendsLink(rwiLink);
         } else if( type.equals("CommunicationLink") ) {
            return new CommunicationLink(rwiLink);
         } else if( type.equals("AssociationLink") 
               || type.equals("AggregationLink")
               || type.equals("CompositionLink")) {
            // Aggregation and composition both become AssociationLink, and after that only the raw
            // shape type tells them apart.
            return new AssociationLink(rwiLink);
         } else if( type.equals("MessageLink") ) {
            return new MessageLink(rwiLink);
         } else if( type.equals("TransitionLink") ) {
            return new Transition(rwiLink);
         } else if( type.equals("NoteLink") ) {
            return new NoteLink(rwiLink);
         } else if ( type.equals("InstantiationLink") ) {
            // Instantiation links get the base wrapper. This is the same result as the fallthrough
            // below, but without the trace.
            return new LinkElement(rwiLink);
         } else {
            Diagnostic.trace("UML",
                  "Could not create link for shape " + type);
         }

      // This line is reached only for shape types that no branch above handles.
      return new LinkElement(rwiLink);
   }


   /** 
    * 
    * @return Point
    */
   public Point getDestPoint() {
      return new Point( 0, 0 );
   }


   /** 
    * 
    * @return UMLElement
    */
   public UMLElement getLinkDestination() {
      // A wrapped destination is kept once found. A null result is not cached, so a link without a
      // destination is read again on every call.
      if (destination != null) {
         return destination;
      }

      // For a reference, the destination reference is wrapped and cached without checking for
      // null.
      if(getRwiObject() instanceof RwiLinkReference) {
         destination = wrap(((RwiLinkReference) getRwiObject())
               .getDestinationReference());

         return destination;
      }

      RwiLink rwiLink = (RwiLink) getRwiObject();

      if (rwiLink.getDestination() != null) {
         destination = wrap(rwiLink.getDestination());
         return destination;
      }

      return null;

   }


   /** 
    * 
    * @return String
    */
   public String getLinkKind() {

      // getRwiLink unwraps references, so this works for both wrapped forms. The raw shape type is
      // turned into a label, while getKind returns it unchanged.
      return ElementTypeNames.toLabel(((RwiPropertyMap)getRwiLink())
            .getProperty("$shapeType"));
   }



   /** 
    * 
    * @return Object
    */
   public Object getRwiObject() {
      return super.getRwiObject();
   }


   /** 
    * 
    * @return UMLElement
    */
   public UMLElement getLinkSource()
   { 
      // Caching works as it does for the destination: a non-null wrapped source is kept in the
      // field and returned directly on later calls.
      if(source != null ) {
         return source;
      }

      if(getRwiObject() instanceof RwiLinkReference) {
         source = wrap(((RwiLinkReference) getRwiObject())
               .getSourceReference());

         return source;
      }


      source = wrap(((RwiLink)getRwiObject())
            .getSource());
      return source;
   }


   /** 
    * 
    * @return String
    */
   public String getName() {

      // A "label" property on the link takes precedence, and the inherited name is used only when
      // it is absent.
      String label = ((RwiPropertyMap) getRwiElement()).getProperty("label");
      if(label == null) {
         return super.getName();
      }
      return label; 
   }


   /** 
    * 
    * @return RwiLink
    */
   public RwiLink getRwiLink() {
      // Returns the underlying RwiLink whichever form was wrapped, so callers need not check for
      // references.
      if(getRwiObject() instanceof RwiLinkReference) {
         return ((RwiLinkReference) getRwiObject()).getLink();
      } else {
         return (RwiLink) getRwiObject();
      }
   }


   /** 
    * 
    * @return RwiLinkReference
    */
   public RwiLinkReference getRwiLinkReference() {


      // Returns null when the wrapped object is a plain link rather than a reference.
      if(getRwiObject() instanceof RwiLinkReference) {
         return (RwiLinkReference) getRwiObject();
      }
      return null;
   }


   /** 
    * 
    * @return String
    */
   public String getKind() {
      // Returns the raw shape type. For example, "AggregationLink" stays distinct here even though
      // create turns it into an AssociationLink.
      return ((RwiPropertyMap) getRwiElement()).getProperty("$shapeType");
   }


   /** 
    * 
    * @return Point
    */
   public Point getSourcePoint() {
      return new Point( 0, 0 );
   }


   /** 
    * 
    * @return UMLPointEnumeration
    */
   public UMLPointEnumeration points() {
      return new PointEnumerator(EmptyEnumeration.getInstance());
   }
}
