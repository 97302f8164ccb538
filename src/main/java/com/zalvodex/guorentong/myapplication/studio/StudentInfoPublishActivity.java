package com.zalvodex.guorentong.myapplication.studio;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Dimension;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.loopj.android.http.AsyncHttpClient;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import video.CustomViewHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.FileUtils;
import app.util.ObsUploader;
import app.util.LogUtils2;
import app.util.ConfirmDialog;
import app.util.PhotoPicker;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * 信息发布
 */
public class StudentInfoPublishActivity extends BaseLoadingActivity {

    public String TAG = "StudentInfoPublishActivity";
    /**
     * Set by initView to the add or edit heading, depending on whether infoId is empty.
     */
    public String pageTitle;
    /**
     * Read from the launching intent and used both in the page URL and when opening the list
     * screen; initView calls isEmpty on infoId, so a missing "id" extra makes it throw.
     */
    public String infoId, orgId;
    /**
     * Kept so that onEvent can reload the same page without rebuilding the URL.
     */
    public String webUrl;
    @BindView(R.id.web_publish)
    public MyWebView webPublish;

    /**
     * Puts the ids under the keys "id" and "orgId", the same keys that onCreate and onNewIntent
     * read back.
     */
    public static void launch(Context context, String orgId, String id) {
        Intent intent = new Intent(context, StudentInfoPublishActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("orgId",orgId);
        context.startActivity(intent);
    }

    /**
     * Built in initData from pickerCallback and the two URIs below, which are still null at that
     * point.
     */
    public PhotoPicker mediaPicker;
    public Uri photoUri = null;
    public Uri videoUri = null;
    /**
     * 用户请求使用picker的requestCode
     */
    public static final int REQUEST_PICK_MEDIA = 1;

    public PhotoPicker.ImageCallback pickerCallback = new PhotoPicker.ImageCallback() {
        @Override
        public void onImageSelected(Uri uri) {

        }

        @Override
        public void onImageCropped(Uri uri) {

        }
    };

    /**
     * Requested as a pair when the user confirms the storage dialog, using request code 1, the
     * same value as REQUEST_PICK_MEDIA.
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_student_info_publish;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before initView, because the title depends on whether infoId is
        // empty.
        Intent intent = getIntent();
        infoId = intent.getStringExtra("id");
        orgId = intent.getStringExtra("orgId");

        initView();

        // The WebViewClient is installed before the first load so that haleyaction links on the
        // first page are already intercepted.
        setupWebView();

        initData();
        // The empty string and the fixed numeric argument are passed to the URL builder exactly as
        // written; the same URL is also handed to JSHookAop.loadUrl.
        webUrl = UrlConfig.getInstance().getStudentInfoPublishUrl(StudentInfoPublishActivity.this, orgId, infoId, "", "13145854983311");
        webPublish.loadUrl(webUrl);
        JSHookAop.loadUrl(webPublish, webUrl);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces both ids and reloads. The title is not recomputed, so it keeps the heading
        // chosen in onCreate.
        infoId = intent.getStringExtra("id");
        orgId = intent.getStringExtra("orgId");
        webUrl = UrlConfig.getInstance().getStudentInfoPublishUrl(StudentInfoPublishActivity.this, orgId, infoId, "", "13145854983311");
        webPublish.loadUrl(webUrl);
        JSHookAop.loadUrl(webPublish, webUrl);
    }

    private void initData() {
        mediaPicker =
                new PhotoPicker(this, pickerCallback, photoUri, videoUri);
    }

    private void initView() {

        // Pull-to-refresh is turned off, although CustomWebChromeClient still clears the refresh
        // indicator when progress reaches 100.
        swipeRefreshLayout.setEnabled(false);
        rootLayout.setFitsSystemWindows(true);
        if (infoId.isEmpty()) {
            pageTitle = "新增内容";

        } else {
            pageTitle = "编辑内容";
        }
        titleText.setText(pageTitle);
        rightTopText.setText("查看内容列表");
        // getDimension returns pixels as a float, and the cast truncates it to whole pixels.
        int paddingLR = (int) getResources().getDimension(R.dimen.dp_7);
        int paddingTB = (int) getResources().getDimension(R.dimen.dp_2);
        rightTopText.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        rightTopText.setTextColor(getResources().getColor(R.color.blue_4D83EF));
        rightTopText.setTextSize(Dimension.SP, 12);
        // Removing the compound drawables leaves the right-hand item as a plain blue text link.
        rightTopText.setCompoundDrawables(null, null, null, null);
        saveLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackClick() {
        // Routes the title-bar back button through onBackPressed, so the WebView is released on
        // this path as well.
        super.onBackClick();
        onBackPressed();

    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Opens the list without finishing this screen, whereas the page's clicktoStudentInfoList
        // link also calls finish.
        StudentInfoPublishListActivity.launch(StudentInfoPublishActivity.this,orgId, infoId);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns the file path under "path_sp". resultCode is not checked as a success
        // flag; it carries the type code (2, 4 or 5) given to startPhotoVideoPicker and is passed
        // on as webType. Results without a path, or with a request code other than 1, are ignored.
        if (data != null) {
            String pathImg = data.getStringExtra("path_sp");
            if (pathImg != null && requestCode == 1) {
                // Every media type goes to the same folder and bucket; only webType decides which
                // page function receives the URL.
                uploadFile(pathImg, "org_information/image", "zalvodex-business", resultCode);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super.onBackPressed, so the view is torn down as the screen closes.
        releaseWebView();
    }

    private void uploadFile(String pathImg, String fileType, String bucketName, int webType) {
        dismissLoading = false;
        showProgressDialog();

        String pathVideo;
        String name = FileUtils.getFileName(pathImg);
        final String filePath = pathImg;
        // The object key is the current time in milliseconds, a dash, then the file name. For
        // example, "a.jpg" uploaded at millisecond 1234 becomes "1234-a.jpg", so repeated uploads
        // of the same file get distinct keys.
        pathVideo = String.valueOf(System.currentTimeMillis()) + "-" + name;
        final String finalPathVideo = pathVideo;
        // The client is initialised again before every upload.
        ObsUploader.getInstance().initClient();

        ObsUploader.getInstance().uploadToBucket(this, fileType, bucketName, filePath, finalPathVideo, new ObsUploader.UploadListener() {
            @Override
            public void onProgress(PutObjectRequest request, long progress, long max) {
                LogUtils2.e("asyncMultipartUpload", "onUploadProgressCallback-----currentSize---" + progress + "-------totalSize------" + max);

            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                dismissProgressDialog();
                String videoPath = result.getObjectUrl();
                LogUtils2.e("asyncMultipartUpload", "videoPath----:" + videoPath);
                String methodString = "";
                // Maps the type code to a page function: 2 calls updateStudentInfoHandler, 5 calls
                // editorUpdateForApp and 4 calls videoUpdateForApp. The URL is placed inside
                // single quotes as received. Any other code leaves the script empty, so nothing
                // runs on the page.
                if (webType == 2) {
                    methodString = "updateStudentInfoHandler('" + videoPath + "');";
                } else if (webType == 5) {
                    methodString = "editorUpdateForApp('" + videoPath + "');";
                } else if (webType == 4) {
                    methodString = "videoUpdateForApp('" + videoPath + "');";
                }

                // The result callback is null, so any value the script returns is discarded.
                if (webPublish != null) {
                    webPublish.evaluateJavascript(methodString, null);
                }

            }


            @Override
            public void onFailure(PutObjectRequest request, Throwable e) {
                // On failure the page is not called, so it gets no notice beyond the toast shown
                // to the user.
                dismissProgressDialog();
                CommonUtils.showToast(StudentInfoPublishActivity.this, "网络异常");
            }
        });
    }

    private void setupWebView() {
        // JavaScript is needed both by the page and by evaluateJavascript in uploadFile, while
        // every form of file-URL access is disabled.
        webPublish.getSettings().setJavaScriptEnabled(true);
        webPublish.getSettings().setAllowFileAccess(false);
        webPublish.getSettings().setAllowFileAccessFromFileURLs(false);
        webPublish.getSettings().setAllowUniversalAccessFromFileURLs(false);
        //加载进度条设置
        webPublish.setProgressbarVisible(false);
        webPublish.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils2.e(TAG, "shouldOverrideUrlLoading111----" + url);
                if (url.startsWith("haleyaction://")) {
                    if (url.contains("uploadStudentInfoImage")) {
                        // Without the permission, the dialog is shown and this request is dropped;
                        // the page has to send the action again after access is granted.
                        if (hasStoragePermission()) {
                            startPhotoVideoPicker(2);
                        }
                    } else if (url.contains("editorUpdateForApp")) {
                        if (hasStoragePermission()) {
                            startPhotoVideoPicker(5);
                        }
                    } else if (url.contains("clickvideoUpdateForApp")) {
                        if (hasStoragePermission()) {
                            startPhotoVideoPicker(4);
                        }
                    } else if (url.contains("clicktoStudentInfoList")) {
                        StudentInfoPublishListActivity.launch(StudentInfoPublishActivity.this, orgId, infoId);
                        // Finishing here means going back from the list does not return to this
                        // editor.
                        finish();
                    }
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtils2.e(TAG, "shouldOverrideUrlLoading222----" + webUrl);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //提取url
                    String url = request.getUrl().toString();
                    if (url.startsWith("haleyaction://")) {
                        if (url.contains("uploadStudentInfoImage")) {
                            if (hasStoragePermission()) {
                                startPhotoVideoPicker(2);
                            }
                        } else if (url.contains("editorUpdateForApp")) {
                            if (hasStoragePermission()) {
                                startPhotoVideoPicker(5);
                            }
                        } else if (url.contains("clickvideoUpdateForApp")) {
                            if (hasStoragePermission()) {
                                startPhotoVideoPicker(4);
                            }
                        } else if (url.contains("clicktoStudentInfoList")) {
                            StudentInfoPublishListActivity.launch(StudentInfoPublishActivity.this, orgId, infoId);
                            finish();
                        }
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

        });
    }


    /**
     * Forwards fullscreen show and hide calls to viewHandler when one is set, and ties the
     * activity's loading indicator to page progress.
     */
    public class CustomWebChromeClient extends WebChromeClient {
        public CustomViewHandler viewHandler;

        public CustomWebChromeClient(CustomViewHandler viewHandler) {
            this.viewHandler = viewHandler;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (viewHandler != null) {
                viewHandler.showCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (viewHandler != null) {
                viewHandler.hideCustomView();
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Any progress below 100 shows the loading indicator again, so it stays visible until
            // the page finishes.
            if (newProgress == 100) {
                swipeRefreshLayout.setRefreshing(false);
                hideLoading();
            } else {
                showLoading();
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onCreateWindow(WebView view,
                                      boolean isDialog,
                                      boolean isUserGesture,
                                      Message resultMsg) {
            // Returns true without sending resultMsg, so no new window is attached.
            return true;
        }
    }

    private void startPhotoVideoPicker(int webType) {
        Intent intent = new Intent(this, InfoPhotoVideoActivity.class);
        // The type code travels under "source_type_sp"; onActivityResult reads the result code as
        // this same type.
        intent.putExtra("source_type_sp", webType);
        startActivityForResult(intent, REQUEST_PICK_MEDIA);
    }

    private boolean hasStoragePermission() {
        // Checks only WRITE_EXTERNAL_STORAGE and returns false right away when it is missing,
        // before the user answers the dialog; the positive button then requests both storage
        // permissions.
        if (ContextCompat.checkSelfPermission(StudentInfoPublishActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ConfirmDialog.show(this, getString(R.string.storage_permission_description),
                    getString(R.string.storage_permissions_description), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            ActivityCompat.requestPermissions(StudentInfoPublishActivity.this, STORAGE_PERMISSIONS, REQUEST_PICK_MEDIA);
                        }
                    });
            return false;
        }
        return true;
    }


    private void releaseWebView() {
        if (webPublish != null) {
            // Detaches the chrome client and turns off JavaScript before clearing the cache (true
            // also removes disk files) and destroying the view. Both the back path and onDestroy
            // call this method.
            webPublish.setWebChromeClient(null);
            webPublish.getSettings().setJavaScriptEnabled(false);
            webPublish.clearCache(true);
            webPublish.destroy();
            webPublish = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webPublish != null) {
            // resumeTimers and pauseTimers act on all WebViews in the process, so this pair must
            // stay balanced with onPause.
            webPublish.onResume();
            webPublish.resumeTimers();
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // activity 暂停时暂停所有webview .   参阅 WebView.onPause()页面
        if (webPublish != null) {
            webPublish.onPause();
            webPublish.pauseTimers();
        }
    }

    @Override
    public void onDestroy() {
        // The view is released before the base class is destroyed; pending requests from
        // httpClient are then cancelled with interruption allowed, and the field is cleared.
        releaseWebView();
        AsyncHttpClient httpClient = this.httpClient;
        if (httpClient != null) {
            httpClient.cancelAllRequests(true);
        }
        this.httpClient = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage<String> eventGetCode) {
        // Event type 35 resets the view and reloads the stored URL on the main thread; all other
        // event types are ignored.
        switch (eventGetCode.getEventType()) {
            case 35:
                if (webPublish == null) {
                    break;
                }
                webPublish.syncCookie(this);
                webPublish.loadUrl(webUrl);
                JSHookAop.loadUrl(webPublish, webUrl);
                break;
        }
    }

}
