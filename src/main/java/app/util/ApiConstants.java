/*
 * Gathers the request parameter names, HTTP header names and fixed values that request-building
 * code uses when talking to the server, plus two helpers: getAppAgent builds the client agent text
 * from the installed version, and getDefaultId returns a fixed id. Almost every field is a public
 * static final String literal, so the compiler copies its value into each class that reads it, and
 * changing a value means recompiling those callers. Only sevenValue (set in the static block) and
 * the three non-final fields userNameKey, passwordKey and sourceTypeA are read from this class at
 * run time. No method depends on another, and they need no call order.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.jetbrains.annotations.NotNull;

/**
 * 接口常量类
 */
public class ApiConstants {
    /**
     * The value is the text "100", not a number, so it should be compared with equals against
     * string codes taken from a response, never with == against an int.
     */
    public static final String code100 = "100";
    public static final String tenantId = "tenantId";
    public static final String nameField = "name";
    public static final String submitStatus = "submitStatus";
    public static final String pageNoKey = "page_no";
    public static final String isAnswer = "isAnswer";
    public static final String workDepartment = "workDepartment";
    /**
     * userAgentHeader and userAgentKey, further down, hold the same header name, so either one
     * produces the same header.
     */
    public static final String userAgentHeader = "User-Agent";
    public static final String jsonFormat = "json";
    public static final String workUnit = "workUnit";
    public static final String attachment = "attachment";
    public static final String pageSizeKey = "page_size";
    public static final String realName = "realName";
    /**
     * typeA through typeF all hold the same key "type", so they are interchangeable on the wire.
     * The same is true of other lettered pairs such as mobileA/mobileB, pageNumA/pageNumB and
     * orgIdA/orgIdB.
     */
    public static final String typeA = "type";
    /**
     * Fixed agent text carrying version 1.0.0. It matches what getAppAgent returns for an
     * installed version named "1.0.0", but unlike that method it does not follow the installed
     * version.
     */
    public static final String agentValue = "learnapp,android-V1.0.0";
    public static final String payforType = "payforType";
    public static final String itemType = "itemType";
    public static final String deviceType = "deviceType";
    public static final String itemExamId = "itemExamId";
    public static final String base64String = "base64String";
    public static final String cardNo = "cardNo";
    public static final String refererHeader = "Referer";
    public static final String state = "state";
    public static final String typeB = "type";
    public static final String msgId = "msgId";
    public static final String bgWidth = "bgWidth";
    public static final String mobile = "mobile";
    public static final String typeC = "type";
    /**
     * A full address rather than a key. It is used as-is, so it is not joined to any base address
     * held in this class.
     */
    public static final String loginUrl = "http://studyapp.example/login.do";
    public static final String keyParam = "key";
    public static final String payState = "payState";
    public static final String answerId = "answerId";
    public static final String bgHeight = "bgHeight";
    public static final String smsCode = "smsCode";
    public static final String source = "source";
    public static final String userAgentKey = "User-Agent";
    public static final String typeD = "type";
    public static final String userId = "userId";
    public static final String questionNaireId = "questionNaireId";
    public static final String captchaId = "captchaId";
    public static final String verificationCode = "verificationCode";
    public static final String reason = "reason";
    public static final String partnerAgentValue = "partnerapp,android";
    public static final String freeConfig = "freeConfig";
    public static final String messageId = "messageId";
    public static final String setNaireId = "setNaireId";
    public static final String code = "code";
    public static final String verifycode = "verifycode";
    public static final String achmentInfo = "achmentInfo";
    /**
     * This header name goes with defaultIndustryId below. That value is held as a string, so it is
     * sent unchanged and never parsed into a number.
     */
    public static final String industryIdHeader = "u-industryId";
    public static final String bbsId = "bbsId";
    public static final String recipientType = "recipientType";
    public static final String bizType = "bizType";
    public static final String trail = "trail";
    public static final String src = "src";
    public static final String defaultIndustryId = "411708562724286464";
    public static final String projectBbsId = "projectBbsId";
    public static final String orgAddress = "orgAddress";
    public static final String targetId = "targetId";
    public static final String courseToken = "courseToken";
    public static final String mobileA = "mobile";
    /**
     * Three token header names are declared here and below: tokenHeader, tokenHeaderB and
     * tempTokenHeader. They are separate constants with different values, so a caller must pick
     * the one the target endpoint expects.
     */
    public static final String tokenHeader = "u-token";
    public static final String projectBbsReplyId = "projectBbsReplyId";
    public static final String orgPhone = "orgPhone";
    public static final String target = "target";
    @NotNull
    public static final String taskTemplateId = "taskTemplateId";
    public static final String categoryId = "categoryId";
    /**
     * This header and appHeader, rootSelHeader and sourceDomainHeader nearby are plain name
     * strings. The values sent with them come from the caller.
     */
    public static final String tokenHeaderB = "X-Grt-UserToken";
    public static final String projectBbsReplyLevel = "projectBbsReplyLevel";
    public static final String bankName = "bankName";
    public static final String videoStudyTime = "videoStudyTime";
    @NotNull
    public static final String taskName = "taskName";
    public static final String tagId = "tagId";
    public static final String appHeader = "X-Grt-App";
    public static final String title = "title";
    public static final String bankCard = "bankCard";
    public static final String recordVideoUrl = "recordVideoUrl";
    @NotNull
    public static final String memberName = "memberName";
    public static final String typesA = "types";
    public static final String selUserParam = "selUser";
    public static final String level = "level";
    public static final String examPaperId = "examPaperId";
    public static final String bizCode = "bizCode";
    @NotNull
    public static final String account = "account";
    public static final String limit = "limit";
    public static final String rootSelHeader = "X-Grt-rootSelId";
    public static final String progressStateA = "progressState";
    public static final String memPaperId = "memPaperId";
    public static final String playTime = "playTime";
    @NotNull
    public static final String courseId = "courseId";
    /**
     * The short keys "_t", "ak", "r", "u", "x", "p" and "key" declared here and below are sent
     * exactly as written. Renaming the Java field is harmless, but editing the literal changes
     * what the server receives.
     */
    public static final String timestampParam = "_t";
    public static final String sourceDomainHeader = "source-domain";
    public static final String memExamId = "memExamId";
    public static final String sourceExamPaperId = "sourceExamPaperId";
    public static final String loginToken = "loginToken";
    @NotNull
    public static final String courseName = "courseName";
    public static final String replyId = "replyId";
    /**
     * Pairs with formContentType below. When a request body is form-encoded, its parameters are
     * joined as key=value pairs using the keys in this class.
     */
    public static final String contentTypeHeader = "Content-Type";
    public static final String examId = "examId";
    public static final String bizId = "bizId";
    public static final String sourse = "sourse";
    @NotNull
    public static final String className = "className";
    public static final String content = "content";
    public static final String formContentType = "application/x-www-form-urlencoded";
    public static final String insName = "insName";
    public static final String workId = "workId";
    public static final String dataIdStr = "dataIdStr";
    public static final String keywords = "keywords";
    /**
     * statusZero, statusOne and statusTwo are int compile-time constants, so they are inlined like
     * the strings and can serve as switch case labels.
     */
    public static final int statusZero = 0;
    public static final String ufoIdHeader = "ufo-id";
    public static final String checkStuState = "checkStuState";
    public static final String examResourceId = "examResourceId";
    /**
     * Not final, so any code can reassign this login form key at run time. Every later reader then
     * sees the new value, because non-final fields are not inlined.
     */
    public static String userNameKey = "j_username";
    public static final String reviewStatus = "reviewStatus";
    public static final int statusOne = 1;
    public static final String ufoUnHeader = "ufo-un";
    public static final String answers = "answers";
    public static final String dataIds = "dataIds";
    /**
     * Also non-final, like userNameKey, and it holds the form key for the password field. The
     * value itself is not stored in this class.
     */
    public static String passwordKey = "j_password";
    public static final String reviewType = "reviewType";
    public static final int statusTwo = 2;
    public static final String ufoUrnHeader = "ufo-urn";
    public static final String questionId = "questionId";
    public static final String credit = "credit";
    public static final String recordId = "recordId";
    @NotNull
    public static final String classCourseId = "classCourseId";
    public static final String coursed = "coursed";
    public static final String ufoTagHeader = "ufo-tag";
    public static final String assessId = "assessId";
    public static final String merchantOrderId = "merchantOrderId";
    public static final String sourceId = "sourceId";
    @NotNull
    public static final String attachmentName = "attachmentName";
    public static final String courseIds = "courseIds";
    public static final String teacher = "teacher";
    public static final String answer = "answer";
    public static final String merchantId = "merchantId";
    /**
     * sourceTypeA is mutable while sourceTypeB further down is final with the same text. A
     * reassignment of sourceTypeA does not affect code that reads sourceTypeB.
     */
    public static String sourceTypeA = "sourceType";
    public static final String attachmentInfo = "attachmentInfo";
    public static final String id = "id";
    public static final String ufoAgentHeader = "ufo-agent";
    public static final String pKey = "p";
    public static final String oldPassword = "oldPassword";
    public static final String subid = "subid";
    @NotNull
    public static final String score = "score";
    public static final String orgId = "orgId";
    /**
     * Same text as agentValue, sent under ufoAgentHeader. Both fields are fixed literals and do
     * not follow the installed version the way getAppAgent does.
     */
    public static final String ufoAgentValue = "learnapp,android-V1.0.0";
    public static final String akParam = "ak";
    public static final String newPassword = "newPassword";
    public static final String engName = "engName";
    public static final String taskType = "taskType";
    public static final String typeE = "type";
    public static final String ufoSrcHeader = "ufo-src";
    public static final String random = "random";
    public static final String confirmPassword = "confirmPassword";
    public static final String rootSelId = "rootSelId";
    public static final String stateA = "state";
    public static final String nameA = "name";
    public static final String appName = "learnapp";
    public static final String rParam = "r";
    public static final String remark = "remark";
    public static final String industryReportId = "industryReportId";
    public static final String projectState = "projectState";
    public static final String categoryLevel = "categoryLevel";
    public static final String platformId = "platformId";
    public static final String username = "username";
    public static final String accessToken = "accessToken";
    public static final String visitType = "visitType";
    public static final String reportType = "reportType";
    public static final String pageSizeA = "pageSize";
    public static final String categoryIdA = "categoryId";
    public static final String platformIdHeader = "u-platformid";
    public static final String password = "password";
    public static final String autoToken = "autoToken";
    public static final String schemaType = "schemaType";
    public static final String studentId = "studentId";
    public static final String pageNumA = "pageNum";
    public static final String categoryIds = "categoryIds";
    /**
     * The platformCode fields are kept as strings, so no numeric range applies. Several lettered
     * variants share one value while platformCodeD and platformCodeF differ, so callers depend on
     * which letter they pick.
     */
    public static final String platformCodeA = "13145854983311";
    public static final String appType = "appType";
    public static final String ct = "ct";
    public static final String appId = "appId";
    public static final String businessDict = "businessDict";
    public static final String projectId = "projectId";
    public static final String category = "category";
    /**
     * Declared final but assigned in the static block below instead of here. This makes it not a
     * compile-time constant, so callers read it from this class at run time and it cannot be used
     * as a switch case label.
     */
    public static final String sevenValue;
    public static final String accessUrl = "accessUrl";
    public static final String hasRegister = "hasRegister";
    public static final String unBindMobile = "unBindMobile";
    public static final String secretKey = "secretKey";
    public static final String noticeId = "noticeId";
    public static final String classifiyLevel = "classifiyLevel";
    public static final String platformCodeB = "13145854983311";
    public static final String registType = "registType";
    public static final String uvc = "uvc";
    public static final String unBindCode = "unBindCode";
    public static final String nickname = "nickname";
    public static final String classId = "classId";
    public static final String classifiyIds = "classifiyIds";
    public static final String platformCodeC = "13145854983311";
    public static final String idenCode = "idenCode";
    public static final String fresh = "fresh";
    public static final String unBindVeriyType = "unBindVeriyType";
    public static final String timeLimit = "timeLimit";
    public static final String classids = "classids";
    public static final String orderBy = "orderBy";
    public static final String platformCodeD = "13145854983315";
    public static final String idenUserName = "idenUserName";
    public static final String token = "token";
    public static final String bindMobile = "bindMobile";
    public static final String eventType = "eventType";
    public static final String duration = "duration";
    public static final String enrollType = "enrollType";
    public static final String platformCodeE = "13145854983311";
    public static final String idenUserPass = "idenUserPass";
    public static final String sourceTypeB = "sourceType";
    public static final String bindCode = "bindCode";
    public static final String clockInDot = "clockInDot";
    public static final String unitName = "unitName";
    public static final String audition = "audition";
    public static final String platformCodeF = "13145854983317";
    public static final String msgUserIdKey = "msg_user_id";
    public static final String identity = "identity";
    public static final String bindVeriyType = "bindVeriyType";
    public static final String thirdCourse = "thirdCourse";
    public static final String noticeType = "noticeType";
    public static final String studyProgress = "studyProgress";
    public static final String platformCodeG = "13145854983311";
    public static final String userAccountKey = "user_account";
    public static final String codeType = "codeType";
    public static final String assessType = "assessType";
    /**
     * A fixed code value, not a parameter key like most of its neighbours.
     */
    public static final String tjzjCode = "tjzj";
    public static final String itemId = "itemId";
    public static final String enrollState = "enrollState";
    public static final String platformCodeH = "13145854983311";
    public static final String userNameDbKey = "user_name";
    public static final String verifyType = "verifyType";
    public static final String orderItemId = "orderItemId";
    public static final String clockInRule = "clockInRule";
    public static final String temAssessLogId = "temAssessLogId";
    public static final String projectIdA = "projectId";
    /**
     * This and the other package-name strings below are whole package names. Since they are plain
     * strings, they can be compared with the result of Context.getPackageName().
     */
    public static final String vocationPackage = "com.example.learning.vocationedu";
    public static final String userMobileKey = "user_mobile";
    public static final String verificationCodeA = "verificationCode";
    public static final String orderNo = "orderNo";
    public static final String clockInType = "clockInType";
    public static final String segmentId = "segmentId";
    public static final String cardNoA = "cardNo";
    public static final String myAppPackage = "com.example.learning.myapplication";
    public static final String userMobileKeyB = "user_mobile";
    /**
     * A separate header name from tokenHeader. Code that sends one of them does not send the other
     * unless it adds both.
     */
    public static final String tempTokenHeader = "temp-u-token";
    public static final String productType = "productType";
    public static final String clockManageId = "clockManageId";
    public static final String typesB = "types";
    public static final String nameB = "name";
    public static final String artTeachPackage = "com.example.learning.artteach";
    public static final String systemType = "systemType";
    public static final String uParam = "u";
    public static final String productName = "productName";
    public static final String chapterId = "chapterId";
    public static final String typeF = "type";
    public static final String studentName = "studentName";
    public static final String greenCollegePackage = "com.example.learning.greencollege";
    public static final String resourcesId = "resourcesId";
    public static final String thirdparty = "thirdparty";
    public static final String salePrice = "salePrice";
    public static final String countDown = "countDown";
    public static final String moduleId = "moduleId";
    public static final String gender = "gender";
    public static final String civilPackage = "com.example.learning.civil";
    public static final String versionNum = "versionNum";
    public static final String declareId = "declareId";
    public static final String refundReason = "refundReason";
    public static final String recordVideoTime = "recordVideoTime";
    public static final String courseIdA = "courseId";
    public static final String birthday = "birthday";
    public static final String buildingEduPackage = "com.example.learning.buildingedu";
    public static final String studyState = "studyState";
    public static final String pageNumB = "pageNum";
    public static final String memberProjectExamPracticeId = "memberProjectExamPracticeId";
    public static final String clockinId = "clockinId";
    public static final String videoId = "videoId";
    public static final String idCard = "idCard";
    public static final String partyBuildingPackage = "com.example.learning.partybuilding";
    public static final String classIdA = "classId";
    public static final String pageSizeB = "pageSize";
    public static final String flag = "flag";
    public static final String idA = "id";
    public static final String opType = "opType";
    public static final String mobileB = "mobile";
    /**
     * Same value as statusOne. Both are inlined ints, so comparing either one with a status
     * behaves the same.
     */
    public static final int statusOneB = 1;
    public static final String tradeStatus = "tradeStatus";
    public static final String refresh = "refresh";
    public static final String ispic = "ispic";
    public static final String clockinState = "clockinState";
    public static final String opTime = "opTime";
    public static final String address = "address";
    public static final String orgIdA = "orgId";
    public static final String orderId = "orderId";
    public static final String trainingYear = "trainingYear";
    public static final String istop = "istop";
    public static final String photoPath = "photoPath";
    public static final String segId = "segId";
    public static final String postalAddress = "postalAddress";
    public static final String platformCodeI = "13145854983311";
    public static final String orderIds = "orderIds";
    public static final String year = "year";
    public static final String verification = "verification";
    public static final String clockinIdB = "clockinId";
    public static final String verifySubmit = "verifySubmit";
    public static final String workDuties = "workDuties";
    /**
     * A final empty literal. Reads are inlined and give the same interned "" as a literal written
     * at the call site.
     */
    public static final String emptyString = "";
    public static final String invoiceType = "invoiceType";
    public static final String startTime = "startTime";
    public static final String xParam = "x";
    public static final String imgCode = "imgCode";
    public static final String progressId = "progressId";
    public static final String workRank = "workRank";
    public static final String orgIdB = "orgId";
    public static final String invoiceTitle = "invoiceTitle";
    public static final String endTime = "endTime";
    public static final String tokenParam = "token";
    public static final String month = "month";
    public static final String isFinish = "isFinish";
    public static final String industry = "industry";
    public static final String uToken = "uToken";
    public static final String orgCode = "orgCode";
    public static final String startYear = "startYear";
    public static final String loginUserId = "loginUserId";
    public static final String index = "index";
    public static final String playProgress = "playProgress";
    public static final String quarters = "quarters";
    public static final String serviceParam = "service";
    public static final String dataId = "dataId";
    public static final String endYear = "endYear";
    public static final String memberId = "memberId";
    public static final String imageFlag = "imageFlag";
    public static final String range = "range";
    public static final String periodId = "periodId";
    /**
     * Already percent-encoded, so it has to be placed into a URL unchanged. Encoding it again
     * would turn each "%" into "%25" and break the target value.
     */
    public static final String encodedWxRedirect = "https%3A%2F%2Fwww.learning.example%2Fh%2Fspec%2Flearnhome%2Fwx%2F%3ForgId%3D587232196786356224";
    public static final String email = "email";
    public static final String idB = "id";
    public static final String memberAnswer = "memberAnswer";
    public static final String classid = "classid";
    public static final String progressStateB = "progressState";
    public static final String subjectsId = "subjectsId";

    static {
        // This runs once, during class initialization, before any code can read the field, so no
        // caller can observe it unassigned.
        sevenValue = "7";
    }

    /**
     * Returns the agent text for the running app, or null if the lookup or string building throws.
     * Callers that set a header from it have to handle a null result.
     */
    public static String getAppAgent(Context context) {
        // The catch below takes every Exception, including PackageManager.NameNotFoundException,
        // so no checked exception reaches the caller.
        try {
            // Flags 0 asks for the basic package record only. Only versionName is read from it.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName may be null when the package does not declare one.
            // StringBuffer.append(String) then appends the four characters "null", and the method
            // still returns a non-null string.
            String versionName = packageInfo.versionName;
            // Same text as the start of agentValue and ufoAgentValue. If that prefix changes,
            // those fixed fields no longer match what this method builds.
            String agentPrefix = "learnapp,android-V";
            // Prefix and version name are joined with no separator. For a version named
            // "1.0.0" the result is
            // "learnapp,android-V1.0.0".
            StringBuffer agent = new StringBuffer(agentPrefix).append(versionName);
            return agent.toString();
        } catch (Exception e) {
            // The stack trace goes to standard error only. Nothing is rethrown, so failures show
            // up to callers only as the null return value.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns a fixed literal on every call, which is the same interned String each time. Because
     * it is a method rather than a constant field, its value is not copied into callers, and its
     * digits differ from defaultIndustryId.
     */
    public static String getDefaultId() {
        return "587231842413117441";
    }
}
