/*
 * Inflates the home layout and binds each entry to the screen it opens. Most entries go through
 * open, which starts the activity with no extras. The to-do list uses its own start helper, and
 * the notice list gets an extra.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.live.LiveActivity;
import com.zalvodex.guorentong.myapplication.openLesson.TrainLessonActivity;
import com.zalvodex.guorentong.myapplication.openProject.TrainProjectActivity;
import com.zalvodex.guorentong.myapplication.mine.notice.TodoListActivity;
import com.zalvodex.guorentong.myapplication.project.noticebulletin.NoticeBulletinListActivity;
import com.zalvodex.guorentong.myapplication.studio.OpenStudioListActivity;

/**
 * The home tab (MainActivity tab 0): one entry for each screen that only the home page opens.
 */
public class FirstPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_first_page, container, false);
        view.findViewById(R.id.tv_home_live).setOnClickListener(v -> open(LiveActivity.class));
        // The platform's notices (NoticeBulletinListActivity's mode 5).
        view.findViewById(R.id.tv_home_notice).setOnClickListener(v -> startActivity(
                new Intent(getActivity(), NoticeBulletinListActivity.class).putExtra("notice_from_firstPage", 5)));
        view.findViewById(R.id.tv_home_study_group).setOnClickListener(v -> open(StudyTalkGroupActivity.class));
        // requireContext throws if the fragment has no context, unlike getActivity in open, which
        // would hand the Intent a null.
        view.findViewById(R.id.tv_home_todo).setOnClickListener(v -> TodoListActivity.Companion.start(requireContext()));
        view.findViewById(R.id.tv_home_studio).setOnClickListener(v -> open(OpenStudioListActivity.class));
        view.findViewById(R.id.tv_home_train_lesson).setOnClickListener(v -> open(TrainLessonActivity.class));
        view.findViewById(R.id.tv_home_train_project).setOnClickListener(v -> open(TrainProjectActivity.class));
        return view;
    }

    /**
     * Each target is started with no extras and no result expected.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(getActivity(), screen));
    }
}
