// Stand-in for kotlinmvputils' BaseNotActivity: a screen without view model built from layoutResId().
package com.mtjsoft.www.kotlinmvputils.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

public abstract class BaseNotActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int VISIBLE = View.VISIBLE;
    public static final int INVISIBLE = View.INVISIBLE;
    public static final int GONE = View.GONE;

    private Context mContext;
    private LinearLayout baseLayout;
    private FrameLayout baseTopLayout;
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        processHandlerMsg(msg);
        return true;
    });

    protected abstract int layoutResId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void processHandlerMsg(Message msg);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        baseLayout = new LinearLayout(this);
        baseLayout.setOrientation(LinearLayout.VERTICAL);
        baseTopLayout = new FrameLayout(this);
        baseLayout.addView(baseTopLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getLayoutInflater().inflate(layoutResId(), baseLayout, true);
        setContentView(baseLayout);
        bindViewModel();
        initView();
        initData();
    }

    /** BaseActivity creates its view model here, before initView. */
    void bindViewModel() {
    }

    /** Takes the (empty) base top bar out of the screen, leaving only the layout of layoutResId(). */
    public void removeAllBaseTopLayout() {
        baseTopLayout.removeAllViews();
        baseLayout.removeView(baseTopLayout);
    }

    public void requestPermissions(List<String> permissions, RequestCallback callback) {
        PermissionX.init(this).permissions(permissions).request(callback);
    }

    /** Click hook for subclasses; the base does nothing with a click. */
    @Override
    public void onClick(View v) {
    }

    public Handler getHandler() {
        return handler;
    }

    public Context getMContext() {
        return mContext;
    }

    public Activity getActivity() {
        return this;
    }
}
