package unnamed;

import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;

/**
 * Access point for the model implementation class.
 *
 */
public class ModelProvider {


  /**
   * Single shared controller, created lazily; not synchronized.
   */
  static public SequenceDiagramController instance;


  /**
   * Return the model implementation.
   *
   * @return the model implementation
   */
  static public DiagramContext getModel() {
    if (instance == null)
      instance = new SequenceDiagramController();
    return instance;
  }


  /**
   * Return the model context related to the element.
   *
   * @param element a RWI element or node
   * @return the model context related to the element
   */
  static public DiagramContext getModelForElement(RwiElement element) {
    RwiPackage pkg = null;
    if (element instanceof RwiPackage)
      pkg = (RwiPackage)element;
    else
      if (element instanceof RwiNode)
        pkg = ((RwiNode)element).getContainingPackage();
      else
        if (element instanceof RwiLink)
          pkg = ((RwiNode)((RwiLink)element).getSource()).getContainingPackage();
    return getModelForPackage(pkg);
  }


  /**
   * Return the model context related to the package.
   *
   * @param pkg a RWI package node or element
   * @return the model context related to the package
   */
  static public DiagramContext getModelForPackage(RwiPackage pkg) {
    // Every call rebinds the one shared controller to pkg, so a context got earlier follows later
    // calls too; an unknown element type passes null.
    SequenceDiagramController model = (SequenceDiagramController)getModel();
    model.setPackage(pkg);
    return model;
  }


}
