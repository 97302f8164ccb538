/*
 * Builds the full request and page addresses the app calls. Each one joins a host field, an
 * optional version or org segment, and a path read from an Android string resource. The host and
 * path fields are public, static and non-final, and every getter reads them when it is called.
 * Reassigning a host therefore changes every address built from it afterwards. The class keeps no
 * instance state, so the singleton from getInstance only serves as a handle for the getters. The
 * Context is used only to read R.string entries. Ids are either appended to the end or filled into
 * placeholders of a resource template with String.format.
 */
package app.util;

import android.content.Context;

import com.zalvodex.guorentong.buildingedu.R;

/**
 * All getters are instance methods, but their results depend only on the static fields and on
 * resource strings. Calling them on getInstance() or on a freshly constructed object gives the
 * same string.
 */
public class UrlConfig {
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check of getInstance also
     * sees a fully constructed object. The field is public and writable, so code outside
     * getInstance can replace or clear it.
     */
    public static volatile UrlConfig instance;
    // 融媒主机地址
    public static String wwwHost = "https://www.training-portal.example";
    // 中转主机地址
    public static String siteHost = "https://www.training-portal.example";
    // 结业证书主机地址 API 与新闻资讯主机一致
    public static String rmsHost = "https://rms.media-center.example";
    // H5连接主机地址
    public static String h5Host = "https://www.training-portal.example/h5";
    // 网站主机地址
    public static String cnHost = "https://www.learning-site.example";
    // 党建网站地址
    public static String partySiteUrl = "https://www.party-platform.example/h/wz/";
    // 接口主机地址
    public static String apiHost = "https://www.training-portal.example/api";
    // 智慧党建APP主机
    public static String supportHost = "https://support.cloud-service.example";
    // rest主机地址
    public static String openAppApi = "https://www.training-portal.example/api/open/app";
    public static String openH5Api = "https://www.training-portal.example/api/open/h5";
    // 通行证接口地址
    public static String passportApi = "https://www.training-portal.example/p/passport/api";
    // 密码保护相关
    public static String passportHost = "https://www.training-portal.example/p/passport";
    // API主机地址
    public static String xxApi = "https://www.training-portal.example/xxapi";
    // 培训管理主机地址
    public static String pxglHost = "https://pxgl.learning-site.example";
    // 文件上传服务地址
    public static String storageHost = "https://www.training-portal.example/storage";
    // 文件存储服务地址
    public static String cdnHost = "https://cdn1.static-cdn.example";
    // 积分服务
    public static String pointServiceHost = "https://apaas.cloud-service.example/api/app-point-service";
    // 数字化学习登录主机
    public static String enaeaHost = "https://study.enaea.edu.cn";
    /**
     * Used without a version segment by getProjectBuyUrl. getTeacherCategoryUrl places v1Path
     * between two resources after it.
     */
    public static String openApi = "https://www.training-portal.example/api/open";
    // v1 Api
    public static String v1Path = "/v1";
    // v2 Api
    public static String v2Path = "/v2";

    // org接口的host和path
    public static String orgHost = "https://org.learning-site.example";
    public static String orgPath = "/org";

    // 新的登录相关路径
    public static String loginPath = "/login";
    public static String mobileLoginPath = "/mobileLogin";
    public static String orgLoginPath = "/orgLogin";
    /**
     * Carries its own inner slash, so getCodeLoginUrl ends in /v2/code/login rather than a single
     * segment.
     */
    public static String codeLoginPath = "/code/login";

    /**
     * Lazily creates the shared instance with double-checked locking. The object is only built on
     * the first call, and a race between first callers still produces a single object.
     */
    public static UrlConfig getInstance() {
        // Fast path: once the instance exists, callers return it without taking the class monitor.
        if (instance == null) {
            synchronized (UrlConfig.class) {
                // Second check under the lock. A thread that waited on the monitor while another
                // thread created the instance finds it non-null here and does not build a second
                // one.
                if (instance == null) {
                    instance = new UrlConfig();
                }
            }
        }
        return instance;
    }

    // =============================================================================================


    /**
     * 登录相关
     */
    //登录新接口，可以直接登录获取token
    public String getLoginApiUrl(Context context, int type) {
        return passportApi + v2Path + loginPath;
    }


    //登录获取授权码
    @Deprecated
    public String getLoginUrl(Context context) {
        // Uses the v1 segment, unlike the v2 login getters. The result is passportApi + "/v1" +
        // the login_url resource.
        return passportApi + v1Path + context.getString(R.string.login_url);
    }

    //登录获取验证码码
    @Deprecated
    public String getSendSmsUrl(Context context) {
        // Also built on the v1 segment. Changing v1Path moves this address together with every
        // other v1 passport endpoint.
        return passportApi + v1Path + context.getString(R.string.send_sms_url);
    }

    // 登录
    public String getMobileLoginUrl(Context context) {
        // Same shape as getLoginApiUrl, but with mobileLoginPath as the last segment.
        return passportApi + v2Path + mobileLoginPath;
    }

    public String getOrgLoginUrl(Context context) {
        // With the default fields this ends in /p/passport/api/v2/orgLogin.
        return passportApi + v2Path + orgLoginPath;
    }

    public String getCodeLoginUrl(Context context, int type) {
        // Joins only static fields, so the result is the same on every call unless passportApi,
        // v2Path or codeLoginPath are reassigned.
        return passportApi + v2Path + codeLoginPath;
    }

    public String getMemberInfoUrl(Context context) {
        // Builds exactly the same string as getOrgMemInfoUrl and getMemInfoUrl: apiHost, then
        // orgPath, then the mem_info_url resource.
        return apiHost + orgPath + context.getString(R.string.mem_info_url);
    }

    public String getOrgMemInfoUrl(Context context) {
        // Identical result to getMemberInfoUrl. A change to mem_info_url or orgPath affects all
        // three getters at once.
        return apiHost + orgPath + context.getString(R.string.mem_info_url);
    }

    // 验证手机号是否注册
    public String getVerificationSmsUrl(Context context) {
        // Phone registration check on the v1 passport segment, while registration itself, in
        // getSignUpUrl, uses v2.
        return passportApi + v1Path + context.getString(R.string.verification_sms);
    }

    // 注册
    public String getSignUpUrl(Context context) {
        // passportApi + "/v2" + the sign_up_url resource. getAppRegisterUrl builds a separate
        // registration address on v1.
        return passportApi + v2Path + context.getString(R.string.sign_up_url);
    }

    //找回密码
    public String getResetPasswordUrl(Context context) {
        // Password recovery on the v2 passport segment. getUpdatePasswordUrl, for changing a known
        // password, uses v1.
        return passportApi + v2Path + context.getString(R.string.reset_password_url);

    }

    // 更换绑定手机号
    public String getActiveRebindMobileUrl(Context context) {
        // Both mobile rebinding getters live under passportApi, but this one uses v2 and
        // getChangeUserMobileUrl uses v1.
        return passportApi + v2Path + context.getString(R.string.active_rebind_mobile);
    }

    // 更换绑定手机号
    public String getChangeUserMobileUrl(Context context) {
        return passportApi + v1Path + context.getString(R.string.change_user_mobile);
    }

    // 检查验证码是否正确
    public String getCheckAuthCodeUrl(Context context) {
        // Built on v1, like getVerificationSmsUrl. getSmsCodeUrl, which fetches the code, is on
        // v2.
        return passportApi + v1Path + context.getString(R.string.check_auth_code_url);
    }

    // 激活账号
    public String getActiveAccountUrl(Context context) {
        // Account activation on the v2 passport segment.
        return passportApi + v2Path + context.getString(R.string.active_account_url);
    }

    // 注册
    public String getAppRegisterUrl(Context context) {
        return passportApi + v1Path + context.getString(R.string.app_register);
    }

    // 校验 tokenCheck
    public String getTokenCheckUrl() {
        return passportApi + v1Path + "/tokenCheck";
    }

    //绑定手机号
    public String getBindMobileUrl(Context context) {
        // Mobile binding goes through apiHost + orgPath, not through the passport API.
        return apiHost + orgPath + context.getString(R.string.bind_mobile_url);
    }

    public String getBindRelationUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.bind_relation);
    }

    // 修改密码
    public String getUpdatePasswordUrl(Context context) {
        // passportApi + "/v1" + the update_password_url resource.
        return passportApi + v1Path + context.getString(R.string.update_password_url);
    }

    public String getSmsCodeUrl(Context context) {
        // Requests an SMS code from the v2 passport segment.
        return passportApi + v2Path + context.getString(R.string.get_sms_code_url);
    }

    public String getMemSmsCodeUrl(Context context) {
        // Unlike the other SMS getters, this joins apiHost directly with the resource: no version
        // segment and no orgPath.
        return apiHost + context.getString(R.string.get_mem_sms_code_url);
    }

    // 关联登录
    public String getRelationLoginUrl(Context context) {
        // Relation login on v2, next to the other direct login getters.
        return passportApi + v2Path + context.getString(R.string.relation_login);
    }

    // 首次登录设置密码
    public String getFirstLoginSetPasswordUrl(Context context) {
        // Uses v1, although most current login getters around it use v2.
        return passportApi + v1Path + context.getString(R.string.first_login_set_password_url);
    }

    // 第三方（微信）登录
    public String getThirdLoginUrl(Context context) {
        // Third-party login on the v2 passport segment.
        return passportApi + v2Path + context.getString(R.string.third_login_url);
    }

    // 一键登录
    public String getOneKeyLoginUrl(Context context) {
        // One-key login on the v2 passport segment.
        return passportApi + v2Path + context.getString(R.string.one_key_login_url);
    }

    // 数字化学习登录
    public String getEnaeaLoginUrl(Context context) {
        // The three enaeaHost getters append their resource straight to that host, without a
        // version segment, so they follow only enaeaHost.
        return enaeaHost + context.getString(R.string.enaea_login);
    }

    // 发送手机号验证码
    public String getThirdMobileVerifyCodeUrl(Context context) {
        // Sends the verification code through enaeaHost, not passportApi.
        return enaeaHost + context.getString(R.string.third_mobile_verify_code);
    }

    // 手机号验证码登录
    public String getThirdMobileVerifyLoginUrl(Context context) {
        // Completes the code login that getThirdMobileVerifyCodeUrl starts, on the same host.
        return enaeaHost + context.getString(R.string.third_mobile_verify_login);
    }

    // 检查登录状态token
    public String getCheckLoginStatusUrl(Context context) {
        // Login-state token check on v1; compare getTokenCheckUrl, which uses an inline path
        // instead of a resource.
        return passportApi + v1Path + context.getString(R.string.check_login_status);
    }

    // 行为验证图片
    public String getBehaviorVerifyPicUrl(Context context) {
        // The behaviour-verification pair both sit on supportHost. Picture and position requests
        // therefore move together if that host is reassigned.
        return supportHost + context.getString(R.string.behavior_verify_pic_url);
    }

    // 行为验证位置校验
    public String getBehaviorVerifyPositionUrl(Context context) {
        return supportHost + context.getString(R.string.behavior_verify_verify_position);
    }

    // ============================================= 积分 ==============================================
    //积分
    public String getPointsListUrl(Context context) {
        return pointServiceHost + context.getString(R.string.points_list);
    }

    public String getPointsDataUrl(Context context) {
        // Same host as getPointsListUrl, with the points_data resource.
        return pointServiceHost + context.getString(R.string.points_data);
    }

    public String getIntegralRuleUrl(Context context) {
        // Returns the resource unchanged with no host prefix. Reassigning any host field leaves
        // this address as it is.
        return context.getString(R.string.integral_rule_url);
    }

    // ============================================= 知识库 ==============================================
    // 继续知识库提问
    public String getStudyQuestionUrl(Context context, String infoId, String userId, String tenantid, String kbId, String questionId,
                                      String userPhone, String question, String baseUrl, String platform, String orgType, String BaType, Integer os, Integer deviceType, Integer deviceId) {
        // The host is joined to the template before formatting, so the whole string is the format
        // pattern, and a '%' in pxglHost would be read as a specifier. The fourteen values fill
        // placeholders strictly in parameter order. A null argument prints as the text null under
        // %s.
        return String.format(pxglHost + context.getString(R.string.study_question_url), infoId, userId, tenantid, kbId, questionId, userPhone,
                question, baseUrl, platform, orgType, BaType, os, deviceType, deviceId);
    }

    // 党史学习教育 知识库
    public String getTeamQuestionUrl(Context context, String infoId, String userId, String tenantid, String kbId, String questionId,
                                     String userPhone, String question, String baseUrl, String platform, String orgType) {
        // Takes the first ten values of getStudyQuestionUrl in the same order, on pxglHost with
        // the team_question_url template. Formatting covers the host as well, just as in that
        // method.
        return String.format(pxglHost + context.getString(R.string.team_question_url), infoId, userId, tenantid, kbId, questionId, userPhone,
                question, baseUrl, platform, orgType);
    }

    public String getTeamMyProjectDataUrl(Context context, String projectId) {
        // Formats only the resource with projectId and then prepends xxApi. A '%' in the host
        // would not be interpreted here, unlike in getStudyQuestionUrl.
        return xxApi + String.format(context.getString(R.string.team_my_project_data), projectId);
    }

    public String getTeamMyProjectListUrl(Context context) {
        return xxApi + context.getString(R.string.team_my_project_list);
    }

    // ============================================= 融媒 ==============================================
    /**
     * 融媒
     */
    // 文件上传
    public String getUpdateFileUrl(Context context) {
        // File upload goes to wwwHost, while getDownloadUrl uses xxApi.
        return wwwHost + context.getString(R.string.update_file_url);
    }

    // 文件下载
    public String getDownloadUrl(Context context) {
        return xxApi + context.getString(R.string.download_url);
    }

    // 知识库判断是否点过赞
    public String getQuestionWjAppraiseStateUrl(Context context) {
        // Puts an explicit "/" between xxApi and the resource, unlike most getters here, which
        // append the resource directly after the host.
        return xxApi + "/" + context.getString(R.string.question_wj_appraise_state);
    }

    // 知识库判断是否点过赞
    public String getQuestionWjxAppraiseStateUrl(Context context) {
        // Same slash-joined shape as getQuestionWjAppraiseStateUrl, with a different resource.
        return xxApi + "/" + context.getString(R.string.question_wjx_appraise_state);
    }

    // 待办列表
    public String getTodoListUrl(Context context) {
        return xxApi + context.getString(R.string.todo_list_url);
    }

    public String getTodoListReadedUrl(Context context) {
        return xxApi + context.getString(R.string.todo_list_readed_url);
    }

    public String getTodoThingUrl(Context context) {
        return xxApi + context.getString(R.string.todo_thing_url);
    }

    public String getTodoThingNoReadUrl(Context context) {
        return xxApi + context.getString(R.string.todo_thing_no_read_url);
    }

    // 系统消息
    public String getSystemMessageListUrl(Context context) {
        // List and unread-count for system messages use xxApi.
        return xxApi + context.getString(R.string.system_message_list_url);
    }

    public String getSystemMessageNoReadUrl(Context context) {
        return xxApi + context.getString(R.string.system_message_no_read_url);
    }

    public String getSystemMessageReadedUrl(Context context) {
        // Marking system messages as read uses wwwHost, while the list and unread getters above
        // use xxApi.
        return wwwHost + context.getString(R.string.system_message_readed_url);
    }

    // 我参与的组织
    public String getOrgOrStudentUrl(Context context, String userId) {
        // userId fills the placeholder of org_or_student_url before xxApi is prepended. A null
        // userId appears as null in the address.
        return xxApi + String.format(context.getString(R.string.org_or_student_url), userId);
    }

    // 用户姓名修改
    public String getUpdateNameUrl(Context context) {
        // Name updates go through openAppApi + "/v1". getUpdatePicUrl sends the picture to
        // wwwHost.
        return openAppApi + v1Path + context.getString(R.string.update_name_url);
    }

    public String getUpdatePicUrl(Context context) {
        return wwwHost + context.getString(R.string.update_pic_url);
    }

    public String getStudySituationUrl(Context context) {
        return wwwHost + context.getString(R.string.study_situation_url);
    }

    public String getHwMeetingListUrl(Context context) {
        // getMeetingListUrl returns the identical string, since both read hw_meeting_list_url on
        // wwwHost.
        return wwwHost + context.getString(R.string.hw_meeting_list_url);
    }

    public String getMeetingListUrl(Context context) {
        return wwwHost + context.getString(R.string.hw_meeting_list_url);
    }

    public String getHwMeetingIdentityUrl(Context context) {
        // The identity, join and login-info meeting getters use apiHost with no version segment.
        return apiHost + context.getString(R.string.hw_meeting_identity_url);
    }

    public String getHwMeetingJoinUrl(Context context) {
        return apiHost + context.getString(R.string.hw_meeting_join_url);
    }

    public String getHwMeetingLoginInfoUrl(Context context) {
        return apiHost + context.getString(R.string.hw_meeting_login_info_url);
    }

    public String getDicsAllChildrenUrl(Context context) {
        // Returns xxApi + the dics_all_children_1 resource as stored, without formatting; see
        // getDicsAllChildrenByIdUrl.
        return xxApi + context.getString(R.string.dics_all_children_1);
    }

    // 培训活动
    public String getTrainDetailH5Url(Context context, String projectId) {
        // Fills four placeholders in order: projectId, two fixed numeric strings, then an empty
        // string. Swapping the two fixed values would put each in the other's placeholder.
        return wwwHost + String.format(context.getString(R.string.train_detail_h5_url), projectId, "13145854983311",
                "411708562724286464", "");
    }

    // 获取文件
    public String getFileUrl(Context context, String fileId, String userId) {
        // fileId fills the first placeholder and userId the second.
        return wwwHost + String.format(context.getString(R.string.file_url), fileId, userId);
    }

    // 个人信息修改
    public String getUpdateBaseInfoUrl(Context context) {
        return xxApi + context.getString(R.string.update_base_info_url);
    }

    public String getUpdateBusinessUrl(Context context) {
        return xxApi + context.getString(R.string.update_business_url);
    }

    public String getUserInfoUrl(Context context) {
        // getCurrentUserInfoUrl builds the same string from the user_info resource.
        return xxApi + context.getString(R.string.user_info);
    }

    public String getCurrentUserInfoUrl(Context context) {
        return xxApi + context.getString(R.string.user_info);
    }

    public String getEngNameUrl(Context context) {
        return xxApi + context.getString(R.string.eng_name_url);
    }

    public String getDeclareTypeListUrl(Context context) {
        return xxApi + context.getString(R.string.declare_type_list_url);
    }

    public String getDicsAllChildrenByIdUrl(Context context, String categoryId) {
        // Reads the same resource as getDicsAllChildrenUrl, but passes it through String.format
        // with categoryId. Because Formatter ignores extra arguments, the two results differ only
        // where the resource holds a format specifier.
        return xxApi + String.format(context.getString(R.string.dics_all_children_1), categoryId);
    }

    public String getDictSelBusinessListUrl(Context context) {
        return xxApi + context.getString(R.string.dict_sel_business_list_url);
    }

    public String getDeleteJoinUnitRecordUrl(Context context, String recordId) {
        // recordId fills the template's placeholder before xxApi is prepended.
        return xxApi + String.format(context.getString(R.string.delete_join_unit_record_url), recordId);
    }

    public String getJoinUnitRecordUrl(Context context) {
        return xxApi + context.getString(R.string.join_unit_record_url);
    }

    public String getJoinedUnitsUrl(Context context) {
        return xxApi + context.getString(R.string.joined_units_url);
    }

    public String getUnitInfoUrl(Context context) {
        return xxApi + context.getString(R.string.unit_info_url);
    }

    public String getUnitBaseInfoUrl(Context context) {
        // Uses the unit_info resource, while getUnitInfoUrl reads unit_info_url. Both are on
        // xxApi.
        return xxApi + context.getString(R.string.unit_info);
    }

    // 详情
    public String getDetailUrl(Context context) {
        return xxApi + context.getString(R.string.detail_url);
    }

    // 项目证书相关
    public String getCertificateInfoUrl(Context context) {
        // The two certificate info getters use apiHost without orgPath, and the certification
        // state getters below add orgPath.
        return apiHost + context.getString(R.string.get_certificate_info_url);
    }

    public String getUpdateCertificateInfoUrl(Context context) {
        return apiHost + context.getString(R.string.get_update_certificate_info_url);
    }

    public String getCertificationStateCheckUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.certification_state_check_url);
    }

    public String getUpdateCertificationStateUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.update_certification_state_url);
    }

    public String getExistInUnitUrl(Context context) {
        return xxApi + context.getString(R.string.exist_in_unit_url);
    }

    public String getCertificateUrl(Context context) {
        return xxApi + context.getString(R.string.certificate_url);
    }

    public String getFaceProjectDescUrl(Context context) {
        return xxApi + context.getString(R.string.face_project_desc_url);
    }

    public String getModuleCourseListUrl(Context context) {
        return apiHost + context.getString(R.string.module_course_list);
    }

    public String getProductDetailUrl(Context context) {
        return apiHost + context.getString(R.string.product_detail_url);
    }

    public String getBillDescUrl(Context context, String childrenId) {
        // As in getStudyQuestionUrl, apiHost is part of the format pattern. childrenId replaces
        // the first specifier of the joined string.
        return String.format(apiHost + context.getString(R.string.bill_desc_url), childrenId);
    }

    public String getProductOrderUrl(Context context) {
        return apiHost + context.getString(R.string.product_order_url);
    }

    public String getInvoiceNoStartListUrl(Context context) {
        return apiHost + context.getString(R.string.invoice_no_start_list);
    }

    public String getInvoiceFinishListUrl(Context context) {
        return apiHost + context.getString(R.string.invoice_finish_list);
    }

    public String getInvoiceDetailUrl(Context context) {
        return apiHost + context.getString(R.string.invoice_detail_url);
    }

    public String getProductContinueOrderUrl(Context context) {
        return apiHost + context.getString(R.string.product_continue_order_url);
    }

    public String getCancelOrderUrl(Context context) {
        return apiHost + context.getString(R.string.cancel_order_url);
    }

    public String getAddInvoiceUrl(Context context) {
        return apiHost + context.getString(R.string.add_invoice);
    }

    public String getAddMemInvoiceUrl(Context context) {
        return apiHost + context.getString(R.string.add_mem_invoice);
    }

    public String getUpdateMemInfoUrl(Context context) {
        // Member info updates go through orgPath, like the getters that read member info.
        return apiHost + orgPath + context.getString(R.string.update_mem_info);
    }

    public String getProductsPayUrl(Context context) {
        return apiHost + context.getString(R.string.products_pay_url);
    }

    public String getAliAuthTokenUrl(Context context) {
        // Alipay-style auth token request on apiHost + orgPath.
        return apiHost + orgPath + context.getString(R.string.ali_auth_token_url);
    }

    public String getOrderDetail1Url(Context context, String orderId) {
        // orderId fills the template before apiHost is prepended. getPayInfo1Url follows the same
        // pattern.
        return apiHost + String.format(context.getString(R.string.order_detail_1_url), orderId);
    }

    public String getOrderCheckUrl(Context context) {
        return apiHost + context.getString(R.string.order_check_url);
    }

    public String getPaymentConfigUrl(Context context) {
        return apiHost + context.getString(R.string.payment_config_url);
    }

    public String getAutoCreateUserUrl(Context context) {
        return apiHost + context.getString(R.string.auto_create_user);
    }

    public String getPayInfo1Url(Context context, String orderId) {
        return apiHost + String.format(context.getString(R.string.pay_info_1_url), orderId);
    }

    public String getMemInfoUrl(Context context) {
        // Same result as getMemberInfoUrl and getOrgMemInfoUrl.
        return apiHost + orgPath + context.getString(R.string.mem_info_url);
    }

    public String getBindProjectCardUrl(Context context) {
        return apiHost + context.getString(R.string.bind_project_card_url);
    }

    public String getBindStudyCardUrl(Context context) {
        return apiHost + context.getString(R.string.bind_study_card_url);
    }

    public String getInfoRecordUrl(Context context) {
        return xxApi + context.getString(R.string.info_record_url);
    }

    public String getUpdatePasswordMerchantUrl(Context context) {
        return xxApi + context.getString(R.string.update_password_merchant_url);
    }

    public String getCreditsMerchantStateUrl(Context context) {
        return xxApi + context.getString(R.string.credits_merchant_state);
    }

    public String getChooseProjectEnrollListUrl(Context context) {
        return xxApi + context.getString(R.string.choose_project_enroll_list_url);
    }

    public String getChooseStudyEnrollListUrl(Context context) {
        return xxApi + context.getString(R.string.choose_study_enroll_list_url);
    }

    public String getSaveTrainExperienceUrl(Context context) {
        return xxApi + context.getString(R.string.save_train_experience_url);
    }

    public String getCheckQuestionnaireUrl(Context context) {
        // apiHost + orgPath + the checkQuestionnaire resource.
        return apiHost + orgPath + context.getString(R.string.checkQuestionnaire);
    }

    public String getTrainExperienceDescUrl(Context context, String experienceId) {
        // experienceId fills the only value slot of train_experience_Desc_url.
        return xxApi + String.format(context.getString(R.string.train_experience_Desc_url), experienceId);
    }

    public String getTrainExperienceListUrl(Context context) {
        return xxApi + context.getString(R.string.train_experience_list_url);
    }

    public String getChooseTrainModeUrl(Context context) {
        return xxApi + context.getString(R.string.choose_train_mode_url);
    }

    public String getChooseTrainPropUrl(Context context, String mode) {
        // mode fills the placeholder of choose_train_prop_url before xxApi is prepended.
        return xxApi + String.format(context.getString(R.string.choose_train_prop_url), mode);
    }

    public String getChooseSignupCancelUrl(Context context) {
        return xxApi + context.getString(R.string.choose_signup_cancel_url);
    }

    public String getChooseSignupValidateUrl(Context context) {
        return xxApi + context.getString(R.string.choose_signup_validate_url);
    }

    public String getChooseSignUpNonPlatformStudentsUrl(Context context) {
        return xxApi + context.getString(R.string.choose_sign_up_non_platform_students);
    }

    public String getChooseSignUpUrl(Context context) {
        return xxApi + context.getString(R.string.choose_sign_up);
    }

    public String getApplyJoinUnitUrl(Context context) {
        return xxApi + context.getString(R.string.apply_join_unit_url);
    }

    public String getTjzjIdCardAuthenticationUrl(Context context) {
        // The Tjzj getters all join apiHost directly with their resource, without orgPath or a
        // version segment.
        return apiHost + context.getString(R.string.Tjzj_idCardAuthentication);
    }

    public String getTjzjFaceCompareConfigUrl(Context context) {
        return apiHost + context.getString(R.string.Tjzj_FaceCompareConfig);
    }

    public String getTjzjThirdFaceCompareUrl(Context context) {
        return apiHost + context.getString(R.string.Tjzj_ThirdFaceCompare);
    }

    public String getTjzjCreateByTjzjUrl(Context context) {
        return apiHost + context.getString(R.string.Tjzj_createByTjzj);
    }

    public String getTjzjStudyUrl(Context context) {
        return apiHost + context.getString(R.string.Tjzj_Study);
    }

    public String getTjzjStudyHourUrl(Context context) {
        return apiHost + context.getString(R.string.Tjzj_StudyHour);
    }

    public String getTjzjSubmitRecordVideoUrl(Context context) {
        return apiHost + context.getString(R.string.Tjzj_SubmitRecordVideo);
    }

    // 删除日志
    public String getDeleteDiaryUrl(Context context) {
        // Diary delete, reply delete and edit all share openAppApi + "/v1".
        return openAppApi + v1Path + context.getString(R.string.delete_diary);
    }

    // 删除日志回复
    public String getDeleteDiaryReplyUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.delete_diary_reply);
    }

    // 编辑日志
    public String getEditDiaryUrl(Context context, String id) {
        // id is formatted into edit_diary, and the versioned prefix is added in front.
        return openAppApi + v1Path + String.format(context.getString(R.string.edit_diary), id);
    }


    // 保存发票信息
    public String getSaveInvoiceInfoUrl(Context context) {
        // The invoice save and lookup getters use wwwHost.
        return wwwHost + context.getString(R.string.save_invoice_info_url);
    }

    // 根据id集合获取发票信息
    public String getOrderInvoiceByDataIdsInfoUrl(Context context) {
        return wwwHost + context.getString(R.string.order_invoice_by_data_ids_info_url);
    }

    public String getOrderItemInvoiceInfoUrl(Context context) {
        return wwwHost + context.getString(R.string.order_item_invoice_info_url);
    }

    //获取申请退款信息
    public String getApplyRefundDescUrl(Context context, String id) {
        // id fills the template of apply_refund_desc_url.
        return wwwHost + String.format(context.getString(R.string.apply_refund_desc_url), id);
    }

    public String getAddApplyRefundUrl(Context context) {
        return wwwHost + context.getString(R.string.add_apply_refund_url);
    }

    //验证码获取
    public String getVerificationCodeKeyUrl(Context context) {
        return passportHost + context.getString(R.string.verification_code_key);
    }

    //获取验证码图片
    public String getVerificationCodeImgUrl(Context context, String key) {
        // The key obtained through getVerificationCodeKeyUrl fills the placeholder of the image
        // template. A different key gives a different image address.
        return passportHost + String.format(context.getString(R.string.verification_code_img), key);
    }

    // =============================================================================================

    /**
     * 首页
     */
    // 论坛列表
    public String getCommunicationListUrl(Context context) {
        // The first-page forum, course and group getters share openAppApi + "/v1".
        return openAppApi + v1Path + context.getString(R.string.communication_list);
    }

    // 课程列表
    public String getRequestCourseListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.request_course_list);
    }

    // 论坛点赞
    public String getThumbUpCommunicationUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.thumb_up_communication);
    }

    // 编辑论坛
    public String getEditCommunicationUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.edit_communication);
    }

    // 学习交流小组
    public String getStudyCommunicationGroupsUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.study_communication_groups);
    }

    public String getPersonDetailUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.person_detail);
    }

    // =============================================================================================

    // 学分使用记录
    public String getLearnHistoryUsingCredits(Context context) {
        // Credit-usage history on xxApi.
        return xxApi + context.getString(R.string.using_credits);
    }

    // =============================================================================================

    /**
     * 课程学习任务相关接口
     */
    public String getNameProjectAndClassUrl(Context context, long classId, long projectId) {
        // The longs are appended as decimal text. With classId 12 and projectId 34 the result is
        // openAppApi/v1, name_project_and_class, 12, name_project_and_class_classid, 34.
        return openAppApi + v1Path + context.getString(R.string.name_project_and_class) + classId +
                context.getString(R.string.name_project_and_class_classid) + projectId;
    }

    public String getStageDetailUrl(Context context, long stageId, long taskId) {
        // stageId follows stage_detail and taskId follows stage_detail_item, both appended as
        // decimal digits.
        return openAppApi + v1Path + context.getString(R.string.stage_detail) + stageId + context.getString(R.string.stage_detail_item)
                + taskId;
    }

    public String getProjectCertificationPic1Url(Context context, String classId) {
        // Uses wwwHost, while the second picture getter and the state getter use siteHost. Both
        // fields start with the same value but can be reassigned separately.
        return wwwHost + String.format(context.getString(R.string.project_certification_pic_1_url), classId);
    }

    public String getProjectCertificationPic2Url(Context context, String classId, String projectId) {
        // classId fills the first placeholder and projectId the second.
        return siteHost + String.format(context.getString(R.string.project_certification_pic_2_url), classId, projectId);
    }

    public String getProjectCertificationStateUrl(Context context) {
        return siteHost + context.getString(R.string.project_certification_state_url);
    }

    /** The records of one assessment item of a project's class and stage. */
    public String getItemDescListUrl(Context context, String projectId, String classId, String segmentId) {
        // Placeholders are filled in the order projectId, classId, segmentId.
        return apiHost + String.format(context.getString(R.string.item_desc_list_url), projectId, classId, segmentId);
    }

    public String getProjectCertificationWebUrl(Context context, String classId, String projectId) {
        // Placeholders are filled with classId, projectId, then the two fixed numeric strings in
        // the opposite order from getTrainDetailH5Url, then an empty string.
        return wwwHost + String.format(context.getString(R.string.project_certification_web_url), classId, projectId,
                "411708562724286464", "13145854983311", "");
    }

    public String getStageListSegmentUrl(Context context, long projectId, long classId) {
        // The only stage-list getter on v2Path. The longs are appended around the
        // stage_list_segment_classid resource.
        return openAppApi + v2Path + context.getString(R.string.stage_list) + projectId +
                context.getString(R.string.stage_list_segment_classid) + classId;
    }

    public String getStageListUrl(Context context, long projectId, String segmentid, long classId) {
        // segmentid is formatted into stage_list_segmentid_classid, and classId is appended after
        // it. With projectId 3, segment S and classId 9 the address runs stage_list, 3, the
        // formatted middle, 9.
        return openAppApi + v1Path + context.getString(R.string.stage_list) + projectId +
                String.format(context.getString(R.string.stage_list_segmentid_classid), segmentid) + classId;
    }

    public String getLessonArticleListUrl(Context context) {
        // Returns only the resource, so no host field affects it; getLessonArticleContentUrl is
        // the same.
        return context.getString(R.string.lesson_article_list);
    }

    public String getLessonArticleContentUrl(Context context) {
        return context.getString(R.string.lesson_article_content);
    }

    // 昨日排名
    public String getYesterdayRankUrl(Context context, long projectId, long classId) {
        // The file_separator resource sits between projectId and classId.
        return openAppApi + v1Path + context.getString(R.string.yesterday_rank) + projectId
                + context.getString(R.string.file_separator) + classId;
    }

    // =============================================================================================

    /**
     * 党建相关接口
     */

    // 融媒相关
    // 日常相关
    public String getDiaryOnWebUrl(Context context) {
        // Diary web view and add both use openAppApi + "/v1".
        return openAppApi + v1Path + context.getString(R.string.diary_on_web);
    }

    public String getAddDiaryUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.add_diary);
    }

    public String getCourseListUrl(Context context) {
        // Reads the couse_list resource name as spelled.
        return xxApi + context.getString(R.string.couse_list);
    }

    public String getCourseMeetingListUrl(Context context) {
        // The meeting-course list uses wwwHost.
        return wwwHost + context.getString(R.string.course_meeting_list_url);
    }

    // 专题研讨
    public String getAddCommunicationUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.add_communication);
    }

    public String getCommunicationReplyListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.communication_reply_list);
    }

    public String getCommunicationReply2ListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.communication_reply2_list);
    }

    public String getCommunicationReplyDescUrl(Context context, String replyId) {
        // replyId fills the placeholder of communication_reply_desc.
        return openAppApi + v1Path + String.format(context.getString(R.string.communication_reply_desc), replyId);
    }

    public String getCommonReplyUrl(Context context) {
        // Uses openH5Api, while the other discussion reply getters around it use openAppApi.
        return openH5Api + v1Path + context.getString(R.string.common_reply);
    }

    public String getCommunicationSecondReplyListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.communication_second_reply_list);
    }

    public String getEditReplyCommunicationUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.edit_reply_communication);
    }

    public String getCommunicationSaveReplyUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.communication_save_reply);
    }

    // 更多日常
    public String getDailyReplyDescUrl(Context context, String replyId) {
        // replyId fills the placeholder of daily_reply_desc.
        return openAppApi + v1Path + String.format(context.getString(R.string.daily_reply_desc), replyId);
    }

    public String getDailyReplyListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.daily_reply_list);
    }

    public String getDailySecondReplyListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.daily_second_reply_list);
    }

    public String getDailySaveReplyUrl(Context context) {
        // Like the other daily reply getters, joins openAppApi, v1Path and its resource.
        return openAppApi + v1Path + context
                .getString(R.string.daily_save_reply);
    }

    public String getStudioVerificationUrl(Context context) {
        // Uses orgHost rather than apiHost, so this address follows orgHost alone.
        return orgHost + orgPath + context.getString(R.string.studio_verification);
    }

    public String getAddCoursewareMemTimeUrl(Context context) {
        return apiHost + context.getString(R.string.add_courseware_mem_time);
    }

    // 点赞
    public String getThumbsUpUrl(Context context) {
        // Thumbs-up on orgHost + orgPath.
        return orgHost + orgPath + context.getString(R.string.thumbs_up);
    }

    // 我的工作室
    public String getMyStudioListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.my_studio_list);
    }

    // 考试是否通过
    public String getJustPaperIsAnswerUrl(Context context) {
        // Exam pass check on cnHost.
        return cnHost + context.getString(R.string.just_paper_is_answer);
    }

    // 党建相关
    public String getPartyLifeUrl(Context context) {
        // Party-life content on rmsHost.
        return rmsHost + context.getString(R.string.party_life_url);
    }

    public String getServiceAgreementUrl(Context context, String userId) {
        // userId fills the placeholder of service_agreement under h5Host.
        return h5Host + String.format(context.getString(R.string.service_agreement), userId);
    }

    public String getPrivacyPolicyUrl(Context context) {
        // Joins two resources and no host field, so it is independent of every static host.
        return context.getString(R.string.privacy_policy_url_header)
                + context.getString(R.string.buildedu_privacy_policy_url);
    }

    // 学习历程
    public String getStudyPeriodUrl(Context context) {
        return cnHost + context.getString(R.string.study_period);
    }

    // 我的活动
    public String getOpenClassEnrollListUrl(Context context, String userId) {
        // userId is appended after open_class_enroll_list with no separator added here. A null
        // value appends as null.
        return apiHost + context.getString(R.string.open_class_enroll_list) + userId;
    }

    public String getProjectInfoH5UrlTwo(Context context, String classId, String projectId) {
        // Placeholders are filled in the order classId, projectId, then the same fixed values as
        // getTrainDetailH5Url.
        return wwwHost + String.format(context.getString(R.string.project_info_h5_url_two), classId, projectId, "13145854983311",
                "411708562724286464", "");
    }

    //更新版本
    public String getVersionUpdateUrl(Context context) {
        // Version checks use openAppApi + "/v1".
        return openAppApi + v1Path + context.getString(R.string.version_update);
    }

    // 增值证书申请
    public String getApplyForCertificateUrl(Context context) {
        return apiHost + context.getString(R.string.get_apply_for_certificate_url);
    }

    // 头像上传 修改
    public String getUpdateHeadImageUrl(Context context) {
        // Head image uploads go to openAppApi + "/v1"; compare getUpdatePicUrl on wwwHost.
        return openAppApi + v1Path + context.getString(R.string.update_head_image);
    }

    // 设置我的信息
    public String getStudentIdentityInfoUrl(Context context) {
        // Uses the same student_identity_info_url resource as getSTUDENT_IDENTITY_INFO_URL, but
        // under openAppApi + "/v1" instead of apiHost.
        return openAppApi + v1Path + context.getString(R.string.student_identity_info_url);
    }

    // 更新用户信息
    public String getSaveStudentUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.save_student_url);
    }

    // 学习记录信息
    public String getStuTrainExperienceUrl(Context context) {
        // Reads study_record_info_url, the same resource as getStudyRecordInfoUrl, so both return
        // the same string.
        return xxApi + context.getString(R.string.study_record_info_url);
    }

    public String getPasswordIntoLiveUrl(Context context) {
        return apiHost + context.getString(R.string.password_into_live_url);
    }

    public String getLivePlayUrl(Context context, String liveId) {
        // liveId is appended after the live_play_url resource.
        return apiHost + context.getString(R.string.live_play_url) + liveId;
    }

    public String getLiveInfoUrl(Context context, String liveId) {
        return apiHost + context.getString(R.string.live_info_url) + liveId;
    }

    public String getLiveDesc1Url(Context context, String liveId) {
        // liveId is formatted into live_desc_1_url.
        return apiHost + String.format(context.getString(R.string.live_desc_1_url), liveId);
    }

    public String getAutoLoginUrl(Context context) {
        // Automatic login on passportHost, not passportApi.
        return passportHost + context.getString(R.string.auto_login);
    }

    // 获取直播相关信息
    public String getLiveList2Url(Context context) {
        return apiHost + context.getString(R.string.live_list_2);
    }

    public String getBusinessLatestOperaUrl(Context context, long siteId) {
        // siteId is appended as decimal after business_latestopera.
        return apiHost + context.getString(R.string.business_latestopera) + siteId;
    }

    //培训项目待办事项
    public String getExamTodoUrl(Context context) {
        return apiHost + context.getString(R.string.exam_todo_url);
    }

    // 直播计时
    public String getLiveTimingUrl(Context context, String liveId) {
        // liveId is appended after live_timing_url.
        return apiHost + context.getString(R.string.live_timing_url) + liveId;
    }

    // 直播列表
    public String getLiveListUrl(Context context) {
        return apiHost + context.getString(R.string.live_list_url);
    }

    public String getLiveCourseListUrl(Context context) {
        return apiHost + context.getString(R.string.live_course_list_url);
    }

    // 直播详情页: liveId, sourceType, appId, appKey, orgId
    public String getLivePageUrl(Context context, String liveId, String sourceType, String appId, String appKey, String orgId) {
        // The five values fill placeholders in the order shown in the comment above the method.
        return h5Host + String.format(context.getString(R.string.live_page_url), liveId, sourceType, appId, appKey, orgId);
    }

    // 直播或回放的播放地址
    public String getLiveOrRecordUrl(Context context, String liveId) {
        // liveId is appended after live_or_record_url.
        return apiHost + context.getString(R.string.live_or_record_url) + liveId;
    }

    // 回放页: sourceId, courseId, orgId, itemId, sourceType
    public String getLiveReplayUrl(Context context, String sourceId, String courseId, String orgId, String itemId, String sourceType) {
        // The five replay values fill placeholders in parameter order.
        return h5Host + String.format(context.getString(R.string.live_replay_url), sourceId, courseId, orgId, itemId, sourceType);
    }

    public String getProjectParamsUrl(Context context) {
        return apiHost + context.getString(R.string.project_params_url);
    }

    //提交考试
    public String getExamSubmitUrl(Context context) {
        return apiHost + context.getString(R.string.exam_submit_url);
    }

    // 提交单题
    public String getExamItemSubmitUrl(Context context) {
        return apiHost + context.getString(R.string.exam_item_submit_url);
    }

    //项目考试信息
    public String getExamInfoUrl(Context context) {
        return apiHost + context.getString(R.string.exam_info_url);
    }

    // 项目中心考试
    public String getProjectCenterExamUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_center_exam);
    }

    public String getProjectCenterExamInfoUrl(Context context) {
        return apiHost + "/member/app" + v1Path + context.getString(R.string.project_center_exam_info);
    }

    public String getProjectCenterExamSaveUrl(Context context) {
        return apiHost + "/member/app" + v1Path + context.getString(R.string.project_center_exam_save);
    }

    public String getProjectCenterExamSaveSingleQuestionUrl(Context context) {
        return apiHost + "/member/app" + v1Path + context.getString(R.string.project_center_exam_save_single_question);
    }

    public String getProjectCenterExamSubmitUrl(Context context) {
        return apiHost + "/member/app" + v1Path + context.getString(R.string.project_center_exam_submit);
    }

    public String getProjectCenterExamTodoUrl(Context context) {
        return apiHost + "/member/app" + v1Path + context.getString(R.string.project_center_exam_todo);
    }

    public String getProjectCenterExamRevokeUrl(Context context) {
        return apiHost + "/member/app" + v1Path + context.getString(R.string.project_center_exam_revoke);
    }

    public String getProjectCenterExamV2ListUrl(Context context) {
        // The v2 exam list skips the /member/app/v1 prefix and joins apiHost directly with the
        // resource.
        return apiHost + context.getString(R.string.project_center_exam_v2_list);
    }

    public String getProjectCenterHomeworkUrl(Context context) {
        // Homework entry on openAppApi + "/v1".
        return openAppApi + v1Path + context.getString(R.string.project_center_homework);
    }

    //作业列表
    public String getHomeworkListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.homework_list);
    }

    //作业反馈
    public String getHomeworkResearchResultExamTodoUrl(Context context) {
        return apiHost + context.getString(R.string.homework_research_result_exam_todo_url);
    }

    // 撤回作业
    public String getRevocationHomeworkUrl(Context context) {
        // Homework revocation on xxApi.
        return xxApi + context.getString(R.string.revocation_homework_url);
    }

    //学习频道记录
    public String getStudyRecordListUrl(Context context) {
        return xxApi + context.getString(R.string.study_record_list_url);
    }

    //学习频道分类
    public String getStudyRecordCategoryUrl(Context context) {
        return xxApi + context.getString(R.string.study_record_category_url);
    }

    //教学项目管理员内容 学习频道分类
    public String getStudyRecordCategoryPlusUrl(Context context) {
        return xxApi + context.getString(R.string.study_record_category_plus_url);
    }

    // 学时记录汇总
    public String getStudyRecordInfoUrl(Context context) {
        // Same string as getStuTrainExperienceUrl.
        return xxApi + context.getString(R.string.study_record_info_url);
    }

    //课程内容：视频详情内的评论
    public String getVideoDetailCommentsUrl(Context context, String id) {
        // id goes between video_detail and comments. With id 7 the address is h5Host,
        // video_detail, 7, comments.
        return h5Host + context.getString(R.string.video_detail) + id + context.getString(R.string.comments);
    }

    //课程内容：视频详情内的评论item
    public String getCourseReplyVideoDetailUrl(Context context, String commentId, String courseId) {
        // courseId is placed before commentId in the URL: courseId follows
        // course_reply_video_detail and commentId follows course_reply_commentid. Callers pass them
        // in parameter order, not in URL order.
        return h5Host + context.getString(R.string.course_reply_video_detail) + courseId + context.getString(R.string.course_reply_commentid) + commentId;
    }

    //课程内容：视频详情内的评论item学习情况
    public String getStudyRecordItemDescUrl(Context context, String id1, String id2, String id3) {
        // id1, id2 and id3 fill the three placeholders in order.
        return apiHost + String.format(context.getString(R.string.study_record_item_desc_url), id1, id2, id3);
    }

    public String getStudyRecordFirstSegmentUrl(Context context, String projectId, String classId, String stageId) {
        // projectId, classId and stageId fill the template in that order.
        return cnHost + String.format(context.getString(R.string.study_record_first_segment_url), projectId, classId, stageId);
    }

    // 我的活动 内容
    public String getOpenDetailUrl(Context context, String getOpenId) {
        // The id is appended after open_detail under h5Host.
        return h5Host + context.getString(R.string.open_detail) + getOpenId;
    }

    // 直播详情
    public String getLiveDetailUrl(Context context, long getOpenId) {
        // The long is appended as decimal digits after live_detail_url.
        return h5Host + context.getString(R.string.live_detail_url) + getOpenId;
    }

    // 直播H5详情
    public String getLiveH5DetailUrl(Context context, long getOpenId) {
        return h5Host + context.getString(R.string.live_h5_detail) + getOpenId;
    }

    public String getOpenDetailShareH5Url(Context context, String openId) {
        if (CommonUtils.isEmpty("")) {
            // Fills the template with openId first and a fixed numeric string second.
            return cnHost + String.format(context.getString(R.string.open_detail_share_h5), openId, "13145854983311");
        } else {
            return cnHost + String.format(context.getString(R.string.open_detail_share_h5), openId, "13145854983311") + "&orgId=" + CommonUtils.isEmpty("");
        }
    }

    public String getWebLiveUrl(Context context, String openId, String url, String rerun, String newpage, String orgId) {
        // Eight placeholders are filled in order: openId, url, rerun, newpage, three fixed values,
        // then orgId. The template must hold at least eight specifiers.
        return cnHost + String.format(context.getString(R.string.web_live_url), openId, url, rerun, newpage, "411708562724286464", "13145854983311", "", orgId);
    }

    public String getSubmitTrainExperienceUrl(Context context) {
        return xxApi + context.getString(R.string.submit_train_experience_url);
    }

    // 党务
    public String getPartyFunctionUrl(Context context) {
        return xxApi + context.getString(R.string.party_function_url);
    }


    // 资讯内容
    public String getAnswerQuestionnaireStateUrl(Context context) {
        return apiHost + context.getString(R.string.answer_questionnaire_state_url);
    }

    public String getInformationUrl(Context context) {
        // News content on rmsHost.
        return rmsHost + context.getString(R.string.information_url);
    }

    public String getClockInCheckVerificationCodeUrl(Context context) {
        // Clock-in code check and refresh both use apiHost + orgPath.
        return apiHost + orgPath + context.getString(R.string.clock_in_check_verification_code_url);
    }

    public String getClockInRefreshVerificationCodeUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.clock_in_refresh_verification_code_url);
    }

    /**
     * 云岗位相关接口
     */
    public String getRegionListUrl(Context context) {
        // Region list on cdnHost.
        return cdnHost + context.getString(R.string.region_list_url);
    }

    public String getCheckCardUrl(Context context) {
        return apiHost + context.getString(R.string.check_card_url);
    }

    public String getShoppingCartUrl(Context context) {
        return apiHost + context.getString(R.string.shopping_cart_url);
    }

    public String getOrderMemListUrl(Context context) {
        return apiHost + context.getString(R.string.order_mem_list);
    }

    public String getOrderPayMethodUrl(Context context) {
        return apiHost + context.getString(R.string.order_pay_method_url);
    }

    public String getOrderPayUrl(Context context) {
        return apiHost + context.getString(R.string.order_pay_url);
    }

    public String getElectiveCourseCatergoryListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.elective_course_catergory_list);
    }

    public String getElectiveCourseListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.elective_course_list);
    }

    public String getSelectiveAddCourseUrl(Context context) {
        // getAddSelectiveCourseUrl returns the identical string from selective_add_course.
        return openAppApi + v1Path + context.getString(R.string.selective_add_course);
    }

    public String getAddSelectiveCourseUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.selective_add_course);
    }

    public String getSelectiveCourseCategoryListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.selective_course_category_list);
    }

    public String getSelectiveCourseListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.selective_course_list);
    }

    public String getDeleteOrderUrl(Context context) {
        return apiHost + context.getString(R.string.delete_order_url);
    }

    public String getCheckWhetherJoinUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.checkWhetherJoin);
    }

    public String getOrganizationProjectInfoH5UrlTwo(Context context, String classId, String projectId) {
        // projectId fills both the second and the sixth placeholder. classId is first, followed by
        // two fixed numeric strings and an empty string.
        return cnHost + String.format(context.getString(R.string.organization_project_info_h5_url_two), classId, projectId,
                "13145854983311", "411708562724286464", "", projectId);
    }

    public String getWjxCountUrl(Context context) {
        return apiHost + context.getString(R.string.wjx_count);
    }

    public String getProjectWjxListUrl(Context context, String projectId) {
        // projectId fills the placeholder of project_wjx_list_url.
        return apiHost + String.format(context.getString(R.string.project_wjx_list_url), projectId);
    }

    public String getStudentInfoPublishDetailUrl(Context context, String classId, String projectId, String stageId, String id) {
        // Fills values in the order projectId, classId, stageId, id, and classId again, which
        // differs from the parameter order.
        return cnHost + String.format(context.getString(R.string.studentInfo_publish_detail_url), projectId, classId, stageId, id, classId);
    }

    public String getStudentInfoPublishUrl(Context context, String classId, String projectId, String stageId, String id) {
        // Fills values in the order classId, projectId, stageId, id, and classId again; note the
        // swapped first two compared with the detail getter above.
        return cnHost + String.format(context.getString(R.string.studentInfo_publish_url), classId, projectId, stageId, id, classId);
    }

    public String getStudentInfoPublishListUrl(Context context, String classId, String projectId, String stageId) {
        // Four values: classId, projectId, stageId, and classId again.
        return cnHost + String.format(context.getString(R.string.studentInfo_publish_list_url), classId, projectId, stageId, classId);
    }

    public String getJournalListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.journal_list);
    }

    public String getOrderListUrl(Context context) {
        return apiHost + context.getString(R.string.order_list);
    }

    public String getConfigUrl(Context context) {
        return apiHost + context.getString(R.string.pay_config_url);
    }

    public String getOfflineActivityUrl(Context context) {
        return h5Host + context.getString(R.string.offline_activity_url);
    }

    public String getOfflineActivityItemUrl(Context context, long id) {
        // The long id is appended after offline_activity_item_url.
        return h5Host + context.getString(R.string.offline_activity_item_url) + id;
    }

    public String getProDetailUrl(Context context, long id) {
        return h5Host + context.getString(R.string.pro_detail) + id;
    }

    public String getProjectIntroUrl(Context context, long id) {
        return h5Host + context.getString(R.string.project_intro_url) + id;
    }

    public String getProjectSayUrl(Context context, long id) {
        return h5Host + context.getString(R.string.project_say) + id;
    }

    public String getProjectSaySayDetailUrl(Context context, String sayId, String detailId) {
        // sayId follows project_say_say_detail_p_say and detailId follows
        // project_say_say_detail_detail.
        return h5Host + context.getString(R.string.project_say_say_detail_p_say) + sayId
                + context.getString(R.string.project_say_say_detail_detail) + detailId;
    }

    public String getProDetailH5Url(Context context, long id) {
        return h5Host + context.getString(R.string.pro_detail_h5) + id;
    }

    public String getOpenStudioListUrl(Context context) {
        // Open studio list on orgHost + orgPath.
        return orgHost + orgPath + context.getString(R.string.open_studio_list);
    }

    public String getOfflineAssessmentDescriptionUrl(Context context) {
        return orgHost + orgPath + context.getString(R.string.offline_assessment_description);
    }

    public String getLunboUrl(Context context, String id) {
        return h5Host + context.getString(R.string.lunbo) + id;
    }

    public String getDemandDetailUrl(Context context, String demandId, String segmentId) {
        // demandId follows demand_detail and segmentId follows demand_detail_segid.
        return h5Host + context.getString(R.string.demand_detail) + demandId + context.getString(R.string.demand_detail_segid) + segmentId;
    }

    public String getExOrgUrl(Context context) {
        return apiHost + context.getString(R.string.ex_org_url);
    }

    public String getOrgStudentInfoUrl(Context context) {
        return apiHost + context.getString(R.string.orgstudent_info_url);
    }

    public String getOrgSituationUrl(Context context) {
        // Organisation situation on apiHost + orgPath.
        return apiHost + orgPath + context.getString(R.string.org_situation_url);
    }

    public String getOrgTenantIdUrl(Context context) {
        return apiHost + context.getString(R.string.org_tenant_id_url);
    }

    public String getProjectEnrollUrl(Context context) {
        return apiHost + context.getString(R.string.project_enroll_url);
    }

    public String getProjectEnrollV2Url(Context context) {
        return apiHost + context.getString(R.string.project_enroll_v2_url);
    }

    /** The enrolment form a student has saved for a project. */
    public String getProjectCompleteInfoUrl(Context context) {
        return apiHost + context.getString(R.string.project_complete_info_url);
    }

    /** The enrolment form's dictionaries of an organisation (unit kinds, majors, subjects). */
    public String getPROJECT_ENROLL_CODES_INFO_URL(Context context) {
        // Reads the same resource as getProjectEnrollCodesInfoUrl, but prefixes apiHost instead of
        // openAppApi + "/v1".
        return apiHost + context.getString(R.string.project_enroll_codes_info_url);
    }

    /** The enrolment form's student identities of an organisation. */
    public String getSTUDENT_IDENTITY_INFO_URL(Context context) {
        // Uses the same resource as getStudentIdentityInfoUrl, but on apiHost.
        return apiHost + context.getString(R.string.student_identity_info_url);
    }

    /** A template: the project id fills its placeholder. */
    public String getProjectEnrollTypeUrl(Context context) {
        // Unlike getProjectPreviewUrl, nothing is formatted here; apiHost is only prepended to the
        // raw resource.
        return apiHost + context.getString(R.string.project_enroll_type_url);
    }

    public String getProjectEnrollInfo2Url(Context context) {
        return apiHost + context.getString(R.string.project_enroll_info_url2);
    }

    public String getProjectPreviewUrl(Context context, String projectId) {
        return apiHost + String.format("/member/project/preview/%s", projectId);
    }

    public String getProjectBuyUrl(Context context) {
        // Project purchase uses openApi with no version segment.
        return openApi + context.getString(R.string.project_buy_url);
    }

    public String getTeacherCategoryUrl(Context context) {
        // Places v1Path between the teacher and category resources, giving openApi, teacher, /v1,
        // category.
        return openApi + context.getString(R.string.teacher) + v1Path + context.getString(R.string.category);
    }

    public String getChatRoomUrl(Context context, long id) {
        // The long id is appended after chat_room_url.
        return h5Host + context.getString(R.string.chat_room_url) + id;
    }

    public String getOpenClassNoticeListUrl(Context context) {
        return apiHost + context.getString(R.string.open_class_notice_list);
    }

    public String getOpenClassNoticeBulletinDetailUrl(Context context, String id) {
        return h5Host + context.getString(R.string.open_class_notice_bulletin_detail) + id;
    }

    public String getOpenClassNoLoginRequiredUrl(Context context) {
        return cnHost + context.getString(R.string.open_class_no_login_required);
    }

    public String getOpenClassOpenStudyTotalMinuteUrl(Context context) {
        return apiHost + context.getString(R.string.open_class_open_study_total_minute);
    }

    public String getOpenClassStudyTotalMinuteUrl(Context context) {
        return apiHost + context.getString(R.string.open_class_study_total_minute);
    }

    public String getCommonProblemUrl(Context context) {
        return h5Host + context.getString(R.string.common_problem);
    }


    public String getNoticeBulletinDetailUrl(Context context, String id) {
        return h5Host + context.getString(R.string.notice_bulletin_detail) + id;
    }

    public String getProjectNoticeBulletinDetailUrl(Context context, String id) {
        return h5Host + context.getString(R.string.project_notice_bulletin_detail) + id;
    }

    public String getProjectNoticeBulletinDetailV2Url(Context context, String id, String projectId) {
        // Placeholders are filled with id, a fixed numeric string, projectId, then an empty
        // string.
        return cnHost + String.format(context.getString(R.string.project_notice_bulletin_detail_v2_url), id,
                "411708562724286464", projectId, "");
    }

    public String getNoticeBulletinUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.notice_bulletin);
    }

    public String getNoticeBulletinFromFirstPageUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.notice_bulletin_from_first_page);
    }

    public String getMerchantManagerUrl(Context context) {
        return xxApi + context.getString(R.string.merchant_manager);
    }

    public String getTeachingActivitiesFunctionUrl(Context context) {
        return xxApi + context.getString(R.string.teaching_activities_function_url);
    }

    public String getPayPartyFeeListUrl(Context context) {
        return xxApi + context.getString(R.string.pay_party_fee_list_url);
    }

    public String getPayPartyFeeCheckUrl(Context context) {
        return xxApi + context.getString(R.string.pay_party_fee_check_url);
    }

    public String getMerchantOrderAcceptUrl(Context context) {
        return xxApi + context.getString(R.string.merchantorder_accept);
    }

    public String getTrainProjectListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.train_project_list_url);
    }

    public String getTrainProjectDetailUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.train_project_detail_url);
    }

    public String getTrainProjectDetailV2Url(Context context) {
        return apiHost + context.getString(R.string.train_project_detail_v2_url);
    }

    public String getTrainLessonListUrl(Context context) {
        return apiHost + context.getString(R.string.train_lesson_list_url);
    }

    public String getTrainLessonDetailUrl(Context context, String lessonId) {
        // lessonId is appended after train_lesson_detail_url.
        return apiHost + context.getString(R.string.train_lesson_detail_url) + lessonId;
    }

    //我的课程-模块课程
    public String getCourseBaseUrl(Context context, String projectVersion) {
        // projectVersion fills the placeholder of course_base_url. getCourseBasicUrl instead
        // appends it to a different host prefix.
        return apiHost + String.format(context.getString(R.string.course_base_url), projectVersion);
    }

    public String getOpenCourseBaseUrl(Context context, String courseId) {
        return apiHost + String.format(context.getString(R.string.opencourse_base_url), courseId);
    }

    public String getCourseHits1Url(Context context, String recommendCourseId) {
        return apiHost + String.format(context.getString(R.string.course_hits_1_url), recommendCourseId);
    }

    public String getPayJumpUrl(Context context) {
        return apiHost + context.getString(R.string.pay_jump_url_url);
    }

    public String getMeetingPlaybackUrl(Context context, String planId, String trainProjectUniqueId, String trainProjectId, String trainProjectChildId) {
        // The four ids fill placeholders in parameter order.
        return cnHost + String.format(context.getString(R.string.meeting_playback), planId, trainProjectUniqueId, trainProjectId, trainProjectChildId);
    }

    public String getFaceRecognizedResultUrl(Context context) {
        return apiHost + context.getString(R.string.face_recognized_result_url);
    }

    public String getFaceRecognizedTokenUrl(Context context) {
        return apiHost + context.getString(R.string.face_recognized_token_url);
    }

    public String getCourseVideoUrl(Context context, String courseId) {
        return h5Host + v1Path + context.getString(R.string.course_video) + courseId;
    }

    // 数字化相关接口
    //我的课程-模块课程
    public String getAllCourseModuleUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.all_course_module);
    }

    // 数字化相关接口
    //我的课程-模块课程
    public String getCourseBasicUrl(Context context, String projectVersion) {
        // projectVersion is appended, not formatted, after course_basic.
        return openAppApi + v1Path + context.getString(R.string.course_basic) + projectVersion;
    }

    public String getCourseEntranceUrl(Context context, String courseId) {
        return openAppApi + v1Path + context.getString(R.string.course_entrance) + courseId;
    }

    public String getCourseDetailUrl(Context context) {
        return openH5Api + v1Path + context.getString(R.string.course_detail_url);
    }

    public String getCourseLessonMenuUrl(Context context) {
        return openH5Api + v1Path + context.getString(R.string.course_lesson_menu);
    }

    public String getCourseRemoveUrl(Context context) {
        return cnHost + context.getString(R.string.course_remove);
    }

    public String getCourseTestExamInitUrl(Context context) {
        return apiHost + context.getString(R.string.course_test_exam_init_url);
    }

    public String getCourseTestInfoUrl(Context context) {
        return apiHost + context.getString(R.string.course_test_info_url);
    }

    public String getCourseStudyProgressUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.course_study_progress);
    }

    public String getCourseStudyProgressOpenUrl(Context context) {
        return cnHost + context.getString(R.string.course_study_progress_open);
    }

    public String getJudgeAiCourseUrl(Context context, String courseId) {
        // courseId is appended after judge_ai_course.
        return apiHost + context.getString(R.string.judge_ai_course) + courseId;
    }

    public String getUnbindMobileUrl(Context context) {
        // Unbinding and both fix-binding getters use apiHost + orgPath.
        return apiHost + orgPath + context.getString(R.string.unbind_mobile);
    }

    public String getFixBindMobileUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.fix_bind_mobile);
    }

    public String getLessonDetailStateUrl(Context context, String courseId) {
        return apiHost + context.getString(R.string.lesson_detail_state) + courseId;
    }

    public String getFixBindMobile2Url(Context context) {
        return apiHost + orgPath + context.getString(R.string.fix_bind_mobile2);
    }

    public String getOpenLessonLikeUrl(Context context, String isLikeId) {
        return apiHost + context.getString(R.string.open_lesson_like) + isLikeId;
    }

    public String getOpenLessonLikeNumUrl(Context context, String sumLKeId) {
        return apiHost + context.getString(R.string.open_lesson_like_num) + sumLKeId;
    }

    public String getOpenCourseLessonMenuUrl(Context context, String lessonMenuId) {
        return apiHost + context.getString(R.string.open_course_lesson_menu) + lessonMenuId;
    }

    public String getOpenCourseRequireAndSituation1Url(Context context, String courseId) {
        return apiHost + String.format(context.getString(R.string.open_course_require_and_situation_1_url), courseId);
    }

    public String getRequiredCourseModuleListUrl(Context context) {
        return apiHost + context.getString(R.string.required_course_module_list_url);
    }

    public String getSelectiveModuleCourseListUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.selective_module_course_list);
    }

    public String getOpenCourseMyLessonMenuUrl(Context context) {
        return apiHost + context.getString(R.string.open_course_my_lesson_menu);
    }

    public String getOpenCourseReenrollUrl(Context context, String projectId) {
        return apiHost + String.format(context.getString(R.string.open_course_reenroll_url), projectId);
    }

    public String getOpenCourseBuyUrl(Context context, String lessonMenuId) {
        return apiHost + String.format(context.getString(R.string.open_course_buy_url), lessonMenuId);
    }

    public String getSignOutPersonUrl(Context context) {
        // Sign-out uses passportApi + "/v1".
        return passportApi + v1Path + context.getString(R.string.sign_out_person);
    }

    public String getProjectEnrollInfoUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_enroll_info_url);
    }

    public String getProjectEnrollIndexHandleUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_enroll_index_handle);
    }

    public String getProjectClassJoinUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_class_join);
    }

    public String getProjectClassListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_class_list);
    }

    public String getProjectSelectUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_select);
    }

    public String getProjectSelectFirstPageUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_select_first_page);
    }

    public String getProjectAttestUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_attest);
    }

    public String getProjectCourseAndTestListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_course_and_test_list);
    }

    public String getProjectCourseClockInDotUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.project_course_clock_in_dot_url);
    }

    public String getProjectCourseClockInUpdateUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.project_course_clock_in_update_url);
    }

    public String getProjectCourseParamsUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.project_course_params_url);
    }

    public String getProjectDetailUrl(Context context) {
        return xxApi + context.getString(R.string.project_detail);
    }

    public String getProjectDetailV2Url(Context context, String first, String second, String third, String fourth) {
        // first through fourth fill the placeholders in order; the v3 and h5 v2 variants below do
        // the same with their own templates.
        return cnHost + String.format(context.getString(R.string.project_detail_v2_url), first, second, third, fourth);
    }

    public String getProjectDetailV3Url(Context context, String first, String second, String third, String fourth) {
        return cnHost + String.format(context.getString(R.string.project_detail_v3_url), first, second, third, fourth);
    }

    public String getProjectH5DetailV2Url(Context context, String first, String second, String third, String fourth) {
        return cnHost + String.format(context.getString(R.string.project_h5_detail_v2_url), first, second, third, fourth);
    }

    public String getProjectLevelUnitListUrl(Context context) {
        return apiHost + context.getString(R.string.project_level_unit_list_url);
    }

    public String getProjectStudentPerfectUrl(Context context) {
        return apiHost + context.getString(R.string.project_student_perfect_url);
    }

    public String getProjectSignupConfigUrl(Context context, String projectId) {
        // projectId fills the template of project_signup_config_url.
        return xxApi + String.format(context.getString(R.string.project_signup_config_url), projectId);
    }

    public String getProjectValidateUrl(Context context) {
        return cnHost + context.getString(R.string.project_validate);
    }

    public String getPubProjectValidateUrl(Context context) {
        return cnHost + context.getString(R.string.pubProject_validate);
    }

    public String getProjectReadRecordsUrl(Context context) {
        return cnHost + context.getString(R.string.project_read_records_url);
    }

    public String getProjectMandatoryNoticeUrl(Context context) {
        return cnHost + context.getString(R.string.project_mandatory_notice_url);
    }

    public String getProjectLiveDescUrl(Context context, String liveId) {
        // liveId fills the placeholder of project_live_desc under openAppApi + "/v1".
        return openAppApi + v1Path + String.format(context.getString(R.string.project_live_desc), liveId);
    }

    public String getProjectLiveListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_live_list);
    }

    public String getLiveDescH5Url(Context context, String fullId, String orgId, String tenantId, String industryId, String liveId) {
        // fullId, orgId, tenantId, industryId and liveId fill the placeholders in that order; the
        // share variant below uses the same order.
        return cnHost + String.format(context.getString(R.string.live_desc_h5_url), fullId, orgId, tenantId, industryId, liveId);
    }

    public String getLiveDescShareH5Url(Context context, String fullId, String orgId, String tenantId, String industryId, String liveId) {
        return cnHost + String.format(context.getString(R.string.live_desc_share_h5_url), fullId, orgId, tenantId, industryId, liveId);
    }

    public String getLiveShareH5Url(Context context, String liveId) {
        return cnHost + String.format(context.getString(R.string.live_desc_share_h5), liveId);
    }

    public String getFaceForceQuestionnaireListUrl(Context context) {
        return xxApi + context.getString(R.string.face_force_questionnaire_list_url);
    }

    public String getQuestionnaireListUrl(Context context) {
        return apiHost + orgPath + context.getString(R.string.questionnaire_list_url);
    }

    public String getProjectQuestionnaireUrl(Context context) {
        return apiHost + context.getString(R.string.project_questionnaire_url);
    }

    public String getStudioDescH5Url(Context context, String id) {
        return cnHost + String.format(context.getString(R.string.studio_desc_h5), id);
    }

    public String getStudyhomeInformationReleaseUrl(Context context) {
        // Inserts v1Path after wwwHost, the only wwwHost getter here that does so.
        return wwwHost + v1Path + context.getString(R.string.studyhome_information_release_url);
    }

    public String getCommunicationLikeListUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.communication_like_list);
    }

    public String getAccountSignUrl(Context context) {
        return xxApi + context.getString(R.string.accountSign_url);
    }

    public String getStudioDescH5ShareUrl(Context context, String id) {
        return cnHost + String.format(context.getString(R.string.studio_desc_h5_share), id);
    }

    public String getFaceProjectDiscussLiveDescH5Url(Context context, String fullId, String orgId, String tenantId, String industryId, String liveId) {
        return cnHost + String.format(context.getString(R.string.face_project_discuss_live_desc_h5_url), fullId, orgId, tenantId, industryId, liveId);
    }

    public String getProjectEnrollCodesInfoUrl(Context context) {
        return openAppApi + v1Path + context.getString(R.string.project_enroll_codes_info_url);
    }

    public String getFaceHomeworkSaveUrl(Context context) {
        return xxApi + context.getString(R.string.face_homework_save_url);
    }

    public String getCreateFaceHomeworkUrl(Context context) {
        return xxApi + context.getString(R.string.create_face_homework_url);
    }

    public String getFaceHomeworkTemplateDescUrl(Context context) {
        return xxApi + context.getString(R.string.face_homework_template_desc_url);
    }

    public String getFaceHomeworkUserDescUrl(Context context) {
        return xxApi + context.getString(R.string.face_homework_user_desc_url);
    }

    public String getFaceClassHomeworkListUrl(Context context) {
        return xxApi + context.getString(R.string.face_class_homework_list_url);
    }

    public String getProjectUserFacialStateUrl(Context context) {
        return apiHost + context.getString(R.string.project_user_facial_state_url);
    }

    public String getProjectSignInStudentInfoUrl(Context context) {
        return apiHost + context.getString(R.string.project_sign_in_student_info_url);
    }

    public String getProjectSignInUrl(Context context) {
        return apiHost + context.getString(R.string.project_sign_in_url);
    }

    public String getProjectSignInRuleUrl(Context context) {
        return apiHost + context.getString(R.string.project_sign_in_rule_url);
    }

    public String getProjectSignInRecordUrl(Context context) {
        return apiHost + context.getString(R.string.project_sign_in_record_url);
    }

    public String getFaceProjectCourseMeansListUrl(Context context) {
        return xxApi + context.getString(R.string.face_project_course_means_list_url);
    }

    public String getFaceProjectCompleteInfoUrl(Context context) {
        return xxApi + context.getString(R.string.face_project_complete_info_url);
    }

    public String getFaceProjectCompleteInfoUpdateUrl(Context context) {
        return xxApi + context.getString(R.string.face_project_complete_info_update_url);
    }

    public String getFaceProjectCheckNeedInfoUrl(Context context) {
        return xxApi + context.getString(R.string.face_project_check_need_info_url);
    }

    public String getExamFaceRecognizedConfig1Url(Context context, String examId) {
        // examId fills exam_face_recognized_config_1_url.
        return apiHost + String.format(context.getString(R.string.exam_face_recognized_config_1_url), examId);
    }

    public String getExamUserFacialStateUrl(Context context) {
        return apiHost + context.getString(R.string.exam_user_facial_state_url);
    }

    public String getFaceProjectTeacherListUrl(Context context) {
        return xxApi + context.getString(R.string.face_project_teacher_list_url);
    }

    public String getFaceQuestionnaireListUrl(Context context) {
        return xxApi + context.getString(R.string.face_questionnaire_list_url);
    }

    public String getFaceQuestionnaireSaveAnswerRelUrl(Context context) {
        return xxApi + context.getString(R.string.face_questionnaire_save_answer_rel_url);
    }

    public String getFaceHomeworkListUrl(Context context) {
        return xxApi + context.getString(R.string.face_homework_list_url);
    }

    public String getOfflineDetailUrl(Context context) {
        return cnHost + context.getString(R.string.offline_detail_url);
    }

    public String getOfflineClassListUrl(Context context) {
        return cnHost + context.getString(R.string.offline_class_list);
    }

    public String getOfflineCheckStateUrl(Context context) {
        return cnHost + context.getString(R.string.offline_check_state);
    }

    public String getOfflineClassDetailsUrl(Context context) {
        return cnHost + context.getString(R.string.offline_class_details);
    }

    public String getOfflineClassLeaveUrl(Context context) {
        return cnHost + context.getString(R.string.offline_class_leave);
    }

    public String getOfflineAccountSignUrl(Context context) {
        return cnHost + context.getString(R.string.offline_accountSign_url);
    }

    // 评价入口
    public String getEvaluateIndexUrl(Context context, String linkId, String industryId, String orgId) {
        return cnHost + "/evaluate/out-side-link/13145854983311/" + linkId + "/index?industryId=" + industryId + "&orgId=" + orgId;
    }

    // 课程评价
    public String getEvaluateCourseUrl(Context context, String linkId, String evaluationId, String industryId, String orgId) {
        // Like getEvaluateIndexUrl, but with the evaluateCourse path, evaluationId as the first
        // query value and a fixed type=1 as the last.
        return cnHost + "/evaluate/out-side-link/13145854983311/" + linkId + "/evaluateCourse?evaluationId=" + evaluationId + "&industryId="
                + industryId + "&orgId=" + orgId + "&type=1";
    }

    /** 我的课程 */

    public String getCourseVrTokenUrl(Context context) {
        // VR course token on openAppApi + "/v1".
        return openAppApi + v1Path + context.getString(R.string.course_vr_token_url);
    }
}
