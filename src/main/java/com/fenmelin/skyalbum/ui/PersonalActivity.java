/*
 * Shows and edits the signed-in user's profile: sky id, nickname, gender, birthday with a
 * star-sign suffix, description and avatar. On start, a no-op AsyncTask fills the views from
 * cached preferences in onPostExecute, while a profile request refreshes both the cache and the
 * views when it returns. Gender and birthday are changed in place through dialogs and
 * profile_update; nickname and description are edited in SetUserInfoActivity and come back through
 * onActivityResult. A new avatar goes from album or camera, to the crop screen, to a saved bitmap,
 * to a multipart upload, and isupdata decides whether leaving sets a result for the caller.
 */
package com.fenmelin.skyalbum.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.dialog.TakePicForDialog;
import com.fenmelin.skyalbum.dialog.pickdate.JudgeDate;
import com.fenmelin.skyalbum.dialog.pickdate.MyAlertDialog;
import com.fenmelin.skyalbum.dialog.pickdate.ScreenInfo;
import com.fenmelin.skyalbum.dialog.pickdate.WheelMain;
import com.fenmelin.skyalbum.help.ShowImage;
import com.fenmelin.skyalbum.help.Stringhelp;
import com.fenmelin.skyalbum.http.bean.User;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.progress.DefaultProgressListener;
import com.fenmelin.skyalbum.http.progress.UploadFileRequestBody;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.CommonUtils;
import com.fenmelin.skyalbum.utils.FileSizeUtil;
import com.fenmelin.skyalbum.utils.ImageHelper;
import com.fenmelin.skyalbum.utils.ImageUtil;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.TimeUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.fenmelin.skyalbum.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MultipartBody;

/**
 * @Description:  个人信息
 */
public class PersonalActivity extends StepActivity implements View.OnClickListener {
	private TextView back, title, uidText, unameText, sexText,
			birthdayText, addressText,signText;
	private RelativeLayout headBtn, addressBtn, NameBtn, SexBtn, birthdayBtn, signBtn;
	private CircleImageView headview;
	private ImageView copy_uid;
	private WheelMain wheelMain;
	Calendar calendar;
	/**
	 * Holds a date string used to seed the birthday wheel: today (unpadded year-month-day) from
	 * onPostExecute, then the shown birthday just before the picker opens.
	 */
	private String txttime; // 默认日期
    /**
     * Both dialogs are built in initData; onClick calls showDialog on them, so initData must have
     * run before any click.
     */
    public TakePicForDialog mChosePhotoDialog;
	public TakePicForDialog mSexDialog;
    /**
     * The three request codes are told apart in onActivityResult; album and camera both lead to
     * the crop, and crop leads to the upload.
     */
    public static final int RCODE_FROM_ALBUME = 8006;
    public static final int REQUEST_CODE_CAMERA = 8007; // 照相数据返回码
    public static final int PHOTO_RESOULT = 8008; // 裁剪数据返回码
    static BitmapFactory.Options options_img,Bitmapoptions;
	// 修改头像生成照片名，存到内存卡上，建立文件夹
	String upname;
    private File cameraFile;
    /**
     * Set in makePhoto and read in the camera result; the camera writes to this file through
     * EXTRA_OUTPUT, and the result intent is not used.
     */
    private String path ; // 拍照图片的路径
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Set to 1 by updataHeadImg (gender change) and by a successful avatar upload; nickname,
	 * description and birthday edits leave it at -1.
	 */
	private int isupdata = -1; // -1表示未修改，大于等于0表示已修改
	@Override
	protected void createContent() {
		// Registers this activity with AppManager before the layout is set.
		AppManager.getAppManager().addActivity(PersonalActivity.this);
		setContentView(R.layout.personal_layout);
	}

	@Override
	protected void findViews() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		headBtn = (RelativeLayout) findViewById(R.id.Personal_headBtn);
		headview = (CircleImageView) findViewById(R.id.tab_mine_headview);
		addressBtn = (RelativeLayout) findViewById(R.id.Personal_useraddressBtn);
		NameBtn = (RelativeLayout) findViewById(R.id.Personal_usernameBtn);
		SexBtn = (RelativeLayout) findViewById(R.id.Personal_usersexBtn);
		sexText = (TextView) findViewById(R.id.personal_sex);
		birthdayBtn = (RelativeLayout) findViewById(R.id.Personal_userbirthdayBtn);
		birthdayText = (TextView) findViewById(R.id.personal_birthday);
		uidText = (TextView) findViewById(R.id.personal_userid);
		unameText = (TextView) findViewById(R.id.personal_username);
		copy_uid = (ImageView) findViewById(R.id.copy_uid);
		signBtn = (RelativeLayout) findViewById(R.id.Personal_usersignBtn);
		signText = (TextView)  findViewById(R.id.personal_usersign);
	}

	@Override
	protected void initData() {
		// doInBackground does nothing, so onPostExecute fills the views from the cache on the UI
		// thread; getUserInfo's later success can overwrite them with server values.
		new initAsyncTask().execute();
        getUserInfo();// 联网获取用户信息
		initDialog();//弹框初始化
		initSexDialog();

		// ShowImage.HeadView takes the gender along with the image, so the avatar is redrawn
		// whenever either changes.
		if(JPrefreUtil.getInstance(PersonalActivity.this).getUserhead() !=null){
			ShowImage.HeadView(PersonalActivity.this, headview, JPrefreUtil.getInstance(PersonalActivity.this).getUserhead(),JPrefreUtil.getInstance(PersonalActivity.this).getGender());
		}
	}

    /**
     * 联网获取用户信息
     */
    private void getUserInfo() {
        // Requests the profile with the four UInfo values; on success every listed field is
        // written to JPrefreUtil first and then shown.
        ServiceHttpsApi.getInstance(this)
                .getServiceContract()
                .profile_get(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4())
                .enqueue(new MyCallBack2<User>(this) {
                    @Override
                    public void success(User user) {
                        if (user != null && user.getUser()!=null){
                            User.UserBean users = user.getUser();
                            JPrefreUtil instance2 = JPrefreUtil
                                    .getInstance(PersonalActivity.this);
                            instance2.setNickname(users.getNickname());
                            instance2.setUid(users.getUid());
                            instance2.setSkyid(users.getName());
                            instance2.setGender(users.getGender());
                            instance2.setUserbirthday(users.getBirthday());
                            instance2.setDescription(users.getDescription());
                            instance2.setFollowers_count(users.getFollowers_count());
                            instance2.setFollowing_count(users.getFollowing_count());
                            // Reloads the avatar only when the server's icon uri differs from the
                            // cached one, so an unchanged avatar is not fetched again.
                            if(!instance2.getUserhead().equals(users.getIcon_image_uri())){
                                instance2.setUserhead(users.getIcon_image_uri());
                                //显示更新图片的方法
                                ShowImage.HeadView(PersonalActivity.this, headview,
                                        JPrefreUtil.getInstance(PersonalActivity.this)
                                                .getUserhead(), JPrefreUtil
                                                .getInstance(PersonalActivity.this).getGender());
                            }
                            // The id row shows the user's name field (stored as skyid), not the
                            // numeric uid.
                            uidText.setText(users.getName());
                            unameText.setText(users.getNickname());
                            sexText.setText(Stringhelp.getgender(PersonalActivity.this,users.getGender()));
                            // Text takes the form "birthday sign", with a space between; the
                            // birthday click splits on that space to recover the date.
                            if(users.getBirthday()!=null && users.getBirthday().length()>0){
                                birthdayText.setText(users.getBirthday() + " " + TimeUtils.get12Star(users.getBirthday()));
                            }
                            if(users.getDescription() != null){
                                signText.setText(users.getDescription());
                            }
                        }
                    }

                    @Override
                    public void failue(int code,String msg) {

                    }

                    @Override
                    public void ReRequest() {
                        // MyCallBack2 calls ReRequest; this reissues the same profile request.
                        getUserInfo();
                    }
                });
    }

	private void initSexDialog() {
		// Dialog type 2 reuses the photo callbacks as gender choices: seleckPhoto sends "1",
		// makeVideo "2", makePhoto "0", each with puttype 1.
		mSexDialog = new TakePicForDialog(this, 2, new TakePicForDialog.Myclick() {
			@Override
			public void seleckPhoto() {
				PutUserAction("1",1);
			}
			@Override
			public void makeVideo() {
				PutUserAction("2",1);
			}
			@Override
			public void makePhoto() {
				PutUserAction("0",1);
			}
		});

	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		headBtn.setOnClickListener(this);
		addressBtn.setOnClickListener(this);
		NameBtn.setOnClickListener(this);
		SexBtn.setOnClickListener(this);
		birthdayBtn.setOnClickListener(this);
		copy_uid.setOnClickListener(this);
		signBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// A result carrying IS_MINE_PERSONAL "1" is set only if isupdata is 0 or more;
			// onKeyDown repeats this for the hardware back key.
			if (isupdata >= 0) {
				Intent intent = new Intent();
				intent.putExtra(IntentCode.IS_MINE_PERSONAL, "1");
				setResult(IntentCode.MINE_PERSONAL, intent);
			}
			closeOpration();
			break;
		case R.id.Personal_headBtn:
            mChosePhotoDialog.showDialog();
			break;
		case R.id.copy_uid:
			// Copies the shown sky id text, not the uid, to the clipboard.
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(uidText.getText().toString());
			ToastUtils.showShortToast(getResources().getString(R.string.photoinfo_copytoast));
			break;
		case R.id.Personal_usernameBtn:
			Intent intent = new Intent(PersonalActivity.this,
					SetUserInfoActivity.class);
			// type 0 opens the nickname editor, type 1 the description editor; the current text
			// goes in "Stringinfo" and the edited text returns in "edit_content".
			intent.putExtra("type", 0);
			intent.putExtra("Stringinfo", unameText.getText().toString());
			startActivityForResult(intent, IntentCode.SETUSER_USERNAME);
			break;
		case R.id.Personal_usersexBtn:
			mSexDialog.showDialog();
			break;
		case R.id.Personal_userbirthdayBtn:
			// txttime takes the date of the shown text, without the star-sign suffix after a space.
			if (birthdayText.getText().toString() != null) {
				txttime = birthdayText.getText().toString().split(" ")[0];
			}
			showPickDialog();
			break;
		case R.id.Personal_usersignBtn:
			Intent intentSign = new Intent(this,SetUserInfoActivity.class);
			intentSign.putExtra("type",1);
			intentSign.putExtra("Stringinfo", signText.getText().toString());
			startActivityForResult(intentSign, IntentCode.SETUSER_USERSIGN);
			break;
		default:
			break;
		}
	}

	// 生日 选择弹窗控件
	private void showPickDialog() {
		View timepickerview1 = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo1 = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview1, PersonalActivity.this);
		wheelMain.screenheight = screenInfo1.getHeight();
		Calendar calendar1 = Calendar.getInstance();
		// Only a string that JudgeDate accepts as yyyy-MM-dd is parsed; otherwise calendar1 keeps
		// the current date, and a parse failure also leaves it unchanged.
		if (JudgeDate.isDate(txttime, "yyyy-MM-dd")) {
			try {
				calendar1.setTime(dateFormat.parse(txttime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year1 = calendar1.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, and it is passed unchanged to initDateTimePicker.
		int month1 = calendar1.get(Calendar.MONTH);
		int day1 = calendar1.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year1, month1, day1);
		MyAlertDialog dialog = new MyAlertDialog(this).builder().setTitle("生日")
				.setView(timepickerview1)
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
		dialog.setPositiveButton("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the wheel's date string as the new birthday (puttype 0); views and cache
				// change only when the request succeeds.
				PutUserAction(wheelMain.getTime(), 0);
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RCODE_FROM_ALBUME: //来自系统相册
			// The album returns the chosen image's uri in data, which goes straight to the crop
			// step.
			if (data != null) {
				Uri uri = data.getData();
				getPhotoPickIntent(uri);
				// 调用图片裁剪工具进行裁剪
			}
			break;
        case REQUEST_CODE_CAMERA: //来自相机
			// The camera result ignores data; the crop starts only if the file at path exists, so
			// a cancelled capture that wrote nothing does nothing.
			if (path != null && path.length() > 0) {
				File sdcardTempFile = new File(path);
				if (sdcardTempFile.exists()) {
					getPhotoPickIntent(Uri.fromFile(sdcardTempFile));
				}
			}
			break;
		case PHOTO_RESOULT: //裁剪图片结果
			// With return-data true, the crop screen returns the 300x300 bitmap in the "data"
			// extra rather than as a file.
			if (data != null && data.getExtras() != null) {
				Bitmap photo ;
                photo = data.getExtras().getParcelable("data");
				if (photo != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    // 保存头像图像
                    ImageHelper.savaBitmap(photo, upname);
                    // 修改上传头像
                    UpDataHead(upname, photo);
				}
			}
			break;
		// The returned text is shown and written to the cache.
		case IntentCode.SETUSER_USERNAME: // 编辑名字 返回code
			if (data != null) {
				unameText.setText(data.getStringExtra("edit_content"));
				JPrefreUtil.getInstance(PersonalActivity.this).setNickname(data.getStringExtra("edit_content"));
			}
			break;
		case IntentCode.SETUSER_USERSIGN:
			if (data != null) {
				signText.setText(data.getStringExtra("edit_content"));
				JPrefreUtil.getInstance(PersonalActivity.this).setDescription(data.getStringExtra("edit_content"));
			}
			break;
		// MyCallBack2's login return code closes this screen.
		case MyCallBack2.HTTPLOGIN_RETURN: // 关闭当前页面
			finish();
			break;
		default:
			break;
		}

	}

    /**
     * 修改信息
     * @param type 信息内容
     * @param puttype 修改类型
     */
    private void PutUserAction(final String type, final int puttype) {
		// puttype 0 sends type as the fifth profile_update argument (birthday); puttype 1 sends it
		// as the sixth (gender); the other fields go as null.
		if(puttype == 0){//修改生日
            ServiceHttpsApi.getInstance(this)
                    .getServiceContract()
                    .profile_update(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4(),type+"",null,null,null)
                    .enqueue(new MyCallBack2<User>(this) {
                        @Override
                        public void success(User user) {
                            // Each success handler checks puttype again, so only the matching
                            // branch runs: a birthday gets its star sign, a gender is parsed to an
                            // int.
                            if (puttype == 0) {
                                birthdayText.setText(type + " " + TimeUtils.get12Star(type));
                                JPrefreUtil.getInstance(PersonalActivity.this).setUserbirthday(type);
                            } else if (puttype == 1) {
                                // Integer.parseInt expects one of the gender codes "0", "1" or "2"
                                // from mSexDialog; updataHeadImg then redraws the default avatar
                                // for that gender.
                                sexText.setText(Stringhelp.getgender(PersonalActivity.this, Integer.parseInt(type)));
                                JPrefreUtil.getInstance(PersonalActivity.this).setGender(Integer.parseInt(type));
                                updataHeadImg();
                            }
                        }

                        @Override
                        public void failue(int code, String msg) {

                        }

                        @Override
                        public void ReRequest() {
                            // Retries with the same value and type.
                            PutUserAction(type,puttype);
                        }
                    });
		}else if(puttype == 1){//修改性别
            ServiceHttpsApi.getInstance(this)
                    .getServiceContract()
                    .profile_update(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4(),null,type+"",null,null)
                    .enqueue(new MyCallBack2<User>(this) {
                        @Override
                        public void success(User user) {
                            // The same branches as the birthday callback; with puttype 1, only the
                            // gender branch runs.
                            if (puttype == 0) {
                                birthdayText.setText(type + " " + TimeUtils.get12Star(type));
                                JPrefreUtil.getInstance(PersonalActivity.this).setUserbirthday(type);
                            } else if (puttype == 1) {
                                sexText.setText(Stringhelp.getgender(PersonalActivity.this, Integer.parseInt(type)));
                                JPrefreUtil.getInstance(PersonalActivity.this).setGender(Integer.parseInt(type));
                                updataHeadImg();
                            }
                        }

                        @Override
                        public void failue(int code, String msg) {

                        }

                        @Override
                        public void ReRequest() {
                            // Retries with the same value and type.
                            PutUserAction(type,puttype);
                        }
                    });
		}
	}

	// 更新头像显示
	protected void updataHeadImg() {
		// Marks the profile as changed, so leaving reports it to the caller.
		isupdata = 1;
		ShowImage.HeadView(PersonalActivity.this, headview,
				JPrefreUtil.getInstance(PersonalActivity.this).getUserhead(),
				JPrefreUtil.getInstance(PersonalActivity.this).getGender());
	}

	// 绑定照片 dialog按钮事件
	private void initDialog() {
		// Dialog type 1: seleckPhoto opens the album, makePhoto opens the camera, and makeVideo
		// does nothing here.
		mChosePhotoDialog = new TakePicForDialog(this, 1, new TakePicForDialog.Myclick() {
			@Override
			public void seleckPhoto() {
				try {
					// Any exception when starting the album picker (for example, no app to handle
					// it) ends in a long "错误" toast.
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, RCODE_FROM_ALBUME);
				} catch (Exception e) {
					Toast.makeText(PersonalActivity.this, "错误", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void makeVideo() {

			}
			@Override
			public void makePhoto() {
				if (CommonUtils.isExitsSdcard()) {// 判断是否有SD卡
					// The file name is the cached nickname plus the current milliseconds, in a
					// fixed folder whose parent directories are created next.
					path = "/sdcard/fenmelin/pics//"
							+ JPrefreUtil.getInstance(PersonalActivity.this).getNickname() + System.currentTimeMillis() + ".jpg";
					cameraFile = new File(path);
					cameraFile.getParentFile().mkdirs();
					Intent sdintent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the camera write the full image to cameraFile, whose path
					// is read again in onActivityResult.
					sdintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
					startActivityForResult(sdintent, REQUEST_CODE_CAMERA);
				} else {
					Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// 修改上传头像
	private void UpDataHead(final String upname2,final Bitmap photo) {
		LogUtils.e("修改上传头像","Start========");
        MultipartBody.Builder form = new MultipartBody.Builder();
        form.setType(MultipartBody.FORM);
		// With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and loads no
		// pixels; the options object is static and replaced on each call.
		options_img = new BitmapFactory.Options();
		options_img.inJustDecodeBounds = true; // 获取头像属性
        String filename = Environment.getExternalStorageDirectory() + "/fenmelin/pics/";
        // The uploaded file is named by ImageUtil.getUrlSuffixStr of the name, while the bounds
        // and size are read from the folder plus the plain name.
        final File file = new File(filename + ImageUtil.getUrlSuffixStr(upname2));
        BitmapFactory.decodeFile(filename+upname2, options_img);
        // FileSizeUtil is given unit code 1 and the result is cut to an int.
        int imgdaxiao = (int) FileSizeUtil.getFileOrFilesSize(filename+ upname2, 1);
        // The progress listener gets mHandler and id 1, which handleMessage matches against
        // msg.arg1.
        UploadFileRequestBody fileRequestBody =  new UploadFileRequestBody(file,new DefaultProgressListener(mHandler,1));
        form.addFormDataPart("icon", file.getName(), fileRequestBody);
        // Sent as "size|width|height"; a 45-size file cropped to 300x300 would give "45|300|300".
        form.addFormDataPart("icon_attribute",imgdaxiao + "|" + options_img.outWidth + "|" + options_img.outHeight);
        ServiceHttpsApi.getInstance(this)
                .getServiceContract()
                .user_uphead(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4(),form.build())
                .enqueue(new MyCallBack2<User>(this) {
                    @Override
                    public void success(User user) {
                        LogUtils.e("修改上传头像成功","Success========");
                        // Shows the cropped bitmap at once and caches the server's new icon uri
                        // when the response has a user.
                        headview.setImageBitmap(photo);
                        if (user != null && user.getUser()!=null){
                            JPrefreUtil.getInstance(PersonalActivity.this).setUserhead(user.getUser().getIcon_image_uri());
                        }
                        isupdata = 1;
                    }

                    @Override
                    public void failue(int code, String msg) {
                        LogUtils.e("上传失败==========","message="+msg);
                    }

                    @Override
                    public void ReRequest() {
                        // Retries the upload with the same name and bitmap.
                        UpDataHead(upname2,photo);
                    }
                });
	}
	// 上传进度回调
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				if (msg.what > 0) {
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Does the same as the back button: sets a result when isupdata is 0 or more, then calls
		// closeOpration, and returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isupdata >= 0) {
				Intent intent = new Intent();
				intent.putExtra(IntentCode.IS_MINE_PERSONAL, "1");
				setResult(IntentCode.MINE_PERSONAL, intent);
			}
			closeOpration();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// 对选取的图片进行裁剪
	public void getPhotoPickIntent(Uri uri) {
		// Each crop gets a new timestamp name in upname, which the PHOTO_RESOULT branch then saves
		// and uploads.
		upname = getTimeforString();
		// Requests a 1:1 crop scaled to 300x300 pixels; return-data puts the bitmap in the result
		// extras.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 剪切宽度的比例
		intent.putExtra("aspectY", 1); // 剪切高度的比例
		intent.putExtra("outputX", 300); // 剪切图片的宽度
		intent.putExtra("outputY", 300); // 剪切图片的高度
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESOULT);
	}

	public String getTimeforString() {
		DateFormat df = new DateFormat();
		// The pattern uses hh, a 12-hour clock with no AM/PM mark, so the name looks like
		// yyyyMMdd_hhmmss.jpg.
		CharSequence formatted = DateFormat.format("yyyyMMdd_hhmmss",Calendar.getInstance(Locale.CHINA));
		String filename = formatted + ".jpg";
		return filename;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking; onPause ends the same page name.
		MobclickAgent.onPageStart("Life_UM013");
		MobclickAgent.onResume(PersonalActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Life_UM013");
		MobclickAgent.onPause(PersonalActivity.this);
	}

	/**
	 * Does no background work: doInBackground returns null, and onPostExecute fills the views from
	 * cached preferences on the UI thread.
	 */
	class initAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			back.setVisibility(View.VISIBLE);
			title.setText(getResources().getString(R.string.mine_personal));
			// Builds today's date without zero padding; MONTH is zero-based, so +1 gives the
			// calendar month (for example, 3 rather than 03).
			calendar = Calendar.getInstance();
			txttime = calendar.get(Calendar.YEAR) + "-"
					+ (calendar.get(Calendar.MONTH) + 1) + "-"
					+ calendar.get(Calendar.DATE);
			JPrefreUtil perferecsUtils = JPrefreUtil.getInstance(PersonalActivity.this);

			// The cached uid is checked, but the sky id is what is shown.
			if (perferecsUtils.getUid() != null
					&& perferecsUtils.getUid().length() > 0) {
				uidText.setText(perferecsUtils.getSkyid());
			}
			if (perferecsUtils.getNickname() != null
					&& perferecsUtils.getNickname().length() > 0) {
				unameText.setText(perferecsUtils.getNickname());
			}
			// Gender is always set, even when nothing is cached; the other fields are set only
			// when the cached value is non-empty.
			sexText.setText(Stringhelp.getgender(PersonalActivity.this,perferecsUtils.getGender()));
			if(perferecsUtils.getUserbirthday() != null && perferecsUtils.getUserbirthday().length() > 0){
				birthdayText.setText(perferecsUtils.getUserbirthday() + " " + TimeUtils.get12Star(perferecsUtils.getUserbirthday()));
			}
			if(perferecsUtils.getDescription() != null && perferecsUtils.getDescription().length() > 0){
				signText.setText(perferecsUtils.getDescription());
			}

		}
	}
}
