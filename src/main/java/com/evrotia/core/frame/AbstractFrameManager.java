/*
 * Keeps an ordered list of frames, where a higher index means a layer drawn above, and keeps the
 * Android views in a container, the key-callback registry and the async host in step with that
 * list. The topmost visible frame is the one whose attach has run, so its key callbacks are
 * registered; adding, removing, moving and changing visibility each pass this role from the old
 * top to the new one. Touch, key and generic-motion events go to every registered input listener,
 * key callbacks go to the key registry, and timers run on the timer manager; these three are held
 * together in one disposable group.
 */
package com.evrotia.core.frame;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evrotia.core.async.AsyncMessageManager;

import java.util.ArrayList;

/**
 * 
 * <br>类描述: 帧管理
 * <br>我们需要用很多的帧来处理不同的界面的切换,每个帧都可以可以作为显示的单位，而我们进行界面管理的时候将这些不同的按照一定的形式组织起来，就可以动态的调用显隐性不同的帧来实现界面的管理
 */
public abstract class AbstractFrameManager implements FrameManager {

    /** 描述：可释放资源 */
    protected DisposableGroup disposables;

    /**
     * Wraps the ViewGroup given to the constructor; its addView and removeView throw if a frame's
     * view already has a parent or belongs to another parent.
     */
    protected ViewContainer container;

    /** 描述：帧列表 */
    protected ArrayList frames;

    /** 描述：按键回掉 */
    protected KeyCallbackRegistry keyCallbacks;

    /** 描述：输入监听回掉注册表 */
    protected InputListenerRegistry inputListeners;

    /** 描述：定时管理器 */
    protected TimerManager timers;

    /**
     * Gets register when a frame is added and unregister when it is removed, so a frame is known
     * to the host only while it is in the list.
     */
    protected AsyncMessageManager host;

    /**
     * <br>功能简述:构造器
     * @throws IllegalArgumentException 参数为空时
     */
    public AbstractFrameManager(ViewGroup container, AsyncMessageManager host)
            throws IllegalArgumentException {
        // Both are used later: the container for every view change, and the host on each add and
        // remove.
        if (container == null || host == null) {
            throw new IllegalArgumentException("params cannot be null");
        }

        this.host = host;
        
        disposables = new DisposableGroup();
        frames = new ArrayList();

        this.container = new ViewContainer(container);

        keyCallbacks = new KeyCallbackDispatcher();
        inputListeners = new InputDispatcher();
        timers = new TimerManager();

        // The group disposes in reverse order, so timers go first, then input listeners, then key
        // callbacks.
        disposables.addDisposable(keyCallbacks);
        disposables.addDisposable(inputListeners);
        disposables.addDisposable(timers);
    }

    @Override
    public ViewGroup getContainer() {
        return container.getContainer();
    }

    @Override
    public int getFrameCount() {
        return frames.size();
    }

    /**
     * 向管理器中添加帧
     * @throws IllegalArgumentException 帧为空时
     */
    public synchronized boolean addFrame(BaseFrame frame, int visibility)
            throws IllegalArgumentException {
        if (frame == null) {
            throw new IllegalArgumentException("frame cannot be null");
        }

        boolean result = false;

        // A frame that is the same instance as one already held, or has the same id, is refused:
        // false is returned and nothing changes.
        if (!containsFrame(frame)) {
            result = frames.add(frame);
            frame.onAttach();
            host.register(frame);
            if (result) {
                frame.setVisibility(visibility);

                if (visibility == View.VISIBLE) {
                    // The new frame sits at the end of the list, so the nearest visible frame
                    // below it is the previous top; that frame loses its key callbacks before the
                    // new one gains them. For example, with [A visible, B invisible], adding C as
                    // visible detaches A and attaches C.
                    int idx = frames.indexOf(frame);
                    BaseFrame oldTop = getFrameBelow(idx);
                    if (oldTop != null) {
                        oldTop.detach();
                    }

                    frame.attach();
                }

                // The view is appended as the last child even when the frame is not visible, so it
                // draws above the views of earlier frames.
                container.addView(frame.createView());
            }
        }

        return result;
    }

    /**
     * <br>功能简述:判断是否包含同一帧或同id的帧
     */
    private boolean containsFrame(BaseFrame frame) {
        if (frame != null) {
            for (BaseFrame f : (ArrayList<BaseFrame>) frames) {
                if (f == frame || f.getId() == frame.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 从界面中移除帧，通常在从屏幕中移除某帧的时候使用
     * @throws IllegalArgumentException 帧为空时
     */
    public synchronized boolean removeFrame(BaseFrame frame) throws IllegalArgumentException {
        if (frame == null) {
            throw new IllegalArgumentException("frame cannot be null");
        }

        boolean result = false;

        // The key role moves only when the current top is removed: the nearest visible frame below
        // it is attached first, then this one is detached.
        if (frame == getTopFrame()) {
            int idx = frames.indexOf(frame);
            BaseFrame oldTop = getFrameBelow(idx);
            if (oldTop != null) {
                oldTop.attach();
            }

            frame.detach();
        }

        // If the frame is not in the list, nothing more happens and false is returned.
        result = frames.remove(frame);
        if (result) {
            host.unregister(frame);
            // This runs whether or not the frame was the top; for a callback that is not
            // registered it just returns false.
            keyCallbacks.removeCallback(frame);
            // removeView throws IllegalArgumentException if the view returned here is not a child
            // of this container.
            container.removeView(frame.createView());

            frame.setVisibility(View.INVISIBLE);
            frame.onDetach();
        }

        return result;
    }

    @Override
    public synchronized boolean removeFrameById(int frameId) throws IllegalArgumentException {
        BaseFrame frame = getFrameById(frameId);
        if (frame == null) {
            // An unknown id returns false instead of throwing.
            return false;
        }

        return removeFrame(frame);
    }

    /**
     * 描述:让某一页居于界面多层中的另一层
     * 可以使得显示于界面中前后出现关系有顺序差别
     * @param index 指定帧应该出现在的层次
     * @return 是否操作成功
     * @throws IllegalArgumentException 帧为空或位置越界时
     */
    public synchronized boolean moveFrame(BaseFrame frame, int index)
            throws IllegalArgumentException {
        if (frame == null) {
            throw new IllegalArgumentException("frame cannot be null");
        }

        boolean result = false;

        int size = frames.size();
        // The index must be a current position, from 0 to size minus 1.
        if (index < 0 || index >= size) {
            throw new IllegalArgumentException("index out of range");
        }

        int idx = frames.indexOf(frame);

        // The old top and its index are read before the list is reordered, because afterwards
        // getTopFrame may already return the moved frame.
        int topIdx = -1;
        BaseFrame oldTop = getTopFrame();
        if (oldTop != null) {
            topIdx = frames.indexOf(oldTop);
        }

        // Shifts the frames between the old and new positions one step toward the old slot, then
        // stores the frame at the target. For example, [A,B,C,D] with A moved from 0 to 2 gives
        // [B,C,A,D]; with D moved from 3 to 1 it gives [A,D,B,C].
        if (index != idx) {
            boolean toLast = index > idx;

            if (toLast) {
                for (; idx < index; idx++) {
                    BaseFrame f = (BaseFrame) frames.get(idx + 1);
                    frames.set(idx, f);
                }
            } else {
                for (; idx > index; idx--) {
                    BaseFrame f = (BaseFrame) frames.get(idx - 1);
                    frames.set(idx, f);
                }
            }

            frames.set(index, frame);
            result = true;

            // Only a visible frame changes its view or the key role; an invisible frame is just
            // reordered in the list.
            if (frame.getVisibility() == View.VISIBLE) {
                container.removeView(frame.createView());
                // At or above the old top's index the frame becomes the new top: the old top is
                // detached, the frame is attached, and its view is appended last. For example,
                // with [A,B,C] all visible, moving A to 2 detaches C, attaches A and draws A above
                // the rest.
                if (index >= topIdx) {
                    if (oldTop != null) {
                        oldTop.detach();
                    }

                    frame.attach();
                    container.addView(frame.createView());
                } else {
                    // Below the old top, the list index is used as the child index. If the frame
                    // had been the top, the frame that is now highest takes over the key role.
                    container.addViewAt(frame.createView(), index);
                    if (frame == oldTop) {
                        BaseFrame newTop = getTopFrame();
                        if (newTop != frame) {
                            frame.detach();
                            newTop.attach();
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    public synchronized boolean moveFrameById(int frameId, int index)
            throws IllegalArgumentException {
        BaseFrame frame = getFrameById(frameId);
        if (frame != null) {
            return moveFrame(frame, index);
        }

        return false;
    }

    @Override
    public void setFrameVisibility(int frameId, int visibility) {
        BaseFrame frame = getFrameById(frameId);
        if (frame != null) {
            // An unchanged visibility returns early, so attach and detach are not repeated.
            if (frame.getVisibility() == visibility) {
                return;
            }
            // This is read before the change, because once the frame is visible getTopFrame would
            // return the frame itself.
            BaseFrame oldTop = getTopFrame();
            frame.setVisibility(visibility);
            int idx = frames.indexOf(frame);
            if (visibility == View.VISIBLE) {
                // With no visible frame, oldTop is null and indexOf gives -1, so any frame made
                // visible becomes the top and is attached.
                if (idx > frames.indexOf(oldTop)) {
                    if (oldTop != null) {
                        oldTop.detach();
                    }

                    frame.attach();
                }
            } else {
                // For any other value, such as INVISIBLE or GONE, the key role passes down only
                // when this frame was the top; the nearest visible frame below it, if there is
                // one, is attached.
                if (frame == oldTop) {
                    frame.detach();
                    BaseFrame newFrame = getFrameBelow(idx);
                    if (newFrame != null) {
                        newFrame.attach();
                    }
                }
            }
        }
    }

    @Override
    public BaseFrame getTopFrame() {
        // Scans from the end, so the highest-indexed visible frame wins; returns null for an empty
        // list or when no frame is visible.
        int size = frames.size();
        if (size > 0) {
            for (int i = size - 1; i >= 0; i--) {
                BaseFrame frame = (BaseFrame) frames.get(i);
                if (frame.getVisibility() == View.VISIBLE) {
                    return frame;
                }
            }
        }
        return null;
    }

    /**
     * <br>功能简述: 获取指定位置之下最近的可见帧
     */
    public BaseFrame getFrameBelow(int idx) {
        // Index 0 has nothing below it; the frame at idx itself is never returned.
        if (idx != 0) {
            for (int i = idx - 1; i >= 0; i--) {
                BaseFrame frame = (BaseFrame) frames.get(i);
                if (frame.getVisibility() == View.VISIBLE) {
                    return frame;
                }
            }
        }
        return null;
    }

    @Override
    public BaseFrame getFrameById(int frameId) {
        BaseFrame frame = null;

        int size = frames.size();
        // A linear search that returns the first frame with the id; addFrame keeps ids unique.
        for (int i = 0; i < size; i++) {
            frame = (BaseFrame) frames.get(i);
            if (frame.getId() == frameId) {
                return frame;
            }
        }

        return null;
    }

    /**
     * 获取帧的位置
     */
    public int indexOfFrame(BaseFrame frame) {
        return frames.indexOf(frame);
    }

    /**
     * <br>功能简述:触屏事件回调
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // The result is just the registry's: true when any listener handled the event.
        handled |= inputListeners.onTouchEvent(event);
        return handled;
    }

    /**
     * <br>功能简述:按键时间的回调
     */
    public boolean onKeyEvent(KeyEvent event) {
        boolean handled = false;
        handled |= inputListeners.onKeyEvent(event);
        return handled;
    }

    /**
     * <br>功能简述:外设事件的回调（如轨迹球事件）
     */
    public boolean onGenericMotionEvent(MotionEvent event) {
        boolean handled = false;
        handled |= inputListeners.onGenericMotionEvent(event);
        return handled;
    }

    @Override
    public boolean addKeyCallback(KeyEvent.Callback callback) {
        return keyCallbacks.addCallback(callback);
    }

    @Override
    public boolean removeKeyCallback(KeyEvent.Callback callback) {
        return keyCallbacks.removeCallback(callback);
    }

    @Override
    public boolean addListener(InputListener listener) {
        return inputListeners.addListener(listener);
    }

    @Override
    public boolean removeListener(InputListener listener) {
        return inputListeners.removeListener(listener);
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        // Reaches only callbacks in the registry, which frames enter through attach, normally the
        // topmost visible frame.
        return keyCallbacks.onKeyDown(keyCode, event);
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return keyCallbacks.onKeyUp(keyCode, event);
    }

    public boolean dispatchKeyLongPress(int keyCode, KeyEvent event) {
        return keyCallbacks.onKeyLongPress(keyCode, event);
    }

    public boolean dispatchKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return keyCallbacks.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean scheduleTimer(ScheduleConfig config, String threadName) {
        // Returns false when the config fails TimerManager's checks; no timer thread is started
        // then.
        return timers.schedule(config, threadName);
    }

    @Override
    public boolean cancelTimer(ScheduleConfig config) {
        return timers.cancel(config);
    }

}
