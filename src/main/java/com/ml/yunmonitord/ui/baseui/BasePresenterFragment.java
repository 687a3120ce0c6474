/*
 * Gives a screen a presenter for each view it creates. The presenter is made and attached before
 * the base builds the view, so initCreat can use it. It is detached before the views are unbound.
 */
package com.ml.yunmonitord.ui.baseui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ml.yunmonitord.presenter.BasePresenter;

/**
 * A screen with a presenter: made and attached before initCreat, detached with the view.
 */
public abstract class BasePresenterFragment<T extends BasePresenter> extends BaseFragment<Object> {

    protected T mPersenter;

    public abstract T creatPersenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new presenter is made every time the view is created again.
        mPersenter = creatPersenter();
        mPersenter.attachView(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Detaching first lets the presenter stop before the bound views are cleared.
        if (mPersenter != null) {
            mPersenter.detachView();
        }
        super.onDestroyView();
    }
}
