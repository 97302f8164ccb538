/*
 * Lists the user's requests to join units, pages through them, and deletes an entry after the user
 * confirms. Two activity-scoped view models drive the screen: one fetches pages of join records
 * from the records URL, the other sends the delete request. initView builds the adapter and wires
 * up refresh, load-more and item taps, and initData observes both view models. onStart loads the
 * list and onStop cancels pending requests, so the list is fetched again each time the screen
 * comes back to the foreground. A successful delete reloads the current page instead of removing
 * the row locally.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ApplyJoinedUnitsResponseData
import com.zalvodex.guorentong.myapplication.mine.adapter.ApplyJoinedUnitsAdapter
import com.zalvodex.guorentong.myapplication.mine.viewmodel.ApplyJoinedUnitsViewModel
import com.zalvodex.guorentong.myapplication.mine.viewmodel.DeleteJoinUnitViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import app.util.CommonUtils
import app.util.UrlConfig

class ApplyJoinUnitListActivity : CommonBaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ApplyJoinUnitListActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first use and stored with this activity as ViewModelStoreOwner, so the same
     * instance is returned while the activity's store lives, configuration changes included.
     */
    private val applyJoinedUnitsViewModel: ApplyJoinedUnitsViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ApplyJoinedUnitsViewModel::class.java)
    }

    private val deleteJoinUnitViewModel: DeleteJoinUnitViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DeleteJoinUnitViewModel::class.java)
    }

    /**
     * Assigned in initView; the message observer in initData reads it, so initView has to run
     * before that observer fires.
     */
    private lateinit var adapter: ApplyJoinedUnitsAdapter

    var deleteDialog: CustomBVideoDialog? = null
    private lateinit var dialogBuilder: CustomBVideoDialog.VideoDialogBuilder

    override fun initListener() {
        (findCachedView(R.id.loadingButtonApply) as LoadingButton).setOnLoadingClickListener {
            ApplyJoinUnitActivity.start(this)
        }
    }

    override fun initData() {
        applyJoinedUnitsViewModel.getUiState().bind(this, this)
        // Null results are ignored; otherwise the pull-to-refresh spinner is stopped before the
        // page goes to the view model's showPage together with the list view.
        applyJoinedUnitsViewModel.result.observe(this, Observer {
            if (it != null) {
                (findCachedView(R.id.srv) as SwipeRecyclerView).setRefreshing(false)
                applyJoinedUnitsViewModel.showPage(findCachedView(R.id.srv) as SwipeRecyclerView, it)
            }
        })

        applyJoinedUnitsViewModel.message.observe(this, Observer {
            adapter.setFooterState(3)
        })

        deleteJoinUnitViewModel.getUiState().bind(this, this)
        deleteJoinUnitViewModel.resultLiveData.observe(this, Observer {
            CommonUtils.showToast(this, getString(R.string.delete_unit_success))
            // Requests the page the list is on again, so the deleted entry disappears once the
            // updated records come back.
            applyJoinedUnitsViewModel.requestApplyJoinedUnits(applyJoinedUnitsViewModel.pageIndex, UrlConfig.getInstance().getJoinUnitRecordUrl(this))
        })
    }

    override fun initView() {
        initTitleBar(resources.getString(R.string.apply_join_unit), showRightView = false, showBackButton = true)
        adapter = ApplyJoinedUnitsAdapter(this, mutableListOf())
        (findCachedView(R.id.srv) as SwipeRecyclerView).setAdapter(adapter)
        val decoration: LinearItemDecoration = LinearItemDecoration(this)
                .setColor(resources.getColor(R.color.white))
                .setHeight(resources.getDimensionPixelSize(R.dimen.dp_10))
        (findCachedView(R.id.srv) as SwipeRecyclerView).addItemDecoration(decoration)
        (findCachedView(R.id.srv) as SwipeRecyclerView).setOnSwipeRefreshListener {
            applyJoinedUnitsViewModel.refresh(UrlConfig.getInstance().getJoinUnitRecordUrl(this))
        }
        adapter.setOnItemClickListener(object : ApplyJoinedUnitsAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: ApplyJoinedUnitsResponseData?, i: Int) {
                // Taps with no data or no applyId do nothing; only an entry with an applyId opens
                // the confirmation dialog.
                data ?: return
                data.applyId?.let {
                    showDeleteConfirmDialog(it)
                }
            }
        })
        (findCachedView(R.id.srv) as SwipeRecyclerView).setOnLoadMoreListener { _, _ ->
            applyJoinedUnitsViewModel.loadMore(UrlConfig.getInstance().getJoinUnitRecordUrl(this))
        }
    }

    override fun onReload() {
        super.onReload()
        applyJoinedUnitsViewModel.reload(UrlConfig.getInstance().getJoinUnitRecordUrl(this))
    }

    private fun showDeleteConfirmDialog(applyId: String) {
        // Closes any earlier dialog first so repeated taps never stack two dialogs; a new builder
        // is made each time so the positive button captures the current applyId.
        deleteDialog?.dismiss()
        dialogBuilder = CustomBVideoDialog.VideoDialogBuilder(this)
        dialogBuilder.setMessage(getString(R.string.conmfirm_delete_tips))
        dialogBuilder.setPositiveButton(getString(R.string.ok)) { di, _ ->
            di.dismiss()
            // The delete request is sent only after the user confirms; its success is reported
            // through resultLiveData, which initData observes.
            deleteJoinUnitViewModel.requestDeleteJoinUnit(UrlConfig.getInstance().getDeleteJoinUnitRecordUrl(this, applyId))
        }
        dialogBuilder.setNegativeButton(getString(R.string.cancel)) { di, _ ->
            di.dismiss()
        }
        deleteDialog = dialogBuilder.create(0)
        // Touches outside the dialog do not close it.
        deleteDialog?.setCanceledOnTouchOutside(false)
        deleteDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_join_unit_list)
    }

    override fun onStart() {
        super.onStart()
        applyJoinedUnitsViewModel.reload(UrlConfig.getInstance().getJoinUnitRecordUrl(this))
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the load in onStart, so no response is handled for a screen that is no longer
        // visible.
        applyJoinedUnitsViewModel.release()
        deleteJoinUnitViewModel.release()
    }

    private val viewCache = mutableMapOf<Int, View>()
    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // Only views that were found are stored, so an id missing from the layout is looked up
        // again on every call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
