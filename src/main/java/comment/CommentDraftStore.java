/*
 * Keeps every draft under one preferences key as a Gson list. Each save, delete and query reads
 * and parses the whole list, and saves and deletes write it back whole. Drafts are matched by type
 * and item id; queries also compare the user name, deletes do not.
 */
package comment;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvodex.guorentong.myapplication.bean.CommentDataBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The unsent comment drafts of the reply dialog, kept in SharedPreferences as one JSON list, so a
 * draft is offered again when the user reopens the dialog on the same item.
 */
public class CommentDraftStore {
    private static final String PREFS = "comment_drafts";
    private static final String KEY = "drafts";
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public CommentDraftStore(Context context) {
        // The application context is kept so the store holds on to no screen.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private List<CommentDataBean> all() {
        List<CommentDataBean> drafts = gson.fromJson(prefs.getString(KEY, "[]"), new TypeToken<List<CommentDataBean>>() {
        }.getType());
        // A missing key parses as an empty list; a null parse result is replaced by a new one.
        return drafts != null ? drafts : new ArrayList<>();
    }

    private void keep(List<CommentDataBean> drafts) {
        prefs.edit().putString(KEY, gson.toJson(drafts)).apply();
    }

    public void saveDraft(CommentDataBean draft) {
        List<CommentDataBean> drafts = all();
        // Appends without removing earlier drafts for the same item, so a query can return
        // several.
        drafts.add(draft);
        keep(drafts);
    }

    public void deleteDraft(String itemId, int type) {
        List<CommentDataBean> drafts = all();
        for (Iterator<CommentDataBean> it = drafts.iterator(); it.hasNext(); ) {
            CommentDataBean draft = it.next();
            // Drafts of every user for this item and type are removed; a null itemId removes none.
            if (draft.type == type && itemId != null && itemId.equals(draft.itemId)) {
                it.remove();
            }
        }
        keep(drafts);
    }

    public List<CommentDataBean> queryDrafts(String userName, int type, String itemId) {
        List<CommentDataBean> found = new ArrayList<>();
        for (CommentDataBean draft : all()) {
            // A null userName matches only drafts saved without one.
            if (draft.type == type && itemId != null && itemId.equals(draft.itemId)
                    && (userName == null ? draft.userName == null : userName.equals(draft.userName))) {
                found.add(draft);
            }
        }
        return found;
    }
}
