/*
 * Creates tree models. Main and diagram models are RwiMainTreeModelImpl instances, a sum joins
 * several models together with their maps, and an operations model is an RwiOperationsTreeModel.
 * The shorter createMainModel forms default onlyDirectoryPackages to false and useDetailedNames to
 * true, and createDiagramModel always passes true as its last argument.
 */
package com.cyrenia.together.impl.rwi.update;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.together.service.rwi.update.RwiTreeModel;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFactory;
import com.cyrenia.together.service.rwi.update.RwiTreeModelFilter;

import java.util.Hashtable;

public class RwiTreeModelFactoryImpl implements RwiTreeModelFactory {

	public RwiTreeModel createDiagramModel(RwiDiagram diagram,
			RwiTreeModelFilter cp) {
		return new RwiMainTreeModelImpl(diagram, cp, true);
	}

	public RwiTreeModel createMainModel(RwiTreeModelFilter cp) {
		return new RwiMainTreeModelImpl(cp, false, true);
	}

	public RwiTreeModel createMainModel(RwiTreeModelFilter cp,
			boolean onlyDirectoryPackages) {
		return new RwiMainTreeModelImpl(cp, onlyDirectoryPackages, true);
	}

	public RwiTreeModel createMainModel(RwiTreeModelFilter cp,
			boolean onlyDirectoryPackages, boolean useDetailedNames) {
		return new RwiMainTreeModelImpl(cp, onlyDirectoryPackages,
				useDetailedNames);
	}

	public RwiTreeModel createModelSum(RwiTreeModel[] models, Hashtable[] maps) {
		return new RwiTreeModelSum(models, maps);
	}

	/**
	 * Throws RuntimeException when the element's shape type is not a message link, transition
	 * link, internal transition or class.
	 */
	public RwiTreeModel createOperationsTreeModel(RwiElement elem,
			RwiTreeModelFilter cp) {
		return new RwiOperationsTreeModel(elem, cp);
	}
}
