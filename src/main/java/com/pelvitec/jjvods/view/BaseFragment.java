/*
 * Subclasses may call the ad hooks at any time, since they do nothing. goToVip opens VipActivity
 * with request code 1, and the result comes back to this fragment's onActivityResult.
 */
package com.pelvitec.jjvods.view;

import android.content.Intent;
import android.view.ViewGroup;

/**
 * BaseFragment2 with the ad slots and the way to the VIP page. The ad service is not part of
 * this build: the ad calls show nothing.
 */
public abstract class BaseFragment extends BaseFragment2 {

    protected void refreshAd(ViewGroup container) {
    }

    protected void setTTBannerADView(ViewGroup container) {
    }

    protected void loadFullAd(String codeId, int orientation) {
    }

    protected void goToVip() {
        startActivityForResult(new Intent(getActivity(), VipActivity.class), 1);
    }
}
