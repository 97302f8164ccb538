/*
 * Shows one face-to-face project's certificate and lets the user preview or save it. newInstance
 * packs the project info and id into arguments, and loadArguments reads them and, only when
 * certificateState is 1, observes the view model and requests the certificate links.
 * onCertificateUrlLoaded stores both links and loads the thumbnail, while updateCertificateView
 * picks between the certificate panel and the empty box by state. Taps on the image open
 * PhotoActivity, and taps on the download text go through a storage-permission check to
 * ImageSaver, whose callback passes the saved path to handler.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import cn.jiguang.share.android.api.AbsPlatform
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.CertificateUrlBean
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescProjectInfo
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.project.PhotoActivity
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.CertificateUrlViewModel
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import app.util.CommonUtils
import app.util.ConfirmDialog
import app.util.ImageSaver
import app.util.LogUtils2
import app.util.UrlConfig
import permission.PermissionRequester

class CertificateDownloadFragment : CommonBaseFragment() {

    private var projectId: String = ""
    private var generateTime: String = ""
    private var certificateNumber: String = ""
    private var illustrateContent: String = ""
    /**
     * Full-size link used for saving, while thumbnailUrl is used for display and preview; both
     * stay empty until a response with non-blank values arrives.
     */
    private var certificateUrl: String = ""
    private var thumbnailUrl: String = ""
    /**
     * Created on the first download tap in checkStoragePermission and reused for every later tap.
     */
    private var rxPermissions: PermissionRequester? = null
    /**
     * Value 1 shows the certificate and triggers the link request; a missing value becomes 0,
     * which shows the no-certificate text.
     */
    var certificateState: Int = 0

    /**
     * Lazy, so the view model is first built on use in loadArguments or refreshData, scoped to
     * this fragment.
     */
    private val certificateUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(CertificateUrlViewModel::class.java)
    }

    // 图片保存完成后通知媒体库扫描并提示
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // obj carries the path string posted from the ImageSaver callback in
            // handlePermissionResult.
            val path = msg.obj as String
            AbsPlatform.getApplicationContext().sendBroadcast(
                Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://$path"))
            )
            CommonUtils.showToast(activity, "图片保存图库成功")
        }
    }

    companion object {
        /**
         * The keys "projectInfo" and "projectId" must match the ones read in loadArguments; subid
         * is stored under "projectId".
         */
        fun newInstance(projectInfo: FaceProjectDescProjectInfo, subid: String): CertificateDownloadFragment {
            val args = Bundle()
            args.putParcelable("projectInfo", projectInfo)
            args.putString("projectId", subid)
            val fragment = CertificateDownloadFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // 数据绑定
    private fun onCertificateUrlLoaded(it: CertificateUrlBean?) {
        if (it == null) return

        // Any missing level in the chain yields null, and a null or blank value leaves the
        // previously stored link unchanged.
        val originalUrl = it.data?.certificateInfo?.certificateUrl
        val certificateThumbnailUrl= it.data?.certificateInfo?.certificateThumbnailUrl

        if (!originalUrl.isNullOrBlank()) {
            // Replaces every "&amp" with "&", e.g. "a=1&ampb=2" becomes "a=1&b=2".
            certificateUrl = originalUrl.replace("&amp", "&")
        }
        if (!certificateThumbnailUrl.isNullOrBlank()) {
            thumbnailUrl = certificateThumbnailUrl.replace("&amp", "&")
        }
        // Runs even when neither link changed, reloading whatever thumbnailUrl already holds.
        loadCertificateImage()
    }

    // 观察图片链接变化
    private fun onImageUrlChanged(imageUrl: String) { }

    private fun onStoragePermissionGranted(imageUrl: String) {
        saveCertificateImage(imageUrl)
    }

    private fun saveCertificateImage(imageUrl: String) {
        // The subscription receives one Boolean covering both permissions, which
        // handlePermissionResult turns into a save or a toast.
        rxPermissions?.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )?.subscribe(
            { handlePermissionResult(imageUrl, it) },
            { handlePermissionError(it) }
        )
    }

    // 处理权限申请结果
    private fun handlePermissionResult(imageUrl: String, permissionGranted: Boolean) {
        if (permissionGranted) {
            // The saved path is not used here directly but posted through handler, so the
            // broadcast and toast run on the looper of the thread that created the fragment.
            ImageSaver.saveImageFromUrl(activity, imageUrl, object : ImageSaver.SaveCallback {
                override fun onSaved(path: String?) {
                    val msg = Message.obtain()
                    msg.obj = path
                    handler.sendMessage(msg)
                }
            })
        } else {
            // On denial nothing is saved; the user only sees the toast.
            CommonUtils.showToast(activity, resources.getString(R.string.system_setting_open_permission))
        }
    }

    // 处理权限申请失败
    private fun handlePermissionError(throwable: Throwable) {
        LogUtils2.e("PreviewClockInDialogFragment", "accept: " + throwable.message)
    }

    private fun checkStoragePermission(context: Context, imageUrl: String) {
        if (rxPermissions == null) {
            // Only reached from DownloadClickListener, which has already returned if the activity
            // is null.
            rxPermissions = PermissionRequester(activity!!)
        }
        // Both permissions must already be granted to skip the explanation dialog.
        if (rxPermissions?.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) == true &&
            rxPermissions?.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) == true) {
            // 已经有权限，直接保存
            onStoragePermissionGranted(imageUrl)
        } else {
            // 没有权限，请求权限
            ConfirmDialog.show(activity, activity?.getString(R.string.storage_permission_description),
                activity?.getString(R.string.storage_permissions_description)) {
                // Confirming the dialog takes the same path as the granted case, and
                // saveCertificateImage then issues the system permission request.
                onStoragePermissionGranted(imageUrl)
            }
        }
    }

    private fun loadCertificateImage() {
        // Skipped when the fragment is detached; requireView still needs the view to exist.
        activity?.let {
            ImageLoader.getInstance().loadImage(
                this,
                thumbnailUrl,
                requireView().findViewById<ImageView>(R.id.ivCertificate),
                9,
                true
            )
        }
    }

    override fun initView() {
        // Missing arguments give an empty id and, with no project info, state 0.
        projectId = arguments?.getString("projectId") ?: ""
        val subBean: FaceProjectDescProjectInfo? = arguments?.getParcelable("projectInfo")
        if (subBean != null) {
            certificateState = subBean.certificateState ?: 0
            generateTime = subBean.certificateCreateTime ?: ""
            certificateNumber = subBean.certificateNumber ?: ""
            illustrateContent = subBean.discription ?: ""
            if (certificateState == 1) { // 证书存在
                val certificateUrl = UrlConfig.getInstance().getCertificateUrl(activity)
                // Binding comes before observing and requesting so the view model knows this
                // fragment's lifecycle when the response is delivered.
                certificateUrlViewModel.getUiState().bind(this, this)
                certificateUrlViewModel.certificateUrlLiveData.observe(this) { onCertificateUrlLoaded(it) }
                certificateUrlViewModel.imageUrlLiveData.observe(this) { onImageUrlChanged(it) }
                // 请求证书链接
                certificateUrlViewModel.requestCertificateUrl(certificateUrl, projectId)
            }
        }
    }

    // 事件监听
    override fun initListener() {
        // Both listeners share an 800 ms tap interval.
        requireView().findViewById<ImageView>(R.id.ivCertificate).setOnClickListener(
            ImageClickListener(requireView().findViewById<ImageView>(R.id.ivCertificate), 800, this)
        )
        requireView().findViewById<TextView>(R.id.tvDownload).setOnClickListener(
            DownloadClickListener(requireView().findViewById<TextView>(R.id.tvDownload), 800,this)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_certificate_download
    }

    // 更新证书视图
    override fun initData() {
        // State 1 fills the number, time and optional description, then shows the certificate
        // panel instead of the empty box.
        if (certificateState == 1) { // 证书存在
            requireView().findViewById<TextView>(R.id.tvCertificateNum).text = certificateNumber
            requireView().findViewById<TextView>(R.id.tvGenerateTime).text = "生成证书时间：" + generateTime
            // A blank description hides both its label and its text.
            if (illustrateContent.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tvIllustrate).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvIllustrateContent).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvIllustrateContent).text = illustrateContent
                requireView().findViewById<TextView>(R.id.tvIllustrate).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvIllustrateContent).visibility = View.VISIBLE
            }
            requireView().findViewById<ConstraintLayout>(R.id.show_certificate).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.vg_empty_box).visibility = View.GONE
        } else {
            // States outside 0 to 5 leave tv_emptys text as it was but still show the empty box.
            when (certificateState) {
                2 -> {
                    requireView().findViewById<TextView>(R.id.tv_emptys).text =  getString(R.string.no_time)
                }
                3, 0 -> { // 暂无证书
                    requireView().findViewById<TextView>(R.id.tv_emptys).text = getString(R.string.no_certificate)
                }
                4 -> {
                    requireView().findViewById<TextView>(R.id.tv_emptys).text = getString(R.string.no_satisfied)
                }
                5 -> { // 证书未生成
                    requireView().findViewById<TextView>(R.id.tv_emptys).text = getString(R.string.not_generated)
                }
            }
            requireView().findViewById<ConstraintLayout>(R.id.show_certificate).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.vg_empty_box).visibility = View.VISIBLE
        }
    }

    override fun onReload() {
        super.onReload()
        // Requests links regardless of state; the results only reach onCertificateUrlLoaded if
        // loadArguments registered the observers, which it does only for state 1.
        val certificateUrl = UrlConfig.getInstance().getCertificateUrl(activity)
        certificateUrlViewModel.requestCertificateUrl(certificateUrl, projectId)
    }

    private class ImageClickListener(
        private val target: View,
        private val intervalMillis: Long,
        private val fragment: CertificateDownloadFragment
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // A tap passes only when more than intervalMillis has elapsed since the last recorded
            // tap on this view; with 800 ms, taps at 1000 and 1500 pass only the first, and a tap
            // at 1900 passes since 1500 was not recorded. Checkable views always pass.
            if (currentTimeMillis - target.lastClickTime > intervalMillis || target is Checkable) {
                target.lastClickTime = currentTimeMillis
                val imageView = target as ImageView
                // Previews thumbnailUrl, which is still empty if the link response has not arrived
                // yet.
                PhotoActivity.startWithClearFlag(this.fragment.activity, this.fragment.thumbnailUrl, true)
                (this.fragment.activity as Activity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    private class DownloadClickListener(
        private val target: View,
        private val intervalMillis: Long,
        private val fragment: CertificateDownloadFragment
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - target.lastClickTime > intervalMillis || target is Checkable) {
                target.lastClickTime = currentTimeMillis
                val textView = target as TextView
                // Returns silently when the fragment is detached, before any permission work.
                val activity: FragmentActivity = this.fragment.activity ?: return
                val context: Context = activity
                // Read at tap time, so a tap before the links load passes an empty URL to the save
                // path.
                val certificateUrl = this.fragment.certificateUrl
                this.fragment.checkStoragePermission(context, certificateUrl)
            }
        }
    }
}
