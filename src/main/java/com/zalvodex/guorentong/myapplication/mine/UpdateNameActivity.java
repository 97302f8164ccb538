/*
 * Lets the user edit a nickname: the current value arrives in the "updateName" intent extra and
 * fills the edit box, and the save button posts the edited text as "nickname" to the member-info
 * update URL with the user's "u-token" header. When the server returns a non-empty body that
 * parses with a boolean "success" field that is true, the screen sets result code 9 and closes, and the
 * starting screen can read that code in its result callback. onClick sends back, clear and save
 * taps to their handlers, and ClickUtils drops rapid repeat taps before any of them run.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.apache.http.Header;
import org.json.JSONObject;

import callback.JsonResponseHandler;

import app.util.ClickUtils;
import app.util.CommonUtils;
import app.util.UrlConfig;

/**
 * 昵称修改
 */
public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    public View backView;

    @BindView(R.id.title_name)
    public TextView titleNameTextView;

    @BindView(R.id.name_edittext)
    public EditText nameEditText;

    @BindView(R.id.save_layout)
    public View save_layout;

    //清除图标
    @BindView(R.id.update_name_delete_layout)
    public View deleteView;

    public RelativeLayout topLayout;

    @Override
    public int getLayoutId() {
        return R.layout.update_name_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView, which passes it to CommonUtils.getStatusBarHeight.
        context = UpdateNameActivity.this;
        initView();
    }

    private void initView() {
        topLayout = (RelativeLayout) findViewById(R.id.top_relative_updatename);
        // The cast assumes the top bar's parent is a RelativeLayout, because a view's layout
        // params take their type from its parent; the top margin then moves the bar below the
        // status bar.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        lp.setMargins(0, CommonUtils.getStatusBarHeight(context), 0, 0);
        topLayout.setLayoutParams(lp);

        Intent intent = getIntent();
        // A caller that omits the extra gets null here, and the box starts empty.
        String updateName = intent.getStringExtra("updateName");
        nameEditText.setText(updateName);
        save_layout.setVisibility(View.VISIBLE);
        titleNameTextView.setText(R.string.update_name);
        backView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        save_layout.setOnClickListener(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // A repeat tap that comes too fast is dropped but still reported to the analytics helper,
        // so every path through onClick calls trackViewOnClick exactly once.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        switch (view.getId()) {
            //保存修改
            case R.id.save_layout:
                saveName();
                break;
            //返回
            case R.id.title_back:
                finish();
                break;
            case R.id.update_name_delete_layout:
                // Only empties the box; nothing is sent until save is tapped.
                nameEditText.setText("");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void saveName() {
        // An empty box stops the request with a prompt toast; text of only spaces still passes,
        // because isEmpty checks only the length.
        if (TextUtils.isEmpty(nameEditText.getText().toString())) {
            CommonUtils.showToast(this, "请输入姓名");
            return;
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("nickname", nameEditText.getText().toString());
        // The token header is added to the client object, not to this one request.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(context));
        httpClient.post(UrlConfig.getInstance().getUpdateMemInfoUrl(context), requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                try {
                    // The reply can arrive after the user has left; returning here keeps setResult
                    // and finish off an activity that is already going away.
                    if (UpdateNameActivity.this.isFinishing() || UpdateNameActivity.this.isDestroyed()) {
                        return;
                    }
                    String json = new String(responseBytes);
                    if (!TextUtils.isEmpty(json)) {
                        // A body without a boolean "success" field throws here; the exception is
                        // caught below and the screen stays open.
                        JSONObject jsonObject = new JSONObject(json);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            Intent intent = new Intent();
                            setResult(9, intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
            }
        });
    }
}
