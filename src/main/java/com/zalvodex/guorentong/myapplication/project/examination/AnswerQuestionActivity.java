package com.zalvodex.guorentong.myapplication.project.examination;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * The essay answer in full screen: edits the text the essay page passed (answerContentFlag);
 * "完成" hands the text back as an event of the caller's fromTag and closes.
 */
public class AnswerQuestionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int fromTag = getIntent().getIntExtra("fromTag", 0);
        EditText answer = new EditText(this);
        answer.setId(android.R.id.edit);
        answer.setText(getIntent().getStringExtra("answerContentFlag"));
        TextView done = new TextView(this);
        done.setText(R.string.complete);
        done.setPadding(32, 32, 32, 32);
        done.setOnClickListener(v -> {
            EventBus.getDefault().post(new EventMessage<>(fromTag, answer.getText().toString()));
            finish();
        });
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(done);
        page.addView(answer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(page);
    }
}
