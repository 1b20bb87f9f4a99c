/*
 * Turns one XMI diagram description into a diagram in the target package. The constructor reads
 * the model's style and name attributes. For sequence and collaboration styles it first tries to
 * reuse a diagram that already shows one of its classifier roles. Otherwise it picks a diagram
 * type from the style, creates the diagram, makes the name unique and hyperlinks the given element
 * to it. Subclasses then call build to place the contained presentations, using scaleGeometry to
 * shrink their coordinates.
 */
package unnamed;

import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.util.StringTokenizer;
import java.util.Vector;

public class DiagramBuilder implements DiagramTypes {
    public XmiModelElement model;
    public RwiPackage rwiPackage;
    public RwiDiagram diagram;
    /**
     * The model's contained presentation objects; each names the model element it shows through a
     * Presentation.model subelement, and build in subclasses walks this list.
     */
    public Vector elements;
    public String type;
    public String name;
    public String style;

    public DiagramBuilder(RwiPackage pkg, XmiModelElement model, RwiElement element) {
        this.model = model;
        this.rwiPackage = pkg;
        this.style = this.model.getAttribute("uisDiagramStyle");
        elements = this.model.getContainedObjects();

        // Both styles map to the SequenceDiagram type; when an existing diagram is reused, the
        // constructor returns early, keeping that diagram's name and creating no hyperlink.
        if (this.style.equals("SequenceDiagram") || this.style.equals("CollaborationDiagram")) {
            type = "SequenceDiagram";

            // look for a classifier role whose diagram already exists;
            // if one is found, reuse that diagram.

            for (int i=0; i < elements.size(); i++) {
                // Any exception from one entry is swallowed, so the search simply moves on to the
                // next presentation.
                try {
                    XmiModelElement oldModel = ((XmiModelElement)elements.elementAt(i)).getSubElement("Foundation.Auxiliary_Elements.Presentation.model");

                    if(oldModel != null && oldModel.getTypeName().equals("Behavioral_Elements.Collaborations.ClassifierRole")) {
                        // elementsById maps XMI ids to the elements already built, so the lookup
                        // finds the diagram that already holds that classifier role.
                        RwiDiagram d = RwiModelAccess.getModel().findDiagramFor((RwiElement)ElementBuilder.elementsById.get(oldModel.getId()));
                        if (d != null) {
                            diagram = d;
                            name = ((RwiPropertyMap)diagram).getProperty("$name");
                            return;
                        }
                    }
                }
                catch (Exception ome) {}
            }

            // there doesn't seem to be an original so we'll make a new one.
        }

        name = this.model.getAttribute("uisDiagramName");

        // strip angle brackets from the name

        StringBuffer noBracketsName = new StringBuffer(name);
        name = "";
        // Each angle bracket is dropped: for example "<<Main>>" becomes "Main".
        for (int i=0; i < noBracketsName.length() ;i++) {
            char c = noBracketsName.charAt(i);
            if (c != '<' && c != '>') {
                name = name + noBracketsName.charAt(i);
            }
        }

        type = "";

        //figure out which kind of diagram to make...

        if (style.equals("ClassDiagram")) {
            // If any shown element is a use case or use case instance, the diagram becomes a use
            // case diagram; the finally block falls back to ClassDiagram even when an exception
            // stops the scan.
            try {
                //check to see if we should make it a use case diagram instead.
                for (int i = 0; i < elements.size(); i++) {
                    XmiModelElement oldModelNode = ((XmiModelElement)elements.elementAt(i)).getSubElement("Foundation.Auxiliary_Elements.Presentation.model");

                    if (oldModelNode != null) {
                        String oldModel = oldModelNode.getTypeName();

                        if (oldModel.equals("Behavioral_Elements.Use_Cases.UseCase") || oldModel.equals("Behavioral_Elements.Use_Cases.UseCaseInstance")) {
                            type = "UseCaseDiagram";
                            break;
                        }
                    }
                }
            }
            catch (Exception e) {}
            finally {
                if(type.equals("")) {
                    type = "ClassDiagram";
                }
            }
        }
        else if (style.equals("StateDiagram")) {
            type = "StateDiagram";
        }
        else if (style.equals("ActivityDiagram")) {
            type = "ActivityDiagram";
        }
        else if (style.equals("ModuleDiagram")) {
            type = "ComponentDiagram";
        }
        else if (style.equals("DeploymentDiagram")) {
            type = "DeploymentDiagram";
        }

        diagram = pkg.createDiagram(type);

        // DiagramTypes names must be unique: if the name collides we add a # and a number.

        StringBuffer newName = new StringBuffer(name);
        int i = 1;
        // Suffixes are tried until the name is accepted: if "Main" is taken, "Main#1" is tried; if
        // that is also taken, its last character is replaced to give "Main#2".
        while (!((RwiPropertyMap)diagram).canSetProperty("$name", newName.toString())) {
            if (newName.length() >= 2 && newName.charAt(newName.length()-2) == '#')
                newName = newName.replace((newName.length()-1), newName.length(), String.valueOf(i));
            else {
                newName = newName.append('#');
                newName = newName.append(String.valueOf(i));
                }
            i = i + 1;
        }
        name = newName.toString();
        ((RwiPropertyMap)diagram).setProperty("$name", name);

        // Only a newly created diagram gets the hyperlink from the given element.
        if (element != null) {
            element.createOutgoingLink("Hyperlink", diagram);
        }
    }

    /**
     * Parses "x,y,width,height" after removing spaces and one trailing character. For example,
     * "100, 40, 300, 90;" becomes "100,40,300,90"; this yields x=50, y=20, width=100, height=30,
     * returned as "50,20,100,30". Fewer than four numeric fields throws.
     */
    public String scaleGeometry(String geometry) {

        String geom = geometry.trim();
        StringBuffer bufGeom = new StringBuffer(geom);
        for (int i = 0; i < bufGeom.length(); i ++) {
            // After a deletion the index steps back, so every space in a row is removed before
            // parseInt.
            if (bufGeom.charAt(i) == ' ') {
                bufGeom = bufGeom.deleteCharAt(i--);
            }
        }
        // The last character is removed whatever it is, so the input must carry one character
        // after the height.
        bufGeom.deleteCharAt(bufGeom.length() - 1);
        StringTokenizer st = new StringTokenizer(bufGeom.toString(), ",");
        int x = Integer.parseInt(st.nextToken());
        int y = Integer.parseInt(st.nextToken());
        int width = Integer.parseInt(st.nextToken());
        int height = Integer.parseInt(st.nextToken());

        // Scale it down.

        x = x / 2;
        y = y / 2;
        width = width / 3;
        height = height / 3;

        bufGeom = new StringBuffer();
        bufGeom.append(x);
        bufGeom.append(',');
        bufGeom.append(y);
        bufGeom.append(',');
        bufGeom.append(width);
        bufGeom.append(',');
        bufGeom.append(height);
        return bufGeom.toString();
    }

    /**
     * Does nothing here; subclasses override it to fill the diagram after construction.
     */
    public void build() {
    }
}
