/*
 * Handles every click on the user info screen and its popups. The age and gender rows record in
 * selectedIndex which field is being edited and open the wheel picker. The confirm button reads
 * the picked text, shows it, saves it to UserPrefs, submits it to the server and then closes the
 * popup. Other ids open the avatar dialog, the camera, the album or the nickname editor, or close
 * the popup or the screen.
 */
package com.dordevio.mojing.activity;

import com.loopj.android.http.RequestParams;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.ImagePicker;
import com.dordevio.mojing.util.StorageUtil;
import com.dordevio.mojing.util.UserPrefs;

import java.io.File;
import java.util.Date;

class UserInfoClickListener implements View.OnClickListener {

	final UserInfoActivity activity;

	UserInfoClickListener(UserInfoActivity userInfoActivity) {
		activity = userInfoActivity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 弹出icon选择框
			case R.id.activity_user_info_avatar_linear:
				activity.showAvatarDialog();
				break;
			case R.id.activity_user_info_age_linear:
				// Index 2 marks age; the picker's start position is age - 16, so an age of 20
				// starts at position 4.
				activity.selectedIndex = 2;
				activity.showWheelPicker(activity.getAgeList(), "岁", activity.age - 16, 5);
				break;
			case R.id.tv_took_photo:
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				if (StorageUtil.isExternalStorageMounted()) {
					// The current time in milliseconds names the photo file in the mojing folder
					// of external storage, and the full path is kept on the activity as
					// cameraImagePath.
					String imageName = new Date().getTime() + "";
					activity.cameraImagePath = Environment
							.getExternalStorageDirectory()
							+ "/mojing/"
							+ imageName
							+ ".jpg";
					Log.e("UserInfoActivity", activity.picturePath);
					// EXTRA_OUTPUT asks the camera app to write the full image to that file; the
					// request code is 2.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(
									activity.cameraImagePath)));
					activity.startActivityForResult(intent, 2);
				} else {
					activity.showToast("don't have SDcard");
				}
				break;
			case R.id.tv_phone_photo:
				ImagePicker.getInstance().openAlbum((Activity) activity.context);
				break;
			case R.id.tv_cancel_choose:
				activity.dismissPopup();
				break;
			case R.id.tv_correct:
				RequestParams params = new RequestParams();
				// selectedIndex decides which field the picked text belongs to; when it is neither
				// 1 nor 2, nothing is saved or sent, but the popup still closes.
				if (activity.selectedIndex == 1) {// 选择性别
					String gender = activity.wheelView
							.getSelectedText();
					activity.genderText.setText(gender);
					String sex = "2";
					// Only the exact text 男 maps to sex 1; any other choice is stored and sent as
					// 2.
					if ("男".equals(gender)) {
						sex = "1";
						UserPrefs.setSex(activity.context,
								1);
					} else {
						UserPrefs.setSex(activity.context,
								2);
					}
					params.put("sex", sex);
					activity.submitUserInfo(params);
				} else if (activity.selectedIndex == 2) {// 选择年龄
					String age = activity.wheelView.getSelectedText();
					activity.ageText.setText(age + "岁");
					// The picked age text, such as 25, is parsed to a number for the prefs and
					// sent unchanged as a string.
					UserPrefs.setAge(activity.context,
							Integer.valueOf(age));
					params.put("age", age);
					activity.submitUserInfo(params);
				}
				activity.dismissPopup();
				break;
			case R.id.activity_user_info_nickname_linear:
				String nickname = activity.nicknameText
						.getText().toString().trim();
				// An empty nickname, or the R.string.empty placeholder, is passed on as an empty
				// string, so the editor opens blank; the request code is 3.
				if (nickname.isEmpty()
						|| activity.getString(R.string.empty).equals(nickname)) {
					nickname = "";
				}
				InputValueActivity.start((Activity) activity.context, 3,
						nickname);
				break;
			case R.id.activity_user_info_gender_linear:
				activity.selectedIndex = 1;
				// Index 1 marks gender, and the current gender value is passed as the picker's
				// start position.
				activity.showWheelPicker(activity.getGenderList(), "", activity.gender, 3);
				break;
			case R.id.image_title_back:
				activity.finish();
				break;
			case R.id.popup_outside:
				activity.dismissPopup();
				break;

		}
	}
}
