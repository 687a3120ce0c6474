/*
 * Confirm/cancel dialog whose text, type, cancel visibility, touch-outside behaviour and size are
 * set through its setters before it is shown. On confirm it checks the parent fragment against
 * four classes in turn and calls selectSure(type) on the first that matches, then dismisses. With
 * any other parent, or none, confirm only dismisses. Cancel dismisses without a callback. The type
 * lets one parent tell apart the several questions it asks.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.ui.baseui.BaseDialogFragment;

import butterknife.BindView;

/**
 * A message with confirm and cancel. Confirm hands the dialog's type to selectSure(type) of the
 * fragment that showed it.
 */
public class SureCancleDialogFragment<T> extends BaseDialogFragment {

    @BindView(R.id.sure_cancle_dialog_layout_content)
    TextView sureCancleDialogLayoutContent;
    @BindView(R.id.sure_cancle_dialog_layout_cancle)
    TextView sureCancleDialogLayoutCancle;
    @BindView(R.id.sure_cancle_dialog_layout_sure)
    TextView sureCancleDialogLayoutSure;

    SpannableString content;
    /**
     * Handed back unchanged to selectSure; stays 0 unless initContent sets it.
     */
    int type = 0;
    /**
     * When true the cancel button is gone, which leaves a one-button notice.
     */
    boolean hideCanle = false;
    /**
     * False keeps the dialog open when the user touches outside it.
     */
    boolean outSide = false;
    /**
     * The default size of 315 by 230 dp is read from the application resources when the object is
     * constructed, so it does not need an attached fragment; setInts replaces it, width first and
     * then height.
     */
    private int[] ints = new int[]{MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_315),
            MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp_230)};

    public void initContent(SpannableString content, int type) {
        this.content = content;
        this.type = type;
    }

    public void hideCanle() {
        this.hideCanle = true;
    }

    public void setOutSide(boolean outSide) {
        this.outSide = outSide;
    }

    public void setInts(int[] ints) {
        this.ints = ints;
    }

    @Override
    public int[] getDialogWH() {
        return ints;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sure_cancle_dialog_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LoadWindowEditDialogStyle);
    }

    @Override
    public void initCreat() {
        sureCancleDialogLayoutContent.setText(content);
        sureCancleDialogLayoutCancle.setVisibility(hideCanle ? View.GONE : View.VISIBLE);
        sureCancleDialogLayoutCancle.setOnClickListener(this);
        sureCancleDialogLayoutSure.setOnClickListener(this);
        // setOutSide only stores the flag, and it reaches the dialog here.
        getDialog().setCanceledOnTouchOutside(outSide);
    }

    @Override
    public void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.sure_cancle_dialog_layout_sure:
                // A null parent matches none of the checks, so confirm then just dismisses.
                Fragment parent = getParentFragment();
                if (parent instanceof IPConnectionIPFragment) {
                    ((IPConnectionIPFragment) parent).selectSure(type);
                } else if (parent instanceof IPConnectionSearchFragment) {
                    ((IPConnectionSearchFragment) parent).selectSure(type);
                } else if (parent instanceof DeviceSet4DirectFragment) {
                    ((DeviceSet4DirectFragment) parent).selectSure(type);
                } else if (parent instanceof DiskInfo4DirectFragment) {
                    ((DiskInfo4DirectFragment) parent).selectSure(type);
                }
                // Runs after the callback, so the parent sees the choice before the dialog closes.
                dismissAllowingStateLoss();
                break;
            case R.id.sure_cancle_dialog_layout_cancle:
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onFastClick(View v) {
    }
}
