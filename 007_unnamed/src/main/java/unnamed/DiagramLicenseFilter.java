package unnamed;

import COM.objectspace.jgl.UnaryPredicate;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

public final class DiagramLicenseFilter implements UnaryPredicate {

    /**
     *  Returns true if the diagram type of the file's package is not allowed
     *  by the license; in that case an error message is displayed.
     */
    public boolean execute(Object obj) {
        // The argument must be a SciFile; any other type throws ClassCastException.
        SciFile sciFile = (SciFile) obj;
        SciPackage superPackage = sciFile.getContainingPackage();
        ClassDiagram diagram = DiagramModel.getPackageDiagram(superPackage);
        // Files whose package has no diagram or no shape type are never filtered out.
        if (diagram == null)
          return false;
        String shape_type = diagram.getShapeType();
        if (shape_type == null)
          return false;
        if (!IdeLicenseAccess.isDiagramAllowed(shape_type)) {
          // The error message is set each time a file is rejected.
          IdeAccess.setErrorMessageInfo("Feature is not available in limited edition");
          return true;
        }
        else
          return false;

    }
}
