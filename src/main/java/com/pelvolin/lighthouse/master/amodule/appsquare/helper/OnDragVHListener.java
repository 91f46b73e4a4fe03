/*
 * Implemented by view holders so the drag callback can notify them on selection and release.
 */
package com.pelvolin.lighthouse.master.amodule.appsquare.helper;

public interface OnDragVHListener {

    //Item被选中时触发方法
    void onItemSelected();

    //Item拖动结束时触发方法
    void onItemFinish();

}
