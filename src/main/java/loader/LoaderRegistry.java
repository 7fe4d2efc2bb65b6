/*
 * Declares one lookup that returns the loader for a pair of model and data classes.
 */
package loader;

/**
 * Gives the loader that turns a model class into a data class.
 */
public interface LoaderRegistry {
    DataLoader build(Class model, Class data);
}
