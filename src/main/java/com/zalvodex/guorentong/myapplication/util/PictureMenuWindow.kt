/*
 * Shows a small popup menu next to a touch point and, when its save entry is clicked, saves the
 * picture to the gallery. The shared instance holds the current Activity, one PopupWindow and one
 * scale animator. attachActivity must come before clicks, because the click listener does nothing
 * without an Activity. A click closes the menu, then starts the save at once if both storage
 * permissions are held, or first shows a ConfirmDialog whose confirm button starts it. The save
 * asks for the permissions, downloads and stores the image on the io scheduler, and reports the
 * result as a toast on the main thread.
 */
package com.zalvodex.guorentong.myapplication.util

import android.animation.ValueAnimator
import android.app.Activity
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.PopupWindow
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import app.util.CommonUtils
import app.util.ConfirmDialog
import app.util.ImageSaver
import app.util.LogUtils2
import permission.PermissionRequester
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.LazyThreadSafetyMode

class PictureMenuWindow {
    /**
     * Built once and reused for every window. Its update listener reads menuPopupWindow on each
     * frame, so it always scales the most recently assigned window.
     */
    private var scaleAnimator: ValueAnimator? = null
    /**
     * Created from the attached Activity on the first save click. It is cleared when the Activity
     * changes or is released, so it never outlives the Activity it wraps.
     */
    private var permissionRequester: PermissionRequester? = null
    private lateinit var menuPopupWindow: PopupWindow
    private var activity: Activity? = null

    // 绑定Activity
    fun attachActivity(activity: Activity) {
        // The check compares identity. Re-attaching the same Activity keeps the requester, while a
        // different one forces a new requester on the next click.
        if (this.activity !== activity) this.permissionRequester = null
        this.activity = activity
    }

    // 释放Activity引用
    fun releaseActivity() {
        this.activity = null
        this.permissionRequester = null
    }

    fun showMenu(v: View, x: Int, y: Int, photoUrl: String) {
        //创建弹出式菜单对象（最小宽和高）
        var inflater = LayoutInflater.from(activity)
        val contentView = inflater.inflate(R.layout.picture_menu, null)
        val tvSave = contentView.findViewById<TextView>(R.id.tvSave)
        tvSave.setOnClickListener(ThrottledClickListener(tvSave, 800, this, photoUrl))

        // A call while the last window shows only dismisses it; otherwise a new window is built,
        // and the animator and the click listener always act on the latest one.
        if (::menuPopupWindow.isInitialized && menuPopupWindow.isShowing) {
            menuPopupWindow.dismiss() //隐藏
            return
        }
        // Focusable true lets the window receive touches, and with outside touch enabled a tap
        // elsewhere closes it.
        menuPopupWindow = PopupWindow(
            contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
        ).apply {
            isOutsideTouchable = true // 点击外部隐藏
        }

        //判断是否已经弹出
        if (menuPopupWindow.isShowing) {
            menuPopupWindow.dismiss() //隐藏
        } else {

            // 初始化动画（仅首次）
            if (scaleAnimator == null) {
                scaleAnimator = ValueAnimator.ofFloat(0.1f, 1f).apply {
                    addUpdateListener { animation ->
                        val scale = animation.animatedValue as Float
                        menuPopupWindow.contentView.apply {
                            scaleX = scale
                            scaleY = scale
                        }
                    }
                    duration = 200
                }
            }

            //使用动画方式弹出
            scaleAnimator?.start()

            LogUtils2.e("showMenuWindow", "x:${x},y:${y}}")
            // An AT_MOST bound of half Int.MAX_VALUE yields the content's natural wrap-content
            // size before it is shown, which the offset below needs.
            contentView.measure(
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 1, View.MeasureSpec.AT_MOST),  // 宽度测量模式
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 1, View.MeasureSpec.AT_MOST)// 高度测量模式
            )
            LogUtils2.e("showMenuWindow", "width:${contentView.measuredWidth},height:${contentView.measuredHeight}")
            // 右对齐
            menuPopupWindow.showAtLocation(v, Gravity.START or Gravity.TOP, x - contentView.measuredWidth, y - contentView.measuredHeight)
        }

    }

    /**
     * 请求权限并保存图片
     */
    private fun requestAndSavePicture(photoUrl: String) {
        // If no requester exists, the safe calls skip the whole chain and nothing is saved.
        permissionRequester?.request(PERMISSION_READ, PERMISSION_WRITE)
            ?.subscribeOn(Schedulers.io())  // 子线程请求 → 回调
            ?.flatMap { isGranted: Boolean ->
                downloadToGallery(photoUrl, isGranted)
            }
            ?.doOnSubscribe(this::trackDisposable)
            ?.observeOn(AndroidSchedulers.mainThread())  // 主线程处理结果 → UI
            ?.subscribe({ uri ->
                onImageSaved(uri)
            }, { error ->
                onSaveError(error)
            })
    }

    private fun downloadToGallery(source: String, isGranted: Boolean): Observable<Uri?> {
        if (!isGranted) {
            // Throwing here still ends the chain through onError, because RxJava catches
            // exceptions thrown by a flatMap mapper. This GrtException then selects the permission
            // message in onSaveError.
            throw GrtException(-100, "无权限")
        }
        LogUtils2.e("showMenuWindow", "subscribeOn:ThreadName:${Thread.currentThread().getName()}")
        // This is a blocking download that runs on the thread emitting the permission result.
        val sourceFile = ImageLoader.getInstance().syncDownImage(activity, source)
        // The file name is the current time in milliseconds plus .jpg, for example 12345.jpg, and
        // the last argument names the gallery folder.
        return Observable.just(ImageSaver.saveToGallery(sourceFile, activity!!, "${System.currentTimeMillis()}.jpg", "guorenteach"))
    }

    /**
     * 追踪Disposable（处理资源回收）
     */
    private fun trackDisposable(disposable: Disposable) {
        if (activity is CommonBaseActivity) {
            (activity as CommonBaseActivity).getCompositeDisposable().add(disposable)
        }
    }

    /**
     * 保存成功处理
     */
    private fun onImageSaved(uri: Uri?) {
        LogUtils2.e("showMenuWindow", "subscribe:ThreadName:${Thread.currentThread().getName()}")
        if (uri != null) {
            val absolutePath = ImageSaver.getPathFromUri(uri, activity!!)
            // The toast shows only the path from Pictures/guorenteach onward. For example,
            // /storage/emulated/0/Pictures/guorenteach/12345.jpg becomes
            // Pictures/guorenteach/12345.jpg.
            val substring = absolutePath.substring(absolutePath.indexOf("Pictures/guorenteach"))
            LogUtils2.e("showMenuWindow", "保存成功，$substring")
            CommonUtils.showToast(activity, "保存成功，${substring}")
        } else {
            LogUtils2.e("showMenuWindow", "保存失败")
        }
    }

    /**
     * 保存失败处理
     */
    private fun onSaveError(e: Throwable) {
        // A GrtException here is the denied-permission case from downloadToGallery, so the user is
        // asked to grant access. Any other error gets a plain failure toast.
        if (e is GrtException) {
            LogUtils2.e("showMenuWindow", "error，${e.message}")
            CommonUtils.showToast(activity, "保存失败，请授权")
        } else {
            LogUtils2.e("showMenuWindow", "error，${e.message}")
            CommonUtils.showToast(activity, "保存失败")
        }
    }

    /**
     * The positive button of the permission-explanation dialog runs the request and save for the
     * URL the menu was opened with.
     */
    internal class SavePictureCallback(private val owner: PictureMenuWindow, private val photoUrl: String) : ConfirmDialog.ConfirmListener {
        override fun onPositiveButtonClick() {
            owner.requestAndSavePicture(photoUrl)
        }
    }

    companion object {
        private const val PERMISSION_READ = "android.permission.READ_EXTERNAL_STORAGE"
        private const val PERMISSION_WRITE = "android.permission.WRITE_EXTERNAL_STORAGE"

        /**
         * Single shared instance, created on first access without locking.
         */
        val instance: PictureMenuWindow by lazy(LazyThreadSafetyMode.NONE) { PictureMenuWindow() }
    }

    /**
     * 带防抖功能的点击监听器
     * @param tvSave 被点击的控件
     * @param throttleDuration 防抖时间（毫秒）
     */
    internal class ThrottledClickListener(
        private val tvSave: View, private val throttleDuration: Long,
        private val owner: PictureMenuWindow, private val photoUrl: String
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // With an 800 ms window, clicks at 1000 and 1500 let only the first through, while one
            // at 1900 passes (900 > 800). Checkable views always pass.
            val lastClickTime: Long = tvSave.lastClickTime

            // 核心防抖逻辑：时间差判断 + 保留Checkable状态
            if (currentTime - lastClickTime > throttleDuration || tvSave is Checkable) {
                // 更新最后点击时间
                tvSave.lastClickTime = currentTime
                // Without an attached Activity the click is ignored, since the dialog, the
                // requester and the save all need it.
                if (owner.activity != null) {
                    if (owner.menuPopupWindow.isShowing) {
                        owner.menuPopupWindow.dismiss()
                    }
                    if (owner.permissionRequester == null) {
                        // Created from the attached Activity at its first click, then reused until release.
                        owner.permissionRequester = PermissionRequester(owner.activity!!) //初始化权限请求器
                    }
                    // Only when both permissions are already granted is the explanation dialog
                    // skipped. Otherwise the dialog explains first, and its confirm button starts
                    // the same request.
                    if (owner.permissionRequester?.isGranted(PERMISSION_READ) == true && owner.permissionRequester?.isGranted(PERMISSION_WRITE) == true) {
                        owner.requestAndSavePicture(photoUrl)
                    } else {

                        //弹窗提示获取存储的读写权限
                        ConfirmDialog.show(owner.activity, owner.activity?.getString(R.string.storage_permission_description), owner.activity?.getString(R.string.storage_permissions_description), SavePictureCallback(owner, photoUrl))
                    }
                }
            }
        }
    }

}
