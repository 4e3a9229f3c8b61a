/*
 * Holds one page of bill history: a list of Item records plus a Pager describing the page. Every
 * Item field is a String starting empty, except currency, which is the shared CheckData.Currency
 * type and stays null until assigned. The outer toString nests the list's and the pager's own
 * toString output.
 */
package com.dorvitix.dorvitixBC.javabean;

import java.util.List;

/**
 * 订单历史
 */
public class BillHistoryData {
    /**
     * Null until assigned, because no default list is created, so a caller must check for null
     * before iterating.
     */
    public List<Item> list;//列表数据

    public static class Item {
       public String id = "";//账单号id
       public String status = "";//状态 -1 =》失效 0 =>结算中 1 =》已结算 2 =>无效订单 3 =>已过期，4 =>过期结算中，5 =>过期已结算，6 =>冻结中
       public String end_date = "";//消费时间(结算时间)
       public CheckData.Currency currency;//货币
       public String price = "";//消费金额
       public String country_id = "";//国家 id
       public String b_name = "";//商家信息(name)
       public String b_id = "";// 商家信息(id)
       public String city_id = "";//城市id
       public String settle_time = "";//结算时间
       public String type = "";//订单类型 0 =>分泉， 1 => 年卡，2 => 临时权益， 3 => 临时优惠， 4 => 全球优惠
        @Override
        public String toString() {
            return "Item{" +
                    "id='" + id + '\'' +
                    ", status='" + status + '\'' +
                    ", end_date='" + end_date + '\'' +
                    ", price='" + price + '\'' +
                    ", country_id='" + country_id + '\'' +
                    ", b_name='" + b_name + '\'' +
                    ", b_id='" + b_id + '\'' +
                    ", city_id='" + city_id + '\'' +
                    ", settle_time='" + settle_time + '\'' +
                    ", type='" + type + '\'' +
                    ", currency=" + currency +
                    '}';
        }
    }

    public Pager pager;//分页

    public static class Pager {//分页信息
        /**
         * These three fields are package-private and have no accessors, so only code in this
         * package can read p, total and ps, and toString is the only other place they show up.
         */
        String p = "";
        String total = "";
        String ps = "";

        @Override
        public String toString() {
            return "Pager{" +
                    "p='" + p + '\'' +
                    ", total='" + total + '\'' +
                    ", ps='" + ps + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "BillHistoryData{" +
                "list=" + list +
                ", pager=" + pager +
                '}';
    }
}
