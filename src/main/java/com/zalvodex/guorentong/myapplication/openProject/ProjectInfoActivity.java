package com.zalvodex.guorentong.myapplication.openProject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.project.ProjectActivity;

/**
 * The entrance page of a project that the entrance check answers with type 10: it names the
 * project and, on the user's word, keeps the project and class as the current ones and enters the
 * project workspace.
 */
public class ProjectInfoActivity extends BaseActivity {

    /** projectId and classId: the project to enter; id and name: the entrance answer's. */
    public static void openProjectInfo(Context context, long projectId, String classId, String id, String name) {
        Intent intent = new Intent(context, ProjectInfoActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("classId", classId);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final long projectId = getIntent().getLongExtra("projectId", -1L);
        final String classId = getIntent().getStringExtra("classId");
        ((TextView) findViewById(R.id.title_name)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_enter_project).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long classNumber;
                try {
                    classNumber = Long.parseLong(classId);
                } catch (NumberFormatException e) {
                    classNumber = -1L;
                }
                User.getInstance().storeProject(ProjectInfoActivity.this, projectId, classNumber);
                startActivity(new Intent(ProjectInfoActivity.this, ProjectActivity.class));
                finish();
            }
        });
    }
}
