/*
 * Wraps one SciModelChange as an RwiModelEvent. classifyChanges sorts its changed, new and deleted
 * classes into per-kind lists (nodes, diagrams, references, links, members, and design classes
 * carrying position, option or tag data), and the accessors and enumerations read those lists.
 * classifyChanges must run before any list accessor, because only trackedClasses is built by the
 * constructor and the other lists stay null until then. Classes given to trackClass are merged
 * into the changed nodes. Package enumerations read the SciModelChange directly instead of the
 * lists.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.RwiReference;
import com.cyrenia.openapi.rwi.enum_.RwiDiagramEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciObjectEnumeration;
import com.cyrenia.openapi.sci.enum_.SciPackageEnumeration;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.RwiModelEvent;
import com.cyrenia.together.service.sci.SciElementEx;
import com.cyrenia.together.service.sci.SciModelChange;

import java.util.Enumeration;
import java.util.Vector;

public class ModelChangeSet implements RwiModelEvent {

	/**
	 * Set only by forceOptionsChanged. It makes isEmpty false and makes isOptionsChanged true for
	 * every diagram.
	 */
	public boolean forced = false;

	public SciModelChange modelChange;

	/**
	 * This list and the other Vectors below, except trackedClasses, are null until
	 * classifyChanges, and each call of it replaces them all with fresh lists. changedPackageList
	 * holds the package diagram classes of changed packages, not the packages themselves.
	 */
	public Vector changedDiagramList;

	public Vector changedNodeList;

	public Vector changedPackageList;

	public Vector deletedDiagramList;

	public Vector deletedLinkList;

	public Vector deletedMemberList;

	public Vector deletedNodeList;

	public Vector deletedReferenceList;

	public Vector linkList;

	public Vector memberList;

	public Vector newDiagramList;

	public Vector newLinkList;

	public Vector newMemberList;

	public Vector newNodeList;

	public Vector newReferenceList;

	public Vector optionClassList;

	public Vector positionClassList;

	public Vector referenceList;

	public Vector tagClassList;

	/**
	 * Classes from trackClass, kept free of duplicates by equals; classifyChanges adds each live
	 * one to the changed nodes.
	 */
	public Vector trackedClasses;

	public ModelChangeSet(SciModelChange sciModelChange) {
		modelChange = sciModelChange;
		trackedClasses = new Vector();
	}

	public void trackClass(SciClass sciclass) {
		if (!trackedClasses.contains(sciclass))
			trackedClasses.addElement(sciclass);
	}

	public Enumeration getTaggedClasses() {
		return tagClassList.elements();
	}

	public RwiDiagramEnumeration changedDiagrams() {
		return DiagramEnumerationBase.fromSciClasses(changedDiagramList.elements());
	}

	public RwiNodeEnumeration changedNodes() {
		return NodeEnumerationBase.ofClasses(changedNodeList.elements());
	}

	/**
	 * Reads the packages straight from the model change, so it works before classifyChanges and
	 * differs from getChangedPackages, which returns diagram classes.
	 */
	public RwiPackageEnumeration changedPackages() {
		return new PackageWrapperEnumeration(modelChange.changedPackages());
	}

	public RwiDiagramEnumeration deletedDiagrams() {
		return DiagramEnumerationBase.fromSciClasses(deletedDiagramList.elements());
	}

	public RwiNodeEnumeration deletedNodes() {
		return NodeEnumerationBase.ofClasses(deletedNodeList.elements());
	}

	public RwiPackageEnumeration deletedPackages() {
		return RwiPackageEnumerations.fromSciPackages(modelChange
				.deletedPackages());
	}

	/**
	 * Builds a FilteredPackageEnumeration whose selector picks the model change's deleted packages
	 * and maps each SciPackage to its package wrapper; objects that are not packages map to null.
	 */
	public RwiPackageEnumeration deletedPackagesIn(RwiPackage rwipackage) {

		PackageChangeSelector pcs = new PackageChangeSelector() {
			public RwiElement toElement(SciObject obj) {
				if (!(obj instanceof SciPackage))
					return null;
				return DiagramModel
						.getPackageWrapper((SciPackage) obj);
			}

			public SciObjectEnumeration selectPackages(
					SciModelChange sciModelChange, SciPackage scipackage) {
				return sciModelChange.deletedPackages();
			}
		};
		return new FilteredPackageEnumeration(modelChange, rwipackage,
				pcs);
	}

	/**
	 * Rebuilds every list from the model change and trackedClasses. The order matters: the tracked
	 * classes are checked against the changed nodes collected just before them.
	 */
	public void classifyChanges() {

		changedNodeList = new Vector();
		newNodeList = new Vector();
		deletedNodeList = new Vector();
		changedDiagramList = new Vector();
		newDiagramList = new Vector();
		deletedDiagramList = new Vector();
		changedPackageList = new Vector();
		referenceList = new Vector();
		newReferenceList = new Vector();
		deletedReferenceList = new Vector();
		linkList = new Vector();
		newLinkList = new Vector();
		deletedLinkList = new Vector();
		memberList = new Vector();
		newMemberList = new Vector();
		deletedMemberList = new Vector();
		positionClassList = new Vector();
		optionClassList = new Vector();
		tagClassList = new Vector();

		// Classes in any language other than "design" count as nodes. Design classes are sorted by
		// the model type that DiagramModel reports.
		SciClassEnumeration sciclassenumeration = modelChange.changedClasses();
		while (sciclassenumeration.hasMoreElements()) {

			SciClass sciclass = sciclassenumeration.nextSciClass();
			if (sciclass != null) {
				if (!"design".equals(((SciObject) sciclass).getLanguage())) {
					changedNodeList.addElement(sciclass);
				} else {
					String modelType = DiagramModel.getModelType(sciclass);
					// A design class with no model type is checked for each of the three tags
					// separately, so one class can land in the position, option and tag lists at
					// once.
					if (modelType == null) {
						if (((SciElement) sciclass).getTagList().getTagValue(
								"__positions") != null)
							positionClassList.addElement(sciclass);
						if (((SciElement) sciclass).getTagList().getTagValue(
								"__options") != null)
							optionClassList.addElement(sciclass);
						if (((SciElement) sciclass).getTagList().getTagValue(
								"__tags") != null)
							tagClassList.addElement(sciclass);
					} else if (modelType.equals("node")) {
						changedNodeList.addElement(sciclass);
						// a changed node's links (one pointed at a pasted node) are indexed again
						DiagramModel.queueClass(sciclass);
					}
					else if (modelType.equals("diagram"))
						changedDiagramList.addElement(sciclass);
					else if (modelType.equals("reference"))
						referenceList.addElement(sciclass);
					else if (modelType.equals("link")) {
						linkList.addElement(sciclass);
						// A changed link queues the class that contains it, so that class's links
						// are indexed again.
						DiagramModel.queueClass(sciclass.getContainingClass());
					}
					else if (modelType.equals("member"))
						memberList.addElement(sciclass);
				}
			}
		}

		// Null and deleted tracked classes are skipped. The linear equals search keeps a class
		// that is already among the changed nodes from being added a second time.
		for (int i = 0; i < trackedClasses.size(); i++) {
			SciClass sciclass1 = (SciClass) trackedClasses.elementAt(i);
			if (sciclass1 != null && !((SciElementEx) sciclass1).isDeleted()) {
				boolean found = false;
				for (int j = 0; j < changedNodeList.size();) {
					if (changedNodeList.elementAt(j).equals(sciclass1)) {
						found = true;
						break;
					}
					j++;
				}

				if (!found)
					changedNodeList.addElement(sciclass1);
			}
		}

		// Each changed package adds its package diagram class to both the changed diagrams and
		// changedPackageList; a package with no such class adds nothing.
		SciPackageEnumeration scipackageenumeration = modelChange
				.changedPackages();
		while (scipackageenumeration.hasMoreElements()) {
			SciClass sciclass2 = DiagramModel
					.findPackageDiagramClass(scipackageenumeration
							.nextSciPackage());
			if (sciclass2 != null) {
				changedDiagramList.addElement(sciclass2);
				changedPackageList.addElement(sciclass2);
			}
		}

		SciPackageEnumeration scipackageenumeration1 = modelChange
				.newPackages();
		while (scipackageenumeration1.hasMoreElements()) {
			SciClass sciclass3 = DiagramModel
					.findPackageDiagramClass(scipackageenumeration1
							.nextSciPackage());
			if (sciclass3 != null)
				newDiagramList.addElement(sciclass3);
		}

		// New classes that are already deleted are skipped. Unlike the changed-class loop, a
		// design class with no model type goes into no list here.
		SciClassEnumeration sciclassenumeration2 = modelChange.newClasses();
		while (sciclassenumeration2.hasMoreElements()) {
			SciClass sciclass4 = sciclassenumeration2.nextSciClass();
			if (sciclass4 != null && !((SciElementEx) sciclass4).isDeleted()) {
				if (!"design".equals(((SciObject) sciclass4).getLanguage())) {
					newNodeList.addElement(sciclass4);
				} else {
					String newModelType = DiagramModel.getModelType(sciclass4);
					if (newModelType != null)
						if (newModelType.equals("node")) {
							newNodeList.addElement(sciclass4);
							// a new node's links, and a new link (a node read again by Undo, or
							// pasted, brings them), are indexed as createLink queues them
							DiagramModel.queueClass(sciclass4);
						}
						else if (newModelType.equals("diagram"))
							newDiagramList.addElement(sciclass4);
						else if (newModelType.equals("reference"))
							newReferenceList.addElement(sciclass4);
						else if (newModelType.equals("link")) {
							newLinkList.addElement(sciclass4);
							DiagramModel.queueClass(sciclass4.getContainingClass());
						}
						else if (newModelType.equals("member"))
							newMemberList.addElement(sciclass4);
				}
			}
		}

		// For each deleted class, every live diagram link that DiagramModel reports for it whose
		// source is a live node, or a member of a node, marks that node's SciClass as changed. The
		// deleted class itself is then sorted by the Rwi element kind stored in its user data.
		SciClassEnumeration sciclassenumeration3 = modelChange.deletedClasses();
		do {
			if (!sciclassenumeration3.hasMoreElements())
				break;
			SciClass sciclass5 = sciclassenumeration3.nextSciClass();
			if (sciclass5 != null) {
				Vector vector = DiagramModel.getDiagramsFor(sciclass5);
				int k = 0;
				do {
					if (vector == null || k >= vector.size())
						break;
					RwiLink visualclass = (RwiLink) vector
							.elementAt(k);
					if (!visualclass.isDeleted()) {
						RwiElement rwielement = (RwiElementEx) visualclass
								.getSource();
						if (rwielement != null && !rwielement.isDeleted()) {
							RwiNode rwinode = null;
							if (rwielement instanceof RwiNode)
								rwinode = (RwiNode) rwielement;
							else if (rwielement instanceof RwiMember)
								rwinode = ((RwiMember) rwielement)
										.getContainingNode();

							if (rwinode != null) {
								SciObject sciobject = ElementDomain
										.toSciObject((RwiPropertyMap) rwinode);
								if (sciobject instanceof SciClass)
									changedNodeList.addElement(sciobject);
							}
						}
					}
					k++;
				} while (true);
				// User data of any other kind, or of kind RwiMember, puts the class in no list.
				Object userData = ((SciElementEx) sciclass5).getUserData();
				if (userData instanceof RwiNode)
					deletedNodeList.addElement(sciclass5);
				else if (userData instanceof RwiDiagram)
					deletedDiagramList.addElement(sciclass5);
				else if (userData instanceof RwiReference)
					deletedReferenceList.addElement(sciclass5);
				else if (userData instanceof RwiLink)
					deletedLinkList.addElement(sciclass5);
				else if (userData instanceof RwiMember) {
					// nothing is collected for deleted members
				}
			}
		} while (true);
	}

	public Vector getLinks() {
		return linkList;
	}

	public Vector getReferences() {
		return referenceList;
	}

	public Vector getDeletedLinks() {
		return deletedLinkList;
	}

	public Vector getDeletedReferences() {
		return deletedReferenceList;
	}

	public Vector getChangedPackages() {
		return changedPackageList;
	}

	public Vector getNewLinks() {
		return newLinkList;
	}

	public Vector getNewReferences() {
		return newReferenceList;
	}

	public SciModelChange getModelChange() {
		return modelChange;
	}

	public Object getUserProperty(Object key) {
		return modelChange.getUserProperty(key);
	}

	/**
	 * Checks the raw model change rather than the lists, so it can be called before
	 * classifyChanges.
	 */
	public boolean isEmpty() {
		return modelChange.isEmpty() && trackedClasses.isEmpty() && !forced;
	}

	/**
	 * True only when every list except positionClassList is empty and the model change has no
	 * changed, deleted or new packages. For example, a change holding just one design class tagged
	 * "__positions" gives true, but the same class also tagged "__tags" gives false.
	 */
	public boolean isOnlyPositionsChanged() {
		if (changedNodeList.size() > 0)
			return false;
		if (newNodeList.size() > 0)
			return false;
		if (deletedNodeList.size() > 0)
			return false;
		if (changedDiagramList.size() > 0)
			return false;
		if (newDiagramList.size() > 0)
			return false;
		if (deletedDiagramList.size() > 0)
			return false;
		if (changedPackageList.size() > 0)
			return false;
		if (referenceList.size() > 0)
			return false;
		if (newReferenceList.size() > 0)
			return false;
		if (deletedReferenceList.size() > 0)
			return false;
		if (linkList.size() > 0)
			return false;
		if (newLinkList.size() > 0)
			return false;
		if (deletedLinkList.size() > 0)
			return false;
		if (memberList.size() > 0)
			return false;
		if (newMemberList.size() > 0)
			return false;
		if (deletedMemberList.size() > 0)
			return false;
		if (optionClassList.size() > 0)
			return false;
		if (tagClassList.size() > 0)
			return false;

		// Packages are checked on the model change itself because deleted packages are collected
		// into no list.
		if (!modelChange.changedPackages()
				.hasMoreElements()) {
			if (!modelChange.deletedPackages()
					.hasMoreElements()) {
				if (!modelChange.newPackages()
						.hasMoreElements())
					return true;
			}
		}
		return false;
	}

	/**
	 * Without forcing, true only if the diagram's options class, reached through a cast to
	 * ClassDiagram, is among the design classes tagged "__options".
	 */
	public boolean isOptionsChanged(RwiDiagram rwidiagram) {
		if (forced)
			return true;
		else {
			Enumeration enumeration = optionClassList.elements();
			do {
				if (!enumeration.hasMoreElements())
					break;
				if (enumeration.nextElement().equals(((ClassDiagram) rwidiagram).getOptionsClass()))
					return true;
			} while (true);
			return false;
		}
	}

	/**
	 * The null check lets this run before classifyChanges, when it returns false.
	 */
	public boolean hasPositionChanges() {
		return positionClassList != null && positionClassList.size() > 0;
	}

	public RwiDiagramEnumeration newDiagrams() {
		return DiagramEnumerationBase.fromSciClasses(newDiagramList.elements());
	}

	public RwiNodeEnumeration newNodes() {
		return NodeEnumerationBase.ofClasses(newNodeList.elements());
	}

	public RwiPackageEnumeration newPackages() {
		return RwiPackageEnumerations.fromSciPackages(modelChange
				.newPackages());
	}

	/**
	 * Same filtering as deletedPackagesIn, but the selector picks the new packages of the model
	 * change.
	 */
	public RwiPackageEnumeration newPackagesIn(RwiPackage rwipackage) {
		PackageChangeSelector pcs = new PackageChangeSelector() {
			public RwiElement toElement(SciObject obj) {
				if (!(obj instanceof SciPackage))
					return null;
				return DiagramModel
						.getPackageWrapper((SciPackage) obj);
			}

			public SciObjectEnumeration selectPackages(
					SciModelChange sciModelChange, SciPackage scipackage) {
				return sciModelChange.newPackages();
			}
		};

		return new FilteredPackageEnumeration(modelChange, rwipackage,
				pcs);
	}

	public void forceOptionsChanged() {
		forced = true;
	}

}
