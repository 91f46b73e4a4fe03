/*
 * Lets the user write or edit a study-experience post with a title, a body and up to six images,
 * then sends it to the server. onCreate reads experienceId, title, content and the edit flag from
 * mBundle, starts loadImages to fetch existing attachments into listImage, and binds the views.
 * Tapping publish runs submitStudy, which validates the fields and asks for confirmation, then
 * pushFiles, which uploads new local images and joins all image addresses before calling pushStudy
 * or editStudy depending on edit. listImage is shared by the grid adapter, the picker callbacks in
 * returnAnnouncementType and the upload step.
 */
package com.pelvolin.lighthouse.newebranch.amodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvolin.frame.app.ResultActivityHelper;
import com.pelvolin.frame.http.response.ZResponse;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;
import com.pelvolin.lighthouse.common.http.HttpHeaderUtil;
import com.pelvolin.lighthouse.common.http.entity.BaseReplyBean85;
import com.pelvolin.lighthouse.common.util.PhotoSelectedUtil;
import com.pelvolin.lighthouse.competition.widget.MyGridView;
import com.pelvolin.lighthouse.master.biz.UserMgr;
import com.pelvolin.lighthouse.newebranch.amodule.adapter.NewEBranchImageMoreAdapter;
import com.pelvolin.lighthouse.newebranch.http.entity.StudyDetailReply;
import com.pelvolin.lighthouse.newebranch.http.entity.UploadFilesApply;
import com.zcolin.gui.ZConfirm;
import com.zcolin.gui.ZDialog;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 描述：发布心得体会
 */

public class NewEBranchPushStudyActivity extends BaseActivity implements View.OnClickListener {
    private EditText           etTitle;
    private EditText           etContent;
    private TextView           tvPush;
    private MyGridView         gvGrid;
    private String             title;
    private String             content;
    private NewEBranchImageMoreAdapter imageAdapter;
    /**
     * Image paths shown in the grid, in display order: local paths from the picker mixed with
     * addresses already on the server.
     */
    List<String> listImage       = new ArrayList<>();
    /**
     * Rebuilt on each pushFiles call from the listImage entries that are not local files; these
     * addresses are appended after the newly uploaded ones.
     */
    List<String> listServerImage = new ArrayList<>();
    private String experienceId;
    /**
     * When true, saving goes to editStudy (an update of experienceId) instead of pushStudy (a
     * create); it defaults to false if the bundle has no "edit" key.
     */
    private boolean edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_announcement);
        setToolbarTitle("发布心得体会");
        experienceId = mBundle.getString("experienceId");
        title = mBundle.getString("title");
        content = mBundle.getString("content");
        edit = mBundle.getBoolean("edit", false);
        // The loadImages callback uses gvGrid and imageAdapter, which initRes assigns right after
        // this call.
        loadImages();
        initRes();
    }

    private void initRes() {
        etTitle = getView(R.id.et_title);
        etContent = getView(R.id.et_content);
        tvPush = getView(R.id.tv_push);
        gvGrid = getView(R.id.gv_Grid);
        tvPush.setOnClickListener(this);
        etTitle.setText(title);
        etContent.setText(content);
        // The adapter is handed listImage; loadImages later appends to listImage and sets the
        // adapter again to refresh the grid.
        imageAdapter = new NewEBranchImageMoreAdapter(listImage, this);
        gvGrid.setAdapter(imageAdapter);
    }

    // 点击发布
    private void submitStudy() {
        // Content is read first, but the title is checked first, so an empty title is reported
        // even when both fields are empty.
        final String mContent = etContent.getText().toString();
        final String mTitle = etTitle.getText().toString();
        if (TextUtils.isEmpty(mTitle)) {
            ToastUtil.toastShort("您还未填写标题");
            return;
        }
        if (TextUtils.isEmpty(mContent)) {
            ToastUtil.toastShort("您还未填写内容");
            return;
        }
        // Nothing is sent until the user confirms; the submit listener passes the title and
        // content already read here to pushFiles.
        ZConfirm.instance(mActivity).setMessage("信息提交后将在本支部内显示").setOKBtnText("确认提交").setCancelBtnText("再改改").addCancelListener(new ZDialog.ZDialogCancelInterface() {
            @Override
            public boolean cancel() {
                return true;
            }
        }).addSubmitListener(new ZDialog.ZDialogSubmitInterface() {
            @Override
            public boolean submit() {
                pushFiles(mContent, mTitle);
                return true;
            }
        }).show();
    }

    // 先提交文件
    private void pushFiles(final String mContent, final String mTitle) {
        // There are three cases: no images sends null as the attachment string, only server
        // addresses skips the upload, and any local file triggers one multipart upload first.
        if (listImage != null && listImage.size() > 0) {
            final Map<String, File> fileList = new HashMap<>();
            Map<String, String> params = new HashMap<>();
            listServerImage.clear();
            for (int i = 0; i < listImage.size(); i++) {
                // A path containing "/storage" is treated as a file picked on the device and
                // uploaded under the key "file" plus its index in listImage, e.g. file2 for the
                // third entry; anything else is kept as an existing server address.
                if (listImage.get(i).contains("/storage")) {
                    fileList.put("file" + i, new File(listImage.get(i)));
                } else {
                    listServerImage.add(listImage.get(i));
                }
            }
            // pathType "1" is sent with every upload request.
            params.put("pathType", "1");
            if (fileList.size() > 0) {
                HttpHeaderUtil.uploadFiles("http://ebranch.example/native/app/uploadFiles", fileList, params, new ZResponse<UploadFilesApply>(UploadFilesApply.class, this) {
                    @Override
                    public void onSuccess(Response response, UploadFilesApply uploadFilesApply) {
                        //字符串拼接
                        String uploadurl = "";
                        // Example: listImage ["/storage/a.jpg", "img/b.jpg"] uploads a.jpg as
                        // file0; if the reply lists address A, the loops build "A,img/b.jpg," and
                        // the last comma is cut to give "A,img/b.jpg".
                        for (int i = 0; i < uploadFilesApply.files.size(); i++) {
                            uploadurl = uploadurl + uploadFilesApply.files.get(i).address + ",";
                        }
                        for (int i = 0; i < listServerImage.size(); i++) {
                            uploadurl = uploadurl + listServerImage.get(i) + ",";
                        }
                        // Drops the trailing comma that the loops leave after the last address.
                        String strimenber = uploadurl.substring(0, uploadurl.length() - 1);
                        if (NewEBranchPushStudyActivity.this.edit) {
                            editStudy(mContent, mTitle, strimenber);
                        } else {
                            pushStudy(mContent, mTitle, strimenber);
                        }
                    }
                });
            } else {
                //字符串拼接
                String uploadurl = "";
                // fileList is empty here, so every listImage entry went to listServerImage; the
                // list is non-empty and the string always ends in a comma to cut.
                for (int i = 0; i < listServerImage.size(); i++) {
                    uploadurl = uploadurl + listServerImage.get(i) + ",";
                }
                String strimenber = uploadurl.substring(0, uploadurl.length() - 1);
                if (edit) {
                    editStudy(mContent, mTitle, strimenber);
                } else {
                    pushStudy(mContent, mTitle, strimenber);
                }
            }
        } else {
            if (edit) {
                editStudy(mContent, mTitle, null);
            } else {
                pushStudy(mContent, mTitle, null);
            }
        }
    }

    // 提交到接口
    private void pushStudy(String mContent, String mTitle, String appendix) {
        Map<String, String> params = new HashMap<>();
        // addrs is sent only when there are images; a null or empty string leaves the key out.
        if (!TextUtils.isEmpty(appendix)) {
            params.put("addrs", appendix);
        }
        params.put("experienceContent", mContent);
        params.put("experienceTitle", mTitle);
        // Author and branch details come from UserMgr at send time, not from the form.
        params.put("branchId", UserMgr.getOrgId());
        params.put("personnelName", UserMgr.getName());
        params.put("personnelPicture", UserMgr.getUserImage());
        params.put("orgCode", UserMgr.getOrgCode());
        params.put("createBy", UserMgr.getUserName());
        params.put("branchName", UserMgr.getBranchName());
        HttpHeaderUtil.postJson("http://ebranch.example/native/app/study/add", params, new ZResponse<BaseReplyBean85>(BaseReplyBean85.class) {
            @Override
            public void onSuccess(Response response, BaseReplyBean85 baseReplyBean) {
                ToastUtil.toastShort("发布成功");
                // On success the activity closes without a result; only editStudy returns data to
                // the caller.
                finish();
            }
        });
    }

    // 修改心得体会
    private void editStudy(String mContent, String mTitle, String appendix) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(appendix)) {
            params.put("addrs", appendix);
        }
        // The update is keyed by experienceId from the launching bundle and sends only the text,
        // the images and createBy, not the branch fields that pushStudy adds.
        params.put("experienceId", experienceId);
        params.put("experienceContent", mContent);
        params.put("experienceTitle", mTitle);
        params.put("createBy", UserMgr.getUserName());
        HttpHeaderUtil.postJson("http://ebranch.example//native/app/study/update", params, new ZResponse<BaseReplyBean85>(BaseReplyBean85.class) {
            @Override
            public void onSuccess(Response response, BaseReplyBean85 baseReplyBean) {
                ToastUtil.toastShort("修改成功");
                // Returns the new title and content so the caller can show them without fetching
                // the post again.
                mActivity.setResult(RESULT_OK, new Intent().putExtra("title", mTitle).putExtra("content", mContent));
                finish();
            }
        });
    }

    // 加载图片
    private void loadImages() {
        Map<String, String> params = new HashMap<>();
        // experienceId comes from the bundle; when that key is absent the value put here is null.
        params.put("experienceId", experienceId);
        HttpHeaderUtil.postJson("http://ebranch.example/native/app/study/detail", params, new ZResponse<StudyDetailReply>(StudyDetailReply.class) {
            @Override
            public void onSuccess(Response response, StudyDetailReply studyDetailReply) {
                // Attachment addresses are appended to listImage in the order the reply lists
                // them; a missing or empty list leaves it unchanged.
                if (studyDetailReply.data != null && studyDetailReply.data.attachments != null && studyDetailReply.data.attachments.size() > 0) {
                    for (StudyDetailReply.DataBean.AttachmentsBean attachmentsBean : studyDetailReply.data.attachments) {
                        listImage.add(attachmentsBean.attachmentAddr);
                    }
                }
                // Setting the adapter again makes the grid redraw with the appended images.
                gvGrid.setAdapter(imageAdapter);
            }
        });
    }

    /*
         *图片返回
         */
    public void returnAnnouncementType(final String type, int position) {
        // type "add" opens the photo picker, "del" removes the image at position, and any other
        // type is ignored.
        if (TextUtils.equals(type, "add")) {
            // With a single-column grid the picker allows up to 6 selections; otherwise it allows
            // 6 minus the images already present, e.g. 4 images leave room for 2.
            if (gvGrid.getNumColumns() == 1) {
                PhotoSelectedUtil.selectPhoto(mActivity, 6, new ResultActivityHelper.ResultActivityListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == RESULT_OK && data != null) {
                            List<String> mSelected = Matisse.obtainPathResult(data);
                            // Picked paths are appended and the list is passed to the adapter
                            // again; a cancelled or empty result changes nothing.
                            NewEBranchPushStudyActivity.this.listImage.addAll(mSelected);
                            imageAdapter.setData(listImage);
                        }
                    }
                });
            } else {
                PhotoSelectedUtil.selectPhoto(mActivity, 6 - listImage.size(), new ResultActivityHelper.ResultActivityListener() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == RESULT_OK && data != null) {
                            List<String> mSelected = Matisse.obtainPathResult(data);
                            NewEBranchPushStudyActivity.this.listImage.addAll(mSelected);
                            imageAdapter.setData(listImage);
                        }
                    }
                });
            }

        } else if (TextUtils.equals(type, "del")) {
            // position must be a valid index into listImage.
            listImage.remove(position);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the publish button is registered with this listener, in initRes.
        switch (v.getId()) {
            case R.id.tv_push:
                NewEBranchPushStudyActivity.this.submitStudy();
                break;
            default:
                break;
        }
    }
}
