/*
 * One discussion topic of a project item (the list row in "communicationDiscuss", with segId and
 * itemId): its title, author, time, text and files from the topic's detail, its reply and like
 * counts, and two pages, its replies (CommunicationDescReplyListFragment) and who liked it
 * (CommunicationDescLikeListFragment). The bar at the bottom writes a reply to the topic or likes
 * it. discussionEndState tells the pages whether the discussion still takes replies ("0") or has ended.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDescBean;
import com.zalvodex.guorentong.myapplication.bean.CommunicationDiscussListBean;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.project.CommunicationDialogFragment;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import org.apache.http.Header;

import java.util.ArrayList;

import app.util.CommonUtils;
import app.util.EventBusUtils;
import app.util.JsonParser;
import app.util.UrlConfig;
import callback.JsonResponseHandler;
import comment.ApiCallback;

/**
 * Listens to its own reply and like rows; after a reply is posted or a like result arrives, it
 * reloads the topic's detail so the counts and the like icon come from the server.
 */
public class CommunicationDescActivity extends BaseLoadingActivity implements View.OnClickListener {
    /** "0" while the discussion takes replies; any other value once it has ended. */
    public static String discussionEndState = "0";

    @BindView(R.id.llReplyFirstLevel)
    public LinearLayout llReplyFirstLevel;
    @BindView(R.id.ll_like_bottom)
    public LinearLayout ll_like_bottom;
    @BindView(R.id.tv_communication_title)
    public TextView tvCommunicationTitle;
    /**
     * These two ids come from com.zalvodex.guorentong.buildingedu.R rather than this package's R.
     */
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_name)
    public TextView tvName;
    @BindView(com.zalvodex.guorentong.buildingedu.R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_reply_count)
    public TextView tvReplyCount;
    @BindView(R.id.tv_like_bottom)
    public TextView tvLikeBottom;
    @BindView(R.id.img_like_bottom)
    public ImageView imgLikeBottom;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.tv_file)
    public TextView tvFile;
    @BindView(R.id.main_content)
    public CoordinatorLayout mainContent;
    @BindView(R.id.app_bar)
    public AppBarLayout appBar;
    @BindView(R.id.rv_file)
    public RecyclerView rvFile;
    @BindView(R.id.rl_file)
    public RelativeLayout rlFile;
    @BindView(R.id.fl_main)
    public FrameLayout flMain;
    @BindView(R.id.layout_abnormal)
    public RelativeLayout layoutAbnormal;
    @BindView(R.id.tv_abnormal)
    public TextView tvAbnormal;
    @BindView(R.id.tabLayoutDesc)
    public SlidingTabLayout tabLayoutDesc;
    @BindView(R.id.vpDesc)
    public ViewPager vpDesc;

    /**
     * The topic's id, taken from the list row; it keys the detail request, both pages, the reply
     * dialog and the like request.
     */
    public String bbsId;
    /**
     * segId and itemId default to 0 when the extras are absent; they are passed only to the reply
     * list page and the reply dialog.
     */
    public long segId;
    public long itemId;
    /** "1" while the member likes the topic. */
    public String likeFlag;
    /** This topic's end state, "0" while it takes replies. */
    private String endState = "0";
    public CommunicationThumbUpViewModel thumbUpViewModel;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_communication_desc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setDetailMode(true);
        super.onCreate(savedInstanceState);
        // The row is required: without the "communicationDiscuss" extra, topic is null and the
        // next line throws NullPointerException.
        CommunicationDiscussListBean.DataBean topic = getIntent().getParcelableExtra("communicationDiscuss");
        bbsId = topic.getId();
        segId = getIntent().getLongExtra("segId", 0);
        itemId = getIntent().getLongExtra("itemId", 0);
        // The header is filled from the list row first, so it shows before the detail arrives;
        // loadDetail then replaces the title with the detail's.
        titleText.setText(getIntent().getStringExtra("title"));
        tvCommunicationTitle.setText(topic.getTitle());
        tvName.setText(topic.getMemberName());
        tvTime.setText(CommonUtils.formatTime(topic.getCreateTime()));
        llReplyFirstLevel.setOnClickListener(this);
        ll_like_bottom.setOnClickListener(this);
        // The page order must match the communication_desc_tabs array: replies first, then likes.
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(CommunicationDescReplyListFragment.Factory.newInstance(bbsId, segId, itemId));
        pages.add(CommunicationDescLikeListFragment.Companion.newInstance(bbsId));
        tabLayoutDesc.setViewPager(vpDesc, getResources().getStringArray(R.array.communication_desc_tabs), this, pages);
        thumbUpViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(CommunicationThumbUpViewModel.class);
        // Any like result, success or not, reloads the detail to refresh the count and icon, and
        // posts EventMessage 53 on the event bus.
        thumbUpViewModel.getResultLiveData().observe(this, response -> {
            loadDetail();
            EventBusUtils.postEvent(new EventMessage<>(53));
        });
        loadDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // discussionEndState is static and shared by every instance of this screen, so whichever
        // topic comes to the front writes its own state back; before its detail arrives that state
        // is the default "0".
        discussionEndState = endState;
    }

    /** The topic's text, files, counts, the member's like and whether it still takes replies. */
    private void loadDetail() {
        httpClient.get(UrlConfig.getInstance().getCommunicationReplyDescUrl(this, bbsId), new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The response can arrive after the screen has closed; the views are left alone
                // then.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // A body without data or vo counts as a failure: it is parsed again as BaseBean
                // for the server's message, and if that also yields null the generic network
                // message is shown.
                CommunicationDescBean desc = JsonParser.fromJson(new String(response), CommunicationDescBean.class);
                if (desc == null || desc.getData() == null || desc.getData().getVo() == null) {
                    BaseBean failed = JsonParser.fromJson(new String(response), BaseBean.class);
                    showAbnormal(failed == null ? getString(R.string.net_abnormal) : failed.getMessage());
                    return;
                }
                CommunicationDescBean.DataBean.VoBean vo = desc.getData().getVo();
                mainContent.setVisibility(View.VISIBLE);
                layoutAbnormal.setVisibility(View.GONE);
                tvCommunicationTitle.setText(vo.getTitle());
                tvDesc.setText(vo.getContent());
                // The text view is hidden when the content is null or empty, so no blank gap is
                // left.
                tvDesc.setVisibility(CommonUtils.isEmpty(vo.getContent()) ? View.GONE : View.VISIBLE);
                // Empty or null counts show as "0".
                tvReplyCount.setText(CommonUtils.isEmpty(vo.getReplyCount()) ? "0" : vo.getReplyCount());
                tvLikeBottom.setText(CommonUtils.isEmpty(vo.getLikeCount()) ? "0" : vo.getLikeCount());
                likeFlag = vo.getLikeFlag();
                imgLikeBottom.setImageResource("1".equals(likeFlag) ? R.drawable.icon_already_liked : R.drawable.icon_not_liked);
                // A missing end state counts as "0", still open to replies; it is also copied to
                // the static at once, because onResume may have run before this response arrived.
                endState = vo.getEndState() == null ? "0" : vo.getEndState();
                discussionEndState = endState;
                // The file list shows only when it is non-empty; each reload builds a new layout
                // manager and adapter for it.
                boolean files = vo.getFileList() != null && !vo.getFileList().isEmpty();
                rlFile.setVisibility(files ? View.VISIBLE : View.GONE);
                if (files) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(CommunicationDescActivity.this);
                    rvFile.setLayoutManager(layoutManager);
                    rvFile.setAdapter(new RecyclerViewHeaderFooterAdapter(layoutManager,
                            new CommunicationDescFileIntermediary(CommunicationDescActivity.this, null, vo.getFileList(), 47)));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // On failure the body can be null, so the message falls back to the generic
                // network text instead of parsing it.
                BaseBean failed = response == null ? null : JsonParser.fromJson(new String(response), BaseBean.class);
                showAbnormal(failed == null ? getString(R.string.net_abnormal) : failed.getMessage());
            }
        });
    }

    /**
     * Hides the whole topic, header and pages included, behind the message.
     */
    private void showAbnormal(String message) {
        mainContent.setVisibility(View.GONE);
        layoutAbnormal.setVisibility(View.VISIBLE);
        tvAbnormal.setText(message);
    }

    /**
     * Only the two bottom rows are registered with this listener; any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llReplyFirstLevel) {
            // Replies are allowed only while endState is exactly "0"; any other value, such as
            // "1", shows the ended toast and opens no dialog.
            if (!"0".equals(endState)) {
                CommonUtils.showToast(this, getString(R.string.end_not_editable));
                return;
            }
            new CommunicationDialogFragment(47, CommunicationDialogFragment.timeout, httpClient, segId, itemId, bbsId, null, "1", new ApiCallback() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // A null parse or a non-success result shows publish_fail, but the detail
                    // still reloads and EventMessage 50 is still posted.
                    BaseBean result = JsonParser.fromJson(new String(responseBody), BaseBean.class);
                    CommonUtils.showToast(CommunicationDescActivity.this, result != null && result.isSuccess()
                            ? getString(R.string.publish_success) : getString(R.string.publish_fail));
                    // The reload picks up the new reply count; EventMessage 50 goes out on the
                    // event bus after a reply, as 53 does after a like.
                    loadDetail();
                    EventBusUtils.postEvent(new EventMessage<>(50));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    CommonUtils.showToast(CommunicationDescActivity.this, getString(R.string.publish_fail));
                }
            }).show(getSupportFragmentManager(), CommunicationDialogFragment.TAG);
        } else if (view.getId() == R.id.ll_like_bottom) {
            // Toggles the like: sends "2" when likeFlag is "1", otherwise "1". Before the first
            // detail arrives likeFlag is null, so a tap sends "1".
            thumbUpViewModel.submitThumbUp(UrlConfig.getInstance().getThumbUpCommunicationUrl(this), bbsId, "", "0",
                    "1".equals(likeFlag) ? "2" : "1");
        }
    }
}
