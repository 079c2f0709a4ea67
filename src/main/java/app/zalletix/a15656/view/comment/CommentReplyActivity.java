/*
 * A title-bar-only screen titled 评论回复, the comment replies page.
 */
package app.zalletix.a15656.view.comment;

import app.zalletix.a15656.view.TitleBarActivity;

public class CommentReplyActivity extends TitleBarActivity {

    public CommentReplyActivity() {
        super("评论回复");
    }
}
