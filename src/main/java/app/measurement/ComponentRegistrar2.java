package app.measurement;

import androidx.appcompat.widget.h4_2;

/**
 * Creates a component from its container.
 */
public interface ComponentRegistrar2 {
    Object create(h4_2 container);
}
