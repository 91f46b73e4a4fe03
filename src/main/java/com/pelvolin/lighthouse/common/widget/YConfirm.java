/*
 * Confirm dialog with ZConfirm's behaviour, inflated from this app's y_gui_dlg_confirm layout.
 */
package com.pelvolin.lighthouse.common.widget;

import android.content.Context;

import com.pelvolin.lighthouse.R;
import com.zcolin.gui.ZConfirm;

public class YConfirm extends ZConfirm {

    public YConfirm(Context context) {
        super(context, R.layout.y_gui_dlg_confirm);
    }

}
