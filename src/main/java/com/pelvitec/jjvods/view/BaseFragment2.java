/*
 * Template for fragments. onCreateView inflates getLayoutId without attaching it to the container.
 * It then calls initView to look up views and initData to fill them, in that order, so initData
 * can rely on the fields initView sets.
 */
package com.pelvitec.jjvods.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view, savedInstanceState);
        initData();
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View container, Bundle savedInstanceState);

    protected abstract void initData();
}
