/*
 * After each edit, removes every character outside printable ASCII 0x21–0x7E and cuts the rest to
 * 16 characters; when that changes anything, it shows a toast and writes the cleaned text back
 * with the cursor at its end. isValidPassword applies the same character range with a length of 6
 * to 16.
 */
package app.zalletix.a15656.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.sylarix.module.util.ToastUtil;

/**
 * 密码输入框：只留下字母、数字和英文符号（去掉空格、中文等），最多 16 位，去掉时提示。
 */
public class PasswordTextWatcher implements TextWatcher {

    private static final int MAX_LENGTH = 16;

    private final EditText editText;
    private final Context context;

    public PasswordTextWatcher(EditText editText, Context context) {
        this.editText = editText;
        this.context = context;
    }

    /**
     * 登录密码为 6 至 16 位字母、数字或英文符号。
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("[\\x21-\\x7e]{6,16}");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // The range starts at 0x21, so a space is dropped along with Chinese and other non-ASCII
        // characters.
        String kept = text.replaceAll("[^\\x21-\\x7e]", "");
        if (kept.length() > MAX_LENGTH) {
            kept = kept.substring(0, MAX_LENGTH);
        }
        // Writing back only on change ends the loop: setText fires afterTextChanged again, and the
        // second pass finds nothing to remove, e.g. "ab cd" becomes "abcd" and then stays.
        if (!kept.equals(text)) {
            ToastUtil.show(context, "密码为6至16位字母、数字或符号");
            editText.setText(kept);
            editText.setSelection(kept.length());
        }
    }
}
