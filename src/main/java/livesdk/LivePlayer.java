package livesdk;

import com.gensee.player.Player;

/**
 * The live module's player of one room: the Gensee player that the room screen joins, and that
 * its video, document, chat, question and vote panes and the roll-call dialog share.
 */
public class LivePlayer extends Player {
}
