/*
 * Gson target for one page of stores: a response state, a message and the DataBean rows that
 * NextAdapter shows.
 */
package com.obbemex.passByLangFang.bean;

import java.util.List;

public class GetStoresBean {
    private String responseState;
    private String msg;
    private List<DataBean> data;

    public String getResponseState() {
        return responseState;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One store row. Its start and end times are kept as text, while createTime is a number and
     * useCounts a count; all of these are read by whoever opens the store.
     */
    public static class DataBean {
        private String sId;
        private String title;
        private String type;
        private String startTime;
        private String endTime;
        private long createTime;
        private int useCounts;

        public String getSId() {
            return sId;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getUseCounts() {
            return useCounts;
        }
    }
}
