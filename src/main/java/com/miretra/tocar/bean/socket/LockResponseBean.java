package com.miretra.tocar.bean.socket;

/**
 * A lock reply. It carries the command code, the car's plate and type, and a nested summary of the
 * order. The nested summary is a separate type from personal.OrderBean, with its creation time,
 * mileage, duration and total fee.
 */
public class LockResponseBean {
    private int cmd;
    private String license_plate;
    private String type;
    /**
     * May be null when the reply has no order.
     */
    private OrderBean order;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getLicense_plate() {
        return license_plate;
    }

    public void setLicense_plate(String license_plate) {
        this.license_plate = license_plate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * Only duration and total fee have setters, so the creation time and the mileage can be read
     * here but not changed.
     */
    public static class OrderBean {
        private long create_at;
        private double mile;
        private int duration;
        private float total_fee;

        public long getCreate_at() {
            return create_at;
        }

        public double getMile() {
            return mile;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public float getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(float total_fee) {
            this.total_fee = total_fee;
        }
    }
}
