/*
 * Lists party-fee records for one year and one fee state, and turns a tapped record into a
 * shopping-cart purchase. initView reads the state and year from the arguments, builds the list
 * adapter and loads the first page. Three fragment-scoped view models take part: the list model
 * feeds the list, the check model decides whether a tapped record can be paid, and the cart model
 * adds it to the cart. observeViewModels links each step to the next: a tap sends a check, a
 * positive check sends an add-to-cart request, and a finished add opens ShoppingCartActivity. An
 * EventBus event with type 11 changes the year and reloads the first page.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import api.ApiResponse
import app.util.UrlConfig
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.PartyFeeCheckResponseBean
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListResponseBean
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListResponseData
import com.zalvodex.guorentong.myapplication.mine.party.viewmodel.PartyFeeCheckViewModel
import com.zalvodex.guorentong.myapplication.mine.party.viewmodel.PartyFeeListViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import kotlinx.android.synthetic.main.fragment_party_fee_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

@BindEventBus
class PartyFeeListFragment : CommonBaseFragment() {
    /**
     * Each view model is created lazily on first access and is scoped to this fragment through
     * NewInstanceFactory.
     */
    private val partyFeeListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PartyFeeListViewModel::class.java
        )
    }
    private val partyFeeCheckViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            PartyFeeCheckViewModel::class.java
        )
    }
    private val cartAddCommodityViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            CartAddCommodityViewModel::class.java
        )
    }

    /**
     * Stays null until initView creates it, and only when an activity is attached; initListener
     * reaches it through a safe call, so the click listener is set only if initView ran first.
     */
    var adapter: PartyFeeListAdapter? = null
    var searchYear: Int =
        Calendar.getInstance().get(Calendar.YEAR) // 应该设置日历获取年份，默认应该为当前年份，查询年份变化应该导致账单列表的刷新
    var partyFeeState: Int = FEE_STATE_ALL

    override fun getLayoutId(): Int {
        return R.layout.fragment_party_fee_list
    }

    /**
     * A null result returns early and leaves the refresh indicator as it was; otherwise the
     * spinner stops before the view model binds the page into the list.
     */
    private fun onFeeListLoaded(bean: PartyFeeListResponseBean?) {
        if (bean == null) {
            return
        }
        srv.isRefreshing = false
        partyFeeListViewModel.bindRecyclerData(srv, bean)
    }

    /**
     * Stops the spinner and sets footer state 3 on the adapter, if there is one; the message text
     * is not used.
     */
    private fun onFeeListError(s: String?) {
        srv.isRefreshing = false
        adapter?.setFooterState(3)
    }

    private fun onFeeCheckResult(bean: PartyFeeCheckResponseBean?) {
        if (bean == null) {
            return
        }
        // Comparing with true treats a null Boolean as false, so the cart is only called on an
        // explicit true and only when dataId is present.
        if (bean.data == true) { // 可以添加商品进购物车
            bean.dataId?.run {
                cartAddCommodityViewModel.requestCartAddCommodity(
                    UrlConfig.getInstance().getShoppingCartUrl(activity),
                    this
                )
            }
        }
    }

    private fun onPayResult(s: String?) {
    }

    private fun onCartAdded(apiResponse: ApiResponse?) {
        activity?.run {
            ShoppingCartActivity.start(this)
        }
    }

    /**
     * The list's swipe listener asks the list view model for the next page; the URL and filters
     * come from the earlier loadFirstPage call.
     */
    private fun onRefreshRequested() {
        partyFeeListViewModel.loadNextPage()
    }

    override fun observeViewModels() {
        partyFeeListViewModel.getUiState().bind(this, this)
        partyFeeListViewModel.getResult.observe(this) {
            onFeeListLoaded(it)
        }
        partyFeeListViewModel.getErrorMessage.observe(this) {
            onFeeListError(it)
        }
        partyFeeCheckViewModel.getUiState().bind(this, this)
        partyFeeCheckViewModel.getResult.observe(this) {
            onFeeCheckResult(it)
        }
        partyFeeCheckViewModel.getErrorMessage.observe(this) {
            onPayResult(it)
        }
        cartAddCommodityViewModel.getUiState().bind(this, this)
        cartAddCommodityViewModel.resultData.observe(this) {
            onCartAdded(it)
        }
    }

    override fun initListener() {
        // The record id is sent to the check request, and the result comes back through
        // onFeeCheckResult; records without an id are ignored.
        adapter?.setOnItemClickListener(object : PartyFeeListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: PartyFeeListResponseData?) {
                data?.id?.run {
                    partyFeeCheckViewModel.requestPartyFeeCheck(
                        this,
                        UrlConfig.getInstance().getPayPartyFeeCheckUrl(activity)
                    )
                }
            }
        })
        srv.setOnSwipeRefreshListener {
            onRefreshRequested()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Int>) {
        // Events with any other type are ignored. The year is stored even when the fragment is
        // detached, so a later onReload uses it.
        if (msg.eventType == 11) {
            searchYear = msg.data.toInt()
            // Loads only while attached, because the request URL is built from the activity.
            if (isAdded) {
                partyFeeListViewModel.loadFirstPage(
                    UrlConfig.getInstance().getPayPartyFeeListUrl(activity),
                    "" + searchYear,
                    partyFeeState
                )
            }
        }
    }

    override fun initView() {
        // The elvis fallback only applies when arguments is null; a bundle without the key gives
        // Bundle.getInt's default of 0, not FEE_STATE_ALL (3).
        partyFeeState = arguments?.getInt("partyFeeState") ?: FEE_STATE_ALL
        searchYear = arguments?.getInt("searchYear") ?: Calendar.getInstance().get(Calendar.YEAR)
        adapter = activity?.run {
            PartyFeeListAdapter(this, mutableListOf())
        }
        srv.setAdapter(adapter)

        val dimen = LinearItemDecoration(activity)
            .setColor(resources.getColor(R.color.color_fff5f5f5))
            .setHeight(resources.getDimensionPixelSize(R.dimen.dp_10))
            .apply {
                setDrawFirst(true)
                setShowLastLine(false)
            }
        srv.addItemDecoration(dimen)
        // The background colour is set only when an activity is attached.
        activity?.run {
            resources?.run {
                this@PartyFeeListFragment.srv.setBackgroundColor(getColor(R.color.color_fff5f5f5))
            }
        }

        // 查询党费缴纳记录
        partyFeeListViewModel.loadFirstPage(
            url = UrlConfig.getInstance().getPayPartyFeeListUrl(this.activity),
            year = "$searchYear",
            page = partyFeeState
        )
    }

    /**
     * Repeats the first-page query with the current searchYear, which may have been changed by
     * onEvent since initView.
     */
    override fun onReload() {
        super.onReload()
        // 查询党费缴纳记录
        partyFeeListViewModel.loadFirstPage(
            url = UrlConfig.getInstance().getPayPartyFeeListUrl(this.activity),
            year = "$searchYear",
            page = partyFeeState
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * These state codes are passed as the third argument of loadFirstPage.
         */
        const val FEE_STATE_ALL = 3
        const val FEE_STATE_PAID = 2
        const val FEE_STATE_UNPAID = 1

        /**
         * Both values go into the arguments Bundle so they survive recreation, and initView reads
         * them back under the same keys.
         */
        fun newInstance(
            partyFeeState: Int,
            searchYear: Int
        ): PartyFeeListFragment {
            val args = Bundle()
            args.putInt("partyFeeState", partyFeeState)
            args.putInt("searchYear", searchYear)
            val fragment = PartyFeeListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
