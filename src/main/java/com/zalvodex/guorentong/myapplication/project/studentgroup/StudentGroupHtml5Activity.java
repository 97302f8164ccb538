/*
 * Hosts a web page in MyWebView for a class group chat and adds a native text box whose messages
 * are passed to the page's sendMsg function. onCreate moves the top bar below the status bar.
 * initWebView then reads the intent extras, wires the click handlers, configures the web view and
 * loads either the chat room URL or a blank page. Only the classmate_group event shows the input
 * row. A layout listener on the root view scrolls it so the input stays above the soft keyboard.
 */
package com.zalvodex.guorentong.myapplication.project.studentgroup;

import android.content.Context;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView;

import org.json.JSONObject;

import java.util.HashMap;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * 班级群聊
 */
public class StudentGroupHtml5Activity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.html5_currency_webview)
	public MyWebView webView;
	@BindView(R.id.editTextLayoutID)
	public LinearLayout editLayout;
	@BindView(R.id.editTextid)
	public EditText editText;
	@BindView(R.id.rootViewid)
	public RelativeLayout rootView;
	@BindView(R.id.title_back)
	public View title_backView;
	@BindView(R.id.title_name)
	public TextView titleNameTextView;
	public int eventType;
	public RelativeLayout topLayout;
	@BindView(R.id.sendButton)
	public Button sendButton;
	/**
	 * Adds a listener that runs on every layout pass while targetView is attached; it is not
	 * stored, so it is never removed. If the root height exceeds the visible frame's bottom by
	 * more than 100px, the keyboard is treated as open. Example: root 2000, visible bottom 1200,
	 * input top 1850 and height 100 give an offset of 750, which scrolls the input's bottom up to
	 * meet the keyboard.
	 */
	public static void keepInputVisible(final View targetView, final View inputView) {
		targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				targetView.getWindowVisibleDisplayFrame(r);
				int screenHeight = targetView.getRootView().getHeight();
				int heightDifference = screenHeight - r.bottom;
				if (heightDifference > 100) { // 弹出虚拟键盘
					int[] location = new int[2];
					inputView.getLocationInWindow(location);
					int offset = location[1] + inputView.getHeight() - r.bottom;
					targetView.scrollTo(0, offset);
				} else { // 键盘隐藏
					targetView.scrollTo(0, 0);
				}
			}
		});
	}
	public Context activityContext;

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// A fast repeat click is still reported to the tracker but otherwise ignored.
		if (ClickUtils.isFastClick()) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			return;
		}
		switch (v.getId()) {
			case R.id.sendButton:
				String inputText = editText.getText().toString();
				if (!android.text.TextUtils.isEmpty(inputText)) {
					// JSONObject.quote wraps the text in double quotes and escapes quotes,
					// backslashes and control characters, so the input cannot end the JavaScript
					// string argument early.
					try {
						// 转义后作为JS字符串参数传入
						webView.evaluateJavascript("javascript:sendMsg(" + JSONObject.quote(inputText) + ")",
								new ValueCallback<String>() {
									@Override
									public void onReceiveValue(String result) {
										boolean sendMsgResult = Boolean.parseBoolean(result);
									}
								});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The box is cleared whether or not anything was sent, and clearing does not wait
				// for the page's result.
				editText.getText().clear();
				break;
			case R.id.title_back://返回按钮
				CommonUtils.showSoftInput(editText,false,activityContext);//隐藏输入框
				finish();
				break;
			default:
				break;
		}
		// Every click that is not a fast repeat is tracked here, after the action has run.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	public int getLayoutId() {
		return R.layout.student_group_layout;
	}
	public long classId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext=this;
		// Pushes the top bar down by the status bar height. This relies on its parent being a
		// RelativeLayout, because the layout params are cast to that type.
		topLayout=findViewById(R.id.html5_currency_top);
		RelativeLayout.LayoutParams topLayoutParams=(RelativeLayout.LayoutParams)topLayout.getLayoutParams();
		topLayoutParams.setMargins(0, CommonUtils.getStatusBarHeight(this),0,0);
		topLayout.setLayoutParams(topLayoutParams);
		initWebView();
	}

	private void initWebView() {
		keepInputVisible(rootView, editLayout);

		// Events holds a string resource id that both titles the page and picks what it loads. A
		// value of 0 leaves the title unchanged.
		eventType = this.getIntent().getIntExtra("Events", 0);
		classId = this.getIntent().getLongExtra("classID", -1);
		if (eventType != 0) {
			titleNameTextView.setText(getResources().getString(eventType));
		}
		sendButton.setOnClickListener(this);
		title_backView.setOnClickListener(this);
		if (webView != null) {
			// 支持javascript
			webView.getSettings().setJavaScriptEnabled(true);
			// Turns off file access and file-URL cross-origin access while JavaScript stays
			// enabled for sendMsg.
			webView.getSettings().setAllowFileAccess(false);
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			//扩大比例的缩放
			webView.getSettings().setUseWideViewPort(true);
			//启用javascript调用打开新窗体(如：window.open())，否则在新窗体显示时不会响应js
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

			// Returning false keeps every navigation inside this web view. Any certificate error
			// cancels the load instead of proceeding.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return false;
				}

				@Override   //https认证
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					handler.cancel();
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}
			});
			// Only classmate_group makes the input row visible and loads the chat room URL for
			// classId; any other event loads a blank page.
			String msgUrl = "about:blank";
			if (eventType == R.string.classmate_group) {//判断如果是班级群
				editLayout.setVisibility(View.VISIBLE);
				msgUrl = UrlConfig.getInstance().getChatRoomUrl(activityContext,classId);
			}
			new HashMap<>();
			webView.loadUrl(msgUrl);
			JSHookAop.loadUrl(webView, msgUrl);

		}
	}
}
