/*
 * Gson target for a reply that carries one store's details and that user's red packet records.
 * Each record nests its own store, so one StoreBean shape describes both the store asked for and
 * the stores named in the records.
 */
package com.obbemex.passByLangFang.bean;

import java.util.List;

public class GetStoreDetailAndRedRecordBean {
    private String responseState;
    private DataBean data;

    public String getResponseState() {
        return responseState;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private StoreBean store;
        /**
         * Gson leaves this null when the reply has no record field. Callers should check it before
         * building a ThirdAdapter from it.
         */
        private List<RecordBean> record;

        public StoreBean getStore() {
            return store;
        }

        public List<RecordBean> getRecord() {
            return record;
        }

        public static class StoreBean {
            private String sId;
            private String title;
            private String type;
            private String headImg;
            private String url;
            private String startTime;

            public String getSId() {
                return sId;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getUrl() {
                return url;
            }

            public String getStartTime() {
                return startTime;
            }
        }

        public static class RecordBean {
            /**
             * ThirdAdapter reads each row's title and type from this nested store, so every record
             * shown there needs one.
             */
            private StoreBean store;
            /**
             * Held as a number, while redPackStartTime beside it is held as text, so the two need
             * different handling when compared or shown.
             */
            private long createTime;
            private String redPackStartTime;

            public StoreBean getStore() {
                return store;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getRedPackStartTime() {
                return redPackStartTime;
            }
        }
    }
}
