package com.example.yunmeibao.yunmeibao.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog on a layout. The views of the given ids are found in the order of the id array,
 * handed out by getViews() and report their clicks to the OnCustomDialogItemClickListener.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    public interface OnCustomDialogItemClickListener {
        void OnCustomDialogItemClick(CustomDialog dialog, View view);
    }

    private final List<View> views = new ArrayList<>();
    private OnCustomDialogItemClickListener listener;

    /**
     * @param animationResId window animations, 0 for none
     * @param cancelable     whether the back key closes the dialog
     * @param cancelOutside  whether a touch outside closes it
     * @param gravity        where the window sits, e.g. Gravity.CENTER or Gravity.BOTTOM
     */
    public CustomDialog(Context context, int layoutResID, int[] listenedItems, int animationResId,
                        boolean cancelable, boolean cancelOutside, int gravity) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResID);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(gravity);
        if (animationResId != 0) {
            window.setWindowAnimations(animationResId);
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOutside);
        for (int id : listenedItems) {
            View view = findViewById(id);
            view.setOnClickListener(this);
            views.add(view);
        }
    }

    public List<View> getViews() {
        return views;
    }

    public void setOnDialogItemClickListener(OnCustomDialogItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.OnCustomDialogItemClick(this, view);
        }
    }
}
