/*
 * Reuses the search layout as a link box. initView finds the field and button. initData fills the
 * field from the url argument and, on a click, hands the trimmed link to
 * MainActivity.showMovFragment with 0 as the first argument.
 */
package com.pelvitec.jjvods.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvitec.jjvods.R;
import com.pelvitec.jjvods.util.TToast;

/**
 * A link box, filled from the "url" argument, whose button opens the link on the movie page.
 */
public class ParseFragment extends BaseFragment {

    private EditText linkEt;
    private Button parseBtn;

    static ParseFragment getNewInstance(String url) {
        ParseFragment fragment = new ParseFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search;
    }

    @Override
    protected void initView(View container, Bundle savedInstanceState) {
        linkEt = container.findViewById(R.id.search_et);
        parseBtn = container.findViewById(R.id.search_btn);
    }

    @Override
    protected void initData() {
        // A missing url argument leaves the field empty, because TextView shows null text as
        // nothing.
        linkEt.setText(getArguments().getString("url"));
        parseBtn.setText("解析");
        parseBtn.setOnClickListener(v -> {
            String link = linkEt.getText().toString().trim();
            // Input of only spaces counts as empty once trimmed.
            if (link.isEmpty()) {
                TToast.show(getActivity(), "请输入链接");
                return;
            }
            ((MainActivity) getActivity()).showMovFragment(0, link, true);
        });
    }
}
