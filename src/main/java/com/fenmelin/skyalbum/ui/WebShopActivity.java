/*
 * Hosts a shop web page in a WebView and gives that page a JavaScript bridge named appNative,
 * through which it can read the signed-in user's uid and token as JSON. initData configures the
 * WebView and installs two clients: one records the URL of each page as it starts loading, and the
 * other shows or hides a progress dialog. It then loads the shop URL taken from preferences. The
 * bridge answers only while the recorded page shares scheme, host and port with that shop URL.
 * login_type and login_Phone sign in again with a synchronous request and store the returned
 * profile in preferences. They return the same uid/token JSON, and when the server rejects the
 * login, login clears the profile and opens the login screen.
 */
package com.fenmelin.skyalbum.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.progress.DefaultProgressListener;
import com.fenmelin.skyalbum.http.progress.UploadFileRequestBody;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.ImageHelper;
import com.fenmelin.skyalbum.utils.ImageUtil;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.SystemUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class WebShopActivity extends StepActivity implements View.OnClickListener {
	public static final String TITLESTR = "titleStr";
	public static final String WEBURL = "weburl";
	private TransProgressBar progressBar;
	static BitmapFactory.Options options_img;
	private JsInterface jsInterface;
	private WebView mWebView;
	private String titleStr;
	private String weburl;
	/**
	 * Written on the UI thread by onPageStarted and read by getUser, which the WebView calls on
	 * its own background thread. volatile makes each read see the latest page URL.
	 */
	private volatile String pageUrl;
	/**
	 * Shared result slot for the login methods. login_type resets it to "" and login_Phone writes
	 * into it, so its value is only meaningful right after one of those calls returns.
	 */
	String retStr = "";
    String err_msg;  
    private TextView back;
	private TextView title;
	private TextView action;
	/**
	 * Handler given to the upload progress listener built in login_type; incoming messages are
	 * dispatched on arg1.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				if(msg.what>0){
        	    	
        	    }
				break;

			default:
				break;
			}
		};
	};
	@Override
	protected void createContent() {
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.webshoplayout);
		// Created here so that the instance already exists when initData registers it with the
		// WebView.
		jsInterface=new JsInterface();
	}

	@Override
	protected void findViews() {
		mWebView=(WebView) findViewById(R.id.mwebview1);
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" }) @Override
	protected void initData() {
		 titleStr=getIntent().getStringExtra(TITLESTR);
		 weburl=getIntent().getStringExtra(WEBURL);
		 back.setVisibility(View.VISIBLE);
		 action.setVisibility(View.INVISIBLE);
		 // Replaces the intent's URL with the shop URL stored in preferences. This one value is
		 // both the page that gets loaded and the origin that isShopPage compares against.
		 weburl = JPrefreUtil.getInstance(this).getShopwebUrl();
		progressBar=new TransProgressBar(this);
		if(titleStr!=null){
			title.setText(""+titleStr);
		}
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(true); 
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true); 
        // LOAD_NO_CACHE makes every load fetch from the network, so the shop never shows stale
        // pages.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        // Together with the wide viewport above, overview mode scales the page so that its full
        // width fits the screen.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        
        // Page scripts reach the bridge as window.appNative; only methods annotated with
        // @JavascriptInterface are callable from JavaScript.
        mWebView.addJavascriptInterface(jsInterface, "appNative");
		mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	 // Returning the default (false) keeps link navigation inside this WebView instead
            	 // of handing it to an external browser.
            	 return super.shouldOverrideUrlLoading(view, url); 
            }
            @Override
            public void onPageFinished(WebView view, String url) {
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	// Runs at the start of every navigation, redirects included, so that getUser
            	// checks the page that is actually loading now.
            	pageUrl = url;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
            		SslError error) { 
            	// reject pages with invalid certificates
            	handler.cancel(); 
            }
            
        }
        );
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The dialog is shown while progress is below 50 and dismissed from 50 upward. For
				// example, an update at 30 shows it and an update at 80 hides it. show is called
				// again on every update below 50.
				if(newProgress<50){
					progressBar.show();
				}else{
					if(progressBar!=null){
						progressBar.dismiss();
					}
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		Log.e("webview", "weburl="+weburl);
		mWebView.loadUrl(weburl);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		action.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// The back button first walks the WebView's history and closes the screen only when
			// there is no earlier page.
			if(mWebView != null && mWebView.canGoBack()) {  
				mWebView.goBack();
			}else{
				closeOpration();
			}
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Life_UM028");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Life_UM028");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The WebView is detached from its parent before destroy, then nulled so that the null
		// checks in onClick skip it.
		if(mWebView!=null){
			((ViewGroup) mWebView.getParent()).removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

	/**
	 * Only scheme and host (both case-insensitive) and port are compared; the path and query are
	 * ignored. Uri.getPort returns -1 when no port is written, so a URL with an explicit ":443"
	 * does not match a shop URL that omits it (443 vs -1). A null page URL or a null shop URL
	 * gives false.
	 */
	private boolean isShopPage(String url) {
		if (url == null || weburl == null) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri shop = Uri.parse(weburl);
		return page.getScheme() != null && page.getScheme().equalsIgnoreCase(shop.getScheme())
				&& page.getHost() != null && page.getHost().equalsIgnoreCase(shop.getHost())
				&& page.getPort() == shop.getPort();
	}

	private class JsInterface {
		@JavascriptInterface
		public String getUser() {
			String retStr="";
			// Pages from any other origin receive an empty string instead of credentials.
			if (!isShopPage(pageUrl)) {
				return retStr;
			}
			JSONObject jsonstr=new JSONObject();
			try {
				// JSON of the form {"uid":…,"token":…} is returned only when a non-empty token is
				// stored; otherwise the result stays "".
				if(JPrefreUtil.getInstance(WebShopActivity.this).getToken()!=null&&JPrefreUtil.getInstance(WebShopActivity.this).getToken().length()>0){
					jsonstr.put("uid", JPrefreUtil.getInstance(WebShopActivity.this).getUid());
					jsonstr.put("token",JPrefreUtil.getInstance(WebShopActivity.this).getToken());
					retStr=jsonstr.toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return retStr;
		}
	}
	/**
	 * Signs in again without user input and returns the uid/token JSON, or "" on failure. The work
	 * runs synchronously through Retrofit's execute, so the caller's thread blocks until the
	 * server replies. The login type "Phone" goes through login_Phone; every other value does a
	 * third-party login with a multipart form.
	 */
	public String login_type(){
		String imei=SystemUtils.getIMEI(this);
		retStr="";
		if(JPrefreUtil.getInstance(WebShopActivity.this).getLogin_type().equals("Phone")){
			retStr=login_Phone();
		}else{
			MultipartBody.Builder builder=new MultipartBody.Builder();
			builder.setType(MultipartBody.FORM);
			// The avatar part is read from this fixed path. If the file is missing, the default
			// avatar drawable is first saved under the name loadicon.jpg, and then the part is
			// added.
			File file=new File("/sdcard/fenmelin/pics/loadicon.jpg");
			options_img = new BitmapFactory.Options();  
            options_img.inJustDecodeBounds = true;  
            UploadFileRequestBody requestBody=new UploadFileRequestBody(file, new DefaultProgressListener(mHandler,1));
            if(file.exists()){
            	builder.addFormDataPart("icon", file.getName(), requestBody);
            }
            else {
            	ImageHelper.savaBitmap(ImageUtil.drawableToBitmap(getResources().getDrawable(R.drawable.boy_normal)), "loadicon.jpg");
            	builder.addFormDataPart("icon", file.getName(), requestBody);
    		}
            // The ""+ prefix turns each stored value into text; a null value becomes the string
            // "null".
            builder.addFormDataPart("third_party_id", ""+JPrefreUtil.getInstance(this).getThird_id());  
            builder.addFormDataPart("third_party_type", ""+JPrefreUtil.getInstance(this).getThird_type());  
            builder.addFormDataPart("nickname", JPrefreUtil.getInstance(this).getNickname());  
            builder.addFormDataPart("gender", ""+JPrefreUtil.getInstance(this).getThird_gender());
            builder.addFormDataPart("third_party_token", ""+JPrefreUtil.getInstance(this).getThird_Token());
            try {
				ApplicationInfo appInfo = this.getPackageManager()
				        .getApplicationInfo(this.getPackageName(),
				                PackageManager.GET_META_DATA);
				// Reads the channel from the manifest meta-data key UMENG_CHANNEL and adds
				// channel_type only when that key is present.
				String msg=appInfo.metaData.getString("UMENG_CHANNEL");
				if(msg!=null){
					builder.addFormDataPart("channel_type", msg);
				}
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			try {
				// Any failure here (network error, null body, bad JSON) is caught below and leaves
				// retStr at "".
				Response<ResponseBody> rs=ServiceHttpsApi.getInstance(this).getServiceContract().loginThird(imei,builder.build()).execute();
				JSONObject jsonObject=new JSONObject(rs.body().string());
				// A ret_code of zero or more means success. optInt returns 0 when the key is
				// missing, so a reply without ret_code also counts as success.
				if(jsonObject.optInt("ret_code")>=0){
					JPrefreUtil.getInstance(WebShopActivity.this).setNickname(jsonObject.optJSONObject("user").optString("nickname"));
					JPrefreUtil.getInstance(WebShopActivity.this).setUid(jsonObject.optJSONObject("user").optString("uid"));
					JPrefreUtil.getInstance(WebShopActivity.this).setSkyid(jsonObject.optJSONObject("user").optString("name"));
					JPrefreUtil.getInstance(WebShopActivity.this).setGender(jsonObject.optJSONObject("user").optInt("gender"));
					JPrefreUtil.getInstance(WebShopActivity.this).setUserbirthday(jsonObject.optJSONObject("user").optString("birthday"));
					// The token is read from the top level of the reply, not from the user object,
					// unlike the other fields.
					JPrefreUtil.getInstance(WebShopActivity.this).setToken(jsonObject.optString("token"));
					JPrefreUtil.getInstance(WebShopActivity.this).setUserhead(jsonObject.optJSONObject("user").optString("icon_image_uri"));
					JPrefreUtil.getInstance(WebShopActivity.this).setFollowers_count(jsonObject.optJSONObject("user").optInt("followers_count"));
					JPrefreUtil.getInstance(WebShopActivity.this).setFollowing_count(jsonObject.optJSONObject("user").optInt("following_count"));
					JPrefreUtil.getInstance(WebShopActivity.this).setDescription(jsonObject.optJSONObject("user").optString("description"));
					JSONObject jsonstr=new JSONObject();
					// The token is read back from preferences, so an empty token in the reply
					// still yields "".
					if(JPrefreUtil.getInstance(WebShopActivity.this).getToken()!=null&&JPrefreUtil.getInstance(WebShopActivity.this).getToken().length()>0){
						jsonstr.put("uid", JPrefreUtil.getInstance(WebShopActivity.this).getUid());
						jsonstr.put("token",JPrefreUtil.getInstance(WebShopActivity.this).getToken());
						retStr=jsonstr.toString();
					}else{
						retStr="";
					}
				}else{
					ToastUtils.showShortToast("登录信息过期，请重新登录");
					// On rejection the stored profile is wiped and the login screen is opened, and
					// the method returns "".
					login();
					retStr="";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return retStr;
	}
	/**
	 * Logs in with the phone number and password stored in preferences and fills preferences the
	 * same way as the third-party branch. A non-2xx HTTP status shows the expired-login toast and
	 * returns "" without clearing the profile. A null body also returns "".
	 */
	private String login_Phone(){
		final String mobile=JPrefreUtil.getInstance(WebShopActivity.this).getPhonenumber();
		final String password=JPrefreUtil.getInstance(WebShopActivity.this).getPassword();
		final String os="android";
		final String imei=SystemUtils.getIMEI(this);
		LogUtils.e("fffffffff", "mobile="+mobile+"  os="+os+"  imei="+imei );
		try {
			Response<ResponseBody> rs=ServiceHttpsApi.getInstance(WebShopActivity.this).getServiceContract().login(mobile,password,os,imei).execute();
			if(rs.isSuccessful()){
				if(rs.body()!=null){
					JSONObject jsonObject=new JSONObject(rs.body().string());
					if(jsonObject.optInt("ret_code")>=0){
						JPrefreUtil.getInstance(WebShopActivity.this).setNickname(jsonObject.optJSONObject("user").optString("nickname"));
						JPrefreUtil.getInstance(WebShopActivity.this).setUid(jsonObject.optJSONObject("user").optString("uid"));
						JPrefreUtil.getInstance(WebShopActivity.this).setSkyid(jsonObject.optJSONObject("user").optString("name"));
						JPrefreUtil.getInstance(WebShopActivity.this).setGender(jsonObject.optJSONObject("user").optInt("gender"));
						JPrefreUtil.getInstance(WebShopActivity.this).setUserbirthday(jsonObject.optJSONObject("user").optString("birthday"));
						JPrefreUtil.getInstance(WebShopActivity.this).setToken(jsonObject.optString("token"));
						JPrefreUtil.getInstance(WebShopActivity.this).setUserhead(jsonObject.optJSONObject("user").optString("icon_image_uri"));
						JPrefreUtil.getInstance(WebShopActivity.this).setFollowers_count(jsonObject.optJSONObject("user").optInt("followers_count"));
						JPrefreUtil.getInstance(WebShopActivity.this).setFollowing_count(jsonObject.optJSONObject("user").optInt("following_count"));
						JPrefreUtil.getInstance(WebShopActivity.this).setDescription(jsonObject.optJSONObject("user").optString("description"));
						JSONObject jsonstr=new JSONObject();
						if(JPrefreUtil.getInstance(WebShopActivity.this).getToken()!=null&&JPrefreUtil.getInstance(WebShopActivity.this).getToken().length()>0){
							jsonstr.put("uid", JPrefreUtil.getInstance(WebShopActivity.this).getUid());
							jsonstr.put("token",JPrefreUtil.getInstance(WebShopActivity.this).getToken());
							retStr=jsonstr.toString();
						}else{
							retStr="";
						}
					}else{
						ToastUtils.showShortToast("登录信息过期，请重新登录");
						login();
						retStr="";
					}
				}else{
					retStr="";
				}
			}else{
				ToastUtils.showShortToast("登录信息过期，请重新登录");
				return"";
			}
		} catch (Exception e) {
			e.printStackTrace();
			retStr="";
			Log.e("error->:", "", e);
		}
				
		return retStr;
	}
	/**
	 * Sets Constants.ISREFRESH and resets every stored profile field to an empty string, 0 or
	 * false. It then starts LoginActivity with the request code MyCallBack2.HTTPLOGIN_RETURN.
	 */
	private void login() {
		Constants.ISREFRESH=true;
		JPrefreUtil.getInstance(WebShopActivity.this).setUid("");
		JPrefreUtil.getInstance(WebShopActivity.this).setSkyid("");
		JPrefreUtil.getInstance(WebShopActivity.this).setNickname("");
		JPrefreUtil.getInstance(WebShopActivity.this).setToken("");
		JPrefreUtil.getInstance(WebShopActivity.this).setUserhead("");
		JPrefreUtil.getInstance(WebShopActivity.this).setGender(0);
		JPrefreUtil.getInstance(WebShopActivity.this).setUserbirthday("");
		JPrefreUtil.getInstance(WebShopActivity.this).setFollowers_count(0);
		JPrefreUtil.getInstance(WebShopActivity.this).setFollowing_count(0);
		JPrefreUtil.getInstance(WebShopActivity.this).setDescription("");
		JPrefreUtil.getInstance(WebShopActivity.this).setIs_Invitation(false);
		JPrefreUtil.getInstance(WebShopActivity.this).setNew_unread_msg(0);
		Intent intent=new Intent(WebShopActivity.this, LoginActivity.class);
		startActivityForResult(intent, MyCallBack2.HTTPLOGIN_RETURN);
		
	}
}
