/*
 * Shows the user's shopping cart as groups of products (each group carries a tenantId) and handles
 * deleting, clearing invalid items and settling a group into an order. The cart is fetched through
 * cartListViewModel and kept in cartResponse, and the adapter renders it. Adapter click callbacks
 * lead either to a confirm dialog and a cartDeleteViewModel request, or to a
 * generateOrderViewModel request. On success the affected products are removed from the same
 * cartResponse object, which is handed back to handleListResult before the adapter is notified.
 * Swipe-to-refresh, order errors and reloadOnResume all reload the list from the server.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zalvodex.guorentong.buildingedu.R as BuildingEduR
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DeleteShoppingCartCommodityResponseBean
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean
import com.zalvodex.guorentong.myapplication.bean.ProjectEnrollIndexhandleResponseBean
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseData
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseProduct
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailResponseBean
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartDeleteCommodityViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.GenerateOrderViewModel
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseDescActivity
import com.zalvodex.guorentong.myapplication.openLesson.OpenLessonDetailViewModel
import com.zalvodex.guorentong.myapplication.openProject.ProjectDetailH5Activity
import com.zalvodex.guorentong.myapplication.openProject.ProjectEnrollIndexhandleViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import api.PagedResult
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.UrlConfig

/**
 * Shopping cart screen: lists the cart groups, deletes products and generates orders.
 */
class ShoppingCartActivity : CommonBaseActivity() {

    // ViewModels
    private val cartListViewModel: com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.ShoppingCartListViewModel by lazy {
        // Created lazily on first access with NewInstanceFactory, so the ViewModel class needs a
        // no-argument constructor. It is scoped to this activity and survives configuration
        // changes.
        androidx.lifecycle.ViewModelProvider(this, androidx.lifecycle.ViewModelProvider.NewInstanceFactory())
            .get(com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.ShoppingCartListViewModel::class.java)
    }
    private val cartDeleteViewModel:
            CartDeleteCommodityViewModel by lazy {
        androidx.lifecycle.ViewModelProvider(this, androidx.lifecycle.ViewModelProvider.NewInstanceFactory())
            .get(CartDeleteCommodityViewModel::class.java)
    }

    private val generateOrderViewModel:
            GenerateOrderViewModel by lazy {
        androidx.lifecycle.ViewModelProvider(this, androidx.lifecycle.ViewModelProvider.NewInstanceFactory())
            .get(GenerateOrderViewModel::class.java)
    }

    /**
     * Its observers are bound in initData, but no request is issued from this class. Results only
     * arrive if some other code triggers one.
     */
    private val openLessonDetailViewModel: OpenLessonDetailViewModel by lazy {
        androidx.lifecycle.ViewModelProvider(this, androidx.lifecycle.ViewModelProvider.NewInstanceFactory())
            .get(OpenLessonDetailViewModel::class.java)
    }
    private val projectEnrollViewModel: ProjectEnrollIndexhandleViewModel by lazy {
        androidx.lifecycle.ViewModelProvider(this, androidx.lifecycle.ViewModelProvider.NewInstanceFactory())
            .get(ProjectEnrollIndexhandleViewModel::class.java)
    }

    // Adapter
    private lateinit var adapter: ShoppingCartListAdapter

    // Data
    private var cartResponse: PagedResult<ShoppingCartListResponseData>? = null
    private var listUrl: String? = null

    // Dialog state
    private var dialog: CustomBVideoDialog? = null
    private var dialogBuilder: CustomBVideoDialog.VideoDialogBuilder? = null

    // 1 while an order request is pending
    private var settleState = 0

    // Dialog delete types
    private val singleDeleteType = 1
    private val batchDeleteType = 2

    /**
     * Layout shown by the base activity when there is nothing to display; initView sets the same
     * layout on the list.
     */
    override fun getEmptyLayoutId(): Int = R.layout.new_empty_view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_cart)
    }

    /**
     * Binds each ViewModel's loading state to this screen and routes its result and message
     * streams to the handlers below. Delete, course and project messages go to empty handlers, so
     * those errors are dropped without any toast.
     */
    override fun initData() {
        // Int.MAX_VALUE means no page limit stops further loading; the server's result decides
        // when the list ends.
        cartListViewModel.setMaxPage(Int.MAX_VALUE)
        // Pages are counted from 0, matching srv.setFirstPageNo(0) in initView.
        cartListViewModel.setFirstPageNo(0)

        cartListViewModel.getUiState().bind(this, this)
        cartListViewModel.shoppingCartList.observe(this) { response -> onCartDataChanged(response) }
        cartListViewModel.message.observe(this) { msg -> onLoadFailed(msg) }

        cartDeleteViewModel.getUiState().bind(this, this)
        cartDeleteViewModel.resultData.observe(this) { data -> onDeleteSuccess(data) }
        cartDeleteViewModel.messageData.observe(this) { msg -> ignoreStringEvent(msg) }

        generateOrderViewModel.getUiState().bind(this, this)
        generateOrderViewModel.resultData.observe(this) { data -> onGenerateOrderResult(data) }
        // Order failures must reach onGenerateOrderError, which clears settleState; otherwise the
        // settle button would stay blocked.
        generateOrderViewModel.messageData.observe(this) { msg -> onGenerateOrderError(msg) }

        openLessonDetailViewModel.getUiState().bind(this, this)
        openLessonDetailViewModel.result.observe(this) { data -> onTrainLessonDetail(data) }
        openLessonDetailViewModel.message.observe(this) { msg -> ignoreCourseEvent(msg) }

        projectEnrollViewModel.getUiState().bind(this, this)
        projectEnrollViewModel.resultData.observe(this) { data -> onProjectEnrollResult(data) }
        projectEnrollViewModel.messageData.observe(this) { msg -> ignoreProjectEvent(msg) }
    }

    /**
     * Creates the adapter that bindListeners later uses. bindListeners must therefore run after
     * this, or the lateinit adapter throws UninitializedPropertyAccessException.
     */
    override fun initView() {
        // Setup top bar
        initTitleBar(
            resources.getString(R.string.shopping_cart),
            showBackButton = true,
            showDivider = false
        )

        // Configure SwipeRecyclerView
        val srv = findViewById<SwipeRecyclerView>(R.id.srvShoppingCart)
        srv.setEmptyViewId(R.layout.new_empty_view)

        // Set adapter
        adapter = ShoppingCartListAdapter(this, mutableListOf())
        srv.setFirstPageNo(0)
        // Ten items per page, starting at page 0.
        srv.setPageSize(10)
        srv.setAdapter(adapter)
        srv.startRefresh()

        // Initial load
        val url = UrlConfig.getInstance().getShoppingCartUrl(this)
        listUrl = url
        // The first request is sent straight away. Later reloads go through
        // cartListViewModel.refresh() rather than calling requestList again.
        cartListViewModel.loadData(url, null)
    }

    override fun initListener() {
        // A pull-to-refresh reloads the whole cart from the server.
        findViewById<SwipeRecyclerView>(R.id.srvShoppingCart).setOnSwipeRefreshListener {
            reloadCart()
        }

        adapter.setOnCartClickListener(object : ShoppingCartListAdapter.OnCartClickListener {
            override fun onProductClick(view: View?, product: ShoppingCartListResponseProduct?, groupPosition: Int, childPosition: Int) {
                // Clicks on a null product are ignored.
                if (product == null) return

                val viewId = view?.id
                // The delete button inside a product row uses an id from the building-edu
                // resources. The row itself uses this module's item_view, and any other view id
                // does nothing.
                if (viewId == BuildingEduR.id.tvCommodityDelete) {
                    // Single item delete
                    LogUtils2.e("ShoppingCartActivity", "单个商品删除")
                    val dataId = product.dataId
                    // A product without a dataId cannot be named in the delete request, so no
                    // dialog is shown.
                    if (dataId != null) {
                        showDeleteConfirmDialog(groupPosition, dataId, singleDeleteType)
                    }
                } else if (viewId == R.id.item_view) {
                    // Whole item click
                    LogUtils2.e("ShoppingCartActivity", "点击整个商品item")
                    // Type 0 opens the course description and type 1 opens the project detail
                    // page. Types 2 and 3, any other value and null only show a toast.
                    when (product.productType) {
                        0 -> OpenCourseDescActivity.start(this@ShoppingCartActivity, product.dataId)
                        1 -> ProjectDetailH5Activity.startProjectDetail(this@ShoppingCartActivity, product.dataId)
                        2 -> CommonUtils.showToast(this@ShoppingCartActivity, getString(R.string.no_look_certification))
                        3 -> CommonUtils.showToast(this@ShoppingCartActivity, getString(R.string.no_look_party_fee))
                        else -> CommonUtils.showToast(this@ShoppingCartActivity, getString(R.string.no_look))
                    }
                }
            }

            // Group-level buttons always act on the products of the clicked group only.
            override fun onGroupClick(view: View?, data: ShoppingCartListResponseData?, groupPosition: Int) {
                if (data == null) return

                when (view?.id) {
                    BuildingEduR.id.tvBatchDelete -> {
                        LogUtils2.e("ShoppingCartActivity", "批量删除")
                        val products = data.products
                        if (products != null) {
                            // Only selected products count. For example, a selected "a", an
                            // unselected "b" and a selected "c" give "a,c".
                            val validDataIds = joinSelectedDataIds(products)
                            if (!validDataIds.isBlank()) {
                                showDeleteConfirmDialog(groupPosition, validDataIds, batchDeleteType)
                            } else {
                                CommonUtils.showToast(this@ShoppingCartActivity, "请选择商品")
                            }
                        }
                    }
                    // Invalid means productState is null or non-zero, as decided by
                    // joinInvalidDataIds.
                    BuildingEduR.id.tvClearInvalid -> {
                        LogUtils2.e("ShoppingCartActivity", "清除失效商品")
                        val products = data.products
                        if (products != null) {
                            val invalidDataIds = joinInvalidDataIds(products)
                            if (!invalidDataIds.isBlank()) {
                                showClearInvalidDialog(groupPosition, invalidDataIds)
                            } else {
                                CommonUtils.showToast(this@ShoppingCartActivity, "暂时没有失效商品")
                            }
                        }
                    }
                    BuildingEduR.id.tvSettle -> {
                        LogUtils2.e("ShoppingCartActivity", "去结算")
                        val products = data.products
                        val tenantId = data.tenantId
                        if (products != null) {
                            val mDataIds = joinSelectedDataIds(products)
                            // Settling needs at least one selected product and a non-blank
                            // tenantId. Both failures show the same toast.
                            if (mDataIds.isBlank() || tenantId == null || tenantId.isBlank()) {
                                CommonUtils.showToast(this@ShoppingCartActivity, "请选择商品")
                            } else {
                                LogUtils2.e("ShoppingCartActivity", "去结算")
                                // settleState acts as a pending flag: a second tap while an order
                                // request is in flight is dropped. It is set back to 0 in
                                // onGenerateOrderResult and onGenerateOrderError.
                                if (settleState != 1) {
                                    generateOrderViewModel.requestGenerateOrder(
                                        UrlConfig.getInstance().getProductOrderUrl(this@ShoppingCartActivity),
                                        tenantId, mDataIds, groupPosition
                                    )
                                    settleState = 1
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onCartDataChanged(response: PagedResult<ShoppingCartListResponseData>?) {
        // A null emission is ignored, and in that case the refresh spinner is not stopped here.
        if (response == null) return

        findViewById<SwipeRecyclerView>(R.id.srvShoppingCart).setRefreshing(false)
        // The response object is stored so that removeDeletedProducts can later edit this same
        // instance and pass it back to handleListResult.
        cartResponse = response
        cartListViewModel.handleListResult(
            findViewById<SwipeRecyclerView>(R.id.srvShoppingCart),
            cartResponse!!
        )
        adapter.notifyDataSetChanged()
    }

    /**
     * A null message is ignored. Otherwise the spinner is stopped and the adapter footer is
     * switched to its state 3.
     */
    private fun onLoadFailed(error: String?) {
        if (error == null) return
        findViewById<SwipeRecyclerView>(R.id.srvShoppingCart).setRefreshing(false)
        adapter.setFooterState(3)
    }

    /**
     * The deleted products are removed locally, using the group position and comma-separated ids
     * carried in the result's data, rather than reloading the list.
     */
    private fun onDeleteSuccess(result: DeleteShoppingCartCommodityResponseBean?) {
        result ?: return
        val position = result.data?.position
        val deletedDataIds = result.data?.dataIds
        CommonUtils.showToast(this, "删除成功")
        removeDeletedProducts(position, deletedDataIds)

    }

    /**
     * settleState is cleared for any non-null result, but only data.msg == 0 is acted on. The
     * locals take their values across fields: orderType holds data.dataIds, dataId holds
     * data.orderId, and orderId holds data.tradeStatus.
     */
    private fun onGenerateOrderResult(result: GenerateOrderResponseBean?) {
        result ?: return
        settleState = 0

        when (result.data?.msg) {
            0 -> {
                val orderType = result.data?.dataIds
                val position = result.data?.position
                val dataId = result.data?.orderId
                val orderId = result.data?.tradeStatus

                // tradeStatus 1 opens OrderResultActivity. Any other status opens payment for
                // data.orderId, but only when both the ids string and the order id are non-blank.
                if (orderId == 1) {
                    // A single id (no comma) is matched against the first product of the group at
                    // position, with index 0 used when position is null. Multiple ids go straight
                    // to mode 2 with productType -1.
                    if (!CommonUtils.isEmpty(orderType) && !orderType!!.contains(",")) {
                        var product: ShoppingCartListResponseProduct? = null
                        val list = cartResponse?.list
                        if (list != null) {
                            val products = list[position ?: 0].products
                            // Only the group's first product is compared. For example, ids "x"
                            // with products [x, y] match x, while products [y, x] find no product
                            // and fall to mode 2.
                            if (!products.isNullOrEmpty() && orderType == products[0].dataId) {
                                product = products[0]
                            }
                        }
                        if (position != null && product != null) {
                            val productType: Int = product.productType ?: -1
                            // A product whose productType is null maps to -1, and then no result
                            // screen is started at all.
                            if (productType > -1) {
                                OrderResultActivity.start(this, orderType, 1, productType)
                            }
                        } else {
                            OrderResultActivity.start(this, orderType, 2, -1)
                        }
                    } else {
                        OrderResultActivity.start(this, orderType, 2, -1)
                    }
                } else if (!orderType.isNullOrBlank() && !dataId.isNullOrBlank()) {
                    CommonUtils.openOrderPay(this, dataId, false)
                }

                // This runs for every msg == 0 result, whichever screen was opened. The ordered
                // ids are removed from the local cart exactly as a delete would remove them.
                removeDeletedProducts(position, orderType)
            }
        }
    }

    /**
     * Clears the pending flag so settling can be retried, shows the server message, and reloads
     * the cart to match the server state.
     */
    private fun onGenerateOrderError(errorMessage: String?) {
        errorMessage ?: return
        settleState = 0
        CommonUtils.showToast(this, errorMessage)
        cartListViewModel.refresh()
    }

    private fun onTrainLessonDetail(result: TrainLessonDetailResponseBean?) {
        result ?: return
        // Opens the course description using the course id from the lesson-detail response.
        OpenCourseDescActivity.start(this, result.data.course.id)
    }

    private fun ignoreCourseEvent(event: String?) {}

    private fun onProjectEnrollResult(result: ProjectEnrollIndexhandleResponseBean?) {
        result ?: return
        // Only types 6 and 7 give feedback; any other type is ignored silently.
        when (result.data.type) {
            6 -> CommonUtils.showToast(this, getString(R.string.item_delete))
            7 -> CommonUtils.showToast(this, getString(R.string.project_under_carriage))
        }
    }

    private fun ignoreProjectEvent(event: String?) {}

    private fun ignoreStringEvent(message: String?) {}

    /**
     * Splits the ids on commas and removes every matching product from a copy of the group's
     * product list, then writes that copy back. If the group becomes empty, the group itself is
     * removed from the cart list. Otherwise allSelect is recomputed: it is true only when every
     * remaining product on sale has selectFlag set. For example, products [a selected, b
     * unselected, c selected] with ids "a,b" leave [c], so allSelect becomes true.
     */
    private fun removeDeletedProducts(position: Int?, deletedDataIds: String?) {
        val ids = deletedDataIds?.split(",")
        // A null position skips everything, including the list refresh.
        if (position != null) {
            val data = cartResponse?.list?.get(position)
            val products = data?.products?.toMutableList()
            if (products != null && ids != null) {
                // The explicit iterator allows removal during the walk; removing from a Kotlin for
                // loop over the same list would throw ConcurrentModificationException.
                val iterator = products.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    for (id in ids) {
                        if (item.dataId == id) {
                            iterator.remove()
                        }
                    }
                }
                data?.products = products
                if (products.isEmpty()) {
                    val list = cartResponse?.list?.toMutableList()
                    list?.removeAt(position)
                    cartResponse?.list = list
                } else {
                    data?.allSelect = true
                    for (item in products) {
                        if (!item.selectFlag && item.productState == 0) {
                            data?.allSelect = false
                        }
                    }
                }
            }
            // The edited cartResponse is handed back so the list view reflects the removal.
            // cartResponse must already hold a loaded response here, or the !! throws.
            cartListViewModel.handleListResult(
                findViewById<SwipeRecyclerView>(R.id.srvShoppingCart),
                cartResponse!!
            )
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Shared by pull-to-refresh and reloadOnResume.
     */
    private fun reloadCart() {
        cartListViewModel.refresh()
    }

    // Comma-separated dataIds of the selected products
    private fun joinSelectedDataIds(products: List<ShoppingCartListResponseProduct>): String {
        // The first id starts the string and each later one is prefixed with a comma. If no
        // product is selected, the result is "", which callers treat as "nothing chosen".
        var result = ""
        for (product in products) {
            if (product.selectFlag) {
                result = if (result.isBlank()) {
                    product.dataId ?: ""
                } else {
                    "$result,${product.dataId}"
                }
            }
        }
        return result
    }

    // Comma-separated dataIds of the products whose state is not 0
    private fun joinInvalidDataIds(products: List<ShoppingCartListResponseProduct>): String {
        var result = ""
        for (product in products) {
            // Only productState 0 counts as valid. For example, states [0, 1, null] for ids a, b,
            // c give "b,c".
            if (product.productState == null || product.productState != 0) {
                result = if (result.isBlank()) {
                    product.dataId ?: ""
                } else {
                    "$result,${product.dataId}"
                }
            }
        }
        return result
    }

    /**
     * Any dialog still stored in dialog is dismissed first, so at most one dialog is shown. The
     * single type gets the one-product prompt, while batch and any other type get the
     * multi-product prompt. Confirming sends the ids and group position to cartDeleteViewModel.
     */
    private fun showDeleteConfirmDialog(position: Int, dataIds: String, deleteType: Int) {
        dialog?.dismiss()

        val builder = CustomBVideoDialog.VideoDialogBuilder(this)

        when (deleteType) {
            singleDeleteType -> {
                builder.setMessage("确认删除该商品？")
                builder.setPositiveButton(R.string.ok) { dialog, which ->
                    onDeleteConfirmed(dataIds, position, dialog, which)
                }
                builder.setNegativeButton(R.string.cancel) { dialog, which ->
                    onDeleteCancelled(dialog, which)
                }
            }
            batchDeleteType -> {
                builder.setMessage("确认删除这些商品？")
                builder.setPositiveButton(R.string.ok) { dialog, which ->
                    onDeleteConfirmed(dataIds, position, dialog, which)
                }
                builder.setNegativeButton(R.string.cancel) { dialog, which ->
                    onDeleteCancelled(dialog, which)
                }
            }
            else -> {
                builder.setMessage("确认删除这些商品？")
                builder.setPositiveButton(R.string.ok) { dialog, which ->
                    onDeleteConfirmed(dataIds, position, dialog, which)
                }
                builder.setNegativeButton(R.string.cancel) { dialog, which ->
                    onDeleteCancelled(dialog, which)
                }
            }
        }

        dialogBuilder = builder
        val d = builder.create(0)
        // The dialog cannot be closed by tapping outside it, so the user must choose ok or cancel.
        d?.setCanceledOnTouchOutside(false)
        d?.show()
        // Keeping this reference lets the next show call dismiss it.
        dialog = d
    }

    private fun onDeleteConfirmed(dataIds: String, position: Int, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        cartDeleteViewModel.requestCartDeleteCommodity(
            UrlConfig.getInstance().getShoppingCartUrl(this), dataIds, position
        )
    }

    private fun onDeleteCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Uses the same delete endpoint and success path as a normal delete; only the prompt differs.
     */
    private fun showClearInvalidDialog(position: Int, dataIds: String) {
        dialog?.dismiss()

        val builder = CustomBVideoDialog.VideoDialogBuilder(this)
        builder.setMessage("确定清除这些失效商品？")
        builder.setPositiveButton(R.string.ok) { dialog, which ->
            onClearInvalidConfirmed(dataIds, position, dialog, which)
        }
        builder.setNegativeButton(R.string.cancel) { dialog, which ->
            onClearInvalidCancelled(dialog, which)
        }

        dialogBuilder = builder
        val d = builder.create(0)
        d?.setCanceledOnTouchOutside(false)
        d?.show()
        dialog = d
    }

    private fun onClearInvalidConfirmed(dataIds: String, position: Int, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        cartDeleteViewModel.requestCartDeleteCommodity(
            UrlConfig.getInstance().getShoppingCartUrl(this), dataIds, position
        )
    }

    private fun onClearInvalidCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {
        /**
         * Starts the screen with no extras; the cart loads itself from UrlConfig in initView.
         */
        fun start(context: Activity) {
            val intent = Intent(context, ShoppingCartActivity::class.java)
            context.startActivity(intent)
        }
    }


    /**
     * Reloads the cart every time the screen resumes, for example on returning from the order
     * result or payment screens, so that server-side changes show up.
     */
    override fun reloadOnResume() {
        super.reloadOnResume()
        reloadCart()

    }
}
