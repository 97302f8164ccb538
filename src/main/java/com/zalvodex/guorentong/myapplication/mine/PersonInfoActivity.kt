/*
 * Shows and edits the signed-in user's profile: avatar, user name, mobile number and an editable
 * nickname. initView first fills the views from the cached User singleton, then initData binds
 * three view models and requests fresh member info, whose callback updates both the cache and the
 * views. The title bar's save action checks the nickname and sends it through
 * FixRealNameViewModel, and a successful reply closes the screen. A picture path returned to
 * onActivityResult is uploaded through FixAvatarViewModel, after which member info is reloaded and
 * the local file is deleted. displayName, set when member info arrives, is the baseline that
 * onBackPressed compares the edit box against before warning about unsaved changes.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import api.ApiResponse
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.viewmodel.FixAvatarViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.FixRealNameViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.PersonInfoViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.util.bindClearIcon
import com.zalvodex.guorentong.myapplication.widget.CircleImageView
import app.util.CommonUtils
import app.util.UrlConfig
import filter.DictInputFilter
import filter.LengthInputFilter
import utils.EmojiUtils
import java.io.File

/**
 * 功能描述：个人信息
 */
class PersonInfoActivity : CommonBaseActivity() {
    private var hasNewAvatar = false
    /**
     * Either found by tag in the fragment manager or newly created, so a recreated activity reuses
     * the dialog that is already showing instead of adding a second one.
     */
    private var uploadingDialog: ImageUploadingDialogFragment? = null
    /**
     * Decoded from avatarPath just before each upload.
     */
    private var avatarBitmap: Bitmap? = null
    /**
     * realName and nickname are overwritten by every member info reply.
     */
    private var realName: String? = ""
    private var nickname: String? = ""
    /**
     * Starts empty, so until the first reply arrives any non-empty text in the edit box counts as
     * a change when backing out.
     */
    private var displayName: String? = ""
    /**
     * Empty until onActivityResult supplies a picked image path; deleteTempFile ignores an empty
     * path.
     */
    private var avatarPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_info)
    }

    override fun initView() {
        //title
        val sizeTitleText = resources.getDimension(R.dimen.sp_14)
        // The lambda runs when the right-hand save text is tapped; an empty nickname is rejected
        // first, then one containing emoji, and only then is the request sent.
        initTitleBar("个人信息", false, "保存", resources.getColor(R.color.color_3e7efe), sizeTitleText, false, true, null) {
            //请输入姓名
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.etNickNameValue).text.toString())) {
                CommonUtils.showToast(this, "请输入姓名")
            } else {
                if (EmojiUtils.containsEmoji(findViewById<EditText>(R.id.etNickNameValue).text.toString())) {
                    CommonUtils.showToast(this, resources.getString(R.string.no_support_emoji))
                } else {
                    // The text is sent as typed, without trimming; the reply arrives through
                    // resultLiveData in onRealNameSaved.
                    fixRealNameViewModel.requestFixNickName(UrlConfig.getInstance().getUpdateMemInfoUrl(this), findViewById<EditText>(R.id.etNickNameValue).text.toString())
                }
            }
        }
        hideBackButton()
        initStatusBar()
        val etNickNameValue = findViewById<EditText>(R.id.etNickNameValue)
        val ivDeleteNickName = findViewById<ImageView>(R.id.ivDeleteNickName)
        etNickNameValue.bindClearIcon(ivDeleteNickName) {
            saveNickname()
        }
        //编辑框输入过滤
        etNickNameValue.filters = arrayOf<InputFilter>(DictInputFilter(this), LengthInputFilter(this, 15))
        // The cached user fills the views at once, so the screen shows data before the network
        // reply; onMemInfoLoaded later repeats the same steps with fresh values.
        val user = User.getInstance()
        val avatar = user.logoImage
        val mobile = user.mobile
        val nickName = user.nickName
        val name = user.name
        val mobileState = user.getMobileState(this)
        ImageLoader.getInstance().loadImage(
            this@PersonInfoActivity,
            avatar,
            findViewById<CircleImageView>(R.id.ivAvatar),
            4
        )
        findViewById<TextView>(R.id.tvUserNameValue).text = name
        // Only a state of exactly "1" hides the number behind "--"; any other value, including
        // null, shows the stored mobile.
        if (mobileState == "1") {
            findViewById<TextView>(R.id.tvMobileValue).text = "--"
        } else {
            findViewById<TextView>(R.id.tvMobileValue).text = mobile
        }

        findViewById<EditText>(R.id.etNickNameValue).setText(nickName)
    }

    override fun initListener() {
        val clAvatar = findViewById<ConstraintLayout>(R.id.clAvatar)
        clAvatar.setOnClickListener(ThrottledClickListener(clAvatar, 800, this))
    }

    override fun initData() {
        // Each view model's loading state is bound to this activity, and its result and message
        // streams are routed to the handlers below; the last call starts the member info request
        // that ends in onMemInfoLoaded.
        personInfoViewModel.getUiState().bind(this, this)
        personInfoViewModel.getMemberInfo().observe(this) { onMemInfoLoaded(it) }
        personInfoViewModel.getMessage().observe(this) { onNicknameSaveResult(it) }
        fixRealNameViewModel.getUiState().bind(this, this)
        fixRealNameViewModel.resultLiveData.observe(this) { onRealNameSaved(it) }
        fixRealNameViewModel.messageLiveData.observe(this) { onRealNameSaveResult(it) }
        fixAvatarViewModel.getUiState().bind(this, this)
        fixAvatarViewModel.resultLiveData.observe(this) { onAvatarUploaded(it) }
        fixAvatarViewModel.messageLiveData.observe(this) { onAvatarUploadFailed(it) }
        personInfoViewModel.loadPersonInfo(UrlConfig.getInstance().getMemInfoUrl(this),BaseObserver.ERROR_MODEL.TOAST)
    }

    private fun saveNickname() {
        nickname.equals(findViewById<EditText>(R.id.etNickNameValue).text.toString())
    }

    /**
     * Created on first use, from the save action or initData; NewInstanceFactory builds them with
     * their no-argument constructors, and the provider returns the same instance across
     * configuration changes.
     */
    private val personInfoViewModel: PersonInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PersonInfoViewModel::class.java)
    }

    private val fixRealNameViewModel: FixRealNameViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(FixRealNameViewModel::class.java)
    }

    private val fixAvatarViewModel: FixAvatarViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(FixAvatarViewModel::class.java)
    }


    /**
     * Does nothing when no dialog has been created yet.
     */
    fun dismissUploadingDialog() {
        uploadingDialog?.apply {
            dismiss()
            showProgress(R.string.mine_pic_uploading)
        }
    }

    fun onUploadStarted() {
        showUploadingDialog()
    }

    /**
     * Looks up an existing dialog by tag before creating one; the isAdded check returns early,
     * because showing a fragment that is already added throws IllegalStateException.
     */
    private fun showUploadingDialog() {
        uploadingDialog = supportFragmentManager.findFragmentByTag(
            ImageUploadingDialogFragment.TAG
        ) as ImageUploadingDialogFragment?
        if (uploadingDialog == null) {
            uploadingDialog = ImageUploadingDialogFragment.newInstance(R.string.mine_pic_uploading)
        }
        uploadingDialog?.let {
            if (it.isAdded) {
                return
            }

            it.show(supportFragmentManager, ImageUploadingDialogFragment.TAG)
        }
    }

    /**
     * A null response or a null success flag leaves the screen as it is; true shows a success
     * toast and closes the screen, false shows a failure toast and stays.
     */
    private fun onRealNameSaved(apiResponse: ApiResponse?) {
        if (apiResponse == null) return
        apiResponse.isSuccess?.run {
            if (this) {
                CommonUtils.showToast(this@PersonInfoActivity, "保存成功")
                finish()
            } else {
                CommonUtils.showToast(this@PersonInfoActivity, "修改失败")
            }
        }
    }

    /**
     * function:
     * 资料修改请求的消息回调
     */
    private fun onRealNameSaveResult(message: String?) {}

    /**
     * The reply goes to onAvatarUploaded, or to onAvatarUploadFailed when the view model posts a
     * message.
     */
    private fun uploadAvatar() {
        avatarBitmap = BitmapFactory.decodeFile(avatarPath, null)
        fixAvatarViewModel.requestFixAvatar(UrlConfig.getInstance().getUpdateHeadImageUrl(this), avatarPath)
    }

    /**
     * A true flag reloads member info, so onMemInfoLoaded refreshes both the avatar and the cache;
     * false puts the failure text on the upload dialog. After any non-null response the local file
     * is deleted.
     */
    private fun onAvatarUploaded(apiResponse: ApiResponse?) {
        if (apiResponse == null) return
        apiResponse.isSuccess?.let {
            if (it) {
                personInfoViewModel.loadPersonInfo(UrlConfig.getInstance().getMemInfoUrl(this),BaseObserver.ERROR_MODEL.TOAST)
                CommonUtils.showToast(this, resources.getString(R.string.mine_pic_success))
            } else {
                uploadingDialog?.showResMessage(R.string.mine_pic_fail)
            }
        }
        deleteTempFile(avatarPath)
    }

    private fun onAvatarUploadFailed(message: String?) {
        deleteTempFile(avatarPath)
        CommonUtils.showToast(this, resources.getString(R.string.mine_pic_fail))
    }

    /**
     * An empty path gives no file, so nothing is touched; a missing file is skipped, and the
     * result of delete is ignored.
     */
    private fun deleteTempFile(path: String) {
        var file = if (!TextUtils.isEmpty(path)) {
            File(path)
        } else {
            null
        }
        file?.run {
            if (exists())
                delete()
        }
    }

    /**
     * Branches on resultCode rather than requestCode: 9 reloads member info, 110 reads the "path"
     * extra, stores it and starts the upload, and any other code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            9 -> personInfoViewModel.loadPersonInfo(UrlConfig.getInstance().getMemInfoUrl(this), BaseObserver.ERROR_MODEL.TOAST)
            110 -> {
                hasNewAvatar = true
                avatarPath = data!!.getStringExtra("path").toString()
                uploadAvatar()
            }
        }
    }

    /**
     * Sends the title bar's back action through onBackPressed, so the same unsaved-change check
     * applies.
     */
    override fun onBack() {
        onBackPressed()
    }

    /**
     * Example: with displayName "Li", a box still reading "Li" exits at once, while "Lee" opens
     * the confirm dialog; a null displayName never equals the text, so the dialog always opens.
     */
    override fun onBackPressed() {
        //昵称未修改,直接退出
        if (displayName.equals(findViewById<EditText>(R.id.etNickNameValue).text.toString())) {
            super.onBackPressed()
        } else {
            //昵称已修改,弹出对话框
            showExitDialog()
        }

    }

    /**
     * Kept so that a second call can dismiss the earlier dialog before building a new one.
     */
    private var dialog: CustomBVideoDialog? = null
    private lateinit var dialogBuilder: CustomBVideoDialog.VideoDialogBuilder

    /**
     * 展示退出弹窗
     */
    private fun showExitDialog() {
        // Dismissing the previous dialog first keeps two exit dialogs from stacking.
        if (dialog != null) {
            dialog?.dismiss()
        }
        dialogBuilder = CustomBVideoDialog.VideoDialogBuilder(this)
        dialogBuilder.setMessage(getString(R.string.no_save_tips))
        // Confirming closes the screen without saving; cancelling only closes the dialog.
        dialogBuilder.setPositiveButton(getString(R.string.ok)) { dialog, which ->
            dialog.dismiss()
            finish()
        }
        dialogBuilder.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
            dialog.dismiss()
        }
        dialog = dialogBuilder.create(0)
        if (dialog != null) {
            // Outside taps are ignored, so the user has to pick one of the two buttons.
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.show()
        }
    }

    /**
     * function：
     * 会员信息回调
     */
    private fun onMemInfoLoaded(memInfoBean: MemInfoResponseBean?) {
        // A null bean, null data or null memInfoVo returns without touching the cache or the
        // views.
        if (memInfoBean == null) return
        val memInfoResponseData = memInfoBean.data ?: return
        val memInfoVo = memInfoResponseData.memInfoVo
        if (memInfoVo != null) {
            val logoImage = memInfoVo.logoImage
            val name = memInfoVo.name
            nickname = memInfoVo.nickname
            realName = memInfoVo.realName
            val mobile = memInfoVo.mobile
            val activeState = memInfoVo.activeState
            // Missing states default to 0, and a missing mobile state defaults to "0", which shows
            // the number.
            val finalActiveState = activeState ?: 0
            val attestState = memInfoVo.attestState
            val integerAttestState = attestState ?: 0
            val mobileState = memInfoVo.mobileState
            val finalMobileState = mobileState ?: "0"
            val idCard = memInfoVo.idCard

            // Writing to the User cache lets the next initView show these values before any
            // request completes.
            User.getInstance().storeUserDetail(
                this,
                logoImage,
                name,
                nickname,
                realName,
                mobile,
                finalActiveState,
                finalMobileState,
                integerAttestState,
                idCard,
            )
            ImageLoader.getInstance().loadImage(
                this@PersonInfoActivity,
                logoImage,
                findViewById<CircleImageView>(R.id.ivAvatar),
                4
            )
            findViewById<TextView>(R.id.tvUserNameValue).text = name

            if (finalMobileState == "1") {
                findViewById<TextView>(R.id.tvMobileValue).text = "--"
            } else {
                findViewById<TextView>(R.id.tvMobileValue).text = mobile
            }
            /**
             * 编辑框昵称数据：
             * 1. 昵称字段有值，昵称回显
             * 2. 昵称字段无值，实名字段有值，实名回显
             * 3. 昵称字段无值, 实名字段无值，默认取用户名
             */
            displayName = if (!nickname.isNullOrBlank()) {
                nickname
            } else if (!realName.isNullOrBlank()) {
                realName
            } else {
                memInfoVo.name
            }

            // Example: nickname "  " with realName "Wang" gives "Wang", because isNullOrBlank
            // treats whitespace-only text as missing; the value written here is the baseline
            // onBackPressed compares against.
            findViewById<EditText>(R.id.etNickNameValue).setText(displayName)
        }
    }

    /**
     * function:
     * 会员信息请求的消息回调
     */
    private fun onNicknameSaveResult(message: String?) {

    }

    companion object Launcher {
        /**
         * Starts the screen with a plain intent and no extras; no new-task flag is added, so
         * callers pass an Activity context.
         */
        fun start(context: Context) {
            val intent = Intent(context, PersonInfoActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The avatar row: opens the photo picker, whose pick comes back with result code 110 and the
     * "path" extra (onActivityResult). Taps within interval ms of the last accepted one are
     * dropped, unless the view is Checkable.
     */
    class ThrottledClickListener(
        private val targetView: View,
        private val interval: Long,
        private val activity: PersonInfoActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - targetView.lastClickTime > interval || targetView is Checkable) {
                targetView.lastClickTime = currentTime
                activity.startActivityForResult(Intent(activity, SelectPhotoActivity::class.java), 1)
            }
        }
    }
}
