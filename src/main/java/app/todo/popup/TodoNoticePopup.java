/*
 * Shows a non-focusable popup with one to-do notice. Tapping the notice marks it read and opens a
 * page chosen by the notice's urlName code, using parameters parsed from the notice's hyperlink
 * JSON. A shared instance comes from Companion.getInstance, and bindData must run before a tap
 * because the click handler reads the two fields bindData sets. Once given the inflated view,
 * initContentView wires the notice text to onNoticeClick and the more icon to onMoreClick, which
 * opens the full to-do list. Both handlers dismiss the popup first and report the click to
 * analytics last.
 */
package app.todo.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.buildingedu.R;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.TrainWebActivity;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;
import com.zalvodex.guorentong.myapplication.bean.ToDoThingParams;
import com.zalvodex.guorentong.myapplication.bean.TodoThingResponseData;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.notice.TodoListActivity;
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDiscussDetailH5Activity;
import com.zalvodex.guorentong.myapplication.studio.StudentInfoPublishActivity;

import comment.CommentNavigator;
import comment.ProjectNavigator;

import app.util.JsonParser;
import app.util.UrlConfig;

import popup.BasePopup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 代办事项弹窗
 */
public final class TodoNoticePopup extends BasePopup {
    /**
     * The shared popup, set by Companion.getInstance and reset by clearInstance. It is volatile so
     * the double-checked lock in getInstance never hands out a half-built object.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    public static volatile TodoNoticePopup instance;
    /**
     * The single holder of getInstance. Its monitor is the lock used when the shared popup is
     * created.
     */
    @NotNull
    public static final Companion companion = new Companion();
    /**
     * Parsed from the notice's hyperlink in bindData. It stays null before bindData runs, and each
     * routing branch checks it for null before reading it.
     */
    @Nullable
    public ToDoThingParams todoParams;
    /**
     * The notice last passed to bindData. It supplies the id used to mark the notice read and the
     * urlName code used for routing.
     */
    @Nullable
    public TodoThingResponseData todoThingData;

    public TodoNoticePopup(@NotNull Activity activity) {
        super(activity);
    }

    // 根据 urlName 跳转到对应页面
    @SensorsDataInstrumented
    public static final void onNoticeClick(TodoNoticePopup popup, View view) {
        // The popup is dismissed before any screen opens. The notice is marked read only when it
        // has an id.
        popup.dismiss();
        TodoThingResponseData todoData = popup.todoThingData;
        String todoId = todoData != null ? todoData.getId() : null;
        if (todoId != null) {
            CommentNavigator.markTodoRead(popup.getActivity(), todoId);
        }

        // A null urlName or an unlisted code opens nothing, but the click is still tracked at the
        // end.
        TodoThingResponseData responseData = popup.todoThingData;
        String navType = responseData != null ? responseData.getUrlName() : null;
        if (navType != null) {
            ToDoThingParams params = popup.todoParams;
            switch (navType) {
                // Codes 0 to 4 open project detail only when tccProjectId, selId and projectId are
                // all present. Codes 5, 7, 8 and 9 use the same call with 3 as the last argument
                // instead of 1.
                case "0":
                case "1":
                case "2":
                case "3":
                case "4": {
                    if (params != null && params.getTccProjectId() != null && params.getSelId() != null
                            && params.getProjectId() != null) {
                        ProjectNavigator.openProjectDetail((CommonBaseActivity) popup.getActivity(),
                                params.getTccProjectId(), params.getSelId(), params.getProjectId(), 1, 1);
                    }
                    break;
                }
                case "5":
                case "7":
                case "8":
                case "9": {
                    if (params != null && params.getTccProjectId() != null && params.getSelId() != null
                            && params.getProjectId() != null) {
                        ProjectNavigator.openProjectDetail((CommonBaseActivity) popup.getActivity(),
                                params.getTccProjectId(), params.getSelId(), params.getProjectId(), 1, 3);
                    }
                    break;
                }
                // Only projectType exactly 1 opens project detail, and it needs all three ids and
                // a CommonBaseActivity host. A null or other projectType opens the project by
                // tccProjectId alone; for example, projectType 2 with tccProjectId "p" calls
                // openProject(activity, "p").
                case "6": {
                    String projectId = params != null ? params.getProjectId() : null;
                    Integer projectType = params != null ? params.getProjectType() : null;
                    String tccProjectId = params != null ? params.getTccProjectId() : null;
                    String selId = params != null ? params.getSelId() : null;
                    if (projectType == null || projectType.intValue() != 1) {
                        if (tccProjectId != null) {
                            ProjectNavigator.openProject(popup.getActivity(), tccProjectId);
                        }
                    } else if (tccProjectId != null && selId != null && projectId != null
                            && popup.getActivity() instanceof CommonBaseActivity) {
                        ProjectNavigator.openProjectDetail((CommonBaseActivity) popup.getActivity(),
                                tccProjectId, selId, projectId, 1, 1);
                    }
                    break;
                }
                // Same detail call as codes 0 to 4, but with 4 as the last argument and an extra
                // check that the host is a CommonBaseActivity.
                case "13": {
                    if (params != null && params.getTccProjectId() != null && params.getSelId() != null
                            && params.getProjectId() != null
                            && popup.getActivity() instanceof CommonBaseActivity) {
                        ProjectNavigator.openProjectDetail((CommonBaseActivity) popup.getActivity(),
                                params.getTccProjectId(), params.getSelId(), params.getProjectId(), 1, 4);
                    }
                    break;
                }
                // A projectType of exactly 0 picks the project-discussion page. A null or any
                // other value picks the face-discussion page. Only courseId is required, so
                // tccProjectId may be passed as null.
                case "14": {
                    if (params != null) {
                        Integer projectType = params.getProjectType();
                        String discussDetailType = projectType == null || projectType.intValue() != 0
                                ? FaceProjectDiscussDetailH5Activity.TYPE_FACE_DISCUSS
                                : FaceProjectDiscussDetailH5Activity.TYPE_PROJECT_DISCUSS;
                        if (params.getCourseId() != null && popup.getActivity() instanceof CommonBaseActivity) {
                            FaceProjectDiscussDetailH5Activity.start(
                                    popup.getActivity(), params.getCourseId(), params.getTccProjectId(), discussDetailType);
                        }
                    }
                    break;
                }
                // Opens the same discussion activity in homework-review mode, again requiring only
                // courseId.
                case "15": {
                    if (params != null && params.getCourseId() != null
                            && popup.getActivity() instanceof CommonBaseActivity) {
                        FaceProjectDiscussDetailH5Activity.start(
                                popup.getActivity(), params.getCourseId(), params.getTccProjectId(),
                                FaceProjectDiscussDetailH5Activity.TYPE_HOMEWORK_REVIEW);
                    }
                    break;
                }
                // Codes 20 to 22 open a questionnaire page. The user id and real name come from
                // the stored User for the current activity.
                case "20":
                case "21":
                case "22": {
                    if (params != null) {
                        String userId = User.getInstance().getId((CommonBaseActivity) popup.getActivity());
                        String realName = User.getInstance().getSpRealName((CommonBaseActivity) popup.getActivity());
                        String selId = params.getSelId();
                        // A null selId first becomes "". Unless mode is exactly 2, selId is then
                        // set to "2". For example, mode 2 with a null selId yields "", while a
                        // null mode yields "2".
                        if (selId == null) {
                            selId = "";
                        }
                        Integer mode = params.getMode();
                        if (mode == null || mode.intValue() != 2) {
                            selId = "2";
                        }

                        Integer origin = params.getOrigin();
                        Integer currentMode;
                        Integer scopeType;
                        String questionnaireId;
                        // wiId is used only when origin is 5, mode is 0 and scopeType is 1. Any
                        // other combination, such as origin 5, mode 0, scopeType 0, uses
                        // questionnaireId.
                        if (origin != null && origin.intValue() == 5
                                && (currentMode = params.getMode()) != null && currentMode.intValue() == 0
                                && (scopeType = params.getScopeType()) != null && scopeType.intValue() == 1) {
                            questionnaireId = params.getWiId();
                        } else {
                            questionnaireId = params.getQuestionnaireId();
                        }

                        // scopeType exactly 0 goes to TrainWebActivity, and a null or other value
                        // goes to Html5CurrencyActivity. In both, type exactly 1 opens the
                        // questionnaireUrl carried in the params, while any other type opens a URL
                        // built by UrlConfig with wjId passed twice.
                        Integer currentScopeType = params.getScopeType();
                        if (currentScopeType == null || currentScopeType.intValue() != 0) {
                            Integer type = params.getType();
                            if (type == null || type.intValue() != 1) {
                                String questionnaireUrl = UrlConfig.getInstance().getStudyQuestionUrl(
                                        popup.getActivity(), params.getWjId(), params.getWjId(), params.getProjectId(),
                                        userId, realName, "13145854983311", selId, questionnaireId, "411708562724286464",
                                        "13145854983311", "", params.getTargetSorce(), params.getMode(), params.getScopeType());
                                Html5CurrencyActivity.launchWithUrl(popup.getActivity(), R.string.questionnaire, questionnaireUrl);
                            } else {
                                Html5CurrencyActivity.launchWithUrl(popup.getActivity(), R.string.questionnaire,
                                        params.getQuestionnaireUrl());
                            }
                        } else {
                            Integer type = params.getType();
                            if (type == null || type.intValue() != 1) {
                                String questionnaireUrl = UrlConfig.getInstance().getStudyQuestionUrl(
                                        popup.getActivity(), params.getWjId(), params.getWjId(), params.getProjectId(),
                                        userId, realName, "13145854983311", selId, questionnaireId, "411708562724286464",
                                        "13145854983311", "", params.getTargetSorce(), params.getMode(), params.getScopeType());
                                TrainWebActivity.Companion.start(popup.getActivity(), questionnaireUrl,
                                        popup.getActivity().getString(R.string.questionnaire),
                                        params.getProjectId(), params.getType(), "", 0);
                            } else {
                                TrainWebActivity.Companion.start(popup.getActivity(), params.getQuestionnaireUrl(),
                                        popup.getActivity().getString(R.string.questionnaire),
                                        params.getProjectId(), params.getType(), "", 0);
                            }
                        }
                    }
                    break;
                }
                // Opens the publish screen only when both orgId and id are present.
                case "23": {
                    String id = params != null ? params.getId() : null;
                    String orgId = params != null ? params.getOrgId() : null;
                    if (orgId != null && id != null) {
                        StudentInfoPublishActivity.launch(popup.getActivity(), orgId, id);
                    }
                    break;
                }
                // Unlike code 6, which uses tccProjectId, this opens the project by projectId.
                case "30": {
                    String projectId = params != null ? params.getProjectId() : null;
                    if (projectId != null) {
                        ProjectNavigator.openProject(popup.getActivity(), projectId);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // Tracking runs after routing, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    public static final void onMoreClick(TodoNoticePopup popup, View view) {
        // Dismisses the popup before opening the to-do list, the same order used in onNoticeClick.
        popup.dismiss();
        TodoListActivity.Companion.start(popup.getActivity());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    @NotNull
    public View createContentView() {
        // Inflated with no parent and no attachment, because the popup hosts the view itself.
        return LayoutInflater.from(getActivity()).inflate(R.layout.pop_window_notify, null, false);
    }

    @Override
    public void initContentView(@NotNull View contentView) {
        // Full background alpha, no focus and no outside touch are set before the listeners are
        // attached.
        this.setBackgroundAlpha(1.0F);
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        ((TextView) contentView.findViewById(com.zalvodex.guorentong.myapplication.R.id.tvNotice)).setOnClickListener((it) -> {
            onNoticeClick(this, it);
        });
        ((ImageView) contentView.findViewById(com.zalvodex.guorentong.myapplication.R.id.ivMore)).setOnClickListener((it) -> {
            onMoreClick(this, it);
        });
    }

    /**
     * Only drops the shared reference. The next getInstance call builds a new popup for the
     * activity it is given.
     */
    public final void clearInstance() {
        instance = null;
    }

    public final void bindData(@NotNull TodoThingResponseData todoThingResponseData) {
        // Both fields are replaced on every call, so a tap always routes from the latest notice
        // and its freshly parsed hyperlink.
        this.todoThingData = todoThingResponseData;
        this.todoParams = JsonParser.fromJson(todoThingResponseData.getHyperlink(), ToDoThingParams.class);
        TextView noticeView = (TextView) this.getContentView().findViewById(com.zalvodex.guorentong.myapplication.R.id.tvNotice);
        String content = todoThingResponseData.getContent();
        // A null content shows as empty text rather than leaving the previous notice's text on
        // screen.
        if (content == null) {
            content = "";
        }

        noticeView.setText(content);
    }

    /**
     * Holds the lazy creation of the shared popup.
     */
    public static final class Companion {
        public Companion() {
        }

        // 双重检查加锁创建单例
        @NotNull
        public final TodoNoticePopup getInstance(@NotNull Activity activity) {
            // The unlocked check avoids taking the lock once the popup exists. The second check
            // inside the lock stops two threads from each creating one. The activity is used only
            // on first creation; later calls return the existing popup whatever activity they
            // pass.
            if (TodoNoticePopup.instance == null) {
                synchronized (this) {
                    if (TodoNoticePopup.instance == null) {
                        TodoNoticePopup.instance = new TodoNoticePopup(activity);
                    }
                }
            }

            return TodoNoticePopup.instance;
        }
    }
}
