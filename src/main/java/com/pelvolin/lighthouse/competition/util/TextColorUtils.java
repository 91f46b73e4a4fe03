/*
 * Sets label-and-value text on a TextView. Each method composes a styled string with
 * SpannableStringBuilderUtil, where every appended piece carries its own style resource, so labels
 * and numbers can differ in colour. The methods are stateless, and each replaces the TextView's
 * whole text, except where noted. Some substitute empty text for null values while others pass
 * values through unchanged, and the type-switched methods pick a label from a fixed set of
 * integers.
 */
package com.pelvolin.lighthouse.competition.util;

import android.widget.TextView;

import com.pelvolin.frame.util.SpannableStringBuilderUtil;
import com.pelvolin.lighthouse.R;

public class TextColorUtils {
    /**
     * Shows average time, then answer count, separated by three spaces; null values become empty
     * strings.
     */
    public static void DetailsPersonal(TextView tv, String a, String s) {
        SpannableStringBuilderUtil ssb = new SpannableStringBuilderUtil();
        ssb.appendStyle("平均用时: ", R.style.TextStyle_Ranking_divider)
                .appendStyle(a == null ? "" : a, R.style.TextStyle_Ranking_blue)
                .appendStyle("   ", R.style.TextStyle_Black_micro)
                .appendStyle("答题次数: ", R.style.TextStyle_Ranking_divider)
                .appendStyle(s == null ? "" : s, R.style.TextStyle_Ranking_yellow);
        tv.setText(ssb.build());
    }

    /**
     * Shows three pairs: participation in red, average time in blue and average score in yellow,
     * with each null replaced by an empty string.
     */
    public static void DetailsBranch(TextView tv, String a, String b, String s) {
        SpannableStringBuilderUtil ssb = new SpannableStringBuilderUtil();
        ssb.appendStyle("参与度: ", R.style.TextStyle_Ranking_divider)
                .appendStyle(a == null ? "" : a, R.style.TextStyle_Ranking_Red)
                .appendStyle("   ", R.style.TextStyle_Ranking_divider)
                .appendStyle("平均用时: ", R.style.TextStyle_Ranking_divider)
                .appendStyle(b == null ? "" : b, R.style.TextStyle_Ranking_blue)
                .appendStyle("   ", R.style.TextStyle_Ranking_divider)
                .appendStyle("平均分: ", R.style.TextStyle_Ranking_divider)
                .appendStyle(s == null ? "" : s, R.style.TextStyle_Ranking_yellow);
        tv.setText(ssb.build());
    }

    /**
     * Participant count in red and total score in blue; nulls become empty strings.
     */
    public static void DetailsCommittee(TextView tv, String a, String s) {
        SpannableStringBuilderUtil ssb = new SpannableStringBuilderUtil();
        ssb.appendStyle("参赛人数: ", R.style.TextStyle_Ranking_divider)
                .appendStyle(a == null ? "" : a, R.style.TextStyle_Ranking_Red)
                .appendStyle("   ", R.style.TextStyle_Ranking_divider)
                .appendStyle("总得分: ", R.style.TextStyle_Ranking_divider)
                .appendStyle(s == null ? "" : s, R.style.TextStyle_Ranking_blue);
        tv.setText(ssb.build());
    }

    /**
     * type picks the scope label for the rank: 1 personal, 2 branch, 3 provincial, 4 county and 5
     * township committee. Any other value leaves the builder empty, and the TextView is set to
     * that empty result. rank is not null-checked here.
     */
    public static void MyRanking(int type, TextView tv, String rank) {
        SpannableStringBuilderUtil ssb = new SpannableStringBuilderUtil();
        if (type == 1)
            ssb.appendStyle("我的排名: ", R.style.TextStyle_Ranking_divider).appendStyle(rank, R.style.TextStyle_Ranking_Red);
        else if (type == 2)
            ssb.appendStyle("所在党支部排名: ", R.style.TextStyle_Ranking_divider).appendStyle(rank, R.style.TextStyle_Ranking_Red);
        else if (type == 3)
            ssb.appendStyle("所在省直属党委（工委）排名: ", R.style.TextStyle_Ranking_divider).appendStyle(rank, R.style.TextStyle_Ranking_Red);
        else if (type == 4)
            ssb.appendStyle("所在县（市、区）党委 排名: ", R.style.TextStyle_Ranking_divider).appendStyle(rank, R.style.TextStyle_Ranking_Red);
        else if (type == 5)
            ssb.appendStyle("所在乡镇（街道）党（工）委 排名: ", R.style.TextStyle_Ranking_divider).appendStyle(rank, R.style.TextStyle_Ranking_Red);
        tv.setText(ssb.build());
    }

    /**
     * A t of 1 labels the value as total score; every other value labels it as average score.
     */
    public static void MyAccount(TextView tv, String s, int t) {
        if (t == 1) {
            SpannableStringBuilderUtil ssb = new SpannableStringBuilderUtil();
            ssb.appendStyle("总得分: ", R.style.TextStyle_Ranking_divider).appendStyle(s, R.style.TextStyle_Ranking_Red);
            tv.setText(ssb.build());
        } else {
            SpannableStringBuilderUtil ssb = new SpannableStringBuilderUtil();
            ssb.appendStyle("平均分: ", R.style.TextStyle_Ranking_divider).appendStyle(s, R.style.TextStyle_Ranking_Red);
            tv.setText(ssb.build());
        }
    }

    /**
     * All labels and the total share one black style, while the correct count is blue and the
     * error count red.
     */
    public static void ScoreDetails(TextView tv, String count, String correct, String error) {
        SpannableStringBuilderUtil ssb = new SpannableStringBuilderUtil();
        ssb.appendStyle("总题数: ", R.style.TextStyle_Black_Normal).appendStyle(count, R.style.TextStyle_Black_Normal)
                .appendStyle("   ", R.style.TextStyle_Black_Normal)
                .appendStyle("正确: ", R.style.TextStyle_Black_Normal).appendStyle(correct, R.style.TextStyle_Ranking_blue)
                .appendStyle("   ", R.style.TextStyle_Black_Normal)
                .appendStyle("错误: ", R.style.TextStyle_Black_Normal).appendStyle(error, R.style.TextStyle_Ranking_Red);
        tv.setText(ssb.build());
    }

    /**
     * Places s inside a sentence saying the user surpassed that share of the province's
     * participants. s is shown as given, so any percent sign must already be in it.
     */
    public static void SurpassPercentage(TextView tv, String s) {
        SpannableStringBuilderUtil ssb = new SpannableStringBuilderUtil();
        ssb.appendStyle("恭喜您！超越了全省", R.style.TextStyle_Black_Big)
                .appendStyle(s, R.style.TextStyle_Ranking_Red)
                .appendStyle("的参赛者", R.style.TextStyle_Black_Big);
        tv.setText(ssb.build());
    }

    /**
     * A type of 1 labels online answering attempts and 2 labels online study visits. Any other
     * type leaves the TextView unchanged, unlike MyRanking, which clears it.
     */
    public static void PartakeNum(TextView tv, String s, int type) {
        if (type == 1) {
            SpannableStringBuilderUtil ssb = new SpannableStringBuilderUtil();
            ssb.appendStyle("在线答题人次     ", R.style.TextStyle_Black_Normal)
                    .appendStyle(s, R.style.TextStyle_Ranking_Red);
            tv.setText(ssb.build());
        }else if(type ==2)
        {
            SpannableStringBuilderUtil ssb = new SpannableStringBuilderUtil();
            ssb.appendStyle("在线学习人次     ", R.style.TextStyle_Black_Normal)
                    .appendStyle(s, R.style.TextStyle_Ranking_Red);
            tv.setText(ssb.build());
        }

    }

    /**
     * Builds "You have N answer chances", with N in red between two small black pieces.
     */
    public static void ChanceCount(TextView tv, String s) {
        SpannableStringBuilderUtil ssb = new SpannableStringBuilderUtil();
        ssb.appendStyle("您有", R.style.TextStyle_Black_Small)
                .appendStyle(s, R.style.TextStyle_Ranking_Red)
                .appendStyle("次答题机会", R.style.TextStyle_Black_Small);
        tv.setText(ssb.build());
    }

}
