// Stand-in for the DiscreteSeekBar seek bar library, which no registry serves.
package seekbar;

/**
 * Stands in for the seek bar library's progress listener: DiscreteSeekBar reports the start of a
 * drag, each change of its value and the end of the drag.
 */
public interface OnSeekChangeListener {
    void onStopTracking();

    void onStartTracking();

    void onProgressChanged(int progress);
}
