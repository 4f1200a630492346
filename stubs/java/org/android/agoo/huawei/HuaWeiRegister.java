// Stand-in for the Umeng push Huawei channel: there is no Huawei push service here, so nothing is registered.
package org.android.agoo.huawei;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
