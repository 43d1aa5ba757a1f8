package com.miretra.tocar.bean.socket;

/**
 * An outgoing lock message. The sender fills it through setters with a command code, the order,
 * the car id, the user id and the session. Only cmd can be read back, so the remaining fields are
 * written only.
 */
public class LockBean {
    private int cmd;
    private String orderId;
    private String id;
    private String userId;
    private String session;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
