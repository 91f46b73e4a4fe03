/*
 * Pages through a downloaded book one image per page: the count is the size of the image list, and
 * each page is a new DownloadBookReadFragment built from the image string at that position.
 */
package com.pelvolin.lighthouse.reader.amodule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelvolin.lighthouse.reader.amodule.fragment.DownloadBookReadFragment;

import java.util.List;

public class DownloadBookReadAdapter extends FragmentStatePagerAdapter {
    private List<String> listBookImgs;

    public DownloadBookReadAdapter(FragmentManager fm, List<String> listBookImgs) {
        super(fm);
        this.listBookImgs = listBookImgs;
    }

    @Override
    public int getCount() {
        return listBookImgs.size();
    }

    @Override
    public Fragment getItem(int index) {
        return DownloadBookReadFragment.newInstance(listBookImgs.get(index));
    }
}
