/*
 * Shows one question of an answer session hosted by AnswerActivity. The host supplies the question
 * bean by 0-based position, and the fragment builds the numbered title with an inline single- or
 * multi-choice icon plus one row per option. In imitate and exam mode, tapping a row writes the
 * choice onto the option bean with setSelect, then rebuilds the rows and re-gates the next button.
 * In online mode the rows only mark the correct options. onCreateView builds the rows first,
 * onResume then applies button and review state, and navigation or submission goes back to the
 * host through PrevNextListener and AnswerActivity methods.
 */
package com.pelvolin.lighthouse.competition.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvolin.frame.util.ToastUtil;
import com.pelvolin.lighthouse.R;
import com.pelvolin.lighthouse.competition.activity.AnswerActivity;
import com.pelvolin.lighthouse.competition.http.entity.EXAMBean;

/**
 * All view fields are filled in onCreateView, so processReview, refreshState and the click
 * listener must not run before it.
 */
public class ItemFragment extends Fragment {

    /**
     * Question bean fetched from the host in onCreate; when it is null both answer containers are
     * hidden and onResume skips every state update.
     */
    private EXAMBean.DataBean.SubjectInfoListBean data;

    private View itemView;
    private View single;
    private View multi;
    /**
     * 0-based index of this question, read from the "pos" argument; it is -1 if the argument is
     * missing.
     */
    private int curPos;
    private int total;
    private TextView tvTitle;
    /**
     * Mode string: the code branches on "online", "exam" and "imitate". Any other value gets no
     * option colouring, no tap handling and no review or submit visibility changes.
     */
    private String type;
    private Button next;
    private Button prev;
    private View ivComplete;
    private View tvComplete;
    private View reviewAnswer;
    private View exitReview;
    private View reviewIsError;
    private TextView reviewRightAnswer;


    /**
     * curPos is 0-based and the title shows it 1-based, so curPos 0 with total 10 reads "1/10".
     */
    public static ItemFragment newInstance(int curPos, int total, String type) {
        ItemFragment fragment = new ItemFragment();
        Bundle arg = new Bundle();
        arg.putInt("pos", curPos);
        arg.putInt("total", total);
        arg.putString("type", type);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        curPos = getArguments().getInt("pos", -1);
        total = getArguments().getInt("total", 1);
        type = getArguments().getString("type", "");
        // The host must be AnswerActivity or this cast throws; the bean is looked up by the same
        // 0-based position.
        data = ((AnswerActivity) getActivity()).getData(curPos);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_item, container, false);
        exitReview = itemView.findViewById(R.id.exitReview);
        reviewAnswer = itemView.findViewById(R.id.reviewAnswer);
        reviewIsError = itemView.findViewById(R.id.reviewIsError);
        reviewRightAnswer = (TextView) itemView.findViewById(R.id.reviewRightAnswer);
        single = itemView.findViewById(R.id.single);
        multi = itemView.findViewById(R.id.multi);
        ivComplete = itemView.findViewById(R.id.ivComplete);
        tvComplete = itemView.findViewById(R.id.tvComplete);
        itemView.findViewById(R.id.ivTitle).setOnClickListener(onClickListener);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        tvTitle.setText(curPos + 1 + "/" + total);
        tvTitle.setOnClickListener(onClickListener);
        ivComplete.setOnClickListener(onClickListener);
        tvComplete.setOnClickListener(onClickListener);
        next = (Button) itemView.findViewById(R.id.next);
        // Listeners are attached before processSelect and refreshState set clickable, because
        // View.setOnClickListener makes a view clickable again and would undo a disabled state
        // applied earlier.
        next.setOnClickListener(onClickListener);
        prev = (Button) itemView.findViewById(R.id.prev);
        prev.setOnClickListener(onClickListener);
        // Click and long-click accessibility actions are reported as handled without running
        // onClickListener, so an accessibility service cannot trigger prev through them; other
        // actions keep the default handling.
        prev.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfo.ACTION_CLICK || action == AccessibilityNodeInfo.ACTION_LONG_CLICK) {
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });

        // Same handling as prev: accessibility click actions on next return true without calling
        // the click listener.
        next.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfo.ACTION_CLICK || action == AccessibilityNodeInfo.ACTION_LONG_CLICK) {
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });


        // Subject type "0" uses the single container with one-choice taps and "1" the multi
        // container with toggling. Any other value leaves both containers as inflated and builds
        // no option rows.
        if (data != null) {
            // 0--单选题；1--多选题
            if ("0".equals(data.getSubjectType())) {
                single.setVisibility(View.VISIBLE);
                multi.setVisibility(View.GONE);
                processSelect(single, inflater, false);

            } else if ("1".equals(data.getSubjectType())) {
                single.setVisibility(View.GONE);
                multi.setVisibility(View.VISIBLE);
                processSelect(multi, inflater, true);

            }


        } else {
            single.setVisibility(View.GONE);
            multi.setVisibility(View.GONE);
        }
        return itemView;
    }

    /**
     * Sets the review and submit controls for the current mode, then fills the wrong-answer marker
     * and the reference answer. It needs data and its option list to be non-null; onResume only
     * checks data. Modes other than online, exam and imitate keep the layout's visibility for
     * these controls.
     */
    private void processReview() {
        exitReview.setOnClickListener(onClickListener);
        if ("online".equals(type)) {
            //网络题库，无 查看解析 和 交卷按钮
            reviewAnswer.setVisibility(View.GONE);
            exitReview.setVisibility(View.GONE);
            ivComplete.setVisibility(View.GONE);
            tvComplete.setVisibility(View.GONE);
        } else if ("exam".equals(type) || "imitate".equals(type)) {

            if (((AnswerActivity) getActivity()).getIsReview()) {
                //练习完成调整
                reviewAnswer.setVisibility(View.VISIBLE);
                exitReview.setVisibility(View.VISIBLE);
                ivComplete.setVisibility(View.GONE);
                tvComplete.setVisibility(View.GONE);

            } else {
                //未保存，有提交按钮
                reviewAnswer.setVisibility(View.GONE);
                exitReview.setVisibility(View.GONE);
                ivComplete.setVisibility(View.VISIBLE);
                tvComplete.setVisibility(View.VISIBLE);

            }
        }

        // The marker is set from the current selections in every mode, independently of the
        // visibility branches above.
        reviewIsError.setVisibility(isSelectRight() ? View.GONE : View.VISIBLE);
        reviewRightAnswer.setText(getRightAnswer());
    }

    /**
     * Appends the optionType of each option whose isRight is "1" after the prefix, then cuts at
     * the last comma. Right options A and C give "参考答案：A,C". With no right option no comma is
     * added, lastIndexOf returns -1, and only the prefix is returned.
     */
    private String getRightAnswer() {
        StringBuilder stringBuilder = new StringBuilder("参考答案：");
        for (EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean optionInfoListBean : data.getOptionInfoList()) {
            if ("1".equals(optionInfoListBean.getIsRight())) {
                stringBuilder.append(optionInfoListBean.getOptionType() + ",");
            }

        }
        int index = stringBuilder.lastIndexOf(",");
        stringBuilder = new StringBuilder(stringBuilder.substring(0, index == -1 ? stringBuilder.length() : index));
        return stringBuilder.toString();

    }

    //回答结果
    private boolean isSelectRight() {
        for (EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean optionInfoListBean : data.getOptionInfoList()) {
            if ((optionInfoListBean.isSelect() && "0".equals(optionInfoListBean.getIsRight()))
                    || (!optionInfoListBean.isSelect() && "1".equals(optionInfoListBean.getIsRight()))) {
                return false;
            }

        }
        return true;

    }


    @Override
    public void onResume() {
        super.onResume();
        if (data != null) {
            refreshState();
            processReview();
        }
    }

    /**
     * prev is disabled on the first question, marked by clickable false with activated true. On
     * the last question next is disabled in review and otherwise enabled only once an option is
     * selected, in every mode; only imitate and exam relabel it "交卷", so other modes keep its
     * existing label. On earlier questions next reads "下一题" and is gated on selection only in
     * imitate and exam.
     */
    private void refreshState() {
        // Guards calls made before onCreateView has found the buttons.
        if (prev == null || next == null) {
            return;
        }
        if ((curPos + 1) == 1) {
            prev.setClickable(false);
            prev.setActivated(true);
        } else {
            prev.setClickable(true);
            prev.setActivated(false);
        }

        if ((curPos + 1) == total) {
            if (((AnswerActivity) getActivity()).getIsReview()) {
                next.setClickable(false);
                next.setActivated(true);
            } else {
                if (isSelect()) {
                    next.setClickable(true);
                    next.setActivated(false);
                } else {
                    next.setClickable(false);
                    next.setActivated(true);
                }
            }

            if ("imitate".equals(type) || "exam".equals(type)) {
                next.setText("交卷");
            }
        } else {
            next.setText("下一题");
            if ("imitate".equals(type) || "exam".equals(type)) {
                if (isSelect()) {
                    next.setClickable(true);
                    next.setActivated(false);
                } else {
                    next.setClickable(false);
                    next.setActivated(true);
                }
            } else {
                next.setClickable(true);
                next.setActivated(false);
            }
        }
    }

    /**
     * Called from onCreateView and again after every option tap. It re-gates next, rebuilds the
     * title and rebuilds all option rows inside the given container from the option beans, so the
     * beans' select flags are the only selection state. Unlike refreshState it ignores the review
     * flag on the last question. The row loop needs a non-null option list.
     */
    private void processSelect(final View itemView, final LayoutInflater inflater, final boolean isMulti) {

        if ((curPos + 1) == total) {
            if (isSelect()) {
                next.setClickable(true);
                next.setActivated(false);
            } else {
                next.setClickable(false);
                next.setActivated(true);
            }
            if ("imitate".equals(type) || "exam".equals(type)) {
                next.setText("交卷");
            }
        } else {
            next.setText("下一题");
            if ("imitate".equals(type) || "exam".equals(type)) {
                if (isSelect()) {
                    next.setClickable(true);
                    next.setActivated(false);
                } else {
                    next.setClickable(false);
                    next.setActivated(true);
                }
            } else {
                next.setClickable(true);
                next.setActivated(false);
            }

        }

        final TextView tv_question= (TextView) itemView.findViewById(R.id.tv_question);
        TextView tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        LinearLayout ll_layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);

        //题目
        String numStr = (curPos + 1) + ".";
        tv_num.setText(numStr);
        // The number is drawn as part of the question text instead, so this separate view stays
        // hidden.
        tv_num.setVisibility(View.GONE);
        String str = numStr + "      " + data.getSubjectTitle();
        SpannableString spannableString = new SpannableString(str);
        // The number is followed by six spaces, and the icon span replaces the third and fourth of
        // them. For question 5, numStr "5." has length 2, so the span covers characters 4 to 6 and
        // leaves two spaces on each side of the icon.
        final int start = numStr.length() + 2;
        final int end = numStr.length() + 4;
        int res = isMulti ? R.drawable.choice_multi : R.drawable.choice_single;
        spannableString.setSpan(new MyIm(getActivity(),res), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_question.setText(spannableString);
        // Clearing first keeps each rebuild from adding a second set of rows below the old ones.
        ll_layout.removeAllViews();
        for (int i = 0; i < data.getOptionInfoList().size(); i++) {

            View view = inflater.inflate(R.layout.view_dyjy_test_paper_item, null, false);
            final TextView tv_option_sign = (TextView) view.findViewById(R.id.tv_option_sign);
            TextView tv_option = (TextView) view.findViewById(R.id.tv_option);
            final EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean optionInfoListBean = data.getOptionInfoList().get(i);
            tv_option_sign.setText(optionInfoListBean.getOptionType());
            tv_option.setText(optionInfoListBean.getOptionTitle());
            // Online mode marks the correct options in blue and the rest in gray, and sets no tap
            // listener, so the rows are read-only.
            if ("online".equals(type)) {
                if ("1".equals(optionInfoListBean.getIsRight())) {
                    tv_option_sign.setTextColor(Color.parseColor("#ffffff"));
                    tv_option_sign.setBackgroundResource(R.drawable.dyjy_test_paper_blue_option_shape);
                    tv_option.setTextColor(Color.parseColor("#65cdf3"));
                } else {
                    tv_option_sign.setTextColor(Color.parseColor("#000000"));
                    tv_option_sign.setBackgroundResource(R.drawable.dyjy_test_paper_gray_option_shape);
                    tv_option.setTextColor(Color.parseColor("#000000"));
                }
            } else if ("imitate".equals(type) || "exam".equals(type)) {
                // In review the user's own choices are shown in red whether right or wrong;
                // outside review the current selection is shown in blue.
                if (((AnswerActivity) getActivity()).getIsReview()) {
                    if (optionInfoListBean.isSelect()) {
                        tv_option_sign.setTextColor(Color.parseColor("#ffffff"));
                        tv_option_sign.setBackgroundResource(R.drawable.dyjy_test_paper_red_option_shape);
                        tv_option.setTextColor(Color.parseColor("#ff0000"));
                    } else {
                        tv_option_sign.setTextColor(Color.parseColor("#000000"));
                        tv_option_sign.setBackgroundResource(R.drawable.dyjy_test_paper_gray_option_shape);
                        tv_option.setTextColor(Color.parseColor("#000000"));
                    }
                } else {
                    if (optionInfoListBean.isSelect()) {
                        tv_option_sign.setTextColor(Color.parseColor("#ffffff"));
                        tv_option_sign.setBackgroundResource(R.drawable.dyjy_test_paper_blue_option_shape);
                        tv_option.setTextColor(Color.parseColor("#65cdf3"));
                    } else {
                        tv_option_sign.setTextColor(Color.parseColor("#000000"));
                        tv_option_sign.setBackgroundResource(R.drawable.dyjy_test_paper_gray_option_shape);
                        tv_option.setTextColor(Color.parseColor("#000000"));
                    }
                }
                // Taps are accepted only outside review, so a finished paper cannot be changed.
                if (!((AnswerActivity) getActivity()).getIsReview()) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //根据单选，多选 判断。

                            if (!isMulti) {
                                // Single choice clears every option first, so the tapped option
                                // always ends up selected and a second tap on it does not deselect
                                // it.
                                for (int j = 0; j < data.getOptionInfoList().size(); j++) {
                                    EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean optionInfoListBean = data.getOptionInfoList().get(j);
                                    optionInfoListBean.setSelect(false);
                                }
                            }
                            // After the clear above this always sets true for single choice; for
                            // multi choice it flips the tapped option's flag.
                            optionInfoListBean.setSelect(!optionInfoListBean.isSelect());
                            // Rebuilding through processSelect redraws every row's colours and
                            // re-gates next from the new flags, reusing the container and inflater
                            // of the first call.
                            processSelect(itemView, inflater, isMulti);

                        }
                    });
                }
            }

            ll_layout.addView(view);
        }
    }

    /**
     * Icon span for the question title that is drawn with custom vertical placement.
     */
    public class MyIm extends ImageSpan{

        public MyIm(Context context, @DrawableRes int resourceId) {
            super(context, resourceId);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            canvas.save();
            // Moves the drawing origin to the font's ascent above the baseline y, plus leading, so
            // the icon's top lines up with the top of the text instead of sitting on the line
            // bottom.
            canvas.translate(x, y+fm.ascent + fm.leading);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Returns true as soon as any option is selected; an empty list gives false. A null option
     * list shows the "选项为空" toast and also gives false.
     */
    private boolean isSelect() {
        if (data.getOptionInfoList() != null) {
            for (int i = 0; i < data.getOptionInfoList().size(); i++) {
                EXAMBean.DataBean.SubjectInfoListBean.OptionInfoListBean optionInfoListBean = data.getOptionInfoList().get(i);
                if (optionInfoListBean.isSelect()) {
                    return true;
                }
            }
            return false;
        } else {
            Toast.makeText(getContext(), "选项为空", Toast.LENGTH_SHORT).show();
        }
        return false;

    }

    /**
     * One listener is shared by prev, next, the title, the complete views and exitReview, and it
     * dispatches on view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.prev:
                    // Navigation goes to the host only if it implements PrevNextListener;
                    // otherwise prev does nothing.
                    if (getActivity() instanceof PrevNextListener) {
                        ((PrevNextListener) getActivity()).onPrev(curPos);
                    }
                    break;
                case R.id.next:
                    //判断是否有选项
                    if (!isSelect()) {
                        if("imitate".equals(type) || "exam".equals(type)){
                            ToastUtil.toastShort("请选择答案!");
                            return;
                        }

                    }
                    // On the last question next submits by asking the host to count the result for
                    // imitate or exam; for any other mode it does nothing.
                    if ((curPos + 1) == total) {
                        if (getActivity() instanceof AnswerActivity) {
                            AnswerActivity answerActivity = (AnswerActivity) getActivity();
                            if ("imitate".equals(type)) {
                                answerActivity.imitateCount();
                            } else if ("exam".equals(type)) {
                                answerActivity.examCount();
                            }
                        }


                    } else {
                        if (getActivity() instanceof PrevNextListener) {
                            ((PrevNextListener) getActivity()).onNext(curPos);
                        }
                    }
                    break;
                case R.id.ivTitle:
                case R.id.tvTitle:
                    // The picker gets the 1-based position, matching the title text.
                    ItemSelectFragment.newInstance(total, curPos + 1, type).show(getChildFragmentManager(), "tag");
                    break;
                // The complete views submit the same way next does on the last question, but from
                // any question and without the selection check.
                case R.id.ivComplete:
                case R.id.tvComplete:
                    if ("imitate".equals(type)) {
                        if (getActivity() instanceof AnswerActivity) {
                            AnswerActivity answerActivity = (AnswerActivity) getActivity();
                            answerActivity.imitateCount();
                        }
                    } else if ("exam".equals(type)) {
                        if (getActivity() instanceof AnswerActivity) {
                            AnswerActivity answerActivity = (AnswerActivity) getActivity();
                            answerActivity.examCount();
                        }
                    }

                    break;
                case R.id.exitReview:
                    //退出查看
                    if (getActivity() instanceof AnswerActivity) {
                        AnswerActivity answerActivity = (AnswerActivity) getActivity();
                        answerActivity.onBackBtnClick();
                    }

                    break;

            }
        }
    };

    /**
     * 前一个,后一个监听器
     */
    public interface PrevNextListener {
        /**
         * pos is the 0-based index of the question that was showing when prev was tapped.
         */
        void onPrev(int pos);

        /**
         * pos is the 0-based index of the question that was showing when next was tapped.
         */
        void onNext(int pos);
    }
}
