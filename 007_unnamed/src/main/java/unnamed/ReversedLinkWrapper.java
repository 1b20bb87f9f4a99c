package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.together.service.sci.SciElementEx;

/**
 * A nested class wrapper.
 */
public class ReversedLinkWrapper extends LinkWrapper
{
  public ReversedLinkWrapper ( SciClass sciClass )
    {
      this.sciClass = sciClass;
    } // public end of ReversedLinkWrapper (SciClass)

  /* ( ReversedLinkWrapper ) */
  public boolean canDeleteDefault ()
    {
      // The link is backed by the nested class itself, so deleting the link means deleting the
      // class.
      return sciClass.canDelete();
    } // public end of canDeleteDefault ()

  /* ( ReversedLinkWrapper ) */
  public boolean canSetDestinationDefault
    ( com.cyrenia.openapi.rwi.RwiElement element )
    {
      // Only node elements and class diagrams provide a container the class can move into.
      SciContainer container = null;
      if (element instanceof NodeElement)
        container = ((NodeElement)element).getSciContainer();
      else if (element instanceof ClassDiagram)
        container = ((ClassDiagram)element).getDiagramContainer();
      if (container == null)
        return false;

      // The current containing class is accepted without checking cut or paste, since nothing has
      // to move.
      if (sciClass.getContainingClass().equals(container))
        return true;

      if (!sciClass.canCut())
        return false;
      if (!container.canPaste(sciClass, null, false))
        return false;

      // The cut and paste checks have passed; the model still decides whether a named link of this
      // shape may join the source to the new destination.
      DiagramModel model = (DiagramModel)RwiModelAccess.getModel();
      return model.addNamedLink(getShapeType(), getSource(), element);
    } // end of canSetDestinationDefault (RwiElement)

  /* ( ReversedLinkWrapper ) */
  public boolean canRename (String name)
    {
      // we're reversed: the name lives in the class's tags
      return ((SciElement)sciClass).getTagList().canSetTagValue("name");
    } // public end of canRename (String)

  /* ( ReversedLinkWrapper ) */
  public boolean canSetSourceDefault
    ( com.cyrenia.openapi.rwi.RwiElement element )
    {
      // Changing the source rewrites a tag, so the tag list must accept a value first.
      if (!((SciElement)sciClass).getTagList().canSetTagValue(""))
        return false;
      DiagramModel model = (DiagramModel)RwiModelAccess.getModel();
      return model.addNamedLink(getShapeType(), element, getDestination());
    } // public end of canSetSourceDefault (RwiElement)

  /* ( ReversedLinkWrapper ) */
  public void deleteDefault ()
    {
      // Removed from the link index before the class is deleted, so the index never keeps a link
      // to a deleted class.
      DiagramModel.unindexLink(this);
      sciClass.delete();
    } // public end of deleteDefault ()

  /* ( ReversedLinkWrapper ) */
  public RwiElement getDestination ()
    {
      // The destination is always the class that contains the nested class.
      return DiagramModel.wrapObject(sciClass.getContainingClass());
    } // public end of getDestination ()

  /* ( ReversedLinkWrapper ) */
  public int getKind ()
    {
      return kind;
    } // public end of getKind ()

  /* ( ReversedLinkWrapper ) */
  public SciObject getSciObject ()
    {
      return sciClass;
    } // public end of getSciObject ()

  /* ( ReversedLinkWrapper ) */
  public String getDisplayName()
    {
      return readName();
    } // public end of getDisplayName()

  /* ( ReversedLinkWrapper ) */
  public String readName ()
    {
      // The link's name is the "name" tag; when that tag is missing the class name is used.
      String name = ((SciElement)sciClass).getTagList().getTagValue("name");
      if (name == null) name = ((SciElement)sciClass).getName();
      return name;
    } // public end of readName ()

  /* ( ReversedLinkWrapper ) */
  public RwiElement getSource ()
    {
      // The source is found through the key stored in the "__ref" tag; a key that no longer
      // resolves gives a null source.
      String refString = ((SciElement)sciClass).getTagList().getTagValue("__ref");
      SciElement sciElement = DiagramModel.findElementByKey(refString);
      if (sciElement == null)
        return null;
      return DiagramModel.wrapObject(sciElement);
    } // public end of getSource ()

  /* ( ReversedLinkWrapper ) */
  public String getSourceUniqueName ()
    {
      String refString = ((SciElement)sciClass).getTagList().getTagValue("__ref");
      // The reference text is cut at the "<oihard>" marker when present. This fails if the "__ref"
      // tag is missing.
      if (refString.indexOf("<oihard>") != -1)
        refString = refString.substring(0, refString.indexOf("<oihard>"));
      return refString;
    } // public end of getSourceUniqueName ()

  /* ( ReversedLinkWrapper ) */
  public static int getKindValue ()
    {
      return kind;
    } // public end of getKindValue ()

  /* ( ReversedLinkWrapper ) */
  public String getUniqueName ()
    {
      return ((SciElement)sciClass).getUniqueName();
    } // public end of getUniqueName ()

  /* ( ReversedLinkWrapper ) */
  public boolean isReversed ()
    {
      return true;
    } // end of isReversed ()

  /* ( ReversedLinkWrapper ) */
  public void setDestinationDefault
    ( com.cyrenia.openapi.rwi.RwiElement element )
    {
      if (!canSetDestination(element))
        return;
      SciContainer container = null;
      if (element instanceof NodeElement)
        container = ((NodeElement)element).getSciContainer();
      else if (element instanceof ClassDiagram)
        container = ((ClassDiagram)element).getDiagramContainer();
      if (container == null)
        return;

      // The class is moved by cut and paste, and the field is updated because the paste returns
      // the object that now holds the class.
      sciClass = (SciClass)container.paste(sciClass.cut(), null, false);
      // the pasted class is this link still (wrapObject would make it a ContainmentLink, drawn
      // from its new container back to the source)
      ((SciElementEx)sciClass).setUserData(this);
    } // public end of setDestinationDefault (RwiElement)

  /* ( ReversedLinkWrapper ) */
  public void setName(String s)
    {
      // we're reversed. setName => setTag("name")
      ((SciElement)sciClass).getTagList().setTagValue("name", s);
    } // public end of setName (String)

  /* ( ReversedLinkWrapper ) */
  public void setSourceDefault
    ( com.cyrenia.openapi.rwi.RwiElement element )
    {
      if (!canSetSource(element))
        return;
      // Sets the "__ref" tag on the class so that it refers to the new source element.
      DiagramModel.setHardReference(element,
                                    "__ref",
                                    ((SciElement)sciClass).getTagList());
    } // public end of setSourceDefault (RwiElement)

  public SciClass sciClass;

  /** The nested class that stands for the link. */
  public SciClass getSciClass()
    {
      return sciClass;
    }

  /**
   * The kind id is taken once, when the class loads, and is shared by every reversed link.
   */
  public static int kind = ConstantsUtil.next();
} // end of ReversedLinkWrapper
