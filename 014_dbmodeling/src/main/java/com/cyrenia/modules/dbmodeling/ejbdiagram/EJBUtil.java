/*
 * Static helpers that link EJB diagrams with the relational model: they export a diagram into an
 * RdbModel through EJBDiagramExporter, build a ModelConverter whose model-to-diagram direction
 * runs EJBModelImporter, and test whether a diagram already shows beans.
 */
package com.cyrenia.modules.dbmodeling.ejbdiagram;

import com.cyrenia.modules.dbmodeling.ejbdiagram.impl.EJBDiagramExporter;
import com.cyrenia.modules.dbmodeling.ejbdiagram.impl.EJBModelImporter;
import com.cyrenia.modules.dbmodeling.rdb.RdbModel;
import com.cyrenia.modules.dbmodeling.util.ModelConverter;
import com.cyrenia.modules.dbmodeling.util.RdbExportException;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.rwi.enum_.RwiNodeReferenceEnumeration;

public class EJBUtil {
  public static void addDiagramToRdbModel(RwiDiagram diagram, RdbModel model) throws RdbExportException {
    // A new exporter bound to the target model is built on each call; any RdbExportException from
    // the walk goes to the caller.
    EJBDiagramExporter exporter = new EJBDiagramExporter(model);
    exporter.recurse(diagram);
  }

  public static ModelConverter getModelConverter(boolean containerManagedPers, boolean generateGetters, boolean generateSetters, boolean topLink, boolean useIndirection) {
    return new ModelConverter() {
      public void addDiagramToRdbModel(RwiDiagram diagram, RdbModel model) throws RdbExportException {
      }

      public void addPackageToRdbModel(RwiPackage persistentPackage, RdbModel model) throws RdbExportException {
      }

      public void addRdbModelToDiagram(RdbModel model, RwiDiagram diagram) {
        // The captured containerManagedPers, generateGetters and generateSetters flags set the
        // persistence mode and accessor creation for every bean this import makes.
        EJBModelImporter importer = new EJBModelImporter(diagram, containerManagedPers, generateGetters, generateSetters);
        importer.recurse(model);
      }

      public void addRdbModelToPackage(RdbModel model, RwiPackage erPackage) {

      }
    };
  }

  public static boolean isEJBsExists(RwiDiagram diagram) {
    // Stops at the first node whose $ejbRole is the entity or session bean interface name, so a
    // diagram with no references yields false; the constant comes first so a node without a role
    // simply fails the test.
    for (RwiNodeReferenceEnumeration references = diagram.nodeReferences(); references.hasMoreElements();) {
      RwiNode node = references.nextRwiNodeReference().getNode();
      String role = ((RwiPropertyMap) node).getProperty("$ejbRole");
      if ("javax.ejb.EntityBean".equals(role) || "javax.ejb.SessionBean".equals(role))
        return true;
    }
    return false;
  }
}
