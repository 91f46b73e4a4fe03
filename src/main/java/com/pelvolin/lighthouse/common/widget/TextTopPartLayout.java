/*
 * Shows a two-tab text list: a Kejian and a Xueshi tab header, a container holding the rows of the
 * selected tab, and a more link. Callers store each tab's entities with setKejianDatas or
 * setXueshiDatas, then call switchPage to build the rows, because storing data alone does not
 * redraw anything. Tab taps also rebuild the container through switchPage. curPage, kept by
 * switchPage, is passed to the more, item and tab-switch listeners as the page index.
 */
package com.pelvolin.lighthouse.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.lighthouse.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 课件/学时 两个tab的文字列表布局
 */
public class TextTopPartLayout extends LinearLayout implements View.OnClickListener {

    private TextView tvKejian, tvXueshi, tvMore;
    private LinearLayout llContent;

    /**
     * The widget's own lists, never null. The setters clear and refill them, so later adds or
     * removes on a caller's list do not affect them.
     */
    private List<TextTopPartEntity> listKejian = new ArrayList<>();
    private List<TextTopPartEntity> listXueshi = new ArrayList<>();
    /**
     * Page index last passed to switchPage. It starts at 0, matching the Kejian tab selected in
     * init.
     */
    private int curPage;

    private OnViewMoreClickListener onClickListener;
    private OnItemClickListener     onItemClickListener;
    private OnSwitchTabListener     onSwitchTabListener;

    public TextTopPartLayout(Context context) {
        this(context, null);
    }

    public TextTopPartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_apps_texttoppart, this);
        tvKejian = findViewById(R.id.tv_kejian);
        tvXueshi = findViewById(R.id.tv_xueshi);
        tvMore = findViewById(R.id.tv_more);
        llContent = findViewById(R.id.ll_content);
        tvKejian.setOnClickListener(this);
        tvXueshi.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvKejian.setSelected(true);
    }

    public void setKejianText(String text) {
        tvKejian.setText(text);
    }

    public void setXueshiText(String text) {
        tvXueshi.setText(text);
    }

    public void setXueshiVisibility(int visibility) {
        tvXueshi.setVisibility(visibility);
    }

    /**
     * Rebuilds every row from scratch: 0 shows listKejian and any other value shows listXueshi.
     * The tab-switch listener fires even when the page has not changed.
     */
    public void switchPage(int page) {
        this.curPage = page;
        llContent.removeAllViews();
        tvKejian.setSelected(page == 0);
        tvXueshi.setSelected(page == 1);
        List<TextTopPartEntity> list;
        if (page == 0) {
            list = listKejian;
        } else {
            list = listXueshi;
        }
        if (list != null && list.size() > 0) {
            for (TextTopPartEntity entity : list) {
                llContent.addView(createItem(entity));
            }
        }

        if (onSwitchTabListener != null) {
            onSwitchTabListener.onSwitchTab(page);
        }
    }

    /**
     * Only stores the entities, so call switchPage afterwards to show them. A null or empty list
     * leaves the Kejian tab with no rows.
     */
    public void setKejianDatas(List<TextTopPartEntity> list) {
        listKejian.clear();
        if (list != null && list.size() > 0) {
            listKejian.addAll(list);
        }
    }

    public void setXueshiDatas(List<TextTopPartEntity> list) {
        listXueshi.clear();
        if (list != null && list.size() > 0) {
            listXueshi.addAll(list);
        }
    }

    /**
     * Entities must not be null, since type is read first. Type 0 inflates the one-text row
     * showing title. Any other type inflates the two-text row with id then title, and a null id is
     * shown as empty text. The entity is kept as the row's tag so onClick can hand it back.
     */
    private View createItem(TextTopPartEntity entity) {
        View layout;
        if (entity.type == 0) {
            layout = View.inflate(getContext(), R.layout.view_apps_item_texttoppart, null);
            TextView tvConetnt = (TextView) layout.findViewById(R.id.tv_content);
            String title = "";
            if (entity.title != null) {
                title = entity.title;
            }
            tvConetnt.setText(String.format("%s", title));
        } else {
            layout = View.inflate(getContext(), R.layout.view_apps_item_texttoppart_two, null);
            TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
            TextView tvContent1 = (TextView) layout.findViewById(R.id.tv_content_1);
            String title = "";
            if (entity.id != null) {
                title = entity.id;
            }
            tvContent.setText(String.format("%s", title));
            tvContent1.setText(entity.title);
        }

        layout.setTag(entity);
        layout.setOnClickListener(this);
        return layout;
    }

    public void setOnViewMoreClickListener(OnViewMoreClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnSwitchTabListener(OnSwitchTabListener onSwitchTabListener) {
        this.onSwitchTabListener = onSwitchTabListener;
    }

    @Override
    public void onClick(View v) {
        // Every row shares this listener. Any view that is not one of the three headers is
        // therefore treated as a row, and its tag is cast back to the entity.
        if (v == tvMore) {
            if (onClickListener != null) {
                onClickListener.onClick(curPage);
            }
        } else if (v == tvKejian) {
            switchPage(0);
        } else if (v == tvXueshi) {
            switchPage(1);
        } else {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(curPage, (TextTopPartEntity) v.getTag());
            }
        }
    }

    public static class TextTopPartEntity {
        public int    type;// 0 title  1 id + title
        public String id;
        public String title;
        public Object extObj;
    }

    public interface OnItemClickListener {

        void onItemClick(int pos, TextTopPartEntity entity);
    }

    public interface OnViewMoreClickListener {

        void onClick(int pos);
    }

    public interface OnSwitchTabListener {

        void onSwitchTab(int pos);
    }

}
