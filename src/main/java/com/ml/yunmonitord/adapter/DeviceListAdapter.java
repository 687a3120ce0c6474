/*
 * Feeds a RecyclerView of devices, one card per device, using a big or small layout picked by
 * showModel. setList drops entries whose group id is "group", keeps the rest in a new list and
 * redraws. Binding fills in the name, the online or offline styling with tag images for the
 * current language, the cloud, AI and 4G badges, and a cover image loaded by Glide from a
 * screenshot file when one exists. Every clickable part of a card shares one listener that
 * forwards the bean, the clicked view and the position to the DeviceListAdapterOnclick from
 * setClickListener, so the receiver tells actions apart by the view.
 */
package com.ml.yunmonitord.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.DeviceInfoBean;
import com.ml.yunmonitord.model.DevicePropertyBean;
import com.ml.yunmonitord.other.MyApplication;
import com.ml.yunmonitord.util.FileNameUtils;
import com.ml.yunmonitord.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHodler> {

    DeviceListAdapterOnclick mListener;
    /**
     * Starts empty, so getItemCount reports 0 until setList is called.
     */
    List<DeviceInfoBean> list = new ArrayList<>();
    /**
     * 0 selects the big card layout and any other value selects the small one; every item uses the
     * same value.
     */
    int showModel = 0;

    /**
     * Expects a non-null list. Example: for A (group id "group"), B (no group id) and C (group id
     * "x"), only B and C are kept, so B is at position 0 here even though it was at index 1 in the
     * input.
     */
    public void setList(List<DeviceInfoBean> list) {
        List<DeviceInfoBean> items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // The empty branch skips entries whose group id is exactly "group"; empty or other ids
            // fall through and are kept.
            if (!TextUtils.isEmpty(list.get(i).getDeviceId4group()) && list.get(i).getDeviceId4group().equals("group")) {
            } else {
                items.add(list.get(i));
            }
        }
        this.list = items;
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so cards already on screen keep their layout until the caller triggers a
     * rebind.
     */
    public void setShowModel(int showModel) {
        this.showModel = showModel;
    }

    public void setClickListener(DeviceListAdapterOnclick l) {
        this.mListener = l;
    }

    @Override
    public int getItemViewType(int position) {
        return showModel;
    }

    @NonNull
    @Override
    public ViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // Type 0 inflates the big card and any other type inflates the small card; both go into
        // the same holder class.
        if (type == 0) {
            View item = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.device_item_big, viewGroup, false);
            return new ViewHodler(item);
        } else {
            View item = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.device_item_min, viewGroup, false);
            return new ViewHodler(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHodler viewHodler, int position) {
        // Skips positions outside the current list, which can happen while a bind is still pending
        // after setList shrank the data.
        if (list == null || list.size() <= position) {
            return;
        }
        DeviceInfoBean deviceInfoBean = list.get(position);
        if (deviceInfoBean == null) {
            return;
        }
        // The nickname takes priority; the device name is shown only when the nickname is null or
        // empty.
        viewHodler.deviceItemName.setText(TextUtils.isEmpty(deviceInfoBean.deviceNickName) ? deviceInfoBean.deviceName : deviceInfoBean.deviceNickName);
        DevicePropertyBean devicePropertyBean = deviceInfoBean.getmDevicePropertyBean();
        // The cloud badge appears only when getCloudStorageBean returns exactly 1.
        if (devicePropertyBean != null && devicePropertyBean.getCloudStorageBean() == 1) {
            viewHodler.deviceItemYun.setVisibility(View.VISIBLE);
        } else {
            viewHodler.deviceItemYun.setVisibility(View.GONE);
        }
        // The AI badge appears only when the smart ability list exists and has at least one entry.
        if (devicePropertyBean != null && devicePropertyBean.getSmartAbilityList() != null && devicePropertyBean.getSmartAbilityList().size() > 0) {
            viewHodler.deviceItemAi.setVisibility(View.VISIBLE);
        } else {
            viewHodler.deviceItemAi.setVisibility(View.GONE);
        }

        // Status 1 means online; any other value gets the grey offline styling. Tag images use the
        // base variant for simplified Chinese, the _tw variant for other Chinese, and the _en
        // variant for any other language. The shade overlay is hidden when online and shown when
        // offline.
        if (deviceInfoBean.getStatus() == 1) {
            viewHodler.online1.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.online_green));
            viewHodler.online2.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.online_green));
            if ("zh".equals(LanguageUtil.getLanguage())) {
                if (LanguageUtil.getSimplifiedChinese()) {
                    viewHodler.deviceIsOnline.setBackgroundResource(R.mipmap.icon_online_tag);
                } else {
                    viewHodler.deviceIsOnline.setBackgroundResource(R.mipmap.icon_online_tag_tw);
                }
                viewHodler.device_item_shade.setVisibility(View.GONE);
            } else {
                viewHodler.deviceIsOnline.setBackgroundResource(R.mipmap.icon_online_tag_en);
                viewHodler.device_item_shade.setVisibility(View.GONE);
            }

            // Device type 1 gets the IPC icon and every other type gets the NVR icon; the same
            // rule picks the cover images below.
            viewHodler.deviceItemType.setImageResource(deviceInfoBean.getDeviceType() == 1 ? R.mipmap.icon_dev_type_ipc_online : R.mipmap.icon_dev_type_nvr_online);
            viewHodler.deviceItem4G.setBackgroundResource(R.mipmap.wallet_bule);
            viewHodler.deviceItemYun.setBackgroundResource(R.mipmap.device_set_yun_c);
            viewHodler.deviceItemShare.setBackgroundResource(R.mipmap.device_set_share_c);
            viewHodler.deviceItemEditName.setBackgroundResource(R.mipmap.device_set_edit_name_c);
            viewHodler.deviceItemAi.setBackgroundResource(R.mipmap.device_set_ai_c);
            viewHodler.deviceItemSet.setBackgroundResource(R.mipmap.device_set_set_c);
            // The play icon shows only on online cards.
            viewHodler.device_play.setVisibility(View.VISIBLE);
        } else {
            viewHodler.online1.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.font_base_color_gray));
            viewHodler.online2.setBackgroundColor(MyApplication.getInstance().getResources().getColor(R.color.font_base_color_gray));
            if ("zh".equals(LanguageUtil.getLanguage())) {
                if (LanguageUtil.getSimplifiedChinese()) {
                    viewHodler.deviceIsOnline.setBackgroundResource(R.mipmap.icon_offline_tag);
                    viewHodler.deviceIsOnline2.setBackgroundResource(R.mipmap.icon_offline_tag);
                } else {
                    viewHodler.deviceIsOnline.setBackgroundResource(R.mipmap.icon_offline_tag_tw);
                    viewHodler.deviceIsOnline2.setBackgroundResource(R.mipmap.icon_offline_tag_tw);
                }
                viewHodler.device_item_shade.setVisibility(View.VISIBLE);
            } else {
                viewHodler.deviceIsOnline.setBackgroundResource(R.mipmap.icon_offline_tag_en);
                viewHodler.deviceIsOnline2.setBackgroundResource(R.mipmap.icon_offline_tag_en);
                viewHodler.device_item_shade.setVisibility(View.VISIBLE);
            }
            viewHodler.deviceItemType.setImageResource(deviceInfoBean.getDeviceType() == 1 ? R.mipmap.icon_dev_type_ipc_offline : R.mipmap.icon_dev_type_nvr_offline);
            viewHodler.deviceItem4G.setBackgroundResource(R.mipmap.wallet);
            viewHodler.deviceItemYun.setBackgroundResource(R.mipmap.device_set_yun);
            viewHodler.deviceItemShare.setBackgroundResource(R.mipmap.device_set_share);
            viewHodler.deviceItemEditName.setBackgroundResource(R.mipmap.device_set_edit_name);
            viewHodler.deviceItemAi.setBackgroundResource(R.mipmap.device_set_ai2);
            viewHodler.deviceItemSet.setBackgroundResource(R.mipmap.device_set_set);
            viewHodler.device_play.setVisibility(View.GONE);
        }

        // Runs after the online and offline styling, so it alone decides the 4G badge's
        // visibility. The badge shows only when the application_id string matches, the device type
        // is 1 and the language maps to "CN".
        if (MyApplication.getInstance().getResources().getString(R.string.application_id).equals("com.ml.yunmonitord") && deviceInfoBean.getDeviceType() == 1 && LanguageUtil.getLanguageToCN_EN().equals("CN")) {
            viewHodler.deviceItem4G.setVisibility(View.VISIBLE);
        } else {
            viewHodler.deviceItem4G.setVisibility(View.GONE);
        }

        // An empty path means no stored screenshot, so the bundled cover for the device type is
        // loaded instead.
        String imagePath = getFileImage(deviceInfoBean.getDeviceId());
        if (!TextUtils.isEmpty(imagePath)) {
            // Memory and disk caching are both skipped, so the screenshot file is read again on
            // every bind; a missing or unreadable file falls back to the type's cover image.
            Glide.with(MyApplication.getInstance()).load(imagePath).apply(RequestOptions.bitmapTransform(new CenterCrop()).
                    skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(deviceInfoBean.getDeviceType() == 1 ? R.mipmap.ipc_cover : R.mipmap.nvr_cover)
                    .placeholder(deviceInfoBean.getDeviceType() == 1 ? R.mipmap.ipc_cover : R.mipmap.nvr_cover)).into(viewHodler.deviceDeviceBg);
        } else {
            // Loads the bundled cover directly, with the same centre crop and no caching.
            Glide.with(MyApplication.getInstance()).load(deviceInfoBean.getDeviceType() == 1 ? R.mipmap.ipc_cover : R.mipmap.nvr_cover).apply(RequestOptions.bitmapTransform(new CenterCrop()).
                    skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(deviceInfoBean.getDeviceType() == 1 ? R.mipmap.ipc_cover : R.mipmap.nvr_cover)).into(viewHodler.deviceDeviceBg);
        }
        // Listeners are attached again on each bind so that they capture this bean and position.
        initClick(viewHodler, deviceInfoBean, position);
    }

    /**
     * An empty or null result makes onBindViewHolder fall back to the bundled cover image.
     */
    public String getFileImage(String deviceId) {
        return FileNameUtils.containScreenShotCoverFileName(deviceId);
    }

    /**
     * One listener serves all nine views. mListener is read at click time, so a listener set after
     * binding still receives clicks. The position is the one captured at bind time.
     */
    private void initClick(ViewHodler viewHodler, final DeviceInfoBean deviceInfoBean, final int position) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.deviceListAdapterClick(deviceInfoBean, v, position);
                }
            }
        };
        viewHodler.rootView.setOnClickListener(listener);
        viewHodler.deviceItemYun.setOnClickListener(listener);
        viewHodler.deviceItem4G.setOnClickListener(listener);
        viewHodler.deviceItemSet.setOnClickListener(listener);
        viewHodler.deviceItemShare.setOnClickListener(listener);
        viewHodler.deviceItemEditName.setOnClickListener(listener);
        viewHodler.deviceItemAi.setOnClickListener(listener);
        viewHodler.deviceDeviceBg.setOnClickListener(listener);
        viewHodler.device_item_shade.setOnClickListener(listener);

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Returns the filtered internal list itself; changes made through it do not notify the
     * RecyclerView.
     */
    public List<DeviceInfoBean> getDataList() {
        return list;
    }

    /**
     * Views are looked up once per holder. Binding uses every field, so both the big and small
     * layouts need each of these ids.
     */
    class ViewHodler extends RecyclerView.ViewHolder {
        View rootView;
        ImageView deviceDeviceBg, deviceItemYun, deviceItemShare, deviceItemEditName, deviceItemAi, deviceItemSet, deviceItem4G, deviceItemType, deviceIsOnline,
                deviceIsOnline2, device_play;
        TextView deviceItemName;
        View online1, online2;
        ConstraintLayout device_item_shade;

        public ViewHodler(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.device_item_root);
            deviceDeviceBg = itemView.findViewById(R.id.device_device_bg);
            deviceItemYun = itemView.findViewById(R.id.device_item_yun);
            deviceItemShare = itemView.findViewById(R.id.device_item_share);
            deviceItemEditName = itemView.findViewById(R.id.device_item_edit_name);
            deviceItemAi = itemView.findViewById(R.id.device_item_ai);
            deviceItemSet = itemView.findViewById(R.id.device_item_set);
            deviceItem4G = itemView.findViewById(R.id.device_item_4g);
            deviceItemName = itemView.findViewById(R.id.device_item_name);
            deviceItemType = itemView.findViewById(R.id.device_item_type);
            online1 = itemView.findViewById(R.id.device_item_online1);
            online2 = itemView.findViewById(R.id.device_item_online2);
            deviceIsOnline = itemView.findViewById(R.id.device_is_online);
            device_item_shade = itemView.findViewById(R.id.device_item_shade);
            device_play = itemView.findViewById(R.id.device_play);
            deviceIsOnline2 = itemView.findViewById(R.id.device_is_online2);
        }
    }

    public interface DeviceListAdapterOnclick {
        void deviceListAdapterClick(DeviceInfoBean deviceInfoBean, View view, int position);

    }
}
