/*
 * Turns the integer ret_code of a server response into a user-facing message and acts on it.
 * Depending on the code it shows a toast, forces a fresh login, closes the current screen, or
 * silently logs in again and resumes the caller. Each constructor stores its Context, callback and
 * a TokenType flag in static fields, then runs getMessage (TokenType 0) or getMessageUP (TokenType
 * 1). The re-login requests are asynchronous and read those statics when they complete, so a later
 * constructor call changes what an earlier pending request will use. A successful re-login
 * refreshes the stored profile and token, then calls Rentok or RentokUP so the caller can retry.
 */
package com.fenmelin.skyalbum.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.help.MResource;
import com.fenmelin.skyalbum.http.HttpSSL;
import com.fenmelin.skyalbum.http.NetworkParameters;
import com.fenmelin.skyalbum.http.Urls;
import com.fenmelin.skyalbum.ui.LoginActivity;
import com.fenmelin.skyalbum.ui.PhotoInfoActivity;
import com.fenmelin.skyalbum.utils.FileUtils;
import com.fenmelin.skyalbum.utils.ImageHelper;
import com.fenmelin.skyalbum.utils.ImageUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpReturnCode {
	/**
	 * Used by every static method and every request callback below, and replaced by each
	 * constructor.
	 */
	private static Context context;
	/**
	 * err_msg and ret_code hold the result of the latest getMessage or getMessageUP call;
	 * login_Phone also overwrites err_msg for codes -36 and -37.
	 */
	static String err_msg;
	static int ret_code;
	/**
	 * Called after a successful silent re-login when TokenType is 0; the StepActivity constructor
	 * sets it to null, so that path resumes nothing.
	 */
	public static ReturnToken returnToken;
	public static ReturnTokenUP returnTokenup;
	public static final String SUCCESS = "0";
	/**
	 * 0 selects the getMessage path, which uses the progress bar; 1 selects the getMessageUP path.
	 * It decides which callback runs after re-login and whether the progress bar is touched.
	 */
	public static int TokenType = 0;
	/**
	 * Created only by the two TokenType 0 constructors; the TokenType 1 constructor leaves
	 * whatever instance was stored before.
	 */
	public static TransProgressBar progressBar;
	/**
	 * Request code used when login() launches LoginActivity.
	 */
	public static final int HTTPLOGIN_RETURN = 1112;

	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that first loads this class; for what 1003 it expects msg.obj to be a Bitmap.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1003:
					FileUtils.saveBitmap((Bitmap)msg.obj, "loadicon");
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Sets the shared state for the TokenType 0 path, with returnToken resumed after a silent
	 * re-login, and evaluates the response at once.
	 */
	public HttpReturnCode(Context mContext,JSONObject object, ReturnToken returnToken) {

		super();
		HttpReturnCode.context = mContext;
		HttpReturnCode.returnToken = returnToken;
		progressBar= new TransProgressBar(mContext);
		TokenType = 0;
		getMessage(mContext,object);

	}
	/**
	 * Sets TokenType 1 with returnTokenup as the resume callback and creates no progress bar,
	 * which is why the re-login callbacks skip the bar when TokenType is 1.
	 */
	public HttpReturnCode(Context mContext,JSONObject object, ReturnTokenUP returnTokenup) {
		super();
		HttpReturnCode.context = mContext;
		HttpReturnCode.returnTokenup = returnTokenup;
		TokenType = 1;
		getMessageUP(mContext,object);

	}
	/**
	 * Same as the first constructor but with no resume callback, so a silent re-login only
	 * refreshes stored credentials.
	 */
	public HttpReturnCode(final StepActivity context,JSONObject object) {
		super();
		HttpReturnCode.context = context;
		HttpReturnCode.returnToken = null;
		TokenType = 0;
		progressBar= new TransProgressBar(context);
		getMessage(context,object);
	}
	/**
	 * optInt returns 0 when ret_code is absent or not a number, so a response without the field
	 * counts as success. Unlisted codes, including positive ones such as 5, fall to the default
	 * case and toast a generic error. Returns the text chosen for the code, or for -14 the
	 * server's own err_msg.
	 */
	public static String getMessage(final Context context,JSONObject object){

		ret_code = object.optInt("ret_code");
		err_msg = object.optString("err_msg");
		switch (ret_code) {
			// Codes -37, -36 and -32 toast the reason, then clear the stored session and open the
			// login screen.
			case -37:
				err_msg="该用户已被删除";
				Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
				login();
				break;
			case -36:
				err_msg="由于非法操作，您的账号已被冻结，请联系客服QQ1234567890";
				Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
				login();
				break;
			case 0:
				err_msg="成功";
				break;
			case -32:
				err_msg="有人登录你账号请重新登录！";
				Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
				login();
				break;
			case -13:
				err_msg="您的系统时间异常，请调整您的时间";
				Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
				break;
			// Codes -12, -9 and several others below only set err_msg for the caller and show
			// nothing.
			case -12:
				err_msg="Accesskey错误";
				break;
			// -11 does not send the user to the login screen; it tries a background re-login with
			// the stored credentials.
			case -11:
				err_msg="出错了，请重新操作！！";
				login_type();
				break;
			case -6:
				err_msg="密码不正确";
				Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
				break;
			case -7:
				err_msg="用户手机号没有注册";
				Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
				break;
			case -8:
				err_msg="该手机号已注册";
				Toast.makeText(context,err_msg, Toast.LENGTH_SHORT).show();
				break;
			case -9:
				err_msg="必选参数请求为空";
				break;
			case -99:
				err_msg="服务器内部错误";
				Toast.makeText(context,err_msg, Toast.LENGTH_SHORT).show();
				break;
			case -41:
				err_msg="邀请码不存在";
				Toast.makeText(context,err_msg, Toast.LENGTH_SHORT).show();
				break;
			case -40:
				err_msg="该设备已被邀请";
				Toast.makeText(context,err_msg, Toast.LENGTH_SHORT).show();
				break;
			case -39:
				err_msg="该用户已被邀请";
				Toast.makeText(context,err_msg, Toast.LENGTH_SHORT).show();
				break;
			case -38:
				err_msg="图片上传错误";
				break;
			case -35:
				err_msg="已是最新版本";
				break;
			case -34:
				err_msg="参数格式校验错误";
				break;
			case -33:
				err_msg="NodeAtts信息重复上传";
				break;
			case -31:
				err_msg="手机号格式有误";
				Toast.makeText(context,err_msg, Toast.LENGTH_SHORT).show();
				break;
			case -30:
				err_msg="短信验证码失效";
				Toast.makeText(context,err_msg, Toast.LENGTH_SHORT).show();
				break;
			case -29:
				err_msg="发送短信频繁";
				Toast.makeText(context,err_msg, Toast.LENGTH_SHORT).show();
				break;
			case -28:
				err_msg="操作频繁";
				Toast.makeText(context,err_msg, Toast.LENGTH_SHORT).show();
				break;
			case -27:
				err_msg="验证码输入有误";
				Toast.makeText(context,err_msg, Toast.LENGTH_SHORT).show();
				break;
			case -26:
				err_msg="not supported on the number of ring.";
				break;
			case -25:
				err_msg="邀请码错误";
				break;
			case -24:
				err_msg="此条评论不存在";
				Toast.makeText(context,err_msg, Toast.LENGTH_SHORT).show();
				break;
			case -23:
				err_msg="评论id格式错误";
				break;
			case -22:
				err_msg="用户不存在";
				Toast.makeText(context,err_msg, Toast.LENGTH_SHORT).show();
				break;
			case -21:
				err_msg="故事不存在或已被删除";
				Toast.makeText(context,err_msg, Toast.LENGTH_SHORT).show();
				break;
			case -20:
				err_msg="当前版本不支持";
				break;
			case -19:
				err_msg="上传图片请求格式错误";
				break;
			case -18:
				err_msg="参数页数与行数超出范围";
				break;
			// -17 casts the context to Activity, finishes it with result code 1022 and picks the
			// exit animation by whether PhotoInfoActivity.isAmin is set.
			case -17:
				err_msg="故事不存在或已被删除";
				Toast.makeText(context,err_msg, Toast.LENGTH_SHORT).show();
				((Activity)context).setResult(1022,new Intent());
				((Activity)context).finish();
				if(PhotoInfoActivity.isAmin != null){
					((Activity)context).overridePendingTransition(0, R.anim.base_slide_right_out);
				}else{
					((Activity)context).overridePendingTransition(R.anim.my_alpha_action_out,
							R.anim.my_scale_action_out);
				}
				break;
			case -16:
				err_msg="Nid转换错误";
				break;
			case -15:
				err_msg="经纬度转换错误";
				break;
			// -14 keeps the err_msg sent by the server and goes straight to the login screen
			// without a toast.
			case -14:
				login();
				break;
			// -10 only logs before opening the login screen; the user sees no toast.
			case -10:
				err_msg="出错了，请重新操作！";
				Log.e("HttpReturnCode=============", err_msg+"");
				login();
				break;
			default:
				err_msg="我的天，出错了~";
				Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
				break;

		}
		return err_msg;

	}
	/**
	 * Looser mapping for the TokenType 1 path: any ret_code of 0 or more is success, so 3 gives
	 * "成功" here, while getMessage would toast the generic error for 3. Only -11 triggers a
	 * re-login, and nothing here opens the login screen.
	 */
	public static String getMessageUP(final Context context,JSONObject object){

		ret_code = object.optInt("ret_code");
		err_msg = object.optString("err_msg");
		if(ret_code>=0){
			err_msg="成功";
		}else if(ret_code==-11){
			err_msg="出错了，请重新操作！！";
			login_type();
		}else if(ret_code==-33){
			err_msg="NodeAtts信息重复上传";
		}else if(ret_code==-34){
			err_msg="参数格式校验错误";
		}else if(ret_code==-99){
			err_msg="服务器内部错误";
			Toast.makeText(context,err_msg, Toast.LENGTH_SHORT).show();
		}else{
			err_msg="我的天，出错了~";
			Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
		}
		return err_msg;

	}
	/**
	 * Silent re-login. A stored login type of "Phone" goes to login_Phone; any other value does a
	 * third-party login with the stored id, type, gender and token, and nickname is filled from
	 * the third-party id.
	 */
	@SuppressWarnings("deprecation")
	private static void login_type() {

		if(JPrefreUtil.getInstance(context).getLogin_type().equals("Phone")){
			login_Phone();
		}else{
			// The icon is always read from this fixed path. When the file is missing, the
			// default_head drawable is first saved under the name loadicon.jpg, then the same path
			// is attached.
			File file = new File("/sdcard/fenmelin/pics/loadicon.jpg");
			RequestParams params = NetworkParameters.getInstance(context).getRequestParameters(1);
			params.addBodyParameter("third_party_id",JPrefreUtil.getInstance(context).getThird_id()+"");
			params.addBodyParameter("third_party_type",JPrefreUtil.getInstance(context).getThird_type()+"");
			params.addBodyParameter("nickname",JPrefreUtil.getInstance(context).getThird_id()+"");
			params.addBodyParameter("gender",JPrefreUtil.getInstance(context).getThird_gender()+"");
			params.addBodyParameter("third_party_token",JPrefreUtil.getInstance(context).getThird_Token()+"" );
			if(file.exists()){
				params.addBodyParameter("icon", file);
			}else{
				ImageHelper.savaBitmap(ImageUtil.drawableToBitmap(context.getResources().getDrawable(MResource.getIdByName(context, "drawable", "default_head"))),"loadicon"+".jpg");
				params.addBodyParameter("icon", file);

			}

			HttpUtils http = HttpSSL.getInstance(context).getHttp();
			http.send(HttpRequest.HttpMethod.POST,Urls.THIRDPARTY_LOGIN,params,new RequestCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
					if(TokenType==0){
						progressBar.show();
					}

				}
				@Override
				public void onFailure(HttpException e, String s) {
					Log.e("第三方登陆onFailure==============", s);
					if(TokenType==0){
						if(progressBar!=null&&progressBar.isShowing()){
							progressBar.dismiss();
						}
						login();
					}

				}

				@Override
				public void onSuccess(ResponseInfo<String> objectResponseInfo) {
					if(TokenType==0){
						if(progressBar!=null&&progressBar.isShowing()){
							progressBar.dismiss();
						}
					}
					try {
						JSONObject obj = new JSONObject(objectResponseInfo.result+"");
						int code = obj.optInt("ret_code");
						Log.e("第三方登陆onSuccess==============", "ret_code=" + code);
						// On success the fields of the "user" object and the top-level token are
						// written to preferences, then the callback for the current TokenType is
						// resumed; negative codes are only logged.
						if (code>=0){
							JPrefreUtil instance = JPrefreUtil.getInstance(context);
							instance.setNickname(obj.optJSONObject("user").optString("nickname"));
							instance.setUid(obj.optJSONObject("user").optString("uid"));
							instance.setGender(obj.optJSONObject("user").optInt("gender"));
							instance.setUserbirthday(obj.optJSONObject("user").optString("birthday"));
							instance.setToken(obj.optString("token"));
							instance.setUserhead(obj.optJSONObject("user").optString("icon_image_uri"));
							instance.setFollowers_count(obj.optJSONObject("user").optInt("followers_count"));
							instance.setFollowing_count(obj.optJSONObject("user").optInt("following_count"));
							instance.setDescription(obj.optJSONObject("user").optString("description"));

							if(TokenType==0){
								if (returnToken !=null) {
									returnToken.Rentok();
								}
							}else if (returnTokenup !=null) {
								returnTokenup.RentokUP();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			});

		}


	}
	/**
	 * Re-login with the mobile number and password held in preferences; uses the same shared
	 * progress bar and TokenType rules as the third-party branch.
	 */
	private static void login_Phone(){

		RequestParams params = NetworkParameters.getInstance(context).getRequestParameters(0);
		params.addBodyParameter("mobile", JPrefreUtil.getInstance(context).getPhonenumber());
		params.addBodyParameter("password", JPrefreUtil.getInstance(context).getPassword());
		HttpUtils mhttp = HttpSSL.getInstance(context).getHttp();
		mhttp.send(HttpRequest.HttpMethod.POST, Urls.LOGIN, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				if(TokenType==0){
					progressBar.show();
				}

			}
			@Override
			public void onFailure(HttpException e, String s) {
				if(TokenType==0){
					if(progressBar!=null&&progressBar.isShowing()){
						progressBar.dismiss();
					}
					login();
				}
				Log.e("登录错误==============", s);
			}
			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				if(TokenType==0){
					if(progressBar!=null&&progressBar.isShowing()){
						progressBar.dismiss();
					}
				}

				try {
					JSONObject obj = new JSONObject(objectResponseInfo.result+"");
					int code = obj.optInt("ret_code");
					Log.e("登录成功==============", "ret_code=" + code);
					// Success stores the same profile fields as the third-party login and resumes
					// the caller. -36 and -37 toast and open the login screen; other negative
					// codes do nothing visible.
					if (code>=0){
						JPrefreUtil instance = JPrefreUtil.getInstance(context);
						instance.setNickname(obj.optJSONObject("user").optString("nickname"));
						instance.setUid(obj.optJSONObject("user").optString("uid"));
						instance.setGender(obj.optJSONObject("user").optInt("gender"));
						instance.setUserbirthday(obj.optJSONObject("user").optString("birthday"));
						instance.setToken(obj.optString("token"));
						instance.setUserhead(obj.optJSONObject("user").optString("icon_image_uri"));
						instance.setFollowers_count(obj.optJSONObject("user").optInt("followers_count"));
						instance.setFollowing_count(obj.optJSONObject("user").optInt("following_count"));
						instance.setDescription(obj.optJSONObject("user").optString("description"));

						if(TokenType==0){
							if (returnToken !=null) {
								returnToken.Rentok();
							}
						}else if (returnTokenup !=null) {
							returnTokenup.RentokUP();
						}
					}else if(obj.optInt("ret_code")==-36){
						err_msg="由于非法操作，您的账号已被冻结，请联系客服QQ1234567890";
						Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
						login();
					}else if(obj.optInt("ret_code")==-37){
						err_msg="该用户已被删除";
						Toast.makeText(context, err_msg, Toast.LENGTH_SHORT).show();
						login();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	/**
	 * Sets Constants.ISREFRESH and resets the stored uid, token, profile fields, phone number,
	 * password and unread count to empty or zero. It then starts LoginActivity for result
	 * HTTPLOGIN_RETURN through the shared context cast to StepActivity.
	 */
	private static void login() {
		Constants.ISREFRESH = true;
		JPrefreUtil.getInstance(context).setUid("");
		JPrefreUtil.getInstance(context).setNickname("");
		JPrefreUtil.getInstance(context).setToken("");
		JPrefreUtil.getInstance(context).setUserhead("");
		JPrefreUtil.getInstance(context).setGender(0);
		JPrefreUtil.getInstance(context).setUserbirthday("");
		JPrefreUtil.getInstance(context).setFollowers_count(0);
		JPrefreUtil.getInstance(context).setFollowing_count(0);
		JPrefreUtil.getInstance(context).setDescription("");
		JPrefreUtil.getInstance(context).setPhonenumber("");
		JPrefreUtil.getInstance(context).setPassword("");
		JPrefreUtil.getInstance(context).setNew_unread_msg(0);
		Intent intent = new Intent(context, LoginActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
		// context, so it is added in that case.
		if(!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		((StepActivity)context).startActivityForResult(intent, HTTPLOGIN_RETURN);
	}
	/**
	 * Third-party login with values passed in rather than read from preferences. Unlike login_type
	 * it sends no third_party_token, shows and dismisses the shared progress bar whatever
	 * TokenType is, and on failure only logs.
	 */
	@SuppressWarnings("deprecation")
	private static void send_long(String third_party_id, String third_party_type,
								  String nickname, String gender, String icon) {
		File file = new File("/sdcard/fenmelin/pics/loadicon.jpg");
		RequestParams params = NetworkParameters.getInstance(context).getRequestParameters(1);
		params.addBodyParameter("third_party_id",third_party_id);
		params.addBodyParameter("third_party_type",third_party_type);
		params.addBodyParameter("nickname",nickname);
		params.addBodyParameter("gender",gender);
		// Same icon rule as login_type: the default head image is saved first when the fixed file
		// is absent.
		if(file.exists()){
			params.addBodyParameter("icon", file);
		}else{
			ImageHelper.savaBitmap(ImageUtil.drawableToBitmap(context.getResources().getDrawable(MResource.getIdByName(context, "drawable", "default_head"))),"loadicon"+".jpg");
			params.addBodyParameter("icon", file);
		}
		HttpUtils http = HttpSSL.getInstance(context).getHttp();
		http.send(HttpRequest.HttpMethod.POST,Urls.THIRDPARTY_LOGIN,params,new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				progressBar.show();

			}
			@Override
			public void onFailure(HttpException e, String s) {
				Log.e("第三方登陆onFailure==============", s);
				if(progressBar!=null&&progressBar.isShowing()){
					progressBar.dismiss();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> objectResponseInfo) {
				if(progressBar!=null&&progressBar.isShowing()){
					progressBar.dismiss();
				}
				try {
					JSONObject obj = new JSONObject(objectResponseInfo.result+"");
					int code = obj.optInt("ret_code");
					Log.e("第三方登陆onSuccess==============", "ret_code=" + code);
					// Stores the returned profile and token, then resumes the callback for the
					// current TokenType, as the other login paths do.
					if (code>=0){
						JPrefreUtil instance = JPrefreUtil.getInstance(context);
						instance.setNickname(obj.optJSONObject("user").optString("nickname"));
						instance.setUid(obj.optJSONObject("user").optString("uid"));
						instance.setGender(obj.optJSONObject("user").optInt("gender"));
						instance.setUserbirthday(obj.optJSONObject("user").optString("birthday"));
						instance.setToken(obj.optString("token"));
						instance.setUserhead(obj.optJSONObject("user").optString("icon_image_uri"));
						instance.setFollowers_count(obj.optJSONObject("user").optInt("followers_count"));
						instance.setFollowing_count(obj.optJSONObject("user").optInt("following_count"));
						instance.setDescription(obj.optJSONObject("user").optString("description"));

						if(TokenType==0){
							if (returnToken !=null) {
								returnToken.Rentok();
							}
						}else if (returnTokenup !=null) {
							returnTokenup.RentokUP();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Implemented by callers on the TokenType 0 path that want to retry their request once a
	 * silent re-login has stored a new token.
	 */
	public interface ReturnToken{
		void Rentok();
	}
	/**
	 * The TokenType 1 counterpart of ReturnToken, called after a successful silent re-login
	 * started from getMessageUP.
	 */
	public interface ReturnTokenUP{
		void RentokUP();
	}
}
