// Stand-in for the DiscreteSeekBar seek bar library, which no registry serves.
package seekbar;

/**
 * Stands in for the seek bar library's label transformer: DiscreteSeekBar shows
 * getLabel(mapValue(progress)) above its thumb while it is dragged, when showLabel() is true.
 */
public abstract class SeekBarLabelFormatter {
    public abstract int mapValue(int value);

    public abstract String getLabel(int value);

    public abstract boolean showLabel();
}
