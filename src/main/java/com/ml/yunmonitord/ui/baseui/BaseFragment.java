/*
 * Base of the screens. It inflates and binds the layout, calls initCreat once the views are bound,
 * and unbinds them when the view goes. Taps are split by the time since the previous tap. The
 * title's back control keeps its own time, so a screen can ignore a repeated tap there. The
 * helpers add, replace, remove, show and hide child screens in this screen's own child fragment
 * manager; each commits with commitAllowingStateLoss, and none adds to the back stack.
 */
package com.ml.yunmonitord.ui.baseui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ml.yunmonitord.view.TitleView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the screens: inflates getLayoutId(), binds its views, then calls initCreat(). A tap
 * within half a second of the one before goes to onFastClick, any other to onSingleClick. P is
 * the type of the fragment that holds this one.
 */
public abstract class BaseFragment<P> extends Fragment implements View.OnClickListener, Handler.Callback, TitleView.TitleClick {

    private static final long CLICK_INTERVAL = 500;

    protected Activity mActivity;
    private Unbinder mUnbinder;
    /**
     * Both times start 500 ms in the past because elapsed time is never negative. That makes the
     * first tap count as single and flagLeftClick start out false.
     */
    private long lastClickTime = -500;
    private long lastLeftClickTime = -500;

    public abstract int getLayoutId();

    public abstract void initCreat();

    public abstract void onSingleClick(View view);

    public abstract void onFastClick(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // initCreat runs after binding, so the bound views are set, but before the view is
        // attached to its parent.
        initCreat();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            // Bound fields are cleared on unbind, so code that runs later, such as a posted
            // runnable, has to check them for null.
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL) {
            onFastClick(v);
        } else {
            onSingleClick(v);
        }
        // The time is set on every tap, so in a run of taps each less than 500 ms apart, every tap
        // after the first is fast.
        lastClickTime = now;
    }

    /** Back pressed while this screen is on top: true if it handled it. */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // False tells the Handler that the message was not consumed.
        return false;
    }

    @Override
    public void leftClick() {
        // flagLeftClick reads this time and returns true for 500 ms after this call.
        lastLeftClickTime = SystemClock.elapsedRealtime();
    }

    /** True while the title's back control was tapped within half a second: that tap is not taken again. */
    public boolean flagLeftClick() {
        return SystemClock.elapsedRealtime() - lastLeftClickTime < CLICK_INTERVAL;
    }

    @SuppressWarnings("unchecked")
    public P getMyParentFragment() {
        // P erases to Object, so this cast never fails here. A wrong parent type throws
        // ClassCastException where the caller uses the result.
        return (P) getParentFragment();
    }

    public FragmentManager getChildManager() {
        return getChildFragmentManager();
    }

    public Fragment getFragment(int containerId) {
        // Transactions commit asynchronously, so a screen that was just added may not be found
        // until its transaction has run.
        return getChildFragmentManager().findFragmentById(containerId);
    }

    public void addFragment(Fragment fragment, int containerId, String tag) {
        getChildFragmentManager().beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public void replaceFragment(Fragment fragment, int containerId, String tag) {
        // Replace removes every screen in the container first, then adds this one.
        getChildFragmentManager().beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public void replaceFragment(Fragment fragment, int containerId, String tag, int enterAnim, int exitAnim) {
        getChildFragmentManager().beginTransaction().setCustomAnimations(enterAnim, exitAnim)
                .replace(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public void removeFragment(int containerId) {
        Fragment fragment = getFragment(containerId);
        // Only the top screen of the container is removed. An empty container is left alone.
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public void removeFragment(BaseFragment fragment, int enterAnim, int exitAnim) {
        getChildFragmentManager().beginTransaction().setCustomAnimations(enterAnim, exitAnim)
                .remove(fragment).commitAllowingStateLoss();
    }

    public void showFragment(BaseFragment fragment) {
        // Show and hide change only visibility; the screen and its state stay alive.
        getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    public void hideFragment(BaseFragment fragment) {
        getChildFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
