package com.galmenix.android.sdk.module.drug.rx;

public class RealName {
    /** Where the real-name check is asked for (the page's scene parameter). */
    public enum SCENE {
        HOME("home"), CALL("call"), DRUG("drug");

        public final String value;

        SCENE(String value) {
            this.value = value;
        }
    }
}
