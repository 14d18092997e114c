/*
 * Robolectric tests of the coordinator behaviours and the activity stack, run inside a
 * CoordinatorLayout laid out at exactly 400 by 1000 px. Helpers add children with a given height
 * and behaviour, run measure and layout, feed nested pre-scrolls and touch events, and advance the
 * main looper so animations end. The tests cover how the offset behaviour keeps its offset, how
 * the header scrolls and flings against its content, how the contents sit under the header, how a
 * view moves over a Snackbar, and how the quick-return header and footer hide and show.
 */
package com.gun0912.library.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gun0912.library.R;
import com.gun0912.library.custom.behavior.ContentsLayoutBehavior;
import com.gun0912.library.custom.behavior.HeaderScrollBehavior;
import com.gun0912.library.custom.behavior.MoveUpwardBehavior;
import com.gun0912.library.custom.behavior.QuickReturnFooterBehavior;
import com.gun0912.library.custom.behavior.QuickReturnHeaderBehavior;
import com.gun0912.library.custom.behavior.ViewOffsetBehavior;
import com.gun0912.multimessage.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BehaviorsTest {

    /**
     * Design library views check for an AppCompat theme, so every view in these tests is created
     * from a context that carries one.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            android.support.v7.appcompat.R.style.Theme_AppCompat);
    private final CoordinatorLayout parent = new CoordinatorLayout(context);

    private View add(View child, int height, CoordinatorLayout.Behavior<?> behavior) {
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.setBehavior(behavior);
        parent.addView(child, params);
        return child;
    }

    /**
     * requestLayout comes first so that measuring again with the same specs actually re-runs
     * measurement, letting the behaviours place children afresh each time.
     */
    private void layout() {
        parent.requestLayout();
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 1000);
    }

    private void scroll(View target, int dy) {
        // The consumed array is thrown away, since only the behaviours' reaction to dy matters. A
        // positive dy scrolls the content forward, as when a finger moves up.
        parent.onNestedPreScroll(target, 0, dy, new int[2], ViewCompat.TYPE_TOUCH);
    }

    private void touch(int action, int y) {
        long time = SystemClock.uptimeMillis();
        // Event time and down time are the same, and x is fixed at 10, so only y varies between
        // calls.
        parent.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 10, y, 0));
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * first keeps running while second is already finishing, so finishAll must bring both to
     * finishing without stumbling on the one that already was.
     */
    @Test
    public void activityStackFinishesWhatItTracks() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        second.finish();
        ActivityStack.getInstance().finishAll();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void offsetSetBeforeLayoutIsKeptAcrossLayouts() {
        ViewOffsetBehavior<View> behavior = new ViewOffsetBehavior<>();
        View child = add(new View(context), 100, behavior);
        // Before any layout there is no view to move, so setOffset reports no change. The value is
        // still kept and applied at the first layout.
        assertFalse(behavior.setOffset(30));
        layout();
        assertEquals(30, child.getTop());
        // A fresh layout would normally put the child back at top 0, so this checks that the
        // stored offset is applied again.
        child.requestLayout();
        layout();
        assertEquals(30, child.getTop());
        // Setting the same offset again reports no change; a different one moves the view at once
        // and returns true.
        assertFalse(behavior.setOffset(30));
        assertTrue(behavior.setOffset(-10));
        assertEquals(-10, child.getTop());
    }

    /** A 300 px header whose 80 px fix_view stays, above a scrolling content view. */
    private ScrollHeaderLayout header() {
        ScrollHeaderLayout header = new ScrollHeaderLayout(context, null);
        header.setOrientation(ScrollHeaderLayout.VERTICAL);
        // These 220 px scroll away and only the 80 px fix_view remains, so the header can move up
        // by at most 220.
        header.addView(new View(context), ViewGroup.LayoutParams.MATCH_PARENT, 220);
        View fix = new View(context);
        fix.setId(R.id.fix_view);
        header.addView(fix, ViewGroup.LayoutParams.MATCH_PARENT, 80);
        // onFinishInflate normally runs only after inflation, so it is called by hand for a header
        // built in code.
        header.onFinishInflate();
        return header;
    }

    @Test
    public void headerScrollsUntilOnlyFixViewShowsAndFlings() {
        HeaderScrollBehavior behavior = new HeaderScrollBehavior(context, null);
        add(header(), 300, behavior);
        // The content has no behaviour, and its 3000 px child makes it scrollable within its 1000
        // px height.
        NestedScrollView content = (NestedScrollView) add(new NestedScrollView(context), 1000, null);
        View tall = new View(context);
        tall.setMinimumHeight(3000);
        content.addView(tall);
        layout();

        // A finger drag on the content moves the header first; the content scrolls only with what
        // is left at the header's clamp, and back the same way.
        touch(MotionEvent.ACTION_DOWN, 900);
        // Moving from 900 to 740 is 160 px up, taken wholly by the header, so the offset becomes
        // -160 and the content stays unscrolled.
        touch(MotionEvent.ACTION_MOVE, 740);
        assertEquals(-160, behavior.getOffset());
        assertEquals(0, content.getScrollY());
        // A further 100 px up: the header can take only 60 more before its clamp at -220, so the
        // rest goes to the content.
        touch(MotionEvent.ACTION_MOVE, 640);
        assertEquals(-220, behavior.getOffset());
        int scrolled = content.getScrollY();
        assertTrue(scrolled > 0);
        // Dragging down 100 px: the header takes all of it, from -220 to -120, and the content's
        // scroll stays put.
        touch(MotionEvent.ACTION_MOVE, 740);
        assertEquals(-120, behavior.getOffset());
        assertEquals(scrolled, content.getScrollY());
        // Dragging down 160 px: the header needs only 120 of it to reach 0, and the other 40
        // scroll the content back.
        touch(MotionEvent.ACTION_MOVE, 900);
        assertEquals(0, behavior.getOffset());
        assertEquals(scrolled - 40, content.getScrollY());

        // Its first step comes as the layout is attached, at the fling's start time, as it does on a
        // device where a fling starts in a frame's input phase.
        assertTrue(parent.onNestedPreFling(content, 0, 4000));
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(parent);
        // Two seconds of looper time lets the fling run to its end.
        idleFor(2000);
        assertEquals(-220, behavior.getOffset());
        assertTrue(content.getScrollY() > scrolled - 40);
    }

    @Test
    public void contentsArePlacedUnderTheMovingHeader() {
        ScrollHeaderLayout header = (ScrollHeaderLayout) add(header(), 300, new HeaderScrollBehavior(context, null));
        View contents = add(new View(context), ViewGroup.LayoutParams.MATCH_PARENT, new ContentsLayoutBehavior());
        layout();
        layout();
        // The contents' height is the parent's 1000 less what stays of the header once collapsed,
        // 300 - 220 = 80, which gives 920. The contents therefore still fill the screen when the
        // header is fully scrolled away.
        assertEquals(1000 - 300 + 220, contents.getMeasuredHeight());
        // Reporting the header's change places the contents directly under it, at the header's
        // bottom edge of 300.
        parent.dispatchDependentViewsChanged(header);
        assertEquals(300, contents.getTop());

        // A nested scroll of 100 on the contents moves the header up by 100, and the contents
        // follow it to a top of 200.
        parent.onStartNestedScroll(contents, contents, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
        scroll(contents, 100);
        assertEquals(200, contents.getTop());
    }

    @Test
    public void viewMovesUpOverASnackbarAndBack() {
        View child = add(new View(context), 100, new MoveUpwardBehavior());
        View snackbar = add(new Snackbar.SnackbarLayout(context), 60, null);
        layout();
        // The Snackbar counts as a dependency, so the view is lifted by the Snackbar's full height
        // of 60.
        parent.dispatchDependentViewsChanged(snackbar);
        assertEquals(-60f, child.getTranslationY(), 0f);

        // Once the Snackbar is removed, the view animates back to rest; a second of looper time
        // lets that animation end.
        parent.removeView(snackbar);
        idleFor(1000);
        assertEquals(0f, child.getTranslationY(), 0f);
    }

    @Test
    public void quickReturnViewsHideOnScrollDownAndShowOnScrollUp() {
        View header = add(new View(context), 100, new QuickReturnHeaderBehavior(context, null));
        View footer = add(new View(context), 100, new QuickReturnFooterBehavior(context, null));
        View content = add(new View(context), 1000, null);
        layout();

        assertTrue(parent.onStartNestedScroll(content, content, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        // 60 px alone leaves the header visible. After a second 60 px, both views hide, each moved
        // off by its own 100 px height in its own direction.
        scroll(content, 60);
        idleFor(500);
        assertEquals(View.VISIBLE, header.getVisibility());
        scroll(content, 60);
        idleFor(500);
        assertEquals(View.INVISIBLE, header.getVisibility());
        assertEquals(-100f, header.getTranslationY(), 0f);
        assertEquals(View.INVISIBLE, footer.getVisibility());
        assertEquals(100f, footer.getTranslationY(), 0f);

        // A scroll of just 10 px upward already brings both views back, visible and at zero
        // translation.
        scroll(content, -10);
        idleFor(500);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(0f, header.getTranslationY(), 0f);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(0f, footer.getTranslationY(), 0f);
    }
}
