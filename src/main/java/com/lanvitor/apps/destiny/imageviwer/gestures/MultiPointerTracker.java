/*
 * Tracks up to two fingers from MotionEvents, keeping for each slot a pointer id plus a previous
 * and a current coordinate pair. Down and up events, including those of secondary fingers, end any
 * running gesture. They then refill the slots from the remaining pointers with previous equal to
 * current, and start a new gesture. Move events only refresh current coordinates by pointer id and
 * fire an update. The baseline therefore dates from the last change in fingers or the last
 * savePrevious call, and the getters hand out the live arrays.
 */
package com.lanvitor.apps.destiny.imageviwer.gestures;

import android.view.MotionEvent;

/**
 * 多点触控手势事件跟踪
 */
public class MultiPointerTracker
{

    //最多支持的跟踪手指数量
    private static final int POINTER_COUNT = 2;
    /**
     * Slots store pointer ids, not indexes, because a pointer's index inside a MotionEvent shifts
     * when other fingers lift; an empty slot holds INVALID_POINTER_ID.
     */
    private final int[] pointerIds = new int[POINTER_COUNT];
    private final float[] previousX = new float[POINTER_COUNT];
    private final float[] previousY = new float[POINTER_COUNT];
    private final float[] currentX = new float[POINTER_COUNT];
    private final float[] currentY = new float[POINTER_COUNT];
    /**
     * True between beginGesture and endGesture, so begin and end notifications are each sent once
     * per gesture.
     */
    private boolean inProgress;
    //当前被触摸的手指数量
    private int currentPointerCount;
    //当前被追踪的手指数量
    private int activePointerCount;
    private TrackerListener listener = null;

    public MultiPointerTracker()
    {
        // Starts with every slot invalid rather than 0, which could match a real pointer id.
        reset();
    }

    /**
     * 创建新的实例
     */
    public static MultiPointerTracker create()
    {
        return new MultiPointerTracker();
    }

    public void setListener(TrackerListener l)
    {
        listener = l;
    }

    /**
     * 重置状态
     */
    public void reset()
    {
        inProgress = false;
        activePointerCount = 0;
        for (int i = 0; i < POINTER_COUNT; i++)
        {
            pointerIds[i] = MotionEvent.INVALID_POINTER_ID;
        }
    }

    /**
     * Hook that lets a subclass veto starting a gesture; this class always allows it.
     */
    protected boolean shouldStart()
    {
        return true;
    }

    private void beginGesture()
    {
        if (!inProgress)
        {
            if (null != listener)
            {
                listener.onGestureBegin(MultiPointerTracker.this);
            }
            inProgress = true;
        }
    }

    private void endGesture(boolean success)
    {
        if (inProgress)
        {
            inProgress = false;
            // Passing false clears the flag without notifying, which is how a gesture is restarted
            // silently.
            if ((null != listener) && success)
            {
                listener.onGestureEnd(MultiPointerTracker.this);
            }
        }
    }

    /**
     * Maps slot number to event index while stepping over the lifting finger. E.g. three pointers
     * with index 0 lifting map slot 0 to 1 and slot 1 to 2. Two pointers with index 1 lifting map
     * slot 0 to 0 and slot 1 to -1, meaning no pointer.
     */
    private int nextPointerIndex(MotionEvent event, int skip)
    {
        int pointerCount = event.getPointerCount();
        int action = event.getActionMasked();
        int upIndex = event.getActionIndex();

        if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_POINTER_UP))
        {
            // Current event is a finger up, so it's not present in "event".
            // We we reached or passed upIndex, skip over it.
            if (skip >= upIndex)
            {
                skip++;
            }
        }

        return (skip >= pointerCount) ? -1 : skip;
    }

    private static int countValidPointers(MotionEvent event)
    {
        int pointerCount = event.getPointerCount();
        int action = event.getActionMasked();

        // On ACTION_UP the single remaining pointer is the one lifting, so the count becomes 0.
        if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_POINTER_UP))
        {
            // Current event is a finger up, so it's not present in "event".
            --pointerCount;
        }

        return pointerCount;
    }

    private void resetPointers(MotionEvent event)
    {
        // Refills the slots from scratch; previous and current are set equal, so right after this
        // translation reads 0, scale 1 and rotation 0.
        activePointerCount = 0;
        for (int i = 0; i < POINTER_COUNT; i++)
        {
            int index = nextPointerIndex(event, i);

            if (index == -1)
            {
                pointerIds[i] = MotionEvent.INVALID_POINTER_ID;
            } else
            {
                pointerIds[i] = event.getPointerId(index);
                previousX[i] = event.getX(index);
                previousY[i] = event.getY(index);
                currentX[i] = previousX[i];
                currentY[i] = previousY[i];
                activePointerCount++;
            }
        }
    }

    private void updateCurrentPoints(MotionEvent event)
    {
        for (int i = 0; i < POINTER_COUNT; i++)
        {
            // A slot whose id is not found in this event keeps its last coordinates.
            int index = event.findPointerIndex(pointerIds[i]);

            if (index != -1)
            {
                currentX[i] = event.getX(index);
                currentY[i] = event.getY(index);
            }
        }
    }

    /**
     * 处理触屏事件
     *
     * @param event 触摸事件
     */
    public boolean handleTouchEvent(MotionEvent event)
    {
        int action = event.getActionMasked();

        switch (action)
        {
            //手指落下
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // All four down and up actions restart tracking in the same way, because the set
                // of fingers changed.
                currentPointerCount = countValidPointers(event);

                boolean finished = ((action == MotionEvent.ACTION_POINTER_UP)
                        || (action == MotionEvent.ACTION_UP));
                // A lift ends with onGestureEnd, while a new finger landing ends silently; the
                // listener then sees a fresh begin with a new baseline.
                endGesture(finished);

                resetPointers(event);

                // After the last finger lifts, no slots are filled, so no new gesture begins.
                if ((activePointerCount > 0) && shouldStart())
                {
                    beginGesture();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                //移动时更新当前点
                updateCurrentPoints(event);
                // Covers a gesture that shouldStart refused at the down event but allows now.
                if (!inProgress && (activePointerCount > 0) && shouldStart())
                {
                    beginGesture();
                }

                if (inProgress && (null != listener))
                {
                    listener.onGestureUpdate(MultiPointerTracker.this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                currentPointerCount = 0;
                // A cancel notifies the end, then clears all slots.
                endGesture(true);
                reset();
                break;
        }
        // Every event is reported as handled, whatever its action.
        return true;
    }

    /**
     * Does nothing when no gesture runs; otherwise copies current into previous between a silent
     * end and a new begin.
     */
    public void savePrevious()
    {
        if (inProgress)
        {
            endGesture(false);

            for (int i = 0; i < POINTER_COUNT; i++)
            {
                previousX[i] = currentX[i];
                previousY[i] = currentY[i];
            }
            beginGesture();
        }
    }

    public boolean isInProgress()
    {
        return inProgress;
    }

    public int getCurrentPointerCount()
    {
        return currentPointerCount;
    }

    public int getActivePointerCount()
    {
        return activePointerCount;
    }

    /**
     * These getters return the internal arrays themselves, and entries at or beyond
     * getActivePointerCount hold stale values.
     */
    public float[] getPreviousXs()
    {
        return previousX;
    }

    public float[] getPreviousYs()
    {
        return previousY;
    }

    public float[] getCurrentXs()
    {
        return currentX;
    }

    public float[] getCurrentYs()
    {
        return currentY;
    }

    public interface TrackerListener
    {
        void onGestureBegin(MultiPointerTracker tracker);

        void onGestureUpdate(MultiPointerTracker tracker);

        void onGestureEnd(MultiPointerTracker tracker);
    }
}
