package com.miretra.tocar.bean.personal;

import java.util.List;

/**
 * Holds one order for the order list and its details: the id, the order number, the status, the
 * total fee, the duration and a path of points.
 */
public class OrderBean {
    private int id;
    private String order_no;
    /**
     * OrderAdapter uses this value as an index into its five status labels, so 0 to 4 get a label
     * and other values show blank.
     */
    private int status;
    private float total_fee;
    private int duration;
    /**
     * The route as a list of points. It may be null if nothing was assigned.
     */
    private List<PointBean> path;

    public int getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getTotal_fee() {
        return total_fee;
    }

    public int getDuration() {
        return duration;
    }

    public List<PointBean> getPath() {
        return path;
    }
}
