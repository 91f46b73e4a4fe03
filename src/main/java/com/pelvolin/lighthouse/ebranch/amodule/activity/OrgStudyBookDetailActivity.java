/*
 * Shows a recommended book's cover, content and date. onCreate reads bookId and createTime from
 * the bundle and closes the screen when bookId is missing. It then sizes the cover, and initData
 * fetches the book detail by bookId and fills the views in its callback. The request tag is kept
 * in requestTag so onDestroy can cancel it.
 */
package com.pelvolin.lighthouse.ebranch.amodule.activity;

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
import com.pelvolin.lighthouse.ebranch.biz.EBranchApiMgr;
import com.pelvolin.lighthouse.newebranch.http.entity.OrgStudyBookDetailReply;

import okhttp3.Response;

public class OrgStudyBookDetailActivity extends BaseActivity {
    private String bookId;
    /**
     * Taken from the launching bundle rather than from the reply; getLong yields 0 when the key is
     * absent.
     */
    private long   createTime;

    private ImageView ivBook;
    private TextView  tvContent;
    private TextView  tvTime;

    private String[] requestTag = new String[1];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_book_detail);
        setToolbarTitle("好书荐读");

        // When mBundle is null, bookId stays null and the check below closes the screen.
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
        // Cancels the detail request by its stored tag before the base class tears down.
        ZHttp.cancelRequest(requestTag);
        super.onDestroy();
    }

    private void initRes() {
        ivBook = (ImageView) getView(R.id.iv_book);
        tvContent = (TextView) getView(R.id.tv_content);
        tvTime = (TextView) getView(R.id.tv_time);

        // The cover is 250 dp high and 70% of that wide. For example, 750 px high gives 525 px
        // wide.
        ivBook.getLayoutParams().height = DisplayUtil.dip2px(mActivity, 250);
        ivBook.getLayoutParams().width = DisplayUtil.dip2px(mActivity, 250) * 70 / 100;
    }

    private void initData() {
        requestTag[0] = EBranchApiMgr.getStudyBookDetail(bookId, new ZResponse<OrgStudyBookDetailReply>(OrgStudyBookDetailReply.class) {
            @Override
            public void onSuccess(Response response, OrgStudyBookDetailReply data) {
                // Only the first attachment is used as the cover; with no attachments the image
                // view is left untouched.
                if (data.attemptItemDtos != null && data.attemptItemDtos.size() > 0) {
                    ImageLoaderUtils.displayImage(mActivity, " http://images.example/img1024/images/" + data.attemptItemDtos.get(0).attachmentAddr, ivBook, R.drawable.bg_placeholder);
                }
                tvContent.setText(data.bookContent);
                // The date comes from the bundle's createTime, formatted as yyyy-MM-dd.
                tvTime.setText(CalendarUtil.getDateTime(createTime, "yyyy-MM-dd"));
            }
        });
    }
}
