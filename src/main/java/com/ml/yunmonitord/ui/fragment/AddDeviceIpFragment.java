/*
 * Hosts the add-device page: the IP form goes into add_device_ip_layout_fl once, and
 * addSearchFragment lays the LAN search list into its own container and shows the bind control. A
 * tap on the bind control calls the search list's addDevice. While romveIPConnectionSearchFragment
 * is true, back removes the search list and hides the bind control. Otherwise the title arrow
 * hands back to the activity, guarded by isClose so that happens once. searchDevice and
 * searchDeviceStop pass straight through to the IPDirectConnectionController singleton.
 */
package com.ml.yunmonitord.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.controller.IPDirectConnectionController;
import com.ml.yunmonitord.ui.baseui.BaseFragment;
import com.ml.yunmonitord.view.TitleView;

import butterknife.BindView;

/**
 * The add-device page: the IP form, and over it on demand the LAN search list with its bind
 * control. Back from the search list returns to the form, unless an add from the list succeeded
 * (setRomveIPConnectionSearchFragment(false)): then the whole page closes, once.
 */
public class AddDeviceIpFragment extends BaseFragment<Object> {
    public static final String TAG = "AddDeviceIpFragment";

    @BindView(R.id.add_device_ip_layout_title)
    TitleView addDeviceIpLayoutTitle;
    @BindView(R.id.add_device_ip_layout_bind)
    TextView addDeviceIpLayoutBind;

    /** Back removes the search list (true) or closes the page (false). */
    boolean romveIPConnectionSearchFragment = true;
    /**
     * Set just before the activity is asked to go back, so later taps on the arrow do not call
     * mActivity.onBackPressed again.
     */
    boolean isClose = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_device_ip_layout;
    }

    @Override
    public void initCreat() {
        addDeviceIpLayoutTitle.setTitleColor(R.color.font_base_color);
        addDeviceIpLayoutTitle.setLayoutBg(R.color.white);
        addDeviceIpLayoutTitle.initTitleView(R.mipmap.arrow_left, getString(R.string.add_device), this);
        addDeviceIpLayoutBind.setOnClickListener(this);
        // The check keeps a second form from being added when the container already holds a
        // fragment, as it can when the view is created again.
        if (getFragment(R.id.add_device_ip_layout_fl) == null) {
            addFragment(new IPConnectionIPFragment(), R.id.add_device_ip_layout_fl, IPConnectionIPFragment.TAG);
        }
    }

    public void addSearchFragment() {
        // Each new search list starts with back removing it again, whatever an earlier successful
        // add set.
        romveIPConnectionSearchFragment = true;
        addFragment(new IPConnectionSearchFragment(), R.id.add_device_ip_layout_search_fl, IPConnectionSearchFragment.TAG);
        addDeviceIpLayoutBind.setVisibility(View.VISIBLE);
    }

    public void setRomveIPConnectionSearchFragment(boolean romve) {
        this.romveIPConnectionSearchFragment = romve;
    }

    public boolean searchDevice() {
        return IPDirectConnectionController.getInstance().searchDevice();
    }

    public boolean searchDeviceStop() {
        return IPDirectConnectionController.getInstance().searchDeviceStop();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when back was handled here by dropping the search list; false leaves
        // closing the page to the caller, as leftClick does.
        if (getFragment(R.id.add_device_ip_layout_search_fl) != null && romveIPConnectionSearchFragment) {
            removeFragment(R.id.add_device_ip_layout_search_fl);
            addDeviceIpLayoutBind.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void leftClick() {
        // onBackPressed is called for its effect as well: when it removes the search list the page
        // stays, and the activity is asked to go back only when it returns false and the page was
        // not closed already.
        if (!onBackPressed() && !isClose) {
            isClose = true;
            mActivity.onBackPressed();
        }
        super.leftClick();
    }

    @Override
    public void onSingleClick(View view) {
        if (view.getId() == R.id.add_device_ip_layout_bind) {
            // The search list may already be gone, removed by back, and then the tap does nothing.
            IPConnectionSearchFragment search = (IPConnectionSearchFragment) getFragment(R.id.add_device_ip_layout_search_fl);
            if (search != null) {
                search.addDevice();
            }
        }
    }

    @Override
    public void onFastClick(View view) {
    }
}
