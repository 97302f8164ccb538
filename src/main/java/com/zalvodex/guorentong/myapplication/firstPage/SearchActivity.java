package com.zalvodex.guorentong.myapplication.firstPage;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;
import history.SearchHistoryManager;

/**
 * The search screen of the list screens (training projects, training lessons, discussions, lives,
 * open studios). The opener passes "fromTag": its own tag while no keyword is applied, a second
 * tag while one is; the chosen keyword goes back in "searchTitle" with RESULT_OK. Each list keeps
 * its last ten keywords (SearchHistoryManager, under the list's first tag). An empty search clears
 * an applied keyword, and is refused when there is none.
 */
public class SearchActivity extends AppCompatActivity {
    /** The tags that openers pass while a keyword is applied, each with the tag of its list. */
    private static final int[][] KEYWORD_TAGS = {{73, 72}, {36, 26}, {33, 32}, {76, 75}, {62, 61}};

    private EditText searchText;
    private ListView historyList;
    private SearchHistoryManager historyManager;
    private final List<String> history = new ArrayList<>();
    private int historyType;
    private boolean keywordApplied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        historyType = getIntent().getIntExtra("fromTag", 0);
        for (int[] tags : KEYWORD_TAGS) {
            if (tags[0] == historyType) {
                historyType = tags[1];
                keywordApplied = true;
            }
        }
        historyManager = new SearchHistoryManager(this);
        searchText = findViewById(R.id.et_search);
        historyList = findViewById(R.id.lv_search_history);
        historyList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, history));
        historyList.setOnItemClickListener((parent, view, position, id) -> search(history.get(position)));
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(searchText.getText().toString());
                return true;
            }
            return false;
        });
        findViewById(R.id.tv_search).setOnClickListener(v -> search(searchText.getText().toString()));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.tv_clear_history).setOnClickListener(v -> {
            historyManager.deleteByType(historyType);
            showHistory();
        });
        showHistory();
    }

    private void showHistory() {
        history.clear();
        for (SearchHistoryBean bean : historyManager.getRecentSearchesByType(historyType)) {
            history.add(bean.getSearchName());
        }
        ((ArrayAdapter<?>) historyList.getAdapter()).notifyDataSetChanged();
    }

    private void search(String keyword) {
        keyword = keyword.trim();
        if (keyword.isEmpty()) {
            if (!keywordApplied) {
                CommonUtils.showToast(this, getString(R.string.search_hint));
                return;
            }
        } else {
            // The keyword moves to the top of its list's history.
            historyManager.deleteByNameAndType(keyword, historyType);
            historyManager.insert(new SearchHistoryBean(null, keyword, historyType));
        }
        setResult(RESULT_OK, new Intent().putExtra("searchTitle", keyword));
        finish();
    }
}
