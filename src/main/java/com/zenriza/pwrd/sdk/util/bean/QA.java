package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.List;

/** A customer-service question with its answers, filled by Gson. */
public class QA implements Serializable {
    private String type;
    private String questionAndAnswer;
    private long createTime;

    public String getType() {
        return type;
    }

    public String getQuestionAndAnswer() {
        return questionAndAnswer;
    }

    public long getCreateTime() {
        return createTime;
    }

    public static class Problem implements Serializable {
        private String _id;
        private String problem;
        private String lastAnswer;
        private long createTime;

        public String get_id() {
            return _id;
        }

        public String getProblem() {
            return problem;
        }

        public String getLastAnswer() {
            return lastAnswer;
        }

        public long getCreateTime() {
            return createTime;
        }
    }

    public static class RechargeRecord implements Serializable {
        private String orderId;
        private String money;
        private String currenty;
        private String createTime;
        private String message;
        private String status;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCurrenty() {
            return currenty;
        }

        public void setCurrenty(String currenty) {
            this.currenty = currenty;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
