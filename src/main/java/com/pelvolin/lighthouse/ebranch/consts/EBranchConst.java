/*
 * Integer codes shared by the module: 0 and 1 for the two personnel kinds, and 1 and 2 for left
 * and right chat item types.
 */
package com.pelvolin.lighthouse.ebranch.consts;

public class EBranchConst {

    public static final int EBRANCH_COMMITTEE = 0;    //常委

    public static final int EBRANCH_MEMBER = 1;   //党员

    public static final int EBRANCH_CHAT_ITEM_TYPE_LEFT = 0x00000001;

    public static final int EBRANCH_CHAT_ITEM_TYPE_RIGHT = 0x00000002;
}
