/*
 * Gson target for the login reply. Its data holds the user's id, mobile number and creation time,
 * all as text.
 */
package com.obbemex.passByLangFang.bean;

public class LoginBean {
    private String responseState;
    private String msg;
    private DataBean data;

    public String getResponseState() {
        return responseState;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Gson leaves this null when the reply carries no data field.
     */
    public static class DataBean {
        private String uId;
        private String mobile;
        private String createTime;

        public String getUId() {
            return uId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
