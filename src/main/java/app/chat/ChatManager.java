package app.chat;

/** The live room's chat and questions, as their listeners hear them. */
public class ChatManager {

    /** Hears the room's questions: one asked, one being answered, the answer done. */
    public interface ChatListener {
        void onQaMessage(String qa);

        void onQaReplying(String qa);

        void onQaReplyFinished();
    }
}
