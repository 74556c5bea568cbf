// Stand-in for kotlinmvputils' BaseFragment: a fragment built from layoutResId() with the view model of providerVMClass().
package com.mtjsoft.www.kotlinmvputils.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseFragment<VM extends BaseViewModel> extends Fragment {
    public static final int VISIBLE = View.VISIBLE;
    public static final int INVISIBLE = View.INVISIBLE;
    public static final int GONE = View.GONE;

    private Context mContext;
    private VM viewModel;
    private LinearLayout baseLayout;
    private FrameLayout baseTopLayout;
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        processHandlerMsg(msg);
        return true;
    });

    protected abstract int layoutResId();

    protected abstract Class<VM> providerVMClass();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void processHandlerMsg(Message msg);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(providerVMClass());
        new BaseUI(this, mContext, viewModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseLayout = new LinearLayout(mContext);
        baseLayout.setOrientation(LinearLayout.VERTICAL);
        baseTopLayout = new FrameLayout(mContext);
        baseLayout.addView(baseTopLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inflater.inflate(layoutResId(), baseLayout, true);
        return baseLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /** Takes the (empty) base top bar out of the view, leaving only the layout of layoutResId(). */
    public void removeAllBaseTopLayout() {
        baseTopLayout.removeAllViews();
        baseLayout.removeView(baseTopLayout);
    }

    public Handler getHandler() {
        return handler;
    }

    public Context getMContext() {
        return mContext;
    }

    public VM getViewModel() {
        return viewModel;
    }
}
