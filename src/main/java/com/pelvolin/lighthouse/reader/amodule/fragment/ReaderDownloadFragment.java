/*
 * Lists the books already downloaded into the reader cache directory as a three-column grid, and
 * lets the user select, delete and open them. Each pull-to-refresh or load-more calls getData,
 * which rescans the whole directory. Each subfolder becomes one entry, named from the ReaderPage
 * row whose key is the folder name, with its page files sorted numerically. Download progress
 * arrives through EventBus: it is kept in a map keyed by id and copied onto any listed entry with
 * the same readerPageId. The host drives selection and deletion through ChooseAll, notifyData and
 * removeBook.
 */
package com.pelvolin.lighthouse.reader.amodule.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelvolin.frame.app.BaseFrameFrag;
import com.pelvolin.frame.util.ActivityUtil;
import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.consts.PathConst;
import com.pelvolin.lighthouse.common.db.DaoManager;
import com.pelvolin.lighthouse.reader.amodule.activity.DownloadBookReadActivity;
import com.pelvolin.lighthouse.reader.amodule.adapter.ReaderDownloadAdapter;
import com.pelvolin.lighthouse.reader.entity.DeleteDownloadBookEvent;
import com.pelvolin.lighthouse.reader.entity.DownloadBookEntity;
import com.pelvolin.lighthouse.reader.entity.DownloadBookProgressEvent;
import com.pelvolin.lighthouse.reader.entity.ReaderPage;
import com.zcolin.gui.zrecyclerview.BaseRecyclerAdapter;
import com.zcolin.gui.zrecyclerview.ZRecyclerView;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReaderDownloadFragment extends BaseFrameFrag {

    /**
     * Created in createView; onResume checks it for null so it does not refresh before the view
     * exists.
     */
    private ZRecyclerView zRecyclerView;
    private ReaderDownloadAdapter mRecyclerViewAdapter;
    /**
     * Rebuilt on each successful directory scan; the progress handler writes into these same
     * entity objects.
     */
    private ArrayList<DownloadBookEntity> listDownloadBook;
    private DownloadBookProgressEvent downloadProgressEvent;
    /**
     * Latest progress string per id, kept across rescans so that each new event reapplies every
     * known progress to the fresh list.
     */
    private HashMap<String, String> mapDownloadProgress ;

    @Override
    protected int getRootViewLayId() {
        return R.layout.fragment_reader_download;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Registration happens in createView, so a fragment destroyed before its view was built is
        // never registered; the check avoids unregistering in that case.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public static ReaderDownloadFragment newInstance() {
        Bundle args = new Bundle();
        ReaderDownloadFragment fragment = new ReaderDownloadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        zRecyclerView = getView(R.id.pullLoadMoreRecyclerView);
        zRecyclerView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.view_pullrecycler_empty, null));
        zRecyclerView.setIsShowNoMore(false);
        // Three columns per row.
        zRecyclerView.setGridLayout(true, 3);
        zRecyclerView.setOnPullLoadMoreListener(new ZRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                zRecyclerView.setNoMore(false);
                // Load-more does the same thing as refresh, because the whole directory is
                // rescanned each time rather than read in pages.
                getData();
            }

            @Override
            public void onLoadMore() {
                zRecyclerView.setNoMore(false);
                getData();
            }
        });
        // Registers this fragment for onDownloadBookProgressEvent; it stays registered until
        // onDestroy.
        EventBus.getDefault().register(this);
        mapDownloadProgress = new HashMap<>();
        super.createView(savedInstanceState);
    }

    @Override
    protected void lazyLoad(@Nullable Bundle savedInstanceState) {
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (zRecyclerView != null) {
            refreshData();
        }
    }

    public void refreshData() {
        zRecyclerView.refreshWithPull();
    }

    /**
     * Reads the cache directory directly instead of the database. If listFiles returns null, the
     * list is not rebuilt, so the previous list (or null on the first call) is passed to the
     * adapter.
     */
    public void getData() {
        // 找到下载目录下所有已下载的图书
        String downloadDir = PathConst.CACHE + "reader/";
        File fileDir = new File(downloadDir);
        File[] file = fileDir.listFiles();
        if (file != null) {
            listDownloadBook = new ArrayList<>();
            for (int i = 0; i < file.length; i++) {
                // Only directories count as books; plain files at this level are ignored.
                if (file[i].isDirectory()) {
                    DownloadBookEntity downloadBookEntity = new DownloadBookEntity();
                    ArrayList<String> listBookImage = new ArrayList<>();
                    ReaderPage readerPage = DaoManager.getDaoHelper().queryObject(ReaderPage.class, file[i].getName().toString());
                    // With no matching ReaderPage row, the entry keeps a null readerPageId.
                    // Progress events and removeBook never match it.
                    if (readerPage != null) {
                        String bookName = readerPage.bookName;
                        String issueName = readerPage.issueName;
                        downloadBookEntity.readerPageId = file[i].getName().toString();
                        downloadBookEntity.name = bookName;
                        downloadBookEntity.issueName = issueName;
                    }
                    File[] bookName = file[i].listFiles();
                    // Arrays.asList is backed by the bookName array, so this sort reorders
                    // bookName itself, which the loop below then walks. Folders sort before files,
                    // and names are compared as numbers, so "2" comes before "10". Every name must
                    // be decimal digits: a non-numeric name makes Integer.valueOf or BigInteger
                    // throw NumberFormatException.
                    Collections.sort(Arrays.asList(bookName), new Comparator<File>() {// 备注：这里强转了属性，不同的话会报运行时异常
                        @Override
                        public int compare(File o1, File o2) {
                            if (o1.isDirectory() && o2.isFile())
                                return -1;
                            if (o1.isFile() && o2.isDirectory()) {
                                return 1;
                            }

                            // String.valueOf(Integer.MAX_VALUE) has 10 digits, so this is 9. Any
                            // name of up to 9 digits fits in an int; longer names fall back to
                            // BigInteger.
                            int intMaxLength = String.valueOf(Integer.MAX_VALUE).length() - 1;
                            boolean isAllInt = o1.getName().length() <= intMaxLength && o2.getName().length() <= intMaxLength;
                            if (isAllInt) {
                                return Integer.valueOf(o1.getName()).compareTo(Integer.valueOf(o2.getName()));
                            } else {
                                return new BigInteger(o1.getName()).compareTo(new BigInteger(o2.getName()));
                            }

                        }
                    });
                    for (int j = 0; j < bookName.length; j++) {
                        // The page file named "0" is the cover. If none exists, coverImg stays
                        // unset.
                        if (bookName[j].getName().equals("0")) {
                            downloadBookEntity.coverImg = bookName[j].getAbsolutePath();
                        }


                        listBookImage.add(bookName[j].getAbsolutePath());
                        // The same list is reassigned on every pass, so it ends up holding all
                        // page paths in sorted order. An empty folder leaves bookImgs unset.
                        downloadBookEntity.bookImgs = (listBookImage);
                    }
                    listDownloadBook.add(downloadBookEntity);
                }
            }
        }

        setDataToRecyclerView(listDownloadBook);
    }

    /**
     * Refreshes the grid. With true, it first clears every entry's selection, for example when
     * leaving edit mode.
     */
    public void notifyData(boolean clearAllChecked) {
        if (mRecyclerViewAdapter != null) {
            if (clearAllChecked) {
                ArrayList<DownloadBookEntity> resourceInfos = mRecyclerViewAdapter.getDatas();
                for (DownloadBookEntity info : resourceInfos) {
                    info.isChecked = false;
                }
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks every loaded entry as selected and redraws. It does nothing before the adapter exists.
     */
    public void ChooseAll() {
        if (mRecyclerViewAdapter != null) {
            ArrayList<DownloadBookEntity> resourceInfos = mRecyclerViewAdapter.getDatas();
            for (DownloadBookEntity info : resourceInfos) {
                info.isChecked = true;
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The delete event is posted before anything else, even when nothing is selected. The adapter
     * must already exist, or getDatas throws.
     */
    public void removeBook(final BookshelfFragment.OnCollectDeleteSuccess onSuccessListener) {
        EventBus.getDefault().post(new DeleteDownloadBookEvent());
        ArrayList<DownloadBookEntity> data = mRecyclerViewAdapter.getDatas();
        ArrayList<DownloadBookEntity> list = new ArrayList<>();
        for (DownloadBookEntity info : data) {
            if (info.isChecked) {
                list.add(info);
            }
        }

        if (list.size() > 0) {

            // 找到下载目录下所有已下载的图书
            String downloadDir = PathConst.CACHE + "reader/";
            File fileDir = new File(downloadDir);
            File[] file = fileDir.listFiles();
            if (file != null) {
                for (int i = 0; i < file.length; i++) {
                    for (int j = 0; j < list.size(); j++) {
                        // Each cache folder is checked against every selected readerPageId. On a
                        // match, its files are deleted first and then the folder, since
                        // File.delete removes only empty directories.
                        if (file[i].isDirectory() && file[i].getName().equals(list.get(j).readerPageId)) {
                            File[] bookName = file[i].listFiles();
                            for (int k = 0; k < bookName.length; k++) {
                                bookName[k].delete();
                            }
                            file[i].delete();
                        }

                    }
                }
            }
            // The rescan drops the deleted folders from the grid before the host is told of
            // success.
            zRecyclerView.refreshWithPull();
            onSuccessListener.onSuccess();

        } else {
            ToastUtil.toastShort("请选中删除对象");
        }
    }

    public void setDataToRecyclerView(ArrayList<DownloadBookEntity> datas) {
        // The adapter is created and attached only once; later calls just swap its data.
        if (mRecyclerViewAdapter == null) {
            mRecyclerViewAdapter = new ReaderDownloadAdapter(this);
            zRecyclerView.setAdapter(mRecyclerViewAdapter);
        }

        mRecyclerViewAdapter.setDatas(datas);
        zRecyclerView.setPullLoadMoreCompleted();
        // Tapping an entry opens the offline reader with the whole entity passed as the "data"
        // extra.
        mRecyclerViewAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<DownloadBookEntity>() {
            @Override
            public void onItemClick(View v, int pos, DownloadBookEntity downloadBookEntity) {
                ActivityUtil.startActivity(mActivity, DownloadBookReadActivity.class, "data", downloadBookEntity);
            }
        });
    }

    // 事件总线更新
    @Subscribe
    public void onDownloadBookProgressEvent(DownloadBookProgressEvent event) {
        // Each event is stored first and then every stored entry is reapplied. For example, after
        // events for ids A and B, a rescan followed by a third event restores progress on both A
        // and B.
        downloadProgressEvent = event;
        mapDownloadProgress.put(event.name,event.progress );
        // Before the first scan the list is null; progress is then only recorded, and shown after
        // a later event.
        if (downloadProgressEvent != null && listDownloadBook != null) {
            for (Map.Entry<String, String> entry : mapDownloadProgress.entrySet()) {
                for(DownloadBookEntity entity:listDownloadBook){
                    if(entity.readerPageId != null && entity.readerPageId.equals(entry.getKey())){
                        entity.progress=entry.getValue();
                    }
                }
            }

        }
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
    }
}
