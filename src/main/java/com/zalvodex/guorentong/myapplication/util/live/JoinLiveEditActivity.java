/*
 * Reads courseId from the intent and joins on the button. join trims the password, rejects it if
 * empty, then posts courseId and password with the user's token header. A successful reply with
 * room data starts NewLiveActivity and closes this screen. Any other reply, or an HTTP failure,
 * shows a message and leaves the password in place for another try.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.LiveInfoResponseBean;
import com.zalvodex.guorentong.myapplication.bean.LiveInfoResponseData;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.NewLiveActivity;

import org.apache.http.Header;

import app.util.CommonUtils;
import app.util.JsonParser;
import app.util.UrlConfig;
import callback.JsonResponseHandler;

/**
 * Joins the live of a scanned column code (extra "courseId") with its password: the server checks
 * the password and answers the Gensee room (site, number, join password), which the live room then
 * joins. An empty password or one the server refuses keeps the learner here with a message.
 */
public class JoinLiveEditActivity extends BaseActivity {

    /**
     * Null when the extra is missing; it is then sent as an empty string.
     */
    private String courseId;
    private EditText passwordView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_live_edit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getIntent().getStringExtra("courseId");
        passwordView = findViewById(R.id.etLivePassword);
        findViewById(R.id.ivJoinLiveBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnJoinLive).setOnClickListener(v -> join());
    }

    private void join() {
        // Trimmed first, so a password of only spaces counts as empty.
        String password = passwordView.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            CommonUtils.showToast(this, getString(R.string.join_live_password_hint));
            return;
        }
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("courseId", courseId == null ? "" : courseId);
        params.put("password", password);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.post(UrlConfig.getInstance().getPasswordIntoLiveUrl(this), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                // The reply can arrive after the screen is closing, so it then shows nothing and
                // launches nothing.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                // The body is decoded with the platform's default charset before parsing.
                LiveInfoResponseBean response = JsonParser.fromJson(new String(body), LiveInfoResponseBean.class);
                LiveInfoResponseData room = response == null ? null : response.getData();
                // Three cases fail here: an unparsable body, a reply not marked successful, and
                // one without room data. The toast shows the server's message if it has one,
                // otherwise the generic network message. For example, an unsuccessful reply with a
                // non-empty message shows that message.
                if (response == null || !response.isSuccess() || room == null) {
                    CommonUtils.showToast(JoinLiveEditActivity.this, response == null || TextUtils.isEmpty(response.getMessage())
                            ? getString(R.string.net_abnormal) : response.getMessage());
                    return;
                }
                // Passes the room's domain, number, command and limit time together with courseId;
                // the other arguments are fixed values.
                NewLiveActivity.Launcher.start(JoinLiveEditActivity.this, room.getDomain(), room.getNumber(), room.getCommand(),
                        courseId, null, "0", null, 1, room.getLimitTime());
                // Finishing means going back from the live room does not return to the password
                // screen.
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                dismissLoadingDialog();
                // Every HTTP failure shows the same generic message, whatever its status code.
                CommonUtils.showToast(JoinLiveEditActivity.this, getString(R.string.net_abnormal));
            }
        });
    }
}
