/*
 * Shows one offline course's details and lets the learner sign in or sign out only while the
 * device's location lies inside a circle around the course site. initData reads the ids from the
 * Intent; when an orgId is present the check-state view model is asked first and its flag decides
 * whether the course details load, otherwise details load directly. onCourseLoaded copies
 * coordinates, radius, timestamps and states into fields, starts a reverse geocode and binds the
 * views; the geocode result sets the fence centre that the location listener tests on every fix. A
 * sign click checks isInsideFence, startSign picks signType and a successful request reloads the
 * course. initMap must have run before onDestroy, which dereferences mLocClient and mBaiduMap
 * without checks.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import api.ApiResponse
import app.util.CommonUtils
import app.util.ConfirmDialog
import app.util.LogUtils2
import app.util.UrlConfig
import com.baidu.geofence.GeoFenceClient
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.utils.SpatialRelationUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.MyOffCourseDescCourseInfo
import com.zalvodex.guorentong.myapplication.bean.OfflineCheckStateBean
import com.zalvodex.guorentong.myapplication.bean.OfflineCourseDescBean
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.OfflineCourseBottomDialogFragment
import kotlinx.android.synthetic.main.activity_offline_course_desc.*
import navigation.NavigationPopup
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 离线课程详情
 */
@BindEventBus
class OfflineCourseDescActivity : CommonBaseActivity(),
    OnGetGeoCoderResultListener {
    
    /**
     * Created on first access and kept in this activity's ViewModelStore; supplies the enrolment
     * check result and its message.
     */
    private val checkStateViewModel: OfflineCheckStateViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[OfflineCheckStateViewModel::class.java]
    }
    /**
     * Loads the course details; requested from initData, onReload, onCheckStateChanged and again
     * after every successful sign.
     */
    private val offlineCourseViewModel: OfflineCourseViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[OfflineCourseViewModel::class.java]
    }
    /**
     * Sends sign-in and sign-out requests; its result and message observers are registered in
     * initData.
     */
    private val offlineAccountSignViewModel: OfflineAccountSignViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[OfflineAccountSignViewModel::class.java]
    }
    private lateinit var offlineCheckStateUrl: String//离线状态查询url
    private lateinit var offlineDetailUrl: String//离线详情url
    /**
     * Fence centre used by LocationListener; stays 0.0 until a geocode callback succeeds, and is
     * set to the geocoded point rather than directly to the course coordinates.
     */
    private var geoLatitude: Double = 0.0//地址纬度
    private var geoLongitude: Double = 0.0//地址经度
    /**
     * Latest fix from the location client, in bd09ll coordinates as requested in startLocation.
     */
    private var locLatitude = 0.0//定位纬度
    private var locLongitude = 0.0//定位经度
    /**
     * Cleared on the first fix so the camera zooms to the user only once.
     */
    private var isFirstLoc = true//是否首次定位
    private var mCurrentDirection = 0//当前方向
    private var mCurrentAccracy = 0f
    private lateinit var mLocClient: LocationClient
    private val myListener = LocationListener()
    private var mBaiduMap: BaiduMap? = null
    private lateinit var mCurrentMode: MyLocationConfiguration.LocationMode
    /**
     * Set by startSign just before offLineSign and read again later by onEvent and
     * onAccountSignResult, so it must still hold the last chosen action when those callbacks
     * arrive.
     */
    private var signType = 0//签到类型 0：签到 1：签退
    /**
     * 1 enables the sign-out section in bindCourse and the sign-out branches in updateSign and
     * startSign.
     */
    private var signOutFlag = 0//是否开启签退
    /**
     * 1 means sign-out is still pending; updateSign shows checked_out for any other value.
     * Defaults to pending when the server omits it.
     */
    private var signOutState = 1//签退状态
    /**
     * 1 means sign-in is still pending; any other value sends updateSign and startSign to the
     * sign-out branches.
     */
    private var signState = 1//签到状态
    /**
     * Server time from the course response, compared with the window timestamps so the device
     * clock plays no part.
     */
    private var nowTimer: Long = 0//当前时间
    private var signTimeBegin: Long = 0//签到开始时间
    private var signTimeEnd: Long = 0//签到结束时间
    private var signOutTimeBegin: Long = 0//签退开始时间
    private var signOutTimeEnd: Long = 0//签退结束时间
    /**
     * Taken from commentFlag; a non-zero value makes offLineSign open a dialog instead of sending
     * the request at once.
     */
    private var reason = 0
    private var courseId = ""//课程id
    private var projectId = ""//项目id
    private var orgId = ""//组织id
    private lateinit var offlineCourse: MyOffCourseDescCourseInfo//离线课程内容
    /**
     * Course point parsed from the response, 0.0 when absent; used as the reverse geocode input,
     * circle centre and navigation destination.
     */
    var courseLongitude = 0.0
    var courseLatitude = 0.0
    /**
     * Fence radius in metres, as tvSignInRange labels it with 米; 0 when the response omits it.
     */
    var distance = 0

    /**
     * 是否在电子围栏范围内
     */
    var isInsideFence = false
    private var myLatLong: MyLocationData? = null
    private var geoFenceClient: GeoFenceClient? = null
    /**
     * Created once by reverseGeo, reused on later loads and destroyed in onDestroy.
     */
    private var geoCoder: GeoCoder? = null
    /**
     * Guards startLocation so the listener is registered and the client started at most once
     * across initMap, onResume and the permission callback.
     */
    private var isLocationStarted = false
    
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {
        hideLoadingWithTip("", showEmpty = false, showError = false)

    }
    
    override fun onReload() {
        super.onReload()

        // Repeats initData's choice: with an orgId the check state is queried first, otherwise
        // details load directly.
        if (orgId.isNotEmpty()){
            checkStateViewModel.requestOfflineCheckState(offlineCheckStateUrl, projectId, orgId)
        }else{
            offlineCourseViewModel.requestOfflineCourse(offlineDetailUrl, courseId, projectId)

        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_course_desc)
        // Hands the scroll view to the map container that sits inside it.
        bmapContainer.setScrollView(bMapScrollView)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Location stops and the layer is disabled before the map view is destroyed;
        // LocationListener's bmapView null check covers fixes that still arrive afterwards.
        mLocClient.stop()
        mBaiduMap!!.isMyLocationEnabled = false
        geoFenceClient?.removeGeoFence()
        geoCoder?.destroy()
        bmapView?.onDestroy()
    }

    /**
     * Only event type 62 is handled; its text goes into absent when signType is 0 or into leave
     * when it is 1, and the sign request is sent with it. Other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        var absent = ""
        var leave = ""
        val replys = msg.data
        if (msg.eventType == 62) {
            when(signType) {
                0 -> absent = replys
                1 -> leave = replys
            }
            val offlineAccountSignUrl = UrlConfig.getInstance().getOfflineAccountSignUrl(this)
            offlineAccountSignViewModel.requestOfflineAccountSign(offlineAccountSignUrl, courseId, signType, absent, leave)
        }
    }
    
    
    /**
     * Forward geocode result: on success it replaces all overlays with a marker, recentres and
     * moves the fence centre to the result. The circle is drawn here only when either course
     * coordinate is 0.0, since otherwise the course point is the centre.
     */
    override fun onGetGeoCodeResult(result: GeoCodeResult?) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            mBaiduMap?.clear()
            mBaiduMap?.addOverlay(
                MarkerOptions()
                    .position(result.getLocation())
                    .icon(
                        BitmapDescriptorFactory
                            .fromResource(R.drawable.map_location_blue)
                    )
            )
            mBaiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()))
            // 获取经纬度
            geoLatitude = result.getLocation().latitude
            geoLongitude = result.getLocation().longitude
            if(courseLatitude == 0.0 || courseLongitude == 0.0) {
                drawCircle(result.getLocation().latitude, result.getLocation().longitude, distance)
            }
            val strInfo = String
                .format(
                    "纬度：%f 经度：%f",
                    result.getLocation().latitude,
                    result.getLocation().longitude
                )
        }
    }
    
    /**
     * On failure a toast is shown and the previous fence centre is kept, so isInsideFence stays
     * false if no geocode has ever succeeded.
     */
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                .show()
            return
        }
        //获取定位信息
        mBaiduMap?.clear()
        mBaiduMap?.addOverlay(
            MarkerOptions()
                .position(result.location)
                .icon(
                    BitmapDescriptorFactory
                        .fromResource(R.drawable.map_location_blue)
                )
        )
        mBaiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()))
        //画圆
        drawCircle(courseLatitude, courseLongitude, distance)
        // 获取经纬度
        geoLatitude = result.getLocation().latitude
        geoLongitude = result.getLocation().longitude
        val strInfo = String
            .format(
                "纬度：%f 经度：%f",
                result.getLocation().latitude,
                result.getLocation().longitude
            )
    }
    
    /**
     * 画圆
     * @param latitude 纬度
     * @param longitude 经度
     * @param distance 距离
     */
    private fun drawCircle(latitude: Double, longitude: Double, distance: Int) {
        // Adds a translucent circle of radius distance metres, then switches the location layer to
        // NORMAL mode with a red marker, replacing the FOLLOWING mode set in startLocation.
        val mCenter = LatLng(latitude, longitude)
        val circle = CircleOptions().center(mCenter).radius(distance)
                .fillColor(resources.getColor(R.color.color_3d3b70ff))
                .stroke(Stroke(1, resources.getColor(R.color.color_3b70ff)))
        mBaiduMap!!.addOverlay(circle)
        // 定位图层显示方式
        val locationMode = MyLocationConfiguration.LocationMode.NORMAL
        //加载定位数据
        mBaiduMap!!.setMyLocationConfiguration(
            MyLocationConfiguration(
                locationMode, false,
                BitmapDescriptorFactory.fromResource(R.drawable.map_location_red)
            )
        )
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initData() {
        // Missing extras become empty strings; an empty orgId selects the direct detail load
        // below.
        orgId = intent.getStringExtra("orgId") ?: ""
        courseId = intent.getStringExtra("courseId") ?: ""
        projectId = intent.getStringExtra("projectId") ?: ""
        offlineDetailUrl = UrlConfig.getInstance().getOfflineDetailUrl(this)
        offlineCheckStateUrl = UrlConfig.getInstance().getOfflineCheckStateUrl(this)
        // Binds the check-state view model's UI state to this activity.
        checkStateViewModel.getUiState().bind(this, this)
        
        checkStateViewModel.getCheckState().observe(this) {
            onCheckStateChanged(it)
        }

        checkStateViewModel.getMessage().observe(this) {
            onEmptyContentChanged(it)
        }

        if (orgId.isNotEmpty()){
            checkStateViewModel.requestOfflineCheckState(offlineCheckStateUrl, projectId, orgId)
        }else{
            // No enrolment check is made on this path, so the empty view is hidden up front.
            ll_no_item.visibility = View.GONE
            offlineCourseViewModel.requestOfflineCourse(offlineDetailUrl, courseId, projectId)

        }
        
        offlineCourseViewModel.getUiState().bind(this, this)
        
        offlineCourseViewModel.getCourseDesc().observe(this) {
            onCourseLoaded(it)
        }
        
        offlineCourseViewModel.getMessage().observe(this) { ignoreError(it) }

        offlineAccountSignViewModel.getSignResult().observe(this) {
            onAccountSignResult(it)
        }

        offlineAccountSignViewModel.getMessage().observe(this) {
            showSignMessage(it)
        }
    }
    
    /**
     * Null values are ignored. A true flag hides the empty view and loads the details; false shows
     * the no-student message and ends loading without an empty or error state.
     */
    private fun onCheckStateChanged(it: OfflineCheckStateBean?) {
        it ?: return
        if (it.data.flag) {
            ll_no_item.visibility = View.GONE
            offlineCourseViewModel.requestOfflineCourse(offlineDetailUrl, courseId, projectId)
        } else {
            tv_empty.text = getString(R.string.no_item_student)
            ll_no_item.visibility = View.VISIBLE
            hideLoadingWithTip("", false, showEmpty = false, showError = false)
        }

    }

    /**
     * Any non-null message, whatever its text, shows the no-content empty view.
     */
    private fun onEmptyContentChanged(it: String?) {
        it ?: return
        tv_empty.text = getString(R.string.no_content_new)
        ll_no_item.visibility = View.VISIBLE
    }

    /**
     * Messages from the course view model reach this no-op, so a failed detail load shows no text
     * here.
     */
    private fun ignoreError(it: String?) {

    }

    /**
     * Parses the response into fields with defaults (0.0 coordinates, 0 radius and times, state 1
     * meaning pending), then starts the reverse geocode and binds the views. Runs again after each
     * successful sign, which redraws the map overlays.
     */
    private fun onCourseLoaded(it: OfflineCourseDescBean?) {
        it ?: return

        courseLongitude = it.data.offlineCourse.longitude?.toDouble() ?: 0.0
        courseLatitude = it.data.offlineCourse.latitude?.toDouble() ?: 0.0
        distance = it.data.offlineCourse.clockDistance?.toInt() ?: 0
        offlineCourse = it.data.offlineCourse
        nowTimer = it.data.now ?: 0
        signOutFlag = offlineCourse.signoutFlag?.toInt() ?: 0
        signOutState = offlineCourse.signoutState ?: 1
        signState = (offlineCourse.signState ?: 1)
        signTimeBegin = offlineCourse.signinTimeBegin ?: 0
        signTimeEnd = offlineCourse.signinTimeEnd ?: 0
        signOutTimeBegin = offlineCourse.signoutTimeBegin ?: 0
        signOutTimeEnd = offlineCourse.signoutTimeEnd ?: 0
        reason = offlineCourse.commentFlag ?: 0
        reverseGeo()
        bindCourse()
    }
    
    /**
     * A non-zero resultCode is not handled here; any text posted to the sign view model's message
     * is shown by showSignMessage.
     */
    private fun onAccountSignResult(it: ApiResponse?) {
        it ?: return
        if (it.resultCode == 0) {//签到成功
            // signType still holds the action sent with this request, so it tells which action
            // just succeeded. The reload below then refreshes the states and the button.
            if (signType == 0) {//执行签到操作
                CommonUtils.showToast(this,"签到成功")
            } else if (signType == 1) {//执行签退操作
                CommonUtils.showToast(this,"签退成功")
            }
            offlineCourseViewModel.requestOfflineCourse(offlineDetailUrl, courseId, projectId)
        }
    }

    private fun showSignMessage(it: String?) {
        it ?: return
        CommonUtils.showToast(this, it)
    }

    /**
     * Request code 1 must match the check in onRequestPermissionsResult.
     */
    private fun requestLocationPermissions(denyPermissions: ArrayList<String>) {
        ActivityCompat.requestPermissions(
            this,
            denyPermissions.toTypedArray(), 1
        )
    }

    /**
     * Enables the location layer, creates the location client, asks for fine location only when it
     * is missing, then starts locating or opens the location settings. The three click listeners
     * share an 800 ms throttle.
     */
    override fun initMap() {
        mBaiduMap = bmapView?.map
        // 开启定位图层
        mBaiduMap!!.isMyLocationEnabled = true
        mLocClient = LocationClient(applicationContext)
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        val denyPermissions = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                denyPermissions.add(permission)
            }
        }

        // The explanation dialog appears first; the system prompt is shown only from its confirm
        // action.
        if (denyPermissions.isNotEmpty()) {
            ConfirmDialog.show(this,
                getString(R.string.location_permission_description),
                getString(R.string.location_permissions_description)) {
                requestLocationPermissions(denyPermissions)
            }

        }

        // Location starts here even while the permission prompt is pending; when neither provider
        // is on, the settings screen opens and onResume starts location once the user returns with
        // a provider enabled.
        if (isLocationEnable()) {
            startLocation()
        } else {
            val settingsIntent = Intent()
            settingsIntent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            settingsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(settingsIntent)
        }

        llNavigation.setOnClickListener(
            ThrottledNavigationClickListener(
                llNavigation,
                800,
                this
            )
        )

        tvPositive.setOnClickListener(ThrottledSignClickListener(tvPositive, 800,this))

        tv_to_learn.setOnClickListener(ThrottledLearnClickListener(tv_to_learn,800,this))

    }

    /**
     * True when either the GPS or the network provider is on.
     */
    private fun  isLocationEnable():Boolean{
        val service = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        //网络定位是否可用
        val network = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        //GPS定位是否可用
        val gps = service.isProviderEnabled(LocationManager.GPS_PROVIDER)
        return  gps || network
    }
    /**
     * Marks location as started, registers the listener and asks for a high-accuracy fix every
     * 1000 ms in bd09ll, the coordinate system the map uses. The map then follows the user with
     * the default marker and a flat overlook of 0.
     */
    private fun startLocation() {
        isLocationStarted = true
        mLocClient.registerLocationListener(myListener)
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy//设置定位模式
        option.setCoorType("bd09ll")//返回的定位结果是百度经纬度
        option.setScanSpan(1000)//设置发起定位请求的间隔时间为1000ms
        option.setOpenGps(true)//开启GPS
        option.setLocationNotify(true)//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false)
        option.SetIgnoreCacheException(false)//是否忽略缓存异常
        option.setWifiCacheTimeOut(5 * 60 * 1000)//WiFi缓存超时时间
        option.setEnableSimulateGps(false)//设置否需要过滤GPS仿真结果
        option.setNeedNewVersionRgc(true)//需要最新版本的地址信息
        option.isOpenGps = true
        mLocClient.locOption = option
        mLocClient.start()
        mBaiduMap!!.isMyLocationEnabled = true

        // 设置定位跟随模式及俯视角度
        val overlook = 0.0f
        mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING
        mBaiduMap!!.setMyLocationConfiguration(
            MyLocationConfiguration(
                mCurrentMode, true, null
            )
        )
        var mapStatus = MapStatus.Builder()
        mapStatus = mapStatus.overlook(overlook)
        mBaiduMap!!.animateMapStatus(
            MapStatusUpdateFactory.newMapStatus(mapStatus.build())
        )
    }

    /**
     * 定位监听
     */
    inner class LocationListener : BDAbstractLocationListener() {

        /**
         * Called for each fix, about once a second. The fence test uses geoLatitude/geoLongitude
         * and distance; before a course loads distance is 0 and the centre is (0,0), so
         * isInsideFence is false for any ordinary position.
         */
        override fun onReceiveLocation(location: BDLocation) {
            // map view 销毁后不在处理新接收的位置
            if (bmapView == null) {
                return
            }
            //保存定位的经度和纬度
            locLatitude = location.latitude
            locLongitude = location.longitude

            mCurrentAccracy = location.radius

            isInsideFence = SpatialRelationUtil.isCircleContainsPoint(LatLng(geoLatitude, geoLongitude), distance, LatLng(locLatitude, locLongitude))
            
            LogUtils2.e("OfflineCourseDescActivity", "circleContainsPoint---$isInsideFence")

            // The fix's radius becomes the accuracy circle drawn around the user marker.
            myLatLong = MyLocationData.Builder()
                    .accuracy(location.radius)
                    .direction(mCurrentDirection.toFloat())
                    .latitude(location.latitude)
                    .longitude(location.longitude)
                    .build()
            mBaiduMap?.setMyLocationData(myLatLong)
            // Only the first fix moves the camera, zooming to level 18 on the user.
            if (isFirstLoc) {
                isFirstLoc = false
                val ll = LatLng(location.latitude, location.longitude)
                var builder = MapStatus.Builder()
                builder = builder.target(ll).zoom(18.0f)
                mBaiduMap?.animateMapStatus(
                    MapStatusUpdateFactory.newMapStatus(builder.build())
                )
            }
        }
    }

    /**
     * Reuses one GeoCoder; results come back through this activity's listener callbacks. With
     * missing course coordinates the query is for (0,0).
     */
    private fun reverseGeo() {
        val mSearch = geoCoder ?: GeoCoder.newInstance().also { geoCoder = it }
        mSearch.setOnGetGeoCodeResultListener(this)
        // 设置反地理编码位置坐标
        val llsw = LatLng(courseLatitude, courseLongitude)
        val op = ReverseGeoCodeOption()
        op.location(llsw)
        mSearch.reverseGeoCode(op)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun bindCourse() {
        updateSign()
        tvTitle.text = offlineCourse.name ?: ""
        tvTeacherValue.text = offlineCourse.teachers ?: ""
        tvTeachTimeValue.text = offlineCourse.courseTime ?: ""
        pbSignInRate.setProgress(((offlineCourse.signCount?.toFloat() ?: 0f) / (offlineCourse.accountAccount?.toFloat() ?: 0f)))
        tvSignInPercent.text = "${offlineCourse.signCount}/${offlineCourse.accountAccount}"
        tvSignInTime.text = offlineCourse.signTimeStr ?: "--"
        // Sign-out counts, time and progress are shown only when sign-out is enabled for the
        // course.
        if (signOutFlag == 1) {
            tvSignOutTimeKey.visibility = View.VISIBLE
            tvSignOutTime.visibility = View.VISIBLE
            tvSignOutPercent.visibility = View.VISIBLE
            pbSignOutRate.visibility = View.VISIBLE
            tvSignOutKey.visibility = View.VISIBLE
            pbSignOutRate.setProgress((offlineCourse.signoutCount?.toFloat() ?: 0f) / (offlineCourse.accountAccount?.toFloat() ?: 0f))
            tvSignOutPercent.text = "${offlineCourse.signoutCount}/${offlineCourse.accountAccount}"
            tvSignOutTime.text = offlineCourse.signoutTimeStr ?: "--"
        } else {
            tvSignOutPercent.visibility = View.GONE
            pbSignOutRate.visibility = View.GONE
            tvSignOutTimeKey.visibility = View.GONE
            tvSignOutTime.visibility = View.GONE
            tvSignOutKey.visibility = View.GONE
            
        }
        tvTeachPlace.text = offlineCourse.location ?: ""
        tvSignInRange.text = "${offlineCourse.clockDistance}米"
        if ("".isNotBlank()) {
            tvRemarksKey.visibility = View.VISIBLE
            tvRemarksValue.visibility = View.VISIBLE
            tvRemarksValue.text = ""
        } else {
            tvRemarksKey.visibility = View.GONE
            tvRemarksValue.visibility = View.GONE
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun updateSign() {
        // Picks the button from states and server time. Example: signState 1, signOutFlag 1,
        // nowTimer 1000, signTimeEnd 900, signOutTimeBegin 950 gives an enabled sign-out button;
        // with nowTimer 920 it shows sign in now.
        if (signState == 1) {
            //签到
            val shouldSignIn = nowTimer > signTimeEnd
            val shouldAllowSignOut = nowTimer > signOutTimeBegin
            if (signOutFlag == 1 && shouldSignIn && shouldAllowSignOut) {
                //签退
                if (signOutState == 1) {
                    tvPositive.isEnabled = true
                    tvPositive.text = getString(R.string.sign_out_now)
                    tvPositive.background = getDrawable(R.drawable.bg_round_solid_3b70ff)
                    rlPositiveAnim.background = getDrawable(R.drawable.bg_round_solid_143b70ff)
                } else {
                    tvPositive.isEnabled = false
                    tvPositive.text = getString(R.string.checked_out)
                    rlPositiveAnim.background = getDrawable(R.drawable.bg_round_solid_d4d4d4)
                    tvPositive.background = getDrawable(R.drawable.bg_round_solid_00ffffff)
                }
            } else {
                //签到
                tvPositive.isEnabled = true
                tvPositive.text = getString(R.string.sign_in_now)
                tvPositive.background = getDrawable(R.drawable.bg_round_solid_3b70ff)
                rlPositiveAnim.background = getDrawable(R.drawable.bg_round_solid_143b70ff)
            }
        } else {
            // Signed in and sign-out disabled: the course is finished for this user, so the button
            // is disabled as checked_in.
            if (signOutFlag == 0) {
                // 结束
                tvPositive.isEnabled = false
                tvPositive.text = getString(R.string.checked_in)
                rlPositiveAnim.background = getDrawable(R.drawable.bg_round_solid_d4d4d4)
                tvPositive.background = getDrawable(R.drawable.bg_round_solid_00ffffff)
            } else {
                //其他
                if (signOutState == 1) {
                    // Before the sign-out window opens the button is disabled and still reads
                    // checked_in.
                    if (nowTimer > signOutTimeBegin) {
                        tvPositive.isEnabled = true
                        tvPositive.text = getString(R.string.sign_out_now)
                        tvPositive.background = getDrawable(R.drawable.bg_round_solid_3b70ff)
                        rlPositiveAnim.background = getDrawable(R.drawable.bg_round_solid_143b70ff)

                    } else {
                        tvPositive.isEnabled = false
                        tvPositive.text = getString(R.string.checked_in)
                        rlPositiveAnim.background = getDrawable(R.drawable.bg_round_solid_d4d4d4)
                        tvPositive.background = getDrawable(R.drawable.bg_round_solid_00ffffff)
                    }
                } else {
                    tvPositive.isEnabled = false
                    tvPositive.text = getString(R.string.checked_out)
                    rlPositiveAnim.background = getDrawable(R.drawable.bg_round_solid_d4d4d4)
                    tvPositive.background = getDrawable(R.drawable.bg_round_solid_00ffffff)
                }
            }
        }
    }

    /**
     * 根据签到状态和时间决定执行签到或签退
     */
    private fun startSign() {
        // Mirrors updateSign's branches to choose signType. The last branch does not compare
        // nowTimer with signOutTimeBegin; before that time updateSign has disabled the button, and
        // a disabled view receives no clicks.
        if (signState == 1) {
            val shouldSignIn = nowTimer > signTimeEnd
            val shouldAllowSignOut = nowTimer > signOutTimeBegin
            if (signOutFlag == 1 && shouldSignIn && shouldAllowSignOut) {
                //签退
                if (signOutState == 1) {
                    signType = 1
                    offLineSign()
                }
            } else {
                //签到
                signType = 0
                offLineSign()
            }
        } else if (signOutFlag == 1 && signOutState == 1) {
            signType = 1
            offLineSign()
        }
    }

    private fun offLineSign() {
        // Without a required comment the request goes out at once with empty absent and leave
        // texts; otherwise the dialog opens and onEvent sends the request when an event of type 62
        // arrives.
        if (reason == 0) {
            val offlineAccountSignUrl = UrlConfig.getInstance().getOfflineAccountSignUrl(this)
            offlineAccountSignViewModel.requestOfflineAccountSign(offlineAccountSignUrl, courseId, signType, "", "")

        } else {
            val dialog = OfflineCourseBottomDialogFragment.newInstance(signType)
            dialog.show(supportFragmentManager, "Dialog")
        }
    }

    
    override fun onPause() {
        super.onPause()
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        bmapView?.onPause()
    }
    
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // requestLocationPermissions uses request code 1; a denial is reported, a grant starts
        // location if it is not running yet.
        if (requestCode == 1 && (grantResults.isEmpty() || grantResults.any { it != PackageManager.PERMISSION_GRANTED })) {
            CommonUtils.showToast(this, "当前应用缺少必要权限")
        } else if (requestCode == 1) {
            if (!isLocationStarted && isLocationEnable()) startLocation()
            // Redraws the marker and circle if a course has already been loaded.
            if (::offlineCourse.isInitialized) reverseGeo()
        }

    }
    
    override fun onResume() {
        super.onResume()
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        bmapView?.onResume()
        // The client is created in initMap, hence the isInitialized check; this starts location
        // after the user returns from the settings screen with a provider enabled.
        if (::mLocClient.isInitialized && !isLocationStarted && isLocationEnable()) {
            startLocation()
        }
    }
    
    companion object {
        const val CODE_BAD_REQUEST = "400"
        /**
         * Opens the screen without an orgId, so the course details load without the enrolment
         * check.
         */
        fun start(context: Context, id: String, projectId: String) {
            context.startActivity(Intent(context, OfflineCourseDescActivity::class.java).apply {
                putExtra("courseId", id)
                putExtra("projectId", projectId)
            })
        }

        /**
         * With an orgId the enrolment check runs first and decides whether the details load.
         */
        fun startWithOrg(context: Context, id: String, projectId: String, orgId: String) {
            context.startActivity(Intent(context, OfflineCourseDescActivity::class.java).apply {
                putExtra("orgId", orgId)
                putExtra("courseId", id)
                putExtra("projectId", projectId)
            })
        }
    }

    /**
     * 签到功能
     */
    internal class ThrottledSignClickListener : View.OnClickListener {
        /**
         * Clicks within 800 ms of the last accepted click on the same view are dropped, unless the
         * view is Checkable. Example: accepted at 10000, a click at 10500 is ignored (500 is not
         * over 800), one at 10900 passes.
         */
        private val targetView: View
        private val milliseconds: Long
        private val activity: OfflineCourseDescActivity


        constructor(targetView: View, millionSeconds: Long, activity: OfflineCourseDescActivity) :
                super() {
            this.targetView = targetView
            this.milliseconds = millionSeconds
            this.activity = activity
        }
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            val lastClick = targetView.lastClickTime
            if ((now - lastClick) > milliseconds || targetView is Checkable) {
                targetView.lastClickTime = now
                // This local v shadows the click parameter only inside the if block; the tracking
                // call below still receives the clicked view.
                val v=activity.isInsideFence
                when (v) {
                    true -> {
                        activity.startSign()
                    }
                    // Outside the fence a toast names the pending action; when nothing is pending
                    // no message appears.
                    false -> {
                        if (activity.signState == 1) {
                            CommonUtils.showToast(activity,"您不在签到范围")
                        } else {
                            if (activity.signOutFlag == 1 && activity.signOutState == 1) {
                                CommonUtils.showToast(activity,"您不在签退范围")
                            }
                        }
                    }
                }
            }
            // Analytics tracking runs for every click, throttled ones included.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

    /**
     * 导航功能
     */
    internal class ThrottledNavigationClickListener : View.OnClickListener {
        private val targetView: View
        private val milliseconds: Long
        private val activity: OfflineCourseDescActivity
        constructor(targetView: View, millionSeconds: Long, activity: OfflineCourseDescActivity) :
                super() {
            this.targetView = targetView
            this.milliseconds = millionSeconds
            this.activity = activity
        }
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            val lastClick = targetView.lastClickTime
            if ((now - lastClick) > milliseconds || targetView is Checkable) {
                targetView.lastClickTime = now
                // Passes the course coordinates as strings and shows the navigation popup at the
                // bottom of clHead.
                val disUtil = NavigationPopup.getInstance(activity)
                disUtil.setDestination(activity.courseLatitude.toString(), activity.courseLongitude.toString())
                disUtil.show(activity.clHead, Gravity.BOTTOM)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Applies the same throttle and tracking but performs no other action on an accepted click.
     */
    internal class ThrottledLearnClickListener : View.OnClickListener {
        private val targetView: View
        private val milliseconds: Long
        private val activity: OfflineCourseDescActivity
        constructor(targetView: View, millionSeconds: Long, activity: OfflineCourseDescActivity) :
                super() {
            this.targetView = targetView
            this.milliseconds = millionSeconds
            this.activity = activity
        }
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            val lastClick = targetView.lastClickTime
            if ((now - lastClick) > milliseconds || targetView is Checkable) {
                targetView.lastClickTime = now
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
    
}
