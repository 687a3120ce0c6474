/*
 * Shows a device's network settings as read-only rows. request picks the message by device type:
 * type 1 asks 20504 for its single card, and any other type asks 20505 for the card list. A
 * non-empty list is stored, and the card at selectCard is then requested with 20512 by its
 * interface name. Answers to 20504 and 20512 both go to showNetCard, which rebuilds every row.
 * Tapping the card row advances selectCard and requests the next card.
 */
package com.ml.yunmonitord.ui.fragment;

import android.os.Message;

import com.ml.yunmonitord.R;
import com.ml.yunmonitord.model.NetCardCollectionBean;
import com.ml.yunmonitord.model.NetCardInfoBean;
import com.ml.yunmonitord.model.TitleItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The network settings, read only: an IPC's with 20504; a recorder's cards with 20505, then the
 * chosen card's with 20512 (tapping the card row chooses the next card).
 */
public class NetWorkInfo4DirectFragment extends DeviceSetItem4DirectFragment<DeviceSet4DirectFragment> {
    public static final String TAG = "NetWorkInfo4DirectFragment";

    /**
     * Null until a non-empty 20505 answer arrives, and type-1 devices never set it; showNetCard
     * leaves out the card row while it is null.
     */
    List<NetCardCollectionBean.NetCardsBean> netCards;
    /**
     * Index into netCards; OnItemViewClick wraps it, so it stays within the list.
     */
    int selectCard = 0;

    @Override
    String getName() {
        return TAG;
    }

    @Override
    int getTitleRes() {
        return R.string.network_info;
    }

    @Override
    int getButtonRes() {
        return 0;
    }

    @Override
    void request() {
        request(getDeviceType() == 1 ? 20504 : 20505, 1, getRequest(0, data()), 0, null);
    }

    private void requestCard() {
        request(20512, 1, getRequest(0, data("NetworkCardIdx", netCards.get(selectCard).getIfName())), 0, null);
    }

    private void showNetCard(NetCardInfoBean card) {
        // The titles come in row order, so indexes 0 to 11 must match the fields below.
        String[] titles = getResources().getStringArray(R.array.network_info_array);
        ArrayList<TitleItemBean> list = new ArrayList<>();
        if (netCards != null) {
            // Item types 560 to 571 tag the rows, and only 560 is acted on in OnItemViewClick.
            list.add(row(titles[0], netCards.get(selectCard).getDescribe(), 560));
        }
        list.add(row(titles[1], card.getIP(), 561));
        list.add(row(titles[2], card.getNetmask(), 562));
        list.add(row(titles[3], card.getDefaultRoute(), 563));
        list.add(row(titles[4], card.getDHCP(), 564));
        list.add(row(titles[5], card.getAutoDNS(), 565));
        list.add(row(titles[6], card.getMainDNS(), 566));
        list.add(row(titles[7], card.getSubDNS(), 567));
        list.add(row(titles[8], card.getMacAddress(), 568));
        list.add(row(titles[9], card.getHTTPPort(), 569));
        list.add(row(titles[10], card.getRTSPPort(), 570));
        list.add(row(titles[11], card.getRTMPPort(), 571));
        setRows(list);
    }

    @Override
    public void OnItemViewClick(TitleItemBean titleItemBean, int itemType) {
        // The type is checked first, so netCards is read only for row 560, which exists only once
        // the list is set. With three cards, selectCard goes 0, 1, 2, 0.
        if (itemType == 560 && netCards.size() > 1) {
            selectCard = (selectCard + 1) % netCards.size();
            requestCard();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // false is returned on every path, including after a handled answer.
        if (!isAnswer(msg)) {
            return false;
        }
        Object result;
        switch (msg.what) {
            case 20505:
                result = getResult(msg);
                // An empty list requests nothing, so the page stays without rows.
                if (result != null && !((NetCardCollectionBean) result).getNetCards().isEmpty()) {
                    netCards = ((NetCardCollectionBean) result).getNetCards();
                    requestCard();
                }
                break;
            case 20504:
            case 20512:
                result = getResult(msg);
                if (result != null) {
                    showNetCard((NetCardInfoBean) result);
                }
                break;
            default:
                break;
        }
        return false;
    }
}
