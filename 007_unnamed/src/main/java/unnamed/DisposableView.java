/*
 * Lets a subclass attach cleanup to dispose while every other call reaches the wrapped view
 * unchanged; PasswordFieldDisposableView uses it to detach its listeners.
 */
package unnamed;

import java.awt.Component;

/**
 * Forwards every InspectorPropertyView call to the wrapped delegate. Subclasses override dispose to
 * release their own resources before delegating.
 */
public class DisposableView implements InspectorPropertyView
{
    public void dispose()
    {
        delegate.dispose();
    }

    public Component getEditorComponent2()
    {
        return delegate.getEditorComponent2();
    }

    public Component getLabelComponent()
    {
        return delegate.getLabelComponent();
    }

    public PropertyModel getModel()
    {
        return delegate.getModel();
    }

    public boolean isEmptyAsNull()
    {
        return delegate.isEmptyAsNull();
    }

    public boolean isUpdatingModel()
    {
        return delegate.isUpdatingModel();
    }

    public void setEmptyAsNull(boolean flag)
    {
        delegate.setEmptyAsNull(flag);
    }

    public DisposableView(InspectorPropertyView delegate)
    {
        this.delegate = delegate;
    }

    /**
     * Every forwarded call dereferences this view, so it must be non-null.
     */
    public InspectorPropertyView delegate;
}
