/*
 * Implemented by adapters to receive the source and target positions of each drag move.
 */
package com.pelvolin.lighthouse.master.amodule.appsquare.helper;

public interface OnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
