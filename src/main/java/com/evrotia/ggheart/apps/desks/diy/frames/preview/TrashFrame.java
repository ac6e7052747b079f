/*
 * Runs the drag of one preview card: action 6010 calls startDrag, which captures an enlarged
 * bitmap and hands a sprite to DragController; touches then go to the controller, which calls back
 * onDragMove, onDragAreaChanged, onEdgeHover and onDrop. onDragMove requests a screen swap
 * (message 5014) when the sprite passes another card or the page's end, and onDragAreaChanged
 * records in dropState whether it is over the trash area. A drop hides the trash area, and
 * onAnimationEnd then commits the move, deletes the card, possibly after a confirmation dialog, or
 * sends another message, per dropState. release then frees the per-drag state.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.go.util.animation.ScreenAnimations;
import com.go.util.DipUtil;
import com.go.util.orientation.OrientationHelper;
import com.evrotia.core.frame.BaseFrame;
import com.evrotia.core.frame.FrameManager;
import com.evrotia.core.frame.InputListener;
import com.evrotia.ggheart.apps.desks.diy.FullScreenController;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.apps.desks.diy.frames.drag.DragController;
import com.evrotia.ggheart.apps.desks.diy.frames.drag.DragImageSprite;
import com.evrotia.ggheart.apps.desks.diy.frames.drag.DragLayout;
import com.evrotia.ggheart.apps.desks.diy.frames.drag.DragListener;
import com.evrotia.ggheart.apps.desks.diy.frames.drag.DragOverlay;
import com.evrotia.ggheart.components.TypefaceAwareDialog;
import com.evrotia.ggheart.data.DataManager;
import com.evrotia.ggheart.data.theme.DeskThemeManager;
import com.evrotia.ggheart.data.theme.bean.DeskButtonBean;
import com.evrotia.ggheart.data.theme.bean.DeskThemeBean;
import com.evrotia.ggheart.launcher.LauncherImageSaver;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Also listens for the end of the trash-area hide animation, which is where drops are acted on.
 */
public class TrashFrame extends BaseFrame implements Animation.AnimationListener, DragListener
{
	/**
	 * Replaced by the caller's list in startDrag; entry i is the rect of screen startIndex + i.
	 * release clears it in place, emptying that shared list, then nulls the field.
	 */
	private List cardRects = new ArrayList(); // 记录当前页CardLayout位置的List
	/**
	 * Set after onDragMove sends a swap request; only action 5018 in handleCommand clears it.
	 */
	private boolean dropHandled = false; // 防止重复发送屏幕交换消息，直到收到重置消息

	private DragLayout dragLayout;
	private RelativeLayout trashArea;
	private ImageView trashIcon;
	private DragController dragController;
	private DragImageSprite dragSprite;
	/**
	 * 0 outside the trash area, 1 over it, 2 over it while SenseWorkspace.cardCount is at most 1;
	 * onAnimationEnd branches on it.
	 */
	private int dropState = 0;
	/**
	 * Package-visible so DismissListener can read and clear it; non-null from showDeleteConfirm
	 * until that dialog is dismissed.
	 */
	AlertDialog confirmDialog = null;
	View pendingDeleteView = null;
	/**
	 * The card's view id at drag start; the code treats that id as the card's screen, so later
	 * getId() reads are compared with it to detect moves.
	 */
	private int originalScreen = 0;
	/**
	 * Written by commitMove and the delete branch of onAnimationEnd; ConfirmClickListener sends it
	 * with message 5050.
	 */
	int targetScreen = 0;

	private Drawable trashBackground;
	private Drawable trashBackgroundHover;
	private Drawable trashDrawable;
	private Drawable trashDrawableOpen;
	private int trashColor;
	/**
	 * 被拖动的卡片
	 */
	protected View dragSource;
	/**
	 * 拖动图标副本
	 */
	private Bitmap dragBitmap;
	/**
	 * 当前页第一张卡片的下标
	 */
	private int startIndex;

	/**
	 * Message 5016 with frameId is sent once the views and drawables exist; onDetach sends the
	 * matching 5017.
	 */
	public TrashFrame(
			Activity activity, FrameManager frameMgr, int allocator) {
		super(activity, frameMgr, allocator);
		setupViews();
		GoLauncher.sendMessage(this, 3000, 5016, this.frameId, null, null);
	}

	/**
	 * If inflation yields null, trashArea and trashIcon stay null and the trash methods below skip
	 * their view work.
	 */
	public void setupViews() {
		dragController = new DragController(activity);
		dragController.setDragListener(this);
		dragLayout = (DragLayout) activity.getLayoutInflater().inflate(R.layout.relpacedrag_frame, null);
		if (dragLayout != null) {
			dragController.setDragLayout(dragLayout);
			dragLayout.setVisibility(View.GONE);
			trashArea = (RelativeLayout) dragLayout.findViewById(R.id.trash_area_stub);
			trashIcon = (ImageView) dragLayout.findViewById(R.id.trash_can);
		}

		loadTrashDrawables();
	}
	
	/**
	 * Each step checks for null first, so the repeated calls from the several end paths do nothing
	 * further; afterwards dragSource and dragController are null, which turns off the drag
	 * branches of handleCommand, completeDelete and onAnimationEnd.
	 */
	public void release() {
		if (cardRects != null) {
			cardRects.clear();
			cardRects = null;
		}
		dragSource = null;
		if (dragController != null) {
			dragController.removeDragListener(this);
			dragController.release();
		}
		dragController = null;
		if (dragLayout != null) {
			dragLayout.clearDragPainter();
		}
		if ( dragSprite != null ){
			dragSprite.releaseResources();
			dragSprite = null;
		}
		//清空驻留Bitmap
		if (dragBitmap != null && !dragBitmap.isRecycled()) {
			dragBitmap.recycle();
			dragBitmap =null;
		}
	}

	@Override
	public void attach() {
		super.attach();
		manager.addListener((InputListener) this);
	}

	@Override
	public void detach() {
		super.detach();
		manager.removeListener((InputListener) this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (!PreviewFrame.isEffectDisabled) {			
			if (SenseWorkspace.tipShown == true) {
				GoLauncher.sendMessage(this, GoLauncher.ID,
						1040, -2, false, null); // 隐藏教学
				SenseWorkspace.tipShown = false;
			}
		}
		GoLauncher.sendMessage(this, 3000, 5051, -1, null, null);
		PreviewFrame.isDragging = false;
		GoLauncher.sendMessage(this, 3000, 5017, this.frameId, null, null);
		OrientationHelper.restoreOrientation(activity);
	}

	/**
	 * The cardRects parameter shadows the field: only the 6010 case reads the parameter, while
	 * this.cardRects in the 6017 case is the field.
	 */
	@Override
	public boolean handleCommand(Object sender, int command, int action,
			int allocator, Object who, List cardRects) {		
		super.handleCommand(sender, command, action, allocator, who, cardRects);
		boolean ret = false;
		switch (action) {
		// These actions end the drag the same way a drop does, through hideTrashArea and
		// onAnimationEnd.
		case 108: 
		case 1015: 
		case 1054 : {
			hideTrashArea();
			ret = true;
			break;
		}
		// Re-arms onDragMove so it may send another swap request.
		case 5018 : {
			dropHandled = false;
			break;
		}
		// who is the card, allocator the index of the page's first card and cardRects the page's
		// card rects. Message 5015 fills the bundle with screen_count; Bundle.getInt returns 0
		// when the key is absent, which leaves the drag bounds unshifted.
		case 6010 : {
			if (who != null && who instanceof View && 
					cardRects != null && cardRects.size() > 0) {
				Bundle bundle = new Bundle();
				GoLauncher.sendMessage(this, 3000, 
						5015, -1, bundle, null);
				int screenCount = bundle.getInt("screen_count");
				ret = startDrag(screenCount, allocator, (View) who, cardRects);
			}
			break;
		}
		case 6015: {
			GoLauncher.postMessage(this, GoLauncher.ID, 201,
					this.frameId, null, null);
			ret = true;
			break;
		}
		case 6017: {
			if (!PreviewFrame.isEffectDisabled) {				
				if (SenseWorkspace.tipShown == true) {
					GoLauncher.sendMessage(this, GoLauncher.ID,
							1040, -2,false, null);  // 隐藏教学
					SenseWorkspace.tipShown = false;
				}
			}
			GoLauncher.sendMessage(this, 1000, 5043, -1, false, null);  
			//拖拽结束
			if (dragSource != null && dragController != null) {
				if (dragSource instanceof CardLayout) {
					((CardLayout) dragSource).collapse();
					dragSource.postInvalidate();
					dragLayout.postInvalidate();
				}
				
				GoLauncher.sendMessage(this, 3000, 
						6018, dragSource.getId(), null, null);
				// 发布dragEnd后重置图标状态
				Rect dragRect = dragController.getDragRect();
				// 5022 is sent only when the controller reports a drag rect.
				if (dragRect != null) {
					GoLauncher.sendMessage(this, 3000,
							5022, dragSource.getId(),
							dragRect, this.cardRects);
				}
				if (confirmDialog != null) {
					confirmDialog.dismiss();
				}
				release();
			}
			ret = true;
			break;
		}
		default :
			break;
			
		}
		return ret;
	}

	/**
	 * 开始拖动指定的卡片
	 */
	private boolean startDrag(int screenCount, int startIndex, View v, List cardRects) {
		// The sprite and controller are built only while dragBitmap is null, so a call while an
		// earlier bitmap is still held updates these fields but keeps the old sprite; the result
		// is always true.
		this.startIndex = startIndex;
		dragSource = v;
		this.cardRects = cardRects;
		originalScreen = dragSource.getId();
		if (dragBitmap == null) { 
			dragBitmap = LauncherImageSaver.capture(v, 1.07F);
			dragSprite = new DragImageSprite(createView(), dragBitmap);
			// The capture is enlarged by 1.07, so each side is widened by half of that 7% to keep
			// the image centred on the card: a 200 x 300 card gives offset_X (int)7.000005 = 7 and
			// offset_Y (int)10.5000075 = 10, widening the bounds by 14 and 20.
			int offset_X = (int) ((dragSource.getWidth() * 0.07000005F / 2));
			int offset_Y = (int) ((dragSource.getHeight() * 0.07000005F / 2));
			Rect srcBounds;
			// Both branches shift the rect left by screenCount; with effects on it is also moved
			// down by the status bar height.
			if (PreviewFrame.isEffectDisabled) {
				srcBounds = new Rect(
					dragSource.getLeft() - screenCount - offset_X,
					dragSource.getTop() - offset_Y, dragSource.getRight()
							- screenCount + offset_X, dragSource.getBottom() + offset_Y);
			} else {
				srcBounds = new Rect(
					dragSource.getLeft() - screenCount - offset_X,
					dragSource.getTop() + FullScreenController.getStatusBarHeight() - offset_Y, dragSource.getRight()
							- screenCount + offset_X, dragSource.getBottom()
							+ FullScreenController.getStatusBarHeight()	+ offset_Y);				
			}
			// The finger is on the card's centre, as the drag frame's touch point is on its item's,
			// so the card follows the finger from the first move.
			if (dragController != null) {
				dragController.init(dragSprite, srcBounds,
						new Point(srcBounds.centerX(), srcBounds.centerY()));
			}
		}
		return true;
	}

	/**
	 * startDrag passes this layout to DragImageSprite; null once release has cleared the
	 * controller.
	 */
	@Override
	public View createView() {
		return dragController != null ? dragController.getDragLayout() : null;
	}

	/**
	 * After release every touch returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consume = false;
		if (dragController != null) {
			consume = dragController.onTouchEvent(event, -1);
		}
		return consume;
	}

	/**
	 * The drop logic runs once by either route: if message 5052 returns true, onAnimationEnd(null)
	 * runs at once and no listener is set; otherwise the listener calls it when the 200 ms slide
	 * ends. With no trashArea, neither happens.
	 */
	private void hideTrashArea() {
		Animation disappearAnim = ScreenAnimations.createSlideAnimation(11, -1);
		if (trashArea != null) {
			boolean stop = GoLauncher.sendMessage(this, 3000, 5052, -1, null, null);
			if (stop) {
				onAnimationEnd(null);
			} else {
				disappearAnim.setAnimationListener(this);
			}
			disappearAnim.setDuration(200L);
			trashArea.startAnimation(disappearAnim);
			trashArea.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	/**
	 * startIndex takes the returned start_index only when the send returns true and cardRects is
	 * non-empty.
	 */
	private void queryStartIndexPrev() {
		Bundle params = new Bundle();
		if (GoLauncher.sendMessage(this, 3000, 5002, -1, params, cardRects)) {
			if (cardRects.size() > 0) {
				startIndex = params.getInt("start_index"); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Same as queryStartIndexPrev with message 5003, for hovering the opposite edge.
	 */
	private void queryStartIndexNext() {
		Bundle params = new Bundle();
		if (GoLauncher.sendMessage(this, 3000, 5003, -1, params, cardRects)) {
			if (cardRects.size() > 0) {
				startIndex = params.getInt("start_index"); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Sends at most one swap request per arming of dropHandled. The pointer is tested against each
	 * card rect first: with startIndex 3 and the pointer in rect 2, the destination is screen 5,
	 * skipped if the dragged card's id is already 5.
	 */
	@Override
	public void onDragMove(DragOverlay view, float x, float y) {
		if (!dropHandled) {
			int ax = (int) x;
			int ay = (int) y;
			int cardCount = 0;
			if (cardRects != null) {
				cardCount = cardRects.size();
			}
			// 查找，是否在cardRect的范围
			for (int i = 0; i < cardCount; i++) {
				Rect target = (Rect) cardRects.get(i);
				if (target.contains(ax, ay) && dragSource != null
						&& startIndex + i != dragSource.getId()) {
					Bundle params = new Bundle();
					params.putInt("src_screen", dragSource.getId());
					params.putInt("dest_screen", startIndex + i);
					GoLauncher.sendMessage(this, 3000, 
							5014, -1, params, cardRects);
					dropHandled = true;
					return;
				}
			}
			if (cardCount > 0 && dragController != null) {
				Rect dragRect = dragController.getDragRect();
				if (dragRect != null) {
					// 查看是否满足特定区域的switch
					int dropDirection = getDropDirection(dragRect,
							(Rect) cardRects.get(0), (Rect) cardRects
									.get(cardCount - 1),
							DipUtil.dipToPx(10.0F));
					// Tolerance is 10 dp in pixels. Only direction 1 reaches the swap, targeting
					// the page's last card: startIndex 3 with four cards gives 3 + 1 * 3 = 6.
					if (-1 != dropDirection && 
						dropDirection != 0) {
						int targetIndex = startIndex + dropDirection
								* (cardCount - 1);
						if (targetIndex != dragSource.getId()) {
							Bundle params = new Bundle();
							params.putInt("src_screen", dragSource.getId());
							params.putInt("dest_screen", targetIndex);
							GoLauncher.sendMessage(this, 3000,
									5014, -1,
									params, cardRects);
							dropHandled = true;
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Returns -1 for an empty drag rect or a centre inside the band, 0 when the centre is at or
	 * beyond tolerance left of or above firstRect, and 1 when it is past lastRect's right and
	 * below its top plus tolerance, or below its bottom plus tolerance (&& binds before ||). With
	 * lastRect (100,50,200,150) and tolerance 15, centres (220,70) and (150,170) both give 1.
	 */
	private int getDropDirection(Rect dragRect, Rect firstRect, Rect lastRect,
			int tolerance) {
		int direction = -1;
		if (dragRect.width() != 0 || dragRect.height() != 0) {
			if (dragRect.centerX() <= firstRect.left - tolerance
					|| dragRect.centerY() <= firstRect.top - tolerance) {
				direction = 0;
			} else if (dragRect.centerX() >= lastRect.right + tolerance
					&& dragRect.centerY() >= lastRect.top + tolerance
					|| dragRect.centerY() >= lastRect.bottom + tolerance) {
				direction = 1;
			}
		}
		return direction;
	}

	@Override
	public void onDragAreaChanged(DragOverlay view, float x, float y, int targetType) {
		if (isInTrashArea((int) x, (int) y)) {
			highlightTrash(view);
			dropState = 1;
			if (SenseWorkspace.cardCount <= 1) {// 最后一页 (the add card is out while a card is dragged)
				// State 2 makes onAnimationEnd send 5042 instead of deleting.
				dropState = 2;
			}
		} else {
			unhighlightTrash(view);
			dropState = 0;
		}
	}

	/**
	 * Bit 1 queries the next page's start index and bit 4 the previous one's; with both set, next
	 * is queried first.
	 */
	@Override
	public void onEdgeHover(DragOverlay view, int type) {
		if ((type & 1) == 1) {
			queryStartIndexNext();
		}
		if ((type & 4) == 4) {
			queryStartIndexPrev();
		}
	}

	@Override
	public void onDragStart(DragOverlay view, float x, float y) {
	}

	@Override
	public void onEdgeLeave(DragOverlay view, int alignment) {
	}

	@Override
	public void onDrop(DragOverlay view, float x, float y) {
		// 放下时隐藏垃圾箱显示区域
		hideTrashArea();
	}

	@Override
	public void onEdgeEnter(DragOverlay view, int alignment) {
	}

	/**
	 * Fills each trash drawable from the desk theme when available, then from app resources for
	 * any still null. A theme colour overrides the default tint only when non-zero. Each load
	 * retries after OutOfMemoryError, calling NativeHeapMonitor.releaseMemory first, with no retry
	 * limit.
	 */
	private void loadTrashDrawables() {
        /* 初始化垃圾箱区域* */

        // 默认垃圾箱颜色
        trashColor = activity.getResources().getColor(R.color.delete_color_filter);
        DeskThemeBean theme = null;
        DeskThemeManager themeManager = DataManager.getInstance().getDeskThemeManager();
        // 先判断主题是否正常
        if (null != themeManager && themeManager.isThemeAvailable()) {
        	theme = themeManager.getDeskTheme();
        	if (null != theme && null != theme.mScreen && null != theme.mScreen.mTrashStyle) {
        		// 获取垃圾箱颜色
        		if (0 != theme.mScreen.mTrashStyle.color) {
        			trashColor = theme.mScreen.mTrashStyle.color;
        		}
        		// 获取正常的垃圾箱样式
        		DeskButtonBean normalStyle = theme.mScreen.mTrashStyle.normalStyle;
        		if (null != normalStyle) {
        			if (PreviewFrame.isEffectDisabled) {
        				// Closed and open icons both look up normalStyle.label and differ only in
        				// their default resource; the little variants serve when effects are
        				// disabled.
        				trashDrawable           = themeManager.getDrawableOrDefault(normalStyle.label, R.drawable.littledel);
        				trashDrawableOpen       = themeManager.getDrawableOrDefault(normalStyle.label, R.drawable.littledel_open);
					} else {
						trashDrawable           = themeManager.getDrawableOrDefault(normalStyle.label, R.drawable.del);
						trashDrawableOpen       = themeManager.getDrawableOrDefault(normalStyle.label, R.drawable.del_open);
					}
				
            		if (null != normalStyle.firstStyle) {
        				boolean getPicDone = false;
        				while (!getPicDone) {
        					try {
        						trashBackground = themeManager.getDrawableOrDefault(normalStyle.firstStyle.text, R.drawable.trash_bg_normal);
        						getPicDone = true;
        					} catch (OutOfMemoryError e) {
        						NativeHeapMonitor.releaseMemory();
        					}
        				}
            		}
        		}
        	
        		// 获取高亮的垃圾箱样式
        		DeskButtonBean hoverStyle = theme.mScreen.mTrashStyle.hoverStyle;
        		if (null != hoverStyle) {
        			boolean getPicDone = false;
    				while (!getPicDone) {
    					try {
    						if (null != hoverStyle.firstStyle) {
    		             	       trashBackgroundHover = themeManager.getDrawableOrDefault(hoverStyle.firstStyle.text, 
    		             			      R.drawable.trash_bg_hover);
    		                    }
    						// Set even when hoverStyle.firstStyle is null, so the loop still ends.
    						getPicDone = true;
    					} catch (OutOfMemoryError e) {
    						NativeHeapMonitor.releaseMemory();
    					}
    				}
                }
        	}
        }

        // 获取垃圾箱背景图(直到成功为止)
        while (trashBackground == null) {
            try {
                trashBackground = activity.getResources().getDrawable(R.drawable.trash_bg_normal);
            } catch (OutOfMemoryError e) {
            	NativeHeapMonitor.releaseMemory();
            	trashBackground = null;
            }
        }

        // 获取高亮的垃圾箱背景图(直到成功为止)
        while (trashBackgroundHover == null) {
            try {
                trashBackgroundHover = activity.getResources().getDrawable(R.drawable.trash_bg_hover);
            } catch (OutOfMemoryError e) {
            	NativeHeapMonitor.releaseMemory();
            	trashBackgroundHover = null;
            }
        }

        // 获取普通的垃圾箱Drawable(直到成功为止)
        while (trashDrawable == null) {
            try {
            	if (PreviewFrame.isEffectDisabled) {					
            		trashDrawable = activity.getResources().getDrawable(R.drawable.littledel);
				} else {					
					trashDrawable = activity.getResources().getDrawable(R.drawable.del);
				}
            } catch (OutOfMemoryError e) {
            	NativeHeapMonitor.releaseMemory();
            	trashDrawable = null;
            }
        }

        // 获取打开的垃圾箱Drawable(直到成功为止)
        while (trashDrawableOpen == null) {
            try {
            	if (PreviewFrame.isEffectDisabled) {
            		trashDrawableOpen =  activity.getResources().getDrawable(R.drawable.littledel_open);
            	} else {            		
            		trashDrawableOpen =  activity.getResources().getDrawable(R.drawable.del_open);
            	}
            	
            } catch (OutOfMemoryError e) {
            	NativeHeapMonitor.releaseMemory();
            	trashDrawableOpen = null;
            }
        }

        // 设置垃圾箱背景
        if (trashArea != null) {
            trashArea.setBackgroundDrawable(trashBackground);
        }

        // 设置垃圾箱内容
        if (trashIcon != null) {
            trashIcon.setImageDrawable(trashDrawable);
        }

        // 开启垃圾箱提示效果
        startTrashPulse();
    }

    /**
     * Plays slide animation 9 on the trash area, skipping a null animation.
     */
    private void startTrashPulse() {
        if (trashArea != null) {
            Animation a;
            a = ScreenAnimations.createSlideAnimation(9, -1);
            if (a != null) {
                trashArea.startAnimation(a);
            }
        }
    }

    /**
     * Tests only y, against 70% of the trash area's bottom edge in its parent's coordinates; x is
     * ignored and a zero-size area never matches. With bottom 100 the limit is 70.0, so y 69 is
     * inside and y 70 is not.
     */
    private boolean isInTrashArea(int x, int y) {
        boolean result = false;
        if (trashArea != null && (trashArea.getWidth() != 0
                || trashArea.getHeight() != 0)) {
            Rect r = new Rect(trashArea.getLeft(), trashArea.getTop(),
            		trashArea.getRight(), trashArea.getBottom());
            double delta = r.bottom * 0.7;
            if (y < delta) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 垃圾箱处于可删除状态
     * @param dragController
     */
    public void highlightTrash(DragOverlay dragController) {
        if (trashIcon != null) {
        	trashArea.setBackgroundDrawable(trashBackgroundHover);
            trashIcon.setImageDrawable(trashDrawableOpen);
        }
        // SRC_ATOP tints only the overlay's drawn pixels with trashColor.
        if(dragController != null){
        	dragController.setColorFilter(trashColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * 恢复正常的垃圾箱状态
     * @param dragController
     */
    private void unhighlightTrash(DragOverlay dragController) {
        if (trashIcon != null) {
        	trashArea.setBackgroundDrawable(trashBackground);
            trashIcon.setImageDrawable(trashDrawable);
        }
        if (dragController != null) {
            dragController.setColorFilter(0, PorterDuff.Mode.SRC_ATOP);
        }
    }
    
    /**
     * Builds a new dialog on each call. Either button closes it, so DismissListener then runs
     * completeDelete; only the positive button sends the delete messages.
     */
    void showDeleteConfirm(View delView) {
    	pendingDeleteView = delView;
    	
		 confirmDialog = null;
		 confirmDialog = new TypefaceAwareDialog(activity);
		 confirmDialog.setTitle(activity.getString(R.string.del_title_tip));
		 confirmDialog.setMessage(activity.getString(R.string.del_content_tip));
		 confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok), new ConfirmClickListener(this));
		 confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel), new CancelClickListener(this));
		 confirmDialog.setOnDismissListener(new DismissListener(this));
		 confirmDialog.show();
    }
    
    /**
     * Like action 6017 but sending 6011; does nothing once release has cleared dragSource.
     */
    final void completeDelete() {
        // 发布dragEnd后重置图标状态
    	if (dragSource != null) {
			if (dragSource instanceof CardLayout) {
				((CardLayout) dragSource).collapse();
				dragSource.postInvalidate();
				dragLayout.postInvalidate();
			}

			GoLauncher.sendMessage(this, 3000, 
					6011, dragSource.getId(), null, null);
			// 发布dragEnd后重置图标状态
			Rect dragRect = dragController.getDragRect();
			if (dragRect != null) {
				GoLauncher.sendMessage(this, 3000, 
						5022, dragSource.getId(), dragRect, cardRects);
			}

			release();
		}
    }

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Also called directly with null by hideTrashArea. Without a live drag it releases and posts
	 * message 201 for this frame and for 3000.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (dragSource != null && dragController != null) {
			// State 1 leaves the card expanded; on the dialog path completeDelete collapses it.
			if (dragSource instanceof CardLayout && dropState != 1) {
				((CardLayout) dragSource).collapse();
			}
			switch (dropState) {
			case 0 : {					
				commitMove();
				GoLauncher.sendMessage(this, 3000, 
						6011, dragSource.getId(), null, null);
				Rect dragRect = dragController.getDragRect();
				if (dragRect != null) {
					GoLauncher.sendMessage(this, 3000, 
							5022, dragSource.getId(), dragRect, cardRects);
				}
				
				release();
				break;
			}
			// A checked card swapped away during the drag is first swapped back: with
			// originalScreen 2 and current id 4, 5014 carries src 4 and dest 2, and release waits
			// for the dialog. An unchecked card is removed at once.
			case 1 : {
				// 删除
				if (((CardLayout) dragSource).isChecked()) {
					targetScreen = dragSource.getId();
					if (targetScreen != originalScreen) {
						Bundle params = new Bundle();
						params.putInt("src_screen", targetScreen); 
						params.putInt("dest_screen", originalScreen);
						GoLauncher.sendMessage(this, 3000, 
								5014, -1, params, cardRects);
					}
					commitMove();
					showDeleteConfirm(dragSource);
				} else {
					commitMove();
					GoLauncher.sendMessage(this, 3000, 
							5030, -1, dragSource, null);
					GoLauncher.sendMessage(this, 1000,
							5050, 
							originalScreen, true, null);
					release();
				}
				break;
			}
			case 2 : {				
				commitMove();
				Rect dragRect = dragController.getDragRect();
				if (dragRect != null) {
					GoLauncher.sendMessage(this, 3000, 
							5042, dragSource.getId(), dragRect, cardRects);
				}
				release();
				break;
			}
			default :
				release();
				break;
			}
		} else {
			release();
			GoLauncher.postMessage(this, GoLauncher.ID, 201, this.frameId, null, null);
			GoLauncher.postMessage(this, GoLauncher.ID, 201, 3000, null, null);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Both ids are equal when no swap happened; a card started on 1 and dragged to 3 gives src 1,
	 * dest 3.
	 */
	private void commitMove() {
		targetScreen = dragSource.getId();
		Bundle params = new Bundle();
		params.putInt("src_screen", originalScreen);//$NON-NLS-1$
		params.putInt("dest_screen", targetScreen);//$NON-NLS-1$
		GoLauncher.sendMessage(this, 1000, 
				5050, -1, params, null);
	}
}
