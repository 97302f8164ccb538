package comment;

import android.content.Context;
import android.content.Intent;

import com.zalvodex.guorentong.myapplication.mine.notice.viewmodel.TodoThingReadedViewModel;

import app.util.UrlConfig;

/**
 * What the to-do pop-up and the enrolment form ask besides a project's screens (ProjectNavigator):
 * mark a to-do read, show a paid order's result.
 */
public final class CommentNavigator {
    private CommentNavigator() {
    }

    /** Tells the server that the user has seen the to-do todoId; the answer changes nothing here. */
    public static void markTodoRead(Context context, String todoId) {
        new TodoThingReadedViewModel().markReaded(UrlConfig.getInstance().getTodoListReadedUrl(context), todoId);
    }

    /** The result of a project order paid already (dataIds: the enrolled projects), with its study button. */
    public static void openPaySuccess(Context context, String dataIds) {
        // OrderResultActivity.start(context, dataIds, STATUS_ONE, 1), by name while the orders part has
        // not brought that screen into the build.
        Intent intent = new Intent().setClassName(context,
                "com.zalvodex.guorentong.myapplication.mine.pay.OrderResultActivity");
        intent.putExtra("dataID", dataIds);
        intent.putExtra("flag", 1);
        intent.putExtra("productType", 1);
        context.startActivity(intent);
    }
}
