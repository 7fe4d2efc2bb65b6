/*
 * Nests a decoded GIF as a chain of final references: GifImage holds a State, State holds Frames,
 * and Frames holds a decoder typed as Object. Reaching the raw data therefore means walking all
 * three levels.
 */
package gif;

/**
 * A decoded GIF: its state holds the frames, whose decoder holds the raw data.
 */
public final class GifImage {
    public final State state;

    public GifImage(State state) {
        this.state = state;
    }

    public static final class State {
        public final Frames frames;

        public State(Frames frames) {
            this.frames = frames;
        }
    }

    public static final class Frames {
        public final Object decoder;

        public Frames(Object decoder) {
            this.decoder = decoder;
        }
    }
}
