/*
 * Gives TitleBarActivity a fixed title and declares Role, a Serializable pair of customer id and
 * role string. Because it is Serializable, it can be passed as an Intent extra.
 */
package app.zalletix.a15656.view.groupOn;

import app.zalletix.a15656.view.TitleBarActivity;

import java.io.Serializable;

public class GroupOnDetailActivity extends TitleBarActivity {

    /**
     * 打开详情的会员，及其身份："myself" 本人，"others" 他人
     */
    public static class Role implements Serializable {
        private final String customerId;
        private final String role;

        public Role(String customerId, String role) {
            this.customerId = customerId;
            this.role = role;
        }
    }

    public GroupOnDetailActivity() {
        super("拼团详情");
    }
}
