/*
 * A single-line text view that cycles through a list of strings. setTextContent copies the list
 * and, when it holds more than one entry, schedules the switcher runnable every three seconds.
 * Each run animates progress from 0 to 1 over 300 ms while onDraw slides the current and next
 * strings upward; at the end, index advances and the plain text is updated. Scheduling follows
 * window attachment, and the identity of the lists field tells a running animation whether its
 * list is still current.
 */
package app.zalletix.a15656.view.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向轮播的文字：每隔几秒向上滚出当前一条、滚入下一条。设了回调时，点击报告当前一条的下标。
 */
public class VerticalSwitchTextView extends TextView {

    public interface VerticalSwitchTextViewCbInterface {
        void showNext(int index);

        void onItemClick(int index);
    }

    private static final long SWITCH_INTERVAL = 3000;
    private static final long SWITCH_DURATION = 300;

    private List<String> lists = new ArrayList<>();
    private int index;
    private float progress;
    private VerticalSwitchTextViewCbInterface cbInterface;

    private final Runnable switcher = new Runnable() {
        @Override
        public void run() {
            // Captures the list this animation belongs to. setTextContent always installs a new
            // list object, so a mismatch means the content was replaced and the animation stops
            // without touching index.
            final List<String> animList = lists;
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(SWITCH_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animList != lists) {
                        animation.cancel();
                        return;
                    }
                    progress = (Float) animation.getAnimatedValue();
                    // The final update carries 1 and completes the switch: progress returns to 0,
                    // so onDraw goes back to normal drawing. For example, with three strings and
                    // index 2, the next index is (2 + 1) % 3 = 0.
                    if (progress >= 1f) {
                        progress = 0f;
                        index = (index + 1) % lists.size();
                        setText(lists.get(index));
                        if (cbInterface != null) {
                            cbInterface.showNext(index);
                        }
                    }
                    invalidate();
                }
            });
            animator.start();
            // Reschedules itself, so a switch starts every 3000 ms, with the 300 ms slide inside
            // that gap.
            postDelayed(this, SWITCH_INTERVAL);
        }
    };

    public VerticalSwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setCbInterface(VerticalSwitchTextViewCbInterface cbInterface) {
        this.cbInterface = cbInterface;
    }

    public void setTextContent(List<String> content) {
        // Removing the pending runnable first keeps only one switch chain alive, however often the
        // content is set.
        removeCallbacks(switcher);
        // Always a new list, even for the same input, which the animator's identity check relies
        // on; null becomes empty and shows no text.
        lists = content != null ? new ArrayList<>(content) : new ArrayList<String>();
        index = 0;
        progress = 0f;
        setText(lists.isEmpty() ? "" : lists.get(0));
        startSwitch();
    }

    private void startSwitch() {
        // With zero or one string there is nothing to switch to, so nothing is posted.
        if (lists.size() > 1) {
            postDelayed(switcher, SWITCH_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first prevents a second chain when one is still pending as the view is attached
        // again.
        removeCallbacks(switcher);
        startSwitch();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(switcher);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean performClick() {
        // With a callback and at least one string, the click is reported as the current index and
        // consumed. super.performClick, and with it any ordinary click listener, is then skipped.
        if (cbInterface != null && !lists.isEmpty()) {
            cbInterface.onItemClick(index);
            return true;
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Outside a slide, the TextView draws its own text, which holds the current string.
        if (progress <= 0f || lists.size() < 2) {
            super.onDraw(canvas);
            return;
        }
        // 滚动中：当前一条向上移出，下一条从下方移入
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // For example, a height of 40 px at progress 0.5 gives an offset of 20: the current string
        // sits 20 px above its baseline and the next one 20 px below it.
        float offset = progress * getHeight();
        float baseline = getBaseline();
        String current = TextUtils.ellipsize(lists.get(index), paint, width, TextUtils.TruncateAt.END).toString();
        String next = TextUtils.ellipsize(lists.get((index + 1) % lists.size()), paint, width, TextUtils.TruncateAt.END).toString();
        canvas.save();
        // The clip keeps the parts of both strings that have moved past the view's edges from
        // being drawn.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.drawText(current, getCompoundPaddingLeft(), baseline - offset, paint);
        canvas.drawText(next, getCompoundPaddingLeft(), baseline - offset + getHeight(), paint);
        canvas.restore();
    }
}
