/*
 * Pastes stored contents as a diagram into a package, using the model's root package when the
 * source gives none. A null paste result is reported in an error dialog that names the package.
 * Otherwise the new diagram's unique name is added as a hyperlink under the catalog node, and the
 * diagram is opened and made the active one.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.diagram.IdeDiagram;
import com.cyrenia.openapi.rwi.RwiContainer;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiModelAccess;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class DiagramPasteAction implements ActionListener
{
    public final PackageSource packageSource;
    public final HyperlinkLinkNode diagramCatalog;

    public DiagramPasteAction( PackageSource packageSource, HyperlinkLinkNode diagramCatalog )
    {
        this.packageSource = packageSource;
        this.diagramCatalog = diagramCatalog;
    }

    public void actionPerformed( ActionEvent e )
    {
        RwiPackage rp = packageSource.getPackage();
        if( rp == null )
        {
            rp = RwiModelAccess.getModel().getRootPackage();
        }

        // The casts require the package to also implement RwiContainer and RwiPropertyMap, and the
        // pasted result to be an RwiDiagram; null means nothing was created.
        RwiDiagram rd = ( RwiDiagram )( ( RwiContainer )rp ).paste( packageSource.getContents(), null, false );
        if( rd == null )
        {
            String pkg = ( ( RwiPropertyMap )rp ).getProperty( "$name" );
            IdeAccess.getWindowManager().showMessageDialog( "Error", 3,
                    "Can not create diagram in package \"" + pkg
                    + "\".\nProbably it is a readonly package." );
            return;
        } else
        {
            String name = ( ( RwiPropertyMap )rd ).getProperty( "$uniqueName" );
            HyperlinkLinkNode.addHyperlink( diagramCatalog, null, name );

            IdeDiagram ide = IdeAccess.getDiagramManager().openDiagram( rd, true );
            IdeAccess.getDiagramManager().setActiveDiagram( ide );
        }
    }
}
