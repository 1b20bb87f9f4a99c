/*
 * Wraps the model's packages that pass an ElementFilter in IdlPackage objects and answers lookups
 * against that wrapped tree. The constructor stores the filter, registers itself as the static
 * instance and adds either one package or every root package. Each finder walks listPackages(),
 * then each package's elements, then descends depth-first through AbstractContainer children,
 * returning the first hit. Full-name lookups compare "$fullName" properties and check nodeIndex
 * first, which only indexNode() fills. The other finders match a wrapper whose getParentElement()
 * equals the model element passed in.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiPackageEnumeration;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ElementIndex
	implements ElementFinder {
		/**
		 * Holds the most recently constructed index; getInstance() returns it, and it stays null
		 * until the first constructor call.
		 */
		public static ElementFinder instance = null;
		
        /**
         * IdlPackage wrappers in the order addPackage() created them; listPackages() hands out a
         * copy as an array.
         */
        public Vector packages;
		public OutputTarget outputTarget;

		/**
		 * A null pkg adds every accepted root package of "$model". The filter must be assigned
		 * before addPackage(), which calls filter.accept() on each candidate.
		 */
		public ElementIndex(RwiPackage pkg, ElementFilter filter) {
			super();
			this.filter = filter;
			packages = new Vector();
			nodeIndex = new Hashtable();
			instance = this;
			addPackage(pkg);
        }
        
		/**
		 * Function that recursively search in the model tree for the element
		 * that have to be found
		 * @param elem
		 * @param elementName
		 * @return RwiElement (package, class, interface, etc)
		 */
		private RwiElement searchElementByName(RwiElement elem, String elementName)
		{
			// Anything that is not an AbstractContainer has no children, which ends the recursion.
			if ( ! (elem instanceof AbstractContainer) )
				return null;
		  
			for (Enumeration subEnum = ((AbstractContainer)elem).elements(); subEnum.hasMoreElements() ; )
			{
				RwiElement subElem = (RwiElement)subEnum.nextElement();
			  
				// Each child is compared before its subtree is searched, so the first match in
				// pre-order wins; for children A(B) and C, the order is A, B, C.
				if (((RwiPropertyMap)subElem).getProperty("$fullName").equals(elementName))
				{
					return subElem;
				}
			  
				RwiElement elementFound = searchElementByName(subElem, elementName);
				if ( elementFound != null )
				{
					return elementFound;
				}
			}		  
			return null;
		}
        
        /**
         * Finds element with predefined filter by name
         * @param fullname	full path to element
         * @return 	element instance or null
         */
        public RwiElement findElement2(String fullname)
        {
          // Names beginning with "<" are resolved through the model; all other names are matched
          // against "$fullName" in the wrapped tree.
          if ( fullname == null ) return null;
          
          if ( ! fullname.startsWith("<") )
          {
          	// Nodes registered through indexNode() are found here without walking the tree.
          	RwiElement foundElement = ((RwiElement) nodeIndex.get(fullname));
          	if ( foundElement != null )
          		return foundElement;
          	
            for (RwiPackageEnumeration rpe = listPackages(); rpe.hasMoreElements();) 
            {
                RwiPackage pkg = rpe.nextRwiPackage();
                
                if (((RwiPropertyMap)pkg).getProperty("$fullName").equals(fullname))
                { //found
                    return pkg;
                }
			  
                for (Enumeration eEnum = pkg.elements(); eEnum.hasMoreElements();) 
                {
                    RwiElement elem = (RwiElement)eEnum.nextElement();
                    if (((RwiPropertyMap)elem).getProperty("$fullName").equals(fullname))
                    { //found
                        return elem;
                    }
                    else
                    {
                      RwiElement elementFound = searchElementByName(elem, fullname);
                      if ( elementFound != null )
                      {
                        return elementFound;
                      }
                      
                    }
                }
            }
          }
          else
          {
            // The model resolves the name. For a node, its wrapper is sought by parent identity;
            // otherwise the lookup is repeated with the element's "$fullName". If that name does
            // not start with "<", the repeat takes the tree-walking branch.
            RwiPropertyMap foundElem = RwiModelAccess.getModel().findElement(fullname);
            if (foundElem instanceof RwiNode) {
                RwiNode node = findNode((RwiNode) foundElem);
				if (node != null)
					return node;
            }
            if (foundElem == null)
                return null;
			// A node whose wrapper was not found also reaches this line and is searched by its
			// full name.
			return findElement2(foundElem.getProperty("$fullName"));
          }
          return null;
        }
        
		/**
		 * Depth-first search for a MemberBase whose parent element equals the given member; a
		 * child is checked before its own subtree.
		 */
		private RwiMember searchMemberInTree(RwiElement elem, RwiMember member)
		{
			if (! (elem instanceof AbstractContainer)) return null;
      
			for (Enumeration subEnum = ((AbstractContainer)elem).elements(); subEnum.hasMoreElements(); )
			{
				RwiElement subElem = (RwiElement)subEnum.nextElement();
				if (subElem instanceof MemberBase)
				{
					MemberBase mb = (MemberBase)subElem;
					if (member.equals(mb.getParentElement()))
						return mb;	
				}
				RwiMember rm = searchMemberInTree(subElem, member);
				if ( rm != null )
					return rm;
			}      
			return null;
		}

		/**
		 * Finds member
		 * @param member	same member
		 * @return 	same member founded in model or null
		 */
		public RwiMember findMember(RwiMember member) {
			// Top-level package elements are checked here, and searchMemberInTree() covers
			// everything below them.
			if (member == null)
				return null;
		  
            RwiPackageEnumeration packages = listPackages();
			while (packages.hasMoreElements()) 
            {
				RwiContainer pkg = (RwiContainer)packages.nextRwiPackage();
				for (Enumeration eEnum = pkg.elements(); eEnum.hasMoreElements();) 
				{
					Object child = eEnum.nextElement();
					if (child instanceof MemberBase) 
					{
						MemberBase fp = (MemberBase)child;
						if (member.equals(fp.getParentElement()))
							return fp;
					}
				  
					// Every child is cast to RwiElement; the search itself skips children that are
					// not AbstractContainers.
					RwiMember rm = searchMemberInTree((RwiElement)child, member);
					if ( rm != null )
						return rm;
				}
			}
			return null;
		}

		/**
		 * Finds package
		 * @param pkg	same package
		 * @return 	same package founded in model or null
		 */
		public RwiPackage findPackage(RwiPackage pkg) {
			// Only IdlPackage wrappers are considered: each top-level one, then its direct
			// subpackages through findSubpackage().
			if (pkg == null)
				return null;

            RwiPackageEnumeration packages = listPackages();
			while (packages.hasMoreElements()) 
            {
				Object ap = packages.nextRwiPackage();
				if (ap instanceof IdlPackage) {
					IdlPackage ip = (IdlPackage)ap;
					if (pkg.equals(ip.getParentElement()))
						return ip;
					RwiPackage subPkg = findSubpackage(ip, pkg);
					if (subPkg != null)
						return subPkg;
				}
			}
			return null;
		}

		/**
		 * Checks only the immediate subpackages of p and does not recurse into deeper levels.
		 */
		private RwiPackage findSubpackage(RwiPackage p, RwiPackage member) 
		{
			for (RwiPackageEnumeration packEnum = p.subpackages(); packEnum.hasMoreElements();) 
			{
				Object subPack = packEnum.nextRwiPackage();
				if (subPack instanceof IdlPackage) {
					IdlPackage subP = (IdlPackage)subPack;
					if (member.equals(subP.getParentElement()))
						return subP;
				}
			}
			return null;
		}

		/**
		 * Maps "$fullName" to an RwiNode. A later indexNode() call with the same name replaces the
		 * earlier entry.
		 */
		public Hashtable nodeIndex;
		public ElementFilter filter;

		private RwiNode searchNodeInTree(RwiElement elem, RwiNode node)
		{
			if (! (elem instanceof AbstractContainer)) return null;

			for (Enumeration subEnum = ((AbstractContainer)elem).elements(); subEnum.hasMoreElements();)
			{
				RwiElement subElem = (RwiElement)subEnum.nextElement();
				// Matches a node wrapper whose parent element equals the requested node.
				if ((subElem instanceof IdlNodeBase) && 
                     ((IdlNodeBase)subElem).getParentElement().equals(node))
					return (RwiNode)subElem;
			  
				RwiNode rn = searchNodeInTree(subElem, node);
				if ( rn != null )
					return rn;
			}  
			return null;
		}
		
		private RwiNode searchNodeByShapeInTree(RwiElement elem, RwiNode node, String shapeType)
		{
			if (! (elem instanceof AbstractContainer)) return null;

			for (Enumeration subEnum = ((AbstractContainer)elem).elements(); subEnum.hasMoreElements();)
			{
				RwiElement subElem = (RwiElement)subEnum.nextElement();
				// Same as searchNodeInTree(), but the wrapper's "$shapeType" must also equal
				// shapeType. Putting shapeType first keeps a null property from being
				// dereferenced.
				if ((subElem instanceof IdlNodeBase) && 
					shapeType.equals(((RwiPropertyMap)subElem).getProperty("$shapeType")) && 
                    ((IdlNodeBase)subElem).getParentElement().equals(node))
					return (RwiNode)subElem;
			  
				RwiNode rn = searchNodeByShapeInTree(subElem, node, shapeType);
				if ( rn != null )
					return rn;
			}  
			return null;
		}
	  
		public RwiNode findNode(RwiNode node) {
			if (node == null)
				return null;
			for (RwiPackageEnumeration packages = listPackages(); packages.hasMoreElements();) {
				RwiContainer pkg = (RwiContainer)packages.nextRwiPackage();
				for (Enumeration eEnum = pkg.elements(); eEnum.hasMoreElements();) {
					Object child = eEnum.nextElement();
					if ((child instanceof IdlNodeBase) &&
						((IdlNodeBase)child).getParentElement().equals(node))
						return (RwiNode)child;
					RwiNode rn = searchNodeInTree((RwiElement)child, node);
					if ( rn != null )
						return rn;
				}
			}
			return null;
		}
		
		/**
		 * Needs both arguments. If one node has wrappers with shapes "a" and "b",
		 * findNodeByShape(node, "b") skips the first and returns the second, while findNode()
		 * would return the first.
		 */
		public RwiNode findNodeByShape(RwiNode node, String shape) {
			if (node == null)
				return null;
			if (shape == null)
				return null;
			for (RwiPackageEnumeration packages = listPackages(); packages.hasMoreElements();) {
				RwiContainer pkg = (RwiContainer)packages.nextRwiPackage();
				for (Enumeration eEnum = pkg.elements(); eEnum.hasMoreElements();) {
					Object child = eEnum.nextElement();
					if ((child instanceof IdlNodeBase) &&
						(shape.equals(((RwiPropertyMap)child).getProperty("$shapeType"))) &&
						((IdlNodeBase)child).getParentElement().equals(node))
						return (RwiNode)child;
					RwiNode rn = searchNodeByShapeInTree((RwiElement)child, node, shape);
					if ( rn != null )
						return rn;
				}
			}
			return null;
		}

		public static ElementFinder getInstance()
		{
			return instance;
		}

		/**
		 * Returns instance of element filter
		 */
		public ElementFilter getFilter() {
			return filter;
		}

		/**
		 * Returns tree exporter
		 */
		public OutputTarget getOutputTarget() {
			// Created on first request and reused afterwards.
			if (outputTarget == null) {
				outputTarget = new IdlTreeExporter(this);
			}
			return outputTarget;
		}

		private void addPackage(RwiPackage pkg) {
			// The whole model's root packages are filtered; a non-null pkg is wrapped only if it
			// passes the filter.
			if (pkg == null) {
				for (RwiPackageEnumeration packages = RwiModelAccess.getModel().rootPackages("$model"); packages.hasMoreElements();) {
					RwiPackage p = packages.nextRwiPackage();
					if (filter.accept(p)) {
						IdlPackage ip = new IdlPackage(this, p);
						this.packages.addElement(ip);
					}
				}
				return;
			}
			if (filter.accept(pkg)) {
				IdlPackage p = new IdlPackage(this, pkg);
				packages.addElement(p);
			}
		}

		/**
		 * Feeds the fast path in findElement2(), keyed by the node's "$fullName".
		 */
		public void indexNode(RwiNode node) {
			nodeIndex.put(((RwiPropertyMap)node).getProperty("$fullName"), node);
		}

		public RwiPackageEnumeration listPackages() {
			// The constructor always sets packages, so the fallback is reached only if the public
			// field is later set to null.
			if (packages != null)
            {
				// Copying into an array means adding packages later does not change an enumeration
				// already handed out.
				RwiPackage[] rps = new RwiPackage[packages.size()];
				packages.copyInto(rps);
				return ArrayEnumeration.ofPackages(rps);
			}
			return RwiEnumerations.getPackageEnum();
		}

	}
