/*
 * Binds a refund-account bean to a form made of a radio group, one shared name field, and Alipay
 * or bank fields. setAccount shows the form only when needsAccount holds and copies the bean into
 * the fields. getAccount writes the edited fields back into that same bean, and checkAccount
 * validates a bean and shows a toast for the first problem. The radio group's listener switches
 * which fields are visible each time the selection changes.
 */
package app.zalletix.a15656.presenter.order;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.zalletix.a15656.R;
import app.zalletix.a15656.model.javabean.order.RefundAccountBean;
import app.zalletix.a15656.utils.AccountUtil;

import com.sylarix.module.util.StringUtils2;
import com.sylarix.module.util.ToastUtil;

/**
 * 退款账户表单（layout_refund_account）：退到支付宝或银行卡时填写账户，其他方式（余额、微信、原路返回）
 * 不用填，表单隐藏。
 */
public class RefundAccountPresenter {

    private final Activity activity;
    private final View accountView;
    private final RadioButton alipayRb;
    private final EditText nameEt;
    private final EditText alipayEt;
    private final EditText bankNameEt;
    private final EditText cardNoEt;
    /**
     * Holds the bean last passed to setAccount; getAccount edits it in place, so setAccount has to
     * run first.
     */
    private RefundAccountBean account;

    public RefundAccountPresenter(Activity activity) {
        this.activity = activity;
        // Every view is looked up in the activity's current content, so the activity's layout must
        // be set before this object is built.
        accountView = activity.findViewById(R.id.refund_account_ll);
        alipayRb = (RadioButton) activity.findViewById(R.id.refund_account_alipay_rb);
        nameEt = (EditText) activity.findViewById(R.id.refund_account_name_et);
        alipayEt = (EditText) activity.findViewById(R.id.refund_account_alipay_et);
        bankNameEt = (EditText) activity.findViewById(R.id.refund_account_bank_name_et);
        cardNoEt = (EditText) activity.findViewById(R.id.refund_account_card_no_et);
        ((RadioGroup) activity.findViewById(R.id.refund_account_type_rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showFields(checkedId == R.id.refund_account_alipay_rb);
            }
        });
    }

    /**
     * 显示这个账户：类型 0、3 选支付宝，1、4 选银行卡并填入已有的账户。
     */
    public void setAccount(RefundAccountBean account) {
        this.account = account;
        boolean editable = needsAccount(account);
        accountView.setVisibility(editable ? View.VISIBLE : View.GONE);
        if (editable) {
            boolean alipay = AccountUtil.isAlipay(account.getAccountType());
            ((RadioButton) activity.findViewById(alipay ? R.id.refund_account_alipay_rb : R.id.refund_account_bank_rb)).setChecked(true);
            showFields(alipay);
            // The one name field holds the Alipay real name or the bank holder's name, depending
            // on the type; the other fields are filled either way and showFields hides the ones
            // that don't apply.
            nameEt.setText(alipay ? account.getAlipayRealName() : account.getBankRealName());
            alipayEt.setText(account.getAlipayAccount());
            bankNameEt.setText(account.getBankName());
            cardNoEt.setText(account.getBankCardNo());
        }
    }

    /**
     * 表单填好的账户；含余额的类型仍含余额（支付宝 3，银行卡 4）。没有账户时为 null。
     */
    public RefundAccountBean getAccount() {
        if (!needsAccount(account)) {
            // Returns the bean unchanged, possibly null, when no account entry is required.
            return account;
        }
        boolean alipay = alipayRb.isChecked();
        // The balance part is kept from the bean's current type, so a type 8 bean switched to bank
        // becomes "4" and a type 1 bean switched to Alipay becomes "0".
        boolean wallet = AccountUtil.hasWallet(account);
        String name = nameEt.getText().toString().trim();
        if (alipay) {
            account.setAccountType(wallet ? "3" : "0");
            account.setAlipayAccount(alipayEt.getText().toString().trim());
            account.setAlipayRealName(name);
        } else {
            account.setAccountType(wallet ? "4" : "1");
            account.setBankName(bankNameEt.getText().toString().trim());
            account.setBankRealName(name);
            account.setBankCardNo(cardNoEt.getText().toString().trim());
        }
        return account;
    }

    /**
     * 退到支付宝或银行卡时账户信息须填全，不全时提示并返回 false。
     */
    public boolean checkAccount(RefundAccountBean account) {
        if (account == null) {
            ToastUtil.show(activity, "未获取到退款账户");
            return false;
        }
        if (!needsAccount(account)) {
            return true;
        }
        String message = null;
        // Alipay needs an account and a real name; otherwise the bank name, holder's name and card
        // number are checked in that order, and only the first gap is reported.
        if (AccountUtil.isAlipay(account.getAccountType())) {
            if (StringUtils2.isBlank(account.getAlipayAccount())) {
                message = "请输入支付宝账号";
            } else if (StringUtils2.isBlank(account.getAlipayRealName())) {
                message = "请输入真实姓名";
            }
        } else if (StringUtils2.isBlank(account.getBankName())) {
            message = "请输入开户银行";
        } else if (StringUtils2.isBlank(account.getBankRealName())) {
            message = "请输入持卡人姓名";
        } else if (!StringUtils2.nullToEmpty(account.getBankCardNo()).matches("\\d{12,19}")) {
            message = "请输入正确的银行卡卡号";
        }
        if (message != null) {
            ToastUtil.show(activity, message);
        }
        return message == null;
    }

    private static boolean needsAccount(RefundAccountBean account) {
        // Requires a non-null bean that is not refunded by the original route and whose type is
        // one that AccountUtil.hasAccount accepts.
        return account != null && !account.isEnableReturnBack() && AccountUtil.hasAccount(account);
    }

    private void showFields(boolean alipay) {
        alipayEt.setVisibility(alipay ? View.VISIBLE : View.GONE);
        bankNameEt.setVisibility(alipay ? View.GONE : View.VISIBLE);
        cardNoEt.setVisibility(alipay ? View.GONE : View.VISIBLE);
    }
}
