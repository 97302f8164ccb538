/*
 * Sends the app's HTTP requests through several singleton Retrofit helpers (RetrofitUtil,
 * XuanXueRetrofitUtil, OldRetrofitUtil, TempRetrofitUtil, NoGsonRetrofitUtil), each reached
 * through its Companion.getInstance(). Every method follows the same path: it asks a helper's
 * getApiService() for the request Observable, then either passes it with the caller's observer to
 * a helper's subscribe, or wraps it with applySchedulers (or applyTransformer) and returns it. The
 * class keeps no state; the helpers hold whatever is shared. The helper that builds a request is
 * not always the one that subscribes it. Many methods also reorder their arguments or add fixed
 * ones, so the order a caller uses here often differs from the service's.
 */
package api;

import com.bigkoo.pickerview.bean.AreaDataBean;
import com.zalvodex.guorentong.myapplication.bean.ActiveAccountResponseBean;
import com.zalvodex.guorentong.myapplication.bean.AliTokenResponseBean;
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinUnitResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinedUnitsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ApplyRefundDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyPicResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BehaviorVerifyResultResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BillDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BindCardResponseBean;
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CertificateInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CertificateUrlBean;
import com.zalvodex.guorentong.myapplication.bean.CheckAuthCodeResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CheckFacialResultResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CheckQuestionnaireBean;
import com.zalvodex.guorentong.myapplication.bean.CheckWhetherJoinBean;
import com.zalvodex.guorentong.myapplication.bean.ChooseProjectEnrollListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ChooseSignUpResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ChooseStudyEnrollResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationLikeListBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyTwoListBean;
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseAndTestModuleListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseBaseResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseBasicInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseEntranceStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseListDescBean;
import com.zalvodex.guorentong.myapplication.bean.CourseModuleResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseTestExamInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CourseVrUrlResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CreateByTjzjResponseBean;
import com.zalvodex.guorentong.myapplication.bean.CreditsMerchantStateBean;
import com.zalvodex.guorentong.myapplication.bean.DeclareTypeListBean;
import com.zalvodex.guorentong.myapplication.bean.DeleteJoinUnitResponseBean;
import com.zalvodex.guorentong.myapplication.bean.DeleteShoppingCartCommodityResponseBean;
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ElectiveCourseCategoryResponseBean;
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseBean;
import com.zalvodex.guorentong.myapplication.bean.EnrollLessonResponseBean;
import com.zalvodex.guorentong.myapplication.bean.EnrollProjectResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ExamFaceRecognizedConfigResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ExamListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ExistInSelResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkSubmitDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkTemplateDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkUserDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCheckNeedInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCompleteInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCourseMeansListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescBean;
import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.FaceQuestionnaireListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean;
import com.zalvodex.guorentong.myapplication.bean.GetStudentInfoResponse;
import com.zalvodex.guorentong.myapplication.bean.GetTeamStudyListResponse;
import com.zalvodex.guorentong.myapplication.bean.HomeworkClassListBean;
import com.zalvodex.guorentong.myapplication.bean.InformationListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ItemDescStatisticsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.JudgeAiCourseResponseBean;
import com.zalvodex.guorentong.myapplication.bean.JudgeOpenCourseReenrollResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LessonArticleContentBean;
import com.zalvodex.guorentong.myapplication.bean.LessonArticleListBean;
import com.zalvodex.guorentong.myapplication.bean.LessonDetailStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LiveDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LiveInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LiveRecordUrlResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MeetingListBean;
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerBean;
import com.zalvodex.guorentong.myapplication.bean.MerchantorderAcceptBean;
import com.zalvodex.guorentong.myapplication.bean.MineOrgsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MobileLoginResponseBean;
import com.zalvodex.guorentong.myapplication.bean.MyCourseDescBean;
import com.zalvodex.guorentong.myapplication.bean.MyProjectListBean;
import com.zalvodex.guorentong.myapplication.bean.OfflineAssessmentDescriptionBean;
import com.zalvodex.guorentong.myapplication.bean.OfflineCheckStateBean;
import com.zalvodex.guorentong.myapplication.bean.OfflineCourseDescBean;
import com.zalvodex.guorentong.myapplication.bean.OneKeyLoginResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenCourseRequireAndSituationResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyMinutesResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenLessonLikeResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenLessonNoLoginRequiredResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrderCheckResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrderInvoiceInfoByDataIdsResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrderItemInvoiceInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrgOrStudentResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrgTenantIdResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrganizationalLoginResponseBean;
import com.zalvodex.guorentong.myapplication.bean.OrgstudentInfoBean;
import com.zalvodex.guorentong.myapplication.bean.PartyFeeCheckResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PartyFunctionResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PasswordIntoLiveResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PasswordLoginResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PayInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PayJumpUrlResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PayMethodResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigResponseBean;
import com.zalvodex.guorentong.myapplication.bean.PointsDataBean;
import com.zalvodex.guorentong.myapplication.bean.PointsListBean;
import com.zalvodex.guorentong.myapplication.bean.PostCompleteInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectCertificationPicResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectCertificationStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectEnrollIndexhandleResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectMandatoryNoticeResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectQuestionnaireBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInRecordResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInRuleResponseBean;
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.RoleOrSubjectResponseBean;
import com.zalvodex.guorentong.myapplication.bean.SegmentListStudyRecordRespomseBean;
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.SignUpAccountResponseBean;
import com.zalvodex.guorentong.myapplication.bean.SignupconfigSstudentListBean;
import com.zalvodex.guorentong.myapplication.bean.StudentSignUpConfigResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyPeriodResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyRecordInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudySituationResponseBean;
import com.zalvodex.guorentong.myapplication.bean.StudyTimingResponseBean;
import com.zalvodex.guorentong.myapplication.bean.SubmitTrainExperienceResponseBean;
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.SystemMessageNoReadResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TeachingActivitiesResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TjzjStudyBean;
import com.zalvodex.guorentong.myapplication.bean.ToDoThingNoReadResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TodoThingResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLearnDetaiBean;
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailResponseBean;
import com.zalvodex.guorentong.myapplication.bean.TrainModeResponseBean;
import com.zalvodex.guorentong.myapplication.bean.UnitInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.UnitListResponseBean;
import com.zalvodex.guorentong.myapplication.bean.UpdateFileResponseBean;
import com.zalvodex.guorentong.myapplication.bean.UpdatePicResponseBean;
import com.zalvodex.guorentong.myapplication.bean.UseCreditsBean;
import com.zalvodex.guorentong.myapplication.bean.UserFacialStateResponseBean;
import com.zalvodex.guorentong.myapplication.bean.VerificationCodeGetKeyBean;
import com.zalvodex.guorentong.myapplication.bean.VerifyCodeResponse;
import com.zalvodex.guorentong.myapplication.bean.VerifyStudyCardResponseBean;
import com.zalvodex.guorentong.myapplication.bean.WeChatLoginResponseBean;
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver;
import com.zalvodex.guorentong.myapplication.common.network.NoGsonRetrofitUtil;
import com.zalvodex.guorentong.myapplication.common.network.OldRetrofitUtil;
import com.zalvodex.guorentong.myapplication.common.network.RetrofitUtil;
import com.zalvodex.guorentong.myapplication.common.network.TempRetrofitUtil;
import com.zalvodex.guorentong.myapplication.common.network.XuanXueRetrofitUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import app.util.FileUtils;

/**
 * Static entry points for the app's HTTP requests: each call either subscribes the given observer
 * and returns its Disposable, or returns the request Observable with the client's schedulers applied.
 */
public class RemoteApi {
    /**
     * The request comes from XuanXueRetrofitUtil's service, but subscription goes through
     * RetrofitUtil's subscribe. Both strings are passed on in the order received.
     */
    public static Disposable getDeclareTypeList(String url, String rootSelId, DisposableObserver<DeclareTypeListBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getDeclareTypeList(url, rootSelId), disposableObserver);
    }

    /**
     * Passes the single string to the service unchanged. The observer gets the
     * CheckWhetherJoinBean, and the caller disposes the returned Disposable to stop delivery.
     */
    public static Disposable getCheckWhetherJoin(String url, DisposableObserver<CheckWhetherJoinBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().checkWhetherJoined(url), disposableObserver);
    }

    @NotNull
    public static Disposable getBehaviorVerifyResult(@NotNull String url, int x, String code, String trail, BaseObserver<BehaviorVerifyResultResponseBean> baseObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().checkBehaviorVerifyResult(url, x, code, trail), baseObserver);
    }

    /**
     * Adds the fixed string "selUser" as the fifth service argument, after the int, so callers
     * supply only four values.
     */
    public static Disposable getSelectedUser(String url, String userId, String messageId, int recipientType, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postCourseSignIn(url, userId, messageId, recipientType, "selUser"), disposableObserver);
    }

    /**
     * Both the build and the subscribe use XuanXueRetrofitUtil, and "selUser" is added third. It
     * uses the same service call as observeStudyRecordCategoryCustom, which returns the Observable
     * instead of subscribing.
     */
    public static Disposable getStudyRecordCategoryCustom(String url, String industryReportId, DisposableObserver<StudyRecordCategoryCustomResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudyRecordCategoryCustom(url, industryReportId, "selUser"), disposableObserver);
    }

    /**
     * The delete request is built by XuanXueRetrofitUtil's service but subscribed through
     * RetrofitUtil, like several other join-unit calls in this class.
     */
    public static Disposable deleteJoinUnit(String url, DisposableObserver<DeleteJoinUnitResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().deleteJoinedUnit(url), disposableObserver);
    }

    /**
     * One-string lookup built and subscribed on RetrofitUtil. The response arrives as a
     * CourseBaseResponseBean.
     */
    public static Disposable getCourseBase(String url, DisposableObserver<CourseBaseResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseBase(url), disposableObserver);
    }

    /**
     * Single-argument request on RetrofitUtil. The observer receives MineOrgsResponseBean.
     */
    public static Disposable getMineOrgs(String url, DisposableObserver<MineOrgsResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getMineOrgs(url), disposableObserver);
    }

    /**
     * Returns the scheduled Observable instead of subscribing, so the caller must subscribe and
     * keep the Disposable. "selUser" is added as the third service argument.
     */
    public static Observable<StudyRecordInfoResponseBean> observeStudyRecordInfo(String url, String year) {
        return XuanXueRetrofitUtil.Companion.getInstance().applySchedulers(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudyRecordSummary(url, year, "selUser"));
    }

    /**
     * Three strings, in order. getCompleteInfoByAccount has the same parameter shape and response
     * type but calls a different service method, so the compiler will not catch the wrong choice.
     */
    public static Disposable getCompleteInfo(String url, String platformId, String projectId, DisposableObserver<CompleteInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCompleteInfo(url, platformId, projectId), disposableObserver);
    }

    /**
     * Two strings forwarded in order to the course basic-info call on RetrofitUtil.
     */
    public static Disposable getCourseBasicInfo(String url, String segId, DisposableObserver<CourseBasicInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseBasicInfo(url, segId), disposableObserver);
    }

    /**
     * Passes the two ints after the strings, unchanged. For example, getOpenCourseNoticeList(a, b,
     * 1, 10, o) sends (a, b, 1, 10).
     */
    public static Disposable getOpenCourseNoticeList(String url, String courseId, int pageNum, int pageSize, DisposableObserver<OpenCourseNoticeListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOpenCourseNotices(url, courseId, pageNum, pageSize), disposableObserver);
    }

    /**
     * Uses XuanXueRetrofitUtil for both steps and adds "selUser" as the fifth argument. It yields
     * the same StudyRecordInfoResponseBean as observeStudyRecordInfo, but through a different
     * service method.
     */
    public static Disposable getStudyRecordInfoBySubject(String url, String year, String startYear, String endYear, DisposableObserver<StudyRecordInfoResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudyRecordInfoByYear(url, year, startYear, endYear, "selUser"), disposableObserver);
    }

    /**
     * Four strings forwarded in order. Since all four share one type, swapping two of them still
     * compiles.
     */
    public static Disposable getExamList(String url, String projectId, String itemId, String classId, DisposableObserver<ExamListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getExamList(url, projectId, itemId, classId), disposableObserver);
    }

    /**
     * Untyped ApiResponse result, so the observer must read the payload itself. The string and
     * both ints go through in order.
     */
    public static Disposable getEnrollStatus(String url, int visitType, int schemaType, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().reportVisit(url, visitType, schemaType), disposableObserver);
    }

    /**
     * One string in, OpenCourseRequireAndSituationResponseBean out, on RetrofitUtil.
     */
    public static Disposable getOpenCourseRequireAndSituation(String url, DisposableObserver<OpenCourseRequireAndSituationResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOpenCourseRequirement(url), disposableObserver);
    }

    /**
     * Nine caller values keep their order, with "selUser" added as the tenth. Seven of them are
     * consecutive Strings, so a misplaced argument is not caught at compile time.
     */
    public static Disposable getStudyRecordList(String url, String reportType, int pageNum, int pageSize, String trainingYear, String startYear, String endYear, String startTime, String endTime, DisposableObserver<StudyRecordListResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudyRecordList(url, reportType, pageNum, pageSize, trainingYear, startYear, endYear, startTime, endTime, "selUser"), disposableObserver);
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil. Both strings are passed
     * through unchanged.
     */
    public static Disposable getExistInSel(String url, String unitId, DisposableObserver<ExistInSelResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().checkExistInSelection(url, unitId), disposableObserver);
    }

    /**
     * Adds the constant int 1 as a fifth argument after the caller's four strings. Callers cannot
     * vary it.
     */
    public static Disposable getCourseEntranceState(String url, String orgId, String projectId, String segId, DisposableObserver<CourseEntranceStateResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseEntranceState(url, orgId, projectId, segId, 1), disposableObserver);
    }

    /**
     * Single string forwarded. The observer gets OpenCourseStudyDescResponseBean.
     */
    public static Disposable getOpenCourseStudyDesc(String url, DisposableObserver<OpenCourseStudyDescResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOpenCourseStudyDesc(url), disposableObserver);
    }

    /**
     * Single string forwarded to the study-situation call on RetrofitUtil.
     */
    public static Disposable getStudySituation(String url, DisposableObserver<StudySituationResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getStudySituation(url), disposableObserver);
    }

    /**
     * Uses XuanXueRetrofitUtil for both build and subscribe. It adds no fixed argument, unlike
     * many other XuanXue calls here.
     */
    public static Disposable getFaceProjectCompleteInfo(String url, String projectId, String loginUserId, String rootSelId, DisposableObserver<FaceProjectCompleteInfoResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceProjectCompleteInfo(url, projectId, loginUserId, rootSelId), disposableObserver);
    }

    /**
     * Two strings in order. Compare getCourseAndTestList, which adds two strings and two ints.
     */
    public static Disposable getCourseAndTestModuleList(String url, String itemId, DisposableObserver<CourseAndTestModuleListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseAndTestModules(url, itemId), disposableObserver);
    }

    /**
     * Single string forwarded. The observer gets OpenCourseStudyResponseBean.
     */
    public static Disposable getOpenCourseStudy(String url, DisposableObserver<OpenCourseStudyResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOpenCourseStudy(url), disposableObserver);
    }

    /**
     * Returns the scheduled Observable. The caller-built map is handed to the service as given,
     * and no keys are added here.
     */
    public static Observable<StudyTimingResponseBean> observeStudyTiming(String url, Map<String, Object> fields) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().postStudyTiming(url, fields));
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil.
     * getFaceQuestionnaireListByPage returns the same bean type with more arguments.
     */
    public static Disposable getFaceQuestionnaireList(String url, String classIds, DisposableObserver<FaceQuestionnaireListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getClassQuestionnaireList(url, classIds), disposableObserver);
    }

    /**
     * Three strings passed in order. The result is the untyped ApiResponse.
     */
    public static Disposable getPlainResult(String url, String itemId, String courseIds, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postItemCourses(url, itemId, courseIds), disposableObserver);
    }

    /**
     * Single string forwarded. The result arrives as OpenCourseStudyMinutesResponseBean.
     */
    public static Disposable getOpenCourseStudyMinutes(String url, DisposableObserver<OpenCourseStudyMinutesResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOpenCourseStudyMinutes(url), disposableObserver);
    }

    /**
     * The map goes third and "selUser" fourth. Both steps use XuanXueRetrofitUtil.
     */
    public static Disposable submitTrainExperience(String url, String rootSelId, Map<String, String> formFields, DisposableObserver<SubmitTrainExperienceResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().submitTrainExperience(url, rootSelId, formFields, "selUser"), disposableObserver);
    }

    /**
     * The mixed-helper pattern again, with XuanXue building and RetrofitUtil subscribing. Four
     * strings and then two ints, all in caller order.
     */
    public static Disposable getFaceQuestionnaireListByPage(String url, String projectId, String classIds, String memberId, int pageNum, int pageSize, DisposableObserver<FaceQuestionnaireListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceQuestionnaireList(url, projectId, classIds, memberId, pageNum, pageSize), disposableObserver);
    }

    /**
     * Five strings in order. Callers must keep positions straight, because the compiler cannot
     * tell them apart.
     */
    public static Disposable getCourseTestExamInfo(String url, String itemId, String projectId, String classId, String itemExamId, DisposableObserver<CourseTestExamInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseTestExamInfo(url, itemId, projectId, classId, itemExamId), disposableObserver);
    }

    /**
     * Single string forwarded to the lesson-detail call.
     */
    public static Disposable getTrainLessonDetail(String url, DisposableObserver<TrainLessonDetailResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getTrainLessonDetail(url), disposableObserver);
    }

    /**
     * XuanXueRetrofitUtil handles both steps. Two strings, no fixed extra argument.
     */
    public static Disposable getTeachingActivities(String url, String categoryId, DisposableObserver<TeachingActivitiesResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getTeachingActivities(url, categoryId), disposableObserver);
    }

    /**
     * Two strings, untyped ApiResponse result.
     */
    public static Disposable saveRecord(String url, String base64String, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().uploadBase64Image(url, base64String), disposableObserver);
    }

    /**
     * Five strings, order preserved, untyped ApiResponse result.
     */
    public static Disposable saveRecordExtended(String url, String projectBbsId, String projectBbsReplyId, String projectBbsReplyLevel, String type, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postBbsReply(url, projectBbsId, projectBbsReplyId, projectBbsReplyLevel, type), disposableObserver);
    }

    /**
     * Single-string call returning OpenLessonLikeResponseBean. getOpenLessonLikeCount returns the
     * same type through a different service method.
     */
    public static Disposable getOpenLessonLike(String url, DisposableObserver<OpenLessonLikeResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postOpenLessonLike(url), disposableObserver);
    }

    /**
     * Single string, untyped result.
     */
    public static Disposable removeRecord(String url, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getStatusInfo(url), disposableObserver);
    }

    /**
     * Reorders the arguments: the last string leads. updateRecord("a", "b", 5, "c", o) calls the
     * service with ("c", "a", "b", 5).
     */
    public static Disposable updateRecord(String mobile, String verificationCode, int verifyType, String url, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().confirmVerificationCode(url, mobile, verificationCode, verifyType), disposableObserver);
    }

    /**
     * Four strings, then two ints, all in caller order.
     */
    public static Disposable getCourseAndTestList(String url, String itemId, String segmentId, String moduleId, int pageNum, int pageSize, DisposableObserver<CourseAndTestListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseAndTestList(url, itemId, segmentId, moduleId, pageNum, pageSize), disposableObserver);
    }

    /**
     * Same response type as getOpenLessonLike but a separate service call. Pick by endpoint, not
     * by type.
     */
    public static Disposable getOpenLessonLikeCount(String url, DisposableObserver<OpenLessonLikeResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOpenLessonLikes(url), disposableObserver);
    }

    /**
     * Four strings in order. The result is TjzjStudyBean.
     */
    public static Disposable getTjzjStudy(String url, String orgId, String projectId, String chapterId, DisposableObserver<TjzjStudyBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postTjzjChapterStudy(url, orgId, projectId, chapterId), disposableObserver);
    }

    /**
     * Same rotation as updateRecord: url is sent first, then mobile, verificationCode and verifyType.
     */
    public static Disposable saveRecordWithType(String mobile, String verificationCode, int verifyType, String url, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().submitVerificationCode(url, mobile, verificationCode, verifyType), disposableObserver);
    }

    /**
     * Three strings in order. The observer gets CourseVrUrlResponseBean.
     */
    public static Disposable getCourseVrUrl(String url, String projectId, String courseToken, DisposableObserver<CourseVrUrlResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseVrUrl(url, projectId, courseToken), disposableObserver);
    }

    /**
     * Three strings forwarded unchanged.
     */
    public static Disposable getOpenLessonNoLoginRequired(String url, String courseId, String orgId, DisposableObserver<OpenLessonNoLoginRequiredResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOpenLessonNoLogin(url, courseId, orgId), disposableObserver);
    }

    /**
     * Six strings, order preserved, untyped result.
     */
    public static Disposable changeRecord(String url, String orgId, String courseId, String chapterId, String projectId, String type, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseChapterState(url, orgId, courseId, chapterId, projectId, type), disposableObserver);
    }

    /**
     * Two strings. syncRecordCount is the variant that adds an int.
     */
    public static Disposable syncRecord(String url, String nickname, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().updateNickname(url, nickname), disposableObserver);
    }

    /**
     * Two strings, CreateByTjzjResponseBean result.
     */
    public static Disposable createByTjzj(String url, String orgId, DisposableObserver<CreateByTjzjResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().createTjzjRecord(url, orgId), disposableObserver);
    }

    /**
     * The two strings, then the int, passed unchanged.
     */
    public static Disposable syncRecordCount(String url, String courseId, int duration, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().reportCourseDuration(url, courseId, duration), disposableObserver);
    }

    /**
     * The Long is boxed and passed through without unboxing, so a null value causes no exception
     * in this method.
     */
    public static Disposable uploadRecord(String url, String courseId, String chapterId, String projectId, Long playTime, String orgId, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().reportPlayProgress(url, courseId, chapterId, projectId, playTime, orgId), disposableObserver);
    }

    /**
     * Three strings, then the caller's map, in that order.
     */
    public static Disposable enrollProject(String url, String projectId, String orgId, Map<String, String> formFields, DisposableObserver<EnrollProjectResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().enrollProjectWithOrg(url, projectId, orgId, formFields), disposableObserver);
    }

    /**
     * XuanXueRetrofitUtil handles both steps. The string goes first and the map second.
     */
    public static Disposable postMapRecord(String url, Map<String, String> formFields, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().postFormFields(url, formFields), disposableObserver);
    }

    /**
     * Two strings. The result is OrderCheckResponseBean.
     */
    public static Disposable checkOrder(String url, String orderId, DisposableObserver<OrderCheckResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().checkOrder(url, orderId), disposableObserver);
    }

    /**
     * Eight strings in order. sendEightFieldsAlt has the identical signature but a different
     * service method, so calling the wrong one still compiles.
     */
    public static Disposable sendEightFields(String url, String orgId, String projectId, String chapterId, String courseId, String userId, String recordVideoUrl, String bizCode, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postVideoRecord(url, orgId, projectId, chapterId, courseId, userId, recordVideoUrl, bizCode), disposableObserver);
    }

    /**
     * Mixed helpers: XuanXue builds, RetrofitUtil subscribes. The fourth argument is always the
     * literal "application/x-www-form-urlencoded", added after the caller's int.
     */
    public static Disposable postFormRecord(String url, String id, int signType, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().postSignType(url, id, signType, "application/x-www-form-urlencoded"), disposableObserver);
    }

    /**
     * Two strings. The result is CreditsMerchantStateBean.
     */
    public static Disposable getCreditsMerchantState(String url, String id, DisposableObserver<CreditsMerchantStateBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCreditsMerchantState(url, id), disposableObserver);
    }

    /**
     * Single string forwarded to the order-detail call.
     */
    public static Disposable getOrderDetail(String url, DisposableObserver<OrderDetailResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOrderDetail(url), disposableObserver);
    }

    /**
     * Twin of sendEightFields with the same eight-string shape, routed to a separate service
     * method.
     */
    public static Disposable sendEightFieldsAlt(String url, String orgId, String projectId, String chapterId, String target, String userId, String videoStudyTime, String bizCode, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postVideoStudyTime(url, orgId, projectId, chapterId, target, userId, videoStudyTime, bizCode), disposableObserver);
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil.
     */
    public static Disposable getMyCourseDesc(String url, String id, DisposableObserver<MyCourseDescBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getMyCourseDesc(url, id), disposableObserver);
    }

    /**
     * Observable form of getDicsAllChildren: the same service call with "selUser" second, but
     * scheduled and returned instead of subscribed.
     */
    public static Observable<DicsAllChildrenResponseBean> observeDicsAllChildren(String url) {
        return XuanXueRetrofitUtil.Companion.getInstance().applySchedulers(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getAllDictChildren(url, "selUser"));
    }

    /**
     * Two strings. The result is OrderItemInvoiceInfoResponseBean.
     */
    public static Disposable getOrderItemInvoiceInfo(String url, String orderId, DisposableObserver<OrderItemInvoiceInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOrderItemInvoiceInfo(url, orderId), disposableObserver);
    }

    /**
     * XuanXueRetrofitUtil handles both steps. Two strings, untyped result.
     */
    public static Disposable confirmRecord(String url, String userId, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getUserState(url, userId), disposableObserver);
    }

    /**
     * Reorders heavily and inserts a fixed numeric string literal. getVerifyCode(1, 2, "a", "b",
     * true, "c", "d", "e", o) sends ("c", 1, "a", 2, "b", true, literal, "d", "e"). checkRecord
     * and observeRecord pass the same literal.
     */
    public static Disposable getVerifyCode(int codeType, int verifyType, String mobile, String tempUToken, boolean refresh, String url, String verification, String token, DisposableObserver<VerifyCodeResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postVerificationCode(url, codeType, mobile, verifyType, tempUToken, refresh, "13145854983311", verification, token), disposableObserver);
    }

    /**
     * Subscribed twin of observeDicsAllChildren. Both add "selUser".
     */
    public static Disposable getDicsAllChildren(String url, DisposableObserver<DicsAllChildrenResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getAllDictChildren(url, "selUser"), disposableObserver);
    }

    /**
     * Two strings. The result is OrderInvoiceInfoByDataIdsResponseBean.
     */
    public static Disposable getOrderInvoiceInfoByDataIds(String url, String dataIdStr, DisposableObserver<OrderInvoiceInfoByDataIdsResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOrderInvoiceInfo(url, dataIdStr), disposableObserver);
    }

    /**
     * Single string on XuanXueRetrofitUtil for both steps.
     */
    public static Disposable getTodoThing(String url, DisposableObserver<TodoThingResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getTodoThings(url), disposableObserver);
    }

    /**
     * Two strings, an int, then two strings, all unchanged.
     */
    public static Disposable postRecordDetail(String url, String courseId, int signType, String comment, String signOutComment, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().enrollProject(url, courseId, signType, comment, signOutComment), disposableObserver);
    }

    /**
     * Two strings forwarded to the course-module call.
     */
    public static Disposable getCourseModule(String url, String itemId, DisposableObserver<CourseModuleResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseModules(url, itemId), disposableObserver);
    }

    /**
     * Returns the scheduled Observable with two strings. The caller owns the subscription.
     */
    public static Observable<OrgTenantIdResponseBean> observeOrgTenantId(String url, String orgId) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().getOrgTenantId(url, orgId));
    }

    /**
     * The caller supplies only the first value. The second is the same fixed numeric string that
     * getVerifyCode and observeRecord use.
     */
    public static Disposable checkRecord(String url, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getPlatformInfo(url, "13145854983311"), disposableObserver);
    }

    /**
     * Two strings. The result is OfflineAssessmentDescriptionBean.
     */
    public static Disposable getOfflineAssessmentDescription(String url, String orgId, DisposableObserver<OfflineAssessmentDescriptionBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOfflineAssessmentDesc(url, orgId), disposableObserver);
    }

    /**
     * Three strings, with "selUser" added fourth. Both steps use XuanXueRetrofitUtil.
     */
    public static Disposable getEngName(String url, String engName, String rootSelId, DisposableObserver<EngNameResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().checkEngName(url, engName, rootSelId, "selUser"), disposableObserver);
    }

    /**
     * Two strings. The result is OrgstudentInfoBean.
     */
    public static Disposable getOrgstudentInfo(String url, String orgId, DisposableObserver<OrgstudentInfoBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOrgStudentInfo(url, orgId), disposableObserver);
    }

    /**
     * Two strings, untyped result.
     */
    public static Disposable deleteRecordPair(String url, String platformId, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getPlatformSetting(url, platformId), disposableObserver);
    }

    /**
     * Three strings. The result is OfflineCheckStateBean.
     */
    public static Disposable getOfflineCheckState(String url, String projectId, String orgId, DisposableObserver<OfflineCheckStateBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOfflineCheckState(url, projectId, orgId), disposableObserver);
    }

    /**
     * Two strings. The result is EnrollLessonResponseBean.
     */
    public static Disposable getEnrollLesson(String url, String courseId, DisposableObserver<EnrollLessonResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().enrollLesson(url, courseId), disposableObserver);
    }

    /**
     * XuanXueRetrofitUtil handles both steps. Two strings in order.
     */
    public static Disposable getPartyFunction(String url, String categoryId, DisposableObserver<PartyFunctionResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getPartyFunctions(url, categoryId), disposableObserver);
    }

    /**
     * Observable counterpart of checkRecord: it calls the checkRecord service method with the same
     * fixed literal, then applies RetrofitUtil's schedulers.
     */
    public static Observable<ApiResponse> observeRecord(String url) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().getPlatformInfo(url, "13145854983311"));
    }

    /**
     * Three strings. The result is OfflineCourseDescBean.
     */
    public static Disposable getOfflineCourseDesc(String url, String courseId, String projectId, DisposableObserver<OfflineCourseDescBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOfflineCourseDesc(url, courseId, projectId), disposableObserver);
    }

    /**
     * Observable counterpart of getExamFaceRecognizedConfig. It uses the same service call,
     * scheduled and returned for the caller to subscribe.
     */
    public static Observable<ExamFaceRecognizedConfigResponseBean> observeExamFaceRecognizedConfig(String url) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().getExamFaceConfig(url));
    }

    /**
     * Four strings. The result is PasswordIntoLiveResponseBean.
     */
    public static Disposable getPasswordIntoLive(String url, String courseId, String nickname, String password, DisposableObserver<PasswordIntoLiveResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLivePasswordEntry(url, courseId, nickname, password), disposableObserver);
    }

    /**
     * Single string on XuanXueRetrofitUtil. The response type is TrainLearnDetaiBean, spelled as
     * it stands.
     */
    public static Disposable getTrainLearnDetail(String url, DisposableObserver<TrainLearnDetaiBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getTrainLearnDetail(url), disposableObserver);
    }

    /**
     * Two strings, untyped ApiResponse.
     */
    public static Disposable updateStatus(String url, String projectId, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getProjectStatus(url, projectId), disposableObserver);
    }

    /**
     * Subscribed form of observeExamFaceRecognizedConfig.
     */
    public static Disposable getExamFaceRecognizedConfig(String url, DisposableObserver<ExamFaceRecognizedConfigResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getExamFaceConfig(url), disposableObserver);
    }

    /**
     * String, int, string in order. getPayInfoWithSource adds a fourth string and calls a
     * different service method.
     */
    public static Disposable getPayInfo(String url, int payforType, String tenantId, DisposableObserver<PayInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getPayInfoByTenant(url, payforType, tenantId), disposableObserver);
    }

    /**
     * "selUser" is inserted as the second argument, between url and projectId. getUnitList("a", "b",
     * "c", o) sends ("a", "selUser", "b", "c").
     */
    public static Disposable getUnitList(String url, String projectId, String unitName, DisposableObserver<UnitListResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getUnitList(url, "selUser", projectId, unitName), disposableObserver);
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil.
     */
    public static Disposable getJoinedUnits(String url, DisposableObserver<JoinedUnitsResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getJoinedUnits(url), disposableObserver);
    }

    /**
     * Returns a raw Observable, so the element type is not checked and callers must cast what they
     * receive. OldRetrofitUtil handles both building and scheduling.
     */
    public static Observable observeOldPage(String url, String projectId, String segmentId, String itemId, String examId, int type) {
        return OldRetrofitUtil.Companion.getInstance().applySchedulers(OldRetrofitUtil.Companion.getInstance().getApiService().postExamResult(url, projectId, segmentId, itemId, examId, type));
    }

    /**
     * Same bean as getPayInfo, with an extra trailing string, through its own service method.
     */
    public static Disposable getPayInfoWithSource(String url, int payforType, String tenantId, String appId, DisposableObserver<PayInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getPayInfo(url, payforType, tenantId, appId), disposableObserver);
    }

    /**
     * Uploads the file at filePath as a multipart part and returns the scheduled Observable. The
     * caller subscribes.
     */
    public static Observable<UpdateFileResponseBean> uploadFile(String url, String filePath) {
        // The body wraps the File object, and OkHttp reads the file when the request body is
        // written. A missing or unreadable path therefore shows up as an error on the Observable,
        // not here.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/otcet-stream"), new File(filePath));
        // The part is named "addfile", and its file name comes from FileUtils.getFileName on the
        // same path, so filePath serves as both the content source and the reported name.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("addfile", FileUtils.getFileName(filePath), fileBody);
        // Upload goes through TempRetrofitUtil, with "selUser" as the third argument after the
        // part.
        return TempRetrofitUtil.Companion.getInstance().applySchedulers(TempRetrofitUtil.Companion.getInstance().getApiService().uploadFile(url, filePart, "selUser"));
    }

    /**
     * Two strings. The result is LevelUnitListResponseBean.
     */
    public static Disposable getLevelUnitList(String url, String orgId, DisposableObserver<LevelUnitListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLevelUnitList(url, orgId), disposableObserver);
    }

    /**
     * Mixed helpers: XuanXue builds, RetrofitUtil subscribes. Two strings, then two ints.
     */
    public static Disposable getFaceProjectCourseMeansList(String url, String classesId, int pageNum, int pageSize, DisposableObserver<FaceProjectCourseMeansListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceProjectCourseMeans(url, classesId, pageNum, pageSize), disposableObserver);
    }

    /**
     * String, int, two strings, all unchanged.
     */
    public static Disposable getPayJumpUrl(String url, int type, String orderId, String orderNo, DisposableObserver<PayJumpUrlResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getPayJumpUrl(url, type, orderId, orderNo), disposableObserver);
    }

    /**
     * Five strings, untyped result. submitFiveFields and sendFiveFields share this shape but call
     * other service methods.
     */
    public static Disposable saveFiveFields(String url, String merchantId, String oldPassword, String newPassword, String confirmPassword, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().changeMerchantPassword(url, merchantId, oldPassword, newPassword, confirmPassword), disposableObserver);
    }

    /**
     * Reorders: url is sent first. mobileLogin("a", "b", 3, "c", "d", o) sends ("d", "a", "b", 3,
     * "c").
     */
    public static Disposable mobileLogin(String mobile, String verificationCode, int verifyType, String platformId, String url, DisposableObserver<MobileLoginResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().loginWithMobile(url, mobile, verificationCode, verifyType, platformId), disposableObserver);
    }

    /**
     * Mixed helpers: XuanXue builds, RetrofitUtil subscribes. Two strings, then two ints.
     */
    public static Disposable getFaceProjectTeacherList(String url, String classesId, int pageNum, int pageSize, DisposableObserver<FaceProjectTeacherListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceProjectTeacherList(url, classesId, pageNum, pageSize), disposableObserver);
    }

    /**
     * Two strings. The result is PayMethodResponseBean.
     */
    public static Disposable getPayMethod(String url, String tenantId, DisposableObserver<PayMethodResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getPayMethods(url, tenantId), disposableObserver);
    }

    /**
     * Same upload flow as uploadFile but typed as UpdatePicResponseBean and sent to a separate
     * service method.
     */
    public static Observable<UpdatePicResponseBean> uploadPicture(String url, String filePath) {
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/otcet-stream"), new File(filePath));
        // The part is named "file" here, not "addfile" as in uploadFile. The server call depends
        // on which name each endpoint expects.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", FileUtils.getFileName(filePath), fileBody);
        return TempRetrofitUtil.Companion.getInstance().applySchedulers(TempRetrofitUtil.Companion.getInstance().getApiService().uploadPicture(url, filePart, "selUser"));
    }

    /**
     * Reorders: url leads, then the three ints, then platformId.
     */
    public static Disposable getMyProjectList(int pageNum, int pageSize, int state, String platformId, String unusedPlatformId, String url, DisposableObserver<MyProjectListBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getMyProjectList(url, pageNum, pageSize, state, platformId), disposableObserver);
    }

    /**
     * XuanXueRetrofitUtil handles both steps. Two strings.
     */
    public static Disposable getFaceHomeworkSubmitDesc(String url, String id, DisposableObserver<FaceHomeworkSubmitDescResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceHomeworkSubmitDesc(url, id), disposableObserver);
    }

    /**
     * Two strings. The result is PaymentConfigResponseBean.
     */
    public static Disposable getPaymentConfig(String url, String tenantId, DisposableObserver<PaymentConfigResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getPaymentConfig(url, tenantId), disposableObserver);
    }

    /**
     * Two strings. The result is UseCreditsBean.
     */
    public static Disposable getUseCredits(String url, String credit, DisposableObserver<UseCreditsBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().useCredits(url, credit), disposableObserver);
    }

    /**
     * Observable form of oneKeyLogin, with the same nine strings in the same order.
     */
    public static Observable<OneKeyLoginResponseBean> observeOneKeyLogin(String url, String loginToken, String source, String appType, String sourceId, String accessUrl, String registType, String systemType, String resourcesId) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().oneKeyLogin(url, loginToken, source, appType, sourceId, accessUrl, registType, systemType, resourcesId));
    }

    /**
     * Four strings on XuanXueRetrofitUtil.
     */
    public static Disposable getFaceHomeworkTemplateDesc(String url, String taskTemplateId, String projectId, String classCourseId, DisposableObserver<FaceHomeworkTemplateDescResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceHomeworkTemplateDesc(url, taskTemplateId, projectId, classCourseId), disposableObserver);
    }

    /**
     * Three strings. The result is PointsDataBean.
     */
    public static Disposable getPointsData(String url, String tenantId, String userId, DisposableObserver<PointsDataBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getPointsData(url, tenantId, userId), disposableObserver);
    }

    /**
     * Four strings. Returns the scheduled Observable for the caller to subscribe.
     */
    public static Observable<UserFacialStateResponseBean> observeUserFacialState(String url, String projectId, String itemId, String examResourceId) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().getUserFacialState(url, projectId, itemId, examResourceId));
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil.
     */
    public static Disposable getCertificateUrl(String url, String projectId, DisposableObserver<CertificateUrlBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getCertificateUrl(url, projectId), disposableObserver);
    }

    /**
     * Subscribed form of observeOneKeyLogin. All nine strings pass through unchanged.
     */
    public static Disposable oneKeyLogin(String url, String loginToken, String source, String appType, String sourceId, String accessUrl, String registType, String systemType, String resourcesId, DisposableObserver<OneKeyLoginResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().oneKeyLogin(url, loginToken, source, appType, sourceId, accessUrl, registType, systemType, resourcesId), disposableObserver);
    }

    /**
     * Two strings on XuanXueRetrofitUtil.
     */
    public static Disposable getFaceHomeworkUserDesc(String url, String id, DisposableObserver<FaceHomeworkUserDescResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceHomeworkUserDesc(url, id), disposableObserver);
    }

    /**
     * body becomes a request body with media type application/json, sent exactly as given. The
     * caller must pass already-serialized JSON text.
     */
    public static Disposable getPointsList(String url, String tenantId, String body, DisposableObserver<PointsListBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postPointsList(url, tenantId, RequestBody.create(MediaType.parse("application/json"), body)), disposableObserver);
    }

    /**
     * Reorders: url goes first and the int stays between mobile and tempUToken. activeAccount("a", "b",
     * "c", 1, "d", "e", o) sends ("e", "a", "b", "c", 1, "d").
     */
    public static Disposable activeAccount(String verificationCode, String newPassword, String mobile, int verifyType, String tempUToken, String url, DisposableObserver<ActiveAccountResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().activateAccount(url, verificationCode, newPassword, mobile, verifyType, tempUToken), disposableObserver);
    }

    /**
     * Two strings plus "selUser" third, on XuanXueRetrofitUtil.
     */
    public static Disposable getOrgOrStudent(String url, String rootSelId, DisposableObserver<OrgOrStudentResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getOrgOrStudentInfo(url, rootSelId, "selUser"), disposableObserver);
    }

    /**
     * Four strings on XuanXueRetrofitUtil.
     */
    public static Disposable getFaceProjectCheckNeedInfo(String url, String projectId, String loginUserId, String rootSelId, DisposableObserver<FaceProjectCheckNeedInfoResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceProjectCheckInfo(url, projectId, loginUserId, rootSelId), disposableObserver);
    }

    /**
     * Five strings, with the same shape as saveFiveFields and sendFiveFields but a separate
     * endpoint.
     */
    public static Disposable submitFiveFields(String url, String orgId, String projectId, String classId, String studentName, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().updateStudentName(url, orgId, projectId, classId, studentName), disposableObserver);
    }

    /**
     * Three strings. The result is ElectiveCourseCategoryResponseBean.
     */
    public static Disposable getElectiveCourseCategory(String url, String itemId, String segmentId, DisposableObserver<ElectiveCourseCategoryResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getElectiveCourseCategories(url, itemId, segmentId), disposableObserver);
    }

    /**
     * Reorders: url leads. ("a", "b", 2, "c", "d") is sent as ("d", "a", "b", 2, "c").
     */
    public static Disposable submitRecordWithCode(String mobile, String verificationCode, int verifyType, String tempUToken, String url, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().verifyMobileWithToken(url, mobile, verificationCode, verifyType, tempUToken), disposableObserver);
    }

    /**
     * Reorders: the seventh string goes first, followed by the other six in order.
     */
    public static Disposable organizationalLogin(String idenCode, String idenUserName, String idenUserPass, String imgCode, String key, String platformId, String url, DisposableObserver<OrganizationalLoginResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().loginOrganization(url, idenCode, idenUserName, idenUserPass, imgCode, key, platformId), disposableObserver);
    }

    /**
     * Four strings in order. getAliTokenByCode returns the same type but rotates its arguments.
     */
    public static Disposable getAliToken(String url, String bizId, String orgId, String workId, DisposableObserver<AliTokenResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getAliToken(url, bizId, orgId, workId), disposableObserver);
    }

    /**
     * Three strings. The result is ProjectCertificationStateResponseBean.
     */
    public static Disposable getProjectCertificationState(String url, String projectId, String classId, DisposableObserver<ProjectCertificationStateResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getProjectCertificationState(url, projectId, classId), disposableObserver);
    }

    /**
     * Four strings, then int, long and int, unchanged. The long is primitive, so callers cannot
     * pass null.
     */
    public static Disposable submitTimedRecord(String url, String memberId, String courseId, String videoId, int opType, long opTime, int source, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postCourseOperation(url, memberId, courseId, videoId, opType, opTime, source), disposableObserver);
    }

    /**
     * Mixed helpers: XuanXue builds, RetrofitUtil subscribes. Three strings, then the int.
     */
    public static Disposable submitRecordWithIndex(String url, String mobile, String verificationCode, int verifyType, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().queryVerificationCode(url, mobile, verificationCode, verifyType), disposableObserver);
    }

    /**
     * "selUser" is inserted second, between the two caller strings.
     */
    public static Disposable getPartyFeeCheck(String url, String id, DisposableObserver<PartyFeeCheckResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().checkPartyFee(url, "selUser", id), disposableObserver);
    }

    /**
     * Three strings, untyped result. saveTripleAlt has the identical shape.
     */
    public static Disposable saveTriple(String url, String password, String newPassword, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().changePassword(url, password, newPassword), disposableObserver);
    }

    /**
     * Two strings. The result is ProjectEnrollIndexhandleResponseBean.
     */
    public static Disposable getProjectEnrollIndexhandle(String url, String platformId, DisposableObserver<ProjectEnrollIndexhandleResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getProjectEnrollIndex(url, platformId), disposableObserver);
    }

    /**
     * Reorders: url leads. ("a", "b", 1, "c", "d", "e") is sent as ("e", "a", "b", 1, "c", "d").
     */
    public static Disposable submitSixRecord(String mobile, String verificationCode, int verifyType, String password, String platformId, String url, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().resetPassword(url, mobile, verificationCode, verifyType, password, platformId), disposableObserver);
    }

    /**
     * Rotates the arguments: url goes first. getAliTokenByCode("a", "b", "c", "d", o) sends ("d",
     * "a", "b", "c").
     */
    public static Disposable getAliTokenByCode(String name, String idCard, String bizId, String url, DisposableObserver<AliTokenResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getAliTokenForIdentity(url, name, idCard, bizId), disposableObserver);
    }

    /**
     * "selUser" is inserted second, then year and the int.
     */
    public static Disposable getPartyFeeList(String url, String year, int payState, DisposableObserver<PartyFeeListResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getPartyFeeList(url, "selUser", year, payState), disposableObserver);
    }

    /**
     * Observable form of getGenerateOrder, with the same three strings.
     */
    public static Observable<GenerateOrderResponseBean> observeGenerateOrder(String url, String tenantId, String dataIds) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().generateOrder(url, tenantId, dataIds));
    }

    /**
     * Same shape as saveTriple but a different service method.
     */
    public static Disposable saveTripleAlt(String url, String projectId, String workId, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postProjectWork(url, projectId, workId), disposableObserver);
    }

    /**
     * Moves the int ahead of rootSelId and adds "selUser". getRoleOrSubject("a", "b", 3, o) sends ("a",
     * 3, "selUser", "b").
     */
    public static Disposable getRoleOrSubject(String url, String rootSelId, int type, DisposableObserver<RoleOrSubjectResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getRoleOrSubjects(url, type, "selUser", rootSelId), disposableObserver);
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil.
     */
    public static Disposable applyJoinUnit(String url, String unitId, DisposableObserver<ApplyJoinUnitResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().applyJoinUnit(url, unitId), disposableObserver);
    }

    /**
     * Reorders: the sixth string goes first and the first goes last. ("a", "b", "c", "d", "e",
     * "f") is sent as ("f", "b", "c", "d", "e", "a").
     */
    public static Disposable passwordLogin(String platformId, String username, String password, String imgCode, String key, String url, DisposableObserver<PasswordLoginResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().loginWithPassword(url, username, password, imgCode, key, platformId), disposableObserver);
    }

    /**
     * Subscribed form of observeGenerateOrder.
     */
    public static Disposable getGenerateOrder(String url, String tenantId, String dataIds, DisposableObserver<GenerateOrderResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().generateOrder(url, tenantId, dataIds), disposableObserver);
    }

    /**
     * String and primitive long, unchanged.
     */
    public static Disposable getProjectMandatoryNotice(String url, long projectId, DisposableObserver<ProjectMandatoryNoticeResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getProjectMandatoryNotice(url, projectId), disposableObserver);
    }

    /**
     * Twelve values. url is moved to the front, and the rest keep their relative order with the
     * int fourth.
     */
    public static Disposable signUpAccount(String mobile, String verificationCode, int verifyType, String password, String platformId, String url, String appType, String sourceId, String accessUrl, String registType, String systemType, String resourcesId, DisposableObserver<SignUpAccountResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().registerAccount(url, mobile, verificationCode, verifyType, password, platformId, appType, sourceId, accessUrl, registType, systemType, resourcesId), disposableObserver);
    }

    /**
     * Mixed helpers: XuanXue builds, RetrofitUtil subscribes. The string, then two ints.
     */
    public static Disposable getApplyJoinedUnits(String url, int pageNum, int pageSize, DisposableObserver<ApplyJoinedUnitsResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getAppliedJoinedUnits(url, pageNum, pageSize), disposableObserver);
    }

    /**
     * Single string. The result is MemInfoResponseBean.
     */
    public static Disposable getMemInfo(String url, DisposableObserver<MemInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getMemberInfo(url), disposableObserver);
    }

    /**
     * Observable form of sendThreeIds, built on the same service method.
     */
    public static Observable<ApiResponse> observeThreeIds(String url, String sourceId, String sourceType) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().postSourceRecord(url, sourceId, sourceType));
    }

    /**
     * Three strings. Returns the scheduled Observable.
     */
    public static Observable<ProjectQuestionnaireBean> observeProjectQuestionnaire(String url, String itemId, String classId) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().getProjectQuestionnaire(url, itemId, classId));
    }

    /**
     * "selUser" is added fourth. Both steps use XuanXueRetrofitUtil.
     */
    public static Disposable saveThreeIds(String url, String projectId, String subid, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().postProjectSubscription(url, projectId, subid, "selUser"), disposableObserver);
    }

    /**
     * The string, two ints, then "selUser".
     */
    public static Disposable getTrainExperienceList(String url, int pageNum, int pageSize, DisposableObserver<TrainExperienceListResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getTrainExperienceList(url, pageNum, pageSize, "selUser"), disposableObserver);
    }

    /**
     * Two strings, the map, then "selUser", on XuanXueRetrofitUtil.
     */
    public static Disposable postMapWithUser(String url, String studentId, Map<String, String> formFields, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().postStudentFields(url, studentId, formFields, "selUser"), disposableObserver);
    }

    /**
     * Subscribed counterpart of observeThreeIds.
     */
    public static Disposable sendThreeIds(String url, String sourceId, String sourceType, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postSourceRecord(url, sourceId, sourceType), disposableObserver);
    }

    /**
     * Three strings and two primitive longs, unchanged.
     */
    public static Disposable submitTimedPair(String url, String noticeId, String orgId, long source, long type, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().reportNoticeRead(url, noticeId, orgId, source, type), disposableObserver);
    }

    /**
     * "selUser" is added after three strings, on XuanXueRetrofitUtil.
     */
    public static Disposable sendThreeIdsForUser(String url, String projectId, String subid, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getProjectSubscription(url, projectId, subid, "selUser"), disposableObserver);
    }

    /**
     * Three strings and an int, unchanged.
     */
    public static Disposable sendThreeIdsWithType(String url, String mobile, String verificationCode, int verifyType, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().checkVerificationCodeState(url, mobile, verificationCode, verifyType), disposableObserver);
    }

    /**
     * Like sendThreeIdsForUser, with "selUser" fourth, but a separate service method.
     */
    public static Disposable postThreeIdsForUser(String url, String studentId, String businessDict, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().postStudentBusinessDict(url, studentId, businessDict, "selUser"), disposableObserver);
    }

    /**
     * Three strings on RetrofitUtil, with no fixed argument.
     */
    public static Disposable postThreeIds(String url, String courseId, String identity, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postCourseIdentity(url, courseId, identity), disposableObserver);
    }

    /**
     * Two strings, untyped result.
     */
    public static Disposable postIdPair(String url, String dataIds, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postDataIds(url, dataIds), disposableObserver);
    }

    /**
     * "selUser" is inserted between the two caller strings.
     */
    public static Disposable getStudentSignUpConfig(String url, String rootSelId, DisposableObserver<StudentSignUpConfigResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudentSignUpConfig(url, "selUser", rootSelId), disposableObserver);
    }

    /**
     * Three strings. bindCardByPhone returns the same bean with two arguments.
     */
    public static Disposable bindCard(String url, String cardNo, String projectId, DisposableObserver<BindCardResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().bindCardToProject(url, cardNo, projectId), disposableObserver);
    }

    /**
     * Four strings, then the map.
     */
    public static Disposable postCompleteInfo(String url, String platformId, String projectId, String orgId, Map<String, String> fields, DisposableObserver<PostCompleteInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postCompleteInfo(url, platformId, projectId, orgId, fields), disposableObserver);
    }

    /**
     * Subscribed form of observeAppAuthToken.
     */
    public static Disposable getAppAuthToken(String url, DisposableObserver<AppAuthTokenResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getAppAuthToken(url), disposableObserver);
    }

    /**
     * Unlike the other Observable-returning methods, this one wraps the call with
     * applyTransformer, not applySchedulers. getProjectSignInRecord uses the same service call in
     * subscribed form.
     */
    public static Observable<ProjectSignInRecordResponseBean> observeProjectSignInRecord(String url, String projectId, String month) {
        return RetrofitUtil.Companion.getInstance().applyTransformer(RetrofitUtil.Companion.getInstance().getApiService().getProjectSignInRecords(url, projectId, month));
    }

    /**
     * Two strings on XuanXueRetrofitUtil.
     */
    public static Disposable getSignupconfigStudentList(String url, String rootSelId, DisposableObserver<SignupconfigSstudentListBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getSignupStudentConfigList(url, rootSelId), disposableObserver);
    }

    /**
     * Moves url to second position. ("a", 1, "b", "c", "d", "e") is sent as ("a", "e", 1, "b",
     * "c", "d").
     */
    public static Disposable submitTypedRecord(String uToken, int thirdparty, String ct, String token, String username, String url, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().bindThirdPartyAccount(uToken, url, thirdparty, ct, token, username), disposableObserver);
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil.
     */
    public static Disposable getFaceProjectDesc(String url, String projectId, DisposableObserver<FaceProjectDescBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceProjectDesc(url, projectId), disposableObserver);
    }

    /**
     * Observable form of getAppAuthToken.
     */
    public static Observable<AppAuthTokenResponseBean> observeAppAuthToken(String url) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().fetchAppAuthToken(url));
    }

    /**
     * Subscribed form of observeProjectSignInRecord. It uses subscribe, not applyTransformer.
     */
    public static Disposable getProjectSignInRecord(String url, String projectId, String month, DisposableObserver<ProjectSignInRecordResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getProjectSignInRecords(url, projectId, month), disposableObserver);
    }

    /**
     * The string and two ints, on XuanXueRetrofitUtil.
     */
    public static Disposable getSystemMessageList(String url, int pageNum, int pageSize, DisposableObserver<SystemMessageListResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getSystemMessageList(url, pageNum, pageSize), disposableObserver);
    }

    /**
     * Two strings, with the same BindCardResponseBean as bindCard.
     */
    public static Disposable bindCardByPhone(String url, String cardNo, DisposableObserver<BindCardResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().bindStudyCard(url, cardNo), disposableObserver);
    }

    /**
     * Four strings, the int, then three strings, unchanged.
     */
    public static Disposable submitTypedEightFields(String url, String userId, String orderNo, String orderId, int productType, String productName, String salePrice, String refundReason, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().applyOrderRefund(url, userId, orderNo, orderId, productType, productName, salePrice, refundReason), disposableObserver);
    }

    /**
     * Three strings followed by four ints, all in caller order.
     */
    public static Disposable getInformationList(String url, String flag, String classId, int pageNo, int pageSize, int ispic, int istop, DisposableObserver<InformationListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getInformationList(url, flag, classId, pageNo, pageSize, ispic, istop), disposableObserver);
    }

    /**
     * Two strings. Returns the scheduled Observable.
     */
    public static Observable<ProjectSignInRuleResponseBean> observeProjectSignInRule(String url, String projectId) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().getProjectSignInRule(url, projectId));
    }

    public static Disposable markMessageRead(String url, String msgId, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().markMessageRead(url, msgId, "selUser"), disposableObserver);
    }

    /**
     * "selUser" is added second, on XuanXueRetrofitUtil.
     */
    public static Disposable getSystemMessageNoRead(String url, DisposableObserver<SystemMessageNoReadResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getUnreadSystemMessageCount(url, "selUser"), disposableObserver);
    }

    /**
     * Skips applySchedulers and both subscribes and observes on Schedulers.io(). Emissions
     * therefore arrive on a background thread, and callers touching views must switch threads
     * themselves.
     */
    public static Observable<BusinessInfoResponseBean> observeBusinessInfo(String url) {
        return XuanXueRetrofitUtil.Companion.getInstance().getApiService().getBusinessInfo(url, "selUser").subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * Two strings, untyped result.
     */
    public static Disposable sendIdPair(String url, String id, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getRecordDetail(url, id), disposableObserver);
    }

    /**
     * Two strings. The result is ItemDescStatisticsResponseBean.
     */
    public static Disposable getItemDescStatistics(String url, String assessType, DisposableObserver<ItemDescStatisticsResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getItemDescStatistics(url, assessType), disposableObserver);
    }

    /**
     * The boxed Integer may be null and is passed through without unboxing.
     */
    public static Observable<ProjectSignInStateResponseBean> observeProjectSignInState(String url, String projectId, String month, Integer index) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().getProjectSignInState(url, projectId, month, index));
    }

    /**
     * Three strings, then two ints, on XuanXueRetrofitUtil.
     */
    public static Disposable getHomeworkClassList(String url, String memberId, String taskTemplateId, int pageNum, int pageSize, DisposableObserver<HomeworkClassListBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getHomeworkClassList(url, memberId, taskTemplateId, pageNum, pageSize), disposableObserver);
    }

    /**
     * Rotates: url is sent first. submitTriple("a", "b", "c", o) sends ("c", "a", "b").
     */
    public static Disposable submitTriple(String name, String idCard, String url, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().verifyIdentity(url, name, idCard), disposableObserver);
    }

    /**
     * Single string. The result is ApplyRefundDescResponseBean.
     */
    public static Disposable getApplyRefundDesc(String url, DisposableObserver<ApplyRefundDescResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getApplyRefundDesc(url), disposableObserver);
    }

    /**
     * Single string. The result is JudgeAiCourseResponseBean.
     */
    public static Disposable getJudgeAiCourse(String url, DisposableObserver<JudgeAiCourseResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().judgeAiCourse(url), disposableObserver);
    }

    /**
     * Two strings, untyped result.
     */
    public static Disposable submitIdPair(String url, String projectId, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().submitProjectAction(url, projectId), disposableObserver);
    }

    /**
     * Five strings and two ints, unchanged, on XuanXueRetrofitUtil.
     */
    public static Disposable getTeamProjectHomeworkList(String url, String memberId, String taskType, String classId, String classCourseId, int pageNum, int pageSize, DisposableObserver<TeamProjectHomeworkListResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getTeamProjectHomeworks(url, memberId, taskType, classId, classCourseId, pageNum, pageSize), disposableObserver);
    }

    /**
     * Same EnrollProjectResponseBean as enrollProject, but two strings and an int through a
     * different service method.
     */
    public static Disposable enrollProjectByType(String url, String projectId, int type, DisposableObserver<EnrollProjectResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getUnitInfoEnroll(url, projectId, type), disposableObserver);
    }

    /**
     * "selUser" is added second. Returns the scheduled Observable.
     */
    public static Observable<TrainExperienceDescResponseBean> observeTrainExperienceDesc(String url) {
        return XuanXueRetrofitUtil.Companion.getInstance().applySchedulers(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getTrainExperienceDesc(url, "selUser"));
    }

    /**
     * Single string. The result is JudgeOpenCourseReenrollResponseBean.
     */
    public static Disposable getJudgeOpenCourseReenroll(String url, DisposableObserver<JudgeOpenCourseReenrollResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().judgeOpenCourseReenroll(url), disposableObserver);
    }

    /**
     * Two strings. The result is ProjectSignInInfoResponseBean.
     */
    public static Disposable getProjectSignInInfo(String url, String projectId, DisposableObserver<ProjectSignInInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getProjectSignInInfo(url, projectId), disposableObserver);
    }

    /**
     * The ints come first in this signature, but the service receives the string first.
     * getTeamStudyList(1, 20, "a", o) sends ("a", 1, 20).
     */
    public static Disposable getTeamStudyList(int pageNum, int pageSize, String url, DisposableObserver<GetTeamStudyListResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getTeamStudyList(url, pageNum, pageSize), disposableObserver);
    }

    /**
     * "selUser" is inserted second, then the two ints and two strings.
     */
    public static Disposable getChooseProjectEnrollList(String url, int pageNum, int pageSize, String projectId, String rootSelId, DisposableObserver<ChooseProjectEnrollListResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getProjectEnrollList(url, "selUser", pageNum, pageSize, projectId, rootSelId), disposableObserver);
    }

    /**
     * The only call through NoGsonRetrofitUtil. It returns the picker library's AreaDataBean as a
     * scheduled Observable.
     */
    public static Observable<AreaDataBean> observeAreaData(String url) {
        return NoGsonRetrofitUtil.Companion.getInstance().applySchedulers(NoGsonRetrofitUtil.Companion.getInstance().getApiService().getAreaData(url));
    }

    /**
     * Two strings. The result is LessonArticleContentBean.
     */
    public static Disposable getLessonArticleContent(String url, String id, DisposableObserver<LessonArticleContentBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLessonArticleContent(url, id), disposableObserver);
    }

    /**
     * Two strings on XuanXueRetrofitUtil.
     */
    public static Disposable commitIdPair(String url, String projectId, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getProjectInfo(url, projectId), disposableObserver);
    }

    /**
     * Single string on XuanXueRetrofitUtil.
     */
    public static Disposable getToDoThingNoRead(String url, DisposableObserver<ToDoThingNoReadResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getUnreadTodoCount(url), disposableObserver);
    }

    /**
     * The map is moved ahead of rootSelId, and "selUser" is added last. getChooseSignUp("a", "b", m, o)
     * sends ("a", m, "b", "selUser").
     */
    public static Disposable getChooseSignUp(String url, String rootSelId, Map<String, String> formFields, DisposableObserver<ChooseSignUpResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().submitChooseSignUp(url, formFields, rootSelId, "selUser"), disposableObserver);
    }

    /**
     * String, two ints, string, unchanged.
     */
    public static Disposable getBehaviorVerifyPic(String url, int bgWidth, int bgHeight, String captchaId, DisposableObserver<BehaviorVerifyPicResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getBehaviorVerifyPic(url, bgWidth, bgHeight, captchaId), disposableObserver);
    }

    /**
     * Three strings, then two ints.
     */
    public static Disposable getLessonArticleList(String url, String classids, String keywords, int page, int pagenum, DisposableObserver<LessonArticleListBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLessonArticleList(url, classids, keywords, page, pagenum), disposableObserver);
    }

    /**
     * Eight values in order on XuanXueRetrofitUtil, with no fixed argument.
     */
    public static Disposable commitTypedRecord(String url, String memberAnswer, int submitStatus, String attachment, String id, String attachmentName, String attachmentInfo, String reviewStatus, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().submitHomeworkAnswer(url, memberAnswer, submitStatus, attachment, id, attachmentName, attachmentInfo, reviewStatus), disposableObserver);
    }

    /**
     * "selUser" is added second.
     */
    public static Disposable getTrainMode(String url, DisposableObserver<TrainModeResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getTrainMode(url, "selUser"), disposableObserver);
    }

    /**
     * "selUser" is inserted second. The boxed Integer goes last and may be null.
     */
    public static Disposable getChooseStudyEnroll(String url, int pageNum, int pageSize, String projectName, Integer projectYear, DisposableObserver<ChooseStudyEnrollResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudyEnrollList(url, "selUser", pageNum, pageSize, projectName, projectYear), disposableObserver);
    }

    /**
     * Single string. The result is BillDescResponseBean.
     */
    public static Disposable getBillDesc(String url, DisposableObserver<BillDescResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getBillDesc(url), disposableObserver);
    }

    /**
     * Single string. The result is LessonDetailStateResponseBean.
     */
    public static Disposable getLessonDetailState(String url, DisposableObserver<LessonDetailStateResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLessonDetailState(url), disposableObserver);
    }

    /**
     * Six values in order, scheduled by XuanXueRetrofitUtil and returned for the caller to
     * subscribe.
     */
    public static Observable<ApiResponse> observeTypedRecord(String url, String questionNaireId, String bizId, int bizType, String setNaireId, String targetId) {
        return XuanXueRetrofitUtil.Companion.getInstance().applySchedulers(XuanXueRetrofitUtil.Companion.getInstance().getApiService().submitQuestionnaire(url, questionNaireId, bizId, bizType, setNaireId, targetId));
    }

    /**
     * Three strings and an int, unchanged.
     */
    public static Disposable commitThreeIdsWithType(String url, String mobile, String verificationCode, int verifyType, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().validateVerificationCode(url, mobile, verificationCode, verifyType), disposableObserver);
    }

    /**
     * Two strings, the primitive long, then two strings.
     */
    public static Disposable submitTimestampedRecord(String url, String id, long projectId, String bbsId, String content, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postBbsContent(url, id, projectId, bbsId, content), disposableObserver);
    }

    /**
     * Two strings, untyped result.
     */
    public static Disposable postPairRequest(String url, String secretData, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postSecretData(url, secretData), disposableObserver);
    }

    /**
     * The string and three ints. getLessonMenuListByTwo returns the same bean from two strings.
     */
    public static Disposable getLessonMenuList(String url, int sourceType, int isAudition, int studyProgress, DisposableObserver<LessonMenuListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLessonMenuList(url, sourceType, isAudition, studyProgress), disposableObserver);
    }

    /**
     * The map of arbitrary values is passed as given, with no keys added.
     */
    public static Disposable postObjectMap(String url, Map<String, Object> params, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postFormData(url, params), disposableObserver);
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil.
     */
    public static Disposable getUnitInfo(String url, String unitCode, DisposableObserver<UnitInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getUnitInfo(url, unitCode), disposableObserver);
    }

    /**
     * Two strings, then two ints.
     */
    public static Disposable getCommunicationLikeList(String url, String bbsId, int pageNum, int pageSize, DisposableObserver<CommunicationLikeListBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCommunicationLikes(url, bbsId, pageNum, pageSize), disposableObserver);
    }

    /**
     * Two strings. The result is DeleteShoppingCartCommodityResponseBean.
     */
    public static Disposable deleteShoppingCartCommodity(String url, String dataIds, DisposableObserver<DeleteShoppingCartCommodityResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().deleteShoppingCartItems(url, dataIds), disposableObserver);
    }

    /**
     * Two-string variant of getLessonMenuList, with a separate service method.
     */
    public static Disposable getLessonMenuListByTwo(String url, String segId, DisposableObserver<LessonMenuListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getSegmentLessonMenu(url, segId), disposableObserver);
    }

    /**
     * The response type is SegmentListStudyRecordRespomseBean, spelled as it stands.
     */
    public static Disposable getSegmentListStudyRecord(String url, DisposableObserver<SegmentListStudyRecordRespomseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getSegmentStudyRecords(url), disposableObserver);
    }

    /**
     * Reorders: url leads, then the rest keep their order with the two ints after bizId.
     */
    public static Disposable submitPagedRecord(String name, String idCard, String bizId, int source, int deviceType, String orgId, String projectId, String url, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getFacialVerifyResult(url, name, idCard, bizId, source, deviceType, orgId, projectId), disposableObserver);
    }

    /**
     * Three strings and two ints. getCommunicationReplyTwoListPaged returns the same bean with two
     * strings.
     */
    public static Disposable getCommunicationReplyTwoList(String url, String bbsId, String replyId, int pageNum, int pageSize, DisposableObserver<CommunicationReplyTwoListBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCommunicationSubReplies(url, bbsId, replyId, pageNum, pageSize), disposableObserver);
    }

    /**
     * Four strings. The result is CertificateInfoResponseBean.
     */
    public static Disposable getCertificateInfo(String url, String orgId, String projectId, String classId, DisposableObserver<CertificateInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCertificateInfo(url, orgId, projectId, classId), disposableObserver);
    }

    /**
     * Single string. The result is LiveDescResponseBean.
     */
    public static Disposable getLiveDesc(String url, DisposableObserver<LiveDescResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLiveDesc(url), disposableObserver);
    }

    /**
     * Observable form of getShoppingCartList.
     */
    public static Observable<ShoppingCartListResponseBean> observeShoppingCartList(String url) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().getShoppingCartList(url));
    }

    /**
     * The map goes fourth and the caller's businessDict fifth. No "selUser" is added, unlike
     * postMapWithUser.
     */
    public static Disposable postMapWithExtra(String url, String id, String studentId, Map<String, String> formFields, String businessDict, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().postStudentBusinessDictWithId(url, id, studentId, formFields, businessDict), disposableObserver);
    }

    /**
     * Two strings and two ints, through a service method separate from
     * getCommunicationReplyTwoList.
     */
    public static Disposable getCommunicationReplyTwoListPaged(String url, String bbsId, int pageNum, int pageSize, DisposableObserver<CommunicationReplyTwoListBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCommunicationReplies(url, bbsId, pageNum, pageSize), disposableObserver);
    }

    /**
     * Three strings. The result is ProjectCertificationPicResponseBean.
     */
    public static Disposable getProjectCertificationPic(String url, String projectId, String classId, DisposableObserver<ProjectCertificationPicResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getProjectCertificationPic(url, projectId, classId), disposableObserver);
    }

    /**
     * Four strings. The result is LiveInfoResponseBean.
     */
    public static Disposable getLiveInfo(String url, String sourceType, String recordId, String sourceId, DisposableObserver<LiveInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLiveInfo(url, sourceType, recordId, sourceId), disposableObserver);
    }

    /**
     * Subscribed form of observeShoppingCartList.
     */
    public static Disposable getShoppingCartList(String url, DisposableObserver<ShoppingCartListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getShoppingCartList(url), disposableObserver);
    }

    /**
     * Sends only the string and "selUser". getStudentInfo returns the same type with an extra
     * third argument.
     */
    public static Observable<GetStudentInfoResponse> observeStudentInfo(String url) {
        return XuanXueRetrofitUtil.Companion.getInstance().applySchedulers(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudentProfile(url, "selUser"));
    }

    /**
     * Five strings, with the same shape as saveFiveFields and submitFiveFields.
     */
    public static Disposable sendFiveFields(String url, String projectId, String subid, String rootSelId, String xGrtApp, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().submitProjectSubscription(url, projectId, subid, rootSelId, xGrtApp), disposableObserver);
    }

    /**
     * Strings and two ints, passed exactly in signature order.
     */
    public static Disposable sendTypedFields(String url, String unBindMobile, String unBindCode, int unBindVeriyType, String bindMobile, String bindCode, int bindVeriyType, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().unbindAndBindMobile(url, unBindMobile, unBindCode, unBindVeriyType, bindMobile, bindCode, bindVeriyType), disposableObserver);
    }

    /**
     * Four strings. The result is LiveRecordUrlResponseBean.
     */
    public static Disposable getLiveRecordUrl(String url, String sourceType, String recordId, String sourceId, DisposableObserver<LiveRecordUrlResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLiveRecordUrl(url, sourceType, recordId, sourceId), disposableObserver);
    }

    /**
     * The boxed Long may be null and is passed on unchanged.
     */
    public static Disposable getStudyPeriod(String url, Long projectId, DisposableObserver<StudyPeriodResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getStudyPeriod(url, projectId), disposableObserver);
    }

    /**
     * "selUser" is inserted second, before xGrtApp.
     */
    public static Disposable getStudentInfo(String url, String xGrtApp, DisposableObserver<GetStudentInfoResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudentInfo(url, "selUser", xGrtApp), disposableObserver);
    }

    /**
     * Same shape and bean as getCompleteInfo, through a different service method.
     */
    public static Disposable getCompleteInfoByAccount(String url, String platformId, String projectId, DisposableObserver<CompleteInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCompleteInfoByProject(url, platformId, projectId), disposableObserver);
    }

    /**
     * Three strings and an int. The result is CheckAuthCodeResponseBean.
     */
    public static Disposable checkAuthCode(String url, String mobile, String verificationCode, int verifyType, DisposableObserver<CheckAuthCodeResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().checkAuthCode(url, mobile, verificationCode, verifyType), disposableObserver);
    }

    /**
     * Two strings and two ints. The result is MeetingListBean.
     */
    public static Disposable getMeetingList(String url, String sourceType, int pageNum, int pageSize, DisposableObserver<MeetingListBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getMeetingList(url, sourceType, pageNum, pageSize), disposableObserver);
    }

    /**
     * Observable form of getStudyRecordCategory, with "selUser" fourth.
     */
    public static Observable<StudyRecordCategoryResponseBean> observeStudyRecordCategory(String url, String rootSelId, int type) {
        return XuanXueRetrofitUtil.Companion.getInstance().applySchedulers(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudyRecordCategories(url, rootSelId, type, "selUser"));
    }

    /**
     * Single string. The result is VerificationCodeGetKeyBean.
     */
    public static Disposable getVerificationCodeKey(String url, DisposableObserver<VerificationCodeGetKeyBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getVerificationCodeKey(url), disposableObserver);
    }

    /**
     * Two strings and an int. The result is CompleteInfoDicsResponseBean.
     */
    public static Disposable getCompleteInfoDics(String url, String orgId, int type, DisposableObserver<CompleteInfoDicsResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCompleteInfoDics(url, orgId, type), disposableObserver);
    }

    /**
     * Resubscribes on error up to two extra times, so one call makes at most three attempts. If
     * the first two fail and the third succeeds, the observer sees only the success. retry comes
     * after applySchedulers, so each attempt reruns the scheduled request. subscribeWith returns
     * the observer itself, cast to Disposable.
     */
    public static Disposable checkFacialResult(String url, String bizId, String workId, int source, int deviceType, String orgId, String projectId, DisposableObserver<CheckFacialResultResponseBean> disposableObserver) {
        return (Disposable) RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().checkFacialResult(url, bizId, workId, source, deviceType, orgId, projectId)).retry(2L).subscribeWith(disposableObserver);
    }

    /**
     * Single string. The result is MerchantManagerBean.
     */
    public static Disposable getMerchantManager(String url, DisposableObserver<MerchantManagerBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getMerchantManager(url), disposableObserver);
    }

    /**
     * Subscribed form of observeStudyRecordCategory, on XuanXueRetrofitUtil.
     */
    public static Disposable getStudyRecordCategory(String url, String rootSelId, int type, DisposableObserver<StudyRecordCategoryResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudyRecordCategories(url, rootSelId, type, "selUser"), disposableObserver);
    }

    /**
     * Two strings. The result is VerifyStudyCardResponseBean.
     */
    public static Disposable verifyStudyCard(String url, String cardNo, DisposableObserver<VerifyStudyCardResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().verifyStudyCard(url, cardNo), disposableObserver);
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil. Two strings, then two
     * ints.
     */
    public static Disposable getCourseListDesc(String url, String classesId, int pageNum, int pageSize, DisposableObserver<CourseListDescBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getCourseListDesc(url, classesId, pageNum, pageSize), disposableObserver);
    }

    /**
     * Single string. The result is CheckQuestionnaireBean.
     */
    public static Disposable getCheckQuestionnaire(String url, DisposableObserver<CheckQuestionnaireBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().checkQuestionnaire(url), disposableObserver);
    }

    /**
     * Four strings. The result is MerchantorderAcceptBean.
     */
    public static Disposable getMerchantorderAccept(String url, String merchantOrderId, String merchantId, String remark, DisposableObserver<MerchantorderAcceptBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().acceptMerchantOrder(url, merchantOrderId, merchantId, remark), disposableObserver);
    }

    /**
     * Observable form of getStudyRecordCategoryCustom, with "selUser" third.
     */
    public static Observable<StudyRecordCategoryCustomResponseBean> observeStudyRecordCategoryCustom(String url, String industryReportId) {
        return XuanXueRetrofitUtil.Companion.getInstance().applySchedulers(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudyRecordCategoryCustom(url, industryReportId, "selUser"));
    }

    /**
     * The int leads this signature, but the service gets url first, then the int, ct through
     * platformId, and appType through resourcesId.
     */
    public static Disposable weChatLogin(int thirdparty, String ct, String token, String username, String platformId, String url, String appType, String sourceId, String accessUrl, String registType, String systemType, String resourcesId, DisposableObserver<WeChatLoginResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().loginWithWeChat(url, thirdparty, ct, token, username, platformId, appType, sourceId, accessUrl, registType, systemType, resourcesId), disposableObserver);
    }
}
