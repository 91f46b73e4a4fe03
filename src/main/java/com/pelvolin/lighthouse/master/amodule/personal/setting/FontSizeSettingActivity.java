/*
 * Lets the user pick one of five body text sizes, stored as an int from 0 to 4 under
 * content_font_size in shared preferences. onCreate labels the five views and wires their clicks.
 * Each click saves a size, then showFontSize rereads the stored value to highlight one view, and
 * setResult(RESULT_OK) tells the caller a choice was made.
 */
package com.pelvolin.lighthouse.master.amodule.personal.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.frame.util.SPUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.common.base.BaseActivity;

/**
 * 字体设置
 */
public class FontSizeSettingActivity extends BaseActivity {
    /**
     * 0，极小，1，小，2，标准，3，大，4，极大
     */
    private TextView[] arrTvFontSize = new TextView[5];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fontsize_setting);
        setToolbarTitle("正文字号");

        arrTvFontSize[0] = getView(R.id.tv_fontsize_1);
        arrTvFontSize[1] = getView(R.id.tv_fontsize_2);
        arrTvFontSize[2] = getView(R.id.tv_fontsize_3);
        arrTvFontSize[3] = getView(R.id.tv_fontsize_4);
        arrTvFontSize[4] = getView(R.id.tv_fontsize_5);

        // Views are filled in reverse: position p shows and stores size length - 1 - p, so
        // tv_fontsize_1 is 极大 (4) and tv_fontsize_5 is 极小 (0).
        for (int i = 0; i < arrTvFontSize.length; i++) {
            // The loop counter is copied into an effectively final local so the anonymous listener
            // can capture it.
            int index = i;
            arrTvFontSize[arrTvFontSize.length - 1 - i].setText(getFontSizeText(i));
            arrTvFontSize[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SPUtil.putInt("content_font_size", arrTvFontSize.length - 1 - index);
                    showFontSize();
                    setResult(RESULT_OK);
                }
            });
        }

        showFontSize();
    }

    private void showFontSize() {
        // Default 2 (标准) applies when nothing is stored; e.g. stored 0 selects arrTvFontSize[4],
        // and stored 2 selects arrTvFontSize[2].
        int fontsize = SPUtil.getInt("content_font_size", 2);
        for (int i = 0; i < arrTvFontSize.length; i++) {
            if (fontsize == i) {
                arrTvFontSize[arrTvFontSize.length - 1 - i].setSelected(true);
            } else {
                arrTvFontSize[arrTvFontSize.length - 1 - i].setSelected(false);
            }
        }
    }

    /**
     * Maps a size from 0 to 4 to its label; any other value, such as -1 or 5, falls back to 标准.
     */
    public static String getFontSizeText(int fontsize) {
        switch (fontsize) {
            case 0:
                return "极小";
            case 1:
                return "小";
            case 2:
                return "标准";
            case 3:
                return "大";
            case 4:
                return "极大";
        }
        return "标准";
    }
}
