/*
 * Frame whose only view is a TransitionView that animates between pages built from other frames'
 * views. Commands 8002/8003, 8010/8011 and 8019/8020 each build a pair of BinaryView pages, set
 * the draw order and renderer, and start the transition with param as the duration. Commands 8006,
 * 8007, 8014 and 8023 run a page animation, and the finish commands hide the view and post a
 * runnable that releases the pages. A pair's start command must come before its animation and
 * finish commands, because those use page fields that stay null until built. Command 1015 and
 * onSecondCommand remove this frame from the manager.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.animation;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;

import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.FrameManager;

import java.util.List;

public class AnimationFrame extends BaseFrame {
    /**
     * Every start command that uses a page rebuilds it, and the finish runnables clear its views;
     * a page is null until it is first built.
     */
    BinaryView firstPage;
    BinaryView secondPage;
    
    BinaryView thirdPage; // 2同3做切换
    
    BinaryView fourthPage;
    
    /**
     * Field initializers run after the BaseFrame constructor, so activity here is whatever that
     * constructor left in the inherited field; the constructor body then links this shared
     * TransitionAnimation to the view.
     */
    TransitionView transitionView = new TransitionView(activity);
    TransitionAnimation transitionAnimation = new TransitionAnimation();
    public AnimationFrame(Activity activity, FrameManager manager, int id) {
        super(activity, manager, id);
        transitionView.setTransitionAnimation(transitionAnimation);
    }
    @Override
    public View createView() {
        return transitionView;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    @Override
    protected void onSecondCommand() {
        super.onSecondCommand();
        notifyFrameChanged();
    }
    
    /**
     * Removing the frame by its own id takes this whole animation layer out of the manager.
     */
    private void notifyFrameChanged() {
        manager.removeFrameById(getId());
    }
    
    /**
     * Each getter returns what createView gives for the manager's frame with that id.
     */
    private View getView1000() {
        return manager.getFrameById(1000).createView(); 
    }
    private View getView6000() {
        return manager.getFrameById(6000).createView();
    }
    private View getView4000() {
        return manager.getFrameById(4000).createView();
    }
    private View getView4001() {
        return manager.getFrameById(4001).createView();
    }
    
    private View getView25000() {
        return manager.getFrameById(25000).createView();
    }
    
    @Override
    public boolean handleCommand(Object who,int msgId, int flag, int param,
            Object obj, List objs) {
        // The base class handles the command first; its return value is ignored, and only the
        // switch decides the result.
        super.handleCommand(who, msgId, flag, param, obj, objs);
        switch (flag) {
        case 1015:
            notifyFrameChanged();
            break;
        // The listener is set on the frame's shared TransitionAnimation.
        case 8001: {
            Animation.AnimationListener listener = (Animation.AnimationListener) obj;
            transitionAnimation.setAnimationListener(listener);
            break;
        }
        // Forward and backward commands differ in pair order and reverse flag: 8002 passes (first,
        // second) with reverse false, and 8003 passes (second, first) with reverse true. obj must
        // be a TransitionRenderer or null, and a negative param falls back to TransitionView's
        // default duration.
        case 8002:{
            firstPage = createFirstPage();
            secondPage = createSecondPage();
            transitionView.setViews(firstPage, secondPage);
            transitionView.setReverseOrder(false);
            transitionView.setRenderer((TransitionRenderer) obj);
            transitionView.startTransition(param);
            break;
        }
        case 8003: {
            secondPage = createSecondPage();
            firstPage = createFirstPage();
            transitionView.setViews(secondPage, firstPage);
            transitionView.setReverseOrder(true);
            transitionView.setRenderer((TransitionRenderer) obj);
            transitionView.startTransition(param);
            break;
        } 
        // post queues the runnable on the view's message queue, so the page cleanup runs after
        // this command returns, with the view already invisible.
        case 8004: {
            transitionView.setVisibility(View.INVISIBLE);
            transitionView.post(new FinishForwardSlideRunnable(this));
            break;
        }
        case 8005: {
            transitionView.setVisibility(View.INVISIBLE);
            transitionView.post(new FinishBackSlideRunnable(this));
            break;
        }
        // A null animation leaves the page untouched, but the command still counts as handled;
        // fill-after makes the first page keep the animation's end state.
        case 8006:
            if(obj == null) {
                break;
            }
            Animation forwardAnim = (Animation) obj;
            forwardAnim.setFillAfter(true);
            firstPage.startAnimation(forwardAnim);
            break;
        // Unlike 8006, this also copies the animation's duration onto the shared
        // TransitionAnimation, so the two have the same length.
        case 8007:
            if(obj == null) {
                break;
            }
            Animation backAnim = (Animation) obj;
            secondPage.startAnimation(backAnim);
            backAnim.setFillAfter(true);
            transitionAnimation.setDuration(backAnim.getDuration());
            break;
            
            
        // Same pattern as 8002/8003, but it pairs the second page with the third page, built from
        // frame 4001.
        case 8010:{
        	thirdPage = createThirdPage();
            secondPage = createSecondPage();
            transitionView.setViews(secondPage, thirdPage);
            transitionView.setReverseOrder(false);
            transitionView.setRenderer((TransitionRenderer) obj);
            transitionView.startTransition(param);
            break;
        }
        case 8011: {
            secondPage = createSecondPage();
            thirdPage = createThirdPage();
            transitionView.setViews(thirdPage, secondPage);
            transitionView.setReverseOrder(true);
            transitionView.setRenderer((TransitionRenderer) obj);
            transitionView.startTransition(param);
            break;
        } 
        case 8012: {
            transitionView.setVisibility(View.INVISIBLE);
            transitionView.post(new FinishSecondThirdRunnable(this));
            break;
        }
        case 8013: {
            transitionView.setVisibility(View.INVISIBLE);
            transitionView.post(new FinishThirdSecondRunnable(this));
            break;
        }
        case 8014:
            if(obj == null) {
                break;
            }
            Animation thirdPageAnim = (Animation) obj;
            thirdPage.startAnimation(thirdPageAnim);
            thirdPageAnim.setFillAfter(true);
            transitionAnimation.setDuration(thirdPageAnim.getDuration());
            break;
            
        // Same pattern, using the fourth page built from frame 25000.
        case 8019:{
        	fourthPage = createFourthPage();
            secondPage = createSecondPage();
            transitionView.setViews(secondPage, fourthPage);
            transitionView.setReverseOrder(false);
            transitionView.setRenderer((TransitionRenderer) obj);
            transitionView.startTransition(param);
            break;
        }
        case 8020: {
            secondPage = createSecondPage();
            fourthPage = createFourthPage();
            transitionView.setViews(fourthPage, secondPage);
            transitionView.setReverseOrder(true);
            transitionView.setRenderer((TransitionRenderer) obj);
            transitionView.startTransition(param);
            break;
        } 
        case 8021: {
            transitionView.setVisibility(View.INVISIBLE);
            transitionView.post(new FinishFirstFourthRunnable(this));
            break;
        }
        case 8022: {
            transitionView.setVisibility(View.INVISIBLE);
            transitionView.post(new FinishFourthFirstRunnable(this));
            break;
        }
        case 8023:
            if(obj == null) {
                break;
            }
            Animation fourthPageAnim = (Animation) obj;
            fourthPage.startAnimation(fourthPageAnim);
            fourthPageAnim.setFillAfter(true);
            transitionAnimation.setDuration(fourthPageAnim.getDuration());
            break;
        // Unknown flags return false; every listed flag returns true, even when it did nothing.
        default:
            return false;
        }
        return true;
    }

    private BinaryView createFirstPage() {
        BinaryView view = new BinaryView(activity);
        View dockView = getView6000();
        BaseFrame dockFrame = manager.getFrameById(6000);
        // The dock view from frame 6000 is left out when that frame is invisible; the frame-1000
        // view is always included.
        if (dockFrame != null && dockFrame.getVisibility() == View.INVISIBLE) {
            dockView = null;
        }
        view.setViews(getView1000(), dockView);
        // Pages take the TransitionView's current size, so a view that has not been laid out yet
        // gives 0 by 0 pages.
        view.layout(0, 0, transitionView.getWidth(), transitionView.getHeight());
        return view;
    }
    
    private BinaryView createSecondPage() {
        BinaryView view = new BinaryView(activity);
        view.setViews(getView4000(), null);
        view.layout(0, 0, transitionView.getWidth(), transitionView.getHeight());
        return view;
    }
    
    private BinaryView createThirdPage() {
        BinaryView view = new BinaryView(activity);
        view.setViews(getView4001(), null);
        view.layout(0, 0, transitionView.getWidth(), transitionView.getHeight());
        return view;
    }
    
    private BinaryView createFourthPage() {
        BinaryView view = new BinaryView(activity);
        view.setViews(getView25000(), null);
        view.layout(0, 0, transitionView.getWidth(), transitionView.getHeight());
        return view;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }
}
