/*
 * Supplies the photo and camera entries, each with an icon, a label resource and a FuncId string,
 * as a new list on every call.
 */
package com.xj.health.module.im.chatkit;

import com.vichms.health.suffer.R;
import com.xj.health.module.im.chatkit.widget.funcView.HHFuncViewModel;

import java.util.ArrayList;
import java.util.List;

public class FuncHelper {

    public static class FuncId{

        /**
         * Constant ids that code handling an entry can compare against to tell the two actions
         * apart.
         */
        public static final String PHOTO = "PHOTO";
        public static final String CAMERA = "CAMERA";
    }

    /**
     * Each item carries a FuncId string identifying it; keep these ids distinct.
     */
    public static List<HHFuncViewModel> moreItems() {
        List<HHFuncViewModel> list = new ArrayList<>();
        list.add(new HHFuncViewModel(R.drawable.hh_detail_func_image, R.string.hp_func_photo, FuncId.PHOTO));
        list.add(new HHFuncViewModel(R.drawable.hh_detail_func_camera, R.string.hp_func_camera, FuncId.CAMERA));
        return list;
    }
}
