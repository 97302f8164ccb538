package livesdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalvodex.guorentong.myapplication.bean.User;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers, per user, the votes of the live room that were already answered (a vote's start
 * push) and whose results were already seen (its result push), so that a push repeated by the room
 * opens no second dialog. A vote's key is the user's id and the vote's id.
 */
public class VoteStore {
    private static final String PREFS = "live_votes";
    private static final String START_IDS = "start_ids";
    private static final String RESULT_IDS = "result_ids";
    private static final VoteStore INSTANCE = new VoteStore();

    public static VoteStore getInstance() {
        return INSTANCE;
    }

    /** The key the vote voteId is kept under for the signed-in user; null for a vote with no id. */
    public String getVoteKey(Context context, String voteId) {
        if (TextUtils.isEmpty(voteId)) {
            return null;
        }
        return User.getInstance().getId(context) + "_" + voteId;
    }

    public Set<String> getStartVoteIds(Context context) {
        return read(context, START_IDS);
    }

    public Set<String> getResultVoteIds(Context context) {
        return read(context, RESULT_IDS);
    }

    /** The vote was answered. */
    public void saveStartVoteId(Context context, String voteId) {
        save(context, START_IDS, voteId);
    }

    /** The vote's result was shown. */
    public void saveResultVoteId(Context context, String voteId) {
        save(context, RESULT_IDS, voteId);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Set<String> read(Context context, String name) {
        return new HashSet<>(prefs(context).getStringSet(name, new HashSet<>()));
    }

    private void save(Context context, String name, String voteId) {
        String key = getVoteKey(context, voteId);
        if (key == null) {
            return;
        }
        Set<String> keys = read(context, name);
        keys.add(key);
        prefs(context).edit().putStringSet(name, keys).apply();
    }
}
