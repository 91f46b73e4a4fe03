/*
 * Runs a chat screen that works either as the branch forum or as a one-to-one chat, depending on
 * which parcel the launching bundle holds. A pull-to-refresh listener fetches the latest 30
 * messages, and a handler loop repeats that refresh every 10 seconds while the activity is
 * started. New batches are de-duplicated by chatId and appended to a lazily created adapter. Text
 * is split into 2000-character chunks and sent one chunk at a time. A picked image is copied to
 * the cache, checked against a 5 MB limit, uploaded, and its returned address is sent as a picture
 * message; each send refreshes the list afterwards.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.BitmapUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.consts.PathConst;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.common.util.PhotoSelectedUtil;
import com.pelvolin.lighthouse.common.util.SlideBackUtils;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchChatAdapter;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatHistoryMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatPicUploadFileReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatSendMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ContactListReply;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Response;

public class NewEBranchChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Drives both the pull-to-refresh callback and the periodic refresh below.
     */
    private ZRecyclerView recyclerView;

    /**
     * Slots hold the tags of in-flight requests: 0 history fetch, 1 text send, 2 image upload, 3
     * picture send. All four are cancelled together in onDestroy.
     */
    private String[] requestTag = new String[4];
    private NewEBranchChatAdapter mChatAdapter;
    private ImageView ivAddPic;
    private Button btnSend;
    private EditText etInput;

    /**
     * Exactly one of chatObj and data is non-null after onCreate; chatObj selects forum mode, data
     * selects private chat with that user.
     */
    private ContactListReply chatObj;
    private ContactListReply.UsersBean data;
    /**
     * Set while a chunked text send is in progress, so repeated taps on send are ignored until the
     * chain ends or fails.
     */
    private boolean isSending;

    private String contactName;
    /**
     * 1 for the branch forum, 0 for a private chat; passed unchanged to every history and send
     * request.
     */
    private int msgType;
    private String receiveId;
    /**
     * createTime of the newest message received so far; stays 0 until the first non-empty batch
     * and is passed into each history request.
     */
    private long lastMessageTime;
    private SlideBackUtils slideBackUtils = new SlideBackUtils();
    private Handler handler = new Handler();
    /**
     * Polls for new messages by triggering a refresh, then reschedules itself 10 000 ms later. It
     * stops rescheduling once the activity is finishing.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!mActivity.isFinishing()) {
                if (recyclerView != null)
                    recyclerView.refresh();
                handler.postDelayed(runnable, 10000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ebranch_chat);
        setToolbarRightBtnCompoundDrawableRight(R.drawable.icon_chat_history);
        setToolbarRightBtnText("历史");
        // mBundle comes from BaseActivity; the same keys are used when opening the history screen.
        chatObj = mBundle.getParcelable("chatObj");
        data = mBundle.getParcelable("data");
        if (chatObj == null && data == null) {
            ToastUtil.toastShort("数据传递错误");
            mActivity.finish();
            return;
        }
        if (chatObj != null) {
            // In forum mode the receiver is the current user's organisation rather than a person.
            receiveId = UserMgr.getOrgId();
            contactName = UserMgr.getBranchName();
            msgType = 1;
            getToolBarTitleView().setTextSize(16);
            setToolbarTitle("支部论坛");
        } else {
            contactName = data.userName;
            receiveId = data.id;
            msgType = 0;
            getToolBarTitleView().setTextSize(16);
            setToolbarTitle(contactName);
        }

        this.initRes();
        this.initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removes any pending poll before posting, so repeated starts never run two polling loops
        // at once.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    public void onStop() {
        // Ends any refresh animation still running, then stops polling until the next onStart.
        recyclerView.setPullLoadMoreCompleted();
        handler.removeCallbacks(runnable);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    @Override
    protected void onToolBarRightBtnClick() {
        // Forwards the same parcel under the same key, so the history screen opens in the same
        // mode.
        if (chatObj != null) {
            ActivityUtil.startActivity(mActivity, NewEBranchChatHisActivity.class, "chatObj", chatObj);
        } else {
            ActivityUtil.startActivity(mActivity, NewEBranchChatHisActivity.class, "data", data);

        }
    }

    private void initRes() {
        recyclerView = getView(R.id.zrecyclerview);
        ivAddPic = (ImageView) getView(R.id.iv_add);
        etInput = (EditText) getView(R.id.et_input);
        btnSend = (Button) getView(R.id.btn_send);
        ivAddPic.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    private void initData() {
        // Only pull-to-refresh is used; load-more is disabled and its callback left empty.
        recyclerView.setIsShowNoMore(false);
        recyclerView.setIsLoadMoreEnabled(false);
        recyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                requestCourseResources();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The first refresh runs requestCourseResources and creates the adapter on its reply.
        recyclerView.refreshWithPull();
    }

    public void requestCourseResources() {
        // Asks for up to 30 messages and passes lastMessageTime in the slot after the 0. Because
        // setDataToRecyclerView runs before lastMessageTime is updated, the scroll check there
        // still sees the previous value.
        requestTag[0] = NewEBranchApiMgr.getHistoryChatMessage(msgType, 30, receiveId, 0, lastMessageTime, 0, new ZResponse<ChatHistoryMessageReply>(ChatHistoryMessageReply.class) {

            @Override
            public void onSuccess(Response call, ChatHistoryMessageReply response) {
                setDataToRecyclerView(response.data);
                if (response.data != null && response.data.size() > 0) {
                    // response.data is the same list that removeRepetition filtered in place. If
                    // every message was a duplicate the list is empty here and lastMessageTime
                    // stays unchanged.
                    lastMessageTime = response.data.get(response.data.size() - 1).createTime;
                }
            }

            @Override
            public void onError(int error, String msg) {
                // 204 代表没有数据，但不是错误
                if (error != 204) {
                    super.onError(error, msg);
                }
                setDataToRecyclerView(null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or error and ends the pull-to-refresh indicator.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void setDataToRecyclerView(List<ChatHistoryMessageReply.DataBean> data) {

        // The adapter is built on the first reply, using the forum parcel or the contact's logo;
        // false separates this screen from the history screen, which passes true.
        if (mChatAdapter == null) {
            if (chatObj != null)
                mChatAdapter = new NewEBranchChatAdapter(chatObj, false);
            else
                mChatAdapter = new NewEBranchChatAdapter(this.data.logo, false);
            recyclerView.setAdapter(mChatAdapter);
        }

        if (data != null && data.size() > 0) {
            // Filters the incoming list in place before appending, so messages already shown are
            // not added twice by overlapping polls.
            removeRepetition(mChatAdapter.getDatas(), data);
            mChatAdapter.addDatas(data);
        }
        // 只有出现新消息时才滚动到底部
        if (data == null || data.size() == 0 || lastMessageTime == data.get(data.size() - 1).createTime) {
            return;
        }
        if (recyclerView.getRecyclerView() != null) {
            recyclerView.getRecyclerView().scrollToPosition(recyclerView.getLayoutManager().getItemCount() - 1);
        }
    }

    /**
     * For each old item, removes at most the first new item with the same non-null chatId. Items
     * with a null chatId are never removed, and the lists are compared in O(old × new).
     */
    private void removeRepetition(List<ChatHistoryMessageReply.DataBean> oldList, List<ChatHistoryMessageReply.DataBean> newList) {

        for (ChatHistoryMessageReply.DataBean oldData : oldList) {
            for (int j = 0; j < newList.size(); j++) {
                if (oldData.chatId != null && oldData.chatId.equals(newList.get(j).chatId)) {
                    newList.remove(j);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add://上传图片
                openPicSelectPage();
                break;
            case R.id.btn_send:
                sendMessage();
                break;
        }
    }

    private void sendMessage() {
        if (isSending)
            return;
        String msg = etInput.getText().toString().trim();
        // An input that is empty after trimming sends nothing and leaves isSending false.
        if (!TextUtils.isEmpty(msg)) {
            isSending = true;
            List<String> listMsg = new ArrayList<>();
            getMessageList(listMsg, new StringBuilder(msg));
            postSendMsg(listMsg);
        }
    }

    /* 拆分2000字的消息 */
    private void getMessageList(List<String> listMsg, StringBuilder msg) {
        // Splits recursively from the front. For example, 4500 characters give chunks of 2000,
        // 2000 and 500; exactly 2000 gives one chunk, because the remaining empty builder adds
        // nothing.
        if (msg.length() >= 2000) {
            listMsg.add(msg.substring(0, 2000));
            msg.delete(0, 2000);
            getMessageList(listMsg, msg);
        } else if (msg.length() > 0) {
            listMsg.add(msg.toString());
        }
    }

    /**
     * Sends the head chunk, removes it on success and recurses, so chunks go out strictly in order
     * and one at a time. The empty-list branch finishes the chain.
     */
    private void postSendMsg(final List<String> listMsg) {
        if (listMsg.size() > 0) {
            requestTag[1] = NewEBranchApiMgr.setChatMessage(listMsg.get(0), msgType, receiveId, contactName, new ZResponse<ChatSendMessageReply>(ChatSendMessageReply.class) {

                @Override
                public void onSuccess(Response call, ChatSendMessageReply response) {
                    listMsg.remove(0);
                    postSendMsg(listMsg);
                }

                @Override
                public void onError(int error, String msg) {
                    // On failure the chain stops, the unsent chunks are dropped and the input text
                    // is kept so the user can retry.
                    super.onError(error, msg);
                    isSending = false;
                }
            });
        } else {
            // Reached only after every chunk succeeded; clears the input and refreshes so the sent
            // messages appear.
            etInput.getText().clear();
            recyclerView.refresh();
            if (mChatAdapter != null) {
                recyclerView.getRecyclerView().scrollToPosition(mChatAdapter.getItemCount() - 1);
            }
            isSending = false;
        }
    }

    /* 选择图片 */
    private void openPicSelectPage() {
        PhotoSelectedUtil.selectPhoto(mActivity, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == RESULT_OK && data != null) {
                    List<String> result = Matisse.obtainPathResult(data);
                    // Only non-empty path lists from Matisse continue on to the copy-and-upload
                    // step.
                    if (result != null && result.size() > 0) {
                        savePicPortrait(result);
                    }
                }
            }
        });
    }

    private void savePicPortrait(List<String> list) {
        List<String> listPath = new ArrayList<>();
        // Each selected path is copied to a uniquely named cache file, but only the first copy is
        // checked and uploaded below.
        for (String path : list) {
            String filePath = PathConst.CACHE + UUID.randomUUID().toString() + "_chatpicture.jpg";
            BitmapUtil.copyPic(path, filePath, 1080, 720);
            listPath.add(filePath);
        }
        if (listPath.size() >= 1) {
            File file = new File(listPath.get(0));
            if (file.exists() && file.isFile()) {
                // Compares the size rounded to two decimal megabytes. For example, 5 237 000 bytes
                // is "4.99" and is uploaded, while 5 240 000 bytes rounds to "5.00" and is
                // rejected.
                if (Double.parseDouble(getFormatSizeToMega(file.length())) < 5.0)
                    postPicPortraitToServer(listPath.get(0));
                else
                    ToastUtil.toastShort("图片过大，上传失败！");
            }

        }
    }

    private void postPicPortraitToServer(String path) {
        requestTag[2] = HttpHeaderUtil.uploadFile("http://upload-host.example/native/app/uploadFiles", "file", new File(path), new ZResponse<ChatPicUploadFileReply>(ChatPicUploadFileReply.class, this) {

            @Override
            public void onSuccess(Response call, ChatPicUploadFileReply response) {
                // Only a successful reply whose first file has an address leads to a picture
                // message; any other reply shows a toast and sends nothing.
                if (response.success && response.files != null && response.files.size() >= 1 && response.files.get(0).address != null) {
                    sendPic(response.files.get(0).address);
                } else {
                    ToastUtil.toastShort("发送失败，稍后请重新发送");
                }
            }

            @Override
            public void onError(int error, String msg) {
                super.onError(error, msg);
            }
        });
    }

    private void sendPic(String address) {
        requestTag[3] = NewEBranchApiMgr.setChatPic(address, msgType, receiveId, contactName, new ZResponse<ChatSendMessageReply>(ChatSendMessageReply.class) {
            @Override
            public void onSuccess(Response call, ChatSendMessageReply response) {

                // Refreshes so the sent picture is fetched, then scrolls to the current last
                // adapter item.
                recyclerView.refresh();
                recyclerView.getRecyclerView().scrollToPosition(mChatAdapter.getItemCount() - 1);

            }

            @Override
            public void onError(int error, String msg) {
                super.onError(error, msg);
                ToastUtil.toastShort("发送失败，稍后请重新发送");
            }
        });
    }

    /**
     * Converts bytes to megabytes by dividing twice by 1024, then rounds half-up to two decimals.
     * The string result is parsed back to a double by the caller.
     */
    private String getFormatSizeToMega(double mSize) {
        String sizeStr = Double.toString(mSize / 1024 / 1024);
        BigDecimal bd = new BigDecimal(sizeStr);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.toPlainString();
    }
}
