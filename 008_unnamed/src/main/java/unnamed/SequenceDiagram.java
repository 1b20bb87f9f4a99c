/*
 * Rebuilds an XMI sequence diagram as an RWI diagram in the parent package. The constructor
 * switches the diagram to a collaboration view when a DiagramType tag says CollaborationDiagram,
 * and then gives it a name the diagram accepts. create then adds the classifier-role objects not
 * yet built, and after them a message link for each message of the interaction. Both stop at once
 * if the diagram was not created.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.Vector;

public class SequenceDiagram extends BaseElementBuilder implements ElementBuilder {
  /**
   * Created during field initialization, so parentPackage must already be set when the field runs.
   */
  public RwiDiagram diagram =
                     parentPackage.createDiagram("SequenceDiagram");

  public SequenceDiagram(XmiModelElement diagram, RwiPackage parent) {
    super(diagram, parent);
    // the diagram is refused (not licensed): nothing of it is made
    if (this.diagram == null)
      return;

    Vector constraints = sourceElement.getConstraints();
    Vector stereotypes = sourceElement.getStereotypes();

    for (int i = 0; i < constraints.size(); i++) {
      String tag = (String)constraints.elementAt(i);
      String value = (String)stereotypes.elementAt(i);
      if (value.trim().equals(""))
        continue;
      // Only the first DiagramType tag with a nonblank value is read; any other value keeps the
      // default view.
      if (tag.equals("DiagramType")) {
        if (value.equals("CollaborationDiagram"))
          ((RwiPropertyMap)this.diagram).setProperty
            ("$viewType", "collaborationView");
        break;
      }
    }
    // Tries the plain name first, then adds a #n suffix until the diagram accepts it. If Main is
    // refused, Main#1 is tried, then Main#2, with the last digit replaced while the character
    // before it is #.
    StringBuffer newname = new StringBuffer(elementName);
    int j = 1;
    while (true) {
      if (((RwiPropertyMap)this.diagram).canSetProperty
              ("$name", newname.toString()))
        break;
      else {
        if (newname.length() >= 2 && newname.charAt(newname.length() - 2) == '#')
          newname = newname.replace
                      (newname.length() - 1, newname.length(), ((new Integer(j)).toString()));
        else {
          newname.append('#');
          newname.append((new Integer(j)).toString());
        }
      }
      j++;
    }
    elementName = newname.toString();
    ((RwiPropertyMap)this.diagram).setProperty("$name", elementName);
  }

  public void create() {
    if (diagram == null)
      return;
    Vector sequenceObjects = sourceElement.getContainedObjects();
    for (int i = 0; i < sequenceObjects.size(); i++) {
      XmiModelElement seqObject = (XmiModelElement)sequenceObjects.elementAt(i);
      // An object whose id is already in elementsById is skipped, so no element is built twice.
      if (ElementBuilder.elementsById.containsKey(seqObject.getId()))
        continue;
      if (seqObject.getTypeName().equals
          ("Behavioral_Elements.Collaborations.ClassifierRole")) {
        new DiagramObjectCreator(seqObject, parentPackage, diagram).create();
      }
    }

    // A failing message is skipped on its own, while a failure reaching the interaction ends the
    // whole message pass silently.
    try {
      XmiModelElement interactionDiagram = sourceElement.getSubElement
                      ("Behavioral_Elements.Collaborations.Collaboration.interaction");
      Vector messages = interactionDiagram.getContainedObjects();
      for (int i = 0; i < messages.size(); i++) {
        XmiModelElement message = (XmiModelElement)messages.elementAt(i);
        try
        {
          // Create the link
          MessageLinkBuilder seqmessage = new MessageLinkBuilder(message);
          // Apply some of the properties (if present) after the model is built.
          seqmessage.applyProperties();
        } catch (Exception e) {}
      }
    } catch (Exception e) {}
  }

}
