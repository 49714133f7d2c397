/*
 * Plain holder for three configuration sections, timing, newbie_guide and d2_shop. They carry the
 * same field sets as the matching beans nested in Parameter.ParameterBean, but they are separate
 * types, so values cannot pass between the two classes without copying. Any name-based JSON
 * mapping would look for the timing section under the key Timing with a capital T, because that is
 * the field's name.
 */
package com.fenmelin.skyalbum.http.bean;

public class ParameterData {

    /**
     * The field shares its name with the nested type. In type positions Java resolves Timing to
     * the class, and in expressions it resolves to this field.
     */
    private Timing Timing;
    private Newbie_guide newbie_guide;
    private D2_shop d2_shop;

    public ParameterData.Timing getTiming() {
        return Timing;
    }

    /**
     * The bare Timing on the left is the field, not the type, so this line stores the argument.
     */
    public void setTiming(ParameterData.Timing timing) {
        Timing = timing;
    }

    public ParameterData.Newbie_guide getNewbie_guide() {
        return newbie_guide;
    }

    public void setNewbie_guide(ParameterData.Newbie_guide newbie_guide) {
        this.newbie_guide = newbie_guide;
    }

    public ParameterData.D2_shop getD2_shop() {
        return d2_shop;
    }

    public void setD2_shop(ParameterData.D2_shop d2_shop) {
        this.d2_shop = d2_shop;
    }

    /**
     * Same three members as Parameter's TimingBean, each 0 until set.
     */
    public static class Timing {

        private int default_stop_interval;
        private int default_interval;
        private int default_retry;

        public int getDefault_stop_interval() {
            return default_stop_interval;
        }

        public void setDefault_stop_interval(int default_stop_interval) {
            this.default_stop_interval = default_stop_interval;
        }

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

        @Override
        public String toString() {
            return "Timing{" +
                    "default_interval=" + default_interval +
                    ", default_retry=" + default_retry +
                    ", default_stop_interval=" + default_stop_interval +
                    '}';
        }
    }

    /**
     * Both values are strings and stay null until set.
     */
    public static class Newbie_guide {

        private String sprite_click_uri;
        private String sprite_switch;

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
            return "Newbie_guide{" +
                    "sprite_switch='" + sprite_switch + '\'' +
                    ", sprite_click_uri='" + sprite_click_uri + '\'' +
                    '}';
        }
    }

    public static class D2_shop {

        private String entry_uri;

        public String getEntry_uri() {
            return entry_uri;
        }

        public void setEntry_uri(String entry_uri) {
            this.entry_uri = entry_uri;
        }

        @Override
        public String toString() {
            return "D2_shop{" +
                    "entry_uri='" + entry_uri + '\'' +
                    '}';
        }
    }


}
