/*
 * Lifecycle owner that forwards to another owner's lifecycle. It can also cache that lifecycle in
 * a public field.
 */
package fragments;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class ViewLifecycle implements LifecycleOwner {
    private final LifecycleOwner owner;

    public Lifecycle registry;

    public ViewLifecycle(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void initialize() {
        // Stays null until this is called; it stores the owner's lifecycle at that moment.
        registry = owner.getLifecycle();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Always asks the wrapped owner instead of reading registry, so it works before
        // initialize.
        return owner.getLifecycle();
    }
}
