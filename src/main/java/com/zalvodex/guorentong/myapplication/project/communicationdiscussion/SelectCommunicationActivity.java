/*
 * Shows a searchable list of diary categories passed in through the intent and returns the chosen
 * one to the caller. onCreate reads the list and the current category id from the extras, then
 * wires the list to a header/footer adapter. It then attaches a text watcher that rebuilds a
 * filtered list on every edit. Picking a row sets RESULT_OK with the selected flag under
 * "diarySelectFlag" and closes the screen.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.DiaryType;
import com.zalvodex.guorentong.myapplication.widget.CustomEditText;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.LogUtils;

import listener.OnDiarySelectListener;

import app.util.ClickUtils;

public class SelectCommunicationActivity extends BaseLoadingActivity {
    public static final java.lang.String TAG = "SelectCommunicationActivity";
    @BindView(R.id.rv_discuss)
    public RecyclerView rvDiscuss;
    @BindView(R.id.et_select_name)
    public CustomEditText etSelectName;

    public LinearLayoutManager layoutManager;
    public RecyclerViewHeaderFooterAdapter adapter;
    public SelectCommunicationIntermediary intermediary;

    public EditText editText;
    public View clearIcon;

    /**
     * Full category list from the intent. Filtering builds new lists and never modifies this one.
     */
    public List<DiaryType> diaryTypes;
    /**
     * Read with "-2" as the default when the intent has no categoryId, then passed to the row
     * binder.
     */
    public String categoryId;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_select_communication;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // The adapter and the search filter both read diaryTypes, so it must be filled before
        // either is set up.
        initData();//数据一定要在搜索前赋值
        initAdapter();

        initSearch();

    }

    @Override
    public void closeActivity() {
        super.closeActivity();
        // Runs the base class's closing work first, then leaves through the back-press path.
        this.onBackPressed();
    }

    private void initView() {
        titleText.setText("选择分类");
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // The extras must hold "diaryTypeList". The log call below reads the list, so it must be
        // non-null.
        diaryTypes = (List<DiaryType>) extras.getSerializable("diaryTypeList");
        categoryId = extras.getString("categoryId", "-2");

        LogUtils.logd("TAG","diaryTypeList==="+diaryTypes.toString());
    }

    private void initAdapter() {
        layoutManager = new LinearLayoutManager(this);
        intermediary = new SelectCommunicationIntermediary(this, diaryTypes, categoryId);

        rvDiscuss.setLayoutManager(layoutManager);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        rvDiscuss.setAdapter(adapter);
        intermediary.setOnSelectListener(new OnDiarySelectListener() {
            @Override
            public void onSelect(View v, String flag) {
                // Repeated taps within the fast-click window are ignored, so only one result is
                // returned.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Intent dataIntent = new Intent();
                dataIntent.putExtra("diarySelectFlag", flag);
                setResult(Activity.RESULT_OK, dataIntent);
                closeActivity();
            }
        });
    }

    private void initSearch() {
        editText = etSelectName.getEditText();
        clearIcon = etSelectName.findViewById(R.id.iv_cet_icon);

        // The keyboard shows a search action and input stays on one line. Filtering itself runs on
        // text change, not on that action.
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setSingleLine(true);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString();
                // Filtering happens on every keystroke, using the whole current text.
                filterDiaryTypes(keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void filterDiaryTypes(String keyword) {
        List<DiaryType> keywordDiaryTypes = new ArrayList<>();
        for (DiaryType types : diaryTypes) {
            // Case-sensitive substring match. An empty keyword matches every name, so clearing the
            // box restores the full list. For names "Safety" and "Quality", the keyword "al" keeps
            // only "Quality".
            if (types.getName().contains(keyword)) {
                keywordDiaryTypes.add(types);
            }
        }
        // Hands the filtered list to the row binder and redraws every row.
        intermediary.setData(keywordDiaryTypes);
        adapter.notifyDataSetChanged();
    }

}
