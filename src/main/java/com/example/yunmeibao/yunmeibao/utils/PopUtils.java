/*
 * Every dialog here starts from createDialog: a window with no title, a transparent background,
 * full width, and a given layout and gravity. Most dialogs then go through commonDialog, which
 * fills the shared dialog_pop_common layout and hides its empty parts. Each public method wires
 * the buttons it uses. Most clicks first dismiss the dialog and then call back with the button's
 * text or a fixed callback. popDialogPicture3 and reasonPop each reveal an extra view in that same
 * layout: the picture or the reason field.
 */
package com.example.yunmeibao.yunmeibao.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yunmeibao.yunmeibao.R;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * The app's confirm, notice, reason and photo-source dialogs.
 */
public class PopUtils {

    public interface ClickButton {
        void clickCancle(String cancle);

        void clickSure(String sure);
    }

    public interface DailogCallBack {
        void onCancel();

        void onSure();
    }

    public interface CallBack3 {
        void callback1();

        void callback2();

        void callback3();
    }

    public interface Callback {
        void reason(String content);
    }

    public interface ChoosePhotoType {
        void clickVideo(int type);

        void clickCamare(int type);

        void clickPic(int type);
    }

    /**
     * Window features must be requested before setContentView, so the no-title request comes
     * first. The transparent background lets the layout's own shape show. The width fills the
     * screen and the height wraps the content.
     */
    private static Dialog createDialog(Context context, int layout, int gravity) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(gravity);
        return dialog;
    }

    /**
     * Title (hidden when empty), content and the buttons; the cancel button shows only when
     * showCancel is true, the third only when it has a text.
     */
    private static Dialog commonDialog(Context context, String title, String content, String cancel,
                                       String sure, String third, boolean showCancel) {
        Dialog dialog = createDialog(context, R.layout.dialog_pop_common, Gravity.CENTER);
        TextView tvTitle = dialog.findViewById(R.id.tv_pop_title);
        TextView tvContent = dialog.findViewById(R.id.tv_pop_content);
        TextView tvCancel = dialog.findViewById(R.id.tv_pop_cancel);
        TextView tvSure = dialog.findViewById(R.id.tv_pop_sure);
        TextView tvThird = dialog.findViewById(R.id.tv_pop_third);
        tvTitle.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title. The same rule
        // applies to content and to the third button below.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tvCancel.setText(cancel);
        // Only showCancel decides whether the cancel button shows, whatever its text is.
        tvCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        tvSure.setText(sure);
        tvThird.setText(third);
        tvThird.setVisibility(TextUtils.isEmpty(third) ? View.GONE : View.VISIBLE);
        return dialog;
    }

    /**
     * Each click dismisses the dialog first and then passes that button's own label back. Callers
     * can therefore tell the buttons apart by text as well as by method.
     */
    private static void bindClickButton(Dialog dialog, String cancel, String sure, ClickButton clickButton) {
        dialog.findViewById(R.id.tv_pop_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            clickButton.clickCancle(cancel);
        });
        dialog.findViewById(R.id.tv_pop_sure).setOnClickListener(v -> {
            dialog.dismiss();
            clickButton.clickSure(sure);
        });
    }

    /**
     * A confirm dialog that a touch outside does not close.
     */
    public static void popDialog(Context context, String title, String content, String cancel, String sure,
                                 boolean showCancel, ClickButton clickButton) {
        // Passing "" as the third text keeps the third button hidden.
        Dialog dialog = commonDialog(context, title, content, cancel, sure, "", showCancel);
        dialog.setCanceledOnTouchOutside(false);
        bindClickButton(dialog, cancel, sure, clickButton);
        dialog.show();
    }

    /**
     * The same confirm dialog, closed also by a touch outside it.
     */
    public static void popDialogTouchOut(Context context, String title, String content, String cancel, String sure,
                                         boolean showCancel, ClickButton clickButton) {
        Dialog dialog = commonDialog(context, title, content, cancel, sure, "", showCancel);
        dialog.setCanceledOnTouchOutside(true);
        bindClickButton(dialog, cancel, sure, clickButton);
        dialog.show();
    }

    /**
     * Up to three buttons: cancel calls callback1, sure callback2, the third callback3.
     */
    public static void popDialog2(Context context, String title, String content, String cancel, String sure,
                                  String third, boolean showCancel, CallBack3 callBack3) {
        // Here the third text decides whether the third button shows. Its listener is set either
        // way, but a view that is GONE receives no clicks.
        Dialog dialog = commonDialog(context, title, content, cancel, sure, third, showCancel);
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.tv_pop_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            callBack3.callback1();
        });
        dialog.findViewById(R.id.tv_pop_sure).setOnClickListener(v -> {
            dialog.dismiss();
            callBack3.callback2();
        });
        dialog.findViewById(R.id.tv_pop_third).setOnClickListener(v -> {
            dialog.dismiss();
            callBack3.callback3();
        });
        dialog.show();
    }

    /**
     * Shows the picture at url with cancel and sure buttons.
     */
    public static void popDialogPicture3(Context context, String url, ClickButton clickButton) {
        // The empty title and content hide both text views, so only the picture and the two
        // buttons remain.
        Dialog dialog = commonDialog(context, "", "", "取消", "确定", "", true);
        ImageView picture = dialog.findViewById(R.id.iv_pop_picture);
        picture.setVisibility(View.VISIBLE);
        // No placeholder is set, so the view stays blank until Glide delivers the image.
        Glide.with(context).load(url).into(picture);
        // These labels match the ones shown on the buttons, so the callback receives the visible
        // text.
        bindClickButton(dialog, "取消", "确定", clickButton);
        dialog.show();
    }

    /**
     * Asks for a reason; sure hands the typed text to the callback.
     */
    public static void reasonPop(Context context, Callback callback) {
        // The title is fixed and the content is empty, so the reason field sits directly under the
        // title.
        Dialog dialog = commonDialog(context, "请填写原因", "", "取消", "确定", "", true);
        EditText reason = dialog.findViewById(R.id.et_pop_reason);
        reason.setVisibility(View.VISIBLE);
        // Cancel only dismisses the dialog; the callback hears only about sure.
        dialog.findViewById(R.id.tv_pop_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_pop_sure).setOnClickListener(v -> {
            dialog.dismiss();
            // The text is read when sure is clicked and can be empty.
            callback.reason(reason.getText().toString());
        });
        dialog.show();
    }

    /**
     * A confirm dialog whose cancel button takes the given visibility.
     */
    public static void showXieyiPop(Context context, int cancelVisibility, String content, DailogCallBack callBack) {
        Dialog dialog = commonDialog(context, "", content, "取消", "确定", "", true);
        View cancel = dialog.findViewById(R.id.tv_pop_cancel);
        // commonDialog was told to show cancel; this line then overrides it with the caller's
        // value. For example, View.GONE leaves a dialog with only sure.
        cancel.setVisibility(cancelVisibility);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            callBack.onCancel();
        });
        dialog.findViewById(R.id.tv_pop_sure).setOnClickListener(v -> {
            dialog.dismiss();
            callBack.onSure();
        });
        dialog.show();
    }

    /**
     * Bottom choice between the camera and the album; both pass the image type.
     */
    public static void takePhoto(Activity activity, ChoosePhotoType choosePhotoType) {
        // This dialog uses its own layout instead of commonDialog and sits at the bottom of the
        // screen.
        Dialog dialog = createDialog(activity, R.layout.dialog_pop_take_photo, Gravity.BOTTOM);
        dialog.findViewById(R.id.tv_photo_camera).setOnClickListener(v -> {
            dialog.dismiss();
            // Both buttons pass PictureMimeType.ofImage(), so the callbacks differ only in which
            // method is called.
            choosePhotoType.clickCamare(PictureMimeType.ofImage());
        });
        dialog.findViewById(R.id.tv_photo_album).setOnClickListener(v -> {
            dialog.dismiss();
            choosePhotoType.clickPic(PictureMimeType.ofImage());
        });
        // Cancel only dismisses the dialog and calls nothing.
        dialog.findViewById(R.id.tv_photo_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
