/*
 * Binds chat messages into two row layouts, one for received and one for sent messages, chosen by
 * comparing sendId with the logged-in user name. Each row gets an optional date separator computed
 * from the previous message, a name or time line, an avatar, and either text or an image. The
 * constructor used sets the avatar source: a contact list searched by sender id, or one logo for
 * every received message. isHistory changes both the name line and the date format.
 */
package com.pelvolin.lighthouse.newebranch.amodule.adapter;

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
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.master.entity.NewsPhotoBean;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatHistoryMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 聊天列表适配器
 */

public class NewEBranchChatAdapter extends BaseRecyclerAdapter<ChatHistoryMessageReply.DataBean> {

    private boolean isEbranchChat; //是否是e支部联系人的聊天
    private boolean isHistory; // 是否是历史消息，如果是历史消息要显示具体时间

    private String logo;//如果不是e支部联系人的聊天，logo代表对方的头像
    private ContactListReply chatObj; //如果是e支部联系人的聊天，chatObj代表的是聊天对象列表

    public NewEBranchChatAdapter(ContactListReply chatObj, boolean isHistory) {
        this.chatObj = chatObj;
        this.isEbranchChat = true;
        this.isHistory = isHistory;
    }

    public NewEBranchChatAdapter(String logo, boolean isHistory) {
        this.logo = logo;
        this.isEbranchChat = false;
        this.isHistory = isHistory;
    }

    /**
     * View type values returned by getItemViewType and mapped to layouts in getItemLayoutId.
     */
    private static final int TYPE_Receive = 1;   // 别人发送的消息
    private static final int TYPE_Send = 2;      // 自己发送的消息

    @Override
    public int getItemViewType(int position) {
        ChatHistoryMessageReply.DataBean bean = getItem(position);
        // A message whose sendId equals the current user name is drawn as sent; every other
        // sender, including a null sendId, is drawn as received.
        return UserMgr.getUserName().equals(bean.sendId) ? TYPE_Send : TYPE_Receive;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        if (viewType == TYPE_Receive) {
            return R.layout.recycler_item_ebranch_chatrevice;
        } else {
            return R.layout.recycler_item_ebranch_chatsend;
        }
    }

    @Override
    public void setUpData(CommonHolder holder, int position, int viewType, final ChatHistoryMessageReply.DataBean bean) {
        ImageView userHead = (ImageView) getView(holder, R.id.iv_chat_head);
        TextView tv_name = (TextView) getView(holder, R.id.tv_chat_name);
        TextView tv_chat_content = (TextView) getView(holder, R.id.tv_chat_content);
        ImageView iv_chat_content = (ImageView) getView(holder, R.id.iv_chat_content);

        // The previous message decides the date separator. The first row has no previous message,
        // so it always shows a date.
        ChatHistoryMessageReply.DataBean beforeBean = null;
        if (position > 0) {
            beforeBean = getDatas().get(position - 1);
        }
        showDate(holder, bean, beforeBean);

        if (viewType == TYPE_Receive) {
            tv_name.setText(isHistory ? bean.sendName + " " + CalendarUtil.getDateTime(bean.createTime, "HH:mm:ss") : bean.sendName);
            showOtherHead(holder.itemView.getContext(), bean, userHead);
            showContent(holder.itemView.getContext(), bean, iv_chat_content, tv_chat_content);
        } else {
            // Sent rows show no sender name: in history mode the line holds only the time,
            // otherwise it is cleared with null.
            tv_name.setText(isHistory ? CalendarUtil.getDateTime(bean.createTime, "HH:mm:ss") : null);
            // The user's own avatar comes from UserMgr, not from the contact list or the logo.
            ImageLoaderUtils.displayCircleImage(holder.viewParent.getContext(), UserMgr.getUserImage(), userHead, R.drawable.icon_headview_def);
            showContent(holder.itemView.getContext(), bean, iv_chat_content, tv_chat_content);
        }
    }

    /**
     * 显示时间，如果是历史消息，则按天显示，如果是实时的消息，直接按照时间差来显示
     */
    private void showDate(CommonHolder holder, ChatHistoryMessageReply.DataBean bean, ChatHistoryMessageReply.DataBean beforeBean) {

        TextView tv_date = (TextView) getView(holder, R.id.tv_date);
        if (isHistory) {    // 如果是历史消息，则按天显示，
            // The first message always shows its date; later ones show it only when their calendar
            // day differs from the previous message's. For example, messages at 10:00 and 15:00 on
            // the same day show the date once.
            boolean visiable = true;
            if (beforeBean != null) {
                visiable = CalendarUtil.diffDays(CalendarUtil.getCalendar(bean.createTime), CalendarUtil.getCalendar(beforeBean.createTime)) != 0;
            }

            if (visiable) {
                tv_date.setVisibility(View.VISIBLE);
                tv_date.setText(String.format(" %s ", CalendarUtil.getDate(bean.createTime)));
            } else {
                tv_date.setVisibility(View.GONE);
            }

        } else {        // 如果是实时消息，则按照规范显示
            // 2 means full date and time, 1 means time only and 0 means hidden; 2 is the default
            // and applies to the first message.
            int dateFlag = 2;
            if (beforeBean != null) {
                // 3 * 60 * 1000 is three minutes in milliseconds, so a message sent 2 minutes
                // after the previous one gets no separator. A negative gap, from a message older
                // than the one before it, also counts as close.
                if (bean.createTime - beforeBean.createTime < 3 * 60 * 1000) {
                    //两条消息时间离得如果稍近，则不显示date
                    dateFlag = 0;
                } else {
                    // Compares today with the previous message's day, not the current message's. A
                    // previous message at 09:00 today and a current one at 09:05 give a time-only
                    // separator; a previous message from yesterday gives the full date.
                    long days = CalendarUtil.diffDays(Calendar.getInstance(), CalendarUtil.getCalendar(beforeBean.createTime));
                    if (days == 0) {
                        //显示时分：秒
                        dateFlag = 1;
                    }
                }
            }

            if (dateFlag == 1) {
                tv_date.setVisibility(View.VISIBLE);
                tv_date.setText(String.format(" %s ", CalendarUtil.getDateTime(bean.createTime, "HH:mm:ss")));
            } else if (dateFlag == 2) {
                tv_date.setVisibility(View.VISIBLE);
                tv_date.setText(String.format(" %s ", CalendarUtil.getDateTime(bean.createTime, "yyyy/MM/dd HH:mm:ss")));
            } else {
                tv_date.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示头像
     */
    private void showOtherHead(Context context, ChatHistoryMessageReply.DataBean bean, ImageView userHead) {
        if (isEbranchChat) {  //如果是e支部中的联系人
            boolean isFind = false;
            if (!UserMgr.getUserName().equals(bean.sendId)) {      //如果不是自己，从联系人列表中查找
                // Linear search of the contact list by id; the first match supplies the avatar.
                for (ContactListReply.UsersBean users : chatObj.users) {                 //遍历联系人列表，显示发送方的头像
                    if (bean.sendId != null && bean.sendId.equals(users.id)) {
                        isFind = true;
                        ImageLoaderUtils.displayCircleImage(context, users.logo, userHead, R.drawable.icon_headview_def);
                        break;
                    }
                }
            } else {    //如果是自己，显示自己的头像
                isFind = true;
                ImageLoaderUtils.displayCircleImage(context, UserMgr.getUserImage(), userHead, R.drawable.icon_headview_def);
            }
            // When no contact matches the sender, the default avatar is set directly, so a
            // recycled row never keeps another user's picture.
            if (!isFind) {
                userHead.setImageResource(R.drawable.icon_headview_def);
            }
        } else {    //logo是聊天对象的头像
            ImageLoaderUtils.displayCircleImage(context, logo, userHead, R.drawable.icon_headview_def);
        }
    }

    /**
     * 显示具体信息内容，可能是图片， 也可能是文字
     */
    private void showContent(final Context context, final ChatHistoryMessageReply.DataBean data, ImageView iv_chat_content, TextView tv_chat_content) {
        // A msgSendtype of 1 marks an image message; any other value, including null, is shown as
        // text.
        if ("1".equals(data.msgSendtype)) { //发送的是图片          直接根据url显示即可
            iv_chat_content.setVisibility(View.VISIBLE);
            tv_chat_content.setVisibility(View.GONE);
            // Only the first attachment is used, and its address is appended to a fixed image
            // server prefix.
            if (data.attachmentList != null && data.attachmentList.size() >= 1 && data.attachmentList.get(0).attachmentAddr != null) {
                ImageLoaderUtils.displayImage(context, "http://s.chatserver.example/chatimages-ezb/" + data.attachmentList.get(0).attachmentAddr, iv_chat_content, R.drawable.icon_chat_loading);
                iv_chat_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 查看大图
                        NewsPhotoBean newsPhotoBean = new NewsPhotoBean();
                        newsPhotoBean.index = 0;
                        newsPhotoBean.imgarray = new ArrayList<>();
                        newsPhotoBean.imgarray.add("http://s.chatserver.example/chatimages-ezb/" + data.attachmentList.get(0).attachmentAddr);
                        // The context is cast to Activity, so the rows must belong to an Activity.
                        // The viewer receives a list holding one image, starting at index 0.
                        ActivityUtil.startActivity((Activity) context, PhotoDetailActivity.class, "data", newsPhotoBean);
                    }
                });
            } else {
                iv_chat_content.setImageResource(R.drawable.icon_no_pic);
                // Clearing the listener stops a recycled row from opening the picture of an
                // earlier message.
                iv_chat_content.setOnClickListener(null);
            }
        } else {            // 发送的是文字信息
            iv_chat_content.setVisibility(View.GONE);
            tv_chat_content.setVisibility(View.VISIBLE);
            tv_chat_content.setText(data.msg);
        }

    }
}
