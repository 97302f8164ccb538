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
    public static Disposable getDeclareTypeList(String str, String str2, DisposableObserver<DeclareTypeListBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getDeclareTypeList(str, str2), disposableObserver);
    }

    /**
     * Passes the single string to the service unchanged. The observer gets the
     * CheckWhetherJoinBean, and the caller disposes the returned Disposable to stop delivery.
     */
    public static Disposable getCheckWhetherJoin(String str, DisposableObserver<CheckWhetherJoinBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().checkWhetherJoined(str), disposableObserver);
    }

    @NotNull
    public static Disposable getBehaviorVerifyResult(@NotNull String str, int i, String str2, String str3, BaseObserver<BehaviorVerifyResultResponseBean> baseObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().checkBehaviorVerifyResult(str, i, str2, str3), baseObserver);
    }

    /**
     * Adds the fixed string "selUser" as the fifth service argument, after the int, so callers
     * supply only four values.
     */
    public static Disposable getSelectedUser(String str, String str2, String str3, int i, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postCourseSignIn(str, str2, str3, i, "selUser"), disposableObserver);
    }

    /**
     * Both the build and the subscribe use XuanXueRetrofitUtil, and "selUser" is added third. It
     * uses the same service call as observeStudyRecordCategoryCustom, which returns the Observable
     * instead of subscribing.
     */
    public static Disposable getStudyRecordCategoryCustom(String str, String str2, DisposableObserver<StudyRecordCategoryCustomResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudyRecordCategoryCustom(str, str2, "selUser"), disposableObserver);
    }

    /**
     * The delete request is built by XuanXueRetrofitUtil's service but subscribed through
     * RetrofitUtil, like several other join-unit calls in this class.
     */
    public static Disposable deleteJoinUnit(String str, DisposableObserver<DeleteJoinUnitResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().deleteJoinedUnit(str), disposableObserver);
    }

    /**
     * One-string lookup built and subscribed on RetrofitUtil. The response arrives as a
     * CourseBaseResponseBean.
     */
    public static Disposable getCourseBase(String str, DisposableObserver<CourseBaseResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseBase(str), disposableObserver);
    }

    /**
     * Single-argument request on RetrofitUtil. The observer receives MineOrgsResponseBean.
     */
    public static Disposable getMineOrgs(String str, DisposableObserver<MineOrgsResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getMineOrgs(str), disposableObserver);
    }

    /**
     * Returns the scheduled Observable instead of subscribing, so the caller must subscribe and
     * keep the Disposable. "selUser" is added as the third service argument.
     */
    public static Observable<StudyRecordInfoResponseBean> observeStudyRecordInfo(String str, String str2) {
        return XuanXueRetrofitUtil.Companion.getInstance().applySchedulers(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudyRecordSummary(str, str2, "selUser"));
    }

    /**
     * Three strings, in order. getCompleteInfoByAccount has the same parameter shape and response
     * type but calls a different service method, so the compiler will not catch the wrong choice.
     */
    public static Disposable getCompleteInfo(String str, String str2, String str3, DisposableObserver<CompleteInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCompleteInfo(str, str2, str3), disposableObserver);
    }

    /**
     * Two strings forwarded in order to the course basic-info call on RetrofitUtil.
     */
    public static Disposable getCourseBasicInfo(String str, String str2, DisposableObserver<CourseBasicInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseBasicInfo(str, str2), disposableObserver);
    }

    /**
     * Passes the two ints after the strings, unchanged. For example, getOpenCourseNoticeList(a, b,
     * 1, 10, o) sends (a, b, 1, 10).
     */
    public static Disposable getOpenCourseNoticeList(String str, String str2, int i, int i2, DisposableObserver<OpenCourseNoticeListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOpenCourseNotices(str, str2, i, i2), disposableObserver);
    }

    /**
     * Uses XuanXueRetrofitUtil for both steps and adds "selUser" as the fifth argument. It yields
     * the same StudyRecordInfoResponseBean as observeStudyRecordInfo, but through a different
     * service method.
     */
    public static Disposable getStudyRecordInfoBySubject(String str, String str2, String str3, String str4, DisposableObserver<StudyRecordInfoResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudyRecordInfoByYear(str, str2, str3, str4, "selUser"), disposableObserver);
    }

    /**
     * Four strings forwarded in order. Since all four share one type, swapping two of them still
     * compiles.
     */
    public static Disposable getExamList(String str, String str2, String str3, String str4, DisposableObserver<ExamListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getExamList(str, str2, str3, str4), disposableObserver);
    }

    /**
     * Untyped ApiResponse result, so the observer must read the payload itself. The string and
     * both ints go through in order.
     */
    public static Disposable getEnrollStatus(String str, int i, int i2, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().reportVisit(str, i, i2), disposableObserver);
    }

    /**
     * One string in, OpenCourseRequireAndSituationResponseBean out, on RetrofitUtil.
     */
    public static Disposable getOpenCourseRequireAndSituation(String str, DisposableObserver<OpenCourseRequireAndSituationResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOpenCourseRequirement(str), disposableObserver);
    }

    /**
     * Nine caller values keep their order, with "selUser" added as the tenth. Seven of them are
     * consecutive Strings, so a misplaced argument is not caught at compile time.
     */
    public static Disposable getStudyRecordList(String str, String str2, int i, int i2, String str3, String str4, String str5, String str6, String str7, DisposableObserver<StudyRecordListResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudyRecordList(str, str2, i, i2, str3, str4, str5, str6, str7, "selUser"), disposableObserver);
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil. Both strings are passed
     * through unchanged.
     */
    public static Disposable getExistInSel(String str, String str2, DisposableObserver<ExistInSelResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().checkExistInSelection(str, str2), disposableObserver);
    }

    /**
     * Adds the constant int 1 as a fifth argument after the caller's four strings. Callers cannot
     * vary it.
     */
    public static Disposable getCourseEntranceState(String str, String str2, String str3, String str4, DisposableObserver<CourseEntranceStateResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseEntranceState(str, str2, str3, str4, 1), disposableObserver);
    }

    /**
     * Single string forwarded. The observer gets OpenCourseStudyDescResponseBean.
     */
    public static Disposable getOpenCourseStudyDesc(String str, DisposableObserver<OpenCourseStudyDescResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOpenCourseStudyDesc(str), disposableObserver);
    }

    /**
     * Single string forwarded to the study-situation call on RetrofitUtil.
     */
    public static Disposable getStudySituation(String str, DisposableObserver<StudySituationResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getStudySituation(str), disposableObserver);
    }

    /**
     * Uses XuanXueRetrofitUtil for both build and subscribe. It adds no fixed argument, unlike
     * many other XuanXue calls here.
     */
    public static Disposable getFaceProjectCompleteInfo(String str, String str2, String str3, String str4, DisposableObserver<FaceProjectCompleteInfoResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceProjectCompleteInfo(str, str2, str3, str4), disposableObserver);
    }

    /**
     * Two strings in order. Compare getCourseAndTestList, which adds two strings and two ints.
     */
    public static Disposable getCourseAndTestModuleList(String str, String str2, DisposableObserver<CourseAndTestModuleListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseAndTestModules(str, str2), disposableObserver);
    }

    /**
     * Single string forwarded. The observer gets OpenCourseStudyResponseBean.
     */
    public static Disposable getOpenCourseStudy(String str, DisposableObserver<OpenCourseStudyResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOpenCourseStudy(str), disposableObserver);
    }

    /**
     * Returns the scheduled Observable. The caller-built map is handed to the service as given,
     * and no keys are added here.
     */
    public static Observable<StudyTimingResponseBean> observeStudyTiming(String str, Map<String, Object> map) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().postStudyTiming(str, map));
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil.
     * getFaceQuestionnaireListByPage returns the same bean type with more arguments.
     */
    public static Disposable getFaceQuestionnaireList(String str, String str2, DisposableObserver<FaceQuestionnaireListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getClassQuestionnaireList(str, str2), disposableObserver);
    }

    /**
     * Three strings passed in order. The result is the untyped ApiResponse.
     */
    public static Disposable getPlainResult(String str, String str2, String str3, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postItemCourses(str, str2, str3), disposableObserver);
    }

    /**
     * Single string forwarded. The result arrives as OpenCourseStudyMinutesResponseBean.
     */
    public static Disposable getOpenCourseStudyMinutes(String str, DisposableObserver<OpenCourseStudyMinutesResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOpenCourseStudyMinutes(str), disposableObserver);
    }

    /**
     * The map goes third and "selUser" fourth. Both steps use XuanXueRetrofitUtil.
     */
    public static Disposable submitTrainExperience(String str, String str2, Map<String, String> map, DisposableObserver<SubmitTrainExperienceResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().submitTrainExperience(str, str2, map, "selUser"), disposableObserver);
    }

    /**
     * The mixed-helper pattern again, with XuanXue building and RetrofitUtil subscribing. Four
     * strings and then two ints, all in caller order.
     */
    public static Disposable getFaceQuestionnaireListByPage(String str, String str2, String str3, String str4, int i, int i2, DisposableObserver<FaceQuestionnaireListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceQuestionnaireList(str, str2, str3, str4, i, i2), disposableObserver);
    }

    /**
     * Five strings in order. Callers must keep positions straight, because the compiler cannot
     * tell them apart.
     */
    public static Disposable getCourseTestExamInfo(String str, String str2, String str3, String str4, String str5, DisposableObserver<CourseTestExamInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseTestExamInfo(str, str2, str3, str4, str5), disposableObserver);
    }

    /**
     * Single string forwarded to the lesson-detail call.
     */
    public static Disposable getTrainLessonDetail(String str, DisposableObserver<TrainLessonDetailResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getTrainLessonDetail(str), disposableObserver);
    }

    /**
     * XuanXueRetrofitUtil handles both steps. Two strings, no fixed extra argument.
     */
    public static Disposable getTeachingActivities(String str, String str2, DisposableObserver<TeachingActivitiesResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getTeachingActivities(str, str2), disposableObserver);
    }

    /**
     * Two strings, untyped ApiResponse result.
     */
    public static Disposable saveRecord(String str, String str2, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().uploadBase64Image(str, str2), disposableObserver);
    }

    /**
     * Five strings, order preserved, untyped ApiResponse result.
     */
    public static Disposable saveRecordExtended(String str, String str2, String str3, String str4, String str5, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postBbsReply(str, str2, str3, str4, str5), disposableObserver);
    }

    /**
     * Single-string call returning OpenLessonLikeResponseBean. getOpenLessonLikeCount returns the
     * same type through a different service method.
     */
    public static Disposable getOpenLessonLike(String str, DisposableObserver<OpenLessonLikeResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postOpenLessonLike(str), disposableObserver);
    }

    /**
     * Single string, untyped result.
     */
    public static Disposable removeRecord(String str, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getStatusInfo(str), disposableObserver);
    }

    /**
     * Reorders the arguments: the last string leads. updateRecord("a", "b", 5, "c", o) calls the
     * service with ("c", "a", "b", 5).
     */
    public static Disposable updateRecord(String str, String str2, int i, String str3, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().confirmVerificationCode(str3, str, str2, i), disposableObserver);
    }

    /**
     * Four strings, then two ints, all in caller order.
     */
    public static Disposable getCourseAndTestList(String str, String str2, String str3, String str4, int i, int i2, DisposableObserver<CourseAndTestListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseAndTestList(str, str2, str3, str4, i, i2), disposableObserver);
    }

    /**
     * Same response type as getOpenLessonLike but a separate service call. Pick by endpoint, not
     * by type.
     */
    public static Disposable getOpenLessonLikeCount(String str, DisposableObserver<OpenLessonLikeResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOpenLessonLikes(str), disposableObserver);
    }

    /**
     * Four strings in order. The result is TjzjStudyBean.
     */
    public static Disposable getTjzjStudy(String str, String str2, String str3, String str4, DisposableObserver<TjzjStudyBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postTjzjChapterStudy(str, str2, str3, str4), disposableObserver);
    }

    /**
     * Same rotation as updateRecord: str3 is sent first, then str, str2 and i.
     */
    public static Disposable saveRecordWithType(String str, String str2, int i, String str3, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().submitVerificationCode(str3, str, str2, i), disposableObserver);
    }

    /**
     * Three strings in order. The observer gets CourseVrUrlResponseBean.
     */
    public static Disposable getCourseVrUrl(String str, String str2, String str3, DisposableObserver<CourseVrUrlResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseVrUrl(str, str2, str3), disposableObserver);
    }

    /**
     * Three strings forwarded unchanged.
     */
    public static Disposable getOpenLessonNoLoginRequired(String str, String str2, String str3, DisposableObserver<OpenLessonNoLoginRequiredResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOpenLessonNoLogin(str, str2, str3), disposableObserver);
    }

    /**
     * Six strings, order preserved, untyped result.
     */
    public static Disposable changeRecord(String str, String str2, String str3, String str4, String str5, String str6, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseChapterState(str, str2, str3, str4, str5, str6), disposableObserver);
    }

    /**
     * Two strings. syncRecordCount is the variant that adds an int.
     */
    public static Disposable syncRecord(String str, String str2, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().updateNickname(str, str2), disposableObserver);
    }

    /**
     * Two strings, CreateByTjzjResponseBean result.
     */
    public static Disposable createByTjzj(String str, String str2, DisposableObserver<CreateByTjzjResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().createTjzjRecord(str, str2), disposableObserver);
    }

    /**
     * The two strings, then the int, passed unchanged.
     */
    public static Disposable syncRecordCount(String str, String str2, int i, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().reportCourseDuration(str, str2, i), disposableObserver);
    }

    /**
     * The Long is boxed and passed through without unboxing, so a null value causes no exception
     * in this method.
     */
    public static Disposable uploadRecord(String str, String str2, String str3, String str4, Long l, String str5, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().reportPlayProgress(str, str2, str3, str4, l, str5), disposableObserver);
    }

    /**
     * Three strings, then the caller's map, in that order.
     */
    public static Disposable enrollProject(String str, String str2, String str3, Map<String, String> map, DisposableObserver<EnrollProjectResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().enrollProjectWithOrg(str, str2, str3, map), disposableObserver);
    }

    /**
     * XuanXueRetrofitUtil handles both steps. The string goes first and the map second.
     */
    public static Disposable postMapRecord(String str, Map<String, String> map, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().postFormFields(str, map), disposableObserver);
    }

    /**
     * Two strings. The result is OrderCheckResponseBean.
     */
    public static Disposable checkOrder(String str, String str2, DisposableObserver<OrderCheckResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().checkOrder(str, str2), disposableObserver);
    }

    /**
     * Eight strings in order. sendEightFieldsAlt has the identical signature but a different
     * service method, so calling the wrong one still compiles.
     */
    public static Disposable sendEightFields(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postVideoRecord(str, str2, str3, str4, str5, str6, str7, str8), disposableObserver);
    }

    /**
     * Mixed helpers: XuanXue builds, RetrofitUtil subscribes. The fourth argument is always the
     * literal "application/x-www-form-urlencoded", added after the caller's int.
     */
    public static Disposable postFormRecord(String str, String str2, int i, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().postSignType(str, str2, i, "application/x-www-form-urlencoded"), disposableObserver);
    }

    /**
     * Two strings. The result is CreditsMerchantStateBean.
     */
    public static Disposable getCreditsMerchantState(String str, String str2, DisposableObserver<CreditsMerchantStateBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCreditsMerchantState(str, str2), disposableObserver);
    }

    /**
     * Single string forwarded to the order-detail call.
     */
    public static Disposable getOrderDetail(String str, DisposableObserver<OrderDetailResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOrderDetail(str), disposableObserver);
    }

    /**
     * Twin of sendEightFields with the same eight-string shape, routed to a separate service
     * method.
     */
    public static Disposable sendEightFieldsAlt(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postVideoStudyTime(str, str2, str3, str4, str5, str6, str7, str8), disposableObserver);
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil.
     */
    public static Disposable getMyCourseDesc(String str, String str2, DisposableObserver<MyCourseDescBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getMyCourseDesc(str, str2), disposableObserver);
    }

    /**
     * Observable form of getDicsAllChildren: the same service call with "selUser" second, but
     * scheduled and returned instead of subscribed.
     */
    public static Observable<DicsAllChildrenResponseBean> observeDicsAllChildren(String str) {
        return XuanXueRetrofitUtil.Companion.getInstance().applySchedulers(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getAllDictChildren(str, "selUser"));
    }

    /**
     * Two strings. The result is OrderItemInvoiceInfoResponseBean.
     */
    public static Disposable getOrderItemInvoiceInfo(String str, String str2, DisposableObserver<OrderItemInvoiceInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOrderItemInvoiceInfo(str, str2), disposableObserver);
    }

    /**
     * XuanXueRetrofitUtil handles both steps. Two strings, untyped result.
     */
    public static Disposable confirmRecord(String str, String str2, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getUserState(str, str2), disposableObserver);
    }

    /**
     * Reorders heavily and inserts a fixed numeric string literal. getVerifyCode(1, 2, "a", "b",
     * true, "c", "d", "e", o) sends ("c", 1, "a", 2, "b", true, literal, "d", "e"). checkRecord
     * and observeRecord pass the same literal.
     */
    public static Disposable getVerifyCode(int i, int i2, String str, String str2, boolean z, String str3, String str4, String str5, DisposableObserver<VerifyCodeResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postVerificationCode(str3, i, str, i2, str2, z, "13145854983311", str4, str5), disposableObserver);
    }

    /**
     * Subscribed twin of observeDicsAllChildren. Both add "selUser".
     */
    public static Disposable getDicsAllChildren(String str, DisposableObserver<DicsAllChildrenResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getAllDictChildren(str, "selUser"), disposableObserver);
    }

    /**
     * Two strings. The result is OrderInvoiceInfoByDataIdsResponseBean.
     */
    public static Disposable getOrderInvoiceInfoByDataIds(String str, String str2, DisposableObserver<OrderInvoiceInfoByDataIdsResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOrderInvoiceInfo(str, str2), disposableObserver);
    }

    /**
     * Single string on XuanXueRetrofitUtil for both steps.
     */
    public static Disposable getTodoThing(String str, DisposableObserver<TodoThingResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getTodoThings(str), disposableObserver);
    }

    /**
     * Two strings, an int, then two strings, all unchanged.
     */
    public static Disposable postRecordDetail(String str, String str2, int i, String str3, String str4, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().enrollProject(str, str2, i, str3, str4), disposableObserver);
    }

    /**
     * Two strings forwarded to the course-module call.
     */
    public static Disposable getCourseModule(String str, String str2, DisposableObserver<CourseModuleResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCourseModules(str, str2), disposableObserver);
    }

    /**
     * Returns the scheduled Observable with two strings. The caller owns the subscription.
     */
    public static Observable<OrgTenantIdResponseBean> observeOrgTenantId(String str, String str2) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().getOrgTenantId(str, str2));
    }

    /**
     * The caller supplies only the first value. The second is the same fixed numeric string that
     * getVerifyCode and observeRecord use.
     */
    public static Disposable checkRecord(String str, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getPlatformInfo(str, "13145854983311"), disposableObserver);
    }

    /**
     * Two strings. The result is OfflineAssessmentDescriptionBean.
     */
    public static Disposable getOfflineAssessmentDescription(String str, String str2, DisposableObserver<OfflineAssessmentDescriptionBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOfflineAssessmentDesc(str, str2), disposableObserver);
    }

    /**
     * Three strings, with "selUser" added fourth. Both steps use XuanXueRetrofitUtil.
     */
    public static Disposable getEngName(String str, String str2, String str3, DisposableObserver<EngNameResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().checkEngName(str, str2, str3, "selUser"), disposableObserver);
    }

    /**
     * Two strings. The result is OrgstudentInfoBean.
     */
    public static Disposable getOrgstudentInfo(String str, String str2, DisposableObserver<OrgstudentInfoBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOrgStudentInfo(str, str2), disposableObserver);
    }

    /**
     * Two strings, untyped result.
     */
    public static Disposable deleteRecordPair(String str, String str2, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getPlatformSetting(str, str2), disposableObserver);
    }

    /**
     * Three strings. The result is OfflineCheckStateBean.
     */
    public static Disposable getOfflineCheckState(String str, String str2, String str3, DisposableObserver<OfflineCheckStateBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOfflineCheckState(str, str2, str3), disposableObserver);
    }

    /**
     * Two strings. The result is EnrollLessonResponseBean.
     */
    public static Disposable getEnrollLesson(String str, String str2, DisposableObserver<EnrollLessonResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().enrollLesson(str, str2), disposableObserver);
    }

    /**
     * XuanXueRetrofitUtil handles both steps. Two strings in order.
     */
    public static Disposable getPartyFunction(String str, String str2, DisposableObserver<PartyFunctionResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getPartyFunctions(str, str2), disposableObserver);
    }

    /**
     * Observable counterpart of checkRecord: it calls the checkRecord service method with the same
     * fixed literal, then applies RetrofitUtil's schedulers.
     */
    public static Observable<ApiResponse> observeRecord(String str) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().getPlatformInfo(str, "13145854983311"));
    }

    /**
     * Three strings. The result is OfflineCourseDescBean.
     */
    public static Disposable getOfflineCourseDesc(String str, String str2, String str3, DisposableObserver<OfflineCourseDescBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getOfflineCourseDesc(str, str2, str3), disposableObserver);
    }

    /**
     * Observable counterpart of getExamFaceRecognizedConfig. It uses the same service call,
     * scheduled and returned for the caller to subscribe.
     */
    public static Observable<ExamFaceRecognizedConfigResponseBean> observeExamFaceRecognizedConfig(String str) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().getExamFaceConfig(str));
    }

    /**
     * Four strings. The result is PasswordIntoLiveResponseBean.
     */
    public static Disposable getPasswordIntoLive(String str, String str2, String str3, String str4, DisposableObserver<PasswordIntoLiveResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLivePasswordEntry(str, str2, str3, str4), disposableObserver);
    }

    /**
     * Single string on XuanXueRetrofitUtil. The response type is TrainLearnDetaiBean, spelled as
     * it stands.
     */
    public static Disposable getTrainLearnDetail(String str, DisposableObserver<TrainLearnDetaiBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getTrainLearnDetail(str), disposableObserver);
    }

    /**
     * Two strings, untyped ApiResponse.
     */
    public static Disposable updateStatus(String str, String str2, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getProjectStatus(str, str2), disposableObserver);
    }

    /**
     * Subscribed form of observeExamFaceRecognizedConfig.
     */
    public static Disposable getExamFaceRecognizedConfig(String str, DisposableObserver<ExamFaceRecognizedConfigResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getExamFaceConfig(str), disposableObserver);
    }

    /**
     * String, int, string in order. getPayInfoWithSource adds a fourth string and calls a
     * different service method.
     */
    public static Disposable getPayInfo(String str, int i, String str2, DisposableObserver<PayInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getPayInfoByTenant(str, i, str2), disposableObserver);
    }

    /**
     * "selUser" is inserted as the second argument, between str and str2. getUnitList("a", "b",
     * "c", o) sends ("a", "selUser", "b", "c").
     */
    public static Disposable getUnitList(String str, String str2, String str3, DisposableObserver<UnitListResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getUnitList(str, "selUser", str2, str3), disposableObserver);
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil.
     */
    public static Disposable getJoinedUnits(String str, DisposableObserver<JoinedUnitsResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getJoinedUnits(str), disposableObserver);
    }

    /**
     * Returns a raw Observable, so the element type is not checked and callers must cast what they
     * receive. OldRetrofitUtil handles both building and scheduling.
     */
    public static Observable observeOldPage(String str, String str2, String str3, String str4, String str5, int i) {
        return OldRetrofitUtil.Companion.getInstance().applySchedulers(OldRetrofitUtil.Companion.getInstance().getApiService().postExamResult(str, str2, str3, str4, str5, i));
    }

    /**
     * Same bean as getPayInfo, with an extra trailing string, through its own service method.
     */
    public static Disposable getPayInfoWithSource(String str, int i, String str2, String str3, DisposableObserver<PayInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getPayInfo(str, i, str2, str3), disposableObserver);
    }

    /**
     * Uploads the file at path str2 as a multipart part and returns the scheduled Observable. The
     * caller subscribes.
     */
    public static Observable<UpdateFileResponseBean> uploadFile(String str, String str2) {
        // The body wraps the File object, and OkHttp reads the file when the request body is
        // written. A missing or unreadable path therefore shows up as an error on the Observable,
        // not here.
        RequestBody create = RequestBody.create(MediaType.parse("multipart/otcet-stream"), new File(str2));
        // The part is named "addfile", and its file name comes from FileUtils.getFileName on the
        // same path, so str2 serves as both the content source and the reported name.
        MultipartBody.Part createFormData = MultipartBody.Part.createFormData("addfile", FileUtils.getFileName(str2), create);
        // Upload goes through TempRetrofitUtil, with "selUser" as the third argument after the
        // part.
        return TempRetrofitUtil.Companion.getInstance().applySchedulers(TempRetrofitUtil.Companion.getInstance().getApiService().uploadFile(str, createFormData, "selUser"));
    }

    /**
     * Two strings. The result is LevelUnitListResponseBean.
     */
    public static Disposable getLevelUnitList(String str, String str2, DisposableObserver<LevelUnitListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLevelUnitList(str, str2), disposableObserver);
    }

    /**
     * Mixed helpers: XuanXue builds, RetrofitUtil subscribes. Two strings, then two ints.
     */
    public static Disposable getFaceProjectCourseMeansList(String str, String str2, int i, int i2, DisposableObserver<FaceProjectCourseMeansListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceProjectCourseMeans(str, str2, i, i2), disposableObserver);
    }

    /**
     * String, int, two strings, all unchanged.
     */
    public static Disposable getPayJumpUrl(String str, int i, String str2, String str3, DisposableObserver<PayJumpUrlResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getPayJumpUrl(str, i, str2, str3), disposableObserver);
    }

    /**
     * Five strings, untyped result. submitFiveFields and sendFiveFields share this shape but call
     * other service methods.
     */
    public static Disposable saveFiveFields(String str, String str2, String str3, String str4, String str5, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().changeMerchantPassword(str, str2, str3, str4, str5), disposableObserver);
    }

    /**
     * Reorders: str4 is sent first. mobileLogin("a", "b", 3, "c", "d", o) sends ("d", "a", "b", 3,
     * "c").
     */
    public static Disposable mobileLogin(String str, String str2, int i, String str3, String str4, DisposableObserver<MobileLoginResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().loginWithMobile(str4, str, str2, i, str3), disposableObserver);
    }

    /**
     * Mixed helpers: XuanXue builds, RetrofitUtil subscribes. Two strings, then two ints.
     */
    public static Disposable getFaceProjectTeacherList(String str, String str2, int i, int i2, DisposableObserver<FaceProjectTeacherListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceProjectTeacherList(str, str2, i, i2), disposableObserver);
    }

    /**
     * Two strings. The result is PayMethodResponseBean.
     */
    public static Disposable getPayMethod(String str, String str2, DisposableObserver<PayMethodResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getPayMethods(str, str2), disposableObserver);
    }

    /**
     * Same upload flow as uploadFile but typed as UpdatePicResponseBean and sent to a separate
     * service method.
     */
    public static Observable<UpdatePicResponseBean> uploadPicture(String str, String str2) {
        RequestBody create = RequestBody.create(MediaType.parse("multipart/otcet-stream"), new File(str2));
        // The part is named "file" here, not "addfile" as in uploadFile. The server call depends
        // on which name each endpoint expects.
        MultipartBody.Part createFormData = MultipartBody.Part.createFormData("file", FileUtils.getFileName(str2), create);
        return TempRetrofitUtil.Companion.getInstance().applySchedulers(TempRetrofitUtil.Companion.getInstance().getApiService().uploadPicture(str, createFormData, "selUser"));
    }

    /**
     * Reorders: str3 leads, then the three ints, then str.
     */
    public static Disposable getMyProjectList(int i, int i2, int i3, String str, String str2, String str3, DisposableObserver<MyProjectListBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getMyProjectList(str3, i, i2, i3, str), disposableObserver);
    }

    /**
     * XuanXueRetrofitUtil handles both steps. Two strings.
     */
    public static Disposable getFaceHomeworkSubmitDesc(String str, String str2, DisposableObserver<FaceHomeworkSubmitDescResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceHomeworkSubmitDesc(str, str2), disposableObserver);
    }

    /**
     * Two strings. The result is PaymentConfigResponseBean.
     */
    public static Disposable getPaymentConfig(String str, String str2, DisposableObserver<PaymentConfigResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getPaymentConfig(str, str2), disposableObserver);
    }

    /**
     * Two strings. The result is UseCreditsBean.
     */
    public static Disposable getUseCredits(String str, String str2, DisposableObserver<UseCreditsBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().useCredits(str, str2), disposableObserver);
    }

    /**
     * Observable form of oneKeyLogin, with the same nine strings in the same order.
     */
    public static Observable<OneKeyLoginResponseBean> observeOneKeyLogin(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().oneKeyLogin(str, str2, str3, str4, str5, str6, str7, str8, str9));
    }

    /**
     * Four strings on XuanXueRetrofitUtil.
     */
    public static Disposable getFaceHomeworkTemplateDesc(String str, String str2, String str3, String str4, DisposableObserver<FaceHomeworkTemplateDescResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceHomeworkTemplateDesc(str, str2, str3, str4), disposableObserver);
    }

    /**
     * Three strings. The result is PointsDataBean.
     */
    public static Disposable getPointsData(String str, String str2, String str3, DisposableObserver<PointsDataBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getPointsData(str, str2, str3), disposableObserver);
    }

    /**
     * Four strings. Returns the scheduled Observable for the caller to subscribe.
     */
    public static Observable<UserFacialStateResponseBean> observeUserFacialState(String str, String str2, String str3, String str4) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().getUserFacialState(str, str2, str3, str4));
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil.
     */
    public static Disposable getCertificateUrl(String str, String str2, DisposableObserver<CertificateUrlBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getCertificateUrl(str, str2), disposableObserver);
    }

    /**
     * Subscribed form of observeOneKeyLogin. All nine strings pass through unchanged.
     */
    public static Disposable oneKeyLogin(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, DisposableObserver<OneKeyLoginResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().oneKeyLogin(str, str2, str3, str4, str5, str6, str7, str8, str9), disposableObserver);
    }

    /**
     * Two strings on XuanXueRetrofitUtil.
     */
    public static Disposable getFaceHomeworkUserDesc(String str, String str2, DisposableObserver<FaceHomeworkUserDescResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceHomeworkUserDesc(str, str2), disposableObserver);
    }

    /**
     * str3 becomes a request body with media type application/json, sent exactly as given. The
     * caller must pass already-serialized JSON text.
     */
    public static Disposable getPointsList(String str, String str2, String str3, DisposableObserver<PointsListBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postPointsList(str, str2, RequestBody.create(MediaType.parse("application/json"), str3)), disposableObserver);
    }

    /**
     * Reorders: str5 goes first and the int stays between str3 and str4. activeAccount("a", "b",
     * "c", 1, "d", "e", o) sends ("e", "a", "b", "c", 1, "d").
     */
    public static Disposable activeAccount(String str, String str2, String str3, int i, String str4, String str5, DisposableObserver<ActiveAccountResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().activateAccount(str5, str, str2, str3, i, str4), disposableObserver);
    }

    /**
     * Two strings plus "selUser" third, on XuanXueRetrofitUtil.
     */
    public static Disposable getOrgOrStudent(String str, String str2, DisposableObserver<OrgOrStudentResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getOrgOrStudentInfo(str, str2, "selUser"), disposableObserver);
    }

    /**
     * Four strings on XuanXueRetrofitUtil.
     */
    public static Disposable getFaceProjectCheckNeedInfo(String str, String str2, String str3, String str4, DisposableObserver<FaceProjectCheckNeedInfoResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceProjectCheckInfo(str, str2, str3, str4), disposableObserver);
    }

    /**
     * Five strings, with the same shape as saveFiveFields and sendFiveFields but a separate
     * endpoint.
     */
    public static Disposable submitFiveFields(String str, String str2, String str3, String str4, String str5, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().updateStudentName(str, str2, str3, str4, str5), disposableObserver);
    }

    /**
     * Three strings. The result is ElectiveCourseCategoryResponseBean.
     */
    public static Disposable getElectiveCourseCategory(String str, String str2, String str3, DisposableObserver<ElectiveCourseCategoryResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getElectiveCourseCategories(str, str2, str3), disposableObserver);
    }

    /**
     * Reorders: str4 leads. ("a", "b", 2, "c", "d") is sent as ("d", "a", "b", 2, "c").
     */
    public static Disposable submitRecordWithCode(String str, String str2, int i, String str3, String str4, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().verifyMobileWithToken(str4, str, str2, i, str3), disposableObserver);
    }

    /**
     * Reorders: the seventh string goes first, followed by the other six in order.
     */
    public static Disposable organizationalLogin(String str, String str2, String str3, String str4, String str5, String str6, String str7, DisposableObserver<OrganizationalLoginResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().loginOrganization(str7, str, str2, str3, str4, str5, str6), disposableObserver);
    }

    /**
     * Four strings in order. getAliTokenByCode returns the same type but rotates its arguments.
     */
    public static Disposable getAliToken(String str, String str2, String str3, String str4, DisposableObserver<AliTokenResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getAliToken(str, str2, str3, str4), disposableObserver);
    }

    /**
     * Three strings. The result is ProjectCertificationStateResponseBean.
     */
    public static Disposable getProjectCertificationState(String str, String str2, String str3, DisposableObserver<ProjectCertificationStateResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getProjectCertificationState(str, str2, str3), disposableObserver);
    }

    /**
     * Four strings, then int, long and int, unchanged. The long is primitive, so callers cannot
     * pass null.
     */
    public static Disposable submitTimedRecord(String str, String str2, String str3, String str4, int i, long j, int i2, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postCourseOperation(str, str2, str3, str4, i, j, i2), disposableObserver);
    }

    /**
     * Mixed helpers: XuanXue builds, RetrofitUtil subscribes. Three strings, then the int.
     */
    public static Disposable submitRecordWithIndex(String str, String str2, String str3, int i, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().queryVerificationCode(str, str2, str3, i), disposableObserver);
    }

    /**
     * "selUser" is inserted second, between the two caller strings.
     */
    public static Disposable getPartyFeeCheck(String str, String str2, DisposableObserver<PartyFeeCheckResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().checkPartyFee(str, "selUser", str2), disposableObserver);
    }

    /**
     * Three strings, untyped result. saveTripleAlt has the identical shape.
     */
    public static Disposable saveTriple(String str, String str2, String str3, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().changePassword(str, str2, str3), disposableObserver);
    }

    /**
     * Two strings. The result is ProjectEnrollIndexhandleResponseBean.
     */
    public static Disposable getProjectEnrollIndexhandle(String str, String str2, DisposableObserver<ProjectEnrollIndexhandleResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getProjectEnrollIndex(str, str2), disposableObserver);
    }

    /**
     * Reorders: str5 leads. ("a", "b", 1, "c", "d", "e") is sent as ("e", "a", "b", 1, "c", "d").
     */
    public static Disposable submitSixRecord(String str, String str2, int i, String str3, String str4, String str5, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().resetPassword(str5, str, str2, i, str3, str4), disposableObserver);
    }

    /**
     * Rotates the arguments: str4 goes first. getAliTokenByCode("a", "b", "c", "d", o) sends ("d",
     * "a", "b", "c").
     */
    public static Disposable getAliTokenByCode(String str, String str2, String str3, String str4, DisposableObserver<AliTokenResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getAliTokenForIdentity(str4, str, str2, str3), disposableObserver);
    }

    /**
     * "selUser" is inserted second, then str2 and the int.
     */
    public static Disposable getPartyFeeList(String str, String str2, int i, DisposableObserver<PartyFeeListResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getPartyFeeList(str, "selUser", str2, i), disposableObserver);
    }

    /**
     * Observable form of getGenerateOrder, with the same three strings.
     */
    public static Observable<GenerateOrderResponseBean> observeGenerateOrder(String str, String str2, String str3) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().generateOrder(str, str2, str3));
    }

    /**
     * Same shape as saveTriple but a different service method.
     */
    public static Disposable saveTripleAlt(String str, String str2, String str3, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postProjectWork(str, str2, str3), disposableObserver);
    }

    /**
     * Moves the int ahead of str2 and adds "selUser". getRoleOrSubject("a", "b", 3, o) sends ("a",
     * 3, "selUser", "b").
     */
    public static Disposable getRoleOrSubject(String str, String str2, int i, DisposableObserver<RoleOrSubjectResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getRoleOrSubjects(str, i, "selUser", str2), disposableObserver);
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil.
     */
    public static Disposable applyJoinUnit(String str, String str2, DisposableObserver<ApplyJoinUnitResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().applyJoinUnit(str, str2), disposableObserver);
    }

    /**
     * Reorders: the sixth string goes first and the first goes last. ("a", "b", "c", "d", "e",
     * "f") is sent as ("f", "b", "c", "d", "e", "a").
     */
    public static Disposable passwordLogin(String str, String str2, String str3, String str4, String str5, String str6, DisposableObserver<PasswordLoginResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().loginWithPassword(str6, str2, str3, str4, str5, str), disposableObserver);
    }

    /**
     * Subscribed form of observeGenerateOrder.
     */
    public static Disposable getGenerateOrder(String str, String str2, String str3, DisposableObserver<GenerateOrderResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().generateOrder(str, str2, str3), disposableObserver);
    }

    /**
     * String and primitive long, unchanged.
     */
    public static Disposable getProjectMandatoryNotice(String str, long j, DisposableObserver<ProjectMandatoryNoticeResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getProjectMandatoryNotice(str, j), disposableObserver);
    }

    /**
     * Twelve values. str5 is moved to the front, and the rest keep their relative order with the
     * int fourth.
     */
    public static Disposable signUpAccount(String str, String str2, int i, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, DisposableObserver<SignUpAccountResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().registerAccount(str5, str, str2, i, str3, str4, str6, str7, str8, str9, str10, str11), disposableObserver);
    }

    /**
     * Mixed helpers: XuanXue builds, RetrofitUtil subscribes. The string, then two ints.
     */
    public static Disposable getApplyJoinedUnits(String str, int i, int i2, DisposableObserver<ApplyJoinedUnitsResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getAppliedJoinedUnits(str, i, i2), disposableObserver);
    }

    /**
     * Single string. The result is MemInfoResponseBean.
     */
    public static Disposable getMemInfo(String str, DisposableObserver<MemInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getMemberInfo(str), disposableObserver);
    }

    /**
     * Observable form of sendThreeIds, built on the same service method.
     */
    public static Observable<ApiResponse> observeThreeIds(String str, String str2, String str3) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().postSourceRecord(str, str2, str3));
    }

    /**
     * Three strings. Returns the scheduled Observable.
     */
    public static Observable<ProjectQuestionnaireBean> observeProjectQuestionnaire(String str, String str2, String str3) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().getProjectQuestionnaire(str, str2, str3));
    }

    /**
     * "selUser" is added fourth. Both steps use XuanXueRetrofitUtil.
     */
    public static Disposable saveThreeIds(String str, String str2, String str3, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().postProjectSubscription(str, str2, str3, "selUser"), disposableObserver);
    }

    /**
     * The string, two ints, then "selUser".
     */
    public static Disposable getTrainExperienceList(String str, int i, int i2, DisposableObserver<TrainExperienceListResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getTrainExperienceList(str, i, i2, "selUser"), disposableObserver);
    }

    /**
     * Two strings, the map, then "selUser", on XuanXueRetrofitUtil.
     */
    public static Disposable postMapWithUser(String str, String str2, Map<String, String> map, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().postStudentFields(str, str2, map, "selUser"), disposableObserver);
    }

    /**
     * Subscribed counterpart of observeThreeIds.
     */
    public static Disposable sendThreeIds(String str, String str2, String str3, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postSourceRecord(str, str2, str3), disposableObserver);
    }

    /**
     * Three strings and two primitive longs, unchanged.
     */
    public static Disposable submitTimedPair(String str, String str2, String str3, long j, long j2, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().reportNoticeRead(str, str2, str3, j, j2), disposableObserver);
    }

    /**
     * "selUser" is added after three strings, on XuanXueRetrofitUtil.
     */
    public static Disposable sendThreeIdsForUser(String str, String str2, String str3, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getProjectSubscription(str, str2, str3, "selUser"), disposableObserver);
    }

    /**
     * Three strings and an int, unchanged.
     */
    public static Disposable sendThreeIdsWithType(String str, String str2, String str3, int i, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().checkVerificationCodeState(str, str2, str3, i), disposableObserver);
    }

    /**
     * Like sendThreeIdsForUser, with "selUser" fourth, but a separate service method.
     */
    public static Disposable postThreeIdsForUser(String str, String str2, String str3, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().postStudentBusinessDict(str, str2, str3, "selUser"), disposableObserver);
    }

    /**
     * Three strings on RetrofitUtil, with no fixed argument.
     */
    public static Disposable postThreeIds(String str, String str2, String str3, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postCourseIdentity(str, str2, str3), disposableObserver);
    }

    /**
     * Two strings, untyped result.
     */
    public static Disposable postIdPair(String str, String str2, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postDataIds(str, str2), disposableObserver);
    }

    /**
     * "selUser" is inserted between the two caller strings.
     */
    public static Disposable getStudentSignUpConfig(String str, String str2, DisposableObserver<StudentSignUpConfigResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudentSignUpConfig(str, "selUser", str2), disposableObserver);
    }

    /**
     * Three strings. bindCardByPhone returns the same bean with two arguments.
     */
    public static Disposable bindCard(String str, String str2, String str3, DisposableObserver<BindCardResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().bindCardToProject(str, str2, str3), disposableObserver);
    }

    /**
     * Four strings, then the map.
     */
    public static Disposable postCompleteInfo(String str, String str2, String str3, String str4, Map<String, String> map, DisposableObserver<PostCompleteInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postCompleteInfo(str, str2, str3, str4, map), disposableObserver);
    }

    /**
     * Subscribed form of observeAppAuthToken.
     */
    public static Disposable getAppAuthToken(String str, DisposableObserver<AppAuthTokenResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getAppAuthToken(str), disposableObserver);
    }

    /**
     * Unlike the other Observable-returning methods, this one wraps the call with
     * applyTransformer, not applySchedulers. getProjectSignInRecord uses the same service call in
     * subscribed form.
     */
    public static Observable<ProjectSignInRecordResponseBean> observeProjectSignInRecord(String str, String str2, String str3) {
        return RetrofitUtil.Companion.getInstance().applyTransformer(RetrofitUtil.Companion.getInstance().getApiService().getProjectSignInRecords(str, str2, str3));
    }

    /**
     * Two strings on XuanXueRetrofitUtil.
     */
    public static Disposable getSignupconfigStudentList(String str, String str2, DisposableObserver<SignupconfigSstudentListBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getSignupStudentConfigList(str, str2), disposableObserver);
    }

    /**
     * Moves str5 to second position. ("a", 1, "b", "c", "d", "e") is sent as ("a", "e", 1, "b",
     * "c", "d").
     */
    public static Disposable submitTypedRecord(String str, int i, String str2, String str3, String str4, String str5, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().bindThirdPartyAccount(str, str5, i, str2, str3, str4), disposableObserver);
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil.
     */
    public static Disposable getFaceProjectDesc(String str, String str2, DisposableObserver<FaceProjectDescBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getFaceProjectDesc(str, str2), disposableObserver);
    }

    /**
     * Observable form of getAppAuthToken.
     */
    public static Observable<AppAuthTokenResponseBean> observeAppAuthToken(String str) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().fetchAppAuthToken(str));
    }

    /**
     * Subscribed form of observeProjectSignInRecord. It uses subscribe, not applyTransformer.
     */
    public static Disposable getProjectSignInRecord(String str, String str2, String str3, DisposableObserver<ProjectSignInRecordResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getProjectSignInRecords(str, str2, str3), disposableObserver);
    }

    /**
     * The string and two ints, on XuanXueRetrofitUtil.
     */
    public static Disposable getSystemMessageList(String str, int i, int i2, DisposableObserver<SystemMessageListResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getSystemMessageList(str, i, i2), disposableObserver);
    }

    /**
     * Two strings, with the same BindCardResponseBean as bindCard.
     */
    public static Disposable bindCardByPhone(String str, String str2, DisposableObserver<BindCardResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().bindStudyCard(str, str2), disposableObserver);
    }

    /**
     * Four strings, the int, then three strings, unchanged.
     */
    public static Disposable submitTypedEightFields(String str, String str2, String str3, String str4, int i, String str5, String str6, String str7, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().applyOrderRefund(str, str2, str3, str4, i, str5, str6, str7), disposableObserver);
    }

    /**
     * Three strings followed by four ints, all in caller order.
     */
    public static Disposable getInformationList(String str, String str2, String str3, int i, int i2, int i3, int i4, DisposableObserver<InformationListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getInformationList(str, str2, str3, i, i2, i3, i4), disposableObserver);
    }

    /**
     * Two strings. Returns the scheduled Observable.
     */
    public static Observable<ProjectSignInRuleResponseBean> observeProjectSignInRule(String str, String str2) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().getProjectSignInRule(str, str2));
    }

    public static Disposable markMessageRead(String str, String str2, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().markMessageRead(str, str2, "selUser"), disposableObserver);
    }

    /**
     * "selUser" is added second, on XuanXueRetrofitUtil.
     */
    public static Disposable getSystemMessageNoRead(String str, DisposableObserver<SystemMessageNoReadResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getUnreadSystemMessageCount(str, "selUser"), disposableObserver);
    }

    /**
     * Skips applySchedulers and both subscribes and observes on Schedulers.io(). Emissions
     * therefore arrive on a background thread, and callers touching views must switch threads
     * themselves.
     */
    public static Observable<BusinessInfoResponseBean> observeBusinessInfo(String str) {
        return XuanXueRetrofitUtil.Companion.getInstance().getApiService().getBusinessInfo(str, "selUser").subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * Two strings, untyped result.
     */
    public static Disposable sendIdPair(String str, String str2, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getRecordDetail(str, str2), disposableObserver);
    }

    /**
     * Two strings. The result is ItemDescStatisticsResponseBean.
     */
    public static Disposable getItemDescStatistics(String str, String str2, DisposableObserver<ItemDescStatisticsResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getItemDescStatistics(str, str2), disposableObserver);
    }

    /**
     * The boxed Integer may be null and is passed through without unboxing.
     */
    public static Observable<ProjectSignInStateResponseBean> observeProjectSignInState(String str, String str2, String str3, Integer num) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().getProjectSignInState(str, str2, str3, num));
    }

    /**
     * Three strings, then two ints, on XuanXueRetrofitUtil.
     */
    public static Disposable getHomeworkClassList(String str, String str2, String str3, int i, int i2, DisposableObserver<HomeworkClassListBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getHomeworkClassList(str, str2, str3, i, i2), disposableObserver);
    }

    /**
     * Rotates: str3 is sent first. submitTriple("a", "b", "c", o) sends ("c", "a", "b").
     */
    public static Disposable submitTriple(String str, String str2, String str3, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().verifyIdentity(str3, str, str2), disposableObserver);
    }

    /**
     * Single string. The result is ApplyRefundDescResponseBean.
     */
    public static Disposable getApplyRefundDesc(String str, DisposableObserver<ApplyRefundDescResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getApplyRefundDesc(str), disposableObserver);
    }

    /**
     * Single string. The result is JudgeAiCourseResponseBean.
     */
    public static Disposable getJudgeAiCourse(String str, DisposableObserver<JudgeAiCourseResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().judgeAiCourse(str), disposableObserver);
    }

    /**
     * Two strings, untyped result.
     */
    public static Disposable submitIdPair(String str, String str2, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().submitProjectAction(str, str2), disposableObserver);
    }

    /**
     * Five strings and two ints, unchanged, on XuanXueRetrofitUtil.
     */
    public static Disposable getTeamProjectHomeworkList(String str, String str2, String str3, String str4, String str5, int i, int i2, DisposableObserver<TeamProjectHomeworkListResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getTeamProjectHomeworks(str, str2, str3, str4, str5, i, i2), disposableObserver);
    }

    /**
     * Same EnrollProjectResponseBean as enrollProject, but two strings and an int through a
     * different service method.
     */
    public static Disposable enrollProjectByType(String str, String str2, int i, DisposableObserver<EnrollProjectResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getUnitInfoEnroll(str, str2, i), disposableObserver);
    }

    /**
     * "selUser" is added second. Returns the scheduled Observable.
     */
    public static Observable<TrainExperienceDescResponseBean> observeTrainExperienceDesc(String str) {
        return XuanXueRetrofitUtil.Companion.getInstance().applySchedulers(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getTrainExperienceDesc(str, "selUser"));
    }

    /**
     * Single string. The result is JudgeOpenCourseReenrollResponseBean.
     */
    public static Disposable getJudgeOpenCourseReenroll(String str, DisposableObserver<JudgeOpenCourseReenrollResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().judgeOpenCourseReenroll(str), disposableObserver);
    }

    /**
     * Two strings. The result is ProjectSignInInfoResponseBean.
     */
    public static Disposable getProjectSignInInfo(String str, String str2, DisposableObserver<ProjectSignInInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getProjectSignInInfo(str, str2), disposableObserver);
    }

    /**
     * The ints come first in this signature, but the service receives the string first.
     * getTeamStudyList(1, 20, "a", o) sends ("a", 1, 20).
     */
    public static Disposable getTeamStudyList(int i, int i2, String str, DisposableObserver<GetTeamStudyListResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getTeamStudyList(str, i, i2), disposableObserver);
    }

    /**
     * "selUser" is inserted second, then the two ints and two strings.
     */
    public static Disposable getChooseProjectEnrollList(String str, int i, int i2, String str2, String str3, DisposableObserver<ChooseProjectEnrollListResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getProjectEnrollList(str, "selUser", i, i2, str2, str3), disposableObserver);
    }

    /**
     * The only call through NoGsonRetrofitUtil. It returns the picker library's AreaDataBean as a
     * scheduled Observable.
     */
    public static Observable<AreaDataBean> observeAreaData(String str) {
        return NoGsonRetrofitUtil.Companion.getInstance().applySchedulers(NoGsonRetrofitUtil.Companion.getInstance().getApiService().getAreaData(str));
    }

    /**
     * Two strings. The result is LessonArticleContentBean.
     */
    public static Disposable getLessonArticleContent(String str, String str2, DisposableObserver<LessonArticleContentBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLessonArticleContent(str, str2), disposableObserver);
    }

    /**
     * Two strings on XuanXueRetrofitUtil.
     */
    public static Disposable commitIdPair(String str, String str2, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getProjectInfo(str, str2), disposableObserver);
    }

    /**
     * Single string on XuanXueRetrofitUtil.
     */
    public static Disposable getToDoThingNoRead(String str, DisposableObserver<ToDoThingNoReadResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getUnreadTodoCount(str), disposableObserver);
    }

    /**
     * The map is moved ahead of str2, and "selUser" is added last. getChooseSignUp("a", "b", m, o)
     * sends ("a", m, "b", "selUser").
     */
    public static Disposable getChooseSignUp(String str, String str2, Map<String, String> map, DisposableObserver<ChooseSignUpResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().submitChooseSignUp(str, map, str2, "selUser"), disposableObserver);
    }

    /**
     * String, two ints, string, unchanged.
     */
    public static Disposable getBehaviorVerifyPic(String str, int i, int i2, String str2, DisposableObserver<BehaviorVerifyPicResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getBehaviorVerifyPic(str, i, i2, str2), disposableObserver);
    }

    /**
     * Three strings, then two ints.
     */
    public static Disposable getLessonArticleList(String str, String str2, String str3, int i, int i2, DisposableObserver<LessonArticleListBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLessonArticleList(str, str2, str3, i, i2), disposableObserver);
    }

    /**
     * Eight values in order on XuanXueRetrofitUtil, with no fixed argument.
     */
    public static Disposable commitTypedRecord(String str, String str2, int i, String str3, String str4, String str5, String str6, String str7, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().submitHomeworkAnswer(str, str2, i, str3, str4, str5, str6, str7), disposableObserver);
    }

    /**
     * "selUser" is added second.
     */
    public static Disposable getTrainMode(String str, DisposableObserver<TrainModeResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getTrainMode(str, "selUser"), disposableObserver);
    }

    /**
     * "selUser" is inserted second. The boxed Integer goes last and may be null.
     */
    public static Disposable getChooseStudyEnroll(String str, int i, int i2, String str2, Integer num, DisposableObserver<ChooseStudyEnrollResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudyEnrollList(str, "selUser", i, i2, str2, num), disposableObserver);
    }

    /**
     * Single string. The result is BillDescResponseBean.
     */
    public static Disposable getBillDesc(String str, DisposableObserver<BillDescResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getBillDesc(str), disposableObserver);
    }

    /**
     * Single string. The result is LessonDetailStateResponseBean.
     */
    public static Disposable getLessonDetailState(String str, DisposableObserver<LessonDetailStateResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLessonDetailState(str), disposableObserver);
    }

    /**
     * Six values in order, scheduled by XuanXueRetrofitUtil and returned for the caller to
     * subscribe.
     */
    public static Observable<ApiResponse> observeTypedRecord(String str, String str2, String str3, int i, String str4, String str5) {
        return XuanXueRetrofitUtil.Companion.getInstance().applySchedulers(XuanXueRetrofitUtil.Companion.getInstance().getApiService().submitQuestionnaire(str, str2, str3, i, str4, str5));
    }

    /**
     * Three strings and an int, unchanged.
     */
    public static Disposable commitThreeIdsWithType(String str, String str2, String str3, int i, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().validateVerificationCode(str, str2, str3, i), disposableObserver);
    }

    /**
     * Two strings, the primitive long, then two strings.
     */
    public static Disposable submitTimestampedRecord(String str, String str2, long j, String str3, String str4, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postBbsContent(str, str2, j, str3, str4), disposableObserver);
    }

    /**
     * Two strings, untyped result.
     */
    public static Disposable postPairRequest(String str, String str2, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postSecretData(str, str2), disposableObserver);
    }

    /**
     * The string and three ints. getLessonMenuListByTwo returns the same bean from two strings.
     */
    public static Disposable getLessonMenuList(String str, int i, int i2, int i3, DisposableObserver<LessonMenuListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLessonMenuList(str, i, i2, i3), disposableObserver);
    }

    /**
     * The map of arbitrary values is passed as given, with no keys added.
     */
    public static Disposable postObjectMap(String str, Map<String, java.lang.Object> map, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().postFormData(str, map), disposableObserver);
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil.
     */
    public static Disposable getUnitInfo(String str, String str2, DisposableObserver<UnitInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getUnitInfo(str, str2), disposableObserver);
    }

    /**
     * Two strings, then two ints.
     */
    public static Disposable getCommunicationLikeList(String str, String str2, int i, int i2, DisposableObserver<CommunicationLikeListBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCommunicationLikes(str, str2, i, i2), disposableObserver);
    }

    /**
     * Two strings. The result is DeleteShoppingCartCommodityResponseBean.
     */
    public static Disposable deleteShoppingCartCommodity(String str, String str2, DisposableObserver<DeleteShoppingCartCommodityResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().deleteShoppingCartItems(str, str2), disposableObserver);
    }

    /**
     * Two-string variant of getLessonMenuList, with a separate service method.
     */
    public static Disposable getLessonMenuListByTwo(String str, String str2, DisposableObserver<LessonMenuListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getSegmentLessonMenu(str, str2), disposableObserver);
    }

    /**
     * The response type is SegmentListStudyRecordRespomseBean, spelled as it stands.
     */
    public static Disposable getSegmentListStudyRecord(String str, DisposableObserver<SegmentListStudyRecordRespomseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getSegmentStudyRecords(str), disposableObserver);
    }

    /**
     * Reorders: str6 leads, then the rest keep their order with the two ints after str3.
     */
    public static Disposable submitPagedRecord(String str, String str2, String str3, int i, int i2, String str4, String str5, String str6, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getFacialVerifyResult(str6, str, str2, str3, i, i2, str4, str5), disposableObserver);
    }

    /**
     * Three strings and two ints. getCommunicationReplyTwoListPaged returns the same bean with two
     * strings.
     */
    public static Disposable getCommunicationReplyTwoList(String str, String str2, String str3, int i, int i2, DisposableObserver<CommunicationReplyTwoListBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCommunicationSubReplies(str, str2, str3, i, i2), disposableObserver);
    }

    /**
     * Four strings. The result is CertificateInfoResponseBean.
     */
    public static Disposable getCertificateInfo(String str, String str2, String str3, String str4, DisposableObserver<CertificateInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCertificateInfo(str, str2, str3, str4), disposableObserver);
    }

    /**
     * Single string. The result is LiveDescResponseBean.
     */
    public static Disposable getLiveDesc(String str, DisposableObserver<LiveDescResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLiveDesc(str), disposableObserver);
    }

    /**
     * Observable form of getShoppingCartList.
     */
    public static Observable<ShoppingCartListResponseBean> observeShoppingCartList(String str) {
        return RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().getShoppingCartList(str));
    }

    /**
     * The map goes fourth and the caller's str4 fifth. No "selUser" is added, unlike
     * postMapWithUser.
     */
    public static Disposable postMapWithExtra(String str, String str2, String str3, Map<String, String> map, String str4, DisposableObserver<ApiResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().postStudentBusinessDictWithId(str, str2, str3, map, str4), disposableObserver);
    }

    /**
     * Two strings and two ints, through a service method separate from
     * getCommunicationReplyTwoList.
     */
    public static Disposable getCommunicationReplyTwoListPaged(String str, String str2, int i, int i2, DisposableObserver<CommunicationReplyTwoListBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCommunicationReplies(str, str2, i, i2), disposableObserver);
    }

    /**
     * Three strings. The result is ProjectCertificationPicResponseBean.
     */
    public static Disposable getProjectCertificationPic(String str, String str2, String str3, DisposableObserver<ProjectCertificationPicResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getProjectCertificationPic(str, str2, str3), disposableObserver);
    }

    /**
     * Four strings. The result is LiveInfoResponseBean.
     */
    public static Disposable getLiveInfo(String str, String str2, String str3, String str4, DisposableObserver<LiveInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLiveInfo(str, str2, str3, str4), disposableObserver);
    }

    /**
     * Subscribed form of observeShoppingCartList.
     */
    public static Disposable getShoppingCartList(String str, DisposableObserver<ShoppingCartListResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getShoppingCartList(str), disposableObserver);
    }

    /**
     * Sends only the string and "selUser". getStudentInfo returns the same type with an extra
     * third argument.
     */
    public static Observable<GetStudentInfoResponse> observeStudentInfo(String str) {
        return XuanXueRetrofitUtil.Companion.getInstance().applySchedulers(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudentProfile(str, "selUser"));
    }

    /**
     * Five strings, with the same shape as saveFiveFields and submitFiveFields.
     */
    public static Disposable sendFiveFields(String str, String str2, String str3, String str4, String str5, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().submitProjectSubscription(str, str2, str3, str4, str5), disposableObserver);
    }

    /**
     * Strings and two ints, passed exactly in signature order.
     */
    public static Disposable sendTypedFields(String str, String str2, String str3, int i, String str4, String str5, int i2, DisposableObserver<ApiResponse> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().unbindAndBindMobile(str, str2, str3, i, str4, str5, i2), disposableObserver);
    }

    /**
     * Four strings. The result is LiveRecordUrlResponseBean.
     */
    public static Disposable getLiveRecordUrl(String str, String str2, String str3, String str4, DisposableObserver<LiveRecordUrlResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getLiveRecordUrl(str, str2, str3, str4), disposableObserver);
    }

    /**
     * The boxed Long may be null and is passed on unchanged.
     */
    public static Disposable getStudyPeriod(String str, Long l, DisposableObserver<StudyPeriodResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getStudyPeriod(str, l), disposableObserver);
    }

    /**
     * "selUser" is inserted second, before str2.
     */
    public static Disposable getStudentInfo(String str, String str2, DisposableObserver<GetStudentInfoResponse> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudentInfo(str, "selUser", str2), disposableObserver);
    }

    /**
     * Same shape and bean as getCompleteInfo, through a different service method.
     */
    public static Disposable getCompleteInfoByAccount(String str, String str2, String str3, DisposableObserver<CompleteInfoResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCompleteInfoByProject(str, str2, str3), disposableObserver);
    }

    /**
     * Three strings and an int. The result is CheckAuthCodeResponseBean.
     */
    public static Disposable checkAuthCode(String str, String str2, String str3, int i, DisposableObserver<CheckAuthCodeResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().checkAuthCode(str, str2, str3, i), disposableObserver);
    }

    /**
     * Two strings and two ints. The result is MeetingListBean.
     */
    public static Disposable getMeetingList(String str, String str2, int i, int i2, DisposableObserver<MeetingListBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getMeetingList(str, str2, i, i2), disposableObserver);
    }

    /**
     * Observable form of getStudyRecordCategory, with "selUser" fourth.
     */
    public static Observable<StudyRecordCategoryResponseBean> observeStudyRecordCategory(String str, String str2, int i) {
        return XuanXueRetrofitUtil.Companion.getInstance().applySchedulers(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudyRecordCategories(str, str2, i, "selUser"));
    }

    /**
     * Single string. The result is VerificationCodeGetKeyBean.
     */
    public static Disposable getVerificationCodeKey(String str, DisposableObserver<VerificationCodeGetKeyBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getVerificationCodeKey(str), disposableObserver);
    }

    /**
     * Two strings and an int. The result is CompleteInfoDicsResponseBean.
     */
    public static Disposable getCompleteInfoDics(String str, String str2, int i, DisposableObserver<CompleteInfoDicsResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getCompleteInfoDics(str, str2, i), disposableObserver);
    }

    /**
     * Resubscribes on error up to two extra times, so one call makes at most three attempts. If
     * the first two fail and the third succeeds, the observer sees only the success. retry comes
     * after applySchedulers, so each attempt reruns the scheduled request. subscribeWith returns
     * the observer itself, cast to Disposable.
     */
    public static Disposable checkFacialResult(String str, String str2, String str3, int i, int i2, String str4, String str5, DisposableObserver<CheckFacialResultResponseBean> disposableObserver) {
        return (Disposable) RetrofitUtil.Companion.getInstance().applySchedulers(RetrofitUtil.Companion.getInstance().getApiService().checkFacialResult(str, str2, str3, i, i2, str4, str5)).retry(2L).subscribeWith(disposableObserver);
    }

    /**
     * Single string. The result is MerchantManagerBean.
     */
    public static Disposable getMerchantManager(String str, DisposableObserver<MerchantManagerBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().getMerchantManager(str), disposableObserver);
    }

    /**
     * Subscribed form of observeStudyRecordCategory, on XuanXueRetrofitUtil.
     */
    public static Disposable getStudyRecordCategory(String str, String str2, int i, DisposableObserver<StudyRecordCategoryResponseBean> disposableObserver) {
        return XuanXueRetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudyRecordCategories(str, str2, i, "selUser"), disposableObserver);
    }

    /**
     * Two strings. The result is VerifyStudyCardResponseBean.
     */
    public static Disposable verifyStudyCard(String str, String str2, DisposableObserver<VerifyStudyCardResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().verifyStudyCard(str, str2), disposableObserver);
    }

    /**
     * Built on XuanXueRetrofitUtil's service, subscribed on RetrofitUtil. Two strings, then two
     * ints.
     */
    public static Disposable getCourseListDesc(String str, String str2, int i, int i2, DisposableObserver<CourseListDescBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getCourseListDesc(str, str2, i, i2), disposableObserver);
    }

    /**
     * Single string. The result is CheckQuestionnaireBean.
     */
    public static Disposable getCheckQuestionnaire(String str, DisposableObserver<CheckQuestionnaireBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().checkQuestionnaire(str), disposableObserver);
    }

    /**
     * Four strings. The result is MerchantorderAcceptBean.
     */
    public static Disposable getMerchantorderAccept(String str, String str2, String str3, String str4, DisposableObserver<MerchantorderAcceptBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().acceptMerchantOrder(str, str2, str3, str4), disposableObserver);
    }

    /**
     * Observable form of getStudyRecordCategoryCustom, with "selUser" third.
     */
    public static Observable<StudyRecordCategoryCustomResponseBean> observeStudyRecordCategoryCustom(String str, String str2) {
        return XuanXueRetrofitUtil.Companion.getInstance().applySchedulers(XuanXueRetrofitUtil.Companion.getInstance().getApiService().getStudyRecordCategoryCustom(str, str2, "selUser"));
    }

    /**
     * The int leads this signature, but the service gets str5 first, then the int, str through
     * str4, and str6 through str11.
     */
    public static Disposable weChatLogin(int i, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, DisposableObserver<WeChatLoginResponseBean> disposableObserver) {
        return RetrofitUtil.Companion.getInstance().subscribe(RetrofitUtil.Companion.getInstance().getApiService().loginWithWeChat(str5, i, str, str2, str3, str4, str6, str7, str8, str9, str10, str11), disposableObserver);
    }
}
