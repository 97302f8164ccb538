/*
 * The sections of one of my open classes, under OpenClassStudyActivity's header: its requirement
 * conditions, communication, exams and homework. An open class holds none of them, so each row
 * opens RequireConditionActivity, which explains the empty section (tags 11, 10, 9 and 8).
 */
package com.zalvodex.guorentong.myapplication.openLesson;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalvodex.guorentong.myapplication.R;

public class FragmentMyClassDetail extends Fragment {

    private static final int[] SECTIONS = {R.id.tv_class_require_condition, R.id.tv_class_communication,
            R.id.tv_class_exam, R.id.tv_class_homework};
    private static final int[] EMPTY_TAGS = {11, 10, 9, 8};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_class_detail, container, false);
        for (int i = 0; i < SECTIONS.length; i++) {
            final int tag = EMPTY_TAGS[i];
            view.findViewById(SECTIONS[i]).setOnClickListener(v -> startActivity(
                    new Intent(getActivity(), RequireConditionActivity.class).putExtra("openCLassEmptyTag", tag)));
        }
        return view;
    }
}
