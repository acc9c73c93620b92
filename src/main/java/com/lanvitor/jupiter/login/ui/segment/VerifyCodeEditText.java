/*
 * Draws a numeric code entry as a row of codeLength rounded boxes, with one character centered in
 * each, and replaces the usual EditText background, cursor and text drawing. The constructor sets
 * dp-based sizes and paints and starts a 500 ms blink loop. onSizeChanged then works out box
 * spacing and height from the view size, and onDraw uses them to place the characters, the boxes
 * and a cursor in the first empty box. onDraw and onTextChanged share the complete flag to tell an
 * OnStateChangeListener when the code becomes full or stops being full. The selection is kept
 * pinned to the end of the text.
 */
package com.lanvitor.jupiter.login.ui.segment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.appcompat.R;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import com.lanvitor.videoplayer.screen.DensityUtils2;

public class VerifyCodeEditText extends AppCompatEditText {


	private int borderColor = 0xFFC4C5CC;
	private int focusBorderColor = 0xFFE12C35;
	private int cursorColor = 0xFFE12C35;
	private int strokeWidth;
	private int cursorWidth;
	private int boxHeight;
	private int boxWidth;
	private int boxSpacing;
	private int cornerRadius;
	private int cursorRadius;
	private int cursorHeight;
	private Paint textPaint;
	private float textHeight;
	private int textBaseline;
	private Paint borderPaint;
	private Paint focusBorderPaint;
	private Paint cursorPaint;
	/**
	 * Drives the length filter, the box layout and the full check; onSizeChanged divides by
	 * codeLength - 1, so it must be at least 2.
	 */
	private int codeLength = 4;
	private RectF boxRect;
	private RectF cursorRect;
	private OnStateChangeListener stateChangeListener;
	private boolean complete = false;
	private boolean cursorOn = true;

	public VerifyCodeEditText(Context context) {
		this(context, null);
	}

	public VerifyCodeEditText(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.editTextStyle);
	}

	public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setBackground(null);
		setCursorVisible(false);
		setInputType(InputType.TYPE_CLASS_NUMBER);
		// The filter takes codeLength as it is at this point, so changing the field later does not
		// change the maximum length.
		setFilters(new InputFilter[] {new InputFilter.LengthFilter(codeLength)}); // 只允许输入4个字符
		strokeWidth = DensityUtils2.dpToPx(getContext(), 1);
		boxWidth = DensityUtils2.dpToPx(getContext(), 40);
		cornerRadius = DensityUtils2.dpToPx(getContext(), 2);
		cursorRadius = DensityUtils2.dpToPx(getContext(), 1);
		cursorWidth = DensityUtils2.dpToPx(getContext(), 2);
		cursorHeight = DensityUtils2.dpToPx(getContext(), 24);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		textPaint.setColor(getCurrentTextColor());
		textPaint.setTextSize(getTextSize());
		textPaint.setTextAlign(Paint.Align.LEFT);
		Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
		// ascent is negative, so descent - ascent is the full line height; e.g. ascent -28 and
		// descent 7 give textHeight 35 and textBaseline 28 below the top of that block. Color and
		// size are read once here, so later setTextColor or setTextSize calls do not reach
		// textPaint.
		textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
		textBaseline = (int) (textHeight - fontMetrics.descent);

		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(strokeWidth);
		borderPaint.setStyle(Paint.Style.STROKE);

		focusBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		focusBorderPaint.setColor(focusBorderColor);
		focusBorderPaint.setStrokeWidth(strokeWidth);
		focusBorderPaint.setStyle(Paint.Style.STROKE);

		cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		cursorPaint.setColor(cursorColor);
		cursorPaint.setStrokeWidth(cursorWidth);

		boxRect = new RectF();
		cursorRect = new RectF();

		setLongClickable(false); // 禁止复制粘贴

		// Every 500 ms the runnable invalidates the cursor area from the last draw, flips cursorOn
		// and posts itself again; before the first draw, cursorRect is empty.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				invalidate((int) cursorRect.left, (int) cursorRect.top, (int) cursorRect.right, (int) cursorRect.bottom);
				cursorOn = !cursorOn;
				postDelayed(this, 500);
			}
		}, 500);
	}

	public OnStateChangeListener getOnStateChangeListener() {
		return stateChangeListener;
	}

	public void setOnStateChangeListener(OnStateChangeListener stateChangeListener) {
		this.stateChangeListener = stateChangeListener;
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		setSelection(length()); //控制光标总是在最后
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// A code that is no longer full is reported as filled again once it is full, even before a redraw.
		if (complete && text.length() != codeLength) {
			complete = false;
			if (stateChangeListener != null) {
				stateChangeListener.onUnfilled(this);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w > 0 && h > 0) {
			// The row spans the full width: codeLength boxes, codeLength - 1 gaps and one stroke
			// width. E.g. w 600, strokeWidth 3, boxWidth 120 gives (600 - 3 - 480) / 3 = 39;
			// integer division leaves any remainder unused at the right.
			boxSpacing = (w - strokeWidth - boxWidth * codeLength) / (codeLength - 1);
			boxHeight = h - strokeWidth;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 不调用 super.onDraw(canvas)，直接在画布上绘制文本、边框和光标
		String text = String.valueOf(getText());
		int textLength = text.length();
		// onFilled is fired once each time the text becomes full. onUnfilled is
		// fired only after a fill has been reported, and only if a listener is set.
		if (textLength == codeLength && !complete && stateChangeListener != null) {
			complete = true;
			stateChangeListener.onFilled(this);
		} else if (textLength != codeLength && complete && stateChangeListener != null) {
			complete = false;
			stateChangeListener.onUnfilled(this);
		}
		for (int i = 0; i < textLength; i++) {
			char textChar = text.charAt(i);
			float charWidth = textPaint.measureText(String.valueOf(textChar));
			// Box left edge plus half a box minus half the glyph; e.g. i 1, spacing 39, box 120,
			// stroke 3, glyph 30: 159 + 1.5 + 60 - 15 = 205.5, drawn at 205.
			int charX = (int) ((boxSpacing + boxWidth) * i + strokeWidth / 2f + boxWidth / 2f - charWidth / 2f);
			int charY = (int) ((getHeight() - textHeight) / 2) + textBaseline;
			canvas.drawText(String.valueOf(textChar), charX, charY, textPaint);
		}
		for (int i = 0; i < codeLength; i++) {
			int offset = (boxSpacing + boxWidth) * i;
			int x = strokeWidth / 2 + offset;
			boxRect.left = x;
			boxRect.top = strokeWidth / 2;
			boxRect.right = boxWidth + x;
			boxRect.bottom = boxHeight + strokeWidth / 2;
			// Only the box at index textLength, the next one to fill, is highlighted and holds the
			// cursor; when the code is full no index matches, so neither is drawn.
			canvas.drawRoundRect(boxRect, cornerRadius, cornerRadius, i == textLength ? focusBorderPaint : borderPaint);
			if (i == textLength) {
				int cursorX = x + boxWidth / 2 - cursorWidth / 2;
				cursorRect.left = cursorX;
				cursorRect.top = (getHeight() - cursorHeight) / 2;
				cursorRect.right = cursorX + cursorWidth;
				cursorRect.bottom = cursorRect.top + cursorHeight;
				if (cursorOn) {
					canvas.drawRoundRect(cursorRect, cursorRadius, cursorRadius, cursorPaint);
				}
			}
		}
	}

	public interface OnStateChangeListener {

		void onFilled(View view);

		void onUnfilled(View view);
	}
}
