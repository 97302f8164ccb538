package com.zalvodex.guorentong.myapplication.project;

import android.os.Bundle;

import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;

/**
 * The workspace of the project the user entered (User.storeProject), as a screen of its own: it
 * shows ProjectFragment, the page that MainActivity's project tab shows.
 */
public class ProjectActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_project;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_project, new ProjectFragment()).commitNow();
        }
    }
}
