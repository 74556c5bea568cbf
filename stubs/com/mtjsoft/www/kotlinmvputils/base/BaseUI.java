// Part of the kotlinmvputils stand-in: shows a view model's loading and toast events on screen.
package com.mtjsoft.www.kotlinmvputils.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

final class BaseUI {
    private ProgressDialog loadingDialog;

    BaseUI(LifecycleOwner owner, Context context, BaseViewModel viewModel) {
        viewModel.getLoadingUI().observe(owner, loading -> {
            if (loading == null) {
                dismiss();
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(context);
            }
            loadingDialog.setMessage(loading.first);
            loadingDialog.setCancelable(loading.second);
            loadingDialog.show();
        });
        viewModel.getToastUI().observe(owner, msg -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dismiss();
            }
        });
    }

    private void dismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
