// Stand-in for kotlinmvputils' BaseActivity: a BaseNotActivity with the view model of providerVMClass().
package com.mtjsoft.www.kotlinmvputils.base;

import androidx.lifecycle.ViewModelProvider;

public abstract class BaseActivity<VM extends BaseViewModel> extends BaseNotActivity {
    private VM viewModel;

    protected abstract Class<VM> providerVMClass();

    @Override
    void bindViewModel() {
        viewModel = new ViewModelProvider(this).get(providerVMClass());
        new BaseUI(this, this, viewModel);
    }

    public VM getViewModel() {
        return viewModel;
    }
}
