/*
 * Shows one face-to-face course's details and lets the user sign in or sign out only while they
 * stand inside the course's check-in circle on a Baidu map. The course ID arrives as an Intent
 * extra, and initData asks MyCourseViewModel for the course details. Each result is stored in
 * fields, reverse-geocoded to place the target marker and circle, and rendered into the views. A
 * LocationClient reports a fix every second, and each fix recomputes inRange against the geocoded
 * target. SignClickListener reads that flag before calling requestAccountSign, and a successful
 * sign response reloads the course so the button and counts move to the next state.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import api.ApiResponse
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
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.MyCourseDescBean
import com.zalvodex.guorentong.myapplication.bean.MyCourseDescCourseInfo
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.AccountSignViewModel
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.MyCourseViewModel
import app.util.CommonUtils
import app.util.ConfirmDialog
import app.util.UrlConfig
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_my_course_desc.*
import span.SpanUtils

/**
 * Registers itself as the geocoder listener, so both geocode callbacks below run on this activity
 * and write its target and overlay state.
 */
class MyCourseDescActivity : CommonBaseActivity(), OnGetGeoCoderResultListener {

    /**
     * Rebuilt on every location fix and pushed to the map's my-location layer.
     */
    private var locationData: MyLocationData? = null

    private var geoFenceClient: GeoFenceClient? = null
    private var geoCoder: GeoCoder? = null
    private var isLocationStarted = false
    /**
     * Assigned only in initMap, so startLocation and onDestroy depend on initMap having run first.
     */
    private lateinit var locClient: LocationClient

    private var baiduMap: BaiduMap? = null
    private lateinit var currentMode: MyLocationConfiguration.LocationMode

    internal var signoutFlag = 0//是否可以签退（课程维度：0不需要签退；1需要签退）
    internal var signoutState = 1//签退状态（0:已签退；1:未签退）
    /**
     * 1 means the user has not signed in yet; updateSignButton and requestAccountSign both branch
     * on it before the sign-out flags.
     */
    internal var signState = 1

    private var classCourseId = ""
    private lateinit var courseInfo: MyCourseDescCourseInfo

    /**
     * Course coordinates from the server, with 0.0 when a value is missing;
     * NavigationClickListener reads these as the navigation destination.
     */
    var longitude = 0.0
    var latitude = 0.0
    /**
     * Radius of the check-in circle in metres, used both to draw the circle and to test whether
     * the user is inside it.
     */
    var clockDistance = 0
    /**
     * Recomputed on each location fix and read by SignClickListener; it stays false until a fix
     * arrives.
     */
    var inRange = false
    /**
     * Centre used for the in-range test, taken from the reverse-geocode result rather than
     * directly from latitude and longitude.
     */
    private var targetLatitude = 0.0
    private var targetLongitude = 0.0
    private var myLatitude = 0.0
    private var myLongitude = 0.0

    private var direction = 0
    private var accuracy = 0f

    /**
     * Created on first access and scoped to this activity; NewInstanceFactory needs the ViewModel
     * to have a no-argument constructor.
     */
    private val myCourseViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            MyCourseViewModel::class.java
        )
    }

    private val accountSignViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            AccountSignViewModel::class.java
        )
    }

    // 首次定位
    private var firstLocate = true;

    companion object {
        /**
         * The only way shown to open this screen; initData reads the same "classCourseId" key back
         * and falls back to "" when it is missing.
         */
        fun start(context: Context, classCourseId: String) {
            val intent = Intent(context, MyCourseDescActivity::class.java)
            intent.putExtra("classCourseId", classCourseId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_course_desc)
        // Hands the scroll view to the map container before any map setup runs.
        bmapContainer.setScrollView(bMapScrollView)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {
        initTitleBar("", showRightView = false)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initData() {
        classCourseId = intent.getStringExtra("classCourseId") ?: ""
        val baseUrl = UrlConfig.getInstance().getDetailUrl(this)

        // Observers are registered before the first request, so the first course result reaches
        // onCourseInfoChanged.
        myCourseViewModel.getUiState().bind(this, this)
        myCourseViewModel.getCourseDesc().observe(this) {
            onCourseInfoChanged(it)
        }
        myCourseViewModel.getErrorMessage().observe(this) {
            onEmptyObserved(it)
        }
        myCourseViewModel.requestMyCourseInfo(baseUrl, classCourseId)

        // Every sign result, including failures with a non-zero resultCode, comes through here;
        // errors from the sign call arrive separately as toast messages.
        accountSignViewModel.signResult.observe(this) {
            onSignResult(baseUrl, it)
        }

        accountSignViewModel.errorMessage.observe(this) {
            onSignMessage(it)
        }
    }

    private fun onSignMessage(message: String?) {
        message?: return
        CommonUtils.showToast(this, message)
    }

    /**
     * The toast is chosen from the sign flags as they stood before the request, because they only
     * change when the reload below arrives. For example, with signState 0, signoutFlag 1 and
     * signoutState 1, the toast says sign-out succeeded and the reload then sets signoutState to
     * 0.
     */
    private fun onSignResult(baseUrl: String, apiResponse: ApiResponse?) {
        apiResponse ?: return
        if (apiResponse.resultCode != 0) {
            return
        }

        if (signState == 1) CommonUtils.showToast(this, "签到成功") else if (signoutFlag == 1 && signoutState == 1) CommonUtils.showToast(this, "签退成功")

        //成功后，更新课程详情数据
        myCourseViewModel.requestMyCourseInfo(baseUrl, classCourseId)
    }

    /**
     * Missing server values fall back to the states that offer a sign-in: signState 1,
     * signoutState 1 and signoutFlag 0, meaning no sign-out is needed.
     */
    private fun onCourseInfoChanged(courseDesc: MyCourseDescBean?) {
        courseDesc ?: return
        longitude = courseDesc.data.courseInfo.lng?.toDouble() ?: 0.0
        latitude = courseDesc.data.courseInfo.lat?.toDouble() ?: 0.0
        clockDistance = courseDesc.data.courseInfo.clockDistance ?: 0
        courseInfo = courseDesc.data.courseInfo
        signoutFlag = courseInfo.signoutFlag ?: 0
        signoutState = courseInfo.signoutState ?: 1
        signState = courseInfo.signState ?: 1
        // The geocode request is asynchronous, so the views refresh now and the map overlays and
        // target coordinates follow when onGetReverseGeoCodeResult fires.
        reverseGeocode()
        refreshCourseView()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun refreshCourseView() {
        updateSignButton()
        tvTitle.text = courseInfo.courseName ?: ""
        tvTeacherValue.text = courseInfo.teacherName ?: ""
        tvTeachTimeValue.text =
            (courseInfo.startTimeStr ?: "") + '至' + (courseInfo.endTimeStr ?: "")
        // Progress is the attendance fraction, for example signCount 12 of accountAccount 40 gives
        // 0.3, while the label beside it shows the raw "12/40".
        pbSignInRate.progress =
            (courseInfo.signCount ?: 0).toFloat() / (courseInfo.accountAccount ?: 0).toFloat()
        tvSignInPercent.text = "${courseInfo.signCount}/${courseInfo.accountAccount}"
        tvSignInTime.text = courseInfo.signTimeStr ?: "--"
        // The sign-out row, bar and time appear only for courses that need a sign-out.
        if (signoutFlag == 1) {
            tvSignOutTimeKey.visibility = View.VISIBLE
            tvSignOutTime.visibility = View.VISIBLE
            tvSignOutPercent.visibility = View.VISIBLE
            pbSignOutRate.visibility = View.VISIBLE
            tvSignOutKey.visibility = View.VISIBLE

            pbSignOutRate.progress =
                ((courseInfo.signoutCount ?: 0).toFloat() / (courseInfo.accountAccount ?: 0)
                    .toFloat())
            tvSignOutPercent.text = "${courseInfo.signoutCount}/${courseInfo.accountAccount}"
            tvSignOutTime.text = courseInfo.signoutTimeStr ?: "--"
        } else {
            tvSignOutPercent.visibility = View.GONE
            pbSignOutRate.visibility = View.GONE
            tvSignOutTimeKey.visibility = View.GONE
            tvSignOutTime.visibility = View.GONE
            tvSignOutKey.visibility = View.GONE
        }
        tvTeachPlace.text = courseInfo.location ?: ""
        tvSignInRange.text = "${courseInfo.clockDistance}米"
        if (!courseInfo.remark.isNullOrBlank()) {
            tvRemarksKey.visibility = View.VISIBLE
            tvRemarksValue.visibility = View.VISIBLE
            tvRemarksValue.text = courseInfo.remark
        } else {
            tvRemarksKey.visibility = View.GONE
            tvRemarksValue.visibility = View.GONE
        }
        when (courseInfo.courseState) {
            //（1：未开始 2：正在进行中 3：已结束）
            1 -> {
                val spannableString = courseInfo.courseName?.let {
                    SpanUtils.buildTagTitle(
                        it,
                        this,
                        resources.getString(R.string.project_not_started),
                        resources.getColor(R.color.color_3e7efe),
                        resources.getColor(R.color.white),
                        resources.getDimension(R.dimen.sp_16)
                    )
                }
                val text = spannableString
                tvTitle.text = text
            }
            2 -> {
                val spannableString = courseInfo.courseName?.let {
                    SpanUtils.buildTagTitle(
                        it,
                        this,
                        resources.getString(R.string.project_going),
                        resources.getColor(R.color.color_66D99F),
                        resources.getColor(R.color.white),
                        resources.getDimension(R.dimen.sp_16)
                    )
                }
                val text = spannableString
                tvTitle.text = text
            }
            3 -> {
                val spannableString = courseInfo.courseName?.let {
                    SpanUtils.buildTagTitle(
                        it,
                        this,
                        resources.getString(R.string.project_end),
                        resources.getColor(R.color.gray_99),
                        resources.getColor(R.color.white),
                        resources.getDimension(R.dimen.sp_16)
                    )
                }
                val text = spannableString
                tvTitle.text = text
            }
            0 -> {
                tvTitle.text = courseInfo.courseName
            }
        }
    }

    /**
     * Sends type 0 to sign in while signState is 1, otherwise type 1 to sign out when one is
     * needed and still pending. If neither applies, no request is sent and onSignResult never
     * runs.
     */
    internal fun requestAccountSign() {
        val baseUrl = UrlConfig.getInstance().getAccountSignUrl(this)
        if (signState == 1) {
            accountSignViewModel.requestAccountSign(baseUrl, classCourseId, 0)
        } else if (signoutFlag == 1 && signoutState == 1) {
            accountSignViewModel.requestAccountSign(baseUrl, classCourseId, 1)
        }
    }

    private fun onEmptyObserved(message: String?) {
    }

    /**
     * Called by the base activity. It turns on the map's my-location layer, creates the location
     * client, asks for fine-location permission through a confirm dialog when it is missing, and
     * then starts locating or opens the system location settings.
     */
    override fun initMap() {
        baiduMap = bmapView?.map
        baiduMap!!.isMyLocationEnabled = true
        locClient = LocationClient(applicationContext)

        val permissionList: ArrayList<String> = ArrayList()
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // The dialog runs the permission request only after the user confirms. Location still
        // starts below whether or not permission was granted.
        if (!permissionList.isEmpty()) {
            ConfirmDialog.show(
                this,
                getString(R.string.location_permission_description),
                getString(R.string.location_permissions_description)
            ) { requestLocationPermissions(permissionList) }
        }
        // When neither GPS nor network location is on, the user is sent to the system settings and
        // locating does not start from here.
        if (isLocationEnabled()) {
            startLocation()
        } else {
            val intent = Intent()
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
        // Both buttons ignore taps that come within 800 ms of the previous tap on the same view.
        llNavigation.setOnClickListener(NavigationClickListener(llNavigation, 800, this))
        tvPositive.setOnClickListener(SignClickListener(tvPositive, 800, this))
    }

    private fun requestLocationPermissions(permissionList: ArrayList<String>) {
        // Uses request code 1, which sends a granted result to the else branch of
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissionList.toTypedArray(), 1)
    }

    /**
     * 判断是否开启了GPS或网络定位开关
     *
     * @return true表示开启
     */
    private fun isLocationEnabled(): Boolean {
        // Either provider being enabled is enough; the location client picks its own source.
        val locationManager = this
            .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gpsProvider || networkProvider
    }

    private val locationListener = LocationListener()

    /**
     * Inner class so it can write the activity's position fields and map state directly.
     */
    inner class LocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            // Drops fixes when the map view is gone, such as after the layout is torn down.
            if (bmapView == null) return
            myLatitude = location.latitude
            myLongitude = location.longitude
            accuracy = location.radius
            // Tests the latest fix against the circle around the geocoded target with radius
            // clockDistance. For example, a fix 80 m from the target with clockDistance 100 gives
            // true.
            inRange = SpatialRelationUtil.isCircleContainsPoint(
                LatLng(targetLatitude, targetLongitude),  //圆心
                clockDistance,  //半径
                LatLng(myLatitude, myLongitude)
            )
            locationData = MyLocationData.Builder()
                .accuracy(location.radius)
                .direction(direction.toFloat())
                .latitude(location.latitude)
                .longitude(location.longitude)
                .build()
            baiduMap?.setMyLocationData(locationData)

            // Only the first fix animates the camera to the user at zoom 18; later fixes just move
            // the marker.
            if (firstLocate) {
                firstLocate = false
                val ll = com.baidu.mapapi.model.LatLng(location.latitude, location.longitude)
                val mapStatusBuilder = MapStatus.Builder()
                mapStatusBuilder.target(ll).zoom(18f)
                baiduMap?.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder.build()))
            }
        }
    }

    /**
     * Adds a translucent circle overlay for the check-in range, then switches the my-location
     * marker to a red icon in NORMAL mode without direction, which replaces the FOLLOWING
     * configuration set in moveToFollowMode.
     */
    private fun drawCircle(latitude: Double, longitude: Double, radius: Int) {
        val latLng = com.baidu.mapapi.model.LatLng(latitude, longitude)
        val circleOptions: CircleOptions = CircleOptions()
            .center(latLng)
            .radius(radius)
            .fillColor(resources.getColor(R.color.color_3d3b70ff))
            .stroke(Stroke(1, resources.getColor(R.color.color_3b70ff)))
        baiduMap!!.addOverlay(circleOptions)
        val mode = MyLocationConfiguration.LocationMode.NORMAL
        val bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_location_red)
        baiduMap!!.setMyLocationConfiguration(MyLocationConfiguration(mode, false, bitmapDescriptor))
    }

    private fun startLocation() {
        isLocationStarted = true
        // The listener must be registered before start so the first fix is delivered.
        locClient.registerLocationListener(locationListener)
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        // Requests coordinates in Baidu's bd09ll system, the same system the map and
        // SpatialRelationUtil use, so fixes and the target can be compared directly.
        option.coorType = "bd09ll"
        // Asks for a fix every 1000 ms, which sets how often inRange is refreshed.
        option.setScanSpan(1000)
        option.openGps = true
        option.setLocationNotify(true)
        option.setIgnoreKillProcess(false)
        option.SetIgnoreCacheException(false)
        // The Wi-Fi cache timeout is 300000 ms, or five minutes.
        option.setWifiCacheTimeOut(300000)
        option.setEnableSimulateGps(false)
        option.setNeedNewVersionRgc(true)
        option.openGps = true
        locClient.setLocOption(option)
        locClient.start()
        baiduMap!!.isMyLocationEnabled = true
        moveToFollowMode()
    }

    private fun moveToFollowMode() {
        // FOLLOWING keeps the camera centred on each new fix until drawCircle sets NORMAL mode.
        currentMode = MyLocationConfiguration.LocationMode.FOLLOWING
        baiduMap!!.setMyLocationConfiguration(
            MyLocationConfiguration(currentMode, true, null)
        )
        val builder = MapStatus.Builder()
        builder.overlook(0f)
        baiduMap!!.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
    }

    /**
     * Handles forward-geocode results the same way as reverse ones: it clears overlays, adds a
     * blue marker, centres the map and stores the target.
     */
    override fun onGetGeoCodeResult(result: GeoCodeResult?) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return
        }
        baiduMap?.clear()
        baiduMap?.addOverlay(
            MarkerOptions().position(result.location)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location_blue))
        )
        baiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLng(result.location))

        targetLatitude = result.location.latitude
        targetLongitude = result.location.longitude
        // The circle is drawn here only when the course had no coordinates, so its centre comes
        // from the geocoded location.
        if (latitude == 0.0 || longitude == 0.0) {
            drawCircle(result.location.latitude, result.location.longitude, clockDistance)
        }

        val strInfo =
            String.format("纬度：%f 经度：%f", result.location.latitude, result.location.longitude)

    }

    /**
     * The map view must be paused, resumed and destroyed together with the activity.
     */
    override fun onPause() {
        super.onPause()
        bmapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        bmapView?.onResume()
        if (::locClient.isInitialized && !isLocationStarted && isLocationEnabled()) {
            startLocation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops location updates before the map's location layer is disabled and the map view is
        // destroyed.
        locClient.stop()
        baiduMap!!.isMyLocationEnabled = false
        geoFenceClient?.removeGeoFence()
        geoCoder?.destroy()
        bmapView?.onDestroy()
    }

    /**
     * On failure the user sees a toast and the target coordinates keep their previous values, 0.0
     * on the first load.
     */
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show()
            return
        }
        // Clearing first removes the previous marker and circle, so repeated reloads after each
        // sign action do not stack overlays.
        baiduMap?.clear()
        baiduMap?.addOverlay(
            MarkerOptions().position(result.location)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_location_blue))
        )
        baiduMap?.setMapStatus(MapStatusUpdateFactory.newLatLng(result.location))

        // The circle is centred on the course coordinates, while the in-range target below comes
        // from the geocoder's returned location.
        drawCircle(latitude, longitude, clockDistance)
        targetLatitude = result.location.latitude
        targetLongitude = result.location.longitude

        val strInfo =
            String.format("纬度：%f 经度：%f", result.location.latitude, result.location.longitude)

    }

    /**
     * Creates a new GeoCoder per call and sends the course coordinates; the answer arrives through
     * onGetReverseGeoCodeResult on this activity.
     */
    private fun reverseGeocode() {
        this.geoCoder?.destroy()
        val geoCoder: GeoCoder = GeoCoder.newInstance()
        this.geoCoder = geoCoder
        geoCoder.setOnGetGeoCodeResultListener(this)
        val location = LatLng(latitude, longitude)
        geoCoder.reverseGeoCode(
            ReverseGeoCodeOption().location(location)
        )
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun updateSignButton() {
        // Four outcomes: sign in now while signState is 1; disabled "checked in" when no sign-out
        // is needed; sign out now while signoutState is 1; otherwise disabled "checked out".
        if (signState == 1) {
            tvPositive.isEnabled = true
            tvPositive.text = getString(R.string.sign_in_now)
            tvPositive.background = getDrawable(R.drawable.bg_round_solid_3b70ff)
            rlPositiveAnim.background = getDrawable(R.drawable.bg_round_solid_143b70ff)
        } else {
            if (signoutFlag == 0) {
                tvPositive.isEnabled = false
                tvPositive.text = getString(R.string.checked_in)
                rlPositiveAnim.background = getDrawable(R.drawable.bg_round_solid_d4d4d4)
                tvPositive.background = getDrawable(R.drawable.bg_round_solid_00ffffff)
            } else {
                if (signoutState == 1) {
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
            }
        }
    }

    /**
     * Reloads the course with the same detail URL and ID as initData, so the result flows through
     * onCourseInfoChanged again.
     */
    override fun onReload() {
        super.onReload()
        val baseUrl = UrlConfig.getInstance().getDetailUrl(this)
        myCourseViewModel.requestMyCourseInfo(baseUrl, classCourseId)
    }

    //动态获取权限相关
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request from requestLocationPermissions uses code 1, so a granted result starts
        // locating if it is not running yet and re-runs the reverse geocode of a loaded course.
        if (requestCode == 0 || (requestCode == 1 && (grantResults.isEmpty() ||
                    grantResults.any { it != PackageManager.PERMISSION_GRANTED }))
        ) {
            CommonUtils.showToast(this, "当前应用缺少必要权限")
        } else {
            if (!isLocationStarted && isLocationEnabled()) startLocation()
            if (::courseInfo.isInitialized) reverseGeocode()
        }
    }
}
