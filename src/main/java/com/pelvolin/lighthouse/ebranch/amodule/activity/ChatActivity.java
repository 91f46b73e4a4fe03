/*
 * Runs a conversation screen in one of two modes. Passing a "chatObj" opens the branch forum;
 * passing "data" opens a one-to-one chat with a contact. The mode sets msgType to 1 or 0, the
 * receiver id, and the name sent with each message. While the screen is started, a Handler re-runs
 * the list refresh every 10 seconds; each refresh fetches history using lastMessageTime, drops
 * messages already shown by chatId, and appends the rest. Typed text is split into 2000-character
 * chunks that are sent one after another. A picked photo is copied, size-checked and uploaded,
 * then sent as a picture message using the address the upload returns.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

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
import com.pelvolin.lighthouse.ebranch.amodule.adapter.ChatAdapter;
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatHistoryMessageReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatPicUploadFileReply;
import com.pelvolin.lighthouse.newebranch.http.entity.ChatSendMessageReply;
import com.pelvolin.lighthouse.ebranch.http.entity.ContactListReply;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Response;

/**
 * 聊天
 */

public class ChatActivity extends BaseActivity implements View.OnClickListener {
    private ZRecyclerView                recyclerView;
    private ImageView                    ivAddPic;
    private EditText                     etInput;
    private Button                       btnSend;
    private ChatAdapter               mChatAdapter;
    private String                       contactName;
    /**
     * Tag slots: 0 is the history fetch, 1 the text send, 2 the image upload, and 3 the picture
     * message. onDestroy cancels all of them together.
     */
    private String[]                     requestTag    = new String[4];
    private ContactListReply.UsersBean   data;
    private ContactListReply             chatObj;
    private SlideBackUtils               slideBackUtils = new SlideBackUtils();

    private int                          msgType;
    private String                       receiveId;
    /**
     * Starts at 0. It is passed to every history request and is moved to the last item's
     * createTime after each non-empty reply.
     */
    private long                         lastMessageTime;

    /**
     * True from a send click until every chunk has been posted or one fails; while it is true,
     * further send clicks do nothing.
     */
    private boolean                      isSending;

    private Handler                      handler        = new Handler();
    /**
     * Polling loop: each run refreshes the list and re-posts itself 10000 ms later. It stops once
     * the activity is finishing or when onStop removes the callbacks.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!mActivity.isFinishing()) {
                if (recyclerView != null) {
                    recyclerView.refresh();
                }
                handler.postDelayed(runnable, 10000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebranch_chat);

        setToolbarRightBtnCompoundDrawableRight(R.drawable.icon_chat_history);

        chatObj = mBundle.getParcelable("chatObj");
        data = mBundle.getParcelable("data");
        // Either extra is enough to open the screen; when both are present, chatObj decides the
        // mode.
        if (chatObj == null &&  data==null) {
            ToastUtil.toastShort("数据传递错误");
            mActivity.finish();
        } else {
            if (chatObj != null){
                // Forum mode: the receiver is the user's organisation id, and the branch name is
                // used as the contact name.
                receiveId = UserMgr.getOrgId();
                contactName = UserMgr.getBranchName();
                msgType = 1;
                getToolBarTitleView().setTextSize(14);
                setToolbarTitle("支部论坛");
            }else {
                contactName = data.userName;
                receiveId = data.id;
                msgType = 0;
                getToolBarTitleView().setTextSize(16);
                setToolbarTitle(contactName);
            }
            initRes();
            initData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removing pending callbacks before posting keeps a single runnable queued, so restarting
        // the screen does not start a second 10-second loop.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    @Override
    public void onStop() {
        recyclerView.setPullLoadMoreCompleted();
        // Stops polling while the screen is stopped; onStart starts it again.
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
        if (chatObj != null){
            // Forwards the same extra under the same key so ChatHisActivity opens in the same
            // mode.
            ActivityUtil.startActivity(mActivity,ChatHisActivity.class,"chatObj",chatObj);
        }else {
            ActivityUtil.startActivity(mActivity,ChatHisActivity.class,"data",data);
        }
    }

    private void initRes() {
        recyclerView = getView(R.id.zrecyclerview);
        ivAddPic = getView(R.id.iv_add);
        etInput = getView(R.id.et_input);
        btnSend = getView(R.id.btn_send);

        ivAddPic.setOnClickListener(this);
        btnSend.setOnClickListener(this);
    }

    private void initData() {
        recyclerView.setIsShowNoMore(false);
        // Only pull refresh is used, which is also what the poll calls; onLoadMore is left empty.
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
        recyclerView.refreshWithPull();
    }

    public void requestCourseResources() {
        // Only lastMessageTime changes between calls, so each poll passes the newest createTime
        // seen so far.
        requestTag[0] = EBranchApiMgr.getHistoryChatMessage(msgType, 30, receiveId, 0L,lastMessageTime,0,new ZResponse<ChatHistoryMessageReply>(ChatHistoryMessageReply.class) {
            @Override
            public void onSuccess(Response response, ChatHistoryMessageReply result) {
                setDataToRecyclerView(result.data);
                if (result.data != null && result.data.size() > 0) {
                    // This runs after setDataToRecyclerView, so the comparison in that method
                    // still sees the previous lastMessageTime.
                    lastMessageTime = result.data.get(result.data.size() - 1).createTime;
                }
            }

            @Override
            public void onError(int httpCode, String error) {
                // A 204 reply skips the base error handling. Passing null still ensures the
                // adapter is created.
                if (httpCode != 204) {super.onError(httpCode, error);}
                setDataToRecyclerView(null);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recyclerView.setPullLoadMoreCompleted();
             }
        });
    }

    /**
     * 将数据填充到列表
     *
     * @param data 列表项数据
     */
    public void setDataToRecyclerView(List<ChatHistoryMessageReply.DataBean> data) {
        if (mChatAdapter == null) {
            if (chatObj != null){
                mChatAdapter = new ChatAdapter(chatObj, false);
            }else {
                mChatAdapter = new ChatAdapter(this.data.logo, false);
            }
            recyclerView.setAdapter(mChatAdapter);
        }
        // removeRepetition edits data in place, so only messages not yet shown are appended.
        if (data!=null && data.size()>0){
            removeRepetition(mChatAdapter.getDatas(),data);//去除重复项
            mChatAdapter.addDatas(data);
        }
        // Compares the last item of the deduplicated data with the previous lastMessageTime; if
        // they differ, the list scrolls to its last position.
        if (data != null && data.size() != 0 && lastMessageTime != data.get(data.size()-1).createTime) {// 收到新消息，滑动到最底部
            if (recyclerView.getRecyclerView() != null) {
                recyclerView.getRecyclerView().scrollToPosition(recyclerView.getLayoutManager().getItemCount()-1);
            }
        }
    }

    /**
     * For each message already shown, removes the first item in newList with the same non-null
     * chatId. Example: shown ids a and b with new ids a, c and b leaves newList as c. Shown items
     * with a null chatId never match anything.
     */
    private void removeRepetition(List<ChatHistoryMessageReply.DataBean> orginList,List<ChatHistoryMessageReply.DataBean> newList ) {
        for (ChatHistoryMessageReply.DataBean historyBean : orginList) {
            for (int i = 0 ; i < newList.size();i++) {
                if (historyBean.chatId!=null && historyBean.chatId.equals(newList.get(i).chatId)) {newList.remove(i);break;}
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send: sendMessage(); break;
            case R.id.iv_add:   openPicSelectPage(); break;
        }
    }

    private void sendMessage() {
        // Ignores clicks while an earlier send chain is still running.
        if (isSending) return;
        // Input is trimmed, so whitespace-only text sends nothing and leaves isSending false.
        String input = etInput.getText().toString().trim();
        if (!TextUtils.isEmpty(input)) {
            isSending = true;
            ArrayList<String> listMsg = new ArrayList<>();
            StringBuilder     sb      = new StringBuilder(input);
            getMessageList(listMsg, sb);
            postSendMsg(listMsg);
        }
    }

    /**
     * Recursively cuts sb into 2000-character pieces and empties it in the process. Example: 4500
     * characters give pieces of 2000, 2000 and 500, while exactly 4000 gives two pieces and no
     * empty tail.
     */
    private void getMessageList(List<String> listMsg, StringBuilder sb) {
        if (sb.length() >= 2000) {
            listMsg.add(sb.substring(0, 2000));
            sb.delete(0, 2000);
            getMessageList(listMsg, sb);
        } else if (sb.length() > 0) {
            listMsg.add(sb.toString());
        }
    }

    /**
     * 循环发送消息
     *
     * @param listMsg 待发送的消息列表
     */
    private void postSendMsg(final List<String> listMsg) {
        // Sends the head of the list; on success it removes that chunk and recurses, so chunks go
        // out strictly in order, one request at a time.
        if (listMsg.size() > 0) {
            requestTag[1] = EBranchApiMgr.setChatMessage(listMsg.get(0), msgType, receiveId,contactName,new ZResponse< ChatSendMessageReply >(ChatSendMessageReply.class) {
                @Override
                public void onSuccess(Response response, ChatSendMessageReply result) {
                    listMsg.remove(0);
                    postSendMsg(listMsg);
                }

                @Override
                public void onError(int httpCode, String error) {
                    super.onError(httpCode, error);
                    // After a failure, the remaining chunks are not sent and the input field keeps
                    // its text; only the flag is reset.
                    isSending = false;
                }
            });
        } else {
            // After the last chunk: clears the input, refreshes to fetch the sent messages, and
            // scrolls to the last current item.
            etInput.getText().clear();
            recyclerView.refresh();
            if (mChatAdapter != null) {
                recyclerView.getRecyclerView().scrollToPosition(mChatAdapter.getItemCount()-1);
            }
            isSending = false;
        }
    }

    /**
     * 相册选择|相机拍摄
     */
    private void openPicSelectPage() {
        // On a successful pick, the chosen paths are read from the result intent; an empty
        // selection does nothing.
        PhotoSelectedUtil.selectPhoto(mActivity, new ResultActivityHelper.ResultActivityListener() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == RESULT_OK && data != null) {
                    List<String> selectPhotos     = Matisse.obtainPathResult(data);
                    if (selectPhotos != null && selectPhotos.size() > 0) {
                        savePicPortrait(selectPhotos);
                    }
                }
            }
        });
    }

    /**
     * 保存图片到缓存
     *
     * @param photoPaths 照片路径列表
     */
    private void savePicPortrait(List<String> photoPaths) {
        List<String> newPhotoList = new ArrayList<>();
        for (String str : photoPaths) {
            // Each selected photo gets a unique cache file name from a random UUID, and copyPic
            // writes the copy there with the arguments 1080 and 720.
            String copyPhotoPath  = PathConst.CACHE + UUID.randomUUID().toString() + "_chatpicture.jpg";
            BitmapUtil.copyPic(str, copyPhotoPath, 1080, 720);
            newPhotoList.add(copyPhotoPath);
        }
        // Every photo is copied, but only the first copy is size-checked and uploaded.
        if (newPhotoList.size() >= 1) {
            File file = new File(newPhotoList.get(0));
            if (file.exists() && file.isFile()) {
                // The size is rounded to MB with two decimals and must be below 5. Example:
                // 5,242,880 bytes gives "5.00", which is rejected; 5,200,000 bytes gives "4.96",
                // which is uploaded.
                String sizeString = getFormatSizeToMega(file.length());
                double v          = Double.parseDouble(sizeString);
                if (v < 5) {
                    postPicPortraitToServer(newPhotoList.get(0));
                } else {
                    ToastUtil.toastShort("图片过大，上传失败！");
                }
            }
        }
    }

    /**
     * post文件到服务器
     *
     * @param photoPaths 图片路径
     */
    private void postPicPortraitToServer(String photoPaths) {
        // Uploads the file as form field "file"; on success, the first returned address is sent as
        // a picture message.
        requestTag[2] = HttpHeaderUtil.uploadFile(" http://uploads.example/native/app/uploadFiles", "file", new File(photoPaths), new ZResponse<ChatPicUploadFileReply>(ChatPicUploadFileReply.class, this) {
            @Override
            public void onSuccess(Response response, ChatPicUploadFileReply result) {
                // Sends only if the reply reports success, lists at least one file, and that first
                // file has a non-null address.
                if (result.success && result.files != null && result.files.size() >= 1 && result.files.get(0).address != null) {
                    sendPic(result.files.get(0).address);
                } else {
                    ToastUtil.toastShort("发送失败，稍后请重新发送");
                }
            }

            @Override
            public void onError(int httpCode, String error) {
                super.onError(httpCode, error);
            }
        });
    }

    private void sendPic(String url) {
        requestTag[3] = EBranchApiMgr.setChatPic(url, msgType,receiveId,contactName, new ZResponse<ChatSendMessageReply>(ChatSendMessageReply.class) {
            @Override
            public void onSuccess(Response response, ChatSendMessageReply result) {
                recyclerView.refresh();
                // Scrolls to the last item the adapter holds at this moment, using the adapter
                // created by the earlier history load.
                recyclerView.getRecyclerView().scrollToPosition(mChatAdapter.getItemCount()-1);
             }

            @Override
            public void onError(int httpCode, String error) {
                super.onError(httpCode, error);
                ToastUtil.toastShort("发送失败，稍后请重新发送");
            }
        });
    }

    /**
     * 将文件大小换算为MB,四舍五入保留两位小数
     *
     * @param fileSize 文件大小(字节)
     *
     * @return 格式化后的文件大小
     */
    private String getFormatSizeToMega(double fileSize) {
        // Converts bytes to MB, goes through Double.toString into BigDecimal, and rounds half-up
        // to two places. Example: 1,572,864 bytes gives 1.5, which becomes "1.50".
        String result = Double.toString(fileSize / 1024.0 / 1024.0);
        return new BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

}
