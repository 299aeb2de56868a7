/*
 * The message comes only from the layout's android:text, the padding is 16 dp with half that at
 * the bottom, and the buttons carry the platform's cancel and ok labels; a click whose action was
 * never set does nothing.
 */
package com.cesar.materialcomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stand-in for com.cesar.materialcomponents's Banner (not served): a message (the layout's android:text) above a row of a
 * left and a right button, each running the action set for it. The buttons stay hidden until showButtons; dismiss hides
 * the banner.
 */
public class Banner extends LinearLayout {

    private final TextView messageView;
    private final LinearLayout buttonRow;
    private final Button leftButton;
    private final Button rightButton;
    private Function0<Unit> leftAction;
    private Function0<Unit> rightAction;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding / 2);

        messageView = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        messageView.setText(a.getText(0));
        a.recycle();
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        buttonRow = new LinearLayout(context);
        buttonRow.setGravity(Gravity.END);
        leftButton = new Button(context);
        leftButton.setText(android.R.string.cancel);
        leftButton.setOnClickListener(v -> run(leftAction));
        rightButton = new Button(context);
        rightButton.setText(android.R.string.ok);
        rightButton.setOnClickListener(v -> run(rightAction));
        buttonRow.addView(leftButton);
        buttonRow.addView(rightButton);
        buttonRow.setVisibility(GONE);
        addView(buttonRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static void run(Function0<Unit> action) {
        if (action != null) {
            action.invoke();
        }
    }

    public void setLeftButtonAction(Function0<Unit> action) {
        leftAction = action;
    }

    public void setRightButtonAction(Function0<Unit> action) {
        rightAction = action;
    }

    /** Shows the banner with its buttons. */
    public void showButtons() {
        buttonRow.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /** Hides the banner and its buttons. */
    public void dismiss() {
        buttonRow.setVisibility(GONE);
        setVisibility(GONE);
    }
}
