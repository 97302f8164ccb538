/*
 * Shows the user's points summary and a paged history of point changes, with entry points to the
 * rules page, a use-points screen and a feature opener. Two activity-scoped view models drive it:
 * PointsDataViewModel fetches the summary, which showPointsData writes into the header and into
 * pointsNum, and PointsListViewModel pages the history into the SwipeRecyclerView through
 * PointsListAdapter. The list is first loaded in initView, refreshed on every onResume together
 * with the summary, reloaded by onReload, and its requests are cancelled in onStop. onCreate picks
 * between the points layout and an empty layout by comparing the user's root id with a default id.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.util.CommonUtils
import app.util.ApiConstants
import app.util.LogUtils2
import config.StatusBarUtils
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PointsDataBean
import com.zalvodex.guorentong.myapplication.bean.PointsListData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import api.PagedResult

/**
 * 我的积分
 * */
class MyPointsActivity:CommonBaseActivity() {
    var tag:String="MyPointsActivity"
    /**
     * Empty filter. initView and onReload request the list with "100" instead.
     */
    var filter: String = ""

    /**
     * Assigned in initView with an empty list; onLoadFailed uses it, and reading a lateinit
     * property before assignment throws.
     */
    lateinit var mAdapter: PointsListAdapter

    /**
     * 积分
     * */
    var pointsNum:String="0"

    /**
     * Set once in initView and reused by onReload; until then it is empty.
     */
    var pointsListUrl:String=""

    companion object{
        fun start(context: Context) {
            context.startActivity(Intent(context, MyPointsActivity::class.java))
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.backIvTwo).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_points_description).setOnClickListener {
            val intent = Intent(this, Html5CurrencyActivity::class.java)
            // Puts the Int resource id of the rule string, not its text, under the Events key.
            intent.putExtra("Events", R.string.integral_rule)
            startActivity(intent)
        }

        // The page and pageSize arguments are ignored, because loadMore() takes no arguments.
        findViewById<SwipeRecyclerView>(R.id.srv_my_points).setOnLoadMoreListener { page: Int, pageSize: Int -> pointsListModel.loadMore() }
        findViewById<SwipeRecyclerView>(R.id.srv_my_points).setOnSwipeRefreshListener { pointsListModel.refresh() }


        findViewById<TextView>(R.id.tv_apply_points).setOnClickListener {
            CommonUtils.openFeature(this,"去使用")
        }

        findViewById<Button>(R.id.butUse).setOnClickListener {
            // Sends the value last written by showPointsData, or "0" if no summary has arrived
            // yet.
            UsePointsActivity.start(this,pointsNum)
        }
    }
    override fun initData() {
        // These LiveData observers are tied to this activity's lifecycle, so they deliver only
        // while it is started and are removed when it is destroyed.
        pointsDataModel.getPointsData().observe(this) {
            showPointsData(it)
        }
        pointsDataModel.getMessage().observe(this, Observer<String> {
            onMessageChanged(it)
        })
        pointsListModel.getUiState().bind(this,this)

        pointsListModel.pageLiveData.observe(this) {
            showListData(it)
        }
        // Any list error message, whatever its text, is handled as a load failure.
        pointsListModel.messageLiveData.observe(this) {
            onLoadFailed(it)
        }
    }

    override fun initView() {
        applyStatusBarPadding()


        //用户id
        var userId = User.getInstance().getId(MyApplication.getInstance())
        LogUtils2.e(tag,"TenantId---100---userId---$userId")
        findViewById<SwipeRecyclerView>(R.id.srv_my_points).setTextContent(getString(R.string.no_points))
        findViewById<SwipeRecyclerView>(R.id.srv_my_points).setBackgroundColor(Color.TRANSPARENT)
        findViewById<SwipeRecyclerView>(R.id.srv_my_points).setEmptyViewPadding(0,0,0,0)
        // Starts with an empty list; rows arrive later through showListData.
        mAdapter = PointsListAdapter(this, java.util.ArrayList<PointsListData>())
        findViewById<SwipeRecyclerView>(R.id.srv_my_points).adapter=mAdapter


        pointsListUrl = UrlConfig.getInstance().getPointsListUrl(this)
        pointsListModel.loadData(pointsListUrl,"100")

    }

    override fun onReload() {
        super.onReload()
        pointsListModel.loadData(pointsListUrl,"100")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_points)
        //上级域Id
        var rootSelId = User.getInstance().getRootSelId(MyApplication.getInstance())
        // The points layout shows only when the root id equals the default id. The check runs once
        // in onCreate, so a change while the screen is open is not reflected.
        if (ApiConstants.getDefaultId() == rootSelId) {
            findViewById<LinearLayout>(R.id.ll_emptyView).visibility=View.GONE
            findViewById<LinearLayout>(R.id.ll_points).visibility=View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ll_emptyView).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_points).visibility=View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        var userId = User.getInstance().getId(MyApplication.getInstance())
        //积分
        var pointsDataUrl=UrlConfig.getInstance().getPointsDataUrl(this)
        // Runs on every resume, so coming back from UsePointsActivity fetches the balance again;
        // "100" is passed as the tenantId argument.
        pointsDataModel.requestPointsData(pointsDataUrl,"100",userId)

        // This also runs on the first resume, just after initView's loadData.
        pointsListModel.refresh()
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()
        // Only list requests are cancelled here; the summary request is not touched.
        pointsListModel.cancelRequests()
    }
    private fun applyStatusBarPadding() {
        StatusBarUtils.setFitsSystemWindows(this, false)
        StatusBarUtils.setTranslucentStatus(this)
        // If dark status-bar icons cannot be set, a semi-transparent status-bar colour is used so
        // that light icons stay readable.
        if (!StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // These flags let the content draw under the status bar, which is why clTitle gets a
            // top margin below.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // Example: with a 72 px status bar, clTitle's top margin becomes 72 while its left, right
        // and bottom margins stay the same.
        var top = CommonUtils.getStatusBarHeight(this)
        val layoutParams: ViewGroup.MarginLayoutParams =
            findViewById<ConstraintLayout>(R.id.clTitle).getLayoutParams() as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(
            layoutParams.leftMargin,
            top,
            layoutParams.rightMargin,
            layoutParams.bottomMargin
        )
        findViewById<ConstraintLayout>(R.id.clTitle).setLayoutParams(layoutParams)
    }

    private fun showPointsData(it: PointsDataBean?){
        // A null bean or null data leaves the header and pointsNum unchanged.
        if (it == null) {
            return
        }
        var data=it.data
        data?.let {
            // Example: a point_num of 120 shows "120" and makes the use button pass "120".
            pointsNum=it.point_num.toString()
            findViewById<TextView>(R.id.tv_my_points).text=pointsNum

            findViewById<TextView>(R.id.tv_earn_points_today).text=it.today_get_num.toString()

            // The label text and the number are joined into a single string.
            findViewById<TextView>(R.id.tv_historical_points_earned).text="历史总获取："+it.total_get_num

            findViewById<TextView>(R.id.tv_historical_consumption_points).text="历史总消耗："+it.total_expend_num
        }
    }
    private fun onMessageChanged(message: String?) {

    }

    /**
     * 显示积分列表数据
     */
    private fun showListData(it: PagedResult<PointsListData>?) {
        if (it == null) {
            return
        }
        // The spinner is stopped before the view model applies the page to the list.
        findViewById<SwipeRecyclerView>(R.id.srv_my_points).setRefreshing(false)
        pointsListModel.handleListResult(findViewById<SwipeRecyclerView>(R.id.srv_my_points),it)
    }

    private fun onLoadFailed(it: String?) {
        findViewById<SwipeRecyclerView>(R.id.srv_my_points).setRefreshing(false)
        // The footer state is set to 3 whatever the message is.
        mAdapter.setFooterState(3)
    }

    /**
     * Created on first access; NewInstanceFactory needs a no-argument constructor, and the
     * instance is kept across configuration changes while this activity lives.
     */
    private val pointsDataModel: PointsDataViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PointsDataViewModel::class.java
        )
    }

    private val pointsListModel: PointsListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PointsListViewModel::class.java
        )
    }
}
