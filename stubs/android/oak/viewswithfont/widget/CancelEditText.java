// Stand-in for oak.viewswithfont.widget.CancelEditText (oak Android library): an EditText in the app:oakFont font with a clear button.
package oak.viewswithfont.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import oak.viewswithfont.R;

/**
 * The cancel drawable (app:oakCancelDrawable, or else the right/end compound drawable of the
 * layout) sits on the right while the field holds text. Tapping it clears the text and tells the
 * {@link TextCancelListener}. The left/start compound drawable stays as the layout sets it.
 */
public class CancelEditText extends AppCompatEditText {

    /**
     * Told when the user clears the text with the cancel drawable.
     */
    public interface TextCancelListener {
        void onTextCanceled();
    }

    private Drawable mCancelDrawable;
    private TextCancelListener mTextCancelListener;
    private boolean mCancelPressed;

    public CancelEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public CancelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CancelEditText, defStyleAttr, 0);
        mCancelDrawable = a.getDrawable(R.styleable.CancelEditText_oakCancelDrawable);
        a.recycle();
        FontAttrs.apply(this, attrs, R.styleable.CancelEditText, R.styleable.CancelEditText_oakFont,
                defStyleAttr);

        Drawable[] drawables = getCompoundDrawables();
        Drawable[] relative = getCompoundDrawablesRelative();
        Drawable left = drawables[0] != null ? drawables[0] : relative[0];
        Drawable right = drawables[2] != null ? drawables[2] : relative[2];
        if (mCancelDrawable == null) {
            mCancelDrawable = right;
        }
        if (mCancelDrawable != null && mCancelDrawable.getBounds().isEmpty()) {
            mCancelDrawable.setBounds(0, 0, mCancelDrawable.getIntrinsicWidth(),
                    mCancelDrawable.getIntrinsicHeight());
        }
        if (left != null && left.getBounds().isEmpty()) {
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
        }
        setCompoundDrawables(left, drawables[1], null, drawables[3]);
        updateCancelDrawable(getText());

        // Added before any caller's watcher, so the cancel drawable is in place by the time the
        // callers' onTextChanged runs.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCancelDrawable(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setTextCancelListener(TextCancelListener listener) {
        mTextCancelListener = listener;
    }

    private void updateCancelDrawable(CharSequence text) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = text != null && text.length() > 0 ? mCancelDrawable : null;
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    private boolean isOnCancelDrawable(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right == null) {
            return false;
        }
        int start = getWidth() - getPaddingRight() - right.getBounds().width();
        return event.getX() >= start && event.getX() <= getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCancelPressed = isOnCancelDrawable(event);
                if (mCancelPressed) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCancelPressed) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCancelPressed) {
                    mCancelPressed = false;
                    if (isOnCancelDrawable(event)) {
                        getText().clear();
                        if (mTextCancelListener != null) {
                            mTextCancelListener.onTextCanceled();
                        }
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mCancelPressed) {
                    mCancelPressed = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
