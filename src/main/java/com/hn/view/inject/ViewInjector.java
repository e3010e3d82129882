/*
 * Binds views by reflection. inject walks the target's class and each superclass short of Object
 * and reads every field that carries ViewInject. It asks the finder for that id, writes the view
 * into the field and may attach the given click listener. The one-argument constructor casts the
 * target to ViewFinder, so it throws ClassCastException for a target that cannot find views
 * itself.
 */
package com.hn.view.inject;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Field;

/**
 * Fills the target's ViewInject fields with the views its finder looks up.
 */
public class ViewInjector {
    private final Object target;
    private final ViewFinder finder;

    /**
     * The target finds its own views.
     */
    public ViewInjector(Object target) {
        this(target, (ViewFinder) target);
    }

    public ViewInjector(Object target, ViewFinder finder) {
        this.target = target;
        this.finder = finder;
    }

    /**
     * Sets each field, and the listener on the views marked click (lists take none); fails on a
     * missing required view.
     */
    public void inject(View.OnClickListener listener) {
        // Superclass fields are included, so annotated fields declared in a base class are
        // injected too.
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = finder.findViewById(inject.id());
                if (view == null) {
                    if (inject.required()) {
                        throw new IllegalStateException("View not found for " + type.getName() + "." + field.getName());
                    }
                    continue;
                }
                try {
                    // Lets private and package-private fields, such as the holder's, be written.
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                // AdapterView rejects setOnClickListener with an exception, so list and grid views
                // are skipped. A null listener means only fields are set.
                if (inject.click() && listener != null && !(view instanceof AdapterView)) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }
}
