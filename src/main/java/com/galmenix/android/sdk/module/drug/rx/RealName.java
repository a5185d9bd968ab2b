/*
 * Holds a real-name record and the request that submits it to /realName/submit, whose reply
 * carries no data. SCENE lists the places the check can be asked from, each with the string sent
 * to the page.
 */
package com.galmenix.android.sdk.module.drug.rx;

import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/** A real-name record: who (the member's token, none for the user), name, ID card, phone. */
public class RealName {
    public String name;
    public String cardInfo;
    public String phoneNum;
    public String memberUserToken;
    public String informationId;

    /** Where the real-name check is asked for (the page's scene parameter). */
    public enum SCENE {
        HOME("home"), CALL("call"), DRUG("drug");

        /**
         * The string that stands for the scene in the page's parameter, not the enum name.
         */
        public final String value;

        SCENE(String value) {
            this.value = value;
        }
    }

    public static class RealNameSubmitConfig extends SDKNetConfig {
        public RealNameSubmitConfig(RealName realName) {
            // All five fields are passed as they stand, including an absent member token when the
            // record is the user's own.
            super(Maps.of("name", realName.name, "cardInfo", realName.cardInfo, "phoneNum", realName.phoneNum,
                    "memberUserToken", realName.memberUserToken, "informationId", realName.informationId), null);
        }

        @Override
        public Type parserJsonType() {
            return new TypeToken<HHModel<HHEmptyModel>>() {
            }.getType();
        }

        @Override
        public String serverApiPath() {
            return "/realName/submit";
        }
    }
}
