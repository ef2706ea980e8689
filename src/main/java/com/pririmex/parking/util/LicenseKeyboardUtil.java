/*
 * Drives entry of a seven-character plate through a custom KeyboardView, one character per
 * EditText box. The constructor loads three keyboard layouts from XML, attaches one touch listener
 * to every box and one key listener to the view. Each key code indexes a string array, and the
 * matching entry is written into the box at currentEditText. The index then advances and the
 * layout is switched for the next box, while touching a box moves the index to it. After each
 * write the seven boxes are joined and checked as a plate to restyle the confirm button.
 */
package com.pririmex.parking.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pririmex.parking.R;

/**
 * 车牌号自定义键盘工具类
 */
public class LicenseKeyboardUtil {
    private KeyboardView keyboardView;//软键盘 KeyboardView
    private String[] province;//省份简称
    private String[] letterAndDigit;//字母与数字
    private String[] letter;//字母
    private EditText[] edits;    //7个输入框
    /**
     * Box that receives the next key, shared by the key and touch handlers; the shown layout is
     * switched to match it.
     */
    private int currentEditText = 0;//表示当前正在编辑的是第几个 从0-6

    private Keyboard provinceKey;//省份简称的键盘
    private Keyboard digitAndLetterKey;//数字和英文的键盘
    private Keyboard letterKey;//字母键盘

    private Context ctx;
    private Button btnConfirm;

    /**
     * Leaves every field null; only the three-argument constructor wires up the keyboard view and
     * the listeners.
     */
    public LicenseKeyboardUtil() {
        super();
    }

    //构造函数
    public LicenseKeyboardUtil(Context ctx, EditText[] edits, Button btn) {
        this.ctx = ctx;
        this.edits = edits;
        this.btnConfirm = btn;
        provinceKey = new Keyboard(ctx, R.xml.province_keyboard);
        digitAndLetterKey = new Keyboard(ctx, R.xml.digit_letter_keyboard);
        letterKey = new Keyboard(ctx, R.xml.letter_keyboard);

        // Casts ctx to Activity and looks up the view there, so ctx must be an Activity whose
        // content already contains R.id.keyboard_view.
        keyboardView = (KeyboardView) ((Activity) ctx).findViewById(R.id.keyboard_view);

        // Starts on the province layout because editing begins at box 0.
        keyboardView.setKeyboard(provinceKey);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(true);

        //为每个输入框添加触摸事件监听器
        for (EditText edit : edits) {
            // Field initializers run before the constructor body, so onTouchListener and listener
            // are already set when they are attached here.
            edit.setOnTouchListener(onTouchListener);
        }

        keyboardView.setOnKeyboardActionListener(listener);

        //初始化省简称、数字与字母的定义数组
        province = new String[]{"京", "津", "冀", "鲁", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "豫", "鄂",
                "湘", "粤", "桂", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "琼", "新", "港", "澳", "台", "宁"};
        letterAndDigit = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
                "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P",
                "A", "S", "D", "F", "G", "H", "J", "K", "L", "Z",
                "X", "C", "V", "B", "N", "M"};
        letter = new String[]{
                "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P",
                "A", "S", "D", "F", "G", "H", "J", "K", "L", "Z",
                "X", "C", "V", "B", "N", "M"};

    }

    //键盘事件监听回调
    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        public void swipeUp() {
        }

        public void swipeRight() {
        }

        public void swipeLeft() {
        }

        public void swipeDown() {
        }

        public void onText(CharSequence text) {
        }

        public void onRelease(int primaryCode) {
        }

        public void onPress(int primaryCode) {
        }

        public void onKey(int primaryCode, int[] keyCodes) {
            // Only code 112 is treated as delete; every other code is used directly as an array
            // index below.
            if (primaryCode == 112) {//删除键被点击
                // Delete on an empty box other than the first steps back and clears the previous
                // box, e.g. box 3 empty moves to box 2 and empties it; otherwise only the current
                // box is cleared and the index stays.
                if (edits[currentEditText].getText().toString().isEmpty()
                        && (currentEditText != 0)) {//当前输入框为空
                    edits[currentEditText].clearFocus();
                    currentEditText--;
                    edits[currentEditText].setText("");
                    changeBtnColor(getEditTextBoxData(edits));
                    edits[currentEditText].requestFocus();
                } else {//当前输入框不为空
                    edits[currentEditText].setText("");
                    changeBtnColor(getEditTextBoxData(edits));
                    edits[currentEditText].requestFocus();
                }//end of if else
                //第二个输入框切换为字母键盘，第一个输入框切换为省份键盘
                if (currentEditText == 1) {
                    keyboardView.setKeyboard(letterKey);
                }
                if (currentEditText < 1) {
                    keyboardView.setKeyboard(provinceKey);
                }
                if (currentEditText < 0) {
                    currentEditText = 0;
                    edits[currentEditText].setText("");
                }
            } else {//非删除键被点击
                //第一个输入框被填时自动获取焦点并转换键盘
                if (currentEditText == 0) {
                    // Box 0 takes province[primaryCode], so the province layout's key codes must
                    // lie in 0-33; focus then moves to box 1 with the letter layout.
                    edits[currentEditText].setText(province[primaryCode]);
                    // Runs before the index moves; when the seven boxes already form a plate it
                    // hides the keyboard.
                    changeBtnColor(getEditTextBoxData(edits));
                    edits[currentEditText].clearFocus();
                    currentEditText++;
                    edits[currentEditText].requestFocus();
                    keyboardView.setKeyboard(letterKey);
                } else {
                    //当前字母输入框在1-5的时候
                    if (currentEditText < 6) {
                        // Boxes 1-5 take letterAndDigit[primaryCode] (codes 0-35) and advance one
                        // box on the digit-and-letter layout, e.g. code 10 in box 1 writes "Q" and
                        // moves to box 2.
                        edits[currentEditText].setText(letterAndDigit[primaryCode]);
                        changeBtnColor(getEditTextBoxData(edits));
                        keyboardView.setKeyboard(digitAndLetterKey);
                        edits[currentEditText].clearFocus();
                        currentEditText++;
                        edits[currentEditText].requestFocus();
                    } else {//当前字母输入框在6的时候，输入后焦点复位为0
                        // Filling box 6 wraps the index back to 0 and restores the province
                        // layout.
                        edits[currentEditText].setText(letterAndDigit[primaryCode]);
                        changeBtnColor(getEditTextBoxData(edits));
                        edits[currentEditText].clearFocus();
                        currentEditText = 0;
                        keyboardView.setKeyboard(provinceKey);
                        edits[currentEditText].requestFocus();
                    }//end of if else
                    //下标不超过6
                    if (currentEditText > 6) {
                        currentEditText = 6;
                    }
                }
            }
        }
    };

    //控件的触摸事件监听器，单击时呼出软键盘
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only ACTION_DOWN is handled; the false returned below leaves the event unconsumed,
            // so the EditText still runs its own touch handling.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                //显示自定义键盘
                showKeyboard();
                EditText edit_tmp = (EditText) view;
                int index = findIndex(edit_tmp);
                // The three checks act as one choice: once the first or second sets
                // currentEditText to index, the third is false. Box 0 gets the province layout,
                // box 1 letters, any other box digits and letters. Touching the current box only
                // shows the keyboard.
                if ((index != currentEditText) && (index == 0)) {
                    edits[currentEditText].clearFocus();
                    edits[index].requestFocus();
                    currentEditText = index;
                    keyboardView.setKeyboard(provinceKey);
                }
                if ((index != currentEditText) && (index == 1)) {
                    edits[currentEditText].clearFocus();
                    edits[index].requestFocus();
                    currentEditText = index;
                    keyboardView.setKeyboard(letterKey);
                }
                if (index != currentEditText) {
                    edits[currentEditText].clearFocus();
                    edits[index].requestFocus();
                    currentEditText = index;
                    keyboardView.setKeyboard(digitAndLetterKey);
                }
            }
            return false;
        }
    };

    /**
     * 显示自定义键盘
     */
    public void showKeyboard() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.INVISIBLE || visibility == View.GONE) {//如果自定义键盘消失
            keyboardView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏自定义键盘
     */
    public void hideKeyboard() {
        int visibility = keyboardView.getVisibility();
        if (visibility == View.VISIBLE) {//如果自定义键盘显示
            // INVISIBLE hides the view but keeps its space in the layout, unlike GONE.
            keyboardView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 查找输入框的下标，找不到时返回0
     */
    private int findIndex(EditText ed) {
        // Matches by reference; a view not in edits falls back to index 0 and is handled like the
        // first box.
        for (int i = 0; i < edits.length; i++) {
            if (edits[i] == ed) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取7个输入框的数据
     */
    private String getEditTextBoxData(EditText[] editTextBox) {
        String temp = "";
        // Always reads seven boxes, so edits must hold at least seven entries or this throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 7; i++) {
            temp = temp + editTextBox[i].getText().toString();
        }
        return temp;
    }

    /**
     * 改变下一步按钮的背景色
     */
    private void changeBtnColor(String data) {
        // A joined string accepted by RegexUtils.isPlate hides the keyboard and gives the button
        // the focus background; any other string restores the normal background.
        if (RegexUtils.isPlate(data)) {
            hideKeyboard();
            Drawable buttonDrawable = ctx.getResources().getDrawable(R.drawable.btn_confirm_focus);
            btnConfirm.setBackgroundDrawable(buttonDrawable);
        } else {
            Drawable buttonDrawable = ctx.getResources().getDrawable(R.drawable.btn_confirm_normal);
            btnConfirm.setBackgroundDrawable(buttonDrawable);
        }
    }
}
