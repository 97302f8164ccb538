package com.zalvodex.guorentong.myapplication;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hms.ml.scan.HmsScan;
import com.zalvodex.guorentong.myapplication.project.ProjectFragment;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;
import com.zalvodex.guorentong.myapplication.firstPage.FirstPageFragment;
import com.zalvodex.guorentong.myapplication.mine.PersonCenterFragment;
import com.zalvodex.guorentong.myapplication.study.StudyFragment;
import com.zalvodex.guorentong.myapplication.util.DefinedActivity;

import api.DisposableManager;
import app.util.ScanResultUtils;

/**
 * The main screen that every login path enters: four tabs (0 home, 1 study, 2 project, 3 mine)
 * over one fragment container. The tab comes from the extra currCheckedId, or from the static
 * selectedTab that other screens set before they finish. A screen that has just stored the project
 * the user enters names itself in the extra jumpLocation: the project tab then shows that project
 * afresh.
 */
public class MainActivity extends CommonBaseActivity {

    /** The tab that is showing; other screens set it before returning here. */
    public static int selectedTab = 0;

    /** Requests started from this screen; disposed with it. */
    public DisposableManager requestTracker = new DisposableManager();

    private final Fragment[] pages = new Fragment[4];
    private RadioGroup tabs;
    private ProgressDialog waitDialog;

    public static void start(Context context) {
        start(context, 0);
    }

    public static void start(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("currCheckedId", tab);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = findViewById(R.id.rgMainTabs);
        for (int i = 0; i < pages.length; i++) {
            pages[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        tabs.setOnCheckedChangeListener((group, checkedId) -> showTab(tabIndexOf(checkedId)));
        selectedTab = getIntent().getIntExtra("currCheckedId", 0);
    }

    /** A page of the project tab built before the project was entered is built again. */
    private void actOnJumpLocation(Intent intent) {
        if (intent.getStringExtra("jumpLocation") != null && pages[2] != null) {
            getSupportFragmentManager().beginTransaction().remove(pages[2]).commitNowAllowingStateLoss();
            pages[2] = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        actOnJumpLocation(intent);
        selectedTab = intent.getIntExtra("currCheckedId", selectedTab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int tabId = TAB_IDS[Math.max(0, Math.min(3, selectedTab))];
        if (tabs.getCheckedRadioButtonId() == tabId) {
            showTab(selectedTab);
        } else {
            tabs.check(tabId);
        }
    }

    /** The mine tab's scanner (DefinedActivity) answers here: the scanned code opens the screen it names. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DefinedActivity.REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
            HmsScan scan = data.getParcelableExtra("scanResult");
            if (scan != null) {
                ScanResultUtils.obtain(this).handleScanResult(scan.originalValue);
            }
        }
    }

    @Override
    public void onDestroy() {
        dismissWaitDialog();
        requestTracker.dispose();
        super.onDestroy();
    }

    /** The wait indicator while a meeting is being joined from here. */
    public void showWaitDialog() {
        if (isFinishing() || (waitDialog != null && waitDialog.isShowing())) {
            return;
        }
        waitDialog = new ProgressDialog(this);
        waitDialog.setCancelable(false);
        waitDialog.show();
    }

    public void dismissWaitDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    private static final int[] TAB_IDS = {R.id.rbHome, R.id.rbStudy, R.id.rbProject, R.id.rbMine};

    private static int tabIndexOf(int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                return i;
            }
        }
        return 0;
    }

    private Fragment createPage(int tab) {
        switch (tab) {
            case 0:
                return new FirstPageFragment();
            case 1:
                return new StudyFragment();
            case 3:
                return new PersonCenterFragment();
            case 2:
                return new ProjectFragment();
            default:
                // No page of this tab is built yet.
                return new Fragment();
        }
    }

    private void showTab(int tab) {
        selectedTab = tab;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] == null && i == tab) {
                pages[i] = createPage(i);
                transaction.add(R.id.flMainContainer, pages[i], "tab" + i);
            } else if (pages[i] != null) {
                if (i == tab) {
                    transaction.show(pages[i]);
                } else {
                    transaction.hide(pages[i]);
                }
            }
        }
        transaction.commitNowAllowingStateLoss();
    }
}
