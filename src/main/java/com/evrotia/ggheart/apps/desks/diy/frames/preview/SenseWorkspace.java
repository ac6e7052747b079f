/*
 * Shows the desktop screens as a paged grid of thumbnail cards (CardLayout children) and animates
 * selecting, reordering, dropping, adding and removing them, plus the zoom into and out of the
 * grid. onSizeChanged feeds updateMetrics, which fills package-wide static sizes; onLayout then
 * places the non-GONE cards page by page in those cells, and a PageScroller turns horizontal drags
 * into page changes. dispatchDraw is a state machine: the state field picks a draw routine, each
 * timed routine measures elapsed time from animStartTime (reset to 0 to restart) and ends by
 * moving to IDLE or calling a finish method. Card events come back through onCardSelected and most
 * results go out through the PreviewCallback listener.
 */
package com.evrotia.ggheart.apps.desks.diy.frames.preview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.go.res.attrs.Styleable;
import com.go.util.TextLineUtil;
import com.go.util.animation.ScreenAnimations;
import com.go.util.scroll.PageScroller;
import com.go.util.scroll.ScrollHost;
import com.evrotia.core.frame.BaseFrame;
import com.evrotia.ggheart.apps.desks.diy.FullScreenController;
import com.evrotia.ggheart.apps.desks.diy.GoLauncher;
import com.evrotia.ggheart.apps.desks.diy.NativeHeapMonitor;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellLayout;
import com.evrotia.ggheart.apps.desks.diy.frames.screen.CellUtils;
import com.evrotia.ggheart.apps.desks.diy.frames.tipsforgl.TutorialGuideController;
import com.evrotia.ggheart.components.ToastMaker;
import com.evrotia.ggheart.data.info.ScreenEffectInfo;
import com.evrotia.ggheart.data.statistics.StatisticsFlags;
import com.evrotia.ggheart.launcher.GOLauncherApp;

import go.launcher.theme.KissMe.R;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * Both addView overrides throw for anything that is not a CardLayout, and the layout, draw and
 * lookup code relies on that when it casts getChildAt results.
 */
public class SenseWorkspace extends ViewGroup implements ScrollHost, CardLayoutCallback
{
	/**
	 * 当前view状态
	 */
	private int state;

    private final int expandDuration = 400;
	private final int collapseDuration = 200;
	
	/**
	 * 表示view的规模
	 */
	private int columns;
	/**
	 * rows and columns both default to 3. onLayout wraps a row after columns cards, while
	 * updateMetrics, animateToSlot and getCardRect divide the width by rows, so with the default 3
	 * and 3 the two uses agree.
	 */
	private int rows;
	/**
	 * Computed once in the constructor as columns * rows; a child at index i is on page i /
	 * cardsPerPage, so with 9 per page child 10 is on page 1.
	 */
	private int cardsPerPage;
	
	/**
	 * 新加入或被删除的卡片位置，用于删除屏幕后的移动动画
	 */
	private int insertIndex = -1;
	
	/**
	 * 缩放退出时对应的卡片索引
	 */
	private int zoomChildIndex = -1;
	
	/**
	 * 对应与动画的时长
	 */
	private int zoomDuration = 300;
	/**
	 * drawOverview fades the dark overlay in over this many milliseconds.
	 */
	private final int fadeDuration = 250;
	
	/**
	 * Child indices of the move in progress, set by moveCard and read by drawReorder,
	 * getSlotBounds and finishMove; both go back to -1 in resetDrag.
	 */
	private int dragFromIndex = -1;
	private int dragToIndex = -1;
	
	/**
	 * 调用 finishMove 后置为true，在下一次布局时重置拖动状态
	 */
	private boolean hasPendingMove = false;
	
    /**
     * While true, both touch handlers swallow every event; startZoom sets it and finishTransition
     * or reset clears it.
     */
    private boolean touchLocked = false;
    
	/**
	 * Only the alpha byte is used by the fades: it scales the 0 to 255 animation alpha, and the
	 * full color is restored as background in onOverviewEntered and reset.
	 */
	private int overlayColor = 0x7f000000;
	
	/**
	 * 子card的个数
	 */
	public static int cardCount = 0;
	
	/**
	 * Static, so it survives across instances; set in onOverviewEntered when the tutorial is
	 * started outside full screen, and read by updateMetrics to keep scale fixed and skip one
	 * status bar subtraction.
	 */
	public static boolean tipShown = false;
	
	/**
	 * The view drawn over the grid during the zoom-out; finishTransition asserts it is a
	 * CellLayout.
	 */
	private View draggedView;
	
	/**
	 * 指定子组件是否允许drag
	 */
	private boolean editable = true;
	
	private Bundle extras;
	
	/**
	 * 当前正在被长按的子组件
	 */
	private CardLayout pendingCard;
	
	/**
	 * 获得数据
	 */
	private PreviewResources cardDataSource;
	
	/**
	 * Cached page index; getCurrentPage and onPageSelected refresh it from the pager, while
	 * toChildIndex and notifyPageChanged read the cached value as is.
	 */
	private int currentPage;
	
	/**
	 * Written as a side effect of getPageCount, then passed to the listener by notifyPageChanged
	 * and onPageSelected.
	 */
	private int pageCount;
	
	private ArrayList cardData;
	
	/**
	 * 为true时，等所有卡片完成首次布局后再通知显示
	 */
	private boolean pendingLayout = true;
	/**
	 * Ratio of a thumbnail to the full screen, chosen by updateMetrics; animateToSlot uses its
	 * inverse as the zoom factor.
	 */
	static float scale;
	/**
	 * Top edge of the free band under the last occupied row, where the drag tip is drawn; -1
	 * disables the tip.
	 */
	private int dropY = -1;
	/**
	 * These size statics are written by updateMetrics and onLayout and are shared by every
	 * instance in the process, so the most recently sized instance decides them.
	 */
	static int screenWidth;
	static int screenHeight;
	
	static int cellWidth;
	static int cellHeight;

	static int scaledWidth;
	static int scaledHeight;

	/**
	 * topPadding as taken from resources, before the status bar height is subtracted.
	 */
	static int baseTopPadding;
	
	static int topPadding;
	static int bottomPadding;
	static int rightPadding;
	static int leftPadding;
	static int cardPaddingX;
	static int cardPaddingY;
	
	/**
	 * Page scroll time in milliseconds for scrollToPage; applyConfig replaces it along with the
	 * pager's own duration.
	 */
	private int scrollDuration = 500;
	
	/**
	 * 默认屏幕对应的卡片
	 */
	private CardLayout defaultCard;
	
	/**
	 * Owns horizontal paging; it reports back through the ScrollHost callbacks such as
	 * onPageSelected.
	 */
	private PageScroller pager;
	
	private PreviewCallback listener;
	
	/**
	 * Inset of the screen image inside a card; the start values are overwritten by each
	 * updateMetrics, where bottomGap becomes the card button height.
	 */
	static int leftGap = 9;
	static int topGap = 10;
	static int rightGap = 9;
	static int bottomGap = 21;
	
	private static final int MODE_NONE = 0;
	private static final int MODE_DRAG = 1;
	private static final int MODE_PINCH = 2;
    /**
     * MODE_DRAG is entered once a move passes touchSlop; from then on onInterceptTouchEvent claims
     * the moves so the pager, not a card, receives them.
     */
    private int touchMode = MODE_NONE;
    
    /**
     * System touch slop in pixels, the horizontal distance a finger must travel before paging
     * starts.
     */
    private int touchSlop;
    private float touchDownX;
    
    static int thumbWidth = 160;
    static int thumbHeight = 160;
    
    /**
     * 移除了添加屏幕的卡片时为true，重新添加后为false
     */
    private boolean needsRefresh = false;
    
    /**
     * 恢复被隐藏的子组件
     */
    private boolean restoreHidden = false;
    
    /**
     * targetIndex and dropTarget describe the drop animation: the child being dropped and the
     * page-relative rect it was released at.
     */
    private int targetIndex;
    private Rect dropTarget;
    /**
     * zoomScale is 1 / scale and the pivot is where that zoom is centred; both are set by
     * animateToSlot.
     */
    private float zoomScale;
    private float pivotX;
    private float pivotY;
    /**
     * 0 means the next dispatchDraw takes its time as the animation start, so assigning 0 restarts
     * whichever timed animation the state selects.
     */
    private long animStartTime;
    
    private String tipText;
	private String[] tipLines;
	private Paint tipPaint;
	private int dragTipTextSize;
	/**
	 * The band from dropY to the bottom of the screen, rebuilt on every drawTip call.
	 */
	public Rect dropRect;
	private int dragTipLineHeight;
	public Bitmap tipBackground;

	/**
	 * Reads the styled attributes by index; the topPadding read here is overwritten by
	 * updateMetrics once a size is known, and initTip runs only from the two-argument constructor.
	 */
	public SenseWorkspace( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        pager = new PageScroller( context, this );
        pager.setBackSpeedLevel( 20 );         
        // Scaled to the device density by ViewConfiguration.
        touchSlop = ViewConfiguration.get( getContext() ).getScaledTouchSlop();

        TypedArray a = context.obtainStyledAttributes( attrs, Styleable.SENSE_WORKSPACE, defStyle, 0 );
        overlayColor = a.getColor( 0, 0xa6000000 );
        columns = a.getInt( 1, 3 );
        rows = a.getInt( 2, 3 );
        thumbWidth = a.getInt( 7, 160 );
        thumbHeight = a.getInt( 8, 160 );
        cardsPerPage = columns * rows;
        topPadding = a.getDimensionPixelSize( 3, 25 );
        // The TypedArray must be recycled after its last read, and none of its values are kept
        // through it.
        a.recycle();

        requestFocus();
    }

	/**
	 * Places the drop band under the last occupied row. For example with topPadding 20,
	 * cardPaddingY 10 and cellHeight 200, four cards fill two rows and dropY = 20 + 2 * 210 + 10 =
	 * 450; three or fewer give 240; more than six leave no band, so -1.
	 */
	public void updateDropY(){
		dropY = topPadding ;
		if(cardCount <= 3){
			dropY += cardPaddingY + cellHeight + cardPaddingY;
		}
		else if(cardCount <= 6){
			dropY += (cardPaddingY + cellHeight) * 2 + cardPaddingY;
		}
		else {
			dropY = -1;
		}
	}
	
	/**
	 * Must run before onLayout and drawTip, which read tipPaint, tipText and dragTipWidth.
	 */
	private void initTip(){
		dragTipTextSize =  getResources().getDimensionPixelSize(R.dimen.screen_preview_drag_tip_textsize);
		
		tipText = getResources().getString(R.string.preview_drag_explain);
		
		tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tipPaint.setColor(0xBBFFFFFF);
		tipPaint.setTextSize(dragTipTextSize);
        
        // Full single-line width of the tip; onLayout splits the text into lines when this is not
        // narrower than the view.
        dragTipWidth = (int) tipPaint.measureText(tipText);
        tipBackground = BitmapFactory.decodeResource(getResources(), R.drawable.preview_tip_bg);
        
        Paint.FontMetrics fontMetrics = tipPaint.getFontMetrics();
        // Line height is the glyph span from top to descent, rounded up, plus the resource line
        // spacing.
        dragTipLineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 
        		+ getResources().getDimensionPixelSize(R.dimen.screen_preview_drag_tip_text_line_space);
	}
	
	private int dragTipX;
	private int dragTipWidth;
	
	/**
	 * Drawn before the state's own drawing so cards paint over it; no tip while the band is absent
	 * or during MIN_STATE, OVERVIEW or ZOOMING_OUT.
	 */
	private void drawTip(Canvas canvas){
		if(dropY == -1 || state == MIN_STATE || state == OVERVIEW || state == ZOOMING_OUT){
			return;
		}
		
		dropRect = new Rect(0, dropY, screenWidth, screenHeight); 
		
		if(tipLines != null){
			for ( int i = 0; i < tipLines.length; i++ )
	        {
	            // 居中显示，但不小于左边距
				int newX = (screenWidth - (int) tipPaint.measureText(tipLines[i])) / 2;
				// Each line is centred on its own width but never left of dragTipX; for example a
				// 300 px line on a 480 px screen starts at 90 unless dragTipX is larger.
				int dropLineX = dragTipX < newX ? newX : dragTipX;
	            // The baseline steps down one line height per line, and the text size stands in
	            // for the ascent so the first line sits inside the band.
	            canvas.drawText( tipLines[i], dropLineX, i * dragTipLineHeight + dragTipTextSize + dragTipOffset + dropY, tipPaint );
	        }
		}
        
	}
	
	public boolean isReordering(){
		return state == REORDERING;
	}

	public boolean isIdle() {
		return state == IDLE;
	}

	/**
	 * The static cardCount is the expected total that onLayout waits for before its one-time
	 * first-layout step, and it drives updateDropY.
	 */
	public void setCardCount(int totalCount){
		cardCount = totalCount;
	}
    public SenseWorkspace( Context context, AttributeSet attr)
    {
        // initTip is called only on this path.
        this( context, attr, 0 );
        initTip();
    }
    
    public void setCardDataSource( PreviewResources src )
    {
        cardDataSource = src;
    }
    
    public void setListener( PreviewCallback listener )
    {
        this.listener = listener;
    }

	public int getScrollDuration() {
		return scrollDuration;
	}
    
    /**
     * 将一个 card 添加进prefview
     */
    public void addCard( CardLayout card )
    {
        // Each card reports to this view and positions itself through the data source; a checked
        // card becomes defaultCard, so if several are checked the last one added wins.
        card.setListener( this );
        card.setPositioner( cardDataSource );
        addView( card );
        if ( card.isChecked() )
        {
            defaultCard = card;
        }
    }
    
    public void setPendingLayout( boolean v )
    {
        pendingLayout = v;
    }

	private int dragTipOffset = 0;
	private int dragOffsetY = 0;
	private int dragOffsetX = 0;
    /**
     * Computes cell, padding and scale values from the view size. Orientation is width > height.
     * Landscape takes two passes: the first (flag 0) sets scale, then the second (flag 1) widens
     * the side gaps by half of (widePadding - narrowPadding) times that scale and recomputes. Only
     * the final pass sets the CardLayout button and overlay statics.
     */
    void updateMetrics( int width, int height,int flag )
    {
    	boolean isPort;
    	if (width > height)
    	{
    		isPort = false;
    	}
    	else
    	{
    		isPort = true;
    	}
    	if (isPort)
    	{
        	cardPaddingX = getResources().getDimensionPixelSize(R.dimen.screen_preview_card_padding_spacex);
        	cardPaddingY = getResources().getDimensionPixelSize(R.dimen.screen_preview_card_padding_spacey);
	        topPadding = getResources().getDimensionPixelSize( R.dimen.cards_top_port );
	        bottomPadding = getResources().getDimensionPixelSize( R.dimen.cards_bottom_port );
	        leftPadding = getResources().getDimensionPixelSize(R.dimen.cards_left_port);
            rightPadding = getResources().getDimensionPixelSize(R.dimen.cards_right_port);
            dragTipOffset = getResources().getDimensionPixelSize(R.dimen.screen_preview_drag_tip_text_port);
    	}
    	else
    	{
        	cardPaddingX = getResources().getDimensionPixelSize(R.dimen.screen_preview_card_padding_spacex_land);
        	cardPaddingY = getResources().getDimensionPixelSize(R.dimen.screen_preview_card_padding_spacey_land);
	        topPadding = getResources().getDimensionPixelSize( R.dimen.cards_top_land );
	        bottomPadding = getResources().getDimensionPixelSize( R.dimen.cards_bottom_land );
	        leftPadding = getResources().getDimensionPixelSize(R.dimen.cards_left_land);
            rightPadding = getResources().getDimensionPixelSize(R.dimen.cards_right_land);
            dragTipOffset = getResources().getDimensionPixelSize(R.dimen.screen_preview_drag_tip_text_land);
    	}
        
        baseTopPadding = topPadding;
        // The status bar height is removed from the top padding when isHomeAppSet, or when the
        // preview is not exiting and the tutorial tip is not shown.
        if (PreviewFrame.isHomeAppSet)
        {
        	topPadding -= FullScreenController.getStatusBarHeight();
        }
        else if (!PreviewFrame.isExiting() && !tipShown)
        {
        	topPadding -= FullScreenController.getStatusBarHeight();
        }

        // Clamped to at least 1 so the scale divisions below never divide by zero.
        screenWidth = Math.max(width, 1);
        screenHeight = Math.max(height, 1);
        // Example: width 480, left and right padding 10, cardPaddingX 15 and 3 rows give (480 - 20
        // - 30) / 3 = 143.
        cellWidth = ((screenWidth - leftPadding - rightPadding - (2 * cardPaddingX)) / rows);
        cellHeight = ((screenHeight - topPadding - bottomPadding - (2 * cardPaddingY)) / columns);
        
        // With cellWidth 143 each side gap is 14; bottomGap depends on loadCardImages having set
        // the button height, and is 0 before that.
        leftGap = rightGap = cellWidth / 10;
        topGap = cellHeight / 40;
        bottomGap = CardLayout.buttonHeight;
        
        if(flag > 0){
        	int delta = CellLayout.widePadding - CellLayout.narrowPadding;
        	leftGap += (int)(delta * scale / 2);
        	rightGap += (int)(delta * scale / 2);
        }
        // Continuing the example: (430 / 3 - 14 - 14) / 480 = 115 / 480, about 0.24; integer
        // division happens before the float cast.
        float scaleX = (float)((screenWidth  - leftPadding - rightPadding - (2 * cardPaddingX)) / rows - leftGap - rightGap) / screenWidth;
        float scaleY = (float) ((screenHeight - topPadding - bottomPadding - (2 * cardPaddingY)) / columns - topGap - bottomGap) / screenHeight;

    	// scale is left unchanged while the tutorial tip is shown, so the thumbnails keep their
    	// size. It is otherwise the smaller of the two fit ratios, floored at 0.
    	if(!tipShown){
            scale = Math.max( 0, Math.min( scaleX, scaleY ) );
    	}
    	
        // Thumbnail pixel size, used by animateToSlot to solve the zoom pivot.
        scaledWidth = (int) ( scale * screenWidth );
        scaledHeight = (int) ( scale * screenHeight );

    	if(isPort == false && flag == 0){
    		updateMetrics(width, height, flag +1);
    	}
    	else{
			// The card button is centred horizontally and sits 2 px above the cell's bottom edge.
			CardLayout.buttonLeft = ( cellWidth - CardLayout.buttonWidth ) / 2;
			CardLayout.buttonTop = cellHeight - CardLayout.buttonHeight - 2;
			CardLayout.overlayWidth = cellWidth;
			CardLayout.overlayHeight = cellHeight;
    	}
    }


    /**
     * Lays out non-GONE cards in page order: each page starts at x = page * width + leftPadding, a
     * new row starts after every columns cards, and GONE cards keep an id but take no cell. With 3
     * x 3 cards and width 480, the tenth placed card starts page 1 at x = 480 + leftPadding. It
     * then handles the first complete layout, rebuilds drawing caches, syncs the pager and splits
     * the tip text.
     */
    @Override
    protected void onLayout( boolean changed, int left, int top, int right, int bottom )
    {
    	
        screenWidth = getWidth();
        
    	final int count = getChildCount();
    	if (count > 0)
    	{
    	    final int width = right - left;
            int page = -1;
            int x = 0;
            int y = 0;
            int targetPage = -1;
            int j = 0;
            
            for (int i = 0; i < count; i++)
    		{
                CardLayout child = (CardLayout) getChildAt( i );
                if ( child == null )
                {
                    continue;
                }
                // id 与子组件的位置保持一致
                child.setId( i );
                // After finishMove, resetDrag runs when the loop reaches the moved card's new
                // position; it sets dragFromIndex to -1, so later iterations get a null child and
                // do not reset again.
                final CardLayout dragChild = (CardLayout) getChildAt(dragFromIndex);
                if (hasPendingMove && (dragChild != null) && (i == dragChild.getId()))
                {
                	resetDrag();
                }
                
                // j counts only placed cards, so the page and row math ignores GONE children.
                if (child.getVisibility() == GONE)
                {
                	continue;
                }
                // 新的一页
    			if (j % cardsPerPage == 0)
    			{
                    page++;
                    x = page * width + leftPadding;
                    y = topPadding;
                }
                // 一行排满，则进行换行处理
    			else if (j % columns == 0)
    			{
                    x = page * width + leftPadding;
                    y += cellHeight + cardPaddingY;
                }
                // 否则，就水平排列
                else
                {
                	x += cellWidth + cardPaddingX;
                }
                // 记录当前活动屏幕
                if (child.isActive())
                {
                    // Holds the active card's child index, not its page; it is divided into a page
                    // below.
                    targetPage = i;
                }

                child.layout( x, y, x + cellWidth, y + cellHeight );
                j++;
            }
    		
    		// 所有卡片都已添加后的首次布局
            if ( pendingLayout && count == cardCount )
            {
    			// For example an active child 10 with 9 per page opens the grid on page 1.
    			if (targetPage > -1)
    			{
    				currentPage = targetPage / cardsPerPage;
                }
                // Cleared so this first-layout step runs once, until setPendingLayout(true) arms
                // it again.
                pendingLayout = false;
                
                // A removal of the type 1 card made before this layout is repeated on the complete
                // card set, and the drop band is moved for the new count.
                if ( needsRefresh )
                {
                    removeAddCard();
                    updateDropY();
                }
                
                if ( listener != null )
                {
                    listener.onShow();
                }
                
                notifyPageChanged();
            }
			
    		// MIN_STATE and OVERVIEW need caches only for the default screen's page, IDLE needs
    		// all of them, and the animating states rebuild none; the pager is moved to the cached
    		// page only when it is not scrolling.
    		if ( state <= OVERVIEW )
            {
                refreshCurrentPage();
            }
            else
            {
                if ( state == IDLE )
                {
                    refreshAllCards();
                }
                if ( pager.isFinished() )
                {
                    pager.setCurrentScreen( currentPage );
                }
            }

            pageCount = getPageCount();
    		pager.setScreenCount( pageCount );
    		
    		// 提示语句的位置
    		if(screenWidth > dragTipWidth){
    			dragTipX = (screenWidth - dragTipWidth) / 2;
    			tipLines = new String[1];
    			tipLines[0] = tipText;
    		}
    		else{
    			dragTipX = getResources().getDimensionPixelSize(R.dimen.screen_preview_drag_tip_text_padding);
    			if(screenWidth > 0){
    	    		tipLines = TextLineUtil.splitLines(tipText, screenWidth - 2 * dragTipX, tipPaint);
    			}
    		}
    	}
        
    }
    
    /**
     * 当前页第一个子组件的索引
     */
    public int getPageChildOffset()
    {
        // Child index of the first card on the pager's page, for example page 2 with 9 per page
        // gives 18.
        return pager.getCurrentScreen() * cardsPerPage;
    }
    
    /**
     * 获得滚屏x方向上的偏移
     */
    public int getPageScrollX()
    {
        return pager.getCurrentScreen() * getWidth();
    }
    
    /**
     * Starts a reorder without changing child order: only ids are renumbered and the real move
     * happens in finishMove. For from 1 and to 4, card 1 gets id 4, card 4 gets 3, and cards 2 and
     * 3 get 1 and 2. PreviewFrame.defaultScreen shifts the same way, so 3 becomes 2 and 1 becomes
     * 4. outList receives the current page's visible rects, and the state becomes REORDERING.
     */
    public void moveCard( int fromIndex, int toIndex, List outList )
    {
    	if ( outList == null )
        {
            return;
        }
        // Out-of-range indices leave ids, state and outList untouched.
        if ( fromIndex >= 0 && fromIndex < getChildCount() && toIndex < getChildCount() && toIndex >= 0 )
        {
            outList.clear();
            List rectList = getVisibleRects();
            int offset = getPageChildOffset();
            int len = rectList.size();
        	int minView = Math.min(fromIndex, toIndex);
        	int maxView = Math.max(fromIndex, toIndex);
            
            // Only cards on the pager's current page are renumbered; id is the child index of the
            // i-th rect.
            for ( int i = 0; i < len; i++ )
            {
                int id = i + offset;
                CardLayout card = (CardLayout) getChildAt( id );
                if ( id == toIndex )
                {
                	CardLayout fromCard = (CardLayout) getChildAt(fromIndex);
                	fromCard.setId(toIndex);
                	if (fromIndex > toIndex)
                	{
                		card.setId(toIndex + 1);
                	}
                	else
                	{
                		card.setId(toIndex - 1);
                	}
                	
                }
                else if (id < maxView && id > minView)
                {
                	if (fromIndex > toIndex)
                	{
                		card.setId(id + 1);
                	}
                	else
                	{
                		card.setId(id - 1);
                	}	
                }
            }
            
            if (PreviewFrame.defaultScreen == toIndex)
            {
            	if (fromIndex > toIndex)
            	{
            		PreviewFrame.defaultScreen = toIndex + 1;
            	}
            	else
            	{
            		PreviewFrame.defaultScreen = toIndex - 1;
            	}
            }
            else if (PreviewFrame.defaultScreen < maxView && PreviewFrame.defaultScreen > minView)
            {
            	if (fromIndex > toIndex)
            	{
            		PreviewFrame.defaultScreen += 1;
            	}
            	else
            	{
            		PreviewFrame.defaultScreen -= 1;
            	}
            }
            else if (PreviewFrame.defaultScreen == fromIndex)
            {
            	PreviewFrame.defaultScreen = toIndex;
            }
            
            if (listener != null)
            {
            	// When the default card's id no longer equals its child index, the listener is
            	// told the default screen's new index.
            	if (defaultCard != null && indexOfChild(defaultCard) != defaultCard.getId())
            	{
            		listener.onPageSelected(defaultCard.getId());
            	}
            }
            
            outList.addAll( rectList );
            dragFromIndex = fromIndex;
            dragToIndex = toIndex;
            
            // Restarts the clock for drawReorder.
            animStartTime = 0;
            state = REORDERING;
            postInvalidate();
        }
    }
    
    /**
     * Drops the dragged card at child index key after release at rect, given in page-relative
     * coordinates. A release within a tenth of the slot's width and height from its top-left
     * corner, e.g. under 20 and 25 px for a 200 x 250 slot, first calls addNewCard. Then
     * END_REORDERING slides the card from the release point to its laid-out cell.
     */
    public void dropCard( int key, Rect rect )
    {
        if ( rect == null )
        {
            return;
        }
        if ( key < 0 || key >= getChildCount() )
        {
            return;
        }
    	
    	final int size = columns * rows;
        // Position of the card within its page, used to pick its rect from the current page's
        // list.
        final int unmodKey = key % size;
        final List list = getVisibleRects();

		if (unmodKey >= 0 && unmodKey < list.size()) {
			Rect r = (Rect) list.get(unmodKey);
			if (Math.abs(r.left - rect.left) < r.width() / 10
					&& Math.abs(r.top - rect.top) < r.height() / 10) {
				addNewCard();
			}
		}
	
		targetIndex = key;
		dropTarget = rect;
		animStartTime = 0;
		state = END_REORDERING;
		postInvalidate();
	}
    /**
     * Ends the drop animation: clears the drop target, lets addNewCard restore a trailing type 1
     * card, returns to IDLE and posts a launcher message.
     */
    private void finishZoomOut()
    {    
    	targetIndex = 0;
    	dropTarget = null;
        addNewCard();
        state = IDLE;
        GoLauncher.sendMessage(this, 10000, 6015, -1, null, null);
    }
    /**
     * OVERVIEW makes drawOverview zoom from the screen size down to the grid around the pivot that
     * animateToSlot computes.
     */
    public void startScroll( int screenId )
    {
        animateToSlot( screenId );
        state = OVERVIEW;
    }

    /**
     * Touch stays locked until finishTransition. The background is cleared so the fading overlay
     * drawn in drawZoomOut is the only dimming, and a CellLayout builds its children's cache
     * before being drawn on top.
     */
    public void startZoom( int screenId, View v )
    {
    	pauseTouch();
    	zoomChildIndex = screenId;
        state = ZOOMING_OUT;
        setBackgroundColor(0);
        draggedView = v;
        if (draggedView instanceof CellLayout)
        {
        	((CellLayout)draggedView).buildChildrenCache();
        }
        animateToSlot(screenId);
    }
    
    
    public void resumeTouch()
    {
        touchLocked = false;
    }
    
    public void pauseTouch()
    {
        touchLocked = true;
    }
    
    /**
     * Ends the zoom-out: touch comes back and the caches are released before the listener hides
     * the preview; a draggedView that is not a CellLayout fails the assertion and throws.
     */
    private void finishTransition()
    {
    	resumeTouch();
    	Assert.assertTrue(draggedView instanceof CellLayout);
        ((CellLayout) draggedView).setChildrenDrawnWithCacheEnabled( false );
        disableDrawingCache();
        if ( listener != null )
        {
            listener.onHide();
        }
    }
    
    /**
     * onLayout compares state numerically (state <= OVERVIEW), so the order of these values
     * matters.
     */
    private final static int MIN_STATE = 0, OVERVIEW = 1, SHIFTING = 2, IDLE = 3, ZOOMING_OUT = 4, REORDERING = 5, END_REORDERING = 6;
    
    @Override
    protected void dispatchDraw( Canvas canvas )
    {
        // Lets the pager update the scroll position before this frame is drawn.
        pager.onDraw();
        int frameTime = 0;
        
        // The frame that finds animStartTime at 0 becomes time 0; later frames get the
        // milliseconds elapsed since then.
        if ( animStartTime == 0 )
        {
            animStartTime = SystemClock.uptimeMillis();
        }
        else
        {
            frameTime = (int) ( SystemClock.uptimeMillis() - animStartTime );
        }
        
        drawTip(canvas);
        switch ( state )
        {
        case MIN_STATE:
            drawIdle( canvas );
            break;
        case OVERVIEW:
            drawOverview( canvas, frameTime );
            break;
        case SHIFTING:
            drawScroll( canvas, frameTime );
            break;
        case IDLE:
            drawChildren( canvas );
            break;
        case ZOOMING_OUT:
            drawZoomOut( canvas, frameTime );
            break;
        case REORDERING:
        	drawReorder(canvas, frameTime);
        	break;
        case END_REORDERING:
        	drawDrop(canvas, frameTime);
        	break;
        default:
            drawChildren( canvas );
            break;
        }
    }
    
    /**
     * Makes the reorder real once drawReorder ends: the dragged child is removed and reinserted at
     * dragToIndex, hidden. hasPendingMove makes the next onLayout call resetDrag, which clears the
     * indices and, when restoreHidden is set, shows the card again.
     */
    public void finishMove(){
		if (state == REORDERING) {
			View draggedView = getChildAt(dragFromIndex);
			if (draggedView != null) {
				removeView(draggedView);
				draggedView.setVisibility(INVISIBLE);
				int insertIndex = dragToIndex;
				addView(draggedView, insertIndex);
				hasPendingMove = true; 
				state = IDLE;
				postInvalidate();
			}
		}
	}
    
    /**
     * Called from onLayout after finishMove; the moved card is made visible again only when
     * endReorder set restoreHidden.
     */
    private void resetDrag() {
		hasPendingMove = false;
		if (restoreHidden) {
			View view = getChildAt(dragToIndex);
			view.setVisibility(VISIBLE);
			restoreHidden = false;
		}
		dragFromIndex = -1;
		dragToIndex = -1;
        if ( listener != null )
        {
            listener.refresh();
        }
	}
    
    /**
     * Over 200 ms, each visible card between the two drag indices slides from its laid-out cell to
     * the cell it will occupy after the move, and the other cards draw normally; at the end
     * finishMove reorders the children.
     */
    private void drawReorder( Canvas canvas, long time )
    {
        final int duration = 200;
        final int count = getChildCount();
    	final int minView = Math.min(dragFromIndex, dragToIndex);
    	final int maxView = Math.max(dragFromIndex, dragToIndex);
        
        for (int i = 0; i < count; i++ )
        {
            View view = getChildAt( i );
            final int saved = canvas.save();
            if ( view.getVisibility() == VISIBLE )
            {
            	if (state == REORDERING && i >= minView && i <= maxView)
                {
            		RectF slot = getSlotBounds(view, i);
                	// Example: 100 ms gives progress 0.5, and lerp's ease-out moves the card 87.5
                	// percent of the way.
                	final float progress = time >= duration ? 1f : time / (float)duration;
                	final float offsetX = lerp(view.getLeft(), slot.left, progress);
                	final float offsetY = lerp(view.getTop(), slot.top, progress);
                	
                	canvas.save();
                	canvas.translate(offsetX, offsetY);
                	// drawing relative to position which was computed earlier
                	drawCard( view, canvas );
                	canvas.restore();
                }
            	else
            	{
	                super.drawChild( canvas, view, getDrawingTime() );
            	}
            }
            canvas.restoreToCount( saved );
        }
        
        if (time >= duration)
        {
        	finishMove();
        }
    	
    	postInvalidate();
    }
    
    /**
     * Over 200 ms the dropped card slides from the release point to its laid-out cell. Its page
     * offset is added because dropTarget is page-relative; for example target 10, 9 per page and
     * width 480 add 480. The others draw normally, then finishZoomOut runs.
     */
    private void drawDrop(Canvas canvas, long time) 
    {
    	final int count = getChildCount();
    	final int pageWidth = this.getWidth();
    	
        for (int i = 0; i < count; i++)
        {
        	View view = getChildAt(i);
        	final int save = canvas.save();
        	
        	if (i == targetIndex)
        	{
        		final int duration = 200;
        		float progress = time >= duration ? 1.0f : (float)time / duration;
        		float left = lerp(dropTarget.left + pageWidth * (i / cardsPerPage), view.getLeft(), progress);
        		float top = lerp(dropTarget.top, view.getTop(), progress);
        		canvas.save();
        		canvas.translate(left, top);
        		drawCard(view, canvas);
        		canvas.restore();
        	}
        	else
        	{
	            super.drawChild( canvas, view, getDrawingTime() );
        	}
            canvas.restoreToCount( save );
        }
     
        // The dropped card's background is reset before the state returns to IDLE.
        if (time >= 200)
        {
    		CardLayout targetCard = (CardLayout)getChildAt(targetIndex);
    		if (targetCard != null)
    		{
    			targetCard.resetBackground();
    		}
    		finishZoomOut();
        }
	    
        postInvalidate();
	}
	
	/**
	 * Runs after removeCard: over 400 ms, cards with ids from insertIndex through the end of that
	 * page slide from the slot returned by getNextCardBounds into their own cells. For insertIndex
	 * 4 and 9 per page the range is ids 4 to 4 - 4 + 9 = 9.
	 */
	private void drawScroll( Canvas canvas, long time )
    {
        final int duration = 400;
        // Once time is up, insertIndex moves past the last child and the state goes to IDLE before
        // the loop, so that last frame draws every card in place.
        if ( time >= duration )
        {
            insertIndex = getChildCount();
            state = IDLE;
        }
        
        final int count = getChildCount();
        
        for (int i = 0; i < count; i++ )
        {
            View view = getChildAt( i );
            int saved = canvas.save();
            if (state == SHIFTING && view.getId() >= insertIndex && view.getId() <= insertIndex - insertIndex % cardsPerPage + cardsPerPage)
            {
                RectF slot = getNextCardBounds( view );
                float progress = time >= duration ? 1f : time / (float)duration;
                float offsetX = lerp(slot.left, view.getLeft(), progress);
                float offsetY = lerp(slot.top, view.getTop(), progress);
                canvas.save();
                canvas.translate( offsetX, offsetY );
                drawCard( view, canvas );
                canvas.restore();
            }
            else if (getChildAt(i).getVisibility() == VISIBLE)
            {
                super.drawChild( canvas, view, getDrawingTime() );
            }
            canvas.restoreToCount( saved );
        }
        postInvalidate();
    }
    
    /**
     * MIN_STATE draws no cards, only the background and the tip.
     */
    private void drawIdle( Canvas canvas )
    {
    }
    
    // 有绘制缓存时优先绘制缓存
    void drawCard( View card, Canvas canvas )
    {
    	// The card is drawn at 0,0, so the caller must have translated the canvas to the card's
    	// position. A cached bitmap is used when one can be had; an exception while getting it, or
    	// a recycled bitmap, falls back to drawing the view itself.
    	Bitmap cache = null;
    	try
    	{
    		cache = card.getDrawingCache(true);
    	}
    	catch (Exception e)
    	{
    		
    	}
    	if (cache != null && !cache.isRecycled())
    	{
    		canvas.drawBitmap(cache, 0, 0, null);
    	}
    	else
    	{	
    		card.draw( canvas );
    	}
    }
    
    /**
     * Entering the grid: over fadeDuration the overlay alpha rises and the zoom falls from
     * zoomScale to 1 around the pivot, drawing only the cards on the default screen's page. When
     * progress reaches 1, onOverviewEntered ends the animation.
     */
    private void drawOverview( Canvas canvas, long time )
    {
        float progress = Math.min( 1f, time / (float) fadeDuration );
        int alpha = (int) lerp( 0, 255, progress );
        // Scales the animation alpha by the overlay's own alpha; for example 255 with an overlay
        // alpha of 0x7f gives (255 * 127) >> 8 = 126.
        alpha = ( alpha * ( overlayColor >>> 24 ) ) >> 8;
        int color = ( alpha << 24 );
        canvas.drawColor( color );

        float zoom = lerp(zoomScale, 1, progress);
        // Child index of the first card on the default screen's page.
        int screenId = PreviewFrame.defaultScreen - PreviewFrame.defaultScreen % cardsPerPage;
        int count = getChildCount();
        int last = Math.min(screenId + columns * rows, count);
        int currX = 0;
        int currY = 0;
        int prevX = 0;
        int prevY = 0;
        
        int saved = canvas.save();
        canvas.scale( zoom, zoom, pivotX, pivotY );
        for (int i = screenId; i < last; i++)
        {
        	
            View card = getChildAt( i );
            currX = card.getLeft();
            currY = card.getTop();
            // card should be draw relative to previous position to handle correctly scroll position
            // draw in -currX -> +currX space by moving the canvas to new position with the correction
            // of previous position
            canvas.translate(currX - prevX, currY - prevY);
            prevX = currX;
            prevY = currY;
            drawCard( card, canvas );
        }
        canvas.restoreToCount( saved );
        postInvalidate();
        if (progress >= 1)
        {
        	onOverviewEntered();
        }
    }
    
    private void drawChildren(Canvas canvas)
    {
    	super.dispatchDraw(canvas);
    }
    
    /**
     * Leaving the grid, the reverse of drawOverview: the overlay fades out while the zoom grows
     * from 1 to zoomScale. The other cards on that page are hidden each frame, and draggedView is
     * drawn over them.
     */
    private void drawZoomOut( Canvas canvas, long time )
    {
        float progress = Math.min( 1f, (float) time / zoomDuration );

        int alpha = (int) lerp( 255, 0, progress );
        alpha = ( alpha * ( overlayColor >>> 24 ) ) >> 8;
        int color = ( alpha << 24 );
        canvas.drawColor( color );
	        
	        
        float zoom = lerp( 1, zoomScale, progress );

        // First child index of the zooming card's page; the loop hides every other card up to the
        // next page start or the child count.
        final int currentPageStart = zoomChildIndex - zoomChildIndex % cardsPerPage;
        final int nextPageStart = currentPageStart + cardsPerPage;
        final int end = Math.min(nextPageStart, getChildCount());

        final int saved = canvas.save();
        canvas.scale( zoom, zoom, pivotX, pivotY );
        canvas.save();
        for (int i = currentPageStart; i < end; i++)
        {
        	if (i != zoomChildIndex)
        	{
        		getChildAt(i).setVisibility( INVISIBLE );
        	}
        }
        canvas.restore();
        if (draggedView != null)
        {
        	// Undoes the thumbnail factor so draggedView, a full-size view, starts at thumbnail
        	// size and ends at real size. With scale 0.25 and zoomScale 4, the net factor goes
        	// from 0.25 at the start to 4 * 0.25 = 1 at the end.
        	canvas.scale(1/zoomScale, 1/zoomScale, pivotX, pivotY);
        	// this is already at right position, just transform with scroll position
        	canvas.translate(getScrollX(),0);
            draggedView.draw(canvas);
        }
        
        canvas.restoreToCount( saved );
        // The last frame ends the transition and stops requesting redraws.
        if (progress >= 1f)
        {
            finishTransition();
        }
        else
        {
            postInvalidate();
        }
    }
    
    /**
     * Source rect for a card sliding in drawScroll: the bounds of the next child, or when there is
     * none, a cell computed next to this card. For example the last child at index 8 with 9 per
     * page gives a rect just right of it at top 0.
     */
    private RectF getNextCardBounds( View view )
    {
        RectF bounds;
        int childIndex = indexOfChild( view );
        if ( childIndex + 1 < getChildCount() )
        {
            View nextChild = getChildAt( childIndex + 1 );
            bounds = new RectF( nextChild.getLeft(), nextChild.getTop(), nextChild.getRight(), nextChild
                    .getBottom() );
        }
        else if ( ( childIndex + 1 ) % cardsPerPage == 0 )
        {
            final int left = view.getRight();
            bounds = new RectF( left, 0, left + view.getWidth(), 0 + view.getHeight() );
        }
        else if ( ( childIndex + 1 ) % rows == 0 )
        {
            final int top = view.getBottom();
            bounds = new RectF( 0, top, 0 + view.getWidth(), top + view.getHeight() );
        }
        else
        {
            final int left = view.getLeft() + view.getWidth();
            bounds = new RectF( left, view.getTop(), left + view.getWidth(), view.getTop() + view.getHeight());
        }
        return bounds;
    }
    
    /**
     * Destination of a card in drawReorder: the dragged card goes to the cell of the child at
     * dragToIndex, and cards in between go to their neighbour's cell toward the side the drag left
     * from. If that neighbour is missing, the card's own bounds are kept.
     */
    private RectF getSlotBounds(View ejected, int index) 
    {
		RectF result = new RectF(ejected.getLeft(), ejected.getTop(), 
				ejected.getRight(), ejected.getBottom());
		// should not be new slot, it should be where the view move to
		View slot;
		if (index == dragFromIndex)
		{
			slot = getChildAt(dragToIndex);
		}
		else if (dragFromIndex > dragToIndex)
		{
			slot = getChildAt(index + 1);
		}
		else
		{
			slot = getChildAt(index - 1);
		}
		if (slot != null)
		{
			result.left = slot.getLeft();
			result.top = slot.getTop();
			result.right = slot.getRight();
			result.bottom = slot.getBottom();
		}
		return result;
	}
    
    /**
     * Ease-out cubic interpolation: s + (e - s) * (1 - (1 - t)^3). t 0 gives s, t 1 gives e, and t
     * 0.5 is already 87.5 percent of the way.
     */
    static float lerp( float s, float e, float t )
    {
        float t1 = 1 - t;
        return s + ( ( e - s ) * ( 1 - t1 * t1 * t1 ) );
    }
    
    @Override
    public void addView( View child )
    {
        if ( child instanceof CardLayout )
        {
            super.addView( child );
            // Pointing insertIndex past the last child keeps drawScroll from shifting anything
            // until removeCard sets it.
            insertIndex = getChildCount();
        }
        else
        {
            throw new IllegalArgumentException( "A Sense Workspace can only have CardLayout children." );
        }
    }
    
    @Override
    public void addView( View child, int index )
    {
        if ( child instanceof CardLayout )
        {
            super.addView( child, index );
            insertIndex = getChildCount();
        }
        else
        {
            throw new IllegalArgumentException( "A Sense Workspace can only have CardLayout children." );
        }
    }
    

    // 拦截横向滑动，交给滚屏处理
    @Override
    public boolean onInterceptTouchEvent( MotionEvent ev )
    {
        // A locked view claims every event so the cards below get none during the zoom.
        if ( touchLocked )
        {
            return true;
        }
        
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // Once dragging, every later move is claimed for the pager.
        if ( action == MotionEvent.ACTION_MOVE && touchMode != MODE_NONE )
        {
            return true;
        }

        float x = ev.getX();
        
        switch ( action )
        {
            case MotionEvent.ACTION_DOWN:
                touchDownX = x;
                touchMode = MODE_NONE;
                break;
                
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchMode = MODE_NONE;
                // An up or cancel clears the pressed look left on a long-pressed card.
                if ( pendingCard != null )
                {
                	pendingCard.resetBackground();
                	pendingCard = null;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if ( touchMode != MODE_PINCH )
                {
                    int length = (int) Math.abs( x - touchDownX );
                    if ( length > touchSlop )
                    {
                        touchMode = MODE_DRAG;
                        
                        // The pager gets 0, the value of MotionEvent.ACTION_DOWN, as the action
                        // for the move that started the drag.
                        pager.onTouchEvent( ev, 0 );
                    }
                }
                break;
        }
        
        return touchMode != MODE_NONE;
    }
 
    /**
     * Every event reaches the pager with its own action; any event other than a down clears the
     * pending card's pressed look.
     */
    @Override
    public boolean onTouchEvent( MotionEvent ev )
    {
        if ( touchLocked )
        {
            return true;
        }

        int action = ev.getAction();
        
        boolean s = pager.onTouchEvent(ev, action);
        if (action != MotionEvent.ACTION_DOWN && pendingCard != null)
	    {
        	pendingCard.resetBackground();
        	pendingCard = null;
	    }
        return s;
    }
    
    @Override
    public void computeScroll()
    {
        // Drives the pager's scroll animation on each frame.
        pager.computeScrollOffset();
    }
    
    public boolean hasNextPage()
    {
        return getCurrentPage() < ( getPageCount() - 1 );
    }
    
    public boolean hasPrevPage()
    {
        return getCurrentPage() > 0;
    }
    
    /**
     * Does nothing on the last page, and scrollToPage ignores the call while the pager is still
     * moving.
     */
    public final void nextPage()
    {
        int currentPage = getCurrentPage();
        if ( currentPage < getPageCount() - 1 )
        {
            currentPage++;
            scrollToPage( currentPage );
        }
    }
    
    public final void previousPage()
    {
        int currentPage = getCurrentPage();
        if ( currentPage > 0 )
        {
            currentPage--;
            scrollToPage( currentPage );
        }
    }
    
    /**
     * Bounds of the current page's non-GONE cards, converted to page-relative coordinates by
     * subtracting page * width; for example on page 1 with width 480, a card at left 500 gives 20.
     */
    public List getVisibleRects()
    {
        List rects = new ArrayList();
        final int page = pager.getCurrentScreen();
        final int cid = page * cardsPerPage;
        final int cidEnd = Math.min( cid + cardsPerPage, getChildCount() );
        final int pageWidth = getWidth() * page;
        for ( int i = cid; i < cidEnd; i++ )
        {
            CardLayout card = (CardLayout) getChildAt( i );
            if ( card.getVisibility() == View.GONE )
            {
                continue;
            }
            int left = card.getLeft() - pageWidth;
            int right = card.getRight() - pageWidth;
            rects.add( new Rect( left, card.getTop(), right, card.getBottom() ) );
        }
        return rects;
    }
    
    /**
     * Removes the first type 1 child and lowers cardCount. needsRefresh is set even if no such
     * card exists, so isDirty reports true until addNewCard or reset clears it.
     */
    public void removeAddCard()
    {
        needsRefresh = true;
        final int count = getChildCount();
        for ( int i = 0; i < count; i++ )
        {
            CardLayout child = (CardLayout) getChildAt( i );
            // 类型1为添加屏幕的卡片
            if ( child.getType() == 1 )
            {
                removeView( child );
                cardCount--;
                break;
            }
        }
        
        notifyPageChanged();
    }
    
    public void showCard( int key )
    {
        if ( getChildAt( key ) != null )
        {
            getChildAt( key ).setVisibility( View.VISIBLE );
        }
    }
    
    /**
     * An animStartTime of 200 makes the next frame's elapsed time the uptime minus 200, far beyond
     * the 200 ms reorder, so a running reorder finishes on that frame; restoreHidden makes the
     * moved card visible again after the next layout.
     */
    public void endReorder()
    {
    	if (state == REORDERING)
    	{
    		animStartTime = 200;
    		restoreHidden = true;
    	}
        touchMode = MODE_NONE;
        pager.abortAnimation();
        postInvalidate();
    }
    
    /**
     * Appends a type 1 card only while there are fewer than 9 children and the last child is not
     * type 1 already, so repeated calls never stack them.
     */
    public void addNewCard()
    {
        final int count = getChildCount();
        if ( count < 9 )
        {
            needsRefresh = false;
        	int child = getChildCount();
            if ( child > 0 )
            {
            	CardLayout lastView = (CardLayout) getChildAt( child -1 );
                if ( lastView.getType() != 1 )
                {
                     addBlankCard();
                     cardCount++;
                }
            }
            else
            {
                addBlankCard();
                cardCount++;
            }
            notifyPageChanged();
        }
    }

    /**
     * Reading the page also syncs the cached currentPage.
     */
    public int getCurrentPage()
    {
        currentPage = pager.getCurrentScreen();
        return currentPage;
    }
    
    /**
     * which is a position within the current page; its column is which % rows and its row which /
     * rows. For example which 4 with 3 rows gives column 1, row 1, at leftPadding + cellWidth +
     * cardPaddingX and topPadding + cellHeight + cardPaddingY. Returns null past the last child.
     */
    public Rect getCardRect(int which)
    {
    	final int currentPage = getCurrentPage();
        final int key = currentPage * cardsPerPage + which;
        if ( key < getChildCount() )
        {
            return ((CardLayout) getChildAt( key )).expandAt( leftPadding +  ( cellWidth + cardPaddingX )
                    * ( which % rows ), topPadding + ( cellHeight + cardPaddingY ) * ( which / rows ) );
        }
        else
        {
            return null;
        }
    }
    
	/**
	 * Here and in the three methods after it, screen is a position on the pager's page, turned
	 * into a child index the same way; indices past the last child are ignored.
	 */
	public void refreshCard(int screen) {
		int offset = getCurrentPage() * cardsPerPage + screen;
		if (offset < getChildCount()) {
			CardLayout card = (CardLayout) getChildAt(offset);
			if (card != null) {
				card.collapse();
			}
		}
	}
	
	public boolean isAddCard(int screen) {
		int offset = getCurrentPage() * cardsPerPage + screen;
		if (offset < getChildCount()) {
			CardLayout card = (CardLayout) getChildAt(offset);
			if (card != null) {
				return card.getType() == 1;
			}
		}
		return false;
	}

    public void focusCard(int which)
    {
        final int key = getCurrentPage() * cardsPerPage + which;
        if (key < getChildCount())
        {
            CardLayout card = (CardLayout) getChildAt(key);
            if (card != null)
            {
            	card.showNormalBackground();
            }
        }
    }
    
    public void releaseCard(int which)
    {
        final int key = getCurrentPage() * cardsPerPage + which;
        if (key < getChildCount())
        {
            CardLayout card = (CardLayout) getChildAt(key);
            if (card != null)
            {
            	card.showAddBackground();
            }
        }
    }
    
    /**
     * Uses the cached currentPage without asking the pager, so it agrees with the visible page
     * only after getCurrentPage or onPageSelected has run.
     */
    public final int toChildIndex(int which)
    {
        return currentPage * cardsPerPage + which;
    }
    
    /**
     * A request made while the pager is still moving is dropped, not queued.
     */
    void scrollToPage( int which )
    {
        if ( pager.isFinished() )
        {
            pager.gotoScreen( which, scrollDuration, false );
        }
    }
    
    /**
     * Tears the grid down for reuse: drops the drawables shared by all cards, cancels each card
     * and detaches it from this view, removes the children, and restores touch, background and
     * counters. loadCardImages must run again before cards are drawn.
     */
    public void reset()
    {
    	// 释放卡片共用的图片资源
    	CardLayout.normalBackground = null;
    	CardLayout.activeBackground = null;
    	CardLayout.dragBackground = null;
    	CardLayout.normalImage = null;
    	CardLayout.checkedImage = null;
    	CardLayout.addBackground = null;
    	CardLayout.pressedBackground = null;
    	CardLayout.expandAnimation = null;
    	CardLayout.collapseAnimation = null;
    	CardLayout.hintDrawable = null;
    	CardLayout.altHintDrawable = null;
    	
        disableDrawingCache();
        defaultCard = null;
        pendingCard = null;
        draggedView = null;
        final int count = getChildCount();
        for ( int i = 0; i < count; i++ )
        {
            CardLayout child = (CardLayout) getChildAt( i );
            child.cancel();
            // 删除对CardLayout的强引用
            child.setListener( (CardLayoutCallback) null );
        }
        // 删除对CardLayout的强引用
        removeAllViews();
        
        if (touchLocked)
        {
            resumeTouch();
        }
        setBackgroundColor(overlayColor);

        state = IDLE;
        currentPage = 0;
        needsRefresh = false;
        insertIndex = -1;
        zoomChildIndex = -1;
    }
    
    @Override
    public void onCardSelected( CardLayout card, int type )
    {
        // Events are ignored until a listener is set.
        if ( card == null || listener == null )
        {
            return;
        }

        switch ( type )
        {
            case 1:
            	// Setting the default screen is refused while the screen lock setting is on.
            	if (!GOLauncherApp.getSettingsManager().getScreenSettingInfo().mLockVal)
            		selectCard(card);
                break;
            
            case 3:
                listener.onScrollStart( card.getId() );
                break;
                
            case 4:
                tryAddScreen();
                break;
            case 5:
            	// While not editable a drag cannot start: the card's pressed look is reset and a
            	// loading message is shown.
            	if ( !editable )
                {
                    card.resetBackground();
                    showToast( R.string.loading_screen );
                    break;
                }
            	else
            	{
            		pendingCard = card;
            		// The dragged card is hidden in place and the listener gets its child index.
            		card.setVisibility(INVISIBLE);
            		listener.onItemChanged(indexOfChild(pendingCard));
            	}
            	break;
            case 6:
            	pendingCard = card;
            	break;
        }
    }
    
    private boolean hasRoom()
    {
        // True up to and including 9 children.
        return ( getChildCount() <= 9 );
    }
    
    void tryAddScreen()
    {
        if ( !hasRoom() || !listener.isReady())
        {
            return;
        }
        addScreen();
    }
    
    /**
     * Removes a screen card and animates the rest into place. The last remaining card cannot be
     * removed. If the removed card was checked or active, child 0 takes over that role. SHIFTING
     * then slides the following cards from the removed card's id onward, and dropping to 8
     * children asks addNewCard for a type 1 card.
     */
    void removeCard(CardLayout child)
    {
        if ( child == null )
        {
            return;
        }
        if ( getChildCount() > 1 )
        {
            listener.setPage( child.getId() );
            // 释放掉对子组件的直接引用
            child.release();
            removeView( child );
            notifyPageChanged();
            if (child.isChecked())
            {
            	CardLayout checked = (CardLayout) getChildAt( 0 );
                checked.setChecked( true );
                defaultCard = checked;
                listener.onPageSelected( 0 );
            }
            if ( child.isActive() )
            {
                CardLayout active = (CardLayout) getChildAt( 0 );
                active.setActive( true );
                listener.onScrollEnd( 0 );
            }
            pager.abortAnimation();
            // drawScroll slides the cards whose id is at least this value.
            insertIndex = child.getId();
            state = SHIFTING;
            animStartTime = 0;
            setCardCount(getChildCount());
            
            postInvalidate();
        }
        else
        {
            showToast( R.string.no_less_screen );
        }
        if ( getChildCount() == 8 )
        {
            addNewCard();
            updateDropY();
        }
    }
    
    void selectCard(CardLayout card)
    {
    	if (card != null)
    	{
	        if ( defaultCard != null )
	        {
	            defaultCard.setChecked( false );
	        }
	        card.setChecked( true );
	        defaultCard = card;
	        listener.onPageSelected( defaultCard.getId() );
    	}
    }
    
    /**
     * Inserts a new type 2 card before the last child. When that makes 10 children, hasRoom fails,
     * a toast is shown and the type 1 card is removed; for example 8 screens plus the type 1 card
     * become 9 screens.
     */
    void addScreen()
    {
        CardLayout card = new CardLayout( getContext(), 2, null, true );
        card.setListener( this );
        card.setPositioner( cardDataSource );
        addView( card, getChildCount() - 1 );
        setCardCount(getChildCount());
        notifyPageChanged();
        if ( !hasRoom() )
        {
            CellUtils.showToast( R.string.no_more_screen, getContext() );
            removeAddCard();
        }
        updateDropY();
    }
    
    /**
     * getPageCount is called for its side effect of refreshing pageCount before the listener reads
     * it.
     */
    private void notifyPageChanged()
    {
        if ( listener != null )
        {
            getPageCount();
            listener.setCellSize( currentPage, pageCount );
        }
    }
    
    void addBlankCard()
    {
        CardLayout card = new CardLayout( getContext(), 1, null, false );
        card.setListener( this );
        card.setPositioner( cardDataSource );
        addView( card );
    }
    
    /**
     * Loads the drawables every card shares. The button's intrinsic size feeds bottomGap and
     * button placement at the next updateMetrics. On OutOfMemoryError the loads not reached keep
     * their previous values and memory is released.
     */
    public void loadCardImages()
    {
        if ( cardDataSource != null )
        {
        	// 加载卡片共用的图片资源
        	try{
	            CardLayout.activeBackground = cardDataSource.getCurrScreenBorderLight();
	            CardLayout.normalBackground = cardDataSource.getScreenBorder();
	            CardLayout.checkedImage = cardDataSource.getHomeButtonLight();            
	            CardLayout.normalImage = cardDataSource.getNotHomeButton();
	            CardLayout.addBackground = cardDataSource.getAddScreen();
	            CardLayout.pressedBackground = cardDataSource.getFocusAddScreen();
	            CardLayout.dragBackground = cardDataSource.getDragScreenBorder();
	            CardLayout.altHintDrawable = cardDataSource.getNoRoomAddScreenLight();
	            CardLayout.hintDrawable = cardDataSource.getNoRoomAddScreen();
	            if ( CardLayout.normalImage != null )
	            {
	                CardLayout.buttonWidth = CardLayout.normalImage.getIntrinsicWidth();
	                CardLayout.buttonHeight = CardLayout.normalImage.getIntrinsicHeight();
	            }
        	}
        	catch (OutOfMemoryError e)
        	{
        		e.printStackTrace();
        		NativeHeapMonitor.releaseMemory();
        	}
        }
    }
    
    public void setState(int state)
    {
        this.state = state;
    }

    /**
     * Prepares the zoom between a slot and the full screen: it finds the slot's screen-image
     * position, moves the pager to its page, and solves a pivot so that scaling by zoomScale about
     * it maps the thumbnail onto the screen. For example which 13 with 9 per page gives page 1 and
     * offset 4, so x = screenWidth + leftPadding + (cellWidth + cardPaddingX) + leftGap. With
     * scale 0.25, zoomScale is 4.
     */
    void animateToSlot( int which )
    {    	
        int pageIndex = which / cardsPerPage;
        int offset = which % cardsPerPage;
        int row = offset  % rows;
        int col = offset / rows;
        final int x = screenWidth * pageIndex + leftPadding + dragOffsetX + (cellWidth + (cardPaddingX))* row + leftGap;
        final int y = topPadding + dragOffsetY + (cellHeight + (cardPaddingY)) * col + topGap;
        pager.setCurrentScreen( pageIndex );

        float sx = getScrollX();
        float sy = getScrollY();

        pivotX = ScreenAnimations.solvePivotX( x, scaledWidth, sx, screenWidth );
        pivotY = ScreenAnimations.solvePivotY( y, scaledHeight, sy, screenHeight );
        zoomScale = 1 / scale;
        animStartTime = 0;
    }
    
    /**
     * Builds caches only for the default screen's page, the cards drawOverview draws.
     */
    public void refreshCurrentPage()
    {
        int page = PreviewFrame.defaultScreen;
        int offset = page - page % cardsPerPage;
        int offsetEnd = Math.min( offset + cardsPerPage, getChildCount() );
        while ( offset < offsetEnd )
        {
            CardLayout card = (CardLayout) getChildAt( offset );
            card.ensureDrawingCache();
            offset++;
        }
    }
    
    public void refreshAllCards()
    {
        int page = getChildCount() - 1;
        while ( page >= 0 )
        {
            CardLayout card = (CardLayout) getChildAt( page );
            card.ensureDrawingCache();
            page--;
        }
    }
    
    public void disableDrawingCache()
    {
        int page = 0;
        int count = getChildCount();
        while ( page < count )
        {
            CardLayout card = (CardLayout) getChildAt( page );
            card.setDrawingCacheEnabled( false );
            page++;
        }
    }
    
    /**
     * Turning editing on refreshes each card's empty state and rebuilds its drawing cache; turning
     * it off only blocks new drags in onCardSelected.
     */
    public void setEditable( boolean editable )
    {
        this.editable = editable;
        if ( this.editable )
        {
            int page = 0;
            int count = getChildCount();
            while ( page < count )
            {
            	CardLayout card = (CardLayout) getChildAt( page );
                card.updateEmptyState();
                card.postInvalidate();
                card.destroyDrawingCache();
                card.buildDrawingCache( true );
                page++;
            }
        }
    }
    
	@Override
	public boolean isCardScrollable() {
		return editable;
	}
    
    /**
     * A toast that fails for lack of memory is skipped after memory is released.
     */
    void showToast( int resId )
    {
        try
        {
            String msg = getContext().getString( resId );            
            ToastMaker.makeText( getContext(), msg, 0 ).show();
        }
        catch ( OutOfMemoryError e )
        {
            NativeHeapMonitor.releaseMemory();
        }
    }
	public void onResume() {
		
	}

	public void onDetach() 
	{
		
	}
	
	@Override
	public void checkFocus() 
	{
		BaseFrame baseFrame = GoLauncher.getTopFrame();
		if (baseFrame != null && baseFrame.getId() == 18000)
		{
			GoLauncher.sendMessage( this, GoLauncher.ID, 201, 18000, null, null);	
		}
		// A focused card loses focus when the pager's page differs from the cached currentPage.
		View focusedView = getFocusedChild();
		if (focusedView != null)
		{
			if (pager.getCurrentScreen() != currentPage)
			{
				focusedView.clearFocus();
			}
			
		}
	}

	@Override
	public void onPageScroll(int toPage, int toOffset) 
	{
		
	}

	/**
	 * Pager callback after a page change: it updates the cached page and reports it with the
	 * stored pageCount.
	 */
	@Override
	public void onPageSelected(int toPage, int outOfTotal) 
	{
		currentPage = toPage;
		if (listener != null)
		{
			listener.setCellSize(toPage, pageCount);
		}
	}

	@Override
	public void onScrollStateChanged(int state) 
	{
		
	}

	public int getPageCount() {
		// Ceiling division: 10 children with 9 per page make 2 pages, and 0 children make 0.
		pageCount = (getChildCount() + cardsPerPage -1) / cardsPerPage;
		return pageCount;
	}

	/**
	 * The pager is resized first, then the metrics are recomputed, then the drop band, which
	 * depends on the new cellHeight.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		pager.setSize(w, h);
		updateMetrics(w, h, 0);
		
		updateDropY();
	}
	
	/**
	 * Ends the overview animation: restores the overlay background, caches every card, locks the
	 * listener, syncs the pager and returns to IDLE. When the tutorial is due and the
	 * "sensetutorial" preference is still true, it starts the guide and writes false, so it is
	 * shown once; outside full screen it also sets tipShown.
	 */
	void onOverviewEntered()
    {
        setBackgroundColor( overlayColor );
        refreshAllCards();
        listener.setLocked( true );
        pager.setScreenCount( getPageCount() );
        pager.setCurrentScreen( currentPage );
        state = IDLE;
        if (!PreviewFrame.isExiting())
        {
            PreviewFrame.setExiting(false);
        	if (StatisticsFlags.needShowTutorial)
        	{
        		StatisticsFlags.needShowTutorial = false;
        		SharedPreferences preferences = getContext().getSharedPreferences("tutorial", Context.MODE_PRIVATE);
        		if (preferences.getBoolean("sensetutorial", true))
        		{
        			if (!FullScreenController.isFullScreenEnabled())
        			{
        				GoLauncher.sendMessage(this, GoLauncher.ID, 1040, -2, Boolean.valueOf(true), null);
        				tipShown = true;
        			}
        			TutorialGuideController.setGuideType(TutorialGuideController.TUTORIAL_SENSE);
            		GoLauncher.sendMessage(this, GoLauncher.ID, 200, 18000, null, null);
            		GoLauncher.sendMessage(this, 18000, 5029, currentPage, null, null);
            		
            		SharedPreferences.Editor edit = preferences.edit();
            		edit.putBoolean("sensetutorial", false);
            		edit.commit();
        		}
        	}
        }
    }

	/**
	 * A null config leaves the scroll settings unchanged.
	 */
	void applyConfig(ScreenEffectInfo config)
    {
        if ( config != null )
        {
            scrollDuration = config.getElasticityDuration();
            pager.setDuration( scrollDuration );
            pager.setBackSpeedLevel( config.getBackSpeedLevel() );
        }
    }

	@Override
	public PageScroller getPager() {
		return pager;
	}

	@Override
	public void setPager(PageScroller scroller) {
		pager = scroller;
	}

	int getZoomDuration() {
		return zoomDuration;
	}
	
	public void setExtras( Bundle bundle ) {
		this.extras = bundle;
	}
	
	public void setCardData( ArrayList data ) {
		this.cardData = data;
	}

	/**
	 * True after removeAddCard until addNewCard or reset clears it.
	 */
	public boolean isDirty() 
	{
		return needsRefresh;
	}
}
