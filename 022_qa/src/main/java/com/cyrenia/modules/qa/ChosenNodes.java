/*
 * Holds, in static state, the model objects the user chose, the project's root packages, and which
 * of those roots the choice covers. keep clears the node list and refreshes the roots before
 * building one Node per input. A null input adds a Node for every project root, which requests a
 * whole-project run. Each Node turns its diagram element or model object into model objects and
 * records chosen roots in the shared selectedRoots, so isWholePrj can compare counts. cleanup
 * drops all of this state.
 */
package com.cyrenia.modules.qa;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiReferenceEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;

import java.util.Vector;

/**
 *  Keeps the currently chosen nodes, the project root packages
 *  and the root packages among the chosen ones.
 */
public class ChosenNodes {
  /**
   * Resolves one chosen element into model objects; this runs once, in the constructor, so the
   * results reflect the model as it was at that moment.
   */
  static class Node {
    private RwiElement rwiElem;
    private SciObject sciObj;
    private Vector sciObjs = new Vector();

    public Node( RwiElement elem ) {
      rwiElem = elem;
      prepare();
    }

    public Node( SciObject obj ) {
      sciObj = obj;
      prepare();
    }

    private void addToSelRootIfNeed( SciObject obj ) {
      if ( sciObj instanceof SciPackage )
        addToSelRootIfNeed( (SciPackage)obj );
    }

    /**
     * Records only project root packages, and skips a package already listed under the same
     * qualified name, so a root chosen twice counts once.
     */
    private void addToSelRootIfNeed( SciPackage pkg ) {
      if ( isRootPkg( pkg ) == false )
        return;
      int sz = selectedRoots.size();
      for ( int i=0; i<sz; i++ ) {
        SciPackage root = (SciPackage)selectedRoots.elementAt( i );
        if ( root.getQualifiedName().equals( pkg.getQualifiedName() ))
          return;
      }
      selectedRoots.add( pkg );
      return;
    }

    public SciObject getSciObj( int idx ) {
      return (SciObject)sciObjs.elementAt( idx );
    }

    public int numSciObjs() {
      return sciObjs.size();
    }

    private void prepare() {
      sciObjs.removeAllElements();
      if ( rwiElem != null ) {
        prepareProc1( rwiElem );
      } else if ( sciObj != null ) {
        addToSelRootIfNeed( sciObj );
        sciObjs.addElement( sciObj );
      }
    }

    private void prepareProc1( RwiElement elem ) {
      SciModel model = SciModelAccess.getModel();

      // Dispatches on shape type: a package maps to the model package with the same full name, and
      // a class to the class in the current language. Other shapes add nothing.
      String shape =  ((RwiPropertyMap)elem).getProperty( "$shapeType" );
      if ( shape.equals( "Package" ) ) {
        String name =  ((RwiPropertyMap)elem).getProperty( "$fullName" );
        SciPackage pkg = model.findPackage( name, "model" );
        addToSelRootIfNeed( pkg );
        sciObjs.addElement( pkg );
        return;
      }
      if ( shape.equals( "ClassDiagram" ) ) {
        // A physical diagram with a full name contributes its containing package plus the elements
        // drawn on it; one with an empty name stands for the first root package.
        if ( ((RwiPropertyMap)elem).hasProperty( "$physicalPackage" ) ) {
          //It is physical class diagram -> add package.
          String name =  ((RwiPropertyMap)elem).getProperty( "$fullName" );
          if (name.length() > 0 ) {
            RwiPackage rwiPkg = ((RwiDiagram)elem).getContainingPackage();
            name = ((RwiPropertyMap)rwiPkg).getProperty( "$fullName" );
            SciPackage sciPkg = model.findPackage( name, "model" );
            addToSelRootIfNeed( sciPkg );
            sciObjs.addElement( sciPkg );
            prepareProc2( elem );
            return;
          }

          SciPackageEnumeration roots = model.rootPackages( "model" );
          SciPackage root = roots.nextSciPackage();  // first root

          addToSelRootIfNeed( root );
          sciObjs.addElement( root );
            return;
        }

        //it is a logical class diagram
        prepareProc2( elem );
        return;
      }

      if ( shape.equals( "Class" ) ) {
        String name = ((RwiPropertyMap)elem).getProperty( "$fullName" );
        SciClass cls = model.findClass( QA.getCurrLang(),  name);
        sciObjs.addElement( cls );
      }
    }

    /**
     * Each reference on the diagram is resolved like a directly chosen element, so class diagrams
     * placed on it are expanded too.
     */
    private void prepareProc2( RwiElement elem )
    {
      RwiDiagram dgrm = (RwiDiagram)elem;
      RwiReferenceEnumeration refs = dgrm.references();
      while( refs.hasMoreElements() ){
        RwiReference ref = refs.nextRwiReference();
        RwiElement el = ref.getElement();
        prepareProc1( el );
      }
    }

  }

  private static Vector nodes = new Vector();
  private static SciPackage[] projectRoots = new SciPackage[0];
  private static Vector selectedRoots = new Vector();

  private static void add( Node node ) {
    nodes.addElement( node );
  }

  private static void addRoots() {
    SciPackage[] roots = getProjectRoots();
    for ( int i=0, n=roots.length; i<n; i++ )
      add( new Node( roots[i] ) );
  }

  public static void cleanup() {
    nodes = new Vector();
    projectRoots = new SciPackage[0];
    selectedRoots = new Vector();
  }

  private static void fillProjectRoots() {
    Vector v = new Vector();
    // Cleared here, so roots recorded by earlier Nodes are forgotten on every keep.
    selectedRoots.removeAllElements();

    SciModel model = SciModelAccess.getModel();
    if ( model == null )
      return;

    SciPackageEnumeration roots = model.rootPackages( "model" );

    if ( roots==null ) { //yes, shouldn't happen at all!
      return;
    }

    while ( roots.hasMoreElements() ) {
      v.add( roots.nextSciPackage() );
    }
    int cnt = v.size();
    projectRoots = new SciPackage[cnt];
    for ( int i=0; i<cnt; i++ )
      projectRoots[ i ] = (SciPackage)v.elementAt( i );
  }

  public static Node get( int idx ) {
    return (Node)nodes.elementAt( idx );
  }

  public static SciPackage[] getProjectRoots() {
    // Returns a new array so callers cannot alter the cached roots, although the package objects
    // themselves are shared.
    SciPackage[] roots = new SciPackage[ projectRoots.length ];
    for ( int i=0; i<projectRoots.length; i++ )
      roots[i] = projectRoots[i];
    return roots;
  }

  public static boolean isRootPkg( SciPackage pkg ) {
    // Loaded lazily; when the model has no roots, this refetches on every call.
    if ( projectRoots.length==0 )
      fillProjectRoots();
    for ( int i=0; i<projectRoots.length; i++ ) {
      // Packages are compared by qualified name rather than by identity.
      if ( projectRoots[i].getQualifiedName().equals( pkg.getQualifiedName() ) )
        return true;
    }
    return false;
  }

  public static boolean isWholePrj() {
    // True only when every project root was chosen; a project with no roots is never whole.
    if ( projectRoots.length > 0 )
      return  ( projectRoots.length == selectedRoots.size() );
    return false;
  }

  /**
   *  Keeps the given elements; only packages, classes and class diagrams
   *  contribute objects.
   */
  public static void keep( RwiElement[] elems ) {
    nodes.removeAllElements();
    // Roots must be refreshed before Nodes are built, because their constructors call isRootPkg
    // and add to selectedRoots.
    fillProjectRoots();
    for ( int i=0, n=elems.length; i<n; i++ ) {
      if ( elems[i] == null )
        addRoots(); /* the whole project is included */
      else
        add( new Node( elems[i] ) );
    }
  }

  public static void keep( SciObject[] objs ) {
    nodes.removeAllElements();
    fillProjectRoots();
    for ( int i=0, n=objs.length; i<n; i++ ) {
      if ( objs[i] == null )
        addRoots(); /* the whole project is included */
      else
        add( new Node( objs[i] ) );
    }
  }

  public static int size() {
    return nodes.size();
  }
}
