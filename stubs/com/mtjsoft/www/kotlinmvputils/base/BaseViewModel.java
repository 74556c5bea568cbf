// Stand-in for kotlinmvputils' BaseViewModel: loading and toast events that the base screens show.
package com.mtjsoft.www.kotlinmvputils.base;

import android.os.Looper;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
    /** The loading message and whether it can be cancelled; null hides the loading dialog. */
    private final MutableLiveData<Pair<String, Boolean>> loadingUI = new MutableLiveData<>();
    private final MutableLiveData<String> toastUI = new MutableLiveData<>();

    public LiveData<Pair<String, Boolean>> getLoadingUI() {
        return loadingUI;
    }

    public LiveData<String> getToastUI() {
        return toastUI;
    }

    public void showLoadingUI(String msg, boolean cancelable) {
        set(loadingUI, new Pair<>(msg, cancelable));
    }

    public void hideLoadingUI() {
        set(loadingUI, null);
    }

    public void showToastUI(String msg) {
        set(toastUI, msg);
    }

    private static <T> void set(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }
}
