/*
 * Shows a recommended book. onCreate takes bookId and createTime from the launch bundle and
 * finishes with a toast if bookId is absent. Otherwise it fixes the cover size and requests the
 * book detail through NewEBranchApiMgr. On success, the first attachment becomes the cover, the
 * book text fills the content view and the date shown is formatted from the passed createTime
 * rather than from the reply.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.frame.http.ZHttp;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.imageloader.ImageLoaderUtils;
import com.pelvolin.frame.util.CalendarUtil;
import com.pelvolin.frame.util.DisplayUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.newebranch.biz.NewEBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.NewEBranchHttpUrl;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgStudyBookDetailReply;

import okhttp3.Response;

/**
 * 功    能:好书荐读详情
 */
public class NewEBranchOrgStudyBookDetailActivity extends BaseActivity {

    private ImageView ivBook;
    private TextView  tvContent;
    private TextView  tvTime;

    private String bookId;
    /**
     * Filled from the bundle. Bundle.getLong yields 0 when the key is absent, and that value is
     * still formatted as a date.
     */
    private long   createTime;

    /**
     * Holds the request tag so onDestroy can cancel the detail call.
     */
    private String[] requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_book_detail);
        setToolbarTitle("好书荐读");

        if (mBundle != null) {
            bookId = mBundle.getString("bookId");
            createTime = mBundle.getLong("createTime");
        }
        if (bookId == null) {
            ToastUtil.toastShort("数据传递错误!");
            finish();
            return;
        }
        initRes();
        initData();
    }

    @Override
    protected void onDestroy() {
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        ivBook = (ImageView) getView(R.id.iv_book);
        tvContent = (TextView) getView(R.id.tv_content);
        tvTime = (TextView) getView(R.id.tv_time);

        ivBook.getLayoutParams().height = DisplayUtil.dip2px(mActivity, 250);
        // Cover is 250dp tall and 70% of that wide. Example at a density of 2: 500px tall and 500
        // * 70 / 100 = 350px wide.
        ivBook.getLayoutParams().width = DisplayUtil.dip2px(mActivity, 250) * 70 / 100;
    }

    private void initData() {
        requestTag[0] = NewEBranchApiMgr.getStudyBookDetail(bookId, new ZResponse<OrgStudyBookDetailReply>(OrgStudyBookDetailReply.class) {
            @Override
            public void onSuccess(Response response, OrgStudyBookDetailReply obj) {
                // Only the first attachment is used as the cover. With no attachments, no image is
                // requested and the view keeps whatever the layout gives it.
                if (obj.attemptItemDtos != null && !obj.attemptItemDtos.isEmpty()) {
                    ImageLoaderUtils.displayImage(
                            mActivity,
                            NewEBranchHttpUrl.getNewURL("http://portal.example/img1024/images/", obj.attemptItemDtos.get(0).attachmentAddr),
                            ivBook, R.drawable.bg_placeholder);
                }
                tvContent.setText(obj.bookContent);
                // Shown as year-month-day, taken from the value passed in by the caller.
                tvTime.setText(CalendarUtil.getDateTime(createTime, "yyyy-MM-dd"));
            }
        });
    }
}
