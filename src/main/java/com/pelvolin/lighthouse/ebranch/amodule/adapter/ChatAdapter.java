/*
 * Renders chat messages as left or right bubbles: a message counts as the user's own when its
 * sender id equals the current user name. getItemViewType picks the side, getItemLayoutId maps
 * that side to the receive or send layout, and setUpData fills in the date separator, the name
 * line, the avatar and either text or an image. One constructor gets the contact list and looks up
 * each sender's avatar in it; the other uses a single fixed logo for every sender. isHistory
 * switches between per-day date headers and live-chat time gaps.
 */
package com.pelvolin.lighthouse.ebranch.amodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.activity.PhotoDetailActivity;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatHistoryMessageReply;
import com.pelvolin.lighthouse.ebranch.consts.EBranchConst;
import com.pelvolin.lighthouse.ebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Calendar;

public class ChatAdapter extends BaseRecyclerAdapter<ChatHistoryMessageReply.DataBean> {
    /**
     * Used only when isEbranchChat is true, as the source of other senders' avatars.
     */
    private ContactListReply chatObj;
    /**
     * True for history views: the name line gets a time and date separators appear once per
     * calendar day.
     */
    private boolean          isHistory;
    private boolean          isEbranchChat;
    /**
     * Used only when isEbranchChat is false, as every other sender's avatar.
     */
    private String logo;

    public ChatAdapter(ContactListReply chatObj, boolean isHistory) {
        this.chatObj = chatObj;
        isEbranchChat = true;
        this.isHistory = isHistory;
    }

    //e支部以外的聊天
    public ChatAdapter(String logo, boolean isHistory) {
        this.logo = logo;
        isEbranchChat = false;
        this.isHistory = isHistory;
    }

    @Override
    public int getItemViewType(int position) {
        final ChatHistoryMessageReply.DataBean item = getItem(position);
        // Own messages go to the right and all others to the left; the same value later chooses
        // the layout and the binding branch.
        return UserMgr.getUserName().equals(item.sendId) ? EBranchConst.EBRANCH_CHAT_ITEM_TYPE_RIGHT : EBranchConst.EBRANCH_CHAT_ITEM_TYPE_LEFT;
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewtype, final ChatHistoryMessageReply.DataBean data) {
        ImageView iv_head = getView(holder, R.id.iv_chat_head);
        TextView  tv_name = getView(holder, R.id.tv_chat_name);
        TextView  tv_content = getView(holder, R.id.tv_chat_content);
        ImageView iv_content = getView(holder, R.id.iv_chat_content);

        //设置消息发送时间
        ChatHistoryMessageReply.DataBean oldItem = null;
        if (position > 0) {
            // The previous message is compared with this one, so whether a separator shows depends
            // on the neighbour and not only on this item.
            oldItem = getDatas().get(position - 1);
        }
        showDate(holder, data, oldItem);
        if (viewtype == EBranchConst.EBRANCH_CHAT_ITEM_TYPE_LEFT) {//对方卡片
            // Other senders show their name, plus the time in history mode.
            tv_name.setText(isHistory ? data.sendName + " " + CalendarUtil.getDateTime(data.createTime, "HH:mm:ss") : data.sendName);
            showOtherHead(holder.itemView.getContext(), data, iv_head);
            showContent(holder.itemView.getContext(), data, iv_content, tv_content);
        } else {//自己卡片
            // The user's own bubble has no name: the time in history mode, otherwise nothing.
            tv_name.setText(isHistory ? CalendarUtil.getDateTime(data.createTime, "HH:mm:ss") : null);
            ImageLoaderUtils.displayCircleImage(holder.viewParent.getContext(), UserMgr.getUserImage(), iv_head, R.drawable.icon_headview_def);
            showContent(holder.itemView.getContext(), data, iv_content, tv_content);
        }
    }

    private void showDate(CommonHolder holder, ChatHistoryMessageReply.DataBean data, ChatHistoryMessageReply.DataBean oldItem) {
        TextView tv_date = getView(holder, R.id.tv_date);
        if (isHistory) {//如果是历史消息
            // In history mode a date header shows on the first item and wherever this message's
            // calendar day differs from the previous one.
            boolean isSpaceDate = oldItem == null || CalendarUtil.diffDays(CalendarUtil.getCalendar(data.createTime), CalendarUtil.getCalendar(oldItem.createTime)) != 0;
            if (isSpaceDate) {
                tv_date.setVisibility(View.VISIBLE);
                tv_date.setText(String.format(" %s ", CalendarUtil.getDate(data.createTime)));
            } else {
                tv_date.setVisibility(View.GONE);
            }
        } else {//如果是实时消息
            int dataType = 0;
            if (oldItem != null) {
                // Live chat: a gap under 180000 ms hides the time. For example, 10:00:00 followed
                // by 10:02:30 is 150000 ms, so it stays hidden, while 10:03:30 is 210000 ms and
                // shows a time.
                if (data.createTime - oldItem.createTime < 3 * 60 * 1000) {//和上一条消息相差不超过3分钟不显示
                    dataType = 0;
                } else {//超过三分钟判断是本天还是其他天
                    // When the gap is three minutes or more, the previous message's day is
                    // compared with today: the same day gives a time only (type 1), any other day
                    // gives the full date and time (type 2).
                    boolean issame = CalendarUtil.diffDays(Calendar.getInstance(), CalendarUtil.getCalendar(oldItem.createTime)) == 0;
                    if (issame) {
                        dataType = 1;
                    } else {
                        dataType = 2;
                    }
                }
            } else {
                // The first message has no predecessor, so it always shows the full date and time.
                dataType = 2;
            }
            if (dataType == 1) {//同一天
                tv_date.setVisibility(View.VISIBLE);
                tv_date.setText(String.format(" %s ", CalendarUtil.getDateTime(data.createTime, "HH:mm:ss")));
            } else if (dataType == 2) {
                tv_date.setVisibility(View.VISIBLE);
                tv_date.setText(String.format(" %s ", CalendarUtil.getDateTime(data.createTime, "yyyy/MM/dd HH:mm:ss")));
            } else {
                tv_date.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Ebranch chats look the sender up in chatObj.users by id. Without a match the default head is
     * set explicitly, so a recycled view never keeps another sender's avatar.
     */
    private void showOtherHead(final Context context, ChatHistoryMessageReply.DataBean data, ImageView iv_head) {
        if (isEbranchChat) {
            boolean isHaveLogo = false;
            if (!data.sendId.equals(UserMgr.getUserName())) {
                for (ContactListReply.UsersBean bean : chatObj.users) {
                    if (data.sendId.equals(bean.id)) {
                        ImageLoaderUtils.displayCircleImage(context, bean.logo, iv_head, R.drawable.icon_headview_def);
                        isHaveLogo = true;
                        break;
                    }
                }
            } else {
                ImageLoaderUtils.displayCircleImage(context, UserMgr.getUserImage(), iv_head, R.drawable.icon_headview_def);
                isHaveLogo = true;
            }
            if (!isHaveLogo) {
                iv_head.setImageResource(R.drawable.icon_headview_def);
            }
        } else {
            // Outside ebranch chats every other sender shows the one logo passed to the
            // constructor.
            ImageLoaderUtils.displayCircleImage(context, logo, iv_head, R.drawable.icon_headview_def);
        }
    }

    private void showContent(final Context context, final ChatHistoryMessageReply.DataBean data, ImageView iv_content, TextView tv_content) {
        // msgSendtype "1" shows an image bubble; any other value, null included, shows text.
        if ("1".equals(data.msgSendtype)) {//图片
            iv_content.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.GONE);
            // Only the first attachment is used, and only when its address is present; tapping it
            // opens the photo viewer with a single image at index 0 built from a different size
            // path.
            if (data.attachmentList != null && data.attachmentList.size() >= 1 && data.attachmentList.get(0).attachmentAddr != null) {
                ImageLoaderUtils.displayImage(context, " http://ebranch.example/img320/chatimages/"+ data.attachmentList.get(0).attachmentAddr, iv_content, R.drawable.icon_chat_loading);
                iv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsPhotoBean bean = new NewsPhotoBean();
                        bean.index = 0;
                        bean.imgarray = new ArrayList<>();
                        bean.imgarray.add(" http://ebranch.example/img1024/chatimages/" + data.attachmentList.get(0).attachmentAddr);
                        ActivityUtil.startActivity((Activity) context, PhotoDetailActivity.class, "data", bean);
                    }
                });
            } else {
                iv_content.setImageResource(R.drawable.icon_no_pic);
                // The click listener is cleared so a recycled view does not open an earlier
                // message's photo.
                iv_content.setOnClickListener(null);
            }
        } else {//文字
            iv_content.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(data.msg);
        }
    }

    @Override
    public int getItemLayoutId(int viewtype) {
        if (viewtype == EBranchConst.EBRANCH_CHAT_ITEM_TYPE_LEFT) {
            return R.layout.recycler_item_ebranch_chatrevice;
        } else {
            return R.layout.recycler_item_ebranch_chatsend;
        }
    }
}
