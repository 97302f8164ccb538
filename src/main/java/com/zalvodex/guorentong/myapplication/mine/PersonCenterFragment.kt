/*
 * Drives the personal-center screen. It shows the member's profile, the current unit and a grid of
 * unit functions, and opens the matching screens when rows or grid entries are tapped. Each time
 * the screen becomes visible and a token is stored, it requests the profile, the joined units and
 * the unread message count. If a unit name is known, it also requests a membership check for the
 * cached unit. Every membership check goes through one view model, and onExistInSelResult switches
 * on the answer's click flag: it either opens a screen, or it clears the cached unit and reloads
 * the joined units so that another unit is chosen. The unit id, name, category and root id live
 * both in fragment fields and in User, so they must be kept in step.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.Manifest
import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.NewInstanceFactory
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.ExistInSelResponseBean
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseBean
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseData
import com.zalvodex.guorentong.myapplication.bean.MemInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.PartyFunctionResponseBean
import com.zalvodex.guorentong.myapplication.bean.PartyFunctionResponseData
import com.zalvodex.guorentong.myapplication.bean.SystemMessageNoReadResponseBean
import com.zalvodex.guorentong.myapplication.bean.SystemMessageNoReadResponseData
import com.zalvodex.guorentong.myapplication.bean.TeachingActivitiesResponseBean
import com.zalvodex.guorentong.myapplication.bean.TeachingActivitiesResponseData
import com.zalvodex.guorentong.myapplication.bean.UnitInfoListBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.mine.choosestudy.ChooseStudyEnrollListActivity
import com.zalvodex.guorentong.myapplication.mine.infoRecode.InfoRecodeActivity
import com.zalvodex.guorentong.myapplication.mine.notice.viewmodel.SystemMessageNoReadViewModel
import com.zalvodex.guorentong.myapplication.mine.party.PartyActivity
import com.zalvodex.guorentong.myapplication.mine.party.viewmodel.PartyFunctionViewModel
import com.zalvodex.guorentong.myapplication.mine.points.MyPointsActivity
import com.zalvodex.guorentong.myapplication.mine.studytime.StudyTimeRecordActivity
import com.zalvodex.guorentong.myapplication.mine.teaching.TeachingActivitiesActivity
import com.zalvodex.guorentong.myapplication.mine.teaching.TeachingActivitiesViewModel
import com.zalvodex.guorentong.myapplication.mine.train.DeclareTrainListActivity
import com.zalvodex.guorentong.myapplication.mine.viewmodel.ExistInUnitViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.JoinedUnitsViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.PersonInfoViewModel
import com.zalvodex.guorentong.myapplication.util.DefinedActivity
import com.zalvodex.guorentong.myapplication.widget.CircleImageView

import permission.PermissionRequester

import io.reactivex.rxjava3.functions.Consumer

import app.util.CommonUtils
import app.util.LogUtils2
import app.util.UrlConfig

/**
 * The overrides are hooks declared by CommonBaseFragment. initListener reads
 * personCenterUnitInfoAdapter, which is assigned only in setupUnitInfoGrid, and setupUnitInfoGrid
 * is called from observeViewModels. So observeViewModels must run before initListener, or the
 * lateinit access throws.
 */
class PersonCenterFragment : CommonBaseFragment() {
    /**
     * Captured in observeViewModels and dereferenced with !! when membership results open screens,
     * so those results assume observeViewModels has already run.
     */
    private var hostActivity: FragmentActivity? = null
    /**
     * Set from User in initView and on a type-7 success, and reset to null when a default unit is
     * adopted. It must be non-null before party and teaching functions are requested or the
     * teaching screen opens.
     */
    var unitCategoryId: String? = null
    /**
     * The party screen opens only when this holds a payload, so a successful type-6 check that
     * arrives before the party result opens nothing.
     */
    private var partyFunctionData: PartyFunctionResponseData? = null
    private var teachingActivitiesData: TeachingActivitiesResponseData? = null
    /**
     * Nullable; while it is unassigned, triggerStoragePermissions requests nothing.
     */
    var permissionRequester: PermissionRequester? = null
    var systemMessageNoReadResponseData: SystemMessageNoReadResponseData? = null
    private var unitId: String? = null
    /**
     * Copied from the profile response, with 0 when a value is absent. An attestState of 0 hides
     * the certificate badge.
     */
    private var attestState = 0
    private var activeState = 0
    var selectedUnitData: JoinedUnitsResponseData? = null
    /**
     * Assigned only in setupUnitInfoGrid; reading it before that throws because it is lateinit.
     */
    lateinit var personCenterUnitInfoAdapter: PersonCenterUnitInfoAdapter

    /**
     * Points at the list inside the latest joined-units response, which onJoinedUnitsLoaded edits
     * in place.
     */
    var joinedUnitsResponseDataList: MutableList<JoinedUnitsResponseData>? = null

    /**
     * Id of the unit the member was last found not to belong to, so that onJoinedUnitsLoaded drops
     * that unit from the next list. It starts as an empty string, so an entry whose unitId is
     * empty also matches.
     */
    private var lastUnitId: String? = ""
    /**
     * onMemInfoLoaded treats every value other than "1" as bound.
     */
    var mobileState = "0"
    var unitName: String = ""
    private var userMobile: String = ""
    val TAG = "MineFragment"
    /**
     * Each view model is created lazily with NewInstanceFactory and this fragment as the store
     * owner, so the same instance is returned for as long as the fragment's view model store
     * lives.
     */
    private val systemMessageNoReadViewModel by lazy {
        ViewModelProvider(this, NewInstanceFactory()).get(
            SystemMessageNoReadViewModel::class.java
        )
    }
    private val personInfoViewModel by lazy {
        ViewModelProvider(this, NewInstanceFactory()).get(
            PersonInfoViewModel::class.java
        )
    }
    private val joinedUnitsViewModel by lazy {
        ViewModelProvider(this, NewInstanceFactory()).get(
            JoinedUnitsViewModel::class.java
        )
    }
    val existInUnitViewModel by lazy {
        ViewModelProvider(this, NewInstanceFactory()).get(
            ExistInUnitViewModel::class.java
        )
    }
    private val partyFunctionViewModel by lazy {
        ViewModelProvider(this, NewInstanceFactory()).get(
            PartyFunctionViewModel::class.java
        )
    }
    private val teachingActivitiesViewModel by lazy {
        ViewModelProvider(this, NewInstanceFactory()).get(
            TeachingActivitiesViewModel::class.java
        )
    }
    /**
     * The single source for the grid. The party and teaching handlers insert or remove entries
     * here and then pass the list to the adapter through refreshData.
     */
    val unitInfoList: MutableList<UnitInfoListBean> = ArrayList()

    override fun getLayoutId() = R.layout.fragment_person_center

    /**
     * Rounds the unit panel, moves the info block below the status bar and seeds the unit fields
     * from the values User last stored.
     */
    override fun initView() {
        // ViewOutlineProvider and clipToOutline exist from API 21, hence the version check; on
        // older versions the panel keeps square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireView().findViewById<NestedScrollView>(R.id.nsvUnitPerson)
                .outlineProvider = (object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    if (view != null && outline != null) {
                        LogUtils2.e(
                            "PersonCenterFragment",
                            "getOutline: left----" + view.left + "----top---" + view.top + "----right---" + view.right + "----bottom---" + view.bottom
                        )
                        // The corner radius comes from the dp_4 dimension. If the fragment has no
                        // activity, no shape is set on the outline.
                        activity?.resources?.getDimension(R.dimen.dp_4)?.let { radius ->
                            outline.setRoundRect(0, 0, view.width, view.height, radius)
                        }
                    }
                }
            })
            // Without clipping to the outline, the rounded shape would not trim the drawn content
            // of the scroll view.
            requireView().findViewById<NestedScrollView>(R.id.nsvUnitPerson).clipToOutline = true
        }
        // Stays hidden until a joined-units response decides between showing the unit info and the
        // join prompt.
        requireView().findViewById<ConstraintLayout>(R.id.clUnit).visibility = View.GONE
        val layoutParams =
            requireView().findViewById<ConstraintLayout>(R.id.clInfo).layoutParams as ConstraintLayout.LayoutParams
        // The top margin equals the status bar height, so the info block is not drawn beneath the
        // status bar.
        layoutParams.topMargin = CommonUtils.getStatusBarHeight(activity)
        requireView().findViewById<ConstraintLayout>(R.id.clInfo).layoutParams = layoutParams
        // Seeding these fields here lets the first onResume run the type-0 check when a unit name
        // is cached.
        unitId = User.getInstance().getUnitId(activity)
        unitName = User.getInstance().getUnitName(activity)
        unitCategoryId = User.getInstance().getUnitCategoryId(context)
        // The label is filled only when a unit name is cached; otherwise it stays unchanged until
        // a membership result sets it.
        if (!unitName.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.tvUnit).text =
                "当前单位：" + unitName
        }
    }

    /**
     * Gives each row its own listener class, built from the view, 800L and this fragment, and
     * routes grid taps through the adapter listener below.
     */
    override fun initListener() {
        requireView().findViewById<View>(R.id.clScan).also {
            it.setOnClickListener(CameraPermissionClickListener(it, 800L, this))
        }
        requireView().findViewById<View>(R.id.llPersonInfo).also {
            it.setOnClickListener(PersonInfoClickListener(it, 800L, this))
        }
        requireView().findViewById<View>(R.id.llUnit).also {
            it.setOnClickListener(UnitPickerClickListener(it, 800L, this))
        }

        requireView().findViewById<View>(R.id.llChooseStudy).also {
            it.setOnClickListener(ExistInUnitType1ClickListener(it, 800L, this))
        }

        requireView().findViewById<View>(R.id.llInfoRecord).also {
            it.setOnClickListener(ExistInUnitType2ClickListener(it, 800L, this))
        }

        requireView().findViewById<View>(R.id.llStudyTimeRecord).also {
            it.setOnClickListener(ExistInUnitType3ClickListener(it, 800L, this))
        }

        requireView().findViewById<View>(R.id.llApplyTrain).also {
            it.setOnClickListener(ExistInUnitType4ClickListener(it, 800L, this))
        }

        requireView().findViewById<View>(R.id.llTeachingActivities).also {
            it.setOnClickListener(TeachingActivityClickListener(it, 800L, this))
        }

        requireView().findViewById<View>(R.id.llApplyJoinUnit).also {
            it.setOnClickListener(ApplyJoinUnitClickListener2(it, 800L, this))
        }

        requireView().findViewById<View>(R.id.llParty).also {
            it.setOnClickListener(ExistInUnitClickListener(it, 800L, this))
        }

        requireView().findViewById<View>(R.id.llAccountOrder).also {
            it.setOnClickListener(OrderClickListener(it, 800L, this))
        }

        requireView().findViewById<View>(R.id.llFixPassword).also {
            it.setOnClickListener(SecurityClickListener(it, 800L, this))
        }

        requireView().findViewById<View>(R.id.llCommonProblem).also {
            it.setOnClickListener(HelpCenterClickListener(it, 800L, this))
        }

        requireView().findViewById<View>(R.id.llSetting).also {
            it.setOnClickListener(SettingClickListener(it, 800L, this))
        }

        requireView().findViewById<View>(R.id.llMeeting).also {
            it.setOnClickListener(MeetingListClickListener(it, 800L, this))
        }

        requireView().findViewById<View>(R.id.llBindMobile).also {
            it.setOnClickListener(MobileBindClickListener(it, 800L, this))
        }

        requireView().findViewById<View>(R.id.llBindStudyCard).also {
            it.setOnClickListener(StudyCardBindClickListener(it, 800L, this))
        }

        requireView().findViewById<View>(R.id.clApplyJoinUnit).also {
            it.setOnClickListener(ApplyJoinUnitClickListener(it, 800L, this))
        }

        requireView().findViewById<View>(R.id.clMarker).also {
            it.setOnClickListener(NoticeClickListener(it, 800L, this))
        }

        requireView().findViewById<View>(R.id.llShoppingCart).also {
            it.setOnClickListener(ShoppingCartClickListener(it, 800L, this))
        }

        // Needs personCenterUnitInfoAdapter to have been created by setupUnitInfoGrid already.
        personCenterUnitInfoAdapter.setOnItemClickListener(object :
            PersonCenterUnitInfoAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, unitInfoListBean: UnitInfoListBean?, position: Int) {
                // Entries are matched by title, so these strings must stay identical to the titles
                // used when building unitInfoList. Entries that need membership call
                // requestExistInUnit with a type number, which onExistInSelResult handles by the
                // same numbers. The join-unit, teaching and points entries open their screens
                // directly.
                when(unitInfoListBean?.title) {
                    getString(R.string.apply_choose_study_enroll)-> {
                        // Uses the unit id stored in User at tap time, not the unitId field.
                        existInUnitViewModel.requestExistInUnit(UrlConfig.getInstance().getExistInUnitUrl(context), User.getInstance().getUnitId(context),1)
                    }
                    getString(R.string.apply_info_record) -> {
                        existInUnitViewModel.requestExistInUnit(UrlConfig.getInstance().getExistInUnitUrl(context), User.getInstance().getUnitId(context), 2)
                    }

                    getString(R.string.apply_study_time_record) -> {
                        existInUnitViewModel.requestExistInUnit(UrlConfig.getInstance().getExistInUnitUrl(context), User.getInstance().getUnitId(context), 3)
                    }

                    getString(R.string.apply_train_experience) -> {
                        existInUnitViewModel.requestExistInUnit(UrlConfig.getInstance().getExistInUnitUrl(context), User.getInstance().getUnitId(context), 4)
                    }

                    getString(R.string.apply_join_unit)-> {
                        activity?.let { ApplyJoinUnitListActivity.start(it) }
                    }

                    getString(R.string.apply_teaching_activities) -> {
                        // Opens only when both a context and a unit category exist. While
                        // unitCategoryId is null after a default unit is adopted, the tap does
                        // nothing.
                        context?.let { ctx -> unitCategoryId?.let { TeachingActivitiesActivity.start(ctx, it) } }
                    }

                    getString(R.string.apply_party_organization)-> {
                        // Type 6 opens the party screen only if partyFunctionData has already
                        // loaded.
                        existInUnitViewModel.requestExistInUnit(UrlConfig.getInstance().getExistInUnitUrl(context), User.getInstance().getUnitId(context), 6)
                    }

                    getString(R.string.my_points)-> {
                        activity?.let { MyPointsActivity.start(it) }
                    }
                }
            }
        })
    }

    /**
     * Builds the grid first, because the observers below refresh the adapter it creates. It then
     * subscribes to every view model with this fragment as the lifecycle owner.
     */
    override fun observeViewModels() {
        hostActivity = activity
        setupUnitInfoGrid()

        // Person info
        personInfoViewModel.getUiState().bind(this, this)
        personInfoViewModel.getMemberInfo().observe(this) { data -> onMemInfoLoaded(data) }
        personInfoViewModel.getMessage().observe(this) { err -> onMemInfoError(err) }

        // Joined units
        joinedUnitsViewModel.getUiState().bind(this, this)
        joinedUnitsViewModel.getResult().observe(this) { data -> onJoinedUnitsLoaded(data) }
        joinedUnitsViewModel.getMessage().observe(this) { err -> onJoinedUnitsEmpty(err) }

        // Exist in unit
        existInUnitViewModel.getUiState().bind(this, this)
        // Every membership check, whatever type was requested, arrives at this one observer.
        existInUnitViewModel.resultLiveData.observe(this) { data -> onExistInSelResult(data) }
        existInUnitViewModel.messageLiveData.observe(this) { err -> onExistInUnitError(err) }

        // System message
        systemMessageNoReadViewModel.getSuccessLiveData().observe(this) { data -> onSystemMessageLoaded(data) }

        // Party function
        partyFunctionViewModel.getResult.observe(this) { data -> onPartyFunctionLoaded(data) }
        partyFunctionViewModel.getErrorMessage.observe(this) { info -> onPartyFunctionEmpty(info) }

        // Teaching activities
        teachingActivitiesViewModel.activitiesData.observe(this) { data -> onTeachingActivitiesLoaded(data) }
        teachingActivitiesViewModel.errorMessageData.observe(this) { info -> onTeachingActivitiesEmpty(info) }
    }

    /**
     * Repeats the onResume requests when the fragment is shown or hidden, since those switches do
     * not call onResume. Nothing is requested without a stored token, and any exception thrown
     * while requesting is swallowed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val userToken = User.getInstance().getUserToken(activity)
        if (userToken.isNullOrBlank()) {
            return
        }
        try {
            // Requests only when the fragment is attached and has just become visible.
            if (isAdded && !hidden) {
                // The unread count is requested only when a root id is stored, which happens when
                // a unit is adopted.
                if (!CommonUtils.isEmpty(User.getInstance().getRootSelId(MyApplication.appContext))) {
                    systemMessageNoReadViewModel.request(
                        UrlConfig.getInstance().getSystemMessageNoReadUrl(context)
                    )
                }
                personInfoViewModel.loadPersonInfo(
                    UrlConfig.getInstance().getMemInfoUrl(context),BaseObserver.ERROR_MODEL.NONE
                )
                joinedUnitsViewModel.loadJoinedUnits(
                    UrlConfig.getInstance().getJoinedUnitsUrl(context)
                )
                // The type-0 check needs a known unit name. After a failed check clears the name,
                // it is skipped until a type-7 success fills the name in again.
                if (!unitName.isNullOrBlank()) {
                    val unitId = User.getInstance().getUnitId(activity)
                    if (!unitId.isNullOrBlank()) {
                        existInUnitViewModel.requestExistInUnit(
                            UrlConfig.getInstance().getExistInUnitUrl(context), unitId,0
                        )
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Refreshes the same data as onHiddenChanged each time the fragment resumes with a stored
     * token.
     */
    override fun onResume() {
        super.onResume()
        val userToken = User.getInstance().getUserToken(activity)
        if (userToken.isNullOrBlank()) {
            return
        }

        if (!CommonUtils.isEmpty(User.getInstance().getRootSelId(MyApplication.appContext))) {
            systemMessageNoReadViewModel.request(
                UrlConfig.getInstance().getSystemMessageNoReadUrl(context)
            )
        }
        personInfoViewModel.loadPersonInfo(
            UrlConfig.getInstance().getMemInfoUrl(context), BaseObserver.ERROR_MODEL.NONE
        )
        joinedUnitsViewModel.loadJoinedUnits(
            UrlConfig.getInstance().getJoinedUnitsUrl(context)
        )
        if (!unitName.isNullOrBlank()) {
            val unitId = User.getInstance().getUnitId(activity)
            LogUtils2.e("PersonCenterFragment", "onResume: $unitId")
            if (!unitId.isNullOrBlank()) {
                existInUnitViewModel.requestExistInUnit(
                    UrlConfig.getInstance().getExistInUnitUrl(context), unitId,0
                )
            }
        }
    }

    /**
     * Adds the five fixed entries to unitInfoList and creates the adapter with a copy of that
     * list. Later changes to the list therefore reach the grid only through refreshData.
     */
    private fun setupUnitInfoGrid() {
        // The += keeps any entries already in the list and appends these five after them.
        unitInfoList += listOf(
            UnitInfoListBean(getString(R.string.apply_choose_study_enroll), R.drawable.ic_choose_study_enroll),
            UnitInfoListBean(getString(R.string.apply_info_record), R.drawable.ic_info_record),
            UnitInfoListBean(getString(R.string.apply_study_time_record), R.drawable.ic_study_record),
            UnitInfoListBean(getString(R.string.apply_train_experience), R.drawable.ic_declare_train_experience),
            UnitInfoListBean(getString(R.string.apply_join_unit), R.drawable.ic_apply_join_unit)
        )
        // myPoints is built before the check so that both branches compare against the same title
        // and icon. Whether contains and remove match it depends on how UnitInfoListBean defines
        // equality.
        val myPoints = UnitInfoListBean(getString(R.string.my_points), R.drawable.icon_my_points)
        // The points entry is only shown in the "studyhome" build
        if ("buildingedu" == "studyhome") {
            unitInfoList.add(myPoints)
        } else if (unitInfoList.contains(myPoints)) {
            unitInfoList.remove(myPoints)
        }
        requireView().findViewById<RecyclerView>(R.id.rvPersonCenterUnitInfo).apply{
            // With three columns, the five base entries fill one full row and two cells of the
            // next.
            layoutManager = GridLayoutManager(activity, 3)

            // Requires an attached activity; the !! throws if activity is null.
            personCenterUnitInfoAdapter = activity?.let { context ->
                PersonCenterUnitInfoAdapter(
                    context,
                    unitInfoList.toMutableList()
                )
            }!!
            adapter = personCenterUnitInfoAdapter
        }
    }

    //获取用户详情（基本信息）
    private fun onMemInfoLoaded(memInfoResponseBean: MemInfoResponseBean?) {
        // A null response, or one without memInfoVo, leaves the screen and the cached profile
        // unchanged.
        if (memInfoResponseBean == null) return

        LogUtils2.e("acorn", "mPersonInfoViewModel1")
        // 缓存用户的logo,昵称,手机号码等
        val memInfoVo = memInfoResponseBean.data?.memInfoVo ?: return

        val logoImage = memInfoVo.logoImage
        val name = memInfoVo.name
        val realName = memInfoVo.realName
        val nickname = memInfoVo.nickname
        // Missing values fall back to an empty mobile number, states of 0 and a mobile state of
        // "0".
        userMobile = memInfoVo.mobile.orEmpty()
        activeState = memInfoVo.activeState ?: 0
        attestState = memInfoVo.attestState ?: 0
        mobileState = memInfoVo.mobileState ?: "0"
        val idCard = memInfoVo.idCard

        // A mobile state of "1" shows the red unbound badge. Any other value, including the
        // default "0", shows the green bound badge.
        if (mobileState == "1") {
            requireView().findViewById<TextView>(R.id.tvBindMobileFlag)
                .background = resources.getDrawable(R.drawable.rect_round_solid_9_ff3200)
            requireView().findViewById<TextView>(R.id.tvBindMobileFlag).text = "未绑定"
        } else {
            requireView().findViewById<TextView>(R.id.tvBindMobileFlag)
                .background = resources.getDrawable(R.drawable.rect_round_solid_9_08cc15)
            requireView().findViewById<TextView>(R.id.tvBindMobileFlag).text = "已绑定"
        }

        if (attestState == 0) {
            requireView().findViewById<TextView>(R.id.tvCertificateFlag).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvCertificateFlag).visibility = View.VISIBLE
        }

        // Caches the profile fields in User, including the mobile number and the three states read
        // above.
        User.getInstance().storeUserDetail(
            context, logoImage, name, nickname, realName, userMobile,
            activeState, mobileState, attestState, idCard
        )

        // Shows the nickname, or the account name when the nickname is null or blank.
        if (nickname.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.tvAccount).text = name
        } else {
            requireView().findViewById<TextView>(R.id.tvAccount).text = nickname
        }

        LogUtils2.e("acorn", "mPersonInfoViewModel2")
        ImageLoader.getInstance()
            .loadImage(this, logoImage, requireView().findViewById<CircleImageView>(R.id.ivAvatar), 4)
    }

    private fun onMemInfoError(errorMsg: String?) {
    }

    //所属单位
    private fun onJoinedUnitsLoaded(joinedUnitsResponseBean: JoinedUnitsResponseBean?) {
        if (joinedUnitsResponseBean == null) return

        joinedUnitsResponseDataList = joinedUnitsResponseBean.data

        // Finds the last entry whose unitId equals lastUnitId and removes it. For example, with
        // units A, B, C and lastUnitId B, lastIndex ends at 1 and the list becomes A, C.
        var lastIndex = -1
        if (joinedUnitsResponseDataList != null && joinedUnitsResponseDataList!!.isNotEmpty()) {
            val totalSize = joinedUnitsResponseDataList!!.size
            for (i in 0 until totalSize) {
                if (joinedUnitsResponseDataList!![i].unitId == lastUnitId) {
                    lastIndex = i
                }
            }
            if (lastIndex >= 0) {
                joinedUnitsResponseDataList?.removeAt(lastIndex)
            }
        }

        // A null or empty list shows the join prompt in place of the unit info. Otherwise the info
        // panel is shown and a unit is confirmed or adopted.
        if (joinedUnitsResponseDataList == null || joinedUnitsResponseDataList!!.isEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.clUnit).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clApplyJoinUnit).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clUnitInfo).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clUnit).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clApplyJoinUnit).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.clUnitInfo)
                    .visibility = View.VISIBLE
            LogUtils2.e("PersonCenterFragment", "initData: " + User.getInstance().getUnitId(context))
            // With a cached unit id, a type-7 check confirms membership before the unit fields are
            // reloaded from User.
            if (!User.getInstance().getUnitId(context).isNullOrBlank()) {
                existInUnitViewModel.requestExistInUnit(
                        UrlConfig.getInstance().getExistInUnitUrl(context), User.getInstance().getUnitId(context), 7
                )
            } else {
                //进入默认的单位
                requireView().findViewById<TextView>(R.id.tvUnit).text = "当前单位：" + joinedUnitsResponseDataList!![0].unitName
                // Without a cached unit, the first remaining entry becomes the current unit: its
                // name goes on the label, and its root id, category, domain, id and name are
                // stored in User. unitCategoryId is left null and unitName unchanged, so party and
                // teaching functions wait for a later membership result that reloads them from
                // User.
                unitCategoryId = null
                //存储单位rootSelId
                User.getInstance().storeRootSelId(context, joinedUnitsResponseDataList!![0].rootSelId)
                //存储单位类型
                User.getInstance().storeUnitCategoryId(context, joinedUnitsResponseDataList!![0].categoryId)
                //存储单位门户网站
                User.getInstance().storeUnitDomain(context, joinedUnitsResponseDataList!![0].domain)
                // 存储id
                User.getInstance().storeUnitId(context, joinedUnitsResponseDataList!![0].unitId)
                // 存储单位名称
                User.getInstance().storeUnitName(context, joinedUnitsResponseDataList!![0].unitName)

            }
        }
    }

    /**
     * Any error message from the joined-units request hides the whole unit block.
     */
    private fun onJoinedUnitsEmpty(errorMsg: String?) {
        requireView().findViewById<ConstraintLayout>(R.id.clUnit).visibility = View.GONE
    }

    //是否存在单位
    private fun onExistInSelResult(existInSelResponseBean: ExistInSelResponseBean?) {
        if (existInSelResponseBean == null) return

        // clickFlag carries the type that was requested: 0 is the refresh check, 1 to 4 and 6 come
        // from taps, and 7 follows a joined-units load. data tells whether the member exists in
        // the unit.
        when (existInSelResponseBean.clickFlag) {
            0 -> {
                // On confirmation the label is refreshed and, if the category is known, party and
                // teaching functions are requested; their results rebuild the grid.
                if (existInSelResponseBean.data) {
                    requireView().findViewById<TextView>(R.id.tvUnit).text = "当前单位：$unitName"
                    if (unitCategoryId != null) {
                        LogUtils2.e(
                            "TAG",
                            "111unitPickerViewText---$unitName---selectCategoryId---$unitCategoryId"
                        )
                        partyFunctionViewModel.requestPartyFunction(
                            UrlConfig.getInstance().getPartyFunctionUrl(context), unitCategoryId ?: ""
                        )
                        teachingActivitiesViewModel.requestTeachingActivities(
                            UrlConfig.getInstance().getTeachingActivitiesFunctionUrl(context), unitCategoryId ?: ""
                        )
                    }
                } else {
                    // 没有这个学员
                    unitName = ""
                    // Remembers the rejected unit before clearing every cached unit value. The
                    // reload below then drops that unit and adopts the first remaining one.
                    lastUnitId = User.getInstance().getUnitId(context)
                    User.getInstance().storeUnitId(context, "")
                    User.getInstance().storeUnitName(context, "")
                    User.getInstance().storeRootSelId(context, "")
                    User.getInstance().storeUnitCategoryId(context, "")
                    User.getInstance().storeUnitDomain(context, "")

                    CommonUtils.showToast(context, "该单位中不存在该学员，请联系管理员")
                    joinedUnitsViewModel.loadJoinedUnits(
                            UrlConfig.getInstance().getJoinedUnitsUrl(context)
                    )
                }
            }
            //选课报名
            1 -> if (existInSelResponseBean.data) {
                User.getInstance().getRootSelId(activity)
                if (context != null) {
                    // hostActivity is set in observeViewModels; the context check only ensures the
                    // fragment is still attached.
                    ChooseStudyEnrollListActivity.launch(hostActivity!!)
                }
            } else {
                // A failed tap check reloads the units but leaves lastUnitId and the cached unit
                // as they are. onJoinedUnitsLoaded then runs a type-7 check on the same unit, and
                // if that also fails, the unit is dropped and the first other unit is adopted.
                CommonUtils.showToast(context, "该单位中不存在该学员，请联系管理员")
                joinedUnitsViewModel.loadJoinedUnits(
                        UrlConfig.getInstance().getJoinedUnitsUrl(context)
                )
            }
            //信息采集
            2 -> if (existInSelResponseBean.data) {
                if (context != null) {
                    InfoRecodeActivity.start(hostActivity!!)
                }
            } else {
                CommonUtils.showToast(context, "该单位中不存在该学员，请联系管理员")
                joinedUnitsViewModel.loadJoinedUnits(
                        UrlConfig.getInstance().getJoinedUnitsUrl(context)
                )
            }
            //学时记录
            3 -> if (existInSelResponseBean.data) {
                if (context != null) {
                    StudyTimeRecordActivity.start(hostActivity!!)
                }
            } else {
                CommonUtils.showToast(context, "该单位中不存在该学员，请联系管理员")
                joinedUnitsViewModel.loadJoinedUnits(
                        UrlConfig.getInstance().getJoinedUnitsUrl(context)
                )
            }
            //申报实训经历
            4 -> if (existInSelResponseBean.data) {
                // The stored root id is passed on to the training list screen.
                val rootSelId = User.getInstance().getRootSelId(activity)
                if (context != null) {
                    DeclareTrainListActivity.start(hostActivity!!, rootSelId)
                }
            } else {
                CommonUtils.showToast(context, "该单位中不存在该学员，请联系管理员")
                joinedUnitsViewModel.loadJoinedUnits(
                        UrlConfig.getInstance().getJoinedUnitsUrl(context)
                )
            }
            //党建组织
            6 -> if (existInSelResponseBean.data) {
                if (context != null) {
                    // If the party functions have not loaded yet, the check succeeds but nothing
                    // opens.
                    partyFunctionData?.let { data ->
                        PartyActivity.launch(hostActivity!!, data)
                    }
                }
            } else {
                CommonUtils.showToast(context, "该单位中不存在该学员，请联系管理员")
                joinedUnitsViewModel.loadJoinedUnits(
                        UrlConfig.getInstance().getJoinedUnitsUrl(context)
                )
            }
            //查看单位
            7 -> {
                if (existInSelResponseBean.data) {
                    // Reloads id, name and category from User, which onJoinedUnitsLoaded may just
                    // have written.
                    unitId = User.getInstance().getUnitId(activity)
                    unitName = User.getInstance().getUnitName(activity)
                    unitCategoryId = User.getInstance().getUnitCategoryId(context)

                    if (!unitName.isNullOrBlank()) {
                        requireView().findViewById<TextView>(R.id.tvUnit).text = "当前单位：$unitName"
                        if (unitCategoryId != null) {
                            LogUtils2.e(
                                "TAG",
                                "222unitPickerViewText---$unitName---selectCategoryId---$unitCategoryId"
                            )
                            partyFunctionViewModel.requestPartyFunction(
                                UrlConfig.getInstance().getPartyFunctionUrl(context),unitCategoryId ?: ""
                            )
                            teachingActivitiesViewModel.requestTeachingActivities(
                                UrlConfig.getInstance().getTeachingActivitiesFunctionUrl(context),unitCategoryId ?: ""
                            )
                        }
                    }

                } else {
                    // 没有这个学员
                    lastUnitId = User.getInstance().getUnitId(context)
                    // Only the unit id is cleared. The reloaded list then finds no cached id,
                    // adopts the first remaining unit and overwrites the other stored unit values.
                    User.getInstance().storeUnitId(context, "")
                    CommonUtils.showToast(context, "该单位中不存在该学员，请联系管理员")
                    joinedUnitsViewModel.loadJoinedUnits(
                            UrlConfig.getInstance().getJoinedUnitsUrl(context)
                    )
                }
            }
        }
    }

    private fun onExistInUnitError(errorMsg: String?) {
    }

    //系统消息
    private fun onSystemMessageLoaded(systemMessageNoReadResponseBean: SystemMessageNoReadResponseBean?) {
        // A null count shows the marker. A count of zero or less hides it while keeping its space,
        // and a count of 3, for example, shows it.
        if (systemMessageNoReadResponseBean == null) return

        systemMessageNoReadResponseData = systemMessageNoReadResponseBean.data
        systemMessageNoReadResponseData?.let { data ->
            if (data.count != null && data.count!! <= 0) {
                requireView().findViewById<TextView>(R.id.tvMarker).visibility = View.INVISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tvMarker).visibility = View.VISIBLE
            }
        }
    }

    //党建组织
    private fun onPartyFunctionLoaded(partyFunctionResponseBean: PartyFunctionResponseBean?) {
        // Party functions count as enabled when either the dues state or the life state is 1.
        if (partyFunctionResponseBean == null) return

        partyFunctionData = partyFunctionResponseBean.data
        val partyOrg = UnitInfoListBean(getString(R.string.apply_party_organization), R.drawable.ic_party)
        if (partyFunctionData != null && (partyFunctionData!!.commyDuesEnableState == 1 || partyFunctionData!!.commyLifeEnableState == 1)
        ) {
            requireView().findViewById<LinearLayout>(R.id.llParty).visibility = View.VISIBLE

            // Index 5 puts the entry after the first five. With the base five plus teaching at
            // index 4, party lands between teaching and the join entry. If party arrives first it
            // is appended, and a later teaching entry goes before the join entry. Because a new
            // instance is built on each call, contains and remove rely on UnitInfoListBean
            // equality.
            if (!unitInfoList.contains(partyOrg)) {
                if (unitInfoList.size < 5) {
                    unitInfoList.add(partyOrg)
                } else {
                    unitInfoList.add(5, partyOrg)
                }
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.llParty).visibility = View.GONE

            if (unitInfoList.contains(partyOrg)) {
                unitInfoList.remove(partyOrg)
            }
        }
        // Passes the shared list itself, not a copy.
        personCenterUnitInfoAdapter.refreshData(unitInfoList)
    }

    private fun onPartyFunctionEmpty(partyFunctionResponseBean: String?) {
        // A null message returns without hiding the row or changing the grid.
        if (partyFunctionResponseBean == null) return

        val partyOrg = UnitInfoListBean(getString(R.string.apply_party_organization),R.drawable.ic_party)
        requireView().findViewById<LinearLayout>(R.id.llParty).visibility = View.GONE

        if (unitInfoList.contains(partyOrg)) {
            unitInfoList.remove(partyOrg)
        }
        personCenterUnitInfoAdapter.refreshData(unitInfoList)
    }

    //教学活动
    private fun onTeachingActivitiesLoaded(teachingActivitiesResponseBean: TeachingActivitiesResponseBean?) {
        if (teachingActivitiesResponseBean == null) return

        teachingActivitiesData = teachingActivitiesResponseBean.data
        val teachingActivities = UnitInfoListBean(getString(R.string.apply_teaching_activities), R.drawable.ic_teaching_activities)
        // When the list has four or more entries, the teaching entry is inserted at index 4, which
        // in the base list is just before the join entry. Shorter lists get it appended.
        if (teachingActivitiesData != null && teachingActivitiesData!!.teachingActivitiesEnableState == 1) {
            requireView().findViewById<LinearLayout>(R.id.llTeachingActivities).visibility = View.VISIBLE
            if (!unitInfoList.contains(teachingActivities)) {
                if (unitInfoList.size < 4) {
                    unitInfoList.add(teachingActivities)
                } else {
                    unitInfoList.add(4, teachingActivities)
                }
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.llTeachingActivities).visibility = View.GONE
            if (unitInfoList.contains(teachingActivities)) {
                unitInfoList.remove(teachingActivities)
            }
        }
        personCenterUnitInfoAdapter.refreshData(unitInfoList)
    }

    private fun onTeachingActivitiesEmpty(teachingActivitiesResponseBean: String?) {
        // A null message returns without hiding the row or changing the grid.
        if (teachingActivitiesResponseBean == null) return

        val teachingActivities = UnitInfoListBean(getString(R.string.apply_teaching_activities), R.drawable.ic_teaching_activities)
        requireView().findViewById<LinearLayout>(R.id.llTeachingActivities).visibility = View.GONE
        LogUtils2.e("TAG", "itemList====$unitInfoList")
        if (unitInfoList.contains(teachingActivities)) {
            unitInfoList.remove(teachingActivities)
        }
        personCenterUnitInfoAdapter.refreshData(unitInfoList)
    }

    /**
     * Requests storage read and camera permission together; nothing is requested while
     * permissionRequester is null. Each Boolean the requester emits goes to
     * onStoragePermissionResult, and errors go to onStoragePermissionError.
     */
    fun triggerStoragePermissions() {
        permissionRequester?.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )?.subscribe(Consumer { granted -> this.onStoragePermissionResult(granted) }, Consumer { err ->
            this.onStoragePermissionError(err)
        })
    }

    /**
     * A denial shows a toast pointing to the system settings. A grant opens DefinedActivity if the
     * fragment still has an activity.
     */
    private fun onStoragePermissionResult(granted: Boolean) {
        if (!granted) {
            CommonUtils.showToast(
                activity,
                resources.getString(R.string.system_setting_open_permission)
            )
        } else {
            activity?.let { activity -> DefinedActivity.start(activity) }
        }
    }

    /**
     * Errors are only logged; no message is shown to the user.
     */
    private fun onStoragePermissionError(throwable: Throwable) {
        LogUtils2.e("PersonCenterFragment", "accept: " + throwable.message)
    }

    /**
     * The values 0 to 4, 6 and 7 match the type numbers passed as literals to requestExistInUnit
     * and switched on as clickFlag in onExistInSelResult.
     */
    companion object {
        const val REQUEST_CHECK_UNIT = 0
        const val REQUEST_CHOOSE_STUDY_ENROLL = 1
        const val REQUEST_INFO_RECORD = 2
        const val REQUEST_STUDY_TIME_RECORD = 3
        const val REQUEST_TRAIN_EXPERIENCE = 4
        const val REQUEST_TEACHING_ACTIVITIES = 5
        const val REQUEST_PARTY_ORGANIZATION = 6
        const val REQUEST_JOIN_UNIT = 7
    }
}
