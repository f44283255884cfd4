/*
 * Lets the user type a video address and play it inline in a MyJzvdStd player backed by
 * JZMediaExo, with ads shown above and below. initView binds the views and hides both players, and
 * it must run before initData. initData sets up a hidden WebView, reads the "has_score" flag from
 * the "config" preferences and wires the play button. A press goes through gotoPlay to doPlay,
 * which starts the player. The WebView client copies each navigated address into the input field
 * and hides ad elements once a page finishes; a rating dialog can open the store page and persist
 * the flag.
 */
package com.pelvitec.jjvods.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.pelvitec.jjvods.CustomMedia.JZMediaExo;
import com.pelvitec.jjvods.CustomMedia.MyJzvdStd;
import com.pelvitec.jjvods.MyApplication;
import com.pelvitec.jjvods.R;
import com.pelvitec.jjvods.util.ADFilterTool;
import com.pelvitec.jjvods.util.TagUtil;
import com.pelvitec.jjvods.widget.PayDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class OnLineFragment extends BaseFragment{
	public WebView webview;
	private Context context;
	private EditText et_url;
	private Button btn_play;
	private String video_url;
	/**
	 * Bound and hidden in initView; playback here goes through jz_video, and this player is
	 * otherwise only checked in onStop.
	 */
	private JCVideoPlayerStandard player;
	/**
	 * Set only when the sample address is entered, and it keeps the address as typed before it is
	 * replaced.
	 */
	private String videoName="";
	private ViewGroup container;
	private ViewGroup container_bottom;
	private MyJzvdStd jz_video;
	private String homeUrl;

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	public static final String HAS_SCORE = "has_score";
	/**
	 * Mirrors the HAS_SCORE preference: it is read in initData and reread after gotoMarket writes
	 * it.
	 */
	private boolean hasScore;

	static OnLineFragment newInstance() {
		return new OnLineFragment();
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
		// The hosting activity serves as the context for preferences, toasts and the ad-hiding
		// script's resources.
		context = getActivity();
		webview=container.findViewById(R.id.webview);
		btn_play=container.findViewById(R.id.btn_play);
		et_url=container.findViewById(R.id.et_url);
		this.container=container.findViewById(R.id.container);
		this.container_bottom=container.findViewById(R.id.container_bottom);
	   this.player=container.findViewById(R.id.player_jc_video);
	   player.setVisibility(View.GONE);
	   jz_video=container.findViewById(R.id.jz_video);
	    jz_video.setVisibility(View.GONE); 
	    // Keeps the keyboard closed when the screen opens, even though et_url can take focus.
	    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected void initData() {
		// initWebView uses the webview bound in initView, so initView must already have run.
		initWebView();

		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		editor = sp.edit();
		// Defaults to false when the key has never been written.
		hasScore = sp.getBoolean(HAS_SCORE, false);

		btn_play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The top ad container is refreshed on every press, before the input is checked,
				// so even an empty press refreshes it.
				refreshAd(OnLineFragment.this.container);
				video_url=et_url.getText().toString().trim();
				// A known sample address is swapped for a playable download, chosen by the
				// "is_hide_lianjie" tag from ADFilterTool, and the typed text is kept in
				// videoName.
				if(video_url.equals("rtsp://184.72.239.149/vod/mp4://BigBuckBunny_175k.mov")){
					if(ADFilterTool.isTagEnable(MyApplication.getAppContext(), "is_hide_lianjie")){
						video_url="https://download.blender.org/peach/bigbuckbunny_movies/BigBuckBunny_640x360.m4v";
					}else{
						video_url="http://xgplayer.com/BigBuckBunny_640x360.m4v";
					}
					videoName= "rtsp://184.72.239.149/vod/mp4://BigBuckBunny_175k.mov";
				}
				// Runs after the swap, so only a blank field reaches this toast; trim() has
				// already turned whitespace-only input into an empty string.
				if(TextUtils.isEmpty(video_url)){
					Toast.makeText(context, "请输入网址", Toast.LENGTH_LONG).show();
					return;
				}
				//检查视频播放
				if(!hasScore){
					gotoPlay(video_url);
				}else {
					gotoPlay(video_url);
				}
				
			}
		});

		// Ads are requested once during setup: the top container first, then a banner in the
		// bottom container, then a full-screen ad.
		refreshAd(this.container);
		setTTBannerADView(this.container_bottom);
		loadFullAd("YOUR_AD_SLOT_ID", 1);
	}

	private void initWebView() {
		WebSettings setting = webview.getSettings();
		// JavaScript must stay enabled, because onPageFinished injects its ad-hiding script
		// through javascript: URLs.
		setting.setJavaScriptEnabled(true);
		setting.setAllowFileAccess(true);//设置可以访问文件
		setting.setBuiltInZoomControls(true); //设置支持缩放
		setting.setBuiltInZoomControls(false);//隐藏原生的缩放控件
		setting.setJavaScriptEnabled(true);//支持js
		setting.setUseWideViewPort(true);//扩大比例的缩放
		setting.setLoadWithOverviewMode(true);//自适应屏幕
		setting.setDomStorageEnabled(true);
		
		webview.setWebChromeClient(new WebChromeClient());
		homeUrl="file:///android_asset/123.html";

		webview.setWebViewClient(new MyWebViewClient(getActivity(), homeUrl));
		webview.setVisibility(View.GONE); //隐藏web
	}

	private class MyWebViewClient extends WebViewClient {
		private Context context;

		private String homeurl;

		public MyWebViewClient(Context context, String homeurl) {
			this.context = context;
			this.homeurl = homeurl;
		}

		public MyWebViewClient(Context context) {
			this.context = context;

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is copied into et_url, so a later press on play uses the page's
			// latest address.
			et_url.setText(url);
			Log.i("qing", "shouldOverrideUrlLoading..."+url);
			// The default returns false, which lets the WebView load the address itself.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// This call needs a JavaScript interface registered under the name java_obj, which
			// receives the page's full markup wrapped in head tags.
			view.loadUrl("javascript:window.java_obj.getSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			// This load defines hideAdByClassName, and the next load calls it, so the two must
			// stay in this order.
			view.loadUrl(getClearAdDivJsByClassName(context));
			view.loadUrl("javascript:hideAdByClassName();");
		}
	}

	/**
	 * Builds one javascript: URL that defines hideAdByClassName without calling it.
	 */
	public String getClearAdDivJsByClassName(Context context){
		String[] classNames=context.getResources().getStringArray(R.array.adBlockClass);
		String function = "javascript:function hideAdByClassName() {";
		for(int i=0;i<classNames.length;i++){
			// Each class name gets its own numbered variable, so for names a and b the body
			// declares adDiv0 and adDiv1 and sets display to none on every element of each class.
			function+= "var adDiv"+i+"= document.getElementsByClassName('"+classNames[i]+"');" +
					"if(adDiv"+i+" != null){var x; " +
					"for (x = 0; x < adDiv"+i+".length; x++) {" +
					"adDiv"+i+"[x].style.display='none';}}";
		}
		// Then hides the page's last section element when the first b inside it reads "友情链接：".
		function+="var sectionEms = document.getElementsByTagName(\"section\");" +
				"if(sectionEms!=null){var sectionEm = sectionEms[sectionEms.length-1];" +
				"if(sectionEm.getElementsByTagName(\"b\")[0].innerHTML==\"友情链接：\"){" +
				"sectionEm.style.display='none';" +
				"}}";
		function=function+"}";
		return function;
	}
	
	/**
	 * 进入播放
	 */
	private void gotoPlay(String video_url){
		if(video_url!=null&&!TextUtils.isEmpty(video_url)&&video_url.equals("http://xgplayer.com/BigBuckBunny_640x360.m4v")){
			doPlay(video_url);
		}else{
			doPlay(video_url);
		}
		
	}
	/**
	 * Incremented on every doPlay call, starting from 1.
	 */
	int i=1;

	/**
	 * 访问播放
	 */
	private void doPlay(String video_url) {
		i++;
		if(!TextUtils.isEmpty(video_url)){

			// The same player is set up again on each press with the new address and an empty
			// title, and JZMediaExo is chosen as its media engine before it starts.
			jz_video.setUp(video_url,  "");
			jz_video.setMediaInterface(JZMediaExo.class);
			jz_video.setVisibility(View.VISIBLE);
			jz_video.startVideo();
		}else{
			// From the play button this branch is not reached, because onClick already returns on
			// empty input.
			Snackbar.make(container, "无效解析链接", Snackbar.LENGTH_LONG)
					.setAction("Action", null).show();

		}
	}

	private void gotoMarket() {
		// Opens the store page for this app's own package.
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		// The flag is written as soon as the store intent starts, whether or not the user rates;
		// commit() writes synchronously before hasScore is reread.
		editor.putBoolean(HAS_SCORE, true);
		editor.commit();
		hasScore = sp.getBoolean(HAS_SCORE, false);
	
	}

	private void showVipDialog() {
		// Each button dismisses the dialog first; only the rating and pay buttons do more.
		final PayDialog payDialog = PayDialog.createDialog(getActivity());
		payDialog.show();
		payDialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()){
					case R.id.ok_hao_btn://点好评
						payDialog.dismiss();
						gotoMarket();
						break;
					case R.id.ok_fuliapp_btn://点推荐免费福利
						payDialog.dismiss();
						break;
					case R.id.ok_pay_btn://点付费
						payDialog.dismiss();
						goToVip();
					    break;
				}
			}
		});
	}

	
	@Override
	protected int getLayoutId() {
		return R.layout.online;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The next call casts the host to MainActivity, so any other host activity throws
		// ClassCastException here.
		TagUtil.TagDebug("---online Fragment onActivityResult---");
		((MainActivity)getActivity()).isShowAD();
	}
	/**---
	 * 释放掉视频 防止挂起
	 */
	@Override
	public void onStop() {
		super.onStop();
		// player is null only if initView never ran; otherwise every JCVideoPlayer video is
		// released when the fragment stops.
		if(player!=null){
			JCVideoPlayer.releaseAllVideos();
		}

	}
}
