package unnamed;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;

/**
 * An entry of the URL list of the hyperlink tab: the address, shown with the link icon and in
 * red when it is no valid URL.
 */
public class ClassIconProvider extends ElementItemBase {
    public static String ICON_PATH = "HyperlinkTab/tv-hypr-url.gif";
    public static Icon urlIcon;

    public String url;

    public ClassIconProvider(String url) {
        this.url = url;
    }

    public Icon getIcon() {
        if (urlIcon == null)
            urlIcon = BaseNodeItem.loadIcon(ICON_PATH);
        return urlIcon;
    }

    public Icon getOpenIcon() {
        return getIcon();
    }

    /** True for an address that is not a valid URL. */
    public boolean isHighlighted() {
        try {
            new URL(url);
            return false;
        } catch (MalformedURLException e) {
            return true;
        }
    }

    public String toString() {
        return url;
    }
}
