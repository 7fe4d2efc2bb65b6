/*
 * Contract for a hook that receives a registrar and returns the component list to use.
 */
package components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

/**
 * Gives the components of a registrar, possibly changed.
 */
public interface RegistrarProcessor {
    List processComponents(ComponentRegistrar registrar);
}
