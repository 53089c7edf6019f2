/*
 * Lets the user view and edit their profile (avatar, nickname, gender and birthday), with
 * onViewClick dispatching taps by view id. initView binds the row views and then asks a
 * UserRepository to sync time and load basic and account info; the repository's callbacks fill the
 * rows. Gender and birthday edits go through bottom dialogs into updateUserField, which writes the
 * new text into a row only after the repository reports success. Nickname and avatar changes are
 * allowed only for phone-number login, and an avatar is picked after a permission grant and then
 * uploaded. Finishing the screen notifies RectificationConfig.listener.
 */
package com.hd.rectificationlib;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.hd.rectificationlib.base.BaseActivity;
import com.hd.rectificationlib.config.AppConfig;
import com.hd.rectificationlib.config.RectificationConfig;
import com.hd.rectificationlib.model.PersonalInfo;
import com.hd.rectificationlib.model.UserInfoApi;
import com.hd.rectificationlib.repository.UserRepository;
import com.hd.rectificationlib.util.CircleImageView;
import com.hd.rectificationlib.util.ConvertUriToFilePath;
import com.hd.rectificationlib.util.PermissionUtils;
import com.hd.rectificationlib.util.ProjectUtil;
import com.hd.rectificationlib.view.MyDialog;
import com.hd.rectificationlib.view.RectificationCommItemView;

public class RectificationEditDataActivity extends BaseActivity {

    /**
     * Avatar view, set from the loaded user info and again from the URL returned by a successful
     * upload.
     */
    private CircleImageView headImage;

    /**
     * Rows whose right-hand text shows the current value; showBirthdayDialog reads birthdayItem's
     * text back, so it must keep the year-month-day form with dashes.
     */
    private RectificationCommItemView nameItem, genderItem, birthdayItem;

    /**
     * Builds a new UserRepository on every call, each wired to callbacks that write into the row
     * views, so initView must bind those views before any request can complete.
     */
    private UserRepository userRepository() {
        return new UserRepository(this, new UserRepository.OnUserRepository() {


            @Override
            public void onBasicInfoLoaded(PersonalInfo.BasicInfo basicInfo) {
                // Code 1 shows 男 and any other code shows 女, matching the codes "1" and "2" that
                // showGenderDialog sends.
                genderItem.setItem_right(basicInfo.getGender() == 1 ? "男" : "女");
                birthdayItem.setItem_right(basicInfo.getBirthday());
            }

            @Override
            public void onUserInfoLoaded(UserInfoApi.UserInfo userInfo) {
                nameItem.setItem_right(userInfo.getNickname());
                headImage.setImageURL(userInfo.getHeadPortrait());
            }
        });
    }

    /**
     * Bottom dialog with a DatePicker seeded from the current birthday row; confirming sends the
     * picked date through updateUserField.
     */
    private void showBirthdayDialog() {
        final MyDialog dialog = new MyDialog(this, R.style.Rectification_dialog_style_bottom);
        View view = LayoutInflater.from(this).inflate(R.layout.rectification_dialog_birthday, null);
        final DatePicker datePicker = view.findViewById(R.id.date_picker);
        // Caps the picker at the current time so a future date can't be chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
        String birthday = birthdayItem.getItem_right();
        // An empty row leaves the picker on its default date; otherwise "1990-05-07" splits into
        // year 1990, month index 4 (DatePicker months start at 0) and day 7.
        if (!birthday.isEmpty()) {
            String[] dates = birthday.split("-");
            datePicker.init(Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2]), null);
        }
        TextView cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        TextView confirm = view.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            int year = datePicker.getYear();
            // getMonth is zero-based, so 1 is added to get the calendar month back.
            int month = datePicker.getMonth() + 1;
            int day = datePicker.getDayOfMonth();
            // Zero-pads month and day, e.g. 2001, 3, 9 gives "2001-03-09", the same form that is
            // split when the dialog opens.
            String birthday1 = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
            updateUserField("birthday", birthday1, birthday1, birthdayItem);
        });
        dialog.setContentView(view);
        dialog.show();
        // Window attributes are changed after show(): the dialog is pinned to the bottom and
        // stretched to the full screen width in pixels.
        Window dw = dialog.getWindow();
        dw.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dw.getAttributes();
        lp.width = Resources.getSystem().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(lp);
    }

    private void showGenderDialog() {
        final MyDialog dialog = new MyDialog(this, R.style.Rectification_dialog_style_bottom);
        View view = LayoutInflater.from(this).inflate(R.layout.rectification_dialog_gender, null);
        TextView tv_man = view.findViewById(R.id.tv_man);
        tv_man.setOnClickListener(v -> {
            dialog.dismiss();
            // Sends code "1" but shows 男 in the row; the woman option below sends "2" and shows 女.
            updateUserField("gender", "1", "男", genderItem);
        });
        TextView tv_woman = view.findViewById(R.id.tv_woman);
        tv_woman.setOnClickListener(v -> {
            dialog.dismiss();
            updateUserField("gender", "2", "女", genderItem);
        });
        TextView cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
        Window dw = dialog.getWindow();
        dw.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dw.getAttributes();
        lp.width = Resources.getSystem().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(lp);
    }

    private void showNameDialog() {
        // Uses the non-bottom dialog style and sets no gravity, unlike the gender and birthday
        // dialogs.
        final MyDialog dialog = new MyDialog(this, R.style.Rectification_dialog_style);
        View view = LayoutInflater.from(this).inflate(R.layout.rectification_dialog_name_rename, null);
        final EditText editText = view.findViewById(R.id.et_rename);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        TextView confirm = view.findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            // Sends the text as typed; the row is updated only in onSuccess2, which reads the
            // field again, and a failure leaves the row unchanged.
            userRepository().updateNickname(editText.getText().toString(), new UserRepository.GeneralCallback() {
                @Override
                public void onSuccess2() {
                    nameItem.setItem_right(editText.getText().toString());
                }

                @Override
                public void onFailure() {

                }
            });
        });
        dialog.setContentView(view);
        dialog.show();
        Window dw = dialog.getWindow();
        WindowManager.LayoutParams lp = dw.getAttributes();
        // Width is 85% of the screen, e.g. 1080 px gives 918 px.
        lp.width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.85);
        dialog.getWindow().setAttributes(lp);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rectification_edit_data;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        headImage = findViewById(R.id.iv_head);
        nameItem = findViewById(R.id.civ_name);
        genderItem = findViewById(R.id.civ_gender);
        birthdayItem = findViewById(R.id.civ_birthday);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Each of these three calls creates its own repository; the results arrive through the
        // callbacks set up in userRepository().
        userRepository().syncUtcTime();
        userRepository().fetchBasicInfo();
        userRepository().fetchUserInfo();
        toolbar.setBackgroundColor(AppConfig.getThemeColor());
    }

    @Override
    public void finish() {
        // The listener runs after super.finish() on every call to finish(), including the one made
        // from the left image.
        super.finish();
        if (RectificationConfig.listener != null) {
            RectificationConfig.listener.onRectified();
        }
    }

    public void onViewClick(View view) {
        // Returns early when ProjectUtil.isValidClick() rejects the click.
        if (!ProjectUtil.isValidClick()) return;
        int id = view.getId();
        if (id == R.id.left_image) {
            finish();
        } else if (id == R.id.civ_gender) {
            showGenderDialog();
        } else if (id == R.id.civ_birthday) {
            showBirthdayDialog();
        } else {
            // Only the avatar and name rows reach this branch; other login types get a toast
            // saying third-party login can't change the avatar or nickname.
            if (AppConfig.getLoginType() == RectificationConfig.LoginType.PHONE_NUMBER) {
                if (id == R.id.iv_head) {
                    // The listener is registered before the request so that a grant opens the
                    // image picker with request code 1, which onActivityResult handles.
                    PermissionUtils.instance.setOnPermissionsListener(new PermissionUtils.OnPermissionsListener() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/png", "image/jpeg"});
                            intent.setType("image/*");
                            startActivityForResult(intent, 1);
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
                    // The outcome comes back through onRequestPermissionsResult, which forwards it
                    // to PermissionUtils.
                    PermissionUtils.instance.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                } else if (id == R.id.civ_name) {//修改昵称
                    showNameDialog();
                }
            } else {

                Toast.makeText(this, "第三方登录不支持修改头像或昵称", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result for the picker's request code 1.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Bitmap bitmap = null;
            try {
                Uri uri = data.getData();
                String mPath;
                // From KitKat on, the URI is resolved to a file path through ConvertUriToFilePath;
                // older versions use the URI's own path.
                mPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? ConvertUriToFilePath.getPath(this, uri) : uri.getPath();
                // If decoding yields no bitmap or data is missing, the exception raised is caught
                // below and a toast asks the user to choose a correct file.
                bitmap = BitmapFactory.decodeFile(mPath);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // Upload works from the file path, not the bitmap; on success the avatar loads the
                // returned path.
                userRepository().uploadImage(mPath, new UserRepository.OnUploadImage() {
                    @Override
                    public void onSuccess3(String path) {
                        headImage.setImageURL(path);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "请选择正确文件", Toast.LENGTH_SHORT).show();
            } finally {
                // The decoded bitmap is recycled whether the upload started or an exception was
                // thrown.
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets PermissionUtils call the onGranted or onDenied listener set in
        // onViewClick.
        PermissionUtils.instance.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * 更新用户信息
     */
    public final void updateUserField(String fieldCode, String newValue, String displayValue, RectificationCommItemView civ) {
        // Sends newValue under fieldCode and, on success, shows displayValue in the row, so the
        // value sent can differ from the text shown ("1" versus 男); a failure leaves the row
        // unchanged.
        userRepository().changeBasicInfo(fieldCode, newValue, new UserRepository.GeneralCallback() {
            @Override
            public void onSuccess2() {
                civ.setItem_right(displayValue);
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
