/*
 * Routes the text of a scanned QR code to an app screen: handleScanResult parses it as a Uri,
 * tests its path against an ordered list of substrings, and sends the first match to a handler
 * that pulls ids from path segments or query parameters and starts the matching Activity, while a
 * code that matches nothing gets a toast. One shared instance lives in a static volatile field and
 * is created lazily by Factory.getOrCreate or obtain, so the Context from the first creation is
 * used for every later scan. Several handlers cast that Context to Activity, so those routes need
 * the instance to be created from an Activity.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalvodex.guorentong.myapplication.mine.account.CertificationActivity;
import com.zalvodex.guorentong.myapplication.mine.choosestudy.ChooseProjectDescActivity;
import com.zalvodex.guorentong.myapplication.mine.points.NotMerchantActivity;
import com.zalvodex.guorentong.myapplication.mine.teaching.TeachingActivitiesActivity;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity;
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.facetoface.MyCourseDescActivity;
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity;
import com.zalvodex.guorentong.myapplication.project.offlineclasses.OfflineCourseDescActivity;
import com.zalvodex.guorentong.myapplication.studio.StudioDescH5Activity;
import com.zalvodex.guorentong.myapplication.util.FaceRecognizedUtilsActivity;
import com.zalvodex.guorentong.myapplication.util.live.JoinLiveEditActivity;

import java.util.List;

import kotlin.jvm.JvmStatic;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Description: 处理扫码结果工具类
 */
public final class ScanResultUtils {

    public static final String TAG = "ScanResultUtils";

    /**
     * volatile so that the unlocked read in Factory.getOrCreate sees a fully constructed object.
     */
    @Nullable
    public static volatile ScanResultUtils instance;

    /**
     * Every screen is started from this Context, and it is kept for as long as the static instance
     * holds it.
     */
    @NotNull
    public final Context context;

    public ScanResultUtils(Context context) {
        this.context = context;
    }

    public static final ScanResultUtils getInstance() {
        return instance;
    }

    /**
     * Replacing or clearing the shared instance here makes the next getOrCreate call build a fresh
     * one with the new caller's context.
     */
    public static final void setInstance(ScanResultUtils instance) {
        ScanResultUtils.instance = instance;
    }

    /**
     * All route constants are tested with contains rather than startsWith, so they may sit
     * anywhere in the path.
     */
    public static final String UC_COMMAND_PREFIX = "p/uc/command/";

    /**
     * This prefix is 17 characters long, and handleColumn skips exactly that many characters after
     * the match.
     */
    public static final String COLUMN_PREFIX = "m/no-auth/column/";

    /**
     * This prefix is 22 characters long, matching the offset used in handleLiveDetail.
     */
    public static final String LIVE_DETAIL_PREFIX = "m/no-auth/live-detail/";

    /**
     * This prefix is 15 characters long, matching the offset used in handleStudioDesc.
     */
    public static final String COMMU_PREFIX = "p/mobile/commu/";

    public static final String ENTRY_MODE_PATH = "p/verify/entry_mode";

    public static final String FACE_DETAIL_PATH = "m/face-2-face/detail";

    /**
     * A bare word, so any path containing "evaluate" reaches handleEvaluate unless an earlier test
     * matched first.
     */
    public static final String EVALUATE_PATH = "evaluate";

    public static final String OFFLINE_SIGNIN_PREFIX = "course-offline-signin/";

    public static final String SELECTION_DETAIL_PREFIX = "selection-project-details/";

    public static final String PROJECT_DETAIL_PREFIX = "project-detail/";

    public static final String CHANGE_DETAIL_PATH = "m/change-detail";

    public static final String PUBLIC_COURSE_DETAIL_PATH = "public-course-detail";

    @NotNull
    public static final Factory Factory = new Factory();

    public static final class Factory {

        public Factory() {
        }

        /**
         * Uses double-checked locking on the Factory object: the unlocked read is the fast path,
         * and the second read under the lock stops two threads from both creating an instance.
         * Once an instance exists, the context argument is ignored.
         */
        @JvmStatic
        @NotNull
        public final ScanResultUtils getOrCreate(@NotNull Context context) {
            ScanResultUtils result = ScanResultUtils.getInstance();
            if (null == result) {
                synchronized (this) {
                    result = ScanResultUtils.getInstance();
                    if (null == result) {
                        result = new ScanResultUtils(context);
                        ScanResultUtils.setInstance(result);
                    }
                }
            }
            return result;
        }
    }

    private final void handleFaceToFaceDetail(Uri uri) {
        String certifyId;
        String path = uri.getPath();
        if (path != null && !StringsKt.isBlank(path)) {
            int index = -1;
            // Scans back for the last '/' and takes everything after it, so
            // "/m/face-2-face/detail/abc" gives "abc" and a trailing slash gives ""; a blank path
            // passes "".
            for (int i = path.length() - 1; i >= 0; i--) {
                if ('/' == path.charAt(i)) {
                    index = i;
                    break;
                }
            }
            certifyId = path.substring(index + 1);
        } else {
            certifyId = "";
        }
        MyCourseDescActivity.Companion.start(context, certifyId);
    }

    private final void handleOfflineSignin(Uri uri) {
        // Reads fixed positions of the path segments, index 2 as projectId and index 4 as
        // courseId, so the path needs at least five segments; a shorter path throws, and
        // handleScanResult catches the exception.
        List<String> pathSegments = uri.getPathSegments();
        String projectId = pathSegments.get(2);
        String courseId = pathSegments.get(4);
        String orgId = uri.getQueryParameter("orgId");
        // A missing orgId query parameter is passed on as "".
        if (null == orgId) {
            orgId = "";
        }
        OfflineCourseDescActivity.Companion.startWithOrg(context, courseId, projectId, orgId);
    }

    private final void handlePublicCourse(Uri uri) {
        // Uses the last path segment as the course id and starts nothing when the path has no
        // segments; the context is cast to Activity.
        String courseId = uri.getLastPathSegment();
        if (null != courseId) {
            OpenCourseDescActivity.Companion.start((Activity) context, courseId);
        }
    }

    private final void handleSelectionProject(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        // The segment before the last becomes projectId when there are at least two segments and
        // it is not the route word, e.g. ".../P7/C3" gives project P7 and course C3; otherwise
        // projectId is "" and start is called without a project.
        String projectId = pathSegments.size() > 1 && !SELECTION_DETAIL_PREFIX.equals(pathSegments.get(pathSegments.size() - 2) + "/") ? pathSegments.get(pathSegments.size() - 2) : "";
        String courseId = uri.getLastPathSegment();
        if (null != courseId) {
            if (projectId.length() == 0) {
                ChooseProjectDescActivity.Launcher.start((Activity) context, courseId);
            } else {
                ChooseProjectDescActivity.Launcher.startWithRootSelId((Activity) context, courseId, projectId);
            }
        }
    }

    private final void handleEvaluate(Uri uri) {
        String uriStr = uri.toString();
        // Rewrites every "evaluate" in the whole Uri string, including host and query, to
        // "evaluate/out-side-link", and passes that link with categoryId (or "") to the teaching
        // screen.
        String outSideLinkStr = StringsKt.replace(uriStr, EVALUATE_PATH, "evaluate/out-side-link", false);

        String categoryId = uri.getQueryParameter("categoryId");
        if (null == categoryId) {
            categoryId = "";
        }
        TeachingActivitiesActivity.Companion.start(context, outSideLinkStr, categoryId);
    }

    private final void handleProjectDetail(Uri uri) {
        // The last path segment is taken as the id handed to the project detail screen.
        String courseId = uri.getLastPathSegment();
        if (null != courseId) {
            ProjectDetailH5Activity.startProjectDetail(context, courseId);
        }
    }

    /**
     * The tests run in order and the first match wins, so a path holding several patterns goes to
     * the earliest one; a path containing both "evaluate" and "project-detail/" opens the evaluate
     * screen.
     */
    public final void handleScanResult(@NotNull String scanResultStr) {
        try {
            Uri uri = Uri.parse(scanResultStr);
            String host = uri.getHost();
            String path = uri.getPath();
            if (path != null && StringsKt.contains(path, COLUMN_PREFIX, false)) {
                handleColumn(path);
            } else if (path != null && StringsKt.contains(path, UC_COMMAND_PREFIX, false)) {
                // Also calls handleColumn, which starts its screen only when COLUMN_PREFIX appears
                // in the path as well.
                handleColumn(path);
            } else if (path != null && StringsKt.contains(path, LIVE_DETAIL_PREFIX, false)) {
                handleLiveDetail(path);
            } else if (path != null && StringsKt.contains(path, COMMU_PREFIX, false)) {
                handleStudioDesc(path);
            } else if (path != null && StringsKt.contains(path, ENTRY_MODE_PATH, false)) {
                handleEntryMode(uri);
            }else if (path != null && StringsKt.contains(path, FACE_DETAIL_PATH, false)) {
                handleFaceToFaceDetail(uri);
            } else if (path != null && StringsKt.contains(path, EVALUATE_PATH, false)) {
                handleEvaluate(uri);
            } else if (path != null && StringsKt.contains(path, OFFLINE_SIGNIN_PREFIX, false)) {
                handleOfflineSignin(uri);
            } else if (path != null && StringsKt.contains(path, PROJECT_DETAIL_PREFIX, false)) {
                handleProjectDetail(uri);
            } else if (path != null && StringsKt.contains(path, SELECTION_DETAIL_PREFIX, false)) {
                handleSelectionProject(uri);
            } else if (path != null && StringsKt.contains(path, CHANGE_DETAIL_PATH, false)) {
                NotMerchantActivity.Companion.start(context);
            } else if (path != null && StringsKt.contains(path, PUBLIC_COURSE_DETAIL_PATH, false)) {
                handlePublicCourse(uri);
            } else {
                // Shown when no route substring matches the path.
                CommonUtils.showToast(this.context, "\u4e8c\u7ef4\u7801\u65e0\u6cd5\u8bc6\u522b");
            }
            // The host is only logged; routing depends on the path alone, so the same path behaves
            // the same under any host.
            LogUtils2.e(TAG, "host:" + host);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(this.context, "\u4e8c\u7ef4\u7801\u65e0\u6cd5\u8bc6\u522b");
        }
    }

    /**
     * Missing query parameters get defaults: workId, orgId and projectId become "", source becomes
     * "0" and deviceType becomes "2".
     */
    public final void handleEntryMode(@NotNull Uri scanUri) {
        String path = scanUri.getPath();
        String type = scanUri.getQueryParameter("type");
        String certifyId = scanUri.getQueryParameter("workId");
        if (null == certifyId) {
            certifyId = "";
        }
        String orgId = scanUri.getQueryParameter("orgId");
        if (null == orgId) {
            orgId = "";
        }
        String source = scanUri.getQueryParameter("source");
        if (null == source) {
            source = "0";
        }
        String projectId = scanUri.getQueryParameter("projectId");
        if (null == projectId) {
            projectId = "";
        }
        String deviceType = scanUri.getQueryParameter("deviceType");
        if (null == deviceType) {
            deviceType = "2";
        }
        // deviceType is parsed before type is checked, so a non-numeric deviceType throws even
        // when type matches no case.
        int deviceTypeParse = Integer.parseInt(deviceType);
        // An absent or unknown type starts nothing; "qr_verify" opens the certification screen,
        // and all sign and exam types open face recognition with the same arguments.
        if (type != null) {
            switch (type) {
                case "qr_verify":
                    CertificationActivity.Companion
                            .start(context, Integer.parseInt(source), orgId, certifyId, projectId, deviceTypeParse);
                    break;
                case "qr_ld_sign":
                case "h5_ld_sign":
                    FaceRecognizedUtilsActivity.Companion
                            .start(context, Integer.parseInt(source), orgId, certifyId, projectId, deviceTypeParse);
                    break;
                case "qr_ld_exam":
                case "h5_ld_exam":
                    FaceRecognizedUtilsActivity.Companion
                            .start(context, Integer.parseInt(source), orgId, certifyId, projectId, deviceTypeParse);
                    break;
            }
        }
    }

    public final void handleStudioDesc(@NotNull String path) {
        if (StringsKt.contains(path, COMMU_PREFIX, false)) {
            // studioId is everything after the first COMMU_PREFIX, whose length is 15, so
            // "/p/mobile/commu/s1" gives "s1".
            String studioId = path.substring(StringsKt.indexOf(path, COMMU_PREFIX, 0, false) + 15);
            LogUtils2.e(TAG, "jumpStudioDesc:StudioId=" + studioId);
            StudioDescH5Activity.start(this.context, studioId);
        }
    }

    public final void handleColumn(@NotNull String path) {
        if (StringsKt.contains(path, COLUMN_PREFIX, false)) {
            // Skips the 17 characters of COLUMN_PREFIX, so "/m/no-auth/column/c5" yields courseId
            // "c5", which is passed to the Activity through the "courseId" extra.
            String courseId = path.substring(StringsKt.indexOf(path, COLUMN_PREFIX, 0, false) + 17);
            Intent intent = new Intent(this.context, JoinLiveEditActivity.class);
            intent.putExtra("courseId", courseId);
            this.context.startActivity(intent);
        }
    }

    public final void handleLiveDetail(@NotNull String path) {
        if (StringsKt.contains(path, LIVE_DETAIL_PREFIX, false)) {
            // Skips the 22 characters of LIVE_DETAIL_PREFIX to get courseId; the remaining
            // arguments are passed exactly as written.
            String courseId = path.substring(StringsKt.indexOf(path, LIVE_DETAIL_PREFIX, 0, false) + 22);
            ProjectLiveDetailH5Activity.start(this.context, courseId, null, null, null, null, null, 57);
        }
    }

    /**
     * Static entry point that delegates to Factory.getOrCreate; the context matters only on the
     * first call.
     */
    @JvmStatic
    @NotNull
    public static final ScanResultUtils obtain(@NotNull Context context) {
        return Factory.getOrCreate(context);
    }
}
