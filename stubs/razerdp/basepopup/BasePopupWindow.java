// Stand-in for BasePopupWindow 2.x (razerdp.basepopup, not served by any registry here): wraps an android.widget.PopupWindow
// that shows the subclass's content view centred over the activity's decor view, on a dimmed background; a touch outside
// the content or the back key dismisses it.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context context;
    private final FrameLayout root;
    private final View contentView;
    private final PopupWindow popupWindow;

    public BasePopupWindow(Context context) {
        this.context = context;
        this.root = new FrameLayout(context);
        root.setBackgroundColor(0x80000000);
        // Called right away, so subclasses can look up their views just after super(context).
        this.contentView = onCreateContentView();
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            FrameLayout.LayoutParams flp;
            if (lp instanceof FrameLayout.LayoutParams) {
                flp = (FrameLayout.LayoutParams) lp;
            } else if (lp != null) {
                flp = new FrameLayout.LayoutParams(lp.width, lp.height);
            } else {
                flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (flp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
                flp.gravity = Gravity.CENTER;
            }
            root.addView(contentView, flp);
        }
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !insideContent(event)) {
                    dismiss();
                }
                return true;
            }
        });
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setClippingEnabled(false);
    }

    public abstract View onCreateContentView();

    /** Inflates the layout that becomes the content view, keeping its XML layout parameters. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, root, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    /** true: the popup resizes above the soft keyboard; false: the keyboard does not move it. */
    public void setAdjustInputMethod(boolean adjust) {
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(adjust
                ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /** Shows the popup over the activity's window; waits until that window is attached if it is not yet. */
    public void showPopupWindow() {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || popupWindow.isShowing()) {
            return;
        }
        final View decor = activity.getWindow().getDecorView();
        if (decor.getWindowToken() == null) {
            decor.post(new Runnable() {
                @Override
                public void run() {
                    showPopupWindow();
                }
            });
            return;
        }
        popupWindow.showAtLocation(decor, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private boolean insideContent(MotionEvent event) {
        if (contentView == null) {
            return false;
        }
        Rect rect = new Rect();
        contentView.getHitRect(rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
