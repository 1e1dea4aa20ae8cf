/*
 * Shows and edits the user's profile. onCreate finds the views, then bindEvents attaches
 * UserInfoClickListener instances and fills the avatar, nickname, age and gender from UserPrefs.
 * Image results return through onActivityResult and go to the crop action; the cropped bitmap is
 * saved as a JPEG, shown, stored as the icon and uploaded. A nickname result is saved locally and
 * posted with the stored uid and token. popupWindow holds whichever popup showAvatarDialog or
 * showWheelPicker opened last.
 */
package com.dordevio.mojing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.dordevio.mojing.R;
import com.dordevio.mojing.application.AppApplication;
import com.dordevio.mojing.config.AppConfig;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.ImagePicker;
import com.dordevio.mojing.util.ImageUtil;
import com.dordevio.mojing.util.ImageUtils;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.PrefsHelper;
import com.dordevio.mojing.util.UserPrefs;
import com.dordevio.mojing.widget.pictureprocessing.CircularImage;
import com.dordevio.mojing.widget.wheelviewvertical.WheelView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 个人信息 Activity
 */
public class UserInfoActivity extends BaseActivity {
    private LinearLayout rootLayout;
    private CircularImage avatarImage;
    private RelativeLayout nicknameLayout;
    TextView nicknameText;
    private RelativeLayout genderLayout;
    TextView genderText;
    private RelativeLayout ageLayout;
    TextView ageText;

    private ImageView backIcon;
    private TextView titleText;
    Context context;

    /**
     * Created once in bindEvents. The null check there keeps an existing handler instead of
     * replacing it.
     */
    Handler handler;

    int selectedIndex = 0;

    /**
     * Holds the popup most recently opened. dismissPopup and the crop result both close it, but
     * only dismissPopup also sets the field to null.
     */
    private PopupWindow popupWindow;

    /**
     * Request code for the crop action. The value 6 keeps it apart from codes 0 to 3, which
     * onActivityResult handles separately.
     */
    private final int photoRequestCode = 6;

    /**
     * Set by saveBitmap to the JPEG it writes, and read right after that by handleCroppedImage.
     */
    String picturePath = "";
    /**
     * Read for request code 2, so it must already hold the camera's output path when that result
     * arrives.
     */
    String cameraImagePath = "";

    WheelView wheelView;
    private String remark = "";

    /**
     * Stays 20 until refreshUserInfo replaces it with the stored age.
     */
    int age = 20;
    /**
     * Holds an index into getGenderList, not the stored sex value. A stored sex of 1 gives 0, the
     * first entry, and any other value gives 1.
     */
    int gender = 0;
    private String nickname;

    /**
     * Starts the screen for a result, so the caller's onActivityResult receives requestCode when
     * this screen finishes.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Registers the activity with the application here; onDestroy removes it again.
        AppApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_user_info);
        initViews();
        bindEvents();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.text_base_title);
        backIcon = (ImageView) findViewById(R.id.image_title_back);

        rootLayout = (LinearLayout) findViewById(R.id.layout_user_info_root);
        avatarImage = (CircularImage) findViewById(R.id.icon_user_info_avatar);
        nicknameLayout = (RelativeLayout) findViewById(R.id.activity_user_info_nickname_linear);
        nicknameText = (TextView) findViewById(R.id.text_user_info_nickname);
        genderLayout = (RelativeLayout) findViewById(R.id.activity_user_info_gender_linear);
        genderText = (TextView) findViewById(R.id.text_user_info_gender);
        ageLayout = (RelativeLayout) findViewById(R.id.activity_user_info_age_linear);
        ageText = (TextView) findViewById(R.id.text_user_info_age);
    }

    private void bindEvents() {
        if (handler == null) {
            handler = new UserInfoHandler(UserInfoActivity.this);
        }
        backIcon.setImageResource(R.drawable.icon_back);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(new UserInfoClickListener(this));
        titleText.setText(getResources().getString(R.string.a_user_info_title));
        titleText.setTextColor(getResources().getColor(R.color.whiteFF));

        findViewById(R.id.activity_user_info_avatar_linear).setOnClickListener(new UserInfoClickListener(this));
        nicknameLayout.setOnClickListener(new UserInfoClickListener(this));
        genderLayout.setOnClickListener(new UserInfoClickListener(this));
        ageLayout.setOnClickListener(new UserInfoClickListener(this));
        // Runs last, after initViews has assigned the view fields that refreshUserInfo writes
        // into.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        LogUtils.logInfo("UserInfoActivity", "更新个人信息");
        String icon = UserPrefs.getIcon(context);
        // The stored icon has three forms. A value starting with mojing/ is joined to IMAGE_HOST,
        // one starting with http is used as a full URL, and anything else is shown as a local file
        // path, such as one saveBitmap wrote.
        if (icon.startsWith("mojing/")) {
            ImageUtil.displayImage(AppConfig.IMAGE_HOST + icon, avatarImage);
        } else if (icon.startsWith("http")) {
            ImageUtil.displayImage(icon, avatarImage);
        } else {
            ImageUtil.displayFileImage(icon, avatarImage);
        }
        nicknameText.setText(UserPrefs.getNickname(context));
        ageText.setText(UserPrefs.getAge(context) + "岁");
        age = UserPrefs.getAge(context);
        if (UserPrefs.getSex(context) == 1) {
            genderText.setText("男");
            gender = 0;
        } else {
            genderText.setText("女");
            gender = 1;
        }
    }

    /**
     * Builds ages 16 to 55 inclusive as strings, 40 entries, so index i holds age 16 + i; age 20
     * sits at index 4.
     */
    final ArrayList<String> getAgeList() {
        ArrayList<String> ageList = new ArrayList<String>();
        for (int i = 16; i <= 55; i++) {
            ageList.add("" + i);
        }
        return ageList;
    }

    /**
     * The order must match refreshUserInfo, which sets gender 0 for the first entry and 1 for the
     * second.
     */
    final ArrayList<String> getGenderList() {
        ArrayList<String> genderList = new ArrayList<String>();
        genderList.add("男");
        genderList.add("女");
        return genderList;
    }

    /**
     * Acts only on a popup that is still showing. A popup that exists but is hidden is neither
     * dismissed nor cleared from the field.
     */
    final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Replaces popupWindow with a popup the size of the display, anchored at the bottom left of
     * rootLayout. The three buttons each get a UserInfoClickListener, and touches on the dialog
     * layout go to UserInfoSecondTouchListener.
     */
    protected void showAvatarDialog() {
        Display display = getWindowManager().getDefaultDisplay();
        popupWindow = new PopupWindow(rootLayout, display.getWidth(), display.getHeight());
        View view = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.layout_user_info_dialog, null);
        View dialogLayout = view.findViewById(R.id.layout_user_info_dialog);
        Button takePhotoButton = (Button) view.findViewById(R.id.tv_took_photo);
        Button albumButton = (Button) view.findViewById(R.id.tv_phone_photo);
        Button dialogCancel = (Button) view.findViewById(R.id.tv_cancel_choose);
        popupWindow.setContentView(view);
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        takePhotoButton.setOnClickListener(new UserInfoClickListener(this));
        albumButton.setOnClickListener(new UserInfoClickListener(this));
        dialogCancel.setOnClickListener(new UserInfoClickListener(this));
        dialogLayout.setOnTouchListener(new UserInfoSecondTouchListener(this));
    }

    /**
     * Writes the bitmap as a quality-80 JPEG named name.jpg in a mojing folder on external
     * storage; name 123 gives mojing/123.jpg. It then sets picturePath to that file. If the file
     * cannot be opened, a FileNotFoundException reaches the caller, and the stream is closed in
     * finally even when compress or flush throws.
     */
    protected void saveBitmap(Bitmap bitmap, String name) throws IOException {
        String path = Environment.getExternalStorageDirectory() + "/mojing/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        File imageFile = new File(Environment.getExternalStorageDirectory() + "/mojing/" + name + ".jpg");
        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(imageFile));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            picturePath = imageFile.getPath();
            os.flush();
        } finally {
            os.close();
        }
    }

    /**
     * Starts the camera crop action on the URI with a 1:1 aspect, a 150 by 150 output and
     * return-data set. The result therefore arrives under photoRequestCode with the bitmap in the
     * extras under data.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, photoRequestCode);
    }

    /**
     * Replaces popupWindow with a full-display popup holding a WheelView loaded with wheelData. It
     * passes wheelNumber to setItemNumber, defaultValue to setDefault, and the remark label in
     * white at text_size_6. The remark parameter hides the field of the same name, so that field
     * is not set here.
     */
    protected void showWheelPicker(ArrayList<String> wheelData, String remark, int defaultValue, int wheelNumber) {
        Display display = getWindowManager().getDefaultDisplay();
        popupWindow = new PopupWindow(rootLayout, display.getWidth(), display.getHeight());
        View view = LayoutInflater.from(UserInfoActivity.this).inflate(R.layout.layout_user_info_wheelpicker, null);
        TextView wheelDialogLeftButton = (TextView) view.findViewById(R.id.popup_outside);
        TextView wheelDialogRightButton = (TextView) view.findViewById(R.id.tv_correct);
        View wheelDialogLayout = view.findViewById(R.id.layout_user_info_dialog);
        wheelView = (WheelView) view.findViewById(R.id.main_wheel_h);
        wheelView.setItemNumber(wheelNumber);
        wheelView.setremark(remark, getResources().getColor(R.color.whiteFF), getResources().getDimension(R.dimen.text_size_6));
        wheelView.setData(wheelData);
        wheelView.setDefault(defaultValue);
        popupWindow.setContentView(view);
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        wheelDialogLeftButton.setOnClickListener(new UserInfoClickListener(this));
        wheelDialogRightButton.setOnClickListener(new UserInfoClickListener(this));
        wheelDialogLayout.setOnTouchListener(new UserInfoTouchListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0 to 2 do not check resultCode. Codes 0 and 1 skip when data is null, and code 2
        // skips when no file exists at cameraImagePath.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    cropImage(data.getData());
                }
                break;
            case 1:
                if (data != null) {
                    Uri uri = data.getData();
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    // Resolves the URI to a file path first, then crops a file URI built from that
                    // path.
                    String imagePath = imagePicker.getPath(this, uri);
                    File file = new File(imagePath);
                    cropImage(Uri.fromFile(file));
                }
                break;
            case 2:
                File file = new File(cameraImagePath);
                cameraImagePath = file.getPath();
                if (file.isFile()) {
                    cropImage(Uri.fromFile(file));
                }
                break;
            case 3:// nickname
                // data is read only after RESULT_OK. The new nickname is shown and saved to
                // UserPrefs before the server request is sent.
                if (Activity.RESULT_OK == resultCode) {
                    nickname = data.getStringExtra("value");
                    nicknameText.setText(nickname);
                    UserPrefs.setNickname(context, nickname);
                    RequestParams params = new RequestParams();
                    params.put("nickname", nickname);
                    submitUserInfo(params);
                }
                break;
            //剪裁图片
            case photoRequestCode:
                if (Activity.RESULT_OK == resultCode && data != null) {
                    handleCroppedImage(data);
                }
                // Runs even when cropping was cancelled, so the popup always closes after a crop
                // result; a screen made anew while the crop screen was open has no popup.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
        }
    }

    /**
     * Order: save to disk, show it, store the path as the icon, then upload. On IOException a toast
     * says so, and the avatar and prefs are left as they were.
     */
    private void handleCroppedImage(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The bitmap arrives inline under data because cropImage sets return-data to true.
            Bitmap photo = extras.getParcelable("data");
            String fileName = System.currentTimeMillis() + "";
            try {
                saveBitmap(photo, fileName);
                ImageUtil.displayFileImage(picturePath, avatarImage);
                UserPrefs.setIcon(context, picturePath);
                File avatarFile = new File(picturePath);
                if (avatarFile.isFile()) {
                    uploadAvatar(avatarFile.getPath());
                }
            } catch (IOException e) {
                e.printStackTrace();
                showToast("头像保存失败");
            }
        }
    }

    /**
     * Adds uid and token from the stored user_id and tokens prefs, empty when absent, to the
     * caller's params. It posts them to api/user/settingcustominfo with a UserInfoJsonHandler, and
     * any exception is caught with no action, so nothing is shown.
     */
    void submitUserInfo(RequestParams params) {
        try {
            String userId = PrefsHelper.getString(context, "user_id", "");
            String token = PrefsHelper.getString(context, "tokens", "");
            params.put("uid", userId);
            params.put("token", token);
            HttpUtil.post("api/user/settingcustominfo", params, new UserInfoJsonHandler(UserInfoActivity.this));
        } catch (Exception e) {
        }
    }

    /**
     * Builds the object name from mojing/img_, the current millis, ImageUtil.randomNumber() and
     * .jpg, and passes it with OSS_BUCKET_NAME through the ossClient's a calls. The result then
     * gets the value from ImageUtils.compressAndSave with type application/x-jpg, and a
     * UserInfoUploadCallback.
     */
    private void uploadAvatar(String filepath) {
        com.a.a.a.b.b_2 ossClient = AppApplication.ossClient;
        com.a.a.a.b.c.e ossFile = ossClient.a(ossClient.a(AppConfig.OSS_BUCKET_NAME),
                "mojing/img_" + System.currentTimeMillis() + ImageUtil.randomNumber() + ".jpg");
        try {
            ossFile.a(ImageUtils.compressAndSave(filepath), "application/x-jpg");
            ossFile.a(new UserInfoUploadCallback(UserInfoActivity.this));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a showing popup first, before the activity unregisters from the application and
        // is destroyed.
        dismissPopup();
        AppApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
