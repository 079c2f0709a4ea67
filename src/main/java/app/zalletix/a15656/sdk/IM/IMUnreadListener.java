package app.zalletix.a15656.sdk.IM;

/**
 * 收到 IM 未读消息总数。
 */
public interface IMUnreadListener {
    /**
     * The total over guider and customer-service conversations, as IMManager adds them up.
     */
    void onUnreadCountChanged(int unreadCount);
}
