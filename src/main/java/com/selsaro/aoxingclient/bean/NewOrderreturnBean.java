/*
 * Holds one page of the order list reply as nested beans. The top level has the result flag, the
 * page figures and olist. Each OlistEntity groups an OrderEntity, a UserEntity, a list of
 * AddressEntity and a list of ItemEntity. Every class is only fields with setters and getters, so
 * a field stays null, or 0 for int and double, until its setter is called.
 */
package com.selsaro.aoxingclient.bean;

import java.util.List;

/**
 * Reply of apporder/listNew and listDone: one page of orders (olist) with the page
 * figures as text (curPage, totalPage); result is "success" or "fail".
 */
public class NewOrderreturnBean {

    /**
     * Test it with "success".equals(getResult()), so that a missing result reads as false instead
     * of throwing.
     */
    private String result;
    /**
     * The page number is text, so parse it before comparing. As strings "10" sorts before "2", but
     * as numbers 2 < 10.
     */
    private String curPage;
    /**
     * Integer.parseInt throws NumberFormatException on null or on an empty string, so check the
     * value before parsing it.
     */
    private String totalPage;
    /**
     * The orders on this page. It is null when the reply has no olist, so check it before looping.
     */
    private List<OlistEntity> olist;

    public void setResult(String result) {
        this.result = result;
    }

    public void setCurPage(String curPage) {
        this.curPage = curPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public void setOlist(List<OlistEntity> olist) {
        this.olist = olist;
    }

    public String getResult() {
        return result;
    }

    public String getCurPage() {
        return curPage;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public List<OlistEntity> getOlist() {
        return olist;
    }

    /**
     * One order with its customer (user), delivery address list and goods lines (item).
     */
    public static class OlistEntity {

        /**
         * The order record itself. The status, payment, phone and address fields live here rather
         * than on OlistEntity.
         */
        private OrderEntity order;
        /**
         * The customer. It is null if the reply leaves out user, so guard getUser() before reading
         * the phone or the order count.
         */
        private UserEntity user;
        /**
         * The delivery addresses as a list. On an empty list get(0) throws
         * IndexOutOfBoundsException, so check the size first.
         */
        private List<AddressEntity> address;
        /**
         * The goods lines of the order. They may be null if the reply lacks item, so guard before
         * looping.
         */
        private List<ItemEntity> item;

        public void setOrder(OrderEntity order) {
            this.order = order;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public void setAddress(List<AddressEntity> address) {
            this.address = address;
        }

        public void setItem(List<ItemEntity> item) {
            this.item = item;
        }

        public OrderEntity getOrder() {
            return order;
        }

        public UserEntity getUser() {
            return user;
        }

        public List<AddressEntity> getAddress() {
            return address;
        }

        public List<ItemEntity> getItem() {
            return item;
        }

        /**
         * The order record. Status codes: STAY_WAY, ON_WAY (new), ARRIVED, SUMITTED (done).
         * An empty order_payway means cash on delivery. vdef9 / vdef2 are phone fall-backs, vreceiveaddress /
         * vdef10 the address, reqarrive_date / vdef8 / vdef16 / vdef18 the wanted and finish times.
         */
        public static class OrderEntity {

            /**
             * pk_ax_order, csaleid, orderno and vreceiptcode are four separate text identifiers.
             * Nothing here links them, so keep each one as received.
             */
            private String pk_ax_order;
            private String csaleid;
            private String orderno;
            private String vreceiptcode;
            /**
             * Check for null before isEmpty(), because calling isEmpty() on null throws, and an
             * absent value is not the same as the empty string.
             */
            private String order_payway;
            /**
             * Compare status codes with equals and their exact spelling. For example,
             * "SUBMITTED".equals(getOrderstatus()) never matches the code SUMITTED.
             */
            private String orderstatus;
            /**
             * A second status text kept next to orderstatus. The bean does nothing to keep the two
             * in step.
             */
            private String fstatus;
            /**
             * The wanted arrival time is text in whatever form the reply uses, so parse it before
             * any date comparison.
             */
            private String reqarrive_date;
            /**
             * The order date is also text, so it orders by characters, not by time, unless it is
             * parsed.
             */
            private String orderdate;
            private String vdef8;
            private String vdef9;
            private String vdef2;
            private String vreceiveaddress;
            private String vdef10;
            private String vdef16;
            private String vdef18;

            public void setPk_ax_order(String pk_ax_order) {
                this.pk_ax_order = pk_ax_order;
            }

            public void setCsaleid(String csaleid) {
                this.csaleid = csaleid;
            }

            public void setOrderno(String orderno) {
                this.orderno = orderno;
            }

            public void setVreceiptcode(String vreceiptcode) {
                this.vreceiptcode = vreceiptcode;
            }

            public void setOrder_payway(String order_payway) {
                this.order_payway = order_payway;
            }

            public void setOrderstatus(String orderstatus) {
                this.orderstatus = orderstatus;
            }

            public void setFstatus(String fstatus) {
                this.fstatus = fstatus;
            }

            public void setReqarrive_date(String reqarrive_date) {
                this.reqarrive_date = reqarrive_date;
            }

            public void setOrderdate(String orderdate) {
                this.orderdate = orderdate;
            }

            public void setVdef8(String vdef8) {
                this.vdef8 = vdef8;
            }

            public void setVdef9(String vdef9) {
                this.vdef9 = vdef9;
            }

            public void setVdef2(String vdef2) {
                this.vdef2 = vdef2;
            }

            public void setVreceiveaddress(String vreceiveaddress) {
                this.vreceiveaddress = vreceiveaddress;
            }

            public void setVdef10(String vdef10) {
                this.vdef10 = vdef10;
            }

            public void setVdef16(String vdef16) {
                this.vdef16 = vdef16;
            }

            public void setVdef18(String vdef18) {
                this.vdef18 = vdef18;
            }

            public String getPk_ax_order() {
                return pk_ax_order;
            }

            public String getCsaleid() {
                return csaleid;
            }

            public String getOrderno() {
                return orderno;
            }

            public String getVreceiptcode() {
                return vreceiptcode;
            }

            public String getOrder_payway() {
                return order_payway;
            }

            public String getOrderstatus() {
                return orderstatus;
            }

            public String getFstatus() {
                return fstatus;
            }

            public String getReqarrive_date() {
                return reqarrive_date;
            }

            public String getOrderdate() {
                return orderdate;
            }

            public String getVdef8() {
                return vdef8;
            }

            public String getVdef9() {
                return vdef9;
            }

            public String getVdef2() {
                return vdef2;
            }

            public String getVreceiveaddress() {
                return vreceiveaddress;
            }

            public String getVdef10() {
                return vdef10;
            }

            public String getVdef16() {
                return vdef16;
            }

            public String getVdef18() {
                return vdef18;
            }
        }

        /**
         * The order's customer: name, phone and number of orders (number, as text).
         */
        public static class UserEntity {

            private String username;
            private String phone;
            /**
             * The customer's order count as text, so "12" must be parsed before it can be added or
             * compared.
             */
            private String number;

            public void setUsername(String username) {
                this.username = username;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getUsername() {
                return username;
            }

            public String getPhone() {
                return phone;
            }

            public String getNumber() {
                return number;
            }
        }

        /**
         * A delivery address with its coordinates as text (parse before use; may be null).
         */
        public static class AddressEntity {

            private String address;
            /**
             * Coordinates as text. Double.parseDouble("31.2") gives 31.2, but null throws
             * NullPointerException and "" throws NumberFormatException.
             */
            private String latitude;
            private String longitude;

            public void setAddress(String address) {
                this.address = address;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getAddress() {
                return address;
            }

            public String getLatitude() {
                return latitude;
            }

            public String getLongitude() {
                return longitude;
            }
        }

        /**
         * One goods line: buynumber ordered (int), nnumber delivered (double) priced at nmny,
         * saleprice the unit price; vdef3 an optional label, vdef2 / vdef20 image URLs.
         */
        public static class ItemEntity {

            private String goodname;
            /**
             * The ordered count is an int and the delivered count nnumber is a double, so a line
             * can show 3 ordered and 2.5 delivered.
             */
            private int buynumber;
            private double nnumber;
            private double saleprice;
            /**
             * The money for the line as received. The bean never recomputes it from nnumber ×
             * saleprice, so it can differ from that product.
             */
            private double nmny;
            private String vdef2;
            /**
             * An optional label that may be null or empty. Test both before showing it.
             */
            private String vdef3;
            private String vdef20;

            public void setGoodname(String goodname) {
                this.goodname = goodname;
            }

            public void setBuynumber(int buynumber) {
                this.buynumber = buynumber;
            }

            public void setNnumber(double nnumber) {
                this.nnumber = nnumber;
            }

            public void setSaleprice(double saleprice) {
                this.saleprice = saleprice;
            }

            public void setNmny(double nmny) {
                this.nmny = nmny;
            }

            public void setVdef2(String vdef2) {
                this.vdef2 = vdef2;
            }

            public void setVdef3(String vdef3) {
                this.vdef3 = vdef3;
            }

            public void setVdef20(String vdef20) {
                this.vdef20 = vdef20;
            }

            public String getGoodname() {
                return goodname;
            }

            public int getBuynumber() {
                return buynumber;
            }

            public double getNnumber() {
                return nnumber;
            }

            public double getSaleprice() {
                return saleprice;
            }

            public double getNmny() {
                return nmny;
            }

            public String getVdef2() {
                return vdef2;
            }

            public String getVdef3() {
                return vdef3;
            }

            public String getVdef20() {
                return vdef20;
            }
        }
    }
}
