package unnamed;

/**
 * One sample line of a color scheme preview (the editor options panels show three, for the
 * selection kinds): the sample editor draws the line with the colors of its color source (a
 * PaletteSource, ItemColorProvider or row decoration - ItemColorSources of the panel).
 */
public class PreviewPane {
    public ItemColorSource source;

    public ItemColorSource getSource() {
        return source;
    }

    public void setSource(ItemColorSource source) {
        this.source = source;
    }

    public void setColorSource(ItemColorSource source) {
        setSource(source);
    }

    public void setItemSource(ItemColorSource source) {
        setSource(source);
    }

    public void setDecoration(ItemColorSource source) {
        setSource(source);
    }
}
