// Stand-in for kotlinmvputils' AndCallBackImp: the callback a view model reports a parsed reply to.
package com.mtjsoft.www.kotlinmvputils.imp;

public interface AndCallBackImp<T> {
    void onSuccess(T data);

    void onError(T data);
}
