/*
 * Hosts the account order screen: a header pushed below the status bar and a tab strip over a
 * ViewPager of five list pages. Three OrderFragment pages plus one BillFinishFragment and one
 * BillNoStartFragment are created with the codes 19 to 23 and handed to OrderListPagerAdapter.
 * Both the title back button and system back lead to MainActivity with currCheckedId 3.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MainActivity;
import com.zalvodex.guorentong.myapplication.R;

import java.util.ArrayList;
import java.util.List;

import app.util.ClickUtils;
import app.util.CommonUtils;

public class OrderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    public LinearLayout llTitleBack;
    @BindView(R.id.title_name)
    public TextView tvTitleName;
    @BindView(R.id.setting_top)
    public RelativeLayout rlHeader;
    @BindView(R.id.sl_tab)
    public SlidingTabLayout slTab;
    @BindView(R.id.vp_order)
    public ViewPager vpOrder;
    @BindView(R.id.save_layout)
    public RelativeLayout rlSave;
    @BindView(R.id.right_top_textview)
    public TextView tvRight;

    public OrderListPagerAdapter pagerAdapter;


    /**
     * Needs no extras; the screen builds everything it shows on its own.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OrderActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        // The cast requires the header's parent to be a LinearLayout, or it throws
        // ClassCastException. The top margin equals the status bar height so the header sits just
        // below it.
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) rlHeader.getLayoutParams();
        headerParams.setMargins(0, CommonUtils.getStatusBarHeight(this), 0, 0);
        rlHeader.setLayoutParams(headerParams);
        tvTitleName.setText(R.string.account_order);
        llTitleBack.setOnClickListener(this);
    }

    private void initViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(OrderFragment.newInstance(19));
        fragmentList.add(OrderFragment.newInstance(20));
        fragmentList.add(OrderFragment.newInstance(21));
        fragmentList.add(BillFinishFragment.newInstance(22));
        fragmentList.add(BillNoStartFragment.newInstance(23));
        pagerAdapter = new OrderListPagerAdapter(getSupportFragmentManager(), this, fragmentList);
        vpOrder.setAdapter(pagerAdapter);
        // A limit of size minus one, here 4, keeps all five pages alive whichever tab is shown, so
        // switching tabs does not rebuild them.
        vpOrder.setOffscreenPageLimit(fragmentList.size() - 1);
        // Attached only after the pager has its adapter, because the tab strip builds its tabs
        // from the pager's pages.
        slTab.setViewPager(vpOrder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initViewPager();
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first, and MainActivity is then started with currCheckedId 3.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("currCheckedId", 3);
        startActivity(intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A fast repeat tap is still tracked but does nothing else.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Unlike system back, this path does not call finish, so this screen stays in the back
        // stack under MainActivity.
        if (v.getId() == R.id.title_back) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("currCheckedId", 3);
            startActivity(intent);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
