/*
 * Holds an order's goods reply as plain setter and getter pairs with no logic. The nested
 * ItemlistEntity carries the values of each line.
 */
package com.selsaro.aoxingclient.bean;

import java.util.List;

/**
 * Reply of apporder/query: the goods lines (itemlist) of one order.
 */
public class GoodsListBean {

    private String result;
    /**
     * Stays null until setItemlist is called, so a reply without itemlist makes getItemlist return
     * null rather than an empty list.
     */
    private List<ItemlistEntity> itemlist;

    public void setResult(String result) {
        this.result = result;
    }

    public void setItemlist(List<ItemlistEntity> itemlist) {
        this.itemlist = itemlist;
    }

    public String getResult() {
        return result;
    }

    public List<ItemlistEntity> getItemlist() {
        return itemlist;
    }

    /**
     * One goods line: name, ordered quantity, unit price and image URL (vdef2).
     */
    public static class ItemlistEntity {

        private String goodname;
        /**
         * The ordered quantity is an int while the price is a double, so this line cannot hold a
         * fractional quantity.
         */
        private int buynumber;
        private double saleprice;
        private String vdef2;

        public void setGoodname(String goodname) {
            this.goodname = goodname;
        }

        public void setBuynumber(int buynumber) {
            this.buynumber = buynumber;
        }

        public void setSaleprice(double saleprice) {
            this.saleprice = saleprice;
        }

        public void setVdef2(String vdef2) {
            this.vdef2 = vdef2;
        }

        public String getGoodname() {
            return goodname;
        }

        public int getBuynumber() {
            return buynumber;
        }

        public double getSaleprice() {
            return saleprice;
        }

        public String getVdef2() {
            return vdef2;
        }
    }
}
