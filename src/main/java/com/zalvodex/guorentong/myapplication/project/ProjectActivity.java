package com.zalvodex.guorentong.myapplication.project;

import android.os.Bundle;

import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.questionnaire.ProjectQuestionnaireUtils;
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter;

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
        // The project's questionnaire prompt; its views and observers are set up once this screen is created.
        getLifecycle().addObserver(new FullLifecycleObserverAdapter(this, ProjectQuestionnaireUtils.Companion.getInstance()));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ProjectQuestionnaireUtils.Companion.getInstance().loadQuestionnaire(this,
                String.valueOf(User.getInstance().getProjectID(this)), String.valueOf(User.getInstance().getClassID(this)));
    }
}
