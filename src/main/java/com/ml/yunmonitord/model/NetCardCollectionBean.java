/*
 * Holds a list of NetCardsBean entries, each giving a card's description and interface name as
 * strings; the list stays null until it is set.
 */
package com.ml.yunmonitord.model;

import java.util.List;

/**
 * The network cards of a recorder.
 */
public class NetCardCollectionBean {
    /**
     * No check is made for duplicate IfName values, so two entries may name the same card.
     */
    private List<NetCardsBean> NetCards;

    public List<NetCardsBean> getNetCards() {
        return NetCards;
    }

    public void setNetCards(List<NetCardsBean> NetCards) {
        this.NetCards = NetCards;
    }

    public static class NetCardsBean {
        private String Describe;
        private String IfName;

        public String getDescribe() {
            return Describe;
        }

        public void setDescribe(String Describe) {
            this.Describe = Describe;
        }

        public String getIfName() {
            return IfName;
        }

        public void setIfName(String IfName) {
            this.IfName = IfName;
        }

    }
}
