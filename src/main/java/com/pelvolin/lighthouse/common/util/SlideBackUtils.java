/*
 * Detects a left-to-right swipe from the touch events of one gesture, which dispatchTouchEvent
 * must receive in order. DOWN records the start point and clears the result, each MOVE compares
 * the raw screen displacement and the vertical velocity against fixed thresholds, and UP releases
 * the velocity tracker. Once a MOVE passes the checks, the result stays true until the next DOWN.
 * An optional vertical band set by heightTop and heightBottom limits where the gesture may start,
 * and a negative bound disables that side.
 */
package com.pelvolin.lighthouse.common.util;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * Note:
 * 判断是否是从左到右滑动的简单类
 */

public class SlideBackUtils {

    /**
     * Distances are in raw screen pixels; the speed limit is in pixels per second because
     * getScrollVelocity computes velocity over 1000 ms.
     */
    private static final int XDISTANCE_MIN = 100;// 手指移动最小打的X距离
    private static final int YDISTANCE_MIN = 100;// 手指移动垂直方向最小距离
    private static final int YSPEED_MIN = 1000;//垂直方向最小速度

    private float xDown;// 記錄按下時的x坐標

    private float xMove;// 記錄移動時的x坐標

    private float yDown;// 記錄按下時的y坐標

    private float yMove;// 記錄移動時的y坐標

    private VelocityTracker mVelocityTracker;// 滑动速度监听器

    private boolean isSuccess;// 是否滑动成功

    private int heightTop = -1;// 需要动态设置，指定哪个区域可以滑动

    private int heightBottom = -1;// 需要动态设置，指定哪个区域可以滑动

    /**
     * 构造方法
     * @param heightTop 上限
     * @param heightBottom 下限
     */
    public SlideBackUtils(int heightTop, int heightBottom) {
        this.heightTop = heightTop;
        this.heightBottom = heightBottom;
    }

    public SlideBackUtils() {
        this(-1, -1);
    }

    public void setHeightBottom(int heightBottom) {
        this.heightBottom = heightBottom;
    }

    public void setHeightTop(int heightTop) {
        this.heightTop = heightTop;
    }

    /**
     * 记录触摸点的坐标，并且根据距离判断是否向右滑动
     *
     * @param event MotionEvent
     * @return 是否满足向右滑动
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event, including DOWN and UP, is fed to the tracker so the velocity covers the
        // whole gesture; the tracker is created lazily on the first event.
        createVelocityTracker(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Resetting here makes each new gesture start as not successful.
                isSuccess = false;
                // Raw coordinates are relative to the screen, so the measured distance is
                // unaffected if the view itself moves during the swipe.
                xDown = event.getRawX();
                yDown = event.getRawY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                xMove = event.getRawX();
                yMove = event.getRawY();
                //滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distanceY = (int) (yMove - yDown);
                //获取顺时速度
                int ySpeed = getScrollVelocity();

                // Example: down at (50, 300) and move to (180, 340) gives distanceX 130 > 100 and
                // distanceY 40 inside (-100, 100); with a vertical speed under 1000 px/s and a
                // start y inside the band, the swipe counts.
                if (isValidArea(yDown)  //有效区域判断
                        && distanceX > XDISTANCE_MIN //向右滑动的距离
                        && distanceY < YDISTANCE_MIN && distanceY > -YDISTANCE_MIN  //y轴移动范围
                        && ySpeed < YSPEED_MIN //y轴滑动速度
                        ) {
                    // The flag is latched, so later MOVE events that fail the checks do not clear
                    // it.
                    isSuccess = true;
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
        }
        return isSuccess;
    }

    /**
     * 创建VelocityTracker对象，并将触摸界面的滑动事件加入到VelocityTracker当中。
     *
     * @param event
     */
    private void createVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 回收VelocityTracker对象
     */
    private void recycleVelocityTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }


    /**
     * 监听的事件需要在规定的 范围之内
     *
     * @param yDown float
     * @return true 在范围之内
     */
    private boolean isValidArea(float yDown) {

        // Both bounds are exclusive, and a negative bound means no limit on that side; e.g.
        // heightTop 200 with heightBottom -1 accepts yDown 250 but rejects 200.
        return ((heightTop >= 0 && yDown > heightTop) || heightTop < 0)
                && ((heightBottom >= 0 && yDown < heightBottom) || heightBottom < 0);

    }

    /**
     * 获取手指在内容界面滑动的速度。
     *
     * @return 滑动速度，以每秒钟移动了多少像素值为单位。
     */
    private int getScrollVelocity() {
        mVelocityTracker.computeCurrentVelocity(1000);
        // 此处获取的值跟onTouch中获取的xMove有可能不同，因此我们手动计算X方向的移动距离，此处只返回y方向的速度。
        int velocity = (int) mVelocityTracker.getYVelocity();
        // The absolute value treats upward and downward motion alike against YSPEED_MIN.
        return Math.abs(velocity);
    }

}
