/*
 * Two independent groups of int codes; equal values across groups, such as 1, carry unrelated
 * meanings.
 */
package com.pelvolin.lighthouse.newebranch.consts;

public class NewEBranchConst {
    public static final int EBRANCH_COMMITTEE = 0;
    public static final int EBRANCH_MEMBER = 1;
    public static final int EBRANCH_CHAT_ITEM_TYPE_LEFT = 1;
    public static final int EBRANCH_CHAT_ITEM_TYPE_RIGHT = 2;
}
