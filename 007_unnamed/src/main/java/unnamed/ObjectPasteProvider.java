/*
 * Logs the package and container the Object comes from and goes to, then pastes it with the
 * model's default paste. It strips the pasted node of message links found among its code element's
 * inner classes and of activation-bar subnodes. Finally it lets a ClassResolver settle the class
 * of the new object. canPaste defers to the container's default rule; isApplicable takes any node
 * whose $shapeType is Object.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeEnumeration;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.together.service.rwi.RwiContainerEx;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.extension.RwiPasteProvider;

import java.util.Vector;

/**
 * Paste provider for Object nodes; after the default paste it deletes the messages a pasted copy
 * took along and resolves the pasted object's class.
 */
public class ObjectPasteProvider implements RwiPasteProvider {

	public ObjectPasteProvider() {
		super();
	}

	public boolean canPaste(RwiContainer container, RwiElement element, RwiElement insertRelativeTo, boolean targetIsLink) {
		return ((RwiContainerEx)container).canPasteDefault(element, insertRelativeTo, targetIsLink);
	}

	public boolean isApplicable(RwiContainer container, RwiElement element) {
		if (!(element instanceof RwiNode)) {
			return false;
		}
		if (!"Object".equals(((RwiPropertyMap)element).getProperty("$shapeType")))
			return false;
		return true;
	}

	public RwiElement paste(RwiContainer container, RwiElement element, RwiElement insertRelativeTo, boolean targetIsLink) {
		ErrorLog.debug("ObjectPasteProvider: paste");

		ErrorLog.debug(" object: " + element.getUniqueName() + "  "
		+ ((RwiPropertyMap)element).getProperty("$name"));

		RwiNode node = (RwiNode) element;

		// "--" marks a missing package or container in the log; each debug line reports shape type
		// and name.
		String str = "--";
		RwiPropertyMap oldPack = (RwiPropertyMap)((RwiContainer)node).getContainingPackage();
		if (oldPack != null) {
			str = oldPack.getProperty("$shapeType") + " "
			      + oldPack.getProperty("$name");
		}
		ErrorLog.debug(" old package: " + str);

		str = "--";
		RwiPropertyMap oldCont = (RwiPropertyMap)node.getContainingNode();
		if (oldCont != null) {
			str = oldCont.getProperty("$shapeType") + " "
			      + oldCont.getProperty("$name");
		}
		ErrorLog.debug(" old cont   : " + str);

		str = "--";
		RwiPropertyMap newPack = (RwiPropertyMap)container.getContainingPackage();
		if (newPack != null) {
			str = newPack.getProperty("$shapeType") + " "
			      + newPack.getProperty("$name");
		}
		ErrorLog.debug(" new package: " + str);

		str = ((RwiPropertyMap)container).getProperty("$shapeType") + " "
		      + ((RwiPropertyMap)container).getProperty("$name");
		ErrorLog.debug(" new cont   : " + str);

		// The default paste returns the new node; everything below works on that node, not on
		// element.
		RwiNode ret = (RwiNode) (((RwiContainerEx)container).pasteDefault(element, insertRelativeTo, targetIsLink));

		// a copy takes no calls along, as a cut object's calls are gone before the cut: the
		// messages it received, kept in it with their bars, stay with the object copied
		Vector calls = new Vector();
		// Message links are found through the inner classes of the pasted object's code class
		// whose shapeType tag is MessageLink; each is mapped back to its link in the model.
		for (SciClassEnumeration e = ((SciClass) ret.getCodeElement()).innerClasses(); e.hasMoreElements(); ) {
			SciClass inner = e.nextSciClass();
			if ("MessageLink".equals(inner.getTagList().getTagValue("shapeType")))
				calls.addElement(RwiModelAccess.getModel().findLink(inner));
		}
		// Subnodes whose $shapeType equals InstantiatesPropertyProvider.activationType are the
		// activation bars that go too.
		for (RwiNodeEnumeration e = ret.subnodes(); e.hasMoreElements(); ) {
			RwiNode bar = e.nextRwiNode();
			if (InstantiatesPropertyProvider.activationType.equals(bar.getProperty("$shapeType")))
				calls.addElement(bar);
		}
		// Deletion waits until both walks are done, so neither enumeration runs over elements
		// being removed.
		for (int i = 0; i < calls.size(); i++)
			((RwiElementEx) calls.elementAt(i)).deleteDefault();

		// after pasting the object resolve its class
		ClassResolver cResolver = new ClassResolver(ret);
		cResolver.resolve();

		return ret;
	}

}
