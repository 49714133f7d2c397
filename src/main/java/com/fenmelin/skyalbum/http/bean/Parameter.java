/*
 * Describes a server response that Gson can fill from JSON: an outer object extending BaseResponse
 * carries one parameter object, which groups six optional sections, each a small static bean of
 * strings and ints. Gson matches fields to JSON keys by their exact names, so the snake_case field
 * names are the wire keys. The three keys named switch are mapped through annotations because
 * switch is a Java keyword. A section missing from the JSON stays null, so callers must check each
 * getter result before reading into it.
 */
package com.fenmelin.skyalbum.http.bean;

import com.google.gson.annotations.SerializedName;
import com.fenmelin.skyalbum.http.response.BaseResponse;

/**
 * Fields inherited from BaseResponse are filled by the same Gson pass, alongside parameter.
 */
public class Parameter extends BaseResponse{

    /**
     * Filled from the JSON key parameter, and null when that key is missing or null in the
     * response.
     */
    private ParameterBean parameter;

    /**
     * Returns the held instance itself, so changes made through it show up in this response.
     */
    public ParameterBean getParameter() {
        return parameter;
    }

    public void setParameter(ParameterBean parameter) {
        this.parameter = parameter;
    }

    /**
     * ParameterBean does not override toString, so the nested value prints in Object's default
     * class-name-and-hash form rather than as its section fields; a null value prints as the word
     * null.
     */
    @Override
    public String toString() {
        return "Parameter{" +
                "parameter=" + parameter +
                '}';
    }

    /**
     * Groups the six sections, each field name being its JSON key. The sections are independent of
     * one another, so any subset of them may be null after parsing.
     */
    public static class ParameterBean {

        /**
         * Field order has no effect on parsing, because Gson looks each key up by name.
         */
        private D2PrivateMsgBean d2_private_msg;
        private TimingBean timing;
        private D3BreakEggBean d3_break_egg;
        private D2ImageDetectBean d2_image_detect;
        private D2ShopBean d2_shop;
        private NewbieGuideBean newbie_guide;

        public D2ShopBean getD2_shop() {
            return d2_shop;
        }

        public void setD2_shop(D2ShopBean d2_shop) {
            this.d2_shop = d2_shop;
        }

        public TimingBean getTiming() {
            return timing;
        }

        public void setTiming(TimingBean timing) {
            this.timing = timing;
        }

        public D2ImageDetectBean getD2_image_detect() {
            return d2_image_detect;
        }

        public void setD2_image_detect(D2ImageDetectBean d2_image_detect) {
            this.d2_image_detect = d2_image_detect;
        }


        public D2PrivateMsgBean getD2_private_msg() {
            return d2_private_msg;
        }

        public void setD2_private_msg(D2PrivateMsgBean d2_private_msg) {
            this.d2_private_msg = d2_private_msg;
        }

        public D3BreakEggBean getD3_break_egg() {
            return d3_break_egg;
        }

        public void setD3_break_egg(D3BreakEggBean d3_break_egg) {
            this.d3_break_egg = d3_break_egg;
        }

        public NewbieGuideBean getNewbie_guide() {
            return newbie_guide;
        }

        public void setNewbie_guide(NewbieGuideBean newbie_guide) {
            this.newbie_guide = newbie_guide;
        }

        /**
         * Holds a single entry_uri string, kept exactly as received with no checking.
         */
        public static class D2ShopBean {

            private String entry_uri;

            public String getEntry_uri() {
                return entry_uri;
            }

            public void setEntry_uri(String entry_uri) {
                this.entry_uri = entry_uri;
            }

            /**
             * entry_uri is wrapped in single quotes, so a null value shows as 'null'.
             */
            @Override
            public String toString() {
                return "D2ShopBean{" +
                        "entry_uri='" + entry_uri + '\'' +
                        '}';
            }
        }

        /**
         * Three integer settings. A key missing from the JSON leaves its field at 0, which callers
         * cannot tell apart from an explicit 0 sent by the server.
         */
        public static class TimingBean {

            private int default_interval;
            private int default_retry;
            private int default_stop_interval;

            public int getDefault_interval() {
                return default_interval;
            }

            public void setDefault_interval(int default_interval) {
                this.default_interval = default_interval;
            }

            public int getDefault_retry() {
                return default_retry;
            }

            public void setDefault_retry(int default_retry) {
                this.default_retry = default_retry;
            }

            public int getDefault_stop_interval() {
                return default_stop_interval;
            }

            public void setDefault_stop_interval(int default_stop_interval) {
                this.default_stop_interval = default_stop_interval;
            }

            @Override
            public String toString() {
                return "TimingBean{" +
                        "default_interval=" + default_interval +
                        ", default_retry=" + default_retry +
                        ", default_stop_interval=" + default_stop_interval +
                        '}';
            }
        }

        /**
         * The largest section: six ints plus a switch string. As in TimingBean, an absent int key
         * reads as 0.
         */
        public static class D2ImageDetectBean {

            private int db_max_records;
            private int interval_request_seconds;
            private int notify_user_interval_seconds;
            private int notify_user_max_times;
            /**
             * Maps the JSON key switch onto switchX, since switch cannot be a Java field name. The
             * value is kept as a String, so its meaning depends on the exact text the server
             * sends.
             */
            @SerializedName("switch")
            private String switchX;
            private int auto_delete_seconds;
            private int new_and_old_interval_seconds;

            public int getDb_max_records() {
                return db_max_records;
            }

            public void setDb_max_records(int db_max_records) {
                this.db_max_records = db_max_records;
            }

            public int getInterval_request_seconds() {
                return interval_request_seconds;
            }

            public void setInterval_request_seconds(int interval_request_seconds) {
                this.interval_request_seconds = interval_request_seconds;
            }

            public int getNotify_user_interval_seconds() {
                return notify_user_interval_seconds;
            }

            public void setNotify_user_interval_seconds(int notify_user_interval_seconds) {
                this.notify_user_interval_seconds = notify_user_interval_seconds;
            }

            public int getNotify_user_max_times() {
                return notify_user_max_times;
            }

            public void setNotify_user_max_times(int notify_user_max_times) {
                this.notify_user_max_times = notify_user_max_times;
            }

            public String getSwitchX() {
                return switchX;
            }

            public void setSwitchX(String switchX) {
                this.switchX = switchX;
            }

            public int getAuto_delete_seconds() {
                return auto_delete_seconds;
            }

            public void setAuto_delete_seconds(int auto_delete_seconds) {
                this.auto_delete_seconds = auto_delete_seconds;
            }

            public int getNew_and_old_interval_seconds() {
                return new_and_old_interval_seconds;
            }

            public void setNew_and_old_interval_seconds(int new_and_old_interval_seconds) {
                this.new_and_old_interval_seconds = new_and_old_interval_seconds;
            }

            /**
             * switchX is quoted and the ints are not, so a missing switch prints as 'null' while a
             * missing int prints as 0.
             */
            @Override
            public String toString() {
                return "D2ImageDetectBean{" +
                        "db_max_records=" + db_max_records +
                        ", interval_request_seconds=" + interval_request_seconds +
                        ", notify_user_interval_seconds=" + notify_user_interval_seconds +
                        ", notify_user_max_times=" + notify_user_max_times +
                        ", switchX='" + switchX + '\'' +
                        ", auto_delete_seconds=" + auto_delete_seconds +
                        ", new_and_old_interval_seconds=" + new_and_old_interval_seconds +
                        '}';
            }
        }

        /**
         * Uses the same switch mapping as D2ImageDetectBean, plus one auto-delete integer.
         */
        public static class D2PrivateMsgBean {

            @SerializedName("switch")
            private String switchX;
            private int auto_delete_seconds;

            public String getSwitchX() {
                return switchX;
            }

            public void setSwitchX(String switchX) {
                this.switchX = switchX;
            }

            public int getAuto_delete_seconds() {
                return auto_delete_seconds;
            }

            public void setAuto_delete_seconds(int auto_delete_seconds) {
                this.auto_delete_seconds = auto_delete_seconds;
            }

            @Override
            public String toString() {
                return "D2PrivateMsgBean{" +
                        "switchX='" + switchX + '\'' +
                        ", auto_delete_seconds=" + auto_delete_seconds +
                        '}';
            }
        }

        public static class D3BreakEggBean {

            /**
             * The only field of this section, with the same keyword mapping as the other switch
             * fields.
             */
            @SerializedName("switch")
            private String switchX;

            public String getSwitchX() {
                return switchX;
            }

            public void setSwitchX(String switchX) {
                this.switchX = switchX;
            }

            @Override
            public String toString() {
                return "D3BreakEggBean{" +
                        "switchX='" + switchX + '\'' +
                        '}';
            }
        }

        /**
         * Both fields are strings. sprite_switch needs no SerializedName because its name is
         * already a legal Java identifier.
         */
        public static class NewbieGuideBean {

            private String sprite_switch;
            private String sprite_click_uri;

            public String getSprite_switch() {
                return sprite_switch;
            }

            public void setSprite_switch(String sprite_switch) {
                this.sprite_switch = sprite_switch;
            }

            public String getSprite_click_uri() {
                return sprite_click_uri;
            }

            public void setSprite_click_uri(String sprite_click_uri) {
                this.sprite_click_uri = sprite_click_uri;
            }

            @Override
            public String toString() {
                return "NewbieGuideBean{" +
                        "sprite_switch='" + sprite_switch + '\'' +
                        ", sprite_click_uri='" + sprite_click_uri + '\'' +
                        '}';
            }
        }
    }
}
