/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, and Retrofit generates the
 * implementation at runtime. Each method takes its endpoint address as an @Url argument, so
 * callers choose the path; Retrofit resolves a relative value against the base URL and uses an
 * absolute one as given. The other arguments become query parameters, form fields, headers,
 * multipart parts or a raw body, and each reply arrives as an RxJava3 Observable of the declared
 * bean type. Several calls pass the X-Grt-App and X-Grt-rootSelId headers one call at a time,
 * because nothing here adds them automatically.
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
import com.zalvodex.guorentong.myapplication.bean.CheckStudyProjectEntranceStateResponse;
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

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * The platformId is appended as a query parameter, and a null value drops it instead of
     * sending an empty one. The body is converted into ApiResponse, which many calls here share as
     * their result type.
     */
    @GET
    Observable<ApiResponse> getPlatformInfo(@Url String url, @Query("platformId") String platformId);

    /**
     * Sends unitId as the only query parameter, so the url must carry any other context the server
     * needs.
     */
    @GET
    Observable<ExistInSelResponseBean> checkExistInSelection(@Url String url,
                                                             @Query("unitId") String unitId);

    /**
     * Resolves the url and adds orgId as a query parameter. For example, "a/b" with orgId "7"
     * requests a/b?orgId=7 relative to the base URL.
     */
    @GET
    Observable<OrgTenantIdResponseBean> getOrgTenantId(@Url String url,
                                                       @Query("orgId") String orgId);

    /**
     * orgId goes into the URL's query string, while projectId and chapterId go into the
     * form-encoded body. A null value in either place is omitted rather than sent empty.
     */
    @FormUrlEncoded
    @POST
    Observable<TjzjStudyBean> postTjzjChapterStudy(@Url String url,
                                                   @Query("orgId") String orgId,
                                                   @Field("projectId") String projectId,
                                                   @Field("chapterId") String chapterId);

    /**
     * Query parameters are appended in parameter order, and a null String is skipped, while the
     * int type is always sent, even when it is 0. With orgId null, projectId "p", segId "s" and
     * type 2, the query is ?projectId=p&segId=s&type=2.
     */
    @GET
    Observable<CourseEntranceStateResponseBean> getCourseEntranceState(@Url String url,
                                                                       @Query("orgId") String orgId,
                                                                       @Query("projectId") String projectId,
                                                                       @Query("segId") String segId,
                                                                       @Query("type") int type);

    /**
     * The Java parameter source is sent under the form key "sourse", so the server receives it
     * under that spelling. Every field is a String, so any null argument is left out of the body.
     */
    @FormUrlEncoded
    @POST
    Observable<OneKeyLoginResponseBean> oneKeyLogin(@Url String url,
                                                    @Field("loginToken") String loginToken,
                                                    @Field("sourse") String source,
                                                    @Field("appType") String appType,
                                                    @Field("sourceId") String sourceId,
                                                    @Field("accessUrl") String accessUrl,
                                                    @Field("registType") String registType,
                                                    @Field("systemType") String systemType,
                                                    @Field("resourcesId") String resourcesId);

    /**
     * Both values travel as request headers, not as query parameters. Retrofit skips a header
     * whose value is null, so passing null for either one sends the request without it.
     */
    @GET
    Observable<OrgOrStudentResponseBean> getOrgOrStudentInfo(@Url String url,
                                                             @Header("X-Grt-rootSelId") String rootSelId,
                                                             @Header("X-Grt-App") String xGrtApp);

    /**
     * productType is an int and is always present in the form body. salePrice is a String and is
     * sent exactly as the caller formats it, so "12.50" reaches the server as 12.50 and not as a
     * number Retrofit reformats.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> applyOrderRefund(@Url String url,
                                             @Field("userId") String userId,
                                             @Field("orderNo") String orderNo,
                                             @Field("orderId") String orderId,
                                             @Field("productType") int productType,
                                             @Field("productName") String productName,
                                             @Field("salePrice") String salePrice,
                                             @Field("refundReason") String refundReason);

    /**
     * The int x is always sent. code and trail are URL-encoded into the query string, so a long
     * trail value makes the request URL correspondingly long.
     */
    @GET
    Observable<BehaviorVerifyResultResponseBean> checkBehaviorVerifyResult(@Url String url,
                                                                           @Query("x") int x,
                                                                           @Query("code") String code,
                                                                           @Query("trail") String trail);

    /**
     * Takes no parameter but the url, so any order identifier must already be embedded in the url
     * string the caller builds.
     */
    @GET
    Observable<OrderDetailResponseBean> getOrderDetail(@Url String url);

    /**
     * Carries only the url, so whatever selects the questionnaire has to be part of that url.
     */
    @GET
    Observable<CheckQuestionnaireBean> checkQuestionnaire(@Url String url);

    /**
     * itemId and classId are optional query parameters: either one left null is dropped from the
     * URL.
     */
    @GET
    Observable<ProjectQuestionnaireBean> getProjectQuestionnaire(@Url String url,
                                                                 @Query("itemId") String itemId,
                                                                 @Query("classId") String classId);

    /**
     * Adds projectId as a query parameter and returns the sign-in rule bean for that project.
     */
    @GET
    Observable<ProjectSignInRuleResponseBean> getProjectSignInRule(@Url String url,
                                                                   @Query("projectId") String projectId);

    /**
     * A bare GET on the url, with no extra parameters or headers.
     */
    @GET
    Observable<MemInfoResponseBean> getMemberInfo(@Url String url);

    /**
     * The form body holds only unitId. A null unitId leaves the body empty, but the POST is still
     * sent.
     */
    @FormUrlEncoded
    @POST
    Observable<ApplyJoinUnitResponseBean> applyJoinUnit(@Url String url,
                                                        @Field("unitId") String unitId);

    /**
     * pageNum and pageSize are ints and are always sent, so the caller and the server must agree
     * whether numbering starts at 0 or 1. bbsId and replyId are dropped when null. Shares its
     * response type with getCommunicationReplies.
     */
    @GET
    Observable<CommunicationReplyTwoListBean> getCommunicationSubReplies(@Url String url,
                                                                         @Query("bbsId") String bbsId,
                                                                         @Query("replyId") String replyId,
                                                                         @Query("pageNum") int pageNum,
                                                                         @Query("pageSize") int pageSize);

    /**
     * Only the url is sent, and the response is parsed as
     * OpenCourseRequireAndSituationResponseBean.
     */
    @GET
    Observable<OpenCourseRequireAndSituationResponseBean> getOpenCourseRequirement(@Url String url);

    /**
     * year, startYear and endYear are independent query parameters, and any null one is omitted. A
     * caller can therefore send a single year, a range, or both. The X-Grt-App header is skipped
     * when null.
     */
    @GET
    Observable<StudyRecordInfoResponseBean> getStudyRecordInfoByYear(@Url String url,
                                                                     @Query("year") String year,
                                                                     @Query("startYear") String startYear,
                                                                     @Query("endYear") String endYear,
                                                                     @Header("X-Grt-App") String xGrtApp);

    /**
     * Sends msgId as a query parameter on a GET, along with the X-Grt-App header. getMessageDetail
     * uses the same parameter without the header.
     */
    @GET
    Observable<ApiResponse> markMessageRead(@Url String url,
                                            @Query("msgId") String msgId,
                                            @Header("X-Grt-App") String xGrtApp);

    /**
     * The form key "temp-u-token" is sent literally with its hyphens. The boolean refresh becomes
     * "true" or "false", and the ints codeType and verifyType are always included, while a null
     * String field is left out.
     */
    @FormUrlEncoded
    @POST
    Observable<VerifyCodeResponse> postVerificationCode(@Url String url,
                                                        @Field("codeType") int codeType,
                                                        @Field("mobile") String mobile,
                                                        @Field("verifyType") int verifyType,
                                                        @Field("temp-u-token") String tempUToken,
                                                        @Field("refresh") boolean refresh,
                                                        @Field("platformId") String platformId,
                                                        @Field("verification") String verification,
                                                        @Field("token") String token);


    /**
     * Url-only GET returning AppAuthTokenResponseBean. fetchAppAuthToken declares exactly the same
     * request shape.
     */
    @GET
    Observable<AppAuthTokenResponseBean> getAppAuthToken(@Url String url);


    /**
     * The X-Grt-App header is declared before the query parameters, but it still goes into the
     * headers. projectYear is a boxed Integer, so null omits the year filter, whereas pageNum and
     * pageSize are always sent. For example, page 1, size 10, no name and no year gives
     * ?pageNum=1&pageSize=10.
     */
    @GET
    Observable<ChooseStudyEnrollResponseBean> getStudyEnrollList(@Url String url,
                                                                 @Header("X-Grt-App") String xGrtApp,
                                                                 @Query("pageNum") int pageNum,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("projectName") String projectName,
                                                                 @Query("projectYear") Integer projectYear);

    /**
     * Both fields are ints, so the form body always carries visitType and schemaType and is never
     * empty.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> reportVisit(@Url String url,
                                        @Field("visitType") int visitType,
                                        @Field("schemaType") int schemaType);

    /**
     * pageNum, pageSize and state are always present in the query. platformId is appended only
     * when it is non-null.
     */
    @GET
    Observable<MyProjectListBean> getMyProjectList(@Url String url,
                                                   @Query("pageNum") int pageNum,
                                                   @Query("pageSize") int pageSize,
                                                   @Query("state") int state,
                                                   @Query("platformId") String platformId);

    /**
     * platformId and projectId become query parameters. getCompleteInfoByProject declares an
     * identical request and response shape.
     */
    @GET
    Observable<CompleteInfoResponseBean> getCompleteInfo(@Url String url,
                                                         @Query("platformId") String platformId,
                                                         @Query("projectId") String projectId);


    /**
     * duration is an int and is always sent as its decimal string. The unit it is measured in is
     * set by the caller, since the code only forwards the number.
     */
    @GET
    Observable<ApiResponse> reportCourseDuration(@Url String url,
                                                 @Query("courseId") String courseId,
                                                 @Query("duration") int duration);

    /**
     * Sends platformId as a query parameter and parses the reply into the shared ApiResponse type.
     */
    @GET
    Observable<ApiResponse> getPlatformSetting(@Url String url,
                                               @Query("platformId") String platformId);

    /**
     * Adds categoryId to the query. getPartyFunctions sends the same parameter but expects a
     * different bean.
     */
    @GET
    Observable<TeachingActivitiesResponseBean> getTeachingActivities(@Url String url,
                                                                     @Query("categoryId") String categoryId);


    /**
     * orderId is the sole query parameter, and it is dropped when null.
     */
    @GET
    Observable<OrderItemInvoiceInfoResponseBean> getOrderItemInvoiceInfo(@Url String url,
                                                                         @Query("orderId") String orderId);


    /**
     * All four values are String form fields, so any null one is absent from the body and is not
     * sent as an empty value.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> updateStudentName(@Url String url,
                                              @Field("orgId") String orgId,
                                              @Field("projectId") String projectId,
                                              @Field("classId") String classId,
                                              @Field("studentName") String studentName);
    /**
     * Despite returning a creation-style bean, this is a GET that carries only orgId in the query
     * string.
     */
    @GET
    Observable<CreateByTjzjResponseBean> createTjzjRecord(@Url String url,
                                                          @Query("orgId") String orgId);

    /**
     * A url-only GET, parsed into ApiResponse's sibling type ApplyRefundDescResponseBean.
     */
    @GET
    Observable<ApplyRefundDescResponseBean> getApplyRefundDesc(@Url String url);


    /**
     * itemId goes in the query. getCourseAndTestModules sends the same parameter to a different
     * url shape and result type.
     */
    @GET
    Observable<CourseModuleResponseBean> getCourseModules(@Url String url,
                                                          @Query("itemId") String itemId);


    /**
     * sourceType is a String, sent only when non-null. Both paging ints are always sent.
     */
    @GET
    Observable<MeetingListBean> getMeetingList(@Url String url,
                                               @Query("sourceType") String sourceType,
                                               @Query("pageNum") int pageNum,
                                               @Query("pageSize") int pageSize);


    /**
     * Each map entry becomes one form field, in the map's iteration order. Retrofit throws
     * IllegalArgumentException for a null map, a null key or a null value, and an empty map
     * produces an empty body.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postFormFields(@Url String url,
                                           @FieldMap Map<String, String> formFields);

    /**
     * Sends nothing but the url and parses the segment study records from the reply.
     */
    @GET
    Observable<SegmentListStudyRecordRespomseBean> getSegmentStudyRecords(@Url String url);

    /**
     * Adds userId as a query parameter on a GET.
     */
    @GET
    Observable<ApiResponse> getUserState(@Url String url,
                                         @Query("userId") String userId);


    /**
     * Here rootSelId is a query parameter, not the X-Grt-rootSelId header used by other calls, so
     * the server reads it from the URL.
     */
    @GET
    Observable<FaceProjectCheckNeedInfoResponseBean> getFaceProjectCheckInfo(@Url String url,
                                                                             @Query("projectId") String projectId,
                                                                             @Query("loginUserId") String loginUserId,
                                                                             @Query("rootSelId") String rootSelId);


    /**
     * The three named fields are written first, followed by the map entries. A map that also holds
     * "platformId" produces that key twice in the body, because form encoding keeps duplicates.
     * Null map values throw before sending.
     */
    @FormUrlEncoded
    @POST
    Observable<PostCompleteInfoResponseBean> postCompleteInfo(@Url String url,
                                                              @Field("platformId") String platformId,
                                                              @Field("projectId") String projectId,
                                                              @Field("orgId") String orgId,
                                                              @FieldMap Map<String, String> fields);


    /**
     * Same request shape as getAppAuthToken: a GET on the url with no other parameters.
     */
    @GET
    Observable<AppAuthTokenResponseBean> fetchAppAuthToken(@Url String url);

    /**
     * projectId and subid go in the form body, and rootSelId and xGrtApp go in as headers.
     * postProjectSubscription is the same call without the rootSelId header.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitProjectSubscription(@Url String url,
                                                      @Field("projectId") String projectId,
                                                      @Field("subid") String subid,
                                                      @Header("X-Grt-rootSelId") String rootSelId,
                                                      @Header("X-Grt-App") String xGrtApp);


    /**
     * All four identifiers are optional query parameters. getCourseTestExamInfo sends the
     * identical set but expects CourseTestExamInfoResponseBean.
     */
    @GET
    Observable<ApiResponse> getItemExamState(@Url String url,
                                             @Query("itemId") String itemId,
                                             @Query("projectId") String projectId,
                                             @Query("classId") String classId,
                                             @Query("itemExamId") String itemExamId);

    /**
     * rootSelId is sent as a form field here, followed by the map entries. The X-Grt-App header
     * comes last in the signature but is still a header. A null in the map throws before any
     * request is made.
     */
    @FormUrlEncoded
    @POST
    Observable<SubmitTrainExperienceResponseBean> submitTrainExperience(@Url String url,
                                                                        @Field("rootSelId") String rootSelId,
                                                                        @FieldMap Map<String, String> formFields,
                                                                        @Header("X-Grt-App") String xGrtApp);


    /**
     * courseId and identity are the only two form fields. Both are Strings, and either is omitted
     * when null.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postCourseIdentity(@Url String url,
                                               @Field("courseId") String courseId,
                                               @Field("identity") String identity);


    /**
     * classesId is an optional query value, and pageNum and pageSize are always sent.
     * getFaceProjectTeacherList shares exactly this query shape.
     */
    @GET
    Observable<FaceProjectCourseMeansListResponseBean> getFaceProjectCourseMeans(@Url String url,
                                                                                 @Query("classesId") String classesId,
                                                                                 @Query("pageNum") int pageNum,
                                                                                 @Query("pageSize") int pageSize);


    /**
     * verifyType is an int and always appears in the form body. The mobile and verificationCode
     * fields are dropped if null.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitVerificationCode(@Url String url,
                                                   @Field("mobile") String mobile,
                                                   @Field("verificationCode") String verificationCode,
                                                   @Field("verifyType") int verifyType);


    /**
     * The Java parameter username is sent under the form key "u". thirdparty is an int and is
     * always present. The remaining fields match those of oneKeyLogin and registerAccount.
     */
    @FormUrlEncoded
    @POST
    Observable<WeChatLoginResponseBean> loginWithWeChat(@Url String url,
                                                        @Field("thirdparty") int thirdparty,
                                                        @Field("ct") String ct,
                                                        @Field("token") String token,
                                                        @Field("u") String username,
                                                        @Field("platformId") String platformId,
                                                        @Field("appType") String appType,
                                                        @Field("sourceId") String sourceId,
                                                        @Field("accessUrl") String accessUrl,
                                                        @Field("registType") String registType,
                                                        @Field("systemType") String systemType,
                                                        @Field("resourcesId") String resourcesId);


    /**
     * memberId and taskTemplateId are optional query filters, and the two paging ints are always
     * sent.
     */
    @GET
    Observable<HomeworkClassListBean> getHomeworkClassList(@Url String url,
                                                           @Query("memberId") String memberId,
                                                           @Query("taskTemplateId") String taskTemplateId,
                                                           @Query("pageNum") int pageNum,
                                                           @Query("pageSize") int pageSize);


    /**
     * Every String filter is optional, and a null one is left off the URL, so trainingYear, a year
     * range and a time range can be combined freely. With reportType "1", page 1, size 20 and the
     * rest null, the query is ?reportType=1&pageNum=1&pageSize=20.
     */
    @GET
    Observable<StudyRecordListResponseBean> getStudyRecordList(@Url String url,
                                                               @Query("reportType") String reportType,
                                                               @Query("pageNum") int pageNum,
                                                               @Query("pageSize") int pageSize,
                                                               @Query("trainingYear") String trainingYear,
                                                               @Query("startYear") String startYear,
                                                               @Query("endYear") String endYear,
                                                               @Query("startTime") String startTime,
                                                               @Query("endTime") String endTime,
                                                               @Header("X-Grt-App") String xGrtApp);


    /**
     * id is the only query parameter, and the reply is parsed into
     * FaceHomeworkUserDescResponseBean.
     */
    @GET
    Observable<FaceHomeworkUserDescResponseBean> getFaceHomeworkUserDesc(@Url String url,
                                                                         @Query("id") String id);

    /**
     * The form body holds just courseId. A null courseId still sends a POST, but with an empty
     * body.
     */
    @FormUrlEncoded
    @POST
    Observable<EnrollLessonResponseBean> enrollLesson(@Url String url,
                                                      @Field("courseId") String courseId);

    /**
     * Adds id as a query parameter and returns the merchant state bean.
     */
    @GET
    Observable<CreditsMerchantStateBean> getCreditsMerchantState(@Url String url,
                                                                 @Query("id") String id);


    /**
     * The form body comes entirely from the map, and the two values go in as headers. An empty map
     * sends an empty form, and a null key or value throws before sending.
     */
    @FormUrlEncoded
    @POST
    Observable<ChooseSignUpResponseBean> submitChooseSignUp(@Url String url,
                                                            @FieldMap Map<String, String> formFields,
                                                            @Header("X-Grt-rootSelId") String rootSelId,
                                                            @Header("X-Grt-App") String xGrtApp);


    /**
     * projectId is sent in the query string of a GET.
     */
    @GET
    Observable<ApiResponse> getProjectStatus(@Url String url,
                                             @Query("projectId") String projectId);


    /**
     * Only the X-Grt-App header accompanies the url. A null header value simply omits the header.
     */
    @GET
    Observable<SystemMessageNoReadResponseBean> getUnreadSystemMessageCount(@Url String url,
                                                                            @Header("X-Grt-App") String xGrtApp);

    /**
     * bizId and workId go into the form body, while source, deviceType, orgId and projectId go
     * into the URL's query string. The two ints are always present there.
     */
    @FormUrlEncoded
    @POST
    Observable<CheckFacialResultResponseBean> checkFacialResult(@Url String url,
                                                                @Field("bizId") String bizId,
                                                                @Field("workId") String workId,
                                                                @Query("source") int source,
                                                                @Query("deviceType") int deviceType,
                                                                @Query("orgId") String orgId,
                                                                @Query("projectId") String projectId);


    /**
     * The same as getCommunicationSubReplies without replyId, and it returns the same bean type.
     */
    @GET
    Observable<CommunicationReplyTwoListBean> getCommunicationReplies(@Url String url,
                                                                     @Query("bbsId") String bbsId,
                                                                     @Query("pageNum") int pageNum,
                                                                     @Query("pageSize") int pageSize);


    /**
     * A url-only GET. postOpenLessonLike sends a POST to a url and returns the same bean.
     */
    @GET
    Observable<OpenLessonLikeResponseBean> getOpenLessonLikes(@Url String url);


    /**
     * courseIds is a single String field, so the caller must join several ids into one value.
     * Whatever format it uses is sent as written, form-encoded.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postItemCourses(@Url String url,
                                            @Field("itemId") String itemId,
                                            @Field("courseIds") String courseIds);


    /**
     * The form key is spelled "questionNaireId". bizType is an int and is always sent, and the
     * String fields are dropped when null.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitQuestionnaire(@Url String url,
                                                @Field("questionNaireId") String questionNaireId,
                                                @Field("bizId") String bizId,
                                                @Field("bizType") int bizType,
                                                @Field("setNaireId") String setNaireId,
                                                @Field("targetId") String targetId);


    /**
     * id goes into the query string. The body holds studentId first, then the map entries, then
     * businessDict, following the parameter order.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postStudentBusinessDictWithId(@Url String url,
                                                          @Query("id") String id,
                                                          @Field("studentId") String studentId,
                                                          @FieldMap Map<String, String> formFields,
                                                          @Field("businessDict") String businessDict);


    /**
     * The Java parameter classIds is sent under the query key "classId". memberId and projectId
     * are optional, and the paging ints are always present.
     */
    @GET
    Observable<FaceQuestionnaireListResponseBean> getFaceQuestionnaireList(@Url String url,
                                                                           @Query("projectId") String projectId,
                                                                           @Query("classId") String classIds,
                                                                           @Query("memberId") String memberId,
                                                                           @Query("pageNum") int pageNum,
                                                                           @Query("pageSize") int pageSize);


    /**
     * Same four optional query parameters as getItemExamState, with a typed result bean instead of
     * ApiResponse.
     */
    @GET
    Observable<CourseTestExamInfoResponseBean> getCourseTestExamInfo(@Url String url,
                                                                     @Query("itemId") String itemId,
                                                                     @Query("projectId") String projectId,
                                                                     @Query("classId") String classId,
                                                                     @Query("itemExamId") String itemExamId);


    /**
     * A bare GET on the url, parsed into MerchantManagerBean.
     */
    @GET
    Observable<MerchantManagerBean> getMerchantManager(@Url String url);

    /**
     * Six String form fields, with idenCode, idenUserName and idenUserPass alongside imgCode and
     * key. Any null one is omitted from the body.
     */
    @FormUrlEncoded
    @POST
    Observable<OrganizationalLoginResponseBean> loginOrganization(@Url String url,
                                                                  @Field("idenCode") String idenCode,
                                                                  @Field("idenUserName") String idenUserName,
                                                                  @Field("idenUserPass") String idenUserPass,
                                                                  @Field("imgCode") String imgCode,
                                                                  @Field("key") String key,
                                                                  @Field("platformId") String platformId);

    /**
     * studentId and businessDict are form fields, and xGrtApp is a header.
     * postStudentBusinessDictWithId adds a query id and extra map fields.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postStudentBusinessDict(@Url String url,
                                                    @Field("studentId") String studentId,
                                                    @Field("businessDict") String businessDict,
                                                    @Header("X-Grt-App") String xGrtApp);


    /**
     * The url plus the X-Grt-App header make up the whole request.
     */
    @GET
    Observable<TrainExperienceDescResponseBean> getTrainExperienceDesc(@Url String url, @Header("X-Grt-App") String xGrtApp);

    /**
     * temp-u-token is a form field. A null tempUToken omits it, and verifyType, being an int, is
     * always sent.
     */
    @FormUrlEncoded
    @POST
    Observable<ActiveAccountResponseBean> activateAccount(@Url String url,
                                   @Field("verificationCode") String verificationCode,
                                   @Field("newPassword") String newPassword,
                                   @Field("mobile") String mobile,
                                   @Field("verifyType") int verifyType,
                                   @Field("temp-u-token") String tempUToken);

    /**
     * verifyType is the only int field and is always sent. The remaining String fields, including
     * the source and registration fields shared with the login calls, are omitted when null.
     */
    @FormUrlEncoded
    @POST
    Observable<SignUpAccountResponseBean> registerAccount(@Url String url,
                                   @Field("mobile") String mobile,
                                   @Field("verificationCode") String verificationCode,
                                   @Field("verifyType") int verifyType,
                                   @Field("password") String password,
                                   @Field("platformId") String platformId,
                                   @Field("appType") String appType,
                                   @Field("sourceId") String sourceId,
                                   @Field("accessUrl") String accessUrl,
                                   @Field("registType") String registType,
                                   @Field("systemType") String systemType,
                                   @Field("resourcesId") String resourcesId);


    /**
     * Posts mobile, code, verifyType, the new password and platformId as form fields. verifyType
     * is always included.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> resetPassword(@Url String url,
                                          @Field("mobile") String mobile,
                                          @Field("verificationCode") String verificationCode,
                                          @Field("verifyType") int verifyType,
                                          @Field("password") String password,
                                          @Field("platformId") String platformId);


    /**
     * submitStatus is an int and is always in the body, while reviewStatus is a String and
     * disappears when null. attachment, attachmentName and attachmentInfo are independent fields.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitHomeworkAnswer(@Url String url,
                                                 @Field("memberAnswer") String memberAnswer,
                                                 @Field("submitStatus") int submitStatus,
                                                 @Field("attachment") String attachment,
                                                 @Field("id") String id,
                                                 @Field("attachmentName") String attachmentName,
                                                 @Field("attachmentInfo") String attachmentInfo,
                                                 @Field("reviewStatus") String reviewStatus);


    /**
     * The form body is just the nickname field. A null nickname sends an empty form.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> updateNickname(@Url String url, @Field("nickname") String nickname);

    /**
     * 获取文章播放列表使用的classids数据
     */
    @GET
    Observable<LessonArticleListBean> getLessonArticleList(@Url String url,
                                                           @Query("classids") String classids,
                                                           @Query("keywords") String keywords,
                                                           @Query("page") int page,
                                                           @Query("pagenum") int pagenum);


    /**
     * courseId and projectId are optional query parameters on a GET.
     */
    @GET
    Observable<OfflineCourseDescBean> getOfflineCourseDesc(@Url String url,
                                                           @Query("courseId") String courseId,
                                                           @Query("projectId") String projectId);


    /**
     * Sends id as a query parameter and returns ApiResponse.
     */
    @GET
    Observable<ApiResponse> getRecordDetail(@Url String url, @Query("id") String id);

    /**
     * The same itemId query as getCourseModules, parsed into a different module-list bean.
     */
    @GET
    Observable<CourseAndTestModuleListResponseBean> getCourseAndTestModules(@Url String url,
                                                                            @Query("itemId") String itemId);


    /**
     * All four values are Strings, including projectBbsReplyLevel and type, so they are sent
     * exactly as the caller writes them.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postBbsReply(@Url String url,
                                         @Field("projectBbsId") String projectBbsId,
                                         @Field("projectBbsReplyId") String projectBbsReplyId,
                                         @Field("projectBbsReplyLevel") String projectBbsReplyLevel,
                                         @Field("type") String type);

    /**
     * 获取文章播放内容
     */
    @GET
    Observable<LessonArticleContentBean> getLessonArticleContent(@Url String url,
                                                                 @Query("id") String id);

    /**
     * CheckWhetherJoin
     */
    @GET
    Observable<CheckWhetherJoinBean> checkWhetherJoined(@Url String url);


    /**
     * name and idCard are query parameters alongside bizId, orgId and projectId. The source and
     * deviceType ints are always appended.
     */
    @GET
    Observable<ApiResponse> getFacialVerifyResult(@Url String url,
                                                  @Query("name") String name,
                                                  @Query("idCard") String idCard,
                                                  @Query("bizId") String bizId,
                                                  @Query("source") int source,
                                                  @Query("deviceType") int deviceType,
                                                  @Query("orgId") String orgId,
                                                  @Query("projectId") String projectId);

    /**
     * 获取vr播放地址
     */
    @GET
    Observable<CourseVrUrlResponseBean> getCourseVrUrl(@Url String url,
                                                       @Query("projectId") String projectId,
                                                       @Query("courseToken") String courseToken);

    /**
     * 获取签到信息
     */
    @GET
    Observable<ProjectSignInInfoResponseBean> getProjectSignInInfo(@Url String url,
                                                                   @Query("projectId") String projectId);


    /**
     * mobile, verificationCode and verifyType as query parameters. queryVerificationCode,
     * checkVerificationCodeState and validateVerificationCode send the same three, and
     * checkAuthCode does too with its own bean.
     */
    @GET
    Observable<ApiResponse> confirmVerificationCode(@Url String url,
                                                    @Query("mobile") String mobile,
                                                    @Query("verificationCode") String verificationCode,
                                                    @Query("verifyType") int verifyType);

    /**
     * 获取直播介绍
     */
    @GET
    Observable<LiveDescResponseBean> getLiveDesc(@Url String url);

    // 获取课程基本信息
    @GET
    Observable<CourseBasicInfoResponseBean> getCourseBasicInfo(@Url String url,
                                                               @Query("segId") String segId);

    /**
     * sourceId and sourceType are two String form fields, and each is dropped when null.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postSourceRecord(@Url String url,
                                             @Field("sourceId") String sourceId,
                                             @Field("sourceType") String sourceType);


    /**
     * Identical request shape to confirmVerificationCode; only the url passed by the caller
     * differs.
     */
    @GET
    Observable<ApiResponse> queryVerificationCode(@Url String url,
                                                  @Query("mobile") String mobile,
                                                  @Query("verificationCode") String verificationCode,
                                                  @Query("verifyType") int verifyType);

    /**
     * Like submitProjectSubscription but without the rootSelId header. The projectId and subid
     * form fields and the X-Grt-App header remain.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postProjectSubscription(@Url String url,
                                                    @Field("projectId") String projectId,
                                                    @Field("subid") String subid,
                                                    @Header("X-Grt-App") String xGrtApp);


    /**
     * 获取回看地址
     */
    @GET
    Observable<LiveRecordUrlResponseBean> getLiveRecordUrl(@Url String url,
                                                           @Query("sourceType") String sourceType,
                                                           @Query("recordId") String recordId,
                                                           @Query("sourceId") String sourceId);

    /**
     * Although it returns certificate info, this is a form POST carrying orgId, projectId and
     * classId in the body.
     */
    @FormUrlEncoded
    @POST
    Observable<CertificateInfoResponseBean> getCertificateInfo(@Url String url,
                                                               @Field("orgId") String orgId,
                                                               @Field("projectId") String projectId,
                                                               @Field("classId") String classId);


    /**
     * projectId and orgId are optional query parameters.
     */
    @GET
    Observable<OfflineCheckStateBean> getOfflineCheckState(@Url String url,
                                                           @Query("projectId") String projectId,
                                                           @Query("orgId") String orgId);


    /**
     * dataIds is one String field, so a list of ids must already be joined by the caller.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postDataIds(@Url String url,
                                        @Field("dataIds") String dataIds);

    /**
     * The Java parameter classIds is sent under "classId", just as in getFaceQuestionnaireList,
     * but without the paging parameters.
     */
    @GET
    Observable<FaceQuestionnaireListResponseBean> getClassQuestionnaireList(@Url String url,
                                                                            @Query("classId") String classIds);


    /**
     * playTime is a boxed Long: null drops it, and 125000L is sent as playTime=125000. The other
     * identifiers are optional Strings.
     */
    @GET
    Observable<ApiResponse> reportPlayProgress(@Url String url,
                                               @Query("courseId") String courseId,
                                               @Query("chapterId") String chapterId,
                                               @Query("projectId") String projectId,
                                               @Query("playTime") Long playTime,
                                               @Query("orgId") String orgId);


    /**
     * The header comes first, then year, which is optional, and payState, which is always sent.
     */
    @GET
    Observable<PartyFeeListResponseBean> getPartyFeeList(@Url String url,
                                                         @Header("X-Grt-App") String xGrtApp,
                                                         @Query("year") String year,
                                                         @Query("payState") int payState);

    /**
     * rootSelId is a query parameter here, not a header.
     */
    @GET
    Observable<SignupconfigSstudentListBean> getSignupStudentConfigList(@Url String url,
                                                                        @Query("rootSelId") String rootSelId);


    /**
     * rootSelId comes first, then xGrtApp. getStudentInfoByRoot takes the same two headers in the
     * reverse order, and swapping the arguments compiles but sends each value under the wrong
     * header.
     */
    @GET
    Observable<GetStudentInfoResponse> getStudentInfo(@Url String url, @Header("X-Grt-rootSelId") String rootSelId, @Header("X-Grt-App") String xGrtApp);

    /**
     * A url-only GET returning the open-course study minutes bean.
     */
    @GET
    Observable<OpenCourseStudyMinutesResponseBean> getOpenCourseStudyMinutes(@Url String url);


    /**
     * assessType is the only query parameter.
     */
    @GET
    Observable<ItemDescStatisticsResponseBean> getItemDescStatistics(@Url String url,
                                                                     @Query("assessType") String assessType);


    /**
     * A DELETE with no body, so the unit to remove must be encoded in the url.
     */
    @DELETE
    Observable<DeleteJoinUnitResponseBean> deleteJoinedUnit(@Url String url);


    /**
     * verifyType is an int and always appears. The other fields are Strings, and a null one is
     * omitted.
     */
    @FormUrlEncoded
    @POST
    Observable<MobileLoginResponseBean> loginWithMobile(@Url String url,
                                                        @Field("mobile") String mobile,
                                                        @Field("verificationCode") String verificationCode,
                                                        @Field("verifyType") int verifyType,
                                                        @Field("platformId") String platformId);


    /**
     * Header order here is xGrtApp then rootSelId, the reverse of getStudentInfo, so callers must
     * match this signature.
     */
    @GET
    Observable<GetStudentInfoResponse> getStudentInfoByRoot(@Url String url,
                                                            @Header("X-Grt-App") String xGrtApp,
                                                            @Header("X-Grt-rootSelId") String rootSelId);


    /**
     * projectId is a primitive long and is always sent as its decimal string, for example
     * projectId=42.
     */
    @FormUrlEncoded
    @POST
    Observable<ProjectMandatoryNoticeResponseBean> getProjectMandatoryNotice(@Url String url, @Field("projectId") long projectId);


    /**
     * The X-Grt-App header is the only addition to the url.
     */
    @GET
    Observable<DicsAllChildrenResponseBean> getAllDictChildren(@Url String url, @Header("X-Grt-App") String xGrtApp);


    @Streaming
    @GET
    Observable<ResponseBody> downloadFileRange(@Url String url,
                                               @Header("Range") String rangeHeader);


    /**
     * A bare GET whose bean carries a key. loginWithPassword and loginOrganization both take a
     * "key" form field.
     */
    @GET
    Observable<VerificationCodeGetKeyBean> getVerificationCodeKey(@Url String url);


    /**
     * merchantOrderId, merchantId and remark are String form fields, and a null remark is simply
     * omitted.
     */
    @FormUrlEncoded
    @POST
    Observable<MerchantorderAcceptBean> acceptMerchantOrder(@Url String url,
                                                            @Field("merchantOrderId") String merchantOrderId,
                                                            @Field("merchantId") String merchantId,
                                                            @Field("remark") String remark);


    /**
     * rootSelId is sent as a query parameter.
     */
    @GET
    Observable<DeclareTypeListBean> getDeclareTypeList(@Url String url, @Query("rootSelId") String rootSelId);


    @GET
    Observable<CheckAuthCodeResponseBean> checkAuthCode(@Url String url,
                                                        @Query("mobile") String mobile,
                                                        @Query("verificationCode") String verificationCode,
                                                        @Query("verifyType") int verifyType);


    /**
     * Like downloadFileRange but without a Range header, so the whole resource streams. The
     * ResponseBody still has to be read and closed by the consumer.
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadStream(@Url String url);


    /**
     * Despite the name this is a GET, so content travels in the query string and long text
     * lengthens the URL. projectId is a primitive long and is always present.
     */
    @GET
    Observable<ApiResponse> postBbsContent(@Url String url,
                                           @Query("id") String id,
                                           @Query("projectId") long projectId,
                                           @Query("bbsId") String bbsId,
                                           @Query("content") String content);


    /**
     * type is an int query parameter, and the two values are headers whose order in the signature
     * differs from getStudentInfo.
     */
    @GET
    Observable<RoleOrSubjectResponseBean> getRoleOrSubjects(@Url String url,
                                                            @Query("type") int type,
                                                            @Header("X-Grt-App") String xGrtApp,
                                                            @Header("X-Grt-rootSelId") String rootSelId);


    /**
     * payforType is an int and is always sent. getPayInfoByTenant is the same call without appId.
     */
    @FormUrlEncoded
    @POST
    Observable<PayInfoResponseBean> getPayInfo(@Url String url,
                                               @Field("payforType") int payforType,
                                               @Field("tenantId") String tenantId,
                                               @Field("appId") String appId);


    /**
     * Three optional String query parameters; any null one is left off.
     */
    @GET
    Observable<UnitListResponseBean> getUnitList(@Url String url,
                                                 @Query("sourceType") String sourceType,
                                                 @Query("projectId") String projectId,
                                                 @Query("unitName") String unitName);


    /**
     * source and type are primitive longs and are always appended. noticeId and orgId are omitted
     * when null.
     */
    @GET
    Observable<ApiResponse> reportNoticeRead(@Url String url,
                                             @Query("noticeId") String noticeId,
                                             @Query("orgId") String orgId,
                                             @Query("source") long source,
                                             @Query("type") long type);


    /**
     * A POST whose form body holds only projectId.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> submitProjectAction(@Url String url,
                                                @Field("projectId") String projectId);


    /**
     * A url-only GET for the train-learn detail bean.
     */
    @GET
    Observable<TrainLearnDetaiBean> getTrainLearnDetail(@Url String url);


    /**
     * projectId is a boxed Long, so a null value omits the parameter entirely.
     */
    @GET
    Observable<StudyPeriodResponseBean> getStudyPeriod(@Url String url,
                                                       @Query("projectId") Long projectId);


    /**
     * The Base64 text is form-encoded, so '+', '/' and '=' are percent-escaped and the body grows.
     * "ab+/=" is sent as ab%2B%2F%3D.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> uploadBase64Image(@Url String url,
                                              @Field("base64String") String base64String);


    /**
     * The same categoryId query as getTeachingActivities, with a different result bean.
     */
    @GET
    Observable<PartyFunctionResponseBean> getPartyFunctions(@Url String url,
                                                            @Query("categoryId") String categoryId);


    /**
     * A url-only GET parsed into LessonDetailStateResponseBean.
     */
    @GET
    Observable<LessonDetailStateResponseBean> getLessonDetailState(@Url String url);


    /**
     * Map values are Objects turned into strings with toString, so the Integer 30 is sent as "30".
     * A null key or value throws before the request.
     */
    @FormUrlEncoded
    @POST
    Observable<StudyTimingResponseBean> postStudyTiming(@Url String url,
                                                        @FieldMap Map<String, Object> fields);


    /**
     * Nothing but the url is sent.
     */
    @GET
    Observable<JudgeAiCourseResponseBean> judgeAiCourse(@Url String url);


    /**
     * The GET counterpart of postProjectSubscription: projectId and subid go in the query, and
     * X-Grt-App in a header.
     */
    @GET
    Observable<ApiResponse> getProjectSubscription(@Url String url,
                                                   @Query("projectId") String projectId,
                                                   @Query("subid") String subid,
                                                   @Header("X-Grt-App") String xGrtApp);


    /**
     * A Content-Type header given here replaces the media type of the form body. A value that is
     * not a valid media type makes Retrofit throw IllegalArgumentException, and null leaves the
     * form default in place.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postSignType(@Url String url,
                                         @Field("id") String id,
                                         @Field("signType") int signType,
                                         @Header("Content-Type") String contentType);


    /**
     * A url-only GET for the shopping cart list.
     */
    @GET
    Observable<ShoppingCartListResponseBean> getShoppingCartList(@Url String url);


    /**
     * Get student info
     */

    @GET
    Observable<GetStudentInfoResponse> getStudentProfile(@Url String url, @Header("X-Grt-App") String xGrtApp);

    /**
     * A DELETE whose dataIds travel as a query parameter, because a DELETE here has no body.
     */
    @DELETE
    Observable<DeleteShoppingCartCommodityResponseBean> deleteShoppingCartItems(@Url String url,
                                                                                @Query("dataIds") String dataIds);


    /**
     * The X-Grt-App header is the only extra request data.
     */
    @GET
    Observable<BusinessInfoResponseBean> getBusinessInfo(@Url String url, @Header("X-Grt-App") String xGrtApp);


    /**
     * projectId is the lone query parameter.
     */
    @GET
    Observable<CertificateUrlBean> getCertificateUrl(@Url String url,
                                                     @Query("projectId") String projectId);

    /**
     * A url-only GET parsed into TrainLessonDetailResponseBean.
     */
    @GET
    Observable<TrainLessonDetailResponseBean> getTrainLessonDetail(@Url String url);

    /**
     * 培训模式
     */
    @GET
    Observable<TrainModeResponseBean> getTrainMode(@Url String url, @Header("X-Grt-App") String xGrtApp);

    // 课程详情（主页、目录等通用数据）
    @GET
    Observable<CourseBaseResponseBean> getCourseBase(@Url String url);


    /**
     * username, password, imgCode, key and platformId are all String form fields, and any null one
     * is omitted.
     */
    @FormUrlEncoded
    @POST
    Observable<PasswordLoginResponseBean> loginWithPassword(@Url String url,
                                                            @Field("username") String username,
                                                            @Field("password") String password,
                                                            @Field("imgCode") String imgCode,
                                                            @Field("key") String key,
                                                            @Field("platformId") String platformId);


    /**
     * Sends projectId as a query parameter.
     */
    @GET
    Observable<FaceProjectDescBean> getFaceProjectDesc(@Url String url,
                                                       @Query("projectId") String projectId);


    /**
     * Same query shape as getFaceProjectDesc, but returns ApiResponse.
     */
    @GET
    Observable<ApiResponse> getProjectInfo(@Url String url,
                                           @Query("projectId") String projectId);


    /**
     * name and idCard are optional query parameters.
     */
    @GET
    Observable<ApiResponse> verifyIdentity(@Url String url,
                                           @Query("name") String name,
                                           @Query("idCard") String idCard);


    /**
     * projectId, itemId and classId are optional query filters.
     */
    @GET
    Observable<ExamListResponseBean> getExamList(@Url String url,
                                                 @Query("projectId") String projectId,
                                                 @Query("itemId") String itemId,
                                                 @Query("classId") String classId);


    /**
     * A narrower form of getStudyRecordInfoByYear, with only year and the X-Grt-App header.
     */
    @GET
    Observable<StudyRecordInfoResponseBean> getStudyRecordSummary(@Url String url,
                                                                  @Query("year") String year,
                                                                  @Header("X-Grt-App") String xGrtApp);


    /**
     * The same as getPayInfo minus the appId field; payforType is always present.
     */
    @FormUrlEncoded
    @POST
    Observable<PayInfoResponseBean> getPayInfoByTenant(@Url String url,
                                                       @Field("payforType") int payforType,
                                                       @Field("tenantId") String tenantId);


    /**
     * A url-only GET returning ApiResponse.
     */
    @GET
    Observable<ApiResponse> getStatusInfo(@Url String url);


    /**
     * Both paging ints are always appended to the query.
     */
    @GET
    Observable<GetTeamStudyListResponse> getTeamStudyList(@Url String url,
                                                          @Query("pageNum") int pageNum,
                                                          @Query("pageSize") int pageSize);


    /**
     * Identical request and response shape to getCompleteInfo.
     */
    @GET
    Observable<CompleteInfoResponseBean> getCompleteInfoByProject(@Url String url,
                                                                  @Query("platformId") String platformId,
                                                                  @Query("projectId") String projectId);


    /**
     * cardNo is the only form field. bindCardToProject adds projectId, and verifyStudyCard sends
     * cardNo as a query instead.
     */
    @FormUrlEncoded
    @POST
    Observable<BindCardResponseBean> bindStudyCard(@Url String url,
                                                   @Field("cardNo") String cardNo);


    /**
     * projectId and month are optional Strings. The month format is whatever the caller passes.
     */
    @GET
    Observable<ProjectSignInRecordResponseBean> getProjectSignInRecords(@Url String url,
                                                                        @Query("projectId") String projectId,
                                                                        @Query("month") String month);


    /**
     * courseId and orgId are optional query parameters.
     */
    @GET
    Observable<OpenLessonNoLoginRequiredResponseBean> getOpenLessonNoLogin(@Url String url,
                                                                           @Query("courseId") String courseId,
                                                                           @Query("orgId") String orgId);


    /**
     * A url-only GET for the open-course study description.
     */
    @GET
    Observable<OpenCourseStudyDescResponseBean> getOpenCourseStudyDesc(@Url String url);


    /**
     * The reply is converted into AreaDataBean, a type from the picker library, so its fields must
     * match the JSON the url returns.
     */
    @GET
    Observable<AreaDataBean> getAreaData(@Url String url);


    /**
     * cardNo is sent in the query string rather than a form body.
     */
    @GET
    Observable<VerifyStudyCardResponseBean> verifyStudyCard(@Url String url,
                                                            @Query("cardNo") String cardNo);


    /**
     * projectId and classId are optional query parameters. getProjectCertificationPic uses the
     * same pair.
     */
    @GET
    Observable<ProjectCertificationStateResponseBean> getProjectCertificationState(@Url String url,
                                                                                   @Query("projectId") String projectId,
                                                                                   @Query("classId") String classId);


    /**
     * platformId is the only query parameter.
     */
    @GET
    Observable<ProjectEnrollIndexhandleResponseBean> getProjectEnrollIndex(@Url String url,
                                                                           @Query("platformId") String platformId);


    /**
     * engName and rootSelId are query parameters, and xGrtApp is a header.
     */
    @GET
    Observable<EngNameResponseBean> checkEngName(@Url String url,
                                                 @Query("engName") String engName,
                                                 @Query("rootSelId") String rootSelId,
                                                 @Header("X-Grt-App") String xGrtApp);


    /**
     * Sends the current and new password as two form fields.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> changePassword(@Url String url,
                                           @Field("password") String password,
                                           @Field("newPassword") String newPassword);


    // Get organization student info

    @GET
    Observable<OrgstudentInfoBean> getOrgStudentInfo(@Url String url,
                                                     @Query("orgId") String orgId);


    /**
     * The query key is "dataIdStr", so multiple ids must be joined into one string by the caller.
     */
    @GET
    Observable<OrderInvoiceInfoByDataIdsResponseBean> getOrderInvoiceInfo(@Url String url,
                                                                          @Query("dataIdStr") String dataIdStr);


    /**
     * Four optional String filters plus two paging ints, which are always sent.
     */
    @GET
    Observable<TeamProjectHomeworkListResponseBean> getTeamProjectHomeworks(@Url String url,
                                                                            @Query("memberId") String memberId,
                                                                            @Query("taskType") String taskType,
                                                                            @Query("classId") String classId,
                                                                            @Query("classCourseId") String classCourseId,
                                                                            @Query("pageNum") int pageNum,
                                                                            @Query("pageSize") int pageSize);


    /**
     * Four String form fields, including both newPassword and confirmPassword; the request carries
     * both, and nothing here compares them.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> changeMerchantPassword(@Url String url,
                                                   @Field("merchantId") String merchantId,
                                                   @Field("oldPassword") String oldPassword,
                                                   @Field("newPassword") String newPassword,
                                                   @Field("confirmPassword") String confirmPassword);


    /**
     * u-token is passed as a header on this call, before the url argument. The remaining fields
     * mirror loginWithWeChat, with username sent under "u".
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> bindThirdPartyAccount(@Header("u-token") String uToken,
                                                  @Url String url,
                                                  @Field("thirdparty") int thirdparty,
                                                  @Field("ct") String ct,
                                                  @Field("token") String token,
                                                  @Field("u") String username);


    /**
     * tenantId and dataIds are form fields, and dataIds is a single joined String.
     */
    @FormUrlEncoded
    @POST
    Observable<GenerateOrderResponseBean> generateOrder(@Url String url,
                                                        @Field("tenantId") String tenantId,
                                                        @Field("dataIds") String dataIds);


    // 课程作业详细信息
    @GET
    Observable<FaceHomeworkSubmitDescResponseBean> getFaceHomeworkSubmitDesc(@Url String url, @Query("id") String id);


    /**
     * recipientType is an int and always appears. userId and messageId are dropped when null, and
     * X-Grt-App is a header.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postCourseSignIn(@Url String url,
                                             @Field("userId") String userId,
                                             @Field("messageId") String messageId,
                                             @Field("recipientType") int recipientType,
                                             @Header("X-Grt-App") String xGrtApp);


    /**
     * type is a String query here, unlike the int type of getCourseEntranceState, so it is omitted
     * when null.
     */
    @GET
    Observable<ApiResponse> getCourseChapterState(@Url String url,
                                                  @Query("orgId") String orgId,
                                                  @Query("courseId") String courseId,
                                                  @Query("chapterId") String chapterId,
                                                  @Query("projectId") String projectId,
                                                  @Query("type") String type);


    /**
     * signType is an int and is always sent. comment and signOutComment are separate optional
     * String fields.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> enrollProject(@Url String url,
                                          @Field("courseId") String courseId,
                                          @Field("signType") int signType,
                                          @Field("comment") String comment,
                                          @Field("signOutComment") String signOutComment);


    /**
     * A form POST with projectId and an int type, which is always present.
     */
    @FormUrlEncoded
    @POST
    Observable<EnrollProjectResponseBean> getUnitInfoEnroll(@Url String url,
                                                            @Field("projectId") String projectId,
                                                            @Field("type") int type);


    /**
     * unitCode is the sole query parameter.
     */
    @GET
    Observable<UnitInfoResponseBean> getUnitInfo(@Url String url,
                                                 @Query("unitCode") String unitCode);


    /**
     * A url-only GET for the reenroll check bean.
     */
    @GET
    Observable<JudgeOpenCourseReenrollResponseBean> judgeOpenCourseReenroll(@Url String url);


    /**
     * The Java parameter isAudition is sent under the query key "audition". All three values are
     * ints and always appear.
     */
    @GET
    Observable<LessonMenuListResponseBean> getLessonMenuList(@Url String url,
                                                             @Query("sourceType") int sourceType,
                                                             @Query("audition") int isAudition,
                                                             @Query("studyProgress") int studyProgress);


    /**
     * credit is a String form field, so its numeric format is up to the caller.
     */
    @FormUrlEncoded
    @POST
    Observable<UseCreditsBean> useCredits(@Url String url,
                                          @Field("credit") String credit);

    /**
     * Extends bindStudyCard with a projectId form field.
     */
    @FormUrlEncoded
    @POST
    Observable<BindCardResponseBean> bindCardToProject(@Url String url,
                                                       @Field("cardNo") String cardNo,
                                                       @Field("projectId") String projectId);

    /**
     * tenantId is sent as a header named "tenantId", while the Java userId goes out under the
     * query key "user_id".
     */
    @GET
    Observable<PointsDataBean> getPointsData(@Url String url,
                                             @Header("tenantId") String tenantId,
                                             @Query("user_id") String userId);


    /**
     * Six query parameters describe the old and new mobile. The ints unBindVeriyType and
     * bindVeriyType are always sent under those key spellings.
     */
    @GET
    Observable<ApiResponse> unbindAndBindMobile(@Url String url,
                                                @Query("unBindMobile") String unBindMobile,
                                                @Query("unBindCode") String unBindCode,
                                                @Query("unBindVeriyType") int unBindVeriyType,
                                                @Query("bindMobile") String bindMobile,
                                                @Query("bindCode") String bindCode,
                                                @Query("bindVeriyType") int bindVeriyType);


    // 定制施培机构学习记录统计
    @GET
    Observable<StudyRecordCategoryCustomResponseBean> getStudyRecordCategoryCustom(@Url String url,
                                                                                   @Query("industryReportId") String industryReportId,
                                                                                   @Header("X-Grt-App") String xGrtApp);


    /**
     * The X-Grt-App header and the id query parameter are the only additions.
     */
    @GET
    Observable<PartyFeeCheckResponseBean> checkPartyFee(@Url String url,
                                                        @Header("X-Grt-App") String xGrtApp,
                                                        @Query("id") String id);


    /**
     * itemId, segmentId and moduleId are optional String filters, and paging ints are always
     * appended.
     */
    @GET
    Observable<CourseAndTestListResponseBean> getCourseAndTestList(@Url String url,
                                                                   @Query("itemId") String itemId,
                                                                   @Query("segmentId") String segmentId,
                                                                   @Query("moduleId") String moduleId,
                                                                   @Query("pageNum") int pageNum,
                                                                   @Query("pageSize") int pageSize);


    /**
     * A POST with no parameters; Retrofit sends it with an empty request body.
     */
    @POST
    Observable<OpenLessonLikeResponseBean> postOpenLessonLike(@Url String url);


    /**
     * The same query shape as getFaceProjectCourseMeans, returning CourseListDescBean.
     */
    @GET
    Observable<CourseListDescBean> getCourseListDesc(@Url String url,
                                                     @Query("classesId") String classesId,
                                                     @Query("pageNum") int pageNum,
                                                     @Query("pageSize") int pageSize);


    /**
     * orgId is optional, and the int type is always present in the query.
     */
    @GET
    Observable<CompleteInfoDicsResponseBean> getCompleteInfoDics(@Url String url,
                                                                 @Query("orgId") String orgId,
                                                                 @Query("type") int type);


    /**
     * Another GET with the mobile, verificationCode and verifyType trio.
     */
    @GET
    Observable<ApiResponse> checkVerificationCodeState(@Url String url,
                                                       @Query("mobile") String mobile,
                                                       @Query("verificationCode") String verificationCode,
                                                       @Query("verifyType") int verifyType);


    /**
     * Adds "temp-u-token" as a query parameter, where postVerificationCode and activateAccount
     * send it as a form field.
     */
    @GET
    Observable<ApiResponse> verifyMobileWithToken(@Url String url,
                                                  @Query("mobile") String mobile,
                                                  @Query("verificationCode") String verificationCode,
                                                  @Query("verifyType") int verifyType,
                                                  @Query("temp-u-token") String tempUToken);


    /**
     * Three optional String query parameters.
     */
    @GET
    Observable<FaceHomeworkTemplateDescResponseBean> getFaceHomeworkTemplateDesc(@Url String url,
                                                                                 @Query("taskTemplateId") String taskTemplateId,
                                                                                 @Query("projectId") String projectId,
                                                                                 @Query("classCourseId") String classCourseId);


    /**
     * The caller builds the Part with its own form name, filename and content type, for example
     * through MultipartBody.Part.createFormData. Retrofit wraps it in a multipart/form-data body
     * with a generated boundary.
     */
    @Multipart
    @POST
    Observable<UpdatePicResponseBean> uploadPicture(@Url String url,
                                                    @Part MultipartBody.Part file,
                                                    @Header("X-Grt-App") String xGrtApp);


    /**
     * The RequestBody is sent unchanged, so its own media type sets the Content-Type. tenantId
     * goes in a header, as in getPointsData.
     */
    @POST
    Observable<PointsListBean> postPointsList(@Url String url,
                                              @Header("tenantId") String tenantId,
                                              @Body RequestBody body);


    /**
     * secretData is a single String form field, sent exactly as passed.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postSecretData(@Url String url,
                                           @Field("secretData") String secretData);


    /**
     * bizId, orgId and workId become query parameters. getAliTokenForIdentity returns the same
     * bean but sends name, idCard and bizId instead.
     */
    @GET
    Observable<AliTokenResponseBean> getAliToken(@Url String url,
                                                 @Query("bizId") String bizId,
                                                 @Query("orgId") String orgId,
                                                 @Query("workId") String workId);


    /**
     * orgId is in the query string, and the other six values are form fields. postVideoStudyTime
     * shares this layout.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postVideoRecord(@Url String url,
                                            @Query("orgId") String orgId,
                                            @Field("projectId") String projectId,
                                            @Field("chapterId") String chapterId,
                                            @Field("courseId") String courseId,
                                            @Field("userId") String userId,
                                            @Field("recordVideoUrl") String recordVideoUrl,
                                            @Field("bizCode") String bizCode);


    /**
     * bgWidth and bgHeight are ints and are always sent. captchaId is omitted when null.
     */
    @GET
    Observable<BehaviorVerifyPicResponseBean> getBehaviorVerifyPic(@Url String url,
                                                                   @Query("bgWidth") int bgWidth,
                                                                   @Query("bgHeight") int bgHeight,
                                                                   @Query("captchaId") String captchaId
    );


    // 考试测验是否需要人脸识别
    @GET
    Observable<ExamFaceRecognizedConfigResponseBean> getExamFaceConfig(@Url String url);

    // 线下考核说明
    @GET
    Observable<OfflineAssessmentDescriptionBean> getOfflineAssessmentDesc(@Url String url, @Query("orgId") String orgId);


    // 选修列表报名
    @GET
    Observable<ChooseProjectEnrollListResponseBean> getProjectEnrollList(@Url String url,
                                                                         @Header("X-Grt-App") String xGrtApp,
                                                                         @Query("pageNum") int pageNum,
                                                                         @Query("pageSize") int pageSize,
                                                                         @Query("projectId") String projectId,
                                                                         @Header("X-Grt-rootSelId") String rootSelId);


    // 面授项目报名用户信息获取
    @GET
    Observable<FaceProjectCompleteInfoResponseBean> getFaceProjectCompleteInfo(@Url String url,
                                                                               @Query("projectId") String projectId,
                                                                               @Query("loginUserId") String loginUserId,
                                                                               @Query("rootSelId") String rootSelId);


    /**
     * The same verification trio as confirmVerificationCode, returning ApiResponse.
     */
    @GET
    Observable<ApiResponse> validateVerificationCode(@Url String url,
                                                     @Query("mobile") String mobile,
                                                     @Query("verificationCode") String verificationCode,
                                                     @Query("verifyType") int verifyType);


    /**
     * u-token is supplied per call as a header. platformId and projectId are optional queries.
     */
    @GET
    Observable<CheckStudyProjectEntranceStateResponse> getStudyProjectEntranceState(@Url String url,
                                                                                    @Header("u-token") String uToken,
                                                                                    @Query("platformId") String platformId,
                                                                                    @Query("projectId") String projectId);


    /**
     * The same multipart layout as uploadPicture, but the reply is parsed into
     * UpdateFileResponseBean.
     */
    @Multipart
    @POST
    Observable<UpdateFileResponseBean> uploadFile(@Url String url,
                                                  @Part MultipartBody.Part file,
                                                  @Header("X-Grt-App") String xGrtApp);


    /**
     * A url-only GET for to-do items.
     */
    @GET
    Observable<TodoThingResponseBean> getTodoThings(@Url String url);


    /**
     * projectId, itemId and examResourceId are optional query parameters.
     */
    @GET
    Observable<UserFacialStateResponseBean> getUserFacialState(@Url String url,
                                                               @Query("projectId") String projectId,
                                                               @Query("itemId") String itemId,
                                                               @Query("examResourceId") String examResourceId);

    /**
     * Paging ints are always sent, and X-Grt-App goes in the headers.
     */
    @GET
    Observable<TrainExperienceListResponseBean> getTrainExperienceList(@Url String url, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize, @Header("X-Grt-App") String xGrtApp);


    /**
     * index is a boxed Integer, so null leaves it out; projectId and month match
     * getProjectSignInRecords.
     */
    @GET
    Observable<ProjectSignInStateResponseBean> getProjectSignInState(@Url String url,
                                                                     @Query("projectId") String projectId,
                                                                     @Query("month") String month,
                                                                     @Query("index") Integer index);


    /**
     * courseId, nickname and password are sent as query parameters on a GET.
     */
    @GET
    Observable<PasswordIntoLiveResponseBean> getLivePasswordEntry(@Url String url,
                                                                  @Query("courseId") String courseId,
                                                                  @Query("nickname") String nickname,
                                                                  @Query("password") String password);


    /**
     * name, idCard and bizId are query parameters, and the reply uses the same bean as
     * getAliToken.
     */
    @GET
    Observable<AliTokenResponseBean> getAliTokenForIdentity(@Url String url,
                                                            @Query("name") String name,
                                                            @Query("idCard") String idCard,
                                                            @Query("bizId") String bizId);


    /**
     * Like postStudyTiming, the values are Objects converted with toString, and a null key or
     * value throws before sending.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postFormData(@Url String url,
                                         @FieldMap Map<String, Object> params);


    /**
     * msgId as a query parameter, without the X-Grt-App header that markMessageRead adds.
     */
    @GET
    Observable<ApiResponse> getMessageDetail(@Url String url,
                                             @Query("msgId") String msgId);


    /**
     * Uses lowercase snake-style keys page_no and page_size, plus classid. The ints ispic and
     * istop are always sent.
     */
    @GET
    Observable<InformationListResponseBean> getInformationList(@Url String url,
                                                               @Query("flag") String flag,
                                                               @Query("classid") String classId,
                                                               @Query("page_no") int pageNo,
                                                               @Query("page_size") int pageSize,
                                                               @Query("ispic") int ispic,
                                                               @Query("istop") int istop);


    /**
     * A url-only GET for the study situation bean.
     */
    @GET
    Observable<StudySituationResponseBean> getStudySituation(@Url String url);


    /**
     * A url-only GET for open-course study data.
     */
    @GET
    Observable<OpenCourseStudyResponseBean> getOpenCourseStudy(@Url String url);


    /**
     * studentId is written first, then the map entries; null entries in the map throw. X-Grt-App
     * is a header.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postStudentFields(@Url String url,
                                              @Field("studentId") String studentId,
                                              @FieldMap Map<String, String> formFields,
                                              @Header("X-Grt-App") String xGrtApp);


    /**
     * tenantId is a query parameter here, while getPointsData sends its tenantId as a header.
     */
    @GET
    Observable<PayMethodResponseBean> getPayMethods(@Url String url,
                                                    @Query("tenantId") String tenantId);


    /**
     * The same projectId and classId query pair as getProjectCertificationState.
     */
    @GET
    Observable<ProjectCertificationPicResponseBean> getProjectCertificationPic(@Url String url,
                                                                               @Query("projectId") String projectId,
                                                                               @Query("classId") String classId);


    // 代办未读条数
    @GET
    Observable<ToDoThingNoReadResponseBean> getUnreadTodoCount(@Url String url);


    // 直播信息
    @GET
    Observable<LiveInfoResponseBean> getLiveInfo(@Url String url,
                                                 @Query("sourceType") String sourceType,
                                                 @Query("recordId") String recordId,
                                                 @Query("sourceId") String sourceId);


    /**
     * rootSelId and the int type are queries, and xGrtApp is a header.
     */
    @GET
    Observable<StudyRecordCategoryResponseBean> getStudyRecordCategories(@Url String url,
                                                                         @Query("rootSelId") String rootSelId,
                                                                         @Query("type") int type,
                                                                         @Header("X-Grt-App") String xGrtApp);


    /**
     * Header order is xGrtApp then rootSelId, matching getStudentInfoByRoot rather than
     * getStudentInfo.
     */
    @GET
    Observable<StudentSignUpConfigResponseBean> getStudentSignUpConfig(@Url String url,
                                                                       @Header("X-Grt-App") String xGrtApp,
                                                                       @Header("X-Grt-rootSelId") String rootSelId);


    /**
     * projectId and workId are the two form fields.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postProjectWork(@Url String url,
                                            @Field("projectId") String projectId,
                                            @Field("workId") String workId);


    /**
     * A url-only GET for the bill description.
     */
    @GET
    Observable<BillDescResponseBean> getBillDesc(@Url String url);

    /**
     * orgId is the only query parameter.
     */
    @GET
    Observable<LevelUnitListResponseBean> getLevelUnitList(@Url String url,
                                                           @Query("orgId") String orgId);

    /**
     * opTime is a boxed Long that is dropped when null, and opType is always sent. The Java source
     * is an int and always goes out under the key "sourse".
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postCourseOperation(@Url String url,
                                                @Field("memberId") String memberId,
                                                @Field("courseId") String courseId,
                                                @Field("videoId") String videoId,
                                                @Field("opType") int opType,
                                                @Field("opTime") Long opTime,
                                                @Field("sourse") int source);

    // 申请加入单位
    @GET
    Observable<ApplyJoinedUnitsResponseBean> getAppliedJoinedUnits(@Url String url,
                                                                   @Query("pageNum") int pageNum,
                                                                   @Query("pageSize") int pageSize);

    /**
     * projectId and orgId are written first, followed by the map entries. A duplicate key in the
     * map is sent a second time.
     */
    @FormUrlEncoded
    @POST
    Observable<EnrollProjectResponseBean> enrollProjectWithOrg(@Url String url,
                                                               @Field("projectId") String projectId,
                                                               @Field("orgId") String orgId,
                                                               @FieldMap Map<String, String> formFields);


    // 课程详情 公告列表
    @GET
    Observable<OpenCourseNoticeListResponseBean> getOpenCourseNotices(@Url String url,
                                                                      @Query("courseId") String courseId,
                                                                      @Query("pageNum") int pageNum,
                                                                      @Query("pageSize") int pageSize);

    /**
     * The same bbsId and paging shape as getCommunicationReplies, returning the like list bean.
     */
    @GET
    Observable<CommunicationLikeListBean> getCommunicationLikes(@Url String url,
                                                                @Query("bbsId") String bbsId,
                                                                @Query("pageNum") int pageNum,
                                                                @Query("pageSize") int pageSize);


    /**
     * Declared to emit a String, so the Retrofit instance needs a converter able to produce
     * String. Otherwise Retrofit throws when the method is first used. The int type is always
     * included in the form.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postExamResult(@Url String url,
                                      @Field("projectId") String projectId,
                                      @Field("segmentId") String segmentId,
                                      @Field("itemId") String itemId,
                                      @Field("examId") String examId,
                                      @Field("type") int type);


    /**
     * The int type is always present, while orderId and orderNo are dropped when null.
     */
    @GET
    Observable<PayJumpUrlResponseBean> getPayJumpUrl(@Url String url,
                                                     @Query("type") int type,
                                                     @Query("orderId") String orderId,
                                                     @Query("orderNo") String orderNo);


    /**
     * A url-only GET returning MineOrgsResponseBean.
     */
    @GET
    Observable<MineOrgsResponseBean> getMineOrgs(@Url String url);


    /**
     * itemId and segmentId are optional query parameters.
     */
    @GET
    Observable<ElectiveCourseCategoryResponseBean> getElectiveCourseCategories(@Url String url,
                                                                               @Query("itemId") String itemId,
                                                                               @Query("segmentId") String segmentId);


    // 我的课程描述
    @GET
    Observable<MyCourseDescBean> getMyCourseDesc(@Url String url,
                                                 @Query("id") String id);


    /**
     * orderId is the only query parameter.
     */
    @GET
    Observable<OrderCheckResponseBean> checkOrder(@Url String url,
                                                  @Query("orderId") String orderId);


    // 课程目录

    @GET
    Observable<LessonMenuListResponseBean> getSegmentLessonMenu(@Url String url,
                                                                @Query("segId") String segId);


    /**
     * orgId goes into the query string, and the rest are form fields. videoStudyTime is a String,
     * so the caller fixes its format.
     */
    @FormUrlEncoded
    @POST
    Observable<ApiResponse> postVideoStudyTime(@Url String url,
                                               @Query("orgId") String orgId,
                                               @Field("projectId") String projectId,
                                               @Field("chapterId") String chapterId,
                                               @Field("target") String target,
                                               @Field("userId") String userId,
                                               @Field("videoStudyTime") String videoStudyTime,
                                               @Field("bizCode") String bizCode);

    /**
     * The same tenantId query as getPayMethods, with a different bean.
     */
    @GET
    Observable<PaymentConfigResponseBean> getPaymentConfig(@Url String url,
                                                           @Query("tenantId") String tenantId);

    /**
     * A url-only GET for the units already joined.
     */
    @GET
    Observable<JoinedUnitsResponseBean> getJoinedUnits(@Url String url);


    /**
     * The same query shape as getFaceProjectCourseMeans.
     */
    @GET
    Observable<FaceProjectTeacherListResponseBean> getFaceProjectTeacherList(@Url String url,
                                                                             @Query("classesId") String classesId,
                                                                             @Query("pageNum") int pageNum,
                                                                             @Query("pageSize") int pageSize);

    /**
     * pageNum and pageSize are ints and always appear in the query.
     */
    @GET
    Observable<SystemMessageListResponseBean> getSystemMessageList(@Url String url,
                                                                   @Query("pageNum") int pageNum,
                                                                   @Query("pageSize") int pageSize);
}
