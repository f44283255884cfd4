/*
 * Shares the search layout with ParseFragment and adds a history list. The list is filled from
 * MySharedPreferences when the view is made. Both the button and a tapped history row go through
 * search.
 */
package com.pelvitec.jjvods.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvitec.jjvods.R;
import com.pelvitec.jjvods.db.MySharedPreferences;
import com.pelvitec.jjvods.db.SettingParameter;
import com.pelvitec.jjvods.util.TToast;

/**
 * A search box over the search history; a search opens the movie page on the search address.
 */
public class SearchIndexFragment extends BaseFragment {

    private EditText searchEt;
    private Button searchBtn;
    private ListView historyList;

    static SearchIndexFragment getNewInstance() {
        return new SearchIndexFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search;
    }

    @Override
    protected void initView(View container, Bundle savedInstanceState) {
        searchEt = container.findViewById(R.id.search_et);
        searchBtn = container.findViewById(R.id.search_btn);
        historyList = container.findViewById(R.id.search_list);
    }

    @Override
    protected void initData() {
        searchBtn.setText("搜索");
        searchBtn.setOnClickListener(v -> search(searchEt.getText().toString().trim()));
        // The history is read once here, when the view is made.
        historyList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                new MySharedPreferences().getSearchList()));
        historyList.setOnItemClickListener((parent, view, position, id) ->
                search((String) parent.getItemAtPosition(position)));
    }

    /**
     * Empty input shows a toast, and nothing is saved or opened. Otherwise the word is saved to
     * history and appended, unencoded, to the search address from SettingParameter. MainActivity
     * then shows that address with 11 as the first argument.
     */
    private void search(String word) {
        if (word.isEmpty()) {
            TToast.show(getActivity(), "请输入搜索内容");
            return;
        }
        new MySharedPreferences().saveSearchHistory(word);
        ((MainActivity) getActivity()).showMovFragment(11, new SettingParameter().getYunBos() + word, true);
    }
}
