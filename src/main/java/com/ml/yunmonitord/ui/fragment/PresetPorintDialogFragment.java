/*
 * Asks for the number of a new preset in a dialog, prefilled with the position given through init.
 * Confirm parses the trimmed text and hands it, with fileName, to the parent
 * I8HMediaPlayFragment's setPresetPorint, then dismisses. Text that does not parse shows a
 * data-error toast and leaves the dialog open for correction. Cancel only dismisses. init has to
 * come before initCreat, which reads position.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.ui.baseui.BaseDialogFragment;
import com.ml.yunmonitord.util.ToastUtils;

import butterknife.BindView;

/**
 * Asks the number of a new preset at the camera's position; its snapshot is already saved.
 */
public class PresetPorintDialogFragment extends BaseDialogFragment {

    @BindView(R.id.preset_point_layout_number)
    EditText presetPointLayoutNumber;
    @BindView(R.id.sure_cancle_dialog_layout_cancle)
    TextView sureCancleDialogLayoutCancle;
    @BindView(R.id.sure_cancle_dialog_layout_sure)
    TextView sureCancleDialogLayoutSure;

    /**
     * Snapshot path, passed on unchanged to setPresetPorint.
     */
    String fileName;
    int position;

    public void init(String fileName, int position) {
        this.fileName = fileName;
        this.position = position;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the edit-dialog style applies to it.
        setStyle(STYLE_NORMAL, R.style.LoadWindowEditDialogStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_preset_point_layout;
    }

    @Override
    public int[] getDialogWH() {
        // Width then height, in pixels.
        return new int[]{getResources().getDimensionPixelSize(R.dimen.dp_315), getResources().getDimensionPixelSize(R.dimen.dp_230)};
    }

    @Override
    public void initCreat() {
        presetPointLayoutNumber.setText(String.valueOf(position));
        sureCancleDialogLayoutCancle.setOnClickListener(this);
        sureCancleDialogLayoutSure.setOnClickListener(this);
    }

    @Override
    public void onSingleClick(View view) {
        if (view.getId() == R.id.sure_cancle_dialog_layout_sure) {
            // The dialog must be shown as a child of an I8HMediaPlayFragment, because
            // getParentFragment is cast to it. For example, " 7 " saves preset 7, while "abc" or
            // an empty field ends in the toast.
            try {
                ((I8HMediaPlayFragment) getParentFragment()).setPresetPorint(fileName,
                        Integer.parseInt(presetPointLayoutNumber.getText().toString().trim()));
            } catch (NumberFormatException e) {
                ToastUtils.getToastUtils().showToast(MyApplication.getInstance(), getString(R.string.data_error));
                return;
            }
        }
        // Reached on cancel and on a confirm that parsed; dismissing with state loss allowed lets
        // it close even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onFastClick(View view) {
    }
}
