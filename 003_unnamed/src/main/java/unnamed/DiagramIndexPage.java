package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagramElement;
import com.cyrenia.openapi.ide.diagram.IdeMapBuilder;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.awt.Polygon;
import java.io.File;

/**
 * The image page of a diagram, doc-files/&lt;diagram page&gt; beside the diagram's page: the
 * diagram's GIF (saved under the same name with ".gif") with an image map whose areas open the
 * pages of the documented elements in the class frame. It has no navigation bars.
 */
public class DiagramIndexPage extends HtmlPageWriter {

  public RwiDiagram diagram;

  public DiagramIndexPage(RwiDiagram diagram, WriterContext context) {
    super(context);
    this.diagram = diagram;
    String page = linkBuilder.getElementTitle(diagram);
    String name = linkBuilder.getElementPath(diagram);
    setPath(page.substring(0, page.length() - name.length()) + "doc-files" + File.separator + name);
  }

  public void writeTopNavBar() {
  }

  public void writeBottomNavBar() {
  }

  public void writeSkipNav() {
  }

  public String getSubtitle() {
    return ((RwiPropertyMap) diagram).getProperty("$name");
  }

  public void writePageHeader() {
    super.writePageHeader();
    writer.write("<MAP NAME=\"diagram\">");
    IdeAccess.getDiagramManager().createImagemap(diagram, new IdeMapBuilder() {
      public void addPolygon(Polygon polygon, IdeDiagramElement element) {
        writeArea(polygon, element.getRwiElement());
      }
    });
    writer.write("</MAP>");
    writer.newLine();
    String image = getFileName();
    image = image.substring(0, image.lastIndexOf('.') + 1) + "gif";
    writer.write("<IMG SRC=\"" + image + "\" USEMAP=\"#diagram\" BORDER=\"0\" ALT=\""
                 + TextUtil.escape(getSubtitle()) + "\">");
  }

  /**
   * One area per documented element; elements without a page get none.
   */
  public void writeArea(Polygon polygon, RwiElement element) {
    String[] names = linkBuilder.getMemberNames(element);
    if (names == null) {
      return;
    }
    StringBuffer coords = new StringBuffer();
    for (int i = 0; i < polygon.npoints; i++) {
      if (i > 0) {
        coords.append(',');
      }
      coords.append(polygon.xpoints[i]).append(',').append(polygon.ypoints[i]);
    }
    StringBuffer href = new StringBuffer(TextUtil.relativePath(names[1], getPath()));
    if (names[0] != null && names[0].length() > 0) {
      href.append('#').append(names[0]);
    }
    writer.write("<AREA SHAPE=\"poly\" COORDS=\"" + coords + "\" HREF=\"" + href
                 + "\" TARGET=\"classFrame\">");
    writer.newLine();
  }
}
