package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModel;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.uml.UMLElement;
import com.cyrenia.openapi.uml.UMLModel;
import com.cyrenia.openapi.uml.UMLNode;
import com.cyrenia.openapi.uml.UMLPackage;
import com.cyrenia.openapi.uml.UMLPhysicalPackage;
import com.cyrenia.openapi.uml.UMLType;
import com.cyrenia.openapi.uml.enum_.UMLPackageEnumeration;
import com.cyrenia.together.component.ide.diagram.IdeDiagramEx;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.project.ProjectInterface;
import com.cyrenia.together.service.rwi.RwiModelEx;
import com.cyrenia.together.service.sci.SciModelEx;
import com.cyrenia.together.tools.FilePathUtil;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Provides an implementation of a RWI-based model of UML information.
 */
public class RwiUmlModel implements UMLModel {

	/**
	 * Creates a new UML model and makes it a plugin for the
	 * <code>UmlModelAccess</code> class
	 * in the open architecture package.
	 */	
	public 	RwiUmlModel() {
		// Constructing a model installs it, together with a new enumeration utility, through
		// UmlModelAccessor.
		UmlModelAccessor.install(this);
		com.cyrenia.together.impl.scriptapi.APIManagerAccessor.install(new com.cyrenia.together.impl.scriptapi.APIManagerImpl());
	}

	/**
	 * Returns the currently opened diagram.
	 */
	public UMLPackage getCurrentDiagram() {
		// access currently opened diagram
		IdeDiagram activeDiagram = IdeAccess.getDiagramManager().getActiveDiagram();
		if (activeDiagram == null) {
			return null;
		}
		RwiDiagram rwiDiag = activeDiagram.getRwiDiagram();
		return DiagramImpl.createDiagram2(rwiDiag);
	}

	public UMLPhysicalPackage getCurrentPackage() {
		// Without an open diagram there is no current package.
		IdeDiagram diagram = IdeAccess.getDiagramManager().getActiveDiagram();
		if (diagram == null) {
			return null;
		}
		// The cast requires the active diagram's RWI object to be a container.
		RwiPackage rwPackage = ((RwiContainer)diagram.getRwiDiagram())
				.getContainingPackage();
		return (rwPackage == null) ? null : 
			   new PhysicalPackageImpl(rwPackage);
	}

	/**
	 * Finds a UML diagram with the given name.
	 */
	public UMLPackage getDiagramByName(final String nodeName) {
		UMLPackage umlDiagram = null;
		RwiElement rwiElement = getRwiModel().findElement( nodeName );
		// Returns null when the name is unknown or names something other than a diagram.
		if (rwiElement instanceof RwiDiagram) {
			umlDiagram = DiagramImpl.createDiagram2((RwiDiagram)rwiElement);
		}
		return umlDiagram; 
	}

	/**
	 * Finds an element with the given name in this model.
	 */
	public UMLElement getElementByName(final String nodeName)	{
		RwiElement  rwiElement = getRwiModel().findElement( nodeName );
		if( rwiElement != null ) {
			return	LinkedElement.wrap( rwiElement );
		} else {
			return null;
		}
	}

	/**
	 * Finds a UML node with the given name.
	 */
	public UMLNode getNodeByName(final String nodeName) {
		UmlNodeWrapper umlNode = null;
		RwiElement rwiElement = getRwiModel().findElement( nodeName );
		// Returns null when the name is unknown or names something other than a node.
		if (rwiElement instanceof RwiNode) {
			umlNode = UmlNodeWrapper.wrap(rwiElement);
		}
		return umlNode; 
	}

	/**
	 * Always returns <code>null</code>.
	 */
	public UMLNode getNodeForType(final UMLType umlType) {
		return null;
	}

	/**
	 * Returns the file object representing the location
	 * and the name of the model data.
	 */
	public File getProjectFile() {
		ProjectInterface projectInterface =
				ProjectAccess.getProject();
		// Returns null when no project is open or the project has no file.
		if( projectInterface == null )
			return null;
		VirtualFile firstProjectRoot =
				projectInterface.getVirtualFile();
		if( firstProjectRoot == null )
			return null;
		else
			return new File( firstProjectRoot.getFullName() );
	}

	/**
	 * Converts the given absolute path to one relative to the
	 * directory of the project file.
	 */
	public String getRelativePath(final String absolutePath)	{
		// Requires an open project with a file. Only the directory part, with its trailing
		// separator, is used as the base: "/p/app.tpr" gives "/p/". A name without a separator
		// gives an empty base.
		String projectName = getProjectFile().getAbsolutePath();
		int pathEnd = projectName.lastIndexOf( File.separator );
		String path;
		if( pathEnd >= 0 ) {
			path = projectName.substring( 0, pathEnd + 1 );
		}
		else {
			path = "";
		}
		return FilePathUtil.convertAbsoluteToRelative( path,
				absolutePath );
	}

	/**
	 * Returns the root package of this model.
	 */
	public UMLPackage getRootPackage() {
		final RwiPackage rwiPackage = getRwiModel().getRootPackage();
		return rwiPackage == null ? null : new PhysicalPackageImpl(rwiPackage);
	}

	/**
	 * Gets the RWI model underlying this model.
	 * 
	 * @return
	 *	the RWI model backing this model
	 */
	public RwiModel getRwiModel() {
		return RwiModelAccess.getModel();
	}

	/**
	 * Gets the SCI model underlying this model.
	 * 
	 * @return
	 *	the SCI model backing this model
	 */
	public SciModel getSciModel() {
		return SciModelAccess.getModel();
	}

	/**
	 * Wraps a UML element owner with an implementation of the UML
	 * element interface, based on the input parameter.
	 */
	public UMLElement getUMLElement(Object owner) {
		return LinkedElement.wrap(owner);
	}

	/**
	 * Returns whether link attributes are included.
	 */
	public boolean isIncludeLinkAttribute() {
		return includeLinkAttribute;
	}
	/**
	 * Always false.
	 */
	public boolean isIncludeModelOnly() {
		return false;
	}
	/**
	 * No file buffers can be seen.
	 */
	public boolean isIncludeFileBuffers() {
		return false;
	}
	/**
	 * Always false.
	 */
	public boolean isIncludeVisibleOnly() {
		return false;
	}

	/**
	 * Resolves a reference string in the namespace of the given element
	 * (the root namespace when the element is <code>null</code>) and wraps
	 * the found package, class or member. Returns <code>null</code> if
	 * nothing is found.
	 */
	public UMLElement resolveReference(UMLElement inputElement,
			String referenceString) {

		Object inputObject	= null;
		// The element's identity object must be an RwiElement; its code element picks the
		// namespace to resolve in.
		if( inputElement != null ) {
			// resolve RWI element from UML element
			inputObject =
				((RwiElement)inputElement.getIdentityObject()).
						getCodeElement();
		}
		
		SciObject sciResultData = null;
		// With no element or a package, the reference is resolved as "java" in that package (the
		// root when null). Any other code element resolves relative to itself; objects of other
		// types give no result.
		if( ( inputObject == null ) || 
		    ( inputObject instanceof SciPackage ) ) {
			sciResultData =  ((SciModelEx)getSciModel()).
					resolveReference( "java",
							(SciPackage)inputObject, referenceString );
		} else if( inputObject instanceof SciElement ) {
			sciResultData = ((SciModelEx)getSciModel()).
					resolveReference( (SciElement)inputObject, referenceString );
		}

		RwiElement rwiResult = null;
		if( sciResultData != null ) {
			// Maps the SCI result back to RWI. Results other than a package, class or member give
			// null.
			if( sciResultData instanceof SciPackage ) {
				rwiResult = getRwiModel().
						findPackage( (SciPackage)sciResultData );
			} else if( sciResultData instanceof SciClass ) {
				rwiResult = getRwiModel().
						findNode( (SciClass)sciResultData );
			} else if( sciResultData instanceof SciMember ) {
				rwiResult = getRwiModel().
						findMember( (SciMember)sciResultData );
			}
		}
		// wrap if necessary diagram / package / node / member
		if( rwiResult == null ) {
			return null;
		} else {
			return LinkedElement.wrap( rwiResult );
		}
	}

	/**
	 * Returns the root packages of the RWI model, each wrapped
	 * as a UML package.
	 */	
	public UMLPackageEnumeration rootPackages() {
		Object next;
		Vector v = new Vector();
		RwiPackageEnumeration enum2 = getRwiModel().
				rootPackages();
		// Every root package is wrapped before it is returned.
		while (((Enumeration)enum2).hasMoreElements()) {
			next = enum2.nextRwiPackage();
				UMLPackage elem;
				// wrap elem in package wrapper!
				elem = new PhysicalPackageImpl((RwiPackage)next);
				v.addElement(elem);
		}
		return new PackageIterator(v.elements()) ;
	}

	/**
	 * Sets whether link attributes are included.
	 */
	public void setIncludeLinkAttribute(boolean newValue) {
		includeLinkAttribute = newValue;
	}
	/**
	 * Ignored by this model.
	 */
	public void setIncludeModelOnly(boolean newValue) {
	}
	/**
	 * Ignored by this model.
	 */	
	public void setIncludeFileBuffers(boolean newValue) {
	}
	/**
	 * Ignored by this model.
	 */	
	public void setIncludeVisibleOnly(boolean newValue)	{
	}

	/**
	 * Updates the model data upon which diagrams are built.
	 */	
	public void updateDiagrams() {
		// call delegate of RWI model with same function
		((RwiModelEx)RwiModelAccess.getModel()).
				synchronize();
		// update the model tree of each diagram
		Enumeration idx = IdeAccess.getDiagramManager().diagrams();
		while (idx.hasMoreElements()) {
			((IdeDiagramEx)idx.nextElement()).
		       		getModelTree().update();
		}
	}

	/**
	 * Does nothing.
	 */	
	public void updateFileBuffers() {
	}

	/**
	 * Delegates to the RWI model.
	 */	
	public void updatePackageDependencies() {
		( (RwiModelEx)getRwiModel()).updatePackageDependencies();
	}

	/**
	 * Defaults to true. Of the four include settings, only this one is stored.
	 */
	public boolean includeLinkAttribute = true;

}
