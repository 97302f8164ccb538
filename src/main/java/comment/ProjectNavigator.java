package comment;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.ProjectEntranceStateBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;

import org.apache.http.Header;

import api.HttpClientProvider;
import app.util.CommonUtils;
import app.util.ResponseParser;
import app.util.UrlConfig;
import callback.JsonResponseHandler;

/**
 * Opens a project's screens from places outside the project lists (to-dos, pay results,
 * face-to-face questionnaires): its workspace, its detail page, a questionnaire of it.
 */
public final class ProjectNavigator {
    private ProjectNavigator() {
    }

    /** Enters the workspace of projectId (a to-do's project); the other ids say where the to-do came from. */
    public static void openProjectDetail(Context context, String tccProjectId, String selId, String projectId,
                                         int source, int tab) {
        startProject(context, projectId);
    }

    /** The project's detail page, where the user enrols or chooses a class. */
    public static void openProject(Context context, String projectId) {
        ProjectDetailH5Activity.startProjectDetail(context, projectId);
    }

    /**
     * Enters projectId's workspace as the project list does: asks the server whether the user may
     * enter; in a class, stores project and class and opens ProjectActivity, else opens the
     * project's detail page.
     */
    public static void startProject(final Context context, final String projectId) {
        AsyncHttpClient client = HttpClientProvider.getInstance(context).getClient();
        client.addHeader("u-token", User.getInstance().getUserToken(context));
        String url = String.format(UrlConfig.getInstance().getProjectEnrollIndexHandleUrl(context), projectId);
        client.get(url, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                ProjectEntranceStateBean bean = new Gson().fromJson(response, ProjectEntranceStateBean.class);
                if (bean == null || bean.getData() == null) {
                    CommonUtils.showToast(context, ResponseParser.parseMessage(response));
                } else if (bean.getData().getType() == 1) {
                    User.getInstance().storeProject(context, Long.parseLong(projectId),
                            Long.parseLong(bean.getData().getClassId()));
                    context.startActivity(new Intent(context, ProjectActivity.class));
                } else {
                    openProject(context, projectId);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                CommonUtils.showToast(context, context.getString(R.string.load_fail));
            }
        });
    }

    /** A questionnaire of the project, answered ("") or looked at ("view") in the web page. */
    public static void openQuestionnaire(Context context, String wjId, String projectId, String selId,
                                         String targetId, String questionnaireId, String mode, int scopeType) {
        String url = UrlConfig.getInstance().getStudyQuestionUrl(context, wjId, wjId, projectId,
                User.getInstance().getId(context), User.getInstance().getSpRealName(context), targetId, selId,
                questionnaireId, "411708562724286464", "13145854983311", mode, null, null, scopeType);
        Html5CurrencyActivity.launchWithUrl(context, R.string.questionnaire, url);
    }
}
