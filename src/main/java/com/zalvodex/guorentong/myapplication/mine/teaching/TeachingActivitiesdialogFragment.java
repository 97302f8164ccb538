package com.zalvodex.guorentong.myapplication.mine.teaching;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BaseFullBottomSheetFragment;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import app.util.CommonUtils;
import app.util.ConfirmDialog;
import app.util.FileUtils;
import app.util.LogUtils2;
import app.util.ObsUploader;

/*
功能描述：训练活动
 */
public class TeachingActivitiesdialogFragment extends BaseFullBottomSheetFragment {
    /**
     * Passed to the picker as source_type_ta and compared against the picker's result code in
     * onActivityResult, which then uploads to the public bucket's evaluateCourse folder.
     */
    public static final int UPLOAD_APP_REQUEST =11111;//上传App
    /**
     * Same role as UPLOAD_APP_REQUEST, but routes to the vod bucket's input folder and reports
     * back through inputAppVideoInfo.
     */
    public static final int VIDEO_REQUEST =11112;//上传视频
    /**
     * Request code for requestPermissions; onRequestPermissionsResult does not check it.
     */
    public static final int PERMISSION_REQUEST = 1;//权限请求
    /**
     * Both permissions are requested together, though checkStoragePermission only tests the write
     * permission.
     */
    public static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Set in onCreateView; also the target of evaluateJavascript once an upload finishes.
     */
    public MyWebView webView;//webview
    /**
     * Read from the "url_h5_ta" argument; loadPage skips loading when it is empty.
     */
    public String url;//链接地址
    /**
     * 描述：文件路径
     */
    public String filePath = "";
    /**
     * 描述：数据id
     */
    public String dictId = "";
    /**
     * 描述：文件大小
     */
    public long fileSize=0;
    /**
     * 描述：文件类型
     */
    public String fileType = "";


    /**
     * Enables JavaScript, blocks file access, installs a client that handles all navigation
     * itself, then loads the page; webView and url must already be set.
     */
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setAllowFileAccess(false);
        //不允许js通过file链接访问file
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        //不允许file链接访问任意来源
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            @RequiresApi(api = 21)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if(CommonUtils.isEmpty(url))return true;

                if(url.startsWith("haleyaction://")){
                    // The checks are separate ifs, so a URL holding several keywords runs each
                    // matching action. Without permission, checkStoragePermission shows a dialog
                    // and returns false, so the click is dropped and must be repeated after
                    // granting.
                    if (url.contains("clickuploadApp") && checkStoragePermission()) {//上传App
                        openSelectPhotoVideo(url,UPLOAD_APP_REQUEST);
                    }
                    if (url.contains("clicktaughtVideoPage") && checkStoragePermission()) {//教学视频
                        openSelectPhotoVideo(url,VIDEO_REQUEST);
                    }
                    if (url.contains("clickhideEvaluatePop")) {//关闭
                        dismiss();
                    }
                }
                return true;
            }

            // String-based callback used by WebView versions before API 21, with the same dispatch
            // as the request-based one.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(CommonUtils.isEmpty(url))return true;
                if(url.startsWith("haleyaction://")){
                    if (url.contains("clickuploadApp") && checkStoragePermission()) {//上传App
                        openSelectPhotoVideo(url,UPLOAD_APP_REQUEST);
                    }
                    if (url.contains("clicktaughtVideoPage") && checkStoragePermission()) {//教学视频
                        openSelectPhotoVideo(url,VIDEO_REQUEST);
                    }
                    if (url.contains("clickhideEvaluatePop")) {//关闭
                        dismiss();
                    }
                }
                return true;
            }



            // These error and page callbacks only defer to the default WebViewClient behaviour.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            /**
             * 描述：证书错误时取消加载
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error instead of proceeding.
                handler.cancel();// Android默认的处理方式
            }
        });
        loadPage();
    }

    /**
     * 描述：检查sd卡权限
     */
    private boolean checkStoragePermission() {
        // Only WRITE_EXTERNAL_STORAGE is tested; true lets the caller open the picker at once.
        int hasStorage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasStorage != PackageManager.PERMISSION_GRANTED) {
            ConfirmDialog.show(getActivity(), getActivity().getString(R.string.storage_permission_description),
                    getActivity().getString(R.string.storage_permissions_description),new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            // The request goes through the host activity, and only after the user
                            // confirms the explanatory dialog.
                            ActivityCompat.requestPermissions(getActivity(),STORAGE_PERMISSIONS,PERMISSION_REQUEST);
                        }
                    });
            return false;
        } else {
            return true;
        }
    }

    /**
     * 描述：打开相册
     */
    private void openSelectPhotoVideo(final String url,int sourceType) {
        String dictId =url.substring(url.indexOf("dictId=")+7);

        Intent intent = new Intent(getActivity(), SelectPhotoVideoActivity.class);
        intent.putExtra("dictId",dictId);
        intent.putExtra("source_type_ta",sourceType);
        // Request code 1 is used for both types; the type travels in the source_type_ta extra
        // instead.
        startActivityForResult(intent, 1);
    }

    /**
     * 描述：根据文件类型上传到obs的不同bucketName，和不同的文件夹里面，之后返回web
     */
    private void uploadFile(final String filePath, final String folder, final String bucketName,final int sourceType){
        final String fileName= FileUtils.getFileName(filePath);
        // The millisecond prefix keeps object names distinct across uploads of files with the same
        // name, e.g. "clip.mp4" at millis 123 becomes "123-clip.mp4".
        final String obsPath=System.currentTimeMillis() + "-" + fileName;
        // The client is initialised on every upload, before uploadToBucket uses it.
        ObsUploader.getInstance().initClient();
        ObsUploader.getInstance().uploadToBucket(getActivity(),folder,bucketName,filePath,obsPath, new ObsUploader.UploadListener(){

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String videoPath = result.getObjectUrl();
                // dictId here is the field set in onActivityResult, not a parameter of uploadFile.
                LogUtils2.e("asyncMultipartUpload", "videoPath----:" + videoPath + "-----dictId:-----" + dictId);
                if(sourceType == UPLOAD_APP_REQUEST){
                    // The object URL and id are placed inside single-quoted JavaScript string
                    // literals and passed to the page's androidLinksHandler.
                    String myTrim =  "androidLinksHandler('" + videoPath + "', '" + dictId + "');";
                    webView.evaluateJavascript(myTrim, null);
                }else if(sourceType == VIDEO_REQUEST){
                    LogUtils2.e("asyncMultipartUpload", "fileName:-----" + fileName + "-----fileSize:-----" + fileSize + "-----obsPath:-----" + obsPath);
                    // For videos the page receives the bare file name, the size from the picker
                    // and the object key, not the object URL.
                    String js = "inputAppVideoInfo('" + fileName + "', '" + fileSize + "', '" + obsPath + "');";
                    webView.evaluateJavascript(js, null);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, Throwable e) {
                // A failure only shows a toast; the page is not notified.
                CommonUtils.showToast(getActivity(), "网络异常");
            }

            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils2.e("asyncMultipartUpload", "onUploadProgressCallback-----currentSize---" + currentSize + "-------" + "totalSize------" + totalSize);
            }
        });

    }

    /**
     * 描述：加载页面
     */
    private void loadPage() {
        // With an empty URL nothing is loaded and the sheet shows a blank WebView.
        if (url.isEmpty()) {
            return;
        }
        webView.loadUrl(url);
        // The same URL is also handed to the Sensors Analytics JSHookAop hook.
        JSHookAop.loadUrl(webView, url);
    }

    /**
     * Stores the URL under the key that onCreateView reads, and passes 0.7 to the base sheet's
     * height ratio.
     */
    public static TeachingActivitiesdialogFragment newInstance(String url) {
        TeachingActivitiesdialogFragment dialogFragment = new TeachingActivitiesdialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url_h5_ta", url);
        dialogFragment.setArguments(bundle);
        dialogFragment.setHeightRatio(0.7);
        return dialogFragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent leaves all four fields unchanged and uploads nothing.
        if(data==null)return;
        filePath = data.getStringExtra("path_ta");
        dictId= data.getStringExtra("dictId");
        fileSize = data.getLongExtra("fileSize_ta",0);
        fileType = data.getStringExtra("fileType_ta");
        // Branches on resultCode, not requestCode, so the picker's result code must equal one of
        // the request constants; RESULT_OK (-1) or RESULT_CANCELED (0) update the fields but start
        // no upload.
        if(resultCode == UPLOAD_APP_REQUEST){//evaluateCourse--评课路径
            uploadFile(filePath,"evaluateCourse","zalvodex-public",resultCode);
        }else if(resultCode == VIDEO_REQUEST){
            uploadFile(filePath,"input","zalvodex-vod",resultCode);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps don't close the sheet; only the page's
        // clickhideEvaluatePop action calls dismiss.
        setCancelable(false);//不能取消
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewById= inflater.inflate(R.layout.live_listening_layout, container);
        // The webview id is taken from another module's R class.
        webView = viewById.findViewById(com.zalvodex.guorentong.buildingedu.R.id.webview);
        Bundle extras = getArguments();
        // Without arguments the WebView is never configured or loaded.
        if (extras != null) {
            this.url = extras.getString("url_h5_ta");
            initWebView();
        }
        return viewById;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Treats the result as failed when the arrays differ in length, are empty, or the first
        // entry is denied; only grantResults[0] is checked.
        if (permissions.length != grantResults.length || grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Shows one toast per storage permission, so two in all: a plain failure message where
            // a rationale may be shown, otherwise a hint to enable it in system settings.
            for (String permission : STORAGE_PERMISSIONS) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                    CommonUtils.showToast(getActivity(), "权限获取失败");
                } else {
                    CommonUtils.showToast(getActivity(), getResources().getString(R.string.system_setting_open_permission));
                }
            }
        }
    }

}
