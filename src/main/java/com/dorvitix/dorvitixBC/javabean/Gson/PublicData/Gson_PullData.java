/*
 * Gathers a uuid and seven lists of reference entries: payment tools, languages, countries,
 * currencies, portion units, weekdays and continents. Each entry type is a static nested class of
 * plain string fields with its own toString, so printing the outer object prints every list
 * element in full. Country refers to Continent only through its continent_id string, and nothing
 * here resolves that link.
 */
package com.dorvitix.dorvitixBC.javabean.Gson.PublicData;

import java.util.List;

public class Gson_PullData {
    public String uuid;

    public List<PaymentTool> paymentTool;
    public List<Language> language;
    public List<Country> country;
    public List<Currency> currency;
    public List<Portionunit> portionunit;
    public List<Weekday> weekday;
    public List<Continent> continent;

    /**
     * Each list is printed through List.toString via string concatenation, giving null for an
     * absent list and calling each element's toString otherwise.
     */
    @Override
    public String toString() {
        return "Gson_PullData{" +
                "uuid='" + uuid + '\'' +
                ", paymentTool=" + paymentTool +
                ", language=" + language +
                ", country=" + country +
                ", currency=" + currency +
                ", portionunit=" + portionunit +
                ", weekday=" + weekday +
                ", continent=" + continent +
                '}';
    }

    public static class PaymentTool {
        public String id;
        public String name;
        public String icon;//url

        @Override
        public String toString() {
            return "PaymentTool{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    '}';
        }
    }

    public static class Language {
        public String id;
        public String name;
        public String icon; //url

        @Override
        public String toString() {
            return "Language{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    '}';
        }
    }

    /**
     * phone_code is a string, so any leading zeros or plus sign stay exactly as given.
     */
    public static class Country {
        public String continent_id; // 国家所属洲
        public String icon;
        public String id;
        public String name;
        public String phone_code;

        /**
         * Prints continent_id and phone_code first, ahead of id, which differs from the
         * declaration order.
         */
        @Override
        public String toString() {
            return "Country{" +
                    "continent_id='" + continent_id + '\'' +
                    ", phone_code='" + phone_code + '\'' +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    '}';
        }
    }

    /**
     * This Currency is a separate type from Gson_TakeOrderDetail.Currency and CheckData.Currency,
     * so values cannot be assigned between them.
     */
    public static class Currency {
        public String icon;
        public String id;
        public String name;
        public String iso_code;

        @Override
        public String toString() {
            return "Currency{" +
                    "iso_code='" + iso_code + '\'' +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", icon='" + icon + '\'' +
                    '}';
        }
    }

    /**
     * Portionunit and Weekday carry only an id and a name.
     */
    public static class Portionunit {
        public String id;
        public String name;

        @Override
        public String toString() {
            return "Portionunit{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    public static class Weekday {
        public String id;
        public String name;

        @Override
        public String toString() {
            return "Weekday{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    /**
     * standard is a free string whose value is not checked here.
     */
    public static class Continent {
        public String id;
        public String name;
        public String standard;

        @Override
        public String toString() {
            return "Continent{" +
                    "standard='" + standard + '\'' +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
