package app.live;

/** The live room's own events, as its listeners hear them. */
public class LiveManager {

    /** Hears the room's system messages (announcements of the presenter or the site). */
    public interface LiveListener {
        void onSystemMessage(String msg);
    }
}
