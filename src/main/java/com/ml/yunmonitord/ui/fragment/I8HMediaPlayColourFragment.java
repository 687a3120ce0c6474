/*
 * Keeps four picture values and mirrors them on four sliders. The parent sets the values with
 * initColour before the view is made, or with updataColour afterwards, which also moves the
 * sliders. When any slider is let go, all four values are read back and sent together through the
 * parent's changeColour. onDestroyView tells the parent the panel has closed.
 */
package com.ml.yunmonitord.ui.fragment;

import android.view.View;
import android.widget.SeekBar;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.I8HDeviceInfo;
import com.ml.yunmonitord.ui.baseui.BaseFragment;

import butterknife.BindView;

/**
 * Picture colour panel of the live view: brightness, contrast, saturation and hue; a moved slider
 * is saved when it is let go.
 */
public class I8HMediaPlayColourFragment extends BaseFragment<I8HMediaPlayFragment> implements SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.colour_layout_brightness)
    SeekBar colourLayoutBrightness;
    @BindView(R.id.colour_layout_contrast)
    SeekBar colourLayoutContrast;
    @BindView(R.id.colour_layout_saturation)
    SeekBar colourLayoutSaturation;
    @BindView(R.id.colour_layout_hue)
    SeekBar colourLayoutHue;

    /**
     * Values last set by the parent or by the sliders. showColour applies them as slider progress.
     */
    int brightness, contrast, saturation, hue;
    I8HDeviceInfo mDeviceInfoBean;

    /**
     * Only stores the values and does not touch the sliders, so it can be called before the views
     * are bound.
     */
    public void initColour(int brightness, int contrast, int saturation, int hue) {
        this.brightness = brightness;
        this.contrast = contrast;
        this.saturation = saturation;
        this.hue = hue;
    }

    public void setDeviceInfoBean(I8HDeviceInfo deviceInfoBean) {
        this.mDeviceInfoBean = deviceInfoBean;
    }

    public void updataColour(int brightness, int contrast, int saturation, int hue) {
        initColour(brightness, contrast, saturation, hue);
        // Moves the bound sliders, so it must be called after initCreat.
        showColour();
    }

    private void showColour() {
        colourLayoutBrightness.setProgress(brightness);
        colourLayoutContrast.setProgress(contrast);
        colourLayoutSaturation.setProgress(saturation);
        colourLayoutHue.setProgress(hue);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_media_play_colour_layout;
    }

    @Override
    public void initCreat() {
        showColour();
        for (SeekBar seekBar : new SeekBar[]{colourLayoutBrightness, colourLayoutContrast, colourLayoutSaturation, colourLayoutHue}) {
            seekBar.setOnSeekBarChangeListener(this);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // All four values are read and sent, not only the one that moved.
        brightness = colourLayoutBrightness.getProgress();
        contrast = colourLayoutContrast.getProgress();
        saturation = colourLayoutSaturation.getProgress();
        hue = colourLayoutHue.getProgress();
        getMyParentFragment().changeColour(brightness, contrast, saturation, hue);
    }

    @Override
    public void onSingleClick(View view) {
    }

    @Override
    public void onFastClick(View view) {
    }

    @Override
    public void onDestroyView() {
        // Reports CLOSE to the parent as the view goes away.
        getMyParentFragment().changeColourFragmentState(I8HMediaPlayFragment.ChildFragmentOpenState.CLOSE);
        super.onDestroyView();
    }
}
